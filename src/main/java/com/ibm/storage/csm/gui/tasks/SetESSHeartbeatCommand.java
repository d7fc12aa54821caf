package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CSMException;
import com.ibm.storage.csm.system.CacheManager;

/**
 * This command sets the heartbeat value through the session manager
 */
public class SetESSHeartbeatCommand
    extends Command
{

	// Set to false if you don't want the heartbeat
	private boolean heartbeat = true;

	
	public SetESSHeartbeatCommand(boolean heartbeat)
	{
		this.heartbeat = heartbeat;
	}


	/**
	 * Sets the heartbeat value and clears the cached heartbeat results
	 */
	public void doWork()
	{
		logger.entry("doWork - heartbeat = " + heartbeat);

		try
		{
			// The session manager's result is kept even if the cache purge below fails.
			addResult(getClient().getSessionMgr().setHeartbeat(heartbeat));

			// Drops cached heartbeat XML so the next read reflects the new setting.
			CacheManager.removeAll("RM_HEARTBEAT", com.ibm.storage.csm.gui.results.GUIXMLResult.class);
		}
		catch (CSMException e)
		{
			// The failure is only logged, not added to the task, so callers see no exception.
			logger.error("doWork", "Failed to set the heartbeat due to: ", e);
		}
	}
}
