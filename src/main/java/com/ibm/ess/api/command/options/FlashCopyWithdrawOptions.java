package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the FCWithdraw command.
 */
public interface FlashCopyWithdrawOptions {

	/**
	 * <i>true</i> issues Initiate Background Copy to the selected source or target.
	 */
	public static final int FC_OPTION_ISSUE_TO_TARGET = 2;
	/**
	 * <i>true</i> stops recording of changes to the changed recording bitmap.<br>
	 * <i>true</i> Stops only the relationship between pair (source-target).<br>
	 * <i>false</i> Stops between pair (source-target) /also/ pairs that are having relationship with other pairs
	 * (source-target-target, target-source-source etc.)
	 */
	public static final int FC_OPTION_STOP_CHANGE_RECORDING = 4;
	/**
	 * <i>true</i> data from source volume will be copied to target.
	 */
	public static final int FC_OPTION_START_BACKGROUND_COPY = 5;
	/**
	 * <i>false</i> if device does not support incremental flash copy.<br>
	 * <i>true</i> If set, device can be used for subsequent incremental flash copy operations.
	 */
	public static final int FC_OPTION_RESET_PERSISTENT_FC = 7;
	/**
	 * Reverts the source to the information on the target.<br>
	 * <i>false</i> returns exit status of 2 if this option is set.<Br>
	 * <i>false</i> if device does not support revertible flash copy command. Only valid when advanced function is <i>true</i>.
	 */
	public static final int FC_OPTION_REVERT = 26;
	/**
	 * Commits the issued revertible flash copy.<br>
	 * If device does not support revertible flash copy this command will set just remove the revertible flash copy pair from query
	 * flash copy.<br>
	 * <i>false</i> returns exit status of 2 if this option is set and command order is not a revertible flash copy command order.<br>
	 * <i>false</i> if device does not support the revertible flash copy function. Only valid when advanced function is <i>true</i>.
	 */
	public static final int FC_OPTION_COMMIT = 27;

}
