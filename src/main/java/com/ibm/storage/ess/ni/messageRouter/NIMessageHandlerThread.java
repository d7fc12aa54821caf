/*
 * Serves one accepted client socket on its own thread, in a shared thread group. It first
 * exchanges serialized version messages. On 1750 systems it then authenticates the peer from a
 * reconnect or transaction message, checked against the security and routing tables. Finally it
 * loops, reading NIMessage objects and writing each payload into the input queue of its
 * destination process channel. negotiateVersion creates the object streams that every later read
 * and write uses, so it must run first. Static helpers walk the thread group to shut down every
 * handler or find the one for a remote address, and setCommited releases a thread waiting in
 * processTransactionMessages.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIReconnectTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIStateTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NITransactionManager;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.util.NICircularBufferOverflowException;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Thread started for each client connection to this TCP server.
 * Used to handle incoming messages from a single client Java VM.
 * Runs continuously waiting for input from its client.
 * Handles version negotiation messages.
 */
public class NIMessageHandlerThread extends Thread {
	
	private static final Logger logger = NILoggerFactory.getLogger(NIMessageHandlerThread.class);
	
	/**
	 * Read timeouts in milliseconds: 120000 ms is two minutes for the first authentication
	 * message, and 30000 ms is thirty seconds for the version acknowledgement.
	 */
	private static final int DEFAULT_MESSAGE_TIMEOUT = 120000;
	private static final int AGREED_VERSION_TIMEOUT  =  30000;
	
	/**
	 * Static, so one value is shared by every handler; each constructor may overwrite it when the
	 * debug property is set.
	 */
	private static       int MSG_TIMEOUT      = DEFAULT_MESSAGE_TIMEOUT;
	/**
	 * Numbers thread names; the post-increment gives the first handler 0, the next 1, and so on.
	 */
	private static       int threadCounter    = 0;
	/**
	 * Security table instance fetched once at class load and used by all authentication checks.
	 */
	private static NISecurityTable securityTable = NISecurityTable.getSecurityTable();
	
	/**
	 * Guards routing table lookups and updates during reconnect authentication.
	 */
	protected static Object rtLock = new Object();
	
	/**
	 * Connection to the client.
	 */
	private Socket                 clientSocket  = null;
	/**
	 * Both streams stay null until negotiateVersion builds them, so no read or write may happen
	 * before it.
	 */
	private ObjectInputStream      ois           = null;
	private ObjectOutputStream     oos           = null;
	
	/**
	 * Every handler joins this group, which is how shutdownAllHandlers and getThread find the live
	 * handlers.
	 */
	public  static ThreadGroup MR_HANDLERS = new ThreadGroup("Message Router Handlers");
	
	private String                 clientSocketStr = "";
	/**
	 * Starts as version 0 with no further data; negotiateVersion replaces it, and
	 * authenticateConnection checks it for old-level peers.
	 */
	public  NICodeVersion          agreedVersion = new NICodeVersion(0L, null);
	
	/**
	 * Set only through setCommited and polled by processTransactionMessages after each message it
	 * reads.
	 */
	private boolean isCommited = false;

	/**
	 * The creator of this thread must create a socket from a ServerSocket
	 * listening on the port of this server.
	 */
	public NIMessageHandlerThread(Socket clientSocket) {
		// The thread name combines the counter value with the socket's text, so two handlers for
		// the same peer still get different names.
		super( MR_HANDLERS, "NIMessageHandlerThread (" +threadCounter++ + "):" + clientSocket.toString() );
		try {
			if( System.getProperty("essni.debug.file") != null ){
				// The property gives seconds, with "100" when it is absent, so the default becomes
				// 100 * 1000 = 100000 ms; a non-numeric value throws and is only logged.
				MSG_TIMEOUT = Integer.parseInt( System.getProperty("debug_handler_to", "100") )*1000;
			}
			
			this.clientSocket = clientSocket;
			clientSocketStr = clientSocket.toString();
		}
		catch(Exception e) {
			logger.throwable(e);
		}
	} 

	/**
	 * The master method for this MessageRouter Handler thread.
	 * Negotiates the version, authenticates the connection on 1750 systems,
	 * then reads messages from the client socket and forwards them to the
	 * appropriate ProcessChannel until the connection ends.
	 */
	public void run() {
		NIMessage nimsgInput = null ;
		try {
			int retCounter = 0;
			
			logger.debug_general("Client socket ready for reading " + clientSocketStr);
					
			long start = System.currentTimeMillis();
			// A null result means a version exchange took place; a non-null result is a first
			// message from a peer that sent no version, and it still has to be routed.
			nimsgInput = negotiateVersion();
			logger.debug_general("Negotiated version "+this.getName()+" took " + (System.currentTimeMillis()-start));

			if( nimsgInput != null )
				logger.warning("MSGHDR ="+nimsgInput.getMessageHeader() );
			
			boolean retVal = true;
			
			// On 1750 systems the peer must pass authentication before the read loop starts; a
			// false result skips the loop and goes straight to closing the socket.
			if( NIAgentProperties.is1750() ) {
				retVal = authenticateConnection(nimsgInput);
				if( retVal )
					logger.debug_general("Connection authorized: " + clientSocketStr );
				else
					logger.warning("Connection not authorized: " + clientSocketStr );
			}
			else { // Not Kona - just need to process msgs
				retVal = true;
				// processMessage returns at once for null, so nothing is routed after a normal
				// version exchange.
				processMessage(nimsgInput);
				
			}
		
			// retVal never changes inside the loop, so the loop ends only when a read or routing
			// step throws, for example on EOF or a closed socket.
			while( retVal ) {
				
				nimsgInput = null;
				// Reads and routes the next message from the client.
				try {
                    nimsgInput = (NIMessage) ois.readUnshared();
                    processMessage(nimsgInput);
                } catch( ClassNotFoundException e ) {
                    logger.throwable(e);
                    logger.warning( "Unable to deserialize object from incoming application message. "
							        + "ObjectInputStream="+ois );
                }
                catch( NICircularBufferOverflowException cboo ) {
                    logger.throwable(cboo);
					logger.warning( "Buffer overflow." );
                }
			}
		}
		catch(SocketException se) {
			logger.warning("Socket terminated by peer (broken pipe)");
		}
		catch(EOFException eof) {
			logger.error("Socket terminated by peer (EOF)" +clientSocket);
		}
		catch(IOException ioe) {
			logger.throwable(ioe);
			logger.error( "Unable to read incoming application message." );
		}
		catch( Exception e ) {
			logger.throwable(e);
		}
		 
		// Cleanup runs after every exit path, since each exception is caught above.
		try {
			if(ois != null)
				ois.close();
		} catch( Exception e ) {
			logger.error("Unable to close output stream: "+clientSocketStr);
		}
		
		try {
			// The connection has ended; close the socket.
			if(clientSocket != null) {
				clientSocket.close();
			}
			logger.debug_general("socket closed: "+clientSocketStr);
		} catch(Exception e ) {
			logger.throwable(e);
			logger.error("Unable to close socket: "+clientSocketStr);
		}
	} // public void run() {

	/**
	 * Interrupts the thread.
	 * Only called when shutting down the server.
	 */
	public void shutdown() {
		// Interrupt may not stop a thread blocked on a socket input stream read operation.
		interrupt();
		try {
			clientSocket.close();
			// Clearing the field also makes getThread skip this handler from now on.
			clientSocket = null;
		} catch (IOException e) {
		}
	}
	
	/**
	 * Closes the client socket when this thread is garbage collected.
	 */
	public void finalize() throws IOException {
		// Runs when the thread object is garbage collected; it needs clientSocket to be non-null.
		clientSocket.close();
	}
	
	/**
	 * Shutdown all handlers.
	 * Typically called during router shutdown.
	 */
	public static void shutdownAllHandlers() {
		NIMessageHandlerThread mrh;
		// activeCount is only an estimate, so enumerate may leave trailing slots null, which the
		// loop skips.
		Thread[] tmp = new Thread[MR_HANDLERS.activeCount()];
		try {
			MR_HANDLERS.enumerate(tmp);
			for (int i =0; i < tmp.length; i++) {
				if (tmp[i] != null) {
					mrh = (NIMessageHandlerThread) tmp[i];
					mrh.shutdown();
				}
			}
		}
		catch(Exception e) 
		{
			logger.throwable(e);
		}
	}
	
	/**
	 * With initConfig true, the first message must reach channel 10, otherwise the method returns
	 * false. Further messages are then read until setCommited is called. Each NITransaction is
	 * forwarded to channel 10, and any other channel ends the method with false. When a
	 * non-transaction message arrives after the commit, it is routed normally and the result is
	 * true; one that arrives before the commit gives false.
	 */
	private boolean processTransactionMessages(NIMessage mg, boolean initConfig) throws Exception {

		NIMessage nimsgInput = null;

		if((!initConfig) || (sendToInitConfigChannel(mg)) ) {
			// isCommited is tested only before each blocking read, so a commit that happens during
			// a read is seen once the next message arrives.
			while(!isCommited) {
				logger.debug_general("Waiting for transaction message");
				nimsgInput = (NIMessage) ois.readUnshared();
				if(nimsgInput != null && nimsgInput.getMessage() instanceof NITransaction) {
					if(!sendToInitConfigChannel(nimsgInput)) {
						logger.warning("Invalid channel while commit in progress.");
						return false;
					}
				}
				else {
					if(isCommited) {
						logger.debug_general("Commited - finished transaction messages");
						processMessage(nimsgInput);
						return true;
					}
					else
						return false;
				}
			}
			
			logger.debug_general("Finished transaction messages");
			return true;
		}
		
		logger.warning("Invalid channel sent to SMC");
		return false;
	}

	private boolean sendToInitConfigChannel(NIMessage nimsgInput) throws IllegalStateException, NICircularBufferOverflowException, InterruptedException {
		// Returns true only when the destination is channel 10 and that channel is registered;
		// only the payload, not the header, is written to its queue.
		int chID = nimsgInput.getMessageHeader().getDestinationAddress().getProcessChannelID();
		// Only messages to Process Channel 10 are routed to the InitConfigChannel
		if (chID == 10) {
			NIMessageRouterChannel channel = NIProcessChannelTable.getProcessChannelTable().get(chID);
			if ( channel == null ) {
				logger.error("Unknown Process Channel ID: " + chID);
				return false;
			}

			logger.debug_general("Sending to init config input queue");
			NIMessageRouterInputStream qis = channel.getNIMessageRouterInputStream();
			qis.open();
			qis.writeObject(nimsgInput.getMessage()); 
		}
		else
			return false;

		return true;
	}

	/**
	 * Routes a message to its destination process channel.
	 */
	private void processMessage(NIMessage nimsgInput) throws Exception
	{
		NIMessageRouterChannel channel = null;
		// A null message, such as the one run passes after a version exchange, is ignored.
		if ( nimsgInput == null ) {
			return;
		}
		
		NIMessageHeader messageHeader = nimsgInput.getMessageHeader();
		// Type 99 messages skip both the receive log and the wakeup of the connection monitor for
		// the sending server.
		if ( messageHeader.getMessageType() != 99 ) {
			if(nimsgInput.getCommandID()!=null)
				logger.debug_general("Message received at: " + NIMessageRouterMetaData.getEssServerName() + 
								" by Interface/Port " + clientSocketStr + "  Src: " 
								+ messageHeader.getSourceAddress().toString() + "  Dest: "
								+ messageHeader.getDestinationAddress().toString() + " type = " 
								+ messageHeader.getMessageType() + nimsgInput.getCommandID());
			NIMessageRouterEstablishConnectionMonitor.getConnectionTable().wakeup(
								messageHeader.getSourceAddress().getEssServerName());
		}

			// Route by destination process channel.
		String  destNodeName = messageHeader.getDestinationAddress().getEssServerName();
		int     chID = messageHeader.getDestinationAddress().getProcessChannelID();
		// Channels 666 and 10 are handled locally; every other channel ID is forwarded to a
		// registered process channel queue.
		if( chID == 666 ||
			chID == 10	)
		{
			if (chID ==  10)
			{
				// A channel 10 payload is assumed to be an NITransaction; any other type throws
				// ClassCastException out to run.
				final NITransaction tr =   (NITransaction)nimsgInput.getMessage();
				if(tr.isHidden()) {
					// Hidden transactions go to the transaction manager with no handler thread
					// attached, unlike authenticateConnection, which passes this.
					NITransactionManager.getInstanceOf().handleRequest(nimsgInput,null); 
				}
				else {
					channel = NIProcessChannelTable.getProcessChannelTable().get(chID);
					// If channel 10 is not registered, the transaction is dropped without a log
					// entry.
					if ( channel != null ) {
						NIMessageRouterInputStream qis = channel.getNIMessageRouterInputStream();
						qis.open();
						qis.writeObject(nimsgInput.getMessage());
					}
				}
			}
			else							// messages to the message router
				NIInternalMessageHandler.getInternalMessageHandler().processMessage(nimsgInput);
		}
		else { // Forwarding messages to the Interfaces
				// A forwarded message needs both a known channel ID and a destination node that is
				// this server; otherwise it is logged and dropped.
				if ( (channel = NIProcessChannelTable.getProcessChannelTable().get(chID)) == null )
				{
						// Invalid Process Channel ID specified in message header.
					logger.error("Unknown Process Channel ID: " + chID);
				}
				else if( !NIMessageRouterMetaData.isNodeThisServer(destNodeName) ) 
				{
					logger.error("Incorrect ESS Server Node: " + destNodeName);
				}
				else 
				{
					NIMessageRouterInputStream qis = channel.getNIMessageRouterInputStream();
					qis.open();
					qis.writeObject(nimsgInput.getMessage());
				}
		}
	}

	/**
	 * The first message exchanged during the agent setup process between message routers
	 * is the version message. This method sends and receives a version message.
	 */
	private NIMessage negotiateVersion() throws IOException {
		NICodeVersion MR_VERSION = NIMessageRouterMetaData.getCodeVersion();

		logger.debug_general("Negotiating version with incoming conn "+this.getName());

		// The ObjectInputStream constructor reads the stream header, so it blocks until the client
		// has written its own header. The class filter is set before any object is read.
		ois = new ObjectInputStream( clientSocket.getInputStream() );
		ois.setObjectInputFilter(NICommunication.CLASS_FILTER);

        NIMessage nimsgInput = null;
		
		try {
			oos = new ObjectOutputStream( clientSocket.getOutputStream() );
			nimsgInput = readMessage();
            if( nimsgInput.getMessage() instanceof NICodeVersion ) {
				NICodeVersion receivedVersion = (NICodeVersion) nimsgInput.getMessage();
				logger.debug_general("Received version " + this.getName() + " " + receivedVersion);

				// If version numbers are not identical negotiate a common one.
				agreedVersion = MR_VERSION.negotiate(receivedVersion);
				// The version message is consumed here, so null is returned and the caller does
				// not route it.
				nimsgInput = null;
				
				// Replies with type 15 carrying this router's own version, not the agreed one; the
				// peer negotiates its side separately.
				writeObject( NIMessageRouterMessageTypes.createMessage(
													 15,
													 MR_VERSION) );

				logger.debug_general("Waiting for ack " + this.getName());
				// an exception should occur after the timeout
				clientSocket.setSoTimeout(AGREED_VERSION_TIMEOUT);
				readMessage();
				// Zero means no timeout, so later reads block indefinitely unless
				// authenticateConnection sets MSG_TIMEOUT.
				clientSocket.setSoTimeout(0);
				logger.debug_general("Agreed on " + this.getName() + " version " + agreedVersion);
			}
			else { // No version object received - set the agreed version so a common msg (e.g. init level)
					// is negotiated. This can occur when reconnect messages are received from out of date levels.
				agreedVersion = new NICodeVersion(0L, null);
				logger.warning("No version received. Agreed on version " + this.getName() + " " + agreedVersion);
			}
		} catch(ClassNotFoundException cnfe) {
			logger.error("Invalid version object " + this.getName() + " ");
			throw new IOException();
		} catch( SocketTimeoutException ste) {
			logger.error("ACK Failed during version exchange " + this.getName() + " ");
			throw new IOException();
		}

		return nimsgInput;
	}

	/**
	 * Method called ensure that only peer routers attempt 
	 * to establish connections with the Message Router.
	 * 
	 */
	private boolean authenticateConnection(NIMessage nimsgInput) throws Exception 
	{
		// A non-null argument means the peer skipped version exchange. A null argument means the
		// first authentication message still has to be read, and it must be an NITransaction: a
		// reconnect is checked against keys, addresses or the routing table, and any other
		// transaction is handed to processTransactionMessages. A reply of type 22 is sent on
		// acceptance and type 16 on rejection in most branches.
		logger.debug_general("Authorizing incoming connection (" + nimsgInput + ")");
				
			// Non version message already received: an old level is connecting.
		if( nimsgInput != null ) {
			
			// A secured CEC only accepts old levels from its partner.
			if( NIAgentProperties.is1750CEC() ) {
				if( securityTable.getBaseSecurityTableEntry().isSecured() ) {
					NISecurityTableNodeEntry hmcAltEntry = 
						securityTable.getBaseSecurityTableEntry().getPartner();
					String essServerName = nimsgInput.getMessageHeader().getSourceAddress().getEssServerName();

					logger.warning("Non transaction msg. " + essServerName + " IPs rem: "+
						clientSocket.getInetAddress().getHostAddress()+" alt = "+hmcAltEntry.getNodeIP());
	
					// All three checks must pass: original version agreed, socket address equal to
					// the partner's recorded IP, and partner name equal to the message's source
					// server name.
					if( !agreedVersion.isOriginalVersion() || 
						!clientSocket.getInetAddress().equals(hmcAltEntry.getNodeIP()) || 
						!hmcAltEntry.getNodeName().equals(essServerName)) 
					{
						logger.warning("Old level unauthorized." );
						return false;
					}
					else
						logger.debug_general("Old level authorized."); 
				}
			}
			processMessage(nimsgInput);
			return true;
		}
		
		// Initial transaction message is received here.
		clientSocket.setSoTimeout(MSG_TIMEOUT);
		try {
			nimsgInput = readMessage();
		} catch( IOException ste) {
			logger.error("timed out getting message. try again");
			try {
				// Only one retry is made; a second timeout yields null, which is reported below as
				// invalid data.
				nimsgInput = readMessage();
			} catch(java.net.SocketTimeoutException stex) {
				nimsgInput = null;
			}
		}
		
		if( nimsgInput != null && nimsgInput.getMessage() instanceof NITransaction ) {

			NIStateTransaction agreementTransaction;
			NITransaction trMsg = (NITransaction)nimsgInput.getMessage();
			
			if(trMsg instanceof NIReconnectTransaction) {
				NIStateTransaction abortTransaction = 
					new NIStateTransaction(22);

				logger.debug_general("Received Reconnect message");
				agreementTransaction = new NIStateTransaction(16);

				Object[] params = trMsg.getParams();
				long start = System.currentTimeMillis();
				String localName = NIMessageRouterMetaData.getEssServerName();
				String remoteName = trMsg.getSourceAddress().getEssServerName();
				// True only on a 1750 CEC when the remote server name starts with "HMC"; only such
				// peers go through the HMC2 removal and rename checks.
				boolean isHmcReconnectTransaction = NIAgentProperties.is1750CEC() 
										&& remoteName.startsWith("HMC") ? true : false;
				
				// Secured mode checks keys or IP addresses in the security table; unsecured mode
				// below checks the routing table instead.
				boolean isEnabled = securityTable.getBaseSecurityTableEntry().isSecured();
				if(isEnabled) {
					try {
						if( remoteName.equals(localName) ) {
							logger.error("Message from wrong entry  "+this.getName()+" - "+remoteName);
							replyAbortTr();
							return false;
						}
						NISecurityTableNodeEntry remoteEntry = 
											 securityTable.getSecurityTableEntry(remoteName );
						if( remoteEntry == null ) {
							logger.error("Remote node not in security table  "+this.getName()+" - "+remoteName);
							replyAbortTr();
							return false;
						}
						
						if(params != null) { // contains keys
							logger.debug_general("Verifying parameters " + this.getName());
							// params[0] must equal this node's own encrypted key and params[1] is
							// the peer's key; a params array that is too short throws, and the
							// catch below replies with abort.
							String givenKey = (String)params[0];
							String remoteKey = (String)params[1];

							if(remoteEntry != null) {
								String localKey = securityTable.getBaseSecurityTableEntry().getEncryptedAuthenticatedKey();
								if (localKey.equals(givenKey)) {
									if (!isHmcReconnectTransaction) {
										return replyAgreeTr(remoteEntry, start);
									} else if (remoteEntry.getEncryptedAuthenticatedKey().equals(remoteKey)) {
										// Reached only when params[1] also matches the remote
										// entry's key, so the peer has proved both keys before its
										// HMC2 data is dropped.
										if (isPeerRemoved(params, remoteName)) {
											// The peer no longer has HMC2: drop it here before agreeing.
											logger.warning("HMC2 has been deleted");
											// The security table lock must be taken before
											// changing it; if the lock is refused, the reconnect
											// is rejected instead.
											if (!securityTable.lock(16)) {
												replyAbortTr();
												return false;								
											}
											((NIReconnectTransaction) trMsg).removeHMC2();
											securityTable.unlock();
										}
										return replyAgreeTr(remoteEntry, start);
									} else if (isRenamedHMC(params, remoteName)) {
										// HMC2 now connects as HMC1: drop the old HMC1 before agreeing.
										logger.warning("HMC2 has been renamed to HMC1");
										if (!securityTable.lock(16)) {
											replyAbortTr();
											return false;								
										}
										((NIReconnectTransaction) trMsg).removeHMC1();
										securityTable.unlock();
										return replyAgreeTr(remoteEntry, start);
									}
								}
								logger.error("Keys dont match");
								logger.error("Remote="+remoteName);
								logger.error("Key check failed in "+this.getName());
							} else
								logger.error("Unknown Entry " + this.getName() + " - " + remoteName);
						} 
						else if (NIAgentProperties.is1750CEC()) { // No keys given - accept only the partner
							// Without keys, a CEC accepts only its partner, matched by IP address;
							// with no partner entry, altP is null and the check fails.
							NISecurityTableNodeEntry hmcAltEntry = securityTable.getBaseSecurityTableEntry().getPartner();
							InetAddress altP = hmcAltEntry!=null ? hmcAltEntry.getNodeIP() : null;
							logger.warning("Checking IPs remote: "+
								clientSocket.getInetAddress().getHostAddress()+" altKona = "+altP);
							if( clientSocket.getInetAddress().equals(altP) ) {
								logger.debug_general("Alternate kona check succeeded");
								// Acceptance here sends the type-22 reply but, unlike
								// replyAgreeTr, neither sets the connection status nor commits the
								// security table.
								writeObject (
									NIMessageRouterMessageTypes.createMessage
									(
										abortTransaction.getType(),
										abortTransaction
									) 
								);
								
								return true;
							} else
								logger.error("Alternate kona check failed");
						}
						else 
						{
							// No keys given - accept a known node connecting from its recorded IP.
							if( remoteEntry != null && 
								clientSocket.getInetAddress().equals(remoteEntry.getNodeIP()) )
							{
								logger.debug_general("SMC allowing non secure connection for "+remoteName);
								writeObject (
									NIMessageRouterMessageTypes.createMessage
									(
										abortTransaction.getType(),
										abortTransaction
									) 
								);
								
								return true;
							}
							logger.warning("Unrecognized node " + remoteName + " ip: "+
												clientSocket.getInetAddress().getHostAddress());
						}
					}
					catch(Exception e) {
						logger.warning("Excepting during authentication: " +e.getMessage());
						logger.throwable(e);
					};

					// Every secured path that did not return above, including exceptions, ends
					// here with a type-16 reply and false.
					replyAbortTr();
					return false;
				}

				///////////////////////////////////////
				// Plex is not enabled if we get here  //
				///////////////////////////////////////
				NIMessageRouterAddress srcAdd = trMsg.getSourceAddress();
				
				if( srcAdd == null ) {
					logger.error("Null src address. Invalidating.");
					// A missing source address is rejected with a type-16 reply and false.
					writeObject (
									NIMessageRouterMessageTypes.createMessage
									(
										agreementTransaction.getType(),
										agreementTransaction
									) 
								);
								
								return false;
				}

				// Held across the lookup and any new-install insertion, so two reconnects cannot
				// both find the entry missing and add it twice.
				synchronized(rtLock) {
					NIRoutingTable routingTable = NIRoutingTable.getRoutingTable();
					NIRoutingTableEntry rtEntry = routingTable.get(srcAdd.getEssServerName());
					if( rtEntry == null ) {

						// An unknown source is accepted only for an HMC reconnect on a new
						// install; every other unknown source gets type 16 and false.
						if( !isHmcReconnectTransaction || !checkNewInstall() ) {

							String remoteNode = nimsgInput.getMessageHeader().getSourceAddress().getEssServerName();

							logger.error("NAME=" + remoteNode );
							logger.error("Unknown remote node");

							writeObject (
										NIMessageRouterMessageTypes.createMessage
										(
											agreementTransaction.getType(),
											agreementTransaction
										) 
									);
							
							return false;
						}
						else if( params == null || params.length< 4) {
							logger.error("Incorrect parameter list. SMC is new level, but not secured.");
							replyAbortTr();
							return false;
						}
						/**
						 * New install: register the SMC routing table entries sent with the reconnect.
						 */ 
						else if (securityTable.lock(16))
						{
							// Both entries are added, the routing table file is rewritten, the
							// new-install flag is cleared and the security table committed, all
							// while its lock is held.
							addSMCEntry((NIRoutingTableEntry)params[2]);
							addSMCEntry((NIRoutingTableEntry)params[3]);

							NIRoutingTableFile sf = new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath());
							sf.writeRoutingTableFile(null);

							securityTable.resetNewInstall();
							securityTable.commit();
							securityTable.unlock();
						}
						else 
						{
							replyAbortTr();
							return false;
						}
					}
				} // End synchonized block


				// Reached when the source is already in the routing table or the new-install
				// registration succeeded.
				logger.debug_general("We are unsecured - Authentication successful");
				writeObject(
					NIMessageRouterMessageTypes.createMessage(
									abortTransaction.getType(),
					                abortTransaction) );
				
				return true;
			}
			else {  // Some other transaction
					// Hidden transactions go to the transaction manager first.
				
				if(trMsg.isHidden())  {

					// The manager receives this thread, so it can use it during the transaction;
					// the first message itself is not sent to channel 10 here.
					NITransactionManager.getInstanceOf().handleRequest(nimsgInput,this); 
					return processTransactionMessages(nimsgInput, false);
				}
				
				if( NIAgentProperties.is1750MC() ) {
				
					// On 1750 MC systems this handler is registered with the transaction manager
					// before the first message is sent to channel 10.
					NITransactionManager.getInstanceOf().addHandler(this);
					return processTransactionMessages(nimsgInput, true);
				} else {
					
					return processTransactionMessages(nimsgInput, true);
				}
			}
		}
		else
			logger.warning("Invalid data received");
		
		return false;

	}

	/**
	 * Does nothing for a null entry or when the security table creates no entry for it. Otherwise
	 * the routing entry is added to the routing and domain group tables and marked as needing an
	 * update. The new security entry is then set to unsecured, with code level 1 and the routing
	 * key as its nickname.
	 */
	private void addSMCEntry(NIRoutingTableEntry remoteEntry) {
		NIRoutingTable routingTable;

		if( remoteEntry == null )
			return;

		NISecurityTableNodeEntry sEntry = securityTable.createSecurityTableEntry(remoteEntry);
		if(sEntry == null)
			return ;

		routingTable = NIRoutingTable.getRoutingTable();
		routingTable.add(remoteEntry);
		NIDomainGroupTable.getDomainGroupTable().add(remoteEntry.getDomainGroupID(), 
													  remoteEntry.getEssServerName() );
		remoteEntry.updateNeeded();	

		sEntry.setNickname(remoteEntry.getKey());
		sEntry.setSecured(false);
		sEntry.setCodeLevel(1);
		return;
	}

	/**
	 * Sends the type-22 reply, sets the remote entry's connection status to 0, commits the
	 * security table and logs the time since start; it always returns true, so callers return its
	 * result directly.
	 */
	private boolean replyAgreeTr(
		NISecurityTableNodeEntry remoteEntry, long start) throws IOException 
	{
		NIStateTransaction agreementTransaction = 
				new NIStateTransaction(22);

		logger.debug_general("We are secured - Authentication successful - replying"+this.getName());
		writeObject (
			NIMessageRouterMessageTypes.createMessage
			(
				agreementTransaction.getType(),
				agreementTransaction
			) 
		);

		remoteEntry.setConnectionStatus(0);
		securityTable.commit();
		logger.debug_general(
			"Finished authentication in " + this.getName() + " " +(System.currentTimeMillis()-start));
		return true;
	}
	
	/**
	 * Sends the type-16 reply and always returns false; callers return false themselves after
	 * calling it.
	 */
	private boolean replyAbortTr() throws IOException 
	{
		logger.warning("Authentication failed during reconnect. "+this.getName());
		NIStateTransaction abortTransaction = new 
										NIStateTransaction(16);
		writeObject(
			NIMessageRouterMessageTypes.createMessage(abortTransaction.getType(),
			                 abortTransaction) );

		return false;
	}

	/**
	 * True only when the peer calls itself HMC1, the security table still holds HMC2, params[3] is
	 * null and params[1] equals HMC2's stored key.
	 */
	private boolean isRenamedHMC(Object[] params, String remoteName) {
		if( !remoteName.equals("HMC1") )
			return false;

		NISecurityTableNodeEntry hmc2Entry = 
			securityTable.getSecurityTableEntry("HMC2");
			
		if(hmc2Entry==null)
			return false;

		NIRoutingTableEntry hmc1RTEntry = (NIRoutingTableEntry)params[3];
		if( hmc1RTEntry != null )
			return false;
		
		String remoteKey = (String)params[1];
		if( !hmc2Entry.getEncryptedAuthenticatedKey().equals(remoteKey) )
			return false;

		return true;
	}
	
	/**
	 * Like isRenamedHMC except that params[1] must match HMC1's stored key, which shows the peer
	 * is the existing HMC1 whose HMC2 entry was removed.
	 */
	private boolean isPeerRemoved(Object[] params, String remoteName) {
		if( !remoteName.equals("HMC1") ) 
			return false;
		
		NISecurityTableNodeEntry hmc2Entry = 
			securityTable.getSecurityTableEntry("HMC2");
		
		if(hmc2Entry==null)
			return false;
		
		NIRoutingTableEntry hmc2RTEntry = (NIRoutingTableEntry)params[3];
		if( hmc2RTEntry != null )
			return false;

		
		NISecurityTableNodeEntry hmc1Entry = securityTable.getSecurityTableEntry("HMC1");
		String remoteKey = (String)params[1];
		
		if( !hmc1Entry.getEncryptedAuthenticatedKey().equals(remoteKey) )
			return false;
		
		return true;
	}

	/**
	 * True only on a CEC with no storage plex entries and the security table's new-install flag
	 * still set.
	 */
	private boolean checkNewInstall() {
		if ( !NIAgentProperties.is1750CEC() )
			return false;
		
		if (securityTable.getAllStoragePlexEntries().size() > 0)
			return false;

		if( !securityTable.getNewInstall() )
			return false;

		return true;
	}

	private void writeObject(Object object) throws IOException {
		// reset clears the stream's table of written objects, so each object is sent in full
		// rather than as a back-reference; flush pushes the bytes to the socket at once.
		oos.reset();
		oos.writeUnshared(object);
		oos.flush();
	}

	private NIMessage readMessage() throws IOException, ClassNotFoundException {
		// A serialized object that is not an NIMessage throws ClassCastException, which only run's
		// generic Exception handler catches.
		return (NIMessage)ois.readUnshared();
	}

	
	public void setCommited() {
		// Lets processTransactionMessages leave its wait loop once the next message arrives.
		isCommited = true;
		
	}

	static public NIMessageHandlerThread getThread(java.net.InetAddress remote)
	{
		logger.debug_general("Looking for thread " + remote);
		NIMessageHandlerThread mrh;
		// Empty slots left because activeCount overestimates are skipped by the null check.
		Thread[] tmp = new Thread[MR_HANDLERS.activeCount()];
		try {
			MR_HANDLERS.enumerate(tmp);
			for (int i =0; i < tmp.length; i++) {
				if (tmp[i] != null && tmp[i] instanceof NIMessageHandlerThread) {
					mrh = (NIMessageHandlerThread) tmp[i];
					// Matches the remote address of the socket, not the local one; a handler that
					// was shut down has a null socket and is skipped.
					if (
						mrh.getSocket() != null && mrh.getSocket().getInetAddress().equals(remote)
					)
					{
						// Without the debug property the first handler for that address wins, even
						// if several exist.
						if( System.getProperty("essni.debug.file") == null )
						{
							logger.debug_general("Found thread " + mrh.getName());
							return mrh;
						}
						
						// With the debug property set, the remote port must lie in 1860 to 1899
						// inclusive: port 1875 matches, while 1900 does not.
						if( (mrh.getSocket().getPort() >= 1860 )
							&& (mrh.getSocket().getPort() < 1900 )
						)
						{
							logger.debug_general("Found thread " + mrh.getName());
							return mrh;
						}
					}
				}
			}
			logger.error("Could not find thread " + remote);
			return null;
		}
		catch(Exception e) 
		{
			logger.throwable(e);
			return null;
		}

	}

	public Socket getSocket() {
		// Returns null once shutdown has run.
		return clientSocket;
	}

}
