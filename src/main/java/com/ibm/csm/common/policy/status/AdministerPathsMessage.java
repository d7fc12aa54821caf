/*
 * Status message for administering paths on one role pair, keyed IWNR6016I with the role pair name
 * as its single insert. Its action string is the fixed "AdminPaths", so two instances are equal
 * when their role pair names match ignoring case.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

public class AdministerPathsMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;

	public AdministerPathsMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6016I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		// Always null, whatever setTimeEstimate stored.
		return null;
	}	
		
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "AdminPaths";
	}
}
