package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIHarvestProgressResultImpl.
 */
public interface NIHarvestProgressResult extends NIResult {
}
