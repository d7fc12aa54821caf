/*
 * Singleton establish option with bit 0x08000000 and zero required and disallowed masks.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishInhibitTargetWrites extends
        NIFlashCopyEstablish {

    private NIFlashCopyEstablishInhibitTargetWrites() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishInhibitTargetWrites Option = new NIFlashCopyEstablishInhibitTargetWrites();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    /**
     * This bit also appears in Revertible's required mask 0x3A200000, so this option is among
     * those Revertible lists, though its own masks list nothing.
     */
    static final int value = 0x08000000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
