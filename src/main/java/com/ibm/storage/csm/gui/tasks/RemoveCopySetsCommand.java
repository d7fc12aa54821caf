package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.csm.system.CacheManager;

import java.text.MessageFormat;

/**
 * This command handles copySet removal in a session.
 */
public class RemoveCopySetsCommand extends Command implements CommandStatusListener
{
	private MessageFormat format = new MessageFormat("<progress done=\"{0}\" total=\"{1}\"></progress>");

	/** The name of the session to remove the copySets from */
	private String session = null;

	/**
	 * The list of copySet IDs to remove from the session.
	 */
	private String[] copySetIDs = null;

	/** The force flag */
	private boolean force = false;

	/**
	 * The Constructor
	 * @param session The name of the session to remove the copySets from
	 * @param copySetIDs The list of copySets to be removed
	 * @param force The force flag
	 */
	public RemoveCopySetsCommand(String session, String[] copySetIDs, boolean force)
	{
		this.session = session;
		this.copySetIDs = copySetIDs;
		this.force = force;
	}

	/**
	 * Perform the work
	 */
	public void doWork()
	{
		try
		{
			logger.debug("doWork", "Session = " + session + ", force = " + force);
			StringBuffer buffer = new StringBuffer("copySets { ");
			for (int i = 0; i < copySetIDs.length; i++)
			{
				if (i != 0) buffer.append(", ");
				buffer.append(copySetIDs[i]);
			}
			buffer.append(" }");
			logger.debug("doWork", buffer.toString());

			// Create a cache entry indicating a MODIFICATION operation is being done
			String CACHE_LOCK_ID = "MODIFYCS:REMOVE:" + session;
			// The flag marks the session as being modified while the removal runs, and is cleared
			// at the end.
			CacheManager.store(CACHE_LOCK_ID, Boolean.TRUE);

			RMCmdResult result = getClient().getSessionMgr().destroyCopyset(session, copySetIDs, force, this);
			addResult(result);

			// Removed the old copySet entries
			if (result.getResultType() == CmdResult.INFO_RESULT)
			{
				String cachePrefix = "COPYSET:" + session + ":";

				for (int a = 0; a < copySetIDs.length; a++)
				{
					// No locks means the cache wants these entries to be expired
					if (CacheManager.queryForAll(CACHE_LOCK_ID, Boolean.class).size() == 0)
					{
						logger.debug("doWork#" + taskId, "cache lock removed - aborting manual remove from cache...");
						String pattern = "COPYSET:" + session + ".*";
						CacheManager.removeAll(pattern, CopySet.class);
						break;
					}
					else
					{
						// Removes only entries for this copy set id, e.g. "COPYSET:s1:cs7" and
						// keys that extend it.
						String pattern = cachePrefix + copySetIDs[a] + ".*";
						CacheManager.removeAll(pattern, CopySet.class);
					}
				}
			}
			else // on errors force a full refresh
			{
				// After a failure it is unclear which copy sets went, so all of the session's are
				// expired.
				String pattern = "COPYSET:" + session + ":.*";
				CacheManager.removeAll(pattern, CopySet.class);
			}
			// Skipped when an exception is thrown, so the flag then stays in the cache.
			CacheManager.removeAll(CACHE_LOCK_ID, Boolean.class);
		}
		catch (Exception e)
		{
			logger.error("doWork", e.getMessage(), e);
			addException(e);
		}
	}

	public void commandStatusEvent(CommandStatusEvent ev)
	{
		// Each update replaces the output with the latest done/total pair.
		setOutput(format.format(new String[] { ev.getCompletedWorkUnits() + "", ev.getTotalWorkUnits() + "" }));
		logger.debug("commandStatusEvent", getOutput());
	}
}
