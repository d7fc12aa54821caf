package com.ibm.storage.ess.ni.messageRouter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The server names of the nodes in one domain group.
 */
public class NIDomainGroup
{
	private Vector members = new Vector();

	public synchronized void add(String essServerName)
	{
		// Names are unique in the group; adding one twice has no effect.
		if (!members.contains(essServerName))
		{
			members.add(essServerName);
		}
	}

	public synchronized void remove(String essServerName)
	{
		members.remove(essServerName);
	}

	public synchronized boolean contains(String essServerName)
	{
		return members.contains(essServerName);
	}

	public synchronized int size()
	{
		return members.size();
	}

	public synchronized Enumeration enumeration()
	{
		// Enumerates a copy, so callers can walk it while other threads add or remove members.
		return new Vector(members).elements();
	}
}
