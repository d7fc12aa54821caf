package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.ServerConfig;

/**
 *	Base class for hardware action results that carry server configurations.
 *	
 */
public abstract class ServerConfigResults extends HWCmdResult 
{
	// Member Data
	private final ServerConfig[] serverConfig;

	/**
	 * Leaves serverConfig null, unlike every other constructor, which stores an empty array;
	 * getNumberServerConfigs guards against that null but getServerConfig returns it as is.
	 */
	public ServerConfigResults()
	{
		super();
		serverConfig = null;
	}

	public ServerConfigResults(ServerConfig[] serverConfig )
	{
		// A configuration list with no message is reported under the default message ID and no
		// parameters.
		this( serverConfig, "IWNH1000I", new String[0] );
	}

	public ServerConfigResults( String messageID, String[] messageParams )
	{
		super( messageID, messageParams );
		this.serverConfig = new ServerConfig[0];
	}

	/**
	 * A null array is replaced by an empty one, so callers of this constructor never see null from
	 * getServerConfig.
	 */
	public ServerConfigResults( ServerConfig[] serverConfig, String messageID, String[] messageParams )
	{
		super( messageID, messageParams );
		if ( serverConfig == null )
		{
			this.serverConfig = new ServerConfig[0];
		}
		else
		{
			// The caller's array is stored without a copy, so later changes to it show through
			// this result.
			this.serverConfig = serverConfig;
		}
		
	}

	/**
	 * @return the number of server configurations
	 */
	public final int getNumberServerConfigs()
	{
		if ( serverConfig == null )
		{
			return 0;
		}
		return serverConfig.length;
	}

	/**
	 * @return the serverConfig
	 */
	public ServerConfig[] getServerConfig()
	{
		return serverConfig;
	}

	/**
	 * @return the server configurations as the device-specific type of the subclass
	 */
	public abstract ServerConfig[] getSpecificServerConfig();

}
