package com.ibm.replication.hw;

/**
 * This exception is thrown when the IO Group Name has an incorrect format
 */
public class IOGroupNameFormatException extends RuntimeException {
    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -930539054111693793L;

    /**
     * @see java.lang.Exception#Exception(String)
     */
    public IOGroupNameFormatException(String message) {
        // This exception is unchecked, so callers are not forced to catch it.
        super(message);
    }

    /**
     * @see java.lang.Exception#Exception(String, Throwable)
     */
    public IOGroupNameFormatException(String message, Throwable cause) {
        // Keeps the parse failure as the cause, as in Volume.legacyGetIOGroupIDFromName.
        super(message, cause);
    }
}
