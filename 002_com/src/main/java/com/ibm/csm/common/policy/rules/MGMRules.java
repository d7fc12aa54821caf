package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import java.util.ArrayList;
import java.util.Hashtable;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.UserCommand;

/**
 * Copy rules for Metro Global Mirror sessions.
 */
public final class MGMRules extends CopyRules {
    private static final long serialVersionUID = 17168131981100631L;
    public static final String NAME = "Metro Global Mirror";
    public static final String SHORT_NAME = "MGM";
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_MGM;
    private static final int LICENSE_VERSION = 3;
    public static final String POST_ENABLE = "-POST-ENABLE";
    public static final String AFTER_FLASH = "-AFTER-FLASH";

    public static final String HOST_1_HSCMDAVAIL = "H1*[hscmdavail]";
    public static final String HOST_1_HSCAPABLE = "H1*[hscapable]";
    public static final String HOST_1_POST = "H1*-POST-ENABLE";
    public static final String HOST_1_HSCMDAVAIL_DISC = "H1*[hscmdavail][disconnected]";
    public static final String HOST_1_HSCAPABLE_DISC = "H1*[hscapable][disconnected]";

    public static final String HOST_1_MODE_B = "H1*B";
    public static final String HOST_1_MODE_C = "H1*C";
    public static final String HOST_1_MODE_C_PHASE3_RUN = "H1*C[phase3run]";
    public static final String HOST_1_MODE_D = "H1*D";
    public static final String HOST_1_MODE_E = "H1*E";
    public static final String HOST_1_MODE_F = "H1*F";
    public static final String HOST_1_MODE_G = "H1*G";
    public static final String HOST_1_MODE_G_POST = "H1*G-POST-ENABLE";
    public static final String HOST_1_MODE_H = "H1*H";
    public static final String HOST_1_MODE_H_DISCONNECTED = "H1*H[disconnected]";
    public static final String HOST_1_MODE_H_POST = "H1*H-POST-ENABLE";
    public static final String HOST_1_MODE_I = "H1*I";
    public static final String HOST_1_MODE_J = "H1*J";
    public static final String HOST_1_MODE_K = "H1*K";
    public static final String HOST_1_MODE_K_POST = "H1*K-POST-ENABLE";
    public static final String HOST_1_MODE_L = "H1*L";
    public static final String HOST_1_MODE_M = "H1*M";
    public static final String HOST_1_MODE_N = "H1*N";
    public static final String HOST_1_MODE_O = "H1*O";
    public static final String HOST_1_MODE_P = "H1*P";
    public static final String HOST_1_MODE_P_DISCONNECTED = "H1*P[disconnected]";
    public static final String HOST_1_MODE_P_POST = "H1*P-POST-ENABLE";
    public static final String HOST_1_MODE_P_POST_HYPERSWAP = "H1*P[post hyperswap]";
    public static final String HOST_1_MODE_P_AFTER_FLASH = "H1*P-AFTER-FLASH";
    public static final String HOST_1_MODE_P_AFTER_FLASH_HSCMDAVAIL = "H1*P-AFTER-FLASH[hscmdavail]";
    public static final String HOST_1_MODE_P_AFTER_FLASH_HSCAPABLE = "H1*P-AFTER-FLASH[hscapable]";
    public static final String HOST_1_MODE_P_HSCMDAVAIL = "H1*P[hscmdavail]";
    public static final String HOST_1_MODE_P_HSCMDAVAIL_DISC = "H1*P[hscmdavail][disconnected]";
    public static final String HOST_1_MODE_P_HSCAPABLE_DISC = "H1*P[hscapable][disconnected]";
    public static final String HOST_1_MODE_P_HSCAPABLE = "H1*P[hscapable]";
    public static final String HOST_1_MODE_R = "H1*R";
    public static final String HOST_1_MODE_R_DISCONNECTED = "H1*R[disconnected]";
    public static final String HOST_1_MODE_R_POST = "H1*R-POST-ENABLE";
    public static final String HOST_1_MODE_R_POST_HYPERSWAP = "H1*R[post hyperswap]";
    public static final String HOST_1_MODE_R_HSCAPABLE = "H1*R[hscapable]";
    public static final String HOST_1_MODE_R_HSCMDAVAIL = "H1*R[hscmdavail]";
    public static final String HOST_1_MODE_R_HSCMDAVAIL_DISC = "H1*R[hscmdavail][disconnected]";
    public static final String HOST_1_MODE_R_HSCAPABLE_DISC = "H1*R[hscapable][disconnected]";

    public static final String HOST_2_DISCONNECTED = "H2*[disconnected]";
    public static final String HOST_2_POST = "H2*-POST-ENABLE";
    public static final String HOST_2_MODE_B = "H2*B";
    public static final String HOST_2_MODE_C = "H2*C";
    public static final String HOST_2_MODE_C_HSCMDAVAIL = "H2*C[hscmdavail]";
    public static final String HOST_2_MODE_C_HSCAPABLE = "H2*C[hscapable]";
    public static final String HOST_2_MODE_D = "H2*D";
    public static final String HOST_2_MODE_D_HSCMDAVAIL = "H2*D[hscmdavail]";
    public static final String HOST_2_MODE_D_HSCAPABLE = "H2*D[hscapable]";
    public static final String HOST_2_MODE_D_HSCMDAVAIL_DISC = "H2*D[hscmdavail][disconnected]";
    public static final String HOST_2_MODE_D_HSCAPABLE_DISC = "H2*D[hscapable][disconnected]";
    public static final String HOST_2_MODE_E = "H2*E";
    public static final String HOST_2_MODE_F = "H2*F";
    public static final String HOST_2_MODE_G = "H2*G";
    public static final String HOST_2_MODE_H = "H2*H";
    public static final String HOST_2_MODE_I = "H2*I";
    public static final String HOST_2_MODE_J = "H2*J";
    public static final String HOST_2_MODE_K = "H2*K";
    public static final String HOST_2_MODE_L = "H2*L";
    public static final String HOST_2_MODE_M = "H2*M";
    public static final String HOST_2_MODE_M_HSCMDAVAIL = "H2*M[hscmdavail]";

    public static final String HOST_2_MODE_N = "H2*N";
    public static final String HOST_2_MODE_O = "H2*O";
    public static final String HOST_2_MODE_P = "H2*P";
    public static final String HOST_2_MODE_Q = "H2*Q";
    public static final String HOST_2_MODE_Q_DISCONNECTED = "H2*Q[disconnected]";
    public static final String HOST_2_MODE_Q_POST = "H2*Q-POST-ENABLE";
    public static final String HOST_2_MODE_Q_POST_HYPERSWAP = "H2*Q[post hyperswap]";
    public static final String HOST_2_MODE_Q_HSCMDAVAIL = "H2*Q[hscmdavail]";
    public static final String HOST_2_MODE_Q_HSCAPABLE = "H2*Q[hscapable]";
    public static final String HOST_2_MODE_Q_HSCAPABLE_DISC = "H2*Q[hscapable][disconnected]";
    public static final String HOST_2_MODE_Q_HSCMDAVAIL_DISC = "H2*Q[hscmdavail][disconnected]";
    public static final String HOST_2_MODE_R = "H2*R";
    public static final String HOST_2_MODE_R_DISCONNECTED = "H2*R[disconnected]";
    public static final String HOST_2_MODE_R_POST = "H2*R-POST-ENABLE";
    public static final String HOST_2_MODE_R_AFTER_FLASH = "H2*R-AFTER-FLASH";
    public static final String HOST_2_MODE_R_HSCMDAVAIL = "H2*R[hscmdavail]";
    public static final String HOST_2_MODE_R_HSCAPABLE = "H2*R[hscapable]";
    public static final String HOST_2_MODE_R_AFTER_FLASH_HSCMDAVAIL = "H2*R-AFTER-FLASH[hscmdavail]";
    public static final String HOST_2_MODE_R_AFTER_FLASH_HSCAPABLE = "H2*R-AFTER-FLASH[hscapable]";
    public static final String HOST_2_MODE_R_POST_HYPERSWAP = "H2*R[post hyperswap]";
    public static final String HOST_2_MODE_R_HSCMDAVAIL_DISC = "H2*R[hscmdavail][disconnected]";
    public static final String HOST_2_MODE_R_HSCAPABLE_DISC = "H2*R[hscapable][disconnected]";

    public static final String HOST_3_DISCONNECTED = "H3*[disconnected]";
    public static final String HOST_3_POST = "H3*-POST-ENABLE";
    public static final String HOST_3_MODE_B = "H3*B";
    public static final String HOST_3_MODE_B_POST = "H3*B-POST-ENABLE";
    public static final String HOST_3_MODE_C = "H3*C";
    public static final String HOST_3_MODE_D = "H3*D";
    public static final String HOST_3_MODE_E = "H3*E";
    public static final String HOST_3_MODE_E_DISCONNECTED = "H3*E[disconnected]";
    public static final String HOST_3_MODE_E_POST = "H3*E-POST-ENABLE";
    public static final String HOST_3_MODE_F = "H3*F";
    public static final String HOST_3_MODE_F_POST = "H3*F-POST-ENABLE";
    public static final String HOST_3_MODE_G = "H3*G";
    public static final String HOST_3_MODE_H = "H3*H";
    public static final String HOST_3_MODE_I = "H3*I";
    public static final String HOST_3_MODE_J = "H3*J";

    public static final String SEQUENCEH1H2 = "H1-H2";
    public static final String SEQUENCEH2H3 = "H2-H3";
    public static final String SEQUENCEH3J3 = "H3-J3";
    public static final String SEQUENCEH2J3 = "H2-J3";
    public static final String SEQUENCEH1H3 = "H1-H3";
    public static final String SEQUENCEH1J3 = "H1-J3";

    public static final String STARTH1H2H3_USERCMD = "Start H1->H2->H3";
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    public static final String STARTH1H3_USERCMD= "Start H1->H3";
    public static final String STARTH3H1H2_USERCMD= "Start H3->H1->H2";
    public static final String STARTH2H1H3_USERCMD= "Start H2->H1->H3";
    public static final String STARTH2H3_USERCMD= "Start H2->H3";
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
    public static final String STOP_USERCMD = "Stop";


    public static final String CSRCvalidCmds[] = {STARTH1H2H3_USERCMD, TERMINATE_USERCMD, SUSPEND_USERCMD,
            SUSPENDH2H3_USERCMD, SUSPENDH1H3_USERCMD, STARTH1H3_USERCMD,
            RECOVERH3_USERCMD, RECOVER_USERCMD, RECOVERH2_USERCMD,
            STARTH3H1H2_USERCMD, STARTH2H3_USERCMD, STARTH2H1H3_USERCMD,
            RECOVERH1_USERCMD, STARTH1H2_USERCMD, STARTH2H1_USERCMD,
            UNFREEZE_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD, 
            ENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD,
            REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_3_USERCMD,
            HYPERSWAP_USERCMD, STOP_USERCMD};

    public static final SessionSiteRoleMap sessionSites[] = {
            new SessionSiteRoleMap("Site 1",new String[]{"H1"}),
            new SessionSiteRoleMap("Site 2",new String[]{"H2"}),
            new SessionSiteRoleMap("Site 3",new String[]{"H3", "J3"})
    };

    public static final String roles[] = {"H1", "H2", "H3", "J3"};

    public static final String hwSupported[] = {"DS8000", "ESS&H1"};

    public static final String UNKNOWN_STATE = "Unknown";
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
    public static final String SUSPEND_H2H1_IOS_OP = "SUSPEND_H2H1_IOS_OP";
    public static final String SUSPEND_H1H2_BYEVENT_OP = "SUSPEND_H1H2_BYEVENT_OP";
    public static final String SUSPEND_H1H2_IOS_BYEVENT_OP = "SUSPEND_H1H2_IOS_BYEVENT_OP";    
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
    public static final String RECOVERH2_H1_A_DISC_OP = "RECOVERH2_H1_A_DISC_OP";
    public static final String RECOVERH3_H1_A_OP = "RECOVERH3_H1_A_OP";
    public static final String RECOVERH3_H1_A_DISC_OP = "RECOVERH3_H1_A_DISC_OP";
    public static final String RECOVERH3_H1_B_OP = "RECOVERH3_H1_B_OP";
    public static final String RECOVERH3_H2_D_OP = "RECOVERH3_H2_D_OP";
    public static final String RECOVERH3_H2_D_DISC_OP = "RECOVERH3_H2_D_DISC_OP";
    public static final String RECOVER_H3_OP = "RECOVER_H3_OP";
    public static final String STARTH1H2H3_OPH3 = "STARTH1H2H3_OPH3";
    public static final String STARTH1H2H3_H3_PHASE2_OP= "STARTH1H2H3_H3_PHASE2_OP";
    public static final String STARTH1H2H3_H3_PHASE3_OP= "STARTH1H2H3_H3_PHASE3_OP";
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
    public static final String STARTH2H1H3_PHASE4_HSCMDAVAIL_OP = "STARTH2H1H3_PHASE4_HSCMDAVAIL_OP";
    public static final String STARTH2H1H3_PHASE4_HSCAPABLE_OP = "STARTH2H1H3_PHASE4_HSCAPABLE_OP";
    public static final String STARTH2H1H3_PHASE5_OP = "STARTH2H1H3_PHASE5_OP";
    public static final String STARTH2H1H3_PHASE5_HSCMDAVAIL_OP = "STARTH2H1H3_PHASE5_HSCMDAVAIL_OP";
    public static final String STARTH2H1H3_PHASE5_HSCAPABLE_OP = "STARTH2H1H3_PHASE5_HSCAPABLE_OP";
    public static final String SUSPEND_H2H1_OP = "SUSPEND_H2H1_OP";
    public static final String SUSPEND_H2H1_BYEVENT_OP = "SUSPEND_H2H1_BYEVENT_OP";
    public static final String SUSPEND_H2H1_IOS_BYEVENT_OP = "SUSPEND_H2H1_IOS_BYEVENT_OP";
    public static final String SUSPEND_H1H3_OP = "SUSPEND_H1H3_OP";
    public static final String STARTH2H1H3_RESTART_OP = "STARTH2H1H3_RESTART_OP";
    public static final String STARTH2H1H3_RESTART_HSCMDAVAIL_OP = "STARTH2H1H3_RESTART_HSCMDAVAIL_OP";	
	
	// operations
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
	
	// state machines context
	public static final String INIT_STEP = "INIT";
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	public static final String HYPERSWAP_EVENT = "hyperswap event";
	
	// default partner sequences
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>(); 
	
	private transient Hashtable<String, State> statesH1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_post = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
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
	private transient Hashtable<String, State> statesH2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_post = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_C = new Hashtable<String, State>();	
    private transient Hashtable<String, State> statesH2_C_hscmdavail = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_C_hscapable = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_D_hscmdavail = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_D_hscmdavail_disc = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_D_hscapable_disc = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_D_hscapable = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_E = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_F = new Hashtable<String, State>();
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
    private transient Hashtable<String, State> statesH3_disc = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_post = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_B = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_B_post = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_C = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_D = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_E = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_E_disc = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_E_post = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_F = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_F_post = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_G = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_H = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_I = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_J = new Hashtable<String, State>();
    
    static {
    	defpartSeqs.add("H1-H2");
    	defpartSeqs.add("H2-H3");
    	defpartSeqs.add("H3-J3");
    	defpartSeqs.add("H2-J3");
    }
	
	public MGMRules() {
		super("Metro Global Mirror", "MGM", "MGM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", defpartSeqs);
		
		// register each state table under its state name
		states.put("H1", statesH1);
		states.put("H1*[hscmdavail]", statesH1_hscmdavail);
		states.put("H1*[hscmdavail][disconnected]", statesH1_hscmdavail_disc);		
		states.put("H1*[hscapable][disconnected]", statesH1_hscapable_disc);			
		states.put("H1*[hscapable]", statesH1_hscapable);	
		states.put("H1*-POST-ENABLE", statesH1_post);			
		states.put("H1*B", statesH1_B);
		states.put("H1*C", statesH1_C);
		states.put("H1*C[phase3run]", statesH1_C_phase3_run);
		states.put("H1*D", statesH1_D);
		states.put("H1*E", statesH1_E);
		states.put("H1*F", statesH1_F);
		states.put("H1*G", statesH1_G);
		states.put("H1*G-POST-ENABLE", statesH1_G_post);			
		states.put("H1*H", statesH1_H);
		states.put("H1*H[disconnected]", statesH1_H_disc);			
		states.put("H1*H-POST-ENABLE", statesH1_H_post);			
		states.put("H1*I", statesH1_I);
		states.put("H1*J", statesH1_J);
		states.put("H1*K", statesH1_K);
		states.put("H1*K-POST-ENABLE", statesH1_K_post);			
		states.put("H1*L", statesH1_L);
		states.put("H1*M", statesH1_M);
		states.put("H1*N", statesH1_N);
		states.put("H1*O", statesH1_O);
		states.put("H1*P", statesH1_P);
		states.put("H1*P[disconnected]", statesH1_P_disc);		
		states.put("H1*P-POST-ENABLE", statesH1_P_post);
		states.put("H1*P[post hyperswap]", statesH1_P_post_hyperswap);
		states.put("H1*P-AFTER-FLASH", statesH1_P_after_flash);
		states.put("H1*P-AFTER-FLASH[hscmdavail]", statesH1_P_after_flash_hscmdavail);
		states.put("H1*P-AFTER-FLASH[hscapable]", statesH1_P_after_flash_hscapable);		
		states.put("H1*P[hscmdavail]", statesH1_P_hscmdavail);		
		states.put("H1*P[hscmdavail][disconnected]", statesH1_P_hscmdavail_disc);		
		states.put("H1*P[hscapable][disconnected]", statesH1_P_hscapable_disc);		
		states.put("H1*P[hscapable]", statesH1_P_hscapable);		
		states.put("H1*R", statesH1_R);
		states.put("H1*R[disconnected]", statesH1_R_disc);
		states.put("H1*R[hscapable]", statesH1_R_hscapable);		
		states.put("H1*R[hscapable][disconnected]", statesH1_R_hscapable_disc);			
		states.put("H1*R[hscmdavail][disconnected]", statesH1_R_hscmdavail_disc);			
		states.put("H1*R[hscmdavail]", statesH1_R_hscmdavail);			
		states.put("H1*R-POST-ENABLE", statesH1_R_post);
		states.put("H1*R[post hyperswap]", statesH1_R_post_hyperswap);
		states.put("H2", statesH2);
		states.put("H2*[disconnected]", statesH2_disc);		
		states.put("H2*-POST-ENABLE", statesH2_post);			
		states.put("H2*B", statesH2_B);
		states.put("H2*C", statesH2_C);
		states.put("H2*C[hscmdavail]", statesH2_C_hscmdavail);
		states.put("H2*C[hscapable]", statesH2_C_hscapable);
		states.put("H2*D", statesH2_D);
		states.put("H2*D[hscmdavail]", statesH2_D_hscmdavail);
		states.put("H2*D[hscmdavail][disconnected]", statesH2_D_hscmdavail_disc);		
		states.put("H2*D[hscapable][disconnected]", statesH2_D_hscapable_disc);		
		states.put("H2*D[hscapable]", statesH2_D_hscapable);			
	    states.put("H2*E", statesH2_E);
	    states.put("H2*F", statesH2_F);
	    states.put("H2*G", statesH2_G);
	    states.put("H2*H", statesH2_H);
	    states.put("H2*I", statesH2_I);
	    states.put("H2*J", statesH2_J);
	    states.put("H2*K", statesH2_K);
	    states.put("H2*L", statesH2_L);
	    states.put("H2*M", statesH2_M);   
	    states.put("H2*M[hscmdavail]", statesH2_M_hscmdavail);
	    states.put("H2*N", statesH2_N);
	    states.put("H2*O", statesH2_O);
	    states.put("H2*P", statesH2_P);
	    states.put("H2*Q", statesH2_Q);
	    states.put("H2*Q[disconnected]", statesH2_Q_disc);		
	    states.put("H2*Q-POST-ENABLE", statesH2_Q_post);			
	    states.put("H2*Q[hscmdavail]", statesH2_Q_hscmdavail);
	    states.put("H2*Q[hscapable]", statesH2_Q_hscapable);
	    states.put("H2*Q[hscmdavail][disconnected]", statesH2_Q_hscmdavail_disc);		
	    states.put("H2*Q[hscapable][disconnected]", statesH2_Q_hscapable_disc);		
        states.put("H2*Q[post hyperswap]", statesH2_Q_post_hyperswap);        	
	    states.put("H2*R", statesH2_R);   
	    states.put("H2*R[disconnected]", statesH2_R_disc);   
	    states.put("H2*R[hscmdavail]", statesH2_R_hscmdavail);   
	    states.put("H2*R[hscmdavail][disconnected]", statesH2_R_hscmdavail_disc);   
	    states.put("H2*R[hscapable][disconnected]", statesH2_R_hscapable_disc);   
	    states.put("H2*R[hscapable]", statesH2_R_hscapable);   
	    states.put("H2*R-POST-ENABLE", statesH2_R_post);
	    states.put("H2*R[post hyperswap]", statesH2_R_post_hyperswap);        
	    states.put("H2*R-AFTER-FLASH", statesH2_R_after_flash);	  
	    states.put("H2*R-AFTER-FLASH[hscmdavail]", statesH2_R_after_flash_hscmdavail);	
	    states.put("H2*R-AFTER-FLASH[hscapable]", statesH2_R_after_flash_hscapable);	
	    states.put("H3", statesH3);
	    states.put("H3*[disconnected]", statesH3_disc);		    
	    states.put("H3*-POST-ENABLE", statesH3_post);		    
	    states.put("H3*B", statesH3_B);   
	    states.put("H3*B-POST-ENABLE", statesH3_B_post);		    
	    states.put("H3*C", statesH3_C);
	    states.put("H3*D", statesH3_D);
	    states.put("H3*E", statesH3_E);
	    states.put("H3*E[disconnected]", statesH3_E_disc);		    
	    states.put("H3*E-POST-ENABLE", statesH3_E_post);		    
	    states.put("H3*F", statesH3_F);   
	    states.put("H3*F-POST-ENABLE", statesH3_F_post);
	    states.put("H3*G", statesH3_G);
	    states.put("H3*H", statesH3_H);
	    states.put("H3*I", statesH3_I);
	    states.put("H3*J", statesH3_J);
	    
		initialize();
		initialize2();
		configOperations();
	}

	public void initialize() {

		this.setAllowfreeze(true);
		this.requiredFeatureLicense = LICENSE;
		this.requiredFeatureVersion = 3;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MGMCmdChecker");

		try {
			this.setFreezeOnHWLoss(true);
			this.setSeqForOptions("H2-J3");
			this.setImmediateUpdateNecessary(true);

			Hashtable optionTable = new Hashtable();

			optionTable.put("HYPERSWAP", new com.ibm.csm.common.options.HyperswapOptions());
			optionTable.put("MMHYPER", new com.ibm.csm.common.options.MMHyperswapOptions());
			optionTable.put("RPO", new com.ibm.csm.common.options.RPOOption());
			optionTable.put("MaxCGDrainTime", new com.ibm.csm.common.options.MaxCGDrainTimeOption());
			optionTable.put("XDCCoordinationInterval", new com.ibm.csm.common.options.XDCCoordinationIntervalOption());

			optionTable.put("RPOH2-J3", new com.ibm.csm.common.options.RPOOption("H2-J3"));
			optionTable.put("MaxCGDrainTimeH2-J3", new com.ibm.csm.common.options.MaxCGDrainTimeOption("H2-J3"));
			optionTable.put("XDCCoordinationIntervalH2-J3",
					new com.ibm.csm.common.options.XDCCoordinationIntervalOption("H2-J3"));

			optionTable.put("RPOH1-J3", new com.ibm.csm.common.options.RPOOption("H1-J3"));
			optionTable.put("MaxCGDrainTimeH1-J3", new com.ibm.csm.common.options.MaxCGDrainTimeOption("H1-J3"));
			optionTable.put("XDCCoordinationIntervalH1-J3",
					new com.ibm.csm.common.options.XDCCoordinationIntervalOption("H1-J3"));

			optionTable.put("FAIL_IF_TGT_ONLINE", com.ibm.csm.common.options.MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
			optionTable.put("RESET_SECONDARY_RESERVE", com.ibm.csm.common.options.ResetSecondaryReserveOption.DISABLED);
			optionTable.put("FREEZE_POLICY", com.ibm.csm.common.options.FreezePolicyOption.FREEZE_AND_GO_POLICY);
			this.setOptions(optionTable);

			com.ibm.csm.common.policy.Sequence seq = null;
			CmdFlags cmdFlags = null;
			com.ibm.csm.common.policy.SequenceOptions sOptions = null;

			// H1-H2
			seq = new com.ibm.csm.common.policy.Sequence("H1-H2", "MM", "MM", 0, 1, this.getRoles()[0], this.getRoles()[1]);
			seq.setHyperswapable(true);
			seq.sequenceOrder = 1;
			seq.deleteSequenceOrder = 4;
			seq.setAssimilateFirst(true);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "MM");
			seq.addSequenceOption(null, sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq.addSequenceOption("H1*G", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*P[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*P[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*P[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*P[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*R[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*R[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*R[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H1*R[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*C[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*D[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*D[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*D[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*D[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*Q[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*Q[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*Q[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*Q[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*R[hscapable]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*R[hscapable][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*R[hscmdavail]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.INCREMENTAL_RESYNC_INIT });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "HSIB");
			seq.addSequenceOption("H2*R[hscmdavail][disconnected]", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.CASCADING });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "MM");
			seq.addSequenceOption("H3", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.CASCADING });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq.addSequenceOption("H3*C", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.CASCADING });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq.addSequenceOption("H3*D", sOptions);
			seq.setSequenceJob("CASCADING_MM_RELATIONSHIP");
			this.sequences.put(seq.getName(), seq);

			// H3-J3
			com.ibm.csm.common.policy.Sequence seq3 = new com.ibm.csm.common.policy.Sequence("H3-J3", "FC", "FC", 2, 3,
					this.getRoles()[2], this.getRoles()[3]);
			seq3.sequenceOrder = 2;
			seq3.deleteSequenceOrder = 3;
			seq3.setIgnoreOOS(true);

			cmdFlags = com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions();
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(false, cmdFlags, "FC");
			seq3.addSequenceOption(null, sOptions);

			cmdFlags = new CmdFlags(
					new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
							com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption.INCREMENTAL,
							com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
							com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption.NO_COPY });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(false, cmdFlags, "FC");
			seq3.addSequenceOption("H1*B", sOptions);
			seq3.setSequenceJob("GM_FC_RELATIONSHIP");
			this.sequences.put(seq3.getName(), seq3);

			// H2-H3
			com.ibm.csm.common.policy.Sequence seq2 = new com.ibm.csm.common.policy.Sequence("H2-H3", "GC", "GC", 1, 2,
					this.getRoles()[1], this.getRoles()[2]);
			seq2.sequenceOrder = 0;
			seq2.deleteSequenceOrder = 1;

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.PATHS_NO_CG,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.NO_COPY });
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY,
					seq.getName());
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					seq3.getName());
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq2.addSequenceOption(null, sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.PATHS_NO_CG,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY });
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					seq3.getName());
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq2.addSequenceOption("H2", sOptions);

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.PATHS_NO_CG,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY });
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					seq3.getName());
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq2.addSequenceOption("H2*F", sOptions);
			seq2.setSequenceJob("GM_XD_RELATIONSHIP");
			this.sequences.put(seq2.getName(), seq2);

			// H2-J3
			com.ibm.csm.common.policy.Sequence gmSeq = new com.ibm.csm.common.policy.Sequence("H2-J3", "GM", "GMTurbo", 1, 3,
					this.getRoles()[1], this.getRoles()[3]);
			gmSeq.setNoImage(true);
			gmSeq.sequenceOrder = 3;
			gmSeq.deleteSequenceOrder = 2;
			gmSeq.setSequenceJob("GM_MASTER_RELATIONSHIP");
			gmSeq.setMasterSequence(true);
			gmSeq.relatedSequences.put(seq2.getSequenceJob(), seq2.getName());
			gmSeq.relatedSequences.put(seq3.getSequenceJob(), seq3.getName());

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.DONT_START_ON_NEW_COPYSET });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(false, cmdFlags, "GM");
			gmSeq.addSequenceOption(null, sOptions);
			this.sequences.put(gmSeq.getName(), gmSeq);

			// H1-H3
			com.ibm.csm.common.policy.Sequence seq4 = new com.ibm.csm.common.policy.Sequence("H1-H3", "GC", "GC", 0, 2,
					this.getRoles()[0], this.getRoles()[2]);
			seq4.sequenceOrder = 4;
			seq4.deleteSequenceOrder = 0;

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.EXTENDED_DISTANCE,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.PATHS_NO_CG,
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.FULL_COPY });
			cmdFlags.setOptionParameter(
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					seq3.getName());
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(true, cmdFlags, "GC");
			seq4.addSequenceOption(null, sOptions);
			seq4.setSequenceJob("GM_XD_IR_RELATIONSHIP");
			this.sequences.put(seq4.getName(), seq4);

			// H1-J3
			com.ibm.csm.common.policy.Sequence seq5 = new com.ibm.csm.common.policy.Sequence("H1-J3", "GM", "GMTurbo", 0, 3,
					this.getRoles()[0], this.getRoles()[3]);
			seq5.setNoImage(true);
			seq5.sequenceOrder = 5;
			seq5.deleteSequenceOrder = 5;
			seq5.setSequenceJob("GM_MASTER_IR_RELATIONSHIP");
			seq5.setMasterSequence(true);
			seq5.relatedSequences.put(seq4.getSequenceJob(), seq4.getName());
			seq5.relatedSequences.put(seq3.getSequenceJob(), seq3.getName());

			cmdFlags = new CmdFlags(new com.ibm.csm.common.policy.flags.CmdFlagOption[] {
					com.ibm.csm.common.policy.flags.ContinuousCmdOption.DONT_START_ON_NEW_COPYSET });
			sOptions = new com.ibm.csm.common.policy.SequenceOptions(false, cmdFlags, "GM");
			seq5.addSequenceOption(null, sOptions);
			this.sequences.put(seq5.getName(), seq5);

			setStartingProductionRole("H1");

			com.ibm.csm.common.policy.State st = new com.ibm.csm.common.policy.State("Defined");
			st.setDescription("Not managing any relationships on the hardware");
			ArrayList list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			this.statesH1.put("Defined", st);
			this.statesH1_B.put("Defined", st);
			this.statesH2.put("Defined", st);
			this.statesH3.put("Defined", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));

			String event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			st.events.put("ALL SEQUENCES DEFINED",
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));

			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));

			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3 with HSCMDAVAIL");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL",
							"INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3 with HSCMDAVAIL but IOS is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_hscmdavail_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3 with HSCAPABLE");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H2->H3 with HSCAPABLE but IOS is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "StartH1H2H3Phase2", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2H3PHASE2B", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H2-J3 Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H3 after an IR");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"START_RETURNTO_H1H2H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-J3Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ADD_COPYSET";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H1_B_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));

			ThreadAction action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_B.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
			event = "H2-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_C.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing")
					.addToMode(this.statesH1_C_phase3_run);
			st.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR after phase 3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.hasCommand("Terminate", com.ibm.csm.common.policy.UserCommand
					.commandRuns("TERMINATE", "INIT"));
			st.hasCommand("Start H1->H2->H3",
					com.ibm.csm.common.policy.UserCommand.commandRuns(
							"START_RETURNTO_H1H2H3_STEP3AGAIN_OP", "INIT"));
			st.onEvent("ALL H1-H2Prepared", com.ibm.csm.common.policy.Event.runOp(
					"START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"START_RETURNTO_H1H2H3_STEP3AGAIN_OP", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H1H2H3_PHASE5_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_D.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 after Recovering to H3 from H1->H2->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"STARTH1H2H3_H3_REDO_PHASE1_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH1H2H3_H3_PHASE2_OP", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH1H2H3_H3_PHASE3_OP", "INIT"));
			action = new ThreadAction(
					seq.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_E.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 after Recovering to H3 from H1->H2->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			this.statesH1_F.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H1->H3 after moving to H1 from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));

			event = "ALL H1-J3Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H1_H_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H3_H1_H_OP", "INIT"));
			event = "ALL H1-J3Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_H.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transition back to H1->H2->H3 after moving to H1 from H2H1H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			list.add("H1-H3");

			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE2_OP", "INIT"));
			event = "H2-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_I.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transition back to H1->H2->H3 after moving to H1 from H2H1H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE5_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_J.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Performing IR to get to H1->H3 from H1->H2->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "StartH1H3_Phase2_OP", "INIT"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");

			st.addThreadActionforServerStartup(action);
			this.statesH1_L.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transition back to H1->H2->H3 from H2->H1->H3...allows for restart if failure");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"STARTH1H2H3_H1_H_AGAIN_OP", "INIT"));
			this.statesH1_M.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transition back to H1->H2->H3 from H2->H1->H3...allows for restart if failure");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"STARTH1H2H3_H1_H_PHASE3_AGAIN_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));

			this.statesH1_N.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"START_RETURNTO_H1H2H3_AGAIN_OP", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
			event = "H2-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH1_O.put("Preparing", st);

			// H1 Practice Mode
			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is Capable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));

			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_P_HSCAPABLE_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			this.statesH1_P_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3",
							"START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail but IOS is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			this.statesH1_P_hscmdavail_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_R.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			this.statesH1_R_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_R_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H3 after recovering to H2 and starting H2->H3");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL H2-J3Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_OP", "INIT"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "StartH2H3OP", "INIT"));
			event = "ALL H2-J3Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH1H2H3_H2_RESTART_PHASE2_OP", "INIT"));
			event = "ALL H2-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			list.add("H2-H3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE2_OP", "INIT"));
			event = "H1-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_OP", "INIT"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_B.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE5_OP", "INIT"));
			this.statesH2_C.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3) hscmdavail");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3",
							"STARTH2H1H3_PHASE4_HSCMDAVAIL_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH2H1H3_PHASE5_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_C_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3) hscmdavail");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_HSCAPABLE_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE5_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_HSCAPABLE_OP", "INIT"));
			this.statesH2_C_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_D_OP", "INIT"));
			event = "ALL H1-J3Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_LOAD_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE5_HSCMDAVAIL_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H1-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event("IOS_DISCONNECTED",
					"IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H1-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_D_hscmdavail_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H1-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
			this.statesH2_D_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H1->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event("IOS_DISCONNECTED",
					"IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "Sequences H1-H2/H1-J3 Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_D_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning to H2->H3 IR from H2->H1->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H3IR_PHASE2_OP", "INIT"));
			this.statesH2_E.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H2->H3 IR from H2->H1->H3");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H2-J3Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_F_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_F_OP", "INIT"));
			event = "ALL H2-J3Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "H2-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH2H3_H3_MODE_F_PHASE_2_OP", "INIT"));
			action = new ThreadAction(
					seq2.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_F.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 after H2->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			event = "H1-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));

			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_G.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 after H2->H3 IR");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE5_OP", "INIT"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");

			st.addThreadActionforServerStartup(action);
			this.statesH2_H.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning back to H2->H1->H3 after recovering to H1 and restartin H2->H1->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_AGAIN_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			this.statesH2_I.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioing after adding a copyset while running H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH2H1H3_H2_J_PHASE2_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_J.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Transitioning after adding a copyset while running H2->H1->H3 continued");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"STARTH2H1H3_H2_J_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_K.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
			this.statesH2_L.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP",
							"INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_OP", "INIT"));
			this.statesH2_M.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 after error, allowing for a restart hscmdavail");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP",
							"INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_HSCMDAVAIL_OP",
							"INIT"));
			this.statesH2_M_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 on transitioning back from H2->H3 IR, after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3",
							"START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP", "INIT"));
			event = "H1-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			this.statesH2_N.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 on transitioning back from H2->H3 IR, after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3",
							"START_RETURNTO_H2H1H3_AGAIN_OP", "INIT"));

			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			event = "H1-H3_OOS_DRAIN_COMPLETE";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));

			action = new ThreadAction(
					seq4.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			st.addThreadActionforServerStartup(action);
			this.statesH2_O.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "ALL H1-J3Prepared";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ADD_COPYSET";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_B_OP", "INIT"));
			event = "H1-H3_FIRST_PASS_COMPLETE";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "STARTH1H3_H1_H_OP", "INIT"));
			event = "ALL H1-J3Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));

			action = new ThreadAction(
					seq5.getName(),
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");

			st.addThreadActionforServerStartup(action);
			this.statesH2_P.put("Preparing", st);

			// H2 Practice Mode
			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_Q.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hyperswap is capable - transitioning to hscapable after addcopyset");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			this.statesH2_Q_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hyperswap is capable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			this.statesH2_Q_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));

			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event,
					"START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_Q_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));

			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));
			this.statesH2_R.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			this.statesH2_R_hscmdavail.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			this.statesH2_R_hscmdavail_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable");

			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			this.statesH2_R_hscapable.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_OP", "INIT", new int[] { 4 }));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			this.statesH2_R_hscapable_disc.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H3->H1->H2 after recovering to H3 from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H3_OP", "INIT"));
			st.userCommands.put("Start H3->H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			this.statesH3.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Running H3->H1->H2 after recovering to H3 from H1->H3 IR");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			this.statesH3_B.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Restarting H3->H1->H2");
			st.setDoNotGoDefinedIfAllSeqDefined(true);
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H3_OP", "INIT"));
			st.userCommands.put("Start H3->H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			this.statesH3_D.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Preparing");
			st.setDescription("Restarting H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H3_I_OP", "INIT"));
			st.userCommands.put("Start H3->H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
			this.statesH3_I.put("Preparing", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");

			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("SuspendH2H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));

			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));

			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3 hscmdavail");

			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("SuspendH2H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));

			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));

			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			st.userCommands.put("SuspendH2H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
			this.statesH1_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H2->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH2H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H2-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H3 after an IR");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1J3IR_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-J3Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_B.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H1->H3 after moving to H1 from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-J3Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH1_H.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Performing IR to get to H1->H3 from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);

			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			this.statesH1_L.put("Prepared", st);

			// H1 Practice Mode
			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL",
							"INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Target Available"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));

			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd avail but IOS disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_P_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));

			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_P_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_P_OP", "INIT"));
			this.statesH1_P_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_P_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 after a hyperswap");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			this.statesH1_P_post_hyperswap.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_R_OP", "INIT"));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			this.statesH1_R.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_R_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "ALL H1-H2Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Target Available"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			this.statesH1_R_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H1H2_OP", "INIT", new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
			this.statesH1_R_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H1->H2",
					new com.ibm.csm.common.policy.UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H1_R_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H1_R_OP", "INIT"));
			this.statesH1_R_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H1H2_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			this.statesH1_R_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H3 after recovering to H2 and starting H2->H3");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPENDH2H3_H2_OP", "INIT"));

			event = "ALL H2-J3Unknown";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUS_SESSION_STATE_H2_OP", "INIT"));
			this.statesH2.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			this.statesH2_B.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H1-J3");
			list.add("H3-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_LOAD_OP", "INIT"));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));

			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));

			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_D_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
			st.userCommands.put("SuspendH1H3",
					new com.ibm.csm.common.policy.UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
			this.statesH2_D_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H1->H3");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "SuspendedH1H3"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "Sequences H1-H2/H1-J3 Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_D_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("Running H2->H3 IR from H2->H1->H3");
			list = new ArrayList();
			list.add("H2-H3");
			list.add("H3-J3");
			list.add("H2-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend", new com.ibm.csm.common.policy.UserCommand(
					"Suspend", "SUSPEND_H2J3IR_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H2-J3Suspended";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H2-J3Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			this.statesH2_F.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setTransitioningState(true);
			st.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			list = new ArrayList();
			list.add("H1-H3");
			list.add("H3-J3");
			list.add("H1-H2");
			list.add("H1-J3");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "STARTH2H1H3_PHASE4_OP", "INIT"));
			this.statesH2_M.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			this.statesH2_Q.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			event = "ALL H1-H2Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Target Available"));
			this.statesH2_Q_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios is disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_Q_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			this.statesH2_Q_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			this.statesH2_Q_hscapable_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "MODE_ACTIVATED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "HYPERSWAP_MODE_ACTIVATED_OP",
					"INIT").andAllowRetry());
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));
			this.statesH2_R.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Start H2->H1->H3",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_HSCMDAVAIL_OP", "INIT"));
			st.userCommands.put("Start H2->H1",
					new com.ibm.csm.common.policy.UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Hyperswap", new com.ibm.csm.common.policy.UserCommand(
					"Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_DISCONNECTED";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			event = "ALL H1-H2Target Available";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Target Available"));
			this.statesH2_R_hscmdavail.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_R_hscmdavail_disc.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable");
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_IOS_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));
			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "IOS_DISCONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));

			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));

			event = "DISABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "DISABLE_HYPERSWAP_H2_R_OP", "INIT"));
			event = "ENABLE_HYPERSWAP";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "ENABLE_HYPERSWAP_H2_R_OP", "INIT"));

			this.statesH2_R_hscapable.put("Prepared", st);

			st = new com.ibm.csm.common.policy.State("Prepared");
			st.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			st.setTransitioningState(true);
			list = new ArrayList();
			list.add("H1-H2");
			st.setParticipatingSeqs(list);
			st.userCommands.put("Terminate",
					new com.ibm.csm.common.policy.UserCommand("Terminate", "TERMINATE", "INIT"));
			st.userCommands.put("Suspend",
					new com.ibm.csm.common.policy.UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT",
							new int[] { 4 }));
			event = "UNEXPECTED Suspend";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "SUSPEND_H2H1_OP", "INIT"));
			event = "ALL SEQUENCES DEFINED";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent("ALL SEQUENCES DEFINED",
							"Defined"));

			event = "ALL H1-H2Prepared";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Prepared"));
			event = "ALL H1-H2Suspended";
			st.events.put(event, new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended"));
			event = "ALL H1-H2Unknown";
			st.events.put(event,
					new com.ibm.csm.common.policy.SessionStateChangeEvent(event, "Suspended", true));
			event = "hyperswap event";
			st.events.put(event, new com.ibm.csm.common.policy.Event("hyperswap event",
					"HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			event = "ADD_COPYSET";
			st.events.put(event,
					new com.ibm.csm.common.policy.Event(event, "ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			event = "IOS_RECONNECTED";
			st.events.put(event, new com.ibm.csm.common.policy.Event(event, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			this.statesH2_R_hscapable_disc.put("Prepared", st);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void initialize2() {
        try {
            State stateH1_H2_H1H2Suspended = new State("Suspending");
            stateH1_H2_H1H2Suspended.setDescription("Suspending H2H3 while running H1->H2->H3");
            stateH1_H2_H1H2Suspended.setTransitioningState(true);

            ArrayList<String> qSH1_H2_H1H2Suspended = new ArrayList<>();
            qSH1_H2_H1H2Suspended.add("H1-H2");
            qSH1_H2_H1H2Suspended.add("H2-H3");
            qSH1_H2_H1H2Suspended.add("H3-J3");
            qSH1_H2_H1H2Suspended.add("H2-J3");
            stateH1_H2_H1H2Suspended.setParticipatingSeqs(qSH1_H2_H1H2Suspended);

            stateH1_H2_H1H2Suspended.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            stateH1_H2_H1H2Suspended.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));

            String event = "ALL H1-H2Suspended";
            stateH1_H2_H1H2Suspended.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            
            event = "ALL H2-J3Suspended";
            stateH1_H2_H1H2Suspended.events.put(event, new SessionStateChangeEvent(event, "SuspendedH2H3"));
            
            event = "Sequences H1-H2/H2-J3 Suspended";
            stateH1_H2_H1H2Suspended.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            
            this.statesH1.put("Suspending", stateH1_H2_H1H2Suspended);
            
            State stateH1_H2_H1H2Suspended_hscmdavail = new State("Suspending");
            stateH1_H2_H1H2Suspended_hscmdavail.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail");
            stateH1_H2_H1H2Suspended_hscmdavail.setTransitioningState(true);

            ArrayList<String> qSH2_H3Recovered_hscmdavail = new ArrayList<>();
            qSH2_H3Recovered_hscmdavail.add("H1-H2");
            qSH2_H3Recovered_hscmdavail.add("H2-H3");
            qSH2_H3Recovered_hscmdavail.add("H3-J3");
            qSH2_H3Recovered_hscmdavail.add("H2-J3");
            stateH1_H2_H1H2Suspended_hscmdavail.setParticipatingSeqs(qSH2_H3Recovered_hscmdavail);

            stateH1_H2_H1H2Suspended_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH1_H2_H1H2Suspended_hscmdavail.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));

            event = "ALL H2-J3Suspended";
            stateH1_H2_H1H2Suspended_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "SuspendedH2H3"));
            stateH1_H2_H1H2Suspended_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            //disable HyperSwap event
            event = "DISABLE_HYPERSWAP";
            stateH1_H2_H1H2Suspended_hscmdavail.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateH1_H2_H1H2Suspended_hscmdavail.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
            // ios disconnected
            event = "IOS_DISCONNECTED";
            stateH1_H2_H1H2Suspended_hscmdavail.events.put(event, new Event(event, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
            
            this.statesH1_hscmdavail.put("Suspending", stateH1_H2_H1H2Suspended_hscmdavail);
            
            State stateH1_H2_H1H2Suspended_hscmdavail_disc = new State("Suspending");
            stateH1_H2_H1H2Suspended_hscmdavail_disc.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail but ios disconnected");
            stateH1_H2_H1H2Suspended_hscmdavail_disc.setTransitioningState(true);

            ArrayList<String> qSH2_H3Recovered_hscmdavail_disc = new ArrayList<>();
            qSH2_H3Recovered_hscmdavail_disc.add("H1-H2");
            qSH2_H3Recovered_hscmdavail_disc.add("H2-H3");
            qSH2_H3Recovered_hscmdavail_disc.add("H3-J3");
            qSH2_H3Recovered_hscmdavail_disc.add("H2-J3");
            stateH1_H2_H1H2Suspended_hscmdavail_disc.setParticipatingSeqs(qSH2_H3Recovered_hscmdavail_disc);

            stateH1_H2_H1H2Suspended_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH1_H2_H1H2Suspended_hscmdavail_disc.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));

            event = "ALL H2-J3Suspended";
            stateH1_H2_H1H2Suspended_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "SuspendedH2H3"));
            stateH1_H2_H1H2Suspended_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateH1_H2_H1H2Suspended_hscmdavail_disc.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
            //reconnect event
            event = "IOS_RECONNECTED";
            stateH1_H2_H1H2Suspended_hscmdavail_disc.events.put(event, new Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
            this.statesH1_hscmdavail_disc.put("Suspending", stateH1_H2_H1H2Suspended_hscmdavail_disc);
            
            State stateH1_H2_H1H2Suspended_hscapable = new State("Suspending");
            stateH1_H2_H1H2Suspended_hscapable.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable");
            stateH1_H2_H1H2Suspended_hscapable.setTransitioningState(true);

            ArrayList<String> qSH2_H3Recovered_hscapable = new ArrayList<>();
            qSH2_H3Recovered_hscapable.add("H1-H2");
            qSH2_H3Recovered_hscapable.add("H2-H3");
            qSH2_H3Recovered_hscapable.add("H3-J3");
            qSH2_H3Recovered_hscapable.add("H2-J3");
            stateH1_H2_H1H2Suspended_hscapable.setParticipatingSeqs(qSH2_H3Recovered_hscapable);

            stateH1_H2_H1H2Suspended_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH1_H2_H1H2Suspended_hscapable.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));

            event = "ALL H2-J3Suspended";
            stateH1_H2_H1H2Suspended_hscapable.events.put(event, new SessionStateChangeEvent(event, "SuspendedH2H3"));
            stateH1_H2_H1H2Suspended_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            event = "DISABLE_HYPERSWAP";
            stateH1_H2_H1H2Suspended_hscapable.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateH1_H2_H1H2Suspended_hscapable.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
            this.statesH1_hscapable.put("Suspending", stateH1_H2_H1H2Suspended_hscapable);
            
            State stateH1_H2_H1H2Suspended_hscapable_disc = new State("Suspending");
            stateH1_H2_H1H2Suspended_hscapable_disc.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable but ios disconnected");
            stateH1_H2_H1H2Suspended_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qSH2_H3Recovered_hscapable_disc = new ArrayList<>();
            qSH2_H3Recovered_hscapable_disc.add("H1-H2");
            qSH2_H3Recovered_hscapable_disc.add("H2-H3");
            qSH2_H3Recovered_hscapable_disc.add("H3-J3");
            qSH2_H3Recovered_hscapable_disc.add("H2-J3");
            stateH1_H2_H1H2Suspended_hscapable_disc.setParticipatingSeqs(qSH2_H3Recovered_hscapable_disc);

            stateH1_H2_H1H2Suspended_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH1_H2_H1H2Suspended_hscapable_disc.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));

            event = "ALL H2-J3Suspended";
            stateH1_H2_H1H2Suspended_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "SuspendedH2H3"));
            stateH1_H2_H1H2Suspended_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateH1_H2_H1H2Suspended_hscapable_disc.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
            event = "IOS_RECONNECTED";
            stateH1_H2_H1H2Suspended_hscapable_disc.events.put(event, new Event(event, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
            this.statesH1_hscapable_disc.put("Suspending", stateH1_H2_H1H2Suspended_hscapable_disc);

            // H1H3 states
            State stateH1ToJ3B = new State("Suspending");
            stateH1ToJ3B.setDescription("Suspending H1H3 while running H1->H3 after IR");
            stateH1ToJ3B.setTransitioningState(true);
            ArrayList<String> qSH1_J3B = new ArrayList<>();
            qSH1_J3B.add("H1-H3");
            qSH1_J3B.add("H3-J3");
            qSH1_J3B.add("H1-J3");
            stateH1ToJ3B.setParticipatingSeqs(qSH1_J3B);
            stateH1ToJ3B.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH1ToJ3B.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));

            this.statesH1_B.put("Suspending", stateH1ToJ3B);

            stateH1ToJ3B = new State("Suspending");
            stateH1ToJ3B.setDescription("Suspending H1->H3 after Hyperswap from H2->H1->H3");
            stateH1ToJ3B.setTransitioningState(true);
            qSH1_J3B = new ArrayList<>();
            qSH1_J3B.add("H1-H3");
            qSH1_J3B.add("H3-J3");
            qSH1_J3B.add("H1-J3");
            stateH1ToJ3B.setParticipatingSeqs(qSH1_J3B);
            stateH1ToJ3B.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH1ToJ3B.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
            this.statesH1_H.put("Suspending", stateH1ToJ3B);
            // end H1H3

            // Start H2H3 states
            State State_SH2_H3Recovered = new State("Suspending");
            State_SH2_H3Recovered.setDescription("Suspending H2->H3 after recovering to H2 from H1->H2->H3");
            State_SH2_H3Recovered.setTransitioningState(true);

            ArrayList<String> qSH2_H3Recovered = new ArrayList<>();
            qSH2_H3Recovered.add("H2-H3");
            qSH2_H3Recovered.add("H3-J3");
            qSH2_H3Recovered.add("H2-J3");
            State_SH2_H3Recovered.setParticipatingSeqs(qSH2_H3Recovered);

            State_SH2_H3Recovered.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_SH2_H3Recovered.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));

            this.statesH2.put("Suspending", State_SH2_H3Recovered);

            // end H2H3

            // Start H2->H1->H3 states
            State stateH2_D = new State("Suspending");
            stateH2_D.setDescription("Suspending H1H3 while running H2->H1->H3");
            stateH2_D.setTransitioningState(true);

            ArrayList<String> qSH2_D = new ArrayList<>();
            qSH2_D.add("H1-H2");
            qSH2_D.add("H1-H3");
            qSH2_D.add("H3-J3");
            qSH2_D.add("H1-J3");
            stateH2_D.setParticipatingSeqs(qSH2_D);

            stateH2_D.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH2_D.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));

            stateH2_D.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            stateH2_D.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
            stateH2_D.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));

            this.statesH2_D.put("Suspending", stateH2_D);
            
            State stateH2_D_hscmdavail = new State("Suspending");
            stateH2_D_hscmdavail.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail");
            stateH2_D_hscmdavail.setTransitioningState(true);

            ArrayList<String> qSH2_D_hscmdavail = new ArrayList<>();
            qSH2_D_hscmdavail.add("H1-H2");
            qSH2_D_hscmdavail.add("H1-H3");
            qSH2_D_hscmdavail.add("H3-J3");
            qSH2_D_hscmdavail.add("H1-J3");
            stateH2_D_hscmdavail.setParticipatingSeqs(qSH2_D_hscmdavail);

            stateH2_D_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH2_D_hscmdavail.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));

            stateH2_D_hscmdavail.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
            stateH2_D_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            event = "DISABLE_HYPERSWAP";
            stateH2_D_hscmdavail.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateH2_D_hscmdavail.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            //ios disconnected
            event = "IOS_DISCONNECTED";
            stateH2_D_hscmdavail.events.put(event, new Event(event, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
            
            this.statesH2_D_hscmdavail.put("Suspending", stateH2_D_hscmdavail);
            
            // hscmdavail but ios disconnected
            
            State stateH2_D_hscmdavail_disc = new State("Suspending");
            stateH2_D_hscmdavail_disc.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail but ios disconnected");
            stateH2_D_hscmdavail_disc.setTransitioningState(true);

            ArrayList<String> qSH2_D_hscmdavail_disc = new ArrayList<>();
            qSH2_D_hscmdavail_disc.add("H1-H2");
            qSH2_D_hscmdavail_disc.add("H1-H3");
            qSH2_D_hscmdavail_disc.add("H3-J3");
            qSH2_D_hscmdavail_disc.add("H1-J3");
            stateH2_D_hscmdavail_disc.setParticipatingSeqs(qSH2_D_hscmdavail_disc);

            stateH2_D_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH2_D_hscmdavail_disc.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));

            stateH2_D_hscmdavail_disc.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
            stateH2_D_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateH2_D_hscmdavail_disc.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "IOS_RECONNECTED";
            stateH2_D_hscmdavail_disc.events.put(event, new Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_D_hscmdavail_disc.put("Suspending", stateH2_D_hscmdavail_disc);
            
            State stateH2_D_hscapable = new State("Suspending");
            stateH2_D_hscapable.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable");
            stateH2_D_hscapable.setTransitioningState(true);

            ArrayList<String> qSH2_D_hscapable = new ArrayList<>();
            qSH2_D_hscapable.add("H1-H2");
            qSH2_D_hscapable.add("H1-H3");
            qSH2_D_hscapable.add("H3-J3");
            qSH2_D_hscapable.add("H1-J3");
            stateH2_D_hscapable.setParticipatingSeqs(qSH2_D_hscapable);

            stateH2_D_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH2_D_hscapable.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));

            stateH2_D_hscapable.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
            stateH2_D_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            event = "DISABLE_HYPERSWAP";
            stateH2_D_hscapable.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateH2_D_hscapable.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "IOS_DISCONNECTED";
            stateH2_D_hscapable.events.put(event, new Event(event, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
            
            this.statesH2_D_hscapable.put("Suspending", stateH2_D_hscapable);
            
            State stateH2_D_hscapable_disc = new State("Suspending");
            stateH2_D_hscapable_disc.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable but ios disconnected");
            stateH2_D_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qSH2_D_hscapable_disc = new ArrayList<>();
            qSH2_D_hscapable_disc.add("H1-H2");
            qSH2_D_hscapable_disc.add("H1-H3");
            qSH2_D_hscapable_disc.add("H3-J3");
            qSH2_D_hscapable_disc.add("H1-J3");
            stateH2_D_hscapable_disc.setParticipatingSeqs(qSH2_D_hscapable_disc);

            stateH2_D_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH2_D_hscapable_disc.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));

            stateH2_D_hscapable_disc.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
            stateH2_D_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateH2_D_hscapable_disc.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "IOS_RECONNECTED";
            stateH2_D_hscapable_disc.events.put(event, new Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_D_hscapable_disc.put("Suspending", stateH2_D_hscapable_disc);
            
            // end H2->H1->H3
            
            // H2->H3 IR
            
            State state_H2_H3IR_Recovered = new State("Suspending");
            state_H2_H3IR_Recovered.setDescription("Suspending H2->H3 IR from H2->H1->H3");
            state_H2_H3IR_Recovered.setTransitioningState(true);

            ArrayList<String> qSH2_H3IR = new ArrayList<>();
            qSH2_H3IR.add("H2-H3");
            qSH2_H3IR.add("H3-J3");
            qSH2_H3IR.add("H2-J3");
            state_H2_H3IR_Recovered.setParticipatingSeqs(qSH2_H3IR);

            state_H2_H3IR_Recovered.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            state_H2_H3IR_Recovered.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));

            this.statesH2_F.put("Suspending", state_H2_H3IR_Recovered);
            
            // end H2->H3IR
            
            State stateH3_PostJ3 = new State("Suspending");
            stateH3_PostJ3.setTransitioningState(true);

            ArrayList<String> qSH3_PostJ3 = new ArrayList<>();
            qSH3_PostJ3.add("H2-H3");
            qSH3_PostJ3.add("H3-J3");
            qSH3_PostJ3.add("H2-J3");
            stateH3_PostJ3.setParticipatingSeqs(qSH3_PostJ3);

            stateH3_PostJ3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateH3_PostJ3.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));

            this.statesH2_J.put("Suspending", stateH3_PostJ3);

            // Start H3->H1->H2 states
            State stateH3_PostH3H1 = new State("Suspending");
            stateH3_PostH3H1.setDescription("Suspending while running H3->H1->H2 after recovering to H3 from H1->H2->H3");
            stateH3_PostH3H1.setTransitioningState(true);

            ArrayList<String> qSH3_PostH3H1 = new ArrayList<>();
            qSH3_PostH3H1.add("H1-H3");
            qSH3_PostH3H1.add("H1-H2");
            stateH3_PostH3H1.setParticipatingSeqs(qSH3_PostH3H1);

            stateH3_PostH3H1.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
            stateH3_PostH3H1.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
            stateH3_PostH3H1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));

            event = "ALL H1-H3Prepared";
            stateH3_PostH3H1.events.put(event, new Event(event, "SUSPEND_H3_PHASE2_OP", "INIT"));
            stateH3_PostH3H1.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
            stateH3_PostH3H1.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));

            this.statesH3.put("Suspending", stateH3_PostH3H1);
            
            State stateH3_PostH3H1_C = new State("Suspending");
            stateH3_PostH3H1_C.setDescription("Suspending H3->H1->H2");
            stateH3_PostH3H1_C.setTransitioningState(true);

            ArrayList<String> qSH3_PostH3H1_C = new ArrayList<>();
            qSH3_PostH3H1_C.add("H1-H3");
            qSH3_PostH3H1_C.add("H1-H2");
            stateH3_PostH3H1_C.setParticipatingSeqs(qSH3_PostH3H1_C);

            stateH3_PostH3H1_C.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));

            event = "H1-H2_OOS_DRAIN_COMPLETE";
            stateH3_PostH3H1_C.events.put(event, new Event(event, "SUSPEND_H3_PHASE3_OP", "INIT"));

            this.statesH3_C.put("Suspending", stateH3_PostH3H1_C);
            
            State stateH3_RestartH3H1 = new State("Suspending");
            stateH3_RestartH3H1.setDescription("Suspending while restarting H3->H1->H2");
            stateH3_RestartH3H1.setTransitioningState(true);

            ArrayList<String> qSH3_RestartH3H1 = new ArrayList<>();
            qSH3_RestartH3H1.add("H1-H3");
            qSH3_RestartH3H1.add("H1-H2");
            stateH3_RestartH3H1.setParticipatingSeqs(qSH3_RestartH3H1);

            stateH3_RestartH3H1.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
            stateH3_RestartH3H1.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
            stateH3_RestartH3H1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));

            event = "ALL H1-H3Prepared";
            stateH3_RestartH3H1.events.put(event, new Event(event, "SUSPEND_H3_PHASE2_OP", "INIT"));
            stateH3_RestartH3H1.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
            stateH3_RestartH3H1.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));

            this.statesH3_D.put("Suspending", stateH3_RestartH3H1);
            
            State stateH3_PostH3H1_I = new State("Suspending");
            stateH3_PostH3H1_I.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
            stateH3_PostH3H1_I.setTransitioningState(true);

            ArrayList<String> qSH3_PostH3H1_I = new ArrayList<>();
            qSH3_PostH3H1_I.add("H1-H3");
            qSH3_PostH3H1_I.add("H1-H2");
            stateH3_PostH3H1_I.setParticipatingSeqs(qSH3_PostH3H1_I);

            stateH3_PostH3H1_I.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
            stateH3_PostH3H1_I.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
            stateH3_PostH3H1_I.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));

            event = "ALL H1-H3Prepared";
            stateH3_PostH3H1_I.events.put(event, new Event(event, "SUSPEND_H3_I_PHASE2_OP", "INIT"));
            stateH3_PostH3H1_I.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
            event = "ALL H1-H3Suspended";
            stateH3_PostH3H1_I.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            this.statesH3_I.put("Suspending", stateH3_PostH3H1_I);
            
            State stateH3_PostH3H1_J = new State("Suspending");
            stateH3_PostH3H1_J.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
            stateH3_PostH3H1_J.setTransitioningState(true);

            ArrayList<String> qSH3_PostH3H1_J = new ArrayList<>();
            qSH3_PostH3H1_J.add("H1-H3");
            qSH3_PostH3H1_J.add("H1-H2");
            stateH3_PostH3H1_J.setParticipatingSeqs(qSH3_PostH3H1_J);

            stateH3_PostH3H1_J.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));

            event = "H1-H2_OOS_DRAIN_COMPLETE";
            stateH3_PostH3H1_J.events.put(event, new Event(event, "SUSPEND_H3_I_PHASE3_OP", "INIT"));

            this.statesH3_J.put("Suspending", stateH3_PostH3H1_J);

            // end H3->H1 states

            // H1H2 Suspended states
            State stateSuspendedH1H2_H1H2H3 = new State("Suspended");
            stateSuspendedH1H2_H1H2H3.setDescription("Suspended running H1->H2->H3");

            ArrayList<String> qSuspendedH1H2_H1H2H3 = new ArrayList<>();
            qSuspendedH1H2_H1H2H3.add("H1-H2");
            qSuspendedH1H2_H1H2H3.add("H2-H3");
            qSuspendedH1H2_H1H2H3.add("H3-J3");
            qSuspendedH1H2_H1H2H3.add("H2-J3");
            stateSuspendedH1H2_H1H2H3.setParticipatingSeqs(qSuspendedH1H2_H1H2H3);

            stateSuspendedH1H2_H1H2H3.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            stateSuspendedH1H2_H1H2H3.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));

            stateSuspendedH1H2_H1H2H3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH1H2_H1H2H3.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT"));
            stateSuspendedH1H2_H1H2H3.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));

            stateSuspendedH1H2_H1H2H3.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));

            stateSuspendedH1H2_H1H2H3.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            stateSuspendedH1H2_H1H2H3.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            stateSuspendedH1H2_H1H2H3.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
            stateSuspendedH1H2_H1H2H3.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            stateSuspendedH1H2_H1H2H3.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            stateSuspendedH1H2_H1H2H3.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));

            this.statesH1.put("Suspended", stateSuspendedH1H2_H1H2H3);
            
            // hscmdavail
            
            State stateSuspendedH1H2_H1H2H3_hscmdavail = new State("Suspended");
            stateSuspendedH1H2_H1H2H3_hscmdavail.setDescription("Suspended running H1->H2->H3 hscmdavail");

            ArrayList<String> qSuspendedH1H2_H1H2H3_hscmdavail = new ArrayList<>();
            qSuspendedH1H2_H1H2H3_hscmdavail.add("H1-H2");
            qSuspendedH1H2_H1H2H3_hscmdavail.add("H2-H3");
            qSuspendedH1H2_H1H2H3_hscmdavail.add("H3-J3");
            qSuspendedH1H2_H1H2H3_hscmdavail.add("H2-J3");
            stateSuspendedH1H2_H1H2H3_hscmdavail.setParticipatingSeqs(qSuspendedH1H2_H1H2H3_hscmdavail);

            stateSuspendedH1H2_H1H2H3_hscmdavail.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscmdavail.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));

            stateSuspendedH1H2_H1H2H3_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscmdavail.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscmdavail.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H2_H1H2H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH1H2_H1H2H3_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscmdavail.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            stateSuspendedH1H2_H1H2H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            stateSuspendedH1H2_H1H2H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
            
            this.statesH1_hscmdavail.put("Suspended", stateSuspendedH1H2_H1H2H3_hscmdavail);
            
            // hscmdavail but ios disconnected
            
            State stateSuspendedH1H2_H1H2H3_hscmdavail_disc = new State("Suspended");
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.setTransitioningState(true);
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.setDescription("Suspended running H1->H2->H3 hscmdavail but iod disconnected");

            ArrayList<String> qSuspendedH1H2_H1H2H3_hscmdavail_disc = new ArrayList<>();
            qSuspendedH1H2_H1H2H3_hscmdavail_disc.add("H1-H2");
            qSuspendedH1H2_H1H2H3_hscmdavail_disc.add("H2-H3");
            qSuspendedH1H2_H1H2H3_hscmdavail_disc.add("H3-J3");
            qSuspendedH1H2_H1H2H3_hscmdavail_disc.add("H2-J3");
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.setParticipatingSeqs(qSuspendedH1H2_H1H2H3_hscmdavail_disc);

            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            stateSuspendedH1H2_H1H2H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
            this.statesH1_hscmdavail_disc.put("Suspended", stateSuspendedH1H2_H1H2H3_hscmdavail_disc);
            
            // hscapable
            State stateSuspendedH1H2_H1H2H3_hscapable = new State("Suspended");
            stateSuspendedH1H2_H1H2H3_hscapable.setDescription("Suspended running H1->H2->H3 hscapable");

            ArrayList<String> qSuspendedH1H2_H1H2H3_hscapable = new ArrayList<>();
            qSuspendedH1H2_H1H2H3_hscapable.add("H1-H2");
            qSuspendedH1H2_H1H2H3_hscapable.add("H2-H3");
            qSuspendedH1H2_H1H2H3_hscapable.add("H3-J3");
            qSuspendedH1H2_H1H2H3_hscapable.add("H2-J3");
            stateSuspendedH1H2_H1H2H3_hscapable.setParticipatingSeqs(qSuspendedH1H2_H1H2H3_hscapable);

            stateSuspendedH1H2_H1H2H3_hscapable.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscapable.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));

            stateSuspendedH1H2_H1H2H3_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscapable.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscapable.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H2_H1H2H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH1H2_H1H2H3_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            stateSuspendedH1H2_H1H2H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            stateSuspendedH1H2_H1H2H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
            
            this.statesH1_hscapable.put("Suspended", stateSuspendedH1H2_H1H2H3_hscapable);
            
            State stateSuspendedH1H2_H1H2H3_hscapable_disc = new State("Suspended");
            stateSuspendedH1H2_H1H2H3_hscapable_disc.setDescription("Suspended running H1->H2->H3 hscapable but ios disconnected");
            stateSuspendedH1H2_H1H2H3_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qSuspendedH1H2_H1H2H3_hscapable_disc = new ArrayList<>();
            qSuspendedH1H2_H1H2H3_hscapable_disc.add("H1-H2");
            qSuspendedH1H2_H1H2H3_hscapable_disc.add("H2-H3");
            qSuspendedH1H2_H1H2H3_hscapable_disc.add("H3-J3");
            qSuspendedH1H2_H1H2H3_hscapable_disc.add("H2-J3");
            stateSuspendedH1H2_H1H2H3_hscapable_disc.setParticipatingSeqs(qSuspendedH1H2_H1H2H3_hscapable_disc);

            stateSuspendedH1H2_H1H2H3_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            stateSuspendedH1H2_H1H2H3_hscapable_disc.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT"));
            stateSuspendedH1H2_H1H2H3_hscapable_disc.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H2_H1H2H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH1H2_H1H2H3_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            
            stateSuspendedH1H2_H1H2H3_hscapable_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            stateSuspendedH1H2_H1H2H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Prepared"));

            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            stateSuspendedH1H2_H1H2H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
            this.statesH1_hscapable_disc.put("Suspended", stateSuspendedH1H2_H1H2H3_hscapable_disc);
            
            // Start H1->H3 during recovery

            State State_H1H3_H1H2H3_Recovered = new State("Suspended");
            State_H1H3_H1H2H3_Recovered.setDescription("Suspended running H1->H3 after IR from H1->H2->H3");

            ArrayList<String> qH1H3_H1H2H3_Recovered = new ArrayList<>();
            qH1H3_H1H2H3_Recovered.add("H1-H3");
            qH1H3_H1H2H3_Recovered.add("H3-J3");
            qH1H3_H1H2H3_Recovered.add("H1-J3");
            State_H1H3_H1H2H3_Recovered.setParticipatingSeqs(qH1H3_H1H2H3_Recovered);

            State_H1H3_H1H2H3_Recovered.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1H3_H1H2H3_Recovered.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
            State_H1H3_H1H2H3_Recovered.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
            State_H1H3_H1H2H3_Recovered.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H1_B_OP", "INIT"));

            this.statesH1_B.put("Suspended", State_H1H3_H1H2H3_Recovered);

            State State_H1H3_H21H3_Recovered = new State("Suspended");
            State_H1H3_H21H3_Recovered.setDescription("Suspended H1->H3 after Hyperswap from H2->H1->H3");

            ArrayList<String> qH1H3_H21H3_Recovered = new ArrayList<>();
            qH1H3_H21H3_Recovered.add("H1-H3");
            qH1H3_H21H3_Recovered.add("H3-J3");
            qH1H3_H21H3_Recovered.add("H1-J3");
            State_H1H3_H21H3_Recovered.setParticipatingSeqs(qH1H3_H21H3_Recovered);

            State_H1H3_H21H3_Recovered.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1H3_H21H3_Recovered.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
            State_H1H3_H21H3_Recovered.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
            State_H1H3_H21H3_Recovered.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H1H3_H2_OP", "INIT"));

            this.statesH1_H.put("Suspended", State_H1H3_H21H3_Recovered);

            // Site 2 Practice Mode

            State State_H1_REENABLED = new State("Suspended");
            State_H1_REENABLED.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3");

            ArrayList<String> qPractice = new ArrayList<>();
            qPractice.add("H1-H2");

            State_H1_REENABLED.setParticipatingSeqs(qPractice);

            State_H1_REENABLED.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            State_H1_REENABLED.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));

            State_H1_REENABLED.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1_REENABLED.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
            State_H1_REENABLED.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H1_REENABLED.events.put(event, new SessionStateChangeEvent(event, "Defined"));

            this.statesH1_P.put("Suspended", State_H1_REENABLED);
            
            // HS cmd available
            
            State State_H1_REENABLED_hscmdavail = new State("Suspended");
            State_H1_REENABLED_hscmdavail.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");

            ArrayList<String> qPractice_hscmdavail = new ArrayList<>();
            qPractice_hscmdavail.add("H1-H2");

            State_H1_REENABLED_hscmdavail.setParticipatingSeqs(qPractice_hscmdavail);

            State_H1_REENABLED_hscmdavail.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            State_H1_REENABLED_hscmdavail.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));

            State_H1_REENABLED_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1_REENABLED_hscmdavail.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
            State_H1_REENABLED_hscmdavail.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H1_REENABLED_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H1_REENABLED_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
            State_H1_REENABLED_hscmdavail.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
            this.statesH1_P_hscmdavail.put("Suspended", State_H1_REENABLED_hscmdavail);
            
            // practice mode, ios disconnected
            
            State State_H1_REENABLED_hscmdavail_disc = new State("Suspended");
            State_H1_REENABLED_hscmdavail_disc.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS Cmd is avail but IOS disconnected");
            State_H1_REENABLED_hscmdavail_disc.setTransitioningState(true);

            ArrayList<String> qPractice_hscmdavail_disc = new ArrayList<>();
            qPractice_hscmdavail_disc.add("H1-H2");

            State_H1_REENABLED_hscmdavail_disc.setParticipatingSeqs(qPractice_hscmdavail_disc);

            State_H1_REENABLED_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H1_REENABLED_hscmdavail_disc.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT"));
            State_H1_REENABLED_hscmdavail_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            
            event = "ALL SEQUENCES DEFINED";
            State_H1_REENABLED_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H1_REENABLED_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
            
            // reconnect
            State_H1_REENABLED_hscmdavail_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
            
            this.statesH1_P_hscmdavail_disc.put("Suspended", State_H1_REENABLED_hscmdavail_disc);
            
            // HS capable

            State State_H1_REENABLED_hscapable = new State("Suspended");
            State_H1_REENABLED_hscapable.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable");

            ArrayList<String> qPractice_hscapable = new ArrayList<>();
            qPractice_hscapable.add("H1-H2");

            State_H1_REENABLED_hscapable.setParticipatingSeqs(qPractice_hscapable);

            State_H1_REENABLED_hscapable.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            State_H1_REENABLED_hscapable.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));

            State_H1_REENABLED_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1_REENABLED_hscapable.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
            State_H1_REENABLED_hscapable.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H1_REENABLED_hscapable.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H1_REENABLED_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
            State_H1_REENABLED_hscapable.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT"));
            this.statesH1_P_hscapable.put("Suspended", State_H1_REENABLED_hscapable);
            
            // hscapable but ios disconnected
            
            State State_H1_REENABLED_hscapable_disc = new State("Suspended");
            State_H1_REENABLED_hscapable_disc.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
            State_H1_REENABLED_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qPractice_hscapable_disc = new ArrayList<>();
            qPractice_hscapable_disc.add("H1-H2");

            State_H1_REENABLED_hscapable_disc.setParticipatingSeqs(qPractice_hscapable_disc);

            State_H1_REENABLED_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H1_REENABLED_hscapable_disc.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT"));
            State_H1_REENABLED_hscapable_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            
            event = "ALL SEQUENCES DEFINED";
            State_H1_REENABLED_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H1_REENABLED_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
            
            // reconnect event
            State_H1_REENABLED_hscapable_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
            
            this.statesH1_P_hscapable_disc.put("Suspended", State_H1_REENABLED_hscapable_disc);

            State State_H1_Recovered = new State("Suspended");
            State_H1_Recovered.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3");

            ArrayList<String> qH1Recovered = new ArrayList<>();
            qH1Recovered.add("H1-H2");

            State_H1_Recovered.setParticipatingSeqs(qH1Recovered);

            State_H1_Recovered.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));

            State_H1_Recovered.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1_Recovered.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
            State_H1_Recovered.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H1_Recovered.events.put(event, new SessionStateChangeEvent(event, "Defined"));

            this.statesH1_R.put("Suspended", State_H1_Recovered);

            // HS cmd is available
            
            State State_H1_Recovered_hscapable_after_hswap = new State("Suspended");
            State_H1_Recovered_hscapable_after_hswap.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");

            ArrayList<String> qH1Recovered_hscapable_after_hswap = new ArrayList<>();
            qH1Recovered_hscapable_after_hswap.add("H1-H2");

            State_H1_Recovered_hscapable_after_hswap.setParticipatingSeqs(qH1Recovered_hscapable_after_hswap);

            State_H1_Recovered_hscapable_after_hswap.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));

            State_H1_Recovered_hscapable_after_hswap.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1_Recovered_hscapable_after_hswap.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
            State_H1_Recovered_hscapable_after_hswap.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H1_Recovered_hscapable_after_hswap.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H1_Recovered_hscapable_after_hswap.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
            State_H1_Recovered_hscapable_after_hswap.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
            this.statesH1_R_hscmdavail.put("Suspended", State_H1_Recovered_hscapable_after_hswap);
            
            // hscmdavail but ios disconnected
            
            State State_H1_Recovered_hscapable_after_hswap_disc = new State("Suspended");
            State_H1_Recovered_hscapable_after_hswap_disc.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
            State_H1_Recovered_hscapable_after_hswap_disc.setTransitioningState(true);

            ArrayList<String> qH1Recovered_hscapable_after_hswap_disc = new ArrayList<>();
            qH1Recovered_hscapable_after_hswap_disc.add("H1-H2");

            State_H1_Recovered_hscapable_after_hswap_disc.setParticipatingSeqs(qH1Recovered_hscapable_after_hswap_disc);

            State_H1_Recovered_hscapable_after_hswap_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1_Recovered_hscapable_after_hswap_disc.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT"));
            State_H1_Recovered_hscapable_after_hswap_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H1_Recovered_hscapable_after_hswap_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H1_Recovered_hscapable_after_hswap_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
            //reconnect
            State_H1_Recovered_hscapable_after_hswap_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
            this.statesH1_R_hscmdavail_disc.put("Suspended", State_H1_Recovered_hscapable_after_hswap_disc);
            
            //HS Capable

            State State_H1_Recovered_hscapable = new State("Suspended");
            State_H1_Recovered_hscapable.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable");

            ArrayList<String> qH1Recovered_hscapable = new ArrayList<>();
            qH1Recovered_hscapable.add("H1-H2");

            State_H1_Recovered_hscapable.setParticipatingSeqs(qH1Recovered_hscapable);

            State_H1_Recovered_hscapable.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));

            State_H1_Recovered_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H1_Recovered_hscapable.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
            State_H1_Recovered_hscapable.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H1_Recovered_hscapable.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H1_Recovered_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
            State_H1_Recovered_hscapable.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
            this.statesH1_R_hscapable.put("Suspended", State_H1_Recovered_hscapable);
            
            //hscapable ios disconnected

            State State_H1_Recovered_hscapable_disc = new State("Suspended");
            State_H1_Recovered_hscapable_disc.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
            State_H1_Recovered_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qH1Recovered_hscapable_disc = new ArrayList<>();
            qH1Recovered_hscapable_disc.add("H1-H2");

            State_H1_Recovered_hscapable_disc.setParticipatingSeqs(qH1Recovered_hscapable_disc);

            State_H1_Recovered_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H1_Recovered_hscapable_disc.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT"));
            State_H1_Recovered_hscapable_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H1_Recovered_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H1_Recovered_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
            
            // reconnect
            State_H1_Recovered_hscapable_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
            
            this.statesH1_R_hscapable_disc.put("Suspended", State_H1_Recovered_hscapable_disc);

            //end site 2

            State State_H2H3_H1H2H3_Recovered = new State("Suspended");
            State_H2H3_H1H2H3_Recovered.setDescription("Suspended H2H3 after recovering to H2 and running H2->H3 from H1->H2->H3");

            ArrayList<String> qH2H3_H1H2H3_Recovered = new ArrayList<>();
            qH2H3_H1H2H3_Recovered.add("H2-H3");
            qH2H3_H1H2H3_Recovered.add("H3-J3");
            qH2H3_H1H2H3_Recovered.add("H2-J3");
            State_H2H3_H1H2H3_Recovered.setParticipatingSeqs(qH2H3_H1H2H3_Recovered);

            State_H2H3_H1H2H3_Recovered.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            State_H2H3_H1H2H3_Recovered.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H2H3_H1_OP", "INIT"));
            State_H2H3_H1H2H3_Recovered.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
            State_H2H3_H1H2H3_Recovered.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            this.statesH2.put("Suspended", State_H2H3_H1H2H3_Recovered);

            // Start H2->H1->H3 recovery states
            State State_H2H1H3 = new State("Suspended");
            State_H2H1H3.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");

            ArrayList<String> qH2H1H3 = new ArrayList<>();
            qH2H1H3.add("H1-H3");
            qH2H1H3.add("H1-H2");
            qH2H1H3.add("H3-J3");
            qH2H1H3.add("H1-J3");
            State_H2H1H3.setParticipatingSeqs(qH2H1H3);

            State_H2H1H3.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            State_H2H1H3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H1H3.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            State_H2H1H3.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));

            this.statesH2_B.put("Suspended", State_H2H1H3);

            State State_H2H1H3_Phase1 = new State("Suspended");
            State_H2H1H3_Phase1.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");

            ArrayList<String> qH2H1H3_P1 = new ArrayList<>();
            qH2H1H3_P1.add("H1-H3");
            qH2H1H3_P1.add("H1-H2");
            qH2H1H3_P1.add("H3-J3");
            qH2H1H3_P1.add("H1-J3");
            State_H2H1H3_Phase1.setParticipatingSeqs(qH2H1H3_P1);

            State_H2H1H3_Phase1.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            State_H2H1H3_Phase1.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            this.statesH2_C.put("Suspended", State_H2H1H3_Phase1);

            State State_H2H1H3_Running = new State("Suspended");
            State_H2H1H3_Running.setDescription("Suspended running H2->H1->H3");

            ArrayList<String> qH2H1H3_Running = new ArrayList<>();
            qH2H1H3_Running.add("H1-H3");
            qH2H1H3_Running.add("H1-H2");
            qH2H1H3_Running.add("H3-J3");
            qH2H1H3_Running.add("H1-J3");
            State_H2H1H3_Running.setParticipatingSeqs(qH2H1H3_Running);

            State_H2H1H3_Running.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            State_H2H1H3_Running.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H1H3_Running.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            State_H2H1H3_Running.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
            State_H2H1H3_Running.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            State_H2H1H3_Running.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL H1-H2Prepared";
            State_H2H1H3_Running.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            State_H2H1H3_Running.events.put(event, new SessionStateChangeEvent(event, "Preparing"));

            this.statesH2_D.put("Suspended", State_H2H1H3_Running);
            
            //hscmdavail
            
            State State_H2H1H3_Running_hscmdavail = new State("Suspended");
            State_H2H1H3_Running_hscmdavail.setDescription("Suspended running H2->H1->H3 hscmdavail");

            ArrayList<String> qH2H1H3_Running_hscmdavail = new ArrayList<>();
            qH2H1H3_Running_hscmdavail.add("H1-H2");
            qH2H1H3_Running_hscmdavail.add("H1-H3");
            qH2H1H3_Running_hscmdavail.add("H3-J3");
            qH2H1H3_Running_hscmdavail.add("H1-J3");
            State_H2H1H3_Running_hscmdavail.setParticipatingSeqs(qH2H1H3_Running_hscmdavail);

            State_H2H1H3_Running_hscmdavail.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            State_H2H1H3_Running_hscmdavail.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            State_H2H1H3_Running_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H1H3_Running_hscmdavail.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            State_H2H1H3_Running_hscmdavail.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            State_H2H1H3_Running_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H2H1H3_Running_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            State_H2H1H3_Running_hscmdavail.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
            
            event = "ALL H1-H2Prepared";
            State_H2H1H3_Running_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            State_H2H1H3_Running_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
            
            this.statesH2_D_hscmdavail.put("Suspended", State_H2H1H3_Running_hscmdavail);
            
            // hscmdavail but ios disconnected
            
            State State_H2H1H3_Running_hscmdavail_disc = new State("Suspended");
            State_H2H1H3_Running_hscmdavail_disc.setDescription("Suspended running H2->H1->H3 hscmdavail but ios disconnected");
            State_H2H1H3_Running_hscmdavail_disc.setTransitioningState(true);

            ArrayList<String> qH2H1H3_Running_hscmdavail_disc = new ArrayList<>();
            qH2H1H3_Running_hscmdavail_disc.add("H1-H2");
            qH2H1H3_Running_hscmdavail_disc.add("H1-H3");
            qH2H1H3_Running_hscmdavail_disc.add("H3-J3");
            qH2H1H3_Running_hscmdavail_disc.add("H1-J3");
            State_H2H1H3_Running_hscmdavail_disc.setParticipatingSeqs(qH2H1H3_Running_hscmdavail_disc);

            State_H2H1H3_Running_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H2H1H3_Running_hscmdavail_disc.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT"));
            State_H2H1H3_Running_hscmdavail_disc.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            State_H2H1H3_Running_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H2H1H3_Running_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            
            // reconnect
            State_H2H1H3_Running_hscmdavail_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            State_H2H1H3_Running_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            State_H2H1H3_Running_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
            this.statesH2_D_hscmdavail_disc.put("Suspended", State_H2H1H3_Running_hscmdavail_disc);
            
            // hscapable
            
            State State_H2H1H3_Running_hscapable = new State("Suspended");
            State_H2H1H3_Running_hscapable.setDescription("Suspended running H2->H1->H3 hscapable");

            ArrayList<String> qH2H1H3_Running_hscapable = new ArrayList<>();
            qH2H1H3_Running_hscapable.add("H1-H2");
            qH2H1H3_Running_hscapable.add("H1-H3");
            qH2H1H3_Running_hscapable.add("H3-J3");
            qH2H1H3_Running_hscapable.add("H1-J3");
            State_H2H1H3_Running_hscapable.setParticipatingSeqs(qH2H1H3_Running_hscapable);

            State_H2H1H3_Running_hscapable.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            State_H2H1H3_Running_hscapable.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            State_H2H1H3_Running_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H1H3_Running_hscapable.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            State_H2H1H3_Running_hscapable.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            State_H2H1H3_Running_hscapable.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H2H1H3_Running_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
           
            event = "ALL H1-H2Prepared";
            State_H2H1H3_Running_hscapable.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            State_H2H1H3_Running_hscapable.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
            
            this.statesH2_D_hscapable.put("Suspended", State_H2H1H3_Running_hscapable);
            
            State State_H2H1H3_Running_hscapable_disc = new State("Suspended");
            State_H2H1H3_Running_hscapable_disc.setDescription("Suspended running H2->H1->H3 hscapable but ios disconnected ");
            State_H2H1H3_Running_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qH2H1H3_Running_hscapable_disc = new ArrayList<>();
            qH2H1H3_Running_hscapable_disc.add("H1-H2");
            qH2H1H3_Running_hscapable_disc.add("H1-H3");
            qH2H1H3_Running_hscapable_disc.add("H3-J3");
            qH2H1H3_Running_hscapable_disc.add("H1-J3");
            State_H2H1H3_Running_hscapable_disc.setParticipatingSeqs(qH2H1H3_Running_hscapable_disc);

            State_H2H1H3_Running_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H2H1H3_Running_hscapable_disc.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT"));
            State_H2H1H3_Running_hscapable_disc.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            State_H2H1H3_Running_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H2H1H3_Running_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            // reconnect
            State_H2H1H3_Running_hscapable_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            State_H2H1H3_Running_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Prepared"));
            event = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            State_H2H1H3_Running_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
            this.statesH2_D_hscapable_disc.put("Suspended", State_H2H1H3_Running_hscapable_disc);
            
            // H2->H3 IR recovery
            State State_H2H3_Recovered = new State("Suspended");
            State_H2H3_Recovered.setDescription("Suspended H2->H3 IR from H2->H1->H3");

            ArrayList<String> qH2H3_Recovered = new ArrayList<>();
            qH2H3_Recovered.add("H2-H3");
            qH2H3_Recovered.add("H3-J3");
            qH2H3_Recovered.add("H2-J3");
            State_H2H3_Recovered.setParticipatingSeqs(qH2H3_Recovered);
            
            State_H2H3_Recovered.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H3_Recovered.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            State_H2H3_Recovered.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
            State_H2H3_Recovered.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H2_F_OP", "INIT"));

            this.statesH2_F.put("Suspended", State_H2H3_Recovered);
            
            // adding a copyset while running H2->H1->H3
            
            State  State_H2H1H3_Running_unsup_CS = new State("Suspended");
            State_H2H1H3_Running_unsup_CS.setDescription("Suspended while adding a copyset while running H2->H1->H3");

            ArrayList<String> qH2H1H3_Running_copyset = new ArrayList<>();
            qH2H1H3_Running_copyset.add("H1-H3");
            qH2H1H3_Running_copyset.add("H1-H2");
            qH2H1H3_Running_copyset.add("H3-J3");
            qH2H1H3_Running_copyset.add("H1-J3");
            State_H2H1H3_Running_unsup_CS.setParticipatingSeqs(qH2H1H3_Running_copyset);

            State_H2H1H3_Running_unsup_CS.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H1H3_Running_unsup_CS.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));

            State_H2H1H3_Running_unsup_CS.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            State_H2H1H3_Running_unsup_CS.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
            State_H2H1H3_Running_unsup_CS.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));

            State_H2H1H3_Running_unsup_CS.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));

            this.statesH2_J.put("Suspended", State_H2H1H3_Running_unsup_CS);
            
            State  State_H2H1H3_Running_unsup_CS_s3 = new State("Suspended");
            State_H2H1H3_Running_unsup_CS_s3.setDescription("Suspended while adding a copyset while running H2->H1->H3");

            ArrayList<String> qH2H1H3_Running_copyset_s3 = new ArrayList<>();
            qH2H1H3_Running_copyset_s3.add("H1-H3");
            qH2H1H3_Running_copyset_s3.add("H1-H2");
            qH2H1H3_Running_copyset_s3.add("H3-J3");
            qH2H1H3_Running_copyset_s3.add("H1-J3");
            State_H2H1H3_Running_unsup_CS_s3.setParticipatingSeqs(qH2H1H3_Running_copyset_s3);

            State_H2H1H3_Running_unsup_CS_s3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H1H3_Running_unsup_CS_s3.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));

            State_H2H1H3_Running_unsup_CS_s3.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            State_H2H1H3_Running_unsup_CS_s3.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
            State_H2H1H3_Running_unsup_CS_s3.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));

            State_H2H1H3_Running_unsup_CS_s3.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));

            this.statesH2_K.put("Suspended", State_H2H1H3_Running_unsup_CS_s3);
            
            State State_H2H1H3_Running_Single = new State("Suspended");
            State_H2H1H3_Running_Single.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart");

            ArrayList<String> qH2H1H3_Running_Single = new ArrayList<>();
            qH2H1H3_Running_Single.add("H1-H3");
            qH2H1H3_Running_Single.add("H3-J3");
            qH2H1H3_Running_Single.add("H1-H2");
            qH2H1H3_Running_Single.add("H1-J3");
            State_H2H1H3_Running_Single.setParticipatingSeqs(qH2H1H3_Running_Single);

            State_H2H1H3_Running_Single.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H1H3_Running_Single.userCommands.put("Start H2->H1->H3",
                    new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            State_H2H1H3_Running_Single.events.put(event, new SessionStateChangeEvent(event, "Defined"));

            this.statesH2_M.put("Suspended", State_H2H1H3_Running_Single);
            
            //for hscmdavail
            
            State State_H2H1H3_Running_Single_hscmdavail = new State("Suspended");
            State_H2H1H3_Running_Single_hscmdavail.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart hscmdavail");

            ArrayList<String> qH2H1H3_Running_Single_hscmdavail = new ArrayList<>();
            qH2H1H3_Running_Single_hscmdavail.add("H1-H3");
            qH2H1H3_Running_Single_hscmdavail.add("H3-J3");
            qH2H1H3_Running_Single_hscmdavail.add("H1-H2");
            qH2H1H3_Running_Single_hscmdavail.add("H1-J3");
            State_H2H1H3_Running_Single_hscmdavail.setParticipatingSeqs(qH2H1H3_Running_Single_hscmdavail);

            State_H2H1H3_Running_Single_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_H2H1H3_Running_Single_hscmdavail.userCommands.put("Start H2->H1->H3",
                    new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            State_H2H1H3_Running_Single_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Defined"));

            this.statesH2_M_hscmdavail.put("Suspended", State_H2H1H3_Running_Single_hscmdavail);
            //end hscmdavail

            // Site 1 practice Mode
            
            State State_H2_REENABLED = new State("Suspended");
            State_H2_REENABLED.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3");

            ArrayList<String> qH2_Reenabled = new ArrayList<>();
            qH2_Reenabled.add("H1-H2");

            State_H2_REENABLED.setParticipatingSeqs(qH2_Reenabled);

            State_H2_REENABLED.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            State_H2_REENABLED.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H2_REENABLED.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
            State_H2_REENABLED.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H2_REENABLED.events.put(event, new SessionStateChangeEvent(event, "Defined"));

            this.statesH2_Q.put("Suspended", State_H2_REENABLED);
            
            //hscmdavail
            
            State State_H2_REENABLED_hscmdavail = new State("Suspended");
            State_H2_REENABLED_hscmdavail.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");

            ArrayList<String> qH2_Reenabled_hscmdavail = new ArrayList<>();
            qH2_Reenabled_hscmdavail.add("H1-H2");

            State_H2_REENABLED_hscmdavail.setParticipatingSeqs(qH2_Reenabled_hscmdavail);

            State_H2_REENABLED_hscmdavail.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            State_H2_REENABLED_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H2_REENABLED_hscmdavail.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
            State_H2_REENABLED_hscmdavail.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H2_REENABLED_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H2_REENABLED_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
            State_H2_REENABLED_hscmdavail.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_Q_hscmdavail.put("Suspended", State_H2_REENABLED_hscmdavail);
            
            // hscmdavail but ios disconnected
            
            State State_H2_REENABLED_hscmdavail_disc = new State("Suspended");
            State_H2_REENABLED_hscmdavail_disc.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios disconnected");
            State_H2_REENABLED_hscmdavail_disc.setTransitioningState(true);

            ArrayList<String> qH2_Reenabled_hscmdavail_disc = new ArrayList<>();
            qH2_Reenabled_hscmdavail_disc.add("H1-H2");

            State_H2_REENABLED_hscmdavail_disc.setParticipatingSeqs(qH2_Reenabled_hscmdavail_disc);

            State_H2_REENABLED_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H2_REENABLED_hscmdavail_disc.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT"));
            State_H2_REENABLED_hscmdavail_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H2_REENABLED_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H2_REENABLED_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
            State_H2_REENABLED_hscmdavail_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_Q_hscmdavail_disc.put("Suspended", State_H2_REENABLED_hscmdavail_disc);
            
            //hscapable
            
            State State_H2_REENABLED_hscapable = new State("Suspended");
            State_H2_REENABLED_hscapable.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable");

            ArrayList<String> qH2_Reenabled_hscapable = new ArrayList<>();
            qH2_Reenabled_hscapable.add("H1-H2");

            State_H2_REENABLED_hscapable.setParticipatingSeqs(qH2_Reenabled_hscapable);

            State_H2_REENABLED_hscapable.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            State_H2_REENABLED_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H2_REENABLED_hscapable.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
            State_H2_REENABLED_hscapable.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H2_REENABLED_hscapable.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H2_REENABLED_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
            State_H2_REENABLED_hscapable.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
            this.statesH2_Q_hscapable.put("Suspended", State_H2_REENABLED_hscapable);
            
            //hscapable disc
            
            State State_H2_REENABLED_hscapable_disc = new State("Suspended");
            State_H2_REENABLED_hscapable_disc.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
            State_H2_REENABLED_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qH2_Reenabled_hscapable_disc = new ArrayList<>();
            qH2_Reenabled_hscapable_disc.add("H1-H2");

            State_H2_REENABLED_hscapable_disc.setParticipatingSeqs(qH2_Reenabled_hscapable_disc);

            State_H2_REENABLED_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));

            State_H2_REENABLED_hscapable_disc.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT"));
            State_H2_REENABLED_hscapable_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_H2_REENABLED_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_H2_REENABLED_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
            //reconnect
            State_H2_REENABLED_hscapable_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
            this.statesH2_Q_hscapable_disc.put("Suspended", State_H2_REENABLED_hscapable_disc);
            
            // End H2 Practice Mode

            State State_Running_H2_Practice = new State("Suspended");
            State_Running_H2_Practice.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3");

            ArrayList<String> qRunnningH2_Recovered = new ArrayList<>();
            qRunnningH2_Recovered.add("H1-H2");

            State_Running_H2_Practice.setParticipatingSeqs(qRunnningH2_Recovered);

            State_Running_H2_Practice.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
            State_Running_H2_Practice.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));

            State_Running_H2_Practice.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_Running_H2_Practice.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
            State_Running_H2_Practice.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_Running_H2_Practice.events.put(event, new SessionStateChangeEvent(event, "Defined"));

            this.statesH2_R.put("Suspended", State_Running_H2_Practice);

            //HSCMDAVAIL

            State State_Running_H2_Practice_hscmdavail = new State("Suspended");
            State_Running_H2_Practice_hscmdavail.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");

            ArrayList<String> qRunnningH2_Recovered_hscmdavail = new ArrayList<>();
            qRunnningH2_Recovered_hscmdavail.add("H1-H2");

            State_Running_H2_Practice_hscmdavail.setParticipatingSeqs(qRunnningH2_Recovered_hscmdavail);

            State_Running_H2_Practice_hscmdavail.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
            State_Running_H2_Practice_hscmdavail.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));

            State_Running_H2_Practice_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_Running_H2_Practice_hscmdavail.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
            State_Running_H2_Practice_hscmdavail.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_Running_H2_Practice_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_Running_H2_Practice_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
            State_Running_H2_Practice_hscmdavail.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_R_hscmdavail.put("Suspended", State_Running_H2_Practice_hscmdavail);

            // hscmdavail but ios disconnected

            State State_Running_H2_Practice_hscmdavail_disc = new State("Suspended");
            State_Running_H2_Practice_hscmdavail_disc.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
            State_Running_H2_Practice_hscmdavail_disc.setTransitioningState(true);

            ArrayList<String> qRunnningH2_Recovered_hscmdavail_disc = new ArrayList<>();
            qRunnningH2_Recovered_hscmdavail_disc.add("H1-H2");

            State_Running_H2_Practice_hscmdavail_disc.setParticipatingSeqs(qRunnningH2_Recovered_hscmdavail_disc);

            State_Running_H2_Practice_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_Running_H2_Practice_hscmdavail_disc.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT"));
            State_Running_H2_Practice_hscmdavail_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_Running_H2_Practice_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            
            State_Running_H2_Practice_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
            //reconnect
            State_Running_H2_Practice_hscmdavail_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_R_hscmdavail_disc.put("Suspended", State_Running_H2_Practice_hscmdavail_disc);

            //hscapable

            State State_Running_H2_Practice_hscapable = new State("Suspended");
            State_Running_H2_Practice_hscapable.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable");

            ArrayList<String> qRunnningH2_Recovered_hscapable = new ArrayList<>();
            qRunnningH2_Recovered_hscapable.add("H1-H2");

            State_Running_H2_Practice_hscapable.setParticipatingSeqs(qRunnningH2_Recovered_hscapable);

            State_Running_H2_Practice_hscapable.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
            State_Running_H2_Practice_hscapable.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT"));

            State_Running_H2_Practice_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_Running_H2_Practice_hscapable.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
            State_Running_H2_Practice_hscapable.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_Running_H2_Practice_hscapable.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_Running_H2_Practice_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
            State_Running_H2_Practice_hscapable.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
            this.statesH2_R_hscapable.put("Suspended", State_Running_H2_Practice_hscapable);

            //hscapable disc

            State State_Running_H2_Practice_hscapable_disc = new State("Suspended");
            State_Running_H2_Practice_hscapable_disc.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
            State_Running_H2_Practice_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qRunnningH2_Recovered_hscapable_disc = new ArrayList<>();
            qRunnningH2_Recovered_hscapable_disc.add("H1-H2");

            State_Running_H2_Practice_hscapable_disc.setParticipatingSeqs(qRunnningH2_Recovered_hscapable_disc);

            State_Running_H2_Practice_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_Running_H2_Practice_hscapable_disc.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT"));
            State_Running_H2_Practice_hscapable_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL SEQUENCES DEFINED";
            State_Running_H2_Practice_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            State_Running_H2_Practice_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
            // reconnect
            State_Running_H2_Practice_hscapable_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT"));
            this.statesH2_R_hscapable_disc.put("Suspended", State_Running_H2_Practice_hscapable_disc);

            //end hscapable

            // Running H3->H1

            State State_RunningH2H1H3 = new State("Suspended");
            State_RunningH2H1H3.setDescription("Suspended while running H3->H1->H2 after recovering to H3 from H1->H2->H3");

            ArrayList<String> qH3H1H2_Recovered = new ArrayList<>();
            qH3H1H2_Recovered.add("H1-H3");
            qH3H1H2_Recovered.add("H1-H2");
            State_RunningH2H1H3.setParticipatingSeqs(qH3H1H2_Recovered);

            State_RunningH2H1H3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_RunningH2H1H3.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
            State_RunningH2H1H3.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));

            this.statesH3.put("Suspended", State_RunningH2H1H3);
            
            State State_RunningH2H1H3_restart_suspend = new State("Suspended");
            State_RunningH2H1H3_restart_suspend.setDescription("Suspended while restarting H3->H1->H2");

            ArrayList<String> qH3H1H2_Restart_Suspend = new ArrayList<>();
            qH3H1H2_Restart_Suspend.add("H1-H3");
            qH3H1H2_Restart_Suspend.add("H1-H2");
            State_RunningH2H1H3_restart_suspend.setParticipatingSeqs(qH3H1H2_Restart_Suspend);

            State_RunningH2H1H3_restart_suspend.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_RunningH2H1H3_restart_suspend.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
            State_RunningH2H1H3_restart_suspend.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));

            this.statesH3_D.put("Suspended", State_RunningH2H1H3_restart_suspend);
            
            State State_RunningH3H1H2_Recovered = new State("Suspended");
            State_RunningH3H1H2_Recovered
            .setDescription("Suspended H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");

            ArrayList<String> qH3H1H2_Recovered1 = new ArrayList<>();
            qH3H1H2_Recovered1.add("H1-H3");
            qH3H1H2_Recovered1.add("H1-H2");
            State_RunningH3H1H2_Recovered.setParticipatingSeqs(qH3H1H2_Recovered1);

            State_RunningH3H1H2_Recovered.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            State_RunningH3H1H2_Recovered.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_I_OP", "INIT"));
            State_RunningH3H1H2_Recovered.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));

            this.statesH3_I.put("Suspended", State_RunningH3H1H2_Recovered);
            // end H3->H1 Recovering states

            // Start H2H3SuspendedH1H2H3 states
            State stateSuspendedH2H3_H1H2H3 = new State("SuspendedH2H3");
            stateSuspendedH2H3_H1H2H3.setDescription("SuspendedH2H3 running H1->H2->H3");

            ArrayList<String> qSuspendedH2H3_H1H2H3 = new ArrayList<>();
            qSuspendedH2H3_H1H2H3.add("H1-H2");
            qSuspendedH2H3_H1H2H3.add("H2-H3");
            qSuspendedH2H3_H1H2H3.add("H3-J3");
            qSuspendedH2H3_H1H2H3.add("H2-J3");
            stateSuspendedH2H3_H1H2H3.setParticipatingSeqs(qSuspendedH2H3_H1H2H3);

            stateSuspendedH2H3_H1H2H3.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            stateSuspendedH2H3_H1H2H3.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_OP", "INIT"));
            stateSuspendedH2H3_H1H2H3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH2H3_H1H2H3.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            event = "UNEXPECTED Suspend";
            stateSuspendedH2H3_H1H2H3.events.put(event, new Event(event, "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH2H3_H1H2H3.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            event = "ALL H1-H2Suspended";
            stateSuspendedH2H3_H1H2H3.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "Sequences H1-H2/H2-J3 Suspended";
            stateSuspendedH2H3_H1H2H3.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "ENABLE_HYPERSWAP";
            stateSuspendedH2H3_H1H2H3.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
            stateSuspendedH2H3_H1H2H3.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP", "INIT").andAllowRetry());
            event = "ALL H1-H2Prepared";
            stateSuspendedH2H3_H1H2H3.events.put(event, new Event(event, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
            this.statesH1.put("SuspendedH2H3", stateSuspendedH2H3_H1H2H3);
            
            // hscmdavail
            
            State stateSuspendedH2H3_H1H2H3_hscmdavail = new State("SuspendedH2H3");
            stateSuspendedH2H3_H1H2H3_hscmdavail.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail");

            ArrayList<String> qSuspendedH2H3_H1H2H3_hscmdavail = new ArrayList<>();
            qSuspendedH2H3_H1H2H3_hscmdavail.add("H1-H2");
            qSuspendedH2H3_H1H2H3_hscmdavail.add("H2-H3");
            qSuspendedH2H3_H1H2H3_hscmdavail.add("H3-J3");
            qSuspendedH2H3_H1H2H3_hscmdavail.add("H2-J3");
            stateSuspendedH2H3_H1H2H3_hscmdavail.setParticipatingSeqs(qSuspendedH2H3_H1H2H3_hscmdavail);

            stateSuspendedH2H3_H1H2H3_hscmdavail.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
            stateSuspendedH2H3_H1H2H3_hscmdavail.userCommands.put("RecoverH3",
                    new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCMDAVAIL_OP", "INIT"));
            stateSuspendedH2H3_H1H2H3_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH2H3_H1H2H3_hscmdavail.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
            event = "UNEXPECTED Suspend";
            stateSuspendedH2H3_H1H2H3_hscmdavail.events.put(event, new Event(event, "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH2H3_H1H2H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH2H3_H1H2H3_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            event = "ALL H1-H2Suspended";
            stateSuspendedH2H3_H1H2H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "Sequences H1-H2/H2-J3 Suspended";
            stateSuspendedH2H3_H1H2H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "DISABLE_HYPERSWAP";
            stateSuspendedH2H3_H1H2H3_hscmdavail.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
            // add copyset
            event = "ADD_COPYSET";
            stateSuspendedH2H3_H1H2H3_hscmdavail.events.put(event, new Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
            //ios disconnected
            event = "IOS_DISCONNECTED";
            stateSuspendedH2H3_H1H2H3_hscmdavail.events.put(event, new Event(event, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
            this.statesH1_hscmdavail.put("SuspendedH2H3", stateSuspendedH2H3_H1H2H3_hscmdavail);
            
            // hscmdavail but ios disconnected
            
            State stateSuspendedH2H3_H1H2H3_hscmdavail_disc = new State("SuspendedH2H3");
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail but ios disconnected");
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.setTransitioningState(true);

            ArrayList<String> qSuspendedH2H3_H1H2H3_hscmdavail_disc = new ArrayList<>();
            qSuspendedH2H3_H1H2H3_hscmdavail_disc.add("H1-H2");
            qSuspendedH2H3_H1H2H3_hscmdavail_disc.add("H2-H3");
            qSuspendedH2H3_H1H2H3_hscmdavail_disc.add("H3-J3");
            qSuspendedH2H3_H1H2H3_hscmdavail_disc.add("H2-J3");
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.setParticipatingSeqs(qSuspendedH2H3_H1H2H3_hscmdavail);

            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
          
            event = "UNEXPECTED Suspend";
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.events.put(event, new Event(event, "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            event = "ALL H1-H2Suspended";
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "Sequences H1-H2/H2-J3 Suspended";
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "ADD_COPYSET";
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.events.put(event, new Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
            
            //reconnect
            event = "IOS_RECONNECTED";
            stateSuspendedH2H3_H1H2H3_hscmdavail_disc.events.put(event, new Event(event, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
            this.statesH1_hscmdavail_disc.put("SuspendedH2H3", stateSuspendedH2H3_H1H2H3_hscmdavail_disc);
            
            //hscapable
            State stateSuspendedH2H3_H1H2H3_hscapable = new State("SuspendedH2H3");
            stateSuspendedH2H3_H1H2H3_hscapable.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable");

            ArrayList<String> qSuspendedH2H3_H1H2H3_hscapable = new ArrayList<>();
            qSuspendedH2H3_H1H2H3_hscapable.add("H1-H2");
            qSuspendedH2H3_H1H2H3_hscapable.add("H2-H3");
            qSuspendedH2H3_H1H2H3_hscapable.add("H3-J3");
            qSuspendedH2H3_H1H2H3_hscapable.add("H2-J3");
            stateSuspendedH2H3_H1H2H3_hscapable.setParticipatingSeqs(qSuspendedH2H3_H1H2H3_hscapable);

            stateSuspendedH2H3_H1H2H3_hscapable.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            stateSuspendedH2H3_H1H2H3_hscapable.userCommands.put("RecoverH3",
                    new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCAPABLE_OP", "INIT"));
            stateSuspendedH2H3_H1H2H3_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH2H3_H1H2H3_hscapable.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            event = "UNEXPECTED Suspend";
            stateSuspendedH2H3_H1H2H3_hscapable.events.put(event, new Event(event, "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH2H3_H1H2H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH2H3_H1H2H3_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            stateSuspendedH2H3_H1H2H3_hscapable.events.put(event, new Event(event, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
            event = "ALL H1-H2Suspended";
            stateSuspendedH2H3_H1H2H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "Sequences H1-H2/H2-J3 Suspended";
            stateSuspendedH2H3_H1H2H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "DISABLE_HYPERSWAP";
            stateSuspendedH2H3_H1H2H3_hscapable.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H1_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateSuspendedH2H3_H1H2H3_hscapable.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H1_OP", "INIT"));
            event = "IOS_DISCONNECTED";
            stateSuspendedH2H3_H1H2H3_hscapable.events.put(event, new Event(event, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
            this.statesH1_hscapable.put("SuspendedH2H3", stateSuspendedH2H3_H1H2H3_hscapable);
            
            // hscapable but ios disconnected
            
            State stateSuspendedH2H3_H1H2H3_hscapable_disc = new State("SuspendedH2H3");
            stateSuspendedH2H3_H1H2H3_hscapable_disc.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable but ios disconnected");
            stateSuspendedH2H3_H1H2H3_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qSuspendedH2H3_H1H2H3_hscapable_disc = new ArrayList<>();
            qSuspendedH2H3_H1H2H3_hscapable_disc.add("H1-H2");
            qSuspendedH2H3_H1H2H3_hscapable_disc.add("H2-H3");
            qSuspendedH2H3_H1H2H3_hscapable_disc.add("H3-J3");
            qSuspendedH2H3_H1H2H3_hscapable_disc.add("H2-J3");
            stateSuspendedH2H3_H1H2H3_hscapable_disc.setParticipatingSeqs(qSuspendedH2H3_H1H2H3_hscapable_disc);

            stateSuspendedH2H3_H1H2H3_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            
            event = "UNEXPECTED Suspend";
            stateSuspendedH2H3_H1H2H3_hscapable_disc.events.put(event, new Event(event, "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH2H3_H1H2H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH2H3_H1H2H3_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
           
            event = "ALL H1-H2Suspended";
            stateSuspendedH2H3_H1H2H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "Sequences H1-H2/H2-J3 Suspended";
            stateSuspendedH2H3_H1H2H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            
            // add copyset event
            event = "ADD_COPYSET";
            stateSuspendedH2H3_H1H2H3_hscapable_disc.events.put(event, new Event(event, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
            //reconnect 
            event = "IOS_RECONNECTED";
            stateSuspendedH2H3_H1H2H3_hscapable_disc.events.put(event, new Event(event, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
            this.statesH1_hscapable_disc.put("SuspendedH2H3", stateSuspendedH2H3_H1H2H3_hscapable_disc);
            
            // end H2H3SuspendedH1H2H3 states

            // Start H1H3Suspended_H2H1H3

            State stateSuspendedH1H3_H2H1H3 = new State("SuspendedH1H3");
            stateSuspendedH1H3_H2H1H3.setDescription("SuspendedH1H3 running H2->H1->H3");

            ArrayList<String> qSuspendedH1H3_H2H1H3 = new ArrayList<>();
            qSuspendedH1H3_H2H1H3.add("H1-H2");
            qSuspendedH1H3_H2H1H3.add("H1-H3");
            qSuspendedH1H3_H2H1H3.add("H3-J3");
            qSuspendedH1H3_H2H1H3.add("H1-J3");
            stateSuspendedH1H3_H2H1H3.setParticipatingSeqs(qSuspendedH1H3_H2H1H3);

            stateSuspendedH1H3_H2H1H3.userCommands.put("Start H2->H1->H3",
                    new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            stateSuspendedH1H3_H2H1H3.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_OP", "INIT"));
            stateSuspendedH1H3_H2H1H3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH1H3_H2H1H3.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            event = "UNEXPECTED Suspend";
            stateSuspendedH1H3_H2H1H3.events.put(event, new Event(event, "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H3_H2H1H3.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            event = "ALL H1-H2Suspended";
            stateSuspendedH1H3_H2H1H3.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            event = "Sequences H1-H2/H1-J3 Suspended";
            stateSuspendedH1H3_H2H1H3.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            stateSuspendedH1H3_H2H1H3.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP", "INIT").andAllowRetry());
            event = "ENABLE_HYPERSWAP";
            stateSuspendedH1H3_H2H1H3.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            stateSuspendedH1H3_H2H1H3.events.put(event, new Event(event, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
            this.statesH2_D.put("SuspendedH1H3", stateSuspendedH1H3_H2H1H3);
            
            // hscmdavail
            
            State stateSuspendedH1H3_H2H1H3_hscmdavail = new State("SuspendedH1H3");
            stateSuspendedH1H3_H2H1H3_hscmdavail.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail");

            ArrayList<String> qSuspendedH1H3_H2H1H3_hscmdavail = new ArrayList<>();
            qSuspendedH1H3_H2H1H3_hscmdavail.add("H1-H2");
            qSuspendedH1H3_H2H1H3_hscmdavail.add("H1-H3");
            qSuspendedH1H3_H2H1H3_hscmdavail.add("H3-J3");
            qSuspendedH1H3_H2H1H3_hscmdavail.add("H1-J3");
            stateSuspendedH1H3_H2H1H3_hscmdavail.setParticipatingSeqs(qSuspendedH1H3_H2H1H3_hscmdavail);

            stateSuspendedH1H3_H2H1H3_hscmdavail.userCommands.put("Start H2->H1->H3",
                    new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
            stateSuspendedH1H3_H2H1H3_hscmdavail.userCommands.put("RecoverH3",
                    new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCMDAVAIL_OP", "INIT"));
            stateSuspendedH1H3_H2H1H3_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH1H3_H2H1H3_hscmdavail.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
            event = "UNEXPECTED Suspend";
            stateSuspendedH1H3_H2H1H3_hscmdavail.events.put(event, new Event(event, "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H3_H2H1H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH1H3_H2H1H3_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            event = "ALL H1-H2Suspended";
            stateSuspendedH1H3_H2H1H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            event = "Sequences H1-H2/H1-J3 Suspended";
            stateSuspendedH1H3_H2H1H3_hscmdavail.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            event = "DISABLE_HYPERSWAP";
            stateSuspendedH1H3_H2H1H3_hscmdavail.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateSuspendedH1H3_H2H1H3_hscmdavail.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "IOS_DISCONNECTED";
            stateSuspendedH1H3_H2H1H3_hscmdavail.events.put(event, new Event(event, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_D_hscmdavail.put("SuspendedH1H3", stateSuspendedH1H3_H2H1H3_hscmdavail);
            
            // hscmdavail but ios disconnected
            
            State stateSuspendedH1H3_H2H1H3_hscmdavail_disc = new State("SuspendedH1H3");
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.setTransitioningState(true);
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail but ios disconnected");

            ArrayList<String> qSuspendedH1H3_H2H1H3_hscmdavail_disc = new ArrayList<>();
            qSuspendedH1H3_H2H1H3_hscmdavail_disc.add("H1-H2");
            qSuspendedH1H3_H2H1H3_hscmdavail_disc.add("H1-H3");
            qSuspendedH1H3_H2H1H3_hscmdavail_disc.add("H3-J3");
            qSuspendedH1H3_H2H1H3_hscmdavail_disc.add("H1-J3");
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.setParticipatingSeqs(qSuspendedH1H3_H2H1H3_hscmdavail_disc);

            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
      
            event = "UNEXPECTED Suspend";
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.events.put(event, new Event(event, "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            event = "ALL H1-H2Suspended";
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            event = "Sequences H1-H2/H1-J3 Suspended";
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            event = "ENABLE_HYPERSWAP";
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            //reconnect
            event = "IOS_RECONNECTED";
            stateSuspendedH1H3_H2H1H3_hscmdavail_disc.events.put(event, new Event(event, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_D_hscmdavail_disc.put("SuspendedH1H3", stateSuspendedH1H3_H2H1H3_hscmdavail_disc);
            
            // hscapable
            
            State stateSuspendedH1H3_H2H1H3_hscapable = new State("SuspendedH1H3");
            stateSuspendedH1H3_H2H1H3_hscapable.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable");

            ArrayList<String> qSuspendedH1H3_H2H1H3_hscapable = new ArrayList<>();
            qSuspendedH1H3_H2H1H3_hscapable.add("H1-H2");
            qSuspendedH1H3_H2H1H3_hscapable.add("H1-H3");
            qSuspendedH1H3_H2H1H3_hscapable.add("H3-J3");
            qSuspendedH1H3_H2H1H3_hscapable.add("H1-J3");
            stateSuspendedH1H3_H2H1H3_hscapable.setParticipatingSeqs(qSuspendedH1H3_H2H1H3_hscapable);

            stateSuspendedH1H3_H2H1H3_hscapable.userCommands.put("Start H2->H1->H3",
                    new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            stateSuspendedH1H3_H2H1H3_hscapable.userCommands.put("RecoverH3",
                    new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCAPABLE_OP", "INIT"));
            stateSuspendedH1H3_H2H1H3_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateSuspendedH1H3_H2H1H3_hscapable.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            event = "UNEXPECTED Suspend";
            stateSuspendedH1H3_H2H1H3_hscapable.events.put(event, new Event(event, "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H3_H2H1H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH1H3_H2H1H3_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            event = "ALL H1-H2Prepared";
            stateSuspendedH1H3_H2H1H3_hscapable.events.put(event, new Event(event, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
            event = "ALL H1-H2Suspended";
            stateSuspendedH1H3_H2H1H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            event = "Sequences H1-H2/H1-J3 Suspended";
            stateSuspendedH1H3_H2H1H3_hscapable.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
            event = "DISABLE_HYPERSWAP";
            stateSuspendedH1H3_H2H1H3_hscapable.events.put(event, new Event(event, "DISABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "ENABLE_HYPERSWAP";
            stateSuspendedH1H3_H2H1H3_hscapable.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            event = "IOS_DISCONNECTED";
            stateSuspendedH1H3_H2H1H3_hscapable.events.put(event, new Event(event, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
            this.statesH2_D_hscapable.put("SuspendedH1H3", stateSuspendedH1H3_H2H1H3_hscapable);
            
            // hscapable but ios disconnected
            
            State stateSuspendedH1H3_H2H1H3_hscapable_disc = new State("SuspendedH1H3");
            stateSuspendedH1H3_H2H1H3_hscapable_disc.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable but ios disconnected");
            stateSuspendedH1H3_H2H1H3_hscapable_disc.setTransitioningState(true);

            ArrayList<String> qSuspendedH1H3_H2H1H3_hscapable_disc = new ArrayList<>();
            qSuspendedH1H3_H2H1H3_hscapable_disc.add("H1-H2");
            qSuspendedH1H3_H2H1H3_hscapable_disc.add("H1-H3");
            qSuspendedH1H3_H2H1H3_hscapable_disc.add("H3-J3");
            qSuspendedH1H3_H2H1H3_hscapable_disc.add("H1-J3");
            stateSuspendedH1H3_H2H1H3_hscapable_disc.setParticipatingSeqs(qSuspendedH1H3_H2H1H3_hscapable_disc);

            stateSuspendedH1H3_H2H1H3_hscapable_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
  
            event = "UNEXPECTED Suspend";
            stateSuspendedH1H3_H2H1H3_hscapable_disc.events.put(event, new Event(event, "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
            
            event = "ALL SEQUENCES DEFINED";
            stateSuspendedH1H3_H2H1H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Defined"));
            stateSuspendedH1H3_H2H1H3_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
            
            event = "ALL H1-H2Suspended";
            stateSuspendedH1H3_H2H1H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            event = "Sequences H1-H2/H1-J3 Suspended";
            stateSuspendedH1H3_H2H1H3_hscapable_disc.events.put(event, new SessionStateChangeEvent(event, "Suspended"));

            event = "ENABLE_HYPERSWAP";
            stateSuspendedH1H3_H2H1H3_hscapable_disc.events.put(event, new Event(event, "ENABLE_HYPERSWAP_H2_OP", "INIT"));
            
            event = "IOS_RECONNECTED";
            stateSuspendedH1H3_H2H1H3_hscapable_disc.events.put(event, new Event(event, "IOS_RECONNECT_H2_D_HSCAPABLE_OP", "INIT"));
 
            this.statesH2_D_hscapable_disc.put("SuspendedH1H3", stateSuspendedH1H3_H2H1H3_hscapable_disc);
            
            // End H1H3Suspended_H2H1H3

            // Recovering states

            State stateRecoveringH1 = new State("Recovering");
            stateRecoveringH1.setTransitioningState(true);

            ArrayList<String> qRecoveringH1 = new ArrayList<>();
            qRecoveringH1.add("H1-H2");
            qRecoveringH1.add("H2-H3");
            qRecoveringH1.add("H3-J3");
            qRecoveringH1.add("H2-J3");
            stateRecoveringH1.setParticipatingSeqs(qRecoveringH1);

            stateRecoveringH1.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-H3Target Available";
            stateRecoveringH1.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
            this.statesH1.put("Recovering", stateRecoveringH1);

            State stateRecoveringH1_B = new State("Recovering");
            stateRecoveringH1_B.setDescription("Recovering to H3 after running H1->H3 in IR from H1->H2->H3");
            stateRecoveringH1_B.setTransitioningState(true);

            ArrayList<String> qRecoveringH1_B = new ArrayList<>();
            qRecoveringH1_B.add("H1-H2");
            qRecoveringH1_B.add("H2-H3");
            qRecoveringH1_B.add("H3-J3");
            qRecoveringH1_B.add("H2-J3");
            stateRecoveringH1_B.setParticipatingSeqs(qRecoveringH1_B);

            stateRecoveringH1_B.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            this.statesH1_B.put("Recovering", stateRecoveringH1_B);

            // Site 2 Practice Mode

            State stateRecoveringH1_P = new State("Recovering");
            stateRecoveringH1_P.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3");
            stateRecoveringH1_P.setTransitioningState(true);

            ArrayList<String> qRecoveringH1_P = new ArrayList<>();
            qRecoveringH1_P.add("H1-H2");
            qRecoveringH1_P.add("H2-H3");
            qRecoveringH1_P.add("H3-J3");
            qRecoveringH1_P.add("H2-J3");
            stateRecoveringH1_P.setParticipatingSeqs(qRecoveringH1_P);

            stateRecoveringH1_P.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH1_P.events.put(event, new Event(event, "FLASH_AFTER_RECOVER_WHEN_SUSH2H3", "INIT"));
            this.statesH1_P.put("Recovering", stateRecoveringH1_P);

            State stateRecoveringH1_P_hscmdavail = new State("Recovering");
            stateRecoveringH1_P_hscmdavail.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail");
            stateRecoveringH1_P_hscmdavail.setTransitioningState(true);

            ArrayList<String> qRecoveringH1_P_hscmdavail = new ArrayList<>();
            qRecoveringH1_P_hscmdavail.add("H1-H2");
            qRecoveringH1_P_hscmdavail.add("H2-H3");
            qRecoveringH1_P_hscmdavail.add("H3-J3");
            qRecoveringH1_P_hscmdavail.add("H2-J3");
            stateRecoveringH1_P_hscmdavail.setParticipatingSeqs(qRecoveringH1_P_hscmdavail);

            stateRecoveringH1_P_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH1_P_hscmdavail.events.put(event, new Event(event, "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL", "INIT"));
            this.statesH1_P_hscmdavail.put("Recovering", stateRecoveringH1_P_hscmdavail);

            State stateRecoveringH1_P_hscapable = new State("Recovering");
            stateRecoveringH1_P_hscapable.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable");
            stateRecoveringH1_P_hscapable.setTransitioningState(true);

            ArrayList<String> qRecoveringH1_P_hscapable = new ArrayList<>();
            qRecoveringH1_P_hscapable.add("H1-H2");
            qRecoveringH1_P_hscapable.add("H2-H3");
            qRecoveringH1_P_hscapable.add("H3-J3");
            qRecoveringH1_P_hscapable.add("H2-J3");
            stateRecoveringH1_P_hscapable.setParticipatingSeqs(qRecoveringH1_P_hscapable);

            stateRecoveringH1_P_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH1_P_hscapable.events.put(event, new Event(event, "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE", "INIT"));
            this.statesH1_P_hscapable.put("Recovering", stateRecoveringH1_P_hscapable);

            State stateRecoveringH1_P_after_flash = new State("Recovering");
            stateRecoveringH1_P_after_flash.setTransitioningState(true);
            stateRecoveringH1_P_after_flash.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 after reflash to journal");

            ArrayList<String> qRecoveringH1_P_after_flash = new ArrayList<>();
            qRecoveringH1_P_after_flash.add("H1-H2");
            qRecoveringH1_P_after_flash.add("H2-H3");
            qRecoveringH1_P_after_flash.add("H3-J3");
            qRecoveringH1_P_after_flash.add("H2-J3");
            stateRecoveringH1_P_after_flash.setParticipatingSeqs(qRecoveringH1_P_after_flash);

            stateRecoveringH1_P_after_flash.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH1_P_after_flash.events.put(event, new Event(event, "START_H1H2_OP", "INIT"));
            this.statesH1_P_after_flash.put("Recovering", stateRecoveringH1_P_after_flash);

            State stateRecoveringH1_P_after_flash_hscmdavail = new State("Recovering");
            stateRecoveringH1_P_after_flash_hscmdavail.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail after reflash to journal");
            stateRecoveringH1_P_after_flash_hscmdavail.setTransitioningState(true);

            ArrayList<String> qRecoveringH1_P_after_flash_hscmdavail = new ArrayList<>();
            qRecoveringH1_P_after_flash_hscmdavail.add("H1-H2");
            qRecoveringH1_P_after_flash_hscmdavail.add("H2-H3");
            qRecoveringH1_P_after_flash_hscmdavail.add("H3-J3");
            qRecoveringH1_P_after_flash_hscmdavail.add("H2-J3");
            stateRecoveringH1_P_after_flash_hscmdavail.setParticipatingSeqs(qRecoveringH1_P_after_flash_hscmdavail);

            stateRecoveringH1_P_after_flash_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH1_P_after_flash_hscmdavail.events.put(event, new Event(event, "START_H1H2_HSCMDAVAIL_OP", "INIT"));
            this.statesH1_P_after_flash_hscmdavail.put("Recovering", stateRecoveringH1_P_after_flash_hscmdavail);

            State stateRecoveringH1_P_after_flash_hscapable = new State("Recovering");
            stateRecoveringH1_P_after_flash_hscapable.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable after reflash to journal");
            stateRecoveringH1_P_after_flash_hscapable.setTransitioningState(true);

            ArrayList<String> qRecoveringH1_P_after_flash_hscapable = new ArrayList<>();
            qRecoveringH1_P_after_flash_hscapable.add("H1-H2");
            qRecoveringH1_P_after_flash_hscapable.add("H2-H3");
            qRecoveringH1_P_after_flash_hscapable.add("H3-J3");
            qRecoveringH1_P_after_flash_hscapable.add("H2-J3");
            stateRecoveringH1_P_after_flash_hscapable.setParticipatingSeqs(qRecoveringH1_P_after_flash_hscapable);

            stateRecoveringH1_P_after_flash_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH1_P_after_flash_hscapable.events.put(event, new Event(event, "START_H1H2_HSCAPABLE_OP", "INIT"));
            this.statesH1_P_after_flash_hscapable.put("Recovering", stateRecoveringH1_P_after_flash_hscapable);

            State stateRecoveringH2 = new State("Recovering");
            stateRecoveringH2.setTransitioningState(true);

            ArrayList<String> qRecoveringH2 = new ArrayList<>();
            qRecoveringH2.add("H1-H2");
            qRecoveringH2.add("H2-H3");
            qRecoveringH2.add("H3-J3");
            qRecoveringH2.add("H2-J3");
            stateRecoveringH2.setParticipatingSeqs(qRecoveringH2);

            stateRecoveringH2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH2.events.put(event, new SessionStateChangeEvent(event, "Target Available"));
            this.statesH2.put("Recovering", stateRecoveringH2);

            // Site 1 Practice Mode

            State stateRecoveringH2_R = new State("Recovering");
            stateRecoveringH2_R.setTransitioningState(true);
            stateRecoveringH2_R.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3");

            ArrayList<String> qRecoveringH2_R = new ArrayList<>();
            qRecoveringH2_R.add("H1-H2");
            qRecoveringH2_R.add("H2-H3");
            qRecoveringH2_R.add("H3-J3");
            qRecoveringH2_R.add("H2-J3");
            stateRecoveringH2_R.setParticipatingSeqs(qRecoveringH2_R);

            stateRecoveringH2_R.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-J3Target Available";
            stateRecoveringH2_R.events.put(event, new Event(event, "FLASH_AFTER_RECOVER_WHEN_SUSH1H3", "INIT"));
            this.statesH2_R.put("Recovering", stateRecoveringH2_R);

            State stateRecoveringH2_R_hscmdavail = new State("Recovering");
            stateRecoveringH2_R_hscmdavail.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscmdavail");
            stateRecoveringH2_R_hscmdavail.setTransitioningState(true);

            ArrayList<String> qRecoveringH2_R_hscmdavail = new ArrayList<>();
            qRecoveringH2_R_hscmdavail.add("H1-H2");
            qRecoveringH2_R_hscmdavail.add("H2-H3");
            qRecoveringH2_R_hscmdavail.add("H3-J3");
            qRecoveringH2_R_hscmdavail.add("H2-J3");
            stateRecoveringH2_R_hscmdavail.setParticipatingSeqs(qRecoveringH2_R_hscmdavail);

            stateRecoveringH2_R_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-J3Target Available";
            stateRecoveringH2_R_hscmdavail.events.put(event, new Event(event, "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL", "INIT"));
            this.statesH2_R_hscmdavail.put("Recovering", stateRecoveringH2_R_hscmdavail);

            State stateRecoveringH2_R_hscapable = new State("Recovering");
            stateRecoveringH2_R_hscapable.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscapable");
            stateRecoveringH2_R_hscapable.setTransitioningState(true);

            ArrayList<String> qRecoveringH2_R_hscapable = new ArrayList<>();
            qRecoveringH2_R_hscapable.add("H1-H2");
            qRecoveringH2_R_hscapable.add("H2-H3");
            qRecoveringH2_R_hscapable.add("H3-J3");
            qRecoveringH2_R_hscapable.add("H2-J3");
            stateRecoveringH2_R_hscapable.setParticipatingSeqs(qRecoveringH2_R_hscapable);

            stateRecoveringH2_R_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-J3Target Available";
            stateRecoveringH2_R_hscapable.events.put(event, new Event(event, "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE", "INIT"));
            this.statesH2_R_hscapable.put("Recovering", stateRecoveringH2_R_hscapable);

            State stateRecoveringH2_R_after_flash = new State("Recovering");
            stateRecoveringH2_R_after_flash.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal");
            stateRecoveringH2_R_after_flash.setTransitioningState(true);

            ArrayList<String> qRecoveringH2_R_after_flash = new ArrayList<>();
            qRecoveringH2_R_after_flash.add("H1-H2");
            qRecoveringH2_R_after_flash.add("H2-H3");
            qRecoveringH2_R_after_flash.add("H3-J3");
            qRecoveringH2_R_after_flash.add("H2-J3");
            stateRecoveringH2_R_after_flash.setParticipatingSeqs(qRecoveringH2_R_after_flash);

            stateRecoveringH2_R_after_flash.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-J3Target Available";
            stateRecoveringH2_R_after_flash.events.put(event, new Event(event, "START_H2H1_R_OP", "INIT"));
            this.statesH2_R_after_flash.put("Recovering", stateRecoveringH2_R_after_flash);

            State stateRecoveringH2_R_after_flash_hscmdavail = new State("Recovering");
            stateRecoveringH2_R_after_flash_hscmdavail.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscmdavail");
            stateRecoveringH2_R_after_flash_hscmdavail.setTransitioningState(true);

            ArrayList<String> qRecoveringH2_R_after_flash_hscmdavail = new ArrayList<>();
            qRecoveringH2_R_after_flash_hscmdavail.add("H1-H2");
            qRecoveringH2_R_after_flash_hscmdavail.add("H2-H3");
            qRecoveringH2_R_after_flash_hscmdavail.add("H3-J3");
            qRecoveringH2_R_after_flash_hscmdavail.add("H2-J3");
            stateRecoveringH2_R_after_flash_hscmdavail.setParticipatingSeqs(qRecoveringH2_R_after_flash_hscmdavail);

            stateRecoveringH2_R_after_flash_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-J3Target Available";
            stateRecoveringH2_R_after_flash_hscmdavail.events.put(event, new Event(event, "START_H2H1_HSCMDAVAIL_OP", "INIT"));
            this.statesH2_R_after_flash_hscmdavail.put("Recovering", stateRecoveringH2_R_after_flash_hscmdavail);

            State stateRecoveringH2_R_after_flash_hscapable = new State("Recovering");
            stateRecoveringH2_R_after_flash_hscapable.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscapable");
            stateRecoveringH2_R_after_flash_hscapable.setTransitioningState(true);

            ArrayList<String> qRecoveringH2_R_after_flash_hscapable = new ArrayList<>();
            qRecoveringH2_R_after_flash_hscapable.add("H1-H2");
            qRecoveringH2_R_after_flash_hscapable.add("H2-H3");
            qRecoveringH2_R_after_flash_hscapable.add("H3-J3");
            qRecoveringH2_R_after_flash_hscapable.add("H2-J3");
            stateRecoveringH2_R_after_flash_hscapable.setParticipatingSeqs(qRecoveringH2_R_after_flash_hscapable);

            stateRecoveringH2_R_after_flash_hscapable.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-J3Target Available";
            stateRecoveringH2_R_after_flash_hscapable.events.put(event, new Event(event, "START_H2H1_HSCAPABLE_OP", "INIT"));
            this.statesH2_R_after_flash_hscapable.put("Recovering", stateRecoveringH2_R_after_flash_hscapable);

            // Recovering to H3

            State stateRecoveringH3 = new State("Recovering");
            stateRecoveringH3.setDescription("Recovering to H3 from H1->H2->H3");
            stateRecoveringH3.setTransitioningState(true);

            ArrayList<String> qRecoveringH3 = new ArrayList<>();
            qRecoveringH3.add("H1-H2");
            qRecoveringH3.add("H2-H3");
            qRecoveringH3.add("H3-J3");
            qRecoveringH3.add("H2-J3");
            stateRecoveringH3.setParticipatingSeqs(qRecoveringH3);

            stateRecoveringH3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-H3Suspended";
            stateRecoveringH3.events.put(event, new Event(event, "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH3.events.put(event, new Event(event, "FLASH_AFTER_RECOVER", "INIT"));
            this.statesH3.put("Recovering", stateRecoveringH3);

            State stateRecoveringH3_disc = new State("Recovering");
            stateRecoveringH3_disc.setDescription("Recovering to H3 from H1->H2->H3 but ios disconnected");
            stateRecoveringH3_disc.setTransitioningState(true);

            ArrayList<String> qRecoveringH3_disc = new ArrayList<>();
            qRecoveringH3_disc.add("H1-H2");
            qRecoveringH3_disc.add("H2-H3");
            qRecoveringH3_disc.add("H3-J3");
            qRecoveringH3_disc.add("H2-J3");
            stateRecoveringH3_disc.setParticipatingSeqs(qRecoveringH3_disc);

            stateRecoveringH3_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH3_disc.events.put(event, new Event(event, "FLASH_AFTER_RECOVER", "INIT"));
            stateRecoveringH3_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT"));
            event = "ALL H2-H3Suspended";
            stateRecoveringH3_disc.events.put(event, new Event(event, "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
            this.statesH3_disc.put("Recovering", stateRecoveringH3_disc);

            State stateRecoveringH3_B = new State("Recovering");
            stateRecoveringH3_B.setTransitioningState(true);

            ArrayList<String> qRecoveringH3_B = new ArrayList<>();
            qRecoveringH3_B.add("H1-H3");
            qRecoveringH3_B.add("H3-J3");
            qRecoveringH3_B.add("H1-J3");
            stateRecoveringH3_B.setParticipatingSeqs(qRecoveringH3_B);

            stateRecoveringH3_B.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-J3Target Available";
            stateRecoveringH3_B.events.put(event, new Event(event, "FLASH_AFTER_RECOVER", "INIT"));
            event = "ALL H2-H3Suspended";
            stateRecoveringH3_B.events.put(event, new Event(event, "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
            this.statesH3_B.put("Recovering", stateRecoveringH3_B);

            State stateRecoveringH3_E = new State("Recovering");
            stateRecoveringH3_E.setDescription("Recovering to H3 from H2->H1->H3");
            stateRecoveringH3_E.setTransitioningState(true);

            ArrayList<String> qRecoveringH3_E = new ArrayList<>();
            qRecoveringH3_E.add("H1-H2");
            qRecoveringH3_E.add("H1-H3");
            qRecoveringH3_E.add("H3-J3");
            qRecoveringH3_E.add("H1-J3");
            stateRecoveringH3_E.setParticipatingSeqs(qRecoveringH3_E);

            stateRecoveringH3_E.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateRecoveringH3_E.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL H1-J3Target Available";
            stateRecoveringH3_E.events.put(event, new Event(event, "FLASH_AFTER_RECOVER", "INIT"));
            event = "ALL H1-H3Suspended";
            stateRecoveringH3_E.events.put(event, new Event(event, "MOVE_BACK_TO_SUS_H2_D_OP", "INIT"));
            this.statesH3_E.put("Recovering", stateRecoveringH3_E);

            State stateRecoveringH3_E_disc = new State("Recovering");
            stateRecoveringH3_E_disc.setDescription("Recovering to H3 from H2->H1->H3 but ios disconnected");
            stateRecoveringH3_E_disc.setTransitioningState(true);

            ArrayList<String> qRecoveringH3_E_disc = new ArrayList<>();
            qRecoveringH3_E_disc.add("H1-H2");
            qRecoveringH3_E_disc.add("H1-H3");
            qRecoveringH3_E_disc.add("H3-J3");
            qRecoveringH3_E_disc.add("H1-J3");
            stateRecoveringH3_E_disc.setParticipatingSeqs(qRecoveringH3_E_disc);

            stateRecoveringH3_E_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateRecoveringH3_E_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            event = "ALL H1-J3Target Available";
            stateRecoveringH3_E_disc.events.put(event, new Event(event, "FLASH_AFTER_RECOVER", "INIT"));
            stateRecoveringH3_E_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT"));
            event = "ALL H1-H3Suspended";
            stateRecoveringH3_E_disc.events.put(event, new Event(event, "MOVE_BACK_TO_SUS_H2_D_OP", "INIT"));
            this.statesH3_E_disc.put("Recovering", stateRecoveringH3_E_disc);

            State stateRecoveringH3_F = new State("Recovering");
            stateRecoveringH3_F.setTransitioningState(true);
            stateRecoveringH3_F.setDescription("Recovering to H3 from H2->H3 IR");

            ArrayList<String> qRecoveringH3_F = new ArrayList<>();
            qRecoveringH3_F.add("H2-H3");
            qRecoveringH3_F.add("H3-J3");
            qRecoveringH3_F.add("H2-J3");
            stateRecoveringH3_F.setParticipatingSeqs(qRecoveringH3_F);

            stateRecoveringH3_F.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH3_F.events.put(event, new Event(event, "FLASH_AFTER_RECOVER", "INIT"));
            event = "ALL H1-H3Suspended";
            stateRecoveringH3_F.events.put(event, new Event(event, "MOVE_BACK_TO_SUS_H2_D_OP", "INIT"));
            this.statesH3_F.put("Recovering", stateRecoveringH3_F);

            State stateRecoveringH3_G = new State("Recovering");
            stateRecoveringH3_G.setDescription("Recovering to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
            stateRecoveringH3_G.setTransitioningState(true);

            ArrayList<String> qRecoveringH3_G = new ArrayList<>();
            qRecoveringH3_G.add("H2-H3");
            qRecoveringH3_G.add("H3-J3");
            qRecoveringH3_G.add("H2-J3");
            stateRecoveringH3_G.setParticipatingSeqs(qRecoveringH3_G);

            stateRecoveringH3_G.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H2-J3Target Available";
            stateRecoveringH3_G.events.put(event, new Event(event, "FLASH_AFTER_RECOVER", "INIT"));
            event = "ALL H2-H3Suspended";
            stateRecoveringH3_G.events.put(event, new Event(event, "MOVE_BACK_TO_SUS_H2_OP", "INIT"));
            this.statesH3_G.put("Recovering", stateRecoveringH3_G);

            State stateRecoveringH3_H = new State("Recovering");
            stateRecoveringH3_H.setTransitioningState(true);
            stateRecoveringH3_H.setDescription("Recovering to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");

            ArrayList<String> qRecoveringH3_H = new ArrayList<>();
            qRecoveringH3_H.add("H1-H3");
            qRecoveringH3_H.add("H3-J3");
            qRecoveringH3_H.add("H1-J3");
            stateRecoveringH3_H.setParticipatingSeqs(qRecoveringH3_H);

            stateRecoveringH3_H.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            event = "ALL H1-J3Target Available";
            stateRecoveringH3_H.events.put(event, new Event(event, "FLASH_AFTER_RECOVER", "INIT"));
            event = "ALL H1-H3Suspended";
            stateRecoveringH3_H.events.put(event, new Event(event, "MOVE_BACK_TO_SUS_H1_H_OP", "INIT"));
            this.statesH3_H.put("Recovering", stateRecoveringH3_H);

            // end Recovering states

            // Target Available states, recovered to H1

            State stateTargetH1 = new State("Target Available");
            stateTargetH1.setDescription("Recovered to H1");

            ArrayList<String> qTargetH1 = new ArrayList<>();
            qTargetH1.add("H1-H3");
            qTargetH1.add("H1-H2");
            stateTargetH1.setParticipatingSeqs(qTargetH1);

            stateTargetH1.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1.userCommands.put("Start H3->H1->H2",
                    new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
            stateTargetH1.userCommands.put("Enable Copy to Site 2",
                    new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_POST_OP", "INIT", 2));
            this.statesH1.put("Target Available", stateTargetH1);

            State stateTargetH1_post = new State("Target Available");
            stateTargetH1_post.setDescription("Recovered to H1 copy to site 2 enabled");

            ArrayList<String> qTargetH1_post = new ArrayList<>();
            qTargetH1_post.add("H1-H3");
            qTargetH1_post.add("H1-H2");
            stateTargetH1_post.setParticipatingSeqs(qTargetH1_post);

            stateTargetH1_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_post.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
            this.statesH1_post.put("Target Available", stateTargetH1_post);

            State stateTargetH1_G = new State("Target Available");
            stateTargetH1_G.setDescription("Recovered to H1 from H3->H1->H2");

            ArrayList<String> qTargetH1_G = new ArrayList<>();
            qTargetH1_G.add("H1-H3");
            qTargetH1_G.add("H1-H2");
            stateTargetH1_G.setParticipatingSeqs(qTargetH1_G);

            stateTargetH1_G.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_G.userCommands.put("Start H3->H1->H2",
                    new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
            stateTargetH1_G.userCommands.put("Enable Copy to Site 2",
                    new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_G_POST_OP", "INIT", 2));
            this.statesH1_G.put("Target Available", stateTargetH1_G);

            State stateTargetH1_G_post = new State("Target Available");
            stateTargetH1_G_post.setDescription("Recovered to H1 from H3->H1->H2 Copy now allowed to site 2");

            ArrayList<String> qTargetH1_G_post = new ArrayList<>();
            qTargetH1_G_post.add("H1-H3");
            qTargetH1_G_post.add("H1-H2");
            stateTargetH1_G_post.setParticipatingSeqs(qTargetH1_G_post);

            stateTargetH1_G_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_G_post.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
            stateTargetH1_G_post.userCommands.put("Re-enable Copy to Site 1",
                    new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_G_POST_OP", "INIT", 2));
            this.statesH1_G_post.put("Target Available", stateTargetH1_G_post);

            State stateTargetH1_H = new State("Target Available");
            stateTargetH1_H.setDescription("Recovered to H1 from H2->H1->H3");

            ArrayList<String> qTargetH1_H = new ArrayList<>();
            qTargetH1_H.add("H1-H2");
            qTargetH1_H.add("H1-H3");
            qTargetH1_H.add("H3-J3");
            qTargetH1_H.add("H1-J3");
            stateTargetH1_H.setParticipatingSeqs(qTargetH1_H);

            stateTargetH1_H.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_H.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
            stateTargetH1_H.userCommands.put("Start H2->H1->H3",
                    new UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_OP", "INIT"));
            stateTargetH1_H.userCommands.put("Enable Copy to Site 2",
                    new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_H_POST_OP", "INIT", 2));
            stateTargetH1_H.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH1_H.put("Target Available", stateTargetH1_H);

            State stateTargetH1_H_disc = new State("Target Available");
            stateTargetH1_H_disc.setDescription("Recovered to H1 from H2->H1->H3 but IOS is disconnected");

            ArrayList<String> qTargetH1_H_disc = new ArrayList<>();
            qTargetH1_H_disc.add("H1-H2");
            qTargetH1_H_disc.add("H1-H3");
            qTargetH1_H_disc.add("H3-J3");
            qTargetH1_H_disc.add("H1-J3");
            stateTargetH1_H_disc.setParticipatingSeqs(qTargetH1_H_disc);

            stateTargetH1_H_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_H_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            stateTargetH1_H_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_H_OP", "INIT"));
            this.statesH1_H_disc.put("Target Available", stateTargetH1_H_disc);

            State stateTargetH1_H_post = new State("Target Available");
            stateTargetH1_H_post.setDescription("Recovered to H1 from H2->H1->H3 Copy now allowed to Site 2");

            ArrayList<String> qTargetH1_H_post = new ArrayList<>();
            qTargetH1_H_post.add("H1-H2");
            qTargetH1_H_post.add("H1-H3");
            qTargetH1_H_post.add("H3-J3");
            qTargetH1_H_post.add("H1-J3");
            stateTargetH1_H_post.setParticipatingSeqs(qTargetH1_H_post);

            stateTargetH1_H_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_H_post.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
            stateTargetH1_H_post.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
            stateTargetH1_H_post.userCommands.put("Re-enable Copy to Site 1",
                    new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H_POST_OP", "INIT", 2));
            stateTargetH1_H_post.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH1_H_post.put("Target Available", stateTargetH1_H_post);

            State stateTargetH1_K = new State("Target Available");
            stateTargetH1_K.setDescription("Recovered to H1 after running H3->H1->H2");

            ArrayList<String> qTargetH1_K = new ArrayList<>();
            qTargetH1_K.add("H1-H3");
            qTargetH1_K.add("H1-H2");
            stateTargetH1_K.setParticipatingSeqs(qTargetH1_K);

            stateTargetH1_K.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_K.userCommands.put("Start H3->H1->H2",
                    new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
            stateTargetH1_K.userCommands.put("Enable Copy to Site 2",
                    new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_K_POST_OP", "INIT", 2));
            this.statesH1_K.put("Target Available", stateTargetH1_K);

            State stateTargetH1_K_post = new State("Target Available");
            stateTargetH1_K_post.setDescription("Recovered to H1 after running H3->H1->H2 Copy now allowed to Site 2");

            ArrayList<String> qTargetH1_K_post = new ArrayList<>();
            qTargetH1_K_post.add("H1-H3");
            qTargetH1_K_post.add("H1-H2");
            stateTargetH1_K_post.setParticipatingSeqs(qTargetH1_K_post);

            stateTargetH1_K_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_K_post.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "START_H1H2H3_K_PHASE1", "INIT"));
            stateTargetH1_K_post.userCommands.put("Re-enable Copy to Site 1",
                    new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_K_POST_OP", "INIT", 2));
            this.statesH1_K_post.put("Target Available", stateTargetH1_K_post);

            State stateTargetH1_P = new State("Target Available");
            stateTargetH1_P.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3");

            ArrayList<String> qTargetH1_P = new ArrayList<>();
            qTargetH1_P.add("H1-H2");
            stateTargetH1_P.setParticipatingSeqs(qTargetH1_P);

            stateTargetH1_P.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_P.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            stateTargetH1_P.userCommands.put("Enable Copy to Site 2",
                    new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_P_POST_OP", "INIT", 2));
            stateTargetH1_P.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH1_P.put("Target Available", stateTargetH1_P);

            State stateTargetH1_P_hscmdavail = new State("Target Available");
            stateTargetH1_P_hscmdavail.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");

            ArrayList<String> qTargetH1_P_hscmdavail = new ArrayList<>();
            qTargetH1_P_hscmdavail.add("H1-H2");
            stateTargetH1_P_hscmdavail.setParticipatingSeqs(qTargetH1_P_hscmdavail);

            stateTargetH1_P_hscmdavail.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            this.statesH1_P_hscmdavail.put("Target Available", stateTargetH1_P_hscmdavail);

            State stateTargetH1_P_disc = new State("Target Available");
            stateTargetH1_P_disc.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 but ios disconnected");
            stateTargetH1_P_disc.setTransitioningState(true);

            ArrayList<String> qTargetH1_P_disc = new ArrayList<>();
            qTargetH1_P_disc.add("H1-H2");
            stateTargetH1_P_disc.setParticipatingSeqs(qTargetH1_P_disc);

            stateTargetH1_P_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_P_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            stateTargetH1_P_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_OP", "INIT"));
            this.statesH1_P_disc.put("Target Available", stateTargetH1_P_disc);

            State stateTargetH1_P_post = new State("Target Available");
            stateTargetH1_P_post.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 copy enbabled to site 2");

            ArrayList<String> qTargetH1_P_post = new ArrayList<>();
            qTargetH1_P_post.add("H1-H2");
            stateTargetH1_P_post.setParticipatingSeqs(qTargetH1_P_post);

            stateTargetH1_P_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_P_post.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            stateTargetH1_P_post.userCommands.put("Re-enable Copy to Site 1",
                    new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_P_POST_OP", "INIT", 2));
            stateTargetH1_P_post.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH1_P_post.put("Target Available", stateTargetH1_P_post);

            State stateTargetH1_P_post_hyperswap = new State("Target Available");
            stateTargetH1_P_post_hyperswap.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 after hyperswap");

            ArrayList<String> qTargetH1_P_post_hyperswap = new ArrayList<>();
            qTargetH1_P_post_hyperswap.add("H1-H2");
            stateTargetH1_P_post_hyperswap.setParticipatingSeqs(qTargetH1_P_post_hyperswap);

            stateTargetH1_P_post_hyperswap.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_P_post_hyperswap.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            stateTargetH1_P_post_hyperswap.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH1_P_post_hyperswap.put("Target Available", stateTargetH1_P_post_hyperswap);

            State stateTargetH1_R = new State("Target Available");
            stateTargetH1_R.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3");

            ArrayList<String> qTargetH1_R = new ArrayList<>();
            qTargetH1_R.add("H1-H2");
            stateTargetH1_R.setParticipatingSeqs(qTargetH1_R);

            stateTargetH1_R.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_R.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            stateTargetH1_R.userCommands.put("Enable Copy to Site 2",
                    new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_R_POST_OP", "INIT", 2));
            stateTargetH1_R.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH1_R.put("Target Available", stateTargetH1_R);

            State stateTargetH1_R_disc = new State("Target Available");
            stateTargetH1_R_disc.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 but ios disconnected");
            stateTargetH1_R_disc.setTransitioningState(true);

            ArrayList<String> qTargetH1_R_disc = new ArrayList<>();
            qTargetH1_R_disc.add("H1-H2");
            stateTargetH1_R_disc.setParticipatingSeqs(qTargetH1_R_disc);

            stateTargetH1_R_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_R_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            stateTargetH1_R_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_OP", "INIT"));
            this.statesH1_R_disc.put("Target Available", stateTargetH1_R_disc);

            State stateTargetH1_R_post = new State("Target Available");
            stateTargetH1_R_post.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 copy enabled to site 2");

            ArrayList<String> qTargetH1_R_post = new ArrayList<>();
            qTargetH1_R_post.add("H1-H2");
            stateTargetH1_R_post.setParticipatingSeqs(qTargetH1_R_post);

            stateTargetH1_R_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_R_post.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
            stateTargetH1_R_post.userCommands.put("Re-enable Copy to Site 1",
                    new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_R_POST_OP", "INIT", 2));
            stateTargetH1_R_post.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH1_R_post.put("Target Available", stateTargetH1_R_post);

            State stateTargetH1_R_post_hyperswap = new State("Target Available");
            stateTargetH1_R_post_hyperswap.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 after a hyperswap");

            ArrayList<String> qTargetH1_R_post_hyperswap = new ArrayList<>();
            qTargetH1_R_post_hyperswap.add("H1-H2");
            stateTargetH1_R_post_hyperswap.setParticipatingSeqs(qTargetH1_R_post_hyperswap);

            stateTargetH1_R_post_hyperswap.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH1_R_post_hyperswap.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
            stateTargetH1_R_post_hyperswap.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH1_R_post_hyperswap.put("Target Available", stateTargetH1_R_post_hyperswap);

            State stateTargetH1_M = new State("Target Available");

            ArrayList<String> qTargetH1_M = new ArrayList<>();
            qTargetH1_M.add("H1-H2");
            qTargetH1_M.add("H1-H3");
            qTargetH1_M.add("H3-J3");
            qTargetH1_M.add("H1-J3");
            stateTargetH1_M.setParticipatingSeqs(qTargetH1_M);

            stateTargetH1_M.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            this.statesH1_M.put("Target Available", stateTargetH1_M);

            // Target Available states, recovered to H2

            State stateTargetH2 = new State("Target Available");

            ArrayList<String> qTargetH2 = new ArrayList<>();
            qTargetH2.add("H1-H2");
            qTargetH2.add("H2-H3");
            qTargetH2.add("H3-J3");
            qTargetH2.add("H2-J3");
            stateTargetH2.setParticipatingSeqs(qTargetH2);

            stateTargetH2.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            stateTargetH2.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTARTOP", "INIT"));
            stateTargetH2.userCommands.put("Enable Copy to Site 1",
                    new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_POST_OP", "INIT", 2));
            stateTargetH2.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH2.put("Target Available", stateTargetH2);

            State stateTargetH2_post = new State("Target Available");

            ArrayList<String> qTargetH2_post = new ArrayList<>();
            qTargetH2_post.add("H1-H2");
            qTargetH2_post.add("H2-H3");
            qTargetH2_post.add("H3-J3");
            qTargetH2_post.add("H2-J3");
            stateTargetH2_post.setParticipatingSeqs(qTargetH2_post);

            stateTargetH2_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_post.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "START_H2H3_H2_POST_OP", "INIT"));
            stateTargetH2_post.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
            stateTargetH2_post.userCommands.put("Re-enable Copy to Site 2",
                    new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_POST_OP", "INIT", 2));
            stateTargetH2_post.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH2_post.put("Target Available", stateTargetH2_post);

            State stateTargetH2_L = new State("Target Available");

            ArrayList<String> qTargetH2_L = new ArrayList<>();
            qTargetH2_L.add("H1-H2");
            qTargetH2_L.add("H2-H3");
            qTargetH2_L.add("H3-J3");
            qTargetH2_L.add("H2-J3");
            stateTargetH2_L.setParticipatingSeqs(qTargetH2_L);

            stateTargetH2_L.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            this.statesH2_L.put("Target Available", stateTargetH2_L);

            State stateTargetH2_Q = new State("Target Available");
            stateTargetH2_Q.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode");

            ArrayList<String> qTargetH2_Q = new ArrayList<>();
            qTargetH2_Q.add("H1-H2");
            stateTargetH2_Q.setParticipatingSeqs(qTargetH2_Q);

            stateTargetH2_Q.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_Q.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            stateTargetH2_Q.userCommands.put("Enable Copy to Site 1",
                    new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_Q_POST_OP", "INIT", 2));
            stateTargetH2_Q.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH2_Q.put("Target Available", stateTargetH2_Q);

            State stateTargetH2_Q_disc = new State("Target Available");
            stateTargetH2_Q_disc.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode but IOS is disconnected");
            stateTargetH2_Q_disc.setTransitioningState(true);

            ArrayList<String> qTargetH2_Q_disc = new ArrayList<>();
            qTargetH2_Q_disc.add("H1-H2");
            stateTargetH2_Q_disc.setParticipatingSeqs(qTargetH2_Q_disc);

            stateTargetH2_Q_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_Q_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            stateTargetH2_Q_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_OP", "INIT"));
            this.statesH2_Q_disc.put("Target Available", stateTargetH2_Q_disc);

            State stateTargetH2_Q_post = new State("Target Available");
            stateTargetH2_Q_post.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode copy enabled to site 1");

            ArrayList<String> qTargetH2_Q_post = new ArrayList<>();
            qTargetH2_Q_post.add("H1-H2");
            stateTargetH2_Q_post.setParticipatingSeqs(qTargetH2_Q_post);

            stateTargetH2_Q_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_Q_post.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            stateTargetH2_Q_post.userCommands.put("Re-enable Copy to Site 2",
                    new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_Q_POST_OP", "INIT", 2));
            stateTargetH2_Q_post.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH2_Q_post.put("Target Available", stateTargetH2_Q_post);

            State stateTargetH2_Q_post_hyperswap = new State("Target Available");
            stateTargetH2_Q_post_hyperswap.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode after a hyperswap");

            ArrayList<String> qTargetH2_Q_post_hyperswap = new ArrayList<>();
            qTargetH2_Q_post_hyperswap.add("H1-H2");
            stateTargetH2_Q_post_hyperswap.setParticipatingSeqs(qTargetH2_Q_post_hyperswap);

            stateTargetH2_Q_post_hyperswap.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_Q_post_hyperswap.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            stateTargetH2_Q_post_hyperswap.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH2_Q_post_hyperswap.put("Target Available", stateTargetH2_Q_post_hyperswap);

            State stateTargetH2_R = new State("Target Available");
            stateTargetH2_R.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3");

            ArrayList<String> qTargetH2_R = new ArrayList<>();
            qTargetH2_R.add("H1-H2");
            stateTargetH2_R.setParticipatingSeqs(qTargetH2_R);

            stateTargetH2_R.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_R.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
            stateTargetH2_R.userCommands.put("Enable Copy to Site 1",
                    new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_R_POST_OP", "INIT", 2));
            stateTargetH2_R.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH2_R.put("Target Available", stateTargetH2_R);

            State stateTargetH2_R_disc = new State("Target Available");
            stateTargetH2_R_disc.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 but ios disconnected");

            ArrayList<String> qTargetH2_R_disc = new ArrayList<>();
            qTargetH2_R_disc.add("H1-H2");
            stateTargetH2_R_disc.setParticipatingSeqs(qTargetH2_R_disc);

            stateTargetH2_R_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_R_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            stateTargetH2_R_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_OP", "INIT"));
            this.statesH2_R_disc.put("Target Available", stateTargetH2_R_disc);

            State stateTargetH2_R_post = new State("Target Available");
            stateTargetH2_R_post.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 copy enabled to site 1");

            ArrayList<String> qTargetH2_R_post = new ArrayList<>();
            qTargetH2_R_post.add("H1-H2");
            stateTargetH2_R_post.setParticipatingSeqs(qTargetH2_R_post);

            stateTargetH2_R_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_R_post.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            stateTargetH2_R_post.userCommands.put("Re-enable Copy to Site 2",
                    new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_R_POST_OP", "INIT", 2));
            stateTargetH2_R_post.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH2_R_post.put("Target Available", stateTargetH2_R_post);

            State stateTargetH2_R_post_hyperswap = new State("Target Available");
            stateTargetH2_R_post_hyperswap.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after a hyperswap");

            ArrayList<String> qTargetH2_R_post_hyperswap = new ArrayList<>();
            qTargetH2_R_post_hyperswap.add("H1-H2");
            stateTargetH2_R_post_hyperswap.setParticipatingSeqs(qTargetH2_R_post_hyperswap);

            stateTargetH2_R_post_hyperswap.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH2_R_post_hyperswap.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            stateTargetH2_R_post_hyperswap.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH2_R_post_hyperswap.put("Target Available", stateTargetH2_R_post_hyperswap);

            // Target Available states, recovered to H3

            State stateTargetH3 = new State("Target Available");
            stateTargetH3.setDescription("Recovered to H3 from H1->H2->H3");

            ArrayList<String> qTargetH3 = new ArrayList<>();
            qTargetH3.add("H1-H2");
            qTargetH3.add("H2-H3");
            qTargetH3.add("H3-J3");
            qTargetH3.add("H2-J3");
            stateTargetH3.setParticipatingSeqs(qTargetH3);

            stateTargetH3.userCommands.put("Start H1->H2->H3",
                    new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT"));
            stateTargetH3.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH3.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            stateTargetH3.userCommands.put("Enable Copy to Site 1",
                    new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_POST_OP", "INIT", 2));
            this.statesH3.put("Target Available", stateTargetH3);

            State stateTargetH3_disc = new State("Target Available");
            stateTargetH3_disc.setDescription("Recovered to H3 from H1->H2->H3 but ios is disconnected");
            stateTargetH3_disc.setTransitioningState(true);

            ArrayList<String> qTargetH3_disc = new ArrayList<>();
            qTargetH3_disc.add("H1-H2");
            qTargetH3_disc.add("H2-H3");
            qTargetH3_disc.add("H3-J3");
            qTargetH3_disc.add("H2-J3");
            stateTargetH3_disc.setParticipatingSeqs(qTargetH3_disc);

            stateTargetH3_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH3_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT"));
            this.statesH3_disc.put("Target Available", stateTargetH3_disc);

            State stateTargetH3_post = new State("Target Available");
            stateTargetH3_post.setDescription("Recovered to H3 from H1->H2->H3 copy enabled to Site 1");

            ArrayList<String> qTargetH3_post = new ArrayList<>();
            qTargetH3_post.add("H1-H2");
            qTargetH3_post.add("H2-H3");
            qTargetH3_post.add("H3-J3");
            qTargetH3_post.add("H2-J3");
            stateTargetH3_post.setParticipatingSeqs(qTargetH3_post);

            stateTargetH3_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH3_post.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
            stateTargetH3_post.userCommands.put("Re-enable Copy to Site 2",
                    new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_H3_POST_OP", "INIT", 2));
            this.statesH3_post.put("Target Available", stateTargetH3_post);

            State stateTargetH3_B = new State("Target Available");
            stateTargetH3_B.setDescription("Recovered to H3 from H1->H3 IR");

            ArrayList<String> qTargetH3_B = new ArrayList<>();
            qTargetH3_B.add("H1-H3");
            qTargetH3_B.add("H1-J3");
            qTargetH3_B.add("H3-J3");
            stateTargetH3_B.setParticipatingSeqs(qTargetH3_B);

            stateTargetH3_B.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
            stateTargetH3_B.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
            stateTargetH3_B.userCommands.put("Enable Copy to Site 1",
                    new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_B_POST_OP", "INIT", 2));
            this.statesH3_B.put("Target Available", stateTargetH3_B);

            State stateTargetH3_B_post = new State("Target Available");
            stateTargetH3_B_post.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");

            ArrayList<String> qTargetH3_B_post = new ArrayList<>();
            qTargetH3_B_post.add("H1-H3");
            qTargetH3_B_post.add("H1-J3");
            qTargetH3_B_post.add("H3-J3");
            stateTargetH3_B_post.setParticipatingSeqs(qTargetH3_B_post);

            stateTargetH3_B_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
            stateTargetH3_B_post.userCommands.put("Start H3->H1->H2",
                    new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
            stateTargetH3_B_post.userCommands.put("Re-enable Copy to Site 3",
                    new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_B_POST_OP", "INIT", 2));
            this.statesH3_B_post.put("Target Available", stateTargetH3_B_post);

            State stateTargetH3_E = new State("Target Available");
            stateTargetH3_E.setDescription("Recovered to H3 from H2->H1->H3");

            ArrayList<String> qTargetH3_E = new ArrayList<>();
            qTargetH3_E.add("H1-H2");
            qTargetH3_E.add("H1-H3");
            qTargetH3_E.add("H3-J3");
            qTargetH3_E.add("H1-J3");
            stateTargetH3_E.setParticipatingSeqs(qTargetH3_E);

            stateTargetH3_E.userCommands.put("Start H2->H1->H3",
                    new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT"));
            stateTargetH3_E.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH3_E.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            stateTargetH3_E.userCommands.put("Enable Copy to Site 1",
                    new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 2));
            stateTargetH3_E.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH3_E.put("Target Available", stateTargetH3_E);

            State stateTargetH3_E_disc = new State("Target Available");
            stateTargetH3_E_disc.setDescription("Recovered to H3 from H2->H1->H3 but ios disconnected");

            ArrayList<String> qTargetH3_E_disc = new ArrayList<>();
            qTargetH3_E_disc.add("H1-H2");
            qTargetH3_E_disc.add("H1-H3");
            qTargetH3_E_disc.add("H3-J3");
            qTargetH3_E_disc.add("H1-J3");
            stateTargetH3_E_disc.setParticipatingSeqs(qTargetH3_E_disc);

            stateTargetH3_E_disc.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH3_E_disc.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            stateTargetH3_E_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT"));
            this.statesH3_E_disc.put("Target Available", stateTargetH3_E_disc);

            State stateTargetH3_E_post = new State("Target Available");
            stateTargetH3_E_post.setDescription("Recovered to H3 from H2->H1->H3 copy enabled to site 1");

            ArrayList<String> qTargetH3_E_post = new ArrayList<>();
            qTargetH3_E_post.add("H1-H2");
            qTargetH3_E_post.add("H1-H3");
            qTargetH3_E_post.add("H3-J3");
            qTargetH3_E_post.add("H1-J3");
            stateTargetH3_E_post.setParticipatingSeqs(qTargetH3_E_post);

            stateTargetH3_E_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH3_E_post.userCommands.put("Start H3->H1->H2",
                    new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT"));
            stateTargetH3_E_post.userCommands.put("Re-enable Copy to Site 1",
                    new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 2));
            stateTargetH3_E_post.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
            this.statesH3_E_post.put("Target Available", stateTargetH3_E_post);

            State stateTargetH3_F = new State("Target Available");
            stateTargetH3_F.setDescription("Recovered to H3 from H2->H3 IR");

            ArrayList<String> qTargetH3_F = new ArrayList<>();
            qTargetH3_F.add("H2-H3");
            qTargetH3_F.add("H2-J3");
            qTargetH3_F.add("H3-J3");
            stateTargetH3_F.setParticipatingSeqs(qTargetH3_F);

            stateTargetH3_F.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
            stateTargetH3_F.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT"));
            stateTargetH3_F.userCommands.put("Enable Copy to Site 1",
                    new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_F_POST_OP", "INIT", 2));
            this.statesH3_F.put("Target Available", stateTargetH3_F);

            State stateTargetH3_F_post = new State("Target Available");
            stateTargetH3_F_post.setDescription("Recovered to H3 from H2->H3 IR copy enabled to H1");

            ArrayList<String> qTargetH3_F_post = new ArrayList<>();
            qTargetH3_F_post.add("H2-H3");
            qTargetH3_F_post.add("H2-J3");
            qTargetH3_F_post.add("H3-J3");
            stateTargetH3_F_post.setParticipatingSeqs(qTargetH3_F_post);

            stateTargetH3_F_post.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
            stateTargetH3_F_post.userCommands.put("Start H3->H1->H2",
                    new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT"));
            stateTargetH3_F_post.userCommands.put("Re-enable Copy to Site 3",
                    new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_3_H3_F_POST_OP", "INIT", 2));
            this.statesH3_F_post.put("Target Available", stateTargetH3_F_post);

            State stateTargetH3_G = new State("Target Available");
            stateTargetH3_G.setDescription("Recovered to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");

            ArrayList<String> qTargetH3_G = new ArrayList<>();
            qTargetH3_G.add("H2-H3");
            qTargetH3_G.add("H3-J3");
            qTargetH3_G.add("H2-J3");
            stateTargetH3_G.setParticipatingSeqs(qTargetH3_G);

            stateTargetH3_G.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH3_G.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
            this.statesH3_G.put("Target Available", stateTargetH3_G);

            State stateTargetH3_H = new State("Target Available");
            stateTargetH3_H.setDescription("Recovered to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");

            ArrayList<String> qTargetH3_H = new ArrayList<>();
            qTargetH3_H.add("H2-H3");
            qTargetH3_H.add("H3-J3");
            qTargetH3_H.add("H2-J3");
            stateTargetH3_H.setParticipatingSeqs(qTargetH3_H);

            stateTargetH3_H.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            stateTargetH3_H.userCommands.put("Start H3->H1->H2",
                    new UserCommand("Start H3->H1->H2", "STARTH3H1H2_H3_H_OP", "INIT"));
            this.statesH3_H.put("Target Available", stateTargetH3_H);

            configOperations();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
