package com.ibm.csm.server.hw.cim;

import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.ConcurentRefreshCache;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareClientManager;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.log.HWLog;

import java.util.Enumeration;
import java.util.Vector;

import org.sblim.wbem.cim.CIMAuthenticationException;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMTransportException;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.client.CIMClient;
import org.sblim.wbem.client.PasswordCredential;
import org.sblim.wbem.client.UserPrincipal;

/**
 *  Generic abstract class for connecting to a particular device.
 *  <p>
 *  Connects to the ICAT at system initialization time and maintains a constant 
 *  connection to the ICAT.  If at some point during runtime the connection 
 *  becomes severed, the thread will periodically try to reconnect to the ICAT.
 *  <p>
 *  This is an abstract class to facilitate the development of different 
 *  classes which can handle connecting to unique ICAT and their associated 
 *  devices.
 *  <p>
 *  When destroying this hardware client, one must indicate if all persistent 
 *  client information will also be deleted.  This usually is set to false, but
 *  when CSM no longer tracks a hardware device, this should be set to true.
 *
 */

public abstract class CIMHardwareClient extends HardwareClient {

   // -------------------------------------------------------------------------
   // Constants
   // -------------------------------------------------------------------------

	/** The default value for the maximum length time for commands */
	private static final int DEFAULT_COMMAND_TIMEOUT_VALUE_SECS=3600;

	/** The minimum length of time the command timeout value for commands can be*/
	private static final int MINIMUM_COMMAND_TIMEOUT_VALUE_SECS=30;

	/** The maximum length of time the command timeout value for commands can be*/
	private static final int MAXIMUM_COMMAND_TIMEOUT_VALUE_SECS=12*60*60;

	/** 
	 * The number of extra server access threads that consume CIMClients.  Since 
	 * the locations heartbeat check consumes a CIMClient, we need to make 
	 * sure we can always give one back to the heartbeat connection after 
	 * taking care of consumers.
	 */
	private static final int SERVER_THREAD_EXTRA_ACCESS=16;

	/** 
	 * Number of retries when trying to initialize a location which is problem 
	 * free.
	 */
	private static final int NUMBER_INITIALIZATION_RETRIES=100; 

	/** 
	 * Number of re-initialization attempts when trying to initialize a location 
	 * which is problem free once a successful initialization has occurred.
	 */
	private static final int NUMBER_REINITIALIZATION_RETRIES=99999999; 

	/** 
	 * Number of retries in the case of failure before a reinitialization error
	 * message gets logged.
	 */
	private static final int DISPLAY_REINIT_ERROR_MESSAGE=20; 

	/** Time to wait in between initialization retries in seconds */
	private static final int WAIT_TIME_INITIALIZATION=15;

	/** Time to wait in between re-initialization retries in seconds */
	private static final int WAIT_TIME_REINITIALIZATION=20;

	/** 
	 * In the situation, were the cim client could not be closed within the 
	 * timeout, this is amount of time to give for the thread to have closed 
	 * the specified cim client
	 */
	private static final int WAIT_TIME_CIM_CLIENT_CLOSE_ALLOTTED_TIME=5;

	/**
	 * Sleep time in minutes to retry from a connection failure of 
	 * access denied.
	 */
	private static final int WAIT_TIME_ACCESS_DENIED_CONNECTION_FAILURE_MIN=5;

	/** Key for the access denied failure */
	private static final String ACCESS_DENIED_FAILURE="CIM_ERR_ACCESS_DENIED";

	/**
	 * Sleep time in minutes to retry from a connection failure of 
	 * namespace not in manager.
	 */
	private static final int WAIT_TIME_NAMESPACE_NOT_IN_MANAGER_CONNECTION_FAILURE_MIN=10;

	/** Key for the namespace not in manager failure */
	private static final String NAMESPACE_NOT_IN_MANAGER_FAILURE="CIM_ERR_NAMESPACE_NOT_IN_MANAGER";

	/** 
	 * Time in milliseconds to wait in between attempts to check out a
	 * CIMClient.
	 */
	private static final int WAIT_TIME_MILLI_CIMCLIENT_CHECKOUT_FAILURE=1000;

	/** 
	 * Number of loops to try and checkout the CIMClient
	 * (5min * (60sec/min * 1000 milli)) = 300000 / (WAIT_TIME_MILLI_CIMCLIENT_CHECKOUT_FAILURE/1000) = 300
	 */
	private static final int NUMBER_CIMCLIENT_CHECKOUT_TRIES=300;

	// -------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------
	/** The CIM indication protocol.  This should be "http" */
	public static final String CIM_INDICATION_COMMUNICATION_PROTOCOL="http";

	/** The default port to use for connecting to the CIMOM, if not specified */
	public static final int DEFAULT_CIMOM_PORT=5999;

	/** The default namespace to use for connecting to the CIMOM */
	public static final String DEFAULT_NAMESPACE="root/ibm";

	// -------------------------------------------------------------------------
	// Instance Fields
	//--------------------------------------------------------------------------

	/** The CIM namespace of the interface */
	private String _cimNameSpace = DEFAULT_NAMESPACE;

	/** The CIM namespace specifically for the CIM clients */
	private final CIMNameSpace _cimClientNameSpace;

	/** 
	 * The CIM namespace specifically for the notification CIM client.
	 */
	private final CIMNameSpace _notificationCimClientNameSpace;

	/** 
	 * The CIM client dedicated to the heartbeat connection to the device.
	 */
	private CIMClient _heartbeatCimClient=null;

	/** Semaphor lock for accessing the heartbeat cim client */
	private Object heartbeatCimClientLock=new Object();

	/** The username in which to connect to the CIMOM */
	private String _cimUsername=null;

	/** The password in which to connect to the CIMOM */
	private String _cimPassword=null;

	/** The port number used for notifications */
	private int notificationPort=-1;

	/** Monitoring thread for the CIMClient that has been established */
	private final CIMClientMonitor clientMonitor;

	/** Manager used to create and control the CIMClients used by TPC-R */
	private final CIMClientManager clientManager;

	/** true if the thread is still running */
	private boolean isRunning=true;

	/** Thread blocking and access denied manager */
	private final ConcurentRefreshCache accessDeniedRefreshCache;

	// -------------------------------------------------------------------------
	// CIM Constants
	// -------------------------------------------------------------------------
	/** CIM Object Manager classname */
	public static final String CIM_OBJECT_MANAGER="CIM_ObjectManager";

	/** CIM Registered Profile classname */
	public static final String CIM_REGISTERED_PROFILE="CIM_RegisteredProfile";

	/** CIM Name for the RegisteredName key property of a profile */
	public static final String CIM_PROFILE_REGISTERED_NAME_KEY="RegisteredName";

	/** CIM Name for the RegisteredVersion key property of a profile */
	public static final String CIM_PROFILE_REGISTERED_VERSION_KEY="RegisteredVersion";

	/** Copy Services Profile Name */
	public static final String CIM_COPY_SERVICES_PROFILE_NAME="Copy Services";

	/** The CIM Copy Services profile supported by CSM */
	public static final String[] SUPPORTED_CIM_COPY_SERVICES_PROFILES={
		"1.0.3"
	};

	// -------------------------------------------------------------------------
	// Connection Code Constants
	//--------------------------------------------------------------------------
	/** Connection code indicating a successful connection */
	public static final int CONN_CODE_SUCCESSFUL=0;

	/** 
	 * Connection code indicating a connection failure.  This indicates that the
	 * server could not be found.
	 */
	public static final int CONN_CODE_CONNECTION_FAILURE=1;

	/** Connection code indicating a authentication failure */
	public static final int CONN_CODE_AUTHENTICATION_FAILURE=2;

	/** Connection code indicating an invalid paramete */
	public static final int CONN_CODE_INVALID_PARAMETER=3;

	/** Connection code indicating an ambiguous localhost */
	public static final int CONN_CODE_AMBIGUOUS_LOCALHOST=4;

	/** Connection code indicating an unsupported CIM agent version */
	public static final int CONN_CODE_UNSUPPORTED_CIM_AGENT_VERSION=5;

	// -------------------------------------------------------------------------
	// State Fields
	//--------------------------------------------------------------------------
	/** The state of the connection to the ICAT */
	private int connectionState=CONN_CODE_AUTHENTICATION_FAILURE;

	// -------------------------------------------------------------------------
	// Constructor
	// -------------------------------------------------------------------------

	/**
	 *   Constructs a hardware client for a CIM ICAT.
	 *   @param callbackObj the listener registry in which to notify
	 *   @param locationHostNameID the location where this connection will 
	 *   connect to checking on hardware.
	 *   @param _cimUsername the username to connect to the CIM ICAT.
	 *   @param _cimPassword the password to connect to the CIM ICAT.
	 *   @param userIdStr User ID to identify this user for secure connections.
	 *   @param notificationPort port number to use for notifications
	 *   @param _cimNameSpace namespace to connect to in CIM
	 *   @param _pollingIntervalInSeconds the polling interval in seconds.
	 *   @throws ClientStartupException with connectionCode and iwnhMsgID during the ICAT client startup.
	 */
	public CIMHardwareClient(HardwareLayer callbackObj, 
			String locationHostNameID, String _cimUsername, 
			String _cimPassword, String userIdStr, int notificationPort, 
			String _cimNameSpace, int _pollingIntervalInSeconds) 
	throws ClientStartupException 
	{		
		super(callbackObj,locationHostNameID,userIdStr,_pollingIntervalInSeconds);
		HWLog.log.trace(this,"<init>","Connecting to the ICAT at "
				+locationHostNameID);

		this._cimUsername=_cimUsername;
		this._cimPassword=_cimPassword;

		this.notificationPort=notificationPort;
		this._cimNameSpace=_cimNameSpace;

		// The wait/notify cache must exist before the monitor thread starts, because the monitor's
		// connection check may block on it after an access-denied or namespace failure.
		accessDeniedRefreshCache=new ConcurentRefreshCache();
		accessDeniedRefreshCache.turnCacheNotifyOn();

		// Initialize the CIM client
		_cimClientNameSpace=setupCimNamespace(locationHostNameID);
		// The notification namespace is the same object as the pooled-client namespace, so both
		// always point at the same host, port and namespace.
		_notificationCimClientNameSpace=_cimClientNameSpace;
		// The pool is sized to the subclass's thread count plus 16 spare clients. For example, a
		// subclass returning 4 gives a pool of 20.
		int maxServerAccessThreads=SERVER_THREAD_EXTRA_ACCESS+
		calculateMaxServerAccessThreads();
		clientManager=new CIMClientManager(this,maxServerAccessThreads,
				_cimClientNameSpace,this._cimUsername,this._cimPassword);

		// Start up the client monitor
		clientMonitor=new CIMClientMonitor();
		// The monitor is started last so that every final field it reads, including the client
		// manager and namespaces, is already assigned.
		clientMonitor.start();
	}

	// -------------------------------------------------------------------------
	// Static functions
	// -------------------------------------------------------------------------
	/**
	 * Gets the Cim Port for the specified location id string.  If this exists 
	 * after the colon, then it will parse that.  If it does not exist after the
	 * colon, then it will get the port number from the configuration 
	 * properties.
	 * @param deviceType the type of the device
	 * @param locationHostNameID the location of the current client
	 * @return the port number of the CIM ICAT as generically as possible
	 */
	public static final int getCimomPortNumber(String deviceType,
			String locationHostNameID) {

		// Lookup the port number.  Precedence goes ...
		// 1. Using the input string for the port value after the colon
		// 2. Using the configuration properties file
		// 3. using the default port
		int _cimPortNumber=DEFAULT_CIMOM_PORT;
		// The first colon separates host and port. For example, "host:5989" gives port 5989.
		int cimPortIndex=locationHostNameID.indexOf(":");
		// A colon at index 0 is not treated as a separator. A string such as ":5989" falls through
		// to the configuration lookup.
		if (cimPortIndex>0) {
			try {
				// A non-numeric suffix, as in "host:abc", fails to parse and falls back to 5999. A
				// negative suffix such as "host:-1" parses to -1, which callers may reject.
				_cimPortNumber=Integer.parseInt(locationHostNameID.substring(
						cimPortIndex+1));
			} catch (NumberFormatException nfe) {
				// Fall back on the default port
				_cimPortNumber=DEFAULT_CIMOM_PORT;
			}
		} else {
			try {
				// The key is built as "hw.<type>.icat.port" from the lower-cased device type.
				// Any failure while reading it falls back to the default port.
				_cimPortNumber=CSMConfiguration.get(
						new StringBuffer()
						.append("hw.")
						.append(deviceType.toLowerCase())
						.append(".icat.port")
						.toString(),
						DEFAULT_CIMOM_PORT);
			} catch (Throwable t) {
				// Fall back on the default port if the configuration cannot be
				// read
				_cimPortNumber=DEFAULT_CIMOM_PORT;
			}
		}

		return _cimPortNumber;
	}

	/**
	 * Gets the host name of the cim om from the specified locationHostNameID. 
	 * This assumes that the name may be of the format [hostName:portNumber].
	 * @param locationHostNameID the location of the current client
	 * @return the CIMOM host name for the specified location
	 */
	public static final String getCimomHostName(String locationHostNameID) {
		// Strip off any :port extension from the host name string
		String theCimHostName=locationHostNameID;
		int cimPortIndex=theCimHostName.indexOf(":");
		if (cimPortIndex>0) {
			// Everything before the first colon is kept. "host:5989" becomes "host", and a string
			// with no colon, or with a colon only at index 0, is returned unchanged.
			theCimHostName=locationHostNameID.substring(0,cimPortIndex);
		}
		return theCimHostName;
	}

	/**
	 * Creates a CIMClient for the specified cim om information.
	 * 
	 * @param cimCltNameSpace the name space to connect
	 * @param cimUsername the username
	 * @param cimPassword the password
	 * @return the created client
	 * @throws CIMException if a problem with creating the namespace had occured
	 */
	protected final static CIMClient createCimClient(CIMNameSpace cimCltNameSpace,
			String cimUsername,String cimPassword) throws CIMException {
		// The password is converted to a char array here. A null password therefore fails inside
		// this method, before any client is created.
		UserPrincipal cimUserPrincipal=new UserPrincipal(cimUsername);
		PasswordCredential cimPwdCredentials=new PasswordCredential(cimPassword.
				toCharArray());
		return new CIMClient(cimCltNameSpace,cimUserPrincipal,cimPwdCredentials);
	}

	/**
	 * Creates a CIM name space from the specified host information.
	 * 
	 * @param ip the host ip
	 * @param port the port to connect to
	 * @param nameSpace the namespace to connect to
	 * @return the created name space
	 */
	private final static CIMNameSpace createCimNameSpace(String ip,
			int port, String nameSpace) {
		// Create the URL of the server we're connecting to, up to but not
		// including the namespace.
		String serverURL="https://"+ip+":"+port;
		// The server URL always uses https, whatever the indication protocol constant says. The
		// namespace is passed separately, not as part of the URL.
		HWLog.log.debug("CIMHardwareClient","createCimNameSpace(String,int)",
				"Creating CIMNameSpace for host="+serverURL+
				" and namespace="+nameSpace);
		return new CIMNameSpace(serverURL,nameSpace);
	}

	/**
	 * Sets up the static variables contained within the CIM Hardware Client 
	 * class.
	 * @param locationHostNameID the location host name and port number to 
	 * connect to (port must exist already otherwise it will gather the port 
	 * number to use)
	 * @return the cim namespace name space created
	 */
	private final CIMNameSpace setupCimNamespace(String locationHostNameID) {

		// Get the cim port number, which will either come from a configuration
		// or from the connection string.
		String deviceType=getHardwareLayer().getHardwareLayerDeviceType();
		// The port comes from the location string when it has a ":port" suffix, otherwise from
		// configuration, otherwise from the default.
		int _cimPortNumber=getCimomPortNumber(deviceType,locationHostNameID);
		// Get the host name from the specified string (even with :port-nbr this
		// will still capture the host name)
		String _cimHostName=getCimomHostName(locationHostNameID);

		// Create the namespace information
		HWLog.log.trace(this,"setupCimNamespace(String)","Connecting to the ICAT at "+
				locationHostNameID+
				" with the port "+_cimPortNumber+"; using notification port "+
				notificationPort);
		// This reads the instance field _cimNameSpace, so the constructor must assign that field
		// before calling this method.
		return createCimNameSpace(_cimHostName,_cimPortNumber,this._cimNameSpace);
	}

	/**
	 * Tests a CIMHardwareClient connection.  This checks if the connection 
	 * settings are valid or not.
	 * @param deviceType the type of the device
	 * @param cimServer the cim server
	 * @param username the user
	 * @param password the password
	 * @param user_id the user id
	 * @return the connection code
	 */
	public static final int testConnectionSettings(String deviceType
			,String cimServer,
			String username,String password,
			String user_id) {

		// The buffer is reused for the entry log and then extended with the outcome for the exit
		// log. The password is never appended.
		StringBuffer sb=new StringBuffer();
		sb.append("type=");
		sb.append(deviceType);
		sb.append(", cimom=");
		sb.append(cimServer);
		sb.append(", user=");
		sb.append(username);
		HWLog.log.entry("CIMHardwareClient","testConnectionSettings()",sb.toString());

		// Get the cim port and the cim host name
		int _cimPortNumber=getCimomPortNumber(deviceType,cimServer);
		String _cimHostName=getCimomHostName(cimServer);

		// Error out if there is an invalid port
		if (_cimPortNumber<0) {
			sb.append(", INVALID PORT NUMBER: ");
			sb.append(_cimPortNumber);
			HWLog.log.exit("CIMHardwareClient","testConnectionSettings()",
					sb.toString());
			return CONN_CODE_INVALID_PARAMETER;
		}

		// Test connections always use the default namespace, not a configured one.
		CIMNameSpace testCimCltNameSpace=createCimNameSpace(_cimHostName,
				_cimPortNumber,DEFAULT_NAMESPACE);
		// This stays null if creation throws. In that case the query block is skipped and the
		// method reports a connection failure.
		CIMClient testCIMClient=null;
		try {
			testCIMClient=createCimClient(testCimCltNameSpace,username,
					password);
		} catch (CIMException ce) {
			HWLog.log.trace("CIMHardwareClient","testConnectionSettings()",
					"("+
					sb.toString()+
					") Unable to connect to the CIMOM: "+
					ce.getID());
			HWLog.log.exception("CIMHardwareClient","testConnectionSettings()",
					ce);
		} catch (Throwable t) {
			HWLog.log.trace("CIMHardwareClient","testConnectionSettings()",
					"("+
					sb.toString()+
					") Unknown error trying to connect to the CIMOM: "+
					t.getMessage());
			HWLog.log.exception("CIMHardwareClient","testConnectionSettings()",
					t);
		} 

		// Do a query on the testCIMClient if it was created
		if (testCIMClient!=null) {
			// Run a quick query
			try {
				// First test to make sure the agent is a supported version
				if (!isSupportedCIMVersion(testCIMClient)) {
					HWLog.log.trace("CIMHardwareClient","testConnectionSettings()",
							"CIM Agent is not a supported version.");
					// An unsupported agent is reported before the localhost check. The finally
					// block still closes the test client.
					return CONN_CODE_UNSUPPORTED_CIM_AGENT_VERSION;
				}
			} catch (CIMTransportException cte) {
				HWLog.log.trace("CIMHardwareClient",
						"testConnectionSettings():CIMTransportException",
						"("+
						sb.toString()+
						") Error connecting to the CIMOM: "+
						cte.getMessage());
				HWLog.log.exception(
						"CIMHardwareClient",
						"testConnectionSettings():CIMTransportException",cte);

				sb.append(", CONNECTION FAILURE");
				HWLog.log.exit("CIMHardwareClient",
						"testConnectionSettings()",
						sb.toString());
				return CONN_CODE_CONNECTION_FAILURE;
			} catch (CIMAuthenticationException cae) {
				HWLog.log.trace("CIMHardwareClient",
						"testConnectionSettings():CIMTransportException",
						"("+
						sb.toString()+
						") Authentication error for the CIMOM: "+
						cae.getMessage());
				HWLog.log.exception(
						"CIMHardwareClient",
						"testConnectionSettings():CIMAuthenticationException",
						cae);

				sb.append(", AUTHENTICATION FAILURE");
				HWLog.log.exit("CIMHardwareClient",
						"testConnectionSettings()",
						sb.toString());
				return CONN_CODE_AUTHENTICATION_FAILURE;
			} catch (CIMException ce) {
				HWLog.log.trace(
						"CIMHardwareClient",
						"testConnectionSettings():CIMTransportException",
						"("+
						sb.toString()+
						") Error connecting to the CIMOM: "+
						ce.getMessage());
				HWLog.log.exception(
						"CIMHardwareClient",
						"testConnectionSettings():CIMTransportException",
						ce);
				// Assume that a failure of an access denied is likely because
				// of an authenication failure
				if (ACCESS_DENIED_FAILURE.equals(ce.getID())) {
					sb.append(", AUTHENTICATION FAILURE");
					HWLog.log.exit("CIMHardwareClient",
							"testConnectionSettings()",
							sb.toString());
					return CONN_CODE_AUTHENTICATION_FAILURE;
				}

				// Otherwise it is just an unknown connection failure
				sb.append(", UNKNOWN CONNECTION FAILURE");
				HWLog.log.exit("CIMHardwareClient",
						"testConnectionSettings()",
						sb.toString());
				return CONN_CODE_CONNECTION_FAILURE;
			} catch (Throwable t) {
				HWLog.log.trace(
						"CIMHardwareClient",
						"testConnectionSettings():Throwable",
						"("+
						sb.toString()+
						") Unknown error trying to query the CIMOM: "+
						t.getMessage());
				HWLog.log.exception(
						"CIMHardwareClient",
						"testConnectionSettings()",
						t);
				sb.append(", CONNECTION FAILURE");
				HWLog.log.exit("CIMHardwareClient",
						"testConnectionSettings()",
						sb.toString());
				return CONN_CODE_CONNECTION_FAILURE;
			} finally {
				// The test client is closed on every path, including the returns from the catch
				// blocks. The close is bounded by the closer thread's timeout, so a hung agent
				// cannot block this method indefinitely.
				closeCimClient(testCIMClient,_cimHostName);
			}

			// The localhost check runs only after a supported agent was confirmed and the test
			// client is already closed.
			try {
				// A null local host indicates an ambiguous localhost
				if (HardwareLayer.getLocalHost(_cimHostName)==null) {
					sb.append(", AMBIGUOUS LOCALHOST");
					HWLog.log.info("CIMHardwareClient",
							"testConnectionSettings()",
							sb.toString());
					return CONN_CODE_AMBIGUOUS_LOCALHOST;
				}
			} catch (Throwable tt) {
				HWLog.log.exception("CIMHardwareClient",
						"testConnectionSettings():CONN_CODE_AMBIGUOUS_LOCALHOST",
						tt);
				sb.append(", AMBIGUOUS LOCALHOST");
				HWLog.log.exit("CIMHardwareClient",
						"testConnectionSettings()",
						sb.toString());
				return CONN_CODE_AMBIGUOUS_LOCALHOST;
			}
		} else {
			// Append information to the buffer
			sb.append(", CONNECTION FAILURE");
			HWLog.log.exit("CIMHardwareClient",
					"testConnectionSettings()",
					sb.toString());
			return CONN_CODE_CONNECTION_FAILURE;
		}

		// Append information to the buffer
		sb.append(", SUCCESSFUL");
		HWLog.log.exit("CIMHardwareClient","testConnectionSettings()",
				sb.toString());
		// Success is returned only when the client was created, the agent is supported and a local
		// host could be resolved.
		return CONN_CODE_SUCCESSFUL;
	}

	/**
	 * Checks whether the CIM agent behind the specified client registers a
	 * supported Copy Services profile version.
	 * @param cimClient the client to query
	 * @return true if a supported Copy Services profile was found
	 * @throws CIMException if querying the agent failed
	 */
	protected static final boolean isSupportedCIMVersion(CIMClient cimClient) 
	throws CIMException {
		// Object manager information is only logged. Finding no Description at all produces a
		// warning but does not make the agent unsupported.
		Enumeration cimObjectManagerList=cimClient.enumInstances(
				new CIMObjectPath(CIM_OBJECT_MANAGER),false,false);
		boolean foundSomeObjectManagerInformation=false;
		while (cimObjectManagerList.hasMoreElements()) {
			CIMInstance cimInst=(CIMInstance)cimObjectManagerList.nextElement();
			// We are essentially only interested in the Description property
			CIMProperty cimProp=cimInst.getProperty("Description");
			// Instances without a Description property or value are skipped and do not count as
			// information found.
			if (cimProp==null||cimProp.getValue()==null) continue;
			// Debug the cim agent version
			HWLog.log.trace(
					"CIMHardwareClient",
					"isSupportedCIMVersion() - "+cimClient.getNameSpace().getHost(),
					"CIM Agent - "+cimProp.getValue().getValue());
			foundSomeObjectManagerInformation=true;	
		}

		if (!foundSomeObjectManagerInformation) {
			HWLog.log.warning(
					"CIMHardwareClient",
					"isSupportedCIMVersion() - "+cimClient.getNameSpace().getHost(),
			"Unable to determine any CIM_ObjectManager information.");
		}

		// Next, check if a copy services profile has been installed
		Enumeration cimProfileList=cimClient.enumerateInstances(
				new CIMObjectPath(CIM_REGISTERED_PROFILE),false,false);
		boolean foundRegisteredCopyServicesProfile=false;
		while (cimProfileList.hasMoreElements()) {

			CIMInstance cimInst=(CIMInstance)cimProfileList.nextElement();
			// Ignore all profiles but the Copy Services profile
			CIMProperty cimProperty=null;
			cimProperty=cimInst.getProperty(CIM_PROFILE_REGISTERED_NAME_KEY);
			// The profile name is compared case-insensitively. Concatenating with "" turns any
			// value type into a string for the comparison.
			if ((cimProperty==null)||
					(cimProperty.getValue()==null)||
					(!CIM_COPY_SERVICES_PROFILE_NAME.equalsIgnoreCase(""
							+cimProperty.getValue().getValue()))) {
				// Ignore this profile as it is not the Copy Services one
				continue;
			}

			// OK, we have the copy services profile, now pull out the version
			foundRegisteredCopyServicesProfile=true;
			cimProperty=cimInst.getProperty(CIM_PROFILE_REGISTERED_VERSION_KEY);
			if ((cimProperty==null)||(cimProperty.getValue()==null)) {
				HWLog.log.warning("CIMHardwareClient",
						"isSupportedCIMVersion() - "+cimClient.getNameSpace().getHost(),
				"RegisteredVersion property is invalid.  Profile is: "+cimInst);
				continue;
			}

			// Last step is to compare this with the supported list
			String theProfileVersion=""+cimProperty.getValue().getValue();
			HWLog.log.trace("CIMHardwareClient",
					"isSupportedCIMVersion() - "+cimClient.getNameSpace().getHost(),
					"Copy Services profile version '"+theProfileVersion+"'");
			for (int i=0;i<SUPPORTED_CIM_COPY_SERVICES_PROFILES.length;i++) {
				// The first supported version found returns true at once. Profiles enumerated
				// after it are never looked at.
				if (SUPPORTED_CIM_COPY_SERVICES_PROFILES[i].equals(theProfileVersion)) {
					// We can safely return true, as this is a supported version
					return true;
				}
			}

			HWLog.log.warning(
					"CIMHardwareClient",
					"isSupportedCIMVersion() - "+cimClient.getNameSpace().getHost(),
			"copy services profile version is not a supported version.");
		}

		if (!foundRegisteredCopyServicesProfile) {
			HWLog.log.error(
					"CIMHardwareClient",
					"isSupportedCIMVersion() - "+cimClient.getNameSpace().getHost(),
			"Unable to locate the Copy Services profile from the CIM Agent.");
		}

		// False covers two cases: no Copy Services profile at all, and only unsupported versions.
		// CIM errors propagate as exceptions instead.
		return false;
	}

	// -------------------------------------------------------------------------
	// Abstract Methods (must be overridden by subclasses)
	// -------------------------------------------------------------------------
	/**
	 * Calculates the maximum number of server access threads needed for this
	 * hardware client.  This value should consist of the total number of server
	 * access threads for all CSMs that will be doing a server access at one
	 * time in relation to a single location.
	 * @return max number of server access threads
	 */
	protected abstract int calculateMaxServerAccessThreads();

	// -------------------------------------------------------------------------
	// Connection Settings
	// -------------------------------------------------------------------------
	public final synchronized ServerMappingResult updateHardwareClientSettings(
			String[] hwInformationArray) {
		// Update the related fields
		boolean isSiteLocationUpdated=updateSiteLocationID(
				HardwareClientManager.parseSiteLocationID(hwInformationArray[5]));

		// Update the icat connection settings
		boolean reinitializeConnection=false;
		// Update all the connection settings
		if (!this._cimUsername.equals(hwInformationArray[1])) {
			// A credential change forces a reconnect. Changing only the site location does not
			// drop the connection.
			reinitializeConnection=true;
			this._cimUsername=hwInformationArray[1];
		}
		if (!this._cimPassword.equals(hwInformationArray[2])) {
			reinitializeConnection=true;
			this._cimPassword=hwInformationArray[2];
		}

		// Only reintialize if something had changed
		if (reinitializeConnection) {
			// Pass the new credentials on to the Client Manager
			if (clientManager!=null) {
				// The name space cannot be changed, but the CIM credentials can
				// change
				clientManager.updateConnectionInformation(
						this._cimClientNameSpace,
						this._cimUsername,this._cimPassword);
			}

			// Drop the current connection so that a new one is made with the
			// updated connection information.
			stopCIMConnection(false,CONN_CODE_CONNECTION_FAILURE);

			// Wake up the connection check if it is waiting after an access
			// denied or namespace not in manager failure
			accessDeniedRefreshCache.callNotify();

			// The heartbeat connection has already been dropped and the monitor woken at this
			// point. The monitor rebuilds the connection with the new credentials.
			HWLog.log.trace(this,"updateHardwareClientSettings(String[])","("+
					getHardwareLocation()+
					") "+
					" Hardware client connection settings have been updated; "+
					"isSiteLocationUpdated="+
					isSiteLocationUpdated);
		} else {
			HWLog.log.trace(this,"updateHardwareClientSettings(String[])","("+
					getHardwareLocation()+
					") "+
					" There was no need to update the client connection settings "+
					"as it was already using the specified settings; "+
					"isSiteLocationUpdated="+
					isSiteLocationUpdated);
		}

		// The same result message is returned whether or not the settings changed.
		return new ServerMappingResult("IWNH1613I",new String[] {
				getHardwareLocation()
		});
	}

	/**
	 * Stops this hardware client and any threads started up.
	 */
	protected final void specificStopClient(boolean destroyClientInformation) { 
		HWLog.log.entry(this,"specificStopClient(boolean)","("+
				getHardwareLocation()+
				") Destroying Hardware Client...(destroyClientInformation="+
				destroyClientInformation+
				")");

		// First make sure that no outstanding connections can come back in now
		// to connect to the hardware
		isRunning=false;

		// Shutdown any hardware layer specific devices first
		deviceStopClient(destroyClientInformation);

		// Stop and discard the icat connections
		stopCIMConnection(destroyClientInformation,CONN_CODE_CONNECTION_FAILURE);

		// Stop and discard the CIMClient 
		clientManager.stopThread();

		// Stop the threads which will connect to the ICAT
		clientMonitor.stopThread();

		HWLog.log.exit(this,"specificStopClient(boolean)","("+
				getHardwareLocation()+
				") Hardware Client has been Destroyed; "+
				"destroyClientInformation="+
				destroyClientInformation);
	}

	/**
	 * Stops anything related to the device implementation.
	 */
	protected abstract void deviceStopClient(boolean destroyClientInformation);

	/**
	 * Stopps the ICAT connection and all its related nets.
	 */
	private synchronized void stopCIMConnection(boolean clientDestroyed,int connectionCode) {
		HWLog.log.trace(this,"stopCIMConnection()","("+
				getHardwareLocation()+
				") Stopping CIM Client connections: "+
				"clientDestroyed="+
				clientDestroyed);

		// The heartbeat client and the connection state are changed together under the lock, so
		// isRunning and getConnectionStates never see one updated without the other.
		synchronized (heartbeatCimClientLock) {
			// Stop the notification heartbeat client
			if (_heartbeatCimClient!=null) {
				HWLog.log.trace(this,"stopCIMConnection()","("+
						getHardwareLocation()+
						") Stopping the notification CIM Client");
				boolean closedSuccessful=closeCimClient(_heartbeatCimClient,
						getHardwareLocation());
				_heartbeatCimClient=null;
				HWLog.log.trace(this,"stopCIMConnection()","("+
						getHardwareLocation()+
						") Notification CIM Client has been stopped; "+
						"closedSuccessfully="+
						closedSuccessful);
			}

			// The caller's code is recorded even when no heartbeat client existed.
			connectionState=connectionCode;
		}

		// Now clear out the list of CIM Clients that have been created
		// against the ICAT.  We need to do this after the heartbeat is
		// closed, and before we send the device events and notify
		// the CIM Client listeners.  We do this because in the event
		// that the client listeners try and initialize or query the
		// ICAT we do not want to supply a CIMClient that is bad
		clientManager.destroyCIMClients();

		// Send device events and notify the cim client listeners and reset
		// the initialization state
		sendDeviceEvents(false,clientDestroyed);
		// Listeners are notified only after the pooled clients are destroyed, so any refresh they
		// trigger cannot pick up a stale client.
		notifyCIMClientListeners();
		// Resetting initialization makes the state monitor treat the next successful connection as
		// a fresh start.
		getStateMonitor().resetInitialization();
		HWLog.log.message(this,"","IWNH1031E",new String[] {
				getHardwareLocation()
		});

		HWLog.log.trace(this,"stopCIMConnection()","("+
				getHardwareLocation()+
		") CIM Client connections have been Stopped");
	}

	public final boolean isRunning() {
		boolean r=false;

		synchronized (heartbeatCimClientLock) {
			// This reports running only while a heartbeat client is set and the client has not
			// been stopped. Callers therefore see false during any reconnect gap.
			r=_heartbeatCimClient!=null&&isRunning;
		}

		return r;
	}

	public final int[] getConnectionStates() {
		int[] r=null;
		synchronized (heartbeatCimClientLock) {
			// A new one-element array is returned on each call, so callers cannot change the
			// stored state through it.
			r=new int[] {
					connectionState
			};
		}
		return r;
	}

	/** 
	 * Returns the heartbeat cim client that connects to the ICAT.
	 * @return the heartbeat cim client
	 */
	protected final CIMClient getHeartbeatCimClient() {
		CIMClient theClient=null;

		synchronized (heartbeatCimClientLock) {
			theClient=_heartbeatCimClient;
		}

		return theClient;
	}

	public final int getNotificationPort() {
		return notificationPort;
	}

	/**
	 * Sets the heartbeat CIM client and checks that it is connected to a
	 * supported CIM agent.  If this is called and there was some problem with
	 * connecting to the ICAT, the next time it re-connects, it will cause this
	 * to be called again.
	 * @param heartbeatCimClient the new heartbeat cim client
	 * @return true if the heartbeat was successfully set, false otherwise.
	 */
	private boolean setHeartbeatCimClient(CIMClient heartbeatCimClient) {
		HWLog.log.entry(this,"setHeartbeatCimClient(CIMClient)","("+
				getHardwareLocation()+
				") Entering with "+
				heartbeatCimClient);

		// Shutdown this if we are not running anymore
		if (!isRunning) {
			HWLog.log.warning(this,"setHeartbeatCimClient(CIMClient)","("+
					getHardwareLocation()+
					") CIMHardwareClient is not running -> exiting");
			return false;
		}

		synchronized (heartbeatCimClientLock) {
			// Make sure that the specified heartbeatCimClient is not null
			if (heartbeatCimClient==null) {
				HWLog.log.warning(this,"setHeartbeatCimClient(CIMClient)","("+
						getHardwareLocation()+
						") Heartbeat CIMClient was null -> exiting");
				return false;
			}

			// Close out any existing clients
			if (_heartbeatCimClient!=null) {
				boolean closedSuccessful=closeCimClient(_heartbeatCimClient,
						getHardwareLocation());
				HWLog.log.trace(this,"setHeartbeatCimClient(CIMClient)","("+
						getHardwareLocation()+
						") Notification CIM Client has been stopped; "+
						"closedSuccessfully="+
						closedSuccessful);
			}

			// Set the newly created heartbeat cim client
			_heartbeatCimClient=heartbeatCimClient;
		}

		// The connection state is what we need to return to decide if this is a 
		// good setup or not
		int _connectionStateImpl=-1;

		// Next, check if the specified CIM Client is connected to a supported
		// version of the CIM Agent.
		try {
			// Check the specified CIM Client
			if (!isSupportedCIMVersion(_heartbeatCimClient)) {
				HWLog.log.trace("CIMHardwareClient",
						"setHeartbeatCimClient(CIMClient)",
						"CIM Agent is not a supported version.");
				// Fill in the state with an unsupported version
				_connectionStateImpl=12;
			} else {
				// We can safely assume at this point, that the CIMClient is
				// working against a supported agent version
				_connectionStateImpl=CONN_CODE_SUCCESSFUL; 
			}
		} catch (CIMTransportException cte) {
			HWLog.log.trace("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient):CIMTransportException",
					"("+
					getHardwareLocation()+
					") Error connecting to the CIMOM: "+
					cte.getMessage());
			HWLog.log.exception("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient):CIMTransportException",
					cte);
			// Set the connection failure and log a simple message
			_connectionStateImpl=4;
			HWLog.log.info("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient)",
					"("+
					getHardwareLocation()+
					") CONNECTION FAILURE");
		} catch (CIMAuthenticationException cae) {
			HWLog.log.trace("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient):CIMTransportException",
					"("+
					getHardwareLocation()+
					") Authentication error for the CIMOM: "+
					cae.getMessage());
			HWLog.log.exception("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient):CIMAuthenticationException",
					cae);
			// Set the authentication failure and log a simple message
			_connectionStateImpl=3;
			HWLog.log.info("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient)",
					"("+
					getHardwareLocation()+
					") AUTHENTICATION FAILURE");
		} catch (CIMException ce) {
			HWLog.log.trace("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient):CIMTransportException",
					"("+
					getHardwareLocation()+
					") Error connecting to the CIMOM: "+
					ce.getMessage());
			HWLog.log.exception("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient):CIMTransportException",
					ce);

			// Assume that a failure of an access denied is likely because
			// of an authenication failure
			if (ACCESS_DENIED_FAILURE.equals(ce.getID())) {
				HWLog.log.info("CIMHardwareClient",
						"setHeartbeatCimClient(CIMClient)",
						"("+
						getHardwareLocation()+
						") AUTHENTICATION FAILURE");
				_connectionStateImpl=3;
			} else {
				// Otherwise it is just an unknown connection failure
				HWLog.log.info("CIMHardwareClient",
						"setHeartbeatCimClient(CIMClient)",
						"("+
						getHardwareLocation()+
						") UNKNOWN CONNECTION FAILURE");

				_connectionStateImpl=4;	
			}
		} catch (Throwable t) {
			HWLog.log.trace("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient):Throwable",
					"("+
					getHardwareLocation()+
					") Unknown error trying to query the CIMOM: "+
					t.getMessage());
			HWLog.log.exception("CIMHardwareClient","setHeartbeatCimClient(CIMClient)",
					t);

			// Set the connection failure and log a simple message
			_connectionStateImpl=4;
			HWLog.log.info("CIMHardwareClient",
					"setHeartbeatCimClient(CIMClient)",
					"("+
					getHardwareLocation()+
					") CONNECTION FAILURE");
		} 

		synchronized (heartbeatCimClientLock) {
			// Assign the connection state based on the specified state and check
			// if the connection state changed
			boolean connectionStateChanged=connectionState!=_connectionStateImpl;
			connectionState=_connectionStateImpl;

			// Check the connection state, use this to determine if there is a good
			// connection to the CIM Agent
			if (connectionState!=CONN_CODE_SUCCESSFUL) {
				// Close out the existing clients
				boolean closedSuccessful=closeCimClient(_heartbeatCimClient,
						getHardwareLocation());
				HWLog.log.trace(this,"setHeartbeatCimClient(CIMClient).no_conn",
						"("+
						getHardwareLocation()+
						") Notification CIM Client has been stopped; "+
						"closedSuccessfully="+
						closedSuccessful);
				_heartbeatCimClient=null;

				// Next if we have a changed connection state, then make sure we
				// send this back to the hardware device events
				if (connectionStateChanged) {
					sendDeviceEvents(false,false);	
				}
				return false;
			}
		}

		// Kick off the creation of the pooled CIM clients
		clientManager.startCIMClientCreation();

		// OK, fire all the device events saying that the icat is back available,
		// notify the listeners and log that the new heartbeat client has been set
		sendDeviceEvents(true,false);
		notifyCIMClientListeners();
		HWLog.log.info(this,"setHeartbeatCimClient(CIMClient)","("+
				getHardwareLocation()+
		") New heartbeat CIMClient has been set");
		return true;
	}

	/** 
	 * <p>
	 * Closes the specified cim client. If the client was sucessfully closed, 
	 * then this will return true, otherwise false will be returned.
	 * </p>
	 * <p>
	 * Since <code>CIMClient.close</code> can hang, this method spins off a
	 * thread to call <code>CIMClient.close</code> and if there was no return
	 * within <code>WAIT_TIME_CIM_CLIENT_CLOSE_ALLOTTED_TIME</code> seconds this
	 * method will return indicating that it was unable to close the specified
	 * client.  This also leaves a log message corresponding to the specified
	 * <code>hostName</code> saying that the CIMClient was unable to be closed.
	 * </p>
	 * 
	 * @param cimClient the client that will be closed
	 * @param hostName the hostname to use for logging messages if necessary
	 * @return true if the client was successfully closed, false otherwise
	 */
	protected final static boolean closeCimClient(CIMClient cimClient,String hostName) {
		// A null client returns false without logging anything.
		if (cimClient==null) return false;

		// Here, we create the thread responsible for attempting to close the
		// client.
		CIMClientCloser cimClientCloser=new CIMClientCloser(cimClient);
		boolean threadStartSuccessful=true;
		try {
			cimClientCloser.start();
		} catch (Throwable t) {
			HWLog.log.exception("CIMHardwareClient","closeCimClient(CIMClient)",t);
			threadStartSuccessful=false;
		}

		// Wait up to the allotted time for the close to finish
		try {
			// If the thread never started, join returns at once.
			cimClientCloser.join(WAIT_TIME_CIM_CLIENT_CLOSE_ALLOTTED_TIME*1000);
		} catch (InterruptedException iex) {;} // Do Nothing
		// The flag alone is not enough: a thread that failed to start also reports not running.
		// Both conditions must hold for the close to count as successful.
		if ((!cimClientCloser.isThreadStillRunning())&&(threadStartSuccessful)) {

			// The client was closed successfully, do not report the warnings
			// and critical errors that occur in the situation where a close
			// cannot happen.
			return true;
		}

		// Log a message stating that the specified client could not be closed
		cimClientCloser.interrupt();
		HWLog.log.error("CIMHardwareClient",
				"closeCimClient(CIMClient)",
				"Unable to close the specified CIMClient; timeout has occured "+
				"after "+
				WAIT_TIME_CIM_CLIENT_CLOSE_ALLOTTED_TIME+" "+
				"seconds.");
		// The message is logged inside its own try so that a logging failure cannot stop the
		// thread interrupt and the false return below.
		try {
			HWLog.log.message("CIMHardwareClient",
					"closeCimClient(CIMClient)",
					"IWNH1354E",
					new String[] {
				hostName	
					});
		} catch (Throwable twoThou) {
			HWLog.log.exception("CIMHardwareClient","closeCimClient(CIMClient)",twoThou);	
		}

		// Kill the thread and return false (the client has not been closed)
		cimClientCloser.stopThread();
		return false;
	}

	/** Returns the namespace used to connect to the CIMOM. */
	public final String getNameSpace() {
		return _cimNameSpace;
	}

	/** Returns the notification namespace used to connect to the CIMOM. */
	public final CIMNameSpace getNotificationNameSpace() {
		return _notificationCimClientNameSpace;
	}

	/** Returns the username used to connect to the CIMOM. */
	protected final String getUsername() {
		return _cimUsername;
	}

	/** Returns the password used to connect to the CIMOM. */
	protected final String getPassword() {
		return _cimPassword;
	}

	/**
	 * Notify any listeners that the heartbeat CIMClient that monitors the ICAT
	 * connection and will check out CIMClients for processing will be changed. 
	 * This notifies the state monitor.
	 */
	private void notifyCIMClientListeners() {
		HWLog.log.entry(this,"notifyCIMClientListeners()","("+
				getHardwareLocation()+
				") Notifying CIMClient listeners");
		// Notify listeners through the state monitor
		ICIMClientRefreshListener stateMonitor=(ICIMClientRefreshListener)
		getStateMonitor();
		if (stateMonitor!=null) {
			stateMonitor.cimClientRefresh();
		} else {
			HWLog.log.trace(this,"notifyCIMClientListeners()","("+
					getHardwareLocation()+
					") State monitor is null, will not be able to notify the "+
			"state monitor of CIMClient change");
		}
		HWLog.log.exit(this,"notifyCIMClientListeners()","("+
				getHardwareLocation()+
		") CIMClient listeners have been notified");
	}

	/**
	 * A simple method that allows a class a way to check out the next available
	 * CIMClient to do ICAT operations with.  There is no guarantee what the
	 * state of the CIM client that is returned, so user of the client need to
	 * check the CIMClient's status before setting up any operations with it.
	 * @return the cim client
	 * @throws CIMHardwareException if no client could be checked out
	 */
	protected final CIMClient checkOutCimClientFromManager() 
	throws CIMHardwareException {

		// The result stays null until a client is checked out. The loop also exits early with an
		// exception if the connection drops.
		CIMClient cimClient=null;

		// Try for up to 5 minutes to check out a CIM Client before giving up
		int theLoopCount=0;
		// At most 300 tries, one second apart, which is about 300 s or 5 minutes of waiting, not
		// counting the time each checkout takes.
		while (theLoopCount<NUMBER_CIMCLIENT_CHECKOUT_TRIES&&cimClient==null) {

			// Give up if this client is no longer connected to the CIMOM
			if (!isRunning()) {
				throw new CIMHardwareException("IWNH1351E",new String[] {
						getHardwareLocation()
				},"("+
				getHardwareLocation()+
				") HarwareClient is not connected to the CIMOM for the "+
						"location "+
						getHardwareLocation());
			}
			// We want to also check if the CIM Clients have failed to be created
			// so that we bomb out of this while loop if this is the case
			if (!clientManager.hasCreatedClients()) {
				throw new CIMHardwareException("IWNH1351E",new String[] {
						getHardwareLocation()
				},"("+
				getHardwareLocation()+
				") CIMClientManager does not have any CIMClients created "+
						"for the location "+
						getHardwareLocation());
			}

			// Attempt to checkout from the manager
			cimClient=clientManager.checkOutCIMClient();
			if (cimClient!=null) break;

			HWLog.log.trace(this,"checkOutCimClientFromManager()","("+
					getHardwareLocation()+
					") CIMClientManager -> "+
					"There are no free CIMClients at this time ("+
					theLoopCount+
			")");
			theLoopCount++;
			try {
				// Interrupts are ignored. The loop keeps retrying until the count runs out or a
				// client frees up.
				Thread.sleep(WAIT_TIME_MILLI_CIMCLIENT_CHECKOUT_FAILURE);
			} catch (InterruptedException e) {
				; // Do nothing
			}
		}

		// The timeout inserts report 300 × 1000 = 300000 milliseconds.
		if (cimClient==null) {

			// No CIM Client became available in time
			throw new CIMHardwareException("IWNH1003E",new String[] {
					""+(NUMBER_CIMCLIENT_CHECKOUT_TRIES*WAIT_TIME_MILLI_CIMCLIENT_CHECKOUT_FAILURE),
					getHardwareLocation()
			},"("+
			getHardwareLocation()+
			") CIMClient checkout from CIMClientManager has timed out after "+
					(NUMBER_CIMCLIENT_CHECKOUT_TRIES*
							WAIT_TIME_MILLI_CIMCLIENT_CHECKOUT_FAILURE)+
			" milliseconds");
		}

		return cimClient;
	}

	/**
	 * Checks into specified cim client back into the managed pool.  This will
	 * return true if the client was able to be sent back, and false, if 
	 * something happened such that the client can't be checked back into the pool.
	 * @param cimOMClient the CIM Client being checked back into the pool
	 * @return true if checked back in, false otherwise
	 */
	protected final boolean checkInCimClientToManager(CIMClient cimOMClient) {
		// The return value reports whether the pool accepted the client back. No exception is
		// thrown either way.
		return clientManager.checkInCIMClient(cimOMClient);
	}

	/**
	 * Gets a list of the instances with the default command timeout value.  See 
	 * the documentation under the other <code>enumInstances</code> command for
	 * more information.
	 * @param objPath the object path
	 * @param includeQualifiers includeQualifiers
	 * @param includeClassOrigin includeClassOrigin
	 * @return the iterator containing the enumerated instance
	 * @throws CIMHardwareException for all exceptions that occur (to be encoded 
	 * errors); e.g. command timeout errors have an error messageID of 
	 * IWNH1003E
	 */
	public final Enumeration enumInstances(CIMObjectPath objPath,
			boolean includeQualifiers,boolean includeClassOrigin) 
	throws CIMHardwareException {
		return enumInstances(objPath,includeQualifiers,includeClassOrigin,
				getCommandTimeoutValue());
	}

	/**
	 * Gets a list of the instances with the specified command timeout value.
	 * @param objPath the object path
	 * @param deep includeQualifiers
	 * @param localOnly includeClassOrigin
	 * @param commandTimeoutSecs the command timeout in seconds.  If the command
	 * runs longer than this, a timeout exception is thrown.
	 * @return the iterator containing the enumerated instance
	 * @throws CIMHardwareException for all exceptions that occur (to be encoded 
	 * errors); e.g. command timeout errors have an error messageID of 
	 * IWNH1003E
	 */
	public final Enumeration enumInstances(CIMObjectPath objPath,
			boolean deep,boolean localOnly,int commandTimeoutSecs) 
	throws CIMHardwareException {
		// Check out the client
		CIMClient cimClient=checkOutCimClientFromManager();
		// Seconds are converted to milliseconds in int arithmetic. The default 3600 s gives
		// 3,600,000 ms and the 12 h maximum gives 43,200,000 ms, both within int range.
		int _commandTimeoutMillis=commandTimeoutSecs*1000;

		CIMClientEnumInstancesRunner enumInstancesRunner=new 
		CIMClientEnumInstancesRunner(cimClient,objPath,deep,localOnly);

		try {
			// The query runs on a separate thread so the caller waits at most the timeout, even if
			// the agent hangs.
			enumInstancesRunner.start();
			try {
				// After join returns, the runner may still be running. The flag check further down
				// decides whether it timed out.
				enumInstancesRunner.join(_commandTimeoutMillis);
			} catch (InterruptedException ie) {;}
		} catch (Throwable t) {
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") Unknown error has occured issueing the command with ");
			sb.append(objPath.toString());
			sb.append(": ");
			sb.append(t.getMessage());
			HWLog.log.trace(this,"enumInstances(CIMObjectPath,boolean,boolean,int)",
					sb.toString());
			HWLog.log.exception(this,"enumInstances(CIMObjectPath,boolean,boolean,int)",
					t);
			throw new CIMHardwareException("IWNH9999E",new String[] {},sb.toString());
		} finally {
			// Always check the client in
			if (!clientManager.checkInCIMClient(cimClient)) {
				HWLog.log.trace(this,"enumInstances(CIMObjectPath,boolean,boolean,int)","("+
						getHardwareLocation()+
						") Unable to check in CIMClient");
			}
		}

		// If there is a command timeout error, then throw an exception with the
		// appropriate message ID
		if (enumInstancesRunner.isThreadStillRunning()) {
			// Append the timeout message
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") A command timeout has occured after ");
			sb.append(_commandTimeoutMillis);
			sb.append(" milliseconds issuing the command enumInstance with ");
			sb.append(objPath.toString());
			HWLog.log.trace(
					this,
					"enumInstances(CIMObjectPath,boolean,boolean,int)",
					sb.toString());
			// Throw a message with the appropriate message ID
			throw new CIMCommandException("IWNH1003E",new String[] {
					Integer.toString(_commandTimeoutMillis),
					getHardwareLocation()
			},sb.toString());
		}

		// Otherwise, check for failures, and return the good result like
		// nothing happened
		if (enumInstancesRunner.hadFailure()) {
			// Calling fillInStackTrace records this calling thread's stack on the runner's
			// exception. The cast matches the runner's exception field type.
			throw (CIMHardwareException)enumInstancesRunner.getException().
			fillInStackTrace();
		}
		// A null result is possible only if the runner both failed and recorded no exception,
		// which its catch blocks never do.
		return enumInstancesRunner.getEnumerationResult();
	}

	/**
	 * Returns the instance of the specified object path.  The objpath's class 
	 * name is irrelevant.  A CIMHardwareException is thrown if there is an
	 * error or the object is not found in the server.
	 * @param objPath an absolute or localObjectPath that identifies the 
	 * instance.
	 * @param localOnly if true the CIM server should return the instance without
	 * inherited properties, that is, with only the properties locally defined 
	 * in the class.
	 * @return the instance of the object path
	 * @throws CIMHardwareException for all exceptions that occur (to be encoded 
	 * errors)
	 */
	public final CIMInstance getInstance(CIMObjectPath objPath,boolean localOnly) 
	throws CIMHardwareException {
		// Execute this inline rather than in a separate thread
		// Check out the client
		CIMClient theCimClient=checkOutCimClientFromManager();
		// Perform the query using the checked out client
		CIMInstance theCimInstance = null;
		try {
			// This runs inline with no command timeout. A hung agent blocks the caller here until
			// the client library returns.
			theCimInstance=theCimClient.getInstance(objPath,localOnly);
		} catch (CIMException ce) {
			String outputString="";
			String messageID="IWNH1350E";
			String[] messageInserts=new String[]{
					Integer.toString(ce.getStatusCode()),
					getHardwareLocation()
			};

			// Not-found is logged at debug level and reported with message IWNH1000I and no
			// inserts. Every other CIM error is logged as an error with IWNH1350E.
			if ("CIM_ERR_NOT_FOUND".equals(CIMException.getStatusFromCode(ce.getStatusCode()))) {
				StringBuffer sb=new StringBuffer();
				sb.append("(");
				sb.append(getHardwareLocation());
				sb.append(") Object path not found in the cimom: ");
				sb.append(objPath.toString());
				outputString=sb.toString();
				HWLog.log.debug(this,"getInstance(CIMObjectPath,boolean)",outputString);
				messageID="IWNH1000I";
				messageInserts=new String[]{};
			} else {
				StringBuffer sb=new StringBuffer();
				sb.append("(");
				sb.append(getHardwareLocation());
				sb.append(") CIMException has occured issuing the command with ");
				sb.append(objPath.toString());
				sb.append(": ");
				sb.append(ce.getID());
				sb.append(": ");
				sb.append(ce.getStatusCode());
				sb.append(": ");
				sb.append(CIMException.getStatusFromCode(ce.getStatusCode()));
				outputString=sb.toString();
				HWLog.log.error(this,"getInstance(CIMObjectPath,boolean)",outputString);
				HWLog.log.exception(this,"getInstance(CIMObjectPath,boolean)",ce);
			}
			// Wrap the exception, we need this handled by other code
			CIMHardwareException proxy=new CIMHardwareException(
					messageID,
					messageInserts,
					outputString);
			// The original CIMException is attached so callers, such as the heartbeat failure
			// handling, can read its ID.
			proxy.setCimException(ce);
			throw proxy;
		} catch (Throwable t) {
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") Unknown error has occured issuing the command with ");
			sb.append(objPath.toString());
			sb.append(": ");
			sb.append(t.getMessage());
			HWLog.log.error(this,"getInstance(CIMObjectPath,boolean)",sb.toString());
			HWLog.log.exception(this,"getInstance(CIMObjectPath,boolean)",t);
			throw new CIMHardwareException("IWNH9999E",new String[] {},sb.toString());			
		} finally {
			// Check in the CIM Client to the Manager
			if (!clientManager.checkInCIMClient(theCimClient)) {
				HWLog.log.error(this,"getInstance(CIMObjectPath,boolean)","("+
						getHardwareLocation()+
						") Unable to check in CIMClient");
			}		
		}
		return theCimInstance;
	}

	/**
	 * Gets a list of the associations and instances
	 * @param objPath the object path
	 * @param resultClass the result class
	 * @param role the role
	 * @param includeQualifiers includeQualifiers
	 * @param includeClassOrigin includeClassOrigin
	 * @param propertyList the property list
	 * @return the iterator containing the enumerated instance
	 * @throws CIMHardwareException for all exceptions that occur (to be encoded 
	 * errors)
	 */
	public final Enumeration references(CIMObjectPath objPath,
			String resultClass, String role, boolean includeQualifiers,
			boolean includeClassOrigin, String[] propertyList) 
	throws CIMHardwareException {
		// To improve performance, do not call this against a separate thread
		// Check out the client
		CIMClient cimClient=checkOutCimClientFromManager();
		try {
			// The enumeration is returned directly. The finally block checks the client back in
			// after the call returns but before the caller reads the enumeration.
			return cimClient.references(objPath,resultClass,role,includeQualifiers,
					includeClassOrigin,propertyList);
		} catch (CIMException ce) {
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") CIMException has occured issueing the command with ");
			sb.append(objPath.toString());
			sb.append(": ");
			sb.append(ce.getID());
			HWLog.log.trace(this,"references(CIMObjectPath,String,String,boolean,boolean,String[])",
					sb.toString());
			HWLog.log.exception(this,"references(CIMObjectPath,String,String,boolean,boolean,String[])",
					ce);
			// Wrap the exception, we need this handled by other code
			CIMHardwareException proxy=new CIMHardwareException(
					"IWNH1350E",
					new String[] {
							ce.getID(),
							getHardwareLocation()
					},
					sb.toString());
			proxy.setCimException(ce);
			throw proxy;
		} catch (Throwable t) {
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") Unknown error has occured issueing the command with ");
			sb.append(objPath.toString());
			sb.append(": ");
			sb.append(t.getMessage());
			HWLog.log.trace(this,"references(CIMObjectPath,String,String,boolean,boolean,String[])",
					sb.toString());
			HWLog.log.exception(this,"references(CIMObjectPath,String,String,boolean,boolean,String[])",t);
			throw new CIMHardwareException("IWNH9999E",new String[] {},sb.toString());			
		} finally {
			// Always check the client back into the pool
			if (!clientManager.checkInCIMClient(cimClient)) {
				HWLog.log.trace(this,"references(CIMObjectPath,String,String,boolean,boolean,String[])","("+
						getHardwareLocation()+
						") Unable to check in CIMClient");
			}
		}
	}

	/**
	 * Executes a query using the WQL query language with the default command
	 * timeout value.
	 * 
	 * @throws CIMHardwareException for all exceptions that occur (to be encoded 
	 * errors); e.g. command timeout errors have an error messageID of 
	 * IWNH1003E
	 * @param objPath the object path
	 * @param query the query
	 * @return the iterator of the results for this query
	 */
	public final Enumeration execQuery(CIMObjectPath objPath,String query)
	throws CIMHardwareException 
	{
		// Check out the client
		CIMClient cimClient=checkOutCimClientFromManager();
		// This variant always uses the configured default timeout. There is no per-call timeout.
		int _timeoutMillis=getCommandTimeoutValue()*1000;

		CIMClientExecQueryRunner execQueryRunner=new CIMClientExecQueryRunner(cimClient,
				objPath,query);

		try {
			execQueryRunner.start();
			try {
				execQueryRunner.join(_timeoutMillis);
			} catch (InterruptedException ie) {;}
		} catch (Throwable t) {
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") Unknown error has occured issueing the command with ");
			sb.append(objPath.toString());
			sb.append(": ");
			sb.append(t.getMessage());
			HWLog.log.trace(this,"execQuery(CIMObjectPath,String,int)",sb.toString());
			HWLog.log.exception(this,"execQuery(CIMObjectPath,String,int)",t);
			throw new CIMHardwareException("IWNH9999E",new String[] {},sb.toString());			
		} finally {
			// Always check the client in
			if (!clientManager.checkInCIMClient(cimClient)) {
				HWLog.log.trace(this,"execQuery(CIMObjectPath,String,int)",
						"("+getHardwareLocation()+") Unable to check in CIMClient");
			}
		}

		// If there is a command timeout error, then throw an exception with the
		// appropriate message ID
		if (execQueryRunner.isThreadStillRunning()) {
			// Append the timeout message
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") A command timeout has occured after ");
			sb.append(_timeoutMillis);
			sb.append(" milliseconds issuing the command execQuery with ");
			sb.append(objPath.toString());
			HWLog.log.trace(this,"execQuery(CIMObjectPath,String,int)",sb.toString());
			// Throw a message with the appropriate message ID
			throw new CIMCommandException("IWNH1003E",new String[] {
					Integer.toString(_timeoutMillis),
					getHardwareLocation()
			},sb.toString());
		}

		// Otherwise, check for failures, and return the good result like
		// nothing happened
		if (execQueryRunner.hadFailure()) {
			throw (CIMHardwareException)execQueryRunner.getException().fillInStackTrace();
		}
		return execQueryRunner.getEnumerationResult();
	}

	/**
	 * <p>
	 * Invokes the specified method on the given CIMObjectPath. For
	 * LocalObjectPaths, the WBEM server should find the correct class name
	 * automatically. The ClassName element of the newly created object or
	 * absolute object path is usually the correct class name part, e.g.
	 * objPath.getObjectName() works. The class name portion is irrelevant for
	 * CIM methods.
	 * </p>
	 * @param objPath the object path
	 * @param methodName the method name as a java String.
	 * @param inParams the parameters as a java.util.Vector
	 * @param outParams the output parameters where the values will be copied
	 * into and filled by this method
	 * @param commandTimeoutSecs the timeout value of the command in seconds
	 * @return the return value from the method a WBEM datatype.
	 * @throws CIMCommandException all exceptions that occur (to be encoded 
	 * errors); e.g. command timeout errors have an error messageID of 
	 * IWNH1003E
	 */
	public final CIMValue invokeMethod(CIMObjectPath objPath,String methodName,
			Vector inParams, Vector outParams,int commandTimeoutSecs) 
	throws CIMCommandException 
	{
		// Check out the client
		CIMClient cimClient=null;
		try {
			cimClient=checkOutCimClientFromManager();
		} catch (CIMHardwareException che) {
			HWLog.log.exception(
					this,
					"invokeMethod(CIMObjectPath,String,Vector,Vector,int)",
					che);
			// The checkout exception is rewrapped because this method declares only
			// CIMCommandException. The message ID and inserts are kept.
			throw new CIMCommandException(che.hwMessage(),che.messageInserts(),
					che.getMessage());
		}

		// For example, 60 s gives a 60,000 ms wait.
		int _timeoutMillis=commandTimeoutSecs*1000;

		CIMClientInvokeMethodRunner invokeMethodRunner=new CIMClientInvokeMethodRunner(
				cimClient,objPath,methodName,inParams,outParams);

		try {
			invokeMethodRunner.start();
			try {
				invokeMethodRunner.join(_timeoutMillis);
			} catch (InterruptedException ie) {;}
		} catch (Throwable t) {
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") Unknown error has occured issuing the command [");
			sb.append(methodName);
			sb.append("] with ");
			sb.append(objPath.toString());
			sb.append(": ");
			sb.append(t.getMessage());
			HWLog.log.trace(this,"invokeMethod(CIMObjectPath,String,Vector,Vector,int)",
					sb.toString());
			HWLog.log.exception(this,"invokeMethod(CIMObjectPath,String,Vector,Vector,int)",
					t);
			throw new CIMCommandException("IWNH9999E",new String[] {},sb.toString());			
		} finally {
			// Always check the client in
			if (!clientManager.checkInCIMClient(cimClient)) {
				HWLog.log.trace(this,"invokeMethod(CIMObjectPath,String,Vector,Vector,int)",
						"("+getHardwareLocation()+") Unable to check in CIMClient");
			}
		}

		// If there is a command timeout error, then throw an exception with the
		// appropriate message ID
		if (invokeMethodRunner.isThreadStillRunning()) {
			// Append the timeout message
			StringBuffer sb=new StringBuffer();
			sb.append("(");
			sb.append(getHardwareLocation());
			sb.append(") A command timeout has occured after ");
			sb.append(_timeoutMillis);
			sb.append(" milliseconds issuing the command [");
			sb.append(methodName);
			sb.append("] with ");
			sb.append(objPath.toString());
			HWLog.log.trace(this,"invokeMethod(CIMObjectPath,String,Vector,Vector,int)",
					sb.toString());
			// Throw a message with the appropriate message ID
			throw new CIMCommandException("IWNH1003E",new String[] {
					Integer.toString(_timeoutMillis),
					getHardwareLocation()
			},sb.toString());
		}

		// Otherwise, check for failures, and return the good result like
		// nothing happened
		if (invokeMethodRunner.hadFailure()) {
			throw (CIMCommandException)invokeMethodRunner.getException().
			fillInStackTrace();
		}
		return invokeMethodRunner.getReturnValue();
	}

	/**
	 * Get the hardware layer specific command timeout value.  Commands that
	 * run longer than this are reported as timed out, so that hung calls to
	 * the ICAT do not hold up the caller indefinitely.  Values outside the
	 * allowed range fall back on the default.
	 * @return the timeout value in seconds
	 */
	protected final int getCommandTimeoutValue() {
		// The key is "hw.<device type>.icat.commandTimeoutSecs". It is read on every call, so a
		// configuration change takes effect on the next command.
		int _timeout=CSMConfiguration.get(
				new StringBuffer()
				.append("hw.")
				.append(getHardwareLayer().getHardwareLayerDeviceType().toLowerCase())
				.append(".icat.commandTimeoutSecs")
				.toString(),
				DEFAULT_COMMAND_TIMEOUT_VALUE_SECS);
		// Allowed values are 30 to 43200 s inclusive. Anything outside, such as 20 or 50000,
		// becomes 3600.
		if (_timeout<MINIMUM_COMMAND_TIMEOUT_VALUE_SECS||
				_timeout>MAXIMUM_COMMAND_TIMEOUT_VALUE_SECS) {
			HWLog.log.trace(
					this,
					"getCommandTimeoutValue()",
					"The specified command timeout value of "+
					_timeout+
					" was invalid; values for this must be in the set "+
					"["+MINIMUM_COMMAND_TIMEOUT_VALUE_SECS+
					","+MAXIMUM_COMMAND_TIMEOUT_VALUE_SECS+"]: "+
					"will use the default value of "+DEFAULT_COMMAND_TIMEOUT_VALUE_SECS);
			_timeout=DEFAULT_COMMAND_TIMEOUT_VALUE_SECS;
		}
		return _timeout;
	}

	// -------------------------------------------------------------------------
	// Internal Methods
	// -------------------------------------------------------------------------

	/**
	 * Initializes the CIMClient for this hardware location.  This is run
	 * from the client monitor thread, outside of the context of the heartbeat
	 * connection.
	 * 
	 * @param waitTimeSecs the wait time in seconds in between retry attempts
	 * @param retries the number of retries to attempt before giving up
	 * @return true if the initialization was sucessful, false otherwise
	 */
	private boolean initializeCimClient(int waitTimeSecs, int retries) {

		CIMClient theCimClient=null;
		synchronized (heartbeatCimClientLock) {
			// Set the connection state that other calls to this hardware client 
			// know what the state of the hardware location is
			connectionState=CONN_CODE_AUTHENTICATION_FAILURE;
		}

		int cimClientCreationRetries=0;
		// The loop ends on success, when the retries run out, or when the client is stopped. With
		// initial settings that is up to 100 attempts × 15 s, about 25 minutes of waiting.
		while (cimClientCreationRetries<retries&&(isRunning)) {

			try {

				// Create a new cim client using the specified namespace and the
				// specified username and password
				theCimClient=createCimClient(_cimClientNameSpace,_cimUsername,
						_cimPassword);
				// Set the client
				if (setHeartbeatCimClient(theCimClient)) {

					HWLog.log.trace(
							this,
					"initializeCimClient(int,int)",
					"("+
					getHardwareLocation()+
					") CIM Hardware Client has Successfully Connected");
					HWLog.log.message(this,"initializeCimClient(int,int)","IWNH1030I",
							new String[] {
						getHardwareLocation()
							});
					return true;
				} else {
					HWLog.log.warning(
							this,
					"initializeCimClient(int,int)",
					"("+
					getHardwareLocation()+
					") CIM Hardware Client failed to connect to the CIMOM");
					HWLog.log.message(this,"initializeCimClient(int,int)","IWNH1032E",
							new String[] {
								getHardwareLocation(),Integer.toString(
										getConnectionStates()[0])
					});
				}

			} catch (Throwable t) {
				// Clearing the client under the lock keeps isRunning() false after a failed
				// creation.
				synchronized (heartbeatCimClientLock) {
					// Set the connection to fail if we do not even create a cim
					// client
					_heartbeatCimClient=null;
				}
				Throwable exceptionToLog=t;
				// Log the warnings and/or messages if we hit enough times
				if (cimClientCreationRetries%DISPLAY_REINIT_ERROR_MESSAGE==0) {
					HWLog.log.trace(
							this,
					"initializeCimClient(int,int)",
					"("+
					getHardwareLocation()+
					") Error connecting to the ICAT: "+
					exceptionToLog.getMessage());

					HWLog.log.exception(this,"initializeCimClient(int,int)",t);

					// Use the CIM error ID as the message when available
					String errorMessage=t.getMessage();
					if (t instanceof CIMException) {
						errorMessage=((CIMException)t).getID(); 
					}

					HWLog.log.message(this,"initializeCimClient(int,int)","IWNH1032E",
							new String[] {
								getHardwareLocation(),errorMessage
					});
				}
			}

			// Always increment the cim client creation retrials
			cimClientCreationRetries++;

			// Wait for retrial in between attempts, always at the end of 
			// the check
			try {
				// The wait also happens after the last failed attempt, before giving up.
				Thread.sleep(waitTimeSecs*1000);
			} catch (InterruptedException ie) {
				;
			}
		}

		// Failed to create the CIMClient
		stopCIMConnection(false,4);

		return false;
	}

	/**
	 * Thread checks the heartbeat connection to the CIM Client for the device,
	 * and will try to reconnect if the connection has been severed.
	 */
	private final class CIMClientMonitor extends Thread {

		// -----------------------------------------------------------------------
		// Instance Fields
		// -----------------------------------------------------------------------
		/** true once the initial connection attempts have been made */
		private boolean hasInitialized=false;

		/** true if the thread is still running */
		private boolean threadRunning=false;

		CIMClientMonitor() {
			super("CIMClientMonitor");
		}

		public void run() {

			// Initialize the cim client monitor class variables
			hasInitialized=false;
			threadRunning=true;

			// Loop forever until we are specifically told to stop from the outside
			while (threadRunning) {

				// ---------------------------------------------------------------------------
				// Poll the connection state for a connection to the CIMOM
				// ---------------------------------------------------------------------------
				// If ICAT connection hasn't been initialized, then do so now	
				if (!hasInitialized&&(!isRunning())&&threadRunning) {
					initializeCimClient(WAIT_TIME_INITIALIZATION,
							NUMBER_INITIALIZATION_RETRIES);
					// Mark that we went through the initialization process
					hasInitialized=true;
				}

				// Re-initialize a connection that was lost
				if (hasInitialized&&(!isRunning())&&threadRunning) {
					initializeCimClient(WAIT_TIME_REINITIALIZATION,
							NUMBER_REINITIALIZATION_RETRIES);	
				}

				// ---------------------------------------------------------------------------
				// Perform the connection heartbeat to the specified ICAT connection using
				// the the specific heartbeat requests for the inherited class
				// ---------------------------------------------------------------------------
				if (isRunning()&&threadRunning) {
					// Do not synchronize this block of code, as I don't want things to hang
					// on the specified ICAT.
					if (!runConnectionCheck()) {
						// In the case where the connection check failed, then we need to 
						// re-run the initialization through the cim client
						hasInitialized=false;
					}
				}

			}

		}

		/** Requests that this thread stop. */
		public void stopThread() {
			// The monitor only sees this on its next loop check. A running initialization or
			// connection check is not interrupted by it.
			threadRunning=false;
		}
	}

	/**
	 * Thread which checks the heartbeat connection to the CIM Client for the 
	 * device.
	 */
	private final class CIMClientHeartbeatInitiator extends Thread {

		// -----------------------------------------------------------------------
		// Instance Fields
		// -----------------------------------------------------------------------
		/** true if the thread is still running */
		private boolean threadRunning=false;

		/** The exception thrown by the heartbeat check, if any */
		private Throwable exception=null;

		CIMClientHeartbeatInitiator() {
			super("CIMHeartbeatRunner");
		}

		public void run() {
			threadRunning=true;
			exception=null;
			try {
				// If there is anything specific to do to perform the heartbeat, then
				// do that instead of just firing off a simple enumeration
				if (performSpecificHeartbeatCheck()) {
					specificHeartbeatCheck();
					// Otherwise, make a simple request which will ensure a valid comminication
					// with the system.
				} else {

					// Enumerate the system reference using the dedicated heartbeat
					// CIM Client rather than one of the pooled clients.
					_heartbeatCimClient.
					enumInstances(
							new CIMObjectPath(getSpecificSystemReference(),
									_cimNameSpace
							),
					false);

				}

			} catch (Throwable t) {
				exception=t;
			}
			// The flag is cleared only after the check returns or throws, so it still reads true
			// when runConnectionCheck's join times out.
			threadRunning=false;
		}

		/** If the heartbeat check is still running. */
		public boolean isThreadStillRunning() {
			return threadRunning;
		}

		/** Returns true if there was an error during the heartbeat check. */
		public boolean hadFailure() {
			return exception!=null;
		}

		/** Returns the exception that occurred (or null if no exception ocurred */
		public Throwable getException() {
			return exception;
		}

		/** Requests that this thread stop. */
		public synchronized void stopThread() {
			// Interrupting may not unblock a thread stuck in network I/O.
			interrupt();
		}
	}

	// -------------------------------------------------------------------------
	// Abstract Methods (must be overridden by subclasses)
	// -------------------------------------------------------------------------
	/**
	 * Gets the system reference to use in the default heartbeat check.
	 * @return the system reference object query to execute
	 */
	protected abstract String getSpecificSystemReference();

	/**
	 * Gets the max elapsed time to wait for a heartbeat on a connection. This
	 * value is in seconds.  If a heartbeat is running more than this 
	 * threshold, then the connection is looked at as sick, and at 
	 * that point, it will be destroyed and a new one created.
	 * @return the heartbeat timeout value in seconds
	 */
	protected abstract int getMaxHeartbeatTimeoutValue();

	/**
	 * Executes a specific heartbeat check.  This will throw an exception if
	 * there are any errors doing that, which will cause a reconnect on the
	 * cim clients.
	 * @throws CIMCommandException if there was any exception thrown during the
	 * heartbeat check
	 */
	protected abstract void specificHeartbeatCheck() throws CIMCommandException;

	/**
	 * Should the heartbeat do a specific heartbeat check or just use the default
	 * implementation
	 * @return true if it should perform a specific heartbeat, false otherwise
	 */
	protected abstract boolean performSpecificHeartbeatCheck();

	/**
	 * The connection check heartbeat.  This repeatedly runs a heartbeat check
	 * on a separate thread with a timeout, and returns false once the check
	 * fails, times out or this client is no longer running.
	 */
	private boolean runConnectionCheck() {

		// Loop until something goes wrong.  If this method returns false, then
		// the client monitor will attempt to reconnect
		while (isRunning()) {

			// --------------------------------------------------------------------------
			// Perform background work to ensure the connection is accessible and the
			// agent is not "sick"
			// --------------------------------------------------------------------------
			// Perform a heartbeat check on a separate thread with a max timeout,
			// because the CIMOM may hang.
			int heartbeatCimClientTimeout=getMaxHeartbeatTimeoutValue();
			HWLog.log.trace(
					this,
					"runConnectionCheck()",
					"("+
					getHardwareLocation()+
					") Performing Heartbeat with timeout set to "+
					heartbeatCimClientTimeout+
			" seconds");
			CIMClientHeartbeatInitiator cimClientHeartbeatInitiator=new 
			CIMClientHeartbeatInitiator();

			// Perform the actual heartbeat check
			try {
				// Start up the initiator
				cimClientHeartbeatInitiator.start();
			} catch (Throwable t) {
				HWLog.log.trace(
						this,
						"runConnectionCheck()",
						"("+
						getHardwareLocation()+
						") Connection Heartbeat Failure.  "+
						"Unable to start up heartbeat function due to the following "+
						"exception: "+
						t.getMessage());
				HWLog.log.exception(this,"runConnectionCheck()",t);
				// Report the device as unavailable, wait for the timeout and
				// try the heartbeat again
				sendDeviceEvents(false,false);
				try {Thread.sleep(heartbeatCimClientTimeout*1000);} catch (Throwable ttt) {;}
				continue;
			}

			// Allow the initiator to run to its timeout value
			try {
				// For example, a 30 s timeout gives a 30000 ms join.
				cimClientHeartbeatInitiator.join(heartbeatCimClientTimeout*1000);
			} catch (InterruptedException ex) {;}

			// If the initator is still running, then the call is considered timed out
			if (cimClientHeartbeatInitiator.isThreadStillRunning()) {
				HWLog.log.trace(this,"runConnectionCheck()","("+
						getHardwareLocation()+
						") Connection Heartbeat Timeout:  Connection check took "+
						"longer than "+heartbeatCimClientTimeout+" "+
						"seconds.");
				HWLog.log.message(this,"","IWNH1034E",new String[] {
						Integer.toString(heartbeatCimClientTimeout),
						getHardwareLocation()
				});

				// Fire a device event saying that the connection to the ICAT was 
				// lost
				sendDeviceEvents(false,false,1);

				// Close the heartbeat CIM Client so that the monitor reconnects
				synchronized (heartbeatCimClientLock) {
					if (_heartbeatCimClient!=null) {
						boolean closedSucessfully=closeCimClient(
								_heartbeatCimClient,
								getHardwareLocation());
						HWLog.log.trace(
								this,
								"runConnectionCheck()",
								"("+
								getHardwareLocation()+
								") Notification CIM Client has been stopped; "+
								"closedSuccessfully="+
								closedSucessfully);
					}
					_heartbeatCimClient=null;
					// Indicate that a connection fault has occurred
					connectionState=9;
				}

				// Interrupt the hung heartbeat thread
				cimClientHeartbeatInitiator.stopThread();

				// Bomb out of this heartbeat function, because this CIM Agent is dead
				return false;
			}


			// -------------------------------------------------------------------------------
			// Check if bad recovery is necessary by looking at the state of the check
			// -------------------------------------------------------------------------------
			// If we had a failure, then the connection is bad.  Close out the cim
			// clients and let the monitor re-poll for a new client
			if (cimClientHeartbeatInitiator.hadFailure()) {
				HWLog.log.trace(this,"runConnectionCheck()","("+
						getHardwareLocation()+
						") Connection Failure: "+
						cimClientHeartbeatInitiator.getException().
						getMessage());
				HWLog.log.exception(this,"runConnectionCheck()",
						cimClientHeartbeatInitiator.getException());

				// Find the underlying CIM exception, if any
				CIMException theCimException=null;
				// A heartbeat failure may arrive either as a raw CIMException or wrapped with the
				// CIM exception attached. Both forms are unwrapped to reach the CIM error ID.
				if (cimClientHeartbeatInitiator.getException() instanceof CIMException) {
					theCimException=(CIMException)cimClientHeartbeatInitiator.getException();
				} else if (cimClientHeartbeatInitiator.getException() instanceof CIMHardwareException&&
						((CIMHardwareException)cimClientHeartbeatInitiator.getException()).getCimException()!=null) {
					theCimException=((CIMHardwareException)cimClientHeartbeatInitiator.getException()).getCimException();
					HWLog.log.exception(this,"runConnectionCheck()",theCimException);
				}

				// Log the CIM error ID, or the message if there is no ID
				if (theCimException!=null) {
					String errorMessage=theCimException.getID();
					if (errorMessage==null) {
						errorMessage=theCimException.getMessage();
					}

					HWLog.log.message(this,"","IWNH1033E",new String[] {
							getHardwareLocation(),errorMessage
					});
				}

				// The connection is torn down before any wait, so listeners see it as down for the
				// whole back-off period.
				stopCIMConnection(false,5);

				// Account for access denied or namespace error exceptions by
				// waiting before retrying; updated connection settings wake this
				// up early.
				if (theCimException!=null&&theCimException.getID()!=null) {
					// The ID is matched by substring, so any ID containing the access-denied key
					// triggers the wait.
					if (theCimException.getID().indexOf(ACCESS_DENIED_FAILURE)>=0) {
						HWLog.log.trace(this,"runConnectionCheck()",
								"("+
								getHardwareLocation()+
								") "+
								ACCESS_DENIED_FAILURE+
								" has occured, will wait for a bit before retrying");
						// This waits up to 5 × 60 × 1000 = 300000 ms. New credentials wake it
						// early through callNotify in updateHardwareClientSettings.
						accessDeniedRefreshCache.callWait(
								WAIT_TIME_ACCESS_DENIED_CONNECTION_FAILURE_MIN*60*1000); 
						HWLog.log.trace(this,"runConnectionCheck()",
								"("+
								getHardwareLocation()+
								") "+
								" Access denied moderator has timed out. "+
						" Will try to connect again.");
					} else if (theCimException.getID().indexOf(NAMESPACE_NOT_IN_MANAGER_FAILURE)>=0) {
						HWLog.log.trace(this,"runConnectionCheck()",
								"("+
								getHardwareLocation()+
								") "+
								NAMESPACE_NOT_IN_MANAGER_FAILURE+
								" has occured, will wait for a bit before retrying");
						// This waits up to 10 × 60 × 1000 = 600000 ms, and is woken early in the
						// same way.
						accessDeniedRefreshCache.callWait(
								WAIT_TIME_NAMESPACE_NOT_IN_MANAGER_CONNECTION_FAILURE_MIN*60*1000); 
						HWLog.log.trace(this,"runConnectionCheck()",
								"("+
								getHardwareLocation()+
								") "+
								" Namespace not in manager moderator has timed out. "+
						" Will try to connect again.");
					}
				}

				// Allow the initialize ICAT client code to reconnect
				return false;
			}

			// --------------------------------------------------------------------------------
			// Wait for the heartbeat interval before the next check
			// --------------------------------------------------------------------------------
			synchronized(this) {
				// This waits on the outer client's monitor for the heartbeat timeout between
				// checks. A notify on this object, or an interrupt, starts the next check early.
				try {
					this.wait(heartbeatCimClientTimeout*1000);
				} catch (InterruptedException ix) {;} // Do Nothing
			}

		}

		// This should never be reached unless this client was told to shutdown.
		return false;

	}

	/**
	 * Thread that tries to close a cim client, so that in the event the close
	 * hangs, it can be properly ignored.
	 */
	private static final class CIMClientCloser extends Thread {

		/** true if the thread is still running */
		private boolean threadRunning=false;

		/** The cim client to close when running this thread */
		private final CIMClient theCimClient;

		/**
		 * <p>Constructs a thread for closing the specified cim client.  This will 
		 * set the thread name to "CIMClientCloser"
		 * 
		 * @param cimClient the cim client to close out
		 */
		CIMClientCloser(CIMClient cimClient) {
			super("CIMClientCloser");
			theCimClient=cimClient;
		}

		public void run() {

			// Set this thread's status as running
			threadRunning=true;

			try {
				// If close hangs, this thread never clears its flag, and closeCimClient reports
				// the close as failed.
				theCimClient.close();
			} catch (Throwable t) {
				// Log the exception, and then just let this thread die off
				HWLog.log.exception(this,"run():CIMClient.close()",t);
			}

			// The thread is deciding to finish off 
			threadRunning=false;

		}

		/** If the close is still running. */
		public boolean isThreadStillRunning() {
			return threadRunning;
		}

		/** 
		 * Requests that this thread stop.  This just interupts this thread, 
		 * killing it off just in case it had hung.
		 */
		public synchronized void stopThread() {
			interrupt();
		}
	}

	private final class CIMClientInvokeMethodRunner extends Thread {

		/** true if the thread is still running */
		private boolean threadRunning=false;

		/** The cim client that is wiating in excution */
		private CIMClient cimClient=null;

		/** The service path used for the execution */
		private CIMObjectPath servicePath=null;

		/** The method name. */
		private String methodName=null;

		/** The input parameters */
		private Vector inParams=null;

		/** the output parameters */
		private Vector outParams=null;

		/** Return value or null if not set yet.  */
		private CIMValue returnValue=null;

		/** If there was a failure */
		private CIMCommandException exception=null;

		/**
		 * Constructor
		 * @param cimClient the ICAT to connect to
		 * @param servicePath the service path
		 * @param methodName the method name
		 * @param inParams the in parameters
		 * @param outParams the out parameters
		 */
		CIMClientInvokeMethodRunner(CIMClient cimClient
				,CIMObjectPath servicePath,
				String methodName,
				Vector inParams,
				Vector outParams) {
			super("CIMMethodRunner");
			this.cimClient=cimClient;
			this.servicePath=servicePath;
			this.methodName=methodName;
			this.inParams=inParams;
			this.outParams=outParams;
		}

		public void run() {
			threadRunning=true;
			exception=null;

			try {
				// The output parameters are filled in place by the client call. The caller reads
				// them only if no timeout or failure is reported.
				returnValue=cimClient.invokeMethod(servicePath,methodName,
						inParams,outParams);
			} catch (CIMException ce) {
				StringBuffer sb=new StringBuffer();
				sb.append("(");
				sb.append(getHardwareLocation());
				sb.append(") CIMException has occured issuing the command [");
				sb.append(methodName);
				sb.append("] with ");
				sb.append(servicePath.toString());
				sb.append(": ");
				sb.append(ce.getID());
				HWLog.log.trace(this,"invokeMethod(CIMObjectPath,String,Vector,Vector)",
						sb.toString());
				HWLog.log.exception(this,"invokeMethod(CIMObjectPath,String,Vector,Vector)",
						ce);
				// Wrap the exception, we need this handled by other code
				CIMCommandException proxy=new CIMCommandException(
						"IWNH1350E",
						new String[] {
								ce.getID(),
								getHardwareLocation()
						},
						sb.toString());
				proxy.setCimException(ce);
				// The wrapped error keeps the CIM ID as an insert and attaches the original
				// exception.
				exception=proxy;
			} catch (Throwable t) {
				StringBuffer sb=new StringBuffer();
				sb.append("(");
				sb.append(getHardwareLocation());
				sb.append(") Unknown error has occured issuing the command [");
				sb.append(methodName);
				sb.append("] with ");
				sb.append(servicePath.toString());
				sb.append(": ");
				sb.append(t.getMessage());
				HWLog.log.trace(this,"invokeMethod(CIMObjectPath,String,Vector,Vector)",
						sb.toString());
				HWLog.log.exception(this,"invokeMethod(CIMObjectPath,String,Vector,Vector)",t);
				exception=new CIMCommandException(
						"IWNH9999E",
						new String[] {},
						sb.toString());
			}

			// Mark the thread as finished
			threadRunning=false;
		}

		public boolean isThreadStillRunning() {
			return threadRunning;
		}

		public boolean hadFailure() {
			return exception!=null;
		}

		public CIMCommandException getException() {
			return exception;
		}

		public CIMValue getReturnValue() {
			return returnValue;
		}
	}

	private final class CIMClientExecQueryRunner extends Thread {

		/** true if the thread is still running */
		private boolean threadRunning=false;

		/** The cim client that is wiating in excution */
		private CIMClient cimClient=null;

		/** The service path used for the execution */
		private CIMObjectPath servicePath=null;

		/** The query to execute */
		private String query=null;

		/** Return value or null if not set yet.  */
		private Enumeration enumerationResult=null;

		/** If there was a failure */
		private CIMHardwareException exception=null;

		CIMClientExecQueryRunner(CIMClient cimClient,CIMObjectPath servicePath,
				String query) {
			// No thread name is set here, unlike the closer and method runner, so this thread gets
			// the default name.
			this.cimClient=cimClient;
			this.servicePath=servicePath;
			this.query=query;
		}

		public void run() {
			threadRunning=true;
			exception=null;

			// Start of the command
			long beginTime=System.currentTimeMillis();

			try {
				enumerationResult=cimClient.execQuery(servicePath,query,
						"WQL");
			} catch (CIMException ce) {
				StringBuffer sb=new StringBuffer();
				sb.append("(");
				sb.append(getHardwareLocation());
				sb.append(") CIMException has occured issueing the command with ");
				sb.append(servicePath.toString());
				sb.append(": ");
				sb.append(ce.getID());
				HWLog.log.trace(this,"execQuery(CIMObjectPath,String,int)",sb.toString());
				HWLog.log.exception(this,"execQuery(CIMObjectPath,String,int)",ce);
				// Wrap the exception, we need this handled by other code
				CIMHardwareException proxy=new CIMHardwareException(
						"IWNH1350E",
						new String[] {
								ce.getID(),
								getHardwareLocation()
						},
						sb.toString());
				proxy.setCimException(ce);
				exception=proxy;
			} catch (Throwable t) {
				StringBuffer sb=new StringBuffer();
				sb.append("(");
				sb.append(getHardwareLocation());
				sb.append(") Unknown error has occured issueing the command with ");
				sb.append(servicePath.toString());
				sb.append(": ");
				sb.append(t.getMessage());
				HWLog.log.trace(this,"execQuery(CIMObjectPath,String,int)",sb.toString());
				HWLog.log.exception(this,"execQuery(CIMObjectPath,String,int)",t);
				exception=new CIMHardwareException(
						"IWNH9999E",
						new String[] {},
						sb.toString());			
			}

			// The end time of this command
			long endTime=System.currentTimeMillis();

			// Mark the thread as finished
			threadRunning=false;

			// Log the state of the execution
			String failureState="failed";
			// Success in the log means only that a non-null result was returned.
			if (enumerationResult!=null) {
				failureState="successful";
			}
			HWLog.log.exit(this,
					"execQuery(CIMObjectPath,String,int)",
					"("+
					getHardwareLocation()+
					") "+
					"[Query="+
					query+
					", Language="+
					"WQL"+
					"] The command result: "+
					failureState+
					" [runtime="+
					(endTime-beginTime)+
					"]");
		}

		public boolean isThreadStillRunning() {
			return threadRunning;
		}

		public boolean hadFailure() {
			return exception!=null;
		}

		public CIMHardwareException getException() {
			return exception;
		}

		public Enumeration getEnumerationResult() {
			return enumerationResult;
		}
	}

	private final class CIMClientEnumInstancesRunner extends Thread {

		/** true if the thread is still running */
		private boolean threadRunning=false;

		/** The cim client that is wiating in excution */
		private CIMClient cimClient=null;

		/** The service path used for the execution */
		private CIMObjectPath objectPath=null;

		/** Deep or not */
		private boolean deep=false;

		/** Local only or not */
		private boolean localOnly=false;

		/** Return value or null if not set yet.  */
		private Enumeration enumerationResult=null;

		/** If there was a failure */
		private CIMHardwareException exception=null;

		CIMClientEnumInstancesRunner(CIMClient cimClient,
				CIMObjectPath objectPath,boolean deep, boolean localOnly) {
			this.cimClient=cimClient;
			this.objectPath=objectPath;
			this.deep=deep;
			this.localOnly=localOnly;
		}

		public void run() {
			threadRunning=true;
			exception=null;

			// Start of the command
			long beginTime=System.currentTimeMillis();

			try {
				// The deep and localOnly flags are passed straight to the client call, whatever
				// names the public wrapper gave them.
				enumerationResult=cimClient.enumInstances(objectPath,deep,localOnly);
			} catch (CIMException ce) {
				StringBuffer sb=new StringBuffer();
				sb.append("(");
				sb.append(getHardwareLocation());
				sb.append(") CIMException has occured issueing the command with ");
				sb.append(objectPath.toString());
				sb.append(": ");
				sb.append(ce.getID());
				HWLog.log.trace(this,"enumInstances(CIMObjectPath,boolean,boolean)",
						sb.toString());
				HWLog.log.exception(this,"enumInstances(CIMObjectPath,boolean,boolean)",
						ce);
				// Wrap the exception, we need this handled by other code
				CIMHardwareException proxy=new CIMHardwareException(
						"IWNH1350E",
						new String[] {
								ce.getID(),
								getHardwareLocation()
						},
						sb.toString());
				proxy.setCimException(ce);
				exception=proxy;
			} catch (Throwable t) {
				StringBuffer sb=new StringBuffer();
				sb.append("(");
				sb.append(getHardwareLocation());
				sb.append(") Unknown error has occured issueing the command with ");
				sb.append(objectPath.toString());
				sb.append(": ");
				sb.append(t.getMessage());
				HWLog.log.trace(this,"enumInstances(CIMObjectPath,boolean,boolean)",sb.toString());
				HWLog.log.exception(this,"enumInstances(CIMObjectPath,boolean,boolean)",t);
				exception=new CIMHardwareException(
						"IWNH9999E",
						new String[] {},
						sb.toString());			
			}

			// The end time of this command
			long endTime=System.currentTimeMillis();

			// Mark the thread as finished
			threadRunning=false;

			// Log the state of the execution
			String failureState="failed";
			// Success in the log means only that a non-null enumeration was returned.
			if (enumerationResult!=null) {
				failureState="successful";
			}
			HWLog.log.exit(this,
					"enumInstances(CIMObjectPath,boolean,boolean)",
					"("+
					getHardwareLocation()+
					") [ObjectPath="+
					objectPath+
					"] The command result: "+
					failureState+
					" [runtime="+
					(endTime-beginTime)+
					"]");
		}

		public boolean isThreadStillRunning() {
			return threadRunning;
		}

		public boolean hadFailure() {
			return exception!=null;
		}

		public CIMHardwareException getException() {
			return exception;
		}

		public Enumeration getEnumerationResult() {
			return enumerationResult;
		}
	}
}
