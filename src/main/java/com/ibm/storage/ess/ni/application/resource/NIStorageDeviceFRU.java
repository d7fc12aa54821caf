package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;

/**
 * This interface defines the NIStorageDeviceFRU.
 */
public interface NIStorageDeviceFRU extends NIFRU
{
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------

	/** DDM states */
	public static final int STATE_NORMAL = 0;

	/** DDM states */
	public static final int STATE_INSTALLING = 1;

	/** DDM states */
	public static final int STATE_VERIFYING = 2;

	/** DDM states */
	public static final int STATE_FORMATTING = 3;

	/** DDM states */
	public static final int STATE_INITIALIZING = 4;

	/** DDM states */
	public static final int STATE_CERTIFYING = 5;

	/** DDM states */
	public static final int STATE_REBUILDING = 6;

	/** DDM states */
	public static final int STATE_MIGRATION_TARGET = 7;

	/** DDM states */
	public static final int STATE_MIGRATING_SOURCE = 8;

	/** DDM states */
	public static final int STATE_FAILED = 9;

	/** DDM states */
	public static final int STATE_FAILED_DEFERRED_SERVICE = 10;

	/** DDM usage constants. */
	public static final int DISK_USAGE_UNASSIGNED = 0;

	/** DDM usage constants. */
	public static final int DISK_USAGE_UNCONFIGURED = 1;

	/** DDM usage constants. */
	public static final int DISK_USAGE_SPARE_REQUIRED = 2;

	/** DDM usage constants. */
	public static final int DISK_USAGE_SPARE_NOT_REQUIRED = 3;

	/** DDM usage constants. */
	public static final int DISK_USAGE_ARRAY_MEMBER = 4;

	/** DDM class constants. */
	public static final int DISK_CLASS_UNKNOWN = -1;

	/** DDM class constants. */
	public static final int DISK_CLASS_RESERVED = 0;

	/** DDM class constants. */
	public static final int DISK_CLASS_ENTERPRISE = 1;

	/** DDM class constants. */
	public static final int DISK_CLASS_ATA = 2;

	/** No Service Pending State. */
	public static final int SERVICE_STATE_NO_SERVICE = 0;

	/** Service Pending State: DDM pending install. */
	public static final int SERVICE_STATE_INSTALL = 1;

	/** Service Pending State: DDM pending repair. */
	public static final int SERVICE_STATE_REPAIR = 2;

	/** Service Pending State: Array site pending format. */
	public static final int SERVICE_STATE_FORMAT_ARRAY_SITE = 3;
	// -------------------------------------------------------------------------
	// Declarations
	// -------------------------------------------------------------------------
	/**
	 * This method returns the DDM identifier.
	 * 
	 * @return the DDM number.
	 */
	public int getDiskIdentifier();

	/**
	 * This method returns the enclosure number.
	 * 
	 * @return the logical enclosure number.
	 */
	public int getEnclosureNumber();

	/**
	 * This method returns the interface identifiers associated with this unit.
	 * 
	 * @return the set of interface IDs associated with the storage view.
	 */
	public int[] getInterfaceIdentifier();

	/**
	 * This method returns the Device Adapter Pair identifier (loop identifier) associated with this DDM.
	 * 
	 * @return the DA pair identifier associated with the given NI storage Device.
	 */
	public int getDeviceAdapterPairID();

	/**
	 * This method returns the capacity of the storage device.
	 * 
	 * @return the capacity of the unit.
	 */
	public int getDiskCapacity();

	/**
	 * This method returns the rotational velocity of this DDM.
	 * 
	 * @return the rotational velocity (RPM) associated with the given NI storage Device.
	 */
	public int getDiskRPM();

	/**
	 * This method returns the interface type of this DDM.
	 * 
	 * @return the interface type associated with the given NI storage Device.
	 */
	public String getDiskInterfaceType();

	/**
	 * This method returns the interface rate of this DDM.
	 * 
	 * @return the interface rate associated with the given NI storage Device.
	 */
	public int getDiskInterfaceRate();

	/**
	 * This method returns the disk usage of this DDM, one of the DISK_USAGE constants.
	 * 
	 * @return the logical usage of the DDM associated with the given NI storage Device.
	 */
	public int getDiskUsage();

	/**
	 * This method returns the ArraySitePosition of the device.
	 * 
	 * @return an array site position constant from the subsystem device manager.
	 */
	public int getArraySitePosition();

	/**
	 * This method returns the array site associated with the storage device.
	 * 
	 * @return the NIArraySiteID associated with this FRU.
	 */
	public NIArraySiteID getArraySite();

	/**
	 * This method returns the serial number of the DDM being swapped in to replace the DDM indicated by the
	 * getDiskSerialNumber() method during migration.
	 * 
	 * @return Serial Number of the DDM about to be swapped in during migration.
	 */
	public String getMigrationDiskSerialNumber();

	/**
	 * This method returns an alphanumeric string representing the serial number of the DDM.
	 * 
	 * @return Serial Number for the unit.
	 */
	public String getDiskSerialNumber();

	/**
	 * This method returns the DDM class.
	 * 
	 * @return DDM type constant from the SDM.
	 */
	public int getDiskClass();

	/**
	 * This method returns the DDM Name.
	 * 
	 * @return DDM Name.
	 */
	public String getDdmName();

	/**
	 * This status indicates whether a service pending (SP) exists on the storage device.
	 * 
	 * @return indicates the Service Pending State of the DDM.
	 * @see com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU#SERVICE_STATE_NO_SERVICE SERVICE_STATE_NO_SERVICE
	 * @see com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU#SERVICE_STATE_INSTALL SERVICE_STATE_INSTALL
	 * @see com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU#SERVICE_STATE_REPAIR SERVICE_STATE_REPAIR
	 * @see com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU#SERVICE_STATE_FORMAT_ARRAY_SITE SERVICE_STATE_FORMAT_ARRAY_SITE
	 */
	public int getServiceState();

	/**
	 * This method returns the enclosure associated with the storage device.
	 * 
	 * @return the NIEnclosureID that this FRU belongs to.
	 */
	public NIEnclosureID getEnclosureID();

	/**
	 * This method returns the component dual loop adapter status.
	 * 
	 * @return the DualLoop value associated with the given NI storage Device.
	 */
	public int getDualLoop();

	/**
	 * This method set the component dual loop adapter status.
	 * 
	 * @param dualLoop The DualLoop value to be set on the Disk.
	 */
	public void setDualLoop(int dualLoop);

	/**
	 * This method returns the time the device entered this state.
	 * 
	 * @return the time the device entered its current state.
	 */
	public String getTimeIn();

	/**
	 * This method returns the time or estimated time the device will leave the state.
	 * 
	 * @return the time or estimated time the device will leave the state.
	 */
	public String getTimeOut();

	// -------------------------------------------------------------------------
	// IBM Specific Fields
	// -------------------------------------------------------------------------

	/**
	 * This method returns the unit type according to the IBM type/model nomenclature.
	 * 
	 * @return the machine type of the unit.
	 */
	public String getDDMType();

	/**
	 * This method returns the IBM part number for the unit.
	 * 
	 * @return the part number for the unit.
	 */
	public String getPartNumber();

	/**
	 * This method returns the engineering change level for the unit.
	 * 
	 * @return the IBM EC level of the unit.
	 */
	public String getECLevel();

	/**
	 * This method returns the level of firmware the unit is running.
	 * 
	 * @return the firmware level of the unit.
	 */
	public String getFirmwareLevel();
}
