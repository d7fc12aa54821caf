/*
 * Resolves the message router address for a call from the ESS of its resource ID, and supplies no
 * default address. findAddress returns an address of type 1 named after the ESS, or throws
 * NIParameterInvalidServerException with code 2 when the resource ID carries no ESS.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

/**
 * Service invocation handler that routes calls to the ESS of the given resource ID.
 */
public class NICSServiceInvocationHandler extends NIServiceInvocationHandler implements NIESSNIConstants
{
    
    /**
     * Constructor
     */
    public NICSServiceInvocationHandler(NIReliableCommunicationsClient reliableCommunicationsClient)
    {
        super(reliableCommunicationsClient);
    }
    
    /**
     *  Find an address using a resource ID.
     */
    protected NIMessageRouterAddress findAddress(NIResourceID resourceID) throws NIParameterInvalidServerException
    {
        final int NO_RESOURCE_ID_ADDRESS_TYPE = -1;
        final String NULL_ESS_STRING = "HMC";
        String esc = null;
        int addressType = NO_RESOURCE_ID_ADDRESS_TYPE;
        // A null resourceID throws NullPointerException here, before the ESS check runs.
        NIESSID essID = resourceID.getESS();
        if (essID == null)
        {
        	throw new NIParameterInvalidServerException(
        			2, resourceID);
        }
        addressType = 1;
        // The name is taken from essID.getESS() rather than from essID itself, and the address
        // type is always 1 once the null check has passed.
        esc = essID.getESS().toString();
       
        return new NIMessageRouterAddress(addressType, esc);
    }
    
    
    /**
     *  Get the default address.
     */
    protected NIMessageRouterAddress getDefaultAddress() throws NIParameterInvalidServerException
    {
    	// Returns null, so callers get no fallback address from this handler.
    	return null;
    }
}
