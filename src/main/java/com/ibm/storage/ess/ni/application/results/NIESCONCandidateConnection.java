package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIESCONCandidateConnectionImpl.
 */
public interface NIESCONCandidateConnection extends NIPPRCCandidateConnection {
}
