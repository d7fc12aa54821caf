package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NICodeLoadVersionResultImpl.
 */
public interface NICodeLoadVersionResult extends NICodeLoadResult, NIResult {
}
