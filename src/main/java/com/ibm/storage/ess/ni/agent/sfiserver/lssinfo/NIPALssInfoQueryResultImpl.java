/*
 * Holds the LSS info parsed from a query response, which is null when the pathing response failed,
 * and returns it as given.
 */
package com.ibm.storage.ess.ni.agent.sfiserver.lssinfo;

public class NIPALssInfoQueryResultImpl implements
		NIPALssInfoQueryResult {
	
	private NIPAIoctlLssInfo lssInfo = null;

	public NIPALssInfoQueryResultImpl(NIPAIoctlLssInfo anIoctl) {
		lssInfo = anIoctl;
	}

	/**
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.lssinfo.NIPALssInfoQueryResult#getLssInfo()
	 * @return the LSS info
	 */
	public NIPAIoctlLssInfo getLssInfo() {
		return lssInfo;
	}

}
