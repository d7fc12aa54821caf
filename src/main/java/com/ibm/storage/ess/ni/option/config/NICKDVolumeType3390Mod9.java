/*
 * Singleton NICKDVolumeType option whose getters return MTM value 0x2B and 10017 cylinders.
 */
package com.ibm.storage.ess.ni.option.config;

public class NICKDVolumeType3390Mod9 extends NICKDVolumeType {

    private static final long serialVersionUID = 1;

    private NICKDVolumeType3390Mod9() {}

    public static final NICKDVolumeType3390Mod9 Option = new NICKDVolumeType3390Mod9();
    
    private static final int mtm = 0x2B;
    
    /**
     * 10017 is exactly three times 3339, the cylinder count of the 3390Mod3 option.
     */
    private static final long storageCylinder = 10017;

    public int getMTMValue() {
        return mtm;
    }

    public long getStorageCylinder() {
        return storageCylinder;
    }
}
