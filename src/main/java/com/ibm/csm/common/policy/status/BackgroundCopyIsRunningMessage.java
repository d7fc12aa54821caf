package com.ibm.csm.common.policy.status;

/**
 * Status message for a role pair whose background copy is running. It is not a waiting subclass,
 * so callers reach doesEventClearMessage through this type directly.
 */
public class BackgroundCopyIsRunningMessage extends RolePairStatusMessage {
	
	private static final long serialVersionUID = 1L;

	public BackgroundCopyIsRunningMessage(String rolePairName) {
		super(rolePairName);
		setMsgKey("IWNR6011I");
		this.setInserts(new String[] { rolePairName });
	}
	
	/**
	 * Determines whether the received event clears this status message.
	 * @param event name of the received event
	 * @return true if the event clears this message, false otherwise
	 */
	public boolean doesEventClearMessage(String event) {
		
		if ( event == null || "".equals(event) ) {
			return false;
		}
		
		// There is no space between the role pair name and "Target", so for pair "H1-H2" the event
		// must read exactly "ALL H1-H2Target Available".
		String copyingToState = "ALL " + getRolePairName() + "Target Available";
		if ( copyingToState.equals(event) ) {
			// the target available event does not clear this message
			return false;
		}

		// all other events clear this message
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "Background copy is running";
	}		 

}
