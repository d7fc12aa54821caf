package com.ibm.storage.ess.ni.option.config;

/**
 * Auxiliary volume type: FBVR.
 */
public class NIAuxVolumeTypeFBVR extends NIAuxVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIAuxVolumeTypeFBVR Option = new NIAuxVolumeTypeFBVR();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIAuxVolumeTypeFBVR() {
    }
}
