package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.UserCommand;

import java.util.ArrayList;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSHardwareReservesOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import java.util.Hashtable;
import java.util.List;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State.ParticipatingSeqConditional;
import com.ibm.csm.common.policy.UserCommand.CmdConditional;
import com.ibm.csm.common.policy.UserCommand.SessionCommands;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.NoOpAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.StepBreakOnInfoAction;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.PauseOperation;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingToJoinStatusMessage;

/*
 * Copy rules for the Metro Mirror - Global Mirror multi-target session. Declares
 * the names, status strings, sequence labels and user command constants used by
 * the multi-site copy rules.
 */
public class MT_MM_GMRules extends CopyRules {

	private static final long serialVersionUID = 1L;
	
	public static final String NAME = "Metro Mirror - Global Mirror"; 
	public static final String SHORT_NAME = "MT_MM_GM";

	// License check
	private final static FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;
	private final static int LICENSE_VERSION = 3;

	public static ArrayList<String> MT_MM_GM_PROP_ENABLED_OPTIONS = 
	new ArrayList<String>() {};

	// host mode strings: host, "*", then the state
	private static final String WAIT_FOR = "WAIT_FOR";
	private static final String TA_DRAINING = "TA_DRAINING";
	private static final String SUSPENDING = "SUSPENDING";
	public static final String MT_4SITE_CIR = "[4Site Cascaded IR]"; //$NON-NLS-1$
	
	public static final String HOST_1_TA_DRAINING = "H1*"+TA_DRAINING;
	public static final String HOST_2_TA_DRAINING = "H2*"+TA_DRAINING;
	public static final String HOST_3_TA_DRAINING = "H3*"+TA_DRAINING;
	public static final String HOST_4_TA_DRAINING = "H4*"+TA_DRAINING;
	public static final String HOST_1_MODE_SUSPENDING_H1H2_H1H3 = "H1*"+SUSPENDING+"H1-H2"+"H1-H3";
	public static final String HOST_2_MODE_SUSPENDING_H1H2_H2H3 = "H2*"+SUSPENDING+"H1-H2"+"H2-H3";
	public static final String HOST_3_MODE_SUSPENDING_H1H3_H3H4 = "H3*"+SUSPENDING+"H1-H3"+"H3-H4";
	public static final String HOST_3_MODE_SUSPENDING_H1H3_H2H3 = "H3*"+SUSPENDING+"H1-H3"+"H2-H3";
	public static final String HOST_4_MODE_SUSPENDING_H1H4_H3H4 = "H4*"+SUSPENDING+"H1-H4"+"H3-H4";
	public static final String HOST_1_MODE_SUSPENDING_H1H2_H1H4_4SITECIR = "H1*"+SUSPENDING+"H1-H2"+"H1-H4"+MT_4SITE_CIR;
	public static final String HOST_2_MODE_SUSPENDING_H2H1_H2H4_4SITECIR = "H2*"+SUSPENDING+"H1-H2"+"H2-H4"+MT_4SITE_CIR;
	public static final String HOST_3_MODE_SUSPENDING_H3H4_H3H2_4SITECIR = "H3*"+SUSPENDING+"H3-H4"+"H2-H3"+MT_4SITE_CIR;
	public static final String HOST_4_MODE_SUSPENDING_H4H3_H4H2_4SITECIR = "H4*"+SUSPENDING+"H3-H4"+"H2-H4"+MT_4SITE_CIR;
	
	public static final String HOST_2_MODE_SUSPENDING_H2H1_H2H3 = "H2*"+SUSPENDING+"H1-H2"+"H2-H3";
	
	public static final String HOST_1_MODE_WAIT_FOR_H1H2 = "H1*"+WAIT_FOR+"H1-H2";
	public static final String HOST_1_MODE_WAIT_FOR_H1H2_4SITECIR = "H1*"+WAIT_FOR+"H1-H2"+MT_4SITE_CIR;
	public static final String HOST_2_MODE_WAIT_FOR_H2H1_4SITECIR = "H2*"+WAIT_FOR+"H1-H2"+MT_4SITE_CIR;
	// 4-site cascaded IR states
	public static final String HOST_2_MODE_WAIT_FOR_H2H4_4SITECIR = "H2*"+WAIT_FOR+"H2-H4"+MT_4SITE_CIR;   
	public static final String HOST_3_MODE_WAIT_FOR_H3H4_4SITECIR = "H3*"+WAIT_FOR+"H3-H4"+MT_4SITE_CIR;  
	public static final String HOST_3_MODE_WAIT_FOR_H3H2_4SITECIR = "H3*"+WAIT_FOR+"H2-H3"+MT_4SITE_CIR; 
	public static final String HOST_4_MODE_WAIT_FOR_H4H3_4SITECIR = "H4*"+WAIT_FOR+"H3-H4"+MT_4SITE_CIR;
	public static final String HOST_4_MODE_WAIT_FOR_H4H2_4SITECIR = "H4*"+WAIT_FOR+"H2-H4"+MT_4SITE_CIR;
	
	public static final String HOST_1_MODE_WAIT_FOR_H1H3 = "H1*"+WAIT_FOR+"H1-H3"; 
	public static final String HOST_1_MODE_WAIT_FOR_H1H4_4SITECIR = "H1*"+WAIT_FOR+"H1-H4"+MT_4SITE_CIR;   
	public static final String HOST_2_MODE_WAIT_FOR_H1H2 = "H2*"+WAIT_FOR+"H1-H2";
	public static final String HOST_2_MODE_WAIT_FOR_H2H3 = "H2*"+WAIT_FOR+"H2-H3";
	public static final String HOST_3_MODE_WAIT_FOR_H1H3 = "H3*"+WAIT_FOR+"H1-H3"; 
	public static final String HOST_3_MODE_WAIT_FOR_H2H3 = "H3*"+WAIT_FOR+"H2-H3"; 
	public static final String HOST_3_MODE_WAIT_FOR_H3H4 = "H3*"+WAIT_FOR+"H3-H4"; 
	public static final String HOST_3_MODE_WAIT_FOR_H3H1 = "H3*"+WAIT_FOR+"H1-H3"; 
	public static final String HOST_4_MODE_WAIT_FOR_H4H3 = "H4*"+WAIT_FOR+"H3-H4"; 
	public static final String HOST_4_MODE_WAIT_FOR_H4H1 = "H4*"+WAIT_FOR+"H1-H4"; 
	
	public static final String HOST_1_MODE_H1H2_ONLY = "H1*H1-H2_ONLY";
	public static final String HOST_1_MODE_H1H3_ONLY = "H1*H1-H3_ONLY";
	public static final String HOST_1_MODE_H1H4_ONLY_4SITECIR = "H1*H1-H4_ONLY"+MT_4SITE_CIR;
	public static final String HOST_2_MODE_H1H2_ONLY = "H2*H1-H2_ONLY";
	public static final String HOST_2_MODE_H2H3_ONLY = "H2*H2-H3_ONLY";
	public static final String HOST_2_MODE_H2H4_ONLY_4SITECIR = "H2*H2-H4_ONLY"+MT_4SITE_CIR;
	public static final String HOST_3_MODE_H3H2_ONLY_4SITECIR = "H3*H2-H3_ONLY"+MT_4SITE_CIR;
	public static final String HOST_4_MODE_H4H2_ONLY_4SITECIR = "H4*H2-H4_ONLY"+MT_4SITE_CIR;
		
	public static final String HOST_3_MODE_H1H3_ONLY = "H3*H1-H3_ONLY"; 
	public static final String HOST_3_MODE_H2H3_ONLY = "H3*H2-H3_ONLY";
	public static final String HOST_3_MODE_H3H4_ONLY = "H3*H3-H4_ONLY"; 
	public static final String HOST_3_MODE_H3H1_ONLY = "H3*H1-H3_ONLY";
	public static final String HOST_3_MODE_H3H2_ONLY = "H3*H2-H3_ONLY";
	public static final String HOST_1_MODE_B = "H1*B";
	
	public static final String HOST_4_MODE_H4H3_ONLY = "H4*H3-H4_ONLY";
	public static final String HOST_4_MODE_H4H1_ONLY = "H4*H1-H4_ONLY"; 
		
	public static final String HOST_2_MODE_B = "H2*B"; 
	public static final String POST_HS = "[postHS]";
	public static final String CASCADED_TO_H1 = "[Cascaded to H1]";
	public static final String CASCADED_TO_H2 = "[Cascaded to H2]";
	public static final String CASCADED_TO_H3 = "[Cascaded to H3]";
	public static final String CASCADED_IR_TO_H3 = "[Cascaded IR to H3]";
	public static final String RETURNING_FROM_CASCADED_TO_H3 = "[Returning from Cascaded to H3]";
	public static final String RETURNING_FROM_CASCADED_IR_TO_H3 = "[Returning from Cascaded IR to H3]";
	public static final String PAUSING = "[Pausing]";
	public static final String HOST_3_MODE_POST_HS = "H3*"+POST_HS;
	public static final String HOST_2_MODE_POST_HS = "H2*"+POST_HS;
	public static final String HOST_1_MODE_POST_HS = "H1*"+POST_HS;

	public static final String HOST_4_MODE_POST_HS = "H4*"+POST_HS;
	
	public static final String HOST_2_MODE_POST_HS_4SITECIR = "H2*"+POST_HS+MT_4SITE_CIR;
	public static final String HOST_1_MODE_POST_HS_4SITECIR = "H1*"+POST_HS+MT_4SITE_CIR;
	public static final String HOST_4_MODE_POST_HS_4SITECIR = "H4*"+POST_HS+MT_4SITE_CIR;
	public static final String HOST_3_MODE_POST_HS_4SITECIR = "H3*"+POST_HS+MT_4SITE_CIR; 
		
	public static final String HOST_3_CASCADED_TO_H1 = "H3*"+CASCADED_TO_H1;
	public static final String HOST_3_CASCADED_TO_H2 = "H3*"+CASCADED_TO_H2;
	public static final String HOST_1_CASCADED_TO_H1 = "H1*"+CASCADED_TO_H1;
	public static final String HOST_2_CASCADED_TO_H2 = "H2*"+CASCADED_TO_H2;
	public static final String HOST_3_CASCADED_TO_H1_PAUSING = "H3*"+CASCADED_TO_H1+PAUSING;
	public static final String HOST_3_CASCADED_TO_H2_PAUSING = "H3*"+CASCADED_TO_H2+PAUSING;
	public static final String HOST_1_MODE_CASCADED_TO_H3 = "H1*"+CASCADED_TO_H3;
	public static final String HOST_2_MODE_CASCADED_TO_H3 = "H2*"+CASCADED_TO_H3;
	public static final String HOST_1_MODE_RETURNING_FROM_CASCADED_TO_H3 = "H1*"+RETURNING_FROM_CASCADED_TO_H3;
	public static final String HOST_2_MODE_RETURNING_FROM_CASCADED_TO_H3 = "H2*"+RETURNING_FROM_CASCADED_TO_H3;
	public static final String HOST_1_MODE_CASCADED_IR_TO_H3 = "H1*"+CASCADED_IR_TO_H3;
	public static final String HOST_2_MODE_CASCADED_IR_TO_H3 = "H2*"+CASCADED_IR_TO_H3;
	public static final String HOST_1_MODE_RETURNING_FROM_CASCADED_IR_TO_H3 = "H1*"+RETURNING_FROM_CASCADED_IR_TO_H3;
	public static final String HOST_2_MODE_RETURNING_FROM_CASCADED_IR_TO_H3 = "H2*"+RETURNING_FROM_CASCADED_IR_TO_H3;	
	public static final String HOST_3_MODE_CASCADED_TO_H3 = "H3*"+CASCADED_TO_H3;
	public static final String HOST_3_MODE_CASCADED_IR_TO_H3 = "H3*"+CASCADED_IR_TO_H3;
	public static final String HOST_1_MODE_4SITECIR = "H1*"+MT_4SITE_CIR;
	public static final String HOST_2_MODE_4SITECIR = "H2*"+MT_4SITE_CIR;
	public static final String HOST_3_MODE_4SITECIR = "H3*"+MT_4SITE_CIR;
	public static final String HOST_4_MODE_4SITECIR = "H4*"+MT_4SITE_CIR;
	
	
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH1H3 = "H1-H3";
	public static final String SEQUENCEH2H3 = "H2-H3";
	public static final String SEQUENCEH1J3 = "H1-J3";
	public static final String SEQUENCEH2J3 = "H2-J3";
	public static final String SEQUENCEH3J3 = "H3-J3";
	public static final String SEQUENCEH2J2 = "H2-J2";
	public static final String SEQUENCEH1J2 = "H1-J2";
	public static final String SEQUENCEH1J1 = "H1-J1";
	public static final String SEQUENCEH2J1 = "H2-J1";
	public static final String SEQUENCEH3J1 = "H3-J1";
	public static final String SEQUENCEH3J2 = "H3-J2";
	
	public static final String SEQUENCEH4J4 = "H4-J4";
	
	public static final String HYPERSWAP_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_USERCMD.getCommandName();
	public static final String HYPERSWAP_H1_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_H1_USERCMD.getCommandName();
	public static final String HYPERSWAP_H2_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_H2_USERCMD.getCommandName();
	public static final String HYPERSWAP_H3_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_H3_USERCMD.getCommandName();
	public static final String HYPERSWAP_H4_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_H4_USERCMD.getCommandName();
	public static final String START_USERCMD = UserCommand.SessionCommands.RC_START_USERCMD.getCommandName();
	public static final String STARTGC_USERCMD = UserCommand.SessionCommands.RC_STARTGC_USERCMD.getCommandName();
	public static final String STARTGM_USERCMD = UserCommand.SessionCommands.RC_STARTGM_USERCMD.getCommandName();
	public static final String STARTMMH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2_USERCMD.getCommandName();
	public static final String STARTMMH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H1_USERCMD.getCommandName();
	public static final String STARTMMH4H3_USERCMD = UserCommand.SessionCommands.RC_STARTH4H3_USERCMD.getCommandName();
	public static final String STARTGCH4H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH4H3_USERCMD.getCommandName();
	public static final String STARTGCH1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H3_USERCMD.getCommandName();
	public static final String STARTGCH2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H3_USERCMD.getCommandName();
	public static final String STARTGCH4H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH4H2_USERCMD.getCommandName();
	
	public static final String STARTH3H1_USERCMD = UserCommand.SessionCommands.RC_STARTH3H1_USERCMD.getCommandName();
	public static final String STARTGCH3H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH3H1_USERCMD.getCommandName();
	public static final String STARTH3H2_USERCMD = UserCommand.SessionCommands.RC_STARTH3H2_USERCMD.getCommandName();
	public static final String STARTGCH3H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH3H2_USERCMD.getCommandName();
	
	
	public static final String STARTGCH3H4_USERCMD = UserCommand.SessionCommands.RC_STARTGCH3H4_USERCMD.getCommandName();
	public static final String STARTGMH3H4_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H4_USERCMD.getCommandName();
	public static final String STARTMMH3H4_USERCMD = UserCommand.SessionCommands.RC_STARTH3H4_USERCMD.getCommandName();
	
	// Cascaded IR topology
	public static final String STARTGMH3H2_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H2_USERCMD.getCommandName();
	
	public static final String STARTGMH4H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH4H3_USERCMD.getCommandName();
	public static final String STARTGMH4H2_USERCMD = UserCommand.SessionCommands.RC_STARTGMH4H2_USERCMD.getCommandName();
	
	public static final String RESUMEGM_USERCMD = UserCommand.SessionCommands.RC_RESUMEGM_USERCMD.getCommandName();
	public static final String RESUMEGMH2H1_USERCMD = UserCommand.SessionCommands.RC_RESUMEGMH2H1_USERCMD.getCommandName();
	public static final String RESUMEGMH2H3_USERCMD = UserCommand.SessionCommands.RC_RESUMEGMH2H3_USERCMD.getCommandName();
	public static final String RESUMEGMH1H2_USERCMD = UserCommand.SessionCommands.RC_RESUMEGMH1H2_USERCMD.getCommandName();
	public static final String RESUMEGMH1H3_USERCMD = UserCommand.SessionCommands.RC_RESUMEGMH1H3_USERCMD.getCommandName();
	
	// Resume GM usercommands to be used for the 4Site Advanced Cascaded topology..start
	public static final String RESUMEGMH3H1_USERCMD = UserCommand.SessionCommands.RC_RESUMEGMH3H1_USERCMD.getCommandName();
	public static final String RESUMEGMH3H2_USERCMD = UserCommand.SessionCommands.RC_RESUMEGMH3H2_USERCMD.getCommandName();
	public static final String RESUMEGMH3H4_USERCMD = UserCommand.SessionCommands.RC_RESUMEGMH3H4_USERCMD.getCommandName();
	public static final String RESUMEGMH4H3_USERCMD = UserCommand.SessionCommands.RC_RESUMEGMH4H3_USERCMD.getCommandName();
	// Resume GM usercommands to be used for the 4Site Advanced Cascaded topology..end
	
	public static final String RESUMEGM4THSITE_USERCMD = UserCommand.SessionCommands.RC_RESUMEGM4THSITE_USERCMD.getCommandName();
	public static final String STARTGMH1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH1H3_USERCMD.getCommandName();
	public static final String STARTGMH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGMH1H2_USERCMD.getCommandName();
	public static final String STARTGMH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGMH2H1_USERCMD.getCommandName();
	public static final String STARTGMH1H4_USERCMD = UserCommand.SessionCommands.RC_STARTGMH1H4_USERCMD.getCommandName();
	
	public static final String STARTMT_H1H2H1H3_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2H1H3_USERCMD.getCommandName();
	public static final String STARTMT_H1H2H1H4_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2H1H4_USERCMD.getCommandName();
	public static final String STARTMT_H4H3H4H2_USERCMD = UserCommand.SessionCommands.RC_STARTH4H3H4H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2H1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2H1H3_USERCMD.getCommandName();
	public static final String STARTGCH1H2H1H4_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2H1H4_USERCMD.getCommandName();
	public static final String STARTGCH3H4H3H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH3H4H3H2_USERCMD.getCommandName();
	public static final String STARTGCH4H3H4H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH4H3H4H2_USERCMD.getCommandName();
	
	public static final String STARTGMH2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH2H3_USERCMD.getCommandName();
	public static final String STARTMT_H2H1H2H3_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1H2H3_USERCMD.getCommandName();
	public static final String STARTGCH2H1H2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H1H2H3_USERCMD.getCommandName();
	
	// 4-site Cascaded IR topology
	public static final String STARTGCH3H1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH3H1H2_USERCMD.getCommandName();
	public static final String STARTGCH3H2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH3H2H1_USERCMD.getCommandName();
	public static final String STARTGMH3H1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H1H2_USERCMD.getCommandName();
	public static final String STARTGMH3H2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H2H1_USERCMD.getCommandName();
	public static final String STARTGMH3H1_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H1_USERCMD.getCommandName();
	
	
	// Cascaded IR topology
	public static final String STARTMT_H3H4H3H1_USERCMD = UserCommand.SessionCommands.RC_STARTH3H4H3H1_USERCMD.getCommandName();
	public static final String STARTGCH3H4H3H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH3H4H3H1_USERCMD.getCommandName();
	public static final String STARTGCH4H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH4H1_USERCMD.getCommandName();
	public static final String STARTGMH4H1_USERCMD = UserCommand.SessionCommands.RC_STARTGMH4H1_USERCMD.getCommandName();
	public static final String STARTGCH4H3H4H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH4H3H4H1_USERCMD.getCommandName();
	public static final String STARTMT_H4H3H4H1_USERCMD = UserCommand.SessionCommands.RC_STARTH4H3H4H1_USERCMD.getCommandName();
	public static final String STARTMT_H3H4H3H2_USERCMD = UserCommand.SessionCommands.RC_STARTH3H4H3H2_USERCMD.getCommandName();
	public static final String STARTGCH3H1H3H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH3H1H3H2_USERCMD.getCommandName();
	
	public static final String STARTMGM_H1H2H3_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2H3_USERCMD.getCommandName();
	public static final String STARTMGM_H2H1H3_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1H3_USERCMD.getCommandName();
	public static final String STARTGM_H1H2H1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH1H2H1H3_USERCMD.getCommandName();
	public static final String STARTGM_H2H1H2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH2H1H2H3_USERCMD.getCommandName();
	public static final String STARTGM_H3H1H3H2_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H1H3H2_USERCMD.getCommandName();
	
	public static final String STARTGCH1H4_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H4_USERCMD.getCommandName();
	public static final String STARTGCH2H4_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H4_USERCMD.getCommandName();
	public static final String STARTGMH2H4_USERCMD = UserCommand.SessionCommands.RC_STARTGMH2H4_USERCMD.getCommandName();
	public static final String	STARTGCH2H1H2H4_USERCMD			= UserCommand.SessionCommands.RC_STARTGCH2H1H2H4_USERCMD				.getCommandName();
	public static final String	STARTMT_H2H1H2H4_USERCMD		= UserCommand.SessionCommands.RC_STARTH2H1H2H4_USERCMD					.getCommandName();

	// MTMM/GM
	public static final String	SUSPEND_USERCMD					= UserCommand.SessionCommands.RC_SUSPEND_USERCMD						.getCommandName();
	public static final String	SUSPEND_WHEN_DRAINED_USERCMD	= UserCommand.SessionCommands.RC_SUSPEND_WHEN_DRAINED_USERCMD			.getCommandName();
	public static final String	SUSPENDH1H2_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH1H2_USERCMD					.getCommandName();
	public static final String	SUSPENDH1H3_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH1H3_USERCMD					.getCommandName();
	public static final String	SUSPENDH3H4_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH3H4_USERCMD					.getCommandName();
	public static final String	SUSPENDH2H1_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH2H1_USERCMD					.getCommandName();
	public static final String	SUSPENDH2H3_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH2H3_USERCMD					.getCommandName();
	public static final String	SUSPENDH3H1_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH3H1_USERCMD					.getCommandName();
	public static final String	SUSPENDH3H2_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH3H2_USERCMD					.getCommandName();
	public static final String	SUSPENDH4H3_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH4H3_USERCMD					.getCommandName();
	public static final String	SUSPENDH4H1_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH4H1_USERCMD					.getCommandName();
	public static final String	SUSPENDH1H4_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH1H4_USERCMD					.getCommandName();
	public static final String	SUSPENDH2H4_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH2H4_USERCMD					.getCommandName();
	public static final String	SUSPENDH4H2_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH4H2_USERCMD					.getCommandName();

	public static final String	SUSPEND4THSITE_USERCMD			= UserCommand.SessionCommands.RC_SUSPEND4THSITE_USERCMD					.getCommandName();

	public static final String	STOP_USERCMD					= UserCommand.SessionCommands.RC_STOP_USERCMD							.getCommandName();
	public static final String	STOPH1H2_USERCMD				= UserCommand.SessionCommands.RC_STOPH1H2_USERCMD						.getCommandName();
	public static final String	STOPH1H3_USERCMD				= UserCommand.SessionCommands.RC_STOPH1H3_USERCMD						.getCommandName();
	public static final String	STOPH1H4_USERCMD				= UserCommand.SessionCommands.RC_STOPH1H4_USERCMD						.getCommandName();
	public static final String	STOPH2H1_USERCMD				= UserCommand.SessionCommands.RC_STOPH2H1_USERCMD						.getCommandName();
	public static final String	STOPH2H3_USERCMD				= UserCommand.SessionCommands.RC_STOPH2H3_USERCMD						.getCommandName();
	public static final String	STOPH3H1_USERCMD				= UserCommand.SessionCommands.RC_STOPH3H1_USERCMD						.getCommandName();
	public static final String	STOPH3H2_USERCMD				= UserCommand.SessionCommands.RC_STOPH3H2_USERCMD						.getCommandName();
	public static final String	STOPH3H4_USERCMD				= UserCommand.SessionCommands.RC_STOPH3H4_USERCMD						.getCommandName();
	public static final String	STOPH4H3_USERCMD				= UserCommand.SessionCommands.RC_STOPH4H3_USERCMD						.getCommandName();
	public static final String	STOPH4H1_USERCMD				= UserCommand.SessionCommands.RC_STOPH4H1_USERCMD						.getCommandName();
	public static final String	STOPH2H4_USERCMD				= UserCommand.SessionCommands.RC_STOPH2H4_USERCMD						.getCommandName();
	public static final String	STOPH4H2_USERCMD				= UserCommand.SessionCommands.RC_STOPH4H2_USERCMD						.getCommandName();

	public static final String	TERMINATE_USERCMD				= UserCommand.SessionCommands.RC_TERMINATE_USERCMD						.getCommandName();
	public static final String	TERMINATEH1H2_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH1H2_USERCMD					.getCommandName();
	public static final String	TERMINATEH1H4_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH1H4_USERCMD					.getCommandName();
	public static final String	TERMINATEH2H1_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH2H1_USERCMD					.getCommandName();
	public static final String	TERMINATEH1H3_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH1H3_USERCMD					.getCommandName();
	public static final String	TERMINATEH2H3_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH2H3_USERCMD					.getCommandName();
	public static final String	TERMINATEH3H4_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH3H4_USERCMD					.getCommandName();
	public static final String	TERMINATEH3H1_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH3H1_USERCMD					.getCommandName();
	public static final String	TERMINATEH3H2_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH3H2_USERCMD					.getCommandName();
	public static final String	TERMINATEH4H3_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH4H3_USERCMD					.getCommandName();
	public static final String	TERMINATEH4H1_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH4H1_USERCMD					.getCommandName();
	public static final String	TERMINATEH2H4_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH2H4_USERCMD					.getCommandName();
	public static final String	TERMINATEH4H2_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH4H2_USERCMD					.getCommandName();

	public static final String	FLASH_USERCMD					= UserCommand.SessionCommands.RC_PRACTICE_FLASH_USERCMD					.getCommandName();

	public static final String	RECOVER_USERCMD					= UserCommand.SessionCommands.RC_RECOVER_USERCMD						.getCommandName();
	public static final String	RECOVERH1_USERCMD				= UserCommand.SessionCommands.RC_RECOVERH1_USERCMD						.getCommandName();
	public static final String	RECOVERH2_USERCMD				= UserCommand.SessionCommands.RC_RECOVERH2_USERCMD						.getCommandName();
	public static final String	RECOVERH3_USERCMD				= UserCommand.SessionCommands.RC_RECOVERH3_USERCMD						.getCommandName();
	public static final String	RECOVERH4_USERCMD				= UserCommand.SessionCommands.RC_RECOVERH4_USERCMD						.getCommandName();

	public static final String	FAILOVER_USERCMD				= UserCommand.SessionCommands.RC_FAILOVER_USERCMD						.getCommandName();
	public static final String	FAILOVERH1_USERCMD				= UserCommand.SessionCommands.RC_FAILOVERH1_USERCMD						.getCommandName();
	public static final String	FAILOVERH2_USERCMD				= UserCommand.SessionCommands.RC_FAILOVERH2_USERCMD						.getCommandName();
	public static final String	FAILOVERH3_USERCMD				= UserCommand.SessionCommands.RC_FAILOVERH3_USERCMD						.getCommandName();
	public static final String	FAILOVERH4_USERCMD				= UserCommand.SessionCommands.RC_FAILOVERH4_USERCMD						.getCommandName();

	public static final String	UNFREEZE_USERCMD				= UserCommand.SessionCommands.RC_UNFREEZE_USERCMD						.getCommandName();

	public static final String	ENABLE_COPY_FROM_SITE_1_USERCMD	= UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_1_USERCMD		.getCommandName(); // "Make Site 1 the production site"
	public static final String	ENABLE_COPY_FROM_SITE_2_USERCMD	= UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_2_USERCMD		.getCommandName(); // "Make Site 2 the production site"
	public static final String	ENABLE_COPY_FROM_SITE_3_USERCMD	= UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_3_USERCMD		.getCommandName(); // "Make Site 3 the production site"
	public static final String	ENABLE_COPY_FROM_SITE_4_USERCMD	= UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_4_USERCMD		.getCommandName(); // "Make Site 4 the production site"

	public static final String	CONFIRM_PRODUCTION_AT_SITE_1_USERCMD	= UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_1_USERCMD		.getCommandName(); // "Confirm Site 1 is production"
	public static final String	CONFIRM_PRODUCTION_AT_SITE_2_USERCMD	= UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_2_USERCMD		.getCommandName(); // "Confirm Site 2 is production"
	public static final String	CONFIRM_PRODUCTION_AT_SITE_3_USERCMD	= UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_3_USERCMD		.getCommandName(); // "Confirm Site 3 is production"
	public static final String	CONFIRM_PRODUCTION_AT_SITE_4_USERCMD	= UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_4_USERCMD		.getCommandName(); // "Confirm Site 4 is production"

	public static final String	REENABLE_ORIGINAL_DIRECTION_USERCMD				= UserCommand.SessionCommands.RC_REENABLE_ORIG_DIR_USERCMD			.getCommandName(); // "Re-enable original direction"
	/* Optional Clear Mode steps */
	public static final String	OPTIONAL_CLEAR_MODE_STEP		= "Optional Clear Mode Step";
	public static final String	FREE_JOURNAL_SPACE_USERCMD		= UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_USERCMD			.getCommandName();

	public static final String FREE_JOURNAL_SPACE_H1J1_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_H1J1_USERCMD.getCommandName();
	public static final String FREE_JOURNAL_SPACE_H2J2_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_H2J2_USERCMD.getCommandName();
	public static final String FREE_JOURNAL_SPACE_H3J3_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_H3J3_USERCMD.getCommandName();
	public static final String FREE_JOURNAL_SPACE_H4J4_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_H4J4_USERCMD.getCommandName();
	public static final String	TERMINATEH3I3_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH3I3_USERCMD					.getCommandName();

	public static final String INITIATE_BGCOPY_USERCMD = UserCommand.SessionCommands.RC_INITIATE_BACKGROUND_COPY_USERCMD.getCommandName();

	public static final String ALLOW_PRACTICE_FLASH_USERCMD = UserCommand.SessionCommands.RC_ALLOW_PRACTICE_FLASH_USERCMD.getCommandName();

	public static final ArrayList<String> baseValidCmdsList = new ArrayList<String>(){private static final long serialVersionUID = 1L; {
		// Start
		add(STARTMMH2H1_USERCMD);
		add(STARTGCH2H1_USERCMD);
		add(STARTMMH1H2_USERCMD);
		add(STARTGCH1H2_USERCMD);

		// MTMM start
		add(STARTGMH1H3_USERCMD);
		add(STARTGCH1H3_USERCMD);
		add(STARTGMH2H3_USERCMD);
		add(STARTGCH2H3_USERCMD);
		add(STARTMT_H1H2H1H3_USERCMD);
		add(STARTGCH1H2H1H3_USERCMD);
		add(STARTMT_H2H1H2H3_USERCMD);
		add(STARTGCH2H1H2H3_USERCMD);
		add(STARTMGM_H1H2H3_USERCMD);
		add(STARTMGM_H2H1H3_USERCMD);
		add(RESUMEGM_USERCMD);

		// Suspend
		add(SUSPEND_USERCMD);
		add(SUSPENDH1H2_USERCMD);
		add(SUSPENDH1H3_USERCMD);
		add(SUSPENDH2H1_USERCMD);
		add(SUSPENDH2H3_USERCMD);

		// Stop
		add(STOP_USERCMD);
		add(STOPH1H2_USERCMD);
		add(STOPH1H3_USERCMD);

		add(STOPH2H1_USERCMD);
		add(STOPH2H3_USERCMD);

		// Failover and recover
		add(FAILOVERH1_USERCMD);
		add(FAILOVERH2_USERCMD);
		add(FAILOVERH3_USERCMD);
		
		add(RECOVERH1_USERCMD);
		add(RECOVERH2_USERCMD);
		add(RECOVERH3_USERCMD);

		// Terminate
		add(TERMINATE_USERCMD);
		add(TERMINATEH1H2_USERCMD);
		add(TERMINATEH1H3_USERCMD);
		add(TERMINATEH2H3_USERCMD);
		add(TERMINATEH2H1_USERCMD);

		// Unfreeze and production site handling
		add(UNFREEZE_USERCMD);
		add(ENABLE_COPY_FROM_SITE_1_USERCMD);
		add(ENABLE_COPY_FROM_SITE_2_USERCMD);
		add(ENABLE_COPY_FROM_SITE_3_USERCMD);
		add(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD);
		add(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		add(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		add(REENABLE_ORIGINAL_DIRECTION_USERCMD);
		
		add(FREE_JOURNAL_SPACE_USERCMD);

		// Hyperswap 
		add(HYPERSWAP_H1_USERCMD);
		add(HYPERSWAP_H2_USERCMD);
	}};

	public static final ArrayList<String> MT_MM_GM_CSRCvalidCmdsList = new ArrayList<String>(){private static final long serialVersionUID = 1L; {
		addAll(baseValidCmdsList); // Start with base list	
		add(STARTGCH3H1H2_USERCMD);
		add(STARTGCH3H2H1_USERCMD);
		add(SUSPEND_WHEN_DRAINED_USERCMD);
	}};

	public static final String[] CSRCvalidCmds = MT_MM_GM_CSRCvalidCmdsList.toArray(new String[MT_MM_GM_CSRCvalidCmdsList.size()]);


	public static final SessionSiteRoleMap sessionSites[] = {
	        new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
	        new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
	        new SessionSiteRoleMap("Site 3", new String[] { "H3", "J3" }),
	};

	public static final String[] roles = {
			"H1",
			"H2",
			"H3",
			"J3",
	};

	public static final String[] hwSupported = { "DS8000" };

	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";

	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String TERMINATEMASTER_HWCMD = "terminateMaster";
	public static final String THAW_HWCMD = "thaw";

	public static final String RECOVER_HWCMD = "failover";
	public static final String RECOVERGM_HWCMD = "recover";
	
	public static final String CHECK_CONSISTENCY = "checkConsistency";

	public static final String ADMIN_PATHS = "administerPath";

	public static final String FLASH_HWCMD = "flash";
	public static final String ASSIMILATE_HWCMD = "assimilatePairs";

	public static final String PAUSE_HWCMD = "pause";

	public static final String QUICK_SUSPEND = "freezeAndThaw";

	public static final String RESUMEGM_HWCMD = "resumegm";


	// Parts for StartProcedures
	private static final String START_OPH1 = "START_OP";

	private static final String START_OPH1_4SITECIR = "START_OPH1_4SITECIR";

	private static final String START_OPH3 = "START_OPH3";
	protected static final String START_OPH3_4SITECIR = "START_OPH3_4SITECIR";

	private static final String START_OPH4 = "START_OPH4";
	protected static final String START_OPH4_4SITECIR = "START_OPH4_4SITECIR";

	private static final String START_OPH2_4SITECIR = "START_OPH2_4SITECIR";

	private static final String START_OPH2 = "START_OPH2";


	private static final String START_H1H2_OPH1 = "START_H1H2_OPH1";
	private static final String START_H2H1_OPH2 = "START_H2H1_OPH2";
	private static final String START_H3H1_OPH3 = "START_H3H1_OPH3";
	private static final String START_H3H2_OPH3 = "START_H3H2_OPH3";
	private static final String START_H3H4_OPH3 = "START_H3H4_OPH3";
	private static final String START_H4H3_OPH4 = "START_H4H3_OPH4";

	private static final String START_H1H2_SUS_OPH1 = "START_H1H2_SUS_OPH1";// Start procedure for Start H1-H2 and wait for pairs suspended
	private static final String START_H1H3_SUS_OPH1 = "START_H1H3_SUS_OPH1";// Start procedure for Start H1-H3 and wait for pairs suspended
	private static final String START_H2H1_SUS_OPH2 = "START_H2H1_SUS_OPH2";// Start procedure for Start H2-H1 and wait for pairs suspended
	private static final String START_H2H3_SUS_OPH2 = "START_H2H3_SUS_OPH2";// Start procedure for Start H2-H3 and wait for pairs suspended
	private static final String START_H3H1_SUS_OPH3 = "START_H3H1_SUS_OPH3";// Start procedure for Start H3-H1 and wait for pairs suspended

	private static final String START_H3H2_SUS_OPH3 = "START_H3H2_SUS_OPH3";// Start procedure for Start H3-H2 and wait for pairs suspended

	private static final String START_H3H4_SUS_OPH3 = "START_H3H4_SUS_OPH3";// Start procedure for Start H3-H4 and wait for pairs suspended
	private static final String START_H4H3_SUS_OPH4 = "START_H4H3_SUS_OPH4";// Start procedure for Start H4-H3 and wait for pairs suspended

	// Four site
	private static final String START_H1H2_SUS_OPH1_4SITECIR = "START_H1H2_SUS_OPH1_4SITECIR";// Start procedure for Start H1-H2 and wait for pairs suspended
	private static final String START_H2H1_SUS_OPH2_4SITECIR = "START_H2H1_SUS_OPH2_4SITECIR";

	public static final String	STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE	= "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE";
	public static final String	STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE	= "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE";
	public static final String	STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE	= "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE";

	public static final String	STARTGM_H4H1_PHASE1_OPH4				= "STARTGM_H4H1_PHASE1_OPH4";
	public static final String	STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE	= "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE";
	public static final String	STARTGM_H1H2_PHASE1_OPH1_BOTH_ACTIVE	= "STARTGM_H1H2_PHASE1_OPH1_BOTH_ACTIVE";
	public static final String	STARTGM_H2H1_PHASE1_OPH2_BOTH_ACTIVE	= "STARTGM_H2H1_PHASE1_OPH2_BOTH_ACTIVE";

	public static final String	STARTGM_H3H4_TOSITE4_PHASE1_OPH1		= "STARTGM_H3H4_TOSITE4_PHASE1_OPH1";
	public static final String	STARTGM_H4H3_TOSITE4_PHASE1_OPH1_4SITECIR	= "STARTGM_H4H3_TOSITE4_PHASE1_OPH1_4SITECIR";
	public static final String	STARTGM_H2H1_TOSITE4_PHASE1_OPH3_4SITECIR	= "STARTGM_H2H1_TOSITE4_PHASE1_OPH3_4SITECIR";
	public static final String	STARTGM_H2H1_TOSITE4_PHASE1_OPH4_4SITECIR	= "STARTGM_H2H1_TOSITE4_PHASE1_OPH4_4SITECIR";
	
	public static final String	STARTGM_H3H4_TOSITE4_PHASE1_OPH2		= "STARTGM_H3H4_TOSITE4_PHASE1_OPH2";
	public static final String	STARTGM_H1H2_TOSITE4_PHASE1_OPH3		= "STARTGM_H1H2_TOSITE4_PHASE1_OPH3";
	public static final String	STARTGM_H1H2_TOSITE4_PHASE1_OPH4		= "STARTGM_H1H2_TOSITE4_PHASE1_OPH4";
	public static final String	STARTGM_H4H3_TOSITE4_PHASE1_OPH2_4SITECIR	= "STARTGM_H4H3_TOSITE4_PHASE1_OPH2_4SITECIR";

	public static final String	STARTGM_H3H4_TOSITE4_PHASE2_OPH1		= "STARTGM_H3H4_TOSITE4_PHASE2_OPH1";
	public static final String	STARTGM_H4H3_TOSITE4_PHASE2_OPH1_4SITECIR	= "STARTGM_H4H3_TOSITE4_PHASE2_OPH1_4SITECIR";
	public static final String	STARTGM_H4H3_TOSITE4_PHASE2_OPH2_4SITECIR	= "STARTGM_H4H3_TOSITE4_PHASE2_OPH2_4SITECIR";
	public static final String	STARTGM_H2H1_TOSITE4_PHASE2_OPH3_4SITECIR	= "STARTGM_H2H1_TOSITE4_PHASE2_OPH3_4SITECIR";
	public static final String	STARTGM_H2H1_TOSITE4_PHASE2_OPH4_4SITECIR	= "STARTGM_H2H1_TOSITE4_PHASE2_OPH4_4SITECIR";
	
	public static final String	STARTGM_H3H4_TOSITE4_PHASE2_OPH2		= "STARTGM_H3H4_TOSITE4_PHASE2_OPH2";
	public static final String	STARTGM_H1H2_TOSITE4_PHASE2_OPH3		= "STARTGM_H1H2_TOSITE4_PHASE2_OPH3";
	public static final String	STARTGM_H1H2_TOSITE4_PHASE2_OPH4		= "STARTGM_H1H2_TOSITE4_PHASE2_OPH4";

	public static final String	STARTGM_H1H2_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE	= "STARTGM_H1H2_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE";
	public static final String	STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE	= "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE";
	public static final String	STARTGM_H1H3_PHASE1_OPH1		= "STARTGM_H1H3_PHASE1_OPH1";
	public static final String	STARTGM_H1H4_PHASE1_OPH1		= "STARTGM_H1H4_PHASE1_OPH1";
	public static final String	STARTGM_H4H2_PHASE1_OPH4_4SITECIR	= "STARTGM_H4H2_PHASE1_OPH4_4SITECIR";
	public static final String	STARTGM_H2H4_PHASE1_OPH2		= "STARTGM_H2H4_PHASE1_OPH2";

	public static final String STARTGM_H3H1_MTGM_PHASE1_OPH3 = "STARTGM_H3H1_MTGM_PHASE1_OPH3";
	public static final String STARTGM_H3H1_MTGM_PHASE1_OPH3_BOTH_ACTIVE = "STARTGM_H3H1_MTGM_PHASE1_OPH3_BOTH_ACTIVE";
	public static final String STARTGM_H3H2_MTGM_PHASE1_OPH3 = "STARTGM_H3H2_MTGM_PHASE1_OPH3";
	public static final String STARTGM_H3H2_MTGM_PHASE1_OPH3_BOTH_ACTIVE = "STARTGM_H3H2_MTGM_PHASE1_OPH3_BOTH_ACTIVE";

	// gc operator states
    private static final String STARTGC_OPH1          = "STARTGC_OP";
    private static final String STARTGC_H1H2_OPH1     = "STARTGC_H1H2_OPH1";
    private static final String STARTGC_H1H3_OPH1     = "STARTGC_H1H3_OPH1"; 
    private static final String STARTGC_H1H4_OPH1     = "STARTGC_H1H4_OPH1";
	private static final String STARTGC_OPH3 = "STARTGC_OPH3";
	private static final String STARTGC_H3H1_OPH3 = "STARTGC_H3H1_OPH3";
	private static final String STARTGC_H3H2_OPH3 = "STARTGC_H3H2_OPH3";
	protected static final String STARTGM_H3H1H2_OPH3 = "STARTGM_H3H1H2_OPH3"; // operator H3-H1H2
	protected static final String STARTGM_H3H2H1_OPH3 = "STARTGM_H3H2H1_OPH3"; // operator H3-H2H1
	private static final String STARTGC_H3H1H2_OPH3 = "STARTGC_H3H1H2_OPH3"; // operator H3-H1H2
	private static final String STARTGC_H3H2H1_OPH3 = "STARTGC_H3H2H1_OPH3"; // operator H3-H2H1
	public static final String STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3 = "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3"; // operator H3-H1H2
	public static final String STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3 = "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3"; // operator H3-H2H1
	public static final String STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3 = "STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3"; // operator H3-H1H2
	public static final String STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3 = "STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3"; // operator H3-H2H1
	public static final String STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3 = "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3"; // operator H3-H1H2
	public static final String STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3 = "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3"; // operator H3-H2H1
	private static final String STARTGC_MTGM_OPH3 = "STARTGC_MTGM_OPH3";
	private static final String STARTGC_H3H1_MTGM_OPH3 = "STARTGC_H3H1_MTGM_OPH3";
	private static final String STARTGC_H3H2_MTGM_OPH3 = "STARTGC_H3H2_MTGM_OPH3";
    private static final String STARTGC_H3_H3H4_OPH1 = "STARTGC_H3_H3H4_OPH1";
    private static final String STARTGC_H3H4_OPH3    	 = "STARTGC_H3H4_OPH3";

    private static final String STARTGC_OPH2             = "STARTGC_OPH2";
	private static final String STARTGC_H2H1_OPH2 		 = "STARTGC_H2H1_OPH2";
	private static final String STARTGC_H2H3_OPH2 		 = "STARTGC_H2H3_OPH2";
	private static final String STARTGC_H2H4_OPH2 		 = "STARTGC_H2H4_OPH2";
	private static final String STARTGC_OPH4             = "STARTGC_OPH4";
	private static final String STARTGC_OPH1_4SITECIR         = "STARTGC_OPH1_4SITECIR";
	protected static final String STARTGC_OPH2_4SITECIR         = "STARTGC_OPH2_4SITECIR";
	protected static final String STARTGC_OPH3_4SITECIR         = "STARTGC_OPH3_4SITECIR";
	protected static final String STARTGC_OPH4_4SITECIR         = "STARTGC_OPH4_4SITECIR";	
	private static final String STARTGC_H4H3_OPH4 		 = "STARTGC_H4H3_OPH4";
	private static final String STARTGC_H4H1_OPH4 		 = "STARTGC_H4H1_OPH4";
	protected static final String STARTGC_H4H2_OPH4_4SITECIR = "STARTGC_H4H2_OPH4_4SITECIR";
	protected static final String STARTGC_H3H2_OPH3_4SITECIR = "STARTGC_H3H2_OPH3_4SITECIR";
	private static final String STARTGC_H1H2_SUS_OPH1    = "STARTGC_H1H2_SUS_OPH1";
	private static final String STARTGC_H1H3_SUS_OPH1    = "STARTGC_H1H3_SUS_OPH1";
	private static final String STARTGC_H2H1_SUS_OPH2    = "STARTGC_H2H1_SUS_OPH2";
	private static final String STARTGC_H2H3_SUS_OPH2    = "STARTGC_H2H3_SUS_OPH2";
	private static final String STARTGC_H3H1_SUS_OPH3    = "STARTGC_H3H1_SUS_OPH3";
	private static final String STARTGC_H3H2_SUS_OPH3    = "STARTGC_H3H2_SUS_OPH3";
	private static final String STARTGC_H3H4_SUS_OPH3    = "STARTGC_H3H4_SUS_OPH3";
	
	// gm operator states
    public static final String STARTGM_H1H2_PHASE1_OPH1 	 = "STARTGM_H1H2_PHASE1_OPH1";
    private static final String STARTGM_H1H2_PHASE2_OPH1     = "STARTGM_H1H2_PHASE2_OPH1";
    private static final String STARTGM_H1H3_PHASE2_OPH1     = "STARTGM_H1H3_PHASE2_OPH1";
    private static final String STARTGM_H1H4_PHASE2_OPH1      = "STARTGM_H1H4_PHASE2_OPH1";
    private static final String STARTGM_H2H3_PHASE2_OPH2    = "STARTGM_H2H3_PHASE2_OPH2";
    private static final String STARTGM_H2H4_PHASE2_OPH2    = "STARTGM_H2H4_PHASE2_OPH2";
    private static final String STARTGM_H3H1_PHASE1_OPH3     = "STARTGM_H3H1_PHASE1_OPH3";
    public static final String STARTGM_H3H1_PHASE2_OPH3     = "STARTGM_H3H1_PHASE2_OPH3";
    public static final String STARTGM_H3H2_PHASE2_OPH3     = "STARTGM_H3H2_PHASE2_OPH3";
    private static final String STARTGM_H4H1_PHASE2_OPH4    = "STARTGM_H4H1_PHASE2_OPH4";
    protected static final String STARTGM_H4H2_PHASE2_OPH4    = "STARTGM_H4H2_PHASE2_OPH4";
    
    protected static final String STARTGM_H3H2_PHASE1_OPH3_4SITECIR = "STARTGM_H3H2_PHASE1_OPH3_4SITECIR";
    public static final String STARTGM_H2H1_PHASE1_OPH2     = "STARTGM_H2H1_PHASE1_OPH2";
    private static final String STARTGM_H2H1_PHASE2_OPH2    = "STARTGM_H2H1_PHASE2_OPH2";
    private static final String STARTGM_H3H2_PHASE1_OPH3     = "STARTGM_H3H2_PHASE1_OPH3";
    
    public static final String STARTGM_H2H3_PHASE1_OPH2     = "STARTGM_H2H3_PHASE1_OPH2";

    private static final String START_H3H4_SUS_OPH3_4SITECIR = "START_H3H4_SUS_OPH3_4SITECIR";
    private static final String START_H4H3_SUS_OPH4_4SITECIR = "START_H4H3_SUS_OPH4_4SITECIR";
    private static final String START_TWO_GM_OPH1 = "START_TWO_GM_OPH1";
    private static final String START_TWO_GM_OPH2 = "START_TWO_GM_OPH2";
    private static final String START_TWO_GM_OPH3 = "START_TWO_GM_OPH3";
    
    private final static String START_H1H2_OPH1_BOTH_ACTIVE 					= "START_H1H2_OPH1_BOTH_ACTIVE";
    private final static String START_H1H3_OPH1_BOTH_ACTIVE 					= "START_H1H3_OPH1_BOTH_ACTIVE";
    private final static String START_H2H1_OPH2_BOTH_ACTIVE 					= "START_H2H1_OPH2_BOTH_ACTIVE";
    private final static String START_H2H3_OPH2_BOTH_ACTIVE 					= "START_H2H3_OPH2_BOTH_ACTIVE";
    private final static String START_H3H1_OPH3_BOTH_ACTIVE 					= "START_H3H1_OPH3_BOTH_ACTIVE";
    private final static String START_H3H2_OPH3_BOTH_ACTIVE 					= "START_H3H2_OPH3_BOTH_ACTIVE";
    private final static String START_H3H4_OPH3_BOTH_ACTIVE = "START_H3H4_OPH3_BOTH_ACTIVE";
    private final static String START_H4H3_OPH4_BOTH_ACTIVE = "START_H4H3_OPH4_BOTH_ACTIVE";
    
    private final static String START_H1H2_OPH1_4SITECIR_BOTH_ACTIVE = "START_H1H2_OPH1_4SITECIR_BOTH_ACTIVE";
	protected final static String START_H2H1_OPH2_4SITECIR_BOTH_ACTIVE = "START_H2H1_OPH2_4SITECIR_BOTH_ACTIVE";
	protected final static String START_H3H4_OPH3_4SITECIR_BOTH_ACTIVE = "START_H3H4_OPH3_4SITECIR_BOTH_ACTIVE";
	protected final static String START_H4H3_OPH4_4SITECIR_BOTH_ACTIVE = "START_H4H3_OPH4_4SITECIR_BOTH_ACTIVE";
	private static final String START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
	private static final String START_H1H2_OPH1_WHILE_ONLY_H1H4_SUSPENDED = "START_H1H2_OPH1_WHILE_ONLY_H1H4_SUSPENDED";
	private static final String START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
	private static final String START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
	private static final String START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
	private static final String START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
	private static final String START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
	private static final String START_H3H4_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "START_H3H4_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
	private static final String START_H4H3_OPH4_WHILE_ONLY_H4H1_SUSPENDED = "START_H4H3_OPH4_WHILE_ONLY_H4H1_SUSPENDED";
	private static final String START_H2H1_OPH2_WHILE_ONLY_H2H4_SUSPENDED = "START_H2H1_OPH2_WHILE_ONLY_H2H4_SUSPENDED";
	private static final String START_H3H4_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "START_H3H4_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
	private static final String START_H4H3_OPH4_WHILE_ONLY_H4H2_SUSPENDED = "START_H4H3_OPH4_WHILE_ONLY_H4H2_SUSPENDED";
    
    private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
    private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
    private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
    private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
    private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
    private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
    private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H4_SUSPENDED = "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H4_SUSPENDED";
    private static final String STARTGC_H3H4_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "STARTGC_H3H4_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
    private static final String STARTGC_H4H1_OPH4_WHILE_ONLY_H4H3_SUSPENDED = "STARTGC_H4H1_OPH4_WHILE_ONLY_H4H3_SUSPENDED";
    private static final String STARTGC_H4H3_OPH4_WHILE_ONLY_H4H1_SUSPENDED = "STARTGC_H4H3_OPH4_WHILE_ONLY_H4H1_SUSPENDED";
    
    private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H4_SUSPENDED = "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H4_SUSPENDED";
    private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H4_SUSPENDED = "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H4_SUSPENDED";
    private static final String STARTGC_H3H4_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "STARTGC_H3H4_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
    private static final String STARTGC_H4H3_OPH4_WHILE_ONLY_H4H2_SUSPENDED = "STARTGC_H4H3_OPH4_WHILE_ONLY_H4H2_SUSPENDED";
    
    private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1 		= "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1";
    private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3 		= "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3";
    private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2 		= "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2";
    private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3 		= "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3";
    private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1 		= "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1";
    private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2 		= "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2";
	
	protected static final String STARTGM_H3H4_PHASE1_OPH3_4SITECIR_BOTH_ACTIVE = "STARTGM_H3H4_PHASE1_OPH3_4SITECIR_BOTH_ACTIVE";
	protected static final String STARTGM_H4H3_PHASE1_OPH4_4SITECIR_BOTH_ACTIVE = "STARTGM_H4H3_PHASE1_OPH4_4SITECIR_BOTH_ACTIVE";
	protected static final String STARTGM_H2H1_PHASE1_OPH2_4SITECIR_BOTH_ACTIVE = "STARTGM_H2H1_PHASE1_OPH2_4SITECIR_BOTH_ACTIVE";
	protected static final String STARTGM_H3H2_PHASE1_OPH3_4SITECIR_BOTH_ACTIVE = "STARTGM_H3H2_PHASE1_OPH3_4SITECIR_BOTH_ACTIVE";
	protected static final String STARTGM_H4H2_PHASE1_OPH4_4SITECIR_BOTH_ACTIVE = "STARTGM_H4H2_PHASE1_OPH4_4SITECIR_BOTH_ACTIVE";
	protected static final String STARTGM_H2H4_PHASE1_OPH2_4SITECIR_BOTH_ACTIVE = "STARTGM_H2H4_PHASE1_OPH2_4SITECIR_BOTH_ACTIVE";
	private static final String RECOVER_H1_ONLYH3H1_OP = "RECOVER_H1_ONLYH3H1_OP";
	private static final String RECOVER_H2_ONLYH3H2_OP = "RECOVER_H2_ONLYH3H2_OP";
	private static final String RECOVER_H1_FROM_MGM_H1H2H3_OP = "RECOVER_H1_FROM_MGM_H1H2H3_OP";
	private static final String RECOVER_H1_FROM_MGM_H2H1H3_OP = "RECOVER_H1_FROM_MGM_H2H1H3_OP";
	private static final String RECOVERGM_H3_FROM_H1_MGMIR_OP = "RECOVERGM_H3_FROM_H1_MGMIR_OP";
	private static final String RECOVER_H2_FROM_MGM_H2H1H3_OP = "RECOVER_H2_FROM_MGM_H2H1H3_OP";
	private static final String RECOVER_H2_FROM_MGM_H1H2H3_OP = "RECOVER_H2_FROM_MGM_H1H2H3_OP";
	private static final String RECOVERGM_H3_FROM_H2_MGMIR_OP = "RECOVERGM_H3_FROM_H2_MGMIR_OP";
	private static final String THAW_H1_OP = "THAW_H1_OP";
    private static final String THAW_H2_OP  = "THAW_H2_OP";
    private static final String THAW_H3_OP = "THAW_H3_OP";
    private static final String THAW_H4_OP = "THAW_H4_OP";
    private static final String THAW_ONLYH1H2_OP = "THAW_ONLYH1H2_OP";
    private static final String THAW_ONLYH1H3_OP = "THAW_ONLYH1H3_OP";
    private static final String THAW_ONLYH2H3_OP = "THAW_ONLYH2H3_OP";
    private static final String THAW_ONLYH3H4_OP = "THAW_ONLYH3H4_OP";
    private static final String ENABLE_TO_SITE_1_OP="ENABLE_TO_SITE_1_OP";
    private static final String ENABLE_TO_SITE_2_OP="ENABLE_TO_SITE_2_OP";
    private static final String REENABLE_TO_SITE_1_OP="REENABLE_TO_SITE_1_OP";
    private static final String REENABLE_TO_SITE_2_OP="REENABLE_TO_SITE_2_OP";
    private static final String MOVE_BACK_TO_SUS_H1_OP="MOVE_BACK_TO_SUS_H1_OP";
    private static final String MOVE_BACK_TO_SUS_H2_OP="MOVE_BACK_TO_SUS_H2_OP";
    private static final String HYPERSWAP_H1H2_OP="HYPERSWAP_H1H2_OP";
    private static final String HYPERSWAP_H1H2_OP_4SITECIR="HYPERSWAP_H1H2_OP_4SITECIR";
    final protected static String HYPERSWAP_H2H1_OP_4SITECIR="HYPERSWAP_H2H1_OP_4SITECIR";
    final protected static String HYPERSWAP_H3H4_OP_4SITECIR="HYPERSWAP_H3H4_OP_4SITECIR";
    final protected static String HYPERSWAP_H4H3_OP_4SITECIR="HYPERSWAP_H4H3_OP_4SITECIR";    
    private static final String HYPERSWAP_H1H3_OP="HYPERSWAP_H1H3_OP";
    private static final String HYPERSWAP_H2H1_OP="HYPERSWAP_H2H1_OP";
    private static final String HYPERSWAP_H3H4_OP="HYPERSWAP_H3H4_OP";
    private static final String HYPERSWAP_H2H3_OP="HYPERSWAP_H2H3_OP";
    private static final String HYPERSWAP_H3H2_OP="HYPERSWAP_H3H2_OP";
    private static final String HYPERSWAP_H3H1_OP="HYPERSWAP_H3H1_OP";
    private static final String HYPERSWAP_H4H3_OP="HYPERSWAP_H4H3_OP";
    private static final String HYPERSWAP_H1H2_ONLY_OP="HYPERSWAP_H1H2_ONLY_OP";
    private static final String HYPERSWAP_H1H3_ONLY_OP="HYPERSWAP_H1H3_ONLY_OP";
    private static final String HYPERSWAP_H2H1_ONLY_OP="HYPERSWAP_H2H1_ONLY_OP";
    private static final String HYPERSWAP_H2H3_ONLY_OP="HYPERSWAP_H2H3_ONLY_OP";
    private static final String HYPERSWAP_H3H2_ONLY_OP="HYPERSWAP_H3H2_ONLY_OP";
    private static final String HYPERSWAP_H3H4_ONLY_OP="HYPERSWAP_H3H4_ONLY_OP";
    private static final String HYPERSWAP_H3H1_ONLY_OP="HYPERSWAP_H3H1_ONLY_OP";
    private static final String HYPERSWAP_H4H3_ONLY_OP="HYPERSWAP_H4H3_ONLY_OP";
    private static final String HYPERSWAP_EVENT_H1H2_OP="HYPERSWAP_EVENT_H1H2_OP";
    private static final String HYPERSWAP_EVENT_H1H2_OP_4SITECIR="HYPERSWAP_EVENT_H1H2_OP_4SITECIR";
    private static final String HYPERSWAP_EVENT_H2H1_OP_4SITECIR="HYPERSWAP_EVENT_H2H1_OP_4SITECIR";
    final protected static String HYPERSWAP_EVENT_H3H4_OP_4SITECIR="HYPERSWAP_EVENT_H3H4_OP_4SITECIR";
    final protected static String HYPERSWAP_EVENT_H4H3_OP_4SITECIR="HYPERSWAP_EVENT_H4H3_OP_4SITECIR";
    private static final String HYPERSWAP_EVENT_H1H3_OP="HYPERSWAP_EVENT_H1H3_OP";
    private static final String HYPERSWAP_EVENT_H2H1_OP="HYPERSWAP_EVENT_H2H1_OP";
    private static final String HYPERSWAP_EVENT_H2H3_OP="HYPERSWAP_EVENT_H2H3_OP";
    private static final String HYPERSWAP_EVENT_H3H1_OP="HYPERSWAP_EVENT_H3H1_OP";
    private static final String HYPERSWAP_EVENT_H3H2_OP="HYPERSWAP_EVENT_H3H2_OP";
    private static final String HYPERSWAP_EVENT_H3H4_OP="HYPERSWAP_EVENT_H3H4_OP";
    private static final String HYPERSWAP_EVENT_H4H3_OP="HYPERSWAP_EVENT_H4H3_OP";    
    private static final String HYPERSWAP_EVENT_H1H2_ONLY_OP="HYPERSWAP_EVENT_H1H2_ONLY_OP";
    private static final String HYPERSWAP_EVENT_H1H3_ONLY_OP="HYPERSWAP_EVENT_H1H3_ONLY_OP";
    private static final String HYPERSWAP_EVENT_H2H1_ONLY_OP="HYPERSWAP_EVENT_H2H1_ONLY_OP";
    private static final String HYPERSWAP_EVENT_H2H3_ONLY_OP="HYPERSWAP_EVENT_H2H3_ONLY_OP";
    private static final String HYPERSWAP_EVENT_H3H1_ONLY_OP="HYPERSWAP_EVENT_H3H1_ONLY_OP";
    private static final String HYPERSWAP_EVENT_H3H2_ONLY_OP="HYPERSWAP_EVENT_H3H2_ONLY_OP";
    private static final String HYPERSWAP_EVENT_H3H4_ONLY_OP="HYPERSWAP_EVENT_H3H4_ONLY_OP";
    private static final String HYPERSWAP_EVENT_H4H3_ONLY_OP="HYPERSWAP_EVENT_H4H3_ONLY_OP";
	private static final String ALL_PAIRS_SUSPENDED = "ALL_PAIRS_SUSPENDED";
	private static final String ALL_PAIRS_DEFINED = "ALL_PAIRS_DEFINED";
    public static final String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
    public static final String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
	public static final String ENABLE_START_FROM_SITE_3_OP = "ENABLE_START_FROM_SITE_3_OP";
	public static final String ENABLE_START_FROM_SITE_4_OP = "ENABLE_START_FROM_SITE_4_OP";
    private static final String CONVERT_TO_GC_OPH1 = "CONVERT_TO_GC_OPH1";
    private static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
	private static final String CONVERT_TO_GC_OPH3 = "CONVERT_TO_GC_OPH3";
    private static final String CONVERT_TO_MM_OPH1 = "CONVERT_TO_MM_OPH1";
    private static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
	private static final String CONVERT_TO_MM_OPH3 = "CONVERT_TO_MM_OPH3";
    private static final String CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP = "CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP";
    private static final String CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP = "CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP";
    private static final String CONVERT_TO_GC_H4H3_STARTGC_H4H1_OP = "CONVERT_TO_GC_H4H3_STARTGC_H4H1_OP";
    private static final String CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP = "CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP";
    private static final String CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP = "CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP";
    private static final String CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP = "CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP";
	private static final String CONVERT_TO_GC_H3H4_STARTGC_H3H1_OP = "CONVERT_TO_GC_H3H4_STARTGC_H3H1_OP";
    
    /*Four site convert operations*/
    
    private static final String CONVERT_TO_GC_H1H2_STARTGC_H1H4_OP = "CONVERT_TO_GC_H1H2_STARTGC_H1H4_OP";
    private static final String CONVERT_TO_GC_H3H4_STARTGC_H3H2_OP = "CONVERT_TO_GC_H3H4_STARTGC_H3H2_OP";
    private static final String CONVERT_TO_GC_H2H1_STARTGC_H2H4_OP = "CONVERT_TO_GC_H2H1_STARTGC_H2H4_OP";
    private static final String CONVERT_TO_GC_H4H3_STARTGC_H4H2_OP = "CONVERT_TO_GC_H4H3_STARTGC_H4H2_OP";
    
    private static final String CONVERT_TO_GC_H3H4_STARTGC_H2H4_OP = "CONVERT_TO_GC_H3H4_STARTGC_H2H4_OP";
    private static final String CONVERT_TO_GC_H4H3_STARTGC_H2H3_OP = "CONVERT_TO_GC_H4H3_STARTGC_H2H3_OP";
    private static final String CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP = "CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP";
    private static final String CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP = "CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP";
    private static final String CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP = "CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP";
    private static final String CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP = "CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP";
    private static final String CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP = "CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP";
    private static final String CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP = "CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP";
    private static final String CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP = "CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP";
    private static final String CONFIRM_PRODUCTION_AT_SITE_1_OP="CONFIRM_PRODUCTION_AT_SITE_1_OP";
    private static final String CONFIRM_PRODUCTION_AT_SITE_2_OP="CONFIRM_PRODUCTION_AT_SITE_2_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_3_OP="CONFIRM_PRODUCTION_AT_SITE_3_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_4_OP="CONFIRM_PRODUCTION_AT_SITE_4_OP";
    private static final String CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP = "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP";
    private static final String REENABLE_PRODUCTION_AT_SITE_1_MGM_OP="REENABLE_PRODUCTION_AT_SITE_1_MGM_OP";
    private static final String REENABLE_PRODUCTION_AT_SITE_2_MGM_OP="REENABLE_PRODUCTION_AT_SITE_2_MGM_OP";
    private static final String REENABLE_ORIGINAL_DIRECTION_OP = "REENABLE_ORIGINAL_DIRECTION_OP";
    private static final String FIRST_PASS_H1_GC_OP = "FIRST_PASS_H1_GC_OP";	
    /*four site Cir operation*/
    private static final String FIRST_PASS_H1_GC_OP_4SITECIR = "FIRST_PASS_H1_GC_OP_4SITECIR";
    private static final String FIRST_PASS_H2_GC_OP_4SITECIR = "FIRST_PASS_H2_GC_OP_4SITECIR";
    final protected static String FIRST_PASS_H3_GC_OP_4SITECIR = "FIRST_PASS_H3_GC_OP_4SITECIR";
    final protected static String FIRST_PASS_H4_GC_OP_4SITECIR = "FIRST_PASS_H4_GC_OP_4SITECIR";
    
    private static final String FIRST_PASS_H2_GC_OP = "FIRST_PASS_H2_GC_OP";
    private static final String FIRST_PASS_H3_GC_OP = "FIRST_PASS_H3_GC_OP";
	private static final String FIRST_PASS_H4_GC_OP = "FIRST_PASS_H4_GC_OP";
    private static final String FIRST_PASS_H3H1H2_GC_OP = "FIRST_PASS_H3H1H2_GC_OP";
	private static final String FIRST_PASS_H3H2H1_GC_OP = "FIRST_PASS_H3H2H1_GC_OP";
    private static final String FIRST_PASS_H1H2_GC_OP = "FIRST_PASS_H1H2_GC_OP";
    private static final String FIRST_PASS_H2H1_GC_OP = "FIRST_PASS_H2H1_GC_OP";
    private static final String FIRST_PASS_H3H4_GC_OP = "FIRST_PASS_H3H4_GC_OP";
    private static final String FIRST_PASS_H4H3_GC_OP_4SITECIR = "FIRST_PASS_H4H3_GC_OP_4SITECIR";
    private static final String FIRST_PASS_H2H1_GC_OP_4SITECIR = "FIRST_PASS_H2H1_GC_OP_4SITECIR";
    
    public static final String FLASH_AFTER_FAILOVER_H1_OP = "FLASH_AFTER_FAILOVER_H1_OP";
	public static final String FLASH_AFTER_FAILOVER_H1H2_OP =  "FLASH_AFTER_FAILOVER_H1H2_OP";
	public static final String FLASH_AFTER_FAILOVER_H2H1_OP =  "FLASH_AFTER_FAILOVER_H2H1_OP";
    public static final String FLASH_AFTER_FAILOVER_H2_OP = "FLASH_AFTER_FAILOVER_H2_OP";
    public static final String FLASH_AFTER_FAILOVER_H3_OP = "FLASH_AFTER_FAILOVER_H3_OP";
    public static final String FLASH_AFTER_FAILOVER_H3_TO_H2_OP = "FLASH_AFTER_FAILOVER_H3_TO_H2_OP";
    public static final String FLASH_AFTER_FAILOVER_H4_OP = "FLASH_AFTER_FAILOVER_H4_OP";
    public static final String FLASH_AFTER_RECOVER_FROM_H1_OP = "FLASH_AFTER_RECOVER_FROM_H1_OP";
    public static final String FLASH_AFTER_RECOVER_FROM_H2_OP = "FLASH_AFTER_RECOVER_FROM_H2_OP";
    public static final String FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP = "FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP";
    public static final String FLASH_AFTER_RECOVER_FROM_H4_AT_H2_OP = "FLASH_AFTER_RECOVER_FROM_H4_AT_H2_OP";
    public static final String FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP = "FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP";
    public static final String FLASH_AFTER_RECOVER_FROM_H4_AT_H1_OP = "FLASH_AFTER_RECOVER_FROM_H4_AT_H1_OP";
    public static final String FLASH_H2_AFTER_RECOVER_FROM_H1_OP = "FLASH_H2_AFTER_RECOVER_FROM_H1_OP";
    public static final String FLASH_H1_AFTER_RECOVER_FROM_H2_OP = "FLASH_H1_AFTER_RECOVER_FROM_H2_OP";
    public static final String FLASH_AFTER_FAILOVER_H1_MGM_OP = "FLASH_AFTER_FAILOVER_H1_MGM_OP";
    public static final String FLASH_AFTER_FAILOVER_H2_MGM_OP = "FLASH_AFTER_FAILOVER_H2_MGM_OP";
	public static final String FLASH_H1_PHASE1_OP = "FLASH_H1_PHASE1_OP";
    public static final String FLASH_H2_PHASE1_OP = "FLASH_H2_PHASE1_OP";
    public static final String FLASH_H1_PHASE2_OP = "FLASH_H1_PHASE2_OP";
    public static final String FLASH_H1_H1H3_ONLY_PHASE2_OP = "FLASH_H1_H1H3_ONLY_PHASE2_OP";
	public static final String FLASH_H2_PHASE2_OP = "FLASH_H2_PHASE2_OP";
	public static final String FLASH_H2_H2H3_ONLY_PHASE2_OP = "FLASH_H2_H2H3_ONLY_PHASE2_OP";
	public static final String FLASH_H2_MGM_PHASE2_OP = "FLASH_H2_MGM_PHASE2_OP";
	public static final String FLASH_H2_MGM_IR_PHASE2_OP = "FLASH_H2_MGM_IR_PHASE2_OP";
    public static final String FLASH_H1_MGM_PHASE2_OP = "FLASH_H1_MGM_PHASE2_OP";    
	public static final String FLASH_H1_MGM_IR_PHASE2_OP = "FLASH_H1_MGM_IR_PHASE2_OP";
    public static final String FLASH_H1_PHASE3_OP   = "FLASH_H1_PHASE3_OP";    
	public static final String FLASH_H1_H1H3_ONLY_PHASE3_OP = "FLASH_H1_H1H3_ONLY_PHASE3_OP";
    public static final String FLASH_H2_PHASE3_OP = "FLASH_H2_PHASE3_OP";
    public static final String FLASH_H2_H2H3_ONLY_PHASE3_OP = "FLASH_H2_H2H3_ONLY_PHASE3_OP";
	public static final String FLASH_H2_MGM_PHASE3_OP = "FLASH_H2_MGM_PHASE3_OP";
	public static final String FLASH_H2_MGM_IR_PHASE3_OP = "FLASH_H2_MGM_IR_PHASE3_OP";
    public static final String FLASH_H1_MGM_PHASE3_OP = "FLASH_H1_MGM_PHASE3_OP"; 
	public static final String FLASH_H1_MGM_IR_PHASE3_OP = "FLASH_H1_MGM_IR_PHASE3_OP";
   
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP";
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP";
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP";
    public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP";
	
    public static final String FREE_JOURNAL_OPH1  ="FREE_JOURNAL_OPH1";
    public static final String FREE_JOURNAL_OPH2  ="FREE_JOURNAL_OPH2";
    public static final String FREE_JOURNAL_OPH3  ="FREE JOURNAL_OPH3";
    public static final String FREE_JOURNAL_OPH4  ="FREE_JOURNAL_OPH4";
    public static final String FREE_PRACTICE_OP  ="FREE JOURNAL_OP";
    
    public static final String GO_TO_STATE_SUSPENDED_H1="GO_TO_STATE_SUSPENDED_H1";
    public static final String GO_TO_STATE_SUSPENDED_H2="GO_TO_STATE_SUSPENDED_H2";
	public static final String GO_TO_STATE_SUSPENDED_H3="GO_TO_STATE_SUSPENDED_H3";
	public static final String GO_TO_STATE_SUSPENDED_H4="GO_TO_STATE_SUSPENDED_H4";
    public static final String GO_TO_STATE_SUSPENDED_H1_4SITECIR="GO_TO_STATE_SUSPENDED_H1_4SITECIR";
    public static final String GO_TO_STATE_SUSPENDED_H2_4SITECIR="GO_TO_STATE_SUSPENDED_H2_4SITECIR";
	public static final String GO_TO_STATE_SUSPENDED_H3_4SITECIR="GO_TO_STATE_SUSPENDED_H3_4SITECIR";
	public static final String GO_TO_STATE_SUSPENDED_H4_4SITECIR="GO_TO_STATE_SUSPENDED_H4_4SITECIR";

    public final static String INITIATE_BGCOPY_OP = "INITIATE_BGCOPY_OP";
    public final static String ALLOW_FLASH_OP = "ALLOW_FLASH_OP";
    public final static String INIT_STEP = "INIT";

    private final static CmdFlags defaultCreateFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY,
            ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);

    private static final ArrayList<String> sequencesH1 = new ArrayList<>();
 
    public static final int MMGC_S1_S2 = 1;
    public static final int MMGC_S1_S3 = 2;
    public static final int GM_S1_S3 = 3;
    public static final int PRACTICE_FC_S3 = 4;
    public static final int MMGC_S2_S3 = 5;
    public static final int GM_S2_S3 = 6;
    public static final int MMGC_S3_S1 = 7;
    public static final int MMGC_S3_S2 = 8;
    public static final int GM_JOURNAL_S3 = 9;
    public static final int GM_S3_S1 = 10;
    public static final int GM_S3_S2 = 11;
    public static final int GM_JOURNAL_S1 = 12;
    public static final int GM_JOURNAL_S2= 13;
    public static final int MMGC_S3_S4 = 14;
    public static final int MMGC_S4_S1 = 15;
    public static final int GM_S4_S1 = 16;
    public static final int GM_S1_S2= 17;
    public static final int GM_S2_S1= 18;
    public static final int MMGC_S1_S4= 19;
    public static final int GM_S1_S4= 20;
    public static final int MMGC_S2_S4= 21;
    public static final int GM_S2_S4= 22;
    public static final int GM_S3_S4= 23;
    public static final int MMGC_S2_S1= 24;
    public static final int MMGC_S4_S2= 25;
    public static final int MMGC_S4_S3= 26;
    public static final int GM_S4_S2= 27;
    public static final int GM_S4_S3= 28;
    public static final int GM_JOURNAL_S4= 29;

	private transient Hashtable<String, State> statesH1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_waitForH1H2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_waitForH1H2_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_waitForH1H4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_waitForH2H1_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_waitForH2H4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH3H4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH3H2_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_waitForH3H4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_waitForH2H4_4sitecir = new Hashtable<String, State>();
	
	private transient Hashtable<String, State> statesH1_waitForH1H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H1H2_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H1H3_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H1H4_ONLY_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H3H2_ONLY_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_H4H2_ONLY_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_posths = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_Cascaded_to_h1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_ta_draining = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_suspending_h1h2h1h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_suspending_h1h2h1h4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_suspending_h1h2h2h4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_suspending_h3h4h2h3_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_suspending_h3h4h2h4_4sitecir = new Hashtable<String, State>();
	
	private transient Hashtable<String, State> statesH1_cascadedToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_returnfromCascadedToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_cascadedIRtoH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_returnfromCascadedIRToH3 = new Hashtable<String, State>();
	
	private transient Hashtable<String, State> statesH1_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_4sitecir = new Hashtable<String, State>();
	
	private transient Hashtable<String, State> statesH2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_waitForH1H2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_waitForH2H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_H2H1_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_H2H3_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_posths = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_posths_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_posths_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_posths_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_posths_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Cascaded_to_h2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_ta_draining = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_suspending_h1h2h2h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_cascadedToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_returnfromCascadedToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_cascadedIRtoH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_returnfromCascadedIRToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_H2H4_ONLY_4sitecir = new Hashtable<String, State>();

	private transient Hashtable<String, State> statesH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH1H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH2H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_posths = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedToH1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedToH2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedToH1_pausing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedToH2_pausing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_suspending_h1h3h3h4 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_suspending_h1h3h2h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedIRtoH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H3H1_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H3H2_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H3H4_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH3H4 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH3H1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_ta_draining = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedtoH3 = new Hashtable<String, State>();

	private transient Hashtable<String, State> statesH4 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_posths = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_H4H3_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_H4H1_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_waitForH4H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_waitForH4H1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_ta_draining = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_suspending_h1h4h3h4 = new Hashtable<String, State>();


    public MT_MM_GMRules() {
        this("Metro Mirror - Global Mirror", "MT_MM_GM", "MT-MM-GM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", sequencesH1);
    }

    public MT_MM_GMRules(final String name,
                         final String shortName,
                         final String type,
                         final int numVolumes,
                         final String[] validCmds,
                         final String[] hwSupported,
                         final SessionSiteRoleMap[] sessionSites,
                         final String[] roles,
                         final String category,
                         final List<String> defaultParticipatingSeq) {

        super(name, shortName, type, numVolumes, validCmds, hwSupported, sessionSites, roles, category, defaultParticipatingSeq, RMPermission.ActionCategory.CATEGORY_RC);
        setAllowfreeze(true);
        requiredFeatureVersion = 3;
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_MM_GM_CmdChecker");
        /*************************************************
         * set the starting production role to H1
         **************************************************/
        setStartingProductionRole("H1");
        setListOfPropertyEnabledOptions(MT_MM_GM_PROP_ENABLED_OPTIONS);
    }


    /**************************************************
     * return the valid sequences.
     **************************************************/
    public ArrayList<String> getSequencesH1() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add("H1-H2");
        sequences.add("H1-H3");
        sequences.add("H1-J3");
        sequences.add("H3-J3");
        if(getShortName().equals("MT_MM_GM_4Site"))
       		 sequences.add(getSequenceByJob(MMGC_S3_S4));
        return sequences;
    }

    public ArrayList<String> getSequencesH1_4siteCIR() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S1_S4));
        sequences.add(getSequenceByJob(GM_S1_S4));
        sequences.add("H4-J4");
        sequences.add(getSequenceByJob(MMGC_S4_S3));
        sequences.add(getSequenceByJob(GM_S4_S3));
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getSequencesH2_4siteCIR() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S2_S1));
        sequences.add(getSequenceByJob(MMGC_S2_S4));
        sequences.add(getSequenceByJob(GM_S2_S4));
        sequences.add("H4-J4");
        sequences.add(getSequenceByJob(MMGC_S4_S3));
        sequences.add(getSequenceByJob(GM_S4_S3));
        sequences.add("H3-J3");
        return sequences;
    }
    
    public ArrayList<String> getSequencesH3_4siteCIR() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S3_S4));
        sequences.add(getSequenceByJob(MMGC_S3_S2));
        sequences.add(getSequenceByJob(GM_S3_S2));
        sequences.add("H1-J1");
        sequences.add(getSequenceByJob(MMGC_S2_S1));
        sequences.add(getSequenceByJob(GM_S2_S1));
        sequences.add("H2-J2");
        return sequences;
    }
  
    public ArrayList<String> getSequencesH4_4siteCIR() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S4_S3));
        sequences.add(getSequenceByJob(MMGC_S4_S2));
        sequences.add(getSequenceByJob(GM_S4_S2));
        sequences.add("H2-J2");
        sequences.add(getSequenceByJob(MMGC_S2_S1));
        sequences.add(getSequenceByJob(GM_S2_S1));
        sequences.add("H1-J1");
        return sequences;
    }

    public ArrayList<String> getDefaultSequencesH1_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<>();
        defaultSequences.add("H1-H2");
        defaultSequences.add("H1-H3");
        defaultSequences.add("H1-J3");
        defaultSequences.add("H3-J3");
        return defaultSequences;
    }

    public ArrayList<String> getDefaultSequencesH2_TargetAvailable() {
           ArrayList<String> defaultSequences = new ArrayList<>();
           defaultSequences.add("H1-H2");
           defaultSequences.add("H2-H3");
           defaultSequences.add("H3-J3");
           defaultSequences.add("H2-J3");
           return defaultSequences;
    }

    public ArrayList<String> getDefaultSequencesH3_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<>();
        defaultSequences.add("H1-H2");
        defaultSequences.add("H1-H3");
        return defaultSequences;
    }

    public ArrayList<String> getDefaultSequencesH4_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<>();
        defaultSequences.add("H1-H2");
        defaultSequences.add("H1-H3");
        return defaultSequences;
    }

    public ArrayList<String> getConditionalSequencesH1Cascaded_TargetAvailable() {
        return getDefaultSequencesH1_TargetAvailable();
    }


    public ArrayList<String> getSequencesH2() {

        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add("H1-H2");
        sequences.add("H2-H3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }



    public ArrayList<String> getSequencesH2_4SiteCIR() {

        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add("H1-H2");
        sequences.add("H2-H3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getSequencesH2_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H2");
        sequences.add("H2-H3");
        sequences.add("H3-J3");
        return sequences;
    }


    public ArrayList<String> getSequencesH1_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H2");
        sequences.add("H1-H3");
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getConditionalSequencesH2Cascaded_TargetAvailable() {
           return getSequencesH2_TargetAvailable();
    }

    public ArrayList<String> getSequencesH3() {

        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add("H1-H3");
        sequences.add("H3-J2");
        sequences.add("H2-J2");
        sequences.add("H2-H3");
        sequences.add("H3-J1");
        sequences.add("H1-J1");
        return sequences;
    }

    public ArrayList<String> getSequencesH3_cascaded_to_h1(){
    	ArrayList<String> sequences = new ArrayList<String>();
    	
    	sequences.add("H1-H3");
    	sequences.add("H1-H2");
    	
    	return sequences;
    }
    
    public ArrayList<String> getSequencesH3_cascaded_to_h2(){
    	 ArrayList<String> sequences = new ArrayList<String>();
    	 
    	sequences.add("H2-H3");
     	 sequences.add("H1-H2");
     	 
     	 return sequences;
    }
    
    //TargetAvail
    public ArrayList<String> getSequencesH3_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H3");
        sequences.add("H2-H3");
        sequences.add("H1-J3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getSequencesH3_cascadedToH3_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H3");
        sequences.add("H2-H3");
        sequences.add("H1-J3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getSequencesH3_FromH4_TargetAvailable() {
           return getSequencesH3_TargetAvailable();
    }

    public ArrayList<String> getSequencesH4_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H3");
        sequences.add("H2-H3");
        sequences.add("H1-J3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }
    
    public ArrayList<String> getSequencesH4() {

        ArrayList<String> sequences = new ArrayList<String>();
       
        sequences.add("H1-H3");
        sequences.add("H1-H2");
        return sequences;
    }

    public ArrayList<String> geth1h2OnlySequences() {

        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H2");
        return sequences;
    }

    public ArrayList<String> geth2h1OnlySequences() {

        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H2");
        return sequences;
    }

    public ArrayList<String> geth3h4OnlySequences() {

        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H3-H4");
        return sequences;
    }


    public ArrayList<String> geth1h3OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(GM_S1_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        if(this.getShortName().equals("MT_MM_GM_4Site"))
        		sequences.add(getSequenceByJob(MMGC_S3_S4));  
        return sequences;
    }
    
    public ArrayList<String> geth1h4OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S1_S4));
        sequences.add(getSequenceByJob(GM_S1_S4));
        sequences.add(getSequenceByJob(GM_JOURNAL_S4));
        sequences.add(getSequenceByJob(MMGC_S3_S4));
        return sequences;
    }
    
    public ArrayList<String> geth2h4OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S2_S4));
        sequences.add(getSequenceByJob(GM_S2_S4));
        sequences.add(getSequenceByJob(GM_JOURNAL_S4));
        sequences.add(getSequenceByJob(MMGC_S3_S4));
        return sequences;       
    }
    
    public ArrayList<String> geth3h2Only4SiteCIRSequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S3_S2));
        sequences.add(getSequenceByJob(GM_S3_S2));
        sequences.add(getSequenceByJob(GM_JOURNAL_S2));
        sequences.add(getSequenceByJob(MMGC_S3_S4));
        return sequences;
    }

    public ArrayList<String> geth4h2Only4sitecirSequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        
        sequences.add(getSequenceByJob(MMGC_S4_S2));
        sequences.add(getSequenceByJob(GM_S4_S2));
        sequences.add(getSequenceByJob(GM_JOURNAL_S2));
        sequences.add(getSequenceByJob(MMGC_S4_S3));
        return sequences;
    }

    public ArrayList<String> geth2h3OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(GM_S2_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        return sequences;
    }

    public ArrayList<String> geth3h2OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S3_S2));
        return sequences;
    }
    
    public ArrayList<String> geth3h1OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S3_S1));
        return sequences;
    }

    public ArrayList<String> geth4h1OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S4_S1));
        sequences.add(getSequenceByJob(GM_S4_S1));
        sequences.add(getSequenceByJob(GM_JOURNAL_S1));
        sequences.add(getSequenceByJob(MMGC_S1_S2));
        return sequences;
    }

    public ArrayList<String> getSequencesH1_cascaded_to_h3() {

        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(GM_S2_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        return sequences;
    }

    public ArrayList<String> getSequencesH1_returningfrom_cascadedIR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(GM_S1_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        return sequences;

    }

    public ArrayList<String> getSequencesH1_cascaded_IR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(GM_S1_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        return sequences;
    }

    public ArrayList<String> getSequencesH2_cascaded_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(GM_S1_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));

        return sequences;
    }

    public ArrayList<String> getSequencesH2_returningfrom_cascadedIR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(GM_S2_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));

        return sequences;

    }

    public ArrayList<String> getSequencesH2_cascaded_IR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(GM_S2_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));

        return sequences;
    }
    
    @Override
    public Boolean defaultSequenceDirection(final String sequence, final String productionRole) {

        int prodRole = 0;
        if ("H1".equals(productionRole)) {
            prodRole = 1;
        } else if ("H2".equals(productionRole)) {
            prodRole = 2;
        } else {
            prodRole = 3;
        }
        if ("H1-H2".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return false;
                case 3:
                    return true;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H1-H3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H1-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H2-H3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H2-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H3-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return true;
                default: // unknown state--shouldn't happen
                    return true;
            }
        }
        throw new IllegalArgumentException("Don't know " + productionRole + " " + sequence);
    }

    @Override
    protected void buildLicense() {
        super.setLicense(LICENSE);
    }

    @Override
    protected void buildValidCommands() {
        super.setValidCmds(CSRCvalidCmds);
    }

    @Override
    protected void buildOptions() {
        Hashtable<String, Options> options = new Hashtable<>();
        if (!(this instanceof MT_MM_GM_4SiteRules) && !(this instanceof MT_GM_GMRules) && !(this instanceof MT_4SiteEnhancedRules)) {
            options.put("HYPERSWAP", new HyperswapOptions());
            //ZOS: option for specifying SYSPLEX_NAME or SYSTEM_NAME
            options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
        }
        if (!(this instanceof MT_GM_GMRules)) {
            options.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
            options.put("MMHYPER", new MMHyperswapOptions());

            //zos secondary reserve is disabled by default
            options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
            options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
            options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
            options.put("Hardware Reserves", new ZOSHardwareReservesOption(false));
        }
        //add option key/value pair for H2-J3
        options.put("RPOH2-J3", new RPOOption("H2-J3"));
        options.put("RPO_WARNING_LEVEL_THRESHOLDH2-J3",
                new RPOWarningLevelThresholdOption("H2-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH2-J3",
                new RPOSevereLevelThresholdOption("H2-J3"));
        options.put("MaxCGDrainTimeH2-J3",
                new MaxCGDrainTimeOption("H2-J3"));
        //Add coordination interval for H2-J3
        options.put("XDCCoordinationIntervalH2-J3", new XDCCoordinationIntervalOption("H2-J3"));
        //add option key/value pair for H1-J3
        options.put("RPOH1-J3", new RPOOption("H1-J3"));
        options.put("RPO_WARNING_LEVEL_THRESHOLDH1-J3",
                new RPOWarningLevelThresholdOption("H1-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH1-J3",
                new RPOSevereLevelThresholdOption("H1-J3"));
        options.put("MaxCGDrainTimeH1-J3",
                new MaxCGDrainTimeOption("H1-J3"));
        //Add coordination interval for H1-J3
        options.put("XDCCoordinationIntervalH1-J3", new XDCCoordinationIntervalOption("H1-J3"));
        options.put("Re-flash journal after recover", new FlashToJournalAfterRecoverOption(true)); //default is true
        setOptions(options);
    }
	static
	{
		sequencesH1.add("H1-H2");
		sequencesH1.add("H1-H3");
		sequencesH1.add("H1-J3");
		sequencesH1.add("H3-J3");
	}

	@Override
	public String getSequenceByJob(int uniqueJobDescriptor) {
		switch(uniqueJobDescriptor){
			case 1: return "H1-H2";
			case 2:
			case 7: return "H1-H3";
			case 3: return "H1-J3";
			case 5:
			case 8: return "H2-H3";
			case 6: return "H2-J3";
			case 9: return "H3-J3";
			case 10: return "H3-J1";
			case 11: return "H3-J2";
			case 12: return "H1-J1";
			case 13: return "H2-J2";
			case 14: return "H3-H4";
			case 15: return "H1-H4";
			case 16: return "H4-J1";
			case 17: return "H1-J2";
			case 18: return "H2-J1";
			case 19: return "H1-H4";
			case 20: return "H1-J4";
			case 21: return "H2-H4";
			case 22: return "H2-J4";
			case 23: return "H3-J4";
			case 24: return "H1-H2";
			case 25: return "H2-H4";
			case 26: return "H3-H4";
			case 27: return "H4-J2";
			case 28: return "H4-J3";
			case 29: return "H4-J4";
		}
		
		return null;
	}

	@Override
	public String getProposedInactiveSequence(String currentProductionSite) {
		return getProposedInactiveSequence(currentProductionSite, null);
	}

	@Override
	public String getAssociatedSequence(String inactiveSeq, boolean direction) {
		return getAssociatedSequence(inactiveSeq, direction, null);
	}

	@Override
	public String getProposedInactiveSequence(String currentProductionSite, String prodRoleWithMode) {
		if ("H1".equals(currentProductionSite))
			return "H2-H3"; 
		
		if ("H2".equals(currentProductionSite))
			return "H1-H3"; 
		
		if ("H3".equals(currentProductionSite))
			return "H1-H2"; 
		
		throw new IllegalArgumentException ("Unmapped host to sequence case: " + currentProductionSite);
	}
	
	@Override
	public String getAssociatedSequence(String inactiveSeq, boolean direction, String prodRole) {
		if ("H1-H2".equals(inactiveSeq))
		{
			if (direction)
				return "H1-H3"; 
			
			return "H2-H3"; 
		} else
		if ("H1-H3".equals(inactiveSeq))
		{
			if (direction)
				return "H1-H2"; 
			
			return "H2-H3"; 
		} else
		if ("H2-H3".equals(inactiveSeq))
		{
			if (direction)
				return "H1-H2"; 
			
			return "H1-H3"; 
		}
		
		throw new IllegalArgumentException ("Unable to handle the case.");
	}
	
	@Override
	protected void buildSequences() {
		///////////////////////////////////////////////////////////////////
		// H1H2
		Sequence sequenceH1H2 = createSequence("H1-H2", Sequence.baseSeqTypes.ESSMMSEQ, "H1", "H2");
		sequenceH1H2.setHyperswapable(true);
		sequenceH1H2.setSequenceOrder(0);
		
		sequenceH1H2.addSequenceOption("H3", new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING), "GC"));
		
		///////////////////////////////////////////////////////////////////
		// H1H3
		Sequence sequenceH1H3 = createSequence("H1-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H3");
		sequenceH1H3.setSequenceOrder(1);
		sequenceH1H3.setSequenceJob("GM_XD_RELATIONSHIP");
		
		sequenceH1H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J3");
		sequenceH1H3.doNotAddSessionMemberUntilFollowingSeqActive("H3-J3");

		///////////////////////////////////////////////////////////////////
		// H2H3
		Sequence sequenceH2H3 = createSequence("H2-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H3");
		sequenceH2H3.setSequenceOrder(3);
		sequenceH2H3.setSequenceJob("GM_XD_RELATIONSHIP");
		sequenceH2H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H2-J3");
		sequenceH2H3.doNotAddSessionMemberUntilFollowingSeqActive("H3-J3");

		///////////////////////////////////////////////////////////////////
		// H3J3
		Sequence sequenceH3J3 = createSequence("H3-J3", Sequence.baseSeqTypes.ESSFCSEQ, "H3", "J3");
		sequenceH3J3.setSequenceOrder(5);
		sequenceH3J3.setSequenceJob("GM_FC_RELATIONSHIP");
		sequenceH3J3.setIgnoreOOS(true);
		
		///////////////////////////////////////////////////////////////////
		// H1J3
		Sequence sequenceH1J3 = createSequence("H1-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J3");
		sequenceH1J3.setSequenceOrder(2);
		sequenceH1J3.setSequenceJob("GM_MASTER_RELATIONSHIP");

		sequenceH1J3.setMasterSequence(true);
		sequenceH1J3.relatedSequences.put(sequenceH1H3.getSequenceJob(), sequenceH1H3.getName());
		sequenceH1J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());
		sequenceH1J3.doNotStartOnAdd();
		
		///////////////////////////////////////////////////////////////////
		// H2J3
		Sequence sequenceH2J3 = createSequence("H2-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J3");
		sequenceH2J3.setSequenceOrder(4);
		sequenceH2J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH2J3.setMasterSequence(true);
		sequenceH2J3.relatedSequences.put(sequenceH2H3.getSequenceJob(), sequenceH2H3.getName());
		sequenceH2J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());
		sequenceH2J3.doNotStartOnAdd();

		//Delete Sequence order
		sequenceH1H2.setDeleteSequenceOrder(0);
		sequenceH1H3.setDeleteSequenceOrder(1);
		sequenceH2H3.setDeleteSequenceOrder(2);
		sequenceH1J3.setDeleteSequenceOrder(3);
		sequenceH2J3.setDeleteSequenceOrder(4);
		sequenceH3J3.setDeleteSequenceOrder(5);
		
		// Add into Sequence Order for copyset creation
		addSeqOrderForCopysetCreation("H1", sequenceH1H2, sequenceH1H3, sequenceH3J3, sequenceH1J3, sequenceH2H3, sequenceH2J3);
		addSeqOrderForCopysetCreation("H2", sequenceH1H2, sequenceH2H3, sequenceH3J3, sequenceH2J3, sequenceH1H3, sequenceH1J3);
		addSeqOrderForCopysetCreation("H3", sequenceH1H3, sequenceH2H3, sequenceH3J3, sequenceH1J3, sequenceH1H2, sequenceH2J3);
	}

	@Override
	protected void buildStates() throws CopyRulesFormationException
	{		
		buildStateObjects();

		buildStatesPartOne();
		
		buildStatesPartTwo();

		buildStatesPartThree();

		buildStatesPartFour();

	}
	
	protected void buildStateObjects()
	{
		// ALL THE H1 states
		statesH1 = addStateToRules("H1");
		statesH1_waitForH1H2 = addStateToRules("H1*WAIT_FORH1-H2");
		statesH1_waitForH1H2_4sitecir = addStateToRules("H1*WAIT_FORH1-H2[4Site Cascaded IR]");

		statesH1_waitForH1H3 = addStateToRules("H1*WAIT_FORH1-H3");		
		statesH1_waitForH1H4_4sitecir = addStateToRules("H1*WAIT_FORH1-H4[4Site Cascaded IR]");

		statesH1_H1H2_ONLY = addStateToRules("H1*H1-H2_ONLY");
		statesH1_H1H3_ONLY = addStateToRules("H1*H1-H3_ONLY");			
		statesH1_H1H4_ONLY_4sitecir = addStateToRules("H1*H1-H4_ONLY[4Site Cascaded IR]");
		
		statesH1_posths = addStateToRules("H1*[postHS]");
		statesH1_Cascaded_to_h1 = addStateToRules("H1*[Cascaded to H1]");			
		statesH1_ta_draining = addStateToRules("H1*TA_DRAINING");

		statesH1_cascadedToH3 = addStateToRules("H1*[Cascaded to H3]");
		statesH1_returnfromCascadedToH3 = addStateToRules("H1*[Returning from Cascaded to H3]");
		
		statesH1_cascadedIRtoH3 = addStateToRules("H1*[Cascaded IR to H3]");
		statesH1_returnfromCascadedIRToH3 = addStateToRules("H1*[Returning from Cascaded IR to H3]");
		
		statesH1_suspending_h1h2h1h3 = addStateToRules("H1*SUSPENDINGH1-H2H1-H3");		
		statesH1_suspending_h1h2h1h4_4sitecir = addStateToRules("H1*SUSPENDINGH1-H2H1-H4[4Site Cascaded IR]");

		statesH3_suspending_h3h4h2h3_4sitecir = addStateToRules("H3*SUSPENDINGH3-H4H2-H3[4Site Cascaded IR]");		
		statesH4_suspending_h3h4h2h4_4sitecir = addStateToRules("H4*SUSPENDINGH3-H4H2-H4[4Site Cascaded IR]");

		
		statesH1_4sitecir = addStateToRules("H1*[4Site Cascaded IR]");
		statesH2_4sitecir = addStateToRules("H2*[4Site Cascaded IR]");
		statesH3_4sitecir = addStateToRules("H3*[4Site Cascaded IR]");
		statesH4_4sitecir = addStateToRules("H4*[4Site Cascaded IR]");
		
		statesH3_H3H2_ONLY_4sitecir = addStateToRules("H3*H2-H3_ONLY[4Site Cascaded IR]");
		statesH4_H4H2_ONLY_4sitecir = addStateToRules("H4*H2-H4_ONLY[4Site Cascaded IR]");
		
		statesH2_waitForH2H1_4sitecir = addStateToRules("H2*WAIT_FORH1-H2[4Site Cascaded IR]");
		statesH2_waitForH2H4_4sitecir = addStateToRules("H2*WAIT_FORH2-H4[4Site Cascaded IR]");
		
		statesH3_waitForH3H4_4sitecir = addStateToRules("H3*WAIT_FORH3-H4[4Site Cascaded IR]");
		statesH3_waitForH3H2_4sitecir = addStateToRules("H3*WAIT_FORH2-H3[4Site Cascaded IR]");
		
		statesH4_waitForH3H4_4sitecir = addStateToRules("H4*WAIT_FORH3-H4[4Site Cascaded IR]");
		statesH4_waitForH2H4_4sitecir = addStateToRules("H4*WAIT_FORH2-H4[4Site Cascaded IR]");
		
		statesH2_suspending_h1h2h2h4_4sitecir = addStateToRules("H2*SUSPENDINGH1-H2H2-H4[4Site Cascaded IR]");
		
		statesH1_posths_4sitecir = addStateToRules("H1*[postHS][4Site Cascaded IR]");
		statesH4_posths_4sitecir = addStateToRules("H4*[postHS][4Site Cascaded IR]");
		statesH3_posths_4sitecir = addStateToRules("H3*[postHS][4Site Cascaded IR]");
		
		///////////////////////////
		// ALL THE H2 states
		///////////////////////////
		statesH2 = addStateToRules("H2");
		statesH2_waitForH1H2 = addStateToRules("H2*WAIT_FORH1-H2");
		statesH2_waitForH2H3 = addStateToRules("H2*WAIT_FORH2-H3");
		statesH2_H2H1_ONLY = addStateToRules("H2*H1-H2_ONLY");			
		statesH2_H2H3_ONLY = addStateToRules("H2*H2-H3_ONLY");			
		statesH2_posths = addStateToRules("H2*[postHS]");
		statesH2_Cascaded_to_h2 = addStateToRules("H2*[Cascaded to H2]");			
		statesH2_posths_4sitecir = addStateToRules("H2*[postHS][4Site Cascaded IR]");
		statesH2_ta_draining = addStateToRules("H2*TA_DRAINING");

		statesH2_cascadedToH3 = addStateToRules("H2*[Cascaded to H3]");
		statesH2_returnfromCascadedToH3 = addStateToRules("H2*[Returning from Cascaded to H3]");

		statesH2_cascadedIRtoH3 = addStateToRules("H2*[Cascaded IR to H3]");
		statesH2_returnfromCascadedIRToH3 = addStateToRules("H2*[Returning from Cascaded IR to H3]");

		statesH2_suspending_h1h2h2h3 = addStateToRules("H2*SUSPENDINGH1-H2H2-H3");
		statesH2_H2H4_ONLY_4sitecir = addStateToRules("H2*H2-H4_ONLY[4Site Cascaded IR]");
		
		///////////////////////////
		// ALL THE H3 states
		///////////////////////////
		statesH3 = addStateToRules("H3");
		statesH3_waitForH1H3 = addStateToRules("H3*WAIT_FORH1-H3");
		statesH3_waitForH2H3 = addStateToRules("H3*WAIT_FORH2-H3");
		statesH3_posths = addStateToRules("H3*[postHS]");
		
		statesH3_cascadedToH1 = addStateToRules("H3*[Cascaded to H1]");
		statesH3_cascadedToH2 = addStateToRules("H3*[Cascaded to H2]");
		statesH3_cascadedToH1_pausing = addStateToRules("H3*[Cascaded to H1][Pausing]");
		statesH3_cascadedToH2_pausing = addStateToRules("H3*[Cascaded to H2][Pausing]");
		
		statesH3_suspending_h1h3h3h4 = addStateToRules("H3*SUSPENDINGH1-H3H3-H4");
		statesH3_suspending_h1h3h2h3 = addStateToRules("H3*SUSPENDINGH1-H3H2-H3");
		statesH3_cascadedIRtoH3 = addStateToRules("H3*[Cascaded IR to H3]");			
				
		statesH3_H3H1_ONLY = addStateToRules("H3*H1-H3_ONLY");					
		statesH3_H3H2_ONLY = addStateToRules("H3*H2-H3_ONLY");
		statesH3_H3H4_ONLY = addStateToRules("H3*H3-H4_ONLY");
		statesH3_waitForH3H4 = addStateToRules("H3*WAIT_FORH3-H4");
		statesH3_waitForH3H1 = addStateToRules("H3*WAIT_FORH1-H3");			
		statesH3_ta_draining = addStateToRules("H3*TA_DRAINING");
		
		statesH3_cascadedtoH3 = addStateToRules("H3*[Cascaded to H3]");
		
		///////////////////////////
		// ALL THE H4 states
		///////////////////////////
		statesH4 = addStateToRules("H4");
		statesH4_posths = addStateToRules("H4*[postHS]");
		statesH4_H4H3_ONLY = addStateToRules("H4*H3-H4_ONLY");					
		statesH4_H4H1_ONLY = addStateToRules("H4*H1-H4_ONLY");			
		statesH4_waitForH4H3 = addStateToRules("H4*WAIT_FORH3-H4");
		statesH4_waitForH4H1 = addStateToRules("H4*WAIT_FORH1-H4");
		statesH4_ta_draining = addStateToRules("H4*TA_DRAINING");
		statesH4_suspending_h1h4h3h4 = addStateToRules("H4*SUSPENDINGH1-H4H3-H4");
	}

    /**
     * The Defined, Preparing and Prepared states of the three-site modes.
     */
    protected void buildStatesPartOne() throws CopyRulesFormationException {
		State stateDefinedH1 = new State("Defined").addToMode(statesH1);
		stateDefinedH1.setParticipatingSeqs(getSequencesH1());
		stateDefinedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1"));
		stateDefinedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1"));
		stateDefinedH1.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1"));
		stateDefinedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		stateDefinedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateDefinedH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateDefinedH1.hasCommand("Set Production to Site 2", UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP","INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH1.hasCommand("Set Production to Site 3", UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP","INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets()); // SiteSwap support
		State stateDefinedH2 = new State("Defined").addToMode(statesH2);
		stateDefinedH2.setParticipatingSeqs(getSequencesH2());
		stateDefinedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2"));
		stateDefinedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateDefinedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateDefinedH2.hasCommand("Set Production to Site 1", UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP","INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH2.hasCommand("Set Production to Site 3", UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP","INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets()); // SiteSwap support
		State stateDefinedH3 = new State("Defined").addToMode(statesH3);
		stateDefinedH3.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateDefinedH3.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns("STARTGC_H3H1H2_OPH3"));
		stateDefinedH3.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns("STARTGC_H3H2H1_OPH3"));
		stateDefinedH3.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists
		stateDefinedH3.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateDefinedH3.hasCommand("Set Production to Site 1", UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP","INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH3.hasCommand("Set Production to Site 2", UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP","INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets()); // SiteSwap support
		State statePreparingH1 = new State("Preparing").addToMode(statesH1);
		statePreparingH1.setDescription("Running with both H1->H2 and H1->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparingH1.setParticipatingSeqs(getSequencesH1());
		statePreparingH1.hasCommand("StartGC H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2", "CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE").inCase(allSeqsInMode("MM",1))));
		statePreparingH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparingH1.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1_BOTH_ACTIVE").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2", "CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1))));
		statePreparingH1.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparingH1.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("Stop",UserCommand.commandRuns(UserCommand.run("Stop","STOP_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_OP","INIT"));
		statePreparingH1.hasCommand("StopH1H3",UserCommand.commandRuns(UserCommand.run("StopH1H3","STOP_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP").inCase(allSeqsInMode("GC",1))));
		statePreparingH1.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("Suspend",UserCommand.commandRuns(
				UserCommand.run("Suspend","FREEZE_AND_PAUSE_H1_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H1_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H1_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_AND_PAUSE_H1_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		statePreparingH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(
				UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H1J3_PREPARED)));
		statePreparingH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		statePreparingH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		statePreparingH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
		statePreparingH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparingH1.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(3)), Event.changeStateTo("Prepared"));
		statePreparingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparingH1.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Target Available",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		statePreparingH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		statePreparingH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		State statePreparingH2 = new State("Preparing").addToMode(statesH2);
		statePreparingH2.setDescription("Running with both H2->H1 and H2->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparingH2.setParticipatingSeqs(getSequencesH2());
		statePreparingH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE").inCase(allSeqsInMode("MM",1))));
		statePreparingH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparingH2.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2_BOTH_ACTIVE").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1", "CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1))));
		statePreparingH2.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparingH2.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Stop",UserCommand.commandRuns(UserCommand.run("Stop","STOP_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_OP","INIT"));
		statePreparingH2.hasCommand("StopH2H3",UserCommand.commandRuns(UserCommand.run("StopH2H3","STOP_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Suspend",UserCommand.commandRuns(
				UserCommand.run("Suspend","FREEZE_AND_PAUSE_H2_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H2_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H2_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_AND_PAUSE_H2_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		statePreparingH2.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP").inCase(allSeqsInMode("GC",1))));
		statePreparingH2.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(
				UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H2J3_PREPARED)));
		statePreparingH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		statePreparingH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		statePreparingH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
		statePreparingH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparingH2.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(6)), Event.changeStateTo("Prepared"));
		statePreparingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparingH2.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Target Available",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		statePreparingH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		statePreparingH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		State statePreparingH3 = new State("Preparing").addToMode(statesH3);
		statePreparingH3.setDescription("Running with both H3->H1 and H3->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparingH3.setParticipatingSeqs(getSequencesH3());
		statePreparingH3.hasCommand("StartGC H3->H1", UserCommand.commandRuns( "STARTGC_H3H1_OPH3_BOTH_ACTIVE"));
		statePreparingH3.hasCommand("StartGC H3->H2", UserCommand.commandRuns( "STARTGC_H3H2_OPH3_BOTH_ACTIVE"));
		statePreparingH3.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_OP","INIT"));
		statePreparingH3.hasCommand("StopH3H1",UserCommand.commandRuns("STOP_H3H1_OP","INIT"));
		statePreparingH3.hasCommand("StopH3H2",UserCommand.commandRuns("STOP_H3H2_OP","INIT"));
		statePreparingH3.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_OP"));
		statePreparingH3.hasCommand("SuspendH3H1",UserCommand.commandRuns( "GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP"));
		statePreparingH3.hasCommand("SuspendH3H2",UserCommand.commandRuns( "GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP"));
		statePreparingH3.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H3_H1H3_OP"));
		statePreparingH3.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H3_H2H3_OP"));
		statePreparingH3.onEvent(whenSequencesAreInState("Prepared",new Integer(7),new Integer(8)), Event.changeStateTo("Prepared"));
		statePreparingH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Target Available",new Integer(7)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Target Available",new Integer(8)), Event.changeStateTo("Suspended (Partial)"));
		State statePreparingH3_CascadedToH1 = new State("Preparing").addToMode(statesH3_cascadedToH1);
		statePreparingH3_CascadedToH1.setDescription("Running with both H3->H1->H2 in GC mode");
		statePreparingH3_CascadedToH1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		statePreparingH3_CascadedToH1.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		statePreparingH3_CascadedToH1.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		statePreparingH3_CascadedToH1.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H1_OP","INIT"));
		statePreparingH3_CascadedToH1.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_CASCADED_TO_H1_OP"));
		statePreparingH3_CascadedToH1.hasCommand("Suspend When Drained",UserCommand.commandRuns( "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP"));
		statePreparingH3_CascadedToH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3_CascadedToH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3_CascadedToH1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		statePreparingH3_CascadedToH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H3H1_PHASE2_OPH3"));
		statePreparingH3_CascadedToH1.onEvent(whenSequencesAreInState("Prepared",new Integer(10)), Event.changeStateTo("Prepared"));
		statePreparingH3_CascadedToH1.onEvent(getSequenceByJob(2)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));
		State statePreparingH3_CascadedToH2 = new State("Preparing").addToMode(statesH3_cascadedToH2);
		statePreparingH3_CascadedToH2.setDescription("Running with both H3->H1->H2 in GC mode");
		statePreparingH3_CascadedToH2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		statePreparingH3_CascadedToH2.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		statePreparingH3_CascadedToH2.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		statePreparingH3_CascadedToH2.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H2_OP","INIT"));
		statePreparingH3_CascadedToH2.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_CASCADED_TO_H2_OP"));
		statePreparingH3_CascadedToH2.hasCommand("Suspend When Drained",UserCommand.commandRuns( "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP"));
		statePreparingH3_CascadedToH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3_CascadedToH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3_CascadedToH2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));
		statePreparingH3_CascadedToH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H3H2_PHASE2_OPH3"));
		statePreparingH3_CascadedToH2.onEvent(whenSequencesAreInState("Prepared",new Integer(11)), Event.changeStateTo("Prepared"));
		statePreparingH3_CascadedToH2.onEvent(getSequenceByJob(5)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));
		State statePreparing_H1H2_ONLY = new State("Preparing").addToMode(statesH1_H1H2_ONLY);
		statePreparing_H1H2_ONLY.setDescription("Running with only H1->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H1H2_ONLY.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparing_H1H2_ONLY.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2", "CONVERT_TO_MM_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H2", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "CONVERT_TO_GC_H1H2_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H2_ONLY.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2 H1->H3", "CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(allSeqsInMode("MM", 1))));
		statePreparing_H1H2_ONLY.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));//Switch to both
		statePreparing_H1H2_ONLY.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_SUS_OP"));
		statePreparing_H1H2_ONLY.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H1H2_ONLY.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP","INIT").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.changeStateTo("Prepared"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparing_H1H2_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparing_H1H2_ONLY.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		State statePreparing_H1H3_ONLY = new State("Preparing").addToMode(statesH1_H1H3_ONLY);
		statePreparing_H1H3_ONLY.setDescription("Running with only H1->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H1H3_ONLY.setParticipatingSeqs(geth1h3OnlySequences());
		statePreparing_H1H3_ONLY.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H3","STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H3_ONLY.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparing_H1H3_ONLY.hasCommand("StopH1H3",UserCommand.commandRuns(UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(2)), Event.changeStateTo("Defined"));
		statePreparing_H1H3_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended"));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparing_H1H3_ONLY.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(3)), Event.changeStateTo("Prepared"));
		statePreparing_H1H3_ONLY.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		State statePreparing_H2H1_ONLY = new State("Preparing").addToMode(statesH2_H2H1_ONLY);
		statePreparing_H2H1_ONLY.setDescription("Running with only H2->H1 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H2H1_ONLY.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparing_H2H1_ONLY.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1", "CONVERT_TO_MM_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H1_ONLY.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1 H2->H3", "CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(allSeqsInMode("MM", 1))));
		statePreparing_H2H1_ONLY.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparing_H2H1_ONLY.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_SUS_OP"));
		statePreparing_H2H1_ONLY.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H2H1_ONLY.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP","INIT").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.changeStateTo("Prepared"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparing_H2H1_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparing_H2H1_ONLY.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		State statePreparing_H2H3_ONLY = new State("Preparing").addToMode(statesH2_H2H3_ONLY);
		statePreparing_H2H3_ONLY.setDescription("Running with only H2->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H2H3_ONLY.setParticipatingSeqs(geth2h3OnlySequences());
		statePreparing_H2H3_ONLY.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H3","STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H3_ONLY.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparing_H2H3_ONLY.hasCommand("StopH2H3",UserCommand.commandRuns(UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(5)), Event.changeStateTo("Defined"));
		statePreparing_H2H3_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
		statePreparing_H2H3_ONLY.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(6)), Event.changeStateTo("Prepared"));
		statePreparing_H2H3_ONLY.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		State statePreparing_H3H1_ONLY = new State("Preparing").addToMode(statesH3_H3H1_ONLY);
		statePreparing_H3H1_ONLY.setDescription("Running with only H3->H1 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H3H1_ONLY.setParticipatingSeqs(geth3h1OnlySequences());
		statePreparing_H3H1_ONLY.hasCommand("StartGC H3->H1", UserCommand.commandRuns("STARTGC_H3H1_OPH3"));
		statePreparing_H3H1_ONLY.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		statePreparing_H3H1_ONLY.hasCommand("StopH3H1",UserCommand.commandRuns("STOP_H3H1_SUS_OP"));
		statePreparing_H3H1_ONLY.hasCommand("SuspendH3H1",UserCommand.commandRuns( "GO_CONSISTENT_H3H1_OP"));
		statePreparing_H3H1_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(7)), Event.changeStateTo("Preparing"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(7)), Event.changeStateTo("Defined"));
		statePreparing_H3H1_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		State statePreparing_H3H2_ONLY = new State("Preparing").addToMode(statesH3_H3H2_ONLY);
		statePreparing_H3H2_ONLY.setDescription("Running with only H3->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H3H2_ONLY.setParticipatingSeqs(geth3h2OnlySequences());
		statePreparing_H3H2_ONLY.hasCommand("StartGC H3->H2", UserCommand.commandRuns("STARTGC_H3H2_OPH3"));
		statePreparing_H3H2_ONLY.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		statePreparing_H3H2_ONLY.hasCommand("StopH3H2",UserCommand.commandRuns("STOP_H3H2_SUS_OP"));
		statePreparing_H3H2_ONLY.hasCommand("SuspendH3H2",UserCommand.commandRuns( "GO_CONSISTENT_H3H2_OP"));
		statePreparing_H3H2_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(8)), Event.changeStateTo("Preparing"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(8)), Event.changeStateTo("Defined"));
		statePreparing_H3H2_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));

		
		// Wait for link states
		State statePreparingH1_waitForH1H2=new State("Preparing").addToMode(statesH1_waitForH1H2);
		statePreparingH1_waitForH1H2.setTransitioningState(true);
		statePreparingH1_waitForH1H2.setParticipatingSeqs(getSequencesH1());
		State statePreparingH1_waitForH1H3=new State("Preparing").addToMode(statesH1_waitForH1H3);
		statePreparingH1_waitForH1H3.setTransitioningState(true);
		statePreparingH1_waitForH1H3.setParticipatingSeqs(getSequencesH1());
		statePreparingH1_waitForH1H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		State statePreparingH2_waitForH1H2=new State("Preparing").addToMode(statesH2_waitForH1H2);
		statePreparingH2_waitForH1H2.setTransitioningState(true);
		statePreparingH2_waitForH1H2.setParticipatingSeqs(getSequencesH2());
		State statePreparingH2_waitForH2H3=new State("Preparing").addToMode(statesH2_waitForH2H3);
		statePreparingH2_waitForH2H3.setTransitioningState(true);
		statePreparingH2_waitForH2H3.setParticipatingSeqs(getSequencesH2());
		statePreparingH2_waitForH2H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		State statePreparingH3_waitForH1H3=new State("Preparing").addToMode(statesH3_waitForH1H3);
		statePreparingH3_waitForH1H3.setTransitioningState(true);
		statePreparingH3_waitForH1H3.setParticipatingSeqs(getSequencesH3());
		State statePreparingH3_waitForH2H3=new State("Preparing").addToMode(statesH3_waitForH2H3);
		statePreparingH3_waitForH2H3.setTransitioningState(true);
		statePreparingH3_waitForH2H3.setParticipatingSeqs(getSequencesH3());
		
		// After Prepared
		State statePreparedH1 = new State("Prepared").addToMode(statesH1);
		statePreparedH1.setDescription("Running with both H1->H2 and H1->H3 active and all Prepared");
		statePreparedH1.setParticipatingSeqs(getSequencesH1());
		statePreparedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns("CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		statePreparedH1.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_OP","INIT"));
		statePreparedH1.hasCommand("SuspendH1H2",UserCommand.commandRuns("FREEZE_H1H2_OP","INIT"));
		statePreparedH1.hasCommand("SuspendH1H3",UserCommand.commandRuns("SUSPEND_H1H3_SUS_OP"));
		statePreparedH1.hasCommand("Suspend",UserCommand.commandRuns("FREEZE_AND_PAUSE_H1_OP"));
		statePreparedH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		statePreparedH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		statePreparedH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
		statePreparedH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP","INIT"));
		statePreparedH1.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparedH1.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Target Available",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		statePreparedH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		State statePreparedH2 = new State("Prepared").addToMode(statesH2);
		statePreparedH2.setDescription("Running with both H2->H1 and H2->H3 active and all Prepared");
		statePreparedH2.setParticipatingSeqs(getSequencesH2());
		statePreparedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns("CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		statePreparedH2.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_OP","INIT"));
		statePreparedH2.hasCommand("Suspend",UserCommand.commandRuns("FREEZE_AND_PAUSE_H2_OP"));
		statePreparedH2.hasCommand("SuspendH2H1",UserCommand.commandRuns("FREEZE_H2H1_OP","INIT"));
		statePreparedH2.hasCommand("SuspendH2H3",UserCommand.commandRuns("SUSPEND_H2H3_SUS_OP"));
		statePreparedH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		statePreparedH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		statePreparedH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
		statePreparedH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_OP","INIT"));
		statePreparedH2.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2.onEvent("ALL SEQUENCES DEFINED", Event.runOp("ALL_PAIRS_DEFINED","INIT"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparedH2.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Target Available",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		statePreparedH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		State statePreparedH1_h1h2_only = new State("Prepared").addToMode(statesH1_H1H2_ONLY);
		statePreparedH1_h1h2_only.setDescription("Running with only H1->H2 active and all Prepared");
		statePreparedH1_h1h2_only.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparedH1_h1h2_only.hasCommand("Start H1->H2",UserCommand.commandRuns("START_H1H2_OPH1"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H2",UserCommand.commandRuns("CONVERT_TO_GC_H1H2_OP"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H3",UserCommand.commandRuns("STARTGC_H1H3_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h2_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns("CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP"));
		statePreparedH1_h1h2_only.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparedH1_h1h2_only.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_ONLY_OP","INIT").withChecks(8));
		statePreparedH1_h1h2_only.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_SUS_OP"));
		statePreparedH1_h1h2_only.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparedH1_h1h2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH1_h1h2_only.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP","INIT"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1_h1h2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparedH1_h1h2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		State statePreparedH1_h1h3_only = new State("Prepared").addToMode(statesH1_H1H3_ONLY);
		statePreparedH1_h1h3_only.setDescription("Running with only H1->H3 active and all Prepared");
		statePreparedH1_h1h3_only.setParticipatingSeqs(geth1h3OnlySequences());
		statePreparedH1_h1h3_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		statePreparedH1_h1h3_only.hasCommand("StartGC H1->H2",UserCommand.commandRuns("STARTGC_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h3_only.hasCommand("Start H1->H2",UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h3_only.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparedH1_h1h3_only.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparedH1_h1h3_only.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH1_h1h3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Defined",new Integer(2)), Event.changeStateTo("Defined"));
		statePreparedH1_h1h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended"));
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparedH1_h1h3_only.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		State statePreparedH2_h2h1_only = new State("Prepared").addToMode(statesH2_H2H1_ONLY);
		statePreparedH2_h2h1_only.setDescription("Running with only H2->H1 active and all Prepared");
		statePreparedH2_h2h1_only.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparedH2_h2h1_only.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_ONLY_OP","INIT").withChecks(8));
		statePreparedH2_h2h1_only.hasCommand("Start H2->H1",UserCommand.commandRuns("START_H2H1_OPH2"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H1",UserCommand.commandRuns("CONVERT_TO_GC_H2H1_OP"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H3",UserCommand.commandRuns("STARTGC_H2H3_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h1_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP"));
		statePreparedH2_h2h1_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		statePreparedH2_h2h1_only.hasCommand("StopH2H1", UserCommand.commandRuns("STOP_H2H1_SUS_OP"));
		statePreparedH2_h2h1_only.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparedH2_h2h1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH2_h2h1_only.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP","INIT"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2_h2h1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparedH2_h2h1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		State statePreparedH2_h2h3_only = new State("Prepared").addToMode(statesH2_H2H3_ONLY);
		statePreparedH2_h2h3_only.setDescription("Running with only H2->H3 active and all Prepared");
		statePreparedH2_h2h3_only.setParticipatingSeqs(geth2h3OnlySequences());
		statePreparedH2_h2h3_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		statePreparedH2_h2h3_only.hasCommand("StartGC H2->H1",UserCommand.commandRuns("STARTGC_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h3_only.hasCommand("Start H2->H1",UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h3_only.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparedH2_h2h3_only.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparedH2_h2h3_only.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH2_h2h3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Defined",new Integer(5)), Event.changeStateTo("Defined"));
		statePreparedH2_h2h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparedH2_h2h3_only.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		State statePreparedH3_CascadedToH1 = new State("Prepared").addToMode(statesH3_cascadedToH1);
		statePreparedH3_CascadedToH1.setDescription("Running with both H3->H1->H2 in GM-GC mode");
		statePreparedH3_CascadedToH1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		statePreparedH3_CascadedToH1.hasCommand("StartGM H3->H1->H2", UserCommand.commandRuns( "STARTGM_H3H1H2_OPH3"));
		statePreparedH3_CascadedToH1.hasCommand("Suspend",UserCommand.commandRuns( "SUSPEND_H3H1_SUS_OP"));
		statePreparedH3_CascadedToH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH3_CascadedToH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH3_CascadedToH1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		statePreparedH3_CascadedToH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H3H1_PHASE2_OPH3"));
		statePreparedH3_CascadedToH1.onEvent(whenSequencesAreInState("Prepared",new Integer(10)), Event.changeStateTo("Prepared"));
		statePreparedH3_CascadedToH1.onEvent(getSequenceByJob(2)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));
		State statePreparedH3_CascadedToH2 = new State("Prepared").addToMode(statesH3_cascadedToH2);
		statePreparedH3_CascadedToH2.setDescription("Running with both H3->H1->H2 in GM-GC mode");
		statePreparedH3_CascadedToH2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		statePreparedH3_CascadedToH2.hasCommand("StartGM H3->H2->H1", UserCommand.commandRuns( "STARTGM_H3H2H1_OPH3"));
		statePreparedH3_CascadedToH2.hasCommand("Suspend",UserCommand.commandRuns( "SUSPEND_H3H2_SUS_OP"));
		statePreparedH3_CascadedToH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH3_CascadedToH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH3_CascadedToH2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));
		statePreparedH3_CascadedToH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H3H2_PHASE2_OPH3"));
		statePreparedH3_CascadedToH2.onEvent(whenSequencesAreInState("Prepared",new Integer(11)), Event.changeStateTo("Prepared"));
		statePreparedH3_CascadedToH2.onEvent(getSequenceByJob(5)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		
		// Intermediate (transitioning)
    }

    /**
     * The Suspended, Suspended (Partial) and Flashing states of the three-site modes.
     */
    protected void buildStatesPartTwo() throws CopyRulesFormationException {
		State stateFlashingH1 = new State("Flashing").addToModes(statesH1);
		stateFlashingH1.setDescription("Waiting for H1-H3 to flash practice copy"); 
		stateFlashingH1.setTransitioningState(true);
		stateFlashingH1.setParticipatingSeqs(getSequencesH1());
		stateFlashingH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH1.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE","INIT"));
		stateFlashingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH1.onEvent(whenSequencesAreInState("Suspended",3), Event.runOp("FLASH_H1_PHASE2_OP"));
		stateFlashingH1.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_H1_PHASE3_OP"));
		stateFlashingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		State stateFlashingH1_h1h3_only = new State("Flashing").addToModes(statesH1_H1H3_ONLY);
		stateFlashingH1_h1h3_only.setDescription("Waiting for H1-H3 to flash practice copy"); 
		stateFlashingH1_h1h3_only.setTransitioningState(true);
		stateFlashingH1_h1h3_only.setParticipatingSeqs(geth1h3OnlySequences());
		stateFlashingH1_h1h3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH1_h1h3_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE","INIT"));
		stateFlashingH1_h1h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",3), Event.runOp("FLASH_H1_H1H3_ONLY_PHASE2_OP"));
		stateFlashingH1_h1h3_only.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_H1_H1H3_ONLY_PHASE3_OP"));
		State stateFlashingH2 = new State("Flashing").addToModes(statesH2);
		stateFlashingH2.setDescription("Waiting for H2-H3 to flash practice copy"); 
		stateFlashingH2.setTransitioningState(true);
		stateFlashingH2.setParticipatingSeqs(getSequencesH2());
		stateFlashingH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH2.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE","INIT"));
		stateFlashingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH2.onEvent(whenSequencesAreInState("Suspended",6), Event.runOp("FLASH_H2_PHASE2_OP"));
		stateFlashingH2.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_H2_PHASE3_OP"));
		stateFlashingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		State stateFlashingH2_h2h3_only = new State("Flashing").addToModes(statesH2_H2H3_ONLY);
		stateFlashingH2_h2h3_only.setDescription("Waiting for H2-H3 to flash practice copy");
		stateFlashingH2_h2h3_only.setTransitioningState(true);
		stateFlashingH2_h2h3_only.setParticipatingSeqs(geth2h3OnlySequences());
		stateFlashingH2_h2h3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH2_h2h3_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE","INIT"));
		stateFlashingH2_h2h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",6), Event.runOp("FLASH_H2_H2H3_ONLY_PHASE2_OP"));
		stateFlashingH2_h2h3_only.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_H2_H2H3_ONLY_PHASE3_OP"));
		State stateSuspendedH1 = new State("Suspended").addToMode(statesH1);
		stateSuspendedH1.setParticipatingSeqs(getSequencesH1());
		stateSuspendedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));

		stateSuspendedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_SUS_OPH1"));
		stateSuspendedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns( "STARTGC_H1H2_SUS_OPH1"));
		stateSuspendedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		stateSuspendedH1.hasCommand("StartGC H1->H3",UserCommand.commandRuns("STARTGC_H1H3_SUS_OPH1"));
		stateSuspendedH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		stateSuspendedH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		stateSuspendedH1.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,2))));
		stateSuspendedH1.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedH1.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_FROM_H1_OP","INIT"));
		stateSuspendedH1.hasCommand("RecoverH3",UserCommand.commandRuns( 
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));

		stateSuspendedH1.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",1,2), Event.changeStateTo("Preparing"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",2), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Prepared",1,2), Event.changeStateTo("Prepared"));
		stateSuspendedH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		State stateSuspendedH2 = new State("Suspended").addToMode(statesH2);
		stateSuspendedH2.setParticipatingSeqs(getSequencesH2());
		stateSuspendedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_SUS_OPH2"));
		stateSuspendedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns( "STARTGC_H2H1_SUS_OPH2"));
		stateSuspendedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns( "STARTGC_H2H3_SUS_OPH2"));
		stateSuspendedH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		stateSuspendedH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		stateSuspendedH2.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,5))));
		stateSuspendedH2.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedH2.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));


		stateSuspendedH2.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_FROM_H2_OP","INIT"));
		stateSuspendedH2.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",5), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",1,5), Event.changeStateTo("Preparing"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Prepared",1,5), Event.changeStateTo("Prepared"));
		stateSuspendedH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		stateSuspendedH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		State stateSuspendedH3 = new State("Suspended").addToMode(statesH3);
		stateSuspendedH3.setParticipatingSeqs(getSequencesH3());

		stateSuspendedH3.hasCommand("StartGC H3->H2", UserCommand.commandRuns("STARTGC_H3H2_SUS_OPH3"));
		stateSuspendedH3.hasCommand("StartGC H3->H1", UserCommand.commandRuns("STARTGC_H3H1_SUS_OPH3"));
		stateSuspendedH3.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H3_H1H3_OP"));
		stateSuspendedH3.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H3_H2H3_OP"));
		stateSuspendedH3.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H3H1_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 7))));
		stateSuspendedH3.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H3H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 8))));
		stateSuspendedH3.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_FROM_H3_OP","INIT"));
		stateSuspendedH3.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_FROM_H3_OP","INIT"));
		stateSuspendedH3.onEvent(whenSequencesAreInState("Defined",7), Event.changeStateTo("Defined"));
		stateSuspendedH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3.onEvent(whenSequencesAreInState("Preparing",7,8), Event.changeStateTo("Preparing"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(7,8), Event.changeStateTo("Preparing"));
		stateSuspendedH3.onEvent(whenSequencesAreInState("Prepared",7,8), Event.changeStateTo("Prepared"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(7), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(8), Event.changeStateTo("Suspended (Partial)"));

		
		// Suspended (Partial)
		State stateSuspendedPartialH1 = new State("Suspended (Partial)").addToModes(statesH1,statesH1_waitForH1H2,statesH1_waitForH1H3);
		stateSuspendedPartialH1.setParticipatingSeqs(getSequencesH1());
		stateSuspendedPartialH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedPartialH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2 H1->H3","STARTGC_OP").inCase(allSeqsInMode("GC",1,2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H2 H1->H3","CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(bothSeqsInMode("MM",1,"GC",2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H2 H1->H3","STARTGC_OP").inCase(allSeqsInMode("GC",1,2),allSeqsInMode("_NOT_SHADOWING", 2)),
				UserCommand.run("StartGC H1->H2 H1->H3","CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(bothSeqsInMode("MM",1,"GC",2),allSeqsInMode("_NOT_SHADOWING", 2)) ));

		stateSuspendedPartialH1.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2","START_H1H2_SUS_OPH1").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2","CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1").inCase(allSeqsInMode("GC",1))));
		stateSuspendedPartialH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns( 
				UserCommand.run("StartGC H1->H2","STARTGC_H1H2_SUS_OPH1").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2","CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1").inCase(allSeqsInMode("MM", 1))));
		stateSuspendedPartialH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		stateSuspendedPartialH1.hasCommand("StartGC H1->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3","STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H3","STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH1.hasCommand("StopH1H2",UserCommand.commandRuns(UserCommand.run("StopH1H2","STOP_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendedPartialH1.hasCommand("StopH1H3",UserCommand.commandRuns(
				UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED,allSeqsInMode("_SHADOWING", 2)),
				UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,allSeqsInMode("_SHADOWING", 2))));
		stateSuspendedPartialH1.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP").inCase(allSeqsInMode("_SHADOWING_GC", 1)),
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))));
		stateSuspendedPartialH1.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(allSeqsInMode("_SHADOWING_GC", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedPartialH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H1J3_PREPARED)));
		stateSuspendedPartialH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedPartialH1.hasCommand("TerminateH1H2",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2", "TERMINATE_H1_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_NOT_SHADOWING", 2)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H2", "TERMINATE_H1_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 1),allSeqsInMode("_ACTIVATED", 2)).onSuccess("Preparing")));
		stateSuspendedPartialH1.hasCommand("TerminateH1H3",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3", "TERMINATE_H1_H1H3_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_NOT_SHADOWING", 1)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H3", "TERMINATE_H1_H1H3_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 2),allSeqsInMode("_ACTIVATED", 1)).onSuccess("Preparing")));
		stateSuspendedPartialH1.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedPartialH1.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedPartialH1.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
	
		
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2),new Integer(3)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 2)));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.FIRSTPASSPOLLERNOTRUNNING ));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2),new Integer(3)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH1.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Preparing",1,2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Prepared",1,3), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH1.onEvent(whenSequencesAreShadowing(1,2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		stateSuspendedPartialH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(allSeqsInMode("_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		State stateSuspendedPartialH2 = new State("Suspended (Partial)").addToModes(statesH2,statesH2_waitForH1H2,statesH2_waitForH2H3);
		stateSuspendedPartialH2.setParticipatingSeqs(getSequencesH2());
		stateSuspendedPartialH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1 H2->H3","STARTGC_OPH2").inCase(allSeqsInMode("GC",1,5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H1 H2->H3","CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(bothSeqsInMode("MM",1,"GC",5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H1 H2->H3","STARTGC_OPH2").inCase(allSeqsInMode("GC",1,5),allSeqsInMode("_NOT_SHADOWING", 5)),
				UserCommand.run("StartGC H2->H1 H2->H3","CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(bothSeqsInMode("MM",1,"GC",5),allSeqsInMode("_NOT_SHADOWING", 5))));
		stateSuspendedPartialH2.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1","START_H2H1_SUS_OPH2").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1","CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2").inCase(allSeqsInMode("GC",1))));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2").inCase(allSeqsInMode("MM", 1))));
		stateSuspendedPartialH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H3","STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H3","STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH2.hasCommand("StopH2H1",UserCommand.commandRuns(UserCommand.run("StopH2H1","STOP_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendedPartialH2.hasCommand("StopH2H3",UserCommand.commandRuns(
				UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED,allSeqsInMode("_SHADOWING", 5)),
				UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,allSeqsInMode("_SHADOWING", 5))));
		stateSuspendedPartialH2.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP").inCase(allSeqsInMode("_SHADOWING_GC", 1)),
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))));
		stateSuspendedPartialH2.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(allSeqsInMode("_SHADOWING_GC", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedPartialH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H2J3_PREPARED)));
		stateSuspendedPartialH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedPartialH2.hasCommand("TerminateH1H2",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_NOT_SHADOWING", 5)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 1),allSeqsInMode("_ACTIVATED", 5)).onSuccess("Preparing")));
		stateSuspendedPartialH2.hasCommand("TerminateH2H3",UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3", "TERMINATE_H2_H2H3_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_NOT_SHADOWING", 1)).onSuccess("Suspended"),
				UserCommand.run("TerminateH2H3", "TERMINATE_H2_H2H3_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 5),allSeqsInMode("_ACTIVATED", 1)).onSuccess("Preparing")));
		stateSuspendedPartialH2.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedPartialH2.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedPartialH2.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
	

		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5),new Integer(6)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 5)));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.FIRSTPASSPOLLERNOTRUNNING ));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5),new Integer(6)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH2.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Preparing",1,5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Prepared",1,6), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH2.onEvent(whenSequencesAreShadowing(1,5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		stateSuspendedPartialH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(allSeqsInMode("_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		State stateSuspendedPartialH3 = new State("Suspended (Partial)").addToModes(statesH3,statesH3_waitForH1H3,statesH3_waitForH2H3);
		stateSuspendedPartialH3.setParticipatingSeqs(getSequencesH3());
		stateSuspendedPartialH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Suspended",7,8), Event.changeStateTo("Suspended"));
		stateSuspendedPartialH3.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Preparing",7,8), Event.changeStateTo("Preparing"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Prepared",7,8), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreShadowing(7,8), Event.changeStateTo("Preparing"));
		State stateSuspendedH1_H1H2_only = new State("Suspended").addToMode(statesH1_H1H2_ONLY);
		stateSuspendedH1_H1H2_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendedH1_H1H2_only.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED"));
		stateSuspendedH1_H1H2_only.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateSuspendedH1_H1H2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH1_H1H2_only.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_ONLYH1H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedH1_H1H2_only.hasCommand("FailoverH2",UserCommand.commandRuns("FAILOVER_H1H2_OP","INIT"));
		stateSuspendedH1_H1H2_only.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_ONLYH1H2_OP","INIT"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Prepared"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Preparing"));
		stateSuspendedH1_H1H2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		State stateSuspendedH1_H1H3_only = new State("Suspended").addToMode(statesH1_H1H3_ONLY);
		stateSuspendedH1_H1H3_only.setParticipatingSeqs(geth1h3OnlySequences());
		stateSuspendedH1_H1H3_only.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1"));
		stateSuspendedH1_H1H3_only.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateSuspendedH1_H1H3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH1_H1H3_only.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1_H1H3_only.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Defined",2), Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Prepared",2), Event.changeStateTo("Prepared"));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Preparing",2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(2)), Event.changeStateTo("Preparing"));
		State stateSuspendedH2_H2H1_only = new State("Suspended").addToMode(statesH2_H2H1_ONLY);
		stateSuspendedH2_H2H1_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendedH2_H2H1_only.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED"));
		stateSuspendedH2_H2H1_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2_H2H1_only.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_ONLYH1H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedH2_H2H1_only.hasCommand("FailoverH1",UserCommand.commandRuns("FAILOVER_H1H2_OP","INIT"));
		stateSuspendedH2_H2H1_only.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_ONLYH2H1_OP","INIT"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Prepared"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Preparing"));
		stateSuspendedH2_H2H1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		State stateSuspendedH2_H2H3_only = new State("Suspended").addToMode(statesH2_H2H3_ONLY);
		stateSuspendedH2_H2H3_only.setParticipatingSeqs(geth2h3OnlySequences());
		stateSuspendedH2_H2H3_only.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2_H2H3_only.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH2_H2H3_only.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Defined",5), Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Prepared",5), Event.changeStateTo("Prepared"));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Preparing",5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(5)), Event.changeStateTo("Preparing"));
		State stateSuspendedH3_H3H1_only = new State("Suspended").addToMode(statesH3_H3H1_ONLY);
		stateSuspendedH3_H3H1_only.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendedH3_H3H1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Defined",7), Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Prepared",7), Event.changeStateTo("Prepared"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));
		State stateSuspendedH3_H3H2_only = new State("Suspended").addToMode(statesH3_H3H2_ONLY);
		stateSuspendedH3_H3H2_only.setParticipatingSeqs(geth3h2OnlySequences());
		stateSuspendedH3_H3H2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Defined",8), Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Prepared",8), Event.changeStateTo("Prepared"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));

		
		//SUSPENDED
		State stateSuspendedH3_Cascaded_to_H1 = new State("Suspended").addToMode(statesH3_cascadedToH1);
		stateSuspendedH3_Cascaded_to_H1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendedH3_Cascaded_to_H1.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		stateSuspendedH3_Cascaded_to_H1.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2","STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		stateSuspendedH3_Cascaded_to_H1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H1.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_CASCADED_TO_H1_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H1.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));
		State stateSuspendedH3_Cascaded_to_H2 = new State("Suspended").addToMode(statesH3_cascadedToH2);
		stateSuspendedH3_Cascaded_to_H2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendedH3_Cascaded_to_H2.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		stateSuspendedH3_Cascaded_to_H2.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1","STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateSuspendedH3_Cascaded_to_H2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H2.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_CASCADED_TO_H2_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H2.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));
		
		//SUSPENDED
		State stateSuspendedH3_Cascaded_to_H1_pausing = new State("Suspended").addToMode(statesH3_cascadedToH1_pausing);
		stateSuspendedH3_Cascaded_to_H1_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVERGM_H1_FROM_H3_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));
		State stateSuspendedH3_Cascaded_to_H2_pausing = new State("Suspended").addToMode(statesH3_cascadedToH2_pausing);
		stateSuspendedH3_Cascaded_to_H2_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVERGM_H2_FROM_H3_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));

		
		//FailingOver States
    }

    protected void buildStatesPartThree() throws CopyRulesFormationException {

        /**     Failing Over States     **/

        //All H1 Failing Over (for non cascaded policies)
        State stateFailingOverH1 = new State("Failing Over").addToModes(statesH1, statesH1_H1H3_ONLY, statesH1_H1H4_ONLY_4sitecir, statesH1_4sitecir);
        stateFailingOverH1.setParticipatingSeqs(getSequencesH1());
        stateFailingOverH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_FAILOVER_H1_OP").inCase(UserCommand.CmdConditional.H3J3_GMFC_NOT_RECOVERED));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Target Available", new int[]{17}),
                Event.runOp("FLASH_AFTER_FAILOVER_H1H2_OP").inCase(UserCommand.CmdConditional.H2J2_GMFC_NOT_RECOVERED));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 3}), Event.changeStateTo("Suspended"));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended", new int[]{3}), Event.changeStateTo("Suspended (Partial)"));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended", new int[]{17}), Event.changeStateTo("Suspended (Partial)"));

        //All H1 Failing Over (for cascaded policies)
        State stateFailingOverH1_cascaded_toH3 = new State("Failing Over").addToModes(statesH1_cascadedToH3);
        stateFailingOverH1_cascaded_toH3.setParticipatingSeqs(getSequencesH1_cascaded_to_h3());
        stateFailingOverH1_cascaded_toH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH1_cascaded_toH3.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_FAILOVER_H1_MGM_OP"));
        stateFailingOverH1_cascaded_toH3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 6}), Event.changeStateTo("Suspended"));
        stateFailingOverH1_cascaded_toH3.onEvent(whenSequencesAreInState("Suspended", new int[]{6}), Event.changeStateTo("SuspendedH2H3"));

        //All H2 Failing Over (for cascaded policies)
        State stateFailingOverH2_cascaded_toH3 = new State("Failing Over").addToModes(statesH2_cascadedToH3);
        stateFailingOverH2_cascaded_toH3.setParticipatingSeqs(getSequencesH2_cascaded_to_h3());
        stateFailingOverH2_cascaded_toH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH2_cascaded_toH3.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_FAILOVER_H2_MGM_OP"));
        stateFailingOverH2_cascaded_toH3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 3}), Event.changeStateTo("Suspended"));
        stateFailingOverH2_cascaded_toH3.onEvent(whenSequencesAreInState("Suspended", new int[]{3}), Event.changeStateTo("SuspendedH1H3"));

        //All H2 Failing Over (for non cascaded policies)
        State stateFailingOverH2 = new State("Failing Over").addToModes(statesH2, statesH2_H2H3_ONLY, statesH2_4sitecir, statesH2_H2H4_ONLY_4sitecir);
        stateFailingOverH2.setParticipatingSeqs(getSequencesH2());
        stateFailingOverH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_FAILOVER_H2_OP").inCase(UserCommand.CmdConditional.H3J3_GMFC_NOT_RECOVERED));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Target Available", new int[]{18}),
                Event.runOp("FLASH_AFTER_FAILOVER_H2H1_OP").inCase(UserCommand.CmdConditional.H1J1_GMFC_NOT_RECOVERED));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 6}), Event.changeStateTo("Suspended"));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended", new int[]{6}), Event.changeStateTo("Suspended (Partial)"));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended", new int[]{18}), Event.changeStateTo("Suspended (Partial)"));

        //All H3 Failing Over
        State stateFailingOverH3 = new State("Failing Over").addToModes(statesH3, statesH3_H3H1_ONLY, statesH3_4sitecir, statesH3_H3H2_ONLY_4sitecir);
        stateFailingOverH3.setParticipatingSeqs(getSequencesH3());
        stateFailingOverH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH3.onEvent(whenSequencesAreInState("Target Available", new int[]{10}),
                Event.runOp("FLASH_AFTER_FAILOVER_H3_OP").inCase(UserCommand.CmdConditional.H1J1_GMFC_NOT_RECOVERED));
        stateFailingOverH3.onEvent(whenSequencesAreInState("Target Available", new int[]{11}),
                Event.runOp("FLASH_AFTER_FAILOVER_H3_TO_H2_OP").inCase(UserCommand.CmdConditional.H2J2_GMFC_NOT_RECOVERED));
        stateFailingOverH3.onEvent(whenSequencesAreInState("Suspended", new int[]{10, 14}), Event.changeStateTo("Suspended"));
        stateFailingOverH3.onEvent(whenSequencesAreInState("Suspended", new int[]{10}), Event.changeStateTo("Suspended (Partial)"));

        //All H4 Failing Over
        State stateFailingOverH4 = new State("Failing Over").addToModes(statesH4, statesH4_H4H1_ONLY, statesH4_4sitecir, statesH4_H4H2_ONLY_4sitecir);
        stateFailingOverH4.setParticipatingSeqs(getSequencesH4());
        stateFailingOverH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH4.onEvent(whenSequencesAreInState("Target Available", new int[]{16}),
                Event.runOp("FLASH_AFTER_FAILOVER_H4_OP"));
        stateFailingOverH4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 16}), Event.changeStateTo("Suspended"));
        stateFailingOverH4.onEvent(whenSequencesAreInState("Suspended", new int[]{16}), Event.changeStateTo("Suspended (Partial)"));

        /**   Recovering states at H1/H2/H3/H4  **/

        // All Recovering at H1
        State stateRecoveringH1 = new State("Recovering").addToModes(statesH1);
        stateRecoveringH1.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
        stateRecoveringH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Target Available", new int[]{10}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Target Available", new int[]{16}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H4_AT_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H4));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Target Available", new int[]{18}),
                Event.runOp("FLASH_H1_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Suspended", new int[]{10}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Suspended", new int[]{16}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H4));

        // All Recovering at H1 (for Cascaded policies)
        State stateRecoverinH1_Cascaded = new State("Recovering").addToModes(statesH1_Cascaded_to_h1);
        stateRecoverinH1_Cascaded.setParticipatingSeqs(getConditionalSequencesH1Cascaded_TargetAvailable());
        stateRecoverinH1_Cascaded.setUserCommands(stateRecoveringH1.userCommands);
        stateRecoverinH1_Cascaded.setEvents(stateRecoveringH1.events);

        // All Recovering at H2
        State stateRecoveringH2 = new State("Recovering").addToModes(statesH2);
        stateRecoveringH2.setParticipatingSeqs(getDefaultSequencesH2_TargetAvailable());
        stateRecoveringH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH2.onEvent(whenSequencesAreInState("Target Available", new int[]{11}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP"));
        stateRecoveringH2.onEvent(whenSequencesAreInState("Target Available", new int[]{27}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H4_AT_H2_OP"));
        stateRecoveringH2.onEvent(whenSequencesAreInState("Target Available", new int[]{17}),
                Event.runOp("FLASH_H2_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH2.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended (Partial)"));

        // All Recovering at H2 (for Cascaded policies)
        State stateRecoverinH2_Cascaded = new State("Recovering").addToModes(statesH2_Cascaded_to_h2);
        stateRecoverinH2_Cascaded.setParticipatingSeqs(getConditionalSequencesH2Cascaded_TargetAvailable());
        stateRecoverinH2_Cascaded.setUserCommands(stateRecoveringH2.userCommands);
        stateRecoverinH2_Cascaded.setEvents(stateRecoveringH2.events);

        // All Recovering at H3
        State stateRecoveringH3 = new State("Recovering").addToModes(statesH3);
        stateRecoveringH3.setParticipatingSeqs(getSequencesH3_TargetAvailable());
        stateRecoveringH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH3.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH3.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH3.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH3.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));

        //All Recovering at H4
        State stateRecoveringH4 = new State("Recovering").addToModes(statesH4);
        stateRecoveringH4.setParticipatingSeqs(getSequencesH3_TargetAvailable());
        stateRecoveringH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH4.onEvent(whenSequencesAreInState("Target Available", new int[]{20}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH4.onEvent(whenSequencesAreInState("Target Available", new int[]{22}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH4.onEvent(whenSequencesAreInState("Suspended", new int[]{20}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH4.onEvent(whenSequencesAreInState("Suspended", new int[]{22}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));

        //All Recovering at H3 (for Cascading GM policies)
        State stateRecoveringH3_casacdedToH3 = new State("Recovering").addToModes(statesH3_cascadedtoH3);
        stateRecoveringH3_casacdedToH3.setParticipatingSeqs(getSequencesH3_cascadedToH3_TargetAvailable());
        stateRecoveringH3_casacdedToH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH3_casacdedToH3.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH3_casacdedToH3.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));

        //All Recovering at H3 (for GM IR cascading policies)
        State stateRecoveringH3_casacdedIRToH3 = new State("Recovering").addToModes(statesH3_cascadedIRtoH3);
        stateRecoveringH3_casacdedIRToH3.setParticipatingSeqs(getSequencesH1_cascaded_IR_to_h3());
        stateRecoveringH3_casacdedIRToH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH3_casacdedIRToH3.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH3_casacdedIRToH3.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));

        /**     Suspending States     **/
        //All H1 Suspending (fully Suspending from both H2/H3)
        State stateSuspendingH1 = new State("Suspending").addToMode(statesH1);
        stateSuspendingH1.setDescription("Waiting for H1-H2 and H1-H3 to become prepared or suspended");
        stateSuspendingH1.setTransitioningState(true);
        stateSuspendingH1.setParticipatingSeqs(getSequencesH1());
        stateSuspendingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1_OP", "INIT"));
        stateSuspendingH1.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOPGM_H1H3_OP", "INIT"));

        stateSuspendingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 3}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2, 3}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2})));
        // Partial Suspending, prepared situations
        stateSuspendingH1.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1.onEvent(whenSequencesAreInState(2, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1.onEvent(whenSequencesAreInState(2, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{17}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED));
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{2}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));

        /** H1 4site Suspending States **/
        State stateSuspendingH1_4sitecir = new State("Suspending").addToMode(statesH1_4sitecir);
        stateSuspendingH1_4sitecir.setDescription("Waiting for H1-H2 and H1-H4 to become prepared or suspended");
        stateSuspendingH1_4sitecir.setTransitioningState(true);
        stateSuspendingH1_4sitecir.setParticipatingSeqs(getSequencesH1_4siteCIR());
        stateSuspendingH1_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_4sitecir.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1_OP_4SITECIR", "INIT"));
        stateSuspendingH1_4sitecir.hasCommand(STOPH1H4_USERCMD, UserCommand.commandRuns("STOPGM_H1H4_OP", "INIT"));

        stateSuspendingH1_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP_4SITECIR", "INIT"));
        // Individual Suspend
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 20}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19, 20}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19})));

        // Partial Suspending, prepared situations
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{19}),
                Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState(19, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "INIT"));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState(19, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{17}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{20}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{19}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED));

        //All H1 Suspending (suspending from both H2/H3) - Cascaded GM (waits for both legs to prepare)
        State stateSuspendingH1_suspendingh1h2h1h3 = new State("Suspending").addToMode(statesH1_suspending_h1h2h1h3);
        stateSuspendingH1_suspendingh1h2h1h3.setDescription("Waiting for both H1-H2 and H1-H3 to become prepared or suspended");
        stateSuspendingH1_suspendingh1h2h1h3.setTransitioningState(true);
        stateSuspendingH1_suspendingh1h2h1h3.setParticipatingSeqs(getSequencesH1());
        stateSuspendingH1_suspendingh1h2h1h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOPGM_H1H3_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Prepared", new int[]{1, 2}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState(1, "Prepared", 2, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H2_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2})));
        // Partial Suspending - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{17, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending - ENABLED
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2, 17, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                Event.runOp("FREEZE_RELEASE_H1H3_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState(2, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H3_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState(2, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H1H3_SUSING_OP", "INIT"));

        // All H1 4Site Suspending (suspending from both H2/H4) - 4Site CIR (waits for both legs to prepare)
        State stateSuspendingH1_suspendingh1h2h1h4 = new State("Suspending").addToMode(statesH1_suspending_h1h2h1h4_4sitecir);
        stateSuspendingH1_suspendingh1h2h1h4.setDescription("Waiting for both H1-H2 and H1-H4 to become prepared or suspended");
        stateSuspendingH1_suspendingh1h2h1h4.setTransitioningState(true);
        stateSuspendingH1_suspendingh1h2h1h4.setParticipatingSeqs(getSequencesH1_4siteCIR());
        stateSuspendingH1_suspendingh1h2h1h4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.hasCommand(STOPH1H4_USERCMD, UserCommand.commandRuns("STOPGM_H1H4_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Prepared", new int[]{1, 19}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState(1, "Prepared", 19, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H2_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19})));
        // Partial Suspending - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{17, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending - ENABLED
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19, 17, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Prepared", new int[]{19}),
                Event.runOp("FREEZE_RELEASE_H1H4_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState(19, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H4_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState(19, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H1H4_SUSING_OP", "INIT"));

        //All H2 Suspending (fully Suspending from both H1/H3)
        State stateSuspendingH2 = new State("Suspending").addToMode(statesH2);
        stateSuspendingH2.setDescription("Waiting for H2-H1 and H2-H3 to become prepared or suspended");
        stateSuspendingH2.setTransitioningState(true);
        stateSuspendingH2.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H2_OP", "INIT"));
        stateSuspendingH2.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOPGM_H2H3_OP", "INIT"));

        stateSuspendingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 6}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5, 6}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5})));

        // Partial Suspending, prepared situations
        stateSuspendingH2.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2.onEvent(whenSequencesAreInState(5, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2.onEvent(whenSequencesAreInState(5, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{18}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J1_GM_LEG_SUSPENDED));
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{5}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));

        /** H2 4site Suspending States **/
        State stateSuspendingH2_4sitecir = new State("Suspending").addToMode(statesH2_4sitecir);
        stateSuspendingH2_4sitecir.setDescription("Waiting for H2-H1 and H2-H4 to become prepared or suspended");
        stateSuspendingH2_4sitecir.setTransitioningState(true);
        stateSuspendingH2_4sitecir.setParticipatingSeqs(getSequencesH2_4siteCIR());
        stateSuspendingH2_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_4sitecir.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H2_OP_4SITECIR", "INIT"));
        stateSuspendingH2_4sitecir.hasCommand(STOPH2H4_USERCMD, UserCommand.commandRuns("STOPGM_H2H4_OP", "INIT"));

        stateSuspendingH2_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP_4SITECIR", "INIT"));
        // Individual Suspend
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 22}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21, 22}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{21})));
        // Partial Suspending, prepared situations
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{21}),
                Event.runOp("FREEZE_RELEASE_H2H4_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{24}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState(21, "Prepared", 24, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H4_SUS_OP", "INIT"));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState(21, "Prepared", 24, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H2H4_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{18}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J1_GM_LEG_SUSPENDED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{22}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{21}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED));

        //All H2 Cascaded GM Suspending (suspending from both H3/H1) - Cascaded GM (waits for both legs to prepare)
        State stateSuspendingH2_suspendingh1h2h2h3 = new State("Suspending").addToMode(statesH2_suspending_h1h2h2h3);
        stateSuspendingH2_suspendingh1h2h2h3.setDescription("Waiting for both H2-H1 and H2-H3 to become prepared or suspended");
        stateSuspendingH2_suspendingh1h2h2h3.setTransitioningState(true);
        stateSuspendingH2_suspendingh1h2h2h3.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2_suspendingh1h2h2h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H2_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOPGM_H2H3_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{1, 5}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState(1, "Prepared", 5, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H1_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 6}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5, 6}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5})));
        // Partial Suspending - ENABLED
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5, 17, 6}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                Event.runOp("FREEZE_RELEASE_H2H3_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState(5, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H3_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState(5, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H2H3_SUSING_OP", "INIT"));

        //All H2 4site Suspending (suspending from both H4/H1) - waits for both legs to prepare
        State stateSuspendingH2_suspendingh2h1h2h4 = new State("Suspending").addToMode(statesH2_suspending_h1h2h2h4_4sitecir);
        stateSuspendingH2_suspendingh2h1h2h4.setDescription("Waiting for both H1-H2 and H1-H4 to become prepared or suspended");
        stateSuspendingH2_suspendingh2h1h2h4.setTransitioningState(true);
        stateSuspendingH2_suspendingh2h1h2h4.setParticipatingSeqs(getSequencesH2_4siteCIR());
        stateSuspendingH2_suspendingh2h1h2h4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H2_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.hasCommand(STOPH2H4_USERCMD, UserCommand.commandRuns("STOPGM_H2H4_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Prepared", new int[]{24, 21}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState(24, "Prepared", 21, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H1_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 22}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21, 22}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{21})));
        // Partial Suspending - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{18, 22}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H2J1_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending - ENABLED
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21, 18, 22}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Prepared", new int[]{21}),
                Event.runOp("FREEZE_RELEASE_H2H4_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState(21, "Prepared", 24, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H4_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState(21, "Prepared", 24, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H2H4_SUSING_OP", "INIT"));

        //All H3 Suspending
        State stateSuspendingH3 = new State("Suspending").addToMode(statesH3);
        stateSuspendingH3.setDescription("Waiting for H3-H4 and H3-H1 to become prepared or suspended");
        stateSuspendingH3.setTransitioningState(true);
        stateSuspendingH3.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_OP", "INIT"));
        stateSuspendingH3.hasCommand(STOPH3H1_USERCMD, UserCommand.commandRuns("STOPGM_H3H1_OP", "INIT"));

        stateSuspendingH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 14}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{10, 14}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 14}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})));

        /**   States where both H3J2/H3J1 are suspending  **/
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 8}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{11, 7}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 8}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}), UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 11, 7}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{8}), UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));

        // Partial Suspending, prepared situations
        stateSuspendingH3.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3.onEvent(whenSequencesAreInState(7, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "INIT"));
        stateSuspendingH3.onEvent(whenSequencesAreInState(7, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{10}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.IS_MT_GM_SUPPORTED, UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.IS_MT_GM_SUPPORTED, UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));

        /** H3 4site Suspending States  **/
        State stateSuspendingH3_4sitecir = new State("Suspending").addToMode(statesH3_4sitecir);
        stateSuspendingH3_4sitecir.setDescription("Waiting for H2-H1 and H2-H4 to become prepared or suspended");
        stateSuspendingH3_4sitecir.setTransitioningState(true);
        stateSuspendingH3_4sitecir.setParticipatingSeqs(getSequencesH3_4siteCIR());
        stateSuspendingH3_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_4sitecir.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_OP_4SITECIR", "INIT"));
        stateSuspendingH3_4sitecir.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns("STOPGM_H3H2_OP", "INIT"));

        stateSuspendingH3_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP_4SITECIR", "INIT"));
        // Individual Suspend
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 14}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 11}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 14, 11}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{8})));

        // Partial Suspending, prepared situations
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H3H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState(8, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState(8, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{23}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J4_GM_LEG_SUSPENDED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));

        //H3 Suspending both H3H4/H3H1 Suspending
        State stateSuspendingH3_suspendingh1h3h3h4 = new State("Suspending").addToMode(statesH3_suspending_h1h3h3h4);
        stateSuspendingH3_suspendingh1h3h3h4.setDescription("Waiting for both H3-H4 and H3-H1 to become prepared or suspended");
        stateSuspendingH3_suspendingh1h3h3h4.setTransitioningState(true);
        stateSuspendingH3_suspendingh1h3h3h4.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3_suspendingh1h3h3h4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.hasCommand(STOPH3H1_USERCMD, UserCommand.commandRuns("STOPGM_H3H1_OP", "INIT"));

        stateSuspendingH3_suspendingh1h3h3h4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{7, 14}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState(7, "Suspended", 14, "Prepared"),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 14}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{10, 14}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 14}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})));

        // Partial Suspending, prepared situations
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState(7, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState(7, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));

        // H3 Suspending both H3H1/H3H2 Suspending (Cascading GM)
        State stateSuspendingH3_suspendingh1h3h2h3 = new State("Suspending").addToMode(statesH3_suspending_h1h3h2h3);
        stateSuspendingH3_suspendingh1h3h2h3.setDescription(("Waiting for both H3-H1 and H3-H2 to become prepared or suspended"));
        stateSuspendingH3_suspendingh1h3h2h3.setTransitioningState(true);
        stateSuspendingH3_suspendingh1h3h2h3.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3_suspendingh1h3h2h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_MTGM_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{7, 8}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState(7, "Suspended", 8, "Prepared"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));
        // Individual Suspend H3J1/H3J2
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 8}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 8, 11, 10}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));

        // Partial Suspending, prepared situations
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState(7, "Prepared", 8, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState(7, "Prepared", 8, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));

        // H3 4site Suspending both H3H4/H3H2 Suspending (4Site CIR)
        State stateSuspendingH3_suspendingh3h4h3h2 = new State("Suspending").addToMode(statesH3_suspending_h3h4h2h3_4sitecir);
        stateSuspendingH3_suspendingh3h4h3h2.setDescription(("Waiting for both H3-H4 and H3-H2 to become prepared or suspended"));
        stateSuspendingH3_suspendingh3h4h3h2.setTransitioningState(true);
        stateSuspendingH3_suspendingh3h4h3h2.setParticipatingSeqs(getSequencesH3_4siteCIR());
        stateSuspendingH3_suspendingh3h4h3h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns("STOPGM_H3H2_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Prepared", new int[]{14, 8}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState(14, "Prepared", 8, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
        // Individual Suspend H3J4/H3J2
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 8}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H3J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 11}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        // Individual Suspend H3J4/H3J2 + NOT_SHADOWING_SEQ8
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 8, 11}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{8})));
        // individual suspend H3J4+H3J2_DISABLED
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{23, 11}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H3J4_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // individual suspend H1J3+H1J2_ENABLED
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2, 17, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState(8, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState(8, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));

        //All H4 Suspending
        State stateSuspendingH4 = new State("Suspending").addToMode(statesH4);
        stateSuspendingH4.setDescription("Waiting for H4-H3 and H4-H1to become prepared or suspended");
        stateSuspendingH4.setTransitioningState(true);
        stateSuspendingH4.setParticipatingSeqs(getSequencesH4());
        stateSuspendingH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H4_OP", "INIT"));
        stateSuspendingH4.hasCommand(STOPH4H1_USERCMD, UserCommand.commandRuns("STOPGM_H4H1_OP", "INIT"));

        stateSuspendingH4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 15}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 16}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 15, 16}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15})));

        // Partial Suspending, prepared situations
        stateSuspendingH4.onEvent(whenSequencesAreInState("Prepared", new int[]{15}),
                Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "INIT"));
        stateSuspendingH4.onEvent(whenSequencesAreInState(15, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "INIT"));
        stateSuspendingH4.onEvent(whenSequencesAreInState(15, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{16}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J1_GM_LEG_SUSPENDED));
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{15}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J1_GCONLYMODE_IS_ENABLED));

        /** H4 4site Suspending States  **/
        State stateSuspendingH4_4sitecir = new State("Suspending").addToMode(statesH4_4sitecir);
        stateSuspendingH4_4sitecir.setDescription("Waiting for H4-H3 and H4-H2 to become prepared or suspended");
        stateSuspendingH4_4sitecir.setTransitioningState(true);
        stateSuspendingH4_4sitecir.setParticipatingSeqs(getSequencesH4_4siteCIR());
        stateSuspendingH4_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_4sitecir.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H4_OP_4SITECIR", "INIT"));
        stateSuspendingH4_4sitecir.hasCommand(STOPH4H2_USERCMD, UserCommand.commandRuns("STOPGM_H4H2_OP", "INIT"));

        stateSuspendingH4_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP_4SITECIR", "INIT"));
        // Individual Suspend
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 25}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 27}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 25, 27}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{25})));

        // Partial Suspending, prepared situations
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{25}),
                Event.runOp("FREEZE_RELEASE_H4H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{26}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H3H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState(25, "Prepared", 26, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H2_SUS_OP", "INIT"));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState(25, "Prepared", 26, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H4H2_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{28}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{27}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{25}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED));

        //H4 Suspending both H4H1/H4H3 Suspending
        State stateSuspendingH4_suspendingh1h4h3h4 = new State("Suspending").addToMode(statesH4_suspending_h1h4h3h4);
        stateSuspendingH4_suspendingh1h4h3h4.setDescription("Waiting for both H4-H3 and H4-H1to become prepared or suspended");
        stateSuspendingH4_suspendingh1h4h3h4.setTransitioningState(true);
        stateSuspendingH4_suspendingh1h4h3h4.setParticipatingSeqs(getSequencesH4());
        stateSuspendingH4_suspendingh1h4h3h4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H4_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.hasCommand(STOPH4H1_USERCMD, UserCommand.commandRuns("STOPGM_H4H1_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{14, 15}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState(14, "Prepared", 15, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 15}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 16}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 15, 16}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15})));
        // Partial Suspending, prepared situations
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{15}),
                Event.runOp("FREEZE_RELEASE_H4H1_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState(15, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H1_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState(15, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H4H1_SUSING_OP", "INIT"));

        //H4 Suspending both H4H3/H4H2 Suspending (4Site CIR)
        State stateSuspendingH4_suspendingh4h3h4h2 = new State("Suspending").addToMode(statesH4_suspending_h3h4h2h4_4sitecir);
        stateSuspendingH4_suspendingh4h3h4h2.setDescription("Waiting for both H3-H4 and H3-H2 to become prepared or suspended");
        stateSuspendingH4_suspendingh4h3h4h2.setTransitioningState(true);
        stateSuspendingH4_suspendingh4h3h4h2.setParticipatingSeqs(getSequencesH4_4siteCIR());
        stateSuspendingH4_suspendingh4h3h4h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H4_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.hasCommand(STOPH4H2_USERCMD, UserCommand.commandRuns("STOPGM_H4H2_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Prepared", new int[]{26, 25}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState(26, "Prepared", 25, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 25}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H4J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 27}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 25, 27}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{25})));
        // individual suspend H4J2+H4J3_DISABLED
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{28, 27}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H4J3_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));

        // individual suspend H1J4+H1J2_ENABLED
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19, 17, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Prepared", new int[]{25}),
                Event.runOp("FREEZE_RELEASE_H4H2_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState(25, "Prepared", 26, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H2_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState(25, "Prepared", 26, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H4H2_SUSING_OP", "INIT"));

        /** All Hx_hy Only states - Suspending state **/
        //Suspending from H1-H2 for H1 for HX_ONLY policies
        State stateSuspendingH1_H1H2_only = new State("Suspending").addToMode(statesH1_H1H2_ONLY);
        stateSuspendingH1_H1H2_only.setTransitioningState(true);
        stateSuspendingH1_H1H2_only.setParticipatingSeqs(geth1h2OnlySequences());
        stateSuspendingH1_H1H2_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H1H2_only.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_SUS_OP", "INIT"));
        stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "INIT"));
        stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Suspended", new int[]{17}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED));
        stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Defined", new int[]{1}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP", "INIT"));

        //Suspending from H1-H3 for H1 for HX_ONLY policies
        State stateSuspendingH1_H1H3_only = new State("Suspending").addToMode(statesH1_H1H3_ONLY);
        stateSuspendingH1_H1H3_only.setTransitioningState(true);
        stateSuspendingH1_H1H3_only.setParticipatingSeqs(geth1h3OnlySequences());
        stateSuspendingH1_H1H3_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H1H3_only.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOP_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{2}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Defined", new int[]{2}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H1-H4 for H1 for 4site Cascaded IR HX_ONLY policies
        State stateSuspendingH1_H1H4_only = new State("Suspending").addToMode(statesH1_H1H4_ONLY_4sitecir);
        stateSuspendingH1_H1H4_only.setTransitioningState(true);
        stateSuspendingH1_H1H4_only.setParticipatingSeqs(geth1h4OnlySequences());
        stateSuspendingH1_H1H4_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H1H4_only.hasCommand(STOPH1H4_USERCMD, UserCommand.commandRuns("STOP_H1H4_SUS_OP", "INIT"));
        stateSuspendingH1_H1H4_only.onEvent(whenSequencesAreInState("Prepared", new int[]{19}),
                Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "INIT"));
        stateSuspendingH1_H1H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{20}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED));
        stateSuspendingH1_H1H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{19}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_H1H4_only.onEvent(whenSequencesAreInState("Defined", new int[]{19}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H4_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H1-H3 for H1 for Cascaded GM IR to H3 policies
        State stateSuspendingH1_H1H3_cascadedIR_to_H3 = new State("Suspending").addToMode(statesH1_cascadedIRtoH3);
        stateSuspendingH1_H1H3_cascadedIR_to_H3.setTransitioningState(true);
        stateSuspendingH1_H1H3_cascadedIR_to_H3.setParticipatingSeqs(geth1h3OnlySequences());
        stateSuspendingH1_H1H3_cascadedIR_to_H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOP_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Defined", new int[]{2}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H2-H3 for H2 for Cascaded GM IR policies
        State stateSuspendingH2_H2H3_cascadedIR_to_H3 = new State("Suspending").addToMode(statesH2_cascadedIRtoH3);
        stateSuspendingH2_H2H3_cascadedIR_to_H3.setTransitioningState(true);
        stateSuspendingH2_H2H3_cascadedIR_to_H3.setParticipatingSeqs(geth2h3OnlySequences());
        stateSuspendingH2_H2H3_cascadedIR_to_H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOP_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Defined", new int[]{5}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H2-H3 for H1 for CASCADED (GM) policies
        State stateSuspendingH1_H2H3_cascaded_to_H3 = new State("Suspending").addToMode(statesH1_cascadedToH3);
        stateSuspendingH1_H2H3_cascaded_to_H3.setTransitioningState(true);
        stateSuspendingH1_H2H3_cascaded_to_H3.setParticipatingSeqs(getSequencesH1_cascaded_to_h3());
        stateSuspendingH1_H2H3_cascaded_to_H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H2H3_cascaded_to_H3.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOP_H2H3_SUS_OP", "INIT"));
        stateSuspendingH1_H2H3_cascaded_to_H3.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("SuspendedH2H3").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        stateSuspendingH1_H2H3_cascaded_to_H3.onEvent(whenSequencesAreInState("Defined", new int[]{5}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H2H3_cascaded_to_H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H1-H3 for H2 for CASCADED (GM) policies
        State stateSuspendingH2_H1H3_cascaded_to_H3 = new State("Suspending").addToMode(statesH2_cascadedToH3);
        stateSuspendingH2_H1H3_cascaded_to_H3.setTransitioningState(true);
        stateSuspendingH2_H1H3_cascaded_to_H3.setParticipatingSeqs(getSequencesH2_cascaded_to_h3());
        stateSuspendingH2_H1H3_cascaded_to_H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H1H3_cascaded_to_H3.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOP_H1H3_SUS_OP", "INIT"));
        stateSuspendingH2_H1H3_cascaded_to_H3.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("SuspendedH1H3").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        stateSuspendingH2_H1H3_cascaded_to_H3.onEvent(whenSequencesAreInState("Defined", new int[]{2}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H1H3_cascaded_to_H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H2-H1 for H2 for HX_ONLY policies
        State stateSuspendingH2_H2H1_only = new State("Suspending").addToMode(statesH2_H2H1_ONLY);
        stateSuspendingH2_H2H1_only.setTransitioningState(true);
        stateSuspendingH2_H2H1_only.setParticipatingSeqs(geth1h2OnlySequences());
        stateSuspendingH2_H2H1_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H2H1_only.hasCommand(STOPH2H1_USERCMD, UserCommand.commandRuns("STOP_H2H1_SUS_OP", "INIT"));
        stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP", "INIT"));
        stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{18}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J1_GM_LEG_SUSPENDED));
        stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Defined", new int[]{1}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP", "INIT"));

        //Suspending from H2-H3 for H2 for HX_ONLY policies
        State stateSuspendingH2_H2H3_only = new State("Suspending").addToMode(statesH2_H2H3_ONLY);
        stateSuspendingH2_H2H3_only.setTransitioningState(true);
        stateSuspendingH2_H2H3_only.setParticipatingSeqs(geth2h3OnlySequences());
        stateSuspendingH2_H2H3_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H2H3_only.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOP_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{5}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Defined", new int[]{5}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H2-H4 for H2 for 4site Cascaded IR HX_ONLY policies
        State stateSuspendingH2_H2H4_only = new State("Suspending").addToMode(statesH2_H2H4_ONLY_4sitecir);
        stateSuspendingH2_H2H4_only.setTransitioningState(true);
        stateSuspendingH2_H2H4_only.setParticipatingSeqs(geth2h4OnlySequences());
        stateSuspendingH2_H2H4_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H2H4_only.hasCommand(STOPH2H4_USERCMD, UserCommand.commandRuns("STOP_H2H4_SUS_OP", "INIT"));
        stateSuspendingH2_H2H4_only.onEvent(whenSequencesAreInState("Prepared", new int[]{21}),
                Event.runOp("FREEZE_RELEASE_H2H4_SUS_OP", "INIT"));
        stateSuspendingH2_H2H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{22}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED));
        stateSuspendingH2_H2H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{21}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_H2H4_only.onEvent(whenSequencesAreInState("Defined", new int[]{21}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H4_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H3-H4 for H3 for HX_ONLY
        State stateSuspendingH3_H3H4_only = new State("Suspending").addToMode(statesH3_H3H4_ONLY);
        stateSuspendingH3_H3H4_only.setTransitioningState(true);
        stateSuspendingH3_H3H4_only.setParticipatingSeqs(geth3h4OnlySequences());
        stateSuspendingH3_H3H4_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_H3H4_only.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_SUS_OP", "INIT"));

        stateSuspendingH3_H3H4_only.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUS_OP", "INIT"));
        stateSuspendingH3_H3H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{14}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_H3H4_only.onEvent(whenSequencesAreInState("Defined", new int[]{14}),
                Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H4_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H4_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_ONLY_OP", "INIT"));

        //Suspending from H3-H1 for H3 for HX_ONLY
        State stateSuspendingH3_H3H1_only = new State("Suspending").addToMode(statesH3_H3H1_ONLY);
        stateSuspendingH3_H3H1_only.setTransitioningState(true);
        stateSuspendingH3_H3H1_only.setParticipatingSeqs(geth3h1OnlySequences());
        stateSuspendingH3_H3H1_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_H3H1_only.hasCommand(STOPH3H1_USERCMD, UserCommand.commandRuns("STOP_H3H1_SUS_OP", "INIT"));
        stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "INIT"));
        stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{10}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED));
        stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{7}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Defined", new int[]{7}),
                Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H3-H2 for H3 for HX_ONLY policies
        State stateSuspendingH3_H3H2_only = new State("Suspending").addToMode(statesH3_H3H2_ONLY);
        stateSuspendingH3_H3H2_only.setTransitioningState(true);
        stateSuspendingH3_H3H2_only.setParticipatingSeqs(geth3h2OnlySequences());
        stateSuspendingH3_H3H2_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_H3H2_only.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns("STOP_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Defined", new int[]{8}),
                Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H3-H2 for H3 for 4site CIR HX_ONLY policies
        State stateSuspendingH3_H3H2_only_4sitecir = new State("Suspending").addToMode(statesH3_H3H2_ONLY_4sitecir);
        stateSuspendingH3_H3H2_only_4sitecir.setTransitioningState(true);
        stateSuspendingH3_H3H2_only_4sitecir.setParticipatingSeqs(geth3h2Only4SiteCIRSequences());
        stateSuspendingH3_H3H2_only_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_H3H2_only_4sitecir.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns("STOP_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent(whenSequencesAreInState("Defined", new int[]{8}),
                Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H4-H3 for H4 for HX_ONLY
        State stateSuspendingH4_H4H3_only = new State("Suspending").addToMode(statesH4_H4H3_ONLY);
        stateSuspendingH4_H4H3_only.setTransitioningState(true);
        stateSuspendingH4_H4H3_only.setParticipatingSeqs(geth3h4OnlySequences());
        stateSuspendingH4_H4H3_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_H4H3_only.hasCommand(STOPH4H3_USERCMD, UserCommand.commandRuns("STOP_H4H3_SUS_OP", "INIT"));
        stateSuspendingH4_H4H3_only.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUS_OP", "INIT"));
        stateSuspendingH4_H4H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{14}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH4_H4H3_only.onEvent(whenSequencesAreInState("Defined", new int[]{14}),
                Event.changeStateTo("Defined"));
        stateSuspendingH4_H4H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4_H4H3_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_ONLY_OP", "INIT"));

        //Suspending from H4-H1 for H4 for HX_ONLY
        State stateSuspendingH4_H4H1_only = new State("Suspending").addToMode(statesH4_H4H1_ONLY);
        stateSuspendingH4_H4H1_only.setTransitioningState(true);
        stateSuspendingH4_H4H1_only.setParticipatingSeqs(geth4h1OnlySequences());
        stateSuspendingH4_H4H1_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_H4H1_only.hasCommand(STOPH4H1_USERCMD, UserCommand.commandRuns("STOP_H4H1_SUS_OP", "INIT"));
        stateSuspendingH4_H4H1_only.onEvent(whenSequencesAreInState("Prepared", new int[]{15}),
                Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "INIT"));
        stateSuspendingH4_H4H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{16}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J1_GM_LEG_SUSPENDED));
        stateSuspendingH4_H4H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{15}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_H4H1_only.onEvent(whenSequencesAreInState("Defined", new int[]{15}),
                Event.changeStateTo("Defined"));
        stateSuspendingH4_H4H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H4-H2 for H4 for 4site CIR HX_ONLY policy
        State stateSuspendingH4_H4H2_only_4sitecir = new State("Suspending").addToMode(statesH4_H4H2_ONLY_4sitecir);
        stateSuspendingH4_H4H2_only_4sitecir.setTransitioningState(true);
        stateSuspendingH4_H4H2_only_4sitecir.setParticipatingSeqs(geth4h2Only4sitecirSequences());
        stateSuspendingH4_H4H2_only_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_H4H2_only_4sitecir.hasCommand(STOPH4H2_USERCMD, UserCommand.commandRuns("STOP_H4H2_SUS_OP", "INIT"));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{25}),
                Event.runOp("FREEZE_RELEASE_H4H2_SUS_OP", "INIT"));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{27}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{25}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent(whenSequencesAreInState("Defined", new int[]{25}),
                Event.changeStateTo("Defined"));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H3-H1 for H3 for CASCADED policies
        State stateSuspendingH3_Cascaded_to_H1 = new State("Suspending").addToMode(statesH3_cascadedToH1);
        stateSuspendingH3_Cascaded_to_H1.setTransitioningState(true);
        stateSuspendingH3_Cascaded_to_H1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
        stateSuspendingH3_Cascaded_to_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_CASCADED_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3_CASCADED_TO_H1_SUS_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Suspended", new int[]{7}),
                Event.runOp("STOP_H3_CASCADED_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.onEvent("H1-H2_OOS_DRAIN_COMPLETE",
                Event.runOp("GO_CONSISTENT_H3_CASCADED_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_Cascaded_to_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H3-H2 for H3 for CASCADED policies
        State stateSuspendingH3_Cascaded_to_H2 = new State("Suspending").addToMode(statesH3_cascadedToH2);
        stateSuspendingH3_Cascaded_to_H2.setTransitioningState(true);
        stateSuspendingH3_Cascaded_to_H2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
        stateSuspendingH3_Cascaded_to_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_CASCADED_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3_CASCADED_TO_H2_SUS_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.runOp("STOP_H3_CASCADED_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.onEvent("H1-H2_OOS_DRAIN_COMPLETE",
                Event.runOp("GO_CONSISTENT_H3_CASCADED_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 11, 1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_Cascaded_to_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        /** H3 Cascaded GM Suspending Pausing States  **/
        //Suspending from H3-H1 for H3 for CASCADED Paused policies
        State stateSuspendingH3_Cascaded_to_H1_pausing = new State("Suspending").addToMode(statesH3_cascadedToH1_pausing);
        stateSuspendingH3_Cascaded_to_H1_pausing.setTransitioningState(true);
        stateSuspendingH3_Cascaded_to_H1_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
        stateSuspendingH3_Cascaded_to_H1_pausing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_Cascaded_to_H1_pausing.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_CASCADED_GM_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Suspended", new int[]{10}),
                Event.runOp("WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1_pausing.onEvent("H1-H2_OOS_DRAIN_COMPLETE",
                Event.runOp("STOP_H3_CASCADED_GM_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_Cascaded_to_H1_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H3-H2 for H3 for Cascaded GM paused Policies
        State stateSuspendingH3_Cascaded_to_H2_pausing = new State("Suspending").addToMode(statesH3_cascadedToH2_pausing);
        stateSuspendingH3_Cascaded_to_H2_pausing.setTransitioningState(true);
        stateSuspendingH3_Cascaded_to_H2_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
        stateSuspendingH3_Cascaded_to_H2_pausing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_Cascaded_to_H2_pausing.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_CASCADED_GM_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.runOp("WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2_pausing.onEvent("H1-H2_OOS_DRAIN_COMPLETE",
                Event.runOp("STOP_H3_CASCADED_GM_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 11, 1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_Cascaded_to_H2_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        /**    Suspending states waiting for a single leg    **/

        /*
         * H1-H2 Suspending State for H1
         */
        State stateSuspendingH1_waitForH1H2 = new State("Suspending").addToMode(statesH1_waitForH1H2);
        stateSuspendingH1_waitForH1H2.setTransitioningState(true);
        stateSuspendingH1_waitForH1H2.setParticipatingSeqs(getSequencesH1());
        stateSuspendingH1_waitForH1H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH1H2_USERCMD command for both Shadowing and NOT_SHADOWING H1-H3
        stateSuspendingH1_waitForH1H2.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2})),
                UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "Optional Clear Mode Step")
        ));
        // H1-H2 prepared -> freeze/release
        stateSuspendingH1_waitForH1H2.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                new Event(whenSequencesAreInState("Prepared", new int[]{1}),
                        Event.runOp("FREEZE_RELEASE_H1H2_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{2})),
                        Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2}))
                )
        );
        // H1-H2 suspended -> Suspended (Partial) while H1-H3 is shadowing, otherwise Suspended
        stateSuspendingH1_waitForH1H2.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                new Event(whenSequencesAreInState("Suspended", new int[]{1}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H1").inCase(allSeqsInMode("_SHADOWING", new int[]{2})),
                        Event.changeStateAndProdRoleTo("Suspended", "H1").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2}))
                )
        );
        stateSuspendingH1_waitForH1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH1_waitForH1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));

        /*
         * H1-H2 Suspending State for H1 - For 4SITE_CIR policies
         */
        State stateSuspendingH1_waitForH1H2_4sitecir = new State("Suspending").addToMode(statesH1_waitForH1H2_4sitecir);
        stateSuspendingH1_waitForH1H2_4sitecir.setTransitioningState(true);
        stateSuspendingH1_waitForH1H2_4sitecir.setParticipatingSeqs(getSequencesH1_4siteCIR());
        stateSuspendingH1_waitForH1H2_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH1H2_USERCMD command for both Shadowing and NOT_SHADOWING H1-H4
        stateSuspendingH1_waitForH1H2_4sitecir.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19})),
                UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "Optional Clear Mode Step")
        ));
        // H1-H2 prepared -> freeze/release
        stateSuspendingH1_waitForH1H2_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                new Event(whenSequencesAreInState("Prepared", new int[]{1}),
                        Event.runOp("FREEZE_RELEASE_H1H2_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{19})),
                        Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19}))
                )
        );
        // H1-H2 suspended -> Suspended (Partial) while H1-H4 is shadowing, otherwise Suspended
        stateSuspendingH1_waitForH1H2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                new Event(whenSequencesAreInState("Suspended", new int[]{1}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H1*[4Site Cascaded IR]").inCase(allSeqsInMode("_SHADOWING", new int[]{19})),
                        Event.changeStateAndProdRoleTo("Suspended", "H1*[4Site Cascaded IR]").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19}))
                )
        );
        stateSuspendingH1_waitForH1H2_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH1_waitForH1H2_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP_4SITECIR", "INIT"));

        /*
         *  H1-H3 Suspending state for H1
         */
        State stateSuspendingH1_waitForH1H3 = new State("Suspending").addToMode(statesH1_waitForH1H3);
        stateSuspendingH1_waitForH1H3.setTransitioningState(true);
        stateSuspendingH1_waitForH1H3.setParticipatingSeqs(getSequencesH1());
        stateSuspendingH1_waitForH1H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH1H3_USERCMD command for both Shadowing and NOT_SHADOWING H1-H2
        stateSuspendingH1_waitForH1H3.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH1H3_USERCMD, "STOP_H1H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1})),
                UserCommand.run(STOPH1H3_USERCMD, "STOP_H1H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1}))
        ));
        // H1-H3 prepared -> freeze/release
        stateSuspendingH1_waitForH1H3.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                new Event(whenSequencesAreInState("Prepared", new int[]{2}),
                        Event.runOp("FREEZE_RELEASE_H1H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        // H1-H3 suspended -> Suspended (Partial) while H1-H2 is shadowing, otherwise Suspended
        stateSuspendingH1_waitForH1H3.onEvent(whenSequencesAreInState("Suspended", new int[]{2}),
                new Event(whenSequencesAreInState("Suspended", new int[]{2}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H1").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.changeStateAndProdRoleTo("Suspended", "H1").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        stateSuspendingH1_waitForH1H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH1_waitForH1H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{1})));

        /*
         * H1-H4 Suspending State for H1 - For 4SITE_CIR policies
         */
        State stateSuspendingH1_waitForH1H4_4sitecir = new State("Suspending").addToMode(statesH1_waitForH1H4_4sitecir);
        stateSuspendingH1_waitForH1H4_4sitecir.setTransitioningState(true);
        stateSuspendingH1_waitForH1H4_4sitecir.setParticipatingSeqs(getSequencesH1_4siteCIR());
        stateSuspendingH1_waitForH1H4_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH1H4_USERCMD command for both Shadowing and NOT_SHADOWING H1-H2
        stateSuspendingH1_waitForH1H4_4sitecir.hasCommand(STOPH1H4_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH1H4_USERCMD, "STOP_H1H4_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1})),
                UserCommand.run(STOPH1H4_USERCMD, "STOP_H1H4_OP_4SITECIR", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1}))
        ));
        // H1-H4 prepared -> freeze/release
        stateSuspendingH1_waitForH1H4_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{19}),
                new Event(whenSequencesAreInState("Prepared", new int[]{19}),
                        Event.runOp("FREEZE_RELEASE_H1H4_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        // H1-H4 suspended -> Suspended (Partial) while H1-H2 is shadowing, otherwise Suspended
        stateSuspendingH1_waitForH1H4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{19}),
                new Event(whenSequencesAreInState("Suspended", new int[]{19}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H1*[4Site Cascaded IR]").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.changeStateAndProdRoleTo("Suspended", "H1*[4Site Cascaded IR]").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        stateSuspendingH1_waitForH1H4_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH1_waitForH1H4_4sitecir.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{1})));

        // Suspending from H2-H1 for H2
        State stateSuspendingH2_waitForH2H1 = new State("Suspending").addToMode(statesH2_waitForH1H2);
        stateSuspendingH2_waitForH2H1.setTransitioningState(true);
        stateSuspendingH2_waitForH2H1.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2_waitForH2H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH2H1_USERCMD command for both Shadowing and NOT_SHADOWING H2-H3
        stateSuspendingH2_waitForH2H1.hasCommand(STOPH2H1_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH2H1_USERCMD, "STOP_H2H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5})),
                UserCommand.run(STOPH2H1_USERCMD, "STOP_H2H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{5}))
        ));
        // H2-H1 prepared -> freeze/release
        stateSuspendingH2_waitForH2H1.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                new Event(whenSequencesAreInState("Prepared", new int[]{1}),
                        Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5})),
                        Event.runOp("FREEZE_RELEASE_H2H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{5}))
                )
        );
        // H2-H1 suspended -> Suspended (Partial) while H2-H3 is shadowing, otherwise Suspended
        stateSuspendingH2_waitForH2H1.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                new Event(whenSequencesAreInState("Suspended", new int[]{1}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H2").inCase(allSeqsInMode("_SHADOWING", new int[]{5})),
                        Event.changeStateAndProdRoleTo("Suspended", "H2").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5}))
                )
        );
        stateSuspendingH2_waitForH2H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH2_waitForH2H1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));

        // Suspending from H2-H3 for H2
        State stateSuspendingH2_waitForH2H3 = new State("Suspending").addToMode(statesH2_waitForH2H3);
        stateSuspendingH2_waitForH2H3.setTransitioningState(true);
        stateSuspendingH2_waitForH2H3.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2_waitForH2H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH2H3_USERCMD command for both Shadowing and NOT_SHADOWING H1-H2
        stateSuspendingH2_waitForH2H3.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH2H3_USERCMD, "STOP_H2H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1})),
                UserCommand.run(STOPH2H3_USERCMD, "STOP_H2H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1}))
        ));
        // H2-H3 prepared -> freeze/release
        stateSuspendingH2_waitForH2H3.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                new Event(whenSequencesAreInState("Prepared", new int[]{5}),
                        Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1})),
                        Event.runOp("FREEZE_RELEASE_H2H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1}))
                )
        );
        // H2-H3 suspended -> Suspended (Partial) while H1-H2 is shadowing, otherwise Suspended
        stateSuspendingH2_waitForH2H3.onEvent(whenSequencesAreInState("Suspended", new int[]{5}),
                new Event(whenSequencesAreInState("Suspended", new int[]{5}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H2").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.changeStateAndProdRoleTo("Suspended", "H2").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        stateSuspendingH2_waitForH2H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        // Unexpected suspend -> freeze H2-H1
        stateSuspendingH2_waitForH2H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{1})));

        // Suspending from H3-H1 for H3
        State stateSuspendingH3_waitForH3H1 = new State("Suspending").addToMode(statesH3_waitForH3H1);
        stateSuspendingH3_waitForH3H1.setTransitioningState(true);
        stateSuspendingH3_waitForH3H1.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3_waitForH3H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH3H1_USERCMD command for both Shadowing and NOT_SHADOWING H3-H4
        stateSuspendingH3_waitForH3H1.hasCommand(STOPH3H1_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH3H1_USERCMD, "STOP_H3H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14})),
                UserCommand.run(STOPH3H1_USERCMD, "STOP_H3H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{14}))
        ));
        // H3-H1 prepared -> freeze/release
        stateSuspendingH3_waitForH3H1.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                new Event(whenSequencesAreInState("Prepared", new int[]{7}),
                        Event.runOp("FREEZE_RELEASE_H3H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{14})),
                        Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14}))
                )
        );
        // H3-H1 suspended -> Suspended (Partial) while H3-H4 is shadowing, otherwise Suspended
        stateSuspendingH3_waitForH3H1.onEvent(whenSequencesAreInState("Suspended", new int[]{7}),
                new Event(whenSequencesAreInState("Suspended", new int[]{7}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H3").inCase(allSeqsInMode("_SHADOWING", new int[]{14})),
                        Event.changeStateAndProdRoleTo("Suspended", "H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14}))
                )
        );
        stateSuspendingH3_waitForH3H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        // Unexpected suspend -> freeze H3-H4
        stateSuspendingH3_waitForH3H1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{14})));

        // Suspending from H3-H2 for H3
        State stateSuspendingH3_waitForH3H2 = new State("Suspending").addToMode(statesH3_waitForH2H3);
        stateSuspendingH3_waitForH3H2.setTransitioningState(true);
        stateSuspendingH3_waitForH3H2.setParticipatingSeqs(geth3h2OnlySequences());
        stateSuspendingH3_waitForH3H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH3H2_USERCMD command for both Shadowing and NOT_SHADOWING H3-H1
        stateSuspendingH3_waitForH3H2.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH3H2_USERCMD, "STOP_H3H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})),
                UserCommand.run(STOPH3H2_USERCMD, "STOP_H3H2_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{7}))
        ));
        // H3-H2 prepared -> freeze/release
        stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                new Event(whenSequencesAreInState("Prepared", new int[]{8}),
                        Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})),
                        Event.runOp("FREEZE_RELEASE_H3H2_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{7}))
                )
        );
        // H3-H2 suspended -> Suspended (Partial) while H3-H1 is shadowing, otherwise Suspended
        stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                new Event(whenSequencesAreInState("Suspended", new int[]{8}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H3").inCase(allSeqsInMode("_SHADOWING", new int[]{7})),
                        Event.changeStateAndProdRoleTo("Suspended", "H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}))
                )
        );
        stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                new Event(whenSequencesAreInState("Suspended", new int[]{8}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H3").inCase(allSeqsInMode("_SHADOWING", new int[]{7})),
                        Event.changeStateAndProdRoleTo("Suspended", "H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}))
                )
        );
        stateSuspendingH3_waitForH3H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));

        // Suspending from H3-H4 for H3
        State stateSuspendingH3_waitForH3H4 = new State("Suspending").addToMode(statesH3_waitForH3H4);
        stateSuspendingH3_waitForH3H4.setTransitioningState(true);
        stateSuspendingH3_waitForH3H4.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3_waitForH3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH3H4_USERCMD command for both Shadowing and NOT_SHADOWING H3-H1
        stateSuspendingH3_waitForH3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})),
                UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "Optional Clear Mode Step")
        ));
        // H3-H4 prepared -> freeze/release
        stateSuspendingH3_waitForH3H4.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                new Event(whenSequencesAreInState("Prepared", new int[]{14}),
                        Event.runOp("FREEZE_RELEASE_H3H4_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{2})),
                        Event.runOp("FREEZE_RELEASE_H3H4_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}))
                )
        );
        // H3-H4 suspended -> Suspended (Partial) while H3-H1 is shadowing, otherwise Suspended
        stateSuspendingH3_waitForH3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}),
                new Event(whenSequencesAreInState("Suspended", new int[]{14}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H3").inCase(allSeqsInMode("_SHADOWING", new int[]{7})),
                        Event.changeStateAndProdRoleTo("Suspended", "H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}))
                )
        );
        stateSuspendingH3_waitForH3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H3"));
        stateSuspendingH3_waitForH3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));

        // Suspending from H4-H3 for H4
        State stateSuspendingH4_waitForH4H3 = new State("Suspending").addToMode(statesH4_waitForH4H3);
        stateSuspendingH4_waitForH4H3.setTransitioningState(true);
        stateSuspendingH4_waitForH4H3.setParticipatingSeqs(getSequencesH4());
        stateSuspendingH4_waitForH4H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH4H3_USERCMD command for both Shadowing and NOT_SHADOWING H4-H1
        stateSuspendingH4_waitForH4H3.hasCommand(STOPH4H3_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH4H3_USERCMD, "STOP_H4H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15})),
                UserCommand.run(STOPH4H3_USERCMD, "STOP_H4H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{15}))
        ));
        // H4-H3 prepared -> freeze/release
        stateSuspendingH4_waitForH4H3.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                new Event(whenSequencesAreInState("Prepared", new int[]{14}),
                        Event.runOp("FREEZE_RELEASE_H4H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15})),
                        Event.runOp("FREEZE_RELEASE_H4H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{15}))
                )
        );
        // H4-H3 suspended -> Suspended (Partial) while H4-H1 is shadowing, otherwise Suspended
        stateSuspendingH4_waitForH4H3.onEvent(whenSequencesAreInState("Suspended", new int[]{14}),
                new Event(whenSequencesAreInState("Suspended", new int[]{14}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H4").inCase(allSeqsInMode("_SHADOWING", new int[]{15})),
                        Event.changeStateAndProdRoleTo("Suspended", "H4").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15}))
                )
        );
        stateSuspendingH4_waitForH4H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H4"));
        stateSuspendingH4_waitForH4H3.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));

        // Suspending from H4-H1 for H4
        State stateSuspendingH4_waitForH4H1 = new State("Suspending").addToMode(statesH4_waitForH4H1);
        stateSuspendingH4_waitForH4H1.setTransitioningState(true);
        stateSuspendingH4_waitForH4H1.setParticipatingSeqs(getSequencesH4());
        stateSuspendingH4_waitForH4H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH4H1_USERCMD command for both Shadowing and NOT_SHADOWING H3-H4
        stateSuspendingH4_waitForH4H1.hasCommand(STOPH4H1_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH4H1_USERCMD, "STOP_H4H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14})),
                UserCommand.run(STOPH4H1_USERCMD, "STOP_H4H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{14}))
        ));
        // H4-H1 prepared -> freeze/release
        stateSuspendingH4_waitForH4H1.onEvent(whenSequencesAreInState("Prepared", new int[]{15}),
                new Event(whenSequencesAreInState("Prepared", new int[]{15}),
                        Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14})),
                        Event.runOp("FREEZE_RELEASE_H4H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{14}))
                )
        );
        // H4-H1 suspended -> Suspended (Partial) while H4-H3 is shadowing, otherwise Suspended
        stateSuspendingH4_waitForH4H1.onEvent(whenSequencesAreInState("Suspended", new int[]{15}),
                new Event(whenSequencesAreInState("Suspended", new int[]{15}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H4").inCase(allSeqsInMode("_SHADOWING", new int[]{14})),
                        Event.changeStateAndProdRoleTo("Suspended", "H4").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14}))
                )
        );
        stateSuspendingH4_waitForH4H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H4"));
        // Unexpected suspend -> freeze H4-H3
        stateSuspendingH4_waitForH4H1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{14})));
    }


	/**
	 * Builds the draining states and the target available states, including
	 * the post-hyperswap variants, with their commands and events.
	 */
	protected void buildStatesPartFour() throws CopyRulesFormationException
	{
		/* 
		 * Draining states on H1: wait for H3H4 (or H1H2) to drain, then suspend
		 * and go to the Suspended state
		 */
		State stateSuspendingH1_H3H4 = new State("Draining").addToModes(statesH1, statesH1_waitForH1H2, statesH1_waitForH1H3);
		stateSuspendingH1_H3H4.setDescription("Waiting for H3H4 OOS if Suspended H1 or H1H2 OOS if TAH1 from H3, before suspending");
		stateSuspendingH1_H3H4.setTransitioningState(true);
		stateSuspendingH1_H3H4.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_H3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "INIT")
													.inCase(CmdConditional.H3H4_SHADOWING)));
		stateSuspendingH1_H3H4.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));
		stateSuspendingH1_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH1_H3H4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH1_H3H4.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H1_PHASE2_OP", "INIT"));
		stateSuspendingH1_H3H4.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H1_PHASE2_OP", "INIT"));
		stateSuspendingH1_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
		
		// 4 site circular replication case
		State stateSuspendingH1_H3H4_4sitecir = new State("Draining").addToModes(statesH1_4sitecir, statesH1_waitForH1H2_4sitecir, statesH1_waitForH1H4_4sitecir);
		stateSuspendingH1_H3H4_4sitecir.setDescription("Waiting for H3H4 OOS if Suspended H1 or H1H2 OOS if TAH1 from H3, before suspending");
		stateSuspendingH1_H3H4_4sitecir.setTransitioningState(true);
		stateSuspendingH1_H3H4_4sitecir.setParticipatingSeqs(getSequencesH1_4siteCIR());
		stateSuspendingH1_H3H4_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.hasCommand(STOPH4H3_USERCMD, UserCommand.commandRuns(
					UserCommand.run(STOPH4H3_USERCMD, "STOP_H3H4_OP", "INIT")
						.inCase(CmdConditional.H3H4_SHADOWING)));
		stateSuspendingH1_H3H4_4sitecir.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
					UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
						.inCase(CmdConditional.H1H2_SHADOWING)));
		stateSuspendingH1_H3H4_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H3H4_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP_4SITECIR", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H4H3_H1_PHASE2_OP_4SITECIR", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H1_PHASE2_OP_4SITECIR", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H1 before going back to target available:
		 * wait for H3H4 to drain, then suspend
		 */
		State stateDraining_TAFROMH2 = new State("Draining").addToModes(statesH1_ta_draining);
		stateDraining_TAFROMH2.setDescription("Waiting for H3H4 OOS to drain before suspending and going back to target available");		
		stateDraining_TAFROMH2.setTransitioningState(true);
		stateDraining_TAFROMH2.setParticipatingSeqs(getSequencesH1());
		stateDraining_TAFROMH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDraining_TAFROMH2.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
					UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "INIT")
						.inCase(CmdConditional.H3H4_SHADOWING)));
		stateDraining_TAFROMH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDraining_TAFROMH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateDraining_TAFROMH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateDraining_TAFROMH2.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_TAH1_FROMH2_PHASE2_OP", "INIT"));
		stateDraining_TAFROMH2.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H1 after a hyperswap
		 */
		State stateSuspendingH1_posths = new State("Draining").addToModes(statesH1_posths);
		stateSuspendingH1_posths.setDescription("Waiting for H1H2 OOS to drain before suspending");		
		stateSuspendingH1_posths.setTransitioningState(true);
		stateSuspendingH1_posths.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_posths.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH1_posths.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_posths.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH1_posths.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH1_posths.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H1_posths_PHASE2_OP", "INIT"));
		stateSuspendingH1_posths.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H1 for H1H3 ONLY
		 */
		State stateSuspendingH1_H1H3ONLY_H3H4 = new State("Draining").addToModes(statesH1_H1H3_ONLY);
		stateSuspendingH1_H1H3ONLY_H3H4.setDescription("Waiting for H3H4 OOS if Suspended H1 or H1H2 OOS if TAH1 from H3, before suspending");
		stateSuspendingH1_H1H3ONLY_H3H4.setTransitioningState(true);
		stateSuspendingH1_H1H3ONLY_H3H4.setParticipatingSeqs(geth1h3OnlySequences());
		stateSuspendingH1_H1H3ONLY_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1H3_ONLY_OP", "INIT")
													.inCase(CmdConditional.H3H4_SHADOWING)));
		stateSuspendingH1_H1H3ONLY_H3H4.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H1_H1H3_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H1_PHASE2_OP", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
	
		/*
		 * Draining on H1 for H1H4 ONLY in 4 site circular mode:
		 * wait for H4H3 to drain, then stop and suspend
		 */
		State stateSuspendingH1_H1H4ONLY_H3H4 = new State("Draining").addToModes(statesH1_H1H4_ONLY_4sitecir);
		stateSuspendingH1_H1H4ONLY_H3H4.setDescription("Waiting for H4H3 OOS if Suspended H1 in 4 site CIR mode or H1H2 OOS if TAH1 from H3, before suspending");
		stateSuspendingH1_H1H4ONLY_H3H4.setTransitioningState(true);
		stateSuspendingH1_H1H4ONLY_H3H4.setParticipatingSeqs(geth1h4OnlySequences());
		stateSuspendingH1_H1H4ONLY_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_H1H4ONLY_H3H4.hasCommand(STOPH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH4H3_USERCMD, "STOP_H4H3_H1H4_ONLY_OP", "INIT")
					.inCase(CmdConditional.H3H4_SHADOWING)));
		stateSuspendingH1_H1H4ONLY_H3H4.hasCommand(STOPH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH2H1_USERCMD, "STOP_H2H1_OP", "INIT")
					.inCase(CmdConditional.H1H2_SHADOWING)));
		stateSuspendingH1_H1H4ONLY_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H4ONLY_H3H4.onEvent(getSequenceByJob(26)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H4H3_H1_H1H4_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH1_H1H4ONLY_H3H4.onEvent(getSequenceByJob(24)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H1_H1_PHASE2_OP", "INIT"));
		stateSuspendingH1_H1H4ONLY_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/* 
		 * Draining states on H2: wait for H3H4 to drain, then suspend
		 * and go to the Suspended state
		 */
		State stateSuspendingH2_H3H4 = new State("Draining").addToModes(statesH2, statesH2_waitForH1H2, statesH2_waitForH2H3, statesH2_H2H3_ONLY);
		stateSuspendingH2_H3H4.setDescription("Waiting for H3H4 OOS to drain before suspending");		
		stateSuspendingH2_H3H4.setTransitioningState(true);
		stateSuspendingH2_H3H4.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH2_H3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH2_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_H3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH2_H3H4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH2_H3H4.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H2_PHASE2_OP", "INIT"));
		stateSuspendingH2_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H2 before going back to target available
		 */
		State stateDraining_FROMH1 = new State("Draining").addToModes(statesH2_ta_draining);
		stateDraining_FROMH1.setDescription("Waiting for H3H4 OOS to drain before suspending");		
		stateDraining_FROMH1.setTransitioningState(true);
		stateDraining_FROMH1.setParticipatingSeqs(getSequencesH2());
		stateDraining_FROMH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDraining_FROMH1.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateDraining_FROMH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDraining_FROMH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateDraining_FROMH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateDraining_FROMH1.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_TAH2_FROMH1_PHASE2_OP", "INIT"));
		stateDraining_FROMH1.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H2 after a hyperswap
		 */
		State stateSuspendingH2_posths = new State("Draining").addToModes(statesH2_posths);
		stateSuspendingH2_posths.setDescription("Waiting for H3H4 OOS to drain before suspending");		
		stateSuspendingH2_posths.setTransitioningState(true);
		stateSuspendingH2_posths.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH2_posths.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH2_posths.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_posths.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH2_posths.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH2_posths.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H2_posths_PHASE2_OP", "INIT"));
		stateSuspendingH2_posths.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H2 after a hyperswap in 4 site circular mode
		 */
		State stateSuspendingH2_posths_4sitecir = new State("Draining").addToModes(statesH2_posths_4sitecir);
		stateSuspendingH2_posths_4sitecir.setDescription("Waiting for H3H4 OOS to drain before suspending while in 4sitecir config");		
		stateSuspendingH2_posths_4sitecir.setTransitioningState(true);
		stateSuspendingH2_posths_4sitecir.setParticipatingSeqs(getSequencesH2_4SiteCIR());
		stateSuspendingH2_posths_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH2_posths_4sitecir.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH2_posths_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_posths_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP_4SITECIR", "INIT"));
		stateSuspendingH2_posths_4sitecir.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH2_posths_4sitecir.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H2_posths_PHASE2_OP_4SITECIR", "INIT"));
		stateSuspendingH2_posths_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H2 for H2H3 ONLY
		 */
		State stateSuspendingH2_H2H3_ONLY_H3H4 = new State("Draining").addToModes(statesH2_H2H3_ONLY);
		stateSuspendingH2_H2H3_ONLY_H3H4.setDescription("Waiting for H3H4 OOS to drain before suspending");		
		stateSuspendingH2_H2H3_ONLY_H3H4.setTransitioningState(true);
		stateSuspendingH2_H2H3_ONLY_H3H4.setParticipatingSeqs(geth2h3OnlySequences());
		stateSuspendingH2_H2H3_ONLY_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H2_H2H3_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining states on H3: wait for H1H2 to drain, then suspend
		 * and go to the Suspended state
		 */
		State stateSuspendingH3_H1H2 = new State("Draining").addToModes(statesH3, statesH3_waitForH3H4, statesH3_waitForH3H4);
		stateSuspendingH3_H1H2.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateSuspendingH3_H1H2.setTransitioningState(true);
		stateSuspendingH3_H1H2.setParticipatingSeqs(getSequencesH3());
		stateSuspendingH3_H1H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH3_H1H2.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));		
		stateSuspendingH3_H1H2.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "INIT")
													.inCase(CmdConditional.H3H4_SHADOWING)));		
		stateSuspendingH3_H1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH3_H1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
		stateSuspendingH3_H1H2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_OP", "INIT"));
		stateSuspendingH3_H1H2.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H3_PHASE2_OP", "INIT"));
		stateSuspendingH3_H1H2.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H3_PHASE2_OP", "INIT"));
		stateSuspendingH3_H1H2.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H3 before going back to target available:
		 * stop H1H2 when drain complete, then set state to suspended
		 */
		State stateDraining_TAFromH4 = new State("Draining").addToModes(statesH3_ta_draining);
		stateDraining_TAFromH4.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateDraining_TAFromH4.setTransitioningState(true);
		stateDraining_TAFromH4.setParticipatingSeqs(getSequencesH3());
		stateDraining_TAFromH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDraining_TAFromH4.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));		
		stateDraining_TAFromH4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDraining_TAFromH4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
		stateDraining_TAFromH4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_OP", "INIT"));
		stateDraining_TAFromH4.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_TAH3_FROMH4_PHASE2_OP", "INIT"));
		stateDraining_TAFromH4.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H3 after a hyperswap
		 */
		State stateSuspendingH3_posths = new State("Draining").addToModes(statesH3_posths);
		stateSuspendingH3_posths.setDescription("Waiting for H3h4 OOS to drain before suspending");
		stateSuspendingH3_posths.setTransitioningState(true);
		stateSuspendingH3_posths.setParticipatingSeqs(getSequencesH3());
		stateSuspendingH3_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH3_posths.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_OP", "INIT"));		
		stateSuspendingH3_posths.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH3_posths.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
		stateSuspendingH3_posths.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_OP", "INIT"));
		stateSuspendingH3_posths.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H3_posths_PHASE2_OP", "INIT"));
		stateSuspendingH3_posths.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H3 for H3H1 ONLY
		 */
		State stateSuspendingH3_H3H1ONLY_H1H2 = new State("Draining").addToModes(statesH3_H3H1_ONLY);
		stateSuspendingH3_H3H1ONLY_H1H2.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateSuspendingH3_H3H1ONLY_H1H2.setTransitioningState(true);
		stateSuspendingH3_H3H1ONLY_H1H2.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendingH3_H3H1ONLY_H1H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));		
		stateSuspendingH3_H3H1ONLY_H1H2.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "INIT")
													.inCase(CmdConditional.H3H4_SHADOWING)));		
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_OP", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H3_H3H1_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H3_PHASE2_OP", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Draining states on H4: wait for H1H2 to drain, then suspend
		 * and go to the Suspended state
		 */
		State stateSuspendingH4_H4H1 = new State("Draining").addToModes(statesH4, statesH4_waitForH4H3, statesH4_waitForH4H1, statesH4_H4H1_ONLY);
		stateSuspendingH4_H4H1.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateSuspendingH4_H4H1.setTransitioningState(true);
		stateSuspendingH4_H4H1.setParticipatingSeqs(getSequencesH4());
		stateSuspendingH4_H4H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH4_H4H1.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_H4_OP", "INIT"));		
		stateSuspendingH4_H4H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH4_H4H1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
		stateSuspendingH4_H4H1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_OP", "INIT"));
		stateSuspendingH4_H4H1.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H4_PHASE2_OP", "INIT"));
		stateSuspendingH4_H4H1.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H4 before going back to target available:
		 * stop H1H2 when drain complete, then set state to suspended
		 */
		State stateDraining_FROMH3 = new State("Draining").addToModes(statesH4_ta_draining);
		stateDraining_FROMH3.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateDraining_FROMH3.setTransitioningState(true);
		stateDraining_FROMH3.setParticipatingSeqs(getSequencesH4());
		stateDraining_FROMH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDraining_FROMH3.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_H4_OP", "INIT"));		
		stateDraining_FROMH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDraining_FROMH3.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
		stateDraining_FROMH3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_OP", "INIT"));
		stateDraining_FROMH3.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_TAH4_FROMH3_PHASE2_OP", "INIT"));
		stateDraining_FROMH3.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H4 after a hyperswap
		 */
		State stateDrainingH4_posths = new State("Draining").addToModes(statesH4_posths);
		stateDrainingH4_posths.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateDrainingH4_posths.setTransitioningState(true);
		stateDrainingH4_posths.setParticipatingSeqs(getSequencesH4());
		stateDrainingH4_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDrainingH4_posths.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_H4_OP", "INIT"));		
		stateDrainingH4_posths.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDrainingH4_posths.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
		stateDrainingH4_posths.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_OP", "INIT"));
		stateDrainingH4_posths.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H4_posths_PHASE2_OP", "INIT"));
		stateDrainingH4_posths.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H4 for H4H1 ONLY
		 */
		State stateSuspendingH4_H4H1_ONLY_H1H2 = new State("Draining").addToModes(statesH4_H4H1_ONLY);
		stateSuspendingH4_H4H1_ONLY_H1H2.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateSuspendingH4_H4H1_ONLY_H1H2.setTransitioningState(true);
		stateSuspendingH4_H4H1_ONLY_H1H2.setParticipatingSeqs(geth4h1OnlySequences());
		stateSuspendingH4_H4H1_ONLY_H1H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH4_H4H1_ONLY_H1H2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1H2_H4_OP", "INIT"));		
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_OP", "INIT"));
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H4_H4H1_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Target available on H1
		 */
		State stateTargetAvailableH1 = new State("Target Available").addToModes(statesH1, statesH1_H1H2_ONLY, statesH1_H1H3_ONLY);
		stateTargetAvailableH1.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
		stateTargetAvailableH1.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH1.hasCommand(STARTGM_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H2H1H2H3_USERCMD, "START_TWO_GM_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH1.hasCommand(STARTGMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_ACTIVATED", new int[]{1, 5}))));

		// 4 site control rules
		stateTargetAvailableH1.hasCommand(STARTGCH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H4_USERCMD, "STARTGC_H2H4_OPH2", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH1.hasCommand(STARTGMH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H4_USERCMD, "STARTGM_H2H4_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH1.hasCommand(STARTGCH2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H4_USERCMD, "STARTGC_OPH2_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH1.hasCommand(STARTMT_H2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H4_USERCMD, "START_OPH2_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		// Rules for restart after recovery
		stateTargetAvailableH1.hasCommand(STARTGCH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3I3_EXISTS, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{7}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3I3_EXISTS, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{8}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGMH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1H2_USERCMD, "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H1J1_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGMH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2H1_USERCMD, "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		
		// 3 site control rules
		stateTargetAvailableH1.hasCommand(STARTMT_H3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H1_USERCMD, "START_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H1_USERCMD, "STARTGC_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS,allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGMH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGM_H3H1H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H3H1H3H2_USERCMD, "START_TWO_GM_OPH3", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H1H3H2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(STARTGCH3H1H3H2_USERCMD, "STARTGC_MTGM_OPH3","INIT")
										.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		// Cascaded rules
		stateTargetAvailableH1.hasCommand(STARTMGM_H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMGM_H1H2H3_USERCMD, "START_MGM_FROM_SUS_OPH1")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H1,
							allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED)));
	
		stateTargetAvailableH1.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7}), CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,  CmdConditional.H1H3_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{1, 7})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1, 7})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_NOT_ACTIVATED", new int[]{1}),CmdConditional.H1H3_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{1, 7})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1, 7})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.H1H3_ACTIVATED, allSeqsInMode("_NOT_ACTIVATED", new int[]{1}))));
		stateTargetAvailableH1.hasCommand(STARTGM_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H1H2H1H3_USERCMD, "START_TWO_GM_OPH1","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH1.hasCommand(STARTGMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H2_USERCMD, "STARTGM_H1H2_PHASE1_OPH1","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGMH1H2_USERCMD, "STARTGM_H1H2_PHASE1_OPH1_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_ACTIVATED", new int[]{1, 2}))));

		// 4 SITE CIR restart rules
		stateTargetAvailableH1.hasCommand(STARTGCH1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H4_USERCMD, "STARTGC_H1H4_OPH1_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTGMH1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H4_USERCMD, "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTGCH1H2H1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H4_USERCMD, "STARTGC_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTMT_H1H2H1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H4_USERCMD, "START_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTMT_H4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H1_USERCMD, "START_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTGCH4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H1_USERCMD, "STARTGC_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14}), CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTGMH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE" )
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH1.hasCommand(STARTGCH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_SUS_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		

		stateTargetAvailableH1.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H3_OP")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));
		stateTargetAvailableH1.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_PHASE1_OP")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, 
												CmdConditional.H1H3_NOT_SHADOWING)));		
		stateTargetAvailableH1.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));		
		stateTargetAvailableH1.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
									UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));		
		stateTargetAvailableH1.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
									UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_TAH1_FROMH2_PHASE1_OP")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H2H3_NOT_SHADOWING)));		
		stateTargetAvailableH1.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
									UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		stateTargetAvailableH1.hasCommand(RECOVERH4_USERCMD, UserCommand.commandRuns(
											UserCommand.run(RECOVERH4_USERCMD, "RECOVER_H4_FROM_H3_OP") 
												.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14}))));		
		stateTargetAvailableH1.hasCommand(RECOVERH3_USERCMD, UserCommand.commandRuns(
											UserCommand.run(RECOVERH3_USERCMD, "RECOVERGM_H3_FROM_H2_OP") 
												.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
											UserCommand.run(RECOVERH3_USERCMD, "RECOVER_H3_FROM_H2_OP") 
												.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
											UserCommand.run(RECOVERH3_USERCMD, "RECOVER_H3_FROM_H4_OP") 
												.inCase(CmdConditional.SESS_START_ROLE_H4, allSeqsInMode("_ACTIVATED", new int[]{7}))));		
		stateTargetAvailableH1.hasCommand(RECOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_FROM_H3_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{8})),
			UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_FROM_H1_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.LAST_START_ROLE_NOT_H2, 
						CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_ACTIVATED,CmdConditional.H1H2_NOT_SHADOWING)));
		
		stateTargetAvailableH1.hasCommand(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));		
		stateTargetAvailableH1.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
		
		stateTargetAvailableH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateTargetAvailableH1.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H1_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 1, 2))));

		stateTargetAvailableH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns( 
			UserCommand.run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1")
				.inCase(CmdConditional.H1J1_EXISTS, CmdConditional.SESS_START_ROLE_H3, 
						CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		
		// Free journal space per journal in an MT GM session
		stateTargetAvailableH1.hasCommand(FREE_JOURNAL_SPACE_H1J1_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H1J1_USERCMD, "FREE_JOURNAL_OPH1")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH1.hasCommand(FREE_JOURNAL_SPACE_H2J2_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H2J2_USERCMD, "FREE_JOURNAL_OPH2")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH1.hasCommand(FREE_JOURNAL_SPACE_H3J3_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H3J3_USERCMD, "FREE JOURNAL_OPH3")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH1.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		
		
		stateTargetAvailableH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));

		// Same commands and events as the direct case, for the cascaded mode
		State stateTargetAvailableH1_Cascaded = new State("Target Available").addToModes(statesH1_Cascaded_to_h1);
		stateTargetAvailableH1_Cascaded.setParticipatingSeqs(getConditionalSequencesH1Cascaded_TargetAvailable());
		stateTargetAvailableH1_Cascaded.setUserCommands(stateTargetAvailableH1.userCommands);
		stateTargetAvailableH1_Cascaded.setEvents(stateTargetAvailableH1.events);

		// Target available on H1 when cascaded to H3
		State stateTargetAvailableH1_mgm_Cascaded_to_h3 = new State("Target Available").addToModes(statesH1_cascadedToH3);
		stateTargetAvailableH1_mgm_Cascaded_to_h3.setParticipatingSeqs(getSequencesH1_TargetAvailable());
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(STARTMGM_H2H1H3_USERCMD, UserCommand.commandRuns(
	    		UserCommand.run(STARTMGM_H2H1H3_USERCMD, "START_MGM_FROM_SUS_OPH2")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.setEvents(stateTargetAvailableH1.events);

 		/*
		 * Target available on H2
		 */
		State stateTargetAvailableH2 = new State("Target Available").addToModes(statesH2,statesH2_H2H1_ONLY, statesH2_H2H3_ONLY);
		stateTargetAvailableH2.setParticipatingSeqs(getSequencesH2_TargetAvailable());
		stateTargetAvailableH2.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		
		stateTargetAvailableH2.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH2.hasCommand(STARTGM_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H1H2H1H3_USERCMD, "START_TWO_GM_OPH1","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH2.hasCommand(STARTGMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H2_USERCMD, "STARTGM_H1H2_PHASE1_OPH1","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED,allSeqsInMode("_NOT_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGMH1H2_USERCMD, "STARTGM_H1H2_PHASE1_OPH1_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED,allSeqsInMode("_ACTIVATED", new int[]{1, 2}))));

		// 4 SITE CIR restart rules
		stateTargetAvailableH2.hasCommand(STARTGCH1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H4_USERCMD, "STARTGC_H1H4_OPH1_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGMH1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H4_USERCMD, "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGCH1H2H1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H4_USERCMD, "STARTGC_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTMT_H1H2H1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H4_USERCMD, "START_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		// Cascaded restarts
		stateTargetAvailableH2.hasCommand(STARTGCH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{8}),CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{7}),CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGMH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2H1_USERCMD, "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{8}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGMH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1H2_USERCMD, "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{7}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		// 3 site control rules
		stateTargetAvailableH2.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGM_H3H1H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H3H1H3H2_USERCMD, "START_TWO_GM_OPH3", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH3H1H3H2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(STARTGCH3H1H3H2_USERCMD, "STARTGC_MTGM_OPH3","INIT")
										.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGMH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED),
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_PHASE1_OPH3_4SITECIR")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGCH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED),
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		stateTargetAvailableH2.hasCommand(STARTGCH3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H2_USERCMD, "STARTGC_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTMT_H3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H2_USERCMD, "START_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3_4SITECIR")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.H3H4_EXISTS,CmdConditional.IS_4SITE_ENHANCED_SESSION,
							allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.IS_MM_SUPPORTED)));
		
		// Cascaded rules
		stateTargetAvailableH2.hasCommand(STARTMGM_H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMGM_H2H1H3_USERCMD, "START_MGM_FROM_SUS_OPH2")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H2,
							allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8})),
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));		
		stateTargetAvailableH2.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{1, 8})),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1, 8})),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_NOT_ACTIVATED", new int[]{1}),CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{1, 8})),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1, 8})),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_NOT_ACTIVATED", new int[]{1}),CmdConditional.H2H3_ACTIVATED)));
		
		stateTargetAvailableH2.hasCommand(STARTGM_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H2H1H2H3_USERCMD, "START_TWO_GM_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH2.hasCommand(STARTGMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED,allSeqsInMode("_ACTIVATED", new int[]{1, 5}))));

		// 4 SITE control rules
		stateTargetAvailableH2.hasCommand(STARTGCH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H4_USERCMD, "STARTGC_H2H4_OPH2_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTGMH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H4_USERCMD, "STARTGM_H2H4_PHASE1_OPH2_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTGCH2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H4_USERCMD, "STARTGC_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTMT_H2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H4_USERCMD, "START_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H4_ACTIVATED)));

		// Start rules from H4
		stateTargetAvailableH2.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH2.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH2.hasCommand(STARTGCH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H2_USERCMD, "STARTGC_H4H2_OPH4_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGMH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H2_USERCMD, "STARTGM_H4H2_PHASE1_OPH4_4SITECIR")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGCH4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H2_USERCMD, "STARTGC_OPH4_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTMT_H4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H2_USERCMD, "START_OPH4_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		stateTargetAvailableH2.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));		
		stateTargetAvailableH2.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_TAH2_FROMH1_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H2H3_NOT_SHADOWING)));		
		stateTargetAvailableH2.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		stateTargetAvailableH2.hasCommand(RECOVERH3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH3_USERCMD, "RECOVERGM_H3_FROM_H1_OP") 
					.inCase(CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run(RECOVERH3_USERCMD, "RECOVER_H3_FROM_H1_OP") 
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));		
		stateTargetAvailableH2.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_FROM_H3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{7}), CmdConditional.H3H4_DOES_NOT_EXIST)));		

		stateTargetAvailableH2.hasCommand(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_2_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_2_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_2_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H4,CmdConditional.IS_4SITE_ENHANCED_SESSION).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));	
		stateTargetAvailableH2.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));

		stateTargetAvailableH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		stateTargetAvailableH2.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H2_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 1, 5))));

		stateTargetAvailableH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH2")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.SESS_START_ROLE_H3,
							CmdConditional.IS_MT_GM_NOT_SUPPORTED)));		

		stateTargetAvailableH2.hasCommand(FREE_JOURNAL_SPACE_H1J1_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H1J1_USERCMD, "FREE_JOURNAL_OPH1")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH2.hasCommand(FREE_JOURNAL_SPACE_H2J2_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H2J2_USERCMD, "FREE_JOURNAL_OPH2")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH2.hasCommand(FREE_JOURNAL_SPACE_H3J3_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H3J3_USERCMD, "FREE JOURNAL_OPH3")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH2.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		

		stateTargetAvailableH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));

		// Same commands and events as the direct case, for the cascaded mode
		State stateTargetAvailableH2_Cascaded = new State("Target Available").addToModes(statesH2_Cascaded_to_h2);
		stateTargetAvailableH2_Cascaded.setParticipatingSeqs(getConditionalSequencesH2Cascaded_TargetAvailable());
		stateTargetAvailableH2_Cascaded.setUserCommands(stateTargetAvailableH2.userCommands);
		stateTargetAvailableH2_Cascaded.setEvents(stateTargetAvailableH2.events);

		// Target available on H2 when cascaded to H3
		State stateTargetAvailableH2_mgm_Cascaded_to_h3 = new State("Target Available").addToModes(statesH2_cascadedToH3);
		stateTargetAvailableH2_mgm_Cascaded_to_h3.setParticipatingSeqs(getSequencesH2_TargetAvailable());
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(STARTMGM_H1H2H3_USERCMD, UserCommand.commandRuns(
	    		UserCommand.run(STARTMGM_H1H2H3_USERCMD, "START_MGM_FROM_SUS_OPH1")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_2_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.setEvents(stateTargetAvailableH2.events);

		/*
		 * Target available on H3
		 */
		State stateTargetAvailableH3 = new State("Target Available").addToModes(statesH3, statesH3_H3H4_ONLY, statesH3_H3H1_ONLY, statesH3_H3H2_ONLY);
		stateTargetAvailableH3.setParticipatingSeqs(getSequencesH3_TargetAvailable())
			.unlessConditionIs(ParticipatingSeqConditional.RECOVERED_FROM_H4)
				.thenSetParticipatingSequences(getSequencesH3_FromH4_TargetAvailable());
		stateTargetAvailableH3.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH3.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
				.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH1")
				.inCase(CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH3.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
				.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2,  allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH3.hasCommand(STARTGM_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H2H1H2H3_USERCMD, "START_TWO_GM_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH3.hasCommand(STARTGMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED,allSeqsInMode("_ACTIVATED", new int[]{1, 5}))));

		// Restart after recovery rules
		stateTargetAvailableH3.hasCommand(STARTGCH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_NOT_ACTIVATED", new int[]{2, 5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_NOT_ACTIVATED", new int[]{2, 5}),CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGMH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1H2_USERCMD, "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H1J1_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGMH3H1H2_USERCMD, "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H1J1_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_NOT_ACTIVATED", new int[]{2, 5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGMH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2H1_USERCMD, "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGMH3H2H1_USERCMD, "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_NOT_ACTIVATED", new int[]{2, 5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		
		// 3 site control rules
		stateTargetAvailableH3.hasCommand(STARTMT_H3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H1_USERCMD, "START_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H1_USERCMD, "STARTGC_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14}), CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_MTGM_PHASE1_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{8})),				
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGM_H3H1H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H3H1H3H2_USERCMD, "START_TWO_GM_OPH3", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H1H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1H3H2_USERCMD, "STARTGC_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGMH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED),
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_PHASE1_OPH3_4SITECIR")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED),
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));

		stateTargetAvailableH3.hasCommand(STARTGCH3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H2_USERCMD, "STARTGC_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH3.hasCommand(STARTMT_H3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H2_USERCMD, "START_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));

		// Start rules from H4
		stateTargetAvailableH3.hasCommand(STARTMT_H4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H1_USERCMD, "START_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTGCH4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H1_USERCMD, "STARTGC_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTGMH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH3.hasCommand(STARTGCH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS,allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		

		stateTargetAvailableH3.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H4_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));
		stateTargetAvailableH3.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_TAH3_FROMH4_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, CmdConditional.H1H4_NOT_SHADOWING)));		
		stateTargetAvailableH3.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
					.inCase(CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));		
		stateTargetAvailableH3.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));
		stateTargetAvailableH3.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H1H3_NOT_SHADOWING)));
		stateTargetAvailableH3.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING)));		
		stateTargetAvailableH3.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_FROM_H2_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_FROM_H4_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4, allSeqsInMode("_ACTIVATED", new int[]{15}),CmdConditional.H4J1_GCONLYMODE_IS_ENABLED),
				UserCommand.run(RECOVERH1_USERCMD, "RECOVERGM_H1_FROM_H4_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4, allSeqsInMode("_ACTIVATED", new int[]{15}),CmdConditional.H4J1_GCONLYMODE_IS_DISABLED)));		
		stateTargetAvailableH3.hasCommand(RECOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_FROM_H1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(RECOVERH2_USERCMD, "RECOVERGM_H2_FROM_H1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1}),CmdConditional.IS_MT_GM_SUPPORTED)));		
		stateTargetAvailableH3.hasCommand(RECOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH4_USERCMD, "RECOVER_H4_FROM_H3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.LAST_START_ROLE_NOT_H4,
							CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING)));		
		stateTargetAvailableH3.hasCommand(FLASH_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FLASH_USERCMD, "FLASH_AFTER_RECOVER_FROM_H1_OP") 
					.inCase(CmdConditional.H3I3_EXISTS,CmdConditional.SESS_START_ROLE_H1),
				UserCommand.run(FLASH_USERCMD, "FLASH_AFTER_RECOVER_FROM_H2_OP") 
					.inCase(CmdConditional.H3I3_EXISTS,CmdConditional.SESS_START_ROLE_H2)));		

		stateTargetAvailableH3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));		
		// Multi GM variants first, then the plain rule
		stateTargetAvailableH3.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_PRODUCTION_AT_SITE_1_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.LAST_SESS_START_ROLE_H1, allSeqsInMode("_NOT_ACTIVATED", new int[]{2})).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_PRODUCTION_AT_SITE_2_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.LAST_SESS_START_ROLE_H2, allSeqsInMode("_NOT_ACTIVATED", new int[]{5})).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));

		stateTargetAvailableH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		
		stateTargetAvailableH3.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H3_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 2, 5))));

		stateTargetAvailableH3.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_USERCMD, "FREE JOURNAL_OPH3")
					.inCase(CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		
		// Free journal space per journal in an MT GM session
		stateTargetAvailableH3.hasCommand(FREE_JOURNAL_SPACE_H1J1_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H1J1_USERCMD, "FREE_JOURNAL_OPH1")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH3.hasCommand(FREE_JOURNAL_SPACE_H2J2_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H2J2_USERCMD, "FREE_JOURNAL_OPH2")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH3.hasCommand(FREE_JOURNAL_SPACE_H3J3_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H3J3_USERCMD, "FREE JOURNAL_OPH3")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH3.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		

		stateTargetAvailableH3.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));

		// Target available on H3 when cascaded to H3
		State stateTargetAvailableH3_casacdedToH3 = new State("Target Available").addToModes(statesH3_cascadedtoH3);
		stateTargetAvailableH3_casacdedToH3.setParticipatingSeqs(getSequencesH3_cascadedToH3_TargetAvailable());
		stateTargetAvailableH3_casacdedToH3.hasCommand(STARTMGM_H1H2H3_USERCMD, UserCommand.commandRuns(
	    		UserCommand.run(STARTMGM_H1H2H3_USERCMD, "START_MGM_FROM_SUS_OPH1")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3_casacdedToH3.hasCommand(STARTMGM_H2H1H3_USERCMD, UserCommand.commandRuns(
	    		UserCommand.run(STARTMGM_H2H1H3_USERCMD, "START_MGM_FROM_SUS_OPH2")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3_casacdedToH3.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));
		stateTargetAvailableH3_casacdedToH3.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		stateTargetAvailableH3_casacdedToH3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
		stateTargetAvailableH3_casacdedToH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		// Target available on H3 when cascaded with IR to H3
		State stateTargetAvailableH3_casacdedIRToH3 = new State("Target Available").addToModes(statesH3_cascadedIRtoH3);
		stateTargetAvailableH3_casacdedIRToH3.setParticipatingSeqs(getSequencesH3_TargetAvailable());
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "START_RESTART_MGM_IR_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "START_RESTART_MGM_IR_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		/*		
		 * Target available on H4
		 */
		State stateTargetAvailableH4 = new State("Target Available").addToModes(statesH4, statesH4_H4H1_ONLY, statesH4_H4H3_ONLY);
		stateTargetAvailableH4.setParticipatingSeqs(getSequencesH4_TargetAvailable());
		stateTargetAvailableH4.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH4.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));		
		stateTargetAvailableH4.hasCommand(STARTGCH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H4_USERCMD, "STARTGC_H2H4_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTGMH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H4_USERCMD, "STARTGM_H2H4_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTGCH2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H4_USERCMD, "STARTGC_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTMT_H2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H4_USERCMD, "START_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		stateTargetAvailableH4.hasCommand(STARTMT_H3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H1_USERCMD, "START_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTGCH3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H1_USERCMD, "STARTGC_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS,allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTGCH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTMT_H4H3H4H1_USERCMD,UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H1_USERCMD, "START_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH4.hasCommand(STARTGCH4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H1_USERCMD, "STARTGC_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH4.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTGMH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTGCH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTGCH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H2_USERCMD, "STARTGC_H4H2_OPH4_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4.hasCommand(STARTGMH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H2_USERCMD, "STARTGM_H4H2_PHASE1_OPH4_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH4.hasCommand(STARTGCH4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H2_USERCMD, "STARTGC_OPH4_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4.hasCommand(STARTMT_H4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H2_USERCMD, "START_OPH4_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH4.hasCommand(STARTGCH1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H4_USERCMD, "STARTGC_H1H4_OPH1_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTGMH1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H4_USERCMD, "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTGCH1H2H1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H4_USERCMD, "STARTGC_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTMT_H1H2H1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H4_USERCMD, "START_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1_4SITECIR_BOTH_ACTIVE")
				.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));	
		stateTargetAvailableH4.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));	

		stateTargetAvailableH4.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H4_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));
		stateTargetAvailableH4.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_TAH4_FROMH3_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, CmdConditional.H1H4_NOT_SHADOWING)));		
		stateTargetAvailableH4.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
					.inCase(CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));		
		stateTargetAvailableH4.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_FROM_H3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.H3J1_GCONLYMODE_IS_ENABLED),
				UserCommand.run(RECOVERH1_USERCMD, "RECOVERGM_H1_FROM_H3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.H3J1_GCONLYMODE_IS_DISABLED)));		

		stateTargetAvailableH4.hasCommand(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_4_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_4_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION).inCategory(UserCommand.SITE_SWITCH_CATEGORY),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_4_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_4SITE_ENHANCED_SESSION).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));	
		stateTargetAvailableH4.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4).inCategory(UserCommand.SITE_SWITCH_CATEGORY)));

		stateTargetAvailableH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		stateTargetAvailableH4.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H4_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 14, 15))));

		stateTargetAvailableH4.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1")
					.inCase(CmdConditional.IS_MT_GM_NOT_SUPPORTED)));

		stateTargetAvailableH4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));

		/*
		 * Target available on H1 after a hyperswap
		 */
		State stateTargetAvailableH1_postHs = new State("Target Available").addToMode(statesH1_posths);
		stateTargetAvailableH1_postHs.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
		stateTargetAvailableH1_postHs.hasCommand(STARTMGM_H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMGM_H1H2H3_USERCMD, "START_MGM_FROM_SUS_OPH1")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", new int[]{5}))));
		stateTargetAvailableH1_postHs.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.H1H3_ACTIVATED)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H1H3_ACTIVATED)));
		stateTargetAvailableH1_postHs.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		// 4 SITE CIR start rules
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H4_USERCMD, "STARTGC_H1H4_OPH1_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));		
		stateTargetAvailableH1_postHs.hasCommand(STARTGMH1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H4_USERCMD, "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H2H1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H4_USERCMD, "STARTGC_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));		
		stateTargetAvailableH1_postHs.hasCommand(STARTMT_H1H2H1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H4_USERCMD, "START_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));		
		stateTargetAvailableH1_postHs.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));		
		stateTargetAvailableH1_postHs.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H2H3_NOT_SHADOWING)));		
		stateTargetAvailableH1_postHs.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		

		stateTargetAvailableH1_postHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		
		stateTargetAvailableH1_postHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H1_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 1, 2))));
		
		stateTargetAvailableH1_postHs.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		

		// Automatic restart after the swap, depending on the sequence state
		stateTargetAvailableH1_postHs.onEvent(whenSequencesAreInState("Prepared", new int[]{6}), 
				Event.runOp("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE", "INIT")
					.inCase(CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH1_postHs.onEvent(whenSequencesAreInState("Preparing", new int[]{5}), 
				Event.runOp("STARTGC_H1H3_SUS_OPH1", "INIT")
					.inCase(CmdConditional.H2J3_GCONLYMODE_IS_ENABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH1_postHs.onEvent(whenSequencesAreInState("Unknown", new int[]{5}), 
				Event.runOp("STARTGC_H1H3_SUS_OPH1", "INIT")
					.inCase(CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));

		/*
		 * Target available on H2 after a hyperswap
		 */
		State stateTargetAvailableH2_postHs = new State("Target Available").addToMode(statesH2_posths);
		stateTargetAvailableH2_postHs.setParticipatingSeqs(getDefaultSequencesH2_TargetAvailable());
		stateTargetAvailableH2_postHs.hasCommand(STARTMGM_H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMGM_H2H1H3_USERCMD, "START_MGM_FROM_SUS_OPH2")
					.inCase( CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{2}))));
		stateTargetAvailableH2_postHs.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H2H3_ACTIVATED)));
		
		stateTargetAvailableH2_postHs.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2_postHs.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1}),CmdConditional.H2H3_ACTIVATED),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1}),CmdConditional.H2H3_ACTIVATED),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H2H3_ACTIVATED)));

		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H4_USERCMD, "STARTGC_H2H4_OPH2_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH2_postHs.hasCommand(STARTGMH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H4_USERCMD, "STARTGM_H2H4_PHASE1_OPH2_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H4_USERCMD, "STARTGC_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH2_postHs.hasCommand(STARTMT_H2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H4_USERCMD, "START_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		

		stateTargetAvailableH2_postHs.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));		
		stateTargetAvailableH2_postHs.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H2H3_NOT_SHADOWING)));		
		stateTargetAvailableH2_postHs.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		
		stateTargetAvailableH2_postHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		
		stateTargetAvailableH2_postHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H2_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 1, 5))));

		stateTargetAvailableH2_postHs.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		

		// Automatic restart after the swap, depending on the sequence state
		stateTargetAvailableH2_postHs.onEvent(whenSequencesAreInState("Prepared", new int[]{3}), 
											Event.runOp("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE", "INIT")
												.inCase(CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH2_postHs.onEvent(whenSequencesAreInState("Preparing", new int[]{2}), Event.runOp("STARTGC_H2H3_SUS_OPH2", "INIT")
								.inCase(CmdConditional.H1J3_GCONLYMODE_IS_ENABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH2_postHs.onEvent(whenSequencesAreInState("Unknown", new int[]{2}), Event.runOp("STARTGC_H2H3_SUS_OPH2", "INIT")
								.inCase(CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));

		/*
		 * Target available on H3 after a hyperswap
		 */
		State stateTargetAvailableH3_postHs = new State("Target Available").addToMode(statesH3_posths);
		stateTargetAvailableH3_postHs.setParticipatingSeqs(getDefaultSequencesH3_TargetAvailable());
		stateTargetAvailableH3_postHs.hasCommand(STARTMT_H3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H1_USERCMD, "START_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H1_USERCMD, "STARTGC_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));

		stateTargetAvailableH3_postHs.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTGMH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_PHASE1_OPH3_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_OPH3_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H2_USERCMD, "STARTGC_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H3_ACTIVATED)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTMT_H3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H2_USERCMD, "START_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H3_ACTIVATED)));		

		stateTargetAvailableH3_postHs.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H3_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));		
		stateTargetAvailableH3_postHs.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, CmdConditional.H1H4_NOT_SHADOWING)));		
		stateTargetAvailableH3_postHs.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
					.inCase(CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));		

		stateTargetAvailableH3_postHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		stateTargetAvailableH3_postHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H3_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 14, 7))));

		// Automatic restart after the swap, depending on the sequence state
		stateTargetAvailableH3_postHs.onEvent(whenSequencesAreInState("Prepared", new int[]{10}), 
				Event.runOp("STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE", "INIT")
				.inCase(CmdConditional.H3J1_GCONLYMODE_IS_DISABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH3_postHs.onEvent(whenSequencesAreInState("Preparing", new int[]{7}), 
				Event.runOp("STARTGC_H3H1_SUS_OPH3", "INIT")
				.inCase(CmdConditional.H3J1_GCONLYMODE_IS_ENABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH3_postHs.onEvent(whenSequencesAreInState("Unknown", new int[]{7}), 
				Event.runOp("STARTGC_H3H1_SUS_OPH3", "INIT")
				.inCase(CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));

		/*
		 * Target available on H4 after a hyperswap
		 */
		State stateTargetAvailableH4_postHs = new State("Target Available").addToModes(statesH4_posths);
		stateTargetAvailableH4_postHs.setParticipatingSeqs(getDefaultSequencesH4_TargetAvailable());
		stateTargetAvailableH4_postHs.hasCommand(STARTMT_H4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H1_USERCMD, "START_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS,CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H1_USERCMD, "STARTGC_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS,CmdConditional.H1H4_ACTIVATED)));
		
		stateTargetAvailableH4_postHs.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4_postHs.hasCommand(STARTGMH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H2_USERCMD, "STARTGC_H4H2_OPH4_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4_postHs.hasCommand(STARTGMH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H2_USERCMD, "STARTGM_H4H2_PHASE1_OPH4_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H2_USERCMD, "STARTGC_OPH4_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4_postHs.hasCommand(STARTMT_H4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H2_USERCMD, "START_OPH4_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4_postHs.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H4_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));
		stateTargetAvailableH4_postHs.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, CmdConditional.H1H4_NOT_SHADOWING)));
		stateTargetAvailableH4_postHs.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
					.inCase(CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));

		stateTargetAvailableH4_postHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		
		stateTargetAvailableH4_postHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H4_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 14, 15))));

		stateTargetAvailableH4_postHs.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OPH1"));
	}

	/**
	 * Root level operation for enabling a transport session which would be run initially from H1
	 */
	public Operation createEnableToSite1_OP() {
		Operation enable_from_site_1_op = new Operation("ENABLE_START_FROM_SITE_1_OP");
		//change production roles if required
		enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
		enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H1", "H1"));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Forwards", getSequenceByJob(1), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Forwards", getSequenceByJob(2), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H1 Sequence Direction Forwards", getSequenceByJob(7), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H2 Sequence Direction Forwards", getSequenceByJob(8), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J3 Sequence Direction Forwards", getSequenceByJob(3), SequenceAction.FORWARD_DIRECTION));
        enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J3 Sequence Direction Forwards", getSequenceByJob(6), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(SessionSteps.setSeqCopyType("set h1h12 as MM", "H1-H2", "MM"));
		enable_from_site_1_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for h1h2", "H1-H2"));
		enable_from_site_1_op.addStep(SessionSteps.setSeqCopyType("set h3h4 as MM", getSequenceByJob(14), "GC"));
		enable_from_site_1_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", getSequenceByJob(14)));
	
		
		operations.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);
		return enable_from_site_1_op;
	}
	

	/**
	 * Root level operation for enabling a transport session which would be run initially from Site 2
	 */
	public Operation createEnableToSite2_OP() {
		Operation enable_from_site_2_op = new Operation("ENABLE_START_FROM_SITE_2_OP");
		//change production roles if required
		enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H2", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", getSequenceByJob(1), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Forwards", getSequenceByJob(5), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H1 Sequence Direction Forwards", getSequenceByJob(7), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H2 Sequence Direction Forwards", getSequenceByJob(8), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J3 Sequence Direction Forwards", getSequenceByJob(3), SequenceAction.FORWARD_DIRECTION));
        enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J3 Sequence Direction Forwards", getSequenceByJob(6), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_2_op.addStep(SessionSteps.setSeqCopyType("set h1h12 as MM", "H1-H2", "MM"));
		enable_from_site_2_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for h1h2", "H1-H2"));
		enable_from_site_2_op.addStep(SessionSteps.setSeqCopyType("set h3h4 as MM", getSequenceByJob(14), "GC"));
		enable_from_site_2_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", getSequenceByJob(14)));
	

		operations.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);
		return enable_from_site_2_op;
	}
	
	
	/**
	 * Root level operation for enabling a transport session which would be run initially from Site 3
	 */
	public Operation createEnableToSite3_OP() {
		Operation enable_from_site_3_op = new Operation("ENABLE_START_FROM_SITE_3_OP");
		//change production roles if required
		enable_from_site_3_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H3"));
		enable_from_site_3_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H3", "H3"));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Backwards", getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Backwards", getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", getSequenceByJob(1), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H4 Sequence Direction Forwards", getSequenceByJob(14), SequenceAction.FORWARD_DIRECTION));
 		enable_from_site_3_op.addStep(SessionSteps.setSeqCopyType("set h1h12 as GC", "H1-H2", "GC"));
		enable_from_site_3_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
		enable_from_site_3_op.addStep(SessionSteps.setSeqCopyType("set h3h4 as MM", getSequenceByJob(14), "MM"));
		enable_from_site_3_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for h1h2", getSequenceByJob(14)));

		operations.put("ENABLE_START_FROM_SITE_3_OP", enable_from_site_3_op);
		return enable_from_site_3_op;
	}
	
	
	private Operation singleLegTerminateOPwithUserCommandStateTransition(String opName, String  seqToTerminate, String mtseqToTerminate, String endingMode) {
		Operation op = singleLegTerminateOP(opName, seqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}

	private Operation singleLegGMTerminateOPwithUserCommandStateTransition(String opName, String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String  mtseqToTerminate, String endingMode) {
		Operation op = singleLegGMTerminateOP(opName, gmSeqToTerminate, gcSeqToTerminate, fcSeqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}

	public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException {
		Operation terminateOP = new Operation(opName);
		
		terminateOP.addStateTransition("success", "Defined");
		
		terminateOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(getSequenceByJob(1)),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J3", "terminate", getSequenceByJob(3), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J3", "terminate", getSequenceByJob(6), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate", getSequenceByJob(2), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate", getSequenceByJob(5), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3H2", "terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3H1", "terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		
		//revert back related sequences back to starting site
		terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3")));
		
		return terminateOP;
	}
	
	
	/**
	 * Method to create full terminate operations for both MM and GC sequences required between two sites and then
	 * sets the production role to end on the ending mode.
	 * @param opName
	 * @param seqToTerminate
	 * @param mtseqToTerminate
	 * @param endingMode
	 */
	private Operation singleLegTerminateOP(String opName, String  seqToTerminate, String mtseqToTerminate, String endingMode) {
		Operation op = new Operation(opName);
		
		op.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(seqToTerminate),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		op.addStep(SessionSteps.singleCmdStep("Terminate " + seqToTerminate, "terminate", seqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.singleCmdStep("Terminate " + mtseqToTerminate, "terminate", mtseqToTerminate, 
				new CmdFlags(ContinuousCmdOption.DO_NOT_TERM_TO_SEC_AS_SEC)));
		op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		
		op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + seqToTerminate, seqToTerminate));
		op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + mtseqToTerminate, mtseqToTerminate));
		
		
		return op;
	}
	
	
	/**
	 * Method to create terminate operations for each of the given sequences that is not null and then
	 * sets the production role to end on the ending mode.
	 * @param opName
	 * @param gmSeqToTerminate
	 * @param gcSeqToTerminate
	 * @param fcSeqToTerminate
	 * @param mtseqToTerminate
	 * @param endingMode
	 */
	private Operation singleLegGMTerminateOP(String opName, String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String mtseqToTerminate, String endingMode) {
		Operation op = new Operation(opName);
		
		op.addStep(SessionSteps.multiActionStep(
				"INIT",				
				new NoOpAction()));
		if (gmSeqToTerminate != null) {
			op.addStep(SessionSteps.singleCmdStep("Terminate " + gmSeqToTerminate, "terminate", gmSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		}
		if (gcSeqToTerminate != null) {
			op.addStep(SessionSteps.singleCmdStep("Terminate " + gcSeqToTerminate, "terminate", gcSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		}
		if (fcSeqToTerminate != null) {
			op.addStep(SessionSteps.singleCmdStep("Terminate " + fcSeqToTerminate, "terminate", fcSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		}
		if (mtseqToTerminate != null) {
			op.addStep(SessionSteps.singleCmdStep("Terminate " + mtseqToTerminate, "terminate", mtseqToTerminate, 
				new CmdFlags(ContinuousCmdOption.DO_NOT_TERM_TO_SEC_AS_SEC)));
		}
		op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		
		return op;
	}
	
	
	/**
	 * Method which will run terminate on the sequences provided and not validate the
	 * output.  The production role change step is skipped if endingMode is null.
	 * @param opName
	 * @param gmSeqToTerminate
	 * @param gcSeqToTerminate
	 * @param fcSeqToTerminate
	 * @param otherSeqToTerminate
	 * @param endingMode
	 */
	protected Operation createFullCleanupOfPotentialGMLegOP(String opName, String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String otherSeqToTerminate, String endingMode) {
		Operation op = new Operation(opName);
		
		op.addStep(SessionSteps.multiActionStep(
				"INIT",				
				new NoOpAction()));
		if (gmSeqToTerminate != null) {
			op.addStep(SessionSteps.multiActionStep("Terminate " + gmSeqToTerminate, 
					SessionSteps.runCmdActionIgnoreErrors("terminate", gmSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		}
		if (gcSeqToTerminate != null) {
			op.addStep(SessionSteps.multiActionStep("Terminate " + gcSeqToTerminate, 
					SessionSteps.runCmdActionIgnoreErrors("terminate", gcSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		}
		if (fcSeqToTerminate != null) {
			op.addStep(SessionSteps.multiActionStep("Terminate " + fcSeqToTerminate, 
					SessionSteps.runCmdActionIgnoreErrors("terminate", fcSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		}
		if (otherSeqToTerminate != null) {
			op.addStep(SessionSteps.multiActionStep("Terminate " + otherSeqToTerminate, 
					SessionSteps.runCmdActionIgnoreErrors("terminate", otherSeqToTerminate, 
					new CmdFlags(ContinuousCmdOption.DO_NOT_TERM_TO_SEC_AS_SEC))));		
		}
		if (endingMode != null) {
			op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		}		
		return op;
	}
	
	/**
	 * Method to create an operation with no state checks to terminate a single journal sequence.
	 * @param opName
	 * @param seq
	 * @throws CopyRulesFormationException
	 */
	public Operation createTerminateJournalSeqOp(String opName, String seq) throws CopyRulesFormationException {		
		return createTerminateSingleSeqOp(opName, seq);
	}
	
	
	
	/**
	 * Method to create a single operation with no state checks to terminate a single sequence from a single step.
	 * @param opName
	 * @param jSeq
	 * @throws CopyRulesFormationException
	 */
	public Operation createTerminateSingleSeqOp(String opName, String jSeq) throws CopyRulesFormationException {		
		Operation terminateSeqOP = new Operation(opName);
		
		terminateSeqOP.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("terminate", jSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				new ForceStateMgrUpdateAction()));
		
		return terminateSeqOP;
	}
	
	

	/**
	 * Method to terminate a single sequence and then allow practice flash on it.
	 * @param opName
	 * @param seq
	 * @throws CopyRulesFormationException
	 */
	public Operation createTerminatePracticeSeqOp(String opName, String seq) throws CopyRulesFormationException {		
		Operation termPracticeOp = createTerminateSingleSeqOp(opName, seq);
		
		termPracticeOp.addStep(SessionSteps.multiActionStep("allow practice flash", 
				SessionSteps.setSeqPreventflash(seq, SequenceAction.ALLOW_FLASH),
				new ForceStateMgrUpdateAction()));
		
		return termPracticeOp;
	}
	
	
	private Operation createConvertToGCWithStartOP(String name, String mmSequence, String gcSequence, int gcSequenceDir, String inactiveSequence, String sequenceGM, String productionRole) throws CopyRulesFormationException {
		Operation convertToGCWithStartOP = new Operation(name);
		
		convertToGCWithStartOP.addStateTransition("complete", "Preparing");
		
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep("INIT",
																	SessionSteps.changeProdRole(productionRole),
																	SessionSteps.runCmdAction("stop", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
																	SessionSteps.runCmdAction("start", mmSequence, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
																			ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE))	
																	));
		
		convertToGCWithStartOP.addStep(
				SessionSteps.changeSeqDirStep("INIT", gcSequence, gcSequenceDir));
		
			convertToGCWithStartOP.addStep(SessionSteps.singleCmdStep(
					"Issue Start", 
					"start", 
					gcSequence, 
					new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));
			
			convertToGCWithStartOP.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", mmSequence));
			convertToGCWithStartOP.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gcSequence));
			convertToGCWithStartOP.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
			
			convertToGCWithStartOP.addStep(
					SessionSteps.multiActionStep("Query Failover Check", 
							new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence)
					));
		return convertToGCWithStartOP;
	}
	
	
	private Operation createConvertToMMWithStartOP(String name, String gcSequence, String mmSequence, String inactiveSequence, String productionRole) 
			throws CopyRulesFormationException {
		Operation activeModeInitGCToMM = new Operation(name);
		
		activeModeInitGCToMM.addStateTransition("complete", "Preparing");
		
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT",
																 SessionSteps.changeProdRole(productionRole),
																 SessionSteps.runCmdAction("start", gcSequence, 
																		 new CmdFlags(ContinuousCmdOption.FULL_COPY, 
																				 ContinuousCmdOption.SYNCHRONOUS,
																				 ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
																				 ContinuousCmdOption.REESTABLISH_PAIRS)
																		 )
								)
		);
		
		
		activeModeInitGCToMM.addStep(
				SessionSteps.multiActionStep("Issue Start", 
						SessionSteps.runCmdAction("start", mmSequence, 
								new CmdFlags(ContinuousCmdOption.FULL_COPY, 
										ContinuousCmdOption.SYNCHRONOUS, 
										ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS)),
										SessionSteps.waitForPreparedOn(mmSequence)));
		
		activeModeInitGCToMM.addStep(
				SessionSteps.multiActionStep("Query Failover Check", 
						new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence)
						));	
		
		return activeModeInitGCToMM;
	}
	
	
	private Operation createFailoverOp(String name, String mmSequence) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		operation.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runCmdAction("failover", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				));
		
		return operation;
	}
	
	
	public Operation createFailoverGMOp(String name, String gmSequence) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		operation.addStateTransition("complete", "Failing Over");
		
		operation.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runCmdAction("recover", gmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				));
		
		return operation;
	}
	
	
	
	/**
	 * Method which creates a swap recover operation.
	 * @param operationName
	 * @param prodRoleAfterSwap
	 * @param seqDirectionAfterSwap
	 * @throws CopyRulesFormationException
	 */
	protected Operation createSwapRecoverOperation(String operationName, String prodRoleAfterSwap, int seqDirectionAfterSwap) 
																throws CopyRulesFormationException {
		Operation swapRecoverOp = new Operation(operationName);
		
		swapRecoverOp.addStateTransition("success", "Target Available");
		swapRecoverOp.addStateTransition("error",   "Suspended");
					
		swapRecoverOp.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runCmdAction("failover", getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsForSwapRecover()),
				new StepBreakOnErrorAction(),
				SessionSteps.setSeqDir(getSequenceByJob(1), seqDirectionAfterSwap),  
				SessionSteps.changeProdRole(prodRoleAfterSwap) 							
				));
		
		return swapRecoverOp;
	}
	
	
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<>();
	}
	private Operation createStartOfOtherLegFromSuspendedOnlyState(String name, String sequence, String sequence3, String productionRole, int direction) throws CopyRulesFormationException 
	{
		Operation startOP = new Operation(name);

		//set up the transitions that will take place once the operation has completed:
		startOP.addStateTransition("complete","Suspended (Partial)");

		startOP.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG)
				)));
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, 
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw",sequence3,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover",sequence3,defaultCreateFlags)
		));

		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)
		));
		startOP.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", sequence));
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check", 
				new FailOverQueryAction(sequence3,sequence)
		));

		return startOP;
	}


	private Operation createStartOperation(String name, String sequence, String sequence3, String inactiveGMSequence, String productionRole, int direction, boolean keepState, String newState, boolean cleanGMFC, String prodSiteJournals) throws CopyRulesFormationException 
	{
		Operation startOP = new Operation(name);

		//set up the transitions that will take place once the operation has completed:
		if(!keepState) 
		{
			startOP.addStateTransition("complete",newState);
		}

		startOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate",getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate",getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")
				));
		//terminate the GM FlashCopy pairs unless this is a 4 site enhanced session
		if(cleanGMFC && !(this instanceof MT_4SiteEnhancedRules)) 
		{
			startOP.addStep(SessionSteps.multiActionStep("Terminate GM FC pairs",
					SessionSteps.runCmdAction("terminate", getSequenceByJob(12), new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction("terminate", getSequenceByJob(13), new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H2-J2")
					));				
		}
		//clean the FlashCopies at the production site when a journal sequence is given
		if (prodSiteJournals != null) 
		{
			startOP.addStep(SessionSteps.multiActionStep("Clean FCs at prod site",
				SessionSteps.runCmdAction("terminate",prodSiteJournals,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(prodSiteJournals)));
		}

		startOP.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + sequence, sequence, direction));
		startOP.addStep(SessionSteps.multiActionStep("Load test " + sequence,
				SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()
				));

		//name the step with the mode only when the production role carries one
		if(productionRole.equals(removeModeFromProductionRole(productionRole))){
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		}
		else{
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
		}

		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG)
				)));
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, 
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw",sequence3,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover",sequence3,ContinuousCmdOption.getCmdFlagsWithNoOptions()), 
				SessionSteps.runCmdActionIgnoreErrors("recover",inactiveGMSequence,new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
		));

		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)
		));
		startOP.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", sequence));
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check", 
				new FailOverQueryAction(sequence3,sequence)
		));

		return startOP;

	}

	private boolean shouldCleanAllGMFCs(boolean cleanGMFC) 
	{
		if(!cleanGMFC) 
		{
			return cleanGMFC;
		}
		
		if("MT_GM_GM".equals(getShortName()) || "MT_4SiteEnhanced".equals(getShortName())) 
		{
			return false;
		}
		
		return true;
	}

	private Operation createStartGMOperationPhase1(String name, String gcSeq, String mtBitmapSeq, String gmSeq, String inactiveGMSequence, String productionRole, int direction, boolean keepState, String completionState, boolean cleanGMFC, String prodSiteJournals, String cirSeqToCleanup, String newCIRSeq, String site4seq) throws CopyRulesFormationException 
	{
		Operation startgc_op = new Operation(name);

		//set up the transitions that will take place once the operation has completed:
		if(!keepState) 
		{
			startgc_op.addStateTransition("complete",completionState);
		}

		startgc_op.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate",getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate",getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")				
				));

		//terminate the GM FlashCopy pairs unless this is a 4 site enhanced session
		if(cleanGMFC && !(this instanceof MT_4SiteEnhancedRules)) 
		{
			startgc_op.addStep(SessionSteps.multiActionStep("Clean FCs for GM legs",
					SessionSteps.runCmdAction("terminate", getSequenceByJob(12), new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction("terminate", getSequenceByJob(13), new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H2-J2")
					));
		}

		//clean the FlashCopies at the production site when a journal sequence is given
		if (prodSiteJournals != null) 
		{
			startgc_op.addStep(SessionSteps.multiActionStep("Clean FCs at prod site",
				SessionSteps.runCmdAction("terminate",prodSiteJournals,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(prodSiteJournals)));
		}
		
		startgc_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + gcSeq, gcSeq, direction));
		
		if(removeModeFromProductionRole(productionRole).equals(productionRole))
		{
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		}
		else
		{
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + gcSeq + "ONLY", productionRole));
		}
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + mtBitmapSeq, 
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw",mtBitmapSeq,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover",mtBitmapSeq,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("recover",inactiveGMSequence,new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
		));


		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start","start",
				gcSeq,
				new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)
		));		
		
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gcSeq));
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gmSeq));
		startgc_op.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", gmSeq));		
		startgc_op.addStep(SessionSteps.multiActionStep("Establish site 3 paths to reserve CUTAB", 
				SessionSteps.runCmdActionIgnoreErrors("administerPath",getSequenceByJob(7),new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)),
				SessionSteps.runCmdActionIgnoreErrors("administerPath",getSequenceByJob(8),new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS))
		));
		
		if (cirSeqToCleanup != null && this instanceof MT_4SiteEnhancedRules){
		startgc_op.addStep(SessionSteps.multiActionStep("Cleanup Old CIR",
					SessionSteps.runCmdAction("terminate",cirSeqToCleanup,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(cirSeqToCleanup)));		
		}

		if (newCIRSeq != null && this instanceof MT_4SiteEnhancedRules){
			startgc_op.addStep(SessionSteps.multiActionStep("Setup Cascaded IR relationship IF NEEDED (aka if seq " + site4seq + " is active)", 
					SessionSteps.runCmdActionIgnoreErrors("terminate", newCIRSeq,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(newCIRSeq),				
					SessionSteps.runCmdActionIgnoreErrors("failover", newCIRSeq, flagsForCascadedIRStart()).withChecks(CommandAction.onlyRunIfSequenceIsActive(site4seq)).ifSequenceExists(newCIRSeq)
			));		
		}
		
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", 
				new FailOverQueryAction(mtBitmapSeq,gcSeq)
		));

		startgc_op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(gcSeq)
		));



		return startgc_op;    	
	}

	protected Operation createStartGMOperationPhase2(String name, String sequence, boolean keepState, String completionState) throws CopyRulesFormationException 
	{
		Operation startgc_op = new Operation(name);

		//set up the transitions that will take place once the operation has completed:
		if(!keepState) 
		{
			startgc_op.addStateTransition("complete",completionState);
		}
		
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(sequence, SequenceAction.FORWARD_DIRECTION)));
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for role pair " + sequence, sequence));


		startgc_op.addStep(SessionSteps.multiActionStep("start GM sequence",
				SessionSteps.runCmdAction("start",sequence,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				new ForceStateMgrUpdateAction()
		));

		return startgc_op;    	
	}

	private Operation createStartGMOperationToSite4Phase1(String name, String site4Seq, int site4SeqDir, String site4GMSeq, String cirSequence, int cirSeqDir) throws CopyRulesFormationException 
	{
		Operation op = new Operation(name);

		op.addStep(SessionSteps.changeSeqDirStep("INIT", site4Seq, site4SeqDir));
		op.addStep(SessionSteps.singleCmdStep("Issue Start","start",
				site4Seq,
				new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)
		));		

		op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for CIR role pair " + cirSequence, cirSequence, cirSeqDir));

		op.addStep(SessionSteps.multiActionStep("Setup Cascaded IR relationships", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", cirSequence,ContinuousCmdOption.getCmdFlagsWithNoOptions()),				
				SessionSteps.runCmdActionIgnoreErrors("failover", cirSequence, flagsForCascadedIRStart()),
				new ForceStateMgrUpdateAction()
		));		


		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", site4Seq));
		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", site4GMSeq));
		op.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", site4GMSeq));		

		op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(site4Seq)
		));


		return op;    	
	}

	protected Operation createStartGMOperationToSite4Phase2(String name, String gmAtSite4Seq, int gmAtSite4SeqDir, String gmSeq) throws CopyRulesFormationException 
	{
		Operation op = new Operation(name);

		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(gmAtSite4Seq, SequenceAction.FORWARD_DIRECTION)));
		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for role pair " + gmAtSite4Seq, gmAtSite4Seq));


		op.addStep(SessionSteps.multiActionStep("Pause GM seq " + gmSeq + " wait until paused and then resume",
				SessionSteps.runCmdAction(DriverCommand.PAUSE_AND_WAIT,gmSeq)
		)
		);
		
		op.addStep(SessionSteps.multiActionStep("start GM sequence",
				SessionSteps.runCmdAction("start",gmAtSite4Seq,ContinuousCmdOption.getCmdFlagsWithNoOptions())
		));

		return op;    	
	}


	/**
	 * Creates an operation that starts cascaded global copy, without starting GM.
	 * @param name - the name of the op
	 * @param seq1 - the first sequence of the op
	 * @param seq1Dir - the sequence direction to be used on seq1
	 * @param seq2 - the second sequence of the op
	 * @param seq2Dir - the sequence direction to be used on seq2
	 * @param endingMode - the production role to be set at the end of this op
	 * @return the operation
	 * @throws CopyRulesFormationException
	 */
	protected Operation createStartCascadedGCOperation(String name, String seq1, int seq1Dir, String seq2, int seq2Dir, String endingMode) throws CopyRulesFormationException 
	{
		return createStartCascadedGCOperation(name, seq1, seq1Dir, seq2, seq2Dir, endingMode, false);
	}

	protected Operation createCovertFromMTtoCascadedOperationPhase1(String name, String mmSeq, int mmSeqDir, String gc1Seq, String gm1Seq, String newGCSeq, int newGCSeqDir, String endingMode) throws CopyRulesFormationException 
	{
		Operation op = new Operation(name);
		op.addStateTransition("complete", "Preparing");
		op.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("terminateMaster",gm1Seq,new CmdFlags(ContinuousCmdOption.DO_NOT_TERM_GM_FC_PAIRS)),
				SessionSteps.runCmdActionIgnoreErrors("recover",gm1Seq,new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
		)); 

		op.addStep(SessionSteps.multiActionStep("Assimilate MM pairs on sequence " + mmSeq + " if needed",
				SessionSteps.setSeqDir(mmSeq, mmSeqDir),
				SessionSteps.runCmdAction("assimilatePairs",mmSeq,
						new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.NOT_SUSPENDED_PAIRS, ContinuousCmdOption.PATHS_WITH_CG)),
						SessionSteps.waitForPreparedOn(mmSeq)	
		));


		op.addStep(SessionSteps.multiActionStep("Restart MM pairs on sequence " + mmSeq + " if needed",
				SessionSteps.runCmdAction("start",mmSeq,
						new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, 
								ContinuousCmdOption.INCREMENTAL_RESYNC_INIT,						
								ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
								SessionSteps.waitForPreparedOn(mmSeq)
		));

		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for role pair " + mmSeq, mmSeq));
		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for role pair " + newGCSeq, newGCSeq));		
		op.addStep(SessionSteps.multiActionStep("Failback cascaded sequence " + newGCSeq, 
				SessionSteps.setSeqDir(newGCSeq, newGCSeqDir),
				SessionSteps.runCmdAction("start",newGCSeq,new CmdFlags(ContinuousCmdOption.PATHS_NO_CG , ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY))
		));

		//terminate the old sequence in both directions
		op.addStep(SessionSteps.multiActionStep("Terminate old GC/GM seq: " + gc1Seq,
				SessionSteps.setSeqDir(gc1Seq, SequenceAction.FORWARD_DIRECTION),
				SessionSteps.runCmdActionIgnoreErrors("terminate",gc1Seq,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.setSeqDir(gc1Seq, SequenceAction.BACKWARDS_DIRECTION),
				SessionSteps.runCmdActionIgnoreErrors("terminate",gc1Seq,ContinuousCmdOption.getCmdFlagsWithNoOptions())				
		));

		op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(newGCSeq)
		));

		if(endingMode != null) 
		{
			//change the Session mode 
			op.addStep(SessionSteps.multiActionStep("Change Production Mode to "+endingMode,
					SessionSteps.changeProdRole(endingMode)
			));
		}

		return op;
	}

	protected Operation createStartCascadedGCOperation(String name, String seq1, int seq1Dir, String seq2,
			int seq2Dir, String endingMode, boolean startGC) throws CopyRulesFormationException {
		Operation startCascadedGCOperation = new Operation(name);
		startCascadedGCOperation.addStateTransition("complete", "Preparing");

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(seq1, seq1Dir), SessionSteps.setSeqDir(seq2, seq2Dir)));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Assimilate pairs in sequence " + seq1,
				SessionSteps.runCmdAction("assimilatePairs", seq1, new CmdFlags(
						ContinuousCmdOption.NOT_SUSPENDED_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.CASCADING, ContinuousCmdOption.PATHS_NO_CG))));

		startCascadedGCOperation.addStep(SessionSteps.singleCmdStep("Start seq1 ESE pairs first: " + seq1,
				"start", seq1, new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.IF_TGT_ESE,
						ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.PATHS_NO_CG)));

		CmdFlags noCopyActionParms = new CmdFlags(ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG,
				ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING);
		noCopyActionParms.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, seq1);

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Start seq2: " + seq2,
				SessionSteps.runCmdAction("start", seq2, noCopyActionParms)));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Start seq1: " + seq1,
				SessionSteps.runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY))));

		if (startGC) {
			// start GC polling when start GC action occurred
			if (seq1.equals(getSequenceByJob(2))) {
				startCascadedGCOperation
						.addStep(SessionSteps
								.multiActionStep(
										"first pass complete GC sequence",
										SessionSteps
												.createThread(
														"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
												.on(seq1).inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
			} else {
				startCascadedGCOperation
						.addStep(SessionSteps
								.multiActionStep(
										"first pass complete GC sequence",
										SessionSteps
												.createThread(
														"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
												.on(seq1).inCase(UserCommand.CmdConditional.H2J2_EXISTS)));
			}
			startCascadedGCOperation.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", seq1));
		} else {
			startCascadedGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq1));
		}
		startCascadedGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq2));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Change Production Mode to " + endingMode
				,SessionSteps.changeProdRole(endingMode)));

		return startCascadedGCOperation;
	}

	protected Operation createStartCascadedGCAfterRecoverOperation(String name, String seq1, int seq1Dir,
			String seq2, int seq2Dir, String seq3, String oldFCseq, String endingMode,
			boolean startGC) throws CopyRulesFormationException {
		Operation startCascadedGCOperation = new Operation(name);
		startCascadedGCOperation.addStateTransition("complete", "Preparing");

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(seq1, seq1Dir), SessionSteps.setSeqDir(seq2, seq2Dir)));

		// terminate seq3 in both directions
		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Terminate seq3: " + seq3,
				SessionSteps.setSeqDir(seq3, SequenceAction.FORWARD_DIRECTION), SessionSteps.runCmdActionIgnoreErrors("terminate", seq3,
						new CmdFlags(ContinuousCmdOption.TERM_DEFINED_PAIRS)), SessionSteps.setSeqDir(seq3, SequenceAction.BACKWARDS_DIRECTION),
				SessionSteps.runCmdActionIgnoreErrors("terminate", seq3, new CmdFlags(
						ContinuousCmdOption.TERM_DEFINED_PAIRS))));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Start seq1: " + seq1,
				SessionSteps.runCmdAction("start", seq1, new CmdFlags(
						ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING,
						ContinuousCmdOption.FULL_COPY))));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Start seq2: " + seq2,
				SessionSteps.runCmdAction("start", seq2, new CmdFlags(
						ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING,
						ContinuousCmdOption.FULL_COPY))));

		if (startGC) {
			// start GC polling when start GC action occurred
			if (seq1.equals(getSequenceByJob(2))) {
				startCascadedGCOperation
						.addStep(SessionSteps
								.multiActionStep(
										"first pass complete GC sequence",
										SessionSteps
												.createThread(
														"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
												.on(seq1).inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
			} else {
				startCascadedGCOperation
						.addStep(SessionSteps
								.multiActionStep(
										"first pass complete GC sequence",
										SessionSteps
												.createThread(
														"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
												.on(seq1).inCase(UserCommand.CmdConditional.H2J2_EXISTS)));
			}
			startCascadedGCOperation.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", seq1));
		} else {
			startCascadedGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq1));
		}
		startCascadedGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq2));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Change Production Mode to " + endingMode,
				SessionSteps.changeProdRole(endingMode)));

		startCascadedGCOperation
				.addStep(SessionSteps
						.singleCmdStepButIgnoreErrors(
								"terminate old GM FC seq",
								"terminate",
								oldFCseq,
								new CmdFlags(
										ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
										ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));

		return startCascadedGCOperation;
	}

	private Operation createStartCascadedGCOperation(String name) throws CopyRulesFormationException {
		Operation startCascadedGCOperation = new Operation(name);

		return startCascadedGCOperation;
	}

	private Operation createStartBothGCOperation(String name, String seq1, String seq2, String seq3,
			String seqGM, String seqGM2, String inactiveGMSequence, int direction1, int direction2,
			String productionRole, boolean cleanGMFC, String prodSiteJournals) throws CopyRulesFormationException {
		Operation startBothGCOperation = new Operation(name);

		startBothGCOperation.addStateTransition("complete", "Preparing");

		startBothGCOperation.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(
				getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"), SessionSteps.runCmdAction(
				"terminate", getSequenceByJob(7),
				ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"), SessionSteps.setSeqDir(
				getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"), SessionSteps.runCmdAction(
				"terminate", getSequenceByJob(8),
				ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")));

		if (cleanGMFC && !(this instanceof MT_4SiteEnhancedRules)) {
			startBothGCOperation.addStep(SessionSteps.multiActionStep("Clean GM FCs", SessionSteps.runCmdAction(
					"terminate", getSequenceByJob(12),
					new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
							ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction("terminate",
					getSequenceByJob(13),
					new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
							ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H2-J2")));

		}
		
		if (prodSiteJournals != null) {
			startBothGCOperation.addStep(SessionSteps.multiActionStep("Clean FCs at prod site", SessionSteps.runCmdAction(
					"terminate", prodSiteJournals,
					ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(
					prodSiteJournals)));

		}
		
		startBothGCOperation.addStep(SessionSteps.changeSeqDirStep(("Change direction sequence " + seq1), seq1 , direction1));
		startBothGCOperation.addStep(SessionSteps.changeSeqDirStep("Change direction sequence " + seq2, seq2 , direction2));
		
		startBothGCOperation.addStep(SessionSteps.changeProdRoleStep("Change Production Role " +  productionRole, productionRole));
		
		startBothGCOperation
				.addStep(SessionSteps.multiActionStep(
						"Establish Paths",
						SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(
								ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
						SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(
								ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG))));

		startBothGCOperation.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + seq3,
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("recover", inactiveGMSequence, new CmdFlags(
						ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))));

		startBothGCOperation.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seq1,new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startBothGCOperation.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seq2,new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startBothGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq1));
		startBothGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq2));
		startBothGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGM));
		if (seqGM2 != null) {
			startBothGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGM2));
		}
		
		// failover check is the last step
		startBothGCOperation.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(
				seq3, seq1, seq2)));

		return startBothGCOperation;

	}

	private Operation createStartGCOperation(String name, String seqGC, String seq3, String seqGM,
			String inactiveGMSequence, String productionRole, int direction3, boolean keepState, String
			completionState, boolean cleanGMFC, String prodSiteJournals, String cirSeqToCleanup, String
			newCIRSeq, String site4seq) throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);
		if (!keepState)
			startgc_op.addStateTransition("complete", completionState);

		// terminate sequences of jobs 7 and 8 if H3-I3 exists
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(
				getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"), SessionSteps.runCmdAction(
				"terminate", getSequenceByJob(7),
				ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"), SessionSteps.setSeqDir(
				getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"), SessionSteps.runCmdAction(
				"terminate", getSequenceByJob(8),
				ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")));

		if (cleanGMFC && !(this instanceof MT_4SiteEnhancedRules)) {
			startgc_op.addStep(SessionSteps.multiActionStep("Clean GM FCs", SessionSteps.runCmdAction(
					"terminate", getSequenceByJob(12),
					new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
							ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction("terminate",
					getSequenceByJob(13),
					new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
							ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H2-J2")));

		}
		
		if (prodSiteJournals != null) {
			startgc_op.addStep(SessionSteps.multiActionStep("Clean FCs at prod site", SessionSteps.runCmdAction(
					"terminate", prodSiteJournals,
					ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(
					prodSiteJournals)));

		}
		
		startgc_op.addStep(SessionSteps.changeSeqDirStep(("Change sequence direction " + seqGC), seqGC, direction3));
		
		if(removeModeFromProductionRole(productionRole).equals(productionRole))
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + seqGC + "ONLY", productionRole));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + seq3,
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("recover", inactiveGMSequence, new CmdFlags(
						ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))));

		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seqGC,new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGC));
		
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGM));

		startgc_op
		.addStep(SessionSteps
				.multiActionStep(
						"Establish site 3 paths to reserve CUTAB",
						SessionSteps.runCmdActionIgnoreErrors(
								"administerPath",
								getSequenceByJob(7),
								new CmdFlags(
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)),
						SessionSteps.runCmdActionIgnoreErrors(
								"administerPath",
								getSequenceByJob(8),
								new CmdFlags(
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.ESTABLISH_REVERSE_PATHS))));
		
		if (cirSeqToCleanup != null && this instanceof MT_4SiteEnhancedRules) {
			startgc_op
					.addStep(SessionSteps
							.multiActionStep("Cleanup Old CIR", SessionSteps.runCmdAction("terminate", cirSeqToCleanup,
									ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(cirSeqToCleanup)));	
		}
		
		// the cascaded IR failover only runs while site4seq is active
		if (newCIRSeq != null && this instanceof MT_4SiteEnhancedRules) {

			startgc_op
					.addStep(SessionSteps
							.multiActionStep("Setup Cascaded IR relationship IF NEEDED (aka if seq " + site4seq + " is active)", 
									SessionSteps.runCmdActionIgnoreErrors("terminate", newCIRSeq,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(newCIRSeq),
									SessionSteps.runCmdActionIgnoreErrors("failover",
									newCIRSeq,
									MT_MM_GMRules.flagsForCascadedIRStart()).withChecks(CommandAction.onlyRunIfSequenceIsActive(site4seq)).ifSequenceExists(newCIRSeq)
									));
		
		}
		
		// failover check is the last step
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(
				seq3, seqGC)));

		return startgc_op;
	}
	
	private Operation createStartGCOperationOfOtherLegFromSuspendedOnlyState(String name, String seqGC, String seq3, String seqGM,
			String productionRole, int direction3) throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);
		startgc_op.addStateTransition("complete", "Suspended (Partial)");

		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", seqGC, direction3));

		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		startgc_op
				.addStep(SessionSteps.multiActionStep(
						"Establish Paths",
						SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(
								ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
						SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(
								ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG))));

		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + seq3,
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seqGC,new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGC));
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGM));

		// failover check is the last step
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(
				seq3, seqGC)));

		return startgc_op;
	}
	
	public Operation createStartGCSite4Leg(String name, String seqGC, 
			int site4GCDirection,
			String cirSequence,
			int cirSeqDir,
			String gmSeqTo4thSite) throws CopyRulesFormationException {
			Operation startgc_op = new Operation(name);
		
			startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", seqGC, site4GCDirection));

			startgc_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps
					.runCmdAction("start", seqGC,MT_MM_GMRules.flagsCGStart()) , new ForceStateMgrUpdateAction()));
	
				
			startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGC));
			
			return startgc_op;
			
}

    public Operation createStartGCwith4SiteCIR(String name, String cir_seq, int direction_cir,
        String cirGMSequence, int cirDirection,
        String gc_seq_to_site4, int site4Direction,
        String gm_seq_to_site4, String other_gc_seq,
        String other_gm_seq, String completing_state,
        String new_prod_role) throws CopyRulesFormationException {

        Operation startGC_op = new Operation(name);
        if (completing_state != null) {
            startGC_op.addStateTransition("complete", completing_state);
        }
        startGC_op.addStep(SessionSteps.changeSeqDirStep("INIT", cir_seq, direction_cir));
        startGC_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for 4th site role pair "
            + gc_seq_to_site4, gc_seq_to_site4, site4Direction));

        startGC_op.addStep(
            SessionSteps.multiActionStep("Issue Start",
            SessionSteps.runCmdAction("stop", gc_seq_to_site4,
                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            SessionSteps.runCmdActionIgnoreErrors("recover", gm_seq_to_site4,
            new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER)),
            SessionSteps.runCmdAction("failover", gc_seq_to_site4,
                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            SessionSteps.runCmdActionIgnoreErrors("recover", other_gm_seq,
            new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER)),
            SessionSteps.runCmdActionIgnoreErrors("failover", other_gc_seq,
                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            SessionSteps.runCmdAction("start", cir_seq, flagsForDefaultGCStart()),
            new ForceStateMgrUpdateAction()));

        startGC_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for 4th site role pair "
            + gc_seq_to_site4, gc_seq_to_site4, getOppositeDirection(site4Direction)));

        startGC_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", cirGMSequence));
        startGC_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", cir_seq));
        startGC_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gc_seq_to_site4));

        if (new_prod_role != null) {
            startGC_op.addStep(SessionSteps.changeProdRoleStep("Change prod role "
                + new_prod_role, new_prod_role));
        }

        return startGC_op;
    }

    protected int getOppositeDirection(int direction) {
        switch (direction) {
            case SequenceAction.FORWARD_DIRECTION:
                return SequenceAction.BACKWARDS_DIRECTION;
            case SequenceAction.BACKWARDS_DIRECTION:
                return SequenceAction.FORWARD_DIRECTION;
            default: return SequenceAction.BACKWARDS_DIRECTION;
        }
    }

    private Operation createStartGCOperationOtherLegStillInactive(String name, String sequence,
        String sequenceGM, String productionRole, int direction) throws CopyRulesFormationException {

        Operation startgc_op = new Operation(name);
        startgc_op.addStateTransition("complete", "Preparing");

        startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
        startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role "
            + productionRole, productionRole));

        startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", sequence,
            flagsCGStart()));

        startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence));
        startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));

        return startgc_op;
    }

    protected static CmdFlags flagsCGStart() {

        return new CmdFlags(
                ContinuousCmdOption.FULL_COPY,
                ContinuousCmdOption.ASYNCHRONOUS,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.EXTENDED_DISTANCE);
    }

    protected static CmdFlags flagsForCascadedIRStart() {

        return new CmdFlags(ContinuousCmdOption.CASCADED_INCREMENTAL_RESYNC);
    }

    protected static CmdFlags flagsForDefaultGCStart() {

        return new CmdFlags(
                ContinuousCmdOption.FULL_COPY,
                ContinuousCmdOption.ASYNCHRONOUS,
                ContinuousCmdOption.PATHS_NO_CG,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.EXTENDED_DISTANCE);
    }

    private String removeModeFromProductionRole(String productionRole) {

        int index = productionRole.indexOf("*");
        if (index < 0) {
            return productionRole;
        }
        return (productionRole.substring(0, index));
    }

    private Operation createConvertToMMOperation(String name, String sequence, String productionRole,
            String completionState, int direction) throws CopyRulesFormationException {

        Operation activeModeInitGCToMM = new Operation(name);
        activeModeInitGCToMM.addStateTransition("complete", completionState);
        activeModeInitGCToMM.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));

        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Load test " + sequence,
               SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence),
               SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Start sequence " + sequence,
            SessionSteps.changeProdRole(productionRole),
            SessionSteps.runCmdAction("start", sequence,
            new CmdFlags(
            ContinuousCmdOption.FULL_COPY,
            ContinuousCmdOption.SYNCHRONOUS,
            ContinuousCmdOption.REESTABLISH_ALL_PATHS,
            ContinuousCmdOption.REESTABLISH_PAIRS))));

        activeModeInitGCToMM.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", sequence));
        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Query Failover Check",
            new FailOverQueryAction()));
        return activeModeInitGCToMM;
    }

    private Operation createConvertToGCOperation(String name, String sequence, String sequenceGM,int direction)
                throws CopyRulesFormationException {

        Operation activeModeInitMMToGC = new Operation(name);

        activeModeInitMMToGC.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("Start sequence "+sequence,
            SessionSteps.runCmdAction("stop", sequence,
                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            SessionSteps.runCmdAction("start", sequence,
            new CmdFlags(
                ContinuousCmdOption.ASYNCHRONOUS,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.REESTABLISH_PAIRS,
                ContinuousCmdOption.EXTENDED_DISTANCE))));

        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("Query Failover Check",
            new FailOverQueryAction()));

        return activeModeInitMMToGC;
    }

    private Operation createConvertToGCOperation(String name, String sequence,
        String sequenceGM, String productionRole)
        throws CopyRulesFormationException {

        Operation activeModeInitMMToGC = new Operation(name);
        activeModeInitMMToGC.addStateTransition("complete", "Preparing");

        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("INIT",
            SessionSteps.changeProdRole(productionRole),
                SessionSteps.runCmdAction("stop", sequence,
                       ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                   SessionSteps.runCmdAction("start", sequence,
                       new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
                       ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                       ContinuousCmdOption.REESTABLISH_PAIRS,
                       ContinuousCmdOption.EXTENDED_DISTANCE))));

        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));

        return activeModeInitMMToGC;
    }

    private Operation createFreezeOperation(String name, String sequence, boolean changeState,
            String completing_state) throws CopyRulesFormationException {

        return createFreezeOperation(name, sequence, changeState, completing_state, false);
    }

    private Operation createFreezeReleaseOperation(String name, String sequence, boolean changeState,
            String completing_state) throws CopyRulesFormationException {

        FreezeOperation activeModeFreeze = FreezeOperation.multiTargetSingleLegFreezeReleaseOp(name,
                sequence);
        if (changeState) {
            activeModeFreeze.addStateTransition("complete", completing_state);
        }
        return activeModeFreeze;
    }

    private Operation createFreezeOperation(String name, String sequence, boolean changeState,
            String completing_state, boolean ignore_errors)
            throws CopyRulesFormationException {

        FreezeOperation activeModeFreeze;
        if (ignore_errors) {
            activeModeFreeze = new FreezeOperation(name, sequence, false, true);
        } else {
            activeModeFreeze = new FreezeOperation(name, sequence, false, false);
        }
        if (changeState) {
            activeModeFreeze.addStateTransition("complete", completing_state);
        }
        return activeModeFreeze;
    }

    private Operation createPauseOperation(String name, String sequence,
                String gcSequence, boolean changeState, String completing_state)
                throws CopyRulesFormationException {

        FreezeOperation pauseOperation = PauseOperation.multiTargetSingleLegPauseOp(name, sequence);

        if(changeState){
            pauseOperation.addStateTransition("complete", completing_state);
        }
        return pauseOperation;
    }

    private Operation createPauseToSite4Operation(String name, String gm_seq_to_site4, String gm_seq, String completing_state)
            throws CopyRulesFormationException {

        Operation op = new Operation(name);
        if (completing_state != null) {
            op.addStateTransition("success", completing_state);
        }
        CmdFlags pauseOptionParms = new CmdFlags();
        pauseOptionParms.setOptionParameter(ContinuousCmdOption.RESUME_SEQ_X_WHEN_PAUSED, gm_seq);

        op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction(
                DriverCommand.PAUSE_WITH_CONSISTENCY_NO_CHECKS, gm_seq_to_site4)));
        op.addStep(SessionSteps.multiActionStep("Wait for role pair " + gm_seq_to_site4 + " to pause then resume role pair " + gm_seq,
                SessionSteps.runCmdAction(
                DriverCommand.WAIT_FOR_PAUSE_THEN_RESUME_OTHER_ROLEPAIR, gm_seq_to_site4, pauseOptionParms)));
        op.addStep(SessionSteps.multiActionStep("Pause GM seq " + gm_seq, SessionSteps.runCmdAction(
                DriverCommand.PAUSE_WITH_CONSISTENCY_NO_CHECKS, gm_seq)));
        op.addStep(SessionSteps.multiActionStep("Wait until GM seq " + gm_seq_to_site4 + " is paused now as well", SessionSteps.runCmdAction(
                DriverCommand.WAIT_FOR_PAUSED_AND_CHECK_CONSISTENCY, gm_seq_to_site4)));
        return op;
    }

    private Operation createPauseAndPauseOperation(String name, String gmSequence1, String gmSequence2,
            boolean changeState, String completing_state) throws CopyRulesFormationException {

        FreezeOperation pauseOperation = PauseOperation.multiTargetPauseandPauseOp(name,
                gmSequence1, gmSequence2);

        if(changeState) {
            pauseOperation.addStateTransition("complete", completing_state);
        }
        return pauseOperation;
    }

    private Operation createFreezeAndPauseOperation(String name,
            String mmSequence,String gmSequence, String gcSequence,
            boolean changeState, String completing_state) throws CopyRulesFormationException {

        FreezeOperation pauseOperation = PauseOperation.multiTargetFreezeandPauseOp(name,
                mmSequence,gmSequence);

        if(changeState) {
            pauseOperation.addStateTransition("complete", completing_state);
        }
        return pauseOperation;
    }

    private Operation createGoConsistentAndPauseOperation(String name,
            String mmSequence,String gmSequence, String gcSequence,
            boolean changeState, String completing_state) throws CopyRulesFormationException {

        FreezeOperation pauseOperation = PauseOperation.multiTargetGoConsistentandPauseOp(name,
              mmSequence, gmSequence);

        if(changeState) {
            pauseOperation.addStateTransition("complete", completing_state);
        }
        return pauseOperation;
    }

    private Operation createGoConsistentOperation(String name,String sequence)
            throws CopyRulesFormationException {

        Operation goConstOp1 = new Operation(name);
        goConstOp1.addStateTransition("success", "Suspending");

        goConstOp1.addStep(
            SessionSteps.multiActionStep("INIT",
            SessionSteps.runCmdAction("start", sequence,
            new CmdFlags(
                ContinuousCmdOption.SYNCHRONOUS,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.REESTABLISH_PAIRS,
                ContinuousCmdOption.BYPASS_MM_CHECK,
                ContinuousCmdOption.DISABLE_HEARTBEAT)),
                SessionSteps.waitForConsistentOn(sequence)));
        return goConstOp1;
    }


    private Operation createGoConsistentOperationWithProdRole(String name,String sequence,
            String prodRole) throws CopyRulesFormationException {

        Operation goConstOp1 = new Operation(name);
        goConstOp1.addStateTransition("success", "Suspending");

        goConstOp1.addStep(
            SessionSteps.multiActionStep("INIT",
            SessionSteps.changeProdRole(prodRole),
            SessionSteps.runCmdAction("start", sequence,
                new CmdFlags(
                    ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                    ContinuousCmdOption.REESTABLISH_PAIRS,
                    ContinuousCmdOption.BYPASS_MM_CHECK,
                    ContinuousCmdOption.DISABLE_HEARTBEAT)),
                    SessionSteps.waitForConsistentOn(sequence),
                    new StepBreakOnInfoAction(),
                    SessionSteps.changeProdRole(removeModeFromProductionRole(prodRole))));
        return goConstOp1;
    }

    private Operation createConvertBothSequencesToGCOperation(String name, String sequence1,
        int seq1Dir, String sequence2, int seq2Dir, String sequenceGM, String productionRole)
            throws CopyRulesFormationException {

        Operation activeModeInitMMToGC = new Operation(name);
        activeModeInitMMToGC.addStateTransition("complete", "Preparing");

        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("INIT",
            SessionSteps.changeProdRole(productionRole),
                SessionSteps.setSeqDir(sequence1, seq1Dir),
                SessionSteps.runCmdAction("stop", sequence1,
                       ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                   SessionSteps.runCmdAction("start", sequence1,
                       new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
                       ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                       ContinuousCmdOption.REESTABLISH_PAIRS,
                       ContinuousCmdOption.EXTENDED_DISTANCE))));

        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("Second Step",
            SessionSteps.setSeqDir(sequence2, seq2Dir),
            SessionSteps.runCmdAction("stop", sequence2,
                       ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                       SessionSteps.runCmdAction("start", sequence2,
                       new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
                       ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                       ContinuousCmdOption.REESTABLISH_PAIRS,
                       ContinuousCmdOption.EXTENDED_DISTANCE))));

        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence1));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence2));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));

        return activeModeInitMMToGC;
    }

    private Operation createConvertBothSequencesToMMOperation(String name, String sequence1,
            String sequence2, String productionRole) throws CopyRulesFormationException {

        Operation activeModeInitGCToMM = new Operation(name);
        activeModeInitGCToMM.addStateTransition("complete", "Preparing");

        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT",
            SessionSteps.changeProdRole(productionRole),
            SessionSteps.runCmdAction("start", sequence1,
                new CmdFlags(ContinuousCmdOption.FULL_COPY,
                             ContinuousCmdOption.SYNCHRONOUS,
                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                             ContinuousCmdOption.REESTABLISH_PAIRS))));

        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Start Sequence: "+sequence2,
            SessionSteps.runCmdAction("start", sequence2,
                new CmdFlags(ContinuousCmdOption.FULL_COPY,
                             ContinuousCmdOption.SYNCHRONOUS,
                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                             ContinuousCmdOption.REESTABLISH_PAIRS))));
        return activeModeInitGCToMM;
    }

	private Operation createStartOperation(
			String name, 
			String mmSeq, 
			String gcSeq,
			String mtBitmapSeq,
			String gmSeq,
			String inactiveGMSequence,
			int mmSeqDir,
			int gcSeqDir,
			String productionRole,
			boolean cleanGMFC,
			String prodSiteJournals,
			String cirSeqToCleanup,
			String newCIRSeq, 
			String site4seq) throws CopyRulesFormationException
	{
		Operation activeModeInit = new Operation(name);


		activeModeInit.addStateTransition("complete", "Preparing");
		
		activeModeInit.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")
				));
			
		if (cleanGMFC && !(this instanceof MT_4SiteEnhancedRules))
		{
			// On the original ssid clean up freeze consistency groups.
			activeModeInit.addStep(SessionSteps.multiActionStep("Clean GM FCs",
					SessionSteps.runCmdAction(
							"terminate", 
							getSequenceByJob(12), 
							new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED))
							.ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction(
							"terminate", 
							getSequenceByJob(13), 
							new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED))
							.ifSequenceExists("H2-J2")
					));
		}
		
		
		if (prodSiteJournals != null)
		{
			activeModeInit.addStep(SessionSteps.multiActionStep("Clean FCs at prod site",
					SessionSteps.runCmdAction(
							"terminate", 
							prodSiteJournals, 
							ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(prodSiteJournals)
			));
		}
		
		// Change Directions
		activeModeInit.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + mmSeq, mmSeq, mmSeqDir));
		activeModeInit.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + gcSeq, gcSeq, gcSeqDir));
		
		// HyperSwap load test on the MM sequence
		activeModeInit.addStep(SessionSteps.multiActionStep(
				"Load test " + mmSeq, 
				SessionSteps.runHyperswapAction("LOAD_TEST").on(mmSeq),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()
				));
		
		// Reestablish paths
		activeModeInit.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", mtBitmapSeq, 
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
				SessionSteps.runCmdAction("administerPath", mtBitmapSeq,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG))
				));
		
		
		// Issue failover and change production
		activeModeInit.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		activeModeInit.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + mtBitmapSeq,
				SessionSteps.runCmdActionIgnoreErrors(
						"freezeAndThaw", 
						mtBitmapSeq, 
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors(
						"failover",
						mtBitmapSeq, 
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors(
						"recover", 
						inactiveGMSequence, 
						new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
				));
		
		activeModeInit.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(
						"start", 
						mmSeq, 
						new CmdFlags(
								ContinuousCmdOption.FULL_COPY, 
								ContinuousCmdOption.SYNCHRONOUS, 
								ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
				SessionSteps.waitForPreparedOn(mmSeq)
				));
		
		activeModeInit.addStep(SessionSteps.singleCmdStep("Issue Start", 
				 "start", 
				 gcSeq, 
				 new CmdFlags(
						 ContinuousCmdOption.FULL_COPY,
						 ContinuousCmdOption.ASYNCHRONOUS,
						 ContinuousCmdOption.PATHS_NO_CG,
						 ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						 ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", mmSeq));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gcSeq));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gmSeq));
		
		
		activeModeInit.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", gmSeq));
		

		//////////////////////////////////////////////////////////////////////////
		// Establish paths on the freeze sequences
		//////////////////////////////////////////////////////////////////////////
		activeModeInit.addStep(SessionSteps.multiActionStep("Establish site 3 paths to reserve CUTAB",
				SessionSteps.runCmdActionIgnoreErrors("administerPath", getSequenceByJob(7),
						new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)),
				SessionSteps.runCmdActionIgnoreErrors("administerPath", getSequenceByJob(8),
						new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS))
				));

		////////////////////////////////////////////////////////////////////////////////
		// Cascaded IR handling
		////////////////////////////////////////////////////////////////////////////////
		if (cirSeqToCleanup != null && this instanceof MT_4SiteEnhancedRules)
		{
			// clean up the old CIR relationship
			activeModeInit.addStep(SessionSteps.multiActionStep(
					"Cleanup Old CIR", 
					SessionSteps.runCmdAction("terminate", 
							cirSeqToCleanup, ContinuousCmdOption.getCmdFlagsWithNoOptions())
							.ifSequenceExists(cirSeqToCleanup)
					));
		}
		if (newCIRSeq != null)
		{
			// create the new CIR relationship, only while the site 4 sequence is active
			activeModeInit.addStep(SessionSteps.multiActionStep(
					"Setup Cascaded IR relationship IF NEEDED (aka if seq " + site4seq + " is active)", 
					SessionSteps.runCmdActionIgnoreErrors("terminate", 
							newCIRSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions())
							.ifSequenceExists(newCIRSeq),
					SessionSteps.runCmdActionIgnoreErrors(
							"failover", 
							newCIRSeq, 
							flagsForCascadedIRStart())
						.withChecks(CommandAction.onlyRunIfSequenceIsActive(site4seq))
						.ifSequenceExists(newCIRSeq)
					));
		}
		
		
		activeModeInit.addStep(SessionSteps.multiActionStep("Query Failover Check",			
				new FailOverQueryAction(mtBitmapSeq, mmSeq, gcSeq)
				));

		activeModeInit.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(gcSeq)
				));
		
		return activeModeInit;
	}
	
	private Operation createStartTwoGMOperation(
			String name, 
			String gcsequence1, 
			String gcsequence2,
			String gcinactivesequence,
			String gmsequence1,
			String gmsequence2,
			String inactiveGMSequence,
			int sequence1Direction,
			int sequence2Direction,
			String productionRole,
			String prodSiteJournals) throws CopyRulesFormationException
	{
		Operation activeModeInit = new Operation(name);


		activeModeInit.addStateTransition("complete", "Preparing");
		
		activeModeInit.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("administerPath", gcinactivesequence, 
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
				SessionSteps.runCmdAction("administerPath", gcinactivesequence,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG))
				));
			
		if (prodSiteJournals != null)
		{
			activeModeInit.addStep(SessionSteps.multiActionStep("Clean FCs at prod site",
					SessionSteps.runCmdAction(
							"terminate", 
							prodSiteJournals, 
							ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(prodSiteJournals)
			));
		}
		
		// Change Directions
		activeModeInit.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + gcsequence1, gcsequence1, sequence1Direction));
		activeModeInit.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + gcsequence2, gcsequence2, sequence2Direction));
		
		// Issue failover and change production
		activeModeInit.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		activeModeInit.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + gcinactivesequence,
				SessionSteps.runCmdActionIgnoreErrors(
						"freezeAndThaw", 
						gcinactivesequence, 
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors(
						"failover", 
						gcinactivesequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors(
						"recover", 
						inactiveGMSequence, 
						new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
				));
		
		activeModeInit.addStep(SessionSteps.singleCmdStep("Issue Start to sequence " + gcsequence1, 
				 "start", 
				 gcsequence1, 
				 new CmdFlags(
						 ContinuousCmdOption.FULL_COPY,
						 ContinuousCmdOption.ASYNCHRONOUS,
						 ContinuousCmdOption.PATHS_NO_CG,
						 ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						 ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		activeModeInit.addStep(SessionSteps.singleCmdStep("Issue Start to sequence " + gcsequence2, 
				 "start", 
				 gcsequence2, 
				 new CmdFlags(
						 ContinuousCmdOption.FULL_COPY,
						 ContinuousCmdOption.ASYNCHRONOUS,
						 ContinuousCmdOption.PATHS_NO_CG,
						 ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						 ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gcsequence1));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gcsequence2));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gmsequence1));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gmsequence2));
		
		
		activeModeInit.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", gmsequence1));
		activeModeInit.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", gmsequence2));

		activeModeInit.addStep(SessionSteps.multiActionStep("Query Failover Check",			
				new FailOverQueryAction(gcinactivesequence, gcsequence1, gcsequence2)
				));

		activeModeInit.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(gcsequence1),
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(gcsequence2)
				));
		
		return activeModeInit;
	}
	
	
	public Operation createStopOp(String operationName, String sequenceName, String sequenceGM, String completionState) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		if (completionState != null)
			activeModeStop.addStateTransition("complete", completionState);
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"Optional Clear Mode Step", 
				SessionSteps.changeProdRole("REMOVE_MODE")));
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runHyperswapAction("Purge Action").on(sequenceName),
				SessionSteps.runCmdAction("stop", sequenceName, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")
				));

		return activeModeStop;
	}
	
	public Operation createStopSite4Op(String operationName, String sequenceName, String completionState) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		if (completionState != null)
			activeModeStop.addStateTransition("complete", completionState);
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runCmdAction("stop", sequenceName, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				new ForceStateMgrUpdateAction()
				));

		return activeModeStop;
	}

	public Operation createFreezeSite4ForConsistencyOp(
			String operationName, String sequenceName, String gcSequenceName, String completionState, String prodRole) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		if (completionState != null)
			activeModeStop.addStateTransition("complete", completionState);
		
		
		// CMD_TYPE_CHECK_CONSISTENCY 
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.CHECK_OOS_DRAINED_FOR_CONSISTENCY);
		
		if (gcSequenceName != null)
			// Set the consistency from the given GC sequence instead of the frozen one.
			flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gcSequenceName);
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequenceName),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequenceName),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.CHECK_CONSISTENCY, sequenceName, flags),
				SessionSteps.changeProdRole(prodRole)
				));

		return activeModeStop;
	}
		
	public Operation createStopBothOp(String operationName, String sequence1, String sequence2, String sequenceGM) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		activeModeStop.addStateTransition("complete", "Suspended");
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runHyperswapAction("Purge Action").on(sequence1),
				SessionSteps.runHyperswapAction("Purge Action").on(sequence2),
				SessionSteps.runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")
				));

		return activeModeStop;
	}
	
	public Operation createStopBothOpWithModeChange(String operationName, String sequence1, String sequence2, String sequenceGM, String prodRole) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		activeModeStop.addStateTransition("complete", "Suspended");
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runHyperswapAction("Purge Action").on(sequence1),
				SessionSteps.runHyperswapAction("Purge Action").on(sequence2),
				SessionSteps.runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole(prodRole)
				));

		return activeModeStop;
	}
	
	public Operation createStopBothWithOOSWaitOp(String operationName, String sequence1, String sequence2, String sequenceGM) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		activeModeStop.addStateTransition("complete", "Suspended");
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runHyperswapAction("Purge Action").on(sequence1),
				SessionSteps.runHyperswapAction("Purge Action").on(sequence2),
				SessionSteps.runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")
				));

		return activeModeStop;
	}

	public Operation createWaitForOOSOp(String operationName, String sequence, String completionState) throws CopyRulesFormationException
	{
		return createWaitForOOSOp(operationName, sequence, completionState, null);
	}
	
	public Operation createWaitForOOSOp(String operationName, String sequence, String completionState, String productionRole) throws CopyRulesFormationException
	{
		Operation susOnDrainOp = new Operation(operationName);
		susOnDrainOp.addStateTransition("complete", completionState);
		
		susOnDrainOp.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on(sequence),
				new ForceStateMgrUpdateAction()
				));
		
		if (productionRole != null)
			susOnDrainOp.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		
		return susOnDrainOp;
	}
	
	public Operation buildGoConsistentOp(String operationName, String sequence1, String sequence2, String targetMode) throws CopyRulesFormationException
	{
		Operation goConstOp1 = new Operation(operationName);
		goConstOp1.addStateTransition("success", "Suspending");

		goConstOp1.addStep(SessionSteps.changeProdRoleStep("INIT", targetMode));
		
		goConstOp1.addStep(SessionSteps.multiActionStep("start both legs in MM mode",     
				SessionSteps.runCmdAction("start",
						sequence1, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.runCmdAction("start",
						sequence2, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.waitForConsistentOn(sequence1),
				SessionSteps.waitForConsistentOn(sequence2)
				));

		return goConstOp1;
	}
	
	/**
	 * Set the consistency of a sequence by taking the consistency from another sequence
	 * 
	 * @param seqToSet
	 * @param seqToCheck
	 * @return Returns a failover command setup for one sequence to use another to set it's consistency bitmap
	 */
	protected Step setConsistencyFromUsingAnotherSeq(String seqToSet, String seqToCheck)
	{
		// A failover with USE_SEQ_X_CONSISTENCY takes the consistency from the other sequence.
		CmdFlags flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

		flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqToCheck);
		
		
		return SessionSteps.singleCmdStep("Set the consistency or seq " + seqToSet + " from the pair on sequence " + seqToCheck,
				"failover", 
				seqToSet, 
				flags);
	}

  /**
   * This creates & registers a logically-correct execution of a Hyperswap
   * operation for a configuration with two open MM legs from P to one H, and
   * one MM leaf from P to the other H with simultaneous cycling of a GM leg's
   * journal.
   *
   * @param name name of operation
   * @param sequenceToSwap the sequence that originally failed
   * @param direction the inReverse direction of the originally failing sequence
   * @param otherActiveSequence the other active MM sequence
   * @param otherSequenceDir the inReverse direction of the other active MM sequence
   * @param internalSequence the internal sequence between H1 and H2
   * @param internalSequenceDir the inReverse direction of the internal sequence
   * @param gmSequence the GM sequence that journal-cycles with the failing leg
   * @param targetMode the Mode to switch the logicalVolume to
   * @throws CopyRulesFormationException if the operation cannot be formed
   */
  private void createAndPutHyperSwapOperation(String name, String sequenceToSwap, boolean direction, String otherActiveSequence, boolean otherSequenceDir, String internalSequence, boolean internalSequenceDir, String gmSequence, String targetMode) throws CopyRulesFormationException {
    Operation hyperswap_op = new Operation(name);

    hyperswap_op.addStateTransition("complete", "Target Available"); // When complete, the volume is in Target Available

    hyperswap_op.addStep(SessionSteps.hyperswapCmd("INIT", sequenceToSwap));
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + direction, sequenceToSwap, direction ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));

    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap, "stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap, "failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

    //Heal the failing leg
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));

    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over", "terminate", internalSequence, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir " + internalSequenceDir, internalSequence, internalSequenceDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));

    hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
    hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));

    hyperswap_op.addStep(SessionSteps.multiActionStep("remove waiting for joined status message on sequence " + gmSequence, new ClearStatusMessageAction(new WaitingToJoinStatusMessage(gmSequence))));

    operations.put(name, hyperswap_op);
  }

  /**
   * This creates & registers a logically-correct execution of a Hyperswap
   * operation for a configuration with two open MM legs from P to one H, and
   * one MM leaf from P to the other H.
   *
   * @param name name of operation
   * @param sequenceToSwap the sequence that originally failed
   * @param direction the inReverse direction of the originally failing sequence
   * @param inactiveSequence the inactive sequence
   * @param inactiveSequenceDir the inReverse direction of the inactive sequence
   * @param internalSequence the internal sequence between H1 and H2
   * @param internalSequenceDir the inReverse direction of the internal sequence
   * @param targetMode the Mode to switch the logicalVolume to
   * @throws CopyRulesFormationException if the operation cannot be formed
   */
  private void createAndPutOneLegHyperSwapOperation(String name, String sequenceToSwap, boolean direction, String inactiveSequence, boolean inactiveSequenceDir, String internalSequence, boolean internalSequenceDir, String targetMode) throws CopyRulesFormationException {
    Operation hyperswap_op = new Operation(name);

    hyperswap_op.addStateTransition("complete", "Target Available"); // When complete, the volume is in Target Available

    hyperswap_op.addStep(SessionSteps.hyperswapCmd("INIT", sequenceToSwap));
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + direction, sequenceToSwap, direction ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));

    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap, "stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap, "failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

    //Heal the failing leg
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));

    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate non-participating seq", "terminate", internalSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + inactiveSequence + " dir " + inactiveSequenceDir, inactiveSequence, inactiveSequenceDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir " + internalSequenceDir, internalSequence, internalSequenceDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode)); // set prod mode
    hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));

    operations.put(name, hyperswap_op);
  }

  /**
   * This creates & registers a logically-correct execution of a Hyperswap
   * operation for a configuration with two open MM legs from P to one H, and
   * one MM leaf from P to the other H with simultaneous cycling of a GM leg's
   * journal.
   *
   * @param name name of operation
   * @param sequenceToSwap the sequence that originally failed
   * @param direction the inReverse direction of the originally failing sequence
   * @param otherActiveSequence the other active MM sequence
   * @param otherSequenceDir the inReverse direction of the other active MM sequence
   * @param internalSequence the internal sequence between H1 and H2
   * @param internalSequenceDir the inReverse direction of the internal sequence
   * @param gmSequence the GM sequence that journal-cycles with the failing leg
   * @param targetMode the Mode to switch the logicalVolume to
   * @throws CopyRulesFormationException if the operation cannot be formed
   */
  private void createAndPutHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction, String otherActiveSequence, boolean otherSequenceDir, String internalSequence, boolean internalSequenceDir, String gmSequence, String targetMode) throws CopyRulesFormationException {
    Operation hyperswap_op = new Operation(name);

    hyperswap_op.addStateTransition("complete", "Target Available"); // When complete, the volume is in Target Available

    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequenceToSwap, direction ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));

    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap, "stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap, "failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

    //Heal the failing leg
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));

    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over", "terminate", internalSequence, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir " + internalSequenceDir, internalSequence, internalSequenceDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));

    hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
    hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));

    hyperswap_op.addStep(SessionSteps.multiActionStep("remove waiting for joined status message on sequence " + gmSequence, new ClearStatusMessageAction(new WaitingToJoinStatusMessage(gmSequence))));

    operations.put(name, hyperswap_op);
  }

  private String findFreezeOperationName(String sequence, boolean otherSequenceDir) {
    String freezeOperationName;

    if (getSequenceByJob(1).equals(sequence)) {
      freezeOperationName = "FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP";
    } else {
      if (getSequenceByJob(2).equals(sequence)) {
        freezeOperationName = "FREEZE_MT_H1_GC_KEEP_STATE_IGNORE_ERRORS_OP";
      } else {
        freezeOperationName = "FREEZE_MT_H2_GC_KEEP_STATE_IGNORE_ERRORS_OP";
      }
    }
    return freezeOperationName;
  }

  /**
   * This creates & registers a logically-correct execution of a Hyperswap
   * operation for a configuration with two open MM legs from P to one H, and
   * one MM leaf from P to the other H.
   *
   * @param name name of operation
   * @param sequenceToSwap the sequence that originally failed
   * @param direction the inReverse direction of the originally failing sequence
   * @param inactiveSequence the inactive sequence
   * @param inactiveSequenceDir the inReverse direction of the inactive sequence
   * @param internalSequence the internal sequence between H1 and H2
   * @param internalSequenceDir the inReverse direction of the internal sequence
   * @param targetMode the Mode to switch the logicalVolume to
   * @throws CopyRulesFormationException if the operation cannot be formed
   */
  private void createAndPutOneLegHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction, String inactiveSequence, boolean inactiveSequenceDir, String internalSequence, boolean internalSequenceDir, String targetMode) throws CopyRulesFormationException {
    Operation hyperswap_op = new Operation(name);

    hyperswap_op.addStateTransition("complete", "Target Available"); // When complete, the volume is in Target Available

    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequenceToSwap, direction ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));

    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap, "stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap, "failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

    //Heal the failing leg
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));

    hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate non-participating seq", "terminate", internalSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + inactiveSequence + " dir " + inactiveSequenceDir, inactiveSequence, inactiveSequenceDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir " + internalSequenceDir, internalSequence, internalSequenceDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode)); // set prod mode to targetMode
    hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));

    operations.put(name, hyperswap_op);
  }

  /**
   * Creates an operation that leaves GC only mode on both sequences, removes
   * the GM leg suspended flag and starts the first pass complete polling
   * thread on the given sequence.
   *
   * @param name name of operation
   * @param sequenceName the sequence to poll
   * @param sequenceGM the GM sequence
   * @param uponCompleteState the state to go to when complete, or null to keep the state
   * @return the Operation
   * @throws CopyRulesFormationException if the operation cannot be formed
   */
  private Operation createFirstPassPollerOperation(String name, String sequenceName, String sequenceGM, String uponCompleteState) throws CopyRulesFormationException {
    Operation fpcOp = new Operation(name);

    if (uponCompleteState != null)
      fpcOp.addStateTransition("complete", uponCompleteState);

    fpcOp.addStep(SessionSteps.disableSeqGCOnlyMode("INIT", sequenceName));
    fpcOp.addStep(SessionSteps.disableSeqGCOnlyMode("INIT", sequenceGM));
    fpcOp.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", sequenceGM));
    fpcOp.addStep(SessionSteps.multiActionStep("First Pass complete Thread", SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(sequenceName)));

    return fpcOp;
  }

	/**
	 * Flashes the journal of the Global Mirror sequence with no copy, after a recover.
	 */
	public Operation createFlashAfterGMRecoverOp(String name,
													String fcSequenceName,
													String gmSequenceName,
													String gcSequence1,
													String gcSequence2,
													String uponCompletionState) throws CopyRulesFormationException {
		
		Operation fpcOp = new Operation(name);

		fpcOp.addStateTransition("complete", uponCompletionState);
				
		fpcOp.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("flash", fcSequenceName, 
						new CmdFlags(ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY))));

		return fpcOp;
	}

  public Operation createFlashAfterGMRecoverOp(String name, String fcSequenceName, String gmSequenceName, String gcSequence1, String gcSequence2, String gmGCSequence, String uponCompletionState) throws CopyRulesFormationException {
    Operation fpcOp = new Operation(name);

    fpcOp.addStateTransition("complete", uponCompletionState);

    // Flash consistent pairs only when a re-flash of the journal after recover is requested
    fpcOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.checkWhether("Re-flash journal after recover").is(true),
        SessionSteps.runCmdAction("flash", fcSequenceName,
            new CmdFlags(
                ESSFCFlashCmdOption.NO_COPY,
                ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY,
                ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER)
        )
    ));

    fpcOp.addStep(SessionSteps.multiActionStep("terminate if no flash after recover", SessionSteps.checkWhether("Re-flash journal after recover").is(false),
        SessionSteps.runCmdActionIgnoreErrors("terminate", fcSequenceName, ESSFCFlashCmdOption.getCmdFlagsWithNoOptions())

    ));

    return fpcOp;
  }

  public Operation createRecoverBasicOp(String name, String seq1, String seq2, String inactiveSeq, int inactiveSeqDir, String endingMode, int endingSeq1Dir, int endingSeq2Dir) throws CopyRulesFormationException {
    Operation recoverOPH2 = new Operation(name);

    recoverOPH2.addStateTransition("complete", "Target Available");

    recoverOPH2.addStep(SessionSteps.singleCmdStep("INIT", "failover", seq1, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction to " + endingSeq1Dir + " for " + seq1, seq1, endingSeq1Dir));
    recoverOPH2.addStep(SessionSteps.singleCmdStep("failover " + seq2, "failover", seq2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction to " + endingSeq2Dir + " for " + seq2, seq2, endingSeq2Dir));

    // Heal the inactive sequence
    recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction forwards for " + inactiveSeq, inactiveSeq, SequenceAction.FORWARD_DIRECTION));
    recoverOPH2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate if not fully failed over " + inactiveSeq, "terminate", inactiveSeq, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));

    recoverOPH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));

    recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction forwards for " + inactiveSeq, inactiveSeq, inactiveSeqDir));
    recoverOPH2.addStep(setConsistencyFromUsingAnotherSeq(inactiveSeq, seq2));

    return recoverOPH2;
  }

  public Operation createRecoverCascadedBasicOp(String name, String seq1, String seq2, String inactiveSeq, int inactiveSeqDir, String endingMode, int endingSeq1Dir, int endingSeq2Dir) throws CopyRulesFormationException {
    Operation recoverOPH2 = new Operation(name);

    recoverOPH2.addStateTransition("complete", "Target Available");

    recoverOPH2.addStep(SessionSteps.singleCmdStep("INIT", "failover", seq1, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction to " + endingSeq1Dir + " for " + seq1, seq1, endingSeq1Dir));
    recoverOPH2.addStep(SessionSteps.singleCmdStep("recover seq " + seq2, "failover", seq2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    recoverOPH2.addStep(this.setConsistencyFromUsingAnotherSeq(seq2, seq1));
    recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction to " + endingSeq2Dir + " for " + seq2, seq2, endingSeq2Dir));

    // Heal the inactive sequence
    recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction forwards for " + inactiveSeq, inactiveSeq, SequenceAction.FORWARD_DIRECTION));
    recoverOPH2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate if not fully failed over " + inactiveSeq, "terminate", inactiveSeq, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));

    recoverOPH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));

    recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction forwards for " + inactiveSeq, inactiveSeq, inactiveSeqDir));
    recoverOPH2.addStep(setConsistencyFromUsingAnotherSeq(inactiveSeq, seq2));
    return recoverOPH2;
  }

  public Operation createRecoverSingleLegModeOp(String name, String seq1, String seq2, String seq3, String endingMode) throws CopyRulesFormationException {
    Operation recoverOp = new Operation(name);

    recoverOp.addStateTransition("complete", "Target Available");

    recoverOp.addStep(SessionSteps.singleCmdStep("INIT", "failover", seq1, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
    recoverOp.addStep(SessionSteps.changeSeqDirStep("set direction backwards for sequence " + seq1, seq1, SequenceAction.BACKWARDS_DIRECTION));
    recoverOp.addStep(SessionSteps.changeSeqDirStep("set direction forwards for sequence " + seq3, seq3, SequenceAction.FORWARD_DIRECTION));
    recoverOp.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
    recoverOp.addStep(setConsistencyFromUsingAnotherSeq(seq3, seq2));

    return recoverOp;
  }

  public Operation createRecoverGMOp(String name, String gmSequence, String mmSequence, String inactiveSeq, String endingMode) throws CopyRulesFormationException {

    Operation operation = new Operation(name);

    operation.addStateTransition("complete", "Recovering");

    operation.addStep(SessionSteps.multiActionStep("INIT",
        SessionSteps.runCmdAction("recover", gmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()), SessionSteps.runCmdAction("failover", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()), SessionSteps.setSeqDir(inactiveSeq, SequenceAction.BACKWARDS_DIRECTION)));

    if (endingMode != null)
      operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));

    return operation;
  }

  public Operation createRecoverCascadedOp(String name, String seq1, int seq1Dir, String seq2, int seq2Dir, String endingMode) throws CopyRulesFormationException {

    Operation operation = new Operation(name);

    operation.addStateTransition("complete", "Target Available");

    operation.addStep(SessionSteps.multiActionStep("INIT",
        SessionSteps.setSeqDir(seq1, seq1Dir), SessionSteps.runCmdAction("failover", seq1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
        SessionSteps.setSeqDir(seq2, seq2Dir), SessionSteps.runCmdAction("failover", seq2, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

    if (endingMode != null)
      operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change to " + endingMode, endingMode));

    return operation;
  }

  public Operation createGoToStateOp(String name, String state, String mode) throws CopyRulesFormationException {

    Operation operation = new Operation(name);

    operation.addStateTransition("complete", state);

    operation.addStep(SessionSteps.changeProdRoleStep("INIT", mode));
    return operation;
  }

  public Operation createNoOpOperation(String name) throws CopyRulesFormationException {

    Operation operation = new Operation(name);
    operation.addStep(SessionSteps.multiActionStep("INIT", new NoOpAction()));
    return operation;
  }

  public Operation createAllowFlashOp(String name, String seqName) throws CopyRulesFormationException {
    Operation allowFlashOp = new Operation(name);

    allowFlashOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqPreventflash(seqName, SequenceAction.ALLOW_FLASH), new ForceStateMgrUpdateAction()));

    return allowFlashOp;
  }

  private Operation createResumeGMOperation(String name, String rolepair, String endingMode) throws CopyRulesFormationException {
    Operation resumeGMOP = new Operation(name);

    // Resume GM, then force a state manager update
    resumeGMOP.addStep(SessionSteps.multiActionStep("INIT",
        SessionSteps.runCmdAction("resumegm", rolepair, new CmdFlags()),
        new ForceStateMgrUpdateAction()));

    if (endingMode != null)
      resumeGMOP.addStep(SessionSteps.multiActionStep("Change Production Mode to " + endingMode, SessionSteps.changeProdRole(endingMode)));

    return resumeGMOP;
  }

  private Operation createResumeTwoGMOperation(String name, String gmseq1, String gmseq2, String endingMode) throws CopyRulesFormationException {
    Operation resumeGMOP = new Operation(name);

    // Resume both GM sequences, then force a state manager update
    resumeGMOP.addStep(SessionSteps.multiActionStep("INIT",
        SessionSteps.runCmdAction("resumegm", gmseq1, new CmdFlags()),
        SessionSteps.runCmdAction("resumegm", gmseq2, new CmdFlags()),
        new ForceStateMgrUpdateAction()));

    if (endingMode != null)
      resumeGMOP.addStep(SessionSteps.multiActionStep("Change Production Mode to " + endingMode, SessionSteps.changeProdRole(endingMode)));

    return resumeGMOP;
  }

  protected Operation createPauseOperationWithModeChange(String name, String sequence, boolean changeState, String completionState, String prodRole) throws CopyRulesFormationException {
    FreezeOperation pauseOperation = PauseOperation.multiTargetSingleLegPauseOp(name, sequence);

    if (changeState)
      pauseOperation.addStateTransition("complete", completionState);

    pauseOperation.addStep(SessionSteps.multiActionStep("change mode to " + prodRole, SessionSteps.changeProdRole(prodRole)));

    return pauseOperation;
  }
}
