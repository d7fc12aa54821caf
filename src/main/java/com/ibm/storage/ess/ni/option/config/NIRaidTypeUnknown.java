package com.ibm.storage.ess.ni.option.config;

/**
 * RAID type: Unknown.
 */
public class NIRaidTypeUnknown extends NIRaidType {

    private static final long serialVersionUID = 1L;

    public static final NIRaidTypeUnknown Option = new NIRaidTypeUnknown();

    /**
     * Private so Option stays the only Unknown RAID type instance.
     */
    private NIRaidTypeUnknown() {
    }
}
