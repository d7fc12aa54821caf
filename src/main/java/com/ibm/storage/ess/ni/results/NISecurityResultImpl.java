package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;

public class NISecurityResultImpl extends NIResultImpl implements NISecurityResult {
	
	private static final long serialVersionUID = 1L;
	

	public NISecurityResultImpl(
				boolean success, int errorCode){
		super(success, (long)errorCode);
	}



	/**
	 * @return the code without the high bit if that bit is set, otherwise 1
	 */
	public int convertErrorToAlternate() {
		
		// If the 8th bit of the code is set, the code without that bit is returned,
		// e.g. 0x86 gives back 6. Otherwise 1 is returned.
		int returnValue = 1;
		int code = this.getCode();
		
		// e.g. 0x86 has bit 0x80 set and gives 6; 0x06 gives 1. Because getCode is 0 on success, a
		// successful result always yields 1.
		if((code & 0x80) != 0) returnValue = code & (~0x80);
		
		return returnValue;
	}

	/**
	 * @return presentation of a security result
	 */
	public String toString() {
		StringBuffer bfrBuffer;
		if (this.isSuccessful()) {
			bfrBuffer = new StringBuffer("Security result is successful.");
		} else {
			bfrBuffer = new StringBuffer("Security result not successful and code is: "
			 + Integer.toHexString(this.getCode()));
		}
		return bfrBuffer.toString();
	}
}
