/*
 * Reads hyperswap response blocks from the z/OS CCW pipe in a loop, parses each block's 20-byte
 * header and queues the data as packets without processing them on the reading thread. A helper
 * thread takes packets from that shared queue, which both threads lock, and dispatches each one by
 * response code to the manager or the handler. Ping packets go on to a separate ping thread with
 * its own queue. The constructor starts the helper and ping threads, but run must be started by
 * the caller. stopThread clears this object's running flag, which the reader and helper both
 * check, and the ping thread's own flag.
 */
package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Class which is responsible for processing asynchronous hyperswap response packets.  This is the main routine thread which reads in data from the
 * zOS ccw pipe and enqueues the work that needs to be performed.  Work is not performed on the main thread of execution so that the reading is not
 * blocked.
 */
class ZOSHyperswapResponseHandler extends Thread implements HSIBConstants {
    
    /**
     * Command code used to retrieve the HSIB results.
     */
    private static final int ZOS_GET_HSIB_RESULTS = 199; // x'c7'
    
    /**
     * Integer representing the size of the buffer which data will be read into
     */
    private static int HSRP_MAX_BUFFER_SIZE = 1024;
    
    /**
     * Integer representing the size of the header of the HSRB
     */
    private static final int HSRB_HEADER_SIZE = 20;
    
    /**
     * Instance of the ZOS CCW Pipe Information
     */
    private ZOSCCWPipeWrapper zosCCWPipeWrapper;
    
    /**
     * Boolean to determine if we are continuing to run
     */
    private boolean isRunning;
    
    /**
     * Handler which initialized us
     */
    private ZOSHyperswapHandler handler;
    
    /**
     * Manager which is responsible for tracking sessions.
     */
    private IZOSHyperswapManager manager;
    
    /**
     * Queue of response packets waiting to be processed
     */
    private List hsrpQueue;
    
    /**
     * Helper which is responsible for processing the hsrp objects themselves.
     */
    private ZOSHyperswapResponseHelper helper;
    
    /**
     * Thread which is responsible for processing ping work
     */
    private PingProcessor pingProcessor;
    
    /**
     * Constructor which sets up the boolean switch to control shutdown, obtains the zos ccw pipe which will be continually read and starts the
     * helper threads.
     * 
     * @param handler
     * @param manager
     */
    public ZOSHyperswapResponseHandler(ZOSHyperswapHandler handler, IZOSHyperswapManager manager) {
        super();
        this.handler = handler;
        this.manager = manager;
        zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
        isRunning = true;
        hsrpQueue = new LinkedList();
        // Both worker threads start here, before the caller starts run, so at first they poll an
        // empty queue; the helper stops on this object's isRunning flag, the ping processor on its
        // own flag.
        helper = new ZOSHyperswapResponseHelper();
        helper.start();
        pingProcessor = new PingProcessor();
        pingProcessor.start();
    }
    
    /**
     *{@inheritDoc} 
     */
    public void run() {
    	Logger.entry(this, "run()", "ZOSHyperswapResponseHandler has been started");
    	// Counts the 945 results seen by this thread; when it passes 5 the new buffer size is
    	// doubled and the count goes back to 0.
    	int increaseBufferFactor = 0;
        try {
            Thread.sleep(1000); // wait briefly before the first read
        } catch (InterruptedException ie) {
            
            // this can be safely ignored
            
        }
        while (isRunning) {
            Logger.info(this, "run()", "is running");
            int numberRead = 0;
            // A new buffer is allocated on each pass, so a size raised after a 945 result takes
            // effect on the next read.
            byte[] dataBuffer = new byte[HSRP_MAX_BUFFER_SIZE];
            try {
                // Without z/OS support, HSIB is marked disabled and the loop ends, which finishes
                // this thread.
                if (!ZOSCCWPipeWrapper.isUseZOSGlobally()) {
                    Logger.error(this, "run()", "Unsatisfied Link Error occurred");
                    manager.setHSIBEnabled(false);
                    break;
                } else {
                    // The command fills dataBuffer, and its return value is the result code tested
                    // below; only 0 leads to a queued packet.
                    numberRead = zosCCWPipeWrapper.sendzOSCommand(ZOS_GET_HSIB_RESULTS, dataBuffer.length, dataBuffer);
                    // 999 is only logged; the loop goes on to the next read without disabling
                    // HSIB.
                    if (numberRead == 999) {
                    	Logger.error(this, "run()", "Abend occurred on PLX side");
                    } else if (numberRead == 906) {
                        Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).toString());
                        manager.setHSIBEnabled(false);
                        break;
                    } else {
                    	// The header parsed below is 20 bytes: a 4-byte return code, a 4-byte
                    	// eyecatcher, a 4-byte data size, then 8 skipped bytes, so headerStart
                    	// ends at 20.
                    	int headerStart = 0;
                    	if (dataBuffer.length < HSRB_HEADER_SIZE) {
                    		Logger.error(this, "run()", "HSRB is too short");
	                    	try {
								Thread.sleep(100);
							} catch (InterruptedException ie) {
								//this can be safely ignored
							}
	                    	continue;
                    	}
                    	byte[] rc = new byte[4];
                    	System.arraycopy(dataBuffer, headerStart, rc, 0, rc.length);
                    	int hsrbRC = ByteArrayConverter.buildIntegerFromByteArray(rc);
                    	headerStart += rc.length;
                    	assert hsrbRC == numberRead;
                    	byte[] format = new byte[4];
                    	System.arraycopy(dataBuffer, headerStart, format, 0, format.length);
                    	// The eyecatcher is decoded as EBCDIC (Cp1047); a block whose eyecatcher
                    	// is not "HSRB" is logged and skipped after a 100 ms pause.
                    	String header = new String(format, "Cp1047");
                    	if (!header.equals("HSRB")) {
                    		Logger.error(this, "run()", new StringBuffer().append("Invalid HSRB format: ").append(header).toString());
	                    	try {
								Thread.sleep(100);
							} catch (InterruptedException ie) {
								//this can be safely ignored
							}
	                    	continue;
                    	}
                    	
                    	headerStart += format.length;
                    	byte[] hsrbSize = new byte[4];
                    	System.arraycopy(dataBuffer, headerStart, hsrbSize, 0, hsrbSize.length);
                    	// actualHsrbSize is the data length the block reports after its header; it
                    	// sizes the copy below and the buffer growth on a 945 result.
                    	int actualHsrbSize = ByteArrayConverter.buildIntegerFromByteArray(hsrbSize);
                    	headerStart += hsrbSize.length;
                    	
                    	// skip the remaining 8 header bytes
                    	headerStart += 8;
                    	
                    	// The copy is clipped to what the buffer holds: with a 1024-byte buffer
                    	// and a reported size of 2000, dataArea gets min(2000, 1024 - 20) = 1004
                    	// bytes.
                    	byte[] dataArea = new byte[Math.min(actualHsrbSize, dataBuffer.length - headerStart)];
                    	System.arraycopy(dataBuffer, headerStart, dataArea, 0, dataArea.length);
                        // The packet is added under the queue's lock because the helper thread
                        // removes from the same list.
                        if (numberRead == 0) {
	                    	NewZOSHyperswapResponsePacket localResponse = new NewZOSHyperswapResponsePacket(dataArea);
	                    	synchronized (hsrpQueue) {
	                    		hsrpQueue.add(localResponse);
							}
                        } else if (numberRead == 906) {
                            Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).toString());
                            manager.setHSIBEnabled(false);
                            break;
                        } else if (numberRead == 940) {
                            Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).append(", Hyperswap load config failed").toString());
                        } else if (numberRead == 941) {
                            Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).append(", Hyperswap swap failed").toString());
                        } else if (numberRead == 942) {
                            Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).append(", Hyperswap purge failed").toString());
                        } else if (numberRead == 943) {
                            Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).append(", Hyperswap terminate failed").toString());
                        } else if (numberRead == 944) {
                            Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).append(", Hyperswap start failed").toString());
                        } else if (numberRead == 945) {
                        	// Worked example: a reported size of 2000 sets 20 + 2000 + 100 = 2120;
                        	// on the sixth 945 the count passes 5, the size doubles to 4240 and
                        	// the count resets. The size is a static field, so it applies to every
                        	// instance.
                        	increaseBufferFactor++;
                        	HSRP_MAX_BUFFER_SIZE = HSRB_HEADER_SIZE + actualHsrbSize + 100;
                        	if (increaseBufferFactor > 5) {
                        		increaseBufferFactor = 0;
                        		HSRP_MAX_BUFFER_SIZE *= 2;
                        	}
                            Logger.info(this, "run()", new StringBuffer().append("Warning occurred:").append(numberRead).append(", Buffer too small - increasing default size to ").append(HSRP_MAX_BUFFER_SIZE).toString());
                        } else if (numberRead == 946) {
                            Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).append(", No HSRB but posted").toString());
                        } else if ((numberRead >= 900) && (numberRead <= 1000)) {
                            Logger.error(this, "run()", new StringBuffer().append("Error occurred:").append(numberRead).toString());
                            manager.setHSIBEnabled(false);
                            break;
                        }
                    }
                }
            } catch (UnsupportedEncodingException uee) {
                Logger.exception(this, "run()", uee);
                manager.setHSIBEnabled(false);
                break;
            } catch (IllegalArgumentException iae) {
            	Logger.exception(this, "run()", iae);
            	ZOSInitRoutine.traceHexArray(this, dataBuffer.length, dataBuffer);
            } catch (Exception e) {
            	Logger.exception(this, "run()", e);
            	ZOSInitRoutine.traceHexArray(this, dataBuffer.length, dataBuffer);
            }
        }
    	Logger.exit(this, "run()", "ZOSHyperswapResponseHandler has been shutdown");
    }
    
    /**
     * Processes individual hyperswap response packets.
     * 
     * @param newZOSHyperswapResponsePacket
     */
    protected void processHSRP(NewZOSHyperswapResponsePacket newZOSHyperswapResponsePacket) {
        // Runs on the helper thread for each dequeued packet, and any packet marks HSIB enabled.
        // While the handler is loading, swapping or purging, only the matching response code (1, 3
        // or 4) gets past the guards below; for example, a ping (33) that arrives during a swap is
        // dropped.
        Logger.info(this, "processHSRP", newZOSHyperswapResponsePacket.toString());
        manager.setHSIBEnabled(true);
        if (handler.isLoading()) {
            if (newZOSHyperswapResponsePacket.getResponseCode() != 1) {
                Logger.info(this, "processHSRP", "Ignoring hsrp since we are in the process of a load");
                return;
            }
        }
        if (handler.isSwapping()) {
            if (newZOSHyperswapResponsePacket.getResponseCode() != 3) {
                Logger.info(this, "processHSRP", "Ignoring hsrp since we are in the process of a swap");
                return;
            }
        }
        if (handler.isPurging()) {
            if (newZOSHyperswapResponsePacket.getResponseCode() != 4) {
                Logger.info(this, "processHSRP", "Ignoring hsrp since we are in the process of a purge");
                return;
            }
        }
        // Enablement is re-evaluated only for packets with a zero plx return code and a response
        // code other than 34 or 22.
        if ((newZOSHyperswapResponsePacket.getPlxRC() == 0) && (newZOSHyperswapResponsePacket.getResponseCode() != 34) && (newZOSHyperswapResponsePacket.getResponseCode() != 22)) {
            manager.determineHSIBEnablement(newZOSHyperswapResponsePacket);
        }
        // When the handler takes the packet as the completion of a command it is waiting on, no
        // event handling follows.
        if (handler.completeCommand(newZOSHyperswapResponsePacket)) {
            return;
        }
        // Response codes without a case are ignored.
        switch (newZOSHyperswapResponsePacket.getResponseCode()) {
            case 1 :
                handleLoadStatusEvent(newZOSHyperswapResponsePacket);
                break;
            case 3 :
                handleSwapEvent(newZOSHyperswapResponsePacket);
                break;
            case 4 :
                handlePurgeEvent(newZOSHyperswapResponsePacket);
                break;
            case 20 :
                handleEnablementEvent(newZOSHyperswapResponsePacket, false);
                break;
            case 21 :
                handleEnablementEvent(newZOSHyperswapResponsePacket, true);
                break;
            case 23 :
                invokeLoad(newZOSHyperswapResponsePacket);
                break;
            case 33 :
                Logger.info(this, "processHSRP", "Response Code Ping");
                handlePingResponse(newZOSHyperswapResponsePacket);
                break;
            default :
            	break;
        }
        
    }
    
    /**
     * Processes a ping response from the HSIB system.
     * 
     * @param newZOSHyperswapResponsePacket
     */
    private void handlePingResponse(NewZOSHyperswapResponsePacket newZOSHyperswapResponsePacket) {
        // The ping is queued for the ping processor, not processed here, so processPingEvent calls
        // do not delay the helper thread; a short name with no session is logged and the ping is
        // dropped.
        Logger.info(this, "handlePingResponse", "Response Code Ping");
        manager.setHSIBEnabled(true);
        String sessionShortName = newZOSHyperswapResponsePacket.getSessionShortName();
        String sessionName = manager.getSessionNameFromShortSessionName(sessionShortName);
        if (sessionName == null) {
            Logger.error(this, "handlePingResponse", new StringBuffer().append("Session ").append(sessionShortName).append("not found:  unable to convert from session short name to session name.").toString());
        } else {
            PingWork work = new PingWork(sessionName, newZOSHyperswapResponsePacket);
            pingProcessor.addWork(work);
        }
    }
    
    /**
     * Processes a load status event from the HSIB system.
     * 
     * @param newZOSHyperswapResponsePacket
     */
    private void handleLoadStatusEvent(NewZOSHyperswapResponsePacket newZOSHyperswapResponsePacket) {
        // Only resolves the session name and logs a failure; a found name leads to no further
        // action.
        String sessionShortName = newZOSHyperswapResponsePacket.getSessionShortName();
        String sessionName = manager.getSessionNameFromShortSessionName(sessionShortName);
        if (sessionName == null) {
            Logger.error(this, "handleLoadStatusEvent", new StringBuffer().append("Session ").append(sessionShortName).append("not found:  unable to convert from session short name to session name.").toString());
            return;
        }
    }
    
    /**
     * Processes a swap event from the HSIB system.
     * 
     * @param newZOSHyperswapResponsePacket
     */
    private void handleSwapEvent(NewZOSHyperswapResponsePacket newZOSHyperswapResponsePacket) {
        // The manager is told of the swap only when the packet's return code is 0.
        String sessionShortName = newZOSHyperswapResponsePacket.getSessionShortName();
        String sessionName = manager.getSessionNameFromShortSessionName(sessionShortName);
        if (sessionName == null) {
            Logger.error(this, "handleSwapEvent", new StringBuffer().append("Session ").append(sessionShortName).append("not found:  unable to convert from session short name to session name.").toString());
            return;
        }
        if (newZOSHyperswapResponsePacket.getReturnCode() == 0) {
            manager.processSwapEvent(sessionName);
        }
    }
    
    /**
     * Processes a purge event from the HSIB system.
     * 
     * @param newZOSHyperswapResponsePacket
     */
    private void handlePurgeEvent(NewZOSHyperswapResponsePacket newZOSHyperswapResponsePacket) {
        // As with load status, only the session lookup and its failure log have an effect.
        String sessionShortName = newZOSHyperswapResponsePacket.getSessionShortName();
        String sessionName = manager.getSessionNameFromShortSessionName(sessionShortName);
        if (sessionName == null) {
            Logger.error(this, "handlePurgeEvent", new StringBuffer().append("Session ").append(sessionShortName).append("not found:  unable to convert from session short name to session name.").toString());
            return;
        }
        if (newZOSHyperswapResponsePacket.getReturnCode() != 0) {
            // nothing is done for a non-zero return code
        }
    }
    
    /**
     * Processes a enability event from the HSIB system.
     * 
     * @param newZOSHyperswapResponsePacket
     * @param isEnabled
     */
    private void handleEnablementEvent(NewZOSHyperswapResponsePacket newZOSHyperswapResponsePacket, boolean isEnabled) {
        // Response code 20 reaches here with isEnabled false, 21 with true.
        String sessionShortName = newZOSHyperswapResponsePacket.getSessionShortName();
        String sessionName = manager.getSessionNameFromShortSessionName(sessionShortName);
        if (sessionName == null) {
            Logger.error(this, "handleEnableEvent", new StringBuffer().append("Session ").append(sessionShortName).append("not found:  unable to convert from session short name to session name.").toString());
            return;
        }
        manager.processEnablementEvent(sessionName, isEnabled);
    }
    
    /**
     * Starts a load of the session configuration on a separate thread.
     * 
     * @param hsrp
     */
    private void invokeLoad(NewZOSHyperswapResponsePacket hsrp) {
        // HSIB is marked enabled before the lookup, so even a request for an unknown session sets
        // it. Each load runs on a new thread, so the helper thread does not wait for the
        // synchronous send.
        String sessionShortName = hsrp.getSessionShortName();
        String sessionName = manager.getSessionNameFromShortSessionName(sessionShortName);
        manager.setHSIBEnabled(true);
        if (sessionName == null) {
            Logger.error(this, "invokeLoad", new StringBuffer().append("Session with short name = \"").append(sessionShortName).append("\" was not found").toString());
        } else {
            InvokeLoadHelper helper = new InvokeLoadHelper(sessionName);
            helper.start();
        }
    }
    
    /**
     * Simple method which clears the running flags of this thread and of the ping processor so that both stop.
     */
    public void stopThread() {
        // The reader and helper threads check this same flag and stop after their current pass.
        // The ping processor is not notified, so it sees its flag only when its wait of up to 10
        // seconds ends or new work wakes it.
        isRunning = false;
        pingProcessor.isRunning = false;
    }
    
    public void finalize() {
        // Called by the garbage collector before this object is reclaimed, so the worker threads
        // are told to stop.
        stopThread();
    }
    
    /**
     * Runs on a single thread which is responsible for processing all of the events which are enqueued by the reading thread.
     */
    private class ZOSHyperswapResponseHelper extends Thread {
        public ZOSHyperswapResponseHelper() {
        }
        
        public void run() {
        	// Takes at most one packet per pass and then sleeps one second, so a backlog drains at
        	// about one packet per second; exceptions from processing are logged and the loop goes
        	// on.
        	Logger.entry(this, "run()", "ZOSHyperswapResponseHelper has started");
            while (isRunning) {
                try {
                    NewZOSHyperswapResponsePacket hsrp = null;
                    // Removal uses the same lock the reading thread holds when it adds.
                    synchronized (hsrpQueue) {
                        if (!hsrpQueue.isEmpty()) {
                            hsrp = (NewZOSHyperswapResponsePacket) hsrpQueue.remove(0);
                        }
                    }
                    if (hsrp != null) {
                        processHSRP(hsrp);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        // this can be safely ignored.
                    }
                } catch (Exception e) {
                    Logger.exception(this, "run", e);
                }
            }
        	Logger.exit(this, "run()", "ZOSHyperswapResponseHelper has been shutdown");
        }
    }
    
    /**
     * Sends the configuration for one session synchronously with the handler's default timeout; a
     * result of -100 makes the manager send a purge for that session.
     */
    private class InvokeLoadHelper extends Thread {
        private String sessionName;
        
        private InvokeLoadHelper(String sessionName) {
            this.sessionName = sessionName;
        }
        
        public void run() {
            if (handler.sendSessionConfigurationSync(sessionName, handler.getDefaultTimeout(), false) == -100) {
                manager.sendPurgeConfiguration(sessionName);
            }
        }
    }
    
    /**
     * Pairs the resolved session name with its ping packet so the ping processor can pass both to
     * manager.processPingEvent.
     */
    private class PingWork {
        private String sessionName;
        private NewZOSHyperswapResponsePacket hsrp;
        
        protected NewZOSHyperswapResponsePacket getHsrp() {
            return hsrp;
        }
        
        protected String getSessionName() {
            return sessionName;
        }
        
        private PingWork(String sessionName, NewZOSHyperswapResponsePacket hsrp) {
            super();
            this.sessionName = sessionName;
            this.hsrp = hsrp;
        }
    }
    
    /**
     * Worker thread for ping packets; its isRunning flag is its own, separate from the outer
     * class's flag.
     */
    private class PingProcessor extends Thread {
        private List queue;
        private boolean isRunning;
        
        public PingProcessor() {
            isRunning = true;
            // A synchronized list because addWork runs on the helper thread while run removes on
            // this thread.
            queue = Collections.synchronizedList(new LinkedList());
        }
        
        protected void addWork(PingWork work) {
            queue.add(work);
            // Notifying on this processor's monitor wakes run early from its 10-second wait.
            synchronized (this) {
                notifyAll();
            }
        }
        
        public void run() {
            while (isRunning) {
                try {
                    PingWork work = null;
                    // Drains all queued work before waiting; an entry that is not a PingWork is
                    // removed and skipped.
                    while (!queue.isEmpty()) {
                        Object o = queue.remove(0);
                        if (o != null && o instanceof PingWork) {
                            work = (PingWork) o;
                            manager.processPingEvent(work.getSessionName(), work.getHsrp());
                        }
                    }
                    synchronized (this) {
                        // The flag is checked again under the monitor so a stopped processor does
                        // not begin another wait.
                        if (isRunning) {
                            try {
                                wait(10 * 1000);
                            } catch (InterruptedException ioe) {
                                // this can be safely ignored
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from processPingEvent are logged and the loop continues.
                    Logger.exception(this, "run", e);
                }
            }
        }
    }
}
