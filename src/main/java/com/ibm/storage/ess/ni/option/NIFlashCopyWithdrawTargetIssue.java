/*
 * Singleton withdraw option reporting 0x40000000, the targetIssue constant; validate accepts it
 * only on its own, as optionSet2, since no other set includes this bit.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyWithdrawTargetIssue extends NIFlashCopyWithdraw {

    private NIFlashCopyWithdrawTargetIssue() {

    }

    public static final NIFlashCopyWithdrawTargetIssue Option = new NIFlashCopyWithdrawTargetIssue();

    public int getValue() {
        return value;
    }

    public static final int value = 0x40000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
