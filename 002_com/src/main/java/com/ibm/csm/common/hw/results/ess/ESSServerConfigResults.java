package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;

/**
 * ESS specific <code>ServerConfigResults</code> object.
 */
public final class ESSServerConfigResults extends ServerConfigResults {

	private static final long serialVersionUID = 17887834653440002L;

	/**
	 * The no-argument constructor leaves the configs to the superclass and does not go through
	 * checkServerConfig.
	 */
	public ESSServerConfigResults() {
		super();
	}

	public ESSServerConfigResults(ServerConfig[] configs) {
		super(checkServerConfig(configs));
	}

	public ESSServerConfigResults(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public ESSServerConfigResults(ServerConfig[] configs, String msgKey,
			String[] inserts) {
		super(checkServerConfig(configs), msgKey, inserts);
	}

	/**
	 * Swaps a null config array for an empty one before it reaches the superclass.
	 */
	private static final ServerConfig[] checkServerConfig(ServerConfig[] configs) {
		if (null == configs) {
			return new ESSServerConfig[0];
		}
		return configs;
	}

	/**
	 * Casts the stored array to ESSServerConfig[]. This works only if the array was created as
	 * ESSServerConfig[]; an array created as ServerConfig[] throws ClassCastException here.
	 * A null array gives an empty result.
	 */
	public ESSServerConfig[] getSpecificServerConfig() {
		ServerConfig[] serverConfig = getServerConfig();
		if (null == serverConfig) {
			return new ESSServerConfig[0];
		}

		return (ESSServerConfig[])serverConfig;
	}
}
