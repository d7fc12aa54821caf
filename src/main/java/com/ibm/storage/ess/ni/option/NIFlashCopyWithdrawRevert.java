/*
 * Singleton withdraw option reporting 0x10000000, the revert constant; valid alone (optionSet6) or
 * with SpecifySourceOnly as 0x18000000 (optionSet7).
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyWithdrawRevert extends NIFlashCopyWithdraw {

    private NIFlashCopyWithdrawRevert() {

    }

    public static final NIFlashCopyWithdrawRevert Option = new NIFlashCopyWithdrawRevert();

    public int getValue() {
        return value;
    }

    public static final int value = 0x10000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
