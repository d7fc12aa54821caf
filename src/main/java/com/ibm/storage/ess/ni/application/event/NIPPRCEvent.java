package com.ibm.storage.ess.ni.application.event;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIPPRCEventImpl.
 */
public interface NIPPRCEvent extends NICopyServicesEvent {
    /**
     * The PPRC relationship this event concerns.
     */
    public abstract NIRelationship getRelationship();
}
