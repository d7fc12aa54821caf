/*
 * Runs a new-client connection against an NIConnectionManager and holds any failure for later.
 * execute takes a new token from the manager and registers the handler under it. handleException
 * stores a failure instead of throwing it, and checkException rethrows it on the caller's side.
 */
package com.ibm.storage.ess.ni.communication.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NIHandler;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIConnectionCommunication implements NICommunication
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIConnectionCommunication.class);

    /**
     * Stays null until a failure and is never cleared, so every later checkException call throws
     * again.
     */
    private NIUnavailableServerException exception = null;
    
    
    public NIConnectionCommunication()
    {
        logger.debug_general("creation", "NIConnectionCommunication", "<init>", null);
    }    
    
    
    public void execute(NIConnectionManager connect, NIHandler handler)
    {
        try
        {
            connect.addClient(connect.getNewToken(), handler);
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }
    
    
    protected void handleException(Exception e)
    {
        // An NIUnavailableServerException is kept as is, with nothing logged here.
        if (e instanceof NIUnavailableServerException)
            exception = (NIUnavailableServerException)e;
        else
        {
            // Generic exception, so log it here
            logger.throwable(e);
            // Any other exception type is logged and replaced by a plain
            // NIUnavailableServerException, so its details survive only in the log.
            exception = new NIUnavailableServerException();
        }            
    }
    
    
    public void checkException()
        throws NIUnavailableServerException
    {
        if (exception != null)
            throw exception;
    }
}
