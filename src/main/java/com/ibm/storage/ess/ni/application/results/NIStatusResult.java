package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIStatusResultImpl.
 */
public interface NIStatusResult extends NIResult {
}
