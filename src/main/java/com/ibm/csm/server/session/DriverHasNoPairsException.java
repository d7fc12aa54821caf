package com.ibm.csm.server.session;

import com.ibm.csm.server.session.driver.DriverException;

/**
 * Indicates that a driver has no pairs
 * 
 */

public class DriverHasNoPairsException extends DriverException {

	/**
	 * Creates the exception with no message key and no arguments.
	 */
	public DriverHasNoPairsException() {
		this(null, null);

	}

	public DriverHasNoPairsException(String msgKey, String[] args) {
		super(msgKey, args);

	}

}
