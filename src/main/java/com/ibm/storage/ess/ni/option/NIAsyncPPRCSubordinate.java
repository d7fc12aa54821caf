/*
 * Singleton NIAsyncPPRC option reporting bit 0x20000000, one bit above the Master option's
 * 0x10000000, so the two masks share no bits.
 */
package com.ibm.storage.ess.ni.option;

public class NIAsyncPPRCSubordinate extends NIAsyncPPRC {

    private NIAsyncPPRCSubordinate() {
        // use Option instance
    }

    public static final NIAsyncPPRCSubordinate Option = new NIAsyncPPRCSubordinate();

    public int getValue() {
        return value;
    }

    public static final int value = 0x20000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
