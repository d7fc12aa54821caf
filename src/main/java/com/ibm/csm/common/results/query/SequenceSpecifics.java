/*
 * Command-result subtype for per-sequence details; its text form is an empty string.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.RMCmdResult;

public class SequenceSpecifics extends RMCmdResult {
	
	private static final long serialVersionUID = 17168131981100507L;


	public String toString() {
		StringBuffer sbuf = new StringBuffer( "" );
		
		return sbuf.toString();
	}

}
