package com.ibm.csm.server.db.exception;

/**
 * Verbose DuplicateObjectException exception
 * 
 * 
 */
public final class DuplicateObjectException extends CSMDBException {

    /**
     * Constructs a DuplicateObjectException
     */
    public DuplicateObjectException() {
    }

    /**
     * Constructs a DuplicateObjectException
     * 
     * @param message Message describing the exception
     * @param cause Root cause
     */
    public DuplicateObjectException(String message, Throwable cause) {
	// The class is final, and all four constructors pass their arguments to CSMDBException.
	super(message, cause);
    }

    /**
     * Constructs a DuplicateObjectException
     * 
     * @param cause Root cause
     */
    public DuplicateObjectException(Throwable cause) {
	super(cause);
    }

    /**
     * Constructs a DuplicateObjectException
     * 
     * @param message Message describing the exception
     */
    public DuplicateObjectException(String message) {
	super(message);
    }
}
