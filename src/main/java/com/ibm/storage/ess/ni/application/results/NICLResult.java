package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NICLResultImpl.
 */
public interface NICLResult extends NIResult {
}
