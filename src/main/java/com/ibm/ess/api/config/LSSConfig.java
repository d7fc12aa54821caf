package com.ibm.ess.api.config;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A class containing configuration information for a E* logical subsystem (LSS).
 *
 */
public final class LSSConfig {

    /** A logical subsystem containing CKD volumes. */
    public static final int DEVICE_TYPE_CKD = 1;

    /** A logical subsystem containing FB volumes. */
    public static final int DEVICE_TYPE_FB = 2;

    /** The maximum number of volumes in a LSS. */
    static final int MAX_VOLUMES = 256;

    /** The ESS configuration associated with this configuration. */
    private final ESSConfig essConfig;

    /** The LSS number. */
    private final int lssNumber;

    /** The SSID. */
    private final int SSID;

    /** A string indicating the ranks that the LSS belongs to. */
    private final String lssRank;

    /** The type of devices that this LSS contains. */
    private int deviceType = VolumeConfig.TYPE_UNKNOWN;

    /**
     * The array of volume configurations.
     * (The index into the array is the volume number.)
     */
    private final VolumeConfig[] volumeArr;

    /**
     * Constructor for this configuration class.
     * 
     * @param essConfig
     *            - the parent E* configuration.
     * @param lssNumber
     *            - the LSS number.
     * @param SSID
     *            - the SSID corresponding to the specified LSS number.
     * @param lssRank
     *            - a string representation of the rank that the LSS belongs to.
     */
    public LSSConfig(ESSConfig essConfig, int lssNumber, int SSID, String lssRank) {

        this.essConfig = essConfig;
        // No range check on the number; ConfigBuilder passes any value other than -1.
        this.lssNumber = lssNumber;
        this.SSID = SSID;
        this.lssRank = lssRank;

        // We expect for each LSS a maximum of 256 volumes.
        this.volumeArr = new VolumeConfig[MAX_VOLUMES];

    }

    /**
     * Get the parent E* configuration.
     * 
     * @return the parent E* configuration.
     */
    public final ESSConfig getEssConfig() {
        return this.essConfig;
    }

    /**
     * Get the number of this LSS.
     * 
     * @return the number of this LSS.
     */
    public final int getLssNumber() {
        return this.lssNumber;
    }

    /**
     * Get the SSID of this LSS.
     * 
     * @return the SSID of this LSS.
     */
    public final int getSSID() {
        return this.SSID;
    }

    /**
     * Get a string indicating the ranks that this LSS belongs to.
     * 
     * @return a string indicating the ranks that this LSS belongs to.
     */
    public final String getLssRank() {
        return this.lssRank;
    }

    /**
     * Get the type of devices that are inside this LSS, as one of the volume
     * type constants of VolumeConfig.
     * 
     * @return the type of devices that are inside this LSS.
     */
    public final int getDeviceType() {
        return this.deviceType;
    }

    /**
     * Set the type of devices that are inside this LSS.
     * 
     * @param type
     *            - the type of devices that are inside this LSS.
     */
    public final void setDeviceType(int type) {
        this.deviceType = type;
    }

    /**
     * Set/add a volume configuration to this LSS configuration.
     * 
     * @param volumeConfiguration
     *            - the volume configuration.
     */
    public final synchronized void setVolume(VolumeConfig volumeConfiguration) {
        // A volume with the same number replaces the previous one in its slot.
        this.volumeArr[volumeConfiguration.getVolumeNumber()] = volumeConfiguration;
    }

    /**
     * Remove a volume configuration from this LSS configuration.
     * 
     * @param volumeID
     *            - the volume number falling in this LSS that should be removed.
     */
    public final synchronized void removeVolume(int volumeID) {
        this.volumeArr[volumeID] = null;
    }

    /**
     * Determine whether the specified volume is defined in this LSS configuration.
     * 
     * @param volumeID
     *            - the volume number (falling in this LSS).
     * @return true if the volume is defined in this configuration; otherwise
     *         false.
     */
    public final synchronized boolean containsVolume(int volumeID) {
        // volumeID must be 0..255 or this throws ArrayIndexOutOfBoundsException instead of
        // returning false.
        return (this.volumeArr[volumeID] != null) ? true : false;
    }

    /**
     * Get the volume configuration corresponding to the specified volume
     * number.
     * 
     * @param volumeID
     *            - the volume number (falling in this LSS).
     * @return the corresponding volume configuration or null if this volume
     *         number has not been defined.
     */
    public final synchronized VolumeConfig getVolume(int volumeID) {
        return this.volumeArr[volumeID];
    }

    /**
     * Obtain the set of volume configurations currently defined in this LSS
     * configuration.
     * 
     * @return a collection of volume configurations. Each element in this
     *         collection is a VolumeConfig object.
     */
    public final synchronized Collection getAllVolumeConfigs() {
        // Builds a new list in ascending volume-number order; changing it does not affect this
        // LSS.
        int arrLength = volumeArr.length;
        Collection result = new ArrayList(getNumberVolumes());
        for (int i = 0; i < arrLength; i++) {
            if (volumeArr[i] != null) {
                result.add(volumeArr[i]);
            }
        }
        return result;
    }

    /**
     * Get the lowest volume number (falling in this LSS) currently defined in this LSS
     * that is not an alias.
     * 
     * @return the lowest volume number currently defined or -1 if no volume
     *         could be found.
     */
    public final synchronized int getFirstVolumeNumber() {

        // Because slot index equals volume number, the first non-alias slot found is the lowest
        // number.
        int arrLength = this.volumeArr.length;
        for (int i = 0; i < arrLength; i++) {
            // Aliases are excluded.
            if (this.volumeArr[i] != null && !this.volumeArr[i].isAlias()) {
                return this.volumeArr[i].getVolumeNumber();
            }
        }

        // No volume could be found - return -1.
        return -1;
    }

    /**
     * Get the number of volumes defined in this LSS.
     * 
     * @return the number of volumes defined in this LSS.
     */
    public final synchronized int getNumberVolumes() {
        int counter = 0;
        int arrLength = this.volumeArr.length;
        for (int i = 0; i < arrLength; i++) {
            if (this.volumeArr[i] != null) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Generate a String describing this LSS configuration. This is for debug
     * purposes.
     * 
     * @return a String describing this LSS configuration.
     */
    public final String toString() {
        return new StringBuffer("LSS:").append("EssName=").append(this.essConfig.getEssName()).append(":").append("LSSNum=0x").append(Integer.toHexString(this.lssNumber)).append(":")
                .append("SSID=0x").append(Integer.toHexString(this.SSID)).append(":").append("Rank=").append(this.lssRank).append(":").append("NumVols=").append(getNumberVolumes())
                .toString();
    }

    /**
     * Method to retrieve the Ccw device type to be used for setting/adding/deleting.
     */
    public static final int getCcwLssDeviceType(int deviceId) {

        // Fixed block volume types map to the FB device type, all others to CKD.
        switch (deviceId) {
            // Any type not listed here, including TYPE_UNKNOWN and the 3380/3390 codes, is treated
            // as CKD.
            case VolumeConfig.TYPE_FIXED_BLOCK:
            case VolumeConfig.TYPE_FIXED_BLOCK_512:
            case VolumeConfig.TYPE_FIXED_BLOCK_520:
                return LSSConfig.DEVICE_TYPE_FB;
            default:
                return LSSConfig.DEVICE_TYPE_CKD;
        }

    }
}
