package com.ibm.storage.ess.ni.option.config;

/**
 * Fixed block volume type: Standard2107.
 */
public class NIFBVolumeTypeStandard2107 extends NIFBVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIFBVolumeTypeStandard2107 Option = new NIFBVolumeTypeStandard2107();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIFBVolumeTypeStandard2107() {
    }
}
