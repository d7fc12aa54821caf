package com.ibm.ess.api.config;

/**
 * A class containing configuration information for an E* volume.
 */
public final class VolumeConfig {

    // Multipliers for converting capacity to
    // the block size associated with the device type.
    public static final int CAPACITY_MULTIPLIER_FB_512 = 512;
    public static final int CAPACITY_MULTIPLIER_FB_520 = 520;
    /**
     * Per-unit capacity factors for CKD 3380 and 3390 volumes; they are kept next to the FB block
     * sizes 512 and 520.
     */
    public static final int CAPACITY_MULTIPLIER_CKD_3380 = 719820;
    public static final int CAPACITY_MULTIPLIER_CKD_3390 = 859890;

    /**
     * Codes 0x00 to 0x19 and 0x1e to 0x21 are the type values a VolumeConfig can hold; 0x1a to
     * 0x1d are not used here.
     */
    public static final int TYPE_3390_2 = 0x0;
    public static final int TYPE_3390_3 = 0x1;
    public static final int TYPE_3380_2 = 0x2;
    public static final int TYPE_3380_3 = 0x3;
    public static final int TYPE_3390_HYPER = 0x4;
    public static final int TYPE_3380_HYPER = 0x5;

    public static final int TYPE_9337_240 = 0x6;
    public static final int TYPE_9337_480 = 0x7;
    public static final int TYPE_9337_590 = 0x8;
    public static final int TYPE_FIXED_BLOCK = 0x9;
    public static final int TYPE_9337_5AC = 0x0a;
    public static final int TYPE_9337_5BC = 0x0b;
    public static final int TYPE_9337_48A = 0x0c;
    public static final int TYPE_9337_59A = 0x0d;
    public static final int TYPE_9337_5AA = 0x0e;
    public static final int TYPE_9337_5BA = 0x0f;

    public static final int TYPE_9337_A04 = 0x10;
    public static final int TYPE_9337_A84 = 0x11;

    public static final int TYPE_9337_5CC = 0x12;
    public static final int TYPE_9337_5CA = 0x13;

    public static final int TYPE_UTIL_LUN = 0x14;

    public static final int TYPE_9337_A06 = 0x15;
    public static final int TYPE_9337_A07 = 0x16;

    public static final int TYPE_9337_A86 = 0x17;
    public static final int TYPE_9337_A87 = 0x18;

    public static final int TYPE_UNKNOWN = 0x19;

    /**
     * Only these four types and TYPE_UNKNOWN are produced when reading a version 2 or 3 buffer.
     */
    public static final int TYPE_CKD_3380 = 0x1e;
    public static final int TYPE_CKD_3390 = 0x1f;
    public static final int TYPE_FIXED_BLOCK_512 = 0x20;
    public static final int TYPE_FIXED_BLOCK_520 = 0x21;

    /**
     * A method used to check if a volume type is fixed block.
     * 
     * @param deviceType
     *            the volume type to check
     * @return true if the volume type is fixed block, else false.
     */
    public static final boolean isDeviceTypeFixedBlock(int deviceType) {

        // Fixed-block status is defined by the same mapping used to choose the CCW LSS device
        // type, so the two always agree.
        int ccwDevType = LSSConfig.getCcwLssDeviceType(deviceType);

        return (ccwDevType == LSSConfig.DEVICE_TYPE_FB) ? true : false;
    }

    // The parent LSS for this configuration.
    private final LSSConfig lssConfig;
    // The volume number.
    private final int volumeNumber;
    // The volume serial number.
    private final String serialNumber;
    // The volume label.
    private final String label;
    // The volume type.
    private final int type;
    // The volume capacity.
    private final long capacity;
    // A flag marking the "is-alias" property.
    private boolean isAlias = false;
    // A flag marking the "is-alias" property is set from storage system
    private final boolean isAliasSetFromStorage;

    // A flag marking whether this volume is a space efficient
    // volume
    private final boolean isSpaceEfficient;

    /**
     * Constructor for this configuration class.
     * 
     * @param lssConfig
     *            - the parent LSS configuration to be associated with this
     *            configuration.
     * @param volumeID
     *            - the volume number.
     * @param serial
     *            - the volume serial number.
     * @param label
     *            - the volume label.
     * @param type
     *            - the volume type. At this point the type contains one of the
     *            constants defined in this volume configuration class.
     * @param capacity
     *            - the capacity of this volume as long.
     */
    public VolumeConfig(LSSConfig lssConfig, int volumeID, String serial, String label, int type, long capacity, boolean isAlias, boolean isAliasSetFromStorage, boolean isSpaceEfficient) {
        // Values are stored without checks; volumeID must lie in 0..255 for the parent LSS to be
        // able to hold this volume.
        this.lssConfig = lssConfig;
        this.volumeNumber = volumeID;
        this.serialNumber = serial;
        this.label = label;
        this.type = type;
        this.capacity = capacity;
        this.isAlias = isAlias;
        this.isAliasSetFromStorage = isAliasSetFromStorage;
        this.isSpaceEfficient = isSpaceEfficient;
    }

    /**
     * Get the parent LSS configuration.
     * 
     * @return the LSS configuration.
     */
    public final LSSConfig getLssConfig() {
        return this.lssConfig;
    }

    /**
     * Get the volume ID.
     * 
     * @return the volume ID.
     */
    public final int getVolumeNumber() {
        return this.volumeNumber;
    }

    /**
     * Get the volume serial number.
     * 
     * @return the volume serial number.
     */
    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Get the volume label.
     * 
     * @return the volume label.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Get the type of this volume.
     * 
     * @return the type of this volume.
     */
    public int getType() {
        return this.type;
    }

    /**
     * Get the capacity of this volume.
     * 
     * @return the capacity of this volume.
     */
    public long getCapacity() {
        return this.capacity;
    }

    /**
     * Check if this volume is an alias.
     * 
     * @return true if this volume is an alias.
     */
    public final boolean isAlias() {
        return this.isAlias;
    }

    /**
     * Set the value associated with whether this volume is an alias.
     * 
     * @param alias
     *            - true if this volume is an alias.
     */
    public final void setAlias(boolean alias) {
        this.isAlias = alias;
    }

    /**
     * Check if this volume has a valid value for the "is-alias" property as delivered from the storage system, i.e.
     * this property exists for this volume.
     * 
     * @return true if this volume has a valid (storage system) value set for this property.
     */
    public final boolean isAliasSetFromStorage() {
        return this.isAliasSetFromStorage;
    }

    /**
     * Check if this volume is space efficient
     * 
     * @return true if this volume is space efficient
     */
    public final boolean isSpaceEfficient() {
        return this.isSpaceEfficient;
    }

    /**
     * Generate a String describing this Volume configuration. This is for debug purposes.
     * 
     * @return a String describing this Volume configuration.
     */
    public final String toString() {
        return new StringBuffer("VOLUME:EssName=").append(this.lssConfig.getEssConfig().getEssName()).append(":LssNum=0x").append(Integer.toHexString(this.lssConfig.getLssNumber()))
                .append(":SSID=0x").append(Integer.toHexString(this.lssConfig.getSSID())).append(":VolNum=0x").append(Integer.toHexString(this.volumeNumber)).append(":SerialNumber=")
                .append(this.serialNumber).append(":Label=").append(this.label).append(":Type=").append(this.type).append(":Capacity=").append(this.capacity).append(":isAlias=")
                .append(this.isAlias).append(":isAliasSFS=").append(this.isAliasSetFromStorage).append(":isSE=").append(this.isSpaceEfficient).toString();
    }
}
