/*
 * Maps a return-code string in any case to a constant; null is rejected, and any unmatched text
 * gives UNKNOWN.
 */
package com.ibm.csm.common.hw.base.xiv;

public enum XIVReturnCode {

	SUCCESS,
	CONS_GROUP_NAME_EXISTS,
	MAX_CONS_GROUPS_REACHED,
	POOL_DOES_NOT_EXIST,
	UNKNOWN;
	
	public static XIVReturnCode parse(String returnCode) {
		if (returnCode == null) {
			throw new IllegalArgumentException("Cannot pass in null");
		}
		
		// Upper-casing lets "success" match SUCCESS; valueOf throws for any other name, and that
		// is caught.
		try {
			return XIVReturnCode.valueOf(returnCode.toUpperCase());
		}catch (Throwable e) {
			return XIVReturnCode.UNKNOWN;
		}
	}

};
