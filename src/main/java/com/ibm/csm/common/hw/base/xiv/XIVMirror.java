/*
 * Holds one mirror's attributes as they are reported in text form, with one setter per attribute.
 * Setters that take a String for a boolean or enum field map the text ignoring case: "yes" becomes
 * true, and state, error, type, designation, role and object names are matched against each enum
 * constant's toString. Most of these mappers leave the field unchanged on text they don't know;
 * setMirrorError stores Unknown instead. RPO strings are kept raw and turned into seconds only
 * when asked for, and toString prints a multi-line summary of some of the fields.
 */
package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.client.CLog;
import com.ibm.csm.util.SystemConstants;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class XIVMirror implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Compared ignoring case by setActive and setConnected; any other text, "no" included, gives
	 * false.
	 */
	private static final String YES = "yes";

	private String id = null;
	private String creator = null;
	private String creatorCategory = null;
	private String localPeerId = null;
	private String localPeerName = null;
	private String scheduleName = null;
	/**
	 * The enum fields start null and stay null until a setter recognizes its text, so their
	 * getters can return null.
	 */
	private XIVDesignation xIVDesignation = null;
	private XIVMirrorRole currentRole = null;
	private String remoteMirrorId = null;
	private String remotePeerName = null;
	private String targetId = null;
	private String targetName = null;
	private XIVSyncType syncType = null;
	private XIVSyncState syncState = null;
	private boolean active = false;
	private boolean connected = false;
	private String operational = null;
	/**
	 * -1 marks a number that has not been set yet.
	 */
	private int syncProgress = -1;
	private long sizeToSynchronize = -1;
	private long estimatedSyncTime = -1;
	private XIVMirrorError mirrorError = null;
	private XIVMirrorObject mirrorObject = null;
	private String specifiedRpo = null;
	private String remoteRpo = null;
	private String lastReplicatedSnapshotTime = null;
	private String initType = null;
	
	/**
	 * we need an id at creation time
	 * @param id - the id for the mirror.
	 */
	public XIVMirror(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * value must not be null, since equalsIgnoreCase is called on it; the same holds for every
	 * string-mapping setter below.
	 */
	public void setActive(String value) {
		this.active = value.equalsIgnoreCase(YES);
	}

	public XIVSyncState getSyncState() {
		return syncState;
	}

	/**
	 * Text that matches none of the states leaves the previous state in place, so an unrecognized
	 * report does not clear it. Each branch tests equality, so their order does not matter.
	 */
	public void setSyncState(String value) {
		if (value.equalsIgnoreCase(XIVSyncState.Initializing.toString())) {
			this.syncState = XIVSyncState.Initializing;
		} else if (value.equalsIgnoreCase(XIVSyncState.Synchronized.toString())) {
			this.syncState = XIVSyncState.Synchronized;
		} else if (value.equalsIgnoreCase(XIVSyncState.Unsynchronized.toString())) {
			this.syncState = XIVSyncState.Unsynchronized;
		} else if (value.equalsIgnoreCase(XIVSyncState.Consistent.toString())) {
			this.syncState = XIVSyncState.Consistent;
		} else if (value.equalsIgnoreCase(XIVSyncState.Inconsistent.toString())) {
			this.syncState = XIVSyncState.Inconsistent;
		} else if (value.equalsIgnoreCase(XIVSyncState.RPO_OK.toString()) || "RPO OK".equalsIgnoreCase(value)) {
			this.syncState = XIVSyncState.RPO_OK;
		} else if (value.equalsIgnoreCase(XIVSyncState.RPO_Lagging.toString())) {
			this.syncState = XIVSyncState.RPO_Lagging;
		} else if (value.equalsIgnoreCase(XIVSyncState.Change_Tracking.toString())) {
			this.syncState = XIVSyncState.Change_Tracking;
		}
	}

	public boolean isConnected() {
		return this.connected;
	}

	public void setConnected(String value) {
		this.connected = value.equalsIgnoreCase(YES);
	}
	
	public String getRemoteMirrorId() {
		return remoteMirrorId;
	}

	public void setRemoteMirrorId(String remoteMirrorId) {
		this.remoteMirrorId = remoteMirrorId;
	}

	public long getEstimatedSyncTime() {
		return estimatedSyncTime;
	}

	public void setEstimatedSyncTime(long estimatedSyncTime) {
		this.estimatedSyncTime = estimatedSyncTime;
	}

	public long getSizeToSynchronize() {
		return sizeToSynchronize;
	}

	public void setSizeToSynchronize(long sizeToSynchronize) {
		this.sizeToSynchronize = sizeToSynchronize;
	}

	public String getOperational() {
		return operational;
	}

	public void setOperational(String operational) {
		this.operational = operational;
	}

	public int getSyncProgress() {
		return syncProgress;
	}

	public void setSyncProgress(int syncProgress) {
		this.syncProgress = syncProgress;
	}
	
	public XIVMirrorError getMirrorError() {
		return this.mirrorError;
	}

	/**
	 * Unlike setSyncState, text that matches no known error resets the field to Unknown, so
	 * getMirrorError returns null only before this is first called.
	 */
	public void setMirrorError(String value) {
		if (value.equalsIgnoreCase(XIVMirrorError.Configuration_Error.toString())) {
			this.mirrorError = XIVMirrorError.Configuration_Error;
		} else if (value.equalsIgnoreCase(XIVMirrorError.Master_Pool_Exhausted.toString())) {
			this.mirrorError = XIVMirrorError.Master_Pool_Exhausted;
		} else if (value.equalsIgnoreCase(XIVMirrorError.Secondary_Pool_Exhausted.toString())) {
			this.mirrorError = XIVMirrorError.Secondary_Pool_Exhausted;
		} else if (value.equalsIgnoreCase(XIVMirrorError.No_Error.toString())) {
			this.mirrorError = XIVMirrorError.No_Error;
      	} else if (value.equalsIgnoreCase(XIVMirrorError.No_Thin_Provisioning_Resources.toString())) {
            this.mirrorError = XIVMirrorError.No_Thin_Provisioning_Resources;
		} else {
			this.mirrorError = XIVMirrorError.Unknown;
		}
	}

	public XIVSyncType getSyncType() {
		return syncType;
	}

	/**
	 * Only the two listed sync types are recognized; any other text leaves syncType as it was,
	 * which is null if it was never set.
	 */
	public void setSyncType(String value) {
		if (value.equalsIgnoreCase(XIVSyncType.sync_best_effort.toString())) {
			this.syncType = XIVSyncType.sync_best_effort;
		} else if (value.equalsIgnoreCase(XIVSyncType.async_interval.toString())) {
			this.syncType = XIVSyncType.async_interval;
		} 
	}
	
	public String getCreator() {
		return this.creator;
	}
	
	public void setCreator(String creator) {
		this.creator = creator;
	}
	
	public void setCreatorCategory(String category) {
		this.creatorCategory = category;
	}
	
	public String getCreatorCategory() {
		return this.creatorCategory;
	}

	public void setLocalPeerId(String id) {
		this.localPeerId = id;
	}
	
	public String getLocalPeerId() {
		return this.localPeerId;
	}
	
	public void setLocalPeerName(String localPeerName) {
		this.localPeerName = localPeerName;
	}
	
	public String getLocalPeerName() {
		return this.localPeerName;
	}
	
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}
	
	public String getScheduleName() {
		return this.scheduleName;
	}
	
	/**
	 * Only Primary and Secondary are recognized; any other text leaves the designation unchanged.
	 */
	public void setDesignation(String value) {
		if (value.equalsIgnoreCase(XIVDesignation.Primary.toString())) {
			this.xIVDesignation = XIVDesignation.Primary;
		} else if (value.equalsIgnoreCase(XIVDesignation.Secondary.toString())) {
			this.xIVDesignation = XIVDesignation.Secondary;
		}
	}
	
	public XIVDesignation getDesignation() {
		return this.xIVDesignation;
	}
	
	/**
	 * Only Master and Slave are recognized here, so this setter never stores Unknown and leaves
	 * the role unchanged on other text.
	 */
	public void setCurrentRole(String value) {
		if (value.equalsIgnoreCase(XIVMirrorRole.Master.toString())) {
			this.currentRole = XIVMirrorRole.Master;
		} else if (value.equalsIgnoreCase(XIVMirrorRole.Slave.toString())) {
			this.currentRole = XIVMirrorRole.Slave;
		}
	}
	
	public XIVMirrorRole getCurrentRole() {
		return this.currentRole;
	}
	
	public void setRemotePeerName(String remotePeerName) {
		this.remotePeerName = remotePeerName;
	}
	
	public String getRemotePeerName() {
		return this.remotePeerName;
	}
	
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
	public String getTargetId() {
		return this.targetId;
	}
	
	/**
	 * Only CG and Volume are recognized; other text leaves the mirror object unchanged.
	 */
	public void setMirrorObject(String value) {
		if (value.equalsIgnoreCase(XIVMirrorObject.CG.toString())) {
			this.mirrorObject = XIVMirrorObject.CG;
		} else if (value.equalsIgnoreCase(XIVMirrorObject.Volume.toString())) {
			this.mirrorObject = XIVMirrorObject.Volume;
		}
	}
	
	public XIVMirrorObject getMirrorObject() {
		return this.mirrorObject;
	}
	
	public void setSpecifiedRpo(String specifiedRpo) {
		this.specifiedRpo = specifiedRpo;
	}
	
	public String getSpecifiedRpo() {
		return this.specifiedRpo;
	}
	
	public void setRemoteRpo(String remoteRpo) {
		this.remoteRpo = remoteRpo;
	}
	
	public String getRemoteRpo() {
		return this.remoteRpo;
	}
	
	/**
	 * Gives -1 when the stored remote RPO cannot be parsed as HH:mm:ss; see convertRPOtoSeconds.
	 */
	public int getRemoteRpoInSeconds() {
		return convertRPOtoSeconds(getRemoteRpo());
	}

	public int getSpecifiedRpoInSeconds() {
		return convertRPOtoSeconds(getSpecifiedRpo());
	}
	
	/**
	 * Parses rpo as a time of day so that its milliseconds since the epoch equal the duration. For
	 * example, "00:05:30" parses to 330000 ms after the epoch, which gives 330 seconds. A
	 * ParseException is logged and the method returns -1.
	 */
	private int convertRPOtoSeconds(String rpo) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// GMT keeps the parsed time at zero offset; in any other zone the epoch milliseconds would
		// be shifted by that zone's offset and the seconds would be off by the same amount.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

		try {
			Date date = sdf.parse(rpo);
			return (int) TimeUnit.MILLISECONDS.toSeconds(date.getTime());
		} catch (ParseException e) {
			CLog.exception(this.getClass().getCanonicalName(), "convertRPOtoSeconds", e);
		}
		return -1;
	}
	
	public void setLastReplicatedSnapshotTime(String lastReplicatedSnapshotTime) {
		this.lastReplicatedSnapshotTime = lastReplicatedSnapshotTime;
	}
	
	public String getLastReplicatedSnapshotTime() {
		return this.lastReplicatedSnapshotTime;
	}
	
	public void setInitType(String initType) {
		this.initType = initType;
	}
	
	public String getInitType() {
		return this.initType;
	}
	
	/**
	 * A log summary of a subset of the fields, one per line; fields that were never set print as
	 * "null", and the labels' tabs and spaces are printed as they are.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("   Local Mirror ID        ").append(getId()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("	creator is             ").append(getCreator()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("	creator category is    ").append(getCreatorCategory()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("	estimated Sync time is ").append(getEstimatedSyncTime()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("	last snapshot time is  ").append(getLastReplicatedSnapshotTime()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("	local peer name is     ").append(getLocalPeerName()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("   sync state is          ").append(getSyncState()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("   sync progress is       ").append(getSyncProgress()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("   active is              ").append(isActive()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("   connected is           ").append(isConnected()).append(SystemConstants.LINE_SEPARATOR);
		sb.append("   sync type is           ").append(getSyncType()).append(SystemConstants.LINE_SEPARATOR);
		
		return sb.toString();
	}
}
