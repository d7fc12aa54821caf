/*
 * Holds the parameters of an asynchronous PPRC start or resume request: a session, a master LSS,
 * master-subordinate pairs, option values, an action code and three timing values. Of the two
 * constructors, the shorter one leaves the three timing ints at their default of zero.
 * toStringImpl supplies the body of the NICommand log text and, unlike the pause/terminate form,
 * prints the timings and starts the options on a new line.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIAsyncPPRC;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIAsyncPPRCStartResumeAction extends NIAsyncPPRCAction {

	private static final Logger logger = NILoggerFactory
			.getLogger(NIFlashCopyConsistencyGroupAction.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The timing values are plain ints passed through unchanged; no unit or range is checked here.
	 */
	private int cgIntervalTime;
	private int extDistConsisTime;
	private int maxCGDrainTime;
	private NILSSID masterLSSID;
	private NIResourceIDPair masterSubordinateAssoc[];
	private NIAsyncPPRC options[];
	private int action;
	private int subordinateCount;
		
	private NIAsyncPPRCResult results;
    private NISessionID sessionID;
    
    public NIAsyncPPRCStartResumeAction(NISessionID sessionID, int cgIntervalTime, int extDistConsisTime, int maxCGDrainTime, NILSSID masterLSSID, NIResourceIDPair masterSubordinateAssoc[], NIAsyncPPRC options[], int action) {
    	this.sessionID 					= sessionID;
    	this.cgIntervalTime             = cgIntervalTime;
    	this.extDistConsisTime          = extDistConsisTime;
    	this.maxCGDrainTime             = maxCGDrainTime;
    	this.masterLSSID                = masterLSSID;
    	this.masterSubordinateAssoc     = masterSubordinateAssoc;
    	this.options                    = options;
    	this.action                     = action;
    }
    
    /**
     * Leaves cgIntervalTime, extDistConsisTime and maxCGDrainTime at 0, which toStringImpl then
     * prints as 0.
     */
    public NIAsyncPPRCStartResumeAction(NISessionID sessionID, NILSSID masterLSSID, NIResourceIDPair masterSubordinateAssoc[], NIAsyncPPRC options[], int action) {
    	this.sessionID 					= sessionID;
    	this.masterLSSID                = masterLSSID;
    	this.masterSubordinateAssoc     = masterSubordinateAssoc;
    	this.options                    = options;
    	this.action                     = action;
    }

    //
    // NIAction Methods
    //
	public void execute(NIServer server, NIClientInterface conn) {
	}
	
	public NIResourceID[] getResources() {
		return null;
	}
    
    /**
     * Get the result of this NIAction.
     * @return The result of the action.
     */
    public NIAsyncPPRCResult getResults() {
    	return results;
    }

    //
    //Utility methods
    //
    public NISessionID getSessionID() {
    	return this.sessionID;
    }
  
	//see super class method
	public String toStringImpl(){
		StringBuffer sb = new StringBuffer();
		
		sb.append(masterLSSID).append(":").append(sessionID).append('\n');
		
		sb.append("cgIntervalTime: ").append(cgIntervalTime).append('\n');
		sb.append("extDistConsisTime: ").append(extDistConsisTime).append('\n');
		sb.append("maxCGDrainTime: ").append(maxCGDrainTime).append('\n');
		sb.append("masterSubAssoc: ");
		// Null prints as null; otherwise each pair gets its own line, so an empty array prints
		// only the label.
		if (masterSubordinateAssoc == null)
			sb.append(masterSubordinateAssoc);
		else {
			for (int i = 0; i < masterSubordinateAssoc.length; i++)
				sb.append('\n').append(masterSubordinateAssoc[i]);
		}
		
		// Skipped entirely when options is null; each option is followed by a space, so two
		// options A and B give "options: A B ".
		if (options != null) {
			sb.append("\noptions: ");
			for (int i = 0; i < options.length; i++)
				sb.append(options[i]).append(' ') ;
		}
		
		// When results is null this line reads "results: null".
		sb.append('\n').append("results: ").append(results);
		
		return sb.toString();
	}
}
