package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;

/**
 * This interface represents a Volume.
*/
public interface NIVolume extends NIResource {

    /** <code>int ACCESS_STATE_ONLINE</code> The Volume is On-Line. */
    public static final int ACCESS_STATE_ONLINE = 0;
    /** <code>int ACCESS_STATE_FENCED</code> The Volume is not accessible for host I/O. */
    public static final int ACCESS_STATE_FENCED = 4;

    /** <code>int STORAGE_ALLOC_METHOD_STANDARD</code> volumes are fully provisioned at the time they are created. */
    public static final int STORAGE_ALLOC_METHOD_STANDARD = 0;
    /** <code>int STORAGE_ALLOC_METHOD_TRACK_SE</code> volumes are thinly provisioned at the time they are created. */
    public static final int STORAGE_ALLOC_METHOD_TRACK_SE = 1;

    /** <code>int DATA_STATE_NORMAL</code> All good. */
    public static final int DATA_STATE_NORMAL = 0;
    /** <code>int DATA_STATE_PINNED</code> Pinned statuses. */
    public static final int DATA_STATE_PINNED = 1;
    /** <code>int DATA_STATE_READ_ONLY</code> Read only statuses. */
    public static final int DATA_STATE_READ_ONLY = 2;
    /** <code>int DATA_STATE_INACCESSIBLE</code> Inaccessible statuses. */
    public static final int DATA_STATE_INACCESSIBLE = 3;
    /** <code>int DATA_STATE_VIRTUAL_SPACE_FAULT</code> NV Space fault statuses. */
    public static final int DATA_STATE_VIRTUAL_SPACE_FAULT = 4;

    /** <code>int DATA_STATE_INDETERMINATE_DATA_LOSS</code> Unable to determine if data loss has occurred. */
    public static final int DATA_STATE_INDETERMINATE_DATA_LOSS = 5;
    /** <code>int DATA_STATE_RANK_FAILED</code> Data rank failed. */
    public static final int DATA_STATE_RANK_FAILED = 6;
    /** <code>int DATA_STATE_RANK_REPAIRING</code> Data rank repairing. */
    public static final int DATA_STATE_RANK_REPAIRING = 7;
    /** <code>int DATA_STATE_RANK_REPAIRED</code> Data rank repaired. */
    public static final int DATA_STATE_RANK_REPAIRED = 8;
    /** <code>int DATA_STATE_GLOBAL_INACCESSIBLE</code> Global Copy primary volume with fence data permissions on
     secondary volume is inaccessible. */
    public static final int DATA_STATE_GLOBAL_INACCESSIBLE = 9;
    /** <code>int DATA_STATE_GLOBAL_LOST</code> Data lost in FlashCopy. */
    public static final int DATA_STATE_GLOBAL_LOST = 10;
    /** <code>int DATA_STATE_NVS_DATA_INACCESSIBLE</code> NVS data inaccessible. */
    public static final int DATA_STATE_NVS_DATA_INACCESSIBLE = 11;

    /** <code>int CONFIGURATION_STATE_NORMAL</code> All good - on-line. */
    public static final int CONFIGURATION_STATE_NORMAL = 0;
    /** <code>int CONFIGURATION_STATE_PENDING</code> Configuration operation pending. */
    public static final int CONFIGURATION_STATE_PENDING = 1;
    /** <code>int CONFIGURATION_STATE_CONFIGURING</code> Configuring. */
    public static final int CONFIGURATION_STATE_CONFIGURING = 2;
    /** <code>int CONFIGURATION_STATE_RECONFIGURING</code> Re-Configuring. */
    public static final int CONFIGURATION_STATE_RECONFIGURING = 3;
    /** <code>int CONFIGURATION_STATE_MIGRATING</code> Migrating. */
    public static final int CONFIGURATION_STATE_MIGRATING = 4;
    /** <code>int CONFIGURATION_STATE_DECONFIGURING</code> De-Configuring. */
    public static final int CONFIGURATION_STATE_DECONFIGURING = 5;
    /** <code>int CONFIGURATION_STATE_CONFIGURATION_ERROR</code> Configuration error occurred. */
    public static final int CONFIGURATION_STATE_CONFIGURATION_ERROR = 6;
    /** <code>int CONFIGURATION_STATE_RECONFIGURATION_ERROR</code> Re-Configuration error occurred. */
    public static final int CONFIGURATION_STATE_RECONFIGURATION_ERROR = 7;
    /** <code>int CONFIGURATION_STATE_MIGRATION_ERROR</code> Migration error occurred. */
    public static final int CONFIGURATION_STATE_MIGRATION_ERROR = 8;
    /** <code>int CONFIGURATION_STATE_CONFIGURATION_PENDING_ERROR</code> Error configuring. */
    public static final int CONFIGURATION_STATE_CONFIGURATION_PENDING_ERROR = 0x10;
    /** <code>int CONFIGURATION_STATE_CONFIGURATION_OUT_OF_SYNC</code> Configuration out of sync on LSS. */
    public static final int CONFIGURATION_STATE_CONFIGURATION_OUT_OF_SYNC = 0x0C;
    /** <code>int CONFIGURATION_STATE_DECONFIGURATION_ERROR</code> Deconfiguration error. */
    public static final int CONFIGURATION_STATE_DECONFIGURATION_ERROR = 0x38;

    /**
     * The 2107, 2105 and 1750 families use the same numbers for their A01 to A87 models, so an MTM
     * value alone does not tell which family a volume belongs to.
     */
    public static final int MTM_2107_921 = 1;
    public static final int MTM_2107_A01 = 0x0A;
    public static final int MTM_2107_A81 = 0x0B;
    public static final int MTM_2107_A02 = 0x0C;
    public static final int MTM_2107_A82 = 0x0D;
    public static final int MTM_2107_A03 = 0x0E;
    public static final int MTM_2107_A83 = 0x0F;
    public static final int MTM_2107_A04 = 0x10;
    public static final int MTM_2107_A84 = 0x11;
    public static final int MTM_2107_A05 = 0x12;
    public static final int MTM_2107_A85 = 0x13;
    public static final int MTM_2107_A06 = 0x14;
    public static final int MTM_2107_A86 = 0x15;
    public static final int MTM_2107_A07 = 0x16;
    public static final int MTM_2107_A87 = 0x17;

    /**
     * These values from 0x28 upward lie past the A-series range, which ends at 0x17.
     */
    public static final int MTM_3380_002 = 0x28;
    public static final int MTM_3380_003 = 0x29;
    public static final int MTM_3390_003 = 0x2A;
    public static final int MTM_3390_009 = 0x2B;
    /**
     * 3390_100 and 3390_A share the value 0x2C, so getMTM cannot tell them apart.
     */
    public static final int MTM_3390_100 = 0x2C;
    public static final int MTM_3390_A = 0x2C;

    /**
     * Same values as the 2107 series just above, code for code.
     */
    public static final int MTM_2105_921 = 1;
    public static final int MTM_2105_A01 = 0x0A;
    public static final int MTM_2105_A81 = 0x0B;
    public static final int MTM_2105_A02 = 0x0C;
    public static final int MTM_2105_A82 = 0x0D;
    public static final int MTM_2105_A03 = 0x0E;
    public static final int MTM_2105_A83 = 0x0F;
    public static final int MTM_2105_A04 = 0x10;
    public static final int MTM_2105_A84 = 0x11;
    public static final int MTM_2105_A05 = 0x12;
    public static final int MTM_2105_A85 = 0x13;
    public static final int MTM_2105_A06 = 0x14;
    public static final int MTM_2105_A86 = 0x15;
    public static final int MTM_2105_A07 = 0x16;
    public static final int MTM_2105_A87 = 0x17;

    /**
     * The base model 500 shares value 1 with 2107_921 and 2105_921.
     */
    public static final int MTM_1750_500 = 1;
    public static final int MTM_1750_A01 = 0x0A;
    public static final int MTM_1750_A81 = 0x0B;
    public static final int MTM_1750_A02 = 0x0C;
    public static final int MTM_1750_A82 = 0x0D;
    public static final int MTM_1750_A03 = 0x0E;
    public static final int MTM_1750_A83 = 0x0F;
    public static final int MTM_1750_A04 = 0x10;
    public static final int MTM_1750_A84 = 0x11;
    public static final int MTM_1750_A05 = 0x12;
    public static final int MTM_1750_A85 = 0x13;
    public static final int MTM_1750_A06 = 0x14;
    public static final int MTM_1750_A86 = 0x15;
    public static final int MTM_1750_A07 = 0x16;
    public static final int MTM_1750_A87 = 0x17;

    /**
     * Zero lies below every model code declared above, so it cannot be confused with a known
     * model.
     */
    public static final int MTM_2105_Unknown = 0x00;

    /** <code>int EAM_UNDEFINED</code> volume uses undefined extent rotation */
    public static final int EAM_UNDEFINED = -1;
    /** <code>int EAM_LEGACY_ROTATE_VOLS</code> volume uses legacy volume extent rotation */
    public static final int EAM_LEGACY_ROTATE_VOLS = 0;
    /** <code>int EAM_ROTATE_VOLS</code> volume uses volume extent rotation */
    public static final int EAM_ROTATE_VOLS = 1;
    /** <code>int EAM_ROTATE_EXTENTS</code> volume uses rank group extent rotation */
    public static final int EAM_ROTATE_EXTENTS = 2;
    /** <code>int EAM_DEFAULT</code> volume uses default extent rotation */
    public static final int EAM_DEFAULT = EAM_ROTATE_VOLS;
    /** <code>int EAM_NOT_APPLICABLE</code> volume uses not applicable extent rotation */
    public static final int EAM_NOT_APPLICABLE = 3;

    /**
     * @return the ID for this Volume
     */
    public NIResourceID getID();

    /**
     * @return the user name for this Volume
     */
    public String getUserName();

    /**
     * The original base volume, with setOriginalBaseVolumeID below as its setter.
     */
    public NIVolumeID getOriginalBaseVolumeID();

    public String getSerialNumber();

    public NIAddressGroupID getAddressGroup();

    public NIVolumeGroupID getAliasMapVolumeGroup();

    public NIExtentPoolID getExtentPool();

    public boolean isAlias();

    public NIVolumeType getVolumeType();

    public NIDataType getDataType();

    /**
     * @return the capacity in bytes for this Volume
     */
    public long getCapacity();

    /**
     * Returns one of the MTM_* codes, which overlap across families as noted above.
     */
    public int getMTM();

    /**
     * Only ACCESS_STATE_ONLINE at 0 and ACCESS_STATE_FENCED at 4 are declared; other values have
     * no named constant.
     */
    public int getAccessState();

    /**
     * Returns one of the DATA_STATE_* codes, 0 to 11.
     */
    public int getDataState();

    /**
     * CONFIGURATION_STATE_* codes are not contiguous: 0 to 8, then 0x0C, 0x10 and 0x38, so a range
     * check such as 0 to 8 would reject valid states.
     */
    public int getConfigState();

    /**
     * May return EAM_UNDEFINED, -1, and EAM_DEFAULT is the same value as EAM_ROTATE_VOLS, 1, so a
     * switch cannot list both.
     */
    public int getExtentAllocationMethod();

    public void setUserName(String name);

    public void setOriginalBaseVolumeID(NIVolumeID id);

    public void setDataType(NIDataType type);

    public int getWriteCacheMode();

    public void setWriteCacheMode(int writeCacheMode);

    /**
     * One of STORAGE_ALLOC_METHOD_STANDARD, fully provisioned, or STORAGE_ALLOC_METHOD_TRACK_SE,
     * thin.
     */
    public int getStorageAllocationMethod();

    public int getErrorCode();

    /**
     * Set the extent allocation method to be used by the volume.
     *
     * @param extentAllocationMethod Modify the way extents are alllocated. Valid values for this
     *                               parameter are find in NIVolume.
     */
    public void setExtentAllocationMethod(int extentAllocationMethod);

    /**
     * The requested capacity is set apart from getCapacity, the byte size of the volume.
     */
    public long getRequestedCapacity();

    /**
     * Takes a long, as getCapacity does, so large capacities do not overflow an int.
     */
    public void setRequestedCapacity(long capacity);

}
