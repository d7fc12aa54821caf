package com.ibm.storage.csm.gui.tasks;

/**
 * This task handles work normally associated with <code>Query</code> commands.
 *
 */
public abstract class Query extends Task
{
	/** This is a <code>Query</code>, it doesn't need to be shutdown. */
	public void shutDown()
	{
	}
}
