/*
 * Status message for a consistency check on one role pair, keyed IWNR6019I with the role pair name
 * as its one insert. Its fixed action string makes equality depend only on the role pair name,
 * ignoring case.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

public class CheckConsistencyMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;

	public CheckConsistencyMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6019I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		// Returns null even after setTimeEstimate, so no remaining time is shown.
		return null;
	}	
		
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "CheckConsistency";
	}
	
}
