/*
 * Describes a policy event: its name, the operation and step to run, a timestamp and a retry flag.
 * The static factories build either a plain Event for an operation step or a
 * SessionStateChangeEvent for a target state. andAllowRetry sets the flag and returns the same
 * event, so it chains onto a factory call. The name stays "NONE" unless the three-argument
 * constructor or setName supplies one.
 */
package com.ibm.csm.common.policy;

import java.io.Serializable;

public class Event implements Serializable, IOperation {
	private static final long serialVersionUID = 17168131981100651L;
	
	
	public static final String FIRST_PASS_COMPLETE = "_FIRST_PASS_COMPLETE";
	public static final String OOS_DRAIN_COMPLETE = "_OOS_DRAIN_COMPLETE";
	public static final String FC_COPY_COMPLETE = "_FC_COPY_COMPLETE";
	public static final String ADD_COPYSET = "ADD_COPYSET";
	public static final String DESTROY_COPYSET = "DESTROY_COPYSET";
	
	public String name = "NONE";
	public String operationName = null;
	public String step = null;
	public String timestamp = null;	
	
	/**
	 * Starts false; andAllowRetry is the only way to set it, and nothing here clears it.
	 */
	private boolean allowRetry = false;
	
	
public Event() {}
	
public Event(String n, String opName, String s) {	
	
	setName(n);
	setOperationName(opName);
	setStep(s);	
}
	
/**
 * Leaves name at "NONE".
 */
public Event(String opName, String s) {	
	setOperationName(opName);
	setStep(s);	
}
	
	public void setName(String n) {
		name = n;
	}
	
	public String getName() {
		return name;
	}
	
	public void setOperationName(String o) {
		operationName = o;
	}
	
	public String getOperationName() {
		return operationName;
	}
	
	public void setStep(String s) {
		step = s;
	}
	
	public String getStep() {
		return step;
	}	

	public void setTimestamp(String tstamp) {
		timestamp = tstamp;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Yields an unnamed event, with name "NONE", for operation op at the given step.
	 */
	public static Event runOp(String op, String step)
	{
		return new Event(op,step);
	}
	
	public static SessionStateChangeEvent changeStateTo(String state)
	{
		return new SessionStateChangeEvent(state);
	}
	
	/**
	 * Differs from changeStateTo only in passing true as the second constructor argument.
	 */
	public static SessionStateChangeEvent changeStateToIfHeartbeatOn(String state)
	{
		return new SessionStateChangeEvent(state,true);
	}
	
	/**
	 * Omits the retry flag; unset fields print as "null".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Event name: " + getName()+System.getProperty("line.separator"));
		buf.append("\t\tEvent operationName: "+ getOperationName()+System.getProperty("line.separator"));
		buf.append("\t\tEvent step: "+ getStep()+System.getProperty("line.separator"));
		buf.append("\t\tEvent timestamp: "+ getTimestamp()+ System.getProperty("line.separator") );
		return buf.toString();
	}
	
	public Event andAllowRetry() {
		allowRetry = true;
		return this;
		}

	public boolean doesEventAllowRetry() {
		return allowRetry;
	}
}
