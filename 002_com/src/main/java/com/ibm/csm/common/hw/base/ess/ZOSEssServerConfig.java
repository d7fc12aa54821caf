/*
 * Describes a storage device seen from a z/OS system, adding an element ID to the values the
 * superclass keeps and building its extra string text from the superclass getters.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;

/**
 * @see ServerConfig
 */
public class ZOSEssServerConfig extends ServerConfig 
{
	private static final long serialVersionUID = -1498500958442499563L;
	
	private final String deviceElementID;
	
	/**
	 * Unlike HmcEssServerConfig, the element ID comes before the device name here, so callers must
	 * pass the arguments in this order.
	 */
	public ZOSEssServerConfig(String serverConfigName, String deviceElementID, String deviceName, String manufacturer, int serverState, SiteLocation siteLocation) 
	{
		super(serverConfigName, deviceName, serverState, manufacturer, siteLocation);
		this.deviceElementID = deviceElementID;
	}

	@Override
	protected String getExtraToStringInfo() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("z/OS System: ").append(getServerConfigName()).append(", ")
			.append(", deviceName = ").append(getDeviceName())
			.append(", manufacturer = ").append(getManufacturer())
			.append(", state = ").append(getServerState())
			.append(", siteLocation = ").append(getSiteLocation());
		return sb.toString();
	}

	@Override
	public String getDeviceElementID() 
	{
		return deviceElementID;
	}

}
