package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;

/**
 * Implemented by NIArraySiteChangedEventImpl.
 */
public interface NIArraySiteChangedEvent extends NIArraySiteEvent {
    /**
     * The array site before the change; getNewResource gives it after.
     */
    public abstract NIArraySite getOldResource();

    public abstract NIArraySite getNewResource();
}
