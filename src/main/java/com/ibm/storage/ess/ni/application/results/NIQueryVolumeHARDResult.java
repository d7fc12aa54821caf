package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryVolumeHARDResultImpl.
 */
public interface NIQueryVolumeHARDResult extends NIResult {
}
