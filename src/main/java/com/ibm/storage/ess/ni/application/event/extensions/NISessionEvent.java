package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;

/**
 * Implemented by NISessionEventImpl.
 */
public interface NISessionEvent extends NICopyServicesEvent {
    /**
     * Both IDs are inherited by the session member and session state events.
     */
    public abstract NILSSID getLSSID();

    public abstract NISessionID getSessionID();
}
