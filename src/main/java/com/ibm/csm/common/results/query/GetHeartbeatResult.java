package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains the current heartbeat setting.
 * <br><b>Result Type Codes</b>
 * <br>1 = message and 
 * <br>0 = data
*/
public final class GetHeartbeatResult extends RMCmdResult {

	private static final long serialVersionUID = 1716813198110050235L;
	
	/**
	 * Defaults to true; constructors that take no heartbeat argument keep this value.
	 */
	private boolean heartbeat_setting = true;
	
	/**
	 * Creates a GetHeartbeatResult result with no parameters
	 */
	public GetHeartbeatResult()
	{
		super();
	}
	
	/**
	 * Creates a GetHeartbeatResult with date and heartbeat setting
	 * 
	 * @param time	date that heartbeat query was ran
	 * @param heartbeatSetting	the current heartbeat setting
	 */
	public GetHeartbeatResult(Date time, boolean heartbeatSetting)
	{
		super(time);
		this.setHeartbeat_setting(heartbeatSetting);
	}

	/**
	 * Creates a GetHeartbeatResult with key, message text inserts and heartbeat setting
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 * @param heartbeatSetting		heartbeat setting
	 */
	public GetHeartbeatResult(String msgKey, String[] inserts, boolean heartbeatSetting)
	{
		super(msgKey, inserts);
		this.setHeartbeat_setting(heartbeatSetting);
	}
	
	/**
	 * Creates a GetHeartbeatResult with key, message text inserts and nested results
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 * @param results	nested results for message
	 * @param heartbeatSetting		heartbeat setting
	 */
	public GetHeartbeatResult(String msgKey, String[] inserts, CmdResult[] results, boolean heartbeatSetting)
	{
		super(msgKey, inserts, results);
		this.setHeartbeat_setting(heartbeatSetting);
	}
	
	/**
	 * Creates a GetHeartbeatResult with key and message text inserts and date
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 * @param results	nested results for message
	 * @param time		time message was created
	 * @param heartbeatSetting		heartbeat setting
	 */
	public GetHeartbeatResult(String msgKey, String[] inserts, CmdResult[] results, Date time, boolean heartbeatSetting)
	{
		super(msgKey, inserts, results, time);
		this.setHeartbeat_setting(heartbeatSetting);
	}

	/**
	 * Creates a GetHeartbeatResult with key and message text inserts and date
	 * 
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 * @param time		time message was created
	 */
	public GetHeartbeatResult(String msgKey, String[] inserts, Date time)
	{
		super(msgKey, inserts, time);
	}

	/**
	 * Returns the heartbeat setting
	 * 
	 * @return	heartbeat setting
	 */
	public boolean getHeartbeat_setting()
	{
		return heartbeat_setting;
	}

	/**
	 * Sets the heartbeat setting
	 *
	 * @param value heartbeat setting
	 */
	private void setHeartbeat_setting(boolean value)
	{
		heartbeat_setting = value;
	}

	/**
	 * Converts the GetHeartbeatResult toString call to a String.
	 * 
	 * @return	String containing GetHeartbeat result.
	 */
	public String toString()
	{
		StringBuffer output = new StringBuffer("");

		// Message results ignore the heartbeat value; only the data form prints it.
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
					// The common date is added to the inserts before the pattern is formatted.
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
			// Prints the boolean as true or false.
			output.append("Heartbeat Set to " + getHeartbeat_setting() + System.getProperty("line.separator"));
		}
		return output.toString();
	}
}
