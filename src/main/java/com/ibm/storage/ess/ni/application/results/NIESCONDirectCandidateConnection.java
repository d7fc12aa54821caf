package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIESCONDirectCandidateConnectionImpl.
 */
public interface NIESCONDirectCandidateConnection extends NIESCONCandidateConnection {
}
