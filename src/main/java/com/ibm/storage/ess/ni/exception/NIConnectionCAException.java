package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * The NIConnectionCAException is an exception thrown when a connection problem
 * occurs in NICopyService Server.
 * 
 */
public class NIConnectionCAException extends NICAException {
    
    private static final Logger logger = NILoggerFactory
        .getLogger(NIParameterInvalidCAException.class);
    
    private static final long serialVersionUID = 1L;
    
    /**
     * This may be null, and getMessage then leaves out the class line.
     */
    private Object parameter = null;
    
    // Tags used by NIConnectionCAException.
    private static final String PARAMETER_CLASS_LABEL = "parameterClass = ";
    
    /**
     * Returns a new instance of the NIConnectionCAException.
     * 
     * @param obj
     *            The parameter object to be sent as part of the
     *            response message.
     */
    public NIConnectionCAException(Object obj) {
        super();
        parameter = obj;
    }
    
    /**
     * Returns a new instance of the NIConnectionCAException.
     * 
     * @param obj
     *            The parameter object to be sent as part of the
     *            response message.
     * @param strErrorMsg
     *            The additional information about the error.
     */
    public NIConnectionCAException(Object obj, String strErrorMsg) {
        super(strErrorMsg);
        parameter = obj;
    }
    
    /**
     * getParameter
     * 
     * @return parameter the parameter object sent with the exception.
     */
    public Object getParameter() {
        return parameter;
    }
    
    /**
     * getMessage
     * Method getMessage inherited from class java.lang.Throwable.
     * 
     */
    public String getMessage() {
        // Both branches end with the same additional-info text; only a non-null parameter adds a
        // first line with its runtime class, such as "parameterClass = class java.lang.String".
        String parmString = new String();
        if (parameter == null) {
            parmString = ADDITIONAL_INFO_LABEL + " " + getAdditionalInfo();
        } else {
            // Only the parameter's class is shown, never its value.
            parmString = PARAMETER_CLASS_LABEL + parameter.getClass() + "\n"
                + ADDITIONAL_INFO_LABEL + " " + getAdditionalInfo();
        }
        return parmString;
    }
    
}
