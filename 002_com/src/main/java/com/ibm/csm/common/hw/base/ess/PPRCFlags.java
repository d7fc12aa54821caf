package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

/**
 * Flags used when performing a PPRC command or setting the mode
 */
public final class PPRCFlags extends CopyTypeFlags 
{

	private static final long serialVersionUID = 13354177854100001L;
	
	/**
	 * Command values 1 to 8 are distinct from the mode values below, which are passed separately
	 * in the mode array.
	 */
	public static final int PPRC_COMMAND_ESTABLISH_PAIR = 1;
	public static final int PPRC_COMMAND_RESYNC_PAIR = 2;
	public static final int PPRC_COMMAND_DELETE_PAIR = 3;
	public static final int PPRC_COMMAND_SUSPEND_PAIR = 4;
	public static final int PPRC_COMMAND_FREEZE_CGROUP = 5;
	public static final int PPRC_COMMAND_THAW_CGROUP = 6;
	public static final int PPRC_COMMAND_RESET_TO_ASYNC = 7;
	public static final int PPRC_COMMAND_RESET_TO_SYNC = 8;
	
	/**
	 * Mode values are separate codes rather than bit masks; several overlap bitwise, for example
	 * 0x2A and 0x2B, so they should not be OR-ed together.
	 */
	public static final int PPRC_MODE_FULL_COPY = 0x7;
	public static final int PPRC_MODE_NO_COPY = 0x6;
	public static final int PPRC_MODE_RESYNC = 0x8;
	public static final int PPRC_MODE_CRITICAL = 0x4;
	public static final int PPRC_MODE_ONLINE_SEC = 0x64;
	public static final int PPRC_MODE_RESET_SECONDARY_RESERVE = 0x2;
	public static final int PPRC_MODE_ISSUE_SEC = 0x1;
	public static final int PPRC_MODE_EXTENDED_DISTANCE = 0x20;
	/**
	 * This value also matches the mode array semantics; it is not a combination of other
	 * constants.
	 */
	public static final int PPRC_MODE_SUS_AFTER_EST = 0x24;
	public static final int PPRC_MODE_FAILOVER = 0x29;
	public static final int PPRC_MODE_FAILBACK = 0x2A;
	public static final int PPRC_MODE_CASCADE = 0x2B;
	public static final int PPRC_MODE_ASYNC = 0x391;
	public static final int PPRC_MODE_SECONDARY_READ_ENABLED = 0x28;
	public static final int PPRC_MODE_PERFORM_DEVICE_MNGEMNT = 0x22;
	public static final int PPRC_MODE_ENABLE_SEC_SPACE_EFF_VOL = 0x25;
	public static final int PPRC_MODE_START_INC_RESYNC_W_INIT = 0x2C;
	public static final int PPRC_MODE_START_INC_RESYNC_NO_INIT = 0x2D;
	public static final int PPRC_MODE_EST_INCREMENTAL_RESYNC = 0x2E;
	public static final int PPRC_MODE_OVERRIDE_INC_RESYNC_SOVC = 0x2F;
	/**
	 * This constant alone is given in decimal, and it equals 0xA.
	 */
	public static final int PPRC_MODE_BYPASS_MM_CHECK = 10;

	/**
	 * Creates flags with a PPRC command of PPRC_COMMAND_ESTABLISH_PAIR and no mode flags.
	 */
	public PPRCFlags() 
	{
		// The default command is establish pair with an empty mode array.
		super(PPRC_COMMAND_ESTABLISH_PAIR, new int[] {});
	}
	
	/**
	 * Creates flags with the PPRC command passed in.
	 * @param pprcCommand
	 */
	public PPRCFlags(int pprcCommand) 
	{
		super(pprcCommand);
	}
	
	/**
	 * Creates a flags object based on the pprcCommand and pathModes.
	 * @param pprcCommand, the PPRC command to be used with the mode flags
	 * @param pathModes, array of flags, see constants above.
	 */
	public PPRCFlags(int pprcCommand, int[] pathModes) 
	{
		super(pprcCommand, pathModes);
	}
	
	

}
