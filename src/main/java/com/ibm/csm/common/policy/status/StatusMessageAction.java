package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.policy.Action;

/**
 * Superclass to allow you to use an event to trigger an update to the status message(s).
 */
public abstract class StatusMessageAction extends Action {
	
	protected StatusMessage statusMessage = null;
	
	/**
	 * The wrapped message may be null, and nothing here checks for it.
	 */
	public StatusMessageAction(StatusMessage statusMessage) {
		super();
		setStatusMessage(statusMessage);
	}
	
	/**
	 * @return the statusMessage
	 */
	public StatusMessage getStatusMessage() {
		return statusMessage;
	}

	/**
	 * @param statusMessage the statusMessage to set
	 */
	public void setStatusMessage(StatusMessage statusMessage) {
		this.statusMessage = statusMessage;
	}
}
