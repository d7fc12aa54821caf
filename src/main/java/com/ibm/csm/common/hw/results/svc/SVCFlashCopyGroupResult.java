package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;

/**
 * This class represents the returned results of creating a FlashCopy group.
 */
public class SVCFlashCopyGroupResult extends SVCConsistencyGroupResult {

	/**
	 * serial version of this class
	 */
	private static final long serialVersionUID = 1;

	/**
	 * Constructor
	 * 
	 * @param svcGroup	the group
	 */
	public SVCFlashCopyGroupResult(SVCConsistencyGroup svcGroup) {
		// Passes straight to the parent, which applies the default message id.
		super(svcGroup);
	}

	/**
	 * Constructor
	 * 
	 * @param theMessageId	your message identifier
	 * @param theMessageParams	your message parameters
	 */
	public SVCFlashCopyGroupResult(String theMessageId, String[] theMessageParams) {
		super(theMessageId, theMessageParams);
	}

	/**
	 * Constructor
	 * 
	 * @param theMessageId	your message identifier
	 * @param theMessageParams	your message parameters
	 * @param svcGroup	the group
	 */
	public SVCFlashCopyGroupResult(String theMessageId, String[] theMessageParams, SVCConsistencyGroup svcGroup) {
		// Subclass adds no state; every constructor only forwards to SVCConsistencyGroupResult.
		super(theMessageId, theMessageParams, svcGroup);
	}

	/**
	 * Constructor
	 * 
	 * @param theMessageId	your message identifier
	 * @param theMessageParams	your message parameters
	 * @param svcGroup	the group
	 * @param theErrorCode 
	 */
	public SVCFlashCopyGroupResult(String theMessageId, String[] theMessageParams, SVCConsistencyGroup svcGroup, String theErrorCode) {
		// The error code is held by the parent and read back through getErrorCode.
		super(theMessageId, theMessageParams, svcGroup, theErrorCode);
	}

}
