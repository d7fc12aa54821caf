package com.ibm.storage.ess.ni.option.config;

/**
 * Requested I/O port state: Offline.
 */
public class NIRequestedPortStateOffline extends NIRequestedPortState {

    private static final long serialVersionUID = 1L;

    public static final NIRequestedPortStateOffline Option = new NIRequestedPortStateOffline();

    /**
     * Private so Option stays the only Offline port state instance.
     */
    private NIRequestedPortStateOffline() {
    }
}
