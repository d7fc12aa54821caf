package com.ibm.storage.ess.ni.option.config;

/**
 * Auxiliary volume type: CKDVR.
 */
public class NIAuxVolumeTypeCKDVR extends NIAuxVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIAuxVolumeTypeCKDVR Option = new NIAuxVolumeTypeCKDVR();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIAuxVolumeTypeCKDVR() {
    }
}
