/*
 * Snap group command that carries the SNAPGROUP_COMMAND_DUPLICATE rule constant, set by its only
 * constructor.
 */
package com.ibm.csm.common.command;

import com.ibm.csm.common.policy.rules.SnapshotRules;

public class DuplicateSnapGroupCommand extends SnapGroupCommand {
	private static final long serialVersionUID = 1L;	
	
	public DuplicateSnapGroupCommand() {
		super(SnapshotRules.SNAPGROUP_COMMAND_DUPLICATE);
	}
}
