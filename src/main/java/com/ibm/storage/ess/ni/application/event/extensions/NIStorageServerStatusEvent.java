package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEvent;

/**
 * Implemented by NIStorageServerStatusEventImpl.
 */
public interface NIStorageServerStatusEvent extends NIEvent {
    /**
     * Extends NIEvent directly, not NIStorageServerEvent.
     */
    public abstract int getEventType();
}
