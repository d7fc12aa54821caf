package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;

/**
 * This class represents a holder of SVC server configurations.
 */
public final class SVCServerConfigResults extends ServerConfigResults {

	/**
	 * Serialization version of this class.
	 */
	private static final long serialVersionUID = 167462457578460001L;

	/**
	 * Constructor
	 */
	public SVCServerConfigResults() {
		// Leaves the server array to the parent default, so getSpecificServerConfig still guards
		// against null.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param servers	the collection of storage servers
	 */
	public SVCServerConfigResults(SVCServerConfig[] servers) {
		// Null input becomes an empty array before reaching the parent constructor.
		super(checkServerConfig(servers));
	}
	
	/**
	 * Constructor
	 * 
	 * @param theMessageId	your message identifier
	 * @param theMessageParams	your message parameters
	 */
	public SVCServerConfigResults(String theMessageId, String[] theMessageParams) {
		super(theMessageId, theMessageParams);
	}

	/**
	 * Constructor
	 * 
	 * @param servers	the collection of storage servers
	 * @param theMessageId	your message identifier
	 * @param theMessageParams	your message parameters
	 */
	public SVCServerConfigResults(SVCServerConfig[] servers, String theMessageId, String[] theMessageParams) {
		// Same null-to-empty substitution as the array-only constructor.
		super(checkServerConfig(servers), theMessageId, theMessageParams);
	}

	/**
	 * Validates the server configuration is not null.
	 * 
	 * @param config	the configuration to check
	 * @return	a non null config
	 */
	private final static SVCServerConfig[] checkServerConfig(SVCServerConfig[] config) {
		// Static so it can run inside the super call, before the instance exists.
		if (config == null) {
			return new SVCServerConfig[0];
		}
		return config;
	}

	/**
	 * Access method to the servers.
	 * 
	 * @return	array of servers
	 */
	public SVCServerConfig[] getSpecificServerConfig() {
		ServerConfig[] servers = super.getServerConfig();
		// Covers the no-argument and message-only constructors, which never pass an array.
		if (servers == null) {
			return new SVCServerConfig[0];
		} else {			
			// The cast holds only because the constructors hand the parent an SVCServerConfig
			// array; any other ServerConfig array type would throw ClassCastException.
			return (SVCServerConfig[])servers;
		}
	}

}
