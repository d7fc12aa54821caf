/*
 * Singleton establish option holding the top bit 0x80000000, which as a Java int is negative
 * (Integer.MIN_VALUE).
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishReverseRestore extends NIFlashCopyEstablish {

    private NIFlashCopyEstablishReverseRestore() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishReverseRestore Option = new NIFlashCopyEstablishReverseRestore();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x80000000;

    static final int required = 0x00000000;

    /**
     * Disallows Increment's 0x40000000, and Increment disallows this bit in return;
     * FastReverseRestore requires this option's bit in its own mask.
     */
    static final int disallowed = 0x40000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
