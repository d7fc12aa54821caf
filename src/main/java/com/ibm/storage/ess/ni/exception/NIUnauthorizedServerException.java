/*
 * Reports an unauthorized server request with a failure code, from 0 to 3, beside the completion
 * status and additional info from NIServerException. Constructors without a code default to
 * COMMAND_NOT_AUTHORIZED, and codes out of range become FAILURE_UNKNOWN.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIUnauthorizedServerException extends NIServerException {

    private static final Logger logger = NILoggerFactory
            .getLogger(NIUnauthorizedServerException.class);

    private static final long serialVersionUID = 1L;

    /**
     * Failure codes returned by getCode and appended to the message.
     */
    public static final int FAILURE_UNKNOWN = 0;
    public static final int COMMAND_NOT_AUTHORIZED = 1;
    public static final int PASSWORD_EXPIRED = 2;
    public static final int NEW_ACCOUNT_PWD_EXPIRED = 3;

    /**
     * Bounds of the accepted codes; FAILURE_UNKNOWN lies below them and is only the fallback.
     */
    private static final int MIN_FAILURE_CODE = 1;
    private static final int MAX_FAILURE_CODE = 3;

    private int failureCode; // The default value is 0

    /**
     * Defaults the code to COMMAND_NOT_AUTHORIZED, so getCode returns 1.
     */
    public NIUnauthorizedServerException(int completionStatusIn) {
        this(completionStatusIn, COMMAND_NOT_AUTHORIZED);
    }

    public NIUnauthorizedServerException(int completionStatusIn,
            String additionalInfoIn) {
        this(completionStatusIn, COMMAND_NOT_AUTHORIZED, additionalInfoIn);
    }

    public NIUnauthorizedServerException(int completionStatusIn, int codeIn) {
        super(completionStatusIn);

        // Any code outside 1 to 3 is stored as FAILURE_UNKNOWN, so 7 or 0 both give 0.
        if ((codeIn >= MIN_FAILURE_CODE) && (codeIn <= MAX_FAILURE_CODE)) {
            failureCode = codeIn;
        } else {
            failureCode = FAILURE_UNKNOWN;
        }
    }

    public NIUnauthorizedServerException(int completionStatusIn, int codeIn,
            String additionalInfoIn) {
        super(completionStatusIn, additionalInfoIn);

        if ((codeIn >= MIN_FAILURE_CODE) && (codeIn <= MAX_FAILURE_CODE)) {
            failureCode = codeIn;
        } else {
            failureCode = FAILURE_UNKNOWN;
        }
    }

    // This method is overridden
    public String getMessage() {
        // Status 2, info "x" and code 2 give "completionStatus = 2", a newline, then "Additional
        // info: x, and failure code is 2".
        String msg = new StringBuffer().append(COMPLETION_STATUS_LABEL)
                .append(getCompletionStatus()).append("\n")
                .append(ADDITIONAL_INFO_LABEL).append(" ")
                .append(getAdditionalInfo()).append(", and failure code is ")
                .append(failureCode).toString();
        return (msg);
    }

    public int getCode() {
        return (failureCode);
    }
}
