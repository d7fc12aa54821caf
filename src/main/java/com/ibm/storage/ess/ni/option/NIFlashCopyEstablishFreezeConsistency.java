/*
 * Singleton establish option owning bit 0x04000000 and listing no other option in its required or
 * disallowed masks; getValue, getRequired and getDisallowed return the static constants declared
 * below the methods.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishFreezeConsistency extends
        NIFlashCopyEstablish {

    /**
     * Private, leaving Option as the sole instance.
     */
    private NIFlashCopyEstablishFreezeConsistency() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishFreezeConsistency Option = new NIFlashCopyEstablishFreezeConsistency();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x04000000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
