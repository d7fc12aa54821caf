/*
 * Declares the codes for a PPRC relationship state: suspend reasons as distinct values, and state
 * flags as single bits read through getStateValue and one boolean query per flag.
 */
package com.ibm.storage.ess.ni.application.results;

public interface NIPPRCState {

	/**
	 * All bits of -1 are set, so any mask test against INVALID_STATE is non-zero.
	 */
	public static final int INVALID_STATE = -1;

	/**
	 * Suspend reasons compare as whole values; 2 is unassigned.
	 */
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
	 * Zero sets no bits; the six flags below use bits 0 to 5 and combine, e.g. STATE_SUSPENDED |
	 * STATE_SECONDARY_SUSPENDED is 36.
	 */
	public static final int STATE_NOT_PART_OF_REMOTE_COPY_PAIR = 0;

	public static final int STATE_FULL_DUPLEX = 1; // bit mask

	public static final int STATE_COPY_PENDING = 2; // bit mask

	public static final int STATE_SUSPENDED = 4; // bit mask

	public static final int STATE_SECONDARY_FULL_DUPLEX = 8; // bit mask

	public static final int STATE_SECONDARY_COPY_PENDING = 16; // bit mask

	public static final int STATE_SECONDARY_SUSPENDED = 32; // bit mask

	public int getSuspendReason();

	public int getStateValue();

	public boolean isFullDuplex();

	public boolean isCopyPending();

	public boolean isSuspended();

	public boolean isSecondaryFullDuplex();

	public boolean isSecondaryCopyPending();

	public boolean isSecondarySuspended();

}
