/*
 * Singleton establish option with bit 0x00200000 that requires one other option and disallows
 * none.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishInhibitSourceWrites extends
        NIFlashCopyEstablish {

    private NIFlashCopyEstablishInhibitSourceWrites() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishInhibitSourceWrites Option = new NIFlashCopyEstablishInhibitSourceWrites();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x00200000;

    /**
     * 0x00400000 is Revertible's value; Revertible's own required mask 0x3A200000 contains this
     * option's 0x00200000, so the two name each other.
     */
    static final int required = 0x00400000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
