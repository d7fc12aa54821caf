package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIXDCResultImpl.
 */
public interface NIXDCResult extends NIResult {
}
