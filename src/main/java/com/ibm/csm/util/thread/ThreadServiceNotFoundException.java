/*
 * Checked exception that getThreadService throws when no ThreadService is registered under the
 * normalized component key, so callers must catch or declare it.
 */
package com.ibm.csm.util.thread;

/**
 * Thrown when the ThreadService could not be found.
 */
public final class ThreadServiceNotFoundException extends Exception {

	public ThreadServiceNotFoundException() {
		super();
	}

	public ThreadServiceNotFoundException(String message) {
		super(message);
	}

	public ThreadServiceNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Throwable derives the message from the cause's toString when the cause is non-null.
	 */
	public ThreadServiceNotFoundException(Throwable cause) {
		super(cause);
	}

}
