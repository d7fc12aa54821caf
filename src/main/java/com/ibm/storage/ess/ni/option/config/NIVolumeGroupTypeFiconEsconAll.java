package com.ibm.storage.ess.ni.option.config;

/**
 * Volume group type: FiconEsconAll.
 */
public class NIVolumeGroupTypeFiconEsconAll extends NIVolumeGroupType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeGroupTypeFiconEsconAll Option = new NIVolumeGroupTypeFiconEsconAll();

    /**
     * Private so Option stays the only FiconEsconAll group type instance.
     */
    private NIVolumeGroupTypeFiconEsconAll() {
    }
}
