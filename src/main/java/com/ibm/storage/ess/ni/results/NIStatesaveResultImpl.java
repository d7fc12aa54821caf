/*
 * Reports whether a statesave request succeeded, with its code; the constructor passes both to
 * NIResultImpl, which stores 0 as the code on success, and every other behaviour is inherited from
 * it.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.application.results.NIStatesaveResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIStatesaveResultImpl extends NIResultImpl
		implements NIStatesaveResult, NIResult
{
    private static final Logger logger = NILoggerFactory.getLogger(NIStatesaveResultImpl.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor for NIStatesaveResultImpl.
	 * @param status
	 * @param message
	 */
	public NIStatesaveResultImpl( boolean     status,
				           int         message) 
	{
		super(status, message);
	}
}
