package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: SCSIMask.
 */
public class NIVolumeGroupTypeSCSIMask extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeSCSIMask Option = new NIVolumeGroupTypeSCSIMask();

    /**
     * Private so Option stays the only SCSIMask group type instance.
     */
    private NIVolumeGroupTypeSCSIMask() {
    }
}
