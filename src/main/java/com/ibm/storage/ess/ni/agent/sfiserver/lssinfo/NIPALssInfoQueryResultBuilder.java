/*
 * Builds the LSS info query result from a pathing response. When the pathing return code is
 * successful, it parses the raw data into an NIPAIoctlLssInfo, starting at the output-data index.
 * Otherwise the wrapped info is null. resultsComplete turns true once buildResults has run, even
 * on failure.
 */
package com.ibm.storage.ess.ni.agent.sfiserver.lssinfo;

import com.ibm.storage.ess.ni.agent.sfiserver.common.NIPathingReturnCodes;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIResultsBuilder;

public class NIPALssInfoQueryResultBuilder implements NIResultsBuilder {
	
	private NIPALssInfoQueryResultImpl queryResults = null;

	public void buildResults(NIResponseData data) {
		NIPAIoctlLssInfo lssInfo = null;
		byte[] returnData = null;
		
		NIPathingReturnCodes returnCodes = new NIPathingReturnCodes(data.getPaIoctlReturnCode());
		// A failed response still yields a result object, so a waiting caller receives a result
		// with null info rather than none.
		if (returnCodes.isResponseSuccessful()) {
			returnData = data.getRawData();
			lssInfo = new NIPAIoctlLssInfo(returnData,data.getIndexToOutputData());
		}
		
		this.queryResults = new NIPALssInfoQueryResultImpl(lssInfo);
	}


	/**
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.common.NIResultsBuilder#getResults()
	 * @return null if not available, the NIPALssInfoQueryResultImpl if so
	 */
	public Object getResults() {
		return this.queryResults;
	}

	
	/**
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.common.NIResultsBuilder#resultsComplete()
	 * @return true once the results have been built.
	 */
	public boolean resultsComplete() {
		return this.queryResults != null;
	}

}
