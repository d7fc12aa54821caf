package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;

/**
 * Implemented by NIAsyncPPRCEventImpl.
 */
public interface NIAsyncPPRCEvent extends NICopyServicesEvent {
    /**
     * The state and event type are plain int codes. The session and its master ESS tell where the
     * event came from.
     */
    public abstract int getAsyncPPRCState();

    public abstract int getEventType();

    public abstract NIESSID getMasterESSID();

    public abstract NISessionID getSessionID();
}
