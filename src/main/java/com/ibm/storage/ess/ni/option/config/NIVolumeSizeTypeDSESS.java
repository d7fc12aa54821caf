package com.ibm.storage.ess.ni.option.config;

/**
 * Unit in which a volume size is given: DSESS.
 */
public class NIVolumeSizeTypeDSESS extends NIVolumeSizeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeSizeTypeDSESS Option = new NIVolumeSizeTypeDSESS();

    /**
     * Private so Option stays the only DSESS size type instance.
     */
    private NIVolumeSizeTypeDSESS() {
    }
}
