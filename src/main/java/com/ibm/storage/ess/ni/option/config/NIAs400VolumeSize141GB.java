/*
 * Singleton NIAs400VolumeSize option holding fixed figures for one volume size: decimal and binary
 * gigabytes, a block count, and protected and unprotected MTM values. Each getter returns its
 * constant unchanged, and the class keeps no per-instance state.
 */
package com.ibm.storage.ess.ni.option.config;

public class NIAs400VolumeSize141GB extends NIAs400VolumeSize {
    
    private static final long serialVersionUID = 1;
    
    private NIAs400VolumeSize141GB() {}
    
    public static final NIAs400VolumeSize141GB Option = new NIAs400VolumeSize141GB();
    
    private static final double storageDecimalGB = 141.12;

    private static final double storageBinaryGB = 131.44;
    
    /**
     * 275644416 blocks is exactly twice the 72GB option's 137822208 and exactly half the 282GB
     * option's 551288832.
     */
    private static final long storageBlock = 275644416;
    
    private static final int mtmProtected = 20;
    
    /**
     * The unprotected value 21 is one more than the protected value 20, a pattern every
     * volume-size option follows.
     */
    private static final int mtmUnprotected = 21;
    
    
    public double getStorageDecimalGB() {
        return storageDecimalGB;
        
    };

    public double getStorageBinaryGB() {
        return storageBinaryGB;    
    };

    public long getStorageBlock() {
        return storageBlock;
    };

    public int getMTMProtectedValue() {
        return mtmProtected;
    };

    public int getMTMUnprotectedValue() {
        return mtmUnprotected;
    };

};
