package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIFlashCopyDeletedEventImpl.
 */
public interface NIFlashCopyDeletedEvent extends NIFlashCopyEvent {
    /**
     * Same signature as the created and completed FlashCopy events.
     */
    public abstract NIRelationship[] getRelationships();
}
