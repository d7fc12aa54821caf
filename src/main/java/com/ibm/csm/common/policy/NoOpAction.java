package com.ibm.csm.common.policy;

/**
 * Action that does nothing; it fills a step that must exist but has no work.
 */
public final class NoOpAction extends Action {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries no data; it exists so that a step has some action.
	 */
	public NoOpAction() {
		super();
	}

	public String toString() {
		return "NoOpAction Action" + System.getProperty("line.separator");
	}
}
