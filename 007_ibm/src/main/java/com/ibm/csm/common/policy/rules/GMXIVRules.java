/*
 * Builds the rule set for a two-site Global Mirror session on XIV hardware, made of one H1-H2
 * sequence, a state table per mode, and the operations that commands and events trigger. The
 * constructor passes fixed metadata to CopyRules and registers the RPO and schedule options. It
 * then defines states for the modes H1, H1*B, H2 and H2*B, where each state maps a user command or
 * an "ALL H1-H2..." event either to a direct state change or to an operation started at its INIT
 * step. Operations are ordered step lists that issue hardware commands on the sequence, set its
 * direction, switch the production role and name the state to enter on completion.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.RPOXIVOption;
import com.ibm.csm.common.options.ScheduleOption;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class GMXIVRules extends CopyRules {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "Global Mirror Failover/Failback";
	public static final String SHORT_NAME = "GMXIV";

	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;

	public static final int MAX_SESSION_NAME_LENGTH = 58;

	public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";

	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";

	/**
	 * Operation keys serve twice: as the key each Operation is put under in operations and as the
	 * name that hasCommand and runOp refer to, so both uses must stay the same text.
	 */
	public static final String RECOVER_OPH1 = "RECOVER_OPH1";
	public static final String RECOVER_OPH2 = "RECOVER_OPH2";
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
	public static final String START_OPH1 = "START_OP";
	public static final String START_OPH2 = "START_OPH2";
	public static final String SUSPEND_OP = "SUSPEND_OP";
	public static final String TERMINATE_OP = "TERMINATE_OP";

	/**
	 * Used both as a mode name given to addStateToRules and as a production role value in the
	 * enable operations, which ties those operations to the B-mode state tables.
	 */
	public static final String HOST_1_MODE_B = "H1*B";
	public static final String HOST_2_MODE_B = "H2*B";

	public static final String INIT_STEP = "INIT";

	/**
	 * Hardware command names sent on the H1-H2 sequence by runCmdAction and singleCmdStep in the
	 * operations below.
	 */
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "recover";

	/* User commands */
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD = "Recover";
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

	public static final String CONSISTENCY_GROUP_NOT_ACTIVE_EVENT = "Consistency Group Not Active Event";

	/**
	 * Lists all nine user command constants declared above; the states below attach each of them
	 * to at least one operation.
	 */
	public static final String[] VALID_USER_COMMANDS = new String[] {
		STARTH2H1_USERCMD,
		STARTH1H2_USERCMD,
		SUSPEND_USERCMD,
		TERMINATE_USERCMD,
		RECOVER_USERCMD,
		ENABLE_COPY_TO_SITE_1_USERCMD,
		ENABLE_COPY_TO_SITE_2_USERCMD,
		REENABLE_COPY_TO_SITE_1_USERCMD,
		REENABLE_COPY_TO_SITE_2_USERCMD };

	/**
	 * Site 1 holds role H1 and Site 2 holds role H2, the same two names as the roles array that
	 * follows.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
		new SessionSiteRoleMap("Site 2", new String[]{"H2"})
		};
	public static final String[] roles = new String[] { "H1", "H2" };
	public static final String[] hwSupported = new String[] { "XIV" };

	public static final String SEQUENCEH1H2 = "H1-H2";

	/**
	 * Holds the single name "H1-H2", the same text as SEQUENCEH1H2, and is handed to the
	 * superclass constructor as the defined participating sequences.
	 */
	private static final ArrayList<String> definedPartSessions;
	static {
		definedPartSessions = new ArrayList<String>();
		definedPartSessions.add("H1-H2");
	}

	/**
	 * An instance field initializer runs after super(...) returns and before the rest of the
	 * constructor body, so these flags are already set when the start operations read them, but
	 * the superclass constructor cannot see them.
	 */
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	public GMXIVRules() {
		super(NAME, SHORT_NAME, "GM", 2, VALID_USER_COMMANDS, hwSupported, sessionSites, roles, "Asynchronous", definedPartSessions);

		setAllowfreeze(false);

		// The same constants are also returned by the getter overrides at the end, so the fields
		// and the getters agree.
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = LICENSE_VERSION;

		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");

		try {

			// The table is handed to setOptions first and filled afterwards with the "RPO" and
			// "SCHEDULE_TYPE" entries.
			Hashtable gmOptions = new Hashtable();
			setOptions(gmOptions);
			gmOptions.put("RPO", new RPOXIVOption());
			gmOptions.put("SCHEDULE_TYPE", new ScheduleOption());

			// Options are tied to the H1-H2 sequence, and H1 starts as the production role, which
			// matches START_OPH1 being the only start offered in the Defined state.
			setSeqForOptions(SEQUENCEH1H2);
			this.setStartingProductionRole("H1");
			// The first two entries of getRoles() are passed in order, so with roles {"H1", "H2"}
			// H1 comes before H2 in this sequence.
			Sequence H1_H2Seq = new Sequence(SEQUENCEH1H2, "GM", "GMXIV", 0, 1, getRoles()[0], getRoles()[1]);

			// Any mode without its own option for this sequence starts pairs with the default
			// continuous command flags, shown as type GM.
			H1_H2Seq.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES, SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("GM"));

			// Steps in the operations below name the sequence by this same key, SEQUENCEH1H2.
			sequences.put(SEQUENCEH1H2, H1_H2Seq);

			/* Map states */
			Hashtable H1States = addStateToRules("H1");
			// Four modes, each returning the table that collects its states; the B modes get only
			// a Target Available state.
			Hashtable H1BStates = addStateToRules(HOST_1_MODE_B);
			Hashtable H2States = addStateToRules("H2");
			Hashtable H2BStates = addStateToRules(HOST_2_MODE_B);
			// One list shared by every state below, with a single entry, so each state
			// participates in the H1-H2 sequence only.
			ArrayList<String> partSeqs = new ArrayList<String>();

			partSeqs.add(SEQUENCEH1H2);

			// Only H1 mode declares Defined, and it accepts only Start H1->H2; TERMINATE_OP, which
			// ends in Defined, sets the production role back to H1 as its last step.
			State H1Defined = new State("Defined").addToModes(H1States);
			H1Defined.setParticipatingSeqs(partSeqs);
			H1Defined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));

			State H1Preparing = new State("Preparing").addToModes(H1States);
			H1Preparing.setParticipatingSeqs(partSeqs);
			// Events named "ALL H1-H2" plus a state name move the session to that state, so the
			// rules follow what the hardware reports rather than only what commands ran.
			H1Preparing.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			H1Preparing.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			H1Preparing.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
			// A consistency group that stops being active triggers a suspend, and a hardware
			// report of Target Available triggers the recover operation for this host.
			H1Preparing.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
			H1Preparing.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));
			H1Preparing.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			H1Preparing.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
			H1Preparing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			// Mirrors H1Preparing; the only differences are the start command, Start H2->H1
			// running START_OPH2, and the recover operation RECOVER_OPH2.
			State H2Preparing = new State("Preparing").addToModes(H2States);
			H2Preparing.setParticipatingSeqs(partSeqs);
			H2Preparing.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			H2Preparing.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			H2Preparing.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
			H2Preparing.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
			H2Preparing.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));
			H2Preparing.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			H2Preparing.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
			H2Preparing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));


			// Prepared also falls back to Preparing when copying is reported as not recoverable,
			// so a Prepared state is only held while the copy is consistent.
			State H1Prepared = new State("Prepared").addToModes(H1States);
			H1Prepared.setParticipatingSeqs(partSeqs);
			H1Prepared.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			H1Prepared.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			H1Prepared.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			H1Prepared.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
			H1Prepared.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			H1Prepared.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));
			H1Prepared.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			H1Prepared.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
			H1Prepared.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));


			State H2Prepared = new State("Prepared").addToModes(H2States);
			H2Prepared.setParticipatingSeqs(partSeqs);
			H2Prepared.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			H2Prepared.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			H2Prepared.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			H2Prepared.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
			H2Prepared.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			H2Prepared.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));
			H2Prepared.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			H2Prepared.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
			H2Prepared.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			// Suspended offers Recover instead of Suspend and listens for every copy event,
			// including its own state, so it tracks the hardware whichever way the pairs move
			// next.
			State H1Suspended = new  State("Suspended").addToModes(H1States);
			H1Suspended.setParticipatingSeqs(partSeqs);
			H1Suspended.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			H1Suspended.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			H1Suspended.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			H1Suspended.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
			H1Suspended.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			H1Suspended.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
			H1Suspended.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));
			H1Suspended.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			H1Suspended.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OPH1, INIT_STEP));
			H1Suspended.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));


			// Same as H1Suspended, but Start and Recover run the H2 variants, so starting here
			// makes H2 the production role.
			State H2Suspended = new  State("Suspended").addToModes(H2States);
			H2Suspended.setParticipatingSeqs(partSeqs);
			H2Suspended.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			H2Suspended.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			H2Suspended.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			H2Suspended.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
			H2Suspended.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			H2Suspended.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
			H2Suspended.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));
			H2Suspended.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			H2Suspended.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OPH2, INIT_STEP));
			H2Suspended.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			// After recovery in H1 mode, a Suspended report runs MOVE_BACK_TO_SUS_H2_OP, while
			// Preparing or Prepared reports rerun START_OPH2 so the session adopts the H2-to-H1
			// direction the hardware is already copying in.
			State Target_Available_H1  = new State("Target Available").addToMode(H1States);
			Target_Available_H1.setParticipatingSeqs(partSeqs);
			Target_Available_H1.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_2_OP, INIT_STEP).inCategory(5002));
			Target_Available_H1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			Target_Available_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			Target_Available_H1.onEvent("ALL H1-H2Suspended",  Event.runOp(MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
			Target_Available_H1.onEvent("ALL H1-H2Preparing",  Event.runOp(START_OPH2));
			Target_Available_H1.onEvent("ALL H1-H2Prepared",  Event.runOp(START_OPH2));

			// The B-mode variant offers Re-enable Copy to Site 1 instead of an enable command and
			// has no Suspended handler, so a suspend reported here leaves the state unchanged.
			State Target_Available_H1B  = new State("Target Available").addToMode(H1BStates);
			Target_Available_H1B.setParticipatingSeqs(partSeqs);
			Target_Available_H1B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			Target_Available_H1B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_1_OP, INIT_STEP).inCategory(5002));
			Target_Available_H1B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			Target_Available_H1B.onEvent("ALL H1-H2Preparing",  Event.runOp(START_OPH2));
			Target_Available_H1B.onEvent("ALL H1-H2Prepared",  Event.runOp(START_OPH2));


			// Mirror of Target_Available_H1 with the hosts swapped: a Suspended report runs
			// MOVE_BACK_TO_SUS_H1_OP, and copy reports rerun START_OPH1.
			State Target_Available_H2  = new State("Target Available").addToMode(H2States);
			Target_Available_H2.setParticipatingSeqs(partSeqs);
			Target_Available_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			Target_Available_H2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_1_OP, INIT_STEP).inCategory(5002));
			Target_Available_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			Target_Available_H2.onEvent("ALL H1-H2Suspended",  Event.runOp(MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			Target_Available_H2.onEvent("ALL H1-H2Preparing",  Event.runOp(START_OPH1));
			Target_Available_H2.onEvent("ALL H1-H2Prepared",  Event.runOp(START_OPH1));

			// Like Target_Available_H1B with the hosts swapped; Re-enable Copy to Site 2 runs
			// REENABLE_TO_SITE_2_OP, which sets the role back to plain H2.
			State Target_Available_H2B  = new State("Target Available").addToMode(H2BStates);
			Target_Available_H2B.setParticipatingSeqs(partSeqs);
			Target_Available_H2B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			Target_Available_H2B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_2_OP, INIT_STEP).inCategory(5002));
			Target_Available_H2B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			Target_Available_H2B.onEvent("ALL H1-H2Preparing",  Event.runOp(START_OPH1));
			Target_Available_H2B.onEvent("ALL H1-H2Prepared",  Event.runOp(START_OPH1));

			/*
			 * Operations
			 */

			Operation startOp = new Operation(START_OPH1);
			// Trace for Start H1->H2: the INIT step sets the sequence direction to 2, the next
			// step makes H1 production, and the last step issues start and waits for Prepared as
			// one multi-action step; on completion the session is Preparing.
			startOp.addStateTransition("complete", "Preparing");
			startOp.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, 2));
			startOp.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));
			startOp.addStep(SessionSteps.multiActionStep("Issue Start",
							SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2,defaultCreateFlags),
							SessionSteps.waitForPreparedOn(SEQUENCEH1H2) 
					)
			);
			operations.put(START_OPH1, startOp);

			// Same flow as START_OPH1, but with direction 3 and H2 as production; direction values
			// 3 and 2 are the ones the recover steps label backwards and forwards.
			Operation startOpH2 = new Operation(START_OPH2);
			startOpH2.addStateTransition("complete", "Preparing");
			startOpH2.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, 3));
			startOpH2.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 2", "H2"));
			startOpH2.addStep(SessionSteps.multiActionStep("Issue Start",
					SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2,defaultCreateFlags),
					SessionSteps.waitForPreparedOn(SEQUENCEH1H2) 
			)
);
			operations.put(START_OPH2, startOpH2);


			Operation suspendOp = new Operation(SUSPEND_OP);
			suspendOp.addStateTransition("complete", "Suspended");
			// Freeze is sent with no command options, unlike start, which carries the default
			// continuous flags.
			suspendOp.addStep(SessionSteps.singleCmdStep(INIT_STEP, FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			operations.put(SUSPEND_OP, suspendOp);
			
			Operation recoverOpH1 = new Operation(RECOVER_OPH1);
			// Trace: the recover command runs on the sequence, the direction is set to 3, labelled
			// backwards, and H2 becomes production, so the session lands in Target Available with
			// the roles swapped.
			recoverOpH1.addStateTransition("complete", "Target Available");
			recoverOpH1.addStep(SessionSteps.singleCmdStep(INIT_STEP, RECOVER_HWCMD,SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			recoverOpH1.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", SEQUENCEH1H2, 3));
			recoverOpH1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));
			operations.put(RECOVER_OPH1, recoverOpH1);

			Operation recoverOpH2 = new Operation(RECOVER_OPH2);
			// The reverse of RECOVER_OPH1: after recover, the direction is set to 2, labelled
			// forwards, and H1 is made production again.
			recoverOpH2.addStateTransition("complete", "Target Available");
			recoverOpH2.addStep(SessionSteps.singleCmdStep(INIT_STEP, RECOVER_HWCMD,SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			recoverOpH2.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forwards", SEQUENCEH1H2, 2));
			recoverOpH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
			operations.put(RECOVER_OPH2, recoverOpH2);

			
			Operation terminateOp = new Operation(TERMINATE_OP);
			// Terminate ends in Defined, the only state whose sole command is Start H1->H2.
			terminateOp.addStateTransition("success", "Defined");
			terminateOp.addStep(SessionSteps.singleCmdStep(INIT_STEP, TERMINATE_HWCMD, SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			// If the terminate command failed, the first action stops the operation before the
			// direction is forced forward, and the role change that follows is also skipped on
			// error, so a failed terminate leaves direction and role as they were.
			terminateOp.addStep(SessionSteps.multiActionStep("change H1->H2 dir forwards",
															 SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
															 SessionSteps.setSeqDirForward(SEQUENCEH1H2)
															 ));
			terminateOp.addStep(SessionSteps.changeProdRoleUnlessError("Production Role Change", "H1"));

			operations.put(TERMINATE_OP, terminateOp);

			/* Back to the suspended state with H1 as production */
			Operation moveBackToSusH1Op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
			// Run from Target_Available_H2 when a suspend is reported: H1 is made production, then
			// the direction is set back to 2 before the session enters Suspended.
			moveBackToSusH1Op.addStateTransition("complete", "Suspended");
			moveBackToSusH1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,"H1"));
			moveBackToSusH1Op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", SEQUENCEH1H2, 2));
			operations.put(MOVE_BACK_TO_SUS_H1_OP, moveBackToSusH1Op);

			/* Back to the suspended state with H2 as production */
			Operation moveBackToSusH2Op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
			// Counterpart for Target_Available_H1: H2 is made production, and the direction is set
			// to 3 before the session enters Suspended.
			moveBackToSusH2Op.addStateTransition("complete", "Suspended");
			moveBackToSusH2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));
			moveBackToSusH2Op.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", SEQUENCEH1H2, 3));
			operations.put(MOVE_BACK_TO_SUS_H2_OP, moveBackToSusH2Op);

			// enable to site 1
			Operation enableToSite1Op = new Operation(ENABLE_TO_SITE_1_OP);
			// The only step sets the production role to the mode name H2*B, and no state
			// transition is declared here.
			enableToSite1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_MODE_B));
			operations.put(ENABLE_TO_SITE_1_OP, enableToSite1Op);

			// enable to site 2
			Operation enableToSite2Op = new Operation(ENABLE_TO_SITE_2_OP);
			// Sets the production role to H1*B, the mode whose Target Available state offers
			// Re-enable Copy to Site 1 and Start H1->H2.
			enableToSite2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_MODE_B));
			operations.put(ENABLE_TO_SITE_2_OP, enableToSite2Op);

			// re-enable to site 1
			Operation reenableToSite1Op = new Operation(REENABLE_TO_SITE_1_OP);
			// Undoes ENABLE_TO_SITE_2_OP by setting the role from H1*B back to plain H1.
			reenableToSite1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H1"));
			operations.put(REENABLE_TO_SITE_1_OP, reenableToSite1Op);

			// re-enable to site 2
			Operation reenableToSite2Op = new Operation(REENABLE_TO_SITE_2_OP);
			// Undoes ENABLE_TO_SITE_1_OP by setting the role from H2*B back to plain H2.
			reenableToSite2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));
			operations.put(REENABLE_TO_SITE_2_OP, reenableToSite2Op);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public FeatureLicense getRequiredFeatureLicense() {
		return LICENSE;
	}

	@Override
	public int getRequiredFeatureVersion() {
		return LICENSE_VERSION;
	}
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// A new empty list on each call, so no state is listed as restricted for adding copy sets.
		return new ArrayList<String>();
	}
	@Override
	public int getMaximumSessionNameLength() {
		// Returns the constant 58 declared above.
		return MAX_SESSION_NAME_LENGTH;
	}
}
