package com.ibm.csm.common.policy.status;

/**
 * Represents a generic status message for a role pair waiting to reach a certain state.  One for waiting for all to reach prepared/consistent etc.
 */
public abstract class WaitingForRolePairStateStatusMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;
	
	protected String state = null;
	protected String eventName = null;
	
	public WaitingForRolePairStateStatusMessage(String rolePairName, String state) {
		super(rolePairName);
		setState(state);
		// Must run after setState, because the event name is built from the role pair name and the
		// state, e.g. "ALL H1-H2Prepared".
		generateEventName();
		// Subclasses may replace the key and inserts after this point.
		setMsgKey("IWNR6006I");
		this.setInserts(new String[] { rolePairName, state });
	}
	
	private void generateEventName() {
		eventName = "ALL " + getRolePairName() + getState();
	}
	
	/**
	 * Passing in the received event name to determine if it clears this status message.
	 * Not all of the received events are relevant to clear this status message.
	 *  
	 * @param event name of the received event
	 * @return true if this status message gets cleared by the received event, false otherwise
	 */
	public abstract boolean doesEventClearMessage(String event);
	
	/**
	 * Get the event name
	 */
	public String getEventName() {
		return eventName;
	}
	
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return "Waiting to reach " + getState();
	}
	
	/**
	 * Compares the event names instead of the action strings.
	 */
	@Override
	public boolean equals(Object o) {
		
		// Unlike StatusMessage.equals, only waiting messages can match here. Different subclasses
		// that wait for the same state, such as Prepared, are equal for the same pair.
		if ( !(o instanceof WaitingForRolePairStateStatusMessage) ) {
			return false;
		}
		
		WaitingForRolePairStateStatusMessage that = (WaitingForRolePairStateStatusMessage) o;
		// The event name is fixed at construction, so later calls to setState do not change
		// equality.
		return getEventName().equals(that.getEventName());
	}
	
}
