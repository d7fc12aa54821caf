package com.ibm.ess.api.client;

/** Exception thrown when an attempt to (re)authenticate with the ESSAPI server fails.
 */
public final class ServerAuthenticationException extends Exception {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds of this class.
	 */
	private static final long serialVersionUID = 5692574478208372213L;

	public ServerAuthenticationException() {
		super();
	}

	public ServerAuthenticationException(String message) {
		super(message);
	}

	public ServerAuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerAuthenticationException(Throwable cause) {
		super(cause);
	}
}
