package com.ibm.csm.common.hw.base.ess;

/**
 * Session flags for managing asynchronous PPRC. The flags contain a session command
 * and options that can be applied to that command.
 */
public final class ManageAsyncPPRCFlags extends SessionFlags {

	private static final long serialVersionUID = 12563099387500001L;

	/*
	 * Commands
	 */
	public final static int COMMAND_START_XDC = 1;

	public final static int COMMAND_PAUSE_XDC = 22;

	public final static int COMMAND_RESUME_XDC = 1;

	public final static int COMMAND_TERMINATE_XDC = 23;

	public final static int COMMAND_FORCE_TERMINATE_XDC = 24;
	/*
	 * Options for the commands
	 */
	// Issue to the slave
	public final static int OPTION_ISSUE_TO_SLAVE = 5;
	
	// Modify the asynchronous PPRC configuration
	public final static int OPTION_MODIFY_AXDC_CONFIG = 6;

	// Pause with consistency
	public final static int OPTION_PAUSE_WITH_CONSISTENCY = 25;

	/**
	 * The interval, coordination time and drain limits all span 0 to 0xFFFF, which is 16 bits
	 * unsigned.
	 */
	public final static int MIN_CONSISTENCY_GROUP_INTERVAL = 0x0;

	public final static int MAX_CONSISTENCY_GROUP_INTERVAL = 0xFFFF;

	public final static int MIN_MAX_XDC_COORDINATION_TIME = 0x0;

	public final static int MAX_MAX_XDC_COORDINATION_TIME = 0xFFFF;

	public final static int MIN_MAX_CONSISTENCY_GROUP_DRAIN = 0x0;

	public final static int MAX_MAX_CONSISTENCY_GROUP_DRAIN = 0xFFFF;

	/**
	 * Constructs an undefined instance of the ManageAsyncPPRCFlags class.
	 */
	public ManageAsyncPPRCFlags() {
		// The default is the start command with an empty options array.
		super(COMMAND_START_XDC, new int[] {});
	}

	public ManageAsyncPPRCFlags(int command) {
		super(command);
	}

	public ManageAsyncPPRCFlags(int command, int[] options) {
		super(command, options);
	}
}
