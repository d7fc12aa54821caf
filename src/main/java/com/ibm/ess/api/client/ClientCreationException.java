/*
 * Checked exception raised when a client cannot be created.
 */
package com.ibm.ess.api.client;

public class ClientCreationException extends Exception {

	public ClientCreationException() {
		super();

	}

	public ClientCreationException(String message) {
		super(message);

	}

}
