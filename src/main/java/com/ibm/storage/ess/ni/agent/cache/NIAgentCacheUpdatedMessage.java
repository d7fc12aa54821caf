/*
 * Message one server sends its peer after an LSS ownership refresh. On receipt the peer monitor
 * passes the carried info to its update method, and a reply needs no handling.
 */
package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.ni.agent.sfiserver.lssinfo.NIPAIoctlLssInfo;

public class NIAgentCacheUpdatedMessage extends NIAgentCacheMessage {
	private static final long serialVersionUID = -5874049143635954056L;
	/**
	 * Null when the sender is not synchronized with its peer; toString reports only whether it is
	 * present.
	 */
	private NIPAIoctlLssInfo lssInfo;
	
	public NIAgentCacheUpdatedMessage(String originatingAddress, NIAgentState agentState,
			NIPAIoctlLssInfo lssInfo) {
		super(originatingAddress, agentState);
		this.lssInfo = lssInfo;
	}
	
	public void executeImpl(NIPeerMonitor monitor) {
		monitor.update(lssInfo);
	}

	public void processResponse(NIPeerMonitor monitor) {
		// nothing to do with the response
	}
	
	public String toString() {
		return super.toString() + ":" + (lssInfo != null);
	}
}
