package com.ibm.csm.common.hw.results.ess;

import java.util.Arrays;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;

/**
 * Returned as a result of a server configuration query.
 * 
 */
public class ESSServerConfigResults extends ServerConfigResults {
	/**
	 * Fixed serial form id; changing it breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = 17887834653440002L;

	public ESSServerConfigResults() {
		
	}
	
	public ESSServerConfigResults(ServerConfig[] serverConfig) {
		// A null array is passed up as a zero-length array, so the superclass never receives null
		// from this constructor.
		super(checkServerConfig(serverConfig));
	}
	
	public ESSServerConfigResults(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
	
	public ESSServerConfigResults(ServerConfig[] serverConfig,
			String msgKey, String[] inserts) {
		super(checkServerConfig(serverConfig), msgKey, inserts);
	}
	
	/**
	 * Returns the caller's array itself when it is non-null, not a copy.
	 */
	private static final ServerConfig[] checkServerConfig(ServerConfig[] serverConfig) {
		if (serverConfig == null) {
			return new ServerConfig[0];
		}
		return serverConfig;
	}
	
	public ESSServerConfig[] getSpecificServerConfig() {
		ServerConfig[] serverConf = getServerConfig();
		if (serverConf == null) {
			return new ESSServerConfig[0];
		}
		
		// The stored array is returned as is when its runtime type is ESSServerConfig[] or a
		// subtype; otherwise its elements are copied into a new ESSServerConfig[].
		if (serverConf instanceof ESSServerConfig[]) {
			return (ESSServerConfig[])serverConf;
		}
		return Arrays.copyOf(serverConf, serverConf.length, ESSServerConfig[].class);
	}
}
