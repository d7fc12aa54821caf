package com.ibm.csm.common.results.query;

import com.ibm.csm.common.schedule.ScheduledTaskInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The backups a session keeps on one backup sequence (a role pair whose name starts with the role
 * backed up, as "H1-B1"), the backups recovered from them and the scheduled tasks that take them.
 */
public class BackupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String sessionName;

	private final String backupSequence;

	private final Collection<BackupResult> backups;

	private final BackupRecoveryResult[] recoveredBackups;

	private final ScheduledTaskInfo[] backupTasks;

	public BackupInfo(String sessionName, String backupSequence, Collection<BackupResult> backups,
			BackupRecoveryResult[] recoveredBackups, ScheduledTaskInfo[] backupTasks) {
		this.sessionName = sessionName;
		this.backupSequence = backupSequence;
		// Null inputs become empty, so the getters and counts below never meet null.
		this.backups = (backups == null) ? new ArrayList<BackupResult>() : backups;
		this.recoveredBackups = (recoveredBackups == null) ? new BackupRecoveryResult[0] : recoveredBackups;
		this.backupTasks = (backupTasks == null) ? new ScheduledTaskInfo[0] : backupTasks;
	}

	public String getSessionName() {
		return sessionName;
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

	public ScheduledTaskInfo[] getBackupTasks() {
		return backupTasks;
	}

	public int getTotalNumBackups() {
		return backups.size();
	}

	/** Backups that are not valid count as failed. */
	public int getTotalFailedBackups() {
		int failed = 0;
		for (BackupResult backup : backups) {
			if (!backup.isValid()) {
				failed++;
			}
		}
		return failed;
	}

	/** The time of the newest backup (the highest backup ID); null when there is none. */
	public String getLastBackupTime() {
		BackupResult last = null;
		for (BackupResult backup : backups) {
			// The newest backup is picked by ID, not by comparing backup times. On equal IDs the
			// first one met is kept.
			if (last == null || backup.getBackupID() > last.getBackupID()) {
				last = backup;
			}
		}
		return (last == null) ? null : last.getBackupTime();
	}

	/** The ID of the backup recovered last; null when none was recovered. */
	public String getLastRecoveredBackup() {
		// The last element of recoveredBackups is taken as the latest recovery. A recovery that
		// carries no backup also gives null.
		if (recoveredBackups.length == 0 || recoveredBackups[recoveredBackups.length - 1].getBackup() == null) {
			return null;
		}
		// The numeric backup ID is returned as text.
		return String.valueOf(recoveredBackups[recoveredBackups.length - 1].getBackup().getBackupID());
	}
}
