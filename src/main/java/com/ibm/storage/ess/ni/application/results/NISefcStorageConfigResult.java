package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NISefcStorageConfigResultImpl.
 */
public interface NISefcStorageConfigResult extends NIConfigResult {
}
