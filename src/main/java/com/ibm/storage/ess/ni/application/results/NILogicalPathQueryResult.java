package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NILogicalPathQueryResultImpl.
 */
public interface NILogicalPathQueryResult extends NIResult {
}
