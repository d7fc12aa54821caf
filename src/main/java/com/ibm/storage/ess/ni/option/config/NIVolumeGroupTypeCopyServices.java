package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: CopyServices.
 */
public class NIVolumeGroupTypeCopyServices extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeCopyServices Option = new NIVolumeGroupTypeCopyServices();

    /**
     * Private so Option stays the only CopyServices group type instance.
     */
    private NIVolumeGroupTypeCopyServices() {
    }
}
