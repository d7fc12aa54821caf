package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIPPRCPairCreatedEventImpl.
 */
public interface NIPPRCPairCreatedEvent extends NIPPRCPairEvent {
    /**
     * Same signature as getRelationships on the FlashCopy events.
     */
    public abstract NIRelationship[] getRelationships();
}
