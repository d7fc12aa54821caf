/*
 * Holds the connection settings of a server reached through two clusters, each with its own IP
 * address, port, username and state. It also gives the superclass a combined address and one
 * overall state. The constructor builds both from the per-cluster values before it stores the
 * fields, and it pushes the element ID into the superclass through its setter.
 * getOverAllConnectionState is static and protected, so other configs with two cluster states,
 * such as HmcEssServerConfig, reduce them the same way.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;

public class ESSServerConfig extends ServerConfig {

	private static final long serialVersionUID = 17168436834300001L;

	public static final int DEFAULT_SERVER_PORT_NUMBER = 2433;

	private final String deviceElementID;

	private final String cluster0_IpAddress;

	private final int cluster0_portNumber;

	private final String cluster0_username;

	private final int cluster0_state;

	private final String cluster1_IpAddress;

	private final int cluster1_portNumber;

	private final String cluster1_username;

	private final int cluster1_state;

	public ESSServerConfig(String serverType, String deviceElementID,
			String cluster0_IpAddress, int cluster0_portNumber,
			String cluster0_username, int cluster0_state,
			String cluster1_IpAddress, int cluster1_portNumber,
			String cluster1_username, int cluster1_state,
			SiteLocation siteLocation) {
		super(new StringBuffer().append(cluster0_IpAddress).append(":")
				.append(cluster1_IpAddress).toString(),
				serverType, getOverAllConnectionState(cluster0_state,
						cluster1_state), siteLocation);

		this.deviceElementID = deviceElementID;
		this.cluster0_IpAddress = cluster0_IpAddress;
		this.cluster0_portNumber = cluster0_portNumber;
		this.cluster0_username = cluster0_username;
		this.cluster0_state = cluster0_state;
		this.cluster1_IpAddress = cluster1_IpAddress;
		this.cluster1_portNumber = cluster1_portNumber;
		this.cluster1_username = cluster1_username;
		this.cluster1_state = cluster1_state;

		// Update the ServerConfig's device element ID as well.
		setDeviceElementID(deviceElementID);
	}

	/**
	 * Worked cases: states 2 and 2 give 2, states 2 and 3 give 1, and 1 and 1 also give 1, so 1 is
	 * both an agreed state and the value for any mismatch.
	 */
	protected final static int getOverAllConnectionState(
			int cluster0_connectionStatus, int cluster1_connectionStatus) {
		// When both clusters share one of the states 0, 2, 3 or 4, that state
		// is the overall state; any other combination yields 1.
		if ((cluster0_connectionStatus == 0)
				&& (cluster1_connectionStatus == 0)) {
			return 0;
		} else if ((cluster0_connectionStatus == 2)
				&& (cluster1_connectionStatus == 2)) {
			return 2;
		} else if ((cluster0_connectionStatus == 3)
				&& (cluster1_connectionStatus == 3)) {
			return 3;
		} else if ((cluster0_connectionStatus == 4)
				&& (cluster1_connectionStatus == 4)) {
			return 4;
		}

		return 1;
	}

	public String getCluster0_IpAddress() {
		return cluster0_IpAddress;
	}

	public final int getCluster0_portNumber() {
		return cluster0_portNumber;
	}

	public final String getCluster0_username() {
		return cluster0_username;
	}

	public final int getCluster0_state() {
		return cluster0_state;
	}

	public String getCluster1_IpAddress() {
		return cluster1_IpAddress;
	}

	public final int getCluster1_portNumber() {
		return cluster1_portNumber;
	}

	public final String getCluster1_username() {
		return cluster1_username;
	}

	public final int getCluster1_state() {
		return cluster1_state;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.base.ServerConfig#getDeviceElementID()
	 */
	public String getDeviceElementID() {
		// Overrides the superclass getter with this class's own final field, which the constructor
		// also copies into the superclass.
		return deviceElementID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.base.ServerConfig#getExtraToStringInfo()
	 */
	protected final String getExtraToStringInfo() {
		return new StringBuffer().append(cluster0_IpAddress).append(":")
				.append(cluster0_portNumber).append(":").append(
						cluster0_username).append(":").append(cluster0_state)
				.append("|").append(cluster1_IpAddress).append(":").append(
						cluster1_portNumber).append(":").append(
						cluster1_username).append(":").append(cluster1_state)
				.toString();
	}
}
