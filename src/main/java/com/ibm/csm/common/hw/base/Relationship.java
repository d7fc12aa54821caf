package com.ibm.csm.common.hw.base;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Describes the relationship between a source and target volume pair, as well as the current state of the pair.
 * 
 * @param <S> The type of VolumeIdentification to be used to identify the source volume.
 * @param <T> The type of VolumeIdentification to be used to identify the target volume.
 * @see com.ibm.csm.common.hw.base.VolumeIdentification
 */
public abstract class Relationship<S extends VolumeIdentification, T extends VolumeIdentification> implements Serializable {

	/**
	 * Serial key.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Indicates that the state change was not due to a reason code
	 */
	public static final int STATE_CHANGE_RC_UNDEFINED = -1;

	/**
	 * Indicates that a relationship has not yet been established (ie. it does not yet exist on a storage subsystem).
	 */
	public static final String PAIR_STATE_NONE = "Defined";

	/**
	 * Denotes that the pair is defined and waiting to be established (ie. exists on a storage subsystem).
	 */
	public static final String PAIR_STATE_DEFINED = PAIR_STATE_NONE;

	/**
	 * Indicates that a volume state has not yet been established.
	 */
	public static final int STATE_NONE = 0;

	/**
	 * Indicates that no copy type has been set.
	 */
	public static final int COPY_TYPE_NONE = 0;

	/**
	 * The unique ID associated with the source volume of the relationship.
	 */
	private S source;

	/**
	 * The unique ID associated with the target volume of the relationship.
	 */
	private T target;

	/**
	 * The state of the pair relationship.
	 */
	private String pairState;

	/**
	 * The state of the source volume.
	 */
	private int sourceState;

	/**
	 * The state of the target volume.
	 */
	private int targetState;

	/**
	 * Number of tracks not yet copied.
	 */
	private long numberOutOfSync;

	/**
	 * Indicates the total number of tracks to be copied.
	 */
	private long totalSyncCount;

	/**
	 * The type of copy used. A code specific to the implementation of this class.
	 */
	private int copyType;

	/**
	 * Indicates by the method wasStateChangeGeneratedByPoller() that the state of the relationship was as a result of the Poller set or gather process.
	 */
	private boolean stateChangeGeneratedByPoller;

	/**
	 * The list of copy modes.
	 */
	private List<String> copyModeList = new Vector<String>();

	/**
	 * The state change reason code.
	 */
	private int stateChangeReasonCode;

	/**
	 * Creates a Relationship using the given source, target, and pairState.
	 * 
	 * @param source The unique ID for the source volume.
	 * @param target The unique ID for the target volume.
	 * @param pairState One of the {@code PAIR_STATE_*} constants defined in this class.
	 */
	public Relationship(final S source, final T target, final String pairState) {
		this.source = source;
		this.target = target;
		this.pairState = pairState;

		sourceState = STATE_NONE;
		targetState = STATE_NONE;
		// Counts start at -1, meaning not yet reported, rather than 0, so an unreported pair
		// differs from a fully synced one; addOutOfSync and addTotalSyncCount reset -1 to 0 before
		// adding.
		numberOutOfSync = -1;
		totalSyncCount = -1;
		copyType = COPY_TYPE_NONE;
		stateChangeGeneratedByPoller = false;
		// Left undefined until set, so toString prints no reason code in parentheses.
		stateChangeReasonCode = STATE_CHANGE_RC_UNDEFINED;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		// The null checks cover only source and target; an NPE from a subclass's
		// getExtraToStringInfo or a null element inside them falls through to the catch below.
		try {
			return (this.source != null ? this.source.toString() : "null") + ":" + (this.target != null ? this.target.toString() : "null") + ":" + this.pairState
					+ (this.stateChangeReasonCode != STATE_CHANGE_RC_UNDEFINED ? " (" + this.stateChangeReasonCode + ") " : " ") + ":numberOutOfSync=" + this.numberOutOfSync
					+ ":" + getExtraToStringInfo();
		} catch (NullPointerException e) {
			// Returned instead of throwing, so logging a half-built relationship never fails.
			return "INVALID RELATIONSHIP";
		}
	}

	/**
	 * Subclasses override this to append fields; the base returns an empty string, which leaves
	 * toString ending in a bare colon.
	 */
	protected String getExtraToStringInfo() {
		return "";
	}

	/**
	 * Get the source volume ID.
	 * 
	 * @return the source
	 */
	public S getSource() {
		return source;
	}

	/**
	 * Set the source volume ID.
	 * 
	 * @param source the source to set
	 */
	public void setSource(final S source) {
		this.source = source;
	}

	/**
	 * Get the target volume ID.
	 * 
	 * @return the target
	 */
	public T getTarget() {
		return target;
	}

	/**
	 * Set the target volume ID.
	 * 
	 * @param target the target to set
	 */
	public void setTarget(final T target) {
		this.target = target;
	}

	/**
	 * Get the state of the pair relationship.
	 * 
	 * @return the pairState
	 * @see com.ibm.csm.common.hw.base.Relationship#setPairState
	 * @see com.ibm.csm.common.hw.base.Relationship#isPairState
	 */
	public String getPairState() {
		return pairState;
	}

	/**
	 * Set the state of the pair relationship.
	 * 
	 * @param pairState The pair state to set.
	 * @see com.ibm.csm.common.hw.base.Relationship#getPairState
	 * @see com.ibm.csm.common.hw.base.Relationship#isPairState
	 */
	public void setPairState(final String pairState) {
		this.pairState = pairState;
	}

	/**
	 * Compares the given pair state to the pair state of this relationship.
	 * 
	 * @param pairState The pair state to compare to.
	 * @return {@code true} if the passed in pair state matches this relationship's pair state, {@code false} otherwise.
	 * @see com.ibm.csm.common.hw.base.Relationship#getPairState
	 * @see com.ibm.csm.common.hw.base.Relationship#setPairState
	 */
	public boolean isPairState(final String pairState) {
		// Throws NullPointerException if this relationship was built or set with a null pair
		// state; a null argument just yields false.
		return this.pairState.equals(pairState);
	}

	/**
	 * Get the state of the source volume.
	 * 
	 * @return the sourceState
	 * @see com.ibm.csm.common.hw.base.Relationship#setSourceState
	 * @see com.ibm.csm.common.hw.base.Relationship#sourceHasState
	 */
	public int getSourceState() {
		return sourceState;
	}

	/**
	 * Set the state of the source volume.
	 * 
	 * @param sourceState the sourceState to set
	 * @see com.ibm.csm.common.hw.base.Relationship#getSourceState
	 * @see com.ibm.csm.common.hw.base.Relationship#sourceHasState
	 */
	public void setSourceState(final int sourceState) {
		this.sourceState = sourceState;
	}

	/**
	 * Get the state of the target volume.
	 * 
	 * @return the targetState
	 * @see com.ibm.csm.common.hw.base.Relationship#setTargetState
	 * @see com.ibm.csm.common.hw.base.Relationship#targetHasState
	 */
	public int getTargetState() {
		return targetState;
	}

	/**
	 * Set the state of the target volume.
	 * 
	 * @param targetState the targetState to set
	 * @see com.ibm.csm.common.hw.base.Relationship#getTargetState
	 * @see com.ibm.csm.common.hw.base.Relationship#targetHasState
	 */
	public void setTargetState(final int targetState) {
		this.targetState = targetState;
	}

	/**
	 * Checks if the source volume has the given state.
	 * 
	 * @param state
	 * @return {@code true} if the source volume state equals the given state, {@code false} otherwise.
	 * @see com.ibm.csm.common.hw.base.Relationship#getSourceState
	 * @see com.ibm.csm.common.hw.base.Relationship#setSourceState
	 */
	public boolean sourceHasState(final int state) {
		return this.sourceState == state;
	}

	/**
	 * Checks if the target volume has the given state.
	 * 
	 * @param state
	 * @return {@code true} if the target volume state equals the given state, {@code false} otherwise.
	 * @see com.ibm.csm.common.hw.base.Relationship#getTargetState
	 * @see com.ibm.csm.common.hw.base.Relationship#setTargetState
	 */
	public boolean targetHasState(final int state) {
		return this.targetState == state;
	}

	/**
	 * Get the state change reason code.
	 * 
	 * @return the state change reason code
	 * @see com.ibm.csm.common.hw.base.Relationship#setStateChangeReasonCode
	 */
	public int getStateChangeReasonCode() {
		return stateChangeReasonCode;
	}

	/**
	 * Set the state change reason code.
	 * 
	 * @param stateChangeReasonCode The state change reason code to set
	 * @see com.ibm.csm.common.hw.base.Relationship#getStateChangeReasonCode
	 */
	public void setStateChangeReasonCode(final int stateChangeReasonCode) {
		this.stateChangeReasonCode = stateChangeReasonCode;
	}

	/**
	 * Get the copy type that was used.
	 * 
	 * @return The copy type that was used.
	 * @see com.ibm.csm.common.hw.base.Relationship#setCopyType
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyType
	 */
	public int getCopyType() {
		return copyType;
	}

	/**
	 * Set the type of copy that was used.
	 * 
	 * @param copyType The type of copy that was used.
	 * @see com.ibm.csm.common.hw.base.Relationship#getCopyType
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyType
	 */
	public void setCopyType(final int copyType) {
		this.copyType = copyType;
	}

	/**
	 * Checks if the relationship was established using the given copy type.
	 * 
	 * @param copyType The copy type to check.
	 * @return {@code true} if the given copy type was used, {@code false} otherwise.
	 * @see com.ibm.csm.common.hw.base.Relationship#getCopyType
	 * @see com.ibm.csm.common.hw.base.Relationship#setCopyType
	 */
	public boolean hasCopyType(final int copyType) {
		return this.copyType == copyType;
	}

	/**
	 * Checks if the relationship was established using the given copy mode.
	 * 
	 * @param copyMode The copy mode to check.
	 * @return {@code true} if the given copy mode was used, {@code false} otherwise.
	 * @see com.ibm.csm.common.hw.base.Relationship#getAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#hasAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#addCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#addAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#removeCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#removeAllCopyModes
	 */
	public boolean hasCopyMode(final int copyMode) {
		// Copy modes are stored as decimal strings, so mode 5 is matched as "5";
		// replaceAllCopyModes must be given strings in that same form to be found here.
		return this.copyModeList.contains(Integer.toString(copyMode));
	}

	/**
	 * Checks if all copy modes in the given list were used to establish the relationship.
	 * 
	 * @param allCopyModes The copy modes to check.
	 * @return {@code true} if all given copy modes were used, {@code false} otherwise.
	 * @see com.ibm.csm.common.hw.base.Relationship#getAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#addCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#addAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#removeCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#removeAllCopyModes
	 */
	public boolean hasAllCopyModes(final int[] allCopyModes) {
		// A null array counts as not matched, but an empty array returns true because no mode
		// fails.
		if (allCopyModes == null) {
			return false;
		}
		for (int i = 0; i < allCopyModes.length; i++) {
			if (!hasCopyMode(allCopyModes[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Add the given copy mode to this relationship (if not previously added).
	 * 
	 * @param copyMode The copy mode to add.
	 * @see com.ibm.csm.common.hw.base.Relationship#getAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#hasAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#addAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#removeCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#removeAllCopyModes
	 */
	public synchronized void addCopyMode(final int copyMode) {
		// Check and add run under the instance lock, so two threads adding the same mode still
		// leave one entry.
		final String newCopyMode = Integer.toString(copyMode);
		if (!copyModeList.contains(newCopyMode)) {
			copyModeList.add(newCopyMode);
		}
	}

	/**
	 * Add all the given copy modes to this relationship (if not previously added).
	 * 
	 * @param copyModes The copy modes to add.
	 * @see com.ibm.csm.common.hw.base.Relationship#getAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#hasAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#addCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#removeCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#removeAllCopyModes
	 */
	public synchronized void addAllCopyModes(final int[] copyModes) {
		// Null is ignored; each element goes through addCopyMode, so duplicates in the array are
		// added once.
		if (copyModes == null) {
			return;
		}
		for (int i = 0; i < copyModes.length; i++) {
			addCopyMode(copyModes[i]);
		}
	}

	/**
	 * Removes the given copy mode (if present).
	 * 
	 * @param copyMode The copy mode to remove.
	 * @see com.ibm.csm.common.hw.base.Relationship#getAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#hasAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#addCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#addAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#removeAllCopyModes
	 */
	public synchronized void removeCopyMode(final int copyMode) {
		final String copyModeToRemove = Integer.toString(copyMode);
		// Vector.remove(Object) drops only the first match; the add methods never store
		// duplicates, so one call clears the mode.
		copyModeList.remove(copyModeToRemove);
	}

	/**
	 * Removes the given copy modes (if present).
	 * 
	 * @param copyModes The copy modes to remove.
	 * @see com.ibm.csm.common.hw.base.Relationship#getAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#hasAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#addCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#addAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#removeCopyMode
	 */
	public synchronized void removeAllCopyModes(final int[] copyModes) {
		if (copyModes == null) {
			return;
		}
		for (int i = 0; i < copyModes.length; i++) {
			removeCopyMode(copyModes[i]);
		}
	}

	/**
	 * Remove all copy modes and add the given copy modes.
	 * 
	 * @param newCopyModeList The new copy mode list.
	 * @see com.ibm.csm.common.hw.base.Relationship#getAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#addCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#addAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#removeCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#removeAllCopyModes
	 */
	public synchronized void replaceAllCopyModes(final Vector<String> newCopyModeList) {
		if (newCopyModeList == null) {
			return;
		}
		// A fresh Vector replaces the old list rather than clearing it, so a Vector handed out
		// earlier by getAllCopyModes keeps the old modes.
		copyModeList = new Vector<String>();
		for (int i = 0; i < newCopyModeList.size(); i++) {
			final String newCopyMode = newCopyModeList.get(i);
			// Duplicates in the given list are dropped, keeping first-seen order, so the list
			// stays unique like addCopyMode keeps it.
			if (!copyModeList.contains(newCopyMode)) {
				copyModeList.add(newCopyMode);
			}
		}
	}

	/**
	 * @see com.ibm.csm.common.hw.base.Relationship#hasCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#hasAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#addCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#addAllCopyModes
	 * @see com.ibm.csm.common.hw.base.Relationship#removeCopyMode
	 * @see com.ibm.csm.common.hw.base.Relationship#removeAllCopyModes
	 */
	public Vector<String> getAllCopyModes() {
		// Returns the live list, not a copy; changes made through it skip the synchronized methods
		// and their duplicate check.
		return (Vector<String>) copyModeList;
	}

	/**
	 * Get the number of tracks not copied.
	 * 
	 * @return the numberOutOfSync
	 * @see #getTotalSyncCount()
	 */
	public long getNumberOutOfSync() {
		return numberOutOfSync;
	}

	/**
	 * Set the number of tracks not copied (i.e. out of sync).
	 * 
	 * @param numberOutOfSync the number of tracks that are not copied yet
	 * @see #setTotalSyncCount(long)
	 */
	public void setNumberOutOfSync(final long numberOutOfSync) {
		this.numberOutOfSync = numberOutOfSync;
	}

	/**
	 * Add the given value to the existing value for number out of sync.
	 * 
	 * @param outOfSync
	 * @see #addTotalSyncCount(long)
	 */
	public void addOutOfSync(final long outOfSync) {
		// A negative count means unreported (-1 from the constructor), so the first addition
		// starts from 0; adding 10 to -1 gives 10, not 9.
		if (numberOutOfSync < 0) {
			numberOutOfSync = 0L;
		}
		numberOutOfSync = numberOutOfSync + outOfSync;
	}

	/**
	 * Set the number of tracks to be copied.
	 * 
	 * @param totalSyncCount the total sync count to set
	 * @see #setNumberOutOfSync(long)
	 */
	public void setTotalSyncCount(final long totalSyncCount) {
		this.totalSyncCount = totalSyncCount;
	}

	/**
	 * Add the given value to the existing value for the total number of tracks to be copied.
	 * 
	 * @param totalCount
	 * @see #addOutOfSync(long)
	 */
	public void addTotalSyncCount(final long totalCount) {
		// Same rule as addOutOfSync: -1 becomes 0 before adding, so the first call sets the total
		// to the given value.
		if (totalSyncCount < 0) {
			totalSyncCount = 0L;
		}
		totalSyncCount = totalSyncCount + totalCount;
	}

	/**
	 * Get the total number of tracks to be copied.
	 * 
	 * @return the total sync count
	 * @see #setTotalSyncCount(long)
	 */
	public long getTotalSyncCount() {
		return totalSyncCount;
	}

	/**
	 * Sets by the method wasStateChangeGeneratedByPoller() that the state of the relationship was as a result of the Poller set or gather process.
	 * 
	 * @param val true if the state of the relationship change was generated by poller and false if not
	 */
	public void setPollerGeneratedStateChange(boolean val) {
		stateChangeGeneratedByPoller = val;
	}

	/**
	 * Whether the state change was generated by the poller.
	 * 
	 * @return true if the state change was generated by the poller, false otherwise
	 */
	public boolean wasStateChangeGeneratedByPoller() {
		return stateChangeGeneratedByPoller;
	}

	/**
	 * Compares ids, both volume states and pair state, but not sync counts, copy type, copy modes
	 * or reason code; null source, target or pair state throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Relationship)) {
			return false;
		}
		Relationship<?, ?> rhs = (Relationship<?, ?>) obj;
		return (source.equals(rhs.source) && sourceState == rhs.sourceState && target.equals(rhs.target) && targetState == rhs.targetState && pairState.equals(rhs.pairState));
	}

	public int hashCode() {
		// Sums the same fields equals uses, keeping equal objects' hashes equal; int overflow only
		// wraps.
		return source.hashCode() + sourceState + target.hashCode() + targetState + pairState.hashCode();
	}

}
