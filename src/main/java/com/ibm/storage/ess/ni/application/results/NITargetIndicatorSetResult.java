package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NITargetIndicatorSetResultImpl.
 */
public interface NITargetIndicatorSetResult extends NIResult {
}
