/*
 * Holds the parameters of an asynchronous PPRC pause or terminate request: a session, a master
 * LSS, master-subordinate resource pairs, option values and an action code. The constructor stores
 * every argument as given, and getSessionID and getResults return stored fields. toStringImpl
 * renders the state for NICommand.toString, which puts the class and command ID in front of it.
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

public class NIAsyncPPRCPauseTerminateAction extends NIAsyncPPRCAction {

	private static final Logger logger = NILoggerFactory
			.getLogger(NIFlashCopyConsistencyGroupAction.class);
	
	private static final long serialVersionUID = 1L;
    
	private NILSSID		masterLSSID;
	private NIResourceIDPair masterSubordinateAssoc[];
	private NIAsyncPPRC options[];
	private int action;
		
	private NIAsyncPPRCResult results;
    private NISessionID sessionID;
    
    /**
     * The arrays are kept by reference, not copied, so later changes by the caller show up in this
     * action and in its log text.
     */
    public NIAsyncPPRCPauseTerminateAction(NISessionID sessionID, NILSSID masterLSSID, NIResourceIDPair masterSubordinateAssoc[], NIAsyncPPRC options[], int action) {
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
		
		
		sb.append("masterSubAssoc: ");
		// A null association array prints as null; otherwise each pair goes on its own line, so an
		// empty array leaves only the label.
		if (masterSubordinateAssoc == null)
			sb.append(masterSubordinateAssoc);
		else {
			for (int i = 0; i < masterSubordinateAssoc.length; i++)
				sb.append('\n').append(masterSubordinateAssoc[i]);
		}
		
		
		// Options are written only when the array is non-null, each followed by a space, and on
		// the same line as the last pair.
		if (options != null) {
			sb.append("options: ");
			for (int i = 0; i < options.length; i++)
				sb.append(options[i]).append(' ') ;
		}
		
		sb.append('\n').append("results: ").append(results);
		
		return sb.toString();
	}
}
