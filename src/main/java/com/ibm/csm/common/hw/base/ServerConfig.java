package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.SiteLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is extended by the different storage systems to define extra attributes for their specific systems.
 */
public abstract class ServerConfig implements Serializable {

	private static final long serialVersionUID = 171789536892400001L;

	private static final String DEFAULT_MANUFACTURER = "IBM";

	/**
	 * Connection state unknown
	 */
	public static final int STATE_UNKNOWN = -1;

	/**
	 * Connection has been established
	 */
	public static final int STATE_ESTABLISHED = 0;

	/**
	 * Connection has not been established
	 */
	public static final int STATE_NOT_ESTABLISHED = 1;

	/**
	 * Currently connecting
	 */
	public static final int STATE_ESTABLISHING = 2;

	/**
	 * Authentication failed (ie. invalid credentials such as username/timeout, userid, account, or password).
	 */
	public static final int STATE_AUTHENTICATION_FAILURE = 3;

	/**
	 * There was some problem in establishing the connection.
	 */
	public static final int STATE_CONNECTION_FAILURE = 4;

	/**
	 * Communication failure (ie. socket error or parsing error).
	 */
	public static final int STATE_COMMUNICATION_FAILURE = 5;

	/**
	 * SSL keystore could not be setup.
	 */
	public static final int STATE_SSL_SETUP_FAILURE = 6;

	/**
	 * Current / partial configuration persistent data is inconsistent.
	 */
	public static final int STATE_CLUSTER_CONFIG_FAILURE = 7;

	/**
	 * This cluster was previously identified to be on a different IP address
	 */
	public static final int STATE_CLUSTER_MISMATCH = 8;

	/**
	 * Connection request timed out
	 */
	public static final int STATE_CONNECTION_TIMEOUT = 9;

	/**
	 * Multiple clusters were found on this address
	 */
	public static final int STATE_AMBIGUOUS_LOCALHOST = 10;

	/**
	 * Max number of allowed server connections on the XIV exceeded
	 */
	public static final int STATE_MAX_SERVER_CONNECTIONS = 11;

	/**
	 * TPC-B GUI attempted to connect to a device with a version other than 1
	 */
	public static final int STATE_UNSUPPORTED_SERVER_VERSION = 12;

	/**
	 * Connection is not currently in use (i.e. no devices were configured with this server connection)
	 */
	public static final int STATE_CONNECTION_NOT_USED = 13;

	/**
	 * TPC-B GUI is only connected to a subset of the physical devices
	 */
	public static final int STATE_ESTABLISHED_NOT_ALL_DEVICES_CONNECTED = 14;

	/**
	 * Incoming connection from Controller disconnected-- data unavailable
	 */
	public static final int STATE_CONTROLLER_DISCONNECTED = 15;

	/**
	 * Attempted to connect using zOS API on a native system - unsupported
	 */
	public static final int STATE_DISCONNECTED_NOT_ZOS = 16;

	/**
	 * Attempted to connect using zOS API, and IO streams were established, but native library can not be loaded
	 */
	public static final int STATE_DISCONNECTED_ZOS_NATIVE_LIBRARY = 17;

	/**
	 * For Datacom configuration - A status is not supported at that level
	 */
	public static final int STATE_DISCONNECTED_OVERALL_NOT_ZOS = 18;

	/**
	 * Connection was established via a secondary IP address.
	 */
	public static final int STATE_HMC_CONNECTION_DEGRADED = 19;
	
	/**
	 * Connection state pending
	 */
	public static final int STATE_PENDING = 20;	

	/**
	 * Server state - normal completion
	 */
	public static final String NORMAL = "NORMAL";

	/**
	 * Server state - warning.
	 */
	public static final String WARNING = "WARNING";

	/**
	 * Server state - error
	 */
	public static final String ERROR = "ERROR";

	/**
	 * Server state - unknown
	 */
	public static final String UNKNOWN = "UNKNOWN";

	/**
	 * Device is inactive
	 */
	public static final String INACTIVE = "INACTIVE";

	/**
	 * Device status is pending (in transitional state)
	 */
	public static final String PENDING = "PENDING";

	/**
	 * Display text of each connection state, indexed by state + 1 (STATE_UNKNOWN through
	 * STATE_CONTROLLER_DISCONNECTED).
	 */
	public static final String[] CONNECTION_STATUS_STRINGS =
	{
		"Unknown", "Connected", "Disconnected", "Connecting",
		"Authentication Failure", "Connection Failure",
		"Communication Failure", "SSL Setup Failure",
		"Configuration Failure", "Cluster Mismatch", "Connection Timeout", "Ambiguous Localhost",
		"Maximum Server Connections", "Unsupported Server Version", "Connection Not Used",
		"Devices Not Connected", "Controller Disconnected"
	};

	/**
	 * Severity of each connection state, indexed like CONNECTION_STATUS_STRINGS.
	 */
	public static final String[] CONNECTION_STATE_STRINGS =
	{
		WARNING, NORMAL, ERROR, WARNING, ERROR, ERROR, ERROR,
		ERROR, ERROR, ERROR, ERROR, ERROR,
		ERROR, ERROR, INACTIVE, WARNING, ERROR
	};

	/**
	 * All server state definitions
	 */
	public static ServerConfigStates SERVER_CONFIG_STATES = new ServerConfigStates();
	static {
		// Keyed by code in a HashMap, so a repeated code would replace the earlier entry; codes
		// without an entry make getState and getStatus return null.
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_UNKNOWN, UNKNOWN, "Unknown"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_ESTABLISHED, NORMAL, "Connected"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_NOT_ESTABLISHED, ERROR, "Disconnected"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_ESTABLISHING, WARNING, "Connecting"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_AUTHENTICATION_FAILURE, ERROR, "Authentication Failure"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_CONNECTION_FAILURE, ERROR, "Connection Failure"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_COMMUNICATION_FAILURE, ERROR, "Communication Failure"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_SSL_SETUP_FAILURE, ERROR, "SSL Setup Failure"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_CLUSTER_CONFIG_FAILURE, ERROR, "Configuration Failure"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_CLUSTER_MISMATCH, ERROR, "Cluster Mismatch"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_CONNECTION_TIMEOUT, ERROR, "Connection Timeout"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_AMBIGUOUS_LOCALHOST, ERROR, "Ambiguous Localhost"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_MAX_SERVER_CONNECTIONS, ERROR, "Maximum Server Connections"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_UNSUPPORTED_SERVER_VERSION, ERROR, "Unsupported Server Version"));
		// Rated NORMAL although not connected, so an unused connection is not counted as an error.
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_CONNECTION_NOT_USED, NORMAL, "Connection Not Used"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_ESTABLISHED_NOT_ALL_DEVICES_CONNECTED, WARNING, "Devices Not Connected"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_CONTROLLER_DISCONNECTED, ERROR, "Controller Disconnected"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_DISCONNECTED_NOT_ZOS, ERROR, "Disconnected - z/OS Connection Unavailable"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_DISCONNECTED_ZOS_NATIVE_LIBRARY, ERROR, "Disconnected - z/OS Native Library Unavailable"));
		// Rated INACTIVE, the only such entry, with "N/A" as its label.
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_DISCONNECTED_OVERALL_NOT_ZOS, INACTIVE, "N/A"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_HMC_CONNECTION_DEGRADED, WARNING, "Dual HMC Connection Degraded"));
		SERVER_CONFIG_STATES.add(new ServerConfigState(STATE_PENDING, PENDING, "Pending"));
	}

	/**
	 * Used to separate attributes in toString().
	 */
	public static final String SEPARATOR = "|";

	/**
	 * Name of the device if there is none associated.
	 */
	public static final String UNKNOWN_DEVICE_NAME = "UNKNOWN";

	/**
	 * Unique identifier for this ServerConfig based on the name assigned to it.
	 */
	private final String serverConfigName;

	/**
	 * Unique identifier for this ServerConfig based on the name of the storage subsystem.
	 */
	private final String deviceName;

	/**
	 * Used to separate devices names in toString()
	 * 
	 * @see #toString()
	 */
	public static final String DEVICE_SEPARATOR = ":::";

	/**
	 * The deviceElementID (like a device name) that a server config is attached to (LIKELY ONLY APPLICABLE TO STORAGE). no-arg constructors use this to set a value for the device
	 * name.
	 */
	private String deviceElementID = "";

	/**
	 * The state of this ServerConfig as identified by predefined constants.
	 */
	private final int serverState;

	/**
	 * The site location of this volume.
	 */
	private final SiteLocation siteLocation;

	/**
	 * field to house the storage system manufacturer
	 */
	private final String manufacturer;

	/**
	 * Contains the high-availability (HA) storage systems' connection information for Hyper Swap managed devices.
	 */
	private final List<HAStorageSystemConnInfo> haInformation;

	/**
	 * Creates ServerConfig.
	 * 
	 * @param serverConfigName The unique ID identifying this ServerConfig (for experts: set this to the ServerConfigRef name).
	 * @param deviceName The name of the device.
	 * @param serverState The state of server
	 * @param siteLocation The site location of this volume.
	 */
	public ServerConfig(final String serverConfigName, final String deviceName, final int serverState, final SiteLocation siteLocation) {
		this.serverConfigName = serverConfigName;
		this.deviceName = deviceName;
		this.serverState = serverState;
		// Always empty here; only subclasses change it through setDeviceElementID.
		this.deviceElementID = "";
		this.manufacturer = DEFAULT_MANUFACTURER;
		this.siteLocation = siteLocation;
		this.haInformation = new ArrayList<HAStorageSystemConnInfo>();
	}

	/**
	 * Creates ServerConfig.
	 * 
	 * @param serverConfigName The unique ID identifying this ServerConfig (for experts: set this to the ServerConfigRef name).
	 * @param deviceName The name of the device.
	 * @param serverState The state of server
	 * @param manufacturer The name of the storage system's manufacturer.
	 * @param siteLocation The site location of this volume.
	 */
	public ServerConfig(final String serverConfigName, final String deviceName, final int serverState, final String manufacturer, final SiteLocation siteLocation) {
		this.serverConfigName = serverConfigName;
		this.deviceName = deviceName;
		this.serverState = serverState;
		this.deviceElementID = "";
		this.manufacturer = manufacturer;
		this.siteLocation = siteLocation;
		// Starts as an empty list, so hasHAInformation is false until addHAInformation is called.
		this.haInformation = new ArrayList<HAStorageSystemConnInfo>();
	}

	/**
	 * Builds the JSON form of the connection: its name, device, state and status.
	 */
	public java.util.Map<String, Object> buildJSONMap() {
		java.util.Map<String, Object> map = new java.util.HashMap<String, Object>();
		map.put("name", getServerConfigName());
		map.put("devicename", getDeviceName());
		map.put("state", getState());
		map.put("status", getStatus());
		map.put("manufacturer", getManufacturer());
		return map;
	}

	/**
	 * Return the connection status for the specific code.
	 */
	public static String getStatus(int theCode) {
		// Returns the label text, such as "Connected"; getState returns the level, such as NORMAL.
		ServerConfigState state = SERVER_CONFIG_STATES.get(theCode);

		if (null == state) {
			return null;
		}
		return state.getStatus();
	}

	/**
	 * Return the connection status of this server config.
	 */
	public String getStatus() {
		return getStatus(getServerState());
	}

	/**
	 * Return the connection state for the specific code.
	 */
	public static String getState(int theCode) {
		ServerConfigState state = SERVER_CONFIG_STATES.get(theCode);

		if (null == state) {
			return null;
		}
		return state.getState();
	}

	/**
	 * Return the connection state of this server config.
	 */
	public String getState() {
		return getState(getServerState());
	}

	/**
	 * Get the name assigned for this ServerConfig.
	 * 
	 * @return the name assigned for this ServerConfig.
	 */
	public final String getServerConfigName() {
		return this.serverConfigName;
	}

	/**
	 * Return the manufacturer of the storage system the server config is setup for. Defaults to IBM if field has not been set during instantiation.
	 */
	public String getManufacturer() {
		return this.manufacturer;
	}

	/**
	 * Return the default storage system manufacturer. Currently this is IBM.
	 */
	public static String getDefaultManufacturer() {
		return DEFAULT_MANUFACTURER;
	}

	/**
	 * Get the device name of the subsystem who's partition attached to this ServerConfig. Usage should be combined with getDeviceElementID().
	 * 
	 * @return the device name of the subsystem who's partition attached to this ServerConfig.
	 */
	public final String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * Get the deviceElementID (such as a device name) that this ServerConfig is attached to.
	 * 
	 * @return the deviceElementID that this ServerConfig is attached to.
	 */
	public String getDeviceElementID() {
		return this.deviceElementID;
	}

	/**
	 * Set the deviceElementID (such as a device name) that this ServerConfig is attached to.
	 */
	protected final void setDeviceElementID(String deviceElementID) {
		this.deviceElementID = deviceElementID;
	}

	/**
	 * State assigned to this ServerConfig. A host connection will constantly be trying to verify communication capabilities. (States are integer constants defined in this class).
	 * 
	 * @return The State assigned to this ServerConfig. A host connection will constantly be trying to verify communication capabilities. (States are integer constants defined in this
	 *         class).
	 */
	public final int getServerState() {
		return this.serverState;
	}

	/**
	 * The site location assigned to this ServerConfig.
	 * 
	 * @return The site location assigned to this ServerConfig.
	 */
	public final SiteLocation getSiteLocation() {
		return this.siteLocation;
	}

	/**
	 * Determine if the given ServerConfig matches this ServerConfig (Equality is determined by comparing the toString() output of both ServerConfigs).
	 * 
	 * @param obj the ServerConfig to compare for equality.
	 * @return {@code true} if the given ServerConfig matches this ServerConfig, {@code false} otherwise.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ServerConfig)) {
			return false;
		}

		final ServerConfig rhs = (ServerConfig) obj;

		// Equality rests wholly on toString, which includes the server state and the subclass's
		// extra info; two configs differing only in those are unequal.
		return this.toString().equals(rhs.toString());
	}

	/**
	 * Provide a hashcode for this ServerConfig.
	 * 
	 * @return the hashcode for this ServerConfig.
	 */
	@Override
	public final int hashCode() {
		// Consistent with equals because both use toString; a subclass whose getExtraToStringInfo
		// changes over time changes the hash too.
		return this.toString().hashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString() {
		// StringBuffer(String) throws NullPointerException when deviceName is null; a null
		// siteLocation prints as "null".
		return new StringBuffer(this.deviceName).append(SEPARATOR).append(this.serverConfigName).append(SEPARATOR).append(this.serverState).append(SEPARATOR).append(this.siteLocation)
				.append(SEPARATOR).append(getExtraToStringInfo()).toString();
	}

	/**
	 * All subclasses must implement this.
	 * 
	 * @return additional String information to be displayed by toString()
	 */
	protected abstract String getExtraToStringInfo();

	/**
	 * returns true if the <code>haInformation</code> contains host information.
	 * 
	 * @return True if the <code>haInformation</code> contains host information; False otherwise.
	 */
	public boolean hasHAInformation() {
		// haInformation is final and set in both constructors, so this check only guards
		// deserialized objects without the field.
		if (haInformation == null) {
			return false;
		}
		return !haInformation.isEmpty();
	}

	/**
	 * Method to add the <code>haInformation</code> information to this class.
	 * 
	 * @param haSubSysDevName - The name of the storage system in the HyperSwap configuration, to which this server connection connects too.
	 * @param haSubSysPriority - The priority of the storage system in the HyperSwap configuration.
	 */
	public void addHAInformation(final String haSubSysDevName, final int haSubSysPriority) {

		final HAStorageSystemConnInfo temp = new HAStorageSystemConnInfo(haSubSysDevName, haSubSysPriority);
		// Not synchronized, though getHAStorageSystemConnInfo locks the list when reading;
		// duplicates are not filtered.
		haInformation.add(temp);
	}

	/**
	 * Gets the <code>haInformation</code> object for this server connection.
	 * 
	 * @return Gets the <code>haInformation</code> object for this server connection.
	 */
	public HAStorageSystemConnInfo[] getHAStorageSystemConnInfo() {

		synchronized (haInformation) {
			// The lock keeps size and copy consistent against other code that also locks the list;
			// the array is a snapshot.
			return haInformation.toArray(new HAStorageSystemConnInfo[haInformation.size()]);
		}
	}

	// Simplest interface to encapsulate information associated with a new Server Config State
	private static class ServerConfigState {
		private int code;
		private String state;
		private String status;

		public ServerConfigState(final int theCode, final String theState, final String theStatus) {
			this.code = theCode;
			this.state = theState;
			this.status = theStatus;
		}

		public int getCode() {
			return this.code;
		}

		public String getState() {
			return this.state;
		}

		public String getStatus() {
			return this.status;
		}
	}

	// Interface to encapsulate all of Server Config State's static parameters
	// and methods to provide methods to access information - like a singleton
	private static class ServerConfigStates {
		private Map<Integer, ServerConfigState> mStates = new HashMap<Integer, ServerConfigState>();

		public void add(final ServerConfigState theState) {
			this.mStates.put(theState.getCode(), theState);
		}

		public ServerConfigState get(final int aCode) {
			return this.mStates.get(aCode);
		}
	}
}
