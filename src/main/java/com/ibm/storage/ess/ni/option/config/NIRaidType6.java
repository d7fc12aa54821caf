package com.ibm.storage.ess.ni.option.config;

/**
 * RAID type: 6.
 */
public class NIRaidType6 extends NIRaidType {

    private static final long serialVersionUID = 1L;

    public static final NIRaidType6 Option = new NIRaidType6();

    /**
     * Private so Option stays the only instance of RAID 6.
     */
    private NIRaidType6() {
    }
}
