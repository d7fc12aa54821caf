package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIVolumeGroupUsageResultImpl.
 */
public interface NIVolumeGroupUsageResult extends NIResult {
}
