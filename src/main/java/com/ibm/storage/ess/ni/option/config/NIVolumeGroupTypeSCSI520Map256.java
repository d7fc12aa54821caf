package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: SCSI520Map256.
 */
public class NIVolumeGroupTypeSCSI520Map256 extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeSCSI520Map256 Option = new NIVolumeGroupTypeSCSI520Map256();

    /**
     * Private so Option stays the only SCSI520Map256 group type instance.
     */
    private NIVolumeGroupTypeSCSI520Map256() {
    }
}
