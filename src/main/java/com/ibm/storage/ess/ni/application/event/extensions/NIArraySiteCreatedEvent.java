package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;

/**
 * Implemented by NIArraySiteCreatedEventImpl.
 */
public interface NIArraySiteCreatedEvent extends NIArraySiteEvent {
    /**
     * Returns the array site object itself, not an identifier type.
     */
    public abstract NIArraySite getResourceID();
}
