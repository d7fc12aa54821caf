/*
 * Serves one client socket on the server side, turning low-level communications from its handlers
 * into login, event-socket pairing, heartbeat, disconnect and ACK handling. The constructor wraps
 * the socket in a response initiator and a started command handler. The first connection
 * communication authenticates the user, negotiates features from the version code and registers a
 * token with the server. A second socket then arrives as its own connection object, and its event
 * connection communication hands that socket's initiator and handler to the connection registered
 * under the token. Only once both initiators are present does connected become true, and send,
 * testConnection and disconnect act on that state.
 */
package com.ibm.storage.ess.ni.communication.extensions.server;

import com.ibm.storage.ess.ni.communication.common.NIClientUnavailableException;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.results.NIClientDescriptor;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogEntryImpl;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogFileHandler;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogTable;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogUtil;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandID;
import com.ibm.storage.ess.ni.command.extensions.NISecurityCommand;
import com.ibm.storage.ess.ni.communication.NICommunication;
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
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.security.NIClientAuthenticator;
import com.ibm.storage.ess.ni.security.NICommandAuthorizer;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseHelper;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseManager;
import com.ibm.storage.ess.ni.security.NISecuritySynchronizer;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.security.common.NIAuthorizationInfo;
import com.ibm.storage.ess.ni.security.common.NISynchronizationData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Registers itself as the monitor of each handler it holds, so the public callback methods below
 * are how those handlers report communications and failures back to this connection.
 */
public class NIClientConnection implements NIHandlerMonitor, NICommunicationConstants {
	private static final Logger logger = NILoggerFactory.getLogger(NIClientConnection.class);
    /**
     * Added to the token's hash so the connection's hash differs from the token's own; a token
     * hashing to 5 gives 1005.
     */
    private static final int HASHCODE_OFFSET = 1000;

	private NIInitiator eventInitiator;

	private NIInitiator responseInitiator;

	private NIHandler commandHandler;

	private NIHandler eventHandler;
	
	/**
	 * Alternates client heartbeat echoes between the two sockets; true means the next echo goes
	 * out on the response initiator.
	 */
	private boolean responseHBNext = true;

	private NIClientConnectionToken token;
	
	/**
	 * Lock and wait target shared by testConnection and the heartbeat branch of
	 * handleLowLevelCommunication; hbACKReceived is only read or written while holding it.
	 */
	private Object hbBarrier = new Object();
	
	private boolean hbACKReceived;

	/**
	 * True only when both the response and event initiators are set; handleConnectionProblem and
	 * disconnect do nothing while it is false, which also keeps disconnect from closing the
	 * streams twice.
	 */
	private boolean connected = false;

	private NICommunicationServer server;

	private NIAuthenticationInfo authenticationInfo = null;
	
	private NIAuthorizationInfo authorizationInfo = null;
	
	private InetAddress clientAddress;
	
	private NIClientAuthenticator clientAuthenticator = null;

	private NICommandAuthorizer commandAuthorizer = null;
	
	private NISecurityDatabaseHelper securityDatabase = null;
	
	private NISecuritySynchronizer syncObject;
	
	/**
	 * This flag and the four below are negotiated from the client's version code during login and
	 * stay false for a client sending version 0.
	 */
	private boolean generateACKs = false;
	
	private boolean generateACKsForAllCommands = false;

	private boolean zipped = false;

	private boolean eventHBs = false;

	private boolean responseACKs = false;

	//Note: following label is changed to reflect the token upon connection
	private String label = "<client #?> ";
	
	private NIAuditLogFileHandler auditLogFileHandler = NIAuditLogFileHandler.getInstance();
	
	private NIAuditLogTable auditLogTable = NIAuditLogTable.getInstance();
	
	/**
	 * Shared manager that receives the ACKs the client returns for responses.
	 */
	private NIResponseACKManager responseACKManager = null;

	/**
	 * constructs a new NIClientConnection with the CommunicationServer that 
	 * created it, and the socket that made the connection
	 * 
	 * @param server
	 * @param socket
	 */
	NIClientConnection(NICommunicationServer server, Socket socket) {
		// Security helpers come from the server and from global singletons before the socket
		// streams are opened; an IOException while opening them reaches handleConnectionProblem,
		// which does nothing here because connected is still false.
		this.server = server;
		this.token = null;
		eventInitiator = null;
		clientAuthenticator = server.getClientAuthenticator();
		commandAuthorizer = server.getCommandAuthorizer();
		securityDatabase = NISecurityDatabaseManager.getDatabaseHelper();
		syncObject = NISecuritySynchronizer.getSecuritySynchronizer();
		clientAddress = socket.getInetAddress();
		responseACKManager = NIResponseACKManager.getSingleton();
		// create the connections for communicating with the client
		try {
			// setResponseInitiator leaves connected false at this point because eventInitiator was
			// just cleared.
			setResponseInitiator(new NIInitiator(socket, "responseInitiator"));
			setCommandHandler(new NIHandler(socket, null, "commandHandler"));
			commandHandler.start();
		} catch (IOException e) {
			logger.error("IOException occurred during init");
			logger.throwable(e);
			handleConnectionProblem();
		}
		// the token is not known yet, so the label names the current thread
		String threadId=new StringBuffer().append("[").append(Thread.currentThread().getName()).append("@").append(Thread.currentThread().hashCode()).append("]").toString();
		// A thread named worker-3 with hash 42, for example, gives the label <client
		// #[worker-3@42]> until a successful login replaces it with the token.
		label=new StringBuffer().append("<client #").append(threadId).append("> ").toString();
	}
	
	synchronized void setCommandHandler(NIHandler commandHandler) {
		
		this.commandHandler = commandHandler;
		// Setting the monitor routes this handler's communications and failures to this object's
		// callbacks.
		commandHandler.setMonitor(this);
	}
	
	synchronized void setEventConnection(NIInitiator eventInitiator, NIHandler eventHandler) {
		
		// Called on the connection already registered under the token, with the initiator and
		// handler taken from the second socket's temporary connection, so their names are reset
		// from the response and command names they were created with.
		this.eventInitiator = eventInitiator;
		this.eventInitiator.setName("eventInitiator");
		this.eventHandler = eventHandler;
		this.eventHandler.setHandlerName("eventHandler");
		this.eventHandler.setMonitor(this);
		if (!eventHBs) {
			logger.debug_general(new StringBuffer().append(label)
					.append("the client will not heartbeat on the event socket, kill the handler").toString());
			// eventHBs stays false unless the client sent version 4 or higher, so older clients
			// get their event handler marked disconnecting right away.
			eventHandler.setDisconnecting();
		}
		if (responseInitiator != null) {
			// The response initiator and command handler were switched to zipped mode after login;
			// the event pair is switched here to match.
			if (zipped) {
				this.eventInitiator.goZipped();
				this.eventHandler.goZipped();
			}
			// This is where the connection normally becomes connected, because login set the
			// response initiator first.
			connected = true;
		} else {
			connected = false;
		}
	}

	
	/**
	 * sets the response initiator, connected has to wait for both the responseInitiator and the eventInitiator to be
	 * set before it returns true
	 */
	synchronized void setResponseInitiator(NIInitiator responseInitiator) {
		this.responseInitiator = responseInitiator;
		if (eventInitiator != null) {
			connected = true;
		} else connected = false;
	}
	
	/**
	 * insures that the connection is torn down and handled appropriately
	 * 
	 * @param handler
	 */
	public void handleConnectionProblem(NIHandler handler) {
		logger.debug_general(new StringBuffer().append(label)
				.append("handleConnectionProblem(NIHandler) called... disconnecting").toString());
		// Unregisters the token with false, unlike the client-requested disconnect which passes
		// true, then closes all streams; a repeated call has no effect because disconnect clears
		// connected.
		if (connected) {
			server.disconnectClient(token, false);
			disconnect();
		}
	}

	/**
	 * private handleConnectionProblem to be called from within this class
	 * a connection problem should only be called from a controlled source
	 * within this class otherwise there is no telling what it might kill.
	 */
	private void handleConnectionProblem() {
		logger.debug_general(new StringBuffer().append(label)
				.append("handleConnectionProblem() called... disconnecting").toString());
		// Same steps as the public variant; reached from send, testConnection and the handling
		// branches whenever a write or a heartbeat check fails.
		if (connected) {
			server.disconnectClient(token, false);
			disconnect();
		}
	}
	
	/**
	 * is called when the handler get a communication that it does not support. 
	 */
	public void handleUnsupportedCommunication(NIHandler handler) {
		// Only logs; the communication is dropped and the connection stays open.
		logger.warning(new StringBuffer().append(label)
				.append("unsupported communication received").toString());
	}
	
	/**
	 * sends an NIEvent out on the eventInitiator from this connection
	 * handles all of the error cases.
	 * 
	 * @param event
	 * @throws NIClientUnavailableException
	 * @throws NIUnsupportedException
	 */
	public void send(NIEvent event) throws NIClientUnavailableException, NIUnsupportedException {
		try {
			// Requires the event connection to be set, and the cast admits only NIEventImpl
			// events; any exception, including a failed cast, tears the connection down and
			// surfaces as NIClientUnavailableException.
			eventInitiator.send((NIEventImpl) event);
		} catch (IOException e) {
			logger.throwable(e);
			handleConnectionProblem();
			throw new NIClientUnavailableException();
		} catch (Exception e) {
			logger.throwable(e);
			handleConnectionProblem();
			throw new NIClientUnavailableException();
		}
	}
	
	/**
	 * sends an NICommand out the responseInitiator from this connection
	 * handles all of the error cases.
	 * 
	 * @param command
	 * @throws NIClientUnavailableException
	 * @throws NIUnsupportedException
	 */
	public void send(NICommand command) throws NIClientUnavailableException, NIUnsupportedException {
		//After a successful password change, refresh this login's authorizations
		//if it changed its own expired password, or expire the other user's password.
		try {
			// Only a successful modifyUserAccountPassword response triggers the extra work;
			// parameter 0 is read as the account whose password changed, and if it cannot be read
			// s stays empty.
			if (command instanceof NISecurityCommand
					&& command.getMethodName().equals("modifyUserAccountPassword")
					&& command.retrieveResponseData() != null
					&& ((NISecurityResult) command.retrieveResponseData()).isSuccessful()) {
				String username = authenticationInfo.getUsername();
				String s = "";
				try {
					s = (String) command.getParameters()[0];
				} catch (Exception e) {
					logger.throwable(e);
				}
				// Own password changed while expired: the authorization info is rebuilt from the
				// username so the session stops carrying the stale state; own password changed
				// while not expired needs nothing.
				if (isPasswordExpired() && username.equals(s)) {
					//the original password changed
					//keep it alive.
					authorizationInfo = new NIAuthorizationInfo(username);
				} else if (!username.equals(s)) {
					// Another user's password was changed: that account is marked expired and the
					// change is pushed through the security synchronizer; a failure is only logged
					// and the response still goes out.
					NIUserAccountImpl userAccount = (NIUserAccountImpl)
												securityDatabase.getUserAccount(s);
					if (userAccount != null) {
						logger.debug_general(new StringBuffer().append("Expiring user ")
								.append(s).append(" because user ").append(username)
								.append(" changed its password").toString());
						userAccount.setPasswordExpired(true);
						NISynchronizationData data = 
							new NISynchronizationData(NISynchronizationData.MODIFY, NISynchronizationData.USER_ACCOUNT, userAccount, s);
						NISecurityResult result = syncObject.performRequest(data);
						//Print log to inform then move on.
						if (!result.isSuccessful()) {
							// The return code is logged in hex, so a code of 26 appears as 0x1a.
							logger.error(new StringBuffer().append(label)
									.append("Failed to updated user ").append(s)
									.append(" and return code is 0x")
									.append(Integer.toHexString(result.getCode())).toString());
						}
					} else {
						logger.error(new StringBuffer().append(label)
								.append("Attempted to expire user ").append(s)
								.append(", but was not found in database").toString());
					}
				}
			}
			// The response is sent only after the security work, so a slow synchronizer delays the
			// client's reply.
			responseInitiator.send(command);
		} catch (IOException e) {
			// Every exception, including NIUnsupportedException from the send, ends the connection
			// and is rethrown as NIClientUnavailableException, so callers never receive
			// NIUnsupportedException from this method.
			logger.throwable(e);
			handleConnectionProblem();
			throw new NIClientUnavailableException();
		} catch (Exception e) {
			logger.throwable(e);
			handleConnectionProblem();
			throw new NIClientUnavailableException();
		}
	}
	
	/**
	 * this method returns true if the connection is currently viable.
	 * 
	 * @return true if the connection is alive
	 */
	public synchronized boolean testConnection() {
		// Holding hbBarrier across the send and the wait is safe because wait releases the lock,
		// letting the heartbeat branch set hbACKReceived and notify; without ACK support a
		// successful send alone counts as alive.
		boolean alive = false;
		try {
			synchronized (hbBarrier) {
				hbACKReceived = false;
				responseInitiator.send(new NIHeartbeatCommunication());
				if (generateACKs) {
					// Waits at most 25 seconds; a timeout, or a wakeup without the ACK, leaves
					// hbACKReceived false and the connection is torn down.
					hbBarrier.wait(25000);
					alive = hbACKReceived;
				} else {
					alive = true;
				}
				if (!alive) {
					logger.error(new StringBuffer().append(label)
							.append("heartbeat did not come back from client").toString());
					handleConnectionProblem();
				}
			}
		} catch (NIUnsupportedException e) {
			logger.error(new StringBuffer().append(label)
					.append("exception when trying to test connection").toString());
			logger.throwable(e);
			handleConnectionProblem();
		} catch (IOException e) {
			logger.error(new StringBuffer().append(label)
					.append("exception when trying to test connection").toString());
			logger.throwable(e);
			handleConnectionProblem();
		} catch (InterruptedException e) {
			logger.error(new StringBuffer().append(label)
					.append("exception when trying to test connection").toString());
			logger.throwable(e);
			handleConnectionProblem();
		}
		return alive;
	}
	
	/**
	 * closes the streams and makes sure that there are not problems
	 */
	void disconnect() {
		if (connected) {
			// Clearing connected first stops a second call, or a handleConnectionProblem reached
			// while closing, from closing again; each close is caught separately so one failing
			// stream, or a null one, only logs a warning and the rest still close.
			connected = false;
			try {
				eventInitiator.close();
			} catch (Exception e) {
				logger.warning(new StringBuffer().append(label)
						.append("problem closing the event connection.  Ignored").toString());
			}
			try {
				responseInitiator.close();
			} catch (Exception e) {
				logger.warning(new StringBuffer().append(label)
						.append("problem closing the response connection.  Ignored").toString());
			}
			try {
				commandHandler.close();
			} catch (Exception e) {
				logger.warning(new StringBuffer().append(label)
						.append("problem closing the command handler.  Ignored").toString());
			}
			try {
				eventHandler.close();
			} catch (Exception e) {
				logger.warning(new StringBuffer().append(label)
						.append("problem closing the event handler.  Ignored").toString());
			}
		}
	}

	/**
	 * @return the token of this connection
	 */
	public NIClientConnectionToken getToken() {
		return token;
	}

	public boolean equals(Object o) {
		if (o instanceof NIClientConnection) {
			// Connections compare by token, so the token must be set by a successful login before
			// the connection is used in equals, hashCode or a hashed collection.
			return token.equals(((NIClientConnection) o).token);
		} else
			return false;
	}
	
	public int hashCode() {
		return (token.hashCode()) + HASHCODE_OFFSET;
	}
	
	/**
	 * @return int representation of the connections status
	 */
	public int getConnectionStatus() {
		// Maps connected to 1 and disconnected to 0.
		int status = 0;
		if (connected)
			status = 1;
		return status;
	}
	
	/**
	 * this method will receive low level communication packets for the client and
	 * perform the proper action.
	 * 
	 * @param communication
	 * @param handler
	 */
	public void handleLowLevelCommunication(
			NILowLevelCommunication communication, NIHandler handler) {
		// accepted is cleared to 0 only when authentication fails, which triggers the delayed
		// close further down.
		int accepted = 1;
		if (communication instanceof NIEventConnectionCommunication) {
			// An event connection communication arrives on a second socket, so this branch runs on
			// that socket's own temporary connection object, which hands its streams to the
			// connection found under the token.
			NIEventConnectionCommunication eventComm = (NIEventConnectionCommunication) communication;
			NIClientConnectionToken clientConnectionToken = eventComm.getClientConnectionToken();
			logger.debug_general(new StringBuffer().append(
					"NIEventConnectionCommunication received for client: ").
					append(clientConnectionToken).toString());
			
			responseInitiator.setToken(clientConnectionToken);
			commandHandler.setToken(clientConnectionToken);
			
			NIClientConnection client = server.getClient(clientConnectionToken);
			// Send Ack To client for event connection
			try {
				// The communication is echoed back as the acknowledgement before the streams move;
				// a send failure is only logged and the hand-over still happens.
				responseInitiator.send(eventComm);
			} catch (NIUnsupportedException e) {
				logger.throwable(e);
			} catch (IOException e) {
				logger.throwable(e);
				e.printStackTrace();
			}
			// move initiator and handler to new client Connection.
			client.setEventConnection(responseInitiator, commandHandler);
			// Nulling the fields keeps this temporary object from using or closing streams now
			// owned by the other connection.
			responseInitiator = null;
			commandHandler = null;
			server.completeClientConnection(client);
		} else if (communication instanceof NIConnectionCommunication) {
			int exitCode = 2;
			//Audit log exit code: the authentication status, or 2 on a
			//communication failure; an approved login is logged as 0
			boolean newToken = false;
			NIConnectionCommunication connComm = (NIConnectionCommunication) communication;
			int versionCode = connComm.getVersionCode();
			logger.debug_general(new StringBuffer().append(label)
					.append("NIConnectionCommunication received with versionCode = ").
					append(NIConnectionCommunication.versionToString(versionCode)).append(".").toString());
			// Each threshold enables a feature and the reply carries the next odd code for the
			// highest one met: a client sending 6 gets ACKs, zipping, event heartbeats and
			// response ACKs and is answered with 7; a client sending 1 gets only ACKs and is
			// answered with 1 unchanged; 8 or 9 adds nothing beyond 6.
			generateACKs = (versionCode >= 1);
			if (versionCode >= 2) {
				zipped = true;
				connComm.setVersionCode(3);
			}
			if (versionCode >= 4) {
				eventHBs = true;
				connComm.setVersionCode(5);
			}
			if (versionCode >= 6) {
				responseACKs = true;
				connComm.setVersionCode(7);
			}
			if (versionCode >= 8) {
				connComm.setVersionCode(9);
			}
			if (versionCode >= 10) {
				generateACKsForAllCommands = true;
				connComm.setVersionCode(11);
			}
			try {
				authenticationInfo = connComm.getAuthenticationInfo();
				// 7 is the status the code treats as authenticated; starting at 7 means the
				// authenticator is consulted only when the local-only check below did not already
				// reject.
				int authStatus = 7;
				// An account the database marks as the CIM agent may log in only from the local
				// host address; from elsewhere it gets status 2 without the authenticator being
				// asked.
				if (NISecurityDatabaseManager.getDatabaseHelper().isCIMAgentUserAccount(authenticationInfo.getUsername())) {
					if(!clientAddress.equals(InetAddress.getLocalHost())) {
						logger.warning("CIM Agent user, which is only allowed to use locally, is trying to login remotely.");
						authStatus = 2;
					}
				}

				if (authStatus == 7) {
					authStatus = clientAuthenticator.isAuthenticated(authenticationInfo);
				}
				if (authStatus == 7) {
					exitCode = authStatus;
					authorizationInfo = new NIAuthorizationInfo(authenticationInfo.getUsername());
					// A client without a token gets a fresh one and counts as new; a supplied
					// token is checked by the server, which can return null.
					if (connComm.getClientConnectionToken() == null) {
						token = server.getNewToken();
						newToken = true;
					} else {
						newToken = server.isNewToken(connComm.getClientConnectionToken());
						token = server.testOldToken(connComm.getClientConnectionToken());
					}
					if (token == null) {
						// With no usable token the reply carries a null token and a
						// token-unavailable exception, and the audit exit code falls back to 2.
						connComm.setClientConnectionToken(null);
						connComm.handleException(new NITokenUnavailableException());
						exitCode = 2;
					} else {
						//Note: following label is changed to reflect the token upon connection
						String label = this.label;
						this.label=new StringBuffer().append("<client #").append(token).append("> ").toString();
						if (!label.equals(this.label)) {
							logger.debug_general(new StringBuffer().append("[Update Label] Old: ").
									append(label).append(";  New: ").
									append(this.label).toString());
						}
						// Registering under the token is what lets the later event socket find
						// this object through server.getClient.
						server.addConnectingClient(this, token, handler);
						commandHandler.setToken(token);
						responseInitiator.setToken(token);
					}
				} else {
					// A failed login is still counted as new, so it is audited with the
					// authenticator's status as exit code.
					connComm.handleException(new NIAuthenticationFailureException(authStatus));
					accepted = 0;
					exitCode = authStatus;
					newToken = true;
				}
				connComm.setClientConnectionToken(token);
				// The reply goes out before zipping is switched on below, so it is always sent
				// uncompressed.
				responseInitiator.send(connComm);

				if (accepted == 0) {
					try {
						// A rejected client receives the reply, then after a 10 second pause on
						// the calling thread its command handler is closed.
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						logger.throwable(e);
						//ignore this exception
					}
					commandHandler.close();
				}
			} catch (NIUnsupportedException e) {
				logger.error(new StringBuffer().append(label)
						.append("UnsupportedException caught when sending back connection communication").toString());
				logger.throwable(e);
				handleConnectionProblem();
				exitCode = 2;
			} catch (NIUnavailableServerException e) {
				// When the server reports itself unavailable the client is told through a null
				// token; only a failure of that second send ends the connection.
				connComm.setClientConnectionToken(null);
				try {
					responseInitiator.send(connComm);
				} catch (NIUnsupportedException e1) {
					logger.error(new StringBuffer().append(label)
							.append("UnsupportedException caught when sending back connection communication").toString());
					logger.throwable(e);
					handleConnectionProblem();
				} catch (IOException e1) {
					logger.error(new StringBuffer().append(label)
							.append("IOException caught when sending back connection communication (with null token)").toString());
					logger.throwable(e);
					handleConnectionProblem();
				}
				exitCode = 2;
			} catch (IOException e) {
				logger.error(new StringBuffer().append(label)
						.append("IOException caught when sending back connection communication").toString());
				logger.throwable(e);
				handleConnectionProblem();
				exitCode = 2;
			}
			// Audit entries are written only for logins counted as new, so a supplied token that
			// server.isNewToken does not report as new is not logged again.
			if (newToken) {
				writeAuditLogEntry(exitCode);
			}
			// Zipping switches on after the reply whenever the version code was 2 or higher, even
			// after a rejected or failed login.
			if (zipped) {
				responseInitiator.goZipped();
				commandHandler.goZipped();
			}
		} else if (communication instanceof NIDisconnectionCommunication) {
			logger.debug_general(new StringBuffer().append(label).append("disconnecting").toString());
			// Both handlers are marked disconnecting before the disconnect is echoed on the
			// response socket; echo failures are only logged because the connection closes
			// regardless.
			commandHandler.setDisconnecting();
			eventHandler.setDisconnecting();
			try {
				responseInitiator.send(communication);
			} catch (NIUnsupportedException e) {
				logger.error(new StringBuffer().append(label)
						.append("unsupported exception when echoing a disconnect comm back... impossible").toString());
				logger.throwable(e);
			} catch (IOException e) {
				logger.error(new StringBuffer().append(label)
						.append("IOException when echoing a disconnect back... ignore").toString());
				logger.throwable(e);
			}
			// this is for waiting to see if the comm has been received
			try {
				synchronized (this) {
					wait(5000);
				}
			} catch (InterruptedException e) {
			}
			// this is for closing the streams
			server.disconnectClient(token, true);
			// Unregisters with true, unlike the failure paths, which pass false.
			disconnect();
		} else if (communication instanceof NIHeartbeatCommunication) {
			NIHeartbeatCommunication heartbeat = (NIHeartbeatCommunication) communication;
			try {
				// An ACK heartbeat answers testConnection and wakes its wait; any other heartbeat
				// came from the client and is echoed as an ACK on alternating sockets, first the
				// response socket, then the event socket, then the response socket again.
				if (generateACKs && heartbeat.isAck()) {
					synchronized (hbBarrier) {
						hbACKReceived = true; 
						hbBarrier.notify();
					}
				} else {
					heartbeat.setAck();
					if (responseHBNext) {
						responseInitiator.send(heartbeat);
					} else {
						eventInitiator.send(heartbeat);
					}
					responseHBNext = !responseHBNext;
				}
			} catch (NIUnsupportedException e) {
				logger.error(new StringBuffer().append(label)
						.append(": unsupported exception when echoing HB back").toString());
				logger.throwable(e);
				handleConnectionProblem();
			} catch (IOException e) {
				logger.error(new StringBuffer().append(label)
						.append(": IO exception when echoing HB back").toString());
				logger.throwable(e);
				handleConnectionProblem();
			}
		} else if (communication instanceof NIACKCommunication) {
			// ACKs from the client for responses are passed to the shared response ACK manager.
			responseACKManager.ackReceived((NIACKCommunication) communication);
		}
	}
	
	/**
	 * @return returns if this client does response acks
	 */
	public boolean doesResponseACKs() {
		return responseACKs;
	}
	
	/**
	 * @param command
	 * @return is the command authorized for this client.
	 */
	public boolean isCommandAuthorized(NICommand command) {
		// Combines the login's authentication info with the current authorization info, which a
		// password change or updateAuthorizations may have replaced.
		return commandAuthorizer.isAuthorized(command, authenticationInfo, authorizationInfo);
	}

	/**
	 * @return is the password expired for this client
	 */
	public boolean isPasswordExpired() {
		// Requires a successful login, because authorizationInfo is null before it.
		return authorizationInfo.isPasswordExpired();
	}
	
	/**
	 * @return is this a new account for this client
	 */
	public boolean isNewAccount() {
		return authorizationInfo.isNewAccount();
	}

	/**
	 * constructs and returns this clients descriptor
	 * is used when reporting to the gui's about client status.
	 */
	public NIClientDescriptor getNIClientDescriptor() {
		// Relies on authenticationInfo, which is set from the login communication even when
		// authentication then fails.
		return new NIClientDescriptor(clientAddress, authenticationInfo.getUsername());
	}
	
	/**
	 * method that will update this clients authorizations if the user 
	 * name passed in is for this client,
	 * 
	 * @param username
	 */
	public void updateAuthorizations(String username) {
		// Only the login whose username matches rebuilds its authorization info; other connections
		// ignore the call.
		if (authenticationInfo.getUsername().equals(username)) {
			authorizationInfo = new NIAuthorizationInfo(username);
		}
	}
	
	/**
	 * this method is called to let the monitor know that a communication was 
	 * received from the client
	 * 
	 * @param communication
	 * @param handler
	 */
	public void communicationReceived(NICommunication communication, NIHandler handler) {
		// An ACK goes back for every communication when the client sent version 10 or higher,
		// otherwise only for idempotent commands when ACKs are on from version 1; only a failed
		// ACK write ends the connection.
		if (generateACKsForAllCommands || (generateACKs && (communication instanceof NICommand)
				&& ((NICommand) communication).isIdempotent())) {
			NICommandID id = ((NICommand) communication).getID();
			try {
				responseInitiator.send(new NIACKCommunication(id));
			} catch (NIUnsupportedException e) {
				logger.error(new StringBuffer().append(label)
						.append("unsupported exception caught when sending ACK for id:").append(id).toString());
				logger.throwable(e);
			} catch (IOException e) {
				logger.error(new StringBuffer().append(label)
						.append("IOException caught when sending ACK for id:").append(id).toString());
				logger.throwable(e);
				handleConnectionProblem();
			}
		}
	}
	
	/**
	 * @return authenticationInfo of the user account
	 */
	public NIAuthenticationInfo getAuthenticationInfo() {
		return authenticationInfo;
	}
	
	private void writeAuditLogEntry(int code) {
		 try {
			// Failures while building or writing the entry are logged and never reach the login
			// path.
			NIAuditLogEntryImpl impl = new NIAuditLogEntryImpl();
			impl.setLogLocation(NIAuditLogUtil.getLogLocation());
			impl.setUserName(authenticationInfo.getUsername());
			String entryId = "1000";
			// Exit code 7 marks an approved login, logged as 0 with entry 1000, or 1001 when the
			// password is expired; any other code uses entry 1002 and is written in hex, so 2
			// becomes 2 and 12 becomes c.
			if (code == 7) {
				//update audit log entry code
				code = 0;
				if (authorizationInfo.isPasswordExpired()) {
					entryId = "1001";	
				}
			} else {
				entryId = "1002";
			}
			impl.setStaticFields(auditLogTable.getEntry(entryId));
			impl.setExitCode(Integer.toHexString(code));
			impl.setInputParam(getAuditLogInputParam());
			auditLogFileHandler.output(impl);
		} catch (Exception e) {
			logger.throwable(e);
		}
	}
	
	private String getAuditLogInputParam() {
		StringBuffer buffer = new StringBuffer("IP = ");
		// The address is appended in InetAddress.toString form: the host name if one was resolved,
		// a slash, then the literal address.
		buffer.append(clientAddress);
		return buffer.toString();
	}

}
