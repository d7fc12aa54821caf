/*
 * Builds a replication policy's whole rule set in the constructor, filling the inherited
 * sequences, states and operations tables. States sit in tables keyed by production role (H1,
 * H1*B, H2, H2*B, H2*C), and each State maps user commands and events either to an operation name
 * or straight to a new session state. Operations are ordered steps whose actions send hardware
 * commands to a sequence, reset sequence directions, switch the production role or start polling
 * threads; most name the state to enter when done. An operation's role switch picks the table
 * consulted next, so the multi-phase start, flash and recover chains hand over through events.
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
 * Class for the Global Mirror Failover/Failback w/ Practice policy
 */
public final class GMPracticeOneSiteRules extends CopyRules {

	private static final long serialVersionUID = 17168131981100631L;
	
	/**
	 * Passed with SHORT_NAME to the CopyRules constructor as the policy's name and short name.
	 */
	public static final String NAME = "Global Mirror Failover/Failback w/ Practice";
	
	public static final String SHORT_NAME = "GMPracticeOneSite";
	
	/**
	 * Copied into the inherited requiredFeatureLicense and requiredFeatureVersion fields by the
	 * constructor.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
	
	/**
	 * UI Constants
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	/**
	 * Sequence names. Each keys an entry in the inherited sequences table, and the same strings
	 * fill the participating-sequence lists and every SequenceAction and CommandAction target
	 * below, so changing one value changes all of those lookups together.
	 */
	public static final String SEQUENCEI2J2 = "I2-J2";
	public static final String SEQUENCEH1J2 = "H1-J2";
	public static final String SEQUENCEH1I2 = "H1-I2";
	public static final String SEQUENCEH2I2 = "H2-I2";
	/**
	 * Keys of the per-role state tables in states, and also the values handed to
	 * SessionProdRoleChangeAction. Switching the production role to one of these therefore selects
	 * the table whose State answers the next command or event.
	 */
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_1_B = "H1*B";
	/**
	 * User command names. Each is the key of a userCommands entry, so a command is offered only in
	 * the states that put an entry under this exact text.
	 */
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD = "Recover";
	/**
	 * Holds the same text as SUSPEND_USERCMD, so in any State a put under either constant writes
	 * the same userCommands key.
	 */
	public static final String GO_CONSISTENT_USERCMD = "Suspend";
	public static final String FLASH_USERCMD = "Flash";
	/**
	 * Raw Hashtable whose keys and values are both state names. The constructor hands this one
	 * static instance to noAddCopysetStates, so every instance of the policy shares it, and a
	 * change made through any of them reaches all.
	 */
	public static final Hashtable NO_ADD_STATES = new Hashtable();
	static{
		NO_ADD_STATES.put("Recovering", "Recovering");
		NO_ADD_STATES.put("Suspending", "Suspending");
		NO_ADD_STATES.put("Flashing", "Flashing");
	}
	//Add Copyset is allowed in all states except for recovering, suspending and flashing states
	
	public static final String[] CSRCvalidCmds = new String[]{"Start H1->H2", "Start H2->H1", "Suspend",
																"Terminate", "Recover", "Suspend", "Flash"};
	/**
	 * Places H1 alone at Site 1 and the H2, J2 and I2 roles at Site 2; passed to the CopyRules
	 * constructor.
	 */
	public static final SessionSiteRoleMap[] sessionSites = 
		new SessionSiteRoleMap[]{new SessionSiteRoleMap("Site 1",new String[]{"H1"}),
								new SessionSiteRoleMap("Site 2",new String[]{"H2", "J2", "I2"})};
	/**
	 * The constructor passes this array to CopyRules and then picks sequence endpoints from
	 * getRoles() by index. It relies on the order H1, H2, J2, I2 for indexes 0 to 3, so reordering
	 * the array rewires every sequence.
	 */
	public static final String[] roles = new String[]{"H1", "H2", "J2", "I2"};
	/**
	 * Hardware types accepted for this policy, passed to CopyRules.
	 */
	public static final String[] hwSupported = new String[]{"ESS", "DS6000", "DS8000"};
	
	/**
	 * Hardware Commands
	 */
	public static final String START_HWCMD = "start";
	/**
	 * Hardware command names given to CommandAction, each paired with one sequence name and a
	 * CmdFlags set.
	 */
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
	 * Operation Names
	 */
	public static final String START_OPH1 = "START_OPH1";
	/**
	 * Operation names. Each keys an entry in operations and is what UserCommand and Event objects
	 * point to. Every operation name that a State below refers to gets a matching operations entry
	 * later in the constructor.
	 */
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
	public static final String STARTH1H2_REVERSE_OP = "STARTH1H2_REVERSE_OP" ;
	public static final String STARTH1H2_REVERSE_PHASE2_OP = "STARTH1H2_REVERSE_PHASE2_OP" ;
	public static final String STARTH1H2_REVERSE_PHASE3_OP = "STARTH1H2_REVERSE_PHASE3_OP" ;
	public static final String STARTH1H2_REVERSE_PHASE4_OP = "STARTH1H2_REVERSE_PHASE4_OP" ;
	public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP" ;
	public static final String FLASH_PHASE2_OP = "FLASH_PHASE2_OP" ;
	public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP" ;
	
	/**
	 * Operation Steps
	 */
	public static final String INIT_STEP = "INIT";

	/**
	 * The sequences that participate by default
	 */
	private static final ArrayList defpartSeqs;
	static
	{
		// Lists four sequences and leaves out H1-H2. The H1 and H1*B states use this same set as
		// their participating sequences. The H2-side states list only H1-H2, or H1-H2 plus H2-I2
		// in Recovering and Target Available.
		defpartSeqs = new ArrayList();
		defpartSeqs.add(SEQUENCEH1I2);
		defpartSeqs.add(SEQUENCEH1J2);
		defpartSeqs.add(SEQUENCEI2J2);
		defpartSeqs.add(SEQUENCEH2I2);
	}
	
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

	/**
	 * Default constructor
	 */
	public GMPracticeOneSiteRules()
	{
		// Hands the names, valid command list, supported hardware, site map, roles and default
		// participating sequences to CopyRules; the tables filled below are inherited from it.
		super(NAME, SHORT_NAME, "GM", 4, 
				CSRCvalidCmds, hwSupported, sessionSites, 
				roles, "Bi-Directional", defpartSeqs);
		this.setAllowfreeze(true);
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = LICENSE_VERSION;
		// Assigns the shared static NO_ADD_STATES map itself, not a copy.
		this.noAddCopysetStates = NO_ADD_STATES;
		// The command checker is named by a class-name string, so the compiler does not check that
		// the class exists or follows a rename.
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeOneSiteCmdChecker");

		// All building below sits in one try block. If any call throws, the remaining sequences,
		// states and operations are never added, and the constructor still returns normally.
		try
		{
			// Points option handling at H1-J2, the sequence that is also marked master below.
			setSeqForOptions(SEQUENCEH1J2);
			setImmediateUpdateNecessary(true);
			
			//Set Options
			Hashtable options = new Hashtable();
			// Option table keyed by option name. RPO, drain time and coordination interval each
			// get a fresh option object, while the reserve option reuses the shared DISABLED
			// value.
			options.put("RPO", new RPOOption());
			options.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
			options.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
			options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
				
			setOptions(options);
			
			// Set the starting production role
			this.setStartingProductionRole("H1");
			
			// Create the site tables and add them to the states table
			Hashtable deviceDefined = new Hashtable();
			// Each entry of states maps a production role to a table of State objects keyed by
			// state name. Despite their names, deviceDefined is the H1 table and hostDefined is
			// the H2 table. The same state name can resolve to different State objects depending
			// on the role key used.
			states.put("H1", deviceDefined);

			// Tables for the H1*B, H2*B and H2*C roles. They hold only the states reached after an
			// operation switches to these roles: Preparing and Flashing for H1*B, and Recovering
			// and Target Available for H2*B and H2*C.
			Hashtable h1b = new Hashtable();
			states.put(HOST_1_B, h1b);
			
			Hashtable hostDefined = new Hashtable();
			states.put("H2", hostDefined);

			Hashtable h2b = new Hashtable();
			states.put(HOST_2_B, h2b);

			Hashtable h2c = new Hashtable();
			states.put(HOST_2_C, h2c);

			
			// Add the sequences and add them to the sequence hashtable
			Sequence h1h2 = new Sequence(SEQUENCEH1H2, "GC", "GC", 0,
					1, this.getRoles()[0], this.getRoles()[1]);
			// sequenceOrder and deleteSequenceOrder give each of the five sequences a distinct
			// slot from 0 to 4. Creation order is I2-J2 0, H1-I2 1, H1-J2 2, H2-I2 3, H1-H2 4.
			// Delete order is H1-I2 0, I2-J2 1, H1-J2 2, H1-H2 3, H2-I2 4. Changing one value
			// means checking the other four for clashes.
			h1h2.sequenceOrder = 4;
			h1h2.deleteSequenceOrder = 3;
			// H1-H2 runs from role index 0 (H1) to index 1 (H2). Its single option set, stored
			// under a null key, asks for extended distance and a full copy.
			CmdFlags options1 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY});
			h1h2.addSequenceOption(null, new SequenceOptions(true, options1, "GC"));
			h1h2.setSequenceJob("GM_XD_RELATIONSHIP");
			sequences.put(SEQUENCEH1H2, h1h2);
			
			// H1-I2 runs from role index 0 (H1) to index 3 (I2) and shares the GM_XD_RELATIONSHIP
			// job name with H1-H2.
			Sequence h1i2 = new Sequence(SEQUENCEH1I2, "GC", "GC", 0,
					3, this.getRoles()[0], this.getRoles()[3],4);
			h1i2.sequenceOrder = 1;
			h1i2.deleteSequenceOrder = 0;
			options1 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY});
			// Parameterises the must-be-target-available-first option with the I2-J2 sequence
			// name, linking H1-I2 to that sequence.
			options1.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEI2J2); 
			h1i2.addSequenceOption(null, new SequenceOptions(true, options1, "GC"));
			h1i2.setSequenceJob("GM_XD_RELATIONSHIP");
			sequences.put(SEQUENCEH1I2, h1i2);
		

			// I2-J2 is a FlashCopy sequence from index 3 (I2) to index 2 (J2), and it is created
			// first (order 0).
			Sequence i2j2 = new Sequence(SEQUENCEI2J2, "FC", "FC", 
					3, 2, this.getRoles()[3], this.getRoles()[2]);
			// Incremental, no-copy flash that always marks the target not consistent. Its
			// SequenceOptions passes false where the GC sequences pass true.
			options1 = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.INCREMENTAL, 
					ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
					ESSFCFlashCmdOption.NO_COPY});
			
			i2j2.addSequenceOption(null, new SequenceOptions(false, options1, "FC"));
			i2j2.sequenceOrder = 0;
			i2j2.deleteSequenceOrder = 1;
			// Set only on I2-J2 among the five sequences.
			i2j2.setIgnoreOOS(true);
			i2j2.setSequenceJob("GM_FC_RELATIONSHIP");
			sequences.put(SEQUENCEI2J2, i2j2);
			
			//The master sequence
			Sequence h1j2 = new Sequence(SEQUENCEH1J2, "GM", "GM", 0,
					2, this.getRoles()[0], this.getRoles()[2]);
			// H1-J2 runs from H1 (index 0) to J2 (index 2) and is the only sequence marked master.
			// setSeqForOptions above and every USE_SEQ_X_CONSISTENCY parameter below name it.
			h1j2.sequenceOrder = 2;
			h1j2.deleteSequenceOrder = 2;
			h1j2.setSequenceJob("GM_MASTER_RELATIONSHIP");
			h1j2.setMasterSequence(true);
			//Sequence i2j2 and h1i2 also participate in the FPC
			h1j2.relatedSequences.put(h1i2.getSequenceJob(), h1i2.getName());
			h1j2.relatedSequences.put(i2j2.getSequenceJob(), i2j2.getName());
			options1 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, 
					ContinuousCmdOption.START_FPC_POLLING});
			h1j2.addSequenceOption(null, new SequenceOptions(false, options1, "GM"));	
			sequences.put(SEQUENCEH1J2, h1j2);
			
			// H2-I2 is a FlashCopy sequence from H2 (index 1) to I2 (index 3), with its direction
			// set to false at creation. Unlike the other four sequences, it gets no
			// SequenceOptions and no job name.
			Sequence h2i2 = new Sequence(SEQUENCEH2I2, "FC", "FC", 
					1, 3, this.getRoles()[1], this.getRoles()[3],2); 
			h2i2.setSequenceDirection(false);
			h2i2.sequenceOrder = 3;
			h2i2.deleteSequenceOrder = 4;

			sequences.put(SEQUENCEH2I2, h2i2);

			/*
			 * ****** Start dealing with the states and operations **************
			 */
			
			// Event names
			String allSequencesDefined = "ALL SEQUENCES DEFINED";
			// Event names are matched by exact string against each State's events keys. Most
			// follow "ALL " + sequence name + state text. The copying-but-not-recoverable name has
			// a space after the sequence, and the first-pass name has no ALL prefix, so these must
			// match their source character for character.
			String allH1J2Prepared = "ALL H1-J2Prepared";
			String allH1J2Unknown = "ALL H1-J2Unknown";
			String allH1J2Suspended = "ALL H1-J2Suspended";
			String allH1J2Defined = "ALL H1-J2Defined";
			String allH1J2OutOfSync = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
			String allH1J2TargetAvailable = "ALL H1-J2Target Available";
			String allH1H2Prepared = "ALL H1-H2Prepared";
			String allH1H2Suspended = "ALL H1-H2Suspended";
			String allH2I2TargetAvailable = "ALL H2-I2Target Available";
			String h1i2FirstPassComplete = "H1-I2_FIRST_PASS_COMPLETE";
			
			//Defined State of H1
			State defined = new State("Defined");
			
			
			// Each State receives its own freshly built list, so states never share a list even
			// when the contents match.
			ArrayList participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			defined.setParticipatingSeqs(participatingSequences);
			
			// Defined accepts only Start H1->H2 and reacts to no events.
			defined.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, 
							INIT_STEP));
			
			// The same Defined object is stored in both the H1 and H2 tables, so a change to it
			// applies under either role. The H1*B, H2*B and H2*C tables have no Defined entry.
			deviceDefined.put("Defined", defined);
			hostDefined.put("Defined", defined);
			
			//PREPARING state of the H1
			State preparing = new State("Preparing");
			
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			preparing.setParticipatingSeqs(participatingSequences);
			
			// While preparing, Start H1->H2 can be issued again; it reruns the full START_OPH1
			// from its first step.
			preparing.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, 
							INIT_STEP));
			// Suspend pauses H1-J2 through PAUSE_OP, which enters Suspending on success. The H1*B
			// Preparing state maps the same command to STOP_OP instead.
			preparing.userCommands.put(SUSPEND_USERCMD, 
					new UserCommand(SUSPEND_USERCMD, PAUSE_OP, 
							INIT_STEP));
			preparing.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			preparing.events.put(allH1J2Prepared, new SessionStateChangeEvent(allH1J2Prepared, "Prepared"));

			preparing.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));
			
			// An unknown H1-J2 state runs SUS_SESSION_STATE_OP, which resets the role to H1 and
			// enters Suspended. Prepared maps the same event straight to Suspended with no role
			// reset.
			preparing.events.put(allH1J2Unknown, new Event(allH1J2Unknown, SUS_SESSION_STATE_OP, INIT_STEP));
			
			preparing.events.put(allH1J2Suspended, new SessionStateChangeEvent(allH1J2Suspended, "Suspended"));	
			
			// Second half of the start. When H1-I2's first pass completes, START_PHASE2_OPH1 sets
			// the role back to H1, starts H1-J2 and re-enters Preparing.
			preparing.events.put(h1i2FirstPassComplete, new Event(h1i2FirstPassComplete, START_PHASE2_OPH1, INIT_STEP));
			deviceDefined.put("Preparing", preparing);
			
			// PREPARING state of the H1*B
			State h1bPreparing = new State("Preparing");
			
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			h1bPreparing.setParticipatingSeqs(participatingSequences);
			
			h1bPreparing.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, 
							INIT_STEP));
			// Under H1*B, Suspend runs STOP_OP, which stops H1-I2 and returns the role to H1
			// before entering Suspended. This table has no entry for the H1-J2 Suspended event.
			h1bPreparing.userCommands.put(SUSPEND_USERCMD, 
					new UserCommand(SUSPEND_USERCMD, STOP_OP, INIT_STEP));
			h1bPreparing.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			h1bPreparing.events.put(allH1J2Prepared, new SessionStateChangeEvent(allH1J2Prepared, "Prepared"));
			
			h1bPreparing.events.put(allH1J2Unknown, new Event(allH1J2Unknown, SUS_SESSION_STATE_OP, INIT_STEP));
			
			h1bPreparing.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));

			// Same trigger as in the H1 Preparing state. This copy handles the event when
			// START_OPH1, STARTH1H2_H2_OP or STARTH1H2_REVERSE_OP has left the role at H1*B.
			h1bPreparing.events.put(h1i2FirstPassComplete, new Event(h1i2FirstPassComplete, START_PHASE2_OPH1, INIT_STEP));
			h1b.put("Preparing", h1bPreparing);

			// PREPARING state for the H2
			State h2Preparing = new State("Preparing");
			// The H2-side states before recovery list only H1-H2 as participating.
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			h2Preparing.setParticipatingSeqs(participatingSequences);
			
			h2Preparing.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, 
							INIT_STEP));
			h2Preparing.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));
			// Under role H2, Suspend runs GO_CONSISTENT_OP, a synchronous full-copy start of H1-H2
			// that enters Suspending. The H1-H2 Prepared event then runs PAUSE_OP_B to freeze,
			// thaw and check consistency before entering Suspended.
			h2Preparing.userCommands.put(SUSPEND_USERCMD,
					new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP, 
							INIT_STEP));

			h2Preparing.events.put(allH1H2Prepared, new Event(allH1H2Prepared, PAUSE_OP_B, INIT_STEP));
			
			h2Preparing.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));
			
			hostDefined.put("Preparing", h2Preparing);

			//PREPARED state of the H1
			State prepared = new State("Prepared");
			
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			prepared.setParticipatingSeqs(participatingSequences);
			
			// In Prepared, Start H1->H2 skips the H1-I2 setup and reruns only START_PHASE2_OPH1.
			// Flash here runs FLASH_OP, whereas in the H1 Flashing state it runs FLASHP2H2_H1_OP.
			prepared.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1, 
							INIT_STEP));
			prepared.userCommands.put(SUSPEND_USERCMD, 
					new UserCommand(SUSPEND_USERCMD, PAUSE_OP, 
							INIT_STEP));
			prepared.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));
			prepared.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, FLASH_OP,
							INIT_STEP));

			prepared.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));

			prepared.events.put(allH1J2Suspended, new SessionStateChangeEvent(allH1J2Suspended, "Suspended"));

			// Unknown and Defined reports for H1-J2 both move the session straight to Suspended
			// here. The role reset that Preparing performs through SUS_SESSION_STATE_OP does not
			// happen.
			prepared.events.put(allH1J2Unknown, new SessionStateChangeEvent(allH1J2Unknown, "Suspended"));

			prepared.events.put(allH1J2Defined, new SessionStateChangeEvent(allH1J2Defined, "Suspended"));

			// The first-pass event is handled in Prepared as well and reruns START_PHASE2_OPH1 if
			// it arrives in this state.
			prepared.events.put(h1i2FirstPassComplete, new Event(h1i2FirstPassComplete, START_PHASE2_OPH1, INIT_STEP));
			
			deviceDefined.put("Prepared", prepared);

			// Suspending state
			State hostSuspending = new State("Suspending");
			// Marked as transitioning. Only Terminate is accepted while H1-J2 is being paused, and
			// the H1-J2 Suspended event finishes the move to Suspended.
			hostSuspending.setTransitioningState(true);
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			hostSuspending.setParticipatingSeqs(participatingSequences);
			
			hostSuspending.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));		
			
			hostSuspending.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));

			hostSuspending.events.put(allH1J2Suspended, new SessionStateChangeEvent(allH1J2Suspended, "Suspended"));
			deviceDefined.put("Suspending", hostSuspending);
			
			// H2 Suspending state
			State h2Suspending = new State("Suspending");
			h2Suspending.setTransitioningState(true);
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			h2Suspending.setParticipatingSeqs(participatingSequences);
			h2Suspending.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));
			// Suspend is accepted again while suspending under H2 and reruns GO_CONSISTENT_OP.
			h2Suspending.userCommands.put(SUSPEND_USERCMD,
					new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP, 
							INIT_STEP));

			// Both H1-H2 reports are handled here: prepared triggers the freeze and thaw of
			// PAUSE_OP_B, and suspended goes straight to Suspended.
			h2Suspending.events.put(allH1H2Prepared, new Event(allH1H2Prepared, PAUSE_OP_B, INIT_STEP));		
			
			h2Suspending.events.put(allH1H2Suspended, new SessionStateChangeEvent(allH1H2Suspended, "Suspended"));
			hostDefined.put("Suspending", h2Suspending);

			//suspended state of H1
			State suspended = new State("Suspended");
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			suspended.setParticipatingSeqs(participatingSequences);
			
			// Start H1->H2 from Suspended runs the full START_OPH1 again, including the H1-I2 full
			// copy and the first-pass wait.
			suspended.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, 
							INIT_STEP));
			suspended.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));
			// Recover under role H1 runs RECOVER_OP; under role H2 the same command runs
			// RECOVER_OP_H2.
			suspended.userCommands.put(RECOVER_USERCMD, 
					new UserCommand(RECOVER_USERCMD, RECOVER_OP, 
							INIT_STEP));
			
			suspended.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));
			
			// If H1-J2 resumes copying, the session goes back to Preparing, and it goes to
			// Prepared once H1-J2 reports prepared.
			suspended.events.put(allH1J2OutOfSync, new SessionStateChangeEvent(allH1J2OutOfSync, "Preparing"));

			suspended.events.put(allH1J2Prepared, new SessionStateChangeEvent(allH1J2Prepared, "Prepared"));
			deviceDefined.put("Suspended", suspended);
			
			// Make the H2 Suspended State
			State h2Suspended = new State("Suspended");
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			h2Suspended.setParticipatingSeqs(participatingSequences);
			h2Suspended.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, 
							INIT_STEP));
			h2Suspended.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));
			h2Suspended.userCommands.put(RECOVER_USERCMD, 
					new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, 
							INIT_STEP));
			h2Suspended.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));
			hostDefined.put("Suspended", h2Suspended);

			//Flashing state of H1
			State flashing = new State("Flashing");
			// FLASH_OP switches the role to H1*B, so this H1-table entry applies only after
			// FLASHP2H2_H1_OP has set the role back to H1.
			flashing.setTransitioningState(true);
			
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			flashing.setParticipatingSeqs(participatingSequences);
			
			flashing.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));

			flashing.userCommands.put(FLASH_USERCMD,
					new UserCommand(FLASH_USERCMD, FLASHP2H2_H1_OP, 
							INIT_STEP));
			
			flashing.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, 
							INIT_STEP));
			
			flashing.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));
		
			// Once H2-I2 reports target available, the session restarts automatically with
			// START_OPH1, the same operation that Start H1->H2 runs here.
			flashing.events.put(allH2I2TargetAvailable, new Event(allH2I2TargetAvailable, START_OPH1, INIT_STEP));
			deviceDefined.put("Flashing", flashing);

			State h1bFlashing = new State("Flashing");
			h1bFlashing.setTransitioningState(true);
			
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			h1bFlashing.setParticipatingSeqs(participatingSequences);
			
			h1bFlashing.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));
			
			h1bFlashing.events.put(allSequencesDefined, new SessionStateChangeEvent(allSequencesDefined, "Defined"));
		
			// The flash chain runs as follows. FLASH_OP pauses H1-J2, sets role H1*B and enters
			// Flashing. The H1-J2 Suspended event then runs FLASH_PHASE2_OP, which terminates
			// H2-I2 leaving its target available, recovers H1-J2 and stays Flashing. H1-J2 Target
			// Available then runs FLASHP2H2_H1_OP, which flashes H2-I2 and sets role H1. Finally,
			// the H1 Flashing state restarts the session with START_OPH1.
			h1bFlashing.events.put(allH1J2Suspended, new Event(allH1J2Suspended, FLASH_PHASE2_OP, INIT_STEP));
			
			h1bFlashing.events.put(allH1J2TargetAvailable, new Event(allH1J2TargetAvailable, FLASHP2H2_H1_OP, INIT_STEP));
			
			h1b.put("Flashing", h1bFlashing);

			
			//Create the Recovering State of H2
			State recoveringH2 = new State("Recovering");
			recoveringH2.setTransitioningState(true);
			
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			participatingSequences.add (SEQUENCEH2I2);
			recoveringH2.setParticipatingSeqs(participatingSequences);
			recoveringH2.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));
			
			// RECOVER_OP ends here with role H2 after recovering H1-J2. When H1-J2 reports target
			// available, RECOVER_PHASE2_OP switches the role to H2*B, sends a forced H1-H2
			// failover and attempts a checked flash of H2-I2 before possibly moving the role to
			// H2*C.
			recoveringH2.events.put(allH1J2TargetAvailable, new Event(allH1J2TargetAvailable, RECOVER_PHASE2_OP, INIT_STEP));
			hostDefined.put("Recovering", recoveringH2);
			
			//Create the Recovering State of H2*B
			State recoveringH2B = new State("Recovering");
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			participatingSequences.add (SEQUENCEH2I2);
			recoveringH2B.setParticipatingSeqs(participatingSequences);	
			
			// Used when RECOVER_PHASE2_OP leaves the role at H2*B. Here the H2-I2 Target Available
			// event moves the session to Target Available.
			recoveringH2B.events.put(allH2I2TargetAvailable, new SessionStateChangeEvent(allH2I2TargetAvailable, "Target Available"));
			recoveringH2B.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
					TERMINATE_OP, INIT_STEP));
			h2b.put("Recovering", recoveringH2B);

			//Create the Recovering State of H2*C
			State recoveringH2C = new State("Recovering");
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			participatingSequences.add (SEQUENCEH2I2);
			recoveringH2C.setParticipatingSeqs(participatingSequences);	
			
			// Used when RECOVER_PHASE2_OP switches the role to H2*C in its last step. Here the
			// H1-J2 report, not H2-I2, moves the session to Target Available.
			recoveringH2C.events.put(allH1J2TargetAvailable, new SessionStateChangeEvent(allH1J2TargetAvailable, "Target Available"));
			recoveringH2C.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
					TERMINATE_OP, INIT_STEP));		
			h2c.put("Recovering", recoveringH2C);
			
			//TARGET SITE AVAILABLE for H1
			State deviceTargetAvailable =
				new State("Target Available");
				
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1I2);
			participatingSequences.add(SEQUENCEH1J2);
			participatingSequences.add(SEQUENCEI2J2);
			participatingSequences.add(SEQUENCEH2I2);
			deviceTargetAvailable.setParticipatingSeqs(participatingSequences);
			
			// Under role H1, Start H1->H2 runs STARTH1H2_REVERSE_OP, which terminates H1-H2, H2-I2
			// and H1-I2 and redoes a full H1-I2 copy. The H2-side Target Available states map the
			// same command to STARTH1H2_H2_OP.
			deviceTargetAvailable.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_REVERSE_OP, 
							INIT_STEP));
			// Start H2->H1 runs START_OPH2 in all four Target Available states.
			deviceTargetAvailable.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, 
							INIT_STEP));
			deviceTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, 
							INIT_STEP));
			deviceDefined.put("Target Available", deviceTargetAvailable);

			//Target Available State for H2
			State targetAvailableH2 =
				new State("Target Available");
			// The three H2-side Target Available states carry identical commands but are separate
			// objects, so a change must be repeated in each.
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			participatingSequences.add(SEQUENCEH2I2);
			targetAvailableH2.setParticipatingSeqs(participatingSequences);
			targetAvailableH2.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			
			targetAvailableH2.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

			targetAvailableH2.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Flash here runs FLASHP2H2_OP, which flashes H2-I2 but registers no state transition
			// and leaves the role unchanged.
			targetAvailableH2.userCommands.put(FLASH_USERCMD,
					new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
			hostDefined.put("Target Available", targetAvailableH2);

			//Target Available State for H2*B
			State targetAvailableH2B =
				new State("Target Available");
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			participatingSequences.add(SEQUENCEH2I2);
			targetAvailableH2B.setParticipatingSeqs(participatingSequences);

			targetAvailableH2B.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			
			targetAvailableH2B.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

			targetAvailableH2B.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			targetAvailableH2B.userCommands.put(FLASH_USERCMD,
					new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
			h2b.put("Target Available", targetAvailableH2B);
			
			//Target Available State for h2c
			State targetAvailableH2C =
				new State("Target Available");
			participatingSequences = new ArrayList();
			participatingSequences.add(SEQUENCEH1H2);
			participatingSequences.add(SEQUENCEH2I2);
			targetAvailableH2C.setParticipatingSeqs(participatingSequences);

			targetAvailableH2C.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			
			targetAvailableH2C.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

			targetAvailableH2C.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			targetAvailableH2C.userCommands.put(FLASH_USERCMD,
					new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
			h2c.put("Target Available", targetAvailableH2C);
			
			// Assign the operations
			// Operation to start the session from H1 to H2
			Operation startOp = new Operation(START_OPH1);
			// Phase one of the start. It completes into Preparing under the role H1*B set by its
			// fifth step, so the H1*B Preparing state then waits for the first-pass event.
			startOp.addStateTransition("complete", "Preparing");
			Step startInit = new Step(INIT_STEP);

			//Set the session production role to H1
			SessionProdRoleChangeAction roleChangeToH1 = new SessionProdRoleChangeAction("H1");
			// The role is set to H1 first and is switched to H1*B only after the H1-I2 start step.
			startInit.actions.add(roleChangeToH1);
			startOp.steps.add(startInit);
			
			Step directionChange = new Step("Direction Change After Recover");
			// Sets direction codes 2, 2, 2, 3 and 2 for H1-J2, H1-H2, H1-I2, H2-I2 and I2-J2.
			// STARTH1H2_H2_OP repeats exactly this set.
			SequenceAction h1j2FailoverDirection = new SequenceAction(SEQUENCEH1J2, 2);
			directionChange.actions.add(h1j2FailoverDirection);
			SequenceAction forward =  new SequenceAction(SEQUENCEH1H2, 2);
			directionChange.actions.add(forward);
			forward =  new SequenceAction(SEQUENCEH1I2, 2);
			directionChange.actions.add(forward);
			SequenceAction reverse = new SequenceAction(SEQUENCEH2I2, 3);
			directionChange.actions.add(reverse);
			SequenceAction originalForward =  new SequenceAction(SEQUENCEI2J2, 2);
			directionChange.actions.add(originalForward);
			startOp.steps.add(directionChange);
			
			Step setupH2ToH1Paths = new Step("establish h2 to h1 paths");			
			// Administers H1-H2 paths, adding reverse paths and re-establishing all paths, before
			// H1-I2 is started. RECOVER_PHASE2_OP uses the same pair of flags.
			CommandAction admin = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[]{
					ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
			setupH2ToH1Paths.actions.add(admin);
			startOp.steps.add(setupH2ToH1Paths);
			
			//Create the H1P2 relationship just like normal GC
			Step startH1P2 = new Step("Start H1P2");

			// H1-I2 starts with extended distance, full copy and PATHS_NO_CG. STARTH1H2_H2_OP uses
			// the same flags, and STARTH1H2_REVERSE_OP adds REESTABLISH_ALL_PATHS.
			CmdFlags GMOptions = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});	
			CommandAction startAction = new CommandAction(START_HWCMD, SEQUENCEH1I2, GMOptions);			
			startH1P2.actions.add(startAction);
			startOp.steps.add(startH1P2);

			//After the session was started, assign host1b to be the production role
			Step changeToH1b = new Step ("Production Role Change to H1*B");
			roleChangeToH1 = new SessionProdRoleChangeAction(HOST_1_B);
			changeToH1b.actions.add(roleChangeToH1);
			startOp.steps.add(changeToH1b);
			
			//Just to make sure the first pass of H1 is complete, we are going to check
			Step firstPassComplete = new Step ("first pass complete H1P2");
			// The polling class is given as a string and run as a thread against H1-I2, so the
			// compiler does not check the class name.
			ThreadAction action = new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			firstPassComplete.actions.add(action);
			startOp.steps.add(firstPassComplete);
			
			operations.put(START_OPH1, startOp);

			//When the second phase of START is done
			Operation startPhase2Op = new Operation(START_PHASE2_OPH1);
			// Phase two also completes into Preparing, but under role H1, so the H1 Preparing
			// state then waits for H1-J2 to report prepared.
			startPhase2Op.addStateTransition("complete", "Preparing");
			Step startPhase2Init = new Step(INIT_STEP);

			//Set the session production role to H1
			roleChangeToH1 = new SessionProdRoleChangeAction("H1");
			startPhase2Init.actions.add(roleChangeToH1);				
			startPhase2Op.steps.add(startPhase2Init);
			
			Step startH1J2 = new Step("start h1j2");
			
			// H1-J2 starts with no options; unlike the H1-I2 start, it requests no full copy.
			CmdFlags cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			
			CommandAction startH1J2Cmd = new CommandAction(START_HWCMD, SEQUENCEH1J2, cmdFlags);
			startH1J2.actions.add(startH1J2Cmd);
			startPhase2Op.steps.add(startH1J2);
			operations.put(START_PHASE2_OPH1, startPhase2Op);
			
			//Now create the STARTH1H2_H2_OP
			Operation startH1H2HostOp = new Operation(STARTH1H2_H2_OP);
			// Variant of START_OPH1 run from the H2-side Target Available states. It first
			// terminates H1-H2 without setIgnoreErrors, and it skips the initial role change and
			// the path setup. It then repeats the direction reset, the H1-I2 start, the H1*B
			// switch and the first-pass wait.
			startH1H2HostOp.addStateTransition("complete", "Preparing");
			Step startH1H2HostInit = new Step(INIT_STEP);

			//Stop any pending relationship
			CommandAction termH2H1 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());			
			startH1H2HostInit.actions.add(termH2H1);
			startH1H2HostOp.steps.add(startH1H2HostInit);			
			
			directionChange = new Step("Direction Change After Recover");
			originalForward =  new SequenceAction(SEQUENCEH1J2,2);
			directionChange.actions.add(originalForward);
			forward =  new SequenceAction(SEQUENCEH1H2,2);
			directionChange.actions.add(forward);
			forward =  new SequenceAction(SEQUENCEH1I2,2);
			directionChange.actions.add(forward);
			reverse = new SequenceAction(SEQUENCEH2I2,3);
			directionChange.actions.add(reverse);
			forward =  new SequenceAction(SEQUENCEI2J2,2);
			directionChange.actions.add(forward);
			startH1H2HostOp.steps.add(directionChange);
			
			Step startH1P2Host = new Step("Start h1p2");			
			startAction = new CommandAction(START_HWCMD, SEQUENCEH1I2, 
					new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY}));	
			startH1P2Host.actions.add(startAction);
			startH1H2HostOp.steps.add(startH1P2Host);
			
			//Set the production role to H1*B
			Step prodChange = new Step ("Production Role Change to H1*B");
			roleChangeToH1 = new SessionProdRoleChangeAction(HOST_1_B);
			prodChange.actions.add(roleChangeToH1);
			startH1H2HostOp.steps.add(prodChange);
							
			//Just to make sure the first pass of H1P2 is complete, we are going to check
			Step firstPassCompleteH2 = new Step ("first pass complete H1P2");
			ThreadAction firstpassH2 = new ThreadAction(SEQUENCEH1I2, 
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			firstPassCompleteH2.actions.add(firstpassH2);
			startH1H2HostOp.steps.add(firstPassCompleteH2);
			operations.put(STARTH1H2_H2_OP, startH1H2HostOp);

			//Operation to start the session from H2 to H1
			Operation startOpH2 = new Operation(START_OPH2);
			// Sets role H2, sets H1-H2 to direction code 3, and starts H1-H2 with a forced
			// incremental resync failback and re-established paths. It then marks H2-I2
			// inconsistent. It completes into the H2 Preparing state, whose H1-H2 Prepared event
			// runs PAUSE_OP_B.
			startOpH2.addStateTransition("complete", "Preparing");
			Step startInitH2 = new Step(INIT_STEP);

			//Set the session production role to H2
			SessionProdRoleChangeAction roleChangeToH2 = new SessionProdRoleChangeAction("H2");
			startInitH2.actions.add(roleChangeToH2);
			startOpH2.steps.add(startInitH2);
			
			Step directionChangeH2 = new Step("Direction Change After Recover");
			forward =  new SequenceAction(SEQUENCEH1H2,3);
			directionChangeH2.actions.add(forward);
			startOpH2.steps.add(directionChangeH2);
			
			//Create replication from H2 to H1
			Step startH2H1 = new Step("Start H2H1");

			GMOptions = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS});	
			startAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, GMOptions);			
			startH2H1.actions.add(startAction);
			startOpH2.steps.add(startH2H1);		
			
			//Mark H2 to I2 Inconsistent
			Step markInconsistent = new Step("Mark I2 to H2");
			CmdFlags F2Fflags = new CmdFlags(new CmdFlagOption[]{
					ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT});
			// This flash only marks H2-I2 inconsistent, and its errors are ignored, so a failure
			// here does not end the start.
			CommandAction updateNP = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, F2Fflags);
			updateNP.setIgnoreErrors(true);
			
			markInconsistent.actions.add(updateNP);
			startOpH2.steps.add(markInconsistent);
			
			operations.put(START_OPH2, startOpH2);
			
			//Operation to reverse the direction of an H2 failover
			Operation startOpReverseH1H2 = new Operation(STARTH1H2_REVERSE_OP);
			// Reverse start from the H1 Target Available state. It sets role H1*B, then terminates
			// H1-H2, H2-I2 and H1-I2 with errors ignored, so a failed terminate does not abort it.
			// It then restarts H1-I2 with a full copy and waits for the first pass, which hands
			// over to the H1*B Preparing state.
			startOpReverseH1H2.addStateTransition("complete", "Preparing");
			Step startInitReverseH1H2 = new Step(INIT_STEP);

			//Set the session production role to H1B
			SessionProdRoleChangeAction roleChangeToH1b2 = new SessionProdRoleChangeAction(HOST_1_B);
			startInitReverseH1H2.actions.add(roleChangeToH1b2);
			startOpReverseH1H2.steps.add(startInitReverseH1H2);
			
			
			Step terminateH2H1 = new Step("Terminate H2 H1");
			CommandAction terminateH2H1Cmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());			
			terminateH2H1Cmd.setIgnoreErrors(true);
			terminateH2H1.actions.add(terminateH2H1Cmd);
			startOpReverseH1H2.steps.add(terminateH2H1);
			
			Step terminateI2H2 = new Step("Terminate I2 H2");
			CommandAction terminateI2H2Cmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());			
			terminateI2H2Cmd.setIgnoreErrors(true);
			terminateI2H2.actions.add(terminateI2H2Cmd);
			startOpReverseH1H2.steps.add(terminateI2H2);
			
			// H1-I2's direction is reset before it is terminated and started again. H1-J2, H2-I2
			// and I2-J2 are reset only after the new H1-I2 start.
			Step reverseDirectionH1P2 = new Step("Direction Changes forward H1->P2");
			forward =  new SequenceAction(SEQUENCEH1I2,2);
			reverseDirectionH1P2.actions.add(forward);
			startOpReverseH1H2.steps.add(reverseDirectionH1P2);
			
			Step terminateH1P2 = new Step ("Terminate H1P2");
			CommandAction terminateH1P2Cmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());			
			terminateH1P2Cmd.setIgnoreErrors(true);
			terminateH1P2.actions.add(terminateH1P2Cmd);
			startOpReverseH1H2.steps.add(terminateH1P2);
			
			Step fullCopyH1P2 = new Step("Fullcopy H1 to P2");
			CommandAction fullcopyH1P2Cmd = new CommandAction(START_HWCMD, SEQUENCEH1I2,
					new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE,
									ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
									ContinuousCmdOption.FULL_COPY}));					
			fullCopyH1P2.actions.add(fullcopyH1P2Cmd);
			startOpReverseH1H2.steps.add(fullCopyH1P2);
			
			Step sequenceReverse = new Step ("Direction Changes H1->J2  P2->H2  P2->J2");
			originalForward =  new SequenceAction(SEQUENCEH1J2,2);
			sequenceReverse.actions.add(originalForward);
			forward =  new SequenceAction(SEQUENCEH2I2,3);
			sequenceReverse.actions.add(forward);
			forward =  new SequenceAction(SEQUENCEI2J2,2);
			sequenceReverse.actions.add(forward);
			startOpReverseH1H2.steps.add(sequenceReverse);
			
			Step firstPassCompleteReverse = new Step ("Wait for first pass complete on H1P2");
			ThreadAction firstpassReverse = new ThreadAction(h1i2.getName(), 
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			firstPassCompleteReverse.actions.add(firstpassReverse);
			startOpReverseH1H2.steps.add(firstPassCompleteReverse);
			operations.put(STARTH1H2_REVERSE_OP, startOpReverseH1H2);
			
			//Suspend operation
			Operation pauseOp = new Operation(PAUSE_OP);
			// Registered under "success" rather than "complete". PAUSE_OP enters Suspending, and
			// the H1 Suspending state's H1-J2 Suspended event finishes the move to Suspended.
			pauseOp.addStateTransition("success", "Suspending");
			Step pauseInit = new Step(INIT_STEP);
			cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			
			CommandAction pauseH1J2 = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, cmdFlags);			
			pauseInit.actions.add(pauseH1J2);
			pauseOp.steps.add(pauseInit);
						
			operations.put(PAUSE_OP, pauseOp);

			//Suspend operation on H2 / goconsistent on new H1
			Operation pauseOpB = new Operation(PAUSE_OP_B);
			pauseOpB.addStateTransition("complete", "Suspended");
			Step pauseInitB = new Step(INIT_STEP);
			cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			// Freeze and thaw both go to every affected driver of H1-H2. The thaw step starts with
			// a break-on-error action, and a consistency-check thread on H1-H2 runs last before
			// the operation completes into Suspended.
			CommandAction freezeMasterSequence = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, cmdFlags);
			freezeMasterSequence.setAllAffectedDrivers(true);
			pauseInitB.actions.add(freezeMasterSequence);
			pauseOpB.steps.add(pauseInitB);
			
			Step thaw = new Step("Thaw");
			StepBreakOnErrorAction breakOnError = new StepBreakOnErrorAction();
			thaw.actions.add(breakOnError);
			cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction thawMasterSequence = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, cmdFlags);
			thawMasterSequence.setAllAffectedDrivers(true);
			thaw.actions.add(thawMasterSequence);
			pauseOpB.steps.add(thaw);
			
			Step checkMM = new Step("Check H1H2 consistency");
			ThreadAction commandCheck = new ThreadAction(h1h2.getName(), 
					"com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
			checkMM.actions.add(commandCheck);
			pauseOpB.steps.add(checkMM);
			operations.put(PAUSE_OP_B, pauseOpB); 
			
			//Suspend the hwSequence on H1B
			Operation stopOp = new Operation(STOP_OP);
			// Used for Suspend under H1*B. It stops H1-I2, returns the role to H1 so that the H1
			// Suspended state applies, and enters Suspended on success.
			stopOp.addStateTransition("success", "Suspended");
			Step stopInit = new Step(INIT_STEP);

			CommandAction stopH1P2 = new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());			
			stopInit.actions.add(stopH1P2);			
			stopOp.steps.add(stopInit);

			//Change production site to H1
			Step h1SetupProd = new Step("Production Role Change H1");
			roleChangeToH1 = new SessionProdRoleChangeAction("H1");
			h1SetupProd.actions.add(roleChangeToH1);
			stopOp.steps.add(h1SetupProd);
			
			operations.put(STOP_OP, stopOp);
			
			// Assign the operations and the step
			Operation terminateOp = new Operation(TERMINATE_OP);
			// Terminates H1-J2, then H1-H2, then H2-I2 (in a step labelled Terminate H2P2), and
			// resets directions. It switches the role to H1 behind a break-on-error action.
			// Success returns to Defined, a state that both the H1 and H2 tables hold.
			terminateOp.addStateTransition("success", "Defined");
			Step terminateInit = new Step(INIT_STEP);
			
			cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction terminateH1J2 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1J2, cmdFlags);			
			terminateInit.actions.add(terminateH1J2);
			terminateOp.steps.add(terminateInit);
			
			Step terminateOtherSequences = new Step("Terminate H1H2");
			
			cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction terminate = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, cmdFlags);
			terminateOtherSequences.actions.add(terminate);
			terminateOp.steps.add(terminateOtherSequences);
			
			Step terminateI2J2 = new Step("Terminate H2P2");
			
			cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction terminateH2I2 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2, cmdFlags);
			terminateI2J2.actions.add(terminateH2I2);
			terminateOp.steps.add(terminateI2J2);

			Step terminateDirection = new Step("Direction Change After Terminate");

			// Direction codes after terminate are 2 for H1-J2, H1-I2 and I2-J2, and 3 for H1-H2
			// and H2-I2. START_OPH1 sets H1-H2 to 2, so a later Start H1->H2 changes that code
			// again.
			SequenceAction terminateChange = new SequenceAction(SEQUENCEH1J2, 2);
			terminateDirection.actions.add(terminateChange);
			SequenceAction h1h2Terminate = new SequenceAction(SEQUENCEH1H2, 3);
			terminateDirection.actions.add(h1h2Terminate);
			SequenceAction h1i2Terminate = new SequenceAction(SEQUENCEH1I2, 2);
			terminateDirection.actions.add(h1i2Terminate);
			SequenceAction i2j2Change = new SequenceAction(SEQUENCEI2J2, 2);
			terminateDirection.actions.add(i2j2Change);
			SequenceAction h2i2Change = new SequenceAction(SEQUENCEH2I2, 3);
			terminateDirection.actions.add(h2i2Change);
			terminateOp.steps.add(terminateDirection);
			
			Step prodChangeH1 = new Step("Production Role Change H1");
			StepBreakOnErrorAction breakonerror = new StepBreakOnErrorAction();
			prodChangeH1.actions.add(breakonerror);
			roleChangeToH1 = new SessionProdRoleChangeAction("H1");
			prodChangeH1.actions.add(roleChangeToH1);
			terminateOp.steps.add(prodChangeH1);
					
			operations.put(TERMINATE_OP, terminateOp);

			Operation recoverOp = new Operation(RECOVER_OP);
			// Failover under role H1. It terminates H2-I2 leaving its target available (errors
			// ignored), recovers H1-J2, sets H1-J2 and H1-I2 to direction code 1 and switches the
			// role to H2. It completes into Recovering, which under H2 waits for H1-J2 Target
			// Available to run RECOVER_PHASE2_OP.
			recoverOp.addStateTransition("complete", "Recovering");

			//delete the flashcopy relationship
			Step recoverInit = new Step(INIT_STEP);
			CommandAction terminateH2I2Recover =  new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2,
					new CmdFlags(new CmdFlagOption[]{ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL})); 
			terminateH2I2Recover.setIgnoreErrors(true);
			recoverInit.actions.add(terminateH2I2Recover);			
			recoverOp.steps.add(recoverInit);
			
			Step recoverH1J2 = new Step("Recover h1j2");
			CommandAction rcvH1J2 = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			recoverH1J2.actions.add(rcvH1J2);
			recoverOp.steps.add(recoverH1J2);

			Step recoverDirection = new Step("Direction Change After Recover, H1J2 <-   H1P2 <-");
			SequenceAction toStartH1J2 = new SequenceAction(SEQUENCEH1J2,1);
			recoverDirection.actions.add(toStartH1J2);
			SequenceAction toStartH1I2 = new SequenceAction(SEQUENCEH1I2,1);
			recoverDirection.actions.add(toStartH1I2);
			recoverOp.steps.add(recoverDirection);
			
			Step prodChangeH2 = new Step("Production Role Change H2");
			roleChangeToH2 = new SessionProdRoleChangeAction("H2");
			prodChangeH2.actions.add(roleChangeToH2);
			recoverOp.steps.add(prodChangeH2);
			
			operations.put(RECOVER_OP, recoverOp);	
			
			// Recovers H1-H2 and then switches the role to H1, not H2. Completing into Target
			// Available therefore lands in the H1 table's Target Available state, with its
			// reverse-start command.
			Operation recoverOpH2 = new Operation(RECOVER_OP_H2);
			recoverOpH2.addStateTransition("complete", "Target Available");
			Step recoverInitH2 = new Step(INIT_STEP);
			CommandAction rcv =  new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			recoverInitH2.actions.add(rcv);			
			recoverOpH2.steps.add(recoverInitH2);
			
			directionChange = new Step("Direction Change After Recover");
			originalForward =  new SequenceAction(SEQUENCEH1J2, 2);
			directionChange.actions.add(originalForward);
			forward =  new SequenceAction(SEQUENCEH1H2, 2);
			directionChange.actions.add(forward);
			recoverOpH2.steps.add(directionChange);
			
			Step prodChangeH2RHost = new Step("Production Role Change");
			roleChangeToH1 = new SessionProdRoleChangeAction("H1");
			prodChangeH2RHost.actions.add(roleChangeToH1);
			recoverOpH2.steps.add(prodChangeH2RHost);
			operations.put(RECOVER_OP_H2, recoverOpH2);
			
			// Sends a synchronous full-copy start of H1-H2, re-establishing paths and pairs and
			// bypassing the MM check. It enters Suspending on success, where the H2 Suspending
			// state waits for H1-H2 Prepared to run PAUSE_OP_B.
			Operation goConsistent = new Operation(GO_CONSISTENT_OP);
			goConsistent.addStateTransition("success", 
					"Suspending");
			Step goConsistentInit = new Step(INIT_STEP);
			cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, 
					ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK});
			startAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, cmdFlags);			
			goConsistentInit.actions.add(startAction);
			goConsistent.steps.add(goConsistentInit);			
			operations.put(GO_CONSISTENT_OP, goConsistent);
			
			//Flash from P2 to H2
			Operation f2f = new Operation(FLASHP2H2_OP);
			// FLASHP2H2_OP and FLASHP2H2_H1_OP share their first two steps: set H2-I2 to direction
			// code 3, then flash it persistently with a full copy, allowed on a PPRC primary,
			// taking consistency from H1-J2. Only the second operation then switches the role to
			// H1, and neither registers a state transition.
			Step unpauseFlashInit = new Step(INIT_STEP);
			SequenceAction unpauseFlash = new SequenceAction(SEQUENCEH2I2, 3);
			unpauseFlashInit.actions.add(unpauseFlash);
			f2f.steps.add(unpauseFlashInit);
			
			Step f2fOp = new Step ("Flash P2 to H2");
			CmdFlags F2FFlags = new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.PERSISTENT, 
					ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
			// The consistency parameter is the master sequence's name, read from h1j2 rather than
			// from the SEQUENCEH1J2 constant.
			F2FFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2.getName());
			CommandAction flashC1C2 = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, F2FFlags);
			f2fOp.actions.add(flashC1C2);
			f2f.steps.add(f2fOp);
			operations.put(FLASHP2H2_OP, f2f);
			
			//Flash from P2 to H2 and the production role is H1
			Operation f2f1Op = new Operation(FLASHP2H2_H1_OP);
			Step unpauseFlash1Init = new Step(INIT_STEP);
			SequenceAction unpauseFlash2 = new SequenceAction(SEQUENCEH2I2, 3);
			unpauseFlash1Init.actions.add(unpauseFlash2);
			f2f1Op.steps.add(unpauseFlash1Init);
			
			Step flashOp = new Step ("Flash P2 to H2");
			F2FFlags = new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.PERSISTENT, 
					ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
			F2FFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2.getName());
			CommandAction flashC1C21 = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, F2FFlags);
			flashOp.actions.add(flashC1C21);
			f2f1Op.steps.add(flashOp);
			
			Step flashProdh1 = new Step ("Change Production Role to Host 1");
			roleChangeToH1 = new SessionProdRoleChangeAction("H1");
			flashProdh1.actions.add(roleChangeToH1);
			f2f1Op.steps.add(flashProdh1);
			
			operations.put(FLASHP2H2_H1_OP, f2f1Op);
			
			Operation flashOp1 = new Operation(FLASH_OP);
			// The pause of H1-J2, a break-on-error action and the change to role H1*B share one
			// step, in that order. On success the session enters Flashing under H1*B.
			flashOp1.addStateTransition("success", "Flashing");			
			Step pauseFlashInit = new Step(INIT_STEP);
			CommandAction pauseFlash = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());			
			pauseFlashInit.actions.add(pauseFlash);
			StepBreakOnErrorAction pauseErrorAction = new StepBreakOnErrorAction();
			pauseFlashInit.actions.add(pauseErrorAction);
			
			roleChangeToH1 = new SessionProdRoleChangeAction(HOST_1_B);
			pauseFlashInit.actions.add(roleChangeToH1);
			flashOp1.steps.add(pauseFlashInit);
			operations.put(FLASH_OP, flashOp1);
			
			// Despite its variable name, this builds the flash second phase. It terminates H2-I2
			// leaving its target available, without the setIgnoreErrors used in RECOVER_OP, then
			// recovers H1-J2 and stays in Flashing. The H1*B Flashing state then waits for H1-J2
			// Target Available.
			Operation recoverPhase2Op = new Operation(FLASH_PHASE2_OP);
			recoverPhase2Op.addStateTransition("success", 
					"Flashing");
			Step recoverPhase2Init = new Step(INIT_STEP);
			CommandAction terminateI2J2Rcv = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2,
					new CmdFlags(new CmdFlagOption[]{ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
			recoverPhase2Init.actions.add(terminateI2J2Rcv);					
			recoverPhase2Op.steps.add(recoverPhase2Init);
			
			Step startPhase2 = new Step ("recover h1j2");
			CommandAction recoverH1J2Cmd = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions() );			
			startPhase2.actions.add(recoverH1J2Cmd);
			recoverPhase2Op.steps.add(startPhase2);
			
			operations.put(FLASH_PHASE2_OP, recoverPhase2Op);	
			
			// Run by the H1-J2 Unknown event of both Preparing states. It only resets the role to
			// H1 and completes into Suspended, so the H1 Suspended state applies whichever
			// Preparing table raised the event.
			Operation susSessionState = new Operation(SUS_SESSION_STATE_OP);
			susSessionState.addStateTransition("complete", 
					"Suspended");
			Step susSessionStateInit = new Step(INIT_STEP);
			susSessionStateInit.actions.add(new SessionProdRoleChangeAction("H1"));
			susSessionState.steps.add(susSessionStateInit);
			operations.put(SUS_SESSION_STATE_OP, susSessionState);
			
			
			
			// Second phase of RECOVER_OP, run from the H2 Recovering state. It registers no state
			// transition. The session leaves Recovering through the Target Available events of the
			// H2*B or H2*C table, depending on which role its last step leaves in place.
			Operation failoverForceOp = new Operation(RECOVER_PHASE2_OP);
			Step phase1 = new Step("INIT");
			SessionProdRoleChangeAction proChangeAction = new SessionProdRoleChangeAction(HOST_2_B);
			phase1.actions.add(proChangeAction);
			failoverForceOp.steps.add(phase1);
			
			// H1-H2 carries direction code 2 while paths are administered and the forced failover
			// is sent, and code 3 from the fifth step on.
			Step phase2 = new Step("change seq dir h1->h2");
			SequenceAction h1h2ToH2 = new SequenceAction(SEQUENCEH1H2, 2);
			phase2.actions.add(h1h2ToH2);
			failoverForceOp.steps.add(phase2);
			
			Step phase3 = new Step("establish h2 to h1 paths");
			CommandAction adminPaths = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[]{
					ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
			phase3.actions.add(adminPaths);
			failoverForceOp.steps.add(phase3);
			
			Step phase4 = new Step("failover h2 to h1 force");
			CommandAction failoverH1H2Cmd = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, 
					new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
			phase4.actions.add(failoverH1H2Cmd);
			failoverForceOp.steps.add(phase4);
			
			Step phase5 = new Step("change seq dir h2->h1");
			SequenceAction h1h2ToH1 = new SequenceAction(SEQUENCEH1H2, 3);
			phase5.actions.add(h1h2ToH1);
			failoverForceOp.steps.add(phase5);
			
			Step phase6 = new Step ("change dir p2->h2");
			SequenceAction i2j2Direction = new SequenceAction(SEQUENCEH2I2, 3);
			phase6.actions.add(i2j2Direction);
			failoverForceOp.steps.add(phase6);
			
			Step phase7 = new Step("Flash P2 to H2");
			CmdFlags f2FOption = new CmdFlags (new CmdFlagOption[]{ESSFCFlashCmdOption.PERSISTENT, 
					ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
			// The flash takes and first checks H1-J2's consistency. The break-on-success action
			// after it sits before the switch to H2*C, so the role stays H2*B when the flash
			// succeeds, and the step goes on to set H2*C only otherwise.
			f2FOption.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2.getName());
			f2FOption.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, h1j2.getName());
			CommandAction checkFirstFlash = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, f2FOption);
			phase7.actions.add(checkFirstFlash);
			StepBreakOnSuccessAction successAction = new StepBreakOnSuccessAction();
			phase7.actions.add(successAction);
			proChangeAction = new SessionProdRoleChangeAction(HOST_2_C);
			phase7.actions.add(proChangeAction);
			
			failoverForceOp.steps.add(phase7);
			operations.put(RECOVER_PHASE2_OP, failoverForceOp);

		}
		catch (Exception e)
		{
			// Any exception while building is only printed; the object is still constructed, with
			// whatever tables were filled before the failure.
			e.printStackTrace();
		}
	}
}
