/*
 * Gives names to the integer return codes that report suspension reasons, with -1 reserved for an
 * unknown reason; the class holds only constants and no behaviour.
 */
package com.ibm.csm.common.hw.base.ess;

/**
 * This is a constant use for suspend check
 */
public final class ESSSuspendCodes {
	
	
	private static final long serialVersionUID = 114531913581600001L;
	
	// Internal variables to be used with the constants.
    private static final int SUSPEND_RC_3 = 0x3;
    /**
     * These are compile-time int constants, so their values are inlined into any class that reads
     * the public names below; a change here takes effect there only after those classes are
     * recompiled.
     */
    private static final int SUSPEND_RC_4 = 0x4;
    private static final int SUSPEND_RC_5 = 0x5;
    private static final int SUSPEND_RC_6 = 0x6;
    private static final int SUSPEND_RC_7 = 0x7;
    private static final int SUSPEND_RC_8 = 0x8;
    private static final int SUSPEND_RC_9 = 0x9;    
    private static final int SUSPEND_RC_A = 0xA;    
    private static final int SUSPEND_RC_C = 0xC;
    private static final int SUSPEND_RC_E = 0xE;
    private static final int SUSPEND_RC_F = 0xF;
    private static final int SUSPEND_RC_F0C = 0xF0C;
    
	// Suspension return codes
	public static final int SUSPEND_RC_UNKNOWN = -1;
    public static final int SUSPEND_RC_HOST_SUSPENDED_NO_WRITES = SUSPEND_RC_3;
    public static final int SUSPEND_RC_HOST_SUSPENDED_PRIMARY_UPDATES = SUSPEND_RC_4;
    public static final int SUSPEND_RC_SUSPEND_ISSUED_TO_RECOVERY_SITE = SUSPEND_RC_5;
    public static final int SUSPEND_RC_INTERNAL_CONDITIONS_SUSPENDED_PAIR = SUSPEND_RC_6;
    public static final int SUSPEND_RC_RECOVERY_VOLUME_TO_SIMPLEX = SUSPEND_RC_7;
    public static final int SUSPEND_RC_ABNORMAL_CONDITIONS_IN_RECOVERY_SITE = SUSPEND_RC_8;
    public static final int SUSPEND_RC_INTERRUPTION_CAUSED_SUSPEND = SUSPEND_RC_9;
    public static final int SUSPEND_RC_CGROUP_FREEZE_COMMAND = SUSPEND_RC_A;
    
    public static final int SUSPEND_RC_RELEASE_SPACE_FAILED = SUSPEND_RC_E;
    // GM paused with consistency
    public static final int SUSPEND_RC_GM_PAUSED_WITH_CONSISTENCY = SUSPEND_RC_F;
    public static final int SUSPEND_RC_FC_PPRC_PRIMARY_PRESERVE_REQUIRED_ORIG = SUSPEND_RC_C;
    /**
     * This code is 0xF0C (3852), distinct from the 0xC (12) held by the _ORIG constant above, so a
     * test against one never matches the other.
     */
    public static final int SUSPEND_RC_FC_PPRC_PRIMARY_PRESERVE_REQUIRED = SUSPEND_RC_F0C;

}
