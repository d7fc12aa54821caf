/*
 * Holds the parameters of a request to start asynchronous PPRC on a subordinate: a session, the
 * subordinate LSS, the master ESS and option values. The constructor stores these as given, and
 * getSessionID and getResults return stored fields. toStringImpl supplies the body of the
 * NICommand log text.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIAsyncPPRC;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIAsyncPPRCStartSubordinateAction extends NIAsyncPPRCAction {

	private static final Logger logger = NILoggerFactory
			.getLogger(NIAsyncPPRCStartSubordinateAction.class);
	
	private static final long serialVersionUID = 1L;
    
	private NILSSID subordinateLSSID;
	private NIAsyncPPRC options[];
	private NIESSID masterESSID;
    
	private NIAsyncPPRCResult results;
	private NISessionID sessionID;
    
    /**
     * Unlike the master-side actions, this one takes no action code and no pair list; the options
     * array is held by reference.
     */
    public NIAsyncPPRCStartSubordinateAction(NISessionID sessionID, NILSSID subordinateLSSID, NIESSID masterESSID, NIAsyncPPRC options[]) {
    	this.sessionID                   = sessionID;
    	this.subordinateLSSID            = subordinateLSSID;
    	this.masterESSID                 = masterESSID;
    	this.options                     = options;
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
		
		// The header line is masterESSID:sessionID, each in its own string form, with a null
		// printed as null.
		sb.append(masterESSID).append(":").append(sessionID).append('\n');
		
		// The label starts with its own newline after the header's newline, so output with options
		// holds a blank line after the header.
		if (options != null) {
			sb.append("\noptions: ");
			for (int i = 0; i < options.length; i++)
				sb.append(options[i]).append(' ') ;
		}
		
		sb.append('\n').append("results: ").append(results);
		
		return sb.toString();
	}
}
