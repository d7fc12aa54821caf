package com.ibm.storage.ess.ni.application.results;

/**
 * Common base of NIQueryExtentPoolRepositoryAllocResult.
 * Implemented by NIQueryExtentPoolRepositoryResultImpl.
 */
public interface NIQueryExtentPoolRepositoryResult {
}
