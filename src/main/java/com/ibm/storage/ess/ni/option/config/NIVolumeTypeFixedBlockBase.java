package com.ibm.storage.ess.ni.option.config;

/**
 * Volume type: FixedBlockBase.
 */
public class NIVolumeTypeFixedBlockBase extends NIVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeTypeFixedBlockBase Option = new NIVolumeTypeFixedBlockBase();

    /**
     * Private so Option stays the only FixedBlockBase volume type instance.
     */
    private NIVolumeTypeFixedBlockBase() {
    }
}
