/*
 * Singleton NICKDVolumeType option whose MTM value and cylinder count are both zero, so any
 * capacity computed by multiplying by its cylinder count is zero.
 */
package com.ibm.storage.ess.ni.option.config;

public class NICKDVolumeTypeUnknown extends NICKDVolumeType {

    private static final long serialVersionUID = 1;

    private NICKDVolumeTypeUnknown() {}

    public static final NICKDVolumeTypeUnknown Option = new NICKDVolumeTypeUnknown();
    
    private static final int mtm = 0x00;
    
    private static final long storageCylinder = 0;

    public int getMTMValue() {
        return mtm;
    }

    public long getStorageCylinder() {
        return storageCylinder;
    }
}
