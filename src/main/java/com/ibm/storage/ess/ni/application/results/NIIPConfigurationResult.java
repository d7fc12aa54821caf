package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIIPConfigurationServiceResultImpl.
 */
public interface NIIPConfigurationResult extends NIResult {
}
