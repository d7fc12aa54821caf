package com.ibm.storage.ess.ni.application.results;

import java.util.Calendar;
import java.util.Date;

/**
 * PPRCAttribute returns detailed information of a PPRC copy relationship
 */
public interface NIPPRCAttribute extends NIAttribute {
	/**
	 * These four codes are returned by the int-typed flags such as isSourceCascadingEnabled, which
	 * can report states beyond true and false.
	 */
	public static final int FALSE = 0;

	public static final int TRUE = 1;
	
	public static final int INVALID = -1;

	public static final int UNKNOWN = 2;

	/* Suspend reasons - mutually exclusive : values, not bit masks */
	public static final int SUSPEND_REASON_UNKNOWN = 0;

	public static final int SUSPEND_REASON_NOT_SUSPENDED = 1;

	public static final int SUSPEND_REASON_HOST_PRIMARY = 3;

	public static final int SUSPEND_REASON_HOST_SECONDARY = 4;

	public static final int SUSPEND_REASON_UPDATE_SECONDARY = 5;

	public static final int SUSPEND_REASON_INTERNAL_CONDITIONS_BOTH = 6;

	public static final int SUSPEND_REASON_SIMPLEX_SECONDARY = 7;

	public static final int SUSPEND_REASON_INTERNAL_CONDITIONS_SECONDARY = 8;

	public static final int SUSPEND_REASON_POWER = 9;

	public static final int SUSPEND_REASON_FREEZE = 10;

	public static final int SUSPEND_REASON_VOL_NOT_CONFIGURED = 11;

	public static final int SUSPEND_REASON_VOL_NOT_IN_PPRC_RELATIONSHIP = 12;

	/**
	 * State codes are bits and may be combined; 0 means no bit set, that is, not in a pair.
	 */
	public static final int STATE_NOT_PART_OF_REMOTE_COPY_PAIR = 0;

	public static final int STATE_FULL_DUPLEX = 1; // bit mask

	public static final int STATE_COPY_PENDING = 2; // bit mask

	public static final int STATE_SUSPENDED = 4; // bit mask

	public static final int STATE_SECONDARY_FULL_DUPLEX = 8; // bit mask

	public static final int STATE_SECONDARY_COPY_PENDING = 16; // bit mask

	public static final int STATE_SECONDARY_SUSPENDED = 32; // bit mask

	public boolean isExtendedDistance();

	public boolean isFullDuplex();

	public boolean isCopyPending();

	public boolean isSuspended();

	public boolean isSecondaryFullDuplex();

	public boolean isSecondaryCopyPending();

	public boolean isSecondarySuspended();

	public boolean isSynchronous();

	public int getRelationshipState();

	public int getSuspendReason();

	public boolean isSecondaryReadEnabled();

	/**
	 * Returns one of FALSE, TRUE, INVALID or UNKNOWN rather than a boolean.
	 */
	public int isSourceCascadingEnabled();

	public int isTargetCascadingEnabled();

	public Date whenSuspended();

	public Calendar whenSuspendedCalendar();

	public boolean isEligibleForAutoUnsuspend();

	public boolean isTrustedPrimedForResync();

	public int getFirstPassState();

	public boolean isPrimaryVolAddressed();

	public boolean isPPRCPathActive();

	public boolean isSecRequestRetransmission();

	public boolean isCriticalWriteState();

	public boolean isVPDSet();

	public boolean isPPRCConsistencyGroup();

	public boolean isCKD();

	public boolean isSynchronization();

	public boolean isSecondaryAllowed();

	public boolean isOrderedVolAsyncPPRC();

	public boolean isOrderedLSSAsyncPPRC();

	public boolean isConsistentAsyncPPRC();

	public boolean isSuspendConsistencyGroup();

	/**
	 * These two names start with a capital W, unlike whenSuspended; filter lookups by name must
	 * use that exact case.
	 */
	public Date WhenCreated();

	public Calendar WhenCreatedCalendar();

	public long getOutofSyncTracks();

	public NIPPRCState getState();

	/**
	 * Error code of the relationship
	 */
	public long getErrorCode();

	/**
	 * Indicates if incremental resync is running or not
	 */
	public boolean isIncrementResyncRunning();

	/**
	 * Indicates if secondary allows host writes or not
	 */
	public boolean areHostWritesAllowedOnSecondary();

	/**
	 * @return a <code>boolean</code> value indicating whether the secondary
	 *        volume is space efficient or not
	 */
	public boolean isSecondaryVolSpaceEfficient();
}
