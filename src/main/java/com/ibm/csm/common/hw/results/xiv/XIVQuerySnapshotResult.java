package com.ibm.csm.common.hw.results.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVVolume;
import com.ibm.csm.common.hw.results.CommandResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * <p>This class represents the instance of a XIV query snapshot custom command result.</p>
 */
public class XIVQuerySnapshotResult extends CommandResult {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 1l;

	/**
	 * Every constructor sets this list, so the getter and setter never see null.
	 */
	private ArrayList<XIVVolume> snapShots;

	/**
	 * <p>Constructs a default XIVQuerySnapshotResult instance.</p>
	 */
	public XIVQuerySnapshotResult() {
		snapShots = new ArrayList<XIVVolume>();
	}

	/**
	 * <p>Constructs a default XIVQuerySnapshotResult instance containing the return code.</p>
	 * @param returnCode - the return code
	 */
	public XIVQuerySnapshotResult(int returnCode) {
		super(returnCode);
		snapShots = new ArrayList<XIVVolume>();
	}

	/**
	 * <p>Constructs a default XIVQuerySnapshotResult instance containing the message key and inserts.</p>
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public XIVQuerySnapshotResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
		snapShots = new ArrayList<XIVVolume>();
	}

	/**
	 * <p>Gets the snapshots.</p>
	 * @return volume snapshots collection
	 */
	public Collection<XIVVolume> getSnapshots() {
		// A read-only view that reflects later calls to setSnapshots.
		return Collections.unmodifiableCollection(snapShots);
	}

	/**
	 * <p>Sets the snapshots.</p>
	 * @param snapshots - snapshot volumes
	 */
	public void setSnapshots(Collection<XIVVolume> snapshots) {
		// The old snapshots are cleared before adding so the new ones replace them. A null
		// argument throws only after the clear, which leaves the list empty.
		snapShots.clear();
		snapShots.addAll(snapshots);
	}
}
