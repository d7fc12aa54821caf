package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.UserCommand;

import java.util.ArrayList;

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
	
}
