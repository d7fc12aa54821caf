package com.ibm.csm.server.session;

/**
 * Generic exception class that is used to throw unexpected error conditions for
 * Replication Manager
 * 
 * 
 */
public class RMException extends Exception {

	private String messageID = null;

	private String[] msgInserts = null;

	/**
	 * Blank constructor
	 */
	public RMException() {
	}

	/**
	 * Set message and msg inserts
	 * 
	 * @param pMessageID
	 * @param pInserts
	 */
	public RMException(String pMessageID, String pInserts[]) {
		super(pMessageID);
		messageID = pMessageID;
		msgInserts = pInserts;
	}

	/**
	 * Returns the message ID
	 * 
	 * @return messageID
	 */
	public String getMessageID() {
		return messageID;
	}

	/**
	 * Returns msg inserts
	 * 
	 * @return msgInserts
	 */
	public String[] getInserts() {
		return msgInserts;
	}

}
