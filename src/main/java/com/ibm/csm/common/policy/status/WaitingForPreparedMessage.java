/*
 * Status message for a role pair waiting for all its pairs to reach Prepared, using the base class
 * key IWNR6006I with the role pair name and "Prepared" as inserts. It stays up through the
 * preparing and copying-but-not-recoverable events and clears on any other non-empty event.
 */
package com.ibm.csm.common.policy.status;

public class WaitingForPreparedMessage extends WaitingForRolePairStateStatusMessage {

	private static final long serialVersionUID = 1L;

	public WaitingForPreparedMessage(String rolePairName) {
		super(rolePairName, "Prepared");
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
		
		// There is no space before "Preparing" but there is one before the copying text. For role
		// pair "H1-H2" the events that keep the message are "ALL H1-H2Preparing" and "ALL H1-H2
		// COPYING BUT NOT RECOVERABLE", matched case-sensitively, while "ALL H1-H2Prepared" clears
		// it.
		String preparingState = "ALL " + getRolePairName() + "Preparing";
		if ( preparingState.equals(event) ) {
			return false;
		}
		
		String copyingButNotRecoverableState = "ALL " + getRolePairName() + " COPYING BUT NOT RECOVERABLE";
		if ( copyingButNotRecoverableState.equals(event) ) {
			return false;
		}
		
		// all other events clear this message
		return true;
	}	
}
