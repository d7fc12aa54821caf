/*
 * Builds the rule set for a Global Mirror session with a practice copy, with site 1 holding H1 and
 * site 2 holding H2, J2 and I2, joined by five copy sequences. The constructor fills tables
 * inherited from CopyRules: options, sequences, a state table for each of five production roles,
 * and the operations that user commands and events name. An operation is an ordered list of steps.
 * Its actions send hardware commands to a sequence, set a sequence's direction value, start a
 * polling thread or switch the production role. Because the state tables are keyed by role, the
 * same state name carries different commands and events under each role. Cross-references between
 * states, operations, events and sequences are plain strings, so a rename has to match at every
 * use.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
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
import com.ibm.csm.common.policy.StepBreakOnSuccessAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds no logic beyond construction: each sequence, state and operation is registered once in the
 * constructor, and the static names below are the keys those registrations share.
 */
public final class GMPracticeOneSiteRules extends CopyRules {
	
	/**
	 * Unique identifier used for serialization.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	
	/**
	 * Display name and short name handed to the superclass constructor.
	 */
	public static final String NAME = "Global Mirror Failover/Failback w/ Practice";
	public static final String SHORT_NAME = "GMPracticeOneSite";

	/**
	 * Stored into requiredFeatureLicense and requiredFeatureVersion by the constructor.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
		
	/**
	 * Sequence names in source-target role form. Each one keys the sequences table, appears in
	 * participating lists and prefixes event keys; for example 'ALL ' + SEQUENCEH1J2 + 'Prepared'
	 * gives 'ALL H1-J2Prepared'.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEI2J2 = "I2-J2";
	public static final String SEQUENCEH1J2 = "H1-J2";
	public static final String SEQUENCEH1I2 = "H1-I2";
	public static final String SEQUENCEH2I2 = "H2-I2";
	
	/**
	 * Production roles beyond the four in roles. The constructor gives each one its own state
	 * table, and operations switch to them with SessionProdRoleChangeAction part way through
	 * multi-phase commands, for example H1*B while the H1-I2 first pass is polled.
	 */
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_1_B = "H1*B";
	
	/**
	 * User command labels that key each State's userCommands table and fill CSRCvalidCmds.
	 */
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD = "Recover";
	/**
	 * Same string as SUSPEND_USERCMD, so one State can hold only one entry for it. The H1 and H1*B
	 * states map 'Suspend' to PAUSE_OP or STOP_OP, and the H2 states map it to GO_CONSISTENT_OP.
	 * As a result, CSRCvalidCmds lists 'Suspend' twice.
	 */
	public static final String GO_CONSISTENT_USERCMD = SUSPEND_USERCMD;
	public static final String FLASH_USERCMD = "Flash";
	
	/**
	 * Each state name maps to itself, and the constructor assigns this table to
	 * noAddCopysetStates. Because the table is static, every instance shares the same one. The
	 * three names are the Recovering, Suspending and Flashing states registered below.
	 */
	public static final Hashtable NO_ADD_STATES = new Hashtable();
	static
	{
	    NO_ADD_STATES.put("Recovering", "Recovering");
	    NO_ADD_STATES.put("Suspending", "Suspending");
	    NO_ADD_STATES.put("Flashing", "Flashing");
	}
	
	/**
	 * List of valid Command Strings for this Rule Set.
	 */
	public static final String[] CSRCvalidCmds = {STARTH1H2_USERCMD, STARTH2H1_USERCMD, SUSPEND_USERCMD,
		TERMINATE_USERCMD, RECOVER_USERCMD, GO_CONSISTENT_USERCMD, FLASH_USERCMD};
	
	/**
	 * List of session sites.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
	    new SessionSiteRoleMap("Site 1",new String[]{"H1"}),
	    new SessionSiteRoleMap("Site 2",new String[]{"H2","J2","I2"})
	    };
	
	/**
	 * Order matters because the constructor reads roles by index: 0 is H1, 1 is H2, 2 is J2 and 3
	 * is I2. The integer role indexes passed to each Sequence match these positions, so H1-I2
	 * passes 0 and 3.
	 */
	public static final String[] roles = {"H1","H2","J2","I2"};
	
	/**
	 * List of supported hardware types for this Rule Set.
	 */
	public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};
	
	/**
	 * Hardware command names. Each CommandAction pairs one of them with a sequence name and a
	 * CmdFlags set.
	 */
	public static final String START_HWCMD = "start";
	public static final String PAUSE_HWCMD = "pause";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "recover";
	public static final String STOP_HWCMD = "stop";
	public static final String FLASH_HWCMD = "flash";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String THAW_HWCMD = "thaw";
	public static final String ADMIN_PATH = "administerPath";
	public static final String FAILOVER_HWCMD = "failover";
	
	/**
	 * Operation names. Each keys one Operation in operations and is the string that UserCommand
	 * and Event objects carry, so a state's command or event refers to the operation registered
	 * under that exact text.
	 */
	public static final String START_OPH1 = "START_OPH1";
	public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STOP_OP = "STOP_OP";
	public static final String PAUSE_OP = "PAUSE_OP";
	public static final String PAUSE_OP_B = "PAUSE_OP_B";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	public static final String GO_CONSISTENT_OP = "GO CONSISTENT";
	
	public static final String PROD_CHANGE_H2_OP = "PROD_CHANGE_H2_OP";
	public static final String FLASHP2H2_OP = "FLASHP2H2_OP";
	public static final String FLASHP2H2_H1_OP = "FLASHP2H2_H1_OP";
	public static final String FLASH_OP = "FLASH_OP";
	
	public static final String STARTH1H2_REVERSE_OP = "STARTH1H2_REVERSE_OP";
	public static final String STARTH1H2_REVERSE_PHASE2_OP = "STARTH1H2_REVERSE_PHASE2_OP";
	public static final String STARTH1H2_REVERSE_PHASE3_OP = "STARTH1H2_REVERSE_PHASE3_OP";
	public static final String STARTH1H2_REVERSE_PHASE4_OP = "STARTH1H2_REVERSE_PHASE4_OP";
	
	public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
	public static final String FLASH_PHASE2_OP = "FLASH_PHASE2_OP";
	public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";
	public static final String BACK_TO_H1_OP = "BACK_TO_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	
	
	/**
	 * Every operation below begins with a step of this name, and every UserCommand and Event
	 * passes it as its starting step.
	 */
	public static final String INIT_STEP = "INIT";
	
	// SEQUENCES
	private static final ArrayList defpartSeqs;
	
	/**
	 * Built from ContinuousCmdOption's defaults as an instance initializer, so it runs after the
	 * superclass constructor returns and before the rest of this constructor body.
	 */
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

	/**
	 * Registers everything in this order: options, role tables, sequences, states, then
	 * operations. States refer to operations by name, so they can name operations that are only
	 * added to operations further down.
	 */
	public GMPracticeOneSiteRules()
	{
	    // defpartSeqs is already filled here, because static initializers, including the block at
	    // the end of the class, run before any constructor. It lists the four sequences that take
	    // part in Defined; H1-H2 is not among them.
	    super(NAME, SHORT_NAME, "GM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Bi-Directional", defpartSeqs);
	    
	    setAllowfreeze(true);
	    
	    this.requiredFeatureLicense = LICENSE;
	    this.requiredFeatureVersion = LICENSE_VERSION;
	    // The shared static table is assigned itself, not a copy of it.
	    this.noAddCopysetStates = NO_ADD_STATES;
	    
	    // The checker is named by a string with no import, so this class compiles without that
	    // server class.
	    setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeOneSiteCmdChecker");
	    
	    try
	    {
	    	// Names H1-J2, the sequence marked as master further down.
	    	setSeqForOptions(SEQUENCEH1J2);
	    	
	    	setImmediateUpdateNecessary(true);
	    	
	        // Options keyed by name. RPO, drain time and coordination interval start from their
	        // no-argument constructors, while the reserve option starts as DISABLED.
	        Hashtable rulesetOptions = new Hashtable();
	        RPOOption rpoOption = new RPOOption();
	        rulesetOptions.put("RPO", rpoOption);
	        rulesetOptions.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
	        rulesetOptions.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
	        rulesetOptions.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
	    	setOptions(rulesetOptions);
	    	
	    	/*
	    	 * Starting production role is H1
	    	 */
	    	setStartingProductionRole(this.roles[0]);
	    	
	    	/*
	    	 * Initialize the states for the production host roles
	    	 */
	    	Hashtable h1States = new Hashtable();
	    	// states maps a production role name to a Hashtable of State objects keyed by state
	    	// name. Five tables are made here (H1, H1*B, H2, H2*B, H2*C) and filled below.
	    	this.states.put(this.roles[0], h1States);
	    	
	    	Hashtable h1bStates = new Hashtable();
	    	this.states.put(HOST_1_B, h1bStates);
	    	
	    	Hashtable h2States = new Hashtable();
	    	this.states.put(this.roles[1], h2States);
	    	
	    	Hashtable h2bStates = new Hashtable();
	    	this.states.put(HOST_2_B, h2bStates);
	    	
	    	Hashtable h2cStates = new Hashtable();
	    	this.states.put(HOST_2_C, h2cStates);
	    	
	    	/*
	    	 * Initialize sequences
	    	 */
	    	Sequence sequence = new Sequence(SEQUENCEH1H2, "GC", "GC", 0, 1, 
	    			this.getRoles()[0], this.getRoles()[1]);
	    	// The five sequences get distinct values 0 to 4 in both fields. Sorted by
	    	// sequenceOrder they run I2-J2, H1-I2, H1-J2, H2-I2, H1-H2. Sorted by
	    	// deleteSequenceOrder they run H1-I2, I2-J2, H1-J2, H1-H2, H2-I2.
	    	sequence.sequenceOrder = 4;
	    	sequence.deleteSequenceOrder = 3;
	    	CmdFlags newSequenceOptions = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY});
	    	// Options are added with a null first argument and ask for extended distance and full
	    	// copy on this pair.
	    	sequence.addSequenceOption(null, new SequenceOptions(true, newSequenceOptions, "GC"));
	    	// H1-H2 and H1-I2 share this job name. The master sequence's relatedSequences map
	    	// lists only H1-I2 under it.
	    	sequence.setSequenceJob("GM_XD_RELATIONSHIP");
	    	sequences.put(SEQUENCEH1H2, sequence);
	    	
	    	// H1-I2 runs from role index 0 to 3, that is H1 to I2, with an extra trailing argument
	    	// passed as given.
	    	sequence = new Sequence(SEQUENCEH1I2, "GC", "GC", 0, 3, 
	    			this.getRoles()[0], this.getRoles()[3], 4);
	    	sequence.sequenceOrder = 1;
	    	sequence.deleteSequenceOrder = 0;
	    	newSequenceOptions = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY});
	    	// The option parameter names I2-J2, the FlashCopy sequence built next, so this
	    	// sequence's option refers to it by name.
	    	newSequenceOptions.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEI2J2);
	    	sequence.addSequenceOption(null, new SequenceOptions(true, newSequenceOptions, "GC"));
	    	sequence.setSequenceJob("GM_XD_RELATIONSHIP");
	    	sequences.put(SEQUENCEH1I2, sequence);
	    	
	    	// FlashCopy pair from I2 to J2 with the incremental, always-inconsistent and no-copy
	    	// flash flags. It is first in create order and second in delete order.
	    	sequence = new Sequence(SEQUENCEI2J2, "FC", "FC", 3, 2, 
	    			this.getRoles()[3], this.getRoles()[2]);
	    	newSequenceOptions = new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY});
	        sequence.addSequenceOption(null, new SequenceOptions(false, newSequenceOptions, "FC"));
	        sequence.sequenceOrder = 0;
	        sequence.deleteSequenceOrder = 1;
	        sequence.setIgnoreOOS(true);
	        sequence.setSequenceJob("GM_FC_RELATIONSHIP");
	        sequences.put(SEQUENCEI2J2, sequence);
	    	
	    	// H1-J2 is the only sequence marked master.
	    	sequence = new Sequence(SEQUENCEH1J2, "GM", "GM", 0, 2, 
	    			this.getRoles()[0], this.getRoles()[2]);
	    	sequence.sequenceOrder = 2;
	    	sequence.deleteSequenceOrder = 2;
	    	sequence.setSequenceJob("GM_MASTER_RELATIONSHIP");
	    	sequence.setMasterSequence(true);
	    	// relatedSequences maps the job names set on H1-I2 and I2-J2 back to those sequence
	    	// names.
	    	sequence.relatedSequences.put("GM_XD_RELATIONSHIP", SEQUENCEH1I2);
	    	sequence.relatedSequences.put("GM_FC_RELATIONSHIP", SEQUENCEI2J2);
	    	newSequenceOptions = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING});
	        sequence.addSequenceOption(null, new SequenceOptions(false, newSequenceOptions, "GM"));
	        sequences.put(SEQUENCEH1J2, sequence);
	    	
	    	// H2-I2 is built with setSequenceDirection(false). Unlike the other four sequences, it
	    	// gets no sequence job.
	    	sequence = new Sequence(SEQUENCEH2I2, "FC", "FC", 1, 3, 
	    			this.getRoles()[1], this.getRoles()[3], 2);
	    	sequence.setSequenceDirection(false);
	    	sequence.sequenceOrder = 3;
	    	sequence.deleteSequenceOrder = 4;
	    	sequences.put(SEQUENCEH2I2, sequence);
	    	
	    	//State Defined
	    	State definedState = new State("Defined");
	    	// One Defined State object is put into both the H1 and H2 tables, so a change to it
	    	// affects both. H1*B, H2*B and H2*C have no Defined entry.
	    	ArrayList participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	definedState.setParticipatingSeqs(participatingSequences);    	
	    	// From Defined the only command is Start H1->H2, which runs START_OPH1 and completes
	    	// into Preparing.
	    	definedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
	    	h1States.put("Defined", definedState);
	    	h2States.put("Defined", definedState);
	    	
	    	//State for H1 Preparing
	    	State preparingState = new State("Preparing");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	preparingState.setParticipatingSeqs(participatingSequences);
	    	preparingState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
	    	preparingState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
	    	preparingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));	    	
	    	// Traced key: 'ALL ' + 'H1-J2' + 'Prepared' is 'ALL H1-J2Prepared'. A
	    	// SessionStateChangeEvent is given a target state and no operation. A plain Event is
	    	// given an operation name and a start step instead.
	    	String key = "ALL "+SEQUENCEH1J2+"Prepared";
	    	preparingState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));
	    	key = "ALL SEQUENCES DEFINED";
	    	preparingState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	key = "ALL "+SEQUENCEH1J2+"Unknown";
	    	// An Unknown report for H1-J2 runs SUS_SESSION_STATE_OP, which sets role H1 and
	    	// completes into Suspended.
	    	preparingState.events.put(key, new Event(key, SUS_SESSION_STATE_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1J2+"Suspended";
	    	preparingState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));
	    	// Traced name: 'H1-I2' + '_FIRST_PASS_COMPLETE' gives 'H1-I2_FIRST_PASS_COMPLETE'. Its
	    	// handler, START_PHASE2_OPH1, starts H1-J2 and returns the role to H1.
	    	String eventNameCombination = SEQUENCEH1I2+"_FIRST_PASS_COMPLETE";
	        preparingState.events.put(eventNameCombination, new Event(eventNameCombination, START_PHASE2_OPH1, INIT_STEP)); 
	        // The polling class is named by string and tied to H1-I2. It is registered through
	        // addThreadActionforServerStartup, apart from the ThreadAction steps inside the start
	        // operations.
	        ThreadAction notificationThread = new ThreadAction(SEQUENCEH1I2,"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
	        preparingState.addThreadActionforServerStartup(notificationThread);
	    	h1States.put("Preparing", preparingState);
	    	
	    	//State H1*B Preparing
	    	preparingState = new State("Preparing");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	preparingState.setParticipatingSeqs(participatingSequences);
	    	preparingState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
	    	// Unlike the H1 entry, Suspend here runs STOP_OP. The operations that complete into
	    	// this H1*B Preparing state (START_OPH1, STARTH1H2_H2_OP, STARTH1H2_REVERSE_OP) start
	    	// H1-I2 but not H1-J2, and STOP_OP stops H1-I2 and resets the role to H1.
	    	preparingState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, STOP_OP, INIT_STEP));
	    	preparingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));	    	
	    	key = "ALL "+SEQUENCEH1J2+"Prepared";
	    	preparingState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));
	    	key = "ALL "+SEQUENCEH1J2+"Unknown";
	    	preparingState.events.put(key, new Event(key, SUS_SESSION_STATE_OP, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
	    	preparingState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	eventNameCombination = SEQUENCEH1I2+"_FIRST_PASS_COMPLETE";
	        preparingState.events.put(eventNameCombination, new Event(eventNameCombination, START_PHASE2_OPH1, INIT_STEP)); 
	        notificationThread = new ThreadAction(SEQUENCEH1I2,"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
	        preparingState.addThreadActionforServerStartup(notificationThread);
	    	h1bStates.put("Preparing", preparingState);
	    	
	    	
	    	//State for H2 Preparing
	    	preparingState = new State("Preparing");
	    	// While H2 is the production role, Preparing tracks only H1-H2.
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	preparingState.setParticipatingSeqs(participatingSequences);
	    	preparingState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
	    	preparingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));	    	
	    	// Suspend under H2 runs GO_CONSISTENT_OP, which restarts H1-H2. When H1-H2 then
	    	// reports Prepared, PAUSE_OP_B freezes and thaws it and completes into Suspended.
	    	preparingState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP, INIT_STEP));	
	    	key = "ALL "+SEQUENCEH1H2+"Prepared";
	    	preparingState.events.put(key, new Event(key, PAUSE_OP_B, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
    		preparingState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	h2States.put("Preparing", preparingState);

	    	//State for H1 Prepared
	    	State preparedState = new State("Prepared");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	preparedState.setParticipatingSeqs(participatingSequences);
	    	// In Prepared, Start H1->H2 runs only the second phase, which starts H1-J2, instead of
	    	// the full START_OPH1.
	    	preparedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1, INIT_STEP));
	    	preparedState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
	    	preparedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	preparedState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
	    	preparedState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	key = "ALL "+SEQUENCEH1J2+"Suspended";
	    	preparedState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));
	    	// Unknown and Defined reports for H1-J2 both move the session to Suspended, whereas in
	    	// Preparing an Unknown report runs an operation.
	    	key = "ALL "+SEQUENCEH1J2+"Unknown";
	    	preparedState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));
	    	key = "ALL "+SEQUENCEH1J2+"Defined";
	    	preparedState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));
	    	
	    	eventNameCombination = SEQUENCEH1I2+"_FIRST_PASS_COMPLETE";
	        preparedState.events.put(eventNameCombination, new Event(eventNameCombination, START_PHASE2_OPH1, INIT_STEP)); 
	        
	        // A separate ThreadAction instance is built for this State rather than reusing the one
	        // registered on Preparing.
	        ThreadAction notificationThread2 = new ThreadAction(SEQUENCEH1I2,"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
	        preparedState.addThreadActionforServerStartup(notificationThread2);
	    	h1States.put("Prepared", preparedState);
	    	
	    	//State for H1*B Prepared
	    	preparedState = new State("Prepared");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	preparedState.setParticipatingSeqs(participatingSequences);
	    	// H1*B Prepared offers only Terminate and registers no events.
	    	preparedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	h1bStates.put("Prepared", preparedState);
	    	
	    	
	    	//State for H1 Suspending
	    	State suspendingState = new State("Suspending");
	    	// Marked transitioning, as are H2 Suspending, H1 Flashing, H1*B Flashing and H2
	    	// Recovering. No Preparing, Prepared, Suspended or Target Available entry is marked,
	    	// and neither are the H2*B and H2*C Recovering entries.
	    	suspendingState.setTransitioningState(true);
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	suspendingState.setParticipatingSeqs(participatingSequences);
	    	suspendingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
	    	suspendingState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	// Terminate is the one command here. The state is left only through the
	    	// all-sequences-defined event or an H1-J2 Suspended report.
	    	key = "ALL "+SEQUENCEH1J2+"Suspended";
	    	suspendingState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));
	    	h1States.put("Suspending", suspendingState);
	    	
	    	//State for H2 Suspending
	    	suspendingState = new State("Suspending");
	    	suspendingState.setTransitioningState(true);
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	suspendingState.setParticipatingSeqs(participatingSequences);
	    	suspendingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	suspendingState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1H2+"Prepared";
    		suspendingState.events.put(key, new Event(key, PAUSE_OP_B, INIT_STEP));
	    	// Under H2, an H1-H2 Suspended report moves Suspending to Suspended, and a Prepared
	    	// report runs PAUSE_OP_B, which also completes into Suspended.
	    	key = "ALL "+SEQUENCEH1H2+"Suspended";
    		suspendingState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));
	    	
	    	h2States.put("Suspending", suspendingState);
	    	
	    	
	    	//State for H1 Suspended
	    	State suspendedState = new State("Suspended");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	suspendedState.setParticipatingSeqs(participatingSequences);
	    	// Start H1->H2 from Suspended runs the full START_OPH1. Recover runs RECOVER_OP, which
	    	// completes into Recovering with H2 as production role.
	    	suspendedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
	    	suspendedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	suspendedState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
	    	suspendedState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	// This key has a space before its state text, giving 'ALL H1-J2 COPYING BUT NOT
	    	// RECOVERABLE', unlike the 'ALL H1-J2Prepared' style used elsewhere.
	    	key = "ALL "+SEQUENCEH1J2+" COPYING BUT NOT RECOVERABLE";
	    	suspendedState.events.put(key, new SessionStateChangeEvent(key, "Preparing"));
	    	key = "ALL "+SEQUENCEH1J2+"Prepared";
	    	suspendedState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));
	    	h1States.put("Suspended", suspendedState);
	    	
	    	//State for H1*B Suspended
	    	suspendedState = new State("Suspended");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	suspendedState.setParticipatingSeqs(participatingSequences);
	    	suspendedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
	    	suspendedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	suspendedState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
	    	suspendedState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	key = "ALL "+SEQUENCEH1J2+" COPYING BUT NOT RECOVERABLE";
	    	suspendedState.events.put(key, new SessionStateChangeEvent(key, "Preparing"));
	    	key = "ALL "+SEQUENCEH1J2+"Prepared";
	    	// Under H1*B, an H1-J2 Prepared report runs BACK_TO_H1_OP. That operation only sets
	    	// role H1 and registers no state transition, while the H1 entry switches straight to
	    	// Prepared.
	    	suspendedState.events.put(key, new Event(key, BACK_TO_H1_OP, INIT_STEP));
	    	h1bStates.put("Suspended", suspendedState);
	    	
	    	//State for H2 Suspended
	    	suspendedState = new State("Suspended");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	suspendedState.setParticipatingSeqs(participatingSequences);
	    	suspendedState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
	    	suspendedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	// Recover under H2 runs RECOVER_OP_H2, which recovers H1-H2 and completes into Target
	    	// Available with H1 as production role.
	    	suspendedState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
	    	suspendedState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	h2States.put("Suspended", suspendedState);
	    	
	    	//State for H1 Flashing
	        State flashingState = new State("Flashing");
	    	flashingState.setTransitioningState(true);
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	flashingState.setParticipatingSeqs(participatingSequences);
	    	flashingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	// Flash here runs FLASHP2H2_H1_OP, which flashes H2-I2 and returns the role to H1.
	    	// Start H1->H2 runs START_OPH1 again.
	    	flashingState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_H1_OP, INIT_STEP));
	    	flashingState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
	    	flashingState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	// When H2-I2 reports Target Available, START_OPH1 runs and completes into Preparing.
	    	key = "ALL "+SEQUENCEH2I2+"Target Available";
	    	flashingState.events.put(key, new Event(key, START_OPH1, INIT_STEP));
	    	
	    	h1States.put("Flashing", flashingState);

	    	//State for H1*B Flashing
	        flashingState = new State("Flashing");
	    	flashingState.setTransitioningState(true);
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1I2);
	    	participatingSequences.add(SEQUENCEH1J2);
	    	participatingSequences.add(SEQUENCEI2J2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	flashingState.setParticipatingSeqs(participatingSequences);
	    	flashingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	key = "ALL SEQUENCES DEFINED";
	    	flashingState.events.put(key, new SessionStateChangeEvent(key, "Defined"));
	    	// H1*B Flashing follows FLASH_OP, which paused H1-J2. Once H1-J2 reports Suspended,
	    	// FLASH_PHASE2_OP recovers it. Once H1-J2 reports Target Available, FLASHP2H2_H1_OP
	    	// flashes H2-I2 and sets role H1, which brings the session to the H1 Flashing entry.
	    	key = "ALL "+SEQUENCEH1J2+"Suspended";
	    	flashingState.events.put(key, new Event(key, FLASH_PHASE2_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1J2+"Target Available";
	    	flashingState.events.put(key, new Event(key, FLASHP2H2_H1_OP, INIT_STEP));
	    	
	    	h1bStates.put("Flashing", flashingState);
	    	
	    	//State for H2 Recovering
	        State recoveringState = new State("Recovering");
	    	recoveringState.setTransitioningState(true);
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	recoveringState.setParticipatingSeqs(participatingSequences);
	    	recoveringState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));	    	
	    	key = "ALL "+SEQUENCEH1I2+"Suspended";
	    	recoveringState.events.put(key, new Event(key, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1J2+"Target Available";
	    	recoveringState.events.put(key, new Event(key, RECOVER_PHASE2_OP, INIT_STEP));
	    	h2States.put("Recovering", recoveringState);
	    	
	    	//State for H2*B Recovering
	    	recoveringState = new State("Recovering");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	recoveringState.setParticipatingSeqs(participatingSequences);
	    	recoveringState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH2I2+"Target Available";
	    	recoveringState.events.put(key, new SessionStateChangeEvent(key, "Target Available"));
	    	h2bStates.put("Recovering", recoveringState);
	    	
	    	//State for H2*C Recovering
	    	recoveringState = new State("Recovering");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	recoveringState.setParticipatingSeqs(participatingSequences);
	    	recoveringState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1J2+"Target Available";
	    	recoveringState.events.put(key, new SessionStateChangeEvent(key, "Target Available"));
	    	h2cStates.put("Recovering", recoveringState);
	    	
	    	//State for H1 Target Available
	    	State targetAvailbleState = new State("Target Available");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	targetAvailbleState.setParticipatingSeqs(participatingSequences);
	    	targetAvailbleState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_REVERSE_OP, INIT_STEP));
	    	targetAvailbleState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
	    	targetAvailbleState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1H2+"Suspended";
	    	targetAvailbleState.events.put(key, new Event(key, MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
	    	h1States.put("Target Available", targetAvailbleState);
	    	
	    	//state for H2 Target Available
	    	targetAvailbleState = new State("Target Available");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	targetAvailbleState.setParticipatingSeqs(participatingSequences);
	    	targetAvailbleState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
	    	// Start H1->H2 runs STARTH1H2_H2_OP, which terminates H1-H2 before starting H1-I2.
	    	targetAvailbleState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
	    	targetAvailbleState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	targetAvailbleState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1I2+"Suspended";
	    	targetAvailbleState.events.put(key, new Event(key, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
	    	h2States.put("Target Available", targetAvailbleState);
	    	
	    	//state for H2*B Target Avail
	    	targetAvailbleState = new State("Target Available");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	targetAvailbleState.setParticipatingSeqs(participatingSequences);
	    	targetAvailbleState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
	    	targetAvailbleState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
	    	targetAvailbleState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	targetAvailbleState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1I2+"Suspended";
	    	targetAvailbleState.events.put(key, new Event(key, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
	    	h2bStates.put("Target Available", targetAvailbleState);
	    	
	    	//state for H2*C Target Avail
	    	targetAvailbleState = new State("Target Available");
	    	participatingSequences = new ArrayList();
	    	participatingSequences.add(SEQUENCEH1H2);
	    	participatingSequences.add(SEQUENCEH2I2);
	    	targetAvailbleState.setParticipatingSeqs(participatingSequences);
	    	targetAvailbleState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
	    	targetAvailbleState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
	    	targetAvailbleState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
	    	targetAvailbleState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
	    	key = "ALL "+SEQUENCEH1I2+"Suspended";
	    	targetAvailbleState.events.put(key, new Event(key, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
	    	h2cStates.put("Target Available", targetAvailbleState);
	    	
	    	/*
	    	 * Initialize Operations
	    	 */
	    	//Start H1 Operation
	    	Operation op = new Operation(START_OPH1);
	    	op.addStateTransition("complete", "Preparing");
	    	Step step = new Step(INIT_STEP);
	    	SessionProdRoleChangeAction action = new SessionProdRoleChangeAction(this.getRoles()[0]);
	    	step.actions.add(action);
	    	op.steps.add(step);
			// H2-I2 is given 3 and the other four are given 2. STARTH1H2_H2_OP repeats the same
			// set.
			Step direction = new Step("Direction Change After Recover");
			SequenceAction seqAction = new SequenceAction(SEQUENCEH1J2, 2);
			direction.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEH1H2, 2);
			direction.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEH1I2, 2);
			direction.actions.add(seqAction);	
			seqAction = new SequenceAction(SEQUENCEH2I2, 3);
			direction.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEI2J2, 2);
			direction.actions.add(seqAction);
			op.steps.add(direction);
	    	// Paths are administered on H1-H2 with the three path flags before H1-I2 is started in
	    	// the next step.
	    	Step paths = new Step("establish h2 to h1 paths");
	    	CmdFlags pathsFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG});
	    	CommandAction pathAction = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, pathsFlags);
	    	paths.actions.add(pathAction);
	    	op.steps.add(paths);
	    	Step preparePhase = new Step("Start H1P2");
	    	CmdFlags newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
	    	CommandAction driverAction = new CommandAction(START_HWCMD, SEQUENCEH1I2, newCmdFlags);
	    	preparePhase.actions.add(driverAction);
	    	op.steps.add(preparePhase);
	    	Step roleChange = new Step("Production Role Change to H1*B");
	    	action = new SessionProdRoleChangeAction(HOST_1_B);
	    	roleChange.actions.add(action);
	    	op.steps.add(roleChange);

			// Same polling class as the startup ThreadAction on the Preparing and Prepared states,
			// here started as a step of the operation.
			Step first_pass = new Step("first pass complete H1P2");
			ThreadAction threadAction = new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			first_pass.actions.add(threadAction);
			op.steps.add(first_pass);
	    	operations.put(START_OPH1, op);
	    	
	    	// Second phase: start H1-J2 with no options, then set role H1, so the session returns
	    	// to the H1 table after the H1*B stage.
	    	op = new Operation(START_PHASE2_OPH1);
	    	op.addStateTransition("complete", "Preparing");
	    	step = new Step(INIT_STEP);
	    	newCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
	    	driverAction = new CommandAction(START_HWCMD, SEQUENCEH1J2, newCmdFlags);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	step = new Step("change to production role host 1");
	    	action = new SessionProdRoleChangeAction(this.getRoles()[0]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	operations.put(START_PHASE2_OPH1, op);
	    	
	    	// Entered from the H2-side Target Available entries. H1-H2 is terminated first, then
	    	// the same direction, start, H1*B and polling steps as START_OPH1 follow, without the
	    	// path step.
	    	op = new Operation(STARTH1H2_H2_OP);
	    	op.addStateTransition("complete", "Preparing");
	    	step = new Step(INIT_STEP);
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	direction = new Step("Direction Change After Recover");
			seqAction = new SequenceAction(SEQUENCEH1J2, 2);
			direction.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEH1H2, 2);
			direction.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEH1I2, 2);
			direction.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEH2I2, 3);
			direction.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEI2J2, 2);
			direction.actions.add(seqAction);
	    	op.steps.add(direction);
	    	Step h1PrepPhase = new Step("Start h1p2");
	    	newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
	    	driverAction = new CommandAction(START_HWCMD, SEQUENCEH1I2, newCmdFlags);
	    	h1PrepPhase.actions.add(driverAction);
	    	op.steps.add(h1PrepPhase);
	    	roleChange = new Step("Production Role Change to H1*B");
	    	action = new SessionProdRoleChangeAction(HOST_1_B);
	    	roleChange.actions.add(action);
	    	op.steps.add(roleChange);

			Step first_pass2 = new Step("first pass complete H1P2");
			threadAction = new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			first_pass2.actions.add(threadAction);
			op.steps.add(first_pass2);
	    	operations.put(STARTH1H2_H2_OP, op);
	    	
	    	// START_OPH2: set role H2, terminate H1-I2 with TERM_6K_ESS_PAIRS_ONLY, set the H1-H2
	    	// direction, start H1-H2 with the five listed flags, then flash H2-I2 with
	    	// NO_FLASH_MARK_INCONSISTENT. It completes into H2 Preparing, which tracks only H1-H2.
	    	op = new Operation(START_OPH2);
	    	op.addStateTransition("complete", "Preparing");
	    	step = new Step(INIT_STEP);
	    	action = new SessionProdRoleChangeAction(this.getRoles()[1]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	Step terminate = new Step("Terminate 6k and ESS H1I2 relationships");
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY}));
	    	// Errors from this terminate are flagged to be ignored, as they are for the H2-I2
	    	// flash at the end of the operation.
	    	driverAction.setIgnoreErrors(true);
	    	terminate.actions.add(driverAction);
	    	op.steps.add(terminate);
			Step direction2 = new Step("Direction Change After Recover");
			seqAction = new SequenceAction(SEQUENCEH1H2, 3);
			direction2.actions.add(seqAction);
			op.steps.add(direction2);
	    	step = new Step("Start H2H1");
	    	newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.FULL_COPY});
	    	driverAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, newCmdFlags);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
			Step setConsistent = new Step("Mark I2 to H2");
			CmdFlags flags = new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT});
			CommandAction command = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, flags);
			command.setIgnoreErrors(true);
			setConsistent.actions.add(command);
			op.steps.add(setConsistent);
	    	operations.put(START_OPH2, op);
	    	
	    	// Run by Start H1->H2 under H1 Target Available. Steps in order: set role H1*B,
	    	// terminate H1-H2 and H2-I2 with errors ignored, set the H1-I2 direction, terminate
	    	// H1-I2, restart H1-I2 with full copy, set the other three directions, then poll
	    	// H1-I2. It completes into Preparing under role H1*B.
	    	op = new Operation(STARTH1H2_REVERSE_OP);
	    	op.addStateTransition("complete", "Preparing");
	    	step = new Step(INIT_STEP);
	    	action = new SessionProdRoleChangeAction(HOST_1_B);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	
	    	terminate = new Step("Terminate H2 H1");
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	driverAction.setIgnoreErrors(true);
	    	terminate.actions.add(driverAction);
	    	op.steps.add(terminate);
	    	
	    	terminate = new Step("Terminate I2 H2");
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	driverAction.setIgnoreErrors(true);
	    	terminate.actions.add(driverAction);
	    	op.steps.add(terminate);
	    	
	    	direction = new Step("Direction Changes forward H1->P2");
	    	seqAction = new SequenceAction(SEQUENCEH1I2, 2);
	    	direction.actions.add(seqAction);
	    	op.steps.add(direction);
	    	
	    	terminate = new Step("Terminate H1P2");
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	driverAction.setIgnoreErrors(true);
	    	terminate.actions.add(driverAction);
	    	op.steps.add(terminate);
	    	
	    	Step copyStep = new Step("Fullcopy H1 to P2");
	    	newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG,
	    			ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.FULL_COPY});
	    	driverAction = new CommandAction(START_HWCMD, SEQUENCEH1I2, newCmdFlags);
	    	copyStep.actions.add(driverAction);
	    	op.steps.add(copyStep);
	    	
	    	direction = new Step("Direction Changes H1->J2  P2->H2  P2->J2");
	    	seqAction = new SequenceAction(SEQUENCEH1J2, 2);
	    	direction.actions.add(seqAction);
	    	seqAction = new SequenceAction(SEQUENCEH2I2, 3);
	    	direction.actions.add(seqAction);
	    	seqAction = new SequenceAction(SEQUENCEI2J2, 2);
	    	direction.actions.add(seqAction);
	    	op.steps.add(direction);
	    	
	    	Step firstPassWait = new Step("Wait for first pass complete on H1P2");
	    	threadAction = new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
	    	firstPassWait.actions.add(threadAction);
	    	op.steps.add(firstPassWait);
	    	
	    	operations.put(STARTH1H2_REVERSE_OP, op);
	    	

	    	
	    	//Pause Operation
	    	op = new Operation(PAUSE_OP);
	    	op.addStateTransition("success", "Suspending");
	    	step = new Step(INIT_STEP);
	    	newCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
	    	driverAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, newCmdFlags);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	operations.put(PAUSE_OP, op);
	    	
	    	//Pause B Operation
	    	op = new Operation(PAUSE_OP_B);
	    	op.addStateTransition("complete", "Suspended");
	    	step = new Step(INIT_STEP);
	    	newCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
	    	driverAction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, newCmdFlags);
	    	driverAction.setAllAffectedDrivers(true);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	Step thawStep = new Step("Thaw");
	    	StepBreakOnErrorAction breakAction = new StepBreakOnErrorAction();
	    	thawStep.actions.add(breakAction);
	    	newCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
	    	driverAction = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, newCmdFlags);
	    	driverAction.setAllAffectedDrivers(true);
	    	thawStep.actions.add(driverAction);
	    	op.steps.add(thawStep);
	    	thawStep = new Step("Check H1H2 consistency");
	    	threadAction = new ThreadAction(SEQUENCEH1H2,"com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
	    	thawStep.actions.add(threadAction);
	    	op.steps.add(thawStep);
	    	operations.put(PAUSE_OP_B, op);
	    	
	    	//Stop Operation
	    	op = new Operation(STOP_OP);
	    	op.addStateTransition("success", "Suspended");
	    	step = new Step(INIT_STEP);
	    	driverAction = new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	step = new Step("Production Role Change H1");
	    	action = new SessionProdRoleChangeAction(this.getRoles()[0]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	operations.put(STOP_OP, op);
	    	
	    	//Terminate Operation
	    	op = new Operation(TERMINATE_OP);
	    	op.addStateTransition("success", "Defined");
	    	step = new Step(INIT_STEP);
	    	newCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1J2, newCmdFlags);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	step = new Step("Terminate H1H2");
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	step = new Step("Terminate H2P2");
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
			step = new Step("Direction Change After Terminate");
			seqAction = new SequenceAction(SEQUENCEH1J2, 2);
			step.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEH1H2, 3);
			step.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEH1I2, 2);
			step.actions.add(seqAction);	
			seqAction = new SequenceAction(SEQUENCEI2J2, 2);
			step.actions.add(seqAction);
			seqAction = new SequenceAction(SEQUENCEH2I2, 3);
			step.actions.add(seqAction);
			op.steps.add(step);
	    	step = new Step("Production Role Change H1");
	    	breakAction = new StepBreakOnErrorAction();
	    	step.actions.add(breakAction);	    	
	    	action = new SessionProdRoleChangeAction(this.getRoles()[0]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	operations.put(TERMINATE_OP, op);
	    	
	    	//Recover Operation
	    	op = new Operation(RECOVER_OP);
	    	op.addStateTransition("complete", "Recovering");
	    	step = new Step(INIT_STEP);
	    	newCmdFlags = new CmdFlags(new CmdFlagOption[] {ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL});
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2, newCmdFlags);
	    	driverAction.setIgnoreErrors(true);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	
	    	direction = new Step("Direction Change After Recover, H2 -> H1");
	    	seqAction = new SequenceAction(SEQUENCEH1H2, 3);
			direction.actions.add(seqAction);
			op.steps.add(direction);
	    	
	    	step = new Step("terminate h2h1");
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	driverAction.setIgnoreErrors(true);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);	    	
	    	step = new Step("Recover h1j2");
	    	driverAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	step.actions.add(driverAction);
	    	op.steps.add(step);	    	
	    	
	    	direction = new Step("Direction Change After Recover, H1J2 <-   H1P2 <-");
	    	seqAction = new SequenceAction(SEQUENCEH1J2, 1);
			direction.actions.add(seqAction);
	    	seqAction = new SequenceAction(SEQUENCEH1I2, 1);
			direction.actions.add(seqAction);
			op.steps.add(direction);
	    	step = new Step("Production Role Change H2");
	    	action = new SessionProdRoleChangeAction(this.getRoles()[1]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	operations.put(RECOVER_OP, op);

	    	
	    	// No state transition is registered here; the state changes through the H2*B or H2*C
	    	// Recovering events instead. The role is set to H2*B first, and the flash step may
	    	// later move it to H2*C.
	    	op = new Operation(RECOVER_PHASE2_OP);
	    	
	    	step = new Step(INIT_STEP);
	    	action = new SessionProdRoleChangeAction(HOST_2_B);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	
	    	step = new Step("change dir p2->h2");
	    	seqAction = new SequenceAction(SEQUENCEH2I2, 3);
		    step.actions.add(seqAction);
	    	op.steps.add(step);
	    	
	    	// Full-copy flash of H2-I2 whose option parameters name H1-J2 for consistency and
	    	// I2-J2 as the sequence to check first.
	    	step = new Step("Flash P2 to H2");
	    	newCmdFlags = new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
	    	newCmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1J2);
	    	newCmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEI2J2);
	    	driverAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, newCmdFlags);
	    	step.actions.add(driverAction);
	    	// The success-break action sits after the flash and before the H2*C role change, so it
	    	// is reached with the flash result and ahead of that change.
	    	StepBreakOnSuccessAction successBreakAction = new StepBreakOnSuccessAction();
	    	step.actions.add(successBreakAction);
	    	action = new SessionProdRoleChangeAction(HOST_2_C);
	    	step.actions.add(action);
	    	op.steps.add(step);	
	    	
	    	//Failover H2 to H1 force
	    	step = new Step("failover h2 to h1 force");
	    	breakAction = new StepBreakOnErrorAction();
	    	step.actions.add(breakAction);
	    	seqAction = new SequenceAction(SEQUENCEH1H2, 2);
		    step.actions.add(seqAction);
		    newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
		    CommandAction pathsAction = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, newCmdFlags);
		    step.actions.add(pathsAction);
		    newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
	    	driverAction = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, newCmdFlags);
	    	step.actions.add(driverAction);	 
	    	seqAction = new SequenceAction(SEQUENCEH1H2, 3);
		    step.actions.add(seqAction);
	    	op.steps.add(step);	
	    	
	    	operations.put(RECOVER_PHASE2_OP, op);

	    	
	    	//Recover H2 Operation
	    	op = new Operation(RECOVER_OP_H2);
	    	op.addStateTransition("complete", "Target Available");
	    	step = new Step(INIT_STEP);
	    	driverAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	
	    	direction = new Step("Direction Change After Recover");
	    	seqAction = new SequenceAction(SEQUENCEH1J2, 2);
			direction.actions.add(seqAction);
	    	seqAction = new SequenceAction(SEQUENCEH1H2, 2);
			direction.actions.add(seqAction);
			op.steps.add(direction);
			
			step = new Step("Production Role Change");
			action = new SessionProdRoleChangeAction(this.getRoles()[0]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	operations.put(RECOVER_OP_H2, op);
	    	
	    	//GO CONSISTENT
	    	op = new Operation(GO_CONSISTENT_OP);
	    	op.addStateTransition("success", "Suspending");
	    	step = new Step(INIT_STEP);
	    	newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, 
	    			ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK});
	    	driverAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, newCmdFlags);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	operations.put(GO_CONSISTENT_OP, op);
	    	
	    	// Run by Flash on the H2-side Target Available entries. It sets the H2-I2 direction,
	    	// flashes H2-I2 using H1-J2 consistency (without the I2-J2 check that
	    	// RECOVER_PHASE2_OP adds), then runs the same failover step. It registers no
	    	// transition and no role change.
	    	op = new Operation(FLASHP2H2_OP);
	    	step = new Step(INIT_STEP);
	    	seqAction = new SequenceAction(SEQUENCEH2I2, 3);
		    step.actions.add(seqAction);
	    	op.steps.add(step);
	    	
	    	step = new Step("Flash P2 to H2");
	    	newCmdFlags = new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
	    	newCmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1J2);
	    	driverAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, newCmdFlags);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);		    
	    	
	    	//Failover H2 to H1 force
	    	step = new Step("failover h2 to h1 force");
	    	breakAction = new StepBreakOnErrorAction();
	    	step.actions.add(breakAction);
	    	seqAction = new SequenceAction(SEQUENCEH1H2, 2);
		    step.actions.add(seqAction);
		    newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
		    CommandAction pathsAction1 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, newCmdFlags);
		    step.actions.add(pathsAction1);
		    newCmdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
	    	driverAction = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, newCmdFlags);
	    	step.actions.add(driverAction);	 
	    	seqAction = new SequenceAction(SEQUENCEH1H2, 3);
		    step.actions.add(seqAction);
	    	op.steps.add(step);	
	    	operations.put(FLASHP2H2_OP, op);
	    	
	    	// Same direction and flash steps as FLASHP2H2_OP, but it sets role H1 instead of
	    	// failing over. It runs from the H1*B Flashing event and from the Flash command in H1
	    	// Flashing.
	    	op = new Operation(FLASHP2H2_H1_OP);
	    	step = new Step(INIT_STEP);
	    	seqAction = new SequenceAction(SEQUENCEH2I2, 3);
		    step.actions.add(seqAction);
	    	op.steps.add(step);
	    	
	    	step = new Step("Flash P2 to H2");
	    	newCmdFlags = new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
	    	newCmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1J2);
	    	driverAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, newCmdFlags);
	    	step.actions.add(driverAction);
	    	op.steps.add(step);		    
	    	
	    	//Change production role back to H1
	    	step = new Step("Change Production Role to Host 1");
	    	action = new SessionProdRoleChangeAction(this.roles[0]);
	    	step.actions.add(action);
	    	op.steps.add(step);	
	    	operations.put(FLASHP2H2_H1_OP, op);
	    	
	    	// Run by Flash from H1 Prepared. It pauses H1-J2, then sets role H1*B behind a
	    	// break-on-error action. Success enters Flashing, so the H1*B Flashing events drive
	    	// the rest.
	    	op = new Operation(FLASH_OP);
	    	op.addStateTransition("success", "Flashing");
	    	step = new Step(INIT_STEP);
	    	driverAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	step.actions.add(driverAction);
	    	breakAction = new StepBreakOnErrorAction();
	    	step.actions.add(breakAction);
	    	action = new SessionProdRoleChangeAction(HOST_1_B);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	operations.put(FLASH_OP, op);

	    	
	    	// Terminates H2-I2 with the leave-target-available flag, then recovers H1-J2. Success
	    	// keeps the session in Flashing, where the H1-J2 Target Available event follows.
	    	op = new Operation(FLASH_PHASE2_OP);
	    	op.addStateTransition("success", "Flashing");
	    	step = new Step(INIT_STEP);
	    	driverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2, 
	    			new CmdFlags(new CmdFlagOption[] {ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
	    	step.actions.add(driverAction);
	    	op.steps.add(step);
	    	step = new Step("recover h1j2");
	    	driverAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	    	step.actions.add(driverAction);
	    	op.steps.add(step);	    	
	    	operations.put(FLASH_PHASE2_OP, op);
	    	
	    	// Sets role H1 and completes into Suspended. It is run by the H1-J2 Unknown event in
	    	// both the H1 and H1*B Preparing entries.
	    	op = new Operation(SUS_SESSION_STATE_OP);
	    	op.addStateTransition("complete", "Suspended");
	    	step = new Step(INIT_STEP);
	    	action = new SessionProdRoleChangeAction(this.getRoles()[0]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	operations.put(SUS_SESSION_STATE_OP, op);
	    	
	    	// Only sets role H1 and registers no state transition.
	    	op = new Operation(BACK_TO_H1_OP);
	    	step = new Step(INIT_STEP);
	    	action = new SessionProdRoleChangeAction(this.getRoles()[0]);
	    	step.actions.add(action);	    	
	    	op.steps.add(step);
	    	operations.put(BACK_TO_H1_OP, op);
	    	
	    	// Run when H1-I2 reports Suspended in H2 Recovering or in any H2-side Target Available
	    	// entry. It sets role H1, then sets the H1-I2 and H1-J2 directions, and completes into
	    	// Suspended.
	    	op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
	    	op.addStateTransition("complete", "Suspended");
	    	step = new Step(INIT_STEP);
	    	action = new SessionProdRoleChangeAction(this.getRoles()[0]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	
	    	step = new Step("Change Direction back to H1->I2");
	    	seqAction = new SequenceAction(SEQUENCEH1I2, 2);
	    	step.actions.add(seqAction);
	    	op.steps.add(step);
	    	
	    	step = new Step("Change Direction back to H1->J2");	    	
	    	seqAction = new SequenceAction(SEQUENCEH1J2, 2);
	    	step.actions.add(seqAction);
	    	op.steps.add(step);
	    	operations.put(MOVE_BACK_TO_SUS_H1_OP, op);
	    	
	    	//Move Back to H2 Suspended Operation
	    	op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
	    	op.addStateTransition("complete", "Suspended");
	    	step = new Step(INIT_STEP);
	    	action = new SessionProdRoleChangeAction(this.getRoles()[1]);
	    	step.actions.add(action);
	    	op.steps.add(step);
	    	
	    	step = new Step("Change Direction back to H1->H2");
	    	seqAction = new SequenceAction(SEQUENCEH1H2, 3);
	    	step.actions.add(seqAction);
	    	op.steps.add(step);
	    	operations.put(MOVE_BACK_TO_SUS_H2_OP, op);
	    	
	    } catch(Exception e)
	    {
	    	// Any exception from the setup above is printed and not rethrown, so the object is
	    	// still created with whatever was registered before the failure.
	    	e.printStackTrace();
	    }
	}
	
	static {
		
		// Runs at class initialization, so the list is filled before the first constructor call
		// hands it to the superclass. It holds the same four sequences, in the same order, as the
		// Defined state's participating list.
		defpartSeqs = new ArrayList();
		defpartSeqs.add(SEQUENCEH1I2);
		defpartSeqs.add(SEQUENCEH1J2);
		defpartSeqs.add(SEQUENCEI2J2);
		defpartSeqs.add(SEQUENCEH2I2);
	}  
	    

}
