package com.ibm.schryption;

/**
 * A byte left the 7-bit range while it went through the Schryptor.
 */
public class MalformedByteException extends SchryptionException {
	private static final long serialVersionUID = 1L;

	/**
	 * Thrown for a text byte above 127, and when the Schryptor meets a value outside 0..127.
	 */
	public MalformedByteException(String message) {
		super(message);
	}
}
