package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * GM - Basic
 * Asynchronous
 * H1 -> H2
 */
public final class GMBasicSVCRules
		extends CopyRules {

	private static final long serialVersionUID = 17168106180321L;

	/** The name of the supported set of copy rules */
	public static final String NAME = "Global Mirror Single Direction";
	/** The shortname of the supported set of copy rules */
	public static final String SHORT_NAME = "GMBasicSVC";

	/** The required feature type */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;
	/** The required feature version */
	private static final int LICENSE_VERSION = 3;

	/** Session sequence Name for H1 - H2*/
	public static final String SEQUENCEH1H2 = "H1-H2";

	/** CSRC User command for start */
	public static final String START_USERCMD = "Start";
	/** CSRC User command for suspend */
	public static final String SUSPEND_USERCMD = "Suspend";
	/** CSRC User command for terminate */
	public static final String TERMINATE_USERCMD = "Terminate";
	/** CSRC User command for recover */
	public static final String RECOVER_USERCMD = "Recover";

	/** array of the valid User Commands */
	public static final String[] CSRCvalidCmds = new String[]{START_USERCMD, SUSPEND_USERCMD, TERMINATE_USERCMD,
			RECOVER_USERCMD};

	/** array of the sessionsSiteRoleMaps */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[]{
			new SessionSiteRoleMap("Site 1", new String[]{"H1"}), new SessionSiteRoleMap("Site 2", new String[]{"H2"})};

	/** The roles used with this policy */
	public static final String[] roles = new String[]{"H1", "H2"};

	/** Supported hardware */
	public static final String[] hwSupported = new String[]{"SVC"};

	/** defpart supported sequence */
	private static final ArrayList defpartSeqs = new ArrayList();

	static {
		// H1-H2 is the only entry, so it is the single sequence listed for the superclass.
		defpartSeqs.add(SEQUENCEH1H2);
	}

	/** HWC for START operation */
	public static final String START_HWCMD = "start";
	/** HWC for FREEZE operation */
	public static final String FREEZE_HWCMD = "freeze";
	/** HWC for TERMINATE operation */
	public static final String TERMINATE_HWCMD = "terminate";
	/** HWC for RECOVER operation */
	public static final String RECOVER_HWCMD = "failover";
	/** Name of PS operation START */
	public static final String START_OP = "START_OP";
	/** Name of PS operation FREEZE */
	public static final String FREEZE_OP = "FREEZE_OP";
	/** Name of PS operation TERMINATE */
	public static final String TERMINATE_OP = "TERMINATE";
	/** Name of PS operation RECOVER */
	public static final String RECOVER_OP = "RECOVER";
	/** name of init step */
	public static final String INIT_STEP = "INIT";
	/** name of freeze step */
	public static final String FREEZE_STEP = "FREEZE";
	/** Name of PS state UNEXPECTED_SUSPEND */
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	/** Name of PS state UNKNOWN */
	public static final String UNKNOWN_STATE = "Unknown";

	/** Constructor */
	public GMBasicSVCRules() {
		super(NAME, SHORT_NAME, "GM", 2, CSRCvalidCmds, hwSupported, sessionSites, roles,
				"Asynchronous", defpartSeqs);
		setAllowfreeze(true);
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = LICENSE_VERSION;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");
		try {
			// No session options are defined, so an empty table is set.
			Hashtable options = new Hashtable();
			setOptions(options);
			setStartingProductionRole(roles[0]);

			Hashtable grpStates = new Hashtable();
			// Every state of this policy hangs under the first role, H1, which is also the
			// starting production role set above.
			states.put(roles[0], grpStates);

			// Default sequence
			Sequence seqH1H2 = new Sequence(SEQUENCEH1H2, "GM", "GMSVC", 0, 1, getRoles()[0], getRoles()[1]);
			SequenceOptions options1 = new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GM");
			// A null key registers options1 as the default option set for the sequence.
			seqH1H2.addSequenceOption(null /* use default options (which are async)*/, options1);
			sequences.put(SEQUENCEH1H2, seqH1H2);

			ArrayList seqs = new ArrayList();
			seqs.add(SEQUENCEH1H2);

			// define defined state
			State defined = new State("Defined");
			defined.setParticipatingSeqs(seqs);
			// In Defined only Start is offered, so a session has to be started before Suspend,
			// Terminate or Recover are accepted.
			defined.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
			grpStates.put("Defined", defined);

			// Define preparing state
			State preparing = new State("Preparing");
			preparing.setParticipatingSeqs(seqs);
			preparing.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
			preparing.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			preparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// add state transition events
			String key = "ALL " + SEQUENCEH1H2 + "Prepared";
			SessionStateChangeEvent sscevent = new SessionStateChangeEvent(key, "Prepared");
			preparing.events.put(key, sscevent);

			key = "ALL " + SEQUENCEH1H2 + "Defined";
			sscevent = new SessionStateChangeEvent(key, "Defined");
			preparing.events.put(key, sscevent);

			// "ALL SEQUENCES DEFINED" and the per-sequence "Defined" key both lead to Defined.
			// With only one sequence they name the same outcome, so both stay registered together
			// in each state.
			key = "ALL SEQUENCES DEFINED";
			sscevent = new SessionStateChangeEvent(key, "Defined");
			preparing.events.put(key, sscevent);

			key = "ALL " + SEQUENCEH1H2 + UNKNOWN_STATE;
			// Unlike the other events, this one passes true as a third argument. An Unknown
			// sequence state moves the session to Suspended, matching the handling in Prepared.
			sscevent = new SessionStateChangeEvent(key, "Suspended", true);
			preparing.events.put(key, sscevent);

			key = "ALL " + SEQUENCEH1H2 + "Suspended";
			sscevent = new SessionStateChangeEvent(key, "Suspended");
			preparing.events.put(key, sscevent);

			grpStates.put("Preparing", preparing);

			// Define prepared state
			State prepared = new State("Prepared");
			prepared.setParticipatingSeqs(seqs);
			prepared.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
			prepared.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			prepared.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// add state transition events
			key = "ALL " + SEQUENCEH1H2 + "Defined";
			sscevent = new SessionStateChangeEvent(key, "Defined");
			prepared.events.put(key, sscevent);

			key = "ALL SEQUENCES DEFINED";
			sscevent = new SessionStateChangeEvent(key, "Defined");
			prepared.events.put(key, sscevent);

			key = "ALL " + SEQUENCEH1H2 + UNKNOWN_STATE;
			sscevent = new SessionStateChangeEvent(key, "Suspended", true);
			prepared.events.put(key, sscevent);

			key = "ALL " + SEQUENCEH1H2 + "Suspended";
			sscevent = new SessionStateChangeEvent(key, "Suspended");
			prepared.events.put(key, sscevent);

			grpStates.put("Prepared", prepared);

			// Define the suspended state
			State suspended = new State("Suspended");
			suspended.setParticipatingSeqs(seqs);
			// Start is accepted again from Suspended and re-enters Preparing through START_OP.
			suspended.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
			suspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Recover is offered only from Suspended. It runs the hardware "failover" command and
			// leads to Target Available.
			suspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));

			// add state transition events
			key = "ALL " + SEQUENCEH1H2 + "Defined";
			sscevent = new SessionStateChangeEvent(key, "Defined");
			suspended.events.put(key, sscevent);

			key = "ALL SEQUENCES DEFINED";
			sscevent = new SessionStateChangeEvent(key, "Defined");
			suspended.events.put(key, sscevent);

			key = "ALL " + SEQUENCEH1H2 + "Prepared";
			sscevent = new SessionStateChangeEvent(key, "Prepared");
			suspended.events.put(key, sscevent);

			key = "ALL " + SEQUENCEH1H2 + "Preparing";
			// While suspended, the session follows the hardware back to Preparing or Prepared when
			// the copy resumes outside of this policy.
			sscevent = new SessionStateChangeEvent(key, "Preparing");
			suspended.events.put(key, sscevent);

			// This key does keep a leading space, giving "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
			// unlike the other keys built here.
			key = "ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE";
			sscevent = new SessionStateChangeEvent(key, "Preparing");
			suspended.events.put(key, sscevent);

			grpStates.put("Suspended", suspended);

			// Define the target available state
			State targetAvailableState = new State("Target Available");
			targetAvailableState.setParticipatingSeqs(seqs);
			// From Target Available only Start and Terminate are offered. Its single event returns
			// the session to Suspended.
			targetAvailableState.userCommands.put(START_USERCMD, new UserCommand(START_USERCMD, START_OP, INIT_STEP));
			targetAvailableState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// add state transition events
			key = "ALL " + SEQUENCEH1H2 + "Suspended";
			sscevent = new SessionStateChangeEvent(key, "Suspended");
			targetAvailableState.events.put(key, sscevent);

			grpStates.put("Target Available", targetAvailableState);

			// define operations - START_OP
			Operation op = new Operation(START_OP);
			// A completed Start always moves the session to Preparing. Prepared is reached later,
			// through the "ALL H1-H2Prepared" event.
			op.addStateTransition("complete", "Preparing");

			Step step = new Step(INIT_STEP);
			CommandAction cmdAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
			step.actions.add(cmdAction);
			// After the start command, the status message is set to wait for Prepared on H1-H2.
			SetStatusMessageAction msgAction = new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2));
			step.actions.add(msgAction);
			op.steps.add(step);

			operations.put(START_OP, op);

			// define operations - FREEZE_OP
			Operation opFreeze = new Operation(FREEZE_OP);
			opFreeze.addStateTransition("complete", "Suspended");

			Step stepFreeze = new Step(FREEZE_STEP);
			CommandAction cmdActionFreeze = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			// freeze is applied through all affected drivers
			cmdActionFreeze.setAllAffectedDrivers(true);
			stepFreeze.actions.add(cmdActionFreeze);
			opFreeze.steps.add(stepFreeze);

			operations.put(FREEZE_OP, opFreeze);

			// define operations - TERMINATE_OP
			Operation opTerminate = new Operation(TERMINATE_OP);
			// Terminate is keyed on "success", while the other operations here are keyed on
			// "complete". The two strings are distinct keys and are not interchangeable.
			opTerminate.addStateTransition("success", "Defined");

			Step stepTerminate = new Step(INIT_STEP);
			CommandAction cmdActionTerminate = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stepTerminate.actions.add(cmdActionTerminate);
			opTerminate.steps.add(stepTerminate);

			operations.put(TERMINATE_OP, opTerminate);

			// define operations - RECOVER_OP
			Operation opRecover = new Operation(RECOVER_OP);
			opRecover.addStateTransition("complete", "Target Available");

			Step stepRecover = new Step(INIT_STEP);
			CommandAction cmdActionRecover = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stepRecover.actions.add(cmdActionRecover);
			opRecover.steps.add(stepRecover);

			operations.put(RECOVER_OP, opRecover);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the states in which adding copy sets is restricted.
	 * @return an empty list, no state restricts the add copyset operation
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// A new list is returned on each call, so callers may change it without affecting later
		// calls.
		List<String> result = new ArrayList<String>();
		return result;
	}
}
