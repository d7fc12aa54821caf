/*
 * Signals a failed query at the CA level, with an optional integer return code next to the
 * additional info from NICAException.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIQueryFailureCAException extends NICAException {

    private static final Logger logger = NILoggerFactory
            .getLogger(NIUnknownCAException.class);

    private static final long serialVersionUID = 1L;

    /**
     * Only the two-argument constructor sets this, so the other constructors leave getCode
     * returning 0.
     */
    private int returnCode;

    public NIQueryFailureCAException() {

    }

    public NIQueryFailureCAException(String additionalInfoIn) {
        super(additionalInfoIn);
    }

    public NIQueryFailureCAException(String additionalInfoIn, int rCode) {
        super(additionalInfoIn);
        returnCode = rCode;
    }

    /**
     * The message holds only the additional info; the return code is read through getCode.
     */
    public String getMessage() {
        String msg = new StringBuffer().append("Additional info:")
                .append(" ").append(getAdditionalInfo()).toString();

        return (msg);
    }

    public int getCode() {
        return returnCode;
    }
}
