package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.agent.NIEventAgent;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.eventManager.common.NIEventQueue;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.util.Vector;

/**
 * Builds the registration table and event queue, then starts the listener and process threads that
 * share them.
 */
public class NIEventServerImpl
extends Thread
implements NIEventServer
{   
	private Vector registeredClients;
  
	private NIEventRegistrationTable eventRegistrationTable;
	private NIEventQueue eventQueue;

	private NIEventManagerProcessThread processThread;  
	private NIEventListenerThread eventListener;
  
	private static final Logger logger = NILoggerFactory.getLogger(NIEventServerImpl.class);
	
	//hold on to the MM implementation to update SNMPs
	private NIMegaMouthEventSenderImpl mmEventSender = null;
	
	/**
	 * Static, so the most recently constructed server's listener is the one that receives events
	 * forwarded from anywhere.
	 */
	private static NIEventForwarder forwarder  = null;
  
	public static NIEventForwarder getForwarder()
	{
		if(forwarder == null)
		{
			logger.debug_general("getForwarder called before the event server is started... returning dummy");
			// Before the server exists, events go to a no-op forwarder; once cached, it is
			// replaced only when a server is constructed.
			forwarder = new NIEventForwarder()
			{
				public void forwardEvent(NIEvent event)
				{
					logger.debug_general("dummy NIEventForwarder dropping event on the floor: "+ event);
				}
			};
		}
		return forwarder;
	}
	
	/**
	 * Constructor to initialize the NIEventServer class. 
	 * @param NIDistributer distributer
	 */ 
	public NIEventServerImpl(NIDistributer distributer)
	{
		NIEventSender sender = null;
		//determine the agent type
		int agentType = NIAgentProperties.getAgentType();
		//agent types 4 and 1 use the NIReefEventSenderImpl
		if(agentType == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC || agentType == NIAgentProperties.AGENT_TYPE.ONLINE_1750_SSMC)
		{
			sender = new NIReefEventSenderImpl(distributer);
		}
		else
		{
			//otherwise, use the NIMegaMouthEventSenderImpl
			mmEventSender = new NIMegaMouthEventSenderImpl(distributer);
			// Kept in a field so that setDomainService can update SNMP settings; it stays null for
			// agent types 4 and 1.
			sender = mmEventSender;
		}
		eventRegistrationTable = new NIEventRegistrationTable();
		eventQueue = new NIEventQueue();
		registeredClients = new Vector();
    
		eventListener = new NIEventListenerThread(eventQueue, eventRegistrationTable);
	    
		eventListener.start();
		
		// Published only after the listener has started, so getForwarder never gives back a thread
		// that is not running.
		forwarder = eventListener;
    
		processThread = new NIEventManagerProcessThread(eventRegistrationTable, eventQueue, sender);
	
		processThread.start();
    
		//turn on the event agent, except for agent type 1
		if (agentType != NIAgentProperties.AGENT_TYPE.ONLINE_1750_SSMC)
		{
			NIEventAgent.getEventAgent(true);   
		}
	}
  
	/**
	 * Entry point to the event server.
	 * @param NIClientConnectionToken registerToken, NIEventImpl[] events
	 * @return boolean true if the subscription was updated
	 */
	synchronized public boolean setSubscriber( NIClientConnectionToken registerToken, NIEventImpl[] events)
	{
		//return value 
		boolean rc = false;
     
		//check if it's a null, metaphorically speaking
		if (events == null)
		{
			// A null events array means unsubscribe; an empty array keeps the client registered
			// with no events.
			rc = unregisterSubscriber(registerToken);
			logger.debug_general("NIEventServerImpl:   After the unregisterSubscriber method w/ RC=" + rc);
		}
		//was it already registered?  then update it w/ overwrite
		else if (registeredClients.contains(registerToken))
		{
			// Re-subscribing replaces the old event set entirely rather than adding to it.
			eventRegistrationTable.unregister(registerToken);
			if (eventRegistrationTable.update(registerToken, events))
			{
				rc = true;
			}
		}
		//new entry
		else
		{
			if (registeredClients.add(registerToken))
			{
				if (eventRegistrationTable.update(registerToken, events))
				{
					rc = true;
				}
			}
		}
		return rc;
	}

	private boolean unregisterSubscriber(NIClientConnectionToken registerToken)
	{
		boolean rc = false;

		// First, it will check if this client is in the client list!
		if (registeredClients.contains(registerToken))
		{
			// Second, unregister from the event registration table!
			 eventRegistrationTable.unregister(registerToken);

			// Third, remove this the client from the client list
			if (registeredClients.remove(registerToken))
			{
				rc = true;
				logger.debug_general("    Subscriber " + registerToken.toString() + " has been unregistered");
				logger.debug_general("    The total number of registered clients is now: " + registeredClients.size());
			}
		}  
		logger.debug_general("   End of the unregister process of the Subscriber");
		return rc;
	}
	public void setDomainService(NIDomainService domainService)
	{
		if(mmEventSender != null)
		{
			mmEventSender.updateSNMPManager(domainService);
		}
	}
	/**
	 * To stop or interrupt the NIeventlistener, registered clients, registration table, and primary NIEventManager process thread.
	 * @param none
	 * @return void
	 */
	public synchronized void shutdown()
	{
		// Clients are cleared before the threads are stopped; the registration table is cleared
		// last.
		registeredClients.clear();
		eventListener.shutDown();
		processThread.shutDown();
		eventRegistrationTable.clear();
		logger.debug_general("   Exiting shutdown() in Event Server");
	}
}
