package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryVolumeGroupResultImpl.
 */
public interface NIQueryVolumeGroupResult extends NIResult {
}
