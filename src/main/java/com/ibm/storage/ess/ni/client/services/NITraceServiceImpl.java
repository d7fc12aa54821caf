/*
 * Implements the trace service for a model that supports none of its operations. Creating a PE
 * package, marking a state save as copied and calling updateSSlist each throw
 * NIUnsupportedException with the message "Unsupported for this ESS Model." in every overload.
 * This happens whatever option, collection type or transaction id is supplied, so no
 * NIPEPackageResult is ever produced.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NIPEPackageResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.NIKonaOption;
import com.ibm.storage.ess.ni.services.NITraceService;

public class NITraceServiceImpl implements NITraceService
{
	public NITraceServiceImpl(NICommunicationClient client)
	{
		// The client is not used
	}

  /**
   * The option argument is not read, so a null option fails the same way as a filled one.
   */
  public NIPEPackageResult createPEPackage(NIESSID essID, NIKonaOption option)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


  /**
   * The overloads of markStateSaveCopied add an option, a collection type and a transaction id in
   * turn; each throws, so choosing a different overload never changes the outcome.
   */
  public NIPEPackageResult markStateSaveCopied(NIESSID essID)
  	throws NIUnavailableServerException, NIServerException,
  	NIUnsupportedException, NIUnauthorizedServerException
  {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
  }

  public NIPEPackageResult markStateSaveCopied(NIESSID essID, NIKonaOption option)
  	throws NIUnavailableServerException, NIServerException,
  	NIUnsupportedException, NIUnauthorizedServerException
  {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
  }

  public NIPEPackageResult markStateSaveCopied(
	NIESSID essID,
	NIKonaOption option,
	String	collectionType)
  	throws NIUnavailableServerException, NIServerException,
  	NIUnsupportedException, NIUnauthorizedServerException
  {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
  }
	/**
	 * Throws before reading essID or option.
	 */
	public NIPEPackageResult updateSSlist(NIESSID essID, NIKonaOption option)
	  	throws NIUnavailableServerException, NIServerException,
	  	NIUnsupportedException, NIUnauthorizedServerException
	{
			throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	
	/**
	 * transactionId is not checked, so zero or negative ids throw the same exception as any other.
	 */
	public NIPEPackageResult markStateSaveCopied(
			NIESSID essID,
			NIKonaOption option,
			String	collectionType,
			int	transactionId) 
	 		throws NIUnavailableServerException, NIServerException,
	  			NIUnsupportedException, NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}  // end  markStateSaveCopied


	/**
	 * Same as the two-argument form; the added transactionId does not change the result.
	 */
	public NIPEPackageResult updateSSlist(
			NIESSID essID,
			NIKonaOption option,
			int		 transactionId)
		 	 throws NIUnavailableServerException, NIServerException,
		  		NIUnsupportedException, NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

}
