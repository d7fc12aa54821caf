package com.ibm.csm.common.policy.status;

/**
 * Action to set/create a status message.
 */
public class SetStatusMessageAction extends StatusMessageAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the message to be set or created when the triggering event fires.
	 */
	public SetStatusMessageAction(StatusMessage statusMessage) {
		super(statusMessage);
	}

}
