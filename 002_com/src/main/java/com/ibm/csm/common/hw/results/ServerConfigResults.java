package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.ServerConfig;

/**
 * A class to return server configuration information
 */
public abstract class ServerConfigResults extends HWCmdResult {
	
	/**
	 * This field is final and never reassigned. Only the no-argument constructor leaves it null.
	 */
	private final ServerConfig[] serverConfig; 	
	
	/**
	 * Default constructor
	 *
	 */
	public ServerConfigResults () {
        // The implicit super() call means no message key is set here, unlike the other
        // constructors.
        this.serverConfig = null; 	
	}
	
	/**
	 * Constructor with server config array
	 * @param serverConfig ServerConfig[]
	 */
	public ServerConfigResults (ServerConfig[] serverConfig) {
		this(serverConfig, "IWNH1000I", new String[0]);
	}
	
	/**
	 * Basic constructor
	 * 
	 * @param MSGNUM String
	 * @param THISONE String[]
	 */
	public ServerConfigResults (String MSGNUM, String[] THISONE) {
		super(MSGNUM, THISONE);
		this.serverConfig = new ServerConfig[0];
	}
	
	/**
	 * Basic constructor.
	 * @param serverConfig ServerConfig[]
	 * @param MSGNUM String
	 * @param THISONE String[]
	 */
	public ServerConfigResults(ServerConfig[] serverConfig, String MSGNUM, String[] THISONE) {
		super(MSGNUM, THISONE);
		if (serverConfig == null) {
		    this.serverConfig = new ServerConfig[0];
		} else {
		    this.serverConfig = serverConfig;
		}
	}
		
	/**
	 * Gets number of server configs stored in this object
	 * @return int
	 */
	public final int getNumberServerConfigs() {
	   // The null check covers the no-argument constructor. In every other case the length of a
	   // non-null array is returned.
	   return (serverConfig == null? 0 : serverConfig.length);
	}
	
	/**
	 * Gets the server configs
	 * @return ServerConfig[] or null
	 */
	public final ServerConfig[] getServerConfig() {
	    // This can be null, but only when the no-argument constructor was used.
	    return serverConfig;
	}
}
