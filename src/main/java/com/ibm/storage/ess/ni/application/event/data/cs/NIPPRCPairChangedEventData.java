package com.ibm.storage.ess.ni.application.event.data.cs;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIPPRCPairChangedEventDataImpl.
 */
public interface NIPPRCPairChangedEventData {
    /**
     * The PPRC pair relationship whose change this data describes.
     */
    public abstract NIRelationship getRelationship();
}
