package com.ibm.csm.common.policy;

import com.ibm.csm.common.policy.flags.CmdFlags;

/**
 * A command action on the backups of a sequence; the command applies to the backup whose ID the
 * user gives with the command (recover, restore, expire).
 */
public class BackupIDCommandAction extends CommandAction {

	private static final long serialVersionUID = 1L;

	public BackupIDCommandAction(String cmdName, String sequenceName, CmdFlags parms) {
		// Adds nothing to CommandAction; the class type marks that a backup ID must be given.
		super(cmdName, sequenceName, parms);
	}
}
