package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIHostUserNamesResultImpl.
 */
public interface NIHostUserNamesResult extends NIResult {
}
