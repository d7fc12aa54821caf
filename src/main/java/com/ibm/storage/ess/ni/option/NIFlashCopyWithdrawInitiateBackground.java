/*
 * Singleton withdraw option reporting the top bit 0x80000000; validate accepts it alone
 * (optionSet3) or with ResetTargetWriteInhibit, giving 0x84000000 (optionSet9).
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyWithdrawInitiateBackground extends NIFlashCopyWithdraw {

    private NIFlashCopyWithdrawInitiateBackground() {
    }

    public static final NIFlashCopyWithdrawInitiateBackground Option = new NIFlashCopyWithdrawInitiateBackground();

    public int getValue() {
        return value;
    }

    public static final int value = 0x80000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
