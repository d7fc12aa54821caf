package com.ibm.csm.common.options;

/**
 * The options of the overwrite action on a snapshot group; the action takes no values of its own.
 */
public class OverwriteOptions extends CommandSnapGroupOptions
{
	private static final long serialVersionUID = 1L;

	public OverwriteOptions()
	{
		// Adds no fields; the class type alone marks the overwrite action.
		super();
	}
}
