package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PPRC Terminate command.
 */
public interface PPRCTerminateOptions {

	/**
	 * Only if selected primary CCUA is the command recipient.
	 */
	public static final int PPRC_TMNT_OPTION_ISSUE_TO_TGT = 1;
	/**
	 * Used only in conjunction with Issue to Target to form the finish flags.
	 */
	public static final int PPRC_TMNT_OPTION_GLOBAL_TMNT = 2;
	/**
	 * <i>true, if pprc trunk format, false otherwise</i><br>
	 * <0,0> - Count Key Data (CKD)<br>
	 * <1,0> - AS/400<br>
	 * <1,1> - Fixed Block
	 */
	public static final int PPRC_TMNT_OPTION_DEV_TYPE = 5;

}
