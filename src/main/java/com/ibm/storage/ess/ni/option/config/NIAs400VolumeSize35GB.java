/*
 * Singleton NIAs400VolumeSize option whose getters return fixed capacity and MTM constants.
 */
package com.ibm.storage.ess.ni.option.config;

public class NIAs400VolumeSize35GB extends NIAs400VolumeSize {
    
    private static final long serialVersionUID = 1;
    
    private NIAs400VolumeSize35GB() {}
    
    public static final NIAs400VolumeSize35GB Option = new NIAs400VolumeSize35GB();
    
    private static final double storageDecimalGB = 35.16;

    /**
     * 32.75F is a float widened to double. 32.75 is 32 plus three quarters, which is exact in
     * binary, so the stored double is exactly 32.75.
     */
    private static final double storageBinaryGB = 32.75F;
    
    private static final long storageBlock = 68681728;
    
    /**
     * MTM values do not rise with size: this 35GB option uses 18 and 19, while the 72GB option
     * uses 16 and 17.
     */
    private static final int mtmProtected = 18;
    
    private static final int mtmUnprotected = 19;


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
