package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: SCSI520Mask.
 */
public class NIVolumeGroupTypeSCSI520Mask extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeSCSI520Mask Option = new NIVolumeGroupTypeSCSI520Mask();

    /**
     * Private so Option stays the only SCSI520Mask group type instance.
     */
    private NIVolumeGroupTypeSCSI520Mask() {
    }
}
