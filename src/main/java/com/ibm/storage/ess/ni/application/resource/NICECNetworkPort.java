package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Implemented by NICECNetworkPortImpl.
 */
public interface NICECNetworkPort {
    public abstract NIResourceID getID();

    /**
     * Speed comes back as a String, so callers cannot compare it numerically.
     */
    public abstract String getPortSpeed();

    public abstract int getPortType();

    public abstract int getServer();

    public abstract int getState();

    public abstract boolean isUserPort();
}
