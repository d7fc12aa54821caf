package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIVolumeMapQueryResultImpl.
 */
public interface NIVolumeMapQueryResult extends NIResult {
}
