package com.ibm.csm.common.connections;

import com.ibm.csm.common.communication.CSMListener;

/**
 * Receives the connection status changes the server sends.
 */
public interface ConnectionStatusListener extends CSMListener
{
	/**
	 * Called when a connection's status changes.
	 */
	public void statusEvent( ConnectionStatusEvent event );

	/**
	 * Called when a connection is removed.
	 */
	public void connectionRemoved( ConnectionStatusEvent event );
}
