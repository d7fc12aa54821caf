package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.svc.SVCInformation;
import com.ibm.csm.common.hw.results.HWCmdResult;

/**
 * Holder for information of just the SVC cluster.
 */
public final class SVCDetailsResult extends HWCmdResult {

	/**
	 * Serialization version of this class.
	 */
	private static final long serialVersionUID = 178245775678360001L;

	/** SVC cluster details */
	private SVCInformation svcDetails = null;

	/**
	 * Constructor
	 */
	public SVCDetailsResult() {
		// The details stay null here; callers must check getSvcDetails before use.
		super("IWNH1000I", new String[0]);
	}

	/**
	 * Constructor
	 * 
	 * @param theDetails	SVC cluster details
	 */
	public SVCDetailsResult(SVCInformation theDetails) {
		super("IWNH1000I", new String[0]);
		// Stored as passed, so null is accepted and simply returned later.
		svcDetails = theDetails;
	}

	/**
	 * Constructor
	 * 
	 * @param theMessageId	your message identifier
	 * @param theMessageParams	your message parameters
	 */
	public SVCDetailsResult(String theMessageId, String[] theMessageParams) {
		super(theMessageId, theMessageParams);
	}

	/**
	 * Retrieve the SVC cluster details
	 * 
	 * @return	SVC cluster details
	 */
	public SVCInformation getSvcDetails() {
		// Null when built by the no-argument or message-only constructors.
		return svcDetails;
	}
	
	/**
	 * Set the SVC cluster details to be provided as part of this result.
	 * 
	 * @param theDetails	the cluster details
	 */
	public void setSvcDetails(SVCInformation theDetails) {
		svcDetails = theDetails;
	}

}
