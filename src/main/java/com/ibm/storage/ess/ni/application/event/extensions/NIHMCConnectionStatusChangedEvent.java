package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEvent;

/**
 * Implemented by NIHMCConnectionStatusChangedEventImpl.
 */
public interface NIHMCConnectionStatusChangedEvent extends NIEvent {
    /**
     * This event extends NIEvent directly, not NIConnectionEvent like the console events.
     */
    public abstract int getConnectionStatus();

    /**
     * Returned as a plain int, alongside the status.
     */
    public abstract int getHMCNumber();
}
