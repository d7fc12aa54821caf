package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIPersistentDataReadResultImpl.
 */
public interface NIPersistentDataReadResult extends NIResult {
}
