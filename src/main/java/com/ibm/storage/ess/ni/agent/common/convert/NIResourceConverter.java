package com.ibm.storage.ess.ni.agent.common.convert;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Converts between one kind of resource and the attributes of its resource class on the console:
 * a queried row into the resource, and a resource ID into the select string for it.
 */
public interface NIResourceConverter {

    /**
     * Builds the resource from one queried row of the resource class's attributes.
     */
    public NIResource toResource(McAttribute[] mcAttributes) throws NIServerException;

    /**
     * Builds the select string that matches exactly the console resource with this ID.
     */
    public String toSelectString(NIResourceID resourceID) throws NIServerException;
}
