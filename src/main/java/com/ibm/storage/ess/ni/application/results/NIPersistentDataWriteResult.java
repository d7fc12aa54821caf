package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIPersistentDataWriteResultImpl.
 */
public interface NIPersistentDataWriteResult extends NIResult {
}
