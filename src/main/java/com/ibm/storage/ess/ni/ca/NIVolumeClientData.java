package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeType;

import java.io.Serializable;

/**
 * A wrapper class for NIVolume client attributes
 */
public class NIVolumeClientData implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private NIVolume vol;
    private NIVolumeID volId;
    private double binaryCapacityGB;
    private double decimalCapacityGB;
    private long capacity;
    private NIVolumeSizeType sizeType;
    private NIRaidType raidTypes[];
    private NIExtentPool extentPool;
    private NIVolumeGroup volumeGroups[];
    private NICKDVolumeType ckdVolumeType;
    private int numberOfHostAttachments;
    private String ckdSerialNumber;
    
    /**
     * Create client data for a volume.
     * 
     * @param vol
     * @param binaryCapacityGB
     * @param decimalCapacityGB
     * @param sizeType The type of volume setting (decimal or binary).
     * @param capacity The capacity of the volume.
     * @param raidTypes The volume's RAID types.
     */
    protected NIVolumeClientData(NIVolume vol, double binaryCapacityGB, 
            double decimalCapacityGB, NIVolumeSizeType sizeType, long capacity, NIRaidType raidTypes[],
            NIExtentPool extentPool, NIVolumeGroup volumeGroups[], NICKDVolumeType ckdVolType, int numberOfHostAttachments,
            String ckdSerialNumber) {

        super();
        this.vol = vol;
        // The ID is cached here, so getVolumeID returns the value read at construction time.
        this.volId = (NIVolumeID) vol.getID();
        this.binaryCapacityGB = binaryCapacityGB;
        this.decimalCapacityGB = decimalCapacityGB;
        this.sizeType = sizeType;
        this.capacity = capacity;
        this.raidTypes = raidTypes;
        this.extentPool = extentPool;
        this.volumeGroups = volumeGroups;
        this.ckdVolumeType = ckdVolType;
        this.numberOfHostAttachments = numberOfHostAttachments;
        this.ckdSerialNumber = ckdSerialNumber;
    }

    /**
     * Returns the NIVolume for this volume data.
     */
    public NIVolume getVolume() {
        return vol;
    }
    
    /**
     * Returns the NIVolumeID for this volume.
     */
    public NIVolumeID getVolumeID() {
        return volId;
    }    
    
    /**
     * Returns the volumes capacity in binary GB.
     */
    public double getBinaryCapacityGB() {
        return binaryCapacityGB;
    }
    
    /**
     * Returns the volumes capacity in decimal GB.
     */
    public double getDecimalCapacityGB() {
        return decimalCapacityGB;
    }

    /**
     * Returns the volume size type (decimal or binary). 
     */
    public NIVolumeSizeType getVolumeSizeAlgorithm() {
        return sizeType;
    }
    
    /**
     * Returns the volume's raid types.
     */
    public NIRaidType[] getRaidTypes() {
        return raidTypes;
    }
    
    /**
     * Returns the volume's extent pool.
     */
    public NIExtentPool getExtentPool() {
        return extentPool;
    }
    
    /**
     * Returns the volume's volume groups
     */
    public NIVolumeGroup[] getVolumeGroups() {
        return volumeGroups;
    }

    /**
     * Returns the type of CKD volume.
     */
    public NICKDVolumeType getCKDVolumeType() {
        return ckdVolumeType;
    }

    /**
     * Returns the number of host attachments to this volume.
     */
    public int getNumberOfHostAttachments() {
        return numberOfHostAttachments;
    }
    
    /**
     * Returns the capacity of this volume
     */
    public long getCapacity() {
        return capacity;
    }
    
    /**
     * Returns this volume's ckd serial number.
     */
    public String getCkdSerialNumber() {
        return ckdSerialNumber;
    }
    
    /**
     * Always returns an empty string, since nothing is appended to the buffer.
     */
    public String toString() {
        
        StringBuffer buf = new StringBuffer();
        
        return buf.toString();
        
    }
    
}
