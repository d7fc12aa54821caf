/*
 * Handles bulk volume repository events from the hardware layer. While this server may process
 * updates, each contained event is logged as a message chosen by its type and then triggers an
 * immediate poll through CheckFailedFCPolling. On a standby server the whole bulk event is dropped
 * unprocessed.
 */
package com.ibm.csm.server.session.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.hw.events.VolumeRepositoryBulkEvent;
import com.ibm.csm.common.hw.events.VolumeRepositoryEvent;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.policy.actions.CheckFailedFCPolling;

public final class VolumeRepositoryEventListener
implements InternalEventListener {
	
	public static final String ESSFC_CONTROL_CLASS = "ESSFC";
	
	/**
	 * Register for VolumeRepositoryBulkEvent
	 */
	public VolumeRepositoryEventListener() {
		RMLog.log.trace (this, "VolumeRepositoryEventListener",
                "registering for volume repository events");
		EventService.register(VolumeRepositoryBulkEvent.class, null, this);
	}

	
	/**
	 * Handle the event as it is received.
	 */
	public void event(CSMEvent event) {
		RMLog.log.entry ("VolumeRepositoryEventListener",
                "event",
                "volume repository event received: " + event);

		// only act on the event if we are active
		if (!CSM.getHaManager().canLocalProcessUpdates()) {
			// This check comes before the null check, so a standby server drops even a null event.
			RMLog.log.trace (this, "event", "server is a standby...drop the event: " + event);
			return;
		}
		
		
		try
		{
			// A null event is logged and skipped; a non-bulk event class fails the cast below and
			// is logged by the outer catch.
			if (event != null)
			{
				//Get the array of repository events
				VolumeRepositoryEvent[] repositoryEvents = ((VolumeRepositoryBulkEvent)event).getVolumeRepositoryEvents();
		
				//Loop thru each repository  event
				for (int ii = 0 ; ii < repositoryEvents.length; ii++)
				{
					VolumeRepositoryEvent volrepEvent = repositoryEvents[ii];
	
					RMLog.log.info (this, "event", "Received repository event: " + volrepEvent.toString());

	
					// 1 = repository full
					if(volrepEvent.getEventType() == 1)
					{
						// The message arguments are the extent pool number as a string and the ESS
						// element ID; type 2 adds the percent-full value between them.
						RMLog.log.message(this, "event", new CmdResult("IWNR2057W", new String[] {Integer.toString(volrepEvent.getExtentPoolNumber()), volrepEvent.getEssElementID()}));
					}
					// 2 = repository threshold reached
					else if(volrepEvent.getEventType() == 2)
					{
						RMLog.log.message(this, "event", new CmdResult("IWNR2058W", new String[] {Integer.toString(volrepEvent.getExtentPoolNumber()), Integer.toString(volrepEvent.getPercentFull()), volrepEvent.getEssElementID()}));
					}
					else
					{
						//other event types are only logged
						RMLog.log.warning(this, "event", "Unknown event type of " + volrepEvent.getEventType() + " for event " + volrepEvent.toString());
					}
					
					// get the running instance of CheckFailedFCPolling if it exists
					CheckFailedFCPolling cam = (CheckFailedFCPolling)CSM.getSessionMgr().getRunningAction("CheckFailedFCPolling");
					// Reuses the action already running under this name, or else creates a new
					// instance for this poll. The poll runs once per repository event, whatever
					// its type, so a bulk event with three entries requests three polls.
					if(cam == null) cam = new CheckFailedFCPolling();
					
					
					// start the poll
					cam.runPollingNow();
				}
			}
			else
			{
				RMLog.log.trace(this, "event",
				"event was null");
			}
		}catch(Exception e){
			// An exception on one entry ends the loop, so later entries in the same bulk event are
			// neither logged nor polled.
			RMLog.log.exception(this, "UNKNOWN error occured processing message", e);
		}
		RMLog.log.exit("VolumeRepositoryEventListener","event: " + event);
	}//end event()
}
