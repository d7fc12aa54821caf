/*
 * Tracks every client connection in a token-keyed table of control blocks and routes outgoing
 * command responses and events to them. A client is registered in two steps: a token from
 * getNewToken or testOldToken, then addConnectingClient, then completeClientConnection, which
 * needs the block the previous step put in the table. When a client drops, disconnectClient either
 * removes it at once or attaches a disconnection buffer that holds outgoing traffic for fifteen
 * minutes. A reconnect with the same token replays that buffer, and a timer expiry removes the
 * client for good. Changes to a control block happen while holding that block's monitor, and walks
 * over the whole table lock the table wrapper.
 */
package com.ibm.storage.ess.ni.communication.extensions.server;

import com.ibm.storage.ess.ni.communication.common.NIClientUnavailableException;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIManagementCommandAgent;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.results.NIClientDescriptor;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogEntryImpl;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogFileHandler;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogTable;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogUtil;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.connection.NIConnectionFactory;
import com.ibm.storage.ess.ni.communication.extensions.NIHandler;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.common.NICommunicationConstants;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.security.NIClientAuthenticator;
import com.ibm.storage.ess.ni.security.NICommandAuthorizer;
import com.ibm.storage.ess.ni.server.common.NIServer;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class NICommunicationServer implements NICommunicationConstants {
    private static final Logger logger = NILoggerFactory.getLogger(NICommunicationServer.class);
    
    /**
     * Maps each NIClientConnectionToken to its NICCB and is also the monitor that disconnectAll,
     * getNumberOfConnectedClients, getConnectedClients and the expiry timer lock for whole-table
     * work.
     */
    private NICommunicationServer.NIClientTable clients;
    
    /**
     * SecureRandom source of the int values that getNewToken wraps into new client tokens.
     */
    private Random rng;
    
    /**
     * Listener that accepts incoming sockets; startup starts it, shutdown stops it and
     * handleConnectionProblem restarts it.
     */
    private NIConnectionServer connectionServer;
    
    /**
     * Admission gate checked by getNewToken and testOldToken. It is false from construction until
     * startup and again after shutdown, and no token is handed out while it is false.
     */
    private boolean acceptConnections;
    
    /**
     * Set after construction through setESSNIServer and dereferenced by addConnectingClient, the
     * authenticator and authorizer getters, and the unsubscription steps in disconnectClient and
     * the expiry timer, so it must be set before clients arrive.
     */
    private NIServer essniServer;
    
    private NIConnectionFactory connectionFactory;
    
    /**
     * Created lazily by getInstanceOf and then returned on every later call.
     */
    private static NICommunicationServer singleton = null;
    
    /**
     * Used only for connections whose doesResponseACKs is true. Each send calls prepareForSend
     * before and responseSent after, or responseNotSent when the client turns out to be
     * unavailable.
     */
    private NIResponseACKManager responseACKManager;
    
    /**
     * Per-client control block holding the token, the current connection, the disconnection buffer
     * while one exists, the client's executor and a state code. The connection is cleared to null
     * once the client is removed from the table.
     */
    private class NICCB {
        NIClientConnectionToken token;
        
        NIClientConnection clientConnection;
        
        NICommunicationServer.NIClientDisconnection clientDisconnection;
        
        NIClientCommunicationExecutor executor;
        
        /**
         * Holds one of the five constants below, but the rest of the class compares it against the
         * literals 0 to 4. The transitions are: CONNECTING on creation, CONNECTED after
         * completeClientConnection or a finished flush, DISCONNECTED from disconnectClient,
         * RECONNECTING when addConnectingClient sees a known token, and FLUSHING while a buffer is
         * replayed.
         */
        int state;
        
        public static final int CONNECTING = 0;
        
        public static final int CONNECTED = 1;
        
        public static final int DISCONNECTED = 2;
        
        public static final int RECONNECTING = 3;
        
        public static final int FLUSHING = 4;
        
        /**
         * A new block starts in CONNECTING with no buffer and no executor; addConnectingClient
         * attaches the executor right after creating it.
         */
        public NICCB(NIClientConnectionToken token, NIClientConnection clientConnection) {
            this.clientDisconnection = null;
            this.executor = null;
            this.token = token;
            this.clientConnection = clientConnection;
            this.state = 0;
        }
        
        public NIClientConnection getClientConnection() {
            return this.clientConnection;
        }
        
        /**
         * Used only to build log text; an out-of-range code such as 7 gives "INVALID STATE"
         * instead of failing.
         */
        public String getStateString() {
            String stateString = null;
            switch (this.state) {
                case 0:
                    stateString = "CONNECTING";
                    break;
                case 1:
                    stateString = "CONNECTED";
                    break;
                case 2:
                    stateString = "DISCONNECTED";
                    break;
                case 3:
                    stateString = "RECONNECTING";
                    break;
                case 4:
                    stateString = "FLUSHING";
                    break;
                default:
                    stateString = "INVALID STATE";
                    break;
            }
            return stateString;
        }
    }
    
    // Keeps events and responses for a disconnected client until it reconnects or the timer expires
    private class NIClientDisconnection extends TimerTask {
        private NICommunicationServer.NICCB ccb;
        
        /**
         * Buffers outgoing NIEvent and NICommand objects while the client is away. The constructor
         * builds it with the literals matching QUEUE_SIZE and REDUCTION_PERCENT rather than the
         * constant names.
         */
        private NIQueue queue;
        
        private static final int QUEUE_SIZE = 50;
        
        private static final double REDUCTION_PERCENT = 0.1D;
        
        /**
         * Timer dedicated to this one task; cancelling it in run or flush also lets its background
         * thread end.
         */
        private Timer suicideTimer;
        
        /**
         * Building the object starts the countdown: run fires after 900000 ms (fifteen minutes)
         * unless flush cancels the timer first. disconnectClient creates one at the moment a block
         * moves to DISCONNECTED.
         */
        public NIClientDisconnection(NICommunicationServer.NICCB ccb) {
            this.ccb = ccb;
            this.queue = new NIQueue(50, 0.1D);
            this.suicideTimer = new Timer();
            this.suicideTimer.schedule(this, 900000L);
        }
        
        /**
         * Expiry path for a client that never came back. The client is removed exactly as in the
         * fast branch of disconnectClient: the executor is shut down, the table removal writes the
         * audit record, the connection is cleared and event subscriptions are replaced with an
         * empty list. Anything still buffered is abandoned along with this object.
         */
        public void run() {
            this.suicideTimer.cancel();
            // Locks the client table and then the control block, so it cannot interleave with
            // disconnectClient or with a flush started from completeClientConnection.
            synchronized (NICommunicationServer.this.clients) {
            synchronized (this.ccb) {
                // FLUSHING means completeClientConnection is replaying this buffer to a
                // reconnected client, so removing the entry now would discard a live client.
                if (this.ccb.state != 4) {
                    NICommunicationServer.logger.debug_general(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("Removing this client from the queue of disconnected clients")));
                    synchronized (NICommunicationServer.this.clients) {
                        if (this.ccb.executor != null)
                            this.ccb.executor.shutdown();
                        NICommunicationServer.this.clients.remove(this.ccb.token);
                        this.ccb.clientConnection = null;
                        try {
                            // Subscribing the token to an empty event array is how the client is
                            // unregistered from event delivery; failures are only logged because
                            // the table entry is already gone.
                            NICommunicationServer.this.essniServer.getEventServer().setSubscriber(this.ccb.token, new NIEventImpl[0]);
                        } catch (NIUnavailableServerException nie) {
                            NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("unavailable server exception received when unregistering client")));
                            NICommunicationServer.logger.throwable((Throwable)nie);
                        } catch (NIServerException nie) {
                            NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("server exception received when unregistering client")));
                            NICommunicationServer.logger.throwable((Throwable)nie);
                        }
                    }
                } else {
                    NICommunicationServer.logger.debug_general(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("cleanup timer popped, but we are flushing... allow that to finish")));
                }
            }
            }
        }
        
        /**
         * Replays the buffer over the new connection. completeClientConnection calls it while
         * holding the control-block lock with the state already set to FLUSHING. The buffer is
         * detached and the state set back to CONNECTED only after the queue has been emptied. If
         * the client becomes unavailable again or the thread is interrupted, the loop stops, the
         * state stays FLUSHING and items not yet dequeued remain in the buffer.
         */
        public synchronized void flush() {
            // Stopping the timer first keeps the expiry task from starting mid-replay; run's
            // FLUSHING check covers a task that is already waiting for the locks.
            this.suicideTimer.cancel();
            if (!this.queue.isEmpty())
                NICommunicationServer.logger.debug_general(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("sending all the queued events and responses for client")));
            try {
                while (!this.queue.isEmpty()) {
                    NICommunication com = (NICommunication)this.queue.dequeue();
                    try {
                        if (com instanceof NIEvent) {
                            NICommunicationServer.logger.debug_general(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("sending event: ").append(com.getClass().getName()).append("< id: ").append(((NIEventImpl)com).getID()).append(" >")));
                            this.ccb.clientConnection.send((NIEvent)com);
                            continue;
                        } 
                        if (com instanceof NICommand) {
                            NICommunicationServer.logger.debug_general(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("sending response: ").append(com.getClass().getName()).append("< id: ").append(((NICommand)com).getID()).append(" >")));
                            // Response ACK bookkeeping follows the same order as the direct path
                            // in send: prepare, send, mark as sent. A failure marks the response
                            // as not sent and rethrows, so the outer handler aborts the whole
                            // flush.
                            try {
                                if (this.ccb.clientConnection.doesResponseACKs())
                                    NICommunicationServer.this.responseACKManager.prepareForSend((NICommand)com);
                                this.ccb.clientConnection.send((NICommand)com);
                                if (this.ccb.clientConnection.doesResponseACKs())
                                    NICommunicationServer.this.responseACKManager.responseSent((NICommand)com);
                            } catch (NIClientUnavailableException nice) {
                                if (this.ccb.clientConnection.doesResponseACKs())
                                    NICommunicationServer.this.responseACKManager.responseNotSent((NICommand)com);
                                NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("got client unavailable exception when trying to flush response: ").append(com.getClass().getName()).append("< id: ").append(((NICommand)com).getID()).append(" >")));
                                NICommunicationServer.logger.throwable((Throwable)nice);
                                throw nice;
                            } 
                            continue;
                        } 
                        NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("communication in queue that is neither an event or a command.... shouldn't happen")));
                    } catch (NIUnsupportedException nie) {
                        NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("unsupported exception while flushing queue... skipping this one")));
                        NICommunicationServer.logger.throwable((Throwable)nie);
                    } catch (NIClientUnavailableException nie) {
                        throw nie;
                    } catch (Exception e) {
                        NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("unknow exception while flushing queue... skipping this one")));
                        NICommunicationServer.logger.throwable(e);
                    } 
                } 
                // Once the buffer is detached, later sends go straight to the connection, and the
                // next completeClientConnection no longer sees pending data to replay.
                this.ccb.clientDisconnection = null;
                this.ccb.state = 1;
            } catch (InterruptedException e) {
                NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("interrupted while flushing queue.... aborting")));
                NICommunicationServer.logger.throwable(e);
            } catch (NIClientUnavailableException e) {
                NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("client unavailable exception while flushing queue.... aborting")));
                NICommunicationServer.logger.throwable(e);
            } catch (Exception e) {
                NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("caught unexpected exception while flushing the queue.... aborting")));
                NICommunicationServer.logger.throwable(e);
            } 
        }
        
        /**
         * Accepts outgoing traffic for this client. When the block is CONNECTED the item is sent
         * at once, and a failed send is logged without requeuing. In any other state the item is
         * queued. Nulls and objects that are neither events nor commands are logged and dropped.
         */
        public synchronized void enqueue(NICommunication com) {
            // Stays "null" in the log text when reading the ID throws NullPointerException, which
            // the empty catch below absorbs so that the description can still be built.
            String key = "null";
            try {
                if (com == null) {
                    NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("enqueue was passed a null communication.... shouldn't happen")));
                    return;
                } 
                if (com instanceof NIEvent) {
                    key = ((NIEventImpl)com).getID().toString();
                } else if (com instanceof NICommand) {
                    key = ((NICommand)com).getID().toString();
                } else {
                    NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("communication object is neither an event or a command.... shouldn't happen")));
                    return;
                } 
            } catch (NullPointerException nulle) {}
            String description = String.valueOf((new StringBuffer()).append(com.getClass().getName()).append("< id: ").append(key).append(" >"));
            if (this.ccb.state == 1) {
                try {
                    if (com instanceof NIEvent) {
                        NICommunicationServer.logger.debug_general(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("sending event right away... queue has been flushed: ").append(description)));
                        this.ccb.clientConnection.send((NIEvent)com);
                    } else if (com instanceof NICommand) {
                        NICommunicationServer.logger.debug_general(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("sending response right away... queue has been flushed: ").append(description)));
                        this.ccb.clientConnection.send((NICommand)com);
                    } else {
                        NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("communication in queue that is neither an event or a command.... shouldn't happen")));
                    } 
                } catch (NIUnsupportedException nie) {
                    NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("unsupported exception while sending in enqueue... skipping this one")));
                    NICommunicationServer.logger.throwable((Throwable)nie);
                } catch (NIClientUnavailableException nice) {
                    NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("client unavailable exception while sending in enqueue.... aborting")));
                    NICommunicationServer.logger.throwable((Throwable)nice);
                } 
            } else {
                try {
                    // If NIQueue rejects the item as full, it is logged and dropped, and the
                    // earlier queued items are kept.
                    this.queue.enqueue(com);
                    NICommunicationServer.logger.debug_general(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("saved event/response in case the client reconnects soon: ").append(description)));
                } catch (IllegalArgumentException e) {
                    NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("enqueue was passed a null communication... ignoring")));
                } catch (NIQueueFullException e) {
                    NICommunicationServer.logger.error(String.valueOf((new StringBuffer()).append(NICommunicationServer.this.label(this.ccb.token)).append("disconnected client queue is full.... dropping ").append(description).append(" on the floor")));
                } 
            } 
        }
    }
    
    /**
     * Wrapper over a Hashtable whose only added behaviour is that removing a known token writes an
     * audit-log record for the departing client's user. Every other operation delegates unchanged.
     */
    private class NIClientTable {
        
        private Hashtable clients;
  
        private NIAuditLogFileHandler auditLogFileHandler = NIAuditLogFileHandler.getInstance();
        
        private NIAuditLogTable auditLogTable = NIAuditLogTable.getInstance();
                
        public NIClientTable(Map m) {
            this.clients = new Hashtable(m);
        }
        
        public Object get(Object key) {
            return this.clients.get(key);
        }
        
        /**
         * The audit entry is written before removal, and only for a present token. It needs the
         * connection still attached, which holds because both removal sites clear clientConnection
         * only after calling remove.
         */
        public Object remove(Object key) {
            NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB) this.clients.get(key);
            if (ncb != null) {                    
                //write an internal audit log entry
                writeAuditLogEntry(ncb.getClientConnection());
            }        
            return this.clients.remove(key);
        }
        
        public Object put(Object key, Object obj) {
            return this.clients.put(key, obj);
        }
        
        public boolean containsKey(Object key) {
            return this.clients.containsKey(key);
        }
        
        public Set keySet() {
            return this.clients.keySet();
        }
        
        public Enumeration elements() {
            return this.clients.elements();
        }
        
        //write an internal audit log entry using table entry 1010
        private void writeAuditLogEntry(NIClientConnection clientConnection){
            // Any failure, such as a missing authentication record, is logged and swallowed so
            // that the removal itself still goes ahead.
            try {
                NIAuditLogEntryImpl nie = new NIAuditLogEntryImpl();
                //grab the location information
                nie.setLogLocation(NIAuditLogUtil.getLogLocation());                    
                //grab the static fields from the table
                nie.setStaticFields(auditLogTable.getEntry("1010"));              
                nie.setUserName(clientConnection.getAuthenticationInfo().getUsername());
                // The exit code field receives the hexadecimal text of 0, which is "0".
                nie.setExitCode(Integer.toHexString(0));
                auditLogFileHandler.output(nie);
            }catch(Exception e){
                NICommunicationServer.logger.throwable(e);
            }
        }
    }
    
    /**
     * Read once when the instance is built; it changes which failed event sends in
     * send(NIEventImpl) are buffered rather than rethrown.
     */
    private boolean isAlternateConfigured = NIManagementCommandAgent.dualHMCsConfigured(); 
    
    /**
     * Opens the listening socket, wraps it in the connection server, creates the empty client
     * table and creates the ACK manager last, handing it this instance. An IOException from
     * opening the socket aborts construction.
     */
    private NICommunicationServer() throws IOException {
        this.rng = new SecureRandom();
        this.acceptConnections = false;
        this.essniServer = null;
        this.connectionFactory = NIConnectionFactory.getConnectionFactory();
        this.responseACKManager = null;
        ServerSocket ss = null;
        // Without the essni.debug.file property the socket uses port 1750. With it, debug_hmc_id
        // (default "1") picks 1750 for "1" and 1850 for any other value, so two debug instances
        // with different ids listen on different ports.
        if (System.getProperty("essni.debug.file") == null) {
            ss = this.connectionFactory.createNewServerSocket(1750);
        } else {
            String debug_hmc_id = System.getProperty("debug_hmc_id", "1");
            if (debug_hmc_id.equals("1")) {
                ss = this.connectionFactory.createNewServerSocket(1750);
            } else {
                ss = this.connectionFactory.createNewServerSocket(1850);
            } 
        } 
        this.connectionServer = new NIConnectionServer(ss, this);
        // The TreeMap is empty, so the Hashtable copy starts empty, and lookups then use the
        // token's equals and hashCode.
        this.clients = new NIClientTable(new TreeMap<Object, Object>(NIClientConnectionToken.getComparator()));
        this.responseACKManager = NIResponseACKManager.createResponseACKManager(this);
    }
    
    /**
     * Must be called before clients connect, because registration, authentication, authorization
     * and unsubscription all go through this reference.
     */
    public void setESSNIServer(NIServer essniServer) {
        this.essniServer = essniServer;
    }
    
    /**
     * The first call builds the instance. An IOException from the constructor reaches that caller
     * and leaves the field null, so a later call tries again.
     */
    public static NICommunicationServer getInstanceOf() throws IOException {
        if (singleton == null)
            singleton = new NICommunicationServer(); 
        return singleton;
    }
    
    /**
     * Opens the admission gate before starting the listener, so the first accepted connection can
     * already obtain a token.
     */
    public void startup() {
        this.acceptConnections = true;
        this.connectionServer.start();
    }
    
    /**
     * Closes the gate and stops the listener before the disconnect pass, so no new token is issued
     * during it. disconnectAll uses the slow path, so each client gets a fifteen-minute buffer
     * rather than immediate removal.
     */
    public void shutdown() {
        this.acceptConnections = false;
        this.connectionServer.shutdown();
        disconnectAll();
    }
    
    /**
     * Builds the log prefix, for example "<client #" followed by the token text and "> ", or
     * "<client #?> " for a null token.
     */
    private String label(NIClientConnectionToken token) {
        String labelString = String.valueOf((new StringBuffer()).append("<client #").append((token != null) ? token.toString() : "?").append("> "));
        return labelString;
    }
    
    /**
     * Acts on a block by its state; null or unknown tokens are ignored. In CONNECTING or CONNECTED
     * the connection is closed. With fast true the client is removed at once; with fast false a
     * disconnection buffer and its timer are attached and the state becomes DISCONNECTED.
     */
    public void disconnectClient(NIClientConnectionToken clientToken, boolean fast) {
        if (clientToken != null && this.clients.containsKey(clientToken)) {
            NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)this.clients.get(clientToken);
            if (ncb != null)
                synchronized (ncb) {
                    logger.debug_general(String.valueOf((new StringBuffer()).append(label(clientToken)).append("disconnectClient called, with state: ").append(ncb.getStateString())));
                    switch (ncb.state) {
                        case 0:
                        case 1:
                            ncb.clientConnection.disconnect();
                            if (fast) {
                                logger.debug_general(String.valueOf((new StringBuffer()).append(label(clientToken)).append("client disconnected gracefully")));
                                if (ncb.executor != null)
                                    ncb.executor.shutdown();
                                this.clients.remove(clientToken);
                                ncb.clientConnection = null;
                                try {
                                    this.essniServer.getEventServer().setSubscriber(clientToken, new NIEventImpl[0]);
                                } catch (NIUnavailableServerException nie) {
                                    logger.error(String.valueOf((new StringBuffer()).append(label(clientToken)).append("unavailable server exception received when unregistering client")));
                                    logger.throwable((Throwable)nie);
                                } catch (NIServerException nie) {
                                    logger.error(String.valueOf((new StringBuffer()).append(label(clientToken)).append("server exception received when unregistering client")));
                                    logger.throwable((Throwable)nie);
                                } 
                                break;
                            } 
                            logger.debug_general(String.valueOf((new StringBuffer()).append(label(clientToken)).append("client disconnected")));
                            ncb.clientDisconnection = new NICommunicationServer.NIClientDisconnection(ncb);
                            ncb.state = 2;
                            break;
                        // RECONNECTING, FLUSHING or an already DISCONNECTED block is only marked
                        // DISCONNECTED. No new buffer is created, so an existing buffer and its
                        // timer carry on.
                        default:
                            ncb.state = 2;
                            break;
                    } 
                }  
        } 
    }
    
    /**
     * Walks the key set under the table lock. The slow disconnect path never calls remove, so the
     * iteration's key set is not changed by it.
     */
    public void disconnectAll() {
        synchronized (this.clients) {
            for (Iterator i = this.clients.keySet().iterator(); i.hasNext(); ) {
                NIClientConnectionToken clientToken = (NIClientConnectionToken)i.next();
                disconnectClient(clientToken, false);
            } 
        } 
    }
    
    /**
     * Returns null for an unknown token. For a block that is disconnected or reconnecting it
     * returns whatever connection the block last recorded; no lock is taken.
     */
    public NIClientConnection getClient(NIClientConnectionToken clientToken) {
        NIClientConnection returnedConnection = null;
        NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)this.clients.get(clientToken);
        if (ncb != null)
            returnedConnection = ncb.clientConnection; 
        return returnedConnection;
    }
    
    /**
     * Counts only blocks in CONNECTED. Connecting, reconnecting, flushing and disconnected clients
     * are not counted, and this count is what the 256-client limit in getNewToken and testOldToken
     * measures.
     */
    public int getNumberOfConnectedClients() {
        int number = 0;
        synchronized (this.clients) {
            for (Enumeration e = this.clients.elements(); e.hasMoreElements(); ) {
                NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)e.nextElement();
                if (ncb.state == 1)
                    number++; 
            } 
        } 
        return number;
    }
    
    public NIClientAuthenticator getClientAuthenticator() {
        return this.essniServer.getClientAuthenticator();
    }
    
    public NICommandAuthorizer getCommandAuthorizer() {
        return this.essniServer.getCommandAuthorizer();
    }
    
    /**
     * First registration step, made before completeClientConnection. A known token means a
     * returning client: its block takes the new connection, moves to RECONNECTING and hands its
     * existing executor to the handler. An unknown token gets a fresh block in CONNECTING, with a
     * new executor built on the server's default executor.
     */
    public void addConnectingClient(NIClientConnection connection, NIClientConnectionToken token, NIHandler handler) {
        if (this.clients.containsKey(token)) {
            NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)this.clients.get(token);
            synchronized (ncb) {
                ncb.clientConnection = connection;
                ncb.state = 3;
                handler.setExecutor(ncb.executor);
            } 
        } else {
            NICommunicationServer.NICCB ncb = new NICommunicationServer.NICCB(token, connection);
            ncb.executor = new NIClientCommunicationExecutor(token, this.essniServer.getDefaultCommunicationExecutor(this));
            this.clients.put(token, ncb);
            handler.setExecutor(ncb.executor);
        } 
    }
    
    /**
     * Second registration step. The block must already be in the table, otherwise the lookup gives
     * null and synchronizing on it throws NullPointerException. A pending buffer means the client
     * was away: the state goes to FLUSHING and the buffer is replayed while the block lock is
     * held, so other sends for this client wait for the replay to end. Without a buffer the block
     * simply becomes CONNECTED.
     */
    public void completeClientConnection(NIClientConnection connection) {
        NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)this.clients.get(connection.getToken());
        synchronized (ncb) {
            if (ncb.clientDisconnection != null) {
                logger.debug_general(String.valueOf((new StringBuffer()).append(label(ncb.token)).append("Client reconnected")));
                ncb.state = 4;
                ncb.clientDisconnection.flush();
            } else if (ncb.state == 3) {
                logger.debug_general(String.valueOf((new StringBuffer()).append(label(ncb.token)).append("Client reconnected")));
                ncb.state = 1;
            } else {
                logger.debug_general(String.valueOf((new StringBuffer()).append(label(ncb.token)).append("Client connected")));
                ncb.state = 1;
            } 
        } 
    }
    
    /**
     * Refuses with an NIUnavailableServerException carrying the ESS server name when the gate is
     * closed or when 256 or more clients are CONNECTED. Otherwise it draws random ints until the
     * token is not already a table key, so a token still held by a disconnected client in its
     * buffer period is not reissued.
     */
    public NIClientConnectionToken getNewToken() throws NIUnavailableServerException {
        if (!this.acceptConnections) {
            logger.debug_general("Connection refused", "NICommunicationServer", "connectionReceived", null);
            NIUnavailableServerException nie = new NIUnavailableServerException(2);
            nie.setUnavailableESSServerName(NIMessageRouterMetaData.getEssServerName());
            throw nie;
        } 
        if (getNumberOfConnectedClients() >= 256) {
            logger.debug_general("Connection refused, too many connections", "NICommunicationServer", "connectionReceived", null);
            logger.debug_general(String.valueOf((new StringBuffer()).append("connections: ").append(getNumberOfConnectedClients())), "NICommunicationServer", "connectionReceived", null);
            NIUnavailableServerException nie = new NIUnavailableServerException(1);
            nie.setUnavailableESSServerName(NIMessageRouterMetaData.getEssServerName());
            throw nie;
        } 
        NIClientConnectionToken token = null;
        do {
            token = new NIClientConnectionToken(this.rng.nextInt());
        } while (this.clients.containsKey(token));
        return token;
    }
    
    /**
     * True when no block exists for the token, which also covers a client removed after its buffer
     * timer expired.
     */
    public boolean isNewToken(NIClientConnectionToken token) {
        return (!this.clients.containsKey(token));
    }
    
    /**
     * Applies the same admission checks as getNewToken, then decides whether a client may keep its
     * previous token. The token is returned unchanged when it is unused, or when its recorded
     * connection is null or fails testConnection. It returns null when that connection still tests
     * as live.
     */
    public NIClientConnectionToken testOldToken(NIClientConnectionToken oldToken) throws NIUnavailableServerException {
        if (!this.acceptConnections) {
            logger.debug_general("Connection refused", "NICommunicationServer", "connectionReceived", null);
            NIUnavailableServerException nie = new NIUnavailableServerException(2);
            nie.setUnavailableESSServerName(NIMessageRouterMetaData.getEssServerName());
            throw nie;
        } 
        if (getNumberOfConnectedClients() >= 256) {
            logger.debug_general("Connection refused, too many connections", "NICommunicationServer", "connectionReceived", null);
            logger.debug_general(String.valueOf((new StringBuffer()).append("connections: ").append(getNumberOfConnectedClients())), "NICommunicationServer", "connectionReceived", null);
            NIUnavailableServerException nie = new NIUnavailableServerException(1);
            nie.setUnavailableESSServerName(NIMessageRouterMetaData.getEssServerName());
            throw nie;
        } 
        if (this.clients.containsKey(oldToken)) {
            NIClientConnection clientConn = getClient(oldToken);
            if (clientConn != null && clientConn.testConnection()) {
                logger.debug_general(String.valueOf((new StringBuffer()).append("token is in use, and connection is active... fail:").append(oldToken)));
                oldToken = null;
            } else {
                logger.debug_general(String.valueOf((new StringBuffer()).append("token is in use, but connection is not active... OK!: ").append(oldToken)));
            } 
        } else {
            logger.debug_general(String.valueOf((new StringBuffer()).append("token is not in use... OK!: ").append(oldToken)));
        } 
        return oldToken;
    }
    
    /**
     * Tries to restart the listener. On IOException it waits on the connection server's monitor
     * for up to 10 seconds (a notify on it ends the wait early) and then calls itself again, so it
     * returns only after a restart succeeds.
     */
    public void handleConnectionProblem(NIConnectionServer conServer) {
        try {
            conServer.restart();
        } catch (IOException e) {
            logger.warning("Exception during server restart", "NICommunicationServer", "handleConnectionProblem", null);
            logger.throwable(e);
            try {
                synchronized (conServer) {
                    logger.warning("Waiting to restart server", "NICommunicationServer", "handleConnectionProblem", null);
                    conServer.wait(10000L);
                } 
            } catch (InterruptedException ie) {
                logger.warning("exception during waiting", "NICommunicationServer", "handleConnectionProblem", null);
                logger.throwable(ie);
            } finally {
                // The retry sits in finally, so an interrupted wait still leads to another restart
                // attempt.
                logger.warning("Restarting server", "NICommunicationServer", "handleConnectionProblem", null);
                handleConnectionProblem(conServer);
            } 
        } 
    }
    
    /**
     * Sizes the array with getNumberOfConnectedClients and fills it with descriptors of CONNECTED
     * blocks while holding the table lock. Java monitors are reentrant, so the nested lock taken
     * by the count does not block.
     */
    public NIClientDescriptor[] getConnectedClients() {
        synchronized (this.clients) {
            int i = 0;
            int numberOfClients = getNumberOfConnectedClients();
            NIClientDescriptor[] descriptors = new NIClientDescriptor[numberOfClients];
            for (Enumeration e = this.clients.elements(); e.hasMoreElements(); ) {
                NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)e.nextElement();
                synchronized (ncb) {
                    if (ncb.state == 1)
                        descriptors[i++] = ncb.clientConnection.getNIClientDescriptor(); 
                } 
            } 
            return descriptors;
        } 
    }
    
    /**
     * Passes the client id to every block that still holds a connection, which includes
     * disconnected clients waiting in their buffer period.
     */
    public void updateClientsAuthorization(String clientId) {
        for (Enumeration e = this.clients.elements(); e.hasMoreElements(); ) {
            NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)e.nextElement();
            synchronized (ncb) {
                if (ncb.clientConnection != null)
                    ncb.clientConnection.updateAuthorizations(clientId); 
            } 
        } 
    }
    
    /**
     * Delivers a command response. State, connection and the ACK flag are read under the block
     * lock, but the send itself runs outside it. In CONNECTING or CONNECTED the response is sent
     * directly with ACK bookkeeping. In any other state, or when that send fails, it goes into the
     * disconnection buffer. An unknown token throws NIClientUnavailableException.
     */
    public void send(NIClientConnectionToken target, NICommand com) throws NIClientUnavailableException, NIUnsupportedException {
        NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)this.clients.get(target);
        if (ncb != null) {
            NIClientConnection connection;
            int state;
            boolean doesResponseACKs;
            synchronized (ncb) {
                state = ncb.state;
                connection = ncb.clientConnection;
                doesResponseACKs = connection.doesResponseACKs();
            } 
            // DISCONNECTED, RECONNECTING and FLUSHING buffer the response instead of sending it.
            if (state != 1 && state != 0) {
                if (doesResponseACKs) {
                    // For ACK-capable connections the manager is told the response was not sent,
                    // and a delegated command is swapped for the original command it returns, so
                    // the original is what gets buffered.
                    NICommand originalCommand = this.responseACKManager.getOriginalCommand(com);
                    if (originalCommand != null) {
                        this.responseACKManager.responseNotSent(com);
                        if (!com.equals(originalCommand)) {
                            logger.debug_general(String.valueOf((new StringBuffer()).append("Find delegated command {").append(originalCommand).append("} for command {").append(com).append("}")));
                            com = originalCommand;
                        } 
                    } 
                } 
                synchronized (ncb) {
                    if (ncb.clientDisconnection != null) {
                        ncb.clientDisconnection.enqueue(com);
                    } else {
                        logger.error(String.valueOf((new StringBuffer()).append(label(target)).append("don't know what to do... don't have a clientDisconnection, and state is: ").append(ncb.getStateString())));
                    } 
                } 
            } else {
                try {
                    if (doesResponseACKs)
                        this.responseACKManager.prepareForSend(com);
 
 
                    connection.send(com);
 
 
                    if (doesResponseACKs)
                        this.responseACKManager.responseSent(com);
 
 
 
                
                } catch (NIClientUnavailableException nice) {
                    // Same swap as the buffering branch above: the failed delivery is reported,
                    // and the original command replaces a delegated one before it is queued.
                    if (doesResponseACKs) {
                        NICommand originalCommand = this.responseACKManager.getOriginalCommand(com);
                        if (originalCommand != null) {
                            this.responseACKManager.responseNotSent(com);
                            if (!com.equals(originalCommand)) {
                                logger.debug_general(String.valueOf((new StringBuffer()).append("Find delegated command {").append(originalCommand).append("} for command {").append(com).append("}")));
                                com = originalCommand;
                            } 
                        } 
                    } 
                    logger.error(String.valueOf((new StringBuffer()).append(label(target)).append("got client unavailable exception when trying to send response: ").append(com)));
                    logger.throwable((Throwable)nice);
                    synchronized (ncb) {
                        if (ncb.clientDisconnection != null) {
                            ncb.clientDisconnection.enqueue(com);
                        } else {
                            logger.error(String.valueOf((new StringBuffer()).append(label(target)).append("this shouldn't happen... tried to send response, failed, then still didn't have a disconnection queue")));
                        } 
                    } 
                } 
            } 
        } else {
            throw new NIClientUnavailableException();
        } 
    }
    
    /**
     * Delivers an event with the block lock held for the whole call. Only CONNECTED sends
     * directly, so unlike responses, events for a CONNECTING client are buffered when a buffer
     * exists. Otherwise they are logged and dropped. An unknown token throws
     * NIClientUnavailableException.
     */
    public void send(NIClientConnectionToken target, NIEventImpl event) throws NIClientUnavailableException, NIUnsupportedException {
        NICommunicationServer.NICCB ncb = (NICommunicationServer.NICCB)this.clients.get(target);
        if (ncb != null)
            synchronized (ncb) {
                if (ncb.state == 1) {
                    try {
                        ncb.clientConnection.send(event);
                    } catch (NIClientUnavailableException nice) {
                        logger.error(String.valueOf((new StringBuffer()).append(label(target)).append("got client unavailable exception when trying to send event: ").append(event)));
                        logger.throwable((Throwable)nice);
                        // the event is only queued when a disconnection queue exists and, with dual HMCs, it was already processed
                        if ((this.isAlternateConfigured || ncb.clientDisconnection == null)
                                && (!this.isAlternateConfigured || event.getProcessedTimes() <= 0 || ncb.clientDisconnection == null)) {
                            if (ncb.clientDisconnection == null) {
                                logger.error(String.valueOf((new StringBuffer()).append(label(target)).append("this shouldn't happen... tried to send event, failed, then still didn't have a disconnection queue")));
                                throw nice;
                            }
                            throw nice;
                        }
                        ncb.clientDisconnection.enqueue(event);
                    } 
                } else if (ncb.clientDisconnection != null) {
                    ncb.clientDisconnection.enqueue(event);
                } else {
                    logger.error(String.valueOf((new StringBuffer()).append(label(target)).append("don't know what to do... don't have a clientDisconnection, and state is: ").append(ncb.getStateString())));
                } 
            }  
        else throw new NIClientUnavailableException();
    }
}
