package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIPEPackageResultImpl.
 */
public interface NIPEPackageResult extends NIResult {
}
