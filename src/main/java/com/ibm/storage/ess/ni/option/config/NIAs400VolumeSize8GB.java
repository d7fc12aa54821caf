/*
 * Supplies the fixed size figures of one AS/400 volume size through a single shared instance,
 * Option. Each getter returns a constant, so every caller reads the same values.
 */
package com.ibm.storage.ess.ni.option.config;

/**
 * Singleton AS/400 volume size option whose size figures are fixed constants.
 */
public class NIAs400VolumeSize8GB extends NIAs400VolumeSize {
    
    private static final long serialVersionUID = 1;
    
    /**
     * The private constructor keeps Option the only instance.
     */
    private NIAs400VolumeSize8GB() {}
    
    public static final NIAs400VolumeSize8GB Option = new NIAs400VolumeSize8GB();
    
    /**
     * 8 binary GB is 8 × 2^30 = 8,589,934,592 bytes, which is 8.58 decimal GB when cut to two
     * places.
     */
    private static final double storageDecimalGB = 8.58;
    
    private static final double storageBinaryGB = 8F;
    
    /**
     * 16777216 is 2^24 blocks; the binary size is 8 GB.
     */
    private static final long storageBlock = 16777216;
    
    private static final int mtmProtected = 10;
    
    private static final int mtmUnprotected = 11;
    
    
    public double getStorageDecimalGB() {
        return storageDecimalGB;
        
    }

    public double getStorageBinaryGB() {
        return storageBinaryGB;    
    }

    public long getStorageBlock() {
        return storageBlock;
    }

    public int getMTMProtectedValue() {
        return mtmProtected;
    }

    public int getMTMUnprotectedValue() {
        return mtmUnprotected;
    }

}
