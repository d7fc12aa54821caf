package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Rules for a two-site, single-sequence (H1-H2) session on SVC hardware, with separate state
 * tables for the H1 and H2 production modes.
 */
public class AsyncPBRRules extends CopyRules {

	private static final long serialVersionUID = 1L;

	/*
	 * Elements defining this Policy
	 */
	public static final String NAME = "Async Policy Based Replication";
	public static final String SHORT_NAME = "AsyncPBR";
	
	// Feature License
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	/**
	 * Copied into requiredFeatureVersion by both constructors after super() returns.
	 */
	private static final int LICENSE_VERSION = 3;

	// Definition of a Sequence comprising of H1-H2 Cluster
	public static final String SEQUENCEH1H2 = "H1-H2";

	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String FAILOVER_USERCMD = UserCommand.SessionCommands.RC_FAILOVER_USERCMD.getCommandName();
	public static final String CONFIM_PROD_AT_SITE_2_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_2_USERCMD.getCommandName();
	public static final String CONFIM_PROD_AT_SITE_1_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_1_USERCMD.getCommandName();
	/**
	 * buildValidCommands() hands this array to the base class, so a new user command must also be
	 * added here.
	 */
	public static final String[] validCmds = { STARTH1H2_USERCMD, STARTH2H1_USERCMD, FAILOVER_USERCMD, CONFIM_PROD_AT_SITE_2_USERCMD, CONFIM_PROD_AT_SITE_1_USERCMD };

	// Sites defined for this policy
	public static final SessionSiteRoleMap sessionSites[] = {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2" }) 
	};

	// and lastly the roles defined.
	public static final String roles[] = { "H1", "H2" };
	// Hardware supported
	public static final String hwSupported[] = { "SVC" };

	// HW Cmd Constants
	public static final String START_HWCMD = "start";
	public static final String FAILOVER_HWCMD = "failover";
		
	// Operation Constants
	public static final String START_OPH1 = "START_OP";
	public static final String START_OPH2 = "START_OPH2";
	public static final String FAILOVER_OP = "FAILOVER_OP";
	public static final String FAILOVER_OP_H2 = "FAILOVER_OP_H2";
	public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	
	/**
	 * Used as the entry step name when the commands below map to an operation, so each operation's
	 * first step needs this name.
	 */
	public static final String INIT_STEP = "INIT";
	public static final String SWITCH_H1H2 = "Switch to H1H2";
	public static final String SWITCH_H2H1 = "Switch to H2H1";

	/**
	 * Never read in the code shown here.
	 */
	private static final CmdFlags usePolicy = new CmdFlags();
	protected static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		defpartSeqs.add(SEQUENCEH1H2);
	}

	private static final ArrayList<String> functionalSeqs = new ArrayList<String>();
	static {
		functionalSeqs.add(SEQUENCEH1H2);
	}

	/*
	 * Default constructor for this policy.
	 */
	public AsyncPBRRules() {
		// The 2 passed here is the numVolumes argument of the subclass constructor, which matches
		// the two roles, H1 and H2.
		super(NAME, SHORT_NAME, SHORT_NAME, 2, validCmds, hwSupported, sessionSites, roles, "Asynchronous",
				defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);
		
		// After we call super, we set the required version & check cmd class
		requiredFeatureVersion = LICENSE_VERSION;
		// The class name is given as a string, so renaming or moving that checker class is not
		// caught when this code is compiled.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");
		setStartingProductionRole("H1");
	}

	/*
	 * Sub-class constructor which calls this constructor directly if desired
	 */
	public AsyncPBRRules(String name, String shortName, String type, int numVolumes, String cmds[],
			String supportedHW[], SessionSiteRoleMap[] sessionSites, String roleNames[], String category,
			List<String> defaultParticipatingSeqs) {
		// Unlike the default constructor, the caller supplies every policy element, but the
		// license version, checker class and starting role H1 are still fixed.
		super(name, shortName, type, numVolumes, cmds, supportedHW, sessionSites, roleNames, category,
				defaultParticipatingSeqs, RMPermission.ActionCategory.CATEGORY_RC);
		
		// After we call super, we set the required version & check cmd class
		requiredFeatureVersion = LICENSE_VERSION;
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");
		setStartingProductionRole("H1");
	}

	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	/**
	 * Returning an empty list means no state blocks adding copy sets.
	 */
	@Override
	// Full Add Copy Sets allowed in all States
	protected List<String> getRestrictedAddCopySetStates() {
		// Currently an Empty List of States
		return new ArrayList<String>();
	}

	@Override
	protected void buildValidCommands() {
		super.setValidCmds(validCmds);
	}

	@Override
	protected void buildOptions() {

	}

	// Single H1-H2 sequence between Site 1 and Site 2
	@Override
	protected void buildSequences() {

		Sequence sequenceAB = null;

		// Description of Sequence H1-H2
		// 0 - 1 two sites
		// [0] Site-1 = Production
		// [1] Site-2 = Recovery
		sequenceAB = new Sequence(SEQUENCEH1H2, /* Name */
				SHORT_NAME,
				SHORT_NAME,
				0, /* Master Site ID */
				1, /* Aux Site ID */
				getRoles()[0], getRoles()[1]);

		// A null key registers these options as the sequence's only, default option set.
		sequenceAB.addSequenceOption(null,
				new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithNoOptions(),
						SHORT_NAME));

		// Register this sequence
		sequences.put(SEQUENCEH1H2, sequenceAB);
	}

	// Define the states for the H1 and H2 production modes
	@Override
	protected void buildStates() {
		// State tables for H1 and H2 modes
		Hashtable<String, State> statesH1 = new Hashtable<String, State>();
		// The mode keys "H1" and "H2" must match the production role names that the start and
		// enable operations set, or the session gets no state table after a role change.
		states.put("H1", statesH1);
		//
		Hashtable<String, State> statesH2 = new Hashtable<String, State>();
		states.put("H2", statesH2);

		// This local list hides the static field of the same name; each state below is given this
		// new list.
		ArrayList<String> functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1H2);

		// 1) Define State
		State stateDefined = new State("Defined").addToModes(statesH1, statesH2);
		stateDefined.setParticipatingSeqs(functionalSeqs);
		// 2) Transition out of State
		stateDefined.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));
		stateDefined.onEvent("ALL H1-H2Prepared",
				Event.changeStateTo("Prepared"));
		

		// States for H1
		State statePreparing = new State("Preparing").addToMode(statesH1);
		statePreparing.setParticipatingSeqs(functionalSeqs);
		//
		// 1) Commands allowed in this state
		
		// commands running for Failover
		statePreparing.hasCommand(FAILOVER_USERCMD, UserCommand.commandRuns(FAILOVER_OP, INIT_STEP));
	
		// 2) Transition out of State
		statePreparing.onEvent("ALL H1-H2Prepared",
				Event.changeStateTo("Prepared"));
		statePreparing.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		statePreparing.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		statePreparing.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
		// Sequence reports Target Available - run the failover
		statePreparing.onEvent("ALL H1-H2Target Available",
				Event.runOp(FAILOVER_OP));
		// User initiated a switch
		statePreparing.onEvent(SWITCH_H2H1,
				Event.runOp(START_OPH2));

		// States for H2
		State statePreparingH2 = new State("Preparing").addToMode(statesH2);
		statePreparingH2.setParticipatingSeqs(functionalSeqs);
		//
		// 1) Commands allowed in this state

		// commands running for Failover
		statePreparingH2.hasCommand(FAILOVER_USERCMD, UserCommand.commandRuns(FAILOVER_OP_H2, INIT_STEP));
		
		// 2) Transition out of State
		statePreparingH2.onEvent("ALL H1-H2Prepared",
				Event.changeStateTo("Prepared"));
		statePreparingH2.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		statePreparingH2.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		statePreparingH2.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
		// Sequence reports Target Available - run the failover
		statePreparingH2.onEvent("ALL H1-H2Target Available",
				Event.runOp(FAILOVER_OP_H2));
		// User initiated a switch
		statePreparingH2.onEvent(SWITCH_H1H2,
				Event.runOp(START_OPH1));

		// States for H1
		State statePrepared = new State("Prepared").addToMode(statesH1);
		statePrepared.setParticipatingSeqs(functionalSeqs);

		// 1) Commands allowed in this state

		// commands running for Failover
		statePrepared.hasCommand(FAILOVER_USERCMD, UserCommand.commandRuns(FAILOVER_OP, INIT_STEP));
		
		// 2) Transition out of State
		statePrepared.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		statePrepared.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		statePrepared.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));
		statePrepared.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
		// Sequence reports Target Available
		statePrepared.onEvent("ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));
		// User initiated a switch
		statePrepared.onEvent(SWITCH_H2H1,
				Event.runOp(START_OPH2));

		// States for H2
		State statePreparedH2 = new State("Prepared").addToMode(statesH2);
		statePreparedH2.setParticipatingSeqs(functionalSeqs);

		// 1) Commands allowed in this state

		// commands running for Failover
		statePreparedH2.hasCommand(FAILOVER_USERCMD, UserCommand.commandRuns(FAILOVER_OP_H2, INIT_STEP));
		
		// 2) Transition out of State
		statePreparedH2.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		statePreparedH2.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		statePreparedH2.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));
		statePreparedH2.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
		// Sequence reports Target Available
		statePreparedH2.onEvent("ALL H1-H2Target Available",
				Event.changeStateTo("Target Available"));
		// User initiated a switch
		statePreparedH2.onEvent(SWITCH_H1H2,
				Event.runOp(START_OPH1));
		
		State stateSuspendedH1 = new State("Suspended").addToMode(statesH1);
		stateSuspendedH1.setParticipatingSeqs(functionalSeqs);

		// 1) commands running for start and failover for H1
		stateSuspendedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
		stateSuspendedH1.hasCommand(FAILOVER_USERCMD, UserCommand.commandRuns(FAILOVER_OP, INIT_STEP));
		
		// 2) Transition out of State
		stateSuspendedH1.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		stateSuspendedH1.onEvent("ALL H1-H2Prepared",
				Event.changeStateTo("Prepared"));
		stateSuspendedH1.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));
		stateSuspendedH1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				Event.changeStateTo("Preparing"));
		// Sequence reports Target Available - run the failover
		stateSuspendedH1.onEvent("ALL H1-H2Target Available",
				Event.runOp(FAILOVER_OP));
		// User initiated a switch
		stateSuspendedH1.onEvent(SWITCH_H2H1,
				Event.runOp(START_OPH2));
		
		// States for H2
		State stateSuspendedH2 = new State("Suspended").addToMode(statesH2);
		stateSuspendedH2.setParticipatingSeqs(functionalSeqs);
		
		// 1) commands running for start and failover for H2
		stateSuspendedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
		stateSuspendedH2.hasCommand(FAILOVER_USERCMD, UserCommand.commandRuns(FAILOVER_OP_H2, INIT_STEP));
		
		// 2) Transition out of State
		stateSuspendedH2.onEvent("ALL H1-H2Defined",
				Event.changeStateTo("Defined"));
		stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED",
				Event.changeStateTo("Defined"));
		stateSuspendedH2.onEvent("ALL H1-H2Prepared",
				Event.changeStateTo("Prepared"));
		stateSuspendedH2.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));
		stateSuspendedH2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				Event.changeStateTo("Preparing"));
		// Sequence reports Target Available - run the failover
		stateSuspendedH2.onEvent("ALL H1-H2Target Available",
				Event.runOp(FAILOVER_OP_H2));
		// User initiated a switch
		stateSuspendedH2.onEvent(SWITCH_H1H2,
				Event.runOp(START_OPH1));
			
		// Target Available state for the H1 mode
		State statetgtAvail = new State("Target Available").addToMode(statesH1);
		statetgtAvail.setParticipatingSeqs(functionalSeqs) ;
		
		// 1) commands running for start and administrator choice to confirm production at site 2 (role H2)
		statetgtAvail.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
		// ENABLE_TO_SITE_1_OP sets the production role to H2, so confirming production at site 2
		// switches the session to the H2 state table.
		statetgtAvail.hasCommand(CONFIM_PROD_AT_SITE_2_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_1_OP, INIT_STEP).inCategory(UserCommand.SITE_SWITCH_CATEGORY));
		
		// 2) Transition out of State
		statetgtAvail.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));
		statetgtAvail.onEvent("ALL H1-H2Prepared",
				Event.changeStateTo("Prepared"));
		statetgtAvail.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
		
		// Target Available state for the H2 mode
		State statetgtAvail_H2 = new State("Target Available").addToMode(statesH2);
		statetgtAvail_H2.setParticipatingSeqs(functionalSeqs) ;
		
		// 1) commands running for start and administrator choice to confirm production at site 1 (role H1)
		statetgtAvail_H2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
		// ENABLE_TO_SITE_2_OP sets the production role to H1, which switches the session back to
		// the H1 state table.
		statetgtAvail_H2.hasCommand(CONFIM_PROD_AT_SITE_1_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_2_OP, INIT_STEP).inCategory(UserCommand.SITE_SWITCH_CATEGORY));
		
		// 2) Transition out of State
		statetgtAvail_H2.onEvent("ALL H1-H2Preparing",
				Event.changeStateTo("Preparing"));
		statetgtAvail_H2.onEvent("ALL H1-H2Prepared",
				Event.changeStateTo("Prepared"));
		statetgtAvail_H2.onEvent("ALL H1-H2Suspended",
				Event.changeStateTo("Suspended"));
				
	}

	// Operations run by the commands and events above
	@Override
	protected void buildOperations() throws CopyRulesFormationException {

		// Operation 1: Start Operation for H1 Site
		Operation startOP = new Operation(START_OPH1);
		// 1) Where we go when we complete this operation: Preparing
		startOP.addStateTransition("complete", "Preparing");

		//  Change the sequence direction for start
		startOP.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
	
		// 2) A list of steps to perform & actions that will be executed within a step
		//  Production role to H1 site
		startOP.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
		// start the H1-H2 sequence
		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				// stop running the operation if an error occurred
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()
		));

		operations.put(START_OPH1, startOP);

		// Start Operation for H2 Site
		Operation startOPH2 = new Operation(START_OPH2);
		// 1) Where we go when we complete this operation: Preparing
		startOPH2.addStateTransition("complete", "Preparing");
		
		//  Change the sequence direction for start
		startOPH2.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
	
		
		//  Production role to H2 site
		startOPH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));
		
		// 2) A list of steps to perform & actions that will be executed within a step
		// start the H1-H2 sequence
		startOPH2.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				// stop running the operation if an error occurred
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()
		));

		operations.put(START_OPH2, startOPH2);
		
		// Operation 2: Failover operation on H1 site
		Operation failoverOp = new Operation(FAILOVER_OP);
		// 1) Where we go when this operation succeeds: Target Available
		failoverOp.addStateTransition("success", "Target Available");

		// 2) Issue the failover
		failoverOp.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction(FAILOVER_HWCMD, SEQUENCEH1H2,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				// stop running the operation if an error occurred
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()
		));

		operations.put(FAILOVER_OP, failoverOp);

		// Failover operation on H2 site
		Operation failoverOpH2 = new Operation(FAILOVER_OP_H2);
		// 1) Where we go when this operation succeeds: Target Available
		failoverOpH2.addStateTransition("success", "Target Available");

		// 2) Issue the failover
		failoverOpH2.addStep(SessionSteps.multiActionStep(INIT_STEP,
				// Failover
				SessionSteps.runCmdAction(FAILOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				// stop running the operation if an error occurred
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()

		));

		operations.put(FAILOVER_OP_H2, failoverOpH2);

		// Sets the production role to H2
		Operation enable_to_site_1_op = new Operation(ENABLE_TO_SITE_1_OP);
		// Built from Step and SessionProdRoleChangeAction directly rather than through
		// SessionSteps, and no state transition is added, so the state is left as it was after the
		// role changes.
		Step enable_to_site_1_step = new Step(INIT_STEP);
		// The operation named for site 1 sets role H2; it is reached through the
		// confirm-production-at-site-2 command.
		enable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H2" ));
		enable_to_site_1_op.steps.add(enable_to_site_1_step);
		operations.put(ENABLE_TO_SITE_1_OP, enable_to_site_1_op);

		// Sets the production role to H1
		Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);
		Step enable_to_site_2_step = new Step(INIT_STEP);
		// The operation named for site 2 sets role H1; it is reached through the
		// confirm-production-at-site-1 command.
		enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction("H1" ));
		enable_to_site_2_op.steps.add(enable_to_site_2_step);
		operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);
		
	}
}
