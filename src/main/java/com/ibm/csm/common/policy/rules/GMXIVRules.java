package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOXIVOption;
import com.ibm.csm.common.options.ScheduleOption;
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
 * Copy rule set for a two-role asynchronous session (H1, H2) over one sequence, H1-H2, on XIV
 * hardware. Failover and failback are modelled by the production role, which is H1, H2, H1*B or
 * H2*B, together with the sequence direction, rather than by a second sequence.
 */
public class GMXIVRules extends CopyRules {
	private static final long serialVersionUID = 1L;
	public static final String NAME = "Global Mirror Failover/Failback";
	public static final String SHORT_NAME = "GMXIV";
	
	// the license feature required for this copy rule set
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	// minimum version of the license feature required for this copy rule set
	private static final int LICENSE_VERSION = 3;
	public static final int MAX_SESSION_NAME_LENGTH = 58;

	// ########### OPERATIONS ##################100

	// Switches production to mode B of Host 2
	public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";

	// Switches production to mode B of Host 1
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";

	// Returns to Suspended with Host 1 as production role
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";

	// Returns to Suspended with Host 2 as production role
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";

	public static final String RECOVER_OPH1 = "RECOVER_OPH1";
	public static final String RECOVER_OPH2 = "RECOVER_OPH2";

	// Switches production back to Host 1
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";

	// Switches production back to Host 2
	public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";

	/**
	 * The value is "START_OP", not "START_OPH1". Commands, events and the operations map all refer
	 * to it through this constant, so changing the string alone renames the operation everywhere.
	 */
	public static final String START_OPH1 = "START_OP";
	public static final String START_OPH2 = "START_OPH2";

	public static final String SUSPEND_OP = "SUSPEND_OP";

	public static final String TERMINATE_OP = "TERMINATE_OP";
	// Mode B variants of the host roles
	public static final String HOST_1_MODE_B = "H1*B";
	public static final String HOST_2_MODE_B = "H2*B";

	// ### STEPS ####################100
	public static final String INIT_STEP = "INIT";

	// ### HW COMMANDS ###################
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "recover";

	// #### USER COMMANDS ##############100
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD
			.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD
			.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD
			.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD
			.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD
			.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD
			.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD
			.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD
			.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD
			.getCommandName();

	// ##### EVENTS
	// Consistency group has transitioned to not being active
	public static final String CONSISTENCY_GROUP_NOT_ACTIVE_EVENT = "Consistency Group Not Active Event";

	// ##### User commands supported
	public static final String VALID_USER_COMMANDS[] = {
			STARTH2H1_USERCMD,
			STARTH1H2_USERCMD,
			SUSPEND_USERCMD, 
			TERMINATE_USERCMD,
			RECOVER_USERCMD, 
			ENABLE_COPY_TO_SITE_1_USERCMD,
			ENABLE_COPY_TO_SITE_2_USERCMD, 
			REENABLE_COPY_TO_SITE_1_USERCMD,
			REENABLE_COPY_TO_SITE_2_USERCMD };

	// ### SESSION SITE MAPPINGS ######### 100
	public static final SessionSiteRoleMap sessionSites[] = {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };

	/**
	 * Order matters. Index 0 must stay H1 and index 1 must stay H2, because buildSequences
	 * addresses them by position.
	 */
	public static final String roles[] = { "H1", "H2" };

	// Hardware supported on this copy rule set
	public static final String hwSupported[] = { "XIV" };

	// ### SEQUENCES ###################100
	public static final String SEQUENCEH1H2 = "H1-H2";
	// Sequences participating in this Copy Rule are listed here

	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		defpartSeqs.add(SEQUENCEH1H2);
	}

	/**
	 * Create the default command flags for creating sessions in this rule set
	 */
	private static final CmdFlags defaultCreateFlags = ContinuousCmdOption
			.getCmdFlagsWithDefaultOptions();

	/**
	 * Constructor initializes any data members specific to the XIV copy rules
	 */
	public GMXIVRules() {
		// The literal 2 is passed alongside the two roles and the two site mappings defined above.
		super(NAME, SHORT_NAME, "GM", 2, VALID_USER_COMMANDS, hwSupported,
				sessionSites, roles, "Asynchronous", defpartSeqs,
				RMPermission.ActionCategory.CATEGORY_RC);

		// Freeze is turned off as a rule-set option. SUSPEND_OP still issues the freeze hardware
		// command directly.
		setAllowfreeze(false);
		requiredFeatureVersion = LICENSE_VERSION;

		// Set the class used to do command checking. For XIV is is on the
		// server.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");

		// Make the H1-H2 sequence default for options
		setSeqForOptions(SEQUENCEH1H2);

		// H1 is production on creation, matching the forward direction that START_OPH1 and
		// TERMINATE_OP set.
		setStartingProductionRole("H1");
	}

	@Override
	public FeatureLicense getRequiredFeatureLicense() {
		// This returns the constant directly rather than LICENSE, so both must be kept equal to
		// what buildLicense installs.
		return FeatureLicense.FEATURE_ADVANCED;
	}

	@Override
	public int getRequiredFeatureVersion() {
		return LICENSE_VERSION;
	}

	/**
	 * Get the restricted states for adding a copyset. For XIV there are none,
	 * so an empty list is returned.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// A new empty list is returned on each call, so no add-copy-set state is restricted.
		return new ArrayList<String>();
	}

	@Override
	public int getMaximumSessionNameLength() {
		return MAX_SESSION_NAME_LENGTH;
	}

	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	/**
	 * Builds the User Commands for this copyrule set
	 */
	@Override
	protected void buildValidCommands() {
		super.setValidCmds(VALID_USER_COMMANDS); // use the static representation
													// above
	}

	@Override
	protected void buildOptions() {
		// Options set for the rule set
		// These options are common to all roles they appear in regardless of the
		// role they appear in
		Hashtable<String, Options> options = new Hashtable<String, Options>();
		// The table is registered before it is filled. The entries are put into the same Hashtable
		// instance afterwards.
		setOptions(options);

		// These options are common to all sequences
		// RPO
		RPOOption rpo = new RPOXIVOption();
		// The keys "RPO" and "SCHEDULE_TYPE" are what the options are looked up by and must not
		// change.
		options.put("RPO", rpo);

		// Scheduling
		ScheduleOption so = new ScheduleOption();
		options.put("SCHEDULE_TYPE", so);

	}

	/**
	 * Builds and stores the Sequences for this copyrule set
	 */
	@Override
	protected void buildSequences() {

		// ## H1-H2 Sequence
		Sequence H1H2Seq = new Sequence(SEQUENCEH1H2, "GM", SHORT_NAME,
				0, 1, getRoles()[0], getRoles()[1]);

		H1H2Seq.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES,
				SequenceOptions.startPairsWithOptions(
						ContinuousCmdOption
								.getCmdFlagsWithDefaultOptions())
						.andShowAsType("GM"));

		sequences.put(SEQUENCEH1H2, H1H2Seq);
	}

	/**
	 * Builds and stores the States for this copyrule set each state has a name
	 * which will become the actual on-screen title (e.g., session mode). Use
	 * the addStateToRules() convenience methods to set the modes for which the
	 * state is valid.
	 */
	@Override
	protected void buildStates() {

		// The following modes are a complete list of the modes for the GMXIV
		// rules.
		Hashtable<String, State> statesH1 = addStateToRules("H1");
		// The mode B tables hold only the Target Available variants.
		Hashtable<String, State> statesH1_B = addStateToRules(HOST_1_MODE_B);
		Hashtable<String, State> statesH2 = addStateToRules("H2");
		Hashtable<String, State> statesH2_B = addStateToRules(HOST_2_MODE_B);

		// Every state takes part in the single H1-H2 sequence. New states must call
		// setParticipatingSeqs with this list as well.
		ArrayList<String> functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1H2);

		// Defined (H1 Variant)
		State stateDefined = new State("Defined").addToModes(statesH1);
		stateDefined.setParticipatingSeqs(functionalSeqs);
		stateDefined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
				START_OPH1, INIT_STEP));
	

		// Preparing (H1 variant)
		State statePreparing_h1 = new State("Preparing").addToModes(statesH1);
		statePreparing_h1.setParticipatingSeqs(functionalSeqs);

		// Event names are built as "ALL " + sequence + state with no space before the state,
		// giving "ALL H1-H2Defined". The COPYING BUT NOT RECOVERABLE events further down do carry
		// a leading space, giving "ALL H1-H2 COPYING BUT NOT RECOVERABLE". Keep each spelling
		// exactly as it is, or the event will no longer be matched.
		statePreparing_h1.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
				Event.changeStateTo("Defined"));

		statePreparing_h1.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
				Event.changeStateTo("Suspended"));

		statePreparing_h1.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
				Event.changeStateTo("Prepared"));

		// Suspend when the consistency group is no longer active
		statePreparing_h1.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(
				SUSPEND_OP, INIT_STEP));

		// Issue the recover for h1 to move to Target avilable
		statePreparing_h1.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
				Event.runOp(RECOVER_OPH1));
		statePreparing_h1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
				START_OPH1, INIT_STEP));
		statePreparing_h1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
				SUSPEND_OP, INIT_STEP));
		statePreparing_h1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));

		// Preparing (H2 variant)
		State statePreparing_h2 = new State("Preparing").addToModes(statesH2);
		statePreparing_h2.setParticipatingSeqs(functionalSeqs);

		statePreparing_h2.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
				Event.changeStateTo("Defined"));

		statePreparing_h2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
				Event.changeStateTo("Suspended"));

		statePreparing_h2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
				Event.changeStateTo("Prepared"));

		// Suspend when the consistency group is no longer active
		statePreparing_h2.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(
				SUSPEND_OP, INIT_STEP));

		// Issue the recover for h2 to move to Target available
		statePreparing_h2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
				Event.runOp(RECOVER_OPH2));
		statePreparing_h2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
				START_OPH2, INIT_STEP));
		statePreparing_h2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
				SUSPEND_OP, INIT_STEP));
		statePreparing_h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));

		// Prepared (H1 variant)
		State statePrepared_h1 = new State("Prepared").addToModes(statesH1);
		statePrepared_h1.setParticipatingSeqs(functionalSeqs);

		statePrepared_h1.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
				Event.changeStateTo("Defined"));

		statePrepared_h1.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
				Event.changeStateTo("Suspended"));

		statePrepared_h1.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
				Event.changeStateTo("Preparing"));
		// Suspend when the consistency group is no longer active
		statePrepared_h1.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(
				SUSPEND_OP, INIT_STEP));

		// Copying but not recoverable: fall back to Preparing
		statePrepared_h1.onEvent("ALL " + SEQUENCEH1H2
				+ " COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));

		statePrepared_h1.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
				Event.runOp(RECOVER_OPH1));
		statePrepared_h1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
				START_OPH1, INIT_STEP));
		statePrepared_h1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
				SUSPEND_OP, INIT_STEP));
		statePrepared_h1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));

		// Prepared (H2 variant)
		State statePrepared_h2 = new State("Prepared").addToModes(statesH2);
		statePrepared_h2.setParticipatingSeqs(functionalSeqs);

		statePrepared_h2.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
				Event.changeStateTo("Defined"));

		statePrepared_h2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
				Event.changeStateTo("Suspended"));

		statePrepared_h2.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
				Event.changeStateTo("Preparing"));
		// Suspend when the consistency group is no longer active
		statePrepared_h2.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(
				SUSPEND_OP, INIT_STEP));

		// Copying but not recoverable: fall back to Preparing
		statePrepared_h2.onEvent("ALL " + SEQUENCEH1H2
				+ " COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));

		statePrepared_h2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
				Event.runOp(RECOVER_OPH2));
		statePrepared_h2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
				START_OPH2, INIT_STEP));
		statePrepared_h2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
				SUSPEND_OP, INIT_STEP));
		statePrepared_h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));

		// Suspended (H1 variant)
		State stateSuspended_h1 = new State("Suspended").addToModes(statesH1);
		stateSuspended_h1.setParticipatingSeqs(functionalSeqs);

		stateSuspended_h1.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
				Event.changeStateTo("Defined"));

		stateSuspended_h1.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
				Event.changeStateTo("Suspended"));

		stateSuspended_h1.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
				Event.changeStateTo("Preparing"));

		stateSuspended_h1.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
				Event.changeStateTo("Prepared"));

		// Copying but not recoverable: fall back to Preparing
		stateSuspended_h1.onEvent("ALL " + SEQUENCEH1H2
				+ " COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
		// Suspend when the consistency group is no longer active
		stateSuspended_h1.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(
				SUSPEND_OP, INIT_STEP));

		stateSuspended_h1.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
				Event.runOp(RECOVER_OPH1));
		stateSuspended_h1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
				START_OPH1, INIT_STEP));
		// Recover is offered only from Suspended. Preparing and Prepared offer Suspend instead, so
		// a recover always follows a freeze.
		stateSuspended_h1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(
				RECOVER_OPH1, INIT_STEP));
		stateSuspended_h1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));

		// Suspended (H2 variant)
		State stateSuspended_h2 = new State("Suspended").addToModes(statesH2);
		stateSuspended_h2.setParticipatingSeqs(functionalSeqs);
		stateSuspended_h2.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
				Event.changeStateTo("Defined"));

		stateSuspended_h2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
				Event.changeStateTo("Suspended"));

		stateSuspended_h2.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
				Event.changeStateTo("Preparing"));

		stateSuspended_h2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
				Event.changeStateTo("Prepared"));

		// Copying but not recoverable: fall back to Preparing
		stateSuspended_h2.onEvent("ALL " + SEQUENCEH1H2
				+ " COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));

		// Even while already Suspended, a lost consistency group runs the freeze again.
		stateSuspended_h2.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(
				SUSPEND_OP, INIT_STEP));

		stateSuspended_h2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
				Event.runOp(RECOVER_OPH2));
		stateSuspended_h2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
				START_OPH2, INIT_STEP));
		stateSuspended_h2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(
				RECOVER_OPH2, INIT_STEP));
		stateSuspended_h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));

		// Target Available (H1 variant), reached after a Recover
		State statetgtAvail_H1 = new State("Target Available").addToMode(statesH1);
		statetgtAvail_H1.setParticipatingSeqs(functionalSeqs);
		statetgtAvail_H1.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD,
				UserCommand.commandRuns(ENABLE_TO_SITE_2_OP, INIT_STEP)
						.inCategory(UserCommand.SITE_SWITCH_CATEGORY));
		statetgtAvail_H1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
				START_OPH2, INIT_STEP));
		statetgtAvail_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));

		// A Suspended event seen while in Target Available does not simply change state. It runs
		// MOVE_BACK_TO_SUS_H2_OP, which restores H2 as production with the sequence backwards
		// before the session lands in Suspended.
		statetgtAvail_H1.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
				Event.runOp(MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
		// If the hardware reports copying again, the H2 start is reissued so that the session's
		// own role and direction follow the hardware.
		statetgtAvail_H1.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
				Event.runOp(START_OPH2));
		statetgtAvail_H1.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
				Event.runOp(START_OPH2));

		// Target Available (H1 mode B variant)
		State statetgtAvail_H1_B = new State("Target Available")
				.addToMode(statesH1_B);
		statetgtAvail_H1_B.setParticipatingSeqs(functionalSeqs);
		// In mode B the only way back to copying is a start or a reenable. A Suspended event is
		// not handled here.
		statetgtAvail_H1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
				START_OPH1, INIT_STEP));
		statetgtAvail_H1_B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
				UserCommand.commandRuns(REENABLE_TO_SITE_1_OP, INIT_STEP)
						.inCategory(UserCommand.SITE_SWITCH_CATEGORY));
		statetgtAvail_H1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));
		statetgtAvail_H1_B.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
				Event.runOp(START_OPH2));
		statetgtAvail_H1_B.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
				Event.runOp(START_OPH2));

		// The same state as the above statetgtAvail_H1 but as seen
		// from the 2nd host
		State statetgtAvail_H2 = new State("Target Available").addToMode(statesH2);
		statetgtAvail_H2.setParticipatingSeqs(functionalSeqs);

		statetgtAvail_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
				START_OPH1, INIT_STEP));
		statetgtAvail_H2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
				UserCommand.commandRuns(ENABLE_TO_SITE_1_OP, INIT_STEP)
						.inCategory(UserCommand.SITE_SWITCH_CATEGORY));
		statetgtAvail_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));
		// This is the counterpart for the H2 mode. Suspended moves the session back to H1 as
		// production, with the sequence forwards.
		statetgtAvail_H2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
				Event.runOp(MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
		statetgtAvail_H2.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
				Event.runOp(START_OPH1));
		statetgtAvail_H2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
				Event.runOp(START_OPH1));

		// Target Available (H2 mode B variant)
		State statetgtAvail_H2_B = new State("Target Available")
				.addToMode(statesH2_B);
		statetgtAvail_H2_B.setParticipatingSeqs(functionalSeqs);
		statetgtAvail_H2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
				START_OPH2, INIT_STEP));
		statetgtAvail_H2_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
				UserCommand.commandRuns(REENABLE_TO_SITE_2_OP, INIT_STEP)
						.inCategory(UserCommand.SITE_SWITCH_CATEGORY));
		statetgtAvail_H2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
				TERMINATE_OP, INIT_STEP));
		statetgtAvail_H2_B.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
				Event.runOp(START_OPH1));
		statetgtAvail_H2_B.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
				Event.runOp(START_OPH1));
	}

	/**
	 * Builds and stores the Operations for this copyrule set
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException {

		// Start_OP
		Operation activeModeInit = new Operation(START_OPH1);
		activeModeInit.addStateTransition("complete",
				"Preparing");

		// FORWARD_DIRECTION is used wherever H1 is production and the sequence runs H1 to H2.
		// BACKWARDS_DIRECTION is used for the reversed H2 to H1 case, as the step labels in the
		// recover and move-back operations show.
		activeModeInit.addStep(SessionSteps.changeSeqDirStep(INIT_STEP,
				SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
		activeModeInit.addStep(SessionSteps.changeProdRoleStep(
				"Change prod role Host 1", "H1"));

		// The start command is issued with the default create flags, and the step then waits for
		// the sequence to report Prepared before the operation completes and moves to Preparing.
		activeModeInit.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2,
						GMXIVRules.defaultCreateFlags), SessionSteps
						.waitForPreparedOn(SEQUENCEH1H2)));

		operations.put(START_OPH1, activeModeInit);

		// Start_OP H2
		Operation startOpH2 = new Operation(START_OPH2);
		startOpH2.addStateTransition("complete",
				"Preparing");

		// The H2 start reverses the sequence before making H2 production, so that copying runs
		// from H2 to H1.
		startOpH2.addStep(SessionSteps.changeSeqDirStep(INIT_STEP,
				SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
		startOpH2.addStep(SessionSteps.changeProdRoleStep(
				"Change prod role Host 2", "H2"));

		startOpH2.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2,
						GMXIVRules.defaultCreateFlags), SessionSteps
						.waitForPreparedOn(SEQUENCEH1H2)));

		operations.put(START_OPH2, startOpH2);

		// Suspend_OP
		Operation suspendOperation = new Operation(SUSPEND_OP);
		suspendOperation.addStateTransition("complete",
				"Suspended");

		// Suspend uses the flags with no options, unlike start, which uses the defaults.
		suspendOperation.addStep(SessionSteps.singleCmdStep(INIT_STEP,
				FREEZE_HWCMD, SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		operations.put(SUSPEND_OP, suspendOperation);

		// Recover_OPH1
		Operation recoverOP_h1 = new Operation(RECOVER_OPH1);
		recoverOP_h1.addStateTransition("complete",
				"Target Available");

		// Recover runs the hardware command first and only then flips the direction to backwards
		// and makes H2 production. If the steps were reordered, the role would change even when
		// the recover command failed.
		recoverOP_h1.addStep(SessionSteps.singleCmdStep(INIT_STEP,
				RECOVER_HWCMD, SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOP_h1.addStep(SessionSteps.changeSeqDirStep(
				"change H1<-H2 dir backwards", SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
		recoverOP_h1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));

		operations.put(RECOVER_OPH1, recoverOP_h1);

		// When host 2 wants to recover ... Recover_OPH2
		Operation recoverOP_h2 = new Operation(RECOVER_OPH2);
		recoverOP_h2.addStateTransition("complete",
				"Target Available");

		recoverOP_h2.addStep(SessionSteps.singleCmdStep(INIT_STEP,
				RECOVER_HWCMD, SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		// This mirrors RECOVER_OPH1. Recovering from the H2 side turns the sequence forwards again
		// and hands production back to H1.
		recoverOP_h2.addStep(SessionSteps.changeSeqDirStep(
				"change H1->H2 dir forwards", SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
		recoverOP_h2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));

		operations.put(RECOVER_OPH2, recoverOP_h2);

		// Terminate_OP, a generic terminate used on all sites.
		Operation terminateOP = new Operation(TERMINATE_OP);
		// Terminate transitions on "success", whereas the other operations use "complete". The key
		// has to match what the running step reports.
		terminateOP.addStateTransition("success",
				"Defined");

		terminateOP.addStep(SessionSteps.singleCmdStep(INIT_STEP,
				TERMINATE_HWCMD, SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		// The stop-on-error action comes first so that a failed terminate leaves both the
		// direction and the production role untouched. Only on success does the session reset to
		// forward with H1 as production, which matches the Defined state.
		terminateOP.addStep(SessionSteps.multiActionStep(
				"change H1->H2 dir forwards", SessionSteps
						.stopRunningOpIfAnErrorHasOccurred(), SessionSteps
						.setSeqDirForward(SEQUENCEH1H2)));
		terminateOP.addStep(SessionSteps.changeProdRoleUnlessError(
				"Production Role Change", "H1"));

		operations.put(TERMINATE_OP, terminateOP);

		// Back to Suspended with Host 1 as production, sequence forwards
		Operation move_back_to_sus_h1_op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
		move_back_to_sus_h1_op.addStateTransition(
				"complete", "Suspended");

		// The role is changed before the direction, and no hardware command is sent. The hardware
		// is already suspended when this runs.
		move_back_to_sus_h1_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,
				"H1"));
		move_back_to_sus_h1_op.addStep(SessionSteps.changeSeqDirStep(
				"change H1->H2 dir forward", SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));

		operations.put(MOVE_BACK_TO_SUS_H1_OP, move_back_to_sus_h1_op);

		// Back to Suspended with Host 2 as production, sequence backwards
		Operation move_back_to_sus_h2_op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
		move_back_to_sus_h2_op.addStateTransition(
				"complete", "Suspended");

		move_back_to_sus_h2_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,
				"H2"));
		move_back_to_sus_h2_op.addStep(SessionSteps.changeSeqDirStep(
				"change H2<-H1 dir backwards", SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));

		operations.put(MOVE_BACK_TO_SUS_H2_OP, move_back_to_sus_h2_op);

		// Enable to site 1
		Operation enable_to_site_1_op = new Operation(ENABLE_TO_SITE_1_OP);
		// The enable and reenable operations add no state transition. They only switch the
		// production role, which moves the session into the matching mode while it stays in Target
		// Available.
		enable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,
				HOST_2_MODE_B));

		operations.put(ENABLE_TO_SITE_1_OP, enable_to_site_1_op);

		// Enable to site 2
		Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);
		// Enabling copy to site 2 moves production to H1*B, which is the mode holding the reenable
		// command back to site 1.
		enable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,
				HOST_1_MODE_B));

		operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);

		// Reenable to site 1
		Operation reenable_to_site_1_op = new Operation(REENABLE_TO_SITE_1_OP);
		reenable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,
				"H1"));

		operations.put(REENABLE_TO_SITE_1_OP, reenable_to_site_1_op);

		// Reenable to site 2
		Operation reenable_to_site_2_op = new Operation(REENABLE_TO_SITE_2_OP);
		reenable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,
				"H2"));

		operations.put(REENABLE_TO_SITE_2_OP, reenable_to_site_2_op);
	} // End building operations

}
