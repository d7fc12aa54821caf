package com.ibm.csm.server.session;

import java.util.Vector;

/**
 * An exception signaling that something very bad (ie. SQL error, message
 * exception) happened
 * 
 * 
 */
public class RMOperationFatalException
		extends com.ibm.csm.server.session.RMException {

	private Vector cmdResults = null;

	/**
	 * Blank constructor
	 */
	public RMOperationFatalException() {
	}

	/**
	 * Set message and msg inserts
	 * 
	 * @param pMessageID
	 * @param pInserts
	 */
	public RMOperationFatalException(String pMessageID, String pInserts[]) {
		super(pMessageID, pInserts);
	}

	public RMOperationFatalException(String pMessageID, String pInserts[],
			Vector cmdResults) {
		super(pMessageID, pInserts);
		this.cmdResults = cmdResults;
	}

	/**
	 * @return the vector of command results
	 */
	public Vector getCmdResults() {
		return cmdResults;
	}
}
