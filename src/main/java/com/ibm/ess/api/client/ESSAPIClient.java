package com.ibm.ess.api.client;

import com.ibm.ess.api.client.essni.ESSNIClient;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.PPRCFreeze;
import com.ibm.ess.api.config.ConfigBuildException;
import com.ibm.ess.api.config.ConfigBuilder;
import com.ibm.ess.api.config.ConfigQueryResult;
import com.ibm.ess.api.config.DualCommandResult;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.config.LSSConfig;
import com.ibm.ess.api.events.EventConnection;
import com.ibm.ess.api.events.IEventListener;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.HeartbeatHelper;
import com.ibm.ess.api.tools.Logger;
import com.ibm.ess.api.tools.ParameterConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.rmi.dgc.VMID;
import java.util.Collection;
import java.util.Properties;

/**
 * Class: ESSAPIClient
 * <p>
 * Client for the CCW server of an ESS. It holds one socket communication
 * handler per cluster and dispatches each CCW command to the cluster that
 * owns the command's LSS, retrying on failovers and full server run queues.
 * <p>
 * All errors are handled with a return code, which is a constant integer. It
 * is up to the code using this API to check these return codes and recover
 * from error scenarios.
 */
public final class ESSAPIClient
implements ParameterConstants, ICCWCommand
{
	//-------------------------------------------------------
	// Constants
	//-------------------------------------------------------
	public static final int     DEFAULT_SERVER_PORT_NUMBER = 2433;

	private static final int    CONNECTION_CODE_TEST_WAIT_TIME_MS   = 200;

	public static final int        CONNECTION_CODE_INDEX_CLUSTER_0          = 0;
	public static final int        CONNECTION_CODE_INDEX_CLUSTER_1          = 1;
	public static final int        CONNECTION_CODE_UNKNOWN                  = -1;
	public static final int        CONNECTION_CODE_ESTABLISHED              = 0;
	public static final int        CONNECTION_CODE_ESTABLISHING             = 1;
	public static final int        CONNECTION_CODE_CONNECTION_FAILURE       = 2;
	public static final int        CONNECTION_CODE_AUTHENTICATION_FAILURE   = 3;
	public static final int        CONNECTION_CODE_COMMUNICATION_FAILURE    = 4;
	public static final int        CONNECTION_CODE_SSL_SETUP_FAILURE        = 5;
	public static final int        CONNECTION_CODE_LSS_CONFIG_FAILURE       = 6;
	public static final int        CONNECTION_CODE_ESS_CONFIG_FAILURE       = 7;
	public static final int        CONNECTION_CODE_COMMUNICATION_TIMEOUT    = 8;
	public static final int        CONNECTION_CODE_MAX_SERVER_CONNECTIONS   = 9;
	public static final int        CONNECTION_CODE_UNSUPPORTED_SERVER_VERSION = 10;
	public static final int        CONNECTION_CODE_CONNECTION_NOT_USED        = 11;

	// Delay in seconds to wait before retrying after the ccw server reported
	// a full run queue (rc 222)
	public static final int         DEFAULT_WAIT_CCW_SERVER_RUNNER_QUEUE_FULL_SECS = 3;
	private static final int        HEARTBEAT_MAPPING_COMMAND_TIMEOUT_MS           = 90000;
	private static final int        HEARTBEAT_COMMAND_TIMEOUT_MS                  = HeartbeatHelper.calcClientHeartbeatMs(60);

	public static final int      DEFAULT_COMMAND_TIMEOUT_SECS          = 120;
	private int                 COMMAND_TIMEOUT_SECS                  = ESSAPIClient.DEFAULT_COMMAND_TIMEOUT_SECS;
	protected static final int    COMMAND_INTERNAL_CONFIGURATION_QUERY_TIMEOUT_SECS = 900;
	protected static final int    COMMAND_INTERNAL_TIMEOUT_SECS                     = 90;
	public static final int      DEFAULT_COMMAND_CONNECTION_TIMEOUT_SECS          = 20;
	private int                 COMMAND_CONNECTION_TIMEOUT_SECS                  = 
		ESSAPIClient.DEFAULT_COMMAND_CONNECTION_TIMEOUT_SECS;

	public static final int     DEFAULT_LSS_FAILOVER_RETRIES         = 6;
	// maximum number of ESS configuration queries while a cluster reports
	// a retryable return code; each try has a 15 second wait between
	private static final int    MAX_NUMBER_ESS_CONFIG_FAILURES_DURING_INIT =
		120;
	private static final int    WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS =
		15;
	private int              LSS_FAILOVER_RETRIES                        =
		ESSAPIClient.DEFAULT_LSS_FAILOVER_RETRIES;

	protected static final int       DISABLED_SERVER_SOCKET_LOGGING_PORT         = -1;
	private int                      SERVER_SOCKET_LOGGING_PORT                  =
		ESSAPIClient.DISABLED_SERVER_SOCKET_LOGGING_PORT;

	public static final String   DEFAULT_PROP_FILE            =
		"/essclient.properties";
	public static final String   DEFAULT_TRUST_STORE          = "etc/essapitrust.jks";

	//-------------------------------------------------------
	// Members
	//-------------------------------------------------------
	// connection information
	private boolean                encryption                    = true;
	private boolean                useAuthentication             = true;

	private String               truststore                    = null;

	// unique id of this client
	private final String           clientGUID;

	// The ESS cluster connections
	private final SocketCommunicationHandler clientCluster0;
	private final SocketCommunicationHandler clientCluster1;

	private final Object             LOCK_METHOD_CLUSTER_CONNECTION_EVENT          =
		new Object();

	// checks the cluster connection event changes
	private final boolean[]        checkCluster                  = { false,
	false };

	// logging information
	private final String           traceString;

	// dispatches events to the listener
	private final EventHandler     eventHandler;

	// This maps the cluster ownership of an LSS
	// there are a max of 256 LSSs, if one is acquired, it will be
	// set to one of the sides.
	private final SocketCommunicationHandler[] lssClusterMapping;

	private static final HeartbeatMonitor             pprcHeartbeatMon                    =
		new HeartbeatMonitor();

	public ESSAPIClient(String serverHostname0, int serverPort0,
			String serverHostname1, int serverPort1, String user,
			String password) throws ClientCreationException
			{
		this(serverHostname0, serverPort0, user, password, serverHostname1,
				serverPort1, user, password, ESSAPIClient.createGUID());
			}

	public ESSAPIClient(String serverHostname0, int serverPort0, String user0,
			String password0, String serverHostname1, int serverPort1,
			String user1, String password1) throws ClientCreationException
			{
		this(serverHostname0, serverPort0, user0, password0, serverHostname1,
				serverPort1, user1, password1, null, false, null);
			}

	public ESSAPIClient(String serverHostname0, int serverPort0, String user0,
			String password0, String serverHostname1, int serverPort1,
			String user1, String password1, String clientHeartbeatGUID)
					throws ClientCreationException
					{
		this(serverHostname0, serverPort0, user0, password0, serverHostname1,
				serverPort1, user1, password1, null, false, clientHeartbeatGUID);
					}

	public ESSAPIClient(String serverHostname0, int serverPort0, String user0,
			String password0, String serverHostname1, int serverPort1,
			String user1, String password1, IEventListener listener)
					throws ClientCreationException
					{
		this(serverHostname0, serverPort0, user0, password0, serverHostname1,
				serverPort1, user1, password1, listener, false, null);
					}

	private ESSAPIClient(String serverHostname0, int serverPort0, String user0,
			String password0, String serverHostname1, int serverPort1,
			String user1, String password1, IEventListener listener,
			boolean testConnection, String clientHeartbeatGUID)
					throws ClientCreationException
					{
		// special port value that marks an ESSNI connection
		if (serverPort0 == -559038737)
		{
			this.traceString = ESSNIClient.buildServerLocation(serverHostname0, user0);
		}
		else
		{
			this.traceString = new StringBuffer(serverHostname0).append(":")
			.append(serverHostname1).toString();
		}

		// determine if clientHeartbeatGUID has a valid string
		if (null == clientHeartbeatGUID
				|| 0 >= clientHeartbeatGUID.trim().length())
		{
			Logger.exception(this, "ESSAPIClient()",
					new ClientCreationException(
							new StringBuffer("Invalid clientHeartbeatGUID passed in: ")
							.append(clientHeartbeatGUID).toString()));
			clientHeartbeatGUID = ESSAPIClient.createGUID();
		}
		this.clientGUID = clientHeartbeatGUID;

		Logger.info(this, "ESSAPIClient()",
		"******************************************");
		Logger.info(this, "ESSAPIClient()", "* ESS API Client Starting...");
		Logger.info(this, "ESSAPIClient()",
		new StringBuffer("* Client GUID: ").append(this.clientGUID)
		.toString());
		Logger.info(this, "ESSAPIClient()", new StringBuffer(
		"* Trace String: ").append(traceString).toString());
		if (testConnection)
		{
			Logger.info(this, "ESSAPIClient()", new StringBuffer(
			"* TEST CONNECTION MODE ENABLED").toString());
		}

		// initialize
		initialize();

		// setup lssClusterMapping
		this.lssClusterMapping = new SocketCommunicationHandler[256];

		// event handler/listeners
		this.eventHandler = new EventHandler(this, listener, traceString);

		// determing if this is being run on z/OS
		boolean zOS = ("z/OS".equals(System.getProperty("os.name")));

		// start client communication
		// unique lock for initialization
		// want to deal with all connections at once
		synchronized (this)
		{
			if (zOS)
			{
				this.clientCluster0 = new ZOSSocketCommunicationHandler(
						serverHostname0, serverPort0, user0, password0, encryption,
						useAuthentication, eventHandler, this,
						COMMAND_TIMEOUT_SECS, COMMAND_CONNECTION_TIMEOUT_SECS,
						testConnection, true);
			}
			else
			{
				this.clientCluster0 = new SocketCommunicationHandler(
						serverHostname0, serverPort0, user0, password0, encryption,
						useAuthentication, eventHandler, this,
						COMMAND_TIMEOUT_SECS, COMMAND_CONNECTION_TIMEOUT_SECS,
						testConnection, false);
			}

			try
			{
				if (zOS)
				{
					this.clientCluster1 = new ZOSSocketCommunicationHandler(
							serverHostname1, serverPort1, user1, password1, encryption,
							useAuthentication, eventHandler, this,
							COMMAND_TIMEOUT_SECS, COMMAND_CONNECTION_TIMEOUT_SECS,
							testConnection, true);
				}
				else
				{
					this.clientCluster1 = new SocketCommunicationHandler(
							serverHostname1, serverPort1, user1, password1, encryption,
							useAuthentication, eventHandler, this,
							COMMAND_TIMEOUT_SECS, COMMAND_CONNECTION_TIMEOUT_SECS,
							testConnection, false);
				}
			}
			catch (ClientCreationException e)
			{
				// If cluster 1 cannot be created, cluster 0 and the event handler are shut down so
				// nothing from the partial client keeps running, and the original exception is
				// rethrown.
				try
				{
					this.clientCluster0.closeClient();
				}
				catch (Throwable t)
				{
				}
				this.eventHandler.shutdown();

				throw (ClientCreationException)e.fillInStackTrace();
			}
		}

		Logger.info(this, "ESSAPIClient()",
		"* ESS API Client Has Successfully Started");
		Logger.info(this, "ESSAPIClient()",
		"******************************************");
	}

	protected final void initialize()
	{
		Properties p;
		InputStream stream;
		String tpcrHomePath;
		try
		{

			tpcrHomePath = null;

			// ignore failures reading the environment
			try
			{
				tpcrHomePath = System.getenv("TPCR_HOME");
			}
			catch (Throwable t)
			{

			}
			// Without TPCR_HOME the defaults file is loaded from the classpath. A missing file
			// makes p.load fail, and the code then goes on with empty properties.
			if (null == tpcrHomePath)
			{
				// tpcr home not found, lets look local to the class
				String resource = ESSAPIClient.DEFAULT_PROP_FILE;

				// initialize the stream
				stream = Logger.class.getResourceAsStream(resource);
			}
			else
			{
				String example = new StringBuffer(tpcrHomePath
						+ File.separator + "config" + File.separator
						+ "essclient.properties").toString();
				stream = new FileInputStream(example);
			}

			p = new Properties();

			p.load(stream);
		}
		catch (Exception e)
		{
			// log as warning
			Logger.warn(this,
					"initialize()",
					new StringBuffer(
					"[")
					.append(this.traceString)
					.append(
					"] Can't find essclient.properties; using default values: ")
					.append(e.getMessage()).toString());
			// can't locate property file - give empty properties
			p = new Properties();
		}

		// Add in any property values from the java command line to the
		// properties. The command line values will override the file values
		p.putAll(System.getProperties());

		// extract configuration
		encryption = (Boolean.valueOf(p.getProperty("encryption",
		"false"))).booleanValue();

		// Authentication is enabled only when both authentication and encryption are true; without
		// encryption it is always off.
		if (((Boolean.valueOf(p.getProperty("authentication",
		"false"))).booleanValue() && encryption) == true)
		{
			useAuthentication = true;
		}
		else
		{
			useAuthentication = false;
		}

		truststore = p.getProperty("truststore", DEFAULT_TRUST_STORE);

		// get command timeout
		try
		{
			COMMAND_TIMEOUT_SECS = Integer.parseInt(
					p.getProperty("COMMAND_TIMEOUT_SECS", Integer
							.toString(ESSAPIClient.DEFAULT_COMMAND_TIMEOUT_SECS)));
		}
		catch (Exception e)
		{
			COMMAND_TIMEOUT_SECS = ESSAPIClient.DEFAULT_COMMAND_TIMEOUT_SECS;
		}
		// A negative or unparsable timeout falls back to its default; 0 is kept.
		if (COMMAND_TIMEOUT_SECS < 0)
		{
			// assign to default
			COMMAND_TIMEOUT_SECS = ESSAPIClient.DEFAULT_COMMAND_TIMEOUT_SECS;
		}

		// get connection command timeout
		try
		{
			COMMAND_CONNECTION_TIMEOUT_SECS = Integer.parseInt(p.getProperty(
					"COMMAND_CONNECTION_TIMEOUT_SECS", Integer
					.toString(ESSAPIClient.DEFAULT_COMMAND_CONNECTION_TIMEOUT_SECS)));
		}
		catch (Exception e)
		{
			COMMAND_CONNECTION_TIMEOUT_SECS = ESSAPIClient.DEFAULT_COMMAND_CONNECTION_TIMEOUT_SECS;
		}
		if (COMMAND_CONNECTION_TIMEOUT_SECS < 0)
		{
			// assign to default
			COMMAND_CONNECTION_TIMEOUT_SECS = ESSAPIClient.DEFAULT_COMMAND_CONNECTION_TIMEOUT_SECS;
		}

		// get logging port for server side socket logging
		try
		{
			SERVER_SOCKET_LOGGING_PORT = Integer.parseInt(p.getProperty(
					"SERVER_SOCKET_LOGGING_PORT", Integer
					.toString(ESSAPIClient.DISABLED_SERVER_SOCKET_LOGGING_PORT)));
		}
		catch (Exception e)
		{
			SERVER_SOCKET_LOGGING_PORT = ESSAPIClient.DISABLED_SERVER_SOCKET_LOGGING_PORT;
		}
		// Any port of 0 or less means logging is disabled and is stored as -1.
		if (SERVER_SOCKET_LOGGING_PORT <= 0)
		{
			// assign to default (disabled)
			SERVER_SOCKET_LOGGING_PORT = ESSAPIClient.DISABLED_SERVER_SOCKET_LOGGING_PORT;
		}

		// log current ESSAPI values
		Logger.info(this, "initialize()", new StringBuffer(
		"  * Encryption Enabled: ").append(encryption).toString());
		Logger.info(this, "initialize()", new StringBuffer(
		"  * Authentication Enabled: ").append(useAuthentication).toString());
		Logger.info(this, "initialize()", new StringBuffer(
		"  * Truststore: ").append(truststore).toString());
		Logger.info(this, "initialize()", new StringBuffer(
		"  * Command Timeout Value (secs): ").append(COMMAND_TIMEOUT_SECS)
		.toString());
		Logger.info(this, "initialize()", new StringBuffer(
		"  * Command Connection Timeout Value (secs): ").append(
				COMMAND_CONNECTION_TIMEOUT_SECS).toString());

		if (SERVER_SOCKET_LOGGING_PORT != ESSAPIClient.DISABLED_SERVER_SOCKET_LOGGING_PORT)
		{
			Logger.info(this, "initialize()", new StringBuffer(
			"  * Server socket logging port: ").append(
					SERVER_SOCKET_LOGGING_PORT).toString());
		}
	}

	/**
	 * Updates the connection settings of both cluster communication handlers.
	 * 
	 * @return the result of the update for cluster 0 and cluster 1
	 */
	public final boolean[] updateConnectionSettings(String serverHostname0,
			int serverPort0, String user0, String password0,
			String serverHostname1, int serverPort1, String user1,
			String password1)
	{
		boolean[] failover;

		Logger.info(this, "updateConnectionSettings()", new StringBuffer("[")
		.append(this.traceString).append(
		"] Connection settings have been updated: serverHostname0=")
		.append(serverHostname0).append(", serverHostname1=").append(
				serverHostname1).append(", serverPort0=").append(serverPort0)
				.append(", serverPort1=").append(serverPort1).append(", username0=")
				.append(user0).append(", username1=").append(user1).toString());

		// try to update both cluster communications handlers
		failover = new boolean[2];

		failover[0] = this.clientCluster0.updateConnectionSettings(
				serverHostname0, serverPort0, user0, password0);
		failover[1] = this.clientCluster1.updateConnectionSettings(
				serverHostname1, serverPort1, user1, password1);

		Logger.info(this, "updateConnectionSettings()", new StringBuffer("[")
		.append(this.traceString).append(
		"] Connection settings have been successfully updated; exiting: serverHostname0=")
		.append(serverHostname0).append(", serverHostname1=").append(
				serverHostname1).toString());

		return failover;
	}



	/**
	 * Sets the event listener for this client.
	 * 
	 * @param listener
	 */
	public final void setEventListener(IEventListener listener)
	{
		// set the listener
		this.eventHandler.setEventListener(listener);
	}

	protected final byte getVersionCcwServer()
	{
		byte version;
		byte versionCluster1;

		// use the lower non-zero version of the two clusters
		version = this.clientCluster0.getVersionCcwServer();

		// get cluster 1 version
		versionCluster1 = this.clientCluster1.getVersionCcwServer();

		// The lower of the two versions is used, except that a cluster reporting 0 is ignored.
		// Example: 4 and 3 give 3; 4 and 0 give 4; 0 and 3 give 0.
		if (0 != versionCluster1 && versionCluster1 < version)
		{
			version = versionCluster1;
		}

		return version;
	}

	public final int[] checkConnection()
	{
		int[] codes;

		codes = new int[2];

		// check the state of the two clusters
		codes[0] = this.clientCluster0.checkConnectionCode();
		codes[1] = this.clientCluster1.checkConnectionCode();

		return codes;
	}

	protected final void clusterConnectionEvent(
			SocketCommunicationHandler changedCluster, boolean success)
	{
		int eventCode;
		int offlineCluster;
		int onlineCluster;

		synchronized (LOCK_METHOD_CLUSTER_CONNECTION_EVENT)
		{
			// set the online and offline clusters
			offlineCluster = 0;
			onlineCluster = 1;
			if (changedCluster == this.clientCluster1)
			{
				offlineCluster = 1;
				onlineCluster = 0;
			}

			// default to bad event
			eventCode = -1;

			// changed side has connected while both sides were offline
			if (success && !this.checkCluster[offlineCluster]
			                                      && !this.checkCluster[onlineCluster])
			{
				eventCode = 100;
			}
			// changed side went offline while the other side was already offline
			else if (!success && this.checkCluster[offlineCluster]
			                                          && !this.checkCluster[onlineCluster])
			{
				eventCode = 101;

				// the connection to the box is lost, so any failover mode
				// is switched off
				if (this.clientCluster0.isFailoverModeEnabled())
				{
					// cluster0 in failover
					Logger
							.warn(
									this,
									"clusterConnectionEvent()",
									new StringBuffer(
											"[")
											.append(
													this.traceString)
											.append(
													"] Cluster 0 was in a failover mode when the connection to the box was lost; will disable")
											.toString());

					this.clientCluster0.enableFailoverMode(false, false);
				}
				if (this.clientCluster1.isFailoverModeEnabled())
				{
					// cluster1 in failover
					Logger
							.warn(
									this,
									"clusterConnectionEvent()",
									new StringBuffer(
											"[")
											.append(
													this.traceString)
											.append(
													"] Cluster 1 was in a failover mode when the connection to the box was lost; will disable")
											.toString());

					this.clientCluster1.enableFailoverMode(false, false);
				}
			}

			// update the connection states
			this.checkCluster[offlineCluster] = success;

			// send event
			if (eventCode != -1)
			{
				this.eventHandler.eventOccured(new EventConnection(eventCode));
			}
			
			// trigger heartbeat mapping changes
			if (eventCode == 100)
			{
				// pprcHeartbeatMon is static and shared by all clients; it is told about the
				// reconnect only on event 100.
				this.pprcHeartbeatMon.reconnectEvent(this);
			}
		}
	}

	/**
	 * Resets the ownership of every assigned LSS to its default cluster: even
	 * LSSs go to cluster 0 and odd LSSs to cluster 1, unless that cluster is in
	 * failover mode, in which case the other cluster is used.
	 */
	protected final void resetClusterLssOwnershipToDefault()
	{
		int i;

		// handle source failover assignment
		SocketCommunicationHandler clusterCommsHandler0;
		SocketCommunicationHandler clusterCommsHandler1;

		clusterCommsHandler0 = this.clientCluster0;
		clusterCommsHandler1 = this.clientCluster1;

		if (this.clientCluster0.isFailoverModeEnabled())
		{
			// ok, cluster 1 handles the LSSs of cluster 0
			clusterCommsHandler0 = this.clientCluster1;
		}

		if (this.clientCluster1.isFailoverModeEnabled())
		{
			// ok, cluster 0 handles the LSSs of cluster 1
			clusterCommsHandler1 = this.clientCluster0;
		}

		// go through all of the lss's
		for (i = 0; i < this.lssClusterMapping.length; i++)
		{
			// Only LSSs this client already maps are reset; null entries stay unassigned.
			if (null != this.lssClusterMapping[i])
			{
				// ok, an LSS handled by this client
				// with an even lss number, cluster0
				if (0 == (i % 2))
				{
					lssClusterMapping[i] = clusterCommsHandler0;
				}
				// else with an odd lss, cluster1
				else
				{
					lssClusterMapping[i] = clusterCommsHandler1;
				}
			}
		}
	}

	/**
	 * Assigns the given LSSs to the owning cluster. This method must be thread
	 * safe, so that commands are dispatched to the right communication handler.
	 * 
	 * @param owningCluster
	 * @param lssInfo
	 * @param fireEventWithLSSInfo
	 */
	protected final void setClusterLssOwnership(
			SocketCommunicationHandler owningCluster, int[] lssInfo,
			boolean fireEventWithLSSInfo)
	{
	    SocketCommunicationHandler oldClientCluster;
	    boolean oldClusterSocketEstablished;
	    boolean ownerClusterSocketEstablished;
	    
		// check for valid object and data
		if (null == owningCluster || null == lssInfo)
		{
			// invalid parameter passed in
			// log error and return
			Logger.fatal(this, "setClusterLssOwnership()", new StringBuffer("[")
			.append(this.traceString).append(
			"] Invalid parameters: owningCluster=").append(owningCluster)
			.append(", lssInfo=").append(lssInfo).toString());

			return;
		}

		String listOfLsss =
			ByteArrayConverter.buildStringFromArray(lssInfo);

		Logger.entry(this, "setClusterLssOwnership()", new StringBuffer("[")
		.append(this.traceString).append("] Updating cluster ownership for ")
		.append(owningCluster.getServerHostname()).append(": ").append(
				listOfLsss).toString());

		// find the other cluster
		if (owningCluster != this.clientCluster0)
		{
			oldClientCluster = this.clientCluster0;
		}
		else
		{
			oldClientCluster = this.clientCluster1;
		}

		// determine if the sockets are connected
		oldClusterSocketEstablished = oldClientCluster.checkConnectionCode() == ESSAPIClient.CONNECTION_CODE_ESTABLISHED;
		ownerClusterSocketEstablished = owningCluster.checkConnectionCode() == ESSAPIClient.CONNECTION_CODE_ESTABLISHED;

		// update cluster communications handler
		synchronized (this)
		{
			SocketCommunicationHandler[] old;
			int i;

			boolean oldClusterEnableFailover = oldClientCluster.isFailoverModeEnabled();
			boolean newClusterEnableFailover = owningCluster.isFailoverModeEnabled();

			// if the other side is in failover, this side now
			// works all of the lss's assigned to the other side
			if (oldClusterEnableFailover)
			{
				Logger.warn(this, "setClusterLssOwnership()", new StringBuffer(
						"[").append(this.traceString).append("] The alternate cluster ")
						.append(oldClientCluster.getServerHostname()).append(":")
						.append(getClusterNumber(oldClientCluster))
						.append(" is in failover mode; assigning all LSSs to ")
						.append(owningCluster.getServerHostname()).append(":")
						.append(getClusterNumber(owningCluster)).toString());
			}

			// maintain a copy of the old information
			old = new SocketCommunicationHandler[this.lssClusterMapping.length];
			for (i = 0; i < this.lssClusterMapping.length; i++)
			{
				old[i] = this.lssClusterMapping[i];

				// update value
				if (null != this.lssClusterMapping[i])
				{
					// Every LSS that is already mapped first goes to the other cluster, or to the
					// owner if the other cluster is in failover. The loop below then claims only
					// the LSSs listed in lssInfo, so lssInfo replaces the owner's whole set.
					this.lssClusterMapping[i] =
						(oldClusterEnableFailover == true) ? owningCluster : oldClientCluster;
				}
			}

			boolean fireEvent = false;
			// check for failover state before assigning the new ownership list
			if (newClusterEnableFailover)
			{
				Logger.warn(this, "setClusterLssOwnership()", new StringBuffer(
						"[").append(this.traceString).append("] The current cluster ")
						.append(owningCluster.getServerHostname()).append(":")
						.append(getClusterNumber(owningCluster))
						.append(" is in failover mode; not assigning any LSSs")
						.toString());
				fireEvent = true;
			}
			else
			{
				// go through intersection of the old set with the new set to see
				// if the client is gaining ownership of any lss's
				int infoLen = lssInfo.length;
				for (i = 0; i < infoLen; i++)
				{
					try
					{
						// An LSS number outside 0..255 raises ArrayIndexOutOfBoundsException here.
						// It is logged and skipped, so the remaining entries are still applied.
						this.lssClusterMapping[lssInfo[i]] = owningCluster;
		
						Logger.warn(this, "setClusterLssOwnership()", new StringBuffer(
								"[").append(this.traceString).append("] LSS ")
								.append(lssInfo[i])
								.append(" has set cluster ownership for the cluster ")
								.append(owningCluster.getServerHostname()).append(":")
								.append(getClusterNumber(owningCluster)).toString());
		
						// check for a change in state
						if (null != old[lssInfo[i]])	// had an address before
						{
							if (owningCluster != old[lssInfo[i]])
							{
								// might have been a failover
								// we will determine this by the following tests
								// !oldClusterSocketEstablished - old cluster had lost the connection
								// oldClusterEnableFailover - old cluster was in failover mode
								if (fireEventWithLSSInfo == false)
								{
									// no event to fire
								}
								else if (fireEvent)
								{
									// event is already set
								}
								else if (!oldClusterSocketEstablished)
								{
									// always fire if old socket wasn't connected
									fireEvent = true;
								}
								else if (oldClusterEnableFailover)
								{
									// got to fired if cluster was in failover
									fireEvent = true;
								}
							}
						}
						else	// no handle for this LSS before
						{
							if (fireEventWithLSSInfo == false)
							{
								// no event to fire
							}
							else
							{
								// always fire if no handle was found
								fireEvent = true;
							}
						}
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						// log error
						Logger.error(
								this,
								"setClusterLssOwnership()",
								new StringBuffer(
								"[")
								.append(
										this.traceString)
										.append(
								"] There was an array out of bounds exception when trying to change LSS owners for the ")
								.append(
										i)
										.append(
								" LSS index which is the ")
								.append(
										lssInfo[i])
										.append(
								" LSS for the cluster ")
								.append(
										owningCluster.getServerHostname())
										.append(":")
										.append(getClusterNumber(owningCluster))
										.toString());

						Logger.exception(this, "setClusterLssOwnership()", e);
					}
				}
			}

			// update cluster communications
			this.clientCluster0.setClusterLssOwnership(this
					.getClusterLssOwnership(this.clientCluster0));
			this.clientCluster1.setClusterLssOwnership(this
					.getClusterLssOwnership(this.clientCluster1));

			if (fireEventWithLSSInfo == false)
			{
				// no event to fire
			}
			else if (fireEvent)
			{
				// send event on failover
				if (!newClusterEnableFailover)
				{
					this.eventHandler.eventOccured(new EventConnection(
							(ownerClusterSocketEstablished == true) ? 110
									: 111,
									ByteArrayConverter
									.buildByteArrayFromIntArray(this
											.getClusterLssOwnership(owningCluster))));
				}
				else
				{
					this.eventHandler.eventOccured(new EventConnection(
							(oldClusterSocketEstablished == true) ? 110
									: 111,
									ByteArrayConverter
									.buildByteArrayFromIntArray(this
											.getClusterLssOwnership(oldClientCluster))));
				}
			}
		}

		Logger.exit(this, "setClusterLssOwnership()", new StringBuffer("[")
		.append(this.traceString).append(
		"] Finished updating cluster ownership for ").append(
				owningCluster.getServerHostname()).append(": ")
				.append(listOfLsss).toString());

		return;
	}

	/**
	 * This method is used for events that are triggered based on a lss
	 * availability shift. The event is passed to the PPRC heartbeat monitor.
	 * 
	 * @param locked
	 * @param lssList
	 */
	protected final void lssAvailabilityEvent(boolean locked, int[] lssList)
	{
		// ask PPRC heartbeat monitor what to do about availability
	    this.pprcHeartbeatMon.lssAvailabilityEvent(this, locked, lssList);
	}

	/**
	 * Takes the given cluster communications handler and returns the "other"
	 * cluster. Any handler that is not cluster 0 gets cluster 0.
	 * 
	 * @param cluster
	 * @return
	 */
	protected synchronized SocketCommunicationHandler getAlternateCluster(SocketCommunicationHandler cluster)
	{
		// Any handler that is not cluster 0, including null, maps to cluster 0.
		if (cluster != this.clientCluster0)
		{
			return this.clientCluster0;
		}
		return this.clientCluster1;
	}

	/**
	 * Takes the given cluster communications handler and returns a list of LSSs
	 * that the cluster has ownership.
	 * 
	 * @param cluster
	 * @return
	 */
	protected final synchronized int[] getClusterLssOwnership(SocketCommunicationHandler cluster)
	{
		SocketCommunicationHandler[] localMapping;
		int i;
		int count;
		int[] lssList;
		int[] trimmedLssList;

		if (null == cluster)
		{
			// A null cluster gets an empty list rather than the unassigned (null) entries.
			return new int[0];
		}

		// allocate array that is large enough to hold all possible return
		// results
		localMapping = this.lssClusterMapping;
		// The buffer is sized for the full 256-entry map, then trimmed to the number of matches.
		// Example: 3 owned LSSs give an int[3].
		lssList = new int[localMapping.length];

		// count up the number of lss's in the set
		count = 0;
		for (i = 0; i < localMapping.length; i++)
		{
			// see if the lss has the correct owner
			if (localMapping[i] == cluster)
			{
				lssList[count++] = i;
			}
		}

		// allocate new arry that's the correct size
		trimmedLssList = new int[count];
		System.arraycopy(lssList, 0, trimmedLssList, 0, count);

		// return array
		return trimmedLssList;
	}

	/**
	 * This method checks to see if the given lss fits into a cluster for
	 * ownership. If the cluster passes in is the cluster that owns the given
	 * LSS, then a true value is returned, else false is.
	 * 
	 * @param cluster
	 * @param lssNumber
	 * @return
	 */
	protected final synchronized boolean checkClusterLssOwnership(SocketCommunicationHandler cluster, int lssNumber)
	{

		if (null == cluster)
		{
			// no compare yet, cluster is null
			return false;
		}

		// internal LSS number used by heartbeat and query commands, any
		// cluster can handle this
		if (-94 == lssNumber)
		{
			return true;
		}

		// assume that if the get cluster does not match up, the cluster is
		// still acquiring the LSS or on another cluster
		if (this.getAvailableCluster(lssNumber) == cluster)
		{
			// ok, this side handles this LSS
			return true;
		}

		// cluster does not own this LSS
		return false;
	}

	/**
	 * This method determines the cluster that handles the given lss.
	 * <p>
	 * 1. If the logical subsystem is valid, and has a cluster owner, that
	 * cluster is returned.<br>
	 * 2. If the logical subsystem is valid, and there is no cluster owner, the
	 * default cluster is returned.<br>
	 * 3. if the logical subsytem is not valid, null is returned.<br>
	 * 
	 * @param lssNumber
	 * @return
	 */
	private synchronized SocketCommunicationHandler getAvailableCluster(int lssNumber)
	{
		SocketCommunicationHandler defaultCluster;
		int i;

		int offset;

		// go through cluster mapping
		if (0 <= lssNumber && lssNumber < this.lssClusterMapping.length)
		{
			if (null != lssClusterMapping[lssNumber])
			{
				// got a mapping
				defaultCluster = lssClusterMapping[lssNumber];
			}
			else
			{
				// ok, lss is not assigned
				Logger.warn(this, "getAvailableCluster(int)", new StringBuffer(
						"[").append(this.traceString).append("|lssNumber=")
						.append(lssNumber).append("] LSS was not assigned to a cluster; will use the default")
						.toString());

				defaultCluster = null;

				// use the cluster of another assigned lss with the same
				// parity (odd or even)
				offset = (0 == (lssNumber % 2)) ? 0 : 1;

				for (i = 0; i < this.lssClusterMapping.length; i++)
				{
					if (null != this.lssClusterMapping[i])
					{
						if (0 == offset && 0 == (i % 2) || 1 == offset && 1 == (i % 2))
						{
							// found a matching lss
							defaultCluster = this.lssClusterMapping[i];

							// log info
							Logger.warn(this, "getAvailableCluster(int)", new StringBuffer(
									"[").append(this.traceString).append("|lssNumber=")
									.append(lssNumber).append("] Cluster was found for a matching LSS ")
									.append(i).append(" on the cluster ")
									.append(defaultCluster.toString()).toString());

							// escape loop
							break;
						}
					}
				}

				// With no assigned LSS of the same parity, the fallback is even to cluster 0 and
				// odd to cluster 1.
				if (null == defaultCluster)
				{
					//cluster not found
					Logger.error(this, "getAvailableCluster(int)", new StringBuffer(
							"[").append(this.traceString).append("|lssNumber=")
							.append(lssNumber).append("] Cluster was NOT found to have a matching LSS; will use the default cluster setup: isEven=")
							.append((0 == (lssNumber % 2) ? true : false)).toString());


					// not found, then assign by default: even list
					// is cluster 0, odd list is cluster 1
					if ((0 == (lssNumber % 2)))
					{
						defaultCluster = this.clientCluster0;
					}
					else
					{
						defaultCluster = this.clientCluster1;
					}
				}

				// use the other cluster if this one is in failover mode
				if (defaultCluster.isFailoverModeEnabled())
				{


					Logger.warn(this, "getAvailableCluster(int)", new StringBuffer(
							"[").append(this.traceString).append("|lssNumber=")
							.append(lssNumber).append("] Cluster ")
							.append(defaultCluster.toString())
							.append(" was in failover mode; will use the alternate cluster")
							.toString());

					defaultCluster = this.getAlternateCluster(defaultCluster);
				}

				// update failover capability if needed
				this.clientCluster0.clusterLssConfig();
				this.clientCluster1.clusterLssConfig();
			}

			return defaultCluster;
		}

		return null;
	}

	/**
	 * Checks whether the cluster that handles the given LSS is connected.
	 * 
	 * @param lssNumber
	 * @return
	 */
	public final boolean isDeviceLssConnected(int lssNumber)
	{
		SocketCommunicationHandler cluster;

		// get cluster for this lss number id
		cluster = this.getAvailableCluster(lssNumber);
		if (null == cluster)
		{
			Logger.warn(this, "isDeviceLssConnected(int)", new StringBuffer("[")
			.append(this.traceString).append("|lssNumber=").append(lssNumber)
			.append("] Cluster communications handler was not found")
			.toString());

			return false;
		}

		// check the cluster connection
		return (cluster.checkConnectionCode() == ESSAPIClient.CONNECTION_CODE_ESTABLISHED);
	}

	protected final void disableFailoverMode()
	{
		this.clientCluster0.enableFailoverMode(false, false);
		this.clientCluster1.enableFailoverMode(false, false);
	}

	public final String getClientGUID()
	{
		return this.clientGUID;
	}

	/**
	 * Runs a single CCW command on the cluster that owns its LSS, retrying on
	 * failover or a full server run queue.
	 */
	public final CCWReturn invokeCommand(CCWBuffer cmd)
	{
		SocketCommunicationHandler lssOwner;

		if (null == cmd)
		{
			return null;
		}

		// A command with an out-of-range LSS never reaches a server; it gets 150 on the first
		// pass.
		CCWReturn resultData = null;

		// retry to protect against failovers
		for (int retries = 0; retries < this.LSS_FAILOVER_RETRIES; retries++)
		{
			// get appropriate cluster
			lssOwner = this.getAvailableCluster(cmd.getLSSNumber());
			if (null == lssOwner)
			{
				// no valid cluster
				resultData = cmd.buildResultData(150);

				break;
			}
			else
			{
				// try to invoke the command
				resultData = lssOwner.invokeCommand(cmd, false, true, this.COMMAND_TIMEOUT_SECS);

				int returnCode = resultData.getReturnCode();
				// Only 141 and 222 cause another pass; any other code, including success, is
				// final. After LSS_FAILOVER_RETRIES passes the last result is returned as is, even
				// if it is still 141 or 222.
				if (returnCode != 141 
						&& returnCode != 222)
				{
					// data was found or some other type of error
					break;
				}
				else if (returnCode == 222)
				{
					// server run queue is full
					Logger
					.warn(
							this,
							"invokeCommand(CCWBuffer)",
							new StringBuffer(
									"[").append(this.traceString).append("|lss=")
									.append(cmd.getLSSNumber())
									.append(
											"] CCW server queue is full; wait and try again: rc=")
											.append(returnCode).toString());
					// wait before trying again
					try
					{
						// The 222 wait is a fixed 3 s times 1000 = 3000 ms per retry. An interrupt
						// only cuts the wait short; the loop still goes on to the next try.
						Thread.sleep(DEFAULT_WAIT_CCW_SERVER_RUNNER_QUEUE_FULL_SECS * 1000);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}

		// return data
		return resultData;
	}

	public final CCWReturn[] invokeCommand(int lssNumber, CCWBuffer[] commandBuffers)
	{
		SocketCommunicationHandler handler;

		// null/invalid check on the input
		if (null == commandBuffers || commandBuffers.length < 1)
		{
			// no commands to run
			// just return an empty array
			return new CCWReturn[0];
		}

		// data buffers
		int length = commandBuffers.length;
		// The work list is a copy, so entries can be nulled out once settled without touching the
		// caller's array. Results still come from commandBuffers, by the same index.
		CCWBuffer[] localCommandBuffers = new CCWBuffer[length];
		System.arraycopy(commandBuffers, 0, localCommandBuffers, 0, length);
		CCWReturn[] resultData = new CCWReturn[length];
		CCWReturn[] tmpResultData;

		// retry on failover or full server queue
		for (int i = 0; i < this.LSS_FAILOVER_RETRIES; i++)
		{
			// get appropriate cluster
			handler = this.getAvailableCluster(lssNumber);
			if (null == handler)
			{
				// no valid cluster
				resultData = new CCWReturn[length];

				// ok, lss is invalid, did not find a handler
				for (int j = 0; j < length; j++)
				{
					if (null == localCommandBuffers[j])
					{
						// no search of results needed
						continue;
					}

					// else build the results
					resultData[j] =
						commandBuffers[j].buildResultData(150);
				}
				break;
			}
			else
			{
				// invoke the commands, all on the same cluster
				tmpResultData = handler.invokeCommand(lssNumber, localCommandBuffers);

				boolean failover = false;
				boolean queueFull = false;
				int length2 = localCommandBuffers.length;
				for (int k = 0; k < length2; k++)
				{
					if (null == tmpResultData[k])
					{
						// ignore null values
						continue;
					}

					// match up results
					resultData[k] = tmpResultData[k];

					// determine if data was found or some other type of error
					int returnCode = resultData[k].getReturnCode();
					if (141 == returnCode)
					{
						failover = true;
						Logger.warn(this, "invokeCommand(int,CCWBuffer[])",
								new StringBuffer("[").append(this.traceString).append(
										"|lss=").append(commandBuffers[k].getLSSNumber())
										.append("|index=").append(k).append(
												"] Internal failover has occured with the return code ")
												.append(returnCode).toString());
					}
					else if (222 == returnCode)
					{
						queueFull = true;
						Logger.warn(this, "invokeCommand(int,CCWBuffer[])",
								new StringBuffer("[").append(this.traceString).append(
										"|lss=").append(commandBuffers[k].getLSSNumber())
										.append("|index=").append(k).append(
										"] CCW server queue is full; wait and try again: rc=").append(
												returnCode).toString());
					}
					else
					{
						//	 data was found or some other type of error
						localCommandBuffers[k] = null;
					}
				}

				// If both 141 and 222 were seen, the code waits before the next pass; a 141 alone
				// retries at once.
				if (!failover && !queueFull)
				{
					break;
				}
				else if (queueFull)
				{
					// wait before trying again
					try
					{
						Thread.sleep(DEFAULT_WAIT_CCW_SERVER_RUNNER_QUEUE_FULL_SECS * 1000);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}

		return resultData;
	}

	public final CCWReturn[] invokeCommand(CCWBuffer[] commandBuffers)
	{
		return invokeCommand(commandBuffers, this.COMMAND_TIMEOUT_SECS, true);
	}

	// if failover is set, a command without an available cluster gets an LSS offline result
	private final CCWReturn[] invokeCommand(CCWBuffer[] commandBuffers, int timeoutSecs, boolean failover)
	{
		SocketCommunicationHandler.CommandInformation[] cmdInfos;
		SocketCommunicationHandler[] handlers;
		long timestampMsStart;
		long timestampMsEnd;
		long timeoutTimeMs;
		int length;

		// Only null input is rejected here; an empty array runs the loop once and returns an empty
		// array.
		if (null == commandBuffers)
		{	// null/invalid check on the input
			// no commands to run
			// just return an empty array
			return new CCWReturn[0];
		}

		length = commandBuffers.length;

		Logger.entry(this, "invokeCommand(CCWBuffer[])", new StringBuffer("[")
		.append(this.traceString).append("] Command starting for ").append(
				length).append(" CCWs").toString());

		timestampMsStart = System.currentTimeMillis();

		// data buffers
		CCWReturn[] resultData = new CCWReturn[length];
		CCWBuffer[] commandBuffersCopy = new CCWBuffer[length];
		System.arraycopy(commandBuffers, 0, commandBuffersCopy, 0, length);

		// retry on failover or full server queue
		for (int i = 0; i < this.LSS_FAILOVER_RETRIES; i++)
		{
			// command information holds the data for each command, including
			// the monitor for waiting on a response
			cmdInfos = new SocketCommunicationHandler.CommandInformation[length];
			handlers = new SocketCommunicationHandler[length];

			// post all commands, will limit the timeout time
			// to a common end point
			timeoutTimeMs = System.currentTimeMillis() + (timeoutSecs * 1000);
			for (int j = 0; j < length; j++)
			{
				if (null == commandBuffersCopy[j])
				{
					// no search of results needed
					continue;
				}

				// based on the command, determine which handler to invoke on
				handlers[j] = this.getAvailableCluster(commandBuffersCopy[j].getLSSNumber());
				// A null handler gets the 150 result only when failover is true. When failover is
				// false, the send below is reached with a null handler.
				if (failover && null == handlers[j])
				{
					// build result code
					resultData[j] =
						commandBuffersCopy[j].buildResultData(150);
				}
				else
				{
					// send the command without waiting for the result
					cmdInfos[j] =
						handlers[j].invokeCommandSendOnly(commandBuffersCopy[j], true, true);
				}
			}

			boolean failoverLoopAnother = false;
			boolean queueFullReceived = false;
			for (int k = 0; k < length; k++)
			{
				// A null entry is either a settled command from an earlier pass or one that
				// already got its 150 result above.
				if (null == cmdInfos[k])
				{
					// ignore null values
					continue;
				}

				// wait on the monitor object, if not data received
				if (!cmdInfos[k].isCommandCompleted())
				{
					// Casting the remaining time to int and skipping the wait when it is 0 or less
					// means that once the deadline has passed, later commands are only checked,
					// never waited on.
					int ms = (int)(timeoutTimeMs - System.currentTimeMillis());
					if (ms > 0)
					{
						cmdInfos[k].callWait(ms);
					}
				}

				int returnCode = cmdInfos[k].getReturnCode();
				if (returnCode == 141)
				{
					failoverLoopAnother = true;
					Logger.warn(this, "invokeCommand(CCWBuffer[])",
							new StringBuffer("[").append(this.traceString).append(
									"|lss=").append(commandBuffers[k].getLSSNumber())
									.append("|cmdID=").append(cmdInfos[k].getCommandID())
									.append("|index=").append(k).append(
											"] Internal failover has occured with the return code ")
											.append(cmdInfos[k].getReturnCode()).toString());
				}
				else if (returnCode == 222)
				{
					queueFullReceived = true;
					Logger.warn(this, "invokeCommand(int,CCWBuffer[])",
							new StringBuffer("[").append(this.traceString).append(
									"|lss=").append(commandBuffers[k].getLSSNumber())
									.append("|index=").append(k).append(
									"] CCW server queue is full; wait and try again: rc=").append(
											returnCode).toString());
				}
				else
				{
					// did not receive overload or failover
					// no retry needed for this command
					commandBuffersCopy[k] = null;
				}

				if (!cmdInfos[k].isCommandCompleted())
				{
					// relieve the current command
					handlers[k].completeCommandAsFailure(cmdInfos[k].getCommandID());

					// verify cluster wasn't the cause
					if (!this.checkClusterLssOwnership(handlers[k], commandBuffers[k]
					                                                               .getLSSNumber()))
					{
						//cluster was cause
						Logger.info(this, "invokeCommand(CCWBuffer[])", new StringBuffer(
								"[").append(this.traceString).append("|lss=").append(
										commandBuffers[k].getLSSNumber()).append("|cmdID=")
										.append(cmdInfos[k].getCommandID())
										.append(
								"] A LSS failover has occured while waiting for the results of the command: returnCode=")
										.append(
												140)
												.toString());

						//peform the command to create the result data
						resultData[k] =
							commandBuffers[k].buildResultData(
									140,
									cmdInfos[k].getResponseData());
					}
					else if (handlers[k].checkConnectionCode() != 0)
					{
						Logger.info(this, "invokeCommand(CCWBuffer[])", new StringBuffer(
								"[").append(this.traceString).append("|lss=").append(
										commandBuffers[k].getLSSNumber()).append("|cmdID=")
										.append(cmdInfos[k].getCommandID())
										.append(
								"] Connection with server has been lost after command has been sent; no response has ever been received: returnCode=")
										.append(
												101)
												.toString());
						//peform the command to create the result data
						resultData[k] =
							commandBuffers[k].buildResultData(
									101,
									cmdInfos[k].getResponseData());
					}
					else
					{
						Logger.info(this, "invokeCommand(CCWBuffer[])", new StringBuffer(
								"[").append(this.traceString).append("|lss=").append(
										commandBuffers[k].getLSSNumber()).append("|cmdID=")
										.append(cmdInfos[k].getCommandID())
										.append(
								"] Command has timed out from the server; no response has ever been received: returnCode=")
										.append(
												130)
												.toString());
						// peform the command to create the result data
						resultData[k] =
							commandBuffers[k].buildResultData(
									130,
									cmdInfos[k].getResponseData());
					}
				}
				else
				{
					// peform the command to create the result data
					byte[] TMP = cmdInfos[k].getResponseData();
					if (Logger.debugEnabled())
					{
						int[] outputLog = ByteArrayConverter.buildIntArrayFromByteArray(TMP);
						Logger.debug(this, "invokeCommand(CCWBuffer[])", new StringBuffer(
								"[").append(this.traceString).append("|lss=").append(
										commandBuffers[k].getLSSNumber()).append("|cmdID=")
										.append(cmdInfos[k].getCommandID()).append(
												"] Command returned with return code ").append(
														cmdInfos[k].getReturnCode()).append(": Response: ")
														.append(ByteArrayConverter.buildStringFromArray(outputLog))
														.toString());
					}

					returnCode = cmdInfos[k].getReturnCode();

					resultData[k] = commandBuffers[k].buildResultData(returnCode, TMP);
				}
			}

			// got to loop, failed command with failover
			if (!failoverLoopAnother && !queueFullReceived)
			{
				// everything ran, loop out
				break;
			}
			// Only a 222 causes a wait; a pass with only 141 retries at once.
			if (queueFullReceived)
			{
				// ok, server is telling us to wait
				// wait before trying again
				try
				{
					Thread.sleep(DEFAULT_WAIT_CCW_SERVER_RUNNER_QUEUE_FULL_SECS * 1000);
				}
				catch (InterruptedException e)
				{
				}
			}
		}

		timestampMsEnd = System.currentTimeMillis();

		Logger.exit(this, "invokeCommand(CCWBuffer[])", new StringBuffer("[")
		.append(this.traceString).append("] Command Completed for ").append(
				length).append(" CCWs; runtime=").append(
						(timestampMsEnd - timestampMsStart)).toString());

		return resultData;
	}

	public final void closeClient()
	{
		Logger.warn(this, "closeClient()", new StringBuffer("[").append(
				this.traceString).append("] ESS API Client is now shutting down...")
				.toString());

		// remove from the heartbeat monitor
		this.pprcHeartbeatMon.removeHeartbeatClient(this);

		// shutdown connections
		this.clientCluster0.closeClient();
		this.clientCluster1.closeClient();

		// close the event handler after the comm clients since some communications
		// handlers can send events on their closing
		this.eventHandler.shutdown();

		Logger.warn(this, "closeClient()", new StringBuffer("[").append(
				this.traceString).append("] ESS API Client has been closed")
				.toString());
	}

	public final String getEssCodeLevel()
	{
		// check connection status
		SocketCommunicationHandler client;
		// The code-level query goes to cluster 0 when it is established, otherwise to cluster 1
		// whatever that cluster's state.
		if (this.clientCluster0.checkConnectionCode() == ESSAPIClient.CONNECTION_CODE_ESTABLISHED)
		{
			client = this.clientCluster0;
		}
		else
		{
			client = this.clientCluster1;
		}

		// synchronous command for finding the code level of the ESS being
		// connected to.
		CodeLevelQuery cmd = new CodeLevelQuery();

		CodeLevelQueryResult result = (CodeLevelQueryResult)client.invokeCommand(cmd, false, true, COMMAND_TIMEOUT_SECS);
		if (result.getReturnCode() != 0)
		{
			return new StringBuffer("ErrorCode=").append(result.getReturnCode()).toString();
		}
		else
		{
			return new String(result.getResponseData());
		}
	}

	/**
	 * This method will get a full copy of the configuration from an ESS.
	 * <p>
	 * NOTE: This command may take a while to run depending on the network
	 * topology and state.
	 * 
	 * @return configuration Configuration of the ESS
	 */
	public final ConfigQueryResult getEssConfiguration()
	{
		int c0Rc = 0;
		ESSConfig config0 = null;
		int c1Rc = 0;
		ESSConfig config1 = null;
		ESSConfig essConfig;
		ConfigQueryResult configResult;
		int attempt;
		DualCommandResult[] repeatDualCmdResult = null;

		// Return code 93 or 170 on either cluster retries the query after 15 s, up to 120 times
		// (120 × 15 = 1800 s of waiting at most). Any other result ends the loop.
		for (attempt = 0; attempt < ESSAPIClient.MAX_NUMBER_ESS_CONFIG_FAILURES_DURING_INIT; attempt++)
		{

			repeatDualCmdResult = runDualClusterCommands(new CCWBuffer[] {new ConfigurationQuery()},
					(COMMAND_TIMEOUT_SECS * 1000), true);

			// return codes 93 and 170 on either cluster are retried
			if ((repeatDualCmdResult[0].getReturnCodeCluster0() == 93)
					|| (repeatDualCmdResult[0].getReturnCodeCluster0() == 170)
					|| (repeatDualCmdResult[0].getReturnCodeCluster1() == 93)
					|| (repeatDualCmdResult[0].getReturnCodeCluster1() == 170))
			{
				// Log a warning, and wait a bit of time
				Logger.warn(
						this,
						"getEssConfiguration",
						new StringBuffer(
						"[")
						.append(this.traceString)
						.append(
						"] ESSConfiguration got rc ")
						.append(
								repeatDualCmdResult[0].getReturnCodeCluster0())
								.append(
						" on cluster 0 and rc ")
						.append(
								repeatDualCmdResult[0].getReturnCodeCluster1())
								.append(
						" on cluster 1 on try #")
						.append(attempt)
						.append(
						".  Going to wait and try again.")
						.toString());
				// Wait to try again
				try
				{
					// sleep
					Thread.sleep(WAIT_TIME_CONNECTION_FAILURE_RESTART_SECS * 1000);
				}
				catch (InterruptedException e)
				{
					// do nothing
				}
			}
			else
			{
				// Now go build the config.
				// No need to trying again.
			    break;
			}
		}

		// Now just check the results for real builds and data coming back ok
		if (repeatDualCmdResult[0].getReturnCodeCluster0() == 0)
		{

			// Build cluster 0
			try
			{
				config0 = ConfigBuilder.buildESSConfiguration(repeatDualCmdResult[0].getCcwResult()[0].getResponseData());
			}
			catch (ConfigBuildException e)
			{
				Logger.error(this, "run()",
						new StringBuffer("[").append(this.traceString).
						append("] Error occured in config building: ").append(e.getMessage()).toString());

				// it failed.
				c0Rc = 91;

				// reset data
				config0 = null;
			}

			// if we parsed the config, then check the ESS name
			if (null != config0 && !isValidEssName(config0.getEssName()))
			{
				// had an error
				Logger.error(this, "run()", new StringBuffer("[").append(
						this.traceString)
						.append("]-(").append(this.clientCluster0
								.getServerHostname())
								.append(") Invalid ESS name returned from ESS configuration query: essName=")
								.append(config0.getEssName()).toString());

				// better flag the error
				c0Rc = 151;

				// reset this data, not good data
				config0 = null;
			}
		}
		else
		{
			// Failure occured. Get the return codes
			c0Rc = repeatDualCmdResult[0].getReturnCodeCluster0();

			// there was an issue in the command
			config0 = null;
		}

		if (repeatDualCmdResult[0].getReturnCodeCluster1() == 0)
		{

			// Build cluster 1
			try
			{
				config1 = ConfigBuilder.buildESSConfiguration(repeatDualCmdResult[0].getCcwResult()[1].getResponseData());
			}
			catch (ConfigBuildException e)
			{
				Logger.error(this, "run()",
						new StringBuffer("[").append(this.traceString).
						append("] Error occured in config building: ").append(e.getMessage()).toString());

				// it failed
				c1Rc = 91;

				// reset data
				config1 = null;
			}

			// if we parsed the config, then check the ESS name
			if (null != config1 && !isValidEssName(config1.getEssName()))
			{
				// had an error
				Logger.error(this, "run()", new StringBuffer("[").append(
						this.traceString).append("]-(").
						append(this.clientCluster1.
								getServerHostname()).
								append(") Invalid ESS name returned from ESS configuration query: essName=").
								append(config1.getEssName()).toString());

				// better flag the error
				c1Rc = 151;

				// reset this data, not good data
				config1 = null;
			}
		}
		else
		{
			// Failure occured. Get the return codes
			c1Rc = repeatDualCmdResult[0].getReturnCodeCluster1();

			// there was an issue in the command
			config1 = null;
		}

		// flag an error if either cluster failed
		boolean configError = false;
		if (c0Rc != 0
				|| c1Rc != 0)
		{
			configError = true;
		}

		// check which was good in out usage or return code failures, then
		// copy partial true data
		if (null != config0 && null != config1)
		{
			// got data, build return data
			essConfig = config0;

			// add the lss configs of the second cluster
			Collection<LSSConfig> config = (Collection<LSSConfig>) config1.getAllLssConfigs();
			for (LSSConfig lc : config)
			{
				essConfig.setLss(lc);
			}
		}
		else if (null != config0)
		{
			// only had data for the first cluster
			essConfig = config0;
		}
		else if (null != config1)
		{
			// only had data for the second cluster
			essConfig = config1;
		}
		else
		{
			// had no data
			essConfig = null;
		}

		// return bean with all of the returnCode
		configResult = new ConfigQueryResult(essConfig, configError ? 1 : 0, c0Rc, c1Rc);

		return configResult;
	}

	protected final static boolean isValidEssName(String essName)
	{
		if (null == essName)
		{
			return false;
		}

		// check to make sure it's only alpha-numeric, dots are allowed
		byte[] buffer = essName.replace('.', 'R').getBytes();
		int length = buffer.length;
		int i;
		for (i = 0; i < length; i++)
		{
			if (!Character.isLetterOrDigit((char)buffer[i]))
			{
				// not allowed
				return false;
			}
		}

		// passed all checks
		return true;
	}


	protected final int getServerSocketLoggingPort()
	{
		return SERVER_SOCKET_LOGGING_PORT;
	}


	private final static String createGUID()
	{
		String ipValue = "localhost";
		try
		{
			ipValue = InetAddress.getLocalHost().getHostAddress().toString();
		}
		catch (Exception e)
		{
		}

		// try adding vmid of this jvm to create a unique id
		return new StringBuffer(ipValue).append(':')
		.append(new VMID().toString().replace(':', 'S'))
		.toString();
	}

	/**
	 * This method gets a cluster number based on the comnmunications handler
	 * passed in: 0 or 1, or -1 if the handler is neither cluster.
	 * 
	 * @param handler
	 * @return
	 */
	private final int getClusterNumber(SocketCommunicationHandler handler)
	{
		int cluster;

		// default to reject cluster
		cluster = -1;
		if (handler == this.clientCluster0)
		{
			cluster = 0x0;
		}
		else if (handler == this.clientCluster1)
		{
			cluster = 0x1;
		}

		return cluster;
	}

	/**
	 * This method is used to test a pair of connection settings for the two
	 * clusters of an ESS. A temporary client is created and closed.
	 */
	public final static int[] testConnectionSettings(String serverHostname0,
			int serverPort0, String user0, String password0,
			String serverHostname1, int serverPort1, String user1,
			String password1) throws ClientCreationException
			{
		ESSAPIClient client;
		int[] codes;
		long timestampStartMs;
		String testGuid;

		// need to know when we started to detect a timeout
		timestampStartMs = System.currentTimeMillis();

		// build a test guid
		testGuid = ESSAPIClient.createGUID();

		client = new ESSAPIClient(serverHostname0, serverPort0, user0, password0,
				serverHostname1, serverPort1, user1, password1, null, true,
				testGuid);

		// now have test connections, need to wait for the connections to go
		// through
		try
		{
			Thread.sleep(ESSAPIClient.CONNECTION_CODE_TEST_WAIT_TIME_MS);
		}
		catch (InterruptedException e)
		{
		}

		// check the connection codes
		codes = client.checkConnection();

		// as long as one is trying to establish, keep in loop
		while (codes[0] == ESSAPIClient.CONNECTION_CODE_ESTABLISHING || codes[1] == ESSAPIClient.CONNECTION_CODE_ESTABLISHING)
		{
			try
			{
				Thread.sleep(ESSAPIClient.CONNECTION_CODE_TEST_WAIT_TIME_MS);
			}
			catch (InterruptedException e)
			{
			}

			// check the connection codes
			codes = client.checkConnection();

			// A test still connecting after 120400 ms stops waiting, and any cluster still
			// establishing is reported as CONNECTION_CODE_COMMUNICATION_TIMEOUT.
			if ((System.currentTimeMillis() - timestampStartMs) > 120400L)
			{
				// not all codes could be found, trying to get out of loop
				Logger.error("ESSAPIClient", "testConnectionSettings()", new StringBuffer(
						"The test connection took longer than ").append(
								120400L).append("ms, ending test: hostnameCluster0=").append(
								serverHostname0).append(", hostnameCluster1=").append(
										serverHostname1).toString());

				// update if still in establishing cycle
				// set connection timeout
				if (codes[0] == ESSAPIClient.CONNECTION_CODE_ESTABLISHING)
				{
					Logger.error("ESSAPIClient", "testConnectionSettings()",
							new StringBuffer(
							"Cluster 0 was found to be still trying to connect; timing out: hostnameCluster0=")
							.append(serverHostname0).toString());
					codes[0] = ESSAPIClient.CONNECTION_CODE_COMMUNICATION_TIMEOUT;
				}
				if (codes[1] == ESSAPIClient.CONNECTION_CODE_ESTABLISHING)
				{
					Logger.error("ESSAPIClient", "testConnectionSettings()",
							new StringBuffer(
							"Cluster 1 was found to be still trying to connect; timing out: hostnameCluster1=")
							.append(serverHostname1).toString());
					codes[1] = ESSAPIClient.CONNECTION_CODE_COMMUNICATION_TIMEOUT;
				}
				break;
			}
		}

		// done testing
		client.closeClient();

		// check that both clusters belong to the same ESS
		if (codes[0] == ESSAPIClient.CONNECTION_CODE_ESTABLISHED && codes[1] == ESSAPIClient.CONNECTION_CODE_ESTABLISHED)
		{
			boolean essGet = true;
			boolean match = false;
			ESSConfig[] configArray = client.testGetEssConfig();

			// get ess info
			if (null == configArray[0] || null == configArray[0].getEssName())
			{
				// something failed
				codes[0] = ESSAPIClient.CONNECTION_CODE_ESS_CONFIG_FAILURE;

				// can't perform match
				essGet = false;
			}
			if (null == configArray[1] || null == configArray[1].getEssName())
			{
				// something failed
				codes[1] = ESSAPIClient.CONNECTION_CODE_ESS_CONFIG_FAILURE;

				// can't perform match
				essGet = false;
			}

			if (!essGet)
			{
				// get out if cant check the partners
				return codes;
			}

			// check the names
			if (essGet)
			{
				// Both clusters must report the same ESS name; otherwise ClusterMismatchException
				// is thrown instead of codes being returned.
				match = configArray[0].getEssName().equals(configArray[1].getEssName());
			}

			// failed with a missmatch?
			if (!match)
			{
				throw new ClusterMismatchException(new StringBuffer(
						"Cluster mismatch between ").append(serverHostname0)
						.append(" and ").append(serverHostname1).append(": ").append(
								configArray[0]).append(", ").append(
										configArray[1]).toString(),
										configArray[0].getEssName(), configArray[1].getEssName());
			}
		}

		return codes;
			}

	private final ESSConfig[] testGetEssConfig()
	{
		return new ESSConfig[] {this.clientCluster0.testGetEssConfig(),
				this.clientCluster1.testGetEssConfig()};
	}

	public final DualCommandResult addHeartbeatMapping(String primaryWwnn, int[] primaryLsses,
			String secondaryWwnn, int secondaryLss,
			int freezeDelaySecs, String heartbeatIdentifier, int heartbeatIdLength,
			int numFreezeTimeouts, int preferredHeartbeatTimeoutSecs)
			throws CommandCreationException
			{
		return (addHeartbeatMapping(	new String[] {primaryWwnn},
				new int[][] {primaryLsses},
				new String[] {secondaryWwnn},
				new int[] {secondaryLss},
				new int[] {freezeDelaySecs},
				new String[] {heartbeatIdentifier},
				new int[] {heartbeatIdLength},
				new int[] {numFreezeTimeouts},
				new int[] {preferredHeartbeatTimeoutSecs}))
				[0];
			}

	public final DualCommandResult[] addHeartbeatMapping(String primaryWwnn, int[][] primaryLsses,
			String[] secondaryWwnns, int[] secondaryLss,
			int[] freezeDelaySecs, String[] heartbeatIdentifier, int[] heartbeatIdLength,
			int[] numFreezeTimeouts, int[] preferredHeartbeatTimeoutSecs)
			throws CommandCreationException
			{
		String[] primaryWwnns;
		int i;

		// One primary WWNN is repeated for each secondary. The other arrays must be at least as
		// long as secondaryWwnns.
		primaryWwnns = new String[secondaryWwnns.length];
		for (i = 0; i < primaryWwnns.length; i++)
		{
			primaryWwnns[i] = primaryWwnn;
		}

		// forward
		return addHeartbeatMapping(	primaryWwnns, primaryLsses, secondaryWwnns,
				secondaryLss, freezeDelaySecs, heartbeatIdentifier, heartbeatIdLength,
				numFreezeTimeouts, preferredHeartbeatTimeoutSecs);
			}

	protected final DualCommandResult[] addHeartbeatMapping(String[] primaryWwnns, int[][] primaryLsses,
			String[] secondaryWwnns, int[] secondaryLss,
			int[] freezeDelaySecs, String[] heartbeatIdentifier, int[] heartbeatIdLength,
			int[] numFreezeTimeouts, int[] preferredHeartbeatTimeoutSecs)
			throws CommandCreationException
			{
		// heartbeat commands need CCW server version 3 or later
		if (this.getVersionCcwServer() < 0x3)
		{
			// don't have availability for the command
			DualCommandResult[] results;
			int i;

			results = new DualCommandResult[secondaryWwnns.length];
			for (i = 0; i < results.length; i++)
			{
				results[i] = new DualCommandResult(181, 
						181,
						181,
						new CCWReturn[0]);
			}

			return results;
		}

		CCWBuffer[] commands;
		DualCommandResult[] results;
		PPRCFreeze freeze;
		int shortValue;
		int timeoutSecs;
		boolean added;
		int i;

		// one command per mapping
		commands = new CCWBuffer[secondaryWwnns.length];

		// find the best timoeut for the heartbeat monitor
		timeoutSecs = this.pprcHeartbeatMon.getLowFreezeTimeoutSecs(this);
		for (i = 0; i < commands.length; i++)
		{
			// create ccw command
			freeze = new PPRCFreeze(primaryLsses[i], secondaryWwnns[i],
					secondaryLss[i], freezeDelaySecs[i], heartbeatIdentifier[i],
					heartbeatIdLength[i], numFreezeTimeouts[i],
					preferredHeartbeatTimeoutSecs[i]);

			// create command
			commands[i] =
				new HeartbeatAddMapping(freeze, secondaryLss[i], heartbeatIdentifier[i],
						heartbeatIdLength[i], preferredHeartbeatTimeoutSecs[i], timeoutSecs);
		}

		results = this.runDualClusterCommands(commands, ESSAPIClient.HEARTBEAT_MAPPING_COMMAND_TIMEOUT_MS, true);

		for (i = 0; i < commands.length; i++)
		{
			// check the return data of both clusters
			if (results[i].getReturnCodeCluster0() == 0x0 && results[i].getReturnCodeCluster1() == 0x0)
			{
				// found valid return data, attempt adding mapping
				shortValue = ByteArrayConverter.buildIntegerFromByteArray(results[i].getCcwResult()[0].getResponseData());


				// add the client
				added = this.pprcHeartbeatMon.addHeartbeatMapping(this,
						primaryWwnns[i], shortValue, primaryLsses[i],
						secondaryWwnns[i], secondaryLss[i], freezeDelaySecs[i],
						heartbeatIdentifier[i], heartbeatIdLength[i], numFreezeTimeouts[i],
						preferredHeartbeatTimeoutSecs[i]);
			}
			else
			{
				// command failed
				Logger.info(this, "addHeartbeatMapping()", new StringBuffer("[")
				.append(this.traceString).append(
				"] The add HB mapping failed with the following return codes: c0=")
				.append(results[i].getReturnCodeCluster0()).append(
						", c1=").append(results[i].getReturnCodeCluster1()).toString());

				//command failed, did not add mapping
				added = false;
			}

			// A mapping that was not recorded is removed again on both clusters, so neither
			// cluster keeps one that the monitor does not track.
			if (!added)
			{
				// clean up after ourselves
				this.removeHeartbeatMapping(primaryWwnns[i], secondaryWwnns[i],
						secondaryLss[i], heartbeatIdentifier[i], heartbeatIdLength[i],
						preferredHeartbeatTimeoutSecs[i]);
			}
		}

		return results;
			}


	public final DualCommandResult removeHeartbeatMapping(String primaryWwnn, String secondaryWwnn,
			int secondaryLss, String heartbeatIdentifier, int heartbeatIdLength,
			int preferredHeartbeatTimeoutSecs)
	{
		if (this.getVersionCcwServer() < 0x3)
		{
			return new DualCommandResult(181,
					181,
					181,
					new CCWReturn[0]);
		}

		// create command
		HeartbeatRemoveMapping cmd =
			new HeartbeatRemoveMapping(secondaryLss, heartbeatIdentifier,
					heartbeatIdLength, preferredHeartbeatTimeoutSecs);
		DualCommandResult[] results =
			this.runDualClusterCommands(new CCWBuffer[] {cmd}, ESSAPIClient.HEARTBEAT_MAPPING_COMMAND_TIMEOUT_MS, true);

		// remove the client
		this.pprcHeartbeatMon.removeHeartbeatMapping(this, primaryWwnn,
				secondaryWwnn, secondaryLss, heartbeatIdentifier, heartbeatIdLength,
				preferredHeartbeatTimeoutSecs);

		// return the first index of the array
		return results[0];
	}

	protected final DualCommandResult invokeHeartbeat()
	{
		if (this.getVersionCcwServer() < 0x3)
		{
			// don't have availability for the command
			return new DualCommandResult(181, 
					181,
					181,
					new CCWReturn[0]);
		}

		// create command
		HeartbeatRequest cmd = new HeartbeatRequest();

		// send command
		DualCommandResult[] results =
			this.runDualClusterCommands(new CCWBuffer[] {cmd}, ESSAPIClient.HEARTBEAT_COMMAND_TIMEOUT_MS, false);

		// return the first index of the array
		return results[0];
	}

	protected final DualCommandResult updateHeartbeatFreezeTimeout(int timeoutSecs)
	{
		if (this.getVersionCcwServer() < 0x3)
		{
			// don't have availability for the command
			return new DualCommandResult(181, 
					181,
					181,
					new CCWReturn[0]);
		}

		// create command
		HeartbeatUpdateTimeout cmd = new HeartbeatUpdateTimeout(timeoutSecs);

		// send command
		DualCommandResult[] results =
			this.runDualClusterCommands(new CCWBuffer[] {cmd}, ESSAPIClient.HEARTBEAT_COMMAND_TIMEOUT_MS, true);

		// return the first index of the array
		return results[0];
	}

	private final DualCommandResult[] runDualClusterCommands(CCWBuffer[] cmds, long timeoutMillis,
			boolean ignoreServerOverload)
	{
		SocketCommunicationHandler.CommandInformation[] rc0Info;
		SocketCommunicationHandler.CommandInformation[] rc1Info;
		DualCommandResult[] result;
		CCWReturn rc0ExecutedCmd;
		CCWReturn rc1ExecutedCmd;
		long endTime;
		int failoverCount;
		int returnCode0;
		int returnCode1;
		int length;
		int i;

		// send each command to both clusters
		length = cmds.length;
		rc0Info = new SocketCommunicationHandler.CommandInformation[length];
		rc1Info = new SocketCommunicationHandler.CommandInformation[length];

		// Both clusters get every command before any wait starts, and all waits share one end
		// time. Example: 90000 ms means the whole batch finishes within about 90 s.
		endTime = System.currentTimeMillis() + timeoutMillis;
		for (i = 0; i < length; i++)
		{
			// send the commands without waiting on the two sides
			rc0Info[i] = this.clientCluster0.invokeCommandSendOnly(cmds[i], false, ignoreServerOverload);
			rc1Info[i] = this.clientCluster1.invokeCommandSendOnly(cmds[i], false, ignoreServerOverload);
		}

		// set the result data array
		result = new DualCommandResult[length];
		for (i = 0; i < length; i++)
		{
			failoverCount = 0;
			// A null command gets 160 on both sides and a zero-length result array.
			if (null == cmds[i])
			{
				// command failed to invoke
				result[i] =
					new DualCommandResult(160, 
							160,
							160,
							new CCWReturn[0]);

				continue;
			}

			// Each side defaults to 130 (timeout); that is replaced by the server's code when the
			// command completes.
			rc0ExecutedCmd = cmds[i].buildResultData(130);
			rc1ExecutedCmd = cmds[i].buildResultData(130);

			if (!rc0Info[i].isCommandCompleted())
			{
				// wait up to the common end time
				int ms = (int)(endTime - System.currentTimeMillis());
				if (ms > 0)
				{
					rc0Info[i].callWait(ms);
				}
			}

			if (!rc0Info[i].isCommandCompleted())
			{
				Logger.error(this, "runDualClusterCommand()", new StringBuffer("[")
				.append(this.traceString).append(
				"] A command timeout has occured issuing the ccw command to cluster 0")
				.toString());

				//set the failed result
				rc0ExecutedCmd =
					cmds[i].buildResultData(130, rc0Info[i].getResponseData());
			}
			else
			{
				// build successful
				rc0ExecutedCmd =
					cmds[i].buildResultData(rc0Info[i].getReturnCode(), rc0Info[i].getResponseData());
			}
			returnCode0 = rc0ExecutedCmd.getReturnCode();

			if (!rc1Info[i].isCommandCompleted())
			{
				// wait up to the common end time
				int ms = (int)(endTime - System.currentTimeMillis());
				if (ms > 0)
				{
					rc1Info[i].callWait(ms);
				}
			}

			if (!rc1Info[i].isCommandCompleted())
			{
				Logger.error(this, "runDualClusterCommand()", new StringBuffer("[")
				.append(this.traceString).append(
				"] A command timeout has occured issuing the ccw command to cluster 1")
				.toString());

				//set the failed result
				rc1ExecutedCmd =
					cmds[i].buildResultData(130, rc1Info[i].getResponseData());
			}
			else
			{
				// build successful
				rc1ExecutedCmd =
					cmds[i].buildResultData(rc1Info[i].getReturnCode(), rc1Info[i].getResponseData());
			}
			returnCode1 = rc1ExecutedCmd.getReturnCode();

			// make the result
			if (returnCode0 != 0 || returnCode1 != 0)
			{
				failoverCount = 1;
			}
			result[i] =
				new DualCommandResult(failoverCount, returnCode0, returnCode1,
						new CCWReturn[] {rc0ExecutedCmd, rc1ExecutedCmd});
		}

		return result;
	}

	public String toString()
	{
		return new StringBuffer(
		this.clientCluster0.toString()).append("-").append(
				this.clientCluster1.toString()).toString();
	}

	public int hashCode()
	{
		// Hashing and equality use both handlers' text and the GUID, so two clients to the same
		// hosts with different GUIDs are not equal.
		return this.toString().hashCode() + this.clientGUID.hashCode();
	}

	public boolean equals(Object value)
	{
		if (!(value instanceof ESSAPIClient))
		{
			return false;
		}

		return this.toString().equals(value.toString()) &&
		this.clientGUID.equals(((ESSAPIClient)value).clientGUID);
	}

	private final class HeartbeatResult extends CCWReturn
	{
		public HeartbeatResult(int returnCode, byte[] responseData)
		{
			super(returnCode, responseData);
		}
	}

	/**
	 * Base class of the PPRC heartbeat mapping commands.
	 * 
	 * @see HeartbeatAddMapping
	 */
	private abstract class HeartbeatModifyMapping extends CCWBuffer
	{
		final int sourceLogicalSubsystem;
		final int lengthIdentifier;

		public HeartbeatModifyMapping(int cmdcode, int targetLss, 
				String targetHeartbeatIdentifier, int heartbeatTimeoutSecs, 
				int sourceLss, byte[] requestData, int requestDataLength, int timeoutSecs)
				{
			// construct ccw command
			super(cmdcode, requestData, requestDataLength, new int[0], new byte[16 + targetHeartbeatIdentifier.length()]);

			// logical subsystem and identifier length set
			this.sourceLogicalSubsystem = targetLss;
			// getNumberCCWs reports the identifier buffer length, not a CCW count.
			this.lengthIdentifier = 16 + targetHeartbeatIdentifier.length();

			// header values followed by the heartbeat identifier
			int[] localRequestData =
			{
					sourceLss,
					heartbeatTimeoutSecs,
					timeoutSecs,
					targetHeartbeatIdentifier.length()};

			// fill the command identifier descriptor
			byte[] desc =
				ByteArrayConverter.buildByteArrayFromIntArray(localRequestData);
			byte[] tmp = this.getCCWIdentifierBuffer();
			System.arraycopy(desc, 0, tmp, 0, desc.length);
			// The copy length is the String's char count; text whose encoded bytes outnumber its
			// chars overruns the buffer.
			System.arraycopy(targetHeartbeatIdentifier.getBytes(), 0, tmp,
					desc.length, targetHeartbeatIdentifier.length());
				}

		public final int getLSSNumber()
		{
			return this.sourceLogicalSubsystem;
		}

		public int getNumberCCWs()
		{
			// heartbeat identifier is an identifier based command
			return this.lengthIdentifier;
		}

		/**
		 * Creates result data based on the given data
		 * 
		 * @return
		 */
		public final CCWReturn buildResultData(int returnCode, byte[] data)
		{
			return new HeartbeatResult(returnCode, data);
		}
	}

	private final class HeartbeatRemoveMapping extends HeartbeatModifyMapping
	{
		public HeartbeatRemoveMapping(int targetLss, 
				String targetHeartbeatIdentifier, int heartbeatTimeoutSecs, 
				int sourceLss)
				{
			// heartbeat mapping for LSS
			super(22, targetLss, 
					targetHeartbeatIdentifier, heartbeatTimeoutSecs, sourceLss, 
					new byte[0], 0, -1);
				}
	}

	private final class HeartbeatAddMapping extends HeartbeatModifyMapping
	{
		public HeartbeatAddMapping(PPRCFreeze freeze, int targetLss, 
				String targetHeartbeatIdentifier, int heartbeatTimeoutSecs, 
				int sourceLss, int freezeTimeoutSecs)
				{
			// heartbeat mapping for LSS
			super(21, targetLss, 
					targetHeartbeatIdentifier, heartbeatTimeoutSecs, sourceLss, 
					freeze.getCCWCommandBuffer(), freeze.getCCWBufferActualSize(), 
					freezeTimeoutSecs);
				}
	}

	private final class HeartbeatUpdateTimeout extends HeartbeatModifyMapping
	{
		public HeartbeatUpdateTimeout(int timeoutSecs)
		{
			// construct ccw command
			super(23, 0, "", 0, 0,
					new byte[0], 0, timeoutSecs);
		}
	}

	/**
	 * This is a class to send a simple heartbeat message to the ESS.
	 */
	private final class HeartbeatRequest extends CCWBuffer
	{
		public HeartbeatRequest()
		{
			super(	20, new byte[0],
					0, new int[0],
					new byte[0]);
		}

		public final int getLSSNumber()
		{
			// internal LSS number that any cluster can handle
			return -94;
		}

		/**
		 * Creates result data based on the given data
		 * 
		 * @return
		 */
		public CCWReturn buildResultData(int returnCode, byte byteValue[])
		{
			return new HeartbeatResult(returnCode, byteValue);
		}
	}

	/**
	 * Inner class representing the result of an CodeLevelQuery CCW query command
	 * 
	 */
	protected final static class CodeLevelQueryResult extends CCWReturn
	{
		public CodeLevelQueryResult(int returnCode, byte byteValue[])
		{
			super(returnCode, byteValue);
		}
	}

	/**
	 * Inner class representing the CCW request for the code level query
	 *
	 */
	protected final static class CodeLevelQuery extends CCWBuffer
	{
		public CodeLevelQuery()
		{
			super(11, (byte)0, new int[0],
					new byte[0]);
		}

		public int getLSSNumber()
		{
			return -94;
		}

		public CCWReturn buildResultData(int returnCode, byte[] byteValue)
		{
			return new CodeLevelQueryResult(returnCode, byteValue);
		}
	}

	/**
	 * Inner class representing the result of an ConfigurationQuery CCW query command
	 * 
	 */
	public final class ConfigurationQueryResult extends CCWReturn
	{
		public ConfigurationQueryResult(int returnCode, byte byteValue[])
		{
			super(returnCode, byteValue);
		}
	}

	/**
	 * Inner class representing the CCW request for the configuration query
	 *
	 */
	public final class ConfigurationQuery extends CCWBuffer
	{
		public ConfigurationQuery()
		{
			super(10, (byte)0, new int[0], new byte[0]);
		}

		public int getLSSNumber()
		{
			return -94;
		}

		public CCWReturn buildResultData(int returnCode, byte[] byteValue)
		{
			return new ConfigurationQueryResult(returnCode, byteValue);
		}
	}

}
