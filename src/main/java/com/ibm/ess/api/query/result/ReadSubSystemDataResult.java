/*
 * Abstract base for Read Subsystem Data results; it passes the return code and response bytes to
 * CCWReturn and offers helpers that normalize ESS names to five characters.
 */
package com.ibm.ess.api.query.result;

import com.ibm.ess.api.client.CCWReturn;

public abstract class ReadSubSystemDataResult extends CCWReturn {

	protected final static int SEQUENCE_NAME_CHAR_LENGTH = 5;

	// Types of READ SUBSYSTEM DATA commands
	public static final int QUERY_VOLUME_IDENTIFIER = 0;	
	

	public ReadSubSystemDataResult(int rc, byte[] responseData) {
		super(rc, responseData);
	}
	
	public ReadSubSystemDataResult(int rc) {
		super(rc);
	}
	
	/**
	 * Keeps the last five characters or left-pads with "0": "ABCDEFGHIJ" gives "FGHIJ" and "12"
	 * gives "00012".
	 */
	public static String removeLeadingZerosFromESSName(String name){
		int length = name.length();
		
		if (length<=SEQUENCE_NAME_CHAR_LENGTH)
			return zeroFillString(name,SEQUENCE_NAME_CHAR_LENGTH);
		
		return name.substring(length-SEQUENCE_NAME_CHAR_LENGTH);
	}
	
	public static final String zeroFillString(String source, int length) {
		String result = source;
		int start = source.length();

		for (int i = start; i < length; i++) {
			result = new StringBuffer().append("0").append(result).toString();
		}

		return result;
	}
}
