/*
 * Turns an offline storage plex into the service set that fits its current state. getServices
 * checks the plex's own online flag to choose the kind of services to build.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.application.NIOfflineServices;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStoragePlex;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIEnterpriseService;

public class NIOnlineEnterpriseServiceMethods
{
	private NIEnterpriseService service;
	private NIReliableCommunicationsClient rcc;

    /**
     * In the offline holder, service is an inner enterprise proxy over the offline handler alone,
     * and rcc is the same client shared by that holder's handlers.
     */
    public NIOnlineEnterpriseServiceMethods(NIEnterpriseService service, NIReliableCommunicationsClient rcc)
    {
        this.service = service;
        this.rcc = rcc;
    }

    public NIServices getServices(NIOfflineStoragePlex op, NIAuthenticationInfo auth) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
		// An online plex gets plain NIServices built from its services info and auth. Otherwise
		// NIOfflineServices also receives the plex and this client. A null op throws
		// NullPointerException here.
		if (op.isOnline())
		{
			return new NIServices(op.getServicesInfo(), auth);
		}
		else
		{
			return new NIOfflineServices(op.getServicesInfo(), auth, op, rcc);
		}
    }
}
