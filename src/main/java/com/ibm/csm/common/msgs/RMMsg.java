package com.ibm.csm.common.msgs;

/**
 * Base of the classes that hold message ids as constants. The text of an id is looked up in the
 * message bundle named for its prefix (RMMessages unless the subclass names another file).
 */
public abstract class RMMsg {

	/** Name of the message bundle of the replication manager ids (IWNR...). */
	public static final String RM_MESSAGE_FILE = "RMMessages";

	/**
	 * Subclasses only hold message id constants, so the constructor has nothing to set up.
	 */
	protected RMMsg() {
	}
}
