package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIXDCSessionInfoImpl.
 */
public interface NIXDCSessionInfo extends NIResult {
}
