package com.ibm.csm.common.policy.flags;

/**
 * Flag whose parameter carries the deletion priority of a snapshot (CmdFlags.setSnapShotDeletionPriority). It has no hardware opcode: the XIV command reads the
 * parameter by this option.
 */
public final class XIVSnapShotDeletionPriorityCmdFlagOption extends CmdFlagOption {

	private static final long serialVersionUID = 1L;

	public static final XIVSnapShotDeletionPriorityCmdFlagOption option = new XIVSnapShotDeletionPriorityCmdFlagOption("XIV_SNAPSHOT_DELETION_PRIORITY", new int[] {}, "Snapshot deletion priority");

	private XIVSnapShotDeletionPriorityCmdFlagOption(String name, int[] opCodes, String desc) {
		super(name, opCodes, desc);
	}
}
