/*
 * Thread-safe holder for one of four agent states, with value equality, cloning and a display
 * name. Out-of-range values are stored as Unknown, so the name table lookup in toString stays in
 * bounds.
 */
package com.ibm.storage.ess.ni.agent.cache;

import java.io.Serializable;

public class NIAgentState implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	public static final int STATE_UNKNOWN = 0;
	public static final int STATE_OPERATIONAL = 1;
	public static final int STATE_STARTING = 2;
	public static final int STATE_UPDATING = 3;
	private static final int MAX_STATE = STATE_UPDATING;
	private static final String[] NAMES  = new String[]{
		"Unknown",
		"Operational",
		"Starting",
		"Updating"
	};
	
	private int state;
	
	public NIAgentState() {
		this(STATE_UNKNOWN);
	}
	
	public NIAgentState(int state) {
		this.state = STATE_UNKNOWN;
		setState(state);
	}
	
	public synchronized int getState() {
		return state;
	}
	
	/**
	 * Package-private, so only this package changes a state. Any value outside 0..3 is stored as
	 * Unknown; for example 7 or -1 becomes 0.
	 */
	synchronized void setState(int state) {
		if((state < STATE_UNKNOWN) || (state > MAX_STATE)) {
			state = STATE_UNKNOWN;
		}
		
		this.state = state;
	}
	
	public String toString() {
		return "Agent State: " + NAMES[this.state];
	}
	
	public boolean equals(Object o) {
		return (o instanceof NIAgentState) && (((NIAgentState)o).state == this.state);
	}
	
	public int hashCode() {
		return NIAgentState.class.hashCode() + state + 1;
	}
	
	public Object clone() {
		return new NIAgentState(getState());
	}
}
