package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: SCSIAll.
 */
public class NIVolumeGroupTypeSCSIAll extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeSCSIAll Option = new NIVolumeGroupTypeSCSIAll();

    /**
     * Private so Option stays the only SCSIAll group type instance.
     */
    private NIVolumeGroupTypeSCSIAll() {
    }
}
