/*
 * Singleton NICKDVolumeType option with MTM value 0x29 and 3339 cylinders. Several other CKD
 * options also return 3339, so the MTM value is what sets this one apart.
 */
package com.ibm.storage.ess.ni.option.config;

public class NICKDVolumeType3380Mod3 extends NICKDVolumeType {

    private static final long serialVersionUID = 1;

    private NICKDVolumeType3380Mod3() {}

    public static final NICKDVolumeType3380Mod3 Option = new NICKDVolumeType3380Mod3();

    private static final int mtm = 0x29;

    private static final long storageCylinder = 3339;

    public int getMTMValue() {
        return mtm;
    }

    public long getStorageCylinder() {
        return storageCylinder;
    }
}
