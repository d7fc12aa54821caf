/*
 * Serializable record of one virtual disk's attributes, filled by whichever constructor matches
 * the data at hand; each constructor sets only its own subset and leaves the rest at -1 or null.
 * Identity rests on the numeric id alone: equals and hashCode both use it, so two objects with the
 * same id but different names or states collapse to one entry in a set or map. isSpaceEfficient,
 * isOnline and isSafeguardedPoolSet derive their flags from grainsize, status and pool name rather
 * than storing them.
 */
package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;

public class SVCVDisk implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Compared case-insensitively in isOnline, so a status of ONLINE also counts.
	 */
	private static final String ONLINE = "online";
	private int id = -1;                   	// vdisk ID
	private String name = null;             // vdisk name
	private String uid = null; 				// vdisk uid
	private long capacity = -1L;            // vdisk capacity
	private String autoexpand = null;       // expansion policy (on, off)
	private int grainsize = -1;             // <=0 means not space efficient
	private String currentStatus = null;    // online, offline, idle, idling, moving, copying
	private String volumeGroup = null;		// volumeGroup name
	private String volumeGroupId = null;	// volumeGroup id
	private String sgcPoolName = null;		// Safeguarded pool name
	private int sgcPoolId = -1;				// -1 if no safeguarded pool set
	private int ioGroupID = -1;				// I/O group id
	private int nodeID = -1;
	private String poolName = null;
	private String sgcExpirationTime = null;
	private String replicationMode = null;
	/**
	 * Both location volume ids stay -1 unless the ten-argument constructor or their setters give
	 * other values.
	 */
	private int location1VolId = -1;
	private int location2VolId = -1;
	
	public SVCVDisk(int id, String name, String status) {
		this.id = id;
		this.name = name;
		this.currentStatus = status;
	}
	
	/**
	 * Sets only the id and safeguarded pool id; the pool name stays null, so isSafeguardedPoolSet
	 * reports false here even for a pool id of 0 or more.
	 */
	public SVCVDisk(int id, int sgcPool) {
		this.id = id;
		this.sgcPoolId = sgcPool;
	}
	
	public SVCVDisk(int id, String name, long capacity) {
		this.id = id;
		this.name = name;
		this.capacity = capacity;
	}
	
	/**
	 * Grainsize goes through setGrainsize, the same path later updates take.
	 */
	public SVCVDisk(int id, String name, long capacity,
			String autoexpand, int grainsize) {
		this.id = id;
		this.name = name;
		this.capacity = capacity;
		this.autoexpand = autoexpand;
		setGrainsize(grainsize);
	}
	
	/**
	 * Grainsize keeps its -1 default here, so disks built this way report not space efficient;
	 * status also stays null, so isOnline is false.
	 */
	public SVCVDisk(int id, String name, long capacity, int ioGroupID, int sgcPoolId,
			String sgcPoolName, int nodeId, String replicationMode, int location1VolId, int location2VolId ) {
		this.id = id;
		this.name = name;
		this.capacity = capacity;
		this.ioGroupID = ioGroupID;
		this.sgcPoolId = sgcPoolId;
		this.sgcPoolName = sgcPoolName;
		this.nodeID = nodeId;
		this.replicationMode = replicationMode;
		this.location1VolId= location1VolId;
		this.location2VolId = location2VolId;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getCapacity() {
		return capacity;
	}

	public void setAutoexpand(String autoexpand) {
		this.autoexpand = autoexpand;
	}

	public String getAutoexpand() {
		return autoexpand;
	}
	
	/**
	 * With the default grainsize of -1, and with 0, the disk counts as not space efficient.
	 */
	public boolean isSpaceEfficient() {
		return grainsize > 0;
	}


	public void setGrainsize(int grainsize) {
		this.grainsize = grainsize;
	}


	public int getGrainsize() {
		return grainsize;
	}


	public String getCurrentStatus() {
		return currentStatus;
	}


	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	
	/**
	 * Calling equalsIgnoreCase on the constant means a null status yields false instead of
	 * throwing.
	 */
	public boolean isOnline() {
		return ONLINE.equalsIgnoreCase(currentStatus);
	}

	/**
	 * Only ids are compared: two disks with id 5 but names a and b are equal, whatever their
	 * status or capacity.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		
		if (o instanceof SVCVDisk) {
			SVCVDisk that = (SVCVDisk) o;
			return (this.getID() == that.getID());
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		// equality is by ID only, so the hash must be too
		return Integer.toString(this.getID()).hashCode();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVolumeGroup() {
		return volumeGroup;
	}

	public void setVolumeGroup(String volumeGroup) {
		this.volumeGroup = volumeGroup;
	}

	public String getVolumeGroupId() {
		return volumeGroupId;
	}

	public void setVolumeGroupId(String volumeGroupId) {
		this.volumeGroupId = volumeGroupId;
	}

	
	public String getSgcPool() {
		return sgcPoolName;
	}

	public void setSgcPoolName(String safeguardedPool) {
		this.sgcPoolName = safeguardedPool;
	}

	public int getSgcPoolID() {
		return sgcPoolId;
	}

	public void setSgcPoolID(int safeguardedPoolID) {
		this.sgcPoolId = safeguardedPoolID;
	}

	public int getIoGroupID() {
		return ioGroupID;
	}

	public void setIoGroupID(int ioGroupID) {
		this.ioGroupID = ioGroupID;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String pool) {
		this.poolName = pool;
	}

	public String getSgcExpirationTime() {
		return sgcExpirationTime;
	}

	public void setSgcExpirationTime(String backupExpiration) {
		this.sgcExpirationTime = backupExpiration;
	}

	/**
	 * Decided from the pool name alone, which must be non-null and non-empty; sgcPoolId is not
	 * consulted.
	 */
	public boolean isSafeguardedPoolSet() {
		if(getSgcPool() != null && !getSgcPool().equals(""))
			return true;
		else
			return false;
	}

	public String getReplicationMode() {
		return replicationMode;
	}

	public void setReplicationMode(String replicationMode) {
		this.replicationMode = replicationMode;
	}

	public int getLocation1VolId() {
		return location1VolId;
	}

	public void setLocation1VolId(int location1VolId) {
		this.location1VolId = location1VolId;
	}

	public int getLocation2VolId() {
		return location2VolId;
	}

	public void setLocation2VolId(int location2VolId) {
		this.location2VolId = location2VolId;
	}

	/**
	 * Only id, name, the safeguarded flag and volume group appear; capacity, pools and replication
	 * fields are left out.
	 */
	public String toString() {
		StringBuffer text = new StringBuffer("SVCVDisk {");
		text.append("id=").append(this.getID()).append(", ");
		text.append("name=").append(this.getName()).append(", ");
		text.append("safeguarded=").append(this.isSafeguardedPoolSet()).append(", ");
		text.append("volumeGroup=").append(this.getVolumeGroup()).append("}");
		return text.toString();
	}
}
