package com.ibm.csm.common.security;

/**
 * Thrown when the current user lacks the permission a request needs, or no user is known.
 */
public class CSMSecurityException extends SecurityException {

    private static final long serialVersionUID = 1L;

    /**
     * It is a SecurityException and so unchecked, which means callers need not declare it.
     */
    public CSMSecurityException(String message) {
        super(message);
    }
}
