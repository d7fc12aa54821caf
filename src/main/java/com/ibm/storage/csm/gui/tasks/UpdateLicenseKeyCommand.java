package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.license.LicenseResult;

/**
 * Updates the license key of the system and returns the result.
 */
public class UpdateLicenseKeyCommand extends Command {

	private String licenseKey = null;

	/**
	 * Constructs this task with the specified license key it should attempt to update the license to next.
	 * @param licenseKey new key to apply to the system..
	 */
	public UpdateLicenseKeyCommand(String licenseKey) {
		this.licenseKey = licenseKey;
	}
	
	/**
	 * Issues the command
	 */
	public void doWork() {
		logger.entry("doWork");

		LicenseResult result = null;
		
		try {
			// On a CSMException the result stays null, so only the exception is recorded for the
			// caller.
			result = getClient().getSessionMgr().updateLicense(licenseKey);
			
		} catch (CSMException ce) {
			logger.error("doWork#" + taskId, 
                   "Error occurred while attempting to update license key", ce);
			addException(ce);
		}
        
		if (result != null) {
			addResult(result);
		}
		
		logger.exit("doWork");
	}
}
