package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIHostPortID;

/**
 * Implemented by NIPPRCCandidateConnectionImpl.
 */
public interface NIPPRCCandidateConnection {
    /**
     * Source port shared by the ESCON and FCP candidate connection subtypes.
     */
    public abstract NIHostPortID getSourcePort();
}
