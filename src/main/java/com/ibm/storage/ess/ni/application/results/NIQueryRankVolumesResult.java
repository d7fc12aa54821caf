package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryRankVolumesResultImpl.
 */
public interface NIQueryRankVolumesResult extends NIResult {
}
