package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;

/**
 * This class represents the returned results of creating a Remote Copy group.
 */
public class SVCRemoteCopyGroupResult extends SVCConsistencyGroupResult {

	/**
	 * serial version of this class
	 */
	private static final long serialVersionUID = 1;

	/**
	 * Constructor
	 * 
	 * @param svcGroup	the group
	 */
	public SVCRemoteCopyGroupResult(SVCConsistencyGroup svcGroup) {
		super(svcGroup);
	}

	/**
	 * Constructor
	 * 
	 * @param theMessageId	your message identifier
	 * @param theMessageParams	your message parameters
	 */
	public SVCRemoteCopyGroupResult(String theMessageId, String[] theMessageParams) {
		super(theMessageId, theMessageParams);
	}

	/**
	 * Constructor
	 * 
	 * @param theMessageId	your message identifier
	 * @param theMessageParams	your message parameters
	 * @param svcGroup	the group
	 */
	public SVCRemoteCopyGroupResult(String theMessageId, String[] theMessageParams, SVCConsistencyGroup svcGroup) {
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
	public SVCRemoteCopyGroupResult(String theMessageId, String[] theMessageParams, SVCConsistencyGroup svcGroup, String theErrorCode) {
		super(theMessageId, theMessageParams, svcGroup, theErrorCode);
	}

}
