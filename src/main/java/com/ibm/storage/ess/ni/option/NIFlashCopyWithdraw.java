/*
 * Base for withdraw option singletons, each reporting one bit through getValue; validate ORs the
 * bits of an option array and accepts the result only if it equals one of nine allowed
 * combinations, built from the constants below.
 */
package com.ibm.storage.ess.ni.option;

public abstract class NIFlashCopyWithdraw extends NIFlashCopy {

    public abstract int getValue();

    public static boolean validate(NIFlashCopyWithdraw[] aOptions) {
        int optionSum = 0;
        // OR makes duplicates harmless and order irrelevant; an empty array leaves 0, which is
        // optionSet1 and therefore valid. A null array or element throws NullPointerException.
        for (int aInt = 0; aInt < aOptions.length; aInt++) {
            final int value = aOptions[aInt].getValue();
            optionSum |= value;
        }
        boolean isValid;
        switch (optionSum) {
            // Example: Commit plus SpecifySourceOnly gives 0x28000000 = optionSet5, valid; Commit
            // plus Revert gives 0x30000000, which matches no case.
            case optionSet1, optionSet2, optionSet3, optionSet4, optionSet5, optionSet6, optionSet7, optionSet8, optionSet9 -> isValid = true;
            default -> isValid = false;
        }
        return isValid;
    }
    // -------------------------------------------------------------------------
    // our operations

    static final int initiateBackground = 0x80000000;

    static final int targetIssue = 0x40000000;

    static final int commit = 0x20000000;

    static final int revert = 0x10000000;

    static final int sourceVolumeAddress = 0x08000000;

    static final int resetTargetWrite = 0x04000000;

    static final int optionSet1 = 0x0;

    static final int optionSet2 = targetIssue;

    static final int optionSet3 = initiateBackground;

    static final int optionSet4 = commit;

    static final int optionSet5 = commit | sourceVolumeAddress;

    static final int optionSet6 = revert;

    static final int optionSet7 = revert | sourceVolumeAddress;

    static final int optionSet8 = resetTargetWrite;

    static final int optionSet9 = initiateBackground | resetTargetWrite;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
