/*
 * Exception carrying a server completion status and optional additional info, with a message that
 * joins the two.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIUnknownServerException extends NIServerException {
    private static final Logger logger = NILoggerFactory.getLogger(NIUnknownServerException.class);
    private static final long serialVersionUID = 0x01;

    public NIUnknownServerException(int complStatus) {
	super(complStatus);
    }

    public NIUnknownServerException(int complStatus, String additionalInfo) {
	super(complStatus, additionalInfo);
    }
    
    //the message is built from the completion status and the additional info
    public String getMessage() {
	// For example, status 4 with info "x" gives "completionStatus = 4", a line break, then
	// "Additional info: x"; with no info the tail reads "Additional info: null".
	return "completionStatus = " + this.getCompletionStatus() + "\nAdditional info:" + " " +  this.getAdditionalInfo();
    }
}
