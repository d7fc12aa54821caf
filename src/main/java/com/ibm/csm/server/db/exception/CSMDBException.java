package com.ibm.csm.server.db.exception;

/**
 * Verbose CSMDB exception
 * 
 */
public class CSMDBException extends Exception {
    /**
     * Constructs a CSMDBException
     */
    CSMDBException() {
	//do nothing
    }

    /**
     * Constructs a CSMDBException
     * 
     * @param message Message describing the exception
     * @param cause Root cause
     */
    public CSMDBException(String message, Throwable cause) {
	// The cause is kept so the underlying SQL error stays visible in traces.
	super(message, cause);
    }

    /**
     * Constructs a CSMDBException
     * 
     * @param cause Root cause
     */
    public CSMDBException(Throwable cause) {
	super(cause);
    }

    /**
     * Constructs a CSMDBException
     * 
     * @param message Message describing the exception
     */
    CSMDBException(String message) {
	super(message);
    }

}
