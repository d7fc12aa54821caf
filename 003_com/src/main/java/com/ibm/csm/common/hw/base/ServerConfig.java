package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.SiteLocation;

import java.io.Serializable;

/**
 * This class represents a configuration for a storage server that is
 * managed by the Copy Services Server.
 */
public abstract class ServerConfig implements Serializable
{
	/**
	 * Changing this value breaks deserialization of configs already serialized with it.
	 */
	private static final long serialVersionUID = 171789536892400001L;

    /**
     * Represents a state where the Copy Services Server cannot determine
     * the status of the storage server.
     */
    public static final int STATE_UNKNOWN = -1;

    /**
     * Represents a state where the Copy Services Server is currently
     * communicating with the storage server.
     */
    public static final int STATE_ESTABLISHED = 0;

    /**
     * Represents a state where the Copy Services Server is not currently
     * communicating with the storage server.
     */
    public static final int STATE_NOT_ESTABLISHED = 1;

    /**
     * Represents a state where the Copy Services Server is currently
     * establishing a connection to the storage server.
     */
    public static final int STATE_ESTABLISHING = 2;

    /**
     * Represents a state where the Copy Services Server could not
     * connect to the storage server because of incorrect user name
     * or password.
     */
    public static final int STATE_AUTHENTICATION_FAILURE = 3;

    /**
     * Represents a state where the Copy Services Server could not
     * connect to the storage server because of a general connection
     * failure.
     */
    public static final int STATE_CONNECTION_FAILURE = 4;

    /**
     * Represents a state where the Copy Services Server connected to the
     * storage server but the communication layer was not completely
     * initialized.
     */
    public static final int STATE_COMMUNICATION_FAILURE = 5;

    /**
     * Represents a state where Copy Services Server could not setup
     * the SSL certificates needed to communicate securely with the
     * storage server.
     */
    public static final int STATE_SSL_SETUP_FAILURE = 6;

    /**
     * Represents a state where the Copy Services Server could not
     * configure a storage server cluster.
     */
    public static final int STATE_CLUSTER_CONFIG_FAILURE = 7;

    /**
     * Represents a state where the Copy Services Server could not
     * complete an action because the storage server is in a different
     * cluster than expected.
     */
    public static final int STATE_CLUSTER_MISMATCH = 8;
    
    /**
     * Returned to Clients when a connection to a storage server
     * times out.  This state is not kept on the server. 
     */
    public static final int STATE_CONNECTION_TIMEOUT = 9;
    
    /**
     * Returned to Clients when a connection or command failed
     * because the host name for the local host matched multiple
     * entries in the DNS.  This state is not kept on the server. 
     */
    public static final int STATE_AMBIGUOUS_LOCALHOST = 10;
    
	/**
	 * An array of connection status strings.
	 */
	public static final String[] CONNECTION_STATUS_STRINGS =
	{
		"Unknown", "Connected", "Disconnected", "Connecting",
		"Authentication Failure", "Connection Failure",
		"Communication Failure", "SSL Setup Failure",
		"Configuration Failure", "Cluster Mismatch", "Connection Timeout", "Ambiguous Localhost"
	};

    /**
     * An array of connection state strings.
     */
    public static final String[] CONNECTION_STATE_STRINGS =
    {
        "WARNING", "NORMAL", "ERROR", "WARNING", "ERROR", "ERROR", "ERROR",
        "ERROR", "ERROR", "ERROR", "ERROR", "ERROR"
    };

    /**
     * String to separate the subfields of the string representation of
     * ServerConfig.
     */

    public static final String SEPARATOR = "|";

    /**
     * Default device name indicating an unknown device name.
     */

    public static final String UNKNOWN_DEVICE_NAME = "UNKNOWN";

    /**
     * The name that uniquely identifies the configuration of the storage
     * server.
     */
    private final String serverConfigName;

    /**
     * The name of the storage server specified in this configuration.
     */
    private final String deviceName;

    /**
	 * The element ID of this device.
	 */
	private String deviceElementID;

    /**
     * The state of connectivity that the Copy Services Server has with the
     * storage server.
     */
    private final int serverState;

	/**
	 * Identifies a physical location at a site of a device described
	 * by this configuration.
	 */
	private final SiteLocation siteLocation;

	/**
	 * Constructor.
	 *
     * @param serverConfigName The name of the server.
	 * @param deviceName The device name.
     * @param serverState The state of the server.
	 * @param siteLocation The site location.
	 */
	public ServerConfig(String serverConfigName, String deviceName,
                        int serverState, SiteLocation siteLocation)
	{
        // The names and state here feed toString and therefore equals and hashCode; after
        // construction only the element ID can change, and it is not part of that string.
        this.serverConfigName = serverConfigName;
		this.deviceName = deviceName;
        // The status and state string arrays are indexed by state + 1, since STATE_UNKNOWN is -1.
        // For example, state 3 gives "Authentication Failure" and "ERROR". A new state constant
        // needs an entry added to both arrays at the same position.
        this.serverState = serverState;
        // The element ID starts empty rather than null, so getDeviceElementID returns a non-null
        // value until a subclass sets one.
        this.deviceElementID = "";
		this.siteLocation = siteLocation;
	}

    /**
     * Returns the name that uniquely identifies this server configuration.
     *
     * @return The server configuration name.
     */
    public final String getServerConfigName()
    {
        // Do not translate

        return this.serverConfigName;
    }

	/**
	 * Returns the device name.
	 *
	 * @return The device name.
	 */
	public final String getDeviceName()
	{
        // Do not translate

		return this.deviceName;
	}

    /**
     * Get the element ID of this device.
     *
     * @return The element ID of this device.
     */
    public String getDeviceElementID()
    {
        // This getter is not final, so a subclass may override it.
        return this.deviceElementID;
    }

    /**
     * Set the device element ID for this device.
     *
     * @param deviceElementID The element ID of this device.
     */
    protected final void setDeviceElementID(String deviceElementID)
    {
        this.deviceElementID = deviceElementID;
    }

    /**
     * Returns the server state.
     *
     * @return The server state.
     */
    public final int getServerState()
    {
        // Do not translate

        return this.serverState;
    }
	
	/**
	 * Returns the site location.
	 *
	 * @return The site location.
	 */
	public final SiteLocation getSiteLocation()
	{
        // Do not translate
        
		return this.siteLocation;
	}
	
	/**
	 * Generates the string representation of the ServerConfig object which
	 * contains optional extra information from the concrete ServerConfig
	 * objects.
	 *
	 * @return The string representation of the object.
	 */
	public final String toString()
	{
        // Do not translate

		return new StringBuffer(this.deviceName).append(SEPARATOR)
											    .append(this.serverConfigName)
												.append(SEPARATOR)
                                                .append(this.serverState)
                                                .append(SEPARATOR)
												.append(this.siteLocation)
												.append(SEPARATOR)
												.append(getExtraToStringInfo())
												.toString();
	}

	/**
	 * Allows concrete ServerConfig objects to extend the string
	 * output of the toString method.
	 *
	 * @return Returns the concrete ServerConfig object specific extra
	 *  information.
	 */
	protected abstract String getExtraToStringInfo();

	/**
	 * Compares the specified Object with this one for equality.
	 *
	 * @param object Another Object to compare this one to.
	 * @return True if the object passed in is the same as this object.
	 */
	public final boolean equals(Object object)
	{
		if ( (object instanceof ServerConfig) == false )
			return false;

		// Equality compares the full toString text, so two configs are equal only when device
		// name, config name, state, site location and the subclass extra info all match. The
		// element ID is not part of it, so configs differing only in element ID are equal.
		return this.toString().equals(object.toString());
	}

	/**
	 * Returns the hash code for this object.
	 *
	 * @return The hash code for this object.
	 */
	public final int hashCode()
	{
		// Hashing the same string that equals compares keeps equal objects on equal hash codes,
		// but every call rebuilds the string.
		return this.toString().hashCode();
	}
}
