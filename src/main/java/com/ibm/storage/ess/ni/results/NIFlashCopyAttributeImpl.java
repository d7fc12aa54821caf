/*
 * Holds the attributes of one flash copy relation as a serializable value object. It is built
 * either from a full set of flags and dates, or, through the code-only constructor, as an invalid
 * result that carries just an error code. The default time zone ID is captured at construction,
 * and each call to a calendar accessor builds a new Calendar in that zone from the stored dates.
 * During serialization writeObject briefly fills the two calendar fields so the stream carries the
 * zone with the dates. readObject then takes the zone back from them and clears them.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIFlashCopyAttribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NIFlashCopyAttributeImpl implements NIFlashCopyAttribute,
		Serializable {

	private static final long serialVersionUID = 1L;

	private boolean persistent = false;
	private boolean changeRecordingEnabled = false;
	private boolean establishedWithBackground = false;
	private boolean backgroundCopyActive = false;
	private boolean writeInihibited = false;
	private boolean valid = true;
	private Date whenCreated = null;
	/**
	 * Filled only inside writeObject and cleared on write and on read, so it carries the zone
	 * through serialization rather than caching a calendar.
	 */
	private Calendar whenCreatedCalendar = null;
	private Date whenSynced = null;
	private Calendar whenSyncedCalendar = null;
	private boolean revertible = false;
	private boolean srcWriteInhibited = false;
	/**
	 * Unsigned form of the sequence number returned by getFLCSequenceNumber; set by the full
	 * constructor or derived from flcSequenceNumber by updateFrom2105.
	 */
	private long flcSequenceNumberLong = 0;
	/**
	 * Signed 32-bit sequence number that both constructors leave at zero; updateFrom2105 reads it
	 * as unsigned into flcSequenceNumberLong.
	 */
	private int flcSequenceNumber = 0;
	/**
	 * Stored as a signed int but reported as unsigned by getNumOutOfSyncTracks.
	 */
	private int numOutOfSyncTracks = 0;
	private boolean flashInitRelation = false;
	private boolean tgtSpaceEfficient = false;
	private boolean failTgtIfOutOfSpace = false;
	private boolean targetInFailedState = false;
	private boolean numTracksRemainNotAvailable = false;
	private boolean writeInhibitedRepositoryFull = false;

	private boolean source = false;
	private boolean target = false;
	private boolean fullVolumeRelation = false;
	/**
	 * Zero means no error code; isValid treats an invalid object whose code is zero as valid.
	 */
	private long errorCode = 0;
	/**
	 * Zone used by the calendar accessors and by serialization; the code-only constructor leaves
	 * it null, and writeObject then leaves both calendar fields null.
	 */
	private String timeZoneID;

	/**
	 * Flags and dates are stored as given, with the dates kept by reference and allowed to be
	 * null; whenCreatedCalendar and whenSyncedCalendar then need their date to be non-null.
	 */
	public NIFlashCopyAttributeImpl(boolean source, boolean target,
			boolean isFullVol, boolean persistent,
			boolean changeRecordingEnabled, boolean establishedWithBackground,
			boolean backgroundCopyActive, boolean writeInhibited,
			Date whenCreated, Date whenSynced, boolean valid,
			boolean revertible, boolean srcWriteInhibited,
			int numOutOfSyncTracks, long flcSequenceNum,
			boolean flashInitRelation, boolean tgtSpaceEfficient,
			boolean failTgtIfOutOfSpace, boolean targetInFailedState,
			boolean numTracksRemainNotAvailable,
			boolean writeInhibitedRepositoryFull) {
		this.source = source;
		this.target = target;
		this.fullVolumeRelation = isFullVol;
		this.persistent = persistent;
		this.changeRecordingEnabled = changeRecordingEnabled;
		this.establishedWithBackground = establishedWithBackground;
		this.backgroundCopyActive = backgroundCopyActive;
		this.writeInihibited = writeInhibited;
		this.valid = valid;
		this.whenCreated = whenCreated;
		this.whenCreatedCalendar = null;
		this.whenSynced = whenSynced;
		this.whenSyncedCalendar = null;
		// Capturing the JVM default zone here fixes the zone that later calendar views use, even
		// if the default changes afterwards.
		this.timeZoneID = TimeZone.getDefault().getID();
		this.revertible = revertible;
		this.srcWriteInhibited = srcWriteInhibited;
		this.flcSequenceNumberLong = flcSequenceNum;
		this.numOutOfSyncTracks = numOutOfSyncTracks;
		this.flashInitRelation = flashInitRelation;
		this.tgtSpaceEfficient = tgtSpaceEfficient;
		this.failTgtIfOutOfSpace = failTgtIfOutOfSpace;
		this.targetInFailedState = targetInFailedState;
		this.numTracksRemainNotAvailable = numTracksRemainNotAvailable;
		this.writeInhibitedRepositoryFull = writeInhibitedRepositoryFull;

		// error code reported for an invalid flash copy relation
		if (valid == false)
			this.errorCode = 3865L;
	}


	/**
	 * Error-only result: every flag keeps its field default, dates and time zone stay null, and
	 * the given code decides what isValid reports.
	 */
	public NIFlashCopyAttributeImpl(long code) {
		this.valid = false;
		this.errorCode = code;
	}

	/**
	 * Widening and then masking with 0xFFFFFFFF drops the sign extension, so a stored -1 becomes
	 * 4294967295 while 5 stays 5.
	 */
	public void updateFrom2105() {
		flcSequenceNumberLong = ((long) flcSequenceNumber) & 0xFFFFFFFFL;

	}

	/**
	 * @return Returns the persistent.
	 */
	public boolean isPersistent() {
		return persistent;
	}

	/**
	 * @return Returns the changeRecordingEnabled.
	 */
	public boolean isChangeRecordingEnabled() {
		return changeRecordingEnabled;
	}

	/**
	 * @return Returns the establishedWithBackground.
	 */
	public boolean wasEstablishedWithBackGroundCopy() {
		return establishedWithBackground;
	}

	/**
	 * @return Returns the backgroundCopyActive.
	 */
	public boolean isBackGroundCopyActive() {
		return backgroundCopyActive;
	}

	/**
	 * Target of this flashcopy relation write inhibited or not
	 * 
	 * @return <code>true</code> or <code>false</code>
	 */
	public boolean isTargetWriteInhibited() {
		return writeInihibited;
	}

	/**
	 * @return time when this flashcopy relation was established.
	 */
	public Date whenCreated() {
		return this.whenCreated;
	}

	/**
	 * @return last time of change recording data in flashcopy relation.
	 */
	public Date whenSynced() {
		return this.whenSynced;
	}

	/**
	 * @return returns true if this flash copy attribute object is valid
	 * or carries no error code, otherwise false
	 */
	public boolean isValid() {
		// An invalid object with code 0 reports true, so new NIFlashCopyAttributeImpl(0L) gives
		// true and new NIFlashCopyAttributeImpl(12L) gives false; the full constructor sets a
		// nonzero code whenever valid is false, so its objects report valid as given.
		if ((false == valid) && (errorCode == 0))
			return true;
		else
			return valid;
	}

	public boolean isRevertible() {
		return revertible;
	}

	public boolean isSrcWriteInhibited() {
		return srcWriteInhibited;
	}

	public long getFLCSequenceNumber() {
		return this.flcSequenceNumberLong;
	}

	public boolean isSource() {
		return source;
	}

	public boolean isTarget() {
		return target;
	}


	public boolean isFullVolumeRelation() {
		return fullVolumeRelation;
	}

	/**
	 * Lists the fields in a fixed order ending with "] "; flcSequenceNumber shows the unsigned
	 * long value, while numOutOfSyncTracks shows the raw signed int.
	 */
	public String toString() {
		StringBuffer bfr = new StringBuffer(
				"NIFlashCopyAttributeImpl >>> 46[");
		bfr.append(new StringBuffer().append("source=").append(source).append(
				", ").toString());
		bfr.append(new StringBuffer().append("target=").append(target).append(
				", ").toString());
		bfr.append(new StringBuffer().append("valid=").append(valid).append(
				", ").toString());
		bfr.append(new StringBuffer().append("errorCode=").append(errorCode)
				.append(", ").toString());
		bfr.append(new StringBuffer().append("fullVolumeRelation=").append(
				fullVolumeRelation).append(", ").toString());
		bfr.append(new StringBuffer().append("persistent=").append(persistent)
				.append(", ").toString());
		bfr.append(new StringBuffer().append("changeRecordingEnabled=").append(
				changeRecordingEnabled).append(", ").toString());
		bfr.append(new StringBuffer().append("establishedWithBackground=")
				.append(establishedWithBackground).append(", ").toString());
		bfr.append(new StringBuffer().append("backgroundCopyActive=").append(
				backgroundCopyActive).append(", ").toString());
		bfr.append(new StringBuffer().append("trgtWriteInihibited = ").append(
				writeInihibited).append(", ").toString());
		bfr.append(new StringBuffer().append("whenCreated=")
				.append(whenCreated).append(", ").toString());
		bfr.append(new StringBuffer().append("whenSynced=").append(whenSynced)
				.append(", ").toString());
		bfr.append(new StringBuffer().append("revertible=").append(revertible)
				.append(", ").toString());
		bfr.append(new StringBuffer().append("srcWriteInhibited=").append(
				srcWriteInhibited).append(", ").toString());
		bfr.append(new StringBuffer().append("numOutOfSyncTracks=").append(
				numOutOfSyncTracks).append(", ").toString());
		bfr.append(new StringBuffer().append("flcSequenceNumber=").append(
				flcSequenceNumberLong).append(", ").toString());
		bfr.append(new StringBuffer().append("flashInitRelation=").append(
				flashInitRelation).append(", ").toString());
		bfr.append(new StringBuffer().append("targetSpaceEffecient=").append(
				tgtSpaceEfficient).append(", ").toString());
		bfr.append(new StringBuffer().append("failTgtIfOutOfSpace=").append(
				failTgtIfOutOfSpace).append(", ").toString());
		bfr.append(new StringBuffer().append("targetInFailedState=").append(
				targetInFailedState).append(", ").toString());
		bfr.append(new StringBuffer().append("numTracksRemainNotAvailable=")
				.append(numTracksRemainNotAvailable).append(", ").toString());
		bfr.append(new StringBuffer()
				.append("writeInhibitedRepositoryFull=").append(
						writeInhibitedRepositoryFull).append("] ").toString());
		return bfr.toString();
	}

	public long getNumOutOfSyncTracks() {
		// Same unsigned widening as updateFrom2105: a stored -2 is returned as 4294967294.
		return ((long) numOutOfSyncTracks) & 0xFFFFFFFFL;
	}

	public Calendar whenCreatedCalendar() {
		// Builds a new Calendar on every call, so callers may change it freely; whenCreated must
		// be non-null because Calendar.setTime reads the date.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneID));
		cal.setTime(whenCreated);
		return cal;
	}

	public Calendar whenSyncedCalendar() {
		// Works like whenCreatedCalendar but on whenSynced, which must also be non-null.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneID));
		cal.setTime(whenSynced);
		return cal;
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {

		// Restores every non-transient field, including timeZoneID and the two calendars written
		// by writeObject.
		in.defaultReadObject();
		// When a calendar came in the stream, its zone replaces the restored timeZoneID, and both
		// calendars are dropped so the dates alone hold the time.
		if (whenCreatedCalendar != null) {
			timeZoneID = whenCreatedCalendar.getTimeZone().getID();
			whenCreatedCalendar = null;
			whenSyncedCalendar = null;
		}
	}

	/**
	 * Fills both calendar fields just before the default write so the stream carries the zone as
	 * calendars, then clears them again; a null date leaves its calendar at the current time.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException,
			ClassNotFoundException {

		if (timeZoneID != null) {
			whenCreatedCalendar = Calendar.getInstance(TimeZone
					.getTimeZone(timeZoneID));
			if (whenCreated != null)
				whenCreatedCalendar.setTime(whenCreated);
			whenSyncedCalendar = Calendar.getInstance(TimeZone
					.getTimeZone(timeZoneID));
			if (whenSynced != null)
				whenSyncedCalendar.setTime(whenSynced);

		}

		out.defaultWriteObject();
		whenCreatedCalendar = null;
		whenSyncedCalendar = null;
	}

	public boolean isFlashInitRelation() {
		return this.flashInitRelation;
	}

	public boolean isTheTargetSpaceEffecient() {
		return this.tgtSpaceEfficient;
	}

	public boolean isFailTargetIfOutOfSpaceEnabled() {
		return this.failTgtIfOutOfSpace;
	}

	public boolean isTargetInFailedState() {
		return this.targetInFailedState;
	}

	public boolean isNumTracksRemainNotAvailable() {
		return this.numTracksRemainNotAvailable;
	}

	public boolean isWriteInhibitedRepositoryFull() {
		return this.writeInhibitedRepositoryFull;
	}

	public long getErrorCode() {
		return this.errorCode;
	}
}
