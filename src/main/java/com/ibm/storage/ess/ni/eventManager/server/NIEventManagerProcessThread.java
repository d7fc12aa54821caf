package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIManagementCommandAgent;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.common.NIEventQueue;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.IOException;

/**
 * Takes events off the queue, sends them to registered clients through the NIEventSender, and with
 * two HMCs also passes each event on to the other HMC.
 */
public class NIEventManagerProcessThread
extends Thread
implements NIESSNIConstants
{
 private NIEventQueue eventQueue;
 private NIEventRegistrationTable eventTable;

 private NIEventSender eventSender;

 private boolean bShutdown;
 
 private static final Logger logger = NILoggerFactory.getLogger(NIEventManagerProcessThread.class);

 /**
  * The private mrOutputStream variable denotes the MessageRouter output stream
  */
 private NIMessageRouterOutputStream mrOutputStream;
 /**
  * The private mrAddress variable denotes the address of where the message will go
  */
 private NIMessageRouterAddress mrAddress;
 /**
  * The private serverName variable denotes the name of which server handling the event
  */
 private String serverName;
 
 /**
  * Constructor to initialize the NIEventManagerProcessThread class.
  * @param NIEventRegistrationTable eventTable
  * @param NIEventQueue eventQueue
  * @param NIEventSender eventSender
  */
 public NIEventManagerProcessThread(NIEventRegistrationTable eventTable,
                                    NIEventQueue eventQueue,
                                    NIEventSender eventSender)
 {
  this.eventQueue = eventQueue;
  this.eventTable = eventTable;
  this.eventSender = eventSender;
   
  bShutdown = false;   
 }
 
 /**
  * This method will run the event manager process thread.
  * (overridden method)
  * @param none
  * @return void
  */ 
 public void run()
  {
   NIEventImpl event = null;
   NIClientList cl = null;
   NIClientList failedlist = null;
   
   /**
    * Determine whether two HMCs are configured
    */
   boolean bDualHMCsConfigured = NIManagementCommandAgent.dualHMCsConfigured();
  
   while (!bShutdown)
   {
    try 
     {
      event = eventQueue.dequeueEvent();
     }
    catch (InterruptedException ex)
     {
	  logger.debug_general("   EventManagerProcessThread interrupted ... Shutting down");
      logger.throwable(ex);
      
      bShutdown = true;
      // Interruption is the only way out of a blocked dequeue, so it is treated as the shutdown
      // signal.
      break;  
     }
   
    // Get ClientList from the Registration Table
    cl = eventTable.getClientList(event.getClass());
    if (cl == null)
     {
     	// The listener thread reads this flag later to decide whether an event that was already
     	// processed should be queued again.
     	event.setRegisteredClientListNull(true);
     }
    else
     {
     	event.setRegisteredClientListNull(false);
     }
 
    /*
     * Retrieve the server name such as HMC1/HMC2
     * then obtain the other server name
     * If two HMCs are configured, then an output message router will be 
     * established to the other server.
     * If two HMCs are configured, then an address of the other HMC will
     * be created. 
     */ 
    serverName = NIMessageRouterMetaData.getEssServerName();
    // The output stream and peer address are created once, on the first event, and only when two
    // HMCs are configured.
    if ((mrOutputStream == null) && (bDualHMCsConfigured))
    {    	
    	NIMessageRouter mrInstance = NIMessageRouterFactory.getInstanceOf();
    	mrOutputStream = mrInstance.getChannel().getNIMessageRouterOutputStream();
    	//To get the name of the other server, then create a MM message router address
    	mrAddress = new NIMessageRouterAddress(1710, (serverName.equals("HMC1") ? "HMC2" : "HMC1"));
    }
    
    // Clients listed on the event itself are taken out of the registered list
    failedlist = event.getClientList();
    if ((failedlist != null) && (cl != null))
    {
    	// Clients named on the event are removed from the registered list, so they are not sent
    	// the event twice on this node.
    	cl.removeAll(failedlist);
    }
    
    NIClientList result = eventSender.processEvent(event, cl);   
    
    /*
     * If two HMCs are configured and the processed time of an event 
     * is not greater than 2, then the event will be sent to the other
     * HMC.
     */
    try
    {
    	// An event goes to the peer while getProcessedTimes() <= 2; each processEvent increments
    	// it, which puts an upper limit on how many times it travels between the two HMCs.
    	if ((bDualHMCsConfigured) && (event.getProcessedTimes() <= 2))
    	{    		
    		if (failedlist == null)
    		{
    			failedlist = result;
    		}
    		else if (result != null)
    		{
    			// failedlist is the event's own list, so this adds to that list in place before it
    			// is stored again with setClientList.
    			failedlist.addAll(result);
    		}
    		
    		event.setClientList(failedlist);
    		
			// If the peer cannot take the event, it is processed here once more without the
			// clients already covered.
			if(!mrOutputStream.send(mrAddress, event).isSuccessful())
			{
				logger.warning("failed to forward event to alternative, trying to process the event again on current node");
				if((failedlist != null) && (cl != null))
				{
					cl.removeAll(failedlist);
				}
				eventSender.processEvent(event, cl);
			}
		}
	}
    catch (IOException ex)
	{	
		logger.warning("failed to forward event to alternative, trying to process the event again on current node");
		logger.throwable(ex);
		if((failedlist != null) && (cl != null))
		{
			cl.removeAll(failedlist);
		}
		eventSender.processEvent(event, cl);
	}		   
  }
 }
 
 public void shutDown()
  {   
   bShutdown = true;
   super.interrupt();
  }
 
}
