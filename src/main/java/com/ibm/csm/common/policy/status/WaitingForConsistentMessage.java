package com.ibm.csm.common.policy.status;

public class WaitingForConsistentMessage extends WaitingForRolePairStateStatusMessage {

	private static final long serialVersionUID = 1L;

	public WaitingForConsistentMessage(String rolePairName) {
		super(rolePairName, "Prepared");
		// Replaces the key and inserts set by the superclass, so the "Prepared" state insert is
		// dropped.
		setMsgKey("IWNR6009I");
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
		
		// As in the other subclasses, "Preparing" is joined to the pair name with no space.
		String copyingToState = "ALL " + getRolePairName() + "Preparing";
		if ( copyingToState.equals(event) ) {

			// the preparing event does not clear this message
			return false;
		}
		
		// all other events clear this message
		return true;
	}
}
