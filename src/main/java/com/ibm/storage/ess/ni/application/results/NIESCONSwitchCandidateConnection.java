package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIESCONSwitchCandidateConnectionImpl.
 */
public interface NIESCONSwitchCandidateConnection extends NIESCONCandidateConnection {
}
