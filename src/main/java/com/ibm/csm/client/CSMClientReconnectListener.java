package com.ibm.csm.client;

/**
 * Listener for reconnection events in the client library.
 */
public abstract class CSMClientReconnectListener implements Runnable {
	
	/**
	 * Invoked from run, so the listener can be handed to any thread or executor.
	 */
	public abstract void reconnectEvent();
	
	/**
	 * Delivers the reconnect event.
	 */
	public void run() {
		reconnectEvent();
	}

}
