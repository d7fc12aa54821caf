package com.ibm.storage.ess.ni.option.config;

/**
 * Auxiliary volume type: Unknown.
 */
public class NIAuxVolumeTypeUnknown extends NIAuxVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIAuxVolumeTypeUnknown Option = new NIAuxVolumeTypeUnknown();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIAuxVolumeTypeUnknown() {
    }
}
