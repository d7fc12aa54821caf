package com.ibm.storage.ess.ni.option.config;

/**
 * Fixed block volume type: AS400Unprotected.
 */
public class NIFBVolumeTypeAS400Unprotected extends NIFBVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIFBVolumeTypeAS400Unprotected Option = new NIFBVolumeTypeAS400Unprotected();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIFBVolumeTypeAS400Unprotected() {
    }
}
