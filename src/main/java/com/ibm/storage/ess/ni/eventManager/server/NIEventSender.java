package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.ni.event.NIEventImpl;

/**
 * Sends one event out (SNMP traps and registered clients) and returns the clients it reached.
 */
public interface NIEventSender
{
	/**
	 * clients are the intended recipients; the returned list holds those actually reached.
	 */
	public NIClientList processEvent(NIEventImpl event, NIClientList clients);
}
