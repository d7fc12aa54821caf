/*
 * Singleton NICKDVolumeType option whose getters return MTM value 0x2A and 3339 cylinders.
 */
package com.ibm.storage.ess.ni.option.config;

public class NICKDVolumeType3390Custom extends NICKDVolumeType {

    private static final long serialVersionUID = 1;

    private NICKDVolumeType3390Custom() {}

    public static final NICKDVolumeType3390Custom Option = new NICKDVolumeType3390Custom();
    
    /**
     * Both getters return the same values as NICKDVolumeType3390Mod3, so only the instance or its
     * class tells the two options apart.
     */
    private static final int mtm = 0x2A;
    
    private static final long storageCylinder = 3339;

    public int getMTMValue() {
        return mtm;
    }

    public long getStorageCylinder() {
        return storageCylinder;
    }
}
