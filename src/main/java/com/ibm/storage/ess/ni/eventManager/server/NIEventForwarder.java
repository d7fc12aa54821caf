package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.ni.application.event.NIEvent;

/**
 * Takes an event raised on this server and puts it on the way to the registered clients.
 */
public interface NIEventForwarder
{
	/**
	 * Returns nothing, so delivery results never reach whoever raised the event.
	 */
	public void forwardEvent(NIEvent event);
}
