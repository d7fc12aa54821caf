package com.ibm.storage.ess.ni.communication.extensions.client;

/**
 * Told when the status of a communication client changes.
 */
public interface NICommunicationClientStatusListener {

    /**
     * Called with the client whose status changed and its new status code.
     */
    public void commClientStatusChanged(NICommunicationClient client, int status);
}
