package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PausTerminateAXDC command.
 */
public interface PauseTerminateAXDCOptions {

	/**
	 * <i>True</i> if issuing the command to a slave.
	 */
	public static final int OPTION_ISSUE_TO_SLAVE = 5;

	/**
	 * Used to pause the master, requires that the master be a member session.
	 */
	public static final int COMMAND_PAUSE_SESSION = 0x16;
	/**
	 * Used to terminate the master, requires the master be a member of a session and no scan exists.
	 */
	public static final int COMMAND_TERMINATE_SESSION = 0x17;
	/**
	 * Used to force terminate of the master, requires the master be a member of a session.
	 */
	public static final int COMMAND_FORCE_TERMINATE_SESSION = 0x18;
}
