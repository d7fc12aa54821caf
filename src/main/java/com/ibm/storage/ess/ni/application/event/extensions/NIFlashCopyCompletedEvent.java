package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIFlashCopyCompletedEventImpl.
 */
public interface NIFlashCopyCompletedEvent extends NIFlashCopyEvent {
    /**
     * Same array return as the created and deleted FlashCopy events.
     */
    public abstract NIRelationship[] getRelationships();
}
