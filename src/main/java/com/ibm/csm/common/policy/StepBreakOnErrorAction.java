package com.ibm.csm.common.policy;

/**
 * Action with no fields of its own; toString returns one fixed label line ending in the line
 * separator.
 */
public final class StepBreakOnErrorAction extends Action {
	private static final long serialVersionUID = 212384723897l;

	public StepBreakOnErrorAction() {
		super();
	}
	
	public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("StepBreakOnError Action " + System.getProperty("line.separator"));
		return sb.toString();
	}
}
