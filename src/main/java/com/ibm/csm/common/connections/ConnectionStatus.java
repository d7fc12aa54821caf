package com.ibm.csm.common.connections;

/**
 * State of a connection between client and a server.
 */

public enum ConnectionStatus {
	Disconnected("ERROR"),
	Connecting("WARNING"),
	Connected("NORMAL"),
	Unknown("UNKNOWN"),
	Disconnecting("WARNING"),
	Uninitialized("WARNING"),
	Degraded("WARNING"),
	Pending("PENDING"),
	Inactive("WARNING");

	/**
	 * Several statuses share WARNING, so this string cannot be mapped back to a single status.
	 */
	final String state;
	ConnectionStatus(String s) {
		this.state = s;
	}

	/**
	 * @return The status string for corresponding to this ConnectionStatus 
	 */
	public String getState() {
		return this.state;
	}
};
