package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

/**
 * Represents a status message which will indicate that a role pair is suspending.
 */
public class SuspendingRolePairMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Status message shown while a role pair is suspending. The "freeze" command produces it, and
	 * it never reports a time estimate.
	 */
	public SuspendingRolePairMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6002I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "Suspending";
	}

}
