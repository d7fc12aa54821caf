/*
 * Singleton establish option with bit 0x00100000 and empty required and disallowed masks; the
 * three getters return the package-level constants declared below them.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishDoNotPermitIfTargetOnline extends
        NIFlashCopyEstablish {

    private NIFlashCopyEstablishDoNotPermitIfTargetOnline() {

        // use Option instance
    }

    public static final NIFlashCopyEstablishDoNotPermitIfTargetOnline Option = new NIFlashCopyEstablishDoNotPermitIfTargetOnline();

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
     * A single bit, not shared with neighbouring options such as AllowPPRCPrimary (0x00010000) or
     * InhibitSourceWrites (0x00200000).
     */
    static final int value = 0x00100000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
