/*
 * A checked exception that the CommandThreadPool constructor throws on null arguments or a failed
 * method lookup.
 */
package com.ibm.csm.server.hw;

public class CommandThreadPoolCreationException extends Exception {
	public CommandThreadPoolCreationException() {
		super();
	}

	public CommandThreadPoolCreationException(String errorMessage) {
		super(errorMessage);
	}
}
