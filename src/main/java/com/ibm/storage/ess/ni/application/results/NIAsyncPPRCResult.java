package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIAsyncPPRCResultImpl.
 */
public interface NIAsyncPPRCResult extends NIResult {
}
