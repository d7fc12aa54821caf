package com.ibm.storage.ess.ni.eventManager.common;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The type of an event, named by its event type ID (object type * 4 + operation, or a fixed ID).
 * Only IDs registered with add() make a type; any other ID is refused.
 */
public class NIEventType
{
	/**
	 * Shared by all instances and threads; the synchronized wrapper lets add() and the constructor
	 * run concurrently. An ID must be added before any type is built from it.
	 */
	private static final Set validIDs = Collections.synchronizedSet(new HashSet());

	private final String eventTypeID;

	public static void add(String eventTypeID)
	{
		validIDs.add(eventTypeID);
	}

	public NIEventType(String eventTypeID)
	{
		if (!validIDs.contains(eventTypeID))
		{
			throw new IllegalArgumentException("Unknown event type " + eventTypeID);
		}
		this.eventTypeID = eventTypeID;
	}

	/**
	 * The type of an event announced by the event agent interface as object class and operation.
	 */
	public NIEventType(int classID, int objectType)
	{
		// Example: classID 5 and objectType 2 give ID "22", which must already be registered or
		// this throws.
		this(Integer.toString(classID * 4 + objectType));
	}

	public String getEventTypeID()
	{
		return eventTypeID;
	}

	public boolean equals(Object obj)
	{
		// Equality and hash rest only on the ID string, so two instances with one ID are
		// interchangeable as map keys.
		return obj instanceof NIEventType && ((NIEventType) obj).eventTypeID.equals(eventTypeID);
	}

	public int hashCode()
	{
		return eventTypeID.hashCode();
	}

	public String toString()
	{
		return "NIEventType " + eventTypeID;
	}
}
