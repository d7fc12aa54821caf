package com.ibm.storage.ess.ni.option.config;

/**
 * Auxiliary volume type: CKDRepos.
 */
public class NIAuxVolumeTypeCKDRepos extends NIAuxVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIAuxVolumeTypeCKDRepos Option = new NIAuxVolumeTypeCKDRepos();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIAuxVolumeTypeCKDRepos() {
    }
}
