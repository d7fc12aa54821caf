package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import java.util.Hashtable;

/**
 * Rule constants for Metro Global Mirror sessions, built on CopyRules. The class is final, so
 * these values cannot be overridden by a subclass. Nearly every field is a public constant string,
 * and any code that compares against one depends on its exact text, including case and spacing.
 */
public final class MGMRules extends CopyRules {
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 17168131981100631L;

    /**
     * Full name of this session type, used alongside SHORT_NAME.
     */
    public static final String NAME = "Metro Global Mirror";

    public static final String SHORT_NAME = "MGM";

    /**
     * Feature and level recorded for this session type. Both are private, so they are visible only
     * inside this class.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_MGM;
    private static final int LICENSE_VERSION = 3;

    /**
     * Suffix shared by every *_POST name. It already begins with a dash, so it is appended
     * directly.
     */
    public static final String POST_ENABLE = "-POST-ENABLE";
    /**
     * Suffix shared by every *_AFTER_FLASH name. It also begins with a dash.
     */
    public static final String AFTER_FLASH = "-AFTER-FLASH";

    /**
     * Host and mode names take the form "H<n>*<suffix>". Derived names append POST_ENABLE,
     * AFTER_FLASH or a bracketed tag to a base name.
     */
    public static final String HOST_1_HSCMDAVAIL = "H1*[hscmdavail]";

    public static final String HOST_1_HSCAPABLE = "H1*[hscapable]";

    /**
     * Concatenated at compile time to "H1*-POST-ENABLE". The leading dash comes from POST_ENABLE,
     * not from this prefix.
     */
    public static final String HOST_1_POST = "H1*" + POST_ENABLE;

    public static final String HOST_1_MODE_B = "H1*B";

    public static final String HOST_1_MODE_C = "H1*C";

    public static final String HOST_1_MODE_D = "H1*D";

    public static final String HOST_1_MODE_E = "H1*E";

    public static final String HOST_1_MODE_F = "H1*F";

    public static final String HOST_1_MODE_G = "H1*G";

    /**
     * Yields "H1*G-POST-ENABLE". Editing POST_ENABLE changes every name built from it.
     */
    public static final String HOST_1_MODE_G_POST = HOST_1_MODE_G + POST_ENABLE;

    public static final String HOST_1_MODE_H = "H1*H";

    public static final String HOST_1_MODE_H_POST = HOST_1_MODE_H + POST_ENABLE;

    public static final String HOST_1_MODE_I = "H1*I";

    public static final String HOST_1_MODE_J = "H1*J";

    public static final String HOST_1_MODE_K = "H1*K";

    public static final String HOST_1_MODE_K_POST = HOST_1_MODE_K + POST_ENABLE;

    public static final String HOST_1_MODE_L = "H1*L";

    public static final String HOST_1_MODE_M = "H1*M";

    public static final String HOST_1_MODE_N = "H1*N";

    public static final String HOST_1_MODE_O = "H1*O";

    public static final String HOST_1_MODE_P = "H1*P";

    public static final String HOST_1_MODE_P_POST = HOST_1_MODE_P + POST_ENABLE;

    /**
     * Yields "H1*P-AFTER-FLASH".
     */
    public static final String HOST_1_MODE_P_AFTER_FLASH = HOST_1_MODE_P + AFTER_FLASH;

    /**
     * Built on the mode P prefix, so it yields "H1*P[hscmdavail]". It is distinct from
     * HOST_1_HSCMDAVAIL, which is "H1*[hscmdavail]".
     */
    public static final String HOST_1_MODE_P_HSCMDAVAIL = HOST_1_MODE_P + "[hscmdavail]";

    public static final String HOST_1_MODE_P_HSCAPABLE = HOST_1_MODE_P + "[hscapable]";

    public static final String HOST_1_MODE_R = "H1*R";

    public static final String HOST_1_MODE_R_POST = HOST_1_MODE_R + POST_ENABLE;

    public static final String HOST_2_POST = "H2*" + POST_ENABLE;

    public static final String HOST_2_MODE_B = "H2*B";

    public static final String HOST_2_MODE_C = "H2*C";

    public static final String HOST_2_MODE_D = "H2*D";

    public static final String HOST_2_MODE_D_HSCMDAVAIL = HOST_2_MODE_D + "[hscmdavail]";

    public static final String HOST_2_MODE_D_HSCAPABLE = HOST_2_MODE_D + "[hscapable]";

    public static final String HOST_2_MODE_E = "H2*E";

    public static final String HOST_2_MODE_F = "H2*F";

    public static final String HOST_2_MODE_G = "H2*G";

    public static final String HOST_2_MODE_H = "H2*H";

    public static final String HOST_2_MODE_I = "H2*I";

    public static final String HOST_2_MODE_J = "H2*J";

    public static final String HOST_2_MODE_K = "H2*K";

    public static final String HOST_2_MODE_L = "H2*L";

    public static final String HOST_2_MODE_M = "H2*M";

    public static final String HOST_2_MODE_N = "H2*N";

    public static final String HOST_2_MODE_O = "H2*O";

    public static final String HOST_2_MODE_P = "H2*P";

    public static final String HOST_2_MODE_Q = "H2*Q";

    public static final String HOST_2_MODE_Q_POST = HOST_2_MODE_Q + POST_ENABLE;

    /**
     * Unlike the other suffixed names, this one appends a bracketed phrase containing a space,
     * giving "H2*Q[post hyperswap]".
     */
    public static final String HOST_2_MODE_Q_POST_HYPERSWAP = HOST_2_MODE_Q + "[post hyperswap]";

    public static final String HOST_2_MODE_Q_HSCMDAVAIL = HOST_2_MODE_Q + "[hscmdavail]";

    public static final String HOST_2_MODE_R = "H2*R";

    public static final String HOST_2_MODE_R_POST = HOST_2_MODE_R + POST_ENABLE;

    /**
     * Yields "H2*R-AFTER-FLASH", following the same pattern as the host 1 mode P form.
     */
    public static final String HOST_2_MODE_R_AFTER_FLASH = HOST_2_MODE_R + AFTER_FLASH;

    public static final String HOST_3_POST = "H3*" + POST_ENABLE;

    public static final String HOST_3_MODE_B = "H3*B";

    public static final String HOST_3_MODE_B_POST = HOST_3_MODE_B + POST_ENABLE;

    public static final String HOST_3_MODE_C = "H3*C";

    public static final String HOST_3_MODE_D = "H3*D";

    public static final String HOST_3_MODE_E = "H3*E";

    public static final String HOST_3_MODE_E_POST = HOST_3_MODE_E + POST_ENABLE;

    public static final String HOST_3_MODE_F = "H3*F";

    public static final String HOST_3_MODE_F_POST = HOST_3_MODE_F + POST_ENABLE;

    public static final String HOST_3_MODE_G = "H3*G";

    public static final String HOST_3_MODE_H = "H3*H";

    public static final String HOST_3_MODE_I = "H3*I";

    public static final String HOST_3_MODE_J = "H3*J";

    /**
     * Pair names in the form "source-target", for example "H1-H2". These are plain text values
     * with no ordering enforced here.
     */
    public static final String SEQUENCEH1H2 = "H1-H2";

    public static final String SEQUENCEH2H3 = "H2-H3";

    public static final String SEQUENCEH3J3 = "H3-J3";

    public static final String SEQUENCEH2J3 = "H2-J3";

    public static final String SEQUENCEH1H3 = "H1-H3";

    public static final String SEQUENCEH1J3 = "H1-J3";

    /**
     * User-visible command texts. The arrow notation is part of the value, so "Start H1->H2->H3"
     * must match exactly, including spaces.
     */
    public static final String STARTH1H2H3_USERCMD = "Start H1->H2->H3";

    public static final String STARTH1H2_USERCMD = "Start H1->H2";

    public static final String STARTH2H1_USERCMD = "Start H2->H1";

    public static final String STARTH1H3_USERCMD = "Start H1->H3";

    public static final String STARTH3H1H2_USERCMD = "Start H3->H1->H2";

    public static final String STARTH2H1H3_USERCMD = "Start H2->H1->H3";

    public static final String STARTH2H3_USERCMD = "Start H2->H3";

    public static final String TERMINATE_USERCMD = "Terminate";

    public static final String SUSPEND_USERCMD = "Suspend";

    public static final String SUSPENDH2H3_USERCMD = "SuspendH2H3";

    public static final String SUSPENDH1H3_USERCMD = "SuspendH1H3";

    public static final String RECOVER_USERCMD = "Recover";

    public static final String RECOVERH1_USERCMD = "RecoverH1";

    public static final String RECOVERH2_USERCMD = "RecoverH2";

    public static final String RECOVERH3_USERCMD = "RecoverH3";

    /**
     * The displayed text is "Release I/O", while the field is named UNFREEZE. Code that matches on
     * the text should use this constant rather than the field name.
     */
    public static final String UNFREEZE_USERCMD = "Release I/O";

    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";

    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";

    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";

    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

    public static final String REENABLE_COPY_TO_SITE_3_USERCMD = "Re-enable Copy to Site 3";

    public static final String HYPERSWAP_USERCMD = "Hyperswap";

    /**
     * Only the reference is final. The table starts empty, and any caller can add or remove
     * entries, which every other reader then sees. It is a raw Hashtable, so its key and value
     * types are not checked.
     */
    public static final Hashtable NO_ADD_STATES = new Hashtable();

    /**
     * A blank final field must be assigned exactly once while the class initializes, or the class
     * does not compile. The array reference is fixed, but its elements can still be changed by any
     * caller.
     */
    public static final String[] CSRCvalidCmds;

    public static final SessionSiteRoleMap[] sessionSites;

    public static final String[] roles;

    public static final String[] hwSupported;

    /**
     * Text used for a state that is not known.
     */
    public static final String UNKNOWN_STATE = "Unknown";

    /**
     * Lower-case hardware command names, kept apart from the user command texts above.
     */
    public static final String START_HWCMD = "start";

    public static final String TERMINATE_HWCMD = "terminate";

    public static final String TERMINATEMASTER_HWCMD = "terminateMaster";

    public static final String FREEZE_HWCMD = "freeze";

    public static final String THAW_HWCMD = "thaw";

    public static final String PAUSE_HWCMD = "pause";

    public static final String PAUSENOWAIT_HWCMD = "pauseNoWait";

    public static final String FAILOVER_HWCMD = "failover";

    public static final String STOP_HWCMD = "stop";

    public static final String RECOVER_HWCMD = "recover";

    public static final String ADMIN_PATH = "administerPath";

    public static final String CHECK_CONSISTENCY = "checkConsistency";

    public static final String FLASH_HWCMD = "flash";

    public static final String ASSIMILATE_HWCMD = "assimilatePairs";

    /**
     * Operation identifiers. Their values do not follow one casing scheme: some are mixed case
     * like "StartH1H2H3Phase1", others upper case. Each value must be used exactly as written.
     */
    public static final String START_H1H2H3PHASE1 = "StartH1H2H3Phase1";

    public static final String START_H1H2H3PHASE2 = "StartH1H2H3Phase2";

    /**
     * The value here is the upper-case field name, not the mixed-case style used by the two phases
     * above.
     */
    public static final String START_H1H2H3PHASE2B = "START_H1H2H3PHASE2B";

    public static final String START_H1H2H3PHASE1_NOREESTABLISH = "START_H1H2H3PHASE1_NOREESTABLISH";

    public static final String START_H1H3OP = "StartH1H3OP";

    public static final String START_H2H3OP = "StartH2H3OP";

    public static final String START_H2H3_H2_POST_OP = "START_H2H3_H2_POST_OP";

    public static final String START_H1H3_PHASE2_OP = "StartH1H3_Phase2_OP";

    /**
     * The value is "TERMINATE", with no _OP suffix, unlike most operation identifiers.
     */
    public static final String TERMINATE_OP = "TERMINATE";

    public static final String SUSPEND_H1H2_OP = "SUSPEND_H1H2_OP";

    public static final String SUSPEND_H2H3_OP = "SUSPEND_H2H3_OP";

    public static final String SUSPEND_H1J3IR_OP = "SUSPEND_H1J3IR_OP";

    public static final String SUSPEND_H3_OP = "SUSPEND_H3_OP";

    public static final String SUSPEND_H3_PHASE2_OP = "SUSPEND_H3_PHASE2_OP";

    public static final String SUSPEND_H3_PHASE3_OP = "SUSPEND_H3_PHASE3_OP";

    public static final String START_RETURNTO_H1H2H3OP = "START_RETURNTO_H1H2H3OP";

    public static final String START_RETURNTO_H1H2H3_PHASE2_OP = "START_RETURNTO_H1H2H3_PHASE2_OP";

    public static final String START_RETURNTO_H1H2H3_PHASE3_OP = "START_RETURNTO_H1H2H3_PHASE3_OP";

    public static final String START_RETURNTO_H1H2H3_PHASE4_OP = "START_RETURNTO_H1H2H3_PHASE4_OP";

    public static final String START_RETURNTO_H1H2H3_PHASE5_OP = "START_RETURNTO_H1H2H3_PHASE5_OP";

    public static final String START_RETURNTO_H2H1H3OP = "START_RETURNTO_H2H1H3OP";

    public static final String START_RETURNTO_H2H1H3_PHASE2_OP = "START_RETURNTO_H2H1H3_PHASE2_OP";

    public static final String START_RETURNTO_H2H1H3_PHASE3_OP = "START_RETURNTO_H2H1H3_PHASE3_OP";

    public static final String START_RETURNTO_H2H1H3_PHASE4_OP = "START_RETURNTO_H2H1H3_PHASE4_OP";

    public static final String START_RETURNTO_H2H1H3_PHASE5_OP = "START_RETURNTO_H2H1H3_PHASE5_OP";

    public static final String RECOVERH2_H1_A_OP = "RECOVERH2_H1_A_OP";

    public static final String RECOVERH3_H1_A_OP = "RECOVERH3_H1_A_OP";

    public static final String RECOVERH3_H1_B_OP = "RECOVERH3_H1_B_OP";

    public static final String RECOVERH3_H2_D_OP = "RECOVERH3_H2_D_OP";

    public static final String RECOVER_H3_OP = "RECOVER_H3_OP";

    public static final String STARTH1H2H3_OPH3 = "STARTH1H2H3_OPH3";

    public static final String STARTH1H2H3_H3_PHASE2_OP = "STARTH1H2H3_H3_PHASE2_OP";

    public static final String STARTH1H2H3_H3_PHASE3_OP = "STARTH1H2H3_H3_PHASE3_OP";

    public static final String STARTH1H3_H3_MODE_B_OP = "STARTH1H3_H3_MODE_B_OP";

    public static final String STARTH1H3_H3_MODE_B_PHASE_2_OP = "STARTH1H3_H3_MODE_B_PHASE_2_OP";

    public static final String TERMINATE_OP_H1_B = "TERMINATE_OP_H1_B";

    public static final String STARTH3H1H2_OP = "STARTH3H1H2_OP";

    public static final String STARTH3H1H2_B_OP = "STARTH3H1H2_B_OP";

    public static final String STARTH3H1H2_RESTART_OP = "STARTH3H1H2_RESTART_OP";

    public static final String STARTH1H2H3_H2_RESTARTOP = "STARTH1H2H3_H2_RESTARTOP";

    public static final String STARTH1H2H3_H2_RESTART_PHASE2_OP = "STARTH1H2H3_H2_RESTART_PHASE2_OP";

    public static final String STARTH2H1H3_OP = "STARTH2H1H3_OP";

    public static final String STARTH2H1H3_PHASE2_OP = "STARTH2H1H3_PHASE2_OP";

    public static final String STARTH2H1H3_PHASE3_OP = "STARTH2H1H3_PHASE3_OP";

    public static final String STARTH2H1H3_PHASE4_OP = "STARTH2H1H3_PHASE4_OP";

    public static final String STARTH2H1H3_PHASE5_OP = "STARTH2H1H3_PHASE5_OP";

    public static final String SUSPEND_H2H1_OP = "SUSPEND_H2H1_OP";

    public static final String SUSPEND_H1H3_OP = "SUSPEND_H1H3_OP";

    public static final String STARTH2H1H3_RESTART_OP = "STARTH2H1H3_RESTART_OP";

    /**
     * The value "STARTH2H3IR_OP" has no underscore after START, unlike the field name. Copying the
     * field name instead of using the constant would not match.
     */
    public static final String START_H2H3IR_OP = "STARTH2H3IR_OP";

    /**
     * The value likewise drops the underscore after START: "STARTH2H3IR_PHASE2_OP".
     */
    public static final String START_H2H3IR_PHASE2_OP = "STARTH2H3IR_PHASE2_OP";

    public static final String SUSPEND_H2J3IR_OP = "SUSPEND_H2J3IR_OP";

    public static final String STARTH3H1H2_E_OP = "STARTH3H1H2_E_OP";

    public static final String STARTH2H1H3_OPH3 = "STARTH2H1H3_OPH3";

    public static final String RECOVERH3_H2_F_OP = "RECOVERH3_H2_F_OP";

    public static final String STARTH3H1H2_F_OP = "STARTH3H1H2_F_OP";

    public static final String STARTH2H3_H3_MODE_F_OP = "STARTH2H3_H3_MODE_F_OP";

    public static final String STARTH2H3_H3_MODE_F_PHASE_2_OP = "STARTH2H3_H3_MODE_F_PHASE_2_OP";
}
