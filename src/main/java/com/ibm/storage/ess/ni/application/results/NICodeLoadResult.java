package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NICodeLoadResultImpl, NISAResult.
 */
public interface NICodeLoadResult {
    /**
     * Status code is reported separately from the isSuccessful flag.
     */
    public abstract int getCode();

    public abstract boolean isSuccessful();
}
