package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

/**
 * This class provides the possible path informaiton for the
 * ESSCSMSessionMgr path processing such as establish and remove.
 */

public final class PathFlags extends CopyTypeFlags
{
	/**
	 * Changing this value breaks deserialization of flags already serialized with it.
	 */
	private static final long serialVersionUID = 1693517234100001L;

	/**
	 * The remove PPRC path command.
	 */
	public static final int PATH_COMMAND_REMOVE = 0;

	/**
	 * The establish PPRC path command.
	 */
	public static final int PATH_COMMAND_ESTABLISH = 1;

	/**
	 * The path mode that forces the path to be replaced.
	 */
	public static final int PATH_MODE_FORCE_REPLACE = 901;

	/**
	 * This flag allows the Collsiion Avoidance path group ID to be
	 * set on the PPRC path processing.
	 */
	public static final int PATH_MODE_CGROUP = 1;
	
	/**
	 * The remove path mode forces the path to be removed. This ensures that any
	 * PPRC pairs that have a relationship with the path are removed first. It is
	 * not an error to specify that path does not exist.
	 */
	public static final int PATH_MODE_FORCE_REMOVE_PPRC_PATH = 903;
	
	/**
	 * Specifies that the path is to be set up on the specified I/O ports on the target 
	 * without checking whether a FCP path is already defined between a source host adapter 
	 * and a target host adapter.  This setting allows user to force multiple FCP paths 
	 * between a specified source host adapter and a target host adapter. 
	 */
	public static final int PATH_MODE_USE_TARGET_PORTS = 904;

	/**
	 * Empty constructor.
	 */
	public PathFlags()
	{
		// The default flag 1 is PATH_COMMAND_ESTABLISH, which has the same value as
		// PATH_MODE_CGROUP.
		super(1);
	}

	/**
	 * Constructor with only the flag specified.
	 *
	 * @param flag The flag value.
	 */
	public PathFlags(final int flag)
	{
		super(flag);
	}

	/**
	 * Constructor that specifies the flag and the values to OR together.
	 *
	 * @param flag The flag to set.
	 * @param values The values to OR together.
	 */
	public PathFlags(final int flag, final int[] values)
	{
		// The values array is handed to the superclass unchanged.
		super(flag, values);
	}
}
