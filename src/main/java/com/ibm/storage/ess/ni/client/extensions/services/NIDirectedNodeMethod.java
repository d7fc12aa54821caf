package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

/**
 * Works out from the arguments of a service call the node it must be sent to.
 */
public interface NIDirectedNodeMethod
{
    /**
     * Declared to throw when the arguments cannot yield a valid destination.
     */
    public NIMessageRouterAddress getDirectedDestination(Object[] args) throws NIParameterInvalidServerException;
}
