/*
 * Describes a user command a state accepts: its name, the operation it runs, the step to run, a
 * category and an array of hardware check codes taken from the constants below. The overloaded
 * constructors and the fluent withChecks, inCategory and commandRuns let policy code build a
 * command in one expression, often without a name, which State.hasCommand fills in later. setName
 * also sets the category, so a name beginning with Terminate marks the command as cleanup unless a
 * category is set afterwards.
 */
package com.ibm.csm.common.policy;

import java.io.Serializable;

public final class UserCommand implements Serializable, IOperation{  
    
    private static final long serialVersionUID = 2L;

	/**
	 * UserCommand Hardware Checks
	 */
	public static final int SVC_ONLY = 1;
	public static final int IF_SHARK_VOLS = 2;
	public static final int CHK_FOR_FREEZE_AND_STOP = 3;
	public static final int NOT_MANAGED_BY_HS = 4;
	public static final int MANAGED_BY_OPENSWAP = 5;
    
    private String 
    	name,
    	operationName,
    	step;
    /**
     * Starts as an empty array, so getCmdChecks returns a zero-length array when no checks were
     * given.
     */
    private int[]
        cmdChecks = {};
    public static final String TERMINATE_USERCMD = "Terminate";
    
    public static final int ACTIONS_CATEGORY = 0;
    public static final int CLEANUP_CATEGORY = 1;
    public static final int SITE_SWITCH_CATEGORY = 2;
    
    /**
     * Default category; setName and the category-taking constructors may change it.
     */
    public int category = ACTIONS_CATEGORY;
    
    public UserCommand() {
    	super();
    }
	
    public UserCommand(
    		String name,
    		String operationName,
    		String step)  {
    	super();
    	
    	setName(name);
    	setOperationName(operationName);
    	setStep(step);
    }
	
	public UserCommand(
			String name,
			String operationName,
			String step,
			int ... checks) {
		super();

		setName(name);
		setOperationName(operationName);
		setStep(step);
		setCmdChecks(checks);

	}
	
	/**
	 * setCategory runs after setName, so an explicit category wins: a name TerminateAll with
	 * SITE_SWITCH_CATEGORY ends in category 2, not 1.
	 */
	public UserCommand(
			String name,
			String operationName,
			String step,
			int category) {
		super();

		setName(name);
		setOperationName(operationName);
		setStep(step);
		setCategory(category);

	}
	
	public UserCommand(
			String name,
			String operationName,
			String step,
			int category,
			int ... checks) {
		super();

		setName(name);
		setOperationName(operationName);
		setStep(step);
		setCmdChecks(checks);
		setCategory(category);

	}

	/**
	 * Leaves name null; it must be set, for example by State.hasCommand, before anything relies on
	 * it.
	 */
	public UserCommand(
			String operationName,
			String step,
			int ... checks)  {
		super();
		
		setOperationName(operationName);
		setStep(step);
		setCmdChecks(checks);
			
	}	
	
	public UserCommand(String operationName, String step) {
		super();

		setOperationName(operationName);
		setStep(step);
		setCmdChecks(cmdChecks);
	}

	/**
     * Sets the name; names starting with "Terminate" put the command
     * into the cleanup category.
     */
    
    public void setName (String name) {
        this.name = name;
        // The match is a case-sensitive prefix test, so Terminate and TerminateAll both become
        // cleanup; a null name throws NullPointerException here, and renaming to another name does
        // not move the command back to actions.
        if (name.startsWith(TERMINATE_USERCMD)) {
        	setCategory(CLEANUP_CATEGORY);
        }
    }
    
    public String getName() {
        return name;
    }
    
    public void setOperationName (String operationName) {
        this.operationName = operationName;
    }
    
    public String getOperationName() {
        return operationName;
    }
    
    public void setStep(String step) {
    	this.step = step;
    }
    
    public String getStep() {
    	return step;
    }
    
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("UserCommand name: " + getName() + System.getProperty("line.separator"));
    	sb.append("\t\tUserCommand operationName: " + getOperationName() + System.getProperty("line.separator")); 
    	sb.append("\t\tUserCommand step: " + getStep() + System.getProperty("line.separator"));
		return sb.toString();
    }

	/**
	 * @return the cmdChecks
	 */
	public int[] getCmdChecks() {
		return cmdChecks;
	}

	/**
	 * @param cmdChecks the cmdChecks to set
	 */
	public void setCmdChecks(int[] cmdChecks) {
		this.cmdChecks = cmdChecks;
	}

	/**
	 * @return the category
	 */
	public int getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	private void setCategory(int category) {
		// Private, so the category changes only through the constructors, setName and inCategory.
		this.category = category;
	}
	
	/**
	 * Replaces, rather than adds to, any checks already set, and returns this for chaining.
	 */
	public UserCommand withChecks(int ... checks) {
		this.setCmdChecks(checks);
		return this;
	}
	
	public UserCommand inCategory(int category) {
		this.setCategory(category);
		return this;
	}
	
	/**
	 * Builds an unnamed command; a call with just two arguments resolves to the non-varargs
	 * overload below.
	 */
	public static UserCommand commandRuns(String opName, String stepName, int ... checks) {
		return new UserCommand(opName, stepName, checks);
	}
	
	public static UserCommand commandRuns(String opName, String stepName) {
		return new UserCommand(opName, stepName);
	}

}
