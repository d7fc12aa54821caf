package com.ibm.ess.api.client;

/**
 * The ResultFormatException is thrown when the return information from a
 * command is incorrect.
 */
public final class ResultFormatException extends Exception {
	/**
     * Unique serial version identifier for serializable class. 
     */
    private static final long serialVersionUID = 813976382734016981L;
	
	/**
	 * This constructor will create the ResultFormatException object which can
	 * be thrown by any method of the API.
	 * @param message The additional information about the Exception.
	 */
	public ResultFormatException(String message) {
		// Carries only a message describing the malformed return information.
		super(message);
	}
	
	/**
     * This constructor will create the ResultFormatException object which can
     * be thrown by any method of the API.
     * @param message The additional information about the Exception.
     * @param cause   The cause of the exception.
     */
    public ResultFormatException(String message, Throwable cause) {
        // Keeps the underlying exception as the cause so its stack trace is preserved.
        super(message, cause);
    }
}
