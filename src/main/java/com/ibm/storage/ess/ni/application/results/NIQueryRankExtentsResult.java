package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryRankExtentsResultImpl.
 */
public interface NIQueryRankExtentsResult extends NIResult {
}
