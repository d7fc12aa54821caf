package com.ibm.storage.ess.ni.client.extensions.services.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEventListener;
import com.ibm.storage.ess.ni.client.extensions.services.NIEventServiceInvocationHandler;
import com.ibm.storage.ess.ni.communication.extensions.client.NICommunicationClient;
import com.ibm.storage.ess.ni.communication.extensions.client.NICommunicationClientStatusListener;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.Vector;

/**
 * Keeps the set of event types subscribed to on the server and re-sends that whole set whenever it
 * changes or a channel reports status 1.
 */
public class NIEventServiceImpl implements NICommunicationClientStatusListener {

	// logging
	private static final Logger logger = NILoggerFactory.getLogger( NIEventServiceImpl.class );

	// distributes events to listeners
	private NIEventDistributor distributor;

	private NICommunicationClient[] channels;
	private int[] channelStatuses;
	private int numChannels;

	// types of events we've registered for so far
	private Vector registeredEvents;

	// event server proxy used when re-sending the registration
	private NIEventServer eventServer;

	// token for event service
	private NIClientConnectionToken token;

	public NIEventServiceImpl(NIReliableCommunicationsClient rccClient,
			NIEventDistributor distributor, 
			NICommunicationClient[] channels,
			NIClientConnectionToken token) {

		this.distributor = distributor;
		this.channels = channels;
		// Assumes channels is non-null; a null array fails here with a NullPointerException.
		this.numChannels = channels.length;
		this.token = token;

		NIEventServiceInvocationHandler handler = new NIEventServiceInvocationHandler(rccClient);

		this.eventServer = (NIEventServer) Proxy.newProxyInstance( getClass().getClassLoader(),
				new Class[] {NIEventServer.class},
				handler );

		// Statuses are parallel to channels by index. Every channel starts at 1, the value
		// commClientStatusChanged treats as connected.
		this.channelStatuses = new int[numChannels];
		// register status listener, and initialize statuses (everything is connected initially)
		int i;
		for(i=0;i<numChannels;++i) {
			channelStatuses[i] = 1;
			// Each channel calls back commClientStatusChanged, so a later reconnect triggers a
			// re-registration.
			channels[i].registerListener(this);
		}

		registeredEvents = new Vector();

	}
	
	// replaces the channels and token, then re-sends the registration
	public void update(NICommunicationClient[] channels,
			NIClientConnectionToken token) {
		// The status array is rebuilt, but listeners registered on the previous channels are not
		// removed and may still call back; callbacks from clients no longer in channels are logged
		// as unknown.
		this.token = token;
		this.channels = channels;
		this.numChannels = channels.length;

		this.channelStatuses = new int[numChannels];
		// register status listener, and initialize statuses (everything is connected initially)
		int i;
		for(i=0;i<numChannels;++i) {
			channelStatuses[i] = 1;
			channels[i].registerListener(this);
		}
		
		//send registration to the server
		try {
			// Sent through the impl's own proxy, not any facade's. A server exception is logged,
			// and the update still completes.
			sendRegistration(this.eventServer);
		} catch (NIServerException e) {
			logger.error("server exception when trying to send event registration");
			logger.throwable(e);
		}
		
	}

	/**
	 * Adds the given listener.
	 * 
	 * @param listener the listener to be added
	 */
	public synchronized boolean addListener(int consumerId, NIEventListener listener, NIEventServer eventServer) throws NIUnsupportedException, NIServerException, com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException, com.ibm.storage.ess.ni.exception.NIUnavailableServerException {
	
		boolean success = true;
		boolean registrationChanged = false;

		// obtain the list of interfaces this object implements
		Class[] ifaces = listener.getClass().getInterfaces();

		// for each, check if it subclasses NIEventListener, and add it using the distributors
		// addListener() if it does. (for interfaces that do not subclass the registration status will be unchanged)
		int i = 0; 
		// Only directly declared interfaces are checked; interfaces inherited from a superclass
		// are skipped. One listener may add several event types.
		for(i=0;i<ifaces.length; ++i) {
			if (NIEventListener.class.isAssignableFrom(ifaces[i])) {
				distributor.addListener(consumerId, listener, ifaces[i]);
				logger.debug_general("Adding listener interface " + ifaces[i].getName() + " for listener " + listener );

				// find the event type for the implemented interface, and add this type into our records
				NIEventImpl evt = NIEventTypeMap.EVENT_TYPE_MAP.getEvent(ifaces[i]);

				// if we aren't already registered for this event, add it, and signal that our registration has changed
				if (!registeredEvents.contains(evt)) {
					registeredEvents.add(evt);
					registrationChanged = true;
				}
			}
		}

		// if our registration has changed, we need to send our updated registration to the server
		if (registrationChanged)
			success = sendRegistration(eventServer);

		return success;
	}

	/**
	 * Removes the given listener.
	 *
	 * @param listener the listener to be removed
	 */
	public synchronized boolean removeListener(int consumerId, NIEventListener listener, NIEventServer eventServer) throws NIUnsupportedException, NIServerException, com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException, com.ibm.storage.ess.ni.exception.NIUnavailableServerException {
	
		boolean success = true;
		boolean registrationChanged = false;

		int i = 0;
		// obtain the list of interfaces this object implements
		Class[] ifaces = listener.getClass().getInterfaces();

		// for each, check if it subclasses NIEventListener, and remove it using the distributors
		// removeListener() if it does. (for interfaces that do not subclass the registration status will be unchanged)
		for(i=0;i<ifaces.length; ++i) {
			if (NIEventListener.class.isAssignableFrom(ifaces[i])) {
			
				// remove the interface
				boolean removed = distributor.removeListener(consumerId, listener, ifaces[i]);
				logger.debug_general("Removing listener interface " + ifaces[i].getName() + " for listener " + listener );
				
				// remove the event from registerd events if no listeners are still interested (removed == true)
				if (removed) {
					// find the event type for the implemented interface
					NIEventImpl evt = NIEventTypeMap.EVENT_TYPE_MAP.getEvent(ifaces[i]);
				
					// if we were registered for this event, remove it, and signal that our registration has changed
					if (registeredEvents.remove(evt)) {
						// we've changed registration
						registrationChanged = true;
					}					
				}

			}
		}
		// if our registration has changed, we need to send our updated registration to the server
		if (registrationChanged)
			success = sendRegistration(eventServer);

		return success;
	}
	
	
	/**
	 * Removes all listeners.
	 *
	 * @param consumerId the consumer ID of the peer that is removing its listeners
	 * @param eventServer the event server to send the registration to
	 * @return success true if successful, false otherwise
	 */
	public synchronized boolean removeAllListeners(int consumerId, NIEventServer eventServer) throws NIUnsupportedException, NIServerException, com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException, com.ibm.storage.ess.ni.exception.NIUnavailableServerException {
	
		boolean success = true;
		boolean registrationChanged = false;
	
		// With nothing registered there is nothing to drop, so the distributor is not touched
		// either.
		if( !registeredEvents.isEmpty() ) {
			// remove the listeners from the distributor (to be sure they're removed)
			Vector removedListeners = distributor.removeAllListeners(consumerId);

			// debugging
			logger.debug_general("Removing all Listeners (ignore NIPeer* events).");
			Iterator iter = registeredEvents.iterator();
			while( iter.hasNext() ) {
				Object evt = iter.next();
				System.out.println("   Event = " + evt);
				logger.debug_general("(Remove all Listeners) Removing lister for event: " + evt);
			}

			// remove all event registrations for which we have no more listeners
			iter = removedListeners.iterator();
			while (iter.hasNext()) {
				// get corresponding event
				NIEventImpl evt = NIEventTypeMap.EVENT_TYPE_MAP.getEvent((Class)iter.next());
				// remove event from list, note if a change in registered events happened
				if ( registeredEvents.remove(evt) )
					registrationChanged = true;
			}
		
			// if the registration has changed, send the registration
			if (registrationChanged)
				success = sendRegistration(eventServer);
		}	

		return success;
	}


	/**
	 * Sends the currently registered event types to the given event server.
	 * @throws NIUnavailableServerException 
	 * @throws NIUnauthorizedServerException 
	 * @throws NIServerException 
	 * @throws NIUnsupportedException 
	 * @param eventServer the event server to send the registration request to
	 */
	private synchronized boolean sendRegistration(NIEventServer eventServer) throws NIUnsupportedException, NIServerException, com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException, com.ibm.storage.ess.ni.exception.NIUnavailableServerException {
		// convert registered events vector into actual array
		NIEventImpl[] events = (NIEventImpl[]) registeredEvents.toArray(new NIEventImpl[0]);

		// send list of events
		return eventServer.setSubscriber(token, events);
	}

	/**
	 * Callback from NIRCCClient indicating a status change.
	 *
	 * @param client the client on which the status has changed
	 * @param status the client's new status
	 */
	public void commClientStatusChanged(NICommunicationClient client, int status) {
	
		int i; int channel = -1;
		// find the channel this event corresponds
		for (i=0; i<numChannels; ++i) {
			// Matched by reference identity; a client that is not in the current array leaves
			// channel at -1.
			if (channels[i] == client) {
				channel = i;
				break;
			}
	}

		// sanity that we found the channel
		if (channel < 0) {
			logger.error("event service received a comm client status change for a client we dont know about");
		} else {
			channelStatuses[channel] = status;

			// check if the channel is connected
			if (status == 1) {
				try {
					// start a thread that will re-register all for events
					new NIEventRegistrationThread().start();
				} 
				catch (Exception ex) {
					// IGNORE
					logger.error("unable to send event registration:");
					logger.throwable(ex);
				}
			}
		}
	}

	/**
	 * One-shot thread per reconnect; several may run at once, but sendRegistration is synchronized
	 * so the sends take turns.
	 */
	private class NIEventRegistrationThread extends Thread {
		public NIEventRegistrationThread() {
			super("NIEventRegistrationThread");
		}
		public void run() {
			// since this is the registration thread, send the registration list to the event server
			try {
				// Uses the impl's own proxy; any failure is logged and the thread ends without
				// retrying.
				sendRegistration(eventServer);
			}
			catch (Throwable ex) {
				// IGNORE
				logger.error("caught throwable when trying to send event registration");
				logger.throwable(ex);
			}
		}
	}
}
