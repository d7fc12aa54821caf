/*
 * Bundles an extent pool with its RAID types, several capacity figures in gigabytes and a
 * threshold-exceeded flag into one serializable value for the client user interface. Only code in
 * this package or a subclass can build one, through the protected constructor that takes every
 * value at once. The class has no setters, so the getters return exactly what was passed in.
 */
package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.option.config.NIRaidType;

import java.io.Serializable;

/**
 * The NIExtentPoolClientData class contains the extensions to allow the
 * client user interface to run.
 */
public class NIExtentPoolClientData implements Serializable
{
	/**
	 * Fixed version number that Java serialization checks when reading an instance back; changing
	 * it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1;
    
    private NIExtentPool extentPool;
    private NIRaidType[] raidTypes;
    private double totalStorageGB;
    private double totalRawStorageGB;
    private double allocatedStorageGB;
    private double reservedStorageGB;
    private double availableStorageGB;
    private double availableVirtualStorageGB;
    private double availableRawStorageGB;
    private double thresholdStorageGB;
    private boolean thresholdExceeded;

    protected NIExtentPoolClientData (NIExtentPool extentPool,
                                      NIRaidType[] raidTypes,
                                      double totalStorageGB, 
                                      double totalRawStorageGB,
                                      double allocatedStorageGB,
                                      double reservedStorageGB,
                                      double availableStorageGB,
                                      double availableVirtualStorageGB,
                                      double availableRawStorageGB,
                                      boolean thresholdExceeded)
    {
        this.extentPool = extentPool;
        // The array reference is stored as given, not copied, so later changes the caller makes to
        // that array show through getRaidTypes.
        this.raidTypes = raidTypes;
        this.totalStorageGB = totalStorageGB;
        this.totalRawStorageGB = totalRawStorageGB;
        this.allocatedStorageGB = allocatedStorageGB;
        this.reservedStorageGB = reservedStorageGB;
        this.availableStorageGB = availableStorageGB;
        this.availableVirtualStorageGB = availableVirtualStorageGB;
        this.availableRawStorageGB = availableRawStorageGB;

        this.thresholdExceeded = thresholdExceeded;

    }

    public NIExtentPool getExtentPool()
    {
        return this.extentPool;
    }

    /**
     * Casts the pool's generic ID to NIExtentPoolID; a null pool given to the constructor makes
     * this throw NullPointerException.
     */
    public NIExtentPoolID getExtentPoolID()
    {
        return (NIExtentPoolID) this.extentPool.getID();
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this object's contents
     * too.
     */
    public NIRaidType[] getRaidTypes()
    {
        return this.raidTypes;
    }

    public double getTotalStorageGB()
    {
        return this.totalStorageGB;
    }
    public double getTotalRawStorageGB()
    {
        return this.totalRawStorageGB;
    }
    public double getAllocatedStorageGB()
    {
        return this.allocatedStorageGB;
    }
    public double getReservedStorageGB()
    {
        return this.reservedStorageGB;
    }
    public double getAvailableStorageGB()
    {
        return this.availableStorageGB;
    }
    public double getAvailableVirtualStorageGB()
    {
        return this.availableVirtualStorageGB;
    }
    public double getAvailableRawStorageGB()
    {
        return this.availableRawStorageGB;
    }

    public boolean getThresholdExceeded()
    {
        return this.thresholdExceeded;
    }
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        return buffer.toString();
    }

}
