package com.ibm.storage.ess.ni.option.config;

/**
 * Volume type: CKDMap.
 */
public class NIVolumeTypeCKDMap extends NIVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeTypeCKDMap Option = new NIVolumeTypeCKDMap();

    /**
     * Private so Option stays the only CKDMap volume type instance.
     */
    private NIVolumeTypeCKDMap() {
    }
}
