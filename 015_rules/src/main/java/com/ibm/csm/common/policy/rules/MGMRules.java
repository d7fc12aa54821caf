package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;

/*
 * Constants, default command flags and static tables that describe Metro Global
 * Mirror roles, sites, sequences and commands.
 */
public final class MGMRules extends CopyRules
{
	/**
	 * Fixed serial version so that serialized instances stay compatible as long as the serialized
	 * fields keep their shape.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	
	// the session type name
	public final static String NAME = "Metro Global Mirror"; //$NON-NLS-1$
	/**
	 * Short form of NAME. It is kept as a separate constant so callers can choose the long or
	 * short label.
	 */
	public final static String SHORT_NAME = "MGM"; //$NON-NLS-1$
	
	// supported feature license
	private final static FeatureLicense LICENSE = FeatureLicense.FEATURE_MGM;
	
	// minimum feature version needed
	private final static int LICENSE_VERSION = 3;
	
	/**
	 * Mode labels for role H1 are built as role, "*", letter, so HOST_1_MODE_B is "H1*B". H1 has
	 * no Q mode, while H2 has Q and H3 stops at J. These sets are not symmetric, and code that
	 * builds a label from a role and a letter cannot assume every letter exists for every role.
	 */
	public static final String HOST_1_MODE_B = "H1*B"; //$NON-NLS-1$
	public static final String HOST_1_MODE_C = "H1*C"; //$NON-NLS-1$
	public static final String HOST_1_MODE_D = "H1*D"; //$NON-NLS-1$
	public static final String HOST_1_MODE_E = "H1*E"; //$NON-NLS-1$
	public static final String HOST_1_MODE_F = "H1*F"; //$NON-NLS-1$
	public static final String HOST_1_MODE_G = "H1*G"; //$NON-NLS-1$
	public static final String HOST_1_MODE_H = "H1*H"; //$NON-NLS-1$
	public static final String HOST_1_MODE_I = "H1*I"; //$NON-NLS-1$
	public static final String HOST_1_MODE_J = "H1*J"; //$NON-NLS-1$
	public static final String HOST_1_MODE_K = "H1*K"; //$NON-NLS-1$
	public static final String HOST_1_MODE_L = "H1*L"; //$NON-NLS-1$
	public static final String HOST_1_MODE_M = "H1*M"; //$NON-NLS-1$
	public static final String HOST_1_MODE_N = "H1*N"; //$NON-NLS-1$
	public static final String HOST_1_MODE_O = "H1*O"; //$NON-NLS-1$
	public static final String HOST_1_MODE_P = "H1*P"; //$NON-NLS-1$
	public static final String HOST_1_MODE_R = "H1*R"; //$NON-NLS-1$
	
	/**
	 * Mode labels for H2 follow the same "H2*" plus letter pattern and run from B to R, including
	 * Q.
	 */
	public static final String HOST_2_MODE_B = "H2*B"; //$NON-NLS-1$
	public static final String HOST_2_MODE_C = "H2*C"; //$NON-NLS-1$
	public static final String HOST_2_MODE_D = "H2*D"; //$NON-NLS-1$
	public static final String HOST_2_MODE_E = "H2*E"; //$NON-NLS-1$
	public static final String HOST_2_MODE_F = "H2*F"; //$NON-NLS-1$
	public static final String HOST_2_MODE_G = "H2*G"; //$NON-NLS-1$
	public static final String HOST_2_MODE_H = "H2*H"; //$NON-NLS-1$
	public static final String HOST_2_MODE_I = "H2*I"; //$NON-NLS-1$
	public static final String HOST_2_MODE_J = "H2*J"; //$NON-NLS-1$
	public static final String HOST_2_MODE_K = "H2*K"; //$NON-NLS-1$
	public static final String HOST_2_MODE_L = "H2*L"; //$NON-NLS-1$
	public static final String HOST_2_MODE_M = "H2*M"; //$NON-NLS-1$
	public static final String HOST_2_MODE_N = "H2*N"; //$NON-NLS-1$
	public static final String HOST_2_MODE_O = "H2*O"; //$NON-NLS-1$
	public static final String HOST_2_MODE_P = "H2*P"; //$NON-NLS-1$
	public static final String HOST_2_MODE_Q = "H2*Q"; //$NON-NLS-1$
	public static final String HOST_2_MODE_R = "H2*R"; //$NON-NLS-1$
	
	/**
	 * Mode labels for H3 cover only B to J.
	 */
	public static final String HOST_3_MODE_B = "H3*B"; //$NON-NLS-1$
	public static final String HOST_3_MODE_C = "H3*C"; //$NON-NLS-1$
	public static final String HOST_3_MODE_D = "H3*D"; //$NON-NLS-1$
	public static final String HOST_3_MODE_E = "H3*E"; //$NON-NLS-1$
	public static final String HOST_3_MODE_F = "H3*F"; //$NON-NLS-1$
	public static final String HOST_3_MODE_G = "H3*G"; //$NON-NLS-1$
	public static final String HOST_3_MODE_H = "H3*H"; //$NON-NLS-1$
	public static final String HOST_3_MODE_I = "H3*I"; //$NON-NLS-1$
	public static final String HOST_3_MODE_J = "H3*J"; //$NON-NLS-1$
	
	//Partnership Sequence Types
	public final static String SEQUENCEH1H2 = "H1-H2"; //$NON-NLS-1$
	/**
	 * Sequence values are two role names joined by "-", so each matches entries of the roles
	 * array, for example "H2-H3".
	 */
	public final static String SEQUENCEH2H3 = "H2-H3"; //$NON-NLS-1$
	public final static String SEQUENCEH3J3 = "H3-J3"; //$NON-NLS-1$
	public final static String SEQUENCEH2J3 = "H2-J3"; //$NON-NLS-1$
	public final static String SEQUENCEH1H3 = "H1-H3"; //$NON-NLS-1$
	public final static String SEQUENCEH1J3 = "H1-J3"; //$NON-NLS-1$
	
	//MGM user command labels
	public static final String STARTH1H2H3_USERCMD = "Start H1->H2->H3"; //$NON-NLS-1$
	/**
	 * User command labels double as display strings and as the values listed in CSRCvalidCmds. A
	 * label that is renamed here changes every string compare against it.
	 */
	public static final String STARTH1H2_USERCMD = "Start H1->H2"; //$NON-NLS-1$
	public static final String STARTH2H1_USERCMD = "Start H2->H1"; //$NON-NLS-1$
	public static final String STARTH1H3_USERCMD = "Start H1->H3"; //$NON-NLS-1$
	public static final String STARTH3H1H2_USERCMD = "Start H3->H1->H2"; //$NON-NLS-1$
	public static final String STARTH2H1H3_USERCMD = "Start H2->H1->H3"; //$NON-NLS-1$
	public static final String STARTH2H3_USERCMD = "Start H2->H3"; //$NON-NLS-1$
	public static final String TERMINATE_USERCMD = "Terminate"; //$NON-NLS-1$
	public static final String SUSPEND_USERCMD = "Suspend"; //$NON-NLS-1$
	/**
	 * The SUSPEND and RECOVER variants carry the role or pair name with no spaces, unlike the
	 * Start labels, which use "->" and spaces. Any code that parses these labels must handle both
	 * forms.
	 */
	public static final String SUSPENDH2H3_USERCMD = "SuspendH2H3"; //$NON-NLS-1$
	public static final String SUSPENDH1H3_USERCMD = "SuspendH1H3"; //$NON-NLS-1$
	public static final String RECOVER_USERCMD = "Recover"; //$NON-NLS-1$
	public static final String RECOVERH1_USERCMD = "RecoverH1"; //$NON-NLS-1$
	public static final String RECOVERH2_USERCMD = "RecoverH2"; //$NON-NLS-1$
	public static final String RECOVERH3_USERCMD = "RecoverH3"; //$NON-NLS-1$
	
	// states in which nothing can be added
	public static final Hashtable NO_ADD_STATES = new Hashtable();
	
	//initialize valid cmds
	public static final String CSRCvalidCmds[] = new String[]{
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
		STARTH2H1_USERCMD
	};
	
	//initialize sessionsites
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[]{
		new SessionSiteRoleMap( "Site 1", new String[]{"H1"} ), //$NON-NLS-1$ //$NON-NLS-2$
		new SessionSiteRoleMap( "Site 2", new String[]{"H2"} ), //$NON-NLS-1$ //$NON-NLS-2$
		new SessionSiteRoleMap( "Site 3", new String[]{"H3","J3"} ) //$NON-NLS-1$ //$NON-NLS-2$
	};
	
	//initialize roles
	public final static String roles[] = new String[]
	                                                {
		"H1", //$NON-NLS-1$
		"H2", //$NON-NLS-1$
		"H3", //$NON-NLS-1$
		"J3" //$NON-NLS-1$
	                                                };
	
	// hardware supported by this session type
	public final static String hwSupported[] = new String[] { "DS8000" }; //$NON-NLS-1$
	
	//states
	public static final String UNKNOWN_STATE = "Unknown"; //$NON-NLS-1$
	
	//hardware commands
	public static final String START_HWCMD = "start"; //$NON-NLS-1$
	/**
	 * The hardware command values are lowercase or camelCase verbs. They are kept apart from the
	 * user command labels, which use the same words with different case, for example "terminate"
	 * here and "Terminate" as a user command.
	 */
	public static final String TERMINATE_HWCMD = "terminate"; //$NON-NLS-1$
	public static final String TERMINATEMASTER_HWCMD = "terminateMaster"; //$NON-NLS-1$
	public static final String FREEZE_HWCMD = "freeze"; //$NON-NLS-1$
	public static final String THAW_HWCMD = "thaw"; //$NON-NLS-1$
	public static final String PAUSE_HWCMD = "pause"; //$NON-NLS-1$
	public static final String PAUSENOWAIT_HWCMD = "pauseNoWait"; //$NON-NLS-1$
	public static final String FAILOVER_HWCMD = "failover"; //$NON-NLS-1$
	public static final String STOP_HWCMD = "stop"; //$NON-NLS-1$
	public static final String RECOVER_HWCMD = "recover"; //$NON-NLS-1$
	/**
	 * ADMIN_PATH and CHECK_CONSISTENCY sit with the hardware commands but have no _HWCMD suffix.
	 */
	public static final String ADMIN_PATH = "administerPath"; //$NON-NLS-1$
	public static final String CHECK_CONSISTENCY = "checkConsistency"; //$NON-NLS-1$
	
	//state operations
	public static final String START_H1H2H3PHASE1 = "StartH1H2H3Phase1"; //$NON-NLS-1$
	public static final String START_H1H2H3PHASE2 = "StartH1H2H3Phase2"; //$NON-NLS-1$
	/**
	 * The value here equals the constant name, unlike START_H1H2H3PHASE1, whose value is
	 * "StartH1H2H3Phase1".
	 */
	public static final String START_H1H2H3PHASE1_NOREESTABLISH = "START_H1H2H3PHASE1_NOREESTABLISH"; //$NON-NLS-1$
	public static final String START_H1H3OP = "StartH1H3OP"; //$NON-NLS-1$
	public static final String START_H2H3OP = "StartH2H3OP"; //$NON-NLS-1$
	public static final String START_H1H3_PHASE2_OP = "StartH1H3_Phase2_OP"; //$NON-NLS-1$
	/**
	 * The value is "TERMINATE", not "TERMINATE_OP", so the value cannot be derived from the
	 * constant name.
	 */
	public static final String TERMINATE_OP = "TERMINATE"; //$NON-NLS-1$
	public static final String SUSPEND_H1H2_OP = "SUSPEND_H1H2_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H2H3_OP = "SUSPEND_H2H3_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H1J3IR_OP = "SUSPEND_H1J3IR_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_OP = "SUSPEND_H3_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_PHASE2_OP = "SUSPEND_H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_PHASE3_OP = "SUSPEND_H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3OP = "START_RETURNTO_H1H2H3OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_PHASE2_OP = "START_RETURNTO_H1H2H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_PHASE3_OP = "START_RETURNTO_H1H2H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_PHASE4_OP = "START_RETURNTO_H1H2H3_PHASE4_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_PHASE5_OP = "START_RETURNTO_H1H2H3_PHASE5_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3OP = "START_RETURNTO_H2H1H3OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE2_OP = "START_RETURNTO_H2H1H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE3_OP = "START_RETURNTO_H2H1H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE4_OP = "START_RETURNTO_H2H1H3_PHASE4_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE5_OP = "START_RETURNTO_H2H1H3_PHASE5_OP"; //$NON-NLS-1$
	public static final String RECOVERH2_H1_A_OP = "RECOVERH2_H1_A_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_H1_A_OP = "RECOVERH3_H1_A_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_H1_B_OP = "RECOVERH3_H1_B_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_H2_D_OP = "RECOVERH3_H2_D_OP"; //$NON-NLS-1$
	public static final String RECOVER_H3_OP = "RECOVER_H3_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_OPH3 = "STARTH1H2H3_OPH3"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H3_PHASE2_OP = "STARTH1H2H3_H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H3_PHASE3_OP = "STARTH1H2H3_H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String STARTH1H3_H3_MODE_B_OP = "STARTH1H3_H3_MODE_B_OP"; //$NON-NLS-1$
	public static final String STARTH1H3_H3_MODE_B_PHASE_2_OP = "STARTH1H3_H3_MODE_B_PHASE_2_OP"; //$NON-NLS-1$
	public static final String TERMINATE_OP_H1_B = "TERMINATE_OP_H1_B"; //$NON-NLS-1$
	public static final String STARTH3H1H2_OP = "STARTH3H1H2_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_B_OP = "STARTH3H1H2_B_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_RESTART_OP = "STARTH3H1H2_RESTART_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H2_RESTARTOP = "STARTH1H2H3_H2_RESTARTOP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H2_RESTART_PHASE2_OP = "STARTH1H2H3_H2_RESTART_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_OP = "STARTH2H1H3_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE2_OP = "STARTH2H1H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE3_OP = "STARTH2H1H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE4_OP = "STARTH2H1H3_PHASE4_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE5_OP = "STARTH2H1H3_PHASE5_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H2H1_OP = "SUSPEND_H2H1_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H1H3_OP = "SUSPEND_H1H3_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_RESTART_OP = "STARTH2H1H3_RESTART_OP"; //$NON-NLS-1$
	/**
	 * The constant is named START_H2H3IR_OP, but its value is "STARTH2H3IR_OP" with no underscore
	 * after START. The same applies to the phase 2 entry below.
	 */
	public static final String START_H2H3IR_OP = "STARTH2H3IR_OP"; //$NON-NLS-1$
	public static final String START_H2H3IR_PHASE2_OP = "STARTH2H3IR_PHASE2_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H2J3IR_OP = "SUSPEND_H2J3IR_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_E_OP = "STARTH3H1H2_E_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_OPH3 = "STARTH2H1H3_OPH3"; //$NON-NLS-1$
	public static final String RECOVERH3_H2_F_OP = "RECOVERH3_H2_F_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_F_OP = "STARTH3H1H2_F_OP"; //$NON-NLS-1$
	public static final String STARTH2H3_H3_MODE_F_OP = "STARTH2H3_H3_MODE_F_OP"; //$NON-NLS-1$
	public static final String STARTH2H3_H3_MODE_F_PHASE_2_OP = "STARTH2H3_H3_MODE_F_PHASE_2_OP"; //$NON-NLS-1$
	public static final String RECOVERH1_H2_D_OP = "RECOVERH1_H2_D_OP"; //$NON-NLS-1$
	public static final String STARTH1H3_H1_H_OP = "STARTH1H3_H1_H_OP"; //$NON-NLS-1$
	public static final String SUSPENDH1H3_H1_H_OP = "SUSPENDH1H3_H1_H_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_OP = "STARTH1H2H3_H1_H_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE2_OP = "STARTH1H2H3_H1_H_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE3_OP = "STARTH1H2H3_H1_H_PHASE3_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE4_OP = "STARTH1H2H3_H1_H_PHASE4_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE5_OP = "STARTH1H2H3_H1_H_PHASE5_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_JK_OP = "STARTH2H1H3_JK_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_JK_PHASE2_OP = "STARTH2H1H3_JK_PHASE2_OP"; //$NON-NLS-1$
	public static final String SUSPENDH2H3_H2_OP = "SUSPENDH2H3_H2_OP"; //$NON-NLS-1$
	public static final String RECOVER_H1H3_H2_OP = "RECOVER_H1H3_H2_OP"; //$NON-NLS-1$
	public static final String RECOVER_H2H3_H1_OP = "RECOVER_H2H3_H1_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_H3_H_OP = "STARTH3H1H2_H3_H_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_I_OP = "SUSPEND_H3_I_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_I_PHASE2_OP = "SUSPEND_H3_I_PHASE2_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_I_PHASE3_OP = "SUSPEND_H3_I_PHASE3_OP"; //$NON-NLS-1$
	public static final String RECOVER_H3_I_OP = "RECOVER_H3_I_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_I_RESTART_OP = "STARTH3H1H2_I_RESTART_OP"; //$NON-NLS-1$
	/**
	 * The phase numbers in these names order the steps of a single multi-phase operation. The
	 * "AGAIN" and "REDO" entries reuse a step, so they are separate values and not aliases of the
	 * phase they repeat.
	 */
	public static final String START_H1H2H3_K_PHASE1 = "START_H1H2H3_K_PHASE1"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H3_REDO_PHASE1_OP = "STARTH1H2H3_H3_REDO_PHASE1_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_H2_J_PHASE2_OP = "STARTH2H1H3_H2_J_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_H2_J_PHASE3_OP = "STARTH2H1H3_H2_J_PHASE3_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP = "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_AGAIN_OP = "STARTH2H1H3_AGAIN_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE3_AGAIN_OP = "STARTH2H1H3_PHASE3_AGAIN_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_AGAIN_OP = "STARTH1H2H3_H1_H_AGAIN_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE3_AGAIN_OP = "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP = "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_STEP3AGAIN_OP = "START_RETURNTO_H1H2H3_STEP3AGAIN_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_AGAIN_OP = "START_RETURNTO_H1H2H3_AGAIN_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_AGAIN_OP = "START_RETURNTO_H2H1H3_AGAIN_OP"; //$NON-NLS-1$
	public static final String START_H1H2_OP = "START_H1H2_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_SUSH2H3_OP = "RECOVERH3_SUSH2H3_OP"; //$NON-NLS-1$
	public static final String RECOVERH2_H1_P_OP = "RECOVERH2_H1_P_OP"; //$NON-NLS-1$
	public static final String START_H2H1_OP = "START_H2H1_OP"; //$NON-NLS-1$
	public static final String RECOVERH1_H2_Q_OP = "RECOVERH1_H2_Q_OP"; //$NON-NLS-1$
	public static final String START_H1H2_R_OP = "START_H1H2_R_OP"; //$NON-NLS-1$
	public static final String START_H2H1_R_OP = "START_H2H1_R_OP"; //$NON-NLS-1$
	public static final String RECOVERH2_H1_R_OP = "RECOVERH2_H1_R_OP"; //$NON-NLS-1$
	public static final String RECOVERH1_H2_R_OP = "RECOVERH1_H2_R_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_SUSH1H3_OP = "RECOVERH3_SUSH1H3_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_H2_R_OP = "STARTH2H1H3_H2_R_OP"; //$NON-NLS-1$
	/**
	 * The ADDCOPYSET operations carry the role and mode letter in which the copy set is added.
	 */
	public static final String ADDCOPYSET_H2_OP = "ADDCOPYSET_H2_OP"; //$NON-NLS-1$
	public static final String ADDCOPYSET_H2_D_OP = "ADDCOPYSET_H2_D_OP"; //$NON-NLS-1$
	public static final String ADDCOPYSET_H2_F_OP = "ADDCOPYSET_H2_F_OP"; //$NON-NLS-1$
	public static final String ADDCOPYSET_H1_B_OP = "ADDCOPYSET_H1_B_OP"; //$NON-NLS-1$
	
	//events
	public static final String INIT_STEP = "INIT"; //$NON-NLS-1$
	/**
	 * The event value contains a space and mixed case, so lookups must use exactly "UNEXPECTED
	 * Suspend".
	 */
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend"; //$NON-NLS-1$
	
	// default settings
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
	// supported partnership sequences
	// (i.e. sequence a -> b -> c) are in this order: a-b, b-c
	private final static ArrayList defpartSeqs;
	
	/**
	 * Static initializer runs once at class load. NO_ADD_STATES and defpartSeqs are filled here,
	 * so both are empty only until this block has finished.
	 */
	static
	{
		// Key and value are the same state name, so a caller can test membership with containsKey
		// on the state string. The match is exact and case-sensitive, so "recovering" would not
		// block an add.
		NO_ADD_STATES.put( "Recovering", "Recovering" ); //$NON-NLS-1$ //$NON-NLS-2$
		NO_ADD_STATES.put( "Suspending", "Suspending" ); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Partnership sequences are stored in chain order. For the chain H1 -> H2 -> H3 the
		// entries are H1-H2, then H2-H3, each link sharing its middle role with the one before it.
		defpartSeqs = new ArrayList( );
		defpartSeqs.add(SEQUENCEH1H2);
		defpartSeqs.add(SEQUENCEH2H3);
		// H3-J3 links the two roles that sessionSites groups under Site 3. It is listed after
		// H2-H3 because it extends the chain from H3.
		defpartSeqs.add(SEQUENCEH3J3);
		// H2-J3 is added last and ends at the same role, J3, as H3-J3. The list therefore holds
		// more than one linear chain, and code that walks it by position sees this entry after the
		// H3-J3 link. SEQUENCEH1H3 and SEQUENCEH1J3 are declared but are not in this default list.
		defpartSeqs.add(SEQUENCEH2J3);
	}
}
