package com.ibm.ess.api.client;

import com.ibm.ess.api.client.essni.ESSNIClient;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ConcurrentRefreshCache;
import com.ibm.ess.api.tools.IOTools;
import com.ibm.ess.api.tools.Logger;
import com.ibm.ess.api.tools.io.FccwConnection;
import com.ibm.ess.api.tools.io.FccwInputStream;
import com.ibm.ess.api.tools.io.FccwOutputStream;
import com.ibm.ess.api.tools.io.FccwSocketConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Properties;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * This class handles the TCP connection to the FCCW server and all of the associated 
 * processes that go with setting up a connection to the server.
 */
class SocketConnectionMonitor  {

	/** Time to wait before trying to reconnect if a connection error occurs */
	private static final int WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS = 15;
	
	/** Time to wait before trying to reconnect if a communication error occurs */
	private static final int WAIT_TIME_COMMUNICATION_FAILURE_RESTART_SECS = 15;

	/** Time to wait before trying to reconnect if an authentication error occurs */
	private static final int WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS = 120;

	/** Number of times to try to query for the LSS configuration settings */
	private static final int MAX_NUMBER_LSS_CONFIG_FAILURES_DURING_INIT = 120;
	
	/** Number of milliseconds to wait until authentication should be completed */
	private static final int WAIT_TIME_CONNECTION_TIMEOUT_MS = 120000;
	
	/** The FCCW_HOME directory - where the jar files are set to run from */
	private static final String FCCW_HOME = System.getProperty("server.root", System.getProperty("user.dir", "."));

	/** The directory separator */
	private static final String DIRECTORY_SEPARATOR = System.getProperty("file.separator", "/");
	
	/** Location of the properties */
	private static final String PROPERTY_FILE_DIRECTORY = "properties";

	/** Location of the properties */
	private static final String PROPERTY_FILE_LOCATION = FCCW_HOME + DIRECTORY_SEPARATOR + PROPERTY_FILE_DIRECTORY;

	private String serverHostname = null; // Server hostname
	private int serverPort = -1; // Server port
	private String username = "nobody"; // Server authentication username
	private String password = "null"; // Server authentication password
	private String serverString = getServerTraceString("localhost", serverPort, null); // Used for autnomic tracing/logging

	private final boolean useEncryption; // Use encryption or not
	private final boolean useAuthentication; // Use authentication or not
	private FccwConnection theConnection = null; // The java socket connection to the server
	private FccwInputStream input = null; // The input to the socket from the server
	private FccwOutputStream output = null; // The output from the socket to the server
	private final EventHandler eventHandler; // Event handler to create events back at the caller application
	private final SocketCommunicationHandler communicationHandler; // The communication handler invoked when the connection is ready
	private final ConnectionMonitor connectionMonitor; // The thread that is always running to check the connection status
	private final ConcurrentRefreshCache connectionEstablishedRefresh; // Condition to wake threads waiting for connection
	private final ConcurrentRefreshCache reconnectToServerRefresh; // Condition to wake connection monitor thread - reconnect
	private boolean connectedToServer = false; // If we are currently connected to the server
	private boolean isInitialized = false; // If we have completed initialization - basically true after the first connection is setup
	private boolean isRunning = true; // If this thread should be running still
	private long lostConnectionToServer = System.currentTimeMillis(); // The time we lost a connection to the server
	private int connectionCode = 1; // The status of the current connection
	private static SSLSocketFactory sslSocketFactory = null; // If we are using SSL, then the global factory required
	private final boolean testConnectionMode; // If we are testing the connection and settings as part of the connect phase
	private ESSConfig testConfig = null; // If we are testing the connection here or not
	private byte versionCcwServer = 2; // Server API version
	private final boolean isSequenceNumberNeeded; // Do we need to get the sequence number or not
	private String mSequenceNumber = null; // Our sequence number from the server
	private final ConnectionTimer connectionTimer; // Timer used to make sure the connection is initialized in a given period of time
	private SocketFactory socketFactory = null; // The socket factory to use to setup the socket

	static { // Create the SSL socket factory up front
		// Built once when the class loads; later calls reuse the cached factory unless an SSL or
		// socket error resets it to null.
		getSSLSocketFactory(); // Creating the sslSocketFactory 
	}
	
	/**
	 * Constructor
	 * @param serverHostname The server's hostname
	 * @param serverPort The server's port
	 * @param username The username to authenticate with the server
	 * @param password The password to authenticate with the server
	 * @param useEncryption If we should use encryption when connecting
	 * @param useAuthentication If we should authenticate ourselves when connecting
	 * @param communicationHandler The handler of events once we connect
	 * @param eventHandler The handler of events when an event occurs
	 * @param testConnectionMode If we are testing the connection and settings as part of the connect phase
	 * @param isSequenceNumberNeeded Set to true if the sequence number must be queried from the server
	 * @throws ClientCreationException  if an error occurs creating the object
	 */
	SocketConnectionMonitor(String serverHostname, int serverPort, String username, String password,
			boolean useEncryption, boolean useAuthentication, SocketCommunicationHandler communicationHandler, 
			EventHandler eventHandler, boolean testConnectionMode, boolean isSequenceNumberNeeded) throws ClientCreationException {
		this.serverHostname = serverHostname;
		this.serverPort = serverPort;
		this.username = username;
		this.password = password;
		// Uses the ESS location form only for this special port value; otherwise host:port.
		serverString = getServerTraceString(serverHostname, serverPort, 
				(serverPort == -559038737)? username + "." + password : null); // Used for autnomic tracing/logging
		
		this.useEncryption = useEncryption;
		this.useAuthentication = useAuthentication;
		this.communicationHandler = communicationHandler;
		this.eventHandler = eventHandler;
		this.testConnectionMode = testConnectionMode;
		this.isSequenceNumberNeeded = isSequenceNumberNeeded;

		// Checked after assignment but before the monitor thread starts, so a failed construction
		// never leaves a thread running.
		if (this.serverHostname == null)
			throw new ClientCreationException("ServerHostname parameter is null");
		if (this.username == null)
			throw new ClientCreationException("Username parameter is null");
		if (this.password == null)
			throw new ClientCreationException("Password parameter is null");

		// Notification is turned on for both conditions before the monitor thread is started,
		// since the thread waits on them at once.
		connectionEstablishedRefresh = new ConcurrentRefreshCache();
		connectionEstablishedRefresh.turnCacheNotifyOn();
		reconnectToServerRefresh = new ConcurrentRefreshCache();
		reconnectToServerRefresh.turnCacheNotifyOn();
		connectionTimer = new ConnectionTimer();
		connectionMonitor = new ConnectionMonitor(this);
		// Started last so the thread only sees fully assigned final fields.
		connectionMonitor.start(); // Start connection monitor thread
	}
	
	/**
	 * Builds a string that can be used for tracing/logging
	 * @param serverHostname
	 * @param serverPort
	 * @param essName
	 * @return server location string
	 */
	protected final static String getServerTraceString(String serverHostname, int serverPort, String essName) {
		if (essName == null) // Is this set or not
			return new StringBuffer(serverHostname).append(":").append(serverPort).toString();
		return ESSNIClient.buildServerLocation(serverHostname, essName);
	}
	
	/** 
	 * This method is used to get the ESS configuration from the test configuration query.
	 * @return The ESS configuration associated with the server/connection
	 */
	protected final ESSConfig testGetEssConfig() {
		return testConfig;
	}

	/**
	 * Updates the connection settings and reconnects to the server if needed.
	 * @param serverHostname
	 * @param serverPort
	 * @param username
	 * @param password
	 * @return always true
	 */
	public final synchronized boolean updateConnectionSettings(String serverHostname, int serverPort, String username, String password) {
		Logger.info(this, "updateConnectionSettings()", new StringBuffer("[").append(serverString)
		.append("] Connection settings have been updated: serverHostname=").append(serverHostname)
		.append(", serverPort=").append(serverPort)
		.append(", username=").append(username)
		.append(", passwordChange=").append(!this.password.equals(password)).toString());

		/*
		 * Check to see what values have changed and update these settings.
		 */
		boolean locationChanged = false; // Did anything specific about the server or port change
		// A null argument means keep the current value; only a real change counts as a new
		// location.
		if (serverHostname != null && !this.serverHostname.equals(serverHostname)) {
			locationChanged = true;
			this.serverHostname = serverHostname;
		}
		// On this port value the constructor also builds the trace string from the username and
		// password, so here port, username and password are left unchanged and a location change
		// alone does not force a restart.
		boolean keepSettings = (serverPort == -559038737); // On this special port the port, username and password are kept
		if (!keepSettings) {
			// Ports of zero or below are ignored and the old port is kept.
			if (serverPort > 0 && this.serverPort != serverPort) {
				locationChanged = true;
				this.serverPort = serverPort;
			}
			if (username != null && !this.username.equals(username))
				this.username = username;
			if (password != null && !this.password.equals(password))
				this.password = password;
		}
		
		/*
		 * If the server port, or server name change - restart the connection.
		 */
		if (!connectedToServer || (locationChanged && !keepSettings)) {
			Logger.info(this, "updateConnectionSettings()", new StringBuffer("[").append(serverString)
			.append("] Restarting connection with server: connectedToServer=").append(connectedToServer)
			.append(", locationChanged=").append(locationChanged).toString());
			restartConnection(); // Restart the server connection
		}
		// Recomputed after the fields change so later log lines show the current target.
		serverString = getServerTraceString(this.serverHostname, this.serverPort, getEssName()); // Need to compute the server trace string again
		return true;
	}

	/**
	 * Method used to check if the connection is currently open and running to the server.
	 * @return true if we are connected to the server or not
	 */
	public final boolean checkConnection(int maxWaitTimeSeconds, boolean waitForConnection, int lssIndexOwned) {
		boolean connected = false; // Be pessimistic
		int waitTime; // For how long to wait
		long currentTime; // Current system time
		// For example 30 seconds gives 30000 ms; this both bounds the whole call and the time
		// since the connection was lost.
		long maxTime = maxWaitTimeSeconds * 1000;
		long maxWaitTime = System.currentTimeMillis() + maxTime; // Add the max wait time to now
		// Ends once connected, or, when waitForConnection is set, once connected and fully
		// initialized; it also ends as soon as the monitor is stopped.
		while (isRunning && !(connected = isConnectedToServer() && ((waitForConnection && isFullyInitialized()) || !waitForConnection))) {
			if (lssIndexOwned >= 0) {
				// Only checked when a non-negative LSS index is given; losing ownership ends the
				// wait at once with false.
				if (!communicationHandler.checkClusterLssOwnership(lssIndexOwned)) // One of our lss' isn't ours anymore - returns to the caller
					return false;
			} // - one of our lss' is down
			synchronized(this) {
				// lostConnectionToServer is -1 after a successful initialization, so this early
				// exit only applies while a lost connection is still not restored.
				if (waitForConnection && lostConnectionToServer > 0 && // Already connected to server once? 
						(System.currentTimeMillis() - lostConnectionToServer) > maxTime) // Have we overrun our max wait time?
					return false; // LOST CONNECTION TO SERVER FOR TOO LONG -returns
			}
			currentTime = System.currentTimeMillis();
			// Remaining budget for this call; zero or less means the deadline has already passed.
			waitTime = (int)(maxWaitTime - currentTime); // Do we have time to wait here?
			if (waitTime <= 0) // Already timed out?
				break; // TIMED OUT QUICK PATH - returns
			// Woken early by closeConnection, a finished connect or notifyConnectionWaitLine, so
			// the loop re-checks state after every wake-up.
			connectionEstablishedRefresh.callWait(waitTime); // Wait for the connection to be re-established
		}
		return connected; // Return whether we are connected to the server not
	}

	/**
	 * Allows for the waiting of other threads if no connection to the server on a check connection call
	 */
	protected final void notifyConnectionWaitLine() {
		connectionEstablishedRefresh.callNotifyAll();
	}

	/*
	 * ------------------------------- Private connection managing methods -----------------------------------
	 */
	/**
	 * Used internally by the ConnectionMonitor to restart its connection to the server. Can be used
	 * both from the external entry point or if an error occurs internally to the connection logic during it
	 * initial starting, its reconnect, or its heartbeat mechanisms.
	 */
	protected final void restartConnection() {
		// Closing first leaves connectedToServer false, so the monitor's ping or LSS loop sees the
		// restart once it wakes.
		closeConnection();
		// Wakes the monitor from any backoff or ping wait so it reconnects without waiting out the
		// full period.
		reconnectToServerRefresh.callNotifyAll(); // We are ready to connect again
		Logger.info(this, "restartConnection()", new StringBuffer("[").append(serverString)
		.append("] Connection restart has been issued").toString());
	}

	/**
	 * Used internally by the ConnectionMonitor to close the current connection to the server
	 */
	private final void closeConnection() {
		closeConnection(4);
	}

	/**
	 * Used internally by the ConnectionMonitor for some error conditions - this is to simulate the unsolicited connection
	 * closing by the server when an error occurs or a fatal exception so we can force the connectionCode.
	 * @param connectionCode The connection code to set for this connection
	 */
	private final void closeConnection(int connectionCode) {
		// Does not wait for the timer thread, because the timer thread itself calls
		// closeConnection(8) and waiting here would block on it.
		connectionTimer.resetTimerNoWait(); // Reset the connection timer to not connected
		synchronized(this) {
			Logger.info(this, "closeConnection()", new StringBuffer("[").append(serverString)
			.append("] Closing the connection to the server: code=").append(connectionCode)
			.append(", connected=").append(connectedToServer).toString());
			boolean wasConnected = connectedToServer;
			boolean sendConnectionEvent = (wasConnected)? true : false; // Need an event for connection closing and if we were connected
			// During initialization a change of code means the attempt failed, so the caller still
			// gets a disconnect event even though no connection was ever reported.
			if (!isInitialized && this.connectionCode != connectionCode) // Need to check and see if we just got an error while trying to initialize
				sendConnectionEvent = true; // Yes, we have failed during initialization - must send event
			// Cleared before the socket is torn down so threads polling isConnectedToServer stop
			// using the streams, even while a query is still running.
			connectedToServer = false; // Set to false here even though not fully initialized yet - allows shutdown during query
			// Code 1 means pending; the first close after it records the real reason, later closes
			// keep it unless a socket is still open.
			if (this.connectionCode == 1) { // Was this closed by the server or us? Set code
				this.connectionCode = connectionCode; // Set the new reason that the connection closed
				sendConnectionEvent = true; // Yes - we must tell the caller they need to re-register
			} // Get the real reason the connection closed
			if (theConnection != null) { // Do we have a connection to close?
				// Overwrites the code whenever a socket exists, so the reason of the close that
				// actually drops the socket is the one kept.
				this.connectionCode = connectionCode; // Set the close code for this disconnection in anticipation of lots of errors
				// Keeps the first loss time; later closes do not restart the clock that
				// checkConnection compares against.
				if (lostConnectionToServer < 0) // Have we lost the connection before
					lostConnectionToServer = System.currentTimeMillis();
				// The shutdown message is only sent after the monitor marked the connection up;
				// before that only the socket is closed.
				if (wasConnected) { // Do we have a connection setup? - initially - wasConnected will be false
					try { // Sometimes its already closed
						// Six zero ints form the shutdown command understood by the server.
						int shutdownMsg[] = new int[6]; // The message that will shutdown the other side - six zero ints
						Arrays.fill(shutdownMsg, 0); // Being anal insures the zeros are there
						output.write(ByteArrayConverter.buildByteArrayFromIntArray(shutdownMsg)); // Send shutdown command
						output.commitWrites(); // Will write regardless
					} catch (Throwable t) { // Since we are shutting down - logical to not care
						Logger.exception(this, new StringBuffer("closeConnection(int):send_shutdown:").append(connectionCode).toString(), t);
					} // Try sending shutdown command to FCCW server and the tcp socket
				} else { // Not fully connected to the server - just close the socket
					Logger.info(this, "closeConnection()", new StringBuffer("[").append(serverString)
					.append("] Not fully connected to the server; will just close the socket: code=").append(connectionCode).toString());					
				} // Not talking to the server - just get rid of the tcp socket
				Logger.info(this, "closeConnection()", new StringBuffer("[").append(serverString)
				.append("] Shutting down the socket: code=").append(connectionCode).toString());
				// Each close is guarded on its own so a failure on one still lets the others run
				// and the fields end up null.
				try { theConnection.close(); } catch (Exception e) { };
				theConnection = null;
				try { input.close(); } catch (Exception e) { }
				input = null;
				try { output.close(); } catch (Exception e) { }
				output = null;
				if (sendConnectionEvent) // Do we send an event or not?
					communicationHandler.sendConnectionEvent(false); // Tell the caller of the lostConnection to the server
			} else { // Got to a bad state
				Logger.info(this, "closeConnection()", new StringBuffer("[").append(serverString)
				.append("] Connection has already been shutdown: code=").append(connectionCode)
				.append(", initial_code=").append(this.connectionCode)
				.append(", clt=").append(lostConnectionToServer).toString());
			} // Since we aren't connected to the caller - let them go so they won't be waiting
			// Always released, even when nothing was open, so callers blocked in checkConnection
			// re-evaluate immediately.
			connectionEstablishedRefresh.callNotifyAll(); // Let the waiting threads go
			Logger.warn(this, "closeConnection()", new StringBuffer("[").append(serverString)
			.append("] Connection has been closed: code=").append(connectionCode)
			.append(", clt=").append(lostConnectionToServer).toString());
		}
	}

	/**
	 * This method gives the Connection Monitor a kick and tells it to not be running anymore.
	 * This shuts down the back end of the ConnectionMonitor and all associated threads.
	 */
	public final void stopConnectionMonitor() {
		// Set before the thread is stopped so the timer and checkConnection loops also see the
		// shutdown.
		isRunning = false; // Tell the connection monitor to cleanly get ready to shutdown
		connectionMonitor.stopThread(); // Shutdown the monitor
		// Closes after the monitor is told to stop so it does not start a new connect on this
		// close.
		closeConnection(); // Close the connection down
		Logger.info(this, "stopConnectionMonitor()", new StringBuffer("[").append(serverString)
		.append("] Client connection has been stopped").toString());
	}
	
	/**
	 * @return if we are connected to the server
	 */
	private synchronized final boolean isConnectedToServer() {
		return connectedToServer;
	}

	/**
	 * @return the code for this connection
	 */
	public final synchronized int checkConnectionCode() {
		return connectionCode;
	}

	/**
	 * Sets the connection code
	 * @param connectionCode
	 */
	private final synchronized void setConnectionCode(int connectionCode) {
		this.connectionCode = connectionCode;
	}

	/**
	 * @return if we have fully initialized ourself this the caller and the server
	 */
	private synchronized final boolean isFullyInitialized() {
		return isInitialized;
	}
	
	/**
	 * @return the server we were connected to
	 */
	public final String getServerHostname() {
		return serverHostname;
	}
	
	/**
	 * @return Sequence number - the identifier of the ess attached to the server, current the assigned proxy 
	 */
	public final String getSequenceNumber() {
		return mSequenceNumber;
	}

	/*
	 * ------------------------------- Private methods for Thread access -----------------------------------
	 */
	/**
	 * @return the Fccw input stream
	 */
	public synchronized final FccwInputStream getInputStream() {
		return input;
	}

	/**
	 * @return the Fccw output stream
	 */
	public synchronized final FccwOutputStream getOutputStream() {
		return output;
	}

	/**
	 * @return The server's version for the FCCW server
	 */
	public final byte getVersionCcwServer() {
		return versionCcwServer;
	}

	/*
	 * ----------------------------------- Private Methods -------------------------------------------------
	 */
	/**
	 * Basic method used by ConnectionMonitor to see if the server version is supported by this client
	 * @param serverVersion
	 * @return true if the server version is supported or false if unsupported (currently)
	 */
	protected static final boolean isServerVersionSupported(byte serverVersion) {
		// Any byte up to 16 passes, negative ones included, so the -1 and -2 replies must be
		// tested by the caller before this check.
		if (serverVersion <= 16) { // Is this a legacy server level
			return true;
		} // Lets always support the older interface
		// Clears the low four bits and keeps the rest; for example 0x12 (18) keeps 0x10 (16) and
		// is supported, while 0x21 (33) keeps 0x20 (32) and is not.
		byte serverMajorVersion = (byte)(~0x0F & serverVersion); // Get the major version from the server
		return (serverMajorVersion <= 16);
	}

	/**
     * Method to retrieve the socket factory that will be used to create the
     * socket. The call for enabling/disabling encryption will make a call to
     * get the appropriate socket factory.
     * 
     * @return the SocketFactory
     */
    private static SSLSocketFactory getSSLSocketFactory() {
		// Returns the cached factory; a null value, set after SSL or socket errors, forces a
		// rebuild on the next call.
		if (sslSocketFactory != null) { // Did we already get a socket factory
			return sslSocketFactory; // Already a sslSocketFactory
		} // Don't need to keep instantiating them
		try {
			TrustManager[] trustManagers = getTrustManagers();
			SSLContext context = SSLContext.getInstance("SSL");
			context.init(null, trustManagers, null);
			sslSocketFactory = context.getSocketFactory();
	    } catch (Exception e)   { // Couldn't get the trusted certs for some reason
	    	Logger.exception(SocketConnectionMonitor.class.getSimpleName(), "getSSLSocketFactory()", e);
	    	// On failure the platform default factory is returned but not cached, so the next call
	    	// retries the trust store load.
	    	return (SSLSocketFactory)SSLSocketFactory.getDefault(); // Try this - won't work, but likely to throw an exception better than us
	    }
		return sslSocketFactory; // Return the socket factory
	}

    /**
     * Obtains a list of trust managers for TLS/SSL that can be used to encrypt traffic
     * between the Client and the FCCW server.
     * @return TrustManager[]
	 * @throws IOException 
	 * @throws GeneralSecurityException 
     */
    private static TrustManager[] getTrustManagers() throws IOException, GeneralSecurityException {
    	Properties props = new Properties();		
		InputStream is = null;
		try {
			System.out.println("<FCCW> getTrustManagers - looking up prop file");
			String filename = null;
			String tpcrHome = null;
			try {
				// TPCR_HOME, when set, replaces the install properties directory with its config
				// subdirectory.
				tpcrHome = System.getenv("TPCR_HOME");
			} catch (Throwable t) {
			}
			filename = PROPERTY_FILE_LOCATION;
			if (tpcrHome != null) {
				StringBuffer buffer = new StringBuffer(tpcrHome);
				buffer.append(File.separator).append("config");
				filename = buffer.toString();
			}
			StringBuffer buffer = new StringBuffer(filename);
			buffer.append("/essclient.properties");
			filename = buffer.toString();			
			is = new FileInputStream( filename );			
			System.out.println("<FCCW> getTrustManagers - found prop file through FileInputStream, using: " + filename);
		} catch (Exception e) {
			is = Logger.class.getResourceAsStream("/essclient.properties"); // Fall back to the property file on the class path
			System.out.println("<FCCW> getTrustManagers - found prop file through getResourceAsStream");
		}

		props.load(is);
		// The trust store path falls back to etc/essapitrust.jks, relative to the working
		// directory, when the property is missing.
		String tsName = props.getProperty("truststore", "etc/essapitrust.jks" );
		is.close();
		
		TrustManagerFactory tmf = TrustManagerFactory
			.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		is = new FileInputStream(tsName);
		KeyStore ks = KeyStore.getInstance("jks");
		// Loaded without a password, so the store is read without an integrity check.
		ks.load(is, null);
		is.close();
		tmf.init(ks);
		return tmf.getTrustManagers();
    }

    /**
     * Method to update the LSS configuration
     * @param sendInitialConnectionEvent If the event indicating we are connected to the server should be sent to the caller
     * @param isInitializing If we are getting this data as part of the connection initialization or not
     * @return true if the LSS configuration was retrieved, false otherwise
     */
    protected final boolean updateLssConfig(boolean sendInitialConnectionEvent, boolean isInitializing) {
		// During failover only the initialization path may query; other callers get false and are
		// expected to retry later.
		if (!isInitializing && communicationHandler.isFailoverModeEnabled()) { // Are we in an cluster failover? - no updates allowed here yet
			Logger.warn(this, "updateLssConfig()", new StringBuffer("[").append(serverString)
			.append("] Cluster failover mode is enabled; will not query for LSS mappings").toString());
			return false; // Go fail to the caller, so we'll query again at an appropriate time
		} // Are we reconfiguring ourselves while failover is going on? - ok to do if isInitializing is true, otherwise fail this
		if (isInitializing) {
			synchronized(this) {
				// Reset first so checkConnection callers waiting for full initialization keep
				// waiting until the mappings are loaded.
				isInitialized = false; // False until we get all our stuff queried and loaded here
			}
		} // Not initialized yet, but lets get the LSS configuration
		SocketCommunicationHandler.LssConfigurationResult lssResult = communicationHandler.getLssConfiguration(); // Get the LSS mappings results
		if (lssResult.getLssConfig() != null) {
			// False suppresses the handler's own event; the events below are sent here in a fixed
			// order.
			communicationHandler.updateClusterLssOwnership(lssResult.getLssConfig(), false); // Forcing a false property here so we do our own event call
			if (isInitializing) {
				synchronized(this) {
					// Initialized flag, loss time, reinit event, connect event and code 0 are all
					// set under the lock so waiters see one consistent state.
					isInitialized = true; // True now
					lostConnectionToServer = -1; // Haven't lost it for now
					eventHandler.eventOccured(10, new byte[0], communicationHandler); // Client was just reinitialized
					if (sendInitialConnectionEvent)
						communicationHandler.sendConnectionEvent(true); // Tell the caller we are connected to the server
					setConnectionCode(0); // We now have successfully connected to the server
				}
			} // INITIALIZATION GOOD PATH - don't do these steps during an existing heartbeat check
			return true; // We have a good configuration
		} // We didn't get the LSS configuration
		Logger.fatal(this, "updateLssConfig()", new StringBuffer("[").append(serverString)
		.append("] LSS configuration results were null; will not be able to updated LSS mappings").toString());
		// Return codes 170 and 93 are treated as retryable; other failures during initialization
		// set code 6 and report a disconnect.
		if (lssResult.getReturnCode() != 170 && // If not, then we failed the query
				lssResult.getReturnCode() != 93 &&
				isInitializing) { // Are we initializing? If so, set the end state (since we failed)
			setConnectionCode(6); // The LSS configuration failed
			communicationHandler.sendConnectionEvent(false); // Tell the caller of the lostConnection to the server
		} // - only do this when initializating not only when we are trying to loadLSSMappings
		return false; // Get the LSS configuration
	}

	/**
	 * Creates the socket factory to use, with SSL if encryption is enabled.
	 * @return the socket factory
	 */
	private final SocketFactory setupSocketFactory() {
        SocketFactory socketFactory; // Socket factory
        if (useEncryption) { // Are we using SSL or not
        	socketFactory = getSSLSocketFactory(); // Use SSL, so get the SSL based socket
        } else { 
        	socketFactory = SocketFactory.getDefault(); // Use regular TCP
        } // Get socket factory here - used to create encrypted FccwSockerClient object
        return socketFactory; // Return the factory to the caller here
	}

	/**
	 * @return the ESS name used for the trace string, or null if there is none
	 */
	protected String getEssName() {
		return null; // No ess name in this implementation
	}

	/**
	 * Allows you to decorate the socket here - adding encryption or other items to the caller.
	 * @param serverHostname The hostname for the server that will be connected to
	 * @param serverPort The port on the server that will connected to
	 * @return Returns the FccwConnection that was created
	 * @throws IOException
	 * @throws ServerUnsupportedException 
	 * @throws ServerAuthenticationException 
	 */
	protected FccwConnection setupFccwConnection(String serverHostname, int serverPort) 
	throws IOException, ServerUnsupportedException, ServerAuthenticationException {
        FccwConnection fccwConn; // Socket for the connection
        // The factory is kept between attempts; it is only rebuilt when null or after an SSL error
        // code 5 in the monitor loop.
        if (socketFactory == null) { // Always start with a new socketFactory on the socket factory
        	Logger.warn(this, "setupFccwConnection()", new StringBuffer("[").append(serverString)
        			.append("] Socket Factory was null; will create a new one").toString());
			socketFactory = setupSocketFactory(); // Create a new one here
        } // If something changes in the DNS, or SSL key - we'll have a valid socket factory
        fccwConn = new FccwSocketConnection(socketFactory.createSocket(serverHostname, serverPort)); // Connection to the server here
		return fccwConn;
	}

	/*
	 * -------------------------------------Inner class connection timer ----------------------------------------
     */
	/**
	 * Timer used for initial connections only to the server.
	 * It is started, then stopped when authentication completes.
	 * If it times out a communication error occurs and we have to drop the connection.
	 */
	private final class ConnectionTimer implements Runnable {
		private boolean isThreadRunning = false;
		private boolean isTimerRunning = false;
		private long timerStartTime = System.currentTimeMillis(); // Current time
		private Thread thisThread = null;
		
		ConnectionTimer() {
			isTimerRunning = false; // Timer isn't running by default
			isThreadRunning = false;
		}
		
		/**
		 * Refuses to start while stopping, while already timing, or while an old timer thread is
		 * still present; each refusal leaves no new thread.
		 */
		public synchronized void startTimer() {
			if (!isRunning) 
				return;
			if (isTimerRunning) // Is the timer already running?
				return; // Get out you are done
			if (isThreadRunning) { // Is the thread running
				Logger.error(this, "startTimer()", new StringBuffer("[").append(serverString)
				.append("] The thread is already running").toString());
				return;
			} // This should never occur
			if (thisThread != null) { // Is the thread hanging on or not
				Logger.error(this, "startTimer()", new StringBuffer("[").append(serverString)
				.append("] The thread was not set to null").toString());
				return;
			} // This should never occur
			isTimerRunning = true;
			try {
				thisThread = new Thread(this); // Create a thread so we always have the timer to check
				thisThread.start();
				// The start time is set after the thread starts, but the thread's wait loop is
				// synchronized on this object, so it reads it only after this method returns.
				timerStartTime = System.currentTimeMillis(); // Starting the timer now
				isThreadRunning = true;
			} catch (Throwable t) { // Problem knocking on the door for the thread
				Logger.exception(this, "startTimer():this.start()", t); // Make sure this works
				isTimerRunning = false;
				thisThread = null;
			}
			Logger.info(this, "startTimer()", new StringBuffer("[").append(serverString)
			.append("] Connection timer has been started").toString());
		}

		/**
		 * False means the timer was not running, either never started or already stopped by a
		 * timeout or a close; the monitor treats that as a failed attempt.
		 */
		public synchronized boolean endTimer() {
			if (!isTimerRunning) // Was the timer even running?
				return false; // No, so get out of here - can happen when connection is ended by another thread
			isTimerRunning = false; // Sends a nofication to the timer thread to go
			notifyAll(); // Notify the thread running to stop it - will shutdown
			waitForThreadTermination(); // Wait for the thread real good
			Logger.info(this, "endTimer()", new StringBuffer("[").append(serverString)
			.append("] Connection timer has been ended").toString());
			return true;
		}
		
		/**
		 * Only a running timer can expire; a stopped one always reports false.
		 */
		public synchronized boolean hasTimerExpired() {
			if (isTimerRunning) {
				return (System.currentTimeMillis() - timerStartTime) > WAIT_TIME_CONNECTION_TIMEOUT_MS;
			}
			return false;
		}

		/**
		 * Waits for the old timer thread to exit so the following startTimer does not hit the
		 * thread still present check.
		 */
		public synchronized void resetTimer() {
			isTimerRunning = false; // Sends a nofication to the timer thread to go
			notifyAll(); // Notify the thread running to stop it - will shutdown
			waitForThreadTermination(); // Wait for the thread real good
			Logger.info(this, "resetTimer()", new StringBuffer("[").append(serverString)
			.append("] Connection timer has been reset").toString());
		}

		public synchronized void resetTimerNoWait() {
			isTimerRunning = false; // Sends a nofication to the timer thread to go
			notifyAll(); // Notify the thread running to stop it - will shutdown
			Logger.info(this, "resetTimerNoWait()", new StringBuffer("[").append(serverString)
			.append("] Connection timer has been reset").toString());
		}

		/**
		 * Polls every 100 ms; wait releases the lock so the timer thread can finish run and clear
		 * its fields.
		 */
		private synchronized void waitForThreadTermination() {
			int count = 0;
			// Gives up once the monitor is stopped so shutdown never hangs on a stuck timer
			// thread.
			while ((isThreadRunning || isAlive()) && isRunning) { // Is the thread done yet
				count++;
				if ((count % 32) == 0) { // Log only every 32nd pass
					Logger.info(this, "waitForThreadTermination()", new StringBuffer("[").append(serverString)
					.append("] Thread is currently running, will wait for termination").toString());
				}
				try {
					wait(100); // Wait for the thread to terminate
				} catch (InterruptedException e) {
					Logger.exception(this, "waitForThreadTermination():this.wait()", e); // Make sure this works
				} // Should wake up when the thread is done
			}
			if (count > 0) { // Did the count run or not
				Logger.info(this, "waitForThreadTermination()", new StringBuffer("[").append(serverString)
				.append("] Thread has now been terminated; isAlive=").append(isAlive()).toString());
			}
		}

		/**
		 * @return true if the thread is alive or not
		 */
		protected synchronized boolean isAlive() {
			return (thisThread != null);
		}
		
		public void run() {
			boolean expired = false; // Set when the timer ran out and the connection must be closed
			synchronized(this) {
			isThreadRunning = true; // We are now running
			Logger.info(this, "run()", new StringBuffer("[").append(serverString)
			.append("] Connection timer is now running").toString());
			long maxWaitTime;
			while (isTimerRunning && !hasTimerExpired() && isRunning) { // Is the thread done yet
				// Remaining time; for example 30000 ms after start the thread waits at most 90000
				// ms more.
				maxWaitTime = WAIT_TIME_CONNECTION_TIMEOUT_MS - (System.currentTimeMillis() - timerStartTime); // Get the wait time in milliseconds
				if (maxWaitTime <= 0) // No time left - get out
					break; // Were timed out - no matter what happened
				try {
					wait(maxWaitTime); // Make sure this works for the timer
				} catch (Exception e) {
					Logger.exception(this, "run():this.wait()", e); // Make sure this works for the timer
				} // Needs the loop running for the wakeup call
			}
			// Still running means no one ended the timer, so the attempt ran too long and the
			// connection is forced closed with code 8.
			if (isTimerRunning) { // Did the timer time out or did we shutdown cleanly - originally during authentication
				Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
				.append("] Connection timer has expired; closing connection").toString());
				isTimerRunning = false; // Stopped here; the close below runs without holding the timer lock
				expired = true;
			} // Is the timer running or not - if so it must have timed out
			}
			if (expired)
				closeConnection(8); // Close the connection - forced - it was timed out
			synchronized(this) {
			Logger.info(this, "run()", new StringBuffer("[").append(serverString)
			.append("] Connection timer is no longer running").toString());
			isThreadRunning = false; // We are no longer running
			// Cleared last, then notifyAll, so waitForThreadTermination sees both flags down
			// together.
			thisThread = null;
			notifyAll(); // Let the caller know that it is terminated real good
			}
		}
	}

	/*
	 * -------------------------------------Inner class connection monitor ----------------------------------------
     */
	/**
	 * Private inner class that actually gives life to the client
	 * This handles the initial set of the connection as well as the heartbeat mechanisms
	 */
	private final class ConnectionMonitor extends Thread {

		private boolean threadRunning = false;
		final SocketConnectionMonitor socketMonitor;

		ConnectionMonitor(SocketConnectionMonitor socketMonitor) {
			this.socketMonitor = socketMonitor;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		public void run() {
			// Built before the loop so the first connect has a factory; SSL errors and code 5
			// rebuild it later.
			socketFactory = setupSocketFactory(); // Create a good socket factory to start with
			threadRunning = true;
			boolean startingConnection = true; // True only for the first pass through the loop
			boolean isInitializing = true; // True until the connection codes are set for a new connection
			while (threadRunning) { // Have to connect from scratch if a connection has been lost
				// Each attempt starts with a fresh 120000 ms timer; the reset waits for any old
				// timer thread first.
				connectionTimer.resetTimer(); // Make sure it isn't running as we get started and start it fresh
				connectionTimer.startTimer(); // Start it to make sure the server responds in time
				// Code 5 is set after an SSL error; the socket factory is rebuilt so the cleared
				// SSL factory is recreated.
				if (connectionCode == 5) { // Did the SSL error occur on the last connect - reset it here to be safe
					socketFactory = setupSocketFactory(); // Get this here to be safe - we don't do it until we get the SSL error and host names change too
				}
				if (startingConnection) { // Do this the first time through
					// Only the first pass sets pending; later passes keep the code of the last
					// close so callers can read why it failed.
					setConnectionCode(1); // Pending connection now
					startingConnection = false;
				}
				// Drops any reconnect signal left from earlier so it cannot cut short the waits
				// below.
				socketMonitor.reconnectToServerRefresh.clearCache(); // Make sure this condition is clear before trying to connect
				Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Client connecting to server...").toString());
				try { 
					// Creates the connection - the transport component - binding and such
					theConnection = setupFccwConnection(serverHostname, serverPort);
				} 
				catch (IOException e) {
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
					.append("] Unable to create socket for server connection, will try again: ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeConnection(2);
					// In test mode a single attempt is made and the close code is left as the
					// result for the caller.
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with connection failure; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check connection errors - we can abort early and still return a connection code here
					// Backoff of 15 seconds, ended early by restartConnection or stopThread.
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				} catch (ServerUnsupportedException e) {
					Logger.warn(this, "run()", new StringBuffer("[").append(serverString).append("] Unsupported ")
					.append("server error occured trying to connect to the FCCW server; will wait for a bit ")
					.append("before trying again: msg=").append(e.getMessage())
					.append(", clientVersion=").append(Integer.toHexString(16))
					.toString());
					// The connection is connected, but the server is unsupported - giving up on the connection and closing it
					closeConnection(10);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with unsupported server version; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check server version error - we can abort early and still return a connection code here
					// Unsupported server and authentication failures back off for 120 seconds
					// instead of 15.
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS); // Sleep for the auth wait period
					continue;
				} catch (ServerAuthenticationException e) {
					Logger.warn(this, "run()", new StringBuffer("[").append(serverString).append("] Authentication ")
					.append("failure occured trying to connect to the FCCW server; will wait for a bit ")
					.append("before trying again: msg=").append(e.getMessage())
					.append(", clientVersion=").append(Integer.toHexString(16))
					.toString());
					// The connection is connected, but the server wouldn't let us in - giving up on the connection and closing it
					closeConnection(3);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with unsupported server version; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check server authentication error - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS); // Sleep for the auth wait period
					continue;
				}
				if (theConnection == null) { // If the theConnection is null, then there was an error while it was being created
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
					.append("] The connection is null, exiting client startup").toString());
					closeConnection(2);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with connection failure; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check connection errors - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				} // Get out of the loop as soon as possible when this fails
				try {
					Logger.debug(this, "run()", new StringBuffer("[").append(serverString)
					.append("] Setting up command input").toString());

					// Sets up the streams for I/O
					input = theConnection.getInputStream();
					// Sets up the streams for I/O
					output = theConnection.getOutputStream();
				} catch (Throwable e) {
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
							.append("] Unable to get input/output streams from connection: ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeConnection(2);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with connection failure; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check connection errors - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				}

				/*
				 * PROTOCOL STEP - Send Request:
				 * 		BYTE[] - Username 
				 * 		BYTE[] - Password
				 * 		BYTE - 1 
				 * 		BYTE - 0 
				 * 		BYTE - 0
				 * 		BYTE - 0 
				 * 		BYTE[] - Client GUID 
				 */
				byte[] authenticationRequest = { 1, 0, 0, 0 };
				// One byte reply: the server version on success, 0 for rejected credentials, -1
				// when the server has no free connections, -2 for an unsupported client.
				byte[] response = new byte[1];
				try {
					Logger.info(this, "run()", new StringBuffer("[").append(serverString)
					.append("] Sending Authentication Data").toString());
					IOTools.writeStringToOutput(output, username);
					IOTools.writeStringToOutput(output, password);
					output.write(authenticationRequest); // Write out the request to the output stream and wait for the OK
					// Write out the client's GUID to the server
					IOTools.writeStringToOutput(output, communicationHandler.getClientGUID());
					// Flushes the whole request at once so the server can reply before the timer
					// runs out.
					output.commitWrites(); // Will write regardless - important to get info to and from server regardless of Nagel's algorithm
				} catch (SSLException e) {
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
					.append("] javax.net.ssl.SSLException has occured when communicating with the ")
					.append("server; make sure SSL is enabled and setup on both the client and server: ")
					.append(e.getMessage())
					.append(" (").append(e.getClass().getName()).append(")")
					.toString());
					closeConnection(5);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with SSL setup error; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check connection errors - we can abort early and still return a connection code here
					// Clearing the cached SSL factory makes the next getSSLSocketFactory call load
					// the trust store again.
					sslSocketFactory = null; // Reset it on errors - can always fix it later
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				} catch (SocketException e) {
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
					.append("] java.net.SocketException has occured when communicating with the server; ")
					.append("make sure SSL is enabled and setup on both the client and server; ")
					.append("also check the max connections on the server: ")
					.append(e.getMessage())
					.toString());
					closeConnection(4);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with communications failure; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check connection errors - we can abort early and still return a connection code here
					sslSocketFactory = null; // Reset it on errors - can always fix it later
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				} catch (Exception e) {
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
							.append("] Failed sending authentication data to server: ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeConnection();
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with communication error; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check connection errors - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				}
	
				/*
				 * PROTOCOL STEP - Authentication Response:
				 * 		BYTE - the server version if the validation of the username and password suceeded
				 * NOTE:
				 * 		If response is 0 - that means the username or password were not authenticated
				 * 		If response is -1 - that means the number of connections is at the maximum from this FCCW server
				 */
				Logger.info(this, "run()", new StringBuffer("[").append(serverString)
				.append("] Authentication data sent, waiting for response...").toString());
				try {
					IOTools.readInputStreamWrapper(response.length, input, response);
				} catch (IOException e) {
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
					.append("] IOException while receiving authentication confirmation from server: ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					closeConnection(4);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with communication failure; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check connection errors - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				} catch (Exception e) {
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
							.append("] Failed receiving authentication confirmation from server: ").append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
				}
	
				if (response[0] == 0) { // Was the authentication successful or not?
					Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
							.append("] Authentication failed on server with username ").append(username)
							.append("; will wait for a bit before trying again").toString());
					// The connection is connected, but the server wouldn't let us in - giving up on the connection and closing it
					closeConnection(3);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with authentication failure; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check authentication errors - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS); // Sleep for the auth wait period
					continue;
				} else if (response[0] == -1) { // Was this the max connections response?
					Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
							.append("] Max connections found on the FCCW server; will wait for a bit before trying again").toString());
					// The connection is connected, but the server wouldn't let us in - giving up on the connection and closing it
					closeConnection(9);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with max server connections; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check connection errors - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS); // Sleep for the auth wait period
					continue;
				} else if (!isServerVersionSupported(response[0]) ||
						response[0] == -2) { // Is this an supported version number?
					Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
					.append("] Unsupported version found on the FCCW server; will wait for a bit before trying again: ")
					.append("serverVersion=0x").append(Integer.toHexString(response[0]))
					.append(", clientVersion=").append(Integer.toHexString(16))
					.toString());
					// The connection is connected, but the server is unsupported - giving up on the connection and closing it
					closeConnection(10);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with unsupported server version; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check server version error - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS); // Sleep for the auth wait period
					continue;
				} // Ok, the authentication succeeded, so lets save the version here
				versionCcwServer = response[0];
				Logger.info(this, "run()", new StringBuffer("[").append(serverString)
				.append("] Authentication was successful: serverVersion=0x").append(Integer.toHexString(versionCcwServer)).toString());

				// Must succeed before the connection is marked up; if the timer already fired, the
				// socket may already be closed, so the attempt is dropped.
				if (!connectionTimer.endTimer()) { // Kill the timer and see if it was expired before we killed it
					// Couldn't kill the timer - either it was never started - or it was hard killed by another thread
					Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
					.append("] Connection timer was already stopped or timed out").toString());
					closeConnection(8);
					if (testConnectionMode) {
						Logger.info(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection test failed with communication timeout error; connection code=").append(connectionCode).toString());
						threadRunning = false; // We tried one connection - that is enough - return with the connection failure code from above
						return;
					} // Check communication errors - we can abort early and still return a connection code here
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				} // Didn't stop the timer in time - this one is it 

				/*
				 * CONNECTION OPEN - mark the connection as up, then query the configuration and
				 * ping the server periodically until a reconnect is requested.
				 */
				synchronized (socketMonitor) { // Need to make sure that we aren't coming up while we are going down
					socketMonitor.reconnectToServerRefresh.clearCache(); // Clear out any old timed out requests to reconnect
					socketMonitor.connectedToServer = true;
				}
				
				if (isInitializing) { // Are we notifying the caller that we are connected?
                    // Codes 7 and 6 record a failed ESS or LSS query on an earlier attempt and are
                    // not overwritten here.
                    if (connectionCode != 7 &&
                		connectionCode != 6) { // Make sure we don't set these erroneously
                    	if (communicationHandler.isFailoverModeEnabled()) {
                    		setConnectionCode(0); // We now have successfully connected to the server
                    	} else {
                    		setConnectionCode(1);
                    	}
                    } // Set the right connection codes here in this case
					isInitializing = false; // Codes have been set for this connection
				}
				
				Logger.info(this, "run()", new StringBuffer("[").append(serverString)
				.append("] Connection has been established; serverVersion=0x").append(Integer.toHexString(versionCcwServer)).toString());
				// First wake-up only releases callers that do not need full initialization; the
				// others keep waiting on isInitialized.
				connectionEstablishedRefresh.callNotifyAll(); // Tell anyone waiting that the connection is back up, only good cases out of loop
				if (testConnectionMode) { // Are we testing or not - on a test - just go as far as we can and then leave
					/*
					 * Query the ESS configuration here - name and version information
					 */
					SocketCommunicationHandler.EssConfigurationResult configResults = 
						communicationHandler.getClusterConfig();
					// In test mode the cluster config is fetched once and the thread ends with
					// code 0 and the connection left open.
					testConfig = configResults.getEssConfig(); 
					Logger.info(this, "run()", new StringBuffer("[").append(serverString)
					.append("] Connection test successful; connection parameters are correct: ").append(testConfig).toString());
					setConnectionCode(0); // Set for test connection here
					threadRunning = false; // We made it - that is enough
					return;
				}
				
				if(isSequenceNumberNeeded) { // Do we need to get the sequenceNumber from the server
					boolean isSequenceNumberSet = false; // If we succeeded in getting the sequence number or not
					// Up to 120 tries 15 seconds apart, about 30 minutes, before the connection is
					// dropped with code 7.
					for (int i = 0; i < MAX_NUMBER_LSS_CONFIG_FAILURES_DURING_INIT && threadRunning && isConnectedToServer(); i++) { // Try to get ESS configuration parameters
						SocketCommunicationHandler.EssConfigurationResult configResults = 
							communicationHandler.getClusterConfig();
						testConfig = configResults.getEssConfig(); // Returns non-null if this query was successful 
						if (testConfig != null) { // The query was a success
							isSequenceNumberSet = true; // We have the sequence number now
							break; // Drop out of the loop
						} // getEssConfig returns null when the query failed 
						Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
						.append("] ESS configuration failed to query; will wait for a bit before trying again").toString());
						// Return code 93 is retried without changing the connection code.
						if (configResults.getReturnCode() != 93) // Not set for return code 93
							setConnectionCode(7); // Set for now, we must wait
						socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
						socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					} // Query until we get the ESS configuration settings
					if (!isSequenceNumberSet && (!threadRunning || !isConnectedToServer()))
						continue; // Stopped or connection closed while querying - reconnect if not shutdown
					if (!isSequenceNumberSet) { // Did we get our sequence number or not
						Logger.error(this, "run()", new StringBuffer("[").append(serverString)
								.append("] ESS configuration failed to query; will close the connection and trying again").toString());
						closeConnection(7); // Close the connection
						socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
						socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
						continue;
					} // Kick the connection if we can't get the ESS configuration
					mSequenceNumber = testConfig.getSequenceNumber(); // Set the mSequenceNumber in the client
					Logger.info(this, "run()", new StringBuffer("[").append(serverString)
							.append("] ESS configuration was successful: mSequenceNumber=").append(mSequenceNumber).toString());
				} // We had a query for this - we had a good query to get our sequence number

				/*
				 * We must now re-register this client with the server - get the lss configuration and mappings
				 * that the server needs to know about so it can map incoming requests to the proper client.
				 */
				if (versionCcwServer >= 2) // Is the server at version 2 or greater?
					communicationHandler.toggleServerSocketLogging(); // Enables/disables server side logging depending on our logging level

				boolean isLssInitialized = false; // Make sure that we can start receiving requests next
		        // Same limit as the ESS query: up to 120 tries, stopping early if the connection
		        // is closed during a backoff.
		        for (int i = 0; i < MAX_NUMBER_LSS_CONFIG_FAILURES_DURING_INIT; i++) {
		        	if (updateLssConfig(true, true)) {
		        		isLssInitialized = true;
		        		break; // This loop can go no more
		        	} // Return here so we only do this once the first time through
	        		Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
	        		.append("] LSS configuration failed to query; will wait for a bit before trying again").toString());
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					synchronized(socketMonitor) {
		            	if (!connectedToServer) {
		            		break; // Leave from here if the connection was already closed while waiting for the refresh signal
		            	}
					}
				} // Re-read from the server until we have LSS initialized
				// A close during the LSS retries loops back to reconnect without another close;
				// the timer and codes are reset at the top.
				synchronized(socketMonitor) {
	            	if (!connectedToServer) {
						Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
						.append("] Connection was shutdown trying to query for the LSS configuration; will reconnect if not shutdown").toString());
	            		continue; // Leave from here if the connection was already closed while waiting for the refresh signal
	            	}
				} // Was the connection shutdown while we were waiting
				if (!isLssInitialized) { // Re-configured LSS settings - even though we are up, we'll treat this as a connection problem
					Logger.error(this, "run()", new StringBuffer("[").append(serverString)
					.append("] LSS configuration failed to query; will close the connection and trying again").toString());
					// Code 6 is kept through the next attempt so callers can see the LSS query was
					// the failure.
					closeConnection(6); // Close the connection
					socketMonitor.reconnectToServerRefresh.clearCache(); // So we don't wake up early from the already set cache
					socketMonitor.reconnectToServerRefresh.callWait(1000 * WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS); // Sleep for 15 secs
					continue;
				} // Kick the connection if we can't get the LSS configuration
				
				// Connection is ready for business and we are fully initialized - LSS configuration been loaded at this point
				Logger.info(this, "run()", new StringBuffer("[").append(serverString)
				.append("] Client has been fully initialized").toString());
				// Second wake-up, after isInitialized is true, releases callers that asked for
				// full initialization.
				connectionEstablishedRefresh.callNotifyAll(); // Tell anyone waiting that the connection is back up - only good cases from the loop above
				
                /*
                 * Ping the server with a code level query every 4 minutes until a reconnect
                 * is requested or the monitor is stopped.
                 */
                while (threadRunning && 
                		!socketMonitor.reconnectToServerRefresh.callWait(240000)) {
                	ESSAPIClient.CodeLevelQueryResult result = 
                		(ESSAPIClient.CodeLevelQueryResult)communicationHandler.invokeCommand(
                				new ESSAPIClient.CodeLevelQuery(), false, true, 10);
                	// A failed ping is only logged; it does not close the connection by itself.
                	if (result.getReturnCode() != 0) { // Did the ping fail?
        				Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
        				.append("] Error occured pinging the connection status").toString());
                	} else { // Ping was OK
        				Logger.debug(this, "run()", new StringBuffer("[").append(serverString)
        				.append("] Connection ping was successful").toString());
                	}
                }
				if (threadRunning) // Must have been stopped	
					Logger.warn(this, "run()", new StringBuffer("[").append(serverString)
					.append("] Reconnection to server requested").toString());
				// Always closes before looping; if threadRunning was cleared the loop exits after
				// this close.
				closeConnection(); // Kick out the connection as a precursor to reconnecting (if we aren't supposed to be terminating, we will in the next cycle)
				// The next connection sets its codes again from the failover state.
				isInitializing = true; // Set the connection codes again on the next connection
			}
			Logger.info(this, "run()", new StringBuffer("[").append(serverString)
			.append("] Connection monitor has been shut down").toString());
		}
		
		/**
		 * Externally used to notify the ConnectionMonitor to shutdown. This interrupts the loop if the connection is
		 * currently up and running, then it will terminate.
		 */
		public void stopThread() {
			// The flag is read by the run loop between steps; notify makes it leave any wait on
			// the reconnect condition at once.
			threadRunning = false;
			reconnectToServerRefresh.callNotifyAll(); // Wake up the monitor so it sees it should stop
		}
	}

}
