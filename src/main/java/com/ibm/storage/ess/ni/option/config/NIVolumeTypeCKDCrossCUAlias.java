package com.ibm.storage.ess.ni.option.config;

/**
 * Volume type: CKDCrossCUAlias.
 */
public class NIVolumeTypeCKDCrossCUAlias extends NIVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeTypeCKDCrossCUAlias Option = new NIVolumeTypeCKDCrossCUAlias();

    /**
     * Private so Option stays the only CKDCrossCUAlias volume type instance.
     */
    private NIVolumeTypeCKDCrossCUAlias() {
    }
}
