package com.ibm.csm.common.policy.flags;

/**
 * Flag whose parameter carries the snapshot a restore reads from (CmdFlags.setRestoreFrom). It has no hardware opcode: the XIV command reads the
 * parameter by this option.
 */
public final class XIVRestoreCmdFlagOption extends CmdFlagOption {

	private static final long serialVersionUID = 1L;

	public static final XIVRestoreCmdFlagOption option = new XIVRestoreCmdFlagOption("XIV_RESTORE_FROM", new int[] {}, "Restore from");

	private XIVRestoreCmdFlagOption(String name, int[] opCodes, String desc) {
		super(name, opCodes, desc);
	}
}
