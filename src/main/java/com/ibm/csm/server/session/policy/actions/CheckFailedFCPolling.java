package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.driver.ESSFCDriver;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.Collection;
import java.util.Iterator;

/**
 * Periodic polling that checks the H1-T1 drivers of
 * fc sessions for failed copy relationships.
 *
 */
public class CheckFailedFCPolling extends PollingAction
{
	public static final String ACTION_NAME = "CheckFailedFCPolling";
	public static final String REPOSITORY_FULL_POLLING_INTERVAL = "REPOSITORY_FULL_POLLING_INTERVAL";
	public static final String DEFAULT_POLLING_INTERVAL = "DEFAULT_POLLING_INTERVAL";

	/**
	 * 180000 ms is three minutes; this is used only when no configured value is found.
	 */
	private static final long DEFAULT_REPOSITORY_FULL_POLLING_INTERVAL = 180000;

	private long repositoryFullPollingInterval = DEFAULT_REPOSITORY_FULL_POLLING_INTERVAL;


	public CheckFailedFCPolling()
	{
		// call base constructor with action
		super( ACTION_NAME );
		RMLog.log.entry( this, "CheckFailedFCPolling" );

		// get polling interval, using the default if it isn't found
		repositoryFullPollingInterval = getPollingIntervalValue( getPollingPropertyBase() + "full", DEFAULT_REPOSITORY_FULL_POLLING_INTERVAL );

		// define application properties
		defineNamedPollingValue( REPOSITORY_FULL_POLLING_INTERVAL, repositoryFullPollingInterval );

		RMLog.log.exit( this, "CheckFailedFCPolling" );
	}

	public void work()
	{
		try
		{
			RMLog.log.entry( this, "work", "start polling for failed FC pairs in FC sessions "  );

			//Get all driver local objects
			Collection allDrivers = SessionDBCmdHandler.findAllDriversByControlClass( "ESSFC" );
			Iterator allDriversIter = allDrivers.iterator();
			int driversPolledCount = 0;
			int totalDriversCount = allDrivers.size();
			
			while(allDriversIter.hasNext())
			{
				DriverLocal driver = (DriverLocal) allDriversIter.next();
				boolean driverPoll = true;
//				 don't poll for non H1-T1 drivers
				if(!driver.getSequenceName().equals("H1-T1")) {
					driverPoll = false;
				}
				// don't poll for sessions in Defined state 
				String sessionName = driver.getSessionName();
				StateMgr sessStateMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
				
				// A session without a state manager is not skipped here, yet the update after the
				// check dereferences its state manager again, so that case ends in the outer catch
				// and stops the whole pass.
				if(sessStateMgr != null && sessStateMgr.getState().equals("Defined") ) {
					RMLog.log.trace(this, "work",  "checkfailedfcpoller: session " + sessionName + " is Defined" );
					driverPoll = false;
				}
				
				if(driverPoll) {
					RMLog.log.trace(this, "work",  "checkfailedfcpoller checking driver " + driver.getDriverName() );
					driversPolledCount++;
					// obtain driver information, using lock for synchronization purposes
					ESSFCDriver fcDriver = null;
					
					// get lock for poller for configuration
					int retries = 0;
					boolean lockObtained = false;
					
					try
					{
						// use try/finally block to be sure lock is released
						while( !lockObtained )
						{
							RMLog.log.trace( this, "work", "Obtaining lock" );
							lockObtained = ProcessorHelper.getLock( sessionName );
							if( !lockObtained )
							{
								// wait a little time before trying again...
								RMLog.log.trace( this, "work", "Lock not obtained on attempt " + retries + " ...wait and try again..." );
								retries++;
								
								try
								{
									// An interrupt is swallowed and the loop keeps waiting for the
									// lock.
									Thread.sleep( 2000 );
								}
								catch( InterruptedException e )
								{
									// don't do anything
								}
							}
							else
							{
								RMLog.log.trace( this, "work", "Obtainied lock" );
							}
						}

						// The cast assumes every ESSFC driver carries an ESSFCDriver as its cg
						// info; a ClassCastException goes to the outer catch and ends the pass for
						// the remaining drivers.
						fcDriver = (ESSFCDriver) driver.getCgInfo();
						//Now check this driver for failed copy pairs
						fcDriver.checkForFailed();
						// The state manager is refreshed while still under the lock so it sees the
						// result of the failed-pair check.
						CSM.getSessionMgr().getSessionStateMgr( sessionName ).updateStateMgrInformation( false, null, false, true );
					}
					finally
					{
						// The lock is released only if it was taken, so an exception thrown before
						// acquisition does not release a lock held by someone else.
						if( lockObtained )
						{
							retries = 0;
							// release lock
							ProcessorHelper.releaseLock( sessionName );
						}
					}
				}
			}
			
			RMLog.log.trace(this, "work",  "checkfailedfcpolling completed polling for " + driversPolledCount + " out of " + totalDriversCount + " drivers." );
			RMLog.log.exit( this, "work", "completed polling for failed fc pairs in fc sessions "  );
		}
		catch( Exception e )
		{
			RMLog.log.exception( this, "exception", e );
		}
	}

	
}
