/*
 * Builds the copy policy for a two-role mirror session with one sequence, H1 to H2. The
 * constructor fills the inherited sequences, states and operations maps. Each state lists the user
 * commands it accepts and the events that change the session state; each command or event names an
 * operation and a step by string. Each operation runs its steps in order, each step holding
 * hardware command actions, and names the state it moves to when it ends. These links are plain
 * string keys, so the constants must match across the maps. An exception during building is
 * printed, and whatever maps were filled up to that point stay as they are.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;

/**
 * All configuration happens in the no-argument constructor; the class adds no methods of its own.
 */
public final class MMBasicRules extends CopyRules {

	private static final long serialVersionUID = 17168131981100631L;
	public static final String NAME = "Metro Mirror Single Direction";
	public static final String SHORT_NAME = "MMBasic";
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;
	private static final int LICENSE_VERSION = 3;
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String START_USERCMD = "Start";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String STOP_USERCMD = "Stop";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD = "Recover";
	/**
	 * User command names handed to the superclass; every key put into a state's userCommands map
	 * below is taken from this array.
	 */
	public static final String[] CSRCvalidCmds = {
        START_USERCMD,
		SUSPEND_USERCMD,
		STOP_USERCMD,
		TERMINATE_USERCMD,
		RECOVER_USERCMD
	};
	
	/**
	 * Each site holds exactly one role: Site 1 holds H1 and Site 2 holds H2.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {

		new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
		new SessionSiteRoleMap("Site 2", new String[] { "H2" }),

    };
 
	
    /**
     * The order matters: the constructor reads getRoles()[0] as the sequence source and
     * getRoles()[1] as its target.
     */
    public static final String[] roles = 	  {"H1", "H2"};
    
	public static final String[] hwSupported = {"ESS", "SVC", "DS6000","DS8000"};
	
	/**
	 * Lowercase command names passed to CommandAction; they are distinct from the capitalised user
	 * command names above.
	 */
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "failover";
	public static final String CHECK_CONSISTENCY = "checkConsistency";
	
	/**
	 * Keys into the operations map. TERMINATE_OP and RECOVER_OP hold "TERMINATE" and "RECOVER",
	 * not their field names, so lookups must use these constants rather than retyped text.
	 */
	public static final String START_OP= "START_OP";
	public static final String STOP_OP= "STOP_OP";
	public static final String FREEZE_OP= "FREEZE_OP";
	public static final String TERMINATE_OP= "TERMINATE";
	public static final String RECOVER_OP= "RECOVER";
	
	/**
	 * Step names are only unique within one operation, which is why INIT is reused as the single
	 * step of Start, Stop, Terminate and Recover.
	 */
	public static final String INIT_STEP= "INIT";
	public static final String FREEZE_STEP= "FREEZE";
	public static final String THAW_STEP= "THAW";
	/**
	 * Every state except Defined maps this event to FREEZE_OP, starting at its FREEZE step.
	 */
	public static final String UNEXPECTED_SUSPEND= "UNEXPECTED Suspend";
	public static final String UNKNOWN_STATE= "Unknown";
	

	/**
	 * Continuous-copy flags with default options, used only by the start command; every other
	 * command below gets flags with no options. Java initialises this field after the super call
	 * but before the rest of the constructor runs, so it is already set when the start action is
	 * built.
	 */
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();


	/**
	 * A static list of default sequence names passed to the superclass; one list object serves
	 * every instance.
	 */
	private static final  ArrayList defpartSeqs = new ArrayList();
	static {
		defpartSeqs.add(SEQUENCEH1H2);
	}
	
	public MMBasicRules() {
		super(NAME, SHORT_NAME, "MM", 2, CSRCvalidCmds, hwSupported,
				sessionSites, roles, "Single Direction", defpartSeqs);
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = LICENSE_VERSION;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");

		// If any call in this block throws, building stops there. The states and operations
		// defined after that point are not added, and the constructor still returns normally.
		try {
			setFreezeOnHWLoss(true);
			setStartingProductionRole("H1");


			// Sequence H1-H2
			Sequence seqH1H2 = new Sequence(SEQUENCEH1H2, "MM", "MM", 0, 1, this.getRoles()[0], this.getRoles()[1]);
			seqH1H2.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
			sequences.put(SEQUENCEH1H2, seqH1H2);

			// This single list object is passed to all five states as their participating
			// sequences.
			ArrayList seqs = new ArrayList();
			seqs.add(SEQUENCEH1H2);

			// Defined State
			State stateDefined = new State("Defined");
			stateDefined.setParticipatingSeqs(seqs);

			// State Defined -- user commands
			stateDefined.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP,INIT_STEP));

			states.put("Defined", stateDefined);

			// Preparing State
			State state = new State("Preparing");
			state.setParticipatingSeqs(seqs);
			state.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
			state.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
			state.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			state.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Preparing State -- events
		    state.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

			// H1-H2
			String sessionPrepareEvent = "ALL " + SEQUENCEH1H2 + "Prepared";
			// Event keys are built by concatenation with no space before the suffix. For example,
			// "ALL " + "H1-H2" + "Prepared" gives "ALL H1-H2Prepared", and the event source must
			// produce exactly that text.
			state.events.put(sessionPrepareEvent, new SessionStateChangeEvent(sessionPrepareEvent, "Prepared"));

			// H1-H2
			String sessionDefinedEvent = "ALL " + SEQUENCEH1H2 + "Defined";
			state.events.put(sessionDefinedEvent, new SessionStateChangeEvent(sessionDefinedEvent, "Defined"));

			// All sequences defined
			state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

			// H1-H2
			String sessionUnknownEvent = "ALL " + SEQUENCEH1H2 + "Unknown";
			// When the sequence reports Unknown, the session moves to Suspended, and this event is
			// built with the extra true argument, unlike the other state-change events.
			state.events.put(sessionUnknownEvent, new SessionStateChangeEvent(sessionUnknownEvent, "Suspended", true));

			// H1-H2
			String sessionSuspendedEvent = "ALL " + SEQUENCEH1H2 + "Suspended";
			state.events.put(sessionSuspendedEvent, new SessionStateChangeEvent(sessionSuspendedEvent, "Suspended"));

			states.put("Preparing", state);

			// Prepared State
			State stateTwinned = new State("Prepared");
			stateTwinned.setParticipatingSeqs(seqs);
			stateTwinned.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
			stateTwinned.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
			stateTwinned.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			stateTwinned.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		    stateTwinned.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

			// H1-H2
			sessionDefinedEvent = "ALL " + SEQUENCEH1H2 + "Defined";
			stateTwinned.events.put(sessionDefinedEvent, new SessionStateChangeEvent(sessionDefinedEvent, "Defined"));
			stateTwinned.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

			// H1-H2
			sessionUnknownEvent = "ALL " + SEQUENCEH1H2 + "Unknown";
			stateTwinned.events.put(sessionUnknownEvent, new SessionStateChangeEvent(sessionUnknownEvent, "Suspended", true));

			states.put("Prepared", stateTwinned);


			// Suspended State
			State stateSuspended = new State("Suspended");
			stateSuspended.setParticipatingSeqs(seqs);

			stateSuspended.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
	        stateSuspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	        stateSuspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));

			stateSuspended.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

			// H1-H2
			sessionDefinedEvent = "ALL " + SEQUENCEH1H2 + "Defined";
			stateSuspended.events.put(sessionDefinedEvent, new SessionStateChangeEvent(sessionDefinedEvent, "Defined"));
			stateSuspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));


			// H1-H2
			String sessionPreparedEvent = "ALL " + SEQUENCEH1H2 + "Prepared";
			stateSuspended.events.put(sessionPreparedEvent, new SessionStateChangeEvent(sessionPreparedEvent, "Prepared"));

			// H1-H2
			String sessionPreparingEvent = "ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE";
			stateSuspended.events.put(sessionPreparingEvent, new SessionStateChangeEvent(sessionPreparingEvent, "Preparing"));

			states.put("Suspended", stateSuspended);


			// TARGET AVAILABLE State
			State stateTargetAvailable = new State("Target Available");
			stateTargetAvailable.setParticipatingSeqs(seqs);

			stateTargetAvailable.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
			stateTargetAvailable.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

		    stateTargetAvailable.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));


			states.put("Target Available", stateTargetAvailable);

			// Operation Start
			Operation startOp = new Operation(START_OP);
			startOp.addStateTransition("complete", "Preparing");

			Step initStep = new Step(INIT_STEP);
            CommandAction startAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, this.defaultCreateFlags);
			initStep.actions.add(startAction);

			startOp.steps.add(initStep);

			operations.put(START_OP, startOp);

			// Operation Freeze
			Operation suspendOp = new Operation(FREEZE_OP);
			suspendOp.addStateTransition("complete", "Suspended");

			Step freezeStep = new Step(FREEZE_STEP);
			CmdFlags freezeCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction freezeAction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, freezeCmdFlags);
			freezeAction.setAllAffectedDrivers(true);
			freezeStep.actions.add(freezeAction);

			suspendOp.steps.add(freezeStep);

			// In the thaw step, the break-on-error action is added before the thaw command, so it
			// comes first in the step's action list.
			Step breakOnErr = new Step(THAW_STEP);
			StepBreakOnErrorAction stpBrkOnErr = new StepBreakOnErrorAction();
			breakOnErr.actions.add(stpBrkOnErr);

			CmdFlags thawCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction thawAction = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, thawCmdFlags);
			thawAction.setAllAffectedDrivers(true);
			breakOnErr.actions.add(thawAction);

			suspendOp.steps.add(breakOnErr);



			Step checkConsistency = new Step("Check H1H2 consistency");
			// The consistency check class is named by a string, so the compiler cannot catch a
			// misspelt name here.
			ThreadAction threadaction = new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
			checkConsistency.actions.add(threadaction);

			suspendOp.steps.add(checkConsistency);

			operations.put(FREEZE_OP, suspendOp);



			// Operation Stop
			Operation stopOp = new Operation(STOP_OP);
			stopOp.addStateTransition("complete", "Suspended");

			Step initOpStep = new Step(INIT_STEP);
			CmdFlags initOpCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction stopAction = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, initOpCmdFlags);

			initOpStep.actions.add(stopAction);

			stopOp.steps.add(initOpStep);
			operations.put(STOP_OP, stopOp);

			// Operation Terminate
			Operation terminateOp = new Operation(TERMINATE_OP);
			// Terminate keys its transition to Defined on "success", whereas the other operations
			// use "complete".
			terminateOp.addStateTransition("success", "Defined");

			Step initOpStep1 = new Step(INIT_STEP);
			CmdFlags initOpCmdFlags1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction terminateAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, initOpCmdFlags1);

			initOpStep1.actions.add(terminateAction);

			terminateOp.steps.add(initOpStep1);
			operations.put(TERMINATE_OP, terminateOp);

			// Recover issues the failover command on H1-H2 and moves the session to Target
			// Available.
			Operation recoverOp = new Operation(RECOVER_OP);
			recoverOp.addStateTransition("complete", "Target Available");

			Step initStep3 = new Step(INIT_STEP);
            CommandAction failoverAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			initStep3.actions.add(failoverAction);

			recoverOp.steps.add(initStep3);

			operations.put(RECOVER_OP, recoverOp);



		} catch (Exception e) {
			// The exception is only printed, so callers get an object whose maps may be partly
			// filled.
			e.printStackTrace();
		}
	}

}
