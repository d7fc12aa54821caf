package com.ibm.storage.ess.ni.eventManager.client;

import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;

/**
 * The event server as clients and command agents reach it: a client's subscription to events is
 * set (or, with no events, removed) by its connection token.
 */
public interface NIEventServer {

    /**
     * The token identifies the client, so a second call with the same token changes that client's
     * subscription instead of adding another.
     */
    boolean setSubscriber(NIClientConnectionToken registerToken, NIEventImpl[] events)
        throws NIUnavailableServerException, NIServerException;

    void shutdown();
}
