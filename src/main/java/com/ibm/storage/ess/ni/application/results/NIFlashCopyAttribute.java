package com.ibm.storage.ess.ni.application.results;

import java.util.Calendar;
import java.util.Date;

/**
 * NIFlashCopyAttribute provides the attributes of an existing FlashCopy
 * Relationship.
 */
public interface NIFlashCopyAttribute extends NIAttribute {

	/**
	 * Each accessor here can be named in NIFilter, since filters call public no-argument methods
	 * by name.
	 */
	public boolean isPersistent();

	public boolean isChangeRecordingEnabled();

	public boolean wasEstablishedWithBackGroundCopy();

	public boolean isBackGroundCopyActive();

	public boolean isTargetWriteInhibited();

	/**
	 * Date and Calendar forms are given for both the creation and the sync time.
	 */
	public Date whenCreated();

	public Calendar whenCreatedCalendar();

	public Date whenSynced();

	public Calendar whenSyncedCalendar();

	/** revertible relationship or not */
	public boolean isRevertible();

	/** source write inhibited or not */
	public boolean isSrcWriteInhibited();

	/** returns the incrementing sequence number of the revertible relationship */
	public long getFLCSequenceNumber();

	/** returns the number of out of sync tracks for this relationship */
	public long getNumOutOfSyncTracks();

	/** identifying if it is a source side relationship */
	public boolean isSource();

	/** identifying if it is a target side relationship */
	public boolean isTarget();

	/** returns whether this relation is a full volume relation or not */
	public boolean isFullVolumeRelation();

	/** is this flash copy initialized by a Flash Init request */
	public boolean isFlashInitRelation();

	/** is this volume space efficient volume */
	public boolean isTheTargetSpaceEffecient();

	/** is the fail target out of space bit set */
	public boolean isFailTargetIfOutOfSpaceEnabled();

	/** is target in failed state */
	public boolean isTargetInFailedState();

	/** are any track available from the extent pool allocation */
	public boolean isNumTracksRemainNotAvailable();

	/** was write inhibited because repository is full */
	public boolean isWriteInhibitedRepositoryFull();

	/** get the last error code */
	public long getErrorCode();
}
