/*
 * Reports a server that cannot be reached, always with COMPLETED_NO, plus a reason code and the
 * name of the storage server involved. Constructors that take a reason code fold it, and any extra
 * text, into the additional info string passed to NIServerException. throwSubException then turns
 * the two storage-server reasons into their own exception types.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIUnavailableServerException extends NIServerException implements
        Serializable {

    /**
     * Reason codes; REASON_UNKNOWN is what the constructors without a code leave in reasonCode.
     */
    public static final int REASON_UNKNOWN = -1;

    public static final int REASON_MAX_CLIENTS = 1;

    public static final int REASON_REFUSED = 2;

    public static final int REASON_DISCONNECTED = 3;

    public static final int REASON_STORAGE_SERVER_UNAVAILABLE = 4;

    public static final int REASON_STORAGE_SERVER_UNKNOWN = 5;

    public static final int REASON_STORAGE_SERVER_AGENT_SHUTDOWN = 6;

    public static final int REASON_STORAGE_SERVER_FENCED = 7;

    public static final int REASON_MAX_NUMBER_OF_OUTSTANDING_COMMANDS_EXCEEDED = 8;

    private static final Logger logger = NILoggerFactory
            .getLogger(NIUnavailableServerException.class);

    private static final long serialVersionUID = 1L;

    private static final String CLASS_NAME = "NIUnavailableServerException";

    private static final String REASON_LABEL = "Reason Code:";

    /**
     * Hides the inherited label, so text built in this class reads "Additional Info:", while the
     * inherited getMessage still prints "Additional info:".
     */
    private static final String ADDITIONAL_INFO_LABEL = "Additional Info:";

    /**
     * Only the integer-taking constructors set this; the others leave REASON_UNKNOWN.
     */
    private int reasonCode = REASON_UNKNOWN;

    /**
     * Null until set by a constructor or the setter; getUnavailableESSServerName turns null into
     * an empty string.
     */
    private String unavailableESSServerName = null;

    /**
     * Each constructor passes COMPLETED_NO, so getCompletionStatus is always 2 for this type.
     */
    public NIUnavailableServerException() {
        super(COMPLETED_NO, CLASS_NAME);
    }

    /**
     * For code 4 the additional info becomes "NIUnavailableServerException Reason Code: 4", and
     * the inherited getMessage puts "completionStatus = 2" and "Additional info: " in front of it.
     */
    public NIUnavailableServerException(int reasonCodeIn) {
        super(COMPLETED_NO, new StringBuffer().append(CLASS_NAME).append(" ")
                .append(REASON_LABEL).append(" ").append(reasonCodeIn)
                .toString());
        reasonCode = reasonCodeIn;
    }

    public NIUnavailableServerException(String pMsg) {
        super(COMPLETED_NO, pMsg);
    }

    public NIUnavailableServerException(String pMsg, String pName) {
        super(COMPLETED_NO, pMsg);
        this.unavailableESSServerName = pName;
    }

    /**
     * The reason and the caller's text are joined with a newline; StringBuffer appends a null text
     * as "null".
     */
    public NIUnavailableServerException(int reasonCodeIn, String additionalInfoIn) {
        super(COMPLETED_NO, new StringBuffer().append(CLASS_NAME).append(" ")
                .append(REASON_LABEL).append(" ").append(reasonCodeIn)
                .append("\n").append(ADDITIONAL_INFO_LABEL).append(" ")
                .append(additionalInfoIn).toString());
        reasonCode = reasonCodeIn;
    }

    public NIUnavailableServerException(int reasonCodeIn,
            String additionalInfoIn, String pName) {
        super(COMPLETED_NO, new StringBuffer().append(CLASS_NAME).append(" ")
                .append(REASON_LABEL).append(" ").append(reasonCodeIn)
                .append("\n").append(ADDITIONAL_INFO_LABEL).append(" ")
                .append(additionalInfoIn).toString());
        reasonCode = reasonCodeIn;
        this.unavailableESSServerName = pName;
    }

    // Rethrows as the more specific exception for storage-server reasons
    public void throwSubException()
            throws NIUnavailableStorageServerException,
            NIUnknownStorageServerException {
        // Only reasons 4 and 5 throw; any other code returns normally, so the caller still has to
        // throw this exception itself. The new exception receives this one's full getMessage text
        // and the stored server name, which may be null.
        switch (reasonCode) {
        case REASON_STORAGE_SERVER_UNAVAILABLE: {
            throw new NIUnavailableStorageServerException(reasonCode,
                    this.getMessage(), this.unavailableESSServerName);
        }
        case REASON_STORAGE_SERVER_UNKNOWN: {
            throw new NIUnknownStorageServerException(reasonCode,
                    this.getMessage(), this.unavailableESSServerName);
        }
        default: {
            break;
        }
        }
    }

    public String getUnavailableESSServerName() {
        // Returns an empty string in place of null, so callers can use the result without a null
        // check.
        if (unavailableESSServerName == null) {
            return new String();
        }
        return unavailableESSServerName;
    }

    /**
     * Accepts null, which the getter then reports as an empty string.
     */
    public void setUnavailableESSServerName(String unavailableESSServerName) {
        this.unavailableESSServerName = unavailableESSServerName;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
