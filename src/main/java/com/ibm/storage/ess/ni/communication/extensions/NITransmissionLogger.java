package com.ibm.storage.ess.ni.communication.extensions;

/**
 * Names the logger that records each object sent or received on a connection.
 */
public final class NITransmissionLogger {

    /**
     * Private constructor, so the class is never instantiated.
     */
    private NITransmissionLogger() {
    }
}
