/*
 * Holds the outcome of an operation that reports whether a target indicator is set, adding that
 * flag to the success flag and return code kept by NIResultImpl. The constructor hands success and
 * code to the superclass and keeps the flag, and toString renders all three on three lines.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NITargetIndicatorSetResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NITargetIndicatorSetResultImpl extends NIResultImpl 
	implements NITargetIndicatorSetResult, Serializable
{
	private static final Logger logger =
			NILoggerFactory.getLogger(NITargetIndicatorSetResultImpl.class);
	private static final long serialVersionUID = 1L;
	
	protected boolean isSet;
	
	public NITargetIndicatorSetResultImpl (
			boolean isSet, 
			boolean isSuccessful, 
			int returnCode){
		super (isSuccessful, returnCode);
		this.isSet = isSet;
	}

	public boolean isTargetIndicsatorSet() {
		return isSet;
	}
	
	public String toString (){
		try {
			StringBuffer result = new StringBuffer();
			result.append("Target Indicator Result: \n");
			// The code is printed in hexadecimal, so a return code of 255 shows as ff.
			result.append("Successful: "+isSuccessful()+"; "+
						  "Return code: " +Integer.toHexString(getCode())+"\n");
			result.append("Target Indicator is set: " + isSet);
			
			return result.toString();
		} 
		catch (Exception e) {
			// A failure while building the text is logged, and the fixed string ERROR is returned
			// instead of an exception.
			logger.throwable(e);
			return "ERROR";
		} 
	}

}
