package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.ni.event.NIEventImpl;

/**
 * NIReefEventSenderImpl distributes events to the registered clients only;
 * unlike NIMegaMouthEventSenderImpl it sends no SNMP traps.
 */
public class NIReefEventSenderImpl implements NIEventSender
{	
	private NIDistributer eventDistributer;

	public NIReefEventSenderImpl(NIDistributer eventDistributer)
	{
		super();			
		this.eventDistributer = eventDistributer;
	}
 
	public NIClientList processEvent(NIEventImpl event, NIClientList clients)
	{
		NIClientList failedList = null;
		//send any client events
		if(clients != null)
		{
			failedList = eventDistributer.sendEvent(event, clients);
		}
		//increase the processed times
		event.increaseProcessedTimes();
		return failedList;
	}
}
