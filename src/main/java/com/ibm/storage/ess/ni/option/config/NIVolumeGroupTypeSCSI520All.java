package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: SCSI520All.
 */
public class NIVolumeGroupTypeSCSI520All extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeSCSI520All Option = new NIVolumeGroupTypeSCSI520All();

    /**
     * Private so Option stays the only SCSI520All group type instance.
     */
    private NIVolumeGroupTypeSCSI520All() {
    }
}
