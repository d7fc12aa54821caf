/*
 * Singleton establish option with bit 0x00020000 that names one required and two disallowed
 * options through its masks.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishFastReverseRestore extends
        NIFlashCopyEstablish {

    private NIFlashCopyEstablishFastReverseRestore() {
        // use Option instance
    }

    public static final NIFlashCopyEstablishFastReverseRestore Option = new NIFlashCopyEstablishFastReverseRestore();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x00020000;

    /**
     * Equals ReverseRestore's value 0x80000000, the only bit in this mask.
     */
    static final int required = 0x80000000;

    /**
     * 0x40400000 is Increment's 0x40000000 ORed with Revertible's 0x00400000.
     */
    static final int disallowed = 0x40400000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
