package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;

/**
 * Implemented by NIPeerDeletedEventImpl.
 */
public interface NIPeerDeletedEvent extends NIInitialConfigurationEvent {
    /**
     * Only this event in the initial configuration family carries a peer element.
     */
    public abstract NIPeerConfigurationElement getPeerConfiguration();
}
