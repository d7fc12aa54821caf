package com.ibm.svc.cli.api;

/**
 * This class will be used to communicate the connection status (connected or
 * disconnected) to the hardware and the optional reason code for the change.
 */
public final class ConnectionStatus implements Cloneable
{
    /** Constant for when there is no connection to the hardware */
    public static final int STATUS_DISCONNECTED = 0;
    
    /** Constant for when there is a connection to the hardware */
    public static final int STATUS_CONNECTED = 1;
    
    /* Reason Codes returned from the secure session */
    public static final int REASON_AUTHENTICATION_FAILURE          = 5;
    public static final int REASON_CONNECTION_FAILURE              = 4;
    public static final int REASON_UNSUPPORTED_VERSION             = 3;
    /** Constant used when we know that we have no server listening for the secure shell protocol on the port that we connected to */
    public static final int REASON_NO_SSH_SERVER                   = 2;
    public static final int REASON_NO_OUTPUT                       = 0;
    public static final int REASON_CONNECT_SUCCESS                 = 1;
    
    /** 
     * Constant to indicate that the connection has been disconnected because 
     * we have no reason to maintain it anymore 
     */
    public static final int REASON_DISCONNECTED                    = -2147483648 + 1;
    
    /** Constant for when there is no reason code available */
    public static final int REASON_NOT_USED                        = -2147483648;
    
    /** Connection status.  STATUS_CONNECTED if connected */
    private int status = STATUS_DISCONNECTED;
    
    /** Integer reason code for status.  The default is REASON_NOT_USED */
    private int reasonCode = REASON_NOT_USED;
    
    /** Object to be used as the lock when updating the ConnectionStatus object */
    private Object statusLock = new Object();
    
    /**
     * Method to return a boolean to indicate if we are connected or not based 
     * on the current status
     * 
     * @return true if we are connected - false if we are disconnected
     */
    public boolean isConnected()
    {
        synchronized (this.statusLock)
        {
            if (this.status == STATUS_CONNECTED)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }
    
    /**
     * Method to return a boolean to indicate if we are disconnected or not based 
     * on the current status
     * 
     * @return true if we are disconnected - false if we are connected
     */
    public boolean isDisconnected()
    {
        return !isConnected();
    }
    
    /**
     * Getter for the connection status in integer form
     * 
     * @return integer value of 0 for disconnected or 1 for connected
     */
    public int getStatus()
    {
        synchronized (this.statusLock)
        {
            return this.status;
        }
    }
    
    /**
     * Setter for the connection status in integer form
     * 
     * @param status - integer value of 0 for disconnected or 1 for connected
     */
    public void setStatus(final int status)
    {
        synchronized (this.statusLock)
        {
            this.status = status;
        }
    }
    
    /**
     * Method to return the reason code
     * 
     * @return ConnectionStatus.REASON_NOT_USED if a reason code is not available
     */
    public int getReasonCode()
    {
        synchronized (this.statusLock)
        {
            return this.reasonCode;
        }
    }
    
    /**
     * Setter for the reason code
     */
    public void setReasonCode(final int reason)
    {
        synchronized (this.statusLock)
        {
            this.reasonCode = reason;
        }
    }
    
    /**
     * Method to clone the ConnectionStatus object so that we are not returning
     * the reference for the connection status to the listener
     * 
     * @return clone of the ConnectionStatus object
     */
    public ConnectionStatus clone()
    {
        // Gives listeners a copy, so changes they make do not reach the CLI's own status.
        final ConnectionStatus conStatus = new ConnectionStatus();
        conStatus.setStatus(this.getStatus());
        conStatus.setReasonCode(this.getReasonCode());
        
        return conStatus;
    }
}
