/*
 * Groups a z/OS system with the storage devices it reaches. Its state is taken as given rather
 * than derived from essConfigs, and the array, null included, is stored and returned as the same
 * reference.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;

/**
 * ZOSServerConfig
 */
public class ZOSServerConfig extends ServerConfig
{
	private static final long serialVersionUID = 3599015163534185083L;

	private ZOSEssServerConfig[] essConfigs;
	
	/**
	 * @param serverConfigName
	 * @param deviceName
	 * @param serverState
	 * @param siteLocation
	 * @param essConfigs
	 */
	public ZOSServerConfig(String serverConfigName, String deviceName, int serverState, SiteLocation siteLocation, ZOSEssServerConfig[] essConfigs) 
	{
		super(serverConfigName, deviceName, serverState, siteLocation);
		this.essConfigs = essConfigs;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.base.ServerConfig#getExtraToStringInfo()
	 */
	@Override
	protected String getExtraToStringInfo()
	{
		StringBuffer sb = new StringBuffer();
		// Name and state are joined with no separator, so name SYS1 with state 0 yields "SYS10".
		sb.append(getServerConfigName()).append(Integer.toString(getServerState()));
		return sb.toString();
	}

	public ZOSEssServerConfig[] getEssConfigs()
	{
		return essConfigs;
	}
}
