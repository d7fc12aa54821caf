package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIConsistencyGroupAttributeResultImpl.
 */
public interface NIConsistencyGroupAttributeResult extends NIResult {
}
