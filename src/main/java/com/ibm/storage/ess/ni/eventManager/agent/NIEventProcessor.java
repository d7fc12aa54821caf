package com.ibm.storage.ess.ni.eventManager.agent;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.common.NIEventQueue;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

/**
 * Takes the events the event agent receives, splits composite events into their sub-events and
 * queues them for the event server.
 */
public class NIEventProcessor
{
	private static final Logger logger = NILoggerFactory.getLogger(NIEventProcessor.class);

	private NIEventQueue eventQueue = new NIEventQueue();

	/**
	 * The events of the last processed event: its sub-events, or the event itself.
	 */
	protected NIEventImpl[] subEvents;

	public NIEventQueue getEventQueue()
	{
		return eventQueue;
	}

	public void processEvent(NIEventImpl event)
	{
		// subEvents is a field so subclasses can read the split after this returns; each call
		// overwrites it.
		setSubEvents(event);
		for (int i = 0; i < subEvents.length; i++)
		{
			enqueueEvent(subEvents[i]);
		}
	}

	protected void setSubEvents(NIEventImpl event)
	{
		subEvents = event.getSubEvents();
		// Null means a plain event, which is queued as itself; an empty array queues nothing.
		if (subEvents == null)
		{
			subEvents = new NIEventImpl[] { event };
		}
	}

	protected void enqueueEvent(NIEventImpl event)
	{
		try
		{
			eventQueue.enqueueEvent(event);
		}
		catch (NIQueueFullException e)
		{
			// A full queue drops the event here; callers see no exception.
			logger.error("Event dropped, queue full: " + event);
		}
	}
}
