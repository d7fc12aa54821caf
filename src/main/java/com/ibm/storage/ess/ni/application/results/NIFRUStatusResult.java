package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIFRUStatusResultImpl.
 */
public interface NIFRUStatusResult extends NIStatusResult {
}
