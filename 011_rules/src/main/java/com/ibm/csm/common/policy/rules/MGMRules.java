package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import java.util.Hashtable;
import java.util.ArrayList;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.HyperswapAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.OperationBreakOnErrorAction;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;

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

	// commands and role defines
	public static final String[] CSRCvalidCmds = new String[] { "Start H1->H2->H3", "Terminate", "Suspend", "SuspendH2H3",
			"SuspendH1H3", "Start H1->H3", "RecoverH3", "Recover", "RecoverH2", "Start H3->H1->H2", "Start H2->H3",
			"Start H2->H1->H3", "RecoverH1", "Start H1->H2", "Start H2->H1", "Release I/O", "Enable Copy to Site 2",
			"Enable Copy to Site 1", "Re-enable Copy to Site 1", "Re-enable Copy to Site 2", "Re-enable Copy to Site 3",
			"Hyperswap" };
	/**
	 * Every role named here also appears in roles; Site 3 holds both H3 and J3, so a copy set
	 * spans four volumes across three sites.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }), new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
			new SessionSiteRoleMap("Site 3", new String[] { "H3", "J3" }) };
	/**
	 * Four entries, which matches the count of 4 passed to the superclass constructor; adding or
	 * removing a role means changing both.
	 */
	public static final String[] roles = { "H1", "H2", "H3", "J3" };
	public static final String[] hwSupported = { "DS8000" };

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

	/**
	 * Operation names hold their own identifier as their value, so renaming a constant without
	 * changing its string keeps matches elsewhere working, and changing the string breaks them.
	 */
	public static final String RECOVERH1_H2_D_OP = "RECOVERH1_H2_D_OP";
	public static final String STARTH1H3_H1_H_OP = "STARTH1H3_H1_H_OP";

	public static final String SUSPENDH1H3_H1_H_OP = "SUSPENDH1H3_H1_H_OP";
	/**
	 * Phases of one start run in order from this base operation through PHASE5; a new phase needs
	 * its own distinct string.
	 */
	public static final String STARTH1H2H3_H1_H_OP = "STARTH1H2H3_H1_H_OP";
	public static final String STARTH1H2H3_H1_H_PHASE2_OP = "STARTH1H2H3_H1_H_PHASE2_OP";
	public static final String STARTH1H2H3_H1_H_PHASE3_OP = "STARTH1H2H3_H1_H_PHASE3_OP";
	public static final String STARTH1H2H3_H1_H_PHASE4_OP = "STARTH1H2H3_H1_H_PHASE4_OP";
	public static final String STARTH1H2H3_H1_H_PHASE5_OP = "STARTH1H2H3_H1_H_PHASE5_OP";

	/**
	 * AGAIN variants name a repeat of an operation already begun, kept apart from the first run by
	 * a distinct string.
	 */
	public static final String STARTH2H1H3_JK_OP = "STARTH2H1H3_JK_OP";
	public static final String STARTH2H1H3_JK_AGAIN_OP = "STARTH2H1H3_JK_AGAIN_OP";
	public static final String STARTH2H1H3_JK_PHASE2_OP = "STARTH2H1H3_JK_PHASE2_OP";

	public static final String SUSPENDH2H3_H2_OP = "SUSPENDH2H3_H2_OP";

	public static final String RECOVER_H1H3_H2_OP = "RECOVER_H1H3_H2_OP";

	public static final String RECOVER_H2H3_H1_OP = "RECOVER_H2H3_H1_OP";

	public static final String STARTH3H1H2_H3_H_OP = "STARTH3H1H2_H3_H_OP";

	public static final String SUSPEND_H3_I_OP = "SUSPEND_H3_I_OP";
	public static final String SUSPEND_H3_I_PHASE2_OP = "SUSPEND_H3_I_PHASE2_OP";
	public static final String SUSPEND_H3_I_PHASE3_OP = "SUSPEND_H3_I_PHASE3_OP";
	public static final String RECOVER_H3_I_OP = "RECOVER_H3_I_OP";
	public static final String STARTH3H1H2_I_RESTART_OP = "STARTH3H1H2_I_RESTART_OP";

	/**
	 * The name has no _OP suffix, unlike most operation names; lookups go by the exact string.
	 */
	public static final String START_H1H2H3_K_PHASE1 = "START_H1H2H3_K_PHASE1";

	public static final String STARTH1H2H3_H3_REDO_PHASE1_OP = "STARTH1H2H3_H3_REDO_PHASE1_OP";

	public static final String STARTH2H1H3_H2_J_PHASE2_OP = "STARTH2H1H3_H2_J_PHASE2_OP";
	public static final String STARTH2H1H3_H2_J_PHASE3_OP = "STARTH2H1H3_H2_J_PHASE3_OP";

	public static final String STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP = "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP";

	public static final String STARTH2H1H3_AGAIN_OP = "STARTH2H1H3_AGAIN_OP";
	public static final String STARTH2H1H3_PHASE3_AGAIN_OP = "STARTH2H1H3_PHASE3_AGAIN_OP";

	public static final String STARTH1H2H3_H1_H_AGAIN_OP = "STARTH1H2H3_H1_H_AGAIN_OP";
	public static final String STARTH1H2H3_H1_H_PHASE3_AGAIN_OP = "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP";

	public static final String START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP = "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP";
	public static final String START_RETURNTO_H1H2H3_STEP3AGAIN_OP = "START_RETURNTO_H1H2H3_STEP3AGAIN_OP";
	public static final String START_RETURNTO_H1H2H3_AGAIN_OP = "START_RETURNTO_H1H2H3_AGAIN_OP";
	public static final String START_RETURNTO_H2H1H3_AGAIN_OP = "START_RETURNTO_H2H1H3_AGAIN_OP";

	public static final String START_H1H2_OP = "START_H1H2_OP";

	public static final String RECOVERH3_SUSH2H3_OP = "RECOVERH3_SUSH2H3_OP";

	public static final String RECOVERH2_H1_P_OP = "RECOVERH2_H1_P_OP";

	public static final String START_H2H1_OP = "START_H2H1_OP";

	public static final String RECOVERH1_H2_Q_OP = "RECOVERH1_H2_Q_OP";

	public static final String START_H1H2_R_OP = "START_H1H2_R_OP";

	public static final String START_H2H1_R_OP = "START_H2H1_R_OP";

	public static final String RECOVERH2_H1_R_OP = "RECOVERH2_H1_R_OP";

	public static final String RECOVERH1_H2_R_OP = "RECOVERH1_H2_R_OP";

	public static final String RECOVERH3_SUSH1H3_OP = "RECOVERH3_SUSH1H3_OP";

	public static final String STARTH2H1H3_H2_R_OP = "STARTH2H1H3_H2_R_OP";

	public static final String THAW_OP = "THAW_OP";

	/**
	 * Post-operation names are grouped below by the site they enable copying to, with letter
	 * suffixes keeping variants of the same action apart.
	 */
	public static final String SUS_SESSION_STATE_H1_B_OP = "SUS_SESSION_STATE_H1_B_OP";
	public static final String SUS_SESSION_STATE_H1_H_OP = "SUS_SESSION_STATE_H1_H_OP";
	public static final String SUS_SESSION_STATE_H2_F_OP = "SUS_SESSION_STATE_H2_F_OP";
	public static final String SUS_SESSION_STATE_H2_OP = "SUS_SESSION_STATE_H2_OP";

	// enable copying to Site 2
	public static final String ENABLE_TO_SITE_2_G_POST_OP = "ENABLE_TO_SITE_2_G_POST_OP";
	public static final String ENABLE_TO_SITE_2_POST_OP = "ENABLE_TO_SITE_2_POST_OP";
	public static final String ENABLE_TO_SITE_2_H_POST_OP = "ENABLE_TO_SITE_2_H_POST_OP";

	public static final String ENABLE_TO_SITE_2_K_POST_OP = "ENABLE_TO_SITE_2_K_POST_OP";

	public static final String ENABLE_TO_SITE_2_P_POST_OP = "ENABLE_TO_SITE_2_P_POST_OP";

	public static final String ENABLE_TO_SITE_2_R_POST_OP = "ENABLE_TO_SITE_2_R_POST_OP";

	// enable copying to Site 1
	public static final String ENABLE_TO_SITE_1_POST_OP = "ENABLE_TO_SITE_1_POST_OP";

	public static final String ENABLE_TO_SITE_1_Q_POST_OP = "ENABLE_TO_SITE_1_Q_POST_OP";

	public static final String ENABLE_TO_SITE_1_R_POST_OP = "ENABLE_TO_SITE_1_R_POST_OP";

	public static final String ENABLE_TO_SITE_1_H3_POST_OP = "ENABLE_TO_SITE_1_H3_POST_OP";

	public static final String ENABLE_TO_SITE_1_H3_B_POST_OP = "ENABLE_TO_SITE_1_H3_B_POST_OP";
	public static final String ENABLE_TO_SITE_1_H3_E_POST_OP = "ENABLE_TO_SITE_1_H3_E_POST_OP";

	public static final String ENABLE_TO_SITE_1_H3_F_POST_OP = "ENABLE_TO_SITE_1_H3_F_POST_OP";

	// re-enable copying
	public static final String REENABLE_TO_SITE_1_G_POST_OP = "REENABLE_TO_SITE_1_G_POST_OP";
	public static final String REENABLE_TO_SITE_1_H_POST_OP = "REENABLE_TO_SITE_1_H_POST_OP";
	public static final String REENABLE_TO_SITE_1_K_POST_OP = "REENABLE_TO_SITE_1_K_POST_OP";
	public static final String REENABLE_TO_SITE_1_P_POST_OP = "REENABLE_TO_SITE_1_P_POST_OP";

	public static final String REENABLE_TO_SITE_1_R_POST_OP = "REENABLE_TO_SITE_1_R_POST_OP";

	public static final String REENABLE_TO_SITE_2_POST_OP = "REENABLE_TO_SITE_2_POST_OP";

	public static final String REENABLE_TO_SITE_2_Q_POST_OP = "REENABLE_TO_SITE_2_Q_POST_OP";
	public static final String REENABLE_TO_SITE_2_R_POST_OP = "REENABLE_TO_SITE_2_R_POST_OP";

	public static final String REENABLE_TO_SITE_2_H3_POST_OP = "REENABLE_TO_SITE_2_H3_POST_OP";

	public static final String REENABLE_TO_SITE_2_H3_B_POST_OP = "REENABLE_TO_SITE_2_H3_B_POST_OP";
	/**
	 * This constant sits with the Site 2 re-enable names, but its name and value refer to Site 1.
	 */
	public static final String REENABLE_TO_SITE_1_H3_E_POST_OP = "REENABLE_TO_SITE_1_H3_E_POST_OP";

	/**
	 * The value names Site 3 while the H3_F family elsewhere enables copying to Site 1.
	 */
	public static final String REENABLE_TO_SITE_3_H3_F_POST_OP = "REENABLE_TO_SITE_3_H3_F_POST_OP";

	public static final String SUSPEND_H3_PHASE2_PLUS_OP = "SUSPEND_H3_PHASE2_PLUS_OP";

	public static final String ADDCOPYSET_H2_OP = "ADDCOPYSET_H2_OP";
	public static final String ADDCOPYSET_H2_D_OP = "ADDCOPYSET_H2_D_OP";
	public static final String ADDCOPYSET_H2_F_OP = "ADDCOPYSET_H2_F_OP";
	public static final String ADDCOPYSET_H1_B_OP = "ADDCOPYSET_H1_B_OP";

	// flashcopy in session after recover operation completed
	public static final String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH2H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH1H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3";
	/**
	 * The value has no separator between H1H2H3 and PHASE1, unlike START_H1H2H3_K_PHASE1.
	 */
	public static final String START_H1H2H3PHASE1_WITH_LOAD = "START_H1H2H3PHASE1_WITH_LOAD";

	// hyperswap
	public static final String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1_OP";
	public static final String DISABLE_HYPERSWAP_H1_OP = "DISABLE_HYPERSWAP_H1_OP";

	public static final String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2_OP";
	public static final String DISABLE_HYPERSWAP_H2_OP = "DISABLE_HYPERSWAP_H2_OP";

	public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";

	public static final String HYPERSWAP_EVENT_PREPARING_H1H2_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_OP";
	public static final String ADDCOPYSET_H1_HSCAPABLE_OP = "ADDCOPYSET_H1_HSCAPABLE_OP";
	public static final String HYPERSWAP_MODE_ACTIVATED_OP = "HYPERSWAP_MODE_ACTIVATED_OP";

	public static final String ENABLE_HYPERSWAP_H1_P_OP = "ENABLE_HYPERSWAP_H1_P_OP";
	public static final String DISABLE_HYPERSWAP_H1_P_OP = "DISABLE_HYPERSWAP_H1_P_OP";
	public static final String HYPERSWAP_H1H2_PRACTICE_OP = "HYPERSWAP_H1H2_PRACTICE_OP";
	public static final String HYPERSWAP_EVENT_H1H2_PRACTICE_OP = "HYPERSWAP_EVENT_H1H2_PRACTICE_OP";
	public static final String ADDCOPYSET_H1_P_HSCAPABLE_OP = "ADDCOPYSET_H1_P_HSCAPABLE_OP";

	public static final String STARTH2H1H3_LOAD_OP = "STARTH2H1H3_LOAD_OP";
	public static final String HYPERSWAP_EVENT_PREPARING_H2H1_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_OP";
	public static final String ADDCOPYSET_H2_HSCAPABLE_OP = "ADDCOPYSET_H2_HSCAPABLE_OP";

	// step names
	public static final String INIT_STEP = "INIT";
	/**
	 * Step names are free text, space and case included, so they are matched character for
	 * character.
	 */
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	public static final String HYPERSWAP_EVENT = "hyperswap event";
	/**
	 * Raw list kept private and filled once in the static block below, before any constructor
	 * runs, so every instance shares the same four sequences.
	 */
	private static final ArrayList defpartSeqs = new ArrayList();
	static {
		// Keys and values are the same state name, so a lookup by state name is enough to refuse
		// an add; Hashtable rejects null keys, so a null state throws instead of matching.
		NO_ADD_STATES.put("Recovering", "Recovering");
		NO_ADD_STATES.put("Suspending", "Suspending");
	}
	static {
		// Each entry joins two roles from the roles array with a hyphen; the four pairs link all
		// four roles, with J3 reached from both H3 and H2.
		defpartSeqs.add("H1-H2");
		defpartSeqs.add("H2-H3");
		defpartSeqs.add("H3-J3");
		defpartSeqs.add("H2-J3");
	}

	// metro global mirror constructor
	/**
	 * constructor
	 */
	public MGMRules() {
		// The 4 is the volume count per copy set and agrees with the length of roles; the static
		// arrays and list are passed by reference, so changes made to them later are seen by every
		// instance.
		super("Metro Global Mirror", "MGM", "MGM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site",
				defpartSeqs);
		// Runs after super so that the fields set by the superclass constructor are already in
		// place when initialize uses them.
		initialize();
	}

	/**
	 * Builds the whole rule table for this session type: options, the six sequences with their
	 * command flags, and, for every copyset role key, the session states it may be in. Each
	 * session state carries its participating sequences, user commands and events. Any exception
	 * raised while building is printed and swallowed, so a failure part-way leaves a partly filled
	 * table rather than failing the caller.
	 */
	public void initialize() {
		setAllowfreeze(true);
		// Checked together with requiredFeatureVersion; raising either one locks out sessions that
		// hold an older license.
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = 3;
		noAddCopysetStates = NO_ADD_STATES;
		// The checker is named by string and so is resolved at run time; renaming or moving that
		// class breaks command checking without any compile error.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MGMCmdChecker");

		try {

			// Each step from here to configOperations() depends on the step before it. Sequences
			// must exist before the states that name them, so the order of this block matters.
			setFreezeOnHWLoss(true);

			// Names the sequence whose option set is used for the suffixed option keys below. It
			// must match a key that is put into sequences later in this method.
			setSeqForOptions("H2-J3");

			setImmediateUpdateNecessary(true);

			// Option keys come in two forms. A bare key is the default, and a key with a sequence
			// name appended is the per-sequence override. For example, "RPOH2-J3" is the RPO for
			// the H2-J3 sequence, and "RPOH1-J3" is the RPO for H1-J3. The suffix must match a
			// sequence name exactly, or the lookup falls back to nothing.
			Hashtable options = new Hashtable();
			options.put("RPO", new RPOOption());
			options.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
			options.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
			options.put("RPOH2-J3", new RPOOption("H2-J3"));
			options.put("MaxCGDrainTimeH2-J3", new MaxCGDrainTimeOption("H2-J3"));
			options.put("XDCCoordinationIntervalH2-J3", new XDCCoordinationIntervalOption("H2-J3"));
			options.put("RPOH1-J3", new RPOOption("H1-J3"));
			options.put("MaxCGDrainTimeH1-J3", new MaxCGDrainTimeOption("H1-J3"));
			options.put("XDCCoordinationIntervalH1-J3", new XDCCoordinationIntervalOption("H1-J3"));
			// The entries below are constant enum-like values, not per-sequence option objects, so
			// they have no suffixed forms.
			options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
			options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
			options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
			setOptions(options);

			//Sequence settings
			Sequence sequenceH1_H2 = new Sequence("H1-H2", "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
			// sequenceOrder gives the start order and deleteSequenceOrder the teardown order. Each
			// runs 0..5 over the six sequences, and each value is used once. The two orders differ
			// on purpose: H2-H3 starts first (0) but H1-H3 is deleted first (0).
			sequenceH1_H2.sequenceOrder = 1;
			sequenceH1_H2.deleteSequenceOrder = 4;
			// Existing relationships on this pair are picked up before any new ones are made.
			sequenceH1_H2.setAssimilateFirst(true);
			// A null key is the default option set. The keyed entries below apply when the copyset
			// is in the matching role/state key, such as "H1*G". The keys must be spelled exactly
			// as the states registered later in this method.
			sequenceH1_H2.addSequenceOption(
				null,
				new SequenceOptions(
					true,
					new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT }),
					"MM"));
			// From these states H1-H2 is driven as a GC-type copy with cascading and extended
			// distance, rather than the default MM.
			sequenceH1_H2.addSequenceOption(
				"H1*G",
				new SequenceOptions(
					true,
					new CmdFlags(
						new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING }),
					"GC"));
			// The two HyperSwap-tagged H1 states keep the MM flags of the default but use the HSIB
			// command class.
			sequenceH1_H2.addSequenceOption(
				"H1*[hscapable]",
				new SequenceOptions(
					true,
					new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT }),
					"HSIB"));
			sequenceH1_H2.addSequenceOption(
				"H1*[hscmdavail]",
				new SequenceOptions(
					true,
					new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT }),
					"HSIB"));
			// Keyed by the bare "H3" role as well as by H3 sub-states. The bare key gets MM with
			// cascading, and the C and D sub-states get GC.
			sequenceH1_H2.addSequenceOption(
				"H3",
				new SequenceOptions(
					true,
					new CmdFlags(
						new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING }),
					"MM"));
			sequenceH1_H2.addSequenceOption(
				"H3*C",
				new SequenceOptions(
					true,
					new CmdFlags(
						new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING }),
					"GC"));
			sequenceH1_H2.addSequenceOption(
				"H3*D",
				new SequenceOptions(
					true,
					new CmdFlags(
						new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING }),
					"GC"));
			// The job name ties this sequence to the related-sequence tables of the master
			// sequences below.
			sequenceH1_H2.setSequenceJob("CASCADING_MM_RELATIONSHIP");
			sequences.put("H1-H2", sequenceH1_H2);

			// The target role is J3 (index 3). This is the only FC-type sequence.
			Sequence sequenceH3_J3 = new Sequence("H3-J3", "FC", "FC", 2, 3, getRoles()[2], getRoles()[3]);
			sequenceH3_J3.sequenceOrder = 2;
			sequenceH3_J3.deleteSequenceOrder = 3;
			// Out-of-sync tracking is ignored for this pair, so OOS drain events never refer to
			// H3-J3.
			sequenceH3_J3.setIgnoreOOS(true);
			// The default uses no command options and does not start on its own (the false flag),
			// unlike the continuous sequences.
			sequenceH3_J3.addSequenceOption(
				null,
				new SequenceOptions(false, ContinuousCmdOption.getCmdFlagsWithNoOptions(), "FC"));
			// From H1*B the flash runs incremental and no-copy, and always marks the target as not
			// consistent.
			sequenceH3_J3.addSequenceOption(
				"H1*B",
				new SequenceOptions(
					false,
					new CmdFlags(
						new CmdFlagOption[] {
							ESSFCFlashCmdOption.INCREMENTAL,
							ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
							ESSFCFlashCmdOption.NO_COPY }),
					"FC"));
			sequenceH3_J3.setSequenceJob("GM_FC_RELATIONSHIP");
			sequences.put("H3-J3", sequenceH3_J3);

			// H2-H3 gets sequenceOrder 0 and so starts before the other sequences. Its flags name
			// other sequences by name, so those sequences must already exist above.
			Sequence sequenceH2_H3 = new Sequence("H2-H3", "GC", "GC", 1, 2, getRoles()[1], getRoles()[2]);
			sequenceH2_H3.sequenceOrder = 0;
			sequenceH2_H3.deleteSequenceOrder = 1;
			// Default H2-H3 start: no copy, with paths but no consistency group.
			CmdFlags cmdFlagsFor_H2_H3 = new CmdFlags(
				new CmdFlagOption[] {
					ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.NO_COPY });
			// The choice of full copy versus no copy on H2-H3 is taken from the state of H1-H2.
			// Passing getName() instead of a literal keeps the link valid if the name changes.
			cmdFlagsFor_H2_H3.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, sequenceH1_H2.getName());
			// H2-H3 may not start until H3-J3 reports target available. This same dependency is
			// set on every GC sequence that feeds H3.
			cmdFlagsFor_H2_H3.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, sequenceH3_J3.getName());
			sequenceH2_H3.addSequenceOption(null, new SequenceOptions(true, cmdFlagsFor_H2_H3, "GC"));
			// In the H2 and H2*F states, H2 is the production site, so H2-H3 does a full copy and
			// does not defer to H1-H2.
			CmdFlags cmdFlagsForH2_H2 = new CmdFlags(
				new CmdFlagOption[] {
					ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY });
			cmdFlagsForH2_H2.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, sequenceH3_J3.getName());
			sequenceH2_H3.addSequenceOption("H2", new SequenceOptions(true, cmdFlagsForH2_H2, "GC"));
			CmdFlags cmdFlagsForH2andF = new CmdFlags(
				new CmdFlagOption[] {
					ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY });
			cmdFlagsForH2andF.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, sequenceH3_J3.getName());
			sequenceH2_H3.addSequenceOption("H2*F", new SequenceOptions(true, cmdFlagsForH2andF, "GC"));
			sequenceH2_H3.setSequenceJob("GM_XD_RELATIONSHIP");
			sequences.put("H2-H3", sequenceH2_H3);

			// The master sequence that drives the H2-based global mirror. setNoImage means it has
			// no relationship image of its own. Its relatedSequences map each child's job name to
			// that child's sequence name.
			Sequence sequenceH2_J3 = new Sequence("H2-J3", "GM", "GMTurbo", 1, 3, getRoles()[1], getRoles()[3]);
			sequenceH2_J3.setNoImage(true);
			sequenceH2_J3.sequenceOrder = 3;
			sequenceH2_J3.deleteSequenceOrder = 2;
			sequenceH2_J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
			sequenceH2_J3.setMasterSequence(true);
			// The keys are job names, so each child's setSequenceJob must run before this line, as
			// it does above.
			sequenceH2_J3.relatedSequences.put(sequenceH2_H3.getSequenceJob(), sequenceH2_H3.getName());
			sequenceH2_J3.relatedSequences.put(sequenceH3_J3.getSequenceJob(), sequenceH3_J3.getName());
			// The master does not start on its own when a copyset is added; starts come from the
			// user commands and events.
			sequenceH2_J3.addSequenceOption(
				null,
				new SequenceOptions(false, new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.DONT_START_ON_NEW_COPYSET }), "GM"));
			sequences.put("H2-J3", sequenceH2_J3);

			// The alternate leg from H1 straight to H3. It is deleted first (deleteSequenceOrder
			// 0) and started after H2-J3 (order 4).
			Sequence sequenceH1_H3 = new Sequence("H1-H3", "GC", "GC", 0, 2, getRoles()[0], getRoles()[2]);
			sequenceH1_H3.sequenceOrder = 4;
			sequenceH1_H3.deleteSequenceOrder = 0;
			CmdFlags cmdFlagsFor_H1_H3 = new CmdFlags(
				new CmdFlagOption[] {
					ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY });
			// Like H2-H3, it waits for H3-J3 target available, but it always does a full copy.
			cmdFlagsFor_H1_H3.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, sequenceH3_J3.getName());
			sequenceH1_H3.addSequenceOption(null, new SequenceOptions(true, cmdFlagsFor_H1_H3, "GC"));
			sequenceH1_H3.setSequenceJob("GM_XD_IR_RELATIONSHIP");
			sequences.put("H1-H3", sequenceH1_H3);

			// The master for the H1-based global mirror, built the same way as H2-J3 but over
			// H1-H3 and H3-J3. Its order value 5 is the last in both start and delete.
			Sequence sequenceH1_J3 = new Sequence("H1-J3", "GM", "GMTurbo", 0, 3, getRoles()[0], getRoles()[3]);
			sequenceH1_J3.setNoImage(true);
			sequenceH1_J3.sequenceOrder = 5;
			sequenceH1_J3.deleteSequenceOrder = 5;
			sequenceH1_J3.setSequenceJob("GM_MASTER_IR_RELATIONSHIP");
			sequenceH1_J3.setMasterSequence(true);
			sequenceH1_J3.relatedSequences.put(sequenceH1_H3.getSequenceJob(), sequenceH1_H3.getName());
			sequenceH1_J3.relatedSequences.put(sequenceH3_J3.getSequenceJob(), sequenceH3_J3.getName());
			sequenceH1_J3.addSequenceOption(
				null,
				new SequenceOptions(false, new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.DONT_START_ON_NEW_COPYSET }), "GM"));
			sequences.put("H1-J3", sequenceH1_J3);

			//Copyset Settings
			setStartingProductionRole("H1");

			// Each role key below maps session-state names to State objects. A key may carry a
			// sub-state letter after "*", a bracketed HyperSwap tag, or a -POST-ENABLE or
			// -AFTER-FLASH suffix. Every key used in an addSequenceOption above must appear here.
			Hashtable h1Transition = new Hashtable();
			states.put("H1", h1Transition);

			Hashtable h1ScTransition = new Hashtable();
			states.put("H1*[hscmdavail]", h1ScTransition);

			Hashtable h1EtfTransition = new Hashtable();
			states.put("H1*[hscapable]", h1EtfTransition);

			Hashtable h1PostEnableTransition = new Hashtable();
			states.put("H1*-POST-ENABLE", h1PostEnableTransition);

			Hashtable h1BTransition = new Hashtable();
			states.put("H1*B", h1BTransition);

			Hashtable h1CTransition = new Hashtable();
			states.put("H1*C", h1CTransition);

			Hashtable h1DTransition = new Hashtable();
			states.put("H1*D", h1DTransition);

			Hashtable h1ETransition = new Hashtable();
			states.put("H1*E", h1ETransition);

			Hashtable h1FTransition = new Hashtable();
			states.put("H1*F", h1FTransition);

			Hashtable h1GTransition = new Hashtable();
			states.put("H1*G", h1GTransition);

			Hashtable h1GTransitionPostEnable = new Hashtable();
			states.put("H1*G-POST-ENABLE", h1GTransitionPostEnable);

			Hashtable h1HTransition = new Hashtable();
			states.put("H1*H", h1HTransition);

			Hashtable h1HTransitionPostEnable = new Hashtable();
			states.put("H1*H-POST-ENABLE", h1HTransitionPostEnable);

			Hashtable h1ITransition = new Hashtable();
			states.put("H1*I", h1ITransition);

			Hashtable h1JTransition = new Hashtable();
			states.put("H1*J", h1JTransition);

			Hashtable h1KTransition = new Hashtable();
			states.put("H1*K", h1KTransition);

			Hashtable h1KTransitionPostEnable = new Hashtable();
			states.put("H1*K-POST-ENABLE", h1KTransitionPostEnable);

			Hashtable h1LTransition = new Hashtable();
			states.put("H1*L", h1LTransition);

			Hashtable h1MTransition = new Hashtable();
			states.put("H1*M", h1MTransition);

			Hashtable h1NTransition = new Hashtable();
			states.put("H1*N", h1NTransition);

			Hashtable h1OTransition = new Hashtable();
			states.put("H1*O", h1OTransition);

			Hashtable h1PTransition = new Hashtable();
			states.put("H1*P", h1PTransition);

			Hashtable h1PTransitionPostEnable = new Hashtable();
			states.put("H1*P-POST-ENABLE", h1PTransitionPostEnable);

			Hashtable h1PTransitionLuwait = new Hashtable();
			states.put("H1*P-AFTER-FLASH", h1PTransitionLuwait);

			Hashtable h1PhsTransition = new Hashtable();
			states.put("H1*P[hscmdavail]", h1PhsTransition);

			Hashtable h1PhsEtfTransition = new Hashtable();
			states.put("H1*P[hscapable]", h1PhsEtfTransition);

			Hashtable h1RTransition = new Hashtable();
			states.put("H1*R", h1RTransition);

			Hashtable h1RTransitionPostEnable = new Hashtable();
			states.put("H1*R-POST-ENABLE", h1RTransitionPostEnable);

			Hashtable h2Transition = new Hashtable();
			states.put("H2", h2Transition);

			Hashtable h2TransitionPostEnable = new Hashtable();
			states.put("H2*-POST-ENABLE", h2TransitionPostEnable);

			Hashtable h2BTransition = new Hashtable();
			states.put("H2*B", h2BTransition);

			Hashtable h2CTransition = new Hashtable();
			states.put("H2*C", h2CTransition);

			Hashtable h2DTransition = new Hashtable();
			states.put("H2*D", h2DTransition);

			Hashtable h2DHsWaitAvailTransition = new Hashtable();
			states.put("H2*D[hscmdavail]", h2DHsWaitAvailTransition);

			Hashtable h2DHsCapWaitAvailTransition = new Hashtable();
			states.put("H2*D[hscapable]", h2DHsCapWaitAvailTransition);

			Hashtable h2ETransition = new Hashtable();
			states.put("H2*E", h2ETransition);

			Hashtable h2FTransition = new Hashtable();
			states.put("H2*F", h2FTransition);

			Hashtable h2GTransition = new Hashtable();
			states.put("H2*G", h2GTransition);

			Hashtable h2HTransition = new Hashtable();
			states.put("H2*H", h2HTransition);

			Hashtable h2ITransition = new Hashtable();
			states.put("H2*I", h2ITransition);

			Hashtable h2JTransition = new Hashtable();
			states.put("H2*J", h2JTransition);

			Hashtable h2KTransition = new Hashtable();
			states.put("H2*K", h2KTransition);

			Hashtable h2LTransition = new Hashtable();
			states.put("H2*L", h2LTransition);

			Hashtable h2MTransition = new Hashtable();
			states.put("H2*M", h2MTransition);

			Hashtable h2NTransition = new Hashtable();
			states.put("H2*N", h2NTransition);

			Hashtable h2OTransition = new Hashtable();
			states.put("H2*O", h2OTransition);

			Hashtable h2PTransition = new Hashtable();
			states.put("H2*P", h2PTransition);

			Hashtable h2QTransition = new Hashtable();
			states.put("H2*Q", h2QTransition);

			Hashtable h2QTransitionPostEnable = new Hashtable();
			states.put("H2*Q-POST-ENABLE", h2QTransitionPostEnable);

			Hashtable h2QHsWaitAvailTransition = new Hashtable();
			states.put("H2*Q[hscmdavail]", h2QHsWaitAvailTransition);

			Hashtable h2QPostHsTransition = new Hashtable();
			states.put("H2*Q[post hyperswap]", h2QPostHsTransition);

			Hashtable h2RTransition = new Hashtable();
			states.put("H2*R", h2RTransition);

			Hashtable h2RTransitionPostEnable = new Hashtable();
			states.put("H2*R-POST-ENABLE", h2RTransitionPostEnable);

			Hashtable h2RTransitionLuwait = new Hashtable();
			states.put("H2*R-AFTER-FLASH", h2RTransitionLuwait);

			Hashtable h3Transition = new Hashtable();
			states.put("H3", h3Transition);

			Hashtable h3TransitionPostEnable = new Hashtable();
			states.put("H3*-POST-ENABLE", h3TransitionPostEnable);

			Hashtable h3BTransition = new Hashtable();
			states.put("H3*B", h3BTransition);

			Hashtable h3BTransitionPostEnable = new Hashtable();
			states.put("H3*B-POST-ENABLE", h3BTransitionPostEnable);

			Hashtable h3CTransition = new Hashtable();
			states.put("H3*C", h3CTransition);

			Hashtable h3DTransition = new Hashtable();
			states.put("H3*D", h3DTransition);

			Hashtable h3ETransition = new Hashtable();
			states.put("H3*E", h3ETransition);

			Hashtable h3ETransitionPostEnable = new Hashtable();
			states.put("H3*E-POST-ENABLE", h3ETransitionPostEnable);

			Hashtable h3FTransition = new Hashtable();
			states.put("H3*F", h3FTransition);

			Hashtable h3PostEnableTransition = new Hashtable();
			states.put("H3*F-POST-ENABLE", h3PostEnableTransition);

			Hashtable h3GTransition = new Hashtable();
			states.put("H3*G", h3GTransition);

			Hashtable h3HTransition = new Hashtable();
			states.put("H3*H", h3HTransition);

			Hashtable h3ITransition = new Hashtable();
			states.put("H3*I", h3ITransition);

			Hashtable h3JTransition = new Hashtable();
			states.put("H3*J", h3JTransition);

			// One Defined state object is shared by four role keys. Any change to it affects all
			// four.
			State defined = new State("Defined");
			ArrayList definedSeq = new ArrayList();
			definedSeq.add("H1-H2");
			definedSeq.add("H2-H3");
			definedSeq.add("H3-J3");
			definedSeq.add("H2-J3");
			defined.setParticipatingSeqs(definedSeq);

			// From Defined, the only command is the full cascade start.
			defined.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			h1Transition.put("Defined", defined);
			h1BTransition.put("Defined", defined);
			h2Transition.put("Defined", defined);
			h3Transition.put("Defined", defined);

			// The participating sequences decide which sequences a state reports and acts on. In
			// the H1 cascade states this is always H1-H2, H2-H3, H3-J3 and H2-J3.
			State Preparing = new State("Preparing");
			ArrayList pSeq = new ArrayList();
			pSeq.add("H1-H2");
			pSeq.add("H2-H3");
			pSeq.add("H3-J3");
			pSeq.add("H2-J3");
			Preparing.setParticipatingSeqs(pSeq);
			// From Preparing, the start uses the variant that loads state, not the phase 1 used
			// from Defined.
			Preparing.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_WITH_LOAD", "INIT"));
			Preparing.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			Preparing.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			Preparing.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// Events are keyed by the string the session raises. A SessionStateChangeEvent only
			// moves the session to the named state, while an Event runs the named action.
			Preparing.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			Preparing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			// The cascade starts in phases. When H1-H2 is prepared, phase 2 runs. When H2-H3
			// finishes its first pass, phase 2B runs.
			Preparing.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "StartH1H2H3Phase2", "INIT"));
			Preparing.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_H1H2H3PHASE2B", "INIT"));
			Preparing.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			// "Prepared" is reached only when H1-H2 and H2-J3 are both prepared. H1-H2 being
			// prepared alone starts phase 2 and does not change the session state.
			Preparing.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared", "Prepared"));
			Preparing.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			Preparing.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			h1Transition.put("Preparing", Preparing);

			// This variant is for the HyperSwap-command-available H1 state. It adds the Hyperswap
			// command and the hyperswap event, and it handles ADD_COPYSET with the
			// HyperSwap-capable action.
			State PreparingHS = new State("Preparing");
			ArrayList pSeqHS = new ArrayList();
			pSeqHS.add("H1-H2");
			pSeqHS.add("H2-H3");
			pSeqHS.add("H3-J3");
			pSeqHS.add("H2-J3");
			PreparingHS.setParticipatingSeqs(pSeqHS);
			PreparingHS.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_WITH_LOAD", "INIT"));
			PreparingHS.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			PreparingHS.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			PreparingHS.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingHS.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			PreparingHS.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			PreparingHS.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			PreparingHS.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "StartH1H2H3Phase2", "INIT"));
			PreparingHS.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_H1H2H3PHASE2B", "INIT"));
			PreparingHS.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			PreparingHS.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			PreparingHS.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared", "Prepared"));
			PreparingHS.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			h1ScTransition.put("Preparing", PreparingHS);

			// This variant is for the HyperSwap-capable H1 state. It has the hyperswap event but
			// no Hyperswap user command.
			State PreparingHSETF = new State("Preparing");
			ArrayList pSeqHSETF = new ArrayList();
			pSeqHSETF.add("H1-H2");
			pSeqHSETF.add("H2-H3");
			pSeqHSETF.add("H3-J3");
			pSeqHSETF.add("H2-J3");
			PreparingHSETF.setParticipatingSeqs(pSeqHSETF);
			PreparingHSETF.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_WITH_LOAD", "INIT"));
			PreparingHSETF.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			PreparingHSETF.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			PreparingHSETF.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingHSETF.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			PreparingHSETF.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			PreparingHSETF.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "StartH1H2H3Phase2", "INIT"));
			PreparingHSETF.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_H1H2H3PHASE2B", "INIT"));
			PreparingHSETF.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			PreparingHSETF.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			PreparingHSETF.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared", "Prepared"));
			PreparingHSETF.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			PreparingHSETF.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			h1EtfTransition.put("Preparing", PreparingHSETF);

			// The H1*B copysets run H1 -> H3 -> J3 with no H2. Prepared is reached when H1-J3 is
			// prepared.
			State PreparingBc = new State("Preparing");
			ArrayList pSeqBc = new ArrayList();
			pSeqBc.add("H1-H3");
			pSeqBc.add("H3-J3");
			pSeqBc.add("H1-J3");
			PreparingBc.setParticipatingSeqs(pSeqBc);
			PreparingBc.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			PreparingBc.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			PreparingBc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingBc.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			PreparingBc.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared", "Prepared"));
			PreparingBc.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_B_OP", "INIT"));
			PreparingBc.events.put("ALL H1-J3Unknown", new Event("ALL H1-J3Unknown", "SUS_SESSION_STATE_H1_B_OP", "INIT"));
			PreparingBc.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));
			// After a server restart, first-pass completion of H1-H3 is polled. Otherwise the
			// H1-H3_FIRST_PASS_COMPLETE event handled above could be missed while the server was
			// down.
			PreparingBc.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1BTransition.put("Preparing", PreparingBc);

			// A transitioning state: this sequence of return-to-cascade phases runs through its
			// phases on events alone. All five sequences take part because both the H1-H3 and
			// H2-H3 legs are in play.
			State PreparingC = new State("Preparing");
			PreparingC.setTransitioningState(true);
			ArrayList pSeqC = new ArrayList();
			pSeqC.add("H1-H2");
			pSeqC.add("H1-H3");
			pSeqC.add("H2-H3");
			pSeqC.add("H3-J3");
			pSeqC.add("H1-J3");
			PreparingC.setParticipatingSeqs(pSeqC);
			PreparingC.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// Phase order: H2-H3 first pass, then H2-H3 out-of-sync drain, then H1-H2 prepared.
			// Each event starts the next phase.
			PreparingC.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
			PreparingC.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
			PreparingC.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			PreparingC.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH2_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1CTransition.put("Preparing", PreparingC);

			State PreparingD = new State("Preparing");
			PreparingD.setTransitioningState(true);
			ArrayList pSeqD = new ArrayList();
			pSeqD.add("H1-H2");
			pSeqD.add("H2-H3");
			pSeqD.add("H3-J3");
			pSeqD.add("H2-J3");
			PreparingD.setParticipatingSeqs(pSeqD);
			PreparingD.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// If the state was left part-way, the user can rerun this step with Start.
			PreparingD.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3_STEP3AGAIN_OP", "INIT"));
			PreparingD.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE5_OP", "INIT"));
			PreparingD.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH2_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1DTransition.put("Preparing", PreparingD);

			State PreparingE = new State("Preparing");
			PreparingE.setTransitioningState(true);
			ArrayList pSeqE = new ArrayList();
			pSeqE.add("H1-H2");
			pSeqE.add("H2-H3");
			pSeqE.add("H3-J3");
			pSeqE.add("H2-J3");
			PreparingE.setParticipatingSeqs(pSeqE);
			PreparingE.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingE.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H3_REDO_PHASE1_OP", "INIT"));
			PreparingE.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H3_PHASE2_OP", "INIT"));
			PreparingE.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H3_PHASE3_OP", "INIT"));
			PreparingE.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1ETransition.put("Preparing", PreparingE);

			State PreparingF = new State("Preparing");
			PreparingF.setTransitioningState(true);
			ArrayList pSeqF = new ArrayList();
			pSeqF.add("H1-H2");
			pSeqF.add("H2-H3");
			pSeqF.add("H3-J3");
			pSeqF.add("H2-J3");
			PreparingF.setParticipatingSeqs(pSeqF);
			PreparingF.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingF.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP", "INIT"));
			PreparingF.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			h1FTransition.put("Preparing", PreparingF);

			// These four events keyed "ALL H1-J3Unknown" share one key, so only the last put for
			// that key stays in the table.
			State PreparingHTransition = new State("Preparing");
			ArrayList participatingSequencesH1H = new ArrayList();
			participatingSequencesH1H.add("H1-H3");
			participatingSequencesH1H.add("H3-J3");
			participatingSequencesH1H.add("H1-J3");
			PreparingHTransition.setParticipatingSeqs(participatingSequencesH1H);
			PreparingHTransition.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingHTransition.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			PreparingHTransition.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
			// An H1-J3 Suspended or Unknown report moves this state to Suspended, with no action
			// run.
			PreparingHTransition.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared", "Prepared")); //goto prepared
			PreparingHTransition.events.put("ALL H1-J3Unknown", new Event("ALL H1-J3Unknown", "SUS_SESSION_STATE_H1_H_OP", "INIT"));
			PreparingHTransition.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_B_OP", "INIT"));
			PreparingHTransition.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H1_H_OP", "INIT"));
			PreparingHTransition.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
			// replaces the "ALL H1-J3Unknown" entry above
			PreparingHTransition.events.put("ALL H1-J3Unknown", new SessionStateChangeEvent("ALL H1-J3Unknown", "Suspended"));
			PreparingHTransition.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1HTransition.put("Preparing", PreparingHTransition);

			// Phases 2-4 of the start from H1*H back into the cascade. The first pass is polled on
			// H2-H3 after a restart.
			State PreparingIState = new State("Preparing");
			PreparingIState.setTransitioningState(true);
			ArrayList participatingSequencesI = new ArrayList();
			participatingSequencesI.add("H1-H2");
			participatingSequencesI.add("H2-H3");
			participatingSequencesI.add("H3-J3");
			participatingSequencesI.add("H1-J3");
			PreparingIState.setParticipatingSeqs(participatingSequencesI);
			PreparingIState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingIState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H1_H_PHASE2_OP", "INIT"));
			PreparingIState.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "STARTH1H2H3_H1_H_PHASE3_OP", "INIT"));
			PreparingIState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));
			PreparingIState.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH2_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1ITransition.put("Preparing", PreparingIState);

			// H1-J3 is not in this list, so events for that master are not tracked in this state.
			State PreparingJState = new State("Preparing");
			PreparingJState.setTransitioningState(true);
			ArrayList participatingSequencesJ = new ArrayList();
			participatingSequencesJ.add("H1-H2");
			participatingSequencesJ.add("H2-H3");
			participatingSequencesJ.add("H3-J3");
			PreparingJState.setParticipatingSeqs(participatingSequencesJ);
			PreparingJState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingJState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H1_H_PHASE5_OP", "INIT"));
			PreparingJState.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH2_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1JTransition.put("Preparing", PreparingJState);

			// This state is driven by H1-H3, and moves on to phase 2 when H1-H2 is suspended.
			State PreparingLState = new State("Preparing");
			PreparingLState.setTransitioningState(true);
			ArrayList participatingSequencesL = new ArrayList();
			participatingSequencesL.add("H1-H3");
			participatingSequencesL.add("H3-J3");
			participatingSequencesL.add("H1-J3");
			PreparingLState.setParticipatingSeqs(participatingSequencesL);
			PreparingLState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingLState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			PreparingLState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));
			PreparingLState.events.put("ALL H1-H2Suspended", new Event("ALL H1-H2Suspended", "StartH1H3_Phase2_OP", "INIT"));
			PreparingLState.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1LTransition.put("Preparing", PreparingLState);

			// This state is not transitioning. It waits for the user to start again, and its only
			// way out is the Start command or Terminate.
			State PreparingMState = new State("Preparing");
			ArrayList participatingSequencesM = new ArrayList();
			participatingSequencesM.add("H1-H2");
			participatingSequencesM.add("H1-H3");
			participatingSequencesM.add("H3-J3");
			participatingSequencesM.add("H1-J3");
			PreparingMState.setParticipatingSeqs(participatingSequencesM);
			PreparingMState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingMState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_AGAIN_OP", "INIT"));
			h1MTransition.put("Preparing", PreparingMState);

			State PreparingNState = new State("Preparing");
			PreparingNState.setTransitioningState(true);
			ArrayList participatingSequencesN = new ArrayList();
			participatingSequencesN.add("H1-H2");
			participatingSequencesN.add("H2-H3");
			participatingSequencesN.add("H3-J3");
			participatingSequencesN.add("H1-J3");
			PreparingNState.setParticipatingSeqs(participatingSequencesN);
			PreparingNState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingNState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP", "INIT"));
			PreparingNState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));
			h1NTransition.put("Preparing", PreparingNState);

			State PreparingOState = new State("Preparing");
			PreparingC.setTransitioningState(true);
			ArrayList participatingSequencesO = new ArrayList();
			participatingSequencesO.add("H1-H2");
			participatingSequencesO.add("H1-H3");
			participatingSequencesO.add("H2-H3");
			participatingSequencesO.add("H3-J3");
			participatingSequencesO.add("H1-J3");
			PreparingOState.setParticipatingSeqs(participatingSequencesO);
			PreparingOState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingOState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3_AGAIN_OP", "INIT"));
			PreparingOState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
			PreparingOState.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
			PreparingOState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			PreparingOState.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH2_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h1OTransition.put("Preparing", PreparingOState);

			// In the H1*P, H1*R, H2*Q and H2*R states, only H1-H2 takes part. These are two-site
			// states in which the H3 legs are not managed.
			State PreparingPState = new State("Preparing");
			ArrayList participatingSequencesP = new ArrayList();
			participatingSequencesP.add("H1-H2");
			PreparingPState.setParticipatingSeqs(participatingSequencesP);
			PreparingPState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			PreparingPState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			PreparingPState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			PreparingPState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingPState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			PreparingPState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			PreparingPState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			PreparingPState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h1PTransition.put("Preparing", PreparingPState);

			State PreparingRState = new State("Preparing");
			ArrayList participatingSequencesR = new ArrayList();
			participatingSequencesR.add("H1-H2");
			PreparingRState.setParticipatingSeqs(participatingSequencesR);
			PreparingRState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			PreparingRState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			PreparingRState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingRState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			PreparingRState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			PreparingRState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			PreparingRState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h1RTransition.put("Preparing", PreparingRState);

			//H2
			State PreparingHTransition2 = new State("Preparing");
			ArrayList participatingSequencesH2 = new ArrayList();
			participatingSequencesH2.add("H2-H3");
			participatingSequencesH2.add("H3-J3");
			participatingSequencesH2.add("H2-J3");
			PreparingHTransition2.setParticipatingSeqs(participatingSequencesH2);
			PreparingHTransition2.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			PreparingHTransition2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingHTransition2.events.put("ALL H2-J3Prepared", new SessionStateChangeEvent("ALL H2-J3Prepared", "Prepared")); //goto prepared
			PreparingHTransition2.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H2_OP", "INIT"));
			PreparingHTransition2.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "StartH2H3OP", "INIT"));
			// When H2-J3 becomes target available, the H2 restart phase 2 runs, in the same way
			// that H3-J3 target available gates the GC sequences.
			PreparingHTransition2.events.put(
				"ALL H2-J3Target Available",
				new Event("ALL H2-J3Target Available", "STARTH1H2H3_H2_RESTART_PHASE2_OP", "INIT"));
			// Unknown and Suspended on H2-J3 both run the same session-suspend action, rather than
			// a plain state change.
			PreparingHTransition2.events.put("ALL H2-J3Unknown", new Event("ALL H2-J3Unknown", "SUS_SESSION_STATE_H2_OP", "INIT"));
			PreparingHTransition2.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "SUS_SESSION_STATE_H2_OP", "INIT"));
			PreparingHTransition2.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH2_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h2Transition.put("Preparing", PreparingHTransition2);

			// The return from H2 through H1 to H3. Its phases are driven by the H1-H3 first pass,
			// then the H1-H3 drain, then H1-H2 prepared.
			State preparingBState = new State("Preparing");
			preparingBState.setTransitioningState(true);
			ArrayList participatingSequencesB = new ArrayList();
			participatingSequencesB.add("H1-H3");
			participatingSequencesB.add("H3-J3");
			participatingSequencesB.add("H1-H2");
			participatingSequencesB.add("H1-J3");
			preparingBState.setParticipatingSeqs(participatingSequencesB);
			preparingBState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingBState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparingBState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH2H1H3_PHASE2_OP", "INIT"));
			preparingBState.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "STARTH2H1H3_PHASE3_OP", "INIT"));
			preparingBState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_OP", "INIT"));
			preparingBState.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h2BTransition.put("Preparing", preparingBState);

			State preparingCState = new State("Preparing");
			preparingCState.setTransitioningState(true);
			ArrayList participatingSequencesC = new ArrayList();
			participatingSequencesC.add("H1-H3");
			participatingSequencesC.add("H1-H2");
			participatingSequencesC.add("H3-J3");
			participatingSequencesC.add("H1-J3");
			preparingCState.setParticipatingSeqs(participatingSequencesC);
			preparingCState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingCState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_OP", "INIT"));
			preparingCState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH2H1H3_PHASE5_OP", "INIT"));
			h2CTransition.put("Preparing", preparingCState);

			// H2*D has H2 as production, with H1-H2 back toward H1 and H1-H3/H1-J3 onward. When
			// H1-H2 is prepared the load action runs, and when H1-J3 is prepared the state becomes
			// Prepared.
			State preparingDState = new State("Preparing");
			ArrayList participatingSequencesD = new ArrayList();
			participatingSequencesD.add("H1-H3");
			participatingSequencesD.add("H1-H2");
			participatingSequencesD.add("H3-J3");
			participatingSequencesD.add("H1-J3");
			preparingDState.setParticipatingSeqs(participatingSequencesD);
			preparingDState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			preparingDState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			preparingDState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparingDState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingDState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparingDState.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H2_D_OP", "INIT"));
			preparingDState.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared", "Prepared")); //goto prepared
			preparingDState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_LOAD_OP", "INIT"));
			preparingDState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparingDState.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			h2DTransition.put("Preparing", preparingDState);

			State preparingDHstate = new State("Preparing");
			ArrayList participatingSequencesDhs = new ArrayList();
			participatingSequencesDhs.add("H1-H2");
			participatingSequencesDhs.add("H1-H3");
			participatingSequencesDhs.add("H3-J3");
			participatingSequencesDhs.add("H1-J3");
			preparingDHstate.setParticipatingSeqs(participatingSequencesDhs);
			preparingDHstate.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			preparingDHstate.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			preparingDHstate.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparingDHstate.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingDHstate.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			preparingDHstate.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparingDHstate.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			preparingDHstate.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparingDHstate.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			preparingDHstate.events.put("Sequences H1-H2/H1-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Prepared", "Prepared"));
			preparingDHstate.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			h2DHsWaitAvailTransition.put("Preparing", preparingDHstate);

			State preparingETFstate = new State("Preparing");
			ArrayList participatingSequencesETF = new ArrayList();
			participatingSequencesETF.add("H1-H2");
			participatingSequencesETF.add("H1-H3");
			participatingSequencesETF.add("H3-J3");
			participatingSequencesETF.add("H1-J3");
			preparingETFstate.setParticipatingSeqs(participatingSequencesETF);
			preparingETFstate.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			preparingETFstate.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			preparingETFstate.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparingETFstate.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingETFstate.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparingETFstate.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparingETFstate.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			preparingETFstate.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparingETFstate.events.put("Sequences H1-H2/H1-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Prepared", "Prepared"));
			preparingETFstate.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
			preparingETFstate.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			h2DHsCapWaitAvailTransition.put("Preparing", preparingETFstate);

			State preparingEState = new State("Preparing");
			preparingEState.setTransitioningState(true);
			ArrayList participatingSequencesE = new ArrayList();
			participatingSequencesE.add("H2-H3");
			participatingSequencesE.add("H3-J3");
			participatingSequencesE.add("H2-J3");
			preparingEState.setParticipatingSeqs(participatingSequencesE);
			preparingEState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingEState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparingEState.events.put("ALL H1-H2Suspended", new Event("ALL H1-H2Suspended", "STARTH2H3IR_PHASE2_OP", "INIT"));
			h2ETransition.put("Preparing", preparingEState);

			State preparingFState = new State("Preparing");
			ArrayList participatingSequencesF = new ArrayList();
			participatingSequencesF.add("H2-H3");
			participatingSequencesF.add("H3-J3");
			participatingSequencesF.add("H2-J3");
			preparingFState.setParticipatingSeqs(participatingSequencesF);
			preparingFState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			preparingFState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingFState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			preparingFState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparingFState.events.put("ALL H2-J3Unknown", new Event("ALL H2-J3Unknown", "SUS_SESSION_STATE_H2_F_OP", "INIT"));
			preparingFState.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H2_F_OP", "INIT"));
			preparingFState.events.put("ALL H2-J3Prepared", new SessionStateChangeEvent("ALL H2-J3Prepared", "Prepared")); //goto prepared
			preparingFState.events.put(
				"H2-H3_FIRST_PASS_COMPLETE",
				new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH2H3_H3_MODE_F_PHASE_2_OP", "INIT"));
			preparingFState.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH2_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h2FTransition.put("Preparing", preparingFState);

			State preparingGState = new State("Preparing");
			preparingGState.setTransitioningState(true);
			ArrayList participatingSequencesG = new ArrayList();
			participatingSequencesG.add("H1-H2");
			participatingSequencesG.add("H1-H3");
			participatingSequencesG.add("H2-H3");
			participatingSequencesG.add("H3-J3");
			participatingSequencesG.add("H2-J3");
			preparingGState.setParticipatingSeqs(participatingSequencesG);
			preparingGState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingGState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			preparingGState.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			preparingGState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			preparingGState.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h2GTransition.put("Preparing", preparingGState);

			State preparingHState = new State("Preparing");
			preparingHState.setTransitioningState(true);
			ArrayList participatingSequencesH = new ArrayList();
			participatingSequencesH.add("H1-H2");
			participatingSequencesH.add("H1-H3");
			participatingSequencesH.add("H3-J3");
			participatingSequencesH.add("H1-J3");
			preparingHState.setParticipatingSeqs(participatingSequencesH);
			preparingHState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingHState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H2H1H3_PHASE5_OP", "INIT"));
			preparingHState.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h2HTransition.put("Preparing", preparingHState);

			State PreparingIState2 = new State("Preparing");
			PreparingIState2.setTransitioningState(true);
			ArrayList participatingSequencesI2 = new ArrayList();
			participatingSequencesI2.add("H1-H2");
			participatingSequencesI2.add("H1-H3");
			participatingSequencesI2.add("H3-J3");
			participatingSequencesI2.add("H1-J3");
			PreparingIState2.setParticipatingSeqs(participatingSequencesI2);
			PreparingIState2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// The map key and the command's own label are different strings here. The key is what
			// the command is looked up by.
			PreparingIState2.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1", "STARTH2H1H3_JK_AGAIN_OP", "INIT"));
			PreparingIState2.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			h2ITransition.put("Preparing", PreparingIState2);

			State PreparingJState2 = new State("Preparing");
			ArrayList participatingSequencesJ2 = new ArrayList();
			participatingSequencesJ2.add("H1-H3");
			participatingSequencesJ2.add("H3-J3");
			participatingSequencesJ2.add("H1-H2");
			participatingSequencesJ2.add("H1-J3");
			PreparingJState2.setParticipatingSeqs(participatingSequencesJ2);
			PreparingJState2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingJState2.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			PreparingJState2.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			PreparingJState2.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingJState2.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			PreparingJState2.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingJState2.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_H2_J_PHASE2_OP", "INIT"));
			PreparingJState2.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h2JTransition.put("Preparing", PreparingJState2);

			State PreparingKState2 = new State("Preparing");
			ArrayList participatingSequencesK2 = new ArrayList();
			participatingSequencesK2.add("H1-H3");
			participatingSequencesK2.add("H3-J3");
			participatingSequencesK2.add("H1-H2");
			participatingSequencesK2.add("H1-J3");
			PreparingKState2.setParticipatingSeqs(participatingSequencesK2);
			PreparingKState2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingKState2.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			PreparingKState2.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			PreparingKState2.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingKState2.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			PreparingKState2.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingKState2.events.put(
				"H1-H3_FIRST_PASS_COMPLETE",
				new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH2H1H3_H2_J_PHASE3_OP", "INIT"));
			PreparingKState2.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			PreparingKState2.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h2KTransition.put("Preparing", PreparingKState2);

			State PreparingLState2 = new State("Preparing");
			PreparingLState2.setTransitioningState(true);
			ArrayList participatingSequencesL2 = new ArrayList();
			participatingSequencesL2.add("H1-H2");
			participatingSequencesL2.add("H2-H3");
			participatingSequencesL2.add("H3-J3");
			participatingSequencesL2.add("H2-J3");
			PreparingLState2.setParticipatingSeqs(participatingSequencesL2);
			PreparingLState2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingLState2.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
			h2LTransition.put("Preparing", PreparingLState2);

			State PreparingMState2 = new State("Preparing");
			PreparingMState2.setTransitioningState(true);
			ArrayList participatingSequencesM2 = new ArrayList();
			participatingSequencesM2.add("H1-H3");
			participatingSequencesM2.add("H3-J3");
			participatingSequencesM2.add("H1-H2");
			participatingSequencesM2.add("H1-J3");
			PreparingMState2.setParticipatingSeqs(participatingSequencesM2);
			PreparingMState2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingMState2.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
			PreparingMState2.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingMState2.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_OP", "INIT"));
			h2MTransition.put("Preparing", PreparingMState2);

			State PreparingNState2 = new State("Preparing");
			PreparingNState2.setTransitioningState(true);
			ArrayList participatingSequencesN2 = new ArrayList();
			participatingSequencesN2.add("H1-H2");
			participatingSequencesN2.add("H1-H3");
			participatingSequencesN2.add("H2-H3");
			participatingSequencesN2.add("H3-J3");
			participatingSequencesN2.add("H2-J3");
			PreparingNState2.setParticipatingSeqs(participatingSequencesN2);
			PreparingNState2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingNState2.userCommands.put(
				"Start H2->H1->H3",
				new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP", "INIT"));
			PreparingNState2.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			PreparingNState2.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			h2NTransition.put("Preparing", PreparingNState2);

			// It is registered under the H2*O key.
			State PreparingNState3 = new State("Preparing");
			preparingGState.setTransitioningState(true);
			ArrayList participatingSequencesN3 = new ArrayList();
			participatingSequencesN3.add("H1-H2");
			participatingSequencesN3.add("H1-H3");
			participatingSequencesN3.add("H2-H3");
			participatingSequencesN3.add("H3-J3");
			participatingSequencesN3.add("H2-J3");
			PreparingNState3.setParticipatingSeqs(participatingSequencesN3);
			PreparingNState3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingNState3.userCommands.put(
				"Start H2->H1->H3",
				new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3_AGAIN_OP", "INIT"));
			PreparingNState3.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			PreparingNState3.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			PreparingNState3.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			PreparingNState3.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_H3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h2OTransition.put("Preparing", PreparingNState3);

			// Only the H1-H3 legs take part. After a restart, polling runs on the H1-J3 master
			// rather than on H1-H3.
			State PreparingNState5 = new State("Preparing");
			PreparingNState5.setTransitioningState(true);
			ArrayList participatingSequencesN5 = new ArrayList();
			participatingSequencesN5.add("H1-H3");
			participatingSequencesN5.add("H3-J3");
			participatingSequencesN5.add("H1-J3");
			PreparingNState5.setParticipatingSeqs(participatingSequencesN5);
			PreparingNState5.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingNState5.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared", "Prepared")); //goto prepared
			PreparingNState5.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_B_OP", "INIT"));
			PreparingNState5.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H1_H_OP", "INIT"));
			PreparingNState5.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
			PreparingNState5.addThreadActionforServerStartup(
				new ThreadAction(
					sequenceH1_J3.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			h2PTransition.put("Preparing", PreparingNState5);

			State PreparingRState3 = new State("Preparing");
			ArrayList participatingSequencesR3 = new ArrayList();
			participatingSequencesR3.add("H1-H2");
			PreparingRState3.setParticipatingSeqs(participatingSequencesR3);
			PreparingRState3.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			PreparingRState3.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingRState3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingRState3.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingRState3.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			PreparingRState3.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			PreparingRState3.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h2QTransition.put("Preparing", PreparingRState3);

			State PreparingSState = new State("Preparing");
			ArrayList participatingSequencesS = new ArrayList();
			participatingSequencesS.add("H1-H2");
			PreparingSState.setParticipatingSeqs(participatingSequencesS);
			PreparingSState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			PreparingSState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			PreparingSState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingSState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingSState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			PreparingSState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			PreparingSState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			PreparingSState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h2RTransition.put("Preparing", PreparingSState);

			State PreparingH3State = new State("Preparing");
			ArrayList participatingSequencesH3 = new ArrayList();
			participatingSequencesH3.add("H1-H3");
			participatingSequencesH3.add("H1-H2");
			PreparingH3State.setParticipatingSeqs(participatingSequencesH3);
			PreparingH3State.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			PreparingH3State.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_OP", "INIT"));
			PreparingH3State.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			h3Transition.put("Preparing", PreparingH3State);

			State PreparingH3State2 = new State("Preparing");
			ArrayList participatingSequencesH3_2 = new ArrayList();
			participatingSequencesH3_2.add("H1-H3");
			participatingSequencesH3_2.add("H3-J3");
			participatingSequencesH3_2.add("H1-J3");
			PreparingH3State2.setParticipatingSeqs(participatingSequencesH3_2);
			PreparingH3State2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h3BTransition.put("Preparing", PreparingH3State2);

			State preparingH3DState = new State("Preparing");
			// This state stays in Preparing even when every sequence reports defined. Most other
			// states return to Defined on "ALL SEQUENCES DEFINED".
			preparingH3DState.setDoNotGoDefinedIfAllSeqDefined(true);
			ArrayList participatingSequencesD3 = new ArrayList();
			participatingSequencesD3.add("H1-H3");
			participatingSequencesD3.add("H1-H2");
			preparingH3DState.setParticipatingSeqs(participatingSequencesD3);
			preparingH3DState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingH3DState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_OP", "INIT"));
			preparingH3DState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			h3DTransition.put("Preparing", preparingH3DState);

			State preparingH3IState = new State("Preparing");
			ArrayList participatingSequencesI3 = new ArrayList();
			participatingSequencesI3.add("H1-H3");
			participatingSequencesI3.add("H1-H2");
			preparingH3IState.setParticipatingSeqs(participatingSequencesI3);
			preparingH3IState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparingH3IState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_I_OP", "INIT"));
			preparingH3IState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
			h3ITransition.put("Preparing", preparingH3IState);

			// The steady Prepared state for plain H1. It adds SuspendH2H3 and routes H2-J3
			// suspension to SuspendedH2H3, so a failure on the far leg does not suspend the whole
			// session.
			State prepared = new State("Prepared");
			ArrayList preparedSeq = new ArrayList();
			preparedSeq.add("H1-H2");
			preparedSeq.add("H2-H3");
			preparedSeq.add("H3-J3");
			preparedSeq.add("H2-J3");
			prepared.setParticipatingSeqs(preparedSeq);
			prepared.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			prepared.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			prepared.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepared.userCommands.put("SuspendH2H3", new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			prepared.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepared.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepared.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepared.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			// The extra true argument marks this change as different from the plain Suspended
			// changes. Its meaning is set in SessionStateChangeEvent.
			prepared.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			prepared.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			// The MODE_ACTIVATED and ENABLE_HYPERSWAP events connect the plain H1 state to the
			// HyperSwap-tagged H1 states.
			prepared.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
			prepared.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			h1Transition.put("Prepared", prepared);

			State preparedch = new State("Prepared");
			ArrayList participatingSequencesCh = new ArrayList();
			participatingSequencesCh.add("H1-H2");
			participatingSequencesCh.add("H2-H3");
			participatingSequencesCh.add("H3-J3");
			participatingSequencesCh.add("H2-J3");
			preparedch.setParticipatingSeqs(participatingSequencesCh);
			preparedch.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_WITH_LOAD", "INIT"));
			preparedch.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			preparedch.userCommands.put("SuspendH2H3", new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			preparedch.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedch.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			preparedch.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			preparedch.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedch.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedch.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			preparedch.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			preparedch.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			preparedch.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			preparedch.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			preparedch.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			h1ScTransition.put("Prepared", preparedch);

			// The HyperSwap-capable Prepared state allows only Terminate, and registers no events.
			State preparedETF = new State("Prepared");
			ArrayList participatingSequencesETF2 = new ArrayList();
			participatingSequencesETF2.add("H1-H2");
			participatingSequencesETF2.add("H2-H3");
			participatingSequencesETF2.add("H3-J3");
			participatingSequencesETF2.add("H2-J3");
			preparedETF.setParticipatingSeqs(participatingSequencesETF2);
			preparedETF.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1EtfTransition.put("Prepared", preparedETF);

			State preparedBc = new State("Prepared");
			ArrayList participatingSequencesPbc = new ArrayList();
			participatingSequencesPbc.add("H1-H3");
			participatingSequencesPbc.add("H3-J3");
			participatingSequencesPbc.add("H1-J3");
			preparedBc.setParticipatingSeqs(participatingSequencesPbc);
			preparedBc.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			preparedBc.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			preparedBc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// Suspend here uses the H1-J3 suspend action of this three-site leg, not
			// SUSPEND_H1H2_OP.
			preparedBc.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1J3IR_OP", "INIT"));
			preparedBc.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedBc.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
			preparedBc.events.put("ALL H1-J3Unknown", new SessionStateChangeEvent("ALL H1-J3Unknown", "Suspended"));

			h1BTransition.put("Prepared", preparedBc);

			State preparedH = new State("Prepared");
			ArrayList preparedSeqH = new ArrayList();
			preparedSeqH.add("H1-H3");
			preparedSeqH.add("H3-J3");
			preparedSeqH.add("H1-J3");
			preparedH.setParticipatingSeqs(preparedSeqH);
			preparedH.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			preparedH.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
			preparedH.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedH.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
			preparedH.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedH.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
			preparedH.events.put("ALL H1-J3Unknown", new SessionStateChangeEvent("ALL H1-J3Unknown", "Suspended"));
			h1HTransition.put("Prepared", preparedH);

			State preparedL = new State("Prepared");
			ArrayList preparedSeqL = new ArrayList();
			preparedSeqL.add("H1-H3");
			preparedSeqL.add("H3-J3");
			preparedSeqL.add("H1-J3");
			preparedL.setParticipatingSeqs(preparedSeqL);
			preparedL.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1LTransition.put("Prepared", preparedL);

			State preparedPState2 = new State("Prepared");
			ArrayList preparedSeqP = new ArrayList();
			preparedSeqP.add("H1-H2");
			preparedPState2.setParticipatingSeqs(preparedSeqP);
			preparedPState2.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			preparedPState2.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			preparedPState2.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			preparedPState2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedPState2.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			preparedPState2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedPState2.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			preparedPState2.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedPState2.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			preparedPState2.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
			preparedPState2.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			h1PTransition.put("Prepared", preparedPState2);

			State preparedPSh = new State("Prepared");
			ArrayList participatingSequencesSh = new ArrayList();
			participatingSequencesSh.add("H1-H2");
			preparedPSh.setParticipatingSeqs(participatingSequencesSh);
			preparedPSh.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			preparedPSh.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			preparedPSh.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// In the P state, Hyperswap uses the practice variants, for both the user command and
			// the event.
			preparedPSh.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_PRACTICE_OP", "INIT"));
			preparedPSh.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			preparedPSh.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedPSh.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			preparedPSh.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedPSh.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			preparedPSh.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_H1H2_PRACTICE_OP", "INIT"));
			preparedPSh.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			preparedPSh.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			h1PhsTransition.put("Prepared", preparedPSh);

			State preparedPS = new State("Prepared");
			ArrayList preparedSeqR = new ArrayList();
			preparedSeqR.add("H1-H2");
			preparedPS.setParticipatingSeqs(preparedSeqR);
			preparedPS.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			preparedPS.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			preparedPS.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedPS.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			preparedPS.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedPS.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			preparedPS.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedPS.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			h1RTransition.put("Prepared", preparedPS);

			State preparedHState1 = new State("Prepared");
			ArrayList participatingSequencesH1 = new ArrayList();
			participatingSequencesH1.add("H2-H3");
			participatingSequencesH1.add("H3-J3");
			participatingSequencesH1.add("H2-J3");
			preparedHState1.setParticipatingSeqs(participatingSequencesH1);
			preparedHState1.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			preparedHState1.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
			preparedHState1.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedHState1.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH2H3_H2_OP", "INIT"));
			preparedHState1.events.put("ALL H2-J3Unknown", new Event("ALL H2-J3Unknown", "SUS_SESSION_STATE_H2_OP", "INIT"));
			preparedHState1.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "SUS_SESSION_STATE_H2_OP", "INIT"));
			h2Transition.put("Prepared", preparedHState1);

			State preparedBState2 = new State("Prepared");
			ArrayList participatingSequencesB2 = new ArrayList();
			participatingSequencesB2.add("H2-H3");
			participatingSequencesB2.add("H3-J3");
			participatingSequencesB2.add("H2-J3");
			preparedBState2.setParticipatingSeqs(participatingSequencesB2);
			preparedBState2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2BTransition.put("Prepared", preparedBState2);

			State preparedCState = new State("Prepared");
			ArrayList preparedSeqD = new ArrayList();
			preparedSeqD.add("H1-H2");
			preparedSeqD.add("H1-H3");
			preparedSeqD.add("H1-J3");
			preparedSeqD.add("H3-J3");
			preparedCState.setParticipatingSeqs(preparedSeqD);
			preparedCState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			preparedCState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			preparedCState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedCState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedCState.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			preparedCState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedCState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedCState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			// In the H2 states, an H1-J3 suspend goes to SuspendedH1H3. This mirrors how an H2-J3
			// suspend goes to SuspendedH2H3 in the H1 states.
			preparedCState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			preparedCState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_LOAD_OP", "INIT"));
			h2DTransition.put("Prepared", preparedCState);

			State preparedHSC = new State("Prepared");
			ArrayList participatingSequencesHsc = new ArrayList();
			participatingSequencesHsc.add("H1-H2");
			participatingSequencesHsc.add("H1-H3");
			participatingSequencesHsc.add("H3-J3");
			participatingSequencesHsc.add("H1-J3");
			preparedHSC.setParticipatingSeqs(participatingSequencesHsc);
			preparedHSC.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			preparedHSC.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			preparedHSC.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			preparedHSC.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedHSC.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			preparedHSC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedHSC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedHSC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedHSC.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			preparedHSC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			preparedHSC.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
			preparedHSC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			preparedHSC.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			preparedHSC.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			h2DHsWaitAvailTransition.put("Prepared", preparedHSC);

			State preparedETFState = new State("Prepared");
			ArrayList participatingSequencesETF3 = new ArrayList();
			participatingSequencesETF3.add("H1-H2");
			participatingSequencesETF3.add("H1-H3");
			participatingSequencesETF3.add("H3-J3");
			participatingSequencesETF3.add("H1-J3");
			preparedETFState.setParticipatingSeqs(participatingSequencesETF3);
			preparedETFState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2DHsCapWaitAvailTransition.put("Prepared", preparedETFState);

			State preparedEState = new State("Prepared");
			ArrayList preparedSeqF = new ArrayList();
			preparedSeqF.add("H2-H3");
			preparedSeqF.add("H3-J3");
			preparedSeqF.add("H2-J3");
			preparedEState.setParticipatingSeqs(preparedSeqF);
			preparedEState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			preparedEState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			preparedEState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedEState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2J3IR_OP", "INIT"));
			preparedEState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedEState.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
			preparedEState.events.put("ALL H2-J3Unknown", new SessionStateChangeEvent("ALL H2-J3Unknown", "Suspended"));
			h2FTransition.put("Prepared", preparedEState);

			// This is a transitioning Prepared state. When H1-H2 is prepared, it runs phase 4 of
			// the H2->H1->H3 start.
			State preparedFState = new State("Prepared");
			preparedFState.setTransitioningState(true);
			ArrayList participatingSequencesF1 = new ArrayList();
			participatingSequencesF1.add("H1-H3");
			participatingSequencesF1.add("H3-J3");
			participatingSequencesF1.add("H1-H2");
			participatingSequencesF1.add("H1-J3");
			preparedFState.setParticipatingSeqs(participatingSequencesF1);
			preparedFState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedFState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedFState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_OP", "INIT"));
			h2MTransition.put("Prepared", preparedFState);

			State preparedG = new State("Prepared");
			ArrayList preparedSeqQ = new ArrayList();
			preparedSeqQ.add("H1-H2");
			preparedG.setParticipatingSeqs(preparedSeqQ);
			preparedG.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			preparedG.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedG.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedG.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedG.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedG.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			preparedG.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedG.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			h2QTransition.put("Prepared", preparedG);

			State preparedGg = new State("Prepared");
			ArrayList participatingSequencesGg = new ArrayList();
			participatingSequencesGg.add("H1-H2");
			preparedGg.setParticipatingSeqs(participatingSequencesGg);
			preparedGg.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			preparedGg.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedGg.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedGg.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedGg.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedGg.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			h2QHsWaitAvailTransition.put("Prepared", preparedGg);

			State preparedH2 = new State("Prepared");
			ArrayList participatingSequencesH2_2 = new ArrayList();
			participatingSequencesH2_2.add("H1-H2");
			preparedH2.setParticipatingSeqs(participatingSequencesH2_2);
			preparedH2.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			preparedH2.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			preparedH2.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedH2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			preparedH2.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			preparedH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			preparedH2.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared")); //goto prepared
			preparedH2.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			preparedH2.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			h2RTransition.put("Prepared", preparedH2);

			// In the suspending states the user may only Terminate. Which event ends the suspend
			// depends on which master sequence the role drives.
			State suspending = new State("Suspending");
			suspending.setTransitioningState(true);
			ArrayList pSeq2 = new ArrayList();
			pSeq2.add("H1-H2");
			pSeq2.add("H2-H3");
			pSeq2.add("H3-J3");
			pSeq2.add("H2-J3");
			suspending.setParticipatingSeqs(pSeq2);
			suspending.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspending.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			suspending.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			// An H2-J3 suspend alone ends in SuspendedH2H3. If H1-H2 is suspended too, the session
			// goes to plain Suspended.
			suspending.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			suspending.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			h1Transition.put("Suspending", suspending);

			State suspendingh2 = new State("Suspending");
			suspendingh2.setTransitioningState(true);
			ArrayList pSeq2h2 = new ArrayList();
			pSeq2h2.add("H1-H2");
			pSeq2h2.add("H2-H3");
			pSeq2h2.add("H3-J3");
			pSeq2h2.add("H2-J3");
			suspendingh2.setParticipatingSeqs(pSeq2h2);
			suspendingh2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh2.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			suspendingh2.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			h1ScTransition.put("Suspending", suspendingh2);

			State suspendingh3 = new State("Suspending");
			suspendingh2.setTransitioningState(true);
			ArrayList pSeq2h3 = new ArrayList();
			pSeq2h3.add("H1-H2");
			pSeq2h3.add("H2-H3");
			pSeq2h3.add("H3-J3");
			pSeq2h3.add("H2-J3");
			suspendingh3.setParticipatingSeqs(pSeq2h3);
			suspendingh3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh3.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			suspendingh3.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			h1EtfTransition.put("Suspending", suspendingh3);

			State suspendingh4 = new State("Suspending");
			suspendingh4.setTransitioningState(true);
			ArrayList pSeq2h4 = new ArrayList();
			pSeq2h4.add("H1-H3");
			pSeq2h4.add("H3-J3");
			pSeq2h4.add("H1-J3");
			suspendingh4.setParticipatingSeqs(pSeq2h4);
			suspendingh4.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh4.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
			h1BTransition.put("Suspending", suspendingh4);

			State suspendingh5 = new State("Suspending");
			suspendingh5.setTransitioningState(true);
			ArrayList pSeq2h5 = new ArrayList();
			pSeq2h5.add("H1-H3");
			pSeq2h5.add("H3-J3");
			pSeq2h5.add("H1-J3");
			suspendingh5.setParticipatingSeqs(pSeq2h5);
			suspendingh5.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh5.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
			h1HTransition.put("Suspending", suspendingh5);

			State suspendingh6 = new State("Suspending");
			suspendingh6.setTransitioningState(true);
			ArrayList pSeq2h6 = new ArrayList();
			pSeq2h6.add("H2-H3");
			pSeq2h6.add("H3-J3");
			pSeq2h6.add("H2-J3");
			suspendingh6.setParticipatingSeqs(pSeq2h6);
			suspendingh6.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh6.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
			h2Transition.put("Suspending", suspendingh6);

			State suspendingh7 = new State("Suspending");
			suspendingh7.setTransitioningState(true);
			ArrayList pSeq2h7 = new ArrayList();
			pSeq2h7.add("H1-H2");
			pSeq2h7.add("H1-H3");
			pSeq2h7.add("H3-J3");
			pSeq2h7.add("H1-J3");
			suspendingh7.setParticipatingSeqs(pSeq2h7);
			suspendingh7.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh7.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			suspendingh7.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			suspendingh7.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			suspendingh7.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
			h2DTransition.put("Suspending", suspendingh7);

			State suspendingh8 = new State("Suspending");
			suspendingh8.setTransitioningState(true);
			ArrayList pSeq2h8 = new ArrayList();
			pSeq2h8.add("H1-H2");
			pSeq2h8.add("H1-H3");
			pSeq2h8.add("H3-J3");
			pSeq2h8.add("H1-J3");
			suspendingh8.setParticipatingSeqs(pSeq2h8);
			suspendingh8.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh8.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			suspendingh8.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			h2DHsWaitAvailTransition.put("Suspending", suspendingh8);

			State suspendingh9 = new State("Suspending");
			suspendingh9.setTransitioningState(true);
			ArrayList pSeq2h9 = new ArrayList();
			pSeq2h9.add("H1-H2");
			pSeq2h9.add("H1-H3");
			pSeq2h9.add("H3-J3");
			pSeq2h9.add("H1-J3");
			suspendingh9.setParticipatingSeqs(pSeq2h9);
			suspendingh9.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh9.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			suspendingh9.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			h2DHsCapWaitAvailTransition.put("Suspending", suspendingh9);

			State suspendingh10 = new State("Suspending");
			suspendingh10.setTransitioningState(true);
			ArrayList pSeq2h10 = new ArrayList();
			pSeq2h10.add("H2-H3");
			pSeq2h10.add("H3-J3");
			pSeq2h10.add("H2-J3");
			suspendingh10.setParticipatingSeqs(pSeq2h10);
			suspendingh10.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh10.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
			h2FTransition.put("Suspending", suspendingh10);

			State suspendingh11 = new State("Suspending");
			suspendingh11.setTransitioningState(true);
			ArrayList pSeq2h11 = new ArrayList();
			pSeq2h11.add("H2-H3");
			pSeq2h11.add("H3-J3");
			pSeq2h11.add("H2-J3");
			suspendingh11.setParticipatingSeqs(pSeq2h11);
			suspendingh11.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh11.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
			h2JTransition.put("Suspending", suspendingh11);

			State suspendingh12 = new State("Suspending");
			suspendingh12.setTransitioningState(true);
			ArrayList pSeq2h12 = new ArrayList();
			pSeq2h12.add("H1-H3");
			pSeq2h12.add("H1-H2");
			suspendingh12.setParticipatingSeqs(pSeq2h12);
			suspendingh12.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// Suspending from H3 is phased. When H1-H3 is prepared, phase 2 runs. When H1-H3 is
			// suspended, the phase 2 plus variant runs.
			suspendingh12.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_PHASE2_OP", "INIT"));
			suspendingh12.events.put("ALL H1-H3Suspended", new Event("ALL H1-H3Suspended", "SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
			suspendingh12.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h3Transition.put("Suspending", suspendingh12);

			State suspendingh13 = new State("Suspending");
			suspendingh13.setTransitioningState(true);
			ArrayList pSeq2h13 = new ArrayList();
			pSeq2h13.add("H1-H3");
			pSeq2h13.add("H1-H2");
			suspendingh13.setParticipatingSeqs(pSeq2h13);
			suspendingh13.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// In H3*C the suspend moves on only after H1-H2 drains its out-of-sync tracks.
			suspendingh13.events.put("H1-H2_OOS_DRAIN_COMPLETE", new Event("H1-H2_OOS_DRAIN_COMPLETE", "SUSPEND_H3_PHASE3_OP", "INIT"));
			h3CTransition.put("Suspending", suspendingh13);

			State suspendingh14 = new State("Suspending");
			suspendingh14.setTransitioningState(true);
			ArrayList pSeq2h14 = new ArrayList();
			pSeq2h14.add("H1-H3");
			pSeq2h14.add("H1-H2");
			suspendingh14.setParticipatingSeqs(pSeq2h14);
			suspendingh14.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh14.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_PHASE2_OP", "INIT"));
			suspendingh14.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h3DTransition.put("Suspending", suspendingh14);

			State suspendingh15 = new State("Suspending");
			suspendingh15.setTransitioningState(true);
			ArrayList pSeq2h15 = new ArrayList();
			pSeq2h15.add("H1-H3");
			pSeq2h15.add("H1-H2");
			suspendingh15.setParticipatingSeqs(pSeq2h15);
			suspendingh15.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh15.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_I_PHASE2_OP", "INIT"));
			suspendingh15.events.put("ALL H1-H3Suspended", new SessionStateChangeEvent("ALL H1-H3Suspended", "Suspended"));
			h3ITransition.put("Suspending", suspendingh15);

			State suspendingh16 = new State("Suspending");
			suspendingh16.setTransitioningState(true);
			ArrayList pSeq2h16 = new ArrayList();
			pSeq2h16.add("H1-H3");
			pSeq2h16.add("H1-H2");
			suspendingh16.setParticipatingSeqs(pSeq2h16);
			suspendingh16.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendingh16.events.put("H1-H2_OOS_DRAIN_COMPLETE", new Event("H1-H2_OOS_DRAIN_COMPLETE", "SUSPEND_H3_I_PHASE3_OP", "INIT"));
			h3JTransition.put("Suspending", suspendingh16);

			State suspended = new State("Suspended");
			ArrayList pSeqd = new ArrayList();
			pSeqd.add("H1-H2");
			pSeqd.add("H2-H3");
			pSeqd.add("H3-J3");
			pSeqd.add("H2-J3");
			suspended.setParticipatingSeqs(pSeqd);
			suspended.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			suspended.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			suspended.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspended.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT"));
			suspended.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
			// Release I/O carries the int array { 3 } as an extra argument. Every Release I/O
			// entry in this class passes the same array.
			suspended.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			suspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			suspended.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			suspended.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			suspended.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			suspended.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			// A suspended H1-H2 that is copying again but not yet recoverable moves back to
			// Preparing, not Prepared.
			suspended.events.put(
				"ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			h1Transition.put("Suspended", suspended);

			State suspendedch = new State("Suspended");
			ArrayList pSeqch = new ArrayList();
			pSeqch.add("H1-H2");
			pSeqch.add("H2-H3");
			pSeqch.add("H3-J3");
			pSeqch.add("H2-J3");
			suspendedch.setParticipatingSeqs(pSeqch);
			suspendedch.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			suspendedch.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			suspendedch.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendedch.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT"));
			suspendedch.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
			suspendedch.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			suspendedch.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			suspendedch.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			suspendedch.events.put(
				"ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			h1ScTransition.put("Suspended", suspendedch);

			State suspendedETF = new State("Suspended");
			ArrayList pSeqETF = new ArrayList();
			pSeqETF.add("H1-H2");
			pSeqETF.add("H2-H3");
			pSeqETF.add("H3-J3");
			pSeqETF.add("H2-J3");
			suspendedETF.setParticipatingSeqs(pSeqETF);
			suspendedETF.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			suspendedETF.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			suspendedETF.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendedETF.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT"));
			suspendedETF.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
			suspendedETF.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			suspendedETF.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			suspendedETF.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			suspendedETF.events.put(
				"ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			h1EtfTransition.put("Suspended", suspendedETF);

			State suspendedb = new State("Suspended");
			ArrayList pSeqsuspB = new ArrayList();
			pSeqsuspB.add("H1-H3");
			pSeqsuspB.add("H3-J3");
			pSeqsuspB.add("H1-J3");
			suspendedb.setParticipatingSeqs(pSeqsuspB);
			suspendedb.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendedb.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3_Phase2_OP", "INIT"));
			suspendedb.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			suspendedb.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H1_B_OP", "INIT"));
			h1BTransition.put("Suspended", suspendedb);

			State suspendedh = new State("Suspended");
			ArrayList pSeqH = new ArrayList();
			pSeqH.add("H1-H3");
			pSeqH.add("H3-J3");
			pSeqH.add("H1-J3");
			suspendedh.setParticipatingSeqs(pSeqH);
			suspendedh.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendedh.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
			suspendedh.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			suspendedh.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H1H3_H2_OP", "INIT"));
			h1HTransition.put("Suspended", suspendedh);

			State suspendedp = new State("Suspended");
			ArrayList pSeqP = new ArrayList();
			pSeqP.add("H1-H2");
			suspendedp.setParticipatingSeqs(pSeqP);
			suspendedp.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			suspendedp.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			suspendedp.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendedp.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
			suspendedp.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			suspendedp.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h1PTransition.put("Suspended", suspendedp);

			State suspendedr = new State("Suspended");
			ArrayList pSeqr = new ArrayList();
			pSeqr.add("H1-H2");
			suspendedr.setParticipatingSeqs(pSeqr);
			suspendedr.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			suspendedr.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			suspendedr.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
			suspendedr.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			suspendedr.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h1RTransition.put("Suspended", suspendedr);

			State h2default = new State("Suspended");
			ArrayList pSeqH2Default = new ArrayList();
			pSeqH2Default.add("H2-H3");
			pSeqH2Default.add("H3-J3");
			pSeqH2Default.add("H2-J3");
			h2default.setParticipatingSeqs(pSeqH2Default);
			h2default.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			h2default.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H2H3_H1_OP", "INIT"));
			h2default.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
			h2default.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

			h2Transition.put("Suspended", h2default);

			State h2b = new State("Suspended");
			ArrayList pSeqDh = new ArrayList();
			pSeqDh.add("H1-H3");
			pSeqDh.add("H1-H2");
			pSeqDh.add("H3-J3");
			pSeqDh.add("H1-J3");
			h2b.setParticipatingSeqs(pSeqDh);
			h2b.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2b.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2b.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
			h2b.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2BTransition.put("Suspended", h2b);

			State h2c = new State("Suspended");
			ArrayList pSeqDch = new ArrayList();
			pSeqDch.add("H1-H3");
			pSeqDch.add("H1-H2");
			pSeqDch.add("H3-J3");
			pSeqDch.add("H1-J3");
			h2c.setParticipatingSeqs(pSeqDch);
			h2c.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2c.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2CTransition.put("Suspended", h2c);

			State h2d = new State("Suspended");
			ArrayList pSeqDd = new ArrayList();
			pSeqDd.add("H1-H3");
			pSeqDd.add("H1-H2");
			pSeqDd.add("H3-J3");
			pSeqDd.add("H1-J3");
			h2d.setParticipatingSeqs(pSeqDd);
			h2d.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2d.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2d.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
			h2d.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
			h2d.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2d.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2d.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			h2d.events.put(
				"ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			h2DTransition.put("Suspended", h2d);

			State h2dh = new State("Suspended");
			ArrayList pSeqDsh = new ArrayList();
			pSeqDsh.add("H1-H2");
			pSeqDsh.add("H1-H3");
			pSeqDsh.add("H3-J3");
			pSeqDsh.add("H1-J3");
			h2dh.setParticipatingSeqs(pSeqDsh);
			h2dh.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2dh.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2dh.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2dh.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
			h2dh.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
			h2dh.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2dh.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2dh.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			h2dh.events.put(
				"ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			h2DHsWaitAvailTransition.put("Suspended", h2dh);

			State h2dhc = new State("Suspended");
			ArrayList pSeqDshc = new ArrayList();
			pSeqDshc.add("H1-H2");
			pSeqDshc.add("H1-H3");
			pSeqDshc.add("H3-J3");
			pSeqDshc.add("H1-J3");
			h2dhc.setParticipatingSeqs(pSeqDshc);
			h2dhc.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2dhc.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2dhc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2dhc.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
			h2dhc.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
			h2dhc.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2dhc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2dhc.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			h2dhc.events.put(
				"ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			h2DHsCapWaitAvailTransition.put("Suspended", h2dhc);

			State h2e = new State("Suspended");
			ArrayList pSeqDe = new ArrayList();
			pSeqDe.add("H2-H3");
			pSeqDe.add("H3-J3");
			pSeqDe.add("H2-J3");
			h2e.setParticipatingSeqs(pSeqDe);
			h2e.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2e.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			h2e.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			h2e.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H2_F_OP", "INIT"));
			h2FTransition.put("Suspended", h2e);

			State h2f = new State("Suspended");
			ArrayList pSeqDf = new ArrayList();
			pSeqDf.add("H1-H3");
			pSeqDf.add("H1-H2");
			pSeqDf.add("H3-J3");
			pSeqDf.add("H1-J3");
			h2f.setParticipatingSeqs(pSeqDf);
			h2f.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2f.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2f.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
			h2f.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
			h2f.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2f.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2JTransition.put("Suspended", h2f);

			State h2gh = new State("Suspended");
			ArrayList pSeqDgh = new ArrayList();
			pSeqDgh.add("H1-H3");
			pSeqDgh.add("H1-H2");
			pSeqDgh.add("H3-J3");
			pSeqDgh.add("H1-J3");
			h2gh.setParticipatingSeqs(pSeqDgh);
			h2gh.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2gh.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2gh.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
			h2gh.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
			h2gh.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2gh.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2KTransition.put("Suspended", h2gh);

			State h2JState = new State("Suspended");
			ArrayList pSeqiJ = new ArrayList();
			pSeqiJ.add("H1-H3");
			pSeqiJ.add("H3-J3");
			pSeqiJ.add("H1-H2");
			pSeqiJ.add("H1-J3");
			h2JState.setParticipatingSeqs(pSeqiJ);
			h2JState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2JState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
			h2JState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

			h2MTransition.put("Suspended", h2JState);

			State h2q = new State("Suspended");
			ArrayList pSeqDq = new ArrayList();
			pSeqDq.add("H1-H2");
			h2q.setParticipatingSeqs(pSeqDq);
			h2q.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			h2q.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2q.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
			h2q.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2q.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2QTransition.put("Suspended", h2q);

			State h2r = new State("Suspended");
			ArrayList pSeqDr = new ArrayList();
			pSeqDr.add("H1-H2");
			h2r.setParticipatingSeqs(pSeqDr);
			h2r.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			h2r.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			h2r.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2r.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
			h2r.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2r.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2RTransition.put("Suspended", h2r);

			State h3Default = new State("Suspended");
			ArrayList pSeqH3Default = new ArrayList();
			pSeqH3Default.add("H1-H3");
			pSeqH3Default.add("H1-H2");
			h3Default.setParticipatingSeqs(pSeqH3Default);
			h3Default.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h3Default.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
			h3Default.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			h3Transition.put("Suspended", h3Default);

			State h3dState = new State("Suspended");
			ArrayList pSeq7 = new ArrayList();
			pSeq7.add("H1-H3");
			pSeq7.add("H1-H2");
			h3dState.setParticipatingSeqs(pSeq7);
			h3dState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h3dState.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
			h3dState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			h3DTransition.put("Suspended", h3dState);

			State h3iState = new State("Suspended");
			ArrayList pSeq8 = new ArrayList();
			pSeq8.add("H1-H3");
			pSeq8.add("H1-H2");
			h3iState.setParticipatingSeqs(pSeq8);
			h3iState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h3iState.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_I_OP", "INIT"));
			h3iState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
			h3ITransition.put("Suspended", h3iState);

			// The state for a suspended far leg. H1-H2 keeps running, so Suspend and the
			// UNEXPECTED Suspend event are still available.
			State SuspendedSession = new State("SuspendedH2H3");
			ArrayList pSeqSuspended = new ArrayList();
			pSeqSuspended.add("H1-H2");
			pSeqSuspended.add("H2-H3");
			pSeqSuspended.add("H3-J3");
			pSeqSuspended.add("H2-J3");
			SuspendedSession.setParticipatingSeqs(pSeqSuspended);
			SuspendedSession.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			SuspendedSession.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_OP", "INIT"));
			SuspendedSession.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			SuspendedSession.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			SuspendedSession.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			SuspendedSession.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			SuspendedSession.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			SuspendedSession.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			SuspendedSession.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			h1Transition.put("SuspendedH2H3", SuspendedSession);

			State SuspendedSessionhs = new State("SuspendedH2H3");
			ArrayList pSeqsh = new ArrayList();
			pSeqsh.add("H1-H2");
			pSeqsh.add("H2-H3");
			pSeqsh.add("H3-J3");
			pSeqsh.add("H2-J3");
			SuspendedSessionhs.setParticipatingSeqs(pSeqsh);
			SuspendedSessionhs.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			SuspendedSessionhs.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_OP", "INIT"));
			SuspendedSessionhs.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			SuspendedSessionhs.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			SuspendedSessionhs.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			SuspendedSessionhs.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			SuspendedSessionhs.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			SuspendedSessionhs.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			SuspendedSessionhs.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			SuspendedSessionhs.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			h1ScTransition.put("SuspendedH2H3", SuspendedSessionhs);

			State SuspendedSessionEtf = new State("SuspendedH2H3");
			ArrayList pSeqsetf = new ArrayList();
			pSeqsetf.add("H1-H2");
			pSeqsetf.add("H2-H3");
			pSeqsetf.add("H3-J3");
			pSeqsetf.add("H2-J3");
			SuspendedSessionEtf.setParticipatingSeqs(pSeqsetf);
			SuspendedSessionEtf.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			SuspendedSessionEtf.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_OP", "INIT"));
			SuspendedSessionEtf.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			SuspendedSessionEtf.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			SuspendedSessionEtf.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			SuspendedSessionEtf.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			SuspendedSessionEtf.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			SuspendedSessionEtf.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
			SuspendedSessionEtf.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			SuspendedSessionEtf.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			h1EtfTransition.put("SuspendedH2H3", SuspendedSessionEtf);

			State SuspendedSessionH1H3 = new State("SuspendedH1H3");
			ArrayList pSeqSuspendedH1H3 = new ArrayList();
			pSeqSuspendedH1H3.add("H1-H2");
			pSeqSuspendedH1H3.add("H1-H3");
			pSeqSuspendedH1H3.add("H3-J3");
			pSeqSuspendedH1H3.add("H1-J3");
			SuspendedSessionH1H3.setParticipatingSeqs(pSeqSuspendedH1H3);
			SuspendedSessionH1H3.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			SuspendedSessionH1H3.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_OP", "INIT"));
			SuspendedSessionH1H3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			SuspendedSessionH1H3.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			SuspendedSessionH1H3.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			SuspendedSessionH1H3.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			SuspendedSessionH1H3.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			SuspendedSessionH1H3.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
			h2DTransition.put("SuspendedH1H3", SuspendedSessionH1H3);

			State SuspendedSessionH1h3hs = new State("SuspendedH1H3");
			ArrayList pSeqSuspendedH1h3hs = new ArrayList();
			pSeqSuspendedH1h3hs.add("H1-H2");
			pSeqSuspendedH1h3hs.add("H1-H3");
			pSeqSuspendedH1h3hs.add("H3-J3");
			pSeqSuspendedH1h3hs.add("H1-J3");
			SuspendedSessionH1h3hs.setParticipatingSeqs(pSeqSuspendedH1h3hs);
			SuspendedSessionH1h3hs.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			SuspendedSessionH1h3hs.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_OP", "INIT"));
			SuspendedSessionH1h3hs.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			SuspendedSessionH1h3hs.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			SuspendedSessionH1h3hs.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			SuspendedSessionH1h3hs.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			SuspendedSessionH1h3hs.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			SuspendedSessionH1h3hs.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			SuspendedSessionH1h3hs.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
			SuspendedSessionH1h3hs.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			h2DHsWaitAvailTransition.put("SuspendedH1H3", SuspendedSessionH1h3hs);

			State SuspendedSessionH1h3hsc = new State("SuspendedH1H3");
			ArrayList pSeqSuspendedH1h3hsc = new ArrayList();
			pSeqSuspendedH1h3hsc.add("H1-H2");
			pSeqSuspendedH1h3hsc.add("H1-H3");
			pSeqSuspendedH1h3hsc.add("H3-J3");
			pSeqSuspendedH1h3hsc.add("H1-J3");
			SuspendedSessionH1h3hsc.setParticipatingSeqs(pSeqSuspendedH1h3hsc);
			SuspendedSessionH1h3hsc.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			SuspendedSessionH1h3hsc.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_OP", "INIT"));
			SuspendedSessionH1h3hsc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			SuspendedSessionH1h3hsc.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			// This event runs the H1H2 suspend action, although the other H2 variants of this
			// state use the H2H1 action.
			SuspendedSessionH1h3hsc.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			SuspendedSessionH1h3hsc.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			SuspendedSessionH1h3hsc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			SuspendedSessionH1h3hsc.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			SuspendedSessionH1h3hsc.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
			SuspendedSessionH1h3hsc.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			h2DHsCapWaitAvailTransition.put("SuspendedH1H3", SuspendedSessionH1h3hsc);

			// These are transitioning states after a recover command. Each one waits for target
			// available on the master of its role. Some of them only change state; others run a
			// flash action or restart a sequence.
			State RecoveringSession = new State("Recovering");
			RecoveringSession.setTransitioningState(true);
			ArrayList pSeqrec1 = new ArrayList();
			pSeqrec1.add("H1-H2");
			pSeqrec1.add("H2-H3");
			pSeqrec1.add("H3-J3");
			pSeqrec1.add("H2-J3");
			RecoveringSession.setParticipatingSeqs(pSeqrec1);
			RecoveringSession.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			RecoveringSession.events.put("ALL H1-H3Target Available", new SessionStateChangeEvent("ALL H1-H3Target Available", "Target Available"));
			h1Transition.put("Recovering", RecoveringSession);

			State recovering2 = new State("Recovering");
			recovering2.setTransitioningState(true);
			ArrayList pSeqrec2 = new ArrayList();
			pSeqrec2.add("H1-H2");
			pSeqrec2.add("H2-H3");
			pSeqrec2.add("H3-J3");
			pSeqrec2.add("H2-J3");
			recovering2.setParticipatingSeqs(pSeqrec2);
			recovering2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1BTransition.put("Recovering", recovering2);

			State recovering3 = new State("Recovering");
			recovering3.setTransitioningState(true);
			ArrayList pSeqrec3 = new ArrayList();
			pSeqrec3.add("H1-H2");
			pSeqrec3.add("H2-H3");
			pSeqrec3.add("H3-J3");
			pSeqrec3.add("H2-J3");
			recovering3.setParticipatingSeqs(pSeqrec3);
			recovering3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			// For H1*P, the action taken on H2-J3 target available is a flash. For
			// H1*P-AFTER-FLASH, the same event restarts H1-H2 instead.
			recovering3.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3", "INIT"));
			h1PTransition.put("Recovering", recovering3);

			State recovering4 = new State("Recovering");
			recovering4.setTransitioningState(true);
			ArrayList pSeqrec4 = new ArrayList();
			pSeqrec4.add("H1-H2");
			pSeqrec4.add("H2-H3");
			pSeqrec4.add("H3-J3");
			pSeqrec4.add("H2-J3");
			recovering4.setParticipatingSeqs(pSeqrec4);
			recovering4.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering4.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "START_H1H2_OP", "INIT"));
			h1PTransitionLuwait.put("Recovering", recovering4);

			State recovering5 = new State("Recovering");
			recovering5.setTransitioningState(true);
			ArrayList pSeqrec5 = new ArrayList();
			pSeqrec5.add("H1-H2");
			pSeqrec5.add("H2-H3");
			pSeqrec5.add("H3-J3");
			pSeqrec5.add("H2-J3");
			recovering5.setParticipatingSeqs(pSeqrec5);
			recovering5.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering5.events.put("ALL H2-J3Target Available", new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available"));
			h2Transition.put("Recovering", recovering5);

			State recovering6 = new State("Recovering");
			recovering6.setTransitioningState(true);
			ArrayList pSeqrec6 = new ArrayList();
			pSeqrec6.add("H1-H2");
			pSeqrec6.add("H2-H3");
			pSeqrec6.add("H3-J3");
			pSeqrec6.add("H2-J3");
			recovering6.setParticipatingSeqs(pSeqrec6);
			recovering6.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering6.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3", "INIT"));
			h2RTransition.put("Recovering", recovering6);

			State recovering7 = new State("Recovering");
			recovering7.setTransitioningState(true);
			ArrayList pSeqrec7 = new ArrayList();
			pSeqrec7.add("H1-H2");
			pSeqrec7.add("H2-H3");
			pSeqrec7.add("H3-J3");
			pSeqrec7.add("H2-J3");
			recovering7.setParticipatingSeqs(pSeqrec7);
			recovering7.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering7.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "START_H2H1_R_OP", "INIT"));
			h2RTransitionLuwait.put("Recovering", recovering7);

			State recovering8 = new State("Recovering");
			recovering8.setTransitioningState(true);
			ArrayList pSeqrec8 = new ArrayList();
			pSeqrec8.add("H1-H2");
			pSeqrec8.add("H2-H3");
			pSeqrec8.add("H3-J3");
			pSeqrec8.add("H2-J3");
			recovering8.setParticipatingSeqs(pSeqrec8);
			recovering8.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering8.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
			h3Transition.put("Recovering", recovering8);

			State recovering9 = new State("Recovering");
			recovering9.setTransitioningState(true);
			ArrayList pSeqrec9 = new ArrayList();
			pSeqrec9.add("H1-H3");
			pSeqrec9.add("H3-J3");
			pSeqrec9.add("H1-J3");
			recovering9.setParticipatingSeqs(pSeqrec9);
			recovering9.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering9.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
			h3BTransition.put("Recovering", recovering9);

			State recovering10 = new State("Recovering");
			recovering10.setTransitioningState(true);
			ArrayList pSeqrec10 = new ArrayList();
			pSeqrec10.add("H1-H2");
			pSeqrec10.add("H1-H3");
			pSeqrec10.add("H3-J3");
			pSeqrec10.add("H1-J3");
			recovering10.setParticipatingSeqs(pSeqrec10);
			recovering10.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering10.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			recovering10.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
			h3ETransition.put("Recovering", recovering10);

			State recovering11 = new State("Recovering");
			recovering11.setTransitioningState(true);
			ArrayList pSeqrec11 = new ArrayList();
			pSeqrec11.add("H2-H3");
			pSeqrec11.add("H3-J3");
			pSeqrec11.add("H2-J3");
			recovering11.setParticipatingSeqs(pSeqrec11);
			recovering11.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering11.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
			h3FTransition.put("Recovering", recovering11);

			State recovering12 = new State("Recovering");
			recovering12.setTransitioningState(true);
			ArrayList pSeqrec12 = new ArrayList();
			pSeqrec12.add("H2-H3");
			pSeqrec12.add("H3-J3");
			pSeqrec12.add("H2-J3");
			recovering12.setParticipatingSeqs(pSeqrec12);
			recovering12.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering12.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
			h3GTransition.put("Recovering", recovering12);

			State recovering13 = new State("Recovering");
			recovering13.setTransitioningState(true);
			ArrayList pSeqrec13 = new ArrayList();
			pSeqrec13.add("H1-H3");
			pSeqrec13.add("H3-J3");
			pSeqrec13.add("H1-J3");
			recovering13.setParticipatingSeqs(pSeqrec13);
			recovering13.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			recovering13.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
			h3HTransition.put("Recovering", recovering13);

			State TargetAvail = new State("Target Available");
			ArrayList pSeqTa = new ArrayList();
			pSeqTa.add("H1-H3");
			pSeqTa.add("H1-H2");
			TargetAvail.setParticipatingSeqs(pSeqTa);
			TargetAvail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvail.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			// The trailing int argument 2 is passed by every Enable and Re-enable Copy command.
			// Each Enable has a matching Re-enable in the -POST-ENABLE key of the same role.
			TargetAvail.userCommands.put(
				"Enable Copy to Site 2",
				new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_POST_OP", "INIT", 2));
			h1Transition.put("Target Available", TargetAvail);

			State TargetAvailch = new State("Target Available");
			ArrayList pSeqTargetHS = new ArrayList();
			pSeqTargetHS.add("H1-H3");
			pSeqTargetHS.add("H1-H2");
			TargetAvailch.setParticipatingSeqs(pSeqTargetHS);
			TargetAvailch.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailch.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
			h1PostEnableTransition.put("Target Available", TargetAvailch);

			State TargetAvailb = new State("Target Available");
			ArrayList pSeqTab = new ArrayList();
			pSeqTab.add("H1-H3");
			pSeqTab.add("H1-H2");
			TargetAvailb.setParticipatingSeqs(pSeqTab);
			TargetAvailb.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailb.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			TargetAvailb.userCommands.put(
				"Enable Copy to Site 2",
				new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_G_POST_OP", "INIT", 2));
			h1GTransition.put("Target Available", TargetAvailb);

			State TargetAvailc = new State("Target Available");
			ArrayList pSeqTac = new ArrayList();
			pSeqTac.add("H1-H3");
			pSeqTac.add("H1-H2");
			TargetAvailc.setParticipatingSeqs(pSeqTac);
			TargetAvailc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailc.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
			TargetAvailc.userCommands.put(
				"Re-enable Copy to Site 1",
				new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_G_POST_OP", "INIT", 2));
			h1GTransitionPostEnable.put("Target Available", TargetAvailc);

			State TargetAvaild = new State("Target Available");
			ArrayList pSeqTad = new ArrayList();
			pSeqTad.add("H1-H2");
			pSeqTad.add("H1-H3");
			pSeqTad.add("H3-J3");
			pSeqTad.add("H1-J3");
			TargetAvaild.setParticipatingSeqs(pSeqTad);
			TargetAvaild.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvaild.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			TargetAvaild.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_OP", "INIT"));
			TargetAvaild.userCommands.put(
				"Enable Copy to Site 2",
				new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_H_POST_OP", "INIT", 2));
			h1HTransition.put("Target Available", TargetAvaild);

			State TargetAvaile = new State("Target Available");
			ArrayList pSeqTae = new ArrayList();
			pSeqTae.add("H1-H2");
			pSeqTae.add("H1-H3");
			pSeqTae.add("H3-J3");
			pSeqTae.add("H1-J3");
			TargetAvaile.setParticipatingSeqs(pSeqTae);
			TargetAvaile.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvaile.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
			TargetAvaile.userCommands.put(
				"Re-enable Copy to Site 1",
				new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H_POST_OP", "INIT", 2));
			h1HTransitionPostEnable.put("Target Available", TargetAvaile);

			State TargetAvailf = new State("Target Available");
			ArrayList pSeqTaf = new ArrayList();
			pSeqTaf.add("H1-H3");
			pSeqTaf.add("H1-H2");
			TargetAvailf.setParticipatingSeqs(pSeqTaf);
			TargetAvailf.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailf.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
			TargetAvailf.userCommands.put(
				"Enable Copy to Site 2",
				new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_K_POST_OP", "INIT", 2));
			h1KTransition.put("Target Available", TargetAvailf);

			State TargetAvailg = new State("Target Available");
			ArrayList pSeqTag = new ArrayList();
			pSeqTag.add("H1-H3");
			pSeqTag.add("H1-H2");
			TargetAvailg.setParticipatingSeqs(pSeqTag);
			TargetAvailg.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailg.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3_K_PHASE1", "INIT"));
			TargetAvailg.userCommands.put(
				"Re-enable Copy to Site 1",
				new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_K_POST_OP", "INIT", 2));
			h1KTransitionPostEnable.put("Target Available", TargetAvailg);

			State TargetAvailh = new State("Target Available");
			ArrayList pSeqTah = new ArrayList();
			pSeqTah.add("H1-H2");
			TargetAvailh.setParticipatingSeqs(pSeqTah);
			TargetAvailh.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailh.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			TargetAvailh.userCommands.put(
				"Enable Copy to Site 2",
				new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_P_POST_OP", "INIT", 2));
			TargetAvailh.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));

			h1PTransition.put("Target Available", TargetAvailh);

			State TargetAvaili = new State("Target Available");
			ArrayList pSeqTai = new ArrayList();
			pSeqTai.add("H1-H2");
			TargetAvaili.setParticipatingSeqs(pSeqTai);
			TargetAvaili.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvaili.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			TargetAvaili.userCommands.put(
				"Re-enable Copy to Site 1",
				new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_P_POST_OP", "INIT", 2));
			TargetAvaili.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h1PTransitionPostEnable.put("Target Available", TargetAvaili);

			State TargetAvailj = new State("Target Available");
			ArrayList pSeqTaj = new ArrayList();
			pSeqTaj.add("H1-H2");
			TargetAvailj.setParticipatingSeqs(pSeqTaj);
			TargetAvailj.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailj.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			TargetAvailj.userCommands.put(
				"Enable Copy to Site 2",
				new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_R_POST_OP", "INIT", 2));
			TargetAvailj.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));

			h1RTransition.put("Target Available", TargetAvailj);

			State TargetAvailk = new State("Target Available");
			ArrayList pSeqTak = new ArrayList();
			pSeqTak.add("H1-H2");
			TargetAvailk.setParticipatingSeqs(pSeqTak);
			TargetAvailk.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailk.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			TargetAvailk.userCommands.put(
				"Re-enable Copy to Site 1",
				new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_R_POST_OP", "INIT", 2));
			TargetAvailk.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));

			h1RTransitionPostEnable.put("Target Available", TargetAvailk);

			State TargetAvaill = new State("Target Available");
			ArrayList pSeqTal = new ArrayList();
			pSeqTal.add("H1-H2");
			pSeqTal.add("H1-H3");
			pSeqTal.add("H3-J3");
			pSeqTal.add("H1-J3");
			TargetAvaill.setParticipatingSeqs(pSeqTal);
			TargetAvaill.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

			h1MTransition.put("Target Available", TargetAvaill);

			State TargetAvailm = new State("Target Available");
			ArrayList pSeqTam = new ArrayList();
			pSeqTam.add("H1-H2");
			pSeqTam.add("H2-H3");
			pSeqTam.add("H3-J3");
			pSeqTam.add("H2-J3");
			TargetAvailm.setParticipatingSeqs(pSeqTam);
			TargetAvailm.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailm.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			TargetAvailm.userCommands.put(
				"Start H1->H2->H3",
				new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTARTOP", "INIT"));
			TargetAvailm.userCommands.put(
				"Enable Copy to Site 1",
				new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_POST_OP", "INIT", 2));
			TargetAvailm.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));

			h2Transition.put("Target Available", TargetAvailm);

			State TargetAvailo = new State("Target Available");
			ArrayList pSeqTao = new ArrayList();
			pSeqTao.add("H1-H2");
			pSeqTao.add("H2-H3");
			pSeqTao.add("H3-J3");
			pSeqTao.add("H2-J3");
			TargetAvailo.setParticipatingSeqs(pSeqTao);
			TargetAvailo.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailo.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "START_H2H3_H2_POST_OP", "INIT"));
			TargetAvailo.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
			TargetAvailo.userCommands.put(
				"Re-enable Copy to Site 2",
				new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_POST_OP", "INIT", 2));
			TargetAvailo.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));

			h2TransitionPostEnable.put("Target Available", TargetAvailo);

			State TargetAvailn = new State("Target Available");
			ArrayList pSeqTan = new ArrayList();
			pSeqTan.add("H1-H2");
			pSeqTan.add("H2-H3");
			pSeqTan.add("H3-J3");
			pSeqTan.add("H2-J3");
			TargetAvailn.setParticipatingSeqs(pSeqTan);
			TargetAvailn.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

			h2LTransition.put("Target Available", TargetAvailn);

			State TargetAvailq = new State("Target Available");
			ArrayList pSeqTaq = new ArrayList();
			pSeqTaq.add("H1-H2");
			TargetAvailq.setParticipatingSeqs(pSeqTaq);
			TargetAvailq.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailq.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			TargetAvailq.userCommands.put(
				"Enable Copy to Site 1",
				new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_Q_POST_OP", "INIT", 2));
			TargetAvailq.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2QTransition.put("Target Available", TargetAvailq);

			State TargetAvailqPost = new State("Target Available");
			ArrayList pSeqTaqPost = new ArrayList();
			pSeqTaqPost.add("H1-H2");
			TargetAvailqPost.setParticipatingSeqs(pSeqTaqPost);
			TargetAvailqPost.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailqPost.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			TargetAvailqPost.userCommands.put(
				"Re-enable Copy to Site 2",
				new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_Q_POST_OP", "INIT", 2));
			TargetAvailqPost.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2QTransitionPostEnable.put("Target Available", TargetAvailqPost);

			State TargetAvailqPostHs = new State("Target Available");
			ArrayList pSeqTaqPostHs = new ArrayList();
			pSeqTaqPostHs.add("H1-H2");
			TargetAvailqPostHs.setParticipatingSeqs(pSeqTaqPostHs);
			TargetAvailqPostHs.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailqPostHs.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			TargetAvailqPostHs.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2QPostHsTransition.put("Target Available", TargetAvailqPostHs);

			State TargetAvailr = new State("Target Available");
			ArrayList pSeqTar = new ArrayList();
			pSeqTar.add("H1-H2");
			TargetAvailr.setParticipatingSeqs(pSeqTar);
			TargetAvailr.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailr.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			TargetAvailr.userCommands.put(
				"Enable Copy to Site 1",
				new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_R_POST_OP", "INIT", 2));
			TargetAvailr.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2RTransition.put("Target Available", TargetAvailr);

			State TargetAvailrPost = new State("Target Available");
			ArrayList pSeqTarPost = new ArrayList();
			pSeqTarPost.add("H1-H2");
			TargetAvailrPost.setParticipatingSeqs(pSeqTarPost);
			TargetAvailrPost.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailrPost.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			TargetAvailrPost.userCommands.put(
				"Re-enable Copy to Site 2",
				new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_R_POST_OP", "INIT", 2));
			TargetAvailrPost.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h2RTransitionPostEnable.put("Target Available", TargetAvailrPost);

			State TargetAvails = new State("Target Available");
			ArrayList pSeqTas = new ArrayList();
			pSeqTas.add("H1-H2");
			pSeqTas.add("H2-H3");
			pSeqTas.add("H3-J3");
			pSeqTas.add("H2-J3");
			TargetAvails.setParticipatingSeqs(pSeqTas);
			TargetAvails.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT"));
			TargetAvails.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvails.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			TargetAvails.userCommands.put(
				"Enable Copy to Site 1",
				new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_POST_OP", "INIT", 2));
			h3Transition.put("Target Available", TargetAvails);

			State TargetAvailt = new State("Target Available");
			ArrayList pSeqTat = new ArrayList();
			pSeqTat.add("H1-H2");
			pSeqTat.add("H2-H3");
			pSeqTat.add("H3-J3");
			pSeqTat.add("H2-J3");
			TargetAvailt.setParticipatingSeqs(pSeqTat);
			TargetAvailt.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailt.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
			TargetAvailt.userCommands.put(
				"Re-enable Copy to Site 2",
				new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_H3_POST_OP", "INIT", 2));
			h3TransitionPostEnable.put("Target Available", TargetAvailt);

			State TargetAvailu = new State("Target Available");
			ArrayList pSeqTau = new ArrayList();
			pSeqTau.add("H1-H3");
			pSeqTau.add("H1-J3");
			pSeqTau.add("H3-J3");
			TargetAvailu.setParticipatingSeqs(pSeqTau);
			// In the H3*B and H3*F Target Available states, Terminate runs TERMINATE_OP_H1_B
			// rather than the plain TERMINATE.
			TargetAvailu.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
			TargetAvailu.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
			TargetAvailu.userCommands.put(
				"Enable Copy to Site 1",
				new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_B_POST_OP", "INIT", 2));
			h3BTransition.put("Target Available", TargetAvailu);

			State TargetAvailv = new State("Target Available");
			ArrayList pSeqTav = new ArrayList();
			pSeqTav.add("H1-H3");
			pSeqTav.add("H1-J3");
			pSeqTav.add("H3-J3");
			TargetAvailv.setParticipatingSeqs(pSeqTav);
			TargetAvailv.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
			TargetAvailv.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
			// The label says Site 3 while the action name says SITE_2. The action string is what
			// runs.
			TargetAvailv.userCommands.put(
				"Re-enable Copy to Site 3",
				new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_B_POST_OP", "INIT", 2));
			h3BTransitionPostEnable.put("Target Available", TargetAvailv);

			State TargetAvailw = new State("Target Available");
			ArrayList pSeqTaw = new ArrayList();
			pSeqTaw.add("H1-H2");
			pSeqTaw.add("H1-H3");
			pSeqTaw.add("H3-J3");
			pSeqTaw.add("H1-J3");
			TargetAvailw.setParticipatingSeqs(pSeqTaw);
			TargetAvailw.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT"));
			TargetAvailw.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailw.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			TargetAvailw.userCommands.put(
				"Enable Copy to Site 1",
				new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 2));
			TargetAvailw.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h3ETransition.put("Target Available", TargetAvailw);

			State TargetAvailx = new State("Target Available");
			ArrayList pSeqTax = new ArrayList();
			pSeqTax.add("H1-H2");
			pSeqTax.add("H1-H3");
			pSeqTax.add("H3-J3");
			pSeqTax.add("H1-J3");
			TargetAvailx.setParticipatingSeqs(pSeqTax);
			TargetAvailx.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailx.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT"));
			TargetAvailx.userCommands.put(
				"Re-enable Copy to Site 1",
				new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 2));
			TargetAvailx.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[] { 3 }));
			h3ETransitionPostEnable.put("Target Available", TargetAvailx);

			State TargetAvaily = new State("Target Available");
			ArrayList pSeqTay = new ArrayList();
			pSeqTay.add("H2-H3");
			pSeqTay.add("H2-J3");
			pSeqTay.add("H3-J3");
			TargetAvaily.setParticipatingSeqs(pSeqTay);
			TargetAvaily.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
			TargetAvaily.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT"));
			TargetAvaily.userCommands.put(
				"Enable Copy to Site 1",
				new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_F_POST_OP", "INIT", 2));
			h3FTransition.put("Target Available", TargetAvaily);

			State TargetAvailz = new State("Target Available");
			ArrayList pSeqTaz = new ArrayList();
			pSeqTaz.add("H2-H3");
			pSeqTaz.add("H2-J3");
			pSeqTaz.add("H3-J3");
			TargetAvailz.setParticipatingSeqs(pSeqTaz);
			TargetAvailz.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
			TargetAvailz.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT"));
			TargetAvailz.userCommands.put(
				"Re-enable Copy to Site 3",
				new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_3_H3_F_POST_OP", "INIT", 2));
			h3PostEnableTransition.put("Target Available", TargetAvailz);

			State TargetAvailG3 = new State("Target Available");
			ArrayList pSeqTaG3 = new ArrayList();
			pSeqTaG3.add("H2-H3");
			pSeqTaG3.add("H3-J3");
			pSeqTaG3.add("H2-J3");
			TargetAvailG3.setParticipatingSeqs(pSeqTaG3);
			TargetAvailG3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailG3.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
			h3GTransition.put("Target Available", TargetAvailG3);

			State TargetAvailH3 = new State("Target Available");
			ArrayList pSeqTaH3 = new ArrayList();
			pSeqTaH3.add("H2-H3");
			pSeqTaH3.add("H3-J3");
			pSeqTaH3.add("H2-J3");
			TargetAvailH3.setParticipatingSeqs(pSeqTaH3);
			TargetAvailH3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			TargetAvailH3.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_H3_H_OP", "INIT"));
			h3HTransition.put("Target Available", TargetAvailH3);

			// Must run last. It works on the finished sequences and states tables.
			configOperations();
		} catch (Exception ex) {
			// The exception is printed and then dropped, so the caller gets no signal that the
			// rules are incomplete.
			ex.printStackTrace();
		}
	}

    // Builds every operation with its steps and actions and registers it in the operations map.
    // Sequence direction 2 is forward, 3 is backward.
    public void configOperations()
    {    

        // Everything is built inside one try block. An exception partway through stops the build
        // there. The operations already put stay registered, and those after the failing point are
        // never added.
        try {
            Operation op;
            Step step;

            op = new Operation("START_H1H2_OP");
            // Marks which state this operation maps "complete" to. Operations with no transition
            // call, such as the phase-2 and later ones, leave the state to whatever else drives
            // it.
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // A SessionProdRoleChangeAction takes a role string. Plain host names, "H1*P"-style
            // host-and-mode forms and tagged forms such as "[hscmdavail]" or "-POST-ENABLE" all
            // appear below. These strings are matched elsewhere, so keep them exactly as written.
            step.actions.add(new SessionProdRoleChangeAction("H1*P"));
            op.steps.add(step); 

            // The direction of H1-H2 is set before the start that follows, so the start runs
            // against the sequence already pointing the intended way.
            step = new Step("Direction Change H1H2 forward");
            SequenceAction tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            // Only the forward H1H2 start carries INCREMENTAL_RESYNC_INIT. The backward start and
            // both R-mode starts pass FULL_COPY alone.
            CmdFlags cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});
            CommandAction commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2_OP", op);

            op = new Operation("START_H2H1_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*Q"));
            op.steps.add(step); 

            step = new Step("Direction Change H1H2 backward");
            // Same shape as START_H1H2_OP, but the H1-H2 sequence is turned backward before the
            // start. The command still names "H1-H2", so the direction set here decides which way
            // it copies.
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H2H1_OP", op);

            // The R variants differ from the plain ones only in the role string passed in the INIT
            // step and in the start flags.
            op = new Operation("START_H1H2_R_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*R"));
            op.steps.add(step); 

            step = new Step("Direction Change H1H2 forward");
            tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2_R_OP", op);

            op = new Operation("START_H2H1_R_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*R"));
            op.steps.add(step); 

            step = new Step("Direction Change H1H2 backward");
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H2H1_R_OP", op);

            // Phase 1 of bringing up the three-site cascade. Later operations such as
            // StartH1H2H3Phase2 and START_H1H2H3PHASE2B continue from where this one leaves off.
            op = new Operation("StartH1H2H3Phase1");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            SessionProdRoleChangeAction sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            step = new Step("Direction Change After Recover");
            // All three sequences involved in the cascade are set forward in one step. This
            // happens before any of the path, pause or start commands below use them.
            SequenceAction sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Load test H1->H2");
            // The hyperswap load test is followed in the same step by OperationBreakOnErrorAction.
            // A failure of the load test therefore ends the whole operation before any path or
            // copy command is issued.
            HyperswapAction hyperswapAction = new HyperswapAction("LOAD_TEST");  
            step.actions.add(hyperswapAction);
            OperationBreakOnErrorAction breakOnError = new OperationBreakOnErrorAction();
            step.actions.add(breakOnError);
            op.steps.add(step); 

            // Reverse paths from H3 are set up before H2-H3 is started. This way they already
            // exist if copying later has to run back toward H1 or H2.
            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // H2-J3 is paused without waiting, before H1-H2 is assimilated and H2-H3 is restarted
            // on top of it.
            step = new Step("pause H2J3");
            CmdFlags pauseCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pauseNoWait", "H2-J3", pauseCmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // Existing H1-H2 pairs are taken over with INCREMENTAL_RESYNC_INIT rather than
            // restarted. The later start of H1-H2 in this operation then runs against assimilated
            // pairs.
            step = new Step("Assimilate H1H2");
            commandAction = new CommandAction("assimilatePairs", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H3");
            // H2-H3 is started with NO_COPY and CASCADING. The two option parameters tie it to
            // other sequences by name. H1-H2 decides whether a full copy is needed, and H3-J3 has
            // to reach target-available first. Renaming either sequence breaks these links
            // silently, because they are plain strings.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY,ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            // H1-H2 is started last and with NO_CASCADING. The cascade from H2 to H3 is already
            // defined at this point, so this start only drives the H1 to H2 leg.
            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.NO_CASCADING});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("StartH1H2H3Phase1", op);

            // Same as StartH1H2H3Phase1 except for three differences. It runs a real LOAD instead
            // of LOAD_TEST. It has no assimilate step. Its final H1-H2 start leaves out
            // NO_CASCADING.
            op = new Operation("START_H1H2H3PHASE1_WITH_LOAD");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            step = new Step("Direction Change After Recover");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Load H1H2");
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            breakOnError = new OperationBreakOnErrorAction();
            step.actions.add(breakOnError);
            op.steps.add(step); 

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("pause H2J3");
            pauseCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pauseNoWait", "H2-J3", pauseCmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY,ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2H3PHASE1_WITH_LOAD", op);

            op = new Operation("StartH1H2H3Phase2");
            step = new Step("INIT");
            // Phase 2 has no state transition of its own. It asks hyperswap for an asynchronous
            // load and then polls H2-H3 for first-pass completion in a separate step.
            hyperswapAction = new HyperswapAction("LOAD_ASYNC");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("first pass complete H2H3");
            // ThreadAction names its worker class by a fully qualified string. That class is
            // loaded by name elsewhere, so a rename of the class has to be mirrored here by hand.
            ThreadAction threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("StartH1H2H3Phase2", op);

            op = new Operation("START_H1H2H3PHASE2B");
            step = new Step("INIT");
            // setCheckIfAlreadyStarted lets this start be issued when H2-J3 may already be
            // running, which makes phase 2B repeatable.
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setCheckIfAlreadyStarted(true);
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("START_H1H2H3PHASE2B", op);

            // Unlike the other phase-1 variants, this one skips the hyperswap load and the
            // H3-to-H2 path step. Its final H1-H2 start adds REESTABLISH_PAIRS.
            op = new Operation("START_H1H2H3PHASE1_NOREESTABLISH");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            step = new Step("Direction Change After Recover");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("pause H2J3");
            pauseCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pauseNoWait", "H2-J3", pauseCmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY,ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2H3PHASE1_NOREESTABLISH", op);

            op = new Operation("START_H1H2H3_K_PHASE1");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            step = new Step("Direction Change After Recover");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("term h1h2 at h2");
            // H1-H2 is ended at the secondary (ISSUE_TO_SEC) before the cascade is rebuilt. The
            // final start then begins H1-H2 with SYNCHRONOUS and FULL_COPY from scratch.
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("pause H2J3");
            pauseCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pauseNoWait", "H2-J3", pauseCmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY,ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.FULL_COPY});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2H3_K_PHASE1", op);

            op = new Operation("StartH1H3OP");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            // Stop and thaw on H1-H2 are marked to ignore errors. The operation therefore reaches
            // the purge and role change even when H1-H2 is already stopped or was never frozen.
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("unfreeze H1H2");
            // Thaw uses the dedicated internal-thaw-on-start flag set rather than the empty one.
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsForInternalThawOnStart());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // The hyperswap purge comes after H1-H2 is stopped and thawed and before the role
            // moves to mode L.
            step = new Step("issue HS purge");
            hyperswapAction = new HyperswapAction("Purge Action");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode L");
            sprca = new SessionProdRoleChangeAction("H1*L");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("StartH1H3OP", op);

            // Phase 2 of StartH1H3. It ends the H2-J3 master, fails H2-H3 over, then starts H1-H3
            // and H1-J3. The order matters: the master and the H2-H3 leg are released before H1-H3
            // is resynchronised incrementally.
            op = new Operation("StartH1H3_Phase2_OP");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*L");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("term master h2j3");
            commandAction = new CommandAction("terminateMaster", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failoverH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("startH1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.RESYNC, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("startH1J3");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode B");
            sprca = new SessionProdRoleChangeAction("H1*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            // H2-H3 is turned backward only after the role has moved to mode B. Its direction is
            // therefore left reversed for later failback operations.
            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("StartH1H3_Phase2_OP", op);

            // This is the mirror of StartH1H3OP for the H2 side, with the same ignore-errors stop
            // and thaw followed by a purge.
            op = new Operation("STARTH2H3IR_OP");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("unfreeze H2H1");
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsForInternalThawOnStart());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("issue HS purge");
            hyperswapAction = new HyperswapAction("Purge Action");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H2*E");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H3IR_OP", op);

            // This is the mirror of StartH1H3_Phase2_OP with H1 and H2 swapped. Here the direction
            // change comes before the role change instead of after.
            op = new Operation("STARTH2H3IR_PHASE2_OP");
             
            step = new Step("INIT");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failoverH1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("startH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.RESYNC});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("startH2J3");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H2*F");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H3IR_PHASE2_OP", op);

            // Return to H1H2H3

            op = new Operation("START_RETURNTO_H1H2H3OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            // H1-H2 is ended at the secondary first, so the failback of H2-H3 below is not
            // cascaded behind an active H1-H2.
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode O");
            sprca = new SessionProdRoleChangeAction("H1*O");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("failback H2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            // Within the failback step, the break-on-error action sits right after the start. The
            // role change to H1*C and the first-pass polling come after it, so its position
            // decides which of those it can guard.
            StepBreakOnErrorAction stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H1*C");  
            step.actions.add(sprca);
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("START_RETURNTO_H1H2H3OP", op);

            // The retry form of START_RETURNTO_H1H2H3OP. It first ends H2-H3, with errors ignored,
            // so the forced failback can be issued again from a clean pair.
            op = new Operation("START_RETURNTO_H1H2H3_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failback H2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H1*C");  
            step.actions.add(sprca);
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H1H2H3_AGAIN_OP", op);

            op = new Operation("START_RETURNTO_H1H2H3_PHASE2_OP");
           
            step = new Step("INIT");
            // H1-H3 is started with INCREMENTAL_RESYNC_NO_INIT and REESTABLISH_PAIRS. Then the
            // H1-J3 master is ended and H1-H3 stopped, before the out-of-sync drain on H2-H3 is
            // polled.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Terminate Master for H1J3");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Stop H1H3");
            commandAction = new CommandAction("stop", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("OOS drain complete H3H2");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H1H2H3_PHASE2_OP", op);

            op = new Operation("START_RETURNTO_H1H2H3_PHASE3_OP");
    
            step = new Step("INIT");
            // Phase 3 swaps the legs back. It turns H2-H3 forward after its failover and before
            // the failback start. H1-H2 is started twice: first with a forced incremental resync,
            // then again with INCREMENTAL_RESYNC_INIT once H1-H3 has been ended at the secondary.
            commandAction = new CommandAction("stop", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failover H2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change H2H3");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            // The forced resync has to come before H1-H3 is ended. The second start of H1-H2, with
            // INCREMENTAL_RESYNC_INIT, is issued only after H2-H3 has been failed back.
            step = new Step("start h1h2 with force");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("term h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC});
            commandAction = new CommandAction("terminate", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failback h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2 with init");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H1H2H3_PHASE3_OP", op);

            // A retry point for phase 3. It only restarts H2-H3 and waits for first pass, without
            // touching H1-H2 again.
            op = new Operation("START_RETURNTO_H1H2H3_STEP3AGAIN_OP");

            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Wait for First Pass Complete for H2H3");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H1H2H3_STEP3AGAIN_OP", op);

            op = new Operation("START_RETURNTO_H1H2H3_PHASE4_OP");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*D");  
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Wait for First Pass Complete for H2H3");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H1H2H3_PHASE4_OP", op);

            op = new Operation("START_RETURNTO_H1H2H3_PHASE5_OP");

            step = new Step("INIT");
            // The final phase starts H2-J3 before the role returns to plain H1.
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change to H1 Mode A");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("START_RETURNTO_H1H2H3_PHASE5_OP", op);

            // Return to H2H1H3

            op = new Operation("START_RETURNTO_H2H1H3OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            // TERM_DEFINED_PAIRS is added here, unlike the H1H2H3 return path. The terminate also
            // covers pairs that are only defined.
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2 Mode O");
            sprca = new SessionProdRoleChangeAction("H2*O");  
            step.actions.add(sprca);
            op.steps.add(step); 

            // H1-H3 is turned backward before its forced failback, so the start runs from H3
            // toward H1.
            step = new Step("Direction Change H3 -> H1");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("failback H1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H2*G");  
            step.actions.add(sprca);
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("START_RETURNTO_H2H1H3OP", op);

            // The retry form. Both INIT steps are marked to ignore errors, so a second attempt
            // proceeds when H1-H3 or H1-H2 is already ended. Step names need not be unique; two
            // steps here are both called INIT.
            op = new Operation("START_RETURNTO_H2H1H3_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS}));  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failback H1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H2*G");  
            step.actions.add(sprca);
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H2H1H3_AGAIN_OP", op);

            op = new Operation("START_RETURNTO_H2H1H3_PHASE2_OP");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Terminate Master for H2J3");
            commandAction = new CommandAction("terminateMaster", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Stop H2H3");
            commandAction = new CommandAction("stop", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // Unlike the H1H2H3 phase 2, the role change to H2*N is placed before the drain
            // polling.
            step = new Step("Production Role Change to H2 Mode N");
            sprca = new SessionProdRoleChangeAction("H2*N");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("OOS drain complete H3H1");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H2H1H3_PHASE2_OP", op);

            // This retry has a "complete" transition, while START_RETURNTO_H2H1H3_PHASE2_OP has
            // none.
            op = new Operation("START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("OOS drain complete H3H1");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP", op);

            //PHASE3

            op = new Operation("START_RETURNTO_H2H1H3_PHASE3_OP");
    
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*G");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Stop h1h3");
            commandAction = new CommandAction("stop", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failover H1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change H1H3");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start h2h1 with force");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("term h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC});
            commandAction = new CommandAction("terminate", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failback h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h2h1 with init");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H2H1H3_PHASE3_OP", op);

            op = new Operation("START_RETURNTO_H2H1H3_PHASE4_OP");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*H");  
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Wait for First Pass Complete for H1H3");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H2H1H3_PHASE4_OP", op);

            op = new Operation("START_RETURNTO_H2H1H3_PHASE5_OP");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change to H2 Mode D");
            sprca = new SessionProdRoleChangeAction("H2*D");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("START_RETURNTO_H2H1H3_PHASE5_OP", op);
        
            // Used when H3 is the current production site. H1-H3 is ended, and both H3 legs are
            // turned forward before H2-H3 is failed back with DO_NOT_ADD_TO_GROUP and H1-H2 is
            // started.
            op = new Operation("STARTH1H2H3_OPH3");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start H2H3 failback");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start H1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode E");
            sprca = new SessionProdRoleChangeAction("H1*E");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_OPH3", op);

            op = new Operation("STARTH2H1H3_OPH3");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // Here H1-H2 is turned backward instead. The H1-H2 start below then copies from H2 to
            // H1.
            sequenceAction = new SequenceAction("H1-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start H1H3 failback");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP});  
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start H1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2 Mode B");
            sprca = new SessionProdRoleChangeAction("H2*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_OPH3", op);

            // The mode B restart from H3. A full-copy failback of H1-H3 is followed by the role
            // change. Only after that does it wait for first pass. H1-J3 is started in the
            // separate phase 2 operation.
            op = new Operation("STARTH1H3_H3_MODE_B_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sequenceAction = new SequenceAction("H1-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("failback h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode B");
            sprca = new SessionProdRoleChangeAction("H1*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Wait for First Pass Complete for H1H3");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("STARTH1H3_H3_MODE_B_OP", op);

            op = new Operation("STARTH1H3_H3_MODE_B_PHASE_2_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("STARTH1H3_H3_MODE_B_PHASE_2_OP", op);

            // Re-runs only the two starts of STARTH1H2H3_OPH3, without its terminate or direction
            // changes.
            op = new Operation("STARTH1H2H3_H3_REDO_PHASE1_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start H1H2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}));  
            step.actions.add(commandAction);
            op.steps.add(step);
            operations.put("STARTH1H2H3_H3_REDO_PHASE1_OP", op);

            op = new Operation("STARTH1H2H3_H3_PHASE2_OP");
            step = new Step("INIT");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H3_PHASE2_OP", op);

            op = new Operation("STARTH2H3_H3_MODE_F_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sequenceAction = new SequenceAction("H2-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("failback h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2 Mode F");
            sprca = new SessionProdRoleChangeAction("H2*F");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Wait for First Pass Complete for H2H3");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("STARTH2H3_H3_MODE_F_OP", op);

            op = new Operation("STARTH2H3_H3_MODE_F_PHASE_2_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("STARTH2H3_H3_MODE_F_PHASE_2_OP", op);

            op = new Operation("STARTH1H2H3_H3_PHASE3_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change to H1");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H3_PHASE3_OP", op);

            op = new Operation("StartH2H3OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("StartH2H3OP", op);

            op = new Operation("START_H2H3_H2_POST_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2");
            sprca = new SessionProdRoleChangeAction("H2");  
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("START_H2H3_H2_POST_OP", op);

            op = new Operation("STARTH1H3_H1_H_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("STARTH1H3_H1_H_OP", op);

            op = new Operation("STARTH2H1H3_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // H1-H3 is turned backward before the H2-J3 master is ended and H1-H3 is failed back
            // with force.
            sequenceAction = new SequenceAction("H1-H3", 3);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 2 MODE L");
            sprca = new SessionProdRoleChangeAction("H2*L");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("term master h2j3");
            commandAction = new CommandAction("terminateMaster", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Failback h3h1");
            // Only this first attempt adds REESTABLISH_ALL_PATHS. The AGAIN form below drops it.
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            sprca = new SessionProdRoleChangeAction("H2*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_OP", op);

            op = new Operation("STARTH2H1H3_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            sprca = new SessionProdRoleChangeAction("H2*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_AGAIN_OP", op);

            op = new Operation("STARTH2H1H3_PHASE2_OP");

            step = new Step("INIT");
            sequenceAction = new SequenceAction("H2-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT,  ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_PAIRS});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("stop h2h3");
            // MARK_SUS_AFTER_STOP leaves H2-H3 marked suspended. The drain wait that follows is on
            // H1-H3, not on H2-H3.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.MARK_SUS_AFTER_STOP});  
            commandAction = new CommandAction("stop", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("wait for H3H1 OOS to Drain");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_PHASE2_OP", op);

            op = new Operation("STARTH2H1H3_PHASE3_OP");
    
            step = new Step("INIT");
            commandAction = new CommandAction("stop", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("term h2h3 at h3");
            commandAction = new CommandAction("terminate", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // H1-H3 is turned backward for the failover and forward again for the failback. Each
            // direction change has to sit between those two commands, because both name the same
            // sequence.
            step = new Step("change dir h1h3 backwards");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("failover h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            commandAction = new CommandAction("failover", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("failback h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("change dir h1h2 backwards");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            // Two steps share the name "start h2h1". The first is the forced incremental resync.
            // The second reinitialises with REESTABLISH_PAIRS. Both run with H1-H2 set backward by
            // the step above.
            step = new Step("start h2h1");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("start h2h1");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change HOST 2 MODE M");
            sprca = new SessionProdRoleChangeAction("H2*M");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_PHASE3_OP", op);

            // The retry form of phase 3. H2-H3 is ended with errors ignored, and H1-H2 is
            // restarted with FULL_COPY instead of the forced incremental pass.
            op = new Operation("STARTH2H1H3_PHASE3_AGAIN_OP");

            step = new Step("INIT");
            sequenceAction = new SequenceAction("H1-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("term h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("change dir h1h2 backwards");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("start h2h1");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("STARTH2H1H3_PHASE3_AGAIN_OP", op);

            op = new Operation("STARTH2H1H3_PHASE4_OP");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE }));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("first pass complete h1h3");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            step = new Step("Production Role Change HOST 2 MODE C");
            sprca = new SessionProdRoleChangeAction("H2*C");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_PHASE4_OP", op);

            op = new Operation("STARTH2H1H3_PHASE5_OP");
    
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*D");  
            step.actions.add(sprca);
            op.steps.add(step); 

            // As in phase 1, a failed hyperswap LOAD ends the operation before H1-J3 is started.
            step = new Step("Load H2H1");
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            breakOnError = new OperationBreakOnErrorAction();
            step.actions.add(breakOnError);
            op.steps.add(step);

            step = new Step("start h1j3");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("STARTH2H1H3_PHASE5_OP", op);

            op = new Operation("STARTH2H1H3_LOAD_OP");

            step = new Step("INIT");
            // The option check sits before the LOAD in the same step. The load is meant to be
            // reached only when the session has HYPERSWAP set to true.
            CheckBinarySessionOptionAction checkBinaryAction = new CheckBinarySessionOptionAction("HYPERSWAP", true);
            step.actions.add(checkBinaryAction);
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            op.steps.add(step);

            operations.put("STARTH2H1H3_LOAD_OP", op);

            op = new Operation("STARTH2H1H3_H2_J_PHASE2_OP");
            step = new Step("INIT");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            step.actions.add(threadAction);
            op.steps.add(step);

            step = new Step("Production Role Change HOST 2 MODE K");
            sprca = new SessionProdRoleChangeAction("H2*K");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_H2_J_PHASE2_OP", op);
            
            op = new Operation("STARTH2H1H3_H2_J_PHASE3_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*D");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("start h1j3");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("STARTH2H1H3_H2_J_PHASE3_OP", op);

            op = new Operation("STARTH2H1H3_RESTART_OP");
            op.addStateTransition("complete", "Preparing");

            // The restart starts H1-H2 and H1-H3 unconditionally. Only the hyperswap load step is
            // gated by the HYPERSWAP option check.
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("start h1h3 xd");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("load hyperswap");
            checkBinaryAction = new CheckBinarySessionOptionAction("HYPERSWAP", true);
            step.actions.add(checkBinaryAction);
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            op.steps.add(step);

            step = new Step("Production Role Change HOST 2 MODE J");
            sprca = new SessionProdRoleChangeAction("H2*J");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_RESTART_OP", op);

            //START H3H1H2

            op = new Operation("STARTH3H1H2_OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 3 MODE D");
            sprca = new SessionProdRoleChangeAction("H3*D");  
            step.actions.add(sprca);
            op.steps.add(step); 

            //reverse direction of h1h2

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2");
            // H1-H2 is started with EXTENDED_DISTANCE and NO_COPY. It is made part of the H3-led
            // topology here, not run as a synchronous leg.
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            // H1-H3 is turned backward first, so this start copies from H3 to H1 with a full copy
            // and fresh paths.
            step = new Step("start h3h1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG});  
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_OP", op);

            op = new Operation("STARTH3H1H2_H3_H_OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            //change h1h2 direction
            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step= new Step("start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start h3h1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG});  
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 3 MODE I");
            sprca = new SessionProdRoleChangeAction("H3*I");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_H3_H_OP", op);

            op = new Operation("STARTH3H1H2_B_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // H3*D is set before the terminates in this variant. The E and F variants set it at
            // other points in their own step lists.
            commandAction = new CommandAction("terminateMaster", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*D");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Term h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - backward");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("Start h3h1");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step =  new Step("Start h1h2");
            // H1-H2 is started CASCADING behind H3-to-H1. H1-H3 has to be running first, so this
            // start comes last.
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.EXTENDED_DISTANCE}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_B_OP", op);

            op = new Operation("STARTH3H1H2_E_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step =  new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step =  new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step =  new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("start h3h1");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 3 MODE D");
            sprca = new SessionProdRoleChangeAction("H3*D");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            operations.put("STARTH3H1H2_E_OP", op);

            op = new Operation("STARTH3H1H2_F_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Term h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - backward");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2 - forward");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("Start h3h1");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step =  new Step("Start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.EXTENDED_DISTANCE}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*D");
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("STARTH3H1H2_F_OP", op);

            op = new Operation("STARTH3H1H2_RESTART_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // The restart restarts H1-H2 cascading before H1-H3 is turned backward and started
            // again.
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change prod role h3");
            sprca = new SessionProdRoleChangeAction("H3*D");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - backward");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("Start h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_RESTART_OP", op);

            op = new Operation("STARTH3H1H2_I_RESTART_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change prod role h3");
            sprca = new SessionProdRoleChangeAction("H3*I");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - backward");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("Start h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_I_RESTART_OP", op);

            // STARTH1H2H3_H2_RESTARTOP

            op = new Operation("STARTH1H2H3_H2_RESTARTOP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // Both INIT steps set a sequence forward. H1-H3 is then turned backward just for the
            // terminate that ends only a failed-over secondary, and forward again afterwards.
            tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 
             
            step = new Step("INIT");
            tempSequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("change h1h3 dir backward");
            tempSequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("term h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("change h1h3 dir forward");
            tempSequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("term h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("stop h2h3");
            cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("stop", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2");
            // The synchronous H1-H2 restart comes before H2-J3 is recovered. The flash and the
            // H2-H3 restart are left to phase 2.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("recover h2j3");
            commandAction = new CommandAction("recover", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H2_RESTARTOP", op);

            op = new Operation("STARTH1H2H3_H2_RESTART_PHASE2_OP");

            step = new Step("INIT");
            // This uses the FlashCopy option set instead of the continuous one. The H3-J3 flash
            // takes its NO_COPY from ESSFCFlashCmdOption.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY});
            commandAction = new CommandAction("flash", "H3-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Start h2h3");
            cmdFlags =  new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 MODE F");           
            sprca = new SessionProdRoleChangeAction("H1*F"); 
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H2_RESTART_PHASE2_OP", op);

            op = new Operation("STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h2h3");
            cmdFlags =  new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP", op);

            op = new Operation("STARTH2H1H3_JK_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*P");
            step.actions.add(sprca);
            op.steps.add(step);
             
            step = new Step("terminate h2h3");
            // H2-H3 is ended twice with errors ignored. The first, before the direction change,
            // ends only a failed-over secondary. The second, after it, ends the rest.
            commandAction = new CommandAction("terminate", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            tempSequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("termMaster h1j3");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("INIT");
            // H1-H3 is started CASCADING with NO_COPY before H1-H2 is started synchronously with
            // NO_CASCADING.
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("start h1h2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2 MODE I");           
            sprca = new SessionProdRoleChangeAction("H2*I"); 
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("STARTH2H1H3_JK_OP", op);

            op = new Operation("STARTH2H1H3_JK_AGAIN_OP");

            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("STARTH2H1H3_JK_AGAIN_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*M");           
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("TerminateMaster h1j3");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("failback h3 to h2");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H1*I"); 
            step.actions.add(sprca);
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H1_H_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            // In this retry, the polling is placed before the role change, which is the reverse of
            // the order in the first attempt above.
            step= new Step("INIT");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            sprca = new SessionProdRoleChangeAction("H1*I"); 
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H1_H_AGAIN_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_PHASE2_OP");

            step= new Step("INIT");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Stop h1h3");
            commandAction = new CommandAction("stop", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h1h3 at h3");
            // H1-H3 is stopped and then ended at the secondary, before the drain wait on H2-H3.
            commandAction = new CommandAction("terminate", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("wait for H3H2 OOS to Drain");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H1_H_PHASE2_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_PHASE3_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("stop", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failover h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Failback h2h3");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            // H1-H2 is started twice: a forced incremental resync first, then a start with init
            // and re-established pairs. The role change to H1*N is left to the last step.
            step = new Step("start h1h2 IR force");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2 IR with init");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*N"); 
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H1_H_PHASE3_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_PHASE3_AGAIN_OP");
            step= new Step("INIT");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Start h2h3");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction); 
            op.steps.add(step); 

            step = new Step("start h1h2 IR with init");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H1_H_PHASE3_AGAIN_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_PHASE4_OP");
            step= new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*J"); 
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("First pass h2h3");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("STARTH1H2H3_H1_H_PHASE4_OP", op);

            //Phase 5 for STARTH1H2H3_H1_H_OP

            op = new Operation("STARTH1H2H3_H1_H_PHASE5_OP");
            step= new Step("INIT");
            // As in START_H1H2H3PHASE2B, an already running H2-J3 is allowed here, so repeating
            // phase 5 does not fail on the start.
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setCheckIfAlreadyStarted(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("mode change h1");
            sprca = new SessionProdRoleChangeAction("H1"); 
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H1_H_PHASE5_OP", op);

            op = new Operation("STARTH2H1H3_H2_R_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            tempSequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("failback h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            // Unlike the phase 1 starts, only the full-copy link to H1-H2 is set here. No H3-J3
            // target-available parameter is given.
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("change dir h1h2 backwards");
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("start h2h1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 2 MODE M");
            sprca = new SessionProdRoleChangeAction("H2*M"); 
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_H2_R_OP", op);

            //suspend
            op = new Operation("SUSPEND_H1H2_OP");
            // Suspend splits on the HYPERSWAP option. The first step asks hyperswap to suspend and
            // then stops H1-H2 when HYPERSWAP is true. The second step freezes and thaws directly
            // when it is false.
            op.addStateTransition("complete", "Suspended"); 
            
            step = new Step("INIT");
            checkBinaryAction = new CheckBinarySessionOptionAction("HYPERSWAP", true);
            step.actions.add(checkBinaryAction); 

            hyperswapAction = new HyperswapAction("SUSPEND");  
            step.actions.add(hyperswapAction);

            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Freeze h1h2 if non hyperswap mode");
            CheckBinarySessionOptionAction hyperswapNotPresent = new CheckBinarySessionOptionAction("HYPERSWAP", false);
            step.actions.add(hyperswapNotPresent);

            commandAction = new CommandAction("freeze", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            // setAllAffectedDrivers widens the freeze beyond this session's own pairs. The
            // matching thaw below sets it too, so both reach the same set.
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  

            // The FREEZE_POLICY check and the break-on-error action sit between freeze and thaw.
            // Whether the thaw runs depends on that check and on the break placed just before it.
            checkBinaryAction = new CheckBinarySessionOptionAction("FREEZE_POLICY");
            step.actions.add(checkBinaryAction);

            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  

            // The consistency check on H1-H2 runs last, after the thaw decision.
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H1H2_OP", op);

            op = new Operation("SUSPEND_H2H1_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            // No HYPERSWAP check is made in this direction. Freeze is always issued, and only the
            // thaw depends on FREEZE_POLICY.
            commandAction = new CommandAction("freeze", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step);

            step = new Step("Thaw");
            checkBinaryAction = new CheckBinarySessionOptionAction("FREEZE_POLICY");
            step.actions.add(checkBinaryAction);

            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step);

            step = new Step("Check H1H2 consistency");
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H2H1_OP", op);

            op = new Operation("THAW_OP");

            step = new Step("INIT");
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step); 
            operations.put("THAW_OP", op);

            //suspend

            op = new Operation("SUSPEND_H2H3_OP");
            // These suspend operations map "success" rather than "complete" to Suspending.
            op.addStateTransition("success", "Suspending");  
    
            step = new Step("INIT");
            cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pause", "H2-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H2H3_OP", op);

            op = new Operation("SUSPEND_H1H3_OP");
            op.addStateTransition("success", "Suspending");  
    
            step = new Step("INIT");
            commandAction = new CommandAction("pause", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H1H3_OP", op);

            //Suspend H1J3IR

            op = new Operation("SUSPEND_H1J3IR_OP");
            op.addStateTransition("success", "Suspending");  
    
            step = new Step("INIT");
            commandAction = new CommandAction("pause", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H1J3IR_OP", op);

            //Suspend H2J3IR
            op = new Operation("SUSPEND_H2J3IR_OP");
            op.addStateTransition("success", "Suspending");

            step = new Step("INIT");
            commandAction = new CommandAction("pause", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);
            operations.put("SUSPEND_H2J3IR_OP", op);

            op = new Operation("SUSPEND_H3_OP");
            op.addStateTransition("success", "Suspending");

            step = new Step("INIT");
            // The suspend of H3 is done by starting H1-H3 synchronously with BYPASS_MM_CHECK. The
            // freeze, thaw and drain are left to the later phase operations.
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.BYPASS_MM_CHECK}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("SUSPEND_H3_OP", op);

            op = new Operation("SUSPEND_H3_PHASE2_OP");
    
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*C");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("freeze h1h3");
            commandAction = new CommandAction("freeze", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step);

            step = new Step("Thaw H1H3");
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 

            commandAction = new CommandAction("thaw", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step);

            step = new Step("Check H1H3 consistency");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step.actions.add(threadAction);
            op.steps.add(step);

            step= new Step("wait for H1H2 OOS");
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("SUSPEND_H3_PHASE2_OP", op);

            op = new Operation("SUSPEND_H3_PHASE2_PLUS_OP");
    
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*C");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step= new Step("wait for H1H2 OOS");
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step);
            operations.put("SUSPEND_H3_PHASE2_PLUS_OP", op);

            op = new Operation("SUSPEND_H3_PHASE3_OP");
    
            step = new Step("INIT");
            // MM_CONSISTENT_AFTER_STOP is passed on the H1-H2 stop. The role moves to H3*D only
            // after the stop.
            commandAction = new CommandAction("stop", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.MM_CONSISTENT_AFTER_STOP}));  
            step.actions.add(commandAction); 
            op.steps.add(step); 

            step = new Step("Production Role Change H3");
            sprca = new SessionProdRoleChangeAction("H3*D");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("SUSPEND_H3_PHASE3_OP", op);

            op = new Operation("SUSPEND_H3_I_OP");
            op.addStateTransition("success", "Suspending");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.BYPASS_MM_CHECK}));
            step.actions.add(commandAction);
            op.steps.add(step);
            operations.put("SUSPEND_H3_I_OP", op);

            op = new Operation("SUSPEND_H3_I_PHASE2_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("freeze", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Thaw H1H3");
            checkBinaryAction = new CheckBinarySessionOptionAction("FREEZE_POLICY");    
            step.actions.add(checkBinaryAction);
            
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 

            commandAction = new CommandAction("thaw", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Check H1H3 consistency");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step.actions.add(threadAction);
            op.steps.add(step);

            step= new Step("Production Role Change H3 Mode J");
            sprca = new SessionProdRoleChangeAction("H3*J");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("wait for H1H2 OOS");
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("SUSPEND_H3_I_PHASE2_OP", op);

            op = new Operation("SUSPEND_H3_I_PHASE3_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*I");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("SUSPEND_H3_I_PHASE3_OP", op);

            op = new Operation("SUSPENDH1H3_H1_H_OP");
            op.addStateTransition("complete", "Suspending");  
            step = new Step("INIT");

            commandAction = new CommandAction("pause", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPENDH1H3_H1_H_OP", op);

            op = new Operation("SUSPENDH2H3_H2_OP");
            op.addStateTransition("complete", "Suspending");  
            step = new Step("INIT");

            commandAction = new CommandAction("pause", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPENDH2H3_H2_OP", op);

            // Recovery to H2 from A mode. H1-H3 is turned forward for the reverse-path setup and
            // the forced failover. It is turned backward afterwards, and then H1-H2 is ended at H2
            // with DO_NOT_MAKE_DEFINED.
            op = new Operation("RECOVERH2_H1_A_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");

            sprca = new SessionProdRoleChangeAction("H2");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("change dir h1h3 forwards");
            tempSequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h1");
            commandAction = new CommandAction("failover", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 backwards");
            tempSequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h1h2 at h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("RECOVERH2_H1_A_OP", op);

            op = new Operation("RECOVERH2_H1_P_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*Q");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("terminate h2 to h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            tempSequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            // H1-H2 is failed over while the sequence is still forward. It is turned backward only
            // after the failover.
            step = new Step("failover h2 to h1");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 backwards");
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);
            operations.put("RECOVERH2_H1_P_OP", op);

            op = new Operation("RECOVERH2_H1_R_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*R");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("failover h2 to h1");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 backwards");
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);
            operations.put("RECOVERH2_H1_R_OP", op);

            op = new Operation("RECOVERH1_H2_Q_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");

            sprca = new SessionProdRoleChangeAction("H1*P");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("failover h1 to h2");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 forwards");
            tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);
            operations.put("RECOVERH1_H2_Q_OP", op);

            op = new Operation("RECOVERH1_H2_R_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*R");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("terminate h1 to h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 forwards");
            tempSequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("failover h1 to h2");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 forwards");
            tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            operations.put("RECOVERH1_H2_R_OP", op);
//RECOVERH3_H1_A_OP
            op = new Operation("RECOVERH3_H1_A_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");

            // DO_NOT_STOP_XD_FOR_GM_RECOVER is given on the recover, so the extended-distance leg
            // is not stopped during it.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER});
            commandAction = new CommandAction("recover", "H2-J3",cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_H1_A_OP", op);

            op = new Operation("RECOVERH3_H1_B_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");
            commandAction = new CommandAction("terminate","H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*B");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("failover H1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover","H1-H3",cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("recover H1J3");
            commandAction = new CommandAction("recover","H1-J3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);
            operations.put("RECOVERH3_H1_B_OP", op);

            op = new Operation("RECOVERH1_H2_D_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");
            
            //Ignore errors
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            //Establish path for H3 to H2
            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h2");
            commandAction = new CommandAction("failover", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            // The stop of H1-H2 at the secondary, with errors ignored, comes before the terminate
            // at the secondary. The terminate is not marked to ignore errors.
            step = new Step("issue stop to h1h1 at h1");
            commandAction = new CommandAction("stop","H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate h2h1 at h1");
            commandAction = new CommandAction("terminate","H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change H1 Mode H");
            sprca = new SessionProdRoleChangeAction("H1*H");
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("RECOVERH1_H2_D_OP", op);
//RECOVERH3_H2_D_OP
            op = new Operation("RECOVERH3_H2_D_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER});
            commandAction = new CommandAction("recover", "H1-J3",cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*E");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_H2_D_OP", op);

            op = new Operation("RECOVERH3_H2_F_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover","H2-H3",cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("recover H2J3");
            commandAction = new CommandAction("recover","H2-J3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*F");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_H2_F_OP", op);

            op = new Operation("RECOVER_H3_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");

            sprca = new SessionProdRoleChangeAction("H1*G");  
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - forward");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            operations.put("RECOVER_H3_OP", op);

            op = new Operation("RECOVER_H3_I_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");

            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3 - forward");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step= new Step("Production Role Change H1");
            sprca = new SessionProdRoleChangeAction("H1*K");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("RECOVER_H3_I_OP", op);

            op = new Operation("RECOVER_H2H3_H1_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");

            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("term h3h1");
            // Terminate is given an empty flag array here, not getCmdFlagsWithNoOptions, and
            // errors are ignored.
            commandAction = new CommandAction("terminate", "H1-H3", new CmdFlags(new CmdFlagOption[]{}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step= new Step("Production Role Change H3 mode G");
            sprca = new SessionProdRoleChangeAction("H3*G");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step= new Step("recover h2j3");
            commandAction = new CommandAction("recover", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("RECOVER_H2H3_H1_OP", op);

            op = new Operation("RECOVER_H1H3_H2_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");

            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-H3", new CmdFlags(new CmdFlagOption[]{}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step= new Step("Production Role Change H3 mode H");
            sprca = new SessionProdRoleChangeAction("H3*H");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step= new Step("recover h1j3");
            commandAction = new CommandAction("recover", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("RECOVER_H1H3_H2_OP", op);

            op = new Operation("RECOVERH3_SUSH2H3_OP");
            op.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER});
            commandAction = new CommandAction("recover", "H2-J3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change H1 mode P");
            sprca = new SessionProdRoleChangeAction("H1*P");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_SUSH2H3_OP", op);

            op = new Operation("RECOVERH3_SUSH1H3_OP");
            op.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER});
            commandAction = new CommandAction("recover", "H1-J3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change H2 mode R");
            sprca = new SessionProdRoleChangeAction("H2*R");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_SUSH1H3_OP", op);

            //Terminate

            op = new Operation("TERMINATE");
            op.addStateTransition("success", "Defined");
            // Terminate ends every sequence in turn. It purges hyperswap, and then sets all six
            // sequences forward in one step, so the next start finds every sequence in its default
            // direction.
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1J3");
            commandAction = new CommandAction("terminate", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H2H3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H3J3");
            commandAction = new CommandAction("terminate", "H3-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1H3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1H2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("issue HS purge");
            hyperswapAction = new HyperswapAction("Purge Action");  
            step.actions.add(hyperswapAction);
            op.steps.add(step);

            step = new Step("Direction Change After Terminate");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H3-J3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            // The break-on-error action comes before the role change in the last step. Its
            // position decides whether the role change to plain H1 is guarded.
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction);
            sprca = new SessionProdRoleChangeAction("H1");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("TERMINATE", op);

            op = new Operation("TERMINATE_OP_H1_B");
            op.addStateTransition("success", "Defined");
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3");
            // H1-H3 is set forward before any terminate in this variant, since B mode may have
            // left it backward.
            SequenceAction sequenceActionReverse = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceActionReverse);
            op.steps.add(step);

            step = new Step("terminate H1J3");
            commandAction = new CommandAction("terminate", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H2H3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H3J3");
            commandAction = new CommandAction("terminate", "H3-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1H3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1H2");
            commandAction = new CommandAction("terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("issue HS purge");
            hyperswapAction = new HyperswapAction("Purge Action");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Direction Change After Terminate");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H3-J3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction);
            sprca = new SessionProdRoleChangeAction("H1");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("TERMINATE_OP_H1_B", op);

            //Add Copy Set

            op = new Operation("ADDCOPYSET_H2_OP");
            // The add-copy-set operations only poll first pass, or set a role, on the sequence
            // that feeds H3. They carry no state transition.
            step = new Step("INIT");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            step.actions.add(threadAction);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H2_OP", op);

            op = new Operation("ADDCOPYSET_H2_D_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*J"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H2_D_OP", op);

            op = new Operation("ADDCOPYSET_H2_F_OP");
            step = new Step("INIT");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            step.actions.add(threadAction);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H2_F_OP", op);

            op = new Operation("ADDCOPYSET_H1_B_OP");
            step = new Step("INIT");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            step.actions.add(threadAction);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H1_B_OP", op);

            //SUS Session State

            op = new Operation("SUS_SESSION_STATE_H1_B_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*B");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("SUS_SESSION_STATE_H1_B_OP", op);

            op = new Operation("SUS_SESSION_STATE_H2_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("SUS_SESSION_STATE_H2_OP", op);

            op = new Operation("SUS_SESSION_STATE_H1_H_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*H");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("SUS_SESSION_STATE_H1_H_OP", op);

            op = new Operation("SUS_SESSION_STATE_H2_F_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*F");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("SUS_SESSION_STATE_H2_F_OP", op);
            
            //Post Enable

            op = new Operation("ENABLE_TO_SITE_2_POST_OP");
            step = new Step("INIT");
            // The post-enable role strings carry a suffix after the mode letter. The plain form
            // "H1*-POST-ENABLE" has an empty mode between the star and the suffix.
            sprca = new SessionProdRoleChangeAction("H1*-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_G_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*G-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_G_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_H_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*H-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_H_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_K_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*K-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_K_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_P_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_P_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_R_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*R-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_R_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_Q_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*Q-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_Q_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_R_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*R-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_R_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_H3_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_H3_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_H3_B_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*B-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_H3_B_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_H3_E_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*E-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_H3_E_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_H3_F_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*F-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_H3_F_POST_OP", op);

            // The re-enable operations set the bare host-and-mode role, without the post-enable
            // suffix that the enable operations use.
            op = new Operation("REENABLE_TO_SITE_1_G_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*G"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_G_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_H_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*H"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_H_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_K_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*K"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_K_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_P_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_P_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_R_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*R"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_R_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_Q_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*Q"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_Q_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_R_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*R"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_R_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_H3_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_H3_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_H3_B_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*B"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_H3_B_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_H3_E_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*E"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_H3_E_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_3_H3_F_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*F"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_3_H3_F_POST_OP", op);

//FLASH_AFTER_RECOVER
            op = new Operation("FLASH_AFTER_RECOVER");
            op.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            // The flash uses FLASH_CONSISTENT_PAIRS_ONLY, unlike the restart flash, which passes
            // NO_COPY alone.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
            commandAction = new CommandAction("flash", "H3-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("FLASH_AFTER_RECOVER", op);

            op = new Operation("FLASH_AFTER_RECOVER_WHEN_SUSH2H3");
           
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
            commandAction = new CommandAction("flash", "H3-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 
            step = new Step("Set Production Role to H1 Mode P After Flash");
            // The after-flash role suffix goes in a step separate from the flash. It runs in
            // order, after the flash step.
            sprca = new SessionProdRoleChangeAction("H1*P-AFTER-FLASH"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("FLASH_AFTER_RECOVER_WHEN_SUSH2H3", op);

            op = new Operation("FLASH_AFTER_RECOVER_WHEN_SUSH1H3");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
            commandAction = new CommandAction("flash", "H3-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Set Production Role to H2 Mode R After Flash");
            sprca = new SessionProdRoleChangeAction("H2*R-AFTER-FLASH");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("FLASH_AFTER_RECOVER_WHEN_SUSH1H3", op);

            op = new Operation("ENABLE_HYPERSWAP_H1_OP");
            step = new Step("INIT");
            // The "[hscmdavail]" and "[hscapable]" tags are part of the role string itself, not
            // separate parameters.
            sprca = new SessionProdRoleChangeAction("H1*[hscmdavail]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_HYPERSWAP_H1_OP", op);

            op = new Operation("ENABLE_HYPERSWAP_H1_P_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P[hscmdavail]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_HYPERSWAP_H1_P_OP", op);

            op = new Operation("DISABLE_HYPERSWAP_H1_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("DISABLE_HYPERSWAP_H1_OP", op);

            op = new Operation("DISABLE_HYPERSWAP_H1_P_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("DISABLE_HYPERSWAP_H1_P_OP", op);

            op = new Operation("ENABLE_HYPERSWAP_H2_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*[hscmdavail]");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_HYPERSWAP_H2_OP", op);

            op = new Operation("DISABLE_HYPERSWAP_H2_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*D"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("DISABLE_HYPERSWAP_H2_OP", op);

            op = new Operation("HYPERSWAP_H1H2_OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            // A planned hyperswap from H1 to H2. After the swap, H1-H2 is turned forward just so
            // it can be stopped. H1-H3 is then turned forward for paths and failover and backward
            // after it. Finally H1-H2 is ended at H2 and left backward.
            hyperswapAction = new HyperswapAction("hyperswap");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Production mode change H2");
            sprca = new SessionProdRoleChangeAction("H2");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H1H2");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h1");
            commandAction = new CommandAction("failover", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 backwards");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h1h2 at h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_H1H2_OP", op);

            op = new Operation("HYPERSWAP_H2H1_OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            hyperswapAction = new HyperswapAction("hyperswap");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Production mode change H2");
            // The H2-to-H1 mirror. The role string is H1*H even though the step name says H2.
            sprca = new SessionProdRoleChangeAction("H1*H");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H2H1");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h2");
            commandAction = new CommandAction("failover", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 backwards");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h2h1 at h1");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_H2H1_OP", op);

            op = new Operation("HYPERSWAP_H1H2_PRACTICE_OP");
            // The practice swap maps to Target Available instead of Preparing. It only turns H1-H2
            // backward; it does not stop or fail over H3.
            op.addStateTransition("complete", "Target Available"); 

            step = new Step("INIT");
            hyperswapAction = new HyperswapAction("hyperswap");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Prodcution Mode Change H2");
            sprca = new SessionProdRoleChangeAction("H2");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_H1H2_PRACTICE_OP", op);

            op = new Operation("HYPERSWAP_EVENT_PREPARING_H1H2_OP");
            // The event variants repeat the planned hyperswap steps without issuing the hyperswap
            // themselves. They start from the role change.
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H1H2");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h1");
            commandAction = new CommandAction("failover", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 backwards");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h1h2 at h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_EVENT_PREPARING_H1H2_OP", op);

            op = new Operation("HYPERSWAP_EVENT_PREPARING_H2H1_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*H");
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H2H1");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h2");
            commandAction = new CommandAction("failover", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 backwards");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h2h1 at h1");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_EVENT_PREPARING_H2H1_OP", op);

            op = new Operation("HYPERSWAP_EVENT_H1H2_PRACTICE_OP");
            op.addStateTransition("complete", "Target Available");

            step = new Step("INIT");
            // The "[post hyperswap]" tag is part of the role string.
            sprca = new SessionProdRoleChangeAction("H2*Q[post hyperswap]");
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Stop H1H2");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);
            
            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);
            operations.put("HYPERSWAP_EVENT_H1H2_PRACTICE_OP", op);

            op = new Operation("ADDCOPYSET_H1_HSCAPABLE_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*[hscapable]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H1_HSCAPABLE_OP", op);

            op = new Operation("ADDCOPYSET_H1_P_HSCAPABLE_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P[hscapable]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H1_P_HSCAPABLE_OP", op);

            op = new Operation("ADDCOPYSET_H2_HSCAPABLE_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*D[hscapable]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H2_HSCAPABLE_OP", op);

            op = new Operation("HYPERSWAP_MODE_ACTIVATED_OP");
            step = new Step("INIT");
            // Activation only issues a LOAD. There is no HYPERSWAP option check and no
            // break-on-error action in front of it.
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            op.steps.add(step);
            operations.put("HYPERSWAP_MODE_ACTIVATED_OP", op);

        } catch (Exception e) {
            // The exception is printed and swallowed, so a partial build leaves configOperations
            // returning normally.
            e.printStackTrace();
        }

    }
}
