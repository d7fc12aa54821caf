package com.ibm.csm.server.hw.ess.db;

/**
 * Checked exception that carries an optional message about an ESS path update.
 */
public class ESSPathUpdateException extends Exception {
	public ESSPathUpdateException() {}
	public ESSPathUpdateException(String message) {super(message);}
}
