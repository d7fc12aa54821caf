/*
 * Sends CCW command buffers to a storage server over one connection and matches the server's
 * asynchronous replies back to the callers waiting for them. A caller's CommandInformation gets a
 * fresh ID, is registered in commandInfoMap and is then written out by sendCCWCommand; the
 * ServerStatusMonitor thread reads each reply header and payload and passes them to
 * processCommandStatus, which removes the matching entry and completes it, waking the caller
 * blocked in callWait. The same reader thread also handles server events, idle pings and shutdown
 * notices, and starts an LSS ownership refresh on a background runner. A disconnect or closeClient
 * completes every command still registered with a failure code.
 */
package com.ibm.ess.api.client;

import com.ibm.ess.api.client.essni.ESSNIClient;
import com.ibm.ess.api.config.ConfigBuildException;
import com.ibm.ess.api.config.ConfigBuilder;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.events.EventConnection;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.IOTools;
import com.ibm.ess.api.tools.Logger;
import com.ibm.ess.api.tools.ParameterConstants;
import com.ibm.ess.api.tools.io.FccwInputStream;
import com.ibm.ess.api.tools.io.FccwOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared by every invocation path: the synchronous single-buffer call, the send-only call and the
 * batch call all register their commands in the same map and write through the same connection
 * monitor's output stream.
 */
class SocketCommunicationHandler implements ParameterConstants
{
    /**
     * Seconds passed to checkConnection by the status monitor loop each time it waits for the
     * connection to come up before reading replies.
     */
    private static final int WAIT_TIME_CONNECTION_TO_ESTABLISH_SECS = 120;
    
    /**
     * Trace prefix put in brackets at the start of every log message from this handler and its
     * inner threads; toString returns it too.
     */
    private String serverString = "";
    
    // The ClientCommandID and the input array are for communicating with the server
    private final ClientCommandIDGenerator commandIDGenerator = new ClientCommandIDGenerator();
    
    /**
     * Maps an Integer client command ID to the CommandInformation still waiting for its reply.
     * Entries are added just before a command is written and removed when a reply arrives, when a
     * wait times out, when a write fails, or all at once on disconnect or close. Single puts and
     * removes rely on the Hashtable's own locking, while every iteration locks the map explicitly.
     */
    private final Map commandInfoMap;
    
    /**
     * Reader thread started by the constructor; it owns all reads from the connection's input
     * stream.
     */
    private final ServerStatusMonitor serverStatusMonitor;
    
    /**
     * Either a plain socket monitor or its ESSNI variant, chosen in the constructor from the port
     * value; all connection checks, streams and reconnects go through it.
     */
    private final SocketConnectionMonitor connectionMonitor;
    
    /**
     * Receives connection events from sendConnectionEvent and server events from
     * processCommandStatus.
     */
    private final EventHandler eventHandler;
    
    protected final ESSAPIClient apiClient;
    
    /**
     * Shared deadline, in seconds, for all commands of one batch call; the single-buffer call
     * takes its timeout from the caller instead.
     */
    private final int COMMAND_TIMEOUT_SECS;
    
    /**
     * Seconds each invocation lets checkConnection wait for a usable connection before failing
     * with code 100 or 141.
     */
    private final int COMMAND_CONNECTION_TIMEOUT_SECS;
    
    private final Object LOCK_LSS_CLUSTER_MAPPING = new Object();
    /**
     * Replaced as a whole, never modified in place, by setClusterLssOwnership under
     * LOCK_LSS_CLUSTER_MAPPING; starts as an empty array.
     */
    private int[] lssClusterMapping = new int[0];
    
    /**
     * Non-null while an LSS configuration run is in progress, so at most one runner exists at a
     * time; set by clusterLssConfig and cleared by the runner itself, both under
     * LOCK_LSS_CONFIG_RUNNER.
     */
    private LssConfigurationRunner lssConfigRunner = null;
    private final Object LOCK_LSS_CONFIG_RUNNER = new Object();
    
    /* Allows clients to decide if they want failover mode and thus, to avoid the expense of
     * checking for LSS configuration; while it is enabled, no LSS mapping query is run.
     */
    private final Object LOCK_FAILOVER_MODE = new Object();
    private boolean isFailoverMode = false;
    
    /**
     * Builds the trace string and the connection monitor, then starts the reader thread. When port
     * equals -559038737 the ESSNI monitor is used, with cluster index 0 when clusterName equals
     * ESSNIClient.CLUSTER_0_STRING and 1 for any other name, and the trace string carries
     * "essName.clusterName"; for any other port a SocketConnectionMonitor is used and no such name
     * is added.
     */
    SocketCommunicationHandler(String address, int port, String essName, String clusterName, boolean autoReconnect, boolean autoEvents, EventHandler evtHandler, ESSAPIClient essapiclient, int commandTimeout, int commandConnTimeout, boolean hbEnabled, boolean enforceClientServerTimestampEqual) throws ClientCreationException
    {
        eventHandler = evtHandler;
        apiClient = essapiclient;
        COMMAND_TIMEOUT_SECS = commandTimeout;
        COMMAND_CONNECTION_TIMEOUT_SECS = commandConnTimeout;
        serverString = SocketConnectionMonitor.getServerTraceString(address, port, -559038737 == port ? new StringBuffer().append(essName).append(".").append(clusterName).toString() : null);
        
        if(-559038737 == port)
        {
            this.connectionMonitor = new ESSNIConnectionMonitor(address, essName, ESSNIClient.CLUSTER_0_STRING.equals(clusterName) ? 0 : 1, autoReconnect, autoEvents, this, evtHandler, hbEnabled, enforceClientServerTimestampEqual);
        }
        else
        {
            this.connectionMonitor = new SocketConnectionMonitor(address, port, essName, clusterName, autoReconnect, autoEvents, this, evtHandler, hbEnabled, enforceClientServerTimestampEqual);
        }
        
        // The reader thread begins running here and loops until closeClient calls stopThread on
        // it.
        serverStatusMonitor = new ServerStatusMonitor(this);
        serverStatusMonitor.start();
        
        commandInfoMap = new Hashtable();
    }
    
    public final byte getVersionCcwServer()
    {
        return connectionMonitor.getVersionCcwServer();
    }
    
    /**
     * Refreshes the trace prefix from the monitor's current hostname and ESS name together with
     * the new port, then delegates the settings change to the monitor and returns its result.
     */
    public final boolean updateConnectionSettings(String address, int port, String essName, String clusterName)
    {
        serverString = SocketConnectionMonitor.getServerTraceString(connectionMonitor.getServerHostname(), port, connectionMonitor.getEssName());
        return connectionMonitor.updateConnectionSettings(address, port, essName, clusterName);
    }
    
    /**
     * Announces a connection state change in three steps: an event with code 110 for connected or
     * 111 for disconnected, carrying this cluster's LSS ownership as bytes; on disconnect, every
     * pending command is completed with 101 so no caller waits for its full timeout; finally the
     * API client is told about the change.
     */
    protected final void sendConnectionEvent(boolean isConnected)
    {
        this.eventHandler.eventOccured(new EventConnection(isConnected ? 110 : 111, ByteArrayConverter.buildByteArrayFromIntArray(apiClient.getClusterLssOwnership(this))));
        
        if(false == isConnected)
        {
            this.completeCommandInfoRequests(101);
        }
        
        this.apiClient.clusterConnectionEvent(this, isConnected);
    }
    
    /**
     * Swaps in the new ownership array and wakes any thread blocked on the monitor's connection
     * wait line while still holding the lock, so a woken waiter sees the new mapping.
     */
    protected final void setClusterLssOwnership(int[] assignedLssNumbers)
    {
        synchronized(LOCK_LSS_CLUSTER_MAPPING)
        {
            this.lssClusterMapping = assignedLssNumbers;
            this.connectionMonitor.notifyConnectionWaitLine();
        }
    }
    
    /**
     * Passes the change straight to the API client, which keeps the per-cluster LSS ownership;
     * unassign tells it whether the numbers are being removed from or added to this cluster.
     */
    protected final void updateClusterLssOwnership(int[] lssNumbers, boolean unassign)
    {
        this.apiClient.setClusterLssOwnership(this, lssNumbers, unassign);
    }
    
    /**
     * Starts an asynchronous refresh of the LSS mapping unless failover mode is on. The check and
     * creation of the runner happen under LOCK_LSS_CONFIG_RUNNER, so a second request that arrives
     * while a runner exists is only logged and dropped, not queued.
     */
    protected final void clusterLssConfig()
    {
        if(isFailoverModeEnabled())
        {
            Logger.warn(this, "clusterLssConfig()", new StringBuffer().append("[").append(this.serverString).append("] Cluster failover mode is enabled; will not query for LSS mappings").toString());
            return;
        }
        
        Logger.info(this, "clusterLssConfig()", new StringBuffer().append("[").append(this.serverString).append("] Running cluster LSS configuration").toString());
        synchronized(LOCK_LSS_CONFIG_RUNNER)
        {
            if(null == lssConfigRunner)
            {
                try
                {
                    // The runner clears this field itself when updateLssConfig returns, which lets
                    // the next request start a new one.
                    lssConfigRunner = new LssConfigurationRunner();
                    lssConfigRunner.start();
                    Logger.info(this, "clusterLssConfig()", new StringBuffer().append("[").append(this.serverString).append("] LSS configuration has been started").toString());
                }
                catch(Throwable t)
                {
                    Logger.error(this, "clusterLssConfig()", new StringBuffer().append("[").append(this.serverString).append("] Error starting LSS configuration runner").toString());
                    Logger.exception(this, "clusterLssConfig()", t);
                }
            }
            else
            {
                Logger.warn(this, "clusterLssConfig()", new StringBuffer().append("[").append(this.serverString).append("] LSS configuration was already running; will not be able to run at this time").toString());
            }
        }
    }
    
    /**
     * Ownership is answered by the API client, which holds the mapping for all clusters, not by
     * the local lssClusterMapping array.
     */
    protected final boolean checkClusterLssOwnership(int lssNumber)
    {
        return apiClient.checkClusterLssOwnership(this, lssNumber);
    }
    
    protected final boolean isFailoverModeEnabled()
    {
        synchronized(LOCK_FAILOVER_MODE)
        {
            return this.isFailoverMode;
        }
    }
    
    /**
     * Changes the mode under its lock and logs only on an actual change, so repeated calls with
     * the same value are silent. A disable that results from a reconnect also starts an LSS
     * refresh; that call is made after the lock is released, and clusterLssConfig then reads the
     * mode again through the same lock.
     */
    protected final void enableFailoverMode(boolean enable, boolean isReconnectResult)
    {
        synchronized(LOCK_FAILOVER_MODE)
        {
            if(this.isFailoverMode != enable)
            {
                this.isFailoverMode = enable;
                Logger.warn(this, "enableFailoverMode()", new StringBuffer().append("[").append(this.serverString).append("] Failover mode has been ").append(enable ? "ENABLED" : "DISABLED").toString());
            }
        }
        
        if(isReconnectResult && !enable)
        {
            clusterLssConfig();
        }
    }
    
    public final int checkConnectionCode()
    {
        return connectionMonitor.checkConnectionCode();
    }
    
    public final String getServerHostname()
    {
        return connectionMonitor.getServerHostname();
    }

    /**
     * Only drops the registration, so a reply arriving later for this ID is reported by
     * processCommandStatus as having no waiting client; nothing is set on the command object, so
     * it stays uncompleted.
     */
    protected final void completeCommandAsFailure(int clientCommandID)
    {
        commandInfoMap.remove(new Integer(clientCommandID));
    }
    
    /**
     * Sends one buffer and blocks until its reply or the deadline. The deadline is fixed before
     * the connection check, so time spent waiting for a connection comes out of
     * userTimeoutSeconds: with 900 seconds and a 30-second wait for the connection, callWait gets
     * about 870000 ms. If no connection is available, the result is 141 when the cluster does not
     * own the buffer's LSS and verification was asked for, or 100 otherwise; send failures return
     * the sender's own code.
     */
    public final CCWReturn invokeCommand(CCWBuffer ccwBuffer, boolean connected, boolean verifyLssNumber, int userTimeoutSeconds)
    {
        long endTimeMillis = System.currentTimeMillis() + (userTimeoutSeconds * 1000);
        // An LSS number of -1 is passed when no ownership verification is wanted.
        if(false == connectionMonitor.checkConnection(COMMAND_CONNECTION_TIMEOUT_SECS, false, verifyLssNumber ? ccwBuffer.getLSSNumber() : -1))
        {
            if(verifyLssNumber && (false == apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber())))
            {
                return ccwBuffer.buildResultData(141);
            }
            else
            {
                return ccwBuffer.buildResultData(100);
            }
        }
        
        long startTimeMillis = System.currentTimeMillis();
        int returnCode = 0;
        byte[] responseData = new byte[0];
        
        CommandInformation commandInfo = new CommandInformation();
        int clientCommandID = commandInfo.getCommandID();
        // Registers the command in commandInfoMap and writes it; any non-zero code means the
        // command never fully reached the stream.
        returnCode = this.sendCCWCommand(commandInfo, ccwBuffer, verifyLssNumber);
        if(returnCode != 0)
        {
            Logger.warn(this, "invokeCommand(CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Error sending command CCW buffer to server").toString());
            return ccwBuffer.buildResultData(returnCode, responseData);
        }
        
        Logger.info(this, "invokeCommand(CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Waiting for response").toString());
        // The remaining time is recomputed here; if it is zero or negative, callWait returns at
        // once and the command is treated as timed out unless a reply has already arrived.
        commandInfo.callWait((int)(endTimeMillis - System.currentTimeMillis()));
        
        // On timeout the code is chosen in this order: 140 if the cluster lost ownership of the
        // LSS meanwhile, then 101 if the connection state no longer matches what the caller
        // expected, else 130.
        if(false == commandInfo.isCommandCompleted())
        {
            // Timed out...
            // Remove the command from the waiting; a response arriving later will be discarded
            commandInfoMap.remove(new Integer(clientCommandID));
            
            if(false == apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber()))
            {
                Logger.info(this, "invokeCommand(CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("|lss=").append(ccwBuffer.getLSSNumber()).append("] A LSS failover has occured while waiting for the results of the command: returnCode=").append(140).toString());
                return ccwBuffer.buildResultData(140);
            }
            
            // The connected flag selects which connection code counts as healthy: 0 when the
            // caller expects a normal connection and 1 when it passes false, as the configuration
            // queries do; any other code is reported as a lost connection.
            if((connected && (0 != checkConnectionCode())) ||
                (false == connected && (1 != checkConnectionCode())))
            {
                Logger.info(this, "invokeCommand(CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Connection with server has been lost after command has been sent; no response has ever been received: returnCode=").append(101).toString());
                return ccwBuffer.buildResultData(101, responseData);
            }
            else
            {
                Logger.info(this, "invokeCommand(CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Command has timed out from the server; no response has ever been received: returnCode=").append(130).toString());
                return ccwBuffer.buildResultData(130, responseData);
            }

        }
        long endTimeMillis2 = System.currentTimeMillis();
        responseData = commandInfo.getResponseData();
        returnCode = commandInfo.getReturnCode();
        
        Logger.info(this, "invokeCommand(CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Command has returned with return code ").append(returnCode).append(": runtime=").append(endTimeMillis2 - startTimeMillis).toString());
        // The conversion of the response to integers is done only when debug logging is on, since
        // it exists only for the log line.
        if(Logger.debugEnabled())
        {
            int[] results = ByteArrayConverter.buildIntArrayFromByteArray(responseData);
            Logger.debug(this, "invokeCommand(CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Command returned with return code ").append(returnCode).append(": Response: ").append(ByteArrayConverter.buildStringFromArray(results)).toString());
        }
        // The buffer builds its own result type, so subclasses such as LssConfigurationQuery
        // return a typed result that callers can cast.
        return ccwBuffer.buildResultData(returnCode, responseData);
    }
    
    /**
     * This method sends only the CCW's. It won't wait for a response.
     * 
     * @param ccwBuffer The CCW's to send to the server
     * @param verifyLssNumber Whether the cluster must own the LSS of the buffer
     * @param waitForConnection Whether to wait for a connection to be set up
     * @return The information of the sent command, already completed if the send failed; null if no buffer was given
     */
    protected final CommandInformation invokeCommandSendOnly(CCWBuffer ccwBuffer, boolean verifyLssNumber, boolean waitForConnection)
    {
        // Unlike invokeCommand, this returns the command object so the caller can wait on it later
        // with callWait and read its result. Failures before or during sending give an object that
        // is already completed with the failure code, so a caller can treat every outcome the same
        // way.
        if(null == ccwBuffer)
        {
            return null;
        }
        
        // With waitForConnection false the check is given a timeout of 0 seconds, so the call
        // fails at once with 100 or 141 if the connection is not already up.
        if(false == connectionMonitor.checkConnection(waitForConnection ? COMMAND_CONNECTION_TIMEOUT_SECS : 0, false, verifyLssNumber ? ccwBuffer.getLSSNumber() : -1))
        {
            // This object is never put in commandInfoMap; it only carries the failure code back to
            // the caller.
            CommandInformation commandInfo = new CommandInformation();
            if(verifyLssNumber && (false == apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber())))
            {
                commandInfo.setResultData(141, new byte[0]);
            }
            else
            {
                commandInfo.setResultData(100, new byte[0]);
            }
            
            return commandInfo;
        }
        
        long startTimeMillis = System.currentTimeMillis();
        int returnCode = 0;
        byte[] responseData = new byte[0];
        
        CommandInformation commandInfo = new CommandInformation();
        int clientCommandID = commandInfo.getCommandID();
        // On success the command stays registered until the reader completes it, all pending
        // commands are failed, or it is removed through cleanupCommandInfo or
        // completeCommandAsFailure.
        returnCode = this.sendCCWCommand(commandInfo, ccwBuffer, verifyLssNumber);
        if(returnCode != 0)
        {
            Logger.warn(this, "invokeCommandSendOnly(CCWBuffer,int)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Error sending command CCW buffer to server").toString());
            commandInfo.setResultData(returnCode, responseData);
            return commandInfo;
        }
        
        long endTimeMillis2 = System.currentTimeMillis();
        
        Logger.info(this, "invokeCommandSendOnly(CCWBuffer,int)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Waiting for response: runtime=").append(endTimeMillis2 - startTimeMillis).toString());
        return commandInfo;
    }
    
    /**
     * Sends every non-null buffer first and then collects the replies, so the server can work on
     * them while the client waits. All buffers must target lssNumber, which is used for the
     * connection check and the failover test, and each send always verifies ownership. The
     * returned array matches the input index by index; a null buffer leaves a null slot, and a
     * null input array gives an empty result.
     */
    public final CCWReturn[] invokeCommand(int lssNumber, CCWBuffer[] ccwBuffers)
    {
        if(null == ccwBuffers)
        {
            return new CCWReturn[0];
        }
        final int arraySize = ccwBuffers.length;
        CCWReturn[] results = new CCWReturn[arraySize];
        
        final String serverMsg = new StringBuffer().append(this.serverString).append("|arrSize=").append(arraySize).toString();
        Logger.entry(this, "invokeCommand(int,CCWBuffer[])", new StringBuffer().append("[").append(serverMsg).append("] Command Starting for ").append(arraySize).append(" CCWs").toString());
        
        // One deadline for the whole batch: with COMMAND_TIMEOUT_SECS of 60, later commands get
        // whatever remains of the 60000 ms after earlier waits.
        long endTimeMillis = System.currentTimeMillis() + (COMMAND_TIMEOUT_SECS * 1000);
        if(false == connectionMonitor.checkConnection(COMMAND_CONNECTION_TIMEOUT_SECS, false, lssNumber))
        {
            // 100 is the default code when no connection is available; it becomes 141 when the
            // cluster does not own lssNumber, and that one code is applied to every non-null
            // buffer.
            int failureCode = 100;
            if(false == apiClient.checkClusterLssOwnership(this, lssNumber))
            {
                failureCode = 141;
            }
            
            for(int i = 0; i < arraySize; i++)
            {
                if(null != ccwBuffers[i])
                {
                    results[i] = ccwBuffers[i].buildResultData(failureCode);
                }
            }
            
            return results;
        }
        
        long startTimeMillis = System.currentTimeMillis();
        int returnCode = 0;
        byte[] responseData = new byte[0];
        
        CommandInformation[] commandInfo = new CommandInformation[arraySize];
        int[] clientCommandIDs = new int[arraySize];
        
        // Send all the commands first; the results are collected afterwards
        for(int i = 0; i < arraySize; i++)
        {
            if(null == ccwBuffers[i])
            {
                continue;
            }
            commandInfo[i] = new CommandInformation();
            clientCommandIDs[i] = commandInfo[i].getCommandID();
            // A failed send fills results[i] at once; the wait loop below skips any slot that
            // already holds a result.
            returnCode = this.sendCCWCommand(commandInfo[i], ccwBuffers[i], true);
            if(returnCode != 0)
            {
                Logger.warn(this, "invokeCommand(int,CCWBuffer[])", new StringBuffer().append("[").append(serverMsg).append("|cmdID=").append(clientCommandIDs[i]).append("] Error sending command CCW buffer to server").toString());
                results[i] = ccwBuffers[i].buildResultData(returnCode, responseData);
            }
            else
            {
                Logger.info(this, "invokeCommand(int,CCWBuffer[])", new StringBuffer().append("[").append(serverMsg).append("|cmdID=").append(clientCommandIDs[i]).append("] Command issued successfully").toString());
            }
        }
        
        // Now for the wait...
        // All commands share one deadline
        for(int i = 0; i < arraySize; i++)
        {
            if(null == ccwBuffers[i] || null != results[i])
            {
                continue;
            }
            
            // A command already completed, or a deadline already passed, skips the wait; a passed
            // deadline then leads straight to the timeout handling below.
            if(false == commandInfo[i].isCommandCompleted())
            {
                int timeout = (int)(endTimeMillis - System.currentTimeMillis());
                if(timeout > 0)
                {
                    commandInfo[i].callWait(timeout);
                }
            }
            // Timed-out commands are classified as in the single-buffer call, except that the
            // connection is judged against code 0 only, since the batch call has no connected
            // flag.
            if(false == commandInfo[i].isCommandCompleted())
            {
                // Timed out...
                // Remove the command from the waiting; a response arriving later will be discarded
                commandInfoMap.remove(new Integer(clientCommandIDs[i]));
                
                // A failover check per command means that once the LSS moves, every command still
                // waiting is reported with 140.
                if(false == apiClient.checkClusterLssOwnership(this, lssNumber))
                {
                    Logger.info(this, "invokeCommand(int,CCWBuffer[])", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandIDs[i]).append("|lss=").append(lssNumber).append("] A LSS failover has occured while waiting for the results of the command: returnCode=").append(140).toString());
                    results[i] = ccwBuffers[i].buildResultData(140, responseData);
                }
                else if(0 != checkConnectionCode())
                {
                    Logger.info(this, "invokeCommand(int,CCWBuffer[])", new StringBuffer().append("[").append(serverMsg).append("|cmdID=").append(clientCommandIDs[i]).append("] Connection with server has been lost after command has been sent; no response has ever been received: returnCode=").append(101).toString());
                    results[i] = ccwBuffers[i].buildResultData(101, responseData);
                }
                else
                {
                    Logger.info(this, "invokeCommand(int,CCWBuffer[])", new StringBuffer().append("[").append(serverMsg).append("|cmdID=").append(clientCommandIDs[i]).append("] Command has timed out from the server; no response has ever been received: returnCode=").append(130).toString());
                    results[i] = ccwBuffers[i].buildResultData(130, responseData);
                }
            }
            else
            {
                // responseData is reused across iterations; it is reassigned here before use, so
                // an earlier command's data never leaks into this result.
                responseData = commandInfo[i].getResponseData();
                if(Logger.debugEnabled())
                {
                    // It prints out the CCW return as a string but it is really a bunch of integers
                    int[] results2 = ByteArrayConverter.buildIntArrayFromByteArray(responseData);
                    Logger.debug(this, "invokeCommand(int,CCWBuffer[])", new StringBuffer().append("[").append(serverMsg).append("|cmdID=").append(clientCommandIDs[i]).append("] Command returned with return code ").append(commandInfo[i].getReturnCode()).append(": Response: ").append(ByteArrayConverter.buildStringFromArray(results2)).toString());
                }
                results[i] = ccwBuffers[i].buildResultData(commandInfo[i].getReturnCode(), responseData);
            }
        }

        long endTimeMillis2 = System.currentTimeMillis();
        
        Logger.exit(this, "invokeCommand(int,CCWBuffer[])", new StringBuffer().append("[").append(serverMsg).append("] Command Completed; runtime=").append(endTimeMillis2 - startTimeMillis).toString());
        return results;
    }

    /**
     * Registers the command before anything is written, so a reply that arrives while the rest of
     * the buffer is still being sent already finds its waiter. Returns the six-integer header sent
     * ahead of the CCW data: type, command ID, CCW count, total buffer size, actual buffer size
     * and LSS number.
     */
    protected final int[] setupCommandInfoPacket(CommandInformation commandInfo, CCWBuffer ccwBuffer)
    {
        int clientCommandID = commandInfo.getCommandID();
        // Setup the the command information so it can process the response
        commandInfoMap.put(new Integer(clientCommandID), commandInfo);
        int[] returnArray = new int[6];
        returnArray[0] = ccwBuffer.getCCWType();
        returnArray[1] = clientCommandID;
        returnArray[2] = ccwBuffer.getNumberCCWs();
        returnArray[3] = ccwBuffer.getCCWBufferTotalSize();
        returnArray[4] = ccwBuffer.getCCWBufferActualSize();
        returnArray[5] = ccwBuffer.getLSSNumber();
        
        return returnArray;
    }
    
    /**
     * Same effect as completeCommandAsFailure: the entry is dropped and the command object is left
     * untouched.
     */
    protected final void cleanupCommandInfo(int clientCommandID)
    {
        commandInfoMap.remove(new Integer(clientCommandID));
    }
    
    /**
     * Takes a snapshot of the IDs of all commands still waiting. The map is locked so its size and
     * the iteration agree; without the lock, a put from another thread could make the iterator
     * yield more IDs than the array has room for.
     */
    protected final int[] buildOutstandingCommandIDArray()
    {
        int[] commandIDArray;
        
        synchronized(commandInfoMap)
        {
            commandIDArray = new int[commandInfoMap.size()];
            Iterator it = commandInfoMap.values().iterator();
            int h = 0;
            while(it.hasNext())
            {
                CommandInformation commandInfo = (CommandInformation)it.next();
                commandIDArray[h++] = commandInfo.commandID;
            }
        }
        
        return commandIDArray;
    }
    
    /**
     * Writes one command in order: the header, then the CCW identifiers, then the CCW data, then a
     * commit. The method is synchronized, so header and data of concurrent commands from different
     * threads cannot interleave on the shared stream. Returns 0 on success, 141 when verification
     * fails, 100 when there is no output stream, 120 on a write error and 122 on a commit error.
     */
    protected synchronized int sendCCWCommand(CommandInformation commandInfo, CCWBuffer ccwBuffer, boolean verifyLssNumber)
    {
        // The ownership check comes before registration, so a rejected command never enters
        // commandInfoMap.
        if(verifyLssNumber && (false == apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber())))
        {
            return 141;
        }
        
        final long start = System.currentTimeMillis();
        long end = -1;
        
        int clientCommandID = commandInfo.getCommandID();

        byte[] ccwBufferData = ccwBuffer.getCCWCommandBuffer();
        // Registration happens here, before the output stream is fetched; the write-error paths
        // below undo it by removing the ID.
        int[] returnArray = setupCommandInfoPacket(commandInfo, ccwBuffer);
        
        FccwOutputStream out = connectionMonitor.getOutputStream();
        if(null == out)
        {
            Logger.warn(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Not able to send command since there is no longer a connection with the server").toString());
            return 100;
        }

        Logger.info(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Sending Informational Packet: ").append(ByteArrayConverter.buildStringFromArray(returnArray)).toString());
        
        try
        {
            out.write(ByteArrayConverter.buildByteArrayFromIntArray(returnArray));
        }
        catch (IOException e)
        {
            commandInfoMap.remove(new Integer(clientCommandID));
            end = System.currentTimeMillis();
            Logger.error(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Error writing informational packet to buffer: runtime=").append(end - start).toString());
            Logger.exception(this, "sendCCWCommand(CommandInformation,CCWBuffer)", e);
            return 120;
        }
        
        byte[] ccwIdentificationBuffer = ccwBuffer.getCCWIdentifierBuffer();
        // The CCW data is sent only when an identifier buffer is present and non-empty; a buffer
        // with CCW data but no identifiers sends just the header before the commit.
        if(null != ccwIdentificationBuffer && ccwIdentificationBuffer.length > 0)
        {
            Logger.info(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Sending CCW Identifiers: ").append(ByteArrayConverter.buildStringFromArray(ccwIdentificationBuffer)).toString());
            
            try
            {
                out.write(ccwIdentificationBuffer);
            }
            catch (IOException e)
            {
                commandInfoMap.remove(new Integer(clientCommandID));
                end = System.currentTimeMillis();
                Logger.error(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Error writing ccw identification packet to buffer: runtime=").append(end - start).toString());
                Logger.exception(this, "sendCCWCommand(CommandInformation,CCWBuffer)", e);
                return 120;
            }
            
            if(null != ccwBufferData && ccwBufferData.length > 0)
            {
                Logger.info(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Sending CCW: ").append(ByteArrayConverter.buildCCWInfoString(ccwBufferData)).toString());
                try
                {
                    out.write(ccwBufferData);
                }
                catch (IOException e)
                {
                    commandInfoMap.remove(new Integer(clientCommandID));
                    end = System.currentTimeMillis();
                    Logger.error(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Error writing ccw packet to buffer: runtime=").append(end - start).toString());
                    Logger.exception(this, "sendCCWCommand(CommandInformation,CCWBuffer)", e);
                    return 120;
                }
            }
        }
        
        // Writes are only staged until commitWrites is called; a failure here gets its own code,
        // 122, distinct from the 120 returned for a failed write.
        try
        {
            // Finalise the buffer...
            out.commitWrites();
        }
        catch (IOException e)
        {
            commandInfoMap.remove(new Integer(clientCommandID));
            end = System.currentTimeMillis();
            Logger.error(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Error committing ccw packet to buffer: runtime=").append(end - start).toString());
            Logger.exception(this, "sendCCWCommand(CommandInformation,CCWBuffer)", e);
            return 122;
        }
        
        end = System.currentTimeMillis();

        Logger.info(this, "sendCCWCommand(CommandInformation,CCWBuffer)", new StringBuffer().append("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] Command has been sent successfully: runtime=").append(end - start).toString());
        return 0;
    }

    /**
     * Completes every waiting command with the given code and an empty response, which wakes each
     * thread blocked in callWait, then empties the map so later replies for those IDs are treated
     * as unknown. The whole pass holds the map lock so no command registered meanwhile is cleared
     * without being completed.
     */
    private final void completeCommandInfoRequests(int returnCode)
    {
        synchronized(commandInfoMap)
        {
            Iterator it = commandInfoMap.values().iterator();
            while(it.hasNext())
            {
                CommandInformation commandInfo = (CommandInformation)it.next();
                commandInfo.setResultData(returnCode, new byte[0]);
            }
            commandInfoMap.clear();
        }
    }
    
    /**
     * Shuts down in order: the reader's running flag is cleared first, so read errors caused by
     * closing the connection end its loop instead of starting a reconnect; then subclass cleanup
     * runs, the connection monitor stops, and every pending command is completed with 255.
     */
    public final void closeClient()
    {
        serverStatusMonitor.stopThread();
        this.specificCloseClient();
        connectionMonitor.stopConnectionMonitor();
        this.completeCommandInfoRequests(255);
        Logger.info(this, "closeClient()", new StringBuffer().append("[").append(this.serverString).append("] Client connection has been closed").toString());
    }
    
    /**
     * Hook for subclasses, called by closeClient after the reader has been told to stop and before
     * the connection monitor is stopped.
     */
    protected void specificCloseClient()
    {
        // Nothing in here at the moment
    }
    
    protected final String getClientGUID()
    {
        return (apiClient.getClientGUID());
    }
    
    /**
     * Queries the server for the LSS numbers this cluster owns, waiting up to 900 seconds. The
     * query passes false as the connected flag, so a timeout counts as a lost connection unless
     * the connection code is 1. On a non-zero code the array in the result is null; otherwise
     * every -1 entry is dropped, so a reply of [3, -1, 7] yields [3, 7].
     */
    protected final LssConfigurationResult getLssConfiguration()
    {
        Logger.entry(this, "getLssConfiguration()", new StringBuffer().append("[").append(this.serverString).append("] Entering query for LSS configuration").toString());
        long startTimeMillis = System.currentTimeMillis();
        
        // The cast holds because LssConfigurationQuery.buildResultData always builds an
        // LssConfigurationQueryResult.
        LssConfigurationQueryResult ccwReturn = (LssConfigurationQueryResult)invokeCommand(new LssConfigurationQuery(), false, true, 900);
        int returnCode = ccwReturn.getReturnCode();
        int[] lssArray = null;
        if(0 != returnCode)
        {
            // The response bytes are logged as text because on failure they hold the server's
            // error message.
            Logger.warn(this, "getLssConfiguration()", new StringBuffer().append("[").append(this.serverString).append("] Unable to query for LSS configuration; will not be able to find out what LSSs this cluster currently owns: returnCode=").append(ccwReturn.getReturnCode()).append(", errorMsg=").append(new String(ccwReturn.getResponseData())).toString());
        }
        else
        {
            // Collected into a list first because the number of -1 entries, and so the final
            // length, is only known after the scan.
            int[] lssFound = ByteArrayConverter.buildIntArrayFromByteArray(ccwReturn.getResponseData());
            List lssList = new ArrayList(lssFound.length);
            for(int i = 0; i < lssFound.length; i++)
            {
                if(lssFound[i] != -1)
                {
                    lssList.add(new Integer(lssFound[i]));
                }
            }

            lssArray = new int[lssList.size()];
            for(int i = 0; i < lssArray.length; i++)
            {
                lssArray[i] = ((Integer)lssList.get(i)).intValue();
            }
        }
        
        long endTimeMillis = System.currentTimeMillis();
        
        Logger.exit(this, "getLssConfiguration()", new StringBuffer().append("[").append(this.serverString).append("] Exiting query for LSS configuration; runtime=").append(endTimeMillis - startTimeMillis).toString());
        return new LssConfigurationResult(returnCode, lssArray);
    }
    
    /**
     * Asks the server for the ESS configuration and builds it with ConfigBuilder. A failed query
     * returns its own code with a null config; a build error or an ESS name rejected by
     * isValidEssName also gives a null config but keeps the query's code, 0, so callers must test
     * the config for null as well as the code.
     */
    protected final EssConfigurationResult getClusterConfig()
    {
        Logger.entry(this, "getClusterConfig()", new StringBuffer().append("[").append(this.serverString).append("] Entering query for ESS configuration").toString());
        long startTimeMillis = System.currentTimeMillis();
        
        // The query class is an inner class of the API client, hence the qualified instance
        // creation through apiClient.
        ESSAPIClient.ConfigurationQueryResult cqr = (ESSAPIClient.ConfigurationQueryResult)(invokeCommand(apiClient.new ConfigurationQuery(), false, true, 900));
        int returnCode = cqr.getReturnCode();
        
        ESSConfig config = null;
        if(0 != returnCode)
        {
            Logger.error(this, "getClusterConfig()", new StringBuffer().append("[").append(this.serverString).append("] Unable to query for ESS configuration: returnCode=").append(cqr.getReturnCode()).append(", errorMsg=").append(new String(cqr.getResponseData())).toString());
            return new EssConfigurationResult(cqr.getReturnCode(), config);
        }
        else
        {
            try
            {
                config = ConfigBuilder.buildESSConfiguration(cqr.getResponseData());
            }
            catch(ConfigBuildException ex)
            {
                Logger.error(this, "getClusterConfig()", new StringBuffer().append("[").append(this.serverString).append("] Error occured in config building: ").append(ex.getMessage()).toString());
                return new EssConfigurationResult(cqr.getReturnCode(), null);
            }
            
            if(null != config)
            {
                if(false == ESSAPIClient.isValidEssName(config.getEssName()))
                {
                    Logger.error(this, "getClusterConfig()", new StringBuffer().append("[").append(this.serverString).append("]-(").append(getServerHostname()).append(") Invalid ESS name returned from ESS configuration query: essName=").append(config.getEssName()).toString());
                    return new EssConfigurationResult(cqr.getReturnCode(), null);
                }
            }
        }

        return new EssConfigurationResult(cqr.getReturnCode(), config);
    }
    
    protected final ESSConfig testGetEssConfig()
    {
        return connectionMonitor.testGetEssConfig();
    }
    
    /**
     * Asks the server to toggle socket logging for the configured port, waiting up to 90 seconds.
     * Nothing is sent when the server's CCW version is below 2 or the configured port is -1; the
     * outcome is only logged and nothing is returned to the caller.
     */
    protected final void toggleServerSocketLogging()
    {
        if(this.connectionMonitor.getVersionCcwServer() < 2)
        {
            Logger.debug(this, "toggleServerSocketLogging()", new StringBuffer().append("[").append(this.serverString).append("] Server socket logging is not supported on this CCW server version of ").append(this.connectionMonitor.getVersionCcwServer()).toString());
            return;
        }
        int port = this.apiClient.getServerSocketLoggingPort();
        if(port == -1)
        {
            Logger.debug(this, "toggleServerSocketLogging()", new StringBuffer().append("[").append(this.serverString).append("] Server socket logging is disabled").toString());
            return;
        }
        
        Logger.entry(this, "toggleServerSocketLogging()", new StringBuffer().append("[").append(this.serverString).append("] Toggling the server socket logging for port number ").append(port).toString());
        long startTimeMillis = System.currentTimeMillis();
        
        ToggleServerSocketLoggingResult ccwReturn = (ToggleServerSocketLoggingResult)invokeCommand(new ToggleServerSocketLogging(port), false, true, 90);
        
        long endTimeMillis = System.currentTimeMillis();
        
        Logger.exit(this, "toggleServerSocketLogging()", new StringBuffer().append("[").append(this.serverString).append("] Toggling the server socket logging has been completed for port number ").append(port).append("; returnCode=").append(ccwReturn.getReturnCode()).append(", runtime=").append(endTimeMillis - startTimeMillis).toString());
    }
    
    protected final String getServerString()
    {
        return serverString;
    }
    
    public final String getSequenceNumber()
    {
    	return this.connectionMonitor.getSequenceNumber();
    }
    
    public final String toString()
    {
        return serverString;
    }
    
    /**
     * Dispatches one reply from the reader thread by its type: -1 restarts the connection, 0 is
     * rejected with false, 50 is an idle ping, 2 is a server event, and 1, 10, 11, 12, 20 and 64
     * complete a waiting command. Returns false only for type 0 or a command ID with no waiter;
     * unknown types are logged and still give true.
     */
    protected final boolean processCommandStatus(int[] resultPacket, byte[] resultData, SocketCommunicationHandler client)
    {
        // The header holds four integers in the order type, command ID, status and payload size;
        // for events the status field carries the event type.
        final int returnType = resultPacket[0];
        final int clientCommandID = resultPacket[1];
        final int commandStatus = resultPacket[2];
        final int returnByteSize = resultPacket[3];
        
        // The command ID is added to the trace prefix only for type 1 replies.
        final String serverMsg = (1 == returnType) ? new StringBuffer().append(this.serverString).append("|cmdID=").append(clientCommandID).toString() : this.serverString;
        
        Logger.info(this, "processCommandStatus()", new StringBuffer().append("[").append(serverMsg).append("] Result Packet: returnType=").append(returnType).append(", clientCommandID=").append(clientCommandID).append(", commandStatus=").append(commandStatus).append(", returnByteSize=").append(returnByteSize).toString());

        CommandInformation commandInfo;
        switch(returnType)
        {
            case -1:
                Logger.info(this, "processCommandStatus()", new StringBuffer().append("[").append(serverMsg).append("] Server shutting down; require a client connection restart").toString());
                // The server announced a shutdown, so the connection is restarted without waiting
                // for reads to fail.
                this.connectionMonitor.restartConnection();
                break;
            case 0:
                Logger.warn(this, "processCommandStatus()", new StringBuffer().append("[").append(serverMsg).append("] An invalid result was returned from the storage system").toString());
                return false;
                
            case 50:
                Logger.info(this, "processCommandStatus()", new StringBuffer().append("[").append(serverMsg).append("] Connection ping received from server; server was idle").toString());
                break;
            case 2:
                Logger.info(this, "processCommandStatus()", new StringBuffer().append("[").append(serverMsg).append("] Event occured (eventType=").append(commandStatus).append(")").toString());
                // Event 13 signals a change of the cluster LSS mapping
                if(commandStatus == 13)
                {
                    // LSS mapping changes are handled here and not passed to the event handler.
                    this.clusterLssConfig();
                }
                else
                {
                    this.eventHandler.eventOccured(commandStatus, resultData, client);
                }
                break;
                
            case 1:
            case 10:
            case 11:
            case 12:
            case 20:
            case 64:
                // Removing the entry while fetching it makes sure each command is completed at
                // most once, even if a duplicate reply for the same ID arrives.
                commandInfo = (CommandInformation)commandInfoMap.remove(new Integer(clientCommandID));
                // A null entry means the caller already timed out and dropped the ID, or all
                // pending commands were failed on disconnect; the late reply is discarded.
                if(null == commandInfo)
                {
                    Logger.warn(this, "processCommandStatus()", new StringBuffer().append("[").append(serverMsg).append("] There is no client with the ID of ").append(clientCommandID).append(" waiting for a command to complete; this should never happen unless the client timed out the command").toString());
                    return false;
                }
                // The command status from the header becomes the caller's return code, and
                // setResultData wakes the thread blocked in callWait.
                commandInfo.setResultData(commandStatus, resultData);
                break;
                
            default:
                Logger.info(this, "processCommandStatus()", new StringBuffer().append("[").append(serverMsg).append(new StringBuffer().append("] Unsupported return type of ").append(returnType).toString()).toString());
        }
        return true;
    }

    /**
     * Runs one LSS mapping update on its own thread so the reader thread, which may have triggered
     * it through event 13, is not blocked, then clears the handler's runner field so the next
     * request can start.
     */
    public final class LssConfigurationRunner extends Thread
    {
        public void run()
        {
            connectionMonitor.updateLssConfig(false, false);
            
            synchronized(LOCK_LSS_CONFIG_RUNNER)
            {
                lssConfigRunner = null;
            }
        }
    }
    
    /**
     * Tracks one command from registration to reply: the caller blocks in callWait and the reader
     * thread or a mass completion calls setResultData. Equality and hash code depend only on the
     * command ID.
     */
    protected final class CommandInformation
    {
        public final int commandID;
        private int returnCode;
        private byte[] responseData = new byte[0];
        private boolean commandCompleted = false;
        
        public CommandInformation()
        {
            // Every command, including those created only to carry a failure code, draws a new ID
            // from the handler's shared generator.
            commandID = commandIDGenerator.nextClientCommandID();
        }
        
        /**
         * Waits on this object at most once for up to timeoutMillis; it returns without waiting
         * when the timeout is zero or negative or the command is already complete. The wait can
         * also end through notifyAll or an interrupt, which is logged, so callers must check
         * isCommandCompleted afterwards.
         */
        public synchronized void callWait(int timeoutMillis)
        {
            if(timeoutMillis > 0 && (false == commandCompleted))
            {
                try
                {
                    this.wait(timeoutMillis);
                }
                catch(InterruptedException e)
                {
                    Logger.exception(this, "callWait(int)", e);
                }
            }
        }
        
        /**
         * Stores the code and data before setting the completed flag and calling notifyAll, all
         * under this object's lock, so a waiter woken here finds the results already in place.
         */
        public synchronized void setResultData(int returnCode, byte[] resultData)
        {
            this.returnCode = returnCode;
            this.responseData = resultData;
            this.commandCompleted = true;
            this.notifyAll();
        }
        
        public int getCommandID()
        {
            return commandID;
        }
        
        public boolean isCommandCompleted()
        {
            return commandCompleted;
        }
        
        public int getReturnCode()
        {
            return returnCode;
        }
        
        public byte[] getResponseData()
        {
            return responseData;
        }
        
        public boolean equals(Object obj)
        {
            if(obj instanceof CommandInformation)
            {
                CommandInformation comInfo = (CommandInformation)obj;
                return commandID == comInfo.commandID;
            }
            return false;
        }
        
        public int hashCode()
        {
            return commandID;
        }
    }
    
    /**
     * Hands out client command IDs from 1 up to 2147483546 and then starts again at 1.
     * Synchronized so concurrent callers never receive the same value.
     */
    private final class ClientCommandIDGenerator
    {
        private int clientCommandID = 0;
        private static final int INITIAL_CLIENT_COMMAND_ID = 0;
        
        public ClientCommandIDGenerator()
        {
        }
        
        public synchronized int nextClientCommandID()
        {
            // Example: with the counter at 2147483546, adding 1 reaches the limit, so the counter
            // resets to 0 and the call returns 1; at 2147483545 it returns 2147483546.
            if(clientCommandID + 1 >= 2147483547)
            {
                clientCommandID = INITIAL_CLIENT_COMMAND_ID;
            }
            return ++clientCommandID;
        }
    }
    
    /**
     * Pairs the query's return code with the built configuration, which is null on any failure.
     */
    public final class EssConfigurationResult
    {
        private ESSConfig essConfig;
        private int returnCode;
        public EssConfigurationResult(int returnCode, ESSConfig config)
        {
            this.essConfig = config;
            this.returnCode = returnCode;
        }
        
        public int getReturnCode()
        {
            return returnCode;
        }
        
        public ESSConfig getEssConfig()
        {
            return essConfig;
        }
    }
    
    /**
     * The LSS array is null when the query failed and may be empty when the server reported no
     * LSSs.
     */
    public final class LssConfigurationResult
    {
        private int[] lssConfig;
        private int returnCode;
        public LssConfigurationResult(int returnCode, int[] config)
        {
            this.lssConfig = config;
            this.returnCode = returnCode;
        }
        
        public int getReturnCode()
        {
            return returnCode;
        }
        
        public int[] getLssConfig()
        {
            return lssConfig;
        }
    }
    
    /**
     * CCW buffer of type 12 with no CCWs or data, used by getLssConfiguration; its fixed LSS
     * number of -94 is what invokeCommand checks against the ownership table.
     */
    public final class LssConfigurationQuery extends CCWBuffer
    {
        public LssConfigurationQuery()
        {
            super(12, (byte)0, new int[0], new byte[0]);
        }
        
        public int getLSSNumber()
        {
            return -94;
        }
        
        /**
         * Overridden so invokeCommand's result can be cast to LssConfigurationQueryResult.
         */
        public CCWReturn buildResultData(int returnCode, byte[] resultData)
        {
            return new LssConfigurationQueryResult(returnCode, resultData);
        }
    }
    
    public final class LssConfigurationQueryResult extends CCWReturn
    {
        public LssConfigurationQueryResult(int returnCode, byte[] resultData)
        {
            super(returnCode, resultData);
        }
    }
    
    /**
     * CCW buffer of type 64 whose only payload is the port number converted to bytes; like the LSS
     * query it reports the fixed LSS number -94.
     */
    public final class ToggleServerSocketLogging extends CCWBuffer
    {
        public ToggleServerSocketLogging(int port)
        {
            super(64, new byte[0], 0, new int[0], ByteArrayConverter.buildByteArrayFromInteger(port));
        }
        
        public int getLSSNumber()
        {
            return -94;
        }
        
        public CCWReturn buildResultData(int returnCode, byte[] resultData)
        {
            return new ToggleServerSocketLoggingResult(returnCode, resultData);
        }
    }
    
    public final class ToggleServerSocketLoggingResult extends CCWReturn
    {
        public ToggleServerSocketLoggingResult(int returnCode, byte[] resultData)
        {
            super(returnCode, resultData);
        }
    }
    
    /**
     * Reader loop for the connection: it waits until the connection is up, reads a 16-byte header
     * of four integers, reads the payload whose size the header gives, and hands both to
     * processCommandStatus. Read errors restart the connection while the thread is running and end
     * the loop once stopThread has been called.
     */
    private final class ServerStatusMonitor extends Thread
    {
        private boolean threadRunning = false;
        /**
         * With a limit of 1, the first invalid packet already triggers a reconnect.
         */
        private static final int MAX_INVALID_RESPONSE_COUNT = 1;
        /**
         * Upper bound for the read buffer, so a large announced size does not cause one big
         * allocation before any data has arrived.
         */
        private static final int READ_CHUNK_SIZE = 65536;
        private int invalidResponseCounter = 0;
        
        private final SocketCommunicationHandler communicationHandler;
        
        ServerStatusMonitor(SocketCommunicationHandler client)
        {
            communicationHandler = client;
        }
        
        /**
         * Reads exactly size bytes in chunks of at most 65536. A negative size throws, which the
         * caller answers with a reconnect, and a size of 0 returns an empty array without reading.
         * Example: 150000 bytes are read as 65536, 65536 and 18928; only the last, shorter chunk
         * needs its own buffer.
         */
        private byte[] readResponseData(int size, FccwInputStream in) throws IOException
        {
            if(size < 0)
            {
                throw new IOException("Invalid response data size: " + size);
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(size, READ_CHUNK_SIZE));
            byte[] chunk = new byte[Math.min(size, READ_CHUNK_SIZE)];
            int remaining = size;
            while(remaining > 0)
            {
                int len = Math.min(remaining, chunk.length);
                // The shared chunk array is reused for every full chunk; only a final partial
                // chunk gets a new array of its exact length, since the read fills the whole
                // buffer it is given.
                byte[] buf = (len == chunk.length) ? chunk : new byte[len];
                IOTools.readInputStreamWrapper(len, in, buf);
                data.write(buf, 0, len);
                remaining -= len;
            }
            return data.toByteArray();
        }
        
        public void run()
        {
            Logger.info(this, "run()", new StringBuffer().append("[").append(serverString).append("] Starting up Server Status Monitor...").toString());
            threadRunning = true;
            
            while(threadRunning)
            {
                // Polls every 100 ms after each checkConnection call, which itself may wait up to
                // 120 seconds, and stops polling at once when the thread is told to stop.
                while(threadRunning && false == connectionMonitor.checkConnection(WAIT_TIME_CONNECTION_TO_ESTABLISH_SECS, false, -1))
                {
                    Logger.info(this, "run()", new StringBuffer().append("[").append(serverString).append("] Server Status Monitor is not running; will wait until the client has been connected to the server").toString());
                    // Connection not established yet; wait briefly before checking again
                    try
                    {
                        sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        Logger.exception(this, "run()", e);
                    }
                }
                
                if(false == threadRunning)
                    break;
                
                // The stream is fetched again on each pass, so after a reconnect the loop reads
                // from the new connection.
                final FccwInputStream in = connectionMonitor.getInputStream();
                if(null == in)
                {
                    Logger.info(this, "run()", new StringBuffer().append("[").append(serverString).append("] InputStream from server is null; will wait for connection").toString());
                }
                else
                {                                    
                    // Read the result information packet; it announces command results as well as events
                    
                    int[] resultPacket = new int[0];
                    
                    try
                    {
                        // A read failure at this point means the stream is out of step or broken,
                        // so the connection is restarted and the loop starts over with a fresh
                        // header read.
                        byte[] resultByteArray = new byte[16]; // 4 integers
                        IOTools.readInputStreamWrapper(16, in, resultByteArray);
                        Logger.debug(this, "run()", new StringBuffer().append("[").append(serverString).append("] Received Result Information Packet").toString());
                        resultPacket = ByteArrayConverter.buildIntArrayFromByteArray(resultByteArray);
                    } 
                    catch (Exception e)
                    {
                        // threadRunning is false when closeClient has stopped the thread and
                        // closed the connection; the read error is then expected and the loop ends
                        // without a reconnect.
                        if(true == threadRunning)
                        {
                            Logger.error(this, "run()", new StringBuffer().append("[").append(serverString).append("] Error reading result information packet from buffer; will reconnect to server (").append(e.getClass().getName()).append(")").toString());
                            Logger.exception(this, "run()", e);
                            // drop down to restart connection
                            connectionMonitor.restartConnection();
                            continue;
                        }
                        else
                        {
                            break;
                        }
                    }
                    
                    final int returnType = resultPacket[0];
                    final int clientCommandID = resultPacket[1];
                    final int returnByteSize = resultPacket[3];
                    
                    final String serverMsg = (1 == returnType) ? new StringBuffer().append(serverString).append("|cmdID=").append(clientCommandID).toString() : serverString;
                    
                    // Type 0 packets are handled here and never reach processCommandStatus. Their
                    // payload is not read, so the stream may be out of step, which is why reaching
                    // the limit restarts the connection.
                    if(0 == returnType)
                    {
                        invalidResponseCounter++;
                        Logger.warn(this, "run()", new StringBuffer().append("[").append(serverMsg).append("] Invalid result information packet return type: invalidResponseCounter=").append(invalidResponseCounter).toString());
                        if(MAX_INVALID_RESPONSE_COUNT <= invalidResponseCounter)
                        {
                            Logger.error(this, "run()", new StringBuffer().append("[").append(serverMsg).append("] The maximum number (").append(MAX_INVALID_RESPONSE_COUNT).append(") of consecutive invalid result information packets has been reached; will reconnect to server").toString());
                            connectionMonitor.restartConnection();
                        }
                    }
                    else
                    {
                        // Any valid type resets the counter, so only consecutive invalid packets
                        // count towards the limit.
                        invalidResponseCounter = 0;
                        byte[] resultData = null;
                        try
                        {
                            // The payload is read in full before dispatch, even for pings and
                            // events, to keep the stream positioned at the next header.
                            resultData = readResponseData(returnByteSize, in);
                        }
                        catch (IOException e)
                        {
                            Logger.error(this, "run()", new StringBuffer().append("[").append(serverMsg).append("] Error reading response data from buffer; will reconnect to server").toString());
                            Logger.exception(this, "run()", e);
                            // drop down to restart connection
                            connectionMonitor.restartConnection();
                            continue;
                        }
                        
                        Logger.debug(this, "run()", new StringBuffer().append("[").append(serverMsg).append("] Response received with byte size ").append(returnByteSize).toString());
                        // A false result is only logged; the loop goes on reading, since the
                        // stream is still in step after the payload has been consumed.
                        if(false == processCommandStatus(resultPacket, resultData, communicationHandler))
                        {
                            Logger.warn(this, "run()", new StringBuffer().append("[").append(serverMsg).append("] Failed to process command status").toString());
                        }
                    }
                }
            }
            
            Logger.info(this, "run()", new StringBuffer().append("[").append(serverString).append("] Status Monitor has been shut down").toString());
        }
        
        /**
         * Only clears the flag: a read already blocked is not interrupted, so the loop ends after
         * that read returns or fails, which closeClient brings about by stopping the connection
         * monitor.
         */
        public void stopThread()
        {
            threadRunning = false;
        }
    }
}
