/*
 * Base server-side exception that records whether the failed operation completed, as a status from
 * 0 to 2, plus an optional free-text note. Subclasses use its protected labels and
 * getAdditionalInfo to build their own messages.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIServerException extends Exception implements Serializable {

    private static final Logger logger = NILoggerFactory
            .getLogger(NIServerException.class);

    public static final int COMPLETED_MAYBE = 0;

    public static final int COMPLETED_YES = 1;

    public static final int COMPLETED_NO = 2;

    /**
     * Stays COMPLETED_MAYBE unless a constructor receives a value in range.
     */
    private int completionStatus = COMPLETED_MAYBE;

    private static final int MIN_COMPLETION = 0;

    private static final int MAX_COMPLETION = 2;

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so the one-argument constructor leaves getAdditionalInfo returning "" rather
     * than null.
     */
    private String strErrorMsg = "";

    protected static final String ADDITIONAL_INFO_LABEL = "Additional info:";

    protected static final String COMPLETION_STATUS_LABEL = "completionStatus = ";

    protected static final String EXCEPTION_LABEL = "Exception:";

    public NIServerException(int completionStatusIn) {
        // Out-of-range values fall back to COMPLETED_MAYBE, so 5 or -1 both give 0.
        if ((completionStatusIn >= MIN_COMPLETION)
                && (completionStatusIn <= MAX_COMPLETION)) {
            completionStatus = completionStatusIn;
        } else {
            completionStatus = COMPLETED_MAYBE;
        }
    }

    public NIServerException(int completionStatusIn, String additionalInfoIn) {
        if ((completionStatusIn >= MIN_COMPLETION)
                && (completionStatusIn <= MAX_COMPLETION)) {
            completionStatus = completionStatusIn;
        } else {
            completionStatus = COMPLETED_MAYBE;
        }

        // Stored as given, so a null note is returned as null and printed as "null" in the
        // message.
        strErrorMsg = additionalInfoIn;
    }

    public int getCompletionStatus() {
        return completionStatus;
    }

    /**
     * Status 1 with note "x" gives "completionStatus = 1", a newline, then "Additional info: x".
     */
    public String getMessage() {
        String msg = new StringBuffer().append(COMPLETION_STATUS_LABEL)
                .append(getCompletionStatus()).append("\n")
                .append(ADDITIONAL_INFO_LABEL).append(" ")
                .append(getAdditionalInfo()).toString();

        return (msg);
    }

    public String getAdditionalInfo() {
        return (strErrorMsg);
    }
}
