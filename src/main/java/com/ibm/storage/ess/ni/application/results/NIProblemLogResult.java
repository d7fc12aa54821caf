package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIProblemLogResultImpl.
 */
public interface NIProblemLogResult extends NIResult {
}
