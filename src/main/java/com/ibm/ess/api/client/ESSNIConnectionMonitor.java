/*
 * Builds fast CCW connections from an ESSNI client stream instead of opening them from a host and
 * port. The constructor passes the superclass a fixed port and the cluster number as text. It also
 * keeps the ESS name and cluster number, which setupFccwConnection later uses with the server
 * hostname to look up the stream.
 */
package com.ibm.ess.api.client;

import com.ibm.ess.api.client.essni.ESSNIClient;
import com.ibm.ess.api.tools.io.FccwConnection;
import com.ibm.ess.api.tools.io.FccwEssniConnection;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;

import java.io.IOException;

final class ESSNIConnectionMonitor extends SocketConnectionMonitor {

	private final String essName;
	private final int clusterNumber;

	ESSNIConnectionMonitor(String essniServerHostname, String essName,
						int clusterNumber, boolean best, boolean shortReporting, SocketCommunicationHandler sch,
    					EventHandler eventHandler, boolean shutdownServerAtEndOfSession,
    					boolean disconnectionMsg) throws ClientCreationException {

		super(essniServerHostname, 0xdeadbeef, essName, 
				Integer.toString(clusterNumber), best, shortReporting, sch, eventHandler,
				shutdownServerAtEndOfSession, disconnectionMsg);

		this.essName = essName;
		this.clusterNumber = clusterNumber;
	}

	protected final FccwConnection setupFccwConnection(String host, int port)
	        				throws IOException, ServerUnsupportedException, 
	        				ServerAuthenticationException {

		// The host and port parameters are ignored; the lookup uses the stored hostname, ESS name
		// and cluster number.
		final NIFastCCWIOStream essniFccwIOStream =  ESSNIClient.getEssniFccwIOStream
					(getServerHostname(), essName, clusterNumber);

		// A missing stream becomes an IOException, matching the declared failure type.
		if (essniFccwIOStream == null ) {
			throw new IOException("FCCW IO Stream from ESSNI is null");
		}
		return new FccwEssniConnection(essniFccwIOStream);
	}

	protected final String getEssName() {
		return essName;
	}

	/**
	 * Always answers false when asked whether to retry after an authentication failure.
	 */
	protected boolean retryAfterAuthFailure() {
		return false;
	}
}
