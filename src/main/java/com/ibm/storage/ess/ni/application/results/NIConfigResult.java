package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Common base of NIQuerySpaceEfficientVolumeResult.
 * Implemented by NIConfigResultImpl.
 */
public interface NIConfigResult extends NIResult {
    public abstract int getCode();

    /**
     * For creation results this names the new resource, per NIConfigCreatedResult.
     */
    public abstract NIResourceID getResourceID();

    public abstract boolean isSuccessful();
}
