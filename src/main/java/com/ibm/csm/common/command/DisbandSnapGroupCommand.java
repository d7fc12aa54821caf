/*
 * Snap group command that carries the SNAPGROUP_COMMAND_DISBAND rule constant, set by its only
 * constructor.
 */
package com.ibm.csm.common.command;

import com.ibm.csm.common.policy.rules.SnapshotRules;

public class DisbandSnapGroupCommand extends SnapGroupCommand {
	private static final long serialVersionUID = 1L;	
	
	public DisbandSnapGroupCommand() {
		super(SnapshotRules.SNAPGROUP_COMMAND_DISBAND);
	}

}
