package com.ibm.ess.api.config;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class describes those properties of a logical subsystem that will not change during 
 * an ESS configuration.  It also keeps the object references to the other information contained 
 * within the hierarchy:
 * <br>this (LSS)
 * <br>parent (ESS)
 * <br>children (VolumeConfig array)
 * <br>The VolumeConfig objects that are to be included in this configuration are stored in an array
 * with the array index equivalent to the volume number in the LSS (VolumeConfig[]).
 * @see com.ibm.ess.api.config.ESSConfig
 * @see com.ibm.ess.api.config.VolumeConfig
 */
public final class LSSConfig {

    /**
     * Device type value for Count Key Data (CKD) LSS
     */
    public static final int DEVICE_TYPE_CKD = 1;

    /**
     * Device type value for Fixed Block (FB) LSS
     */
    public static final int DEVICE_TYPE_FB = 2;

    private final ESSConfig essConfig;
    private final int lssNumber;
    private final int SSID;
    private final String lssRank;
    /**
     * Until setDeviceType is called this holds 25, which is neither DEVICE_TYPE_CKD nor
     * DEVICE_TYPE_FB.
     */
    private int deviceType = 25;
    private final VolumeConfig[] volumeArr;

    /**
     * Constructs an LSSConfig and binds the instance to the parent ESS instance
     * @param essConfig the parent instance
     * @param lssNumber the number of this object
     * @param ssid the subsystem ID of this object
     * @param lssRank a String identifying the LSS Rank
     */
    public LSSConfig(ESSConfig essConfig, int lssNumber, int ssid, String lssRank) {
        this.essConfig = essConfig;
        this.lssNumber = lssNumber;
        this.SSID = ssid;
        this.lssRank = lssRank;
        // The array is indexed directly by volume number, so volume numbers must be 0 to 255; any
        // other value throws ArrayIndexOutOfBoundsException.
        this.volumeArr = new VolumeConfig[256];
    }

    /**
     * Returns the parent of this object
     * @return the parent instance of this object
     */
    public final ESSConfig getEssConfig() {
        return essConfig;
    }

    /**
     * Returns the number of this logical subsystem (LSS)
     */
    public final int getLssNumber() {
        return this.lssNumber;
    }

    /**
     * Returns the subsystem ID of this logical subsystem
     */
    public final int getSSID() {
        return this.SSID;
    }

    /**
     * Returns a String identifying the LSS rank.
     * @return the lss rank
     */
    public final String getLssRank() {
        return this.lssRank;
    }

    /**
     * Returns the Device type (CKD or FB) for this LSS
     * @return this lss's device type
     */
    public final int getDeviceType() {
        return this.deviceType;
    }

    /**
     * Sets the Device type (CKD or FB) for this LSS
     */
    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Adds a volume to this logical subsystem
     * @param volumeConfig the new volume to add to this lss
     */
    public final synchronized void setVolume(VolumeConfig volumeConfig) {
        // A volume with the same number replaces the one already stored, without notice.
        volumeArr[volumeConfig.getVolumeNumber()] = volumeConfig;
    }

    /**
     * Remove a volume from this logical subsystem
     * @param volumeNumber the number of the volume in the LSS to be removed
     */
    public final synchronized void removeVolume(int volumeNumber) {
        volumeArr[volumeNumber] = null;
    }

    /**
     * Checks to see if this LSS contains a volume
     * @param volumeNumber the number of the volume to be checked
     * @return true if this LSS contains this volume; false otherwise
     */
    public final synchronized boolean containsVolume(int volumeNumber) {
        return volumeArr[volumeNumber] != null;
    }

    /**
     * Returns a VolumeConfig object contained within this LSS having the
     * specified volume number.
     * @return VolumeConfig object that matches the input volume number; null if
     * not found
     */
    public final synchronized VolumeConfig getVolume(int volumeNumber) {
        return volumeArr[volumeNumber];
    }

    /**
     * Returns all of the VolumeConfig objects contained within this LSS
     * as a java.util.collection.  Will return a new List object
     * that is not related to this LSS object.
     * @return java.util.Collection that contains all VolumeConfig objects; empty
     * if there aren't any VolumeConfig objects at the moment.
     */
    public final synchronized Collection getAllVolumeConfigs() {
        final int size = volumeArr.length;
        // The count is only a capacity hint; the loop still scans all 256 slots.
        ArrayList vList = new ArrayList(getNumberVolumes());
        for (int i=0; i<size; i++) {
            if (volumeArr[i] != null) {
                vList.add(volumeArr[i]);
            }
        }
        return vList;
    }

    /**
     * Returns the volume number associated with the first non-alias volume in this lss.
     * @return the first volume number or -1 if there are no such volumes
     */
    public final synchronized int getFirstVolumeNumber() {
        final int size = volumeArr.length;
        for (int i=0; i<size; i++) {
            // Alias volumes are skipped, so an LSS holding only aliases returns -1.
            if (volumeArr[i] != null && !volumeArr[i].isAlias()) {
                return volumeArr[i].getVolumeNumber();
            }
        }
        return -1;
    }

    /**
     * Returns the total number of volumes contained within this object; i.e.
     * the number of non-null instances in the volume array
     * @return the size of the volume list
     */
    public final synchronized int getNumberVolumes() {
        // The count is taken by scanning all slots, so each call costs 256 checks.
        final int size = volumeArr.length;
        int result=0;
        for (int i=0; i<size; i++) {
            if (volumeArr[i] != null) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns the String representation of this object's properties
     * @return a String summarizing this lss
     */
    public final String toString() {
        StringBuffer result = new StringBuffer("LSS:");
        // This throws NullPointerException if the LSS was built with a null parent.
        result.append("EssName=").append(essConfig.getEssName());
        result.append(":");
        result.append("LSSNum=0x").append(Integer.toHexString(lssNumber));
        result.append(":");
        result.append("SSID=0x").append(Integer.toHexString(this.SSID));
        result.append(":");
        result.append("Rank=").append(lssRank);
        result.append(":");
        result.append("NumVols=").append(this.getNumberVolumes());
        return result.toString();
    }

    /**
     * Return the LSS device type (CKD or FB) for the given device code.
     */
    public final static int getCcwLssDeviceType(int devNumber) {
        // Codes not listed, including negative ones, fall to the default and count as CKD.
        switch (devNumber) {
            case 0x00:
            case 0x01:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
                return DEVICE_TYPE_CKD;
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x0a:
            case 0x0b:
            case 0x0c:
            case 0x0d:
            case 0x0e:
            case 0x0f:
            case 0x10:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x15:
            case 0x16:
            case 0x17:
            case 0x18:
                return DEVICE_TYPE_FB;
            // These codes are kept apart from the list above but give the same FB result.
            case 0x09:
            case 0x20:
            case 0x21:
                return DEVICE_TYPE_FB;
            default:
                return DEVICE_TYPE_CKD;
        }
    }
    
}
