/*
 * Checked exception that carries an optional free-text error message. getMessage puts the
 * additional-info label in front of that text, and subclasses can reuse getAdditionalInfo and both
 * label constants when they build their own messages.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NICSAException extends Exception implements Serializable
{
	private static final long serialVersionUID = 1L;
	
    private static final Logger logger = NILoggerFactory
    .getLogger(NICSAException.class);
    
	/**
	 * Starts empty, so the no-argument constructor produces "Additional info: " with nothing after
	 * the label.
	 */
	private String strErrorMsg = "";
	
    protected static final String ADDITIONAL_INFO_LABEL = "Additional info:";
    protected static final String EXCEPTION_LABEL = "Exception:";
    
	public NICSAException()
	{
	}
	
	/**
	 * Returns a new instance of the NICSAException.
	 * 
	 * @param strErrorMsg
	 *            The additional information about the error.
	 */
	public NICSAException(String strErrorMsg)
	{
		this.strErrorMsg = strErrorMsg;
	}

	/**
	 * getMessage
	 * 
	 */
    public String getMessage()
    {
   
        return ADDITIONAL_INFO_LABEL + " " + getAdditionalInfo();
    }

    /**
     * getAdditionalInfo
     * 
     * @return strErrorMsg
     */
    public String getAdditionalInfo()
    {
        return strErrorMsg;
    }

}
