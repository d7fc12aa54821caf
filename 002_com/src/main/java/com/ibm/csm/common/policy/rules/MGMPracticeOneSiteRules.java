package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import java.util.ArrayList;
import java.util.Hashtable;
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
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

/**
 * Copy rules for Metro Global Mirror with Practice. Declares the rule's name and license,
 * the state and mode string constants, the user and hardware command names, the operation
 * names, and the site and role tables.
 */
public final class MGMPracticeOneSiteRules extends CopyRules {

	private static final long serialVersionUID = 17168131981100631L;
	public static final String NAME = "Metro Global Mirror w/ Practice";
	public static final String SHORT_NAME = "MGMPracticeOneSite";
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_MGM;
	private static final int LICENSE_VERSION = 3;
	public final static String POST_ENABLE = "-POST-ENABLE";
	public final static String AFTER_FLASH = "-AFTER-FLASH";

	public static final String FLASHING = "-FLASHING";

	public static final String FLASHING_SUSH2H3 = "-FLASHING_SUSH2H3";

	public static final String FLASHING_SUSH1H3 = "-FLASHING_SUSH1H3";

	public static final String SUSH2H3 = "-SUSH2H3";

	public static final String FLASH_COMPLETE = "-FLASH_COMPLETE";

	public static final String FLASH_FAILED = "-FLASH_FAILED";

	/*  H1 */
	public final static String HOST_1_FLASHING = "H1*-FLASHING";
	public final static String HOST_1_FLASHING_SUSH2H3 = "H1*-FLASHING_SUSH2H3";
	public final static String HOST_1_SUSH2H3 = "H1*-SUSH2H3";
	public final static String HOST_1_HSCMDAVAIL = "H1*[hscmdavail]";
	public final static String HOST_1_HSCAPABLE = "H1*[hscapable]";
	public final static String HOST_1_POST = "H1*-POST-ENABLE";
	public final static String HOST_1_HSCMDAVAIL_DISC = "H1*[hscmdavail][disconnected]";
	public final static String HOST_1_HSCAPABLE_DISC = "H1*[hscapable][disconnected]";
	public final static String HOST_1_MODE_B = "H1*B";
	public final static String HOST_1_MODE_B_FLASHING = "H1*B-FLASHING";
	public final static String HOST_1_MODE_C = "H1*C";
	public final static String HOST_1_MODE_C_PHASE3_RUN = "H1*C[phase3run]";
	public final static String HOST_1_MODE_D = "H1*D";
	public final static String HOST_1_MODE_E = "H1*E";
	public final static String HOST_1_MODE_F = "H1*F";
	public final static String HOST_1_MODE_G = "H1*G";
	public final static String HOST_1_MODE_G_POST = "H1*G-POST-ENABLE";
	public final static String HOST_1_MODE_H = "H1*H";
	public final static String HOST_1_MODE_H_DISCONNECTED = "H1*H[disconnected]";
	public final static String HOST_1_MODE_H_POST = "H1*H-POST-ENABLE";
	public final static String HOST_1_MODE_H_FLASHING = "H1*H-FLASHING";
	public final static String HOST_1_MODE_I = "H1*I";
	public final static String HOST_1_MODE_J = "H1*J";
	public final static String HOST_1_MODE_K = "H1*K";
	public final static String HOST_1_MODE_K_POST = "H1*K-POST-ENABLE";
	public final static String HOST_1_MODE_L = "H1*L";
	public final static String HOST_1_MODE_M = "H1*M";
	public final static String HOST_1_MODE_N = "H1*N";
	public final static String HOST_1_MODE_O = "H1*O";
	public final static String HOST_1_MODE_P = "H1*P";
	public final static String HOST_1_MODE_P_DISCONNECTED = "H1*P[disconnected]";
	public final static String HOST_1_MODE_P_POST = "H1*P-POST-ENABLE";
	public final static String HOST_1_MODE_P_POST_HYPERSWAP = "H1*P[post hyperswap]";
	public final static String HOST_1_MODE_P_AFTER_FLASH = "H1*P-AFTER-FLASH";
	public final static String HOST_1_MODE_P_AFTER_FLASH_HSCMDAVAIL = "H1*P-AFTER-FLASH[hscmdavail]";
	public final static String HOST_1_MODE_P_AFTER_FLASH_HSCAPABLE = "H1*P-AFTER-FLASH[hscapable]";
	public final static String HOST_1_MODE_P_HSCMDAVAIL = "H1*P[hscmdavail]";
	public final static String HOST_1_MODE_P_HSCMDAVAIL_DISC = "H1*P[hscmdavail][disconnected]";
	public final static String HOST_1_MODE_P_HSCAPABLE_DISC = "H1*P[hscapable][disconnected]";
	public final static String HOST_1_MODE_P_HSCAPABLE = "H1*P[hscapable]";
	public final static String HOST_1_MODE_R = "H1*R";
	public final static String HOST_1_MODE_R_DISCONNECTED = "H1*R[disconnected]";
	public final static String HOST_1_MODE_R_POST = "H1*R-POST-ENABLE";
	public final static String HOST_1_MODE_R_POST_HYPERSWAP = "H1*R[post hyperswap]";
	public final static String HOST_1_MODE_R_HSCAPABLE = "H1*R[hscapable]";
	public final static String HOST_1_MODE_R_HSCMDAVAIL = "H1*R[hscmdavail]";
	public final static String HOST_1_MODE_R_HSCMDAVAIL_DISC = "H1*R[hscmdavail][disconnected]";
	public final static String HOST_1_MODE_R_HSCAPABLE_DISC = "H1*R[hscapable][disconnected]";

	/*  H2 */
	public final static String HOST_2_DISCONNECTED = "H2*[disconnected]";
	public final static String HOST_2_POST = "H2*-POST-ENABLE";
	public final static String HOST_2_MODE_FLASHING = "H2*-FLASHING";
	public final static String HOST_2_MODE_B = "H2*B";
	public final static String HOST_2_MODE_C = "H2*C";
	public final static String HOST_2_MODE_C_HSCMDAVAIL = "H2*C[hscmdavail]";
	public final static String HOST_2_MODE_C_HSCAPABLE = "H2*C[hscapable]";
	public final static String HOST_2_MODE_D = "H2*D";
	public final static String HOST_2_D_FLASHING = "H2*D-FLASHING";
	public final static String HOST_2_D_FLASHING_SUSH1H3 = "H2*D-FLASHING_SUSH1H3";
	public final static String HOST_2_MODE_D_HSCMDAVAIL = "H2*D[hscmdavail]";
	public final static String HOST_2_MODE_D_HSCAPABLE = "H2*D[hscapable]";
	public final static String HOST_2_MODE_D_HSCMDAVAIL_DISC = "H2*D[hscmdavail][disconnected]";
	public final static String HOST_2_MODE_D_HSCAPABLE_DISC = "H2*D[hscapable][disconnected]";

	public final static String HOST_2_MODE_E = "H2*E";
	public final static String HOST_2_MODE_F_FLASHING = "H2*F-FLASHING";
	public final static String HOST_2_MODE_F = "H2*F";
	public final static String HOST_2_MODE_G = "H2*G";
	public final static String HOST_2_MODE_H = "H2*H";
	public final static String HOST_2_MODE_I = "H2*I";
	public final static String HOST_2_MODE_J = "H2*J";
	public final static String HOST_2_MODE_K = "H2*K";
	public final static String HOST_2_MODE_L = "H2*L";
	public final static String HOST_2_MODE_M = "H2*M";
	public final static String HOST_2_MODE_M_HSCMDAVAIL = "H2*M[hscmdavail]";
	public final static String HOST_2_MODE_N = "H2*N";
	public final static String HOST_2_MODE_O = "H2*O";
	public final static String HOST_2_MODE_P = "H2*P";
	public final static String HOST_2_MODE_Q = "H2*Q";
	public final static String HOST_2_MODE_Q_DISCONNECTED = "H2*Q[disconnected]";
	public final static String HOST_2_MODE_Q_POST = "H2*Q-POST-ENABLE";
	public final static String HOST_2_MODE_Q_POST_HYPERSWAP = "H2*Q[post hyperswap]";
	public final static String HOST_2_MODE_Q_HSCMDAVAIL = "H2*Q[hscmdavail]";
	public final static String HOST_2_MODE_Q_HSCAPABLE = "H2*Q[hscapable]";
	public final static String HOST_2_MODE_Q_HSCAPABLE_DISC = "H2*Q[hscapable][disconnected]";
	public final static String HOST_2_MODE_Q_HSCMDAVAIL_DISC = "H2*Q[hscmdavail][disconnected]";
	public final static String HOST_2_MODE_R = "H2*R";
	public final static String HOST_2_MODE_R_DISCONNECTED = "H2*R[disconnected]";
	public final static String HOST_2_MODE_R_POST = "H2*R-POST-ENABLE";
	public final static String HOST_2_MODE_R_AFTER_FLASH = "H2*R-AFTER-FLASH";
	public final static String HOST_2_MODE_R_HSCMDAVAIL = "H2*R[hscmdavail]";
	public final static String HOST_2_MODE_R_HSCAPABLE = "H2*R[hscapable]";
	public final static String HOST_2_MODE_R_AFTER_FLASH_HSCMDAVAIL = "H2*R-AFTER-FLASH[hscmdavail]";
	public final static String HOST_2_MODE_R_AFTER_FLASH_HSCAPABLE = "H2*R-AFTER-FLASH[hscapable]";
	public final static String HOST_2_MODE_R_POST_HYPERSWAP = "H2*R[post hyperswap]";
	public final static String HOST_2_MODE_R_HSCMDAVAIL_DISC = "H2*R[hscmdavail][disconnected]";
	public final static String HOST_2_MODE_R_HSCAPABLE_DISC = "H2*R[hscapable][disconnected]";

	/* H3 */
	public final static String HOST_3_PRAC_FLASH_FAILED = "H3*-FLASH_FAILED";
	public final static String HOST_3_DISCONNECTED = "H3*[disconnected]";
	public final static String HOST_3_POST = "H3*-POST-ENABLE";
	public final static String HOST_3_POST_FLASHFAILED = "H3*-POST-ENABLE-FLASH_FAILED";
	public final static String HOST_3_MODE_B = "H3*B";
	public final static String HOST_3_MODE_B_POST = "H3*B-POST-ENABLE";
	public final static String HOST_3_B_PRAC_FLASH_FAILED = "H3*B-FLASH_FAILED";
	public final static String HOST_3_MODE_B_POST_FLASHFAILED = "H3*B-POST-ENABLE-FLASH_FAILED";
	public final static String HOST_3_E_PRAC_FLASH_FAILED = "H3*E-FLASH_FAILED";
	public final static String HOST_3_F_PRAC_FLASH_FAILED = "H3*F-FLASH_FAILED";
	public final static String HOST_3_G_PRAC_FLASH_FAILED = "H3*G-FLASH_FAILED";
	public final static String HOST_3_MODE_C = "H3*C";
	public final static String HOST_3_MODE_D = "H3*D";
	public final static String HOST_3_MODE_E = "H3*E";
	public final static String HOST_3_MODE_E_DISCONNECTED = "H3*E[disconnected]";
	public final static String HOST_3_MODE_E_POST = "H3*E-POST-ENABLE";
	public final static String HOST_3_E_POST_PRAC_FLASH_FAILED = "H3*E-POST-ENABLE-FLASH_FAILED";
	public final static String HOST_3_MODE_F = "H3*F";
	public final static String HOST_3_MODE_F_POST = "H3*F-POST-ENABLE";
	public final static String HOST_3_MODE_F_POST_FLASHFAILED = "H3*F-POST-ENABLE-FLASH_FAILED";
	public final static String HOST_3_MODE_G = "H3*G";
	public final static String HOST_3_MODE_H = "H3*H";

	public final static String HOST_3_MODE_H_POST_FLASHFAILED = "H3*H-POST-ENABLE-FLASH_FAILED";
	public final static String HOST_3_H_PRAC_FLASH_FAILED = "H3*H-FLASH_FAILED";
	public final static String HOST_3_MODE_I = "H3*I";
	public final static String HOST_3_MODE_J = "H3*J";

	// Sequences

	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH2I3 = "H2-I3";
	public static final String SEQUENCEI3J3 = "I3-J3";
	public static final String SEQUENCEH2J3 = "H2-J3";
	public static final String SEQUENCEH1I3 = "H1-I3";
	public static final String SEQUENCEH1J3 = "H1-J3";
	public static final String SEQUENCEH1H3 = "H1-H3";
	public static final String SEQUENCEH3I3 = "H3-I3";

	// User commands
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
	public static final String UNFREEZE_USERCMD = "Release I/O";
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";
	public static final String REENABLE_COPY_TO_SITE_3_USERCMD = "Re-enable Copy to Site 3";
	public static final String HYPERSWAP_USERCMD = "Hyperswap";
	public static final String FLASH_USERCMD = "Flash";
	public static final String STOP_USERCMD = "Stop";


	public static final String[] CSRCvalidCmds = {
			STARTH1H2H3_USERCMD,
			TERMINATE_USERCMD,
			SUSPEND_USERCMD,
			SUSPENDH2H3_USERCMD,
			SUSPENDH1H3_USERCMD,

			STARTH1H3_USERCMD,
			RECOVERH3_USERCMD,
			RECOVER_USERCMD,
			RECOVERH2_USERCMD,
			STARTH3H1H2_USERCMD,
			STARTH2H3_USERCMD,
			STARTH2H1H3_USERCMD,
			RECOVERH1_USERCMD,
			STARTH1H2_USERCMD,
			STARTH2H1_USERCMD,

			UNFREEZE_USERCMD,

			ENABLE_COPY_TO_SITE_2_USERCMD,
			ENABLE_COPY_TO_SITE_1_USERCMD,
			REENABLE_COPY_TO_SITE_1_USERCMD,
			REENABLE_COPY_TO_SITE_2_USERCMD,
			REENABLE_COPY_TO_SITE_3_USERCMD,

			HYPERSWAP_USERCMD,
			FLASH_USERCMD,
			STOP_USERCMD, };

	public static final SessionSiteRoleMap[] sessionSites = {
			new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
			new SessionSiteRoleMap("Site 2", new String[] {"H2"}),
			new SessionSiteRoleMap("Site 3", new String[] {"H3", "I3", "J3"}),
	};

	public static final String[] roles = {"H1", "H2", "H3", "I3", "J3"};

	public static final String[] hwSupported = {"DS8000", "ESS&H1"};

	public static final String UNKNOWN_STATE = "Unknown";

	// Hardware commands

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


	// Operations
	public static final String START_H1H2H3PHASE1 = "StartH1H2H3Phase1";
	public static final String START_H1H2H3PHASE2 = "StartH1H2H3Phase2";
	public static final String START_H1H2H3PHASE1_HSCMDAVAIL = "START_H1H2H3PHASE1_HSCMDAVAIL";

	public static final String START_H1H2H3PHASE2B = "START_H1H2H3PHASE2B";
	public static final String START_H1H2H3PHASE1_NOREESTABLISH = "START_H1H2H3PHASE1_NOREESTABLISH";

	public static final String START_H1H3OP = "StartH1H3OP";
	public static final String START_H2H3OP = "StartH2H3OP";
	public static final String START_H2H3_H2_POST_OP = "START_H2H3_H2_POST_OP";
	public static final String START_H1H3_PHASE2_OP = "StartH1H3_Phase2_OP";
	public static final String START_H1H3_RESTART_OP = "START_H1H3_RESTART_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String SUSPEND_H1H2_OP = "SUSPEND_H1H2_OP";
	public static final String SUSPEND_H1H2_IOS_OP = "SUSPEND_H1H2_IOS_OP";
	public static final String SUSPEND_H1H2_BYEVENT_OP = "SUSPEND_H1H2_BYEVENT_OP";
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

	// operations
	public static final String FLASH_H2_OP = "FLASH_H2_OP";
	public static final String FLASH_PHASE2_H2_OP = "FLASH_PHASE2_H2_OP";
	public static final String FLASH_PHASE3_H2_OP = "FLASH_PHASE3_H2_OP";
	public static final String FLASH_SUSH2H3_OP = "FLASH_SUSH2H3_OP";
	public static final String FLASH_SUSH2H3_PHASE3_OP = "FLASH_SUSH2H3_PHASE3_OP";
	public static final String FLASH_SUSH1H3_OP = "FLASH_SUSH1H3_OP";
	public static final String FLASH_SUSH1H3_PHASE3_OP = "FLASH_SUSH1H3_PHASE3_OP";
	public static final String FLASH_PHASE3_H1_B_OP = "FLASH_PHASE3_H1_B_OP";
	
	public static final String FLASH_H1_H_OP = "FLASH_H1_H_OP";
	public static final String FLASH_PHASE2_H1_H_OP = "FLASH_PHASE2_H1_H_OP";
	public static final String FLASH_PHASE3_H1_H_OP = "FLASH_PHASE3_H1_H_OP";
	public static final String FLASH_H1_B_OP = "FLASH_H1_B_OP";
	public static final String FLASH_PHASE2_H1_B_OP = "FLASH_PHASE2_H1_B_OP";
	public static final String FLASHI3H3_OP = "FLASHI3H3_OP";
	public static final String FLASHI3H3_H1J3_OP = "FLASHI3H3_H1J3_OP";
	
	public static final String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";
	public static final String FLASH_AFTER_RECOVER_H1_B = "FLASH_AFTER_RECOVER_H1_B";
	public static final String FLASH_AFTER_RECOVER_H1_H = "FLASH_AFTER_RECOVER_H1_H";
	public static final String FLASH_AFTER_RECOVER_H2_F = "FLASH_AFTER_RECOVER_H2_F";
	public static final String FLASH_AFTER_RECOVER_H2 = "FLASH_AFTER_RECOVER_H2";
	public static final String FLASH_AFTER_RECOVER_H2_D = "FLASH_AFTER_RECOVER_H2_D";
	
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH2H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH1H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE";

	public static final String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1_OP";
	public static final String DISABLE_HYPERSWAP_H1_OP = "DISABLE_HYPERSWAP_H1_OP";
	public static final String DISABLE_HYPERSWAP_H2_Q_OP = "DISABLE_HYPERSWAP_H2_Q_OP";
	public static final String DISABLE_HYPERSWAP_H1_R_OP = "DISABLE_HYPERSWAP_H1_R_OP";
	public static final String DISABLE_HYPERSWAP_H2_R_OP = "DISABLE_HYPERSWAP_H2_R_OP";
	public static final String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2_OP";
	public static final String DISABLE_HYPERSWAP_H2_OP = "DISABLE_HYPERSWAP_H2_OP";
	
	public static final String ENABLE_HYPERSWAP_H2_Q_OP = "ENABLE_HYPERSWAP_H2_Q_OP";
	public static final String ENABLE_HYPERSWAP_H1_R_OP = "ENABLE_HYPERSWAP_H1_R_OP";
	
	public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
	public static final String HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP = "HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP";
	public static final String HYPERSWAP_H1H2_PRACTICE_MODE_R_OP = "HYPERSWAP_H1H2_PRACTICE_MODE_R_OP";
	public static final String HYPERSWAP_H1H2_PRACTICE_MODE_P_OP = "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP";
	public static final String HYPERSWAP_H2H1_PRACTICE_MODE_R_OP = "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP";
	
	public static final String HYPERSWAP_EVENT_PREPARING_H1H2_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_OP";
	public static final String HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP";
	public static final String HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP";
	public static final String HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP";
	public static final String HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP";
	
	public static final String ADDCOPYSET_H1_HSCAPABLE_OP = "ADDCOPYSET_H1_HSCAPABLE_OP";
	public static final String ADDCOPYSET_H2_Q_HSCAPABLE_OP = "ADDCOPYSET_H2_Q_HSCAPABLE_OP";
	public static final String ADDCOPYSET_H1_R_HSCAPABLE_OP = "ADDCOPYSET_H1_R_HSCAPABLE_OP";
	public static final String HYPERSWAP_MODE_ACTIVATED_OP = "HYPERSWAP_MODE_ACTIVATED_OP";
	public static final String HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP = "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP";
	public static final String HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP = "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP";
	
	public static final String ENABLE_HYPERSWAP_H1_P_OP = "ENABLE_HYPERSWAP_H1_P_OP";
	public static final String ENABLE_HYPERSWAP_H2_R_OP = "ENABLE_HYPERSWAP_H2_R_OP";
	public static final String DISABLE_HYPERSWAP_H1_P_OP = "DISABLE_HYPERSWAP_H1_P_OP";
	

	public static final String ADDCOPYSET_H1_P_HSCAPABLE_OP = "ADDCOPYSET_H1_P_HSCAPABLE_OP";
	public static final String ADDCOPYSET_H2_R_HSCAPABLE_OP = "ADDCOPYSET_H2_R_HSCAPABLE_OP";
	public static final String STARTH2H1H3_LOAD_OP = "STARTH2H1H3_LOAD_OP";
	public static final String HYPERSWAP_EVENT_PREPARING_H2H1_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_OP";
	
	public static final String ADDCOPYSET_H2_HSCAPABLE_OP = "ADDCOPYSET_H2_HSCAPABLE_OP";
	public static final String RECOVERH3_SUSH2H3_HSCMDAVAIL_OP = "RECOVERH3_SUSH2H3_HSCMDAVAIL_OP";
	public static final String RECOVERH3_SUSH2H3_HSCAPABLE_OP = "RECOVERH3_SUSH2H3_HSCAPABLE_OP";
	
	public static final String IOS_DISCONNECT_H1_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_HSCMDAVAIL_OP";
	public static final String IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP";
	public static final String IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP";
	public static final String IOS_DISCONNECT_H2_R_HSCAPABLE_OP = "IOS_DISCONNECT_H2_R_HSCAPABLE_OP";
	public static final String IOS_DISCONNECT_H1_P_HSCAPABLE_OP = "IOS_DISCONNECT_H1_P_HSCAPABLE_OP";
	public static final String IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP";
	public static final String IOS_DISCONNECT_H1_R_HSCAPABLE_OP = "IOS_DISCONNECT_H1_R_HSCAPABLE_OP";
	public static final String IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP";
	public static final String IOS_DISCONNECT_H2_D_HSCAPABLE_OP = "IOS_DISCONNECT_H2_D_HSCAPABLE_OP";
	
	public static final String IOS_DISCONNECT_H2_Q_HSCAPABLE_OP = "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP";
	public static final String IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP";
	public static final String IOS_DISCONNECT_H1_HSCAPABLE_OP = "IOS_DISCONNECT_H1_HSCAPABLE_OP";
	
	public static final String IOS_RECONNECT_H1_HSCMDAVAIL_OP = "IOS_RECONNECT_H1_HSCMDAVAIL_OP";
	public static final String IOS_RECONNECT_H1_P_HSCMDAVAIL_OP = "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP";
	public static final String IOS_RECONNECT_H1_P_HSCAPABLE_OP = "IOS_RECONNECT_H1_P_HSCAPABLE_OP";
	public static final String IOS_RECONNECT_H1_HSCAPABLE_OP = "IOS_RECONNECT_H1_HSCAPABLE_OP";
	public static final String IOS_RECONNECT_H2_D_HSCMDAVAIL_OP = "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP";
	public static final String IOS_RECONNECT_H2_D_HSCAPABLE_OP = "IOS_RECONNECT_H2_D_HSCAPABLE_OP";
	public static final String IOS_RECONNECT_H1_R_HSCMDAVAIL_OP = "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP";
	public static final String IOS_RECONNECT_H1_R_HSCAPABLE_OP = "IOS_RECONNECT_H1_R_HSCAPABLE_OP";
	
	public static final String IOS_RECONNECT_H2_Q_HSCAPABLE_OP = "IOS_RECONNECT_H2_Q_HSCAPABLE_OP";
	public static final String IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP = "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP";
	public static final String IOS_RECONNECT_H2_R_HSCAPABLE_OP = "IOS_RECONNECT_H2_R_HSCAPABLE_OP";
	public static final String IOS_RECONNECT_H2_R_HSCMDAVAIL_OP = "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP";
	
	public static final String IOS_RECONNECT_H2_Q_OP = "IOS_RECONNECT_H2_Q_OP";
	public static final String IOS_RECONNECT_H2_R_OP = "IOS_RECONNECT_H2_R_OP";
	public static final String IOS_RECONNECT_H3_OP = "IOS_RECONNECT_H3_OP";
	public static final String IOS_RECONNECT_H3_E_OP = "IOS_RECONNECT_H3_E_OP";
	public static final String IOS_RECONNECT_H1_H_OP = "IOS_RECONNECT_H1_H_OP";
	public static final String IOS_RECONNECT_H1_P_OP = "IOS_RECONNECT_H1_P_OP";
	public static final String IOS_RECONNECT_H1_R_OP = "IOS_RECONNECT_H1_R_OP";
	
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H2_D_OP = "MOVE_BACK_TO_SUS_H2_D_OP";
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	public static final String MOVE_BACK_TO_SUS_H1_H_OP = "MOVE_BACK_TO_SUS_H1_H_OP";
	public static final String STOP_H3H1_OP = "STOP_H3H1_OP";
	
	// steps
	public static final String INIT_STEP = "INIT";	
	
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

	public static final String HYPERSWAP_EVENT = "hyperswap event";

	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	
	/*
	 * Selfstate definitions for H1
	 */
	
	private transient Hashtable<String, State> statesH1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_flashing_sush2h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_B_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_C = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_C_phase3_run = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_D = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_E = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_F = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_G = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_G_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_I = new Hashtable<String, State>();	
	private transient Hashtable<String, State> statesH1_J = new Hashtable<String, State>();	
	private transient Hashtable<String, State> statesH1_K = new Hashtable<String, State>();	
	private transient Hashtable<String, State> statesH1_K_post = new Hashtable<String, State>();	
	private transient Hashtable<String, State> statesH1_L = new Hashtable<String, State>();	
	private transient Hashtable<String, State> statesH1_M = new Hashtable<String, State>();	
	private transient Hashtable<String, State> statesH1_N = new Hashtable<String, State>();	
	private transient Hashtable<String, State> statesH1_O = new Hashtable<String, State>();	
	private transient Hashtable<String, State> statesH1_P = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_post_hyperswap = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_after_flash = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_after_flash_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_after_flash_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_post_hyperswap = new Hashtable<String, State>();
	
	/*
	 * Selfstate definitions for H2
	 */

	private transient Hashtable<String, State> statesH2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_C = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_C_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_C_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_flashing_sush1h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_E = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_F = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_F_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_G = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_H = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_I = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_J = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_K = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_L = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_M = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_M_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_N = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_O = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_P = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_post_hyperswap = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_post_hyperswap = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_after_flash = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_after_flash_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R_after_flash_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_post_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_B = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_B_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_b_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_h_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_B_post_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H_post_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_C = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_D = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_E = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_E_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_E_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_e_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_E_post_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_F = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_F_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_f_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_F_post_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_G = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_G_flashfailed = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_I = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_J = new Hashtable<String, State>();	
	static {
		defpartSeqs.add("H1-H2");
		defpartSeqs.add("H2-I3");
		defpartSeqs.add("I3-J3");
		defpartSeqs.add("H2-J3");
		defpartSeqs.add("H3-I3");
	}

	/**
	 * Registers the state tables under their state names and then builds
	 * the rules of the state transition table.
	 */
	public MGMPracticeOneSiteRules() {
		super("Metro Global Mirror w/ Practice","MGMPracticeOneSite",
				"MGM", 5, CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", defpartSeqs);

		// States Support 
		states.put("H1",statesH1);
		states.put("H1*-FLASHING",statesH1_flashing);
		states.put("H1*-FLASHING_SUSH2H3",statesH1_flashing_sush2h3);
		states.put("H1*[hscmdavail]",statesH1_hscmdavail);
		states.put("H1*[hscmdavail][disconnected]",statesH1_hscmdavail_disc);
		states.put("H1*[hscapable][disconnected]",statesH1_hscapable_disc);
		states.put("H1*[hscapable]",statesH1_hscapable);
		states.put("H1*-POST-ENABLE",statesH1_post);
		states.put("H1*B",statesH1_B);
		states.put("H1*B-FLASHING",statesH1_B_flashing);
		states.put("H1*C",statesH1_C);
		states.put("H1*C[phase3run]", statesH1_C_phase3_run);   
		states.put("H1*D",statesH1_D);
		states.put("H1*E",statesH1_E);
		states.put("H1*F",statesH1_F);
		states.put("H1*G",statesH1_G);
		states.put("H1*G-POST-ENABLE",statesH1_G_post);
		states.put("H1*H",statesH1_H);
		states.put("H1*H[disconnected]",statesH1_H_disc);
		states.put("H1*H-FLASHING",statesH1_H_flashing);
		states.put("H1*H-POST-ENABLE",statesH1_H_post);
		states.put("H1*I",statesH1_I);
		states.put("H1*J",statesH1_J);
		states.put("H1*K",statesH1_K);
		states.put("H1*K-POST-ENABLE",statesH1_K_post);
		states.put("H1*L",statesH1_L);
		states.put("H1*M",statesH1_M);
		states.put("H1*N",statesH1_N);
		states.put("H1*O",statesH1_O);
		states.put("H1*P",statesH1_P);
		states.put("H1*P[disconnected]",statesH1_P_disc);
		states.put("H1*P-POST-ENABLE",statesH1_P_post);
		states.put("H1*P[post hyperswap]",statesH1_P_post_hyperswap);
		states.put("H1*P-AFTER-FLASH",statesH1_P_after_flash);
		states.put("H1*P-AFTER-FLASH[hscmdavail]",statesH1_P_after_flash_hscmdavail);
		states.put("H1*P-AFTER-FLASH[hscapable]",statesH1_P_after_flash_hscapable);
		states.put("H1*P[hscmdavail]",statesH1_P_hscmdavail);
		states.put("H1*P[hscmdavail][disconnected]",statesH1_P_hscmdavail_disc);
		states.put("H1*P[hscapable][disconnected]",statesH1_P_hscapable_disc);
		states.put("H1*P[hscapable]",statesH1_P_hscapable);		
		states.put("H1*R",statesH1_R);
		states.put("H1*R[disconnected]",statesH1_R_disc);
		states.put("H1*R[hscapable]",statesH1_R_hscapable);
		states.put("H1*R[hscapable][disconnected]",statesH1_R_hscapable_disc);
		states.put("H1*R[hscmdavail][disconnected]",statesH1_R_hscmdavail_disc);
		states.put("H1*R[hscmdavail]",statesH1_R_hscmdavail);
		states.put("H1*R-POST-ENABLE",statesH1_R_post);
		states.put("H1*R[post hyperswap]",statesH1_R_post_hyperswap);
		states.put("H2",statesH2);
		states.put("H2*[disconnected]",statesH2_disc);
		states.put("H2*-POST-ENABLE",statesH2_post);		
		states.put("H2*-FLASHING",statesH2_flashing);
		states.put("H2*B",statesH2_B);
		states.put("H2*C",statesH2_C);
		states.put("H2*C[hscmdavail]",statesH2_C_hscmdavail);
		states.put("H2*C[hscapable]",statesH2_C_hscapable);
		states.put("H2*D",statesH2_D);
		states.put("H2*D-FLASHING",statesH2_D_flashing);
		states.put("H2*D[hscmdavail]",statesH2_D_hscmdavail);
		states.put("H2*D[hscmdavail][disconnected]",statesH2_D_hscmdavail_disc);
		states.put("H2*D[hscapable][disconnected]",statesH2_D_hscapable_disc);
		states.put("H2*D[hscapable]",statesH2_D_hscapable);
		states.put("H2*D-FLASHING_SUSH1H3",statesH2_D_flashing_sush1h3);
		states.put("H2*E",statesH2_E);
		states.put("H2*F",statesH2_F);
		states.put("H2*F-FLASHING",statesH2_F_flashing);
		states.put("H2*G",statesH2_G);
		states.put("H2*H",statesH2_H);
		states.put("H2*I",statesH2_I);
		states.put("H2*J",statesH2_J);
		states.put("H2*K",statesH2_K);
		states.put("H2*L",statesH2_L);
		states.put("H2*M",statesH2_M);
		states.put("H2*M[hscmdavail]",statesH2_M_hscmdavail);
		states.put("H2*N",statesH2_N);
		states.put("H2*O",statesH2_O);
		states.put("H2*P",statesH2_P);
		states.put("H2*Q",statesH2_Q);
		states.put("H2*Q[disconnected]",statesH2_Q_disc);
		states.put("H2*Q-POST-ENABLE",statesH2_Q_post);
		states.put("H2*Q[hscmdavail]",statesH2_Q_hscmdavail);
		states.put("H2*Q[hscapable]",statesH2_Q_hscapable);
		states.put("H2*Q[hscmdavail][disconnected]",statesH2_Q_hscmdavail_disc);
		states.put("H2*Q[hscapable][disconnected]",statesH2_Q_hscapable_disc);
		states.put("H2*Q[post hyperswap]",statesH2_Q_post_hyperswap);
		states.put("H2*R",statesH2_R);
		states.put("H2*R[disconnected]",statesH2_R_disc);
		states.put("H2*R[hscmdavail]",statesH2_R_hscmdavail);
		states.put("H2*R[hscmdavail][disconnected]",statesH2_R_hscmdavail_disc);
		states.put("H2*R[hscapable][disconnected]",statesH2_R_hscapable_disc);
		states.put("H2*R[hscapable]",statesH2_R_hscapable);
		states.put("H2*R-POST-ENABLE",statesH2_R_post);
		states.put("H2*R[post hyperswap]",statesH2_R_post_hyperswap);
		states.put("H2*R-AFTER-FLASH",statesH2_R_after_flash);
		states.put("H2*R-AFTER-FLASH[hscmdavail]",statesH2_R_after_flash_hscmdavail);
		states.put("H2*R-AFTER-FLASH[hscapable]",statesH2_R_after_flash_hscapable);
		states.put("H3", statesH3);
		states.put("H3*-FLASH_FAILED",statesH3_flashfailed);
		states.put("H3*[disconnected]",statesH3_disc);
		states.put("H3*-POST-ENABLE",statesH3_post);
		states.put("H3*-POST-ENABLE-FLASH_FAILED",statesH3_post_flashfailed);
		states.put("H3*B",statesH3_B);
		states.put("H3*B-POST-ENABLE",statesH3_B_post);
		states.put("H3*B-FLASH_FAILED",statesH3_b_flashfailed);
		states.put("H3*B-POST-ENABLE-FLASH_FAILED",statesH3_B_post_flashfailed);
		states.put("H3*C",statesH3_C);
		states.put("H3*D",statesH3_D);
		states.put("H3*E",statesH3_E);
		states.put("H3*E-FLASH_FAILED",statesH3_e_flashfailed);
		states.put("H3*E-POST-ENABLE-FLASH_FAILED",statesH3_E_post_flashfailed);
		states.put("H3*E[disconnected]",statesH3_E_disc);
		states.put("H3*E-POST-ENABLE",statesH3_E_post);
		states.put("H3*F",statesH3_F);
		states.put("H3*F-POST-ENABLE",statesH3_F_post);
		states.put("H3*F-FLASH_FAILED",statesH3_f_flashfailed);
		states.put("H3*F-POST-ENABLE-FLASH_FAILED",statesH3_F_post_flashfailed);
		states.put("H3*G",statesH3_G);
		states.put("H3*G-FLASH_FAILED",statesH3_G_flashfailed);
		states.put("H3*H",statesH3_H);
		states.put("H3*H-FLASH_FAILED",statesH3_h_flashfailed);
		states.put("H3*H-POST-ENABLE-FLASH_FAILED",statesH3_H_post_flashfailed);
		states.put("H3*I",statesH3_I);
		states.put("H3*J",statesH3_J);

		initialize();
		initialize2();
		configOperations();
	}

	public void initialize() {
		setAllowfreeze(true);
		this.requiredFeatureLicense = LICENSE;
		this.requiredFeatureVersion = 3;
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MGMPracticeOneSiteCmdChecker");
		try {
			setFreezeOnHWLoss(true);
			setSeqForOptions("H2-J3");
			this.setImmediateUpdateNecessary(true);

			Hashtable optionsHashtable = new Hashtable();
			optionsHashtable.put("RPO", new RPOOption());
			optionsHashtable.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
			optionsHashtable.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());

			// Options specific to the H2-J3 and H1-J3 sequences
			optionsHashtable.put("RPOH2-J3", new RPOOption("H2-J3"));
			optionsHashtable.put("MaxCGDrainTimeH2-J3", new MaxCGDrainTimeOption("H2-J3"));
			optionsHashtable.put("XDCCoordinationIntervalH2-J3", new XDCCoordinationIntervalOption("H2-J3"));
			optionsHashtable.put("RPOH1-J3", new RPOOption("H1-J3"));
			optionsHashtable.put("MaxCGDrainTimeH1-J3", new MaxCGDrainTimeOption("H1-J3"));
			optionsHashtable.put("XDCCoordinationIntervalH1-J3", new XDCCoordinationIntervalOption("H1-J3"));

			optionsHashtable.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET); // default is that mirror can start if the target is online
			optionsHashtable.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED); // default is that no reset will occur
			optionsHashtable.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
			this.setOptions(optionsHashtable);

			//Create MM sequence
			Sequence seq1 = new Sequence("H1-H2", "MM", "MM", 0, 1, this.getRoles()[0], this.getRoles()[1]);
			seq1.setHyperswapable(true);
			seq1.sequenceOrder = 1;
			seq1.deleteSequenceOrder = 4;
			seq1.setAssimilateFirst(true);
			seq1.addSequenceOption(null, new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "MM"));
			seq1.addSequenceOption("H1*G", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY}), "GC"));
			seq1.addSequenceOption("H1*[hscapable]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*[hscmdavail]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*P[hscapable]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*P[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*P[hscmdavail]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*P[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*R[hscapable]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*R[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*R[hscmdavail]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H1*R[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*C[hscapable]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*D[hscapable]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*D[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*D[hscmdavail]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*D[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*Q[hscapable]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*Q[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*Q[hscmdavail]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*Q[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*R[hscapable]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*R[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*R[hscmdavail]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H2*R[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "HSIB"));
			seq1.addSequenceOption("H3", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING}), "MM"));
			seq1.addSequenceOption("H3*C", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING}), "GC"));
			seq1.addSequenceOption("H3*D", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING}), "GC"));
			seq1.setSequenceJob("CASCADING_MM_RELATIONSHIP");
			sequences.put("H1-H2", seq1);

			//Create the I3-J3 FlashCopy sequence
			Sequence seq5 = new Sequence("I3-J3", "FC", "FC", 3, 4, this.getRoles()[3], this.getRoles()[4]);
			seq5.sequenceOrder = 2;
			seq5.deleteSequenceOrder = 3;
			seq5.setIgnoreOOS(true);
			seq5.addSequenceOption(null, new SequenceOptions(false, ContinuousCmdOption.getCmdFlagsWithNoOptions(), "FC"));
			seq5.addSequenceOption("H1*B", new SequenceOptions(false, new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY}), "FC"));
			seq5.setSequenceJob("GM_FC_RELATIONSHIP");
			sequences.put("I3-J3", seq5);

			//Create first part of gm session
			Sequence seq2 = new Sequence("H2-I3", "GC", "GC", 1, 3, this.getRoles()[1], this.getRoles()[3], 4);
			seq2.sequenceOrder = 0;
			seq2.deleteSequenceOrder = 1;
			//Make sure that I3 is a FlashCopy target before we do anything else
			CmdFlags cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.NO_COPY});
			cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, seq1.getName());
			cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, seq5.getName());
			seq2.addSequenceOption(null, new SequenceOptions(true, cmdFlags, "GC"));
			cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
			cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, seq5.getName());
			seq2.addSequenceOption("H2", new SequenceOptions(true, cmdFlags, "GC"));
			cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
			cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, seq5.getName());
			seq2.addSequenceOption("H2*F", new SequenceOptions(true, cmdFlags, "GC"));
			seq2.setSequenceJob("GM_XD_RELATIONSHIP");
			sequences.put("H2-I3", seq2);

			//Create fake session
			Sequence seq6 = new Sequence("H2-J3", "GM", "GMTurbo", 1, 4, this.getRoles()[1], this.getRoles()[4]);
			seq6.setNoImage(true);
			seq6.sequenceOrder = 3;
			seq6.deleteSequenceOrder = 2;
			seq6.setSequenceJob("GM_MASTER_RELATIONSHIP");
			seq6.setMasterSequence(true);
			seq6.relatedSequences.put(seq2.getSequenceJob(), seq2.getName());
			seq6.relatedSequences.put(seq5.getSequenceJob(), seq5.getName());
			seq6.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DONT_START_ON_NEW_COPYSET}), "GM"));
			sequences.put("H2-J3", seq6);

			//Create direct H1-I3 copy
			Sequence seq2second = new Sequence("H1-I3", "GC", "GC", 0, 3, this.getRoles()[0], this.getRoles()[3], 6);
			seq2second.sequenceOrder = 4;
			seq2second.deleteSequenceOrder = 0;
			//Make sure that I3 is a FlashCopy target before we do anything else
			cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
			cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, seq5.getName());
			seq2second.addSequenceOption(null, new SequenceOptions(true, cmdFlags, "GC"));
			seq2second.setSequenceJob("GM_XD_IR_RELATIONSHIP");
			sequences.put("H1-I3", seq2second);

			//Create H1-H3 alternate path copy
			Sequence seqalternatepathcgrecovery = new Sequence("H1-H3", "GC", "GC", 0, 2, this.getRoles()[0], this.getRoles()[2], 7);
			seqalternatepathcgrecovery.sequenceOrder = 7;
			seqalternatepathcgrecovery.deleteSequenceOrder = 7;
			seqalternatepathcgrecovery.setSequenceDirection(false);
			cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
			seqalternatepathcgrecovery.addSequenceOption(null, new SequenceOptions(true, cmdFlags, "GC"));
			seqalternatepathcgrecovery.setSequenceJob("CASCADING_GC_RELATIONSHIP");
			sequences.put("H1-H3", seqalternatepathcgrecovery);

			//Create fake IR session
			Sequence seq7 = new Sequence("H1-J3", "GM", "GMTurbo", 0, 4, this.getRoles()[0], this.getRoles()[4]);
			seq7.setNoImage(true);
			seq7.sequenceOrder = 5;
			seq7.deleteSequenceOrder = 5;
			seq7.setSequenceJob("GM_MASTER_IR_RELATIONSHIP");
			seq7.setMasterSequence(true);
			seq7.relatedSequences.put(seq2second.getSequenceJob(), seq2second.getName());
			seq7.relatedSequences.put(seq5.getSequenceJob(), seq5.getName());
			seq7.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DONT_START_ON_NEW_COPYSET}), "GM"));
			sequences.put("H1-J3", seq7);

			//Create passive pair
			Sequence seqC = new Sequence("H3-I3", "FC", "FC", 2, 3, this.getRoles()[2], this.getRoles()[3], 2);
			seqC.setSequenceDirection(false);
			seqC.sequenceOrder = 6;
			seqC.deleteSequenceOrder = 6;
			sequences.put("H3-I3", seqC);

			this.setStartingProductionRole("H1");

			//HERE is the point where we implement the state tables
			State state;
			String stateNames = "Defined";
			state = new State(stateNames);
			state.setDescription("Not managing any relationships on the hardware");
			ArrayList<String> consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			statesH1.put(stateNames, state);
			statesH1_B.put(stateNames, state);
			statesH2.put(stateNames, state);
			statesH3.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			String event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "StartH1H2H3Phase2", "INIT"));
			String event2 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "START_H1H2H3PHASE2B", "INIT"));
			String event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			String event4 = "Sequences H1-H2/H2-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			String event5 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			String event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			statesH1.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 with HSCMDAVAIL");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "StartH1H2H3Phase2", "INIT"));
			event2 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "START_H1H2H3PHASE2B", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "Sequences H1-H2/H2-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event5 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			statesH1_hscmdavail.put(stateNames, state);
			State hscmdavailPreparingH1 = state;

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 with HSCMDAVAIL but IOS is disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H2-J3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "StartH1H2H3Phase2", "INIT"));
			event2 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "START_H1H2H3PHASE2B", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "Sequences H1-H2/H2-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event5 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			statesH1_hscmdavail_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 with HSCAPABLE");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H2-J3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "StartH1H2H3Phase2", "INIT"));
			event2 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "START_H1H2H3PHASE2B", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "Sequences H1-H2/H2-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event5 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			statesH1_hscapable.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 with HSCAPABLE but IOS is disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H2-J3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "StartH1H2H3Phase2", "INIT"));
			event2 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "START_H1H2H3PHASE2B", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "Sequences H1-H2/H2-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event5 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			statesH1_hscapable_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H3 after an IR");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event4 = "ALL H1-J3Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event5 = "ALL H1-J3Unknown";
			state.events.put(event5, new Event(event5, "SUS_SESSION_STATE_H1_B_OP", "INIT"));
			event2 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2second.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_B.put("Preparing", state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			event1 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
			event2 = "H2-I3_OOS_DRAIN_COMPLETE";
			state.events.put(event2, new Event(event2, "START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
			event3 = "ALL H1-H2Prepared";
			state.events.put(event3, new Event(event3, "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_C.put(stateNames, state);
			State returnToH1H2H3Preparing = state;

			//
			// Used when an error occurred during the phase 3 run; lets phase 3 rerun without going back
			// to phase 1.
			//
			stateNames = "Preparing";
			state = new State(stateNames).addToMode(statesH1_C_phase3_run);
			state.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR after phase 3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
			state.hasCommand("Start H1->H2->H3", UserCommand.commandRuns("START_RETURNTO_H1H2H3_STEP3AGAIN_OP", "INIT"));
			state.onEvent("ALL H1-H2Prepared", Event.runOp("START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			statesH1_C.put(stateNames, returnToH1H2H3Preparing);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3_STEP3AGAIN_OP", "INIT"));
			event1 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "START_RETURNTO_H1H2H3_PHASE5_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_D.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H1->H2->H3 after Recovering to H3 from H1->H2->H3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H3_REDO_PHASE1_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "STARTH1H2H3_H3_PHASE2_OP", "INIT"));
			event2 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "STARTH1H2H3_H3_PHASE3_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq1.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_E.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H1->H2->H3 after Recovering to H3 from H1->H2->H3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			statesH1_F.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H3 after moving to H1 from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
			event4 = "ALL H1-J3Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event2 = "ALL H1-J3Unknown";
			state.events.put(event2, new Event(event2, "SUS_SESSION_STATE_H1_H_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH1H3_H1_H_OP", "INIT"));
			event3 = "ALL H1-J3Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event2 = "ALL H1-J3Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2second.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_H.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transition back to H1->H2->H3 after moving to H1 from H2H1H3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			consideredSequences.add("H1-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			event1 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH1H2H3_H1_H_PHASE2_OP", "INIT"));
			event2 = "H2-I3_OOS_DRAIN_COMPLETE";
			state.events.put(event2, new Event(event2, "STARTH1H2H3_H1_H_PHASE3_OP", "INIT"));
			event3 = "ALL H1-H2Prepared";
			state.events.put(event3, new Event(event3, "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_I.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transition back to H1->H2->H3 after moving to H1 from H2H1H3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			event1 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH1H2H3_H1_H_PHASE5_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_J.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Performing IR to get to H1->H3 from H1->H2->H3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new Event(event2, "StartH1H3_Phase2_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2second.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_L.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transition back to H1->H2->H3 from H2->H1->H3...allows for restart if failure");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_AGAIN_OP", "INIT"));
			statesH1_M.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transition back to H1->H2->H3 from H2->H1->H3...allows for restart if failure");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));
			statesH1_N.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3_AGAIN_OP", "INIT"));
			event1 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
			event2 = "H2-I3_OOS_DRAIN_COMPLETE";
			state.events.put(event2, new Event(event2, "START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
			event3 = "ALL H1-H2Prepared";
			state.events.put(event3, new Event(event3, "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_O.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			statesH1_P.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 HS is Capable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			statesH1_P_hscapable.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_P_HSCAPABLE_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			statesH1_P_hscapable_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			statesH1_P_hscmdavail.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail but IOS is disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			statesH1_P_hscmdavail_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			statesH1_R.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H2->H1->H3 hscapable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			statesH1_R_hscapable.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios is disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			statesH1_R_hscapable_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H3 after recovering to H2 and starting H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			event4 = "ALL H2-J3Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_OP", "INIT"));
			event3 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event3, new Event(event3, "StartH2H3OP", "INIT"));
			event2 = "ALL H2-J3Target Available";
			state.events.put(event2, new Event(event2, "STARTH1H2H3_H2_RESTART_PHASE2_OP", "INIT"));
			event1 = "ALL H2-J3Unknown";
			state.events.put(event1, new Event(event1, "SUS_SESSION_STATE_H2_OP", "INIT"));
			event = "ALL H2-J3Suspended";
			state.events.put(event, new Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			consideredSequences.add("H2-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_PHASE2_OP", "INIT"));
			event2 = "H1-I3_OOS_DRAIN_COMPLETE";
			state.events.put(event2, new Event(event2, "STARTH2H1H3_PHASE3_OP", "INIT"));
			event3 = "ALL H1-H2Prepared";
			state.events.put(event3, new Event(event3, "STARTH2H1H3_PHASE4_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2second.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_B.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_OP", "INIT"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_PHASE5_OP", "INIT"));
			statesH2_C.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3) hscmdavail");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_HSCMDAVAIL_OP", "INIT"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_PHASE5_HSCMDAVAIL_OP", "INIT"));
			statesH2_C_hscmdavail.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3) hscmdavail");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_HSCAPABLE_OP", "INIT"));
			event1 = "H1-H3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_PHASE5_HSCAPABLE_OP", "INIT"));
			event2 = "ALL H1-H2Prepared";
			state.events.put(event2, new Event(event2, "STARTH2H1H3_PHASE4_HSCAPABLE_OP", "INIT"));
			statesH2_C_hscapable.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_D_OP", "INIT"));
			event5 = "ALL H1-J3Prepared";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Prepared"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_LOAD_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3 hscmdavail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "H1-H3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_PHASE5_HSCMDAVAIL_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "Sequences H1-H2/H1-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event5 = "Sequences H1-H2/H2-J3 Suspended";
			hscmdavailPreparingH1.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D_hscmdavail.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3 hscmdavail but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			state.events.put("IOS_RECONNECTED", new Event("IOS_DISCONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "Sequences H1-H2/H1-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event5 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			statesH2_D_hscmdavail_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3 hscapable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "Sequences H1-H2/H1-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event5 = "Sequences H1-H2/H1-J3 Suspended";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
			statesH2_D_hscapable.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3 hscapable but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			state.events.put("IOS_RECONNECTED", new Event("IOS_DISCONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "Sequences H1-H2/H1-J3 Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event5 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Suspended"));
			statesH2_D_hscapable_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning to H2->H3 IR from H2->H1->H3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new Event(event1, "STARTH2H3IR_PHASE2_OP", "INIT"));
			statesH2_E.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H3 IR from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H2-J3Unknown";
			state.events.put(event1, new Event(event1, "SUS_SESSION_STATE_H2_F_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_F_OP", "INIT"));
			event4 = "ALL H2-J3Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event2 = "H2-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "STARTH2H3_H3_MODE_F_PHASE_2_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_F.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H2->H1->H3 after H2->H3 IR");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			event2 = "H1-I3_OOS_DRAIN_COMPLETE";
			state.events.put(event2, new Event(event2, "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			event3 = "ALL H1-H2Prepared";
			state.events.put(event3, new Event(event3, "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2second.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_G.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H2->H1->H3 after H2->H3 IR");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "START_RETURNTO_H2H1H3_PHASE5_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2second.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_H.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning back to H2->H1->H3 after recovering to H1 and restartin H2->H1->H3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_AGAIN_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			statesH2_I.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioing after adding a copyset while running H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_H2_J_PHASE2_OP", "INIT"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			statesH2_J.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Transitioning after adding a copyset while running H2->H1->H3 continued");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_H2_J_PHASE3_OP", "INIT"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2second.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_K.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setTransitioningState(true);
			state.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
			statesH2_L.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setTransitioningState(true);
			state.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_PHASE4_OP", "INIT"));
			statesH2_M.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Starting H2->H1->H3 after error, allowing for a restart hscmdavail");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_PHASE4_HSCMDAVAIL_OP", "INIT"));
			statesH2_M_hscmdavail.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setTransitioningState(true);
			state.setDescription("Starting H2->H1->H3 on transitioning back from H2->H3 IR, after error, allowing for a restart");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP", "INIT"));
			state.events.put("H1-I3_OOS_DRAIN_COMPLETE", new Event("H1-I3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			statesH2_N.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setTransitioningState(true);
			state.setDescription("Starting H2->H1->H3 on transitioning back from H2->H3 IR, after error, allowing for a restart");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3_AGAIN_OP", "INIT"));
			event1 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event1, new Event(event1, "START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			event2 = "H1-I3_OOS_DRAIN_COMPLETE";
			state.events.put(event2, new Event(event2, "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			event3 = "ALL H1-H2Prepared";
			state.events.put(event3, new Event(event3, "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			state.addThreadActionforServerStartup(new ThreadAction(seq2second.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_O.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			event5 = "ALL H1-J3Prepared";
			state.events.put(event5, new SessionStateChangeEvent(event5, "Prepared"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event2 = "H1-I3_FIRST_PASS_COMPLETE";
			state.events.put(event2, new Event(event2, "STARTH1H3_H1_H_OP", "INIT"));
			event3 = "ALL H1-J3Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			state.addThreadActionforServerStartup(new ThreadAction(seq7.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_P.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			statesH2_Q.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3 hyperswap is capable - transitioning to hscapable after addcopyset");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			statesH2_Q_hscmdavail.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3 hyperswap is capable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			statesH2_Q_hscapable.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			statesH2_Q_hscapable_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));
			statesH2_R.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event4 = "ALL H1-H2Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			statesH2_R_hscmdavail.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event4 = "ALL H1-H2Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			statesH2_R_hscmdavail_disc.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3 hscapable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			statesH2_R_hscapable.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			event4 = "ALL H1-H2Prepared";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Prepared"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			statesH2_R_hscapable_disc.put(stateNames, state);

			// H3 states
			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H3->H1->H2 after recovering to H3 from H1->H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H3");
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_OP", "INIT"));
			state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			statesH3.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Running H3->H1->H2 after recovering to H3 from H1->H3 IR");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			statesH3_B.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Restarting H3->H1->H2");
			state.setDoNotGoDefinedIfAllSeqDefined(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H3");
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_OP", "INIT"));
			state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			statesH3_D.put(stateNames, state);

			stateNames = "Preparing";
			state = new State(stateNames);
			state.setDescription("Restarting H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H3");
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_I_OP", "INIT"));
			state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
			statesH3_I.put(stateNames, state);

			// Prepared states
			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.userCommands.put("SuspendH2H3", new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H2-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH2H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			statesH1.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 Flashing...this is only for a small transition window");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			statesH1_flashing.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 hscmdavail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			state.userCommands.put("SuspendH2H3", new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H2-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH2H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			statesH1_hscmdavail.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 hscmdavail but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H2-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH2H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			statesH1_hscmdavail_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 hscapable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.userCommands.put("SuspendH2H3", new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H2-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH2H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			statesH1_hscapable.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2->H3 hscmdavail but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H2-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH2H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H2-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			statesH1_hscapable_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H3 after an IR");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1J3IR_OP", "INIT"));
			state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_H1_B_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-J3Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-J3Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			statesH1_B.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H3 after moving to H1 from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
			state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_H1_H_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-J3Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-J3Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			statesH1_H.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Performing IR to get to H1->H3 from H1->H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			statesH1_L.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-H2Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended", true));
			state.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			statesH1_P.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Target Available";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Target Available"));
			event4 = "ALL H1-H2Unknown";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			statesH1_P_hscmdavail.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 HS cmd avail but IOS disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			statesH1_P_hscmdavail_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 HS is capable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			statesH1_P_hscapable.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			statesH1_P_hscapable_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H1->H2->H3 after a hyperswap");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			statesH1_P_post_hyperswap.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_R_OP", "INIT"));
			state.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			statesH1_R.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_R_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "ALL H1-H2Unknown";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended", true));
			event = "ALL H1-H2Target Available";
			state.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
			event = "hyperswap event";
			state.events.put(event, new Event(event, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			statesH1_R_hscmdavail.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "ALL H1-H2Unknown";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended", true));
			event = "hyperswap event";
			state.events.put(event, new Event(event, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
			statesH1_R_hscmdavail_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H2->H1->H3 hscapable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "ALL H1-H2Unknown";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended", true));
			event = "hyperswap event";
			state.events.put(event, new Event(event, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_R_OP", "INIT"));
			statesH1_R_hscapable.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event3 = "ALL H1-H2Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "ALL H1-H2Unknown";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended", true));
			event = "hyperswap event";
			state.events.put(event, new Event(event, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			statesH1_R_hscapable_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H3 after recovering to H2 and starting H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH2H3_H2_OP", "INIT"));
			state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_H2_OP", "INIT"));
			event1 = "ALL H2-J3Unknown";
			state.events.put(event1, new Event(event1, "SUS_SESSION_STATE_H2_OP", "INIT"));
			event2 = "ALL H2-J3Suspended";
			state.events.put(event2, new Event(event2, "SUS_SESSION_STATE_H2_OP", "INIT"));
			statesH2.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			statesH2_B.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_H2_D_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-H2Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended", true));
			event3 = "ALL H1-J3Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "SuspendedH1H3"));
			event4 = "ALL H1-H2Prepared";
			state.events.put(event4, new Event(event4, "STARTH2H1H3_LOAD_OP", "INIT"));
			state.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3 hscmdavail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			state.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH1H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H1-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D_hscmdavail.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3 hscmdavail but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH1H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H1-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			statesH2_D_hscmdavail_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3 hscapable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH1H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H1-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D_hscapable.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1->H3");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-J3Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "SuspendedH1H3"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event4 = "Sequences H1-H2/H1-J3 Suspended";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			statesH2_D_hscapable_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H3 IR from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H2-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H2-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_H2_F_OP", "INIT"));
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2J3IR_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event3 = "ALL H2-J3Suspended";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended"));
			event4 = "ALL H2-J3Unknown";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Suspended"));
			statesH2_F.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setTransitioningState(true);
			state.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-I3");
			consideredSequences.add("I3-J3");
			consideredSequences.add("H1-H2");
			consideredSequences.add("H1-J3");
			consideredSequences.add("H3-I3");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new Event(event1, "STARTH2H1H3_PHASE4_OP", "INIT"));
			statesH2_M.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			state.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			statesH2_Q.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-H2Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			event3 = "ALL H1-H2Target Available";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Target Available"));
			statesH2_Q_hscmdavail.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios is disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-H2Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
			statesH2_Q_hscmdavail_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3 hscapable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-H2Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			statesH2_Q_hscapable.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-H2Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			statesH2_Q_hscapable_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Suspended";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Suspended"));
			event2 = "ALL H1-H2Unknown";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended", true));
			state.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));
			statesH2_R.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_HSCMDAVAIL_OP", "INIT"));
			state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			event4 = "ALL H1-H2Target Available";
			state.events.put(event4, new SessionStateChangeEvent(event4, "Target Available"));
			statesH2_R_hscmdavail.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			statesH2_R_hscmdavail_disc.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3 hscapable");
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			event = "IOS_DISCONNECTED";
			state.events.put(event, new Event(event, "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			state.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));
			statesH2_R_hscapable.put(stateNames, state);

			stateNames = "Prepared";
			state = new State(stateNames);
			state.setDescription("Running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			state.setTransitioningState(true);
			consideredSequences = new ArrayList<String>();
			consideredSequences.add("H1-H2");
			state.setParticipatingSeqs(consideredSequences);
			state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
			state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT", new int[]{4}));
			state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event1 = "ALL H1-H2Prepared";
			state.events.put(event1, new SessionStateChangeEvent(event1, "Prepared"));
			event2 = "ALL H1-H2Suspended";
			state.events.put(event2, new SessionStateChangeEvent(event2, "Suspended"));
			event3 = "ALL H1-H2Unknown";
			state.events.put(event3, new SessionStateChangeEvent(event3, "Suspended", true));
			state.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			state.events.put(event, new Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			state.events.put(event, new Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			statesH2_R_hscapable_disc.put(stateNames, state);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the Suspending, Suspended, SuspendedH2H3, SuspendedH1H3, Flashing, Recovering and
	 * Target Available states and then configures the operations.
	 */
	public void initialize2() {
		try {
			//Suspending
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				statesH1.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				statesH1_hscmdavail.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				statesH1_hscmdavail_disc.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				statesH1_hscapable.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
				statesH1_hscapable_disc.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H1->H3 after IR");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
				statesH1_B.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1->H3 after Hyperswap from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
				statesH1_H.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2->H3 after recovering to H2 from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
				statesH2.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				statesH2_D.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscmdavail.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscmdavail_disc.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
				statesH2_D_hscapable.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscapable_disc.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2->H3 IR from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
				statesH2_F.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
				statesH2_J.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending while running H3->H1->H2 after recovering to H3 from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
				state.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_PHASE2_OP", "INIT"));
				state.events.put("ALL H1-H3Suspended", new Event("ALL H1-H3Suspended", "SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				statesH3.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H3->H1->H2");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("H1-H2_OOS_DRAIN_COMPLETE",
						new Event("H1-H2_OOS_DRAIN_COMPLETE", "SUSPEND_H3_PHASE3_OP", "INIT"));
				statesH3_C.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending while restarting H3->H1->H2");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
				state.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_PHASE2_OP", "INIT"));
				state.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				statesH3_D.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
				state.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_I_PHASE2_OP", "INIT"));
				state.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
				state.events.put("ALL H1-H3Suspended", new SessionStateChangeEvent("ALL H1-H3Suspended", "Suspended"));
				statesH3_I.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("H1-H2_OOS_DRAIN_COMPLETE",
						new Event("H1-H2_OOS_DRAIN_COMPLETE", "SUSPEND_H3_I_PHASE3_OP", "INIT"));
				statesH3_J.put("Suspending", state);
			}

			//Suspended
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_PHASE2_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H2->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_PHASE2_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setTransitioningState(true);
				state.setDescription("Suspended running H1->H2->H3 hscmdavail but iod disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H2->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_PHASE2_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H2->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H3 after IR from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H1_B_OP", "INIT"));
				statesH1_B.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended H1->H3 after Hyperswap from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H1H3_H2_OP", "INIT"));
				statesH1_H.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH1_P.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
				statesH1_P_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS Cmd is avail but IOS disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
				statesH1_P_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT"));
				statesH1_P_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
				statesH1_P_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH1_R.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
				statesH1_R_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
				statesH1_R_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
				statesH1_R_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
				statesH1_R_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended H2H3 after recovering to H2 and running H2->H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H2H3_H1_OP", "INIT"));
				state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH2.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_B.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH2_C.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_PHASE1_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_PHASE1_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_PHASE1_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3 hscapable but ios disconnected ");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended H2->H3 IR from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H2_F_OP", "INIT"));
				statesH2_F.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while adding a copyset while running H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_J.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while adding a copyset while running H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_K.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH2_M.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH2_M_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH2_Q.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
				statesH2_Q_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
				statesH2_Q_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
				statesH2_Q_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
				statesH2_Q_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH2_R.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
				state.userCommands.put("Start H2->H1",
						new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
				statesH2_R_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
				statesH2_R_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
				state.userCommands.put("Start H2->H1",
						new UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
				statesH2_R_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT"));
				statesH2_R_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while running H3->H1->H2 after recovering to H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
				statesH3.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while restarting H3->H1->H2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
				statesH3_D.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_I_OP", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
				statesH3_I.put("Suspended", state);
			}

			//SuspendedH2H3
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_SUSH2H3_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("MODE_ACTIVATED",
						new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP", "INIT").andAllowRetry());
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
				statesH1.put("SuspendedH2H3", state);
			}
			// the disconnected variant below shares this participating sequence list
			ArrayList<String> participatingseqsHscmdavail = new ArrayList<String>();
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail");
				participatingseqsHscmdavail.add("H1-H2");
				participatingseqsHscmdavail.add("H2-I3");
				participatingseqsHscmdavail.add("I3-J3");
				participatingseqsHscmdavail.add("H2-J3");
				participatingseqsHscmdavail.add("H3-I3");
				state.setParticipatingSeqs(participatingseqsHscmdavail);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
				state.userCommands.put("RecoverH3",
						new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCMDAVAIL_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				statesH1_hscmdavail.put("SuspendedH2H3", state);
			}
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqsHscmdavail);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				statesH1_hscmdavail_disc.put("SuspendedH2H3", state);
			}
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("RecoverH3",
						new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCAPABLE_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
				statesH1_hscapable.put("SuspendedH2H3", state);
			}
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
				statesH1_hscapable_disc.put("SuspendedH2H3", state);
			}

			//SuspendedH1H3
			{
				State state = new State("SuspendedH1H3");
				state.setDescription("SuspendedH1H3 running H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_SUSH1H3_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("MODE_ACTIVATED",
						new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP", "INIT").andAllowRetry());
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
				statesH2_D.put("SuspendedH1H3", state);
			}
			{
				State state = new State("SuspendedH1H3");
				state.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
				state.userCommands.put("RecoverH3",
						new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCMDAVAIL_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscmdavail.put("SuspendedH1H3", state);
			}
			{
				State state = new State("SuspendedH1H3");
				state.setTransitioningState(true);
				state.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail but ios disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscmdavail_disc.put("SuspendedH1H3", state);
			}
			{
				State state = new State("SuspendedH1H3");
				state.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("RecoverH3",
						new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCAPABLE_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
				statesH2_D_hscapable.put("SuspendedH1H3", state);
			}
			{
				State state = new State("SuspendedH1H3");
				state.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCAPABLE_OP", "INIT"));
				statesH2_D_hscapable_disc.put("SuspendedH1H3", state);
			}

			//Flashing
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while h1->h2->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "FLASH_PHASE2_OP", "INIT"));
				state.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_PHASE3_OP", "INIT"));
				statesH1_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while h1->h2->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available",
						new Event("ALL H3-I3Target Available", "StartH1H2H3Phase1", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "StartH1H2H3Phase1", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "StartH1H2H3Phase1", "INIT"));
				statesH1.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while h1->h2->h3 but h2h3 is suspended");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "FLASH_PHASE2_OP", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_SUSH2H3_PHASE3_OP", "INIT"));
				statesH1_flashing_sush2h3.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while in IR H1->H3 mode");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-J3Suspended", new Event("ALL H1-J3Suspended", "FLASH_PHASE2_H1_B_OP", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_PHASE3_H1_B_OP", "INIT"));
				statesH1_B_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while in IR H1->H3 mode");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available",
						new Event("ALL H3-I3Target Available", "START_H1H3_RESTART_OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "START_H1H3_RESTART_OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "START_H1H3_RESTART_OP", "INIT"));
				statesH1_B.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while in H1->H3 mode after recovering to H1 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-J3Suspended", new Event("ALL H1-J3Suspended", "FLASH_PHASE2_H1_H_OP", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_PHASE3_H1_H_OP", "INIT"));
				statesH1_H_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while in H1->H3 mode after recovering to H1 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available",
						new Event("ALL H3-I3Target Available", "STARTH1H3_H1_H_OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "STARTH1H3_H1_H_OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "STARTH1H3_H1_H_OP", "INIT"));
				statesH1_H.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while h2->h1->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-J3Suspended", new Event("ALL H1-J3Suspended", "FLASH_H2_D_PHASE2_OP", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_H2_D_PHASE3_OP", "INIT"));
				statesH2_D_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while h2->h1->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available",
						new Event("ALL H3-I3Target Available", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "STARTH2H1H3_RESTART_OP", "INIT"));
				statesH2_D.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while in IR H2->H3 mode");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "FLASH_PHASE2_H2_F_OP", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_PHASE3_H2_F_OP", "INIT"));
				statesH2_F_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while in IR H2->H3 mode");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available", new Event("ALL H3-I3Target Available", "StartH2H3OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "StartH2H3OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "StartH2H3OP", "INIT"));
				statesH2_F.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while in H2->H3 mode after recover to H2 from h1->h2->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "FLASH_PHASE2_H2_OP", "INIT"));
				state.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_PHASE3_H2_OP", "INIT"));
				statesH2_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while in H2->H3 mode after recover to H2 from h1->h2->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available", new Event("ALL H3-I3Target Available", "StartH2H3OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "StartH2H3OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "StartH2H3OP", "INIT"));
				statesH2.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while h2->h1->h3 but h1h3 is suspended");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-J3Suspended", new Event("ALL H1-J3Suspended", "FLASH_H2_D_PHASE2_OP", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_SUSH1H3_PHASE3_OP", "INIT"));
				statesH2_D_flashing_sush1h3.put("Flashing", state);
			}

			//Recovering
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-I3Target Available",
						new SessionStateChangeEvent("ALL H1-I3Target Available", "Target Available"));
				statesH1.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 after running H1->H3 in IR from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH1_B.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3", "INIT"));
				statesH1_P.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL", "INIT"));
				statesH1_P_hscmdavail.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE", "INIT"));
				statesH1_P_hscapable.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 after reflash to journal");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "START_H1H2_OP", "INIT"));
				statesH1_P_after_flash.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail after reflash to journal");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "START_H1H2_HSCMDAVAIL_OP", "INIT"));
				statesH1_P_after_flash_hscmdavail.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable after reflash to journal");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "START_H1H2_HSCAPABLE_OP", "INIT"));
				statesH1_P_after_flash_hscapable.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available"));
				statesH2.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3", "INIT"));
				statesH2_R.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL", "INIT"));
				statesH2_R_hscmdavail.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE", "INIT"));
				statesH2_R_hscapable.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "START_H2H1_R_OP", "INIT"));
				statesH2_R_after_flash.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "START_H2H1_HSCMDAVAIL_OP", "INIT"));
				statesH2_R_after_flash_hscmdavail.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "START_H2H1_HSCAPABLE_OP", "INIT"));
				statesH2_R_after_flash_hscapable.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
				state.events.put("ALL H2-I3Suspended", new Event("ALL H2-I3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
				statesH3.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from H1->H2->H3 but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT"));
				state.events.put("ALL H2-I3Suspended", new Event("ALL H2-I3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
				statesH3_disc.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_H1_B", "INIT"));
				state.events.put("ALL H2-I3Suspended", new Event("ALL H2-I3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
				statesH3_B.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_H2_D", "INIT"));
				state.events.put("ALL H1-I3Suspended", new Event("ALL H1-I3Suspended", "RECOVERH3_H2_D_OP", "INIT"));
				state.events.put("ALL H1-I3Preparing", new Event("ALL H1-I3Preparing", "RECOVERH3_H2_D_OP", "INIT"));
				statesH3_E.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from H2->H1->H3 but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT"));
				state.events.put("ALL H1-I3Suspended", new Event("ALL H1-I3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT"));
				statesH3_E_disc.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				state.setDescription("Recovering to H3 from H2->H3 IR");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_H2_F", "INIT"));
				state.events.put("ALL H1-I3Suspended", new Event("ALL H1-I3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT"));
				statesH3_F.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_H2", "INIT"));
				state.events.put("ALL H2-I3Suspended", new Event("ALL H2-I3Suspended", "MOVE_BACK_TO_SUS_H2_OP", "INIT"));
				statesH3_G.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				state.setDescription("Recovering to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_H1_H", "INIT"));
				state.events.put("ALL H1-I3Suspended", new Event("ALL H1-I3Suspended", "MOVE_BACK_TO_SUS_H1_H_OP", "INIT"));
				statesH3_H.put("Recovering", state);
			}

			//Target Available
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_POST_OP", "INIT", 2));
				statesH1.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 copy to site 2 enabled");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
				statesH1_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H3->H1->H2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_G_POST_OP", "INIT", 2));
				statesH1_G.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H3->H1->H2 Copy now allowed to site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_G_POST_OP", "INIT", 2));
				statesH1_G_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_H_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_H.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H2->H1->H3 but IOS is disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_H_OP", "INIT"));
				statesH1_H_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H2->H1->H3 Copy now allowed to Site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_H_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H3->H1->H2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_K_POST_OP", "INIT", 2));
				statesH1_K.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H3->H1->H2 Copy now allowed to Site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_H1H2H3_K_PHASE1", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_K_POST_OP", "INIT", 2));
				statesH1_K_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_P_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_P.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH1_P_hscmdavail.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_OP", "INIT"));
				statesH1_P_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 copy enbabled to site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_P_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_P_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 after hyperswap");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_P_post_hyperswap.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_R_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_R.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_OP", "INIT"));
				statesH1_R_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 copy enabled to site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_R_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_R_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 after a hyperswap");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_R_post_hyperswap.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH1_M.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTARTOP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "START_H2H3_H2_POST_OP", "INIT"));
				state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH2_L.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_Q_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_Q.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode but IOS is disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_OP", "INIT"));
				statesH2_Q_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_Q_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_Q_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode after a hyperswap");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_Q_post_hyperswap.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_R_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_R.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 but ios disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_OP", "INIT"));
				statesH2_R_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_R_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_R_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after a hyperswap");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_R_post_hyperswap.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_POST_OP", "INIT", 2));
				statesH3.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 but ios is disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT"));
				statesH3_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 copy enabled to Site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_H3_POST_OP", "INIT", 2));
				statesH3_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 copy enabled to Site 1 but initial flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_H3_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_post_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_B_POST_OP", "INIT", 2));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				statesH3_B.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_B_POST_OP", "INIT", 2));
				statesH3_B_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_B_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_b_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_B_POST_FLASHFAILED_OP", "INIT",
						2));
				statesH3_B_post_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				statesH3_E.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H1->H3 but ios disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT"));
				statesH3_E_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H1->H3 copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH3_E_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_E_POST_FLASHFAILED_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH3_e_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H1->H3 copy enabled to site 1 but original Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H3_E_POST_FLASHFAILED_OP", "INIT",
						2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH3_E_post_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H3 IR");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_F_POST_OP", "INIT", 2));
				statesH3_F.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H3 IR but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_F_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_f_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H3 IR copy enabled to H1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_3_H3_F_POST_OP", "INIT", 2));
				statesH3_F_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H3 IR copy enabled to H1 but initial flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_3_H3_F_POST_FLASHFAILED_OP", "INIT",
						2));
				statesH3_F_post_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
				statesH3_G.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				statesH3_G_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_H3_H_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				statesH3_H.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_H_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_h_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_H_POST_FLASHFAILED_OP", "INIT",
						2));
				statesH3_H_post_flashfailed.put("Target Available", state);
			}
			configOperations();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
