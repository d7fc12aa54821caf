package com.ibm.storage.ess.ni.eventManager.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.event.NIEventLostEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

/**
 * Bounded queue of events. When it overflows, all pending events are discarded and replaced by a
 * single event-lost marker.
 */
public class	NIEventQueue
{
	private static final Logger logger	=
		NILoggerFactory.getLogger(
			NIEventQueue.class );

	private static final int		QUEUE_SIZE			= 500;
	private static final double		QUEUE_REDUCTION_PCT	= 5.0;

	// Event Queue object and related information
	private NIQueue					eventQueue			= null;


	public NIEventQueue()
	{
		eventQueue	= new NIQueue(
			QUEUE_SIZE,
			QUEUE_REDUCTION_PCT);
	}

	/**
	 * Add an event to the queue
	 */
	public void enqueueEvent(
		NIEventImpl a_event )
	throws NIQueueFullException
	{
		try
		{
			eventQueue.enqueue(
				a_event );
		}
		catch ( NIQueueFullException e )
		{
			logger.error(
				"Event queue is full... clearing queue and sending EventLostEvent");

			eventQueue.clear();
			// The recursion ends after one step because the queue was just cleared, so the
			// lost-event marker always fits unless QUEUE_SIZE is zero.
			enqueueEvent(
				new NIEventLostEventImpl() );
		}
	}


	/**
	 * Return the next event from the queue.
	 *
	 * @see NIQueue for details
	 */
	public NIEventImpl dequeueEvent()
	throws InterruptedException
	{
		Object	queueEntry	= null;

		try
		{
			queueEntry	=
				eventQueue.dequeue();
		}
		catch ( InterruptedException e )
		{
			throw e;
		}


		return( (NIEventImpl)queueEntry );
	}


	/**
	 * Remove all events from the queue.
	 */
	public void clearEvents()
	{
		eventQueue.clear();
	}



	/**
	 * Is the event queue empty?
	 */
	public boolean isEmpty()
	{
		return eventQueue.isEmpty();
	}


	/**
	 * Get the number of elements stored in the queue.
	 */
	public int getSize()
	{
		return eventQueue.getSize();
	}

}
