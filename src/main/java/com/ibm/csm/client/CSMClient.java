package com.ibm.csm.client;

import com.ibm.csm.client.rest.CSMRestClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.AccessControlListEvent;
import com.ibm.csm.common.communication.AccessControlListListener;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.communication.BaseParcel;
import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.communication.CSMListener;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.ConnectionAcceptParcel;
import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementCatalogPopulationListener;
import com.ibm.csm.common.communication.ElementStatusListener;
import com.ibm.csm.common.communication.EventRegistrationParcel;
import com.ibm.csm.common.communication.HAOverviewListener;
import com.ibm.csm.common.communication.LogEventListener;
import com.ibm.csm.common.communication.ResponseParcel;
import com.ibm.csm.common.communication.SessionInfoEvent;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.connections.ConnectionService;
import com.ibm.csm.common.connections.ConnectionStatusEvent;
import com.ibm.csm.common.connections.ConnectionStatusListener;
import com.ibm.csm.common.events.ElementBulkEvent;
import com.ibm.csm.common.events.ElementCatalogPopulationEvent;
import com.ibm.csm.common.events.HaOverviewEvent;
import com.ibm.csm.common.events.LogEvent;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.iface.SystemMgrInterface;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.WrapperResult;
import com.ibm.csm.common.version.CSMVersionFinder;
import com.ibm.csm.common.version.ComponentVersion;
import com.ibm.replication.IReplicationClient;
import com.ibm.replication.csm.ReplicationClientImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * This class represents the client used to issue commands to and view status
 * of the RM
 */
public class CSMClient extends Thread {
	public static final int CSMAPI_VERSION = 2;

	/**
	 * This is the amount of time (in ms) that the CSMClient will wait before
	 * retrying its connection to the RM server.
	 */
	private static final int DEFAULT_RECONNECTION_WAIT_MS = 15000;

	/**
	 * Default timeout for a command (in seconds).
	 */
	public static final int DEFAULT_COMMAND_TIMEOUT_SECS = 360000;

	/**
	 * The default location of the trust store, relative to the CSM installation
	 * directory.
	 */
	public static final String DEFAULT_TRUST_STORE = "etc/csmTrust.jks";

	private static SSLSocketFactory sslSocketFactory = null;

	/**
	 * Host that the CSMClient will attempt to connect to
	 */
	private final String host;

	/**
	 * Port that the CSMClient will connect to on the host
	 */
	private final int port;

	/**
	 * Internal component version name, used for version querying framework.
	 */
	private final static String CSM_CLIENT_COMPONENT_NAME = "csmclient";

	/**
	 * This is the authentication token that has been passed to the server.
	 */
	private final AuthenticationParcel authToken;

	/**
	 * Reference to the Resource Monitor Client
	 */
	private final SessionMgrInterface rmClient;

	/**
	 * Reference to the Environmental Collector Monitor Client
	 */
	private final ECMgrInterface ecClient;

	/**
	 * Reference to the ESS State Monitor Client
	 */
	private final ESSMgrInterface essClient;

	/**
	 * Reference to the SVC Monitor Client
	 */
	private final SVCMgrInterface svcClient;

	private final SnmpAgentMgrInterface snmpClient;

	private final HAMgrInterface haClient;

	private final UserMgrInterface userClient;

	private ConnectionService connectionService;

	private final XIVMgrInterface xivClient;

	private final EmailManagerInterface emailClient;

	private final SystemMgrInterface systemClient;

	private IReplicationClient replicationClient;

	/** The client of the server's REST interface in REST mode, else null. */
	private final CSMRestClient restClient;

	/**
	 * Request number of the client. Incremented with each command
	 * issued/received.
	 */
	private long requestNumber = 0L;

	private final Object requestNumberMutex = new Object();

	/**
	 * Mutex used during connection to the server
	 */
	private final Object connectionMutex = new Object();

	/**
	 * Indicates whether or not the Client is currently connected to the server
	 */
	private boolean isConnected = false;

	private Socket socket;

	/**
	 * Object output stream from the Client to the Socket
	 */
	private ObjectOutputStream oos;

	/**
	 * Input stream from the Socket to the Client
	 */
	private ObjectInputStream ios;

	/**
	 * Client listener thread. Takes responses from server and hands them to the
	 * CSMClient to be processed.
	 */
	private Thread clientListener;

	/**
	 * Set to true unless shutdown() has been called.
	 */
	private boolean isActive = true;

	private final ExecutorService eventHandlingThreadPool = Executors
	.newCachedThreadPool();

	/**
	 * Default port that the server runs on
	 */
	public static final int DEFAULT_PORT = 5110;

	/** The client port of the server as text, the default of the command-line client. */
	public static final String DEFAULT_PORT_STR = Integer.toString(DEFAULT_PORT);

	/** The port of the server's web (REST) interface as text. */
	public static final String DEFAULT_GUI_PORT_STR = "9559";

	/**
	 * Stores all commands that are currently waiting for a response
	 */
	private final Hashtable<Long, CommandRequestHolder> requestTable = new Hashtable<Long, CommandRequestHolder>();

	/**
	 * Stores the command status listeners for asynchronous command
	 * notifications.
	 */
	private final Hashtable<Long, CommandStatusListener> listenerTable = new Hashtable<Long, CommandStatusListener>();

	/**
	 * Stores event listeners (listeners that are notified of asynchronous
	 * events)
	 */
	private final Hashtable<String, CSMListener> eventListenerTable = new Hashtable<String, CSMListener>();

	/**
	 * Constructs a new CSMClient and attempts to connect it to a CSM RM Server.
	 *
	 * @param host
	 *            Host to connect to
	 * @param port
	 *            Port to connect on
	 * @param userID
	 *            Username to authenticate with
	 * @param password
	 *            Password to authenticate with
	 * @throws CSMClientException
	 */
	public CSMClient(String host, int port, String userID, String password)
	throws CSMClientException {
		this(host, port, new AuthenticationParcel(userID, password));
	}

	/**
	 * Constructs a new CSMClient for the REST interface of the server (useREST true) or its client
	 * port (false) and authenticates the user.
	 */
	public CSMClient(String host, int port, String userID, String password, boolean useREST)
	throws CSMClientException {
		this(host, port, new AuthenticationParcel(userID, password),
				useREST ? new CSMRestClient(host, port, userID, password) : null);
	}

	/**
	 * As above, on the default port of the REST interface (DEFAULT_GUI_PORT_STR) or of the client
	 * port (DEFAULT_PORT).
	 */
	public CSMClient(String host, String userID, String password, boolean useREST)
	throws CSMClientException {
		this(host, useREST ? Integer.parseInt(DEFAULT_GUI_PORT_STR) : DEFAULT_PORT, userID, password, useREST);
	}

	/**
	 * Constructs a new CSMClient that authenticates with a SAF token of the given user and facility.
	 */
	public CSMClient(String host, int port, String safToken, String userID, String facility)
	throws CSMClientException {
		this(host, port, new AuthenticationParcel(userID, safToken, facility));
	}

	/**
	 * Constructs a new CSMClient and attempts to connect it to a CSM RM Server.
	 *
	 * @param host
	 *            Host to connect to
	 * @param userID
	 *            Username to authenticate with
	 * @param password
	 *            Password to authenticate with
	 * @throws CSMClientException
	 */
	public CSMClient(String host, String userID, String password)
	throws CSMClientException {
		this(host, DEFAULT_PORT, new AuthenticationParcel(userID, password));
	}

	/**
	 * Constructor that will attempt to connect to the CSM RM and throw an
	 * exception if it cannot connect.
	 *
	 * @param host
	 *            Host to connect to
	 * @param port
	 *            Port to connect on
	 * @param authToken
	 *            Authenticates the client
	 * @throws CSMClientException
	 */
	public CSMClient(String host, int port, AuthenticationParcel authToken)
	throws CSMClientException {
		this(host, port, authToken, null);
	}

	/**
	 * With restClient null, connects through the client port. Else the managers with a REST form are
	 * restClient's, and the commands of the others go through restClient as command parcels.
	 */
	private CSMClient(String host, int port, AuthenticationParcel authToken, CSMRestClient restClient)
	throws CSMClientException {
		if (host == null) {
			throw new IllegalArgumentException("host cannot be null");
		}
		if (authToken == null) {
			throw new IllegalArgumentException(
			"The Authentication Parcel parameter cannot be null.");
		}
		this.host = host;
		this.port = port;
		this.authToken = authToken;

		this.restClient = restClient;

		CLog.entry(this, "RMConnectionHandler");

		if (restClient != null) {
			rmClient = restClient.getSessionMgr();
			ecClient = restClient.getECMgr();
			essClient = restClient.getESSMgr();
			svcClient = restClient.getSVCMgr();
			snmpClient = restClient.getSnmpMgr();
			haClient = restClient.getHAMgr();
			userClient = restClient.getUserMgr();
			xivClient = restClient.getXIVMgr();
		} else {
			// Attempt to establish a connection to the RM server
			try {
				establishConnection();
			} catch (CSMClientException e) {
				cleanupConnection();
				throw e;
			}

			start();
			// Create the subclients and initialize them
			rmClient = new SessionMgrClientImpl(this);
			ecClient = new ECMgrClientImpl(this);
			essClient = new ESSClientMgrImpl(this);
			svcClient = new SVCClientMgrImpl(this);
			snmpClient = new SnmpAgentMgrImpl(this);
			haClient = new HAMgrClientImpl(this);
			userClient = new UserMgrClientImpl(this);
			xivClient = new XIVClientMgrImpl(this);
		}
		connectionService = new ClientConnectionService(this);
		emailClient = remoteMgr(EmailManagerInterface.class);
		systemClient = remoteMgr(SystemMgrInterface.class);
	}

	/**
	 * A manager whose every call is sent to the server's component of the same interface.
	 */
	private <T> T remoteMgr(final Class<T> iface) {
		return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				Class<?>[] types = method.getParameterTypes();
				CommandParameter[] params = new CommandParameter[types.length];
				for (int i = 0; i < types.length; i++) {
					params[i] = new CommandParameter(types[i], args[i]);
				}
				return syncCmd(new CommandParcel(iface, method.getName(), params));
			}
		}));
	}

	public XIVMgrInterface getXIVMgr() {
		return xivClient;
	}

	public EmailManagerInterface getEmailMgr() {
		return emailClient;
	}

	public SystemMgrInterface getSystemMgr() {
		return systemClient;
	}

	/**
	 * The storage-system API over this connection.
	 */
	public synchronized IReplicationClient getReplicationClient() {
		if (replicationClient == null) {
			replicationClient = new ReplicationClientImpl(this);
		}
		return replicationClient;
	}

	/**
	 * Returns the Resource manager part of this client.
	 *
	 * @return an interface for connecting to resource manager
	 */
	public SessionMgrInterface getSessionMgr() {
		return rmClient;
	}

	/**
	 * Returns the Environmental Collector part of this client.
	 *
	 * @return an interface for connecting to env collector
	 */
	public ECMgrInterface getECMgr() {
		return ecClient;
	}

	/**
	 * Returns the ESS part of this client.
	 *
	 * @return an interface for connecting to ess
	 */
	public ESSMgrInterface getESSMgr() {
		return essClient;
	}

	/**
	 * Returns the SVC part of this client.
	 *
	 * @return an interface for connecting to svc manager
	 */
	public SVCMgrInterface getSVCMgr() {
		return svcClient;
	}

	/**
	 * Returns the SNMP Agent part of this client.
	 *
	 * @return an interface for connecting to snmp agent manager
	 */
	public SnmpAgentMgrInterface getSnmpMgr() {
		return snmpClient;
	}

	/**
	 * Returns the HA Manager part of this client.
	 *
	 * @return an interface for connecting to ha manager
	 */
	public HAMgrInterface getHAMgr() {
		return haClient;
	}

	/**
	 * Returns the User Manager part of this client.
	 *
	 * @return an interface for connecting to user manager.
	 */
	public UserMgrInterface getUserMgr() {
		return userClient;
	}

	/**
	 * Returns the ConnectionManager part of this client.
	 *
	 * @return an interface for connecting to connection manager.
	 */
	public ConnectionService getConnectionService() {
		return connectionService;
	}

	/**
	 * Returns the client version.
	 * 
	 * @return ComponentVersion the component version of the csmclient library.
	 */
	public static ComponentVersion getClientVersion() {
		return CSMVersionFinder.getComponentVersion(CSM_CLIENT_COMPONENT_NAME);
	}

	/**
	 * Returns the user CSMAPI_VERSION
	 * 
	 * @return int the current Api level
	 */
	public static int getCSMAPI_VERSION() {
		return CSMAPI_VERSION;
	}

	/**
	 * Asks the CSM RM server to authenticate the given token.
	 *
	 * @return the authentication result
	 * @throws CSMClientException
	 */
	public AuthenticationResult authenticateUser(String auth)
	throws CSMClientException {
		return (AuthenticationResult) syncCmd(new CommandParcel(
				UserMgrInterface.class, "authenticate",
				new CommandParameter(AuthenticationParcel.class,
						new AuthenticationParcel(auth))));
	}

	/**
	 * Asks the CSM RM server to authenticate the given user and password.
	 *
	 * @return the authentication result
	 * @throws CSMClientException
	 */
	public AuthenticationResult authenticateUser(String user, String password)
	throws CSMClientException {
		return (AuthenticationResult) syncCmd(new CommandParcel(
				UserMgrInterface.class, "authenticate",
				new CommandParameter(AuthenticationParcel.class,
						new AuthenticationParcel(user, password))));
	}

	/**
	 * Closes the client connection and fails all pending requests with the
	 * given error code.
	 */
	private void closeConnection(int errorCode) {
		CLog.trace(this, "closeConnection()", "INFO: requestTable size = "
				+ requestTable.size());
		synchronized (connectionMutex) {
			cleanupConnection();
			if (!isConnected) {
				return;
			}
			isConnected = false;
			// Empty the listener table
			listenerTable.clear();
			// Empty the request table by cancelling all of its requests
			synchronized (requestTable) {
				final CommandRequestHolder[] requests = requestTable.values()
				.toArray(new CommandRequestHolder[0]);
				for (CommandRequestHolder holder : requests) {
					if (holder != null) {
						holder.setErrorCode(errorCode);
					}
				}
			}
			connectionMutex.notifyAll();
		}
	}

	/**
	 * Do the actual work of tear down the connection. USE WITH CAUTION!!
	 */
	private void cleanupConnection() {
		synchronized (connectionMutex) {
			// Close the socket
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					CLog.exception(this, "closeConnection:socket", e);
				}

				socket = null;
			}
			// Close the streams
			if (ios != null) {
				try {
					ios.close();
				} catch (IOException e) {
					CLog.exception(this, "closeConnection:ios", e);
				}

				ios = null;
			}

			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					CLog.exception(this, "closeConnection:oos", e);
				}

				oos = null;
			}
		}
	}

	/**
	 * Shuts the CSMClient down
	 */
	public void shutdown() {
		if (restClient != null) {
			restClient.shutdown();
		}
		synchronized (connectionMutex) {
			isActive = false;
			closeConnection(7);
		}
		CLog.trace(this, "shutdown()", "Client has been shutdown");
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			shutdown();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Checks if the client is connected to the server.
	 *
	 * @return True if the client is connected, false otherwise.
	 */
	public boolean isConnEstablished() {
		if (restClient != null) {
			return restClient.isConnEstablished();
		}
		synchronized (connectionMutex) {
			return isConnected;
		}
	}

	/**
	 * Checks if the client is active.
	 *
	 * @return True if the client is active.
	 */
	private boolean isClientActive() {
		synchronized (connectionMutex) {
			return isActive;
		}
	}

	/**
	 * Client loop. Continuously checks if the client is connected to the
	 * server. If client is not connected, then the client will attempt to
	 * connect. If a connection cannot be established, the client will sleep for
	 * a certain amount of time; then, the client will try again.
	 */
	@Override
	public void run() {
		CLog.trace(this, "run()", "CSM client is running...");
		while (isClientActive()) {
			if (!isConnEstablished()) {
				try {
					establishConnection();
				} catch (CSMClientException e) {
					CLog.exception(this, "run()", e);
					closeConnection(e.getType());
				} catch (Throwable t) {
					CLog.exception(this, "run()", t);
					closeConnection(5);
				}
			}
			// Check that we are still connected; if not, sleep
			synchronized (connectionMutex) {
				if (isConnEstablished() && isClientActive()) {
					try {
						connectionMutex.wait();
					} catch (InterruptedException e) {
						CLog.exception(this, "run()", e);
					}
				} else if (isClientActive()) {
					try {
						connectionMutex.wait(DEFAULT_RECONNECTION_WAIT_MS);
					} catch (InterruptedException e) {
						CLog.exception(this, "run()", e);
					}
				}
			}
		}
		CLog.trace(this, "run()", "CSM client is no longer running");
	}

	private static SSLSocketFactory getSSLSocketFactory() {
		if (sslSocketFactory != null) {
			return sslSocketFactory;
		}

		try {
			TrustManager[] trustManagers = getTrustManagers();

			SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustManagers, null);
			sslSocketFactory = sslContext.getSocketFactory();
		} catch (Exception ex) {
			CLog.exception("CSMClient", "getSSLSocketFactory()", ex);
			sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		}

		return sslSocketFactory;
	}

	private static TrustManager[] getTrustManagers() throws IOException,
	GeneralSecurityException {
		String trustStoreLoc = CSMClientConfig.get(
				"communications.trustStore", DEFAULT_TRUST_STORE);
		String trustStorePassword = CSMClientConfig.get(
				"communications.trustStore.password", null);

		CLog.trace("CSMClient", "getTrustManagers()",
				"Using trust store at location " + trustStoreLoc);

		TrustManagerFactory trustManagerFactory = TrustManagerFactory
		.getInstance(TrustManagerFactory.getDefaultAlgorithm());

		InputStream trustStoreInput = null;

		File trustStoreFile = new File(trustStoreLoc);
		if (trustStoreFile.exists() == false) {
			// Fall back to looking the trust store up on the classpath
			if (trustStoreLoc.startsWith("/") == false) {
				trustStoreLoc = "/" + trustStoreLoc;
			}

			trustStoreInput = CSMClient.class.getResourceAsStream(trustStoreLoc);
		} else {
			trustStoreInput = new FileInputStream(trustStoreLoc);
		}

		KeyStore trustStore = KeyStore.getInstance("jks");

		if (trustStorePassword == null) {
			trustStore.load(trustStoreInput, null);
		} else {
			trustStore.load(trustStoreInput, trustStorePassword.toCharArray());
		}
		trustStoreInput.close();

		trustManagerFactory.init(trustStore);

		return trustManagerFactory.getTrustManagers();
	}

	/**
	 * Attempts to establish a connection to the server. If the client succeeds
	 * in connecting, the connection accept parcel must be returned.
	 *
	 * @throws CSMClientException
	 *             Thrown when a connection cannot be properly established to the
	 *             server
	 */
	private void establishConnection() throws CSMClientException {
		boolean enableSSL = CSMClientConfig.get("communications.enableSSL", true);

		try {
			if (enableSSL) {
				CLog.trace(this, "establishConnection",
						"SSL enabled for client communication");
				socket = getSSLSocketFactory().createSocket(host, port);
			} else {
				CLog.trace(this, "establishConnection",
						"SSL disabled for client communication; communication will "
						+ "not be secure");
				socket = SocketFactory.getDefault().createSocket(host, port);
			}

			oos = new ObjectOutputStream(socket.getOutputStream());
			// now that we have the output stream created...get the input
			ios = new ObjectInputStream(socket.getInputStream());
		} catch (IOException e) {
			CLog.exception(this, "establishConnection", e);
			throw new CSMClientException(0, e);
		}

		// Attempt to authenticate using the passed in username and password
		try {
			long cmdNum = nextRequestNumber();
			authToken.setRequestNumber(cmdNum);
			oos.writeObject(authToken);
		} catch (IOException e) {
			CLog.exception(this, "establishConnection", e);
			throw new CSMClientException(1, e);
		}

		// Check to see if we got the correct return object -> connection accept
		// parcel
		try {
			final Object obj = ios.readObject();
			if (obj instanceof ConnectionAcceptParcel) {
				CLog.trace(this, "establishConnection",
						"Received Connection Accepted Message: " + "Client ID = "
						+ ((ConnectionAcceptParcel) obj).getClientNumber());
			} else {
				CLog.trace(this, "establishConnection",
						"Object received was the wrong class: "
						+ obj.getClass().getName());
			}
		} catch (IOException e) {
			CLog.exception(this, "establishConnection", e);
			throw new CSMClientException(2, e);
		} catch (ClassNotFoundException e) {
			CLog.exception(this, "establishConnection", e);
			throw new CSMClientException(3, e);
		}
		// If we made it this far, the client has identified itself and been
		// accepted by the server. Re-register the listeners (as we could have
		// lost
		// them if the client has been running for a while (subject to connections
		// going down)
		synchronized (connectionMutex) {
			if (!isClientActive()) {
				throw new CSMClientException(7);
			} else {
				isConnected = true;
			}
		}
		// Create the client listener thread
		clientListener = new Thread(new ClientListener());
		clientListener.start();
		// Add the listeners to the CSM API server
		synchronized (eventListenerTable) {
			for (String key : eventListenerTable.keySet()) {
				if (key != null) {
					Class<? extends CSMEvent> clazz = CSMEvent
					.parseEventFilterType(key);
					String addedFilter = CSMEvent.parseEventFilterAddedFilter(key);
					if (clazz == null) {
						CLog.trace(this, "establishConnection",
								"Unable to get the event type for the event key " + key);
					} else {
						EventRegistrationParcel parcel = new EventRegistrationParcel(
								clazz, addedFilter, true);
						try {
							waitFor(pushCmd(parcel), null);
						} catch (CSMClientException e) {
							CLog.trace(
									this,
									"establishConnection",
									"Failure in re-adding the event filter for the event key "
									+ key);
							throw (CSMClientException) e.fillInStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Check the user is compatible with the server
	 */
	public CheckCompatibilityResult checkCompatibility() throws CSMClientException {
		return getSessionMgr().checkCompatibility(
				CSMAPI_VERSION);
	}

	/**
	 * Continuous loop that listens for events from the client while the client
	 * has been set to stay active.
	 */
	private class ClientListener implements Runnable {
		/**
		 * Infinite loop that handles reading flow from the server, until the
		 * client has been set to inactive or the loop is broken from.
		 */
		public void run() {
			CLog.entry(this, "run", "Starting ClientListener");
			while (isClientListenerRunning()) {
				try {
					ObjectInputStream inputStream;
					synchronized (connectionMutex) {
						if (ios == null) {
							if (!isConnEstablished()) {
								CLog.entry(this, "run",
								"Input stream was found to be null and no longer connected");
							} else {
								CLog.entry(this, "run",
								"Input stream was found to be null and still connected: ERROR");
								closeConnection(5);
							}
							break;
						} else
							inputStream = ios;
					}
					CLog.trace(this, "run", "Waiting for new message from server...");
					Object object = inputStream.readObject();
					CLog.trace(this, "run", "New message from server: " + object);
					if (object instanceof ResponseParcel) {
						final ResponseParcel response = (ResponseParcel) object;
						final Long requestID = new Long(response.getRequestNumber());
						CLog.trace(this, "run", response.toString());
						// Unblock the blocked thread that made this call
						// syncCmd(...)
						final CommandRequestHolder holder = requestTable.get(requestID);
						if (holder == null || !holder.isCommandWaiting()) {
							CLog
							.trace(
									this,
									"run",
									"ERROR: The client dropped an incoming ResponseParcel "
									+ "because it appears that the thread waiting to receive "
									+ "it timed out.");
						} else {
							holder.completeCommand(response);
							CLog.trace(this, "run", "Notified the response: " + response.toString());
						}
					} else if (object instanceof CSMEvent) {
						final CSMEvent event = (CSMEvent) object;
						eventHandlingThreadPool.execute(new EventThrower(event));
					} else {
						CLog.trace(
								this,
								"run",
								"Received a message but can't handle this type: "
								+ (object == null ? "null" : object.getClass()
										.toString() + ": " + object.toString()));
					}
				} catch (InvalidClassException e) {
					CLog.exception(this, "run:InvalidClassException", e);
					closeConnection(9);
					break;
				} catch (OptionalDataException e) {
					CLog.exception(this, "run:OptionalDataException", e);
					CLog.trace(this, "run",
							"OptionalDataException: eof=" + e.eof + ", length="
							+ e.length);
					closeConnection(5);
					break;
				} catch (IOException e) {
					if (isClientActive()) {
						CLog.exception(this, "run:IOException", e);
					}
					CLog.trace(this, "run:IOException",
							"The connection is closed: " + e.getMessage());
					closeConnection(8);
					break;
				} catch (ClassNotFoundException e) {
					CLog.exception(this, "run:ClassNotFoundException", e);
				} catch (Throwable t) {
					CLog.exception(this, "run:unknown", t);
					closeConnection(5);
					break;
				}
			}
			CLog.trace(this, "run", "exiting client listener thread.");
		}
	};

	/**
	 * Check whether the "run()" method of thread ClientListener should continue
	 * to run.
	 *
	 * @return true if the client is still active and has a stable connection
	 */
	private final boolean isClientListenerRunning() {
		synchronized (connectionMutex) {
			return isClientActive() && isConnEstablished();
		}
	}

	/**
	 * Processes a CSMEvent once it has been received.
	 *
	 * @param event
	 */
	private void processCSMEvent(CSMEvent event) {
		CLog.trace(this, "processCSMEvent", event.toString());
		try {
			if (event instanceof CommandStatusEvent) {
				CommandStatusEvent cmdStatusEvent = (CommandStatusEvent) event;
				final Long cmdID = cmdStatusEvent.getCmdIDLong();
				CommandStatusListener cmdStatusListener = listenerTable.get(cmdID);
				if (cmdStatusListener != null) {
					cmdStatusListener.commandStatusEvent(cmdStatusEvent);
				}
				// WARNING: Do NOT remove the cmdID from the listennerTable here.
			} else if (event instanceof SessionOverviewEvent) {
				SessionOverviewEvent overviewChangeEvent = (SessionOverviewEvent) event;
				SessionOverviewListener resourceOverviewListener = (SessionOverviewListener) eventListenerTable
				.get(overviewChangeEvent.getEventFilter());
				if (resourceOverviewListener != null) {
					resourceOverviewListener
					.sessionOverviewChange(overviewChangeEvent);
				}
			} else if (event instanceof SessionInfoEvent) {
				SessionInfoEvent sessionInfoEvent = (SessionInfoEvent) event;
				SessionInfoListener sessionInfoListener = (SessionInfoListener) eventListenerTable
				.get(sessionInfoEvent.getEventFilter());
				if (sessionInfoListener != null) {
					sessionInfoListener.sessionInfoChange(sessionInfoEvent);
				}
			} else if (event instanceof DeviceBoxBulkEvent) {
				DeviceBoxBulkEvent deviceBoxBulkEvent = (DeviceBoxBulkEvent) event;
				DeviceStatusListener deviceStateListener = (DeviceStatusListener) eventListenerTable
				.get(deviceBoxBulkEvent.getEventFilter());
				if (deviceStateListener != null) {
					deviceStateListener.deviceStatusChange(deviceBoxBulkEvent);
				}
			} else if (event instanceof ElementBulkEvent) {
				ElementBulkEvent elementBulkEvent = (ElementBulkEvent) event;
				ElementStatusListener elementStateListener = (ElementStatusListener) eventListenerTable
				.get(elementBulkEvent.getEventFilter());
				if (elementStateListener != null) {
					elementStateListener.elementStatusChange(elementBulkEvent);
				}
			} else if (event instanceof HaOverviewEvent) {
				HaOverviewEvent haOverviewEvent = (HaOverviewEvent) event;
				HAOverviewListener haStateListener = (HAOverviewListener) eventListenerTable
				.get(haOverviewEvent.getEventFilter());
				if (haStateListener != null) {
					haStateListener.haOverviewChange(haOverviewEvent);
				}
			} else if (event instanceof AccessControlListEvent) {
				AccessControlListEvent accessControlListEvent = (AccessControlListEvent) event;
				AccessControlListListener roleChangelistener = (AccessControlListListener) eventListenerTable
				.get(accessControlListEvent.getEventFilter());
				if (roleChangelistener != null) {
					roleChangelistener.accessControlListChanged(accessControlListEvent);
				}
			} else if (event instanceof LogEvent) {
				LogEvent logEvent = (LogEvent) event;
				LogEventListener logEventListener = (LogEventListener) eventListenerTable
				.get(logEvent.getEventFilter());
				if (logEventListener != null) {
					logEventListener.logMessageAdded(logEvent);
				}
			} else if (event instanceof ElementCatalogPopulationEvent) {
				ElementCatalogPopulationEvent catalogPopulationEvent = (ElementCatalogPopulationEvent) event;
				ElementCatalogPopulationListener eventListenerTableListener = (ElementCatalogPopulationListener) eventListenerTable
				.get(catalogPopulationEvent.getEventFilter());
				if (eventListenerTableListener != null) {
					eventListenerTableListener
					.elementCatalogPopulationComplete(catalogPopulationEvent);
				}
			} else if (event instanceof ConnectionStatusEvent) {
				ConnectionStatusEvent connectionEvent = (ConnectionStatusEvent) event;
				ConnectionStatusListener listener = (ConnectionStatusListener) eventListenerTable
				.get(connectionEvent.getEventFilter());
				if (listener != null) {
					if (connectionEvent.getIsConnectionRemoveEvent()) {
						listener.connectionRemoved(connectionEvent);
					} else {
						listener.statusEvent(connectionEvent);
					}
				}
			} else {
				CLog.trace(
						this,
						"processCSMEvent",
						"ERROR: Can't do anything with this CSMEvent: "
						+ event.getClass().toString() + ": "
						+ event.toString());
			}
		} catch (Throwable caughtThrowable) {
			// Catch the exception, because you never know if the client of this
			// API has code that
			// isn't properly protected from throwing the exceptions so we don't
			// cause the event thread
			// to die.
			CLog.trace(this, "processCSMEvent", "Exception processing "
					+ event.toString());
			CLog.trace(this, "processCSMEvent", caughtThrowable.getMessage());
			CLog
			.trace(
					this,
					"processCSMEvent",
					"WARNING: The above exception probably indicates an unhandled exception "
					+ "in code using this API!!!");
			CLog.forceException(this, "processCSMEvent", caughtThrowable);
		}
	}

	/**
	 * Pushes a command to the server and waits for the response. This request
	 * registers no listeners for status updates. Most commands are processed
	 * using this method unless an exception must be thrown back to the API user
	 * (see syncCmdNoException).
	 *
	 * @param parcel
	 *            The command that will be sent to the server.
	 * @return The results of the command.
	 * @throws CSMClientException
	 *             Any errors that need to be thrown back to the user.
	 */
	protected <R extends CmdResult> R syncCmd(CommandParcel<R> parcel) throws CSMClientException {
		try {
			return (R) syncCmd(CmdResult.class, parcel, null);
		} catch (InvocationTargetException e) {
			// This should never occur because the expected class is
			// CmdResult. However, just in case it does...
			throw new CSMClientException(5, e);
		}
	}

	/**
	 * Pushes a command to the server and waits for the response. This request
	 * registers no listeners for status updates.
	 *
	 * @param parcel
	 *            The command that will be sent to the server.
	 * @param resultClass
	 *            The expected return type, used for casting purposes.
	 * @return The results of the command.
	 * @throws CSMClientException
	 *             Any errors that need to be thrown back to the user.
	 * @throws InvocationTargetException
	 *             If the expected return type is not Throwable.
	 */
	protected <T extends Serializable> T syncCmd(Class<T> resultClass,
			CommandParcel parcel) throws CSMClientException,
			InvocationTargetException {
		if (restClient != null) {
			return restClient.syncCmd(resultClass, parcel);
		}
		return waitFor(resultClass, pushCmd(parcel), null);
	}

	/**
	 * Pushes a command to the server and waits for the response. A returned
	 * exception is reported as a CSMClientException instead of an
	 * InvocationTargetException.
	 *
	 * @param parcel
	 *            The command that will be sent to the server.
	 * @return The results of the command.
	 * @throws CSMClientException
	 *             Any errors that need to be thrown back to the user.
	 */
	protected <T> T syncCmdNoException(Class<T> resultClass,
			CommandParcel parcel) throws CSMClientException {
		try {
			if (restClient != null) {
				return restClient.syncCmd(resultClass, parcel);
			}
			return waitFor(resultClass, pushCmd(parcel), null);
		} catch (InvocationTargetException e) {
			throw new CSMClientException(5, e);
		}
	}

	/**
	 * Pushes a command to the server and waits for the response. Allows the user
	 * to register a command status listener to receive any status updates that
	 * the command produces.
	 *
	 * @param parcel
	 *            The command to send.
	 * @param cmdStatusListener
	 *            The status listener.
	 * @return The results of the command.
	 * @throws CSMClientException
	 *             Any major errors that need to be thrown back to the user as
	 *             exceptions.
	 */
	protected <R extends CmdResult> R syncCmd(CommandParcel<R> parcel,
			CommandStatusListener cmdStatusListener) throws CSMClientException {
		try {
			return (R) syncCmd(CmdResult.class, parcel, cmdStatusListener);
		} catch (InvocationTargetException e) {
			// This should never occur because the expected class is
			// CmdResult. However, just in case it does...
			throw new CSMClientException(5, e);
		}
	}

	/**
	 * Pushes a command to the server and waits for the response. Allows the user
	 * to register a command status listener to receive any status updates that
	 * the command produces.
	 *
	 * @param resultClass
	 *            The expected return type, used for casting purposes.
	 * @param parcel
	 *            The CommandParcel to send to the server.
	 * @param cmdStatusListener
	 *            The status listener.
	 * @return The results of the command.
	 * @throws CSMClientException
	 *             Any major errors that need to be thrown back to the user as
	 *             exceptions.
	 * @throws InvocationTargetException
	 *             If the expected return type is not Throwable
	 */
	protected <T extends Serializable> T syncCmd(Class<T> resultClass,
			CommandParcel parcel, CommandStatusListener cmdStatusListener)
			throws CSMClientException, InvocationTargetException {
		if (restClient != null) {
			return restClient.syncCmd(resultClass, parcel);
		}
		return waitFor(resultClass, pushCmd(parcel), cmdStatusListener);
	}

	/**
	 * Pushes a command to the server without waiting for the response. Places
	 * the command into the request table so when its response is returned, the
	 * response can be paired to its waiting thread and unblock it.
	 *
	 * @param parcel
	 *            the command to be sent.
	 * @return The command ID assigned to the command sent.
	 * @throws CSMClientException
	 *             If the command cannot be sent.
	 */
	private synchronized long pushCmd(final BaseParcel parcel)
	throws CSMClientException {
		if (!isConnEstablished()) {
			throw new CSMClientException(6);
		}
		// Increment the command request ID
		final long requestID = nextRequestNumber();
		parcel.setRequestNumber(requestID);
		// Register the request in the command mutex table
		CommandRequestHolder requestHolder = new CommandRequestHolder(requestID);

		requestTable.put(new Long(requestID), requestHolder);
		try {
			CLog.trace(this, "pushCmd", "Command: " + requestID + "-"
					+ parcel.getTraceInfo());
			// Send the cmd over the wire
			synchronized (connectionMutex) {
				if (oos == null) {
					requestTable.remove(new Long(requestID));
					if (isConnEstablished()) {
						CLog.trace(this, "pushCmd",
								"The output stream was null and the connection is "
								+ "established: " + requestID + ": "
								+ parcel.getTraceInfo());
						throw new CSMClientException(5);
					}
					CLog.trace(this, "pushCmd",
							"The connection went down after the initial check before "
							+ "sending: " + requestID + ": "
							+ parcel.getTraceInfo());
					throw new CSMClientException(6);
				} else {
					synchronized (oos) {
						oos.writeObject(parcel);
						try {
							oos.flush();
						} catch (IOException e) {
							CLog.trace(this, "pushCmd:flush()", requestID + "-"
									+ "Unable to flush ObjectOutputStream.");
							CLog.exception(this, "pushCmd:flush():" + requestID, e);
						}
						try {
							oos.reset();
						} catch (IOException e) {
							CLog.trace(this, "pushCmd:reset()", requestID + "-"
									+ "Unable to reset ObjectOutputStream.");
						}
					}
				}
			}
		} catch (IOException e) {
			CLog.exception(this, "pushCmd: " + requestID, e);
			requestTable.remove(new Long(requestID));
			closeConnection(8);
			throw new CSMClientException(6, e);
		}
		return requestID;
	}

	/**
	 * Stall the command until the cmd is complete or has timed out.
	 *
	 * @param cmdID
	 *            the request ID of the command
	 * @throws CSMClientException
	 */
	private CmdResult waitFor(final long cmdID,
			final CommandStatusListener listener) throws CSMClientException {
		try {
			return waitFor(CmdResult.class, cmdID, listener);
		} catch (InvocationTargetException e) {
			// This should never occur because the expected class is
			// CmdResult. However, just in case it happens...
			throw new CSMClientException(5, e);
		}
	}

	/**
	 * Stall the command until the cmd is complete or has timed out.
	 *
	 * @param cmdID
	 *            the request ID of the command @param expectedClass the expected
	 *            return type of this command, used for casting. If the expected
	 *            class is not a Throwable and the remote class does have an
	 *            exception, then the ITE will be thrown.
	 * @return the results of the command specified by @cmdID
	 * @throws CSMClientException
	 *             thrown if the command doesn't complete within timeout or was
	 *             interrupted
	 * @throws InvocationTargetException
	 *             thrown if the command intentionally throws an exception - this
	 *             does not imply that it threw an exception to the API user.
	 *             Rather, it intentionally returned an exception to the user,
	 *             perhaps as part of an execution condition. For example, an
	 *             entityNotFoundException may be thrown here if an entityID
	 *             doesn't exist within the RM.
	 */
	private <T> T waitFor(final Class<T> expectedClass, final long cmdID,
			final CommandStatusListener listener) throws CSMClientException,
			InvocationTargetException {
		long expiration = CSMClientConfig.get("communications.commandTimeoutSecs",
				DEFAULT_COMMAND_TIMEOUT_SECS) * 1000L;
		// Set the command status listener
		final Long requestID = Long.valueOf(cmdID);
		if (listener != null) {
			listenerTable.put(requestID, listener);
		}
		// Since we the thread that read the command and added it to this map was
		// the same thread that is reading it out from the same request table, and
		// since they were the same thread, we know that there has been no
		// opportunity
		// for the requestHolder to be processed in the mean time.
		CommandRequestHolder requestHolder = null;
		synchronized (requestTable) {
			requestHolder = requestTable.get(requestID);
			if (requestHolder == null) {
				// Remove the request from both the request and listener tables
				requestTable.remove(requestID);
				listenerTable.remove(requestID);
				// Since we don't know what error occurred to cause the holder
				// to be null, an unknown error will be returned.
				throw new CSMClientException(5);
			}
		}
		// Wait for it a possible CSM RM reply for the command...
		// When finished, we'll remove both items from the tables.
		// The request table will be removed when there was either an error or the
		// response has been received.
		long endTime = System.currentTimeMillis() + expiration;
		while (requestHolder.isCommandWaiting()) {
			long timeLeft = endTime - System.currentTimeMillis();
			if (timeLeft > 0L) {
				requestHolder.waitForResp(timeLeft);
			} else if (requestHolder.isCommandWaiting()) {
				// There was a timeout waiting for a response from the RM server
				CLog.trace(this, "waitFor", "Command timeout for request ID "
						+ requestID);
				requestTable.remove(requestID);
				listenerTable.remove(requestID);
				throw new CSMClientException(4);
			}
		}
		// Remove the request from the listener table
		if (listener != null) {
			listenerTable.remove(requestID);
		}
		// Remove the request from the request table
		requestTable.remove(requestID);
		CLog.trace(this, "waitFor", "Command completed for ID " + requestID
				+ ": runtime=" + (System.currentTimeMillis() - requestHolder.startTime));
		if (requestHolder.isCommandWaiting()) {
			// The command timed out
			CLog.trace(this, "waitFor", "Command timeout for request ID "
					+ requestID);
			throw new CSMClientException(4);
		}
		if (requestHolder.hadError()) {
			CSMClientException rme = new CSMClientException(
					requestHolder.getErrorCode());
			CLog.trace(this, "waitFor", "An error occured for the request ID "
					+ requestID + ": " + rme.getMessage());
			throw rme;
		}
		return resultAs(expectedClass, requestHolder.getResponse().getCmdResult());
	}

	/**
	 * The command's result as the expected class: a wrapper result that is not expected gives the
	 * object it wraps, and a wrapped exception is thrown unless an exception is expected.
	 *
	 * @throws InvocationTargetException when the result wraps an exception, or is a plain result
	 *             (a CSMException with its text) where another class is expected
	 * @throws CSMClientException when the result is not of the expected class
	 */
	public static <T> T resultAs(final Class<T> expectedClass, final CmdResult cmdResult)
			throws CSMClientException, InvocationTargetException {
		T result = null;
		if (cmdResult == null) {
			return result;
		} else if (cmdResult instanceof WrapperResult) {
			if (expectedClass.isAssignableFrom(cmdResult.getClass())) {
				result = (T) cmdResult;
			} else {
				Object exceptionOrNull = ((WrapperResult) cmdResult)
				.getWrappedObject();
				if (exceptionOrNull instanceof Throwable
						&& !Throwable.class.isAssignableFrom(expectedClass)) {
					// This is really an exception that should be thrown back to the
					// user, which has
					// no business knowing what an InvocationTargetException is.
					throw new InvocationTargetException((Throwable) exceptionOrNull);
				} else {
					result = (T) exceptionOrNull;
				}
			}
		} else if (expectedClass.isAssignableFrom(cmdResult.getClass())) {
			result = (T) cmdResult;
		} else if (cmdResult.getClass() == CmdResult.class) {
			// a plain result in place of the value is the server's answer, such as a standby's refusal
			throw new InvocationTargetException(new CSMException(cmdResult.toString()));
		} else {
			// The class found was not what is expected!
			ClassCastException cce = new ClassCastException(
					"Unexpected return type! Received: " + cmdResult.getClass()
					+ ", Expected: " + expectedClass);
			CLog.error(CSMClient.class.getName(), "waitFor", cce.getMessage());
			throw new CSMClientException(5, cce);
		}
		return result;
	}

	/**
	 * Generates the next request ID and increments the commandNumber.
	 *
	 * @return The next request ID.
	 */
	private long nextRequestNumber() {
		synchronized (requestNumberMutex) {
			if (requestNumber >= Long.MAX_VALUE) {
				requestNumber = Long.MIN_VALUE;
			}
			return ++requestNumber;
		}
	}

	/**
	 * Registers a listener with the server so that messages of that class type
	 * will be sent to it.
	 *
	 * @param eventType
	 *            The event class to match events to.
	 * @throws CSMClientException
	 *             Thrown if a failure occurred sending the request for events to
	 *             the server.
	 */
	protected void addListener(
			Class<? extends CSMEvent> eventType, String eventFilter,
			CSMListener listener) throws CSMClientException {
		CLog.entry(this, "addListener", "Adding a listener of class "
				+ eventType);
		// Add the listener to the table
		eventListenerTable.put(CSMEvent.buildEventFilterKey(eventType,
				eventFilter), listener);
		// Send the command to the server to register the listener.
		EventRegistrationParcel parcel = new EventRegistrationParcel(eventType,
				eventFilter, true);
		try {
			waitFor(pushCmd(parcel), null);
		} catch (CSMClientException e) {
			// Remove the listener object from the map and alert the user.
			eventListenerTable.remove(CSMEvent.buildEventFilterKey(eventType,
					eventFilter));
			throw (CSMClientException) e.fillInStackTrace();
		}
	}

	/**
	 * Removes a listener from the server so that no more events of the specified
	 * class will be sent to it.
	 *
	 * @param eventType
	 *            The type of the listeners to unregister.
	 */
	protected void removeListener(
			Class<? extends CSMEvent> eventType, String eventFilter,
			CSMListener listener) throws CSMClientException {
		CLog.entry(this, "removeListener", "Removing listener for type "
				+ eventType.getName());
		// Remove the listener object from the map
		eventListenerTable.remove(CSMEvent.buildEventFilterKey(eventType,
				eventFilter));
		// Notify the server to remove the listener
		EventRegistrationParcel parcel = new EventRegistrationParcel(eventType,
				eventFilter, false);
		waitFor(pushCmd(parcel), null);
	}

	/**
	 * Holds the results of a command being processed by the RM listener server.
	 */
	private class CommandRequestHolder {
		public static final int ERROR_CODE_NONE = -7777777;

		private final long startTime;
		private final long cmdID;

		private ResponseParcel response = null;
		private int errorCode = ERROR_CODE_NONE;

		CommandRequestHolder(final long cmdID) {
			startTime = System.currentTimeMillis();
			this.cmdID = cmdID;
		}

		/**
		 * Checks to see if the command is still processing.
		 *
		 * @return True if the command is still waiting for is response(s).
		 */
		public synchronized boolean isCommandWaiting() {
			return response == null && !hadError();
		}

		/**
		 * Notifies the object that an error occurred that requires the response
		 * not be processed.
		 *
		 * @param errorCode
		 *            The error code associated with the error that was encountered
		 *            trying to get this command processed.
		 */
		public synchronized void setErrorCode(final int errorCode) {
			this.errorCode = errorCode;
			response = null;
			notifyAll();
		}

		/**
		 * Checks the hadError flag, which is true if a major error occurred which
		 * requires the command not to be processed normally.
		 *
		 * @return True if a major error occurred that makes the command not have
		 *         to be processed.
		 */
		public synchronized boolean hadError() {
			return errorCode != ERROR_CODE_NONE;
		}

		/**
		 * Returns the reason for why the command had an exception.
		 *
		 * @return The reason the command had an error.
		 */
		public synchronized int getErrorCode() {
			return errorCode;
		}

		/**
		 * Adds a completed command into the response holder.
		 *
		 * @param response
		 * @return True if the command was successfully completed (no major errors
		 *         occurred).
		 */
		public synchronized boolean completeCommand(final ResponseParcel response) {
			if (response != null) {
				errorCode = ERROR_CODE_NONE;
				this.response = response;
				notifyAll();
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Waits for any responses
		 *
		 * @return True if the command finished, false if otherwise.
		 */
		public synchronized boolean waitForResp(final long timeToWait) {
			if (timeToWait > 0 && isCommandWaiting()) {
				try {
					wait(timeToWait);
				} catch (InterruptedException e) {
					CLog.exception(this, "waitForResp", e);
				}
			}
			return !isCommandWaiting();
		}

		/**
		 * If a response was sent back from the server, retrieve it.
		 *
		 * @return the response received, or null if none has arrived.
		 */
		public synchronized ResponseParcel getResponse() {
			return response;
		}

		@Override
		public boolean equals(final Object obj) {
			if (!(obj instanceof CommandRequestHolder)) {
				return false;
			} else {
				final CommandRequestHolder rm = (CommandRequestHolder) obj;
				return cmdID == rm.cmdID;
			}
		}

		@Override
		public int hashCode() {
			return (new Long(cmdID)).hashCode();
		}

		@Override
		public String toString() {
			return (new Long(cmdID)).toString();
		}
	}

	private class EventThrower implements Runnable {
		private final CSMEvent event;

		private EventThrower(CSMEvent event) {
			this.event = event;
		}

		public void run() {
			processCSMEvent(event);
		}
	}
}
