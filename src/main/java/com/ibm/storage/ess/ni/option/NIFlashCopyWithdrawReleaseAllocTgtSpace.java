/*
 * Withdraw option exposed as the shared Option constant, reporting bit 0x02000000 through
 * getValue, one bit below ResetTargetWriteInhibit's 0x04000000.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyWithdrawReleaseAllocTgtSpace extends
        NIFlashCopyWithdraw {

    public static final NIFlashCopyWithdrawReleaseAllocTgtSpace Option = new NIFlashCopyWithdrawReleaseAllocTgtSpace();

    public int getValue() {
        return value;
    }

    public static final int value = 0x02000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
