package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryOutOfSyncResultImpl.
 */
public interface NIQueryOutOfSyncResult extends NIResult {
}
