package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

/*
 * Declares the constants that name the Metro Global Mirror host states, sequences,
 * user commands, hardware commands and operations, together with the command list,
 * the site and role tables and the supported hardware list.
 */
public final class MGMRules extends CopyRules {
	/**
	 * Serialized form depends on this value; change it only when instances written with the old
	 * value must stop deserializing.
	 */
	private static final long serialVersionUID = 17168131981100631L;

	public static final String NAME= "Metro Global Mirror";  
	public static final String SHORT_NAME = "MGM"; 
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_MGM;
	private static final int LICENSE_VERSION = 3;	

	/**
	 * Suffix appended directly to a host state with no separator, e.g. HOST_1_MODE_G_POST is
	 * "H1*G-POST-ENABLE". Changing it renames every state built from it.
	 */
	public static final String POST_ENABLE = "-POST-ENABLE";
	/**
	 * Appended the same way as POST_ENABLE, e.g. HOST_2_MODE_R_AFTER_FLASH is "H2*R-AFTER-FLASH".
	 */
	public static final String AFTER_FLASH = "-AFTER-FLASH";	
	/**
	 * Appended with no separator and no brackets, so HOST_1_MODE_L_H1_H3_FAILED is
	 * "H1*LH1_H3_FAILED", unlike the bracketed suffixes.
	 */
	public static final String H1_H3_FAILED = "H1_H3_FAILED";
	/**
	 * Used the same way, giving HOST_2_MODE_E_H2_H3_FAILED the value "H2*EH2_H3_FAILED".
	 */
	public static final String H2_H3_FAILED = "H2_H3_FAILED";
	
	 
	/**
	 * Host state names share one pattern: host prefix "H1*", "H2*" or "H3*", an optional mode
	 * letter, then bracketed tags or a dash suffix. A name with no mode letter, such as this one,
	 * covers the host without a mode.
	 */
	public static final String HOST_1_HSCMDAVAIL = "H1*[hscmdavail]";
	public static final String HOST_1_HSCAPABLE = "H1*[hscapable]";
	/**
	 * No mode letter here, so this is "H1*-POST-ENABLE".
	 */
	public static final String HOST_1_POST = "H1*"+POST_ENABLE;
	/**
	 * Where both tags appear, the capability tag comes before "[disconnected]"; a value with the
	 * order reversed is a different string.
	 */
	public static final String HOST_1_HSCMDAVAIL_DISC = "H1*[hscmdavail][disconnected]";

	public static final String HOST_1_HSCAPABLE_DISC = "H1*[hscapable][disconnected]";
	public static final String HOST_1_MODE_B = "H1*B";
	public static final String HOST_1_MODE_C = "H1*C";
	public static final String HOST_1_MODE_C_PHASE3_RUN = "H1*C[phase3run]";

	public static final String HOST_1_MODE_D = "H1*D";
	public static final String HOST_1_MODE_E = "H1*E";
	public static final String HOST_1_MODE_F = "H1*F";
	public static final String HOST_1_MODE_G = "H1*G";
	public static final String HOST_1_MODE_G_POST = "H1*G" + POST_ENABLE;
	public static final String HOST_1_MODE_H = "H1*H";
	public static final String HOST_1_MODE_H_DISCONNECTED = "H1*H[disconnected]";
	
	public static final String HOST_1_MODE_H_POST = "H1*H" + POST_ENABLE;
	public static final String HOST_1_MODE_I = "H1*I";

	public static final String HOST_1_MODE_J = "H1*J";
	public static final String HOST_1_MODE_K = "H1*K";
	public static final String HOST_1_MODE_K_POST = "H1*K" + POST_ENABLE;
	public static final String HOST_1_MODE_L = "H1*L";
	public static final String HOST_1_MODE_L_H1_H3_FAILED= "H1*L"+ H1_H3_FAILED;
	public static final String HOST_1_MODE_M = "H1*M";
	public static final String HOST_1_MODE_N = "H1*N";
	public static final String HOST_1_MODE_O = "H1*O";
	public static final String HOST_1_MODE_P = "H1*P";
	public static final String HOST_1_MODE_P_DISCONNECTED = "H1*P[disconnected]";
	public static final String HOST_1_MODE_P_POST = "H1*P" + POST_ENABLE;
	/**
	 * Uses the bracketed text "[post hyperswap]" rather than POST_ENABLE, so it never equals
	 * HOST_1_MODE_P_POST.
	 */
	public static final String HOST_1_MODE_P_POST_HYPERSWAP = 
		"H1*P[post hyperswap]";
	public static final String HOST_1_MODE_P_AFTER_FLASH = "H1*P"+AFTER_FLASH;
	/**
	 * Built from HOST_1_MODE_P_AFTER_FLASH, so this value is "H1*P-AFTER-FLASH[hscmdavail]";
	 * editing AFTER_FLASH or the base state changes it too.
	 */
	public static final String HOST_1_MODE_P_AFTER_FLASH_HSCMDAVAIL=HOST_1_MODE_P_AFTER_FLASH+ "[hscmdavail]";
	public static final String HOST_1_MODE_P_AFTER_FLASH_HSCAPABLE=HOST_1_MODE_P_AFTER_FLASH+ "[hscapable]";

	public static final String HOST_1_MODE_P_HSCMDAVAIL = "H1*P[hscmdavail]";
	public static final String HOST_1_MODE_P_HSCMDAVAIL_DISC = "H1*P[hscmdavail][disconnected]";
	public static final String HOST_1_MODE_P_HSCAPABLE_DISC = "H1*P[hscapable][disconnected]";

	public static final String HOST_1_MODE_P_HSCAPABLE = "H1*P[hscapable]";

	public static final String HOST_1_MODE_R = "H1*R";
	public static final String HOST_1_MODE_R_DISCONNECTED = "H1*R[disconnected]"; 
	public static final String HOST_1_MODE_R_POST = "H1*R" + POST_ENABLE; 
	public static final String HOST_1_MODE_R_POST_HYPERSWAP = "H1*R[post hyperswap]";
	public static final String HOST_1_MODE_R_HSCAPABLE = "H1*R[hscapable]";
	public static final String HOST_1_MODE_R_HSCMDAVAIL = "H1*R[hscmdavail]";
	public static final String HOST_1_MODE_R_HSCMDAVAIL_DISC = "H1*R[hscmdavail][disconnected]";
	public static final String HOST_1_MODE_R_HSCAPABLE_DISC = "H1*R[hscapable][disconnected]";
	
	// Host 2 header
	public static final String HOST_2_DISCONNECTED = "H2*[disconnected]";
	public static final String HOST_2_POST = "H2*"+ POST_ENABLE;
	public static final String HOST_2_MODE_B = "H2*B";
	/**
	 * Evaluates to "H2*B[Wait for OOS]"; the tag is mixed case, unlike the other bracketed tags.
	 */
	public static final String HOST_2_MODE_B_WAIT_FOR_OOS = HOST_2_MODE_B+ "[Wait for OOS]";
	public static final String HOST_2_MODE_C = "H2*C";
	public static final String HOST_2_MODE_C_HSCMDAVAIL= HOST_2_MODE_C + "[hscmdavail]";
	public static final String HOST_2_MODE_C_HSCAPABLE= HOST_2_MODE_C + "[hscapable]";
	public static final String HOST_2_MODE_D = "H2*D";
	public static final String HOST_2_MODE_D_HSCMDAVAIL= HOST_2_MODE_D+ "[hscmdavail]";
	public static final String HOST_2_MODE_D_HSCAPABLE= HOST_2_MODE_D+ "[hscapable]";
	/**
	 * Same value as writing "H2*D[hscmdavail][disconnected]" in full.
	 */
	public static final String HOST_2_MODE_D_HSCMDAVAIL_DISC= HOST_2_MODE_D+ "[hscmdavail]"+"[disconnected]";;
	public static final String HOST_2_MODE_D_HSCAPABLE_DISC= HOST_2_MODE_D+ "[hscapable]"+"[disconnected]";;
	

	public static final String HOST_2_MODE_E = "H2*E";
	public static final String HOST_2_MODE_E_H2_H3_FAILED= "H2*E"+ H2_H3_FAILED;
	public static final String HOST_2_MODE_F = "H2*F";
	public static final String HOST_2_MODE_G = "H2*G";
	public static final String HOST_2_MODE_H = "H2*H";
	public static final String HOST_2_MODE_I = "H2*I";
	public static final String HOST_2_MODE_J = "H2*J";
	
	public static final String HOST_2_MODE_K = "H2*K";
	public static final String HOST_2_MODE_L = "H2*L";
	public static final String HOST_2_MODE_M = "H2*M";
	public static final String HOST_2_MODE_M_HSCMDAVAIL= HOST_2_MODE_M+ "[hscmdavail]";
	public static final String HOST_2_MODE_N = "H2*N";
	public static final String HOST_2_MODE_O = "H2*O";
	public static final String HOST_2_MODE_P = "H2*P";
	public static final String HOST_2_MODE_Q = "H2*Q";
	public static final String HOST_2_MODE_Q_DISCONNECTED = "H2*Q[disconnected]";
	public static final String HOST_2_MODE_Q_POST = "H2*Q"+ POST_ENABLE;
	public static final String HOST_2_MODE_Q_POST_HYPERSWAP = "H2*Q[post hyperswap]";
	public static final String HOST_2_MODE_Q_HSCMDAVAIL= HOST_2_MODE_Q+ "[hscmdavail]";
	public static final String HOST_2_MODE_Q_HSCAPABLE= HOST_2_MODE_Q+ "[hscapable]";

	/**
	 * Built in two steps, giving "H2*Q[hscapable][disconnected]", the same form as the host 1
	 * literals.
	 */
	public static final String HOST_2_MODE_Q_HSCAPABLE_DISC=
		HOST_2_MODE_Q_HSCAPABLE + "[disconnected]";
	
	public static final String HOST_2_MODE_Q_HSCMDAVAIL_DISC= 
		HOST_2_MODE_Q_HSCMDAVAIL + "[disconnected]";

	public static final String HOST_2_MODE_R = "H2*R";
	public static final String HOST_2_MODE_R_DISCONNECTED = "H2*R[disconnected]";
	public static final String HOST_2_MODE_R_POST = "H2*R" + POST_ENABLE;
	public static final String HOST_2_MODE_R_AFTER_FLASH= "H2*R" + AFTER_FLASH;
	
	public static final String HOST_2_MODE_R_HSCMDAVAIL=	"H2*R[hscmdavail]";
	public static final String HOST_2_MODE_R_HSCAPABLE= "H2*R[hscapable]";

	/**
	 * Yields "H2*R-AFTER-FLASH[hscmdavail]"; the suffix order is base state, then AFTER_FLASH,
	 * then the capability tag.
	 */
	public static final String HOST_2_MODE_R_AFTER_FLASH_HSCMDAVAIL= HOST_2_MODE_R_AFTER_FLASH+ "[hscmdavail]";
	public static final String HOST_2_MODE_R_AFTER_FLASH_HSCAPABLE= HOST_2_MODE_R_AFTER_FLASH+ "[hscapable]";

	public static final String HOST_2_MODE_R_POST_HYPERSWAP = "H2*R[post hyperswap]";
	/**
	 * Gives "H2*R[hscmdavail][disconnected]".
	 */
	public static final String HOST_2_MODE_R_HSCMDAVAIL_DISC=
		HOST_2_MODE_R_HSCMDAVAIL + "[disconnected]";
	public static final String HOST_2_MODE_R_HSCAPABLE_DISC = 
		HOST_2_MODE_R_HSCAPABLE + "[disconnected]";

	//Host 3 header
	
	public static final String HOST_3_DISCONNECTED = "H3*[disconnected]";
	public static final String HOST_3_POST = "H3*" + POST_ENABLE;
	public static final String HOST_3_MODE_B = "H3*B";
	/**
	 * Gives "H3*B-POST-ENABLE".
	 */
	public static final String HOST_3_MODE_B_POST = HOST_3_MODE_B + POST_ENABLE;
	public static final String HOST_3_MODE_C = "H3*C";
	public static final String HOST_3_MODE_D = "H3*D";
	public static final String HOST_3_MODE_E = "H3*E";
	public static final String HOST_3_MODE_E_DISCONNECTED = "H3*E[disconnected]";
	public static final String HOST_3_MODE_E_POST = HOST_3_MODE_E + POST_ENABLE;
	public static final String HOST_3_MODE_F = "H3*F";
	public static final String HOST_3_MODE_F_POST = HOST_3_MODE_F + POST_ENABLE;
	public static final String HOST_3_MODE_G = "H3*G";
	public static final String HOST_3_MODE_H = "H3*H";
	public static final String HOST_3_MODE_I = "H3*I";
	public static final String HOST_3_MODE_J = "H3*J";

	// Sequence Names
	public static final String SEQUENCEH1H2 = "H1-H2"; 
	public static final String SEQUENCEH2H3 = "H2-H3"; 
	public static final String SEQUENCEH3J3 = "H3-J3"; 
	public static final String SEQUENCEH2J3 = "H2-J3"; 
	public static final String SEQUENCEH1H3 = "H1-H3"; 
	public static final String SEQUENCEH1J3 = "H1-J3"; 

	//////////////////////////
	// USER COMMANDS
	//////////////////////////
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
	public static final String SUSPENDH1H3_USERCMD ="SuspendH1H3";
	public static final String RECOVER_USERCMD="Recover";
	public static final String RECOVERH1_USERCMD="RecoverH1";
	public static final String RECOVERH2_USERCMD="RecoverH2";
	public static final String RECOVERH3_USERCMD="RecoverH3";
	/**
	 * The constant name and its text differ: this command's value is "Release I/O".
	 */
	public static final String UNFREEZE_USERCMD = "Release I/O";

	public static final String ENABLE_COPY_TO_SITE_1_USERCMD =  "Enable Copy to Site 1";
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD =  "Enable Copy to Site 2";
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD= "Re-enable Copy to Site 1";
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD= "Re-enable Copy to Site 2";
	public static final String REENABLE_COPY_TO_SITE_3_USERCMD= "Re-enable Copy to Site 3";
	
	
	 
////////////////////////////////////////////////////////
	/// CSRC VALID COMMANDS for Metro Global Mirror setup
	// The user commands that are listed as valid CSRC commands below.
/////////////////////////////////////////////////////////
	public static final String HYPERSWAP_USERCMD = "Hyperswap";
	public static final String STOP_USERCMD = "Stop";

	/**
	 * Holds 21 commands. STARTH1H3_USERCMD and STARTH2H3_USERCMD are members, but ENABLE/REENABLE
	 * and STOP sit beside them without any separate order rule; a new user command is not valid
	 * here until it is added to this list.
	 */
	public static final String[] CSRCvalidCmds = {STARTH1H2H3_USERCMD, TERMINATE_USERCMD, SUSPEND_USERCMD, 
		SUSPENDH2H3_USERCMD, 
		SUSPENDH1H3_USERCMD,
		STARTH1H3_USERCMD,
		RECOVERH3_USERCMD,
		RECOVER_USERCMD,
		RECOVERH2_USERCMD,
		STARTH3H1H2_USERCMD,
		STARTH2H3_USERCMD, STARTH2H1H3_USERCMD,
		RECOVERH1_USERCMD,STARTH1H2_USERCMD,STARTH2H1_USERCMD,
		UNFREEZE_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD,
		ENABLE_COPY_TO_SITE_1_USERCMD, 
		REENABLE_COPY_TO_SITE_1_USERCMD,
		REENABLE_COPY_TO_SITE_2_USERCMD,
		REENABLE_COPY_TO_SITE_3_USERCMD,
		HYPERSWAP_USERCMD, 
		STOP_USERCMD
	};

	/**
	 * Site 3 holds two roles, H3 and J3; every role in the roles table appears in exactly one
	 * site.
	 */
	public static final SessionSiteRoleMap [] sessionSites =  {
		new SessionSiteRoleMap("Site 1", new String [] {"H1"}), 
		new SessionSiteRoleMap("Site 2", new String [] {"H2"}),
		new SessionSiteRoleMap("Site 3", new String [] {"H3", "J3"}) 
	};
	
	/**
	 * Must list the same role names as the site table above, or a role ends up with no site.
	 */
	public static final String [] roles=  {"H1", "H2", "H3", "J3"};
	/**
	 * Hardware types this session type accepts.
	 */
	public static final String[] hwSupported = {"DS8000", "ESS&H1"}; 

	public static final String UNKNOWN_STATE="Unknown";

 	//////////////////////////
    // HARDWARE COMMANDS
    //////////////////////////
	public static final String START_HWCMD =   "start";	
	public static final String TERMINATE_HWCMD="terminate";
	public static final String TERMINATEMASTER_HWCMD="terminateMaster";	
	public static final String FREEZE_HWCMD = "freeze"; 
	public static final String THAW_HWCMD =  "thaw";
	public static final String PAUSE_HWCMD = "pause";
	public static final String PAUSENOWAIT_HWCMD = "pauseNoWait";
	public static final String FAILOVER_HWCMD = "failover";
	public static final String STOP_HWCMD= "stop";
	public static final String RECOVER_HWCMD = "recover";
	/**
	 * Named without the _HWCMD suffix, yet listed with the hardware commands.
	 */
	public static final String ADMIN_PATH = "administerPath";
	public static final String CHECK_CONSISTENCY = "checkConsistency";
	public static final String FLASH_HWCMD = "flash";
	public static final String ASSIMILATE_HWCMD = "assimilatePairs";

	///////////////////////////////
	// HARDWARE command sequence names (operations)
	////////////////////////////
	public static final String START_H1H2H3PHASE1 = "StartH1H2H3Phase1";
	public static final String START_H1H2H3PHASE2 = "StartH1H2H3Phase2";
    /**
     * Value matches the constant name, unlike the two phases above it.
     */
    public static final String START_H1H2H3PHASE1_HSCMDAVAIL = "START_H1H2H3PHASE1_HSCMDAVAIL";
    public static final String START_H1H2H3PHASE2B = "START_H1H2H3PHASE2B";
    public static final String START_H1H2H3PHASE1_NOREESTABLISH = "START_H1H2H3PHASE1_NOREESTABLISH";
	
	public static final String START_H1H3OP = "StartH1H3OP";
	public static final String START_H2H3OP = "StartH2H3OP";
    public static final String START_H2H3_H2_POST_OP = "START_H2H3_H2_POST_OP";

    
	public static final String START_H1H3_PHASE2_OP = "StartH1H3_Phase2_OP";
    public static final String START_H1H3_PHASE2_RESTART_OP = "StartH1H3_Phase2_RESTART_OP";
    public static final String START_H1H3_RESTART_OP = "START_H1H3_RESTART_OP";
    /**
     * Value is "TERMINATE", which differs from TERMINATE_USERCMD "Terminate" and TERMINATE_HWCMD
     * "terminate" only by case; case-insensitive matching would merge them.
     */
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String SUSPEND_H1H2_OP = "SUSPEND_H1H2_OP";
    public static final String SUSPEND_H1H2_IOS_OP = "SUSPEND_H1H2_IOS_OP";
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

    public static final String RECOVERH3_H1_B_OP ="RECOVERH3_H1_B_OP" ;
    public static final String RECOVERH3_H2_D_OP ="RECOVERH3_H2_D_OP" ;
    public static final String RECOVERH3_H2_D_DISC_OP ="RECOVERH3_H2_D_DISC_OP" ;
    public static final String RECOVER_H3_OP = "RECOVER_H3_OP";

    // I. START H1->H2->H3 operations and their commands
    public static final String STARTH1H2H3_OPH3 = "STARTH1H2H3_OPH3";
    public static final String STARTH1H2H3_H3_PHASE2_OP = "STARTH1H2H3_H3_PHASE2_OP";
    public static final String STARTH1H2H3_H3_PHASE3_OP = "STARTH1H2H3_H3_PHASE3_OP";

    // II. START H1->H3    
    public static final String STARTH1H3_H3_MODE_B_OP = "STARTH1H3_H3_MODE_B_OP";
    public static final String STARTH1H3_H3_MODE_B_PHASE_2_OP = "STARTH1H3_H3_MODE_B_PHASE_2_OP";

    public static final String TERMINATE_OP_H1_B = "TERMINATE_OP_H1_B";

    // III. START H3->H1->H2    
    public static final String STARTH3H1H2_OP = "STARTH3H1H2_OP";                       
    public static final String STARTH3H1H2_B_OP = "STARTH3H1H2_B_OP";
    public static final String STARTH3H1H2_RESTART_OP = "STARTH3H1H2_RESTART_OP";
    
    // IV. START H1->H2->H3    
    public static final String STARTH1H2H3_H2_RESTARTOP = "STARTH1H2H3_H2_RESTARTOP";
    public static final String STARTH1H2H3_H2_RESTART_PHASE2_OP = "STARTH1H2H3_H2_RESTART_PHASE2_OP";
    
    // V. START H2->H1->H3
    public static final String STARTH2H1H3_OP = "STARTH2H1H3_OP";
    public static final String STARTH2H1H3_PHASE2_OP = "STARTH2H1H3_PHASE2_OP";
    public static final String STARTH2H1H3_PHASE3_OP = "STARTH2H1H3_PHASE3_OP";
    
    public static final String STARTH2H1H3_PHASE4_OP = "STARTH2H1H3_PHASE4_OP";
    public static final String STARTH2H1H3_PHASE4_HSCMDAVAIL_OP = "STARTH2H1H3_PHASE4_HSCMDAVAIL_OP";
    public static final String STARTH2H1H3_PHASE4_HSCAPABLE_OP = "STARTH2H1H3_PHASE4_HSCAPABLE_OP";

    public static final String STARTH2H1H3_PHASE5_OP = "STARTH2H1H3_PHASE5_OP";
    public static final String STARTH2H1H3_PHASE5_HSCMDAVAIL_OP = "STARTH2H1H3_PHASE5_HSCMDAVAIL_OP";
    public static final String STARTH2H1H3_PHASE5_HSCAPABLE_OP = "STARTH2H1H3_PHASE5_HSCAPABLE_OP";
    
    public static final String SUSPEND_H1H3_OP = "SUSPEND_H1H3_OP";
    public static final String STARTH2H1H3_RESTART_OP = "STARTH2H1H3_RESTART_OP";
    public static final String STARTH2H1H3_RESTART_HSCMDAVAIL_OP = "STARTH2H1H3_RESTART_HSCMDAVAIL_OP";
    
    // VI. START H2->H3    
    public static final String START_H2H3IR_OP = "STARTH2H3IR_OP";
    public static final String START_H2H3IR_PHASE2_OP = "STARTH2H3IR_PHASE2_OP";
    public static final String START_H2H3IR_PHASE2_RESTART_OP = "STARTH2H3IR_PHASE2_RESTART_OP";
    public static final String SUSPEND_H2J3IR_OP = "SUSPEND_H2J3IR_OP";

	
	
 
}
