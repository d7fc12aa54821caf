package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

/**
 * <p>
 * FCFlags - Copy type flags for FlashCopy.
 * </p>
 */
public final class FCFlags extends CopyTypeFlags {
    /**
     * Required SerialVersionUID
     */
    private static final long serialVersionUID                      = 1654381687400001L;

    /**
     * FC command establish.
     */
    public static final int   FC_COMMAND_ESTABLISH                  = 1;
    /**
     * FC command withdraw.
     */
    public static final int   FC_COMMAND_WITHDRAW                   = 2;

    /**
     * FC mode -- no copy
     */
    public static final int   FC_MODE_NOCOPY                        = 20;
    /**
     * FC mode -- no online target
     */
    public static final int   FC_MODE_NO_ONLINE_TGT                 = 21;
    /**
     * FC mode -- accelerate destage
     */
    public static final int   FC_MODE_ACCEL_DESTAGE                 = 17;
    /**
     * FC mode -- persistent flash copy
     */
    public static final int   FC_MODE_PERSISTENT_FC                 = 25;
    /**
     * FC mode -- preserve mirror no
     */
    public static final int   FC_MODE_PRESERVE_MIRROR_NO            = 0xD0;
    /**
     * FC mode -- preserve mirror preferred
     */
    public static final int   FC_MODE_PRESERVE_MIRROR_PREFERRED     = 0xD1;
    /**
     * FC mode -- preserve mirror required
     */
    public static final int   FC_MODE_PRESERVE_MIRROR_REQUIRED      = 0xD2;

    /**
     * FC reset persistent FC.
     */
    public static final int   FC_OPTION_RESET_PERSISTENT_FC         = 7;

    /**
     * FC mode -- freeze
     */
    public static final int   FC_MODE_FREEZE                        = 10;
    /**
     * FC mode -- restart
     */
    public static final int   FC_MODE_RESTART                       = 11;

    /**
     * FC mode -- inhibit the target
     */
    public static final int   FC_MODE_INCR_FC_INHIBIT_WRITES_TO_TARGET = 24;
    /**
     * FC mode -- issue to target
     */
    public static final int   FC_MODE_ISSUE_TO_TARGET               = 2;
    /**
     * FC mode -- start change recording
     */
    public static final int   FC_MODE_START_CHANGE_RECORDING        = 23;
    /**
     * FC mode -- stop change recording
     */
    public static final int   FC_MODE_STOP_CHANGE_RECORDING         = 4;
    /**
     * FC mode -- initiate background copy
     */
    public static final int   FC_MODE_INITIATE_BACKGROUND_COPY      = 5;

    /**
     * FC mode -- commit
     */
    public static final int   FC_MODE_COMMIT                        = 27;
    /**
     * FC mode -- revert
     */
    public static final int   FC_MODE_REVERT                        = 26;
    /**
     * FC mode -- revertible
     */
    public static final int   FC_MODE_REVERTIBLE                    = 0xC2;
    /**
     * FC mode -- allow PPRC primary
     */
    public static final int   FC_MODE_ALLOW_PPRC_PRIMARY            = 26;
    /**
     * FC mode -- inhibit source writes
     */
    public static final int   FC_MODE_INHIBIT_SOURCE_WRITES         = 0xC3;
    /**
     * FC mode -- inhibit target writes
     */
    public static final int   FC_MODE_INHIBIT_TARGET_WRITES         = 24;
    /**
     * FC mode -- restore function
     */
    public static final int   FC_MODE_RESTORE_FUNCTION              = 28;
    /**
     * FC mode -- fast reverse restore
     */
    public static final int   FC_MODE_FAST_REVERSE_RESTORE          = 0xC5;

    /**
     * FC mode -- permit space efficient target
     */
    public static final int   FC_MODE_PERMIT_SPACE_EFFICIENT_TARGET = 0xC6;
    /**
     * FC mode -- fail space efficient out of space
     */
    public static final int   FC_MODE_FAIL_FC_SPACE_EFF_OUT_OF_SPACE = 0xC7;

    /**
     * Constructor. Calls the super constructor for a 'null' FC definition.
     */
    public FCFlags() {
        // Call the two parameter constructor for CopyTypeFlags with command 1
        // and an empty flags array.
        super(1, new int[0]);
    }

    /**
     * Constructor where the command is provided.
     * 
     * @param aFcCommand
     *            The FC command.
     */
    public FCFlags(int aFcCommand) {
        // Call the one parameter constructor for CopyTypeFlags.
        super(aFcCommand);
    }

    /**
     * Constructor where the command and the list of flags are provided.
     * 
     * @param aFcCommand
     *            The FC command.
     * @param flags
     *            The array of allowable flags for this object.
     * @see #FC_MODE_NOCOPY
     * @see #FC_MODE_FREEZE
     * @see #FC_MODE_RESTART
     * @see #FC_MODE_PRESERVE_MIRROR_NO
     * @see #FC_MODE_PRESERVE_MIRROR_PREFERRED
     * @see #FC_MODE_PRESERVE_MIRROR_REQUIRED
     */
    public FCFlags(int aFcCommand, int[] flags) {
        // Call the two parameter constructor for CopyTypeFlags.
        super(aFcCommand, flags);
    }
}
