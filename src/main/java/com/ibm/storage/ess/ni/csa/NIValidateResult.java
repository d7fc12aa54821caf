package com.ibm.storage.ess.ni.csa;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Carries one of the code constants below; the constructor does not check that the value is one of
 * them.
 */
public class NIValidateResult {

	/**
	 * Stays -1 only until the constructor runs, so a built result never reports -1 unless passed
	 * in.
	 */
	private int returnCode = -1;
	
    /**
     * combination is ok
     */
    public static int VALID_COMBINATION                          = 0;

    /**
     * some DS class options that are non-legal
     */
    public static int INVALID_OPTIONS                          = 1;

    /**
     * a requested volume does not exist on the specified DSS
     */
    public static int INVALID_VOLUMES                          = 2;

    /**
     * pprc links cannot be configured 
     */
    public static int INVALID_PPRCLINK                         = 3;
    
    /**
     * Logger
     */

    private static final Logger logger = NILoggerFactory.getLogger(NIValidateResult.class);
   
    public NIValidateResult (int retCode) {
    	
    	this.returnCode = retCode;
    	
    }
    
    public int getReturnCode() {
    	
    	return returnCode;
    	
    }
}
