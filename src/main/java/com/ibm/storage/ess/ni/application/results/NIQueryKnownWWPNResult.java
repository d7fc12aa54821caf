package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryKnownWWPNResultImpl.
 */
public interface NIQueryKnownWWPNResult extends NIResult {
}
