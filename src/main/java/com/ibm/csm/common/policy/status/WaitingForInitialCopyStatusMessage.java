package com.ibm.csm.common.policy.status;

/**
 * Represents a status message which will indicate that a role pair is still waiting 
 * for all pairs to finish their initial copy.
 */
public class WaitingForInitialCopyStatusMessage extends RolePairStatusMessage {
	
	private static final long serialVersionUID = 1L;

	public WaitingForInitialCopyStatusMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6008I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		// The pair name appears both here and in the comparison suffix. toString must stay the
		// same as this text.
		return "Waiting for all pairs in role pair " + getRolePairName() +  " to finish their initial copy";
	}

	/**
	 * Simple toString implementation suitable for logging and debug purposes.
	 */
	@Override
	public String toString() {
		return "Waiting for all pairs in role pair " + getRolePairName() +  " to finish their initial copy";
	}	
}
