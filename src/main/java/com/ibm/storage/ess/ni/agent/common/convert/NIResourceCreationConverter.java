package com.ibm.storage.ess.ni.agent.common.convert;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Converts a resource to create into the attributes of the new console resource, and the
 * attributes of the created resource into its ID.
 */
public interface NIResourceCreationConverter {

    /**
     * Returns the attributes that define the new console resource.
     */
    public McAttribute[] toMcAttributes_forCreate(NIResource resource) throws NIServerException;

    /**
     * Reads the ID of the created resource from its returned attributes.
     */
    public NIResourceID toResourceID(McAttribute[] mcAttributes) throws NIServerException;
}
