/*
 * Singleton establish option with bit 0x00008000, one bit above FailSETgtOutOfSpace's 0x00004000,
 * whose required and disallowed masks are both zero, so it names no other option.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishPermitSETarget extends NIFlashCopyEstablish {

    public static final NIFlashCopyEstablishPermitSETarget Option = new NIFlashCopyEstablishPermitSETarget();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x00008000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
