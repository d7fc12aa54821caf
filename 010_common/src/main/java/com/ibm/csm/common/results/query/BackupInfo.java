package com.ibm.csm.common.results.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The backups a session keeps on one backup sequence (a role pair whose name starts with the role
 * backed up, as "H1-B1"), with the backups recovered from them.
 */
public class BackupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String backupSequence;

	private final Collection<BackupResult> backups;

	private final BackupRecoveryResult[] recoveredBackups;

	public BackupInfo(String backupSequence, Collection<BackupResult> backups, BackupRecoveryResult[] recoveredBackups) {
		this.backupSequence = backupSequence;
		this.backups = (backups == null) ? new ArrayList<BackupResult>() : backups;
		this.recoveredBackups = (recoveredBackups == null) ? new BackupRecoveryResult[0] : recoveredBackups;
	}

	public String getBackupSequence() {
		return backupSequence;
	}

	public Collection<BackupResult> getBackups() {
		return backups;
	}

	public BackupRecoveryResult[] getRecoveredBackups() {
		return recoveredBackups;
	}
}
