package com.ibm.csm.common.policy.status;

/**
 * Action to clear out a status message.
 */
public class ClearStatusMessageAction extends StatusMessageAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the message that is to be cleared when the triggering event fires.
	 */
	public ClearStatusMessageAction(StatusMessage statusMessage) {
		super(statusMessage);
	}
}
