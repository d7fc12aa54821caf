package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import java.util.ArrayList;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.HyperswapAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.OperationBreakOnErrorAction;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import java.util.List;
import java.util.Hashtable;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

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
	public static final String HOST_2_MODE_D_HSCMDAVAIL_DISC= HOST_2_MODE_D+ "[hscmdavail]"+"[disconnected]";
	public static final String HOST_2_MODE_D_HSCAPABLE_DISC= HOST_2_MODE_D+ "[hscapable]"+"[disconnected]";
	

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
  /**
   * Every value here is spelled exactly like its field name. A new constant should follow the same
   * pattern, because code that holds only the string can then be traced back to the field by
   * searching for it.
   */
  public final static String STARTH3H1H2_E_OP = "STARTH3H1H2_E_OP";

  /**
   * These fields are static final Strings set to literals, so Java treats them as compile-time
   * constants. The compiler copies the literal into every class that reads it. If you change a
   * value, every referencing class must be recompiled, or it will keep the old string.
   */
  public final static String STARTH2H1H3_OPH3 = "STARTH2H1H3_OPH3";

  public final static String RECOVERH3_H2_F_OP = "RECOVERH3_H2_F_OP";

  public final static String STARTH3H1H2_F_OP = "STARTH3H1H2_F_OP";

  public final static String STARTH2H3_H3_MODE_F_OP = "STARTH2H3_H3_MODE_F_OP";

  /**
   * The PHASE_2 variant has its own distinct value. A later phase of an operation can therefore be
   * told apart from the first phase by its string alone.
   */
  public final static String STARTH2H3_H3_MODE_F_PHASE_2_OP = "STARTH2H3_H3_MODE_F_PHASE_2_OP";

  public final static String RECOVERH1_H2_D_OP = "RECOVERH1_H2_D_OP";

  public final static String RECOVERH1_H2_D_DISC_OP = "RECOVERH1_H2_D_DISC_OP";

  public final static String STARTH1H3_H1_H_OP = "STARTH1H3_H1_H_OP";

  public final static String SUSPENDH1H3_H1_H_OP = "SUSPENDH1H3_H1_H_OP";

  public final static String STARTH1H2H3_H1_H_OP = "STARTH1H2H3_H1_H_OP";

  /**
   * PHASE2 through PHASE5 of this operation each have their own value. The number in the name is
   * the only thing that tells them apart, so renumbering one changes its string.
   */
  public final static String STARTH1H2H3_H1_H_PHASE2_OP = "STARTH1H2H3_H1_H_PHASE2_OP";

  public final static String STARTH1H2H3_H1_H_PHASE3_OP = "STARTH1H2H3_H1_H_PHASE3_OP";

  public final static String STARTH1H2H3_H1_H_PHASE4_OP = "STARTH1H2H3_H1_H_PHASE4_OP";

  public final static String STARTH1H2H3_H1_H_PHASE5_OP = "STARTH1H2H3_H1_H_PHASE5_OP";

  public final static String STARTH2H1H3_JK_OP = "STARTH2H1H3_JK_OP";

  /**
   * AGAIN variants have values that differ from their base operation. Comparing against the base
   * string will not match an AGAIN value.
   */
  public final static String STARTH2H1H3_JK_AGAIN_OP = "STARTH2H1H3_JK_AGAIN_OP";

  public final static String STARTH2H1H3_JK_PHASE2_OP = "STARTH2H1H3_JK_PHASE2_OP";

  public final static String SUSPENDH2H3_H2_OP = "SUSPENDH2H3_H2_OP";

  public final static String RECOVER_H1H3_H2_OP = "RECOVER_H1H3_H2_OP";

  public final static String RECOVER_H2H3_H1_OP = "RECOVER_H2H3_H1_OP";

  public final static String STARTH3H1H2_H3_H_OP = "STARTH3H1H2_H3_H_OP";

  public final static String SUSPEND_H3_I_OP = "SUSPEND_H3_I_OP";

  public final static String SUSPEND_H3_I_PHASE2_OP = "SUSPEND_H3_I_PHASE2_OP";

  public final static String SUSPEND_H3_I_PHASE3_OP = "SUSPEND_H3_I_PHASE3_OP";

  public final static String RECOVER_H3_I_OP = "RECOVER_H3_I_OP";

  public final static String STARTH3H1H2_I_RESTART_OP = "STARTH3H1H2_I_RESTART_OP";

  public final static String START_H1H2H3_K_PHASE1 = "START_H1H2H3_K_PHASE1";

  public final static String STARTH1H2H3_H3_REDO_PHASE1_OP = "STARTH1H2H3_H3_REDO_PHASE1_OP";

  public final static String STARTH2H1H3_H2_J_PHASE2_OP = "STARTH2H1H3_H2_J_PHASE2_OP";

  public final static String STARTH2H1H3_H2_J_PHASE3_OP = "STARTH2H1H3_H2_J_PHASE3_OP";

  public final static String STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP = "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP";

  public final static String STARTH2H1H3_AGAIN_OP = "STARTH2H1H3_AGAIN_OP";

  public final static String STARTH2H1H3_PHASE3_AGAIN_OP = "STARTH2H1H3_PHASE3_AGAIN_OP";

  public final static String STARTH1H2H3_H1_H_AGAIN_OP = "STARTH1H2H3_H1_H_AGAIN_OP";

  public final static String STARTH1H2H3_H1_H_PHASE3_AGAIN_OP = "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP";

  public final static String START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP = "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP";

  public final static String START_RETURNTO_H1H2H3_STEP3AGAIN_OP = "START_RETURNTO_H1H2H3_STEP3AGAIN_OP";

  public final static String START_RETURNTO_H1H2H3_AGAIN_OP = "START_RETURNTO_H1H2H3_AGAIN_OP";

  public final static String START_RETURNTO_H2H1H3_AGAIN_OP = "START_RETURNTO_H2H1H3_AGAIN_OP";

  /**
   * The START_ group that follows uses an underscore after START, while the STARTH groups do not.
   * Each value keeps the spelling of its own field, so the two forms are never interchangeable as
   * strings.
   */
  public final static String START_H1H2_OP = "START_H1H2_OP";

  /**
   * The HSCMDAVAIL and HSCAPABLE suffixes form separate constants, each with a different string
   * from the unsuffixed operation.
   */
  public final static String START_H1H2_HSCMDAVAIL_OP = "START_H1H2_HSCMDAVAIL_OP";

  public final static String START_H1H2_HSCAPABLE_OP = "START_H1H2_HSCAPABLE_OP";

  public final static String START_H2H1_HSCMDAVAIL_OP = "START_H2H1_HSCMDAVAIL_OP";

  public final static String START_H2H1_HSCAPABLE_OP = "START_H2H1_HSCAPABLE_OP";

  public final static String START_H1H2_PREPARED_LOADCONFIG_OP = "START_H1H2_PREPARED_LOADCONFIG_OP";

  public final static String START_H2H1_PREPARED_LOADCONFIG_OP = "START_H2H1_PREPARED_LOADCONFIG_OP";

  public final static String RECOVERH3_SUSH2H3_OP = "RECOVERH3_SUSH2H3_OP";

  public final static String RECOVERH2_H1_P_OP = "RECOVERH2_H1_P_OP";

  public final static String RECOVERH2_H1_P_DISC_OP = "RECOVERH2_H1_P_DISC_OP";

  public final static String START_H2H1_OP = "START_H2H1_OP";

  public final static String RECOVERH1_H2_Q_OP = "RECOVERH1_H2_Q_OP";

  public final static String RECOVERH1_H2_Q_DISC_OP = "RECOVERH1_H2_Q_DISC_OP";

  public final static String START_H1H2_R_OP = "START_H1H2_R_OP";

  public final static String START_H2H1_R_OP = "START_H2H1_R_OP";

  /**
   * This constant spells out HSCMDAVAILABLE in full, while its neighbours use HSCMDAVAIL. Because
   * the value copies the field name, the two spellings are different strings.
   */
  public final static String START_H2H1_R_HSCMDAVAILABLE_OP = "START_H2H1_R_HSCMDAVAILABLE_OP";

  public final static String START_H2H1_R_HSCAPABLE_OP = "START_H2H1_R_HSCAPABLE_OP";

  public final static String STOP_GC_H3_OP = "STOP_GC_H3_OP";

  public final static String RECOVERH2_H1_R_OP = "RECOVERH2_H1_R_OP";

  public final static String RECOVERH2_H1_R_DISC_OP = "RECOVERH2_H1_R_DISC_OP";

  public final static String RECOVERH1_H2_R_OP = "RECOVERH1_H2_R_OP";

  public final static String RECOVERH1_H2_R_DISC_OP = "RECOVERH1_H2_R_DISC_OP";

  public final static String RECOVERH3_SUSH1H3_OP = "RECOVERH3_SUSH1H3_OP";

  public final static String RECOVERH3_SUSH1H3_HSCMDAVAIL_OP = "RECOVERH3_SUSH1H3_HSCMDAVAIL_OP";

  public final static String RECOVERH3_SUSH1H3_HSCAPABLE_OP = "RECOVERH3_SUSH1H3_HSCAPABLE_OP";

  public final static String STARTH2H1H3_H2_R_OP = "STARTH2H1H3_H2_R_OP";

  public final static String STARTH2H1H3_H2_R_HSCMDAVAIL_OP = "STARTH2H1H3_H2_R_HSCMDAVAIL_OP";

  public final static String THAW_OP = "THAW_OP";

  public final static String SUS_SESSION_STATE_H1_B_OP = "SUS_SESSION_STATE_H1_B_OP";

  public final static String SUS_SESSION_STATE_H1_H_OP = "SUS_SESSION_STATE_H1_H_OP";

  public final static String SUS_SESSION_STATE_H2_F_OP = "SUS_SESSION_STATE_H2_F_OP";

  public final static String SUS_SESSION_STATE_H2_OP = "SUS_SESSION_STATE_H2_OP";

  /**
   * The ENABLE_TO_SITE and REENABLE_TO_SITE families differ only in their prefix and suffix
   * letters. Every combination listed has a value distinct from all the others.
   */
  public final static String ENABLE_TO_SITE_2_G_POST_OP = "ENABLE_TO_SITE_2_G_POST_OP";

  public final static String ENABLE_TO_SITE_2_POST_OP = "ENABLE_TO_SITE_2_POST_OP";

  public final static String ENABLE_TO_SITE_2_H_POST_OP = "ENABLE_TO_SITE_2_H_POST_OP";

  public final static String ENABLE_TO_SITE_2_K_POST_OP = "ENABLE_TO_SITE_2_K_POST_OP";

  public final static String ENABLE_TO_SITE_2_P_POST_OP = "ENABLE_TO_SITE_2_P_POST_OP";

  public final static String ENABLE_TO_SITE_2_R_POST_OP = "ENABLE_TO_SITE_2_R_POST_OP";

  public final static String ENABLE_TO_SITE_1_POST_OP = "ENABLE_TO_SITE_1_POST_OP";

  public final static String ENABLE_TO_SITE_1_Q_POST_OP = "ENABLE_TO_SITE_1_Q_POST_OP";

  public final static String ENABLE_TO_SITE_1_R_POST_OP = "ENABLE_TO_SITE_1_R_POST_OP";

  public final static String ENABLE_TO_SITE_1_H3_POST_OP = "ENABLE_TO_SITE_1_H3_POST_OP";

  public final static String ENABLE_TO_SITE_1_H3_B_POST_OP = "ENABLE_TO_SITE_1_H3_B_POST_OP";

  public final static String ENABLE_TO_SITE_1_H3_E_POST_OP = "ENABLE_TO_SITE_1_H3_E_POST_OP";

  public final static String ENABLE_TO_SITE_1_H3_F_POST_OP = "ENABLE_TO_SITE_1_H3_F_POST_OP";

  public final static String REENABLE_TO_SITE_1_G_POST_OP = "REENABLE_TO_SITE_1_G_POST_OP";

  public final static String REENABLE_TO_SITE_1_H_POST_OP = "REENABLE_TO_SITE_1_H_POST_OP";

  public final static String REENABLE_TO_SITE_1_K_POST_OP = "REENABLE_TO_SITE_1_K_POST_OP";

  public final static String REENABLE_TO_SITE_1_P_POST_OP = "REENABLE_TO_SITE_1_P_POST_OP";

  public final static String REENABLE_TO_SITE_1_R_POST_OP = "REENABLE_TO_SITE_1_R_POST_OP";

  public final static String REENABLE_TO_SITE_2_POST_OP = "REENABLE_TO_SITE_2_POST_OP";

  public final static String REENABLE_TO_SITE_2_Q_POST_OP = "REENABLE_TO_SITE_2_Q_POST_OP";

  public final static String REENABLE_TO_SITE_2_R_POST_OP = "REENABLE_TO_SITE_2_R_POST_OP";

  public final static String REENABLE_TO_SITE_2_H3_POST_OP = "REENABLE_TO_SITE_2_H3_POST_OP";

  public final static String REENABLE_TO_SITE_2_H3_B_POST_OP = "REENABLE_TO_SITE_2_H3_B_POST_OP";

  /**
   * This value follows its own field name exactly, even though the constants around it name a
   * different site number.
   */
  public final static String REENABLE_TO_SITE_1_H3_E_POST_OP = "REENABLE_TO_SITE_1_H3_E_POST_OP";

  public final static String REENABLE_TO_SITE_3_H3_F_POST_OP = "REENABLE_TO_SITE_3_H3_F_POST_OP";

  public final static String RESTART_FIRST_PASS_COMPLETEH2H3_OP = "RESTART_FIRST_PASS_COMPLETEH2H3_OP";

  public final static String SUSPEND_H3_PHASE2_PLUS_OP = "SUSPEND_H3_PHASE2_PLUS_OP";

  public final static String ADDCOPYSET_H2_OP = "ADDCOPYSET_H2_OP";

  public final static String ADDCOPYSET_H2_D_OP = "ADDCOPYSET_H2_D_OP";

  public final static String ADDCOPYSET_H2_F_OP = "ADDCOPYSET_H2_F_OP";

  public final static String ADDCOPYSET_H1_B_OP = "ADDCOPYSET_H1_B_OP";

  /**
   * The FLASH_AFTER_RECOVER constants have no _OP suffix, unlike most fields here. Their values
   * omit it too.
   */
  public final static String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH2H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH1H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE";

  /**
   * ENABLE and DISABLE constants come in separately named pairs. Each pair shares its suffix
   * letters and differs only in the prefix word of its string.
   */
  public final static String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1_OP";

  public final static String DISABLE_HYPERSWAP_H1_OP = "DISABLE_HYPERSWAP_H1_OP";

  public final static String DISABLE_HYPERSWAP_H2_Q_OP = "DISABLE_HYPERSWAP_H2_Q_OP";

  public final static String DISABLE_HYPERSWAP_H1_R_OP = "DISABLE_HYPERSWAP_H1_R_OP";

  public final static String DISABLE_HYPERSWAP_H2_R_OP = "DISABLE_HYPERSWAP_H2_R_OP";

  public final static String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2_OP";

  public final static String ENABLE_HYPERSWAP_H2_C_OP = "ENABLE_HYPERSWAP_H2_C_OP";

  public final static String DISABLE_HYPERSWAP_H2_OP = "DISABLE_HYPERSWAP_H2_OP";

  public final static String ENABLE_HYPERSWAP_H2_Q_OP = "ENABLE_HYPERSWAP_H2_Q_OP";

  public final static String ENABLE_HYPERSWAP_H1_R_OP = "ENABLE_HYPERSWAP_H1_R_OP";

  public final static String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";

  public final static String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";

  public final static String HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP = "HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP";

  public final static String HYPERSWAP_H1H2_PRACTICE_MODE_R_OP = "HYPERSWAP_H1H2_PRACTICE_MODE_R_OP";

  public final static String HYPERSWAP_H1H2_PRACTICE_MODE_P_OP = "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP";

  public final static String HYPERSWAP_H2H1_PRACTICE_MODE_R_OP = "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP";

  /**
   * HYPERSWAP_EVENT_PREPARING values are distinct from the matching HYPERSWAP_ values above. A
   * check on one string does not cover the other.
   */
  public final static String HYPERSWAP_EVENT_PREPARING_H1H2_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP";

  public final static String ADDCOPYSET_H1_HSCAPABLE_OP = "ADDCOPYSET_H1_HSCAPABLE_OP";

  public final static String ADDCOPYSET_H2_Q_HSCAPABLE_OP = "ADDCOPYSET_H2_Q_HSCAPABLE_OP";

  public final static String ADDCOPYSET_H1_R_HSCAPABLE_OP = "ADDCOPYSET_H1_R_HSCAPABLE_OP";

  public final static String HYPERSWAP_MODE_ACTIVATED_OP = "HYPERSWAP_MODE_ACTIVATED_OP";

  public final static String HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP = "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP";

  public final static String HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP = "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP";

  public final static String ENABLE_HYPERSWAP_H1_P_OP = "ENABLE_HYPERSWAP_H1_P_OP";

  public final static String ENABLE_HYPERSWAP_H2_R_OP = "ENABLE_HYPERSWAP_H2_R_OP";

  public final static String DISABLE_HYPERSWAP_H1_P_OP = "DISABLE_HYPERSWAP_H1_P_OP";

  public final static String ADDCOPYSET_H1_P_HSCAPABLE_OP = "ADDCOPYSET_H1_P_HSCAPABLE_OP";

  public final static String ADDCOPYSET_H2_R_HSCAPABLE_OP = "ADDCOPYSET_H2_R_HSCAPABLE_OP";

  public final static String STARTH2H1H3_LOAD_OP = "STARTH2H1H3_LOAD_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H2H1_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_OP";

  public final static String ADDCOPYSET_H2_HSCAPABLE_OP = "ADDCOPYSET_H2_HSCAPABLE_OP";

  public final static String RECOVERH3_SUSH2H3_HSCMDAVAIL_OP = "RECOVERH3_SUSH2H3_HSCMDAVAIL_OP";

  public final static String RECOVERH3_SUSH2H3_HSCAPABLE_OP = "RECOVERH3_SUSH2H3_HSCAPABLE_OP";

  /**
   * The IOS_DISCONNECT constants vary by both a letter suffix and a HSCMDAVAIL or HSCAPABLE
   * ending. Each combination is its own string.
   */
  public final static String IOS_DISCONNECT_H1_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H2_R_HSCAPABLE_OP = "IOS_DISCONNECT_H2_R_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H1_P_HSCAPABLE_OP = "IOS_DISCONNECT_H1_P_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H1_R_HSCAPABLE_OP = "IOS_DISCONNECT_H1_R_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H2_D_HSCAPABLE_OP = "IOS_DISCONNECT_H2_D_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H2_Q_HSCAPABLE_OP = "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP";

  /**
   * Every value in this class is unique. A new constant that reused an existing string could not
   * be told apart from it by value, even though its field name would differ.
   */
  public final static String IOS_DISCONNECT_H1_HSCAPABLE_OP = "IOS_DISCONNECT_H1_HSCAPABLE_OP";

	// Constants for H1 specific operations
	public static final String IOS_RECONNECT_H1_HSCMDAVAIL_OP = "IOS_RECONNECT_H1_HSCMDAVAIL_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H1_P_HSCMDAVAIL_OP = "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H1_P_HSCAPABLE_OP = "IOS_RECONNECT_H1_P_HSCAPABLE_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H1_HSCAPABLE_OP = "IOS_RECONNECT_H1_HSCAPABLE_OP"; //$NON-NLS-1$

	// Constants for H2 specific operations
	public static final String IOS_RECONNECT_H2_D_HSCMDAVAIL_OP = "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H2_D_HSCAPABLE_OP = "IOS_RECONNECT_H2_D_HSCAPABLE_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H1_R_HSCMDAVAIL_OP = "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H1_R_HSCAPABLE_OP = "IOS_RECONNECT_H1_R_HSCAPABLE_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H2_Q_HSCAPABLE_OP = "IOS_RECONNECT_H2_Q_HSCAPABLE_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP = "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H2_R_HSCAPABLE_OP = "IOS_RECONNECT_H2_R_HSCAPABLE_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H2_R_HSCMDAVAIL_OP = "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H2_Q_OP = "IOS_RECONNECT_H2_Q_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H2_R_OP = "IOS_RECONNECT_H2_R_OP"; //$NON-NLS-1$

	// Constants for H3 specific operations
	public static final String IOS_RECONNECT_H3_OP = "IOS_RECONNECT_H3_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H3_E_OP = "IOS_RECONNECT_H3_E_OP"; //$NON-NLS-1$

	// Misc Operation constants
	public static final String IOS_RECONNECT_H1_H_OP					= "IOS_RECONNECT_H1_H_OP"; //$NON-NLS-1$
	public static final String IOS_RECONNECT_H1_P_OP					= "IOS_RECONNECT_H1_P_OP";//$NON-NLS-1$
	public static final String IOS_RECONNECT_H1_R_OP					= "IOS_RECONNECT_H1_R_OP"; //$NON-NLS-1$
	public static final String MOVE_BACK_TO_SUS_H1_OP					= "MOVE_BACK_TO_SUS_H1_OP"; //$NON-NLS-1$
	public static final String MOVE_BACK_TO_SUS_H2_D_OP					= "MOVE_BACK_TO_SUS_H2_D_OP"; //$NON-NLS-1$
	public static final String MOVE_BACK_TO_SUS_H2_OP					= "MOVE_BACK_TO_SUS_H2_OP"; //$NON-NLS-1$
	public static final String MOVE_BACK_TO_SUS_H1_H_OP					= "MOVE_BACK_TO_SUS_H1_H_OP"; //$NON-NLS-1$
	public static final String STOP_H3H1_OP								= "STOP_H3H1_OP"; //$NON-NLS-1$
	public static final String STARTH1H3_H1_H_POST_OP					= "STARTH1H3_H1_H_POST_OP"; //$NON-NLS-1$
	public static final String STOP_H2J3_OP								= "STOP_H2J3_OP"; //$NON-NLS-1$
	public static final String STOP_H1J3_OP								= "STOP_H1J3_OP"; //$NON-NLS-1$
	public static final String STOP_H1J3AFTERIR_OP						= "STOP_H1J3AFTERIR_OP"; //$NON-NLS-1$
	public static final String STOP_H2J3AFTERIR_OP						= "STOP_H2J3AFTERIR_OP"; //$NON-NLS-1$

	/**
	 * The value "INIT" differs from the field name INIT_STEP. Code comparing against the string
	 * must use "INIT".
	 */
	public static final String INIT_STEP 								= "INIT";
	public static final String PRE_INIT_STEP							= "PRE_INIT";
	public static final String FREEZE_WITH_TPCR_STEP					= "FREEZE_WITH_TPCR_STEP";
	/**
	 * This value contains a space and mixed case, unlike the other constants. Matching is exact.
	 */
	public static final String UNEXPECTED_SUSPEND						= "UNEXPECTED Suspend";
	/**
	 * This value is lower case with a space. Matching is exact.
	 */
	public static final String HYPERSWAP_EVENT							= "hyperswap event";

	/**
	 * Default pair sequences for the session, written as role-role. Every role name here also
	 * appears in roles.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	
	// Hashtables used to store state definitions.  All MGM state definitions need to be stored here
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
	private transient Hashtable<String, State> statesH1_L_H1_H3_FAILED = new Hashtable<String, State>();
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
	private transient Hashtable<String, State> statesH2_B_wait_for_oos = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_C = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_C_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_C_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_E = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_E_H2_H3_FAILED = new Hashtable<String, State>();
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
	/**
	 * This static list is filled once, when the class loads, and before any constructor runs.
	 * Because it is shared, adding to it from an instance would change the defaults for all
	 * sessions.
	 */
	static
	{
		defpartSeqs.add("H1-H2");
		defpartSeqs.add("H2-H3");
		defpartSeqs.add("H3-J3");
		// Two pairs end at J3, one from H3 and one from H2. There is no H1-J3 default, even though
		// STOP_H1J3_OP exists.
		defpartSeqs.add("H2-J3");
	}

	public MGMRules()
	{
		// The arrays and the list passed here are the static shared instances, not copies. A
		// change made through them affects every MGMRules object.
		super(
			"Metro Global Mirror",
			"MGM",
			"MGM",
			4,
			CSRCvalidCmds,
			hwSupported,
			sessionSites,
			roles,
			"Three Site",
			defpartSeqs);

		// Add H1 state definitions to the states table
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
		// This key has no bracket or dash between the letter and the qualifier, unlike the other
		// qualified keys. Lookups must use this exact spelling.
		states.put("H1*LH1_H3_FAILED", statesH1_L_H1_H3_FAILED);
		states.put("H1*M", statesH1_M);
		states.put("H1*N", statesH1_N);
		states.put("H1*O", statesH1_O);
		states.put("H1*P", statesH1_P);
		states.put("H1*P[disconnected]", statesH1_P_disc);
		states.put("H1*P-POST-ENABLE", statesH1_P_post);
		// This qualifier contains a space inside the brackets. Callers building the key must keep
		// that space.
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


		// Add H2 state definitions to the states table
		states.put("H2", statesH2);
		states.put("H2*[disconnected]", statesH2_disc);
		states.put("H2*-POST-ENABLE", statesH2_post);
		states.put("H2*B", statesH2_B);
		// This is the only qualifier here with mixed case and spaces. It must match exactly.
		states.put("H2*B[Wait for OOS]", statesH2_B_wait_for_oos);
		states.put("H2*C", statesH2_C);
		states.put("H2*C[hscmdavail]", statesH2_C_hscmdavail);
		states.put("H2*C[hscapable]", statesH2_C_hscapable);
		states.put("H2*D", statesH2_D);
		states.put("H2*D[hscmdavail]", statesH2_D_hscmdavail);
		states.put("H2*D[hscmdavail][disconnected]", statesH2_D_hscmdavail_disc);
		states.put("H2*D[hscapable][disconnected]", statesH2_D_hscapable_disc);
		states.put("H2*D[hscapable]", statesH2_D_hscapable);
		states.put("H2*E", statesH2_E);
		// Like "H1*LH1_H3_FAILED", this suffix follows the letter directly.
		states.put("H2*EH2_H3_FAILED", statesH2_E_H2_H3_FAILED);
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

		// Add H3 state definitions to the states table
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

		// These calls run only after every state table has been registered above. Moving them
		// ahead of the puts would run them against a states map that lacks the MGM entries.
		initialize();

		// initialize2 is called after initialize, and configOperations is called last. Keep this
		// order when adding steps.
		initialize2();

		configOperations();
	}

	/**
	 * Sets up the options, the sequences and the state tables of this session type.
	 */
	public void initialize() {
		setAllowfreeze(true);
		requiredFeatureLicense=LICENSE;
		requiredFeatureVersion=3;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MGMCmdChecker");

		// The whole setup runs inside one try block. An exception at any step only prints a stack
		// trace and leaves every later option, sequence and state unregistered, so the session can
		// be left partly configured without any error being returned.
		try {
			// The option keys below join an option name with a sequence name, e.g. "RPO" + "H2-J3"
			// gives "RPOH2-J3". Each GM master sequence therefore needs its own set of keys, and
			// these must match the names given to createSequence.
			setSeqForOptions("H2-J3");
			Hashtable defaultOptions = new Hashtable<>();
			defaultOptions.put("HYPERSWAP", new HyperswapOptions());
			defaultOptions.put("MMHYPER", new MMHyperswapOptions());
			defaultOptions.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
			defaultOptions.put("RPOH2-J3", new RPOOption("H2-J3"));
			defaultOptions.put("RPO_WARNING_LEVEL_THRESHOLDH2-J3", new RPOWarningLevelThresholdOption("H2-J3"));
			defaultOptions.put("RPO_SEVERE_LEVEL_THRESHOLDH2-J3", new RPOSevereLevelThresholdOption("H2-J3"));
			defaultOptions.put("MaxCGDrainTimeH2-J3", new MaxCGDrainTimeOption("H2-J3"));
			defaultOptions.put("XDCCoordinationIntervalH2-J3", new XDCCoordinationIntervalOption("H2-J3"));
			defaultOptions.put("RPOH1-J3", new RPOOption("H1-J3"));
			defaultOptions.put("RPO_WARNING_LEVEL_THRESHOLDH1-J3", new RPOWarningLevelThresholdOption("H1-J3"));
			defaultOptions.put("RPO_SEVERE_LEVEL_THRESHOLDH1-J3", new RPOSevereLevelThresholdOption("H1-J3"));
			defaultOptions.put("MaxCGDrainTimeH1-J3", new MaxCGDrainTimeOption("H1-J3"));
			defaultOptions.put("XDCCoordinationIntervalH1-J3", new XDCCoordinationIntervalOption("H1-J3"));
			// This is the only option built from an enum constant rather than a new instance. The
			// NOT_SET value is the default until a user chooses a setting.
			defaultOptions.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
			defaultOptions.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);

			defaultOptions.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
			setOptions(defaultOptions);

			// Create sequences
			Sequence h1h2 = createSequence("H1-H2", Sequence.baseSeqTypes.ESSMMSEQ, "H1", "H2");
			Sequence h3j3 = createSequence("H3-J3", Sequence.baseSeqTypes.ESSFCSEQ, "H3", "J3");
			Sequence h2_h3 = createSequence("H2-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H3");
			Sequence h2_j3 = createSequence("H2-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J3");
			Sequence h1_h3 = createSequence("H1-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H3");
			Sequence h1_j3 = createSequence("H1-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J3");

			// The order of the sequences given for each production role is the order in which
			// copysets are created. With H3 as production, H1-H3 comes first, while H1 and H2
			// start with H1-H2 and its cascade.
			addSeqOrderForCopysetCreation("H1", h1h2, h2_h3, h3j3, h2_j3, h1_h3, h1_j3);
			addSeqOrderForCopysetCreation("H2", h1h2, h2_h3, h3j3, h2_j3, h1_h3, h1_j3);
			addSeqOrderForCopysetCreation("H3", h1_h3, h1h2, h3j3, h1_j3, h2_h3, h2_j3);

			// Define H1-H2 MM
			h1h2.setHyperswapable(true);
			// sequenceOrder and deleteSequenceOrder are separate rankings. For example, H1-H3 is
			// created fourth (4) but deleted first (0), while H1-H2 is created first (0) and
			// deleted fifth (4), so a cascade is torn down from its far end.
			h1h2.sequenceOrder = 0;
			h1h2.deleteSequenceOrder = 4;
			h1h2.setAssimilateFirst(false);

			// A null key is the default option for H1-H2. Each later key is a pattern of
			// production site, "*", mode letter and bracketed hyperswap tags, and it selects the
			// flags used in that mode. For example, "H1*P[hscapable]" applies only to H1 practice
			// mode P while hyperswap is capable.
			h1h2.addSequenceOption(null,
					new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.FULL_COPY,
							ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "MM"));

			h1h2.addSequenceOption("H1*G",
					new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
							ContinuousCmdOption.FULL_COPY), "GC"));

			// Every hyperswap-tagged mode in which H1-H2 runs gets the same full copy with
			// incremental resync init under the "HSIB" label. A new hyperswap mode needs its own
			// entry here, or it falls back to the null default labelled "MM".
			h1h2.addSequenceOption("H1*[hscapable]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*[hscmdavail]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*P[hscapable]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*P[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*P[hscmdavail]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*P[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*R[hscapable]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*R[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*R[hscmdavail]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H1*R[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*C[hscapable]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*D[hscapable]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*D[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*D[hscmdavail]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*D[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*Q[hscapable]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*Q[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*Q[hscmdavail]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*Q[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*R[hscapable]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*R[hscapable][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*R[hscmdavail]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H2*R[hscmdavail][disconnected]", new SequenceOptions(true, new CmdFlags(
					ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT), "HSIB"));
			h1h2.addSequenceOption("H3",
					new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
							ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING), "MM"));
			h1h2.addSequenceOption("H3*C",
					new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
							ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING), "GC"));

			h1h2.addSequenceOption("H3*D",
					new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
							ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING), "GC"));
			h1h2.addSequenceOption("H3*I",
					new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
							ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING), "GC"));
			h1h2.setSequenceJob("CASCADING_MM_RELATIONSHIP");

			// Define H3-J3 FC
			h3j3.sequenceOrder = 2;
			h3j3.deleteSequenceOrder = 3;
			// The FlashCopy leg ignores out-of-sync tracks, so its state is not held back while
			// H2-H3 or H1-H3 still has data to drain.
			h3j3.setIgnoreOOS(true);
			h3j3.addSequenceOption(null,
					new SequenceOptions(false, ContinuousCmdOption.getCmdFlagsWithNoOptions(), "FC"));
			// In mode B (H1->H3 after an IR) the flash is incremental and no-copy, and it always
			// marks the target as not consistent.
			h3j3.addSequenceOption("H1*B",
					new SequenceOptions(false, new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL,
							ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY),
							"FC"));
			h3j3.setSequenceJob("GM_FC_RELATIONSHIP");

			// Define H2-H3 GC
			h2_h3.sequenceOrder = 1;
			h2_h3.deleteSequenceOrder = 1;
			// The default H2-H3 copy starts as no-copy. Whether a full copy is needed is decided
			// by the state of H1-H2, which is passed by name. H3-J3 must reach target-available
			// before this copy may start.
			CmdFlags cf = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.NO_COPY);
			cf.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, h1h2.getName());
			cf.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3.getName());
			h2_h3.addSequenceOption(null, new SequenceOptions(true, cf, "GC"));

			// With H2 as production, or in mode H2*F, H2-H3 always starts with a full copy,
			// because H1-H2 no longer gives a consistent starting point.
			CmdFlags cf2 = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY);
			cf2.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3.getName());
			h2_h3.addSequenceOption("H2", new SequenceOptions(true, cf2, "GC"));

			CmdFlags cf3 = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY);
			cf3.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3.getName());
			h2_h3.addSequenceOption("H2*F", new SequenceOptions(true, cf3, "GC"));
			h2_h3.setSequenceJob("GM_XD_RELATIONSHIP");
			// Links the GC leg to its GM master by sequence name. The literal "H2-J3" must stay
			// equal to the name given to h2_j3 above.
			h2_h3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H2-J3");

			// The GM master sequences carry no image of their own. They coordinate their GC and FC
			// legs, which are registered in relatedSequences by job name, so the job names set on
			// those legs must be in place before these puts run.
			h2_j3.setNoImage(true);
			h2_j3.sequenceOrder = 3;
			h2_j3.deleteSequenceOrder = 2;
			h2_j3.setSequenceJob("GM_MASTER_RELATIONSHIP");
			h2_j3.setMasterSequence(true);
			h2_j3.relatedSequences.put(h2_h3.getSequenceJob(), h2_h3.getName());
			h2_j3.relatedSequences.put(h3j3.getSequenceJob(), h3j3.getName());

			// DONT_START_ON_NEW_COPYSET keeps an added copyset from starting the master on its
			// own. The add-copyset operations named in the state tables drive the start instead.
			h2_j3.addSequenceOption(null,
					new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET), "GM"));

			// H1-H3 has deleteSequenceOrder 0, so it is removed before every other sequence.
			h1_h3.sequenceOrder = 4;
			h1_h3.deleteSequenceOrder = 0;
			// cf3 is reassigned here, so H2*F keeps the instance it was given earlier and H1-H3
			// receives a new one with the same flags.
			cf3 = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY);
			cf3.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3.getName());
			h1_h3.addSequenceOption(null, new SequenceOptions(true, cf3, "GC"));
			h1_h3.setSequenceJob("GM_XD_IR_RELATIONSHIP");
			h1_h3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J3");

			h1_j3.setNoImage(true);
			h1_j3.sequenceOrder = 5;
			h1_j3.deleteSequenceOrder = 5;
			h1_j3.setSequenceJob("GM_MASTER_IR_RELATIONSHIP");
			h1_j3.setMasterSequence(true);
			h1_j3.relatedSequences.put(h1_h3.getSequenceJob(), h1_h3.getName());
			h1_j3.relatedSequences.put(h3j3.getSequenceJob(), h3j3.getName());
			h1_j3.addSequenceOption(null,
					new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET), "GM"));

			// New sessions start with H1 as the production role, which is why the "Defined" state
			// is also placed in statesH1_B, statesH2 and statesH3.
			this.setStartingProductionRole("H1");

			// Defined
			State defined = new State("Defined");
			defined.setDescription("Not managing any relationships on the hardware");
			ArrayList<String> seqs = new ArrayList<String>();
			seqs.add("H1-H2");
			seqs.add("H2-H3");
			seqs.add("H3-J3");
			seqs.add("H2-J3");
			// The Defined state lists only the H1->H2->H3 sequences. This list is the set the
			// session watches while nothing is yet managed on the hardware.
			defined.setParticipatingSeqs(seqs);

			// "Start H1->H2->H3" is the only command offered before anything runs. It enters phase
			// 1 of the cascade start.
			defined.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1",
					"INIT"));

			statesH1.put("Defined", defined);
			statesH1_B.put("Defined", defined);
			statesH2.put("Defined", defined);
			statesH3.put("Defined", defined);

			// Preparing states
			State comboPrep=new State("Preparing");
			comboPrep.setDescription("Running H1->H2->H3");
			ArrayList<String> seqs1 = new ArrayList<String>();
			seqs1.add("H1-H2");
			seqs1.add("H2-H3");
			seqs1.add("H3-J3");
			seqs1.add("H2-J3");
			comboPrep.setParticipatingSeqs(seqs1);
			comboPrep.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			comboPrep.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			comboPrep.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			comboPrep.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			// An unexpected suspend runs the same operation as the user command "Suspend". This
			// keeps a hardware-initiated suspend consistent with one issued by the user.
			comboPrep.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			comboPrep.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			// The cascade start is event driven. Phase 2 begins only after every H1-H2 pair is
			// prepared, and phase 2B begins only when H2-H3 finishes its first pass.
			comboPrep.events.put("ALL H1-H2Prepared",new Event("ALL H1-H2Prepared","StartH1H2H3Phase2","INIT"));
			comboPrep.events.put("H2-H3_FIRST_PASS_COMPLETE",new Event("H2-H3_FIRST_PASS_COMPLETE","START_H1H2H3PHASE2B","INIT"));
			comboPrep.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			// Composite events named "Sequences X/Y state" move the session only when both named
			// sequences reach that state.
			comboPrep.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared","Prepared"));
			comboPrep.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			comboPrep.events.put("ENABLE_HYPERSWAP",new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H1_OP","INIT"));
			statesH1.put("Preparing",comboPrep);

			// Same as the plain Preparing state but with the hyperswap command available. It adds
			// the Hyperswap command and the IOS disconnect and copyset handling, and it suspends
			// through the IOS-aware operation.
			State comboPrepHyper=new State("Preparing");
			comboPrepHyper.setDescription("Running H1->H2->H3 with HSCMDAVAIL");
			ArrayList<String> seqs11 = new ArrayList<String>();
			seqs11.add("H1-H2");
			seqs11.add("H2-H3");
			seqs11.add("H3-J3");
			seqs11.add("H2-J3");
			comboPrepHyper.setParticipatingSeqs(seqs11);
			comboPrepHyper.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			comboPrepHyper.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			comboPrepHyper.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			comboPrepHyper.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			comboPrepHyper.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			comboPrepHyper.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			comboPrepHyper.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			comboPrepHyper.events.put("ALL H1-H2Prepared",new Event("ALL H1-H2Prepared","StartH1H2H3Phase2","INIT"));
			comboPrepHyper.events.put("H2-H3_FIRST_PASS_COMPLETE",new Event("H2-H3_FIRST_PASS_COMPLETE","START_H1H2H3PHASE2B","INIT"));
			comboPrepHyper.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			comboPrepHyper.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			comboPrepHyper.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			comboPrepHyper.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			comboPrepHyper.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared","Prepared"));
			comboPrepHyper.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			comboPrepHyper.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_OP","INIT"));
			statesH1_hscmdavail.put("Preparing",comboPrepHyper);

			State comboPrepHyperDisconnected=new State("Preparing");
			comboPrepHyperDisconnected.setDescription("Running H1->H2->H3 with HSCMDAVAIL but IOS is disconnected");
			// While IOS is disconnected the state is marked transitioning and the Start and
			// Hyperswap commands are withheld. Suspend falls back to the operation that does not
			// go through IOS, and IOS_RECONNECTED returns to the connected table.
			comboPrepHyperDisconnected.setTransitioningState(true);
			ArrayList<String> seqs12 = new ArrayList<String>();
			seqs12.add("H1-H2");
			seqs12.add("H2-H3");
			seqs12.add("H3-J3");
			seqs12.add("H2-J3");
			comboPrepHyperDisconnected.setParticipatingSeqs(seqs12);
			comboPrepHyperDisconnected.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			comboPrepHyperDisconnected.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			comboPrepHyperDisconnected.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			comboPrepHyperDisconnected.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			comboPrepHyperDisconnected.events.put("ALL H1-H2Prepared",new Event("ALL H1-H2Prepared","StartH1H2H3Phase2","INIT"));
			comboPrepHyperDisconnected.events.put("H2-H3_FIRST_PASS_COMPLETE",new Event("H2-H3_FIRST_PASS_COMPLETE","START_H1H2H3PHASE2B","INIT"));
			comboPrepHyperDisconnected.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			comboPrepHyperDisconnected.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			comboPrepHyperDisconnected.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			comboPrepHyperDisconnected.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared","Prepared"));
			comboPrepHyperDisconnected.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			statesH1_hscmdavail_disc.put("Preparing",comboPrepHyperDisconnected);

			State comboPrepHyperCapable=new State("Preparing");
			comboPrepHyperCapable.setDescription("Running H1->H2->H3 with HSCAPABLE");
			ArrayList<String> seqs13 = new ArrayList<String>();
			seqs13.add("H1-H2");
			seqs13.add("H2-H3");
			seqs13.add("H3-J3");
			seqs13.add("H2-J3");
			comboPrepHyperCapable.setParticipatingSeqs(seqs13);
			comboPrepHyperCapable.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			comboPrepHyperCapable.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			comboPrepHyperCapable.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			comboPrepHyperCapable.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			comboPrepHyperCapable.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			comboPrepHyperCapable.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			comboPrepHyperCapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			comboPrepHyperCapable.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
			comboPrepHyperCapable.events.put("ALL H1-H2Prepared",new Event("ALL H1-H2Prepared","StartH1H2H3Phase2","INIT"));
			comboPrepHyperCapable.events.put("H2-H3_FIRST_PASS_COMPLETE",new Event("H2-H3_FIRST_PASS_COMPLETE","START_H1H2H3PHASE2B","INIT"));
			comboPrepHyperCapable.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			comboPrepHyperCapable.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared","Prepared"));
			comboPrepHyperCapable.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			comboPrepHyperCapable.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_OP","INIT"));
			comboPrepHyperCapable.events.put("ENABLE_HYPERSWAP",new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H1_OP","INIT"));
			statesH1_hscapable.put("Preparing",comboPrepHyperCapable);

			State comboPrepHyperCapableDisc=new State("Preparing");
			comboPrepHyperCapableDisc.setDescription("Running H1->H2->H3 with HSCAPABLE but IOS is disconnected");
			comboPrepHyperCapableDisc.setTransitioningState(true);
			ArrayList<String> seqs14 = new ArrayList<String>();
			seqs14.add("H1-H2");
			seqs14.add("H2-H3");
			seqs14.add("H3-J3");
			seqs14.add("H2-J3");
			comboPrepHyperCapableDisc.setParticipatingSeqs(seqs14);
			comboPrepHyperCapableDisc.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			comboPrepHyperCapableDisc.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			comboPrepHyperCapableDisc.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			comboPrepHyperCapableDisc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			comboPrepHyperCapableDisc.events.put("ALL H1-H2Prepared",new Event("ALL H1-H2Prepared","StartH1H2H3Phase2","INIT"));
			comboPrepHyperCapableDisc.events.put("H2-H3_FIRST_PASS_COMPLETE",new Event("H2-H3_FIRST_PASS_COMPLETE","START_H1H2H3PHASE2B","INIT"));
			comboPrepHyperCapableDisc.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			comboPrepHyperCapableDisc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
			comboPrepHyperCapableDisc.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			comboPrepHyperCapableDisc.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared", "Prepared"));
			comboPrepHyperCapableDisc.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			statesH1_hscapable_disc.put("Preparing",comboPrepHyperCapableDisc);

			State h1h3prep=new State("Preparing");
			h1h3prep.setDescription("Running H1->H3 after an IR");
			ArrayList<String> seqs2 = new ArrayList<String>();
			seqs2.add("H1-H3");
			seqs2.add("H3-J3");
			seqs2.add("H1-J3");
			h1h3prep.setParticipatingSeqs(seqs2);
			h1h3prep.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
			h1h3prep.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			h1h3prep.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1h3prep.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h1h3prep.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared","Prepared"));
			h1h3prep.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_B_OP", "INIT"));
			h1h3prep.events.put("ALL H1-J3Unknown", new Event("ALL H1-J3Unknown","SUS_SESSION_STATE_H1_B_OP", "INIT"));
			h1h3prep.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H3_MODE_B_PHASE_2_OP","INIT"));
			// After a server restart, first-pass polling of H1-H3 is restarted for this state,
			// since the H1-H3_FIRST_PASS_COMPLETE event that drives the next phase comes from that
			// poller.
			h1h3prep.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_B.put("Preparing",h1h3prep);

			State h1_h3_to_h1h2h3_again=new State("Preparing");
			h1_h3_to_h1h2h3_again.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			h1_h3_to_h1h2h3_again.setTransitioningState(true);
			ArrayList<String> seqs9 = new ArrayList<String>();
			seqs9.add("H1-H2");
			seqs9.add("H1-H3");
			seqs9.add("H2-H3");
			seqs9.add("H3-J3");
			seqs9.add("H1-J3");
			h1_h3_to_h1h2h3_again.setParticipatingSeqs(seqs9);
			h1_h3_to_h1h2h3_again.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			// Returning to H1->H2->H3 runs four phases in order: H2-H3 first pass, H2-H3
			// out-of-sync drain, H1-H2 prepared, then the phase 4 operation.
			h1_h3_to_h1h2h3_again.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE2_OP","INIT"));
			h1_h3_to_h1h2h3_again.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H1H2H3_PHASE3_OP","INIT"));
			h1_h3_to_h1h2h3_again.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP","INIT"));
			h1_h3_to_h1h2h3_again.addThreadActionforServerStartup(new ThreadAction(h2_h3.getName(),"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_C.put("Preparing", h1_h3_to_h1h2h3_again);

			// registered in statesH1_C_phase3_run through addToMode
			State h1_h3_to_h1h2h3_again2=new State("Preparing").addToMode(statesH1_C_phase3_run);
			h1_h3_to_h1h2h3_again2.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR after phase 3");
			h1_h3_to_h1h2h3_again2.setTransitioningState(true);
			ArrayList<String> seqs10 = new ArrayList<String>();
			seqs10.add("H1-H2");
			seqs10.add("H1-H3");
			seqs10.add("H2-H3");
			seqs10.add("H3-J3");
			seqs10.add("H1-J3");
			h1_h3_to_h1h2h3_again2.setParticipatingSeqs(seqs10);
			// hasCommand, commandRuns, onEvent and runOp are shorthand for the userCommands and
			// events puts used elsewhere.
			h1_h3_to_h1h2h3_again2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
			h1_h3_to_h1h2h3_again2.hasCommand("Start H1->H2->H3", UserCommand.commandRuns("START_RETURNTO_H1H2H3_STEP3AGAIN_OP","INIT"));
			h1_h3_to_h1h2h3_again2.onEvent("ALL H1-H2Prepared", Event.runOp("START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
			statesH1_C.put("Preparing", h1_h3_to_h1h2h3_again);

			State h1h3_to_h1h2h3_phase5=new State("Preparing");
			h1h3_to_h1h2h3_phase5.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			h1h3_to_h1h2h3_phase5.setTransitioningState(true);
			ArrayList<String> seqsH1D = new ArrayList<String>();
			seqsH1D.add("H1-H2");
			seqsH1D.add("H2-H3");
			seqsH1D.add("H3-J3");
			seqsH1D.add("H2-J3");
			h1h3_to_h1h2h3_phase5.setParticipatingSeqs(seqsH1D);
			h1h3_to_h1h2h3_phase5.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1h3_to_h1h2h3_phase5.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3_STEP3AGAIN_OP","INIT"));
			h1h3_to_h1h2h3_phase5.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE5_OP","INIT"));
			h1h3_to_h1h2h3_phase5.addThreadActionforServerStartup(new ThreadAction(h2_h3.getName(),"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_D.put("Preparing", h1h3_to_h1h2h3_phase5);

			State h3_to_h1h2h3=new State("Preparing");
			h3_to_h1h2h3.setDescription("Transitioning back to H1->H2->H3 after Recovering to H3 from H1->H2->H3");
			h3_to_h1h2h3.setTransitioningState(true);
			ArrayList<String> seqsH1E = new ArrayList<String>();
			seqsH1E.add("H1-H2");
			seqsH1E.add("H2-H3");
			seqsH1E.add("H3-J3");
			seqsH1E.add("H2-J3");
			h3_to_h1h2h3.setParticipatingSeqs(seqsH1E);
			h3_to_h1h2h3.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h3_to_h1h2h3.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H3_REDO_PHASE1_OP","INIT"));
			h3_to_h1h2h3.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H3_PHASE2_OP","INIT"));
			h3_to_h1h2h3.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H3_PHASE3_OP","INIT"));
			h3_to_h1h2h3.addThreadActionforServerStartup(new ThreadAction(h1h2.getName(),"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_E.put("Preparing", h3_to_h1h2h3);

			State recoverFirstPass=new State("Preparing");
			recoverFirstPass.setDescription("Transitioning back to H1->H2->H3 after Recovering to H3 from H1->H2->H3");
			recoverFirstPass.setTransitioningState(true);
			ArrayList<String> seqs199 = new ArrayList<String>();
			seqs199.add("H1-H2");
			seqs199.add("H2-H3");
			seqs199.add("H3-J3");
			seqs199.add("H2-J3");
			recoverFirstPass.setParticipatingSeqs(seqs199);
			recoverFirstPass.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			recoverFirstPass.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP","INIT"));
			recoverFirstPass.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP","INIT"));
			statesH1_F.put("Preparing",recoverFirstPass);

			State h1h3prep2=new State("Preparing");
			h1h3prep2.setDescription("Running H1->H3 after moving to H1 from H2->H1->H3");
			ArrayList<String> seqs4 = new ArrayList<String>();
			seqs4.add("H1-H3");
			seqs4.add("H3-J3");
			seqs4.add("H1-J3");
			h1h3prep2.setParticipatingSeqs(seqs4);
			h1h3prep2.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1h3prep2.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			h1h3prep2.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
			h1h3prep2.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared","Prepared"));
			h1h3prep2.events.put("ALL H1-J3Unknown", new Event("ALL H1-J3Unknown","SUS_SESSION_STATE_H1_H_OP", "INIT"));
			h1h3prep2.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_B_OP", "INIT"));
			h1h3prep2.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","STARTH1H3_H1_H_OP", "INIT"));
			h1h3prep2.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended","Suspended"));
			h1h3prep2.events.put("ALL H1-J3Unknown", new SessionStateChangeEvent("ALL H1-J3Unknown","Suspended"));
			h1h3prep2.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_H.put("Preparing",h1h3prep2);

			State h1_to_h1h2h3=new State("Preparing");
			h1_to_h1h2h3.setDescription("Transition back to H1->H2->H3 after moving to H1 from H2H1H3");
			h1_to_h1h2h3.setTransitioningState(true);
			ArrayList<String> seqsH1I = new ArrayList<String>();
			seqsH1I.add("H1-H2");
			seqsH1I.add("H2-H3");
			seqsH1I.add("H3-J3");
			seqsH1I.add("H1-J3");
			seqsH1I.add("H1-H3");
			h1_to_h1h2h3.setParticipatingSeqs(seqsH1I);
			h1_to_h1h2h3.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1_to_h1h2h3.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "RESTART_FIRST_PASS_COMPLETEH2H3_OP","INIT"));
			h1_to_h1h2h3.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H1_H_PHASE2_OP","INIT"));
			h1_to_h1h2h3.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "STARTH1H2H3_H1_H_PHASE3_OP","INIT"));
			h1_to_h1h2h3.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H1_H_PHASE4_OP","INIT"));
			h1_to_h1h2h3.addThreadActionforServerStartup(new ThreadAction(h2_h3.getName(),"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_I.put("Preparing", h1_to_h1h2h3);

			State h1_to_h1h2h3_2=new State("Preparing");
			h1_to_h1h2h3_2.setDescription("Transition back to H1->H2->H3 after moving to H1 from H2H1H3");
			h1_to_h1h2h3_2.setTransitioningState(true);
			ArrayList<String> seqsH1J = new ArrayList<String>();
			seqsH1J.add("H1-H2");
			seqsH1J.add("H2-H3");
			seqsH1J.add("H3-J3");
			seqsH1J.add("H1-J3");
			seqsH1J.add("H1-H3");
			h1_to_h1h2h3_2.setParticipatingSeqs(seqsH1J);
			h1_to_h1h2h3_2.hasCommand("Start H1->H2->H3", UserCommand.commandRuns("STARTH1H2H3_H1_H_PHASE3_AGAIN_OP","INIT"));
			h1_to_h1h2h3_2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
			h1_to_h1h2h3_2.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H1_H_PHASE5_OP","INIT"));
			h1_to_h1h2h3_2.addThreadActionforServerStartup(new ThreadAction(h2_h3.getName(),"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_J.put("Preparing", h1_to_h1h2h3_2);

			State h1h3prep3=new State("Preparing");
			h1h3prep3.setDescription("Performing IR to get to H1->H3 from H1->H2->H3");
			h1h3prep3.setTransitioningState(true);
			ArrayList<String> seqs5 = new ArrayList<String>();
			seqs5.add("H1-H3");
			seqs5.add("H3-J3");
			seqs5.add("H1-J3");
			h1h3prep3.setParticipatingSeqs(seqs5);
			h1h3prep3.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1h3prep3.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h1h3prep3.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H3_MODE_B_PHASE_2_OP","INIT"));
			// The IR to H1->H3 waits for H1-H2 to suspend before phase 2 starts the H1-H3 leg.
			h1h3prep3.events.put("ALL H1-H2Suspended", new Event("ALL H1-H2Suspended", "StartH1H3_Phase2_OP","INIT"));
			h1h3prep3.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_L.put("Preparing",h1h3prep3);

			State h1h3prep4=new State("Preparing");
			h1h3prep4.setDescription("Performing IR to get to H1->H3 from H1->H2->H3 [H1-H3 Start Failed]");
			h1h3prep4.setTransitioningState(true);
			ArrayList<String> seqs6 = new ArrayList<String>();
			seqs6.add("H1-J3");
			seqs6.add("H3-J3");
			seqs6.add("H1-J3");
			h1h3prep4.setParticipatingSeqs(seqs6);
			h1h3prep4.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			// Start H1->H3 in this failure mode restarts phase 2 directly rather than repeating
			// the suspend of H1-H2.
			h1h3prep4.addUserCommand(new UserCommand("Start H1->H3", "StartH1H3_Phase2_RESTART_OP", "INIT"));
			h1h3prep4.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h1h3prep4.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H3_MODE_B_PHASE_2_OP","INIT"));
			h1h3prep4.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_L_H1_H3_FAILED.put("Preparing",h1h3prep4);

			State h1_h3_to_h1h2h3=new State("Preparing");
			h1_h3_to_h1h2h3.setDescription("Transition back to H1->H2->H3 from H2->H1->H3...allows for restart if failure");
			ArrayList<String> seqs7 = new ArrayList<String>();
			seqs7.add("H1-H2");
			seqs7.add("H1-H3");
			seqs7.add("H2-H3");
			seqs7.add("H3-J3");
			seqs7.add("H1-J3");
			h1_h3_to_h1h2h3.setParticipatingSeqs(seqs7);
			h1_h3_to_h1h2h3.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1_h3_to_h1h2h3.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_AGAIN_OP","INIT"));
			statesH1_M.put("Preparing", h1_h3_to_h1h2h3);

			State h1_h3_to_h1h2h3_2=new State("Preparing");
			h1_h3_to_h1h2h3_2.setDescription("Transition back to H1->H2->H3 from H2->H1->H3...allows for restart if failure");
			h1_h3_to_h1h2h3_2.setTransitioningState(true);
			ArrayList<String> seqs8 = new ArrayList<String>();
			seqs8.add("H1-H2");
			seqs8.add("H2-H3");
			seqs8.add("H3-J3");
			seqs8.add("H1-J3");
			h1_h3_to_h1h2h3_2.setParticipatingSeqs(seqs8);
			h1_h3_to_h1h2h3_2.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1_h3_to_h1h2h3_2.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_PHASE4_OP","INIT"));
			h1_h3_to_h1h2h3_2.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H1_H_PHASE4_OP","INIT"));
			statesH1_N.put("Preparing", h1_h3_to_h1h2h3_2);

			State h1_h3_to_h1h2h3_3=new State("Preparing");
			h1_h3_to_h1h2h3_3.setDescription("Transitioning back to H1->H2->H3 from H1->H3 IR");
			h1_h3_to_h1h2h3_3.setTransitioningState(true);
			ArrayList<String> seqs18 = new ArrayList<String>();
			seqs18.add("H1-H2");
			seqs18.add("H1-H3");
			seqs18.add("H2-H3");
			seqs18.add("H3-J3");
			seqs18.add("H1-J3");
			h1_h3_to_h1h2h3_3.setParticipatingSeqs(seqs18);
			h1_h3_to_h1h2h3_3.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1_h3_to_h1h2h3_3.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3_AGAIN_OP","INIT"));
			h1_h3_to_h1h2h3_3.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE2_OP","INIT"));
			h1_h3_to_h1h2h3_3.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H1H2H3_PHASE3_OP","INIT"));
			h1_h3_to_h1h2h3_3.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP","INIT"));
			h1_h3_to_h1h2h3_3.addThreadActionforServerStartup(new ThreadAction(h2_h3.getName(),"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH1_O.put("Preparing", h1_h3_to_h1h2h3_3);

			// Practice modes P and R run only H1-H2. H3 and the journal are left out of the
			// participating sequences, so events from them do not move these states.
			State prepPracticeH1H2=new State("Preparing");
			prepPracticeH1H2.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3");
			ArrayList<String> seqs3 = new ArrayList<String>();
			seqs3.add("H1-H2");
			prepPracticeH1H2.setParticipatingSeqs(seqs3);
			prepPracticeH1H2.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			prepPracticeH1H2.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			prepPracticeH1H2.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH1H2.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH1H2.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH1H2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			// Prepared in practice mode runs an operation that loads the configuration rather than
			// switching state directly.
			prepPracticeH1H2.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH1H2.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH1H2.events.put("ENABLE_HYPERSWAP",new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H1_P_OP","INIT"));
			statesH1_P.put("Preparing", prepPracticeH1H2);

			State prepPracticeH1H2_HS=new State("Preparing");
			prepPracticeH1H2_HS.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is Capable");
			ArrayList<String> seqs17 = new ArrayList<String>();
			seqs17.add("H1-H2");
			prepPracticeH1H2_HS.setParticipatingSeqs(seqs17);
			prepPracticeH1H2_HS.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			prepPracticeH1H2_HS.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			prepPracticeH1H2_HS.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH1H2_HS.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH1H2_HS.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH1H2_HS.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			prepPracticeH1H2_HS.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH1H2_HS.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT"));
			prepPracticeH1H2_HS.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH1H2_HS.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH1H2_HS.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_P_OP","INIT"));
			statesH1_P_hscapable.put("Preparing", prepPracticeH1H2_HS);

			State prepPracticeH1H2_HS_D=new State("Preparing");
			prepPracticeH1H2_HS_D.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
			prepPracticeH1H2_HS_D.setTransitioningState(true);
			ArrayList<String> seqs24 = new ArrayList<String>();
			seqs24.add("H1-H2");
			prepPracticeH1H2_HS_D.setParticipatingSeqs(seqs24);
			prepPracticeH1H2_HS_D.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH1H2_HS_D.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH1H2_HS_D.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH1H2_HS_D.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH1H2_HS_D.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_P_HSCAPABLE_OP", "INIT"));
			prepPracticeH1H2_HS_D.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			prepPracticeH1H2_HS_D.events.put("ALL H1-H2Prepared",new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			prepPracticeH1H2_HS_D.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH1H2_HS_D.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			statesH1_P_hscapable_disc.put("Preparing", prepPracticeH1H2_HS_D);

			State prepPracticeH1H2_HSMM=new State("Preparing");
			prepPracticeH1H2_HSMM.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
			ArrayList<String> seqs15 = new ArrayList<String>();
			seqs15.add("H1-H2");
			prepPracticeH1H2_HSMM.setParticipatingSeqs(seqs15);
			prepPracticeH1H2_HSMM.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			prepPracticeH1H2_HSMM.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			prepPracticeH1H2_HSMM.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH1H2_HSMM.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH1H2_HSMM.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP", "INIT"));
			prepPracticeH1H2_HSMM.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH1H2_HSMM.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH1H2_HSMM.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			prepPracticeH1H2_HSMM.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			prepPracticeH1H2_HSMM.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			prepPracticeH1H2_HSMM.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH1H2_HSMM.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			prepPracticeH1H2_HSMM.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_P_OP","INIT"));
			statesH1_P_hscmdavail.put("Preparing", prepPracticeH1H2_HSMM);

			State prepPracticeH1H2_HSMM_D=new State("Preparing");
			prepPracticeH1H2_HSMM_D.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail but IOS is disconnected");
			prepPracticeH1H2_HSMM_D.setTransitioningState(true);
			ArrayList<String> seqs23 = new ArrayList<String>();
			seqs23.add("H1-H2");
			prepPracticeH1H2_HSMM_D.setParticipatingSeqs(seqs23);
			prepPracticeH1H2_HSMM_D.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH1H2_HSMM_D.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH1H2_HSMM_D.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH1H2_HSMM_D.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH1H2_HSMM_D.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			prepPracticeH1H2_HSMM_D.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			prepPracticeH1H2_HSMM_D.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			prepPracticeH1H2_HSMM_D.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH1H2_HSMM_D.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			statesH1_P_hscmdavail_disc.put("Preparing", prepPracticeH1H2_HSMM_D);

			State prepPracticeH2H1_AfterH2H3H1=new State("Preparing");
			prepPracticeH2H1_AfterH2H3H1.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3");
			ArrayList<String> seqs31 = new ArrayList<String>();
			seqs31.add("H1-H2");
			prepPracticeH2H1_AfterH2H3H1.setParticipatingSeqs(seqs31);
			prepPracticeH2H1_AfterH2H3H1.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_AfterH2H3H1.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_AfterH2H3H1.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			statesH1_R.put("Preparing", prepPracticeH2H1_AfterH2H3H1);

			State prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE=new State("Preparing");
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable");
			ArrayList<String> seqs32 = new ArrayList<String>();
			seqs32.add("H1-H2");
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.setParticipatingSeqs(seqs32);
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_R_OP","INIT"));
			statesH1_R_hscapable.put("Preparing", prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE);

			State prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC=new State("Preparing");
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios is disconnected");
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.setTransitioningState(true);
			ArrayList<String> seqs32_2 = new ArrayList<String>();
			seqs32_2.add("H1-H2");
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.setParticipatingSeqs(seqs32_2);
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			statesH1_R_hscapable_disc.put("Preparing", prepPracticeH2H1_AfterH2H3H1_R_HSCAPABLE_DISC);

			State h2h3prep=new State("Preparing");
			h2h3prep.setDescription("Running H2->H3 after recovering to H2 and starting H2->H3");
			ArrayList<String> seqs43 = new ArrayList<String>();
			seqs43.add("H2-H3");
			seqs43.add("H3-J3");
			seqs43.add("H2-J3");
			h2h3prep.setParticipatingSeqs(seqs43);
			h2h3prep.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			h2h3prep.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prep.events.put("ALL H2-J3Prepared", new SessionStateChangeEvent("ALL H2-J3Prepared","Prepared"));
			h2h3prep.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_OP", "INIT"));
			h2h3prep.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE","StartH2H3OP", "INIT"));
			h2h3prep.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available","STARTH1H2H3_H2_RESTART_PHASE2_OP", "INIT"));
			h2h3prep.events.put("ALL H2-J3Unknown", new Event("ALL H2-J3Unknown","SUS_SESSION_STATE_H2_OP", "INIT"));
			h2h3prep.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended","SUS_SESSION_STATE_H2_OP", "INIT"));
			h2h3prep.addThreadActionforServerStartup(new ThreadAction(h2_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2.put("Preparing",h2h3prep);

			State h2h1h3Prep=new State("Preparing");
			h2h1h3Prep.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			h2h1h3Prep.setTransitioningState(true);
			ArrayList<String> seqsH2B = new ArrayList<String>();
			seqsH2B.add("H1-H3");
			seqsH2B.add("H3-J3");
			seqsH2B.add("H1-H2");
			seqsH2B.add("H1-J3");
			seqsH2B.add("H2-H3");
			h2h1h3Prep.setParticipatingSeqs(seqsH2B);
			h2h1h3Prep.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3Prep.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
			h2h1h3Prep.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","STARTH2H1H3_PHASE2_OP", "INIT"));
			h2h1h3Prep.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared","STARTH2H1H3_PHASE4_OP", "INIT"));
			h2h1h3Prep.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_B.put("Preparing",h2h1h3Prep);

			State h2h1h3PrepWaitForOos=new State("Preparing");
			h2h1h3PrepWaitForOos.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			h2h1h3PrepWaitForOos.setTransitioningState(true);
			ArrayList<String> seqsH2BOos = new ArrayList<String>();
			seqsH2BOos.add("H1-H3");
			seqsH2BOos.add("H3-J3");
			seqsH2BOos.add("H1-H2");
			seqsH2BOos.add("H1-J3");
			seqsH2BOos.add("H2-H3");
			h2h1h3PrepWaitForOos.setParticipatingSeqs(seqsH2BOos);
			h2h1h3PrepWaitForOos.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
			h2h1h3PrepWaitForOos.hasCommand("Start H2->H1->H3",UserCommand.commandRuns("STARTH2H1H3_PHASE2_OP","INIT"));
			h2h1h3PrepWaitForOos.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("STARTH2H1H3_PHASE3_OP", "INIT"));
			h2h1h3PrepWaitForOos.onEvent("ALL H1-H2Prepared", Event.runOp("STARTH2H1H3_PHASE4_OP", "INIT"));
			h2h1h3PrepWaitForOos.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_B_wait_for_oos.put("Preparing",h2h1h3PrepWaitForOos);

			State h2h1h3PrepC=new State("Preparing");
			h2h1h3PrepC.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3)");
			h2h1h3PrepC.setTransitioningState(true);
			ArrayList<String> seqsH2C = new ArrayList<String>();
			seqsH2C.add("H1-H3");
			seqsH2C.add("H1-H2");
			seqsH2C.add("H3-J3");
			seqsH2C.add("H1-J3");
			h2h1h3PrepC.setParticipatingSeqs(seqsH2C);
			h2h1h3PrepC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3PrepC.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_OP", "INIT"));
			h2h1h3PrepC.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","STARTH2H1H3_PHASE5_OP", "INIT"));
			h2h1h3PrepC.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_C_OP", "INIT"));
			// onServerStartup is a shorthand for addThreadActionforServerStartup, with the
			// sequence given by its literal name "H1-H3".
			h2h1h3PrepC.onServerStartup("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling", "H1-H3");
			statesH2_C.put("Preparing",h2h1h3PrepC);

			State h2h1h3PrepC_hscmdavail=new State("Preparing");
			h2h1h3PrepC_hscmdavail.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3) hscmdavail");
			h2h1h3PrepC_hscmdavail.setTransitioningState(true);
			ArrayList<String> seqsH2C_hscmdavail = new ArrayList<String>();
			seqsH2C_hscmdavail.add("H1-H3");
			seqsH2C_hscmdavail.add("H1-H2");
			seqsH2C_hscmdavail.add("H3-J3");
			seqsH2C_hscmdavail.add("H1-J3");
			h2h1h3PrepC_hscmdavail.setParticipatingSeqs(seqsH2C_hscmdavail);
			h2h1h3PrepC_hscmdavail.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3PrepC_hscmdavail.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_HSCMDAVAIL_OP", "INIT"));
			h2h1h3PrepC_hscmdavail.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","STARTH2H1H3_PHASE5_HSCMDAVAIL_OP", "INIT"));
			h2h1h3PrepC_hscmdavail.onServerStartup("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling", "H1-H3");
			statesH2_C_hscmdavail.put("Preparing",h2h1h3PrepC_hscmdavail);

			State h2h1h3PrepC_hscapable=new State("Preparing");
			h2h1h3PrepC_hscapable.setDescription("Transitioning back to H2->H1->H3 from H2->H3 (recovered to H2 from H1->H2->H3) hscmdavail");
			h2h1h3PrepC_hscapable.setTransitioningState(true);
			ArrayList<String> seqsH2C_hscapable = new ArrayList<String>();
			seqsH2C_hscapable.add("H1-H3");
			seqsH2C_hscapable.add("H1-H2");
			seqsH2C_hscapable.add("H3-J3");
			seqsH2C_hscapable.add("H1-J3");
			h2h1h3PrepC_hscapable.setParticipatingSeqs(seqsH2C_hscapable);
			h2h1h3PrepC_hscapable.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3PrepC_hscapable.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_HSCAPABLE_OP", "INIT"));
			h2h1h3PrepC_hscapable.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","STARTH2H1H3_PHASE5_HSCAPABLE_OP", "INIT"));
			h2h1h3PrepC_hscapable.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared","STARTH2H1H3_PHASE4_HSCAPABLE_OP", "INIT"));
			h2h1h3PrepC_hscapable.onServerStartup("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling", "H1-H3");
			statesH2_C_hscapable.put("Preparing",h2h1h3PrepC_hscapable);

			State h2h1h3Running=new State("Preparing");
			h2h1h3Running.setDescription("Running H2->H1->H3");
			ArrayList<String> seqsH2D = new ArrayList<String>();
			seqsH2D.add("H1-H3");
			seqsH2D.add("H1-H2");
			seqsH2D.add("H3-J3");
			seqsH2D.add("H1-J3");
			h2h1h3Running.setParticipatingSeqs(seqsH2D);
			h2h1h3Running.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2h1h3Running.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2h1h3Running.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			h2h1h3Running.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3Running.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			h2h1h3Running.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_D_OP", "INIT"));
			h2h1h3Running.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared","Prepared"));
			h2h1h3Running.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared","STARTH2H1H3_LOAD_OP", "INIT"));
			h2h1h3Running.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended","Suspended"));
			h2h1h3Running.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D.put("Preparing",h2h1h3Running);

			State h2h1h3Running_hscmdavail=new State("Preparing");
			h2h1h3Running_hscmdavail.setDescription("Running H2->H1->H3 hscmdavail");
			ArrayList<String> seqsH2D_hscmdavail = new ArrayList<String>();
			seqsH2D_hscmdavail.add("H1-H2");
			seqsH2D_hscmdavail.add("H1-H3");
			seqsH2D_hscmdavail.add("H3-J3");
			seqsH2D_hscmdavail.add("H1-J3");
			h2h1h3Running_hscmdavail.setParticipatingSeqs(seqsH2D_hscmdavail);
			h2h1h3Running_hscmdavail.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			h2h1h3Running_hscmdavail.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2h1h3Running_hscmdavail.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3Running_hscmdavail.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			h2h1h3Running_hscmdavail.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			h2h1h3Running_hscmdavail.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			h2h1h3Running_hscmdavail.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2h1h3Running_hscmdavail.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h1h3Running_hscmdavail.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","STARTH2H1H3_PHASE5_HSCMDAVAIL_OP", "INIT"));
			h2h1h3Running_hscmdavail.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			h2h1h3Running_hscmdavail.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			h2h1h3Running_hscmdavail.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended","Suspended"));
			h2h1h3Running_hscmdavail.events.put("Sequences H1-H2/H1-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Prepared","Prepared"));
			h2h1h3Running_hscmdavail.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			h2h1h3Running_hscmdavail.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D_hscmdavail.put("Preparing",h2h1h3Running_hscmdavail);

			State h2h1h3Running_hscmdavail_disc=new State("Preparing");
			h2h1h3Running_hscmdavail_disc.setDescription("Running H2->H1->H3 hscmdavail but ios disconnected");
			h2h1h3Running_hscmdavail_disc.setTransitioningState(true);
			ArrayList<String> seqsH2D_hscmdavail_disc = new ArrayList<String>();
			seqsH2D_hscmdavail_disc.add("H1-H2");
			seqsH2D_hscmdavail_disc.add("H1-H3");
			seqsH2D_hscmdavail_disc.add("H3-J3");
			seqsH2D_hscmdavail_disc.add("H1-J3");
			h2h1h3Running_hscmdavail_disc.setParticipatingSeqs(seqsH2D_hscmdavail_disc);
			h2h1h3Running_hscmdavail_disc.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3Running_hscmdavail_disc.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			h2h1h3Running_hscmdavail_disc.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			h2h1h3Running_hscmdavail_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2h1h3Running_hscmdavail_disc.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h1h3Running_hscmdavail_disc.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			h2h1h3Running_hscmdavail_disc.events.put("IOS_RECONNECTED", new Event("IOS_DISCONNECTED","IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			h2h1h3Running_hscmdavail_disc.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended","Suspended"));
			h2h1h3Running_hscmdavail_disc.events.put("Sequences H1-H2/H1-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Prepared","Prepared"));
			h2h1h3Running_hscmdavail_disc.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			statesH2_D_hscmdavail_disc.put("Preparing",h2h1h3Running_hscmdavail_disc);

			State h2h1h3Running_hscapable=new State("Preparing");
			h2h1h3Running_hscapable.setDescription("Running H2->H1->H3 hscapable");
			ArrayList<String> seqsH2D_hscapable = new ArrayList<String>();
			seqsH2D_hscapable.add("H1-H2");
			seqsH2D_hscapable.add("H1-H3");
			seqsH2D_hscapable.add("H3-J3");
			seqsH2D_hscapable.add("H1-J3");
			h2h1h3Running_hscapable.setParticipatingSeqs(seqsH2D_hscapable);
			h2h1h3Running_hscapable.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			h2h1h3Running_hscapable.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2h1h3Running_hscapable.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			h2h1h3Running_hscapable.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3Running_hscapable.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			h2h1h3Running_hscapable.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h1h3Running_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2h1h3Running_hscapable.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended","Suspended"));
			h2h1h3Running_hscapable.events.put("Sequences H1-H2/H1-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Prepared","Prepared"));
			h2h1h3Running_hscapable.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended","Suspended"));
			h2h1h3Running_hscapable.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			h2h1h3Running_hscapable.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_OP", "INIT"));
			h2h1h3Running_hscapable.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_OP", "INIT"));
			h2h1h3Running_hscapable.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
			statesH2_D_hscapable.put("Preparing",h2h1h3Running_hscapable);

			State h2h1h3Running_hscapable_disc=new State("Preparing");
			h2h1h3Running_hscapable_disc.setDescription("Running H2->H1->H3 hscapable but ios disconnected");
			h2h1h3Running_hscapable_disc.setTransitioningState(true);
			ArrayList<String> seqsH2D_hscapable_disc = new ArrayList<String>();
			seqsH2D_hscapable_disc.add("H1-H2");
			seqsH2D_hscapable_disc.add("H1-H3");
			seqsH2D_hscapable_disc.add("H3-J3");
			seqsH2D_hscapable_disc.add("H1-J3");
			h2h1h3Running_hscapable_disc.setParticipatingSeqs(seqsH2D_hscapable_disc);
			h2h1h3Running_hscapable_disc.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h1h3Running_hscapable_disc.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			h2h1h3Running_hscapable_disc.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			h2h1h3Running_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2h1h3Running_hscapable_disc.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h1h3Running_hscapable_disc.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			h2h1h3Running_hscapable_disc.events.put("IOS_RECONNECTED", new Event("IOS_DISCONNECTED","IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			h2h1h3Running_hscapable_disc.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended","Suspended"));
			h2h1h3Running_hscapable_disc.events.put("Sequences H1-H2/H1-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Prepared","Prepared"));
			h2h1h3Running_hscapable_disc.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			statesH2_D_hscapable_disc.put("Preparing",h2h1h3Running_hscapable_disc);

			State h2h3IrPrep=new State("Preparing");
			h2h3IrPrep.setDescription("Transitioning to H2->H3 IR from H2->H1->H3");
			h2h3IrPrep.setTransitioningState(true);
			ArrayList<String> seqsH2E = new ArrayList<String>();
			seqsH2E.add("H2-H3");
			seqsH2E.add("H3-J3");
			seqsH2E.add("H2-J3");
			h2h3IrPrep.setParticipatingSeqs(seqsH2E);
			h2h3IrPrep.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3IrPrep.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h3IrPrep.events.put("ALL H1-H2Suspended", new Event("ALL H1-H2Suspended","STARTH2H3IR_PHASE2_OP", "INIT"));
			statesH2_E.put("Preparing",h2h3IrPrep);

			State h2h3IrPrepFailed=new State("Preparing");
			h2h3IrPrepFailed.setDescription("Transitioning to H2->H3 IR from H2->H1->H3 [H2 H3 FAILED]");
			h2h3IrPrepFailed.setTransitioningState(true);
			ArrayList<String> seqsH2EFailed = new ArrayList<String>();
			seqsH2EFailed.add("H2-H3");
			seqsH2EFailed.add("H3-J3");
			seqsH2EFailed.add("H2-J3");
			h2h3IrPrepFailed.setParticipatingSeqs(seqsH2EFailed);
			h2h3IrPrepFailed.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "STARTH2H3IR_PHASE2_RESTART_OP", "INIT"));
			h2h3IrPrepFailed.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3IrPrepFailed.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			statesH2_E_H2_H3_FAILED.put("Preparing",h2h3IrPrepFailed);

			State h2h3IrRunning=new State("Preparing");
			h2h3IrRunning.setDescription("Running H2->H3 IR from H2->H1->H3");
			ArrayList<String> seqsH2F = new ArrayList<String>();
			seqsH2F.add("H2-H3");
			seqsH2F.add("H3-J3");
			seqsH2F.add("H2-J3");
			h2h3IrRunning.setParticipatingSeqs(seqsH2F);
			h2h3IrRunning.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			h2h3IrRunning.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3IrRunning.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			h2h3IrRunning.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h3IrRunning.events.put("ALL H2-J3Unknown", new Event("ALL H2-J3Unknown","SUS_SESSION_STATE_H2_F_OP", "INIT"));
			h2h3IrRunning.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_F_OP", "INIT"));
			h2h3IrRunning.events.put("ALL H2-J3Prepared", new SessionStateChangeEvent("ALL H2-J3Prepared","Prepared"));
			h2h3IrRunning.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE","STARTH2H3_H3_MODE_F_PHASE_2_OP", "INIT"));
			h2h3IrRunning.addThreadActionforServerStartup(new ThreadAction(h2_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_F.put("Preparing",h2h3IrRunning);

			State h2h3Ir_to_h2h1h3=new State("Preparing");
			h2h3Ir_to_h2h1h3.setDescription("Transitioning back to H2->H1->H3 after H2->H3 IR");
			h2h3Ir_to_h2h1h3.setTransitioningState(true);
			ArrayList<String> seqsH2G = new ArrayList<String>();
			seqsH2G.add("H1-H2");
			seqsH2G.add("H1-H3");
			seqsH2G.add("H2-H3");
			seqsH2G.add("H3-J3");
			seqsH2G.add("H2-J3");
			h2h3Ir_to_h2h1h3.setParticipatingSeqs(seqsH2G);
			h2h3Ir_to_h2h1h3.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3Ir_to_h2h1h3.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
			h2h3Ir_to_h2h1h3.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE","START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
			h2h3Ir_to_h2h1h3.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared","START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			h2h3Ir_to_h2h1h3.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_G.put("Preparing",h2h3Ir_to_h2h1h3);

			State h2h3Ir_to_h2h1h3_2=new State("Preparing");
			h2h3Ir_to_h2h1h3_2.setDescription("Transitioning back to H2->H1->H3 after H2->H3 IR");
			h2h3Ir_to_h2h1h3_2.setTransitioningState(true);
			ArrayList<String> seqsH2H = new ArrayList<String>();
			seqsH2H.add("H1-H2");
			seqsH2H.add("H1-H3");
			seqsH2H.add("H3-J3");
			seqsH2H.add("H1-J3");
			h2h3Ir_to_h2h1h3_2.setParticipatingSeqs(seqsH2H);
			h2h3Ir_to_h2h1h3_2.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3Ir_to_h2h1h3_2.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","START_RETURNTO_H2H1H3_PHASE5_OP", "INIT"));
			h2h3Ir_to_h2h1h3_2.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_H.put("Preparing",h2h3Ir_to_h2h1h3_2);

			State h2h3prep2=new State("Preparing");
			h2h3prep2.setDescription("Transitioning back to H2->H1->H3 after recovering to H1 and restartin H2->H1->H3");
			h2h3prep2.setTransitioningState(true);
			ArrayList<String> seqs431= new ArrayList<String>();
			seqs431.add("H1-H2");
			seqs431.add("H1-H3");
			seqs431.add("H3-J3");
			seqs431.add("H1-J3");
			h2h3prep2.setParticipatingSeqs(seqs431);
			h2h3prep2.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prep2.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_AGAIN_OP", "INIT"));
			h2h3prep2.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared","START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
			statesH2_I.put("Preparing",h2h3prep2);

			State h2h3prepPreArelink=new State("Preparing");
			h2h3prepPreArelink.setDescription("Transitioing after adding a copyset while running H2->H1->H3");
			ArrayList<String> seqs41= new ArrayList<String>();
			seqs41.add("H1-H3");
			seqs41.add("H3-J3");
			seqs41.add("H1-H2");
			seqs41.add("H1-J3");
			h2h3prepPreArelink.setParticipatingSeqs(seqs41);
			h2h3prepPreArelink.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prepPreArelink.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2h3prepPreArelink.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP","INIT"));
			h2h3prepPreArelink.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP","INIT"));
			h2h3prepPreArelink.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP","INIT"));
			h2h3prepPreArelink.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			h2h3prepPreArelink.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared","STARTH2H1H3_H2_J_PHASE2_OP", "INIT"));
			h2h3prepPreArelink.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended","Suspended"));
			statesH2_J.put("Preparing",h2h3prepPreArelink);

			State h2h3prepPostAdd=new State("Preparing");
			h2h3prepPostAdd.setDescription("Transitioning after adding a copyset while running H2->H1->H3 continued");
			ArrayList<String> seqs411= new ArrayList<String>();
			seqs411.add("H1-H3");
			seqs411.add("H3-J3");
			seqs411.add("H1-H2");
			seqs411.add("H1-J3");
			h2h3prepPostAdd.setParticipatingSeqs(seqs411);
			h2h3prepPostAdd.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prepPostAdd.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2h3prepPostAdd.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2h3prepPostAdd.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP","INIT"));
			h2h3prepPostAdd.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP","INIT"));
			h2h3prepPostAdd.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			h2h3prepPostAdd.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","STARTH2H1H3_H2_J_PHASE3_OP", "INIT"));
			h2h3prepPostAdd.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended","Suspended"));
			h2h3prepPostAdd.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_K.put("Preparing",h2h3prepPostAdd);

			State h2h3Rec=new State("Preparing");
			h2h3Rec.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			h2h3Rec.setTransitioningState(true);
			ArrayList<String> seqs197= new ArrayList<String>();
			seqs197.add("H1-H2");
			seqs197.add("H2-H3");
			seqs197.add("H3-J3");
			seqs197.add("H2-J3");
			h2h3Rec.setParticipatingSeqs(seqs197);
			h2h3Rec.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3Rec.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP","INIT"));
			statesH2_L.put("Preparing", h2h3Rec);

			State h2h3PostRecovery=new State("Preparing");
			h2h3PostRecovery.setTransitioningState(true);
			h2h3PostRecovery.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			ArrayList<String> seqs142= new ArrayList<String>();
			seqs142.add("H1-H3");
			seqs142.add("H3-J3");
			seqs142.add("H1-H2");
			seqs142.add("H1-J3");
			h2h3PostRecovery.setParticipatingSeqs(seqs142);
			h2h3PostRecovery.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3PostRecovery.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE4_OP","INIT"));
			h2h3PostRecovery.events.put("UNEXPECTED Suspend",new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP","INIT"));
			h2h3PostRecovery.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_OP", "INIT"));
			statesH2_M.put("Preparing",h2h3PostRecovery);

			State h2h3PostRecovery_hscmdavail=new State("Preparing");
			h2h3PostRecovery_hscmdavail.setTransitioningState(true);
			h2h3PostRecovery_hscmdavail.setDescription("Starting H2->H1->H3 after error, allowing for a restart hscmdavail");
			ArrayList<String> seqs115= new ArrayList<String>();
			seqs115.add("H1-H3");
			seqs115.add("H3-J3");
			seqs115.add("H1-H2");
			seqs115.add("H1-J3");
			h2h3PostRecovery_hscmdavail.setParticipatingSeqs(seqs115);
			h2h3PostRecovery_hscmdavail.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3PostRecovery_hscmdavail.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP","INIT"));
			h2h3PostRecovery_hscmdavail.events.put("UNEXPECTED Suspend",new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP","INIT"));
			h2h3PostRecovery_hscmdavail.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_HSCMDAVAIL_OP", "INIT"));
			statesH2_M_hscmdavail.put("Preparing",h2h3PostRecovery_hscmdavail);

			State h2h3Ir_to_h2h1h3_again=new State("Preparing");
			h2h3Ir_to_h2h1h3_again.setTransitioningState(true);
			h2h3Ir_to_h2h1h3_again.setDescription("Starting H2->H1->H3 on transitioning back from H2->H3 IR, after error, allowing for a restart");
			ArrayList<String> seqsH2N = new ArrayList<String>();
			seqsH2N.add("H1-H2");
			seqsH2N.add("H1-H3");
			seqsH2N.add("H2-H3");
			seqsH2N.add("H3-J3");
			seqsH2N.add("H2-J3");
			h2h3Ir_to_h2h1h3_again.setParticipatingSeqs(seqsH2N);
			h2h3Ir_to_h2h1h3_again.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3Ir_to_h2h1h3_again.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP","INIT"));
			h2h3Ir_to_h2h1h3_again.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP","INIT"));
			h2h3Ir_to_h2h1h3_again.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP","INIT"));
			statesH2_N.put("Preparing",h2h3Ir_to_h2h1h3_again);

			State h2h3Ir_to_h2h1h3_again2=new State("Preparing");
			h2h3Ir_to_h2h1h3_again2.setTransitioningState(true);
			h2h3Ir_to_h2h1h3_again2.setDescription("Starting H2->H1->H3 on transitioning back from H2->H3 IR, after error, allowing for a restart");
			ArrayList<String> seqsH2O = new ArrayList<String>();
			seqsH2O.add("H1-H2");
			seqsH2O.add("H1-H3");
			seqsH2O.add("H2-H3");
			seqsH2O.add("H3-J3");
			seqsH2O.add("H2-J3");
			h2h3Ir_to_h2h1h3_again2.setParticipatingSeqs(seqsH2O);
			h2h3Ir_to_h2h1h3_again2.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3Ir_to_h2h1h3_again2.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3_AGAIN_OP","INIT"));
			h2h3Ir_to_h2h1h3_again2.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H2H1H3_PHASE2_OP","INIT"));
			h2h3Ir_to_h2h1h3_again2.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP","INIT"));
			h2h3Ir_to_h2h1h3_again2.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP","INIT"));
			h2h3Ir_to_h2h1h3_again2.addThreadActionforServerStartup(new ThreadAction(h1_h3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_O.put("Preparing",h2h3Ir_to_h2h1h3_again2);

			State h1h3prepP=new State("Preparing");
			h1h3prepP.setTransitioningState(true);
			ArrayList<String> seqsH2P = new ArrayList<String>();
			seqsH2P.add("H1-H3");
			seqsH2P.add("H3-J3");
			seqsH2P.add("H1-J3");
			h1h3prepP.setParticipatingSeqs(seqsH2P);
			h1h3prepP.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1h3prepP.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared","Prepared"));
			h1h3prepP.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_B_OP", "INIT"));
			h1h3prepP.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE","STARTH1H3_H1_H_OP", "INIT"));
			h1h3prepP.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended","Suspended"));
			h1h3prepP.addThreadActionforServerStartup(new ThreadAction(h1_j3.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			statesH2_P.put("Preparing",h1h3prepP);

			State prepPracticeH2H1=new State("Preparing");
			prepPracticeH2H1.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3");
			ArrayList<String> seqsH2Q = new ArrayList<String>();
			seqsH2Q.add("H1-H2");
			prepPracticeH2H1.setParticipatingSeqs(seqsH2Q);
			prepPracticeH2H1.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			prepPracticeH2H1.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH2H1.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			statesH2_Q.put("Preparing", prepPracticeH2H1);

			State prepPracticeH2H1_HSMM=new State("Preparing");
			prepPracticeH2H1_HSMM.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hyperswap is capable - transitioning to hscapable after addcopyset");
			ArrayList<String> seqsH2Q_hscmdavail = new ArrayList<String>();
			seqsH2Q_hscmdavail.add("H1-H2");
			prepPracticeH2H1_HSMM.setParticipatingSeqs(seqsH2Q_hscmdavail);
			prepPracticeH2H1_HSMM.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			prepPracticeH2H1_HSMM.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_HSMM.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_HSMM.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_HSMM.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_HSMM.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_HSMM.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			statesH2_Q_hscmdavail.put("Preparing", prepPracticeH2H1_HSMM);

			State prepPracticeH2H1_HS=new State("Preparing");
			prepPracticeH2H1_HS.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hyperswap is capable");
			ArrayList<String> seqsH2Q_hscapable = new ArrayList<String>();
			seqsH2Q_hscapable.add("H1-H2");
			prepPracticeH2H1_HS.setParticipatingSeqs(seqsH2Q_hscapable);
			prepPracticeH2H1_HS.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			prepPracticeH2H1_HS.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_HS.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_HS.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_HS.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_HS.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			prepPracticeH2H1_HS.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_HS.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH2H1_HS.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH2H1_HS.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_Q_OP","INIT"));
			statesH2_Q_hscapable.put("Preparing", prepPracticeH2H1_HS);

			State prepPracticeH2H1_HS_D=new State("Preparing");
			prepPracticeH2H1_HS_D.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
			prepPracticeH2H1_HS_D.setTransitioningState(true);
			ArrayList<String> seqsH2Q_hscapable_disc = new ArrayList<String>();
			seqsH2Q_hscapable_disc.add("H1-H2");
			prepPracticeH2H1_HS_D.setParticipatingSeqs(seqsH2Q_hscapable_disc);
			prepPracticeH2H1_HS_D.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_HS_D.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_HS_D.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_HS_D.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_HS_D.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			prepPracticeH2H1_HS_D.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_HS_D.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H2H1_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH2H1_HS_D.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			statesH2_Q_hscapable_disc.put("Preparing", prepPracticeH2H1_HS_D);

			State prepPracticeH2H1_R=new State("Preparing");
			prepPracticeH2H1_R.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3");
			ArrayList<String> seqsH2R = new ArrayList<String>();
			seqsH2R.add("H1-H2");
			prepPracticeH2H1_R.setParticipatingSeqs(seqsH2R);
			prepPracticeH2H1_R.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			prepPracticeH2H1_R.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			prepPracticeH2H1_R.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_R.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_R.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
			prepPracticeH2H1_R.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_R.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH2H1_R.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH2H1_R.events.put("ENABLE_HYPERSWAP",new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_R_OP","INIT"));
			statesH2_R.put("Preparing", prepPracticeH2H1_R);

			State prepPracticeH2H1_R_HSMM=new State("Preparing");
			prepPracticeH2H1_R_HSMM.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
			ArrayList<String> seqsH2R_hscmdavail = new ArrayList<String>();
			seqsH2R_hscmdavail.add("H1-H2");
			prepPracticeH2H1_R_HSMM.setParticipatingSeqs(seqsH2R_hscmdavail);
			prepPracticeH2H1_R_HSMM.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			prepPracticeH2H1_R_HSMM.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
			prepPracticeH2H1_R_HSMM.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_R_HSMM.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_R_HSMM.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP", "INIT"));
			prepPracticeH2H1_R_HSMM.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_R_HSMM.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_R_HSMM.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			prepPracticeH2H1_R_HSMM.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			prepPracticeH2H1_R_HSMM.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			prepPracticeH2H1_R_HSMM.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH2H1_R_HSMM.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_R_HSMM.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_R_OP","INIT"));
			statesH2_R_hscmdavail.put("Preparing", prepPracticeH2H1_R_HSMM);

			State prepPracticeH2H1_R_HSMM_D=new State("Preparing");
			prepPracticeH2H1_R_HSMM_D.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			prepPracticeH2H1_R_HSMM_D.setTransitioningState(true);
			ArrayList<String> seqsH2R_hscmdavail_disc = new ArrayList<String>();
			seqsH2R_hscmdavail_disc.add("H1-H2");
			prepPracticeH2H1_R_HSMM_D.setParticipatingSeqs(seqsH2R_hscmdavail_disc);
			prepPracticeH2H1_R_HSMM_D.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_R_HSMM_D.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_R_HSMM_D.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_R_HSMM_D.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_R_HSMM_D.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			prepPracticeH2H1_R_HSMM_D.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			prepPracticeH2H1_R_HSMM_D.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			prepPracticeH2H1_R_HSMM_D.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH2H1_R_HSMM_D.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			statesH2_R_hscmdavail_disc.put("Preparing", prepPracticeH2H1_R_HSMM_D);

			State prepPracticeH2H1_R_HS=new State("Preparing");
			prepPracticeH2H1_R_HS.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable");
			ArrayList<String> seqsH2R_hscapable = new ArrayList<String>();
			seqsH2R_hscapable.add("H1-H2");
			prepPracticeH2H1_R_HS.setParticipatingSeqs(seqsH2R_hscapable);
			prepPracticeH2H1_R_HS.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			prepPracticeH2H1_R_HS.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_R_HS.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_R_HS.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_R_HS.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			prepPracticeH2H1_R_HS.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_R_HS.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_R_HS.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			prepPracticeH2H1_R_HS.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_H1H2_PREPARED_LOADCONFIG_OP", "INIT"));
			prepPracticeH2H1_R_HS.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH2H1_R_HS.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_R_OP","INIT"));
			statesH2_R_hscapable.put("Preparing", prepPracticeH2H1_R_HS);

			State prepPracticeH2H1_R_HS_D=new State("Preparing");
			prepPracticeH2H1_R_HS_D.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			prepPracticeH2H1_R_HS_D.setTransitioningState(true);
			ArrayList<String> seqsH2R_hscapable_disc = new ArrayList<String>();
			seqsH2R_hscapable_disc.add("H1-H2");
			prepPracticeH2H1_R_HS_D.setParticipatingSeqs(seqsH2R_hscapable_disc);
			prepPracticeH2H1_R_HS_D.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_R_HS_D.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			prepPracticeH2H1_R_HS_D.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
			prepPracticeH2H1_R_HS_D.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			prepPracticeH2H1_R_HS_D.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			prepPracticeH2H1_R_HS_D.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			prepPracticeH2H1_R_HS_D.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			prepPracticeH2H1_R_HS_D.events.put("ALL H1-H2Suspended",new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			prepPracticeH2H1_R_HS_D.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			statesH2_R_hscapable_disc.put("Preparing", prepPracticeH2H1_R_HS_D);

			State h3h1h2Prep=new State("Preparing");
			h3h1h2Prep.setDescription("Running H3->H1->H2 after recovering to H3 from H1->H2->H3");
			ArrayList<String> seqsH3 = new ArrayList<String>();
			seqsH3.add("H1-H3");
			seqsH3.add("H1-H2");
			h3h1h2Prep.setParticipatingSeqs(seqsH3);
			h3h1h2Prep.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h3h1h2Prep.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H3_OP", "INIT"));
			h3h1h2Prep.userCommands.put("Stop",new UserCommand("Stop", "STOP_GC_H3_OP", "INIT"));
			h3h1h2Prep.userCommands.put("Start H3->H1->H2",new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			statesH3.put("Preparing", h3h1h2Prep);

			State h3h1h2PrepB=new State("Preparing");
			h3h1h2PrepB.setDescription("Running H3->H1->H2 after recovering to H3 from H1->H3 IR");
			ArrayList<String> seqsH3B = new ArrayList<String>();
			seqsH3B.add("H1-H3");
			seqsH3B.add("H3-J3");
			seqsH3B.add("H1-J3");
			h3h1h2PrepB.setParticipatingSeqs(seqsH3B);
			h3h1h2PrepB.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			statesH3_B.put("Preparing", h3h1h2PrepB);

			State h3h1h2Restart=new State("Preparing");
			h3h1h2Restart.setDescription("Restarting H3->H1->H2");
			// When every sequence becomes defined while restarting H3->H1->H2, the session does
			// not drop back to the Defined state.
			h3h1h2Restart.setDoNotGoDefinedIfAllSeqDefined(true);
			ArrayList<String> seqsH3D = new ArrayList<String>();
			seqsH3D.add("H1-H3");
			seqsH3D.add("H1-H2");
			h3h1h2Restart.setParticipatingSeqs(seqsH3D);
			h3h1h2Restart.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h3h1h2Restart.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H3_OP", "INIT"));
			h3h1h2Restart.userCommands.put("Stop",new UserCommand("Stop", "STOP_GC_H3_OP", "INIT"));
			h3h1h2Restart.userCommands.put("Start H3->H1->H2",new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
			statesH3_D.put("Preparing", h3h1h2Restart);

			State h3h1h2RestartI=new State("Preparing");
			h3h1h2RestartI.setDescription("Restarting H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
			ArrayList<String> seqsH3I = new ArrayList<String>();
			seqsH3I.add("H1-H3");
			seqsH3I.add("H1-H2");
			h3h1h2RestartI.setParticipatingSeqs(seqsH3I);
			h3h1h2RestartI.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h3h1h2RestartI.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H3_I_OP", "INIT"));
			h3h1h2RestartI.userCommands.put("Stop",new UserCommand("Stop", "STOP_GC_H3_OP", "INIT"));
			h3h1h2RestartI.userCommands.put("Start H3->H1->H2",new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
			statesH3_I.put("Preparing", h3h1h2RestartI);

			// Prepared states
			State sysPrepared=new State("Prepared");
			sysPrepared.setDescription("Running H1->H2->H3");
			ArrayList<String> seqs44 = new ArrayList<String>();
			seqs44.add("H1-H2");
			seqs44.add("H2-H3");
			seqs44.add("H3-J3");
			seqs44.add("H2-J3");
			sysPrepared.setParticipatingSeqs(seqs44);
			sysPrepared.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			sysPrepared.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			sysPrepared.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPrepared.userCommands.put("SuspendH2H3",new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			sysPrepared.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPrepared.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPrepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPrepared.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			// Losing only the H2-J3 master leaves H1-H2 running, so the session goes to its own
			// SuspendedH2H3 state rather than to Suspended.
			sysPrepared.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			// The trailing true on this state change marks H1-H2 going Unknown as a move to
			// Suspended. The flag's meaning is defined in SessionStateChangeEvent.
			sysPrepared.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPrepared.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			// andAllowRetry lets the mode-activated operation be run again if the event arrives
			// again, for example after a failed first attempt.
			sysPrepared.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED","HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			sysPrepared.events.put("ENABLE_HYPERSWAP",new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H1_OP","INIT"));
			// IOS reconnect in the non-hyperswap Prepared state runs the same operation as
			// MODE_ACTIVATED.
			sysPrepared.onEvent("IOS_RECONNECTED",Event.runOp("HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
			statesH1.put("Prepared",sysPrepared);

			State sysPrepared_hyperswap=new State("Prepared");
			sysPrepared_hyperswap.setDescription("Running H1->H2->H3 hscmdavail");
			ArrayList<String> seqs55 = new ArrayList<String>();
			seqs55.add("H1-H2");
			seqs55.add("H2-H3");
			seqs55.add("H3-J3");
			seqs55.add("H2-J3");
			sysPrepared_hyperswap.setParticipatingSeqs(seqs55);
			sysPrepared_hyperswap.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			sysPrepared_hyperswap.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			sysPrepared_hyperswap.userCommands.put("SuspendH2H3",new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			sysPrepared_hyperswap.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPrepared_hyperswap.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
			sysPrepared_hyperswap.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPrepared_hyperswap.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPrepared_hyperswap.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPrepared_hyperswap.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPrepared_hyperswap.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			sysPrepared_hyperswap.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPrepared_hyperswap.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			sysPrepared_hyperswap.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			sysPrepared_hyperswap.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			sysPrepared_hyperswap.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			sysPrepared_hyperswap.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_OP","INIT"));
			statesH1_hscmdavail.put("Prepared",sysPrepared_hyperswap);

			State sysPrepared_hyperswap_disconnected=new State("Prepared");
			sysPrepared_hyperswap_disconnected.setDescription("Running H1->H2->H3 hscmdavail but ios disconnected");
			sysPrepared_hyperswap_disconnected.setTransitioningState(true);
			ArrayList<String> seqs_hyperswap_d = new ArrayList<String>();
			seqs_hyperswap_d.add("H1-H2");
			seqs_hyperswap_d.add("H2-H3");
			seqs_hyperswap_d.add("H3-J3");
			seqs_hyperswap_d.add("H2-J3");
			sysPrepared_hyperswap_disconnected.setParticipatingSeqs(seqs_hyperswap_d);
			sysPrepared_hyperswap_disconnected.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPrepared_hyperswap_disconnected.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPrepared_hyperswap_disconnected.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPrepared_hyperswap_disconnected.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPrepared_hyperswap_disconnected.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPrepared_hyperswap_disconnected.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			sysPrepared_hyperswap_disconnected.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPrepared_hyperswap_disconnected.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			sysPrepared_hyperswap_disconnected.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			sysPrepared_hyperswap_disconnected.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			statesH1_hscmdavail_disc.put("Prepared",sysPrepared_hyperswap_disconnected);

			State sysPrepared_hscapable=new State("Prepared");
			sysPrepared_hscapable.setDescription("Running H1->H2->H3 hscapable");
			ArrayList<String> seqs56 = new ArrayList<String>();
			seqs56.add("H1-H2");
			seqs56.add("H2-H3");
			seqs56.add("H3-J3");
			seqs56.add("H2-J3");
			sysPrepared_hscapable.setParticipatingSeqs(seqs56);
			sysPrepared_hscapable.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			sysPrepared_hscapable.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
			sysPrepared_hscapable.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPrepared_hscapable.userCommands.put("SuspendH2H3",new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
			sysPrepared_hscapable.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPrepared_hscapable.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPrepared_hscapable.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPrepared_hscapable.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPrepared_hscapable.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			sysPrepared_hscapable.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPrepared_hscapable.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			sysPrepared_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			sysPrepared_hscapable.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
			sysPrepared_hscapable.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
			sysPrepared_hscapable.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_OP","INIT"));
			sysPrepared_hscapable.events.put("ENABLE_HYPERSWAP",new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H1_OP","INIT"));
			statesH1_hscapable.put("Prepared",sysPrepared_hscapable);

			State sysPrepared_hscapable_disconnected=new State("Prepared");
			sysPrepared_hscapable_disconnected.setDescription("Running H1->H2->H3 hscmdavail but ios disconnected");
			sysPrepared_hscapable_disconnected.setTransitioningState(true);
			ArrayList<String> seqs_hscapable_d = new ArrayList<String>();
			seqs_hscapable_d.add("H1-H2");
			seqs_hscapable_d.add("H2-H3");
			seqs_hscapable_d.add("H3-J3");
			seqs_hscapable_d.add("H2-J3");
			sysPrepared_hscapable_disconnected.setParticipatingSeqs(seqs_hscapable_d);
			sysPrepared_hscapable_disconnected.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPrepared_hscapable_disconnected.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPrepared_hscapable_disconnected.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPrepared_hscapable_disconnected.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPrepared_hscapable_disconnected.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPrepared_hscapable_disconnected.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
			sysPrepared_hscapable_disconnected.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPrepared_hscapable_disconnected.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended","Suspended"));
			sysPrepared_hscapable_disconnected.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
			sysPrepared_hscapable_disconnected.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
			statesH1_hscapable_disc.put("Prepared",sysPrepared_hscapable_disconnected);

			State h1h3Prepared=new State("Prepared");
			h1h3Prepared.setDescription("Running H1->H3 after an IR");
			ArrayList<String> seqsH1BPrepared = new ArrayList<String>();
			seqsH1BPrepared.add("H1-H3");
			seqsH1BPrepared.add("H3-J3");
			seqsH1BPrepared.add("H1-J3");
			h1h3Prepared.setParticipatingSeqs(seqsH1BPrepared);
			h1h3Prepared.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
			h1h3Prepared.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
			h1h3Prepared.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1h3Prepared.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1J3IR_OP", "INIT"));
			h1h3Prepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h1h3Prepared.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended","Suspended"));
			h1h3Prepared.events.put("ALL H1-J3Unknown", new SessionStateChangeEvent("ALL H1-J3Unknown","Suspended"));
			statesH1_B.put("Prepared",h1h3Prepared);

			State h1h3Prepared2=new State("Prepared");
			h1h3Prepared2.setDescription("Running H1->H3 after moving to H1 from H2->H1->H3");
			ArrayList<String> seqsH1HPrepared = new ArrayList<String>();
			seqsH1HPrepared.add("H1-H3");
			seqsH1HPrepared.add("H3-J3");
			seqsH1HPrepared.add("H1-J3");
			h1h3Prepared2.setParticipatingSeqs(seqsH1HPrepared);
			h1h3Prepared2.userCommands.put("Start H1->H3",new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
			h1h3Prepared2.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
			h1h3Prepared2.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h1h3Prepared2.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
			h1h3Prepared2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h1h3Prepared2.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended","Suspended"));
			h1h3Prepared2.events.put("ALL H1-J3Unknown", new SessionStateChangeEvent("ALL H1-J3Unknown","Suspended"));
			statesH1_H.put("Prepared",h1h3Prepared2);

			State h1h3IrPrepared=new State("Prepared");
			h1h3IrPrepared.setDescription("Performing IR to get to H1->H3 from H1->H2->H3");
			ArrayList<String> seqsH1LPrepared = new ArrayList<String>();
			seqsH1LPrepared.add("H1-H3");
			seqsH1LPrepared.add("H3-J3");
			seqsH1LPrepared.add("H1-J3");
			h1h3IrPrepared.setParticipatingSeqs(seqsH1LPrepared);
			h1h3IrPrepared.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			statesH1_L.put("Prepared",h1h3IrPrepared);

			State sysPracticeP=new State("Prepared");
			sysPracticeP.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3");
			ArrayList<String> seqs49 = new ArrayList<String>();
			seqs49.add("H1-H2");
			sysPracticeP.setParticipatingSeqs(seqs49);
			sysPracticeP.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			sysPracticeP.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			sysPracticeP.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeP.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeP.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeP.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeP.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeP.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeP.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED","HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			sysPracticeP.events.put("ENABLE_HYPERSWAP",new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H1_P_OP","INIT"));
			statesH1_P.put("Prepared",sysPracticeP);

			State sysPracticeP_HSCMDAVAIL=new State("Prepared");
			sysPracticeP_HSCMDAVAIL.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
			ArrayList<String> seqsH1PPrepared_hscmdavail = new ArrayList<String>();
			seqsH1PPrepared_hscmdavail.add("H1-H2");
			sysPracticeP_HSCMDAVAIL.setParticipatingSeqs(seqsH1PPrepared_hscmdavail);
			sysPracticeP_HSCMDAVAIL.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
			sysPracticeP_HSCMDAVAIL.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeP_HSCMDAVAIL.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeP_HSCMDAVAIL.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeP_HSCMDAVAIL.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			// Practice hscmdavail states also leave for "Target Available" once H1-H2 reports that
			// every pair is target-available.
			sysPracticeP_HSCMDAVAIL.events.put("ALL H1-H2Target Available", new SessionStateChangeEvent("ALL H1-H2Target Available", "Target Available"));
			sysPracticeP_HSCMDAVAIL.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeP_HSCMDAVAIL.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_P_OP","INIT"));
			statesH1_P_hscmdavail.put("Prepared",sysPracticeP_HSCMDAVAIL);

			State sysPracticeP_HSCMDAVAIL_DISC=new State("Prepared");
			sysPracticeP_HSCMDAVAIL_DISC.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS cmd avail but IOS disconnected");
			sysPracticeP_HSCMDAVAIL_DISC.setTransitioningState(true);
			ArrayList<String> seqsH1PPrepared_hscmdavail_disc = new ArrayList<String>();
			seqsH1PPrepared_hscmdavail_disc.add("H1-H2");
			sysPracticeP_HSCMDAVAIL_DISC.setParticipatingSeqs(seqsH1PPrepared_hscmdavail_disc);
			sysPracticeP_HSCMDAVAIL_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeP_HSCMDAVAIL_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeP_HSCMDAVAIL_DISC.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeP_HSCMDAVAIL_DISC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeP_HSCMDAVAIL_DISC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeP_HSCMDAVAIL_DISC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL_DISC.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			sysPracticeP_HSCMDAVAIL_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			statesH1_P_hscmdavail_disc.put("Prepared",sysPracticeP_HSCMDAVAIL_DISC);

			State sysPracticeP_HSCAPABLE=new State("Prepared");
			sysPracticeP_HSCAPABLE.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable");
			ArrayList<String> seqsH1PPrepared_hscapable = new ArrayList<String>();
			seqsH1PPrepared_hscapable.add("H1-H2");
			sysPracticeP_HSCAPABLE.setParticipatingSeqs(seqsH1PPrepared_hscapable);
			sysPracticeP_HSCAPABLE.userCommands.put("Start H1->H2->H3",new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
			sysPracticeP_HSCAPABLE.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
			sysPracticeP_HSCAPABLE.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeP_HSCAPABLE.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeP_HSCAPABLE.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeP_HSCAPABLE.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeP_HSCAPABLE.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeP_HSCAPABLE.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeP_HSCAPABLE.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeP_HSCAPABLE.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			sysPracticeP_HSCAPABLE.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			sysPracticeP_HSCAPABLE.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_P_OP","INIT"));
			sysPracticeP_HSCAPABLE.events.put("ENABLE_HYPERSWAP",new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H1_P_OP","INIT"));
			statesH1_P_hscapable.put("Prepared",sysPracticeP_HSCAPABLE);

			State sysPracticeP_HSCAPABLE_DISC=new State("Prepared");
			sysPracticeP_HSCAPABLE_DISC.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS disconnected");
			sysPracticeP_HSCAPABLE_DISC.setTransitioningState(true);
			ArrayList<String> seqsH1PPrepared_hscapable_disc = new ArrayList<String>();
			seqsH1PPrepared_hscapable_disc.add("H1-H2");
			sysPracticeP_HSCAPABLE_DISC.setParticipatingSeqs(seqsH1PPrepared_hscapable_disc);
			sysPracticeP_HSCAPABLE_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeP_HSCAPABLE_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeP_HSCAPABLE_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeP_HSCAPABLE_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeP_HSCAPABLE_DISC.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeP_HSCAPABLE_DISC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeP_HSCAPABLE_DISC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeP_HSCAPABLE_DISC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
			sysPracticeP_HSCAPABLE_DISC.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_P_HSCAPABLE_OP", "INIT"));
			sysPracticeP_HSCAPABLE_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
			statesH1_P_hscapable_disc.put("Prepared",sysPracticeP_HSCAPABLE_DISC);

			State sysPracticePost_HSCAPABLE=new State("Prepared");
			sysPracticePost_HSCAPABLE.setDescription("PRACTICE: Running H1->H2 after starting Practice from H1->H2->H3 after a hyperswap");
			ArrayList<String> seqs50 = new ArrayList<String>();
			seqs50.add("H1-H2");
			sysPracticePost_HSCAPABLE.setParticipatingSeqs(seqs50);
			sysPracticePost_HSCAPABLE.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			// After a hyperswap in practice mode, only Terminate is offered.
			statesH1_P_post_hyperswap.put("Prepared",sysPracticePost_HSCAPABLE);

			State sysPracticePrepared=new State("Prepared");
			sysPracticePrepared.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3");
			ArrayList<String> seqs51 = new ArrayList<String>();
			seqs51.add("H1-H2");
			sysPracticePrepared.setParticipatingSeqs(seqs51);
			sysPracticePrepared.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			sysPracticePrepared.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticePrepared.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticePrepared.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticePrepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticePrepared.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticePrepared.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticePrepared.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticePrepared.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_R_OP", "INIT"));
			sysPracticePrepared.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED","HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			statesH1_R.put("Prepared",sysPracticePrepared);

			State sysPracticePrepared_HSCMDAVAIL=new State("Prepared");
			sysPracticePrepared_HSCMDAVAIL.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");
			ArrayList<String> seqs52 = new ArrayList<String>();
			seqs52.add("H1-H2");
			sysPracticePrepared_HSCMDAVAIL.setParticipatingSeqs(seqs52);
			sysPracticePrepared_HSCMDAVAIL.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticePrepared_HSCMDAVAIL.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H1H2_PRACTICE_MODE_R_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticePrepared_HSCMDAVAIL.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticePrepared_HSCMDAVAIL.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticePrepared_HSCMDAVAIL.events.put("ALL H1-H2Target Available", new SessionStateChangeEvent("ALL H1-H2Target Available", "Target Available"));
			sysPracticePrepared_HSCMDAVAIL.events.put("hyperswap event",new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_R_OP","INIT"));
			statesH1_R_hscmdavail.put("Prepared",sysPracticePrepared_HSCMDAVAIL);

			State sysPracticePrepared_HSCMDAVAIL_DISC=new State("Prepared");
			sysPracticePrepared_HSCMDAVAIL_DISC.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			sysPracticePrepared_HSCMDAVAIL_DISC.setTransitioningState(true);
			ArrayList<String> seqs_practice_hscmdavail_disc = new ArrayList<String>();
			seqs_practice_hscmdavail_disc.add("H1-H2");
			sysPracticePrepared_HSCMDAVAIL_DISC.setParticipatingSeqs(seqs_practice_hscmdavail_disc);
			sysPracticePrepared_HSCMDAVAIL_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticePrepared_HSCMDAVAIL_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticePrepared_HSCMDAVAIL_DISC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticePrepared_HSCMDAVAIL_DISC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticePrepared_HSCMDAVAIL_DISC.events.put("hyperswap event",new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL_DISC.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			sysPracticePrepared_HSCMDAVAIL_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
			statesH1_R_hscmdavail_disc.put("Prepared",sysPracticePrepared_HSCMDAVAIL_DISC);

			State sysPracticePrepared_HSCAPABLE=new State("Prepared");
			sysPracticePrepared_HSCAPABLE.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable");
			ArrayList<String> seqs_practice_hscapable = new ArrayList<String>();
			seqs_practice_hscapable.add("H1-H2");
			sysPracticePrepared_HSCAPABLE.setParticipatingSeqs(seqs_practice_hscapable);
			sysPracticePrepared_HSCAPABLE.userCommands.put("Start H1->H2",new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticePrepared_HSCAPABLE.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticePrepared_HSCAPABLE.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticePrepared_HSCAPABLE.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticePrepared_HSCAPABLE.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H1_R_OP","INIT"));
			sysPracticePrepared_HSCAPABLE.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_R_OP", "INIT"));
			statesH1_R_hscapable.put("Prepared",sysPracticePrepared_HSCAPABLE);

			State sysPracticePrepared_HSCAPABLE_DISC=new State("Prepared");
			sysPracticePrepared_HSCAPABLE_DISC.setDescription("PRACTICE: Running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			sysPracticePrepared_HSCAPABLE_DISC.setTransitioningState(true);
			ArrayList<String> seqs_practice_hscapable_disc = new ArrayList<String>();
			seqs_practice_hscapable_disc.add("H1-H2");
			sysPracticePrepared_HSCAPABLE_DISC.setParticipatingSeqs(seqs_practice_hscapable_disc);
			sysPracticePrepared_HSCAPABLE_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticePrepared_HSCAPABLE_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticePrepared_HSCAPABLE_DISC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticePrepared_HSCAPABLE_DISC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticePrepared_HSCAPABLE_DISC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE_DISC.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H1_R_HSCAPABLE_OP", "INIT"));
			sysPracticePrepared_HSCAPABLE_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
			statesH1_R_hscapable_disc.put("Prepared",sysPracticePrepared_HSCAPABLE_DISC);

			State h2h3Prepared=new State("Prepared");
			h2h3Prepared.setDescription("Running H2->H3 after recovering to H2 and starting H2->H3");
			ArrayList<String> seqsH2Prepared = new ArrayList<String>();
			seqsH2Prepared.add("H2-H3");
			seqsH2Prepared.add("H3-J3");
			seqsH2Prepared.add("H2-J3");
			h2h3Prepared.setParticipatingSeqs(seqsH2Prepared);
			h2h3Prepared.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			h2h3Prepared.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
			h2h3Prepared.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3Prepared.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPENDH2H3_H2_OP", "INIT"));
			h2h3Prepared.events.put("ALL H2-J3Unknown", new Event("ALL H2-J3Unknown","SUS_SESSION_STATE_H2_OP", "INIT"));
			h2h3Prepared.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended","SUS_SESSION_STATE_H2_OP", "INIT"));
			h2h3Prepared.onEvent("IOS_RECONNECTED",Event.runOp("HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
			statesH2.put("Prepared",h2h3Prepared);

			State h2h3PreparedB=new State("Prepared");
			ArrayList<String> seqsH2BPrepared = new ArrayList<String>();
			seqsH2BPrepared.add("H2-H3");
			seqsH2BPrepared.add("H3-J3");
			seqsH2BPrepared.add("H2-J3");
			h2h3PreparedB.setParticipatingSeqs(seqsH2BPrepared);
			h2h3PreparedB.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			statesH2_B.put("Prepared",h2h3PreparedB);

			State h2h3prepPost=new State("Prepared");
			h2h3prepPost.setDescription("Running H2->H1->H3");
			ArrayList<String> seqs66 = new ArrayList<String>();
			seqs66.add("H1-H2");
			seqs66.add("H1-H3");
			seqs66.add("H1-J3");
			seqs66.add("H3-J3");
			h2h3prepPost.setParticipatingSeqs(seqs66);
			h2h3prepPost.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
			h2h3prepPost.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2h3prepPost.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prepPost.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			h2h3prepPost.userCommands.put("SuspendH1H3",new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			h2h3prepPost.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			h2h3prepPost.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h2h3prepPost.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			// In H2->H1->H3, losing the H1-J3 master moves the session to SuspendedH1H3, while
			// H1-H2 keeps running.
			h2h3prepPost.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			h2h3prepPost.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared","STARTH2H1H3_LOAD_OP", "INIT"));
			h2h3prepPost.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED","HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			h2h3prepPost.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D.put("Prepared",h2h3prepPost);

			State h2h3prepPost_hyperswap=new State("Prepared");
			h2h3prepPost_hyperswap.setDescription("Running H2->H1->H3 hscmdavail");
			ArrayList<String> seqs24_1 = new ArrayList<String>();
			seqs24_1.add("H1-H2");
			seqs24_1.add("H1-H3");
			seqs24_1.add("H3-J3");
			seqs24_1.add("H1-J3");
			h2h3prepPost_hyperswap.setParticipatingSeqs(seqs24_1);
			h2h3prepPost_hyperswap.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			h2h3prepPost_hyperswap.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2h3prepPost_hyperswap.userCommands.put("SuspendH1H3",new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			h2h3prepPost_hyperswap.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prepPost_hyperswap.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
			h2h3prepPost_hyperswap.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			h2h3prepPost_hyperswap.events.put("UNEXPECTED Suspend",new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP","INIT"));
			h2h3prepPost_hyperswap.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h3prepPost_hyperswap.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h2h3prepPost_hyperswap.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			h2h3prepPost_hyperswap.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			h2h3prepPost_hyperswap.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended","Suspended"));
			h2h3prepPost_hyperswap.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2h3prepPost_hyperswap.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			h2h3prepPost_hyperswap.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			h2h3prepPost_hyperswap.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D_hscmdavail.put("Prepared",h2h3prepPost_hyperswap);

			State h2h3prepPost_hyperswap_disconnected=new State("Prepared");
			h2h3prepPost_hyperswap_disconnected.setDescription("Running H2->H1->H3 hscmdavail but ios disconnected");
			h2h3prepPost_hyperswap_disconnected.setTransitioningState(true);
			ArrayList<String> seqs24_2 = new ArrayList<String>();
			seqs24_2.add("H1-H2");
			seqs24_2.add("H1-H3");
			seqs24_2.add("H3-J3");
			seqs24_2.add("H1-J3");
			h2h3prepPost_hyperswap_disconnected.setParticipatingSeqs(seqs24_2);
			h2h3prepPost_hyperswap_disconnected.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prepPost_hyperswap_disconnected.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			h2h3prepPost_hyperswap_disconnected.events.put("UNEXPECTED Suspend",new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP","INIT"));
			h2h3prepPost_hyperswap_disconnected.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h3prepPost_hyperswap_disconnected.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h2h3prepPost_hyperswap_disconnected.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			h2h3prepPost_hyperswap_disconnected.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			h2h3prepPost_hyperswap_disconnected.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended","Suspended"));
			h2h3prepPost_hyperswap_disconnected.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2h3prepPost_hyperswap_disconnected.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			statesH2_D_hscmdavail_disc.put("Prepared",h2h3prepPost_hyperswap_disconnected);

			State h2h3prepPost_hscapable=new State("Prepared");
			h2h3prepPost_hscapable.setDescription("Running H2->H1->H3 hscapable");
			ArrayList<String> seqs67 = new ArrayList<String>();
			seqs67.add("H1-H2");
			seqs67.add("H1-H3");
			seqs67.add("H3-J3");
			seqs67.add("H1-J3");
			h2h3prepPost_hscapable.setParticipatingSeqs(seqs67);
			h2h3prepPost_hscapable.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prepPost_hscapable.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
			h2h3prepPost_hscapable.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
			h2h3prepPost_hscapable.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			h2h3prepPost_hscapable.userCommands.put("SuspendH1H3",new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
			h2h3prepPost_hscapable.events.put("UNEXPECTED Suspend",new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP","INIT"));
			h2h3prepPost_hscapable.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h3prepPost_hscapable.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h2h3prepPost_hscapable.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			h2h3prepPost_hscapable.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			h2h3prepPost_hscapable.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended","Suspended"));
			h2h3prepPost_hscapable.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2h3prepPost_hscapable.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_HSCAPABLE_OP", "INIT"));
			h2h3prepPost_hscapable.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
			h2h3prepPost_hscapable.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_OP", "INIT"));
			h2h3prepPost_hscapable.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_OP", "INIT"));
			statesH2_D_hscapable.put("Prepared",h2h3prepPost_hscapable);

			State h2h3prepPost_hscapable_disc=new State("Prepared");
			h2h3prepPost_hscapable_disc.setDescription("Running H2->H1->H3");
			h2h3prepPost_hscapable_disc.setTransitioningState(true);
			ArrayList<String> seqs67_2 = new ArrayList<String>();
			seqs67_2.add("H1-H2");
			seqs67_2.add("H1-H3");
			seqs67_2.add("H3-J3");
			seqs67_2.add("H1-J3");
			h2h3prepPost_hscapable_disc.setParticipatingSeqs(seqs67_2);
			h2h3prepPost_hscapable_disc.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prepPost_hscapable_disc.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			h2h3prepPost_hscapable_disc.events.put("UNEXPECTED Suspend",new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP","INIT"));
			h2h3prepPost_hscapable_disc.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2h3prepPost_hscapable_disc.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			h2h3prepPost_hscapable_disc.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
			h2h3prepPost_hscapable_disc.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			h2h3prepPost_hscapable_disc.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended","Suspended"));
			h2h3prepPost_hscapable_disc.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
			h2h3prepPost_hscapable_disc.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
			statesH2_D_hscapable_disc.put("Prepared",h2h3prepPost_hscapable_disc);

			State h2h3prepPostIR=new State("Prepared");
			h2h3prepPostIR.setDescription("Running H2->H3 IR from H2->H1->H3");
			ArrayList<String> seqs911 = new ArrayList<String>();
			seqs911.add("H2-H3");
			seqs911.add("H3-J3");
			seqs911.add("H2-J3");
			h2h3prepPostIR.setParticipatingSeqs(seqs911);
			h2h3prepPostIR.userCommands.put("Start H2->H3",new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
			h2h3prepPostIR.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
			h2h3prepPostIR.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3prepPostIR.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H2J3IR_OP", "INIT"));
			h2h3prepPostIR.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			// In the H2->H3 IR, both Suspended and Unknown on H2-J3 end in Suspended.
			h2h3prepPostIR.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
			h2h3prepPostIR.events.put("ALL H2-J3Unknown", new SessionStateChangeEvent("ALL H2-J3Unknown","Suspended"));
			statesH2_F.put("Prepared",h2h3prepPostIR);

			State h2h3PostRecoveryPrepared=new State("Prepared");
			h2h3PostRecoveryPrepared.setTransitioningState(true);
			h2h3PostRecoveryPrepared.setDescription("Starting H2->H1->H3 after error, allowing for a restart");
			ArrayList<String> seqsH2MPrepared= new ArrayList<String>();
			seqsH2MPrepared.add("H1-H3");
			seqsH2MPrepared.add("H3-J3");
			seqsH2MPrepared.add("H1-H2");
			seqsH2MPrepared.add("H1-J3");
			h2h3PostRecoveryPrepared.setParticipatingSeqs(seqsH2MPrepared);
			h2h3PostRecoveryPrepared.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			h2h3PostRecoveryPrepared.events.put("UNEXPECTED Suspend",new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP","INIT"));
			h2h3PostRecoveryPrepared.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_OP", "INIT"));
			statesH2_M.put("Prepared",h2h3PostRecoveryPrepared);

			State sysPracticeQ=new State("Prepared");
			sysPracticeQ.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3");
			ArrayList<String> seqsH2QPrepared = new ArrayList<String>();
			seqsH2QPrepared.add("H1-H2");
			sysPracticeQ.setParticipatingSeqs(seqsH2QPrepared);
			sysPracticeQ.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			sysPracticeQ.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeQ.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeQ.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeQ.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeQ.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeQ.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeQ.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeQ.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_Q_OP", "INIT"));
			sysPracticeQ.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED","HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			statesH2_Q.put("Prepared",sysPracticeQ);

			State sysPracticeQ_HSCMDAVAIL=new State("Prepared");
			sysPracticeQ_HSCMDAVAIL.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");
			ArrayList<String> seqsH2QPrepared_hscmdavail = new ArrayList<String>();
			seqsH2QPrepared_hscmdavail.add("H1-H2");
			sysPracticeQ_HSCMDAVAIL.setParticipatingSeqs(seqsH2QPrepared_hscmdavail);
			sysPracticeQ_HSCMDAVAIL.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeQ_HSCMDAVAIL.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeQ_HSCMDAVAIL.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeQ_HSCMDAVAIL.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeQ_HSCMDAVAIL.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_Q_OP","INIT"));
			sysPracticeQ_HSCMDAVAIL.events.put("ALL H1-H2Target Available", new SessionStateChangeEvent("ALL H1-H2Target Available", "Target Available"));
			statesH2_Q_hscmdavail.put("Prepared",sysPracticeQ_HSCMDAVAIL);

			State sysPracticeQ_HSCMDAVAIL_DISC=new State("Prepared");
			sysPracticeQ_HSCMDAVAIL_DISC.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios is disconnected");
			sysPracticeQ_HSCMDAVAIL_DISC.setTransitioningState(true);
			ArrayList<String> seqsH2QPrepared_hscmdavail_disc = new ArrayList<String>();
			seqsH2QPrepared_hscmdavail_disc.add("H1-H2");
			sysPracticeQ_HSCMDAVAIL_DISC.setParticipatingSeqs(seqsH2QPrepared_hscmdavail_disc);
			sysPracticeQ_HSCMDAVAIL_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeQ_HSCMDAVAIL_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeQ_HSCMDAVAIL_DISC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeQ_HSCMDAVAIL_DISC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeQ_HSCMDAVAIL_DISC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL_DISC.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			sysPracticeQ_HSCMDAVAIL_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
			statesH2_Q_hscmdavail_disc.put("Prepared",sysPracticeQ_HSCMDAVAIL_DISC);

			State sysPracticeQ_HSCAPABLE=new State("Prepared");
			sysPracticeQ_HSCAPABLE.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable");
			ArrayList<String> seqsH2QPrepared_hscapable = new ArrayList<String>();
			seqsH2QPrepared_hscapable.add("H1-H2");
			sysPracticeQ_HSCAPABLE.setParticipatingSeqs(seqsH2QPrepared_hscapable);
			sysPracticeQ_HSCAPABLE.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
			sysPracticeQ_HSCAPABLE.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeQ_HSCAPABLE.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeQ_HSCAPABLE.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeQ_HSCAPABLE.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeQ_HSCAPABLE.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeQ_HSCAPABLE.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeQ_HSCAPABLE.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			sysPracticeQ_HSCAPABLE.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			sysPracticeQ_HSCAPABLE.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			sysPracticeQ_HSCAPABLE.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_Q_OP","INIT"));
			sysPracticeQ_HSCAPABLE.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_Q_OP","INIT"));
			statesH2_Q_hscapable.put("Prepared",sysPracticeQ_HSCAPABLE);

			State sysPracticeQ_HSCAPABLE_DISC=new State("Prepared");
			sysPracticeQ_HSCAPABLE_DISC.setDescription("PRACTICE: Running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
			sysPracticeQ_HSCAPABLE_DISC.setTransitioningState(true);
			ArrayList<String> seqsH2QPrepared_hscapable_disc = new ArrayList<String>();
			seqsH2QPrepared_hscapable_disc.add("H1-H2");
			sysPracticeQ_HSCAPABLE_DISC.setParticipatingSeqs(seqsH2QPrepared_hscapable_disc);
			sysPracticeQ_HSCAPABLE_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeQ_HSCAPABLE_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeQ_HSCAPABLE_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeQ_HSCAPABLE_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeQ_HSCAPABLE_DISC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeQ_HSCAPABLE_DISC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeQ_HSCAPABLE_DISC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
			sysPracticeQ_HSCAPABLE_DISC.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_Q_HSCAPABLE_OP", "INIT"));
			sysPracticeQ_HSCAPABLE_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
			statesH2_Q_hscapable_disc.put("Prepared",sysPracticeQ_HSCAPABLE_DISC);

			State sysPracticeR=new State("Prepared");
			sysPracticeR.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3");
			ArrayList<String> seqsH2RPrepared = new ArrayList<String>();
			seqsH2RPrepared.add("H1-H2");
			sysPracticeR.setParticipatingSeqs(seqsH2RPrepared);
			sysPracticeR.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
			sysPracticeR.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
			sysPracticeR.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeR.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeR.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeR.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeR.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeR.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeR.events.put("MODE_ACTIVATED", new Event("MODE_ACTIVATED","HYPERSWAP_MODE_ACTIVATED_OP", "INIT").andAllowRetry());
			sysPracticeR.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_R_OP","INIT"));
			statesH2_R.put("Prepared",sysPracticeR);

			State sysPracticeR_HSCMDAVAIL=new State("Prepared");
			sysPracticeR_HSCMDAVAIL.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
			ArrayList<String> seqsH2RPrepared_hscmdavail = new ArrayList<String>();
			seqsH2RPrepared_hscmdavail.add("H1-H2");
			sysPracticeR_HSCMDAVAIL.setParticipatingSeqs(seqsH2RPrepared_hscmdavail);
			sysPracticeR_HSCMDAVAIL.userCommands.put("Start H2->H1->H3",new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_HSCMDAVAIL_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL.userCommands.put("Start H2->H1",new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeR_HSCMDAVAIL.userCommands.put("Hyperswap",new UserCommand("Hyperswap", "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeR_HSCMDAVAIL.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeR_HSCMDAVAIL.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeR_HSCMDAVAIL.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeR_HSCMDAVAIL.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_R_OP","INIT"));
			sysPracticeR_HSCMDAVAIL.events.put("ALL H1-H2Target Available", new SessionStateChangeEvent("ALL H1-H2Target Available", "Target Available"));
			statesH2_R_hscmdavail.put("Prepared",sysPracticeR_HSCMDAVAIL);

			State sysPracticeR_HSCMDAVAIL_DISC=new State("Prepared");
			sysPracticeR_HSCMDAVAIL_DISC.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
			sysPracticeR_HSCMDAVAIL_DISC.setTransitioningState(true);
			ArrayList<String> seqsH2RPrepared_hscmdavail_disc = new ArrayList<String>();
			seqsH2RPrepared_hscmdavail_disc.add("H1-H2");
			sysPracticeR_HSCMDAVAIL_DISC.setParticipatingSeqs(seqsH2RPrepared_hscmdavail_disc);
			sysPracticeR_HSCMDAVAIL_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeR_HSCMDAVAIL_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeR_HSCMDAVAIL_DISC.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeR_HSCMDAVAIL_DISC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeR_HSCMDAVAIL_DISC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeR_HSCMDAVAIL_DISC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL_DISC.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			sysPracticeR_HSCMDAVAIL_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			statesH2_R_hscmdavail_disc.put("Prepared",sysPracticeR_HSCMDAVAIL_DISC);

			State sysPracticeR_HSCAPABLE=new State("Prepared");
			sysPracticeR_HSCAPABLE.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable");
			ArrayList<String> seqsH2RPrepared_hscapable = new ArrayList<String>();
			seqsH2RPrepared_hscapable.add("H1-H2");
			sysPracticeR_HSCAPABLE.setParticipatingSeqs(seqsH2RPrepared_hscapable);
			sysPracticeR_HSCAPABLE.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeR_HSCAPABLE.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeR_HSCAPABLE.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_IOS_OP", "INIT"));
			sysPracticeR_HSCAPABLE.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeR_HSCAPABLE.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeR_HSCAPABLE.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeR_HSCAPABLE.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeR_HSCAPABLE.events.put("IOS_DISCONNECTED", new Event("IOS_DISCONNECTED","IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
			sysPracticeR_HSCAPABLE.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			sysPracticeR_HSCAPABLE.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			sysPracticeR_HSCAPABLE.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP","DISABLE_HYPERSWAP_H2_R_OP","INIT"));
			sysPracticeR_HSCAPABLE.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP","ENABLE_HYPERSWAP_H2_R_OP","INIT"));
			statesH2_R_hscapable.put("Prepared",sysPracticeR_HSCAPABLE);

			State sysPracticeR_HSCAPABLE_DISC=new State("Prepared");
			sysPracticeR_HSCAPABLE_DISC.setDescription("PRACTICE: Running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
			sysPracticeR_HSCAPABLE_DISC.setTransitioningState(true);
			ArrayList<String> seqsH2RPrepared_hscapable_disc = new ArrayList<String>();
			seqsH2RPrepared_hscapable_disc.add("H1-H2");
			sysPracticeR_HSCAPABLE_DISC.setParticipatingSeqs(seqsH2RPrepared_hscapable_disc);
			sysPracticeR_HSCAPABLE_DISC.userCommands.put("Terminate",new UserCommand("Terminate", "TERMINATE", "INIT"));
			sysPracticeR_HSCAPABLE_DISC.userCommands.put("Suspend",new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
			sysPracticeR_HSCAPABLE_DISC.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend","SUSPEND_H1H2_OP", "INIT"));
			sysPracticeR_HSCAPABLE_DISC.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			sysPracticeR_HSCAPABLE_DISC.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			sysPracticeR_HSCAPABLE_DISC.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			sysPracticeR_HSCAPABLE_DISC.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended",true));
			sysPracticeR_HSCAPABLE_DISC.events.put("hyperswap event", new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
			sysPracticeR_HSCAPABLE_DISC.events.put("ADD_COPYSET", new Event("ADD_COPYSET","ADDCOPYSET_H2_R_HSCAPABLE_OP", "INIT"));
			sysPracticeR_HSCAPABLE_DISC.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED","IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
			statesH2_R_hscapable_disc.put("Prepared",sysPracticeR_HSCAPABLE_DISC);

		} catch (Exception e) {
			// Errors are only printed. The caller of initialize() is not told that setup stopped
			// partway.
			e.printStackTrace();
		}
	}


	
	/**
	 * Fills every state table with the Suspending, Suspended, SuspendedH2H3, SuspendedH1H3,
	 * Recovering and Target Available states for each copy direction and HyperSwap variant. Setup
	 * runs top to bottom inside one try block. If any step throws, the stack trace is printed and
	 * every later state is skipped, while the tables filled before the failure stay as they are.
	 * Calling it a second time builds new State objects and replaces the earlier entries under the
	 * same keys, because Hashtable.put overwrites.
	 */
	public void initialize2() {

		try {

		State stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3");

		stateSus.setTransitioningState(true);
		ArrayList<String> myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		UserCommand uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		// An unexpected suspend here runs the H1H2 suspend op. The HyperSwap-capable variants
		// below use the _IOS_ form of that op, while their disconnected forms fall back to the
		// plain one.
		Event ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		// Both this event and the combined "Sequences H1-H2/H2-J3 Suspended" go to "Suspended".
		// Only an H2-J3-only suspension lands in SuspendedH2H3.
		String evKey = "ALL H1-H2Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH1.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		// In the HyperSwap variants a suspend does not go straight to "Suspended" on ALL
		// H1-H2Suspended; only H2-J3 completion changes the state here.
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		// DISABLE_HYPERSWAP is registered only in the connected HyperSwap forms. The disconnected
		// forms keep ENABLE_HYPERSWAP but drop DISABLE.
		evKey = "DISABLE_HYPERSWAP";
		ev = new Event(evKey, "DISABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH1_hscmdavail.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail but ios disconnected");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);		
		
		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);
		
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);
		
		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH1_hscmdavail_disc.put("Suspending", stateSus);


		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "DISABLE_HYPERSWAP";
		ev = new Event(evKey, "DISABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH1_hscapable.put("Suspending", stateSus);

		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable but ios disconnected");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);
		
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);
		
		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH1_hscapable_disc.put("Suspending", stateSus);
		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H1H3 while running H1->H3 after IR");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H1J3AFTERIR_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH1_B.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H1->H3 after Hyperswap from H2->H1->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);

		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH1_H.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2->H3 after recovering to H2 from H1->H2->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);

		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH2.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);		

		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H1-H2Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);
		
		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH2_D.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);		

		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "DISABLE_HYPERSWAP";
		ev = new Event(evKey, "DISABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH2_D_hscmdavail.put("Suspending", stateSus);
		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail but ios disconnected");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);		
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);
		
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);
		
		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
	
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH2_D_hscmdavail_disc.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);		

		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "DISABLE_HYPERSWAP";
		ev = new Event(evKey, "DISABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH2_D_hscapable.put("Suspending", stateSus);
		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable but ios disconnected");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);		
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);
		
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);
		
		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
	
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH2_D_hscapable_disc.put("Suspending", stateSus);
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2->H3 IR from H2->H1->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);

		uc = new UserCommand("Stop", "STOP_H2J3AFTERIR_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH2_F.put("Suspending", stateSus);
		// This state is given no description.
		stateSus = new State("Suspending");
		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);

		uc = new UserCommand("Stop", "STOP_H2J3AFTERIR_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH2_J.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending while running H3->H1->H2 after recovering to H3 from H1->H2->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		// This and the following H3 states register through commandRuns, hasCommand, onEvent,
		// runOp and changeStateTo instead of filling userCommands and events directly. Both styles
		// are mixed within this method.
		uc = UserCommand.commandRuns("STOP_H3H1_OP", "INIT");
		stateSus.hasCommand("Stop", uc);

		uc = UserCommand.commandRuns("SUSPEND_H3_OP", "INIT");
		stateSus.hasCommand("Suspend", uc);

		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);

		// Suspending from H3 runs in phases. Prepared on H1-H3 starts phase 2, H1-H3 Suspended
		// runs the phase-2-plus op, and only ALL H1-H2Suspended changes the session state.
		evKey = "ALL H1-H3Prepared";
		ev = new Event(evKey, "SUSPEND_H3_PHASE2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "ALL H1-H3Suspended";
		stateSus.onEvent(evKey, Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));

		evKey = "ALL H1-H2Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH3.put("Suspending", stateSus);
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H3->H1->H2");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);
		uc = UserCommand.commandRuns("SUSPEND_H3_PHASE2_OP", "INIT");
		stateSus.hasCommand("Suspend", uc);

		evKey = "ALL H1-H3Suspended";
		stateSus.onEvent(evKey, Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));

		statesH3_C.put("Suspending", stateSus);
		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending while restarting H3->H1->H2");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		uc = UserCommand.commandRuns("STOP_H3H1_OP", "INIT");
		stateSus.hasCommand("Stop", uc);
		uc = UserCommand.commandRuns("SUSPEND_H3_OP", "INIT");
		stateSus.hasCommand("Suspend", uc);
		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);

		stateSus.onEvent("ALL H1-H3Prepared", Event.runOp("SUSPEND_H3_PHASE2_OP", "INIT"));
		// Phase 3 here waits for the H1-H2 drain-complete event before the state changes to
		// Suspended on ALL H1-H2Suspended.
		stateSus.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3_PHASE3_OP", "INIT"));
		stateSus.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));

		statesH3_D.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		uc = UserCommand.commandRuns("STOP_H3H1_OP", "INIT");
		stateSus.hasCommand("Stop", uc);
		uc = UserCommand.commandRuns("SUSPEND_H3_OP", "INIT");
		stateSus.hasCommand("Suspend", uc);
		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);

		evKey = "ALL H1-H3Prepared";
		ev = new Event(evKey, "SUSPEND_H3_I_PHASE2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		// The same event key is registered twice in a row, once through onEvent and once directly
		// in events.
		stateSus.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));

		evKey = "ALL H1-H3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH3_I.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		// This description is identical to the previous state's. Only the table it is stored in
		// tells the two apart.
		stateSus.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		// Only Terminate is offered here. Progress comes from the drain-complete event that runs
		// the phase-3 op.
		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);

		evKey = "H1-H2_OOS_DRAIN_COMPLETE";
		ev = new Event(evKey, "SUSPEND_H3_I_PHASE3_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH3_J.put("Suspending", stateSus);

		
		State stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "StartH1H3OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);
		
		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		// The int array argument is passed through unchanged. Every Release I/O command in this
		// method uses the same value.
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		SessionStateChangeEvent ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH1.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H1->H2->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "StartH1H3OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH1_hscmdavail.put("Suspended", stateSusIt);

		// Unlike the connected Suspended states, the IOS-disconnected ones are flagged as
		// transitioning. The same holds for the other _disc Suspended and
		// SuspendedH2H3/SuspendedH1H3 entries below.
		stateSusIt = new State("Suspended");
		stateSusIt.setTransitioningState(true);

		stateSusIt.setDescription("Suspended running H1->H2->H3 hscmdavail but iod disconnected");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);				
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);
		
		statesH1_hscmdavail_disc.put("Suspended", stateSusIt);		

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H1->H2->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "StartH1H3OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH1_hscapable.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H1->H2->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);		

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);		

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);		

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);
		
		statesH1_hscapable_disc.put("Suspended", stateSusIt);		

		stateSusIt = new State("Suspended");

		stateSusIt.setDescription("Suspended running H1->H3 after IR from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);		

		uc = new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Recover", "RECOVERH3_H1_B_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		evKey = "ALL H1-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		statesH1_B.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended H1->H3 after Hyperswap from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);
		
		uc = new UserCommand("Recover", "RECOVER_H1H3_H2_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);		

		statesH1_H.put("Suspended", stateSusIt);

		
		stateSusIt = new State("Suspended");
		// Practice-mode states keep only the H1-H2 sequence in their participating list.
		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		statesH1_P.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		statesH1_P_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS Cmd is avail but IOS disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		
		statesH1_P_hscmdavail_disc.put("Suspended", stateSusIt);		


		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		statesH1_P_hscapable.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");

		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		statesH1_P_hscapable_disc.put("Suspended", stateSusIt);		

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		statesH1_R.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		statesH1_R_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		statesH1_R_hscmdavail_disc.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		statesH1_R_hscapable.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		statesH1_R_hscapable_disc.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended H2H3 after recovering to H2 and running H2->H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H3", "StartH2H3OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Recover", "RECOVER_H2H3_H1_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		statesH2.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		statesH2_B.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		statesH2_C.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3 hscmdavail but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D_hscmdavail_disc.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D_hscapable.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3 hscapable but ios disconnected ");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D_hscapable_disc.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);
		
		uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		
		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		statesH2_R.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);
		uc = new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);
		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		
		statesH2_R_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		statesH2_R_hscmdavail_disc.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);
		uc = new UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);
		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		statesH2_R_hscapable.put("Suspended", stateSusIt);		

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		statesH2_R_hscapable_disc.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while running H3->H1->H2 after recovering to H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Recover", "RECOVER_H3_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H3->H1->H2", uc);

		statesH3.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while restarting H3->H1->H2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Recover", "RECOVER_H3_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H3->H1->H2", uc);

		statesH3_D.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Recover", "RECOVER_H3_I_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H3->H1->H2", uc);

		statesH3_I.put("Suspended", stateSusIt);

		// SuspendedH2H3 keeps H1-H2 running. Suspend and UNEXPECTED Suspend therefore act on
		// H1-H2, and a later H1-H2 suspension moves to the full Suspended state.
		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Suspend", uc);

		Event evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H2-J3Prepared";
		evH = new Event(evKey, "StartH1H2H3Phase1", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "MODE_ACTIVATED";
		// This handler allows retry, unlike the others in this method. The SuspendedH1H3 state
		// below uses the same pattern for its own MODE_ACTIVATED handler.
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP", "INIT").andAllowRetry();
		stateSusIt.events.put(evKey, evH);

		// Here a Prepared report on H1-H2 runs an op rather than changing the session state, so it
		// does not move to "Prepared" the way the Suspended states do.
		evKey = "ALL H1-H2Prepared";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		// In this non-HyperSwap table, IOS_RECONNECTED runs the same op that ALL H1-H2Prepared
		// triggers, not an IOS_RECONNECT_* op as the _disc tables do.
		stateSusIt.onEvent("IOS_RECONNECTED", Event.runOp("HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
		
		statesH1.put("SuspendedH2H3", stateSusIt);

		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCMDAVAIL_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		// The connected HyperSwap form offers a Hyperswap command in place of the Suspend command
		// found in the non-HyperSwap and hscapable forms.
		uc = new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Hyperswap", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "ALL H2-J3Prepared";
		evH = new Event(evKey, "StartH1H2H3Phase1", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "DISABLE_HYPERSWAP";
		evH = new Event(evKey, "DISABLE_HYPERSWAP_H1_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		// ADD_COPYSET is handled with the hscapable op even in the hscmdavail tables.
		evKey = "ADD_COPYSET";
		evH = new Event(evKey, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_DISCONNECTED";
		evH = new Event(evKey, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH1_hscmdavail.put("SuspendedH2H3", stateSusIt);		

		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail but ios disconnected");
		// In the disconnected variants only Terminate, recovery and Release I/O stay available.
		// The Start and HyperSwap commands are left out, and an IOS_RECONNECTED event leads back
		// toward the connected form.
		stateSusIt.setTransitioningState(true);

		// shares the sequence list built for the hscmdavail state above
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		

		// The disconnected form maps ALL H2-J3Prepared to a plain state change to "Prepared". The
		// connected form instead restarts StartH1H2H3Phase1 on that event.
		evKey = "ALL H2-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);		

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "ADD_COPYSET";
		evH = new Event(evKey, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_RECONNECTED";
		evH = new Event(evKey, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH1_hscmdavail_disc.put("SuspendedH2H3", stateSusIt);

		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCAPABLE_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Suspend", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H2-J3Prepared";
		evH = new Event(evKey, "StartH1H2H3Phase1", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "ALL H1-H2Prepared";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "DISABLE_HYPERSWAP";
		evH = new Event(evKey, "DISABLE_HYPERSWAP_H1_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_DISCONNECTED";
		evH = new Event(evKey, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		statesH1_hscapable.put("SuspendedH2H3", stateSusIt);		

		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		
		evKey = "ALL H2-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);		

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "ADD_COPYSET";
		evH = new Event(evKey, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_RECONNECTED";
		evH = new Event(evKey, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH1_hscapable_disc.put("SuspendedH2H3", stateSusIt);		

		
		// This is the H2->H1->H3 counterpart of SuspendedH2H3. H1-J3 Prepared restarts the
		// cascade, and an H1-H2 suspension goes to Suspended.
		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Suspend", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-J3Prepared";
		evH = new Event(evKey, "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "MODE_ACTIVATED";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP", "INIT").andAllowRetry();
		stateSusIt.events.put(evKey, evH);
		
		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		
		
		evKey = "ALL H1-H2Prepared";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		
		
		stateSusIt.onEvent("IOS_RECONNECTED", Event.runOp("HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
		
		statesH2_D.put("SuspendedH1H3", stateSusIt);

		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCMDAVAIL_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT");
		stateSusIt.userCommands.put("Hyperswap", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-J3Prepared";
		evH = new Event(evKey, "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "DISABLE_HYPERSWAP";
		evH = new Event(evKey, "DISABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_DISCONNECTED";
		evH = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH2_D_hscmdavail.put("SuspendedH1H3", stateSusIt);

		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setTransitioningState(true);
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail but ios disconnected");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);	
		
		evKey = "IOS_RECONNECTED";
		evH = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH2_D_hscmdavail_disc.put("SuspendedH1H3", stateSusIt);
		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCAPABLE_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Suspend", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-J3Prepared";
		evH = new Event(evKey, "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "ALL H1-H2Prepared";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "DISABLE_HYPERSWAP";
		evH = new Event(evKey, "DISABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_DISCONNECTED";
		evH = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH2_D_hscapable.put("SuspendedH1H3", stateSusIt);
	
		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_RECONNECTED";
		evH = new Event(evKey, "IOS_RECONNECT_H2_D_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		
		
		statesH2_D_hscapable_disc.put("SuspendedH1H3", stateSusIt);
	
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended H2->H3 IR from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H3", "StartH2H3OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Recover", "RECOVERH3_H2_F_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		evKey = "ALL H2-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		statesH2_F.put("Suspended", stateSusIt);


		stateSusIt = new State("Suspended");
		// The states for statesH2_J and statesH2_K are built the same way and share the same
		// description.
		stateSusIt.setDescription("Suspended while adding a copyset while running H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		
		statesH2_J.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while adding a copyset while running H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		
		statesH2_K.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		// After an error while starting H2->H1->H3, this state offers only a restart from phase 3
		// and Terminate.
		stateSusIt.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-H2");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		evKey = "ALL SEQUENCES DEFINED";
		ssce = new SessionStateChangeEvent(evKey, "Defined");
		stateSusIt.events.put(evKey, ssce);
		
		statesH2_M.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-H2");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		evKey = "ALL SEQUENCES DEFINED";
		ssce = new SessionStateChangeEvent(evKey, "Defined");
		stateSusIt.events.put(evKey, ssce);
		
		statesH2_M_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		SessionStateChangeEvent insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);

		statesH2_Q.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);
		
		ev = new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT");
		stateSusIt.events.put("hyperswap event", ev);
		
		ev = new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put("IOS_DISCONNECTED", ev);
		
		statesH2_Q_hscmdavail.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);
		
		ev = new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT");
		stateSusIt.events.put("hyperswap event", ev);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put("IOS_RECONNECTED", ev);
		
		statesH2_Q_hscmdavail_disc.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);
		
		ev = new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT");
		stateSusIt.events.put("hyperswap event", ev);
		
		ev = new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put("IOS_DISCONNECTED", ev);
		
		statesH2_Q_hscapable.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);
		
		ev = new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT");
		stateSusIt.events.put("hyperswap event", ev);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put("IOS_RECONNECTED", ev);
		
		statesH2_Q_hscapable_disc.put("Suspended", stateSusIt);

		
		State stateRec = new State("Recovering");
		
		stateRec.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);

		// Recovering has no Stop or Start commands. It leaves only on events, either a state
		// change to Target Available or, in the tables below, an op such as FLASH_AFTER_RECOVER.
		ev = new SessionStateChangeEvent("ALL H1-H3Target Available", "Target Available");
		stateRec.events.put("ALL H1-H3Target Available", ev);

		statesH1.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 after running H1->H3 in IR from H1->H2->H3");
		stateRec.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		statesH1_B.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		// Practice-mode recovery runs a flash op on Target Available instead of changing state
		// directly. The _after_flash tables then start the practice pair on the same event.
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);		
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_hscmdavail.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_hscapable.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 after reflash to journal");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H2-J3Target Available", "START_H1H2_OP", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_after_flash.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail after reflash to journal");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H2-J3Target Available", "START_H1H2_HSCMDAVAIL_OP", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_after_flash_hscmdavail.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable after reflash to journal");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H2-J3Target Available", "START_H1H2_HSCAPABLE_OP", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_after_flash_hscapable.put("Recovering", stateRec);

		stateRec = new State("Recovering");

		stateRec.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);

		ev = new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available");
		stateRec.events.put("ALL H2-J3Target Available", ev);

		statesH2.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setTransitioningState(true);
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3");
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscmdavail");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_hscmdavail.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscapable");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_hscapable.put("Recovering", stateRec);		
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "START_H2H1_R_OP", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_after_flash.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscmdavail");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "START_H2H1_HSCMDAVAIL_OP", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_after_flash_hscmdavail.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscapable");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "START_H2H1_HSCAPABLE_OP", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_after_flash_hscapable.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from H1->H2->H3");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		// A suspension of H2-H3 during recovery runs an op that moves the session back to the
		// suspended H1 configuration rather than completing recovery.
		ev = new Event("ALL H2-H3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT");
		stateRec.events.put("ALL H2-H3Suspended", ev);

		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);		
		statesH3.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from H1->H2->H3 but ios disconnected");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H2-H3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT");
		stateRec.events.put("ALL H2-H3Suspended", ev);

		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT");
		stateRec.events.put("IOS_RECONNECTED", ev);		
		statesH3_disc.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		
		ev = new Event("ALL H2-H3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT");
		stateRec.events.put("ALL H2-H3Suspended", ev);
		statesH3_B.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from H2->H1->H3");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateRec.userCommands.put("Release I/O", uc);
		
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		
		// Recovery from H2->H1->H3 falls back through MOVE_BACK_TO_SUS_H2_D_OP when H1-H3
		// suspends.
		ev = new Event("ALL H1-H3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT");
		stateRec.events.put("ALL H1-H3Suspended", ev);
		statesH3_E.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from H2->H1->H3 but ios disconnected");
		stateRec.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateRec.userCommands.put("Release I/O", uc);
		
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT");
		stateRec.events.put("IOS_RECONNECTED", ev);
		
		ev = new Event("ALL H1-H3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT");
		stateRec.events.put("ALL H1-H3Suspended", ev);
		statesH3_E_disc.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setTransitioningState(true);
		stateRec.setDescription("Recovering to H3 from H2->H3 IR");
	
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		
		ev = new Event("ALL H1-H3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT");
		stateRec.events.put("ALL H1-H3Suspended", ev);
		statesH3_F.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		
		ev = new Event("ALL H2-H3Suspended", "MOVE_BACK_TO_SUS_H2_OP", "INIT");
		stateRec.events.put("ALL H2-H3Suspended", ev);
		statesH3_G.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setTransitioningState(true);
		stateRec.setDescription("Recovering to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateRec.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		ev = new Event("ALL H1-H3Suspended", "MOVE_BACK_TO_SUS_H1_H_OP", "INIT");
		stateRec.events.put("ALL H1-H3Suspended", ev);
		statesH3_H.put("Recovering", stateRec);

		
		State stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		// The numeric fifth argument has the same value on every Enable and Re-enable Copy command
		// in this method.
		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);

		statesH1.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 copy to site 2 enabled");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);

		statesH1_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H3->H1->H2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_G_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);

		statesH1_G.put("Target Available", stTarAv);
	
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H3->H1->H2 Copy now allowed to site 2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_G_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

		statesH1_G_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_H_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);

		statesH1_H.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H2->H1->H3 but IOS is disconnected");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_H_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);		

		statesH1_H_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H2->H1->H3 Copy now allowed to Site 2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		// This command uses the PRE_INIT stage where nearly every other command uses INIT. The
		// other such case is Start H2->H1->H3 in statesH2_post.
		uc = new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "PRE_INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "STARTH1H3_H1_H_POST_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H3", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);

		statesH1_H_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H3->H1->H2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		
		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_K_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);

		statesH1_K.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H3->H1->H2 Copy now allowed to Site 2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2->H3", "START_H1H2H3_K_PHASE1", "INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_K_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

		statesH1_K_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);
		
		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_P_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH1_P.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		
		statesH1_P_hscmdavail.put("Target Available", stTarAv);
		
		// The disconnected Target Available states are transitioning and expose only Terminate and
		// Release I/O until IOS_RECONNECTED arrives.
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 but ios disconnected");
		stTarAv.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH1_P_disc.put("Target Available", stTarAv);
		
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 copy enbabled to site 2");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);

				uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
				stTarAv.userCommands.put("Start H1->H2", uc);

				uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_P_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
				stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);

				statesH1_P_post.put("Target Available", stTarAv);		
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 after hyperswap");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);

				uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
				stTarAv.userCommands.put("Start H1->H2", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);

				statesH1_P_post_hyperswap.put("Target Available", stTarAv);		
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);

				uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
				stTarAv.userCommands.put("Start H2->H1", uc);
				
				uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_R_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
				stTarAv.userCommands.put("Enable Copy to Site 2", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);
				
				statesH1_R.put("Target Available", stTarAv);
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 but ios disconnected");
				stTarAv.setTransitioningState(true);

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);
				
				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);
				
				ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_OP", "INIT");
				stTarAv.events.put("IOS_RECONNECTED", ev);
				
				statesH1_R_disc.put("Target Available", stTarAv);
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 copy enabled to site 2");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);
				
				uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
				stTarAv.userCommands.put("Start H1->H2", uc);

				uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_R_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
				stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);
				
				statesH1_R_post.put("Target Available", stTarAv);
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 after a hyperswap");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);
				
				uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
				stTarAv.userCommands.put("Start H1->H2", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);
				
				statesH1_R_post_hyperswap.put("Target Available", stTarAv);
		
		// The states for statesH1_M, statesH2, statesH2_post and statesH2_L are given no
		// description.
		stTarAv = new State("Target Available");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		statesH1_M.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H3", "StartH1H3OP", "INIT");
		stTarAv.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);

		statesH2.put("Target Available", stTarAv);
 
		stTarAv = new State("Target Available");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H3", "START_H2H3_H2_POST_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H3", uc);

		// PRE_INIT again, as in statesH1_H_post.
		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "PRE_INIT");
		stTarAv.userCommands.put("Start H2->H1->H3", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);

		statesH2_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		statesH2_L.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H2", uc);
		
		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_Q_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_Q.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode but IOS is disconnected");
		stTarAv.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH2_Q_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode copy enabled to site 1");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_Q_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_Q_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode after a hyperswap");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_Q_post_hyperswap.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H2", uc);
		
		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_R_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_R.put("Target Available", stTarAv);
		
		// This disconnected state is not flagged as transitioning, unlike the other _disc Target
		// Available states.
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 but ios disconnected");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH2_R_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 copy enabled to site 1");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_R_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_R_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after a hyperswap");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_R_post_hyperswap.put("Target Available", stTarAv);
			
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);

		statesH3.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H2->H3 but ios is disconnected");
		stTarAv.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH3_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H2->H3 copy enabled to Site 1");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);

		uc = new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_H3_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 2", uc);
		
		statesH3_post.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H3 IR");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-J3");
		myArr.add("H3-J3");
		stTarAv.setParticipatingSeqs(myArr);

		// The IR-derived H3 Target Available states terminate through TERMINATE_OP_H1_B instead of
		// the plain TERMINATE op.
		uc = new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H3", uc);
		
		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_B_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);
		
		statesH3_B.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-J3");
		myArr.add("H3-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		
		// The key is "Re-enable Copy to Site 3" while the op name refers to site 2. Callers look
		// the command up by the key.
		uc = new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_B_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 3", uc);
		
		statesH3_B_post.put("Target Available", stTarAv);
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H1->H3");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT");
		stTarAv.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH3_E.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H1->H3 but ios disconnected");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH3_E_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H1->H3 copy enabled to site 1");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH3_E_post.put("Target Available", stTarAv);		
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H3 IR");
	
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H2-J3");
		myArr.add("H3-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_F_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);
		
		statesH3_F.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H3 IR copy enabled to H1");
	
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H2-J3");
		myArr.add("H3-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);

		uc = new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_3_H3_F_POST_OP", "INIT", UserCommand.SITE_SWITCH_CATEGORY);
		stTarAv.userCommands.put("Re-enable Copy to Site 3", uc);
		
		statesH3_F_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);

		statesH3_G.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		// The description says H1->H3, but the participating sequences listed are the H2 ones.
		stTarAv.setDescription("Recovered to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");
		
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_H3_H_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		
		statesH3_H.put("Target Available", stTarAv);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adding copy sets is not restricted in any state of this session type.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<String>();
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
            SequenceAction tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            SequenceAction sequenceAction = new SequenceAction("H2-J3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-J3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-J3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-J3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);  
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);  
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);  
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);  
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("failover h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            commandAction = new CommandAction("failover", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("failback h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("change dir h1h2 backwards");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("term h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("change dir h1h2 backwards");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            //change h1h2 direction
            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step =  new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2 - forward");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 
             
            step = new Step("INIT");
            tempSequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("change h1h3 dir backward");
            tempSequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("term h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("change h1h3 dir forward");
            tempSequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Failback h2h3");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            // H1-H2 is failed over while the sequence is still forward. It is turned backward only
            // after the failover.
            step = new Step("failover h2 to h1");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 backwards");
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            tempSequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("failover h1 to h2");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 forwards");
            tempSequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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

            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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

            sequenceAction = new SequenceAction("H2-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-J3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-J3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H3-J3", SequenceAction.FORWARD_DIRECTION);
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
            SequenceAction sequenceActionReverse = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-J3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-J3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H3-J3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H1H2");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h1h2 at h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H2H1");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h2h1 at h1");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H1H2");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H3", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h1h2 at h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H2H1");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H2-H3", SequenceAction.BACKWARDS_DIRECTION);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h2h1 at h1");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION);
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
            sequenceAction = new SequenceAction("H1-H2", SequenceAction.BACKWARDS_DIRECTION);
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
