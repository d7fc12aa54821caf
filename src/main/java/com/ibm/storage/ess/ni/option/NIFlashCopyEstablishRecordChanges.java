/*
 * Singleton establish option with bit 0x20000000 and zero required and disallowed masks.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishRecordChanges extends NIFlashCopyEstablish {

    private NIFlashCopyEstablishRecordChanges() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishRecordChanges Option = new NIFlashCopyEstablishRecordChanges();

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
     * Part of both Revertible's required mask 0x3A200000 and SpecifySourceOnly's 0x30000000, the
     * latter being this bit ORed with Persistent's 0x10000000.
     */
    static final int value = 0x20000000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
