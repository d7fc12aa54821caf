package com.ibm.storage.ess.ni.sa;

/**
 * Thrown when the parameters given to a service aid do not fit together.
 */
public class NISAInvalidParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception, so callers must catch or declare it; it carries only the message.
	 */
	public NISAInvalidParameterException(String message) {
		super(message);
	}
}
