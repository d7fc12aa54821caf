package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.option.config.NILICFeature;
import com.ibm.storage.ess.ni.option.config.NILICFeatureStorage;

/**
 * Implemented by NIOfflineLicensedFunctionImpl.
 */
public interface NIOfflineLicensedFunction {
    /**
     * Capacity is a double, so fractional amounts are possible; avoid exact equality comparisons.
     */
    public abstract double getCapacityAsDouble();

    public abstract NILICFeature getLICFeatureCapacityType();

    public abstract NILICFeatureStorage getLICFeatureStorageType();
}
