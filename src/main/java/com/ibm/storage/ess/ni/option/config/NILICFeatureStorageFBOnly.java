package com.ibm.storage.ess.ni.option.config;

/**
 * Licensed storage feature: FBOnly.
 */
public class NILICFeatureStorageFBOnly extends NILICFeatureStorage {

    private static final long serialVersionUID = 1L;

    public static final NILICFeatureStorageFBOnly Option = new NILICFeatureStorageFBOnly();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NILICFeatureStorageFBOnly() {
    }
}
