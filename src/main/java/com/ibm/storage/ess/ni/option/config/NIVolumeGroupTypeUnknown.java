package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: Unknown.
 */
public class NIVolumeGroupTypeUnknown extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeUnknown Option = new NIVolumeGroupTypeUnknown();

    /**
     * Private so Option stays the only Unknown group type instance.
     */
    private NIVolumeGroupTypeUnknown() {
    }
}
