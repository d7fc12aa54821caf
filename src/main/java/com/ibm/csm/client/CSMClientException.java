package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;

/**
 * The CSMException are errors that happen in the client and are unable to be
 * resolved without the user of the client taking some sort of action.
 */
public final class CSMClientException extends CSMException {

    /**
     * The constant used to signify that an error occurred when trying to start the client connection
     * to the CSM Server.
     */
    public static final int START_CONNECTION_ERROR = 0;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_START_CONNECTION_ERROR = "Cannot connect to the CSM Server.";
    /**
     * The constant used to signify that an error occurred when trying to send the CSM Server
     * authentication information.
     */
    public static final int UNABLE_SEND_AUTH_INFO = 1;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_UNABLE_SEND_AUTH_INFO = "Unable to send authentication information to CSM Server.";
    /**
     * The constant used to signify that an error occurred when trying to authenticate with the CSM
     * Server.
     */
    public static final int AUTHENTICATION_ERROR = 2;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_AUTHENTICATION_ERROR = "There was an error while trying to authenticate with the CSM Server.";
    /**
     * The constant used to signify that an error occurred when trying to find a class.
     */
    public static final int CLASS_NOT_FOUND = 3;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_CLASS_NOT_FOUND = "Unable to find the correct class.";
    /**
     * The constant used to signify that an error occurred when trying to wait for a response from
     * the server.
     */
    public static final int COMMAND_TIMEOUT = 4;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_COMMAND_TIMEOUT = "The CSM Client has timed out waiting for a response from the server.";
    /**
     * The constant used to signify that the client had an internal error and was not able to
     * recover.
     */
    public static final int INTERNAL_ERROR = 5;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_INTERNAL_ERROR = "The CSM Client had an internal error and was not able to recover.";
    /**
     * The constant used to signify that this client is not connected to the server but is still
     * being used.
     */
    public static final int NOT_CONNECTED_TO_SERVER = 6;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_NOT_CONNECTED_TO_SERVER = "The CSM Client is not connected to the server and is unable to process any requests at this time.";
    /**
     * The constant used to signify that this client has been shutdown.
     */
    public static final int CLIENT_SHUTDOWN = 7;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_CLIENT_SHUTDOWN = "The CSM Client has been shutdown and is no longer able to service requests.";
    /**
     * The constant used to signify that this client lost connection with the server after a
     * successful connection and is not able to be used anymore.
     */
    public static final int CONNECTION_LOST_WITH_SERVER = 8;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_CONNECTION_LOST_WITH_SERVER = "The CSM Client has lost connection with the server.";
    /**
     * The constant used to signify that the client had a different set of commands and/or
     * parameters automatically loaded for it than the server has and will not be able to continue.
     */
    public static final int SERVER_CLIENT_VERSION_MISMATCH = 9;
    /**
     * The message that is returned when this type of error occurs.
     */
    private static final String MSG_SERVER_CLIENT_VERSION_MISMATCH = "The CSM Client has different version objects than what the server has so will not be able to continue.";
    /**
     * The type code associated with the error.
     */
    private final int type;

    /**
     * Constructs the CSMClientException with an unknown cause and the error type code.
     * 
     * @param type The error type, must be in range [0, 9].
     */
    public CSMClientException(final int type) {
        // Delegates with a null cause, so getCause returns null.
        this(type, null);
    }

    /**
     * Constructs the CSMClientException with the given cause and the error type code.
     * 
     * @param type The error type, must be in range [0, 9].
     * @param cause The cause of the error.
     */
    public CSMClientException(final int type, final Throwable cause) {
        // The cause goes to the superclass before validation, so a bad type still throws
        // IllegalArgumentException and the cause is lost with the instance.
        super(cause);
        // Only the ten defined codes are accepted, so type is always one of 0 to 9 once
        // construction succeeds.
        switch (type) {
            case START_CONNECTION_ERROR:
            case UNABLE_SEND_AUTH_INFO:
            case AUTHENTICATION_ERROR:
            case CLASS_NOT_FOUND:
            case COMMAND_TIMEOUT:
            case INTERNAL_ERROR:
            case NOT_CONNECTED_TO_SERVER:
            case CLIENT_SHUTDOWN:
            case CONNECTION_LOST_WITH_SERVER:
            case SERVER_CLIENT_VERSION_MISMATCH:
                this.type = type;
                break;
            default:
                // Adding a new error code means adding it here and in getMessage, otherwise the
                // constructor rejects it.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the error type for this CSM Client exception instance.
     * 
     * @return The error type code, value in the range [0, 9].
     */
    public int getType() {
        return type;
    }

    /**
     * Gets a description for the error. The description can be used for debugging or logging.
     * 
     * @return A description for the error.
     */
    public String getMessage() {
        // The message comes from the type code alone; any message or cause text never shows here.
        switch (type) {
            case START_CONNECTION_ERROR:
                return MSG_START_CONNECTION_ERROR;
            case UNABLE_SEND_AUTH_INFO:
                return MSG_UNABLE_SEND_AUTH_INFO;
            case AUTHENTICATION_ERROR:
                return MSG_AUTHENTICATION_ERROR;
            case CLASS_NOT_FOUND:
                return MSG_CLASS_NOT_FOUND;
            case COMMAND_TIMEOUT:
                return MSG_COMMAND_TIMEOUT;
            case INTERNAL_ERROR:
                return MSG_INTERNAL_ERROR;
            case NOT_CONNECTED_TO_SERVER:
                return MSG_NOT_CONNECTED_TO_SERVER;
            case CLIENT_SHUTDOWN:
                return MSG_CLIENT_SHUTDOWN;
            case CONNECTION_LOST_WITH_SERVER:
                return MSG_CONNECTION_LOST_WITH_SERVER;
            case SERVER_CLIENT_VERSION_MISMATCH:
                return MSG_SERVER_CLIENT_VERSION_MISMATCH;
            default:
                // Not reachable through the constructors, which reject unknown codes.
                return new StringBuffer("Unknown error with type ").append(type).toString();
        }
    }
}
