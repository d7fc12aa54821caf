/*
 * Carries only the success flag and error code that its constructor passes to the NIResultImpl
 * superclass, adding no fields or behavior of its own beyond declaring the NIPEPackageResult type
 * for callers.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIPEPackageResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * This class returns requisite information from an NI PE
 * package install/load/activate request.
 * 
 */
public class NIPEPackageResultImpl extends NIResultImpl implements NIPEPackageResult, NIResult {
	
	private final static Logger logger = NILoggerFactory.getLogger(NIPEPackageResultImpl.class);
	/**
	 * Fixed serialization version, so serialized instances stay readable as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public NIPEPackageResultImpl(boolean isSuccessful, int errorCode) {
		super(isSuccessful, errorCode);
	}
	
}
