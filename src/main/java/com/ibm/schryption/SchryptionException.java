package com.ibm.schryption;

/**
 * A text could not be enschrypted or deschrypted.
 */
public class SchryptionException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Base type of the schryption exceptions, so a caller can catch them all at once.
	 */
	public SchryptionException(String message) {
		super(message);
	}
}
