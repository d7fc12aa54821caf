package com.ibm.csm.common.policy;

import com.ibm.csm.util.SystemConstants;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This object defines how a CSM server runs different commands as a list of steps.
 *
 */
public class Operation implements Serializable {

	private static final long serialVersionUID = 2L;
	
	public String name;
	/**
	 * Steps run in list order. A step's position is its index in this vector.
	 */
	public Vector<Step> steps = new java.util.Vector<Step>();

	//ops	
	public static final String CHECK_CONSISTENCY_OP = "CHECK_CONSISTENCY_OP";
	
	//state transition keys
	public static final String UPON_COMPLETION = "complete";
	public static final String UPON_ERROR = "error";
	public static final String UPON_SUCCESS = "success";
	
	/**
	 * contains info about what the upon success/error and completion of an operation should translate to. ie
	 * if there is an error, the session will go to this state.
	 */
	private Hashtable<String,String> stateTransition = new Hashtable<String,String>();
	
	/**
	 * When set, the state the session goes to when this operation ends is the one the user command
	 * that ran it names, not the operation's own transitions.
	 */
	private boolean userCommandTransitions = false;

	public void enableUserCommandTransitions() {
		this.userCommandTransitions = true;
	}

	public boolean isUserCommandTransitionsEnabled() {
		return userCommandTransitions;
	}

	public Operation() {}
	
	public Operation(String name) {
		this.setName(name);
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * This returns the live table, so changes made by callers bypass the
	 * completion-versus-success/error checks in addStateTransition.
	 */
	public Hashtable<String,String> getStateTransition(){
		return this.stateTransition;
	}
	
	
	public void setSteps(Vector<Step> steps) {
		this.steps = steps;
	}

	public Vector<Step> getSteps() {
		return steps;
	}
	
	/**
	 * Get the step location in the list of steps by step name
	 * @param stepName -- name of the step to obtain the ordinal location of
	 * @return rc		-- the ordinal location of the step in the list of steps, or -1 if not found
	 */
	public int getStepLocation(String stepName){
		
		// The first step whose name matches wins, so with duplicate names the later steps are
		// never found by name. A step with a null name causes a NullPointerException.
		for (int i = 0; i < steps.size(); i++){
			Step currentStep = steps.get(i);
			
			if (currentStep.getName().equals(stepName)){
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Get step by number
	 * @param stepNum -- the ordinal step location to return
	 * @return rc	  -- the step in the list of steps of that ordinal position
	 */
	public Step getStepByNumber(int stepNum){
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..size-1, including the -1
		// that getStepLocation returns when a name is not found.
		return steps.get(stepNum);
	}
	
	/**
	 * Gets the number of steps this operation has
	 * @return rc	-- the number of steps in this op
	 */
	public int getNumSteps(){
		return steps.size();
	}
	
	@Override
	public String toString(){
		StringBuffer rc = new StringBuffer();
		
		rc.append("Operation name: ").append(this.getName()).append(SystemConstants.LINE_SEPARATOR);
		rc.append("\tOperation steps: ").append(SystemConstants.LINE_SEPARATOR);
		Vector<Step> steps = this.getSteps();
		for (int i = 0; i < steps.size(); i++){
			Step currentStep = steps.get(i);
			
			rc.append("\t\t").append(currentStep).append(SystemConstants.LINE_SEPARATOR);
		}
		
		return rc.toString();
	}
	
	public String write() {
		StringBuffer operationStringBuffer = new StringBuffer();
		operationStringBuffer.append("<operation name=\"").append(name).append("\">");
		
		
		operationStringBuffer.append("</operation>");
		return operationStringBuffer.toString();
	}
	 
	
	public Object read(String xmlString){
		return null;
	}
		
	/**
	 * This method adds a state transition so the SM knows what state to go
	 * next to when this operation ends with the given status.
	 * @param status: SUCCESS/ERROR/COMPLETE
	 * @param sessionState: the state the session should go in this event
	 * @throws CopyRulesFormationException
	 */
	public void addStateTransition(String status, String sessionState) throws CopyRulesFormationException {

		// UPON_COMPLETION excludes the other two keys. Completion may only be added to an empty
		// table, and success or error only when completion is absent. Adding the same key again
		// replaces its state. A null status throws a NullPointerException.
		if (status.equals(Operation.UPON_COMPLETION)){
			// If we have anything already defined we can't add an upon completion.
			if (stateTransition.size() > 0){
				throw new CopyRulesFormationException(
						"Can't add a upon completion rule when success/error already defined");
			}
		}else{
			// Success/error can't be added once upon completion is defined.
			if (stateTransition.containsKey(Operation.UPON_COMPLETION)){
				throw new CopyRulesFormationException(
						"Can't add success/error when upon completion is already defined");
			}
		}

		// Hashtable rejects null, so a null sessionState throws a NullPointerException here.
		stateTransition.put(status, sessionState);
	}

	/**
	 * sets the state to go to on success of the operation
	 * @param sessionState session state to set on success
	 * @throws CopyRulesFormationException 
	 */
	public void onSuccess(String sessionState) throws CopyRulesFormationException {
		addStateTransition(Operation.UPON_SUCCESS, sessionState);
	}

	/**
	 * sets the state to go to on completion of the operation
	 * @param sessionState new session state to set on completion
	 * @throws CopyRulesFormationException 
	 */
	public void onCompletion(String sessionState) throws CopyRulesFormationException {
		addStateTransition(Operation.UPON_COMPLETION, sessionState);
	}

	/**
	 * sets the state to go to on an error of the operation
	 * @param sessionState new session state on error
	 * @throws CopyRulesFormationException 
	 */
	public void onError(String sessionState) throws CopyRulesFormationException {
		addStateTransition(Operation.UPON_ERROR, sessionState);
	}
		
	/**
	 * Adds the specified {@link Step} to this operations list of steps
	 * @param step		-- the step to add to the list
	 */
	public void addStep(Step step){
		this.steps.add(step);
	}
	
}
