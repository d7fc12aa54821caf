package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIVPNResultImpl.
 */
public interface NIVPNResult extends NIResult {
}
