/*
 * Status message for a terminate command on one role pair, keyed IWNR6003I with the role pair name
 * as its single insert. Its constant action string "Terminating" makes equality turn on the role
 * pair name alone.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

public class TerminatingRolePairMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;

	public TerminatingRolePairMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6003I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		// Returns null whatever estimate was set.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "Terminating";
	}

}
