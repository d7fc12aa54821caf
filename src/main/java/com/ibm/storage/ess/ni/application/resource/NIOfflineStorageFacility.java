package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Implemented by NIStorageFacilityImpl.
 */
public interface NIOfflineStorageFacility extends NIStorageFacility {
    /**
     * Same signature as NIResource.getID, inherited through NIStorageFacility.
     */
    public abstract NIResourceID getID();

    public abstract int getNumESS();
}
