package com.ibm.storage.ess.ni.option.config;

/**
 * Unit in which a volume size is given: ISeriesUnprotected.
 */
public class NIVolumeSizeTypeISeriesUnprotected extends NIVolumeSizeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeSizeTypeISeriesUnprotected Option = new NIVolumeSizeTypeISeriesUnprotected();

    /**
     * Private so Option stays the only ISeriesUnprotected volume size type instance.
     */
    private NIVolumeSizeTypeISeriesUnprotected() {
    }
}
