/*
 * Snap group command that carries the SNAPGROUP_COMMAND_LOCK rule constant, set by its
 * constructor.
 */
package com.ibm.csm.common.command;

import com.ibm.csm.common.policy.rules.SnapshotRules;

public class LockSnapGroupCommand extends SnapGroupCommand {
	private static final long serialVersionUID = 1L;	
	
	public LockSnapGroupCommand() {
		super(SnapshotRules.SNAPGROUP_COMMAND_LOCK);
	}
}
