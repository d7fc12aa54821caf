package com.ibm.csm.common.hw.base.ess;

/**
 * <p>
 * SuspendCodes - Class that holds the codes for ESS Peer-to-Peer Remote Copy
 * (PPRC) and Extended Remote Copy (XRC) suspend codes.
 * </p>
 */
public final class ESSSuspendCodes {
    /**
     * Required SerialVersionUID
     */
    private static final long serialVersionUID          = 114531913581600001L;

    /**
     * The private codes hold the raw values; the public names below map each reason to one of
     * them. Values 0 to 2 have no name here.
     */
    private static final int  SUSPEND_RC_3              = 0x03;
    private static final int  SUSPEND_RC_4              = 0x04;
    private static final int  SUSPEND_RC_5              = 0x05;
    private static final int  SUSPEND_RC_6              = 0x06;
    private static final int  SUSPEND_RC_7              = 0x07;
    private static final int  SUSPEND_RC_8              = 0x08;
    private static final int  SUSPEND_RC_9              = 0x09;
    private static final int  SUSPEND_RC_A              = 0x0A;

    /**
     * Suspend reason code: Unknown reason code.
     */
    public static final int   SUSPEND_RC_UNKNOWN        = -1;
    /**
     * Suspend reason code: Suspend was performed by the master storage unit
     * (ESS), as a result of an operator TSO interface command, ICKDSF, or via
     * the ESS Copy Services Web User Interface, accessing the secondary LSS
     * device directly. The host I/O on the master storage unit was not
     * suspended.
     */
    public static final int   SUSPEND_RC_HOST_SUSPENDED_NO_WRITES = SUSPEND_RC_3;
    /**
     * Suspend reason code: This suspend was performed by the master storage
     * unit (ESS), as a result of an operator TSO interface command, ICKDSF, or
     * via the ESS Copy Services Web User Interface, accessing the secondary LSS
     * device directly. The host I/O on the primary side including updates to the
     * LSS track is suspended to reach the suspend point.
     */
    public static final int   SUSPEND_RC_HOST_SUSPENDED_PRIMARY_UPDATES = SUSPEND_RC_4;
    /**
     * Suspend reason code: This suspend was performed by targeted recovery site
     * logical subsystem (LSS), as a result of an operator TSO interface command,
     * ICKDSF, or via the ESS Copy Services Web User Interface, accessing the
     * LSS device directly.
     */
    public static final int   SUSPEND_RC_SUSPEND_ISSUED_TO_RECOVERY_SITE = SUSPEND_RC_5;
    /**
     * Suspend reason code: The suspension of one pair resulted in the
     * suspension of other pairs in the logical subsystem (LSS), often referred
     * to as a link group.
     */
    public static final int   SUSPEND_RC_INTERNAL_CONDITIONS_SUSPENDED_PAIR = SUSPEND_RC_6;
    /**
     * Suspend reason code: The recovery site volume changed to a simplex state,
     * which forced suspension of the pair.
     */
    public static final int   SUSPEND_RC_RECOVERY_VOLUME_TO_SIMPLEX = SUSPEND_RC_7;
    /**
     * Suspend reason code: Abnormal conditions at the recovery site, which
     * forced suspension of the pair.
     */
    public static final int   SUSPEND_RC_ABNORMAL_CONDITIONS_IN_RECOVERY_SITE = SUSPEND_RC_8;
    /**
     * Suspend reason code: An Interruption occurred during the
     * resynchronization, which may result in a partial or unknown state of the
     * secondary device.
     */
    public static final int   SUSPEND_RC_INTERRUPTION_CAUSED_SUSPEND = SUSPEND_RC_9;
    /**
     * Suspend reason code: Operator ESTABLISH COMMAND was issued specifying the
     * CGFREEZE option which caused this pair to "freeze".
     */
    public static final int   SUSPEND_RC_CGROUP_FREEZE_COMMAND = SUSPEND_RC_A;
}
