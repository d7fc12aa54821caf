package com.ibm.storage.ess.ni.option.config;

/**
 * Auxiliary volume type: FBRepos.
 */
public class NIAuxVolumeTypeFBRepos extends NIAuxVolumeType {

    private static final long serialVersionUID = 1L;

    public static final NIAuxVolumeTypeFBRepos Option = new NIAuxVolumeTypeFBRepos();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIAuxVolumeTypeFBRepos() {
    }
}
