package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;

/**
 * One volume of a backup, with its copy progress and the result of querying it.
 */
public class BackupVolume extends CmdResult {

	private static final long serialVersionUID = 1L;

	private final String volumeID;
	private final String volumeNickname;
	/**
	 * Capacity and tracks left to copy are kept as display text, not as numbers.
	 */
	private final String usedCapacityString;
	private final String tracksLeftToCopyString;

	public BackupVolume(String volumeID, String volumeNickname, String usedCapacityString,
			String tracksLeftToCopyString, String msgKey, String... inserts) {
		super(msgKey, inserts);
		this.volumeID = volumeID;
		this.volumeNickname = volumeNickname;
		this.usedCapacityString = usedCapacityString;
		this.tracksLeftToCopyString = tracksLeftToCopyString;
	}

	public String getVolumeID() { return volumeID; }
	public String getVolumeNickname() { return volumeNickname; }
	public String getUsedCapacityString() { return usedCapacityString; }
	public String getTracksLeftToCopyString() { return tracksLeftToCopyString; }

	/**
	 * A volume whose query failed carries ERROR_RESULT. Any other result type counts as no error.
	 */
	public boolean isError() {
		return getResultType() == ERROR_RESULT;
	}
}
