package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;

/**
 * Implemented by NIESCONPortImpl.
 */
public interface NIESCONPort extends NIIOPort {
    public abstract int getESCONPortGroup();

    public abstract NIVolumeGroupID getVolumeGroupID();

    /**
     * Port group is the only attribute this interface lets callers change.
     */
    public abstract void setESCONPortGroup(int eSCONPortGroup);
}
