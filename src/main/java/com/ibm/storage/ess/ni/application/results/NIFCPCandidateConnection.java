package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIFCPPortID;

/**
 * Implemented by NIFCPCandidateConnectionImpl.
 */
public interface NIFCPCandidateConnection extends NIPPRCCandidateConnection {
    /**
     * Attached port, alongside the source port inherited from NIPPRCCandidateConnection.
     */
    public abstract NIFCPPortID getAttachedPort();
}
