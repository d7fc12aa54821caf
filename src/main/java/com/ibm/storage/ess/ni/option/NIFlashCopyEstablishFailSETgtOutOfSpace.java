/*
 * Singleton establish option with bit 0x00004000 whose disallowed mask names one other option.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyEstablishFailSETgtOutOfSpace extends
        NIFlashCopyEstablish {

    public static final NIFlashCopyEstablishFailSETgtOutOfSpace Option = new NIFlashCopyEstablishFailSETgtOutOfSpace();

    public int getValue() {
        return value;
    }

    public int getRequired() {
        return required;
    }

    public int getDisallowed() {
        return disallowed;
    }

    static final int value = 0x00004000;

    static final int required = 0x00000000;

    /**
     * 0x00400000 is exactly the value of NIFlashCopyEstablishRevertible, so that option is the one
     * listed as disallowed alongside this one.
     */
    static final int disallowed = 0x00400000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
