/*
 * Singleton option of the NIAsyncPPRC family whose public getValue reports bit 0x10000000; the
 * private constructor leaves Option as the only instance.
 */
package com.ibm.storage.ess.ni.option;

public class NIAsyncPPRCMaster extends NIAsyncPPRC {

    private NIAsyncPPRCMaster() {
        // use Option instance
    }

    public static final NIAsyncPPRCMaster Option = new NIAsyncPPRCMaster();

    public int getValue() {
        return value;
    }

    public static final int value = 0x10000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
