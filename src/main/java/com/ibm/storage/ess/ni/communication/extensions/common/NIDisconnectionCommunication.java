package com.ibm.storage.ess.ni.communication.extensions.common;

import com.ibm.storage.ess.ni.communication.extensions.NILowLevelCommunication;

/**
 * Tells the other side that this side closes the connection.
 */
public class NIDisconnectionCommunication implements NILowLevelCommunication {

    /**
     * Carries no data: the type alone signals the disconnect, and the receiver echoes it back.
     */
    private static final long serialVersionUID = 1L;

    public String toString() {
        return "NIDisconnectionCommunication";
    }
}
