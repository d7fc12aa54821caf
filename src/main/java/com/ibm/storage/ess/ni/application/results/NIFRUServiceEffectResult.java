package com.ibm.storage.ess.ni.application.results;

/**
 * Common base of NIFRURepairResult.
 * Implemented by NIFRUServiceEffectResultImpl.
 */
public interface NIFRUServiceEffectResult {
}
