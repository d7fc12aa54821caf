/*
 * Holds the replication state of one system's side of a volume group: its identity, current and
 * previous mode, health status, recovery points, sync amounts and last write time. The two sync
 * amounts are kept as raw strings. The AsLong methods turn them into whole numbers by stripping
 * every character other than digits and dots and parsing what is left, falling back to -1. No
 * setter checks its value, so any string field may be null.
 */
package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Domain object holding the state attributes for a Policy Based Replication site
 */
public class SVCReplicationLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	// Replication Mode Constants
	public static int NO_POLICY_DEFINED = -1;
	public static final String PRODUCTION_MODE = "production";
	public static final String RECOVERY_MODE = "recovery";
	public static final String INDEPENDENT_MODE = "independent";

	// Status Constants
	public static final String HEALTHY_STATUS = "healthy";
	public static final String UNHEALTHY_STATUS = "unhealthy";
	public static final String DISCONNECTED_STATUS = "disconnected";
	public static final String SUSPENDED_STATUS = "suspended";
	
	// syncRemaining Constants
	public static final String NO_SYNC_REMAINING = "";
	/**
	 * Both AsLong methods return this when the stripped text is null, empty or not a valid number.
	 */
	public static final long NO_SYNC_REMAINING_INT = -1;
	
	private String systemID;
	private String systemName;
	private int volumeGroupId = NO_POLICY_DEFINED;
	/**
	 * Stored as given and not checked against the three mode constants above; the same holds for
	 * prevReplicationMode.
	 */
	private String replicationMode;
	private String prevReplicationMode;
	/**
	 * Not checked against the status constants above; any string, including null, is stored.
	 */
	private String status;
	private int runningRecoveryPoint;
	private int fixedRecoveryPoint;
	private boolean withinRPO = true;
	private String syncRequired;
	private String syncRemaining;
	private String lastWriteTime;
	
	public SVCReplicationLocation(String systemID, String systemName, String replicationMode,
			String status, int runningRecoveryPoint, int fixedRecoveryPoint, boolean withinRPO, 
			int volumeGroupId, String syncRequired, String syncRemaining, String prevReplicationMode,
			String lastWriteTime) {
		
		// Every argument goes through its setter, so the field defaults (volumeGroupId of -1,
		// withinRPO true) are always replaced by the caller's values once the constructor returns.
		setSystemID(systemID);
		setSystemName(systemName);
		setReplicationMode(replicationMode);
		setStatus(status);
		setRunningRecoveryPoint(runningRecoveryPoint);
		setFixedRecoveryPoint(fixedRecoveryPoint);
		setWithinRPO(withinRPO);
		setVolumeGroupId(volumeGroupId);
		setSyncRequired(syncRequired);
		setSyncRemaining(syncRemaining);
		setPrevReplicationMode(prevReplicationMode);
		setLastWriteTime(lastWriteTime);
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemID() {
		return systemID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}

	public int getVolumeGroupId() {
		return volumeGroupId;
	}

	public void setVolumeGroupId(int volumeGroupId) {
		this.volumeGroupId = volumeGroupId;
	}

	public String getReplicationMode() {
		return replicationMode;
	}

	public void setReplicationMode(String replicationMode) {
		this.replicationMode = replicationMode;
	}
	
	public String getPrevReplicationMode() {
		return prevReplicationMode;
	}

	public void setPrevReplicationMode(String prevReplicationMode) {
		this.prevReplicationMode = prevReplicationMode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getRunningRecoveryPoint() {
		return runningRecoveryPoint;
	}

	public void setRunningRecoveryPoint(int runningRecoveryPoint) {
		this.runningRecoveryPoint = runningRecoveryPoint;
	}

	public int getFixedRecoveryPoint() {
		return fixedRecoveryPoint;
	}

	public void setFixedRecoveryPoint(int fixedRecoveryPoint) {
		this.fixedRecoveryPoint = fixedRecoveryPoint;
	}

	public boolean isWithinRPO() {
		return withinRPO;
	}

	public void setWithinRPO(boolean withinRPO) {
		this.withinRPO = withinRPO;
	}
	
	public String getSyncRequired() {
		return syncRequired;
	}

	//remove any characters other than digits and dots from the string, if what is left is a number it will be returned otherwise -1 is returned.
	public long getSyncRequiredAsLong() {
		String syncRequired = getSyncRequired();
		// Stripping turns text such as "12.7 GB" into "12.7"; a null value stays null and is
		// caught on the next line.
		if (syncRequired != null) syncRequired = syncRequired.replaceAll("[^\\d.]", "");
		if(syncRequired == null || "".equals(syncRequired)) return NO_SYNC_REMAINING_INT;
		try {
			// BigDecimal accepts the dotted text, and longValue drops the fraction, so "12.7"
			// gives 12. Text with two dots such as "1.2.3", or a lone ".", throws and gives -1.
			return new BigDecimal(syncRequired).longValue();
		} catch (NumberFormatException e) {
			return NO_SYNC_REMAINING_INT;
		}		
	}
	
	public void setSyncRequired(String syncRequired) {
		this.syncRequired = syncRequired;
	}

	public String getSyncRemaining() {
		return syncRemaining;
	}

	//remove any characters other than digits and dots from the string, if what is left is a number it will be returned otherwise -1 is returned.
	public long getSyncRemainingAsLong() {
		String syncRemaining = getSyncRemaining();
		if (syncRemaining != null) syncRemaining = syncRemaining.replaceAll("[^\\d.]", "");
		if(syncRemaining == null || "".equals(syncRemaining)) return NO_SYNC_REMAINING_INT;
		try {
			// Same parsing as getSyncRequiredAsLong: "3,500 MB" strips to "3500" and gives 3500,
			// while "n/a" strips to empty and gives -1.
			return new BigDecimal(syncRemaining).longValue();
		} catch (NumberFormatException e) {
			return NO_SYNC_REMAINING_INT;
		}		
	}

	public void setSyncRemaining(String syncRemaining) {
		this.syncRemaining = syncRemaining;
	}

	public String getLastWriteTime() {
		return lastWriteTime;
	}
	
	public void setLastWriteTime(String lastWriteTime) {
		this.lastWriteTime = lastWriteTime;
	}

}
