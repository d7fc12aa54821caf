package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;

/**
 * Implemented by NIArraySiteDeletedEventImpl.
 */
public interface NIArraySiteDeletedEvent extends NIArraySiteEvent {
    /**
     * Returns the array site object itself, not an identifier type.
     */
    public abstract NIArraySite getResourceID();
}
