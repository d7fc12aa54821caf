/*
 * Holds the details of one backup or snapshot returned by a query: its ID, time, copy set count,
 * validity, retention, used capacity, track copy progress and snapshot fields. The backup ID
 * doubles as a timestamp in seconds, which fills in a missing backup time and makes equality and
 * hashing depend on the ID alone. Validity comes either from the message key through
 * setValidFromMsg or straight from a constructor argument. toString builds a text summary, and
 * buildJSONMap builds a key/value map with placeholders such as "--", "" and "n/a" for unset
 * values.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;
import com.ibm.csm.common.progress.CopyProgress;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.bind.annotation.XmlElement;

public class BackupResult extends RMCmdResult {
	private static final long serialVersionUID = 8047756768915998233L;
	/**
	 * Multiplier from seconds to milliseconds; being a long, it makes getDateFromBackupID multiply
	 * in long arithmetic.
	 */
	private static final long SEC_IN_MS = 1000;
	public static final String TBD_TIMESTAMP="TBD";
	private int backupID = 0;
	private String backupTime = null;
	private int numCopySets = 0;
	private boolean valid = false;
	private boolean allVolumesBackedUp = false;
	private boolean blockingExpansion = false;
	private String backupExpiration = null;
	/**
	 * -1 marks an unset retention, and buildJSONMap passes it on unchanged under
	 * retention_in_hours.
	 */
	private int retentionValue = -1;
	/**
	 * Starts at -1 bytes, so buildJSONMap and getUsedCapacityString show "--" until a real
	 * capacity is set.
	 */
	private Capacity usedCapacity = new Capacity(CapacityType.BYTES, -1);
	private CopyProgress tracksCopiedProgress = new CopyProgress(0,0,new Capacity(CapacityType.BYTES,0));
	/**
	 * -1 means the result is not a snapshot; isSnapshot compares against this value.
	 */
	private int snapshotID = -1;
	private String snapshotName = null;
	private boolean sgcSnapshot = false;
	private String snapshotState = "";

	public BackupResult() {
		super();
	}
	public BackupResult(String msgKey, String[] inserts, Date date) {
		super(msgKey, inserts, date);
	}

	/**
	 * Sets validity from the message key and, when no backup time string is given, derives one
	 * from the backup ID.
	 */
	public BackupResult(String msgKey, String[] inserts, Date date,
			String session, int backupID, String backupTime) {
		super(msgKey, inserts, date);
		setSession(session);
		setBackupID(backupID);
		setValidFromMsg(); // Must call after setting msgKey
		// A null or empty time is replaced by the ID read as seconds since the epoch, formatted
		// with time zone and without milliseconds.
		if ((backupTime==null) || (backupTime.equals(""))) {
			Date backup_date = getDateFromBackupID(backupID);
			setBackupTime(RMUtil.getFormattedDateNoMsWithTZ(backup_date));
		} else {
			setBackupTime(backupTime);
		}
	}

	/**
	 * Takes validity and the copy set count as given without consulting the message key, and
	 * stores backupTime even when it is null.
	 */
	public BackupResult(String msgKey, String[] inserts, Date date,
			String session, int backupID, String backupTime, int numCS, boolean valid) {
		super(msgKey, inserts,date);
		setSession(session);
		setBackupID(backupID);
		setBackupTime(backupTime);
		setNumCopySets(numCS);
		setValid(valid);
	}

	public String toString() {
		StringBuffer text = new StringBuffer("");

		// Only result types above INFO_RESULT get the nested results and the formatted message;
		// every type ends with the backup summary line.
		if (getResultType() > INFO_RESULT) {
			boolean haveBundle = false;
			ResourceBundle resBndl = null;

			try {
				resBndl = ResourceBundle.getBundle("RMMessages");
				haveBundle = true;

			} catch(MissingResourceException mre) {
				text.append("Error accessing resource bundle: Message text cannot be printed");
			}

			CmdResult[] results = getResults();
			if (results != null) {
				for (int i=0; i<results.length; i++) {
					CmdResult result = results[i];
					text.append(result.toString());
				}
			}

			if (getMsgKey() != null) {
				if (haveBundle) {
					// The common date is merged into the inserts before MessageFormat fills in the
					// bundle pattern.
					text.append(MessageFormat.format(resBndl.getString(getMsgKey()),
							(Object[]) RMUtil.insertDate(getInserts(), getCommonDate()))
							+ System.getProperty("line.separator"));
				} else {
					text.append("MsgKey = " + getMsgKey() + " Inserts = " +
							Arrays.toString(getInserts()) + System.getProperty("line.separator"));
				}
			}
		}

		String tempBackupTime = (backupTime==null) ? "n/a" : backupTime;

		text.append("BackupID = " + String.valueOf(backupID) + " BackupTime = " + tempBackupTime +
				" Number of Copy Sets = " + String.valueOf(numCopySets) +
				" isValid = " + isValid());
		return text.toString();
	}
	
	/**
	 * Starts from the parent's map with inserts and adds this result's fields; most numbers are
	 * stored as strings, while valid, sgcSnapshot and retention_in_hours keep their primitive
	 * values boxed.
	 */
	public Map<String, Object> buildJSONMap() {
		Map<String, Object> map = super.buildJSONMapWithInserts();
		map.put("backupID", String.valueOf(backupID));
		map.put("backupTime", backupTime);
		map.put("numCopySets", String.valueOf(numCopySets));
		map.put("blockingExpansion", String.valueOf(blockingExpansion));
		map.put("valid", valid);
		map.put("snapshotID", String.valueOf(snapshotID));
		map.put("snapshotName", snapshotName);
		map.put("sgcSnapshot", isSgcSnapshot());
		map.put("snapshotState", snapshotState);
		// A null expiration becomes an empty string, so the retention key is present in every map.
		if ((backupExpiration == null)) {
			map.put("retention", "");
		} else {
			map.put("retention",	backupExpiration);
		}

		map.put("retention_in_hours", getRetentionValue());

		if (getTracksCopiedProgress() != null && getTracksCopiedProgress() instanceof CopyProgress) {
			map.put("progress", getTracksCopiedProgress().buildJSONMap());
		} else {
			map.put("progress","n/a");
		}

		Capacity usedCapacity = getUsedCapacity();

		// Zero or negative, such as the default -1, shows as "--"; cylinder counts get the Cyls
		// unit label, and other types use their own toString.
		if (usedCapacity.getValue()<=0) {
			map.put("used_capacity", "--");
		} else if (usedCapacity.getType() == CapacityType.CYLINDERS) {

			map.put("used_capacity", usedCapacity.localizedString(null,
															"Cyls"));
		} else {
			map.put("used_capacity", usedCapacity.toString());
		}

		return map;
	}

	/** Returns the percentage of tracks copied, or "-" when no tracks remain to be copied */
	public String getTracksCopiedProgressString() {
		if (getTracksCopiedProgress() != null && getTracksCopiedProgress() instanceof CopyProgress) {
			CopyProgress cp = getTracksCopiedProgress();
			long totalTracks = cp.getTotalTracksCount();
			long copiedTracks = cp.getCopiedTracksCount();
			long uncopiedTracks = totalTracks-copiedTracks;
			// Example: 100 total and 40 copied leaves 60 uncopied, so the percent from
			// CopyProgress is shown; 100 of 100 copied, or 0 total, gives "-".
			if (uncopiedTracks>0 && totalTracks>0) {
				StringBuilder strB = new StringBuilder();

				strB.append(String.valueOf(cp.getPercentComplete())).append("%");
				return strB.toString();
			}
		}
		return "-";
	}

	/**
	 * Same rule as the used_capacity entry in buildJSONMap, but uses the plain toString even for
	 * cylinders.
	 */
	public String getUsedCapacityString() {
		if (usedCapacity.getValue() <=0) {
			return "--";
		} else
			return usedCapacity.toString();
	}

	@XmlElement
	public int getBackupID() {
		return backupID;
	}

	public void setBackupID(int backupID) {
		this.backupID = backupID;
	}

	@XmlElement
	public String getBackupTime() {
		return backupTime;
	}

	public void setBackupTime(String backupTime) {
		this.backupTime = backupTime;
	}

	@XmlElement
	public int getNumCopySets() {
		return numCopySets;
	}

	public void setNumCopySets(int numCopySets) {
		this.numCopySets = numCopySets;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * True when the result is successful or its key is one of the two listed error keys; any other
	 * failure marks the backup invalid.
	 */
	public void setValidFromMsg() {
		if (!isSuccessful() &&
			!"IWNR2823E".equals(getMsgKey()) &&
			!"IWNR2824E".equals(getMsgKey())) {
			this.valid = false;
		} else {
			this.valid = true;
		}
	}

	public boolean areAllVolumesBackedUp() {
		return allVolumesBackedUp;
	}

	public void setAllVolumesBackedUp(boolean allVolumesBackedUp) {
		this.allVolumesBackedUp = allVolumesBackedUp;
	}

	public static Date getDateFromBackupID(int backupID) {
		// The ID is taken as seconds since the epoch; because SEC_IN_MS is long, the product is
		// computed in long, so 90 becomes 90000 ms and large IDs cannot overflow int.
		return new Date(backupID * SEC_IN_MS);
	}

	public boolean isBlockingExpansion() {
		return blockingExpansion;
	}

	public void setBlockingExpansion(boolean blockingExpansion) {
		this.blockingExpansion = blockingExpansion;
	}
	public String getBackupExpiration() {
		return backupExpiration;
	}
	public void setBackupExpiration(String expiration) {
		this.backupExpiration = expiration;
	}

	public boolean isExpired() {
		// Expiry is known only through the IWNR2850W message on this result.
		return isMessage("IWNR2850W");
	}

	/**
	 * @return true if result is for a snapshot (not a full backup).
	 */
	public boolean isSnapshot() {
		// Any value other than -1, including other negatives, counts as a snapshot here, unlike
		// isSnapshotResult.
		return snapshotID != -1;
	}

	/**
	 * @return the snapshot ID, or -1 if the result is not for a snapshot.
	 */
	public int getSnapshotID() {
		return snapshotID;
	}

	public void setSnapshotID(int snapshotID) {
		this.snapshotID = snapshotID;
	}

	public String getSnapshotName() {
		return snapshotName;
	}
	public void setSnapshotName(String snapshotName) {
		this.snapshotName = snapshotName;
	}

	/**
	 * Equality depends on backupID alone, so results with the same ID are equal whatever their
	 * session or snapshot fields; hashCode returns the same ID to stay consistent with it.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BackupResult)) {
			return false;
		}

		BackupResult br = (BackupResult)o;
		if (this.backupID == br.backupID) {
			return true;
		}

		return false;
	}

	public int hashCode() {
		return backupID;
	}

	public Capacity getUsedCapacity() {
		return this.usedCapacity;
	}

	public void setUsedCapacity(Capacity usedCapacity) {
		this.usedCapacity = usedCapacity;
	}

	public CopyProgress getTracksCopiedProgress() {
		return this.tracksCopiedProgress;
	}

	public void setTracksCopiedProgress(CopyProgress tracksCopiedProgress) {
		this.tracksCopiedProgress = tracksCopiedProgress;
	}

	/**
	 * Restores the same zero-track, zero-byte progress the field starts with.
	 */
	public void resetTracksCopiedProgress() {
		this.tracksCopiedProgress = new CopyProgress(0,0,new Capacity(CapacityType.BYTES,0));
	}

	public boolean isSnapshotResult() {
		// Stricter than isSnapshot: it needs a non-negative ID and a name.
		if (snapshotID >=0 && snapshotName != null)
			return true;
		return false;
	}

	public int getRetentionValue() {
		return retentionValue;
	}

	public void setRetentionValue(int retentionValue) {
		this.retentionValue = retentionValue;
	}
	
	/**
	 * @return the sgcSnapshot
	 */
	public boolean isSgcSnapshot() {
		return sgcSnapshot;
	}
	/**
	 * @param sgcSnapshot the sgcSnapshot to set
	 */
	public void setSgcSnapshot(boolean sgcSnapshot) {
		this.sgcSnapshot = sgcSnapshot;
	}
	
	/**
	 * @return the snapshotState
	 */
	public String getSnapshotState() {
		return snapshotState;
	}
	/**
	 * @param snapshotState the snapshotState to set
	 */
	public void setSnapshotState(String snapshotState) {
		this.snapshotState = snapshotState;
	}
}
