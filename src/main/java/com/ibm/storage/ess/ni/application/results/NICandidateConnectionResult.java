package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NICandidateConnectionResultImpl.
 */
public interface NICandidateConnectionResult extends NIResult {
}
