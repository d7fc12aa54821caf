package com.ibm.storage.ess.ni.option.config;

/**
 * Unit in which a volume size is given: ESS.
 */
public class NIVolumeSizeTypeESS extends NIVolumeSizeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeSizeTypeESS Option = new NIVolumeSizeTypeESS();

    /**
     * Private so Option stays the only ESS size type instance.
     */
    private NIVolumeSizeTypeESS() {
    }
}
