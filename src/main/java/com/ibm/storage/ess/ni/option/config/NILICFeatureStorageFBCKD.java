package com.ibm.storage.ess.ni.option.config;

/**
 * Licensed storage feature: FBCKD.
 */
public class NILICFeatureStorageFBCKD extends NILICFeatureStorage {

    private static final long serialVersionUID = 1L;

    public static final NILICFeatureStorageFBCKD Option = new NILICFeatureStorageFBCKD();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NILICFeatureStorageFBCKD() {
    }
}
