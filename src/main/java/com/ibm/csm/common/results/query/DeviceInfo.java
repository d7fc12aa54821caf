package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Result object containing list of devices found
 * 
*/

public final class DeviceInfo extends RMCmdResult {

	private static final long serialVersionUID = 17168923456430471L;

	/**
	 * Null until set; the data branch of toString catches the resulting exception and returns an
	 * error string.
	 */
	private String[] deviceNames;
	
	/**
	 * Creates an DeviceInfo result with no parameters
	 *
	 */
	public DeviceInfo()
	{
		super();
	}
	
	/**
	 * Creates an DeviceInfo result with key, message text inserts and date
	 * 
	 * @param msgKey key for message
	 * @param inserts list of inserts for message
	 * @param time time message was created
	 */
	public DeviceInfo(String msgKey, String[] inserts, Date time)
	{
		super(msgKey, inserts, time);
	}

	/**
	 * Creates an DeviceInfo result with key, message text inserts, date, and Devices
	 * 
	 * @param msgKey key for message
	 * @param inserts list of inserts for message
	 * @param time time message was created
	 * @param devices List of  new results of devices
	 */
	public DeviceInfo(String msgKey, String[] inserts, Date time, String[] devices)
	{
		super(msgKey, inserts, time);
		this.setDeviceNames(devices);
	}

	/**
	 * Returns Devices
	 * 
	 * @return Devices List
	 */
	public String[] getDeviceNames()
	{
		return deviceNames;
	}

	/**
	 * Sets the Devices List
	 * 
	 * @param devices List
	 */
	public void setDeviceNames(String[] devices)
	{
		this.deviceNames = devices;
	}

	
	/**
	 * Equality test
	 * 
	 * @param object object to check for equality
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
	 * Converts the Device Information result to a String.
	 * 
	 * @return String containing device information.
	 */
	public String toString()
	{
		StringBuffer output = new StringBuffer("");

		// A result type above zero selects the message form; otherwise device names are printed.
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
					Object[] insrts = RMUtil.insertDate(getInserts(), getCommonDate());  // grab current inserts
					output.append(MessageFormat.format(resources.getString(getMsgKey()), insrts)  // insert 'em
							 + System.getProperty("line.separator"));
				} else {
					// Falls back to the missing-bundle text from the superclass when the bundle
					// could not be loaded.
					output.append(getMissingBundleString()).append(SystemConstants.LINE_SEPARATOR);
				}
			}
		  } else {				// this is data
			try
			  {
				String[] devices = getDeviceNames();
				
				for(int i = 0; i < devices.length; i++)
					{
					String device = devices[i];
					if(device != null)
						output.append(device.toString());
					}
			  } catch (Exception e) {
				  // The catch-all also swallows a null device array, returning an error string
				  // instead of throwing.
				  e.printStackTrace();
				  return "There was an error while creating Device Information String: " + e.getMessage();
			  }
		  }
		return output.toString();
	}
}
