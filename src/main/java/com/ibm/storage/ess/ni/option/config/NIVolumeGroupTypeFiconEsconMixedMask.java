package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: FiconEsconMixedMask.
 */
public class NIVolumeGroupTypeFiconEsconMixedMask extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeFiconEsconMixedMask Option = new NIVolumeGroupTypeFiconEsconMixedMask();

    /**
     * Private so Option stays the only FiconEsconMixedMask volume group type instance.
     */
    private NIVolumeGroupTypeFiconEsconMixedMask() {
    }
}
