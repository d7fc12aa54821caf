/*
 * Holds a mutable state name and the number of volumes in that state, which can be set or stepped
 * up or down by one, and converts an array of such counts into a map from state name to count.
 */
package com.ibm.csm.common;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * Contains number of paired volumes (indicated by numVolsInState) in a specific 
 * state (e.g. all full duplex paired volumes in active site). 
 */
public final class PairStateCount implements Serializable
{
	private static final long serialVersionUID = 17168131981100531L; 
	
	private String stateName;
	private int numVolsInState;
	
	
	public PairStateCount()
	{}
	 
	public PairStateCount(String stateName, int numVolsInState)
	{
		this.setStateName(stateName);
		this.setNumVolsInState(numVolsInState);		
	}
	
	public int getNumVolsInState() {
		return numVolsInState;
	}

	public String getStateName() {
		return stateName;
	}
	
	public void setNumVolsInState(int numVolsInState) {
		this.numVolsInState = numVolsInState;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	
	public void incrementCount()
	{
		this.numVolsInState++;
	}
	
	public void decrementCount()
	{
		this.numVolsInState--;
	}

	/**
	 * A later entry with the same state name overwrites an earlier one. Hashtable rejects null
	 * keys, so a null state name throws NullPointerException, and an empty array yields an empty
	 * map.
	 */
	public static Map<String, Integer> toMap(PairStateCount[] pairStateCount)
	{
		Map<String, Integer> map = new Hashtable<String, Integer>();
		for(PairStateCount pairState : pairStateCount)
		{
			map.put(pairState.getStateName(), pairState.getNumVolsInState());
		}
		
		return map;
		
	}
	
}
