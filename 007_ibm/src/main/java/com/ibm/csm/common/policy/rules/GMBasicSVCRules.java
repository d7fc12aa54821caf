/*
 * Builds the copy rules for a one-way Global Mirror session on SVC, with roles H1 and H2 joined by
 * the single sequence "H1-H2". The constructor hands the command names, site map, roles and
 * default sequence list to CopyRules, then fills a state table stored under H1. In it, each State
 * maps user commands to operations and "ALL H1-H2…" events to a next state. The start, terminate
 * and recover operations each run one INIT step of hardware command actions and name the state the
 * session enters when they finish.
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
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

final public class GMBasicSVCRules extends CopyRules {

	private static final long serialVersionUID = 17168106180321L;

	public static final String NAME = "Global Mirror Single Direction";

	public static final String SHORT_NAME = "GMBasicSVC";

	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;

	private static final int LICENSE_VERSION = 3;

	public static final String SEQUENCEH1H2 = "H1-H2";

	public static final String START_USERCMD = "Start";

	public static final String SUSPEND_USERCMD = "Suspend";

	public static final String TERMINATE_USERCMD = "Terminate";

	public static final String RECOVER_USERCMD = "Recover";

	/**
	 * The four user commands the superclass accepts; each state below allows only some of them,
	 * for example Defined allows only Start and only Suspended allows Recover.
	 */
	public static final String[] CSRCvalidCmds = { START_USERCMD,
			SUSPEND_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD };

	/**
	 * Site 1 holds H1 and Site 2 holds H2, in the same order as the roles array.
	 */
	public static final SessionSiteRoleMap sessionSites[] = {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };

	public static final String[] roles = { "H1", "H2" };

	public static final String hwSupported[] = { "SVC" };

	public static final String START_HWCMD = "start";

	public static final String FREEZE_HWCMD = "freeze";

	public static final String TERMINATE_HWCMD = "terminate";

	public static final String RECOVER_HWCMD = "failover";

	public static final String START_OP = "START_OP";

	public static final String FREEZE_OP = "FREEZE_OP";

	public static final String TERMINATE_OP = "TERMINATE";

	public static final String RECOVER_OP = "RECOVER";

	public static final String INIT_STEP = "INIT";

	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

	public static final String UNKNOWN_STATE = "Unknown";

	/**
	 * Filled by the static block when the class is initialized, so it already holds "H1-H2" when
	 * the constructor passes it to super.
	 */
	private static final ArrayList <String> defpartSeqs = new ArrayList <String>();
	static {
		defpartSeqs.add(SEQUENCEH1H2);
	}

	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// A new empty list on every call, so no state is listed here as restricted.
		return new ArrayList <String>();
	}

	public GMBasicSVCRules() {
		super(NAME, SHORT_NAME, "GM", 2, 
				CSRCvalidCmds, hwSupported,
				sessionSites, roles, "Asynchronous", defpartSeqs);
		setAllowfreeze(true);
		this.requiredFeatureLicense = LICENSE;
		this.requiredFeatureVersion = LICENSE_VERSION;
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");
		
		try {
			// Sessions options
			setOptions(new Hashtable <String, Object>());

			// set initial state of the dynamic rules
			setStartingProductionRole("H1");

			// SESSION CREATION
			Hashtable <String, State> h1_states = new Hashtable <String, State>();
			// The table is stored under "H1", the same role set as the starting production role
			// just above.
			states.put("H1", h1_states);

			// H1-H2
			Sequence h1h2 = new Sequence(SEQUENCEH1H2, "GM", "GMSVC", 0, 1,
					getRoles()[0], getRoles()[1]);
			// Uses the same default async flags as the start command action built further down.
			h1h2.addSequenceOption(null, new SequenceOptions(true,
					ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(),
					"GM"));
			sequences.put(SEQUENCEH1H2, h1h2);

			{
				// All five states share this one list instance, so changing it would change the
				// participating sequences of every state.
				ArrayList <String> h1h2List = new ArrayList <String>();
				h1h2List.add(SEQUENCEH1H2);

				// DEFINED
				State defined = new State("Defined");
				defined.setParticipatingSeqs(h1h2List);
				defined.hasCommand(START_USERCMD, UserCommand
						.commandRuns(START_OP, INIT_STEP));
				h1_states.put("Defined", defined);

				// PREPARING
				State preparing = new State("Preparing");
				preparing.setParticipatingSeqs(h1h2List);
				preparing.hasCommand(START_USERCMD, UserCommand.commandRuns(
						START_OP, INIT_STEP));
				preparing.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
						FREEZE_OP, INIT_STEP));
				preparing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
						TERMINATE_OP, INIT_STEP));
				
				// Event names are built by plain concatenation with no space before the state, so
				// this one is "ALL H1-H2Prepared" and must match the raised event text exactly.
				preparing.onEvent("ALL " + SEQUENCEH1H2
						+ "Prepared", Event
						.changeStateTo("Prepared"));

				preparing.onEvent("ALL " + SEQUENCEH1H2
						+ "Defined", Event.changeStateTo("Defined"));
				preparing.onEvent("ALL SEQUENCES DEFINED", Event
						.changeStateTo("Defined"));

				// Unknown goes through changeStateToIfHeartbeatOn, while the plain Suspended event
				// below uses changeStateTo.
				preparing.onEvent("ALL " + SEQUENCEH1H2 + "Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
				preparing.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", Event.changeStateTo("Suspended"));
				preparing.onEvent("ALL " + SEQUENCEH1H2
						+ "Target Available", Event
						.changeStateTo("Target Available"));

				h1_states.put("Preparing", preparing);

				// PREPARED
				State prepared = new State("Prepared");
				prepared.setParticipatingSeqs(h1h2List);
				prepared.hasCommand(START_USERCMD, UserCommand.commandRuns(
						START_OP, INIT_STEP));
				prepared.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
						FREEZE_OP, INIT_STEP));
				prepared.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
						TERMINATE_OP, INIT_STEP));
				
				prepared.onEvent("ALL " + SEQUENCEH1H2 + "Defined", Event.changeStateTo("Defined"));
				prepared.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
				
				prepared.onEvent("ALL " + SEQUENCEH1H2 + "Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
				prepared.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", Event.changeStateTo("Suspended"));
				prepared.onEvent("ALL " + SEQUENCEH1H2 + "Target Available", Event.changeStateTo("Target Available"));
			
				h1_states.put("Prepared", prepared);

				// Suspended 
				State suspended = new State("Suspended");
				suspended.setParticipatingSeqs(h1h2List);
				suspended.hasCommand(START_USERCMD, UserCommand.commandRuns(
						START_OP, INIT_STEP));
				
				suspended.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
						TERMINATE_OP, INIT_STEP));
				// Recover is registered only here, so a failover can be requested only from
				// Suspended, and its operation then moves the session to Target Available.
				suspended.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(
						RECOVER_OP, INIT_STEP));
				
				suspended.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
				suspended.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
				suspended.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", Event.changeStateTo("Prepared"));
				suspended.onEvent("ALL "
						+ SEQUENCEH1H2 + "Preparing", Event
						.changeStateTo("Preparing"));
				// Here the string has a leading space, which gives "ALL H1-H2 COPYING BUT NOT
				// RECOVERABLE". It sends the session back to Preparing, like the plain Preparing
				// event.
				suspended.onEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));

				suspended.onEvent("ALL " + SEQUENCEH1H2 + "Target Available", Event.changeStateTo("Target Available"));
				
				h1_states.put("Suspended", suspended);

				// TARGET AVAILABLE
				State ta = new State("Target Available");
				ta.setParticipatingSeqs(h1h2List);
				ta.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP,
						INIT_STEP));
				ta.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
						TERMINATE_OP, INIT_STEP));
				ta.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", Event.changeStateTo("Suspended"));
				// In Target Available the Preparing and Prepared events do not change the state
				// directly. They run START_OP, whose completion moves the session to Preparing.
				ta.onEvent("ALL " + SEQUENCEH1H2
						+ "Preparing", Event.runOp(START_OP));
				ta.onEvent(
						"ALL " + SEQUENCEH1H2 + "Prepared",
						Event.runOp(START_OP));
				h1_states.put("Target Available", ta);
			}

			// OPERATIONS
			Operation startop = new Operation(START_OP);
			// A finished start leaves the session in Preparing. Prepared is reached later through
			// the "ALL H1-H2Prepared" event on that state.
			startop.addStateTransition("complete", "Preparing");
			Step start = new Step(INIT_STEP);
			CommandAction start_action = new CommandAction(START_HWCMD,
					SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
			start.actions.add(start_action);
			// Added after the start command, so the status message is set in the same step, once
			// the command action has been queued.
			start.actions.add(new SetStatusMessageAction(
					new WaitingForPreparedMessage(SEQUENCEH1H2)));
			startop.steps.add(start);
			operations.put(START_OP, startop);

			FreezeOperation freezeop = new FreezeOperation(SEQUENCEH1H2);
			// A completed freeze lands in Suspended, which is where Recover becomes available.
			freezeop.addStateTransition("complete", "Suspended");
			
			// Added through registerOperation instead of operations.put with an explicit key.
			registerOperation(freezeop);

			Operation tmop = new Operation(TERMINATE_OP);
			// Terminate maps the "success" result to Defined, while the other operations key on
			// "complete".
			tmop
					.addStateTransition("success",
							"Defined");
			Step ter = new Step(INIT_STEP);
			CommandAction ter_action = new CommandAction(
					"terminate", SEQUENCEH1H2, ContinuousCmdOption
							.getCmdFlagsWithNoOptions());
			ter.actions.add(ter_action);
			tmop.steps.add(ter);
			operations.put(TERMINATE_OP, tmop);

			Operation recop = new Operation(RECOVER_OP);
			recop.addStateTransition("complete",
					"Target Available");
			Step recover = new Step(INIT_STEP);
			CommandAction recover_action = new CommandAction(RECOVER_HWCMD,
					SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			recover.actions.add(recover_action);
			recop.steps.add(recover);
			operations.put(RECOVER_OP, recop);
		} catch (Exception ex) {
			// The exception is only printed, so the constructor still returns, with states and
			// operations filled only up to the failing step.
			ex.printStackTrace();
		}
	}

}
