package com.ibm.storage.ess.ni.option.config;

/**
 * Unit in which a volume size is given: ZSeries.
 */
public class NIVolumeSizeTypeZSeries extends NIVolumeSizeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeSizeTypeZSeries Option = new NIVolumeSizeTypeZSeries();

    /**
     * Private so Option stays the only ZSeries size type instance.
     */
    private NIVolumeSizeTypeZSeries() {
    }
}
