package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIPeerConfigurationResultImpl.
 */
public interface NIPeerConfigurationResult extends NIResult {
}
