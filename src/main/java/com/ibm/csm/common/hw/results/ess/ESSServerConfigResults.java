/*
 * Narrows the generic server-configuration results to ESS configurations. Each constructor that
 * takes an array swaps null for an empty array before the superclass stores it.
 * getSpecificServerConfig hands back the stored array typed as ESSServerConfig[], casting it when
 * its runtime type already matches and copying it otherwise.
 */
package com.ibm.csm.common.hw.results.ess;

import java.util.Arrays;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;

/**
 *	Server configuration results for ESS systems.
 *	
 */
public class ESSServerConfigResults extends ServerConfigResults 
{
	/** Class Version */
	private static final long serialVersionUID = 17887834653440002L;

	/**
	 * Leaves the stored array null, which getSpecificServerConfig and getNumberServerConfigs both
	 * treat as empty.
	 */
	public ESSServerConfigResults()
	{
		super();
	}

	public ESSServerConfigResults( ServerConfig[] serverConfig )
	{
		super( checkServerConfig( serverConfig ) );
	}

	public ESSServerConfigResults( String messageID, String[] messageParams )
	{
		super( messageID, messageParams );
	}

	public ESSServerConfigResults( ServerConfig[] serverConfig, String messageID, String[] messageParams )
	{
		super( checkServerConfig( serverConfig ), messageID, messageParams );
	}
	
	private static final ServerConfig[] checkServerConfig( ServerConfig[] theConfigs )
	{
		if ( theConfigs == null )
		{
			return new ServerConfig[0];
		}
		return theConfigs;
	}

	public ESSServerConfig[] getSpecificServerConfig()
	{
		ServerConfig[] theConfigs = getServerConfig();

		// The copy branch throws ArrayStoreException if any element is not an ESSServerConfig.
		if ( theConfigs == null )
		{
			return new ESSServerConfig[0];
		}
		// A plain ServerConfig[] (such as the empty default) cannot be cast directly.
		return ( theConfigs instanceof ESSServerConfig[] ) ? ( ESSServerConfig[] ) theConfigs
				: Arrays.copyOf( theConfigs, theConfigs.length, ESSServerConfig[].class );
	}
	
}
