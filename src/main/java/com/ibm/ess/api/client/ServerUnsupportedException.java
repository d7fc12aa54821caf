package com.ibm.ess.api.client;

/** Exception thrown when the ESSAPI server is not supported by this client.
 */
public final class ServerUnsupportedException extends Exception {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds of this class.
	 */
	private static final long serialVersionUID = 5008702999742418614L;

	public ServerUnsupportedException() {
		super();
	}

	public ServerUnsupportedException(String message) {
		super(message);
	}

	public ServerUnsupportedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerUnsupportedException(Throwable cause) {
		super(cause);
	}
}
