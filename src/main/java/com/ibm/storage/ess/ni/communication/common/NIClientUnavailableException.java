package com.ibm.storage.ess.ni.communication.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Checked exception signalling a client that cannot be reached; both constructors pass straight to
 * Exception, the no-argument one leaving the message null.
 */
public class NIClientUnavailableException extends Exception
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIClientUnavailableException.class);

    /**
     * Construct an exception indicating an unavailable client.
     * 
     * @param message the <code>String</code> representation of the exception.
     */
    public NIClientUnavailableException(String message)
    {
        super(message);
    }    
    

    /**
     * Construct an exception indicating an unavailable client.
     */
    public NIClientUnavailableException()
    {
        super();
    }    
}
