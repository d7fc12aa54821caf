package com.ibm.csm.server.checkcmd;

import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.server.log.RMLog;

/**
 * This is the default CmdChecker class
 */
public class DefaultCmdChecker extends CmdChecker
{

	/**
	 * Class constructor
	 */
	public DefaultCmdChecker() {
		// Keeps the public no-arg constructor that retrieveCmdChecker needs to create this class
		// by name.
		super();

	}

	/**
	 * Performs no checks; only logs the call.
	 */
	@Override
	public void checkCmd(String sessionName, String cmdname, CheckCmdResult result) {
		// Leaves the result untouched, so no prompts or expected session info are set.
		RMLog.log.entry(this, "checkCmd", sessionName + "|" + cmdname);
		RMLog.log.exit(this, "checkCmd");

	}

}
