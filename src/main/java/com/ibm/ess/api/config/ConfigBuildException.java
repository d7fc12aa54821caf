/*
 * Checked exception for configuration build failures, optionally carrying a message describing the
 * cause.
 */
package com.ibm.ess.api.config;

public class ConfigBuildException extends Exception {
	
	private static final long serialVersionUID = -6289928790210109172L;

	public ConfigBuildException() {

	}

	public ConfigBuildException(String msg) {
	    super(msg);
	}

}
