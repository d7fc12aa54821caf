package com.ibm.csm.common.policy.status;

/**
 * Represents a status message which will indicate that a role pair is still waiting to join the global mirror session.
 */
public class WaitingToJoinStatusMessage extends WaitingForRolePairStateStatusMessage {

	private static final long serialVersionUID = 1L;

	public WaitingToJoinStatusMessage(String rolePairName) {
		// Shares the Prepared state, and so the event name, with the other Prepared waiters, so
		// under equals they are equal to this message.
		super(rolePairName, "Prepared");
		setMsgKey("IWNR6007I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.WaitingForRolePairStateStatusMessage#doesEventClearMessage(java.lang.String)
	 */
	@Override
	public boolean doesEventClearMessage(String event) {
		
		if ( event == null || "".equals(event) ) {
			return false;
		}

		String preparingState = "ALL " + getRolePairName() + "Preparing";
		if ( preparingState.equals(event) ) {
			
			// the preparing event does not clear this message
			return false;
		}
		
		// All other events will clear this status
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "Waiting for all pairs in role pair " + getRolePairName() +  " to join the global mirror session";
	}	

	/**
	 * Simple toString implementation suitable for logging and debug purposes.
	 */
	@Override
	public String toString() {
		return "Waiting for all pairs in role pair " + getRolePairName() +  " to join the global mirror session";
	}		

}
