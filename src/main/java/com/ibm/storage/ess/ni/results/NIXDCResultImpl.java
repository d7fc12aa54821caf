/*
 * Common base for the XDC status results: it holds only the success flag and return code, which
 * subclasses pass up before decoding their bytes.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIXDCResultImpl extends NIResultImpl
implements NIXDCResult, Serializable {

	private static final Logger logger =
		NILoggerFactory.getLogger(NIXDCResultImpl.class);
	
	private static final long serialVersionUID = 1L;

	/**
	 * Success is not derived from aRC here; the status subclasses pass aRC == 0, so for them
	 * success means a zero return code.
	 */
	public NIXDCResultImpl(boolean aSuccess, long aRC) {

		super(aSuccess, aRC);
	}


}
