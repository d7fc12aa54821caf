package com.ibm.csm.common.options;

/**
 * The options of the duplicate action on a snapshot group; the action takes no values of its own.
 */
public class DuplicateOptions extends CommandSnapGroupOptions
{
	private static final long serialVersionUID = 1L;

	public DuplicateOptions()
	{
		// Adds no fields; the class type alone marks the duplicate action.
		super();
	}
}
