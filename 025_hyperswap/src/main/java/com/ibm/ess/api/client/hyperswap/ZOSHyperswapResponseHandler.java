/*
 * Polls z/OS through the CCW pipe for hyperswap response blocks, checks each block's 20-byte
 * header and queues its payload as a response packet. The handler thread loops in run(). Each pass
 * sends the results command, then either queues a packet, logs an error, grows its buffer, or
 * disables HSIB through the manager and stops. A helper thread, started by the constructor, takes
 * packets off the shared queue in FIFO order, about one per second, and passes them to
 * processHSRP. That method filters packets against the handler's load, swap or purge in progress,
 * lets the handler complete a pending command, and otherwise dispatches by response code. Both
 * loops read the isRunning flag, so stopThread ends each one at its next check.
 */
package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

/**
 * Purpose:  This class is responsible for collecting the 
 * hyperswap responses from zOS.  This class runs in
 * its own thread and queues the responses for a helper thread
 * that processes them.  
 * 
 *
 */
class ZOSHyperswapResponseHandler extends Thread implements HSIBConstants {
    
    /**
     * Command number passed to sendzOSCommand to ask for the next hyperswap response block.
     */
    private static final int ZOS_GET_HSIB_RESULTS = 199;
    /**
     * Not final, and static, so a size grown after a 945 return code is kept by every later pass
     * of the loop and by any other instance.
     */
    private static int HSRP_MAX_BUFFER_SIZE = 1 * 1024;
    /**
     * Fixed header: a 4-byte return code, a 4-byte eye catcher, a 4-byte payload length and 8
     * skipped bytes, so the payload starts at offset 20.
     */
    private static final int HSRB_HEADER_SIZE = 20;
    
    /**
     * Static, so ping events from all instances are processed one at a time.
     */
    private static final Object lock = new Object();
    
    private ZOSCCWPipeWrapper zosCCWPipeWrapper;
    /**
     * Read by both the handler loop and the helper loop; clearing it ends both.
     */
    private boolean isRunning;
    private ZOSHyperswapHandler handler;
    private IZOSHyperswapManager manager;
    /**
     * FIFO queue of parsed packets, filled by run() and drained by the helper; every access is
     * synchronized on the list itself.
     */
    private List hsrpQueue;
    private ZOSHyperswapResponseHelper helper;
    
    /**
    * Constructor, instantiates the hsrp queue as a linked list and starts the
    * helper thread that processes the queued responses.
    * 
    * @param handler       ZOSHyperswapHandler object which will receive the responses from
    *                      zOS.
    * @param manager       manager notified of the hyperswap events.
    */
    public ZOSHyperswapResponseHandler(ZOSHyperswapHandler handler, IZOSHyperswapManager manager) {
        this.handler = handler;
        this.manager = manager;
        this.zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
        this.isRunning = true;
        this.hsrpQueue = new LinkedList();
        this.helper = new ZOSHyperswapResponseHelper();
        // The helper starts polling the queue right away, while the caller still has to call
        // start() on this object to begin reading responses.
        this.helper.start();
    }
    
    /**
    * This is the run method invoked after the thread is started, which invokes
    * the pipe call to load a byte array for hyperswap responses.  The invoke
    * call will continue until the thread is stopped or a fatal error occurs.  
    *
    * Each returned response (hyperswap response packet - HSRP) is added to a
    * queue where it sits until it is processed by the helper thread.
    */
    public void run() {
        
        Logger.entry(this, "run()", "ZOSHyperswapResponseHandler has been started");
        int countIncreased = 0;
        int byteBufferLength = 0;  
        
        int modName = 0;
        int rtrnCode = 0;
        
        //sleep for 1 second at the start to give the server time to come up
        try{
	    // Delays the first pipe call by one second; an interrupt only shortens the wait.
	    sleep(1 * 1000);
	}catch(InterruptedException ie){}
        
        while(isRunning) {
            
            Logger.info(this, "run()", "is running");
            
            // A fresh buffer each pass, sized from the current HSRP_MAX_BUFFER_SIZE, so a size
            // raised after a 945 applies on the next call.
            byte[] outputBuffer = new byte[HSRP_MAX_BUFFER_SIZE];
            
            try{
                
                // If the native z/OS support is unavailable, HSIB is turned off and the loop ends
                // without ever calling the pipe.
                if (!ZOSCCWPipeWrapper.isUseZOSGlobally()){
                    Logger.error(this, "run()", "Unsatisfied Link Error occurred");
                    manager.setHSIBEnabled(false);
                    break;                                
                }
                else{
                    rtrnCode = zosCCWPipeWrapper.sendzOSCommand(ZOS_GET_HSIB_RESULTS, outputBuffer.length, outputBuffer);
                    // On 999 nothing in the buffer is parsed and the command is sent again at
                    // once, with no delay.
                    if (rtrnCode==999){
                        Logger.error(this,"run()","Abend occurred on PLX side");
                        continue;
                    }
                }

                // Reset each pass so values from an earlier block are never reused.
                modName = 0;
                byteBufferLength = 0;
                
                //check buffer is containing a valid length
                if (outputBuffer.length < HSRB_HEADER_SIZE){
                    Logger.error(this, "run()", "HSRB is too short");
                    continue;
                }
                
                int arrayPosition = 0;
                
                //get the return code stored in the buffer 
                byte[] rctBytes = new byte[4];
                // Bytes 0 to 3 carry the return code again inside the block; the assert compares
                // it with the pipe's result only when assertions are enabled.
                System.arraycopy(outputBuffer, 0, rctBytes, 0, rctBytes.length);
                modName = ByteArrayConverter.buildIntegerFromByteArray(rctBytes);
                arrayPosition+=rctBytes.length;
                
                //make sure it matches the return code of the pipe call
                assert(modName==rtrnCode);
            
                //4 Bytes - get and check the HSRB eye catcher
                byte[] eoBytes = new byte[4];
                System.arraycopy(outputBuffer, arrayPosition, eoBytes, 0, eoBytes.length);
                // The eye catcher is decoded with the Cp1047 charset; an unknown charset raises
                // UnsupportedEncodingException, which disables HSIB and ends the loop.
                String outputEye = new String(eoBytes, "Cp1047");
                
                if (!outputEye.equals("HSRB")){
                    Logger.error(this, "run()", "Invalid HSRB format: " + outputEye);
                    continue;
                }
            
                arrayPosition+=eoBytes.length;
                
                //get the length of the byte buffer
                byte[] obBytes = new byte[4];
                //array position will now be at the 8th value in the hsrb
                System.arraycopy(outputBuffer, arrayPosition, obBytes, 0, obBytes.length);
                // If this length is negative, creating the payload array throws, and the general
                // catch logs it, traces the buffer and carries on.
                byteBufferLength = ByteArrayConverter.buildIntegerFromByteArray(obBytes);
                arrayPosition+=obBytes.length;
                
                //skip the next 8 bytes in the array
                arrayPosition+=8;
                    
                //get the byte buffer
                byte[] buf = new byte[Math.min(byteBufferLength, outputBuffer.length - arrayPosition)];
                // The payload is cut to whatever fits after the header: with a 1024-byte buffer
                // and a declared length of 3000, only 1004 bytes are copied.
                System.arraycopy(outputBuffer, arrayPosition, buf, 0, buf.length);
                
                // Only return code 0 queues a packet. The error codes handled below either log and
                // keep polling, or disable HSIB and stop.
                if (rtrnCode == 0){
                    NewZOSHyperswapResponsePacket hsrp = new NewZOSHyperswapResponsePacket(buf);
                    synchronized(hsrpQueue){
                        hsrpQueue.add(hsrp);
                    }
                } else if (rtrnCode==906){ 
                    Logger.error(this, "run()", "Error occurred:" + rtrnCode);
                    manager.setHSIBEnabled(false);                                                            
                    break;
                } else if (rtrnCode==940){
                    Logger.error(this, "run()", "Error occurred:" + rtrnCode + ", Hyperswap load config failed");
                } else if (rtrnCode==941){
                    Logger.error(this, "run()", "Error occurred:" + rtrnCode + ", Hyperswap swap failed");
                } else if (rtrnCode==942){
                    Logger.error(this, "run()", "Error occurred:" + rtrnCode + ", Hyperswap purge failed");
                } else if (rtrnCode==943){
                    Logger.error(this, "run()", "Error occurred:" + rtrnCode + ", Hyperswap terminate failed");
                } else if (rtrnCode==944){
                    Logger.error(this, "run()", "Error occurred:" + rtrnCode + ", Hyperswap start failed");            
                } else if (rtrnCode==945){
                    countIncreased++;
                    // Sizes the next buffer to the header, plus the payload length the block
                    // reported, plus 100 bytes of margin; for a length of 2000 the new size is
                    // 2120.
                    HSRP_MAX_BUFFER_SIZE = (20 + byteBufferLength + 100);
                    // The counter resets only here, so every sixth 945 doubles the size, for
                    // example from 2120 to 4240.
                    if (countIncreased>5){
                        HSRP_MAX_BUFFER_SIZE*=2;
                        countIncreased=0;
                    }
                    Logger.info(this, "run()", "Warning occurred:" + rtrnCode + ", Buffer too small - increasing default size to " + HSRP_MAX_BUFFER_SIZE);
                } else if (rtrnCode==946){
                    Logger.error(this, "run()", "Error occurred:" + rtrnCode + ", No HSRB but posted");
                } else if (rtrnCode<=1000 && rtrnCode>=900){
                    // Any other code from 900 to 1000 that is not handled above disables HSIB and
                    // ends the loop; codes outside that range are ignored.
                    Logger.error(this, "run()", "Error occurred:" + rtrnCode);
                    manager.setHSIBEnabled(false);
                    break;
                }                                                                                                                         
            } catch(UnsupportedEncodingException e){
                Logger.exception(this, "run()", e);
                manager.setHSIBEnabled(false);
                break;
            } catch(IllegalArgumentException iae){
                // Parsing failures dump the raw buffer in hex and move on to the next pipe call.
                Logger.exception(this, "run()", iae);
                ZOSInitRoutine.traceHexArray(this, outputBuffer.length, outputBuffer);
                continue;
            } catch(Exception e){
                Logger.exception(this, "run()", e);
                ZOSInitRoutine.traceHexArray(this, outputBuffer.length, outputBuffer);
                continue;
            }
            
        }
        
        Logger.exit(this, "run()", "ZOSHyperswapResponseHandler has been shutdown");
    }
            
    /**
     * Runs on the helper thread, one packet at a time, in queue order.
     */
    protected void processHSRP(NewZOSHyperswapResponsePacket hsrp) {
        Logger.info(this, "processHSRP", hsrp.toString());
        
        // While a load, swap or purge is in progress, only packets with the matching response code
        // (1, 3 or 4) get past this point; all others are dropped.
        if (handler.isLoading() && hsrp.getResponseCode()!=1){
            Logger.info(this, "processHSRP", "Ignoring hsrp since we are in the process of a load");
            return;
        } else if (handler.isSwapping() && hsrp.getResponseCode()!=3){
            Logger.info(this, "processHSRP", "Ignoring hsrp since we are in the process of a swap");
            return;
        } else if (handler.isPurging() && hsrp.getResponseCode()!=4){
            Logger.info(this, "processHSRP", "Ignoring hsrp since we are in the process of a purge");
            return;
        }
        
        //if plx RC is good then let the manager determine the HSIB enablement
        if (hsrp.getPlxRC()==0 && hsrp.getResponseCode()!=34 && hsrp.getResponseCode()!=22){
            // HSIB enablement is reevaluated when the PLX return code is 0 and the response code
            // is neither 34 nor 22. The handler then gets the first claim on the packet: if
            // completeCommand returns true, no event handling follows.
            manager.determineHSIBEnablement(hsrp);
        }
        
        //if this returns true - we are done here.
        if (handler.completeCommand(hsrp)){
            return;
        }
        
        // Response codes not listed here are neither handled nor logged beyond the entry log line.
        switch(hsrp.getResponseCode()){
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
            case 33:
                Logger.info(this, "processHSRP","Response Code Ping");
                handlePingResponse(hsrp);                                                
                break;
        }
    }
    
    /**
     * Marks HSIB enabled as soon as any ping arrives, even if the session lookup then fails.
     */
    private void handlePingResponse(NewZOSHyperswapResponsePacket hsrp){
        Logger.info(this, "handlePingResponse", "Response Code Ping");
        manager.setHSIBEnabled(true);
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName==null){
            Logger.error(this, "handlePingResponse", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
            return;
        } 
        // Processing runs on its own thread so that a slow manager call does not hold up the
        // helper's queue.
        PingProcessor p = new PingProcessor(sessionName, hsrp);
        p.start();
    }
    
    /**
     * A short-lived thread for one ping event; the static lock makes these threads run their
     * manager calls one after another.
     */
    private class PingProcessor extends Thread{
        
        private String sessionName;
        private NewZOSHyperswapResponsePacket hsrp;
        
        private PingProcessor(String sessionName, NewZOSHyperswapResponsePacket hsrp){
            this.sessionName = sessionName;
            this.hsrp = hsrp;
        }       
        
        public void run(){                                                                            
            synchronized(lock){
                manager.processPingEvent(sessionName, hsrp);
            }
        }
    } 
    
    /**
     * handles the event for a session's load status
     */
    private void handleLoadStatusEvent(NewZOSHyperswapResponsePacket hsrp){        
        // Only resolves the session name and logs when it cannot be found; no manager call
        // follows.
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName==null){
            Logger.error(this, "handleLoadStatusEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");              
            return;
        }
    }
    
    /**
     * handles the event for a session's swap status
     */
    private void handleSwapEvent(NewZOSHyperswapResponsePacket hsrp){             
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName==null){
            Logger.error(this, "handleSwapEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");            
            return;
        }
        
        // The manager hears about a swap only when the packet's return code is 0.
        if (hsrp.getReturnCode()==0){
            manager.processSwapEvent(sessionName);
        }
    }
    
    /**
     * handles the event for a session's purge status
     */
    private void handlePurgeEvent(NewZOSHyperswapResponsePacket hsrp){            
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName==null){
            Logger.error(this, "handlePurgeEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
            return;
        }
        
        // Neither outcome takes any action once the session name is resolved.
        if (hsrp.getReturnCode()==0){
        } else {
        }
    }            
    
    /**
     * The caller passes false for response code 20 and true for 21.
     */
    private void handleEnablementEvent(NewZOSHyperswapResponsePacket hsrp, boolean isEnabled){
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName==null){
            Logger.error(this, "handleEnableEvent", "Session " + hsrp.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
            return;
        }
        
        manager.processEnablementEvent(sessionName, isEnabled);        
    }
    
    
    /**
     * Reached for response code 23: it pushes the session configuration to the handler, waiting up
     * to the handler's default timeout.
     */
    private void invokeLoad(NewZOSHyperswapResponsePacket hsrp){
        
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName==null){
            Logger.error(this, "invokeLoad", "Session with short name = " + "\"" + hsrp.getSessionShortName() + "\"" + " was not found");            
            return;
        }
        int rc = handler.sendSessionConfigurationSync(sessionName, handler.getDefaultTimeout());
        // A result of -100 makes the manager send a purge configuration for the same session.
        if (rc==-100){
            manager.sendPurgeConfiguration(sessionName);
        }               
    }
    
    
    /**
    * Tells this thread and its helper thread to stop running.
    */
    public void stopThread(){
        // The flag is checked only at the top of each loop, so the handler finishes its current
        // pipe call and the helper its current sleep before either exits.
        isRunning=false;
    }
    
    
    /**
     * Stops both loops if the object is garbage-collected while still running.
     */
    public void finalize(){
        stopThread();
    }
	
	/**
	 * Consumer side of the queue: the handler thread only adds packets, and this thread only
	 * removes and processes them.
	 */
	private class ZOSHyperswapResponseHelper extends Thread{
	    public void run(){
	        Logger.entry(this, "run()", "ZOSHyperswapResponseHelper has started");
	        
	        while(isRunning){
                try{                    
                    NewZOSHyperswapResponsePacket hsrp = null;
                    
                    // The lock is held only to take the head packet, so processHSRP runs without
                    // blocking the producer.
                    synchronized(hsrpQueue){
                        if (!hsrpQueue.isEmpty()){
                            hsrp = (NewZOSHyperswapResponsePacket)hsrpQueue.remove(0);
                        }
                    }
                    
                    if (hsrp!=null){
                        //process the received hsrp
                        processHSRP(hsrp);
                    }
                    
                    try{
                        // Sleeps a full second after each pass, whether or not a packet was found,
                        // so at most one packet is handled per second.
                        sleep(1 * 1000);
                    }catch(InterruptedException ie){}
                    
                } catch(Exception e){
                    // Any exception from processing is logged, and the loop keeps going with the
                    // next packet.
                    Logger.exception(this, "run", e);
                }
            }
            Logger.exit(this, "run()", "ZOSHyperswapResponseHelper has been shutdown");                
        }
	}

}
