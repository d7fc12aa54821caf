package com.ibm.storage.ess.ni.agent.cache;

/**
 * <p>Title: NIDefaultAgentCache</p>
 * <p>Description: NIAgentCache that assumes this NIAgent is the leader for all
 * lss ownership. It uses NIDefaultLssInfo for the lss info.</p>
 */
public class NIDefaultAgentCache extends NIAgentCache {
	/**
	 * Fixed values for a single server that leads every LSS; nothing is ever queried or updated.
	 */
	protected NIDefaultAgentCache() {
		mtms = "";
		serverNum = 0;
		leader = true;
		wwnn = 0;
		lssInfo = new NIDefaultLssInfo();
	}
	
	/**
	 * @see NIAgentCache#getFirstLssNum()
	 */
	public int getFirstLssNum() {
		// Constant because the default LSS info reports no volumes anywhere, matching the server 0
		// fallback.
		return 0;
	}
	
	/**
	 * @see NIAgentCache#updateImpl()
	 */
	protected void updateImpl() {
	}

	/**
	 * @see NIAgentCache#scheduleUpdate(boolean)
	 */
	public void scheduleUpdate(boolean attemptToUpdateFirst) {
	}
	
	/**
	 * @see NIAgentCache#waitForNextUpdate()
	 */
	public void waitForNextUpdate() throws InterruptedException {
	}
}
