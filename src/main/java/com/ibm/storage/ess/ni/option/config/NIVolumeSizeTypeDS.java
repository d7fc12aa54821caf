package com.ibm.storage.ess.ni.option.config;

/**
 * Unit in which a volume size is given: DS.
 */
public class NIVolumeSizeTypeDS extends NIVolumeSizeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeSizeTypeDS Option = new NIVolumeSizeTypeDS();

    /**
     * Private so Option stays the only DS size type instance.
     */
    private NIVolumeSizeTypeDS() {
    }
}
