package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PPRC Suspend command.
 */
public interface PPRCSuspendOptions {

	/**
	 * Only if selected primary CCUA is the command recipient.
	 */
	public static final int PPRC_SUS_OPTION_ISSUE_TO_TGT = 1;
	/**
	 * Suspend secondaries with time stamp. If not set time stamp considered invalid.<br>
	 * <i>true, if pprc trunk format, false otherwise</i>
	 */
	public static final int PPRC_SUS_OPTION_SUS_TIME = 2;
	/**
	 * <0,0> - Count Key Data (CKD)<br>
	 * <1,0> - AS/400<br>
	 * <1,1> - Fixed Block
	 */
	public static final int PPRC_SUS_DEV_TYPE = 5;
	/**
	 * Suspend secondaries in the same order.<br>
	 * <i>true, if pprc trunk format, false otherwise</i>
	 */
	public static final int PPRC_SUS_SUSPENSION_ORDER = 6;

}
