/*
 * Status message whose key and action string both come from the caller, so one class covers states
 * that have no subclass of their own. Equality uses the action string and role pair name but not
 * the key, so a generic message with action "Starting" equals a StartingRolePairMessage for the
 * same role pair.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

public class GenericStatusMessage extends RolePairStatusMessage {
	
	private static final long serialVersionUID = 1L;

	private String actionString = "";
	
	public GenericStatusMessage(String rolePairName, String msgKey, String actionString) {
		super(rolePairName);
		setMsgKey(msgKey);
		this.setInserts(new String[] { rolePairName });
		this.actionString = actionString;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		return null;
	}	
		
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		return actionString;
	}	
}
