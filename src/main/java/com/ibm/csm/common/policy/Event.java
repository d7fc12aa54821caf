package com.ibm.csm.common.policy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines the information an event holds on the CSM server. The engine runs the
 * operation named by an event, optionally starting at a given step.
 */
public class Event implements Serializable, IOperation {

	private static final long serialVersionUID = 17168131981100651L;
	
	public static final String FIRST_PASS_COMPLETE = "_FIRST_PASS_COMPLETE";
	public static final String OOS_DRAIN_COMPLETE = "_OOS_DRAIN_COMPLETE";
	public static final String FC_COPY_COMPLETE = "_FC_COPY_COMPLETE";
	public static final String ADD_COPYSET = "ADD_COPYSET";
	public static final String DESTROY_COPYSET = "DESTROY_COPYSET";
	public static final String INIT_STEP = "INIT";
	
	/**
	 * The default name is "NONE". The two-argument constructor leaves it unchanged.
	 */
	public String name			  = "NONE";
	public String operationName = null;
	public String step 		  = null;
	public String timestamp	  = null;
	
	private boolean allowRetry = false; // Should the engine retry the op if it can't be run right away?

	/** The conditions under which this event applies; NONE when it always applies. */
	private UserCommand.CmdConditional[] conditionalStatements = new UserCommand.CmdConditional[] {UserCommand.CmdConditional.NONE};

	/** The events a conditional event chooses from; empty for a plain event. */
	private List<Event> conditionalEvents = new ArrayList<Event>();

	/** The production role a state change also sets, or null to keep it. */
	private String newProductionRole = null;

	public Event() {}
	
	/**
	 * Creates a named event for the given operation and step.
	 * @param name
	 * @param operationName
	 * @param step
	 */
	public Event(String name, String operationName, String step) {
		// Name, operation and step are all set here. The two-argument constructor below sets only
		// the operation and step.
		this.setName(name);
		this.setOperationName(operationName);
	    setStep(step);
	}
	
	/**
	 * Call this when you have a step that needs to run as it
	 * relates to an operation.
	 * @param operationName: the operation you want to run for the event.
	 * @param step: the step of the operation you want to run. 
	 */
	public Event(String operationName, String step) {
		this.setOperationName(operationName);
	    setStep(step);
	}

	/**
	 * An event that runs the first of the given events whose conditions hold, in the order given;
	 * an event with no conditions always holds.
	 * @param name the name of the event
	 * @param conditionalEvents the events to choose from
	 */
	public Event(String name, Event... conditionalEvents) {
		this.setName(name);
		this.conditionalEvents = new ArrayList<Event>(Arrays.asList(conditionalEvents));
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public String getOperationName() {
		return operationName;
	}

	/**
	 * Sets the step name
	 * @param step -- step to set
	 */
	public void setStep(String step){
		this.step = step;
	}

	/**
	 * Get the step name
	 * @return -- rc:	step name
	 */
	public String getStep(){
		return step;
	}
	
	/**
	 * Set the timestamp the event occurred at
	 * @param timestamp -- the time the event occurred at or null if it hasn't occurred yet
	 */
	public void setTimestamp(String timestamp){
		this.timestamp = timestamp;
	}
	
	/**
	 * Get the timestamp the event occurred at
	 * @return rc -- timestamp the event occurred at or null if the event hasn't occurred yet
	 */
	public String getTimestamp(){
		return timestamp;
	}
	
	public static Event runOp(String operationName) {
		// With no step given, the event starts at INIT_STEP.
		return Event.runOp(operationName, INIT_STEP);
	}
	
	public static Event runOp(String operationName, String step) {
		return new Event(operationName, step);
	}
	
	public static SessionStateChangeEvent changeStateTo(String sessionState) {
		return new SessionStateChangeEvent(sessionState);
	}
	
	/**
	 * Creates a state change event that only applies while the heartbeat is on.
	 * @param sessionState: the state to change to
	 * @return the state change event
	 */
	public static SessionStateChangeEvent changeStateToIfHeartbeatOn(String sessionState) {
		// The true flag is passed to SessionStateChangeEvent to mark the change as applying only
		// while the heartbeat is on.
		return new SessionStateChangeEvent(sessionState, true);
	}
	
	@Override
	public String toString(){
		StringBuffer rc = new StringBuffer();
		
		// Each field goes on its own line, indented under the name. Unset fields print as "null".
		rc.append("Event name: " + this.getName() + System.getProperty("line.separator"));
		rc.append("\t\tEvent operationName: " + this.getOperationName() + System.getProperty("line.separator"));
		rc.append("\t\tEvent step: " + this.getStep() + System.getProperty("line.separator"));
		rc.append("\t\tEvent timestamp: " + this.getTimestamp() + System.getProperty("line.separator"));
		
		return rc.toString();
	}
	
	/**
	 * Marks this event as allowed to be retried if it can't be run right away.
	 * @return this event so it can be strung off runOp(), changeStateTo(s), etc.
	 */
	public Event andAllowRetry() {
		// This mutates this instance and returns it, so runOp("X").andAllowRetry() gives a
		// retryable event. Shared instances should not be marked this way.
		this.allowRetry = true;
		return this;
	}
	
	/**
	 * Identifies which events may be retried.
	 * @return t/f 
	 */
	public boolean doesEventAllowRetry() {
		return this.allowRetry;
	}

	/**
	 * Makes this event apply only when all of the given conditions hold. Null conditions, such as
	 * those of an unknown sequence combination, are dropped.
	 * @return this event so it can be strung off runOp(), changeStateTo(s), etc.
	 */
	public Event inCase(UserCommand.CmdConditional... conditionals) {
		List<UserCommand.CmdConditional> conds = new ArrayList<UserCommand.CmdConditional>();
		for (UserCommand.CmdConditional cond : conditionals) {
			if (cond != null) {
				conds.add(cond);
			}
		}
		if (!conds.isEmpty()) {
			this.conditionalStatements = conds.toArray(new UserCommand.CmdConditional[conds.size()]);
		}
		return this;
	}

	public UserCommand.CmdConditional[] getConditionalStatements() {
		return conditionalStatements;
	}

	public List<Event> getConditionalEvents() {
		return conditionalEvents;
	}

	public String getNewProductionRole() {
		return newProductionRole;
	}

	public void setNewProductionRole(String newProductionRole) {
		this.newProductionRole = newProductionRole;
	}

	/**
	 * Creates a state change event that also changes the production role of the session.
	 * @param sessionState the state to change to
	 * @param productionRole the production role (with its mode) to change to
	 * @return the state change event
	 */
	public static SessionStateChangeEvent changeStateAndProdRoleTo(String sessionState, String productionRole) {
		SessionStateChangeEvent event = new SessionStateChangeEvent(sessionState);
		event.setNewProductionRole(productionRole);
		return event;
	}
}
