package com.ibm.storage.ess.ni.communication.extensions.client;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.client.extensions.services.event.NIEventExecutor;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandID;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.communication.connection.NIConnectionFactory;
import com.ibm.storage.ess.ni.communication.extensions.NIHandler;
import com.ibm.storage.ess.ni.communication.extensions.NIHandlerMonitor;
import com.ibm.storage.ess.ni.communication.extensions.NIHeartbeatCommunication;
import com.ibm.storage.ess.ni.communication.extensions.NIInitiator;
import com.ibm.storage.ess.ni.communication.extensions.NILowLevelCommunication;
import com.ibm.storage.ess.ni.communication.extensions.common.NIACKCommunication;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.common.NICommunicationConstants;
import com.ibm.storage.ess.ni.communication.extensions.common.NIConnectionCommunication;
import com.ibm.storage.ess.ni.communication.extensions.common.NIDisconnectionCommunication;
import com.ibm.storage.ess.ni.communication.extensions.common.NIEventConnectionCommunication;
import com.ibm.storage.ess.ni.communication.extensions.common.NITokenUnavailableException;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The NICommunicationClient class creates and coordinates all the objects 
 * necessary for two-way communication with a specific instance of a NIServer 
 * application.  This class also communicates with a NIClient for the client-side
 * resource management.
 *
 */
public class NICommunicationClient implements NIHandlerMonitor, NICommunicationConstants
{
    private static final Logger logger = NILoggerFactory.getLogger(NICommunicationClient.class);

 // ------------------------------------------------------------------------------
    // instance data
    // ------------------------------------------------------------------------------

    
    /** connect command success */
    private boolean connectCommandSuccess=false;
    
    /** connect command exception */
    private NIUnavailableServerException connectCommandException;
    
    /** authenticate command success (7 means authenticated) */
    private int authenticateCommandSuccess=7;

    /** event command success */
    private boolean eventCommandSuccess=false;
    
    /** set when the server reports the requested token as unavailable */
    private boolean tokenUnavailableReceived=false;
    
    /** command communication initiator */
    private NIInitiator commandInitiator;
    
    /** event communication handler */
    private NIHandler eventHandler;
    
    /** response communication handler */
    private NIHandler responseHandler;
    
    /**
     * The address of the server being connected to by this client.
     */
    private InetAddress server;

    /**
     * The executor to use for events
     */
    private NIEventExecutor eventExecutor;

    /**
     * The executor to use for responses
     */
    private NICommunicationExecutor responseExecutor;
    
    /** the ID token provided to the client by the server */
    private NIClientConnectionToken clientToken=null;
    
    /** the authentication data to be used when establishing this client */
    private NIAuthenticationInfo authenticationInfo;

    /** barrier for disconnect commands */
    private Object disconnectBarrier = new Object();
    
    /** barrier for heartbeat commands */
    private Object hbBarrier = new Object();
    
    /** Flag set when a heartbeat ACK has been received */
    private boolean hbACKReceived;

    /** boolean telling us if we are connected or not */
    private boolean connected = false;

    /** Factory for creating sockets to the server */
    private NIConnectionFactory connectionFactory = null;
    
    /** Heartbeat thread */
    private NIHeartbeatThread heartbeatThread = null;
    
    /**
     * indicates the status of the communication client
     */
    public static final int STATUS_DOWN          = 0;
    public static final int STATUS_UP            = 1; // fully connected to server
    public static final int STATUS_CONNECTING    = 2; // between up & down
    public static final int STATUS_DEAD          = 3; // our caller has disconnected
    public static final int STATUS_RECONNECTING  = 4; // between up & down, without warning
    
    /** holds the status of this client */
    private int status = STATUS_DOWN;
    
    /** status listeners - those who care... */
    private Vector statusListeners;
    
    // datatube configuration
    /** Set to "true" if data tube communication should be compressed */
    private boolean zipping = false;
    
    /** when set, only changes to STATUS_DEAD are reported */
    private boolean halfDuplex = false;
    
    /** 
     * boolean for whether or not a heartbeat ACK should be sent for different
     * event types... depends on version
     */
    private boolean hbEvents = false;
    
    /** 
     * boolean for whether or not to send an ACK to the server upon receipt of 
     * a response (other than a LowLevel) 
     */
    private boolean responseACKs = false;
    
    /**
     * This initiator is not used UNLESS we send an ACK to the server on receipt
     * of ACKable events.... i.e. events where the server is waiting on a
     * ACKCommunication before continuing.
     */
    private NIInitiator eventInitiator = null;
    
    /** boolean to alternate which socket gets checked for HB responses */
    private boolean commandHBNext = true;
    
    /** 
     * label to be used in all log entries, contains the Client thread name 
     * or client token, and the server's address.
     */
    private String label = "<client #?> ";
    
    private String threadID;
    
    /** variable to hold the version ID of the server */
    private int serverVersion = 0;
    
    /** flag to expect ACKing for all commands */
    private boolean expectingACKsForAllCommands = false;
    
    /**
     * brokered synchronization protects connect() and disconnect() methods from 
     * re-entrance
     */
    private Object connectLock = new Object();
    private Object disconnectLock = new Object();
    
    /**
     * expecting ACKs for GOOD/QUERY commands (must be true for BAD commands to
     * be ACKed)
     */
    private boolean expectingACKs = false;
    
    /** 
     * a table of sent commands waiting on an ACK from the server, keyed by
     * the command's ID.
     */
    private Map awaitingACKTable = Collections.synchronizedMap(new TreeMap(new NIACBComparator()));
    
    /** constant number of retries... */
    private static final int NUM_LOW_LEVEL_RETRIES = 3;

    /** 
     * NIACBComparator - used to build an ordered table of NIACB's based on the 
     * associated command's ID 
     */
    private class NIACBComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            return new Integer(((NICommandID)o1).getCommandID()).compareTo(
                    new Integer(((NICommandID)o2).getCommandID()));
        }
    }
    
    private class NIACB
    {
        /**
         * boolean to tell the sending thread that the ACK has been received and
         * it should not attempt another retry.
         */
        public boolean ackReceived = false;
        
        /** constructor sets nothing */
        public NIACB()
        {
            
        }
    }

    
    /** 
     * ******* FOR THE USE OF DEBUGGING (STATUS CHANGES) ONLY
     */
    private static String[] statusNames = 
    {"STATUS_DOWN", "STATUS_UP", "STATUS_CONNECTING", "STATUS_DEAD", "STATUS_RECONNECTING"};
    
    private Object statusChangeLock = new Object();
    
    /** CONSTANTS USED TO DESCRIBE THE POSSIBLE STATES FOR THIS CLASS */
    private static final int DISCONNECTED_STATE         = 0;
    private static final int CONNECTING_COMMANDS_STATE  = 1;
    private static final int CONNECTING_EVENTS_STATE    = 2;
    private static final int CONNECTED_STATE            = 3;
    private static final int DEAD_STATE                 = 4;
    private static final int DISCONNECTING_STATE        = 5;
    
    /** 
     * ******* FOR THE USE OF DEBUGGING (TRANSITIONS) ONLY
     */
    private static String[] stateNames = 
    {
        "DISCONNECTED_STATE", "CONNECTING_COMMANDS_STATE", "CONNECTING_EVENTS_STATE", 
        "CONNECTED_STATE", "DEAD_STATE", "DISCONNECTING_STATE"
    };
    
    /** holds the current state */
    private int currentState = DISCONNECTED_STATE;
    
    /** used to monitor threads for state transitions */
    private Object transitionLock = new Object();


  // ------------------------------------------------------------------------------
    // constructors
    // ------------------------------------------------------------------------------
    /**
     * Constructor for a NICommunicationClient.  Does not notify the server of its
     * existence - the connect() method needs to be called to establish a connection
     * to a server.
     * 
     * @param server the address of the server this client will communicate with.
     * @param authenticationInfo the authentication information to be used 
     * @param eventExecutor the executor to use for dispatching event 
     * communications.
     * @param responseExecutor The executor to use for dispatching responses
     * to requests
     */
    public NICommunicationClient(InetAddress server,
            NIAuthenticationInfo authenticationInfo,
            NIEventExecutor eventExecutor,
            NICommunicationExecutor responseExecutor)
    {
        super();
        
        this.server = server;
        this.eventExecutor = eventExecutor;
        this.responseExecutor = responseExecutor;
        this.authenticationInfo = authenticationInfo; 
        this.commandInitiator = null;
        this.eventHandler = null;
        this.responseHandler = null;
        this.clientToken = null;
        connectionFactory = NIConnectionFactory.getTimedConnectionFactory();
        
        this.statusListeners = new Vector();
        
        // the label is set to be distinct for this client
        threadID = "["+Thread.currentThread().getName()+"@"+
                Thread.currentThread().hashCode()+"]";
        label = "<client #"+threadID+"-->"+server.getHostAddress()+"> ";
    }

  // ------------------------------------------------------------------------------
    // methods
    // ------------------------------------------------------------------------------

    /**
     * Connects the client to server.  If a clientToken is provided, then the 
     * client will attempt to re-establish any previous connection and the 
     * ClientConnectionToken returned will be the same as the one given.
     * 
     * This method will block until the connection has been established, or 
     * the attempt has failed.
     * 
     * @param clientToken - the token to be used for this client, if known. 
     * @return clientToken - the token created for this client based on the 
     * NIBaseCommunicationClient given to this class
     * @throws NIUnavailableServerException if the client could not establish a 
     * connection with the server.
     * @throws NIAuthenticationFailureException if authentication fails for any
     * reason
     */
    public NIClientConnectionToken connect(NIClientConnectionToken clientToken)
            throws NIUnavailableServerException, NIAuthenticationFailureException
    {        
        synchronized (connectLock)
        {
            // Only a client in DISCONNECTED_STATE can start connecting; CONNECTED_STATE returns
            // the existing token, and every other state returns null.
            int tstate = transition(CONNECTING_COMMANDS_STATE);
            if (tstate==CONNECTING_COMMANDS_STATE)
            {
                // Set up the clientToken
                this.clientToken = clientToken;
                // The label includes the token so log lines from clients sharing a thread can be
                // told apart.
                String oldLabel = label;
                label = "<client #"+ ((clientToken==null)?threadID:clientToken.toString())+
                    "-->"+server.getHostAddress()+"> ";
                if (!oldLabel.equals(label))
                    logger.debug_general("[Update Label] Old: "+oldLabel+";  New: "+label);
                
                // The command connection must be up first: the event connection reuses the token
                // and the CONNECTING_EVENTS_STATE it leaves behind.
                if (establishCommandConnection())
                {
                    try
                    {
                        if (establishEventConnection())
                        {
                            // connected... fire heartbeat thread...
                            if (heartbeatThread==null)
                            {
                                // Zipped (data tube) servers get a 10 s heartbeat instead of 60 s
                                // so a lost connection is detected sooner.
                                if (zipping)
                                {
                                    heartbeatThread = 
                                        new NIHeartbeatThread(this, 10000L);
                                }
                                else
                                {
                                    heartbeatThread = 
                                        new NIHeartbeatThread(this, 60000L);
                                }
                                // these HB's are low level and need to have the token set
                                heartbeatThread.setToken(this.clientToken);
                                heartbeatThread.start();
                            }
                            
                            // update the clientToken for the response and event handlers.
                            responseHandler.setToken(this.clientToken);
                            eventHandler.setToken(this.clientToken);
                            commandInitiator.setToken(this.clientToken);
                            eventInitiator.setToken(this.clientToken);
                            // connected must be true before STATUS_UP is broadcast; disconnect()
                            // only sends the disconnection communication when it is set.
                            connected = true;
                            changeStatus(STATUS_UP);
                            return this.clientToken;
                        }
                        logger.warning(label +
                            "establishEventConnection failed... disconnecting and returning null");
                        // false: the server is not told, and status goes to DOWN (reported as
                        // RECONNECTING if it was UP).
                        disconnect(false);
                        return null;
                    }
                    catch (NIUnavailableServerException e)
                    {
                        logger.error(label + "Received unavailable server exception when "+
                            "trying to establish event connection");
                        logThrowable(e);
                        disconnect(false);
                        throw e;
                    }
                    catch (NIAuthenticationFailureException e)
                    {
                        logger.error(label + "Received authentication failure exception when "+
                            "trying to establish event connection... should never happen");
                        logThrowable(e);
                        // true: a failed authentication is final, so the client is marked DEAD and
                        // the heartbeat thread is stopped.
                        disconnect(true);
                        throw e;
                    }
                }
                logger.warning(label +
                    "establishCommandConnection failed... disconnecting and returning null");
                disconnect(false);
                return null;
            }
            else if (tstate==CONNECTED_STATE)
            {
                // already connected
                return this.clientToken;
            }
            // Reached for CONNECTING_*, DEAD or DISCONNECTING: a concurrent connect or disconnect
            // is in progress or the client was finished.
            logger.error(label + "connect called in "+stateToString(tstate)+
                ".... failing and returning null");
            return null;
        }
    }
    
    /**
     * Establishes an event connection with a previously connected
     * communication client.  This method must only be called by 
     * the connect(clientToken) method.  This method is called ONLY
     * once the command connection is fully established.
     */
    private boolean establishEventConnection()
            throws NIUnavailableServerException, NIAuthenticationFailureException
    {
        // Reset so a stale true from an earlier attempt cannot pass the check after the wait.
        eventCommandSuccess = false;
        try
        {
            // check if we are in debug mode and need to change port.
            int port_offset = 0;
            // With DebugClientPort set, the port becomes debug_hmc2_port (default 1850) instead of
            // 1750; e.g. 1850 - 1750 = 100 offset, 1750 + 100 = 1850.
            if (System.getProperty("DebugClientPort") != null)
            {
                port_offset = Integer.parseInt(System.getProperty(
                    "debug_hmc2_port", "1850")) - 1750;
            }

            Socket socket = connectionFactory.createNewSocket(
                server, 1750 + port_offset);            
            // A second socket for events; eventInitiator is used only to send ACKs or heartbeats
            // back on it.
            eventInitiator = new NIInitiator(socket, "eventInitiator");
            eventHandler = new NIHandler(socket, eventExecutor, "eventHandler");
            
            // set the proper token (may have changed w/ reconnect) and monitor
            eventHandler.setToken(this.clientToken);
            eventHandler.setMonitor(this);
            
            // The handler must be reading before the request goes out, or the server's reply could
            // arrive with no one to receive it.
            eventHandler.start();   
            
            // Checking the state and sending under transitionLock means the reply's
            // transition(CONNECTED_STATE) cannot notify before this thread is waiting.
            synchronized (transitionLock)
            {
                if (currentState != CONNECTING_EVENTS_STATE)
                {
                    logger.warning(label +
                        "state was not correct to establish event connection: "+
                        stateToString(currentState));
                    // A disconnect got in between; this is reported as a failure without throwing.
                    return false;
                }
                // send connection communication
                NIEventConnectionCommunication eConnectComm = 
                    new NIEventConnectionCommunication(this.clientToken);
                eventInitiator.send(eConnectComm);
                // wait to receive some kind of response.
                transitionLock.wait(60000L);
            }
            if (!eventCommandSuccess)
            {
                throw new NIUnavailableServerException(-1, label+
                    "Failed to establish event connection.");
            }
            
            // Zipping was switched on while handling the server's version reply, so both ends of
            // this socket can compress right away.
            if (zipping) // we can go to zipping mode immediately
            {
                eventHandler.goZipped();
                eventInitiator.goZipped();
            }
            return true;
        }
        catch (InterruptedException e)
        {
            disconnect(false);
            throw new NIUnavailableServerException(-1, label+
                "InterruptedException - we get interrupted if connection or "+
                "authentication failed.");
        }
        catch (IOException e)
        {
            logger.warning(label + "IOException caught.  Server unavailable",
                    "NICommunicationClient", "establishCommandConnection", (Object[])null);
            logThrowable(e);
            disconnect(false);
            throw new NIUnavailableServerException(-1, label +
                    "IOException caught.  Server unavailable");
        }
        catch (NIUnavailableServerException e)
        {
            disconnect(false);
            throw e;
        }
        catch (NIUnsupportedException e)
        {
            logger.error(label + "Communication not supported during connection",
                    "NICommunicationClient", "establishCommandConnection", (Object[])null);
            logThrowable(e);
            disconnect(false);
            throw new NIUnavailableServerException(-1, label +
                    "Communication not supported during connection");
        }
    }
    
    /**
     * Establishes a command connection with a previously connected
     * communication client.  This method must only be called by 
     * the connect(clientToken) method.
     */
    private boolean establishCommandConnection()
            throws NIUnavailableServerException, NIAuthenticationFailureException
    {
        // All three reply flags are reset because handleLowLevelCommunication sets them from the
        // server's answer while this thread waits.
        this.connectCommandSuccess = false;
        this.connectCommandException = null;
        tokenUnavailableReceived = false; // use this for both failure and success
        try
        {
            // A handler left over from an earlier connection is closed so two readers never serve
            // responses.
            if (responseHandler !=  null) 
            {
                logger.debug_general(label + "closing the response handler");
                responseHandler.close(); 
                responseHandler = null;
            }
            
            // check if we are in debug mode and need to change port.
            int port_offset = 0;
            if (System.getProperty("DebugClientPort") != null)
            {
                port_offset = Integer.parseInt(System.getProperty(
                    "debug_hmc2_port", "1850")) - 1750;
            }

            Socket socket = connectionFactory.createNewSocket(
                server, 1750 + port_offset);
            // Reads on the command socket give up after 120 s.
            socket.setSoTimeout(120000);
            logger.debug_general(label+"established socket from "+
                    socket.getLocalAddress()+" to "+
                    socket.getInetAddress().getHostAddress());
                        
            commandInitiator = new NIInitiator(socket, "commandInitiator");
            responseHandler = new NIHandler(socket, responseExecutor, "responseHandler");
           
            // set the proper token (may have changed w/ reconnect) and monitor
            responseHandler.setToken(this.clientToken);
            responseHandler.setMonitor(this);
           
            responseHandler.start();   
            
            // The state check, send and wait happen under one lock so the reply's transition to
            // CONNECTING_EVENTS_STATE cannot be missed.
            synchronized (transitionLock)
            {
                if (currentState != CONNECTING_COMMANDS_STATE)
                {
                    logger.warning(label + "state is "+stateToString(currentState)+
                        " when trying to establish command connection... abort");
                    return false;
                }
                // send connection communication
                NIConnectionCommunication connectComm = 
                    new NIConnectionCommunication(   this.clientToken,
                                                     authenticationInfo);
                // Carries the token (null on first connect) and the authentication data; the reply
                // also sets the server version flags.
                commandInitiator.send(connectComm);
                // wait to receive some kind of response.
                transitionLock.wait(60000L);
            }
            // Checked before connectCommandSuccess, since the reply handler leaves success true
            // when the token was refused.
            if (this.tokenUnavailableReceived)
            {
                // true marks the client DEAD: a refused token will not be accepted on retry.
                disconnect(true);
                throw new NIUnavailableServerException(
                    label + "Could not establish command connection: unable to acquire" +
                    " given token");
            }
            if (!this.connectCommandSuccess)
            {
                disconnect(false);
                if (connectCommandException != null)
                    throw connectCommandException;
                throw new NIUnavailableServerException(-1, label+
                    "Could not establish command connection.");
            }
            // 7 is the only code that counts as authenticated; any other value is the code the
            // server returned.
            if (authenticateCommandSuccess != 7)
            {
                // "Blow away" our connection and throw an authentication failure
                disconnect(true);
                throw new NIAuthenticationFailureException(authenticateCommandSuccess,
                    "Client failed to authenticate with server"
                );
            }
            
            // we can go zipping right now...
            if (zipping) 
            {
                commandInitiator.goZipped();
                return true;
            }
            else if (heartbeatThread != null)
            {
                logger.debug_general(label+"HBThread exists... use old HB interval");
                heartbeatThread.changeInterval(60000);
            }
            return true;
        }
        catch (InterruptedException e)
        {
            disconnect(false);
            throw new NIUnavailableServerException(-1, label+
                "InterruptedException - we get interrupted if connection or "+
                "authentication failed.");
        }
        catch (IOException e)
        {
            logger.warning(label + "IOException caught.  Server unavailable",
                    "NICommunicationClient", "establishCommandConnection", (Object[])null);
            logThrowable(e);
            disconnect(false);
            throw new NIUnavailableServerException(-1, label +
                    "IOException caught.  Server unavailable");
        }
        catch (NIUnavailableServerException e)
        {
            disconnect(false);
            throw e;
        }
        catch (NIUnsupportedException e)
        {
            logger.error(label + "Communication not supported during connection",
                    "NICommunicationClient", "establishCommandConnection", (Object[])null);
            logThrowable(e);
            disconnect(false);
            // Code 0 here means the connection request itself could not be sent.
            throw new NIAuthenticationFailureException(0);
        }
    }
    
    
    /**
     * Signals to the communication client that reconnection must be attempted,
     * starting the heartbeat thread first if it does not exist yet.
     */
    public void reconnect()
    {
        synchronized (connectLock)
        {
            // now attempt to start up the heartbeat thread
            if (heartbeatThread==null)
            {
                if (zipping)
                {
                    heartbeatThread = 
                        new NIHeartbeatThread(this, 10000L);
                }
                else
                {
                    heartbeatThread = 
                        new NIHeartbeatThread(this, 60000L);
                }
                heartbeatThread.setToken(this.clientToken);
                heartbeatThread.start();
            }
            heartbeatThread.restoreConnection();
        }
    }
        
    // ------------------------------------------------------------------------------
    // Receipt of communications
    // ------------------------------------------------------------------------------    

  
    /**
     * Receives a low level communication from the given NIHandler
     */
    public void handleLowLevelCommunication(
        NILowLevelCommunication communication, NIHandler handler)
    {
        
        // -------------------- Heartbeat Communication ------------------------------
        if (communication instanceof NIHeartbeatCommunication)
        {
            NIHeartbeatCommunication hb = 
                (NIHeartbeatCommunication)communication;

            // When ACKs are expected, a heartbeat that is not an ACK is sent back as one
            if (!this.expectingACKs || hb.isAck())
            {
                synchronized (hbBarrier)
                {
                    // wake up any blocked HB threads
                    hbACKReceived = true;
                    // notify wakes a single waiter; checkConnection clears hbACKReceived and waits
                    // on this barrier.
                    hbBarrier.notify();
                }
            }
            else
            {
                hb.setAck();
                try
                {
                    // attempt to send it through the command initiator
                    commandInitiator.send(communication);
                }
                catch (NIUnsupportedException e)
                {
                    logger.error(label+"unsupported exception when sending BACK "+
                        "an HBCommunication... never!");
                    logThrowable(e);
                    handleConnectionProblem();
                }
                catch (IOException e)
                {
                    logger.error(label+"IOexception when sending BACK "+
                        "an HBCommunication... connection problem");
                    logThrowable(e);
                    handleConnectionProblem();
                }
                catch (NullPointerException e)
                {
                    logger.error(label + "NullPointer when trying to send back "+
                        "HB.... must've disconnected");
                }
            }
        }
        // -------------------- Disconnect Communication -----------------------------
        else if (communication instanceof NIDisconnectionCommunication)
        {
            logger.debug_general(label + "Received disconnection communication... " +
                    "wake up disconnect call");
            synchronized(disconnectBarrier)
            {
                // Ends the up to 500 ms wait in disconnect() early.
                disconnectBarrier.notify();
            }
        }
        // -------------------- ACK Communication ------------------------------------
        else if (communication instanceof NIACKCommunication)
        {
            // get the associated NIACB from the table and 
            // if it is still there (which it should be), set boolean & notify
            NIACB niacb = (NIACB)awaitingACKTable.get(
                    ((NIACKCommunication)communication).getID());
            logger.debug_general(label+"ACK received for "+
                ((NIACKCommunication)communication).getID());
            // A null entry means the sender already timed out, cancelled, or a duplicate ACK
            // arrived.
            if (niacb != null)
            {
                synchronized (niacb)
                {
                    // The flag is set under the monitor so waitForACK sees it even if the ACK
                    // comes before it starts waiting.
                    niacb.ackReceived = true;
                    niacb.notify();
                }
            }
            else
            {
                logger.warning(label+" but it is gone... should be duplicate ACK");
            }
        }
        // --------------------- Event Connection Communication ---------------------
        else if (communication instanceof NIEventConnectionCommunication)
        {
            // Set before the transition so the woken connect thread reads true.
            this.eventCommandSuccess = true;
            this.transition(CONNECTED_STATE);
        }
        // -------------------- Connection Communication -----------------------------
        else if (communication instanceof NIConnectionCommunication)
        {
            try
            {
                // Assume success first; the checkException() branches below overwrite these on
                // failure.
                this.connectCommandSuccess = true;
                this.authenticateCommandSuccess = 7;

                // these exceptions will be thrown if necessary
                ((NIConnectionCommunication)communication).checkException();
                
                // a version code of 0 means no version was set
                
                serverVersion = ((NIConnectionCommunication)communication).getVersionCode();
                
                logger.debug_general(label + 
                    "Server Version = "+NIConnectionCommunication.versionToString(serverVersion));
                
                // ******** ALL COMMUNICATION FLAGS FOR COMMUNICATION BELOW here: ********** 
                
                // otherwise, use the version to set any communication details
                if (serverVersion != 0)
                {
                    if (serverVersion == 10)
                    {
                        this.expectingACKs = true;      // expecting ACKs for all good/bad/query (idempotent) commands
                    }
                    else if (serverVersion == 3)
                    {
                        this.expectingACKs = true;      // expecting ACKs for all good/bad/query (idempotent) commands
                        zipping = true;                 // zipping MUST be on for data tube, always
                        // The response handler compresses straight away; the command initiator and
                        // event socket follow once connect has checked the reply.
                        responseHandler.goZipped();      // as will the response handler
                    }
                    else if (serverVersion == 5)
                    {
                        this.expectingACKs = true;      // expecting ACKs for all good/bad/query (idempotent) commands
                        zipping = true;                 // zipping MUST be on for data tube, always
                        responseHandler.goZipped();      // as will the response handler
                        this.hbEvents = true;           // this server receives HB's on ALL connections
                    }
                    else if ((serverVersion == 7) || 
                            (serverVersion == 9))
                    {
                        this.expectingACKs = true;      // expecting ACKs for all good/bad/query (idempotent) commands
                        zipping = true;                 // zipping MUST be on for data tube, always
                        responseHandler.goZipped();      // as will the response handler
                        this.hbEvents = true;           // this server receives HB's on ALL connections
                        
                        // these servers have special handling of ACKing... all responses must be ACK'ed
                        this.responseACKs = true;
                    }
                    else if (serverVersion == 11)
                    {
                        this.expectingACKs = true;      // expecting ACKs for all commands!
                        // Every command waits for an ACK, not only idempotent ones.
                        this.expectingACKsForAllCommands = true;
                        zipping = true;                 // zipping MUST be on for data tube, always
                        responseHandler.goZipped();      // as will the response handler
                        this.hbEvents = true;           // this server receives HB's on ALL connections
                        
                        // these servers have special handling of ACKing... all responses must be ACK'ed
                        this.responseACKs = true;
                    }
                    else
                    {
                        logger.error(label + "invalid server version... setting no flags");
                    }
                }
                
                // **** END ALL BEHAVIOR __ONLY____ HERE **** 
                
                // retrieve client token received from server
                clientToken=((NIConnectionCommunication)communication)
                        .getClientConnectionToken();
                // set up the label properly for the new client token
                String oldLabel = label;
                label = "<client #"+ ((clientToken==null)?threadID:clientToken.toString())+
                    "-->"+server.getHostAddress()+"> ";
                if (!oldLabel.equals(label))
                    logger.debug_general("[Update Label] Old: "+oldLabel+";  New: "+label);
            }
            catch (NITokenUnavailableException e)
            {
                tokenUnavailableReceived = true;
                logger.error(label + 
                    "NIConnectionCommunication received.... with token unavailable "+
                    "exception:");
                logThrowable(e);
            }
            catch (NIUnavailableServerException e)
            {
                connectCommandSuccess = false;
                connectCommandException = e;
                logger.error(label + 
                    "NIConnectionCommunication received... with unavailable "+
                    "server exception:");
                logThrowable(e);
            }
            catch (NIAuthenticationFailureException e)
            {
                authenticateCommandSuccess = e.getCode();
                logger.debug_general(label + 
                    "NIAuthenticationFailureException code obtained from Server is "+
                    authenticateCommandSuccess);
                logThrowable(e);
            }
            
            // regardless - we notify the connection attempting thread
            // by moving from the CONNECTING_COMMANDS_STATE to
            // the CONNECTING_EVENTS_STATE.
            transition(CONNECTING_EVENTS_STATE);
        }
    }
    
    /**
     * Switches to half duplex mode and marks the client as dead; afterwards
     * only changes to STATUS_DEAD are reported.
     */
    public void goHalfDuplex()
    {
        // Set before the status change so that after it only STATUS_DEAD can be reported.
        halfDuplex = true;
        changeStatus(STATUS_DEAD);
    }
    
    
    // ------------------------------------------------------------------------------
    // Initiating communications
    // ------------------------------------------------------------------------------    

    /**
     * Disconnects this client from any server, informing the server so.
     */
    public void disconnect()
    {
        // Executors and listeners are dropped after the client is marked DEAD, so no later
        // callback reaches them.
        disconnect(true);
        this.responseExecutor = null;
        this.eventExecutor = null;
        this.statusListeners = new Vector();
    }
        
    /**
     * notifyServer=true is a final shutdown: heartbeats stop, the server is told, and status
     * becomes DEAD. false only drops the sockets, for reconnects, with status DOWN.
     */
    void disconnect(boolean notifyServer)
    {
        synchronized (disconnectLock)
        {
            // Refused from DISCONNECTED or DEAD, so repeated calls do not close things twice.
            int tstate = transition(DISCONNECTING_STATE);
            if (tstate==DISCONNECTING_STATE)
            {
                // not necessary if called from inside of reconnect
                if(notifyServer)
                {
                    if (heartbeatThread != null)
                    {
                        heartbeatThread.stopRunning();
                    }
                    // need to send disconnection communication (only if connected)
                    if (connected)
                    {
                        try
                        {
                            // this is so the handler threads know that a disconnect is going
                            // to occur at which point IOExceptions are ignored
                            responseHandler.setDisconnecting();
                            eventHandler.setDisconnecting();

                            // Disconnect by sending a disconnection communication and
                            // wait briefly for the server to answer it.
                            synchronized (disconnectBarrier)
                            {
                                commandInitiator.send(new NIDisconnectionCommunication());
                                disconnectBarrier.wait(500L);
                            }
                        }
                        catch (NIUnsupportedException e)
                        {
                            logger.error(label + "UnsupportedException when sending disconnect");
                            logThrowable(e);
                        }
                        catch (IOException e)
                        {
                            logger.warning(label + 
                                "IOException thrown when trying to disconnect... cut the line");
                            logThrowable(e);
                        }
                        catch (InterruptedException e)
                        {
                            logger.error(label + 
                                "Interrupted while waiting for disconnect to get to server");
                            logThrowable(e);
                        }
                    }
                }
                
                // Cleared before the sockets are closed so a later disconnect does not try to send
                // on them.
                connected = false;
                
                // close down all associated handlers and initiators
                // ---------------------------------------------------
                logger.debug_general(label + 
                        "Closing all Handlers and Initiators.");
                // Each close has its own try so one failure does not leave the others open.
                try
                {
                    if (eventHandler!=null)
                    {
                        eventHandler.close();
                    }
                }
                catch (IOException e)
                {
                    logger.warning(label + 
                        "problem closing event handler.  Ignored",
                        "NICommunicationClient", "disconnect", (Object[])null);
                }
                try
                {
                    if (eventInitiator!=null)
                    {
                        eventInitiator.close();
                    }
                }
                catch (IOException e)
                {
                    logger.warning(label + 
                        "problem closing event initiator.  Ignored",
                        "NICommunicationClient", "disconnect", (Object[])null);
                }
                try
                {
                    if (responseHandler!=null)
                    {
                        responseHandler.close();
                    }
                }
                catch (IOException e)
                {
                    logger.warning(label + 
                        "problem closing response handler.  Ignored",
                        "NICommunicationClient", "disconnect", (Object[])null);
                }
                try
                {
                    if (commandInitiator!=null)
                    {
                        commandInitiator.close();
                    }
                }
                catch (IOException e)
                {
                    logger.warning(label + 
                        "problem closing command initiator.  Ignored",
                        "NICommunicationClient", "disconnect", (Object[])null);
                }
                if(notifyServer)
                {
                    changeStatus(STATUS_DEAD);
                }
                else
                {
                    // people may want to know about this.
                    changeStatus(STATUS_DOWN);
                }
                // Fields are cleared only after the status change, so listeners still see a client
                // in which send() throws.
                commandInitiator = null;
                eventInitiator = null; // These are not guaranteed to exist
                eventHandler = null;
                responseHandler = null;
                
                // we are now disconnected (or dead, after a final shutdown)
                transition(notifyServer ? DEAD_STATE : DISCONNECTED_STATE);
                return; // done disconnecting
            }
            else
            {    
                // not trying to disconnect
                if(notifyServer)
                {
                    if (heartbeatThread != null)
                    {
                        heartbeatThread.stopRunning();
                    }
                    changeStatus(STATUS_DEAD);
                }
                else
                {
                    // failed to disconnect... warn about it
                    logger.warning(label + "attempting to disconnect, but state is "+
                        stateToString(tstate));
                }
            }
        }        
    }
    
    // ------------------------------------------------------------------------------
    // Interaction with other agents / callers
    // ------------------------------------------------------------------------------
    /**
     * Waits until this client's status is STATUS_UP, then sends the command.
     */
    public void blockingSend(NICommand command) 
        throws NIUnavailableServerException, NIUnsupportedException, InterruptedException
    {
        logger.debug_general(label + "blocking send called");
        // Blocks with no timeout until status is UP; it never returns if the client goes DEAD.
        waitForStatusChange(STATUS_UP);
        send(command);
    }
    
    /**
     * Sends the command without waiting for the client to be up.  Idempotent
     * commands are retried until ACKed; if ACKs are expected but none arrives,
     * a connection problem is reported.
     */
    
    public void send(NICommand command)
        throws NIUnavailableServerException, NIUnsupportedException
    {
        boolean acked = false;
        try
        {
            // Idempotent commands get up to 3 attempts; others are sent once so the server never
            // runs them twice.
            int retries = NUM_LOW_LEVEL_RETRIES;
            if (!command.isIdempotent())
            {
                // should only try to send ONCE if the command is not idempotent
                retries = 1;
            }
            // Registered before the first send so an ACK arriving quickly finds its entry.
            setupToWaitForACK(command);
            
            for (int i=0; (i<retries) && !acked; i++)
            {         
                if (commandInitiator == null)
                {
                    cancelACK(command);
                    logger.debug_general(label+"initiator is null.... unable to send (attempt "+
                        i+"): "+command,
                        "NICommunicationClient", "send", (Object[])null);
                    throw new NIUnavailableServerException(
                        3, 
                        "Client disconnected before sending");
                }
                else if (currentState != CONNECTED_STATE)
                {
                    cancelACK(command);
                    throw new NIUnavailableServerException(
                        3, "All connections disconnected");
                }
                
                logger.debug_general(label+"sending (attempt "+i+"): "+command,
                    "NICommunicationClient", "send", (Object[])null);
                commandInitiator.send(command);
                // Also returns true at once for commands that get no ACK, which ends the loop
                // after one send.
                acked = waitForACK(command);                                
            }
            
            if (!acked)
            {
                // After every attempt has failed, the connection is treated as broken and the
                // heartbeat thread asked to restore it.
                cancelACK(command);
                logger.error(label + "No ACK received for command: "+command);
                handleConnectionProblem();
                throw new NIUnavailableServerException(
                        4, 
                        "No ACK received for command: "+command);
            }
        }
        catch (IOException e) 
        {  
            cancelACK(command);
            logger.error(label + "IOException caught when trying to send");
            logThrowable(e);
            // this catches only if the write fails
            handleConnectionProblem();
            throw new NIUnavailableServerException(
                3, "All connections disconnected");
        }
        catch (InterruptedException e)
        {
            cancelACK(command);
            logger.error(label + "InteruptedException caught when waiting for ACK");
            logThrowable(e);
            throw new NIUnavailableServerException(
                3, "All connections disconnected");
        }
    }

    /** 
     * If ACKs are expected, this method registers an NIACB and returns 
     * immediately.  This allows the sender of a message to block on an ACK, if
     * necessary.
     */
    private void setupToWaitForACK(NICommand command)
    {
        // The same condition is repeated in cancelACK and waitForACK; the three must stay in step
        // or entries leak or waits never end.
        if (this.expectingACKsForAllCommands || (this.expectingACKs && command.isIdempotent()))
        {
            // Entries are keyed by command ID through NIACBComparator; a second command with the
            // same ID replaces the earlier entry.
            awaitingACKTable.put(command.getID(), new NIACB());
        }
    }
    
    /** 
     * cancel the ACK waiting for a given command - either because an exception
     * occurred, or we handled the waiting previously.
     */
    private void cancelACK(NICommand command)
    {
        if ((this.expectingACKsForAllCommands || (this.expectingACKs && command.isIdempotent())) &&
                (awaitingACKTable.get(command.getID())!=null))
        {
            awaitingACKTable.remove(command.getID());
        }
    }

    
    /** 
     * If the command is ACKable, waits on its registered NIACB for the ACK and
     * returns false if none is received in time.  Commands that are not ACKable
     * count as ACKed immediately.
     */
    private boolean waitForACK(NICommand command) throws InterruptedException
    {
        boolean acked = false;
        NICommandID id = command.getID();
        if (!this.expectingACKsForAllCommands && (!this.expectingACKs || !command.isIdempotent()))
        {
            return true; // success for commands that will not be ACKed.
        }
        
        NIACB acb = (NIACB)awaitingACKTable.get(id);
        
        // Waits half the command's timeout, at most 25 s; e.g. a 30000 ms timeout gives 15000 ms,
        // a 120000 ms timeout gives 25000 ms. A timeout of 0 or 1 gives 0, which waits without
        // limit.
        long acktime = Math.min(25000L, command.getTimeout()/2L);
        if (acb==null)
        {
            logger.error(label+"acb is null for command"+id);
        }
        else
        {
            boolean receivedAck = false;
            synchronized (acb)
            {
                receivedAck = acb.ackReceived;
                // The ACK may already have arrived, in which case the wait is skipped.
                if (!receivedAck) // is it possible to skip the wait?
                {
                    acb.wait(acktime);
                    receivedAck = acb.ackReceived;
                }
            }
            // acb.ackReceived gets modified in the low level communication handler
            if (receivedAck)
            {
                // removal of ACB from the table means that only one thread may remove it.
                synchronized(awaitingACKTable)
                {
                    awaitingACKTable.remove(id);
                    acked = true;
                }
            }
        }
        return acked;
    }

    /**
     * Sets the executor used for events, also on the current event handler.
     */
    public void setExecutor(NIEventExecutor eventExecutor)
    {
        this.eventExecutor = eventExecutor;
        // The instanceof test only excludes null, given the declared type.
        if ( (eventHandler != null) && (eventHandler instanceof NIHandler))
        {
            eventHandler.setExecutor(eventExecutor);
        }
    }

    /**
     * Only affects handlers created by later connects; the current response handler keeps its
     * executor.
     */
    public void setExecutor(NICommunicationExecutor responseExecutor)
    {
        this.responseExecutor = responseExecutor;
    }

    /**
     * Indicates that some problem has occurred with communication - either 
     * sending or receiving.  A handler found a problem... awaken the heartbeat
     * thread (if any) so that it may attempt to re-establish a connection
     * that has been lost.  If no heartbeat thread exists, then we just wait
     * for someone else to call our methods to send or check for communications.
     */
    public void handleConnectionProblem(NIHandler handler)
    {
        if (heartbeatThread != null)
        {
            logger.debug_general(label+ "handleConnectionProblem(NIHandler) called, "+
                "calling restoreConnection");
            heartbeatThread.restoreConnection();
        }
        else
        {
            logger.debug_general(label+ "no HBthread... do nothing");
        }
    }

    /**
     * Indicates that some problem has occurred with communication - either 
     * sending or receiving.   Awaken the heartbeat thread (if any) so that it may 
     * attempt to re-establish a connection that has been lost.  If no heartbeat 
     * thread exists, then we just wait for someone else to call our methods to 
     * send or check for communications.
     */
    public void handleConnectionProblem()
    {
        if (heartbeatThread!=null)
        {
            logger.debug_general(label+ "handleConnectionProblem() called, "+
                "calling restoreConnection");
            heartbeatThread.restoreConnection();
        }
        else
        {
            logger.debug_general(label+ "no HBthread... do nothing");
        }
    }
  
    private static String statusToString(int s)
    {
        if ((s>=STATUS_DOWN) && (s<statusNames.length))
        {
            return statusNames[s];
        }
        return "INVALID_STATUS";
    }

    /**
     * Used by the communication client to signal that it has achieved its 
     * status.  Informs all listeners.
     */
    protected void changeStatus(int status)
    {    
        synchronized (statusChangeLock)
        {
            // In half-duplex mode only DEAD is reported; a change to the current status is
            // ignored.
            if ((this.status != status) && (!halfDuplex || (status==STATUS_DEAD)))
            {
                // I realize this is a really bad hack. Basically, we only care about status up/down
                // for a server that is availible (dead means already dead, down means already down)
                if (this.status==STATUS_UP)
                {    
                    // UP -> DOWN is reported as RECONNECTING so listeners can tell a lost
                    // connection from one never made.
                    if (status==STATUS_DOWN)
                    {
                        status = STATUS_RECONNECTING;
                    }
                }
                logger.debug_general(label + "changing status from "+
                        statusToString(this.status)+" to "+statusToString(status));
                        
                this.status = status;
                for (Iterator it=statusListeners.iterator(); it.hasNext();)
                {
                    NICommunicationClientStatusListener listener =
                        (NICommunicationClientStatusListener)it.next();
                    // Listeners run inside statusChangeLock, so a listener that waits on this
                    // client's status would block all status changes.
                    listener.commClientStatusChanged(this, this.status);
                }
                // Wakes all waitForStatusChange callers; each checks for its own status.
                statusChangeLock.notifyAll();
            }
        }
    }
    
    protected void waitForStatusChange(int status)
        throws InterruptedException
    {
        synchronized (statusChangeLock)
        {
            // Looped because notifyAll wakes waiters for any status change.
            while (this.status != status)
            {
                statusChangeLock.wait();
            }
        }
    }
    
    protected boolean isState(int state)
    {
        return currentState==state;
    }

  
    private static String stateToString(int s)
    {
        if ((s>=DISCONNECTED_STATE) && (s<stateNames.length))
        {
            return stateNames[s];
        }
        return "INVALID_STATE";
    }
    
    /** 
     * transitions to the given state if allowed and returns the resulting
     * state.  0 must transition only from DISCONNECTING_STATE, 
     * all others from the last higher number.
     */
    private int transition(int state)
    { 
        synchronized (transitionLock)
        {
            logger.debug_general(label + "transition from "+stateToString(currentState)+
                " to "+stateToString(state));
                
            switch (state)
            {
                case DISCONNECTED_STATE:
                    if (currentState==DISCONNECTING_STATE)
                    {    
                        currentState = state;
                        // Wakes the connect thread blocked in transitionLock.wait() inside
                        // establishCommandConnection or establishEventConnection.
                        transitionLock.notify();
                    }
                    break;
                case CONNECTING_COMMANDS_STATE:
                    if (currentState==DISCONNECTED_STATE)
                    {
                        currentState = state;
                    } 
                    break;
                case CONNECTING_EVENTS_STATE:
                    if (currentState==CONNECTING_COMMANDS_STATE)
                    {
                        currentState = state;
                        transitionLock.notify();
                    }
                    break;
                case CONNECTED_STATE:
                    if (currentState==CONNECTING_EVENTS_STATE)
                    {
                        currentState = state;
                        transitionLock.notify();
                    }
                    break;
                // Unconditional; once DEAD, DISCONNECTING is refused, so connect() can never leave
                // this state.
                case DEAD_STATE:
                    currentState = state;
                    transitionLock.notify();
                    break;
                case DISCONNECTING_STATE:
                    // Refused from DEAD and DISCONNECTED, so a second disconnect() on an already
                    // closed client falls into the else branch of disconnect(boolean).
                    if ( (currentState != DEAD_STATE) && (currentState != DISCONNECTED_STATE))
                    {
                        currentState = state;                
                        transitionLock.notify();
                    }
                    break;
                default:
                    logger.error(label + "illegal state given to transition: "+state);
            }
            // A request for the current state also lands here without a warning, since
            // currentState then equals state.
            if (currentState != state)
            {
                logger.warning(label + "transition FAILED");
            }
            // Callers branch on this value, not on whether the transition happened.
            return currentState;
        }
    }
    
    
    /**
     * adds a NIClientStatusListener.
     */
    public void registerListener(NICommunicationClientStatusListener listener)
    {
        statusListeners.add(listener);
    }
    
    /**
     * removes a NIClientStatusListener
     */
    public void deregisterListener(NICommunicationClientStatusListener listener)
    {
        statusListeners.remove(listener);
    }
        
    /**
     * Waits until the client is up, then checks the connection.  stateOnly
     * means, just check the state... don't wait for heartbeat ACKs.
     */

    public boolean blockingCheckConnection(boolean stateOnly)
        throws InterruptedException
    {
        logger.debug_general(label + "blocking check connection called");
        waitForStatusChange(STATUS_UP);
        return checkConnection(stateOnly);
    }
    
    public boolean checkConnection(boolean stateOnly)
    {
        boolean connected=false;
        
        // stateOnly reads the state alone, with no network traffic and no blocking.
        if (stateOnly)
        {
            connected = isState(CONNECTED_STATE);
            logger.debug_general(label + "checkConnection called, connection"+
                    " state = "+stateToString(currentState));
        }
        else if (isState(CONNECTED_STATE))
        {
            // wait up to two times for a heartbeat ACK from the server
            int i = 0;
            // Two chances, each up to 60 s (10 s when zipped); the heartbeat itself is sent by
            // another thread, this only waits for its ACK.
            while ( (i<2) && (!connected) )
            {
                synchronized(hbBarrier)
                {    
                    // Cleared under the barrier so only an ACK arriving during this wait counts.
                    hbACKReceived = false;
                    // only check if connection exists
                    
                    // heartbeats go through the command initiator for all command
                    // types, or only for non-event command types.  This is configured
                    // via the version ID.
                    if (( (!this.hbEvents || this.commandHBNext) && 
                            (commandInitiator!=null) && (commandInitiator.isConnectionAlive())) ||
                        (   (this.hbEvents) && 
                            (eventInitiator!=null) && (eventInitiator.isConnectionAlive())) )
                    {    // the connection exists (commandInitiator and eventInitiator).  
                        // And... we have no idea if it is alive or not until we try to write to it.
                        try
                        {
                            if (zipping)
                            {
                                // we are in data tube speed mode... only wait briefly
                                hbBarrier.wait(10000L);
                            }
                            else
                            {
                                hbBarrier.wait(60000L);
                            }

                            if (hbACKReceived)
                            {
                                connected=true;
                            }
                        }
                        catch (InterruptedException e)
                        {
                            logger.error(label + 
                                "interrupted while waiting for an HB ACK");
                            logThrowable(e);
                            // we got interrupted... who knows what happened...
                            return false;
                        }
                    }
                    i++;
                }
            }
            
            // alternate the initiator used to send heartbeats
            commandHBNext = !commandHBNext;
            
            if (!connected)
            {
                logger.error(label + 
                    "checkConnection was not successful");
                // Also hands off to the heartbeat thread on a failed check; returns false without
                // waiting for the repair.
                this.handleConnectionProblem();
            }
        }
        return connected;
    }

    // ------------------------------------------------------------------------------
    // Other communications this class reponds to
    // ------------------------------------------------------------------------------
    /**
     * handles receipt of a communication not recognized from any given handler.
     * logs a warning when this happens.
     */
    public void handleUnsupportedCommunication(NIHandler handler)
    {
        logger.warning(label + "Unsupported communication received", 
                "NICommunicationClient", "handleUnsupportedCommunication", (Object[])null);
        // Only unknown events are passed to the executor; unknown responses are just logged.
        if (handler == eventHandler)
        {
            eventExecutor.eventUnknown();
        }
    }
    
    /**
     * accepts a communication and, if responses must be ACKed, sends the ACK
     */
    public void communicationReceived(NICommunication communication, 
            NIHandler handler)
    {            
        // if the message was received from the responseHandler, AND we are
        // set to ACK all responses, then we do so.  This is used for servers
        // where every request is a "command" that REQUIRES an ACK response.
        if (this.responseACKs && (handler == responseHandler))
        {
            try
            {
                // Assumes every response from the response handler is an NICommand.
                commandInitiator.send(new NIACKCommunication(((NICommand)communication).getID()));
            }
            catch (NIUnsupportedException e)
            {
                logger.error(label + "unsupported exception when trying to send response ACK");
                logThrowable(e);
            }
            catch (IOException e)
            {
                logger.error(label + "IOException caught when trying to send response ACK");
                logThrowable(e);
            }
        }
    }
  
    private void logThrowable(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        logger.error(label + "caught THROWABLE: \n"+sw.toString());
    }
    
    
    public int getServerVersion()
    {
        return this.serverVersion;
    }

}
