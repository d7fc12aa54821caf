package com.ibm.csm.common.serializable;

/**
 * An object could not be written in its serialized (XML) form.
 */
public class SerializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public SerializeException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so the underlying failure shows in the stack trace.
	 */
	public SerializeException(String message, Throwable cause) {
		super(message, cause);
	}
}
