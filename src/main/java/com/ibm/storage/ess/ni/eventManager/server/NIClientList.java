package com.ibm.storage.ess.ni.eventManager.server;

import java.util.Vector;

/**
 * The connection tokens of the clients an event is meant for (or was sent to). It travels with the
 * event to the peer console, so it is serializable.
 */
public class NIClientList extends Vector
{
	/**
	 * A fixed UID keeps the serialized form readable on the peer console while the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Adds the client once; false when it is already in the list.
	 */
	public synchronized boolean addClient(Object clientConnectionToken)
	{
		// The check and the add run under the list's own lock, so two threads cannot both add the
		// same token.
		if (contains(clientConnectionToken))
		{
			return false;
		}
		return add(clientConnectionToken);
	}

	public synchronized boolean removeClient(Object clientConnectionToken)
	{
		return remove(clientConnectionToken);
	}
}
