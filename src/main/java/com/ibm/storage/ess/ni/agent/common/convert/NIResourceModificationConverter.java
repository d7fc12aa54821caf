package com.ibm.storage.ess.ni.agent.common.convert;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIServerException;

/**
 * Converts the changed attributes of a resource into the attributes to set on the console.
 */
public interface NIResourceModificationConverter extends NIResourceConverter {

    /**
     * Returns only the changed attributes, ready to be set on the existing console resource.
     */
    public McAttribute[] toMcAttributes_forModify(NIResource resource) throws NIServerException;
}
