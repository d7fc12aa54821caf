/*
 * Carries an add or remove member command for SessionFlags, and the no-argument form adds a member
 * with an empty options array, with session type staying XDC.
 */
package com.ibm.csm.common.hw.base.ess;

public final class ManageSessionMemberFlags extends SessionFlags 
{

	private static final long serialVersionUID = 17624903200001L;
	public static final int COMMAND_ADD_MEMBER = 0;
	public static final int COMMAND_REMOVE_MEMBER = 1;
	
	public ManageSessionMemberFlags() 
	{
		super(COMMAND_ADD_MEMBER, new int[]{});
	}

	public ManageSessionMemberFlags(int command) 
	{
		super(command);
	}

	public ManageSessionMemberFlags(int command, int[] options) 
	{
		super(command, options);
	}

	
}
