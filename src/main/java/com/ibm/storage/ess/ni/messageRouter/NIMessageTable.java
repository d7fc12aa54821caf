package com.ibm.storage.ess.ni.messageRouter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The messages waiting for a reply, by message ID.
 */
public class NIMessageTable
{
	private static NIMessageTable messageTable = null;

	/**
	 * Wrapped so threads can add, look up and remove entries concurrently without an outer lock.
	 */
	private Map table = Collections.synchronizedMap(new HashMap());

	private NIMessageTable()
	{
	}

	/**
	 * Synchronized so concurrent first calls create only one table.
	 */
	public static synchronized NIMessageTable getMessageTable()
	{
		if (messageTable == null)
		{
			messageTable = new NIMessageTable();
		}
		return messageTable;
	}

	public void add(NIMessageState state)
	{
		table.put(Integer.valueOf(state.getMessageID()), state);
	}

	public NIMessageState get(int messageID)
	{
		return (NIMessageState) table.get(Integer.valueOf(messageID));
	}

	public NIMessageState remove(int messageID)
	{
		return (NIMessageState) table.remove(Integer.valueOf(messageID));
	}
}
