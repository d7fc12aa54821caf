package com.ibm.csm.common.results.query;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Result object containing the list of Copysets
 * <br><b>Result Type Codes</b>
 * <br>1 = message and 
 * <br>0 = data
*/

public final class CopysetInfo extends RMCmdResult {

	private static final long serialVersionUID = 17168131981100471L;

	/**
	 * Null until set, and a null array in the data branch is caught by the catch-all and reported
	 * as an error string.
	 */
	private CopySet[] copysets;
	
	/**
	 * Creates an CopysetInfo result with no parameters
	 *
	 */
	public CopysetInfo() {
		super();
	}
	
	/**
	 * Creates an CopysetInfo result with key, message text inserts and date
	 * 
	 * @param msgKey key for message
	 * @param inserts list of inserts for message
	 * @param time time message was created
	 */
	public CopysetInfo(String msgKey, String[] inserts, Date time) {
		super(msgKey, inserts, time);
	}

	/**
	 * Creates an CopysetInfo result with key, message text inserts, date, and Copysets
	 * 
	 * @param msgKey key for message
	 * @param inserts list of inserts for message
	 * @param time time message was created
	 * @param copysets List of Last results of copysets
	 */
	public CopysetInfo(String msgKey, String[] inserts, Date time, CopySet[] copysets) {
		super(msgKey, inserts, time);
		this.setCopysets(copysets);
	}

	/**
	 * Returns Copysets
	 * 
	 * @return Copysets
	 */
	public CopySet[] getCopysets()
	{
		return copysets;
	}

	/**
	 * Sets the Copysets
	 * 
	 * @param copysets
	 */
	public void setCopysets(CopySet[] copysets)
	{
		this.copysets = copysets;
	}

	/**
	 * Converts the Copyset Information result to a String.
	 * 
	 * @return String containing copyset information.
	 */
	public String toString() {
		StringBuffer rString = new StringBuffer("");
		if (this.getResultType() > INFO_RESULT) {  // we have a message lets build the string by appending the msg text to the inserts
			boolean foundBundle = false;
			ResourceBundle resources= null;

			try {
				resources = ResourceBundle.getBundle("RMMessages");
				foundBundle = true;
			} catch (MissingResourceException mre) {
				rString.append("Error accessing resource bundle: Message text cannot be printed");
			}

			CmdResult[] commandResults = this.getResults();
			if (commandResults != null) {
				for (int i = 0; i < commandResults.length; i++) {
					rString.append(commandResults[i].toString());
				}
			}
			if (this.getMsgKey() != null) {
				// The resources check repeats the foundBundle condition, since the bundle is set
				// only when the lookup succeeds.
				if (foundBundle && resources != null) {
					Object[] insrts = RMUtil.insertDate(this.getInserts(), getCommonDate());  // grab current inserts
					rString.append(MessageFormat.format(resources.getString(this.getMsgKey()), insrts)  // insert 'em
							 + System.getProperty("line.separator"));
				} else {
					// Arrays.toString shows the insert values; null inserts are printed as "null".
					rString.append("MsgKey = " + getMsgKey() + " Inserts = " + (this.getInserts() == null ? "null" : Arrays.toString(this.getInserts()))
							 + System.getProperty("line.separator"));
				}
			}
		  } else {				// this is data
			try
			  {
				for(int i = 0; i < this.copysets.length; i++)
					{
					CopySet copy = this.copysets[i];
					
					// Null entries are skipped rather than printed.
					if(copy != null)
						rString.append(copy.toString());
					}
			  } catch (Exception e) {
				  e.printStackTrace();
				  return "There was an error while creating Copyset Information String: " + e.getMessage();
			  }
		  }
		return rString.toString();
	}

	/**
	 * Converts up to length copysets, beginning at startIndex, to a String.
	 * Returns an empty String if startIndex is out of range.
	 */
	public String toString(int startIndex, int length) {
		  StringBuffer rString = new StringBuffer("");
		  if ((startIndex < 0) || (startIndex > (this.copysets.length - 1))) {
			  return ("");
		  } else {
			  // Stops at the array end, so a length beyond it is trimmed, e.g. start 8, length 5
			  // on 10 entries renders indices 8 and 9.
			  for (int i = startIndex; ((i < this.copysets.length) && (i < (startIndex + length))); i++) {				  
				  if(this.copysets[i] != null) {
					  rString.append(this.copysets[i].toString());
				  }
			  }
			  return rString.toString();
		  }
		}
	
}
