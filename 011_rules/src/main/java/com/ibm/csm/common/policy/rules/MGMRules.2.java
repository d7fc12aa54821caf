package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Copy rules for Metro Global Mirror sessions: operation and step name constants, the
 * supported commands, site and role definitions, and the default pair sequences.
 */
public final class MGMRules extends CopyRules {

	// session states in which copy sets may not be added
	public static final Hashtable NO_ADD_STATES = new Hashtable();
	static {
		// Keys and values are the same state name, so a lookup by state name is enough to refuse
		// an add; Hashtable rejects null keys, so a null state throws instead of matching.
		NO_ADD_STATES.put("Recovering", "Recovering");
		NO_ADD_STATES.put("Suspending", "Suspending");
	}

	/**
	 * Operation names hold their own identifier as their value, so renaming a constant without
	 * changing its string keeps matches elsewhere working, and changing the string breaks them.
	 */
	public static final String RECOVERH1_H2_D_OP = "RECOVERH1_H2_D_OP";
	public static final String STARTH1H3_H1_H_OP = "STARTH1H3_H1_H_OP";

	public static final String SUSPENDH1H3_H1_H_OP = "SUSPENDH1H3_H1_H_OP";
	/**
	 * Phases of one start run in order from this base operation through PHASE5; a new phase needs
	 * its own distinct string.
	 */
	public static final String STARTH1H2H3_H1_H_OP = "STARTH1H2H3_H1_H_OP";
	public static final String STARTH1H2H3_H1_H_PHASE2_OP = "STARTH1H2H3_H1_H_PHASE2_OP";
	public static final String STARTH1H2H3_H1_H_PHASE3_OP = "STARTH1H2H3_H1_H_PHASE3_OP";
	public static final String STARTH1H2H3_H1_H_PHASE4_OP = "STARTH1H2H3_H1_H_PHASE4_OP";
	public static final String STARTH1H2H3_H1_H_PHASE5_OP = "STARTH1H2H3_H1_H_PHASE5_OP";

	/**
	 * AGAIN variants name a repeat of an operation already begun, kept apart from the first run by
	 * a distinct string.
	 */
	public static final String STARTH2H1H3_JK_OP = "STARTH2H1H3_JK_OP";
	public static final String STARTH2H1H3_JK_AGAIN_OP = "STARTH2H1H3_JK_AGAIN_OP";
	public static final String STARTH2H1H3_JK_PHASE2_OP = "STARTH2H1H3_JK_PHASE2_OP";

	public static final String SUSPENDH2H3_H2_OP = "SUSPENDH2H3_H2_OP";

	public static final String RECOVER_H1H3_H2_OP = "RECOVER_H1H3_H2_OP";

	public static final String RECOVER_H2H3_H1_OP = "RECOVER_H2H3_H1_OP";

	public static final String STARTH3H1H2_H3_H_OP = "STARTH3H1H2_H3_H_OP";

	public static final String SUSPEND_H3_I_OP = "SUSPEND_H3_I_OP";
	public static final String SUSPEND_H3_I_PHASE2_OP = "SUSPEND_H3_I_PHASE2_OP";
	public static final String SUSPEND_H3_I_PHASE3_OP = "SUSPEND_H3_I_PHASE3_OP";
	public static final String RECOVER_H3_I_OP = "RECOVER_H3_I_OP";
	public static final String STARTH3H1H2_I_RESTART_OP = "STARTH3H1H2_I_RESTART_OP";

	/**
	 * The name has no _OP suffix, unlike most operation names; lookups go by the exact string.
	 */
	public static final String START_H1H2H3_K_PHASE1 = "START_H1H2H3_K_PHASE1";

	public static final String STARTH1H2H3_H3_REDO_PHASE1_OP = "STARTH1H2H3_H3_REDO_PHASE1_OP";

	public static final String STARTH2H1H3_H2_J_PHASE2_OP = "STARTH2H1H3_H2_J_PHASE2_OP";
	public static final String STARTH2H1H3_H2_J_PHASE3_OP = "STARTH2H1H3_H2_J_PHASE3_OP";

	public static final String STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP = "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP";

	public static final String STARTH2H1H3_AGAIN_OP = "STARTH2H1H3_AGAIN_OP";
	public static final String STARTH2H1H3_PHASE3_AGAIN_OP = "STARTH2H1H3_PHASE3_AGAIN_OP";

	public static final String STARTH1H2H3_H1_H_AGAIN_OP = "STARTH1H2H3_H1_H_AGAIN_OP";
	public static final String STARTH1H2H3_H1_H_PHASE3_AGAIN_OP = "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP";

	public static final String START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP = "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP";
	public static final String START_RETURNTO_H1H2H3_STEP3AGAIN_OP = "START_RETURNTO_H1H2H3_STEP3AGAIN_OP";
	public static final String START_RETURNTO_H1H2H3_AGAIN_OP = "START_RETURNTO_H1H2H3_AGAIN_OP";
	public static final String START_RETURNTO_H2H1H3_AGAIN_OP = "START_RETURNTO_H2H1H3_AGAIN_OP";

	public static final String START_H1H2_OP = "START_H1H2_OP";

	public static final String RECOVERH3_SUSH2H3_OP = "RECOVERH3_SUSH2H3_OP";

	public static final String RECOVERH2_H1_P_OP = "RECOVERH2_H1_P_OP";

	public static final String START_H2H1_OP = "START_H2H1_OP";

	public static final String RECOVERH1_H2_Q_OP = "RECOVERH1_H2_Q_OP";

	public static final String START_H1H2_R_OP = "START_H1H2_R_OP";

	public static final String START_H2H1_R_OP = "START_H2H1_R_OP";

	public static final String RECOVERH2_H1_R_OP = "RECOVERH2_H1_R_OP";

	public static final String RECOVERH1_H2_R_OP = "RECOVERH1_H2_R_OP";

	public static final String RECOVERH3_SUSH1H3_OP = "RECOVERH3_SUSH1H3_OP";

	public static final String STARTH2H1H3_H2_R_OP = "STARTH2H1H3_H2_R_OP";

	public static final String THAW_OP = "THAW_OP";

	/**
	 * Post-operation names are grouped below by the site they enable copying to, with letter
	 * suffixes keeping variants of the same action apart.
	 */
	public static final String SUS_SESSION_STATE_H1_B_OP = "SUS_SESSION_STATE_H1_B_OP";
	public static final String SUS_SESSION_STATE_H1_H_OP = "SUS_SESSION_STATE_H1_H_OP";
	public static final String SUS_SESSION_STATE_H2_F_OP = "SUS_SESSION_STATE_H2_F_OP";
	public static final String SUS_SESSION_STATE_H2_OP = "SUS_SESSION_STATE_H2_OP";

	// enable copying to Site 2
	public static final String ENABLE_TO_SITE_2_G_POST_OP = "ENABLE_TO_SITE_2_G_POST_OP";
	public static final String ENABLE_TO_SITE_2_POST_OP = "ENABLE_TO_SITE_2_POST_OP";
	public static final String ENABLE_TO_SITE_2_H_POST_OP = "ENABLE_TO_SITE_2_H_POST_OP";

	public static final String ENABLE_TO_SITE_2_K_POST_OP = "ENABLE_TO_SITE_2_K_POST_OP";

	public static final String ENABLE_TO_SITE_2_P_POST_OP = "ENABLE_TO_SITE_2_P_POST_OP";

	public static final String ENABLE_TO_SITE_2_R_POST_OP = "ENABLE_TO_SITE_2_R_POST_OP";

	// enable copying to Site 1
	public static final String ENABLE_TO_SITE_1_POST_OP = "ENABLE_TO_SITE_1_POST_OP";

	public static final String ENABLE_TO_SITE_1_Q_POST_OP = "ENABLE_TO_SITE_1_Q_POST_OP";

	public static final String ENABLE_TO_SITE_1_R_POST_OP = "ENABLE_TO_SITE_1_R_POST_OP";

	public static final String ENABLE_TO_SITE_1_H3_POST_OP = "ENABLE_TO_SITE_1_H3_POST_OP";

	public static final String ENABLE_TO_SITE_1_H3_B_POST_OP = "ENABLE_TO_SITE_1_H3_B_POST_OP";
	public static final String ENABLE_TO_SITE_1_H3_E_POST_OP = "ENABLE_TO_SITE_1_H3_E_POST_OP";

	public static final String ENABLE_TO_SITE_1_H3_F_POST_OP = "ENABLE_TO_SITE_1_H3_F_POST_OP";

	// re-enable copying
	public static final String REENABLE_TO_SITE_1_G_POST_OP = "REENABLE_TO_SITE_1_G_POST_OP";
	public static final String REENABLE_TO_SITE_1_H_POST_OP = "REENABLE_TO_SITE_1_H_POST_OP";
	public static final String REENABLE_TO_SITE_1_K_POST_OP = "REENABLE_TO_SITE_1_K_POST_OP";
	public static final String REENABLE_TO_SITE_1_P_POST_OP = "REENABLE_TO_SITE_1_P_POST_OP";

	public static final String REENABLE_TO_SITE_1_R_POST_OP = "REENABLE_TO_SITE_1_R_POST_OP";

	public static final String REENABLE_TO_SITE_2_POST_OP = "REENABLE_TO_SITE_2_POST_OP";

	public static final String REENABLE_TO_SITE_2_Q_POST_OP = "REENABLE_TO_SITE_2_Q_POST_OP";
	public static final String REENABLE_TO_SITE_2_R_POST_OP = "REENABLE_TO_SITE_2_R_POST_OP";

	public static final String REENABLE_TO_SITE_2_H3_POST_OP = "REENABLE_TO_SITE_2_H3_POST_OP";

	public static final String REENABLE_TO_SITE_2_H3_B_POST_OP = "REENABLE_TO_SITE_2_H3_B_POST_OP";
	/**
	 * This constant sits with the Site 2 re-enable names, but its name and value refer to Site 1.
	 */
	public static final String REENABLE_TO_SITE_1_H3_E_POST_OP = "REENABLE_TO_SITE_1_H3_E_POST_OP";

	/**
	 * The value names Site 3 while the H3_F family elsewhere enables copying to Site 1.
	 */
	public static final String REENABLE_TO_SITE_3_H3_F_POST_OP = "REENABLE_TO_SITE_3_H3_F_POST_OP";

	public static final String SUSPEND_H3_PHASE2_PLUS_OP = "SUSPEND_H3_PHASE2_PLUS_OP";

	public static final String ADDCOPYSET_H2_OP = "ADDCOPYSET_H2_OP";
	public static final String ADDCOPYSET_H2_D_OP = "ADDCOPYSET_H2_D_OP";
	public static final String ADDCOPYSET_H2_F_OP = "ADDCOPYSET_H2_F_OP";
	public static final String ADDCOPYSET_H1_B_OP = "ADDCOPYSET_H1_B_OP";

	// flashcopy in session after recover operation completed
	public static final String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH2H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3";
	public static final String FLASH_AFTER_RECOVER_WHEN_SUSH1H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3";
	/**
	 * The value has no separator between H1H2H3 and PHASE1, unlike START_H1H2H3_K_PHASE1.
	 */
	public static final String START_H1H2H3PHASE1_WITH_LOAD = "START_H1H2H3PHASE1_WITH_LOAD";

	// hyperswap
	public static final String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1_OP";
	public static final String DISABLE_HYPERSWAP_H1_OP = "DISABLE_HYPERSWAP_H1_OP";

	public static final String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2_OP";
	public static final String DISABLE_HYPERSWAP_H2_OP = "DISABLE_HYPERSWAP_H2_OP";

	public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";

	public static final String HYPERSWAP_EVENT_PREPARING_H1H2_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_OP";
	public static final String ADDCOPYSET_H1_HSCAPABLE_OP = "ADDCOPYSET_H1_HSCAPABLE_OP";
	public static final String HYPERSWAP_MODE_ACTIVATED_OP = "HYPERSWAP_MODE_ACTIVATED_OP";

	public static final String ENABLE_HYPERSWAP_H1_P_OP = "ENABLE_HYPERSWAP_H1_P_OP";
	public static final String DISABLE_HYPERSWAP_H1_P_OP = "DISABLE_HYPERSWAP_H1_P_OP";
	public static final String HYPERSWAP_H1H2_PRACTICE_OP = "HYPERSWAP_H1H2_PRACTICE_OP";
	public static final String HYPERSWAP_EVENT_H1H2_PRACTICE_OP = "HYPERSWAP_EVENT_H1H2_PRACTICE_OP";
	public static final String ADDCOPYSET_H1_P_HSCAPABLE_OP = "ADDCOPYSET_H1_P_HSCAPABLE_OP";

	public static final String STARTH2H1H3_LOAD_OP = "STARTH2H1H3_LOAD_OP";
	public static final String HYPERSWAP_EVENT_PREPARING_H2H1_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_OP";
	public static final String ADDCOPYSET_H2_HSCAPABLE_OP = "ADDCOPYSET_H2_HSCAPABLE_OP";

	// step names
	public static final String INIT_STEP = "INIT";
	/**
	 * Step names are free text, space and case included, so they are matched character for
	 * character.
	 */
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	public static final String HYPERSWAP_EVENT = "hyperswap event";

	// commands and role defines
	public static final String[] CSRCvalidCmds = new String[] { "Start H1->H2->H3", "Terminate", "Suspend", "SuspendH2H3",
			"SuspendH1H3", "Start H1->H3", "RecoverH3", "Recover", "RecoverH2", "Start H3->H1->H2", "Start H2->H3",
			"Start H2->H1->H3", "RecoverH1", "Start H1->H2", "Start H2->H1", "Release I/O", "Enable Copy to Site 2",
			"Enable Copy to Site 1", "Re-enable Copy to Site 1", "Re-enable Copy to Site 2", "Re-enable Copy to Site 3",
			"Hyperswap" };
	/**
	 * Every role named here also appears in roles; Site 3 holds both H3 and J3, so a copy set
	 * spans four volumes across three sites.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }), new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
			new SessionSiteRoleMap("Site 3", new String[] { "H3", "J3" }) };
	/**
	 * Four entries, which matches the count of 4 passed to the superclass constructor; adding or
	 * removing a role means changing both.
	 */
	public static final String[] roles = { "H1", "H2", "H3", "J3" };
	public static final String[] hwSupported = { "DS8000" };
	/**
	 * Raw list kept private and filled once in the static block below, before any constructor
	 * runs, so every instance shares the same four sequences.
	 */
	private static final ArrayList defpartSeqs = new ArrayList();
	static {
		// Each entry joins two roles from the roles array with a hyphen; the four pairs link all
		// four roles, with J3 reached from both H3 and H2.
		defpartSeqs.add("H1-H2");
		defpartSeqs.add("H2-H3");
		defpartSeqs.add("H3-J3");
		defpartSeqs.add("H2-J3");
	}

	// metro global mirror constructor
	/**
	 * constructor
	 */
	public MGMRules() {
		// The 4 is the volume count per copy set and agrees with the length of roles; the static
		// arrays and list are passed by reference, so changes made to them later are seen by every
		// instance.
		super("Metro Global Mirror", "MGM", "MGM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site",
				defpartSeqs);
		// Runs after super so that the fields set by the superclass constructor are already in
		// place when initialize uses them.
		initialize();
	}

}
