/*
 * Signals an unexpected failure at the CA level, with no extra state beyond the additional info
 * from NICAException.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIUnknownCAException extends NICAException {

    private static final Logger logger = NILoggerFactory
            .getLogger(NIUnknownCAException.class);

    private static final long serialVersionUID = 1L;

    public NIUnknownCAException() {

    }

    public NIUnknownCAException(String additionalInfoIn) {
        super(additionalInfoIn);
    }

    /**
     * The message is only the additional info behind an "Additional info:" label.
     */
    public String getMessage() {
        String msg = new StringBuffer().append("Additional info:")
                .append(" ").append(getAdditionalInfo()).toString();

        return (msg);
    }
}
