package com.ibm.csm.common.policy;

/**
 * Marker action: the session takes the operation's state transition when the operation ends, even
 * when every driver was skipped or a command found no drivers.
 */
public final class ForceStateMgrUpdateAction extends Action {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries no data; only its presence among the actions matters.
	 */
	public ForceStateMgrUpdateAction() {
		super();
	}

	public String toString() {
		return "ForceStateMgrUpdateAction Action" + System.getProperty("line.separator");
	}
}
