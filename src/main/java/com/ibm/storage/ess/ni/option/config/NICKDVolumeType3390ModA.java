/*
 * Singleton NICKDVolumeType option with MTM value 0x2C, one above Mod9's 0x2B, and 3339 cylinders
 * like Mod3.
 */
package com.ibm.storage.ess.ni.option.config;

public class NICKDVolumeType3390ModA extends NICKDVolumeType {

    private static final long serialVersionUID = 1;

    private NICKDVolumeType3390ModA() {}

    public static final NICKDVolumeType3390ModA Option = new NICKDVolumeType3390ModA();
    
    private static final int mtm = 0x2C;
    
    private static final long storageCylinder = 3339;

    public int getMTMValue() {
        return mtm;
    }

    public long getStorageCylinder() {
        return storageCylinder;
    }
}
