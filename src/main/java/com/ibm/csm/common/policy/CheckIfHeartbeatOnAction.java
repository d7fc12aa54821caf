/*
 * Action holding one flag, failIfHeartbeatOn, which is true by default or takes the one-argument
 * constructor's value; toString prints only a fixed label, not the flag.
 */
package com.ibm.csm.common.policy;

public final class CheckIfHeartbeatOnAction extends Action {
	private static final long serialVersionUID = 212384723897L;
	private boolean failIfHeartbeatOn = true;

	public CheckIfHeartbeatOnAction() {
	}
	
	public CheckIfHeartbeatOnAction(boolean onOrOff) {
		setFailIfHeartbeatOn(onOrOff);
	}
	
	public boolean isFailIfHeartbeatOn() {
		return failIfHeartbeatOn;
	}

	public void setFailIfHeartbeatOn(boolean failIfHeartbeatOn) {
		this.failIfHeartbeatOn = failIfHeartbeatOn;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("CheckIfHeartbeatOnAction Action "+System.getProperty("line.separator"));
		return buf.toString();
	}
	
	
}
