/*
 * Action naming a class, by full path, to run against a sequence, such as the thread actions a
 * State collects for server startup. The two constants are such class names. Either field may be
 * null: the no-arg constructor leaves both unset, and the one-argument constructor sets only the
 * class, with on() supplying the sequence afterwards as a chained call.
 */
package com.ibm.csm.common.policy.actions;

import com.ibm.csm.common.policy.Action;

public class ThreadAction extends Action {
	private static final long serialVersionUID = 2L;
	
	public static final String TO_CHECK_MM_CONSISTENCY = "com.ibm.csm.server.session.policy.actions.CheckMMConsistency";
	public static final String CHECK_FOR_FIRST_PASS_COMPLETE = "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling";
	
	private String sequenceName; // sequence to run on
	private String actionClass;  // full path of the class to run
	
	public ThreadAction() {
		super();
		this.sequenceName=null;
		this.actionClass=null;
	}

	public ThreadAction(String sequenceName, String actionClass) {
		super();
		this.setSequenceName(sequenceName);
		this.setActionClass(actionClass);
	}
	
	public ThreadAction(String actionClass) {
		super();
		this.setActionClass(actionClass);
	}

	/**
	 * @return the actionClass
	 */
	public String getActionClass() {
		return actionClass;
	}

	/**
	 * @param actionClass the actionClass to set
	 */
	public void setActionClass(String actionClass) {
		this.actionClass = actionClass;
	}

	/**
	 * @return the sequenceName
	 */
	public String getSequenceName() {
		return sequenceName;
	}

	/**
	 * @param sequenceName the sequenceName to set
	 */
	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}
	
	public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("ThreadAction sequencename: " + getSequenceName() + System.getProperty("line.separator"));
    	sb.append("\t\tThreadAction actionClass: " + getActionClass() + System.getProperty("line.separator")); 
		return sb.toString();
    }
	
	/**
	 * Sets the sequence and returns this, so new ThreadAction(TO_CHECK_MM_CONSISTENCY).on(seqName)
	 * builds a complete action in one expression.
	 */
	public ThreadAction on(String sequenceName) {
		setSequenceName(sequenceName);
		return this;
	}

}
