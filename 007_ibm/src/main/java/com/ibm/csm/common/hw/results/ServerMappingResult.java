package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.ServerConfig;

/**
 * Class to contain the results of a server mapping request.
 * 
 */
public class ServerMappingResult extends HWCmdResult 
{
	/**
	 * Instances of this class can themselves be nested in theResults of another instance.
	 */
	private static final long serialVersionUID = 178924763635740002L;
	private int[] connectionStates = null;
	private final ServerMappingResult[] theResults;
	private ServerConfig serverConfig = null;

	/**
	 * Constructor, set to success.
	 */
	public ServerMappingResult()
	{
		super( "IWNH1000I", new String[0] );
		theResults = new ServerMappingResult[0];
	}

	/**
	 * Constructor.
	 * @param messageID an error message ID.
	 * @param messageParams message parameters that are put into the ID string.
	 */
	public ServerMappingResult( String messageID, String[] messageParams )
	{
		this( messageID, messageParams, new ServerMappingResult[0] );
	}

	/**
	 * Constructor.
	 * @param messageID an error message ID.
	 * @param messageParams message parameters that are put into the ID string.
	 * @param theResults An array of results.
	 */
	public ServerMappingResult( String messageID, String[] messageParams, ServerMappingResult[] theResults )
	{
		super( messageID, messageParams );
		// A null array of nested results is swapped for an empty one, so getTheResults never
		// returns null.
		if ( theResults == null )
		{
			theResults = new ServerMappingResult[0];
		}
		this.theResults = theResults;
	}


	/**
	 * Constructor.
	 * @param connectionStates the connection states to set.
	 */
	public ServerMappingResult( int[] connectionStates )
	{
		// Built with the default message ID and no parameters; serverConfig stays null until
		// setServerConfig is called.
		super( "IWNH1000I", new String[0] );
		// The array is stored without a copy, and may be null; getConnectionStates returns
		// whatever was passed here or to the setter.
		this.connectionStates = connectionStates;
		this.theResults = new ServerMappingResult[0];
	}

	/**
	 * @return the connectionStates.
	 */
	public int[] getConnectionStates()
	{
		return connectionStates;
	}

	/**
	 * @param connectionStates the connectionStates to set
	 */
	public void setConnectionStates( int[] connectionStates )
	{
		this.connectionStates = connectionStates;
	}
	
	/**
	 * @return the theResults
	 */
	public ServerMappingResult[] getTheResults()
	{
		return theResults;
	}

	/**
	 * @return the serverConfig
	 */
	public final ServerConfig getServerConfig()
	{
		return serverConfig;
	}

	/**
	 * @param serverConfig the serverConfig to set
	 */
	public final void setServerConfig( ServerConfig serverConfig )
	{
		this.serverConfig = serverConfig;
	}


	
}
