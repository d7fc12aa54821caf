package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Implemented by NIContactInformationImpl.
 */
public interface NIContactInformation {
    /**
     * Declares its own getID because this type does not extend NIResource.
     */
    public abstract NIResourceID getID();

    public abstract String getCompanyName();
}
