package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.ManagePathsOperation;
import com.ibm.csm.common.policy.lib.ops.ThawOperation;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Copy rules for a single direction Metro Mirror session.
 * This class holds all the elements that make up a specific rule-set such as;
 * valid commands, valid roles, options, available sequence options, state
 * machine, and associated operations.
 */
public class MMBasicRules extends CopyRules {
	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * Contains the name of this set of copy rules.
	 */
	public static final String NAME = "Metro Mirror Single Direction";
	public static final String SHORT_NAME = "MMBasic";
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;
	/**
	 * Applied in the constructor as the minimum feature license version required.
	 */
	private static final int LICENSE_VERSION = 3;

	/*
	 * The following strings provide a shorthand way of referring to an identified
	 * object.
	 */
	/**
	 * Production role of H1 in Global Copy mode, also used as the sequence option
	 * key and the state table key for that mode.
	 */
	public static final String HOST_1_MODE_GC = "H1*GC";
	/**
	 * Used as the sequence key and to form event names such as "ALL H1-H2Prepared", so a change
	 * here must be matched in every event string.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";

	/*
	 * User Commands
	 */
	public static final String START_USERCMD = UserCommand.SessionCommands.RC_START_USERCMD.getCommandName();
	public static final String STARTGC_USERCMD = UserCommand.SessionCommands.RC_STARTGC_USERCMD.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
	public static final String UNFREEZE_USERCMD = UserCommand.SessionCommands.RC_UNFREEZE_USERCMD.getCommandName();

	/**
	 * Contains the string array of all user commands that will be accepted by
	 * the Command Service for this Rule Set.
	 */
	public static final String[] CSRCvalidCmds = { START_USERCMD,
			STARTGC_USERCMD, SUSPEND_USERCMD,
			STOP_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, UNFREEZE_USERCMD };

	/**
	 * Contains the array of session sites and their associated roles.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };

	/**
	 * Defines the allowed roles
	 */
	public static final String[] roles = { "H1", "H2" };

	/**
	 * Defines the HW types supported for this rules.
	 */
	public static final String[] hwSupported = { "ESS", "SVC", "DS6000", "DS8000" };

	/*
	 * HW Commands
	 */
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "failover";

	public static final String CHECK_CONSISTENCY = "checkConsistency";

	public static final String ADMIN_PATH = "administerPath";

	/*
	 * Operation IDs
	 */
	public static final String START_OP = "START_OP";
	public static final String STARTGC_OP = "STARTGC_OP";
	public static final String GO_CONSISTENT_OP = "GO_CONSISTENT_OP";
	public static final String CONVERT_TO_GC_OP = "CONVERT_TO_GC_OP";
	public static final String CONVERT_TO_MM_OP = "CONVERT_TO_MM_OP";
	public static final String STOP_OP = "STOP_OP";
	public static final String FREEZE_OP = "FREEZE_OP";
	public static final String FREEZE_RELEASE_IO_OP = "FREEZE_RELEASE_IO_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
	public static final String THAW_OP = "THAW_OP";
	public static final String ATTEMPT_HS_LOAD = "ATTEMPT_HS_LOAD";
	public static final String MANAGE_PATHS_OP = "MANAGE_PATHS_OP";

	/*
	 * Steps
	 */
	public static final String INIT_STEP = "INIT";
	public static final String FREEZE_STEP = "FREEZE";
	public static final String THAW_STEP = "THAW";
	public static final String FREEZE_WITH_TPCR_STEP = "FREEZE_WITH_TPCR_STEP";

	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	public static final String UNKNOWN_STATE = "Unknown";

	private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		// The one participating sequence; this rule set has a single sequence, H1 to H2.
		defpartSeqs.add(SEQUENCEH1H2);
	}


	/**
	 * Creates the Metro Mirror Single Direction Rule Set
	 */
	public MMBasicRules() {
		super(
				// Metro Mirror Single Direction
				NAME,
				// MMBasic
				SHORT_NAME,
				// MM
				"MM",
				2,
				CSRCvalidCmds,
				hwSupported,
				sessionSites,
				roles,
				"Synchronous",
				defpartSeqs,
				RMPermission.ActionCategory.CATEGORY_RC);

		// Allow Freeze
		setAllowfreeze(true);

		// Require version 3 of the feature license
		requiredFeatureVersion = LICENSE_VERSION;
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");
		// roles[0] is "H1", so a new session starts in the Metro Mirror state table.
		this.setStartingProductionRole(roles[0]);
	}

	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// An empty list, so copy sets can be added in any state.
		return new ArrayList<String>();
	}

	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	/**
	 * Define the valid commands that a session can receive with this Rule Set
	 */
	@Override
	protected void buildValidCommands() {
		super.setValidCmds(CSRCvalidCmds);
	}

	/**
	 * Define the options which are specific to this Rule Set
	 */
	@Override
	protected void buildOptions() {
		Hashtable<String, Options> options = new Hashtable<String, Options>();
		options.put("Hardened Freeze",
				new ZOSHardenedFreezeOption(false));
		options.put("RESET_SECONDARY_RESERVE",
				ResetSecondaryReserveOption.DISABLED);
		options.put("FREEZE_POLICY",
				FreezePolicyOption.FREEZE_AND_GO_POLICY);
		options.put("FAIL_IF_TGT_ONLINE",
				MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
		// Options are keyed by plain strings; a key changed here has to match wherever that option
		// is looked up.
		options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
		setOptions(options);
	}

	/**
	 * Define the sequences for this Rule Set
	 */
	@Override
	protected void buildSequences() {
		/*
		 * This sequence is from H1 => H2
		 */
		Sequence sequenceAB = new Sequence(SEQUENCEH1H2, "MM", "MM", 0, 1,
				getRoles()[0], getRoles()[1]);

		// This MM only implementation can only be created with the role
		// of the sequence set to H1 since this is the only production role possible
		sequenceAB.setHyperswapable(true);

		// Hyperswappable options
		sequenceAB.addSequenceOption(null, new SequenceOptions(true,
				ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));

		// This key must match the production role set by the GC start and convert operations and
		// the key of the GC state table; all three use HOST_1_MODE_GC.
		sequenceAB.addSequenceOption(HOST_1_MODE_GC,
				new SequenceOptions(true,
						ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(),
						"GC"));

		sequences.put(SEQUENCEH1H2, sequenceAB);
	}

	/**
	 * Define the states for this Rule Set
	 */
	@Override
	protected void buildStates() {
		ArrayList<String> functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1H2);

		/*
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 * 									State Defined
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 */

		/*
		 * H1 role - Mode Metro Mirror
		 */
		Hashtable<String, State> mm_states = new Hashtable<String, State>();
		// The state tables are keyed by production role: "H1" for Metro Mirror mode and
		// HOST_1_MODE_GC for Global Copy mode.
		states.put("H1", mm_states);

		/*
		 * H1 role - Mode Global Copy
		 */
		Hashtable<String, State> gc_states = new Hashtable<String, State>();
		states.put(HOST_1_MODE_GC, gc_states);

		/*
		 * Initially we will start in Defined state which both H1 mm and gc will use
		 */
		State stateDefined = new State("Defined");
		stateDefined.setParticipatingSeqs(functionalSeqs);

		/*
		 * Start command received, run the start operation
		 */
		stateDefined.hasCommand(START_USERCMD,
				UserCommand.commandRuns(START_OP, INIT_STEP));

		/*
		 * Start GC command received, run the start GC operation
		 */
		stateDefined.hasCommand(STARTGC_USERCMD,
				UserCommand.commandRuns(STARTGC_OP, INIT_STEP,
						new int[] { 2 }));

		// Register this state as defined for H1 MM mode
		mm_states.put("Defined", stateDefined);
		// Register this state as defined for H1* GC mode
		gc_states.put("Defined", stateDefined);

		/*
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 * 									State Preparing
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 */

		/*
		 * Preparing - H1 MM state
		 */
		State statePreparingMM = new State("Preparing");
		statePreparingMM.setParticipatingSeqs(functionalSeqs);

		statePreparingMM.hasCommand(START_USERCMD,
				UserCommand.commandRuns(START_OP, INIT_STEP));
		statePreparingMM.hasCommand(STARTGC_USERCMD,
				UserCommand.commandRuns(CONVERT_TO_GC_OP, INIT_STEP,
						new int[] { 2 }));
		statePreparingMM.hasCommand(STOP_USERCMD,
				UserCommand.commandRuns(STOP_OP, INIT_STEP,
						new int[] { 2 }));
		statePreparingMM.hasCommand(SUSPEND_USERCMD,
				UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
		statePreparingMM.hasCommand(TERMINATE_USERCMD,
				UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

		// An unexpected suspend while copying in MM mode triggers a full freeze, so the H2 volumes
		// stay consistent with one another; the GC Preparing state has no such handler.
		statePreparingMM.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZE_OP, INIT_STEP));
		// Reaching Prepared does not change state directly: the hyperswap load runs first, and its
		// completion moves the session to Prepared.
		statePreparingMM.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));

		// Add sequence transitions for the different sequence states.
		// Defined State won't get reported unless the products all suddenly
		// get terminated.
		statePreparingMM.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));

		// States hint for additional volume
		statePreparingMM.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));

		// Pretty much if we drop out of unknown then the top level state will change
		// If it gets cancelled or we disable heartbeat it won't change anything once
		// relationships change to waiting
		statePreparingMM.onEvent("ALL H1-H2Unknown",
				Event.changeStateToIfHeartbeatOn("Suspended"));

		statePreparingMM.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));

		statePreparingMM.onEvent(
				"ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));

		mm_states.put("Preparing", statePreparingMM);

		/*
		 * Preparing - H1 GC state
		 */
		State statePreparingGC = new State("Preparing");
		statePreparingGC.setParticipatingSeqs(functionalSeqs);

		statePreparingGC.hasCommand(START_USERCMD,
				UserCommand.commandRuns(CONVERT_TO_MM_OP, INIT_STEP));
		statePreparingGC.hasCommand(STARTGC_USERCMD,
				UserCommand.commandRuns(STARTGC_OP, INIT_STEP,
						new int[] { 2 }));

		statePreparingGC.hasCommand(STOP_USERCMD,
				UserCommand.commandRuns(STOP_OP, INIT_STEP,
						new int[] { 2 }));
		statePreparingGC.hasCommand(SUSPEND_USERCMD,
				UserCommand.commandRuns(GO_CONSISTENT_OP, INIT_STEP));
		statePreparingGC.hasCommand(TERMINATE_USERCMD,
				UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

		statePreparingGC.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
		statePreparingGC.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		statePreparingGC.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));

		// Unlike the MM states, GC Preparing goes to Suspended on Unknown even with heartbeat off,
		// since no freeze is armed in this mode.
		statePreparingGC.onEvent("ALL H1-H2Unknown",
				Event.changeStateTo("Suspended"));
		statePreparingGC.onEvent(
				"ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));

		gc_states.put("Preparing", statePreparingGC);

		/*
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 * 									State Prepared
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 */

		/*
		 * Prepared - H1 MM state
		 */
		State statePrepared = new State("Prepared");
		statePrepared.setParticipatingSeqs(functionalSeqs);

		statePrepared.hasCommand(START_USERCMD,
				UserCommand.commandRuns(START_OP, INIT_STEP));
		statePrepared.hasCommand(STARTGC_USERCMD,
				UserCommand.commandRuns(CONVERT_TO_GC_OP, INIT_STEP,
						new int[] { 2 }));
		statePrepared.hasCommand(STOP_USERCMD,
				UserCommand.commandRuns(STOP_OP, INIT_STEP,
						new int[] { 2 }));
		statePrepared.hasCommand(SUSPEND_USERCMD,
				UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
		statePrepared.hasCommand(TERMINATE_USERCMD,
				UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

		statePrepared.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZE_OP, INIT_STEP));
		statePrepared.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		statePrepared.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));

		// Can only get into preparing state
		// if suspend events are lost
		statePrepared.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));

		statePrepared.onEvent(
				"ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				Event.changeStateTo("Preparing"));

		// Pretty much if we drop out of unknown then the top level state will change
		// If it gets cancelled or we disable heartbeat it won't change anything once
		// relationships change to waiting
		statePrepared.onEvent("ALL H1-H2Unknown",
				Event.changeStateToIfHeartbeatOn("Suspended"));

		statePrepared.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));

		statePrepared.onEvent("ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));

		mm_states.put("Prepared", statePrepared);

		/*
		 * Prepared - H1 GC state
		 */
		State statePreparedGC = new State("Prepared");
		statePreparedGC.setDescription(
				"Temporary state when transitioning from metro mirror to global copy mode");
		// We lie here so the top level indication doesn't show prepared this is
		// an intermediate state while heartbeat is running it will resolve itself.
		statePreparedGC.setTransitioningState(true);
		statePreparedGC.setParticipatingSeqs(functionalSeqs);
		statePreparedGC.hasCommand(TERMINATE_USERCMD,
				UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

		statePreparedGC.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		statePreparedGC.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));

		// Pretty much if we drop out of unknown then the top level state will change
		// If it gets cancelled or we disable heartbeat it won't change anything once
		// relationships change to waiting
		statePreparedGC.onEvent("ALL H1-H2Unknown",
				Event.changeStateToIfHeartbeatOn("Suspended"));

		statePreparedGC.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));

		statePreparedGC.onEvent(
				"ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));

		gc_states.put("Prepared", statePreparedGC);

		/*
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 * 									State Suspending
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 */

		/*
		 * Suspending - H1 GC state
		 */
		// GC mode only
		State stateSuspending = new State("Suspending");
		stateSuspending.setDescription(
				"Driving the H1H2 sequence to synchronous in order to suspend consistently.");
		stateSuspending.setTransitioningState(true);

		stateSuspending.setParticipatingSeqs(functionalSeqs);
		stateSuspending.hasCommand(STOP_USERCMD,
				UserCommand.commandRuns(STOP_OP, INIT_STEP,
						new int[] { 2 }));
		stateSuspending.hasCommand(TERMINATE_USERCMD,
				UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

		stateSuspending.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
		stateSuspending.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		stateSuspending.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		// The real suspend function comes in here, do the hardware call to halt I/O
		stateSuspending.onEvent("ALL H1-H2Prepared",
				Event.runOp(FREEZE_RELEASE_IO_OP, FREEZE_STEP));

		stateSuspending.onEvent(
				"ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));

		gc_states.put("Suspending", stateSuspending);

		/*
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 * 									State Suspended
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 */

		/*
		 * Suspended - H1 MM state
		 */
		State stateSuspended = new State("Suspended");
		stateSuspended.setParticipatingSeqs(functionalSeqs);

		stateSuspended.hasCommand(START_USERCMD,
				UserCommand.commandRuns(START_OP, INIT_STEP));
		stateSuspended.hasCommand(STARTGC_USERCMD,
				UserCommand.commandRuns(STARTGC_OP, INIT_STEP,
						new int[] { 2 }));

		stateSuspended.hasCommand(TERMINATE_USERCMD,
				UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
		stateSuspended.hasCommand(RECOVER_USERCMD,
				UserCommand.commandRuns(RECOVER_OP, INIT_STEP));

		// Unfreeze is offered only in Suspended and Target Available in MM mode, since only those
		// states follow a freeze.
		stateSuspended.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,
				INIT_STEP, new int[] { 3 }));

		stateSuspended.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZE_OP, INIT_STEP));
		stateSuspended.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		stateSuspended.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));

		// If the pairs are copying again while suspended, run the manage paths
		// operation, which moves the session to preparing.
		stateSuspended.onEvent("ALL H1-H2Prepared",
				Event.runOp(MANAGE_PATHS_OP));
		stateSuspended.onEvent("ALL H1-H2Preparing",
				Event.runOp(MANAGE_PATHS_OP));

		stateSuspended.onEvent(
				"ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				Event.runOp(MANAGE_PATHS_OP));

		stateSuspended.onEvent(
				"ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));

		mm_states.put("Suspended", stateSuspended);

		/*
		 * Suspended - H1 GC state
		 */
		State stateSuspendedGC = new State("Suspended");
		stateSuspendedGC.setParticipatingSeqs(functionalSeqs);

		stateSuspendedGC.hasCommand(START_USERCMD,
				UserCommand.commandRuns(START_OP, INIT_STEP));
		stateSuspendedGC.hasCommand(STARTGC_USERCMD,
				UserCommand.commandRuns(STARTGC_OP, INIT_STEP,
						new int[] { 2 }));
		stateSuspendedGC.hasCommand(TERMINATE_USERCMD,
				UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
		// Recovery in GC mode uses separate flags (asynchronous, extended distance) from the MM
		// recover operation.
		stateSuspendedGC.hasCommand(RECOVER_USERCMD,
				UserCommand.commandRuns(RECOVER_GC_OP, INIT_STEP));

		stateSuspendedGC.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		stateSuspendedGC.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		// GC Suspended goes straight to Prepared here, unlike MM Suspended, which runs the manage
		// paths operation first.
		stateSuspendedGC.onEvent("ALL H1-H2Prepared",
				Event.changeStateTo("Prepared"));
		stateSuspendedGC.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));
		// Copying but not yet recoverable: move to preparing, which can react
		// to the pairs reaching a consistent state.
		stateSuspendedGC.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				Event.changeStateTo("Preparing"));

		stateSuspendedGC.onEvent(
				"ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));

		gc_states.put("Suspended", stateSuspendedGC);

		/*
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 * 									State Target_Available
		 * ===========================================================================
		 * =============================
		 * ===========================================================================
		 * =============================
		 */

		/*
		 * Target_Available state, shared by H1 MM and H1 GC modes
		 */
		State statetgtAvail = new State("Target Available");
		statetgtAvail.setParticipatingSeqs(functionalSeqs);

		statetgtAvail.hasCommand(START_USERCMD,
				UserCommand.commandRuns(START_OP, INIT_STEP));
		statetgtAvail.hasCommand(STARTGC_USERCMD,
				UserCommand.commandRuns(STARTGC_OP, INIT_STEP,
						new int[] { 2 }));
		statetgtAvail.hasCommand(TERMINATE_USERCMD,
				UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
		statetgtAvail.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,
				INIT_STEP, new int[] { 3 }));

		statetgtAvail.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
		statetgtAvail.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZE_OP, INIT_STEP));

		statetgtAvail.onEvent(
				"ALL H1-H2Preparing",
				Event.runOp(MANAGE_PATHS_OP));
		statetgtAvail.onEvent("ALL H1-H2Prepared",
				Event.runOp(MANAGE_PATHS_OP));

		// One shared State instance is registered in both mode tables, so a change made to it for
		// one mode also changes the other.
		gc_states.put("Target Available", statetgtAvail);
		mm_states.put("Target Available", statetgtAvail);

	}

	/**
	 * Define the operations for this Rule Set.
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException {

		/*
		 * This operation supports the preparing-> preparing transition to ensure that
		 * we get updated cto messages and can react the management of the pairs.
		 */
		ManagePathsOperation managePathsOp = new ManagePathsOperation(SEQUENCEH1H2);
		managePathsOp.addStateTransition("complete", "Preparing");
		this.registerOperation(managePathsOp);

		// Metro Mirror operation start
		Operation activeModeInit = new Operation(START_OP);
		activeModeInit.addStateTransition("complete", "Preparing");
		// The role change to H1 comes before the start command so that later events are matched
		// against the MM state table.
		Step activeModeInitStepInit = new Step(INIT_STEP);
		SessionProdRoleChangeAction changeToMMAction =
				new SessionProdRoleChangeAction("H1");
		activeModeInitStepInit.actions.add(changeToMMAction);
		CommandAction startABAction =
				new CommandAction(START_HWCMD, SEQUENCEH1H2, defaultCreateFlags);
		activeModeInitStepInit.actions.add(startABAction);
		activeModeInitStepInit.actions.add(new SetStatusMessageAction(
				new WaitingForPreparedMessage(SEQUENCEH1H2)));
		activeModeInit.steps.add(activeModeInitStepInit);
		operations.put(START_OP, activeModeInit);

		// Metro Mirror operation startgc
		Operation activeModeInitGC = new Operation(STARTGC_OP);
		activeModeInitGC.addStateTransition("complete", "Preparing");
		Step activeModeInitStepInitGC = new Step(INIT_STEP);
		SessionProdRoleChangeAction changeToGCAction =
				new SessionProdRoleChangeAction(HOST_1_MODE_GC);
		activeModeInitStepInitGC.actions.add(changeToGCAction);
		CmdFlags startGCActionParms = new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
				ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE);
		CommandAction startABActionGC =
				new CommandAction(START_HWCMD, SEQUENCEH1H2, startGCActionParms);
		activeModeInitStepInitGC.actions.add(startABActionGC);
		activeModeInitStepInitGC.actions.add(new ClearStatusMessageAction(
				new WaitingForPreparedMessage(SEQUENCEH1H2)));
		activeModeInitGC.steps.add(activeModeInitStepInitGC);
		operations.put(STARTGC_OP, activeModeInitGC);

		// Metro Mirror op convert global copy to metro mirror
		Operation activeModeInitGCToMM = new Operation(CONVERT_TO_MM_OP);
		activeModeInitGCToMM.addStateTransition("complete", "Preparing");
		Step activeModeInitStepInitGCToMM = new Step(INIT_STEP);
		SessionProdRoleChangeAction changeGCToMMAction =
				new SessionProdRoleChangeAction("H1");
		activeModeInitStepInitGCToMM.actions.add(changeGCToMMAction);
		CmdFlags startGCToMMActionParms = new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
				ContinuousCmdOption.REESTABLISH_PAIRS);
		CommandAction startABActionGCToMM =
				new CommandAction(START_HWCMD, SEQUENCEH1H2, startGCToMMActionParms);
		activeModeInitStepInitGCToMM.actions.add(startABActionGCToMM);
		activeModeInitStepInitGCToMM.actions.add(new SetStatusMessageAction(
				new WaitingForPreparedMessage(SEQUENCEH1H2)));
		activeModeInitGCToMM.steps.add(activeModeInitStepInitGCToMM);
		operations.put(CONVERT_TO_MM_OP, activeModeInitGCToMM);

		// Metro Mirror op convert metro mirror to global copy
		Operation activeModeInitMMToGC = new Operation(CONVERT_TO_GC_OP);
		activeModeInitMMToGC.addStateTransition("complete", "Preparing");
		Step activeModeInitStepInitMMToGC = new Step(INIT_STEP);
		SessionProdRoleChangeAction changeMMToGCAction =
				new SessionProdRoleChangeAction(HOST_1_MODE_GC);
		activeModeInitStepInitMMToGC.actions.add(changeMMToGCAction);

		activeModeInitStepInitMMToGC.actions.add(new ClearStatusMessageAction(
				new WaitingForPreparedMessage(SEQUENCEH1H2)));

		// Perform the stop before the start to ensure that the session gets taken out of
		// metro mirror mode first.
		CmdFlags stopMMToGCActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction stopABActionMMToGC =
				new CommandAction(STOP_HWCMD, SEQUENCEH1H2, stopMMToGCActionParms);
		activeModeInitStepInitMMToGC.actions.add(stopABActionMMToGC);

		// FULL_COPY is left out here, unlike STARTGC_OP, because the pairs being converted were
		// already copying in Metro Mirror mode.
		CmdFlags startMMToGCActionParms = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS,
				ContinuousCmdOption.EXTENDED_DISTANCE);
		CommandAction startABActionMMToGC =
				new CommandAction(START_HWCMD, SEQUENCEH1H2, startMMToGCActionParms);
		activeModeInitStepInitMMToGC.actions.add(startABActionMMToGC);

		activeModeInitMMToGC.steps.add(activeModeInitStepInitMMToGC);
		operations.put(CONVERT_TO_GC_OP, activeModeInitMMToGC);

		// Metro Mirror op go consistent
		Operation goConstOp = new Operation(GO_CONSISTENT_OP);
		// This operation moves on "success" rather than "complete", so a failed synchronous
		// restart leaves the session in its current state instead of showing Suspending.
		goConstOp.addStateTransition("success", "Suspending");
		Step goConstStepInit = new Step(INIT_STEP);
		CmdFlags goConstActionParms = new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS,
				ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT);
		CommandAction goConstAction =
				new CommandAction(START_HWCMD, SEQUENCEH1H2, goConstActionParms);
		goConstStepInit.actions.add(goConstAction);

		goConstStepInit.actions.add(new SetStatusMessageAction(
				new WaitingForConsistentMessage(SEQUENCEH1H2)));

		goConstOp.steps.add(goConstStepInit);
		operations.put(GO_CONSISTENT_OP, goConstOp);

		// Metro Mirror op freeze
		FreezeOperation activeModeFreeze = new FreezeOperation(FREEZE_OP, SEQUENCEH1H2);
		activeModeFreeze.addStateTransition("complete", "Suspended");
		this.registerOperation(activeModeFreeze);

		// Metro Mirror op freeze and release I/O
		Operation activeModeFrzRelIO = new Operation(FREEZE_RELEASE_IO_OP);
		activeModeFrzRelIO.addStateTransition("complete", "Suspended");
		Step activeModeFreezeStep = new Step(FREEZE_STEP);
		CmdFlags freezeActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction freezeAction =
				new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, freezeActionParms);
		// The freeze and the thaw are each sent to every affected driver, so all of them act on
		// the same point in time.
		freezeAction.setAllAffectedDrivers(true);
		activeModeFreezeStep.actions.add(freezeAction);
		activeModeFrzRelIO.steps.add(activeModeFreezeStep);

		Step activeModeThawStep = new Step(THAW_STEP);
		CmdFlags thawActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction thawAction = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, thawActionParms);
		thawAction.setAllAffectedDrivers(true);
		activeModeThawStep.actions.add(thawAction);
		activeModeFrzRelIO.steps.add(activeModeThawStep);

		// Check the consistency of the H1-H2 pairs after the freeze and thaw.
		Step checkConsistencyStep = new Step("Check H1H2 consistency");
		ThreadAction checkConsistencyAction = new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
		checkConsistencyStep.actions.add(checkConsistencyAction);
		activeModeFrzRelIO.steps.add(checkConsistencyStep);

		operations.put(FREEZE_RELEASE_IO_OP, activeModeFrzRelIO);

		// Metro Mirror op thaw
		ThawOperation activeModeThaw = new ThawOperation(SEQUENCEH1H2);
		this.registerOperation(activeModeThaw);

		// Metro Mirror op stop
		Operation activeModeStop = new Operation(STOP_OP);
		activeModeStop.addStateTransition("complete", "Suspended");
		Step activeModeStopStepInit = new Step(INIT_STEP);
		CmdFlags stopABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction stopABAction =
				new CommandAction(STOP_HWCMD, SEQUENCEH1H2, stopABActionParms);
		activeModeStopStepInit.actions.add(stopABAction);
		activeModeStop.steps.add(activeModeStopStepInit);
		operations.put(STOP_OP, activeModeStop);

		// Metro Mirror op terminate: purge the hyperswap configuration first, stop
		// on error, then terminate the H1-H2 pairs.
		Operation terminateOP = new Operation(TERMINATE_OP);
		// Only a successful terminate returns the session to Defined; any other outcome keeps the
		// current state.
		terminateOP.addStateTransition("success", "Defined");

		terminateOP.addStep(SessionSteps
				.multiActionStep(INIT_STEP,
						SessionSteps
								.runHyperswapAction("CRITICAL_PURGE")
								.on(SEQUENCEH1H2),
						SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2",
				TERMINATE_HWCMD, SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		operations.put(TERMINATE_OP, terminateOP);

		// Metro Mirror op recover
		Operation recoverOP = new Operation(RECOVER_OP);
		recoverOP.addStateTransition("complete", "Target Available");
		Step recoverStepInit = new Step(INIT_STEP);
		CommandAction recoverAction =
				new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInit.actions.add(recoverAction);
		recoverOP.steps.add(recoverStepInit);
		operations.put(RECOVER_OP, recoverOP);

		// Metro Mirror op recover in global copy mode
		Operation recoverGC_OP = new Operation(RECOVER_GC_OP);
		recoverGC_OP.addStateTransition("complete", "Target Available");
		Step recoverGCStepInit = new Step(INIT_STEP);
		CmdFlags recoverGCFlags = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.EXTENDED_DISTANCE);
		CommandAction recoverGCAction =
				new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, recoverGCFlags);
		recoverGCStepInit.actions.add(recoverGCAction);
		recoverGC_OP.steps.add(recoverGCStepInit);
		operations.put(RECOVER_GC_OP, recoverGC_OP);

		// Once all H1-H2 pairs are prepared, attempt the hyperswap load
		Operation preparedh1h2_reached_op = new Operation(ATTEMPT_HS_LOAD);
		preparedh1h2_reached_op.addStateTransition("complete",
				"Prepared");

		preparedh1h2_reached_op.addStep(SessionSteps.hyperswapLoadAsync(INIT_STEP, SEQUENCEH1H2));

		operations.put(ATTEMPT_HS_LOAD, preparedh1h2_reached_op);

	}

}
