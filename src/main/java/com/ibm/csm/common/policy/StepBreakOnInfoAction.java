package com.ibm.csm.common.policy;

/**
 * Marker action: breaks out of the step when an earlier action of the step returned an informational result.
 */
public final class StepBreakOnInfoAction extends Action {
	private static final long serialVersionUID = 1L;

	public StepBreakOnInfoAction() {
		super();
	}

	public String toString() {
		return "StepBreakOnInfoAction Action" + System.getProperty("line.separator");
	}
}
