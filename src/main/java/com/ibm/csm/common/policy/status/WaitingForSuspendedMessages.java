package com.ibm.csm.common.policy.status;

/**
 * Represents a status message which will indicate that a role pair is still waiting 
 * for all pairs to suspended.
 */
public class WaitingForSuspendedMessages extends WaitingForRolePairStateStatusMessage {

	private static final long serialVersionUID = 1L;

	public WaitingForSuspendedMessages(String rolePairName) {
		super(rolePairName, "Suspended");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.WaitingForRolePairStateStatusMessage#doesEventClearMessage(java.lang.String)
	 */
	@Override
	public boolean doesEventClearMessage(String event) {
		
		// Every non-empty event clears this message.
		if ( event == null || "".equals(event) ) {
			return false;
		}		
		
		// all other events clear this message
		return true;
	}	
	
}
