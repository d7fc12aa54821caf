package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryUnknownWWPNResultImpl.
 */
public interface NIQueryUnknownWWPNResult extends NIResult {
}
