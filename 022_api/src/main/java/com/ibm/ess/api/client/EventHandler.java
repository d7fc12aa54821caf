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
import com.ibm.ess.api.events.VolumeRepositoryEvent;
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
	<br>The class that will notify the IEventListener of any incoming events that are received
    from the ESS. 
*/
final class EventHandler implements ParameterConstants {

	/**
	 * The initial size of the bulk list of events
	 */
	private static final int INITIAL_BULK_LIST_SIZE = 256;

	private IEventListener eventListener = null;
	private final String traceString;
	private final EventHandlerRunner eventRunner;
	private final ESSAPIClient apiClient;
	private SocketCommunicationHandler.LssConfigurationRunner lssConfigRunner = null;


	protected EventHandler(ESSAPIClient apiClient, IEventListener eventListener, String traceString) {
		this.apiClient = apiClient;
		this.eventListener = eventListener;
		this.traceString = traceString;
		this.eventRunner = new EventHandlerRunner();
		this.eventRunner.start();
	}

	/**
	 * Only signals the runner to stop and does not wait for it. Events already queued are still
	 * built and delivered after this returns.
	 */
	protected void shutdown() {
		this.eventRunner.stopThread();
		Logger.info(this, "shutdown()", new StringBuffer("[").append(traceString).append("] Event Handler has been Terminated").toString());
	}

	/**
	 * Allows the socket comm to notify the EventListener
	 * with potential exceptions and other parsing
	 * @param eventType
	 * @param eventInfo
	 * @param sockHandler The communications handler that generated the event
	 */
	public void eventOccured(int eventType, byte[] eventInfo, SocketCommunicationHandler sockHandler) {
		// The event is queued before the heartbeat check. Any failure in that check is caught here
		// so it never reaches the socket communication code.
		this.eventRunner.eventOccured(eventType, eventInfo, sockHandler);

		// If the event is a heartbeat event, then check for it
		try {
			// The raw payload is read as an int array and treated as the LSS bitmap for events 110
			// and 111.
			checkForHeartbeat(eventType, ByteArrayConverter.buildIntArrayFromByteArray(eventInfo));
		} catch(Throwable e) {
			Logger.exception(this, "eventOccured(int)", e);
		}
	}

	public void eventOccured(Event event) {
		this.eventRunner.eventOccured(event);

		// If the event is a heartbeat event, then check for it
		try {
			checkForHeartbeat(event.getEventType(), event.getLssBitmap());
		} catch(Throwable e) {
			Logger.exception(this, "eventOccured(Event)", e);
		}
	}

	private void checkForHeartbeat(int eventType, int lssBitmap[]) {

		// Event type 110 marks the LSSs as available, 111 as unavailable
		if (eventType == 110)
			this.apiClient.lssAvailabilityEvent(true, lssBitmap);
		else if (eventType == 111)
			this.apiClient.lssAvailabilityEvent(false, lssBitmap);
	}

	/**
	 * Sets the event listener for the instance
	 * @param listener
	 */
	protected synchronized void setEventListener(IEventListener listener) {
		this.eventListener = listener;
	}

	/**
	 * <br>Will send the various events to the interested listener
	 * @param event
	 */
	private synchronized void sendEvent(final Event event) {
		// Events that arrive while no listener is set are consumed and discarded, not kept for a
		// later listener.
		if (this.eventListener == null) return;

		this.eventListener.eventOccured(event);
	}

	/**
	 * This is the main code that throws the correct event to the listener
	 * based on the event type and sends the event data to the subclasses
	 * @param eventInformation the event type, its data and the (nullable) communications handler
	 */
	private Event buildEvent(EventInformation eventInformation) {
		final int eventType = eventInformation.eventType;
		final byte[] eventInfo = eventInformation.eventInfo;

		// Send the correct event based on the type
		Event returnEvent = null;
		switch (eventType) {

		case 50:
			returnEvent = handleBulkEvents(eventInfo, eventInformation.commHandler);
			break;

		case 10:
		case 11:
		case 12:
		case 14:
		case 15:
		case 16:
			returnEvent = new EventReconfig(eventType, eventInfo);
			// Configuration-change events refresh the LSS configuration on this cluster and then
			// on its alternate. A missing handler is only logged, and the event is still
			// delivered.
			if (eventInformation.commHandler == null)
				Logger.fatal(this, "buildEvent()", new StringBuffer("Fatal error trying to process primary cluster LSS refresh: eventtype=").append(eventType).append("; cluster info is null").toString());
			else {
				eventInformation.commHandler.clusterLssConfig();
				final SocketCommunicationHandler clusterTwo = apiClient.getAlternateCluster(eventInformation.commHandler);
				if (clusterTwo == null)
					Logger.fatal(this, "buildEvent()", new StringBuffer("Fatal error trying to process alternate cluster LSS refresh: eventtype=").append(eventType).append("; cluster info is null").toString());
				else
					clusterTwo.clusterLssConfig();
			}

			break;
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			returnEvent = new EventPathUpdate(eventType, eventInfo);
			break;
		default:
			returnEvent = new EventUnsupported(eventType, eventInfo, new StringBuffer("eventType=").append(eventType).toString());
			break;
		}

		Logger.info(this, "buildEvent()", new StringBuffer("[").append(traceString).append("] Event has occured: ").append(returnEvent.toString()).toString());

		return returnEvent;
	}

	/**
	 * This processes a bulk event and returns the Event of typ
	 * <code>BulkEvent</code> with a length of 0 or more
	 * @param bulkEventInfo
	 * @param commHandler (nullable) for when the event is created on a primary handler
	 * @return A non-null, but possibly empty, bulkEvent
	 */
	private final Event handleBulkEvents(byte[] bulkEventInfo, SocketCommunicationHandler commHandler) {

		// The event will contain one or more events of different
		// types.  Put each one in its own array for the return
		final ByteArrayInputStream bin = new ByteArrayInputStream(bulkEventInfo);
		final BufferedInputStream in = new BufferedInputStream(bin);
		int numInBuffer = 0;

		try {
			// Get the number of events in the buffer
			numInBuffer = IOTools.readIntFromInput(in);
		} catch(IOException e) {
			Logger.error(this, "handleBulkEvents(byte[])", new StringBuffer("Error reading in number of events from bulk event byte array: ").append(e.getMessage()).toString());
			Logger.exception(this, "handleBulkEvents(byte[])", e);
			try {
				bin.close();
			} catch(Exception e2) {/*Do Nothing*/
			}
			try {
				in.close();
			} catch(Exception e2) {/*Do Nothing*/
			}

			// Handle this first one by creating an EventLostEvent
			return new BulkEvent(new Event[] {new EventLostEvent(bulkEventInfo, (short) 0xFF)});
		}

		List eventList = new ArrayList(INITIAL_BULK_LIST_SIZE);

		// Parse all of the returned events
		for (int i = 0; i < numInBuffer; i++) {
			try {
				int eventType = IOTools.readIntFromInput(in);

				String msg = null;

				switch (eventType) {
				case 67:

					// The event carries an empty payload because the entry has no data after its
					// type.
					eventList.add(new EventReconfig(eventType, new byte[0]));

					if (commHandler == null)
						Logger.fatal(this, "handleBulkEvents(byte[])", new StringBuffer("Fatal error trying to process primary cluster LSS refresh: eventtype=").append(eventType).append("; cluster info is null").toString());
					else {
						commHandler.clusterLssConfig();
						final SocketCommunicationHandler clusterTwo = apiClient.getAlternateCluster(commHandler);
						if (clusterTwo == null)
							Logger.fatal(this, "handleBulkEvents(byte[])", new StringBuffer("Fatal error trying to process alternate cluster LSS refresh: eventtype=").append(eventType).append("; cluster info is null").toString());
						else
							clusterTwo.clusterLssConfig();
					}
					break;

				// Failover and failback events add nothing to the returned list. They only change
				// cluster state and refresh the LSS configuration.
				case 91:
					apiClient.disableFailoverMode();
					// Type 91 first leaves failover mode and restores the default LSS ownership,
					// then falls through to the same refresh as 90 and 92.
					apiClient.resetClusterLssOwnershipToDefault();
					//NO break statement here

				case 90:
				case 92: {

					Logger.warn(this, "handleBulkEvents(byte[])", new StringBuffer("Cluster failover/failback event has occured for ").append(commHandler != null ? commHandler.toString() : "NULL_HANDLER").append(": eventtype=").append(eventType).toString());

					// The alternate is looked up before the handler is checked for null, so the
					// alternate refresh is attempted even when the primary is missing.
					final SocketCommunicationHandler clusterTwo = apiClient.getAlternateCluster(commHandler);

					if (commHandler == null)
						Logger.fatal(this, "handleBulkEvents(byte[])", new StringBuffer("Fatal error trying to process primary cluster failure: eventtype=").append(eventType).append("; cluster info is null").toString());
					else {
						if (eventType == 92) {

							// Type 92 puts this handler into failover mode and sets its LSS
							// ownership to an empty array before its configuration is refreshed.
							commHandler.enableFailoverMode(true, true);
							apiClient.setClusterLssOwnership(commHandler, new int[0], true);
						}
						commHandler.clusterLssConfig();
					}

					if (clusterTwo == null) {
						Logger.fatal(this, "handleBulkEvents(byte[])", new StringBuffer("Fatal error trying to process alternate cluster failure: eventtype=").append(eventType).append("; cluster info is null").toString());
					} else {
						clusterTwo.clusterLssConfig();
					}
					break;
				}
				case 62:
					eventList.add(new EventPathUpdate(eventType, new byte[0]));
					break;
				case 60:
					int pairs;
					int groupid;
					VolumeInfo source;
					VolumeInfo target;
					long seqnum;
					long cplevel;
					byte[] paths;

					groupid = IOTools.readIntFromInput(in);
					pairs = IOTools.readIntFromInput(in);

					// Each pair is two volume infos, two longs and exactly 2 path bytes.
					for (int indx = 0; indx < pairs; indx++) {
						source = EventHandlerParser.readVolumeInfo(in);
						target = EventHandlerParser.readVolumeInfo(in);
						seqnum = IOTools.readLongFromInput(in);
						cplevel = IOTools.readLongFromInput(in);
						paths = new byte[2]; /* allocate the array to hold the data */
						IOTools.readInputStreamWrapper(2, in, paths);

						eventList.add(new FlashCopyEvent(groupid, source, target, seqnum, cplevel, paths));
					}
					break;

				case 61:
					int pairstate;
					int paircause;
					int phint;
					int rinit;
					int rtype;

					groupid = IOTools.readIntFromInput(in);
					pairs = IOTools.readIntFromInput(in);

					for (int indx = 0; indx < pairs; indx++) {
						source = EventHandlerParser.readVolumeInfo(in);
						target = EventHandlerParser.readVolumeInfo(in);
						// Field order on the wire: state, sequence number, cause, rtype, rinit,
						// phint, then 2 path bytes.
						pairstate = IOTools.readIntFromInput(in);
						seqnum = IOTools.readLongFromInput(in);
						paircause = IOTools.readIntFromInput(in);
						rtype = IOTools.readIntFromInput(in);
						rinit = IOTools.readIntFromInput(in);
						phint = IOTools.readIntFromInput(in);
						paths = new byte[2];
						IOTools.readInputStreamWrapper(2, in, paths);
						eventList.add(new PPRCEvent(groupid, source, target, pairstate, seqnum, paircause, rtype, rinit, phint, paths));
					}
					break;

				case 68:
					int timeStamp = 0;
					EssInfo primaryEss = null;
					int spmcState = 0;
					int bmcState = 0;
					int pathState = 0;
					int pprcState = 0;
					int numAlternatePathNode = 0;
					EssInfo alternatePathNode = null;
					timeStamp = IOTools.readIntFromInput(in);
					primaryEss = EventHandlerParser.readEssInfo(in);
					spmcState = IOTools.readIntFromInput(in);
					bmcState = IOTools.readIntFromInput(in);
					pathState = IOTools.readIntFromInput(in);
					pprcState = IOTools.readIntFromInput(in);
					numAlternatePathNode = IOTools.readIntFromInput(in);
					// The alternate path node is read only when the count is exactly 1. Any other
					// value reads no further bytes for it.
					if (numAlternatePathNode == 1) {
						alternatePathNode = EventHandlerParser.readEssInfo(in);
					}

					eventList.add(new AsyncPPRCStatusEvent(timeStamp, primaryEss, spmcState, bmcState, pathState, pprcState, alternatePathNode));
					break;

				case 69:
					int capacitythreshold;
					int eventcapacitySize;
					int eventrepositoryStatus;
					EssInfo essInfo = null;

					eventrepositoryStatus = IOTools.readIntFromInput(in);
					essInfo = EventHandlerParser.readEssInfo(in);
					capacitythreshold = IOTools.readIntFromInput(in);
					eventcapacitySize = IOTools.readIntFromInput(in);
					// The repository ID is read but not used
					IOTools.readIntFromInput(in);

					// A repository status of 1 reports the capacity size as 100
					if (eventrepositoryStatus == 1)
						eventcapacitySize = 100;
					eventList.add(new VolumeRepositoryEvent(eventrepositoryStatus, essInfo, capacitythreshold, eventcapacitySize));
					break;

				case 66:
					int sessionId;
					int sessionType;
					int sessionState;
					int usertype;
					int status;
					EssInfo psession = null;
					byte[] sessionoptions;
					int sdesc;

					sessionId = IOTools.readIntFromInput(in);
					sessionType = IOTools.readIntFromInput(in);
					sessionState = IOTools.readIntFromInput(in);
					psession = EventHandlerParser.readEssInfo(in);
					usertype = IOTools.readIntFromInput(in);
					status = IOTools.readIntFromInput(in);

					// Read in the string information
					sdesc = IOTools.readIntFromInput(in);
					// Rejects negative lengths and lengths beyond the bytes left in the buffer
					// before allocating. For example, a length of 20 with 10 bytes left throws,
					// and that ends parsing through the catch below.
					if (sdesc < 0 || sdesc > in.available())
						throw new IOException(new StringBuffer("Invalid session options length: ").append(sdesc).toString());
					sessionoptions = new byte[sdesc];
					IOTools.readInputStreamWrapper(sdesc, in, sessionoptions);
					eventList.add(new SessionEvent(sessionId, sessionType, sessionState, psession, usertype, status, sessionoptions));
					break;

				case 80:
					final int lostEventCode = IOTools.readIntFromInput(in);

					// The code is narrowed to a short, and the whole bulk buffer is attached as
					// the event data.
					eventList.add(new EventLostEvent(bulkEventInfo, (short) lostEventCode));

					// Do refresh work when an event has been lost on the server
					if (commHandler == null)
						Logger.fatal(this, "handleBulkEvents(byte[])", new StringBuffer("Fatal error trying to process primary cluster LSS refresh (lost event): eventtype=").append(eventType).append("; cluster info is null").toString());
					else {
						commHandler.clusterLssConfig();
						final SocketCommunicationHandler clusterTwo = apiClient.getAlternateCluster(commHandler);
						if (clusterTwo == null)
							Logger.fatal(this, "handleBulkEvents(byte[])", new StringBuffer("Fatal error trying to process alternate cluster LSS refresh (lost event): eventtype=").append(eventType).append("; cluster info is null").toString());
						else
							clusterTwo.clusterLssConfig();
					}

					break;
				default:
					// Different event not known to this list
					msg = IOTools.readStringFromInput(in);
					eventList.add(new EventUnsupported(eventType, bulkEventInfo, msg));
					break;
				}
			} catch(IOException e) {
				Logger.error(this, "handleBulkEvents(byte[])", new StringBuffer("Error reading in the event information on index ").append(i).append(" from the bulk event byte array: ").append(e.getMessage()).toString());
				Logger.exception(this, "handleBulkEvents(byte[])", e);

				try {
					bin.close();
				} catch(Exception e2) {/*Do Nothing*/
				}
				try {
					in.close();
				} catch(Exception e2) {/*Do Nothing*/
				}

				// Record the failed entry as an EventLostEvent
				eventList.add(new EventLostEvent(bulkEventInfo, (short) 0xFF));
				break;
			}
		}

		final int numEvents = eventList.size();
		Logger.exit(this, "handleBulkEvents(byte[])", new StringBuffer("Exiting bulk event building with ").append(numEvents).append(" events").toString());

		// Now create the event
		return new BulkEvent((Event[]) eventList.toArray(new Event[numEvents]));
	}

	/**
	 * A class to keep up with what event arrived.
	 * The object is immutable
	 */
	private final class EventInformation {
		public final int eventType;
		public final byte[] eventInfo;
		public final SocketCommunicationHandler commHandler;
		public final Event theEvent;


		public EventInformation(int eventType, byte[] eventInfo, SocketCommunicationHandler commHandler) {
			this.eventType = eventType;
			this.eventInfo = eventInfo;
			this.commHandler = commHandler;
			this.theEvent = null;
		}

		public EventInformation(Event event) {
			this.eventType = event.getEventType();
			// A prebuilt event is never rebuilt, so this data is not parsed again.
			this.eventInfo = event.getEventBitmap();
			this.commHandler = null;
			this.theEvent = event;
		}
	}

	/**
	 * A private class to handle the sending of the event
	 */
	private final class EventHandlerRunner extends Thread {

		private boolean threadRunning = false;
		/**
		 * Guarded by the runner's monitor. Every access goes through a synchronized method or
		 * block.
		 */
		private final List eventList = new LinkedList();
		private final ConcurrentRefreshCache eventOccured = new ConcurrentRefreshCache();

		EventHandlerRunner() {
			super();
			this.eventOccured.turnCacheNotifyOn();
		}

		public void run() {
			Logger.info(this, "run()", new StringBuffer("[").append(EventHandler.this.traceString).append("] Starting up Event Handler Runner...").toString());

			// Turn the thread on
			this.threadRunning = true;

			// Keep looping while running or until the list doesn't have anything in it
			while (this.threadRunning || getEventListSize() > 0) {

				// Keep looping until the event handler list is empty
				while (getEventListSize() > 0) {

					// Put this here, so that the work in the event does not
					// tie the system up, but only for the time to get the event
					final EventInformation anEvent;

					// Protect this with a synchronized
					synchronized (EventHandlerRunner.this) {
						// Only the dequeue holds the runner lock. Building and sending happen
						// outside it so producers can keep queueing while a slow listener runs.
						anEvent = (EventInformation) this.eventList.remove(0);
					}

					// If the event information contains an already built event
					// no need to rebuild, just send the event
					final Event theEvent;
					if (anEvent.theEvent != null)
						theEvent = anEvent.theEvent;
					else
						theEvent = buildEvent(anEvent);

					sendEvent(theEvent);

					Logger.info(this, "run()", new StringBuffer("[").append(EventHandler.this.traceString).append("] Event has been sent to the event listener: ").append(theEvent.toString()).toString());
				}

				// While running, it waits until a producer notifies. After a stop, it polls every
				// 250 ms so that it rechecks the queue instead of blocking forever.
				if (this.threadRunning)
					this.eventOccured.callWait();
				else
					this.eventOccured.callWait(250);
			}

			Logger.info(this, "run()", new StringBuffer("[").append(EventHandler.this.traceString).append("] Event Handler Runner has been shut down").toString());
		}


		private synchronized int getEventListSize() {
			return this.eventList.size();
		}


		/**
		 * Runs on the caller's thread and only queues the raw data. Parsing and delivery happen
		 * later on the runner thread, so the caller is never blocked by the listener.
		 */
		public synchronized void eventOccured(int eventType, byte[] eventInfo, SocketCommunicationHandler commHandler) {
			this.eventList.add(new EventInformation(eventType, eventInfo, commHandler));
			Logger.info(this, "eventOccured()", new StringBuffer("[").append(EventHandler.this.traceString).append("] Event as been added to the event handler runner with an event type of ").append(eventType).append(" with event data of ").append(ByteArrayConverter.buildStringFromArray(eventInfo)).toString());

			this.eventOccured.callNotify();
		}

		public synchronized void eventOccured(Event event) {
			if (event == null) {
				Logger.error(this, "eventOccured(Event)", new StringBuffer("[").append(EventHandler.this.traceString).append("] Event that occured was NULL").toString());
				return;
			}

			this.eventList.add(new EventInformation(event));
			Logger.info(this, "eventOccured()", new StringBuffer("[").append(EventHandler.this.traceString).append("] Event as been added to the event handler runner for the event ").append(event.toString()).toString());

			this.eventOccured.callNotify();
		}

		public void stopThread() {
			this.threadRunning = false;
			// The notify wakes a runner that is blocked in an untimed wait, so it can see the flag
			// and drain the queue.
			this.eventOccured.callNotify();
		}
	}
}
