package com.ibm.csm.common.policy.flags;

/**
 * Flag whose parameter carries the new name of a snapshot (CmdFlags.setSnapShotName). It has no hardware opcode: the XIV command reads the
 * parameter by this option.
 */
public final class XIVSnapShotNameCmdFlagOption extends CmdFlagOption {

	private static final long serialVersionUID = 1L;

	public static final XIVSnapShotNameCmdFlagOption option = new XIVSnapShotNameCmdFlagOption("XIV_SNAPSHOT_NAME", new int[] {}, "Snapshot name");

	private XIVSnapShotNameCmdFlagOption(String name, int[] opCodes, String desc) {
		super(name, opCodes, desc);
	}
}
