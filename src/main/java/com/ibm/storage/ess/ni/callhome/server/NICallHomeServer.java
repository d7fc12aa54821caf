package com.ibm.storage.ess.ni.callhome.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.callhome.common.NICallHomeMessage;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConfigurationInterface;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterInputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.sa.remotevpn.IBMRemoteClient;
import com.ibm.storage.ess.ni.sa.remotevpn.IBMRemoteClientFactory;

import java.io.IOException;

/**
 * The NICallHome Server reads call home messages from a message router channel, places each call home
 * through the remote client's modem and sends the message with its return code back to the sender.
 */
public class NICallHomeServer implements Runnable {
    /**
     * The channel and both streams are created together in start and cleared together in shutdown.
     * The run loop reads them without locking.
     */
    private NIMessageRouterChannel channel;
    private NIMessageRouterOutputStream mros;
    private NIMessageRouterInputStream mris;
    private Thread executionThread;
    private final static Logger logger = NILoggerFactory.getLogger(NICallHomeServer.class);   
    private volatile boolean killed = false;
    private NIMessageRouterConfigurationInterface mrConfigInterface;
    private IBMRemoteClient remoteClient;
    
    /**
     * Create and start the Remote connect server
     */
    public synchronized void start() {
        logger.debug_general("start called");
        // A non-null thread means the server was already started, so a second start call does
        // nothing. shutdown never clears this field, so the server cannot be started again after a
        // shutdown.
        if (executionThread == null) {
            // killed is reset before the thread starts so that a new run loop does not exit at
            // once.
            killed = false;
            try {
                channel = NIMessageRouterFactory.getInstanceOf().createNIMessageRouterChannel(911);
                mros = channel.getNIMessageRouterOutputStream();
                mris = channel.getNIMessageRouterInputStream(); 
                mrConfigInterface = (NIMessageRouterConfigurationInterface) NIMessageRouterFactory.getInstanceOf();
    			// The thread is created only after every resource it uses is assigned. If creating
    			// the channel fails, no thread starts and executionThread stays null.
    			remoteClient = IBMRemoteClientFactory.getInstance();
    			executionThread = new Thread(this,"NICallHomeServer");
        		executionThread.start();                
            }
            catch (NIMessageRouterException mre) {
                logger.error("Exception when creating a message router channel... unable to start call home server");
                logger.throwable(mre);
            }
            
        }
    }
    
    /**
     * Close connection and stop server
     */
    public synchronized void shutdown() {
        // killed is set first so that the run loop exits on its next check, even when closing the
        // channel fails.
        killed = true;

        logger.debug_general("shutdown called");

        if (executionThread != null) {
            try {
                // Closing the channel is what unblocks a reader waiting in readObject. The
                // interrupt below covers a thread that is blocked elsewhere.
                channel.close();
                
                channel = null;
                mros = null;
                mris = null;
            }
            catch (IOException ioe) {
                logger.error("Exception when trying to close MR channel");
                logger.throwable(ioe);
            }
            // The interrupt is sent even if the close threw an exception. In that case the streams
            // keep their old references.
            executionThread.interrupt();
        }
    }
    
    /**
     * This method is run by the thread created in start.
     * This thread is listening for messages going to the call home service from the messagerouter 
     */
    public void run() {
        // killed is volatile, so this loop sees the write from shutdown.
        // The catch-all below means the loop ends only through this flag.
        while(!killed) {
        	try {
        		NICallHomeMessage message;
	    		try {
		            // After shutdown nulls mris, this call throws a NullPointerException. The
		            // outer Throwable handler catches it, and the loop then rechecks killed.
		            message = (NICallHomeMessage) mris.readObject(); //blocks until a msg is received from the stream;
					logger.debug_general("received message from " + message.getReturnAddress() + ", callhome ID " + message.getMessageID());
	    		} catch (InterruptedException e) {
					logger.error("Interrupted while reading from the input stream... continuing");
					logger.throwable(e);
					// An interrupt that arrives while the server is still running skips only this
					// message. The loop keeps listening.
					continue;
				} catch (NIMessageRouterException e) {
					logger.error("MessageRouterException receieved while reading from the input stream");
					logger.throwable(e);
					continue;
				}
				// The modem call runs on this thread, so no further messages are read until it
				// returns.
				int rc = remoteClient.sendCallHomeModem(message.getMessageString());
				// The result code travels back in the same message object, and that object is sent
				// to the return address it carried.
				message.setReturnCode(rc);
				logger.debug_general("remoteClient.sendCallHome returned " + rc);
	            try {
					NIMessageRouterReturnStatus returnStatus = mros.send(message.getReturnAddress(), message);
					// status 9 means the response was delivered
					if (returnStatus.getStatus() != 9)
						logger.error("failed to send response to " + message.getReturnAddress() + 
								" MRReturnStatus=" + returnStatus.getStatus());
					else
						logger.debug_general("response sent successfully");
				}
				catch (IOException e) {
					logger.error("IOException when trying to send the response back to " + message.getReturnAddress());
					logger.throwable(e);
				}
			} catch (Throwable t) {
				logger.error("Caught throwable in run loop:");
				logger.throwable(t);
			}
        }
    }
}
