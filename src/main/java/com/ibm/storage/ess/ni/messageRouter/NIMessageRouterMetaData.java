package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.connection.NIConnectionFactory;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.common.NIESSNIConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Holds information about the ESS server and the host machine.
 */
public class NIMessageRouterMetaData implements NIESSNIConstants {
    /**
     * The property for the routing table file
     */
    public static final String ROUTING_TABLE_PROPERTY = "RoutingTableFileProperty";

    /**
     * The property for the node data file
     */
    public static final String NODE_DATA_PROPERTY = "NodeDataFileProperty";

    /**
     * Indicator that the ESS server is online
     */
    public static final int ESS_SERVER_ONLINE = 1;

    /**
     * Indicator that the ESS server is offline
     */
    public static final int ESS_SERVER_OFFLINE = 0;

    /**
     * Indicator that the state of the ESS server is unknown
     */
    public static final int ESS_SERVER_UNKNOWN = 2;

    /**
     * Default channel ID for broadcast message router messages
     */
    public static final int MR_CHANNEL_ID = 666;

    /**
     * Maximum amount of time in ms to wait before broadcasting again
     */
    public static final int MAX_BROADCAST_SLEEP_TIME = 8000;

    /**
     * Property key used to get to the local address
     */
    public static final String LOCAL_ADDRESS_PROPERTY = "com.ibm.storage.ess.ni.server.LocalAddress";

    /**
     * Default IP address, indicates a machine has an unintialized network card
     */
    public static final String DEFAULT_IP_VALUE = "127.0.0.1";

    /**
     * Amount of time in ms to wait for packets to be sent over the given socket
     */
    public static final int SELECTOR_TIME_OUT = 3000;

    /**
     * Default String for a RAS value, returned if RAS is unavailable
     */
    public static final String DEFAULT_STRING_FOR_RAS_VALUE = "RAS unavailable";

    // Used to indicate what RAS failed to get values
    /**
     * Indicates the ESS server name was not found via the RAS system
     */
    public static final int FAIL_SERVER_NAME = -1;

    /**
     * Indicates that both IP addresses for the host machine were not avaialable. If this occurs, the local
     * IP address is used and will not work in discovery mode
     */
    public static final int FAIL_BOTH_IP = -2;

    /**
     * Indicates the group domain ID for the ESS server was not found via the RAS system
     */
    public static final int FAIL_DOMAIN_ID = -3;

    /**
     * Indicates the raw storage plex value was not found via the RAS system
     */
    public static final int FAIL_STORAGE_NAME = -4;

    /**
     * Port of the the primary ESS MessageRouter interface
     */
    private static final int ESS_SERVER_PORT1 = 1720;

    /**
     * Port of the broadcasting in the non-discovery method (multicasting)
     */
    private static final int ESS_BROADCAST_PORT1 = 1730;

    /**
     * Port of the the secondary ESS MessageRouter interface
     */
    private static final int ESS_SERVER_PORT2 = 1732;

    /**
     * Port of the broadcasting in the non-discovery method (multicasting)
     */
    private static final int ESS_BROADCAST_PORT2 = 1731;

    /**
     * Port of the the primary ESS MessageRouter interface (previously used)
     */
    private static final int ESS_BROADCAST_PORT3 = 1721;

    /**
     * IP address to multicast on in the non-discovery method
     */
    private static final String ESS_BROADCAST_IP = "224.0.0.1";

    /**
     * Factory used to create and manage sockets used to talk to the ESS server
     */
    private static NIConnectionFactory connectionFactory = null;

    /**
     * ESS server secure port
     */
    private static int hostPort = ESS_SERVER_PORT1;

    /**
     * Server's broadcast pport
     */
    private static int broadcastPort = ESS_BROADCAST_PORT1;

    /**
     * Server's backup secure port
     */
    private static int backupHostPort = ESS_SERVER_PORT2;

    /**
     * Server's backup broadcast port
     */
    private static int backupBroadcastPort = ESS_BROADCAST_PORT2;

    /**
     * Old broadcast port used by the server
     */
    private static int broadcastPortOld = ESS_BROADCAST_PORT3;

    /**
     * Variable containing the ESS storage plex image name
     */
    private static String storagePlexName;

    /**
     * Storage plex value as referenced by HMC applications
     */
    private static String rawStoragePlexName;

    /**
     * ESS server name
     */
    private static String serverName;

    /**
     * Path of the Metadata file
     */
    private static String fileName;

    /**
     * Primary network interface, which will connect over the ESS server's primary interface
     */
    private static InetAddress primaryIP;

    /**
     * Backup network interface which will connect over the ESS server's secondary interface
     */
    private static InetAddress secondaryIP;

    /**
     * Virtual domain that is associated with this machine
     */
    private static String domainGroupID;

    /**
     * Server state, check ESS_SERVER_ONLINE, OFFLINE, and UNKNOWN values
     */
    private static int serverState = ESS_SERVER_OFFLINE;

    /**
     * Determines if ssl connections are active
     */
    private static boolean sslConnections = false;

    /**
     * Create the singleton Message Router Meta Data object
     */
    private static NIMessageRouterMetaData singleton = null;

    /**
     * Logger object for this instance
     */
    private static Logger logger = NILoggerFactory.getLogger(NIMessageRouterMetaData.class);

    /**
     * Flag on whether to run in discovery mode or not
     */
    private static boolean discoveryMode = true;

    /**
     * Tells Message Router whether to use the ESS server's backup interfaces or not
     */
    private static boolean backupNetworkInterfaces = true;

    /**
     * Used to version out the MessageRouter and ensure that the different Clients
     * are talking the same format
     */
    private static NICodeVersion myVersion = null;

    /**
     * Bit map of the features supported by Network-Interface
     */
    private static long NI_SUPPORTED_FEATURES = 3L;

    /**
     * This is the constructor for the singleton object of Message Router Meta Data.
     */
    private NIMessageRouterMetaData() {
        // do nothing. This is code to prevent the instantiation of MR through
        // normal means. The method getInstanceOf should be used instead.
    }

    /**
     * This method provides access to the singleton object for the Message Router Meta Data.
     * 
     * @return NIMessageRouterMetaData Reference to the Message Router Meta Data singleton
     * @see com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData#NIMessageRouterMetaData()
     */
    public static synchronized NIMessageRouterMetaData getInstanceOf() {
        // Created lazily under the class lock, so concurrent first callers share one instance. The
        // instance has no state of its own, because every field is static and every accessor is
        // static.
        if (singleton == null) {
            singleton = new NIMessageRouterMetaData();
        }
        return singleton;
    }

    /**
     * Specifies whether the ESS server is currently up and running.
     * 
     * @return True if the ESS server is up, otherwise false
     */
    public static boolean isEssServerUp() {
        // Only the OFFLINE state counts as down, so UNKNOWN reports the server as up. A caller
        // that must tell the two apart has to check isEssServerStateUnknown as well.
        return serverState != ESS_SERVER_OFFLINE;
    }

    /**
     * Specifies whether the ESS server's state is currently unknown.
     * 
     * @return True if the ESS server's state is currently unknown
     */
    public static boolean isEssServerStateUnknown() {
        // This state is reached only through setEssServerStateUnknown. No setter in this class
        // returns the state to OFFLINE, so once set it stays ONLINE or UNKNOWN.
        return serverState == ESS_SERVER_UNKNOWN;
    }

    /**
     * This method returns the storage plex name.
     * 
     * @return String indicating the name of the storage plex.
     * @see #setStoragePlexName
     */
    public static String getStoragePlexName() {
        return storagePlexName;
    }

    /**
     * This method sets the name of the storage plex.
     * 
     * @param sp The name of the storage plex.
     * @see #getStoragePlexName
     */
    public static void setStoragePlexName(String sp) {
        storagePlexName = sp;
    }

    /**
     * This method gets the raw storage plex name.
     * 
     * @return String indicating the raw name of the storage plex.
     * @see #setRawStoragePlexName
     */
    public static String getRawStoragePlexName() {
        return rawStoragePlexName;
    }

    /**
     * This method sets the raw name of the storage plex.
     * 
     * @param spValue The raw name of the storage plex.
     * @see #getRawStoragePlexName
     */
    public static void setRawStoragePlexName(String spValue) {
        rawStoragePlexName = spValue;
    }

    /**
     * Returns the name of the server that Message Router is running with. If the server's name has not been set, an
     * empty string is returned.
     * 
     * @return String The server name. If the server name has not been set, this method returns an empty
     *         string.
     * @see #setEssServerName
     */
    public static String getEssServerName() {
        String result;

        if (serverName == null) {
            // A never-set name is returned as an empty string rather than null, so callers may
            // call length() or compareTo() without a null check. Because of this, the null test in
            // isNodeThisServer never matches.
            result = new String();
        } else {
            result = serverName;
        }
        return result;
    }

    /**
     * Returns the port number of the secured host that Message Router is running with.
     * 
     * @return Integer The port number of host.
     * @see #setEssServerPort
     * @see #getEssBroadcastPort
     */
    public static int getEssServerPort() {
        // Starts at 1720, the primary server port, until setEssServerPort or setEssServerPorts
        // replaces it.
        return hostPort;
    }

    /**
     * Returns the port number of the secured host that provides broadcast support.
     * 
     * @return Integer The port number of host.
     * @see #setEssServerPort
     * @see #getEssServerPort
     */
    public static int getEssBroadcastPort() {
        // Fixed at 1730 because no setter exists for it. The multicast address returned by
        // getBroadcastInetAddress pairs with this port.
        return broadcastPort;
    }

    /**
     * Returns the port number of the known backup host that is running MessageRouter.
     * 
     * @see #setEssBackupServerPort
     * @see #getEssBackupBroadcastPort
     */
    public static int getEssBackupServerPort() {
        // Starts at 1732. Note that the backup server port is not adjacent to the backup broadcast
        // port, which is 1731.
        return backupHostPort;
    }

    /**
     * This method returns the previous, or old, port number used for broadcasting. This would be used for cross
     * version/interoperability.
     * 
     * @return The socket number for broadcasts from the ESS mainboards. The old broadcast port is 1721, and the new
     *         broadcast port is 1730.
     */
    public static int getEssBroadcastPortOld() {
        // Fixed at 1721, which is kept so that peers still broadcasting on the older port can be
        // reached.
        return broadcastPortOld;
    }

    /**
     * Returns the port number of backup-host that is running MessageRouter.
     * 
     * @return The port number of host.
     * @see #setEssBackupServerPort
     * @see #getEssBackupServerPort
     */
    public static int getEssBackupBroadcastPort() {
        // Fixed at 1731 because no setter exists for it.
        return backupBroadcastPort;
    }

    /**
     * Returns a reference to the ESS server's primary network interface. The reference to the ESS server's network
     * interface is used as part of the packet when communicating with the ESS server.
     * 
     * @return InetAddress The reference to the ESS server's primary network interface.
     * @see #getSecondaryInetAddress
     * @see #setPrimaryInetAddress
     */
    public static InetAddress getPrimaryInetAddress() {
        return primaryIP;
    }

    /**
     * Returns a reference to the packet object that represents the connection to the ESS server's secondary network
     * interface. The reference to the ESS server's secondary network interface is used as part of the packet when
     * communicating with the ESS server.
     * 
     * @return InetAddress The reference to the ESS server's secondary network interface.
     * @see #getPrimaryInetAddress
     * @see #setSecondaryInetAddress
     */
    public static InetAddress getSecondaryInetAddress() {
        return secondaryIP;
    }

    /**
     * Returns a reference to the broadcast network interface. The reference to the broadcast network interface is used
     * as part of the packet when broadcasting a packet to all Message Router clients running on the network.
     * 
     * @return InetAddress The reference to the ESS server broadcast network interface.
     * @exception UnknownHostException if the broadcast address cannot be resolved.
     */
    public static InetAddress getBroadcastInetAddress() throws UnknownHostException {
        // The address is resolved on every call instead of being cached. Since the value is a
        // literal IPv4 address, InetAddress parses it without a name lookup.
        return InetAddress.getByName(ESS_BROADCAST_IP);
    }

    /**
     * This method returns the domain id.
     * 
     * @return String The domain id.
     * @see #setGroupDomainID
     */
    public static String getGroupDomainID() {
        return domainGroupID;
    }

    /**
     * This method sets the ESS server name.
     * 
     * @param name The String containing the name of the server.
     * @see #getEssServerName
     */
    public static void setEssServerName(String name) {
        serverName = name;
    }

    /**
     * This method will set the reference to the ESS server's primary network interface. The reference to the ESS
     * server's network interface is used as part of the packet when communicating with the ESS server.
     * 
     * @param nint InetAddress The reference to the ESS servers primary network interface.
     * @see #getPrimaryInetAddress
     */
    public static void setPrimaryInetAddress(InetAddress nint) {
        primaryIP = nint;
    }

    /**
     * This method will set the reference to the ESS server's secondary network interface. The reference to the ESS
     * server's network interface is used as part of the packet when communicating with the ESS server.
     * 
     * @param nint InetAddress The reference to the ESS servers secondary network interface.
     * @see #getSecondaryInetAddress
     */
    public static void setSecondaryInetAddress(InetAddress nint) {
        secondaryIP = nint;
    }

    /**
     * Changes the domain referenced in the metadata.
     * 
     * @param domainID String representing the domain being used.
     * @see #getGroupDomainID
     */
    public static void setGroupDomainID(String domainID) {
        domainGroupID = domainID;
    }

    /**
     * Sets the state to online to indicate that the ESS server is up.
     * 
     * @see #isEssServerUp
     * @see #setEssServerStateUnknown
     */
    public static void setEssServerStateOnline() {
        serverState = ESS_SERVER_ONLINE;
    }

    /**
     * Sets the ESS server to an unknown state.
     * 
     * @see #isEssServerUp
     * @see #isEssServerStateUnknown
     * @see #setEssServerStateOnline
     */
    public static void setEssServerStateUnknown() {
        serverState = ESS_SERVER_UNKNOWN;
    }

    /**
     * Changes the secured host's port number to use.
     * 
     * @param port The port number of the host that is going to used.
     * @return The port number of the host that is going to used.
     * @see #getEssServerPort
     */
    public static int setEssServerPort(int port) {
        // The port is not range-checked, so any int is stored and returned unchanged.
        hostPort = port;
        return hostPort;
    }

    /**
     * Changes the secured host's port number and the backup host's port number to use.
     * 
     * @param port The port number of the host that is going to used.
     * @param backupPort The port number of the backup host that is going to used.
     * @see #setEssServerPort
     */
    public static void setEssServerPorts(int port, int backupPort) {
        // Both ports are assigned without validation. The two assignments are independent, so
        // their order does not matter.
        backupHostPort = backupPort;
        hostPort = port;
    }

    /**
     * Changes the backup host's port number to use.
     * 
     * @param port The port number of the backup host that is going to used.
     * @return The port number of the backup host that is going to used.
     */
    public static int setEssBackupServerPort(int port) {
        backupHostPort = port;
        return backupHostPort;
    }

    /**
     * Returns the path to the metadata file.
     * 
     * @return The path to the metadata file.
     */
    public static String getFileNamePath() {
        return fileName;
    }

    /**
     * Changes the path to the metadata file.
     * 
     * @param name The new path to the metadata file.
     */
    public static void setFileNamePath(String name) {
        fileName = name;
    }

    /**
     * Sets whether the discovery mode is active or not.
     * 
     * @param discoveryActive Boolean value indicating whether the discovery mode is active.
     * @see #isDiscoveryMode
     */
    public static void setDiscoveryMode(boolean discoveryActive) {
        discoveryMode = discoveryActive;
    }

    /**
     * Indicates whether the discovery mode is active or not.
     * 
     * @return Boolean value indicating whether the discovery mode is active.
     * @see #setDiscoveryMode
     */
    public static boolean isDiscoveryMode() {
        return discoveryMode;
    }

    /**
     * Marks ssl connections as active.
     * 
     * @see #areSSLConnectionsActive
     */
    public static void setSSLConnectionsActive() {
        sslConnections = true;
    }

    /**
     * Marks ssl connections as inactive.
     * 
     * @see #areSSLConnectionsActive
     */
    public static void setSSLConnectionsInactive() {
        sslConnections = false;
    }

    /**
     * Sets whether the backup interfaces should be used or not.
     * 
     * @param active Boolean value indicating whether the backup interfaces should be used
     * @see #areBackupNetworkInterfacesActive
     */
    public static void setBackupNetworkInterfacesActive(boolean active) {
        backupNetworkInterfaces = active;
    }

    /**
     * Returns a boolean value indicating whether SSL connections are active or not.
     * 
     * @return Boolean value indicating whether SSL connections are active.
     * @see #setSSLConnectionsInactive
     * @see #setSSLConnectionsActive
     */
    public static boolean areSSLConnectionsActive() {
        return sslConnections;
    }

    /**
     * Gets the ConnectionFactory used to get sockets for ESS communications. Gets the current connection factory or
     * creates a new one.
     * 
     * @return The factory for creating socket connections to the ESS machine or a specific node.
     */
    public static synchronized NIConnectionFactory getSocketConnectionFactory() {
        // Created lazily under the class lock, so every caller shares the same factory for the
        // life of the process.
        if (connectionFactory == null) {
            connectionFactory = NIConnectionFactory.getConnectionFactory();
        }

        return connectionFactory;
    }

    /**
     * Indicates whether the non-discovery mode is active.
     * 
     * @return Boolean True if discovery mode is not active.
     * @see #setDiscoveryMode
     */
    public static boolean isNonDiscoveryMode() {
        return !discoveryMode;
    }

    /**
     * Indicates whether backup network interfaces are active.
     * 
     * @return Boolean value indicating whether backup interfaces are active.
     */
    public static boolean areBackupNetworkInterfacesActive() {
        return backupNetworkInterfaces;
    }

    /**
     * Sets the information for a specific node.
     * 
     * @param esservername A String specifying the ESS server name.
     * @param ip1 Primary IP address for the node.
     * @param ip2 Secondary IP address for the node.
     * @param port The port for communication.
     * @param domain A String specifying the domain.
     */
    public static void setNodeData(String esservername, InetAddress ip1, InetAddress ip2, int port, String domain) {
        // This overload is the only one that also changes the server port. The four-argument
        // overload leaves hostPort as it was.
        setEssServerName(esservername);
        setPrimaryInetAddress(ip1);
        setSecondaryInetAddress(ip2);
        setEssServerPort(port);
        setGroupDomainID(domain);
    }

    /**
     * Sets the information for a specific node.
     * 
     * @param esservername A String specifying the ESS server name.
     * @param ip1 Primary IP address for the node.
     * @param ip2 Secondary IP address for the node.
     * @param domain A String specifying the domain.
     */
    public static void setNodeData(String esservername, InetAddress ip1, InetAddress ip2, String domain) {
        // The port is left untouched here. This is the form used by updateMetaData, so
        // routing-table entries never change hostPort.
        setEssServerName(esservername);
        setPrimaryInetAddress(ip1);
        setSecondaryInetAddress(ip2);
        setGroupDomainID(domain);
    }

    /**
     * This method updates the metadata with the data of a NIRoutingTableEntry.
     * 
     * @param rte NIRoutingTableEntry contains the new data.
     */
    public static void updateMetaData(NIRoutingTableEntry rte) {
        // The entry's server name, both IPs and domain replace the current values. The
        // storage-plex fields and the port are kept.
        setNodeData(rte.getEssServerName(), rte.getPrimaryIP(), rte.getSecondaryIP(), rte.getDomainGroupID());
    }

    /**
     * Determines whether the node to possibly add is the server already in place.
     * 
     * @param rte NIRoutingTableEntry The routing entry to possibly add.
     * @return Boolean True if the node to possibly add is the server already in place.
     */
    public static boolean isNodeThisServer(NIRoutingTableEntry rte) {
        boolean result = false;

        try {
            // getEssServerName never returns null, so only the empty-name branch applies. When no
            // name is set, the entry is matched on its primary IP against the local host's
            // address.
            if ((getEssServerName() == null) || (getEssServerName().length() == 0)) {
                InetAddress server = InetAddress.getLocalHost();

                // Both sides are compared as text addresses. If the entry's primary IP is null,
                // this throws NullPointerException, which the UnknownHostException handler does
                // not catch.
                if (rte.getPrimaryIP().getHostAddress().compareTo(server.getHostAddress()) == 0) {
                    result = true;
                }
            } else {
                // The match is an exact, case-sensitive name comparison. A null name in the entry
                // throws NullPointerException.
                if (rte.getEssServerName().compareTo(getEssServerName()) == 0) {
                    result = true;
                }
            }
        } catch (UnknownHostException ex) {
            // Failing to resolve the local host is logged, and the method then reports false,
            // meaning "not this server".
            logger.throwable(ex);
        }

        return result;
    }

    /**
     * Determines whether the node to possibly add is the server already in place.
     * 
     * @param name The server name of the node to possibly add.
     * @return Boolean True if the node to possibly add is the server already in place.
     */
    protected static boolean isNodeThisServer(String name) {
        boolean result = false;

        // An unset server name is seen here as an empty string, so only an empty name matches. A
        // null argument throws NullPointerException.
        if (name.compareTo(getEssServerName()) == 0) {
            result = true;
        }

        return result;
    }

    /**
     * This operation will get the software version and provide a client the ability to validate if this software level
     * is compatible.
     * 
     * @return NICodeVersion return the client this versioning structure
     */
    public static synchronized NICodeVersion getCodeVersion() {
        if (myVersion == null) {
            // Built once with the fixed feature bitmap 3, which has bits 0 and 1 set. Every later
            // call returns the same object.
            myVersion = new NICodeVersion(NI_SUPPORTED_FEATURES, null);
        }

        return myVersion;
    }

    /**
     * Returns the default IP address for a machine that has a network interface card that isn't setup yet.
     * 
     * @return InetAddress The default IP address.
     */
    public static InetAddress getDefaultIPAddress() {
        InetAddress mr = null;

        try {
            // A literal loopback address, so resolving it needs no network. The catch is
            // defensive.
            mr = InetAddress.getByName(DEFAULT_IP_VALUE);
        } catch (Exception e) {
            // On failure the method returns null, and writeData then uses that result in its
            // comparisons.
            logger.throwable(e);
        }

        return mr;
    }
}
