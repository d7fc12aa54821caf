package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIExtentSummaryAuxVolResultImpl.
 */
public interface NIExtentSummaryAuxVolResult extends NIResult {
}
