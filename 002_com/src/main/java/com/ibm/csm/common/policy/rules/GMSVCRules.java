/*
 * Builds the rule tables for a two-site, two-role asynchronous copy session on SVC hardware: one
 * sequence named "H1-H2", per-role tables of session states, and the named operations those states
 * invoke. Each state maps user command names to an operation and its first step. It maps event
 * names either to a target state or to an operation that runs in response. Operations are ordered
 * lists of steps whose actions issue hardware commands against the H1-H2 sequence, set the
 * sequence with SequenceAction, and change the production role. The role values set by those
 * actions (H1, H2, H1*B and H2*B) are exactly the keys of the state tables, so a role change pairs
 * the session with another table.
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
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Global Mirror Failover/Failback session rules for SVC.  Includes 2 sites and 2 hosts.
 *
 */
public final class GMSVCRules extends CopyRules
{
	/**
	 * Fixed serialization id; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = 11042101200331L;
	
	public static final String		NAME								= "Global Mirror Failover/Failback";
	public static final String		SHORT_NAME							= "GMSVC";
	/**
	 * Read only by the constructor, which copies it and LICENSE_VERSION into the inherited
	 * requiredFeature fields.
	 */
	private static final FeatureLicense		LICENSE						= FeatureLicense.FEATURE_ADVANCED;
	private static final int		LICENSE_VERSION						= 3;
	
	/**
	 * Keys of the two state tables that hold only a Target Available state; the enable-copy
	 * operations set the production role to these values, and the re-enable operations set it back
	 * to H1 or H2.
	 */
	public static final String		HOST_1_MODE_B						= "H1*B";
	public static final String		HOST_2_MODE_B						= "H2*B";

	// Sequence names
	public static final String		SEQUENCEH1H2						= "H1-H2";

	/**
	 * User command names double as keys of each State's userCommands table, so a command is
	 * offered in a state only if this exact string is put there.
	 */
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
	 * Lists all nine user command names that any state below registers; it is handed to the
	 * superclass constructor.
	 */
	public final static String[]	CSRCvalidCmds 		=
	{STARTH2H1_USERCMD, STARTH1H2_USERCMD, SUSPEND_USERCMD,
		TERMINATE_USERCMD, RECOVER_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
		ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD };

	// Site 1 maps to 'H1', Site 2 maps to 'H2'
	public static final SessionSiteRoleMap[] sessionSites =
	{
		new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
		new SessionSiteRoleMap("Site 2", new String[] {"H2"})
	};
	
	/**
	 * Order matters: roles[0], H1, is passed as the starting production role.
	 */
	public static final String [] roles = { "H1", "H2" };

	public static final String [] hwSupported = { "SVC" };
	
	// Default participating sequences.
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		// The only default participating sequence, the same name under which the single Sequence
		// is stored and which every state lists as participating.
		defpartSeqs.add(SEQUENCEH1H2);
	}
	
	// Hardware commands.
	public static final String START_HWCMD = "start";
	/**
	 * Hardware command names passed to CommandAction: start by both start operations, freeze by
	 * the Suspend path, terminate by Terminate, and failover by both recover operations.
	 */
	public static final String FREEZE_HWCMD = "freeze";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "failover";
	
	// Operations.
	public static final String START_OPH1 = "START_OP";
	/**
	 * Operation keys in the inherited operations table; UserCommand and Event entries refer to
	 * operations by these strings, so each must match the key used in the corresponding
	 * operations.put call.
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
	
	/**
	 * Never offered as user commands; each is reached only from a Suspended event in a Target
	 * Available state of the H1 or H2 table.
	 */
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	
	// Step names.
	public static final String INIT_STEP = "INIT";
	/**
	 * Used as the first step name only by the Suspend commands, matching the single step of the
	 * freeze operation; all other commands start at INIT.
	 */
	public static final String FREEZE_STEP = "FREEZE";
	
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	
	//Sub-state string
	public static final String UNKNOWN_STATE = "Unknown";
	/**
	 * Returns a new empty list on every call, so no state is listed and a caller may modify the
	 * result without affecting later calls.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates()
	{
		List<String> restrictedStates = new ArrayList<String>();
		return(restrictedStates);
	}
	/**
	 * Class constructor.
	 *
	 */
	public GMSVCRules()
	{
		// The count 2 matches the two roles and two session sites; defpartSeqs is already filled
		// by the static block when this runs.
		super(NAME, SHORT_NAME, "GM", 2, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", 
				defpartSeqs);

		setAllowfreeze(true);
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = LICENSE_VERSION;
		// Given as a class name string rather than a type reference, so the compiler does not
		// check that the class exists.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");
		
		// Any exception from here on is printed and swallowed, so the constructor still returns,
		// with only the tables filled before the failure.
		try
		{
			// Starts from an empty options table; nothing below adds to it.
			options = new Hashtable<>();
			setOptions(options);
			
			// roles[0] is H1, the same value the two later calls set again.
			setStartingProductionRole(roles[0]);

			// START "States"

			setStartingProductionRole("H1");
			// Step - Sequences
			Sequence seq = null;
			// H1-H2 is the key every CommandAction and SequenceAction below uses to reach this
			// sequence.
			seq = new Sequence("H1-H2", "GM", "GMSVC", 0, 1, getRoles()[0], getRoles()[1]);
			// Uses the same default async command flags as the start command of both start
			// operations, stored under a null key.
			seq.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GM"));			
			sequences.put("H1-H2", seq);
			// step-sequences end

			setStartingProductionRole("H1");
			// Step - State definitions
			Hashtable <String, State> tmpst = null;
			// Four state tables keyed by role: tmpst for H1*B, tmpst2 for H2*B, hostStatesH1 for
			// H1 and tmpst1 for H2. The H1 and H2 tables get Defined through Target Available,
			// while the B tables get only Target Available.
			tmpst = new Hashtable <String, State> ();
			states.put(HOST_1_MODE_B, tmpst);
			
			Hashtable <String, State> tmpst2 = new Hashtable <String, State> ();
			states.put(HOST_2_MODE_B, tmpst2);
			
			Hashtable <String, State> tmpst1 = null;
			Hashtable <String, State> hostStatesH1 = new Hashtable<String, State> ();
			states.put("H1", hostStatesH1);
			
			tmpst1 = new Hashtable <String, State> ();
			states.put("H2", tmpst1);

			// One participating-sequence list; every state below receives this same list object.
			ArrayList<String> p = new ArrayList<String>();
			p.add("H1-H2");
			
			// Defined
			State s = new State("Defined");
			s.setParticipatingSeqs(p);
			s.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			
			// The same Defined object goes into both the H1 and H2 tables, so a change to it
			// affects both, and in either table only Start H1->H2 is offered.
			hostStatesH1.put("Defined", s);
			tmpst1.put("Defined", s);
	
			// Preparing-Host 1
			s = new State("Preparing");
			s.setParticipatingSeqs(p);
			
			s.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			// Event names are plain concatenations with no space before the state name, giving
			// "ALL H1-H2Prepared"; a lookup must match that exact string.
			String event = "ALL " + "H1-H2" + "Prepared";
			s.events.put(event, new SessionStateChangeEvent(event, "Prepared"));

			event = "ALL " + "H1-H2" + "Defined";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));

			// Either the per-sequence Defined event or ALL SEQUENCES DEFINED moves the session
			// back to Defined.
			event = "ALL SEQUENCES DEFINED";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			
			event = "ALL " + "H1-H2" + "Unknown";
			// Unknown and Suspended reports both lead to Suspended; only the Unknown mapping
			// passes the extra true flag.
			s.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
			
			event = "ALL " + "H1-H2" + "Suspended";
			s.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
			
			hostStatesH1.put("Preparing", s);
			
			// Preparing-Host 2
									
			s = new State("Preparing");
			s.setParticipatingSeqs(p);
			
			// Mirrors the H1 Preparing state except for the start command, so both directions
			// share the same event handling.
			s.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			event = "ALL " + "H1-H2" + "Prepared";
			s.events.put(event, new SessionStateChangeEvent(event, "Prepared"));

			event = "ALL " + "H1-H2" + "Defined";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));

			event = "ALL SEQUENCES DEFINED";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			
			event = "ALL " + "H1-H2" + "Unknown";
			s.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
			
			event = "ALL " + "H1-H2" + "Suspended";
			s.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
			
			tmpst1.put("Preparing", s);
			
			// Prepared-Host 1
			s = new State("Prepared");
			s.setParticipatingSeqs(p);
			
			s.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			// Prepared has no Prepared event of its own; otherwise its events match Preparing.
			event = "ALL " + "H1-H2" + "Defined";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));

			event = "ALL SEQUENCES DEFINED";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			
			event = "ALL " + "H1-H2" + "Unknown";
			s.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
			
			event = "ALL " + "H1-H2" + "Suspended";
			s.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
			
			hostStatesH1.put("Prepared", s);
			
			// Prepared-Host 2
			s = new State("Prepared");
			s.setParticipatingSeqs(p);
			
			s.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			event = "ALL " + "H1-H2" + "Defined";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));

			event = "ALL SEQUENCES DEFINED";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			
			event = "ALL " + "H1-H2" + "Unknown";
			s.events.put(event, new SessionStateChangeEvent(event, "Suspended", true));
			
			event = "ALL " + "H1-H2" + "Suspended";
			s.events.put(event, new SessionStateChangeEvent(event, "Suspended"));
			
			tmpst1.put("Prepared", s);

			// Suspended-Host 1
			s = new State("Suspended");
			s.setParticipatingSeqs(p);

			// Suspended drops the Suspend command and adds Recover. In the H1 table, Recover runs
			// RECOVER_OP, which ends with production role H2.
			s.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			s.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));

			event = "ALL " + "H1-H2" + "Defined";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));

			event = "ALL SEQUENCES DEFINED";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));
			
			event = "ALL " + "H1-H2" + "Prepared";
			s.events.put(event, new SessionStateChangeEvent(event, "Prepared"));

			event = "ALL " + "H1-H2" + "Preparing";
			s.events.put(event, new SessionStateChangeEvent(event, "Preparing"));

			// This name has a leading space, giving "ALL H1-H2 COPYING BUT NOT RECOVERABLE", and
			// maps to Preparing just like the Preparing event.
			event = "ALL " + "H1-H2" + " COPYING BUT NOT RECOVERABLE";
			s.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
			
			hostStatesH1.put("Suspended", s);
			
			// Suspended-Host 2
			s = new State("Suspended");
			s.setParticipatingSeqs(p);

			s.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// RECOVER_OP_H2 ends with production role H1, so recovery from this table pairs with
			// the H1 table's Target Available.
			s.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
			
			event = "ALL " + "H1-H2" + "Defined";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));

			event = "ALL SEQUENCES DEFINED";
			s.events.put(event, new SessionStateChangeEvent(event, "Defined"));

			event = "ALL " + "H1-H2" + "Prepared";
			s.events.put(event, new SessionStateChangeEvent(event, "Prepared"));

			event = "ALL " + "H1-H2" + "Preparing";
			s.events.put(event, new SessionStateChangeEvent(event, "Preparing"));

			event = "ALL " + "H1-H2" + " COPYING BUT NOT RECOVERABLE";
			s.events.put(event, new SessionStateChangeEvent(event, "Preparing"));
			
			tmpst1.put("Suspended", s);
			
			// Target Available-Host 1
			s = new State("Target Available");
			s.setParticipatingSeqs(p);
			
			// Matches role H1 after RECOVER_OP_H2. Enable Copy to Site 2 passes an extra 2 to
			// UserCommand, as do all four enable and re-enable commands.
			s.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP, 2));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			event = "ALL " + "H1-H2" + "Suspended";
			// A Suspended report here runs MOVE_BACK_TO_SUS_H2_OP instead of a plain state change.
			// That operation sets role H2 and sequence argument 3, the pairing START_OPH2 uses,
			// then completes into Suspended.
			s.events.put(event, new Event(event, MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
			
			hostStatesH1.put("Target Available", s);
			
			// Target Available-Host 1 - Mode B
			s = new State("Target Available");
			s.setParticipatingSeqs(p);
						
			// H1*B table, reached by Enable Copy to Site 2 from the H1 table. It has no events,
			// and Re-enable Copy to Site 1 sets role H1 again.
			s.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_OP, INIT_STEP, 2));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			tmpst.put("Target Available", s);
			
			// Target Available-Host 2
			
			s = new State("Target Available");
			s.setParticipatingSeqs(p);

			s.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_OP, INIT_STEP, 2));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	
			event = "ALL " + "H1-H2" + "Suspended";
			// Mirror of the H1 case: a Suspended report runs MOVE_BACK_TO_SUS_H1_OP, giving role
			// H1 and sequence argument 2.
			s.events.put(event, new Event(event, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			
			tmpst1.put("Target Available", s);
			
			// Target Available-Host 2 - Mode B
							
			s = new State("Target Available");
			s.setParticipatingSeqs(p);
			
			// H2*B table, reached by Enable Copy to Site 1 from the H2 table; Re-enable Copy to
			// Site 2 restores role H2.
			s.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_OP, INIT_STEP, 2));
			s.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			tmpst2.put("Target Available", s);
			// step-states end

			// START "Operations"
			// Start H1->H2
			
			Operation op = new Operation(START_OPH1);
			// Steps run in list order: set the sequence with argument 2; issue start with async
			// flags and a waiting-for-prepared status message; then change the role to H1. Every
			// operation here that ends with role H1 uses argument 2, and every one ending with H2
			// uses 3.
			op.addStateTransition("complete", "Preparing");
			Step step = new Step (INIT_STEP);
			SequenceAction sa = new SequenceAction("H1-H2", 2);
			step.actions.add(sa);
			op.steps.add(step);
			step = new Step ("Issue Start");
			CommandAction ca = new CommandAction(START_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
			step.actions.add(ca);
			step.actions.add(
			new SetStatusMessageAction(
			new WaitingForPreparedMessage("H1-H2")
			));
			op.steps.add(step);
			step = new Step ("Change prod role HOST 1");
			SessionProdRoleChangeAction pcr_action = new SessionProdRoleChangeAction("H1");
			step.actions.add(pcr_action);
			op.steps.add(step);			
			operations.put(START_OPH1, op);
			
			// Start H2->H1
			op = new Operation(START_OPH2);
			// Same three steps as START_OPH1 but with argument 3 and role H2; both end in
			// Preparing, which exists in both role tables.
			op.addStateTransition("complete", "Preparing");
			step = new Step (INIT_STEP);
			sa = new SequenceAction("H1-H2", 3);
			step.actions.add(sa);
			op.steps.add(step);
			step = new Step ("Issue Start");
			ca = new CommandAction(START_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
			step.actions.add(ca);
			step.actions.add(
					new SetStatusMessageAction(
					new WaitingForPreparedMessage("H1-H2")
					));
			op.steps.add(step);
			step = new Step ("Change prod role HOST 2");
			pcr_action = new SessionProdRoleChangeAction("H2");
			step.actions.add(pcr_action);
			op.steps.add(step);
			operations.put(START_OPH2, op);
			
			op = new Operation(FREEZE_OP);
			op.addStateTransition("complete", "Suspended");
			step = new Step (FREEZE_STEP);
			
			ca = new CommandAction(FREEZE_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
			// The only command in these rules marked with setAllAffectedDrivers(true); terminate
			// and failover also use flags with no options, but without this mark.
			ca.setAllAffectedDrivers(true);
			step.actions.add(ca);
			op.steps.add(step);
			
			operations.put(FREEZE_OP, op);
					
			op = new Operation(TERMINATE_OP);
			// Moves to Defined under the outcome name "success"; the other transitions here use
			// "complete".
			op.addStateTransition("success", "Defined");
			step = new Step (INIT_STEP);
			
			ca = new CommandAction(TERMINATE_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step.actions.add(ca);
			op.steps.add(step);	
			
			// After terminate, the sequence argument and role are reset to 2 and H1, the pairing
			// START_OPH1 uses, consistent with the shared Defined state offering only Start
			// H1->H2.
			step = new Step ("Direction Change After Terminate");
			sa = new SequenceAction("H1-H2", 2);
			step.actions.add(sa);
			op.steps.add(step);
			
			step = new Step ("Production Role Change");
			// StepBreakOnErrorAction is placed first in this step, ahead of the role change.
			step.actions.add(
			new StepBreakOnErrorAction()
			);
			pcr_action = new SessionProdRoleChangeAction("H1");
			step.actions.add(pcr_action);
			op.steps.add(step);
			
			operations.put(TERMINATE_OP, op);
				
			// Failover for the H1 table's Recover: argument 3 and role H2. The H2 table's Target
			// Available undoes exactly this pairing through MOVE_BACK_TO_SUS_H1_OP on a Suspended
			// report.
			op = new Operation(RECOVER_OP);
			op.addStateTransition("complete", "Target Available");
			step = new Step (INIT_STEP);
			
			ca = new CommandAction(RECOVER_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step.actions.add(ca);
			op.steps.add(step);
			
			step = new Step ("Direction Change After Recover");
			sa = new SequenceAction("H1-H2", 3);
			step.actions.add(sa);
			op.steps.add(step);
			
			step = new Step ("Production Role Change");
			pcr_action = new SessionProdRoleChangeAction("H2");
			step.actions.add(pcr_action);
			op.steps.add(step);
			
			operations.put(RECOVER_OP, op);

			// Mirror of RECOVER_OP for the H2 table's Recover: same failover, then argument 2 and
			// role H1.
			op = new Operation(RECOVER_OP_H2);
			op.addStateTransition("complete", "Target Available");
			step = new Step (INIT_STEP);
			
			ca = new CommandAction(RECOVER_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
			step.actions.add(ca);
			op.steps.add(step);
			
			step = new Step ("Direction Change After Recover");
			sa = new SequenceAction("H1-H2", 2);
			step.actions.add(sa);
			op.steps.add(step);
			
			step = new Step ("Production Role Change");
			pcr_action = new SessionProdRoleChangeAction("H1");
			step.actions.add(pcr_action);
			op.steps.add(step);
			
			operations.put(RECOVER_OP_H2, op);
			
			// Each enable and re-enable operation has one step that only changes the production
			// role and adds no state transition. Example: Enable Copy to Site 1 in the H2 table
			// sets H2*B, whose table offers Re-enable Copy to Site 2, which sets H2 again.
			op = new Operation(ENABLE_TO_SITE_1_OP);
			
			step = new Step (INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H2*B"));			
			op.steps.add(step);
	
			operations.put(ENABLE_TO_SITE_1_OP, op);
			
			op = new Operation(ENABLE_TO_SITE_2_OP);
			
			step = new Step (INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H1*B"));
			op.steps.add(step);
			operations.put(ENABLE_TO_SITE_2_OP, op);
		
			op = new Operation(REENABLE_TO_SITE_1_OP);
		
			step = new Step (INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(step);
			operations.put(REENABLE_TO_SITE_1_OP, op);
			
			op = new Operation(REENABLE_TO_SITE_2_OP);
		
			step = new Step (INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H2"));
			op.steps.add(step);
			operations.put(REENABLE_TO_SITE_2_OP, op);
	
			// The role change comes before the direction change here, the reverse of the order in
			// the start operations.
			op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
			op.addStateTransition("complete", "Suspended");
			
			step = new Step (INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(step);
			
			step = new Step ("Change Direction back to H1->H2");
			sa = new SequenceAction("H1-H2", 2);
			step.actions.add(sa);
			op.steps.add(step);
					
			operations.put(MOVE_BACK_TO_SUS_H1_OP, op);
			
			op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
			op.addStateTransition("complete", "Suspended");
			
			step = new Step (INIT_STEP);
			step.actions.add(new SessionProdRoleChangeAction("H2"));
			op.steps.add(step);
			
			step = new Step ("Change Direction back to H2->H1");
			sa = new SequenceAction("H1-H2", 3);
			step.actions.add(sa);
			op.steps.add(step);
					
			operations.put(MOVE_BACK_TO_SUS_H2_OP, op);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
