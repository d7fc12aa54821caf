/*
 * Singleton establish option with bit 0x02000000 and no required or disallowed bits of its own.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishNoBackgroundCopy extends
        NIFlashCopyEstablish {

    private NIFlashCopyEstablishNoBackgroundCopy() {

        // use Option instance
    }

    public static final NIFlashCopyEstablishNoBackgroundCopy Option = new NIFlashCopyEstablishNoBackgroundCopy();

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
     * One of the five bits ORed into Revertible's required mask 0x3A200000, alongside
     * RecordChanges, Persistent, InhibitTargetWrites and InhibitSourceWrites.
     */
    static final int value = 0x02000000;

    static final int required = 0x00000000;

    static final int disallowed = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
