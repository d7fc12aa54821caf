/*
 * Status message for a thaw command on one role pair, keyed IWNR6020I. The action string is
 * "Thawing", so a thaw message for "H1-H2" compares against other messages as "Thawing H1-H2",
 * ignoring case.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

public class ThawMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;

	public ThawMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6020I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		// Hides any estimate set earlier by returning null.
		return null;
	}	
		
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "Thawing";
	}
}
