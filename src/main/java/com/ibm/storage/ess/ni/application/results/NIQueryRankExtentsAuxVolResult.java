package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryRankExtentsAuxVolResultImpl.
 */
public interface NIQueryRankExtentsAuxVolResult extends NIResult {
}
