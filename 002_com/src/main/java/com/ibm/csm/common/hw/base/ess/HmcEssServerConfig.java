/*
 * Holds one storage device reached through an HMC, keeping its element ID and the states of its
 * two clusters, while the superclass gets one overall connection state that ESSServerConfig
 * derives from both cluster states. HmcServerConfig compares each instance's getServerState() with
 * 0 when it derives its own state.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;

/**
 * @see ServerConfig
 */
public class HmcEssServerConfig extends ServerConfig
{
	private static final long serialVersionUID = 1745674583400001L;
	private final int cluster0_state;
	private final int cluster1_state;
	private final String deviceElementID;
	
	/**
	 * Constructs an HmcEssServerConfig
	 * @param serverConfigName
	 * @param deviceName
	 * @param deviceElementID
	 * @param cluster0_state
	 * @param cluster1_state
	 * @param siteLocation
	 */
	public HmcEssServerConfig(String serverConfigName, String deviceName, String deviceElementID, int cluster0_state, int cluster1_state, SiteLocation siteLocation)
	{
		// The combined state is computed inline because the superclass constructor runs before any
		// field here is assigned.
		super(serverConfigName, deviceName, ESSServerConfig.getOverAllConnectionState(cluster0_state, cluster1_state), siteLocation);
		this.deviceElementID = deviceElementID;
		this.cluster0_state = cluster0_state;
		this.cluster1_state = cluster1_state;
	}

	/**
	 * @see com.ibm.csm.common.hw.base.ServerConfig#getExtraToStringInfo()
	 */
	@Override
	protected final String getExtraToStringInfo() 
	{
		// Produces "elementID:cluster0:cluster1", so ID E1 with states 0 and 2 gives "E1:0:2".
		return new StringBuffer().append(deviceElementID).append(":").append(cluster0_state).append(":").append(cluster1_state).toString();
	}

	/**
	 * @return Returns the cluster0_state.
	 */
	public final int getCluster0_state() {
		return cluster0_state;
	}

	/**
	 * @return Returns the cluster1_state.
	 */
	public final int getCluster1_state() {
		return cluster1_state;
	}

	@Override
	public String getDeviceElementID() 
	{
		return deviceElementID;
	}
}
