package com.ibm.csm.common.results;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A CheckCmd result contains zero or more CommandPrompts and a SessionInfo
 * object. The CommandPrompts result from checks that found problems. In
 * such a case the user can decide, after an inspection of the details
 * contained in the SessionInfo object, if the problems should be resolved
 * automatically.
 * 
 */
public final class CheckCmdResult extends RMCmdResult {
	/**
	 * This value is identical to those in CheckCompatibilityResult and CmdPrompt, and each class
	 * is serialized independently.
	 */
	private static final long serialVersionUID = 17168131981100471L;

	/** The SessionInfo object */
	private SessionInfo sessionInfo;

	/** Array for command prompts */
	private CmdPrompt cmdPrompts[];

	/**
	 * Constructor
	 */
	public CheckCmdResult() {
		super();
	} // end CheckCmdResult()

	/**
	 * Constructor
	 * 
	 * @param sMsgKey
	 *            Message key
	 * @param sInserts
	 *            Message inserts
	 */
	public CheckCmdResult(String sMsgKey, String sInserts[]) {
		super(sMsgKey, sInserts);
	} // end CheckCmdResult(String,String[])

	/**
	 * Constructor
	 * 
	 * @param sMsgKey
	 *            Message key
	 * @param sInserts
	 *            Message inserts
	 * @param oDate
	 *            Common date
	 */
	public CheckCmdResult(String sMsgKey, String sInserts[], Date oDate) {
		super(sMsgKey, sInserts, oDate);
	} // end CheckCmdResult(String,String[],Date)

	/**
	 * Get the SessionInfo object
	 * 
	 * @return The SessionInfo object
	 */
	public SessionInfo getSessionInfo() {
		return sessionInfo;
	} // end getSessionInfo()

	/**
	 * Set the SessionInfo object
	 * 
	 * @param sessionInfo
	 *            SessionInfo object
	 */
	public void setSessionInfo(SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	} // end setSessionInfo(SessionInfo)

	/**
	 * Get the command results
	 * 
	 * @return A string containing the results
	 * 
	 */
	@Override
	public String toString() {

		int iCntName = 0;
		StringBuffer sBuf = new StringBuffer("");
		String sOut = "";
		boolean bHasBundle = false;
		ResourceBundle rbundleMsg = null;

		// Any result type above INFO_RESULT (warning or error) prints nested results and this
		// message, while informational results print prompts and session details instead.
		if (getResultType() > INFO_RESULT) {

			/* Error or warning results */

			try {

				// retrieve the translation resource bundles

				rbundleMsg = ResourceBundle.getBundle("RMMessages");
				// This is set only after getBundle returns, so on a missing bundle the key and
				// inserts are printed raw below.
				bHasBundle = true;

			} catch (MissingResourceException ex) {
				sBuf.append("Error accessing resource bundle: Message text cannot be printed");
			}

			CmdResult[] results = getResults();
			if (results != null) {
				for (iCntName = 0; iCntName < results.length; iCntName++) {
					// A null element in the results array throws here, since nothing in this
					// branch filters it out.
					sBuf.append(results[iCntName].toString());
				}
			}

			String sCmdMsg = getMsgKey();

			if (sCmdMsg != null) {
				// Inserts are formatted against the common date rather than the base date, and the
				// common date stays null unless the date-taking constructor or RMCmdResult(Date)
				// set it.
				if (bHasBundle == true) {
					sBuf.append(
							MessageFormat.format(rbundleMsg.getString(sCmdMsg), RMUtil.insertDate(getInserts(), getCommonDate())))
							.append(SystemConstants.LINE_SEPARATOR);

				} else {
					// Arrays.toString turns an empty insert list into "[]", and getInserts never
					// returns null.
					sOut = "MsgKey = " + sCmdMsg + " Inserts = " + Arrays.toString(getInserts());

					sBuf.append(sOut).append(SystemConstants.LINE_SEPARATOR);
				}
			}

		} else {

			try {
				/* Translate the command prompts */
				if (cmdPrompts != null) {
					for (int iLoop = 0; iLoop < cmdPrompts.length; iLoop++) {
						sBuf.append(cmdPrompts[iLoop].toString()).append(System.getProperty("line.separator"));
					} // end for
				} else {
					// This placeholder appears whenever no prompts were set, even when session
					// details follow.
					sBuf.append("No command prompts to display").append(System.getProperty("line.separator"));
				} // end else of if no prompts

				if (sessionInfo != null) {
					sBuf.append(sessionInfo.toString()).append(System.getProperty("line.separator"));
					sBuf.append(sessionInfo.getXMLDescription()).append(System.getProperty("line.separator"));
				} // end if sessionInfo not null
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while rendering prompts or session info replaces the whole output
				// with this one-line message, and partial text already in the buffer is dropped.
				return "There was an error while creating Copyset Information String: " + e.getMessage();
			}

		} // end else of if results

		return sBuf.toString();
	} // end toString

	/**
	 * Get the command prompts contained in this object
	 * 
	 * @return An array of command prompts
	 */
	public CmdPrompt[] getCmdPrompts() {
		return cmdPrompts;
	} // end getCmdPrompts()

	/**
	 * Sets the command prompts contained in this command result object
	 * 
	 * @param cmdPrompts
	 *            List of command prompts
	 */
	public void setCmdPrompts(CmdPrompt[] cmdPrompts) {
		this.cmdPrompts = cmdPrompts;
	} // end setCmdPrompts(CmdPrompt[])

} // end CheckCmdResult
