package com.ibm.csm.util;

/**
 * Create an exception when the specified information is illegal.
 */
public class IllegalFormatException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Create an exception with a specified message.
     *
     * @param message
     */
    public IllegalFormatException(final String message) {
        // Unchecked, so callers are not forced to declare or catch it.
        super(message);
    }

    /**
     * Create an exception with a cause.
     *
     * @param cause
     */
    public IllegalFormatException(final Throwable cause) {
        // The message is derived from the cause, as with RuntimeException.
        super(cause);
    }

    /**
     * Create an exception with a specified message and cause.
     *
     * @param message the detail message
     * @param cause the cause. (A <tt>null</tt> value is permitted,
     *        and indicates that the cause is nonexistent or unknown.)
     */
    public IllegalFormatException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
