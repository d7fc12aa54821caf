/*
 * Holds the attributes of an SVC snapshot: its ID and name, owning volume group, time, state,
 * safeguarded flag and expiration. The isDeleting, isReady and isActive checks test the state text
 * against the constants, and equals and hashCode identify a snapshot by its ID and name.
 */
package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;

/**
 * Class to hold the attributes for a SVC Snapshot
 */
public class SVCSnapshot implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * State checks call equalsIgnoreCase on these constants, so the case of state does not matter,
	 * and a null state matches none of them.
	 */
	public static final String DELETING_STATE = "deleting";
	public static final String DEPENDENT_DELETING_STATE = "dependent_deleting";
	public static final String READY_STATE = "ready";
	public static final String ACTIVE_STATE = "active";
	
	/**
	 * A value of -1 means no ID; both constructors replace it.
	 */
	private int id = -1;
	private String name;
	private String volumeGroupName;
	private int volumeGroupId;
	private String time;
	private String state;
	private boolean safeguarded = false;
	private String expiration;

	public SVCSnapshot(int id, String name) {
		setID(id);
		setName(name);
	}

	/**
	 * Expiration is not taken here and stays null until setExpiration is called.
	 */
	public SVCSnapshot(int id, String name, int volumeGroupId, String volumeGroupName, String time, String state, boolean safeguarded) {
		setID(id);
		setName(name);
		setVolumeGroupId(volumeGroupId);
		setVolumeGroupName(volumeGroupName);
		setTime(time);
		setState(state);
		setSafeguarded(safeguarded);
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVolumeGroupName() {
		return volumeGroupName;
	}

	public void setVolumeGroupName(String volumeGroupName) {
		this.volumeGroupName = volumeGroupName;
	}

	public int getVolumeGroupId() {
		return volumeGroupId;
	}

	public void setVolumeGroupId(int volumeGroupId) {
		this.volumeGroupId = volumeGroupId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * Both deleting states count; for example "Dependent_Deleting" gives true and "ready" gives
	 * false.
	 */
	public boolean isDeleting() {
		if (DELETING_STATE.equalsIgnoreCase(state) || DEPENDENT_DELETING_STATE.equalsIgnoreCase(state)) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isReady() {
		if (READY_STATE.equalsIgnoreCase(state)) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isActive() {
		if (ACTIVE_STATE.equalsIgnoreCase(state)) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isSafeguarded() {
		return safeguarded;
	}

	public void setSafeguarded(boolean safeguarded) {
		this.safeguarded = safeguarded;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	@Override
	public int hashCode() {
		// Hashes the decimal text of the ID only, so snapshots that are equal, and therefore share
		// an ID, always hash alike.
		return Integer.toString(getID()).hashCode();
	}

	@Override
	public boolean equals(Object o) {

		if (!(o instanceof SVCSnapshot)) return false;

		SVCSnapshot that = (SVCSnapshot) o;	

		// Needs the same ID and names equal ignoring case; the name of this instance must be
		// non-null. Volume group, time and state are not compared.
		return (this.getID() == that.getID() && this.getName().equalsIgnoreCase(that.getName()));

	}

	@Override
	public String toString() {

		final StringBuilder strBuilder = new StringBuilder();

		// Labels and values are appended back to back with no separator, so ID 5 and name s1 start
		// as "snapshotID: 5snapshotName: s1".
		strBuilder.append("snapshotID: ")
		.append(this.getID());

		strBuilder.append("snapshotName: ")
		.append(this.getName());

		strBuilder.append("volumeGroupName: ")
		.append(this.getVolumeGroupName());

		strBuilder.append("volumeGroupID: ")
		.append(this.getVolumeGroupId());

		return strBuilder.toString();
	}
	
}
