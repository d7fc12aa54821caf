/*
 * Signals a server operation that timed out, adding nothing to the completion status and
 * additional info that NIServerException keeps.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NITimeoutServerException extends NIServerException {
    private static final Logger logger = NILoggerFactory
            .getLogger(NITimeoutServerException.class);

    private static final long serialVersionUID = 1L;

    public NITimeoutServerException(int completionStatusIn) {
        super(completionStatusIn);
    }

    public NITimeoutServerException(int completionStatusIn,
            String additionalInfoIn) {
        super(completionStatusIn, additionalInfoIn);
    }

    /**
     * Produces the same two-line status and info text as the base class.
     */
    public String getMessage() {
        String msg = new StringBuffer().append(COMPLETION_STATUS_LABEL)
                .append(getCompletionStatus()).append("\n")
                .append(ADDITIONAL_INFO_LABEL).append(" ")
                .append(getAdditionalInfo()).toString();

        return (msg);
    }
}
