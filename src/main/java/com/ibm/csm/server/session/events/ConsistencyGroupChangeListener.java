/*
 * Receives bulk consistency group events and, when the local server may process updates, passes
 * each group in the event to the session state manager of every driver the database links to that
 * group's name. The constructor registers the listener, so events can arrive as soon as an
 * instance exists. Each group is handled in its own try block, so a failure on one group is logged
 * and the remaining groups are still processed.
 */
package com.ibm.csm.server.session.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.events.ConsistencyGroupBulkEvent;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.SessionMgr;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Passes consistency group state changes on to the drivers that use the groups
 *
 */
public class  ConsistencyGroupChangeListener implements InternalEventListener {
	
	SessionMgr sm = null;
	
	/**
	 * initialize the listener and register for consistency group events.
	 */
	public ConsistencyGroupChangeListener(){
		
		// register for events
		RMLog.log.trace(this, "ConsistencyGroupChangeListener", "registering for cg state change events");
		// Only bulk events are registered, which is why event casts its argument to
		// ConsistencyGroupBulkEvent without a type check.
		EventService.register(ConsistencyGroupBulkEvent.class, null, this);
		sm = CSM.getSessionMgr();
	}

	public void event(CSMEvent event) {
				
		RMLog.log.entry("ConsistencyGroupChangeListener", "event", "cg state change event received");
		
		// verify this host is online and not in standby mode.
		if (CSM.getHaManager().canLocalProcessUpdates() == false){
			
			RMLog.log.trace(this, "event", "server is a standby...drop the event");
			// The whole bulk event is dropped here; no driver sees any of its groups.
			return;
		}
		ConsistencyGroupEvent[] cgEvent = ((ConsistencyGroupBulkEvent)event).getGroupEvents();
		
		String consistencyGpName = null;
		SessionMgr sessionMgr = CSM.getSessionMgr();
		Vector pendingCGs = new Vector();
		
		// hand each consistency group change to the state manager of every driver using that group
		for (int i=0; i<cgEvent.length ; i++){
			// Any exception for this group ends its handling, including for drivers not yet
			// reached in the collection, while later groups still run.
			try{
				    ConsistencyGroup cg = cgEvent[i].getConsistencyGroup();
					consistencyGpName = cg.getCGroupName();
					RMLog.log.trace(this, "event", "Printing cgName in MDB - " + consistencyGpName);
					Collection  collection = SessionDBCmdHandler.findDriversByCG(consistencyGpName);
					Iterator iterator = collection.iterator();
					RMLog.log.trace(this, "event","Number drivers found matching = "+collection.size());
					
					while(iterator.hasNext()){
						DriverLocal driver = (DriverLocal)iterator.next();
						RMLog.log.trace(this, "event", "before getting state mgr");
						// The state manager is looked up by the driver's session name, so drivers
						// from different sessions sharing one group each reach their own session.
						sessionMgr.getSessionStateMgr(driver.getSessionName()).changeConsistencyGroupState(driver, cg);
					}
			}catch(Exception e){
			RMLog.log.exception(this,"Error looking up all cg given input",e);
			}		
		}
		RMLog.log.exit("ConsistencyGroupChangeListener", "event");
	}
}
