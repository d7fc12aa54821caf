package com.ibm.storage.ess.ni.communication;

/**
 * The answer of a handler to a communication it cannot read.
 */
public class NIUnsupportedCommunication implements NICommunication {

    /**
     * Has no fields; its type alone tells the peer that its object could not be read.
     */
    private static final long serialVersionUID = 1L;
}
