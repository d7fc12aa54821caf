/*
 * Reports that a named resource was not found on the server, keeping its NIResourceID with the
 * completion status and info from NIServerException. The message prints the status, the resource
 * and the info on separate lines.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIResourceNotFoundServerException extends NIServerException {

    private static final Logger logger = NILoggerFactory
            .getLogger(NIResourceNotFoundServerException.class);

    private static final long serialVersionUID = 1L;

    /**
     * Set by both constructors and returned as given by getResourceID.
     */
    private NIResourceID resourceNotFound;

    private static final String RESOURCE_LABEL = "Resource:";

    public NIResourceNotFoundServerException(int completionStatusIn,
            NIResourceID resourceSpecifiedIn) {
        super(completionStatusIn);
        resourceNotFound = resourceSpecifiedIn;
    }

    public NIResourceNotFoundServerException(int completionStatusIn,
            NIResourceID resourceSpecifiedIn, String additionalInfoIn) {
        super(completionStatusIn, additionalInfoIn);
        resourceNotFound = resourceSpecifiedIn;
    }

    public NIResourceID getResourceID() {
        return resourceNotFound;
    }

    /**
     * toString is called on the resource directly, so a resource ID must have been given; the
     * result is the status, a "Resource:" line, the resource text, then the additional info.
     */
    public String getMessage() {
        String msg = new StringBuffer().append(COMPLETION_STATUS_LABEL)
                .append(getCompletionStatus()).append("\n")
                .append(RESOURCE_LABEL).append("\n")
                .append(resourceNotFound.toString()).append("\n")
                .append(ADDITIONAL_INFO_LABEL).append(" ")
                .append(getAdditionalInfo()).toString();

        return (msg);
    }
}
