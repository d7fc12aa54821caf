package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Class to handle all HyperSwap commands and responses to those commands
 */
public class ZOSHyperswapHandler implements HSIBConstants {
    
    /** The SDM load test header length */
    private static final int SDM_LOAD_TEST_HEADER_SIZE = 16;
    /** The start of session request token */
    private static final int SESSION_REQUEST_TOKEN_START = 64;
    /** The ssid count index */
    private static final int SSID_COUNT_INDEX = 36;
    /** The ssid array header size */
    private static final int SSID_ARRAY_HEADER_SIZE = 92;
    /** The ssid array element size */
    private static final int SSID_ARRAY_ELEMENT_SIZE = 84;
    /** The header size for a swap array element */
    private static final int SWAP_ARRAY_HEADER_SIZE = 48;
    /** The swap array element size */
    private static final int SWAP_ARRAY_ELEMENT_SIZE = 92;
    /** The count index for the swap array */
    private static final int SWAP_ARRAY_COUNT_INDEX = 36;
    /** The source ned index */
    private static final int SOURCE_NED_INDEX = 24;
    /** The target ned index */
    private static final int TARGET_NED_INDEX = 56;
    /** The return code index */
    private static final int NED_RETURN_CODE_INDEX = 16;
    /** The reason code index */
    private static final int NED_REASON_CODE_INDEX = 20;
    /** The dfsmsned byte length */
    private static final int DFSMSNED_BYTES_INDEX = 8;
    /** The dfsmsned value */
    private static final String DFSMSNED_VALUE = "dfsmsned";
    /** The IOS boxed reason code */
    private static final int IOS_BOXED_RC_RSN = 0x0004_0008;
    
    /** The singleton object */
    private static ZOSHyperswapHandler instance;
    /** The hyperswap manager */
    private IZOSHyperswapManager hyperswapManager;
    /** The ZOSCCWPipeWrapper object */
    private ZOSCCWPipeWrapper zosCCWPipeWrapper;
    /** The Hyperswap Response Handler class */
    private ZOSHyperswapResponseHandler responseHandler;
    /** The commands to be synchronized */
    private Map syncCommands = new Hashtable();
    /** The default wait time */
    private long defaultTimeout = 900_000;   //15 minutes
    /** The maximum time to wait on an HSIB command */
    private static final long MAX_TIMEOUT = 1_800_000; // 30 mins
    /** Is the HSIB processing an HSIB load */
    private boolean isLoading = false; 
    /** Is the HSIB handling a swap */
    private boolean isSwapping = false;
    /** Is the HSIB purging a session */
    private boolean isPurging = false;
    /** Any pairs which timed out during HSIB config */
    private static List timedOutPairs = null;
        
    /**
     * Private constructor.  Used by the getInstance
     * 
     * @param hyperswapManager The hyperswap manager class 
     */
    private ZOSHyperswapHandler(IZOSHyperswapManager hyperswapManager) {
        this.hyperswapManager = hyperswapManager;
        zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
        responseHandler = new ZOSHyperswapResponseHandler(this, hyperswapManager);
        responseHandler.start();
    }
    
    /**
     * Sends a load command to the HyperSwap interface
     * 
     * @param sessionName The session name
     * @return The return code
     */
    public int sendSessionConfiguration(String sessionName) {
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Build the session configuration
        ZOSHyperswapSessionConfiguration sessionConfiguration =  hyperswapManager.getSessionConfiguration(sessionName, policyBits, false);
        // -100 signals that no configuration or buffer could be built, so nothing was sent.
        if (sessionConfiguration == null) {
            return -100;
        }
        //Get the buffer
        byte[] outputBuffer = sessionConfiguration.getOutputBuffer();
        if (outputBuffer == null) {
            return -100;
        }
        //Send the command to the interface
        int returnCode = sendHISBCommand(100, outputBuffer.length, outputBuffer);
        //Set some fields so can process errors                                               
        sessionConfiguration.setOutputBuffer(outputBuffer);
        sessionConfiguration.setReturnCode(returnCode); 
        if (returnCode != 0) {
            try {
                hyperswapManager.processLoadError(sessionConfiguration);
            } catch (UnsupportedEncodingException e) {
                Logger.exception(this, "sendSessionConfiguration", e);
            } catch (IllegalArgumentException e) {
                Logger.exception(this, "sendSessionConfiguration", e);
            }
        }                                          
        return returnCode;
        
    }
    
    /**
     * Sends the load command to the interface and waits for a response
     * 
     * @param sessionName The session name
     * @param timeout Time to wait for response (milliseconds)
     * @param reuseSession Should a new session handle be sent?
     * @return The return code
     * 
     */
    public int sendSessionConfigurationSync(String sessionName, long timeout, boolean reuseSession) {
        return sendSessionConfigurationSync(sessionName, timeout, reuseSession, false);
    }
    
    /**
     * Sends the load command to the interface and waits for a response
     * 
     * @param sessionName The session name
     * @param timeout Time to wait for response (milliseconds)
     * @param reuseSession Should a new session handle be sent?
     * @param callerHasLock Does the caller have the lock?
     * @return The return code
     * 
     */
    public int sendSessionConfigurationSync(String sessionName, long timeout, boolean reuseSession, boolean callerHasLock) {
        // isLoading is set before the buffer is built and must be cleared on every exit path,
        // including the early -100 returns and the timeout return below.
        isLoading = true;
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Build the session configuration
        ZOSHyperswapSessionConfiguration sessionConfiguration =  hyperswapManager.getSessionConfiguration(sessionName, policyBits, reuseSession);
        if (sessionConfiguration == null) {
            isLoading = false;
            return -100;
        }
        //Get the buffer
        byte[] outputBuffer = sessionConfiguration.getOutputBuffer();
        if (outputBuffer == null) {
            isLoading = false;
            return -100;
        }
        //Send the command to the interface
        HSIBCommandResult result = sendHISBCommandSync(100, outputBuffer.length, outputBuffer, timeout, callerHasLock);
        //Remove everything still waiting on the response queue
        synchronized (responseHandler.hsrpQueueWaiting) {
            responseHandler.hsrpQueueWaiting.clear();
        }         
        int returnCode = result.getReturnCode();
        
        //Set some fields so can process errors 
        sessionConfiguration.setOutputBuffer(outputBuffer);
        sessionConfiguration.setReturnCode(returnCode);        
        Logger.info(this, "sendSessionConfigurationSync","returnCode = " + returnCode);
        if (result.getResults() != null) {
            Logger.info(this, "sendSessionConfigurationSync","results.getResults().getReturnCode() = " + result.getResults().getReturnCode());
        }
        //Only accept return code 0, or 4 with reason code 0 or 4
        if (returnCode == 0 && result.getResults() != null &&
           (result.getResults().getReturnCode() == 0 || (result.getResults().getReturnCode() == 4 && result.getResults().getReasonCode() == 0) ||
           (result.getResults().getReturnCode() == 4 && result.getResults().getReasonCode() == 4) )) {
            //Enable the session
            Logger.info(this, "sendSessionConfigurationSync","calling configSucessfulEvent");
            hyperswapManager.configSucessfulEvent(sessionName, sessionConfiguration.getPairs());
            Logger.info(this, "sendSessionConfigurationSync","done calling configSucessfulEvent");
        } else if (returnCode != 0){
            try {
                // On timeout the pairs are kept in timedOutPairs so that a response arriving late
                // can still be related to them through getTimedOutPairs; processLoadError is
                // skipped.
                if (returnCode == -10) { //Timed out - it is possible that the HSIB completed too late
                    isLoading = false;
                    synchronized (ZOSHyperswapHandler.class) {
                        timedOutPairs = sessionConfiguration.getPairs();
                    }
                    return returnCode;
                }
                hyperswapManager.processLoadError(sessionConfiguration);              
            } catch (UnsupportedEncodingException e) {
                Logger.exception(this, "sendSessionConfigurationSync", e);
            } catch (IllegalArgumentException e) {
                Logger.exception(this, "sendSessionConfigurationSync", e);
            }   
        } else {
            Logger.info(this, "sendSessionConfigurationSync", "else case");
        }
        isLoading = false;
        return returnCode;
    }
    
    /**
     * Sends the load command to the interface and waits for a response
     * 
     * @param sessionName The session name
     * @param timeout The time to wait for a response (milliseconds)
     * @return The return code
     * 
     */
    public int sendSessionConfigurationSync(String sessionName, long timeout) {
        return sendSessionConfigurationSync(sessionName, timeout, false, false);
    }
    
    /**
     * Enable the hyperswap volumes
     * 
     * @param sessionName The session name
     * @return The return code
     */
    public int sendEnableHSIB(String sessionName) {
        //Get the policy data bytes
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getEnableHyperswapBuffer(sessionName, policyBits);
        //Send the command to the interface
        return sendHISBCommand(140, outputBuffer.length, outputBuffer);
    }
    
    public HSIBCommandResult sendEnableHSIBSync(String sessionName, long timeout) {
        return sendEnableHSIBSync(sessionName,timeout, false);
    }
    
    /**
     * Enable the hyperswap volumes, and wait for completion
     * 
     * @param sessionName The session name
     * @param timeout The duration of wait in milliseconds
     * @param callerHasLock has the caller acquired the lock?
     * @return The return code
     * 
     */
    public HSIBCommandResult sendEnableHSIBSync(String sessionName, long timeout, boolean callerHasLock) {
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getEnableHyperswapBuffer(sessionName, policyBits);
        //Send the command to the interface
        return sendHISBCommandSync(140, outputBuffer.length, outputBuffer, timeout, callerHasLock);
    }  
    
    /**
     * Disable the hyperswap volumes
     * 
     * @param sessionName The session name
     * @return The return code
     */
    public int sendDisableHSIB(String sessionName) {
        //Get the policy data bytes
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getDisableHyperswapBuffer(sessionName, policyBits);
        //Send the command to the interface
        return sendHISBCommand(130, outputBuffer.length, outputBuffer);
    }
    
    public HSIBCommandResult sendDisableHSIBSync(String sessionName, long timeout) {
        return  sendDisableHSIBSync(sessionName, timeout, false);
    }
    
    /**
     * Disable the hyperswap volumes, and wait for completion
     * 
     * @param sessionName The session name
     * @param timeout The duration of wait in milliseconds
     * @param callerHasLock has the caller acquired the lock?
     * @return The return code
     * 
     */
    public HSIBCommandResult sendDisableHSIBSync(String sessionName, long timeout, boolean callerHasLock) {
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getDisableHyperswapBuffer(sessionName, policyBits);
        //Send the command to the interface
        return sendHISBCommandSync(130, outputBuffer.length, outputBuffer, timeout, callerHasLock);
    }
    
    /**
     * Perform a Hyperswap on a single session
     * 
     * @param sessionName The session name
     * @return The return code
     */
    public int sendPerformSwap(String sessionName) {
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getPerformSwapBuffer(sessionName, policyBits);
        //Send the command to the interface
        return sendHISBCommand(110, outputBuffer.length, outputBuffer);
    }
    
    public HSIBCommandResult sendPerformSwapSync(String sessionName, long timeout) {
        return sendPerformSwapSync(sessionName, timeout, false);
    }
    
    /**
     * Perform a HyperSwap on a single session, and wait for completion
     * 
     * @param sessionName The session name
     * @param timeout The duration of wait in milliseconds
     * @param callerHasLock has the caller acquired the lock?
     * @return The return code
     * 
     */
    public HSIBCommandResult sendPerformSwapSync(String sessionName, long timeout, boolean callerHasLock) {
        // The flag is cleared only after the synchronous send returns; an exception thrown on the
        // way leaves it set.
        isSwapping = true;
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getPerformSwapBuffer(sessionName, policyBits);
        //Send the command to the interface
        HSIBCommandResult result = sendHISBCommandSync(110, outputBuffer.length, outputBuffer, timeout, callerHasLock);
        isSwapping = false;
        return result;
    }
    
    /**
     * Purges the configuration of a single Hyperswap session
     * 
     * @param sessionName The session name
     * @return the return code
     */
    public int sendPurgeConfiguration(String sessionName) {
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getPurgeConfigurationBuffer(sessionName, policyBits);
        //Send the command to the interface
        return sendHISBCommand(120, outputBuffer.length, outputBuffer);
    }
    
    /**
     * Purges a session configuration
     * 
     * @param sessionName The session name
     * @param timeout The duration of wait in milliseconds
     * @return the return code
     * 
     */
    public HSIBCommandResult sendPurgeConfigurationSync(String sessionName, long timeout) {
        // As with the swap flag, an exception before the send returns leaves isPurging set.
        isPurging = true;
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);        
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getPurgeConfigurationBuffer(sessionName, policyBits);
        //Send the command to the interface
        HSIBCommandResult result = sendHISBCommandSync(120, outputBuffer.length, outputBuffer, timeout);
        isPurging = false;
        return result;
    }
    
    /**
     * Sends an un-synchronized command to the interface
     * 
     * @param functionCode The command code
     * @param bufferLength The length of the buffer
     * @param buffer a byte array 
     * @return the return code
     * 
     */
    private int sendHISBCommand(int functionCode, int bufferLength, byte[] buffer) {
        int returnCode = zosCCWPipeWrapper.sendzOSCommand(functionCode, bufferLength, buffer);
        Logger.info(this, "sendHSIBCommand", "return code = " + returnCode);
        return returnCode;
    }
    
    /**
     * Sends a synchronized command to the interface
     * 
     * @param functionCode The command code
     * @param bufferLength The length of the buffer
     * @param buffer a byte array
     * @param timeout The duration of wait in milliseconds
     * @return the result
     * 
     */
    private HSIBCommandResult sendHISBCommandSync(int functionCode, int bufferLength, byte[] buffer, long timeout) {
        return sendHISBCommandSync(functionCode, bufferLength, buffer, timeout, false);
    }
    
    /**
     * Sends a synchronized command to the interface
     * @param functionCode The command code
     * @param bufferLength The length of the buffer
     * @param buffer a byte array
     * @param timeout The duration of wait in milliseconds
     * @param callerHasLock has the caller acquired the lock?
     * @return the result
     * 
     */

    private HSIBCommandResult sendHISBCommandSync(int functionCode, int bufferLength, byte[] buffer, long timeout, boolean callerHasLock) {
        //As part of the function, we will get and store the SessionRequestToken 
        //from the buffer so we can match 
        long sessionRequestToken = getSessionRequestToken(buffer);
        // The session request token read from the outgoing buffer keys the pending result so
        // completeCommand can match the asynchronous response to this call; buffers shorter than
        // 72 bytes all share the key -1, so concurrent short commands would overwrite each other's
        // entry.
        Long token = new Long(sessionRequestToken);
        HSIBCommandResult result = new HSIBCommandResult(functionCode, bufferLength, buffer);
        // The result must be registered before the helper thread sends the command, otherwise a
        // fast response could arrive before the entry exists and be left unmatched.
        syncCommands.put(token, result);
        
        //We have to make the call in a separate thread so we can pass in a default timeout value
        SendHSIBCommandHelper helper = new SendHSIBCommandHelper(functionCode, bufferLength, buffer);
       
        int returnCode; 
       
        // Holding the helper's monitor before checking isFinished closes the window where the
        // helper notifies between the check and the wait; the helper only notifies inside
        // synchronized(this), so it cannot notify while this thread has not yet waited.
        synchronized(helper) {
            if (!helper.isFinished()) {
                try {
                    // A wake-up without completion, whether from interruption, a spurious wake-up
                    // or the time running out, is treated the same as a timeout by the finished
                    // check below.
                    helper.wait(defaultTimeout);
                } catch (InterruptedException e) {
                    //Do nothing    
                }         
                if (helper.finished) {
                    returnCode = helper.getReturnCode();
                } else {
                    // On timeout the pending entry is removed so a late response no longer matches
                    // this token; -10 is the value callers test for as a timeout.
                    returnCode = -10; //Indicates a timeout
                    syncCommands.remove(token);
                }
            } else {
                returnCode = helper.getReturnCode();
            }
        }
        Logger.info(this, "sendHSIBCommandSync", "functionCode = " + functionCode + ", token = " + sessionRequestToken + ", return code = " + returnCode);
        //Only wait for a response on success, or on a 908 from the load test
        result.setReturnCode(returnCode);
        // Only a zero return code, or 908 from the load test (function 160), means a response
        // packet is still expected; any other code ends the command here without waiting.
        if (returnCode != 0 && (functionCode != 160 || returnCode != 908)) {
            result.setFinished(true);
            return result;
        }
        Logger.info(this, "sendHSIBCommandSync", "callWait");
        // Waits up to the caller's timeout for completeCommand to store the response and notify.
        result.callWait(timeout);
        //If the default timeout occurred, wait longer
        if (timeout == defaultTimeout && result.getReturnCode() == -10 && defaultTimeout < MAX_TIMEOUT) {
             Logger.info(this, "sendHSIBCommandSync", "Timeout occurred");
             defaultTimeout = defaultTimeout * 2;
        }
        NewZOSHyperswapResponsePacket results = result.getResults();
        // Enablement state is re-evaluated only from responses with a zero plex return code and a
        // response code other than 33 or 34.
        if (results != null && results.getPlxRC() == 0 && results.getResponseCode() != 34 && results.getResponseCode() != 33) {
            result.getResults().setCallerHasLock(callerHasLock);
            hyperswapManager.determineHSIBEnablement(result.getResults());
        }
        return result;
    }
    
    /**
     * Gets the session request token
     * 
     * @param buffer a byte array 
     * @return the token
     * 
     */
    private long getSessionRequestToken(byte[] buffer) {
        // The token occupies 8 bytes starting at offset 64, so the buffer needs at least 72 bytes;
        // shorter buffers yield -1.
        if (buffer.length < (SESSION_REQUEST_TOKEN_START + 8)) {
            return -1;
        } else {
            byte[] bytes = new byte[8];
            System.arraycopy(buffer, SESSION_REQUEST_TOKEN_START, bytes, 0, 8);
            return ByteArrayConverter.getLongFromByteArray(bytes);
        }
    }
    
    /**
     * If the given HSRP matches an outstanding command, we store it
     * and set the completed flag.
     * 
     * @param hsrp The HyperSwap response
     * @return The result
     * 
     */
    protected boolean completeCommand(NewZOSHyperswapResponsePacket hsrp) {
        // Called from the response handler thread; the entry is removed before notifying so a
        // response is delivered to at most one waiting command.
        Long token = new Long(hsrp.getRequestToken());
        if (syncCommands.containsKey(token)) {
            HSIBCommandResult result = (HSIBCommandResult) syncCommands.get(token);
            syncCommands.remove(token);
            result.setHSRP(hsrp);
            result.setFinished(true);           
            // setFinished is done before notify so a waiter woken here sees the command as
            // complete.
            synchronized (result) {
                result.notify();
            }            
            Logger.info(this, "completeCommand", "returnValue = true");
            return true;
        }
        Logger.info(this, "completeCommand", "returnValue = false");
        return false;
    }
    
    /**
     * Used only in timeout case
     * 
     * @param hsrp The HyperSwap response
     * @return True if the token is from a timed out call
     */
    
    protected boolean wouldCompleteCommand(NewZOSHyperswapResponsePacket hsrp) {
        Long token = new Long(hsrp.getRequestToken());
        // A zero token never counts as a pending command, even if one were registered under 0.
        if (token.longValue() != 0 && syncCommands.containsKey(token)) {
            Logger.info(this, "wouldCompleteCommand", "returnValue = true");
            return true;
        }      
        Logger.info(this, "wouldCompleteCommand", "returnValue = false");
        return false;
    }
    
    /**
     * Determines if HSIB is enabled
     * 
     * @param timeout The duration of wait in milliseconds
     * @return true if HSIB is enabled
     * 
     */
    public boolean isHSIBEnabled(long timeout) {
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getPingHSIBBuffer();
        //Send the command to the interface
        HSIBCommandResult result = sendHISBCommandSync(150, outputBuffer.length, outputBuffer, timeout);
        if (result != null && result.getResults() != null) {
            return (result.getResults().getReturnCode() == 0);       
        }
        return false;
    }
    
    /**
     * Ping HSIB for a specific session
     * 
     * @param sessionName The session name
     * @param timeout The duration of wait in milliseconds
     * @return The result
     * 
     */
    public HSIBCommandResult pingHSIB(String sessionName, long timeout) {
        //Get the buffer
        byte[] outputBuffer = hyperswapManager.getPingHSIBBuffer(sessionName);
        //Send the command to the interface
        return sendHISBCommandSync(150, outputBuffer.length, outputBuffer, timeout);
    }
    
    /**
     * Determines the current direction of the session's devices by load testing
     * the given direction and, if a reversed load is found, the opposite one.
     * 
     * @param sessionName The session name
     * @param timeout The duration of wait in milliseconds
     * @param direction The direction to test first
     * @return The direction
     * 
     */
    public boolean getHyperswapDirectionSync(String sessionName, long timeout, boolean direction) {
        //Get the policy bits
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        //Get the buffer forward direction(false) or reverse direction(true)
        byte[] outputBuffer = hyperswapManager.getLoadTestBuffer(sessionName, policyBits, direction);
        
        // A copy of the first load test buffer is kept for the SDM load test, because the buffer
        // sent may have been changed by the interface.
        byte[] saveOutputBuffer = new byte[outputBuffer.length];
        System.arraycopy(outputBuffer, 0, saveOutputBuffer, 0 , outputBuffer.length);
        Logger.info(this, "getHyperswapDirectionSync", "original direction = " + direction + ", sessionName = " + sessionName);
        
        //Send the command to the interface
        HSIBCommandResult result = sendHISBCommandSync(160, outputBuffer.length, outputBuffer, timeout);

        NewZOSHyperswapResponsePacket hsrp = result.getResults();
        Logger.info(this, "getHyperswapDirectionSync", "hsrp = " +  hsrp);
        
        if (hsrp == null)
        {
           ZOSInitRoutine.traceHexArray(this, result.getBufferLength(), result.getBuffer());
        }
        
        // Returns false when there is no response, so a missing response goes to the else branch
        // and the SDM test.
        boolean flagReversedLoadFound = scanForReversedLoad(hsrp);       
        
        // A reversed load in the first direction triggers a second load test in the opposite
        // direction to decide which way the devices are set.
        if (hsrp != null && flagReversedLoadFound) {
           Logger.info(this, "getHyperswapDirectionSync", "Checking opposite direction: " + !direction);

           outputBuffer = hyperswapManager.getLoadTestBuffer(sessionName, policyBits, !direction);

           //Send the command to the interface
           HSIBCommandResult resultSecond = sendHISBCommandSync(160, outputBuffer.length, outputBuffer, timeout);

           NewZOSHyperswapResponsePacket hsrp2nd = resultSecond.getResults();
           Logger.info(this, "getHyperswapDirectionSync", "2nd getDirection: hsrp = " +  hsrp2nd);

           if (hsrp2nd == null)
           {
              ZOSInitRoutine.traceHexArray(this, resultSecond.getBufferLength(), resultSecond.getBuffer());
           }

           boolean flagReversedLoadFound2nd = scanForReversedLoad(hsrp2nd);

           if (hsrp2nd != null)
              Logger.info(this, "getHyperswapDirectionSync", "Reversed Load results: target online = " + flagReversedLoadFound 
                                                                 + ", source online = " + flagReversedLoadFound2nd); 

           // If the opposite direction shows no reversed load, it is taken as the current
           // direction.
           if (hsrp2nd != null && !flagReversedLoadFound2nd) {

              Logger.info(this, "getHyperswapDirectionSync", "2nd direction successful exit = " + !direction);

              return !direction;
           }
           else if (hsrp != null && hsrp2nd != null ) {

              Logger.info(this, "getHyperswapDirectionSync", "found reversed load, returning = " + direction);

              return direction;
           } else if (hsrp != null && hsrp2nd == null ) {

              Logger.info(this, "getHyperswapDirectionSync", "found reversed load, returning = " + direction);

              return !direction;
           }
        }
        else
        {
           if (hsrp != null) {
              Logger.info(this, "getHyperswapDirectionSync", "1st direction successful exit = " + direction);

              return direction;
           }
           // Without any response from the interface the direction is decided by the SDM load test
           // on the saved buffer.
           if (hsrp == null) {
              //No response from HSIB, ask SDM for the direction
              return runSDMLoadTest(sessionName, timeout, direction, saveOutputBuffer);
           }
        }
        Logger.info(this, "getHyperswapDirectionSync", "exit = " + direction);
        return direction;
    }
    
    /**
     * Run the SDM Load Test
     * 
     * @param sessionName The session name
     * @param timeout The duration we wait for a response in milliseconds
     * @param direction The direction
     * @param inputBuffer The input buffer which we used to communicate with HSIB
     * @return the return value
     * 
     * The SDM Load Test is called in specific circumstances to verify the actual 
     * direction if there is ambiguity
     * 
     */
    private boolean runSDMLoadTest(String sessionName, long timeout, boolean direction, byte[] inputBuffer) {
        //Invoke SDM load test
        Logger.info(this, "runSDMLoadTest", "entry");
        // The swap array follows the SSID array: for example, with 2 SSIDs it starts at 92 + 2 *
        // 84 = 260, and its count is at offset 296.
        int ssid_index = SSID_ARRAY_HEADER_SIZE + (SSID_ARRAY_ELEMENT_SIZE * 
                                                   getIntegerFromPortionOfByteArray(inputBuffer,SSID_COUNT_INDEX));
        int swap_count = getIntegerFromPortionOfByteArray(inputBuffer, ssid_index + SWAP_ARRAY_COUNT_INDEX); 
        
        List list = new LinkedList();
        int swap_index = ssid_index + SWAP_ARRAY_HEADER_SIZE;
        // Each swap element contributes a source element and then a target element, so in the list
        // source elements sit at even positions and targets at odd positions; this order is what
        // the reply loop below relies on.
        for (int i = 0; i < swap_count; i++) {
            try {
                String sourceNed = NewZOSHyperswapResponsePacket.buildStringFromPortionOfByteArray(inputBuffer, swap_index + SOURCE_NED_INDEX + 3, 5, "Cp1047");
                String targetNed = NewZOSHyperswapResponsePacket.buildStringFromPortionOfByteArray(inputBuffer, swap_index + TARGET_NED_INDEX + 3, 5, "Cp1047");
                short sourceSsid = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(inputBuffer, swap_index + SOURCE_NED_INDEX + 26);
                short targetSsid = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(inputBuffer, swap_index + TARGET_NED_INDEX + 26);
                byte sourceOnline = inputBuffer[swap_index + SOURCE_NED_INDEX + 29];
                byte targetOnline = inputBuffer[swap_index + TARGET_NED_INDEX + 29];
                byte sourceLss = inputBuffer[swap_index + SOURCE_NED_INDEX + 31];
                byte targetLss = inputBuffer[swap_index + TARGET_NED_INDEX + 31];
                SDMLoadTestElement sourceElement = new SDMLoadTestElement(sourceNed, sourceSsid, sourceOnline, sourceLss);
                SDMLoadTestElement targetElement = new SDMLoadTestElement(targetNed, targetSsid, targetOnline, targetLss);
                list.add(sourceElement);
                list.add(targetElement);
                // If a field throws, swap_index is not advanced, so the following iterations read
                // the same element again.
                swap_index = swap_index + SWAP_ARRAY_ELEMENT_SIZE;
            } catch (IllegalArgumentException e) {
               Logger.exception(this, "runSDMLoadTest", e);
            } catch (UnsupportedEncodingException e) {
               Logger.exception(this, "runSDMLoadTest", e);
            }               
        }
        // The request holds a 16-byte header, a 4-byte count followed by 12 reserved bytes, plus
        // 76 bytes per element; for example, 3 swaps give 6 elements and 16 + 456 = 472 bytes.
        byte[] buffer = new byte[(list.size() * 76) + SDM_LOAD_TEST_HEADER_SIZE];
        int offset = 0;
        int storageCount = list.size();
        //Length of array
        System.arraycopy(ByteArrayConverter.buildByteArrayFromInteger(storageCount), 0, buffer, offset, 4);
        offset += 4;         
        //Reserved
        offset += 12;
        //Storage devices
        try {
            Iterator elements = list.iterator();
            while (elements.hasNext()) {
                SDMLoadTestElement element = (SDMLoadTestElement) elements.next();
                byte[] bytes = element.toByteArray();
                System.arraycopy(bytes, 0, buffer, offset, bytes.length);
                offset += bytes.length;
            }
        } catch (UnsupportedEncodingException e) {
           Logger.exception(this, "runSDMLoadTest", e);
        }
        
        Logger.info(this, "runSDMLoadTest", "sent buffer");
        ZOSInitRoutine.traceHexArray(this, buffer.length, buffer);
        // The same buffer is sent with function 5 and then read back as the reply, so the results
        // are expected to be written into it in place.
        zosCCWPipeWrapper.sendzOSCommand(5, buffer.length, buffer);
        
        Logger.info(this, "runSDMLoadTest", "received buffer");
        ZOSInitRoutine.traceHexArray(this, buffer.length, buffer);
        offset = 0;
        offset += SDM_LOAD_TEST_HEADER_SIZE;
        boolean srcOnline = false;
        boolean tgtOnline = false;
        for (int i = 0; i < storageCount; i++) {
            //Build the expanded source and target elements
            SDMLoadTestElement expandedElement;
            byte[] elementBytes = new byte[76];
            System.arraycopy(buffer, offset, elementBytes, 0, 76);
            try {
                expandedElement = new SDMLoadTestElement(elementBytes);
                Logger.debug(this, "runSDMLoadTest", expandedElement.toString());
                // Even positions are source elements and odd positions are target elements,
                // matching the order in which the list was built.
                if (i % 2 == 0) { //Even numbers are source
                    if (expandedElement.isReturnFieldsValid() && expandedElement.isOnlineFlagSet()) {
                        srcOnline = true;
                    }
                } else {
                    if (expandedElement.isReturnFieldsValid() && expandedElement.isOnlineFlagSet()) {
                        tgtOnline = true;
                    }                        
                }
            } catch (IllegalArgumentException e) {
               Logger.exception(this, "runSDMLoadTest", e);
            } catch (UnsupportedEncodingException e) {
               Logger.exception(this, "runSDMLoadTest", e);
            }
            offset += 76;
        }

        Logger.info(this, "runSDMLoadTest", "srcOnline = " + srcOnline);

        Logger.info(this, "runSDMLoadTest", "tgtOnline = " + tgtOnline);
        
        // The direction changes only when exactly one side reports online; if both or neither are
        // online, the given direction is kept.
        if (srcOnline && !tgtOnline) {
            Logger.info(this, "runSDMLoadTest", "exit + direction = " + direction);
            return direction;
        }
        else if (tgtOnline & !srcOnline) {
        	Logger.info(this, "runSDMLoadTest", "exit + direction = " + !direction);
        	return !direction;
        }
        
        Logger.info(this, "runSDMLoadTest", "exit" );
        return direction;
    }
    
    /**
     * Determines if the HSRP indicates a 920 return code
     * 
     * @param result The result
     * @param checkSource Is this check being performed with a source
     * @param checkTarget Is this check being performed with a target
     * @return true if it was a 920 return code
     * 
     */
    private boolean isBoxed(HSIBCommandResult result, boolean checkSource, boolean checkTarget) {
        Logger.info(this, "isBoxed", "checkSource = " + checkSource + ", checkTarget = " + checkTarget);
        // Only an overall return code of 920 leads to checking the individual device return codes.
        if (result.getReturnCode() != 920) {
            Logger.info(this, "isBoxed", "Return code other than 920");
            return false;
        }
        if (!checkSource && !checkTarget) {
            Logger.info(this, "isBoxed", "nothing to check");
            return false;
        }
        int bufferLength = result.getBufferLength();
        byte[] buffer = result.getBuffer();
        int ssid_index = SSID_ARRAY_HEADER_SIZE + (SSID_ARRAY_ELEMENT_SIZE * 
                         getIntegerFromPortionOfByteArray(buffer, SSID_COUNT_INDEX));
        int swap_count = getIntegerFromPortionOfByteArray(buffer, ssid_index + SWAP_ARRAY_COUNT_INDEX); 
        
        int swap_index = ssid_index + SWAP_ARRAY_HEADER_SIZE;
        //Check to be sure we have buffer sufficient for the swap count size
        if (buffer.length < swap_index + (swap_count * SWAP_ARRAY_ELEMENT_SIZE) 
                            || bufferLength < swap_index + (swap_count * SWAP_ARRAY_ELEMENT_SIZE)) {
            Logger.info(this, "isBoxed", "Buffer too short");
            return false;
        }
        try {
            for (int i = 0; i < swap_count; i++) {
                int sourceRc = getIntegerFromPortionOfByteArray(buffer, swap_index + SOURCE_NED_INDEX + NED_RETURN_CODE_INDEX);
                int sourceRsn = getIntegerFromPortionOfByteArray(buffer, swap_index + SOURCE_NED_INDEX + NED_REASON_CODE_INDEX);
                int targetRc = getIntegerFromPortionOfByteArray(buffer, swap_index + TARGET_NED_INDEX + NED_RETURN_CODE_INDEX);
                int targetRsn = getIntegerFromPortionOfByteArray(buffer, swap_index + TARGET_NED_INDEX + NED_REASON_CODE_INDEX);
                byte[] test = new byte[8];
                // Eight bytes are decoded from EBCDIC code page 1047 and compared with
                // DFSMSNED_VALUE, so that these return and reason codes are only trusted when the
                // marker matches.
                System.arraycopy(buffer, swap_index + SOURCE_NED_INDEX + DFSMSNED_BYTES_INDEX, test, 0 , DFSMSNED_VALUE.length());
                String sourceTestString = new String(test, "Cp1047");
                test = new byte[8];
                System.arraycopy(buffer, swap_index + TARGET_NED_INDEX + DFSMSNED_BYTES_INDEX, test, 0, DFSMSNED_VALUE.length());
                String targetTestString = new String(test, "Cp1047");
                swap_index = swap_index + SWAP_ARRAY_ELEMENT_SIZE;
                // A device is boxed when its return code is between 900 and 999, the marker
                // matches and the reason code equals IOS_BOXED_RC_RSN.
                boolean sourceFailed = (sourceRc >= 900 && sourceRc < 1000 && DFSMSNED_VALUE.equals(sourceTestString) && sourceRsn == IOS_BOXED_RC_RSN);
                boolean targetFailed = (targetRc >= 900 && targetRc < 1000 && DFSMSNED_VALUE.equals(targetTestString) && targetRsn == IOS_BOXED_RC_RSN);
                boolean returnValue = false;
                if (sourceFailed && checkSource) {
                    returnValue = true;
                }
                if (targetFailed && checkTarget) {
                    returnValue = true;
                }
                // The check stops at the first swap element that matches on a side being checked.
                if (returnValue) {
                    StringBuffer sb = new StringBuffer("");
                    sb.append("sourceReturnCode = " + sourceRc);
                    sb.append(", sourceReasonCode = " +  sourceRsn);
                    sb.append(", sourceTestString = " + sourceTestString);
                    sb.append(", targetReturnCode = " + targetRc);
                    sb.append(", targetReasonCode = " +  targetRsn);
                    sb.append(", targetTestString = " + targetTestString);
                    sb.append(", sourceFailed = " + sourceFailed);
                    sb.append(", targetFailed = " + targetFailed);
                    Logger.info(this, "isBoxed", sb.toString());

                    return returnValue;
                }            
            }
        } catch (UnsupportedEncodingException e) {
           Logger.fatal(this, "isBoxed", "EBCDIC is not supported by this JVM");
        }
        Logger.info(this, "isBoxed", "no individual return codes of 920 found in buffer");
        return false;
    }
    
    
    /**
     * Tries to scan for a reverse load
     * 
     * @param hsrp The HyperSwap response
     * @return true if reverse found
     * 
    */
    private boolean scanForReversedLoad(NewZOSHyperswapResponsePacket hsrp) {
       
       if (hsrp == null)
       {
          Logger.info(this, "scanForReversedLoad", "response is null");
          return false;
       }

       // a reverse load is indicated when the any-reversed-load bit is on in device status
       boolean result = ((hsrp.getDeviceStatus() & 0x40000) != 0);

       Logger.info(this, "scanForReversedLoad", "result = " + result);

       return result;
       
    }
    
    

    /**
     * Stops the response handler thread on finalization
     */
    public void finalize() {
        // Stops the response handler thread when the handler is finalized, so it does not keep
        // running after the handler is collected.
        responseHandler.stopThread();
    }
    
    /**
     * @return the defaultTimeout
     */
    public long getDefaultTimeout() {
        return defaultTimeout;
    }

    /**
     * @param hyperswapManager The hyperswap manager class
     * @return the instance 
     */
    public static ZOSHyperswapHandler getInstance(IZOSHyperswapManager hyperswapManager) {
        // The check is not synchronized, so two threads calling this for the first time together
        // could each create a handler and its response thread; the manager passed on later calls
        // is ignored.
        if (instance == null) {
            instance = new ZOSHyperswapHandler(hyperswapManager);
        }
        return instance;
    }

    /**
     * @return is HSIB executing a load
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * @return is HSIB executing a swap  
     */
    public boolean isSwapping() {
        return isSwapping;
    }

    /**
     * @return is HSIB executing a purge
     */
    public boolean isPurging() {
        return isPurging;
    }

    /**
     * @param isLoading Is HSIB executing a load
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * @param isPurging Is HSIB executing a purge
     */
    public void setPurging(boolean isPurging) {
        this.isPurging = isPurging;
    }

    /**
     * @param isSwapping Is HSIB executing a swap
     */
    public void setSwapping(boolean isSwapping) {
        this.isSwapping = isSwapping;
    }
    
    /**
     * Takes a portion of a byte array and returns an integer
     * 
     * @param buffer a byte array or message
     * @param index The starting point for generating the integer
     * @return an integer from a byte array
     * 
     */
    private int getIntegerFromPortionOfByteArray(byte[] buffer, int index) throws IllegalArgumentException {
        // Requires a non-negative index with at least 4 bytes left in the buffer; anything else
        // throws IllegalArgumentException, which callers catch in some places and let propagate in
        // others.
        if (buffer.length - index >= 4 && index >= 0) {
            byte[] bytes = new byte[4];
            System.arraycopy(buffer, index, bytes, 0, 4);
            return ByteArrayConverter.buildIntegerFromByteArray(bytes);
        }
        throw new IllegalArgumentException("Index into buffer is invalid.");
        
    }
    
    /**
     * Invokes the loadTest
     * 
     * @param sessionName The session name
     * @param timeout The time to wait for a response
     * @param direction The direction
     * @return the return code
     * 
     */
    public int loadTest(String sessionName, long timeout, boolean direction) {
        byte policyBits = hyperswapManager.getPolicyBits(sessionName);
        byte[] outputBuffer = hyperswapManager.getLoadTestBuffer(sessionName, policyBits, direction);
        Logger.info(this, "loadTest", "direction = " + direction + ", sessionName = " + sessionName);
        HSIBCommandResult result = sendHISBCommandSync(160, outputBuffer.length, outputBuffer, timeout);
        NewZOSHyperswapResponsePacket hsrp = result.getResults();
        Logger.info(this, "loadTest", "hsrp = " +  hsrp);
        // A response means the load test ran: -1 means a reversed load was found and 0 means none
        // was.
        if (hsrp != null) {
            boolean result2 = scanForReversedLoad(hsrp);
            if (result2) {
                Logger.info(this, "loadTest", "found reversed load, returning = -1");
                return -1;
            } else {
                Logger.info(this, "loadTest", "All targets offline, returning = 0");
                return 0;
            }
        } else if (result.getReturnCode() != 0){
            Logger.info(this, "loadTest", "SDM error occurred" + result.getReturnCode());
            return result.getReturnCode();
        } else {
            Logger.info(this, "loadTest", "Unexpected error occurred" + result.getReturnCode());
            // -2 means the send reported success but no response packet arrived.
            return -2;
        }
                    
    }
    
    /**
     * Invokes the loadTest
     * 
     * @param outputBuffer The output buffer
     * @param timeout The time to wait for a response
     * @return the results
     * 
     */
    public HSIBCommandResult loadTestOneDir(byte[] outputBuffer, long timeout) {
        return  sendHISBCommandSync(160, outputBuffer.length, outputBuffer, timeout);

    }
    
    /**
     * Sends the suspend hyperswap command
     * 
     * @param buffer The buffer
     * @param callerHasLock Does the caller have the lock?
     * @return the results
     * 
     */
    public HSIBCommandResult suspendHS(byte[] buffer, boolean callerHasLock) {
        // The suspend command always waits for the current default timeout, so it takes part in
        // the timeout doubling.
        return sendHISBCommandSync(170, buffer.length, buffer, getDefaultTimeout(), callerHasLock);
    }

    /**
     * @return the timedOutPairs
     */
    protected List getTimedOutPairs() {
        //Always get and set as a unit
        synchronized (ZOSHyperswapHandler.class) {
            List listPairs = timedOutPairs;
            timedOutPairs = null;
            return listPairs;
        }
    }

    /**
     * This helper class is a thread that waits for a response from the interface
     */
    private class SendHSIBCommandHelper extends Thread {
        
        /** The command code */
        private int functionCode;
        /** The length of the buffer */
        private int bufferLength;
        /** The buffer we send to the interface */
        private byte[] buffer;
        /** Has the call been completed */
        private boolean finished;
        /** The return code from the interface */
        private int retCode;
        
        /**
         * Private constructor
         * @param functionCode The function code
         * @param bufferLength The length of the buffer
         * @param buffer a byte array
         */
        private SendHSIBCommandHelper(int functionCode, int bufferLength, byte[] buffer) {
            this.functionCode = functionCode;
            this.bufferLength = bufferLength;
            this.buffer = buffer;
            this.finished = false;
            // The thread starts from the constructor, so the send can complete before the caller
            // takes the monitor; that is why isFinished is checked first.
            start();
        }

        /**
         * @return has the call been completed
         */
        protected boolean isFinished() {
            return finished;
        }

        /**
         * @return the return code
         */
        protected int getReturnCode() {
            return retCode;
        }

        /**
         * run method required by Thread
         */
        public void run() {
            // finished is set after retCode and read under the same monitor in
            // sendHISBCommandSync, so a waiter that sees finished also sees the return code.
            this.retCode = zosCCWPipeWrapper.sendzOSCommand(functionCode, bufferLength, buffer);
            finished = true;
            synchronized (this) {
                notifyAll(); 
            }
        }        
    }    
}
