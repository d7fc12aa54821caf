/*
 * Singleton establish option with bit 0x10000000 and zero required and disallowed masks; it also
 * has an instance method get that returns the shared Option.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishPersistent extends NIFlashCopyEstablish {

    /**
     * Also appears in the required masks of Revertible (0x3A200000) and SpecifySourceOnly
     * (0x30000000).
     */
    static final int value = 0x10000000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;

    public static final NIFlashCopyEstablishPersistent Option = new NIFlashCopyEstablishPersistent();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    public NIFlashCopyEstablishPersistent get() {
        return Option;
    }

    private NIFlashCopyEstablishPersistent() {
        // use Option instance
    }
}
