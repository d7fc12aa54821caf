package com.ibm.csm.common.hw.results.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;
import com.ibm.csm.common.hw.results.CommandResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>This class represents the instance of a XIV Consistency Groups Query result.</p>
 */
public class XIVQueryConsistencyGroupsResults extends CommandResult {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** Data structure that holds all consistency groups for the given XIV Storage */
	private Map<String, XIVConsistencyGroup> groups = new HashMap<String, XIVConsistencyGroup>();

	/**
	 * <p>Constructs a default XIVQueryConsistencyGroupsResults instance.</p>
	 */
	public XIVQueryConsistencyGroupsResults() {
		super();
	}

	/**
	 * <p>Constructs a default XIVQueryConsistencyGroupsResults instance containing the return code.</p>
	 * @param returnCode - the return code
	 */
	public XIVQueryConsistencyGroupsResults(int returnCode) {
		super(returnCode);
	}

	/**
	 * <p>Constructs a default XIVQueryConsistencyGroupsResults instance containing the return code and array of CommandResult.</p>
	 * @param returnCode - the overall return code
	 * @param commandResults - the array of CommandResult objects
	 */
	public XIVQueryConsistencyGroupsResults(int returnCode, CommandResult[] commandResults) {
		super(returnCode, commandResults);
	}

	/**
	 * <p>Constructs a default XIVQueryConsistencyGroupsResults instance containing the array of CommandResult.</p>
	 * @param commandResults - the array of CommandResult objects
	 */
	public XIVQueryConsistencyGroupsResults(CommandResult[] commandResults) {
		super(commandResults);
	}

	/**
	 * <p>Constructs a default XIVQueryConsistencyGroupsResults instance containing the message key and inserts.</p>
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public XIVQueryConsistencyGroupsResults(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * <p>Constructs a default XIVQueryConsistencyGroupsResults instance containing the return code and message key and inserts.</p>
	 * @param returnCode - the return code
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public XIVQueryConsistencyGroupsResults(int returnCode, String msgKey, String[] inserts) {
		super(returnCode, msgKey, inserts);
	}


	/**
	 * <p>Constructs a default XIVQueryConsistencyGroupsResults instance containing all parameters.</p>
	 * @param returnCode - the overall return code
	 * @param commandResults - the array of CommandResult objects
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public XIVQueryConsistencyGroupsResults(int returnCode, CommandResult[] commandResults, String msgKey, String[] inserts) {
		super(returnCode, commandResults, msgKey, inserts);
	}

	/**
	 * This method will set an XIVConsistencyGroup objects into the overall data structure held by the result instance
	 * @param cgs - the XIVConsistencyGroup to filter into the structure
	 */
	public void setConsistencyGroups(Collection<XIVConsistencyGroup> cgs) {
		for (XIVConsistencyGroup cg : cgs) {
			// Entries are keyed by group name, so a later group with the same name replaces an
			// earlier one. Existing entries are not cleared first, so repeated calls merge into
			// the map. A null collection or a null element throws NullPointerException.
			groups.put(cg.getCGroupName(), cg);
		}
	}

	/**
	 * This method will return a collection of XIVConsistencyGroup objects that are held by the result instance.
	 * @return a collection of XIVConsistencyGroup objects
	 */
	public Collection<XIVConsistencyGroup> getConsistencyGroups() {
		// A copy is returned, so callers' changes do not reach the stored map; HashMap gives no
		// fixed order.
		return new ArrayList<XIVConsistencyGroup>(groups.values());
	}

	/**
	 * This method will return an XIVConsistencyGroup object based on the name of the xiv consistency group
	 * @param name - the name of the consistency group
	 * @return an XIVConsistencyGroup object
	 */
	public XIVConsistencyGroup getConsistencyGroupByName(String name) {
		// Returns null when no group has this name.
		return groups.get(name);
	}

	/**
	 * This method will return an XIVConsistencyGroup object based on the hardware consistency group id of the xiv group
	 * @param hwCGId - the hardware consistency group id
	 * @return an XIVConsistencyGroup object
	 */
	public XIVConsistencyGroup getConsistencyGroupByHwCGID(String hwCGId) {
		for (XIVConsistencyGroup xiv : groups.values()) {
			// A linear scan over every group. It throws NullPointerException if a stored group has
			// a null id, because equals is called on the group's id rather than on hwCGId.
			if (xiv.getCgID().equals(hwCGId)) {
				return xiv;
			}
		}
		// Returns null when no group matches, including when hwCGId is null.
		return null;
	}
}
