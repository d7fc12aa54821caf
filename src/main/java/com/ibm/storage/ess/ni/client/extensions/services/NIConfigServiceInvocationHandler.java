/*
 * Chooses the message router address for configuration calls. In offline mode every address has
 * type 3 and the default HMC name. Otherwise, a resource ID with an ESS gives type 1 and the ESS
 * name, while a null resource ID or a missing ESS gives type 2 and the default name. The offline
 * flag is fixed at construction.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

/**
 * Service invocation handler for configuration calls; routes to the ESS of the
 * resource ID, to the HMC when there is none, or to the offline address.
 */
public class NIConfigServiceInvocationHandler extends NIServiceInvocationHandler implements NIESSNIConstants
{
    
    /**
     * One shared static instance of type 2 named "HMC"; it supplies the fallback name and is also
     * returned as the default address.
     */
    private final static NIMessageRouterAddress DEFAULT_ADDRESS = new NIMessageRouterAddress(2, "HMC");
    private boolean offline = false;
    
    /**
     * Constructor
     */
    public NIConfigServiceInvocationHandler(NIReliableCommunicationsClient reliableCommunicationsClient, boolean offlineConfig)
    {
        super(reliableCommunicationsClient);
        this.offline = offlineConfig;
    }
    
    /**
     *  Find an address using a resource ID.
     */
    protected NIMessageRouterAddress findAddress(NIResourceID resourceID) throws NIParameterInvalidServerException
    {
        final int NO_RESOURCE_ID_ADDRESS_TYPE = -1;
        String esc = null;
        int addressType = NO_RESOURCE_ID_ADDRESS_TYPE;
        NIESSID essID = null;
        // A null resourceID is allowed here and is treated like a resource ID without an ESS.
        if(resourceID != null)
        	essID = resourceID.getESS();
        // The name starts as the default address's server name and is replaced only in the online
        // case when an ESS is present.
        esc = DEFAULT_ADDRESS.getEssServerName();
        
        // Offline takes precedence, so even a resource ID with an ESS yields type 3 and the
        // default name.
        if (offline)
        	addressType = 3;
        else
        {
	        if (essID != null) {
	            addressType = 1;
	            esc = essID.toString();
	        }
	        else
	        {
	        	addressType = 2;
	        }
        }
        
        return new NIMessageRouterAddress(addressType, esc);
    }
    
    
    /**
     *  Get the default address.
     */
    protected NIMessageRouterAddress getDefaultAddress() throws NIParameterInvalidServerException
    {
    	// Returns the same shared instance on every call.
    	return DEFAULT_ADDRESS;
    }
}
