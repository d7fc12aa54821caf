/*
 * Holds the per-sequence details that answer a query-sequence request, along with the sequence and
 * session they belong to, and formats them for the user. toString uses a message layout, built
 * from nested results and a resource-bundle message key, when the result type is positive or when
 * no specifics array has been set. Otherwise it prints the sequence and session names followed by
 * each non-null specifics entry. The names can only be given through the two-argument constructor,
 * since their setters are private.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * SequenceSpecificsResult is an usercommand result object. It contains all the
 * information that is needed for a query sequence with detail option
 * 
 */
public final class SequenceSpecificsResult extends RMCmdResult {

	private static final long serialVersionUID = 1716813198110508L;

	/**
	 * Stays null until setSeqSpecifics is called, and while it is null toString always takes the
	 * message branch.
	 */
	SequenceSpecifics[] seqSpecifics = null;
	private String sequenceName = null;
	private String sessionName = null;

	/**
	 * Default constructor
	 */
	public SequenceSpecificsResult() {
	}

	/**
	 * Constructor
	 * 
	 * @param seqName
	 * @param sessionName
	 */
	public SequenceSpecificsResult(String seqName, String sessionName) {
		// This is the only constructor that sets the names; with any other constructor both stay
		// null, and the detail layout prints "null" for them.
		super();
		setSequenceName(seqName);
		setSessionName(sessionName);
	}

	public SequenceSpecificsResult(Date date) {
		super(date);
	}

	public SequenceSpecificsResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public SequenceSpecificsResult(String msgKey, String[] inserts,
			CmdResult[] cmdResults) {
		super(msgKey, inserts, cmdResults);
	}

	public SequenceSpecificsResult(String msgKey, String[] inserts,
			CmdResult[] cmdResults, Date date) {
		super(msgKey, inserts, cmdResults, date);
	}

	public SequenceSpecificsResult(String msgKey, String[] inserts, Date date) {
		super(msgKey, inserts, date);
	}

	/**
	 * @return Returns the sequence specifics.
	 */
	public SequenceSpecifics[] getSeqSpecifics() {
		return seqSpecifics;
	}

	/**
	 * @param seqSpecifics
	 *            The seqSpecifics to set.
	 */
	public void setSeqSpecifics(SequenceSpecifics[] seqSpecifics) {
		this.seqSpecifics = seqSpecifics;
	}

	/**
	 * @return Returns the sequence name.
	 */
	public String getSequenceName() {
		return sequenceName;
	}

	public String getSessionName() {
		return sessionName;
	}

	/**
	 * @param sequenceName
	 *            the sequence name to set
	 */
	private void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}

	private void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	/**
	 * @see com.ibm.csm.common.results.CmdResult#toString()
	 * 
	 *      String return is to make the information userfriendly.
	 */
	public String toString() {
		StringBuffer msg = new StringBuffer("");
		// Because a null array also lands here, the "No specifics" text below is reached only for
		// an array that is empty or holds only null entries.
		if (getResultType() > 0 || seqSpecifics == null) //get the string from the resource bundle
		{
			ResourceBundle rb = null;
			boolean foundBundle = false;
			try {
				rb = ResourceBundle.getBundle("RMMessages"); //$NON-NLS-1$
				foundBundle = true;
			} catch (MissingResourceException mre) {
				msg.append("Error accessing resource bundle: Message text cannot be printed"); //$NON-NLS-1$
			}
			CmdResult[] cmdResults = getResults();
			if (cmdResults != null) {
				for (int i = 0; i < cmdResults.length; i++) {
					msg.append(cmdResults[i].toString());
				}
			}

			String msgKey = getMsgKey();
			if (msgKey != null) {
				if (foundBundle) {
					// Nested results are already printed before this formatted message, and if the
					// bundle could not be loaded the key and inserts are printed raw instead.
					msg.append(MessageFormat.format(rb.getString(getMsgKey()),
									(RMUtil.insertDate(getInserts(), 
												       getCommonDate()))									     									
								) + System.getProperty("line.separator"));
				} else
					msg.append("MsgKey = " + getMsgKey() + " Inserts = " +
								getInserts()+System.getProperty("line.separator"));
			}
		} else {
			try {
				msg.append("\tSequence Name = " + this.getSequenceName() +
							System.getProperty("line.separator"));
				msg.append("\t\tSession Name = " + this.getSessionName() +
							System.getProperty("line.separator"));
				// Counts only non-null entries and skips nulls silently, so for an array {a, null,
				// b} two entries print and numSpecifics ends at 2.
				int numSpecifics = 0;
				if (seqSpecifics != null) {
					for (int i = 0; i < seqSpecifics.length; i++) {
						if (seqSpecifics[i] != null) {
							msg.append("\t\t" + seqSpecifics[i].toString() +
										System.getProperty("line.separator"));
							// The divider has no line separator after it, so the next entry or the
							// closing text continues on the same line.
							msg.append(" ====================== ");
							numSpecifics++;
						}
					}
				}
				if (numSpecifics == 0) {
					msg.append("\tNo specifics for this sequence. ");
				}
			} catch (Exception e) {
				// Any exception thrown while building the detail text, including one from an
				// entry's toString, replaces the whole output with this single error line.
				return "There was an error while creating Sequence Specifics String: " +
						e.getMessage();
			}
		}
		return msg.toString();
	}

}
