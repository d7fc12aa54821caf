package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIStoragePlexUserNameResultImpl.
 */
public interface NIStoragePlexUserNameResult extends NIResult {
}
