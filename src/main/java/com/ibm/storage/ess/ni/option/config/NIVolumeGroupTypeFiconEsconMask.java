package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: FiconEsconMask.
 */
public class NIVolumeGroupTypeFiconEsconMask extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeFiconEsconMask Option = new NIVolumeGroupTypeFiconEsconMask();

    /**
     * Private so Option stays the only FiconEsconMask group type instance.
     */
    private NIVolumeGroupTypeFiconEsconMask() {
    }
}
