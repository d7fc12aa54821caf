package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIFlashCopyCreatedEventImpl.
 */
public interface NIFlashCopyCreatedEvent extends NIFlashCopyEvent {
    /**
     * Same signature as the completed and deleted FlashCopy events.
     */
    public abstract NIRelationship[] getRelationships();
}
