package com.ibm.ess.api.client;

import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ConcurrentRefreshCache;
import com.ibm.ess.api.tools.IOTools;
import com.ibm.ess.api.tools.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Monitors the socket connection between the clients and the ESS server.  Will
 * continually try to restart a connection with the server if the connection is
 * not established.
 */
final class SocketConnectionMonitor
{
  private static final int WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS = 15;
  private static final int WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS = 120;

  private String serverHostname = null; // the hostname of the server
  private int serverPort        = -1; // the port number on the server to connect to
  private String username       = "nobody"; // username to access server command system with
  private String password       = "null"; // password to access server command system with

  /**
   * This field initializer still uses the default port of -1; the constructor replaces it with the
   * real host and port.
   */
  private String serverString   = getServerTraceString("localhost", this.serverPort);

  private final boolean useEncryption; // whether to encrypt communication
  private final boolean useAuthentication; // whether to authenticate communication

  private Socket    theSocket = null; // socket for communication with server
  private InputStream  input    = null; // used to receive responses from server
  private OutputStream output   = null; // used to send commands to server

  private final EventHandler eventHandler; // The entity responsible for handling events out of this communication
  private final SocketCommunicationHandler communicationHandler; // the communication handler associated with this socket connection
  private final ConnectionMonitor connectionMonitor; // monitors the connection with the cluster
  private final ConcurrentRefreshCache connectionEstablishedRefresh; // sync notes for connection established waits
  private final ConcurrentRefreshCache reconnectToServerRefresh; // sync notes for reconnections to the server

  private boolean connectedToServer    = false; // whether we are connected to the server
  private boolean isInitialized        = false; // whether the connection has been fully initialized
  private boolean isRunning            = true; // whether the system is currently running

  /**
   * Starting at the construction time lets checkConnection give up once its timeout has passed
   * with no session ever established.
   */
  private long lostConnectionToServer = System.currentTimeMillis(); // time in millis at which the connection to the server was lost, or -1 once fully initialized

  private int connectionCode = 1; // the reason a connection attempt failed

  private static SSLSocketFactory sslSocketFactory = null;

  // whether the code is running in testConnectionMode 
  // If testConnectionMode is true, this instance will not keep trying to connect forever
  // like how the normal client would. It will just try once and return whether it was 
  // successfull (returning results back via the testConfig method. 
  private final boolean testConnectionMode;
  private ESSConfig testConfig = null;
  private byte versionCcwServer = 2;

  static
  {
    // The shared SSL factory is built once at class load. If that fails, the default factory is
    // returned, but the field stays null, so each later call retries the build.
    getSSLSocketFactory();
  }

  /**
   * Constructor for the monitor, will create the monitor and start up
   * the client thread to begin connecting to the server.
   * <p>
   * Following this construction, and prior to utilizing the connection,
   * the "checkConnection()" method must be called. If "checkConnection()",
   * returns true, the connection can be safely utilized, if false, the
   * connection should not be used. If "checkConnection()" times out, it
   * would probably be wise to check to see if the connection attempts have
   * failed.
   * <p>
   *
   * @param serverHostname the hostname of the ESS server
   * @param serverPort the port number on the server to connect to, should be a positive integer, will try and connect regardless
   * @param username username to access server command system with
   * @param password password to access server command system with
   * @param useEncryption whether to encrypt server communication or not
   * @param useAuthentication whether to do authentication or not
   * @param communicationHandler the communication handler which owns this
   *  socket connection.
   * @param eventHandler The entity that is responsible for handling events out 
   *  of this communication
   * @param testConnectionMode If true, this instance will not keep trying to
   *  connect forever, it will just try once and return whether it was successfull
   *  before exiting itself. This is only used for quick testing of connection 
   *  values. 
   * @throws ClientCreationException if the hostname, username or password is null
   */
  public SocketConnectionMonitor(String serverHostname, int serverPort,
                                 String username, String password,
                                 boolean useEncryption, boolean useAuthentication,
                                 final SocketCommunicationHandler communicationHandler,
                                 final EventHandler eventHandler, boolean testConnectionMode) throws ClientCreationException
  {
    this.serverHostname = serverHostname;
    this.serverPort     = serverPort;
    this.username       = username;
    this.password       = password;
    this.serverString   = getServerTraceString(serverHostname, serverPort);

    this.useEncryption     = useEncryption;
    this.useAuthentication = useAuthentication;
    this.communicationHandler = communicationHandler;
    this.eventHandler = eventHandler;
    this.testConnectionMode = testConnectionMode; 

    // Make sure parameters for connecting to server are proper
    if (this.serverHostname == null)
    {
      throw new ClientCreationException("ServerHostname parameter is null");
    }
    else if (this.username == null)
    {
      throw new ClientCreationException("Username parameter is null");
    }
    else if (this.password == null)
    {
      throw new ClientCreationException("Password parameter is null");
    }

    connectionEstablishedRefresh = new ConcurrentRefreshCache();
    connectionEstablishedRefresh.turnCacheNotifyOn();

    reconnectToServerRefresh = new ConcurrentRefreshCache();
    reconnectToServerRefresh.turnCacheNotifyOn();

    // Create the monitor thread to try and connect to the ess server
    connectionMonitor = new ConnectionMonitor(this,this);

    // Start monitor thread to start connecting to the server
    connectionMonitor.start();
  }

  /**
   * Returns the server ID string that can be used for trace debugging.
   *
   * @param theHostname The hostname to use.
   * @param thePort The port to use.
   * @return The str.
   */
  protected static final String getServerTraceString(final String theHostname, final int thePort)
  {
    return new StringBuffer(theHostname).append(":").append(thePort).toString();
  }

  /**
   * This method is used by testConnectionMode to determine if testGetEssConfig 
   * is not null. If it is not null, then it means we have successfully got the 
   * essConfig data from the server.
   *
   * @return Will return the ESSConfig data that we have received. This will be
   *   null unless the success of testing the connection. (If connection fails, 
   *   this data will be null.)
   */
  protected final ESSConfig testGetEssConfig()
  {
    return this.testConfig;
  }

  /**
   * Updates the connection variables so that a new connection
   * session can occur with a different server/user/password.
   * <p>
   * Once this has been called and the connection settings have been updated,
   * the <code>checkConnection()</code> method will need to be invoked successfully
   * so make sure the connection is operable.
   *
   * @param serverHostname hostname of the ESS server to connect to, null to keep existing hostname
   * @param serverPort port number on the server to connect to, pass -1 to keep existing port
   * @param username Username to access server command system with, null to keep existing username
   * @param password password to access server command system with, null to keep existing password
   *
   * @return always true
   */
  public final synchronized boolean updateConnectionSettings(String serverHostname, int serverPort,
                                                             String username, String password)
  {
    // The password comparison logs only whether it differs. A null argument logs true here even
    // though the stored password is then kept.
    Logger.debug(this,"updateConnectionSettings()", new StringBuffer("[").append(serverString).append("] ").append("Connection settings have been updated: serverHostname=").append(serverHostname).append(", serverPort=").append(serverPort).append(", username=").append(username).append(", passwordChange=").append(!this.password.equals(password)).toString());

    // Check for changes, and at location modifications
    //   restart the connection

    boolean locationChanged = false;

    if (serverHostname != null &&
        !this.serverHostname.equals(serverHostname))
    {
      locationChanged     = true;
      this.serverHostname = serverHostname;
    }

    // Only a positive port replaces the current one; -1, 0 or any negative value keeps it.
    if (serverPort > 0 &&
        this.serverPort != serverPort)
    {
      locationChanged = true;
      this.serverPort = serverPort;
    }

    // username
    if (username != null &&
        !this.username.equals(username))
    {
      this.username = username;
    }

    // password
    if (password != null &&
        !this.password.equals(password))
    {
      this.password = password;
    }

    // A restart happens when the host or port changed, or when no connection is up. A
    // credential-only change on a live connection takes effect only at the next reconnection.
    if (!connectedToServer || locationChanged)
    {
      Logger.debug(this,"updateConnectionSettings()", new StringBuffer("[").append(serverString).append("] ").append("Restarting connection with server: connectedToServer=").append(connectedToServer).append(", locationChanged=").append(locationChanged).toString());

      // Either we were not connected or the location was changed;
      //   make sure the connection gets started again.
      restartConnection();
    }

    // The trace string is rebuilt after the restart, so the log lines written during the restart
    // still show the old location.
    serverString = getServerTraceString(this.serverHostname, this.serverPort);
    return true;
  }

  /**
   * Checks the connection to the server to make sure it is connected to the
   * server and operational. This method should be called directly after a
   * SocketConnectionMonitor object is constructed and prior to issuing
   * commands to the server, and when trying to re-establish a connection
   * to the server.
   * <p>
   * If successful, this method will return true when the connection to the
   * server has been completely established, or false if the connection
   * times out and has not been able to receive a connection established
   * signal from the server.
   * <p>
   *
   * @param secondsToWait number of seconds to wait to see if connection has been established with the server
   * @param requireFullyInitialized whether to wait for the connection to be treated as fully initialized, such as when an initial mapping has been sent and received from the server
   * @param clusterLssId the cluster ID associated with the LSS connection specified, or a negative value if no cluster specific information is expected to back the connection
   * @return true if the connection is established and working, false if the connection has failed
   */
  public final boolean checkConnection(final int secondsToWait, final boolean requireFullyInitialized,
                                       final int clusterLssId)
  {
    // The multiplication is done in int before widening to long, so very large secondsToWait
    // values overflow; zero or a negative value makes the loop check the state once and return.
    final long timeoutMillis = 1000 * secondsToWait;
    final long sysTimeMillis = System.currentTimeMillis();
    final long checkConnectionTimeoutMillis = sysTimeMillis + timeoutMillis;

    boolean connectionStatus = false;

    do
    {
      if (!isRunning)
      {
        // system is no longer running, stop checking for connection
        break;
      }

      // See if the connected to server flag was turned on
      //   prior to the timeout expiration.
      connectionStatus = (isConnectedToServer() &&
                          ((requireFullyInitialized && isFullyInitialized()) ||
                           !requireFullyInitialized));

      if (connectionStatus)
      {
        break; // we're good, connection established
      }

      // make sure that if we're waiting for a connection, that it hasn't become not possible
      // due to loss of cluster to LSS in communication handler (only if cluster was specified)
      if (clusterLssId >= 0 && !communicationHandler.checkClusterLssOwnership(clusterLssId))
      {
        // we're no longer able to ever process requests, stop check
        return false;
      }

      // Didn't see signal that we were connected.
      //   Look to see if the connection has just not been coming
      //   up at all. If so, just return false;
      //   connection attempts have been failing.
      synchronized(this)
      {
        // lostConnectionToServer is -1 once fully initialized, so this early exit applies only
        // while no session has completed. For example, with a 30 second wait and the connection
        // lost 45 seconds ago, the method returns false at once instead of waiting.
        if (lostConnectionToServer > 0 && (System.currentTimeMillis() - lostConnectionToServer) > timeoutMillis)
        {
          // connection has been lost for longer than the timeout
          return false;
        }
      }

      // Calculate the amount of time remaining until the connection expires.
      final int waitTimeMillis = (int) (checkConnectionTimeoutMillis - System.currentTimeMillis());

      // Check for timeout
      if (waitTimeMillis <= 0)
      {
        break; // we timed out without establishing a connection
      }

      // Still have time left; wait to be notified of a connection state change.
      connectionEstablishedRefresh.callWait(waitTimeMillis);
    }
    while (true);

    return connectionStatus;
  }

  /**
   * Notifies any entities waiting on a connection to stop waiting for it.
   */
  protected final void notifyConnectionWaitLine() 
  {
    this.connectionEstablishedRefresh.callNotifyAll();
  }

  /**
   * Restart the connection to the server. Will close all connections to
   * the server and issue a new connection session.
   * <p>
   */
  protected final synchronized void restartConnection()
  {
    closeConnection();
    reconnectToServerRefresh.callNotifyAll(); // notify the ConnectionMonitor that it should restart the connection
    Logger.debug(this,"restartConnection()", new StringBuffer("[").append(serverString).append("] ").append("Connection restart has been issued").toString());
  }

  /**
   * Closes the input, output and socket connection to the server.
   * <p>
   */
  private void closeConnection()
  {
    closeConnection(4);
  }

  /**
   * Closes the input, output and socket connection to the server,
   * and sets the connection code to the specified value.
   *
   * @param newConnectionCode the new connection code
   */
  private synchronized void closeConnection(final int newConnectionCode)
  {
    boolean sendUpdateMessage = true;

    if (!connectedToServer) {
      sendUpdateMessage = false;
    }

    // A disconnection event is normally sent only when a connection was up; while still
    // initializing, a change in the failure reason also sends one, so listeners see each distinct
    // failure code. A repeated failure with the same code sends nothing.
    if (!isInitialized && connectionCode != newConnectionCode)
    {
      // hasn't been init'd but the reason changed, still send event
      sendUpdateMessage = true;
    }

    connectedToServer = false;
    isInitialized     = false;

    connectionCode = newConnectionCode;

    // The loss time is only refreshed while it is positive. After full initialization it is -1, so
    // a drop after a good session leaves it negative and checkConnection stops applying its
    // lost-connection timeout.
    if (lostConnectionToServer > 0)
    {
      lostConnectionToServer = System.currentTimeMillis(); // only update if lost connection to server already, don't update in non-connection states
    }

    // Each close step has its own catch, so a null or already-closed socket or stream never stops
    // the later steps. Fields are nulled so getInputStream and getOutputStream return null after a
    // close.
    try
    {
      theSocket.shutdownInput(); // flush the socket input
    }
    catch (Exception ignored1){}

    try
    {
      theSocket.shutdownOutput(); // flush the socket output
    }
    catch (Exception ignored2){}

    try
    {
      input.close();
    }
    catch (Exception exception)
    {
      // Not sure what to do at this point, the input is already closed
    }

    input = null;

    try
    {
      output.close();
    }
    catch (Exception exception)
    {
      // Not sure what to do at this point, the output is already closed
    }

    output = null;

    try
    {
      this.theSocket.close();
    }
    catch (Exception exception)
    {
      // Not sure what to do at this point, the socket is already closed
    }

    theSocket = null;

    if (sendUpdateMessage)
    {
      // notify listeners of disconnection
      communicationHandler.sendConnectionEvent(false);
    }

    // Notify anyone waiting for the connection to establish that the connection
    //  is not currently established.
    connectionEstablishedRefresh.callNotifyAll();

    Logger.warn(this,"closeConnection()", new StringBuffer("[").append(serverString).append("] ").append("Connection has been closed: code=").append(connectionCode).append(", clt=").append(lostConnectionToServer).toString());
  }

  /**
   * Used to stop the connection monitor thread, should only be used when the
   * client is being removed from service and no more connections should occur.
   * <p>
   */
  public final void stopConnectionMonitor()
  {
    // Stop the connection monitor
    this.isRunning = false;

    // Make sure that the connection monitor thread stops
    this.connectionMonitor.stopThread();
    // The thread is stopped before closing so the loop cannot start another session after this
    // close.
    closeConnection();

    Logger.info(this,"stopConnectionMonitor()", new StringBuffer("[").append(serverString).append("] ").append("Client connection has been stopped").toString());
  }

  /**
   * Returns whether the client is currently connected to the server.
   *
   * @return true if client and server are connected, false otherwise
   */
  private synchronized boolean isConnectedToServer()
  {
    return connectedToServer;
  }

  /**
   * Returns the associated connection code.
   *
   * @return The connection code
   */
  public synchronized int checkConnectionCode()
  {
    return connectionCode;
  }

  /**
   * Sets the associated connection code that is returned.
   *
   * @param theNewCode The new code
   */
  private synchronized void setConnectionCode(final int theNewCode)
  {
    connectionCode = theNewCode;
  }

  /**
   * Returns whether the client is currently fully initialized with the server.
   *
   * @return true if client and server are fully initialized
   */
  private synchronized boolean isFullyInitialized()
  {
    return isInitialized;
  }

  /**
   * Gets the machine name of the current server we are connected to.
   * Used for trace and informational purposes only...
   *
   * @return Hostname of current ess server
   */
  public final String getServerHostname()
  {
    return serverHostname;
  }

  /**
   * Returns the InputStream of the socket connected to the server.
   *
   * @return the InputStream of the socket connection
   */
  public final synchronized InputStream getInputStream()
  {
    return this.input;
  }

  /**
   * Returns the OutputStream of the socket connected to the server.
   *
   * @return the OutputStream of the socket connection
   */
  public final synchronized OutputStream getOutputStream()
  {
    return this.output;
  }

  /**
   * Returns the CCW server version.
   *
   * @return CCW server version
   */
  public final byte getVersionCcwServer()
  {
    return this.versionCcwServer;
  }

  /////////////////////////////////////////////////////////////
  ///////////////  Private Supporting Methods ///////////////
  //////////////////////////////////////////////////////////

  /**
   * Get a SSLSocketFactory with the configured truststore, or the
   * default factory if it cannot be created.
   */
  private static SSLSocketFactory getSSLSocketFactory()
  {
    if (sslSocketFactory != null) return sslSocketFactory;

    try
    {
      sslSocketFactory = getSimpleSSLSocketFactory();
    }
    catch (Exception e)
    {
      Logger.exception("SocketConnectionMonitor", "getSSLSocketFactory()", e);
      // return default
      return (SSLSocketFactory)SSLSocketFactory.getDefault();
    }

    return sslSocketFactory;
  }

  /**
   * Get a SSLSocketFactory with the configured truststore.
   */
  private static SSLSocketFactory getSimpleSSLSocketFactory() throws IOException, GeneralSecurityException
  {
    TrustManager[] tm = getTrustManagers();
    // The context is initialised with no key managers and the default random source; only the
    // trust managers from the configured truststore are supplied.
    SSLContext cntext = SSLContext.getInstance("SSL");
    cntext.init(null, tm, null);
    return cntext.getSocketFactory();
  }

  /**
   * Get the TrustManagers for the truststore named in the client properties.
   */
  private static TrustManager[] getTrustManagers() throws IOException, GeneralSecurityException
  {
    Properties props = new Properties();
    InputStream propStream;

    // Locate our class so we have a base to open properties file
    propStream = Logger.class.getResourceAsStream( "/essclient.properties" );
    props.load(propStream);
    // The property holds a truststore file path, resolved relative to the working directory, with
    // a default path when absent. If the resource is missing, load throws, and getSSLSocketFactory
    // falls back to the default factory.
    String cacertspassword = props.getProperty("truststore", "etc/essapitrust.jks");   // load CCW client truststore if no others
    propStream.close();

    TrustManagerFactory trustMgrFac = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    InputStream truststream = new FileInputStream(cacertspassword);

    // Load the truststore without a password
    KeyStore keyStore = KeyStore.getInstance("jks");
    // Loading with a null password reads the store without integrity checking.
    keyStore.load(truststream, null);

    truststream.close();
    trustMgrFac.init(keyStore);
    return trustMgrFac.getTrustManagers();
  }

  /**
   * Will get the latest LSS configuration from the server and update
   *   the LSS ownership within the communication handler.
   */
  protected final void updateLssConfig(final boolean sendConnectionEvent,
                                       final boolean closeOnFailure,
                                       final boolean updateInitialized)
  {
    // if we are doing an updateLssConfig after connection events,
    // set initialization flag to false while the configuration is being updated
    if (updateInitialized)
    {
      // The flag is cleared under the monitor lock so checkConnection callers that require full
      // initialization do not proceed during the LSS refresh.
      synchronized (this)
      {
        this.isInitialized = false;
      }
    }

    // A null result leaves the existing ownership untouched and, when closeOnFailure is set,
    // closes with code 6 and returns without setting the initialized flag.
    final int[] lssResults = communicationHandler.getLssConfiguration();

    if (lssResults != null)
    {
      // We should be able to update the LssId configuration
      communicationHandler.updateClusterLssOwnership(lssResults);
    }
    else
    {
      Logger.fatal(this,"updateLssConfig()", new StringBuffer("[").append(serverString).append("] ").append("LSS configuration results were null; will not be able to updated LSS mappings").toString());
      if (closeOnFailure)
      {
        closeConnection(6);
        return;
      }
    }

    if (updateInitialized)
    {
      synchronized (this)
      {
        // Set the flag to indicate we have been fully initialized
        //   with the server.
        this.isInitialized = true; // turn on client fully initialized flag
        // Setting -1 disables the lost-connection timeout in checkConnection and the refresh in
        // closeConnection until a new object is created.
        lostConnectionToServer = -1; // we have not lost connection to the server

        // Event 10 is raised before the connection event and before the code becomes 0, all inside
        // the lock, so listeners observe these updates together.
        eventHandler.eventOccured(10, new byte[0], communicationHandler);
        if (sendConnectionEvent)
        {
          communicationHandler.sendConnectionEvent(true);
        }

        // Make sure the information is there for the application to
        //   understand why we are no longer waiting in the wings
        //   for the connection to be established.
        setConnectionCode(0);
      }
    }
  }

 /**
  * This method sets up a socket factory for client/server communication.
  *
  * @return socketFactory the factory to be used to create sockets
  */
  private final SocketFactory setupSocketFactory()
  {
    final SocketFactory sfactory;

    if (useEncryption)
    {
      // use SSL
      sfactory = getSSLSocketFactory();
    }
    else
    {
      // Not using SSL
      sfactory = SocketFactory.getDefault();
    }

    return sfactory;
  }


  ///////////////////////////////////////////////////////////////////
  ///////////  Private Inner Class for Monitoring Connection  ///////
  /////////////////////////////////////////////////////////////////

  /**
   * Connector thread to ensure the client is connected to the
   * associated server.
   */
  private static final class ConnectionMonitor extends Thread
  {
    private volatile boolean threadRunning;

    final SocketConnectionMonitor socketMonitor;
    private final SocketConnectionMonitor monitor;

    /**
     * Constructs a connection monitor. This is called by the SocketConnectionMonitor class.
     *
     * @param theRunnableClass the SocketConnectionMonitor whose connection is monitored
     * @param theSocketMonitor SocketConnectionMonitor used as the lock when marking the connection established
     */
    ConnectionMonitor(SocketConnectionMonitor theRunnableClass,
                      SocketConnectionMonitor theSocketMonitor)
    {
      this.monitor       = theRunnableClass;
      this.threadRunning = false;

      socketMonitor = theSocketMonitor;
    }

    /**
     * This method only loops until a connection is established with the
     * appropriate server. Once the connected is established, the client
     * will enter block/wait mode until the socket monitor causes it to
     * wake up and run again to establish a new connection with the server.
     * <p>
     */
    @Override
    public void run()
    {
      SocketFactory sfactory = monitor.setupSocketFactory();

      threadRunning = true;

      boolean isFirstMonitorCall  = true; // whether this is the first time this is running
      boolean isFirstConnectionAttempt = true;

      while (threadRunning)
      {
        // Check whether we need to replace the socket factory or not
        if (monitor.connectionCode == 5)
        {
          // get a new socket factory after an SSL handshake error
          sfactory = monitor.setupSocketFactory();
        }

        // Code 1 is reset on the first pass and again after each reconnection request, so callers
        // of checkConnectionCode see "connecting" while a new session is being set up.
        if (isFirstMonitorCall)
        {
          // Connect to the server
          monitor.setConnectionCode(1);

          isFirstMonitorCall = false;
        }

        // Clear cache even before trying to establish a connection
        //   so that we can catch waits of reconnections.
        monitor.reconnectToServerRefresh.clearCache();

        // Attempt to establish a connection to the server
        Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Client connecting to server...").toString());

        try
        {
          // createSocket connects immediately, so an unreachable host surfaces here as an
          // IOException with code 2.
          monitor.theSocket = sfactory.createSocket(monitor.serverHostname,monitor.serverPort);
        }
        catch (IOException e)
        {
          Logger.error(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Unable to create socket for server connection, will try again: ").append(e.getMessage()).toString());
          Logger.exception(this,"run()",e);

          monitor.closeConnection(2);

          if (monitor.testConnectionMode) {
            Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection test failed with connection failure; connection code=").append(this.monitor.connectionCode).toString());
            this.threadRunning = false;  // Kill thread  
            return;
          }

          // Wait before trying again, unless a reconnection is requested earlier.
          this.monitor.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);

          continue;
        }

        if (monitor.theSocket == null)
        {
          Logger.error(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("The socket is null, exiting client startup").toString());
          
          monitor.closeConnection(2);

          if (monitor.testConnectionMode) {
            Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection test failed with connection failure; connection code=").append(this.monitor.connectionCode).toString());
            this.threadRunning = false;  // Kill thread  
            return;
          }

          // Wait before trying again, unless a reconnection is requested earlier.
          monitor.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);

          continue;
        }

        // Able to create a socket, now try to connect to the server and communicate
        try
        {
          Logger.debug(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Setting up command input").toString());

          // Initialize the input stream, will receive responses from server
          monitor.input = monitor.theSocket.getInputStream();

          // Initialize the output stream, will be used to send commands to the server
          monitor.output = monitor.theSocket.getOutputStream();
        }
        catch (IOException e)
        {
          Logger.error(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Unable to get input/output streams from socket: ").append(e.getMessage()).toString());
          Logger.exception(this,"run()",e);

          monitor.closeConnection(2);

          if (monitor.testConnectionMode) {
            Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection test failed with connection failure; connection code=").append(this.monitor.connectionCode).toString());
            this.threadRunning = false;  // Kill thread  
            return;
          }

          // Wait before trying again, unless a reconnection is requested earlier.
          monitor.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);

          continue;
        }

        // Have a socket connection, now do our authentication and capabilities exchanges
        int[] capabilities = new int[] {0};
        // The request carries a single zero capability value after the username and password,
        // followed by the client GUID.
        final byte[] capabilitiesRequest = ByteArrayConverter.buildByteArrayFromIntArray(capabilities);
        final byte[] capabilitiesResponse = new byte[1];

        try
        {
          Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Sending Authentication Data").toString());

          IOTools.writeStringToOutput(monitor.output, monitor.username);
          IOTools.writeStringToOutput(monitor.output, monitor.password);
          monitor.output.write(capabilitiesRequest);

          IOTools.writeStringToOutput(monitor.output, monitor.communicationHandler.getClientGUID());
        }
        catch (javax.net.ssl.SSLHandshakeException sslHSe)
        {
          // Got an SSL Handshake exception; the code set here causes
          //   the socket factory to be set up again before the next attempt
          Logger.error(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("javax.net.ssl.SSLHandshakeException has occured when communicating with the server; make sure SSL is enabled on both the client and server: ").append(sslHSe.getMessage()).toString());
          monitor.closeConnection(5);

          if (monitor.testConnectionMode) {
            Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection test failed with SSL handshake error; connection code=").append(this.monitor.connectionCode).toString());
            // Test mode gives up after one attempt of any kind, leaving the failure reason in
            // connectionCode and testConfig null.
            this.threadRunning = false;  // Kill thread  
            return;
          }

          // The cache is cleared before waiting so a stale reconnect notice does not end this
          // retry delay immediately.
          monitor.reconnectToServerRefresh.clearCache();

          monitor.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);

          continue;
        }
        catch (Exception e)
        {
          Logger.error(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Failed sending authentication data to server: ").append(e.getMessage()).toString());
          Logger.exception(this,"run()",e);

          monitor.closeConnection();

          if (monitor.testConnectionMode) {
            Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection test failed with communication error; connection code=").append(this.monitor.connectionCode).toString());
            this.threadRunning = false;  // Kill thread  
            return;
          }

          monitor.reconnectToServerRefresh.clearCache();

          // Wait before trying again, unless a reconnection is requested earlier.
          monitor.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);

          continue;
        }

        // Read in the capabilities bytes from the server.
        // A failure is only logged; the response byte then stays zero.
        try
        {
          IOTools.readInputStreamWrapper(capabilitiesResponse.length,monitor.input,capabilitiesResponse);
        }
        catch (Exception e)
        {
          Logger.error(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Failed receiving authentication confirmation from server: ").append(e.getMessage()).toString());
          Logger.exception(this,"run()",e);
        }

        // The response byte holds the server version
        monitor.versionCcwServer = capabilitiesResponse[0];

        // If the server is sending back zero, that means there was a problem
        // authenticating the client. Report this to the user.
        if (0 == monitor.versionCcwServer)
        {
          Logger.warn(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Authentication failed on server with username ").append(monitor.username).append("; will wait for a bit before trying again").toString());
          monitor.closeConnection(3);

          if (monitor.testConnectionMode) {
            Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection test failed with authentication failure; connection code=").append(this.monitor.connectionCode).toString());
            this.threadRunning = false;  // Kill thread  
            return;
          }

          // Wait longer here then other cases because
          //   the password is just bad and it is likely
          //   not going to change any time soon.
          monitor.reconnectToServerRefresh.clearCache();

          // Authentication failures wait 120 seconds instead of 15, unless
          // updateConnectionSettings or a restart wakes this wait first.
          monitor.reconnectToServerRefresh.callWait(WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS * 1000);

          continue;
        }

        // The client has been connected to the server.
        synchronized (socketMonitor)
        {
          monitor.reconnectToServerRefresh.clearCache();

          if (!threadRunning)
          {
            monitor.closeConnection();
            break;
          }

          monitor.connectedToServer = true;  // turn on client connected to server flag
        }

        if (isFirstConnectionAttempt)
        {
          monitor.setConnectionCode(1);

          isFirstConnectionAttempt = false;
        }

        // Reaching here means the server answered a non-zero version byte; the connected flag is
        // already set, but isInitialized stays false until updateLssConfig runs, so
        // checkConnection callers that require full initialization keep waiting.
        Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection has been established").toString());

        // Wake up anyone waiting for the connection to be established
        monitor.connectionEstablishedRefresh.callNotifyAll();

        if (monitor.testConnectionMode) {
          // We were trying to get essconfig for a connect  
          monitor.testConfig = monitor.communicationHandler.getClusterConfig();
          Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection test successful; connection parameters are correct: ").append(monitor.testConfig).toString());
          monitor.setConnectionCode(0);
          this.threadRunning = false;  // Kill thread  
          return;
        }

        // Server socket logging is only toggled for servers reporting version 2 or higher; the
        // field starts at 2, but it is always overwritten by the byte read above before this
        // check.
        if (monitor.versionCcwServer >= 2)
        {
          monitor.communicationHandler.toggleServerSocketLogging(); 
        }

        // Get the LSS configuration, mark the connection fully initialized
        //   and send the connection event.
        monitor.updateLssConfig(true,true,true);

        Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Client has been fully initialized").toString());

        // Since the client is now fully initialized, now we can notify everyone waiting on a connection 
        monitor.connectionEstablishedRefresh.callNotifyAll();

        // Wait until a reconnection is requested or the thread is stopped.
        monitor.reconnectToServerRefresh.callWait();

        if (threadRunning)
        {
          Logger.warn(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Reconnection to server requested").toString());
        }

        // Close the connection to the server
        //   so that a reconnection attempt can be made.

        monitor.closeConnection();
 
        isFirstMonitorCall  = true; // whether this is the first time this is running
        isFirstConnectionAttempt = true;
      } // end while

      Logger.info(this,"run()", new StringBuffer("[").append(monitor.serverString).append("] ").append("Connection monitor has been shut down").toString());
    } // end run

    public void stopThread()
    {
      threadRunning = false;
      // Notifying wakes the indefinite wait in run so the loop sees threadRunning false and exits;
      // the flag is set first so the woken loop does not reconnect.
      monitor.reconnectToServerRefresh.callNotifyAll();
    }
  } // end ConnectionMonitor class

}
