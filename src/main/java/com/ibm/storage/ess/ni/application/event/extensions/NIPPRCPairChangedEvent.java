package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.data.cs.NIPPRCPairChangedEventData;

/**
 * Implemented by NIPPRCPairChangedEventImpl.
 */
public interface NIPPRCPairChangedEvent extends NIPPRCPairEvent {
    /**
     * The array lets one event report several pair changes together.
     */
    public abstract NIPPRCPairChangedEventData[] getPPRCPairChangedEventData();
}
