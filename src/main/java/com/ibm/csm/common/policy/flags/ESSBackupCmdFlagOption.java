package com.ibm.csm.common.policy.flags;

/**
 * Flags of the commands that recover a safeguarded backup to its recovery volumes. They carry no
 * hardware opcode of their own: the recover command reads them by name.
 */
public final class ESSBackupCmdFlagOption extends CmdFlagOption {

	private static final long serialVersionUID = 1L;

	/** The recovery volumes get a background copy of the backup. */
	public static final ESSBackupCmdFlagOption SGC_BACKGROUND_COPY = new ESSBackupCmdFlagOption(
			"SGC_BACKGROUND_COPY", new int[] {}, "Background Copy");

	/** The recovery relationship persists after the background copy completes. */
	public static final ESSBackupCmdFlagOption SGC_RECOVER_PERSISTENT = new ESSBackupCmdFlagOption(
			"SGC_RECOVER_PERSISTENT", new int[] {}, "Recover Persistent");

	private ESSBackupCmdFlagOption(String name, int[] opCodes, String desc) {
		super(name, opCodes, desc);
	}
}
