package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Implemented by NIESSImpl.
 */
public interface NIOfflineESS extends NIESS {
    /**
     * Same signature as NIResource.getID, which NIESS already inherits.
     */
    public abstract NIResourceID getID();
}
