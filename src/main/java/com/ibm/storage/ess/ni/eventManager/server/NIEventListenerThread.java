package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIManagementCommandAgent;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.event.NIEventLostEventImpl;
import com.ibm.storage.ess.ni.eventManager.common.NIEventQueue;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterInputStream;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

import java.util.Vector;

/**
 * Reads events from message router channel 1710 and hands each leaf event to the shared event
 * queue; also serves as the static forwarder in NIEventServerImpl.
 */
public class NIEventListenerThread
	extends Thread
	implements NIESSNIConstants, NIEventForwarder
{
	private NIEventQueue eventQueue;
	private NIEventRegistrationTable eventTable;

	private NIMessageRouterChannel mrChannel;
	private NIMessageRouterInputStream mrInputStream;

	private boolean shutdown;
	
	private static final int CHANNEL_ID = 1710;

	private static final Logger logger = NILoggerFactory.getLogger(NIEventListenerThread.class);
	
	/**
	 * The private alternateConfigured flag denotes if the Agent is configured with multiple HMCs.
	 */
	private boolean isAlternateConfigured = NIManagementCommandAgent.dualHMCsConfigured();
	
	/**
	 * Constructor to initialize the NIEventListener class. 
	 * @param NIEventQueue eventQueue 
	 * @param NIEventRegistrationTable eventTable 
	 */ 
	public NIEventListenerThread(NIEventQueue eventQueue, 
								 NIEventRegistrationTable eventTable)
	{
		this.eventQueue = eventQueue;
		this.eventTable = eventTable;
		
		NIMessageRouter mrInstance = NIMessageRouterFactory.getInstanceOf();
		try
		{		
			mrChannel = mrInstance.createNIMessageRouterChannel(CHANNEL_ID);
		}
		catch (NIMessageRouterException ex)
		{		
			logger.throwable(ex);
		}
		// Runs even when channel creation failed and was only logged, so mrChannel must be
		// non-null here or construction ends in an exception.
		mrInputStream = mrChannel.getNIMessageRouterInputStream();
	

		shutdown = false;
	}
	
	/**
	 * The run method of an event listener thread. This thread reads events from
	 * the message router channel and forwards them to the event queue.
	 * (overridden method)
	 * @param none
	 * @return void
	 */ 
	public void run()
	{
		NIEventImpl event = null; 
		
		
		// Called once before the loop, so every read below uses this single accepted message
		// stream.
		mrInputStream.acceptMessage();
				
		while (!shutdown)
		{
			//a failed read must not forward the previous event again
			event = null;
			try
			{						
					event = (NIEventImpl) mrInputStream.readObject();								
				
			}
			catch (InterruptedException ex)
			{
				logger.throwable(ex);
			}
			catch (NIMessageRouterException ex)
			{
				logger.throwable(ex);
			}			
		
			// Called for every loop pass, including failed reads; forwardEvent ignores the null
			// left by a caught exception.
			forwardEvent(event);			
		}		
	}
  
	/**
	 * NIEventForwarder interface, used to put an event on the event queue
	 * @see NIEventForwarder
	 * @param NIEvent the event to send
	 */
	public void forwardEvent(NIEvent event)
	{		
		if(event != null)
		{
			logger.debug_general("processing event: "+ event.getClass());
			
			// A composite event is flattened into its sub-events, and an event without sub-events
			// is treated as a one-element array.
			NIEventImpl[] events = getSubEvents((NIEventImpl)event);
			for (int index = 0; index < events.length; index++)
			{
				NIEventImpl leafEvent = events[index];

				Vector snmpTrapVector = leafEvent.getSnmpTraps();
				int snmpTrapVectorSize = snmpTrapVector != null ? snmpTrapVector.size():0;
					
				/*
				* If an event has been processed at least one time and this event has no registered 
				* client list, then the event will not be added into the event queue.
				* Otherwise it is queued only if the alternate HMC is configured, a client is 
				* registered for it, or it carries SNMP traps.
				*/
				if ((leafEvent.getProcessedTimes() <= 0) 
					|| !(leafEvent.isRegisteredClientListNull())
					|| eventTable.hasEvent(leafEvent.getClass()))
				{//1st if				
					// hasEvent is checked again here because the first test can pass on
					// getProcessedTimes() <= 0 alone.
					if ((isAlternateConfigured) 
					    || eventTable.hasEvent(leafEvent.getClass()) 
						|| snmpTrapVectorSize > 0)
					{//2nd if				
						try
						{							
							//Enqueing the event on ServerProcess Queue
							eventQueue.enqueueEvent(leafEvent);
						}
						catch (NIQueueFullException ex)
						{
							logger.debug_general("       EventQueue Full, dropped event: " + leafEvent);
							logger.throwable(ex);
							// On overflow the whole queue is dropped, not only this event, and a
							// single lost-event marker takes its place so the consumer can tell
							// events were missed.
							eventQueue.clearEvents();
							try
							{
								eventQueue.enqueueEvent(new NIEventLostEventImpl());
							}
							catch (NIQueueFullException nie)
							{
								//nothing to do if we fail here
							}
						}				
					}//2nd if
				}//1st if
			}
		}
	}
	
	// get the subevents off of this event
	private NIEventImpl[] getSubEvents(NIEventImpl event)
	{
		NIEventImpl[] subEvents = event.getSubEvents();

		if (subEvents == null)
		{
			subEvents = new NIEventImpl[1];
			subEvents[0] = event;
		}
		
		return subEvents;
	}
  
	/**
	 * To stop or interrupt the listener thread.
	 * @param none
	 * @return void
	 */
	public void shutDown()
	{
		// The flag is set before the interrupt so that a read woken by the interrupt sees shutdown
		// and leaves the loop.
		shutdown = true;
		super.interrupt();
	}
}
