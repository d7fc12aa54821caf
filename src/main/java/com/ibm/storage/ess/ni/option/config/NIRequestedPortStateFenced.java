package com.ibm.storage.ess.ni.option.config;

/**
 * Requested I/O port state: Fenced.
 */
public class NIRequestedPortStateFenced extends NIRequestedPortState {

    private static final long serialVersionUID = 1L;

    public static final NIRequestedPortStateFenced Option = new NIRequestedPortStateFenced();

    /**
     * Private so Option stays the only Fenced port state instance.
     */
    private NIRequestedPortStateFenced() {
    }
}
