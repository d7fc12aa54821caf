package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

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

}
