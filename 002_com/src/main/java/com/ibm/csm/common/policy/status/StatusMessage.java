package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;
import com.ibm.csm.common.results.CmdResult;

/**
 * Abstract class to represent a Status Message
 */
public abstract class StatusMessage extends CmdResult {

	private static final long serialVersionUID = -5349572643158774675L;

	protected String sessionName = null;
	protected String rolePairName = null;
	protected TimeEstimate timeEstimate = null;
	
	/**
	 * Set the session name
	 */
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}
	
	/**
	 * Get the session name 
	 */
	public String getSessionName() {
		return this.sessionName;
	}	
	
	public String getRolePairName() {
		return rolePairName;
	}

	/**
	 * Set the rolePairName 
	 * @param rolePairName rolePairName name to set
	 */
	public void setRolePairName(String rolePairName) {
		this.rolePairName = rolePairName;
	}
	
	/**
	 * Get the message's action string. Each concrete subclass must decide what is relevant here. 
	 * @return action string
	 */
	abstract protected String getActionString();
	
	/**
	 * Get the action string for comparison operations.
	 * @see getActionString()
	 */
	private String getActionStringForComparison() {
		// For example "Stopping H1-H2". Any subclass whose action string already includes the pair
		// name repeats it here, which is harmless for comparison.
		return getActionString() + " " + getRolePairName();
	}
	
	/**
	 * Setter for estimated time remaining
	 * @param timeEstimate
	 */
	public void setTimeEstimate(TimeEstimate timeEstimate) {
		this.timeEstimate = timeEstimate;
	}
	
	/**
	 * Most subclasses override this to return null, so a value set through setTimeEstimate is
	 * ignored for those types.
	 */
	public TimeEstimate getTimeEstimate() {
		return timeEstimate;
	}	
	
	/**
	 * Two status messages are equal when their action strings combined with their
	 * role pair names match, ignoring case.
	 *  
	 * Each subclass must implement getActionString() to designate a unique way to identify it's type.
	 * @see getActionString()
	 */
	@Override
	public boolean equals(Object o) {
		
		if ( o instanceof StatusMessage ) {
			
			StatusMessage thatSm = (StatusMessage) o;
			
			if ( getActionStringForComparison().equalsIgnoreCase(thatSm.getActionStringForComparison()) ) {
				return true;
			}
			
		}
		
		return false;
	}
	
	/**
	 * Hash code consistent with equals: based on the comparison string, ignoring case.
	 */
	@Override
	public int hashCode() {
		String s = getActionStringForComparison();
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}
	
}
