/*
 * Singleton NIAs400VolumeSize option for the largest size; its getters return static constants.
 */
package com.ibm.storage.ess.ni.option.config;

public class NIAs400VolumeSize282GB extends NIAs400VolumeSize {

    private static final long serialVersionUID = 1;

    private NIAs400VolumeSize282GB() {}

    public static final NIAs400VolumeSize282GB Option = new NIAs400VolumeSize282GB();

    /**
     * The F suffix makes 282.25 a float literal widened to double. 282.25 is exact in binary, so
     * no precision is lost.
     */
    private static final double storageDecimalGB = 282.25F;

    private static final double storageBinaryGB = 262.88;

    /**
     * 551288832 blocks is exactly twice the 141GB option's 275644416.
     */
    private static final long storageBlock = 551288832;

    private static final int mtmProtected = 22;

    private static final int mtmUnprotected = 23;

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
