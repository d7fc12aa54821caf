package com.ibm.csm.common.options;

/**
 * The options of the delete action on a snapshot group; the action takes no values of its own.
 */
public class DeleteOptions extends CommandSnapGroupOptions
{
	private static final long serialVersionUID = 1L;

	public DeleteOptions()
	{
		// Adds no fields; the class type alone marks the delete action.
		super();
	}
}
