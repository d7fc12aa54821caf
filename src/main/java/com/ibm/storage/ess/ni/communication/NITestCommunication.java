package com.ibm.storage.ess.ni.communication;

/**
 * Sent to test a connection; the handler sends it straight back.
 */
public class NITestCommunication implements NICommunication {

    /**
     * Carries no state; the handler sends the same object straight back.
     */
    private static final long serialVersionUID = 1L;
}
