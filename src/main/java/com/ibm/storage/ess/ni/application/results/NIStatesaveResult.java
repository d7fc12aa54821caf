package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIStatesaveResultImpl.
 */
public interface NIStatesaveResult extends NIResult {
}
