/*
 * Turns the response to a diagnostic-control warmstart request into an NIResultImpl holding a
 * success flag and an error code. buildResults checks the command status first and then the
 * pathing return code. On failure it takes the error code from the response or from the pathing
 * codes. It stores the result and then sets resultsComplete, so getResults returns null until
 * buildResults has run.
 */
package com.ibm.storage.ess.ni.agent.sfiserver.diagnosticcontrol;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIPathingReturnCodes;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIResultsBuilder;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.results.NIResultImpl;

public class NIDiagnosticControlWarmstartBuilder implements NIResultsBuilder {
	
	// logging info
	protected static final Logger      logger = NILoggerFactory.getLogger (
                NIDiagnosticControlWarmstartBuilder.class);
	
	/**
	 * Set only at the end of buildResults, after result is assigned, so true means getResults has
	 * a result to return.
	 */
	boolean resultsComplete = false;
	int errorCode = 0;
	NIResultImpl result;

	/** 
	 * This function builds the result object for Diagnostic Control.
	 * 
	 * @param data
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.common.NIResultsBuilder#buildResults(com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData)
	 */
	public void buildResults(NIResponseData data) {
		boolean success = true;
		int errorCode = 0;
		// Built before the checks but consulted only when the command itself succeeded; a command
		// failure takes the first branch and its error code is used.
		NIPathingReturnCodes pathingReturnCodes = new NIPathingReturnCodes(data.getPaIoctlReturnCode());
		if (!data.wasCommandSuccessful()) {
			success = false;
			errorCode = data.getErrorCode();
			logger.error(">>> Diagnostic Failed at CI with error: " + errorCode);
		}
		else if (!pathingReturnCodes.isResponseSuccessful()) {
			success = false;
			// With sense data the error code comes from the response; without it, from the pathing
			// return code.
			if(pathingReturnCodes.doesErrorHaveSenseData()) {
				errorCode = data.getErrorCode();
				logger.error(">>> Diagnostic Failed With Sense: " + errorCode );
			}
			else {
				errorCode = pathingReturnCodes.getErrorCode();
				logger.error(">>> Diagnostic Failed at Pathing With Error: "
					+ errorCode);
			}
		}
		result = new NIResultImpl(success, errorCode);
		resultsComplete = true;
	}

	public boolean resultsComplete() {
		if (resultsComplete){
			logger.debug_general("CS >>> Done processing Diagnostic Corntrol Warmstart.");
			return true;
		}
		return false;
	}

	public Object getResults() {
		return result;
	}

}
