package com.ibm.storage.ess.ni.communication.common;

import com.ibm.storage.ess.ni.communication.NIHandler;

/**
 * The server side that keeps the connected clients by their connection tokens; connection and
 * reconnection communications register their handler with it.
 */
public interface NIConnectionManager {

    public NIClientConnectionToken getNewToken() throws Exception;

    /**
     * addClient registers a handler under a new token; reconnectClient attaches a new handler to
     * an existing token.
     */
    public void addClient(NIClientConnectionToken token, NIHandler handler) throws Exception;

    public void reconnectClient(NIClientConnectionToken token, NIHandler handler) throws Exception;
}
