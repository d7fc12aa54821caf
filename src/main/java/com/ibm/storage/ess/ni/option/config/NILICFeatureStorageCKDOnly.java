package com.ibm.storage.ess.ni.option.config;

/**
 * Licensed storage feature: CKDOnly.
 */
public class NILICFeatureStorageCKDOnly extends NILICFeatureStorage {

    private static final long serialVersionUID = 1L;

    public static final NILICFeatureStorageCKDOnly Option = new NILICFeatureStorageCKDOnly();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NILICFeatureStorageCKDOnly() {
    }
}
