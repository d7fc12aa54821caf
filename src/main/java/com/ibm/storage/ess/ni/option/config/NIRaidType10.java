package com.ibm.storage.ess.ni.option.config;

/**
 * RAID type: 10.
 */
public class NIRaidType10 extends NIRaidType {

    private static final long serialVersionUID = 1L;

    public static final NIRaidType10 Option = new NIRaidType10();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIRaidType10() {
    }
}
