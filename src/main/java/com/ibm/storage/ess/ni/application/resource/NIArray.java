/*
 * Read-only view of an array resource that gives its rank and array-site links, RAID type,
 * per-site configuration, disk characteristics, rank position and status. The int getters for disk
 * class, array status and data state return the codes declared here, and getArraySiteConfiguration
 * returns NIArraySiteConfiguration values.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIRaidType;

public abstract interface NIArray extends NIResource {
	/**
	 * Codes returned by getDataState, numbered 0 to 5 with normal at 0.
	 */
	public static final int DATA_STATE_NORMAL = 0;
	public static final int DATA_STATE_DEGRADED = 1;
	public static final int DATA_STATE_READ_ONLY = 2;
	public static final int DATA_STATE_FAILED = 3;
	public static final int DATA_STATE_REPAIRING = 4;
	public static final int DATA_STATE_INACCESSIBLE = 5;
	/**
	 * Codes returned by getDiskClass; unknown is -1, so it stays apart from reserved at 0.
	 */
	public static final int DISK_CLASS_UNKNOWN = -1;
	public static final int DISK_CLASS_RESERVED = 0;
	public static final int DISK_CLASS_ENTERPRISE = 1;
	public static final int DISK_CLASS_ATA = 2;
	/**
	 * Codes returned by getArrayStatus.
	 */
	public static final int STATUS_ASSIGNED = 0;
	public static final int STATUS_UNASSIGNED = 1;
	public static final int STATUS_UNAVAILABLE = 2;

	public abstract NIResourceID getID();

	public abstract NIRankID getRankID();

	public abstract String getSerialNumber();

	public abstract NIRaidType getRaidType();

	public abstract NIArraySiteConfiguration[] getArraySiteConfiguration();

	public abstract NIArraySiteID[] getArraySites();

	public abstract int getDeviceAdapterPairID();

	public abstract int getDiskCapacity();

	public abstract int getDiskRPM();

	public abstract String getDiskInterfaceType();

	public abstract int getDiskInterfaceRate();

	public abstract int getDiskClass();

	public abstract int getArrayStatus();

	public abstract int getRankPosition();

	public abstract int getDataState();
}
