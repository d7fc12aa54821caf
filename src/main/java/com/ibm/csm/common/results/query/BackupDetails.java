package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The volumes of one backup of a session.
 */
public class BackupDetails extends CmdResult {

	private static final long serialVersionUID = 1L;

	private final String backupID;
	/**
	 * Starts empty and is filled through getBackupVolumes, which returns this live collection.
	 */
	private final Collection<BackupVolume> backupVolumes = new ArrayList<BackupVolume>();

	public BackupDetails(String backupID, String msgKey, String... inserts) {
		super(msgKey, inserts);
		this.backupID = backupID;
	}

	public String getBackupID() { return backupID; }
	public Collection<BackupVolume> getBackupVolumes() { return backupVolumes; }
}
