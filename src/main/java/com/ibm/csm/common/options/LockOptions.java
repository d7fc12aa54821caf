package com.ibm.csm.common.options;

/**
 * The options of the lock action on a snapshot group; the action takes no values of its own.
 */
public class LockOptions extends CommandSnapGroupOptions
{
	private static final long serialVersionUID = 1L;

	public LockOptions()
	{
		// Adds no fields; the class type alone marks the lock action.
		super();
	}
}
