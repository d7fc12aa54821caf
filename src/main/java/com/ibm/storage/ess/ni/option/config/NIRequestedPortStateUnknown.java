package com.ibm.storage.ess.ni.option.config;

/**
 * Requested I/O port state: Unknown.
 */
public class NIRequestedPortStateUnknown extends NIRequestedPortState {

    private static final long serialVersionUID = 1L;

    public static final NIRequestedPortStateUnknown Option = new NIRequestedPortStateUnknown();

    /**
     * Private so Option stays the only Unknown port state instance.
     */
    private NIRequestedPortStateUnknown() {
    }
}
