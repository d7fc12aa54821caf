package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: SCSIMap256.
 */
public class NIVolumeGroupTypeSCSIMap256 extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeSCSIMap256 Option = new NIVolumeGroupTypeSCSIMap256();

    /**
     * Private so Option stays the only SCSIMap256 group type instance.
     */
    private NIVolumeGroupTypeSCSIMap256() {
    }
}
