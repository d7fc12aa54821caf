/*
 * Polls a Global Mirror session while its master runs and pairs are still preparing, asking the
 * ESSGMDriver to check those pairs for the joined state. The constructor builds a per-session,
 * per-sequence property key and reads the polling interval from it. Each work run first waits for
 * the session lock to clear, then looks up the driver record, inspects the driver state and the
 * "Preparing" pairs, and either checks the pairs and refreshes the state manager or stops itself.
 * While it keeps running, it re-reads the interval property so that changes take effect without a
 * restart.
 */
package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.driver.ESSGMDriver;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.Collection;

public class GMJoinedPolling extends PollingAction
{
	// this class is not responsible for driver logic (except for polling for change)
   // driver Logic is handled by the ESSGMDriver

   private static final long serialVersionUID = 1L;

   public static final String ACTION_NAME = "GMJoinedPolling";

   /**
    * The named polling interval for the joined pairs poller.
    */
   public static final String GM_JOINED_POLLING_INTERVAL = "GM_JOINED_POLLING_INTERVAL";
   public static final String DEFAULT_POLLING_INTERVAL = "DEFAULT_POLLING_INTERVAL";

   private static final long DEFAULT_GM_JOINED_POLLING_INTERVAL = 1800000; // 30 minutes
   /**
    * Current interval in milliseconds; work compares it with the property on every run and
    * replaces it when the value differs.
    */
   private long gmJoinedPollingInterval = DEFAULT_GM_JOINED_POLLING_INTERVAL;
   /**
    * Property key built once in the constructor and re-read on every work run.
    */
   private String gmJoinedIntervalProperty = null;
   private String driverName = null;

	public GMJoinedPolling(String sessionName, String sequence, String _driverName) {
        // Gives each session and sequence pair its own action name, so pollers for different
        // sequences do not share one.
        super(sessionName, sequence, "GMJoinedPolling_" + sessionName + "_" + sequence);

        RMLog.log.entry(this, "GMJoinedPolling");

        driverName = _driverName;

        // read the polling interval from the property file
        StringBuffer joinedPollingBuffer = new StringBuffer(getPollingPropertyBase());
        // For example, session "S1" and sequence "H1" give the property base followed by "S1.H1".
        joinedPollingBuffer.append(sessionName).append(".").append(sequence);

        gmJoinedIntervalProperty = joinedPollingBuffer.toString();
        RMLog.log.trace(this, "GMJoinedPolling", "check property file for " + gmJoinedIntervalProperty);
        // If the property gives no value, the 1800000 ms default applies.
        gmJoinedPollingInterval = getCurrentPollingIntervalValue(gmJoinedIntervalProperty, DEFAULT_GM_JOINED_POLLING_INTERVAL);
        RMLog.log.trace(this, "GMJoinedPolling", "gmJoinedPollingInterval is " + gmJoinedPollingInterval);
        
        // Registers the interval under a fixed name and makes it the active schedule.
        defineNamedPollingValue(GM_JOINED_POLLING_INTERVAL, gmJoinedPollingInterval);
        setPollingInterval(gmJoinedPollingInterval);

        RMLog.log.exit(this, "GMJoinedPolling");
		
	} // ctor
	
   // while the GM master is running and pairs are still preparing, check those pairs for joined state
   // and trace the master status; otherwise stop this poller
   public void work() 
   {
      try 
      {
         RMLog.log.entry(this, "work", "start polling for joined pairs");

         boolean stopThisPoller = false;
         
         boolean sessionBusy = true;
         
         // check if session is busy
         while (sessionBusy)
         { // keep waiting till not busy
             RMLog.log.trace("work", "waitForLock", "Checking lock");
             // Rechecks every 2 seconds until checkLock returns false; an interrupt during the
             // sleep is ignored and the loop goes on.
             sessionBusy = ProcessorHelper.checkLock(getSessionName());
             if (sessionBusy)
             {
                RMLog.log.trace("work", "waitForLock", "Lock held by someone else...wait and try again...");
                try  { Thread.sleep(2000); } catch (InterruptedException ex1) { }
             }
             else
                RMLog.log.trace("work", "waitForLock", "Noone has lock...continue");
         } // while waiting for lock
         
         StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(getSessionName());
         Collection preparingPairs = null;

         // driverName is the driver name this poller was built with.
         DriverLocal driver = SessionDBCmdHandler.findDriver(driverName, getSessionName(), getSequenceName());
         // The driver's CG info is cast to ESSGMDriver; a failed cast or a null driver lands in
         // the outer catch.
         ESSGMDriver gmDriver = (ESSGMDriver)driver.getCgInfo();
         
         int state = gmDriver.getState();
         
         // Per the existing comment, state 2 means the master is running; any other state ends
         // polling.
         if (state == 2) // master running
         {
        	 			preparingPairs = SessionDBCmdHandler.findPairsByDriverAndState(
                    getSessionName(), driver.getDriverName(), "Preparing", getSequenceName());
        	 
             if (preparingPairs.size() > 0)
             {
                 // Only pairs still "Preparing" for this driver and sequence are passed on; the
                 // driver decides which of them have joined.
                 gmDriver.checkForJoined(preparingPairs, true);
                 
                 // The query has its own try, so a failure there still lets the state manager
                 // update below run.
                 try
                 {
                     // get the master info for our session ID
                     QueryAsyncPPRCStatusResult qASR = ESSGMDriver.queryAsync(gmDriver.masterSelection.getMaster(), gmDriver.masterSelection.getMasterLSS(), 
                                                                             gmDriver.masterSelection.getMasterSSID(), gmDriver.getESSSessionID());
                     // Result type 0 is handled as success; any other result is only traced.
                     if (qASR.getResultType() == 0)
                     {
                         QueryAsyncPPRCStatusResult.AsyncMasterInformation [] masterInfo = qASR.getMasterInformation();
                         for (int i=0; i<masterInfo.length; i++)
                         {
                             QueryAsyncPPRCStatusResult.AsyncMasterInformation aMI = masterInfo[i];
                             // The query can return entries for several hardware sessions; only
                             // the entry whose session ID matches this driver is traced.
                             if (aMI.getSessionID() == gmDriver.getESSSessionID())
                             {
                                 RMLog.log.trace(this, "work", "found Master info for TPC-R session " + 
                                                                 driver.getSessionName() + ", hw session " + gmDriver.getESSSessionID());
                                 RMLog.log.trace(this, "work", ESSGMDriver.printMasterInfo(aMI));
                             }
                         } // for each master info entry returned
                     }
                     else
                     {
                         RMLog.log.trace(this, "work", qASR.toString());
                     } // not successfull   
                 }
                 catch (Exception ex)
                 {
                     RMLog.log.exception(this, "exception query for master status in Joined Poller", ex);
                 }
                 
                 if (stateMgr != null) stateMgr.updateStateMgrInformation(false, false, false);
             }
             else
             {
                 RMLog.log.trace(this, "work", "No preparing pairs...stop the poller");
                 stopThisPoller = true;		
             } // no preparing pairs found
             
         }
         else
         {
                RMLog.log.trace(this, "work", "Master not running...stop the poller");
                stopThisPoller = true;		
         } // not running
		
         
		 if (stopThisPoller)
		 {
			stopPolling();
            // Stopping also clears the state manager's joined poller, so a later poller can be
            // registered.
            if (stateMgr != null) stateMgr.clearJoinedPoller();
		 }
         
		 // if still running then check if our interval changed
		 if (!stopThisPoller)
		 {
		   // The current interval is the fallback, so an absent property keeps the interval in use
		   // rather than resetting it to the 30-minute default.
		   long currentInterval = getCurrentPollingIntervalValue (gmJoinedIntervalProperty, gmJoinedPollingInterval);
		   if (currentInterval != gmJoinedPollingInterval)
		   {
		      RMLog.log.trace(this, "work", "gmjoinedpolling modifying polling interval from " + 
                                                 gmJoinedIntervalProperty + " to " + currentInterval);
		      setPollingInterval (currentInterval);
		   	  gmJoinedPollingInterval = currentInterval;
		   }
		   RMLog.log.exit(this, "work", "gmjoinedpolling completed interval...wait for " + gmJoinedPollingInterval + " milliseconds");
		 }
		 else
		 {
		   RMLog.log.exit(this, "work", "gmjoinedpolling no longer needed ");
		 } // polling stopped
      } // try
      catch (Exception ex)
      {
         // An exception here is only logged; stopPolling is not called, so the poller stays
         // scheduled and tries again on its next interval.
         RMLog.log.exception(this, "exception", ex);
      }
   } // work
	
} // end class GMJoinedPolling
