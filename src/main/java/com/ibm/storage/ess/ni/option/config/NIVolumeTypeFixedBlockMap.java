package com.ibm.storage.ess.ni.option.config;

/**
 * Volume type: FixedBlockMap.
 */
public class NIVolumeTypeFixedBlockMap extends NIVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeTypeFixedBlockMap Option = new NIVolumeTypeFixedBlockMap();

    /**
     * Private so Option stays the only FixedBlockMap volume type instance.
     */
    private NIVolumeTypeFixedBlockMap() {
    }
}
