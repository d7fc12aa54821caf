package com.ibm.csm.server.db.exception;

/**
 * Verbose NoDBConnectionException exception
 * 
 * 
 */
public final class NoDBConnectionException extends CSMDBException {
    /**
     * Constructs a NoDBConnectionException
     * 
     * @param message Message describing the exception
     */
    public NoDBConnectionException(String message) {
	// Only a message is accepted, so no cause can be attached.
	super(message);
    }
}
