package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;

/**
 * The ESSServerConfig class models a server that has been configured to have ESS devices behind it.
 *
 */
public final class ESSServerConfig extends ServerConfig {
	private static final long serialVersionUID = 17168436834300001L;

	/** Constant for a default ess server port number (2433). */
	public static final int DEFAULT_SERVER_PORT_NUMBER = 2433;

	private final String cluster0_IpAddress;
	private final int cluster0_portNumber;
	private final String cluster0_username;
	private final int cluster0_state;
	
	private final String cluster1_IpAddress;
	private final int cluster1_portNumber;
	private final String cluster1_username;
	private final int cluster1_state;

	private final String deviceElementID;
	
	/**
	 * Constructs a ESSServerConfig object.
	 * 
	 * @param serverName the name given to the configured server.
	 * @param deviceElementID the assigned device element ID
	 * @param cluster0_ipAddress cluster0 IP address
	 * @param cluster0_portNumber cluster0 port number
	 * @param cluster0_username cluster0 authentication username
	 * @param cluster0_state cluster0 initial connection state
	 * @param cluster1_ipAddress cluster1 IP address
	 * @param cluster1_portNumber cluster1 port number
	 * @param cluster1_username cluster1 authentication username
	 * @param cluster1_state cluster1 initial connection state
	 * @param location a SiteLocation describing the location of this server
	 */
	public ESSServerConfig(String serverName, String deviceElementID, String cluster0_ipAddress, int cluster0_portNumber, 
			String cluster0_username, int cluster0_state, String cluster1_ipAddress, int cluster1_portNumber, 
			String cluster1_username, int cluster1_state, SiteLocation location) {
		// The superclass key joins both cluster addresses, for example "a:b", so the same
		// addresses in the other order give a different key.
		super((cluster0_ipAddress+":"+cluster1_ipAddress), serverName, getOverAllConnectionState(cluster0_state, cluster1_state), location);
		this.deviceElementID = deviceElementID;
		this.cluster0_IpAddress = cluster0_ipAddress;
		this.cluster0_portNumber = cluster0_portNumber;
		this.cluster0_username = cluster0_username;
		this.cluster0_state = cluster0_state;
		this.cluster1_IpAddress = cluster1_ipAddress;
		this.cluster1_portNumber = cluster1_portNumber;
		this.cluster1_username = cluster1_username;
		this.cluster1_state = cluster1_state;
		
		// Also passed to the superclass so both this class and ServerConfig hold the same ID.
		this.setDeviceElementID(deviceElementID);
	}

	/**
	 * Combines both cluster states: a state shared by both clusters (0, 2, 3 or 4) is kept, anything else gives 1.
	 */
	protected final static int getOverAllConnectionState(int cluster0_state, int cluster1_state) {
		// When the two states differ, the result is 1. For example 0 and 2 give 1, and 2 and 2
		// give 2. A state of 1 on either side always gives 1.
		if(cluster0_state==0 && cluster1_state==0) {
			return 0;
		} else if(cluster0_state==2 && cluster1_state==2) {
			return 2;
		} else if(cluster0_state==3 && cluster1_state==3) {
			return 3;
		} else if(cluster0_state==4 && cluster1_state==4) {
			return 4;
		}
		return 1;
	}
	
	/**
	 * Get the Server's cluster0 IP address/hostname
	 * @return String
	 */
	public final String getCluster0_IpAddress() {return cluster0_IpAddress;}
	/**
	 * Get the port number of the Server's cluster0 IP connection
	 * @return int
	 */
	public final int getCluster0_portNumber() {return cluster0_portNumber;}
	/**
	 * Get the username for authenticating with the Server's cluster0 IP connection
	 * @return String
	 */
	public final String getCluster0_username() {return cluster0_username;}
	/**
	 * Get the state for the Server's cluster0 IP connection
	 * @return int
	 */
	public final int getCluster0_state() {return cluster0_state;}

	/**
	 * Get the Server's cluster1 IP address/hostname
	 * @return String
	 */
	public final String getCluster1_IpAddress() {return cluster1_IpAddress;}
	/**
	 * Get the port number of the Server's cluster1 IP connection
	 * @return int
	 */
	public final int getCluster1_portNumber() {return cluster1_portNumber;}
	/**
	 * Get the username for authenticating with the Server's cluster1 IP connection
	 * @return String
	 */
	public final String getCluster1_username() {return cluster1_username;}
	/**
	 * Get the state for the Server's cluster1 IP connection
	 * @return int
	 */
	public final int getCluster1_state() {return cluster1_state;}

	/**
	 * Get the Device Element ID for this ESS management interface
	 * @return String
	 */
	public final String getDeviceElementID() {return deviceElementID;}

	/**
	 * Overrides superclass implementation
	 * @return String with extra attributes of this ServerConfig
	 */
	protected final String getExtraToStringInfo() {
		// Clusters are split by "|" and fields by ":". The output holds the usernames but no
		// password field.
		return (cluster0_IpAddress+":"+cluster0_portNumber+":"+cluster0_username+":"+cluster0_state
				+"|"+cluster1_IpAddress+":"+cluster1_portNumber+":"+cluster1_username+":"+cluster1_state);
	}
}
