package com.ibm.storage.ess.ni.option.config;

/**
 * Unit in which a volume size is given: Blocks.
 */
public class NIVolumeSizeTypeBlocks extends NIVolumeSizeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeSizeTypeBlocks Option = new NIVolumeSizeTypeBlocks();

    /**
     * Private so Option stays the only Blocks size type instance.
     */
    private NIVolumeSizeTypeBlocks() {
    }
}
