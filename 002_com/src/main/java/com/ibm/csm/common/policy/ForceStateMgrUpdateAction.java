package com.ibm.csm.common.policy;

/**
 * Marker action: after the step, the session's state manager is updated even when every driver was skipped.
 */
public final class ForceStateMgrUpdateAction extends Action {
	private static final long serialVersionUID = 1L;

	public ForceStateMgrUpdateAction() {
		super();
	}

	public String toString() {
		return "ForceStateMgrUpdateAction Action" + System.getProperty("line.separator");
	}
}
