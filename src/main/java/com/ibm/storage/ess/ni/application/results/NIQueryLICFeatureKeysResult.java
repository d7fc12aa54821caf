package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIQueryLICFeatureKeysResultImpl.
 */
public interface NIQueryLICFeatureKeysResult extends NIResult {
}
