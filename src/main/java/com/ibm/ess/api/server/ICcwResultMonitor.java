package com.ibm.ess.api.server;

/**
 * This interface is used to monitor the results of the CCW Commands.
 * The following values are reported for each result:
 * 
 * - command ID
 * - return code
 * - primary status
 * - secondary status
 *
 */
public interface ICcwResultMonitor {
	
	/**
	 * Method that receives the result data values
	 * and returns out to a server layer which can be used to:
	 * 
	 *   - gather other like responses together for further information
	 *   - report totals over a different period of time 
	 * 
	 * @param commandID The command ID that is returned to the client to return data if necessary
	 * @param returnCode The return code to analyze whether the commandID and status were returned
	 * @param primaryStatus The primary status of extension command that was executed
	 * @param secondaryStatus The secondary status of the extension command that was executed
	 */
	public abstract void reportStatus(int commandID, int returnCode, int primaryStatus, int secondaryStatus);
	
}//end interface ICcwResultMonitor
