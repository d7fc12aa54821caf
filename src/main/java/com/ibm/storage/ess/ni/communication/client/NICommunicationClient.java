/*
 * Keeps a client linked to a server over two sockets: a command connection, where an NIInitiator
 * writes each command and blocks for its reply, and an event connection, where an NIHandler thread
 * reads what the server pushes. connect opens the command side first (handshake, heartbeat,
 * authentication yielding the client token), then opens the event side, whose first communication
 * is answered with that token before events pass to the NIEventExecutor. The flags, initiator,
 * heartbeat and token are shared by caller, heartbeat and handler threads. Lost links are rebuilt
 * by the recovery methods; if that fails, everything is torn down and the event executor is told.
 */
package com.ibm.storage.ess.ni.communication.client;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.client.services.NIEventExecutor;
import com.ibm.storage.ess.ni.command.NICommand;
import com.ibm.storage.ess.ni.command.security.NIAuthenticationCommand;
import com.ibm.storage.ess.ni.communication.NICommunicationNotSupportedException;
import com.ibm.storage.ess.ni.communication.NIHandler;
import com.ibm.storage.ess.ni.communication.NIHandlerMonitor;
import com.ibm.storage.ess.ni.communication.NIInitiator;
import com.ibm.storage.ess.ni.communication.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.common.NICommunicationConstants;
import com.ibm.storage.ess.ni.communication.common.NIConnectionCommunication;
import com.ibm.storage.ess.ni.communication.common.NIReconnectionCommunication;
import com.ibm.storage.ess.ni.communication.connection.NIConnectionFactory;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedAccessException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class NICommunicationClient implements NIHandlerMonitor, NICommunicationConstants, NIHeartbeatMonitor {
    private static final Logger logger = NILoggerFactory.getLogger(NICommunicationClient.class);

    private NIInitiator commandInitiator;

    private NIHandler eventHandler;

    private InetAddress server;

    private NIEventExecutor eventExecutor;

    private NICommunicationClientExecutor communicationClientExecutor;

    /**
     * Null until authentication succeeds; while set, the next command connection sends a
     * reconnection communication carrying it instead of a fresh connection communication.
     * disconnect clears it.
     */
    private NIClientConnectionToken clientToken = null;

    private NIAuthenticationInfo authenticationInfo;

    /**
     * Guards the availability check in send() against a concurrent event-connection recovery,
     * which holds this lock for its whole run.
     */
    private Object recoveryLock = new Object();

    /**
     * True only once both connections are up; cleared by disconnect, by a failed send and by a
     * lost event connection.
     */
    private boolean connected = false;
    
    /**
     * True while a connection is being built, so send() accepts the authentication command and
     * disconnect() still cleans up before connected is set.
     */
    private boolean connecting = false;
    
    private NIConnectionFactory connectionFactory = null;
    
    private NIHeartbeatThread heartbeatThread = null;

    public NICommunicationClient(InetAddress server, NIEventExecutor eventExecutor,
            NIAuthenticationInfo authenticationInfo) {
        this.server = server;
        this.eventExecutor = eventExecutor;
        this.authenticationInfo = authenticationInfo;

        commandInitiator = null;
        eventHandler = null;

        communicationClientExecutor = null;

        clientToken = null;

        connectionFactory = NIConnectionFactory.getTimedConnectionFactory();
    }


    public void connect() throws NIUnavailableServerException, NIAuthenticationFailureException {
        // Set before anything else so a failure in either step is cleaned up by disconnect, which
        // does nothing unless connected or connecting is true.
        connecting = true;
        establishCommandConnection();
        // Built only after the command side has stored the token, because this executor hands that
        // token back on the event connection.
        communicationClientExecutor = new NICommunicationClientExecutor(clientToken);
        establishEventConnection();
        connected = true;
        connecting = false;
    } // connect


    private void establishCommandConnection() throws NIUnavailableServerException, NIAuthenticationFailureException {
        try {
        	Socket s = connectionFactory.createNewSocket(server, 1718);
            commandInitiator = new NIInitiator(s);

            NIConnectionCommunication connectionComm = null;

            if (clientToken != null) {
                connectionComm = new NIReconnectionCommunication(clientToken);
            } else {
                connectionComm = new NIConnectionCommunication();
            }

            // checkException is called on the reply so an error carried in it is raised here and
            // mapped by the catch clauses below.
            connectionComm = (NIConnectionCommunication) commandInitiator.send(connectionComm);
            connectionComm.checkException();
            
            // The heartbeat must exist before send() below, since every successful send resets its
            // 60 * 1000 ms (one minute) timer, so it only probes after a minute without traffic.
            heartbeatThread = new NIHeartbeatThread(commandInitiator, 60*1000l, this);
            heartbeatThread.start();

            NIAuthenticationCommand authenComm = new NIAuthenticationCommand();
            authenComm.setAuthenitcationInfo(authenticationInfo);

            // Goes through this class's send(), which passes its availability check only because
            // connecting is true during connect and command recovery.
            authenComm = (NIAuthenticationCommand) send(authenComm);
            clientToken = authenComm.getToken();

        } catch (IOException e) {
            logger.warning("IOException caught.  Server unavailable", "NICommunicationClient",
                    "establishCommandConnection", null);
            logger.throwable(e);
            disconnect();
            throw new NIUnavailableServerException(-1);

        } catch (NIUnavailableServerException e) {
            disconnect();
            throw e;

        } catch (NIServerException e) {
            logger.throwable(e);
            logger.warning("Client not authenticated", "NICommunicationClient", "establishCommandConnection", null);

            disconnect();
            throw new NIAuthenticationFailureException(6);

        } catch (NIUnauthorizedAccessException e) {
            logger.error("Unauthorized access received during connection", "NICommunicationClient",
                    "establishCommandConnection", null);
            logger.throwable(e);

            disconnect();
            throw new NIAuthenticationFailureException(6);

        } catch (NICommunicationNotSupportedException e) {
            logger.error("Communication not supported during connection", "NICommunicationClient",
                    "establishCommandConnection", null);
            logger.throwable(e);

            disconnect();
            throw new NIAuthenticationFailureException(6);
        }
    } // establishCommandConnection


    private void establishEventConnection() throws NIUnavailableServerException, NIAuthenticationFailureException {
        try {
        	Socket s = connectionFactory.createNewSocket(server, 1719);
            // The handler starts with the token executor, not the event executor, so the server's
            // first communication is answered with the client token.
            eventHandler = new NIHandler(s, communicationClientExecutor);
            eventHandler.start();

            // Blocks up to a minute for that first communication; false means it was not a token
            // request, while a timeout exception is caught below.
            if (!communicationClientExecutor.isConnectionEstablished()) {
                logger.warning("Conncetion not established", "NICommunicationClient", "establishEventConnection", null);
                disconnect();
                throw new NIAuthenticationFailureException(6);
            }

            // Set the eventhandler executor to be the main client event
            // Executor
            eventHandler.setExecutor(eventExecutor);
        } catch (IOException e) {
            logger.warning("IOException while establishing connection.  disconnecting", "NICommunicationClient",
                    "establishEventConnection", null);
            logger.throwable(e);
            disconnect();
            throw new NIUnavailableServerException(-1);
        } catch (NIConnectionTimeoutException e) {
            logger.warning("connection timeout during establish", "NICommunicationClient", "establishEventConnection",
                    null);
            disconnect();
            throw new NIUnavailableServerException(-1);
        }
    } // establishEventConnection


    /**
     * The local flag shadows the field, so the field is left unchanged; a live link resets the
     * heartbeat so its next probe waits a full interval.
     */
    public boolean checkConnection() {
        boolean connected = false;
        if (commandInitiator != null && commandInitiator.isConnectionAlive()) {
            connected = true;
            heartbeatThread.resetTimer();
        } 

        return connected;
    } // checkConnection


    public void disconnect() {
        // Later calls after a teardown skip this block, so resources are closed once; each close
        // error is logged and ignored so the other resource is still closed.
        if (connected || connecting) {
            connected = false;
            connecting = false;

            clientToken = null;

            if (heartbeatThread != null) {
                heartbeatThread.stopRunning();
                heartbeatThread = null;
            }
            
            try {
                if (eventHandler != null) {
                    eventHandler.close();
                }
            } catch (IOException e) {
                logger.warning("problem closing event handler.  Ignored", "NICommunicationClient", "disconnect", null);
            }

            try {
                if (commandInitiator != null) {
                    commandInitiator.close();
                }
            } catch (IOException e) {
                logger.warning("problem closing command initiator.  Ignored", "NICommunicationClient", "disconnect",
                        null);
            }
        }

        // Nulled even when the block is skipped, so checkConnection and event recovery see no
        // command link afterwards.
        commandInitiator = null;
    } // disconnect


    public NICommand send(NICommand command) throws NIServerException, 
            NIUnauthorizedAccessException, 
            NICommunicationNotSupportedException, 
            NIUnavailableServerException {
        NICommand response = null;

        
        synchronized (recoveryLock) {
            // refuse to send when no connection is up or being set up
            if (!connected && !connecting) {
                throw new NIUnavailableServerException(3, "All connections disconnected");
            }
        }
        
        try {
            logger.debug_general("sending: " + command, "NICommunicationClient", "send", null);

            // A break here runs recovery below; an error answer from the server is raised by
            // checkException after the block.
            response = (NICommand) commandInitiator.send(command);

            logger.debug_general("received:" + response, "NICommunicationClient", "send", null);

            heartbeatThread.resetTimer();
        } catch (IOException e) {
            connected = false;

            // While connecting, the failing send belongs to establishCommandConnection itself, so
            // recovery is not started again; it gets NIUnavailableServerException and disconnects.
            if (!connecting) {
                doCommandConnectionLostRecovery();
            }

            // Recovery succeeded but this command got no reply, so the caller still receives an
            // exception rather than a response.
            if (connected) {
                throw new NIServerException(0);
            }

            throw new NIUnavailableServerException(3, "All connections disconnected");
        }

        // Throws an exception if the communication errored out.
        response.checkException();

        return response;
    }


    public void setExecutor(NIEventExecutor eventExecutor) {
        this.eventExecutor = eventExecutor;
    }


    /**
     * Runs on the handler's thread when its socket fails or a reply cannot be written.
     */
    public void handleConnectionProblem(NIHandler handler) {
        connected = false;

        doEventConnectionLostRecovery();
    } // handleConnectionProblem


    /**
     * Runs on the heartbeat thread when the test communication fails; recovery stops that thread
     * and starts a new one.
     */
    public void handleConnectionProblem(NIHeartbeatThread thread) {
        doCommandConnectionLostRecovery();
    } // handleConnectionProblem


    public void handleUnsupportedCommunication(NIHandler handler) {
        logger.warning("Unsupported communication received", "NICommunicationClient",
                "handleUnsupportedCommunication", null);

        eventExecutor.eventUnknown();
    } // handleUnsupportedCommunication


    /**
     * The saved token makes the new command connection a reconnection; any failure, including one
     * establishCommandConnection already cleaned up, ends in a full disconnect and a
     * connectionLost event.
     */
    private void doCommandConnectionLostRecovery() {
        try {
            heartbeatThread.stopRunning();
            connecting = true;
            establishCommandConnection();
            connected = true;
            connecting = false;
        } catch (Exception e) {
            logger.warning("Connection cannot be reestablished.  disconnecting", "NICommunicationClient",
                    "doCommandConnectionRecovery", null);
            logger.throwable(e);

            disconnect();
            eventExecutor.connectionLost();
        }
    } // doCommandConnectionLostRecovery()


    private void doEventConnectionLostRecovery() {
        synchronized(recoveryLock) {
            eventExecutor.eventLost();

            // The command link is probed directly with a test communication; events are only worth
            // rebuilding while commands still get through.
            connected = (commandInitiator != null) && commandInitiator.isConnectionAlive();

            if (!connected) {
                eventExecutor.connectionLost();
                disconnect();
            } else {
                // Attempt to recover the connection
                if (eventHandler != null) {
                    try {
                        eventHandler.close();
                    } catch (IOException e) {
                        logger.warning("problem closing event handler.  Ignored", "NICommunicationClient",
                                "doEventConnectionLostRecovery", null);
                    }
                }
                try {
                    // Reuses the token executor made in connect, whose first-communication state
                    // is already recorded.
                    establishEventConnection();
                    connected = true;
                } catch (Exception e) {
                    eventExecutor.connectionLost();
                    disconnect();
                }
            }
        }
        
    } // doEventConnectionLostRecovery()

} // NICommunicationClient
