package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.data.cs.NIFlashCopyChangedEventData;

/**
 * Implemented by NIFlashCopyChangedEventImpl.
 */
public interface NIFlashCopyChangedEvent extends NIFlashCopyEvent {
    /**
     * The array lets one event report several FlashCopy changes together.
     */
    public abstract NIFlashCopyChangedEventData[] getFlashCopyChangedEventData();
}
