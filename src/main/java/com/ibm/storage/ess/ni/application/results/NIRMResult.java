package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIRMResultImpl.
 */
public interface NIRMResult extends NIResult {
}
