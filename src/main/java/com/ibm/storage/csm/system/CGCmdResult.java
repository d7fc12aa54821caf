package com.ibm.storage.csm.system;

import java.io.Serializable;

/**
 * This class holds the status of the command ("success","errored","unknown")
 * and an additional message associated with this status (could be a legitimate
 * message or error message).
 */
public class CGCmdResult implements Serializable
{
    // Command Status _ Enumerated constants
    public final static int  STATUS_SUCCESSFUL = 0; 
    /**
     * Only 0..2 are valid; the constructors fold anything else to STATUS_UNKNOWN and use it to
     * index default_Messages.
     */
    public final static int  STATUS_ERROR      = 1;
    public final static int  STATUS_UNKNOWN    = 2;
    
    // Message associated with Result
    private String   message = "";
    
    // Command Status 
    private int      status  = STATUS_UNKNOWN; 
    
    // Command 
    private CGCmd cmd     = null; 
 
    // Default Messages to be used with the default constructor
    private final static String [] default_Messages =
    {
     "Successfully completed." ,
     "An error occured during processing.",
     "Unknown completion status."
    };
    
    /**
     * The Default Constructor
     * @param commandAction - Command associated with this Result
     * @param statusCode  - Status Code
     */
    public CGCmdResult(CGCmd commandAction, int statusCode)
    {
       // verify that status code between 0 and 2
       if ( (statusCode  < 0) ||
               (statusCode > 2))
           statusCode = STATUS_UNKNOWN;
       
        // The status code picks the default text, e.g. statusCode 1 on command "copy" gives
        // "copy:An error occured during processing.". A null commandAction throws
        // NullPointerException.
        message =  commandAction.getCommandName()  + ":" +  
            default_Messages[statusCode];
        
        // The clamped status code is stored, so getStatus() reports it.
        status = statusCode;
        cmd = commandAction;
    }
    
        
    /**
     * The Constructor, which populates the member variables
     * @param commandAction - Command associated with this Result
     * @param s            - Status Code
     * @param msg          - Message associated with the status     */
    public CGCmdResult(CGCmd commandAction, int s, String msg)
    {
        // verify that status code between 0 and 2
        if ( (s  < 0) ||
             (s > 2))
            s = STATUS_UNKNOWN;
        
        // As above, the clamped status code is stored and the message is built, prefixed
        // with the command name.
        status = s;
        message =  commandAction.getCommandName() + ":" +  msg;
       cmd = commandAction;
    }

    /**
     * This method obtains the Status of this command
     * @return Status
     */
    public int getStatus()
    {
        return status;
    }
    
    /**
     * This method obtains the Message for this command status
     * @return Message
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * This method is set the command status to the new value
     * @param s Status
     */
    public void setStatus(int s)
    {
        // No range check here, unlike the constructors.
        status = s;
    }

    /**
     * This method is set the command status message
     * @param msg  Message
     */
    public void setMessage(String msg)
    {
         // Relies on cmd having been set by a constructor; the command name prefix is re-applied
         // to each new message.
         message  =  cmd.getCommandName() + ":" + msg;
    }
    
} // end of CGCmdResult
