package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * The NIParameterInvalidException is an exception thrown when there is an
 * in-parameter mismatch between application extension interfaces with
 * NICopyService Server.
 * 
 */
public class NIParameterInvalidCAException extends NICAException {
	
	private static final Logger logger = NILoggerFactory
    .getLogger(NIParameterInvalidCAException.class);
    
	private static final long serialVersionUID = 1L;
	
	private Object parameter = null;
	
	// Tags used by NIParameterInvalidCAException.
	private static final String PARAMETER_CLASS_LABEL = "parameterClass = ";

	/**
	 * Returns a new instance of the NIParameterInvalidCAException.
	 * 
	 * @param obj
	 *            The invalid parameter object to be sent as part of the
	 *            response message.
	 */
	public NIParameterInvalidCAException(Object obj) {
		super();
		parameter = obj;
	}
	
	/**
	 * Returns a new instance of the NIParameterInvalidCAException.
	 * 
	 * @param obj
	 *            The invalid parameter object to be sent as part of the
	 *            response message.
	 */
	public NIParameterInvalidCAException(Object obj, String strErrorMsg) {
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
	 * 
	 */
	public String getMessage() {
		String parmString = new String();
		
		// With no parameter, only the additional information is shown; otherwise the parameter's
		// runtime class comes first on its own line.
		if (parameter == null) {
			parmString = ADDITIONAL_INFO_LABEL + " " + getAdditionalInfo();
		}else{
		
		parmString =
			PARAMETER_CLASS_LABEL + parameter.getClass() + "\n"
			+ ADDITIONAL_INFO_LABEL + " " + getAdditionalInfo();
		}
		return parmString;
	}
	
}
