package com.ibm.storage.ess.ni.option.config;

/**
 * Volume type: CKDSingleCuAlias.
 */
public class NIVolumeTypeCKDSingleCuAlias extends NIVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeTypeCKDSingleCuAlias Option = new NIVolumeTypeCKDSingleCuAlias();

    /**
     * Private so Option stays the only CKDSingleCuAlias volume type instance.
     */
    private NIVolumeTypeCKDSingleCuAlias() {
    }
}
