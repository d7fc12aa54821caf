/*
 * Describes one user command: its name, the operation it runs, the step it starts at, a list of
 * check codes and a category number. The constructors and the static commandRuns factories fill
 * these through the setters, and withChecks and inCategory return the same object so calls can be
 * chained. Naming a command sets its category as a side effect, so the order of setter calls in
 * each constructor decides which category wins.
 */
package com.ibm.csm.common.policy;

import java.io.Serializable;

public class UserCommand implements Serializable, IOperation {
	
	private static final long serialVersionUID = 2L;
	
	/**
	 * Check codes kept in cmdChecks; one command may carry several.
	 */
	public static final int SVC_ONLY = 1;
	public static final int IF_SHARK_VOLS = 2;
	public static final int CHK_FOR_FREEZE_AND_STOP = 3;  
	public static final int NOT_MANAGED_BY_HS =  4;
	public static final int MANAGED_BY_OPENSWAP =  5;
	public static final int IF_RECOVERABLE =  6;
    
	private String name;
	private String operationName;
	private String step;
	/**
	 * Starts as an empty array, so getCmdChecks gives an empty array rather than null unless null
	 * is passed in.
	 */
	private int[] cmdChecks = new int[0];	

	public static final String TERMINATE_USERCMD = "Terminate";
	public static final int ACTIONS_CATEGORY = 5000;
	public static final int CLEANUP_CATEGORY = 5001;
	public static final int SITE_SWITCH_CATEGORY = 5002;
    
	/**
	 * Defaults to ACTIONS_CATEGORY; only the constructors, setName and inCategory change it, since
	 * setCategory is private.
	 */
	public int category = ACTIONS_CATEGORY;

	public UserCommand()
	{
		
	}
	
	public UserCommand(String name, String operationName, String step)
	{
		setName(name);
		setOperationName(operationName);
		setStep(step);
	}
		
	public UserCommand(String name, String operationName, String step, int[] cmdChecks) {
		setName(name);
		setOperationName(operationName);
		setStep(step);
		setCmdChecks(cmdChecks);
	}
	
	public UserCommand(String name, String operationName, String step, int category) {
		setName(name);
		setOperationName(operationName);
		setStep(step);
		// The category is set after the name, so it overrides the cleanup category that setName
		// picks for a Terminate name, e.g. "TerminateX" with 5002 ends as 5002.
		setCategory(category);
	}
	
	public UserCommand(String name, String operationName, String step, int category, int[] cmdChecks) {
		setName(name);
		setOperationName(operationName);
		setStep(step);
		setCmdChecks(cmdChecks);
		setCategory(category);
	}
	
	public UserCommand(String operationName, String step, int[] cmdChecks) {
		setOperationName(operationName);
		setStep(step);
		setCmdChecks(cmdChecks);
	}
	
	public UserCommand(String operationName, String step) {
		setOperationName(operationName);
		setStep(step);
		setCmdChecks(cmdChecks);
	}

	/**
	 * Commands whose name starts with the terminate prefix go into the cleanup category.
	 */
	public void setName(String n)
	{
		name = n;
		// Case-sensitive prefix test: "TerminateH1" moves to 5001, "terminate" does not; a null
		// name throws NullPointerException here.
		if (n.startsWith(TERMINATE_USERCMD)) {
			setCategory(CLEANUP_CATEGORY);
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setOperationName(String operationName)
	{
		this.operationName = operationName;
	}
	
	public String getOperationName()
	{
		return operationName;
	}
	
	public void setStep(String step)
	{
		this.step = step;
	}
	
	public String getStep()
	{
		return step;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("UserCommand name: " + getName() + System.getProperty("line.separator"));
		sb.append("\t\tUserCommand operationName: " + getOperationName() + System.getProperty("line.separator"));
		sb.append("\t\tUserCommand step: " + getStep() + System.getProperty("line.separator") );
		return sb.toString();
	}

	public int[] getCmdChecks() {
		return cmdChecks;
	}

	public void setCmdChecks(int[] cmdChecks) {
		// Keeps the caller's array itself, so later writes to that array show through
		// getCmdChecks.
		this.cmdChecks = cmdChecks;
	}

	public int getCategory() {
		return category;
	}
	
	private void setCategory(int category) {
		this.category = category;
	}
	
	/**
	 * Replaces any earlier checks rather than adding to them.
	 */
	public UserCommand withChecks(int... checks) {
		setCmdChecks(checks);
		return this;
	}
	
	public UserCommand inCategory(int category) {
		setCategory(category);
		return this;
	}

    public static UserCommand commandRuns(String name, String operation, int... checks) {
        return new UserCommand(name, operation, checks);
    }
	
	public static UserCommand commandRuns(String operation) {
		// Resolves to the two-String overload, which wins over the varargs one, so the command has
		// no name and stays in ACTIONS_CATEGORY.
		return commandRuns(operation, Step.INIT_STEP);
	}
	
	public static UserCommand commandRuns(String operation, int... checks) {
		// Goes to the three-argument varargs factory, which ends in the constructor taking
		// operationName, step and checks, giving operation and INIT.
		return commandRuns(operation, Step.INIT_STEP, checks);
	}
	
	public static UserCommand commandRuns(String operation, String step) {
		return new UserCommand(operation, step);
	}
}
