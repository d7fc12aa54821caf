/*
 * Shares one BaseLog logger for component RepMgr, built at class load with message file
 * RMMessages.
 */
package com.ibm.csm.server.log;

import com.ibm.csm.log.ILog;

public class RMLog
{

	public static ILog log = new BaseLog("RepMgr", "RMMessages");	
	
}
