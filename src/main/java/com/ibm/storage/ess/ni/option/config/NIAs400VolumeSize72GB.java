/*
 * Singleton NIAs400VolumeSize option whose getters return fixed capacity and MTM constants.
 */
package com.ibm.storage.ess.ni.option.config;

public class NIAs400VolumeSize72GB extends NIAs400VolumeSize {
    
    private static final long serialVersionUID = 1;
    
    private NIAs400VolumeSize72GB() {}
    
    public static final NIAs400VolumeSize72GB Option = new NIAs400VolumeSize72GB();
    
    /**
     * Doubling 70.56 gives 141.12, the 141GB option's decimal size, and that option's block count
     * is exactly double 137822208.
     */
    private static final double storageDecimalGB = 70.56;
    
    private static final double storageBinaryGB = 65.72;
    
    private static final long storageBlock = 137822208;
    
    private static final int mtmProtected = 16;
    
    /**
     * 17 is the protected value 16 plus one.
     */
    private static final int mtmUnprotected = 17;
    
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
