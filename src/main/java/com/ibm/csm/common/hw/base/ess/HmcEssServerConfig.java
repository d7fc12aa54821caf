package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;

/**
 * A subclass of the ServerConfig object that represents a HMC ServerConfig object.
 */
public class HmcEssServerConfig extends ServerConfig {
	
	private static final long serialVersionUID = 1745674583400001L;
	
	// Cluster state is used to determine server config state.
	private final int cluster0_state;
	private final int cluster1_state;
	
	private final String deviceElementID;

	// PST capabilities
	private boolean pstCapable;
	private boolean pstEnabled;

	public HmcEssServerConfig(String serverAddress, 
			String serverType, 
			String deviceElementID, 
			int cluster0_ConnectionStatus, 
			int cluster1_ConnectionStatus, 
			SiteLocation siteLocation,
			boolean pstCapable,
			boolean pstEnabled) {
		
		// The overall state follows the same rule as ESSServerConfig: a matching state 0, 2, 3 or
		// 4 on both clusters is kept; anything else gives 1.
		super(serverAddress, 
				serverType, 
				ESSServerConfig.getOverAllConnectionState(cluster0_ConnectionStatus, cluster1_ConnectionStatus), 
				siteLocation);

		this.deviceElementID = deviceElementID;
		this.cluster0_state = cluster0_ConnectionStatus;
		this.cluster1_state = cluster1_ConnectionStatus;

		// PST Capabilities like PSTCapable and PSTEnabled are set here
		// so that they aren't dependent on cluster-states.
		this.pstCapable = pstCapable;
		this.pstEnabled = pstEnabled;
	}

	public HmcEssServerConfig(String serverAddress, 
			String serverType, 
			String deviceElementID, 
			int cluster0_ConnectionStatus, 
			int cluster1_ConnectionStatus, 
			SiteLocation siteLocation) {
		
		super(serverAddress, 
				serverType, 
				ESSServerConfig.getOverAllConnectionState(cluster0_ConnectionStatus, cluster1_ConnectionStatus), 
				siteLocation);

		this.deviceElementID = deviceElementID;
		this.cluster0_state = cluster0_ConnectionStatus;
		this.cluster1_state = cluster1_ConnectionStatus;

		// With this constructor, both PST flags are always false.
		this.pstCapable = false;
		this.pstEnabled = false;
	}
	
	/*
	 * extraToStringInfo in the case of an HMC Server Config object is
	 * deviceElementID:cluster0_state:cluster1_state.
	 */
	protected final String getExtraToStringInfo() {
		// The extra info is elementID:state0:state1, for example "X:0:2".
		return new StringBuffer().append(
				deviceElementID).append(
						":").append(
								cluster0_state).append(
										":").append(
												cluster1_state).toString();
	}

	public final int getCluster0_state() {
		return this.cluster0_state;
	}

	public final int getCluster1_state() {
		return this.cluster1_state;
	}

	public String getDeviceElementID() {
		return this.deviceElementID;
	}

	public boolean getPstCapable() {
		return pstCapable;
	}

	public boolean getPstEnabled() {
		return pstEnabled;
	}
}
