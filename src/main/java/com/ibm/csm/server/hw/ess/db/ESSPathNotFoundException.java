package com.ibm.csm.server.hw.ess.db;

/**
 * Checked exception that carries an optional message about an ESS path.
 */
public class ESSPathNotFoundException extends Exception {
	public ESSPathNotFoundException() {}
	public ESSPathNotFoundException(String message) {super(message);}
}
