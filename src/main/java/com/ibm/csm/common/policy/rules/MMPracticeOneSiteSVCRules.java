/*
 * Sets up the copy rules for a synchronous mirror session that has a practice copy. H1 at Site 1
 * mirrors to I2 at Site 2, and I2 is flash-copied onto H2; H1-H2 is a second mirror, used when the
 * session runs from H2. The constructor passes the static tables to CopyRules, and the overridden
 * build methods fill the inherited sequences, states and operations maps. States are grouped by
 * production-role key (H1, H1*B, H2, H2*B, H2*C, H2*D, H2*E). Their user commands and events name
 * an operation and its first step by string. Operations run hardware commands, direction changes
 * and role changes whose role strings are those same keys, so one operation picks both the next
 * state and the role table that defines it.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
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
import java.util.Hashtable;
import java.util.List;

/**
 * Holds only constants and map-building code; every cross-reference between states, events and
 * operations is a plain string, so a renamed constant value must be matched wherever the same text
 * appears as a literal.
 */
public final class MMPracticeOneSiteSVCRules extends CopyRules {
	/**
	 * Java serialization identity for this class; changing it makes instances serialized with the
	 * old value unreadable.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	
	/**
	 * Display name and short name, both handed to the CopyRules constructor together with the "MM"
	 * type string.
	 */
	public static final String NAME = "Metro Mirror Failover/Failback w/ Practice";
	public static final String SHORT_NAME = "MMPracticeOneSiteSVC";
	/**
	 * Applied in buildLicense; the constructor does not set it.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	/**
	 * Passed to the super constructor; the constructor also assigns requiredFeatureVersion = 3
	 * separately, and the two fields are independent, so changing one leaves the other at 3.
	 */
	private static final int LICENSE_VERSION = 3;
	
	/**
	 * Sequence names, also the keys of the sequences map; event names such as "ALL H1-I2Prepared"
	 * are built from this text, so changing a value orphans every event literal that spells it
	 * out.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH1I2 = "H1-I2";
	/**
	 * Note the value is "H2-I2" although the constant reads I2H2; buildOptions and many event
	 * literals use "H2-I2" directly, and the FC sequence it names copies from I2 (role index 2) to
	 * H2 (role index 1).
	 */
	public static final String SEQUENCEI2H2 = "H2-I2";
	
	/**
	 * Production-role keys for the extra state tables; SessionProdRoleChangeAction is given these
	 * exact strings, so each must equal the key used in buildStates.
	 */
	public static final String HOST_1_B = "H1*B";
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_2_D = "H2*D";
	public static final String HOST_2_E = "H2*E";
	
	/**
	 * Command names come from the UserCommand.SessionCommands entries, so the text users see is
	 * defined there, not here.
	 */
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String FLASH_USERCMD = UserCommand.SessionCommands.RC_PRACTICE_FLASH_USERCMD.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	
	/**
	 * Filled once by the static block below; being a Hashtable it is synchronized, and each state
	 * name maps to itself. getRestrictedAddCopySetStates does not read it and returns an empty
	 * list.
	 */
	public static final Hashtable<String, String> NO_ADD_STATES = new Hashtable<String, String>();
	static{
		NO_ADD_STATES.put("Recovering", "Recovering");
		NO_ADD_STATES.put("Flashing", "Flashing");
	}
	
	/**
	 * The ten session commands this rule set accepts; passed to the super constructor and set
	 * again in buildValidCommands. The trailing comma is legal in a Java array initializer and
	 * adds no element.
	 */
	public static final String[] CSRCvalidCmds = new String[]{
			MMPracticeOneSiteSVCRules.STARTH2H1_USERCMD, 
			MMPracticeOneSiteSVCRules.STARTH1H2_USERCMD, 
			MMPracticeOneSiteSVCRules.SUSPEND_USERCMD, 
			MMPracticeOneSiteSVCRules.TERMINATE_USERCMD, 
			MMPracticeOneSiteSVCRules.RECOVER_USERCMD, 
			MMPracticeOneSiteSVCRules.FLASH_USERCMD, 
			MMPracticeOneSiteSVCRules.ENABLE_COPY_TO_SITE_1_USERCMD, 
			MMPracticeOneSiteSVCRules.ENABLE_COPY_TO_SITE_2_USERCMD, 
			MMPracticeOneSiteSVCRules.REENABLE_COPY_TO_SITE_1_USERCMD, 
			MMPracticeOneSiteSVCRules.REENABLE_COPY_TO_SITE_2_USERCMD,
	};
	
	/**
	 * Site 1 holds role H1 only; Site 2 holds H2 and I2, so both the practice flash (H2-I2) and
	 * the H1-I2 target sit at the same site.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[]{
		new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
		new SessionSiteRoleMap("Site 2", new String[]{"H2", "I2"})
	};
	
	/**
	 * Order matters: buildSequences reads getRoles()[0], [1] and [2] and passes index pairs 0,1 /
	 * 0,2 / 2,1, which line up with H1=0, H2=1, I2=2 here.
	 */
	public static final String[] roles = new String[]{
			"H1", "H2", "I2"
	};
	
	/**
	 * Only SVC hardware is listed for this rule set.
	 */
	public static final String[] hwSupported = new String[]{"SVC"};
	/* "official" hardware command constants */
	public static final String START_HWCMD = "start";
	/**
	 * Hardware command strings passed to CommandAction; RECOVER_HWCMD sends "failover", which is
	 * what the recover operations issue against a mirror sequence.
	 */
	public static final String FREEZE_HWCMD = "freeze";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "failover";
	public static final String CHECK_CONSISTENCY = "checkConsistency";
	public static final String FLASH_HWCMD = "flash";
	/* Op Names */
	public static final String START_OPH1 = "START_OP";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STOPH1P2_OP = "STOPH1P2_OP";
	public static final String STOPH1H2_OP = "STOPH1H2_OP";
	public static final String FREEZE_OP = "FREEZE_OP";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	public static final String FLASH_OP = "FLASH_OP";
	public static final String FLASHOP_PHASE2 = "FLASHOP_PHASE2";
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
	public static final String FREEZEH1H2_OP = "FREEZEH1H2_OP";
	public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";
	public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";
	public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";
	public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";
	public static final String REFLASH_OP = "REFLASH_OP";
	public static final String REFLASH_PHASE2_OP = "REFLASH_PHASE2_OP";
	public static final String THAW_OP = "THAW_OP";
	public static final String THAW_H1H2_OP = "THAW_H1H2_OP";
	public static final String I2H2_COPY_COMPLETE = "I2H2_COPY_COMPLETE";
	public static final String FREEZE_H2_OP = "FREEZE_H2_OP";	
	public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";	
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";	
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";	
	public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
	public static final String CHECK_FOR_BKGRD_COPY_OP = "CHECK_FOR_BKGRD_COPY_OP";
	public static final String EXTERNAL_FAILOVER_OP = "EXTERNAL_FAILOVER_OP";
	
	/* Step Names */
	public static final String INIT_STEP = "INIT";
	/**
	 * Event key used only by the Suspended H1 state, where it reruns FREEZE_OP.
	 */
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	public static final String UNKNOWN_STATE = "Unknown";
	/**
	 * One shared CmdFlags instance used by the default sequence options, by starting H1-I2 and
	 * H1-H2, and by terminating H1-I2; because it is shared, setting an option on it would change
	 * all of those, which is why buildOperations takes fresh flags from getCmdFlagsWithNoOptions
	 * before calling setOptionParameter.
	 */
	private static final CmdFlags defaultCreateFlags = 
		ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
	/**
	 * Holds H1-I2 and H2-I2, the same pair later used as the participating sequences of most H1
	 * states; H1-H2 is left out of this default list.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static{
		defpartSeqs.add(SEQUENCEH1I2);
		defpartSeqs.add(SEQUENCEI2H2);
	}
	
	/**
	 * Passes the static tables, the "Synchronous" copy type, the default sequence list and the RC
	 * permission category to CopyRules, then sets the remaining inherited switches.
	 */
	public MMPracticeOneSiteSVCRules() {
		super(NAME, SHORT_NAME, "MM",
				LICENSE_VERSION, 
				CSRCvalidCmds, 
				hwSupported, 
				sessionSites, 
				roles, 
				"Synchronous",
				defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);
		
		// Enables freeze for the session; FreezeOperation instances are registered in
		// buildOperations for both H1-I2 and H1-H2.
		setAllowfreeze(true);
		requiredFeatureVersion = 3;
		// The checker is named only by a class-name string, so the compiler does not check it; a
		// typo shows up only when that name is loaded.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MMPracticeOneSiteCmdChecker");
		// The session starts with role H1, the table that holds the Defined state's Start H1->H2
		// command; TERMINATE also returns the role to H1.
		setStartingProductionRole("H1");
	}

	/**
	 * Returns a new empty list on each call, so no session state blocks adding copy sets through
	 * this hook, and callers may change the list without affecting later calls.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<String>();
	}

	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	/**
	 * Sets the same array that the constructor already passed to super.
	 */
	@Override
	protected void buildValidCommands() {
		super.setValidCmds(CSRCvalidCmds);
	}
	
	/**
	 * One FlashCopy option set, for the H2-I2 sequence; the map key is "SVCFC" followed by the
	 * sequence name.
	 */
	@Override
	protected void buildOptions() {
		Hashtable<String, Options> options = new Hashtable<String, Options>();
		Options svcfcoptions = new SVCFCOptions(true, "H2-I2");
		options.put("SVCFCH2-I2", svcfcoptions);
		setOptions(options);
	}
	
	/**
	 * Builds three sequences: two Metro Mirror links out of H1 and one FlashCopy link from I2 to
	 * H2. sequenceOrder ranks them H1-I2 (0), H2-I2 (1), H1-H2 (2); deleteSequenceOrder ranks them
	 * H1-I2 (0), H1-H2 (1), H2-I2 (2).
	 */
	@Override
	protected void buildSequences() {

		/* H1-H2: MM seq */
		Sequence sequenceH1H2 = new Sequence(
				SEQUENCEH1H2, 
				"MM",
				"MM",
				0, 1, 
				getRoles()[0], 
				getRoles()[1]);
		// H1-H2 comes last in creation order but second in deletion order.
		sequenceH1H2.sequenceOrder = 2;
		sequenceH1H2.deleteSequenceOrder = 1;

		// default sequence options for the MM sequences (zero parameter case)
		sequenceH1H2.addSequenceOption(null, new SequenceOptions(
				true, defaultCreateFlags,
				"MM"));
		// A second option set keyed by "H2", the target role of this sequence, carrying
		// ALLOW_START_WITH_PRODUCTION_ROLE_TARGET; with the null-keyed entry above it, H1-H2 has
		// two option sets while H1-I2 has only the default.
		sequenceH1H2.addSequenceOption("H2", new SequenceOptions(
				true, new CmdFlags(ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET),
				"MM"));
		sequences.put(SEQUENCEH1H2, sequenceH1H2);
		
		/* H1-I2: MM seq */
		Sequence sequenceH1I2 = new Sequence(
				SEQUENCEH1I2, 
				"MM", 
				"MM", 
				0, 2, 
				getRoles()[0], getRoles()[2], 4);
		sequenceH1I2.sequenceOrder = 0;
		sequenceH1I2.deleteSequenceOrder = 0;
		
		// default sequence options for the MM sequences (zero parameter case)
		sequenceH1I2.addSequenceOption(null, new SequenceOptions(
				true, defaultCreateFlags,
				"MM"));

		sequences.put(SEQUENCEH1I2, sequenceH1I2);
		
		/* H2-I2: FC seq */
		Sequence sequenceI2H2 = new Sequence(
				SEQUENCEI2H2,
				"FC",
				"FC", 2, 1,
				getRoles()[2], getRoles()[1], 3);
		
		sequenceI2H2.sequenceOrder = 1;
		sequenceI2H2.deleteSequenceOrder = 2;
		
		sequences.put(SEQUENCEI2H2, sequenceI2H2);

	}

	/**
	 * Fills states as production role → (state name → State). The same state name gives different
	 * commands and events under different roles, for example "Recovering" under H2, H2*B and H2*C.
	 * The tables are registered first and filled afterwards; this works because the map holds
	 * references to the same Hashtable objects.
	 */
	@Override
	protected void buildStates() {
		/* H1 */
		Hashtable<String, State> statesH1 = new Hashtable<String, State>();
		states.put("H1", statesH1);
		/* H1*B */
		Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
		states.put(HOST_1_B, statesH1_B);
		/* H2 */
		Hashtable<String, State> statesH2 = new Hashtable<String, State>();
		states.put("H2", statesH2);
		/* H2*B */
		Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
		states.put(HOST_2_B, statesH2_B);
		/* H2*C */
		Hashtable<String, State> statesH2_C = new Hashtable<String, State>();
		states.put(HOST_2_C, statesH2_C);
		/* H2*D */
		Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
		states.put(HOST_2_D, statesH2_D);
		/* H2*E */
		Hashtable<String, State> statesH2_E = new Hashtable<String, State>();
		states.put(HOST_2_E, statesH2_E);
		
		/* H1 states */
		ArrayList<String> functionalSeqs = new ArrayList<String>();
		functionalSeqs.add(SEQUENCEH1I2);
		functionalSeqs.add(SEQUENCEI2H2);
		
		// A single Defined instance is put under both H1 and H2 (see below), so edits apply to
		// both roles; in either role the only command is Start H1->H2, which runs START_OPH1.
		State stateDefined = new State("Defined");
		stateDefined.setParticipatingSeqs(functionalSeqs);
		stateDefined.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
				STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statesH1.put("Defined", stateDefined);
		/* H2 states */
		statesH2.put("Defined", stateDefined);
		
		/* H1 preparing */
		State statePreparing = new State("Preparing");
		statePreparing.setParticipatingSeqs(functionalSeqs);
		statePreparing.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
				STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statePreparing.userCommands.put(SUSPEND_USERCMD, new UserCommand(
				SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
		statePreparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// Event keys are exact strings of "ALL ", the sequence name and a state text; most have no
		// space before the state text, but the "COPYING BUT NOT RECOVERABLE" keys do, so spacing
		// must be kept exactly.
		String eventName = "ALL H1-I2Prepared";
		statePreparing.events.put(eventName, new SessionStateChangeEvent(eventName, "Prepared"));
		statePreparing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String prepingunkEventName = "ALL H1-I2Unknown";
		// An H1-I2 Unknown report moves the session to Suspended, with the extra true flag that
		// plain Suspended reports do not pass.
		statePreparing.events.put(prepingunkEventName, new SessionStateChangeEvent(prepingunkEventName, "Suspended", true));
		String susEventNameH1 = "ALL H1-I2Suspended";
		statePreparing.events.put(susEventNameH1, new SessionStateChangeEvent(susEventNameH1, "Suspended"));
		String preparingi2h1eventName = "ALL H2-I2Prepared";
		// When the practice flash H2-I2 reports Prepared, FLASHOP_PHASE2 runs from its INIT step,
		// flashing I2 onto H2 and setting role H1.
		statePreparing.events.put(preparingi2h1eventName, new Event(preparingi2h1eventName, FLASHOP_PHASE2, INIT_STEP));
		// If H1-I2's target becomes available while preparing, EXTERNAL_FAILOVER_OP turns the
		// mirrors backward, sets role H2 and starts H2-I2 without a flash.
		statePreparing.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
		statesH1.put("Preparing", statePreparing);
		
		/* H2 preparing */
		State statePreparingH2 = new State("Preparing");
		ArrayList<String> preping_h2_seqs = new ArrayList<String>();
		preping_h2_seqs.add(SEQUENCEH1H2);
		statePreparingH2.setParticipatingSeqs(preping_h2_seqs);
		statePreparingH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(
				STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statePreparingH2.userCommands.put(SUSPEND_USERCMD, new UserCommand(
				SUSPEND_USERCMD, FREEZE_H2_OP, INIT_STEP));
		statePreparingH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		String eventNameH2 = "ALL H1-H2Prepared";
		statePreparingH2.events.put(eventNameH2, new SessionStateChangeEvent(eventNameH2, "Prepared"));
		statePreparingH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String prepingunkEventNameH2 = "ALL H1-H2Unknown";
		statePreparingH2.events.put(prepingunkEventNameH2, new SessionStateChangeEvent(prepingunkEventNameH2, "Suspended", true));
		String susEventNameH2 = "ALL H1-H2Suspended";
		statePreparingH2.events.put(susEventNameH2, new SessionStateChangeEvent(susEventNameH2, "Suspended"));

		// When the H1-H2 target becomes available, run the H2 recover operation
		statePreparingH2.onEvent(
				"ALL H1-H2Target Available", 
				Event.runOp(RECOVER_OP_H2));
		statesH2.put(
				"Preparing",
				statePreparingH2);
		
		/* H1 prepared*/
		State statePrepared = new State("Prepared");
		statePrepared.setParticipatingSeqs(functionalSeqs);
		statePrepared.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
				STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statePrepared.userCommands.put(SUSPEND_USERCMD, new UserCommand(
				SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
		statePrepared.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statePrepared.userCommands.put(FLASH_USERCMD, new UserCommand(
				FLASH_USERCMD, FLASH_OP, INIT_STEP));
		statePrepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String prepunkEventName = "ALL H1-I2Unknown";
		statePrepared.events.put(prepunkEventName, new SessionStateChangeEvent(prepunkEventName, "Suspended", true));
		String prepsusEventNameH1 = "ALL H1-I2Suspended";
		statePrepared.events.put(prepsusEventNameH1, new SessionStateChangeEvent(prepsusEventNameH1, "Suspended"));
		String preparedi2h1eventName = "ALL H2-I2Prepared";
		statePrepared.events.put(preparedi2h1eventName, new Event(preparedi2h1eventName, FLASHOP_PHASE2, INIT_STEP));
		statePrepared.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));	
		statesH1.put("Prepared", statePrepared);
		
		/* H2 prepared */
		State statePreparedH2 = new State("Prepared");
		ArrayList<String> prepared_h2_seqs = new ArrayList<String>();
		prepared_h2_seqs.add(SEQUENCEH1H2);
		statePreparedH2.setParticipatingSeqs(prepared_h2_seqs);
		statePreparedH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(
				STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statePreparedH2.userCommands.put(SUSPEND_USERCMD, new UserCommand(
				SUSPEND_USERCMD, FREEZE_H2_OP, INIT_STEP));
		statePreparedH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	
		statePreparedH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String prepunkEventNameH2 = "ALL H1-H2Unknown";
		statePreparedH2.events.put(prepunkEventNameH2, new SessionStateChangeEvent(prepunkEventNameH2, "Suspended", true));
		String prepsusEventNameH2 = "ALL H1-H2Suspended";
		statePreparedH2.events.put(prepsusEventNameH2, new SessionStateChangeEvent(prepsusEventNameH2, "Suspended"));
		statePreparedH2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
		statesH2.put("Prepared", statePreparedH2);
		
		/* state flashing */
		State stateFlashing = new State("Flashing");
		stateFlashing.setTransitioningState(true);
		stateFlashing.setParticipatingSeqs(functionalSeqs);
		stateFlashing.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
				STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		stateFlashing.userCommands.put(SUSPEND_USERCMD, new UserCommand(
				SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
		stateFlashing.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		String flashing_preparedeventName = "ALL H2-I2Prepared";
		stateFlashing.events.put(flashing_preparedeventName, new Event(flashing_preparedeventName, FLASHOP_PHASE2, INIT_STEP));

		//flashing->prepared when H2-I2 is defined or target available
		String flashing_defined_eventName = "ALL H2-I2Defined";
		stateFlashing.events.put(flashing_defined_eventName, new SessionStateChangeEvent(flashing_defined_eventName, "Prepared"));
		String flashing_tgtavail_eventName = "ALL H2-I2Target Available";
		stateFlashing.events.put(flashing_tgtavail_eventName, new SessionStateChangeEvent(flashing_tgtavail_eventName, "Prepared"));
		stateFlashing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String flashingunkEventName = "ALL H1-I2Unknown";
		stateFlashing.events.put(flashingunkEventName, new SessionStateChangeEvent(flashingunkEventName, "Suspended", true));
		String flashing_susEventNameH1 = "ALL H1-I2Suspended";
		stateFlashing.events.put(flashing_susEventNameH1, new SessionStateChangeEvent(flashing_susEventNameH1, "Suspended"));
		statesH1.put("Flashing", stateFlashing);
		
		//Flashing on H2 is precursor to recover
		State stateFlashingH2 = new State("Flashing");
		stateFlashingH2.setTransitioningState(true);
		stateFlashingH2.setParticipatingSeqs(functionalSeqs);
		stateFlashingH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		String flashingH2_preparedeventName = "ALL H2-I2Prepared";
		stateFlashingH2.events.put(flashingH2_preparedeventName, new Event(flashingH2_preparedeventName, REFLASH_PHASE2_OP, INIT_STEP));
		stateFlashingH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		statesH2.put("Flashing", stateFlashingH2);
		
		// Same content as Flashing under H2, registered under H2*C; the H2*C Target Available
		// state moves to Flashing when H2-I2 reports Preparing.
		State stateFlashingH2_C = new State("Flashing");
		stateFlashingH2_C.setTransitioningState(true);
		stateFlashingH2_C.setParticipatingSeqs(functionalSeqs);
		stateFlashingH2_C.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		String flashingH2_C_preparedeventName = "ALL H2-I2Prepared";
		stateFlashingH2_C.events.put(flashingH2_C_preparedeventName, new Event(flashingH2_C_preparedeventName, REFLASH_PHASE2_OP, INIT_STEP));
		stateFlashingH2_C.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		statesH2_C.put("Flashing", stateFlashingH2_C);
		
		
		/* Suspended H1 */
		State stateSuspendedH1 = new State("Suspended");
		stateSuspendedH1.setParticipatingSeqs(functionalSeqs);
		stateSuspendedH1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
				STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		stateSuspendedH1.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		stateSuspendedH1.userCommands.put(RECOVER_USERCMD, new UserCommand(
				RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
		
		// An unexpected suspend while already Suspended reruns FREEZE_OP on H1-I2 so the freeze is
		// issued by the session.
		stateSuspendedH1.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, INIT_STEP));
		stateSuspendedH1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String susprepEventName = "ALL H1-I2Prepared";
		stateSuspendedH1.events.put(susprepEventName, new SessionStateChangeEvent(susprepEventName, "Prepared"));
		String susprepingEventName = "ALL H1-I2Preparing";
		stateSuspendedH1.events.put(susprepingEventName, new SessionStateChangeEvent(susprepingEventName, "Preparing"));
		// Both the Preparing report and the copying-but-not-recoverable report lead to Preparing;
		// the latter key contains a space before COPYING.
		String suspreingEventName = "ALL H1-I2 COPYING BUT NOT RECOVERABLE";
		stateSuspendedH1.events.put(suspreingEventName, new SessionStateChangeEvent(suspreingEventName, "Preparing"));
		
		String suspreparedi2h1eventName = "ALL H2-I2Prepared";
		stateSuspendedH1.events.put(suspreparedi2h1eventName, new Event(suspreparedi2h1eventName, FLASHOP_PHASE2, INIT_STEP));
		stateSuspendedH1.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
		
		
		statesH1.put("Suspended", stateSuspendedH1);
		
		/* Suspended H2 */
		State stateSuspendedH2 = new State("Suspended");
		ArrayList<String> suspended_h2_seqs = new ArrayList<String>();
		suspended_h2_seqs.add(SEQUENCEH1H2);
		stateSuspendedH2.setParticipatingSeqs(suspended_h2_seqs);
		stateSuspendedH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(
				STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		stateSuspendedH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		stateSuspendedH2.userCommands.put(RECOVER_USERCMD, new UserCommand(
				RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
				
		stateSuspendedH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String susprepH2EventName = "ALL H1-H2Prepared";
		stateSuspendedH2.events.put(susprepH2EventName, new SessionStateChangeEvent(susprepH2EventName, "Prepared"));
		String susprepingH2EventName = "ALL H1-H2Preparing";
		stateSuspendedH2.events.put(susprepingH2EventName, new SessionStateChangeEvent(susprepingH2EventName, "Preparing"));
		String suspreingH2EventName = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		stateSuspendedH2.events.put(suspreingH2EventName, new SessionStateChangeEvent(suspreingH2EventName, "Preparing"));
		stateSuspendedH2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
		statesH2.put("Suspended", stateSuspendedH2);
		
		/* Suspended H2 practicing */
		State stateSuspendedH2_C = new State("Suspended");
		stateSuspendedH2_C.setParticipatingSeqs(functionalSeqs);
		stateSuspendedH2_C.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		stateSuspendedH2_C.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		statesH2_C.put("Suspended", stateSuspendedH2_C);
		
		
		//recovering state for H2 sits between suspend and flash
		State stateRecoveringH2 = new State("Recovering");
		stateRecoveringH2.setTransitioningState(true);
		stateRecoveringH2.setParticipatingSeqs(functionalSeqs);
		stateRecoveringH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		
		// Flash here reruns the I2-to-H2 start through REFLASH_OP, which sets role H2*C on success
		// or H2*B on failure.
		stateRecoveringH2.userCommands.put(FLASH_USERCMD, new UserCommand(
				FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		
		stateRecoveringH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String recingprepEventName = "ALL H2-I2Prepared";
		stateRecoveringH2.events.put(recingprepEventName, new Event(recingprepEventName, RECOVER_PHASE2_OP, INIT_STEP));
		String recingH2_tgtavailEventName = "ALL H2-I2Target Available";
		stateRecoveringH2.events.put(recingH2_tgtavailEventName, new SessionStateChangeEvent(recingH2_tgtavailEventName, "Target Available"));
		String recingH2_defEventName = "ALL H2-I2Defined";
		stateRecoveringH2.events.put(recingH2_defEventName, new SessionStateChangeEvent(recingH2_defEventName, "Target Available"));
		
		statesH2.put("Recovering", stateRecoveringH2);
		
		//recovering state for H2 practicing
		State stateRecoveringH2_B = new State("Recovering");
		stateRecoveringH2_B.setTransitioningState(true);
		stateRecoveringH2_B.setParticipatingSeqs(functionalSeqs);
		stateRecoveringH2_B.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		
		stateRecoveringH2_B.userCommands.put(FLASH_USERCMD, new UserCommand(
				FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		
		stateRecoveringH2_B.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		
		String recingH2_B_tgtavailEventName = "ALL H2-I2Target Available";
		stateRecoveringH2_B.events.put(recingH2_B_tgtavailEventName, new SessionStateChangeEvent(recingH2_B_tgtavailEventName, "Target Available"));
		String recingH2_B_defEventName = "ALL H2-I2Defined";
		stateRecoveringH2_B.events.put(recingH2_B_defEventName, new SessionStateChangeEvent(recingH2_B_defEventName, "Target Available"));
		// A combined event key built from SEQUENCEI2H2, so it reads "ALL H2-I2 TGT AVAIL OR
		// DEFINED"; it leads to the same state as the two separate keys above.
		String recingH2_B_tgtavaildefEventName = "ALL "+ SEQUENCEI2H2+" TGT AVAIL OR DEFINED";
		stateRecoveringH2_B.events.put(recingH2_B_tgtavaildefEventName, new SessionStateChangeEvent(recingH2_B_tgtavaildefEventName, "Target Available"));
		statesH2_B.put("Recovering", stateRecoveringH2_B);
		
		//practicing Recovering - Events to Recover
		State stateRecoveringH2_C = new State("Recovering");
		stateRecoveringH2_C.setTransitioningState(true);
		stateRecoveringH2_C.setParticipatingSeqs(functionalSeqs);
		stateRecoveringH2_C.userCommands.put(TERMINATE_USERCMD, new UserCommand(
				TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	
		stateRecoveringH2_C.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined")); 
		String recingprepEventNameH2_C = "ALL H2-I2Prepared";
		stateRecoveringH2_C.events.put(recingprepEventNameH2_C, new Event(recingprepEventNameH2_C, RECOVER_PHASE2_OP, INIT_STEP));
		String recingH2_C_tgtavailEventName = "ALL H2-I2Target Available";
		stateRecoveringH2_C.events.put(recingH2_C_tgtavailEventName, new Event(recingH2_C_tgtavailEventName, CHECK_FOR_BKGRD_COPY_OP, INIT_STEP));
		String recingH2_C_defEventName = "ALL H2-I2Defined";
		stateRecoveringH2_C.events.put(recingH2_C_defEventName, new SessionStateChangeEvent(recingH2_C_defEventName, "Target Available"));
	
		statesH2_C.put("Recovering", stateRecoveringH2_C);
	
		/* Target Available H1 */
		State statetgtAvail_H1 = new State("Target Available");
		ArrayList<String> tgtavail_h1_seqs = new ArrayList<String>();
		tgtavail_h1_seqs.add(SEQUENCEH1H2);
		statetgtAvail_H1.setParticipatingSeqs(tgtavail_h1_seqs);
		statetgtAvail_H1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statetgtAvail_H1.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
		statetgtAvail_H1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		// If H1-H2 reports any of these three states, START_OPH2 runs; its steps end by setting
		// role H2, and its "complete" transition goes to Preparing.
		statetgtAvail_H1.onEvents("ALL H1-H2 COPYING BUT NOT RECOVERABLE", 
				"ALL H1-H2Preparing", "ALL H1-H2Prepared").runOp(START_OPH2);
		statesH1.put("Target Available", statetgtAvail_H1);
		
		/* Target Available H1 practicing */
		State statetgtAvail_H1_B = new State("Target Available");
		ArrayList<String> tgtavail_h1_b_seqs = new ArrayList<String>();
		tgtavail_h1_b_seqs.add(SEQUENCEH1H2);
		statetgtAvail_H1_B.setParticipatingSeqs(tgtavail_h1_b_seqs);
		statetgtAvail_H1_B.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statetgtAvail_H1_B.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvail_H1_B.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD,REENABLE_TO_SITE_1_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
		statetgtAvail_H1_B.onEvents("ALL H1-H2 COPYING BUT NOT RECOVERABLE", 
				"ALL H1-H2Preparing", "ALL H1-H2Prepared").runOp(START_OPH2);
		statesH1_B.put("Target Available", statetgtAvail_H1_B);
		
		/* Target Available H2 */
		State statetgtAvail_H2 = new State("Target Available");
		ArrayList<String> tgtavail_h2_seqs = new ArrayList<String>();
		tgtavail_h2_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_seqs.add(SEQUENCEI2H2);
		statetgtAvail_H2.setParticipatingSeqs(tgtavail_h2_seqs);
		statetgtAvail_H2.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statetgtAvail_H2.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
		statetgtAvail_H2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvail_H2.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		// Any of these H1-I2 reports runs START_OPH1, which terminates H1-H2, sets directions
		// forward, starts H1-I2 and sets role H1.
		statetgtAvail_H2.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", 
				"ALL H1-I2Preparing", "ALL H1-I2Prepared").runOp(START_OPH1);
		statesH2.put("Target Available", statetgtAvail_H2);
		
		/* Target Available H2 practicing */
		State statetgtAvail_H2_B = new State("Target Available");
		ArrayList<String> tgtavail_h2_b_seqs = new ArrayList<String>();
		tgtavail_h2_b_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_b_seqs.add(SEQUENCEI2H2);
		statetgtAvail_H2_B.setParticipatingSeqs(tgtavail_h2_b_seqs);
		statetgtAvail_H2_B.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statetgtAvail_H2_B.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvail_H2_B.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		statetgtAvail_H2_B.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", 
				"ALL H1-I2Preparing", "ALL H1-I2Prepared").runOp(START_OPH1);
		statesH2_B.put("Target Available", statetgtAvail_H2_B);
				
		/* Target Available H2 practicing C */
		State statetgtAvail_H2_C = new State("Target Available");
		statetgtAvail_H2_C.setTransitioningState(true);
		ArrayList<String> tgtavail_h2_C_seqs = new ArrayList<String>();
		tgtavail_h2_C_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_C_seqs.add(SEQUENCEI2H2);
		statetgtAvail_H2_C.setParticipatingSeqs(tgtavail_h2_C_seqs);
		statetgtAvail_H2_C.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statetgtAvail_H2_C.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvail_H2_C.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		
		// I2->H2 background copy complete
		String preping_fccopycompleteEventName_H1_C = "H2-I2_FC_COPY_COMPLETE";
		statetgtAvail_H2_C.events.put(preping_fccopycompleteEventName_H1_C, new Event(preping_fccopycompleteEventName_H1_C, I2H2_COPY_COMPLETE, INIT_STEP));
		
		String recingH2_C_prepingEventName = "ALL H2-I2Preparing";
		// If H2-I2 starts preparing again, the session moves to Flashing, which under H2*C waits
		// for Prepared and then runs REFLASH_PHASE2_OP.
		statetgtAvail_H2_C.events.put(recingH2_C_prepingEventName, new SessionStateChangeEvent(recingH2_C_prepingEventName, "Flashing"));
		
		statetgtAvail_H2_C.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", 
				"ALL H1-I2Preparing", "ALL H1-I2Prepared").runOp(START_OPH1);
		
		//practice sequence polling thread
		statetgtAvail_H2_C.addThreadActionforServerStartup(new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
		
		statesH2_C.put("Target Available", statetgtAvail_H2_C);
		
		/* Target Available H2 practicing D */
		State statetgtAvail_H2_D = new State("Target Available");
		ArrayList<String> tgtavail_h2_d_seqs = new ArrayList<String>();
		tgtavail_h2_d_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_d_seqs.add(SEQUENCEI2H2);
		statetgtAvail_H2_D.setParticipatingSeqs(tgtavail_h2_d_seqs);
		statetgtAvail_H2_D.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
		statetgtAvail_H2_D.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvail_H2_D.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
		statetgtAvail_H2_D.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", 
				"ALL H1-I2Preparing", "ALL H1-I2Prepared").runOp(START_OPH1);
		statesH2_D.put("Target Available", statetgtAvail_H2_D);
		
		/* Target Available H2 practicing E */
		State statetgtAvail_H2_E = new State("Target Available");
		ArrayList<String> tgtavail_h2_E_seqs = new ArrayList<String>();
		tgtavail_h2_E_seqs.add(SEQUENCEH1H2);
		tgtavail_h2_E_seqs.add(SEQUENCEI2H2);
		statetgtAvail_H2_E.setParticipatingSeqs(tgtavail_h2_E_seqs);
		statetgtAvail_H2_E.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
		statetgtAvail_H2_E.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		statetgtAvail_H2_E.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		
		// I2->H2 background copy complete
		String preping_fccopycompleteEventName_H1_E = "H2-I2_FC_COPY_COMPLETE";
		statetgtAvail_H2_E.events.put(preping_fccopycompleteEventName_H1_E, new Event(preping_fccopycompleteEventName_H1_E, I2H2_COPY_COMPLETE, INIT_STEP));
		statetgtAvail_H2_E.onEvents("ALL H1-I2 COPYING BUT NOT RECOVERABLE", 
				"ALL H1-I2Preparing", "ALL H1-I2Prepared").runOp(START_OPH1);
		
		//practice sequence polling thread
		statetgtAvail_H2_E.addThreadActionforServerStartup(new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
		
		statesH2_E.put("Target Available", statetgtAvail_H2_E);
		
	}

	/**
	 * Builds each operation named by the states as an ordered list of steps, each holding actions.
	 * Most are stored with operations.put and the two freezes and the external failover with
	 * registerOperation. addStateTransition gives the state reached on "complete" or, for
	 * TERMINATE and FLASH_OP, "success"; some operations set none and change only the role.
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException {
		// START_OPH1 terminates H1-H2, sets both mirrors forward, starts H1-I2 and finally sets
		// role H1, ending in Preparing.
		Operation activeModeInit = new Operation(START_OPH1);
		activeModeInit.addStateTransition(
				"complete", "Preparing");
		
		// 0. Stop running the transitive requirement if there is one
		Step start_termH2H1Step = new Step(INIT_STEP);
		CommandAction start_termH2H1Action = new CommandAction(TERMINATE_HWCMD, 
				SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());	
		// Ignoring errors lets the start go on when H1-H2 is not running and so cannot be
		// terminated.
		start_termH2H1Action.setIgnoreErrors(true); // ignore errors
		start_termH2H1Step.actions.add(start_termH2H1Action);
		activeModeInit.steps.add(start_termH2H1Step);
		
		// fix up sequence directions
		Step startH1_dirChangeStep = new Step("Direction Change After Recover");
		// RECOVER_OP and EXTERNAL_FAILOVER_OP leave H1-I2 and H1-H2 backward, so both are set
		// forward again before H1-I2 is started.
		startH1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
		startH1_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
		activeModeInit.steps.add(startH1_dirChangeStep);
		
		// 1. Issue Start
		Step activeModeInitStepInit = new Step("Issue Start");
		CommandAction startABAction = new CommandAction(START_HWCMD, 
				SEQUENCEH1I2, defaultCreateFlags);
		activeModeInitStepInit.actions.add(startABAction);
		activeModeInitStepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
		activeModeInit.steps.add(activeModeInitStepInit);
		
		// 2. Changing production role to HOST1
		Step start_prodRoleChangeStepH1 = new Step("Change prod role HOST 1");
		// The role changes only after the start has been issued, so the session enters Preparing
		// under the H1 table.
		start_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1")); // change prod role to h1
		activeModeInit.steps.add(start_prodRoleChangeStepH1);
		
		operations.put(START_OPH1, activeModeInit);
		
		/* H2 START */
		
		Operation startOpH2 = new Operation(START_OPH2);
		startOpH2.addStateTransition("complete", "Preparing");
		
		// Terminate I2H2 ignoring errors - if they are not suspended it's going to
		// complain but nothing is wrong
		Step startOpH2_termI2H2Step = new Step(INIT_STEP);
		// TERM_LEAVE_TGT_AVAIL keeps H2 usable as a target while the FlashCopy relationship is
		// removed.
		CommandAction startOpH2_termI2H2Action = new CommandAction(TERMINATE_HWCMD, 
				SEQUENCEI2H2, new CmdFlags(SVCFCTerminateCmdOptions.TERM_LEAVE_TGT_AVAIL));
		startOpH2_termI2H2Action.setIgnoreErrors(true);
		startOpH2_termI2H2Step.actions.add(startOpH2_termI2H2Action);
		startOpH2.steps.add(startOpH2_termI2H2Step);
		
		// tear down H1I2
		Step startOpH2_termH1I2Step = new Step("Terminate H1I2");
		// H1-I2 is terminated with the shared default create flags rather than no-option flags,
		// and errors are ignored here too, so a stopped H1-I2 does not halt the start.
		CommandAction startOpH2_termH1I2Action = new CommandAction(TERMINATE_HWCMD, 
				SEQUENCEH1I2, defaultCreateFlags);
		startOpH2_termH1I2Action.setIgnoreErrors(true);
		startOpH2_termH1I2Step.actions.add(startOpH2_termH1I2Action);
		startOpH2.steps.add(startOpH2_termH1I2Step);
		
		// fix up sequence directions
		Step startH2_dirChangeStep = new Step("Direction Change After Recover h2->h1");
		startH2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
		startOpH2.steps.add(startH2_dirChangeStep);
		
		// 1. Issue Start
		Step startOpH2StepInit = new Step("Issue Start");
		CommandAction startABActionH2 = new CommandAction(START_HWCMD, 
				SEQUENCEH1H2, defaultCreateFlags);
		startOpH2StepInit.actions.add(startABActionH2);
		startOpH2StepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
		
		startOpH2.steps.add(startOpH2StepInit);
		
		// 2. Changing production role to HOST2
		Step start_prodRoleChangeStepH2 = new Step("Change prod role HOST 2");
		start_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2")); // change prod role to h2
		startOpH2.steps.add(start_prodRoleChangeStepH2);
		
		operations.put(START_OPH2, startOpH2);
		
		/* H1 SUSPEND */
		FreezeOperation activeModeFreeze = new FreezeOperation(FREEZE_OP, SEQUENCEH1I2);
		activeModeFreeze.addStateTransition("complete", "Suspended");
		registerOperation(activeModeFreeze);
		
		//HOST 2 SUSPEND
		FreezeOperation activeModeFreezeH2 = new FreezeOperation(FREEZE_H2_OP, SEQUENCEH1H2);
		activeModeFreezeH2.addStateTransition("complete", "Suspended");
		registerOperation(activeModeFreezeH2);
		
		/* TERMINATE */
		Operation terminateOP = new Operation(TERMINATE_OP);
		terminateOP.addStateTransition("success",
				"Defined");

		// 0. terminate H1-I2
		Step termop_termh1p2Step = new Step("INIT");
		// The first terminate has no break action, since no earlier step can have failed.
		CommandAction termop_termh1p2Action = new CommandAction(TERMINATE_HWCMD,
				SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		termop_termh1p2Step.actions.add(termop_termh1p2Action);
		terminateOP.steps.add(termop_termh1p2Step);
		
		// 1. terminate H1-H2
		Step termop_termh1h2Step = new Step("Terminate h1h2");
		// Placed first so that, by the action's name, this step breaks when an error is present;
		// each later step starts the same way, so a failed terminate keeps the rest from running.
		termop_termh1h2Step.actions.add(new StepBreakOnErrorAction());
		CommandAction termop_termh1h2Action = new CommandAction(TERMINATE_HWCMD,
				SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		termop_termh1h2Step.actions.add(termop_termh1h2Action);
		terminateOP.steps.add(termop_termh1h2Step);
		
		// 2. terminate H2-I2
		Step termop_termp2h2Step = new Step("Term p2h2");
		termop_termp2h2Step.actions.add(new StepBreakOnErrorAction());
		CommandAction termop_termp2h2Action = new CommandAction(TERMINATE_HWCMD,
				SEQUENCEI2H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		termop_termp2h2Step.actions.add(termop_termp2h2Action);
		terminateOP.steps.add(termop_termp2h2Step);
		
		// 3. reset sequence directions
		terminateOP.addStep(SessionSteps.multiActionStep(
				"Direction Change After Terminate", 
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDirForward(SEQUENCEH1H2),
				SessionSteps.setSeqDirForward(SEQUENCEH1I2),
				SessionSteps.setSeqDirForward(SEQUENCEI2H2)
		));
		
		// 4. production role back to H1
		Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change");
		// The role goes back to H1, matching the starting production role set in the constructor.
		terminate_prodRoleChangeStepH2.actions.add(new StepBreakOnErrorAction());
		terminate_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1")); // change prod role to h1 site
		terminateOP.steps.add(terminate_prodRoleChangeStepH2);
		
		operations.put(TERMINATE_OP, terminateOP);
		
		/* RECOVER OPERATION */
		// runs when the H1-I2 target becomes available outside of a session recover
		Operation externalFailoverOp = new Operation(EXTERNAL_FAILOVER_OP);
		externalFailoverOp.addStateTransition("complete", "Target Available");
		externalFailoverOp.addStep(SessionSteps.multiActionStep(INIT_STEP, 
				SessionSteps.setSeqDirBackward(SEQUENCEH1I2), 
				SessionSteps.setSeqDirBackward(SEQUENCEH1H2),
				SessionSteps.changeProdRole("H2"),
				SessionSteps.runCmdAction(START_HWCMD, SEQUENCEI2H2, new CmdFlags(PointInTimeCmdOption.NO_FLASH_EXTERNAL_FAILOVER))));
		
		registerOperation(externalFailoverOp);
		
		// RECOVER_OP fails over H1-I2, turns both mirrors backward and sets role H2*B. It then
		// starts H2-I2 after checking H1-I2's consistency, sets role H2*C and ends in Recovering.
		// When the start succeeds the role is H2*C, whose Recovering state runs RECOVER_PHASE2_OP
		// on Prepared.
		Operation recoverOP = new Operation(RECOVER_OP);
		recoverOP.addStateTransition("complete",
				"Recovering");
		
		// step: Recover the target sequence
		Step recoverStepInit = new Step(INIT_STEP);
		CommandAction recoverAction = new CommandAction(RECOVER_HWCMD, 
				SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInit.actions.add(recoverAction);
		recoverOP.steps.add(recoverStepInit);
		
		// fix up sequence directions
		Step recoverop_dirChangeStep = new Step("Direction Change After Recover");
		recoverop_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.BACKWARDS_DIRECTION));	
		recoverop_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
		recoverOP.steps.add(recoverop_dirChangeStep);
		
		// step: Changing production role to HOST2
		Step rec_prodRoleChangeStepH1 = new Step("Production Role Change");
		// Setting H2*B before the flash preparation means that if the break action below ends the
		// step on an error, the session is left in the H2*B Recovering table, which offers Flash.
		rec_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction(HOST_2_B)); // change prod role to h2 site
		recoverOP.steps.add(rec_prodRoleChangeStepH1);

		// now prepare the I2 to H2 flash
		Step recoverop_flashp2h2Step = new Step("Flash I2 to H2 (Prepare step)"); 
		CmdFlags recoverop_flashp2h2Step_CmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		// A fresh flags object carries CHECK_SEQ_X_CONSISTENCY_FIRST with H1-I2 as its parameter,
		// so the start of H2-I2 refers to H1-I2's consistency.
		recoverop_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEH1I2);
		CommandAction recoverop_flashp2h2Action = new CommandAction(START_HWCMD, 
				SEQUENCEI2H2, recoverop_flashp2h2Step_CmdFlags); 
		recoverop_flashp2h2Step.actions.add(recoverop_flashp2h2Action);
		recoverop_flashp2h2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));
		recoverop_flashp2h2Step.actions.add(new StepBreakOnErrorAction());
		// Reached only when the break action does not stop the step, so H2*C marks a successfully
		// issued I2-to-H2 start.
		recoverop_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_C)); // change prod role to h2*c
		recoverOP.steps.add(recoverop_flashp2h2Step);
		
		operations.put(RECOVER_OP, recoverOP);
		
		// Recover Phase 2
		Operation recover_p2_OP = new Operation(
				RECOVER_PHASE2_OP);
		recover_p2_OP.addStateTransition("complete",
				"Target Available");
		
		// begin recovery
		Step recover_p2_OP_prodRoleChangeStep = new Step(INIT_STEP);
		recover_p2_OP_prodRoleChangeStep.actions.add(new SessionProdRoleChangeAction(HOST_2_E)); // change prod role to h2*e
		recover_p2_OP.steps.add(recover_p2_OP_prodRoleChangeStep);
		
		Step recoverop_p2_flashp2h2Step = new Step("flash i2h2");
		CmdFlags recoverop__p2_flashp2h2Step_CmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		// USE_SEQ_X_CONSISTENCY names H1-I2, where the preparing start used
		// CHECK_SEQ_X_CONSISTENCY_FIRST.
		recoverop__p2_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		CommandAction recoverop__p2_flashp2h2Action = new CommandAction(FLASH_HWCMD, 
			 SEQUENCEI2H2, recoverop__p2_flashp2h2Step_CmdFlags);
		recoverop_p2_flashp2h2Step.actions.add(recoverop__p2_flashp2h2Action);
		
		// stop here if the flash succeeded
		recoverop_p2_flashp2h2Step.actions.add(new StepBreakOnSuccessAction());
		recoverop_p2_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_B)); //change prod role to h2*b
		recover_p2_OP.steps.add(recoverop_p2_flashp2h2Step);
		
		Step recoverop_p2_fccopycompleteStep = new Step("Wait for I2->H2 background copy to complete");
		// Starts FCCopyCompletePolling on H2-I2; under H2*E the Target Available state handles the
		// copy-complete event by setting role H2.
		ThreadAction recoverop_p2_fccopycompleteAction = new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
		recoverop_p2_fccopycompleteStep.actions.add(recoverop_p2_fccopycompleteAction); 
		recover_p2_OP.steps.add(recoverop_p2_fccopycompleteStep);
	
		operations.put(RECOVER_PHASE2_OP, recover_p2_OP);
		
		/* H2 recover */
		Operation recoverOPH2 = new Operation(RECOVER_OP_H2);
		recoverOPH2.addStateTransition("complete", "Target Available");
		
		// step: Recover the target sequence
		Step recoverStepInitH2 = new Step(INIT_STEP);
		CommandAction recoverActionH2 = new CommandAction(RECOVER_HWCMD, 
				SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInitH2.actions.add(recoverActionH2);
		recoverOPH2.steps.add(recoverStepInitH2);
		
		// fix up sequence directions
		Step rec_dirChangeStepH2 = new Step("Direction Change After Recover");
		rec_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
		recoverOPH2.steps.add(rec_dirChangeStepH2);
		
		// step: Changing production role to HOST1
		Step rec_prodRoleChangeStepH2 = new Step("Production Role Change");
		rec_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1")); // change prod role to h1 site
		recoverOPH2.steps.add(rec_prodRoleChangeStepH2);
		operations.put(RECOVER_OP_H2, recoverOPH2);
		
		/*
		 * Flash operation
		 */
		Operation flash_op = new Operation(FLASH_OP);
		flash_op.addStateTransition("success", "Flashing");
		Step flashop_flashp2h2Step = new Step(INIT_STEP);
		CmdFlags flashop_flashp2h2Step_CmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		flashop_flashp2h2Step_CmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEH1I2);
		CommandAction flashop_flashp2h2Action = new CommandAction(START_HWCMD, 
				SEQUENCEI2H2, flashop_flashp2h2Step_CmdFlags);
		flashop_flashp2h2Step.actions.add(flashop_flashp2h2Action);
		flashop_flashp2h2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));
		flash_op.steps.add(flashop_flashp2h2Step);
		
		operations.put(FLASH_OP, flash_op);
		
		// Sets no state transition, so this operation only flashes I2 onto H2 and sets role H1,
		// leaving the state name as it was.
		Operation flash_op_phase2 = new Operation(FLASHOP_PHASE2);
		
		Step flashop_p2_flashp2h2Step = new Step(INIT_STEP);
		CmdFlags flashop_p2_flashp2h2Action_Cmdflags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		flashop_p2_flashp2h2Action_Cmdflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		CommandAction flashop_p2_flashp2h2Action = new CommandAction(FLASH_HWCMD, 
				SEQUENCEI2H2, flashop_p2_flashp2h2Action_Cmdflags);
		flashop_p2_flashp2h2Step.actions.add(flashop_p2_flashp2h2Action);
		flash_op_phase2.steps.add(flashop_p2_flashp2h2Step);
		
		Step flashop_p2_prodRoleChangeStepH2 = new Step("Production Role Change H1");
		flashop_p2_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1")); // change prod role to h1
		flash_op_phase2.steps.add(flashop_p2_prodRoleChangeStepH2);
		
		operations.put(FLASHOP_PHASE2, flash_op_phase2);
		
		// reflash
				Operation reflash_op = new Operation(REFLASH_OP);
				
				// Pick up I2->H2 after TA_H2 host 1 failure
				Step reflashop_flashp2h2Step = new Step(INIT_STEP);
				// This start uses CmdFlagOption's no-option flags without a consistency parameter,
				// unlike the other H2-I2 starts.
				CommandAction reflashop_flashp2h2Action = new CommandAction(START_HWCMD, 
						SEQUENCEI2H2, CmdFlagOption.getCmdFlagsWithNoOptions());
				
				reflashop_flashp2h2Step.actions.add(reflashop_flashp2h2Action);
				reflashop_flashp2h2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));
				
				reflashop_flashp2h2Step.actions.add(new StepBreakOnSuccessAction());
				
				// on failure change practice role to H2B
				reflashop_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_B)); // change prod role to h2*b
				reflash_op.steps.add(reflashop_flashp2h2Step);
		
				Step reflashop_prodRoleChangeStepH2_C = new Step("Production Role Change H2 C");
				reflashop_prodRoleChangeStepH2_C.actions.add(new StepBreakOnErrorAction());
				reflashop_prodRoleChangeStepH2_C.actions.add(new SessionProdRoleChangeAction(HOST_2_C)); // change prod role to h2*c
				reflash_op.steps.add(reflashop_prodRoleChangeStepH2_C);
				operations.put(REFLASH_OP, reflash_op);
		// reflash in recover
		
		Operation reflash_p2_op = new Operation(REFLASH_PHASE2_OP);
		reflash_p2_op.addStateTransition("complete", "Target Available");
		
		// Pick up I2->H2 after TA_H2 host 2 failure
		Step reflashop_p2_flashp2h2Step = new Step(INIT_STEP);
		CmdFlags reflashop_p2_flashp2h2Action_Cmdflags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		reflashop_p2_flashp2h2Action_Cmdflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1I2);
		CommandAction reflashop_p2_flashp2h2Action = new CommandAction(FLASH_HWCMD, 
				SEQUENCEI2H2, reflashop_p2_flashp2h2Action_Cmdflags);

		reflashop_p2_flashp2h2Step.actions.add(reflashop_p2_flashp2h2Action);
		
		
		// end of Operation, 
		reflashop_p2_flashp2h2Step.actions.add(new StepBreakOnSuccessAction());
		
		// Reached only when the flash did not succeed, as the break-on-success action ends the
		// step first.
		reflashop_p2_flashp2h2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_B)); // change prod role to h2*b
		reflash_p2_op.steps.add(reflashop_p2_flashp2h2Step);
		
		Step reflash_p2_fccopycompleteStep = new Step("Wait for I2->H2 background copy to complete");
		ThreadAction reflash_p2_fccopycompleteAction = new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
		reflash_p2_fccopycompleteStep.actions.add(reflash_p2_fccopycompleteAction); 
		reflash_p2_op.steps.add(reflash_p2_fccopycompleteStep);
		// we are done 
		Step reflashop_prodRoleChangeStepH2 = new Step("Production Role Change H2 C");
		// This step has no break action, so it sets role H2*C whether the flash step above ended
		// on success or set H2*B.
		reflashop_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction(HOST_2_C)); // change prod role to h2*c
		reflash_p2_op.steps.add(reflashop_prodRoleChangeStepH2);
		
		operations.put(REFLASH_PHASE2_OP, reflash_p2_op);
		
		//I2H2_copy_complete
		
		Operation i2h2_copy_complete_OP = new Operation(I2H2_COPY_COMPLETE);
		
		Step i2h2_copy_complete_prodRoleChangeStep = new Step(INIT_STEP);
		i2h2_copy_complete_prodRoleChangeStep.actions.add(new SessionProdRoleChangeAction("H2")); // change prod role to h2 site
		i2h2_copy_complete_OP.steps.add(i2h2_copy_complete_prodRoleChangeStep);
		
	
		operations.put(I2H2_COPY_COMPLETE, i2h2_copy_complete_OP);
				
		// Enable Copy to Site 1 from Target Available under H2 only sets role H2*D, whose table
		// offers Re-enable Copy to Site 2 and the H2->H1 start.
		Operation enable_to_site_1_d_op = new Operation(ENABLE_TO_SITE_1_D_OP);
		Step enable_to_site_1_d_step = new Step(INIT_STEP);
		enable_to_site_1_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_D)); // change prod role to h2 d state
		enable_to_site_1_d_op.steps.add(enable_to_site_1_d_step);
		operations.put(ENABLE_TO_SITE_1_D_OP, enable_to_site_1_d_op);
		
		// Enable Copy to Site 2 from Target Available under H1 only sets role H1*B, whose table
		// offers Re-enable Copy to Site 1 and Start H1->H2.
		Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);
		Step enable_to_site_2_step = new Step(INIT_STEP);
		enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction(HOST_1_B)); // change prod role to h1*b state
		enable_to_site_2_op.steps.add(enable_to_site_2_step);
		operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);
		
		// Re-enable from H1*B sets role H1, undoing ENABLE_TO_SITE_2_OP; no hardware command is
		// issued.
		Operation reenable_to_site_1_op = new Operation(REENABLE_TO_SITE_1_OP);
		Step reenable_to_site_1_step = new Step(INIT_STEP);
		reenable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H1")); // change prod role to h1
		reenable_to_site_1_op.steps.add(reenable_to_site_1_step);
		operations.put(REENABLE_TO_SITE_1_OP, reenable_to_site_1_op);
		
		// Re-enable from H2*D sets role H2, undoing ENABLE_TO_SITE_1_D_OP; no hardware command is
		// issued.
		Operation reenable_to_site_2_d_op = new Operation(REENABLE_TO_SITE_2_D_OP);
		Step reenable_to_site_2_d_step = new Step(INIT_STEP);
		reenable_to_site_2_d_step.actions.add(new SessionProdRoleChangeAction("H2")); // change prod role to h2
		reenable_to_site_2_d_op.steps.add(reenable_to_site_2_d_step);
		operations.put(REENABLE_TO_SITE_2_D_OP, reenable_to_site_2_d_op);
		
		// switch to h2*e and start polling for the I2->H2 background copy
		Operation check_for_bkgrd_copy_op = new Operation(CHECK_FOR_BKGRD_COPY_OP);
		check_for_bkgrd_copy_op.addStateTransition("complete", "Target Available");
		
		Step check_fccopycompleteStep = new Step(INIT_STEP);
		check_fccopycompleteStep.actions.add(new SessionProdRoleChangeAction(HOST_2_E)); //change prod role to h2*e

		check_for_bkgrd_copy_op.steps.add(check_fccopycompleteStep); 
		
		Step check_fccopycomplete_startpollerStep = new Step("Start FCCopyCompletePolling");
		check_fccopycomplete_startpollerStep.actions.add(new ThreadAction(SEQUENCEI2H2, "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
		check_for_bkgrd_copy_op.steps.add(check_fccopycomplete_startpollerStep); 
		operations.put(CHECK_FOR_BKGRD_COPY_OP, check_for_bkgrd_copy_op);
	}

	
}
