package com.ibm.storage.ess.ni.jni.ci;

/**
 * This class provides an indication of a NICI error.
 *
 * @see NICIConstants
 */

public class NICIConnectionException extends NICIException {


    /**
     * Int to indicate a successful request.
     */
    public static final int SUCCESSFUL = 0;
    /**
     * Int to indicate a failed request.
     */
    public static final int FAILED = 1;

    /**
     * Indicates that the CI is not initialized.
     */
    public static final int NOT_INITIALIZED = 2;

    /**
     * Indicates that this component id is invalid.
     */
    public static final int INVALID_COMPONENT_ID = 3;

    /**
     * Indicates that the data size is invalid.
     */
    public static final int INVALID_DATA_SIZE = 4;

    /**
     * Indicates that the request is invalid.
     */
    public static final int INVALID_REQUEST_SIZE = 5;

    /**
     * Indicates that the buffer for the request is invalid.
     */
    public static final int INVALID_BUFFER = 6;

    /**
     * Int to indicate that the callback is invalid.
     */
    public static final int INVALID_CALLBACK = 7;

    /**
     * Indicates that the buffer size requested could not be allocated by the CI.
     */
    public static final int OUT_OF_MEMORY = 9999;


    private static final long serialVersionUID = 1L;


    /**
     * Constructs an NICIConnectionException, based on the specified int.
     * This exception should only be instantiated by C methods called within
     * the NICIClineInt class.
     * @param conn_error the type for this exception
     */
    public NICIConnectionException(int conn_error) {
        // type is inherited from NICIException and holds one of the codes above; values with no
        // constant are still accepted.
        type = conn_error;
    }

    /**
     * Prints an error message corresponding to the type of this
     * NICIConnectionException.
     *
     * @see Throwable#printStackTrace
     */
    public void printStackTrace() {
        super.printStackTrace();
        // Only OUT_OF_MEMORY gets its own text; any other code prints its number so that values
        // outside the list stay visible.
        switch (type) {
            case OUT_OF_MEMORY:
                System.err.println(" NICIConnectionException Out of Memory Error ");
                break;
            default:
                System.err.println(" NICIConnectionException : code = " + type);
        }
    }
}
