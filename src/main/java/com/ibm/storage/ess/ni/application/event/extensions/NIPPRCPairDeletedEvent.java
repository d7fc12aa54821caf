package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIPPRCPairDeletedEventImpl.
 */
public interface NIPPRCPairDeletedEvent extends NIPPRCPairEvent {
    /**
     * Same signature as on NIPPRCPairCreatedEvent.
     */
    public abstract NIRelationship[] getRelationships();
}
