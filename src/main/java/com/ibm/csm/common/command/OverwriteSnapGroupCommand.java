/*
 * Snap group command for SNAPGROUP_COMMAND_OVERWRITE, passing false as the second superclass
 * constructor argument.
 */
package com.ibm.csm.common.command;

import com.ibm.csm.common.policy.rules.SnapshotRules;

public class OverwriteSnapGroupCommand extends SnapGroupCommand {
	private static final long serialVersionUID = 1L;	
	
	public OverwriteSnapGroupCommand() {
		super(SnapshotRules.SNAPGROUP_COMMAND_OVERWRITE,false);
	}
}
