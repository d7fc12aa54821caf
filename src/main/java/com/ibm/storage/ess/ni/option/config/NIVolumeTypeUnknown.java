package com.ibm.storage.ess.ni.option.config;

/**
 * Volume type: Unknown.
 */
public class NIVolumeTypeUnknown extends NIVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeTypeUnknown Option = new NIVolumeTypeUnknown();

    /**
     * Private so Option stays the only Unknown volume type instance.
     */
    private NIVolumeTypeUnknown() {
    }
}
