package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIVPNQueryResultImpl.
 */
public interface NIVPNQueryResult extends NIResult {
}
