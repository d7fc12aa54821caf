package com.ibm.storage.ess.ni.option.config;

/**
 * Licensed internal code feature: BaseCapacity.
 */
public class NILICFeatureBaseCapacity extends NILICFeature {

    private static final long serialVersionUID = 1L;

    public static final NILICFeatureBaseCapacity Option = new NILICFeatureBaseCapacity();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NILICFeatureBaseCapacity() {
    }
}
