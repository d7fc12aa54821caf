package com.ibm.csm.common.results;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A class containing an optional set of results that can be returned for failed
 * commands that contain other embedded commands. The message of the command
 * and its nested results form a tree structure.
 * 
 */
public class RMCmdResult extends CmdResult {
	private static final long serialVersionUID = 3929874872837500551L;
	/** Common date used for time inserts */
	private Date commonDate;

	/** Set of results returned in case of nested command errors */
	private CmdResult[] results;

	private String sessionName = null;

	/**
	 * Constructs a new instance of RMCmdResult with the given base date, which
	 * is used for all time inserts sent back to the client.
	 * 
	 * @param commonDate
	 */
	public RMCmdResult(Date commonDate) {
		// A null key yields INFO_RESULT and no inserts, and commonDate also becomes the base date.
		this(null, null, null, commonDate);
	}

	/**
	 * Constructs empty command result.
	 * 
	 */
	public RMCmdResult() {
		// Here commonDate remains null, and the base date is the construction time.
		super();
	}

	/**
	 * Constructs a new RMCmdResult for a command result that is not an error.
	 * 
	 * @param sMsgKey
	 * @param sInserts
	 */
	public RMCmdResult(String sMsgKey, String sInserts[]) {
		this(sMsgKey, sInserts, null, null);
	} // end RMCmdResult(String,String[])

	/**
	 * Construct a new RMCmdResult for a command that does not return any embedded
	 * results.
	 * 
	 * @param key
	 *          The message key
	 * @param inserts
	 *          The message inserts
	 * @param commonDate
	 */
	public RMCmdResult(String key, String[] inserts, Date commonDate) {
		this(key, inserts, null, commonDate);
	}

	/**
	 * Construct a new RMCmdResult for a command that fails for some reason. The
	 * array of results returned should contain the details of the Exception that
	 * caused the error.
	 * 
	 * @param key
	 *          The message key
	 * @param inserts
	 *          The array of strings that will be inserted into the message
	 * @param results
	 *          The collection of exceptions that caused the command to fail
	 */
	public RMCmdResult(String key, String[] inserts, CmdResult[] results) {
		this(key, inserts, results, null);
	}

	/**
	 * Construct a new RMCmdResult for a command that fails for some reason. The
	 * array of results returned should contain the details of the Exception that
	 * caused the error.
	 * 
	 * This constructor also sets the base date for time inserts to a common date.
	 * The base date should be the date of the first message inserted in the
	 * results.
	 * 
	 * @param key
	 *          The message key
	 * @param inserts
	 *          The array of strings that will be inserted into the message
	 * @param results
	 *          The collection of exceptions that caused the command to fail
	 * @param commonDate
	 *          The base date inserted in any time inserts
	 */
	public RMCmdResult(String key, String[] inserts, CmdResult[] results,
			Date commonDate) {
		// A null commonDate keeps the construction time as base date, while getCommonDate still
		// returns null.
		super(key, inserts, commonDate);
		this.commonDate = commonDate;

		// The array is stored by reference, so the caller's later changes show up here.
		this.results = results;
	}

	/**
	 * @return Returns the sessionName.
	 */
	public String getSession() {
		return sessionName;
	}

	/**
	 * @param sessionName
	 *          The sessionName to set.
	 */
	public void setSession(String sessionName) {
		this.sessionName = sessionName;
	}

	/**
	 * Getter for common date which is used for determining the date to use in
	 * time inserts.
	 * 
	 * @return the commonDate
	 */
	public Date getCommonDate() {
		return commonDate;
	}

	/**
	 * Set an array of embedded results. This method can be used to add any number
	 * of results to this object.
	 * 
	 * @param results
	 *          Array of command results.
	 * 
	 */
	public void setResults(CmdResult[] results) {
		this.results = results;
	} // end setResults(CmdResult[])

	/**
	 * Get an array of embedded results.
	 * 
	 * @return An array of CmdResult objects, or null if none were set.
	 * 
	 */
	public CmdResult[] getResults() {
		return this.results;
	} // end getResults()

	/**
	 * Appends a new message to the CmdResult[] collection already set to be
	 * returned.
	 * 
	 * @param msgKey
	 *          Message ID
	 * @param startInserts
	 *          Inserts used in the message
	 */
	public void appendMsg(String msgKey, String[] startInserts) {

		if (this.results == null) {
			// The first append stores even a null key, while later appends skip null keys.
			CmdResult[] cmdResult = new CmdResult[1];
			cmdResult[0] = new CmdResult(msgKey, startInserts, getBaseDate());
			this.results = cmdResult;

		} else if (msgKey != null) {

			CmdResult[] cmdResult = new CmdResult[this.results.length + 1];

			// The manual loop and the arraycopy below copy the same elements, and the array grows
			// by one on each call.
			for (int loop = 0; loop < this.results.length; ++loop) {
				cmdResult[loop] = this.results[loop];
			} // end for

			System.arraycopy(this.results, 0, cmdResult, 0, this.results.length);
			// The new child shares this result's base date, so time inserts render alike.
			cmdResult[cmdResult.length - 1] = new CmdResult(msgKey, startInserts,
					getBaseDate());
			this.results = cmdResult;

		} // end else if
	} // end appendMsg(String,String[])

	/**
	 * Appends some RMCmdResults to the array of CmdResult[] collection already
	 * set to be returned.
	 * 
	 * @param cmdResult
	 *          RMCmdResult from a nested call to be appended to this level
	 */
	public void appendMsg(RMCmdResult[] cmdResult) {

		if (this.results == null) {
			// With no prior results the caller's array is adopted directly, including null.
			this.results = cmdResult;
		} else if (cmdResult != null) {

			// Only references are copied, so nested results are shared, not duplicated.
			CmdResult[] newItems = new CmdResult[this.results.length
					+ cmdResult.length];

			System.arraycopy(this.results, 0, newItems, 0, this.results.length);
			System.arraycopy(cmdResult, 0, newItems, this.results.length,
					cmdResult.length);
			this.results = newItems;
		} // end else if
	} // end of appendMsg(RMCmdResult[])

	/**
	 * Returns a multi-line text report of the messages in this CmdResult
	 * 
	 * @return String CmdResult description
	 */
	@Override
	public String toString() {
		StringBuffer sBuf = new StringBuffer("");
		CmdResult results[] = null;
		String sOut = "";
		boolean bHasBundle = false;
		ResourceBundle rbundleMsg = null;
		try {
			// retrieve the resource bundles
			rbundleMsg = ResourceBundle.getBundle("RMMessages");
			bHasBundle = true;
		} catch (MissingResourceException ex) {
			sBuf
					.append("Error accessing resource bundle: Message text cannot be printed");
		}

		// create report of embedded results
		results = getResults();
		if (results != null) {
			for (int index = 0; index < results.length; ++index) {
				CmdResult resultElement = results[index];

				// Null entries and entries with a null or empty key are skipped silently.
				if ((resultElement != null) && (resultElement.getMsgKey() != null)
						&& (!resultElement.getMsgKey().equals(""))) {
					String s = resultElement.toString();
					sBuf.append(s);
					// This avoids a doubled line break for nested RMCmdResults, which already end
					// with one, while plain CmdResult children need one added.
					if (!s.endsWith(
							SystemConstants.LINE_SEPARATOR)) {
						sBuf.append(SystemConstants.LINE_SEPARATOR);
					}
				}
			}
		}

		// add message text of this result
		String sCmdMsg = getMsgKey();

		// An empty key prints nothing for this level, unlike CmdResult, which prints the fallback.
		if ((sCmdMsg != null) && (!sCmdMsg.equals(""))) {
			if (bHasBundle == true) {
				try {
					// create report in translation
					sBuf
							.append(
									MessageFormat.format(rbundleMsg.getString(sCmdMsg),
											(Object[]) RMUtil.insertDate(getInserts(),
													getBaseDate()))).append(
											SystemConstants.LINE_SEPARATOR);
				} catch (MissingResourceException e) {
					// No message in bundle. Use getMissingBundleString().
					sBuf.append(this.getMissingBundleString()).append(
							SystemConstants.LINE_SEPARATOR);
				}
			} else {
				sOut = this.getMissingBundleString();
				sBuf.append(sOut).append(SystemConstants.LINE_SEPARATOR);
			} // end else of if bundle
		} // end if command message

		return sBuf.toString();
	} // end toString()

} // end of RMCmdResult
