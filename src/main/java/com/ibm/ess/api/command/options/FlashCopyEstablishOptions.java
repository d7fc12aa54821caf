package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the FCEstablish command.
 */
public interface FlashCopyEstablishOptions {

	// These options are specified with a leading '-'. The reason for this is because they are actually the values that must be
	// encoded in a defeatured Establish Command Order. They are also available in the same form on the FlashCopyWithdrawOptions
	// interface. The reason they must have thier value converted to negative is because they must not interfere with previously
	// defined option values of the Establish or Withdraw commands.

	/**
	 * <i>false</i> will return exit status of 2.
	 */
	public static final int FC_OPTION_FLASH_COPY_FREEZE = -2;
	/**
	 * <i>false</i> will return exit status of 2.
	 */
	public static final int FC_OPTION_FLASH_COPY_RESTART = -3;
	/**
	 * Default value 00000. <i>00000</i> has the same behavior versions before this option was introduced.
	 */
	public static final int FC_OPTION_ACCEL_DESTAGE_MODE = 1;
	/**
	 * <i>false</i> will return exit status of 2.
	 */
	public static final int FC_OPTION_ADVANCED_FLASH_COPY = 2;
	/**
	 * <i>false</i> will return exit status of 2.<br>
	 * <i>true</i> if the extended background copy option is selected.
	 */
	public static final int FC_OPTION_NOCOPY = 4;
	/**
	 * Only necessary if the no copy option is selected.
	 */
	public static final int FC_OPTION_NO_ONLINE_TARGET = 5;
	/**
	 * Only necessary if the no copy option is selected.
	 */
	public static final int FC_OPTION_START_CHANGE_RECORDING = 7;
	/**
	 * Only necessary if the no copy option is selected.
	 */
	public static final int FC_OPTION_INHIBIT_TARGET_WRITES = 8;
	/**
	 * Only necessary if the no copy option is selected.<br>
	 * <i>false</i> if device does not support incremental flash copy.
	 */
	public static final int FC_OPTION_PERSISTENT_FC = 9;
	/**
	 * Must be specified with the persistent option.
	 */
	public static final int FC_OPTION_ALLOW_TARGET_AS_PPRC_PRIMARY = 10;
	/**
	 * <i>false</i> if device does not support data set flash copy.
	 */
	public static final int FC_OPTION_RESTORE_FUNCTION = 12;
	/**
	 * Only valid when advanced function is <i>true</i>.<br>
	 * <i>false</i> if device does not support revertible copy.
	 */
	public static final int FC_OPTION_REVERTIBLE = 26;
	/**
	 * Only necessary if the no copy option is selected.
	 */
	public static final int FC_OPTION_INHIBIT_SOURCE_WRITES = 27;
	/**
	 * Only valid when advanced function is <i>true</i>.
	 */
	public static final int FC_OPTION_FAST_REVERSE_RESTORE = 29;
	/**
	 * Indicates whether the target volume must be a PPRC XD secondary.
	 */
	public static final int FC_OPTION_PERMIT_SPACE_EFFICIENT_TARGET = 30;
	/**
	 * Indicates whether the relationship must be terminated if a space efficient target runs out of storage space.
	 */
	public static final int FC_OPTION_FAIL_FC_SPACE_EFF_OUT_OF_SPACE = 31;

}
