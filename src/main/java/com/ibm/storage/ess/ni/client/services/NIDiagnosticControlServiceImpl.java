/*
 * Refuses the warm-start diagnostic with NIUnsupportedException. The communication client is
 * stored, but no call here sends anything through it.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.services.NIDiagnosticControlService;

/**
 * This service performs maintenance and diagnostic commands.
 */
public class NIDiagnosticControlServiceImpl implements NIDiagnosticControlService {
	/**
	 * Kept from construction only; warmstart does not read it.
	 */
	private NICommunicationClient transport;

	public NIDiagnosticControlServiceImpl(NICommunicationClient transport)
	{
		this.transport = transport;
	}


	public NIResult warmstart(NIESSID ess) throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// Thrown for any ESS, including null, before any server contact.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


}
