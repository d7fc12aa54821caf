package com.ibm.csm.server.db.exception;

/**
 * Verbose DuplicateKeyException exception
 * 
 */
public class DuplicateKeyException extends CSMDBException {
    /**
     * Constructs a DuplicateKeyException
     */
    DuplicateKeyException() {
    }

    /**
     * Constructs a DuplicateKeyException
     * 
     * @param message Message describing the exception
     * @param cause Root cause
     */
    public DuplicateKeyException(String message, Throwable cause) {
	// The message and the root cause are both passed to CSMDBException unchanged. Only this
	// package can create an instance with no message.
	super(message, cause);
    }

    /**
     * Constructs a DuplicateKeyException
     * 
     * @param cause Root cause
     */
    public DuplicateKeyException(Throwable cause) {
	super(cause);
    }

    /**
     * Constructs a DuplicateKeyException
     * 
     * @param message Message describing the exception
     */
    DuplicateKeyException(String message) {
	super(message);
    }

}
