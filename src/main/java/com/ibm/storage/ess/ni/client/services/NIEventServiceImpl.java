package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCEventListener;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusEventListener;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusFailedEventListener;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusFatalEventListener;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusSuccessEventListener;
import com.ibm.storage.ess.ni.application.event.NIConfigurationEventListener;
import com.ibm.storage.ess.ni.application.event.NICopyServicesEventListener;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIEventListener;
import com.ibm.storage.ess.ni.application.event.NIEventLostEventListener;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyEstablishEventListener;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyEventListener;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyStatusEventListener;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyWithdrawEventListener;
import com.ibm.storage.ess.ni.application.event.NIPPRCEstablishEventListener;
import com.ibm.storage.ess.ni.application.event.NIPPRCEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCEventListener;
import com.ibm.storage.ess.ni.application.event.NIPPRCLogicalPathEventListener;
import com.ibm.storage.ess.ni.application.event.NIPPRCPathEventListener;
import com.ibm.storage.ess.ni.application.event.NIPPRCPhysicalPathEventListener;
import com.ibm.storage.ess.ni.application.event.NIPPRCStatusEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCStatusEventListener;
import com.ibm.storage.ess.ni.application.event.NIPPRCTerminateEventListener;
import com.ibm.storage.ess.ni.application.event.NISessionEventListener;
import com.ibm.storage.ess.ni.application.event.NISessionMemberActiveListener;
import com.ibm.storage.ess.ni.application.event.NISessionMemberJoinPendingListener;
import com.ibm.storage.ess.ni.application.event.NISessionMemberRemovePendingListener;
import com.ibm.storage.ess.ni.application.event.NISessionMemberRemovedListener;
import com.ibm.storage.ess.ni.application.event.NIUnknownEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyChangedEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCreatedEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyDeletedEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairChangedEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairCreatedEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairDeletedEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NISessionMemberEventListener;
import com.ibm.storage.ess.ni.command.event.NIEventRegistrationCommand;
import com.ibm.storage.ess.ni.communication.NICommunicationNotSupportedException;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.event.NIAsyncPPRCEventImpl;
import com.ibm.storage.ess.ni.event.NIAsyncPPRCStatusEventImpl;
import com.ibm.storage.ess.ni.event.NIAsyncPPRCStatusFailedEventImpl;
import com.ibm.storage.ess.ni.event.NIAsyncPPRCStatusFatalEventImpl;
import com.ibm.storage.ess.ni.event.NIAsyncPPRCStatusSuccessEventImpl;
import com.ibm.storage.ess.ni.event.NIConfigurationEventImpl;
import com.ibm.storage.ess.ni.event.NICopyServicesEventImpl;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.event.NIEventLostEventImpl;
import com.ibm.storage.ess.ni.event.NIFlashCopyEstablishEventImpl;
import com.ibm.storage.ess.ni.event.NIFlashCopyEventImpl;
import com.ibm.storage.ess.ni.event.NIFlashCopyStatusEventImpl;
import com.ibm.storage.ess.ni.event.NIFlashCopyWithdrawEventImpl;
import com.ibm.storage.ess.ni.event.NIPPRCEstablishEventImpl;
import com.ibm.storage.ess.ni.event.NIPPRCEventImpl;
import com.ibm.storage.ess.ni.event.NIPPRCLogicalPathEventImpl;
import com.ibm.storage.ess.ni.event.NIPPRCPathEventImpl;
import com.ibm.storage.ess.ni.event.NIPPRCPhysicalPathEventImpl;
import com.ibm.storage.ess.ni.event.NIPPRCStatusEventImpl;
import com.ibm.storage.ess.ni.event.NIPPRCTerminateEventImpl;
import com.ibm.storage.ess.ni.event.NISessionEventImpl;
import com.ibm.storage.ess.ni.event.NISessionMemberActiveEventImpl;
import com.ibm.storage.ess.ni.event.NISessionMemberJoinPendingEventImpl;
import com.ibm.storage.ess.ni.event.NISessionMemberRemovePendingEventImpl;
import com.ibm.storage.ess.ni.event.NISessionMemberRemovedEventImpl;
import com.ibm.storage.ess.ni.event.NIUnknownEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.results.NIPPRCAttributeImpl;
import com.ibm.storage.ess.ni.services.NIEventService;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * <b>DESCRIPTION:</b><p>
 * This class processes events received from the server and triggers the appropriate listeners.  The Event 
 * Service also provides a means for applications to register listeners to specific and generic events.
 * <p>
 * Listeners can be added and removed by the user or application.
 * </p> 
 */
public  class NIEventServiceImpl extends Thread
								implements NIEventService,Comparator{

	private static final Logger logger = NILoggerFactory.getLogger(NIEventServiceImpl.class);   
	private final static int MAXNUMEVENTS = 1000; //maximum number of events to enqueue
    private final static String process = "process";
    private final static Class[] paramTypes = {NIEvent.class};
    
    private NICommunicationClient commClient;
    private LinkedList eventQueue;
    private TreeSet eventsToRegister;
    private TreeMap listenerMap;
    private TreeMap eventMap; // map of all the classes and corresponding events
    private boolean running = false;
    
    // pairs of new (extensions) listener types and the old listener types they are mapped to
    private Class[][] newToOldListenerTable = {{com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyEventListener.class, com.ibm.storage.ess.ni.application.event.NIFlashCopyEventListener.class},
    										   {NIFlashCopyCreatedEventListener.class, com.ibm.storage.ess.ni.application.event.NIFlashCopyEstablishEventListener.class},
    										   {NIFlashCopyDeletedEventListener.class, com.ibm.storage.ess.ni.application.event.NIFlashCopyWithdrawEventListener.class},
    										   {NIFlashCopyChangedEventListener.class, com.ibm.storage.ess.ni.application.event.NIFlashCopyStatusEventListener.class},
    										   {NIPPRCPairEventListener.class, com.ibm.storage.ess.ni.application.event.NIPPRCEventListener.class},
    										   {NIPPRCPairCreatedEventListener.class, com.ibm.storage.ess.ni.application.event.NIPPRCEstablishEventListener.class},
    										   {NIPPRCPairDeletedEventListener.class, com.ibm.storage.ess.ni.application.event.NIPPRCTerminateEventListener.class},
    										   {NIPPRCPairChangedEventListener.class, com.ibm.storage.ess.ni.application.event.NIPPRCStatusEventListener.class},
    										   {com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathEventListener.class, com.ibm.storage.ess.ni.application.event.NIPPRCPathEventListener.class},
    										   {com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCEventListener.class, com.ibm.storage.ess.ni.application.event.NIAsyncPPRCEventListener.class},
    										   {com.ibm.storage.ess.ni.application.event.extensions.NISessionEventListener.class, com.ibm.storage.ess.ni.application.event.NISessionEventListener.class},
    										   {NISessionMemberEventListener.class, com.ibm.storage.ess.ni.application.event.NISessionEventListener.class},
    										   {com.ibm.storage.ess.ni.application.event.extensions.NICopyServicesEventListener.class, com.ibm.storage.ess.ni.application.event.NICopyServicesEventListener.class}};
    /**
     * These are column indexes into each row of newToOldListenerTable.
     */
    private int NEW_LISTENER_INDEX = 0;
    private int OLD_LISTENER_INDEX = 1;
    

    /**
     * Create a new Event Service
     */
    public NIEventServiceImpl() {
        super("NIEventServiceImplThread");
        eventQueue = new LinkedList();
        // The comparator is this object, so these sets and maps compare keys by hash code through
        // compare.
        eventsToRegister = new TreeSet(this);
        eventMap = new TreeMap(this);
        
        // set up the Event/listener mapping (used for notification)
        mapEventsToListener();

        // map the "registered" listeners for each class of event listener
        listenerMap = new TreeMap(this);
        // The maps must be filled here because registration and dequeue expect a key for every
        // known listener type.
        mapListeners();
    }


    /**
     * Adds a listener of the types specified
     *
     * @param listener
     *             The listener to add.
     * @param listenerClasses
     *             The classes of NIEventListener subtypes
     * @return
     *             The result for evaluation
     * @throws NIServerException
     *                        when an unexpected error has occurred on the server.
     *                   
     * @throws NIUnauthorizedServerException
     *                        When this operation is unauthorized.
     *              
     * @throws NIUnavailableServerException
     *                        When the server for which this operation is intended is unavailable.
     *               
     */
    private synchronized boolean oldAddListener(NIEventListener listener, Class[] listenerClasses) 
          throws  NIUnsupportedException, NIServerException, NIUnauthorizedServerException,
                  NIUnavailableServerException {
        boolean added = false;
        boolean alreadyAdded = false;
        LinkedList list = null;
        
        // check to see if that listener already exists
        for (int i=0; i<listenerClasses.length; i++) {
        	list = (LinkedList)listenerMap.get(listenerClasses[i]);
        	if ((list!=null) && (list.contains(listener))) {
        		alreadyAdded = true;
        		break;
        	}
        }
        // addEventListener returns false when none of the classes has a list in listenerMap. In
        // that case nothing is sent to the server and the unsupported error is logged.
        if (!alreadyAdded && addEventListener(listenerClasses, listener)) {
            // register the list of all current listeners with the server.
        	try {
        		// The local lists are changed first because registerEventsWithServer builds its
        		// request from them. A rejected registration, or an unsupported one, removes the
        		// listener again so the local state matches what the server accepted.
        		if (registerEventsWithServer()) {
        			added = true;
        		}else {
        			// undo the addition
        			removeEventListener(listenerClasses, listener);
        		}
        	} catch (NIUnsupportedException ex) {
                // undo the addition
                removeEventListener(listenerClasses, listener);

            	logger.error("Listener object not supported by server.",
						"NIEventServiceImpl",
						"addListener",
						new Object[] {ex});
        		// The exception is rethrown after rollback, so the caller sees it and the listener
        		// is not kept.
        		throw ex;
        	}
        } else {
        	// Add failed. The listener requested was already
        	// in the listeners list, or none of its listener
        	// types is supported.
	    	Class[] declaredListeners = listener.getClass().getInterfaces();
	    	if (alreadyAdded) {
	    		logger.error("Listener object already added.",
							"NIEventServiceImpl",
							"addListener",
	    				declaredListeners);
	    	} else {
	    		logger.error("Listener object passed in is not supported.",
							"NIEventServiceImpl",
							"addListener",
	    				declaredListeners);
	    	}
        }
        return added;
    }
    
    /**
     * Adds a listener of the type specified
     *
     * @param listener
     *             The listener to add.
     * @return
     *             The result for evaluation
     * @throws NIServerException
     *                        when an unexpected error has occurred on the server.
     *                   
     * @throws NIUnauthorizedServerException
     *                        When this operation is unauthorized.
     *              
     * @throws NIUnavailableServerException
     *                        When the server for which this operation is intended is unavailable.
     *               
     */
    public synchronized boolean addListener(NIEventListener listener) 
          throws  NIUnsupportedException, NIServerException, NIUnauthorizedServerException,
                  NIUnavailableServerException {
    	boolean added = false;

    	if (listener!=null) 
    	{
    		// Only interfaces directly listed by the class and its superclasses are collected, not
    		// interfaces those interfaces extend. A listener is therefore matched by the types it
    		// names itself.
    		Class[] listenerClasses = getAllInterfaces(listener);
    		// convert to old listener types
    		Class[] oldListenerClasses = convertToOldListeners(listenerClasses);
    		NIEventListener handler = null;
    		// If any of the listener's types has an entry in newToOldListenerTable, the listener
    		// is wrapped in a proxy that implements only the mapped old types. In that case, any
    		// old-style types it also implements directly are not used. If no type maps, the
    		// listener is registered as is under its own interfaces.
    		if (oldListenerClasses.length>0) {
    			// old listener class exist. Need to use the new listener proxy 
    	    	NIEventInvocationHandler invocationHandler = new NIEventInvocationHandler(listener);
    	        handler = (NIEventListener)Proxy.newProxyInstance(listener.getClass().getClassLoader(), oldListenerClasses, invocationHandler);
    	        // From here on, the proxy, not the caller's object, is what gets stored in the
    	        // listener lists.
    	        listenerClasses = oldListenerClasses;
    		} else {
    			handler = listener;
    		}
    	    added = oldAddListener(handler, listenerClasses);
    	} else {
    		logger.error("Intended to add a null listener.",
        			"NIEventServiceImpl",
        			"addListener",
        			null);
    	}
    	
        return added;
    }

    /**
     * Removes a listener of the types specified
     *
     * @param listener
     *             The listener to remove.
     * @param listenerClasses
     *             The classes of NIEventListener subtypes
     * @return
     *             The result for evaluation
     * @throws NIServerException
     *                        when an unexpected error has occurred on the server.
     *                   
     * @throws NIUnauthorizedServerException
     *                        When this operation is unauthorized.
     *              
     * @throws NIUnavailableServerException
     *                        When the server for which this operation is intended is unavailable.
     *               
     */
    
    public synchronized boolean oldRemoveListener(NIEventListener listener, Class[] listenerClasses)
          throws  NIUnsupportedException, NIServerException, NIUnauthorizedServerException,
                  NIUnavailableServerException {
        boolean removed  = false;

        // The server is re-registered only if something was removed. Its result is ignored, so
        // removed can be true even when the server did not accept the new registration.
        if (removeEventListener(listenerClasses, listener)) {
            // register the current listeners with the server.
            removed = true;
            registerEventsWithServer();
        } 
        else {
        	Class[] declaredListeners = listener.getClass().getInterfaces();
        	logger.error("Listener was not found on the list.",
						"NIEventServiceImpl",
						"removeListener",
					declaredListeners);
        }
        return removed;
    }
    
    /**
     * Removes a listener of the type specified
     *
     * @param listener
     *             The listener to remove.
     * @return
     *             The result for evaluation
     * @throws NIServerException
     *                        when an unexpected error has occurred on the server.
     *                   
     * @throws NIUnauthorizedServerException
     *                        When this operation is unauthorized.
     *              
     * @throws NIUnavailableServerException
     *                        When the server for which this operation is intended is unavailable.
     *               
     */
    public synchronized boolean removeListener(NIEventListener listener)
    		throws  NIUnsupportedException, NIServerException, 
    		NIUnauthorizedServerException, NIUnavailableServerException {
    	boolean removed = false;
    	
    	if (listener!=null) {
    		Class[] listenerClasses = getAllInterfaces(listener);
    		// convert to old listener types
    		Class[] oldListenerClasses = convertToOldListeners(listenerClasses);
    		NIEventListener handler = null;
    		if (oldListenerClasses.length>0) {
    			// old listener class exist. Need to use the new listener proxy 
    	    	NIEventInvocationHandler invocationHandler = new NIEventInvocationHandler(listener);
    	        handler = (NIEventListener)Proxy.newProxyInstance(listener.getClass().getClassLoader(), oldListenerClasses, invocationHandler);
    	        listenerClasses = oldListenerClasses;
    		} else {
    			handler = listener;
    		}
    	    removed = oldRemoveListener(handler, listenerClasses);
    	} else {
    		logger.error("Intended to remove a null listener.",
        			"NIEventServiceImpl",
        			"removeListener",
        			null);
    	}
    	
    	return removed;
    }

    /**
     * Remove all existing listeners for this session.  
     *
     * @throws NIServerException
     *                        when an unexpected error has occurred on the server.
     *                   
     * @throws NIUnauthorizedServerException
     *                        When this operation is unauthorized.
     *              
     * @throws NIUnavailableServerException
     *                        When the server for which this operation is intended is unavailable.
     *               
     * @return
     *             The result for evaluation
     */
    public synchronized boolean removeAllListeners() 
          throws  NIUnsupportedException, NIServerException, NIUnauthorizedServerException, 
                  NIUnavailableServerException {

    	boolean removed  = false;

    	// Rebuilding the map with empty lists keeps every listener type key present, which
    	// addEventListener and dequeue rely on.
    	listenerMap.clear();

    	mapListeners();

    	// This reports success even if the following registration fails; that failure is only
    	// logged.
    	removed = true;
    	
        try{
        	// register current listeners with the server
            //(should be null listeners for this session)
        	registerEventsWithServer();
            
        }catch(Exception ex)
        {
            logger.error("Exception occurred. Unregister all events failed. ",
        	"NIEventServiceImpl", 
        	"removeAllListeners",
        	null);
        }
        return removed;
    }


    /**
     * This method, derived by extending a thread, is the consumer side of a
     * producer-consumer thread coordination mechanism of the Event Service.
     * 
     * This method initiates a thread that retrieves event information from the
     * eventQueue and invokes the processing method of NIEventListener(s)
     */

    public void run() {
    	// The loop ends only after stopDequeuing clears running. An exception from a single
    	// dequeue pass is logged and the loop continues.
    	running = true;
    	logger.debug_general(
						"Start dequeuing events.",
						"NIEventServiceImpl",
						"run",
						null);
        // loop to take info out of queue and notify
        // registered listeners of events
        while (running) {
            try {
                dequeue();
            } catch(Exception ex) { // catch the Exception here, so that it's not out of control
                logger.throwable(ex);
        		logger.error("Exception occured during dequeuing events.",
            			"NIEventServiceImpl",
            			"run",
            			null);
            }
        }
    }


    /**
     * This method is the producer side of a producer-consumer thread
     * coordination mechanism of the Event Service.
     *
     * This method places event information in the eventQueue that is retrieved 
     * by the Event Service thread that invokes the processing method of NIEventListener(s)
     * 
     * @param event
     *        The event object that will be processed by the event
     *        handler.
     * @return boolean
     *        <b>true</b>, if the specified event was enqueue.<br>
     *        <b>false</b>, if the specified event was not enqueue because the queue was full.
     */
    public synchronized boolean enqueue(NIEvent event) {
    	// Accepts at most MAXNUMEVENTS (1000) queued events. Once the queue holds 1000, it never
    	// grows; the newest entry is overwritten instead.
    	final int myCapacity = MAXNUMEVENTS ;
    	boolean enqueued = false;
        if ( eventQueue.size() < myCapacity) {

            // enqueue the event, notify the waiting thread
            eventQueue.addLast(event);
            notifyAll();
            enqueued = true;
        
        } else {

        	// the queue is full: replace the last element on the
        	// eventQueue with an event-lost event
        	eventQueue.removeLast();
        	
            NIEventLostEventImpl lost = new NIEventLostEventImpl(new Date(),
					(short) 3);
            eventQueue.addLast(lost);
        }
    	return enqueued;
    }
    
    
    /**
     * This method signal the dequeue thread to stop dequeuing
     */
    public synchronized void stopDequeuing() {
    	// notify wakes the thread waiting in dequeue so that it sees running is false. Without it,
    	// an idle consumer would wait until the next enqueue.
    	running = false;
    	notify();
    	logger.debug_general(
				"Stop dequeuing events.",
				"NIEventServiceDequeueThread",
				"stopDequeuing",
				null);
    }

    /**
     * This method sets the communication client
     * 
     * @param commClient
     *        The communication client to be used for the event service.
     */
    public void setCommunicationTransporter(NICommunicationClient commClient) {

    	this.commClient = commClient;
    }

    
    /**
     * Compares objects by hash code for a sorted TreeSet or TreeMap.
     * 
     * @param firstEvent
     * @param secondEvent
     * @return the difference between the hash codes of the first and the second object
     */
    public int compare(Object firstEvent, Object secondEvent) {
        // Both TreeMaps and the TreeSet order and identify keys only by hash code. Two distinct
        // objects with equal hash codes count as the same key, so a later put replaces the earlier
        // entry. Keys here are Class objects, which use identity hash codes.
        return firstEvent.hashCode() - secondEvent.hashCode();
    }

    /**
     * Registers the current list of listeners with the server.  The events of all
     * listener types that have at least one listener will be registered with the server.
     *
     * @throws NIUnsupportedException
     *                        when the registration is not supported by the server.
     *               
     * @return 
     *             <b>true</b>, if the server accepted the registration, <b>false</b> otherwise.
     */
    private boolean registerEventsWithServer() throws NIUnsupportedException{
        // register the current listeners with the server.

    	boolean result = false;
    	
       // Each listener type with at least one listener contributes its prototype event from
       // eventMap. Types without an eventMap entry are silently left out.
       Iterator ev = listenerMap.keySet().iterator();
       Object key = null;
       Vector listEvents = new Vector();
       NIEventImpl nextEvent = null;
       LinkedList list = null;
       
       while (ev.hasNext()) 
       {
    	   key = ev.next();
    	   list = (LinkedList)listenerMap.get(key);
    	   if ((list!=null) && (!list.isEmpty())) {
    		   // Check if the event class exists in the event map
    		   nextEvent = (NIEventImpl)eventMap.get(key);
    		   if (nextEvent != null){
    			   // add the event object to the register list
    			   listEvents.add(nextEvent);
    		   }
    	   }
       }
       NIEventImpl [] regEvents = null;
       // With no listeners at all, regEvents stays null, and that null registration is what the
       // server receives.
       if (!listEvents.isEmpty())
       {
    	   regEvents = (NIEventImpl [])listEvents.toArray(new NIEventImpl[]{});
       }

       NIEventRegistrationCommand cmd = new NIEventRegistrationCommand();
       cmd.setEvents(regEvents);
       try{
    	   // commClient must be set through setCommunicationTransporter before any add or remove;
    	   // otherwise this call fails.
    	   NIEventRegistrationCommand response = (NIEventRegistrationCommand)commClient.send(cmd);
    	   result = response.getExecuteResult();
       }catch(NICommunicationNotSupportedException badex){
    	   logger.error("registration failed. Listener not supported by the server.",
    			   "NIEventServiceImpl", 
    			   "registerEventsWithServer",
    			   null);
    	   throw new NIUnsupportedException();
       }
       catch(Exception ex)
       {
    	   logger.error("Exception occurred. Registration with server failed. ",
        	"NIEventServiceImpl", 
        	"registerEventsWithServer",
        	null);
       }

       return result;
    }

    /**
     * Add the listener to each of the listeners list and returns
     * whether the listener is added to the list.
     * @param listenerClasses
     * @param listener
     * @return
     */
    private boolean addEventListener(Class[] listenerClasses, Object listener) {
    	boolean added = false;
        LinkedList list = null;
        // Add the listener to each of the listeners list
        // Return if the listener is added to the list
        for (int i=0; i<listenerClasses.length; i++) {
    	    list = (LinkedList)listenerMap.get(listenerClasses[i]);
    	    if (list!=null) {
   	    	    // LinkedList.add does not check for duplicates. The same class appearing twice in
   	    	    // listenerClasses adds the listener to that list twice, and it is then notified
   	    	    // twice.
   	    	    list.add(listener);
   	    	    added = true;
    	    }
        }
        return added;
    }
    
    /**
     * Remove the listener to each of the listeners list and returns
     * whether the listener is removed from the list.
     * @param listenerClasses
     * @param listener
     * @return
     */
    private boolean removeEventListener(Class[] listenerClasses, Object listener) {
    	boolean removed = false;
        LinkedList list = null;
        // Remove the listener from each of the listeners list
        // Return if the listener is removed from a list
        for (int i=0; i<listenerClasses.length; i++) {
    	    list = (LinkedList)listenerMap.get(listenerClasses[i]);
    	    if ((list!=null) && list.remove(listener)) {
   	    	    removed = true;
    	    }
        }
        return removed;
    }

    /**
     * Creates a map of NIEventListener and NIEvent pairs.
     */
    private void mapEventsToListener() {
    	
    	eventMap.put(NIEventListener.class, new NIEventImpl());
    	eventMap.put(NIConfigurationEventListener.class, new NIConfigurationEventImpl());
    	eventMap.put(NICopyServicesEventListener.class, new NICopyServicesEventImpl());
    	eventMap.put(NIFlashCopyEventListener.class, new NIFlashCopyEventImpl());
    	eventMap.put(NIFlashCopyEstablishEventListener.class, new NIFlashCopyEstablishEventImpl());
    	eventMap.put(NIFlashCopyWithdrawEventListener.class, new NIFlashCopyWithdrawEventImpl());
    	eventMap.put(NIFlashCopyStatusEventListener.class, new NIFlashCopyStatusEventImpl());
    	eventMap.put(NIPPRCEventListener.class, new NIPPRCEventImpl());
    	eventMap.put(NIPPRCEstablishEventListener.class, new NIPPRCEstablishEventImpl());
    	eventMap.put(NIPPRCTerminateEventListener.class, new NIPPRCTerminateEventImpl());
    	eventMap.put(NIPPRCStatusEventListener.class, new NIPPRCStatusEventImpl());
    	eventMap.put(NIPPRCPathEventListener.class, new NIPPRCPathEventImpl());
    	eventMap.put(NIPPRCLogicalPathEventListener.class, new NIPPRCLogicalPathEventImpl());
    	eventMap.put(NIPPRCPhysicalPathEventListener.class, new NIPPRCPhysicalPathEventImpl());
    	eventMap.put(NIAsyncPPRCEventListener.class, new NIAsyncPPRCEventImpl());
    	eventMap.put(NIAsyncPPRCStatusEventListener.class, new NIAsyncPPRCStatusEventImpl());
    	eventMap.put(NIAsyncPPRCStatusFailedEventListener.class, new NIAsyncPPRCStatusFailedEventImpl());
    	eventMap.put(NIAsyncPPRCStatusFatalEventListener.class, new NIAsyncPPRCStatusFatalEventImpl());
    	eventMap.put(NIAsyncPPRCStatusSuccessEventListener.class, new NIAsyncPPRCStatusSuccessEventImpl());
    	eventMap.put(NISessionMemberJoinPendingListener.class, new NISessionMemberJoinPendingEventImpl());
    	eventMap.put(NISessionMemberActiveListener.class, new NISessionMemberActiveEventImpl());
    	eventMap.put(NISessionMemberRemovePendingListener.class, new NISessionMemberRemovePendingEventImpl());
    	eventMap.put(NISessionEventListener.class, new NISessionEventImpl());
    	eventMap.put(NISessionMemberRemovedListener.class, new NISessionMemberRemovedEventImpl());
    	eventMap.put(NIUnknownEventListener.class, new NIUnknownEventImpl());
    	eventMap.put(NIEventLostEventListener.class, new NIEventLostEventImpl());
    }

    /** Creates event/listener pairs for notification, i.e.
     *  mappings from Event listener classes to list of listeners
     *  for that class.
     */
    private void mapListeners() {
    	
    	listenerMap.put(NIEventListener.class, new LinkedList());
    	listenerMap.put(NIConfigurationEventListener.class, new LinkedList());
    	listenerMap.put(NICopyServicesEventListener.class, new LinkedList());
    	listenerMap.put(NIFlashCopyEventListener.class, new LinkedList());
    	listenerMap.put(NIFlashCopyEstablishEventListener.class, new LinkedList());
    	listenerMap.put(NIFlashCopyWithdrawEventListener.class, new LinkedList());
    	listenerMap.put(NIFlashCopyStatusEventListener.class, new LinkedList());
    	listenerMap.put(NIPPRCEventListener.class, new LinkedList());
    	listenerMap.put(NIPPRCEstablishEventListener.class, new LinkedList());
    	listenerMap.put(NIPPRCTerminateEventListener.class, new LinkedList());
    	listenerMap.put(NIPPRCStatusEventListener.class, new LinkedList());
    	listenerMap.put(NIPPRCPathEventListener.class, new LinkedList());
    	listenerMap.put(NIPPRCLogicalPathEventListener.class, new LinkedList());
    	listenerMap.put(NIPPRCPhysicalPathEventListener.class, new LinkedList());
    	listenerMap.put(NIAsyncPPRCEventListener.class, new LinkedList());
    	listenerMap.put(NIAsyncPPRCStatusEventListener.class, new LinkedList());
    	listenerMap.put(NIAsyncPPRCStatusFailedEventListener.class, new LinkedList());
    	listenerMap.put(NIAsyncPPRCStatusFatalEventListener.class, new LinkedList());
    	listenerMap.put(NIAsyncPPRCStatusSuccessEventListener.class, new LinkedList());
    	listenerMap.put(NISessionMemberJoinPendingListener.class, new LinkedList());
    	listenerMap.put(NISessionMemberActiveListener.class, new LinkedList());
    	listenerMap.put(NISessionMemberRemovePendingListener.class, new LinkedList());
    	listenerMap.put(NISessionEventListener.class, new LinkedList());
    	listenerMap.put(NISessionMemberRemovedListener.class, new LinkedList());
    	listenerMap.put(NIUnknownEventListener.class, new LinkedList());
    	listenerMap.put(NIEventLostEventListener.class, new LinkedList());
    	
    }
   
    /**
     * This method, the consumer side of a producer-consumer thread coordination 
     * mechanism of the Event Service, retrieves event information from the
     * eventQueue and passes it to the event handlers.
     * <BR><DL>
     *     <DD>- Removes event from the queue
     *     <DD>- Invokes listener callbacks with event information            
     *
     * If the eventQueue is empty, the thread waits until it is notified.
     */
    
    private synchronized void  dequeue() {
        LinkedList list = null;
        Method m = null;
    	int size = 0;
    	NIEventListener nextObj = null;
    	Object[] paramObjs=null;
        // This runs under the service monitor, which enqueue also holds. Listeners therefore run
        // while producers are blocked from adding events, and a slow listener delays every enqueue
        // call.
        if (!eventQueue.isEmpty()) {

            // get the event 
            Object obj = eventQueue.removeFirst();

            NIEventImpl event = (NIEventImpl)obj;

            // Notify listeners of event
            // get the list for the listeners
            
            Class[] eventListenerClasses = event.getListenerTypes();
           
            // PPRC attributes are converted from 2105 data before any listener sees the event.
            // Every listener then receives the converted form. The conversion is done once per
            // dequeue, not once per listener.
            if(event instanceof NIPPRCEvent)
            {
            	// get PPRCAttributeImpl of the NIPPRCAttributes and convert 
            	// it from the 2105 data.
            	NIPPRCAttributeImpl impl = 
            		(NIPPRCAttributeImpl)((NIPPRCEvent)event).getRelationship().getAttributes();
            	impl.convertFrom2105Data();
            	
            	// A status event also carries the previous relationship, so its attributes need
            	// the same conversion. Otherwise old and new values would arrive in different
            	// forms.
            	if(event instanceof NIPPRCStatusEvent)
            	{
            		impl = 
                    	(NIPPRCAttributeImpl)((NIPPRCStatusEvent)event).getOldRelationship().getAttributes();
                    impl.convertFrom2105Data();
            	}
            }
            
            paramObjs = new Object[]{event};
            for (int j=0; j<eventListenerClasses.length; j++) {
                // get the "process" method of the listener type
            	Class nextClass = eventListenerClasses[j];
            	list = (LinkedList)listenerMap.get(nextClass);

                try{
                	// get the parameterized method for the current event object
                    m = nextClass.getDeclaredMethod(process, paramTypes);
                    size = list.size() - 1;
                    
                    // invoke the eventhandler of each class
                    for (int k=size; k>=0; k--) {
                        nextObj= (NIEventListener)list.get(k);
                        
                    	// A failure in one listener is logged and does not stop the others or the
                    	// remaining listener types.
                    	try{
                            m.invoke(nextObj, paramObjs);
                        }catch(Exception ex) {
                            logger.error("Not able to invoke this method.  Method does not exist.",
                            		"NIEventServiceImpl", 
                            		"dequeue",
                            		null);
                        } 
                    }
                }catch(NoSuchMethodException nuex) {
            		logger.throwable(nuex);
                    logger.error("Method does not exist.",
                    		"NIEventServiceImpl", 
                    		"dequeue",
                    		null);
                }
               
            } 
        } else {
        	try {
				// wait releases the monitor so that enqueue and stopDequeuing can run. Both
				// notify, and the run loop then rechecks running and the queue. A spurious wakeup
				// just leads to another pass.
				wait();
			} catch (InterruptedException e) {
				logger.error("InterruptedException occured while waiting.",
                		"NIEventServiceImpl", 
                		"dequeue",
                		null);
			}
        }
    }
    
    // collects the interfaces of the listener's class and of all its superclasses
    private Class[] getAllInterfaces(NIEventListener listener) {
    	Class[] tempResult = null;
    	Class listenerClass = listener.getClass();
    	Class superClass = listenerClass.getSuperclass();
    	Class[] superInterfaces = null;
    	Class[] result = listenerClass.getInterfaces();
    	while (superClass!=null) {
    		superInterfaces = superClass.getInterfaces();
    		// Superclass interfaces are appended after the class's own. An interface implemented
    		// at several levels appears several times.
    		tempResult = new Class[superInterfaces.length+result.length];
    		System.arraycopy(result, 0, tempResult, 0, result.length);
        	System.arraycopy(superInterfaces, 0, tempResult, result.length, superInterfaces.length);
        	result = tempResult;
        	superClass = superClass.getSuperclass();
    	}
    	return result;
    }
    
    // maps each new listener type to its old listener type; types without a mapping are dropped
    private Class[] convertToOldListeners(Class[] newListenerClasses) {
    	Vector oldListeners = new Vector(newListenerClasses.length);
    	
    	Class currentListener = null;
    	boolean listenerFound = false;
    	for (int i=0; i<newListenerClasses.length ;i++) {
    		currentListener = newListenerClasses[i];
    		listenerFound = false;
    		for (int j=0; !listenerFound && j<newToOldListenerTable.length; j++) {
    			if (currentListener.equals(newToOldListenerTable[j][NEW_LISTENER_INDEX])) {
    				listenerFound = true;
    				if (!oldListeners.contains(newToOldListenerTable[j][OLD_LISTENER_INDEX])) {
    					oldListeners.add(newToOldListenerTable[j][OLD_LISTENER_INDEX]);
    				}
    			}
    		}
    	}
    		return (Class[])oldListeners.toArray(new Class[]{});
    }
    

   }
