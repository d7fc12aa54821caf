/*
 * Defines a three-site session type in which three mirrored legs, H1-H2, H1-H3 and H2-H3, link
 * sites H1, H2 and H3: its user commands, site roles, options, sequences and a catalogue of named
 * operations. The build* overrides fill the inherited sequences and operations maps; each
 * operation is a list of SessionSteps steps that run in the order they are added. Operations refer
 * to each other and to their steps by plain strings, for example "INIT" or a freeze operation
 * chosen by findFreezeOperationName, so keys, step names and literal role strings must stay in
 * sync. Production roles are a host such as "H2", optionally followed by "*" and a mode suffix
 * that removeModeFromProductionRole strips off.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import java.util.ArrayList;
import java.util.Arrays;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperSwapPriorityOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import java.util.Hashtable;
import java.util.List;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.SessionStartRoleChangeAction;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.ThawOperation;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import static com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels;
import static com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions;
import static com.ibm.csm.common.policy.lib.SessionSteps.changeProdRole;
import static com.ibm.csm.common.policy.lib.SessionSteps.changeProdRoleStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.changeSeqDirStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.changeStartRoleStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.hyperswapCmd;
import static com.ibm.csm.common.policy.lib.SessionSteps.multiActionStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.runCmdAction;
import static com.ibm.csm.common.policy.lib.SessionSteps.runCmdActionIgnoreErrors;
import static com.ibm.csm.common.policy.lib.SessionSteps.runHyperswapAction;
import static com.ibm.csm.common.policy.lib.SessionSteps.runOperationAction;
import static com.ibm.csm.common.policy.lib.SessionSteps.setSeqDir;
import static com.ibm.csm.common.policy.lib.SessionSteps.singleCmdStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.singleCmdStepButIgnoreErrors;
import static com.ibm.csm.common.policy.lib.SessionSteps.stopRunningOpIfAnErrorHasOccurred;
import static com.ibm.csm.common.policy.lib.SessionSteps.waitForConsistentOn;
import static com.ibm.csm.common.policy.lib.SessionSteps.waitForPreparedOn;
import com.ibm.csm.common.policy.OperationAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnInfoAction;

/*
 * Copy rules for three-site Metro Mirror - Metro Mirror sessions: the rule set's name,
 * the user and hardware command strings, the site roles and the operation labels.
 */
public class MT_MM_MMRules extends CopyRules {

	private static final long serialVersionUID = 1L;

	/**
	 * The no-arg constructor passes this same literal, and the literal for SHORT_NAME, directly
	 * rather than through these constants, so a change here has to be repeated there.
	 */
	public static final String NAME = "Metro Mirror - Metro Mirror";
	public static final String SHORT_NAME = "MT_MM_MM";

	/**
	 * Supplied to the base class by buildLicense; a subclass built through the protected
	 * constructor gets this license too unless it overrides buildLicense.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;
	/**
	 * Holds 3, the same number the constructor assigns as a literal to requiredFeatureVersion.
	 */
	private static final int LICENSE_VERSION = 3;

	// user command transition state
	private static final String WAIT_FOR = "WAIT_FOR";
	/**
	 * Production-role strings are a host, then "*", then a mode; for example
	 * HOST_1_MODE_WAIT_FOR_H1H2 is "H1*WAIT_FORH1-H2". buildOperations writes these values as
	 * literals, such as in the GO_CONSISTENT_*_BOTH_ACTIVE_OP entries, so changing a value here
	 * does not change those operations.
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
	 * The _ONLY roles name the one leg running from a host, e.g. "H1*H1-H2_ONLY". The single-leg
	 * start, convert and recovery operations set them as literals, and
	 * removeModeFromProductionRole reduces any of them to the bare host, here "H1".
	 */
	public static final String HOST_1_MODE_H1H2_ONLY = "H1*" + "H1-H2" + ONLY;
	public static final String HOST_1_MODE_H1H3_ONLY = "H1*" + "H1-H3" + ONLY;
	public static final String HOST_2_MODE_H1H2_ONLY = "H2*" + "H1-H2" + ONLY;
	public static final String HOST_2_MODE_H2H3_ONLY = "H2*" + "H2-H3" + ONLY;
	public static final String HOST_3_MODE_H1H3_ONLY = "H3*" + "H1-H3" + ONLY;
	public static final String HOST_3_MODE_H2H3_ONLY = "H3*" + "H2-H3" + ONLY;

	// user command transition state B
	public static final String HOST_1_MODE_B = "H1*B";
	/**
	 * "H1*B" and "H2*B" are the roles the ENABLE_TO_SITE_2_OP and ENABLE_TO_SITE_1_OP operations
	 * set, in that crossed order.
	 */
	public static final String HOST_2_MODE_B = "H2*B";

	// user command transition state POST HyperSwap
	public static final String POST_HS = "[postHS]";
	/**
	 * The post-swap roles, such as "H2*[postHS]", are the newProdMode values given to every
	 * hyperswap and hyperswap-event operation; the start role set after a swap is the bare host,
	 * "H2".
	 */
	public static final String HOST_3_MODE_POST_HS = "H3*" + POST_HS;
	public static final String HOST_2_MODE_POST_HS = "H2*" + POST_HS;
	public static final String HOST_1_MODE_POST_HS = "H1*" + POST_HS;

	// sequence
	public static final String SEQUENCEH1H2 = "H1-H2";
	/**
	 * Every sequence name puts the lower-numbered host first; an operation whose name reads in the
	 * other order (H2H1, H3H1, H3H2) still passes the lower-first sequence and chooses the source
	 * with a direction value.
	 */
	public static final String SEQUENCEH1H3 = "H1-H3";
	public static final String SEQUENCEH2H3 = "H2-H3";

	// user commands
	public static final String HYPERSWAP_H1_USERCMD = "HyperSwap H1";
	/**
	 * User-visible command labels. Only the strings gathered into CSRCvalidCmds are handed to the
	 * base class as valid commands.
	 */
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
	 * The label shown for releasing I/O after a freeze; it sits in CSRCvalidCmds beside the other
	 * commands.
	 */
	public static final String UNFREEZE_USERCMD	= "Release I/O";

	// user commands for the production site
	public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = "Set Production to Site 1";
	/**
	 * Commands that choose the production site, one per site.
	 */
	public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = "Set Production to Site 2";
	public static final String ENABLE_COPY_FROM_SITE_3_USERCMD = "Set Production to Site 3";

	/**
	 * These match the CONFIRM_PRODUCTION_AT_SITE_n_OP operations, each of which changes only the
	 * session's start role to H1, H2 or H3.
	 */
	public static final String CONFIRM_PRODUCTION_AT_SITE_1_USERCMD = "Confirm Production at Site 1";
	public static final String CONFIRM_PRODUCTION_AT_SITE_2_USERCMD = "Confirm Production at Site 2";
	public static final String CONFIRM_PRODUCTION_AT_SITE_3_USERCMD = "Confirm Production at Site 3";
	/**
	 * Pairs with REENABLE_ORIGINAL_DIRECTION_OP, which sets the start role to
	 * SessionStartRoleChangeAction.LAST_KNOWN_START_ROLE.
	 */
	public static final String REENABLE_ORIGINAL_DIRECTION_USERCMD = "Re-enable Original Direction";

	/**
	 * createStopOp names its first step with this same text as a literal, so the two must match if
	 * anything looks the step up by this constant.
	 */
	public static final String OPTIONAL_CLEAR_MODE_STEP = "Optional Clear Mode Step";

	/**
	 * Commands accepted by this rule set, passed to the base class both by the no-arg constructor
	 * and by buildValidCommands. The generic Recover and Failover labels are not listed here; the
	 * per-site RecoverHn and FailoverHn forms are.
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
	 * One site per role: "Site 1" holds only H1, "Site 2" only H2 and "Site 3" only H3.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
		new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
		new SessionSiteRoleMap("Site 3", new String[] { "H3" })
	};

	/**
	 * The order H1, H2, H3 matters: buildSequences reads getRoles()[0..2] by position and
	 * buildOptions builds the default hyperswap priority from this array in this order.
	 */
	public static final String[] roles = { "H1", "H2", "H3" };

	/**
	 * A single supported hardware type.
	 */
	public static final String[] hwSupported = {"DS8000"};

	// commonly used hardware commands
	public static final String START_HWCMD 		= "start";
	/**
	 * Hardware command strings; the operation builders below pass the same words as literals
	 * ("start", "stop", "failover", "administerPath" and so on) rather than these constants.
	 */
	public static final String FREEZE_HWCMD 	= "freeze";
	public static final String STOP_HWCMD 		= "stop";
	public static final String TERMINATE_HWCMD 	= "terminate";
	public static final String THAW_HWCMD 		= "thaw";
	/**
	 * The recover command maps to the hardware word "failover", which is the word every recovery
	 * operation below issues.
	 */
	public static final String RECOVER_HWCMD 	= "failover";
	public static final String CHECK_CONSISTENCY= "checkConsistency";
	/**
	 * "administerPath" is the command the start, hyperswap and terminate builders issue to set up
	 * or unfence paths on a leg.
	 */
	public static final String ADMIN_PATHS		= "administerPath";

	// start operations
	private static final String START_OPH1 = "START_OP";
	/**
	 * The H1 start operation's key is "START_OP" rather than "START_OPH1"; buildOperations
	 * registers it under that literal.
	 */
	private static final String START_OPH2 = "START_OPH2";
	private static final String START_OPH3 = "START_OPH3";
	private static final String START_H1H2_OPH1 = "START_H1H2_OPH1";
	private static final String START_H1H3_OPH1 = "START_H1H3_OPH1";
	private static final String START_H2H1_OPH2 = "START_H2H1_OPH2";
	private static final String START_H2H3_OPH2 = "START_H2H3_OPH2";
	private static final String START_H3H1_OPH3 = "START_H3H1_OPH3";
	private static final String START_H3H2_OPH3 = "START_H3H2_OPH3";
	/**
	 * The _SUS_ variants start one leg from a suspended state and move the session to "Suspended
	 * (Partial)" instead of "Preparing".
	 */
	private static final String START_H1H2_SUS_OPH1 = "START_H1H2_SUS_OPH1";
	private static final String START_H1H3_SUS_OPH1 = "START_H1H3_SUS_OPH1";
	private static final String START_H2H1_SUS_OPH2 = "START_H2H1_SUS_OPH2";
	private static final String START_H2H3_SUS_OPH2 = "START_H2H3_SUS_OPH2";
	private static final String START_H3H1_SUS_OPH3 = "START_H3H1_SUS_OPH3";
	private static final String START_H3H2_SUS_OPH3 = "START_H3H2_SUS_OPH3";
	// both Metro Mirror relationships active
	private static final String START_H1H2_OPH1_BOTH_ACTIVE = "START_H1H2_OPH1_BOTH_ACTIVE";
	/**
	 * Fall-back single-leg starts: they set the bare host as production role and complete in
	 * "Preparing".
	 */
	private static final String START_H1H3_OPH1_BOTH_ACTIVE = "START_H1H3_OPH1_BOTH_ACTIVE";
	private static final String START_H2H1_OPH2_BOTH_ACTIVE = "START_H2H1_OPH2_BOTH_ACTIVE";
	private static final String START_H2H3_OPH2_BOTH_ACTIVE = "START_H2H3_OPH2_BOTH_ACTIVE";
	private static final String START_H3H1_OPH3_BOTH_ACTIVE = "START_H3H1_OPH3_BOTH_ACTIVE";
	private static final String START_H3H2_OPH3_BOTH_ACTIVE = "START_H3H2_OPH3_BOTH_ACTIVE";
	/**
	 * Starts of the second leg from a host while its other leg is suspended; built by
	 * createStartOfOtherLegFromSuspendedOnlyState and completing in "Suspended (Partial)".
	 */
	private static final String START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
	private static final String START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
	private static final String START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
	private static final String START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
	private static final String START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
	private static final String START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
	// StartGC operations
	private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
	/**
	 * GC counterparts of the previous group, built by
	 * createStartGCOperationOfOtherLegFromSuspendedOnlyState.
	 */
	private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
	private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
	private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
	private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
	private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";

	/**
	 * GC starts that touch only their own leg: direction, role and a start, with no path or
	 * failover work on the third leg.
	 */
	private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1 	= "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1";
	private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3 	= "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3";
	private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2 	= "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2";
	private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3 	= "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3";
	private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1 	= "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1";
	private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2 	= "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2";

	/**
	 * As with START_OP, the H1 variant's key drops the H1 suffix and is "STARTGC_OP".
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
	/**
	 * Stops of both legs that touch a host; they complete in "Suspended".
	 */
	private static final String STOP_H2_OP = "STOP_H2_OP";
	private static final String STOP_H3_OP = "STOP_H3_OP";

	/**
	 * Stops of a single leg that complete in "Suspended (Partial)"; H1H2 and H2H1 both act on the
	 * "H1-H2" sequence.
	 */
	private static final String STOP_H1H2_OP = "STOP_H1H2_OP";
	private static final String STOP_H1H3_OP = "STOP_H1H3_OP";
	private static final String STOP_H2H1_OP = "STOP_H2H1_OP";
	private static final String STOP_H2H3_OP = "STOP_H2H3_OP";
	private static final String STOP_H3H1_OP = "STOP_H3H1_OP";
	private static final String STOP_H3H2_OP = "STOP_H3H2_OP";

	/**
	 * Single-leg stops that complete in "Suspended" instead.
	 */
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
	/**
	 * Freezes of both legs touching a host, built directly as FreezeOperation objects with a
	 * "complete" to "Suspended" transition.
	 */
	private static final String FREEZE_H2_OP = "FREEZE_H2_OP";
	private static final String FREEZE_H3_OP = "FREEZE_H3_OP";

	private static final String FREEZE_H1H2_OP = "FREEZE_H1H2_OP";
	private static final String FREEZE_H1H3_OP = "FREEZE_H1H3_OP";

	private static final String FREEZE_H2H1_OP = "FREEZE_H2H1_OP";
	private static final String FREEZE_H2H3_OP = "FREEZE_H2H3_OP";

	private static final String FREEZE_H3H1_OP = "FREEZE_H3H1_OP";
	private static final String FREEZE_H3H2_OP = "FREEZE_H3H2_OP";


	/**
	 * Single-leg freeze-and-release operations completing in "Suspended (Partial)".
	 */
	private static final String FREEZE_RELEASE_H1H2_OP = "FREEZE_RELEASE_H1H2_OP";
	private static final String FREEZE_RELEASE_H1H3_OP = "FREEZE_RELEASE_H1H3_OP";

	private static final String FREEZE_RELEASE_H2H1_OP = "FREEZE_RELEASE_H2H1_OP";
	private static final String FREEZE_RELEASE_H2H3_OP = "FREEZE_RELEASE_H2H3_OP";

	private static final String FREEZE_RELEASE_H3H1_OP = "FREEZE_RELEASE_H3H1_OP";
	private static final String FREEZE_RELEASE_H3H2_OP = "FREEZE_RELEASE_H3H2_OP";

	/**
	 * Single-leg freezes completing in "Suspended".
	 */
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
	/**
	 * Freezes that add no state transition, so the session state is not set by their completion.
	 */
	private static final String FREEZE_H1H3_KEEP_STATE_OP = "FREEZE_H1H3_KEEP_STATE_OP";

	private static final String FREEZE_H2H1_KEEP_STATE_OP = "FREEZE_H2H1_KEEP_STATE_OP";
	private static final String FREEZE_H2H3_KEEP_STATE_OP = "FREEZE_H2H3_KEEP_STATE_OP";

	private static final String FREEZE_H3H1_KEEP_STATE_OP = "FREEZE_H3H1_KEEP_STATE_OP";
	private static final String FREEZE_H3H2_KEEP_STATE_OP = "FREEZE_H3H2_KEEP_STATE_OP";

	/**
	 * The hyperswap builders pick one of these six by name through findFreezeOperationName and run
	 * it as their suspend step; they are built with multiTargetHyperswapFreezeOp instead of the
	 * single-leg freeze.
	 */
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
	/**
	 * Freeze-and-release of both legs touching a host, built by
	 * FreezeOperation.multiTargetFreezeReleaseOp with a "Suspended" state.
	 */
	private static final String FREEZE_RELEASE_H2_OP = "FREEZE_RELEASE_H2_OP";
	private static final String FREEZE_RELEASE_H3_OP = "FREEZE_RELEASE_H3_OP";


	/**
	 * GO_CONSISTENT_Hn_OP drives both legs of host n to a consistent state; the pair variants act
	 * on one leg.
	 */
	private static final String GO_CONSISTENT_H1_OP =				"GO_CONSISTENT_H1_OP";
	private static final String GO_CONSISTENT_H2_OP =				"GO_CONSISTENT_H2_OP";
	private static final String GO_CONSISTENT_H3_OP =				"GO_CONSISTENT_H3_OP";
	private static final String GO_CONSISTENT_H1H2_OP =				"GO_CONSISTENT_H1H2_OP";
	private static final String GO_CONSISTENT_H1H3_OP =				"GO_CONSISTENT_H1H3_OP";
	private static final String GO_CONSISTENT_H2H1_OP =				"GO_CONSISTENT_H2H1_OP";
	private static final String GO_CONSISTENT_H2H3_OP =				"GO_CONSISTENT_H2H3_OP";
	private static final String GO_CONSISTENT_H3H1_OP =				"GO_CONSISTENT_H3H1_OP";
	private static final String GO_CONSISTENT_H3H2_OP =				"GO_CONSISTENT_H3H2_OP";
	/**
	 * These set a WAIT_FOR role while the leg goes consistent and then reset the role to the bare
	 * host.
	 */
	private static final String GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP = "GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP = "GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP = "GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP = "GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP = "GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP";
	private static final String GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP = "GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP";
	//conversion
	private static final String CONVERT_TO_MM_H1H2_OP = "CONVERT_TO_MM_H1H2_OP";
	/**
	 * Single-leg conversions between MM (synchronous start flags) and GC (asynchronous start
	 * flags).
	 */
	private static final String CONVERT_TO_MM_H1H3_OP = "CONVERT_TO_MM_H1H3_OP";
	private static final String CONVERT_TO_MM_H2H1_OP = "CONVERT_TO_MM_H2H1_OP";
	private static final String CONVERT_TO_MM_H2H3_OP = "CONVERT_TO_MM_H2H3_OP";
	private static final String CONVERT_TO_MM_H3H1_OP = "CONVERT_TO_MM_H3H1_OP";
	private static final String CONVERT_TO_MM_H3H2_OP = "CONVERT_TO_MM_H3H2_OP";
	private static final String CONVERT_TO_GC_H1H2_OP = "CONVERT_TO_GC_H1H2_OP";
	private static final String CONVERT_TO_GC_H1H3_OP = "CONVERT_TO_GC_H1H3_OP";
	private static final String CONVERT_TO_GC_H2H1_OP = "CONVERT_TO_GC_H2H1_OP";
	private static final String CONVERT_TO_GC_H2H3_OP = "CONVERT_TO_GC_H2H3_OP";
	private static final String CONVERT_TO_GC_H3H1_OP = "CONVERT_TO_GC_H3H1_OP";
	private static final String CONVERT_TO_GC_H3H2_OP = "CONVERT_TO_GC_H3H2_OP";

	/**
	 * Conversions applied while a host is suspended; the MM ones complete in "Suspended
	 * (Partial)", while the GC ones add no state transition.
	 */
	private static final String CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1 = "CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1";
	private static final String CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1 = "CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1";
	private static final String CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2 = "CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2";
	private static final String CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2 = "CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2";
	private static final String CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3 = "CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3";
	private static final String CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3 = "CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3";
	private static final String CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1 = "CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1";
	private static final String CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1 = "CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1";
	private static final String CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2 = "CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2";
	private static final String CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2 = "CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2";
	private static final String CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3 = "CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3";
	private static final String CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3 = "CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3";
	
	/**
	 * Conversions while both legs are active; they set the bare host as production role.
	 */
	private static final String CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE = "CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE";
	private static final String CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE = "CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE";

	/**
	 * The full terminate operation is keyed "TERMINATE", not by the constant's name.
	 */
	private static final String TERMINATE_OP =							"TERMINATE";
	/**
	 * Run by name from the last step of TERMINATE to clear the production role's mode.
	 */
	private static final String TERMINATE_SUB_OP = 						"TERMINATE_SUB_OP";
	/**
	 * Single-leg terminates: the name gives the host and the leg removed, and the host's other leg
	 * remains under an _ONLY role.
	 */
	private static final String TERMINATE_H1_H1H2_OP = 					"TERMINATE_H1_H1H2_OP";
	private static final String TERMINATE_H1_H1H3_OP = 					"TERMINATE_H1_H1H3_OP";
	private static final String TERMINATE_H2_H1H2_OP = 					"TERMINATE_H2_H1H2_OP";
	private static final String TERMINATE_H2_H2H3_OP = 					"TERMINATE_H2_H2H3_OP";
	private static final String TERMINATE_H3_H1H3_OP = 					"TERMINATE_H3_H1H3_OP";
	private static final String TERMINATE_H3_H2H3_OP = 					"TERMINATE_H3_H2H3_OP";
	/**
	 * As above, but the built operation also calls enableUserCommandTransitions.
	 */
	private static final String TERMINATE_H1_H1H2_SET_STATE_OP = 		"TERMINATE_H1_H1H2_SET_STATE_OP";
	private static final String TERMINATE_H1_H1H3_SET_STATE_OP = 		"TERMINATE_H1_H1H3_SET_STATE_OP";
	private static final String TERMINATE_H2_H1H2_SET_STATE_OP = 		"TERMINATE_H2_H1H2_SET_STATE_OP";
	private static final String TERMINATE_H2_H2H3_SET_STATE_OP = 		"TERMINATE_H2_H2H3_SET_STATE_OP";
	private static final String TERMINATE_H3_H1H3_SET_STATE_OP = 		"TERMINATE_H3_H1H3_SET_STATE_OP";
	private static final String TERMINATE_H3_H2H3_SET_STATE_OP = 		"TERMINATE_H3_H2H3_SET_STATE_OP";

	/**
	 * One failover command on one leg, with no state transition.
	 */
	private static final String FAILOVER_H1H2_OP = "FAILOVER_H1H2_OP";
	private static final String FAILOVER_H1H3_OP = "FAILOVER_H1H3_OP";
	private static final String FAILOVER_H2H3_OP = "FAILOVER_H2H3_OP";

	/**
	 * Recoveries named RECOVER_target_FROM_source fail over both legs and set the full production
	 * role at the target.
	 */
	private static final String RECOVER_H1_FROM_H2_OP = "RECOVER_H1_FROM_H2_OP";
	private static final String RECOVER_H1_FROM_H3_OP = "RECOVER_H1_FROM_H3_OP";
	private static final String RECOVER_H2_FROM_H1_OP = "RECOVER_H2_FROM_H1_OP";
	private static final String RECOVER_H2_FROM_H3_OP = "RECOVER_H2_FROM_H3_OP";
	private static final String RECOVER_H3_FROM_H1_OP = "RECOVER_H3_FROM_H1_OP";
	private static final String RECOVER_H3_FROM_H2_OP = "RECOVER_H3_FROM_H2_OP";

	/**
	 * Single-leg recoveries: one failover and a production role that names only the recovered leg.
	 */
	private static final String RECOVER_H2_ONLYH1H2_OP = "RECOVER_H2_ONLYH1H2_OP";
	private static final String RECOVER_H3_ONLYH1H3_OP = "RECOVER_H3_ONLYH1H3_OP";
	private static final String RECOVER_H1_ONLYH2H1_OP = "RECOVER_H1_ONLYH2H1_OP";
	private static final String RECOVER_H3_ONLYH2H3_OP = "RECOVER_H3_ONLYH2H3_OP";
	private static final String RECOVER_H1_ONLYH3H1_OP = "RECOVER_H1_ONLYH3H1_OP";
	private static final String RECOVER_H2_ONLYH3H2_OP = "RECOVER_H2_ONLYH3H2_OP";
	
	/**
	 * THAW_Hn_OP thaws all three legs, listing host n's two legs first; the ONLY variants thaw one
	 * leg.
	 */
	private static final String THAW_H1_OP = "THAW_H1_OP";
	private static final String THAW_H2_OP = "THAW_H2_OP";
	private static final String THAW_H3_OP = "THAW_H3_OP";
	private static final String THAW_ONLYH1H2_OP = "THAW_ONLYH1H2_OP";
	private static final String THAW_ONLYH1H3_OP = "THAW_ONLYH1H3_OP";
	private static final String THAW_ONLYH2H3_OP = "THAW_ONLYH2H3_OP";

	/**
	 * Role-only operations; each has a single "INIT" step that sets a production role.
	 */
	private static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	private static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	private static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	private static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
	/**
	 * Move-back operations reset the role and H1-H2 direction and mark the session "Suspended".
	 */
	private static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	private static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";

	//hyperswap
	private static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	/**
	 * Hyperswap operations named by source and target host, built by
	 * createAndPutHyperSwapOperation.
	 */
	private static final String HYPERSWAP_H1H3_OP = "HYPERSWAP_H1H3_OP";
	private static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
	private static final String HYPERSWAP_H2H3_OP = "HYPERSWAP_H2H3_OP";
	private static final String HYPERSWAP_H3H2_OP = "HYPERSWAP_H3H2_OP";
	private static final String HYPERSWAP_H3H1_OP = "HYPERSWAP_H3H1_OP";
	//for when only the two sites of the pair are visible
	private static final String HYPERSWAP_H1H2_ONLY_OP = "HYPERSWAP_H1H2_ONLY_OP";
	/**
	 * One-leg variants built by createAndPutOneLegHyperSwapOperation, which only redirect the
	 * other two legs instead of freezing and failing one over.
	 */
	private static final String HYPERSWAP_H1H3_ONLY_OP = "HYPERSWAP_H1H3_ONLY_OP";
	private static final String HYPERSWAP_H2H1_ONLY_OP = "HYPERSWAP_H2H1_ONLY_OP";
	private static final String HYPERSWAP_H2H3_ONLY_OP = "HYPERSWAP_H2H3_ONLY_OP";
	private static final String HYPERSWAP_H3H2_ONLY_OP = "HYPERSWAP_H3H2_ONLY_OP";
	private static final String HYPERSWAP_H3H1_ONLY_OP = "HYPERSWAP_H3H1_ONLY_OP";

	//hyperswap events
	private static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
	/**
	 * Event versions, built without the hyperswap command step of the user-run operations.
	 */
	private static final String HYPERSWAP_EVENT_H1H3_OP = "HYPERSWAP_EVENT_H1H3_OP";
	private static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
	private static final String HYPERSWAP_EVENT_H2H3_OP = "HYPERSWAP_EVENT_H2H3_OP";
	private static final String HYPERSWAP_EVENT_H3H1_OP = "HYPERSWAP_EVENT_H3H1_OP";
	private static final String HYPERSWAP_EVENT_H3H2_OP = "HYPERSWAP_EVENT_H3H2_OP";
	//for events when only the two sites of the pair are visible
	private static final String HYPERSWAP_EVENT_H1H2_ONLY_OP = "HYPERSWAP_EVENT_H1H2_ONLY_OP";
	/**
	 * Event versions of the one-leg swaps.
	 */
	private static final String HYPERSWAP_EVENT_H1H3_ONLY_OP = "HYPERSWAP_EVENT_H1H3_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H2H1_ONLY_OP = "HYPERSWAP_EVENT_H2H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H2H3_ONLY_OP = "HYPERSWAP_EVENT_H2H3_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H3H1_ONLY_OP = "HYPERSWAP_EVENT_H3H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H3H2_ONLY_OP = "HYPERSWAP_EVENT_H3H2_ONLY_OP";
	
	/**
	 * Operations that only move the session to "Suspended" or "Defined" and drop the hyperswap
	 * mode from the role.
	 */
	private static final String ALL_PAIRS_SUSPENDED = "ALL_PAIRS_SUSPENDED";
	private static final String ALL_PAIRS_DEFINED = "ALL_PAIRS_DEFINED";

	/**
	 * Run by name from TERMINATE, each only when the start role matches its site.
	 */
	private static final String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
	private static final String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
	private static final String ENABLE_START_FROM_SITE_3_OP = "ENABLE_START_FROM_SITE_3_OP";

	/**
	 * Convert both of a host's legs to GC in two steps.
	 */
	private static final String CONVERT_TO_GC_OPH1 = "CONVERT_TO_GC_OPH1";
	private static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
	private static final String CONVERT_TO_GC_OPH3 = "CONVERT_TO_GC_OPH3";

	/**
	 * Convert both of a host's legs to MM in two steps.
	 */
	private static final String CONVERT_TO_MM_OPH1 = "CONVERT_TO_MM_OPH1";
	private static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
	private static final String CONVERT_TO_MM_OPH3 = "CONVERT_TO_MM_OPH3";

	/**
	 * Convert one leg to GC and start the host's other leg as GC, e.g. H1-H2 restarted and H1-H3
	 * started from H1.
	 */
	private static final String CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP = "CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP";
	private static final String CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP = "CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP";
	private static final String CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP = "CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP";
	private static final String CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP = "CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP";
	private static final String CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP = "CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP";
	private static final String CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP = "CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP";

	/**
	 * Restart one leg with synchronous flags and start the host's other leg with the default
	 * create flags.
	 */
	private static final String CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP = "CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP";
	private static final String CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP = "CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP";
	private static final String CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP = "CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP";
	private static final String CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP = "CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP";
	private static final String CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP = "CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP";
	private static final String CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP = "CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP";

	/**
	 * Each confirm operation changes only the start role.
	 */
	private static final String CONFIRM_PRODUCTION_AT_SITE_1_OP="CONFIRM_PRODUCTION_AT_SITE_1_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_2_OP="CONFIRM_PRODUCTION_AT_SITE_2_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_3_OP="CONFIRM_PRODUCTION_AT_SITE_3_OP";

	private static final String REENABLE_ORIGINAL_DIRECTION_OP = "REENABLE_ORIGINAL_DIRECTION_OP";

	/**
	 * Assigned in the first static block and handed to every instance by the constructor through
	 * setListOfPropertyEnabledOptions.
	 */
	private static ArrayList<String> propEnabledOptions;

	/**
	 * The name "INIT" is also written as a literal for the first step of most operations and in
	 * every runOperationAction(..., "INIT") call.
	 */
	private static final String INIT_STEP = "INIT";

	/**
	 * One shared CmdFlags instance reused by every start step that passes defaultCreateFlags, so
	 * any change made to it reaches all those steps.
	 */
	private static final CmdFlags defaultCreateFlags = ContinuousCmdOption
			.getCmdFlagsWithDefaultOptions();

	/**
	 * Default participating sequences for a session started at H1, passed by the no-arg
	 * constructor; filled in the later static block.
	 */
	private static final ArrayList<String> sequencesH1 = new ArrayList<String>(
			2);
	/**
	 * The legs that touch H2 and H3 respectively; as final static fields they are created and
	 * filled exactly once in the second static block.
	 */
	private static final ArrayList<String> sequencesH2;
	private static final ArrayList<String> sequencesH3;
	/**
	 * One-leg lists, each holding only its named sequence.
	 */
	private static final ArrayList<String> h1h2OnlySequence;
	private static final ArrayList<String> h1h3OnlySequence;
	private static final ArrayList<String> h2h3OnlySequence;
	static{
		// Holds the single entry "Hardened Freeze", the same text that prefixes the per-leg
		// "Hardened Freeze" option keys built in buildOptions.
		propEnabledOptions = new ArrayList<String>(Arrays.asList("Hardened Freeze"));
	}	

	/**
	 * Returns the leg that does not touch the given production site. For example "H2" gives
	 * "H1-H3". Any other value, including null, lowercase "h2" or a moded role such as "H2*B",
	 * reaches the exception branch.
	 */
	@Override
	public String getProposedInactiveSequence(String currentProductionSite) {

		if ("H1".equals(currentProductionSite)) {
			return "H2-H3";
		} else if ("H2".equals(currentProductionSite)) {
			return "H1-H3";
		} else if ("H3".equals(currentProductionSite)) {
			return "H1-H2";
		} else {
			// The message includes the rejected value, which prints as "null" for a null argument.
			throw new IllegalArgumentException(
					"Unmapped host to sequence case: "
							+ currentProductionSite);
		}
	}

	/**
	 * Returns one of the two other legs: true gives the leg sharing the lower host of inactiveSeq,
	 * false the leg sharing the higher host. For example "H1-H3" with true gives "H1-H2" (shares
	 * H1) and with false gives "H2-H3" (shares H3).
	 */
	@Override
	public String getAssociatedSequence(String inactiveSeq, boolean direction) {
		//if direction == true, associated mirroring direction
		if ("H1-H2".equals(inactiveSeq)) {
			// inactiveSeq must be one of the three lower-first names; a reversed name such as
			// "H2-H1" or null falls through to the exception.
			if (direction) {
				return "H1-H3";
			} else {
				return "H2-H3";
			}
		} else if ("H1-H3".equals(inactiveSeq)) {
			if (direction) {
				return "H1-H2";
			} else {
				return "H2-H3";
			}
		} else if ("H2-H3".equals(inactiveSeq)) {
			if (direction) {
				return "H1-H2";
			} else {
				return "H1-H3";
			}
		} else {
			// The message does not include the rejected value.
			throw new IllegalArgumentException(
					"Unable to handle the case.");
		}
	}

	static {
		// Runs during class initialization, after the field initializers and the first static
		// block, so all lists are filled before any constructor can read them.
		sequencesH1.add("H1-H2");
		sequencesH1.add("H1-H3");
		sequencesH2 = new ArrayList<String>(2);
		sequencesH2.add("H1-H2");
		sequencesH2.add("H2-H3");
		sequencesH3 = new ArrayList<String>(2);
		sequencesH3.add("H1-H3");
		sequencesH3.add("H2-H3");
		h1h2OnlySequence = new ArrayList<String>(1);
		h1h2OnlySequence.add("H1-H2");
		h1h3OnlySequence = new ArrayList<String>(1);
		h1h3OnlySequence.add("H1-H3");
		h2h3OnlySequence = new ArrayList<String>(1);
		h2h3OnlySequence.add("H2-H3");
	}

	/**
	 * Builds the rule set used for this session type itself, starting from H1 with the H1 legs
	 * participating.
	 */
	public MT_MM_MMRules() {
		// Passes 3 as the volume count and "Three Site" as the category, with the literal name and
		// short name that equal NAME and SHORT_NAME.
		this("Metro Mirror - Metro Mirror", "MT_MM_MM", "MT", 3,
				CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", sequencesH1);
	}

	/**
	 * These rules under another name, with other sites and roles, for the session types that
	 * extend them.
	 */
	protected MT_MM_MMRules(String name, String shortName, String type, int numVolumes, String[] validCmds,
			String[] hwSupported, SessionSiteRoleMap[] sessionSites, String[] roles, String category,
			List<String> defaultParticipatingSeqs) {
		// Subclasses reach the base class through here with their own name, sites, roles and
		// default participating sequences, but the settings below are applied to them too.
		super(name, shortName, type, numVolumes, validCmds, hwSupported, sessionSites, roles, category,
				defaultParticipatingSeqs);

		//allow freeze option in copyrules template
		this.setAllowfreeze(true);

		// Inherited field, set directly to the same value as LICENSE_VERSION.
		this.requiredFeatureVersion = 3;
		// The command checker is named by class name as a string; it is not referenced here, so a
		// rename elsewhere is not caught at compile time.
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_MMCmdChecker");
		// "H1" matches the first entry of roles and the default participating sequences, which
		// both touch H1.
		this.setStartingProductionRole("H1");

		// The list object is the shared static one, so every instance receives the same list
		// reference.
		this.setListOfPropertyEnabledOptions(propEnabledOptions);
	}

	/**
	 * Always supplies this class's three-site license, whatever name a subclass passes to the
	 * protected constructor.
	 */
	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	/**
	 * Always supplies CSRCvalidCmds, replacing any command array a subclass passed to the
	 * protected constructor, unless the subclass overrides this method too.
	 */
	@Override
	protected void buildValidCommands() {
		super.setValidCmds(CSRCvalidCmds);
	}

    /**
     * Builds a fresh options table, keyed mostly by an option name followed directly by a sequence
     * name, and hands it to setOptions.
     */
    @Override
    protected void buildOptions() {
        // Fill in options
        Hashtable<String, Options> options = new Hashtable<String, Options>();
        // Keys concatenate without a separator, so "Hardened Freeze" plus "H1-H2" gives "Hardened
        // FreezeH1-H2"; any lookup must build the key the same way.
        options.put("Hardened FreezeH1-H2", new ZOSHardenedFreezeOption("H1-H2", false));
        options.put("Hardened FreezeH1-H3", new ZOSHardenedFreezeOption("H1-H3", false));
        options.put("Hardened FreezeH2-H3", new ZOSHardenedFreezeOption("H2-H3", false));
        options.put("RESET_SECONDARY_RESERVEH1-H2", new ResetSecondaryReserveOption("H1-H2", false));
        options.put("RESET_SECONDARY_RESERVEH1-H3", new ResetSecondaryReserveOption("H1-H3", false));
        options.put("RESET_SECONDARY_RESERVEH2-H3", new ResetSecondaryReserveOption("H2-H3", false));
        options.put("FREEZE_POLICYH1-H2", new FreezePolicyOption("H1-H2", false));
        options.put("FREEZE_POLICYH1-H3", new FreezePolicyOption("H1-H3", false));
        options.put("FREEZE_POLICYH2-H3", new FreezePolicyOption("H2-H3", false));
        // Only this option family is created with true; the hardened freeze, secondary reserve and
        // freeze policy options above are created with false.
        options.put("FAIL_IF_TGT_ONLINEH1-H2", new MMFailIfTgtOnlineOption("H1-H2", true));
        options.put("FAIL_IF_TGT_ONLINEH1-H3", new MMFailIfTgtOnlineOption("H1-H3", true));
        options.put("FAIL_IF_TGT_ONLINEH2-H3", new MMFailIfTgtOnlineOption("H2-H3", true));
        options.put("HYPERSWAPH1-H2", new HyperswapOptions("H1-H2"));
        options.put("HYPERSWAPH1-H3", new HyperswapOptions("H1-H3"));
        options.put("HYPERSWAPH2-H3", new HyperswapOptions("H2-H3"));
        options.put("MMHYPERH1-H2", new MMHyperswapOptions("H1-H2"));
        options.put("MMHYPERH1-H3", new MMHyperswapOptions("H1-H3"));
        options.put("MMHYPERH2-H3", new MMHyperswapOptions("H2-H3"));
        // A single session-wide entry, not one per leg, holding the NONE value.
        options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
        
        // Configure HyperSwap priority option with default site order
        List<String> defaultPriorityOrder = new ArrayList<>(roles.length);
        // The simple name roles here resolves to this class's static three-entry array, not the
        // roles a subclass passed in, giving the order H1, H2, H3.
        for (int i = 0; i < roles.length; i++) {
            defaultPriorityOrder.add(roles[i]);
        }
        // Sized by the same array length, 3, as the priority list it receives.
        HyperSwapPriorityOption hyperSwapPriorityOption = new HyperSwapPriorityOption(roles.length);
        hyperSwapPriorityOption.setSitesInPriorityOrder(defaultPriorityOrder);
        options.put("HyperSwapPriorityOption", hyperSwapPriorityOption);
        
        // The whole table replaces the options in one call, so every option must be put before
        // this line.
        setOptions(options);
    }

	/**
	 * Registers the three legs under their lower-first names and records, for each start host, the
	 * order in which legs are used when copy sets are created.
	 */
	@Override
	protected void buildSequences() {
        // Build sequences
        Sequence sequenceAB = new Sequence("H1-H2", "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
        // All three legs are marked hyperswapable.
        sequenceAB.setHyperswapable(true);
        sequences.put("H1-H2", sequenceAB);
        
        // The integers 0 and 2 match the role indexes used for the two hosts of H1-H3; the
        // remaining arguments select SEQ_ORDER_1, as H2-H3 below selects SEQ_ORDER_2.
        Sequence sequenceAC = new Sequence("H1-H3", "MM", "MM", 0, 2, getRoles()[0], getRoles()[2], -1,
                Sequence.SEQ_ORDER_1, 0, Sequence.SEQ_ORDER_1);
        sequenceAC.setHyperswapable(true);
        sequences.put("H1-H3", sequenceAC);
        
        Sequence sequenceBC = new Sequence("H2-H3", "MM", "MM", 1, 2, getRoles()[1], getRoles()[2], -1,
                Sequence.SEQ_ORDER_2, 0, Sequence.SEQ_ORDER_2);
        sequenceBC.setHyperswapable(true);
        sequences.put("H2-H3", sequenceBC);

        // Each start host lists its own two legs first and the leg between the other hosts last;
        // for H2 that is H1-H2, H2-H3, then H1-H3.
        addSeqOrderForCopysetCreation("H1", sequenceAB, sequenceAC, sequenceBC);
        addSeqOrderForCopysetCreation("H2", sequenceAB, sequenceBC, sequenceAC);
        addSeqOrderForCopysetCreation("H3", sequenceAC, sequenceBC, sequenceAB);
	}

    /**
     * Sequence names always put the lower-numbered host first ("H1-H2", never "H2-H1"). The host
     * that acts is given by the direction instead: FORWARD_DIRECTION runs the sequence from the
     * lower host, and BACKWARDS_DIRECTION runs it from the higher host. For example, starting
     * from H2 gives H1-H2 BACKWARDS_DIRECTION (H2 is the source) and H2-H3 FORWARD_DIRECTION.
     */
    @Override
    protected void buildOperations() throws CopyRulesFormationException {
        
        //*******************************************************************************************************
        // MM->MM starts of both legs
        operations.put("START_OP", createStartOperation("START_OP", "H1-H2", "H1-H3", "H2-H3", SequenceAction.FORWARD_DIRECTION, SequenceAction.FORWARD_DIRECTION, "H1"));
        // The first two sequences are the legs that touch H2, and the third, H1-H3, is the leg
        // between the other two hosts. The two directions are those of the two legs: H1-H2 runs
        // from H2 (BACKWARDS_DIRECTION) and H2-H3 runs from H2 (FORWARD_DIRECTION).
        operations.put("START_OPH2", createStartOperation("START_OPH2", "H1-H2", "H2-H3", "H1-H3", SequenceAction.BACKWARDS_DIRECTION, SequenceAction.FORWARD_DIRECTION, "H2"));
        // From H3 both legs have H3 as their higher host, so both directions are
        // BACKWARDS_DIRECTION.
        operations.put("START_OPH3", createStartOperation("START_OPH3", "H1-H3", "H2-H3", "H1-H2", SequenceAction.BACKWARDS_DIRECTION, SequenceAction.BACKWARDS_DIRECTION, "H3"));

        //*****************************
        // start from H1 -> H1*states
        operations.put("START_H1H2_OPH1", createStartOperation("START_H1H2_OPH1", "H1-H2", "H2-H3", "H1*H1-H2_ONLY", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        // Single-leg start from H1. Traced: set H1-H3 FORWARD_DIRECTION, load test H1-H3, set role
        // "H1*H1-H3_ONLY" in a step named "Change prod role H1 H1-H3ONLY", build paths on H2-H3
        // and fail it over ignoring errors, start H1-H3 and wait for prepared, then query failover
        // with H2-H3 and H1-H3.
        operations.put("START_H1H3_OPH1", createStartOperation("START_H1H3_OPH1", "H1-H3", "H2-H3", "H1*H1-H3_ONLY", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));

        //*****************************
        // start from H2 -> H2*states
        operations.put("START_H2H1_OPH2", createStartOperation("START_H2H1_OPH2", "H1-H2", "H1-H3", "H2*H1-H2_ONLY", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        // From H2 the H2-H3 leg runs forwards but the H1-H2 leg runs backwards; the
        // direction depends on which host of the pair is the source.
        operations.put("START_H2H3_OPH2", createStartOperation("START_H2H3_OPH2", "H2-H3", "H1-H3", "H2*H2-H3_ONLY", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));

        //*****************************
        // start from H3 -> H3*states
        operations.put("START_H3H1_OPH3", createStartOperation("START_H3H1_OPH3", "H1-H3", "H1-H2", "H3*H1-H3_ONLY", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        // From H3 both legs have H3 as their higher host, so both single-leg starts use
        // BACKWARDS_DIRECTION and leave the H1-H2 leg as the third sequence.
        operations.put("START_H3H2_OPH3", createStartOperation("START_H3H2_OPH3", "H2-H3", "H1-H2", "H3*H2-H3_ONLY", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        
        //*****************************
        // START FROM SUSPENDED STATES
        //******************************
        operations.put("START_H1H2_SUS_OPH1", createStartOperation("START_H1H2_SUS_OPH1", "H1-H2", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION, false, "Suspended (Partial)"));
        // Same steps as the single-leg starts above, but with the bare host as role and "Suspended
        // (Partial)" as the completion state.
        operations.put("START_H1H3_SUS_OPH1", createStartOperation("START_H1H3_SUS_OPH1", "H1-H3", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION, false, "Suspended (Partial)"));
        operations.put("START_H2H1_SUS_OPH2", createStartOperation("START_H2H1_SUS_OPH2", "H1-H2", "H1-H3", "H2", SequenceAction.BACKWARDS_DIRECTION, false, "Suspended (Partial)"));
        operations.put("START_H2H3_SUS_OPH2", createStartOperation("START_H2H3_SUS_OPH2", "H2-H3", "H1-H3", "H2", SequenceAction.FORWARD_DIRECTION, false, "Suspended (Partial)"));
        operations.put("START_H3H1_SUS_OPH3", createStartOperation("START_H3H1_SUS_OPH3", "H1-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION, false, "Suspended (Partial)"));
        operations.put("START_H3H2_SUS_OPH3", createStartOperation("START_H3H2_SUS_OPH3", "H2-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION, false, "Suspended (Partial)"));
        
        //*******************************************************************************************************
        // GC starts
        
        operations.put("STARTGC_H1H2_OPH1", createStartGCOperation("STARTGC_H1H2_OPH1", "H1-H2", "H2-H3", "H1*H1-H2_ONLY", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        // The GC builder skips the load test and the wait for prepared that the MM start has, and
        // starts the leg with full-copy, asynchronous, extended-distance flags.
        operations.put("STARTGC_H1H3_OPH1", createStartGCOperation("STARTGC_H1H3_OPH1", "H1-H3", "H2-H3", "H1*H1-H3_ONLY", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        operations.put("STARTGC_H2H1_OPH2", createStartGCOperation("STARTGC_H2H1_OPH2", "H1-H2", "H1-H3", "H2*H1-H2_ONLY", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        operations.put("STARTGC_H2H3_OPH2", createStartGCOperation("STARTGC_H2H3_OPH2", "H2-H3", "H1-H3", "H2*H2-H3_ONLY", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        operations.put("STARTGC_H3H1_OPH3", createStartGCOperation("STARTGC_H3H1_OPH3", "H1-H3", "H1-H2", "H3*H1-H3_ONLY", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        operations.put("STARTGC_H3H2_OPH3", createStartGCOperation("STARTGC_H3H2_OPH3", "H2-H3", "H1-H2", "H3*H2-H3_ONLY", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        
        //************
        operations.put("STARTGC_H1H2_SUS_OPH1", createStartGCOperation("STARTGC_H1H2_SUS_OPH1", "H1-H2", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION, false, "Suspended (Partial)"));
        // Suspended GC starts, mirroring the MM suspended starts with the same sequences,
        // directions and roles.
        operations.put("STARTGC_H1H3_SUS_OPH1", createStartGCOperation("STARTGC_H1H3_SUS_OPH1", "H1-H3", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION, false, "Suspended (Partial)"));
        operations.put("STARTGC_H2H1_SUS_OPH2", createStartGCOperation("STARTGC_H2H1_SUS_OPH2", "H1-H2", "H1-H3", "H2", SequenceAction.BACKWARDS_DIRECTION, false, "Suspended (Partial)"));
        operations.put("STARTGC_H2H3_SUS_OPH2", createStartGCOperation("STARTGC_H2H3_SUS_OPH2", "H2-H3", "H1-H3", "H2", SequenceAction.FORWARD_DIRECTION, false, "Suspended (Partial)"));
        operations.put("STARTGC_H3H1_SUS_OPH3", createStartGCOperation("STARTGC_H3H1_SUS_OPH3", "H1-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION, false, "Suspended (Partial)"));
        operations.put("STARTGC_H3H2_SUS_OPH3", createStartGCOperation("STARTGC_H3H2_SUS_OPH3", "H2-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION, false, "Suspended (Partial)"));
        
        //************
        // start the other leg while only one leg is suspended
        operations.put("START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED", "H1-H2", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION));
        // The other-leg builder has no load test, sets the bare host as role and always completes
        // in "Suspended (Partial)".
        operations.put("START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED", "H1-H3", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION));
        operations.put("START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED", "H1-H2", "H1-H3", "H2", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED", "H2-H3", "H1-H3", "H2", SequenceAction.FORWARD_DIRECTION));
        operations.put("START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED", "H1-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED", "H2-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION));

        //*****************************
        // GC start of the other leg while only one leg is suspended
        operations.put("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED", "H1-H2", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION));
        // GC form of the other-leg starts, with the same sequence and direction arguments as the
        // six MM entries above.
        operations.put("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED", "H1-H3", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION));
        operations.put("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED", "H1-H2", "H1-H3", "H2", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED", "H2-H3", "H1-H3", "H2", SequenceAction.FORWARD_DIRECTION));
        operations.put("STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED", "H1-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED", "H2-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION));
        
        //*****************************
        // GC start while the other leg is still inactive
        operations.put("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1", createStartGCOperationOtherLegStillInactive("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1", "H1-H2", "H2*H1-H2_ONLY", SequenceAction.BACKWARDS_DIRECTION));
        // Each of these passes an _ONLY role, so after the start the host is recorded as running
        // only that leg.
        operations.put("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3", createStartGCOperationOtherLegStillInactive("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3", "H2-H3", "H2*H2-H3_ONLY", SequenceAction.FORWARD_DIRECTION));
        operations.put("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2", createStartGCOperationOtherLegStillInactive("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2", "H1-H2", "H1*H1-H2_ONLY", SequenceAction.FORWARD_DIRECTION));
        operations.put("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3", createStartGCOperationOtherLegStillInactive("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3", "H1-H3", "H1*H1-H3_ONLY", SequenceAction.FORWARD_DIRECTION));
        operations.put("STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2", createStartGCOperationOtherLegStillInactive("STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2", "H2-H3", "H3*H2-H3_ONLY", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1", createStartGCOperationOtherLegStillInactive("STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1", "H1-H3", "H3*H1-H3_ONLY", SequenceAction.BACKWARDS_DIRECTION));

        //*******************************************************************************************************
        // START OP FALL BACKS
        //H1
        operations.put("START_H1H2_OPH1_BOTH_ACTIVE", createStartOperation("START_H1H2_OPH1_BOTH_ACTIVE", "H1-H2", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        // Fall-back starts use the same single-leg builder as START_H1H2_OPH1 but pass the bare
        // host, so the role step is named "Change prod role H1" without the ONLY text.
        operations.put("START_H1H3_OPH1_BOTH_ACTIVE", createStartOperation("START_H1H3_OPH1_BOTH_ACTIVE", "H1-H3", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        
        //H2
        operations.put("START_H2H1_OPH2_BOTH_ACTIVE", createStartOperation("START_H2H1_OPH2_BOTH_ACTIVE", "H1-H2", "H1-H3", "H2", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        operations.put("START_H2H3_OPH2_BOTH_ACTIVE", createStartOperation("START_H2H3_OPH2_BOTH_ACTIVE", "H2-H3", "H1-H3", "H2", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        
        //H3
        operations.put("START_H3H1_OPH3_BOTH_ACTIVE", createStartOperation("START_H3H1_OPH3_BOTH_ACTIVE", "H1-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        operations.put("START_H3H2_OPH3_BOTH_ACTIVE", createStartOperation("START_H3H2_OPH3_BOTH_ACTIVE", "H2-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        
        //GC Starts
        operations.put("STARTGC_H1H2_OPH1_BOTH_ACTIVE", createStartGCOperation("STARTGC_H1H2_OPH1_BOTH_ACTIVE", "H1-H2", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        // GC fall-backs with the same arguments as the MM fall-backs just above.
        operations.put("STARTGC_H1H3_OPH1_BOTH_ACTIVE", createStartGCOperation("STARTGC_H1H3_OPH1_BOTH_ACTIVE", "H1-H3", "H2-H3", "H1", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        
        operations.put("STARTGC_H2H1_OPH2_BOTH_ACTIVE", createStartGCOperation("STARTGC_H2H1_OPH2_BOTH_ACTIVE", "H1-H2", "H1-H3", "H2", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        operations.put("STARTGC_H2H3_OPH2_BOTH_ACTIVE", createStartGCOperation("STARTGC_H2H3_OPH2_BOTH_ACTIVE", "H2-H3", "H1-H3", "H2", SequenceAction.FORWARD_DIRECTION, false, "Preparing"));
        
        operations.put("STARTGC_H3H1_OPH3_BOTH_ACTIVE", createStartGCOperation("STARTGC_H3H1_OPH3_BOTH_ACTIVE", "H1-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));
        operations.put("STARTGC_H3H2_OPH3_BOTH_ACTIVE", createStartGCOperation("STARTGC_H3H2_OPH3_BOTH_ACTIVE", "H2-H3", "H1-H2", "H3", SequenceAction.BACKWARDS_DIRECTION, false, "Preparing"));

        //*******************************************************************************************************
        // GC STARTS
        
        operations.put("STARTGC_OP", createStartBothGCOperation("STARTGC_OP", "H1-H2", "H1-H3", "H2-H3", SequenceAction.FORWARD_DIRECTION, SequenceAction.FORWARD_DIRECTION, "H1"));
        // Both-legs GC start from H2, with the same sequence and direction choice as START_OPH2;
        // H1-H3 is the third leg whose paths are built and which is failed over.
        operations.put("STARTGC_OPH2", createStartBothGCOperation("STARTGC_OPH2", "H1-H2", "H2-H3", "H1-H3", SequenceAction.BACKWARDS_DIRECTION, SequenceAction.FORWARD_DIRECTION, "H2"));
        operations.put("STARTGC_OPH3", createStartBothGCOperation("STARTGC_OPH3", "H1-H3", "H2-H3", "H1-H2", SequenceAction.BACKWARDS_DIRECTION, SequenceAction.BACKWARDS_DIRECTION, "H3"));
        
        //*******************************************************************************************************
        // GO CONSISTENT
        operations.put("GO_CONSISTENT_H1_OP", buildGoConsistentOp("GO_CONSISTENT_H1_OP", "H1-H2", "H1-H3"));
        // Each of these starts and waits on both legs that touch the named host.
        operations.put("GO_CONSISTENT_H2_OP", buildGoConsistentOp("GO_CONSISTENT_H2_OP", "H1-H2", "H2-H3"));
        operations.put("GO_CONSISTENT_H3_OP", buildGoConsistentOp("GO_CONSISTENT_H3_OP", "H1-H3", "H2-H3"));

        //*******************************************************************************************************
        // CONVERT TO MM
        operations.put("CONVERT_TO_MM_H1H2_OP", createConvertToMMOperation("CONVERT_TO_MM_H1H2_OP", "H1-H2", "H1*H1-H2_ONLY", "Preparing", SequenceAction.FORWARD_DIRECTION));
        // The last argument is the direction of the leg being converted, using the same rule:
        // BACKWARDS_DIRECTION only when the higher host of the pair is the source, as for H2 on
        // H1-H2.
        operations.put("CONVERT_TO_MM_H1H3_OP", createConvertToMMOperation("CONVERT_TO_MM_H1H3_OP", "H1-H3", "H1*H1-H3_ONLY", "Preparing", SequenceAction.FORWARD_DIRECTION));
        
        // MM conversions from H2 use BACKWARDS_DIRECTION on H1-H2 and FORWARD_DIRECTION on H2-H3,
        // and set the matching _ONLY role.
        operations.put("CONVERT_TO_MM_H2H1_OP", createConvertToMMOperation("CONVERT_TO_MM_H2H1_OP", "H1-H2", "H2*H1-H2_ONLY", "Preparing", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("CONVERT_TO_MM_H2H3_OP", createConvertToMMOperation("CONVERT_TO_MM_H2H3_OP", "H2-H3", "H2*H2-H3_ONLY", "Preparing", SequenceAction.FORWARD_DIRECTION));
        
        operations.put("CONVERT_TO_MM_H3H1_OP", createConvertToMMOperation("CONVERT_TO_MM_H3H1_OP", "H1-H3", "H3*H1-H3_ONLY", "Preparing", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("CONVERT_TO_MM_H3H2_OP", createConvertToMMOperation("CONVERT_TO_MM_H3H2_OP", "H2-H3", "H3*H2-H3_ONLY", "Preparing", SequenceAction.BACKWARDS_DIRECTION));
        
        //***********************
        // while suspended
        operations.put("CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1", createConvertToMMOperation("CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1", "H1-H2", "H1", "Suspended (Partial)", SequenceAction.FORWARD_DIRECTION));
        // While suspended, the MM conversion passes the bare host as role and completes in
        // "Suspended (Partial)".
        operations.put("CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1", createConvertToMMOperation("CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1", "H1-H3", "H1", "Suspended (Partial)", SequenceAction.FORWARD_DIRECTION));
        
        operations.put("CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2", createConvertToMMOperation("CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2", "H1-H2", "H2", "Suspended (Partial)", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2", createConvertToMMOperation("CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2", "H2-H3", "H2", "Suspended (Partial)", SequenceAction.FORWARD_DIRECTION));
        
        operations.put("CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3", createConvertToMMOperation("CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3", "H1-H3", "H3", "Suspended (Partial)", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3", createConvertToMMOperation("CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3", "H2-H3", "H3", "Suspended (Partial)", SequenceAction.BACKWARDS_DIRECTION));
        
        //***********************
        // while both legs active
        operations.put("CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE", "H1-H2", "H1", "Preparing", SequenceAction.FORWARD_DIRECTION));
        // With both legs active, the MM conversion passes the bare host and completes in
        // "Preparing".
        operations.put("CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE", "H1-H3", "H1", "Preparing", SequenceAction.FORWARD_DIRECTION));
        
        operations.put("CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE", "H1-H2", "H2", "Preparing", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE", "H2-H3", "H2", "Preparing", SequenceAction.FORWARD_DIRECTION));
        
        operations.put("CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE", "H1-H3", "H3", "Preparing", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE", "H2-H3", "H3", "Preparing", SequenceAction.BACKWARDS_DIRECTION));
        
        //*******************************************************************************************************
        // CONVERT TO GC
        operations.put("CONVERT_TO_GC_H1H2_OP", createConvertToGCOperation("CONVERT_TO_GC_H1H2_OP", "H1-H2", "H1*H1-H2_ONLY"));
        // A String third argument selects the createConvertToGCOperation overload that sets that
        // production role and completes in "Preparing".
        operations.put("CONVERT_TO_GC_H1H3_OP", createConvertToGCOperation("CONVERT_TO_GC_H1H3_OP", "H1-H3", "H1*H1-H3_ONLY"));
        
        operations.put("CONVERT_TO_GC_H2H1_OP", createConvertToGCOperation("CONVERT_TO_GC_H2H1_OP", "H1-H2", "H2*H1-H2_ONLY"));
        operations.put("CONVERT_TO_GC_H2H3_OP", createConvertToGCOperation("CONVERT_TO_GC_H2H3_OP", "H2-H3", "H2*H2-H3_ONLY"));
        
        operations.put("CONVERT_TO_GC_H3H1_OP", createConvertToGCOperation("CONVERT_TO_GC_H3H1_OP", "H1-H3", "H3*H1-H3_ONLY"));
        operations.put("CONVERT_TO_GC_H3H2_OP", createConvertToGCOperation("CONVERT_TO_GC_H3H2_OP", "H2-H3", "H3*H2-H3_ONLY"));
        
        //***********************
        // whileSuspended
        operations.put("CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1", createConvertToGCOperation("CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        // The direction here follows the same rule: FORWARD_DIRECTION when the lower host is the
        // source, BACKWARDS_DIRECTION otherwise.
        operations.put("CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1", createConvertToGCOperation("CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1", "H1-H3", SequenceAction.FORWARD_DIRECTION));
        
        // An int direction as third argument selects the other createConvertToGCOperation
        // overload, which sets the direction and adds no state transition or role change.
        operations.put("CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2", createConvertToGCOperation("CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2", createConvertToGCOperation("CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2", "H2-H3", SequenceAction.FORWARD_DIRECTION));
        
        operations.put("CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3", createConvertToGCOperation("CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3", "H1-H3", SequenceAction.BACKWARDS_DIRECTION));
        operations.put("CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3", createConvertToGCOperation("CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3", "H2-H3", SequenceAction.BACKWARDS_DIRECTION));
        
        //***********************
        // while both legs active
        operations.put("CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE", "H1-H2", "H1"));
        // String overload again, with the bare host as role.
        operations.put("CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE", "H1-H3", "H1"));
        
        operations.put("CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE", "H1-H2", "H2"));
        operations.put("CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE", "H2-H3", "H2"));
        
        operations.put("CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE", "H1-H3", "H3"));
        operations.put("CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE", "H2-H3", "H3"));

        //*******************************************************************************************************
        // FREEZE
        
        operations.put("FREEZE_H1H2_KEEP_STATE_OP", createFreezeOperation("FREEZE_H1H2_KEEP_STATE_OP", "H1-H2", false, "Suspended"));
        // changeState false means no state transition is added, so the "Suspended" argument has no
        // effect in these six entries.
        operations.put("FREEZE_H1H3_KEEP_STATE_OP", createFreezeOperation("FREEZE_H1H3_KEEP_STATE_OP", "H1-H3", false, "Suspended"));
        operations.put("FREEZE_H2H1_KEEP_STATE_OP", createFreezeOperation("FREEZE_H2H1_KEEP_STATE_OP", "H1-H2", false, "Suspended"));
        operations.put("FREEZE_H2H3_KEEP_STATE_OP", createFreezeOperation("FREEZE_H2H3_KEEP_STATE_OP", "H2-H3", false, "Suspended"));
        operations.put("FREEZE_H3H1_KEEP_STATE_OP", createFreezeOperation("FREEZE_H3H1_KEEP_STATE_OP", "H1-H3", false, "Suspended"));
        operations.put("FREEZE_H3H2_KEEP_STATE_OP", createFreezeOperation("FREEZE_H3H2_KEEP_STATE_OP", "H2-H3", false, "Suspended"));
        
        // keep state and ignore errors
        operations.put("FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP", "H1-H2", false, "Suspended", true));
        // The trailing true selects multiTargetHyperswapFreezeOp; findFreezeOperationName returns
        // only these six keys.
        operations.put("FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP", "H1-H3", false, "Suspended", true));
        operations.put("FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP", "H1-H2", false, "Suspended", true));
        operations.put("FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP", "H2-H3", false, "Suspended", true));
        operations.put("FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP", "H1-H3", false, "Suspended", true));
        operations.put("FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP", "H2-H3", false, "Suspended", true));
        
        // changeState true adds "complete" to "Suspended".
        operations.put("FREEZE_H1H2_SUS_OP", createFreezeOperation("FREEZE_H1H2_SUS_OP", "H1-H2", true, "Suspended"));
        operations.put("FREEZE_H1H3_SUS_OP", createFreezeOperation("FREEZE_H1H3_SUS_OP", "H1-H3", true, "Suspended"));
        operations.put("FREEZE_H2H1_SUS_OP", createFreezeOperation("FREEZE_H2H1_SUS_OP", "H1-H2", true, "Suspended"));
        operations.put("FREEZE_H2H3_SUS_OP", createFreezeOperation("FREEZE_H2H3_SUS_OP", "H2-H3", true, "Suspended"));
        operations.put("FREEZE_H3H1_SUS_OP", createFreezeOperation("FREEZE_H3H1_SUS_OP", "H1-H3", true, "Suspended"));
        operations.put("FREEZE_H3H2_SUS_OP", createFreezeOperation("FREEZE_H3H2_SUS_OP", "H2-H3", true, "Suspended"));
            
        // Freeze-and-release built by multiTargetSingleLegFreezeReleaseOp, then given the same
        // "Suspended" transition.
        operations.put("FREEZE_RELEASE_H1H2_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H1H2_SUS_OP", "H1-H2", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H1H3_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H1H3_SUS_OP", "H1-H3", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H2H1_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H2H1_SUS_OP", "H1-H2", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H2H3_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H2H3_SUS_OP", "H2-H3", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H3H1_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H3H1_SUS_OP", "H1-H3", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H3H2_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H3H2_SUS_OP", "H2-H3", true, "Suspended"));

        // Same freeze as the _SUS_ entries but completing in "Suspended (Partial)".
        operations.put("FREEZE_H1H2_OP", createFreezeOperation("FREEZE_H1H2_OP", "H1-H2", true, "Suspended (Partial)"));
        operations.put("FREEZE_H1H3_OP", createFreezeOperation("FREEZE_H1H3_OP", "H1-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_H2H1_OP", createFreezeOperation("FREEZE_H2H1_OP", "H1-H2", true, "Suspended (Partial)"));
        operations.put("FREEZE_H2H3_OP", createFreezeOperation("FREEZE_H2H3_OP", "H2-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_H3H1_OP", createFreezeOperation("FREEZE_H3H1_OP", "H1-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_H3H2_OP", createFreezeOperation("FREEZE_H3H2_OP", "H2-H3", true, "Suspended (Partial)"));
        
        // Freeze-and-release completing in "Suspended (Partial)".
        operations.put("FREEZE_RELEASE_H1H2_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H1H2_OP", "H1-H2", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H1H3_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H1H3_OP", "H1-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H2H1_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H2H1_OP", "H1-H2", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H2H3_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H2H3_OP", "H2-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H3H1_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H3H1_OP", "H1-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H3H2_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H3H2_OP", "H2-H3", true, "Suspended (Partial)"));
        
        //*******************************************************************************************************
        // GO CONSISTENT
        operations.put("GO_CONSISTENT_H1H2_OP", createGoConsistentOperation("GO_CONSISTENT_H1H2_OP", "H1-H2"));
        // The H1H2 and H2H1 variants build identical steps on "H1-H2"; they differ only by key.
        operations.put("GO_CONSISTENT_H1H3_OP", createGoConsistentOperation("GO_CONSISTENT_H1H3_OP", "H1-H3"));
        
        operations.put("GO_CONSISTENT_H2H1_OP", createGoConsistentOperation("GO_CONSISTENT_H2H1_OP", "H1-H2"));
        operations.put("GO_CONSISTENT_H2H3_OP", createGoConsistentOperation("GO_CONSISTENT_H2H3_OP", "H2-H3"));
        
        operations.put("GO_CONSISTENT_H3H1_OP", createGoConsistentOperation("GO_CONSISTENT_H3H1_OP", "H1-H3"));
        operations.put("GO_CONSISTENT_H3H2_OP", createGoConsistentOperation("GO_CONSISTENT_H3H2_OP", "H2-H3"));
        
        //*****************************************************
        // while both legs active, with a wait-for production role
        operations.put("GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP", "H1-H2", "H1*WAIT_FORH1-H2"));
        // The role literal names the leg being waited on, e.g. "H1*WAIT_FORH1-H3" for the H1-H3
        // leg.
        operations.put("GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP", "H1-H3", "H1*WAIT_FORH1-H3"));
            
        operations.put("GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP", "H1-H2", "H2*WAIT_FORH1-H2"));
        operations.put("GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP", "H2-H3", "H2*WAIT_FORH2-H3"));
            
        operations.put("GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP", "H1-H3", "H3*WAIT_FORH1-H3"));
        operations.put("GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP", "H2-H3", "H3*WAIT_FORH2-H3"));
        
        //*******************************************************************************************************
        // CONVERT TO GCs
        operations.put("CONVERT_TO_GC_OPH1", createConvertBothSequencesToGCOperation("CONVERT_TO_GC_OPH1", "H1-H2", SequenceAction.FORWARD_DIRECTION, "H1-H3", SequenceAction.FORWARD_DIRECTION, "H1"));
        // Both-legs GC conversions carry an explicit direction for each leg, using the same
        // host-to-direction choice as the starts.
        operations.put("CONVERT_TO_GC_OPH2", createConvertBothSequencesToGCOperation("CONVERT_TO_GC_OPH2", "H1-H2", SequenceAction.BACKWARDS_DIRECTION, "H2-H3", SequenceAction.FORWARD_DIRECTION, "H2"));
        operations.put("CONVERT_TO_GC_OPH3", createConvertBothSequencesToGCOperation("CONVERT_TO_GC_OPH3", "H1-H3", SequenceAction.BACKWARDS_DIRECTION, "H2-H3", SequenceAction.BACKWARDS_DIRECTION, "H3"));
        
        //*******************************************************************************************************
        // CONVERT TO MMs
        operations.put("CONVERT_TO_MM_OPH1", createConvertBothSequencesToMMOperation("CONVERT_TO_MM_OPH1", "H1-H2", "H1-H3", "H1"));
        // Both-legs MM conversions set no direction; they rely on whatever direction each leg
        // already has.
        operations.put("CONVERT_TO_MM_OPH2", createConvertBothSequencesToMMOperation("CONVERT_TO_MM_OPH2", "H1-H2", "H2-H3", "H2"));
        operations.put("CONVERT_TO_MM_OPH3", createConvertBothSequencesToMMOperation("CONVERT_TO_MM_OPH3", "H1-H3", "H2-H3", "H3"));

        //*******************************************************************************************************
        // LEG IN MULTI STATES
        //*******************************************************************************************************
        // FREEZE ONLY
        
        //H1
        FreezeOperation freeze_op_multi_Active_H1 = new FreezeOperation("FREEZE_H1_OP", "H1-H2", "H1-H3");
        // Built directly from the two legs touching H1 and registered with registerOperation
        // rather than put into operations by name.
        freeze_op_multi_Active_H1.addStateTransition("complete", "Suspended");
        this.registerOperation(freeze_op_multi_Active_H1);
        
        //H2
        FreezeOperation freeze_op_multi_Active_H2 = new FreezeOperation("FREEZE_H2_OP", "H1-H2", "H2-H3");
        // H2's legs are H1-H2 and H2-H3.
        freeze_op_multi_Active_H2.addStateTransition("complete", "Suspended");
        this.registerOperation(freeze_op_multi_Active_H2);
        
        //H3
        FreezeOperation freeze_op_multi_Active_H3 = new FreezeOperation("FREEZE_H3_OP", "H1-H3", "H2-H3");
        freeze_op_multi_Active_H3.addStateTransition("complete", "Suspended");
        this.registerOperation(freeze_op_multi_Active_H3);
        
        //*******************************************************************************************************
        // FREEZE RELEASE
        
        //H1
        this.registerOperation(FreezeOperation.multiTargetFreezeReleaseOp("FREEZE_RELEASE_H1_OP", "H1-H2", "H1-H3", "Suspended"));
        //H2
        this.registerOperation(FreezeOperation.multiTargetFreezeReleaseOp("FREEZE_RELEASE_H2_OP", "H1-H2", "H2-H3", "Suspended"));
        //H3
        this.registerOperation(FreezeOperation.multiTargetFreezeReleaseOp("FREEZE_RELEASE_H3_OP", "H1-H3", "H2-H3", "Suspended"));
        
        //*******************************************************************************************************
        // THAW  the leg states
        this.registerOperation(ThawOperation.multiTargetThawOp("THAW_H1_OP", "H1-H2", "H1-H3", "H2-H3"));
        // Each host's two legs come first and the third leg last: for H2 that is H1-H2, H2-H3,
        // then H1-H3.
        this.registerOperation(ThawOperation.multiTargetThawOp("THAW_H2_OP", "H1-H2", "H2-H3", "H1-H3"));
        this.registerOperation(ThawOperation.multiTargetThawOp("THAW_H3_OP", "H2-H3", "H1-H3", "H1-H2"));
        
        // Single-leg thaws, one per sequence name.
        this.registerOperation(new ThawOperation("THAW_ONLYH1H2_OP", "H1-H2"));
        this.registerOperation(new ThawOperation("THAW_ONLYH1H3_OP", "H1-H3"));
        this.registerOperation(new ThawOperation("THAW_ONLYH2H3_OP", "H2-H3"));
 
        //*****************************************************
        // LEG STOPS
        operations.put("STOP_H1_OP", createStopBothOp("STOP_H1_OP", "H1-H2", "H1-H3"));
        // Both legs of the host are purged, stopped and cleared of hyperswap mode in one "INIT"
        // step.
        operations.put("STOP_H2_OP", createStopBothOp("STOP_H2_OP", "H1-H2", "H2-H3"));
        operations.put("STOP_H3_OP", createStopBothOp("STOP_H3_OP", "H1-H3", "H2-H3"));
        
        // The H1H2 and H2H1 stops both act on "H1-H2" with the same state; only the key differs.
        operations.put("STOP_H1H2_OP", createStopOp("STOP_H1H2_OP", "H1-H2", "Suspended (Partial)"));
        operations.put("STOP_H1H3_OP", createStopOp("STOP_H1H3_OP", "H1-H3", "Suspended (Partial)"));
        operations.put("STOP_H2H1_OP", createStopOp("STOP_H2H1_OP", "H1-H2", "Suspended (Partial)"));
        operations.put("STOP_H2H3_OP", createStopOp("STOP_H2H3_OP", "H2-H3", "Suspended (Partial)"));
        operations.put("STOP_H3H1_OP", createStopOp("STOP_H3H1_OP", "H1-H3", "Suspended (Partial)"));
        operations.put("STOP_H3H2_OP", createStopOp("STOP_H3H2_OP", "H2-H3", "Suspended (Partial)"));
        
        // Same stops completing in "Suspended".
        operations.put("STOP_H1H2_SUS_OP", createStopOp("STOP_H1H2_SUS_OP", "H1-H2", "Suspended"));
        operations.put("STOP_H1H3_SUS_OP", createStopOp("STOP_H1H3_SUS_OP", "H1-H3", "Suspended"));
        operations.put("STOP_H2H1_SUS_OP", createStopOp("STOP_H2H1_SUS_OP", "H1-H2", "Suspended"));
        operations.put("STOP_H2H3_SUS_OP", createStopOp("STOP_H2H3_SUS_OP", "H2-H3", "Suspended"));
        operations.put("STOP_H3H1_SUS_OP", createStopOp("STOP_H3H1_SUS_OP", "H1-H3", "Suspended"));
        operations.put("STOP_H3H2_SUS_OP", createStopOp("STOP_H3H2_SUS_OP", "H2-H3", "Suspended"));
        
        //*****************************************************
        // FAILOVER
        operations.put("FAILOVER_H1H2_OP", createFailoverOp("FAILOVER_H1H2_OP", "H1-H2"));
        // Only these three failover keys exist, one per lower-first sequence.
        operations.put("FAILOVER_H1H3_OP", createFailoverOp("FAILOVER_H1H3_OP", "H1-H3"));
        operations.put("FAILOVER_H2H3_OP", createFailoverOp("FAILOVER_H2H3_OP", "H2-H3"));
        
        //*******************************************************************************************************
        // RECOVERIES
        
        //===============================================
        // At H2 below
        //===============================================
        
        //from H1
        Operation recover_oH2_h1_only = new Operation("RECOVER_H2_FROM_H1_OP");
        // Recovery completes in "Target Available"; the steps below run in order, so the
        // production role changes only after both failovers.
        recover_oH2_h1_only.addStateTransition("complete", "Target Available");
        
        // The order is fixed: fail over the leg from the old site, set its direction so H2 is the
        // source (BACKWARDS_DIRECTION on H1-H2), fail over the second leg, then set the direction
        // of H2's other leg.
        recover_oH2_h1_only.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH2_h1_only.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        // This step's name says "at H3" although it recovers the H1-H3 leg, so log text and step
        // name differ from the other recoveries.
        recover_oH2_h1_only.addStep(SessionSteps.singleCmdStep("recover H1-H3 at H3", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        // Only the direction of H2-H3 is set here; no failover is issued for it before the cleanup
        // terminate that follows.
        recover_oH2_h1_only.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", SequenceAction.FORWARD_DIRECTION));
        
        //clean up a relationship that was not fully failed over
        recover_oH2_h1_only.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h2h3 if not fully failed over", "terminate", "H2-H3",
              ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        // The role becomes the bare "H2", meaning both of H2's legs are in use.
        recover_oH2_h1_only.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));
        // Fails over H2-H3 with USE_SEQ_X_CONSISTENCY set to H1-H3, so the new H2-H3 relationship
        // is recovered against H1-H3.
        recover_oH2_h1_only.addStep(buildConsistencyCheck("H2-H3", "H1-H3"));
        // Registered under the string key that the constant RECOVER_H2_FROM_H1_OP also holds.
        this.operations.put("RECOVER_H2_FROM_H1_OP", recover_oH2_h1_only);
        
        //from H3
        Operation recover_oH2_FROM_H3 = new Operation("RECOVER_H2_FROM_H3_OP");
        // Mirror of the previous recovery; only the sequences and the cleanup target differ.
        recover_oH2_FROM_H3.addStateTransition("complete", "Target Available");
        
        // This is the mirror image of recovering from H1: H2-H3 fails over first with H2 as source
        // (FORWARD_DIRECTION), then H1-H3, and H1-H2 is then turned to run from H2
        // (BACKWARDS_DIRECTION).
        recover_oH2_FROM_H3.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH2_FROM_H3.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", SequenceAction.FORWARD_DIRECTION));
        // The second failover targets H1-H3 again, the leg between H1 and H3, whichever site H2 is
        // recovered from.
        recover_oH2_FROM_H3.addStep(SessionSteps.singleCmdStep("recover H1-H3", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        recover_oH2_FROM_H3.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        
        //clean up a relationship that was not fully failed over
        recover_oH2_FROM_H3.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h1h2 if not fully failed over", "terminate", "H1-H2",
                                    ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH2_FROM_H3.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));
        // The final consistency failover runs on H1-H2 checked against H1-H3.
        recover_oH2_FROM_H3.addStep(buildConsistencyCheck("H1-H2", "H1-H3"));
        this.operations.put("RECOVER_H2_FROM_H3_OP", recover_oH2_FROM_H3);

        // Single-leg recovery of H2 from H1: one failover, both H2 directions set, and no second
        // failover or cleanup terminate.
        Operation recover_oH2_relaxed_1 = new Operation("RECOVER_H2_ONLYH1H2_OP");
        recover_oH2_relaxed_1.addStateTransition("complete", "Target Available");
        
        recover_oH2_relaxed_1.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH2_relaxed_1.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        recover_oH2_relaxed_1.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", SequenceAction.FORWARD_DIRECTION));
        // The _ONLY role records that only H1-H2 runs from H2 after this recovery.
        recover_oH2_relaxed_1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2*H1-H2_ONLY"));
        // The same consistency step as the full recovery from H1 is still added here.
        recover_oH2_relaxed_1.addStep(buildConsistencyCheck("H2-H3", "H1-H3"));
        this.operations.put("RECOVER_H2_ONLYH1H2_OP", recover_oH2_relaxed_1);
        
        Operation recover_oH2_relaxed_2 = new Operation("RECOVER_H2_ONLYH3H2_OP");
        recover_oH2_relaxed_2.addStateTransition("complete", "Target Available");
        
        recover_oH2_relaxed_2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH2_relaxed_2.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", SequenceAction.FORWARD_DIRECTION));
        recover_oH2_relaxed_2.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        recover_oH2_relaxed_2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2*H2-H3_ONLY"));
        recover_oH2_relaxed_2.addStep(buildConsistencyCheck("H1-H2", "H1-H3"));
        this.operations.put("RECOVER_H2_ONLYH3H2_OP", recover_oH2_relaxed_2);
        
        //===============================================
        // At H1 below
        //===============================================
        
        // from H2
        Operation recover_oH1_from_h2 = new Operation("RECOVER_H1_FROM_H2_OP");
        // Recoveries at H1 fail over the leg from the old site, then H2-H3, then set H1's other
        // leg forwards.
        recover_oH1_from_h2.addStateTransition("complete", "Target Available");
        
        recover_oH1_from_h2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // At H1 every leg touching H1 runs forwards, so both direction steps use FORWARD_DIRECTION.
        recover_oH1_from_h2.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        // H2-H3 is failed over here even though neither of its hosts is H1.
        recover_oH1_from_h2.addStep(SessionSteps.singleCmdStep("recover H2-H3", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_from_h2.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", SequenceAction.FORWARD_DIRECTION));
        
        //clean up a relationship that was not fully failed over
        recover_oH1_from_h2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h1h3 if not fully failed over", "terminate", "H1-H3",
                            ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        // Bare "H1" role after both H1 legs are set forwards.
        recover_oH1_from_h2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
        recover_oH1_from_h2.addStep(buildConsistencyCheck("H1-H3", "H2-H3"));
        this.operations.put("RECOVER_H1_FROM_H2_OP", recover_oH1_from_h2);
       
        //from H3
        Operation recover_oH1_from_h3 = new Operation("RECOVER_H1_FROM_H3_OP");
        recover_oH1_from_h3.addStateTransition("complete", "Target Available");
        
        // Recovery of H1 from H3 starts with the H1-H3 leg and ends by terminating H1-H2 if it was
        // not fully failed over.
        recover_oH1_from_h3.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_from_h3.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", SequenceAction.FORWARD_DIRECTION));
        recover_oH1_from_h3.addStep(SessionSteps.singleCmdStep("recover H2-H3", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_from_h3.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        
        //clean up a relationship that was not fully failed over
        recover_oH1_from_h3.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h1h2 if not fully failed over", "terminate", "H1-H2",
                            ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH1_from_h3.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
        recover_oH1_from_h3.addStep(buildConsistencyCheck("H1-H2", "H2-H3"));
        this.operations.put("RECOVER_H1_FROM_H3_OP", recover_oH1_from_h3);

        // Single-leg recovery at H1 through H1-H2, ending with role "H1*H1-H2_ONLY".
        Operation recover_oH1_from_h2Relec = new Operation("RECOVER_H1_ONLYH2H1_OP");
        recover_oH1_from_h2Relec.addStateTransition("complete", "Target Available");
        
        recover_oH1_from_h2Relec.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_from_h2Relec.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        recover_oH1_from_h2Relec.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", SequenceAction.FORWARD_DIRECTION));
        // This role matches HOST_1_MODE_H1H2_ONLY.
        recover_oH1_from_h2Relec.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1*H1-H2_ONLY"));
        recover_oH1_from_h2Relec.addStep(buildConsistencyCheck("H1-H3", "H2-H3"));
        this.operations.put("RECOVER_H1_ONLYH2H1_OP", recover_oH1_from_h2Relec);

        // Single-leg recovery at H1 through H1-H3.
        Operation recover_oH1_ONLYH3H1_FROM_H3 = new Operation("RECOVER_H1_ONLYH3H1_OP");
        recover_oH1_ONLYH3H1_FROM_H3.addStateTransition("complete", "Target Available");

        recover_oH1_ONLYH3H1_FROM_H3.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_ONLYH3H1_FROM_H3.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", SequenceAction.FORWARD_DIRECTION));
        recover_oH1_ONLYH3H1_FROM_H3.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        recover_oH1_ONLYH3H1_FROM_H3.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1*H1-H3_ONLY"));
        recover_oH1_ONLYH3H1_FROM_H3.addStep(buildConsistencyCheck("H1-H2", "H2-H3"));
        this.operations.put("RECOVER_H1_ONLYH3H1_OP", recover_oH1_ONLYH3H1_FROM_H3);
        
        //===============================================
        // At H3 below
        //===============================================

        // from H1
        Operation recover_oH3_from_h1 = new Operation("RECOVER_H3_FROM_H1_OP");
        // Recoveries at H3 run the same pattern as at H2 and H1, with every H3 leg set to
        // BACKWARDS_DIRECTION.
        recover_oH3_from_h1.addStateTransition("complete", "Target Available");
        
        recover_oH3_from_h1.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // At H3 every leg touching H3 has H3 as its higher host, so the direction is
        // BACKWARDS_DIRECTION.
        recover_oH3_from_h1.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", SequenceAction.BACKWARDS_DIRECTION));
        // The second failover at H3 always targets H1-H2, the leg between the other two sites.
        recover_oH3_from_h1.addStep(SessionSteps.singleCmdStep("recover H1-H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        recover_oH3_from_h1.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", SequenceAction.BACKWARDS_DIRECTION));
        
        //clean up a relationship that was not fully failed over
        recover_oH3_from_h1.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h2h3 if not fully failed over", "terminate", "H2-H3",
                            ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH3_from_h1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H3"));
        recover_oH3_from_h1.addStep(buildConsistencyCheck("H2-H3", "H1-H2"));
        this.operations.put("RECOVER_H3_FROM_H1_OP", recover_oH3_from_h1);
        
        //from H2
        Operation recover_oH3_from_h2 = new Operation("RECOVER_H3_FROM_H2_OP");
        // Recovery of H3 from H2 starts with H2-H3 and cleans up H1-H3.
        recover_oH3_from_h2.addStateTransition("complete", "Target Available");
        
        // The first failover is on the leg from the old site, here H2-H3.
        recover_oH3_from_h2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH3_from_h2.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", SequenceAction.BACKWARDS_DIRECTION));
        recover_oH3_from_h2.addStep(SessionSteps.singleCmdStep("recover H1-H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        recover_oH3_from_h2.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", SequenceAction.BACKWARDS_DIRECTION));
        
        //clean up a relationship that was not fully failed over
        recover_oH3_from_h2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h1h3 if not fully failed over", "terminate", "H1-H3",
                            ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH3_from_h2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H3"));
        recover_oH3_from_h2.addStep(buildConsistencyCheck("H1-H3", "H1-H2"));
        this.operations.put("RECOVER_H3_FROM_H2_OP", recover_oH3_from_h2);

        //===============================================
        // H3 single leg recoveries
        //===============================================

        Operation recover_oH3_ONLYH1H3_FROM_H1 = new Operation("RECOVER_H3_ONLYH1H3_OP");
		// Same pattern as the other single-leg recoveries: one failover, both H3 legs set to
		// BACKWARDS_DIRECTION, and a role naming the recovered leg.
		recover_oH3_ONLYH1H3_FROM_H1.addStateTransition("complete", "Target Available");

		// One failover on H1-H3 only.
		recover_oH3_ONLYH1H3_FROM_H1.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recover_oH3_ONLYH1H3_FROM_H1.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", SequenceAction.BACKWARDS_DIRECTION));
        recover_oH3_ONLYH1H3_FROM_H1.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", SequenceAction.BACKWARDS_DIRECTION));
		// Role "H3*H1-H3_ONLY", the value of HOST_3_MODE_H1H3_ONLY.
		recover_oH3_ONLYH1H3_FROM_H1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H3*H1-H3_ONLY"));
		recover_oH3_ONLYH1H3_FROM_H1.addStep(buildConsistencyCheck("H2-H3", "H1-H2"));
		this.operations.put("RECOVER_H3_ONLYH1H3_OP", recover_oH3_ONLYH1H3_FROM_H1);

		// Single-leg recovery of H3 through H2-H3.
		Operation recover_oH3_ONLYH2H3_FROM_H2 = new Operation("RECOVER_H3_ONLYH2H3_OP");
		recover_oH3_ONLYH2H3_FROM_H2.addStateTransition("complete", "Target Available");

		recover_oH3_ONLYH2H3_FROM_H2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recover_oH3_ONLYH2H3_FROM_H2.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", SequenceAction.BACKWARDS_DIRECTION));
		recover_oH3_ONLYH2H3_FROM_H2.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", SequenceAction.BACKWARDS_DIRECTION));
		// Role "H3*H2-H3_ONLY", the value of HOST_3_MODE_H2H3_ONLY.
		recover_oH3_ONLYH2H3_FROM_H2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H3*H2-H3_ONLY"));
		recover_oH3_ONLYH2H3_FROM_H2.addStep(buildConsistencyCheck("H1-H3", "H1-H2"));
		this.operations.put("RECOVER_H3_ONLYH2H3_OP", recover_oH3_ONLYH2H3_FROM_H2);

        //*****************************************************
        // LEG STOPS (registered again)
        operations.put("STOP_H1_OP", createStopBothOp("STOP_H1_OP", "H1-H2", "H1-H3"));
        operations.put("STOP_H2_OP", createStopBothOp("STOP_H2_OP", "H1-H2", "H2-H3"));
        operations.put("STOP_H3_OP", createStopBothOp("STOP_H3_OP", "H1-H3", "H2-H3"));
        
        operations.put("STOP_H1H2_OP", createStopOp("STOP_H1H2_OP", "H1-H2", "Suspended (Partial)"));
        operations.put("STOP_H1H3_OP", createStopOp("STOP_H1H3_OP", "H1-H3", "Suspended (Partial)"));
        operations.put("STOP_H2H1_OP", createStopOp("STOP_H2H1_OP", "H1-H2", "Suspended (Partial)"));
        operations.put("STOP_H2H3_OP", createStopOp("STOP_H2H3_OP", "H2-H3", "Suspended (Partial)"));
        operations.put("STOP_H3H1_OP", createStopOp("STOP_H3H1_OP", "H1-H3", "Suspended (Partial)"));
        operations.put("STOP_H3H2_OP", createStopOp("STOP_H3H2_OP", "H2-H3", "Suspended (Partial)"));
        
        operations.put("STOP_H1H2_SUS_OP", createStopOp("STOP_H1H2_SUS_OP", "H1-H2", "Suspended"));
        operations.put("STOP_H1H3_SUS_OP", createStopOp("STOP_H1H3_SUS_OP", "H1-H3", "Suspended"));
        operations.put("STOP_H2H1_SUS_OP", createStopOp("STOP_H2H1_SUS_OP", "H1-H2", "Suspended"));
        operations.put("STOP_H2H3_SUS_OP", createStopOp("STOP_H2H3_SUS_OP", "H2-H3", "Suspended"));
        operations.put("STOP_H3H1_SUS_OP", createStopOp("STOP_H3H1_SUS_OP", "H1-H3", "Suspended"));
        operations.put("STOP_H3H2_SUS_OP", createStopOp("STOP_H3H2_SUS_OP", "H2-H3", "Suspended"));

        //*******************************************************************************************************
        // TERMINATE
        Operation terminateOP = new Operation("TERMINATE");
        // A successful terminate moves the session to "Defined".
        terminateOP.addStateTransition("success", "Defined");   
        
        // Each purge shares its step with stopRunningOpIfAnErrorHasOccurred, so an error in the
        // purge of a leg stops the operation before any terminate command is issued.
        terminateOP.addStep(SessionSteps.multiActionStep("INIT",
                SessionSteps.runHyperswapAction("CRITICAL_PURGE").on("H1-H2"),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        
        // The purge steps run one leg at a time: H1-H2, then H1-H3, then H2-H3.
        terminateOP.addStep(SessionSteps.multiActionStep("Purge H1H3",
        		SessionSteps.runHyperswapAction("CRITICAL_PURGE").on("H1-H3"),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        
        terminateOP.addStep(SessionSteps.multiActionStep("Purge H2H3",
        		SessionSteps.runHyperswapAction("CRITICAL_PURGE").on("H2-H3"),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        
        // The three terminate commands follow only after all three purges have got through.
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        //revert to start state
        terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site", 
        		SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
        		SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3")
                ));
        
        // GC roles are cleared from all three legs after the production role and start role have
        // been reset.
        terminateOP.addStep(SessionSteps.clearGCRoleFromSequence("Clear H1-H2 GC Mode", "H1-H2"));
        terminateOP.addStep(SessionSteps.clearGCRoleFromSequence("Clear H1-H3 GC Mode", "H1-H3"));
        terminateOP.addStep(SessionSteps.clearGCRoleFromSequence("Clear H2-H3 GC Mode", "H2-H3"));
        // First the forward paths are reestablished on each leg with the consistency group flag.
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H1-H2", "administerPath", "H1-H2", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG
                        )));

        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H1-H3", "administerPath", "H1-H3", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG
                        )));
    
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H2-H3", "administerPath", "H2-H3", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG
                        )));  
    
        // Then each leg is administered again with ESTABLISH_REVERSE_PATHS added, so both
        // directions have paths after terminate.
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H1-H2", "administerPath", "H1-H2", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG,
                        ContinuousCmdOption.ESTABLISH_REVERSE_PATHS
                        )));
     
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H1-H3", "administerPath", "H1-H3", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG,
                        ContinuousCmdOption.ESTABLISH_REVERSE_PATHS
                        )));
    
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H2-H3", "administerPath", "H2-H3", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG,
                        ContinuousCmdOption.ESTABLISH_REVERSE_PATHS
                        )));       
        
        // Registered under "TERMINATE", the value of TERMINATE_OP.
        this.operations.put("TERMINATE", terminateOP);
        
        // Run by name from TERMINATE's last multi-action step through
        // runOperationAction("TERMINATE_SUB_OP", "INIT"), so this key and its step name "INIT"
        // must stay as they are.
        Operation terminateSubOp = new Operation("TERMINATE_SUB_OP");
        terminateSubOp.addStateTransition("success", "Defined");
        // REMOVE_MODE is passed as the role value to changeProdRole.
        terminateSubOp.addStep(SessionSteps.multiActionStep("INIT",
                SessionSteps.changeProdRole("REMOVE_MODE")));
        
        this.operations.put("TERMINATE_SUB_OP", terminateSubOp);
        
        //*******************************************************************************************************
        // Single leg Terminate
        this.operations.put("TERMINATE_H1_H1H2_OP", singleLegTerminateOP("TERMINATE_H1_H1H2_OP", "H1-H2", "H2-H3", "H1*H1-H3_ONLY"));
        // Example for TERMINATE_H1_H1H2_OP: purge and terminate H1-H2, terminate H2-H3 too, set
        // role "H1*H1-H3_ONLY", clear GC on both terminated legs and unfence H1-H2. The third
        // argument is always the leg between the two other sites.
        this.operations.put("TERMINATE_H1_H1H3_OP", singleLegTerminateOP("TERMINATE_H1_H1H3_OP", "H1-H3", "H2-H3", "H1*H1-H2_ONLY"));
        
        this.operations.put("TERMINATE_H2_H1H2_OP", singleLegTerminateOP("TERMINATE_H2_H1H2_OP", "H1-H2", "H1-H3", "H2*H2-H3_ONLY"));
        this.operations.put("TERMINATE_H2_H2H3_OP", singleLegTerminateOP("TERMINATE_H2_H2H3_OP", "H2-H3", "H1-H3", "H2*H1-H2_ONLY"));
        
        this.operations.put("TERMINATE_H3_H1H3_OP", singleLegTerminateOP("TERMINATE_H3_H1H3_OP", "H1-H3", "H1-H2", "H3*H2-H3_ONLY"));
        this.operations.put("TERMINATE_H3_H2H3_OP", singleLegTerminateOP("TERMINATE_H3_H2H3_OP", "H2-H3", "H1-H2", "H3*H1-H3_ONLY"));

        // Same steps as the plain single-leg terminates, with user command transitions enabled on
        // the result.
        this.operations.put("TERMINATE_H1_H1H2_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H1_H1H2_SET_STATE_OP", "H1-H2", "H2-H3", "H1*H1-H3_ONLY"));
        this.operations.put("TERMINATE_H1_H1H3_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H1_H1H3_SET_STATE_OP", "H1-H3", "H2-H3", "H1*H1-H2_ONLY"));
        
        this.operations.put("TERMINATE_H2_H1H2_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H2_H1H2_SET_STATE_OP", "H1-H2", "H1-H3", "H2*H2-H3_ONLY"));
        this.operations.put("TERMINATE_H2_H2H3_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H2_H2H3_SET_STATE_OP", "H2-H3", "H1-H3", "H2*H1-H2_ONLY"));
                
        this.operations.put("TERMINATE_H3_H1H3_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H3_H1H3_SET_STATE_OP", "H1-H3", "H1-H2", "H3*H2-H3_ONLY"));
        this.operations.put("TERMINATE_H3_H2H3_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H3_H2H3_SET_STATE_OP", "H2-H3", "H1-H2", "H3*H1-H3_ONLY"));
        
        //*******************************************************************************************************
        // CONFIRM
        Operation confirm_prod_at_1_op = new Operation("CONFIRM_PRODUCTION_AT_SITE_1_OP");
        // Only the start role changes; no state transition is added.
        confirm_prod_at_1_op.addStep(SessionSteps.changeStartRoleStep("INIT", "H1"));
        this.operations.put("CONFIRM_PRODUCTION_AT_SITE_1_OP", confirm_prod_at_1_op);
        
        Operation confirm_prod_at_2_op = new Operation("CONFIRM_PRODUCTION_AT_SITE_2_OP");
        confirm_prod_at_2_op.addStep(SessionSteps.changeStartRoleStep("INIT", "H2"));
        this.operations.put("CONFIRM_PRODUCTION_AT_SITE_2_OP", confirm_prod_at_2_op);

        Operation confirm_prod_at_3_op = new Operation("CONFIRM_PRODUCTION_AT_SITE_3_OP");
        confirm_prod_at_3_op.addStep(SessionSteps.changeStartRoleStep("INIT", "H3"));
        this.operations.put("CONFIRM_PRODUCTION_AT_SITE_3_OP", confirm_prod_at_3_op);

        Operation reenable_orig_dir_op = new Operation("REENABLE_ORIGINAL_DIRECTION_OP");
        // Restores the start role from the last known one instead of naming a host.
        reenable_orig_dir_op.addStep(SessionSteps.changeStartRoleStep("INIT", SessionStartRoleChangeAction.LAST_KNOWN_START_ROLE));
        this.operations.put("REENABLE_ORIGINAL_DIRECTION_OP", reenable_orig_dir_op);
        
        //*******************************************************************************************************
        // ENABLES
        Operation enable_to_site_1_op = new Operation("ENABLE_TO_SITE_1_OP");
        // ENABLE_TO_SITE_1_OP sets "H2*B" and ENABLE_TO_SITE_2_OP sets "H1*B"; neither has a state
        // transition.
        enable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*B"));
        this.operations.put("ENABLE_TO_SITE_1_OP", enable_to_site_1_op);
        
        Operation enable_to_site_2_op = new Operation("ENABLE_TO_SITE_2_OP");
        enable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1*B"));
        this.operations.put("ENABLE_TO_SITE_2_OP", enable_to_site_2_op);
        
        Operation reenable_to_site_1_op = new Operation("REENABLE_TO_SITE_1_OP");
        // The re-enable operations set the bare host role, "H1" or "H2".
        reenable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
        this.operations.put("REENABLE_TO_SITE_1_OP", reenable_to_site_1_op);
        
        Operation reenable_to_site_2_op = new Operation("REENABLE_TO_SITE_2_OP");
        reenable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
        this.operations.put("REENABLE_TO_SITE_2_OP", reenable_to_site_2_op);
        
        Operation enable_from_site_1_op = new Operation("ENABLE_START_FROM_SITE_1_OP");        
        // Sets both production and start role to H1, then runs both H1 legs forwards; the H2-H3
        // direction is left unchanged.
        enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1")); 
        enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H1", "H1")); 
        enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Forwards", "H1-H2", SequenceAction.FORWARD_DIRECTION)); 
        enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Forwards", "H1-H3", SequenceAction.FORWARD_DIRECTION)); 
        this.operations.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);

        Operation enable_from_site_2_op = new Operation("ENABLE_START_FROM_SITE_2_OP");
        // H2 gets both roles set before its two legs are redirected.
        enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2")); 
        enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H2", "H2")); 
        // H2 is the higher host of H1-H2, so that leg runs backwards, while H2-H3 runs forwards.
        enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION)); 
        enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Forwards", "H2-H3", SequenceAction.FORWARD_DIRECTION)); 
        this.operations.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);
        
        Operation enable_from_site_3_op = new Operation("ENABLE_START_FROM_SITE_3_OP");
        // For H3 both legs run backwards, and the H1-H2 direction is left unchanged.
        enable_from_site_3_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H3")); 
        enable_from_site_3_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H3", "H3")); 
        enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Backwards", "H2-H3", SequenceAction.BACKWARDS_DIRECTION)); 
        enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Backwards", "H1-H3", SequenceAction.BACKWARDS_DIRECTION)); 
        this.operations.put("ENABLE_START_FROM_SITE_3_OP", enable_from_site_3_op);
        
        //*****************************************************
        // HYPERSWAPS
        
        createAndPutHyperSwapOperation("HYPERSWAP_H1H2_OP",
                "H1-H2", true, //leg 1 
                "H1-H3", false, //leg 2 
                "H2-H3", true, //leg 3 
                "H2*[postHS]"); //new production role
        
        // Traced: H1-H2 is set BACKWARDS_DIRECTION for the swap, then FORWARD_DIRECTION after stop
        // and failover; H2-H3 is frozen by FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP, thawed and
        // failed over; H1-H3 is failed over checked against H2-H3 and set forwards; the role
        // becomes "H1*[postHS]" and the start role "H1".
        createAndPutHyperSwapOperation("HYPERSWAP_H2H1_OP",
        		"H1-H2", false, //leg 1 
        		"H2-H3", false, //leg 2 
        		"H1-H3", true, //leg 3 
        		"H1*[postHS]"); //new production role
        
        // H1 to H3: H1-H3 is swapped, H1-H2 is frozen by FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP
        // and failed over, and H2-H3 ends BACKWARDS_DIRECTION with role "H3*[postHS]".
        createAndPutHyperSwapOperation("HYPERSWAP_H1H3_OP",
        		"H1-H3", true, //leg 1 
        		"H1-H2", false, //leg 2 
        		"H2-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        // H3 to H1: the failover leg H2-H3 with true selects
        // FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP.
        createAndPutHyperSwapOperation("HYPERSWAP_H3H1_OP",
        		"H1-H3", false, //leg 1 
        		"H2-H3", true, //leg 2 
        		"H1-H2", true, //leg 3 
        		"H1*[postHS]"); //new production role
        
        // H2 to H3: H1-H2 is the leg frozen and failed over, through
        // FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP.
        createAndPutHyperSwapOperation("HYPERSWAP_H2H3_OP",
        		"H2-H3", true, //leg 1 
        		"H1-H2", true, //leg 2 
        		"H1-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        // H3 to H2: H1-H3 with true selects FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP, and H1-H2
        // ends BACKWARDS_DIRECTION.
        createAndPutHyperSwapOperation("HYPERSWAP_H3H2_OP",
        		"H2-H3", false, //leg 1 
        		"H1-H3", true, //leg 2 
        		"H1-H2", false, //leg 3 
        		"H2*[postHS]"); //new production role
        
        //Only Swaps H1 to H2
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H1H2_ONLY_OP",
        		"H1-H2", true, //leg 1 
        		"H1-H3", false, //leg 2
        		"H2-H3", true, //leg 3 
        		"H2*[postHS]"); //new production role
        
        // One-leg swap from H2 to H1: the same leg order and booleans as HYPERSWAP_H2H1_OP, but
        // the second leg only gets its direction set.
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H2H1_ONLY_OP",
        		"H1-H2", false, //leg 1 
        		"H2-H3", false, //leg 2 
        		"H1-H3", true, //leg 3
        		"H1*[postHS]"); //new production role
        
        //Only Swaps H1 to H3
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H1H3_ONLY_OP",
        		"H1-H3", true, //leg 1 
        		"H1-H2", false, //leg 2 
        		"H2-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        // One-leg swap from H3 to H1, mirroring HYPERSWAP_H3H1_OP's arguments.
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H3H1_ONLY_OP",
        		"H1-H3", false, //leg 1 
        		"H2-H3", true, //leg 2 
        		"H1-H2", true, //leg 3
        		"H1*[postHS]"); //new production role
        
        //Only Swaps H2 to H3
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H2H3_ONLY_OP",
        		"H2-H3", true, //leg 1 
        		"H1-H2", true, //leg 2 
        		"H1-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        // One-leg swap from H3 to H2, mirroring HYPERSWAP_H3H2_OP's arguments.
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H3H2_ONLY_OP", 
        		"H2-H3", false, //leg 1 
        		"H1-H3", true, //leg 2 
        		"H1-H2", false, //leg 3 
        		"H2*[postHS]"); //new production role
        
        //*****************************************************
        // HYPERSWAPS EVENTS
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H1H2_OP",
                "H1-H2", true, //leg 1 
                "H1-H3", false, //leg 2 
                "H2-H3", true, //leg 3 
                "H2*[postHS]"); //new production role
        
        // Event version of HYPERSWAP_H2H1_OP with the same arguments; the builder omits the
        // hyperswap command and the reverse path step.
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H2H1_OP",
        		"H1-H2", false, //leg 1 
        		"H2-H3", false, //leg 2 
        		"H1-H3", true, //leg 3 
        		"H1*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H1H3_OP",
        		"H1-H3", true, //leg 1 
        		"H1-H2", false, //leg 2 
        		"H2-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H3H1_OP",
        		"H1-H3", false, //leg 1 
        		"H2-H3", true, //leg 2 
        		"H1-H2", true, //leg 3 
        		"H1*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H2H3_OP",
        		"H2-H3", true, //leg 1 
        		"H1-H2", true, //leg 2 
        		"H1-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H3H2_OP",
        		"H2-H3", false, //leg 1 
        		"H1-H3", true, //leg 2 
        		"H1-H2", false, //leg 3 
        		"H2*[postHS]"); //new production role
        
        //Only Swaps H1 to H2
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H1H2_ONLY_OP",
        		"H1-H2", true, //leg 1 
        		"H1-H3", false, //leg 2
        		"H2-H3", true, //leg 3 
        		"H2*[postHS]"); //new production role
        
        // One-leg event version from H2 to H1; it changes only directions and roles.
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H2H1_ONLY_OP",
        		"H1-H2", false, //leg 1 
        		"H2-H3", false, //leg 2 
        		"H1-H3", true, //leg 3
        		"H1*[postHS]"); //new production role
        
        //Only Swaps H1 to H3
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H1H3_ONLY_OP",
        		"H1-H3", true, //leg 1 
        		"H1-H2", false, //leg 2 
        		"H2-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H3H1_ONLY_OP",
        		"H1-H3", false, //leg 1 
        		"H2-H3", true, //leg 2 
        		"H1-H2", true, //leg 3
        		"H1*[postHS]"); //new production role
        
        //Only Swaps H2 to H3
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H2H3_ONLY_OP",
        		"H2-H3", true, //leg 1 
        		"H1-H2", true, //leg 2 
        		"H1-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H3H2_ONLY_OP", 
        		"H2-H3", false, //leg 1 
        		"H1-H3", true, //leg 2 
        		"H1-H2", false, //leg 3 
        		"H2*[postHS]"); //new production role
        
        //*****************************************************
        // MOVE BACK TO SUSPENDED
        Operation move_back_to_sus_h1_op = new Operation("MOVE_BACK_TO_SUS_H1_OP");
        // Only sites H1 and H2 have a move-back operation. Each resets the role and the H1-H2
        // direction: FORWARD_DIRECTION for H1 and BACKWARDS_DIRECTION for H2.
        move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");       
        // Sets the bare "H1" role before the H1-H2 direction.
        move_back_to_sus_h1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
        move_back_to_sus_h1_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        this.operations.put("MOVE_BACK_TO_SUS_H1_OP", move_back_to_sus_h1_op);
        
        Operation move_back_to_sus_h2_op = new Operation("MOVE_BACK_TO_SUS_H2_OP");
        move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");       
        move_back_to_sus_h2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
        // The H2 variant turns H1-H2 backwards so that H2 is the source.
        move_back_to_sus_h2_op.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        this.operations.put("MOVE_BACK_TO_SUS_H2_OP", move_back_to_sus_h2_op);
        
        //*****************************************************
        // OPERATIONAL PRODUCTION ROLES ONLY
        Operation all_pairs_sus_op = new Operation("ALL_PAIRS_SUSPENDED");
        // Purges only the H1-H2 leg before removing the hyperswap mode.
        all_pairs_sus_op.addStateTransition("complete", "Suspended");       
        // Both actions share the "INIT" step, so the role change comes after the purge.
        all_pairs_sus_op.addStep(SessionSteps.multiActionStep("INIT",
        		SessionSteps.runHyperswapAction("Purge Action").on("H1-H2"),
                SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
        
        this.operations.put("ALL_PAIRS_SUSPENDED", all_pairs_sus_op);
        
        Operation all_pairs_def_op = new Operation("ALL_PAIRS_DEFINED");
        // Completes in "Defined" and only removes the hyperswap mode from the role.
        all_pairs_def_op.addStateTransition("complete", "Defined");
        all_pairs_def_op.addStep(SessionSteps.multiActionStep("INIT",
        		SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
        
        this.operations.put("ALL_PAIRS_DEFINED", all_pairs_def_op);
        
        //*****************************************************
        // GC Starts with Extra Op
        this.operations.put("CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP", "H1-H2", "H1-H3", "H2-H3", "H1") );
        // Example for the first entry: role "H1", H1-H2 stopped and restarted asynchronously,
        // H1-H3 started with full copy, and the failover query given H2-H3 as the inactive leg.
        this.operations.put("CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP", "H1-H3", "H1-H2", "H2-H3", "H1") );
        
        this.operations.put("CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP", "H1-H2", "H2-H3", "H1-H3", "H2") );
        this.operations.put("CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP", "H2-H3", "H1-H2", "H1-H3", "H2") );
        
        this.operations.put("CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP", "H2-H3", "H1-H3", "H1-H2", "H3") );
        this.operations.put("CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP", "H1-H3", "H2-H3", "H1-H2", "H3") );

        //*****************************************************
        // MM Starts with Extra Op
        this.operations.put("CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP", "H1-H2", "H1-H3", "H2-H3", "H1") );
        // Example for the first entry: role "H1", H1-H2 restarted with synchronous full-copy
        // flags, H1-H3 started with defaultCreateFlags and waited on until prepared.
        this.operations.put("CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP", "H1-H3", "H1-H2", "H2-H3", "H1") );
        
        this.operations.put("CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP", "H1-H2", "H2-H3", "H1-H3", "H2") );
        this.operations.put("CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP", "H2-H3", "H1-H2", "H1-H3", "H2") );
        
        this.operations.put("CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP", "H2-H3", "H1-H3", "H1-H2", "H3") );
        this.operations.put("CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP", "H1-H3", "H2-H3", "H1-H2", "H3") );

    }

	/**
	 * Returns the plain single-leg terminate with enableUserCommandTransitions applied; the steps
	 * are unchanged.
	 */
	private Operation singleLegTerminateOPwithUserCommandStateTransition(String opName,
			String seqToTerminate, String mtseqToTerminate,
			String endingMode) {
		Operation op = singleLegTerminateOP(opName, seqToTerminate, mtseqToTerminate, endingMode);
		// Applied after all steps are added by singleLegTerminateOP.
		op.enableUserCommandTransitions();
		return op;
	}

	/**
	 * Removes seqToTerminate and mtseqToTerminate and leaves the host running its remaining leg
	 * under endingMode. No state transition is added.
	 */
	private Operation singleLegTerminateOP(String opName, String seqToTerminate,
			String mtseqToTerminate, String endingMode) {
		Operation op = new Operation(opName);
		// An error in the purge stops the operation before either terminate command is issued.
		op.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(seqToTerminate),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		// Step names are built from the sequence, e.g. "Terminate H1-H2".
		op.addStep(SessionSteps.singleCmdStep("Terminate " + seqToTerminate, "terminate", seqToTerminate,	ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		// The second terminate is the leg between the two other sites, as passed from
		// buildOperations.
		op.addStep(SessionSteps.singleCmdStep("Terminate " + mtseqToTerminate, "terminate", mtseqToTerminate,	ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		// endingMode is an _ONLY role naming the leg that survives.
		op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		// GC roles are cleared from both terminated legs.
		op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + seqToTerminate, seqToTerminate));
		op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + mtseqToTerminate, mtseqToTerminate));
		
		// Only the terminated leg is unfenced, and without reverse paths, unlike the full
		// terminate.
		op.addStep(SessionSteps.singleCmdStep("Unfence " + seqToTerminate, "administerPath", seqToTerminate,
				new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG)));
		return op;
	}	

	
	/**
	 * mmSequence is the leg restarted with asynchronous flags and gcSequence the one started from
	 * scratch; the result completes in "Preparing".
	 */
	private Operation createConvertToGCWithStartOP(String name, String mmSequence,
			String gcSequence, String inactiveSequence, String productionRole) throws CopyRulesFormationException {

		Operation convertToGCWithStartOP = new Operation(name);
		convertToGCWithStartOP.addStateTransition("complete", "Preparing");
		// Role, stop and asynchronous restart share the "INIT" step, so the role is set before the
		// leg is stopped.
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("stop", mmSequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("start",
						mmSequence,
						new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS,
								ContinuousCmdOption.EXTENDED_DISTANCE))));

		// The second leg starts with FULL_COPY, the same flags as flagsCGStart.
		convertToGCWithStartOP.addStep(SessionSteps.singleCmdStep("Issue Start", "start", gcSequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));

		// The query receives the inactive leg first, then the two active legs.
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep(
				"Query Failover Check", new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence)));

		return convertToGCWithStartOP;
	}
	
	/**
	 * Here gcSequence is the leg restarted with synchronous flags and mmSequence the leg started
	 * with defaultCreateFlags.
	 */
	private Operation createConvertToMMWithStartOP(String name, String gcSequence,
			String mmSequence, String inactiveSequence, String productionRole) throws CopyRulesFormationException {
		Operation activeModeInitGCToMM = new Operation(name);
		activeModeInitGCToMM.addStateTransition("complete", "Preparing");
		// The restart uses FULL_COPY, SYNCHRONOUS and REESTABLISH_PAIRS without a stop first,
		// unlike the GC conversion.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("start", gcSequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS))));
		// The new leg must reach prepared inside this step before the failover query runs.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep(
				"Issue Start", SessionSteps.runCmdAction("start", mmSequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(mmSequence)));

		// Same argument order as the GC variant: inactive leg, then gcSequence, then mmSequence.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep(
				"Query Failover Check", new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence)));
		return activeModeInitGCToMM;
	}	
	
	/**
	 * Single "INIT" step issuing one failover; no state transition is added.
	 */
	private Operation createFailoverOp(String name, String mmSequence) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("failover", mmSequence, 
				ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		return operation;
	}	
	
	
	/**
	 * Fixed to the H1-H2 leg; on success the session goes to "Target Available" and on error to
	 * "Suspended".
	 */
	protected Operation createSwapRecoverOperation(String operationName,
			String prodRoleAfterSwap, int seqDirectionAfterSwap)
			throws CopyRulesFormationException {
		Operation swapRecoverOp = new Operation(operationName);
		swapRecoverOp.addStateTransition("success", "Target Available");
		swapRecoverOp.addStateTransition("error", "Suspended");

		// StepBreakOnErrorAction sits between the failover and the direction and role changes, so
		// those follow the failover within the same step.
		swapRecoverOp.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runCmdAction("failover", "H1-H2",
						ContinuousCmdOption.getCmdFlagsForSwapRecover()),
				new StepBreakOnErrorAction(), SessionSteps.setSeqDir("H1-H2",
						seqDirectionAfterSwap), SessionSteps
						.changeProdRole(prodRoleAfterSwap)));
		return swapRecoverOp;
	}
	
	
	/**
	 * A new empty list each call, so no state is listed as restricting copy set additions.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<String>();
	}



	/**
	 * Starts sequence from productionRole while its other leg stays suspended; sequence3 is the
	 * leg between the two other sites and completes nowhere but "Suspended (Partial)".
	 */
	private Operation createStartOfOtherLegFromSuspendedOnlyState(String name, String sequence,
			String sequence3, String productionRole, int direction)
			throws CopyRulesFormationException {
		Operation startOP = new Operation(name);
		startOP.addStateTransition("complete", "Suspended (Partial)");
		// The direction step is named "INIT", which makes it the target name used by
		// runOperationAction elsewhere.
		startOP.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));

		startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		
		// Forward and reverse paths are built on the third leg without SKIP_UNFENCE, unlike the
		// single-leg start.
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						  new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,ContinuousCmdOption.PATHS_WITH_CG) )));
		// The failover on the third leg ignores errors, so a failure here does not stop the start.
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover",   sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				));

		// The leg must reach prepared inside this step.
		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence,
						defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)));

		// Query with the third leg first, then the started leg.
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check",
				new FailOverQueryAction(sequence3, sequence)));
		return startOP;
	}


	
	/**
	 * Single-leg start. When keepState is true no state transition is added; with false the
	 * session moves to newState on completion.
	 */
	private Operation createStartOperation(String name, String sequence,
			String sequence3, String productionRole, int direction, boolean keepState, String newState)
			throws CopyRulesFormationException {
		Operation startOP = new Operation(name);
		// newState is not read when keepState is true.
		if (!keepState)
			startOP.addStateTransition("complete", newState);
		// Direction is set before the load test so that the test runs against the chosen
		// direction.
		startOP.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		
		// An error in the load test stops the operation before any role or path change.
		startOP.addStep(SessionSteps.multiActionStep("Load test " + sequence,
				SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

		// A role without "*" is used as the step name as is; a moded role such as "H2*H1-H2_ONLY"
		// gives the name "Change prod role H2 H1-H2ONLY".
		if (productionRole.equals(removeModeFromProductionRole(productionRole)))
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
			
		// Both path calls on the third leg add SKIP_UNFENCE.
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						  new CmdFlags(ContinuousCmdOption.SKIP_UNFENCE,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,ContinuousCmdOption.PATHS_WITH_CG) )));
		// Errors from this failover are ignored so the start can go on when the third leg cannot
		// fail over.
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover",   sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())   
				));

		// The start and the wait for prepared share one step, so the following query runs only
		// after the wait.
		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence,defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)));

	
		// The query receives the third leg first, then the started leg.
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check",
				new FailOverQueryAction(sequence3, sequence)));
		return startOP;
	}

	/**
	 * Starts two legs as GC: sequence1 and sequence2 are the host's legs, sequence3 the third leg,
	 * and the session completes in "Preparing".
	 */
	private Operation createStartBothGCOperation(String name, String sequence1,
			String sequence2, String sequence3, int sequence1Dir,
			int sequence2Dir, String prodRole) throws CopyRulesFormationException {

		Operation activeModeInitGC = new Operation(name);
		activeModeInitGC.addStateTransition("complete",
				"Preparing");
		// The first direction step is named "INIT".
		activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("INIT", sequence1, sequence1Dir));
		activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("Change direction " + sequence2, sequence2, sequence2Dir));
		activeModeInitGC.addStep(SessionSteps.changeProdRoleStep("Change Production Role " + prodRole, prodRole));
		
		// Paths on the third leg are built without SKIP_UNFENCE.
		activeModeInitGC
				.addStep(SessionSteps.multiActionStep("Establish Paths",
						SessionSteps.runCmdAction("administerPath", sequence3,
								new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
						SessionSteps.runCmdAction(
								"administerPath",
								sequence3,
								new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));
		// The third leg's failover ignores errors.
		activeModeInitGC.addStep(SessionSteps.multiActionStep(
				"Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover", sequence3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		// Each leg gets its own start step; neither start waits for prepared before the next step.
		activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start",
				"start", sequence1, new CmdFlags(ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.ASYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start",
				"start", sequence2, new CmdFlags(ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.ASYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.EXTENDED_DISTANCE)));
		// The query gets the third leg and then both started legs.
		activeModeInitGC.addStep(SessionSteps.multiActionStep(
				"Query Failover Check", new FailOverQueryAction(sequence3,
						sequence1, sequence2)));

		return activeModeInitGC;
	}
	
	/**
	 * GC single-leg start with the same path, failover and role-naming rules as
	 * createStartOperation but without a load test or a wait for prepared.
	 */
	private Operation createStartGCOperation(String name, String sequence, String sequence3,
			String productionRole, int direction, boolean keepState, String completionState)
			throws CopyRulesFormationException{

		Operation startgc_op = new Operation(name);
		// keepState true adds no state transition, leaving completionState unread.
		if (!keepState)
			startgc_op.addStateTransition("complete", completionState);
		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		
		// Same naming rule as createStartOperation: a moded role adds the bare host and
		// "<sequence>ONLY" to the step name.
		if (removeModeFromProductionRole(productionRole).equals(productionRole))
		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
				
		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						  new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG) ) ));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover",   sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())   
				));
		
		// Full copy with asynchronous and extended-distance flags, the same set flagsCGStart
		// builds.
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start",
				"start", sequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
								ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.EXTENDED_DISTANCE)));
			// The query receives the third leg first, then the started leg.
			startgc_op.addStep(SessionSteps.multiActionStep(
					"Query Failover Check", new FailOverQueryAction(sequence3,
							sequence)));

		return startgc_op;
	}

	/**
	 * GC start of a second leg while the host's other leg is suspended; it always completes in
	 * "Suspended (Partial)".
	 */
	private Operation createStartGCOperationOfOtherLegFromSuspendedOnlyState(String name, String sequence, String sequence3,
			String productionRole, int direction)
			throws CopyRulesFormationException{

		Operation startgc_op = new Operation(name);
		// No load test or wait for prepared is added, matching the other GC builders.
		startgc_op.addStateTransition("complete", "Suspended (Partial)");
		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));

		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						  new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG) ) ));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover",   sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())   
				));
		
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start",
				"start", sequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
								ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.EXTENDED_DISTANCE)));
			startgc_op.addStep(SessionSteps.multiActionStep(
					"Query Failover Check", new FailOverQueryAction(sequence3,
							sequence)));

		return startgc_op;
	}
	
	/**
	 * Minimal GC start: direction, role, and a start step using flagsCGStart; the third leg is not
	 * touched.
	 */
	private Operation createStartGCOperationOtherLegStillInactive(String name, String sequence,
			String productionRole, int direction) throws CopyRulesFormationException{
			Operation startgc_op = new Operation(name);
			startgc_op.addStateTransition("complete", "Preparing");
			startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
			// productionRole is set as passed, with a step name that keeps the full moded role,
			// e.g. "Change prod role H2*H1-H2_ONLY".
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));	
			startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start",
					"start", sequence, flagsCGStart()));
			return startgc_op;
	}
	
	/**
	 * Returns a new CmdFlags on each call, so callers do not share one instance.
	 */
	private static CmdFlags flagsCGStart() {
		return new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
				ContinuousCmdOption.EXTENDED_DISTANCE);
	}	
	
	// Strips the mode suffix, which starts at the first '*', from a production role.
	private String removeModeFromProductionRole(String productionRole) {
		// Example: "H3*[postHS]" has "*" at index 2, giving "H3"; a null role throws
		// NullPointerException here.
		int index = productionRole.indexOf("*");
		// Without a "*" the role is returned unchanged, which the start builders use to tell bare
		// roles from moded ones.
		if (index < 0)
			return productionRole;
		return productionRole.substring(0, index);
	}


	/**
	 * Converts one leg to MM: direction, load test, then the role change and a synchronous
	 * full-copy start together, and a failover query with no arguments.
	 */
	private Operation createConvertToMMOperation(String name, String sequence,
			String productionRole, String completionState, int direction) throws CopyRulesFormationException {
		Operation activeModeInitGCToMM = new Operation(name);
		activeModeInitGCToMM.addStateTransition("complete", completionState);
		// The direction step is named "INIT" and runs before the load test.
		activeModeInitGCToMM.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));

		// A load test error stops the conversion before the role changes.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Load test " + sequence,
				SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		
		// The role change and the restart share a step, so the role changes just before the
		// synchronous start.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep(
				"Start sequence " + sequence,
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("start", sequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS))));
		// The query is built with no sequences, unlike the start operations.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Query Failover Check",
				new FailOverQueryAction()));
		return activeModeInitGCToMM;
	}


	/**
	 * Direction-based GC conversion: sets the direction, stops and restarts the leg
	 * asynchronously, then queries failover; no state transition or role change is added.
	 */
	private Operation createConvertToGCOperation(String name, String sequence, int direction) throws CopyRulesFormationException {
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		
		// Stop comes before the asynchronous start within the same step.
		activeModeInitMMToGC.addStep(SessionSteps.multiActionStep(
				"Start sequence " + sequence,
				SessionSteps.runCmdAction("stop", sequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("start",
						sequence,
						new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS,
								ContinuousCmdOption.EXTENDED_DISTANCE))));
		// Built with no sequence arguments.
		activeModeInitMMToGC.addStep(SessionSteps.multiActionStep(
				"Query Failover Check", new FailOverQueryAction()));		
		return activeModeInitMMToGC;
	}	

	/**
	 * Role-based GC conversion: role, stop and asynchronous restart all in the "INIT" step,
	 * completing in "Preparing", with no direction change or failover query.
	 */
	private Operation createConvertToGCOperation(String name, String sequence,
			 String productionRole) throws CopyRulesFormationException {
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStateTransition("complete", "Preparing");
		// The role is changed first, before the stop.
		activeModeInitMMToGC.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("stop", sequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("start",
						sequence,
						new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS,
								ContinuousCmdOption.EXTENDED_DISTANCE))));
		
		return activeModeInitMMToGC;
	}


	/**
	 * Defaults ignoreErrors to false, so the single-leg freeze is used.
	 */
	private Operation createFreezeOperation(String name, String sequence,
			boolean changeState, String completionState) throws CopyRulesFormationException{
		return createFreezeOperation(name, sequence, changeState, completionState, false);
	}
	
	/**
	 * The release variant always uses multiTargetSingleLegFreezeReleaseOp; changeState decides
	 * whether the completion state is added.
	 */
	private Operation createFreezeReleaseOperation(String name, String sequence,
			boolean changeState, String completionState) throws CopyRulesFormationException{
		// The FreezeOperation type is kept so the completion transition can be added before
		// returning it as a plain Operation.
		FreezeOperation activeModeFreeze = FreezeOperation.multiTargetSingleLegFreezeReleaseOp(name, sequence);
		
		if (changeState) {
			activeModeFreeze.addStateTransition("complete", completionState);
		}
		return activeModeFreeze;
	}

	/**
	 * ignoreErrors chooses between the hyperswap freeze and the single-leg freeze; changeState
	 * false leaves completionState unused.
	 */
	private Operation createFreezeOperation(String name, String sequence,
			boolean changeState, String completionState, boolean ignoreErrors) throws CopyRulesFormationException{
		FreezeOperation activeModeFreeze;
		// The hyperswap freeze is the kind findFreezeOperationName names for the hyperswap
		// operations.
		if (ignoreErrors) {
			activeModeFreeze = FreezeOperation.multiTargetHyperswapFreezeOp(name, sequence);
		} else
			activeModeFreeze = FreezeOperation.multiTargetSingleLegFreezeOp(name, sequence);
		
		// Only with changeState true does completion set a state.
		if (changeState) {
			activeModeFreeze.addStateTransition("complete", completionState);
		}
		return activeModeFreeze;
	}
	
	
	/**
	 * Drives one leg to a consistent state: synchronous start with BYPASS_MM_CHECK and
	 * DISABLE_HEARTBEAT, then a wait for consistent, with "success" leading to "Suspending".
	 */
	private Operation createGoConsistentOperation(String name, String sequence)
			throws CopyRulesFormationException {
		Operation goConstOp1 = new Operation(name);
		goConstOp1.addStateTransition("success", "Suspending");
		// The start and the wait share the "INIT" step, so success is reached only after the wait.
		goConstOp1.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("start", sequence,
						new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS, 
								ContinuousCmdOption.BYPASS_MM_CHECK,
								ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.waitForConsistentOn(sequence)));
		return goConstOp1;
	}
	
  /**
   * Like createGoConsistentOperation but bracketed by role changes: for "H1*WAIT_FORH1-H2" the
   * role is set in full first and reduced to "H1" at the end.
   */
  private Operation createGoConsistentOperationWithProdRole(String opName, String seq, String prodRole) throws CopyRulesFormationException {
  	Operation goConstOp1 = new Operation(opName);
  	
  	goConstOp1.addStateTransition("success", "Suspending");

    // The actions run in order: role, start, wait for consistent, StepBreakOnInfoAction, then the
    // bare role, so the bare role is set only after the wait and the break action.
    goConstOp1.addStep(multiActionStep("INIT", changeProdRole(prodRole),
    		runCmdAction("start", seq, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
    				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
    				ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),
    		waitForConsistentOn(seq), 
    		new StepBreakOnInfoAction(),
    		changeProdRole(removeModeFromProductionRole(prodRole))));

    return goConstOp1;
  }
  
  /**
   * Converts a host's two legs to GC in two steps; each step sets its leg's direction, stops it
   * and restarts it asynchronously.
   */
  private Operation createConvertBothSequencesToGCOperation(String opName, String seq1,  int seq1Direction, String seq2, int seq2Direction, String prodRole) throws CopyRulesFormationException {
    Operation activeModeInitMMToGC = new Operation(opName);

    activeModeInitMMToGC.addStateTransition("complete", "Preparing");

    // The production role is set in the first step, before the first leg is touched.
    activeModeInitMMToGC.addStep(multiActionStep("INIT", changeProdRole(prodRole),
    		setSeqDir(seq1, seq1Direction),
    		runCmdAction("stop", seq1, getCmdFlagsWithNoOptions()), 
			runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, 
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE))
    		));

    // The second leg follows in its own step, named "Second Step".
    activeModeInitMMToGC.addStep(multiActionStep("Second Step",
    		setSeqDir(seq2, seq2Direction), 
			runCmdAction("stop", seq2, getCmdFlagsWithNoOptions()), 
			runCmdAction("start", seq2, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, 
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE))
    		));

    return activeModeInitMMToGC;
  }    
  
  /**
   * Converts a host's two legs to MM by restarting each with synchronous full-copy flags; no
   * direction is set and no stop is issued first.
   */
  private Operation createConvertBothSequencesToMMOperation(String opName, String seq1, String seq2, String prodRole) throws CopyRulesFormationException {
    Operation activeModeInitGCToMM = new Operation(opName);

    activeModeInitGCToMM.addStateTransition("complete", "Preparing");

    // The role change shares the first leg's step.
    activeModeInitGCToMM.addStep(multiActionStep("INIT", changeProdRole(prodRole),
    		runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.FULL_COPY, 
    				ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
    				ContinuousCmdOption.REESTABLISH_PAIRS))
    		));

    // The step name carries the second leg, e.g. "Start Sequence: H1-H3".
    activeModeInitGCToMM.addStep(multiActionStep("Start Sequence: " + seq2, 
			runCmdAction("start", seq2, new CmdFlags(ContinuousCmdOption.FULL_COPY, 
					ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
					ContinuousCmdOption.REESTABLISH_PAIRS))
    		));

    return activeModeInitGCToMM;
  } 

  /**
   * Both-legs MM start: sets both directions, load tests both legs, prepares the non-participating
   * leg, sets the role, starts each leg and waits for prepared, then queries failover.
   */
  private Operation createStartOperation(String opName, String seq1, String seq2, String nonParticipating, int seq1Direction, int seq2Direction, String prodRole) throws CopyRulesFormationException {
    Operation activeModeInit = new Operation(opName);

    activeModeInit.addStateTransition("complete", "Preparing");

    // The first direction step is "INIT"; the second is named from the sequence, e.g. "Sequence
    // H2-H3 init".
    activeModeInit.addStep(changeSeqDirStep("INIT",seq1, seq1Direction));
	activeModeInit.addStep(changeSeqDirStep("Sequence " + seq2 + " init", seq2, seq2Direction));

    // Either load test can stop the operation before any path, role or start change.
    activeModeInit.addStep(multiActionStep("Load test " + seq1, runHyperswapAction("LOAD_TEST").on(seq1), stopRunningOpIfAnErrorHasOccurred()));
    activeModeInit.addStep(multiActionStep("Load test " + seq2, runHyperswapAction("LOAD_TEST").on(seq2), stopRunningOpIfAnErrorHasOccurred()));

    // Paths on the non-participating leg are built before the role change and without
    // SKIP_UNFENCE.
    activeModeInit.addStep(multiActionStep("Establish Paths", 
			runCmdAction("administerPath", nonParticipating, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),    		
			runCmdAction("administerPath", nonParticipating, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))    		
    		));

    // The role is set after paths are built and before the failover of the non-participating leg.
    activeModeInit.addStep(changeProdRoleStep("Change prod role " + prodRole, prodRole));
    // Failover errors on the non-participating leg are ignored.
    activeModeInit.addStep(multiActionStep("Issue Failover to sequence " + nonParticipating, 
			runCmdActionIgnoreErrors("failover", nonParticipating, getCmdFlagsWithNoOptions())    		
    		));
    
    // The two legs start one after the other, and seq2 is started only after seq1 is prepared.
    activeModeInit.addStep(multiActionStep("Issue Start", runCmdAction("start", seq1, defaultCreateFlags), waitForPreparedOn(seq1) ));
    activeModeInit.addStep(multiActionStep("Issue Start", runCmdAction("start", seq2, defaultCreateFlags), waitForPreparedOn(seq2) ));

    // The query lists the non-participating leg first, then both active legs.
    activeModeInit.addStep(multiActionStep("Query Failover Check", 
    		new FailOverQueryAction(nonParticipating, seq1, seq2)    		
    		));

    return activeModeInit;
  }

  /**
   * Stops one leg: first a step that removes any production-role mode, then purge, stop and
   * removal of hyperswap mode together, completing in newState.
   */
  public Operation createStopOp(String opName, String session, String newState) throws CopyRulesFormationException {
  	Operation activeModeStop = new Operation(opName);
    activeModeStop.addStateTransition("complete", newState);
    // This step's name is the same text as OPTIONAL_CLEAR_MODE_STEP and it is added before the
    // step named "INIT".
    activeModeStop.addStep(multiActionStep("Optional Clear Mode Step", changeProdRole("REMOVE_MODE")));
    // The purge runs before the stop, and the hyperswap mode is removed after the stop in the same
    // step.
    activeModeStop.addStep(multiActionStep("INIT",
    		runHyperswapAction("Purge Action").on(session), 
    		runCmdAction("stop", session, getCmdFlagsWithNoOptions()), 
    		changeProdRole("REMOVE_HYPERSWAP_MODE")));
    return activeModeStop;
  }
  
  /**
   * Stops two legs in one "INIT" step: both purges, then both stops, then removal of hyperswap
   * mode, completing in "Suspended".
   */
  public Operation createStopBothOp(String opName, String seq1, String seq2) throws CopyRulesFormationException {
  	Operation activeModeStop = new Operation(opName);
    activeModeStop.addStateTransition("complete", "Suspended");
    // Unlike createStopOp there is no separate clear-mode step.
    activeModeStop.addStep(multiActionStep("INIT",
    		runHyperswapAction("Purge Action").on(seq1), 
    		runHyperswapAction("Purge Action").on(seq2),
    		runCmdAction("stop", seq1, getCmdFlagsWithNoOptions()), 
    		runCmdAction("stop", seq2, getCmdFlagsWithNoOptions()), 
    		changeProdRole("REMOVE_HYPERSWAP_MODE")));

    return activeModeStop;
  }
    
  /**
   * Two-leg form of createGoConsistentOperation: both legs start synchronously before either wait,
   * and success leads to "Suspending".
   */
  public Operation buildGoConsistentOp(String opName, String seq1, String seq2) throws CopyRulesFormationException {
  	Operation goConstOp1 = new Operation(opName);
  	
  	goConstOp1.addStateTransition("success", "Suspending");

    // Issuing both starts before waiting lets the two legs become consistent together rather than
    // one after the other.
    goConstOp1.addStep(multiActionStep("INIT", 
    		runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
    				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
    				ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),    				
    		runCmdAction("start", seq2, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
    				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
    				ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),
    		waitForConsistentOn(seq1), 
    		waitForConsistentOn(seq2)));

    return goConstOp1;
  }
  
  /**
   * Builds a failover step on seqToSet with USE_SEQ_X_CONSISTENCY naming seqToCheck. Example:
   * ("H2-H3", "H1-H3") gives a step named "recover H2-H3" that fails over H2-H3 with the option
   * parameter "H1-H3".
   */
  private Step buildConsistencyCheck(String seqToSet, String seqToCheck) {
    CmdFlags flags = getCmdFlagsWithNoOptions();
    // The parameter is set on the flags returned just above before they are handed to the step.
    flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqToCheck);
    return singleCmdStep("recover " + seqToSet, "failover", seqToSet, flags);
  } 

  /**
   * Direction booleans map to the integer codes used by changeSeqDirStep, with true giving
   * FORWARD_DIRECTION and false giving BACKWARDS_DIRECTION. The built operation is stored in
   * operations under opName, and a later call with the same name replaces it.
   */
  private void createAndPutHyperSwapOperation(String opName, String seqToHotswap, boolean newHotswapSeqDirection, 
  		String seqToFailover, boolean newFailoverSeqDirection, String seqThatIsNonParticipating, 
  		boolean newNonParticipatingSeqDir, String newProdMode) throws CopyRulesFormationException {
  	Operation hyperswap_op = new Operation(opName);
  	
  	hyperswap_op.addStateTransition("complete", "Target Available");

  	// The first step, named "INIT", issues the hyperswap command on the leg being swapped.
  	hyperswap_op.addStep(hyperswapCmd("INIT", seqToHotswap));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
  	// The stop and failover of the swapped leg ignore errors, so the operation goes on if either
  	// fails.
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("Stop " + seqToHotswap, "stop", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("failover " + seqToHotswap, "failover", seqToHotswap, getCmdFlagsWithNoOptions()));
  	// Restores the hotswapped sequence to the opposite of the direction set in the earlier
  	// direction step. For example, with newHotswapSeqDirection true the sequence is set to
  	// FORWARD_DIRECTION first and to BACKWARDS_DIRECTION here. Only the stop and failover run
  	// between the two direction changes.
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + !newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));

  	// Forward paths are built on the failover leg with SKIP_UNFENCE.
  	hyperswap_op.addStep(singleCmdStep("Establish Paths " + seqToFailover, "administerPath", seqToFailover, 
  			new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG)));
  	
  	// A second call adds ESTABLISH_REVERSE_PATHS on the same leg; both steps share one name.
  	hyperswap_op.addStep(singleCmdStep("Establish Paths " + seqToFailover, "administerPath", seqToFailover, 
  			new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)));
  	
  	// Example: "H1-H3" with false gives "FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP", which
  	// buildOperations registers earlier.
  	String operationName = findFreezeOperationName(seqToFailover, newFailoverSeqDirection);
  	
  	OperationAction action = runOperationAction(operationName, "INIT");
  	// The freeze is run as another operation from its "INIT" step, so it must be registered under
  	// the looked-up name.
  	hyperswap_op.addStep(multiActionStep("suspend " + seqToFailover, action));
  	// Thaw errors are ignored.
  	hyperswap_op.addStep(multiActionStep("thaw " + seqToFailover, runCmdActionIgnoreErrors("thaw", seqToFailover, getCmdFlagsWithNoOptions())));

  	// This failover does not ignore errors, unlike those on the swapped leg.
  	hyperswap_op.addStep(singleCmdStep("failover " + seqToFailover, "failover", seqToFailover, getCmdFlagsWithNoOptions()));
    // Any part of the non-participating leg left after the failover is terminated, ignoring
    // errors.
    hyperswap_op.addStep(singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over", "terminate", seqThatIsNonParticipating, getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));    
    // Fails over the non-participating leg checked against the leg just failed over.
    hyperswap_op.addStep(buildConsistencyCheck(seqThatIsNonParticipating, seqToFailover));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqToFailover + " dir " + newFailoverSeqDirection, seqToFailover, newFailoverSeqDirection ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqThatIsNonParticipating + " dir " + newNonParticipatingSeqDir, seqThatIsNonParticipating, newNonParticipatingSeqDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    // The new production role keeps its mode, e.g. "H2*[postHS]".
    hyperswap_op.addStep(changeProdRoleStep("Production mode change" + newProdMode, newProdMode));
    // The start role is the bare host, e.g. "H2".
    hyperswap_op.addStep(changeStartRoleStep("Change Start Role", removeModeFromProductionRole(newProdMode)));
            
    // The operation is stored here rather than returned.
    operations.put(opName, hyperswap_op);
  }
  
  /**
   * One-leg swap: the swapped leg goes through hyperswap, stop, failover and both direction
   * changes as in createAndPutHyperSwapOperation, but the other two legs only get new directions;
   * there is no freeze, path, thaw, failover or consistency step on them. A later put under the
   * same name replaces the entry.
   */
  private void createAndPutOneLegHyperSwapOperation(String opName, String seqToHotswap, boolean newHotswapSeqDirection, 
  		String seqToNonParticipate, boolean newSeqToNonParticipateDir, String seqThatIsNonParticipating, 
  		boolean newNonParticipatingSeqDir, String newProdMode) throws CopyRulesFormationException {
  	Operation hyperswap_op = new Operation(opName);
  	
  	hyperswap_op.addStateTransition("complete", "Target Available");

  	hyperswap_op.addStep(hyperswapCmd("INIT", seqToHotswap));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("Stop " + seqToHotswap, "stop", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("failover " + seqToHotswap, "failover", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + !newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));

    // seqToNonParticipate takes the place of seqToFailover but is only redirected.
    hyperswap_op.addStep(changeSeqDirStep("change " + seqToNonParticipate + " dir " + newSeqToNonParticipateDir, seqToNonParticipate, newSeqToNonParticipateDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqThatIsNonParticipating + " dir " + newNonParticipatingSeqDir, seqThatIsNonParticipating, newNonParticipatingSeqDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(changeProdRoleStep("Production mode change" + newProdMode, newProdMode));
    hyperswap_op.addStep(changeStartRoleStep("Change Start Role", removeModeFromProductionRole(newProdMode)));
            
    operations.put(opName, hyperswap_op);
  }
  
  /**
   * Event form of createAndPutHyperSwapOperation: the same steps except that there is no hyperswap
   * command and only the forward path step is added on the failover leg.
   */
  private void createAndPutHyperSwapEventOperation(String opName, String seqToHotswap, boolean newHotswapSeqDirection, 
  		String seqToFailover, boolean newFailoverSeqDirection, String seqThatIsNonParticipating, 
  		boolean newNonParticipatingSeqDir, String newProdMode) throws CopyRulesFormationException {
  	Operation hyperswap_op = new Operation(opName);
  	
  	hyperswap_op.addStateTransition("complete", "Target Available");

  	// Without the hyperswap command step, the direction change is the step named "INIT".
  	hyperswap_op.addStep(changeSeqDirStep("INIT", seqToHotswap, newHotswapSeqDirection ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("Stop " + seqToHotswap, "stop", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("failover " + seqToHotswap, "failover", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + !newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));

  	// Only the forward path call is made here; there is no reverse-path step.
  	hyperswap_op.addStep(singleCmdStep("Establish Paths " + seqToFailover, "administerPath", seqToFailover, 
  			new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG)));

  	String operationName = findFreezeOperationName(seqToFailover, newFailoverSeqDirection);
  	OperationAction action = runOperationAction(operationName, "INIT");

  	
  	hyperswap_op.addStep(multiActionStep("suspend " + seqToFailover, action));
  	hyperswap_op.addStep(multiActionStep("thaw " + seqToFailover, runCmdActionIgnoreErrors("thaw", seqToFailover, getCmdFlagsWithNoOptions())));
  	hyperswap_op.addStep(singleCmdStep("failover " + seqToFailover, "failover", seqToFailover, getCmdFlagsWithNoOptions()));
    hyperswap_op.addStep(singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over", "terminate", seqThatIsNonParticipating, getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));    
    hyperswap_op.addStep(buildConsistencyCheck(seqThatIsNonParticipating, seqToFailover));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqToFailover + " dir " + newFailoverSeqDirection, seqToFailover, newFailoverSeqDirection ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqThatIsNonParticipating + " dir " + newNonParticipatingSeqDir, seqThatIsNonParticipating, newNonParticipatingSeqDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(changeProdRoleStep("Production mode change" + newProdMode, newProdMode));
    hyperswap_op.addStep(changeStartRoleStep("Change Start Role", removeModeFromProductionRole(newProdMode)));
            
    operations.put(opName, hyperswap_op);
  }
  
  /**
   * Maps the failover leg and its new direction to one of the six keep-state, ignore-errors freeze
   * keys: true picks the lower host first, false the higher host first.
   */
  private String findFreezeOperationName(String seqToFailover, boolean newFailoverSeqDirection) {
  	String operationName;
  	// "H1-H2" gives FREEZE_H1H2_... for true and FREEZE_H2H1_... for false.
  	if("H1-H2".equals(seqToFailover)) {
  		if (newFailoverSeqDirection) {
  			operationName = "FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP";
  		} else {
  			operationName = "FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP";
  		}
  	} else if("H1-H3".equals(seqToFailover)) {
  		if (newFailoverSeqDirection) {
  			operationName = "FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP";
  		} else {
  			operationName = "FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP";
  		}
  	} else {  		
  		// Any other sequence, including a null or unknown name, falls to the H2-H3 keys.
  		if (newFailoverSeqDirection) {
  			operationName = "FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP";
  		} else {
  			operationName = "FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP";
  		}
  	}
	return operationName;
  }

  /**
   * Event form of the one-leg swap: no hyperswap command, and only direction, role and start-role
   * changes for the legs.
   */
  private void createAndPutOneLegHyperSwapEventOperation(String opName, String seqToHotswap, boolean newHotswapSeqDirection, 
  		String seqToNonParticipate, boolean newSeqToNonParticipateDir, String seqThatIsNonParticipating, 
  		boolean newNonParticipatingSeqDir, String newProdMode) throws CopyRulesFormationException {
  	Operation hyperswap_op = new Operation(opName);
  	
  	hyperswap_op.addStateTransition("complete", "Target Available");

  	// The first direction change is named "INIT" because there is no hyperswap command step before
  	// it.
  	hyperswap_op.addStep(changeSeqDirStep("INIT", seqToHotswap, newHotswapSeqDirection ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("Stop " + seqToHotswap, "stop", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("failover " + seqToHotswap, "failover", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + !newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));

    hyperswap_op.addStep(changeSeqDirStep("change " + seqToNonParticipate + " dir " + newSeqToNonParticipateDir, seqToNonParticipate, newSeqToNonParticipateDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqThatIsNonParticipating + " dir " + newNonParticipatingSeqDir, seqThatIsNonParticipating, newNonParticipatingSeqDir ? SequenceAction.FORWARD_DIRECTION : SequenceAction.BACKWARDS_DIRECTION));
    hyperswap_op.addStep(changeProdRoleStep("Production mode change" + newProdMode, newProdMode));
    hyperswap_op.addStep(changeStartRoleStep("Change Start Role", removeModeFromProductionRole(newProdMode)));
            
    operations.put(opName, hyperswap_op);
  }
}
