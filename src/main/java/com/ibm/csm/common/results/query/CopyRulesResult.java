package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains an array of CopyRules object, which contain a list of valid
 * copy types for volumes.
 * <br><b>Result Type Codes</b>
 * <br>2 = data and message
 * <br>1 = message and 
 * <br>0 = data
*/
public final class CopyRulesResult extends RMCmdResult {

	private static final long serialVersionUID = 17168131981100491L;

	/**
	 * Stays null until setRules is called, and the data branch of toString does not guard against
	 * that.
	 */
	private CopyRules[] allRules = null;
	
	/**
	 * Creates a CopyRulesResult with no parameters
	 *
	 */
	public CopyRulesResult()
	{
		super();
	}
	
	/**
	 * Creates a CopyRulesResult with the date used to specify what the
	 * time of this object results was.
	 * 
	 * @param time		time message was created
	 */
	public CopyRulesResult(Date time)
	{
		super(time);
	}

	/**
	 * Creates a CopyRulesResult with the key and inserts for the 
	 * message text describing the result of the command.
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 */
	public CopyRulesResult(String msgKey, String[] inserts)
	{
		super(msgKey, inserts);
	}

	/**
	 * Creates a CopyRulesResult with the key & inserts for the 
	 * message and an array of results
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 * @param results	results for command
	 */
	public CopyRulesResult(String msgKey, String[] inserts, CmdResult[] results)
	{
		super(msgKey, inserts, results);
	}
	
	/**
	 * Creates a CopyRulesResult with the key & inserts for the 
	 * message and an array of results & date
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 * @param results	results for command
	 * @param time		time message was created
	 */
	public CopyRulesResult(String msgKey, String[] inserts, CmdResult[] results, Date time)
	{
		super(msgKey, inserts, results, time);
	}

	/**
	 * Creates a CopyRulesResult with the key and inserts for the 
	 * message text describing the result of the command.
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 * @param time		time message was created
	 */
	public CopyRulesResult(String msgKey, String[] inserts, Date time)
	{
		super(msgKey, inserts, time);
	}

	/**
	 * Gets the copy rules for all copy types
	 * 
	 * @return	list of valid copy types for volumes
	 */
	public CopyRules[] getRules()
	{
		return allRules;
	}

	/**
	 * Sets the copy rules for all copy types.
	 * 
	 * @param rules	the new list of copy rules
	 */
	public void setRules(CopyRules[] rules)
	{
		allRules = rules;
	}
	
	/**
	 * Renders either the message form (result type above zero) or the data form listing copy type
	 * names.
	 */
	public String toString()
	{
		StringBuffer output = new StringBuffer("");

		if (getResultType() > INFO_RESULT) {  // we have a message lets build the string by appending the msg text to the inserts
			boolean foundBundle = false;
			ResourceBundle resources= null;

			try {
				resources = ResourceBundle.getBundle("RMMessages");
				foundBundle = true;
			} catch (MissingResourceException mre) {
				// A missing bundle does not stop the output; nested results still follow, and the
				// message falls back to the raw key.
				output.append("Error accessing resource bundle: Message text cannot be printed");
			}

			CmdResult[] commandResults = getResults();
			if (commandResults != null) {
				for (int i = 0; i < commandResults.length; i++) {
					output.append(commandResults[i].toString());
				}
			}
			if (getMsgKey() != null) {
				if (foundBundle) {
					Object[] insrts = RMUtil.insertDate(getInserts(), getCommonDate());  // grab current inserts
					output.append(MessageFormat.format(resources.getString(getMsgKey()), insrts)  // insert 'em
							 + System.getProperty("line.separator"));
				} else {
					// Concatenating the inserts array prints its identity string, not the insert
					// values.
					output.append("MsgKey = " + getMsgKey() + " Inserts = " + getInserts() + System.getProperty("line.separator"));
				}
			}
		} else {				// this is data
			CopyRules[] rules = getRules();
			output.append("List of Copy Types: " + " " + System.getProperty("line.separator"));
			// Throws NullPointerException when no rules were set, since rules is read without a
			// null check.
			for(int z = 0; z < rules.length; z++)
			{
				CopyRules copyType = rules[z];
				// Copy types are numbered from zero in the order they were set.
				output.append("\t" + z + ". " + copyType.getName() + System.getProperty("line.separator"));
			}
		}
		return output.toString();
	}
}
