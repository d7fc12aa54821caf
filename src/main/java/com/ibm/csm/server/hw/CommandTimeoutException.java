package com.ibm.csm.server.hw;

/**
 * CommandTimeoutException handles commands that have timed out.
 *
 */
public class CommandTimeoutException extends HardwareException {

	/**
	 * Constructor.
	 */
	public CommandTimeoutException() {
		// Carries no message; the two-string form passes its message strings to HardwareException.
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param ignorableErrorMsgs
	 * @param message
	 */
	public CommandTimeoutException(String ignorableErrorMsgs, String message) {
		super(ignorableErrorMsgs, message);
	}
}
