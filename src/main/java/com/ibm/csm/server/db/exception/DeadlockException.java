package com.ibm.csm.server.db.exception;

/**
 * Verbose DeadlockException exception
 * 
 */
public class DeadlockException extends CSMDBException {
    /**
     * Constructs a DeadlockException
     */
    public DeadlockException() {
	// There is no message or cause. The no-argument constructor of CSMDBException is
	// package-private, and this public constructor exposes it.
	super();
    }

    /**
     * Constructs a DeadlockException
     * 
     * @param message Message describing the exception
     * @param cause Root cause
     */
    public DeadlockException(String message, Throwable cause) {
	// The message and the root cause are both passed to CSMDBException unchanged.
	super(message, cause);
    }

    /**
     * Constructs a DeadlockException
     * 
     * @param cause Root cause
     */
    public DeadlockException(Throwable cause) {
	super(cause);
    }

    /**
     * Constructs a DeadlockException
     * 
     * @param message Message describing the exception
     */
    public DeadlockException(String message) {
	super(message);
    }

}
