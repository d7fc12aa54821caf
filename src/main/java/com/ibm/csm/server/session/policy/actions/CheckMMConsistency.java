package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.driver.ESSMMDriver;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class CheckMMConsistency extends ThreadAction
{
	/**
	 * The default time to wait between queries.
	 */
	private static final long DEFAULT_WAIT_TIME = 15000;

	/**
	 * Create new instance of the <code>CheckMMConsistency</code>
	 * object with the given name and sequence.
	 *
	 * @param sessionName 	The session
	 * @param sequenceName 	The sequence
	 */
	public CheckMMConsistency(String sessionName, String sequenceName)
	{
		super(sessionName, sequenceName);
		RMLog.log.entry(this, "CheckMMConsistency", sequenceName);

		RMLog.log.exit(this, "CheckMMConsistency");
	}

	public void work()
	{
		RMLog.log.entry(
				this,
				"work",
				"start checking of consistency on all drivers in session " + getSessionName() + " and sequence "
						+ getSequenceName());

		// obtain driver information, using lock for synchronization purposes
		DriverLocal curDriver = null;
		CheckThread[] checkThrds = null;

		// get lock for poller for configuration
		int retries = 0;
		boolean lockObtained = false;

		try
		{
			// use try/finally block to be sure lock is released
			while(!lockObtained)
			{
				RMLog.log.trace(this, "work", "Obtaining lock");
				lockObtained = ProcessorHelper.getLock(getSessionName());
				if(!lockObtained)
				{
					// wait a little time before trying again...
					RMLog.log.trace(this, "work",
							"Lock not obtained on attempt " + retries + " ...wait and try again...");
					retries++;

					try
					{
						Thread.sleep(2000);
					}
					catch(InterruptedException e)
					{
						// don't do anything
					}
				}
				else
				{
					RMLog.log.trace(this, "work", "Obtainied lock");
				}
			}

			StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr( getSessionName() );
			// Consistency is checked only while the session is Suspended; in any other state the
			// lock is taken and released with no work.
			if(mgr.getState().equals( "Suspended" )) {
				// session is suspended, check consistency
				Collection  tempDrivers = SessionDBCmdHandler.findDriversBySequence( getSequenceName(), getSessionName() );
				Iterator iter = tempDrivers.iterator();
				// The array is sized from the collection, so an empty sequence starts no threads
				// and still updates the state manager.
				checkThrds = new CheckThread[tempDrivers.size()];
				int thInd = 0;
				while(iter.hasNext())
				{
					curDriver = (DriverLocal) iter.next();
					new CheckThread();
					// One thread per driver lets the checks run in parallel; every one is joined
					// below before the state is refreshed.
					CheckThread check = new CheckThread(curDriver);
					checkThrds[thInd++] = check;
					check.start();
				}
	
				for(int i=0; i<checkThrds.length; i++)
				{
					try
					{
						// An interrupted join skips waiting for that thread, so the state update
						// can run before its check finishes.
						checkThrds[i].join();
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				mgr.updateStateMgrInformation( false, null, false, true );
			}
		}
		finally
		{
			if(lockObtained)
			{
				retries = 0;
				// release lock
				ProcessorHelper.releaseLock(getSessionName());
			}
		}

		RMLog.log.exit(
				this,
				"work",
				"completed checking of consistency on all drivers in session " + getSessionName() + " and sequence "
						+ getSequenceName());
	}

	/**
	 * <em>CheckThread</em> runs the consistency check
	 * for the current <code>CheckMMConsistency</code>
	 * object. This should be done per driver. This is a <code>Thread</code> object.
	 *
	 */
	class CheckThread extends Thread
	{
		DriverLocal currDriver = null;

		/**
		 * Create a current instance of <em>CheckThread</em>
		 * for the specified driver.
		 *
		 * @param		currDriver	The current driver to do this for
		 */
		CheckThread(DriverLocal currDriver)
		{
			RMLog.log.entry(this, "CheckThread()", "check thread created for driver " + currDriver.getDriverName());
			this.currDriver = currDriver;
		}

		CheckThread()
		{}

		public void run()
		{
			RMLog.log.entry(this, "run",
					"being running CheckThread trace for driver " + this.currDriver.getDriverName());

			// run a consistency check on the driver
			try
			{
				((ESSMMDriver) (currDriver.getCgInfo())).checkConsistency(ContinuousCmdOption.getCmdFlagsWithNoOptions(),
						RMUtil.getFormattedDate(new Date()));
			}
			catch(Exception e)
			{
				RMLog.log.exception(this, "exception", e);
			}

			RMLog.log.exit(this, "run", "completed running CheckThread");
		}
	}
}
