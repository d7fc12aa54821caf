package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

/**
 * Represents a status message which will indicate that a role pair is recovering.
 */
public class RecoveringRolePairMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;

	/**
	 * Both the "recover" and the "failover" commands produce this message, so the two are equal
	 * for the same pair.
	 */
	public RecoveringRolePairMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6004I");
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
		return "Recovering";
	}

}
