package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;

import java.util.ArrayList;
import java.util.Hashtable;

public final class MGMPracticeOneSiteRules extends CopyRules {

	/*
	 * Describes the role and site associations in a map. For each site, the roles that belong to it are
	 * listed.
	 * 
	 * Site 1 - H1
	 * Site 2 - H2
	 * Site 3 - H3, I3, J3
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
		new SessionSiteRoleMap("Site 2", new String[]{"H2"}),
		new SessionSiteRoleMap("Site 3", new String[]{"H3", "I3", "J3"})
	
	};
	
	/*
	 * List of roles that are supported for this configuration.
	 */
	public static final String[] roles = {
		"H1", "H2", "H3", "I3", "J3"
	};	
	
	// this array contains hardware that is supported by this construct 
	public static final String[] hwSupported = {
		"DS8000", "ESS&H1" 
	};
	
	// Pair-wise defined partner sequences
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();	
	static {
		defpartSeqs.add("H1-H2");
		defpartSeqs.add("H2-I3");
		defpartSeqs.add("I3-J3");
		defpartSeqs.add("H2-J3");
		defpartSeqs.add("H3-I3");
	}

	// State support variables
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
	private transient Hashtable<String, State> statesH2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_post = new Hashtable<String, State>();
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

}
