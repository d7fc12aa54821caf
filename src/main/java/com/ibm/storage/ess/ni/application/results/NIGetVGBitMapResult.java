package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIGetVGBitMapResultImpl.
 */
public interface NIGetVGBitMapResult extends NIConfigResult {
}
