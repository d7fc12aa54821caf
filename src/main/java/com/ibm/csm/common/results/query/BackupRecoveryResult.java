package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.RMCmdResult;

/**
 * The recovery of one backup: the backup recovered and the message of the recovery (an error result
 * when the recovery failed).
 */
public class BackupRecoveryResult extends RMCmdResult {

	private static final long serialVersionUID = 1L;

	private final BackupResult backup;

	public BackupRecoveryResult(String msgKey, String[] inserts, BackupResult backup) {
		super(msgKey, inserts);
		// backup may be null. BackupInfo.getLastRecoveredBackup checks for that.
		this.backup = backup;
	}

	public BackupResult getBackup() {
		return backup;
	}
}
