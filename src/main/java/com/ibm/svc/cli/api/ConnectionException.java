package com.ibm.svc.cli.api;

/**
 * Exception to model communication errors when retrieving data from the hardware
 */
public class ConnectionException extends Exception
{
    /** Constant for when the connection reason code is not known */
    public static final int UNKNOWN_REASON_CODE = -1;
    
    /* Codes for communications type exception. Note, reason 1, is authentication success, therefore it is not considered here. */
    public static final int COMMUNICATION_FAILURE = 4;
    /**
     * These values match the connect result codes and the REASON_ codes in ConnectionStatus.
     */
    public static final int AUTHENTICATION_FAILURE = 5;
    public static final int UNSUPPORTED_SSH_VERSION = 3;
    public static final int NO_SSH_SERVER = 2;
    /**
     * NO_OUTPUT and NO_CONNECTION share the value 0, so the reason code alone cannot tell them
     * apart.
     */
    public static final int NO_OUTPUT = 0;
    
    /** Constant for there is no connection to the hardware but this is a CLI/data processing problem */
    public static final int NO_CONNECTION = 0;
    
    /** Reason code that is returned by the hardware when a connection cannot be established */
    private int reasonCode = UNKNOWN_REASON_CODE;
    
    private static final long serialVersionUID = -2L;
    
    public ConnectionException( int reason )
    {
        super();
        reasonCode = reason;
    }
    
    /**
     * Constructor to build an exception using a cause and a reason code
     * 
     * @param cause   Throwable containing the original cause
     * @param reason  Reason code from the hardware
     */
    public ConnectionException(final Throwable cause, final int reason)
    {
        super(cause);
        this.reasonCode = reason;
    }
    
    /**
     * Constructor to build an exception with the provided message
     * 
     * @param msg     Message String
     */
    public ConnectionException(final String msg)
    {
        // Message-only and cause-only constructors leave the reason at UNKNOWN_REASON_CODE (-1).
        super(msg);
    }
    
    /**
     * Constructor to build an exception based on the cause only
     * 
     * @param cause    Throwable containing the original cause
     */
    public ConnectionException(final Throwable cause)
    {
        super(cause);
    }
    
    /**
     * Constructor to build an exception based on a message and a cause
     * 
     * @param msg      Message String
     * @param cause    Throwable containing the original cause
     */
    public ConnectionException(final String msg, final Throwable cause)
    {
        super(msg, cause);
    }
    
    /**
     * Method to return the reason code for this exception - this method should
     * return -1 if there is no reason code associated with this exception
     * 
     * @return reason code returned by the hardware
     */
    public int getReasonCode()
    {
        return this.reasonCode;
    }
}
