package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

public final class FreezeThawFlags extends CopyTypeFlags 
{

	private static final long serialVersionUID = 133734589624500001L;
	//Freeze/thaw command constants
	public static final int COMMAND_FREEZE = 1;
	public static final int COMMAND_THAW   = 2;
	
	/**
	 * Creates flags with a command of COMMAND_FREEZE and no mode flags.
	 */
	public FreezeThawFlags() 
	{
		// The default is a freeze with an empty mode array.
		super(COMMAND_FREEZE, new int[] {});
	}
	
	/**
	 * Creates flags with the command passed in.
	 * @param freezeThawCommand
	 */
	public FreezeThawFlags(int freezeThawCommand) 
	{
		// COMMAND_FREEZE is 1 and COMMAND_THAW is 2; this constructor does not check the value it
		// is given.
		super(freezeThawCommand);
	}
	
	/**
	 * Creates a flags object based on the command and mode flags.
	 * @param freezeThawCommand, the command to be used with the mode flags
	 * @param freezeMode, array of mode flags
	 */
	public FreezeThawFlags(int freezeThawCommand, int[] freezeMode) 
	{
		super(freezeThawCommand, freezeMode);
	}
	
	

}
