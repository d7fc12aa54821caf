package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Result object containing the list of available commands
 * <br><b>Result Type Codes</b>
 * <br>1 = message and 
 * <br>0 = data
*/

public final class AvailableCmds extends RMCmdResult {

	private static final long serialVersionUID = 17168131981100501L;

	/**
	 * Starts as an empty array rather than null, and the setter maps null back to empty, so
	 * getAvailCmds never meets a null field through the shown paths.
	 */
	private UserCommand[] availCmdObjs = new UserCommand[0];
	
	/**
	 * Creates an AvailableCmds result with no parameters
	 */
	public AvailableCmds()
	{
		super();
	}
	
	/**
	 * Creates an AvailableCmds result with key, message text inserts and date
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 * @param time		time message was created
	 */
	public AvailableCmds(String msgKey, String[] inserts, Date time)
	{
		super(msgKey, inserts, time);
	}

	/**
	 * Gets the available commands from the UserCommands objects
	 * 
	 * @return	names of available commands or null if no commands available
	 */
	public String[] getAvailCmds()
	{
		// Always true while the field is only set through the constructor default and
		// setAvailCmdObjs, so callers get an empty array rather than null when there are no
		// commands.
		if (availCmdObjs != null) {
			ArrayList availCmdNames = new ArrayList(availCmdObjs.length);
			for (int i = 0; i < availCmdObjs.length; i++) {
				// A null element in the array throws NullPointerException here.
				availCmdNames.add(availCmdObjs[i].getName());
			}
			return (String[])availCmdNames.toArray(new String[0]);
		}
		return null;
	}
	
	/**
	 * Gets the available UserCommand objects
	 * 
	 * @return	array of UserCommand objects
	 */
	public UserCommand[] getAvailCmdObects()
	{
		return availCmdObjs;
	}

	/**
	 * Sets the available UserCommand objects.
	 * 
	 * @param avail	new UserCommands object array
	 */
	public void setAvailCmdObjs(UserCommand[] avail)
	{
		if (avail == null) {
			availCmdObjs = new UserCommand[0];
		} else {
			availCmdObjs = avail;
		}
	}
	
	/**
	 * Equality test
	 * 
	 * @param object	object to check for equality
	 */
	public boolean equals(Object object)
	{
		return super.equals(object);
	}
	
	/**
	 * Returns a hashcode for this object
	 */
	public int hashCode()
	{
		return super.hashCode();
	}
	
	/**
	 * Converts the Available Commands result to a String.
	 * 
	 * @return	String containing result information.
	 */
	public String toString()
	{
		StringBuffer output = new StringBuffer("");

		// A result type above zero means a message result; zero means the data branch lists the
		// command names.
		if (getResultType() > INFO_RESULT) {  // we have a message lets build the string by appending the msg text to the inserts
			boolean foundBundle = false;
			ResourceBundle resources= null;

			try {
				resources = ResourceBundle.getBundle("RMMessages");
				foundBundle = true;
			} catch (MissingResourceException mre) {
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
					// The common date is added to the inserts before formatting, so message
					// patterns may refer to it alongside the caller's inserts.
					Object[] insrts = RMUtil.insertDate(getInserts(), getCommonDate());  // grab current inserts
					output.append(MessageFormat.format(resources.getString(getMsgKey()), insrts)  // insert 'em
							 + System.getProperty("line.separator"));
				} else {
					output.append(getMissingBundleString()).append(SystemConstants.LINE_SEPARATOR);
				}
			}
		} else {				// this is data
			output.append("Available commands: " + System.getProperty("line.separator"));
			String[] cmds = getAvailCmds();
			if (cmds != null) {
				for (int i = 0; i < cmds.length; i++) {
					String cmd = cmds[i];
					// Entries are numbered from zero, e.g. "\t0. name" for the first command.
					output.append("\t" + i + ". " + cmd + System.getProperty("line.separator"));
				}
			}
		}
		return output.toString();
	}

}
