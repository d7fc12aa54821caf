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
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Properties;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Owns the socket to one server. A background thread connects, authenticates, loads the LSS
 * configuration, then waits for a restart or stop request. All connection state is guarded by this
 * instance's monitor.
 */
final class SocketConnectionMonitor {
    // the number of seconds the client will wait between server connection failures
    private static final int WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS = 15;

    // the number of seconds the client will wait between server authentication failures
    private static final int WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS = 120;

    // the maximum number of times the client will try to query the servers LSS configuration during its initialization
    private static final int MAX_NUMBER_LSS_CONFIG_FAILURES_DURING_INIT = 120;

    // variables for determining the ".properties" file
    private static final String WAS_HOME = System.getProperty("server.root", System.getProperty("user.dir", "."));
    private static final String DIRECTORY_SEPARATOR = System.getProperty("file.separator", "/");
    private static final String PROPERTY_FILE_DIRECTORY = "properties";
    /**
     * Example: with server.root unset and user.dir set to /opt/app on Unix, this is
     * /opt/app/properties.
     */
    private static final String PROPERTY_FILE_LOCATION =
        new StringBuffer(WAS_HOME).append(DIRECTORY_SEPARATOR).append(PROPERTY_FILE_DIRECTORY).toString();

    // the hostname where the ESS Server is running
    private String serverHostname = null;

    // the port on which the ESS Server is listening
    private int serverPort = -1;

    // the username needed for server authentication
    private String username = "nobody";

    // the password needed for server authentication
    private String password = "null";

    // the string to denote the server name/port used when writing logs
    private String serverString = SocketConnectionMonitor.getServerTraceString("localhost", serverPort);

    // indicates if encryption/ssl is being used for communication
    private final boolean useEncryption;

    // indicates if username/password authentication is being used
    private final boolean useAuthentication;

    // the actual client socket
    private Socket theSocket = null;

    // the input stream on the socket
    private InputStream input = null;

    // the output stream on the socket
    private OutputStream output = null;

    // the event handler for this client
    private final EventHandler eventHandler;

    // the communication handler used for receiving alerts from the server
    private final SocketCommunicationHandler communicationHandler;

    // the connection monitor thread
    private final ConnectionMonitor connectionMonitor;

    // the cache for the connection established event
    private final ConcurrentRefreshCache connectionEstablishedRefresh;

    // the cache for reconnecting to the server
    private final ConcurrentRefreshCache reconnectToServerRefresh;

    // indicates if the client is currently connected to the server
    private boolean connectedToServer = false;

    // indicates if the client is fully initialized (connected and authenticated and configured)
    private boolean isInitialized = false;

    // indicates if this client is running
    private boolean isRunning = true;

    // the last time the client lost a connection to the server
    private long lostConnectionToServer = System.currentTimeMillis();

    // the connection code of the servers the last time connection status changed
    private int connectionCode = 1;

    // factory for creating socket connections with ssl
    private static SSLSocketFactory sslSocketFactory = null;

    // a flag indicating if the client is to exit right after connecting to the server
    private final boolean testConnectionMode;

    // the ess config of the configuration if the client is testing connection to the server
    private ESSConfig testConfig = null;

    // contains the version number for the server connection
    private byte versionCcwServer = 2;

    // indicates if the sequence number is needed
    private final boolean isSequenceNumberNeeded;

    // the sequence number if it is needed
    private String mSequenceNumber = null;

    // create the ssl socket factory when the class is loaded
    static {
        // Built once at class load. If that fails the field stays null, and getSSLSocketFactory
        // tries again for the next encrypted connection.
        getSSLSocketFactory();
    }

    /**
     *  The constructor is used to initially create the instance for connecting to a specific ESSServer.
     *
     *  @exception ClientCreationException
     *  This exception is thrown if the hostname, username or password passed into this method is null.
     */
    SocketConnectionMonitor(final String serverHostname, final int serverPort, final String username,
        final String password, final boolean useEncryption, final boolean useAuthentication,
        final SocketCommunicationHandler communicationHandler, final EventHandler eventHandler,
        final boolean testConnectionMode, final boolean isSequenceNumberNeeded) throws ClientCreationException
    {
        this.serverHostname = serverHostname;
        this.serverPort = serverPort;
        this.username = username;
        this.password = password;
        this.serverString = SocketConnectionMonitor.getServerTraceString(serverHostname, serverPort);
        this.useEncryption = useEncryption;
        this.useAuthentication = useAuthentication;
        this.communicationHandler = communicationHandler;
        this.eventHandler = eventHandler;
        this.testConnectionMode = testConnectionMode;
        this.isSequenceNumberNeeded = isSequenceNumberNeeded;

        // make sure the parameters passed in are correct
        if (this.serverHostname == null) {
            throw new ClientCreationException("ServerHostname parameter is null");
        } else if (this.username == null) {
            throw new ClientCreationException("Username parameter is null");
        } else if (this.password == null) {
            throw new ClientCreationException("Password parameter is null");
        }

        // create the connection cache for the connection established refresh
        connectionEstablishedRefresh = new ConcurrentRefreshCache();
        connectionEstablishedRefresh.turnCacheNotifyOn();

        // create the connection cache for the reconnect to server refresh
        reconnectToServerRefresh = new ConcurrentRefreshCache();
        reconnectToServerRefresh.turnCacheNotifyOn();

        // setup the connection to the server
        connectionMonitor = new ConnectionMonitor(this, this);
        // The thread reads the fields set above as soon as it starts, so starting it must remain
        // the last step of the constructor.
        connectionMonitor.start();
    }

    /**
     *  Returns the string used to describe the server/port when writing trace statements.
     */
    protected static final String getServerTraceString(final String serverHostname, final int serverPort)
    {
        return new StringBuffer(serverHostname).append(":").append(serverPort).toString();
    }

    /**
     *  Returns the ESSConfig located on the server if the monitor is in testConnectionMode.
     */
    protected final ESSConfig testGetEssConfig()
    {
        return testConfig;
    }

    /**
     *  Allows for updating the client connection settings.
     */
    public final synchronized boolean updateConnectionSettings(final String serverHostname, final int serverPort,
        final String username, final String password)
    {
        // this.password cannot be null here, because the constructor rejects a null password and
        // null updates are skipped.
        Logger.debug(this, "updateConnectionSettings()", new StringBuffer("[").append(serverString)
            .append("] Connection settings have been updated: serverHostname=").append(serverHostname)
            .append(", serverPort=").append(serverPort).append(", username=").append(username)
            .append(", passwordChange=").append(!this.password.equals(password)).toString());

        boolean locationChanged = false;

        // only save the specified settings if they changed
        if (serverHostname != null && !this.serverHostname.equals(serverHostname)) {
            this.serverHostname = serverHostname;
            locationChanged = true;
        }

        if (serverPort > 0 && this.serverPort != serverPort) {
            this.serverPort = serverPort;
            locationChanged = true;
        }

        // Credential changes do not set locationChanged. While connected they are only used at the
        // next authentication, after some later reconnect.
        if (username != null && !this.username.equals(username)) {
            this.username = username;
        }

        if (password != null && !this.password.equals(password)) {
            this.password = password;
        }

        if (!connectedToServer || locationChanged) {
            // make sure to apply the updated settings
            Logger.info(this, "updateConnectionSettings()", new StringBuffer("[").append(serverString)
                .append("] Restarting connection with server: connectedToServer=").append(connectedToServer)
                .append(", locationChanged=").append(locationChanged).toString());

            restartConnection();
        }

        // after the connection restarts, make sure to reset the name to denote the server
        this.serverString = SocketConnectionMonitor.getServerTraceString(this.serverHostname, this.serverPort);

        return true;
    }

    /**
     *  Checks to see if the client is connected/initialized and waits up to the specified number of seconds for the
     *  connection/init.
     */
    public final boolean checkConnection(final int timeoutSecs, final boolean requireFullInit, final int clusterLssId)
    {
        // The product is an int, so a timeoutSecs above 2,147,483 overflows it. Example: 30
        // seconds gives 30,000 ms and a deadline 30,000 ms from now.
        int msTimeoutRemaining = timeoutSecs * 1000;  // convert seconds to milliseconds
        long msDeadline = System.currentTimeMillis() + msTimeoutRemaining;
        // Success means connected, and also initialized when requireFullInit is set. Without it, a
        // caller succeeds as soon as authentication has passed, before the LSS configuration is
        // loaded.
        boolean isSuccessful = (isConnectedToServer()
            && (requireFullInit && isFullyInitialized() || !requireFullInit));

        // wait until the client is connected
        int msWaitTime = msTimeoutRemaining;
        while (isRunning && !isSuccessful) {
            // if a clusterLssId is specified, check to see if it is owned by the client
            if (clusterLssId >= 0 && !communicationHandler.checkClusterLssOwnership(clusterLssId)) {
                return false;
            }

            // check to see if the timeout has been exceeded while not connected to the server
            synchronized (this) {
                // This compares the time since the connection was lost with the whole timeout, not
                // the remaining part. With a 30 second timeout and a connection lost 45 seconds
                // ago, the call returns false at once instead of waiting.
                if (lostConnectionToServer > 0
                    && (System.currentTimeMillis() - lostConnectionToServer) > (msTimeoutRemaining))
                {
                    return false;
                }
            }

            // update the time remaining
            msWaitTime = (int) (msDeadline - System.currentTimeMillis());
            if (msWaitTime <= 0) {
                return isSuccessful;
            }

            // The callNotifyAll calls in closeConnection, run() and notifyConnectionWaitLine cut
            // this wait short, so the state is re-checked when it changes rather than only at the
            // deadline.
            connectionEstablishedRefresh.callWait(msWaitTime);
            isSuccessful = (isConnectedToServer() && (requireFullInit && isFullyInitialized() || !requireFullInit));
        }

        return isSuccessful;
    }

    /**
     *  Notifies the connectionEstablishedRefresh line in case there is no connection being made and you want to check
     *  if the connection flag is still set to what you are waiting for.
     */
    protected final void notifyConnectionWaitLine()
    {
        connectionEstablishedRefresh.callNotifyAll();
    }

    /**
     *  This method will restart the connection with the server.
     */
    protected final synchronized void restartConnection()
    {
        // Closed under this lock first; the notify below then wakes the monitor thread from
        // whichever wait it is in, so it reconnects with the current settings.
        closeConnection();

        // issue the reconnection command
        reconnectToServerRefresh.callNotifyAll();
        Logger.info(this, "restartConnection()",
            new StringBuffer("[").append(serverString).append("] Connection restart has been issued").toString());
    }

    /**
     *  This method will close the connection with the server without shutting down run thread so the client can
     *  reconnect.
     */
    private final void closeConnection()
    {
        // Code 4 is used for plain closes: restarts, stops, failed authentication writes and the
        // close after a reconnect request.
        closeConnection(4);
    }

    /**
     *  This method will close the connection with the server without shutting down run thread so the client can
     *  reconnect.
     */
    private final synchronized void closeConnection(final int connectionCode)
    {
        // send the connection event to the user if the client switched from being connected to disconnected
        boolean sendConnectionEvent = connectedToServer;
        // or if the client is not initialized but changed the failure code
        if (!isInitialized && this.connectionCode != connectionCode) {
            sendConnectionEvent = true;
        }

        // update the flags
        connectedToServer = false;
        isInitialized = false;
        this.connectionCode = connectionCode;

        // indicate when the connection was shut down
        // don't update it if already set to denote connected (-1)
        if (lostConnectionToServer > 0) {
            lostConnectionToServer = System.currentTimeMillis();
        }

        // shutdown the socket
        if (theSocket != null) {
            // send the shutdown command to the server
            try {
                // The shutdown data is written before shutdownOutput below, since the stream
                // cannot carry it after that. If stream setup had failed, output is null here and
                // the catch absorbs the exception, as the catches below do for input.
                int[] zeroDataSent = new int[6];
                Arrays.fill(zeroDataSent, 0);
                output.write(ByteArrayConverter.buildByteArrayFromIntArray(zeroDataSent));
            } catch (Throwable throwable) {
                Logger.exception(this, new StringBuffer("closeConnection(int):send_shutdown:").append(connectionCode)
                    .toString(), throwable);
            }

            try {
                // Each step has its own try so that one failure cannot skip the later steps, and
                // theSocket always ends up null.
                theSocket.shutdownInput();
            } catch (Exception exception) {
                // ignore this exception
            }

            try {
                theSocket.shutdownOutput();
            } catch (Exception exception) {
                // ignore this exception
            }

            try {
                input.close();
            } catch (Exception exception) {
                // ignore this exception
            }
            // Cleared so getInputStream and getOutputStream return null after a close.
            input = null;

            try {
                output.close();
            } catch (Exception exception) {
                // ignore this exception
            }
            output = null;

            try {
                theSocket.close();
            } catch (Exception exception) {
                // ignore this exception
            }
            theSocket = null;
        } else {
            Logger.info(this, "closeConnection()", new StringBuffer("[").append(serverString)
                .append("] Connection has already been shutdown: code=").append(connectionCode)
                .append(", clt=").append(lostConnectionToServer).toString());
        }

        // send the connection event denoting the disconnection
        if (sendConnectionEvent) {
            // Sent after the flags are cleared, so listeners that read the state during the event
            // see it as disconnected.
            communicationHandler.sendConnectionEvent(false);
        }

        // dump the client waiting for connection
        connectionEstablishedRefresh.callNotifyAll();

        Logger.warn(this, "closeConnection()",
            new StringBuffer("[").append(serverString).append("] Connection has been closed: code=")
            .append(connectionCode).append(", clt=").append(lostConnectionToServer).toString());
    }

    /**
     *  This method will close the connection to the client and shutdown the thread.
     */
    public final void stopConnectionMonitor()
    {
        // Cleared first so checkConnection loops stop waiting. stopThread then ends the monitor
        // loop, and closeConnection wakes any caller still blocked.
        isRunning = false;

        // shutdown the connection monitor and socket
        connectionMonitor.stopThread();
        closeConnection();

        Logger.info(this, "stopConnectionMonitor()",
            new StringBuffer("[").append(serverString).append("] Client connection has been stopped").toString());
    }

    /**
     *  Returns if the client is currently connected to the server.
     */
    private final synchronized boolean isConnectedToServer()
    {
        return connectedToServer;
    }

    /**
     *  Returns the connection code of the servers the last time connection status changed.
     */
    public final synchronized int checkConnectionCode()
    {
        return connectionCode;
    }

    /**
     *  Sets the connection code of the servers the last time connection status changed.
     */
    private final synchronized void setConnectionCode(final int connectionCode)
    {
        this.connectionCode = connectionCode;
    }

    /**
     *  Returns if the client is fully initialized (connected, authenticated, and configured).
     */
    private final synchronized boolean isFullyInitialized()
    {
        return isInitialized;
    }

    /**
     *  Returns the hostname of the server this client is connecting to.
     */
    public final String getServerHostname()
    {
        return serverHostname;
    }

    /**
     *  Returns the sequence number for this connection if one is defined.
     */
    public final String getSequenceNumber()
    {
        return mSequenceNumber;
    }

    /**
     *  Returns the InputStream on this client's Socket connection.
     */
    public final synchronized InputStream getInputStream()
    {
        return input;
    }

    /**
     *  Returns the OutputStream on this client's Socket connection.
     */
    public final synchronized OutputStream getOutputStream()
    {
        return output;
    }

    /**
     *  Returns the version number of the server connected to this SocketClient.
     */
    public final byte getVersionCcwServer()
    {
        return versionCcwServer;
    }

    /**
     *  Returns an SSLSocketFactory that can be used to create SSL socket connections.
     */
    private static SSLSocketFactory getSSLSocketFactory()
    {
        // return the instance if it has already been created
        if (sslSocketFactory != null) {
            return sslSocketFactory;
        }

        // try to get the curent socket factory
        try {
            TrustManager[] trustManagers = getTrustManagers();
            SSLContext context = SSLContext.getInstance("SSL");
            context.init(null, trustManagers, null);
            sslSocketFactory = context.getSocketFactory();
        } catch (Exception exception) {
            Logger.exception("SocketConnectionMonitor", "getSSLSocketFactory()", exception);
            // The platform default factory is returned without being stored, so the next call
            // retries the truststore setup.
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }

        return sslSocketFactory;
    }

    /**
     *  Creates the trust managers based on the keystore specified in the essclient.properties file.
     */
    private static TrustManager[] getTrustManagers() throws IOException, GeneralSecurityException
    {
        // the properties used by the client
        Properties essClientProperties = new Properties();
        // the trustmanager to be used by this client
        TrustManagerFactory trustManagerFactory = null;
        // the variable used to retrieve the trustore name from the essclient.properties file
        String trustStoreName = null;
        // the resource used to read the essclient.properties file from
        InputStream essClientResource = null;

        // get the input stream
        try {
            // first try to read from the local essclient.properties file
            System.out.println("<FCCW> getTrustManagers - looking up prop file");
            // If this file cannot be opened for any reason, the copy on the classpath is used
            // instead.
            essClientResource = new FileInputStream(
                new StringBuffer(PROPERTY_FILE_LOCATION).append("/essclient.properties").toString());

            System.out.println("<FCCW> getTrustManagers - found prop file through FileInputStream");
        } catch (Exception exception) {
            // then get it from the classpath
            essClientResource = Logger.class.getResourceAsStream("/essclient.properties");
            System.out.println("<FCCW> getTrustManagers - found prop file through getResourceAsStream");
        }

        // If neither source could be opened, essClientResource is null and load throws
        // NullPointerException. getSSLSocketFactory catches it and falls back to the default
        // factory.
        essClientProperties.load(essClientResource);

        // get the name of the trust store
        trustStoreName = essClientProperties.getProperty("truststore", "etc/essapitrust.jks");

        // close the resource reader
        essClientResource.close();

        // create a trust manager factory using the default algorithm
        trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // create an InputStream to read the truststore
        InputStream trustStoreIn = null;
        trustStoreIn = new FileInputStream(trustStoreName);
        KeyStore trustStore = KeyStore.getInstance("jks");
        trustStore.load(trustStoreIn, null);

        // close the truststore inputstream
        trustStoreIn.close();

        // initialize the trustManagerFactory with the truststore
        trustManagerFactory.init(trustStore);
        return trustManagerFactory.getTrustManagers();
    }

    /**
     *  Queries the server for the LSS configuration the client is to handle; will return false if the
     *  querying/updating of the client fails.
     */
    protected final boolean updateLssConfig(final boolean sendConnectionEvent, final boolean updateInitialization)
    {
        // if the client has the failover nodes defined, then the LSS configuration won't be queried
        if (communicationHandler.isFailoverModeEnabled()) {
            Logger.warn(this, "updateLssConfig()", new StringBuffer("[").append(serverString)
                .append("] Cluster failover mode is enabled; will not query for LSS mappings").toString());
            return false;
        }

        // indicate that the client is not fully initialized until the LSS configuration is retrieved
        if (updateInitialization) {
            // While the query runs, checkConnection callers that require full init keep waiting
            // until this flag is true again.
            synchronized (this) {
                isInitialized = false;
            }
        }

        int[] lssOwnershipList = communicationHandler.getLssConfiguration();

        if (lssOwnershipList != null) {
            // update the LSSes owned by the client
            communicationHandler.updateClusterLssOwnership(lssOwnershipList, false);

            // if everything was successful, then indicate that the client is initialized
            if (updateInitialization) {
                synchronized (this) {
                    isInitialized = true;
                    // -1 marks that the client has been fully initialized at least once.
                    // closeConnection only refreshes this time while it is positive, so from here
                    // on the lost-connection early exit in checkConnection no longer applies.
                    lostConnectionToServer = -1;

                    // send an event to the client denoting that all needed systems are now connected and ready
                    eventHandler.eventOccured(10, new byte[0], communicationHandler);

                    // send the connection event to refresh the listeners
                    if (sendConnectionEvent) {
                        communicationHandler.sendConnectionEvent(true);
                    }

                    // reset the connection code since the client is fully initialized
                    setConnectionCode(0);
                }
            }

            return true;
        } else {
            Logger.fatal(this, "updateLssConfig()", new StringBuffer("[").append(serverString)
                .append("] LSS configuration results were null; will not be able to updated LSS mappings").toString());
            return false;
        }
    }

    /**
     *  Returns the SocketFactory used to create the socket connections on the client.
     */
    private final SocketFactory setupSocketFactory()
    {
        SocketFactory socketFactory;
        if (useEncryption) {
            socketFactory = getSSLSocketFactory();
        } else {
            socketFactory = SocketFactory.getDefault();
        }

        return socketFactory;
    }

    /**
     *  This inner class monitors the connection between the client and server; if it drops, it will try to reconnect.
     */
    private static final class ConnectionMonitor extends Thread {
        // a flag denoting if the thread is currently running
        private volatile boolean threadRunning;
        // the monitor used to synchronize the connection state
        final SocketConnectionMonitor socketMonitor;
        // the connection monitoring class that is currently alive
        private final SocketConnectionMonitor owner;

        // the constructor for the connection monitor
        ConnectionMonitor(final SocketConnectionMonitor owner, final SocketConnectionMonitor socketMonitor)
        {
            this.owner = owner;
            this.threadRunning = false;
            this.socketMonitor = socketMonitor;
        }

        /**
         *  Creates, connects, and authenticates the SocketClient with the server.
         */
        public void run()
        {
            // the factory used to create the socket connections
            SocketFactory socketFactory = owner.setupSocketFactory();

            threadRunning = true;

            // create the connection to the server
            // denote when the connection code still has to be reset for this connection attempt
            boolean isFirstSocketCreationAttempt = true;
            boolean isFirstTimeEstablished = true;
            while (threadRunning) {
                // regenerate the socket factory after an SSL handshake error
                if (owner.connectionCode == 5) {
                    socketFactory = owner.setupSocketFactory();
                }

                // when the initial connection code needs to be updated
                // reset the flag to denote that the values have already been set since the close connection will reset
                // the connection code immediately if needed
                if (isFirstSocketCreationAttempt) {
                    // This reset must stay after the code 5 check above. It runs only on the first
                    // pass of a connect cycle, so after an SSL failure the code stays 5 on later
                    // retries. The factory is then rebuilt on each retry until another failure
                    // code replaces the 5.
                    owner.setConnectionCode(1);
                    isFirstSocketCreationAttempt = false;
                }

                owner.reconnectToServerRefresh.clearCache();

                Logger.info(this, "run()",
                    new StringBuffer("[").append(owner.serverString).append("] Client connecting to server...")
                    .toString());

                // try to create the socket
                try {
                    owner.theSocket = socketFactory.createSocket(owner.serverHostname, owner.serverPort);
                } catch (IOException exception) {
                    Logger.error(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Unable to create socket for server connection, will try again: ")
                        .append(exception.getMessage()).toString());
                    Logger.exception(this, "run()", exception);

                    // close the connection down and notify the server connection status
                    owner.closeConnection(2);

                    // exit the method if this was a test connection
                    if (owner.testConnectionMode) {
                        Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                            .append("] Connection test failed with connection failure; connection code=")
                            .append(owner.connectionCode).toString());
                        threadRunning = false;
                        return;
                    }

                    // wait a bit before trying to connect again
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);
                    continue;
                }

                // check to see if the socket was actually created
                if (owner.theSocket == null) {
                    Logger.error(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] The socket is null, exiting client startup").toString());

                    // close the connection down and notify the server connection status
                    owner.closeConnection(2);

                    // exit the method if this was a test connection
                    if (owner.testConnectionMode) {
                        Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                            .append("] Connection test failed with connection failure; connection code=")
                            .append(owner.connectionCode).toString());
                        threadRunning = false;
                        return;
                    }

                    // wait a bit before trying to connect again
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);
                    continue;
                }

                // set up the input/output of the socket
                try {
                    Logger.debug(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Setting up command input").toString());
                    owner.input = owner.theSocket.getInputStream();
                    owner.output = owner.theSocket.getOutputStream();
                } catch (IOException exception) {
                    Logger.error(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Unable to get input/output streams from socket: ").append(exception.getMessage())
                        .toString());
                    Logger.exception(this, "run()", exception);

                    // close the connection down and notify the server connection status
                    owner.closeConnection(2);

                    // exit the method if this was a test connection
                    if (owner.testConnectionMode) {
                        Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                            .append("] Connection test failed with connection failure; connection code=")
                            .append(owner.connectionCode).toString());
                        threadRunning = false;
                        return;
                    }

                    // wait a bit before trying to connect again
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);
                    continue;
                }

                // since the monitor is connecting to the server, send the authentication information
                // the buffer used to send information to the server
                byte[] dataToSend = ByteArrayConverter.buildByteArrayFromIntArray(new int[] { 0 });
                // the buffer used to receive information from the server
                byte[] dataReceived = new byte[1];
                try {
                    Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Sending Authentication Data").toString());
                    IOTools.writeStringToOutput(owner.output, owner.username);
                    IOTools.writeStringToOutput(owner.output, owner.password);
                    owner.output.write(dataToSend);
                    IOTools.writeStringToOutput(owner.output, owner.communicationHandler.getClientGUID());
                } catch (SSLHandshakeException exception) {
                    Logger.error(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] javax.net.ssl.SSLHandshakeException has occured when communicating with the ")
                        .append("server; make sure SSL is enabled on both the client and server: ")
                        .append(exception.getMessage()).toString());

                    // close the connection down and notify the server connection status
                    owner.closeConnection(5);

                    // exit the method if this was a test connection
                    if (owner.testConnectionMode) {
                        Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                            .append("] Connection test failed with SSL handshake error; connection code=")
                            .append(owner.connectionCode).toString());
                        threadRunning = false;
                        return;
                    }

                    // reset the factory so it gets regenerated before the next attempt
                    sslSocketFactory = null;

                    owner.reconnectToServerRefresh.clearCache();

                    // wait a bit before trying to connect again
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);
                    continue;
                } catch (SocketException exception) {
                    Logger.error(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] java.net.SocketException has occured when communicating with the ")
                        .append("server; make sure SSL is enabled and setup on both the client and server: ")
                        .append(exception.getMessage()).toString());

                    // close the connection down and notify the server connection status
                    owner.closeConnection(5);

                    // exit the method if this was a test connection
                    if (owner.testConnectionMode) {
                        Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                            .append("] Connection test failed with SSL handshake error; connection code=")
                            .append(owner.connectionCode).toString());
                        threadRunning = false;
                        return;
                    }

                    // reset the factory so it gets regenerated before the next attempt
                    sslSocketFactory = null;

                    owner.reconnectToServerRefresh.clearCache();

                    // wait a bit before trying to connect again
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);
                    continue;
                } catch (Exception exception) {
                    Logger.error(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Failed sending authentication data to server: ").append(exception.getMessage())
                        .toString());
                    Logger.exception(this, "run()", exception);

                    // close the connection down and notify the server connection status
                    owner.closeConnection();

                    // exit the method if this was a test connection
                    if (owner.testConnectionMode) {
                        Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                            .append("] Connection test failed with communication error; connection code=")
                            .append(owner.connectionCode).toString());
                        threadRunning = false;
                        return;
                    }

                    owner.reconnectToServerRefresh.clearCache();

                    // wait a bit before trying to connect again
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);
                    continue;
                }

                // check the server response data
                try {
                    IOTools.readInputStreamWrapper(dataReceived.length, owner.input, dataReceived);
                } catch (Exception exception) {
                    Logger.error(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Failed receiving authentication confirmation from server: ")
                        .append(exception.getMessage()).toString());
                    Logger.exception(this, "run()", exception);
                }
                // If the read above failed, dataReceived still holds its initial 0, so an
                // unreadable reply is handled as a failed authentication: code 3 and the 120
                // second wait, not the 15 second one.
                owner.versionCcwServer = dataReceived[0];

                // a version of 0 denotes that the authentication failed
                if (owner.versionCcwServer == 0) {
                    Logger.warn(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Authentication failed on server with username ").append(owner.username)
                        .append("; will wait for a bit before trying again").toString());

                    // close the connection down and notify the server connection status
                    owner.closeConnection(3);

                    // exit the method if this was a test connection
                    if (owner.testConnectionMode) {
                        Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                            .append("] Connection test failed with authentication failure; connection code=")
                            .append(owner.connectionCode).toString());
                        threadRunning = false;
                        return;
                    }

                    owner.reconnectToServerRefresh.clearCache();

                    // wait for a bit before trying to connect again
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_AUTHENTICATION_FAILURE_RESTART_SECS * 1000);
                    continue;
                }

                // set the flags to indicate if the monitor has connected to the server
                synchronized (socketMonitor) {
                    owner.reconnectToServerRefresh.clearCache();

                    if (!threadRunning) {
                        owner.closeConnection();
                        break;
                    }

                    owner.connectedToServer = true;
                }

                // after the monitor is successfully connected to the server, make sure the the next time the monitor
                // becomes disconnected, the connection code will be updated
                if (isFirstTimeEstablished) {
                    // From here code 1 means connected but not yet initialized. updateLssConfig
                    // replaces it with 0 on success, and a close before that can still report a
                    // changed failure code.
                    owner.setConnectionCode(1);
                    isFirstTimeEstablished = false;
                }

                Logger.info(this, "run()",
                    new StringBuffer("[").append(owner.serverString).append("] Connection has been established")
                    .toString());

                // dump the client waiting for connection
                owner.connectionEstablishedRefresh.callNotifyAll();

                // if in testConnectionMode, then exit connecting to the server
                if (owner.testConnectionMode) {
                    // The test run ends here without closing the socket or clearing
                    // connectedToServer; the socket is closed only when stopConnectionMonitor is
                    // called. Code 0 is set so checkConnectionCode reports success.
                    owner.testConfig = owner.communicationHandler.getClusterConfig();

                    Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Connection test successful; connection parameters are correct: ")
                        .append(owner.testConfig).toString());

                    // update the connection code to denote the successful connection
                    owner.setConnectionCode(0);

                    threadRunning = false;
                    return;
                }

                // check to see if a sequence number is needed for this connection
                if (owner.isSequenceNumberNeeded) {
                    owner.testConfig = owner.communicationHandler.getClusterConfig();
                    owner.mSequenceNumber = owner.testConfig.getSequenceNumber();
                }

                // servers of version 2 and newer support server socket logging
                if (owner.versionCcwServer >= 2) {
                    owner.communicationHandler.toggleServerSocketLogging();
                }

                // get the LSSes the client owns; retry for a while as long as the client stays connected
                boolean lssInitialized = false;
                // Up to 120 tries 15 seconds apart, about 30 minutes (120 × 15 s = 1800 s), while
                // the connection stays up. In cluster failover mode updateLssConfig returns false
                // without querying, so the loop then runs until its count is used up or the
                // connection drops.
                for (int i = 0; i < MAX_NUMBER_LSS_CONFIG_FAILURES_DURING_INIT; i++) {
                    if (owner.updateLssConfig(true, true)) {
                        lssInitialized = true;
                        break;
                    }

                    Logger.warn(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] LSS configuration failed to query; will wait for a bit before trying again")
                        .toString());
                    owner.reconnectToServerRefresh.clearCache();
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);

                    synchronized (socketMonitor) {
                        if (!owner.connectedToServer) {
                            break;
                        }
                    }
                }

                // the client may have been disconnected while trying to query the LSS configuration, so check for that
                // if it was, then try to connect again
                synchronized (socketMonitor) {
                    // A close made elsewhere, such as by restartConnection, ends up here, and the
                    // loop reconnects at once with no retry wait.
                    if (!owner.connectedToServer) {
                        Logger.warn(this, "run()", new StringBuffer("[").append(owner.serverString)
                            .append("] Connection was shutdown trying to query for the LSS configuration; ")
                            .append("will reconnect if not shutdown").toString());
                        continue;
                    }
                }

                // if not initialized, then close the connection and try to reconnect back to the server
                if (!lssInitialized) {
                    Logger.warn(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] LSS configuration failed to query; will close the connection and trying again")
                        .toString());

                    // close the connection down and notify the server connection status
                    owner.closeConnection(6);

                    owner.reconnectToServerRefresh.clearCache();
                    owner.reconnectToServerRefresh.callWait(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);
                    continue;
                } else {
                    Logger.info(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Client has been fully initialized").toString());
                }

                // dump the client waiting for connection
                owner.connectionEstablishedRefresh.callNotifyAll();

                // the connection to the server worked; now wait until a reconnection is requested
                owner.reconnectToServerRefresh.callWait();

                if (threadRunning) {
                    Logger.warn(this, "run()", new StringBuffer("[").append(owner.serverString)
                        .append("] Reconnection to server requested").toString());
                }

                // If restartConnection already closed the socket, this only logs that it is
                // closed; otherwise it closes with code 4.
                owner.closeConnection();

                // Resetting both flags makes the next cycle start at code 1 again, the same as the
                // first connection.
                isFirstTimeEstablished = true;
                isFirstSocketCreationAttempt = true;
            }

            Logger.info(this, "run()",
                new StringBuffer("[").append(owner.serverString).append("] Connection monitor has been shut down")
                .toString());
        }

        /**
         *  This method will stop the thread and wake it up if it is waiting.
         */
        public void stopThread()
        {
            // threadRunning is volatile so run() sees the change, and the notify wakes it from any
            // reconnect wait so the loop condition is checked again.
            threadRunning = false;
            owner.reconnectToServerRefresh.callNotifyAll();
        }
    }
}
