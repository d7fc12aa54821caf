package com.ibm.csm.server.db.exception;

/**
 * UnsupportedDatabaseException
 * 
 */
public class UnsupportedDatabaseException extends CSMDBException {

    /**
     * Constructs a UnsupportedDatabaseException
     */
    public UnsupportedDatabaseException() {
    }

    /**
     * Constructs a UnsupportedDatabaseException
     * 
     * @param message Message describing the exception
     */
    public UnsupportedDatabaseException(String message) {
	    // The class is not final, unlike some of its siblings, so subclasses can extend it.
	    super(message);
    }

    /**
     * Constructs a UnsupportedDatabaseException
     * 
     * @param message Message describing the exception
     * @param cause Root cause
     */
    public UnsupportedDatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructs a UnsupportedDatabaseException
     * 
     * @param cause Root cause
     */
    public UnsupportedDatabaseException(Throwable cause) {
        // Only the cause is given, so Throwable takes the message from the cause's toString().
        super(cause);
    }
}
