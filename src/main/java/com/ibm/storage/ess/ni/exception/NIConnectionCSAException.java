/*
 * Connection exception that keeps the service object involved and puts that object's runtime class
 * in its message, ahead of the inherited additional-info text.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIConnectionCSAException extends NICSAException
{
	
	private static final long serialVersionUID = 1L;
	
    private static final Logger logger = NILoggerFactory
    .getLogger(NIConnectionCSAException.class);
    
	private Object service = null;
	
	private static final String SERVICE_CLASS_LABEL = "ServiceClass = ";

	/**
	 * Returns a new instance of NIConnectionCSAException.
	 */
	public NIConnectionCSAException(Object obj)
	{
		super();
		service = obj;
	}

	public NIConnectionCSAException(Object obj, String strMsg)
	{
		super(strMsg);
		service = obj;
	}

	/**
	 * getMessage
	 * 
	 */
    public String getMessage()
    {
        String parmString = new String();
        // Without a service there is no class line, and the message is "Additional info:Null
        // Service " followed by the additional info.
        if (service == null) {
            parmString = "Additional info:"+ "Null Service " +getAdditionalInfo();
        } else {
            // getClass prints as "class <name>", so a String service gives "ServiceClass = class
            // java.lang.String".
            parmString = SERVICE_CLASS_LABEL + service.getClass() + "\n"
                + ADDITIONAL_INFO_LABEL + " " + getAdditionalInfo();
        }
        return parmString;          
    }
}
