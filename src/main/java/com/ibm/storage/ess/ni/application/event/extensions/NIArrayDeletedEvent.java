package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.resource.NIArray;

/**
 * Implemented by NIArrayDeletedEventImpl.
 */
public interface NIArrayDeletedEvent extends NIArrayEvent {
    /**
     * Returns the array object itself, not an identifier type.
     */
    public abstract NIArray getResourceID();
}
