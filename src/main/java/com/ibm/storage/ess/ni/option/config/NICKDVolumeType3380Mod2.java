/*
 * Singleton NICKDVolumeType option whose getters return the fixed MTM value 0x28 and a count of
 * 2226 cylinders.
 */
package com.ibm.storage.ess.ni.option.config;

public class NICKDVolumeType3380Mod2 extends NICKDVolumeType {
    
    private static final long serialVersionUID = 1;
    
    private NICKDVolumeType3380Mod2() {}
    
    public static final NICKDVolumeType3380Mod2 Option = new NICKDVolumeType3380Mod2();
    
    private static final int mtm = 0x28;
    
    /**
     * 2226 times 1.5 is 3339, the cylinder count of the 3380Mod3 option.
     */
    private static final long storageCylinder = 2226;

    public int getMTMValue() {
        return mtm;
    }
    
    public long getStorageCylinder() {
        return storageCylinder;
    }
}
