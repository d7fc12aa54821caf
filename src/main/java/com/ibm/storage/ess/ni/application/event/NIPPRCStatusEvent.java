package com.ibm.storage.ess.ni.application.event;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIPPRCStatusEventImpl.
 */
public interface NIPPRCStatusEvent extends NIPPRCEvent {
    /**
     * The relationship as it was before this status event.
     */
    public abstract NIRelationship getOldRelationship();
}
