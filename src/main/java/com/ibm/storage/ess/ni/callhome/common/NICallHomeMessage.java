package com.ibm.storage.ess.ni.callhome.common;

import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.Serializable;

/**
 * A call home request sent over the message router to the call home server: the text to send, the
 * address the answer goes back to, and the return code the server sets.
 */
public class NICallHomeMessage implements Serializable
{
    /**
     * Must stay the same on sender and receiver, or deserializing the message fails.
     */
    private static final long serialVersionUID = 1L;

    private int messageID;

    private String messageString;

    private NIMessageRouterAddress returnAddress;

    /**
     * Stays 0 until setReturnCode is called.
     */
    private int returnCode;

    public NICallHomeMessage(int messageID, String messageString, NIMessageRouterAddress returnAddress)
    {
        this.messageID = messageID;
        this.messageString = messageString;
        this.returnAddress = returnAddress;
    }

    public int getMessageID()
    {
        return messageID;
    }

    public String getMessageString()
    {
        return messageString;
    }

    public NIMessageRouterAddress getReturnAddress()
    {
        return returnAddress;
    }

    /**
     * The only field that changes after construction; the text, ID and return address are fixed.
     */
    public void setReturnCode(int returnCode)
    {
        this.returnCode = returnCode;
    }
}
