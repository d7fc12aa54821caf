/*
 * Singleton establish option with bit 0x00400000 whose required mask lists five other options.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishRevertible extends NIFlashCopyEstablish {

    private NIFlashCopyEstablishRevertible() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishRevertible Option = new NIFlashCopyEstablishRevertible();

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
     * 0x3A200000 = RecordChanges 0x20000000 | Persistent 0x10000000 | InhibitTargetWrites
     * 0x08000000 | NoBackgroundCopy 0x02000000 | InhibitSourceWrites 0x00200000; declaring it
     * before value has no effect, as all three are compile-time constants.
     */
    static final int required = 0x3A200000;

    static final int disallowed = 0x00000000;

    static final int value = 0x00400000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
