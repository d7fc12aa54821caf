package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Copy rules for the three-site Metro Global Mirror session. The constructor registers every state
 * table under its state name and then runs the setup steps. The tables are registered empty, so
 * whatever fills them must add to these same Hashtable instances. Replacing a field with a new
 * table after registration would leave the old, unfilled table in the states map.
 */
public final class MGMRules extends CopyRules
{
	// Session sites, roles and supported hardware
	public static final SessionSiteRoleMap[] sessionSites =
		new SessionSiteRoleMap[]{	new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
									new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
									new SessionSiteRoleMap("Site 3",
															new String[] {	"H3",
																			"J3" }) };
	/**
	 * This lists the same four roles as sessionSites, in site order. Adding a role to a site
	 * without adding it here, or the other way round, makes the two lists disagree.
	 */
	public static final String[] roles = new String[] { "H1", "H2", "H3", "J3" };
	/**
	 * Supported hardware names as passed to CopyRules. The second entry carries a role suffix
	 * after "&", and the first does not.
	 */
	public static final String[] hwSupported = new String[] { "DS8000", "ESS&H1" };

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
}
