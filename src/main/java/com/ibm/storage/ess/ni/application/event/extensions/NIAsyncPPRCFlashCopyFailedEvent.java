package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

/**
 * Implemented by NIAsyncPPRCFlashCopyFailedEventImpl.
 */
public interface NIAsyncPPRCFlashCopyFailedEvent extends NIAsyncPPRCEvent {
    /**
     * The subordinate ESS; getMasterESSID gives the session's master.
     */
    public abstract NIESSID getSubordinateESSID();
}
