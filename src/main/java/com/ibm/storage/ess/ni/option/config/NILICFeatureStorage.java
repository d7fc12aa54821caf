package com.ibm.storage.ess.ni.option.config;

/**
 * Licensed storage feature; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NILICFeatureStorage extends NILICFeature {

    /**
     * Its kinds are also NILICFeature, so they are accepted wherever a feature is.
     */
    private static final long serialVersionUID = 1L;
}
