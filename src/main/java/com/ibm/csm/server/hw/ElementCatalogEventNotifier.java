package com.ibm.csm.server.hw;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.hw.events.BaseEvent;
import com.ibm.csm.common.hw.events.ConsistencyGroupBulkEvent;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.hw.events.PairStateChangeBulkEvent;
import com.ibm.csm.common.hw.events.PairStateChangeEvent;
import com.ibm.csm.common.hw.events.VolumeRepositoryBulkEvent;
import com.ibm.csm.common.hw.events.VolumeRepositoryEvent;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to queue up BaseEvents so that they can be raised by the
 * CSM-Server.
 */
public final class ElementCatalogEventNotifier implements Work
{
	/**
	 * Reference to the HardwareLayer object.
	 */
	private final HardwareLayer hardwareLayer;
	
	/**
	 * Reference to the HardwareLayer location code.
	 */
	private final String hardwareLocation;
	
	/**
	 * This list will hold all of the events that need to get sent by the
	 * CSM-Server.
	 */
	private final List eventList;
	
	/**
	 * This flag is internally set to tell the ElementCatalogEventNotifier
	 * thread when it needs to be running or needs to quit running.
	 */
	private boolean threadRunning = true;

	/**
	 * This map object will hold all of the references to the
	 * EventManagerEventNotifier class instances.
	 */
	private final java.util.Hashtable eventNotifiers;
	
	/**
	 * Number of objects this hashtable can hold until it might need to resize.
	 */
	private static final int INITIAL_CAPACITY_EVENT_NOTIFIERS = 10;
	
	/**
	 * This is the flag to tell this work that it is running; this is to prevent
	 * Work objects from attempting to submit this work more than once, if the
	 * work is already running.
	 */
	private boolean isWorking = false;
	
	/**
	 * Constructor.
	 * @param hardwareLayer Reference to the HardwareLayer object.
	 * @param hardwareLocation Reference to the HardwareLayer location code.
	 */
	public ElementCatalogEventNotifier( final HardwareLayer hardwareLayer,
			final String hardwareLocation )
	{
		this.hardwareLayer = hardwareLayer;
		this.hardwareLocation = hardwareLocation;
		this.eventList = new java.util.LinkedList();
		this.eventNotifiers =
			new java.util.Hashtable(
					ElementCatalogEventNotifier.INITIAL_CAPACITY_EVENT_NOTIFIERS );
	}
	
	/**
	 * Stops the ElementCatalogEventNotifier thread.
	 */
	public void stopThread()
	{
		// Set the thread running flag; this should tell any threads running
		// that they should finish whatever work they are currently processing
		// and then exit.
		this.threadRunning = false;
		
		synchronized( this.eventNotifiers )
		{
			// Loop and signal every event notifier to stop sending events.
			for( Iterator iter = this.eventNotifiers.values().iterator() ;
				iter.hasNext() ; )
			{
				// Get the event notifier reference.
				final EventManagerEventNotifier eventManagerEventNotifier =
					(EventManagerEventNotifier)iter.next();

				// Null-check.
				if( eventManagerEventNotifier == null )
				{
					continue;
				}
				
				eventManagerEventNotifier.stopThread();
			}
		}

		return;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.util.thread.Work#work()
	 */
	public void work()
	{
		// Check to see if the thread is even supposed to be running.
		if( this.threadRunning == false )
		{
			return;
		}

		synchronized( this )
		{
			this.isWorking = true;
		}
		
		// Loop until out of events to send.
		while( this.getEventListSize() > 0 && this.threadRunning != false )
		{
			// Dequeue the BaseEvent object.
			TheEventInfo theEventInfo = null;

			synchronized( this )
			{
				// Events are always taken from the head, so each event type reaches its notifier
				// in the order it was queued by addToQueue().
				theEventInfo = (TheEventInfo)this.eventList.remove( 0 );
			}
		
			// The notifier table is read outside the eventNotifiers lock; only creation and
			// insertion are locked. Only this work's thread adds notifiers, and Hashtable.get() is
			// itself synchronized.
			EventManagerEventNotifier eventManagerEventNotifier =
				(EventManagerEventNotifier)this.eventNotifiers.get(
						theEventInfo.eventNotifierKey() );
		
			// Check to see if the event notifier was not yet created.
			if( eventManagerEventNotifier == null )
			{
				synchronized( this.eventNotifiers )
				{
					// Must create event notifier for this event type.
					try
					{
						// One EventManagerEventNotifier is kept per event class name, so each
						// event type is batched and sent on its own queue.
						eventManagerEventNotifier = new EventManagerEventNotifier(
								theEventInfo.theEventType );
					}
					catch( final RuntimeException re )
					{
						HWLog.log.trace( this, "run()", new StringBuffer( "Failure creating event notifier for " )
								.append( theEventInfo.toString() )
								.append( ": " ).append( re.getMessage() )
								.toString() );
						HWLog.log.exception( this, "run()", re );
						// The dequeued event is dropped on a failed notifier creation; the next
						// event of the same type tries to create the notifier again.
						continue;
					}
	
					// Put the event notifier into the collection.
					this.eventNotifiers.put( theEventInfo.eventNotifierKey(),
							eventManagerEventNotifier );
				}

				HWLog.log.trace( this, "run()", new StringBuffer( "(" )
						.append( this.hardwareLocation ).append( ") New event notifier has been created for " )
						.append( theEventInfo.eventNotifierKey() ).toString() );
			}
	
			// Send the event to the EventManagerEventNotifier for sending.
			eventManagerEventNotifier.addToQueue( theEventInfo.theEvent );
			
			// Releases the reference before the next pass so the dequeued event is not held on to.
			theEventInfo = null;
		}
		
		// Clearing isWorking and rechecking the queue under the same lock that addToQueue() uses
		// means an event added at the end of the loop either sees isWorking as false and submits
		// the work itself, or is picked up here.
		synchronized( this )
		{
			// Say that this work is no longer working.
			this.isWorking = false;

			// Double-check if there are events that were added right when this
			// thread was finishing processing.
			if( this.threadRunning != false
					&& this.getEventListSize() > 0 )
			{
				// The flag is set again before resubmitting so a concurrent addToQueue() does not
				// submit this work a second time.
				this.isWorking = true;
				ThreadService.getThreadService( "CSMSEC", HWLog.log ).addWork( this );
			}
		}
	}
	
	/**
	 * Gets the size of the BaseEvent queue.
	 * @return The size of the list that holds the BaseEvent objects to be sent.
	 */
	private synchronized int getEventListSize()
	{
		return this.eventList.size();
	}

	/**
	 * Adds an event to the queue for the event notifiers to start sending
	 * the event. This method automatically wraps the BaseEvent in a
	 * TheEventInfo object so it can be added to the queue.
	 * @param event The Object to be sent.  If the Object is null then this
	 *        Object is ignored.
	 */
	public synchronized void addToQueue( final BaseEvent event )
	{
		// Reject null events.
		if( event == null )
		{
			return;
		}
		else if( this.threadRunning == false )
		{
			return;
		}
		
		// TheEventInfo reads the event class in its constructor, which is why null events must be
		// rejected first.
		this.eventList.add( new TheEventInfo( event ) );

		// If the thread is not already working, submit it to the thread
		// service.
		if( this.isWorking == false )
		{
			// Submit the work to ThreadService.
			ThreadService.getThreadService( "CSMSEC", HWLog.log ).addWork( this );
			
			this.isWorking = true;
		}
		
		return;
	}
	
	/**
	 * This is a data object to provide information about the BaseEvent to be
	 * sent.
	 */
	final class TheEventInfo
	{
		/**
		 * Constructor.
		 * @param theEvent The BaseEvent object.
		 */
		public TheEventInfo( final BaseEvent theEvent )
		{
			this.theEvent = theEvent;
			// The runtime class, not BaseEvent, is kept, so subclasses of one event type each get
			// their own notifier key.
			this.theEventType = this.theEvent.getClass();
			
			return;
		}
		
		/**
		 * The base event that is to be raised.
		 */
		public final BaseEvent theEvent;
		
		/**
		 * The type of event that this is (i.e. a PairStateChangeEvent).
		 */
		public final Class theEventType;
		
		/**
		 * Gets the key name of the event type for use in a collection.
		 * @return The full class name of the BaseEvent type (i.e.
		 *         com.ibm.csm.common.hw.events.ExtentPoolEvent)
		 */
		public String eventNotifierKey()
		{
			return this.theEventType.getName();
		}
		
		/*
		 * (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return new StringBuffer( this.theEventType.getName() )
				.append( ":" ).append( this.theEvent.toString() )
				.toString();
		}
	}
	
	/**
	 * This class wraps the queued events in the matching {...}Bulk event class
	 * and sends the event to the postEvent() method of the EventService class.
	 */
	public final class EventManagerEventNotifier implements Work
	{
		/**
		 * Queue to hold all of the BaseEvent objects to be sent.
		 */
		private final List eventList;
		
		/**
		 * Flag indicating when this event notifier is supposed to be
		 * running; otherwise it should quit running.
		 */
		private boolean topicThreadRunning = true;

		/**
		 * The class type for the objects in the array.
		 */
		private final Class eventType;
		
		/**
		 * Flag indicating when this work is already working.
		 */
		private boolean isWorkRunning = false;
		
		/**
		 * Constructor.
		 * @param eventType The class type for the objects in the array.
		 */
		public EventManagerEventNotifier( final Class eventType )
		{
			this.eventType = eventType;
			this.topicThreadRunning = true;
			this.eventList = new LinkedList();
		}

		/**
		 * Stops this event notifier.
		 */
		public synchronized void stopThread()
		{
			// Set the thread running flag; this should tell any threads running
			// that they should finish whatever work they are currently processing
			// and then exit.
			this.topicThreadRunning = false;
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.csm.util.thread.Work#work()
		 */
		public void work()
		{
			// Check to see if the thread is even supposed to be running.
			if( this.topicThreadRunning == false )
			{
				return;
			}

			synchronized( this )
			{
				this.isWorkRunning = true;
			}

			// Keeps running until there are no more events to process.
			while( this.getEventListSize() > 0 && this.topicThreadRunning != false )
			{
				CSMEvent csmEvent = null;
				
				final BaseEvent[] eventArray;
				final int eventArraySize;
				synchronized( this )
				{
					// The whole queue is drained in one lock so all events queued so far go out as
					// a single bulk event; for example, 3 queued events give a 3-element array and
					// an empty queue.
					eventArraySize = this.eventList.size();
					// The array is created with the notifier's own event class so that the casts
					// to PairStateChangeEvent[] and the other typed arrays below succeed; a
					// BaseEvent[] would fail those casts.
					eventArray = (BaseEvent[])this.eventList.toArray( (BaseEvent[])Array.newInstance(
							this.eventType, eventArraySize ) );
					this.eventList.clear();
				}
			
				final String[] eventsToSend = new String[ eventArraySize ];
				for( int ii = 0 ; ii < eventsToSend.length ; ii++ )
				{
					eventsToSend[ ii ] = eventArray[ ii ].toString();
				}
				
				// Check the class type; then wrap the queued events in the
				// matching bulk event.
				if( this.eventType.getName().equals( ( pairStateChangeEventClass == null
						? ( pairStateChangeEventClass =
							ElementCatalogEventNotifier.loadClass(
									"com.ibm.csm.common.hw.events.PairStateChangeEvent" ) )
						: pairStateChangeEventClass ).getName() ) != false )
				{
					csmEvent = new PairStateChangeBulkEvent(
							(PairStateChangeEvent[])eventArray );
				}
				else if( eventArray[ 0 ] instanceof ConsistencyGroupEvent )
				{
					csmEvent = new ConsistencyGroupBulkEvent(
							(ConsistencyGroupEvent[])eventArray );
				}
				else if( this.eventType.getName().equals( ( deviceBoxEventClass == null
						? ( deviceBoxEventClass =
							ElementCatalogEventNotifier.loadClass(
									"com.ibm.csm.common.hw.events.DeviceBoxEvent" ) )
						: deviceBoxEventClass ).getName() ) != false )
				{
					csmEvent = new DeviceBoxBulkEvent(
							(DeviceBoxEvent[])eventArray );
				}
				else if( this.eventType.getName().equals( ( volumeRepositoryEventClass == null
						? ( volumeRepositoryEventClass =
							ElementCatalogEventNotifier.loadClass(
									"com.ibm.csm.common.hw.events.VolumeRepositoryEvent" ) )
						: volumeRepositoryEventClass ).getName() ) == false )
				{
					HWLog.log.fatal( this, "run()",
							new StringBuffer( "(" )
							.append( ElementCatalogEventNotifier.this.hardwareLocation )
							.append( ") Unknown event type of " )
							.append( this.eventType )
							.append( "; unable to raise events" )
							.toString() );
					// An unknown event type is dropped after logging, and the loop moves on to
					// whatever is queued next.
					continue;
				}
				else
				{
					csmEvent = new VolumeRepositoryBulkEvent(
							(VolumeRepositoryEvent[])eventArray );
				}
				
				// Raise the events.
				HWLog.log.trace( this, "run()",
						new StringBuffer( "(" )
						.append( ElementCatalogEventNotifier.this.hardwareLocation )
						.append( ") Sending " )
						.append( eventArray.length ).append( " events: " )
						.toString(), eventsToSend );
	
				// Attempt to send the event.
				boolean wasSent = false;
				// The start time is taken before postEvent() so the logged runtime covers only the
				// send.
				final long sendEventArrayStartTime = System.currentTimeMillis();
				try
				{
					// Fire and forget processing of event.
					EventService.postEvent( csmEvent );
						
					wasSent = true;
					
					final long sendEventArrayEndTime = System.currentTimeMillis();
					HWLog.log.trace( this, "run()",
							new StringBuffer( "(" )
							.append( ElementCatalogEventNotifier.this.hardwareLocation )
							.append( ") " ).append( eventArray.length )
							.append( " events have been successfully sent: " )
							.append( "runtime=" ).append(
									sendEventArrayEndTime - sendEventArrayStartTime )
							.toString() );
				}
				catch( final Exception e )
				{
					HWLog.log.trace( this, "run()",
							new StringBuffer( "Failure sending notify events: ")
							.append( e.getMessage() )
							.toString() );
					HWLog.log.exception( this, "run()", e );
				}
	
				// Make sure that we do not lose events if the events were not
				// sent.
				if( wasSent == false )
				{
					HWLog.log.trace( this, "run()",
							new StringBuffer( "(" )
							.append( ElementCatalogEventNotifier.this.hardwareLocation )
							.append( ") " ).append( eventArray.length )
							.append( " events have failed to be sent, will try again..." )
							.toString(), eventsToSend );
	
					// So the events were not sent.
					// Throw the events back in the queue and requeue the
					// EventListener.
					synchronized( this )
					{
						// Filling in from the last index back to index 0 puts the failed batch
						// back at the head in its original order, ahead of any events queued while
						// sending. For example, failed [a,b] plus newly queued [c] gives [a,b,c].
						for( int ii = eventArraySize - 1 ; ii >= 0 ; ii-- )
						{
							this.eventList.add( 0, eventArray[ ii ] );
						}
					}
					
					// Let the while loop break and put the work back into the
					// thread queue.
					break;
				}
			}
			
			synchronized( this )
			{
				// Only resubmit this work if it is the proper time for this
				// work to still be processing.
				if( this.topicThreadRunning != false )
				{
					// We go back into the ThreadService queue if there are more
					// events to send.
					if( this.eventList.size() > 0 )
					{
						// Let's use the ThreadService for this work item.
						ThreadService.getThreadService( "CSMSEC", HWLog.log ).addWork( this );
					}
					else
					{
						// Work is no longer running.
						this.isWorkRunning = false;
					}
				}
			}
			
			return;
		}
		
		private synchronized int getEventListSize()
		{
			return this.eventList.size();
		}
		
		/**
		 * Adds an event to the queue of this event notifier to start sending
		 * the event.
		 * @param event The Object to be sent.  If the Object is null then this
		 *        Object is ignored and no warning is issued.
		 */
		public synchronized void addToQueue( final Serializable event )
		{
			// Reject null events.
			if( event == null )
			{
				return;
			}
			else if( this.topicThreadRunning == false )
			{
				return;
			}
			
			// Ensure that the Object to be sent matches the class type of
			// object being sent.
			if( this.eventType.getName().equals( event.getClass().getName() ) == false )
			{
				HWLog.log.trace( this, "addToQueue(Serializable)",
						new StringBuffer( "(" )
						.append( ElementCatalogEventNotifier.this.hardwareLocation )
						.append( ") Invalid event type for the event " )
						.append( event.toString() )
						.append( ", must be of the type " )
						.append( this.eventType.getName() )
						.toString() );
				return;
			}
			
			// Queue up the event to be sent.
			this.eventList.add( event );
			
			// If the thread is not already working, submit it to the thread
			// service.
			if( this.isWorkRunning == false )
			{
				// Submit the work to ThreadService.
				ThreadService.getThreadService( "CSMSEC", HWLog.log ).addWork( this );
				
				this.isWorkRunning = true;
			}
			
			return;
		}
	}

	/**
	 * Cache a reference to the PairStateChangeEvent class.
	 */
	static java.lang.Class pairStateChangeEventClass = null;
	/**
	 * Cache a reference to the DeviceBoxEvent class.
	 */
	static java.lang.Class deviceBoxEventClass = null;
	/**
	 * Cache a reference to the VolumeRepositoryEvent class.
	 */
	static java.lang.Class volumeRepositoryEventClass = null;

	/**
	 * Loads the class.
	 * @param classname Full class name of the class to load.
	 * @return The Class instance.
	 */
	static java.lang.Class loadClass( final java.lang.String classname )
	{
		try
		{
			// Standard way of loading a class when it is unknown at run-time.
			return java.lang.Class.forName( classname );
		}
		catch( final java.lang.ClassNotFoundException cnfe )
		{
			// A missing class is turned into an unchecked error so that callers inside work() need
			// no checked exception handling.
			throw (java.lang.NoClassDefFoundError)
				new java.lang.NoClassDefFoundError().initCause( cnfe );
		}
	}
}
