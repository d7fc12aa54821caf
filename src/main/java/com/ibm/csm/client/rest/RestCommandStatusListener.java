package com.ibm.csm.client.rest;

import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;

/**
 * The listener the REST client registers for the status events of one command: it hands each event to
 * the caller's CommandStatusListener.
 */
public class RestCommandStatusListener implements CommandStatusListener {

	private final CommandStatusListener listener;

	public RestCommandStatusListener(CommandStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void commandStatusEvent(CommandStatusEvent event) {
		// Events are passed on unchanged. The wrapped listener is called without a null check, so
		// it must not be null.
		listener.commandStatusEvent(event);
	}
}
