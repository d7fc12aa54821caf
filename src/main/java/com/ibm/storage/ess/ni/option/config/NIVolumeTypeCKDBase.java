package com.ibm.storage.ess.ni.option.config;

/**
 * Volume type: CKDBase.
 */
public class NIVolumeTypeCKDBase extends NIVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeTypeCKDBase Option = new NIVolumeTypeCKDBase();

    /**
     * Private so Option stays the only CKDBase volume type instance.
     */
    private NIVolumeTypeCKDBase() {
    }
}
