/*
 * Singleton NIAs400VolumeSize option holding constant capacity figures. Every getter returns a
 * static constant, and no instance state exists.
 */
package com.ibm.storage.ess.ni.option.config;

public class NIAs400VolumeSize17GB extends NIAs400VolumeSize {
    
    private static final long serialVersionUID = 1;
    
    private NIAs400VolumeSize17GB() {}
    
    public static final NIAs400VolumeSize17GB Option = new NIAs400VolumeSize17GB();
    
    /**
     * 17.54 divided by 16.34 is about 1.073, close to 2^30 / 10^9 = 1.0737, the ratio between a
     * decimal and a binary gigabyte.
     */
    private static final double storageDecimalGB = 17.54;

    private static final double storageBinaryGB = 16.34;
    
    private static final long storageBlock = 34275328;
    
    private static final int mtmProtected = 12;
    
    /**
     * 13 is one more than the protected value 12.
     */
    private static final int mtmUnprotected = 13;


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

}
