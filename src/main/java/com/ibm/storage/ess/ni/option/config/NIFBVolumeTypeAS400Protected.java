package com.ibm.storage.ess.ni.option.config;

/**
 * Fixed block volume type: AS400Protected.
 */
public class NIFBVolumeTypeAS400Protected extends NIFBVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIFBVolumeTypeAS400Protected Option = new NIFBVolumeTypeAS400Protected();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIFBVolumeTypeAS400Protected() {
    }
}
