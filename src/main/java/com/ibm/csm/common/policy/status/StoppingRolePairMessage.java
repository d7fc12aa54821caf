package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

/**
 * Represents a status message which will indicate that a role pair is stopping.
 */
public class StoppingRolePairMessage extends RolePairStatusMessage {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Status message shown while a role pair is stopping. The "stop" command produces it, and it
	 * never reports a time estimate.
	 */
	public StoppingRolePairMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6001I");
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
		return "Stopping";
	}

}
