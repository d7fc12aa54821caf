/*
 * Holds the result of a VPN status query: whether the remote support VPN is active and an hmc
 * number, on top of NIResultImpl's success flag and return code. Both values are set only by the
 * constructor and read back by the getters.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIVPNQueryResult;

public class NIVPNQueryResultImpl extends NIResultImpl 
	implements NIVPNQueryResult {
    private static final long serialVersionUID = 1L;
    
    /**
     * These defaults are always overwritten by the constructor, the only place that sets them.
     */
    private boolean isRemoteSupportVPNActive = false;
    private int hmc = -1;
    
    public NIVPNQueryResultImpl(boolean isSuccessful, int returnCode, 
    		boolean isRemoteSupportVPNActive, int hmc) {
        super(isSuccessful, returnCode);
        this.isRemoteSupportVPNActive = isRemoteSupportVPNActive;
        this.hmc = hmc;
    }

	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.results.NIVPNQueryResult#isRemoteSupportVPNActive()
	 */
	public boolean isRemoteSupportVPNActive() {
		return isRemoteSupportVPNActive;
	}

	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.results.NIVPNQueryResult#getHMC()
	 */
	public int getHMC() {
		return hmc;
	}

    public String toString() {
        // Appends both values to the superclass text, so hmc 1 with an active VPN adds "; hmc =
        // 1, isRemoteSupportVPNActive = true".
        return super.toString() + 
        	"; hmc =  " + hmc +
        	", isRemoteSupportVPNActive = " + isRemoteSupportVPNActive;
    }
}
