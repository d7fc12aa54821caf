/*
 * Singleton establish option carrying bit 0x00010000; its required and disallowed masks are both
 * zero, so unlike FastReverseRestore or Revertible it lists no other establish option's bit.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishAllowPPRCPrimary extends
        NIFlashCopyEstablish {

    /**
     * Private, so the Option constant is the only instance.
     */
    private NIFlashCopyEstablishAllowPPRCPrimary() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishAllowPPRCPrimary Option = new NIFlashCopyEstablishAllowPPRCPrimary();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x00010000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
