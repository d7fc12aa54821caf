/*
 * Defines the replication rules for a three-role asynchronous session: H1 at Site 1, H2 and J2 at
 * Site 2, linked by the H1-H2 continuous copy, the H2-J2 flash copy and the H1-J2 master sequence.
 * The overridden build methods fill the inherited tables. Options and sequences are keyed by name,
 * states are keyed first by production role ("H1" or "H1*B") and then by state name, and
 * operations are keyed by operation name. Each state maps user commands to operations, and maps
 * named events either to a state change or to an operation; each operation is an ordered list of
 * steps ending in a state transition. Starting is two-phase: START_OP starts H1-H2 and switches
 * the role to H1*B, and the H1-H2 first-pass-complete event runs START_PHASE2_OP, which starts
 * H1-J2 and returns the role to H1.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForInitialCopyStatusMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The string constants below are the only glue between sequences, states and operations, so
 * renaming a value means updating every table entry and event name that uses it.
 */
public final class GMBasicRules extends CopyRules {

	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * Both names are passed to the superclass constructor, together with the fixed type tag "GM"
	 * and the mode string "Asynchronous".
	 */
	public final static String NAME = "Global Mirror Single Direction";
	public final static String SHORT_NAME = "GMBasic";

	private final static FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;
	/**
	 * Used twice: as the license-version constructor argument and again as requiredFeatureVersion
	 * in the constructor body.
	 */
	private final static int LICENSE_VERSION = 3;

	/**
	 * Sequence names read as source-target role pairs; they key the sequences table and prefix
	 * event names, with no space before the status, e.g. "ALL " + "H1-J2" + "Prepared" gives "ALL
	 * H1-J2Prepared".
	 */
	public final static String SEQUENCEH1H2 = "H1-H2";
	public final static String SEQUENCEH2J2 = "H2-J2";
	public final static String SEQUENCEH1J2 = "H1-J2";
	/**
	 * A production-role key of the states table rather than a sequence; START_OP switches the
	 * session to this role while the H1-H2 first pass runs.
	 */
	public final static String HOST_1_B = "H1*B";

	// user commands: all values from UserCommand

	public final static String START_USERCMD = UserCommand.SessionCommands.RC_START_USERCMD.getCommandName();
	public final static String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
	public final static String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public final static String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public final static String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();

	// which of these commands is allowed depends on the current state

	public static final String[] CSRCvalidCmds = { START_USERCMD, STOP_USERCMD, SUSPEND_USERCMD, TERMINATE_USERCMD,
			RECOVER_USERCMD };

	/**
	 * H2 and J2 share Site 2, so the H2-J2 flash sequence stays within one site while H1-H2 and
	 * H1-J2 cross sites.
	 */
	public static final SessionSiteRoleMap[] sessionSites = { new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2", "J2" }) };

	/**
	 * buildSequences picks roles from getRoles() by positions 0, 1 and 2 alongside matching
	 * numeric indices, so reordering the roles that reach getRoles() would change which role each
	 * sequence links.
	 */
	public static final String[] roles = { "H1", "H2", "J2" };

	public static final String[] hwSupported = { "ESS", "DS6000", "DS8000" };

	/**
	 * Hardware command names become the first argument of each CommandAction; the private flash
	 * command is used only by the FLASH_AFTER_RECOVER operation.
	 */
	public static final String START_HWCMD = "start";
	public static final String PAUSE_HWCMD = "pause";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "recover";
	private static final String FLASH_HWCMD = "flash";

	// operations
	public static final String START_OP = "START_OP";
	/**
	 * Operation names key the operations table and are referenced from states through commandRuns
	 * and Event.runOp, so every name used there needs an operations.put in buildOperations; the
	 * string value, not the constant name, is the key (TERMINATE_OP is "TERMINATE").
	 */
	public static final String START_PHASE2_OP = "START_PHASE2_OP";
	public static final String PAUSE_OP = "PAUSE_OP";
	public static final String STOP_OP = "STOP_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public final static String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";
	public final static String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";
	public final static String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public final static String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";

	// steps
	public static final String INIT_STEP = "INIT";

	/**
	 * Filled by the static initializer before any constructor can run, so the list is complete
	 * when it is handed to the superclass constructor.
	 */
	private final static ArrayList<String> defpartSeqs = new ArrayList<>();
	static {
		defpartSeqs.add(SEQUENCEH1H2);
		defpartSeqs.add(SEQUENCEH1J2);
		defpartSeqs.add(SEQUENCEH2J2);
	}

	/**
	 * Passes the static tables to the superclass and then sets the instance-level settings that
	 * the build methods and the session depend on.
	 */
	public GMBasicRules() {
		super(NAME, SHORT_NAME, "GM", LICENSE_VERSION, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous",
				defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);

		this.requiredFeatureVersion = LICENSE_VERSION;
		// The command checker is named by its fully qualified class name, so a rename or move of
		// that class is not caught at compile time.
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.GMCmdChecker");
		// "H1" matches the states-table key that holds Defined; the H1*B table has no Defined
		// entry, so a new session has to start under this role.
		this.setStartingProductionRole("H1");
		// session options such as CG/XDC coordination apply to the H1-J2 sequence
		this.setSeqForOptions(SEQUENCEH1J2);
	}

	/**
	 * Build the feature license for this set of rules.
	 */
	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	/**
	 * Build the list of valid commands.
	 */
	@Override
	protected void buildValidCommands() {
		super.setValidCmds(CSRCvalidCmds);
	}

	/**
	 * Build the CSM Options table.
	 */
	@Override
	protected void buildOptions() {
		// Option keys are literal strings; most values are new instances, but FAIL_IF_TGT_ONLINE
		// and RESET_SECONDARY_RESERVE use shared predefined constants of their option types.
		Hashtable<String, Options> options = new Hashtable<>();
		Options rpo = new RPOOption();
		options.put("RPO", rpo);

		Options rpoThresholdWarning = new RPOWarningLevelThresholdOption();
		options.put("RPO_WARNING_LEVEL_THRESHOLD", rpoThresholdWarning);

		Options rpoThresholdSevere = new RPOSevereLevelThresholdOption();
		options.put("RPO_SEVERE_LEVEL_THRESHOLD", rpoThresholdSevere);

		Options maxcg = new MaxCGDrainTimeOption();
		options.put("MaxCGDrainTime", maxcg);

		Options xdccoord = new XDCCoordinationIntervalOption();
		options.put("XDCCoordinationInterval", xdccoord);

		options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);

		options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);

		// The completed table is installed in one call once all seven entries are present.
		setOptions(options);
	}

	/**
	 * Build the sequences hash table.
	 */
	@Override
	protected void buildSequences() {

		// H1-H2 copies from role index 0 (H1) to index 1 (H2).
		Sequence sequenceH1H2 = new Sequence(SEQUENCEH1H2, "GC",
				"GC", 0, 1, getRoles()[0], getRoles()[1]);

		// Across the three sequences the creation order is H2-J2 (0), H1-H2 (1), H1-J2 (2), and
		// the deletion order is H1-H2 (0), H2-J2 (1), H1-J2 (2).
		sequenceH1H2.sequenceOrder = 1;
		sequenceH1H2.deleteSequenceOrder = 0;

		// the extended distance H1-H2 sequence requires H2-J2 to be target available first
		CmdFlags h1h2createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
				ContinuousCmdOption.FULL_COPY);

		// Names H2-J2 as the sequence that must reach target available before H1-H2 is created.
		h1h2createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
				SEQUENCEH2J2);
		// Like the other two sequences, the options are registered under a null key; only this
		// sequence passes true as the first SequenceOptions argument.
		sequenceH1H2.addSequenceOption(null, new SequenceOptions(true, h1h2createFlags, "GC"));
		// The job name is read back through getSequenceJob() when the master sequence builds its
		// related-sequence map below, so it must be set before that point.
		sequenceH1H2.setSequenceJob("GM_XD_RELATIONSHIP");
		// link to the master relationship
		sequenceH1H2.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH1J2);
		// Back-links H1-H2 to the master sequence by the master's job name.
		sequences.put(SEQUENCEH1H2, sequenceH1H2);

		// H2-J2 copies from role index 1 (H2) to index 2 (J2).
		Sequence sequenceH2J2 = new Sequence(SEQUENCEH2J2, "FC",
				"FC", 1, 2, getRoles()[1], getRoles()[2]);

		// full FC parameters for H2->J2
		sequenceH2J2.addSequenceOption(null,
				new SequenceOptions(false,
						new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL,
								ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY,
								ESSFCFlashCmdOption.ENABLE_SEFC, ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE),
						"FC"));

		sequenceH2J2.sequenceOrder = 0;
		sequenceH2J2.deleteSequenceOrder = 1;
		sequenceH2J2.setIgnoreOOS(true); // ignore OOS for H2J2
		// Read by the master sequence's relatedSequences entry further down, so it has to be set
		// first.
		sequenceH2J2.setSequenceJob("GM_FC_RELATIONSHIP");
		sequences.put(SEQUENCEH2J2, sequenceH2J2);

		// FROM H1 TO J2
		Sequence sequenceH1J2 = new Sequence(SEQUENCEH1J2, "GM", "GM",
				0, 2, getRoles()[0], getRoles()[2]);
		sequenceH1J2.setNoImage(true); // NOIMAGE
		sequenceH1J2.sequenceOrder = 2;
		sequenceH1J2.deleteSequenceOrder = 2;
		sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
		// H1-J2 is the master; the other two sequences are linked to it in both directions through
		// relatedSequences, keyed by job name.
		sequenceH1J2.setMasterSequence(true);

		// link the XD and FC relationships to the master relationship
		sequenceH1J2.relatedSequences.put(sequenceH1H2.getSequenceJob(), sequenceH1H2.getName());
		sequenceH1J2.relatedSequences.put(sequenceH2J2.getSequenceJob(), sequenceH2J2.getName());

		// H1-J2 is created with DONT_START_ON_NEW_COPYSET and START_FPC_POLLING and no image,
		// unlike the full-copy flags used for H1-H2.
		sequenceH1J2.addSequenceOption(null, new SequenceOptions(false,
				new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING),
				"GM"));

		sequences.put(SEQUENCEH1J2, sequenceH1J2);
	}

	/**
	 * Build the state table.
	 */
	@Override
	protected void buildStates() {
		// One list shared by every state in the H1 table; the H1*B states pass an array holding
		// the same three names in a different order.
		ArrayList<String> functionalSeqs = new ArrayList<>();
		functionalSeqs.add(SEQUENCEH1H2);
		functionalSeqs.add(SEQUENCEH1J2);
		functionalSeqs.add(SEQUENCEH2J2);

		// Two-level table: the outer key is the production role, the inner key is the state name,
		// so the same state name can behave differently under H1 and H1*B.
		Hashtable<String, State> statesH1 = new Hashtable<>();
		states.put("H1", statesH1); // H1 -- production site
		Hashtable<String, State> statesH1_B = new Hashtable<>();
		states.put(HOST_1_B, statesH1_B); // H1*B -- waiting for the H1-H2 first pass

		// In Defined the only accepted command is start, which runs START_OP.
		State stateDefined = new State("Defined");

		// all functional sequences are active in this state
		stateDefined.setParticipatingSeqs(functionalSeqs);

		// command is only good when in a state in which it occurs
		stateDefined.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));

		statesH1.put("Defined", stateDefined); // Defined

		State statePreparing = new State("Preparing");

		// all functional sequences are active in this state
		statePreparing.setParticipatingSeqs(functionalSeqs);

		// command is only good when in a state in which it occurs
		statePreparing.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));
		// In the H1 table, suspend maps to PAUSE_OP (ending in Suspending); the H1*B Preparing
		// state maps it to STOP_OP instead.
		statePreparing.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(PAUSE_OP));
		statePreparing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));

		// Event names are built as "ALL " + sequence + status; e.g. "ALL H1-J2Prepared" moves
		// Preparing straight to Prepared.
		statePreparing.onEvent("ALL " + SEQUENCEH1J2 + "Prepared", Event.changeStateTo("Prepared")); // Prepared
		statePreparing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined")); // all sequences defined
		statePreparing.onEvent("ALL " + SEQUENCEH1J2 + "Suspended", Event.changeStateTo("Suspended")); // all
																														// primary
																														// backup
																														// suspended

		// unknown pairs set the session back to suspended
		statePreparing.onEvent("ALL " + SEQUENCEH1J2 + "Unknown", Event.runOp(SUS_SESSION_STATE_OP));
		// An unknown status on either H1-J2 or H1-H2 runs SUS_SESSION_STATE_OP, which resets the
		// role to H1 and then transitions to Suspended.
		statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Unknown", Event.runOp(SUS_SESSION_STATE_OP));
		// Once the first pass is complete, start the H1J2
		statePreparing.onEvent(SEQUENCEH1H2 + "_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OP));
		// On server startup in H1 Preparing, first-pass polling is attached to H1-J2; the H1*B
		// Preparing state polls H1-H2 instead.
		statePreparing
				.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH1J2,
						"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));

		statesH1.put("Preparing", statePreparing); // Preparing

		// Preparing under role H1*B: H1-H2 is still on its first pass and H1-J2 has not been
		// started yet.
		State statePreparingH1_B = new State("Preparing");
		statePreparingH1_B.setDescription("Waiting for first pass to complete on the H1H2 pairs.");
		statePreparingH1_B.setParticipatingSeqs(new String[] { SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2 });
		statePreparingH1_B.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));
		statePreparingH1_B.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(STOP_OP));
		statePreparingH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));

		// Instead of changing state directly, runs an operation that first moves the role back to
		// H1 and then completes to Prepared.
		statePreparingH1_B.onEvent("ALL " + SEQUENCEH1J2 + "Prepared",
				Event.runOp(ALL_H1J2_PREPARED_H1_OP)); // Prepared
		statePreparingH1_B.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined")); // all sequences defined
		statePreparingH1_B.onEvent("ALL " + SEQUENCEH1H2 + "Unknown", Event.runOp(SUS_SESSION_STATE_OP));

		// Once the first pass is complete, start the H1J2
		statePreparingH1_B.onEvent(SEQUENCEH1H2 + "_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OP));
		// If H1-H2 becomes target available while the first pass is still pending, the session is
		// dropped back to Suspended under role H1.
		statePreparingH1_B.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
				Event.runOp(SUS_SESSION_STATE_OP));
		// Restarts the H1-H2 first-pass poll after a server restart, matching the polling step of
		// START_OP.
		statePreparingH1_B
				.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH1H2,
						"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));

		statesH1_B.put("Preparing", statePreparingH1_B); // Preparing

		// make a state called prepared for H1
		State statePrepared = new State("Prepared");
		// Prepared under role H1: H1-J2 is running and all three sequences participate.
		statePrepared.setDescription("Prepared, global mirror running");

		// all functional sequences are active in this state
		statePrepared.setParticipatingSeqs(functionalSeqs);

		// Start here reruns only phase two (starting H1-J2 again) rather than the full START_OP.
		statePrepared.hasCommand(START_USERCMD, UserCommand.commandRuns(START_PHASE2_OP));
		statePrepared.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(PAUSE_OP));
		statePrepared.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));

		statePrepared.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined")); // all sequences defined
		statePrepared.onEvent("ALL " + SEQUENCEH1J2 + "Suspended", Event.changeStateTo("Suspended")); // all
																														// primary
																														// backup
																														// suspended
		statePrepared.onEvent("ALL " + SEQUENCEH1J2 + "Defined", Event.changeStateTo("Suspended"));
		// Unlike Preparing, an unknown H1-J2 status moves directly to Suspended without running an
		// operation or changing the role.
		statePrepared.onEvent("ALL " + SEQUENCEH1J2 + "Unknown",
				Event.changeStateTo("Suspended"));
		// A late first-pass-complete event reruns phase two, which ends in Preparing.
		statePrepared.onEvent(SEQUENCEH1H2 + "_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OP));

		statesH1.put("Prepared", statePrepared); // Prepared

		// Under role H1*B the Prepared state accepts only terminate and the first-pass event; it
		// has no start or suspend command.
		State statePreparedH1_B = new State("Prepared");

		// all functional sequences are active in this state
		statePreparedH1_B.setParticipatingSeqs(new String[] { SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2 });

		// no start command in this state
		statePreparedH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
		statePreparedH1_B.onEvent(SEQUENCEH1H2 + "_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OP));

		statesH1_B.put("Prepared", statePreparedH1_B); // Prepared

		// make a state called SUSPENDING for H1 and H1->B

		State stateSuspending = new State("Suspending");
		// Marked as transitioning; it is also one of the states in which
		// getRestrictedAddCopySetStates forbids adding copy sets.
		stateSuspending.setTransitioningState(true);

		// all functional sequences are active in this state
		stateSuspending.setParticipatingSeqs(functionalSeqs);

		// command is only good when in a state in which it occurs
		stateSuspending.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, new int[] { 2 }));
		// Terminate is accepted in every state defined in this method, so a session can always be
		// torn down back to Defined.
		stateSuspending.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));

		stateSuspending.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined")); // all sequences defined
		stateSuspending.onEvent("ALL " + SEQUENCEH1J2 + "Suspended", Event.changeStateTo("Suspended")); // all
																														// primary
																														// backup
																														// suspended
		stateSuspending.onEvent("ALL " + SEQUENCEH1J2 + "Defined", Event.changeStateTo("Suspended"));

		statesH1.put("Suspending", stateSuspending); // Suspending

		// Mirror of the H1 Suspending state, so suspension still resolves while the role is H1*B.
		State stateSuspending_H1_B = new State("Suspending");
		stateSuspending_H1_B.setTransitioningState(true);

		// all functional sequences are active in this state
		stateSuspending_H1_B.setParticipatingSeqs(new String[] { SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2 });

		// command is only good when in a state in which it occurs
		stateSuspending_H1_B.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, new int[] { 2 }));
		stateSuspending_H1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));

		stateSuspending_H1_B.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined")); // all sequences defined
		stateSuspending_H1_B.onEvent("ALL " + SEQUENCEH1J2 + "Suspended",
				Event.changeStateTo("Suspended")); // all primary backup suspended
		stateSuspending_H1_B.onEvent("ALL " + SEQUENCEH1J2 + "Defined",
				Event.changeStateTo("Suspended"));

		statesH1_B.put("Suspending", stateSuspending_H1_B); // Suspending

		// make a state called SUSPENDED for H1

		State stateSuspended = new State("Suspended");

		// all functional sequences are active in this state
		stateSuspended.setParticipatingSeqs(functionalSeqs);

		// Suspended is the only state that accepts recover, and it also allows restart and
		// terminate.
		stateSuspended.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));
		stateSuspended.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
		stateSuspended.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP));

		stateSuspended.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined")); // all sequences defined
		// This event name has a space before its status text ("ALL H1-J2 COPYING BUT NOT
		// RECOVERABLE"), so it must be raised exactly as spelled here to match.
		stateSuspended.onEvent("ALL " + SEQUENCEH1J2 + " COPYING BUT NOT RECOVERABLE",
				Event.changeStateTo("Preparing"));
		stateSuspended.onEvent("ALL " + SEQUENCEH1J2 + "Prepared", Event.changeStateTo("Prepared"));

		statesH1.put("Suspended", stateSuspended); // suspended

		// Entered through RECOVER_OP; only terminate is accepted while the recovery completes.
		State stateRecovering = new State("Recovering");
		stateRecovering.setTransitioningState(true);
		stateRecovering.setParticipatingSeqs(functionalSeqs);
		stateRecovering.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
		stateRecovering.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP));

		// Once H1-J2 is target available, runs the H2-J2 flash, which ends in Target Available.
		stateRecovering.onEvent("ALL " + SEQUENCEH1J2 + "Target Available", Event.runOp(FLASH_AFTER_RECOVER));

		statesH1.put("Recovering", stateRecovering); // Recovering

		// After recovery, start runs the full START_OP again, while a suspended H1-H2 restores the
		// forward directions through MOVE_BACK_TO_SUS_H1_OP.
		State statetgtAvail = new State("Target Available");
		statetgtAvail.setParticipatingSeqs(functionalSeqs);
		statetgtAvail.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));
		statetgtAvail.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
		// The same event and operation as in Recovering, so a suspended H1-H2 can return the
		// session to Suspended from either state.
		statetgtAvail.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
		statesH1.put("Target Available", statetgtAvail); // Target Available
	}

	/**
	 * Build the operations hashtables. Each operation has its steps with their
	 * actions and associated state transition(s).
	 * 
	 * @throws CopyRulesFormationException if we have a problem forming the rules in
	 *                                     this method.
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException {
		// Steps run in list order: start H1-H2, switch the role to H1*B and set the waiting
		// message, then start first-pass polling; on completion the session is in Preparing under
		// role H1*B.
		Operation startOp = new Operation(START_OP);
		startOp.addStateTransition("complete", "Preparing");
		Step startOp_starth1h2Step = new Step(INIT_STEP);
		// Adds PATHS_NO_CG to the extended-distance and full-copy flags used when the H1-H2
		// sequence is created.
		CmdFlags contFlag = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.FULL_COPY);
		CommandAction startOp_starth1h2Action = new CommandAction(START_HWCMD, SEQUENCEH1H2, contFlag);
		startOp_starth1h2Step.actions.add(startOp_starth1h2Action);
		startOp.steps.add(startOp_starth1h2Step);

		// Changing the role here before the operation completes makes its Preparing transition
		// resolve under the H1*B state table.
		Step rec_prodRoleChangeStepH1_B = new Step("Production Role Change");
		SessionProdRoleChangeAction rec_roleChangeActionH1_B = new SessionProdRoleChangeAction(HOST_1_B);
		rec_prodRoleChangeStepH1_B.actions.add(rec_roleChangeActionH1_B);
		rec_prodRoleChangeStepH1_B
				.actions.add(new SetStatusMessageAction(new WaitingForInitialCopyStatusMessage(SEQUENCEH1H2)));
		startOp.steps.add(rec_prodRoleChangeStepH1_B);

		Step startOp_passcompleteStep = new Step("first pass complete H1H2");
		ThreadAction startOp_passcompleteAction = new ThreadAction(SEQUENCEH1H2,
				"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
		startOp_passcompleteStep.actions.add(startOp_passcompleteAction);
		startOp.steps.add(startOp_passcompleteStep);

		operations.put(START_OP, startOp);

		// Phase two clears the message that START_OP set, starts H1-J2 with no options, and then
		// returns the role to H1, so the resulting Preparing state is the H1 one that waits for
		// "ALL H1-J2Prepared".
		Operation start_phase2_Op = new Operation(START_PHASE2_OP);
		start_phase2_Op.addStateTransition("complete", "Preparing");
		Step start_phase2_StepInit = new Step(INIT_STEP);
		start_phase2_StepInit.actions.add(new ClearStatusMessageAction(new WaitingForInitialCopyStatusMessage(SEQUENCEH1H2)));

		CommandAction start_phase2_Action = new CommandAction(START_HWCMD, SEQUENCEH1J2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		start_phase2_StepInit.actions.add(start_phase2_Action);
		start_phase2_Op.steps.add(start_phase2_StepInit);

		Step rec_prodRoleChangeStepH1 = new Step("change to production host 1");
		SessionProdRoleChangeAction rec_roleChangeActionH1 = new SessionProdRoleChangeAction("H1");
		rec_prodRoleChangeStepH1.actions.add(rec_roleChangeActionH1);

		start_phase2_Op.steps.add(rec_prodRoleChangeStepH1);
		operations.put(START_PHASE2_OP, start_phase2_Op);

		// Pauses only the master H1-J2 sequence; its transition is keyed on "success" rather than
		// "complete".
		Operation pauseOp = new Operation(PAUSE_OP);
		pauseOp.addStateTransition("success", "Suspending");

		Step pauseOpStepInit = new Step(INIT_STEP);
		// This CmdFlags instance is also passed to the stop action below, so changing it affects
		// both PAUSE_OP and STOP_OP.
		CmdFlags pauseActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction pauseAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, pauseActionParms);
		pauseOpStepInit.actions.add(pauseAction);
		pauseOp.steps.add(pauseOpStepInit);

		operations.put(PAUSE_OP, pauseOp);

		// Stops H1-J2 and then sets the role to H1, so a suspend issued from H1*B Preparing also
		// leaves the session under role H1.
		Operation stopOp = new Operation(STOP_OP);
		stopOp.addStateTransition("success", "Suspended");
		Step stopOpStepInit = new Step(INIT_STEP);
		CommandAction stopAction = new CommandAction(STOP_HWCMD, SEQUENCEH1J2, pauseActionParms);
		stopOpStepInit.actions.add(stopAction);
		stopOp.steps.add(stopOpStepInit);

		Step stop_prodRoleChangeStepH1 = new Step("Production Role Change H1");
		stop_prodRoleChangeStepH1.actions.add((new SessionProdRoleChangeAction("H1")));
		stopOp.steps.add(stop_prodRoleChangeStepH1);

		operations.put(STOP_OP, stopOp);

		// Only the H1-J2 sequence receives the terminate command; the role is then reset to H1,
		// whose table holds Defined.
		Operation terminateOP = new Operation(TERMINATE_OP);
		terminateOP.addStateTransition("success", "Defined"); // back to Defined

		Step terminateStepInit = new Step(INIT_STEP);
		CmdFlags terminateABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction terminateABAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1J2, terminateABActionParms);
		terminateStepInit.actions.add(terminateABAction);
		terminateOP.steps.add(terminateStepInit);

		Step terminate_prodRoleChangeStep = new Step("Production Role Change");
		terminate_prodRoleChangeStep.actions.add((new SessionProdRoleChangeAction("H1")));
		terminateOP.steps.add(terminate_prodRoleChangeStep);

		operations.put(TERMINATE_OP, terminateOP);

		// Recover acts on H1-J2 and leaves the session in Recovering, where the H1-J2
		// target-available event triggers the flash.
		Operation recoverOP = new Operation(RECOVER_OP);
		recoverOP.addStateTransition("complete", "Recovering");
		Step recoverStepInit = new Step(INIT_STEP);
		CommandAction recoverAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInit.actions.add(recoverAction);
		recoverOP.steps.add(recoverStepInit);
		operations.put(RECOVER_OP, recoverOP);

		// Flashes H2 onto J2 with no background copy, limited to consistent pairs, and then moves
		// the session to Target Available.
		Operation flashAfterRecoverOp = new Operation(FLASH_AFTER_RECOVER);

		flashAfterRecoverOp.addStateTransition("complete", "Target Available");
		Step flashAfterRecover_flashStep = new Step(INIT_STEP);
		CmdFlags flashAfterRecover_flashActionParms = new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
				ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY, ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER);
		CommandAction flashAfterRecover_flashAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2J2,
				flashAfterRecover_flashActionParms);
		flashAfterRecover_flashStep.actions.add(flashAfterRecover_flashAction);
		flashAfterRecoverOp.steps.add(flashAfterRecover_flashStep);
		operations.put(FLASH_AFTER_RECOVER, flashAfterRecoverOp);

		// Issues no hardware command; it only sets role H1 so that the Suspended transition
		// resolves in the H1 table.
		Operation sus_sess_state_op = new Operation(SUS_SESSION_STATE_OP);
		sus_sess_state_op.addStateTransition("complete", "Suspended");
		Step sus_sess_state_Step = new Step(INIT_STEP);
		SessionProdRoleChangeAction roleChangeAction = new SessionProdRoleChangeAction("H1");
		sus_sess_state_Step.actions.add(roleChangeAction);
		sus_sess_state_op.steps.add(sus_sess_state_Step);
		operations.put(SUS_SESSION_STATE_OP, sus_sess_state_op);

		// Three steps in order: role back to H1, then H1-H2 and H1-J2 are each set to the forward
		// direction, ending in Suspended.
		Operation move_back_to_sus_h1_op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
		move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");
		Step move_back_to_sus_h1_prodh1_step = new Step(INIT_STEP);
		move_back_to_sus_h1_prodh1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_prodh1_step);
		Step move_back_to_sus_h1_seqdirh1h2_Step = new Step("Change Direction back to H1->H2");
		SequenceAction move_back_to_sus_h1_seqdirh1h2_Action = new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION);
		move_back_to_sus_h1_seqdirh1h2_Step.actions.add(move_back_to_sus_h1_seqdirh1h2_Action);
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1h2_Step);
		Step move_back_to_sus_h1_seqdirh1j2_Step = new Step("Change Direction back to H1->J2");
		move_back_to_sus_h1_seqdirh1j2_Step.actions
				.add(new SequenceAction(SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION));
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1j2_Step);
		operations.put(MOVE_BACK_TO_SUS_H1_OP, move_back_to_sus_h1_op);

		// Used only from H1*B Preparing: switching the role to H1 first makes the Prepared
		// transition land on the H1 Prepared state.
		Operation all_h1j2_prepared_h1_op = new Operation(ALL_H1J2_PREPARED_H1_OP);
		all_h1j2_prepared_h1_op.addStateTransition("complete", "Prepared");
		Step remove_mode_StepH1 = new Step(INIT_STEP);
		remove_mode_StepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		all_h1j2_prepared_h1_op.steps.add(remove_mode_StepH1);
		operations.put(ALL_H1J2_PREPARED_H1_OP, all_h1j2_prepared_h1_op);
	}

	/**
	 * Get a list of the states for GM, where they should never add a copy set
	 * 
	 * @return list of states that should not add a copy sets member
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// Both listed states are marked transitioning in buildStates; Arrays.asList returns a
		// fixed-size list, so callers cannot add to or remove from it.
		return Arrays.asList(new String[] { "Recovering", "Suspending" });
	}
}
