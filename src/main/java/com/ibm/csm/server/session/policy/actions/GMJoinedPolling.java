package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.driver.ESSGMDriver;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.Collection;

/**
 * This class represents a thread that is started when TPC-R is in the middle of joining pairs and monitors the progress.
 * The class is a real thread which can be called repeatedly until the requirement for the polling has completed.
 *
 * @see PollingAction
 */
public class GMJoinedPolling extends PollingAction
{
    /** serialVersionUID for serialization */
    private static final long serialVersionUID = 1L;

    /** The name of this action */
    public static final String ACTION_NAME = "GMJoinedPolling";

    /** The name of the named polling value for this class */
    public static final String GM_JOINED_POLLING_INTERVAL = "GM_JOINED_POLLING_INTERVAL";

    /** The name of the defaulted polling values for this class */
    public static final String DEFAULT_POLLING_INTERVAL = "DEFAULT_POLLING_INTERVAL";

    /** The default joined polling interval, in seconds. */
    private static final long DEFAULT_GM_JOINED_POLLING_INTERVAL = 600;

    /** The current joined polling interval. */
    private long gmJoinedPollingInterval = DEFAULT_GM_JOINED_POLLING_INTERVAL;
    
    /** the property name to check for joined polling interval overwrite */
    private String gmJoinedIntervalProperty = null;
    
    /** the driver name to check for joined pairs for */
    private String driverName = null;
    
    /**
     * Constructor. Creation of this object starts the external thread instance associated with it.
     * 
     * @param sessionName session to check
     * @param sequenceName sequence to look for
     * @param driverName driver to check for joined pairs
     */
    public GMJoinedPolling(String sessionName, String sequenceName, String driverName)
    {
        // The action name joins session and sequence, so the running-action list admits one joined
        // poller per session and sequence; a second one with the same pair is not scheduled.
        super(sessionName, sequenceName, ACTION_NAME + "_" + sessionName + "_" + sequenceName);
        RMLog.log.entry(this, "GMJoinedPolling", "setup joined poller for driver " + driverName);
        setDriverName(driverName);
        // Per-sequence override key, for example csm.polling.gmjoinedpolling.S1.SEQ1 for session
        // S1 and sequence SEQ1.
        this.gmJoinedIntervalProperty = getPollingPropertyBase() + sessionName + "." + sequenceName;

        RMLog.log.trace(this, "GMJoinedPolling", "check property file for " + gmJoinedIntervalProperty);
        // The property value is read as seconds and multiplied by 1000, while the fallback is
        // returned as is, so the 600 fallback ends up clamped up to the minimum interval by
        // setPollingInterval.
        gmJoinedPollingInterval = getCurrentPollingIntervalValue(gmJoinedIntervalProperty, DEFAULT_GM_JOINED_POLLING_INTERVAL);
        RMLog.log.trace(this, "GMJoinedPolling", "gmJoinedPollingInterval is " + gmJoinedPollingInterval);
            
        // Registers the value so it can later be selected by name through
        // setPollingInterval(String).
        defineNamedPollingValue(GM_JOINED_POLLING_INTERVAL, gmJoinedPollingInterval);
        // The super constructor has already scheduled at the default interval; this reschedules to
        // the clamped per-sequence value.
        setPollingInterval(gmJoinedPollingInterval);
        RMLog.log.exit(this,"GMJoinedPolling");
        
    }

    /**
     * This method is invoked periodically when the thread is started for as long as the driver has pairs in preparing state. The work checks the preparing pairs and updates the
     * state machine information for the session
     */
    public void work()
    {
    	try
    	{
    		RMLog .log.entry(this,"GMJoinedPolling:work", "start polling for joined pairs");
	        boolean stopPoller = false;
	    
	        boolean locked = true;
	        // Spins until no other holder has the session lock, retrying every 2 seconds; an
	        // interrupt only ends the current sleep early and the wait goes on.
	        while (locked)
	        {
	            RMLog.log.trace("GMJoinedPolling:work", "waitForLock", "Checking lock");
	            locked = ProcessorHelper.checkLock(getSessionName());
	            if (locked)
	            {
	                RMLog.log.trace("GMJoinedPolling:work", "waitForLock", "Lock held by someone else...wait and try again...");
	                try
	                {
	                    Thread.sleep(2000);
	                }
	                catch (InterruptedException e)
	                {
	                }
	            }
	            else
	            {
	                RMLog.log.trace("GMJoinedPolling:work", "waitForLock", "Noone has lock...continue");
	            }
	        }
	        
	        StateMgr sessionStateMgr = CSM.getSessionMgr().getSessionStateMgr(getSessionName());
	        DriverLocal localDriver = SessionDBCmdHandler.findDriver(getDriverName(), getSessionName(), getSequenceName());
	        // Assumes the driver exists and its control information is a Global Mirror driver;
	        // otherwise the outer catch logs the exception and the poller keeps its schedule.
	        ESSGMDriver gmDriver = (ESSGMDriver)localDriver.getCgInfo();
	        
	        /**
	         * make sure the master is running
	         */
	        if (gmDriver.getState() == 2)
	        {
	            Collection preparingPairs = SessionDBCmdHandler.findPairsByDriverAndState(this.getSessionName(), localDriver.getDriverName(),
	                    "Preparing", getSequenceName());
	            
	            if (preparingPairs.size() > 0)
	            {
	                // Pairs that have joined are handled by the driver before the master status is
	                // queried, so the master query below is for tracing only.
	                gmDriver.checkForJoined(preparingPairs, true);
	                try
	                {
	                    QueryAsyncPPRCStatusResult result = ESSGMDriver.queryAsync(gmDriver.masterSelection.getMaster(), gmDriver.masterSelection.getMasterLSS(), gmDriver.masterSelection.getMasterSSID(),
	                            gmDriver.getESSSessionID());
	
	                    // A result type of 0 is taken as a successful query; any other result is
	                    // only traced.
	                    if (result.getResultType() == CmdResult.INFO_RESULT)
	                    {
	                        QueryAsyncPPRCStatusResult.AsyncMasterInformation[] masterInfo = result.getMasterInformation();
	                        for (int j = 0; j < masterInfo.length; j++)
	                        {
	                            QueryAsyncPPRCStatusResult.AsyncMasterInformation mi = masterInfo[j];
	                            if (mi.getSessionID() == gmDriver.getESSSessionID())
	                            {
	                                RMLog.log.trace(this, "GMJoinedPolling:work", "found Master info for TPC-R session " + localDriver.getSessionName() + ", hw session " + gmDriver.getESSSessionID());
	                                RMLog.log.trace(this, "GMJoinedPolling:work", ESSGMDriver.printMasterInfo(mi));
	                            }
	                        }
	                    }
	                    else
	                    {
	                        RMLog.log.trace(this, "GMJoinedPolling:work", result.toString());
	
	                    }
	                }
	                catch (Exception e)
	                {
	                    RMLog.log.exception(this, "exception query for master status in Joined Poller", e);
	                }
	                
	                if (sessionStateMgr != null)
	                {
	                    // Runs even when the master query failed, so the state machine still
	                    // refreshes after each pass with preparing pairs.
	                    sessionStateMgr.updateStateMgrInformation(false, false, false);
	                    
	                }
	            }
	            else
	            {
	                /**
	                 * no more pairs in preparing state, destroy the poller
	                 */
	                RMLog.log.trace(this,"GMJoinedPolling:work","No preparing pairs...stop the poller");
	                stopPoller = true;
	            }
	        }
	        else 
	        {
	        	/**
	        	 * master not running, stop the poller and let it exit
	        	 */
	            RMLog.log.trace(this,"GMJoinedPolling:work","Master not running...stop the poller");
	            stopPoller = true;
	        }
	        
	        if (stopPoller)
	        {
		        // Cancels the schedule and removes the action from the running list, so a new
		        // joined poller for this session and sequence can be registered later.
		        stopPolling();
                if (sessionStateMgr != null)
                {
                    // The state manager's record of this poller is cleared after the poller has
                    // been stopped.
                    sessionStateMgr.clearJoinedPoller();
                }
	        }
	        
	        if (!stopPoller)
	        {
		    	/**
		    	 * get the current gm joined interval in case it has changed
		    	 */
		        long pi = getCurrentPollingIntervalValue(gmJoinedIntervalProperty, gmJoinedPollingInterval);
		        // Re-reads the property each pass so an edited property file takes effect without
		        // a restart.
		        if (pi != gmJoinedPollingInterval)
		        {
		        	RMLog.log.trace(this,"work", "gmjoinedpolling modifying polling interval from " + gmJoinedIntervalProperty + " to " + pi);
		        	setPollingInterval(gmJoinedPollingInterval);
		        	gmJoinedPollingInterval = pi;
		        }
		          
		        // The value logged here is the unclamped read value, not the interval actually in
		        // effect.
		        RMLog.log.exit(this, "GMJoinedPolling:work", "gmjoinedpolling completed interval...wait for " + gmJoinedPollingInterval + " milliseconds");
	        }
	        else 
	        {
	        	RMLog.log.exit(this, "GMJoinedPolling:work", "gmjoinedpolling no longer needed ");
	        }
    	}
    	catch ( Exception e )
    	{
    		RMLog.log.exception(this,"exception", e);
    	}
    }

	private String getDriverName() 
	{
		return driverName;
	}

	private void setDriverName(String driverName) 
	{
		this.driverName = driverName;
	}
    
}
