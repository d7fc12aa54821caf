package com.ibm.csm.server.communication;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Delivers each event on a thread pool, through one queue per listener and filter. Events for the
 * same listener and filter arrive one at a time, in the order they were posted.
 */
public final class EventService
{
	//internal storage structures
	private static final Hashtable listenerLookupTable 		= new Hashtable();
	/**
	 * Keys are the listener's string form followed by the filter key. register, unregister and
	 * postEvent all build the key this way and must keep doing so.
	 */
	private static final Hashtable listenerQueues 			= new Hashtable();
	private static final ThreadService eventThreadPool = ThreadService.createThreadService("CSMSEC", RMLog.log);
	
	/**
	* Posts the given event to all listeners registered in the system.
	*/
	public synchronized static void postEvent(CSMEvent evt)
	{
		// The method is synchronized on the class, like register and unregister, so the listener
		// lists and queue map do not change during a post.
		if (evt == null)
		{
			throw new IllegalArgumentException("The event parameter cannot be null.");
		}
		
		//	find the listeners registered for the event
		
		Vector listeners = (Vector) listenerLookupTable.get(evt.getEventFilter());
		
		// An event with no listeners for its filter is dropped.
		if (listeners == null)
		{
			// there are no listeners for this event class
			return;
		}
		
		for (int i = 0; i < listeners.size(); i++)
		{
			InternalEventListener listener = (InternalEventListener) listeners.get(i);
			
			String workerKey = listener + evt.getEventFilter();
			EventWorkerQueue workerQueue = (EventWorkerQueue)listenerQueues.get(workerKey);
			
			// Only queues the event; the listener runs later on a pool thread, never on the
			// posting thread.
			workerQueue.addLast(evt);
		}
	}
	
	/**
	 * Posts the given event to all listeners registered in the system.
	 * If the boolean is true, then the event will first be logged.
	 */
	public static void postEvent(CSMEvent evt, boolean logEvent)
	{
		if (evt == null)
		{
			throw new IllegalArgumentException("The event parameter cannot be null.");
		}
		
		// Logging happens before the post, so the debug line appears even when nobody listens.
		if (logEvent)
		{
			RMLog.log.debug("EventService", "postEvent(CSMEvent,boolean)", "Event: "+evt.toString());
		}
		postEvent(evt);
	}
	
	/**
	* Registers the given listener to the event service.
	*/
	public static void register(Class aCSMEventClass, String aFilter, InternalEventListener newListener)
	{
		if (aCSMEventClass == null)
		{
			throw new IllegalArgumentException("The eventClass parameter cannot be null.");
		}
		
		if (newListener == null)
		{
			throw new IllegalArgumentException("The listener parameter cannot be null.");
		}
		
		register(CSMEvent.buildEventFilterKey(aCSMEventClass, aFilter), newListener);
	}
	
	/**
	* Unregisters the listener from the given event.
	*/
	public static void unregister(Class aCSMEventClass, String aFilter, InternalEventListener newListener)
	{
		unregister(CSMEvent.buildEventFilterKey(aCSMEventClass, aFilter), newListener);
	}
	
	/**
	* Unregisters the listener from every event it was registered for.
	*/
	public static synchronized void unregister(InternalEventListener oldListener)
	{
		// The keys are copied first because each unregister call below may remove entries from the
		// table being walked.
		Enumeration filters = new Vector(listenerLookupTable.keySet()).elements();
		while (filters.hasMoreElements())
		{
			unregister((String) filters.nextElement(), oldListener);
		}
	}
	
	/**
	* Registers the listener with the event service.
	*/
	private static synchronized void register(String eventFilter, InternalEventListener newListener)
	{
		Vector listeners = (Vector)listenerLookupTable.get(eventFilter);
		
		if (listeners == null)
		{
			//create a listener list and add the listener to it
			listeners = new Vector();
			
			listenerLookupTable.put(eventFilter, listeners);
		}
		
		// A repeated registration does not add the listener twice, but the put that follows always
		// replaces its worker queue with a new, empty one.
		if (listeners.contains(newListener) == false)
		{
			listeners.add(newListener);
		}
		
		//put a worker queue into place
		
		listenerQueues.put(newListener + eventFilter, new EventWorkerQueue(newListener));
	}
	
	/**
	* Unregisters the given listener from the event service.
	*/
	private static synchronized void unregister(String eventFilter, InternalEventListener oldListener)
	{
		Vector listeners = (Vector)listenerLookupTable.get(eventFilter);
		
		if (listeners == null)
		{
			return;
		}
		
		listeners.remove(oldListener);
		
		// An empty list is removed so postEvent finds no entry and returns early.
		if (listeners.size() <= 0)
		{
			// The worker queue is dropped from the map as well, so later posts no longer reach it;
			// the queue object itself is not cleared here.
			listenerLookupTable.remove(eventFilter);
		}
		
		//kill off the worker queue for this listener
		
		listenerQueues.remove(oldListener + eventFilter);
	}
	
	/**
	 * Dump the internal state for this class.
	 * */
	public static String internalState()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( " Listener Lookup Table size = "+ listenerLookupTable.size() );
		sb.append( "\n Listener Queues size = "+ listenerQueues.size() );
		
		Enumeration elements = listenerQueues.elements();
		// The counter includes empty queues even though they are not printed, so the printed
		// numbers can skip values.
		int queueCount = 1;
		EventWorkerQueue eventWorkerQueue;
		while( elements.hasMoreElements() )
		{
			eventWorkerQueue = (EventWorkerQueue)elements.nextElement();
			if( eventWorkerQueue.size() > 0 )
				sb.append( "\n   Listener Queue "+queueCount+" events on queue = "+eventWorkerQueue.size());
			queueCount++;
		}
		
		return sb.toString();
	}
	
	/**
	 * Rule: a queue is handed to the pool only when it goes from empty to one event, and again
	 * from work() while events remain. This keeps at most one pending run per queue.
	 */
	private static class EventWorkerQueue implements Work
	{
		private InternalEventListener listener;
		private LinkedList eventQueue;
		
		public EventWorkerQueue(InternalEventListener newListener)
		{
			listener = newListener;
			eventQueue = new LinkedList();
		}
		
		public void addLast(CSMEvent anEvent)
		{
			synchronized (eventQueue)
			{
				//add the event to the tail of the list
				eventQueue.addLast(anEvent);
				
				//first time entry?
				if (eventQueue.size() == 1)
				{
					// Size 1 right after the add means the queue was empty, so no run was pending
					// and one has to be scheduled.
					eventThreadPool.addWork(this);
				}
			}
		}
		
		/**
		 * Read without the lock; used only by the state dump.
		 */
		public int size()
		{
			return eventQueue.size();
		}

		/**
		 * This method will be invoked from ThreadService to dequeue the event(s) from the queue.
		 * Warning: this method will be invoked on a thread from the Thread Service.
		 * */
		public void work()
		{
			CSMEvent evt = null;
			
			synchronized (eventQueue)
			{
				// The event is read but left on the queue while it is delivered. The size stays at
				// least 1, so addLast does not schedule a second, concurrent run.
				evt = (CSMEvent)eventQueue.getFirst();
			}
			
			try
			{
				listener.event(evt);
			}
			finally
			{
				// Done in finally so an exception from the listener still removes the event and
				// schedules the rest.
				synchronized (eventQueue)
				{
					//take it off the Q
					eventQueue.removeFirst();
					
					//work pending?
					if (eventQueue.size() > 0)
					{
						//there is new work on the queue to do
						eventThreadPool.addWork(this);
					}
				}
			}
		}
	}
}
