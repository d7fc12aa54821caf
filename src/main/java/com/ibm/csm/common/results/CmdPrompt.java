package com.ibm.csm.common.results;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A command prompt can be a yes/no prompt or an alert type prompt depending on
 * its type. It consists of a prompt type flag and a CmdResult instance.
 * 
 */
public final class CmdPrompt extends CmdResult {
	/**
	 * This is shared with CheckCmdResult and CheckCompatibilityResult and is not unique per class.
	 */
	private static final long serialVersionUID = 17168131981100471L;

	/** Prompt type 'Yes/No' */
	public final static int YES_NO = 0;
	/** Prompt type 'Ok' */
	public final static int OK = 1;
	/** Prompt type 'Cancel' */
	public final static int CANCEL = 2;
	/** Prompt type 'Yes/No/Alert' */
	public final static int YES_NO_ALERT = 3;

	/** Prompt type */
	private int promptType;

	/**
	 * Constructor. Constructs empty command prompt instance.
	 */
	public CmdPrompt() {
		// Here promptType defaults to 0, which is the YES_NO value.
		super();
	} // end of CmdPrompt()

	/**
	 * Constructs command prompt from some objects.
	 * 
	 * @param sKey
	 *            <b>String</b>: Key of the message associated with the prompt.
	 * @param sInserts
	 *            String array of message placeholders
	 * @param base
	 *            Base date for translating the insert dates
	 * @param promptType
	 *            A constant specifying the prompt type
	 */
	public CmdPrompt(String sKey, String sInserts[], Date base, int promptType) {

		super(sKey, sInserts, base);
		setPromptType(promptType);

	} // end of CmdPrompt(String,String[],Date,int)

	/**
	 * Get the prompt type
	 * 
	 * @return The prompt type
	 */
	public int getPromptType() {
		return promptType;
	} // end getPromptType()

	/**
	 * Set the prompt type
	 * 
	 * @param promptType
	 *            Prompt type
	 */
	private void setPromptType(int promptType) {
		this.promptType = promptType;
	} // end setPromptType(int)

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.csm.common.results.CmdResult#toString()
	 */
	@Override
	public String toString() {

		StringBuffer sBuf = new StringBuffer("");

		boolean bHasBundle = false;
		ResourceBundle rbundleMsg = null;
		try {
			// retrieve the translation resource bundle
			rbundleMsg = ResourceBundle.getBundle("RMMessages");

			// This is reached only when getBundle succeeds, and it routes the message below to the
			// raw fallback otherwise.
			bHasBundle = true;
		} catch (MissingResourceException ex) {
			sBuf.append("Error accessing resource bundle: Message text cannot be printed");
		}

		if (getMsgKey() != null) {
			if (bHasBundle == true) {
				// A key missing from the bundle throws MissingResourceException out of toString
				// here, because this method does not catch it the way CmdResult.toString(String)
				// does.
				sBuf.append(
						MessageFormat.format(rbundleMsg.getString(getMsgKey()), RMUtil.insertDate(getInserts(), getBaseDate())))
						.append(SystemConstants.LINE_SEPARATOR);
			} else {
				sBuf.append(getMissingBundleString()).append(SystemConstants.LINE_SEPARATOR);
			}
		}

		return sBuf.toString();

	} // end of toString()

} // end of CmdPrompt
