package com.ibm.csm.common.options;

/**
 * The options of the disband action on a snapshot group; the action takes no values of its own.
 */
public class DisbandOptions extends CommandSnapGroupOptions
{
	private static final long serialVersionUID = 1L;

	public DisbandOptions()
	{
		// Adds no fields; the class type alone marks the disband action.
		super();
	}
}
