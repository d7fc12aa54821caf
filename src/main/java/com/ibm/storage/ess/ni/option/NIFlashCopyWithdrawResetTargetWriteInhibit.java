/*
 * Singleton withdraw option reporting 0x04000000, the resetTargetWrite constant; validate accepts
 * it alone (optionSet8) or ORed with InitiateBackground into 0x84000000 (optionSet9).
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyWithdrawResetTargetWriteInhibit extends
        NIFlashCopyWithdraw {

    private NIFlashCopyWithdrawResetTargetWriteInhibit() {

    }

    public static final NIFlashCopyWithdrawResetTargetWriteInhibit Option = new NIFlashCopyWithdrawResetTargetWriteInhibit();

    public int getValue() {
        return value;
    }

    public static final int value = 0x04000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
