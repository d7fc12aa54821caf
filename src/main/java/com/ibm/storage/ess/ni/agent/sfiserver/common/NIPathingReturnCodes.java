package com.ibm.storage.ess.ni.agent.sfiserver.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.application.results.NIResult;

/*
 * This class is used to convert the PA return code to NI error
 * codes
 * 
 */
public class NIPathingReturnCodes
{
    private static final Logger logger = NILoggerFactory.getLogger(NIPathingReturnCodes.class);

	//	PA Return codes
	private final int RETURN_SUCCESS = 0;
	private final int RETURN_FAIL_WITH_SENSE = 0x0400;
	private final int RETURN_NO_TAG_FOUND = 0x2000;
	private final int RETURN_INVALID_REQUEST = 0x1000;
	private final int RETURN_RESOURCE_NOT_AVAILABLE = 0x0800;
	private final int RETURN_TAG_NOT_COMPLETE = 0x0200;

	private final int RETURN_PARAM_ERRORS = 1;
	private final int RETURN_BAD_COUNT = 2;

	//	PA Special Return code for device not configured
	private final int RETURN_DEVICE_CC3 = 3;

	private int paReturnCode = 0;

	private int errorCode = 0;

	private boolean failedWithSense = false;

	private boolean commandSuccessful = false;

	/**
	 * Any code other than zero marks the command as failed; only RETURN_FAIL_WITH_SENSE keeps
	 * errorCode at zero, so callers must check doesErrorHaveSenseData before trusting
	 * getErrorCode.
	 */
	public NIPathingReturnCodes(int paReturn)
	{
		paReturnCode = paReturn;

		if (RETURN_SUCCESS == paReturnCode)
		{
			errorCode = RETURN_SUCCESS;
			commandSuccessful = true;
		}
		else
		{
			switch (paReturnCode)
			{
			// PA request failed - only SCSI sense data returned to user
			case RETURN_FAIL_WITH_SENSE: 
				failedWithSense = true;
				break;
			case RETURN_RESOURCE_NOT_AVAILABLE:
				errorCode = 3872;
				break;
			case RETURN_INVALID_REQUEST:
				errorCode = NIResult.REASON_INTERNAL_ERROR_CS;
				break;
			case RETURN_DEVICE_CC3:
				errorCode = 3856;
				break;
			default:
				// Codes with no mapping, including RETURN_NO_TAG_FOUND and
				// RETURN_TAG_NOT_COMPLETE, pass through unchanged as the error code.
				errorCode = paReturnCode;
				logger.debug_general("paReturnCode = " + paReturnCode);
			}
			commandSuccessful = false;
		}
	}

	/**
	 * isResponseSuccessful - check to see if the
	 * return code was success 
	 * 
	 * @return boolean
	 */
	public boolean isResponseSuccessful()
	{
		return commandSuccessful;
	}

	/** 
	 * did the error come from a pathing command
	 * or the PA code
	 * 
	 * @return true if the error was returned with sense data
	 */
	public boolean doesErrorHaveSenseData()
	{
		return failedWithSense;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
	
	 /** return true if the return code was device not configured
	  * 
	  * @return true if the device is not configured
	  */
	 public boolean isDeviceNotConfigured()
	 {
	 	// Compares the raw PA code, so this stays true even though errorCode was mapped to 3856.
	 	return RETURN_DEVICE_CC3 == paReturnCode;
	 }

	 /**
	  *  the PA return for device define failed
	  * @return the device not defined return code
	  */
	 public int getDeviceNotDefinedCode()
	 {
		 return RETURN_DEVICE_CC3;
	 }
	 
	 /**
	  * This tests RETURN_INVALID_REQUEST.
	  */
	 public boolean isReturnInvalidRequest(){
		 return RETURN_INVALID_REQUEST == paReturnCode;  
	}
}
