/*
 * Checked exception for refused access, whose message is either the caller's text or the class
 * name.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIUnauthorizedAccessException extends Exception {
    private static final long serialVersionUID = 1L;

    private static final String CLASS_NAME = "NIUnauthorizedAccessException";

    private static final Logger logger = NILoggerFactory
            .getLogger(NIUnauthorizedAccessException.class);

    public NIUnauthorizedAccessException(String pMsg) {
        super(pMsg);
    }

    /**
     * With no text supplied, the message is the class name itself.
     */
    public NIUnauthorizedAccessException() {
        super(CLASS_NAME);
    }
}
