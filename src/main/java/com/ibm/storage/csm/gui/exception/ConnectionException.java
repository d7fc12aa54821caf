package com.ibm.storage.csm.gui.exception;

/**
 * Raised when the GUI can not connect to or disconnect from the server. It carries the message
 * key and inserts that describe the reason.
 */
public class ConnectionException extends Exception
{
    private final String reasonCode;
    private final String[] inserts;

    public ConnectionException(String reasonCode, String[] inserts)
    {
        // The message is the reason code itself.
        super(reasonCode);
        this.reasonCode = reasonCode;
        // Stored as passed and may be null.
        this.inserts = inserts;
    }

    /** The message key of the reason. */
    public String getReasonCode()
    {
        return reasonCode;
    }

    public String[] getInserts()
    {
        return inserts;
    }
}
