/*
 * Supplies command codes, option codes and value limits for managing an asynchronous PPRC session.
 * Every constructor goes through SessionFlags, so each instance starts with session type
 * SESSION_TYPE_XDC and no specific session ID.
 */
package com.ibm.csm.common.hw.base.ess;

public final class ManageAsyncPPRCFlags extends SessionFlags 
{

	private static final long serialVersionUID = 12563099387500001L;
	public static final int COMMAND_START_XDC = 1;
	public static final int COMMAND_PAUSE_XDC = 22;
	public static final int COMMAND_RESUME_XDC = 1;
	public static final int COMMAND_TERMINATE_XDC = 23;  
	public static final int COMMAND_FORCE_TERMINATE_XDC = 24;
	/**
	 * These option codes continue after the values 1 to 4 used by SessionFlags, so both sets can
	 * share one options array without clashing.
	 */
	public static final int OPTION_ISSUE_TO_SLAVE = 5;
	public static final int OPTION_MODIFY_AXDC_CONFIG = 6;
	public static final int MIN_CONSISTENCY_GROUP_INTERVAL = 0;
	/**
	 * Each range ends at 65535, the largest unsigned 16-bit value. This class only publishes the
	 * limits and does not check them.
	 */
	public static final int MAX_CONSISTENCY_GROUP_INTERVAL = 65535;
	public static final int MIN_MAX_XDC_COORDINATION_TIME = 0;
	public static final int MAX_MAX_XDC_COORDINATION_TIME = 65535;
	public static final int MIN_MAX_CONSISTENCY_GROUP_DRAIN = 0;
	public static final int MAX_MAX_CONSISTENCY_GROUP_DRAIN = 65535;
	
	/**
	 * Constructor
	 */
	public ManageAsyncPPRCFlags() 
	{
		super(COMMAND_START_XDC, new int[]{});
	}

	/**
	 * @param command - See SessionFlags for available constants
	 */
	public ManageAsyncPPRCFlags(int command) 
	{
		super(command);
	}

	/**
	 * @param command - See SessionFlags for available constants
	 * @param options - See SessionFlags for available constants
	 */
	public ManageAsyncPPRCFlags(int command, int[] options) 
	{
		super(command, options);
	}

	
}
