package com.ibm.storage.ess.ni.option.config;

/**
 * Requested I/O port state: Online.
 */
public class NIRequestedPortStateOnline extends NIRequestedPortState {

    private static final long serialVersionUID = 1L;

    public static final NIRequestedPortStateOnline Option = new NIRequestedPortStateOnline();

    /**
     * Private so Option stays the only Online port state instance.
     */
    private NIRequestedPortStateOnline() {
    }
}
