package com.ibm.csm.common.hw.results.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVSnapGroup;
import com.ibm.csm.common.hw.results.CommandResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * <p>This class represents the instance of a XIV query snapshot group custom command result.</p>
 */
public class XIVQuerySnapGroupResult extends CommandResult {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 1l;

	/**
	 * Every constructor sets this list, so the getter and setter never see null.
	 */
	private ArrayList<XIVSnapGroup> snapGroups;

	/**
	 * <p>Constructs a default XIVQuerySnapGroupResult instance.</p>
	 */
	public XIVQuerySnapGroupResult() {
		snapGroups = new ArrayList<XIVSnapGroup>();
	}

	/**
	 * <p>Constructs a default XIVQuerySnapGroupResult instance containing the return code.</p>
	 * @param returnCode - the return code
	 */
	public XIVQuerySnapGroupResult(int returnCode) {
		super(returnCode);
		snapGroups = new ArrayList<XIVSnapGroup>();
	}

	/**
	 * <p>Constructs a default XIVQuerySnapGroupResult instance containing the message key and inserts.</p>
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public XIVQuerySnapGroupResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
		snapGroups = new ArrayList<XIVSnapGroup>();
	}

	/**
	 * <p>Gets the snap groups.</p>
	 * @return snap groups collection
	 */
	public Collection<XIVSnapGroup> getSnapGroups() {
		// A read-only view; later calls to setSnapGroups still show through it.
		return Collections.unmodifiableCollection(snapGroups);
	}

	/**
	 * <p>Sets the snap groups.</p>
	 * @param sGroups - snap groups
	 */
	public void setSnapGroups(Collection<XIVSnapGroup> sGroups) {
		// The old groups are cleared first so the new ones replace them rather than add to them. A
		// null sGroups throws NullPointerException only after the clear, which leaves the list
		// empty.
		snapGroups.clear();
		snapGroups.addAll(sGroups);
	}
}
