/*
 * Carries a parameter that was rejected at the CSA level, kept as a plain Object, and builds its
 * message from that object's runtime class plus the additional info inherited from NICSAException.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIParameterInvalidCSAException extends NICSAException {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = NILoggerFactory
            .getLogger(NIParameterInvalidCSAException.class);

    private Object parameter = null;

    private static final String PARAMETER_CLASS_LABEL = "parameterClass = ";

    /**
     * Only the parameter is stored here, so the additional info is whatever the no-argument
     * NICSAException constructor leaves.
     */
    public NIParameterInvalidCSAException(Object parameterIn) {
        parameter = parameterIn;
    }

    public NIParameterInvalidCSAException(Object parameterIn,
            String additionalInfoIn) {
        super(additionalInfoIn);
        parameter = parameterIn;
    }

    public Object getParameter() {
        return parameter;
    }

    public String getMessage() {
        String msg = new String();

        // A null parameter drops the class line, leaving just the additional info; a String
        // parameter instead gives "parameterClass = class java.lang.String", a newline, then
        // "Additional info: " and the info.
        if (parameter == null) {
            msg = new StringBuffer()
                    .append("Additional info:")
                    .append(" ")
                    .append(getAdditionalInfo()).toString();
        } else {
            msg = new StringBuffer()
                    .append(PARAMETER_CLASS_LABEL)
                    .append(parameter.getClass())
                    .append("\n")
                    .append("Additional info:")
                    .append(" ")
                    .append(getAdditionalInfo()).toString();
        }

        return (msg);
    }
}
