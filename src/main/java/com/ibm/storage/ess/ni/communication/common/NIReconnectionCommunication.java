/*
 * Reconnects a client under a token it already holds instead of asking the manager for a new one.
 * Failures go through the inherited handleException, so the caller checks them with checkException
 * just as for a new connection.
 */
package com.ibm.storage.ess.ni.communication.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NIHandler;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIReconnectionCommunication
    extends NIConnectionCommunication
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIConnectionCommunication.class);

    private NIClientConnectionToken token = null;
    
    public NIReconnectionCommunication(NIClientConnectionToken token)
    {
        super();
        this.token = token;
    }

    
    public void execute(NIConnectionManager connect, NIHandler handler)
    {
        try
        {
            // Uses the token given at construction, which may be null if the caller passed none.
            connect.reconnectClient(token, handler);
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }
}
