package com.ibm.csm.common.policy.actions;

import com.ibm.csm.common.policy.Action;

/**
 * Thread Actions are actions to be carried out by a thread during
 * execution of a sequence. A thread action names the sequence it
 * belongs to and the class that performs the action.
 */


public class ThreadAction extends Action {
	
	private static final long serialVersionUID = 2L;
	
	/**
	 * These constants are fully qualified class names that can be stored as an actionClass.
	 * Renaming or moving one of those classes requires the matching string here to change too.
	 */
	public static final String TO_CHECK_MM_CONSISTENCY = "com.ibm.csm.server.session.policy.actions.CheckMMConsistency";
	public static final String CHECK_FOR_FIRST_PASS_COMPLETE = "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling";
	public static final String CHECK_FOR_OOS_COMPLETE = "com.ibm.csm.server.session.policy.actions.OOSDrainedPolling";

	private String sequenceName = null;
	private String actionClass = null;

	public ThreadAction() {
		super();
	}

	public ThreadAction(String sequenceName, String actionClass) {
		setSequenceName(sequenceName);
		setActionClass(actionClass);
	}

	/**
	 * This leaves sequenceName null. Chaining on() afterwards fills it in, so an action and its
	 * sequence can be built in one expression.
	 */
	public ThreadAction(String actionClass) {
		setActionClass(actionClass);
	}

	public String getActionClass() {
		return actionClass;
	}

	public void setActionClass(String actionClass) {
		this.actionClass = actionClass;
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}

	/**
	 * Each field ends with the platform line separator. The second line starts with two tabs so it
	 * nests under the first.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ThreadAction sequencename: " + getSequenceName()
				+ System.getProperty("line.separator"));
		s.append("\t\tThreadAction actionClass: " + getActionClass()
				+ System.getProperty("line.separator"));
		return s.toString();
	}

	/**
	 * Provide an alias for writing inline for the sequenceName.
	 * @param sequenceName - the sequence name to set
	 * @return this action
	 */
	public ThreadAction on(String sequenceName) {
		// This changes and returns this same instance rather than a copy.
		setSequenceName(sequenceName);
		return this;
	}

	@Override
	public ThreadAction inCase(com.ibm.csm.common.policy.UserCommand.CmdConditional... conditionals) {
		super.inCase(conditionals);
		return this;
	}

}
