/*
 * Answers every code-load activation request by throwing NIUnsupportedException without contacting
 * the server. The constructor accepts a communication client but keeps no reference to it, so
 * instances hold no state.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NICodeLoadResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.NICodeLoadOption;
import com.ibm.storage.ess.ni.option.NIKonaOption;
import com.ibm.storage.ess.ni.services.NICodeLoadService;

/**
 * This service provides access to functionality for managing Microcode updates to
 * be installed on an IBM ESS product.
 */
public class NICodeLoadServiceImpl implements NICodeLoadService {

	/**
	 * The transport argument is not stored, so constructing with a null client never fails.
	 */
	public NICodeLoadServiceImpl(NICommunicationClient transport)
	{

	}

    @Override
    public NICodeLoadResult activateCodeLoad(NIESSID ess, NICodeLoadOption option, NIKonaOption kona_opts)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
			   NIUnauthorizedServerException
    {
		// Thrown before any argument is read, so a null ESS, option or Kona setting still yields
		// this exception rather than a NullPointerException.
		throw new NIUnsupportedException();
	}

}
