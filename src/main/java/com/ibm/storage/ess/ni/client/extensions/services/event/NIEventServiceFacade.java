/*
 * Gives each consumer its own view of a shared NIEventServiceImpl. Every listener call is
 * forwarded with this instance's consumer id and its own NIEventServer proxy, so the shared impl
 * tracks listeners per consumer and sends any changed event registration through that proxy.
 */
package com.ibm.storage.ess.ni.client.extensions.services.event;

import com.ibm.storage.ess.ni.application.event.NIEventListener;
import com.ibm.storage.ess.ni.client.extensions.services.NIEventServiceInvocationHandler;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.services.NIEventService;

import java.lang.reflect.Proxy;

public class NIEventServiceFacade implements NIEventService {
	NIEventServiceImpl impl;
	int id;  // consumer id of this instance
	/**
	 * Built once in the constructor and passed on every call, so registration updates for this
	 * consumer go through the same proxy.
	 */
	NIEventServer eventServerProxy;

	public NIEventServiceFacade(NIEventServiceImpl impl,
			int id,
			NIReliableCommunicationsClient rccClient) {

		this.impl = impl;
		this.id = id;

		// Proxy calls on eventServerProxy are routed through this handler, which wraps the given
		// reliable communications client.
		NIEventServiceInvocationHandler handler = new NIEventServiceInvocationHandler(rccClient);

		// create proxy for event service. we create a new proxy for each consumer
		eventServerProxy = (NIEventServer) Proxy.newProxyInstance( getClass().getClassLoader(),
				new Class[] {NIEventServer.class},
				handler );

	}

	public boolean addListener(NIEventListener listener)
	throws NIUnsupportedException, NIServerException, com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException, com.ibm.storage.ess.ni.exception.NIUnavailableServerException {

		// Returns true when no new event type was added; otherwise it returns the server's answer
		// to the re-sent registration.
		return impl.addListener(id, listener, eventServerProxy);
	}

	public boolean removeListener(NIEventListener listener)
	throws NIUnsupportedException, NIServerException, com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException, com.ibm.storage.ess.ni.exception.NIUnavailableServerException {

		return impl.removeListener(id, listener, eventServerProxy);
	}
	
	public boolean removeAllListeners() 
	throws NIUnsupportedException, NIServerException, com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException, com.ibm.storage.ess.ni.exception.NIUnavailableServerException {

		// Only listeners held under this consumer's id are removed.
		return impl.removeAllListeners(id, eventServerProxy);
	}

}
