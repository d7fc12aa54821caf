/*
 * Carries an open or close session command for SessionFlags, and the no-argument form opens a
 * session with an empty options array.
 */
package com.ibm.csm.common.hw.base.ess;

public final class ManageSessionFlags extends SessionFlags 
{

	private static final long serialVersionUID = 176767454300001L;
	public static final int COMMAND_OPEN_SESSION = 0;
	public static final int COMMAND_CLOSE_SESSION = 1;
	
	public ManageSessionFlags() 
	{
		super(COMMAND_OPEN_SESSION, new int[]{});
	}

	public ManageSessionFlags(int command) 
	{
		super(command);
	}

	public ManageSessionFlags(int command, int[] options) 
	{
		super(command, options);
	}

	
}
