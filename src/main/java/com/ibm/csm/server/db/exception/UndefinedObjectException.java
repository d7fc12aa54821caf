package com.ibm.csm.server.db.exception;

/**
 * Verbose UndefinedObjectException exception
 * 
 * 
 */
public final class UndefinedObjectException extends CSMDBException {

    /**
     * Constructs an UndefinedObjectException
     */
    public UndefinedObjectException() {
	    //do nothing
    }

    /**
     * Constructs an UndefinedObjectException
     * 
     * @param message Message describing the exception
     * @param cause Root cause
     */
    public UndefinedObjectException(String message, Throwable cause) {
	    // The message and the root cause are both passed to CSMDBException unchanged. The class is
	    // final, so it has no subtypes.
	    super(message, cause);
    }

    /**
     * Constructs an UndefinedObjectException
     * 
     * @param cause Root cause
     */
    public UndefinedObjectException(Throwable cause) {
	    super(cause);
    }

    /**
     * Constructs an UndefinedObjectException
     * 
     * @param message Message describing the exception
     */
    public UndefinedObjectException(String message) {
	    super(message);
    }
}
