package com.ibm.storage.ess.ni.application.event.data.cs;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implemented by NIFlashCopyChangedEventDataImpl.
 */
public interface NIFlashCopyChangedEventData {
    /**
     * The FlashCopy relationship whose change this data describes.
     */
    public abstract NIRelationship getRelationship();
}
