/*
 * Sends commands to a server over a socket owned by a SocketConnectionMonitor and matches the
 * server's asynchronous replies back to the callers waiting for them. Each command gets a
 * CommandInformation whose generated ID is registered in commandInfoMap before its six-int header,
 * optional identifier bytes and command bytes are written. The caller then blocks on that object
 * until a reply, a deadline or a bulk completion fills it in. A background ServerStatusMonitor
 * thread reads 16-byte result headers and their payloads, removes and completes the matching map
 * entry, forwards server events to the event handler, and restarts the connection when reads fail.
 * LSS ownership questions are delegated to the api client, and an LSS configuration refresh runs
 * on at most one LssConfigurationRunner thread at a time.
 */
package com.ibm.ess.api.client;

import com.ibm.ess.api.config.ConfigBuildException;
import com.ibm.ess.api.config.ConfigBuilder;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.events.EventConnection;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ConcurrentRefreshCache;
import com.ibm.ess.api.tools.IOTools;
import com.ibm.ess.api.tools.Logger;
import com.ibm.ess.api.tools.ParameterConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles the socket communication with the server: sends the CCW commands
 * and dispatches the responses and events that are read back from the server
 * */
class SocketCommunicationHandler implements ParameterConstants{
    /**
     * Result type built by ToggleServerSocketLogging, so that toggleServerSocketLogging can cast
     * the CCWReturn that invokeCommand produces through the buffer's buildResultData.
     */
    public final class ToggleServerSocketLoggingResult extends CCWReturn {
        public ToggleServerSocketLoggingResult(int returnCode, byte[] responseData) {
            super(returnCode, responseData);
        }
    }
    
    /**
     * Command buffer whose trailing argument is the logging port turned into bytes by
     * ByteArrayConverter; the other constructor arguments are fixed for this command.
     */
    public final class ToggleServerSocketLogging extends CCWBuffer {
        public ToggleServerSocketLogging(int loggingPort) {
            super(64, new byte[0], 0, new int[0], ByteArrayConverter.buildByteArrayFromInteger(loggingPort));
        }
        
        /**
         * Returns the fixed value -94; because toggleServerSocketLogging invokes this buffer with
         * lssBound true, this is the number passed to checkConnection and to the cluster ownership
         * checks.
         */
        public int getLSSNumber() {
            return -94;
        }

        /**
         * Overrides the result factory so every result invokeCommand builds for this buffer is a
         * ToggleServerSocketLoggingResult, which keeps the downcast in toggleServerSocketLogging
         * valid.
         */
        public CCWReturn buildResultData(int returnCode, byte[] responseData) {
            return new ToggleServerSocketLoggingResult(returnCode, responseData);
        }
    }
    
    /**
     * Number of seconds handed to checkConnection on each pass of the status monitor's
     * wait-for-connection loop before it sleeps and tries again.
     */
    private static final int WAIT_TIME_CONNECTION_TO_ESTABLISH_SECS = 120;
    
    /**
     * Prefix of every log line and the value of toString; built in the constructor and rebuilt by
     * updateConnectionSettings.
     */
    private String serverString = "";
    /**
     * One generator per handler; every CommandInformation created through this handler draws its
     * ID from it, so IDs stay distinct among pending commands of this handler.
     */
    private final ClientCommandIDGenerator clientCommandIDGenerator = new ClientCommandIDGenerator();    
    /**
     * Hashtable from Integer command ID to the pending CommandInformation. sendCCWCommand adds
     * entries; the status monitor removes one when its reply arrives, a waiter removes its own
     * entry on timeout, send failures and completeCommandAsFailure remove single entries, and
     * completeCommandInfoRequests clears it in bulk.
     */
    private final Map commandInfoMap;    
    private final ServerStatusMonitor serverStatusMonitor;
    /**
     * Owns the socket; supplies the input and output streams, connection checks and connection
     * restarts used throughout this class.
     */
    private final SocketConnectionMonitor connectionMonitor;
    private final EventHandler clientEventHandler;
    /**
     * Supplies LSS ownership answers, the client GUID and the server logging port, and receives
     * connection and ownership updates.
     */
    private final ESSAPIClient apiClient;
    
    // timeouts passed in on construction
    private final int COMMAND_TIMEOUT_SECS;
    /**
     * Seconds that checkConnection may wait for a usable connection before a command gives up with
     * 100 or 141; COMMAND_TIMEOUT_SECS is used only by the array form of invokeCommand, while the
     * single form takes its timeout per call.
     */
    private final int COMMAND_CONNECTION_TIMEOUT_SECS;    
    
    // lss cluster mapping variables
    private final Object LOCK_LSS_CLUSTER_MAPPING = new Object();
    /**
     * Empty until setClusterLssOwnership replaces the whole array under LOCK_LSS_CLUSTER_MAPPING.
     */
    private int[] lssClusterMapping = new int[0];
    
    // lss configuration thread
    private LssConfigurationRunner lssConfigRunner = null;
    /**
     * Guards lssConfigRunner: clusterLssConfig tests and sets it and the runner clears it when
     * done, both under this lock, so a request that arrives while a runner is active is logged and
     * dropped.
     */
    private final Object LOCK_LSS_CONFIG_RUNNER = new Object();
    
    /** 
     * Creates the handler, sets up the connection monitor and starts the server status monitor
     */
    public SocketCommunicationHandler(
            String hostname, 
            int port, 
            String username, 
            String password, 
            boolean ssl, 
            boolean sslVerifyCert, 
            EventHandler eventHandler, 
            ESSAPIClient apiClient, 
            int commandTimeoutSecs,
            int commandConnectionTimeoutSecs,
            boolean logging) throws ClientCreationException {
        super();
        
        // Assigned before the connection monitor and status thread are created, since both are
        // given this handler and may call back into it.
        this.clientEventHandler = eventHandler;
        this.apiClient = apiClient;
        
        this.COMMAND_TIMEOUT_SECS = commandTimeoutSecs;
        this.COMMAND_CONNECTION_TIMEOUT_SECS = commandConnectionTimeoutSecs;
        
        // Built before the monitors exist so their first log lines already carry the server
        // prefix.
        this.serverString = SocketConnectionMonitor.getServerTraceString(hostname, port);
        
        // monitors the socket connection to the server
        this.connectionMonitor = new SocketConnectionMonitor(
            hostname, 
            port, 
            username, 
            password, 
            ssl, 
            sslVerifyCert, 
            this, 
            eventHandler, 
            logging);
        
        // Both arguments are this handler; the second is the one handed to the event handler with
        // each forwarded event. The thread starts at once and first waits in checkConnection until
        // a connection exists.
        this.serverStatusMonitor = new ServerStatusMonitor(this, this);
        this.serverStatusMonitor.start();
        
        // The pending-command table is created after the status thread is started.
        this.commandInfoMap = new Hashtable();
    }
    
    /**
     * Read by toggleServerSocketLogging, which skips versions below 2.
     */
    public final byte getVersionCcwServer() {
        return this.connectionMonitor.getVersionCcwServer();
    }
    
    /**
     * Updates the connection settings of the connection monitor
     */
    public final boolean updateConnectionSettings(String hostname, int port,  String inUser, String inPassword) {
        // The trace prefix is formed from the hostname the monitor holds before this update
        // together with the new port, then the monitor applies the new settings and its result is
        // returned.
        this.serverString = SocketConnectionMonitor.getServerTraceString(this.connectionMonitor.getServerHostname(), port);
        
        return this.connectionMonitor.updateConnectionSettings(hostname, port, inUser, inPassword);
    }
    
    /**
     * Raises event code 110 on connect and 111 on disconnect, carrying the current cluster LSS
     * ownership as bytes. On disconnect every pending command is completed with 101 so blocked
     * callers wake at once rather than at their deadline; the api client is told last.
     */
    protected final void sendConnectionEvent(boolean connection) {
        this.clientEventHandler.eventOccured(new EventConnection(
                connection ? 110 : 111,
                        ByteArrayConverter.buildByteArrayFromIntArray(this.apiClient.getClusterLssOwnership(this))));
        
        if (!connection) {
            this.completeCommandInfoRequests(101);
        }
        this.apiClient.clusterConnectionEvent(this, connection);
    }
    
    /**
     * The array is swapped and the monitor's waiters are woken inside the same lock, so a thread
     * woken by notifyConnectionWaitLine sees the new mapping.
     */
    protected final void setClusterLssOwnership(int[] lssClusterMapping) {
        synchronized (this.LOCK_LSS_CLUSTER_MAPPING) {
            this.lssClusterMapping = lssClusterMapping;
            
            this.connectionMonitor.notifyConnectionWaitLine();
        }
    }
    
    /**
     * Storage goes through the api client, which keeps the ownership for this handler.
     */
    protected final void updateClusterLssOwnership(int[] lssClusterMapping) {
        this.apiClient.setClusterLssOwnership(this, lssClusterMapping);
    }
    
    /**
     * Called by the status monitor for event 13. The refresh runs on its own thread so the reader
     * loop goes straight back to reading replies instead of waiting for the refresh to finish.
     */
    protected final void clusterLssConfig() {
        Logger.info(
            this,
            "clusterLssConfig()", 
            new StringBuffer("[").append(this.serverString).append("] Running cluster LSS configuration").toString());
        
        synchronized (this.LOCK_LSS_CONFIG_RUNNER) {
            if (this.lssConfigRunner == null) {
                try {
                    this.lssConfigRunner = new LssConfigurationRunner(this);
                    this.lssConfigRunner.start();
                    
                    Logger.info(
                        this, 
                        "clusterLssConfig()", 
                        new StringBuffer("[").append(this.serverString).append("] LSS configuration has been started").toString());
                } catch(Throwable t) {
                    // Failing to create or start the runner is only logged; no refresh happens for
                    // this event.
                    Logger.error(
                        this, 
                        "clusterLssConfig()", 
                        new StringBuffer("[").append(this.serverString).append("] Error starting LSS configuration runner").toString());
                    Logger.exception(this, "clusterLssConfig()", t);
                }
            }
            else {
                // A second request while a runner is active is not queued; the running refresh is
                // the only one.
                Logger.warn(
                    this, 
                    "clusterLssConfig()", 
                    new StringBuffer("[").append(this.serverString).append("] LSS configuration was already running; will not be able to run at this time").toString());
            }
        }
    }
    
    /**
     * Ownership is answered by the api client for this handler and the given LSS number.
     */
    protected boolean checkClusterLssOwnership(int lssNumber) {
        return this.apiClient.checkClusterLssOwnership(this, lssNumber);
    }
    
    /**
     * Returns the connection code of the connection monitor
     * 
     * @return int
     */
    public int checkConnectionCode() {
        return this.connectionMonitor.checkConnectionCode();
    }
    
    /**
     * returns the current server hostname
     * 
     * @return String
     */
    public final String getServerHostname() {
        return this.connectionMonitor.getServerHostname();
    }
    
    /**
     * Completes the specific command as a failure
     * 
     * @param clientCommandID int
     */
    protected final void completeCommandAsFailure(int clientCommandID) {
        // Only removes the entry; the waiter is not woken and returns at its deadline with 140,
        // 101 or 130, and a reply that still arrives for this ID is logged and dropped by the
        // status monitor.
        this.commandInfoMap.remove(new Integer(clientCommandID));
    }
    
    /**
     * Invokes the command synchronously on the server, returning the 
     * return data resulting from the command
     * 
     * @param ccwBuffer CCWBuffer
     * @param essResponse boolean
     * @return CCWReturn
     */
    public final CCWReturn invokeCommand(final CCWBuffer ccwBuffer, final boolean essResponse, final boolean lssBound, final int timeoutSecs) {
        // Despite its name this is the deadline: now plus timeoutSecs, e.g. 60 seconds puts it
        // 60000 ms ahead. It is fixed before the connection check, so time spent waiting for a
        // connection comes out of the command's timeout.
        final long startTime = System.currentTimeMillis() + (timeoutSecs * 1000);
        
        // essResponse chooses which connection state is required; a non-LSS-bound command passes
        // -1 instead of its LSS number.
        if (this.connectionMonitor.checkConnection(
                this.COMMAND_CONNECTION_TIMEOUT_SECS, 
                essResponse, 
                lssBound ? ccwBuffer.getLSSNumber() : -1) == false) {
            // Nothing is registered or sent here: 141 when the command is LSS-bound and this
            // cluster does not own the LSS, otherwise 100.
            return lssBound && !this.apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber()) ? 
                    ccwBuffer.buildResultData(141) : 
                        ccwBuffer.buildResultData(100);
        }
        
        final long timeBeforeCommandInfo = System.currentTimeMillis();
        
        // Creating the CommandInformation consumes the next command ID.
        final CommandInformation commandInfo = new CommandInformation();
        final int clientCommandID = commandInfo.getCommandID();
        // A non-zero status (141, 100 or 120) means the command never fully reached the server, so
        // it is returned at once without waiting.
        final int status = this.sendCCWCommand(commandInfo, ccwBuffer, lssBound);
        
        byte[] resultData = new byte[0];
        
        if (status != 0) {
            Logger.warn(
                this, 
                "invokeCommand(CCWBuffer)",
                new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Error sending command CCW buffer to server").toString());
            
            return ccwBuffer.buildResultData(status, resultData);
        }
        
        Logger.info(
            this, 
            "invokeCommand(CCWBuffer)",
            new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Waiting for response").toString());
        
        // wait for the command requested to complete
        commandInfo.callWait((int)(startTime - System.currentTimeMillis()));
        if (!commandInfo.isCommandCompleted()) {
            // The entry is removed first so a reply arriving after this point is dropped instead
            // of completing a command whose caller has already returned.
            this.commandInfoMap.remove(new Integer(clientCommandID));
          
            // Outcomes are checked in order: lost ownership of the buffer's LSS gives 140, then a
            // connection code other than the expected one (0 for essResponse, 1 otherwise) gives
            // 101, otherwise the command timed out with 130.
            if (!this.apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber())) {
                Logger.info(
                    this, 
                    "invokeCommand(CCWBuffer)",
                    new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("|lss=").append(ccwBuffer.getLSSNumber()).append("] A LSS failover has occured while waiting for the results of the command: returnCode=").append(140).toString());
                
                return ccwBuffer.buildResultData(140);
            }
            else if ((essResponse && (this.checkConnectionCode() != 0)) || 
                     (!essResponse && (this.checkConnectionCode() != 1))) {
                
                Logger.info(
                    this, 
                    "invokeCommand(CCWBuffer)",
                    new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Connection with server has been lost after command has been sent; no response has ever been received: returnCode=").append(101).toString());
                
                return ccwBuffer.buildResultData(101, resultData);
            }
            else {
                Logger.info(
                    this, 
                    "invokeCommand(CCWBuffer)",
                    new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Command has timed out from the server; no response has ever been received: returnCode=").append(130).toString());
                
                return ccwBuffer.buildResultData(130, resultData);
            }
        } 
        
        final long timeToCommandComplete = System.currentTimeMillis();
        
        // The int view of the response is built only for the debug log line; the caller gets the
        // raw bytes.
        resultData = commandInfo.getResponseData();
        final int[] byteArray = ByteArrayConverter.buildIntArrayFromByteArray(resultData);
        Logger.info(
            this,
            "invokeCommand(CCWBuffer)",
            new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Command has returned with return code ").append(commandInfo.getReturnCode()).append(": runtime=").append((timeToCommandComplete-timeBeforeCommandInfo)).toString());
        
        Logger.debug(
            this,
            "invokeCommand(CCWBuffer)",
            new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Command returned with return code ").append(commandInfo.getReturnCode()).append(": Response: ").append(ByteArrayConverter.buildStringFromArray(byteArray)).toString());
        
        // The server's status code from the reply becomes the return code of the result.
        return ccwBuffer.buildResultData(commandInfo.getReturnCode(), resultData);
    }
    
    /**
     * This method will send the Command off to the server so that we do not 
     * wait for the response.  We will instead return the command information
     * so the caller can call wait (or whatever other functionality they want)
     * 
     * @param ccwBuffer
     * @return CommandInformation
     */
    protected final CommandInformation invokeCommandSendOnly(
            final CCWBuffer ccwBuffer,
            final boolean lssBound,
            final boolean waitForConnect) {
        // no data to send
        if (ccwBuffer == null) {
            // Callers must handle a null result when there is nothing to send.
            return null;
        }
        
        // With waitForConnect false the timeout is 0, so the check does not wait; this path always
        // requires the essResponse connection state.
        if (this.connectionMonitor.checkConnection(
                waitForConnect ? this.COMMAND_CONNECTION_TIMEOUT_SECS : 0, 
                true, 
                lssBound ? ccwBuffer.getLSSNumber() : -1) == false) {
            // On no connection the caller still gets a CommandInformation, already completed with
            // 141 or 100 and never put in the map, so it can be treated like a finished command.
            final CommandInformation commandInfo = new CommandInformation();
            if (lssBound && !this.apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber())) {
                commandInfo.setResultData(141, new byte[0]);
            }
            else {
                commandInfo.setResultData(100, new byte[0]);
            }
            return commandInfo;
        }
        
        final long timeBeforeCommandInfo = System.currentTimeMillis();
        
        final CommandInformation commandInfo = new CommandInformation();
        final int clientCommandID = commandInfo.getCommandID();
        final int status = this.sendCCWCommand(commandInfo, ccwBuffer,lssBound);
        
        byte[] resultData = new byte[0];
        
        if (status != 0) {
            Logger.warn(
                this, 
                "invokeCommandSendOnly(CCWBuffer,int)",
                new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Error sending command CCW buffer to server").toString());
            
            // A send failure is reported the same way, as an already completed object carrying the
            // send status.
            commandInfo.setResultData(status, resultData);
            return commandInfo;
        }
        
        final long timeToCommandComplete = System.currentTimeMillis();
        
        Logger.info(
            this, 
            "invokeCommandSendOnly(CCWBuffer,int)",
            new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Waiting for response: runtime=").append((timeToCommandComplete-timeBeforeCommandInfo)).toString());
        
        // On success the object is returned incomplete and stays in the map; the status monitor
        // completes it when the reply arrives, and any waiting or timeout is up to the caller.
        return commandInfo;
    }
    
    /**
     * Invokes an array of commands to the server.  This command
     * will wait for all responses in a given amount of time. 
     * Needs to return an empty array if the array of CCWs is null
     * 
     * @param ccwBuffers CCWBuffer[]
     * @return CCWReturn[]
     */
    public final CCWReturn[] invokeCommand(int lssNumber, final CCWBuffer[] ccwBuffers) {
        // A null array yields an empty array, while null entries inside the array leave null slots
        // in the result.
        if (ccwBuffers == null) {
            return new CCWReturn[0];
        }
        
        final int commandArraySize = ccwBuffers.length; 
        final CCWReturn[] ccwBufferReturnArray = new CCWReturn[commandArraySize];
        
        // trace prefix for this command array
        final String commandTrace = new StringBuffer(this.serverString).append("|arrSize=").append(commandArraySize).toString();
        
        Logger.entry(
            this,
            "invokeCommand(int,CCWBuffer[])",
            new StringBuffer("[").append(commandTrace).append("] Command Starting for ").append(commandArraySize).append(" CCWs").toString());
        
        // One deadline for the whole batch: with COMMAND_TIMEOUT_SECS of 30, every reply must
        // arrive within 30000 ms of this point, not 30 seconds per command.
        final long startTime = System.currentTimeMillis() + (this.COMMAND_TIMEOUT_SECS * 1000);
        
        // A single connection check covers the whole batch and uses lssNumber, although each
        // buffer is later sent as LSS-bound and checked against its own LSS number in
        // sendCCWCommand.
        if (this.connectionMonitor.checkConnection(
                this.COMMAND_CONNECTION_TIMEOUT_SECS, 
                true, 
                lssNumber) == false) {
            // The same failure code is given to every non-null buffer: 141 if this cluster does
            // not own lssNumber, otherwise 100.
            int returnCode = 100;
            if (!this.apiClient.checkClusterLssOwnership(this, lssNumber)) {
                returnCode = 141;
         	}
        	
            for (int index=0; index<commandArraySize; index++) {
                if (ccwBuffers[index] != null) {
                    ccwBufferReturnArray[index] = ccwBuffers[index].buildResultData(returnCode);
                }
            }
            
            return ccwBufferReturnArray;
        }
        
        final long timeBeforeCommandInfo = System.currentTimeMillis();
        
        byte[] resultData = new byte[0];
        
        final CommandInformation[] commandInfoArray = new CommandInformation[commandArraySize];
        final int[] clientCommandID = new int[commandArraySize];
        
        // loop through the ccwBuffers and send off all the ccw
        for (int index=0; index<commandArraySize; index++) {
            if (ccwBuffers[index] != null) {
                commandInfoArray[index] = new CommandInformation();
                clientCommandID[index] = commandInfoArray[index].getCommandID();
                
                final int status = this.sendCCWCommand(commandInfoArray[index], ccwBuffers[index], true);
                if (status != 0) {
                    Logger.warn(
                        this,
                        "invokeCommand(int,CCWBuffer[])",
                        new StringBuffer("[").append(commandTrace).append("|cmdID=").append(clientCommandID[index]).append("] ").append("Error sending command CCW buffer to server").toString());
                    
                    // A send failure fills the slot now, which makes the collection loop skip this
                    // index.
                    ccwBufferReturnArray[index] = ccwBuffers[index].buildResultData(status, resultData);
                }
                else {
                    Logger.info(
                        this,
                        "invokeCommand(int,CCWBuffer[])",
                        new StringBuffer("[").append(commandTrace).append("|cmdID=").append(clientCommandID[index]).append("] ").append("Command issued successfully").toString());
                }
            }
        }    
        
        // collect the responses of the commands that have been sent
        for (int index=0; index<commandArraySize; index++) {
            if (ccwBuffers[index] == null) {
                continue;
            }
            if (ccwBufferReturnArray[index] != null) {
                continue;
            }
            
            // check to see if the return action for the given ccw buffer has completed
            if (!commandInfoArray[index].isCommandCompleted()) {
                final int timeLeft = (int)(startTime - System.currentTimeMillis());
                if (timeLeft > 0) {
                    commandInfoArray[index].callWait(timeLeft);
                }
            }
            
            if (!commandInfoArray[index].isCommandCompleted()) {
                // Removing the entry drops any late reply for this ID.
                this.commandInfoMap.remove(new Integer(clientCommandID[index]));
                
                // Ownership is checked against the batch's lssNumber; failing that gives 140, then
                // any connection code other than 0 gives 101, else the command timed out with 130.
                if (!this.apiClient.checkClusterLssOwnership(this, lssNumber)) {
                    Logger.info(
                        this,
                        "invokeCommand(int,CCWBuffer[])",
                        new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID[index]).append("|lss=").append(lssNumber).append("] A LSS failover has occured while waiting for the results of the command: returnCode=").append(140).toString());
            		
                    ccwBufferReturnArray[index] = ccwBuffers[index].buildResultData(140, resultData);
            	}
            	else if (this.checkConnectionCode() != 0) {
                    Logger.info(
                        this,
                        "invokeCommand(int,CCWBuffer[])",
                        new StringBuffer("[").append(commandTrace).append("|cmdID=").append(clientCommandID[index]).append("] ").append("Connection with server has been lost after command has been sent; no response has ever been received: returnCode=").append(101).toString());
                    
                    ccwBufferReturnArray[index] = ccwBuffers[index].buildResultData(101, resultData);
                }
                else {
                    Logger.info(
                        this,
                        "invokeCommand(int,CCWBuffer[])",
                        new StringBuffer("[").append(commandTrace).append("|cmdID=").append(clientCommandID[index]).append("] ").append("Command has timed out from the server; no response has ever been received: returnCode=").append(130).toString());
                    
                    ccwBufferReturnArray[index] = ccwBuffers[index].buildResultData(130, resultData);
                }
            }
            else {                
                // A completed command yields the status and response bytes that the status monitor
                // stored; the int view only feeds the debug log.
                final byte[] responseData = commandInfoArray[index].getResponseData();
                int[] byteArray = ByteArrayConverter.buildIntArrayFromByteArray(responseData);
                
                Logger.debug(
                    this,
                    "invokeCommand(int,CCWBuffer[])",
                    new StringBuffer("[").append(commandTrace).append("|cmdID=").append(clientCommandID[index]).
                        append("] ").append("Command returned with return code ")
                	    .append(commandInfoArray[index].getReturnCode()).append(": Response: ")
                	    .append(ByteArrayConverter.buildStringFromArray(byteArray)).toString());
                
                ccwBufferReturnArray[index] = ccwBuffers[index].buildResultData(commandInfoArray[index].getReturnCode(), responseData);
            }      
        }
        
        final long timeAfterCommand = System.currentTimeMillis();
        // Runtime is measured from after the connection check to the end of collection, so
        // connection waiting is excluded.
        final long totalCommandRuntime = timeAfterCommand - timeBeforeCommandInfo;
        
        Logger.exit(
            this,
            "invokeCommand(int,CCWBuffer[])",
            new StringBuffer("[").append(commandTrace).append("] ").append("Command Completed; runtime=").append(totalCommandRuntime).toString());
        
        return ccwBufferReturnArray; 
    }  
    
    /**
     * Registers the command as waiting for a response and sends its
     * informational packet, CCW identifiers and CCW to the server
     * 
     * @param commandInformation
     * @param ccwBuffer
     * @param lsb
     * @return int the send status
     */
    private synchronized int sendCCWCommand(
            final CommandInformation commandInformation,
            final CCWBuffer ccwBuffer, 
            final boolean lsb) {
        // Synchronized on the handler so the header, identifier and command writes of one command
        // are never interleaved with those of another thread's command. An unowned LSS returns 141
        // before anything is registered.
        if (lsb && !this.apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber())) {
            return 141;
        }
        
        final long timeBefore = System.currentTimeMillis();
        long timeNow = -1;
        
        final int clientCommandID = commandInformation.getCommandID();
        
        final byte[] ccwCommand = ccwBuffer.getCCWCommandBuffer(); 
        // The int view only feeds the log line before the command bytes are written. The map
        // registration that follows comes before any write, so a reply read by the status monitor
        // right after the last write always finds its waiter.
        final int[] intCCWCommand = ByteArrayConverter.buildIntArrayFromByteArray(ccwCommand);
        
        // add command information to our map
        this.commandInfoMap.put(new Integer(clientCommandID), commandInformation);
        
        // ccw type, command id, number of ccws, total and actual ccw buffer size, lss number
        final int[] requestPacket = new int[6];
        // The header fields are written in the order the server reads them: CCW type, command ID,
        // number of CCWs, total and actual buffer size, LSS number.
        requestPacket[0] = ccwBuffer.getCCWType();
        requestPacket[1] = clientCommandID;
        requestPacket[2] = ccwBuffer.getNumberCCWs();
        requestPacket[3] = ccwBuffer.getCCWBufferTotalSize();
        requestPacket[4] = ccwBuffer.getCCWBufferActualSize();
        requestPacket[5] = ccwBuffer.getLSSNumber();
        
        final OutputStream outputStream = this.connectionMonitor.getOutputStream();
        // A null stream means there is no live connection, reported as 100.
        if (outputStream == null) {
            Logger.debug(
                    this,
                    "sendCCWCommand(CommandInformation,CCWBuffer)",
                    new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Not able to send command since there is no longer a connection with the server").toString());
            
            return 100;
        }
        
        Logger.info(
            this, 
            "sendCCWCommand(CommandInformation,CCWBuffer)", 
            new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Sending Informational Packet: ").append(ByteArrayConverter.buildStringFromArray(requestPacket)).toString());
        
        try {
            // The header is always written first and on its own, before the optional identifier
            // and command bytes.
            outputStream.write(ByteArrayConverter.buildByteArrayFromIntArray(requestPacket));
        } catch (IOException ioe) {
            // if we could not send by packet then we have failed the entire thing
            this.commandInfoMap.remove(new Integer(clientCommandID));
            
            timeNow = System.currentTimeMillis();
            Logger.error(
                this, 
                "sendCCWCommand(CommandInformation,CCWBuffer)", 
                new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Error writing informational packet to buffer: runtime=").append((timeNow-timeBefore)).toString());                
            Logger.exception(this, "sendCCWCommand(CommandInformation,CCWBuffer)", ioe);
            
            // 120 is the status for any failed write; the entry is removed so no reply can
            // complete it.
            return 120;
        }
        
        final byte[] ccwIdentifierPacket = ccwBuffer.getCCWIdentifierBuffer();
        // When the identifier buffer is null or empty, only the header is written and the method
        // still reports success.
        if (ccwIdentifierPacket != null && ccwIdentifierPacket.length > 0) {
            Logger.info(
                this, 
                "sendCCWCommand(CommandInformation,CCWBuffer)", 
                new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Sending CCW Identifiers: ").append(ByteArrayConverter.buildStringFromArray(ccwIdentifierPacket)).toString());
            
            try {
                outputStream.write(ccwIdentifierPacket);
            } catch (IOException ioe) {
                // if we could not send by packet then we have failed the entire thing
                this.commandInfoMap.remove(new Integer(clientCommandID));
                
                timeNow = System.currentTimeMillis();
                Logger.error(
                    this, 
                    "sendCCWCommand(CommandInformation,CCWBuffer)", 
                    new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Error writing ccw identification packet to buffer: runtime=").append((timeNow-timeBefore)).toString());                
                Logger.exception(this, "sendCCWCommand(CommandInformation,CCWBuffer)", ioe);
                
                return 120;
            }
            
            // the ccw is only sent along with its identifiers
            if (ccwCommand != null && ccwCommand.length > 0) {
                Logger.info(
                        this,
                        "sendCCWCommand(CommandInformation,CCWBuffer)",
                        new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Sending CCW: ").append(ByteArrayConverter.buildStringFromArray(intCCWCommand)).toString());
                try {
                    // The command bytes go out last, only if non-empty.
                    outputStream.write(ccwCommand);
                } catch (IOException ioe) {
                    // if we could not send by packet then we have failed the entire thing
                    this.commandInfoMap.remove(new Integer(clientCommandID));
                    
                    timeNow = System.currentTimeMillis();
                    Logger.error(
                        this, 
                        "sendCCWCommand(CommandInformation,CCWBuffer)", 
                        new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Error writing ccw packet to buffer: runtime=").append((timeNow-timeBefore)).toString());                
                    Logger.exception(this, "sendCCWCommand(CommandInformation,CCWBuffer)", ioe);
                    
                    return 120;
                }
            }
        }
        
        timeNow = System.currentTimeMillis();
        
        Logger.info(
            this, 
            "sendCCWCommand(CommandInformation,CCWBuffer)", 
            new StringBuffer("[").append(this.serverString).append("|cmdID=").append(clientCommandID).append("] ").append("Command has been sent successfully: runtime=").append((timeNow-timeBefore)).toString());
        
        // 0 means every write succeeded; the result itself comes later through the status monitor.
        return 0;
    }  
    
    /**
     * Iterates over all the commands that are waiting for a return and notifies them that they
     * will not be able to get return values at this time
     */
    private final void completeCommandInfoRequests(int returnCode) {
        // Hashtable methods lock on the table itself, so holding its monitor here keeps puts and
        // removes from other threads out while the values are iterated and cleared.
        synchronized (this.commandInfoMap) {
            final Iterator commandInfoIterator = this.commandInfoMap.values().iterator();
            
            while (commandInfoIterator.hasNext()) {
                final CommandInformation commandInfo = (CommandInformation)commandInfoIterator.next();
                // Each pending caller is woken with the given code and an empty response: 101 from
                // a disconnect event, 255 from closeClient.
                commandInfo.setResultData(returnCode, new byte[0]);
            }
            
            // Clearing after completion means any reply that still arrives for these IDs is logged
            // and dropped.
            this.commandInfoMap.clear();
        }
    }
    
    /**
     * Closes out any communication with the server
     * Cancels the status check thread as well
     */
    public final void closeClient() {
        // The reader thread is told to stop before the connection is stopped, so a read failure
        // caused by stopping the connection makes it exit instead of trying to reconnect.
        this.serverStatusMonitor.stopThread();
        
        this.connectionMonitor.stopConnectionMonitor();
        
        // Completing pending commands last wakes every blocked caller with 255 rather than leaving
        // them to their deadlines.
        this.completeCommandInfoRequests(255);
        
        Logger.info(
            this,
            "closeClient()",
            new StringBuffer("[").append(this.serverString).append("] Client connection has been closed").toString());
    }
    
    protected final String getClientGUID() {
        return this.apiClient.getClientGUID();
    }
    
    protected final int[] getLssConfiguration() {
        Logger.entry(
            this,
            "getLssConfiguration()",
            new StringBuffer("[").append(this.serverString).append("] Entering query for LSS configuration").toString());
            
        final long startTime = System.currentTimeMillis();
        // Sent with the disconnected-state connection check (essResponse false), as LSS-bound,
        // with a 60 second timeout. The cast relies on LssConfigurationQuery building its results
        // as LssConfigurationQueryResult.
        final LssConfigurationQueryResult queryResult = (LssConfigurationQueryResult)this.invokeCommand(new LssConfigurationQuery(this), false, true, 60);
        
        // Any non-zero return code yields null, and the response bytes are logged as the error
        // text.
        if (queryResult.getReturnCode() != 0) {
            Logger.warn(
                this, 
                "getLssConfiguration()",
                new StringBuffer("[").append(this.serverString).append("] Unable to query for LSS configuration; will not be able to find out what LSSs this cluster currently owns: returnCode=").append(queryResult.getReturnCode()).append(", errorMsg=").append(new String(queryResult.getResponseData())).toString());
            return null;
        }
        
        // The response is decoded into ints and every -1 entry is dropped, e.g. decoded values 3,
        // -1, 7 give an array of 3 and 7.
        final int[] resultLssArray = ByteArrayConverter.buildIntArrayFromByteArray(queryResult.getResponseData());
        final int lssArrayLength = resultLssArray.length;
        
        final List listLss = new ArrayList(lssArrayLength);      
        
        // -1 entries are skipped
        for (int index=0; index<lssArrayLength; index++) {
            if (resultLssArray[index] != -1) {
                listLss.add(new Integer(resultLssArray[index]));
            }
        }
        
        // An empty or all -1 response gives an empty array, which callers can tell apart from the
        // null returned on failure.
        int[] lssArray = new int[listLss.size()];
        for (int index=0; index<lssArray.length; index++) {
            lssArray[index] = ((Integer)listLss.get(index)).intValue();
        }
        
        final long stopTime = System.currentTimeMillis();
        Logger.exit(
            this,
            "getLssConfiguration()",
            new StringBuffer("[").append(this.serverString).append("] Exiting query for LSS configuration; runtime=").append((stopTime-startTime)).toString());
        
        return lssArray;
    }
    
    /**
     * This will initiate a command that we can use to retrieve the
     * ESS configuration.
     * 
     * @return ESSConfig
     */
    protected final ESSConfig getClusterConfig() {
        Logger.entry(
            this,
            "getClusterConfig()",
            new StringBuffer("[").append(this.serverString).append("] Entering query for ESS configuration").toString());
        
        // Same pattern as the LSS query: 60 second LSS-bound command with the disconnected-state
        // connection check, cast to the query's own result type.
        final ESSAPIClient.ConfigurationQueryResult queryResult = (ESSAPIClient.ConfigurationQueryResult)this.invokeCommand(new ESSAPIClient.ConfigurationQuery(this.apiClient), false, true, 60);

        // return null if we did not have a successful query       
        if (queryResult.getReturnCode() != 0) {
            Logger.error(
                this, 
                "getClusterConfig()",
                new StringBuffer("[").append(this.serverString).append("] Unable to query for ESS configuration: returnCode=").append(queryResult.getReturnCode()).append(", errorMsg=").append(new String(queryResult.getResponseData())).toString());
            return null;
        }
        
        ESSConfig essConfig = null;     
        try {
            // The response bytes are parsed into an ESSConfig; a parse error gives null.
            essConfig = ConfigBuilder.buildESSConfiguration(queryResult.getResponseData());
        } catch (ConfigBuildException cbe) {
            Logger.error(
                this, 
                "getClusterConfig()",
                new StringBuffer("[").append(this.serverString).append("] Error occured in config building: ").append(cbe.getMessage()).toString());
            return null;
        }  
        
        // A parsed configuration whose name fails isValidEssName is also discarded, so callers see
        // null for every failed case.
        if (essConfig != null && !ESSAPIClient.isValidEssName(essConfig.getEssName())) {
            Logger.error(
                this, 
                "getClusterConfig()",
                new StringBuffer("[").append(this.serverString).append("]-(").append(this.getServerHostname()).append(") Invalid ESS name returned from ESS configuration query: essName=").append(essConfig.getEssName()).toString());
            return null;
        }
        
        return essConfig;
    }
    
    /**
     * Queries the ESS configuration through the connection monitor
     * 
     * @return ESSConfig
     */
    protected final ESSConfig testGetEssConfig() {
        // Delegates entirely to the connection monitor.
        return this.connectionMonitor.testGetEssConfig();
    }
    
    /**
     * Invokes a special api command that will toggle server socket logging 
     */
    protected final void toggleServerSocketLogging() {
        // Servers below version 2 are skipped with only a debug log.
        if (this.connectionMonitor.getVersionCcwServer() < 2) {
            Logger.debug(
                this, 
                "toggleServerSocketLogging()", 
                new StringBuffer("[").append(this.serverString).append("] Server socket logging is not supported on this CCW server version of ").append(this.connectionMonitor.getVersionCcwServer()).toString());
            return;
        }
        
        final int serverLoggingPort = this.apiClient.getServerSocketLoggingPort();
        // A logging port of -1 from the api client means logging is turned off, so no command is
        // sent.
        if (serverLoggingPort == -1) {
            Logger.debug(
                this, 
                "toggleServerSocketLogging()", 
                new StringBuffer("[").append(this.serverString).append("] Server socket logging is disabled").toString());
            return;
        }
        
        Logger.entry(
            this,
            "toggleServerSocketLogging()",
            new StringBuffer("[").append(this.serverString).append("] Toggling the server socket logging for port number ").append(serverLoggingPort).toString());
        
        final long startTime = System.currentTimeMillis();        
        // The port travels as the command payload; the return code is only logged and no failure
        // is raised to the caller.
        final ToggleServerSocketLoggingResult result = (ToggleServerSocketLoggingResult)this.invokeCommand(new ToggleServerSocketLogging(serverLoggingPort), false, true, 60);
               
        final long closeTime = System.currentTimeMillis();        
        
        Logger.exit(
            this,
            "toggleServerSocketLogging()",
            new StringBuffer("[").append(this.serverString).append("] Toggling the server socket logging has been completed for port number ").append(serverLoggingPort).append("; returnCode=").append(result.getReturnCode()).append(", runtime=").append((closeTime-startTime)).toString());
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public final String toString() {
        // The trace prefix doubles as the printable form, so log lines that print the handler show
        // the server prefix.
        return this.serverString;
    }
    
    /**
     * Inner class, so instances are created through a handler, as LssConfigurationQuery does.
     */
    public final class LssConfigurationQueryResult extends CCWReturn {
        public LssConfigurationQueryResult(int returnCode, byte[] resultBuffer) {
            super(returnCode, resultBuffer);
        }
    }
    
    /**
     * Static, so it keeps its handler explicitly to build the inner result type with handler.new.
     */
    public static final class LssConfigurationQuery extends CCWBuffer {
        private final SocketCommunicationHandler handler;
        
        public LssConfigurationQuery(SocketCommunicationHandler handler) {
            super(12, (byte)0x00, new int[0], new byte[0]);
            this.handler = handler;
        }
        
        /**
         * Same fixed value -94 as ToggleServerSocketLogging, used as the LSS number for the
         * connection and ownership checks.
         */
        public int getLSSNumber() {
            return -94;
        }
        
        public CCWReturn buildResultData(int returnCode, byte[] resultData) {
            return this.handler.new LssConfigurationQueryResult(returnCode, resultData);
        }
    }
    
    /**
     * Holds the state of a command sent to the server and lets callers
     * wait for its result
     */
    protected final class CommandInformation {
        /**
         * Immutable for the object's life and the only field used by equals and hashCode.
         */
        private final int commandID;        
        /**
         * Wait and notify primitive for this command; the constructor turns notification on before
         * the object is shared with other threads.
         */
        private final ConcurrentRefreshCache refreshCache;
        
        private int returnCode;
        private byte[] responseData = new byte[0];            
        /**
         * Set to true by setResultData before waiters are notified, so a woken waiter sees the
         * command as completed.
         */
        private boolean commandCompleted = false;   
        
        public CommandInformation() {
            // The ID comes from the enclosing handler's generator, so constructing an instance
            // always consumes an ID, including the already completed ones returned by
            // invokeCommandSendOnly.
            this.commandID = clientCommandIDGenerator.nextClientCommandID();
            this.refreshCache = new ConcurrentRefreshCache();   
            this.refreshCache.turnCacheNotifyOn();
        }
        
        public void callWait(int timeLeftMillis) {
            // Zero or negative remaining time returns immediately without waiting.
            if (timeLeftMillis > 0) {
                this.refreshCache.callWait(timeLeftMillis); 
            }
        }
        
        /**
         * Stores the status and data, marks completion, then wakes every thread waiting in
         * callWait.
         */
        public void setResultData(int commandStatus, byte[] responseData) {
            this.returnCode = commandStatus;
            this.responseData = responseData;
            
            this.commandCompleted = true;
            this.refreshCache.callNotifyAll();
        }
        
        /**
         * Returns the commandID that has been used for this command
         * 
         * @return int
         */
        public int getCommandID() {
            return this.commandID;
        }
        
        public boolean isCommandCompleted() {
            return this.commandCompleted;
        }
        
        public int getReturnCode() {
            return this.returnCode;
        }
        
        public byte[] getResponseData() {
            return this.responseData;
        }
        
        /**
         * Two instances are equal when they carry the same command ID, whatever their results.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof CommandInformation)) {
                return false;
            }
            
            final CommandInformation compareCCWBufferInfo = (CommandInformation)obj;
            
            return this.commandID == compareCCWBufferInfo.commandID; 
        }

        /**
         * @see java.lang.Object#hashCode()
         */
        public int hashCode() {
            // Hash is the command ID, consistent with equals.
            return this.commandID;
        }
    } 
    
    /**
     * Generator for the client command ID
     */
    private final class ClientCommandIDGenerator {
        /**
         * IDs start from this value; the first ID handed out is one higher because of the
         * pre-increment.
         */
        private static final int INITIAL_CLIENT_COMMAND_ID = 0;
        
        private int clientCommandID = INITIAL_CLIENT_COMMAND_ID;
        
        public ClientCommandIDGenerator() {
        }
        
        /**
         * Will generate an ID for every incoming request of a command to the server
         * rolls over to 0 if it gets too big
         * 
         * @return int
         */
        public synchronized int nextClientCommandID() {
            // Wraps before reaching Integer.MAX_VALUE - 100: when the counter is MAX_VALUE - 101,
            // adding one reaches the limit, so it resets and returns 1. The highest ID returned is
            // therefore MAX_VALUE - 101 and 0 is never returned. Synchronized so concurrent
            // constructors get distinct IDs.
            if (this.clientCommandID + 1 >= (Integer.MAX_VALUE - 100))  {
                this.clientCommandID = INITIAL_CLIENT_COMMAND_ID;
            }
            return ++this.clientCommandID;
        }
    }
    
    /**
     * Runner thread to handle running lss configuration
     */
    public static final class LssConfigurationRunner extends Thread {
        /**
         * The handler reference lets the runner reach its connection monitor and clear the
         * handler's runner slot.
         */
        private final SocketCommunicationHandler handler;
        
        public LssConfigurationRunner(SocketCommunicationHandler handler) {
            this.handler = handler;
        }
        
        public void run() {
            // The refresh itself is done by the connection monitor; this thread only runs it off
            // the reader thread.
            this.handler.connectionMonitor.updateLssConfig(false, false, false);
            
            // Clears the slot under the same lock clusterLssConfig uses, so the next event 13 can
            // start a new runner.
            synchronized (this.handler.LOCK_LSS_CONFIG_RUNNER) {
                this.handler.lssConfigRunner = null;
            }
        }
    }
    
    /**
     * Status monitor checks the status of the server and then determines
     * how we read in the stream from the server
     */
    private static final class ServerStatusMonitor extends Thread {        
        /**
         * With a limit of 1, the first packet with return type 0 triggers a connection restart.
         */
        private static final int MAX_INVALID_RESPONSE_COUNT = 1;  
        
        private final SocketCommunicationHandler handler;
        /**
         * Both fields are the same handler when built by the constructor; this one is the value
         * passed along with forwarded events.
         */
        private final SocketCommunicationHandler communicationHandler;
        /**
         * Checked at the top of each pass and after failed reads; cleared by stopThread to end the
         * loop.
         */
        private boolean threadRunning;
        /**
         * Reset to 0 by any header whose return type is not 0, so it counts consecutive invalid
         * headers.
         */
        private int invalidResponseCounter;
        
        ServerStatusMonitor(SocketCommunicationHandler handler, SocketCommunicationHandler communicationHandler) {
            this.handler = handler;
            this.threadRunning = false;
            this.invalidResponseCounter = 0;
            this.communicationHandler = communicationHandler;
        }
        
        public void run() {
            Logger.info(
                ServerStatusMonitor.this, 
                "run()", 
                new StringBuffer().append("[").append(this.handler.serverString).append("] Starting up Server Status Monitor...").toString());
            
            this.threadRunning = true;
            
            while (this.threadRunning) {
                // wait for the connection to get established
                while(this.threadRunning && !this.handler.connectionMonitor.checkConnection(WAIT_TIME_CONNECTION_TO_ESTABLISH_SECS, false, -1)) {
                    Logger.info(ServerStatusMonitor.this, "run()", new StringBuffer("[").append(this.handler.serverString).append("] Server Status Monitor is not running; will wait until the client has been connected to the server").toString());
                    
                    try {
                        sleep(100);
                    } catch (InterruptedException ie) {
                        Logger.exception(ServerStatusMonitor.this, "run()", ie);
                    }
                }
                
                if (!this.threadRunning) {
                    break;
                }
                
                // grab the most recent input stream of the connection
                final InputStream inputStream = this.handler.connectionMonitor.getInputStream();
                if (inputStream == null) {
                    Logger.info(ServerStatusMonitor.this, "run()", new StringBuffer("[").append(this.handler.serverString).append("] InputStream from server is null; will wait for connection").toString());				
                    // A null stream sends the loop back to waiting for a connection.
                    continue;
                }
                
                byte[] responseData;
                
                int[] response = new int[0];
                try {
                    // Every server message begins with a fixed 16-byte header decoded into four
                    // ints: return type, command ID, status and payload size.
                    final byte[] byteResponse = new byte[16];                
                    IOTools.readInputStreamWrapper(16, inputStream, byteResponse);
                    
                    Logger.debug(
                        ServerStatusMonitor.this, 
                        "run()", 
                        new StringBuffer("[").append(this.handler.serverString).append("] Received Result Information Packet").toString());
                    
                    response = ByteArrayConverter.buildIntArrayFromByteArray(byteResponse);
                } catch(Exception exception) {
                    // A read failure after stopThread is treated as shutdown and ends the loop
                    // without reconnecting.
                    if(!this.threadRunning) {
                        break;
                    }
                    
                    Logger.error(
                        ServerStatusMonitor.this, 
                        "run()", 
                        new StringBuffer("[").append(this.handler.serverString).append("] Error reading result information packet from buffer; will reconnect to server (").append(exception.getClass().getName()).append(")").toString());
                    Logger.exception(ServerStatusMonitor.this, "run()", exception);
                    
                    // reset the entire connection since there seems to be a socket failure
                    this.handler.connectionMonitor.restartConnection();
                    
                    continue;
                }
                
                final int returnType = response[0];
                final int clientCommandID = response[1];
                final int commandStatus = response[2];
                final int returnByteSize = response[3];
                
                // The command ID is added to the trace prefix only for return type 1.
                final String statusTrace = returnType == 1 ? new StringBuffer(this.handler.serverString).append("|cmdID=").append(clientCommandID).toString() : this.handler.serverString;
                
                Logger.info(
                    ServerStatusMonitor.this, 
                    "run()", 
                    new StringBuffer("[").append(statusTrace).append("] Result Packet: returnType=").append(returnType).append(", clientCommandID=").append(clientCommandID).append(", commandStatus=").append(commandStatus).append(", returnByteSize=").append(returnByteSize).toString());
                
                // an invalid return type counts towards a connection restart
                if (returnType == 0) {
                    // A return type of 0 is not a valid message; the payload size is ignored and
                    // the loop goes back to reading a header.
                    this.invalidResponseCounter++;
                    
                    Logger.warn(
                        ServerStatusMonitor.this, 
                        "run()", 
                        new StringBuffer("[").append(statusTrace).append("] Invalid result information packet return type: invalidResponseCounter=").append(this.invalidResponseCounter).toString());
                    
                    if (this.invalidResponseCounter >= MAX_INVALID_RESPONSE_COUNT) {
                        Logger.error(
                            ServerStatusMonitor.this, 
                            "run()", 
                            new StringBuffer("[").append(statusTrace).append("] The maximum number (").append(MAX_INVALID_RESPONSE_COUNT).append(") of consecutive invalid result information packets has been reached; will reconnect to server").toString());
                        
                        this.handler.connectionMonitor.restartConnection();
                    }
                    
                    continue;
                }
                
                this.invalidResponseCounter = 0;
                
                // a negative response size cannot be read; the stream is out of step with the server
                if (returnByteSize < 0) {
                    Logger.error(
                        ServerStatusMonitor.this, 
                        "run()", 
                        new StringBuffer("[").append(statusTrace).append("] Invalid response data size of ").append(returnByteSize).append("; will reconnect to server").toString());
                    
                    this.handler.connectionMonitor.restartConnection();
                    
                    continue;
                }
                
                // read the data from the buffer
                try {
                    // The payload is always read in full before dispatch, so the stream stays
                    // aligned on the next header even for ignored types; a size of 0 gives an
                    // empty array.
                    responseData = new byte[returnByteSize];
                    IOTools.readInputStreamWrapper(returnByteSize, inputStream, responseData);
                } catch(OutOfMemoryError oome) {
                    Logger.error(
                        ServerStatusMonitor.this, 
                        "run()", 
                        new StringBuffer("[").append(statusTrace).append("] Unable to allocate response data of byte size ").append(returnByteSize).append("; will reconnect to server").toString());
                    
                    this.handler.connectionMonitor.restartConnection();
                    
                    continue;
                } catch(IOException ioe) {
                    Logger.error(
                        ServerStatusMonitor.this, 
                        "run()", 
                        new StringBuffer("[").append(statusTrace).append("] Error reading response data from buffer; will reconnect to server").toString());
                    Logger.exception(ServerStatusMonitor.this, "run()", ioe);
                    
                    this.handler.connectionMonitor.restartConnection();
                    
                    continue;
                }
                
                // trace out response that was given off
                Logger.debug(
                    ServerStatusMonitor.this, 
                    "run()", 
                    new StringBuffer("[").append(statusTrace).append("] Response received with byte size ").append(returnByteSize).toString());
                
                // Dispatch by return type: -1 is a server shutdown, the command types complete a
                // waiter, 2 is an event, and anything else is logged and ignored.
                switch(returnType) {
                    case -1:
                        Logger.info(
                            ServerStatusMonitor.this, 
                            "run()", 
                            new StringBuffer("[").append(statusTrace).append("] Server shutting down; require a client connection restart").toString());
                        
                        // A server shutdown notice restarts the client connection after its
                        // payload has been consumed.
                        this.handler.connectionMonitor.restartConnection();
                        
                        break;
                        
                    // responses to commands sent by this client
                    case 1:
                    case 10:
                    case 11:
                    case 12:
                    case 20:
                    case 64: {
                        // remove both fetches and unregisters the waiter in one step, so it cannot
                        // also be removed by a timed-out caller that then returns its own timeout
                        // result.
                        final CommandInformation commandInfo = (CommandInformation)this.handler.commandInfoMap.remove(new Integer(clientCommandID));
                        if (commandInfo == null) {
                            // the command may have timed out or been completed as a failure
                            // before its response arrived
                            Logger.warn(
                                ServerStatusMonitor.this, 
                                "run()", 
                                new StringBuffer("[").append(statusTrace).append("] There is no client with the ID of ").append(clientCommandID).append(" waiting for a command to complete; this should never happen unless the client timed out the command").toString());
                            // This continue goes straight to the next pass of the outer loop;
                            // nothing follows the switch, so it behaves like break.
                            continue;
                        }
                        
                        // Stores the server status and payload and wakes the caller blocked in
                        // callWait.
                        commandInfo.setResultData(commandStatus, responseData);
                        
                        break;
                    } 
                        
                    case 2:
                        Logger.info(
                            ServerStatusMonitor.this, 
                            "run()", 
                            new StringBuffer("[").append(statusTrace).append("] Event occured (eventType=").append(commandStatus).append(")").toString());
                        
                        // Event 13 is handled inside this class by starting the LSS configuration
                        // runner; every other event type is passed with its payload to the
                        // client's event handler.
                        if (commandStatus == 13) {
                            this.handler.clusterLssConfig();
                        }
                        else {
                            this.handler.clientEventHandler.eventOccured(commandStatus, responseData, this.communicationHandler);
                        }
                        
                        break;
                        
                    default:
                        // Unknown types are only logged; their payload has already been read, so
                        // reading continues at the next header.
                        Logger.info(
                            ServerStatusMonitor.this, 
                            "run()", 
                            new StringBuilder("[").append(statusTrace).append("] ").append("Unsupported return type of ").append(Integer.toString(returnType)).toString());
                        
                        break;
                }
            }
            
            Logger.info(
                ServerStatusMonitor.this, 
                "run()", 
                new StringBuffer("[").append(this.handler.serverString).append("] Status Monitor has been shut down").toString());
        }
        
        /**
         * Only clears the flag; a thread blocked in a read or in checkConnection sees it once that
         * call returns or fails.
         */
        public void stopThread() {
            this.threadRunning = false;
        }
    }
}
