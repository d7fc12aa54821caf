/*
 * Reports an invalid parameter as a server-side failure, adding the offending object and a
 * mismatch flag to the completion status and additional info that NIServerException keeps.
 * getMessage joins all of them on one line, separated by commas.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIParameterInvalidServerException extends NIServerException {
    private static final Logger logger = NILoggerFactory
            .getLogger(NIParameterInvalidServerException.class);

    private static final long serialVersionUID = 1L;

    private Object parameter = null;

    private static final String PARAMETER_CLASS_LABEL = "parameterClass = ";

    /**
     * Set only through the three-argument boolean constructor; the other two constructors leave it
     * false.
     */
    private boolean isLSSMisMatch = false;

    public NIParameterInvalidServerException(int completionStatusIn,
            Object parameterIn) {
        this(completionStatusIn, parameterIn, false);
    }

    public NIParameterInvalidServerException(int completionStatusIn,
            Object parameterIn, boolean isLSSMisMatchIn) {
        super(completionStatusIn);
        parameter = parameterIn;
        isLSSMisMatch = isLSSMisMatchIn;
    }

    /**
     * This form takes additional info but has no mismatch argument, so isLSSMisMatch stays false.
     */
    public NIParameterInvalidServerException(int completionStatusIn,
            Object parameterIn, String additionalInfoIn) {
        super(completionStatusIn, additionalInfoIn);
        parameter = parameterIn;
    }

    public Object getParameter() {
        return parameter;
    }

    /**
     * A null parameter prints as "null" instead of failing, so status 2 with no parameter gives
     * "completionStatus = 2, parameterClass = null, Additional info: " followed by the info.
     */
    public String getMessage() {
        String msg = new StringBuffer()
                .append(COMPLETION_STATUS_LABEL)
                .append(getCompletionStatus())
                .append(", ")
                .append(PARAMETER_CLASS_LABEL)
                .append((parameter != null) ? parameter.getClass().toString()
                        : "null").append(", ").append(ADDITIONAL_INFO_LABEL)
                .append(" ").append(getAdditionalInfo()).toString();

        return (msg);
    }

    public boolean isLSSMisMatch() {
        return isLSSMisMatch;
    }
}
