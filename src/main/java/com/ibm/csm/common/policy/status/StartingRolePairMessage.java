/*
 * Status message produced for a start command on one role pair, keyed IWNR6000I. Equality and
 * hashing rest on "Starting" plus the role pair name, so repeated start messages for one role pair
 * collapse into one entry in a set.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

public class StartingRolePairMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;

	public StartingRolePairMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6000I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		// Null regardless of setTimeEstimate.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "Starting";
	}
	
	
}
