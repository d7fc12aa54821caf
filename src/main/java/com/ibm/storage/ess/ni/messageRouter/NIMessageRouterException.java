package com.ibm.storage.ess.ni.messageRouter;

/**
 * A message router failure, with the router's error value (one of the
 * NIMessageRouterReturnStatus codes; MR_ERROR when only a message is given).
 */
public class NIMessageRouterException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorValue;

    /**
     * Uses MR_ERROR as the error value, so getMRErrorValue always returns a router code.
     */
    public NIMessageRouterException(String message) {
        this(NIMessageRouterReturnStatus.MR_ERROR, message);
    }

    public NIMessageRouterException(int errorValue) {
        // Builds a generic message from the code, e.g. code -6 gives "Message router error -6".
        this(errorValue, "Message router error " + errorValue);
    }

    public NIMessageRouterException(int errorValue, String message) {
        super(message);
        this.errorValue = errorValue;
    }

    public int getMRErrorValue() {
        return errorValue;
    }

    public String getMRErrorMessage() {
        return getMessage();
    }
}
