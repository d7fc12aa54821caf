/*
 * Listens for bulk element events, and when an element is reported deleted (event type 3) it
 * destroys each copyset that holds a point with that element ID. The constructor registers this
 * instance with EventService for ElementBulkEvent. event() drops the whole batch if the local
 * server cannot process updates. Otherwise it walks each element event, looks up the matching
 * points in the session database and asks the session manager to destroy each point's copyset.
 * Failures are logged per point and per event, so a bad entry does not stop the ones after it.
 */
package com.ibm.csm.server.session.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.events.ElementBulkEvent;
import com.ibm.csm.common.events.ElementEvent;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.PointLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.SessionMgr;

import java.util.Collection;
import java.util.Iterator;

public class ElementChangeEventListener implements InternalEventListener
{
	// ---------------------------------- Constructors ---------------------------------------------------------
    public ElementChangeEventListener()
    {
        RMLog.log.trace(this, "ElementChangeEventListener", "registering for device state change events");
        // Registration is done in the constructor, so events are delivered as soon as an instance
        // exists.
        EventService.register(ElementBulkEvent.class, null, this);

    }	
	// ================================ Methods Override ====================================
	public void event(CSMEvent msg){
		ElementEvent[] elementEvents = null;
		
		RMLog.log.entry("ElementChangeEventListener", "event", "element change event received");
		
		//Check HA Status ---------------------------------------------------//
		if( !CSM.getHaManager().canLocalProcessUpdates()) {
			// A standby server returns before touching any event, so points deleted while on
			// standby are left in their sessions.
			RMLog.log.trace( this, "event", "server is a standby...drop the event" );
			return;
		}
		//Check HA Status ---------------------------------------------------//		

		try {
			if (msg != null){
				// The cast relies on only ElementBulkEvent being registered; any other CSMEvent
				// would throw ClassCastException, which the outer catch logs.
				elementEvents = ((ElementBulkEvent)msg).getElementEvents();
				
				// ---------------------------------------------------------------------------------------
				// Get the session mgr
				// ---------------------------------------------------------------------------------------				
				SessionMgr sessionMgr = CSM.getSessionMgr();				
								
				for (int i = 0; i < elementEvents.length; i++){						
					ElementEvent currentEvent = elementEvents[i];
					try {
						RMLog.log.trace(this, "event","eventType: " + currentEvent.getEventType());						
						
						// ---------------------------------------------------------------------------------------
						// Check if the point was deleted (event type 3)
						// ---------------------------------------------------------------------------------------
						if (currentEvent.getEventType() == 3){
							// With no session manager no copyset can be destroyed, so this delete
							// is skipped while the remaining events in the batch still run.
							if (sessionMgr == null){
								continue;
							}							
							
							// ---------------------------------------------------------------------------------------
							// Find the session(s) that this point is assigned to and delete the point from those sessions
							// ---------------------------------------------------------------------------------------
							Collection pointList = SessionDBCmdHandler.findPoint(currentEvent.getElementID());							
							// One element ID can match several points, for example in two
							// sessions, and each one gets its own destroy call.
							Iterator itr = pointList.iterator();
							while (itr.hasNext()){
								PointLocal point = (PointLocal)itr.next();
								RMLog.log.trace(this, "event","Found deleted point in a session.  pointID = " + point.getPointID() + ", sessionID = " + point.getSessionID() + " copysetID = " + point.getCopysetID());
								// Each destroy has its own try, so an exception on one point still
								// lets the remaining points be processed.
								try {
									// ---------------------------------------------------------------------------------------
									// Destroy the copyset that holds the point
									// ---------------------------------------------------------------------------------------
									RMCmdResult result = sessionMgr.destroyCopyset(point.getSessionID(), new String[] { point.getCopysetID() } , true);
									RMLog.log.trace(this, "event", "Result of destroy: " + result.toString());
								} catch(Exception ex){
									RMLog.log.exception(this, "exception calling destroy for point", ex);
								}
							}
						}					
					} catch(RuntimeException ee){
						// Only RuntimeExceptions are caught per event; any other exception reaches
						// the outer catch and ends the rest of the batch.
						RMLog.log.exception(this, "exception processing event", ee);
					}
				}				
			}					
		}catch (Exception e){
			RMLog.log.exception(this, "exception", e);
		}				
		RMLog.log.exit("ElementChangeEventListener", "event");
	}
	
}
