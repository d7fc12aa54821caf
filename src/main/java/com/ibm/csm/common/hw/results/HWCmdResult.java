package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.results.CmdResult;

/** 
 * Base class for all HWResults.
 */
public abstract class HWCmdResult extends CmdResult {

	// EMPTY STRING
	public static final String EMPTY_STRING = "";
	
	private static final long serialVersionUID = 171895125751500001L;


	/**
	 * Constructor for HWResult.
	 */
	public HWCmdResult() {
		super();
	}


	/**
	 * Construct with a Message Key (MSGNUM) and substitution values used
	 * by the Message object assigned to MSGNUM.
	 *
	 * @param MSGNUM
	 * @param msgParms
	 */
	public HWCmdResult(String MSGNUM, String[] msgParms) {
		super(MSGNUM, msgParms);
	}

	/**
	 * Overridden method to construct the toString.
	 *
	 * @return the toString
	 */
	@Override
	public final String toString() {
		// The method is final, so subclasses can only add text through additionalToString, which
		// must not return null.
		return toString("HWMessages")+additionalToString();
	}


	/**
	 * Gather other data about this object in string form.  This method should use a StringBuffer
	 * to do its updates, and return its toString.
	 *
	 * @return The String describing additional data, never null.
	 */
	protected String additionalToString() {
		// An empty string is returned rather than null, so the concatenation above never adds the
		// text "null".
		return EMPTY_STRING;
	}

}
