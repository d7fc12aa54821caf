package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;

/**
 * Stores configuration information about an HMC pair and the ESS devices
 * reachable through it.
 * @see ServerConfig
 */
public class HmcServerConfig extends ServerConfig
{
	private static final long serialVersionUID = 1717956785430001L;
	private final String hmcMainAddress;
	private final String hmcSecondaryAddress;
	private final String username;
	private final int hmcMainState;
	private final int hmcSecondaryState;
	private final HmcEssServerConfig[] hmcEssServers;

	/**
	 * Constructs an HmcServerConfig.  The overall server state is calculated from the states of both HMCs
	 * and of the ESS configurations stored in hmcEssServers.
	 * @param serverConfigName
	 * @param hmcMainAddress
	 * @param hmcSecondaryAddress
	 * @param username
	 * @param hmcMainState
	 * @param hmcSecondaryState
	 * @param siteLocation
	 * @param hmcEssServers
	 * @throws NullPointerException if hmcEssServers is null
	 */
	public HmcServerConfig(String serverConfigName, String hmcMainAddress, String hmcSecondaryAddress, String username, int hmcMainState, int hmcSecondaryState, SiteLocation siteLocation, HmcEssServerConfig[] hmcEssServers)
	{
		// The overall state is computed before the null check below, so a null hmcEssServers fails
		// inside areAllEssServerConfigsConnected when both HMCs are up.
		super(serverConfigName, serverConfigName, generateOverallState(hmcMainState, hmcSecondaryState, hmcEssServers), siteLocation);
		if ( hmcEssServers == null)
		{
			throw new NullPointerException("hmcEssServers is null");
		}
		this.hmcMainAddress = hmcMainAddress;
		this.hmcSecondaryAddress = hmcSecondaryAddress;
		this.username = username;
		this.hmcMainState = hmcMainState;
		this.hmcSecondaryState = hmcSecondaryState;
		this.hmcEssServers = hmcEssServers;
	}
	
	/**
	 * Constructs an HmcServerConfig whose overall server state is the state of the main HMC.
	 * @param serverConfigName
	 * @param hmcMainAddress
	 * @param hmcSecondaryAddress
	 * @param username
	 * @param hmcMainState
	 * @param hmcSecondaryState
	 * @param siteLocation
	 * @param hmcEssServers
	 * @param ignoreConfig ignores the configured devices when calculating overall state of each HMC 
	 * @throws NullPointerException if hmcEssServers is null
	 */
	public HmcServerConfig(String serverConfigName, String hmcMainAddress, String hmcSecondaryAddress, String username, int hmcMainState, int hmcSecondaryState, SiteLocation siteLocation, HmcEssServerConfig[] hmcEssServers, boolean ignoreConfig)
	{
		// The overall state is taken from the main HMC only; the ignoreConfig value itself is
		// never read, and only its presence selects this constructor.
		super(serverConfigName, serverConfigName, hmcMainState, siteLocation);
		if ( hmcEssServers == null)
		{
			throw new NullPointerException("hmcEssServers is null");
		}
		this.hmcMainAddress = hmcMainAddress;
		this.hmcSecondaryAddress = hmcSecondaryAddress;
		this.username = username;
		this.hmcMainState = hmcMainState;
		this.hmcSecondaryState = hmcSecondaryState;
		this.hmcEssServers = hmcEssServers;
	}

	/**
	 * Used to calculate the overall state of this server configuration
	 * @param hmcMainState
	 * @param hmcSecondaryState
	 * @param hmcEssServers
	 */
	private static final int generateOverallState(int hmcMainState, int hmcSecondaryState, HmcEssServerConfig[] hmcEssServers) 
	{
		// Both HMCs count as up when the main one is in state 0 and the secondary is in state 0 or
		// 13; the result is then 0, or 14 if any ESS device is not in state 0.
		if ( hmcMainState == 0 && (hmcSecondaryState == 0 || hmcSecondaryState == 13) )
		{
			if ( ! areAllEssServerConfigsConnected(hmcEssServers) )
				return 14;
			return 0;
		}
		// exactly one of the two HMCs is in state 0
		if ( (hmcMainState == 0 && hmcSecondaryState != 0) || (hmcMainState != 0 && hmcSecondaryState == 0) )
		{
			return 19;
		}
		// Neither HMC is in state 0.
		return 1;
	}
	
	/**
	 * An empty array counts as all connected; a null element throws NullPointerException.
	 */
	private static final boolean areAllEssServerConfigsConnected(HmcEssServerConfig[] essConfigs)
	{
		for(int i=0; i<essConfigs.length; i++)
		{
			if ( essConfigs[i].getServerState() != 0 )
				return false;
		}
		return true;
	}

	/**
	 * @see com.ibm.csm.common.hw.base.ServerConfig#getExtraToStringInfo()
	 */
	@Override
	protected final String getExtraToStringInfo() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append(hmcMainAddress).append(":").append(hmcMainState).append(":").append(hmcSecondaryAddress).append(":").append(hmcSecondaryState).append(":").append(username);
		for(int i=0; i<hmcEssServers.length; i++)
		{
			sb.append("|ESS|").append(hmcEssServers[i].toString());
		}
		// An empty device list still leaves a marker, so the output never ends right after the
		// username.
		if ( hmcEssServers.length == 0 )
		{
			sb.append("|ESS|zero devices");
		}
		return sb.toString();
	}

	/**
	 * @return Returns the hmcMainState.
	 */
	public final int getHmcMainState() {
		return hmcMainState;
	}

	/**
	 * @return Returns the hmcSecondaryState.
	 */
	public final int getHmcSecondaryState() {
		return hmcSecondaryState;
	}

	/**
	 * @return Returns the hmcEssServers.
	 */
	public HmcEssServerConfig[] getHmcEssServerConfigs() {
		return hmcEssServers;
	}

	/**
	 * @return Returns the hmcMainAddress.
	 */
	public final String getHmcMainAddress() {
		return hmcMainAddress;
	}

	/**
	 * @return Returns the hmcSecondaryAddress.
	 */
	public final String getHmcSecondaryAddress() {
		return hmcSecondaryAddress;
	}

	/**
	 * @return Returns the username.
	 */
	public final String getUsername() {
		return username;
	}
}
