/*
 * Singleton establish option with bit 0x40000000 whose disallowed mask names exactly one other
 * option.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishIncrement extends NIFlashCopyEstablish {

    private NIFlashCopyEstablishIncrement() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishIncrement Option = new NIFlashCopyEstablishIncrement();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x40000000;

    static final int required = 0x00000000;

    /**
     * Bit 0x80000000 is ReverseRestore's value, and ReverseRestore's disallowed mask in turn holds
     * this option's 0x40000000, so each lists the other.
     */
    static final int disallowed = 0x80000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
