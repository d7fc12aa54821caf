/*
 * Read-only view of an array site that gives the array it links to, its disks' serial numbers,
 * disk characteristics, required spares, adapter pair and position. Disk class and site status
 * getters return the int codes declared here.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public abstract interface NIArraySite extends NIResource {
	public static final int DISK_CLASS_UNKNOWN = -1;
	public static final int DISK_CLASS_RESERVED = 0;
	public static final int DISK_CLASS_ENTERPRISE = 1;
	public static final int DISK_CLASS_ATA = 2;
	/**
	 * Codes for getArraySiteStatus. The unassigned state is split into plain, initializing and
	 * unavailable, so the value 2 here is not the same state as 2 in NIArray's status codes.
	 */
	public static final int STATUS_ASSIGNED = 0;
	public static final int STATUS_UNASSIGNED = 1;
	public static final int STATUS_UNASSIGNED_INITIALIZING = 2;
	public static final int STATUS_UNASSIGNED_UNAVAILABLE = 3;

	public abstract NIResourceID getID();

	public abstract NIArrayID getArrayID();

	public abstract String[] getDiskSerialNumbers();

	public abstract int getDeviceAdapterPair();

	public abstract int getDiskCapacity();

	public abstract int getDiskRPM();

	public abstract String getDiskInterfaceType();

	public abstract long getDiskInterfaceRate();

	public abstract int getDiskClass();

	public abstract int getRequiredSpares();

	public abstract int getArraySiteStatus();

	public abstract int getArrayPosition();

	public abstract int getDualLoop();
}
