/*
 * Runs a background thread that forwards queued NIEventImpl events over the message router to two
 * event manager addresses, HMC1 and HMC2, on channel 1710. startOlcEventProcessor creates the
 * shared static queue and starts one thread. Producers call enqueueEvent or processEvents, which
 * only add to the queue. run takes events off one at a time, pauses 50 ms, then sends each to the
 * next address in turn. shutDown sets the flag run checks on every pass and interrupts the thread.
 */
package com.ibm.storage.ess.ni.olc;

import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

import java.util.List;

/**
 * This class process events in a queue and forwards on to the event manager.
 */
public class NIOlcEventProcessor extends Thread implements NIESSNIConstants
{
    /**
     * Held as a field so the event from the last dequeue is still available to sendEvent after the
     * try block.
     */
    NIEventImpl eventToSend;
    
    private NIMessageRouterChannel mrChannel;
    private NIMessageRouterOutputStream mrOutputStream;
    /**
     * Entries 0 and 1 are the alternating targets picked by eventInSet in run.
     */
    private NIMessageRouterAddress[] mrAddress;
    
    private static final boolean EVENTS_ENABLED = true;
    
    // Channel information for routing events to EM.
    private static final int CHANNEL_ID = 1510;
    private static final int DEST_CHANNEL_ID = 1710;
    private static final int NUMBER_OF_SERVERS = 2;
    private static final String ESS_SERVER = "HMC1";
    private static final String ALT_ESS = "HMC2";
    
    private static final int EVENT_DELAY = 50; // in ms
    
    private static final String CLASS_NAME = "NIOlcEventProcessor";
    
    /**
     * Checked once per loop pass in run; only shutDown sets it to true.
     */
    boolean bShutdown;
    /**
     * Static and shared by every instance; null until startOlcEventProcessor runs, so an earlier
     * enqueueEvent logs a severe error and drops the event.
     */
    private static NIQueue eventQueue;
	
	public NIOlcEventProcessor()
	{
	    super("NIOlcEventProcessor");
	    NIMessageRouter instanceOf = NIMessageRouterFactory.getInstanceOf();
        // Get channel and create address objects for sending events to event manager
        try
        {
            mrChannel = instanceOf.createNIMessageRouterChannel(CHANNEL_ID);
        }
        catch (NIMessageRouterException e)
        {
            NIOlcLogger.info(" Exception thrown when creating a message router channel: " + e.getMessage());
        }
        
        mrOutputStream = mrChannel.getNIMessageRouterOutputStream();
      
         
        // Both addresses use the same destination channel and differ only by server name.
        mrAddress = new NIMessageRouterAddress[NUMBER_OF_SERVERS];
        mrAddress[0] = new NIMessageRouterAddress(DEST_CHANNEL_ID, ESS_SERVER);
        mrAddress[1] = new NIMessageRouterAddress(DEST_CHANNEL_ID, ALT_ESS);
        
        bShutdown = false;
	}
	
	// Creates the shared event queue and starts the processor thread.
	protected static void startOlcEventProcessor(){
	    // Each call replaces the queue, so events still waiting in an earlier queue can no longer
	    // be reached through enqueueEvent.
	    eventQueue = new NIQueue(500,5.0);
	    NIOlcEventProcessor eventProc = new NIOlcEventProcessor();
	    eventProc.start();
	}
    
    public void run(){
      int eventInSet = 0;
      NIOlcLogger.info("olc event processor started");
      while (bShutdown == false){
          try{
            eventToSend = (NIEventImpl)eventQueue.dequeue();
	        NIOlcLogger.info("NIOlcEventProcessor: Dequeued Event: " + 
	           eventToSend.getClass().getName());
	        // The sleep after each dequeue limits sending to at most about twenty events per
	        // second.
	        sleep(EVENT_DELAY);    
		  } catch (InterruptedException e){
		        NIOlcLogger.info("Interrupted Exception");
		  }
		  
		  sendEvent(eventToSend, eventInSet);
		  // Alternate between the servers, so events are split up in case of failure.
		    eventInSet++;
		    if (eventInSet == NUMBER_OF_SERVERS){
                eventInSet = 0;
            }
	  }//while
	  NIOlcLogger.info("NIEventOlcProcessor: Done processing events");
	}//run
  	
	// Tries to send event to the server address at eventIndex.
	private void sendEvent(NIEventImpl event, int eventIndex){
	    NIMessageRouterReturnStatus status = null;
	    
	    try {
	        // Any exception is logged and the method returns before status is read, so status is
	        // non-null below.
	        status = mrOutputStream.send(mrAddress[eventIndex], event);
            NIOlcLogger.info ("Sent event to " + mrAddress[eventIndex].getEssServerName());
        } catch (Exception e) {
            NIOlcLogger.severe("Error during event send to message router", e);
            return;
        }
        
        // status 9 means the event reached the event manager
        if (status.getStatus() == 9){
            NIOlcLogger.info(" Event: " + event.toString() + " Sent to EventManager on " + 
                    mrAddress[eventIndex].getEssServerName());
        }
        else {
            NIOlcLogger.info(" send failed for: " + event.toString() + " MessageRouterReturnStatus; " + status.getStatus());
        }
	}
	
    public void shutDown(){
      bShutdown = true;
      // The interrupt wakes the thread from the sleep in run, so shutdown need not wait out the
      // delay.
      this.interrupt();
      NIOlcLogger.info("NIOlcEventProcessor: shutting down");
    }
	
	public static void enqueueEvent(NIEventImpl event){
        try {
            // A full queue drops the event with an info log; any other failure, such as the queue
            // not yet created, is logged as severe. The caller sees no exception either way.
            eventQueue.enqueue(event);
        }catch (NIQueueFullException e){
            NIOlcLogger.info("OLC Event queue full, event discarded: " + event);
        }catch (Exception e){
            NIOlcLogger.severe("Event queue null, cannot send event: " + event, e);
        }
    }
	
	public static void processEvents(List events){
        NIOlcLogger.enter(CLASS_NAME, "processEvents");
        NIOlcLogger.info("Processing Events");

       // Each element is cast to NIEventImpl; an element of another type throws
       // ClassCastException, which is logged, and the loop moves on to the next element.
       for (int eventNum = 0; eventNum < events.size(); eventNum++){
         	
			NIEventImpl event = null;
			
           	try {
				event = (NIEventImpl)events.get(eventNum);
				enqueueEvent(event);
           	} catch (Exception e){
           		NIOlcLogger.info("Error enqueueing event -- most likely null event");
           	}

			
		}
        NIOlcLogger.exit(CLASS_NAME, "processEvents");
    }
	
}
