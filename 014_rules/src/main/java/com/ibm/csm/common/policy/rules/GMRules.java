/*
 * Builds the rule set for a copy session over three roles (H1, H2, J2): three sequences that link
 * pairs of roles, state tables kept per production role, and the operations that user commands and
 * events start. All of it is put together in the constructor and stored in inherited maps:
 * sequences, operations, and states keyed first by production role and then by state name. Each
 * state maps a user command or event key to an operation and its first step, or straight to a new
 * state. An operation runs its steps in list order, and on a named outcome it moves the session to
 * another state. Constant strings tie these maps together, so a key must match exactly wherever it
 * is used.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

import java.util.Hashtable;

/**
 * GM (D/R) schema construction 
 */
public final  class GMRules extends CopyRules 
{
	private static final long serialVersionUID = 17168131981100631L;

	public static final String NAME = "Global Mirror Failover/Failback";
	public static final String SHORT_NAME = "GM";

	/**
	 * The constructor copies the license feature and version into requiredFeatureLicense and
	 * requiredFeatureVersion, and it also passes the version to the superclass constructor.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;

	/**
	 * Sequence names serve as keys into the sequences map and as targets for CommandAction and
	 * SequenceAction. Each name pairs two of the role names below.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH2J2 = "H2-J2";
	public static final String SEQUENCEH1J2 = "H1-J2";

	/**
	 * GO_CONSISTENT_USERCMD has the same text as SUSPEND_USERCMD. So in H2-role states the one
	 * "Suspend" entry runs the go-consistent operation rather than the pause operation.
	 */
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD = "Recover";
	public static final String GO_CONSISTENT_USERCMD = "Suspend";

	/**
	 * Both keys and values are the state names Recovering and Suspending. The constructor hands
	 * this one static table to noAddCopysetStates, so every instance shares it.
	 */
	@SuppressWarnings("rawtypes")
	
	public static final Hashtable NO_ADD_STATES = new Hashtable();

	
	/**
	 * This array is filled in the static block below. Two entries share the text "Suspend", so its
	 * six slots hold five distinct command names.
	 */
	public static final String[] CSRCvalidCmds;

	/**
	 * The static block runs once at class load, before any constructor, so both tables are ready
	 * when the constructor passes them on.
	 */
	static
	{
		NO_ADD_STATES.put("Recovering", "Recovering");
		NO_ADD_STATES.put("Suspending", "Suspending");

		CSRCvalidCmds = new String[6];
		CSRCvalidCmds[0] = STARTH1H2_USERCMD;
		CSRCvalidCmds[1] = STARTH2H1_USERCMD;
		CSRCvalidCmds[2] = SUSPEND_USERCMD;
		CSRCvalidCmds[3] = TERMINATE_USERCMD;
		CSRCvalidCmds[4] = RECOVER_USERCMD;
		CSRCvalidCmds[5] = GO_CONSISTENT_USERCMD;
	}

	/**
	 * In index order, H1 is 0, H2 is 1 and J2 is 2. The two numbers given to each Sequence below
	 * match these indexes for the roles in its name; for example, H2-J2 gets 1 and 2.
	 */
	public static final String[] roleNames = 
	{
		"H1",
		"H2",
		"J2"
	};

	public static final String[] hwSupported = 
	{
		"ESS",
		"DS6000",
		"DS8000", 
	};
	
	/**
	 * These hardware command verbs are carried by CommandAction. They are separate from the
	 * operation keys that follow.
	 */
	public static final String START_HWCMD = "start";
	public static final String PAUSE_HWCMD = "pause";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "recover";
	/**
	 * UserCommand and Event entries name operations by these strings, so each must equal a key put
	 * into operations in the constructor. INIT_STEP names the first step of every operation here.
	 */
	public static final String START_OPH1 = "START_OPH1";
	public static final String START_OPH2 = "START_OPH2";
	public static final String PAUSE_OP = "PAUSE_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_OP_H2 = "RECOVER H2"; 
	public static final String GO_CONSISTENT_OP = "GO CONSISTENT";
	public static final String INIT_STEP = "INIT";

	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

	/**
	 * Everything after the super call sits in one try block whose catch only prints the stack
	 * trace. An exception therefore leaves the object holding whatever was built before it, and
	 * the constructor still returns normally.
	 */
	public GMRules()
	{
		super(GMRules.NAME, GMRules.SHORT_NAME, GMRules.SHORT_NAME, 
				LICENSE_VERSION, 
				CSRCvalidCmds, roleNames, hwSupported );
		this.requiredFeatureLicense = LICENSE;
		this.requiredFeatureVersion = LICENSE_VERSION;
		this.noAddCopysetStates = NO_ADD_STATES;
		
		try
		{
			// The options belong to the H1-J2 sequence. The three option objects are keyed by
			// plain strings, so lookups must use exactly these names.
			this.setSeqForOptions(GMRules.SEQUENCEH1J2);
			this.setImmediateUpdateNecessary(true);

			Hashtable options = new Hashtable();
			options.put("RPO", new RPOOption());
			options.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
			options.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
			this.setOptions(options);
			// Production starts on H1. START_OPH1, TERMINATE_OP and RECOVER_OP_H2 set it to H1
			// again, while START_OPH2 and RECOVER_OP set it to H2.
			this.setStartingProductionRole("H1");

			/*
			 * States per production role
			 */
			Hashtable h1States = new Hashtable();
			// The role tables are registered before they are filled. Later puts still show up
			// because the states map holds these same Hashtable objects.
			this.states.put("H1", h1States);
			
			Hashtable h2States = new Hashtable();
			this.states.put("H2", h2States);

			/*
			 * Sequences
			 */
			Sequence h1h2 = new Sequence(GMRules.SEQUENCEH1H2, "GC", 0, 1);
			// sequenceOrder puts H2-J2 (0) first, H1-H2 (1) second and H1-J2 (2) last.
			// deleteSequenceOrder instead takes H1-H2 (0), then H2-J2 (1), then H1-J2 (2). The job
			// numbers 1, 2 and 3 follow declaration order.
			h1h2.sequenceOrder = 1;
			h1h2.deleteSequenceOrder = 0;
			h1h2.setEstablishIfActive(true);
			// H1-H2 is created with asynchronous full copy. The go-consistent operation later
			// issues start on this same sequence with synchronous flags instead.
			CmdFlags flags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ASYNCHRONOUS,
					ContinuousCmdOption.FULL_COPY});
			h1h2.setDefaultCreateFlags(flags);
			h1h2.setSequenceJob(1);
			this.sequences.put(GMRules.SEQUENCEH1H2, h1h2);

			Sequence h2j2 = new Sequence(GMRules.SEQUENCEH2J2, "FC", 1, 2);
			h2j2.setEstablishIfActive(true);
			h2j2.sequenceOrder = 0;
			h2j2.deleteSequenceOrder = 1;
			// H2-J2 is the only sequence set to ignore OOS. It uses flash flags (incremental, no
			// copy, consistency always set false) rather than continuous copy flags.
			h2j2.setIgnoreOOS(true);
			CmdFlags flags2 = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.INCREMENTAL,
					ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY});
			h2j2.setDefaultCreateFlags(flags2);
			h2j2.setSequenceJob(2);
			this.sequences.put(GMRules.SEQUENCEH2J2, h2j2);

			// H1-J2 gets no create flags and no establish-if-active setting of its own. Even so,
			// every hardware command except go-consistent targets it.
			Sequence h1j2 = new Sequence(GMRules.SEQUENCEH1J2, "GM", 0, 2);
			h1j2.sequenceOrder = 2;
			h1j2.deleteSequenceOrder = 2;
			h1j2.setSequenceJob(3);
			this.sequences.put(GMRules.SEQUENCEH1J2, h1j2);

			State state1 = new State("Defined");
			state1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1States.put("Defined", state1);

			// The very same State object serves both roles, so a command or event added to it
			// appears in both.
			h2States.put("Defined", state1);	// same state 

			State state2 = new State("Preparing");
			state2.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			state2.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
			state2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Most event keys are "ALL ", a sequence name and a state name run together with no
			// separator. In H1-role Preparing they lead to Prepared, to Suspended, or back to
			// Defined once every sequence is defined.
			String key = "ALL H1-J2Prepared";
			SessionStateChangeEvent event1 = new SessionStateChangeEvent(key, "Prepared");
			state2.events.put(key, event1);

			key = "ALL H1-J2Suspended";
			SessionStateChangeEvent event4 = new SessionStateChangeEvent(key, "Suspended");
			state2.events.put(key, event4);
			key = "ALL SEQUENCES DEFINED";
			SessionStateChangeEvent event5 = new SessionStateChangeEvent(key, "Defined");
			state2.events.put(key, event5);
			h1States.put("Preparing", state2);
			
			// H2-role Preparing differs from the H1 table. "Suspend" runs the go-consistent
			// operation, and "ALL H1-H2Prepared" is a plain Event that runs PAUSE_OP from its
			// first step rather than only changing state.
			State state9 = new State("Preparing");
			state9.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			state9.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			state9.userCommands.put(SUSPEND_USERCMD, new UserCommand(GO_CONSISTENT_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
			String keyPrepInPrep= "ALL H1-H2Prepared";
			Event event9 = new Event(keyPrepInPrep, PAUSE_OP, INIT_STEP);
			state9.events.put(keyPrepInPrep, event9);
			String allSeqDefined= "ALL SEQUENCES DEFINED";
			SessionStateChangeEvent eventstateDef = new SessionStateChangeEvent(allSeqDefined, "Defined");
			state9.events.put(allSeqDefined, eventstateDef);
			h2States.put("Preparing", state9);

			
			State state3 = new State("Prepared");
			state3.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			state3.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
			state3.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			allSeqDefined= "ALL SEQUENCES DEFINED";
			SessionStateChangeEvent event3a = new SessionStateChangeEvent(allSeqDefined, "Defined");
			state3.events.put(allSeqDefined, event3a);
			// The variable allSeqDefined is reused for other keys, so only its current string
			// value counts. In Prepared, both "ALL H1-J2Defined" and "ALL H1-J2Suspended" lead to
			// Suspended.
			allSeqDefined= "ALL H1-J2Suspended";
			String key2 = "ALL H1-J2Defined";
			SessionStateChangeEvent event2 = new SessionStateChangeEvent(key2, "Suspended");
			SessionStateChangeEvent event3b = new SessionStateChangeEvent(allSeqDefined, "Suspended");
			state3.events.put(key2, event2);
			state3.events.put(allSeqDefined, event3b);

			h1States.put("Prepared", state3);

			// Trace in the H2 role: Suspend runs GO CONSISTENT, which on success enters
			// Suspending. "ALL H1-H2Prepared" then runs PAUSE_OP, whose success moves the session
			// to Suspended, and "ALL H1-H2Suspended" also moves it there directly.
			State state8 = new State("Suspending");
			state8.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			state8.userCommands.put(SUSPEND_USERCMD, new UserCommand(GO_CONSISTENT_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
			String keyPrepinSus = "ALL H1-H2Prepared";
			Event eventPrepinSus = new Event(keyPrepinSus, PAUSE_OP, INIT_STEP);
			state8.events.put(keyPrepinSus, eventPrepinSus);
			String eventSuspend= "ALL H1-H2Suspended";
			SessionStateChangeEvent eventSus = new SessionStateChangeEvent(eventSuspend, "Suspended");
			state8.events.put(eventSuspend, eventSus);
			h2States.put("Suspending", state8);

			
			// In H1-role Suspended, pairs that copy but are not recoverable send the session back
			// to Preparing, and prepared pairs send it to Prepared. Recover here runs RECOVER_OP,
			// which ends with H2 as production.
			State state4 = new State("Suspended");
			state4.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			state4.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			state4.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
			allSeqDefined= "ALL SEQUENCES DEFINED";
			SessionStateChangeEvent event1e = new SessionStateChangeEvent(allSeqDefined, "Defined");
			state4.events.put(allSeqDefined, event1e);
			key = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
			SessionStateChangeEvent event3 = new SessionStateChangeEvent(key, "Preparing");
			state4.events.put(key, event3);
			String key3 = "ALL H1-J2Prepared";
			SessionStateChangeEvent event6 = new SessionStateChangeEvent(key3, "Prepared");
			state4.events.put(key3, event6);
			h1States.put("Suspended", state4);

			// H2-role Suspended has only the all-defined event. Its Recover runs RECOVER_OP_H2,
			// which ends by making H1 production.
			State h2Suspended = new State("Suspended");
			h2Suspended.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2Suspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2Suspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
			String startDefH2 = "ALL SEQUENCES DEFINED";
			SessionStateChangeEvent event1H2 = new SessionStateChangeEvent(startDefH2, "Defined");
			h2Suspended.events.put(startDefH2, event1H2);
			h2States.put("Suspended", h2Suspended);

		
			// Recovering accepts only Terminate. In the H1 role it waits for all H1-H2 pairs to
			// reach Target Available, and in the H2 role it waits on H1-J2 pairs.
			State state5 = new State("Recovering");
			state5.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			allSeqDefined= "ALL H1-H2Target Available";
			SessionStateChangeEvent event4a = new SessionStateChangeEvent(allSeqDefined, "Target Available");
			state5.events.put(allSeqDefined, event4a);
			h1States.put("Recovering", state5);

			State RecoveringStateH2 = new State("Recovering");
			RecoveringStateH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			String RecoverH2Available= "ALL H1-J2Target Available"; 
			SessionStateChangeEvent eventH2 = new SessionStateChangeEvent(RecoverH2Available, "Target Available");
			RecoveringStateH2.events.put(RecoverH2Available, eventH2);
			h2States.put("Recovering", RecoveringStateH2);


			// Target Available offers both start directions in either role, so the next start
			// decides which way copying runs. The two role tables hold separate but identical
			// objects here.
			State state6 = new State("Target Available");
			state6.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			state6.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			state6.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1States.put("Target Available", state6);

			State TargetAvailableH2 = new State("Target Available");
			TargetAvailableH2.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			TargetAvailableH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			TargetAvailableH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2States.put("Target Available", TargetAvailableH2);

			/*
			 * Define the Operations
			 */

			Operation startOp = new Operation(START_OPH1);
			// The steps run in order: set H1 as production, apply value 2 to H1-J2 and H1-H2, then
			// issue start on H1-J2 with no options. On "complete" the session enters Preparing.
			// The role is set first here, whereas recover and terminate change role in their last
			// step.
			startOp.addStateTransition("complete", "Preparing");
			Step startStep = new Step(INIT_STEP);
			SessionProdRoleChangeAction sessionProdRoleChange = new SessionProdRoleChangeAction("H1");
			startStep.actions.add(sessionProdRoleChange);
			startOp.steps.add(startStep);

			Step startStepB = new Step("Direction Change After Recover");
			SequenceAction seqaction = new SequenceAction(GMRules.SEQUENCEH1J2, 2);
			startStepB.actions.add(seqaction);
			SequenceAction seq2aAction = new SequenceAction(GMRules.SEQUENCEH1H2, 2);
			startStepB.actions.add(seq2aAction);
			startOp.steps.add(startStepB);

			Step startStepC = new Step("Issue start");
			CmdFlags startflags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction startAction = new CommandAction(START_HWCMD, GMRules.SEQUENCEH1J2, startflags);
			startStepC.actions.add(startAction);
			startOp.steps.add(startStepC);
			this.operations.put(START_OPH1, startOp);
			
			// This has the same three steps as START_OPH1, except that the role becomes H2 and
			// both sequences get the value 3.
			Operation startOpH2 = new Operation(START_OPH2);
			startOpH2.addStateTransition("complete", "Preparing");
			Step startH2Step = new Step(INIT_STEP);
			SessionProdRoleChangeAction sessionProdRoleH2Change = new SessionProdRoleChangeAction("H2");
			startH2Step.actions.add(sessionProdRoleH2Change);
			startOpH2.steps.add(startH2Step);

			Step startH2StepB = new Step("Direction Change After Recover");
			startH2StepB.actions.add(new SequenceAction(GMRules.SEQUENCEH1J2, 3));
			startH2StepB.actions.add(new SequenceAction(GMRules.SEQUENCEH1H2, 3));
			startOpH2.steps.add(startH2StepB);

			Step startH2StepC = new Step("Issue start");
			CmdFlags startflagsH2 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction startH2Action = new CommandAction(START_HWCMD, GMRules.SEQUENCEH1J2, startflagsH2);
			startH2StepC.actions.add(startH2Action);
			startOpH2.steps.add(startH2StepC);
			this.operations.put(START_OPH2, startOpH2);
			
			// Pause acts only on H1-J2. It moves to Suspended on "success", not on "complete" as
			// the start and recover operations use.
			Operation pauseOp = new Operation(PAUSE_OP);
			pauseOp.addStateTransition("success", "Suspended");
			Step pauseStep = new Step(INIT_STEP);
			CmdFlags pauseFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction pauseAction = new CommandAction(PAUSE_HWCMD, GMRules.SEQUENCEH1J2, pauseFlags);
			pauseStep.actions.add(pauseAction);
			pauseOp.steps.add(pauseStep);			
			this.operations.put(PAUSE_OP, pauseOp);

			// Terminate issues the hardware command first, then applies value 2 to both sequences
			// and resets production to H1. After a terminate, the sequence values and role match
			// what START_OPH1 sets.
			Operation terminateOp = new Operation(TERMINATE_OP);
			terminateOp.addStateTransition("success", "Defined"); 
			Step terStepA = new Step(INIT_STEP);
			CmdFlags terminateFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction terminateAction = new CommandAction(TERMINATE_HWCMD, GMRules.SEQUENCEH1J2, terminateFlags);
			terStepA.actions.add(terminateAction);
			terminateOp.steps.add(terStepA);

			Step terStepB = new Step("Direction Change After Terminate");
			terStepB.actions.add(new SequenceAction(GMRules.SEQUENCEH1J2, 2));
			terStepB.actions.add(new SequenceAction(GMRules.SEQUENCEH1H2, 2));
			terminateOp.steps.add(terStepB);
			
			Step terStepC = new Step("Production Role Change");
			sessionProdRoleChange = new SessionProdRoleChangeAction("H1");
			terStepC.actions.add(sessionProdRoleChange);
			terminateOp.steps.add(terStepC);
			this.operations.put(TERMINATE_OP, terminateOp);

			// Recover issues recover on H1-J2, applies value 1 to both sequences, and then makes
			// H2 production. It enters Recovering on "complete", and new copysets cannot be added
			// in that state (see NO_ADD_STATES).
			Operation recoverOp = new Operation(RECOVER_OP);
			recoverOp.addStateTransition("complete", "Recovering");
			Step RecStepA = new Step(INIT_STEP);
			CommandAction recoverAction = new CommandAction(RECOVER_HWCMD, GMRules.SEQUENCEH1J2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			RecStepA.actions.add(recoverAction);
			recoverOp.steps.add(RecStepA);

			Step RecStepB = new Step("Direction Change After Recover");
			RecStepB.actions.add(new SequenceAction(GMRules.SEQUENCEH1J2, 1));
			RecStepB.actions.add(new SequenceAction(GMRules.SEQUENCEH1H2, 1));
			recoverOp.steps.add(RecStepB);

			Step RecStepC = new Step("Production Role Change");
			sessionProdRoleChange = new SessionProdRoleChangeAction("H2");
			RecStepC.actions.add(sessionProdRoleChange);
			recoverOp.steps.add(RecStepC);
			this.operations.put(RECOVER_OP, recoverOp);

			
			// This is identical to RECOVER_OP except that the final role change goes to H1. So
			// recovering while H2 is production hands production back to H1.
			Operation recoverOpH2= new Operation(RECOVER_OP_H2);
			recoverOpH2.addStateTransition("complete", "Recovering");
			Step RecStepAH2 = new Step(INIT_STEP);
			CommandAction recoverActionH2 = new CommandAction(RECOVER_HWCMD, GMRules.SEQUENCEH1J2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			RecStepAH2.actions.add(recoverActionH2);
			recoverOpH2.steps.add(RecStepAH2);

			Step RecStepBH2 = new Step("Direction Change After Recover");
			RecStepBH2.actions.add(new SequenceAction(GMRules.SEQUENCEH1J2, 1));
			RecStepBH2.actions.add(new SequenceAction(GMRules.SEQUENCEH1H2, 1));
			recoverOpH2.steps.add(RecStepBH2);

			Step RecStepCH2 = new Step("Production Role Change");
			sessionProdRoleChange = new SessionProdRoleChangeAction("H1");
			RecStepCH2.actions.add(sessionProdRoleChange);
			recoverOpH2.steps.add(RecStepCH2);
			this.operations.put(RECOVER_OP_H2, recoverOpH2);

			
			// Go-consistent is the only operation whose hardware command targets H1-H2. It
			// restarts that sequence synchronously with full copy, re-established paths and
			// re-established pairs, and moves to Suspending on "success".
			Operation goConsistentOp = new Operation(GO_CONSISTENT_OP);
			goConsistentOp.addStateTransition("success", "Suspending");
			Step goConsistentStep = new Step(INIT_STEP);
			CmdFlags goConsistentFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY,
					ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS});
			CommandAction goConsistentAction = new CommandAction(START_HWCMD, GMRules.SEQUENCEH1H2, goConsistentFlags);
			goConsistentStep.actions.add(goConsistentAction);
			goConsistentOp.steps.add(goConsistentStep);			
			this.operations.put(GO_CONSISTENT_OP, goConsistentOp);


		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
