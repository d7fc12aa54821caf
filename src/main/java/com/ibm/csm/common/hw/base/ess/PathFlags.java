package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

/**
 * Flags that are used when removing or establishing PPRC paths.
 */
public final class PathFlags extends CopyTypeFlags 
{

	private static final long serialVersionUID = 1693517234100001L;
	public static final int PATH_COMMAND_REMOVE = 0;
	public static final int PATH_COMMAND_ESTABLISH = 1;
	
	public static final int PATH_MODE_FORCE_REPLACE = 0x385;
	public static final int PATH_MODE_CGROUP = 0x1;
	public static final int PATH_MODE_FORCE_REMOVE_PPRC_PATH  = 0x387;
	public static final int PATH_MODE_USE_TARGET_PORTS = 0x388;
	
	/**
	 * This is package-visible and defaults to true, so results are logged unless it is turned off.
	 */
	boolean logPathResults = true;
	

	/**
	 * Creates flags with a command of PATH_COMMAND_ESTABLISH.
	 */
	public PathFlags() 
	{
		// The literal 1 equals PATH_COMMAND_ESTABLISH; this constructor passes no mode array,
		// unlike the PPRC default.
		super(1);
	}
	
	/**
	 * Creates flags with the path command passed in.
	 * @param pprcCommand
	 */
	public PathFlags(int pprcCommand) 
	{
		super(pprcCommand);
	}
	
	/**
	 * Creates a flags object based on the pprcCommand and pathModes.
	 * @param pprcCommand, the path command to be used with the PathMode flags
	 * @param pathModes, array of flags, see constants above.
	 */
	public PathFlags(int pprcCommand, int[] pathModes) 
	{
		super(pprcCommand, pathModes);
	}
	
	public boolean isLogPathResults()
	{
		return logPathResults;
	}
	
	public void setLogPathResults(boolean logPathResults)
	{
		this.logPathResults = logPathResults;
	}
	
}
