/*
 * Singleton withdraw option reporting 0x08000000, the sourceVolumeAddress constant; no allowed set
 * holds it alone, so validate accepts it only combined with Commit or Revert.
 */
package com.ibm.storage.ess.ni.option;

public class NIFlashCopyWithdrawSpecifySourceOnly extends NIFlashCopyWithdraw {

    private NIFlashCopyWithdrawSpecifySourceOnly() {

    }

    public static final NIFlashCopyWithdrawSpecifySourceOnly Option = new NIFlashCopyWithdrawSpecifySourceOnly();

    public int getValue() {
        return value;
    }

    public static final int value = 0x08000000;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
