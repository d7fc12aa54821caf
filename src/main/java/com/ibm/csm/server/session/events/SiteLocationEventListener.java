/*
 * Reacts to site location events by kind. For an updated location it renames that site in each
 * session that uses it. For a removed location it deletes the location IDs and has each affected
 * session rebuild its sites. For a rebuild event it publishes a fresh session overview. The first
 * two kinds post a rebuild event for each affected session, using the same event class this
 * listener registers for, and the third branch turns such an event into a SessionOverviewEvent.
 * Every exception is caught and logged, so event() does not throw.
 */
package com.ibm.csm.server.session.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.events.SiteLocationEvent;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DuplicateKeyException;
import com.ibm.csm.server.db.objects.SessionSiteLocation;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SiteLocationEventListener
implements InternalEventListener {

	/**
	 * Register for site location events
	 */
	public SiteLocationEventListener() {
		RMLog.log.trace(this, "SiteLocationEventListener",
		"registering for site location events");
		// Registers for SiteLocationEvent, which is also the class this listener posts for
		// follow-up rebuilds.
		EventService.register(SiteLocationEvent.class, null, this);
	}

	
	/**
	 * Handle the location event as it is received.
	 */
	public void event(CSMEvent event) {
		RMLog.log.entry("SiteLocationEventListener",
		"event",
		"site location event received");
		// Shared across the branches and replaced by each lookup; a null result means no state
		// manager exists for that session name, so that session is skipped.
		StateMgr ssm = null;


		try
		{
			if(event != null)
			{
				// This cast is unchecked, so a different event class throws ClassCastException and
				// the outer catch logs it. Event types other than 1, 2 and 3 do nothing.
				SiteLocationEvent sle = (SiteLocationEvent)event;
				Collection locations = null;
				// 1 = updated
				if(sle.getEventType()==1)
				{
					RMLog.log.trace(this, "event", "location event type is UPDATED for location " + sle.getSiteLocationID() + ":" + sle.getSiteLocationName());
					RMLog.log.trace(this, "event", "new location info is " + sle.getUpdatedSiteLocationID() + ":" + sle.getUpdatedSiteLocationName());
					
					//get a list of all sessionLocationIDs that use this location
					locations = SessionDBCmdHandler.findSessionsUsingLocationID(sle.getSiteLocationID());
					Iterator it = locations.iterator();
					// An exception on one session ends this loop, so sessions later in the
					// collection are not updated.
					while (it.hasNext())
					{
						SessionSiteLocation tmpSessionSiteLocation = (SessionSiteLocation)it.next();
						//locate session using this value and update the sites
						ssm = CSM.getSessionMgr().getSessionStateMgr(tmpSessionSiteLocation.getSessionName());
						if (ssm != null)
						{
							//update the session state manager information
							ssm.modifySiteLocationName(tmpSessionSiteLocation.getSiteName(), sle.getSiteLocationID(), sle.getUpdatedSiteLocationName());
							//kick off an event update
							EventService.postEvent(new SiteLocationEvent(3, ssm.getSessionName()));
						}
					}
				}
				// 2 = removed
				else if(sle.getEventType()==2)
				{
					// The sessions are looked up before deleteLocationIDs runs, so the list of
					// affected sessions is already in hand when the location rows are deleted.
					RMLog.log.trace(this, "event", "location event type is REMOVED for location " + sle.getSiteLocationID() + ":" + sle.getSiteLocationName());
					
					//get a list of all sessionLocationIDs that use this location
					locations = SessionDBCmdHandler.findSessionsUsingLocationID(sle.getSiteLocationID());
					
					//delete all occurrences where in sessions
					SessionDBCmdHandler sDB = null;
					// A failed delete is logged and not rethrown, so the affected sessions still
					// rebuild their sites below; a DuplicateKeyException is dropped without
					// logging.
					try
					{
						sDB = new SessionDBCmdHandler();
						sDB.deleteLocationIDs(sle.getSiteLocationID());
					}
					catch(DuplicateKeyException dke)
					{
						//ignore this.	
					}
					catch(Exception e)
					{
						RMLog.log.exception(this, "setLocationsForSite: exception modifying locations", e);
					}
					finally
					{
						// sDB is null only when the constructor threw, so close is attempted only
						// on a handler that was created.
						if (sDB != null)
						{
							try
							{
								sDB.close();
							}
							catch(CSMDBException rmde)
							{
								RMLog.log.exception(this, "setLocationsForSite: exception closing connection", rmde);
							}
						}
					}	
					
					Iterator it = locations.iterator();
					while (it.hasNext())
					{
						SessionSiteLocation tmpSessionSiteLocation = (SessionSiteLocation)it.next();
						//locate session using this value and update the sites
						ssm = CSM.getSessionMgr().getSessionStateMgr(tmpSessionSiteLocation.getSessionName());
						if (ssm != null)
						{
							//rebuild the session sites
							ssm.buildSessionSites();
							//kick off an event update
							EventService.postEvent(new SiteLocationEvent(3, ssm.getSessionName()));
						}
					}
				}
				// 3 = rebuild sites
				else if(sle.getEventType()==3)
				{
					RMLog.log.trace(this, "event", "Session " + sle.getSessionName() + " location has been modified");
					ssm = CSM.getSessionMgr().getSessionStateMgr(sle.getSessionName());
					if (ssm != null)
					{
						// The previous-value fields of the new overview come from this old
						// overview and the current values come from the state manager, so
						// receivers see both before and after.
						SessionOverview oldSO = ssm.getSessionOverview();
						//copy the current session sites
						SessionSite [] sess_sites = ssm.getSessionSites();
						// Copies the sites into a new array so the overview does not hold the
						// array returned by getSessionSites; with three sites, tmps is a fresh
						// array holding the same three SessionSite objects.
						ArrayList _list = new ArrayList(sess_sites.length);
						for (int icount=0; icount < sess_sites.length; icount++)
						{
							_list.add(sess_sites[icount]);
						}
						SessionSite [] tmps = (SessionSite [])_list.toArray(new SessionSite[sess_sites.length]);
						
						// getProductionRole is passed twice, once among the current values and
						// again near the end, following the constructor's parameter order.
						SessionOverview so = new SessionOverview(
							    ssm.getSessionName(), 
							    ssm.getCopyRules(),
							    ssm.getState(),
							    ssm.getStatus(),
							    oldSO.getDescription(), ssm.isRecoverable(),
							    ssm.isShadowing(), ssm.isExceptionFound(), ssm.getNumCopysets(),
							    ssm.getHwTypes(),
							    ssm.getProductionRole(), ssm.getPractice(),
							    oldSO.get_prev_state(),
							    oldSO.get_prev_status(),
							    oldSO.getPrev_description(), oldSO.get_prev_isRecoverable(),
							    oldSO.get_prev_isShadowing(), oldSO.get_prev_exceptionFound(), oldSO.get_prev_numCopysets(),
							    oldSO.getPrev_hwTypes(), oldSO.getPrev_practice(),
							    (String[])ssm.getDisconnectedBoxes().toArray(new String[ssm.getDisconnectedBoxes().size()]),
							    tmps,
							    ssm.getProductionRole(), ssm.isTransitioning()
							);
						RMLog.log.trace(this, "event", "Throwing session overview event " + so.toString());
						SessionOverviewEvent soe = new SessionOverviewEvent(so);
						EventService.postEvent(soe);
					}
				}
			}
			else
			{
				RMLog.log.trace(this, "event",
				"msg was null");
			}
		}catch(Exception e){
			// Catches everything so a bad event cannot propagate to the EventService caller; the
			// exit trace below still runs.
			RMLog.log.exception(this, "UNKNOWN error occured processing message", e);
		}
		RMLog.log.exit("SiteLocationEventListener","event");
	}//end event()
	
}
