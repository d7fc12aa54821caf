package com.ibm.csm.common.options;

import com.ibm.csm.common.policy.flags.CmdFlags;

/**
 * The command flags a recover from a backup runs with (see ESSBackupCmdFlagOption).
 */
public final class BackupRecoveryOptions extends Options {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "BackupRecovery";

	/**
	 * Starts as an empty CmdFlags, so getFlags returns null only if it was set to null.
	 */
	private CmdFlags recoverFlags = new CmdFlags();

	public BackupRecoveryOptions() {
		super(NAME);
	}

	public CmdFlags getFlags() {
		return recoverFlags;
	}

	public void setRecoverFlags(CmdFlags recoverFlags) {
		// Stores the given object itself, so later changes to it show through getFlags.
		this.recoverFlags = recoverFlags;
	}

	@Override
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}
}
