package com.ibm.csm.client.rest.ops;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.replication.rest.results.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates a Result to a RMCmdResult
 */
public class ResultTranslator implements Translator<Result, RMCmdResult> {
	
	/**
	 * Translates the given result, including its sub-results and session, to a RMCmdResult.
	 */
	@Override
	public RMCmdResult translate(Result result) {
		// The top-level result keeps its session, while the sub-results are flattened to plain
		// CmdResults that carry no session.
		RMCmdResult realResult  = new RMCmdResult(result.getMessageID(), result.getInserts(), convertSubResultsToCmdResults(result), result.getTimestamp());
		realResult.setSession(result.getSession());
		return realResult;
	}

	/**
	 * Converts the sub-results of the given result to command results.
	 * 
	 * @param result the result whose sub-results are converted; may be null
	 * @return the converted sub-results, empty if there are none
	 */
	private static CmdResult[] convertSubResultsToCmdResults (Result result) {
		List<CmdResult> realResults = new ArrayList<CmdResult>();
		// A null result or a null sub-result list yields an empty array, never null.
		if ((result != null) && (result.getSubResults() != null)) {
			for(Result r : result.getSubResults()) {
				CmdResult realR = new CmdResult(r.getMessageID(), r.getInserts(), r.getTimestamp());
				realResults.add(realR);
			}
		}
		return realResults.toArray(new CmdResult[realResults.size()]);
	}
}
