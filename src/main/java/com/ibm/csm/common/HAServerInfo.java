package com.ibm.csm.common;

import java.io.Serializable;

/**
 * a HAServerInfo contains information about a server that is in a HSG (High
 * Availability Group).
 */

public final class HAServerInfo implements HAConstants, Serializable, Cloneable
{
	private static final long serialVersionUID = 1878247856400001L;

	private final String serverHostName;
	private final String serverIpAddress;
	private final String serverRole;
	private volatile Integer haState = HA_STATE_OFFLINE;
	private volatile Integer serverPort;
	private volatile Integer guiHTTPSPort;

	/**
	 * A server reached on the default client and GUI ports.
	 */
	public HAServerInfo(String hostName, String ipAddress, String role) {
		this(hostName, ipAddress, role, Integer.valueOf(com.ibm.csm.client.CSMClient.DEFAULT_PORT),
				Integer.valueOf(com.ibm.csm.client.CSMClient.DEFAULT_GUI_PORT_STR));
	}

	/**
	 * Constructs a server
	 * 
	 * @param hostName
	 *            the host name
	 * @param ipAddress
	 *            the IP address
	 * @param role
	 *            the role
	 * 
	 * @throws NullPointerException
	 *             if hostName, ipAddress, role or serverPort is null
	 */
	public HAServerInfo(String hostName, String ipAddress, String role, Integer serverPort, Integer guiHTTPSPort) {
		if (hostName == null) {
			throw new NullPointerException("serverHostName is null");
		} else if (ipAddress == null) {
			throw new NullPointerException("serverIpAddress is null");
		} else if (role == null) {
			throw new NullPointerException("serverRole is null");
		} else if (serverPort == null) {
			throw new NullPointerException("serverPort is null");
		}

		this.serverHostName = hostName;
		this.serverIpAddress = ipAddress;
		this.serverRole = role;
		this.serverPort = serverPort;
		this.guiHTTPSPort = guiHTTPSPort;
	}

	/**
	 * Constructs a server (copy constructor).
	 * 
	 * @param server
	 *            an HAServerInfo
	 * 
	 * @throws NullPointerException
	 *             if server is null
	 */
	public HAServerInfo(HAServerInfo server) {
		this(server.getServerHostName(), server.getServerIpAddress(), server.getServerRole(), server.getServerPort(),
				server.getGuiHTTPSPort());
		setHaState(server.getHaState());
	}

	/**
	 * Gets the host name.
	 * 
	 * @return the host name
	 */
	public final String getServerHostName() {
		return serverHostName;
	}

	/**
	 * Gets the IP address.
	 * 
	 * @return the IP address.
	 */
	public final String getServerIpAddress() {
		return serverIpAddress;
	}

	/**
	 * Gets the role.
	 * 
	 * @return the role
	 */
	public final String getServerRole() {
		return serverRole;
	}

	public final int getServerRoleInteger() {
		if (serverRole.equals(SERVER_ROLE_ACTIVE)) {
			return SERVER_ROLE_INT_ACTIVE;
		} else if (serverRole.equals(SERVER_ROLE_STANDBY)) {
			return SERVER_ROLE_INT_STANDBY;
		} else {
			return SERVER_ROLE_INT_UNKNOWN;
		}
	}

	/**
	 * Gets the HA state.
	 * 
	 * @return the HA state
	 */
	public final synchronized int getHaState() {
		return haState;
	}

	/**
	 * Sets the HA state.
	 * 
	 * @param state
	 *            the HA state
	 */
	public final synchronized void setHaState(int state) {
		haState = state;
	}

	/**
	 * Gets the HA status.
	 * 
	 * @return the HA status
	 */
	public final String getHaStatus() {
		switch (this.haState) {
		case HAConstants.HA_STATE_OFFLINE:
			return HA_STATUS_DISCONNECTED;
		case HAConstants.HA_STATE_SYNCHRONIZED:
			return HA_STATUS_SYNCHRONIZED;
		case HAConstants.HA_STATE_CONSISTENT_OFFLINE:
			return HA_STATUS_DISCONNECTED_CONSISTENT;
		case HAConstants.HA_STATE_SYNC_PENDING:
		case HAConstants.HA_STATE_SYNC_CONFIGURING:
		case HAConstants.HA_STATE_SYNC_INITIALIZING:
			return HA_STATUS_SYNC_PENDING;
		case HAConstants.HA_STATE_CONNECTED:
			return HA_STATUS_CONNECTED;
		case HAConstants.HA_STATE_SYNCING_FAILURE:
			return HA_STATUS_DISCONNECTED;
		default:
			return HA_STATUS_UNKNOWN;
		}
	}

	/**
	 * Gets the server port.
	 * 
	 * @return the server port
	 */
	public final int getServerPort() {
		return serverPort;
	}

	/**
	 * Gets the HTTPS port used for the GUI.
	 * 
	 * @return the GUI https port
	 */
	public final int getGuiHTTPSPort() {
		return guiHTTPSPort;
	}
	
	public final synchronized void setHaPort(int port) {
		this.serverPort = port;
	}
	
	public final synchronized void setGuiHttpsPort(int port) {
		this.guiHTTPSPort = port;
	}
	

	/**
	 * @return a string representation of this
	 */
	@Override
	public final String toString() {
		return new StringBuffer(serverHostName).append(":").append(serverIpAddress).append(":").append(serverRole)
				.append(":").append(getHaStatus()).append(":").append(haState).append(":").append(serverPort)
				.append(":").append(guiHTTPSPort).toString();
	}

	/**
	 * @return whether this is equal to the specified object
	 */
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof HAServerInfo)) {
			return false;
		} else {
			HAServerInfo ha = (HAServerInfo) o;
			return serverHostName.equals(ha.serverHostName) && serverIpAddress.equals(ha.serverIpAddress);
		}
	}

	/**
	 * @return a hash code for this
	 */
	@Override
	public final int hashCode() {
		return serverHostName.hashCode() + serverIpAddress.hashCode();
	}

	/**
	 * @return a deep copy of this
	 */
	@Override
	public final Object clone() {
		return new HAServerInfo(this);
	}
}
