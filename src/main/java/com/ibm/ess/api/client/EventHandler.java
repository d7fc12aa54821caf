/*
 * Receives events either as raw type-and-bytes data from a SocketCommunicationHandler or as
 * prebuilt Event objects, queues them, and delivers built events one at a time to the current
 * IEventListener from a background runner thread. The caller's thread only enqueues and then
 * checks for types 110 and 111, which it forwards directly to the API client's
 * lssAvailabilityEvent. The runner turns raw data into Event objects by type, and unpacks type 50
 * as a bulk payload into one BulkEvent holding many sub-events. The runner starts in the
 * constructor and is stopped by shutdown. The listener can be swapped at any time under the
 * handler's lock.
 */
package com.ibm.ess.api.client;

import com.ibm.ess.api.config.ext.EssInfo;
import com.ibm.ess.api.config.ext.VolumeInfo;
import com.ibm.ess.api.events.AsyncPPRCStatusEvent;
import com.ibm.ess.api.events.BulkEvent;
import com.ibm.ess.api.events.Event;
import com.ibm.ess.api.events.EventLostEvent;
import com.ibm.ess.api.events.EventPathUpdate;
import com.ibm.ess.api.events.EventReconfig;
import com.ibm.ess.api.events.EventUnsupported;
import com.ibm.ess.api.events.FlashCopyEvent;
import com.ibm.ess.api.events.IEventListener;
import com.ibm.ess.api.events.PPRCEvent;
import com.ibm.ess.api.events.SessionEvent;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ConcurrentRefreshCache;
import com.ibm.ess.api.tools.IOTools;
import com.ibm.ess.api.tools.Logger;
import com.ibm.ess.api.tools.ParameterConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Package-private and final, so only this package creates handlers; each instance owns exactly one
 * runner thread.
 */
final class EventHandler
	implements ParameterConstants
{
	
	/** The initial capacity of the list of events built from a bulk event.
	 */
	private static final int INITIAL_BULK_LIST_SIZE = 256 ;
	
	/** The API Client for reference.
	 */
	private final ESSAPIClient apiClient ;
	
	/** The Event Listener to send the events to.
	 */
	private IEventListener eventListener = null ;
	
	/** The event handler runner to use.
	 */
	private final EventHandlerRunner eventRunner ;
	
	/** Optional string to write for tracing.
	 */
	private final String traceString ;
	
	/** The LSS Configuration Runner.
	 */
	private SocketCommunicationHandler.LssConfigurationRunner lssConfigRunner = null ;
	
	/**
	 * The listener may be null, in which case sendEvent discards built events until
	 * setEventListener supplies one.
	 */
	public EventHandler(ESSAPIClient apiClient, IEventListener eventListener, String traceString)
	{
		this.apiClient = apiClient ;
		this.eventListener = eventListener ;
		this.traceString = traceString ;
		
		// All fields are assigned before the runner starts, because its thread reads traceString
		// and calls buildEvent through the owner reference.
		this.eventRunner = new EventHandlerRunner(this) ;
		eventRunner.start() ;
	}
	
	/** Shuts down the event handler runner.
	 */
	public void shutdown()
	{
		// Shutdown does not join the thread; it returns after signalling, so this log line can
		// appear before the runner's own shut-down message.
		eventRunner.stopThread() ;
		Logger.info(
			this, 
			"shutdown()", 
			new StringBuffer("[").append(traceString).append("] Event Handler has been Terminated").toString()
		) ;
	}
	
	/**
	 * The raw data is queued first, then eventInfo is decoded as an int array for the availability
	 * check. Any Throwable from that decoding or from the client callback is logged and swallowed
	 * here.
	 */
	public void eventOccured(int eventType, byte[] eventInfo, SocketCommunicationHandler commHandler)
	{
		eventRunner.eventOccured(eventType, eventInfo, commHandler) ;
		try
		{
			checkForHeartbeat(eventType, ByteArrayConverter.buildIntArrayFromByteArray(eventInfo)) ;
		}
		catch (Throwable e)
		{
			Logger.exception(this, "eventOccured(int)", e) ;
		}
	}
	
	/**
	 * Works like the raw form, but the prebuilt event's LSS bitmap feeds the availability check.
	 * The runner rejects a null event with a log entry, after which getEventType throws a
	 * NullPointerException that the catch logs.
	 */
	public void eventOccured(Event theEvent)
	{
		eventRunner.eventOccured(theEvent) ;
		try
		{
			checkForHeartbeat(theEvent.getEventType(), theEvent.getLssBitmap()) ;
		}
		catch (Throwable e)
		{
			Logger.exception(this, "eventOccured(Event)", e) ;
		}
	}
	
	/** Checks to see if this was a heartbeat event.  If so, reports it to
	 * the API Client.
	 * 
	 * @param eventType The type of the event.
	 * @param eventBitmap The bitmap to check the LSS's for.
	 */
	private void checkForHeartbeat(int eventType, int[] eventBitmap)
	{
		// Only types 110 and 111 are acted on: 110 passes true and 111 passes false to
		// lssAvailabilityEvent along with the bitmap, and every other type is ignored. This runs
		// on the caller's thread, so the client is told without waiting for the queue.
		if (eventType == 110)
			apiClient.lssAvailabilityEvent(true, eventBitmap) ;
		else if (eventType == 111)
			apiClient.lssAvailabilityEvent(false, eventBitmap) ;
	}
	
	/**
	 * Shares the handler's lock with sendEvent, so the listener is never replaced in the middle of
	 * a delivery. Passing null silences delivery without stopping the runner.
	 */
	public synchronized void setEventListener(IEventListener eventListener)
	{
		this.eventListener = eventListener ;
	}
	
	/**
	 * The handler's lock is held for the whole listener call, so a slow listener also blocks
	 * setEventListener.
	 */
	private synchronized void sendEvent(Event event)
	{
		// Events built while no listener is set are dropped, not held for a later listener; the
		// runner still logs them as sent.
		if (eventListener == null)
			return ;
		eventListener.eventOccured(event) ;
	}
	
	/**
	 * Called only from the runner thread for queued raw data. For example, type 19 becomes an
	 * EventPathUpdate, while type 13 is not listed and becomes an EventUnsupported with the text
	 * "eventType=13". Single-event constructors receive the raw bytes unchanged.
	 */
	private Event buildEvent(EventInformation theEventInformation)
	{
		Event returnEvent ;
		int eventType = theEventInformation.eventType ;
		byte[] eventInfo = theEventInformation.eventInfo ;
		
		switch(eventType)
		{
			// Type 50 is the only case whose bytes are parsed here. It may hold any number of
			// sub-events and needs the originating handler for failover sub-events.
			case 50 :
				returnEvent = handleBulkEvents(eventInfo, theEventInformation.commHandler) ;
				break ;
				
			case 17 :
			case 18 :
			case 19 :
			case 20 :
			case 21 :
				returnEvent = new EventPathUpdate(eventType, eventInfo) ;
				break ;
				
			case 10 :
			case 11 :
			case 12 :
			case 14 :
			case 15 :
			case 16 :
				returnEvent = new EventReconfig(eventType, eventInfo) ;
				break ;
				
			default :
				returnEvent = new EventUnsupported(eventType, eventInfo, new StringBuffer("eventType=").append(eventType).toString()) ;
				break ;
		}
		// Every built event is logged at info level, including each bulk result.
		Logger.info(
			this, 
			"buildEvent()", 
			new StringBuffer("[").append(traceString).append("] Event has occured: ").append(returnEvent.toString()).toString()
		) ;
		
		return returnEvent ;
	}
	
	/** Deals with the bulk event.  If the events have some complication, they
	 * are substituted into a lost event.
	 * 
	 * @param bulkEventArray The array to deal with.
	 * @param theHandler The communication handler the event came from.
	 * @return The event to return.
	 */
	private final Event handleBulkEvents(final byte[] bulkEventArray, final SocketCommunicationHandler theHandler)
	{
		//Establish all of the streams, and a list to hold the events.
		final ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(bulkEventArray) ;
		final BufferedInputStream bufferedInput = new BufferedInputStream(byteArrayInput) ;
		int numberOfEvents ;
		try
		{
			// The payload starts with a sub-event count. If even that cannot be read, the whole
			// bulk is reported as one BulkEvent containing a single EventLostEvent with count
			// 0xff.
			numberOfEvents = IOTools.readIntFromInput(bufferedInput) ;
		}
		catch (IOException e)
		{
			Logger.error(this, "handleBulkEvents(byte[])", new StringBuffer("Error reading in number of events from bulk event byte array: ").append(e.getMessage()).toString()) ;
			Logger.exception(this, "handleBulkEvents(byte[])", e) ;
			// ByteArrayInputStream.close has no effect, and any close failure is ignored before
			// the lost-event result is returned.
			try
			{
				byteArrayInput.close() ;
			}
			catch (Exception e1)
			{
			}
			try
			{
				bufferedInput.close() ;
			}
			catch (Exception e1)
			{
			}
			return new BulkEvent(new Event[] {new EventLostEvent(bulkEventArray, (short) 0xff)}) ;
		}
		
		//Create our return list.
		boolean unsupportedEvent ;
		// 256 is only a starting capacity and the list grows past it. A count of zero or below
		// skips the loop and yields an empty BulkEvent.
		List returnList = new ArrayList(INITIAL_BULK_LIST_SIZE) ;
		
		// Each iteration consumes one sub-event's bytes in stream order, so every later read
		// depends on the earlier ones having consumed exactly their own fields. The loop stops at
		// the first IOException.
		for (int eventsHandled = 0; eventsHandled < numberOfEvents; eventsHandled++)
		{
			//Get the event type, and assume the event is not supported (fail fast)
			try
			{
				int eventType = IOTools.readIntFromInput(bufferedInput) ;
				// Each recognised case clears the flag. Types that reach default keep it set and
				// are handled after the switch.
				unsupportedEvent = true ;
				
				//Select the correct event to handle.
				switch(eventType)
				{
					// Types 67 and 62 carry nothing beyond their type, so they are built with
					// empty byte arrays.
					case 67 :
						unsupportedEvent = false ;
						returnList.add(new EventReconfig(eventType, new byte[0])) ;
						break ;
					
					case 62 :
						unsupportedEvent = false ;
						returnList.add(new EventPathUpdate(eventType, new byte[0])) ;
						break ;
						
					case 60 :
						unsupportedEvent = false ;
						// Layout: LSS id, pair count, then for each pair two volume records, two
						// longs and 2 reserved bytes. One FlashCopyEvent is added per pair, so a
						// count of 3 adds three events, and a count of 0 adds none but still
						// consumes the id and the count.
						final int flashcopyLssId = IOTools.readIntFromInput(bufferedInput) ;
						final int flashcopyPairs = IOTools.readIntFromInput(bufferedInput) ;
						for (int index = 0; index < flashcopyPairs; index++)
						{
							final VolumeInfo source = EventHandlerParser.readVolumeInfo(bufferedInput) ;
							final VolumeInfo target = EventHandlerParser.readVolumeInfo(bufferedInput) ;
							final long sourceLBA = IOTools.readLongFromInput(bufferedInput) ;
							final long targetLBA = IOTools.readLongFromInput(bufferedInput) ;
							final byte[] reserved = new byte[2] ;
							IOTools.readInputStreamWrapper(2, bufferedInput, reserved) ;
							final FlashCopyEvent theEvent = new FlashCopyEvent(flashcopyLssId, source, target, sourceLBA, targetLBA, reserved) ;
							returnList.add(theEvent) ;
						}
						break ;
					
					case 68 :
						unsupportedEvent = false ;
						// Layout: status type, an EssInfo record, four ints, then the secondary
						// flag.
						final int apprcStatusType = IOTools.readIntFromInput(bufferedInput) ;
						final EssInfo apprcEssStateServer = EventHandlerParser.readEssInfo(bufferedInput) ;
						final int caCount = IOTools.readIntFromInput(bufferedInput) ;
						final int spnaMode = IOTools.readIntFromInput(bufferedInput) ;
						final int apprcSuspensionState = IOTools.readIntFromInput(bufferedInput) ;
						final int apprcExtentStatus = IOTools.readIntFromInput(bufferedInput) ;
						
						//A value of 1 means the secondary ESS information follows.
						final int secondarySpecified = IOTools.readIntFromInput(bufferedInput) ;
						EssInfo apprcSecondaryEssInfo = null ;
						// Any flag value other than 1 reads nothing more and leaves the secondary
						// info null.
						if (secondarySpecified == 1)
						{
							apprcSecondaryEssInfo = EventHandlerParser.readEssInfo(bufferedInput) ;
						}
						final AsyncPPRCStatusEvent asyncPPRCEvent = new AsyncPPRCStatusEvent(apprcStatusType, apprcEssStateServer, caCount, spnaMode, apprcSuspensionState, apprcExtentStatus, apprcSecondaryEssInfo) ;
						returnList.add(asyncPPRCEvent) ;
						break ;
							
					case 61 :
						unsupportedEvent = false ;
						// Same pair loop as type 60, but each pair carries a subsystem id, a long
						// out-of-sync count, four status ints and 2 reserved bytes, giving one
						// PPRCEvent per pair.
						final int pprcLssId = IOTools.readIntFromInput(bufferedInput) ;
						final int pprcPairs = IOTools.readIntFromInput(bufferedInput) ;
						for (int index = 0; index < pprcPairs; index++)
						{
							final VolumeInfo source = EventHandlerParser.readVolumeInfo(bufferedInput) ;
							final VolumeInfo target = EventHandlerParser.readVolumeInfo(bufferedInput) ;
							final int primarySubsystemId = IOTools.readIntFromInput(bufferedInput) ;
							final long extentsOutOfSync = IOTools.readLongFromInput(bufferedInput) ;
							final int samCapability = IOTools.readIntFromInput(bufferedInput) ;
							final int suspensionState = IOTools.readIntFromInput(bufferedInput) ;
							final int resumeCapabilities = IOTools.readIntFromInput(bufferedInput) ;
							final int targetUpdateStatus = IOTools.readIntFromInput(bufferedInput) ;
							final byte[] reserved = new byte[2] ;
							IOTools.readInputStreamWrapper(2, bufferedInput, reserved) ;
							final PPRCEvent pprcEvent = new PPRCEvent(pprcLssId, source, target, primarySubsystemId, extentsOutOfSync, samCapability, suspensionState, resumeCapabilities, targetUpdateStatus,reserved) ;
							returnList.add(pprcEvent) ;
						}
						break ; 
					
					case 66 :
						unsupportedEvent = false ;			
						// Layout: three ints, an EssInfo record, two ints, then a length-prefixed
						// session name.
						final int openRequested = IOTools.readIntFromInput(bufferedInput) ;
						final int openRequesting = IOTools.readIntFromInput(bufferedInput) ;
						final int openSucceeded = IOTools.readIntFromInput(bufferedInput) ;
						final EssInfo openCluster0 = EventHandlerParser.readEssInfo(bufferedInput) ;
						final int openReturnedCode = IOTools.readIntFromInput(bufferedInput) ;
						final int openCaCount = IOTools.readIntFromInput(bufferedInput) ;
						final int sessionNameLength = IOTools.readIntFromInput(bufferedInput) ;
						// The length comes from the payload, so it is bounded by the whole bulk
						// array's size before allocation. For example, a 40-byte bulk rejects a
						// length of 41 or -1, and parsing ends through the catch below.
						if (sessionNameLength < 0 || sessionNameLength > bulkEventArray.length)
						{
							throw new IOException(new StringBuffer("Invalid session name length: ").append(sessionNameLength).toString()) ;
						}
						final byte[] sessionName = new byte[sessionNameLength] ;
						IOTools.readInputStreamWrapper(sessionNameLength, bufferedInput, sessionName) ;
						final SessionEvent openEvent = new SessionEvent(openRequested, openRequesting, openSucceeded, openCluster0, openReturnedCode, openCaCount, sessionName) ;
						returnList.add(openEvent) ;
						break ;
						
					case 80 :
						unsupportedEvent = false ;
						// Type 80 carries one int, which is narrowed to a short that keeps only
						// the low 16 bits, so 70000 becomes 4464. The EventLostEvent receives the
						// whole bulk array, not just this sub-event.
						final int lostAttentionMessages = IOTools.readIntFromInput(bufferedInput) ;
						short lostEvents = (short) lostAttentionMessages ;
						final EventLostEvent lostEvent = new EventLostEvent(bulkEventArray, lostEvents) ;
						returnList.add(lostEvent) ;	
						break ;
					
					case 90 :
					case 91 :
					case 92 :
						unsupportedEvent = false ;
						// Types 90 to 92 read no payload. They make the reporting handler, and
						// then its alternate from the API client, redo their LSS configuration.
						// The alternate is looked up even when the reporting handler is null.
						Logger.info(this, "handleBulkEvents(byte[])", new StringBuffer("Cluster failover/failback event has occured: eventtype=").append(eventType).toString()) ;
						if (theHandler == null)
						{
							Logger.fatal(this, "handleBulkEvents(byte[])", new StringBuffer("Fatal error trying to process primary cluster failure: eventtype=").append(eventType).append("; cluster info is null").toString()) ;
						}
						else
						{
							theHandler.clusterLssConfig() ;
						}
						SocketCommunicationHandler alternateCluster =  apiClient.getAlternateCluster(theHandler) ;
						if (alternateCluster == null)
						{
							Logger.fatal(this, "handleBulkEvents(byte[])", new StringBuffer("Fatal error trying to process alternate cluster failure: eventtype=").append(eventType).append("; cluster info is null").toString()) ;
							// This break only leaves the switch. The sub-event loop continues, and
							// these types never add an event.
							break ;
						}
						alternateCluster.clusterLssConfig() ;
						
						break ;
					
					default :
						break ;
				}
				
				//If the event is supported, do nothing more.  Otherwise add an unsupported event.
				if (unsupportedEvent)
				{
					// Types not handled above are followed by a string, which is read so the next
					// sub-event starts at the right position. The EventUnsupported built from it
					// carries the whole bulk array plus that string.
					final String eventInfo = IOTools.readStringFromInput(bufferedInput) ;
					final EventUnsupported theUnsupported = new EventUnsupported(eventType, bulkEventArray, eventInfo) ;
					returnList.add(theUnsupported) ;
				}
			}
			catch (IOException e)
			{
				// Events already added are kept; for example, a failure while reading sub-event
				// index 2 keeps whatever indices 0 and 1 produced, plus any pairs of index 2 read
				// before the failure. A single lost marker with count 0xff is then appended and
				// the loop ends.
				Logger.error(this, "handleBulkEvents(byte[])", new StringBuffer("Error reading in the event information on index ").append(eventsHandled).append(" from the bulk event byte array: ").append(e.getMessage()).toString()) ;
				Logger.exception(this, "handleBulkEvents(byte[])", e) ;
				try
				{
					byteArrayInput.close() ;
				}
				catch (Exception e1)
				{
				}
				try
				{
					bufferedInput.close() ;
				}
				catch (Exception e1)
				{
				}
				returnList.add(new EventLostEvent(bulkEventArray, (short) 0xff)) ;
				break ;
			}
		}
		
		
		//Now create the return event.
		int listSize = returnList.size() ;
		Logger.exit(this, "handleBulkEvents(byte[])", new StringBuffer("Exiting bulk event building with ").append(listSize).append(" events").toString()) ;
		// toArray fills and returns an array of exactly listSize, so the cast to Event[] holds.
		return new BulkEvent((Event[]) returnList.toArray(new Event[listSize])) ;
	}
	
	/** The event information class.  Holds either the raw event data with
	 * its communication handler, or an already built event.
	 */
	private final class EventInformation
	{
		/**
		 * An instance takes one of two shapes: raw, where theEvent is null and commHandler may be
		 * set, or prebuilt, where commHandler is null and eventInfo is taken from the event's
		 * bitmap. The runner tests theEvent to choose which path to take.
		 */
		public final int eventType ;
		public final byte[] eventInfo ;
		public final SocketCommunicationHandler commHandler ;
		public final Event theEvent ;

		public EventInformation(int eventType, byte[] eventInfo, SocketCommunicationHandler commHandler)
		{
			this.eventType = eventType ;
			this.eventInfo = eventInfo ;
			this.commHandler = commHandler ;
			this.theEvent = null ;
		}
		
		/**
		 * Here eventInfo is only recorded; the runner delivers theEvent itself without rebuilding
		 * it.
		 */
		public EventInformation(Event theEvent)
		{
			this.eventType = theEvent.getEventType() ;
			this.eventInfo = theEvent.getEventBitmap() ;
			this.commHandler = null ;
			this.theEvent = theEvent ;
		}
	}
	
	/** Private inner class to handle all incoming events so that
	 * our controlling thread does not get delayed.
	 */
	private static final class EventHandlerRunner
		extends Thread
	{
		private final EventHandler owner ;
		/**
		 * Set to true inside run, not in the constructor.
		 */
		private boolean threadRunning ;
		/**
		 * Guarded by the runner's own monitor: producers add inside the synchronized eventOccured
		 * methods, and the run loop removes inside synchronized (this).
		 */
		private final List eventList ;
		/**
		 * Used only as a wait/notify signal: producers and stopThread call callNotify, and the run
		 * loop calls callWait once the queue is empty. Notification is turned on here, before the
		 * thread starts.
		 */
		private final ConcurrentRefreshCache eventOccured ;

		EventHandlerRunner(EventHandler ownerObj)
		{
			this.owner = ownerObj ;
			this.threadRunning = false ;
			this.eventList = new LinkedList() ;
			this.eventOccured = new ConcurrentRefreshCache() ;
			eventOccured.turnCacheNotifyOn() ;
		}
		
		public void run()
		{
			Logger.info(this, "run()", new StringBuffer("[").append(owner.traceString).append("] Starting up Event Handler Runner...").toString()) ;
			threadRunning = true ;
			EventInformation nextEvent ;
			Event currentEvent ;
			while (threadRunning)
			{
				// The size check and the removal take the lock separately. This holds together
				// because only this thread removes, so a list seen as non-empty stays non-empty
				// until the remove.
				while (getEventListSize() > 0)
				{
					synchronized (this)
					{
						nextEvent = (EventInformation) eventList.remove(0) ;
					}
					// Building and delivery happen outside the runner's lock, so producers can
					// keep enqueuing during a slow listener or a long bulk parse. Events are
					// delivered in arrival order.
					currentEvent = (nextEvent.theEvent != null) ? nextEvent.theEvent : owner.buildEvent(nextEvent) ;
					owner.sendEvent(currentEvent) ;
					Logger.info(
						this, 
						"run()", 
						new StringBuffer("[").append(owner.traceString).append("] Event has been sent to the event listener: ").append(currentEvent.toString()).toString()
					) ;
				}
				// After draining, the loop waits for the next signal, and the flag is rechecked
				// only after waking. This is why stopThread must notify as well as clear the flag.
				eventOccured.callWait() ;
			}
			Logger.info(this, "run()", new StringBuffer("[").append(owner.traceString).append("] Event Handler Runner has been shut down").toString()) ;
		}
		
		private synchronized int getEventListSize()
		{
			return eventList.size() ;
		}
		
		/**
		 * Holding the runner's lock makes the add visible to the consumer's synchronized removal.
		 * The full event bytes are logged as a string before notifying.
		 */
		public synchronized void eventOccured(int eventType, byte[] eventInfo, SocketCommunicationHandler commHandler)
		{
			eventList.add(owner.new EventInformation(eventType, eventInfo, commHandler)) ;
			
			Logger.info(this, "eventOccured()",
					new StringBuffer("[").append(owner.traceString).append("] Event as been added to the event ").append(
							"handler runner with an event type of ").append(eventType).append(" with event data of ")
							.append(ByteArrayConverter.buildStringFromArray(eventInfo)).toString()) ;

			eventOccured.callNotify() ;
		}
		
		public synchronized void eventOccured(Event incomingEvent)
		{
			if (incomingEvent == null)
			{
				Logger.error(
					this, 
					"eventOccured(Event)", 
					new StringBuffer("[").append(owner.traceString).append("] Event that occured was NULL").toString()
				) ;
				return ;
			}
			eventList.add(owner.new EventInformation(incomingEvent)) ;
			Logger.info(this, "eventOccured()",
					new StringBuffer("[").append(owner.traceString).append("] Event as been added to the event ").append(
							"handler runner for the event ").append(incomingEvent.toString()).toString()) ;

			eventOccured.callNotify() ;
		}
		
		/**
		 * Not synchronized. It clears the flag and then notifies, so a waiting runner wakes,
		 * rechecks the flag and leaves its loop.
		 */
		public void stopThread()
		{
			threadRunning = false ;
			eventOccured.callNotify() ;
		}
	}
}
