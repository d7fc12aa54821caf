package com.ibm.csm.common.hw.results.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;
import com.ibm.csm.common.hw.results.CommandResult;

/**
 * <p>This class represents the instance of a XIV CG result.</p>
 */
public class XIVConsistencyGroupResult extends CommandResult {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until a group is passed to the three-argument constructor or to the setter.
	 */
	private XIVConsistencyGroup consistencyGroup = null;

	/**
	 * <p>Constructs a XIVConsistencyGroupResult containing the message key and inserts.</p>
	 * @param msgKey Command result message key
	 * @param inserts Command result inserts
	 */
	public XIVConsistencyGroupResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * <p>Constructs a XIVConsistencyGroupResult containing the message key, inserts and Consistency Group.</p>
	 * @param msgKey Command result message key
	 * @param inserts Command result inserts
	 * @param consistencyGroup XIVConsistencyGroup object
	 */
	public XIVConsistencyGroupResult(String msgKey, String[] inserts, XIVConsistencyGroup consistencyGroup) {
		super(msgKey, inserts);
		// Null is accepted and leaves the result without a group.
		setConsistencyGroup(consistencyGroup);
	}

	/**
	 * Set the Consistency Group
	 * @param consistencyGroup XIVConsistencyGroup instance for this result
	 */
	public void setConsistencyGroup(XIVConsistencyGroup consistencyGroup) {
		this.consistencyGroup = consistencyGroup;
	}

	/**
	 * Get the Consistency Group
	 * @return Consistency Group for this instance
	 */
	public XIVConsistencyGroup getConsistencyGroup() {
		// May return null when no group was ever set.
		return consistencyGroup;
	}
}
