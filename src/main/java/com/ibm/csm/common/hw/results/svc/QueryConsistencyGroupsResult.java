package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.results.HWCmdResult;

import java.util.ArrayList;

/**
 * This class represents a listing of consistency groups.
 */
public class QueryConsistencyGroupsResult extends HWCmdResult {

	/**
	 * serial version of this class
	 */
	private static final long serialVersionUID = 2;
	
	/** list of consistency groups which are part of the result */
	private ArrayList consistencyGroups = new ArrayList();
	
	/**
	 * Constructor
	 */
	public QueryConsistencyGroupsResult() {
		// Uses the same default message id and empty parameter array as the other no-message
		// constructors in these result classes.
		super("IWNH1000I", new String[0]);
	}
	
	/**
	 * Constructor including message id and parameters
	 * 
	 * @param messageId				The message identifier
	 * @param messageParameters		The message parameters
	 */
	public QueryConsistencyGroupsResult(String messageId, String[] messageParameters) {
		super(messageId, messageParameters);
	}
	
	/**
	 * Constructor including consistency groups
	 * 
	 * @param theGroups	consistency groups
	 */
	public QueryConsistencyGroupsResult(ConsistencyGroup[] theGroups) {
		super("IWNH1000I", new String[0]);
		// A null array leaves the list empty rather than failing.
		if (theGroups != null) {
			for (int i = 0; i < theGroups.length; i++) {
				// Goes through addConsistencyGroup so null entries in the array are skipped.
				addConsistencyGroup(theGroups[i]);
			}
		}
	}
	
	/**
	 * Add a single consistency group to the list.
	 * 
	 * @param group	the new group to be added
	 */
	public void addConsistencyGroup(ConsistencyGroup group) {
		// Null groups are dropped silently, so the list never holds a null element.
		if (group == null) return;
		consistencyGroups.add(group);
	}

	/**
	 * Add a collection of consistency groups to the group list.
	 * 
	 * @param groups	the new group collection to be added
	 */
	public void addAllConsistencyGroups(java.util.Collection groups) {
		// Unlike addConsistencyGroup, null elements inside a non-empty collection are added as
		// they are.
		if (groups == null || groups.isEmpty()) return;
		consistencyGroups.addAll(groups);
	}

	/**
	 * Access method to retrieve consistency groups.
	 * 
	 * @return	the consistency groups
	 */
	public java.util.Collection getConsistencyGroups() {
		// Returns the live list, so callers that modify it change this result's contents.
		return consistencyGroups;
	}
	
}
