package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryLoginsResultImpl.
 */
public interface NIQueryLoginsResult extends NIResult {
}
