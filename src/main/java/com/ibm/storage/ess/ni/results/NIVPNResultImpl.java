package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIVPNResult;

/**
 * Result of a VPN command, marking whether the command was a connect attempt.
 */
public class NIVPNResultImpl extends NIResultImpl 
	implements NIVPNResult {
    private static final long serialVersionUID = 1L;
    
    private boolean connectAttempt = false;
    
    public NIVPNResultImpl(boolean isSuccessful, int returnCode, String command) {
        super(isSuccessful, returnCode);
        // The command must be non-null; any other command leaves connectAttempt false.
        if (command.equals("/opt/ccfw/bin/framework/completeCallbackSequence")){
        	// the callback sequence command counts as a connect attempt
        	connectAttempt = true;
        }
    }

	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.results.NIVPNResult#isConnectAttempt()
	 */
	public boolean isConnectAttempt() {
		return connectAttempt;
	}

	/* Return codes 0, 1 and 2 are treated as success.
	 * (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.results.NIResultImpl#isSuccessful()
	 */
	public boolean isSuccessful(){
		// Return codes 0, 1 and 2 count as success even when the base flag is false; any other
		// code defers to the base flag.
		int rc = super.getCode();
		if (rc == 1 	||
			rc == 2		||
			rc == 0){
			return true;
		}
		else {
			return super.isSuccessful();
		}
	}
    public String toString() {
        return super.toString() + "; connectAttempt =  " + connectAttempt;
    }
}
