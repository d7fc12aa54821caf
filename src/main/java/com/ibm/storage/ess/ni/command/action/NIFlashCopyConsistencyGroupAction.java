/*
 * Holds a list of source LSS identifiers for a FlashCopy consistency group request, along with an
 * array of copy results that getResults returns. toStringImpl lists both arrays for the NICommand
 * log text.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIFlashCopyConsistencyGroupAction extends NIFlashCopyAction {

	private static final Logger logger = NILoggerFactory
			.getLogger(NIFlashCopyConsistencyGroupAction.class);
	
	private static final long serialVersionUID = 1L;
	
	private NILSSID sourceLSS[];
	private NICopyResult[] results;
	

	/**
	 * The array is stored by reference, so later edits by the caller change what this action
	 * prints.
	 */
	public NIFlashCopyConsistencyGroupAction(NILSSID sourceLSS[]) {
    	this.sourceLSS = sourceLSS;
	}
	
	//
	// NIAction Methods
	//
    public void execute(NIServer server, NIClientInterface conn) {
    }
    
    //see superclass
	public NIResourceID[] getResources() {
		return null;
	}
    
    /**
     * Get the result of this NIAction.
     * @return The result of the action.
     */
    public NICopyResult[] getResults() {
    	return results;
    }

    //
    //Utility methods 
    //
  
	//see super class method
	public String toStringImpl(){
		StringBuffer sb = new StringBuffer();
		int i;
		
		sb.append("sourceLSS: ");
		// Both arrays print the same way: null prints as null, otherwise one element per line, and
		// the shared index i is reset by each loop.
		if (sourceLSS == null)
			sb.append(sourceLSS);
		else {
			for (i = 0; i < sourceLSS.length; i++)
				sb.append('\n').append(sourceLSS[i]);
		}
		
		sb.append("\nresults: ");
		if (results == null)
			sb.append(results);
		else {
			for (i = 0; i < results.length; i++)
				sb.append('\n').append(results[i]);
		}
		
		return sb.toString();
	}
}
