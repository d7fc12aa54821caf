package com.ibm.storage.ess.ni.option.config;

/**
 * Unit in which a volume size is given: ISeriesProtected.
 */
public class NIVolumeSizeTypeISeriesProtected extends NIVolumeSizeType {

    private static final long serialVersionUID = 1L;

    public static final NIVolumeSizeTypeISeriesProtected Option = new NIVolumeSizeTypeISeriesProtected();

    /**
     * Private so Option stays the only ISeriesProtected volume size type instance.
     */
    private NIVolumeSizeTypeISeriesProtected() {
    }
}
