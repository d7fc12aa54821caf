package com.ibm.storage.csm.gui.tasks;

/**
 * A blank command that doesn't do anything.
 */
public class BlankCommand extends Command
{
	public void doWork()
	{
		// nothing
	}
	
	public void simulateWork()
	{
		
	}
}
