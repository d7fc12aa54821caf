package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: SCSIMixedMask.
 */
public class NIVolumeGroupTypeSCSIMixedMask extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeSCSIMixedMask Option = new NIVolumeGroupTypeSCSIMixedMask();

    /**
     * Private so Option stays the only SCSIMixedMask group type instance.
     */
    private NIVolumeGroupTypeSCSIMixedMask() {
    }
}
