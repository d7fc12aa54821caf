package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the StartResumeAXDC command.
 */
public interface StartResumeAXDCOptions {

	/**
	 * Used to start or resume the master, requires that the master is not already a member of a session.
	 */
	public static final int COMMAND_START_RESUME_AXDC = 1;

	/**
	 * <i>True</i> if issuing the command to a slave.
	 */
	public static final int OPTION_ISSUE_TO_SLAVE = 5;
	/**
	 * Used to modify the configuration of the master of a session.
	 */
	public static final int OPTION_MODIFY_AXDC_CONFIG = 6;
}
