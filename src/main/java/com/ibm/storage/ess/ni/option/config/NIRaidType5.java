package com.ibm.storage.ess.ni.option.config;

/**
 * RAID type: 5.
 */
public class NIRaidType5 extends NIRaidType {

    private static final long serialVersionUID = 1L;

    public static final NIRaidType5 Option = new NIRaidType5();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIRaidType5() {
    }
}
