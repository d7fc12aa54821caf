/*
 * Singleton NIFlashCopyEstablish option that reports its own bit 0x01000000 through getValue and
 * zero masks through getRequired and getDisallowed, so it names no other establish option as
 * required or disallowed.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishAcceleratedDestage extends
        NIFlashCopyEstablish {

    private NIFlashCopyEstablishAcceleratedDestage() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishAcceleratedDestage Option = new NIFlashCopyEstablishAcceleratedDestage();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x01000000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
