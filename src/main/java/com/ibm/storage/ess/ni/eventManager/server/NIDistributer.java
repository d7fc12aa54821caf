package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.ni.event.NIEventImpl;

import java.util.Vector;

/**
 * Delivers an event to the clients given by their connection tokens and returns those it reached.
 */
public interface NIDistributer
{
	/**
	 * The result is a subset of the given tokens, namely those that got the event.
	 */
	public NIClientList sendEvent(NIEventImpl event, Vector clientConnectionTokens);
}
