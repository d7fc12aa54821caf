package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.State;

import java.util.ArrayList;
import java.util.Hashtable;

public final class MGMPracticeOneSiteRules extends CopyRules {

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
}
