/*
 * Read-and-update view of an auxiliary volume that gives its extent pool and virtual rank,
 * allocation method and type, the usable, allocated and requested capacities, data and config
 * state codes, and an error code. Only the user name and the logical track threshold can be set.
 * The logical track status uses the codes declared here.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;

public abstract interface NIAuxVolume extends NIResource {
	/**
	 * Codes returned by getLogicalTrackStatus. Zero percent is 10, not 0, because 0 already means
	 * under threshold.
	 */
	public static final int LOGICAL_TRACK_STATUS_OVER_THRESHOLD = 1;
	public static final int LOGICAL_TRACK_STATUS_UNDER_THRESHOLD = 0;
	public static final int LOGICAL_TRACK_STATUS_ZERO_PERCENT = 10;

	public abstract NIResourceID getID();

	public abstract String getUserName();

	public abstract NIExtentPoolID getExtentPool();

	public abstract int getStorageAllocMethod();

	public abstract NIAuxVolumeType getAuxVolumeType();

	public abstract long getCapacityUsable();

	public abstract long getCapacityAllocated();

	public abstract long getCapacityRequested();

	public abstract int getDataState();

	public abstract int getConfigState();

	public abstract void setUserName(String userName);

	public abstract NIVirtualRankID getVirtualRank();

	public abstract int getLogicalTrackStatus();

	public abstract int getLogicalTrackThreshold();

	public abstract void setLogicalTrackThreshold(int logicalTrackThreshold);

	public abstract int getErrorCode();
}
