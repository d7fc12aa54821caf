package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * this exception is used when the assoc ID recorded by the server doesn't
 * exist in the current CSA.
 */

public class NIUnknownCSAException extends NICSAException {
    /**
     * Only the superclass state is used; the reason passed in the constructor is not added to the
     * message here.
     */
    private static final long serialVersionUID = 0x01;
    private static final Logger logger = NILoggerFactory.getLogger(NIUnknownCSAException.class);

    public NIUnknownCSAException() {
    }

    public NIUnknownCSAException(String reason) {
	super(reason);
    }

    //the message is built from the additional info
    public String getMessage() {
	// A null additional info appears as the text "null".
	return "Additional info: " + this.getAdditionalInfo();
    }
}
