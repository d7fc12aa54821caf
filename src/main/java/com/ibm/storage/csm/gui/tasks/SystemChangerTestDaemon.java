package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.system.SessionConstants;

public class SystemChangerTestDaemon
    extends Daemon
    implements SessionConstants
{

	/**
	 * Constructs a SystemChangerTestDaemon instance.
	 *
	 * @param timeout The time interval between
	 *    work execution
	 */
	public SystemChangerTestDaemon(long timeout)
	{
		// The timeout sets the pause between runs of doWork, which does nothing here.
		super(timeout);
	}

	
	/**
	 * Does nothing.
	 */
	public void doWork()
	{
	}

}
