package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.csm.system.CSMSystem;

/**
 * This task runs when the locations of the sites of a Session are modified.
 * <p>
 * Each given site entry is sent to the CSM server to set the
 * location of that site, and the session details are refreshed.
 */
public class ModifySessionLocationTask extends Task {
    
    
    private CSMSystem mSystem;
    private String mSessionName;
    private String mSites[];

    
    private static final String UNKNOWN = "UNKNOWN";

    
    private static final long DISCOVERY_COMMAND_DELAY = 45000;  //45 sec
    private HardwareDiscoveryCommand updateCommand = null;
    /**
     * Constructor for a ModifySessionLocationTask object.
     *
     * @param system the CSM system
     * @param sessionName String representing the session to update
     * @param sites String[] of "site:location" entries to change location for
     */
    public ModifySessionLocationTask(final CSMSystem system, final String sessionName, String[] sites) {
    	
    	mSystem   		= system;
    	mSessionName	= sessionName;
    	mSites  		= sites;
    }
	
    public void doWork() {
   

        logger.entry("doWork");

        // With no connection, only the generic error result is added, and no site is changed.
        if (getClient() == null) {
        	logger.error("doWork", "Unable to get a valid connection to the CSM Server." );	   
        	addResult(new RMCmdResult("IWNG9998E", new String[]{}));
        	return;
        }

        try {
		
			RMCmdResult result = null;
			RMCmdResult[] results = new RMCmdResult[mSites.length];
			boolean errorsOccurred = false;
	
			for(int i=0; i < mSites.length; i++) {
	
				// Each entry must be exactly "site:location". Entries with no colon or with extra
				// colons are skipped silently, and their slot in results stays null.
				String split[] = mSites[i].split(":");
				if(split.length==2) {
	
					String site = split[0];
					String modded = split[1];
					
					// A default "Site n" name clears the location
					if(modded.matches("^Site \\d*$")) {
						result = getClient().getSessionMgr().setLocationsForSite(mSessionName, site, null);
					} else {
						result = getClient().getSessionMgr().setLocationsForSite(mSessionName, site, new String[]{modded});
					}
					// The session details are refreshed after every site call, whether or not it
					// succeeded.
					csmSystem.sessHandler.updateSessionDetails(mSessionName);
					
					//Track the result
					results[i] = result;
					if(result.getResultType() != CmdResult.INFO_RESULT) {
						errorsOccurred = true;
					}
				}
			}
			
			// The summary is IWNG4011E if any site failed, and IWNG4010I otherwise, including when
			// every entry was skipped.
			if(errorsOccurred) {
				result = new RMCmdResult("IWNG4011E", new String[]{this.mSessionName});
				addResult(result);
			} else {
				result = new RMCmdResult("IWNG4010I", new String[]{this.mSessionName});
				addResult(result);
			}
			
			//Add the individual site results after the summary
			for(int i=0; i < results.length; i++) {
				if(results[i]!=null) {
					addResult(results[i]);
				}
			}
			
		} catch (CSMException e) {
			logger.error("doWork()", "CSMException occurred", e);
			// A CSMException stops the loop. Results already gathered and the summary are then not
			// added.
			addResult(new RMCmdResult("IWNG9998E", new String[]{}));
		} 

		logger.exit("doWork");
	}
    @Override
    public void shutDown() {
        
    }
}
