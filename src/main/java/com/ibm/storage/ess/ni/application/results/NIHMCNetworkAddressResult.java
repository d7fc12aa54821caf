package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIHMCNetworkAddressResultImpl.
 */
public interface NIHMCNetworkAddressResult extends NIResult {
}
