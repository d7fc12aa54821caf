/*
 * Status message shown while one role pair is flashing, keyed IWNR6012I. The fixed action string
 * "Flashing" means, for example, that messages for "H1-H2" and "h1-h2" compare equal and share a
 * hash code.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

public class FlashingRolePairMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;

	public FlashingRolePairMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6012I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		// Overrides any stored estimate with null.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "Flashing";
	}

}
