package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * The NICAException is the base exception of the NICopyServicesClient application extensions.
 * 
 */
public class NICAException extends Exception implements Serializable {
    
    private static final Logger logger = NILoggerFactory
        .getLogger(NICAException.class);
    
    private static final long serialVersionUID = 1L;
    /**
     * The empty default means getAdditionalInfo never returns null after the no-argument
     * constructor, though the one-argument constructor stores whatever it is given.
     */
    private String strErrorMsg = "";
    
    // Tags used by NIConnectionCAException.
    protected static final String ADDITIONAL_INFO_LABEL = "Additional info:";
    protected static final String EXCEPTION_LABEL = "Exception:";
    
    /**
     * Returns a new instance of the NICAException.
     */
    public NICAException() {
    }
    
    /**
     * Returns a new instance of the NICAException.
     * 
     * @param strErrorMsg
     *            The additional information about the error.
     */
    public NICAException(String strErrorMsg) {
        this.strErrorMsg = strErrorMsg;
    }
    
    /**
     * getMessage
     * Method getMessage inherited from class java.lang.Throwable.
     * 
     */
    public String getMessage() {
        // With no error text this yields "Additional info: " with a trailing space.
        return ADDITIONAL_INFO_LABEL + " " + getAdditionalInfo();
    }
    
    /**
     * getAdditionalInfo
     * 
     * @return strErrorMsg
     */
    public String getAdditionalInfo() {
        return strErrorMsg;
    }
    
}
