package com.ibm.csm.common.policy.status;

/**
 * Superclass to all status messages that are specifically associated to a single role pair.
 */
public abstract class RolePairStatusMessage extends StatusMessage {
	
	public RolePairStatusMessage() {
		super();
	}
	/**
	 * Stores the role pair name that equals() later uses, so it should not be null.
	 */
	public RolePairStatusMessage(String rolePairName) {
		super();
		setRolePairName(rolePairName);
	}
	
}
