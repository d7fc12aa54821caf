/*
 * Builds the Global Mirror failover/failback policy for SVC hardware as a state machine that the
 * constructor fills in completely. Tables keyed H1, H2, H1*B and H2*B map each state name to a
 * State. Each State lists the user commands it accepts and the sequence events it reacts to. Both
 * name Operations: ordered Steps of actions that set sequence direction, issue hardware commands,
 * post status and change the production role, then move the session to a new state. Every link is
 * a plain string, so operation, step, state and role names must match exactly.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Hands CopyRules the command list, sites, roles and default sequence, then fills the inherited
 * states, sequences and operations maps.
 */
public final class GMSVCRules extends CopyRules {
	
	private static final long serialVersionUID = 11042101200331L;
	
	public static final String NAME = "Global Mirror Failover/Failback";
	
	/**
	 * Also passed to the H1-H2 Sequence constructor, not only to the superclass.
	 */
	public static final String SHORT_NAME = "GMSVC";
	
	/**
	 * The constructor copies these into the inherited requiredFeatureLicense and
	 * requiredFeatureVersion fields.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
	
	/**
	 * Role keys for the two extra state tables. ENABLE_TO_SITE_2_OP switches the production role
	 * to H1*B and ENABLE_TO_SITE_1_OP to H2*B. Each of these two tables holds only a Target
	 * Available state.
	 */
	public static final String HOST_1_MODE_B = "H1*B";
	public static final String HOST_2_MODE_B = "H2*B";
	
	/**
	 * Name of the only sequence. Event keys below are built as "ALL " + this + a state name.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	
	public static final String SUSPEND_USERCMD = "Suspend";
	
	public static final String TERMINATE_USERCMD = "Terminate";
	
	public static final String RECOVER_USERCMD = "Recover";
	
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
	
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
	
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
	
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";
	
	/**
	 * Lists all nine user commands that the state tables below register.
	 */
	public static final String[] CSRCvalidCmds = {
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
	 * Pairs Site 1 with role H1 and Site 2 with role H2, matching the site numbers in the Enable
	 * and Re-enable Copy command names.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
        new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
        new SessionSiteRoleMap("Site 2", new String[] {"H2"})
    };
	
	/**
	 * Passed to the superclass in this order. The sequence below is built from getRoles() indexes
	 * 0 and 1.
	 */
	public static final String[] roles = {"H1", "H2"};
	
	public static final String[] hwSupported = {"SVC"};

	// Harware Commands
	
	public static final String START_HWCMD = "start";
	
	public static final String FREEZE_HWCMD = "freeze";
	
	/**
	 * The CommandActions below pass the literals "start", "terminate" and "failover", not these
	 * constants, so editing a value here does not change what they send.
	 */
	public static final String TERMINATE_HWCMD = "terminate";
	
	public static final String RECOVER_HWCMD = "failover";
	
	// Operations
	
	public static final String START_OPH1 = "START_OP";
	
	/**
	 * Operations are stored under string literals equal to these values, for example "START_OP"
	 * for START_OPH1, while states refer to them through the constants; both sides have to change
	 * together.
	 */
	public static final String START_OPH2 = "START_OPH2";

		public static final String FREEZE_OP = "FREEZE_OP";
	
	public static final String TERMINATE_OP = "TERMINATE";
	
	public static final String RECOVER_OP = "RECOVER";
	
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	
	public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	
	public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
	
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	
	// Steps
	
	public static final String INIT_STEP = "INIT";

	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

	public static final String UNKNOWN_STATE = "Unknown";
	
	/**
	 * Static, so every instance shares it. Passed to the superclass as the default participating
	 * sequences and holds only H1-H2.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	
	static {
		defpartSeqs.add(SEQUENCEH1H2);
	}
	
	/**
	 * Builds everything eagerly: the H1-H2 sequence, four state tables and twelve operations.
	 * States hold only operation and step names, so those names link the two halves of this
	 * constructor.
	 */
	public GMSVCRules() {
		super(NAME, SHORT_NAME, "GM", 2, 
				CSRCvalidCmds, hwSupported, sessionSites, roles,
				"Asynchronous", defpartSeqs);
		setAllowfreeze(true);
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = LICENSE_VERSION;
		// Given as a fully qualified class name string, so the compiler does not catch a rename or
		// move of that checker class.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");
		
		try {
			// Assigns the inherited options field an empty table and hands it to setOptions.
			// Nothing adds options afterwards.
			options = new Hashtable<>();
			setOptions(options);

			setStartingProductionRole("H1");
			
			// The sequence spans getRoles()[0] and getRoles()[1]. Its option entry uses the
			// default async command flags under the "GM" label.
			Sequence seqH1H2Individual = new Sequence(SEQUENCEH1H2, "GM", SHORT_NAME, 0, 1, getRoles()[0], getRoles()[1]);
			seqH1H2Individual.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(),"GM"));
			// At this point sequences is still the inherited map field. The local list declared
			// further down shadows that name for the rest of the constructor.
			sequences.put(SEQUENCEH1H2, seqH1H2Individual);

			setStartingProductionRole("H1");
			
			// Define state hashtables
			
			Hashtable<String, State> h1states = new Hashtable<String, State>();
			// The four table keys equal the role names that SessionProdRoleChangeAction receives
			// in the operations below: "H1", "H2", HOST_1_MODE_B and HOST_2_MODE_B.
			states.put("H1", h1states);
			
			Hashtable<String, State> h1stateB = new Hashtable<String, State>();
			states.put(HOST_1_MODE_B, h1stateB);
			
			Hashtable<String, State> h2states = new Hashtable<String, State>();
			states.put("H2", h2states);
			
			Hashtable<String, State> h2state = new Hashtable<String, State>();
			states.put(HOST_2_MODE_B, h2state);			
			
			// This local list shadows the inherited sequences field. Every State below receives
			// this same list instance as its participating sequences.
			ArrayList<String> sequences = new ArrayList<String>();
			sequences.add(SEQUENCEH1H2);
			
			// One Defined instance serves both the H1 and H2 tables, so it offers only Start
			// H1->H2 under either role, and any edit to it affects both.
			State sState = new State("Defined");
			sState.setParticipatingSeqs(sequences);
			sState.hasCommand(STARTH1H2_USERCMD, UserCommand
					.commandRuns(START_OPH1, INIT_STEP));
			h1states.put("Defined", sState);
			
			h2states.put("Defined", sState);
			
			State fState = new State("Preparing");
			fState.setParticipatingSeqs(sequences);
			fState.hasCommand(STARTH1H2_USERCMD, UserCommand
					.commandRuns(START_OPH1, INIT_STEP));
			fState.hasCommand(SUSPEND_USERCMD, UserCommand
					.commandRuns(FREEZE_OP, INIT_STEP));
			fState.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));
			// Keys are concatenated with no separator. This one is "ALL H1-H2Prepared", and the
			// Unknown key is "ALL H1-H2Unknown".
			fState.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", 
					Event.changeStateTo("Prepared"));
			fState.onEvent("ALL " + SEQUENCEH1H2 + "Defined", 
					Event.changeStateTo("Defined"));
			fState.onEvent("ALL SEQUENCES DEFINED", 
					Event.changeStateTo("Defined"));
			// Unknown goes through changeStateToIfHeartbeatOn, not the plain changeStateTo that
			// the Suspended event uses.
			fState.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE, 
					Event.changeStateToIfHeartbeatOn("Suspended"));
			fState.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
					Event.changeStateTo("Suspended"));
			// Target Available does not change state directly. It runs RECOVER_OP, whose failover,
			// direction and role steps end in the transition to Target Available.
			fState.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
					Event.runOp(RECOVER_OP));
			h1states.put("Preparing", fState);
			
			// Mirrors the H1 Preparing state for the H2 table. It offers Start H2->H1 instead of
			// Start H1->H2 and answers Target Available with RECOVER_OP_H2.
			State fStateH2 = new State("Preparing");
			fStateH2.setParticipatingSeqs(sequences);
			fStateH2.hasCommand(STARTH2H1_USERCMD, UserCommand
					.commandRuns(START_OPH2, INIT_STEP));
			fStateH2.hasCommand(SUSPEND_USERCMD, UserCommand
					.commandRuns(FREEZE_OP, INIT_STEP));
			fStateH2.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));
			fStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", 
					Event.changeStateTo("Prepared"));
			fStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Defined", 
					Event.changeStateTo("Defined"));
			fStateH2.onEvent("ALL SEQUENCES DEFINED", 
					Event.changeStateTo("Defined"));
			fStateH2.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE, 
					Event.changeStateToIfHeartbeatOn("Suspended"));
			fStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
					Event.changeStateTo("Suspended"));
			fStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
					Event.runOp(RECOVER_OP_H2));  //H2 Commands
			h2states.put("Preparing", fStateH2);
			
			// Offers the same commands as Preparing and keeps its events, except the Prepared
			// handler.
			State rState = new State("Prepared");
			rState.setParticipatingSeqs(sequences);
			rState.hasCommand(STARTH1H2_USERCMD, UserCommand
					.commandRuns(START_OPH1, INIT_STEP));
			rState.hasCommand(SUSPEND_USERCMD, UserCommand
					.commandRuns(FREEZE_OP, INIT_STEP));
			rState.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));
			rState.onEvent("ALL " + SEQUENCEH1H2 + "Defined", 
					Event.changeStateTo("Defined"));
			rState.onEvent("ALL SEQUENCES DEFINED", 
					Event.changeStateTo("Defined"));
			rState.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE, 
					Event.changeStateToIfHeartbeatOn("Suspended"));
			rState.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
					Event.changeStateTo("Suspended"));
			rState.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
					Event.runOp(RECOVER_OP));
			h1states.put("Prepared", rState);
			
			State rStateH2 = new State("Prepared");
			rStateH2.setParticipatingSeqs(sequences);
			rStateH2.hasCommand(STARTH2H1_USERCMD, UserCommand
					.commandRuns(START_OPH2, INIT_STEP));
			rStateH2.hasCommand(SUSPEND_USERCMD, UserCommand
					.commandRuns(FREEZE_OP, INIT_STEP));
			rStateH2.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));
			rStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Defined", 
					Event.changeStateTo("Defined"));
			rStateH2.onEvent("ALL SEQUENCES DEFINED", 
					Event.changeStateTo("Defined"));
			rStateH2.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE, 
					Event.changeStateToIfHeartbeatOn("Suspended"));
			rStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
					Event.changeStateTo("Suspended"));
			rStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
					Event.runOp(RECOVER_OP_H2));  //H2 Commands
			h2states.put("Prepared", rStateH2);
			
			// Suspended is the only state offering Recover, and it does not offer Suspend. Both
			// the Preparing event and the copying-but-not-recoverable event take it back to
			// Preparing.
			State susState = new State("Suspended");
			susState.setParticipatingSeqs(sequences);
			susState.hasCommand(STARTH1H2_USERCMD, UserCommand
					.commandRuns(START_OPH1, INIT_STEP));
			susState.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));
			susState.hasCommand(RECOVER_USERCMD, UserCommand
					.commandRuns(RECOVER_OP, INIT_STEP));
			susState.onEvent("ALL " + SEQUENCEH1H2 + "Defined", 
					Event.changeStateTo("Defined"));
			susState.onEvent("ALL SEQUENCES DEFINED", 
					Event.changeStateTo("Defined"));
			susState.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", 
					Event.changeStateTo("Prepared"));
			susState.onEvent("ALL " + SEQUENCEH1H2 + "Preparing", 
					Event.changeStateTo("Preparing"));	
			// This suffix carries its own leading space, giving "ALL H1-H2 COPYING BUT NOT
			// RECOVERABLE", unlike the other keys.
			susState.onEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", 
					Event.changeStateTo("Preparing"));
			susState.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
					Event.runOp(RECOVER_OP));
			h1states.put("Suspended", susState);
			
			State susStateH2 = new State("Suspended");
			susStateH2.setParticipatingSeqs(sequences);
			susStateH2.hasCommand(STARTH2H1_USERCMD, UserCommand
					.commandRuns(START_OPH2, INIT_STEP));
			susStateH2.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));
			// Recover from the H2 table runs RECOVER_OP_H2, which ends with role H1 rather than
			// H2.
			susStateH2.hasCommand(RECOVER_USERCMD, UserCommand
					.commandRuns(RECOVER_OP_H2, INIT_STEP));
			susStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Defined", 
					Event.changeStateTo("Defined"));
			susStateH2.onEvent("ALL SEQUENCES DEFINED", 
					Event.changeStateTo("Defined"));
			susStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", 
					Event.changeStateTo("Prepared"));
			susStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Preparing", 
					Event.changeStateTo("Preparing"));	
			susStateH2.onEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", 
					Event.changeStateTo("Preparing"));
			susStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
					Event.runOp(RECOVER_OP_H2));  ///H2 Command
			h2states.put("Suspended", susStateH2);
	
			// Target Available in the H1 table, the role that RECOVER_OP_H2 sets. It offers Start
			// H2->H1 and Enable Copy to Site 2.
			State availState = new State("Target Available");
			availState.setParticipatingSeqs(sequences);
			availState.hasCommand(STARTH2H1_USERCMD, UserCommand
					.commandRuns(START_OPH2, INIT_STEP));
			// The four Enable and Re-enable commands share category 5002 through inCategory.
			availState.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand
					.commandRuns(ENABLE_TO_SITE_2_OP, INIT_STEP)
					.inCategory(5002));
			availState.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));

			// A Suspended event here runs MOVE_BACK_TO_SUS_H2_OP. That operation sets role H2 and
			// sequence value 3, then ends in Suspended.
			availState.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
					Event.runOp(MOVE_BACK_TO_SUS_H2_OP));
			// Preparing and Prepared events both rerun START_OPH2. Its completion sets the state
			// to Preparing, and its last step sets the role to H2.
			availState.onEvent("ALL " + SEQUENCEH1H2 + "Preparing", 
					Event.runOp(START_OPH2));
			availState.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", 
					Event.runOp(START_OPH2));
			h1states.put("Target Available", availState);
			
			// Target Available for the H1*B table. It has no Suspended event handler, and
			// Re-enable Copy to Site 1 sets the role back to plain H1.
			State availState1b = new State("Target Available");
			availState1b.setParticipatingSeqs(sequences);
			availState1b.hasCommand(STARTH1H2_USERCMD, UserCommand
					.commandRuns(START_OPH1, INIT_STEP));
			availState1b.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand
					.commandRuns(REENABLE_TO_SITE_1_OP, INIT_STEP)
					.inCategory(5002));
			availState1b.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));

			availState1b.onEvent("ALL " + SEQUENCEH1H2 + "Preparing", 
					Event.runOp(START_OPH1));
			availState1b.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", 
					Event.runOp(START_OPH1));
			h1stateB.put("Target Available", availState1b);
			
			// Target Available in the H2 table, the role that RECOVER_OP sets. It mirrors the H1
			// version, using Start H1->H2, Enable Copy to Site 1 and MOVE_BACK_TO_SUS_H1_OP.
			State availStateH2 = new State("Target Available");
			availStateH2.setParticipatingSeqs(sequences);
			availStateH2.hasCommand(STARTH1H2_USERCMD, UserCommand
					.commandRuns(START_OPH1, INIT_STEP));
			availStateH2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand
					.commandRuns(ENABLE_TO_SITE_1_OP, INIT_STEP)
					.inCategory(5002));
			availStateH2.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));

			availStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
					Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
			availStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Preparing", 
					Event.runOp(START_OPH1));
			availStateH2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", 
					Event.runOp(START_OPH1));
			h2states.put("Target Available", availStateH2);	
			
			// Target Available for the H2*B table, the role ENABLE_TO_SITE_1_OP sets. Re-enable
			// Copy to Site 2 returns the role to plain H2.
			State availState2b = new State("Target Available");
			availState2b.setParticipatingSeqs(sequences);
			availState2b.hasCommand(STARTH2H1_USERCMD, UserCommand
					.commandRuns(START_OPH2, INIT_STEP));
			availState2b.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand
					.commandRuns(REENABLE_TO_SITE_2_OP, INIT_STEP)
					.inCategory(5002));
			availState2b.hasCommand(TERMINATE_USERCMD, UserCommand
					.commandRuns(TERMINATE_OP, INIT_STEP));

			availState2b.onEvent("ALL " + SEQUENCEH1H2 + "Preparing", 
					Event.runOp(START_OPH2));
			availState2b.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", 
					Event.runOp(START_OPH2));
			h2state.put("Target Available", availState2b);
			
			// Steps run in list order: set the sequence with value 2, issue start with a
			// waiting-for-Prepared status message, then make H1 the production role. On completion
			// the state becomes Preparing.
			Operation startOp = new Operation("START_OP");
			startOp.addStateTransition("complete", "Preparing");
			
			// Every Operation assembled step by step here begins with a step named INIT, the name
			// each commandRuns call passes as INIT_STEP.
			Step startInitStep = new Step("INIT");
			// Value 2 is also used by the step named "Change Direction back to H1->H2". START_OPH2
			// uses 3, the value from the H2->H1 step.
			SequenceAction startSequenceAction = new SequenceAction("H1-H2", 2);
			startInitStep.actions.add(startSequenceAction);
			startOp.steps.add(startInitStep);
			
			Step startIssueStep = new Step("Issue Start");
			CommandAction startCommandAction = new CommandAction("start", "H1-H2",  ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
			startIssueStep.actions.add(startCommandAction);      
			startIssueStep.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage("H1-H2")));
			startOp.steps.add(startIssueStep);
			
			Step steponeb = new Step("Change prod role HOST 1");
			SessionProdRoleChangeAction steponec = new SessionProdRoleChangeAction("H1");
			steponeb.actions.add(steponec);
			startOp.steps.add(steponeb);
			// Stored under the literal "START_OP", which equals START_OPH1, the name used by the
			// Start H1->H2 commands and events.
			operations.put("START_OP", startOp);
			
			// START OP FROM HOST 2
			
			Operation startOpH2 = new Operation("START_OPH2");
			startOpH2.addStateTransition("complete", "Preparing");
			
			Step startInitStepH2 = new Step("INIT");
			// Same three steps as START_OP, but with sequence value 3 and role H2.
			SequenceAction startSequenceActionH2 = new SequenceAction("H1-H2", 3);
			startInitStepH2.actions.add(startSequenceActionH2);
			startOpH2.steps.add(startInitStepH2);
			
			Step startIssueStepH2 = new Step("Issue Start");
			CommandAction startCommandActionH2 = new CommandAction("start", "H1-H2",  ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
			startIssueStepH2.actions.add(startCommandActionH2);      
			startIssueStepH2.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage("H1-H2")));
			startOpH2.steps.add(startIssueStepH2);
	
			Step steponebH2 = new Step("Change prod role HOST 2");
			SessionProdRoleChangeAction steponecH2 = new SessionProdRoleChangeAction("H2");
			steponebH2.actions.add(steponecH2);
			startOpH2.steps.add(steponebH2);
			operations.put("START_OPH2", startOpH2);
			
			// Suspend
			
			FreezeOperation freezeOp = new FreezeOperation("H1-H2");
			// Completion moves the state to Suspended. Unlike the others, it is added through
			// registerOperation instead of a direct put, and Suspend commands reach it as
			// FREEZE_OP.
			freezeOp.addStateTransition("complete", "Suspended");
			registerOperation(freezeOp);
			
			// Terminate
			
			Operation termOp = new Operation("TERMINATE");
			// Uses a "success" transition, while every other transition added here uses
			// "complete".
			termOp.addStateTransition("success", "Defined");
			Step hStep = new Step("INIT");
			CommandAction hCommandAction = new CommandAction("terminate", "H1-H2",  ContinuousCmdOption.getCmdFlagsWithNoOptions());
			hStep.actions.add(hCommandAction);
			termOp.steps.add(hStep);
			
			// After the terminate command, a stop-on-error action is listed ahead of
			// setSeqDirForward in this step, and a break-on-error action ahead of the role change
			// in the next step.
			termOp.addStep(SessionSteps.multiActionStep("Direction Change After Terminate",
					SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
					SessionSteps.setSeqDirForward("H1-H2")));

			// Ending in Defined with role H1 matches the starting production role set earlier.
			Step s5b = new Step("Production Role Change");
			s5b.actions.add(new StepBreakOnErrorAction());
			SessionProdRoleChangeAction s5b2 = new SessionProdRoleChangeAction("H1");
			s5b.actions.add(s5b2);
			termOp.steps.add(s5b);
			
			operations.put("TERMINATE", termOp);
			
			// Recover
			Operation recOp = new Operation("RECOVER");
			// Fails over with no command options, then applies sequence value 3 and role H2.
			// Completion moves the state to Target Available.
			recOp.addStateTransition("complete", "Target Available");

			Step s7 = new Step("INIT");
			CommandAction commandAction7 = new CommandAction("failover", "H1-H2",  ContinuousCmdOption.getCmdFlagsWithNoOptions());
			s7.actions.add(commandAction7);
			recOp.steps.add(s7);

			Step s8 = new Step("Direction Change After Recover");
			SequenceAction sequenceAction8 = new SequenceAction("H1-H2", 3); 
			s8.actions.add(sequenceAction8);
			recOp.steps.add(s8);
			
			Step s9 = new Step("Production Role Change");
			SessionProdRoleChangeAction s9b = new SessionProdRoleChangeAction("H2"); 
			s9.actions.add(s9b);
			recOp.steps.add(s9);
			operations.put("RECOVER", recOp);	
			
			// Recover H2
			
			Operation recOpH2 = new Operation("RECOVER H2");
			// Mirrors RECOVER with the same failover, but uses sequence value 2 and role H1.
			recOpH2.addStateTransition("complete", "Target Available");

			Step sh7 = new Step("INIT");
			CommandAction commandActionh7 = new CommandAction("failover", "H1-H2",  ContinuousCmdOption.getCmdFlagsWithNoOptions());
			sh7.actions.add(commandActionh7);
			recOpH2.steps.add(sh7);

			Step sh8 = new Step("Direction Change After Recover");
			SequenceAction sequenceActionh8 = new SequenceAction("H1-H2", 2); //Change direction
			sh8.actions.add(sequenceActionh8);
			recOpH2.steps.add(sh8);
			
			Step sh9 = new Step("Production Role Change");
			SessionProdRoleChangeAction sh9b = new SessionProdRoleChangeAction("H1"); //Change Prod Role
			sh9.actions.add(sh9b);
			recOpH2.steps.add(sh9);
			
			operations.put("RECOVER H2", recOpH2);
			
			// Enable to any site
			
			Operation enableToS1H1Op = new Operation(ENABLE_TO_SITE_1_OP);
			
			// Each enable operation has one step that only switches the role to a *B key. It adds
			// no state transition, unlike the move-back operations.
			Step initStepE1 = new Step("INIT");
			initStepE1.actions.add(new SessionProdRoleChangeAction(HOST_2_MODE_B));
			enableToS1H1Op.steps.add(initStepE1);
			
			Operation enableToS2H1Op = new Operation(ENABLE_TO_SITE_2_OP);
			
			Step initStepE2 = new Step("INIT");
			initStepE2.actions.add(new SessionProdRoleChangeAction(HOST_1_MODE_B));
			enableToS2H1Op.steps.add(initStepE2);			
	
			operations.put(ENABLE_TO_SITE_1_OP, enableToS1H1Op);
			operations.put(ENABLE_TO_SITE_2_OP, enableToS2H1Op);
				
			// Re-enable Copy to site
			
			Operation reenableToS1H1Op = new Operation(REENABLE_TO_SITE_1_OP);
			
			// Re-enable undoes the enable step by switching the role from the *B key back to plain
			// H1 or H2.
			Step initStepE3 = new Step("INIT");
			initStepE3.actions.add(new SessionProdRoleChangeAction("H1"));
			reenableToS1H1Op.steps.add(initStepE3);
			
			Operation reenableToS2H1Op = new Operation(REENABLE_TO_SITE_2_OP);
			
			Step initStepE4 = new Step("INIT");
			initStepE4.actions.add(new SessionProdRoleChangeAction("H2"));
			reenableToS2H1Op.steps.add(initStepE4);			
	
			operations.put(REENABLE_TO_SITE_1_OP, reenableToS1H1Op);
			operations.put(REENABLE_TO_SITE_2_OP, reenableToS2H1Op);
			
			// Move Back To Suspended H1
		
			Operation movBkToSuspH1Op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
			// Run by a Suspended event in the H2 table's Target Available. It sets role H1 first,
			// then sequence value 2, and the state then becomes Suspended.
			movBkToSuspH1Op.addStateTransition("complete", "Suspended");

			Step initStepbh1 = new Step("INIT");
			initStepbh1.actions.add(new SessionProdRoleChangeAction("H1"));
			movBkToSuspH1Op.steps.add(initStepbh1);
			
			Step finalStepbh1 = new Step("Change Direction back to H1->H2");
			// Sequence Action
			SequenceAction sequenceActionTerminateh1 = new SequenceAction("H1-H2", 2);
			finalStepbh1.actions.add(sequenceActionTerminateh1);
			movBkToSuspH1Op.steps.add(finalStepbh1);
			
			operations.put(MOVE_BACK_TO_SUS_H1_OP, movBkToSuspH1Op);
			
			// Move Back To Suspended H2
			
			Operation movBkToSuspH2Op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
			// Counterpart run from the H1 table's Target Available. It sets role H2, then sequence
			// value 3.
			movBkToSuspH2Op.addStateTransition("complete", "Suspended");

			Step initStepbh2 = new Step("INIT");
			initStepbh2.actions.add(new SessionProdRoleChangeAction("H2"));
			movBkToSuspH2Op.steps.add(initStepbh2);
			
			Step finalStepbuh2 = new Step("Change Direction back to H2->H1");
			// Sequence Action
			SequenceAction sequenceActionTerminateH2 = new SequenceAction("H1-H2", 3); // change back to H2->H1 direction
			finalStepbuh2.actions.add(sequenceActionTerminateH2);
			movBkToSuspH2Op.steps.add(finalStepbuh2);
			
			operations.put(MOVE_BACK_TO_SUS_H2_OP, movBkToSuspH2Op);				
			
		} catch (Exception e) {
			// Any exception while building is only printed. The constructor still returns, and the
			// tables keep whatever was added before the exception.
			e.printStackTrace();
		}
	}


    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        // Returns a new empty list on each call, so a caller that changes it does not affect later
        // calls.
        return new ArrayList<String>();
    }
}
