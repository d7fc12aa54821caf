package com.ibm.storage.ess.ni.communication.extensions.common;

import com.ibm.storage.ess.ni.communication.extensions.NILowLevelCommunication;

/**
 * Opens the event connection of a client that already holds a connection token.
 */
public class NIEventConnectionCommunication implements NILowLevelCommunication {

    private static final long serialVersionUID = 1L;

    private NIClientConnectionToken token;

    /**
     * The token ties this second socket to a client that has already connected; the server sends
     * this same object back as the acknowledgement.
     */
    public NIEventConnectionCommunication(NIClientConnectionToken token) {
        this.token = token;
    }

    public NIClientConnectionToken getClientConnectionToken() {
        return token;
    }

    public String toString() {
        return "NIEventConnectionCommunication: " + token;
    }
}
