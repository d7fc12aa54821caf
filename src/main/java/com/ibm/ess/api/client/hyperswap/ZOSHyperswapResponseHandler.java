/*
 * Polls a z/OS command pipe for HyperSwap response blocks, turns each one into a response packet
 * and hands it to background threads for processing. The constructor starts two threads: a helper
 * that takes packets once a second from the queue that run() fills, and a PingProcessor that
 * delivers ping, enablement and suspend work to the manager one item at a time. run() sends the
 * results command, checks the 20-byte header and queues good packets, while other return codes
 * lead to a retry, a larger buffer or HSIB being disabled on the manager. processHSRP completes a
 * pending handler command, defers the packet while a load, swap or purge is running, or routes it
 * by response code. stopThread clears the running flags that all three loops test.
 */
package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends Thread so that the polling loop in run() gets its own thread once started; the helper
 * and ping threads are already started in the constructor, so they are polling before this thread
 * is.
 */
class ZOSHyperswapResponseHandler extends Thread implements HSIBConstants {
    
    /**
     * Command code passed to sendzOSCommand to fetch the next HyperSwap response block.
     */
    private static final int ZOS_GET_HSIB_RESULTS = 199;
    /**
     * Size of the receive buffer allocated on each poll. It is static and not final because a 945
     * reply raises it, so every instance shares the larger size and it lasts across polls.
     */
    private static int HSRP_MAX_BUFFER_SIZE = 1024;
    
    /**
     * Header length ahead of the payload: 4-byte block size, 4-byte eyecatcher, 4-byte payload
     * length and 8 bytes that are skipped.
     */
    private static final int HSRB_HEADER_SIZE = 20;    
    
    private ZOSCCWPipeWrapper zosCCWPipeWrapper;
    /**
     * Loop flag for run() and for the response helper; only stopThread sets it to false.
     */
    private boolean isRunning;
    private ZOSHyperswapHandler handler;
    private IZOSHyperswapManager manager;
    /**
     * Packets parsed by run() that wait for the helper thread; each access synchronizes on the
     * list itself.
     */
    private List hsrpQueue;
    /**
     * Holds at most one packet deferred during a load, swap or purge; each deferral clears the
     * list first, so a newer deferred packet replaces an older one.
     */
    protected List hsrpQueueWaiting;
    private ZOSHyperswapResponseHelper helper;
	private PingProcessor pingProcessor;
    
    public ZOSHyperswapResponseHandler(ZOSHyperswapHandler handler,
            IZOSHyperswapManager manager) {
        super();
        this.handler = handler;
        this.manager = manager;
        this.zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
        
        // Set before the helper is started, because the helper's loop ends at once if it reads
        // false.
        this.isRunning = true;
        
        this.hsrpQueue = new LinkedList();
        this.hsrpQueueWaiting = new LinkedList();
        
        // Both worker threads start during construction, before this thread's own run() is
        // invoked.
        this.helper = new ZOSHyperswapResponseHelper();
        this.helper.start();
        
        this.pingProcessor = new PingProcessor();
        this.pingProcessor.start();
    }
    
    public void run() {
        Logger.entry(this, "run()", "ZOSHyperswapResponseHandler has been started");
        
        // Counts buffer-too-small (945) replies; on the sixth one the new size is doubled and the
        // count goes back to zero.
        int bufferGrowCount = 0;
        
        // One-second pause before the first poll; an interrupt only ends the pause early.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }
        
        while(this.isRunning) {
            Logger.info(this, "run()", "is running");
            
            // A fresh buffer on each pass, sized from the current static maximum, so a size raised
            // by a 945 reply applies from the next poll.
            byte[] responseBuffer = new byte[HSRP_MAX_BUFFER_SIZE];
            int retValue = 0;
            
            try {
                // When z/OS use is globally off, HSIB is disabled on the manager and the loop
                // ends; no further polls are made.
                if(!ZOSCCWPipeWrapper.isUseZOSGlobally()) {
                    Logger.error(this, "run()", "Unsatisfied Link Error occurred");
                    manager.setHSIBEnabled(false);
                    break;
                } else {
                    // sendzOSCommand fills responseBuffer and returns a status; 999 and 906 are
                    // handled before parsing, and the other values after the header has been read.
                    retValue = this.zosCCWPipeWrapper.sendzOSCommand(ZOS_GET_HSIB_RESULTS,responseBuffer.length, responseBuffer);
                    
                    // A 999 (logged as an abend on the PLX side) is retried after 100 ms and the
                    // buffer is not parsed.
                    if(retValue == 999) {
                        Logger.error(this, "run()", "Abend occurred on PLX side");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        continue;                                            
                    } else if(retValue == 906) {
                        Logger.error(this, "run()", "Error occurred:" + retValue);
                        manager.setHSIBEnabled(false);
                        break;    
                    } else {
                        
                        int index = 0;
                        
                        // Compares the allocated buffer size, not the number of bytes received,
                        // with the header size, so this only fails if the buffer itself is smaller
                        // than 20 bytes.
                        if(responseBuffer.length < HSRB_HEADER_SIZE) {
                            Logger.error(this, "run()", "HSRB is too short, retValue:" + retValue);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                            continue;
                        }
                        
                        //read header:
                        //block size (4 bytes)
                        //eyecatcher "HSRB" (4 bytes)
                        //HSRP length (4 bytes)
                        //8 further header bytes that are skipped
                        byte[] recvBlockSizeBuffer = new byte[4];
                        // Each header field is copied out in order and index moves past it; the
                        // integers are decoded by ByteArrayConverter.
                        System.arraycopy(responseBuffer,index,recvBlockSizeBuffer,0,recvBlockSizeBuffer.length);
                        int recvBlockSize = ByteArrayConverter.buildIntegerFromByteArray(recvBlockSizeBuffer);
                        index += recvBlockSizeBuffer.length;
                        
                        assert(recvBlockSize == retValue);
                        
                        String eyecatcherStr;
                        byte[] eyecatcher = new byte[4];
                        System.arraycopy(responseBuffer,index,eyecatcher,0,eyecatcher.length);
                        // The eyecatcher is decoded as EBCDIC code page 1047 and must read HSRB.
                        // If that charset is unsupported, the catch below disables HSIB and ends
                        // polling.
                        eyecatcherStr = new String(eyecatcher, "Cp1047");
                        if(!eyecatcherStr.equals("HSRB")) {
                            Logger.error(this, "run()", "Invalid HSRB format: "+eyecatcherStr+", retValue:" + retValue);
                            //the start of the next HSRP cannot be identified here, so wait and retry
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                            continue;
                        }
                        index += eyecatcher.length;
                        
                        byte[] iHSRPLengthBuffer = new byte[4];
                        System.arraycopy(responseBuffer,index,iHSRPLengthBuffer,0,iHSRPLengthBuffer.length);
                        // Declared payload length; it sets how many bytes are copied and, on a 945
                        // reply, the new buffer size.
                        int iHSRPLength = ByteArrayConverter.buildIntegerFromByteArray(iHSRPLengthBuffer);
                        index += iHSRPLengthBuffer.length;
                        
                        // skip the rest of the header
                        index += 8;

                        // Copies no more than what is left after the header, so a declared length
                        // larger than the buffer is cut short. Example: with a 1024-byte buffer
                        // and a declared length of 2000, 1004 bytes are copied. A negative length
                        // throws NegativeArraySizeException, which the generic catch logs with a
                        // hex dump.
                        byte[] iHSRPBuffer = new byte[Math.min(iHSRPLength,responseBuffer.length-index)];
                        System.arraycopy(responseBuffer,index,iHSRPBuffer,0,iHSRPBuffer.length);
                        
                        // Only a zero status produces a packet. It is queued rather than processed
                        // here, so packet handling runs on the helper thread and not on the
                        // polling thread.
                        if(retValue == 0) {
                            // Good HSRP
                            NewZOSHyperswapResponsePacket hsrp = new NewZOSHyperswapResponsePacket(iHSRPBuffer);
                            synchronized(this.hsrpQueue) {
                                this.hsrpQueue.add(hsrp);
                            }
                        } else if(retValue == 906) {
                            Logger.error(this, "run()", "Error occurred:" + retValue);
                            manager.setHSIBEnabled(false);
                            break;                            
                        } else if(retValue == 940) {
                            // Statuses 940 to 944 and 946 are only logged, and polling goes on.
                            Logger.error(this, "run()", "Error occurred:" + retValue + ", Hyperswap load config failed");    
                        } else if(retValue == 941) {
                            Logger.error(this, "run()", "Error occurred:" + retValue + ", Hyperswap swap failed");    
                        } else if(retValue == 942) {
                            Logger.error(this, "run()", "Error occurred:" + retValue + ", Hyperswap purge failed");    
                        } else if(retValue == 943) {
                            Logger.error(this, "run()", "Error occurred:" + retValue + ", Hyperswap terminate failed");
                        } else if(retValue == 944) {
                            Logger.error(this, "run()", "Error occurred:" + retValue + ", Hyperswap start failed");                            
                        } else if(retValue == 945) {
                            // Example: a declared payload length of 1500 gives 20 + 1500 + 100 =
                            // 1620; on the sixth such reply since the last doubling the size
                            // becomes 3240. No packet is queued for this reply, and the larger
                            // buffer is used from the next poll.
                            bufferGrowCount++;
                            HSRP_MAX_BUFFER_SIZE = HSRB_HEADER_SIZE + iHSRPLength + 100;
                            if(bufferGrowCount > 5) {
                                HSRP_MAX_BUFFER_SIZE *= 2;
                                bufferGrowCount = 0;
                            }
                            Logger.info(this, "run()", "Warning occurred:" + retValue + ", Buffer too small - increasing default size to " + HSRP_MAX_BUFFER_SIZE);
                        } else if(retValue == 946) {
                            Logger.error(this, "run()", "Error occurred:" + retValue + ", No HSRB but posted");    
                        } else if(retValue >= 900 && retValue <= 1000) {
                            //since an abend has occured, avoid future calls to zOS:
                            Logger.error(this, "run()", "Error occurred:" + retValue);
                            // Any other status from 900 to 1000 not matched above disables HSIB
                            // and stops polling.
                            manager.setHSIBEnabled(false);
                            break;
                        }                    
                    }
                }
                
            } catch (UnsupportedEncodingException e) {
                // The eyecatcher cannot be decoded without this charset, so HSIB is disabled and
                // polling stops.
                Logger.exception(this, "run()", e);
                manager.setHSIBEnabled(false);
                break;    
            } catch (IllegalArgumentException e) {
                Logger.exception(this, "run()", e);
                // Other parsing failures are logged with a hex dump of the whole buffer, and the
                // next pass starts with a fresh buffer.
                ZOSInitRoutine.traceHexArray(this, responseBuffer.length,responseBuffer);
            } catch (Exception e) {
                Logger.exception(this, "run()", e);
                ZOSInitRoutine.traceHexArray(this, responseBuffer.length,responseBuffer);
            }
        }
        Logger.exit(this, "run()", "ZOSHyperswapResponseHandler has been shutdown");
   }

    /**
     * Runs on the helper thread for each packet taken from either queue. It marks HSIB enabled and
     * refreshes the flags of a deferred packet for the same session. It then defers the packet,
     * lets the manager judge enablement, completes a pending handler command or dispatches by
     * response code, checked in that order.
     */
    protected void processHSRP(NewZOSHyperswapResponsePacket hsrp) {
        Logger.info(this, "processHSRP", hsrp.toString());
        
        this.manager.setHSIBEnabled(true);
        
        // If the single deferred packet has the same session short name, it takes this newer
        // packet's status flags, so it carries the latest status when it is replayed.
        synchronized(this.hsrpQueueWaiting) {
            if(!this.hsrpQueueWaiting.isEmpty()) {
                NewZOSHyperswapResponsePacket waitingHsrp = (NewZOSHyperswapResponsePacket)this.hsrpQueueWaiting.get(0);
                if(waitingHsrp.getSessionShortName() != null 
                        && waitingHsrp.getSessionShortName().equals(hsrp.getSessionShortName())) {
                    waitingHsrp.setSessionStatusFlags(hsrp.getSessionStatusFlags());
                }
            }
        }
        
        // Response codes 1, 3, 4, 20, 21 and 35, and packets that complete a handler command, are
        // never deferred; any other packet is deferred while the handler is loading, swapping or
        // purging.
        if(hsrp.getResponseCode() != 1 &&
                hsrp.getResponseCode() != 3 &&
                hsrp.getResponseCode() != 4 &&
                hsrp.getResponseCode() != 21 &&
                hsrp.getResponseCode() != 20 &&
                hsrp.getResponseCode() != 35 &&
                !this.handler.wouldCompleteCommand(hsrp)) {
            // Deferring replaces any packet already waiting, so only the latest one is kept; the
            // helper replays it once no load, swap or purge is active.
            if(this.handler.isLoading() && hsrp.getResponseCode() != 1) {
                //delay
                Logger.info(this, "processHSRP", "Delaying hsrp since we are in the process of a load");
                synchronized(this.hsrpQueueWaiting) {
                    this.hsrpQueueWaiting.clear();
                    this.hsrpQueueWaiting.add(hsrp);
                }
                return;
            } else if(this.handler.isSwapping() && hsrp.getResponseCode() != 3) {
                //delay
                Logger.info(this, "processHSRP", "Delaying hsrp since we are in the process of a swap");
                synchronized(this.hsrpQueueWaiting) {
                    this.hsrpQueueWaiting.clear();
                    this.hsrpQueueWaiting.add(hsrp);
                }
                return;
            } else if(this.handler.isPurging() && hsrp.getResponseCode() != 4) {
                //delay
                Logger.info(this, "processHSRP", "Delaying hsrp since we are in the process of a purge");
                synchronized(this.hsrpQueueWaiting) {
                    this.hsrpQueueWaiting.clear();
                    this.hsrpQueueWaiting.add(hsrp);
                }
                return;
            }
        }
        
        // A packet that completes no command, has a PLX return code of 0 and is neither response
        // 33 (ping) nor 34 is passed to the manager to decide HSIB enablement.
        if(!this.handler.wouldCompleteCommand(hsrp)) {
	        if((hsrp.getPlxRC() == 0) && (hsrp.getResponseCode() != 34) && (hsrp.getResponseCode() != 33)) {	        	
	            this.manager.determineHSIBEnablement(hsrp);
	        }
		}

        if(this.handler.completeCommand(hsrp)) {
            /*
             * A command has been completed by this packet,
             * so it is not processed as an event.
             */
            return;
        }
        
        // Codes 20 and 21 both go to the enablement handler, with false and true; codes without a
        // case, such as 34, are ignored.
        switch (hsrp.getResponseCode()) {
            case 1:
                handleLoadStatusEvent(hsrp);
                break;
            case 3:
                handleSwapEvent(hsrp);
                break;
            case 4:
                handlePurgeEvent(hsrp);
                break;
            case 20:
                handleEnablementEvent(hsrp, false);
                break;
            case 21:
                handleEnablementEvent(hsrp, true);
                break;
            case 23:
                invokeLoad(hsrp);
                break;
            case 35:            
            	Logger.info(this, "processHSRP", "Reponse Code Suspend");
                handleSuspendEvent(hsrp);
                break;
	        case 33:
	        	Logger.info(this, "processHSRP", "Response Code Ping");
	        	handlePingResponse(hsrp);
	        	break;
	        default:
	        	break;
        }
    }
    
    /**
     * Ping replies are not delivered on this thread. After the full session name is resolved they
     * are queued to the PingProcessor, which drops any PING work still queued, even for another
     * session.
     */
    private void handlePingResponse(NewZOSHyperswapResponsePacket hsrp) {
        Logger.info(this, "handlePingResponse", "Response Code Ping");

        this.manager.setHSIBEnabled(true);
        
        // A short name the manager cannot map gives null; the packet is then logged and dropped.
        String sessionName = this.manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        
        if(sessionName == null) {
        	Logger.error(this, "handlePingResponse", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
        	return;        	
        }
        
        PingWork pw = new PingWork(sessionName, hsrp);
        this.pingProcessor.addWork(pw);
    }

    /**
     * Return code 0, or 4 with reason 0 or 4, counts as success, and the handler's timed-out pairs
     * are then reported to the manager as a successful configuration.
     */
    private void handleLoadStatusEvent(NewZOSHyperswapResponsePacket hsrp) {
        Logger.info(this, "handleLoadStatusEvent", "Handling load status for a timed out load");
        
        String sessionName = this.manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());

        if(sessionName == null) {
        	Logger.error(this, "handleLoadStatusEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
        	return;        	
        }

        if(hsrp != null && (hsrp.getReturnCode() == 0 || 
                (hsrp.getReturnCode() == 4 && hsrp.getReasonCode() == 0) ||
                (hsrp.getReturnCode() == 4 && hsrp.getReasonCode() == 4))) {
            // A null list means no load timed out, so nothing is reported.
            List issuedPairs = this.handler.getTimedOutPairs();
            if(issuedPairs == null) {
                Logger.info(this, "handleLoadStatusEvent", "No timed out load configs exit");
            } else {                
                Logger.info(this, "handleLoadStatusEvent", "calling configSucessfulEvent");
                this.manager.configSucessfulEvent(sessionName,issuedPairs);
                Logger.info(this, "handleLoadStatusEvent", "done calling configSucessfulEvent");
            }    
        }
        Logger.info(this, "handleLoadStatusEvent", "Finished handling load status for a timed out load");
    }
    
    private void handleSwapEvent(NewZOSHyperswapResponsePacket hsrp) {
        String sessionName = this.manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());

        if(sessionName == null) {
        	Logger.error(this, "handleSwapEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
        	return;        	
        }
        
        // Only a zero return code is passed on as a swap event; other return codes are ignored
        // here.
        if(hsrp.getReturnCode() == 0) {
            this.manager.processSwapEvent(sessionName);                    
        }
    }
    
    private void handleSuspendEvent(NewZOSHyperswapResponsePacket hsrp) {
        String sessionName = this.manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());

        if(sessionName == null) {
        	Logger.error(this, "handleSuspendEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
        	return;        	
        }

        
        if(hsrp.getReturnCode() == 0) {
        	//suspend events are only delivered to an event manager
        	if(!(this.manager instanceof IZOSEventManager)) {
        		return;
        	}
        	
            SuspendWork sw = new SuspendWork(sessionName, hsrp);
            this.pingProcessor.addWork(sw);
        }
    }
    
    /**
     * Only resolves the session name, so that unknown short names are logged.
     */
    private void handlePurgeEvent(NewZOSHyperswapResponsePacket hsrp) {
        String sessionName = this.manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());

        if(sessionName == null) {
        	Logger.error(this, "handlePurgeEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
        	return;        	
        }

        
        if(hsrp.getReturnCode() == 0) {
            //nothing to do for a purge event
        }
    }

    /**
     * Enablement work carries only the session name and the flag, not the packet; a newer
     * enablement replaces any queued one, whether it enables or disables.
     */
    private void handleEnablementEvent(NewZOSHyperswapResponsePacket hsrp, boolean enabled) {
    	String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
    	
    	if(sessionName == null) {
    		Logger.error(this, "handleEnableEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
    		return;    		
    	}
    	
    	EnableWork ew = new EnableWork(sessionName, enabled);
    	this.pingProcessor.addWork(ew);
    }

    /**
     * Response 23 starts a load on its own InvokeLoadHelper thread, so the synchronous
     * configuration send does not hold up the helper. HSIB is marked enabled even when the session
     * name cannot be resolved.
     */
    private void invokeLoad(NewZOSHyperswapResponsePacket hsrp) {
        String sessionName = this.manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        this.manager.setHSIBEnabled(true);
        
        if(sessionName != null) {
            InvokeLoadHelper helper = new InvokeLoadHelper(sessionName);
            helper.start();
        } else {
            Logger.error(this, "invokeLoad", "Session with short name = \"" + hsrp.getSessionShortName() + "\" was not found");
        }
    }
    
    /**
     * Only clears the flags: each loop finishes its current pass, the ping processor can stay in
     * its timed wait for up to ten seconds, and no thread is joined.
     */
    public void stopThread() {
        Logger.info(this, "stopThread", "entry");
        this.isRunning = false;
        this.pingProcessor.isRunning = false;
        Logger.info(this, "stopThread", "exit");
    }
    
    /**
     * Calls stopThread when the garbage collector finalizes this object.
     */
    public void finalize() {
        stopThread();
    }
    
    /**
     * Consumer for parsed packets. Each pass takes the oldest queued packet or, when the queue is
     * empty and no load, swap or purge is running, the deferred packet. It processes that packet
     * and then sleeps one second, so at most one packet is handled per second.
     */
    private class ZOSHyperswapResponseHelper extends Thread {
        public void run() {
            Logger.entry(this, "run()", "ZOSHyperswapResponseHelper has started");
            // Reads the outer class's running flag, so stopThread also ends this loop.
            while(isRunning) {
                try {
                    NewZOSHyperswapResponsePacket hsrp = null;
                    
                    synchronized(hsrpQueue) {
                        if(!hsrpQueue.isEmpty()) {
                            hsrp = (NewZOSHyperswapResponsePacket)hsrpQueue.remove(0);
                        }
                    }
                    
                    //null hsrp means queue is empty
                    if(hsrp == null) {
                        if(!handler.isLoading() && !handler.isSwapping() && !handler.isPurging()) {
                            synchronized(hsrpQueueWaiting) {
                                if(!hsrpQueueWaiting.isEmpty()) {
                                    Logger.info(this, "run()", "processing an element from the waiting queue");
                                    hsrp = (NewZOSHyperswapResponsePacket)hsrpQueueWaiting.remove(0);
                                }
                            }
                        }
                    }
                    
                    if(hsrp != null) {
                        processHSRP(hsrp);
                    }
                    
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    
                } catch(Exception e) {
                    Logger.exception(this, "run", e);
                }
            }
            Logger.exit(this, "run()", "ZOSHyperswapResponseHelper has been shutdown");
        }
    }    
    
    /**
     * Runs a synchronous session configuration load with the handler's default timeout; a result
     * of -100 makes the manager purge that session's configuration.
     */
    private class InvokeLoadHelper extends Thread {
        private String sessionName;
        
        private InvokeLoadHelper(String sessionName) {
            super();
            this.sessionName = sessionName;
        }
        
        public void run() {
            int rc = handler.sendSessionConfigurationSync(sessionName,handler.getDefaultTimeout(),false,false);
            
            if(rc == -100){
                manager.sendPurgeConfiguration(sessionName);
            }
        }
    }
    
    /**
     * Worker that delivers ping, enablement and suspend work to the manager one item at a time,
     * away from the helper thread. Its queue holds at most one item of each work type, because
     * addWork removes any item of the same type before appending.
     */
    private class PingProcessor extends Thread {
    	private boolean isRunning = true;
    	private List queue = Collections.synchronizedList(new LinkedList());
    	
    	/**
    	 * Types are compared ignoring case, and notifyAll then wakes run() from its timed wait.
    	 * Example: PING queued, then ENABLE, then PING leaves the queue as ENABLE, PING.
    	 */
    	protected void addWork(Work w) {
    		synchronized(this.queue) {
    			Iterator it = this.queue.iterator();
    			
    			while(it.hasNext()) {
    				Work queued = (Work) it.next();
    				
    				if(w.getType().equalsIgnoreCase(queued.getType())) {
    					it.remove();
    				}
    			}
    			
    			this.queue.add(w);
    		}
    		
    		synchronized(this) {
    			this.notifyAll();
    		}   		
    	}
    	
    	public void run() {
    		while(this.isRunning) {
    			try { 
    				Object obj = null;
    				
    				// Takes one item at a time, locking only for the removal, so addWork can
    				// append while an item is being delivered; the second emptiness check inside
    				// the lock covers a queue emptied between the test and the removal.
    				while(!this.queue.isEmpty()) {
    					synchronized(this.queue) {
    						if(!this.queue.isEmpty()) {
    							obj = this.queue.remove(0);
    						}
    					}
    					
    					if(obj != null && obj instanceof PingWork) {
    						PingWork pw = (PingWork) obj;
    						manager.processPingEvent(pw.getSessionName(), pw.getHsrp());
    					} else if (obj != null && obj instanceof EnableWork) {
						EnableWork ew = (EnableWork) obj;
						manager.processEnablementEvent(ew.getSessionName(), ew.getEnabled());
					} else if (obj != null && obj instanceof SuspendWork) {
						SuspendWork sw = (SuspendWork) obj;
						((IZOSEventManager)manager).processSuspendEvent(sw.getSessionName(), sw.getHsrp());
					}

    					// Cleared so a pass that removes nothing cannot deliver the previous item
    					// again.
    					obj = null;
    				}
    				
    				// Waits up to ten seconds or until addWork notifies; isRunning is checked
    				// under the lock so that a stopped processor does not start waiting.
    				synchronized(this) {
    					if(this.isRunning) {
    						try {
    							this.wait(10000);
    						} catch (InterruptedException e) { }
    					}
    				}
    			} catch (Exception e) {
    				Logger.exception(this, "run", e);
    			}
    		}
    	}
    	
    	
    } 
   
    /**
     * Base for queued work; the type string is the key addWork uses to keep only the newest item
     * of each kind.
     */
    private abstract class Work {
    	protected String type;
    	
    	protected Work(String type) {
    		super();
    		this.type = type;
    	}
    	
    	protected String getType() {
    		return this.type;
    	}    	
    }
    
    /**
     *
     * Work to process a ping response packet
     */
    private class PingWork extends Work {
    	private String sessionName;
    	private NewZOSHyperswapResponsePacket hsrp;
    	
    	protected NewZOSHyperswapResponsePacket getHsrp() {
			return hsrp;
		}

		protected String getSessionName() {
			return sessionName;
		}

		private PingWork(String sessionName, NewZOSHyperswapResponsePacket hsrp) {
    		// Type PING: a newer ping replaces a queued ping, whatever its session.
    		super("PING");
    		this.sessionName = sessionName;
    		this.hsrp = hsrp;
    	}
    }
    
    /**
     * 
     * Work to process an enablement packet
     */
    private class EnableWork extends Work {
    	private String sessionName;
    	private boolean enabled;
    	
    	protected String getSessionName() {
			return sessionName;
		}

		protected boolean getEnabled() {
			return enabled;
		}

		private EnableWork(String sessionName, boolean enabled) {
    		// Type ENABLE: a newer enablement replaces a queued one, whatever its session or flag.
    		super("ENABLE");
    		this.sessionName = sessionName;
    		this.enabled = enabled;
    	}
    }
    
    /**
     * 
     * Work to process a suspend packet
     */
    private class SuspendWork extends Work {
    	private String sessionName;
    	private boolean enabled;
    	private NewZOSHyperswapResponsePacket hsrp;
    	
    	protected String getSessionName() {
			return sessionName;
		}
    	
    	protected NewZOSHyperswapResponsePacket getHsrp() {
			return hsrp;
		}

		private SuspendWork(String sessionName, NewZOSHyperswapResponsePacket hsrp) {
    		// Type SUSPEND: a newer suspend replaces a queued one, whatever its session.
    		super("SUSPEND");
    		this.sessionName = sessionName;
    		this.hsrp = hsrp;
    	}    	
    }    	
}
