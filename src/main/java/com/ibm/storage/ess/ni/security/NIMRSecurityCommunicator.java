/*
 * Thread that opens message-router channel 7 and then loops on it. Each loop reads one object from
 * the channel's input stream and adds it to the shared NISecuritySynchronizer work queue, followed
 * by a notification. send pushes an object to the stored address on the same channel's output
 * stream and reports success only for status 9. Both streams are set inside run, so receive and
 * send work only after the thread has started and connected. shutDown clears the loop flag,
 * interrupts the thread and destroys the channel.
 */
package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterInputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.IOException;

public class NIMRSecurityCommunicator extends Thread {

	/**
	 * Holds the constructor's primaryAddress until setAlternateAddress replaces it; send always
	 * targets this field.
	 */
	private NIMessageRouterAddress alternateAddress;
	private NIMessageRouterInputStream mris = null;
	private NIMessageRouterOutputStream mros = null;
	private final static Logger logger = NILoggerFactory.getLogger(NIMRSecurityCommunicator.class);
	private NIMessageRouter messageRouterInterface = null;
	private NIMessageRouterChannel mrChannel = null;
	private NISecuritySynchronizer syncObject;
   private boolean alive;
   
	public NIMRSecurityCommunicator(NIMessageRouterAddress primaryAddress,
			NISecuritySynchronizer syncObject){

		alternateAddress = primaryAddress;
		this.syncObject = syncObject;
		alive = false;
	}

	public void run(){
		Object o;
		// The loop ends when shutDown clears alive or when an exception from receive or the
		// synchronizer reaches the catch below and is logged.
		alive = true;
		try{

		if (connect())
			while(alive){
				o = receive();
				syncObject.addRequestToWorkQueue(o);
				syncObject.notifyOfWorkToDo();
			}
		else
		    logger.error("Unable to connect Security Communicator.  Exiting");
		}catch(Exception e){
			logger.throwable(e);
		}
		return;
	}

	//this will block the thread until a message is received
	public Object receive()throws NIMessageRouterException, InterruptedException, IOException{

		Object o;

		// mris is null until connect has run inside run.
		o = mris.readObject();

		return o;
	}

	//sends the object to the alternate address; returns true only if the
	//returned status is 9, else false
	public boolean send(Object o){
		NIMessageRouterReturnStatus returnStatus = null;

		try{
			// Any exception, including a NullPointerException before connect has run, is logged;
			// returnStatus then stays null and send returns false.
			returnStatus = mros.send(alternateAddress, o);
		}catch(Exception e){
			logger.throwable(e);
		}
		if ((returnStatus!=null)&&(returnStatus.getStatus() == 9))
			return true;
		else
			return false;
	}

	public void setAlternateAddress(NIMessageRouterAddress alternate){
		alternateAddress = alternate;
	}

	private boolean connect() throws Exception{
		messageRouterInterface = NIMessageRouterFactory.getInstanceOf();
	    // Failures here throw rather than return false, and run logs them through its catch.
	    mrChannel = messageRouterInterface.createNIMessageRouterChannel(7);
	    mris = mrChannel.getNIMessageRouterInputStream();
	    mros = mrChannel.getNIMessageRouterOutputStream();

	    return true;
	}
	
	public void shutDown(){
	   logger.debug_general( "Shutting down NIMRSecurityCommunicator." );
	   alive = false;
	   // Interrupting first wakes the thread if it is sleeping; destroying the channel afterwards
	   // targets a read blocked on the router.
	   interrupt();

	   // The null check covers shutDown being called before run has connected.
	   if((mrChannel!=null)&&(messageRouterInterface!=null))
		   messageRouterInterface.destroyNIMessageRouterChannel(mrChannel);
   }
}
