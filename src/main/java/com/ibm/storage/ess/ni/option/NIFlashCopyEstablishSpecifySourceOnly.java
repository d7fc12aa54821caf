/*
 * Singleton establish option with bit 0x00800000 whose required mask names two other options and
 * whose disallowed mask is empty.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishSpecifySourceOnly extends
        NIFlashCopyEstablish {

    private NIFlashCopyEstablishSpecifySourceOnly() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishSpecifySourceOnly Option = new NIFlashCopyEstablishSpecifySourceOnly();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x00800000;

    /**
     * 0x30000000 is RecordChanges' 0x20000000 ORed with Persistent's 0x10000000; both bits also
     * lie inside Revertible's required mask.
     */
    static final int required = 0x30000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
