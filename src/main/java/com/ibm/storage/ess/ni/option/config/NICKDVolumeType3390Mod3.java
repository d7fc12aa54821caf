/*
 * Singleton NICKDVolumeType option whose getters return MTM value 0x2A and 3339 cylinders.
 */
package com.ibm.storage.ess.ni.option.config;

public class NICKDVolumeType3390Mod3 extends NICKDVolumeType {
    
    private static final long serialVersionUID = 1;
    
    private NICKDVolumeType3390Mod3() {}
    
    public static final NICKDVolumeType3390Mod3 Option = new NICKDVolumeType3390Mod3();

    /**
     * 0x2A is 42, the same MTM value that NICKDVolumeType3390Custom returns.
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
