/*
 * Singleton withdraw option reporting 0x20000000, the commit constant; validate accepts it alone
 * or together with SpecifySourceOnly (optionSet4, optionSet5).
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyWithdrawCommit extends NIFlashCopyWithdraw {

    private NIFlashCopyWithdrawCommit() {

    }

    public static final NIFlashCopyWithdrawCommit Option = new NIFlashCopyWithdrawCommit();

    public int getValue() {
        return value;
    }

    public static final int value = 0x20000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
