/*
 * Declares the copy rules for a session type built on three roles: H1 at Site 1, and H2 and I2 at
 * Site 2. These roles are joined by the sequences H1-I2 and H1-H2 and by the flash sequence named
 * by SEQUENCEI2H2. The inherited build hooks fill shared tables: buildSequences puts the three
 * sequences into sequences, buildStates puts one table of State objects per production role into
 * states, and buildOperations puts operations into operations under the same name constants that
 * the states reference. Inside a state, a user command or an event name either switches the
 * session state directly or runs a named operation from INIT_STEP. Operations issue hardware
 * commands, set sequence directions and change the production role, and the role strings they set
 * (H1, H1*B, H2, H2*B to H2*E) are exactly the keys of states, so every role change decides which
 * table answers the next command or event.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.EnableAutoRestartOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.SVCFCOptions;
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
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.StepBreakOnSuccessAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.PointInTimeCmdOption;
import com.ibm.csm.common.policy.flags.SVCFCTerminateCmdOptions;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Final rules class whose constructor hands the static command, site, role and hardware arrays to
 * CopyRules, and whose overridden build methods fill the inherited sequences, states and
 * operations tables.
 */
public final class GMPracticeOneSiteSVCRules extends CopyRules
{
	/**
	 * Fixes the serialized form identifier; changing it makes instances serialized with the old
	 * value unreadable.
	 */
	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * Display name, passed as the first argument to the CopyRules constructor.
	 */
	public static final String NAME = "Global Mirror Failover/Failback w/ Practice";

	/**
	 * Short name, passed as the second constructor argument; the check command class named in the
	 * constructor repeats it as a prefix.
	 */
	public static final String SHORT_NAME = "GMPracticeOneSiteSVC";

	/**
	 * Feature license installed by buildLicense through setLicense.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;

	/**
	 * The constructor writes the same value 3 as literals (fourth super argument and
	 * requiredFeatureVersion), so a change here has to be mirrored there.
	 */
	private static final int LICENSE_VERSION = 3;

	/**
	 * Name of sequence between H1 and H2
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";

	/**
	 * Name of sequence between H1 and I2
	 */
	public static final String SEQUENCEH1I2 = "H1-I2";

	/**
	 * Name of sequence between I2 and H2
	 */
	public static final String SEQUENCEI2H2 = "H2-I2";

	/**
	 * Production role H1*B
	 */
	public static final String HOST_1_B = "H1*B";

	/**
	 * Production role H2*B
	 */
	public static final String HOST_2_B = "H2*B";

	/**
	 * Production role H2*C
	 */
	public static final String HOST_2_C = "H2*C";

	/**
	 * Production role H2*D
	 */
	public static final String HOST_2_D = "H2*D";

	/**
	 * Production role H2*E
	 */
	public static final String HOST_2_E = "H2*E";

	/**
	 * Start command for the H1 direction; every state that offers it maps it to START_OPH1, which
	 * ends with the role H1 and the state Preparing.
	 */
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD
			.getCommandName();

	/**
	 * Start command for the reverse direction; the states offering it map it to START_OPH2, which
	 * starts H1-H2 backwards under role H2.
	 */
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD
			.getCommandName();

	/**
	 * Flash from I2 to H2
	 */
	public static final String FLASH_USERCMD = UserCommand.SessionCommands.RC_PRACTICE_FLASH_USERCMD.getCommandName();

	/**
	 * suspend
	 */
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();

	/**
	 * terminate all sequences in the session
	 */
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();

	/**
	 * recover
	 */
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();

	/**
	 * Enable command offered only by the H2 Target Available state; it runs ENABLE_TO_SITE_1_D_OP,
	 * which switches the role to H2*D, and it carries UserCommand.SITE_SWITCH_CATEGORY.
	 */
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.
		RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();

	/**
	 * Enable command offered only by the H1 Target Available state; it runs ENABLE_TO_SITE_2_OP,
	 * which switches the role to H1*B.
	 */
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.
		RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();

	/**
	 * Offered only in the H1*B Target Available state; its operation puts the role back to H1, so
	 * the session toggles between the H1 and H1*B tables.
	 */
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.
		RC_REENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();

	/**
	 * Offered only in the H2*D Target Available state; its operation puts the role back to H2,
	 * which toggles between the H2 and H2*D tables.
	 */
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.
		RC_REENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();

	/**
	 * Every user command that any state of this session may map, ten in all; the constructor and
	 * buildValidCommands both pass this array to the base class, so a command added to a state
	 * must also appear here.
	 */
	public static final String[] CSRCvalidCmds =
	{
		STARTH2H1_USERCMD, STARTH1H2_USERCMD,
		SUSPEND_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, FLASH_USERCMD,
		ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD,
		REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD
	};

	/**
	 * Groups the roles by site: Site 1 holds only H1, while Site 2 holds both H2 and I2, so I2 is
	 * local to H2.
	 */
	public static final SessionSiteRoleMap sessionSites[] = { new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2", "I2" }) };

	/**
	 * Positions matter: buildSequences reads getRoles()[0], [1] and [2], and the numeric role
	 * pairs given to each Sequence (0,1 for H1-H2; 0,2 for H1-I2; 2,1 for the I2 to H2 flash)
	 * follow this order.
	 */
	public static final String roles[] = { "H1", "H2", "I2" };

	/**
	 * Single supported hardware type, passed to the CopyRules constructor.
	 */
	public static final String hwSupported[] = { "SVC" };

	// /////////////////////////////////////////////////////////////////////////
	// Hardware command names used in step definitions

	public static final String START_HWCMD = "start";

	/**
	 * Hardware command name; neither FREEZE_HWCMD nor CHECK_CONSISTENCY is referenced by the
	 * operations built below.
	 */
	public static final String FREEZE_HWCMD = "freeze";

	/**
	 * Used by the pre-start clean-up in both start operations (errors ignored there) and by every
	 * step of TERMINATE_OP.
	 */
	public static final String TERMINATE_HWCMD = "terminate";

	/**
	 * RECOVER_OP and RECOVER_OP_H2 issue this command on H1-I2 and H1-H2 respectively.
	 */
	public static final String RECOVER_HWCMD = "failover";

	public static final String CHECK_CONSISTENCY = "checkConsistency";

	/**
	 * Used only by the second-phase operations (FLASHOP_PHASE2, RECOVER_PHASE2_OP,
	 * REFLASH_PHASE2_OP), after START_HWCMD has first been sent to the I2 to H2 sequence.
	 */
	public static final String FLASH_HWCMD = "flash";

	// //////////////////////////////////////////////////////////////////////////
	// Constants for Operations used in State Definitions

	public static final String START_OPH1 = "START_OP";

	/**
	 * Operation names are only lookup keys shared by the UserCommand and Event entries and the
	 * operations table, so the value of START_OPH1 ("START_OP") differing from its name is
	 * harmless as long as both sides use the constant.
	 */
	public static final String START_OPH2 = "START_OPH2";

	public static final String STOPH1P2_OP = "STOPH1P2_OP";

	public static final String STOPH1H2_OP = "STOPH1H2_OP";

	public static final String FREEZE_OP = "FREEZE_OP";

	/**
	 * Run by the terminate command in every state; the operation tears down all three sequences,
	 * resets their directions and returns to role H1 and state Defined.
	 */
	public static final String TERMINATE_OP = "TERMINATE";

	/**
	 * Recover from the H1 side: fails over H1-I2 and prepares the I2 to H2 flash, leaving the
	 * session in Recovering under role H2*B or H2*C.
	 */
	public static final String RECOVER_OP = "RECOVER";

	/**
	 * Run by the "ALL H2-I2Prepared" event in the H2 and H2*C Recovering states; it ends in Target
	 * Available.
	 */
	public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";

	/**
	 * Contains a space, which is fine because it is only used as a map key; run by the recover
	 * command in the H2 Suspended state and by H1-H2 Target Available events.
	 */
	public static final String RECOVER_OP_H2 = "RECOVER H2";

	/**
	 * Run by the flash command in the H1 Prepared state; it uses the "success" transition to
	 * Flashing rather than "complete".
	 */
	public static final String FLASH_OP = "FLASH_OP";

	/**
	 * Run when "ALL H2-I2Prepared" arrives in H1-side Preparing, Prepared, Flashing or Suspended;
	 * it flashes and then restores the role H1.
	 */
	public static final String FLASHOP_PHASE2 = "FLASHOP_PHASE2";

	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";

	public static final String FREEZEH1H2_OP = "FREEZEH1H2_OP";

	public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";

	public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";

	public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";

	public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";

	/**
	 * Run by the flash command in the H2-side Target Available and Recovering states.
	 */
	public static final String REFLASH_OP = "REFLASH_OP";

	/**
	 * Run by "ALL H2-I2Prepared" in the Flashing states of the H2 and H2*C tables.
	 */
	public static final String REFLASH_PHASE2_OP = "REFLASH_PHASE2_OP";

	public static final String THAW_OP = "THAW_OP";

	public static final String THAW_H1H2_OP = "THAW_H1H2_OP";

	/**
	 * Run by the "H2-I2_FC_COPY_COMPLETE" event in the H2*C and H2*E Target Available states; it
	 * only sets the role to H2.
	 */
	public static final String I2H2_COPY_COMPLETE = "I2H2_COPY_COMPLETE";

	/**
	 * Freeze of H1-H2, used by the suspend command in the H2-side Preparing and Prepared states,
	 * where FREEZE_OP would target H1-I2 instead.
	 */
	public static final String FREEZE_H2_OP = "FREEZE_H2_OP";

	/**
	 * Sets production role H1*B
	 */
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";

	/**
	 * Switches the role from H2 to H2*D; the H2*D table offers the reverse start instead of
	 * STARTH1H2.
	 */
	public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";

	/**
	 * Switches the role from H1*B back to H1.
	 */
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";

	/**
	 * Switches the role from H2*D back to H2.
	 */
	public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";

	/**
	 * Run when the I2 to H2 flash reaches Target Available in the H2*C Recovering state; it sets
	 * H2*E and starts the copy-complete poller.
	 */
	public static final String CHECK_FOR_BKGRD_COPY_OP = "CHECK_FOR_BKGRD_COPY_OP";

	/**
	 * Run when H1-I2 reports Target Available in the H1 Preparing, Prepared or Suspended state,
	 * meaning the failover was not issued through this session's recover command.
	 */
	public static final String EXTERNAL_FAILOVER_OP = "EXTERNAL_FAILOVER_OP";

	/**
	 * Name of the first step of every operation and the start step passed to every UserCommand and
	 * Event, so the steps named INIT_STEP are where each operation begins.
	 */
	public static final String INIT_STEP = "INIT";

	/**
	 * Event name mapped by the H1 and H2 Preparing, Prepared and Suspended states to a rerun of
	 * the matching start operation.
	 */
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

	public static final String UNKNOWN_STATE = "Unknown";

	// //////////////////////////////////////////////////////////////////////////

	private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

	/**
	 *  create a new copyset rules instance for this session type
	 */
	public GMPracticeOneSiteSVCRules()
	{
		// defpartSeqs is a static field declared further down, but static initialization finishes
		// before any instance is constructed, so the list already holds H1-I2 and the flash
		// sequence here.
		super(NAME, SHORT_NAME, "GM", 3, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", defpartSeqs,
				RMPermission.ActionCategory.CATEGORY_RC);
		// Both freeze operations in buildOperations rely on this session allowing freeze.
		setAllowfreeze(true);
		// Feature version checked against the license; the same value as LICENSE_VERSION.
		requiredFeatureVersion = 3;

		// The checker class is named by a string, so the compiler does not verify it; renaming or
		// moving that class requires changing this literal.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeOneSiteSVCCmdChecker");

		// H1 is also the role that TERMINATE_OP and RECOVER_OP_H2 restore, so a fresh or
		// terminated session starts from the H1 table.
		setStartingProductionRole("H1");
	}

	/**
	 * Sequences that take part by default: H1-I2 and the I2 to H2 flash, the same pair as
	 * functionalSeqs in buildStates; H1-H2 is excluded and only joins in states that list it
	 * explicitly.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	/**
	 * Runs once at class initialization, before the constructor reads the list.
	 */
	static
	{
		defpartSeqs.add(SEQUENCEH1I2);
		defpartSeqs.add(SEQUENCEI2H2);
	}

	@Override
	protected void buildLicense()
	{
		super.setLicense(LICENSE);
	}

	@Override
	protected void buildValidCommands()
	{
		super.setValidCmds(CSRCvalidCmds);
	}

	/**
	 * Builds a new options table and installs it in one call, so any option defined earlier is
	 * replaced rather than merged.
	 */
	@Override
	protected void buildOptions()
	{
		Hashtable<String, Options> options = new Hashtable<String, Options>();

		// The flash options are bound to the flash sequence by name; the key becomes "SVCFC" +
		// "H2-I2", that is "SVCFCH2-I2", so renaming SEQUENCEI2H2 changes this key too.
		Options svcfcoptions = new SVCFCOptions(true, SEQUENCEI2H2);
		options.put("SVCFC" + SEQUENCEI2H2, svcfcoptions);

		// Second option, stored under a fixed display key.
		options.put("Enable Auto Restart", new EnableAutoRestartOption());

		setOptions(options);

	}

	@Override
	protected void buildSequences()
	{
		// Uses role positions 0 and 1 (H1, H2) and the GM copy type; the numbers 0 and 1 match
		// those positions in roles.
		Sequence sequenceH1H2 = new Sequence(SEQUENCEH1H2, "GM", "GMSVC", 0, 1, getRoles()[0], getRoles()[1]);
		// here's where we set the order to execute the seqs
		sequenceH1H2.sequenceOrder = 2;
		// Sequence orders: start runs H1-I2 (0), then the flash (1), then H1-H2 (2); deletion runs
		// H1-I2 (0), H1-H2 (1), then the flash (2), so the flash sequence is removed last.
		sequenceH1H2.deleteSequenceOrder = 1;

		// The null key holds the options used when no role-specific entry applies.
		sequenceH1H2.addSequenceOption(null,
				new SequenceOptions(true, defaultCreateFlags, "GM"));

		// options that get checked based on change in production role
		sequenceH1H2.addSequenceOption("H2",
				new SequenceOptions(true, new CmdFlags(
						ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET), "GM"));

		// The sequences are stored under their names, which are also the strings the operations
		// pass to CommandAction and SequenceAction.
		sequences.put(SEQUENCEH1H2, sequenceH1H2);
		// H1 to I2 link over roles 0 and 2, same copy type as H1-H2 and the same default create
		// flags.
		Sequence sequenceH1I2 = new Sequence(SEQUENCEH1I2, "GM", "GMSVC", 0, 2, getRoles()[0], getRoles()[2], 4);
		// here's where we set the order to execute the seqs
		sequenceH1I2.sequenceOrder = 0;
		sequenceH1I2.deleteSequenceOrder = 0;
		sequenceH1I2.addSequenceOption(null,
				new SequenceOptions(true, defaultCreateFlags, "GM"));
		sequences.put(SEQUENCEH1I2, sequenceH1I2);
		// Flash sequence from I2 (position 2) to H2 (position 1), stored under the name "H2-I2";
		// no sequence options are added for it, and its options come from buildOptions instead.
		Sequence sequenceI2H2 = new Sequence(SEQUENCEI2H2, "FC", "FC", 2, 1, getRoles()[2], getRoles()[1], 3);
		// here's where we set the order to execute the seqs
		sequenceI2H2.sequenceOrder = 1;
		sequenceI2H2.deleteSequenceOrder = 2;
		sequences.put(SEQUENCEI2H2, sequenceI2H2);
	}

	/**
	 * Fills one state table per production role; a State is looked up by role first and then by
	 * state name, so the same state name (for example "Target Available") can mean different
	 * commands and events under each of the seven roles.
	 */
	@Override
	protected void buildStates()
	{
		// Role H1 table, the starting role: Defined, Preparing, Prepared, Flashing, Suspended and
		// Target Available.
		Hashtable<String, State> sh1 = new Hashtable<String, State>();
		states.put("H1", sh1);

		// Role H1*B holds only Target Available and is reached only through ENABLE_TO_SITE_2_OP.
		Hashtable<String, State> sh1B = new Hashtable<String, State>();
		states.put(HOST_1_B, sh1B);

		// Role H2 table; it shares the Defined state object with H1 and otherwise has its own
		// variants in which H1-H2 is the participating sequence.
		Hashtable<String, State> sh2 = new Hashtable<String, State>();
		states.put("H2", sh2);

		// H2*B holds Recovering and Target Available, the states in which RECOVER_OP, REFLASH_OP
		// and RECOVER_PHASE2_OP can leave this role.
		Hashtable<String, State> sh2B = new Hashtable<String, State>();
		states.put(HOST_2_B, sh2B);

		// H2*C holds Flashing, Suspended, Recovering and Target Available for the practice-flash
		// and recover paths.
		Hashtable<String, State> sh2C = new Hashtable<String, State>();
		states.put(HOST_2_C, sh2C);

		// H2*D holds only Target Available, entered through ENABLE_TO_SITE_1_D_OP.
		Hashtable<String, State> sh2D = new Hashtable<String, State>();
		states.put(HOST_2_D, sh2D);

		// H2*E holds only Target Available; RECOVER_PHASE2_OP and CHECK_FOR_BKGRD_COPY_OP set this
		// role.
		Hashtable<String, State> sh2E = new Hashtable<String, State>();
		states.put(HOST_2_E, sh2E);

		// A single list instance shared by every state that uses it, so changing it after setup
		// would change all of those states at once.
		ArrayList<String> functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1I2);
		functionalSeqs.add(SEQUENCEI2H2);

		// ***** ************************************************************
		// **** COPY SET STATES
		// ***** ****************************************************************

		// **** Defined

		State defined = new State("Defined");
		defined.setParticipatingSeqs(functionalSeqs);
		// Defined offers only the H1 start, so every session leaves Defined through START_OPH1.
		defined.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		// The same State object is stored for both roles, so both tables answer identically in
		// Defined.
		sh1.put("Defined", defined);
		sh2.put("Defined", defined);

		// **** Preparing

		State preparing = new State("Preparing");
		preparing.setParticipatingSeqs(functionalSeqs);
		preparing.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		preparing.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
		preparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Event names are built as "ALL " + sequence name + sequence state; here "ALL " + "H1-I2"
		// + "Prepared" gives "ALL H1-I2Prepared".
		String eventName = "ALL H1-I2Prepared";
		preparing.events.put(eventName, new SessionStateChangeEvent(eventName, "Prepared"));

		// Nearly every state maps this event to Defined, so a session whose sequences all become
		// defined returns to Defined regardless of role.
		preparing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		String prepingunkEventName = "ALL H1-I2Unknown";
		// Unknown and Suspended both lead to Suspended; the Unknown mapping passes an extra true
		// flag that the plain Suspended mapping does not.
		preparing.events.put(prepingunkEventName, new SessionStateChangeEvent(prepingunkEventName,
				"Suspended", true));

		String susEventNameH1 = "ALL H1-I2Suspended";
		preparing.events.put(susEventNameH1, new SessionStateChangeEvent(susEventNameH1, "Suspended"));

		// add Event for preparing H2-I2 sequence

		String preparingi2h1eventName = "ALL H2-I2Prepared";
		// The flash sequence becoming prepared in an H1 state means a practice flash is ready;
		// FLASHOP_PHASE2 flashes it and restores role H1.
		preparing.events.put(preparingi2h1eventName, new Event(preparingi2h1eventName, FLASHOP_PHASE2, INIT_STEP));

		// H1-I2 turning Target Available here was not caused by a command of this session, so
		// EXTERNAL_FAILOVER_OP reverses the directions and moves the session to role H2.
		preparing.onEvent("ALL H1-I2Target Available",
				Event.runOp(EXTERNAL_FAILOVER_OP));

		// An unexpected suspend restarts H1-I2 through the same operation used by the start
		// command.
		preparing.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OPH1));

		sh1.put("Preparing", preparing);

		// **** Preparing - recovering H2 part sequence

		State preparingH2 = new State("Preparing");
		// In role H2 only H1-H2 participates, because START_OPH2 has terminated H1-I2 and the
		// flash sequence before starting it.
		ArrayList<String> preping_h2_seqs = new ArrayList<String>();
		preping_h2_seqs.add(SEQUENCEH1H2);
		preparingH2.setParticipatingSeqs(preping_h2_seqs);
		// Offers the reverse start and the H1-H2 freeze instead of the H1 ones used in the H1
		// Preparing state.
		preparingH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		preparingH2.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_H2_OP, INIT_STEP));
		preparingH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		String eventNameH2 = "ALL H1-H2Prepared";
		preparingH2.events.put(eventNameH2, new SessionStateChangeEvent(eventNameH2, "Prepared"));
		preparingH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		String prepingunkEventNameH2 = "ALL H1-H2Unknown";
		preparingH2.events.put(prepingunkEventNameH2, new SessionStateChangeEvent(prepingunkEventNameH2,
				"Suspended", true));
		String susEventNameH2 = "ALL H1-H2Suspended";
		preparingH2.events.put(susEventNameH2, new SessionStateChangeEvent(susEventNameH2, "Suspended"));

		// H1-H2 reaching Target Available runs RECOVER_OP_H2, which sets the direction forward and
		// the role H1, ending in the H1 Target Available state.
		preparingH2.onEvent("ALL H1-H2Target Available",
				Event.runOp(RECOVER_OP_H2));

		// Restarts H1-H2 through START_OPH2 when it suspends unexpectedly.
		preparingH2.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OPH2));

		// Stored under the same state name as the H1 variant; the role picks which one applies.
		sh2.put("Preparing", preparingH2);

		// **** Prepared 

		State prepared = new State("Prepared");
		prepared.setParticipatingSeqs(functionalSeqs);
		prepared.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		prepared.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
		prepared.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Only the H1 Prepared state offers the practice flash command, so a flash starts from a
		// prepared H1-I2.
		prepared.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP));
		
		prepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

		String prepunkEventName = "ALL H1-I2Unknown";
		prepared.events.put(prepunkEventName, new SessionStateChangeEvent(prepunkEventName, "Suspended",
				true));
		
		String prepsusEventNameH1 = "ALL H1-I2Suspended";
		prepared.events.put(prepsusEventNameH1, new SessionStateChangeEvent(prepsusEventNameH1, "Suspended"));

		String preparedi2h1eventName = "ALL H2-I2Prepared";
		// Same flash-ready handling as in Preparing; the H2-I2 Prepared event can arrive while
		// H1-I2 stays prepared.
		prepared.events.put(preparedi2h1eventName, new Event(preparedi2h1eventName, FLASHOP_PHASE2, INIT_STEP));

		// Add Event for H1-I2 Target Available 
		prepared.onEvent("ALL H1-I2Target Available",
				Event.runOp(EXTERNAL_FAILOVER_OP));

		// Restarts H1-I2 on an unexpected suspend while prepared.
		prepared.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OPH1));
		
		sh1.put("Prepared", prepared);

		// **** Prepared - recovering H2 part sequence

		State preparedH2 = new State("Prepared");
		// In role H2 Prepared, H1-H2 alone participates, mirroring preparingH2.
		ArrayList<String> prepared_h2_seqs = new ArrayList<String>();
		prepared_h2_seqs.add(SEQUENCEH1H2);
		preparedH2.setParticipatingSeqs(prepared_h2_seqs);
		preparedH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		preparedH2.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_H2_OP, INIT_STEP));
		preparedH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		preparedH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		String prepunkEventNameH2 = "ALL H1-H2Unknown";
		preparedH2.events.put(prepunkEventNameH2, new SessionStateChangeEvent(prepunkEventNameH2, "Suspended",
				true));
		String prepsusEventNameH2 = "ALL H1-H2Suspended";
		preparedH2.events.put(prepsusEventNameH2, new SessionStateChangeEvent(prepsusEventNameH2, "Suspended"));

		// Same unplanned-failover handling as preparingH2: RECOVER_OP_H2 moves the session to role
		// H1 and Target Available.
		preparedH2.onEvent("ALL H1-H2Target Available",
				Event.runOp(RECOVER_OP_H2));

		preparedH2.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OPH2));
		
		sh2.put("Prepared", preparedH2);
		
		// **** Flashing

		State flashing = new State("Flashing");
		// Flashing and every Recovering state are marked transitioning, and both names are also
		// returned by getRestrictedAddCopySetStates.
		flashing.setTransitioningState(true);
		flashing.setParticipatingSeqs(functionalSeqs);
		flashing.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		flashing.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
		flashing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		String flashing_preparedeventName = "ALL H2-I2Prepared";
		// FLASHOP_PHASE2 registers no state transition of its own; the two
		// SessionStateChangeEvents that follow map the later flash-sequence states back to
		// Prepared.
		flashing.events.put(flashing_preparedeventName, new Event(flashing_preparedeventName, FLASHOP_PHASE2, INIT_STEP));

		// H2-I2 defined goes back to Prepared
		String flashing_defined_eventName = "ALL H2-I2Defined";
		flashing.events.put(flashing_defined_eventName, new SessionStateChangeEvent(flashing_defined_eventName,
				"Prepared"));

		// H2-I2 target available goes back to Prepared
		String flashing_tgtavail_eventName = "ALL H2-I2Target Available";
		flashing.events.put(flashing_tgtavail_eventName, new SessionStateChangeEvent(flashing_tgtavail_eventName,
				"Prepared"));

		flashing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		// A change of H1-I2 during the flash still leads to Suspended, as in Prepared.
		String flashingunkEventName = "ALL H1-I2Unknown";
		flashing.events.put(flashingunkEventName, new SessionStateChangeEvent(flashingunkEventName,
				"Suspended", true));

		String flashing_susEventNameH1 = "ALL H1-I2Suspended";
		flashing.events.put(flashing_susEventNameH1, new SessionStateChangeEvent(flashing_susEventNameH1,
				"Suspended"));

		sh1.put("Flashing", flashing);

		// **** Flashing - recovering H2 part sequence

		State flashingH2 = new State("Flashing");
		// Offers only terminate; its prepared event runs REFLASH_PHASE2_OP rather than
		// FLASHOP_PHASE2, so the session ends in Target Available instead of returning to
		// Prepared.
		flashingH2.setTransitioningState(true);
		flashingH2.setParticipatingSeqs(functionalSeqs);
		flashingH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		String flashingH2_preparedeventName = "ALL H2-I2Prepared";
		flashingH2.events.put(flashingH2_preparedeventName, new Event(flashingH2_preparedeventName, REFLASH_PHASE2_OP,
				INIT_STEP));

		flashingH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		sh2.put("Flashing", flashingH2);


		
		// **** Flashing in HOST_2_C - recovering H2 part sequence

		State flashingH2C = new State("Flashing");
		// Same content as flashingH2 under role H2*C; the H2*C Target Available state reaches it
		// through the "ALL H2-I2Preparing" event.
		flashingH2C.setTransitioningState(true);
		flashingH2C.setParticipatingSeqs(functionalSeqs);
		flashingH2C.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		String flashingH2C_preparedeventName = "ALL H2-I2Prepared";
		flashingH2C.events.put(flashingH2C_preparedeventName, new Event(flashingH2C_preparedeventName, REFLASH_PHASE2_OP,
				INIT_STEP));

		flashingH2C.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		sh2C.put("Flashing", flashingH2C);

		// **** Suspended
		State suspendedH1 = new State("Suspended");
		// H1 Suspended offers start, terminate and recover; its events send the session back to
		// Preparing or Prepared when H1-I2 is resumed by other means.
		suspendedH1.setParticipatingSeqs(functionalSeqs);
		suspendedH1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		suspendedH1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Recover from the H1 side runs RECOVER_OP, which fails over H1-I2 and prepares the I2 to
		// H2 flash.
		suspendedH1.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
		suspendedH1.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OPH1));
		
		suspendedH1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		String susprepEventName = "ALL H1-I2Prepared";
		suspendedH1.events.put(susprepEventName, new SessionStateChangeEvent(susprepEventName, "Prepared"));

		String susprepingEventName = "ALL H1-I2Preparing";
		suspendedH1.events.put(susprepingEventName, new SessionStateChangeEvent(susprepingEventName,
				"Preparing"));

		// Copying without being recoverable is treated as still Preparing.
		String suspreingEventName = "ALL H1-I2 COPYING BUT NOT RECOVERABLE";
		suspendedH1.events.put(suspreingEventName, new SessionStateChangeEvent(suspreingEventName,
				"Preparing"));
		
		// A pending practice flash is completed even while suspended.
		String suspreparedi2h1eventName = "ALL H2-I2Prepared";
		suspendedH1.events.put(suspreparedi2h1eventName, new Event(suspreparedi2h1eventName, FLASHOP_PHASE2, INIT_STEP));

		// As in Preparing and Prepared, an outside failover of H1-I2 moves the session to H2
		// through EXTERNAL_FAILOVER_OP.
		suspendedH1.onEvent("ALL H1-I2Target Available",
				Event.runOp(EXTERNAL_FAILOVER_OP));
	
		sh1.put("Suspended", suspendedH1);

		// **** Suspended - recovering H2 part sequence

		State suspendedH2 = new State("Suspended");
		// Suspended under role H2 involves only H1-H2, and its recover command runs RECOVER_OP_H2
		// instead of RECOVER_OP.
		ArrayList<String> suspended_h2_seqs = new ArrayList<String>();
		suspended_h2_seqs.add(SEQUENCEH1H2);
		suspendedH2.setParticipatingSeqs(suspended_h2_seqs);
		suspendedH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		suspendedH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		suspendedH2.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
		
		suspendedH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		String susprepH2EventName = "ALL H1-H2Prepared";
		suspendedH2.events.put(susprepH2EventName, new SessionStateChangeEvent(susprepH2EventName, "Prepared"));

		String susprepingH2EventName = "ALL H1-H2Preparing";
		suspendedH2.events.put(susprepingH2EventName, new SessionStateChangeEvent(susprepingH2EventName,
				"Preparing"));

		String suspreingH2EventName = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		suspendedH2.events.put(suspreingH2EventName, new SessionStateChangeEvent(suspreingH2EventName,
				"Preparing"));

		
		suspendedH2.onEvent("ALL H1-H2Target Available",
				Event.runOp(RECOVER_OP_H2));
		suspendedH2.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OPH2));
		
		sh2.put("Suspended", suspendedH2);

		// **** Suspended in H2*C - recovering H2 part sequence

		State suspendedH2C = new State("Suspended");
		// H2*C Suspended offers only terminate and the return to Defined, so no restart path
		// exists from this role.
		suspendedH2C.setParticipatingSeqs(functionalSeqs);
		suspendedH2C.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		
		suspendedH2C.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		sh2C.put("Suspended", suspendedH2C);

		// Recovering (phase 2)
		State recoveringH2 = new State("Recovering");
		// Recovering under role H2; the flash command here reruns the flash through REFLASH_OP.
		recoveringH2.setTransitioningState(true);
		recoveringH2.setParticipatingSeqs(functionalSeqs);
		recoveringH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		recoveringH2.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		recoveringH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		String recingprepEventName = "ALL H2-I2Prepared";
		// The flash sequence being prepared runs RECOVER_PHASE2_OP, which performs the flash and
		// ends in Target Available.
		recoveringH2.events.put(recingprepEventName, new Event(recingprepEventName, RECOVER_PHASE2_OP, INIT_STEP));

		String recingH2_tgtavailEventName = "ALL H2-I2Target Available";
		// Both Target Available and Defined of the flash sequence lead straight to Target
		// Available.
		recoveringH2.events.put(recingH2_tgtavailEventName, new SessionStateChangeEvent(recingH2_tgtavailEventName,
				"Target Available"));

		String recingH2_defEventName = "ALL H2-I2Defined";
		recoveringH2.events.put(recingH2_defEventName, new SessionStateChangeEvent(recingH2_defEventName,
				"Target Available"));

		
		sh2.put("Recovering", recoveringH2);


		// Recovering (phase 2) in H2*B
		State recoveringH2B = new State("Recovering");
		// H2*B is the role RECOVER_OP sets before issuing the I2 to H2 start; this variant has no
		// prepared event, and the flash command reruns the start through REFLASH_OP.
		recoveringH2B.setTransitioningState(true);
		recoveringH2B.setParticipatingSeqs(functionalSeqs);
		recoveringH2B.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		recoveringH2B.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		recoveringH2B.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		String recingH2_B_tgtavailEventName = "ALL H2-I2Target Available";
		recoveringH2B.events.put(recingH2_B_tgtavailEventName, new SessionStateChangeEvent(recingH2_B_tgtavailEventName,
				"Target Available"));

		String recingH2_B_defEventName = "ALL H2-I2Defined";
		recoveringH2B.events.put(recingH2_B_defEventName, new SessionStateChangeEvent(recingH2_B_defEventName,
				"Target Available"));

		// A combined event name that only this state maps; it also leads to Target Available.
		String recingH2_B_tgtavaildefEventName = "ALL H2-I2 TGT AVAIL OR DEFINED";
		recoveringH2B
				.events.put(recingH2_B_tgtavaildefEventName, new SessionStateChangeEvent(
						recingH2_B_tgtavaildefEventName, "Target Available"));
		
		sh2B.put("Recovering", recoveringH2B);

		// Recovering (phase 2) in H2*C
		State recoveringH2C = new State("Recovering");
		// H2*C is the role RECOVER_OP sets after the I2 to H2 start step; it has no flash command.
		recoveringH2C.setTransitioningState(true);
		recoveringH2C.setParticipatingSeqs(functionalSeqs);
		recoveringH2C.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		
		recoveringH2C.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		
		String recingprepEventNameH2_C = "ALL H2-I2Prepared";
		recoveringH2C.events.put(recingprepEventNameH2_C, new Event(recingprepEventNameH2_C, RECOVER_PHASE2_OP,
				INIT_STEP));

		String recingH2_C_tgtavailEventName = "ALL H2-I2Target Available";
		// Unlike the other Recovering states, Target Available here runs CHECK_FOR_BKGRD_COPY_OP,
		// which sets H2*E and starts polling for the background copy, instead of switching state
		// directly.
		recoveringH2C.events.put(recingH2_C_tgtavailEventName, new Event(recingH2_C_tgtavailEventName,
				CHECK_FOR_BKGRD_COPY_OP, INIT_STEP));

		String recingH2_C_defEventName = "ALL H2-I2Defined";
		recoveringH2C.events.put(recingH2_C_defEventName, new SessionStateChangeEvent(recingH2_C_defEventName,
				"Target Available"));

		sh2C.put("Recovering", recoveringH2C);
		
		// Target available
		State tgtAvailH1 = new State("Target Available");
		// Role H1 Target Available is reached through RECOVER_OP_H2 and involves only H1-H2.
		ArrayList<String> tgtavail_h1_seqs = new ArrayList<String>();
		tgtavail_h1_seqs.add(SEQUENCEH1H2);
		tgtAvailH1.setParticipatingSeqs(tgtavail_h1_seqs);
		// H1 Target Available offers only the reverse start plus the enable command; enabling
		// moves to H1*B, which offers only the H1 start, so the two roles alternate the allowed
		// start direction.
		tgtAvailH1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		tgtAvailH1.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD,
				ENABLE_TO_SITE_2_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
		// add TERM_USERCMD
		tgtAvailH1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// H1-H2 copying, preparing or prepared runs START_OPH2
		tgtAvailH1.onEvents("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				"ALL H1-H2Preparing",
				"ALL H1-H2Prepared").runOp(START_OPH2);

		sh1.put("Target Available", tgtAvailH1);

		// Target available B state for H1
		State tgtAvailH1B = new State("Target Available");
		// H1*B mirrors H1 Target Available but offers STARTH1H2 and the re-enable back to H1
		// instead of STARTH2H1 and enable.
		ArrayList<String> tgtavail_h1_b_seqs = new ArrayList<String>();
		tgtavail_h1_b_seqs.add(SEQUENCEH1H2);
		tgtAvailH1B.setParticipatingSeqs(tgtavail_h1_b_seqs);
		tgtAvailH1B.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		tgtAvailH1B.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
				REENABLE_TO_SITE_1_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
		// add TERM_USERCMD
		tgtAvailH1B.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// H1-H2 copying, preparing or prepared runs START_OPH2
		tgtAvailH1B.onEvents("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
				"ALL H1-H2Preparing",
				"ALL H1-H2Prepared").runOp(START_OPH2);

		sh1B.put("Target Available", tgtAvailH1B);

		// Target available in H2
		State tgtAvailH2 = new State("Target Available");
		// Role H2 Target Available involves H1-H2 and the flash sequence, and is reached through
		// I2H2_COPY_COMPLETE or REENABLE_TO_SITE_2_D_OP.
		ArrayList<String> tgtavail_h2_seqs = new ArrayList<String>();
		tgtavail_h2_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_seqs.add(SEQUENCEI2H2);
		tgtAvailH2.setParticipatingSeqs(tgtavail_h2_seqs);
		tgtAvailH2.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		// Enabling switches to H2*D, whose table offers the reverse start instead of STARTH1H2.
		tgtAvailH2.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
				ENABLE_TO_SITE_1_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
		// add TERM_USERCMD
		tgtAvailH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// The practice flash can be repeated from here through REFLASH_OP.
		tgtAvailH2.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		// H1-I2 copying, preparing or prepared runs START_OP
		tgtAvailH2.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE",
				"ALL H1-I2Preparing",
				"ALL H1-I2Prepared").runOp(START_OPH1);

		sh2.put("Target Available", tgtAvailH2);

		// Target available in H2*B
		State tgtAvailH2B = new State("Target Available");
		ArrayList<String> tgtavail_h2_b_seqs = new ArrayList<String>();
		tgtavail_h2_b_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_b_seqs.add(SEQUENCEI2H2);
		tgtAvailH2B.setParticipatingSeqs(tgtavail_h2_b_seqs);
		tgtAvailH2B.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		// add TERM_USERCMD
		tgtAvailH2B.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		tgtAvailH2B.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		// H1-I2 copying, preparing or prepared runs START_OP
		tgtAvailH2B.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE",
				"ALL H1-I2Preparing",
				"ALL H1-I2Prepared").runOp(START_OPH1);

		sh2B.put("Target Available", tgtAvailH2B);

		// Target available in H2*C
		State tgtAvailC = new State("Target Available");
		// H2*C Target Available is marked transitioning because the background copy is still
		// running; the copy-complete event below leaves it.
		tgtAvailC.setTransitioningState(true);
		ArrayList<String> tgtavail_h2_C_seqs = new ArrayList<String>();
		tgtavail_h2_C_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_C_seqs.add(SEQUENCEI2H2);
		tgtAvailC.setParticipatingSeqs(tgtavail_h2_C_seqs);
		tgtAvailC.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		// add TERM_USERCMD
		tgtAvailC.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		tgtAvailC.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));

		// event on H2-I2 copy complete from the FC Copy Complete
		// Polling thread
		String preping_fccopycompleteEventName_H1_C = "H2-I2_FC_COPY_COMPLETE";
		// The poller started by a ThreadAction reports this event, and I2H2_COPY_COMPLETE changes
		// the role to H2 without changing the state name.
		tgtAvailC.events.put(preping_fccopycompleteEventName_H1_C, new Event(preping_fccopycompleteEventName_H1_C,
				I2H2_COPY_COMPLETE, INIT_STEP));

		// add handling for H2-I2 Preparing event for UNEXPECTED Start
		String recingH2_C_prepingEventName = "ALL H2-I2Preparing";
		// An I2 to H2 start seen in this state moves it into the H2*C Flashing state.
		tgtAvailC.events.put(recingH2_C_prepingEventName, new SessionStateChangeEvent(recingH2_C_prepingEventName,
				"Flashing"));

		// H1-I2 copying, preparing or prepared runs START_OP
		tgtAvailC.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE",
				"ALL H1-I2Preparing",
				"ALL H1-I2Prepared").runOp(START_OPH1);

		// Registers the poller to be started again when the server starts in this state, so a copy
		// that was running is still watched.
		tgtAvailC.addThreadActionforServerStartup(new ThreadAction(SEQUENCEI2H2,
				"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));

		sh2C.put("Target Available", tgtAvailC);

		// Target available in H2*D
		State tgtAvailD = new State("Target Available");
		// H2*D mirrors H2 Target Available but offers the reverse start and the re-enable back to
		// H2 in place of STARTH1H2, enable and flash.
		ArrayList<String> tgtavail_h2_d_seqs = new ArrayList<String>();
		tgtavail_h2_d_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_d_seqs.add(SEQUENCEI2H2);
		tgtAvailD.setParticipatingSeqs(tgtavail_h2_d_seqs);
		tgtAvailD.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		tgtAvailD.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
				REENABLE_TO_SITE_2_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
		// add TERM_USERCMD
		tgtAvailD.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// H1-I2 copying, preparing or prepared runs START_OP
		tgtAvailD.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE",
				"ALL H1-I2Preparing",
				"ALL H1-I2Prepared").runOp(START_OPH1);

		sh2D.put("Target Available", tgtAvailD);

		// Target available in H2*E
		State tgtAvailE = new State("Target Available");
		// H2*E Target Available is set by RECOVER_PHASE2_OP and CHECK_FOR_BKGRD_COPY_OP; like H2*C
		// it waits for the copy-complete event, but it is not marked transitioning and has no
		// Preparing event.
		ArrayList<String> tgtavail_h2_E_seqs = new ArrayList<String>();
		tgtavail_h2_E_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_E_seqs.add(SEQUENCEI2H2);
		tgtAvailE.setParticipatingSeqs(tgtavail_h2_E_seqs);
		tgtAvailE.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		// add TERM_USERCMD
		tgtAvailE.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		tgtAvailE.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));

		// event on H2-I2 copy complete from the FC Copy Complete Polling thread
		String preping_fccopycompleteEventName_H1_E = "H2-I2_FC_COPY_COMPLETE";
		tgtAvailE.events.put(preping_fccopycompleteEventName_H1_E, new Event(preping_fccopycompleteEventName_H1_E,
				I2H2_COPY_COMPLETE, INIT_STEP));

		// H1-I2 copying, preparing or prepared runs START_OP
		tgtAvailE.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE",
				"ALL H1-I2Preparing",
				"ALL H1-I2Prepared").runOp(START_OPH1);

		// Same server-start poller as in H2*C, so the copy-complete event can still arrive after a
		// restart.
		tgtAvailE.addThreadActionforServerStartup(new ThreadAction(SEQUENCEI2H2,
				"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));

		sh2E.put("Target Available", tgtAvailE);

	}

	/**
	 * Builds every operation named by the states; the steps of each operation run in the order
	 * they are added, and the state transition each operation declares is keyed by a result name
	 * ("complete" or "success").
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException
	{
		// **** Start H1-I2 (active mode).
		Operation activeModeInit = new Operation(START_OPH1);
		// On completion the session is Preparing under role H1, because a later step of this
		// operation sets that role.
		activeModeInit.addStateTransition("complete", "Preparing");
		Step start_termH2H1Step = new Step(INIT_STEP);
		// pre-start command to terminate H1-H2 (errors are ignored)
		CommandAction start_termH2H1Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		// Terminating H1-H2 may fail when it is not running, so errors are ignored to let the
		// start continue.
		start_termH2H1Action.setIgnoreErrors(true);
		start_termH2H1Step.actions.add(start_termH2H1Action);
		activeModeInit.steps.add(start_termH2H1Step);

		// Sets H1-I2 and H1-H2 to FORWARD_DIRECTION. RECOVER_OP_H2 uses the same value for H1-H2,
		// while recover and the H2 start use BACKWARDS_DIRECTION.
		Step startH1_dirChangeStep = new Step("Direction Change After Recover");
		startH1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
		startH1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
		activeModeInit.steps.add(startH1_dirChangeStep);

		// The role is set before the start is issued, so the H1 Preparing state is the one that
		// receives the events the start produces.
		Step start_prodRoleChangeStepH1 = new Step("Change prod role HOST 1");
		start_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		activeModeInit.steps.add(start_prodRoleChangeStepH1);

		Step activeModeInitStepInit = new Step("Issue Start");
		// Starts H1-I2 with default asynchronous flags, and the status message shows the wait for
		// it to become prepared.
		CommandAction startABAction = new CommandAction(START_HWCMD, SEQUENCEH1I2,
				ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
		activeModeInitStepInit.actions.add(startABAction);
		activeModeInitStepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
		activeModeInit.steps.add(activeModeInitStepInit);
		operations.put(START_OPH1, activeModeInit);

		// **** Start H2-H1 (active mode).
		Operation startOpH2 = new Operation(START_OPH2);
		startOpH2.addStateTransition("complete", "Preparing");
		// Clean-up before the reverse start: the flash sequence is terminated with
		// TERM_LEAVE_TGT_AVAIL and H1-I2 is terminated, each ignoring errors.
		Step startOpH2_termI2H2Step = new Step(INIT_STEP);
		// pre-start command to terminate I2-H2 (errors are ignored)
		CommandAction startOpH2_termI2H2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2, new CmdFlags(
				SVCFCTerminateCmdOptions.TERM_LEAVE_TGT_AVAIL));
		startOpH2_termI2H2Action.setIgnoreErrors(true);
		startOpH2_termI2H2Step.actions.add(startOpH2_termI2H2Action);
		startOpH2.steps.add(startOpH2_termI2H2Step);

		// terminate H1-I2 before starting H1-H2 (errors are ignored)
		Step startOpH2_termH1I2Step = new Step("Terminate H1I2");
		CommandAction startOpH2_termH1I2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption
				.getCmdFlagsWithNoOptions());
		startOpH2_termH1I2Action.setIgnoreErrors(true);
		startOpH2_termH1I2Step.actions.add(startOpH2_termH1I2Action);
		startOpH2.steps.add(startOpH2_termH1I2Step);

		// H1-H2 is set to BACKWARDS_DIRECTION so that this start copies from H2 back to H1.
		Step startH2_dirChangeStep = new Step("Direction Change After Recover h2->h1");
		startH2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
		startOpH2.steps.add(startH2_dirChangeStep);

		// Role H2 is set before issuing the start, so the preparingH2 state and the "H2" sequence
		// option of H1-H2 apply.
		Step start_prodRoleChangeStepH2 = new Step("Change prod role HOST 2");
		start_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2"));
		startOpH2.steps.add(start_prodRoleChangeStepH2);

		Step startOpH2StepInit = new Step("Issue Start");
		// Starts H1-H2 with default asynchronous flags after its direction has been reversed.
		CommandAction startABActionH2 = new CommandAction(START_HWCMD, SEQUENCEH1H2, ContinuousCmdOption
				.getCmdFlagsWithDefaultAsyncOptions());
		startOpH2StepInit.actions.add(startABActionH2);
		startOpH2StepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
		startOpH2.steps.add(startOpH2StepInit);
		operations.put(START_OPH2, startOpH2);

		// **** Freeze H1-I2
		FreezeOperation activeModeFreeze = new FreezeOperation(FREEZE_OP, SEQUENCEH1I2);
		activeModeFreeze.addStateTransition("complete", "Suspended");
		registerOperation(activeModeFreeze);
		
		// **** Freeze H1-H2
		FreezeOperation activeModeFreezeH2 = new FreezeOperation(FREEZE_H2_OP, SEQUENCEH1H2);
		activeModeFreezeH2.addStateTransition("complete", "Suspended");
		registerOperation(activeModeFreezeH2);

		// **** Perform Terminate operation in any phase, or state
		Operation terminateOP = new Operation(TERMINATE_OP);
		terminateOP.addStateTransition("success", "Defined");
		// The first step has no break action, so H1-I2 is always terminated; each later step
		// starts with StepBreakOnErrorAction.
		Step termop_termh1p2Step = new Step(INIT_STEP);
		// Terminate uses the literals "H1-I2", "H1-H2" and "H2-I2", which equal the sequence
		// constants; renaming a constant requires changing these literals as well.
		CommandAction termop_termh1p2Action = new CommandAction(TERMINATE_HWCMD, "H1-I2",
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		termop_termh1p2Step.actions.add(termop_termh1p2Action);
		terminateOP.steps.add(termop_termh1p2Step);

		Step termop_termh1h2Step = new Step("Terminate h1h2");
		termop_termh1h2Step.actions.add(new StepBreakOnErrorAction());
		CommandAction termop_termh1h2Action = new CommandAction(TERMINATE_HWCMD, "H1-H2",
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		termop_termh1h2Step.actions.add(termop_termh1h2Action);
		terminateOP.steps.add(termop_termh1h2Step);

		Step termop_termp2h2Step = new Step("Term p2h2");
		termop_termp2h2Step.actions.add(new StepBreakOnErrorAction());
		CommandAction termop_termp2h2Action = new CommandAction(TERMINATE_HWCMD, "H2-I2",
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		termop_termp2h2Step.actions.add(termop_termp2h2Action);
		terminateOP.steps.add(termop_termp2h2Step);

		// After the terminates, all three sequences are set forward so that the next START_OPH1
		// copies from H1 again.
		terminateOP
				.addStep(SessionSteps.multiActionStep("Direction Change After Terminate",
						SessionSteps.stopRunningOpIfAnErrorHasOccurred(), SessionSteps.setSeqDirForward(SEQUENCEH1H2),
						SessionSteps.setSeqDirForward(SEQUENCEH1I2), SessionSteps.setSeqDirForward(SEQUENCEI2H2)

				));

		// Restores the starting role H1, which matches the role in which the Defined state begins.
		Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change");
		terminate_prodRoleChangeStepH2.actions.add(new StepBreakOnErrorAction());
		terminate_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
		terminateOP.steps.add(terminate_prodRoleChangeStepH2);
		operations.put(TERMINATE_OP, terminateOP);

		// **** Implicit failover operation
		Operation externalFailoverOp = new Operation(EXTERNAL_FAILOVER_OP);
		// Reverses H1-I2 and H1-H2, sets role H2 and starts the flash sequence with
		// NO_FLASH_EXTERNAL_FAILOVER, all in one step, ending in Target Available.
		externalFailoverOp.addStateTransition("complete", "Target Available");

		externalFailoverOp.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps
				.setSeqDirBackward(SEQUENCEH1I2), SessionSteps.setSeqDirBackward(SEQUENCEH1H2), SessionSteps
				.changeProdRole("H2"), SessionSteps.runCmdAction(START_HWCMD, SEQUENCEI2H2,
				new CmdFlags(PointInTimeCmdOption.NO_FLASH_EXTERNAL_FAILOVER))));
		registerOperation(externalFailoverOp);

		/**
		 * Recover (main part of recovery)
		 *
		 * Fails over H1-I2 and starts the I2 to H2 flash
		 */
		Operation recoverOP = new Operation(RECOVER_OP);
		// Ends in Recovering; whether the H2*B or H2*C Recovering table applies depends on which
		// role change the last step reaches.
		recoverOP.addStateTransition("complete", "Recovering");
		Step recoverStepInit = new Step(INIT_STEP);
		CommandAction recoverAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInit.actions.add(recoverAction);
		recoverOP.steps.add(recoverStepInit);

		// Both H1 sequences are reversed after the failover; START_OPH1 and TERMINATE_OP later set
		// them forward again.
		Step recoverop_dirChangeStep = new Step("Direction Change After Recover");
		recoverop_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.BACKWARDS_DIRECTION));
		recoverop_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
		recoverOP.steps.add(recoverop_dirChangeStep);

		// H2*B is set before the flash start, so the role is already on the H2 side if the last
		// step stops early.
		Step rec_prodRoleChangeStepH1 = new Step("Production Role Change");
		rec_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
		recoverOP.steps.add(rec_prodRoleChangeStepH1);

		Step recoverop_flashp2h2Step = new Step("Flash I2 to H2 (Prepare step)");
		// Checks H1-I2 consistency before starting the flash sequence, so the flash copies a
		// consistent I2.
		CmdFlags recoverop_flashp2h2Step_CmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		recoverop_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
				SEQUENCEH1I2);
		CommandAction recoverop_flashp2h2Action = new CommandAction(START_HWCMD, SEQUENCEI2H2,
				recoverop_flashp2h2Step_CmdFlags);
		recoverop_flashp2h2Step.actions.add(recoverop_flashp2h2Action);
		recoverop_flashp2h2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));
		recoverop_flashp2h2Step.actions.add(new StepBreakOnErrorAction());
		// Placed after StepBreakOnErrorAction, so H2*C is set only when the step continues past
		// the start.
		recoverop_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
		recoverOP.steps.add(recoverop_flashp2h2Step);

		operations.put(RECOVER_OP, recoverOP);

		/**
		 * Recover (final part of re-mirror)
		 */
		Operation recover_p2_OP = new Operation(RECOVER_PHASE2_OP);
		// Ends in Target Available under role H2*E, H2*B or H2*C, depending on which role change
		// runs last.
		recover_p2_OP.addStateTransition("complete", "Target Available");
		// H2*E is set first, so the H2*E Target Available state, which waits for copy completion,
		// applies when nothing later changes the role.
		Step recover_p2_OP_prodRoleChangeStep = new Step(INIT_STEP);
		recover_p2_OP_prodRoleChangeStep.actions.add(new SessionProdRoleChangeAction(HOST_2_E));
		recover_p2_OP.steps.add(recover_p2_OP_prodRoleChangeStep);
		
		Step recoverop_p2_flashp2h2Step = new Step("flash i2h2");
		CmdFlags recoverop__p2_flashp2h2Step_CmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		// USE_SEQ_X_CONSISTENCY takes H1-I2 as the reference for the flash, where the first phase
		// passed CHECK_SEQ_X_CONSISTENCY_FIRST.
		recoverop__p2_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		CommandAction recoverop__p2_flashp2h2Action = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,
				recoverop__p2_flashp2h2Step_CmdFlags);
		recoverop_p2_flashp2h2Step.actions.add(recoverop__p2_flashp2h2Action);
		// StepBreakOnSuccessAction sits between the flash and the H2*B change, so H2*B belongs to
		// the path that continues past it.
		recoverop_p2_flashp2h2Step.actions.add(new StepBreakOnSuccessAction());
		recoverop_p2_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));

		recover_p2_OP.steps.add(recoverop_p2_flashp2h2Step);

		Step recoverop_p2_fccopycompleteStep = new Step("Wait for I2->H2 background copy to complete");
		// Runs the copy-complete poller for the flash sequence; it produces the
		// "H2-I2_FC_COPY_COMPLETE" event handled in H2*C and H2*E.
		ThreadAction recoverop_p2_fccopycompleteAction = new ThreadAction(SEQUENCEI2H2,
				"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
		recoverop_p2_fccopycompleteStep.actions.add(recoverop_p2_fccopycompleteAction);

		recover_p2_OP.steps.add(recoverop_p2_fccopycompleteStep);

		operations.put(RECOVER_PHASE2_OP, recover_p2_OP);

		// **** Recover H2 Perform recover on H1-H2 sequences in any phase
		Operation recoverOPH2 = new Operation(RECOVER_OP_H2);
		// Fails over H1-H2, sets it forward and restores role H1, ending in the H1 Target
		// Available state.
		recoverOPH2.addStateTransition("complete", "Target Available");
		Step recoverStepInitH2 = new Step(INIT_STEP);
		CommandAction recoverActionH2 = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption
				.getCmdFlagsWithNoOptions());
		recoverStepInitH2.actions.add(recoverActionH2);
		recoverOPH2.steps.add(recoverStepInitH2);

		Step rec_dirChangeStepH2 = new Step("Direction Change After Recover");
		rec_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
		recoverOPH2.steps.add(rec_dirChangeStepH2);

		Step rec_prodRoleChangeStepH2 = new Step("Production Role Change");
		rec_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
		recoverOPH2.steps.add(rec_prodRoleChangeStepH2);

		operations.put(RECOVER_OP_H2, recoverOPH2);

		// **** Flash from I2->H2, changing state to Flashing
		Operation flash_op = new Operation(FLASH_OP);
		// Ends in the H1 Flashing state; the role is not changed, so the H1 table stays in force.
		flash_op.addStateTransition("success", "Flashing");
		Step flashop_flashp2h2Step = new Step(INIT_STEP);
		CmdFlags flashop_flashp2h2Step_CmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		// The consistency of H1-I2 is checked first, as in RECOVER_OP.
		flashop_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
				SEQUENCEH1I2);
		CommandAction flashop_flashp2h2Action = new CommandAction(START_HWCMD, SEQUENCEI2H2,
				flashop_flashp2h2Step_CmdFlags);
		flashop_flashp2h2Step.actions.add(flashop_flashp2h2Action);
		flashop_flashp2h2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));
		flash_op.steps.add(flashop_flashp2h2Step);
		operations.put(FLASH_OP, flash_op);

		// **** Flash phase 2
		Operation flash_op_phase2 = new Operation(FLASHOP_PHASE2);
		// Declares no state transition; the Flashing state maps the flash sequence's later states
		// back to Prepared through its own events.
		Step flashop_p2_flashp2h2Step = new Step(INIT_STEP);
		CmdFlags flashop_p2_flashp2h2Action_Cmdflags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		flashop_p2_flashp2h2Action_Cmdflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		CommandAction flashop_p2_flashp2h2Action = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,
				flashop_p2_flashp2h2Action_Cmdflags);
		flashop_p2_flashp2h2Step.actions.add(flashop_p2_flashp2h2Action);
		flash_op_phase2.steps.add(flashop_p2_flashp2h2Step);

		// Role H1 is restored after the flash, returning control to the H1 table.
		Step flashop_p2_prodRoleChangeStepH2 = new Step("Production Role Change H1");
		flashop_p2_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
		flash_op_phase2.steps.add(flashop_p2_prodRoleChangeStepH2);

		operations.put(FLASHOP_PHASE2, flash_op_phase2);

		// **** Flash again from I2->H2
		Operation reflash_op = new Operation(REFLASH_OP);
		// Declares no state transition; the H2-side states that offer flash keep their state name,
		// and only the role changes.
		Step reflashop_flashp2h2Step = new Step(INIT_STEP);
		// This start uses no consistency option, since there is no H1-I2 involvement on the H2
		// side.
		CommandAction reflashop_flashp2h2Action = new CommandAction(START_HWCMD, SEQUENCEI2H2,
				CmdFlagOption.getCmdFlagsWithNoOptions());
		reflashop_flashp2h2Step.actions.add(reflashop_flashp2h2Action);
		reflashop_flashp2h2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));
		// break step if success
		reflashop_flashp2h2Step.actions.add(new StepBreakOnSuccessAction());
		// After StepBreakOnSuccessAction, so H2*B belongs to the path that continues past the
		// start in the first step.
		reflashop_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
		reflash_op.steps.add(reflashop_flashp2h2Step);

		// set role to H2*C
		Step reflashop_prodRoleChangeStepH2_C = new Step("Production Role Change H2 C");
		// The second step breaks on error before setting H2*C, whose table moves to Flashing on
		// "ALL H2-I2Preparing" and then runs REFLASH_PHASE2_OP.
		reflashop_prodRoleChangeStepH2_C.actions.add(new StepBreakOnErrorAction());
		reflashop_prodRoleChangeStepH2_C.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
		reflash_op.steps.add(reflashop_prodRoleChangeStepH2_C);

		operations.put(REFLASH_OP, reflash_op);

		// **** Reflash phase 2
		Operation reflash_p2_op = new Operation(REFLASH_PHASE2_OP);
		// Ends in Target Available; the last step sets role H2*C with no break action before it.
		reflash_p2_op.addStateTransition("complete", "Target Available");
		Step reflashop_p2_flashp2h2Step = new Step(INIT_STEP);
		CmdFlags reflashop_p2_flashp2h2Action_Cmdflags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		reflashop_p2_flashp2h2Action_Cmdflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		CommandAction reflashop_p2_flashp2h2Action = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,
				reflashop_p2_flashp2h2Action_Cmdflags);
		reflashop_p2_flashp2h2Step.actions.add(reflashop_p2_flashp2h2Action);
		reflashop_p2_flashp2h2Step.actions.add(new StepBreakOnSuccessAction());
		reflashop_p2_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
		reflash_p2_op.steps.add(reflashop_p2_flashp2h2Step);

		// Starts the copy-complete poller, whose event later moves H2*C Target Available to role
		// H2 through I2H2_COPY_COMPLETE.
		Step reflash_p2_fccopycompleteStep = new Step("Wait for I2->H2 background copy to complete");
		ThreadAction reflash_p2_fccopycompleteAction = new ThreadAction(SEQUENCEI2H2,
				"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
		reflash_p2_fccopycompleteStep.actions.add(reflash_p2_fccopycompleteAction);
		reflash_p2_op.steps.add(reflash_p2_fccopycompleteStep);

		// Runs after the poller step, so H2*C ends up set on the path through this step, even if
		// H2*B was set in the first step.
		Step reflashop_prodRoleChangeStepH2 = new Step("Production Role Change H2 C");
		reflashop_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
		reflash_p2_op.steps.add(reflashop_prodRoleChangeStepH2);

		operations.put(REFLASH_PHASE2_OP, reflash_p2_op);

		// **** When copy complete I2->H2 set Role to H2
		Operation i2h2_copy_complete_OP = new Operation(I2H2_COPY_COMPLETE);
		// Changes only the role; the Target Available state name is kept and the H2 table takes
		// over.
		Step i2h2_copy_complete_prodRoleChangeStep = new Step(INIT_STEP);
		i2h2_copy_complete_prodRoleChangeStep.actions.add(new SessionProdRoleChangeAction("H2"));
		i2h2_copy_complete_OP.steps.add(i2h2_copy_complete_prodRoleChangeStep);
		operations.put(I2H2_COPY_COMPLETE, i2h2_copy_complete_OP);
		
		// **** Set role H1*B
		Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);
		Step enable_to_site_2_step = new Step(INIT_STEP);
		enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
		
		enable_to_site_2_op.steps.add(enable_to_site_2_step);
		
		operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);

		// Declares no state transition; the state stays Target Available while the role moves from
		// H2 to H2*D.
		Operation enable_to_site_1_d_op = new Operation(ENABLE_TO_SITE_1_D_OP);
		Step enable_to_site_1_d_step = new Step(INIT_STEP);
		enable_to_site_1_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_D));
		enable_to_site_1_d_op.steps.add(enable_to_site_1_d_step);
		operations.put(ENABLE_TO_SITE_1_D_OP, enable_to_site_1_d_op);

		// Set role back to H1
		Operation reenable_to_site_1_op = new Operation(REENABLE_TO_SITE_1_OP);
		Step reenable_to_site_1_step = new Step(INIT_STEP);
		reenable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		reenable_to_site_1_op.steps.add(reenable_to_site_1_step);
		operations.put(REENABLE_TO_SITE_1_OP, reenable_to_site_1_op);

		// Role change only; H2*D back to H2, keeping Target Available.
		Operation reenable_to_site_2_d_op = new Operation(REENABLE_TO_SITE_2_D_OP);
		Step reenable_to_site_2_d_step = new Step(INIT_STEP);
		reenable_to_site_2_d_step.actions.add(new SessionProdRoleChangeAction("H2"));
		reenable_to_site_2_d_op.steps.add(reenable_to_site_2_d_step);
		operations.put(REENABLE_TO_SITE_2_D_OP, reenable_to_site_2_d_op);

		/**
		 * Sets role H2*E and starts polling for the I2-H2 background copy
		 */
		Operation check_for_bkgrd_copy_op = new Operation(CHECK_FOR_BKGRD_COPY_OP);
		check_for_bkgrd_copy_op.addStateTransition("complete", "Target Available");
		// H2*E is set first, so the copy-complete event handled in the H2*E table applies once
		// polling starts.
		Step check_fccopycompleteStep = new Step(INIT_STEP);
		check_fccopycompleteStep.actions.add(new SessionProdRoleChangeAction(HOST_2_E));
		check_for_bkgrd_copy_op.steps.add(check_fccopycompleteStep);

		// Starts polling in a later step, after the role change, so the event it raises finds role
		// H2*E.
		Step check_fccopycomplete_startpollerStep = new Step("Start FCCopyCompletePolling");
		check_fccopycomplete_startpollerStep.actions.add(new ThreadAction(SEQUENCEI2H2,
		"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));

		check_for_bkgrd_copy_op.steps.add(check_fccopycomplete_startpollerStep);

		operations.put(CHECK_FOR_BKGRD_COPY_OP, check_for_bkgrd_copy_op);

	}

	/**
	 * Names the states in which copy sets may not be added; these are the names of the Flashing
	 * and Recovering states built above.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates()
	{
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
		return Arrays.asList(new String[] { "Recovering", "Flashing" });
	}

}
