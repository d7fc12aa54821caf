package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Implemented by NIFRUPanelLightImpl.
 */
public interface NIFRUPanelLight {
    /**
     * Declared here because this type does not extend NIResource or NIFRU.
     */
    public abstract NIResourceID getID();
}
