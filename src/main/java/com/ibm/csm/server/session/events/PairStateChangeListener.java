package com.ibm.csm.server.session.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.ESSContinuousRelationship;
import com.ibm.csm.common.hw.events.PairStateChangeBulkEvent;
import com.ibm.csm.common.hw.events.PairStateChangeEvent;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.SessionMgr;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Listens for bulk pair state changes and forwards each pair's new relationship to the state
 * manager of every session holding that pair. Events are dropped while the local server cannot
 * process updates.
 */
public class PairStateChangeListener
implements InternalEventListener {
	//Maintain the SessionMgr reference locally
	SessionMgr sm = null;
	
	/**
	 * Register for PairStateChangeBulkEvent
	 */
	public PairStateChangeListener() {
		RMLog.log.trace(this, "PairStateChangeListener",
                "registering for pair state change events");
		// Registers for the bulk event class only, so single PairStateChangeEvent instances reach
		// this listener only inside a bulk event.
		EventService.register(PairStateChangeBulkEvent.class, null, this);
		sm = CSM.getSessionMgr();
	}

	
	/**
	 * Handle the event as it is received.
	 */
	public void event(CSMEvent event) {
		RMLog.log.entry("PairStateChangeListener",
                "event",
                "pair state change event received");

		// only act on the event if we are active
		if (!CSM.getHaManager().canLocalProcessUpdates()) {
			RMLog.log.trace(this, "event", "server is a standby...drop the event");
			return;
		}
		
		//Get the array of pair events
		PairStateChangeEvent[] pairEvents = ((PairStateChangeBulkEvent)event).getPairEvents();

		// This local SessionMgr shadows the field, so the handler always uses the current manager
		// rather than the one captured at construction.
		Object obj = null;
		//Create a local variable for SessionMgr
		SessionMgr sm =
            CSM.getSessionMgr();
		
		Vector<PairStateChangeEvent> pending = new Vector<PairStateChangeEvent>();
		//Loop thru each pair event
		for (int i=0; i < pairEvents.length; i++) {
			// Each pair is handled in its own try block, so a failure on one pair is logged and
			// the remaining pairs in the bulk event are still processed.
			try {
				PairStateChangeEvent psce = pairEvents[i];
				RMLog.log.trace(this, "event",
		                "%%%%%%%%%%% Processing event " + psce.toString() + " %%%%%%%%%%%%%%%%%%");
				// get the session to which the pair belongs
				Relationship cr = psce.getCurrentRelationship();
				String relSourceID = cr.getSource().toString();
				RMLog.log.trace(this, "event",
		                "Source ID is - " + relSourceID);
				String relTargetIDInMDB = cr.getTarget().toString();
				String relTargetID = relTargetIDInMDB;
				RMLog.log.trace(this, "event",
		                "Target ID is - " + relTargetID);
				RMLog.log.trace(this, "event",
		                "Printing relationship in MDB - " + cr.toString());
				// Event type 2 on a continuous ESS relationship is skipped and no session is
				// updated for it; other types, or type 2 on other relationships, are matched to
				// pairs.
				if (psce.isEventType(2) &&
						(cr instanceof ESSContinuousRelationship))
				{
					// this is an ESS rel event
					// where the target volume originated the event,
					// so it is ignored
				RMLog.log.trace(this, "event",
		                "Event came from target volume and is a PPRC rel, going to ignore.");
				}
				else
				{
					// Pairs are matched on the relationship's source and target strings; one
					// relationship can map to pairs in several sessions, and each is updated in
					// turn. An empty result updates nothing.
					Collection list = SessionDBCmdHandler.findPairs(relSourceID, relTargetID);
					Iterator it = list.iterator();
					RMLog.log.trace(this, "event",
		                "Number pairs found matching = " + list.size());
					while (it.hasNext()) {
						PairLocal tmpPairLocal = (PairLocal) it.next();
						RMLog.log.trace(this, "event", "before finding session state mgr");
						String sessionName = tmpPairLocal.getSessionName();
						//Get the session state manager based on the sesssion name
						StateMgr ssm = sm.getSessionStateMgr(sessionName);
						if (ssm != null)
						{
							// Blocks until no other holder of the session lock remains, so the
							// pair update does not overlap another operation on the same session.
							waitForLock(sessionName);
							// A status of -1 skips the update; the status is read after the lock
							// wait, so a change made while waiting is honoured.
							if (ssm.getStatus() != -1)
							{
								ssm.changePairState(cr, tmpPairLocal);
							}	
						}
					}
				}
			}catch(Exception e){
				RMLog.log.exception(this, "Error processing bulk event", e);
			}
		}
		RMLog.log.exit("PairStateChangeListener","event");
	}//end event()
	
	/**
	 * Polls the session lock every 2 seconds with no timeout, so the calling thread can block
	 * indefinitely. An interrupt is swallowed and polling continues, so it cannot be used to abort
	 * the wait.
	 */
	static public void waitForLock(String sessionName)
	{
		//wait until no one else holds the lock for the session
		boolean waiting = true;
		while (waiting)
		{
			RMLog.log.trace("PairStateChangeListener", "waitForLock", "Checking lock");
			waiting = ProcessorHelper.checkLock(sessionName);
			if(waiting)
			{	
				RMLog.log.trace("PairStateChangeListener", "waitForLock", "Lock held by someone else...wait and try again...");
				try
				{
					Thread.sleep(2000);
				}
				catch(InterruptedException ie)
				{
				}
			}
			else
			{
				RMLog.log.trace("PairStateChangeListener", "waitForLock", "Noone has lock...continue");
			}		
		}
	}
}
