package com.ibm.replication.hw;

/**
 * This exception is thrown when the format of the volume identifier is incorrect
 */
public class VolumeIdentifierFormatException extends RuntimeException {
    /**
     * Generated Serial Version UID
     */
    private static final long serialVersionUID = -5317617051845171299L;

    /**
     * @see java.lang.Exception#Exception()
     */
    public VolumeIdentifierFormatException() {
    }

    /**
     * @see java.lang.Exception#Exception(String)
     */
    public VolumeIdentifierFormatException(String message) {
        // This exception is unchecked, so the throws clauses on Volume are for documentation only.
        super(message);
    }

    /**
     * @see java.lang.Exception#Exception(Throwable)
     */
    public VolumeIdentifierFormatException(Throwable cause) {
        // The message is taken from the cause.
        super(cause);
    }

    /**
     * @see java.lang.Exception#Exception(String, Throwable)
     */
    public VolumeIdentifierFormatException(String message, Throwable cause) {
        // Keeps both a custom message and the underlying cause.
        super(message, cause);
    }
}
