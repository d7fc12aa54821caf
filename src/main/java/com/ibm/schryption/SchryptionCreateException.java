package com.ibm.schryption;

/**
 * The key given to Schryption cannot be used.
 */
public class SchryptionCreateException extends SchryptionException {
	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by the Schryption constructors for a null key or an unsupported charset.
	 */
	public SchryptionCreateException(String message) {
		super(message);
	}
}
