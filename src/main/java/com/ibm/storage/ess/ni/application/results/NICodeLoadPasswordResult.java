package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NICodeLoadPasswordResultImpl.
 */
public interface NICodeLoadPasswordResult extends NICodeLoadResult, NIResult {
}
