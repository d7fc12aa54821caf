package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.system.Session;

/**
 * This command handles session removal.
 *
 */
public class RemoveSessionCommand extends Command
{
	private Session session = null;

	/**
	 * The Constructor
	 * @param session The session to be removed
	 */
	public RemoveSessionCommand(Session session)
	{
		this.session = session;
	}

	public void doWork()
	{
		logger.entry("doWork#"+taskId);
		try
		{
			// Only the session name goes to the server; the result is recorded whether or not it
			// succeeded.
			addResult(getClient().getSessionMgr().destroySession(session.getSessionName()));
		}
		catch (Exception e)
		{
			addException(e);
		}
		logger.exit("doWork#"+taskId);
	}
}
