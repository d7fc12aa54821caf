package com.ibm.csm.common.options;

/**
 * The options of the unlock action on a snapshot group; the action takes no values of its own.
 */
public class UnlockOptions extends CommandSnapGroupOptions
{
	private static final long serialVersionUID = 1L;

	public UnlockOptions()
	{
		// Adds no fields; the class type alone marks the unlock action.
		super();
	}
}
