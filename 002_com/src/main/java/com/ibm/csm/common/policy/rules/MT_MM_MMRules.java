package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

/*
 * Copy rules for three-site Metro Mirror - Metro Mirror sessions: the rule set's name,
 * the user and hardware command strings, the site roles and the operation labels.
 */
public class MT_MM_MMRules extends CopyRules {

	private static final long serialVersionUID = 1L;

	/**
	 * Display name of the rule set; SHORT_NAME below is the identifier form with underscores.
	 */
	public static final String NAME = "Metro Mirror - Metro Mirror";
	public static final String SHORT_NAME = "MT_MM_MM";

	/**
	 * Sessions of this type require the three-site feature license.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;
	/**
	 * License version used with the three-site feature for this rule set.
	 */
	private static final int LICENSE_VERSION = 3;

	// user command transition state
	private static final String WAIT_FOR = "WAIT_FOR";
	/**
	 * Transition state labels are built as host, then "*", then a marker and a sequence, e.g.
	 * "H1*" + "WAIT_FOR" + "H1-H2" gives "H1*WAIT_FORH1-H2", with no separator between the marker
	 * and the sequence.
	 */
	public static final String HOST_1_MODE_WAIT_FOR_H1H2 = "H1*" + WAIT_FOR + "H1-H2";
	public static final String HOST_1_MODE_WAIT_FOR_H1H3 = "H1*" + WAIT_FOR + "H1-H3";
	public static final String HOST_2_MODE_WAIT_FOR_H1H2 = "H2*" + WAIT_FOR + "H1-H2";
	public static final String HOST_2_MODE_WAIT_FOR_H2H3 = "H2*" + WAIT_FOR + "H2-H3";
	public static final String HOST_3_MODE_WAIT_FOR_H1H3 = "H3*" + WAIT_FOR + "H1-H3";
	public static final String HOST_3_MODE_WAIT_FOR_H2H3 = "H3*" + WAIT_FOR + "H2-H3";

	// user command transition state _ONLY
	public static final String ONLY = "_ONLY";
	/**
	 * Here the sequence comes before the marker, e.g. "H1*" + "H1-H2" + "_ONLY" gives
	 * "H1*H1-H2_ONLY", the reverse of the WAIT_FOR labels above.
	 */
	public static final String HOST_1_MODE_H1H2_ONLY = "H1*" + "H1-H2" + ONLY;
	public static final String HOST_1_MODE_H1H3_ONLY = "H1*" + "H1-H3" + ONLY;
	public static final String HOST_2_MODE_H1H2_ONLY = "H2*" + "H1-H2" + ONLY;
	public static final String HOST_2_MODE_H2H3_ONLY = "H2*" + "H2-H3" + ONLY;
	public static final String HOST_3_MODE_H1H3_ONLY = "H3*" + "H1-H3" + ONLY;
	public static final String HOST_3_MODE_H2H3_ONLY = "H3*" + "H2-H3" + ONLY;

	// user command transition state B
	public static final String HOST_1_MODE_B = "H1*B";
	public static final String HOST_2_MODE_B = "H2*B";

	// user command transition state POST HyperSwap
	public static final String POST_HS = "[postHS]";
	public static final String HOST_3_MODE_POST_HS = "H3*" + POST_HS;
	public static final String HOST_2_MODE_POST_HS = "H2*" + POST_HS;
	public static final String HOST_1_MODE_POST_HS = "H1*" + POST_HS;

	// sequence
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH1H3 = "H1-H3";
	public static final String SEQUENCEH2H3 = "H2-H3";

	// user commands
	public static final String HYPERSWAP_H1_USERCMD = "HyperSwap H1";
	public static final String HYPERSWAP_H2_USERCMD = "HyperSwap H2";
	public static final String HYPERSWAP_H3_USERCMD = "HyperSwap H3";
	public static final String START_USERCMD = "Start";
	public static final String STARTGC_USERCMD = "StartGC";
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	public static final String STARTGCH1H2_USERCMD = "StartGC H1->H2";
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	public static final String STARTGCH2H1_USERCMD = "StartGC H2->H1";
	public static final String STARTH1H3_USERCMD = "Start H1->H3";
	public static final String STARTGCH1H3_USERCMD = "StartGC H1->H3";
	public static final String STARTH2H3_USERCMD = "Start H2->H3";
	public static final String STARTGCH2H3_USERCMD = "StartGC H2->H3";
	public static final String STARTH3H1_USERCMD = "Start H3->H1";
	public static final String STARTGCH3H1_USERCMD = "StartGC H3->H1";
	public static final String STARTH3H2_USERCMD = "Start H3->H2";
	public static final String STARTGCH3H2_USERCMD = "StartGC H3->H2";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String SUSPENDH1H2_USERCMD = "SuspendH1H2";
	public static final String SUSPENDH1H3_USERCMD = "SuspendH1H3";
	public static final String SUSPENDH2H1_USERCMD = "SuspendH2H1";
	public static final String SUSPENDH2H3_USERCMD = "SuspendH2H3";
	public static final String SUSPENDH3H1_USERCMD = "SuspendH3H1";
	public static final String SUSPENDH3H2_USERCMD = "SuspendH3H2";
	public static final String STOP_USERCMD = "Stop";
	public static final String STOPH1H2_USERCMD = "StopH1H2";
	public static final String STOPH1H3_USERCMD = "StopH1H3";
	public static final String STOPH2H1_USERCMD = "StopH2H1";
	public static final String STOPH2H3_USERCMD = "StopH2H3";
	public static final String STOPH3H1_USERCMD = "StopH3H1";
	public static final String STOPH3H2_USERCMD = "StopH3H2";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String TERMINATEH1H2_USERCMD = "TerminateH1H2";
	public static final String TERMINATEH1H3_USERCMD = "TerminateH1H3";
	/**
	 * Terminate variants exist only for the three unordered pairs, while Start, Suspend and Stop
	 * have a variant for each of the six directions.
	 */
	public static final String TERMINATEH2H3_USERCMD = "TerminateH2H3";
	public static final String RECOVER_USERCMD = "Recover";
	public static final String RECOVERH1_USERCMD = "RecoverH1";
	public static final String RECOVERH2_USERCMD = "RecoverH2";
	public static final String RECOVERH3_USERCMD = "RecoverH3";
	public static final String FAILOVER_USERCMD = "Failover";
	public static final String FAILOVERH1_USERCMD = "FailoverH1";
	public static final String FAILOVERH2_USERCMD = "FailoverH2";
	public static final String FAILOVERH3_USERCMD = "FailoverH3";
	/**
	 * The field name says unfreeze while the label shown to the user is "Release I/O"; code
	 * comparing labels must use the string value.
	 */
	public static final String UNFREEZE_USERCMD	= "Release I/O";

	// user commands for the production site
	public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = "Set Production to Site 1";
	public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = "Set Production to Site 2";
	public static final String ENABLE_COPY_FROM_SITE_3_USERCMD = "Set Production to Site 3";

	public static final String CONFIRM_PRODUCTION_AT_SITE_1_USERCMD = "Confirm Production at Site 1";
	public static final String CONFIRM_PRODUCTION_AT_SITE_2_USERCMD = "Confirm Production at Site 2";
	public static final String CONFIRM_PRODUCTION_AT_SITE_3_USERCMD = "Confirm Production at Site 3";
	public static final String REENABLE_ORIGINAL_DIRECTION_USERCMD = "Re-enable Original Direction";

	public static final String OPTIONAL_CLEAR_MODE_STEP = "Optional Clear Mode Step";

	/**
	 * Every Start and StartGC variant is listed, but only the Terminate and Recover user commands
	 * that carry a site or sequence suffix are, so the bare RECOVER_USERCMD and FAILOVER_USERCMD
	 * are absent from this array.
	 */
	public static final String[] CSRCvalidCmds = {
			STARTH2H1_USERCMD, STARTGCH2H1_USERCMD, STARTH1H2_USERCMD, STARTGCH1H2_USERCMD,
			STARTH1H3_USERCMD,	STARTGCH1H3_USERCMD, STARTH2H3_USERCMD, STARTGCH2H3_USERCMD,
			STARTH3H1_USERCMD,	STARTGCH3H1_USERCMD, STARTH3H2_USERCMD, STARTGCH3H2_USERCMD,
			SUSPEND_USERCMD,	STOP_USERCMD,	TERMINATE_USERCMD, TERMINATEH1H2_USERCMD, TERMINATEH1H3_USERCMD, TERMINATEH2H3_USERCMD,
			UNFREEZE_USERCMD,
			HYPERSWAP_H1_USERCMD, HYPERSWAP_H2_USERCMD, HYPERSWAP_H3_USERCMD,
			ENABLE_COPY_FROM_SITE_1_USERCMD, ENABLE_COPY_FROM_SITE_2_USERCMD, ENABLE_COPY_FROM_SITE_3_USERCMD,
			STARTGC_USERCMD, START_USERCMD,
			SUSPENDH1H2_USERCMD, SUSPENDH1H3_USERCMD, SUSPENDH2H1_USERCMD, SUSPENDH2H3_USERCMD, SUSPENDH3H1_USERCMD, SUSPENDH3H2_USERCMD,
			STOPH1H2_USERCMD, STOPH1H3_USERCMD, STOPH2H1_USERCMD, STOPH2H3_USERCMD, STOPH3H1_USERCMD, STOPH3H2_USERCMD,
			FAILOVERH1_USERCMD, FAILOVERH2_USERCMD, FAILOVERH3_USERCMD,
			RECOVERH1_USERCMD, RECOVERH2_USERCMD, RECOVERH3_USERCMD,
			CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
			REENABLE_ORIGINAL_DIRECTION_USERCMD
	};

	/**
	 * Each site maps to exactly one role, in the same order as the roles array, so Site 1 is H1,
	 * Site 2 is H2 and Site 3 is H3.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
		new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
		new SessionSiteRoleMap("Site 3", new String[] { "H3" })
	};

	/**
	 * The three roles used throughout the operation names; adding a role needs matching entries in
	 * sessionSites and the operation constants.
	 */
	public static final String[] roles = { "H1", "H2", "H3" };

	/**
	 * The only hardware type listed for this rule set.
	 */
	public static final String[] hwSupported = {"DS8000"};

	// commonly used hardware commands
	public static final String START_HWCMD 		= "start";
	public static final String FREEZE_HWCMD 	= "freeze";
	public static final String STOP_HWCMD 		= "stop";
	public static final String TERMINATE_HWCMD 	= "terminate";
	public static final String THAW_HWCMD 		= "thaw";
	/**
	 * The recover hardware command's value is "failover", not "recover", so anything keyed on the
	 * hardware string sees a failover when RECOVER_HWCMD is sent.
	 */
	public static final String RECOVER_HWCMD 	= "failover";
	public static final String CHECK_CONSISTENCY= "checkConsistency";
	public static final String ADMIN_PATHS		= "administerPath";

	// start operations
	private static final String START_OPH1 = "START_OP";
	private static final String START_OPH2 = "START_OPH2";
	private static final String START_OPH3 = "START_OPH3";
	private static final String START_H1H2_OPH1 = "START_H1H2_OPH1";
	private static final String START_H1H3_OPH1 = "START_H1H3_OPH1";
	private static final String START_H2H1_OPH2 = "START_H2H1_OPH2";
	private static final String START_H2H3_OPH2 = "START_H2H3_OPH2";
	private static final String START_H3H1_OPH3 = "START_H3H1_OPH3";
	private static final String START_H3H2_OPH3 = "START_H3H2_OPH3";
	private static final String START_H1H2_SUS_OPH1 = "START_H1H2_SUS_OPH1";
	private static final String START_H1H3_SUS_OPH1 = "START_H1H3_SUS_OPH1";
	private static final String START_H2H1_SUS_OPH2 = "START_H2H1_SUS_OPH2";
	private static final String START_H2H3_SUS_OPH2 = "START_H2H3_SUS_OPH2";
	private static final String START_H3H1_SUS_OPH3 = "START_H3H1_SUS_OPH3";
	private static final String START_H3H2_SUS_OPH3 = "START_H3H2_SUS_OPH3";
	// both Metro Mirror relationships active
	private static final String START_H1H2_OPH1_BOTH_ACTIVE = "START_H1H2_OPH1_BOTH_ACTIVE";
	private static final String START_H1H3_OPH1_BOTH_ACTIVE = "START_H1H3_OPH1_BOTH_ACTIVE";
	private static final String START_H2H1_OPH2_BOTH_ACTIVE = "START_H2H1_OPH2_BOTH_ACTIVE";
	private static final String START_H2H3_OPH2_BOTH_ACTIVE = "START_H2H3_OPH2_BOTH_ACTIVE";
	private static final String START_H3H1_OPH3_BOTH_ACTIVE = "START_H3H1_OPH3_BOTH_ACTIVE";
	private static final String START_H3H2_OPH3_BOTH_ACTIVE = "START_H3H2_OPH3_BOTH_ACTIVE";
	/**
	 * The WHILE_ONLY_..._SUSPENDED variants start one pair while the other pair from the same host
	 * is the only one suspended, e.g. start H1->H2 while H1-H3 is suspended.
	 */
	private static final String START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
	private static final String START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
	private static final String START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
	private static final String START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
	private static final String START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
	private static final String START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
	// StartGC operations
	private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
	private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
	private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
	private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
	private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
	private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";

	/**
	 * The WHILE_ONLY variants without SUSPENDED name the same pair twice, e.g. StartGC H2->H1
	 * while only H2-H1 is in place.
	 */
	private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1 	= "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1";
	private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3 	= "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3";
	private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2 	= "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2";
	private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3 	= "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3";
	private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1 	= "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1";
	private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2 	= "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2";

	/**
	 * As with START_OPH1, the H1 variant's value carries no site suffix ("STARTGC_OP"), while the
	 * H2 and H3 variants do.
	 */
	private static final String STARTGC_OPH1 = "STARTGC_OP";
	private static final String STARTGC_OPH2 = "STARTGC_OPH2";
	private static final String STARTGC_OPH3 = "STARTGC_OPH3";

	private static final String STARTGC_H1H2_OPH1 = "STARTGC_H1H2_OPH1";
	private static final String STARTGC_H1H3_OPH1 = "STARTGC_H1H3_OPH1";
	private static final String STARTGC_H2H1_OPH2 = "STARTGC_H2H1_OPH2";
	private static final String STARTGC_H2H3_OPH2 = "STARTGC_H2H3_OPH2";
	private static final String STARTGC_H3H1_OPH3 = "STARTGC_H3H1_OPH3";
	private static final String STARTGC_H3H2_OPH3 = "STARTGC_H3H2_OPH3";

	/**
	 * The SUS variants follow the same direction pattern as the plain StartGC operations above,
	 * one per ordered pair of hosts.
	 */
	private static final String STARTGC_H1H2_SUS_OPH1 = "STARTGC_H1H2_SUS_OPH1";
	private static final String STARTGC_H1H3_SUS_OPH1 = "STARTGC_H1H3_SUS_OPH1";
	private static final String STARTGC_H2H1_SUS_OPH2 = "STARTGC_H2H1_SUS_OPH2";
	private static final String STARTGC_H2H3_SUS_OPH2 = "STARTGC_H2H3_SUS_OPH2";
	private static final String STARTGC_H3H1_SUS_OPH3 = "STARTGC_H3H1_SUS_OPH3";
	private static final String STARTGC_H3H2_SUS_OPH3 = "STARTGC_H3H2_SUS_OPH3";
	// both Metro Mirror relationships active
	private static final String STARTGC_H1H2_OPH1_BOTH_ACTIVE = "STARTGC_H1H2_OPH1_BOTH_ACTIVE";
	private static final String STARTGC_H1H3_OPH1_BOTH_ACTIVE = "STARTGC_H1H3_OPH1_BOTH_ACTIVE";
	private static final String STARTGC_H2H1_OPH2_BOTH_ACTIVE = "STARTGC_H2H1_OPH2_BOTH_ACTIVE";
	private static final String STARTGC_H2H3_OPH2_BOTH_ACTIVE = "STARTGC_H2H3_OPH2_BOTH_ACTIVE";
	private static final String STARTGC_H3H1_OPH3_BOTH_ACTIVE = "STARTGC_H3H1_OPH3_BOTH_ACTIVE";
	private static final String STARTGC_H3H2_OPH3_BOTH_ACTIVE = "STARTGC_H3H2_OPH3_BOTH_ACTIVE";

	/***********************************************************************************************************************/
	// STOP and STOP suspended semantic
	/***********************************************************************************************************************/
	private static final String STOP_H1_OP = "STOP_H1_OP";
	private static final String STOP_H2_OP = "STOP_H2_OP";
	private static final String STOP_H3_OP = "STOP_H3_OP";

	private static final String STOP_H1H2_OP = "STOP_H1H2_OP";
	private static final String STOP_H1H3_OP = "STOP_H1H3_OP";
	private static final String STOP_H2H1_OP = "STOP_H2H1_OP";
	private static final String STOP_H2H3_OP = "STOP_H2H3_OP";
	private static final String STOP_H3H1_OP = "STOP_H3H1_OP";
	private static final String STOP_H3H2_OP = "STOP_H3H2_OP";

	private static final String STOP_H1H2_SUS_OP = "STOP_H1H2_SUS_OP";
	private static final String STOP_H1H3_SUS_OP = "STOP_H1H3_SUS_OP";
	private static final String STOP_H2H1_SUS_OP = "STOP_H2H1_SUS_OP";
	private static final String STOP_H2H3_SUS_OP = "STOP_H2H3_SUS_OP";
	private static final String STOP_H3H1_SUS_OP = "STOP_H3H1_SUS_OP";
	private static final String STOP_H3H2_SUS_OP = "STOP_H3H2_SUS_OP";

	/***********************************************************************************************************************/
	// FREEZE semantic
	/***********************************************************************************************************************/
	private static final String FREEZE_H1_OP = "FREEZE_H1_OP";
	private static final String FREEZE_H2_OP = "FREEZE_H2_OP";
	private static final String FREEZE_H3_OP = "FREEZE_H3_OP";

	private static final String FREEZE_H1H2_OP = "FREEZE_H1H2_OP";
	private static final String FREEZE_H1H3_OP = "FREEZE_H1H3_OP";

	private static final String FREEZE_H2H1_OP = "FREEZE_H2H1_OP";
	private static final String FREEZE_H2H3_OP = "FREEZE_H2H3_OP";

	private static final String FREEZE_H3H1_OP = "FREEZE_H3H1_OP";
	private static final String FREEZE_H3H2_OP = "FREEZE_H3H2_OP";


	private static final String FREEZE_RELEASE_H1H2_OP = "FREEZE_RELEASE_H1H2_OP";
	private static final String FREEZE_RELEASE_H1H3_OP = "FREEZE_RELEASE_H1H3_OP";

	private static final String FREEZE_RELEASE_H2H1_OP = "FREEZE_RELEASE_H2H1_OP";
	private static final String FREEZE_RELEASE_H2H3_OP = "FREEZE_RELEASE_H2H3_OP";

	private static final String FREEZE_RELEASE_H3H1_OP = "FREEZE_RELEASE_H3H1_OP";
	private static final String FREEZE_RELEASE_H3H2_OP = "FREEZE_RELEASE_H3H2_OP";

	private static final String FREEZE_H1H2_SUS_OP = "FREEZE_H1H2_SUS_OP";
	private static final String FREEZE_H1H3_SUS_OP = "FREEZE_H1H3_SUS_OP";
	private static final String FREEZE_H2H1_SUS_OP = "FREEZE_H2H1_SUS_OP";
	private static final String FREEZE_H2H3_SUS_OP = "FREEZE_H2H3_SUS_OP";
	private static final String FREEZE_H3H1_SUS_OP = "FREEZE_H3H1_SUS_OP";
	private static final String FREEZE_H3H2_SUS_OP = "FREEZE_H3H2_SUS_OP";

	private static final String FREEZE_RELEASE_H1H2_SUS_OP = "FREEZE_RELEASE_H1H2_SUS_OP";
	private static final String FREEZE_RELEASE_H1H3_SUS_OP = "FREEZE_RELEASE_H1H3_SUS_OP";
	private static final String FREEZE_RELEASE_H2H1_SUS_OP = "FREEZE_RELEASE_H2H1_SUS_OP";
	private static final String FREEZE_RELEASE_H2H3_SUS_OP = "FREEZE_RELEASE_H2H3_SUS_OP";
	private static final String FREEZE_RELEASE_H3H1_SUS_OP = "FREEZE_RELEASE_H3H1_SUS_OP";
	private static final String FREEZE_RELEASE_H3H2_SUS_OP = "FREEZE_RELEASE_H3H2_SUS_OP";

	/***********************************************/
    // <---------- freeze + keep state ------->
	/***********************************************/
	private static final String FREEZE_H1H2_KEEP_STATE_OP = "FREEZE_H1H2_KEEP_STATE_OP";
	private static final String FREEZE_H1H3_KEEP_STATE_OP = "FREEZE_H1H3_KEEP_STATE_OP";

	private static final String FREEZE_H2H1_KEEP_STATE_OP = "FREEZE_H2H1_KEEP_STATE_OP";
	private static final String FREEZE_H2H3_KEEP_STATE_OP = "FREEZE_H2H3_KEEP_STATE_OP";

	private static final String FREEZE_H3H1_KEEP_STATE_OP = "FREEZE_H3H1_KEEP_STATE_OP";
	private static final String FREEZE_H3H2_KEEP_STATE_OP = "FREEZE_H3H2_KEEP_STATE_OP";

	private static final String FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP = "FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP";
	private static final String FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP = "FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP";

	private static final String FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP = "FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP";
	private static final String FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP = "FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP";

	private static final String FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP = "FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP";
	private static final String FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP = "FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP";

	/**********************************************************************************************/
	// <---------------- freeze + release rules - SINGLE SITE OP ----------->
	/**********************************************************************************************/
	private static final String FREEZE_RELEASE_H1_OP = "FREEZE_RELEASE_H1_OP";
	private static final String FREEZE_RELEASE_H2_OP = "FREEZE_RELEASE_H2_OP";
	private static final String FREEZE_RELEASE_H3_OP = "FREEZE_RELEASE_H3_OP";

}
