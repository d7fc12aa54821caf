/*
 * Signals a failed query at the CSA level, with no extra state beyond the additional info that
 * NICSAException keeps.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIQueryFailureCSAException extends NICSAException {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = NILoggerFactory
            .getLogger(NIQueryFailureCSAException.class);

    public NIQueryFailureCSAException() {

    }

    public NIQueryFailureCSAException(String additionalInfoIn) {
        super(additionalInfoIn);
    }

    /**
     * The message is the additional info behind an "Additional info:" label.
     */
    public String getMessage() {
        String msg = new StringBuffer().append("Additional info:")
                .append(" ").append(getAdditionalInfo()).toString();

        return (msg);
    }
}
