package com.ibm.ess.api.sense;

/**
 * Custom exception if an unknown ECKD sense data format is encountered
 */
public final class UnknownSenseFormatException extends Exception {

    /**
     * Keep this value fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 5306278211165741949L;

    /**
     * Constructs an instance of <code>UnknownSenseFormatException</code>
     * with no details.
     */
    public UnknownSenseFormatException() {
        // Leaves the message null; use the other constructor to report which format was seen.
        super();
    }

    /**
     * Constructs an instance of <code>UnknownSenseFormatException</code>
     * that contains the specified detail message.
     * 
     * @param message exception message
     */
    public UnknownSenseFormatException(String message) {
        super(message);
    }

}
