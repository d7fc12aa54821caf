/*
 * Manages one outbound object-stream socket to a remote server, creating it when output is needed
 * and tearing it down on close. getOutputStream either queues a connect with the
 * establish-connection monitor and polls for the socket (on a 1750 agent) or calls
 * getEssServerSocket directly. Either route ends in createEssServerSocket, which checks the local
 * IP, binds a port from the local port manager, negotiates a protocol version and, for non-hidden
 * nodes, authenticates. Outcomes are recorded in the shared static security and routing tables
 * and, on management consoles, forwarded as online or offline events. socketLock serializes
 * writes, connects and closes, while stateLock guards socket assignment and the background launch.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.event.extensions.NIConnectionEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIManagementConsoleOfflineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIManagementConsoleOnlineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageUnitOfflineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageUnitOnlineEventImpl;
import com.ibm.storage.ess.ni.eventManager.server.NIEventServerImpl;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIReconnectTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

/**
 * <p>
 * Description:This class manages the connection between the companion 
 * 	  application and the ESS server. (PRIMARY) Server 
 */
public class NIMessageRouterSocketConnection extends NIMessageRouterConnection {

	/**
	 * Remote server IP address.
	 */
	private InetAddress essServerIP;

	/**
	 * Remote server port.
	 */
	private int essServerPort;

	/**
	 * Local port
	 */
	private int localPort;

	/**
	 * Socket for communication to the remote server.
	 */
	private Socket essServerSocket;
	
	// additional object variables
	private ObjectOutputStream oos = null;
	/**
	 * Set only by negotiateVersion; getInputStream hands it out while a socket exists.
	 */
	private ObjectInputStream ois = null;
	
	/**
	 * Last outcome recorded by getEssServerSocket through setLastStatus and read back by
	 * getLastStatus.
	 */
	private NIMessageRouterReturnStatus status = null;
	/**
	 * Held by writeMessage, close and connect so those three never interleave on the shared
	 * streams and socket.
	 */
	private Object socketLock = new Object();
	/**
	 * Guards essServerSocket assignment together with the base class connecting flag, and the
	 * check-and-launch step in startConnecting.
	 */
	private Object stateLock = new Object();
	
	private final static Logger logger = NILoggerFactory.getLogger(NIMessageRouterSocketConnection.class);

	/**
	 * Milliseconds slept between checks in every startConnecting wait loop; for example a 5000 ms
	 * wait gives 5000 / 250 = 20 checks.
	 */
	public final static int POLL_INTERVAL = 250;
	
	// This does not scale unless there is a way to shrink the list.
	private static NISecurityTable	securityTable = NISecurityTable.getSecurityTable();
	
	/**
	 * failedAuthCount is reset only when it reaches this value, so failures accumulate across
	 * attempts until the fifth sets connection status 2.
	 */
	private static final int MAX_AUTH_FAILURES = 5;
	private int failedAuthCount = 0;
	/**
	 * True from the start of negotiateVersion until authentication ends; startConnecting polls it
	 * to decide whether a background attempt is still in progress.
	 */
	private boolean negotiatingParams = false;
	// this must be volatile to ensure things are happening in right order
	private volatile int isAuthenticated = 0;
	/**
	 * Set by connect(boolean) under socketLock; when true, startConnecting skips all its wait
	 * loops after launching.
	 */
	private volatile boolean isHeartbeat = false;
	/**
	 * Time in milliseconds when startConnecting last queued this connection with the monitor,
	 * compared against a 10 second limit.
	 */
	private long launchTime = 0;
	
	/**
	 * States of isAuthenticated: authenticate resets it to AUTH_START and, on a 1750 agent, ends
	 * with AUTH_SUCCESS or AUTH_DENIED.
	 */
	private static final int AUTH_START = 0;
	private static final int AUTH_SUCCESS = 1;
	private static final int AUTH_DENIED = 2;

	/**
	 * The version of the message protocol we are using.
	 */
	private NICodeVersion agreedVersion = null;

	/**
	 * Constructor to set the connection table
	 * entry. (NAME, essServerIP, Port, BACKUP first alternate/last location).
	 * 
	 * @param serverName
	 * @param ipAddr
	 * @param serverPort
	 * @param primaryFile
	 */
	public NIMessageRouterSocketConnection(
		String serverName,
		InetAddress ipAddr,
		int serverPort,
		boolean primaryFile) {
		// A null socket leaves the connection unopened, so the first getOutputStream or connect
		// call creates it.
		this(serverName, ipAddr, serverPort, primaryFile, null);
	}

	public NIMessageRouterSocketConnection(
		String serverName,
		InetAddress ipAddr,
		int serverPort,
		boolean primaryFile,
		Socket socket) {
		super(serverName, primaryFile);
		setEssServerIP(ipAddr);
		setEssServerPort(serverPort);
		// A non-null socket here also clears the base class connecting flag.
		setEssServerSocket(socket);
		// localPort is still 0 at this point, so this does not contact the port manager and just
		// leaves no port held.
		freeLocalPort();
		}

	 /**
	  * @param message to send
	 * @return  NIMessageRouterReturnStatus
	 */
	public NIMessageRouterReturnStatus writeMessage(NIMessage message) 
	{	
		// Stays 9 unless an exception below replaces it; each exception type maps to its own code.
		NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(9);
		try{
			// getOutputStream may connect, and on a 1750 agent poll for many seconds, while this
			// lock is held, so close and connect block meanwhile.
			synchronized (socketLock) {
				ObjectOutputStream os = getOutputStream();
				// we must reset the stream to insure we don't get old data
				// otherwise the readUnshared will not get all the objects
				os.reset();
				os.writeUnshared(message);
				// Flushing pushes the buffered object bytes to the socket now instead of when the
				// buffer fills.
				os.flush();
			}
		}catch (java.net.SocketException e) {
			// SocketException is a subclass of IOException, so it has to be caught before the
			// generic branch to get its own code.
			status = new NIMessageRouterReturnStatus(-14);
		}catch (java.io.NotSerializableException nse) {
			// NotSerializableException and InvalidClassException both extend IOException and both
			// map to -8.
			status = new NIMessageRouterReturnStatus(-8);
		}catch (java.io.InvalidClassException ie) {
			status = new NIMessageRouterReturnStatus (-8);
		}catch (IOException e) {
			status = new NIMessageRouterReturnStatus (-9);
		}catch (NIMessageRouterException me) {
			// Thrown by getOutputStream when no socket or output stream could be created, carrying
			// its own code such as -6 or -15.
			status = new NIMessageRouterReturnStatus (me.getMRErrorValue());
		}
		
		return status;  // return from here
	}

	/**
	 * Method close.
	 * @return NIMessageRouterReturnStatus
	 */
	public NIMessageRouterReturnStatus close() {
		// Returns 9 unless closing the stream (-10) or the socket (-9) fails; socket and port are
		// reset either way.
		NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(9);
		logger.debug_general("Closing socket " + getName());
		synchronized (socketLock) {
			try {
				closeOutputStream();
				logger.debug_general("OStream closed " + getName());
			} catch (Exception e) {
				status = new NIMessageRouterReturnStatus(-10);
			}
			try {
				if (essServerSocket != null) {
					// Only on a 1750 management console agent is the security table updated and an
					// offline event sent before the socket closes.
					if( NIAgentProperties.is1750MC() )
					{
						try
						{
							NISecurityTableNodeEntry entry = securityTable.getSecurityTableEntry(getKey() );
							if (entry != null) {
								// notify the event, then mark offline unless the connection is blocked
								NIRoutingTableEntry rtEntry = NIRoutingTable.getRoutingTable().get(getKey());
								if (rtEntry != null)
									sendEvent(rtEntry, false);
								// Status 2 is what createEssServerSocket sets after too many
								// failed authentications, so such a node keeps it instead of being
								// changed to 1.
								if (entry.getConnectionStatus( ) != 2 )
								{
									securityTable.getSecurityTableEntry(getKey() ).setConnectionStatus(1);
									logger.warning("Connection OFFLINE for " + getName() );
									securityTable.commit();
								}
							}
						}catch( Exception ex ) {
							// Table or event failures are only logged and never stop the socket
							// from being closed.
							logger.throwable(ex);
						}
					}
					essServerSocket.close();
					logger.debug_general("Sock closed " + getName());
					// Logs a fresh Throwable so the log shows the call stack that led to this
					// close.
					logger.throwable(new Throwable());
				}
			} catch (IOException e) {
				logger.throwable(e);
				status =
					new NIMessageRouterReturnStatus(-9);
			}
			// Clearing the socket and freeing the port even after an IOException means the next
			// getOutputStream builds a new connection on a new port.
			setEssServerSocket(null);
			freeLocalPort();
		}
		
		return status;
	}

	/**
	 * This method will be used for testing and to learn what the last error
	 * status was for the last command on this object.
	 * @return
	 */
	protected NIMessageRouterReturnStatus getLastStatus() {
		return status;
	}
	/**
	 * Method setEssServerIP.
	 * @param essServerIP The essServerIP
	 */
	private void setEssServerIP(InetAddress essServerIP) {
		this.essServerIP = essServerIP;
	}

	/**
	 * Method getEssServerIP.
	 * @return The remote server's InetAddress
	 */
	protected InetAddress getEssServerIP() {
		return essServerIP;
	}

	/**
	 * Method setEssServerPort.
	 * @param essServerPort The essServerPort to set
	 */
	private void setEssServerPort(int essServerPort) {
		this.essServerPort = essServerPort;
	}

	/**
	 * Method getEssServerPort.
	 * @return int
	 */
	protected int getEssServerPort() {
		return essServerPort;
	}

	/**
	 * Method getPrimarySocket.
	 * @return Socket
	 */
	public Socket getPrimarySocket() {
		return essServerSocket;
	}

	/**
	 * create a socket connection to the other address.
	 * 
	 * @return Socket
	 */
	public Socket getEssServerSocket() {

		NIMessageRouterReturnStatus status =
			new NIMessageRouterReturnStatus(-6);
		
		// Only when no socket exists; the local interface is the primary or secondary metadata
		// address according to isUsingPrimaryConnection, and a socket is attempted only when the
		// IP check returns 9.
		if (essServerSocket == null) {
			if (isUsingPrimaryConnection()) {
				status = checkForInvalidLocalIP(NIMessageRouterMetaData.getPrimaryInetAddress(), true);
				if( status.getStatus() == 9 )
					status = createEssServerSocket(getEssServerIP(), getEssServerPort(),
										NIMessageRouterMetaData.getPrimaryInetAddress());
			} else {
				status = checkForInvalidLocalIP(NIMessageRouterMetaData.getSecondaryInetAddress(), false);
				if( status.getStatus() == 9 )
					status = createEssServerSocket(getEssServerIP(), getEssServerPort(),
												NIMessageRouterMetaData.getSecondaryInetAddress());
			}
		}

		// The detailed outcome is kept for getLastStatus; callers get only the socket, null when
		// creation failed.
		setLastStatus(status);
		return essServerSocket;
	}

	/**
	 * This is where we check for an IP address that is different from the one we know about
	 * @param localAddr 
	 * @param isPrimary
	 * @return
	 */
	private NIMessageRouterReturnStatus checkForInvalidLocalIP(InetAddress localAddr, boolean isPrimary)
	{
		InetAddress realIP = null;
		
		// On a 1750 agent realIP comes from the routing table file; elsewhere it stays null, so
		// only a loopback localAddr can enter the check below.
		try{
			// only look up the real local IP on a 1750
			if (NIAgentProperties.is1750())
				realIP = new NIRoutingTableFile(null).getLocalIP();
			else
				realIP = null;
			
		}catch( UnknownHostException ex ){}
		
		// check for invalid local IP address for this system
		if( System.getProperty("essni.debug.file") == null  // if we are reading in a routing table, we know what we are doing
			&&	( localAddr.isLoopbackAddress() ||
				( realIP != null && !realIP.equals(localAddr) ) ) )
		{
			// With no usable real IP the local address cannot be corrected: a 1750 agent sets its
			// base security entry to status 1, and -20 stops getEssServerSocket from creating a
			// socket. Example: loopback localAddr on a non-1750 agent gives a null realIP and
			// returns -20.
			if( realIP == null || realIP.isLoopbackAddress() )
			{
				if (NIAgentProperties.is1750()) {
					securityTable.getBaseSecurityTableEntry( ).setConnectionStatus(1);
					securityTable.commit();
				}
				logger.error("Local address is loop back address. " + realIP);
				return new NIMessageRouterReturnStatus(-20 );
			}
			else
			{
				// The real IP replaces the stored address in the server's routing entry and the
				// metadata; on a 1750 a primary change is also copied to the secondary address and
				// the base security entry, then the routing table file is rewritten. Example:
				// primary address A but real IP B leaves both primary and secondary as B.
				NIRoutingTableEntry essServer = NIRoutingTable.getRoutingTable().get(NIMessageRouterMetaData.getEssServerName());
				if( essServer != null)
				{
					if (isPrimary) {
						essServer.setPrimaryIP(realIP);
						// set metadata IP to primary so it gets flushed to the file
						NIMessageRouterMetaData.setPrimaryInetAddress(realIP);
						if( NIAgentProperties.is1750() )
						{
							securityTable.getBaseSecurityTableEntry().setNodeIP(realIP);	
							securityTable.commit();
							essServer.setSecondaryIP(realIP);
							NIMessageRouterMetaData.setSecondaryInetAddress(realIP);
						}
					}else{
						essServer.setSecondaryIP(realIP);
						NIMessageRouterMetaData.setSecondaryInetAddress(realIP);
					}
				}
				
				if( NIAgentProperties.is1750() )
					new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath()).writeRoutingTableFile(null);
			}
		}

		// The correction path also returns 9; getEssServerSocket then reads the metadata address
		// again rather than reusing localAddr.
		return new NIMessageRouterReturnStatus(9 );
	}


	/**
	 * Method setEssServerSocket.
	 * @param essServerSocket The essServerSocket.
	 */
	private void setEssServerSocket(Socket essServerSocket) {
		// Assigning under stateLock lets startConnecting see either no socket or a socket with
		// connecting already cleared; a null socket leaves the flag alone.
		synchronized (stateLock) {
			this.essServerSocket = essServerSocket;
			if( essServerSocket != null)
				setConnecting( false );
		}
	}

	/**
	 * Method createEssServerSocket.
	 * @param essIP
	 * @param essPort
	 * @param nodeIP 
	 * @return NIMessageRouterReturnStatus 
	 */
	private NIMessageRouterReturnStatus createEssServerSocket(
		InetAddress essIP,
		int essPort,
		InetAddress nodeIP) {

		NIMessageRouterReturnStatus status;
		status = new NIMessageRouterReturnStatus(9);
		Socket socket = null;
		// Reset so startConnecting does not keep waiting on state left by an earlier attempt.
		negotiatingParams = false;
		
		// don't create a connection dude - we don't even know who we are!
		if( NIAgentProperties.is1750() && 
			NIMessageRouterMetaData.getCodeVersion().getKey() == null ) 
		{
			// A 1750 agent without a key in its code version makes no attempt and returns -6.
			logger.warning("No public key yet!");
			return new NIMessageRouterReturnStatus(-6 );
		}
		
		// The loop repeats only after a BindException or a first SocketException without a
		// timeout; every other path returns. The retry counter is shared, so one bind failure
		// followed by a SocketException already ends with -18.
		int retry = 0;
		while (true) {
			// Reuses the port in localPort or takes a new one from the manager; 0 means none was
			// available.
			localPort = getLocalPort();
			if( localPort == 0)
			{
				logger.warning("Unable to find local port from interface: " + nodeIP +
								" To IP: " + essIP);
				logger.throwable(
					new NIMessageRouterException(
						-11,
						"Trying to connect to IP " + getEssServerIP()));
				return new NIMessageRouterReturnStatus( -11 );
			}
			try {
				// Binding to nodeIP and localPort fixes the source interface and port; with SSL
				// active, the metadata's socket factory creates the socket instead.
				if( !NIMessageRouterMetaData.areSSLConnectionsActive() )
					socket = new Socket(essIP, essPort, nodeIP, localPort);
				else
					socket = NIMessageRouterMetaData.getSocketConnectionFactory().createNewSocket(essIP, essPort, nodeIP, localPort);
					
				// these ports skip version negotiation and authentication
				if( essPort==1794 || ( System.getProperty("essni.debug.file") != null && 
										( essPort == 2794 || essPort==2894 ) ) )
				{
					// Such sockets keep whatever agreedVersion an earlier negotiation left, with
					// no security table update or event.
					setEssServerSocket(socket);
					return status;
				}
				
				// Opens oos and ois on this socket and sets negotiatingParams; it must precede
				// authenticate, which writes through oos and reads through ois.
				negotiateVersion(socket);
				
				// authenticate only nodes that are not hidden
				if( NIRoutingTable.getRoutingTable().getHidden(getKey()) == null )
				{
					// authenticate returns false only on a 1750 agent with a non-original version
					// whose reply disagrees or cannot be read; its IOExceptions go to the
					// IOException handler below.
					if( !authenticate(socket) )
					{
						// forget I was trying. I'm a failure
						try
						{
							// close() also frees localPort and sets it to 0, so the
							// discardLocalPort call after it finds no port to discard.
							close();
							socket.close();
							socket = null;
							
						} catch (Exception ex) {
						}
						negotiatingParams = false;
						discardLocalPort();
						if( NIAgentProperties.is1750() )
						{
							// update failed count. If we hit threshold, -> blocked
							failedAuthCount += 1;
							// Example: failures one to four return -6; the fifth sets status 2,
							// resets the count and returns -22.
							if( failedAuthCount >= MAX_AUTH_FAILURES )
							{
								failedAuthCount = 0;
								changeConnectionStatus( 2 );
								return new NIMessageRouterReturnStatus(-22 );
							}
							logger.warning("Auth failed. Returning unavailable. Failed connection count " + failedAuthCount);
							return new NIMessageRouterReturnStatus(-6 );
						}
					}
					// Reached once authentication succeeded, which also ends startConnecting's
					// authentication wait.
					negotiatingParams = false;
				}
				// On a 1750 agent a connected node's entry gets status 0 and the agreed version,
				// and an online event is sent.
				if( NIAgentProperties.is1750() ) {
					NISecurityTableNodeEntry entry = securityTable.getSecurityTableEntry(getKey());
					try {
						if (entry != null) {
							changeConnectionStatus( 0 );
							logger.debug_general("Connection ONLINE for " + getKey() );
							entry.setCodeVersion(getVersion());
							securityTable.commit();
							NIRoutingTableEntry rtEntry = NIRoutingTable.getRoutingTable().get(getKey());
							if (rtEntry != null)
								sendEvent(rtEntry, true);
						}
						// An unsecured entry still at code level 0 is raised to level 1.
						if (entry != null && entry.isSecured() == false && entry.getCodeLevel() == 0) {
							entry.setCodeLevel(1);
							securityTable.commit();
						}
						
						// On a 1750 management console with a secured base entry, a non-HMC node
						// that is unsecured and past the original version is queued for the
						// recovery thread by its domain group ID.
						if( NIAgentProperties.is1750MC() && 
							entry != null && securityTable.getBaseSecurityTableEntry().isSecured() && 
							!entry.getNodeName().startsWith("HMC") &&
							!entry.isSecured() && !entry.getCodeVersion().isOriginalVersion() )
						{
							NIRoutingTableEntry routingEntry = 
								NIRoutingTable.getRoutingTable().get(getKey());
							
							NIMessageRouterInitConfigRecoveryThread.getInstanceOf().addRequest(routingEntry.getDomainGroupID() );
						}
					} catch (Exception ex) {
						// Table or event failures are only logged; the socket is still stored and
						// 9 returned.
						logger.throwable(ex);
					}
				}
				// Stored last, so startConnecting's polling sees the socket only after
				// negotiation, authentication and table updates finish.
				setEssServerSocket(socket);
				return status;
			} catch (BindException e) {
				// A port that could not be bound is discarded so the next pass takes a different
				// one; the 36th bind failure returns -11.
				discardLocalPort();
				retry++;
				if( retry > 35 )
				{
					logger.throwable(new NIMessageRouterException(
						-11,
						"Too many retries.  Trying to connect to IP " + getEssServerIP()));
					return new NIMessageRouterReturnStatus( -11 );
				}
			} catch (java.net.ConnectException e) {
				// ConnectException, NoRouteToHostException and PortUnreachableException all extend
				// SocketException, so they are caught first and return -6 with no retry.
				logger.debug_general(
					"Unable to connect from interface: " + nodeIP +
					"  port: " + essPort + " To IP: " + essIP +
					" msg = " + e.getMessage());
				return new NIMessageRouterReturnStatus(-6 );
			} catch (java.net.NoRouteToHostException e) {
				logger.debug_general(
					"No route to host from interface: " + nodeIP +
					" To IP: " + essIP);
				return new NIMessageRouterReturnStatus(-6 );
			} catch (java.net.PortUnreachableException e) {
				logger.debug_general(
					"Port unreachable from interface: " + nodeIP +
					" To IP: " + essIP);
				return new NIMessageRouterReturnStatus(-6 );
			} catch (java.net.SocketException e) {
				logger.debug_general(
					"Socket Exception.  Port = " + localPort +
					"  IP = " + essIP +
					" msg = " + e.getMessage());
				// retry once with a new local port unless it timed out
				discardLocalPort();
				retry++;
				// Example: a message containing "Operation timed out" returns -18 on the first
				// failure; any other message gets one more pass on a new port.
				if( e.getMessage().indexOf("Operation timed out") >= 0 || retry > 1 )
				{
					logger.debug_general(
						"Unable to create connection from interface: " + nodeIP +
						" To IP: " + essIP);
					return new NIMessageRouterReturnStatus(-18 );
				}
			} catch (SSLHandshakeException e) {
				// SSLHandshakeException is an IOException but not a SocketException, so it gets
				// its own -13 before the generic handler.
				logger.debug_general(
					"SSL failed when establishing connection from interface: " + nodeIP +
					" To IP: " + essIP +
					" msg = " + e.getMessage());
				logger.throwable(e);
				return new NIMessageRouterReturnStatus(-13 );
			} catch (IOException e) {
				// Any other IOException, including those from negotiateVersion and authenticate,
				// closes this connection and the half-built socket and returns -6 without
				// retrying.
				try{
					logger.warning("I/O Exception. Closing socket");
					close();
					if( socket != null ) {
						socket.close();
						socket = null;
					}
				}catch( Exception ex ) {
					logger.warning("Problems closing socket: " + ex.getMessage());
				}
				logger.debug_general(
					"I/O error in establishing connection from interface: " + nodeIP +
					" To IP: " + essIP +
					" msg = " + e.getMessage() );
				return new NIMessageRouterReturnStatus( -6 );
			}
			
		}
	}

	/**
	 * Queues a connect with the establish-connection monitor and polls the fields
	 * createEssServerSocket sets until a socket appears or the waits run out.
	 */
	private void startConnecting()
	{
		synchronized (stateLock) {
			if( essServerSocket != null )
				return;
			// If a launch is underway and began at least 10 seconds ago the method returns at
			// once; a younger launch is polled without queuing again. Example: launched 3 s ago
			// polls, launched 12 s ago returns.
			if( isConnecting() ) {
				if( System.currentTimeMillis() - launchTime >= 1000*10 ) {
				return;
				}
			}else{
				logger.debug_general("Launching background thread " + getName() + " isHB = " + isHeartbeat);
				NIMessageRouterEstablishConnectionMonitor.getConnectionTable().add(this);
				launchTime = System.currentTimeMillis();
			}
		}
		try
		{
			// Heartbeat callers skip all waiting and only check once whether the socket exists.
			if( !isHeartbeat )
			{
				// Waits up to 5000 ms in 250 ms steps for the socket to appear.
				int total = 5000;
				int count = 0;
				while( count < total ) {
					if( essServerSocket != null )
						break;
					Thread.sleep(POLL_INTERVAL);
					count += POLL_INTERVAL;
				}
			}
			
			if( essServerSocket != null )
			{
				// Once the socket exists, the monitor's entry for this key is stopped.
				NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(getKey() );
			}
			else if( !isHeartbeat && negotiatingParams )
			{
			// Negotiation began but no socket yet: wait up to 60 s for a version, up to 60 s for
			// authentication on non-hidden nodes, then up to 10 s for the socket.
			logger.debug_general("Wating for version " + getName());
			int total = 60000;
			int count = 0;
			// agreedVersion is only ever assigned in negotiateVersion and never cleared, so after
			// one negotiation this wait ends immediately.
			while( count < total && agreedVersion == null )
			{
				Thread.sleep(POLL_INTERVAL);
				count += POLL_INTERVAL;
			}
			
			if( agreedVersion != null )
			{
				logger.debug_general("Finally got version " + getName());
				if( NIRoutingTable.getRoutingTable().getHidden(getKey()) == null )
				{
					logger.debug_general("Waiting for authentication " + getName());
					count = 0;
					total = 60000;
					// wait for authentication
					while( count < total && isAuthenticated != AUTH_DENIED && negotiatingParams )
					{
						Thread.sleep(POLL_INTERVAL);
						count += POLL_INTERVAL;
					}
					// The authentication loop ends on denial, when negotiatingParams turns false
					// after authenticate returns, or after 60 s; only AUTH_SUCCESS leads to the
					// final socket wait.
					if( isAuthenticated == AUTH_SUCCESS )
					{
						count =0;
						total = 10000;
						logger.debug_general("Finally authenticated " + getName());
						//wait for socket to finish creation
						while( count < total && essServerSocket == null )
						{
							Thread.sleep(POLL_INTERVAL);
							count += POLL_INTERVAL;
						}
					}
					else
						logger.error("Could not authenticate " + getName() +
							" negotiating? " + negotiatingParams + " auth " + isAuthenticated );
				}
			}
			else
				logger.error("Could not negotiate version " + getName() );
		}
			
		// Logged on every path; an InterruptedException ends the waits silently, leaving
		// getOutputStream to throw if there is still no socket.
		logger.warning("socket connected ? = " + ( essServerSocket != null) );
		}
		catch( InterruptedException ex ) {}
	}

	/**
	 * <P>This method will make a connection to the ess server, if
	 * there isn't a current connection.  Then it returns the ObjectOutputStream
	 * to the ess server.</P>
	 *
	 * @return outputStream 
	 */
	public ObjectOutputStream getOutputStream()
		throws NIMessageRouterException {
		// On a 1750 agent the connect runs through the monitor and this thread only waits;
		// elsewhere the socket is created on this thread.
		if( NIAgentProperties.is1750() )
			startConnecting();
		else
			getEssServerSocket();
		// Each call without a socket retries the connection and throws -6 if there is still none.
		if( essServerSocket == null ) { // every time no connection - do it again
			throw new NIMessageRouterException(-6,
				        "Trying to connect to IP " + getEssServerIP());
		}
		try {
			// oos is normally created by negotiateVersion; it is built here for sockets that
			// skipped negotiation, such as the special ports or a socket given to the constructor.
			if (oos == null){
				oos = new ObjectOutputStream(essServerSocket.getOutputStream());
			}
		} catch (IOException e) {
			logger.throwable(e);
			throw new NIMessageRouterException(
				-15,
				" " + e.getMessage() + " " +
		        "Unable to create output stream to IP " + getEssServerIP());
		}
		return oos;
	}

	private void closeOutputStream() throws NIMessageRouterException {
		// oos is nulled even when flushing or closing fails, so getOutputStream creates a new
		// stream next time.
		if (oos != null) {
			try {
				oos.flush();
				oos.reset();
				oos.close();
				oos = null;
			} catch (IOException e) {
				oos = null;
			}
		}
	}

	/**
	 * Discard the outbound local port.
	 * 
	 */
	private void discardLocalPort() {
		// Used after failed bind, connect or authentication attempts; zeroing localPort makes
		// getLocalPort request a new port.
		if( localPort != 0 )
			NILocalPortManager.getPortManager().discardLocalPort(localPort);
		localPort = 0;
	}
	/**
	 * Used by the constructor and close; like discardLocalPort it leaves localPort at 0, meaning
	 * no port held.
	 */
	private void freeLocalPort() {
		if( localPort != 0 )
			NILocalPortManager.getPortManager().freeLocalPort(localPort);
		localPort = 0;
	}
	
	public int getLocalPort()
	{
		// A 0 from the manager stays 0, which createEssServerSocket treats as no port available.
		if( localPort == 0 )
		localPort = NILocalPortManager.getPortManager().getLocalPort();
		return localPort;
	}
	
	
	private void setLastStatus( NIMessageRouterReturnStatus status )
	{
		this.status = status;
	}

	/**
	 * @return
	 */
	public ObjectInputStream getInputStream() {

		// Returns null without a socket; otherwise the negotiated ois, or a new unstored
		// ObjectInputStream whose constructor blocks until it reads the peer's stream header.
		ObjectInputStream inputStream = essServerSocket != null ? ois : null;
		if (inputStream == null && essServerSocket != null) {
			try {
				inputStream = new ObjectInputStream(essServerSocket.getInputStream());
			} catch (IOException e) {
				// Failure is only logged and null is returned.
				logger.error("Unable to create input stream " + getKey() +
					" IP " + essServerIP );
			}
		}
		return inputStream;
	}

	public void connect() {
		// Non-heartbeat, so startConnecting waits for the socket.
		connect(false);
	}
	/**
	 * Method connect.
	 * 
	 * This basically attempts to connect again
	 */
	public void connect(boolean isHeartbeatThread)
	{
		try {
			synchronized( socketLock )
			{
				// Set under socketLock just before getOutputStream so startConnecting sees this
				// caller's mode; a failed connection is swallowed and shows up as a null
				// getPrimarySocket.
				isHeartbeat = isHeartbeatThread;
				getOutputStream( );
			}
		}catch( NIMessageRouterException ex ) {
		}
	}
	
	/**
	 * @return
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Connection Table Entry = ");
		sb.append("\n");
		sb.append("  ESS Server Name = ");
		sb.append(getKey());
		sb.append("\n");
		sb.append("  ESS IP = ");
		sb.append(essServerIP);
		sb.append("\n");
		sb.append("  ESS Server Port = ");
		sb.append(essServerPort);
		sb.append("\n");
		
		return sb.toString();
	}

	/**
	 * Sends message type 15 with our code version, reads the peer's reply, keeps the negotiated
	 * result in agreedVersion and echoes the reply back.
	 */
	private void negotiateVersion( Socket sock ) throws IOException
	{
		negotiatingParams = true;
		NICodeVersion version = NIMessageRouterMetaData.getCodeVersion();
		NIMessage msg = NIMessageRouterMessageTypes.createMessage( 
			15, version );
		logger.debug_general("Start version for " + getName() + " pubKey isNull? = " + ( version.getKey() == null ));
		// A 5 s read timeout sends a silent peer into the timeout branch; 0 afterwards means reads
		// block without limit.
		sock.setSoTimeout(5000);
		long time =0;
		try{
			// The output stream is created first because the input stream constructor blocks
			// reading the peer's header, a wait bounded by the 5 s timeout.
			oos = new ObjectOutputStream(sock.getOutputStream());
			time = System.currentTimeMillis();
			ois = new ObjectInputStream(sock.getInputStream());
			logger.debug_general("Sending version " + getName() + " " + version);
			writeObject(msg);
			msg = (NIMessage)ois.readUnshared();
			NICodeVersion hacv = (NICodeVersion)msg.getMessage();
			agreedVersion = version.negotiate(hacv);
			logger.debug_general("Sending ack " + getName());
			writeObject(msg); // send the message back to tell them we got it and treat that as validation
			sock.setSoTimeout(0);
		}catch( ClassNotFoundException ex ) {
			logger.error("Invalid version object " + getName() );
			logger.throwable(ex);
			sock.close();
			// Turned into an IOException, which createEssServerSocket maps to -6.
			throw new IOException();
		}catch( SocketTimeoutException ex ) {
			// don't know what to do with this - use default version
			agreedVersion = new NICodeVersion(0, null );
			// A timeout does not fail the connection: the version becomes NICodeVersion(0, null)
			// and setup continues.
			logger.warning("Timed out in " + getName() + " " + (System.currentTimeMillis()-time));
			logger.warning("No version received. " + getName() );
			sock.setSoTimeout(0);
		}
		
		logger.debug_general("Agreed on version " + getName() + " " + agreedVersion);
	}

	public NICodeVersion getVersion()
	{
		return agreedVersion;
	}

	/**
	 * Same reset, writeUnshared and flush sequence as writeMessage, but straight on oos, with no
	 * connect attempt.
	 */
	private void writeObject( Object obj ) throws IOException {
		oos.reset();
		oos.writeUnshared(obj);
		oos.flush();
	}

	private NIMessage readMessage() throws IOException, ClassNotFoundException {

		// Used by authenticate to read the peer's reply to the reconnect message.
		return (NIMessage)ois.readUnshared();
	}

	private boolean authenticate( Socket sock ) throws IOException {
		
		boolean isSuccess = false;
		// Reset so startConnecting's loop waits for this attempt's outcome rather than an old one.
		isAuthenticated = 0;
		
		logger.debug_general("Authenticating " + sock);
		if( NIAgentProperties.is1750() ) {
			// Peers at the original version skip the exchange and count as authenticated.
			if( !getVersion().isOriginalVersion() ) {
				NIMessage mess =
				NIMessageRouterMessageTypes.createMessage(
					25, new NIReconnectTransaction(getKey()));
				logger.debug_general("Sending reconnect message " + getName());
				writeObject(mess);
				// A reply that does not arrive within 5 s surfaces as an IOException, which sets
				// AUTH_DENIED and propagates.
				sock.setSoTimeout(5000);
				
				try {
					long time = System.currentTimeMillis();
					logger.debug_general("Waiting for authorization " + getName() );
					try{
						mess = readMessage();
						logger.warning("Received message " + getName() + " took = " +
							(System.currentTimeMillis() - time ) );
					}catch( IOException ex ) {
						logger.warning("Timeout out " + getName() + " time = " +
							(System.currentTimeMillis() - time ) );
						logger.throwable(ex);
						isAuthenticated = AUTH_DENIED;
						throw ex;
					}

					// The reply's payload is read as an NITransaction; isAgree alone decides
					// success.
					if( ((NITransaction)mess.getMessage()).isAgree() )
					{
						logger.debug_general("Authorization succeeded " + getName());
						isSuccess = true;
					}
					else {
						logger.error("Authorization denied" + getName());
						isSuccess = false;
					}

				}catch( ClassNotFoundException ex ) {
					logger.warning("Invalid object received");
					isSuccess = false;
				}
				sock.setSoTimeout(0);
			}
			else
				isSuccess = true;
			// Only a 1750 agent sets a final state; elsewhere isAuthenticated stays AUTH_START.
			isAuthenticated = isSuccess ? AUTH_SUCCESS : AUTH_DENIED;
		}
		else
			isSuccess = true;
			
		return isSuccess;
	}

	public void changeConnectionStatus(int status) {
		
		// No-op when this key has no security table entry; otherwise the status is committed and
		// logged.
		NISecurityTableNodeEntry entry = securityTable.getSecurityTableEntry(getKey());
		if (entry != null) {
			entry.setConnectionStatus(status);
			securityTable.commit();
			logger.warning("Connection status for " + getKey() + " is " + status );
		}
	}
	
	public String getName()
	{
		// Used in log lines; localPort shows 0 when no port is held.
		return "[Remote="+ "(" + getKey() + ": " + essServerIP + ": =" + essServerPort +
				"): local Port=" + localPort + "]";
	}
	
	private void sendEvent(NIRoutingTableEntry entry, boolean connectionStatus) {
		// Only management console agents send events. Domain group IDs starting with "HMC" give
		// console events; others give storage unit events with su 1 when the key ends in "1", else
		// 0.
		if (NIAgentProperties.isMC()) {
			NIConnectionEventImpl serverEvent;
			if (entry.getDomainGroupID().startsWith("HMC")) {
				if (connectionStatus) {
					serverEvent = new NIManagementConsoleOnlineEventImpl(getEssServerIP());
				} else {
					serverEvent = new NIManagementConsoleOfflineEventImpl(getEssServerIP());
				}
			} else {
				int su = 0;
				NIESSID essid = new NIESSID(entry.getDomainGroupID());
				if (getKey().endsWith("1"))
					su = 1;
				if (connectionStatus) {
					serverEvent = new NIStorageUnitOnlineEventImpl(getEssServerIP(), essid, su);
				} else {
					serverEvent = new NIStorageUnitOfflineEventImpl(getEssServerIP(), essid, su);
				}
			}
			NIEventServerImpl.getForwarder().forwardEvent(serverEvent);
		}
	}
}
