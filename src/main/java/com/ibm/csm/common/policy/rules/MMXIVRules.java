/*
 * Defines the policy for a two-site synchronous copy session on XIV storage with one volume-pair
 * sequence, "H1-H2". The constructor passes names, sites, roles and commands to CopyRules, whose
 * build hooks then fill in the license, valid commands, hyperswap options, the sequence, per-mode
 * states and named operations. buildStates gives each mode ("H1", "H2" and their "*B" and
 * "*[postHS]" variants) states that map pair events and user commands either to a state change or
 * to an operation name. buildOperations stores each operation in operations under that same name.
 * Production-role strings set by operations are the same strings used as mode names, so an
 * operation's role step picks the mode whose states apply next.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.XIVHyperSwapOptions;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Every rule table is keyed by the string constants below. Renaming a constant's value changes
 * both the key and every reference to it, but the many literal copies (such as "H1-H2", "H1*B" or
 * "Switch to H1H2") must be changed by hand to stay equal.
 */
public class MMXIVRules extends CopyRules {
	private static final long serialVersionUID = 1L;
	
	// Constants
	public static final String NAME = "Metro Mirror Failover/Failback";
	public static final String SHORT_NAME = "MMXIV";
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	/**
	 * Stored in requiredFeatureVersion by the constructor and also returned by
	 * getRequiredFeatureVersion, so both report 3.
	 */
	private static final int LICENSE_VERSION = 3;
	/**
	 * Returned unchanged by getMaximumSessionNameLength.
	 */
	public static final int MAX_SESSION_NAME_LENGTH = 58;

	// Operations 
	public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	public static final String RECOVER_OPH1 = "RECOVER_OPH1";
	public static final String RECOVER_OPH2 = "RECOVER_OPH2";
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
	public static final String START_OPH1 = "START_OP";
	public static final String START_OPH2 = "START_OPH2";
	public static final String SUSPEND_OP = "SUSPEND_OP";
	public static final String TERMINATE_OP = "TERMINATE_OP";

	/**
	 * The two HYPERSWAP_*_OP operations serve the user command and end in "Prepared". The two
	 * HYPERSWAP_EVENT_* operations react to a "hyperswap event" and end in "Target Available".
	 */
	public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
	public static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
	public static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
	
	// Events
	public static final String SWITCH_H1H2 = "Switch to H1H2";
	public static final String SWITCH_H2H1 = "Switch to H2H1";

	// Roles
	public static final String HOST_1_MODE_B = "H1*B";
	public static final String HOST_2_MODE_B = "H2*B";

	// Steps and hardware commands
	public static final String INIT_STEP = "INIT";
	/**
	 * Hardware command names used in single-command and run-command steps.
	 */
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "recover";

	// User Commands
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	public static final String HYPERSWAP_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_USERCMD.getCommandName();

	//Events
	public static final String CONSISTENCY_GROUP_NOT_ACTIVE_EVENT = "Consistency Group Not Active Event";

	/**
	 * Ten commands, passed to the superclass constructor and again to setValidCmds in
	 * buildValidCommands.
	 */
	public static final String[] VALID_USER_COMMANDS = { STARTH2H1_USERCMD, STARTH1H2_USERCMD, SUSPEND_USERCMD,
			TERMINATE_USERCMD, RECOVER_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD,
			REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD, HYPERSWAP_USERCMD };
	
	//Roles and Sites
	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
		new SessionSiteRoleMap("Site 2", new String[] {"H2"}),
	};
	/**
	 * Order matters: roles[0] ("H1") is the starting production role and the source of the forward
	 * direction, while roles[1] ("H2") is the target. The code indexes this array throughout.
	 */
	public static final String[] roles = {"H1", "H2"};
	/**
	 * Mode suffix set as production role by the hyperswap event operations, giving "H1*[postHS]"
	 * and "H2*[postHS]".
	 */
	public static final String POST_HS = "[postHS]";
	public static final String HOST_1_MODE_POST_HS = "H1*" + POST_HS;
	public static final String HOST_2_MODE_POST_HS = "H2*" + POST_HS;

	public static final String[] hwSupported = { "XIV" };
	/**
	 * The single sequence name. It also appears as the literal "H1-H2" in buildSequences and
	 * buildOperations, and it is embedded in event names such as "ALL H1-H2Prepared".
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	/**
	 * Default participating sequences handed to the superclass constructor; it holds only
	 * SEQUENCEH1H2.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		defpartSeqs.add(SEQUENCEH1H2);
	}
	/**
	 * Shared by both start operations, so H1->H2 and H2->H1 starts use the same default command
	 * flags.
	 */
	private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
	/**
	 * Starts empty. The constructor passes this same list object to
	 * setListOfPropertyEnabledOptions.
	 */
	public static ArrayList<String> XIVMM_PROP_ENABLED_OPTIONS = new ArrayList<String>() {};
	
	public MMXIVRules() {

		// Passes the fixed names, command list, hardware list, sites and roles. Both the display
		// name and the short name are constants, so every instance of this class describes the
		// same policy.
		super(NAME, SHORT_NAME, "MM", 2, VALID_USER_COMMANDS, hwSupported, sessionSites, roles, "Synchronous",
				MMXIVRules.defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);

		// Freeze is disallowed as a policy flag. Suspend still issues the "freeze" hardware
		// command through SUSPEND_OP.
		this.setAllowfreeze(false);
		this.requiredFeatureVersion = LICENSE_VERSION;

		// The checker is named by a string, so renaming that class will not be caught at compile
		// time.
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");
		// Starts production on "H1". This matches the Defined state existing only in mode "H1".
		this.setStartingProductionRole(roles[0]);
		this.setListOfPropertyEnabledOptions(XIVMM_PROP_ENABLED_OPTIONS);
	}

	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	@Override
	protected void buildValidCommands() {
		super.setValidCmds(VALID_USER_COMMANDS);
	}

	@Override
	protected void buildOptions() {
		Hashtable<String, Options> options = new Hashtable<String, Options>();
		// A single hyperswap option set, keyed "XIVHYPERSWAP" and bound to the H1-H2 sequence.
		options.put("XIVHYPERSWAP", new XIVHyperSwapOptions(SEQUENCEH1H2));

		super.setOptions(options);
	}

	@Override
	protected void buildSequences() {
		// The key "H1-H2" must equal SEQUENCEH1H2, because states, operations and options look the
		// sequence up by that text. The ends are getRoles()[0] and getRoles()[1], so H1 is the
		// first role and H2 the second.
		Sequence sequenceAB = new Sequence("H1-H2", "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
		// Marked hyperswap-capable, which fits the hyperswap operations that buildOperations runs
		// on this sequence.
		sequenceAB.setHyperswapable(true);
		sequenceAB.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES,
			SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("MM"));
		sequences.put("H1-H2", sequenceAB);
	}

	@Override
	protected void buildStates() {
		try {

			// One state table per mode. A state registered through a table applies only while the
			// production role equals that mode name.
			Hashtable<String, State> statesH1 = addStateToRules("H1");
			Hashtable<String, State> statesH1_B = addStateToRules("H1*B");
			Hashtable<String, State> statesH1_postHS = addStateToRules("H1*[postHS]");
			Hashtable<String, State> statesH2 = addStateToRules("H2");
			Hashtable<String, State> statesH2_B = addStateToRules("H2*B");
			Hashtable<String, State> statesH2_postHS = addStateToRules("H2*[postHS]");
			// Every state built below lists just the H1-H2 sequence as participating.
			ArrayList<String> functionalSeqs = new ArrayList<String>();
			functionalSeqs.add("H1-H2");
			
			// Exists only in mode "H1" and has no event handlers. Its single command starts
			// H1->H2, so a session can leave Defined only through START_OPH1.
			State stateDefined = new State("Defined").addToModes(statesH1);
			stateDefined.setParticipatingSeqs(functionalSeqs);
			stateDefined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
 
			// Tracks the pair while copying H1->H2. Pair events move to Defined, Suspended or
			// Prepared. An inactive consistency group suspends the pair. A pair that turns Target
			// Available on its own runs RECOVER_OPH1 so that direction and role follow the
			// hardware.
			State statePreparing_h1 = new State("Preparing").addToModes(statesH1);
			statePreparing_h1.setParticipatingSeqs(functionalSeqs);
			statePreparing_h1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			statePreparing_h1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			statePreparing_h1.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
			// This literal equals CONSISTENCY_GROUP_NOT_ACTIVE_EVENT.
			statePreparing_h1.onEvent("Consistency Group Not Active Event", Event.runOp(SUSPEND_OP, INIT_STEP));
			statePreparing_h1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));

			// An unsolicited hyperswap while H1 is production runs HYPERSWAP_EVENT_H1H2_OP, which
			// sets role "H2*[postHS]". There is no hyperswap user command here; that command is
			// offered only once the pair is Prepared.
			statePreparing_h1.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			statePreparing_h1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			statePreparing_h1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
			statePreparing_h1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			// Mirror of the H1 Preparing state for copying H2->H1. It offers start H2->H1 and
			// reacts with RECOVER_OPH2 and HYPERSWAP_EVENT_H2H1_OP.
			State statePreparing_h2 = new State("Preparing").addToModes(statesH2);
			statePreparing_h2.setParticipatingSeqs(functionalSeqs);
			statePreparing_h2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			statePreparing_h2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			statePreparing_h2.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
			statePreparing_h2.onEvent("Consistency Group Not Active Event", Event.runOp(SUSPEND_OP, INIT_STEP));
			statePreparing_h2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));

			statePreparing_h2.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			statePreparing_h2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			statePreparing_h2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
			statePreparing_h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			// Besides the Preparing transitions, "COPYING BUT NOT RECOVERABLE" drops back to
			// Preparing. The Switch events rerun a start in either direction.
			State statePrepared_h1 = new State("Prepared").addToModes(statesH1);
			statePrepared_h1.setParticipatingSeqs(functionalSeqs);
			statePrepared_h1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			statePrepared_h1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			statePrepared_h1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			statePrepared_h1.onEvent("Consistency Group Not Active Event", Event.runOp(SUSPEND_OP, INIT_STEP));
			statePrepared_h1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			statePrepared_h1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));

			statePrepared_h1.onEvent(SWITCH_H1H2, Event.runOp(START_OPH1));
			statePrepared_h1.onEvent(SWITCH_H2H1, Event.runOp(START_OPH2));
			statePrepared_h1.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, MMXIVRules.INIT_STEP));
			statePrepared_h1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			statePrepared_h1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
			statePrepared_h1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			// Example: with role "H1", Hyperswap runs HYPERSWAP_H1H2_OP. That operation swaps,
			// flips the sequence to backwards, sets role "H2" and lands in "Prepared", so the H2
			// Prepared state below takes over. The argument 12 is passed through to withChecks as
			// given.
			statePrepared_h1.hasCommand(HYPERSWAP_USERCMD, UserCommand.commandRuns(HYPERSWAP_H1H2_OP, INIT_STEP).withChecks(12));

			State statePrepared_h2 = new State("Prepared").addToModes(statesH2);
			statePrepared_h2.setParticipatingSeqs(functionalSeqs);
			statePrepared_h2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			statePrepared_h2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			statePrepared_h2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			statePrepared_h2.onEvent("Consistency Group Not Active Event", Event.runOp(SUSPEND_OP, INIT_STEP));
			statePrepared_h2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			statePrepared_h2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));

			statePrepared_h2.onEvent(SWITCH_H1H2, Event.runOp(START_OPH1));
			statePrepared_h2.onEvent(SWITCH_H2H1, Event.runOp(START_OPH2));
			statePrepared_h2.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, MMXIVRules.INIT_STEP));
			statePrepared_h2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			statePrepared_h2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
			statePrepared_h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			// From H2 the swap goes back: HYPERSWAP_H2H1_OP sets the direction forward and role
			// "H1".
			statePrepared_h2.hasCommand(HYPERSWAP_USERCMD, UserCommand.commandRuns(HYPERSWAP_H2H1_OP, INIT_STEP).withChecks(12));

			// Handles "ALL H1-H2Suspended" even while already Suspended, so a repeated report
			// leaves the state unchanged. Start, Recover and Terminate are the user exits.
			State stateSuspended_h1 = new State("Suspended").addToModes(statesH1);
			stateSuspended_h1.setParticipatingSeqs(functionalSeqs);
			stateSuspended_h1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			stateSuspended_h1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			stateSuspended_h1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			stateSuspended_h1.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
			stateSuspended_h1.onEvent("Consistency Group Not Active Event", Event.runOp(SUSPEND_OP, INIT_STEP));
			stateSuspended_h1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			stateSuspended_h1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));
			stateSuspended_h1.onEvent(SWITCH_H1H2, Event.runOp(START_OPH1));
			stateSuspended_h1.onEvent(SWITCH_H2H1, Event.runOp(START_OPH2));
			stateSuspended_h1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			// Example: Recover here runs RECOVER_OPH1, which issues the recover command, sets the
			// direction backwards and sets role "H2". The session then uses the H2 "Target
			// Available" state.
			stateSuspended_h1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OPH1, INIT_STEP));
			stateSuspended_h1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			State stateSuspended_h2 = new State("Suspended").addToModes(statesH2);
			stateSuspended_h2.setParticipatingSeqs(functionalSeqs);
			stateSuspended_h2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			stateSuspended_h2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			stateSuspended_h2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			stateSuspended_h2.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
			stateSuspended_h2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			stateSuspended_h2.onEvent("Consistency Group Not Active Event", Event.runOp(SUSPEND_OP, INIT_STEP));
			stateSuspended_h2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));
			// These literals equal SWITCH_H1H2 and SWITCH_H2H1.
			stateSuspended_h2.onEvent("Switch to H1H2", Event.runOp(START_OPH1));
			stateSuspended_h2.onEvent("Switch to H2H1", Event.runOp(START_OPH2));
			stateSuspended_h2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			stateSuspended_h2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OPH2, INIT_STEP));
			stateSuspended_h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			// Reached when RECOVER_OPH2 sets role "H1", that is, after recovering from H2
			// production. Enable Copy to Site 2 switches to mode "H1*B", and start H2->H1 resumes
			// the original direction.
			State statetgtAvail_H1 = new State("Target Available").addToMode(statesH1);
			statetgtAvail_H1.setParticipatingSeqs(functionalSeqs);
			statetgtAvail_H1.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD,
					UserCommand.commandRuns(ENABLE_TO_SITE_2_OP, INIT_STEP)
					.inCategory(UserCommand.SITE_SWITCH_CATEGORY));
			statetgtAvail_H1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));

			statetgtAvail_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			// If the hardware reports the pair Suspended again, MOVE_BACK_TO_SUS_H2_OP restores
			// role "H2" and the backwards direction. This returns the session to H2's Suspended
			// state with no hardware command.
			statetgtAvail_H1.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
			// Copying seen on the pair while here restarts H2->H1 through START_OPH2, which resets
			// the direction and role to match.
			statetgtAvail_H1.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
			statetgtAvail_H1.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
			statetgtAvail_H1.onEvent(SWITCH_H1H2, Event.runOp(START_OPH1));
			statetgtAvail_H1.onEvent(SWITCH_H2H1, Event.runOp(START_OPH2));

			// Reached through ENABLE_TO_SITE_2_OP, which sets role "H1*B". Here the start command
			// runs H1->H2, Reenable returns the role to "H1", and no Suspended handler is
			// registered.
			State statetgtAvail_H1_B = new State("Target Available").addToMode(statesH1_B);
			statetgtAvail_H1_B.setParticipatingSeqs(functionalSeqs);
			statetgtAvail_H1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			statetgtAvail_H1_B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
					UserCommand.commandRuns(REENABLE_TO_SITE_1_OP, INIT_STEP)
					.inCategory(UserCommand.SITE_SWITCH_CATEGORY));
			statetgtAvail_H1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			statetgtAvail_H1_B.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
			statetgtAvail_H1_B.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
			statetgtAvail_H1_B.onEvent(SWITCH_H1H2, Event.runOp(START_OPH1));
			statetgtAvail_H1_B.onEvent(SWITCH_H2H1, Event.runOp(START_OPH2));

			// Reached through HYPERSWAP_EVENT_H2H1_OP, which sets role "H1*[postHS]". Only start
			// H1->H2 and Terminate are offered, and any copying event reruns START_OPH1.
			State statetgtAvail_H1_postHS = new State("Target Available").addToMode(statesH1_postHS);
			statetgtAvail_H1_postHS.setParticipatingSeqs(functionalSeqs);
			statetgtAvail_H1_postHS.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			statetgtAvail_H1_postHS.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			statetgtAvail_H1_postHS.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));
			statetgtAvail_H1_postHS.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));

			// Reached when RECOVER_OPH1 sets role "H2". It mirrors the H1 Target Available state,
			// offering start H1->H2 and Enable Copy to Site 1 (role "H2*B").
			State statetgtAvail_H2 = new State("Target Available").addToMode(statesH2);
			statetgtAvail_H2.setParticipatingSeqs(functionalSeqs);
			statetgtAvail_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			statetgtAvail_H2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
					UserCommand.commandRuns(ENABLE_TO_SITE_1_OP, INIT_STEP)
					.inCategory(UserCommand.SITE_SWITCH_CATEGORY));
			statetgtAvail_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			// Mirror of the H1 case: MOVE_BACK_TO_SUS_H1_OP sets role "H1" and the forward
			// direction, ending in Suspended.
			statetgtAvail_H2.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			statetgtAvail_H2.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));
			statetgtAvail_H2.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));
			statetgtAvail_H2.onEvent(SWITCH_H1H2, Event.runOp(START_OPH1));
			statetgtAvail_H2.onEvent(SWITCH_H2H1, Event.runOp(START_OPH2));

			// Reached through ENABLE_TO_SITE_1_OP. Reenable Copy to Site 2 sets the role back to
			// "H2".
			State statetgtAvail_H2_B = new State("Target Available").addToMode(statesH2_B);
			statetgtAvail_H2_B.setParticipatingSeqs(functionalSeqs);
			statetgtAvail_H2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			statetgtAvail_H2_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
					UserCommand.commandRuns(REENABLE_TO_SITE_2_OP, INIT_STEP)
					.inCategory(UserCommand.SITE_SWITCH_CATEGORY));
			statetgtAvail_H2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			statetgtAvail_H2_B.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));
			statetgtAvail_H2_B.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));
			statetgtAvail_H2_B.onEvent(SWITCH_H1H2, Event.runOp(START_OPH1));
			statetgtAvail_H2_B.onEvent(SWITCH_H2H1, Event.runOp(START_OPH2));

			// Reached through HYPERSWAP_EVENT_H1H2_OP. Its copying events restart H2->H1 to match
			// the swapped production.
			State statetgtAvail_H2_postHS = new State("Target Available").addToMode(statesH2_postHS);
			statetgtAvail_H2_postHS.setParticipatingSeqs(functionalSeqs);
			statetgtAvail_H2_postHS.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			statetgtAvail_H2_postHS.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			statetgtAvail_H2_postHS.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
			statetgtAvail_H2_postHS.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));

		} catch (Throwable t) {
			// Any exception stops the remaining state definitions. It is printed and not rethrown,
			// so construction continues with a partial state set.
			t.printStackTrace();
		}
	}

	@Override
	protected void buildOperations() {
		try {
			// Sequence directions: FORWARD_DIRECTION is H1->H2, BACKWARDS_DIRECTION is H2->H1
			{
			// Default first op
			Operation activeModeInit = new Operation(START_OPH1);
			// Ends in "Preparing" and is keyed "complete". The steps are added in this order: set
			// direction forward, set production role "H1", then issue start and wait for the pair
			// to reach Prepared.
			activeModeInit.addStateTransition("complete", "Preparing");
			activeModeInit.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, "H1-H2",
					SequenceAction.FORWARD_DIRECTION));
			activeModeInit.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1",
					roles[0]));
			activeModeInit.addStep(SessionSteps.multiActionStep("Issue Start",
					SessionSteps.runCmdAction(START_HWCMD, "H1-H2", defaultCreateFlags),
					SessionSteps.waitForPreparedOn("H1-H2")));
			operations.put(START_OPH1, activeModeInit);
			}

			{
			// Same as START_OPH1 but with the backwards direction and role "H2", so the start
			// copies H2->H1.
			Operation startOpH2 = new Operation(START_OPH2);
			startOpH2.addStateTransition("complete", "Preparing");
			startOpH2.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, "H1-H2",
					SequenceAction.BACKWARDS_DIRECTION));
			startOpH2.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 2",
					roles[1]));
			startOpH2.addStep(SessionSteps.multiActionStep("Issue Start",
					SessionSteps.runCmdAction(START_HWCMD, "H1-H2", defaultCreateFlags),
					SessionSteps.waitForPreparedOn("H1-H2")));
			operations.put(START_OPH2, startOpH2);
			}
			
			{
			// A single freeze with no command options. Keyed "complete", it moves the state to
			// Suspended.
			Operation suspendOperation = new Operation(SUSPEND_OP);
			suspendOperation.addStateTransition("complete", "Suspended");
			suspendOperation.addStep(SessionSteps.singleCmdStep(INIT_STEP, FREEZE_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			operations.put(SUSPEND_OP, suspendOperation);
			}

			{
			// After the recover command, the direction becomes backwards and production moves to
			// "H2". The old target is now production, in the state "Target Available".
			Operation recoverOP_h1 = new Operation(RECOVER_OPH1);
			recoverOP_h1.addStateTransition("complete", "Target Available");
			recoverOP_h1.addStep(SessionSteps.singleCmdStep(INIT_STEP, RECOVER_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions() ));
			recoverOP_h1.addStep(SessionSteps.changeSeqDirStep(
					"change H1<-H2 dir backwards", "H1-H2",
					SequenceAction.BACKWARDS_DIRECTION));
			recoverOP_h1.addStep(SessionSteps.changeProdRoleStep(
					"Production Role Change", roles[1]));
			operations.put(RECOVER_OPH1, recoverOP_h1);
			}

			{
			// Mirror of RECOVER_OPH1: after recovery on H2 production, the direction becomes
			// forward and the role "H1".
			Operation recoverOP_h2 = new Operation(RECOVER_OPH2);
			recoverOP_h2.addStateTransition("complete", "Target Available");
			recoverOP_h2.addStep(SessionSteps.singleCmdStep(INIT_STEP, RECOVER_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			recoverOP_h2.addStep(SessionSteps.changeSeqDirStep(
					"change H1->H2 dir forwards", "H1-H2",
					SequenceAction.FORWARD_DIRECTION));
			recoverOP_h2.addStep(SessionSteps.changeProdRoleStep(
					"Production Role Change", roles[0]));
			operations.put(RECOVER_OPH2, recoverOP_h2);
			}

			{
			Operation terminateOP = new Operation(TERMINATE_OP);
			// Keyed "success" rather than the "complete" key used by the other operations; it
			// leads to Defined.
			terminateOP.addStateTransition("success", "Defined");
			terminateOP.addStep(SessionSteps.singleCmdStep(INIT_STEP, TERMINATE_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			// Places stopRunningOpIfAnErrorHasOccurred ahead of resetting the direction to
			// forward, and uses changeProdRoleUnlessError for the role step. Together these
			// restore the H1->H2 defaults for a later start from Defined.
			terminateOP.addStep(SessionSteps.multiActionStep(
					"change H1->H2 dir forwards",
					SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
					SessionSteps.setSeqDirForward("H1-H2")));
			terminateOP.addStep(SessionSteps.changeProdRoleUnlessError(
					"Production Role Change", roles[0]));
			operations.put(TERMINATE_OP, terminateOP);
			}

			{
			// Issues no hardware command; it only realigns the role to "H1" and the direction to
			// forward before Suspended.
			Operation move_back_to_sus_h1_op = new Operation(
					MOVE_BACK_TO_SUS_H1_OP);
			move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");
			move_back_to_sus_h1_op.addStep(SessionSteps.changeProdRoleStep(
					INIT_STEP, roles[0]));
			move_back_to_sus_h1_op.addStep(SessionSteps
					.changeSeqDirStep("change H1->H2 dir forward", "H1-H2",
							SequenceAction.FORWARD_DIRECTION));
			operations.put(MOVE_BACK_TO_SUS_H1_OP, move_back_to_sus_h1_op);
			}
			
			{
			// Mirror for H2: role "H2", backwards direction, then Suspended.
			Operation move_back_to_sus_h2_op = new Operation(
					MOVE_BACK_TO_SUS_H2_OP);
			move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");
			move_back_to_sus_h2_op.addStep(SessionSteps.changeProdRoleStep(
					INIT_STEP, roles[1]));
			move_back_to_sus_h2_op.addStep(SessionSteps
					.changeSeqDirStep("change H2<-H1 dir backwards", "H1-H2",
							SequenceAction.BACKWARDS_DIRECTION));
			operations.put(MOVE_BACK_TO_SUS_H2_OP, move_back_to_sus_h2_op);
			}
			
			{
			Operation enable_to_site_1_op = new Operation(ENABLE_TO_SITE_1_OP);
			// Only changes the production role, to "H2*B", and adds no state transition.
			enable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_MODE_B));
			operations.put(ENABLE_TO_SITE_1_OP, enable_to_site_1_op);
			}
			
			{
			Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);
			// Sets the role to "H1*B", selecting the H1*B Target Available state.
			enable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_MODE_B));
			operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);
			}
			
			{
			Operation reenable_to_site_1_op = new Operation(REENABLE_TO_SITE_1_OP);
			// Reverses ENABLE_TO_SITE_2_OP by setting the role back to "H1".
			reenable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, roles[0]));
			operations.put(REENABLE_TO_SITE_1_OP, reenable_to_site_1_op);
			}
			
			{
			Operation reenable_to_site_2_op = new Operation(REENABLE_TO_SITE_2_OP);
			// Reverses ENABLE_TO_SITE_1_OP by setting the role back to "H2".
			reenable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, roles[1]));
			operations.put(REENABLE_TO_SITE_2_OP, reenable_to_site_2_op);
			}
			
			// Example: true selects the backwards direction, and roles[1] makes H2 production
			// after the swap. The H2H1 call uses false (forward) and roles[0].
			createAndPutHyperSwapOperation(HYPERSWAP_H1H2_OP, SEQUENCEH1H2, true, roles[1]);
			createAndPutHyperSwapOperation(HYPERSWAP_H2H1_OP, SEQUENCEH1H2, false, roles[0]);

			// Event variants set "[postHS]" roles, so after an unsolicited swap the session enters
			// the restricted post-hyperswap Target Available states.
			createAndPutHyperSwapEventOperation(HYPERSWAP_EVENT_H1H2_OP, SEQUENCEH1H2, true, HOST_2_MODE_POST_HS);
			createAndPutHyperSwapEventOperation(HYPERSWAP_EVENT_H2H1_OP, SEQUENCEH1H2, false, HOST_1_MODE_POST_HS);

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Builds a user-initiated hyperswap operation and stores it under name, ending in "Prepared".
	 * The caller's direction flag describes the swap itself, and targetMode becomes the production
	 * role.
	 */
	private void createAndPutHyperSwapOperation(String name, String sequenceToSwap, boolean direction, String targetMode) throws CopyRulesFormationException
	{
		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Prepared");
		
		// The first step pairs the hyperswap action on the sequence with
		// stopRunningOpIfAnErrorHasOccurred, ahead of the direction and role steps.
		hyperswap_op.addStep(SessionSteps.multiActionStep(INIT_STEP,
			SessionSteps.runHyperswapAction("hyperswap").on(sequenceToSwap), 
			SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		// The direction is flipped relative to the swap: direction true gives BACKWARDS_DIRECTION,
		// false gives FORWARD_DIRECTION. The step label prints the negated boolean, for example
		// "change H1-H2 dir false".
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));
		// The label concatenates with no space, for example "Production mode changeH2".
		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
		operations.put(name, hyperswap_op);
	}
	
	/**
	 * Like createAndPutHyperSwapOperation, but for a swap reported by the hardware. It issues a
	 * recover command instead of the hyperswap action and ends in "Target Available".
	 */
	private void createAndPutHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction, String targetMode) throws CopyRulesFormationException
	{
		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");
		
		// The literal "recover" equals RECOVER_HWCMD.
		hyperswap_op.addStep(SessionSteps.singleCmdStep(INIT_STEP, "recover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		// Example: HYPERSWAP_EVENT_H1H2_OP passes true, giving BACKWARDS_DIRECTION and the label
		// "change H1-H2 dir false". The next step then sets role "H2*[postHS]".
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));
		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
		operations.put(name, hyperswap_op);
	}

	@Override
	public FeatureLicense getRequiredFeatureLicense() {
		// Returns the same constant that buildLicense stores through LICENSE.
		return FeatureLicense.FEATURE_ADVANCED;
	}

	@Override
	public int getRequiredFeatureVersion() {
		return LICENSE_VERSION;
	}

	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// A new empty list on each call, so no state restricts adding copy sets.
		return new ArrayList<String>();
	}

	@Override
	public int getMaximumSessionNameLength() {
		return MAX_SESSION_NAME_LENGTH;
	}
}
