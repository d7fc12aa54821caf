/*
 * Holds the integer codes for asynchronous PPRC session states, fatal reasons and events, each
 * group using -1 for an unknown value. As interface fields they are implicitly public static final
 * compile-time constants, so callers must be recompiled after a value changes.
 */
package com.ibm.ess.api.tools;

/**
 * This interface shall contain the constants needed for 
 * Asynchronous PPRC.
 */
public interface AsyncPprcConstants
{
	public static final int AXDC_STATE_UNKNOWN = -1;
	/**
	 * States start at 0x01, so a zero value matches none of them.
	 */
	public static final int AXDC_STATE_RUNNING = 0x01;
	public static final int AXDC_STATE_PAUSED = 0x02;
	public static final int AXDC_STATE_FATAL = 0x03;
	public static final int AXDC_STATE_PAUSE_IN_PROGRESS = 0x04;
	
	public static final int FATAL_REASON_UNKNOWN = -1;
	/**
	 * Zero means not fatal, which is distinct from -1 for unknown. The reasons then run from 0x01
	 * to 0x0A in steps of one.
	 */
	public static final int FATAL_REASON_NOT_FATAL = 0x00;
	public static final int FATAL_REASON_REVERT_FLC_FAILED = 0x01;
	public static final int FATAL_REASON_INACCESSIBLE_OR_FAILED = 0x02;
	public static final int FATAL_REASON_CONSIST_CHECK_FAILED = 0x03;
	public static final int FATAL_REASON_INVALID_SESSION_ID = 0x04;
	public static final int FATAL_REASON_CG_CORRUPTED = 0x05;
	public static final int FATAL_REASON_TIMEOUT = 0x06;
	public static final int FATAL_REASON_COMMUNIC_FAILURE = 0x07;
	public static final int FATAL_REASON_CONSIST_CHECK_NOT_COMPLETED = 0x08;
	public static final int FATAL_REASON_BUSY_COND_PREVENTING = 0x09;
	public static final int FATAL_REASON_REVERT_FLC_FAILED_TIMEOUT = 0x0A;

	public static final int ASYNC_PPRC_EVENT_UNKNOWN = -1;
	/**
	 * Events run from 0xD1 to 0xDC (209 to 220), so they never overlap the state or reason codes.
	 */
	public static final int ASYNC_PPRC_EVENT_RESUMED = 0xD1;
	public static final int ASYNC_PPRC_EVENT_FIRST_SUCCESSFUL_CG = 0xD2;
	public static final int ASYNC_PPRC_EVENT_FATAL = 0xD3;
	public static final int ASYNC_PPRC_EVENT_CG_FAIL_RETRY = 0xD4;
	public static final int ASYNC_PPRC_EVENT_CG_SUCCESSFUL_RECOVERY = 0xD5;
	public static final int ASYNC_PPRC_EVENT_MASTER_TERMINATED = 0xD6;
	public static final int ASYNC_PPRC_EVENT_REMOTE_FLC_FAIL = 0xD7;
	public static final int ASYNC_PPRC_EVENT_SUBORDINATE_TERMINATION_FAIL = 0xD8;
	public static final int ASYNC_PPRC_EVENT_PAUSED = 0xD9;
	public static final int ASYNC_PPRC_EVENT_CG_FAIL_THRESHOLD = 0xDA;
	public static final int ASYNC_PPRC_EVENT_CG_RECOVER = 0xDB;
	public static final int ASYNC_PPRC_EVENT_FLC_FAIL_THRESHOLD = 0xDC;
	
}
