/*
 * Wraps SVC server configurations as the result of a server configuration query: the constructors
 * pass the array to ServerConfigResults after turning null into an empty array, and
 * getSpecificServerConfig reads it back typed as SVCServerConfig[].
 */
package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;

/**
 * Returned as a result of a server configuration query.
 * 
 */
public class SVCServerConfigResults extends ServerConfigResults {
	private static final long serialVersionUID = 167462457578460001L;

	public SVCServerConfigResults() {
		super();
	}
	
	public SVCServerConfigResults(SVCServerConfig[] serverConfig) {
		super(checkServerConfig(serverConfig));
	}
	
	public SVCServerConfigResults(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
	
	public SVCServerConfigResults(SVCServerConfig[] serverConfig,
			String msgKey, String[] inserts) {
		super(checkServerConfig(serverConfig), msgKey, inserts);
	}
	
	/**
	 * Replaces a null array with an empty SVCServerConfig[] so the superclass is not handed null
	 * from these constructors.
	 */
	private static final SVCServerConfig[] 
	             checkServerConfig(SVCServerConfig[] serverConfig) {
		if (serverConfig == null) {
			return new SVCServerConfig[0];
		}
		return serverConfig;
	}
	
	public SVCServerConfig[] getSpecificServerConfig() {
		ServerConfig[] serverConf = getServerConfig();
		if (serverConf == null) {
			return new SVCServerConfig[0];
		}
		
		// The cast needs the stored array's runtime type to be SVCServerConfig[] or a subtype;
		// otherwise it throws ClassCastException.
		return (SVCServerConfig[])serverConf;
	}
}
