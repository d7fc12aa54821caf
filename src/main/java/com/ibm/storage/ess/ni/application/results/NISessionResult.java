package com.ibm.storage.ess.ni.application.results;

/**
 * Common base of NIXDCSessionVolumeInfo.
 * Implemented by NISessionResultImpl.
 */
public interface NISessionResult {
    /**
     * Does not extend NIResult; code and success flag are declared here.
     */
    public abstract int getCode();

    public abstract boolean isSuccessful();
}
