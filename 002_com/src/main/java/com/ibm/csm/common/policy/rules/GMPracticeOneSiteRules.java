/*
 * Builds, entirely in the constructor, the policy for a Global Mirror session that also keeps a
 * practice copy. H1 sits at Site 1 and H2, I2 and J2 at Site 2. Five copy sequences are defined
 * first, then seven per-role tables of states, and finally the named operations. Each state lists
 * its participating sequences, the user commands it accepts and the events it reacts to. Commands
 * and events refer to operations only by name string, and each operation is an ordered list of
 * steps: hardware commands, sequence value changes, production-role changes and polling threads.
 * The role-change actions use the same keys (H1, H1*B, H2, H2*B to H2*E) that the state tables are
 * stored under, so several flows pass through an intermediate role key before returning to H1 or
 * H2.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCPersistentOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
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
import com.ibm.csm.common.policy.flags.ApplyFCOptionsCmdFlag;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Adds no behaviour of its own beyond one override; the constructor fills the inherited states,
 * sequences and operations collections and the inherited license fields.
 */
public final class GMPracticeOneSiteRules extends CopyRules {

	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * Both names are handed to the CopyRules constructor, and SHORT_NAME matches the simple name
	 * inside the checker class string set in the constructor.
	 */
	public final static String NAME = "Global Mirror Failover/Failback w/ Practice";

	public final static String SHORT_NAME = "GMPracticeOneSite";
	
	/**
	 * Neither value goes to super; the constructor copies them into the inherited
	 * requiredFeatureLicense and requiredFeatureVersion fields.
	 */
	private final static FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private final static int LICENSE_VERSION = 3;
	
	// Sequence names
	public static final String SEQUENCEH1H2 = "H1-H2"; // Host 1 to Host 2
	/**
	 * Each sequence name is also its key in this.sequences and in the participating-sequence
	 * lists. Prefixed by "ALL " and followed by a state word, it forms event keys such as "ALL
	 * I2-J2Defined", so a changed value changes every derived event key with it.
	 */
	public static final String SEQUENCEI2J2 = "I2-J2"; // FlashCopy I2 to J2
	/**
	 * This is the sequence passed to setSeqForOptions, marked as master, and named in every
	 * USE_SEQ_X_CONSISTENCY flash parameter below.
	 */
	public static final String SEQUENCEH1J2 = "H1-J2"; // Host 1 to J2, Global Mirror master
	public static final String SEQUENCEH1I2 = "H1-I2"; // Host 1 to I2
	/**
	 * H2-I2 is the only sequence with a persistent FlashCopy option entry, stored under "ESSFC" +
	 * this value, which gives the key "ESSFCH2-I2".
	 */
	public static final String SEQUENCEH2I2 = "H2-I2"; // FlashCopy between H2 and I2

	// sites
	public static final String HOST_2_B = "H2*B"; // Production site role
	/**
	 * Like HOST_2_B, these strings are both keys of this.states and arguments of
	 * SessionProdRoleChangeAction. H2*D and H2*E each hold only a "Target Available" state, which
	 * the two Enable Copy to Site 1 operations switch to.
	 */
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_2_D = "H2*D";
	public static final String HOST_2_E = "H2*E";
	/**
	 * H1*B has its own Preparing, Prepared, Suspended, Flashing and Target Available states.
	 * START_OPH1, STARTH1H2_H2_OP, STARTH1H2_REVERSE_OP, FLASH_OP and ENABLE_TO_SITE_2_OP switch
	 * the role to it.
	 */
	public static final String HOST_1_B = "H1*B";

	// User Commands
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	public static final String STOP_USERCMD = "Stop";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD = "Recover";
	/**
	 * Holds the same text as SUSPEND_USERCMD, so a userCommands map keyed by either constant
	 * reaches one and the same entry. In the H2 states that entry runs GO_CONSISTENT_OP.
	 */
	public static final String GO_CONSISTENT_USERCMD = "Suspend";
	public static final String FLASH_USERCMD = "Flash";
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

	// user commands
	public static final String[] CSRCvalidCmds = { STARTH1H2_USERCMD, STARTH2H1_USERCMD,
			SUSPEND_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD,
			GO_CONSISTENT_USERCMD, FLASH_USERCMD,
			ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD,
			REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD,
			STOP_USERCMD };
	
	/**
	 * Site 1 holds only H1 and Site 2 holds H2, I2 and J2. Every sequence that starts at H1
	 * therefore crosses sites, while the I2-J2 and H2-I2 FlashCopy sequences stay inside Site 2.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
			new SessionSiteRoleMap("Site 1", new String [] {"H1"}), 
			new SessionSiteRoleMap("Site 2", new String [] {"H2", "I2", "J2"})
			};
	
	// names of roles in session
	public static final String roles[] = { "H1", "H2", "J2", "I2"};

	// hardware types used
	public static final String hwSupported[] = { "ESS", "DS6000", "DS8000" };

	// hardware commands
	public static final String START_HWCMD = "start";
	/**
	 * These verbs are the first argument of CommandAction. ADMIN_PATH and FAILOVER_HWCMD are only
	 * ever issued against H1-H2.
	 */
	public static final String PAUSE_HWCMD = "pause";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "recover";
	public static final String STOP_HWCMD = "stop";
	public static final String FLASH_HWCMD = "flash";
	/**
	 * Freeze and thaw appear only in PAUSE_OP_B, each issued on H1-H2 with
	 * setAllAffectedDrivers(true).
	 */
	public static final String FREEZE_HWCMD = "freeze";
	public static final String THAW_HWCMD = "thaw";
	public static final String ADMIN_PATH= "administerPath";
	public static final String FAILOVER_HWCMD= "failover";


	// Operations
	public static final String START_OPH1 = "START_OPH1";
	/**
	 * Operation names are plain keys: user commands and events name them, and each build block
	 * below stores its Operation under the same string in operations. Several values differ from
	 * their constant names, for example TERMINATE_OP is "TERMINATE" and RECOVER_OP_H2 is "RECOVER
	 * H2".
	 */
	public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STOP_OPH1 = "STOP_OPH1";
	public static final String STOP_OPH2 = "STOP_OPH2";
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
	public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
	public static final String ENABLE_TO_SITE_1_E_OP = "ENABLE_TO_SITE_1_E_OP";
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
	public static final String REENABLE_TO_SITE_2_E_OP = "REENABLE_TO_SITE_2_E_OP";
	public static final String BACK_TO_H1_OP = "BACK_TO_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	/**
	 * Run only by the H1*B Preparing state when "ALL H1-J2Prepared" fires. It resets the role to
	 * H1 and completes into Prepared.
	 */
	public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";
	
	// Steps
	public static final String INIT_STEP = "INIT";

	/**
	 * Default cmd flags to use when creating and starting a sequence.
	 */
	private CmdFlags defaultCreateFlags = ContinuousCmdOption
			.getCmdFlagsWithDefaultOptions();

	// common data used to fill in the various members of a rule instance.
	private final static ArrayList defpartSeqs = new ArrayList();
	static {
		// These same four sequences, in this order, also make up every H1 and H1*B state list
		// below. H1-H2 is absent from all of them and appears only in the H2-side lists and the H1
		// and H1*B Target Available lists.
		defpartSeqs.add(SEQUENCEH1I2);
		defpartSeqs.add(SEQUENCEH1J2);
		defpartSeqs.add(SEQUENCEI2J2);
		defpartSeqs.add(SEQUENCEH2I2);
	}

	/**
	 * Builds the policy in a fixed order: global settings and options, empty per-role tables,
	 * sequences, states with commands and events, then operations. Operations come after the
	 * sequences because several read names and jobs from the local Sequence objects. States refer
	 * to operations only by name, so they can be filled before any operation exists.
	 */
	public GMPracticeOneSiteRules() {
		// defpartSeqs is already filled here because the static block runs when the class
		// initialises, before any constructor call.
		super(NAME, SHORT_NAME, "GM", 4,  CSRCvalidCmds, hwSupported,  sessionSites, 
				roles, "Asynchronous", defpartSeqs);

		// PAUSE_OP_B is the only operation that issues FREEZE_HWCMD and THAW_HWCMD.
		setAllowfreeze(true);
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = LICENSE_VERSION;
		// The checker is named by string, so the compiler cannot catch a rename or move of that
		// class.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeOneSiteCmdChecker");
		try {
			// Points the option set at H1-J2, the sequence marked as master further down.
			setSeqForOptions(GMPracticeOneSiteRules.SEQUENCEH1J2);
			setImmediateUpdateNecessary(true);

			// Keys are plain strings. RPO, MaxCGDrainTime and XDCCoordinationInterval get fresh
			// option objects, while the target-online and secondary-reserve entries use constant
			// values from their option classes.
			Hashtable commonOptions = new Hashtable();
			commonOptions.put("RPO", new RPOOption());
			commonOptions.put("MaxCGDrainTime",
					new MaxCGDrainTimeOption());
			commonOptions.put("XDCCoordinationInterval",
					new XDCCoordinationIntervalOption());
			commonOptions.put("FAIL_IF_TGT_ONLINE",
					MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
			commonOptions.put("RESET_SECONDARY_RESERVE",
					ResetSecondaryReserveOption.DISABLED);

			// The ESSFCPersistentOptions need an ESSFCPersistentOptions instance for 
			// each fcsequence.
			commonOptions.put("ESSFC" + SEQUENCEH2I2,
					new ESSFCPersistentOptions(SEQUENCEH2I2));
			// Six entries are in place when the map is handed over; the last key is built by
			// concatenation as "ESSFCH2-I2".
			setOptions(commonOptions);
			

			// H1 is also the role that most endings restore: STOP_OPH1, TERMINATE_OP,
			// SUS_SESSION_STATE_OP, BACK_TO_H1_OP, FLASHP2H2_H1_OP, RECOVER_OP_H2 and
			// MOVE_BACK_TO_SUS_H1_OP all change the role to "H1".
			setStartingProductionRole("H1");
			
			// Each table maps a state name to its State. The tables go into this.states while
			// still empty and are filled later through these local references; because the map
			// holds the same Hashtable objects, the later puts are visible through this.states.
			Hashtable host1States = new Hashtable();
			this.states.put("H1", host1States);

			Hashtable host1bStates = new Hashtable();
			// The H1*B key here and the H2*B key below are written as literals that equal HOST_1_B
			// and HOST_2_B.
			this.states.put("H1*B", host1bStates);			
			
			Hashtable host2States = new Hashtable();
			this.states.put("H2", host2States);

			Hashtable host2bStates = new Hashtable();
			this.states.put("H2*B", host2bStates);

			Hashtable host2cStates = new Hashtable();
			this.states.put(HOST_2_C, host2cStates);

			Hashtable host2dStates = new Hashtable();
			this.states.put(HOST_2_D, host2dStates);

			Hashtable host2eStates = new Hashtable();
			this.states.put(HOST_2_E, host2eStates);

			//
			// Create sequences
			//
			Sequence h1h2Sequence = new Sequence(SEQUENCEH1H2,
					"GC", "GC", 0, 1,
					getRoles()[0], getRoles()[1]);
			// The index pair 0, 1 matches the positions of H1 and H2 in roles
			// {"H1","H2","J2","I2"}, the same indices used with getRoles(). Every sequence follows
			// this pattern, for example H1-I2 uses 0, 3 and H2-I2 uses 1, 3.
			h1h2Sequence.sequenceOrder = 4;
			// Across the five sequences, sequenceOrder runs I2-J2 0, H1-I2 1, H1-J2 2, H2-I2 3,
			// H1-H2 4. deleteSequenceOrder ranks them H1-I2 0, I2-J2 1, H1-J2 2, H1-H2 3, H2-I2 4,
			// each value used once.
			h1h2Sequence.deleteSequenceOrder = 3;
			// Extended distance plus full copy; H1-I2 gets the same pair as creation flags, stored
			// like this one in a SequenceOptions under a null key.
			CmdFlags h1h2CreateFlags = new CmdFlags(new CmdFlagOption[] {
					ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.FULL_COPY });
			h1h2Sequence
					.addSequenceOption(null, new SequenceOptions(true,
							h1h2CreateFlags, "GC"));
			// Shares the job name GM_XD_RELATIONSHIP with H1-I2, but only H1-I2 is registered as
			// related to the master.
			h1h2Sequence.setSequenceJob("GM_XD_RELATIONSHIP");
			this.sequences.put(SEQUENCEH1H2, h1h2Sequence);

			Sequence h1i2Sequence = new Sequence(SEQUENCEH1I2,
					"GC", "GC", 0, 3,
					getRoles()[0], getRoles()[3], 4);
			h1i2Sequence.sequenceOrder = 1;
			h1i2Sequence.deleteSequenceOrder = 0;
			CmdFlags h1i2CreateFlags = new CmdFlags(new CmdFlagOption[] {
					ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.FULL_COPY });
			// The following option causes this sequence to only be started if
			// the target of the I2J2 sequence is available.
			h1i2CreateFlags.setOptionParameter(
					ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
					SEQUENCEI2J2);

			h1i2Sequence
					.addSequenceOption(null, new SequenceOptions(true,
							h1i2CreateFlags, "GC"));
			// Must be set before h1j2Sequence.relatedSequences reads it through getSequenceJob()
			// further down; otherwise the related entry would be built from whatever job the
			// sequence held at that moment.
			h1i2Sequence.setSequenceJob("GM_XD_RELATIONSHIP");
			this.sequences.put(SEQUENCEH1I2, h1i2Sequence);

			Sequence i2j2Sequence = new Sequence(SEQUENCEI2J2,
					"FC", "FC", 3, 2,
					getRoles()[3], getRoles()[2]);
			// Unlike the two GC sequences, which pass true, this option passes false. Its flags
			// combine INCREMENTAL and NO_COPY with the two SEFC options.
			i2j2Sequence
					.addSequenceOption(null, new SequenceOptions(false,
							new CmdFlags(
									new CmdFlagOption[] {
											ESSFCFlashCmdOption.INCREMENTAL,
											ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
											ESSFCFlashCmdOption.NO_COPY,
											ESSFCFlashCmdOption.ENABLE_SEFC,
									        ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE}),
							"FC"));
			i2j2Sequence.sequenceOrder = 0;
			i2j2Sequence.deleteSequenceOrder = 1;
			// I2-J2 is the only sequence given setIgnoreOOS(true).
			i2j2Sequence.setIgnoreOOS(true);
			i2j2Sequence.setSequenceJob("GM_FC_RELATIONSHIP");
			this.sequences.put(SEQUENCEI2J2, i2j2Sequence);

			Sequence h1j2Sequence = new Sequence(SEQUENCEH1J2,
					"GM", "GM", 0, 2,
					getRoles()[0], getRoles()[2]);
			// setNoImage(true) is set only on H1-J2.
			h1j2Sequence.setNoImage(true);
			h1j2Sequence.sequenceOrder = 2;
			h1j2Sequence.deleteSequenceOrder = 2;
			h1j2Sequence.setSequenceJob("GM_MASTER_RELATIONSHIP");
			// The two relatedSequences entries are keyed by job name and hold the sequence names:
			// GM_XD_RELATIONSHIP to H1-I2 and GM_FC_RELATIONSHIP to I2-J2.
			h1j2Sequence.setMasterSequence(true);
			h1j2Sequence.relatedSequences.put(h1i2Sequence.getSequenceJob(),
					h1i2Sequence.getName());
			h1j2Sequence.relatedSequences.put(i2j2Sequence.getSequenceJob(),
					i2j2Sequence.getName());
			// DONT_START_ON_NEW_COPYSET and START_FPC_POLLING are set on this sequence only.
			h1j2Sequence.addSequenceOption(null, new SequenceOptions(false,
					new CmdFlags(new CmdFlagOption[] {
							ContinuousCmdOption.DONT_START_ON_NEW_COPYSET,
							ContinuousCmdOption.START_FPC_POLLING }),
							"GM"));
			this.sequences.put(SEQUENCEH1J2, h1j2Sequence);

			// H2-I2 is the only sequence with setSequenceDirection(false), and it gets neither a
			// SequenceOptions nor a sequence job; its persistent FlashCopy options live in the
			// options map instead.
			Sequence h2i2Sequence = new Sequence(SEQUENCEH2I2,
					"FC", "FC", 1, 3,
					getRoles()[1], getRoles()[3], 2);
			h2i2Sequence.setSequenceDirection(false);
			h2i2Sequence.sequenceOrder = 3;
			h2i2Sequence.deleteSequenceOrder = 4;
			
			this.sequences.put(SEQUENCEH2I2, h2i2Sequence);

			
			//
			// States and events
			//

			// Defined state
			State definedState = new State("Defined");
			// Defined lists the four non-H1-H2 sequences and accepts a single command, Start
			// H1->H2, which runs START_OPH1.
			ArrayList allSeqs=new ArrayList();
			allSeqs.add(SEQUENCEH1I2);
			allSeqs.add(SEQUENCEH1J2);
			allSeqs.add(SEQUENCEI2J2);
			allSeqs.add(SEQUENCEH2I2);
			definedState.setParticipatingSeqs(allSeqs);

			definedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(
					STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			// One State object is stored under both the H1 and H2 keys, so a later change to
			// definedState shows under both.
			host1States.put("Defined", definedState);
			host2States.put("Defined", definedState);
			
			// Preparing state
			State host1PreparingState = new State("Preparing");
			ArrayList seq = new ArrayList();
			seq.add(SEQUENCEH1I2);
			seq.add(SEQUENCEH1J2);
			seq.add(SEQUENCEI2J2);
			seq.add(SEQUENCEH2I2);
			host1PreparingState.setParticipatingSeqs(seq);

			// Start H1->H2 stays available while preparing and reruns START_OPH1 from its INIT
			// step.
			host1PreparingState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			host1PreparingState.userCommands.put(SUSPEND_USERCMD,
					new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
			host1PreparingState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Event when all H1-J2 session is prepared
			String allGCsPrepared = "ALL " + SEQUENCEH1J2 + "Prepared";
			// Event keys are concatenated with no separator after the sequence name, so
			// allGCsPrepared is "ALL H1-J2Prepared". Here it changes the state straight to
			// Prepared.
			host1PreparingState.events.put(allGCsPrepared,
					new SessionStateChangeEvent(allGCsPrepared, "Prepared"));
			// Most states outside Recovering and Target Available carry this same literal event
			// back to Defined.
			host1PreparingState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			// Event when all H1-J2 session goes to unknown
			String h1j2UnknownEvent = "ALL " + SEQUENCEH1J2 + "Unknown";
			// Unknown on H1-J2 runs SUS_SESSION_STATE_OP, which resets the role to H1 before
			// completing into Suspended. Suspended on H1-J2, two lines down, only changes the
			// state.
			host1PreparingState.events.put(h1j2UnknownEvent,
					new Event(h1j2UnknownEvent, SUS_SESSION_STATE_OP, INIT_STEP));
			// Event when all H1-J2 session goes to suspended
			String h1j2SuspendedEvent = "ALL " + SEQUENCEH1J2 + "Suspended";
			host1PreparingState.events.put(h1j2SuspendedEvent,
					new SessionStateChangeEvent(h1j2SuspendedEvent, "Suspended"));
			// Event when all H1-I2 session goes to unknown
			String h1i2UnknownEvent = "ALL " + SEQUENCEH1I2 + "Unknown";
			host1PreparingState.events.put(h1i2UnknownEvent,
					new Event(h1i2UnknownEvent, SUS_SESSION_STATE_OP, INIT_STEP));
			// Event when H1I2 first pass is complete
			String h1i2FirstPassCompleteEvent = "H1-I2_FIRST_PASS_COMPLETE";
			// Fired by the FirstPassCompletePolling thread on H1-I2. It runs START_PHASE2_OPH1,
			// which starts H1-J2 and returns the role to H1. The same event key is also registered
			// in H1*B Preparing and in H1 Prepared.
			host1PreparingState.events.put(h1i2FirstPassCompleteEvent,
					new Event(h1i2FirstPassCompleteEvent, START_PHASE2_OPH1, INIT_STEP));
			// Registers the same FirstPassCompletePolling thread on H1-I2 that START_OPH1's last
			// step runs, here as a server-startup action tied to this state.
			host1PreparingState.addThreadActionforServerStartup(new ThreadAction(h1i2Sequence.getName(), 
					"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
			host1States.put("Preparing", host1PreparingState);

			// Preparing state for H1*B
			State host1bPreparingState = new State("Preparing");
			// Unlike H1 Preparing, this state maps Suspend to STOP_OPH1 instead of PAUSE_OP, and
			// maps H1-J2 Prepared to ALL_H1J2_PREPARED_H1_OP, which resets the role to H1 before
			// entering Prepared. It also adds H1-I2 Suspended running SUS_SESSION_STATE_OP.
			ArrayList seqh1bb = new ArrayList();
			seqh1bb.add(SEQUENCEH1I2);
			seqh1bb.add(SEQUENCEH1J2);
			seqh1bb.add(SEQUENCEI2J2);
			seqh1bb.add(SEQUENCEH2I2);
			host1bPreparingState.setParticipatingSeqs(seqh1bb);
			
			host1bPreparingState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			host1bPreparingState.userCommands.put(SUSPEND_USERCMD,
					new UserCommand(SUSPEND_USERCMD, STOP_OPH1, INIT_STEP));
			host1bPreparingState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Event when all h1j2 session is prepared
			host1bPreparingState.onEvent("ALL " + SEQUENCEH1J2 + "Prepared", 
					Event.runOp(ALL_H1J2_PREPARED_H1_OP, INIT_STEP));
			// Event when all H1-J2 session goes to unknown
			host1bPreparingState.events.put(h1j2UnknownEvent,
					new Event(h1j2UnknownEvent, SUS_SESSION_STATE_OP, INIT_STEP));
			// Event when all H1-I2 session goes to unknown
			host1bPreparingState.events.put(h1i2UnknownEvent,
					new Event(h1i2UnknownEvent, SUS_SESSION_STATE_OP, INIT_STEP));
			
			// Event when I2 successfully has gotten into suspendedState
			host1bPreparingState.onEvent("ALL " + SEQUENCEH1I2 + "Suspended", 
					Event.runOp(SUS_SESSION_STATE_OP, INIT_STEP));
			host1bPreparingState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			host1bPreparingState.events.put(h1i2FirstPassCompleteEvent,
					new Event(h1i2FirstPassCompleteEvent, START_PHASE2_OPH1, INIT_STEP));
			host1bPreparingState.addThreadActionforServerStartup(new ThreadAction(h1i2Sequence.getName(), 
				"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));

			host1bStates.put("Preparing", host1bPreparingState);
			
			State host2PreparingState = new State("Preparing");
			// Only H1-H2 participates; START_OPH2 completes into this state under the H2 key.
			ArrayList preparingSequencesh2 = new ArrayList();
			preparingSequencesh2.add(SEQUENCEH1H2);
			host2PreparingState.setParticipatingSeqs(preparingSequencesh2);

			host2PreparingState.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			host2PreparingState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host2PreparingState.userCommands.put(SUSPEND_USERCMD,
					new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP,
							INIT_STEP));
			// Event when all H1-H2 session is prepared
			String allSequencesPrepared = "ALL " + SEQUENCEH1H2 + "Prepared";
			// Reaching Prepared on H1-H2 does not change state directly. PAUSE_OP_B freezes and
			// thaws H1-H2, runs CheckMMConsistency, and only then completes into Suspended.
			host2PreparingState.events.put(allSequencesPrepared,
					new Event(allSequencesPrepared, PAUSE_OP_B, INIT_STEP));
			// Event when H1H2 session is suspended
			host2PreparingState.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", 
					Event.changeStateTo("Suspended"));
			host2PreparingState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			host2States.put("Preparing", host2PreparingState);

			// Prepared state
			State host1PreparedState = new State("Prepared");
			// In Prepared, Start H1->H2 runs START_PHASE2_OPH1 rather than START_OPH1, and Flash
			// becomes available through FLASH_OP.
			ArrayList preparedSequencesh1 = new ArrayList();
			preparedSequencesh1.add(SEQUENCEH1I2);
			preparedSequencesh1.add(SEQUENCEH1J2);
			preparedSequencesh1.add(SEQUENCEI2J2);
			preparedSequencesh1.add(SEQUENCEH2I2);

			host1PreparedState.setParticipatingSeqs(preparedSequencesh1);
			host1PreparedState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1,
							INIT_STEP));
			host1PreparedState.userCommands.put(SUSPEND_USERCMD,
					new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
			host1PreparedState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host1PreparedState.userCommands.put(FLASH_USERCMD, new UserCommand(
					FLASH_USERCMD, FLASH_OP, INIT_STEP));
			host1PreparedState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

			// when the H1-J2 sequence suspends
			host1PreparedState.events.put(h1j2SuspendedEvent,
					new SessionStateChangeEvent(h1j2SuspendedEvent, "Suspended"));
			// when the H1-J2 sequence is unknown
			host1PreparedState.events.put(h1j2UnknownEvent,
					new SessionStateChangeEvent(h1j2UnknownEvent, "Suspended"));
			// when the H1-J2 sequence is defined
			String allDefined = "ALL " + SEQUENCEH1J2 + "Defined";
			// "ALL H1-J2Defined" and the Unknown event both lead to Suspended here, whereas
			// Preparing routes Unknown through SUS_SESSION_STATE_OP.
			host1PreparedState.events.put(allDefined,
					new SessionStateChangeEvent(allDefined, "Suspended"));
			host1PreparedState.events.put(h1i2FirstPassCompleteEvent,
					new Event(h1i2FirstPassCompleteEvent, START_PHASE2_OPH1, INIT_STEP));
			host1States.put("Prepared", host1PreparedState);

			// Prepared state for H1*B
			State host1bPreparedState = new State("Prepared");
			// H1*B Prepared accepts only Terminate and registers no events.
			ArrayList preparedSequencesh1b = new ArrayList();
			preparedSequencesh1b.add(SEQUENCEH1I2);
			preparedSequencesh1b.add(SEQUENCEH1J2);
			preparedSequencesh1b.add(SEQUENCEI2J2);
			preparedSequencesh1b.add(SEQUENCEH2I2);

			host1bPreparedState.setParticipatingSeqs(preparedSequencesh1b);
			host1bPreparedState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host1bStates.put("Prepared", host1bPreparedState);
			
			// suspending state
			State host1SuspendingState = new State("Suspending");
			// Suspending, Flashing and the H2-key Recovering are the states marked transitioning.
			// Their names are also the three listed by getRestrictedAddCopySetStates.
			host1SuspendingState.setTransitioningState(true);
			ArrayList suspendingSequencesh1 = new ArrayList();
			suspendingSequencesh1.add(SEQUENCEH1I2);
			suspendingSequencesh1.add(SEQUENCEH1J2);
			suspendingSequencesh1.add(SEQUENCEI2J2);
			suspendingSequencesh1.add(SEQUENCEH2I2);
			host1SuspendingState.setParticipatingSeqs(suspendingSequencesh1);

			// Both Suspending states give Stop the extra int[] { 2 } argument; the other commands
			// in this state use the three-argument form.
			host1SuspendingState.userCommands.put(STOP_USERCMD,
					new UserCommand(STOP_USERCMD, STOP_OPH1, INIT_STEP,
							new int[] { 2 }));
			host1SuspendingState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			host1SuspendingState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			host1SuspendingState.events.put(h1j2SuspendedEvent,
					new SessionStateChangeEvent(h1j2SuspendedEvent, "Suspended"));
			host1SuspendingState.events.put(allDefined,
					new SessionStateChangeEvent(allDefined, "Suspended"));
			host1States.put("Suspending", host1SuspendingState);

			// Suspending state for host2
			State host2SuspendingState = new State("Suspending");
			// GO_CONSISTENT_OP succeeds into this state under the H2 key. Suspend can be issued
			// again here, and H1-H2 Prepared again runs PAUSE_OP_B.
			host2SuspendingState.setTransitioningState(true);
			ArrayList suspendingGCh2 = new ArrayList();
			suspendingGCh2.add(SEQUENCEH1H2);
			host2SuspendingState.setParticipatingSeqs(suspendingGCh2);

			host2SuspendingState.userCommands.put(STOP_USERCMD, new UserCommand(
					STOP_USERCMD, STOP_OPH2, INIT_STEP,
					new int[] { 2 }));
			host2SuspendingState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host2SuspendingState.userCommands.put(SUSPEND_USERCMD,
					new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP,
							INIT_STEP));
			host2SuspendingState.events.put(allSequencesPrepared,
					new Event(allSequencesPrepared, PAUSE_OP_B, INIT_STEP));
			// Evaluates to "ALL H1-H2Suspended"; the H1 and H1*B Target Available states reuse it.
			String h1h2SuspendedEvent = "ALL " + SEQUENCEH1H2 + "Suspended";
			host2SuspendingState.events.put(h1h2SuspendedEvent,
					new SessionStateChangeEvent(h1h2SuspendedEvent, "Suspended"));
			host2States.put("Suspending", host2SuspendingState);

			// suspended state
			State host1SuspendedState = new State("Suspended");
			// In this state Recover runs RECOVER_OP, whereas under the H2 key Recover runs
			// RECOVER_OP_H2.
			ArrayList suspendedSequencesh1 = new ArrayList();
			suspendedSequencesh1.add(SEQUENCEH1I2);
			suspendedSequencesh1.add(SEQUENCEH1J2);
			suspendedSequencesh1.add(SEQUENCEI2J2);
			suspendedSequencesh1.add(SEQUENCEH2I2);

			host1SuspendedState.setParticipatingSeqs(suspendedSequencesh1);

			host1SuspendedState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			host1SuspendedState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host1SuspendedState.userCommands.put(RECOVER_USERCMD,
					new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
			host1SuspendedState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			// This key is a literal rather than built from SEQUENCEH1J2, so unlike the derived
			// keys it has a space on both sides of the sequence name.
			String copyingNotRecoverable = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
			host1SuspendedState.events.put(copyingNotRecoverable,
					new SessionStateChangeEvent(copyingNotRecoverable, "Preparing"));

			// recover complete
			host1SuspendedState.events.put(allGCsPrepared,
					new SessionStateChangeEvent(allGCsPrepared, "Prepared"));
			host1States.put("Suspended", host1SuspendedState);
			
			
			// Suspended state for H1*b
			State host1bSuspendedState = new State("Suspended");
			// When H1-J2 becomes Prepared, this state runs BACK_TO_H1_OP, which only resets the
			// role to H1 and registers no state transition. The H1 Suspended state instead changes
			// straight to Prepared.
			ArrayList suspendedSequencesh1b = new ArrayList();
			suspendedSequencesh1b.add(SEQUENCEH1I2);
			suspendedSequencesh1b.add(SEQUENCEH1J2);
			suspendedSequencesh1b.add(SEQUENCEI2J2);
			suspendedSequencesh1b.add(SEQUENCEH2I2);
			host1bSuspendedState.setParticipatingSeqs(suspendedSequencesh1b);

			host1bSuspendedState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			host1bSuspendedState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));			
			host1bSuspendedState.userCommands.put(RECOVER_USERCMD,
					new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));			
			host1bSuspendedState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			host1bSuspendedState.events.put(copyingNotRecoverable,
					new SessionStateChangeEvent(copyingNotRecoverable, "Preparing"));

			// recover complete for h1
			host1bSuspendedState.events.put(allGCsPrepared,
					new Event(allGCsPrepared, BACK_TO_H1_OP, INIT_STEP));
			host1bStates.put("Suspended", host1bSuspendedState);
			
			
			// Suspended state for host 2
			State host2SuspendedState = new State("Suspended");
			// Holds no event leading to Prepared. Apart from the shared Defined event, it leaves
			// only through Start H2->H1, Recover or Terminate.
			ArrayList suspendedGCh2 = new ArrayList();
			suspendedGCh2.add(SEQUENCEH1H2);
			host2SuspendedState.setParticipatingSeqs(suspendedGCh2);

			host2SuspendedState.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			host2SuspendedState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host2SuspendedState.userCommands.put(RECOVER_USERCMD,
					new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
			host2SuspendedState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			
			
			host2States.put("Suspended", host2SuspendedState);

			// Flashing state
			State host1FlashingState = new State("Flashing");
			// FLASH_OP succeeds into Flashing. In the H1 table, three H2-I2 events (Defined,
			// target available or defined, Target Available) all rerun START_OPH1.
			host1FlashingState.setTransitioningState(true);
			ArrayList flashingSequencesh1 = new ArrayList();
			flashingSequencesh1.add(SEQUENCEH1I2);
			flashingSequencesh1.add(SEQUENCEH1J2);
			flashingSequencesh1.add(SEQUENCEI2J2);
			flashingSequencesh1.add(SEQUENCEH2I2);
			host1FlashingState.setParticipatingSeqs(flashingSequencesh1);

			host1FlashingState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host1FlashingState.userCommands.put(FLASH_USERCMD, new UserCommand(
					FLASH_USERCMD, FLASHP2H2_H1_OP, INIT_STEP));
			host1FlashingState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

			host1FlashingState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			String h2i2DefinedEvent = "ALL " + SEQUENCEH2I2 + "Defined";
			host1FlashingState.events.put(h2i2DefinedEvent,
					new Event(h2i2DefinedEvent, START_OPH1, INIT_STEP));
			// Unlike the other derived keys, this one has a space after the sequence name: "ALL
			// H2-I2 TGT AVAIL OR DEFINED".
			String h2i2TgtAvailOrDefinedEvent = "ALL " + SEQUENCEH2I2 + " TGT AVAIL OR DEFINED";
			host1FlashingState.events.put(h2i2TgtAvailOrDefinedEvent,
					new Event(h2i2TgtAvailOrDefinedEvent, START_OPH1, INIT_STEP));
			// Evaluates to "ALL H2-I2Target Available"; H2*B Recovering reuses it.
			String ensltTgtAvailEvent = "ALL " + SEQUENCEH2I2 + "Target Available";
			host1FlashingState.events.put(ensltTgtAvailEvent,
					new Event(ensltTgtAvailEvent, START_OPH1, INIT_STEP));
			host1States.put("Flashing", host1FlashingState);

			// Flashing state for H1*B
			State host1bFlashingState = new State("Flashing");
			// FLASH_OP ends with a role change to H1*B, and this state holds the next phases:
			// H1-J2 Suspended runs FLASH_PHASE2_OP, and H1-J2 Target Available runs
			// FLASHP2H2_H1_OP, which flashes I2 to H2 and resets the role to H1.
			host1bFlashingState.setTransitioningState(true);
			ArrayList flashingSequencesh1b = new ArrayList();
			flashingSequencesh1b.add(SEQUENCEH1I2);
			flashingSequencesh1b.add(SEQUENCEH1J2);
			flashingSequencesh1b.add(SEQUENCEI2J2);
			flashingSequencesh1b.add(SEQUENCEH2I2);
			host1bFlashingState.setParticipatingSeqs(flashingSequencesh1b);

			host1bFlashingState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host1bFlashingState.events.put("ALL SEQUENCES DEFINED",
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			host1bFlashingState.events.put(h1j2SuspendedEvent,
					new Event(h1j2SuspendedEvent, FLASH_PHASE2_OP, INIT_STEP));
			// Evaluates to "ALL H1-J2Target Available"; the H2 and H2*C Recovering states reuse
			// it.
			String allTargetAvail = "ALL " + SEQUENCEH1J2 + "Target Available";
			host1bFlashingState.events.put(allTargetAvail,
					new Event(allTargetAvail, FLASHP2H2_H1_OP, INIT_STEP));
			host1bStates.put("Flashing", host1bFlashingState);			
			
			State host2RecoveringState = new State("Recovering");
			// RECOVER_OP completes into Recovering after switching the role to H2. Here H1-J2
			// Target Available runs RECOVER_PHASE2_OP, and H1-I2 Suspended runs
			// MOVE_BACK_TO_SUS_H1_OP.
			host2RecoveringState.setTransitioningState(true);
			ArrayList recoveringSeqh2 = new ArrayList();
			recoveringSeqh2.add(SEQUENCEH1H2);
			recoveringSeqh2.add(SEQUENCEH2I2);
			recoveringSeqh2.add(SEQUENCEI2J2);
			host2RecoveringState.setParticipatingSeqs(recoveringSeqh2);

			host2RecoveringState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			String allSuspendedh1i2 = "ALL " + SEQUENCEH1I2 + "Suspended";
			host2RecoveringState.events.put(allSuspendedh1i2,
					new Event(allSuspendedh1i2, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			host2RecoveringState.events.put(allTargetAvail,
					new Event(allTargetAvail, RECOVER_PHASE2_OP, INIT_STEP));
			host2States.put("Recovering", host2RecoveringState);

			State host2bRecoveringState = new State("Recovering");
			// RECOVER_PHASE2_OP first switches the role to H2*B, and its P2 to H2 step includes a
			// role change to H2*C. H2*B waits for "ALL H2-I2Target Available", H2*C for "ALL
			// H1-J2Target Available", and both move to Target Available.
			ArrayList recoveringSeqh2b = new ArrayList();
			recoveringSeqh2b.add(SEQUENCEH1H2);
			recoveringSeqh2b.add(SEQUENCEH2I2);
			recoveringSeqh2b.add(SEQUENCEI2J2);

			host2bRecoveringState.setParticipatingSeqs(recoveringSeqh2b);
			host2bRecoveringState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			host2bRecoveringState.events.put(ensltTgtAvailEvent,
					new SessionStateChangeEvent(ensltTgtAvailEvent, "Target Available"));
			host2bStates.put("Recovering", host2bRecoveringState);

			State host2cRecoveringState = new State("Recovering");
			ArrayList recoveringSeqh2c = new ArrayList();
			recoveringSeqh2c.add(SEQUENCEH1H2);
			recoveringSeqh2c.add(SEQUENCEH2I2);
			recoveringSeqh2c.add(SEQUENCEI2J2);

			host2cRecoveringState.setParticipatingSeqs(recoveringSeqh2c);
			host2cRecoveringState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			host2cRecoveringState.events.put(allTargetAvail,
					new SessionStateChangeEvent(allTargetAvail, "Target Available"));
			host2cStates.put("Recovering", host2cRecoveringState);

			// target available state for host 1
			State host1TgtAvailState = new State("Target Available");
			// RECOVER_OP_H2 completes into Target Available with the role set to H1. Enable Copy
			// to Site 2 runs ENABLE_TO_SITE_2_OP, which switches to H1*B, whose Target Available
			// state offers the reverse start.
			ArrayList suspendedGCh1 = new ArrayList();
			suspendedGCh1.add(SEQUENCEH1H2);
			host1TgtAvailState.setParticipatingSeqs(suspendedGCh1);

			host1TgtAvailState.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

			host1TgtAvailState.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD,
					new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD,
							ENABLE_TO_SITE_2_OP, INIT_STEP, 2));
			host1TgtAvailState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// MOVE_BACK_TO_SUS_H2_OP sets the role to H2, gives H1-H2 the value 3, and completes
			// into Suspended.
			host1TgtAvailState.events.put(h1h2SuspendedEvent,
					new Event(h1h2SuspendedEvent, MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));

			host1States.put("Target Available", host1TgtAvailState);
			// target available state for h1*b
			State host1bTgtAvailState = new State("Target Available");
			// Start H1->H2 here runs STARTH1H2_REVERSE_OP, and Re-enable Copy to Site 1 runs
			// REENABLE_TO_SITE_1_OP, which puts the role back to H1.
			ArrayList suspendedGCh1b = new ArrayList();
			suspendedGCh1b.add(SEQUENCEH1H2);
			host1bTgtAvailState.setParticipatingSeqs(suspendedGCh1b);

			host1bTgtAvailState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_REVERSE_OP,
							INIT_STEP));
			host1bTgtAvailState.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD,
					new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
							REENABLE_TO_SITE_1_OP, INIT_STEP, 2));
			host1bTgtAvailState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host1bTgtAvailState.events.put(h1h2SuspendedEvent,
					new Event(h1h2SuspendedEvent, MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));

			host1bStates.put("Target Available", host1bTgtAvailState);			
			
			// target available state for host 2
			State host2TgtAvailState = new State("Target Available");
			// Start H1->H2 runs STARTH1H2_H2_OP and Flash runs FLASHP2H2_OP. H1-I2 Suspended
			// returns to Suspended through MOVE_BACK_TO_SUS_H1_OP.
			ArrayList tgtAvailSeqsh2 = new ArrayList();
			tgtAvailSeqsh2.add(SEQUENCEH1H2);
			tgtAvailSeqsh2.add(SEQUENCEH2I2);
			tgtAvailSeqsh2.add(SEQUENCEI2J2);
			host2TgtAvailState.setParticipatingSeqs(tgtAvailSeqsh2);

			host2TgtAvailState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP,
							INIT_STEP));
			host2TgtAvailState.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			host2TgtAvailState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host2TgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(
					FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
			host2TgtAvailState.events.put(allSuspendedh1i2,
					new Event(allSuspendedh1i2, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			host2States.put("Target Available", host2TgtAvailState);

			// target available state for H2*B
			State host2bTgtAvailState = new State("Target Available");
			// Matches the H2 Target Available state except that Start H2->H1 is replaced by Enable
			// Copy to Site 1, which switches the role to H2*D.
			ArrayList suspendedGCh2b = new ArrayList();
			suspendedGCh2b.add(SEQUENCEH1H2);
			suspendedGCh2b.add(SEQUENCEH2I2);
			suspendedGCh2b.add(SEQUENCEI2J2);
			host2bTgtAvailState.setParticipatingSeqs(suspendedGCh2b);

			host2bTgtAvailState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP,
							INIT_STEP));
			host2bTgtAvailState.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD,
					new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
							ENABLE_TO_SITE_1_D_OP, INIT_STEP, 2));
			host2bTgtAvailState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host2bTgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(
					FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));

			host2bTgtAvailState.events.put(allSuspendedh1i2,
					new Event(allSuspendedh1i2, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			host2bStates.put("Target Available", host2bTgtAvailState);

			// target available state for H2*C
			State host2cTgtAvailState = new State("Target Available");
			// Matches H2*B, except that Enable Copy to Site 1 switches to H2*E.
			ArrayList suspendedGCh2c = new ArrayList();
			suspendedGCh2c.add(SEQUENCEH1H2);
			suspendedGCh2c.add(SEQUENCEH2I2);
			suspendedGCh2c.add(SEQUENCEI2J2);
			host2cTgtAvailState.setParticipatingSeqs(suspendedGCh2c);

			host2cTgtAvailState.userCommands.put(STARTH1H2_USERCMD,
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP,
							INIT_STEP));
			host2cTgtAvailState.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD,
					new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
							ENABLE_TO_SITE_1_E_OP, INIT_STEP, 2));

			host2cTgtAvailState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host2cTgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(
					FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));

			host2cTgtAvailState.events.put(allSuspendedh1i2,
					new Event(allSuspendedh1i2, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			host2cStates.put("Target Available", host2cTgtAvailState);

			// target available state for H2*D
			State host2dTgtAvailState = new State("Target Available");
			// Re-enable Copy to Site 2 runs REENABLE_TO_SITE_2_D_OP, returning the role to H2*B.
			// Start H2->H1 is offered but Start H1->H2 is not, and the state has no events.
			ArrayList suspendedGCh2d = new ArrayList();
			suspendedGCh2d.add(SEQUENCEH1H2);
			suspendedGCh2d.add(SEQUENCEH2I2);
			suspendedGCh2d.add(SEQUENCEI2J2);
			host2dTgtAvailState.setParticipatingSeqs(suspendedGCh2d);

			host2dTgtAvailState.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

			host2dTgtAvailState.userCommands
					.put(REENABLE_COPY_TO_SITE_2_USERCMD,
							new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
									REENABLE_TO_SITE_2_D_OP, INIT_STEP, 2));
			host2dTgtAvailState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host2dTgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(
					FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));

			host2dStates.put("Target Available", host2dTgtAvailState);

			// target available state for H2*E
			State host2eTgtAvailState = new State("Target Available");
			// Mirrors H2*D, but Re-enable Copy to Site 2 returns the role to H2*C.
			ArrayList suspendedGCh2e = new ArrayList();
			suspendedGCh2e.add(SEQUENCEH1H2);
			suspendedGCh2e.add(SEQUENCEH2I2);
			suspendedGCh2e.add(SEQUENCEI2J2);
			host2eTgtAvailState.setParticipatingSeqs(suspendedGCh2e);

			host2eTgtAvailState.userCommands.put(STARTH2H1_USERCMD,
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			host2eTgtAvailState.userCommands
					.put(REENABLE_COPY_TO_SITE_2_USERCMD,
							new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
									REENABLE_TO_SITE_2_E_OP, INIT_STEP, 2));
			host2eTgtAvailState.userCommands.put(TERMINATE_USERCMD,
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			host2eTgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(
					FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
			host2eStates.put("Target Available", host2eTgtAvailState);

			//
			// Operations and transitions associated with each operation.
			//

			Operation op = new Operation(START_OPH1);
			// Steps run in the order added, and this operation completes into Preparing. The INIT
			// step sets H1-J2 2, H1-H2 2, H1-I2 2, H2-I2 3, I2-J2 2, the same set STARTH1H2_H2_OP
			// applies before its own start.
			op.addStateTransition("complete", "Preparing");
			Step host1THStartStep = new Step(INIT_STEP);
			host1THStartStep.actions.add(new SequenceAction(SEQUENCEH1J2, 2));
			host1THStartStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			host1THStartStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			host1THStartStep.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
			host1THStartStep.actions.add(new SequenceAction(SEQUENCEI2J2, 2));
			op.steps.add(host1THStartStep);
			
			// Sets up H1-H2 paths, including reverse paths, with PATHS_NO_CG; this operation
			// starts no H1-H2 pairs.
			Step adminPathStep= new Step("establish h2 to h1 paths");
			CommandAction adminPathAction_h2 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2,
					new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, 
							ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG }));
			adminPathStep.actions.add(adminPathAction_h2);
			op.steps.add(adminPathStep);
			
			Step startGMP1S1 = new Step("Start H1P2");
			CmdFlags start_GMP1S1Flags = new CmdFlags(new CmdFlagOption[] {
					ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY });
			// Only H1-I2 is started here. H1-J2 waits for the first-pass event, which
			// START_PHASE2_OPH1 handles.
			CommandAction startGMP1S1Action = new CommandAction(START_HWCMD,
					SEQUENCEH1I2, start_GMP1S1Flags);
			startGMP1S1.actions.add(startGMP1S1Action);
			op.steps.add(startGMP1S1);
			
			// Switches to H1*B, whose Preparing state maps first-pass complete to
			// START_PHASE2_OPH1 and H1-J2 Prepared to ALL_H1J2_PREPARED_H1_OP.
			Step h1ProdRole_SiteHB = new Step(
					"Production Role Change to " + HOST_1_B);
			SessionProdRoleChangeAction prodRoleAction_h1b = new SessionProdRoleChangeAction(
					HOST_1_B);
			h1ProdRole_SiteHB.actions.add(prodRoleAction_h1b);
			op.steps.add(h1ProdRole_SiteHB);

			Step firstPassCompletePollingStep = new Step(
					"first pass complete H1P2");
			ThreadAction firstPassCompletePollingAction = new ThreadAction(
					SEQUENCEH1I2,
							"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			firstPassCompletePollingStep.actions
					.add(firstPassCompletePollingAction);
			op.steps.add(firstPassCompletePollingStep);
			operations.put(START_OPH1, op);
			
			///////////////////////////////////////////
			// start h1 phase 2 after first pass complete
			///////////////////////////////////////////
			op = new Operation(START_PHASE2_OPH1);
			// Completes into Preparing again. The H1 Preparing state then moves on to Prepared
			// when "ALL H1-J2Prepared" fires.
			op.addStateTransition("complete", "Preparing");

			Step STARTH1H2Step = new Step(INIT_STEP);
			CmdFlags startH1J2Flags = ContinuousCmdOption
					.getCmdFlagsWithNoOptions();
			CommandAction startH1J2Action = new CommandAction(START_HWCMD, 
					SEQUENCEH1J2, startH1J2Flags);
			STARTH1H2Step.actions.add(startH1J2Action);
			op.steps.add(STARTH1H2Step);

			// change production role
			Step h1ProdRole_SiteH1 = new Step(
					"change to production role host 1");
			// The role goes back to H1 after the start; that key's Preparing and Prepared states
			// carry Suspend, Flash and the Prepared event.
			SessionProdRoleChangeAction prodRoleAction_h1 = new SessionProdRoleChangeAction(
					"H1");
			h1ProdRole_SiteH1.actions.add(prodRoleAction_h1);
			op.steps.add(h1ProdRole_SiteH1);
			operations.put(START_PHASE2_OPH1, op);

			/////////////////////////////////////////////////
			//
			// Start to host 2
			//
			/////////////////////////////////////////////////
			op = new Operation(STARTH1H2_H2_OP);
			// Offered from the H2, H2*B and H2*C Target Available states. It terminates H1-H2,
			// applies START_OPH1's five values, then repeats START_OPH1's H1-I2 start, H1*B role
			// change and polling, without the admin path step.
			op.addStateTransition("complete", "Preparing");

			Step STARTH1H2StepH1 = new Step(INIT_STEP);
			CommandAction terminateH1H2StartAction = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());			
			STARTH1H2StepH1.actions.add(terminateH1H2StartAction);
			op.steps.add(STARTH1H2StepH1);
			
			// change directions back to original configuration before copying
			Step h1h2DirectionChgStep = new Step(
					"Direction Change After Recover");
			h1h2DirectionChgStep.actions.add(new SequenceAction(SEQUENCEH1J2, 2));
			h1h2DirectionChgStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			h1h2DirectionChgStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			h1h2DirectionChgStep.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
			h1h2DirectionChgStep.actions.add(new SequenceAction(SEQUENCEI2J2, 2));
			op.steps.add(h1h2DirectionChgStep);


			// Now start H1 I2 relationship
			Step startH1p2Step = new Step("Start h1p2");
			CommandAction startH1P2CommandAction = new CommandAction(START_HWCMD, SEQUENCEH1I2,
					new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE, 
							ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY }));
			startH1p2Step.actions.add(startH1P2CommandAction);
			op.steps.add(startH1p2Step);
			
			Step h1ProdRole_SiteHB2 = new Step("Production Role Change to " + HOST_1_B);
			SessionProdRoleChangeAction prodRoleAction_h1b_2 = new SessionProdRoleChangeAction(HOST_1_B);
			h1ProdRole_SiteHB2.actions.add(prodRoleAction_h1b_2);
			op.steps.add(h1ProdRole_SiteHB2);

			Step firstPassCompletePollingStepH1I2 = new Step(
					"first pass complete H1P2");
			ThreadAction firstPassCompletePollingActionH1I2 = new ThreadAction(
					SEQUENCEH1I2,
							"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			firstPassCompletePollingStepH1I2.actions
					.add(firstPassCompletePollingActionH1I2);
			op.steps.add(firstPassCompletePollingStepH1I2);
			operations.put(STARTH1H2_H2_OP, op);
			
			/////////////////////////////////////////////////
			//
			// START H2
			//
			/////////////////////////////////////////////////
			op = new Operation(START_OPH2);
			op.addStateTransition("complete", "Preparing");

			// terminate the H1I2 pairs, ignoring errors
			Step STARTH2H1Step = new Step(INIT_STEP);
			// Terminates H1-I2 with TERM_6K_ESS_PAIRS_ONLY and setIgnoreErrors(true) before H1-H2
			// is started the other way.
			CommandAction terminateH1I2 = new CommandAction(TERMINATE_HWCMD,
					SEQUENCEH1I2, new CmdFlags(
							new CmdFlagOption[] { ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY }));
			terminateH1I2.setIgnoreErrors(true);		
			STARTH2H1Step.actions.add(terminateH1I2);

			op.steps.add(STARTH2H1Step);
			
			// direction change
			Step dirChangeStep = new Step("Direction Change After Recover");
			// H1-H2 gets the value 3 before the start, the same value TERMINATE_OP and
			// MOVE_BACK_TO_SUS_H2_OP give it.
			SequenceAction dirChgH1H2Action = new SequenceAction(SEQUENCEH1H2, 3);
			dirChangeStep.actions.add(dirChgH1H2Action);
			op.steps.add(dirChangeStep);
			// now start H1H2 Relationship
			Step startH2H1Step = new Step("Start H2H1");
			
			// Compared with the H1-I2 start flags, this set adds INCREMENTAL_RESYNC_FAILBACK_FORCE
			// and REESTABLISH_ALL_PATHS.
			CmdFlags start_h2h1Flags = new CmdFlags(
					new CmdFlagOption[] {
							ContinuousCmdOption.EXTENDED_DISTANCE,
							ContinuousCmdOption.PATHS_NO_CG,
							ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
							ContinuousCmdOption.REESTABLISH_ALL_PATHS,
							ContinuousCmdOption.FULL_COPY });
			CommandAction startH2P1Action = new CommandAction(START_HWCMD,
					SEQUENCEH1H2, start_h2h1Flags);
			startH2H1Step.actions.add(startH2P1Action);
			op.steps.add(startH2H1Step);

			Step h2prodChgStep = new Step("Change prod role H2");
			SessionProdRoleChangeAction prodRoleActionH2 = new SessionProdRoleChangeAction(
					"H2");
			h2prodChgStep.actions.add(prodRoleActionH2);
			op.steps.add(h2prodChgStep);

			// mark I2 to H2
			Step flashH2Step = new Step("Mark I2 to H2");
			// The flash on H2-I2 runs after the role is already H2, uses
			// NO_FLASH_MARK_INCONSISTENT, and ignores errors.
			CommandAction startH2Action = new CommandAction(FLASH_HWCMD,
					SEQUENCEH2I2, new CmdFlags(
							new CmdFlagOption[] { ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT }));
			startH2Action.setIgnoreErrors(true);
			flashH2Step.actions.add(startH2Action);
			op.steps.add(flashH2Step);

			operations.put(START_OPH2, op);
			

			/////////////////////////////////////////////////
			//
			// Start H2 Reverse
			//
			/////////////////////////////////////////////////

			op = new Operation(STARTH1H2_REVERSE_OP);
			// Offered from H1*B Target Available. With the role held at H1*B, H1-H2, H2-I2 and
			// I2-J2 are terminated one per step with errors ignored. H1-I2 then gets the value 2
			// and is terminated and restarted with full copy, and only after that do H1-J2, H2-I2
			// and I2-J2 get their values and polling begin.
			op.addStateTransition("complete", "Preparing");

			Step prodchgStep6 = new Step(INIT_STEP);
			SessionProdRoleChangeAction host1bRole = new SessionProdRoleChangeAction(
					HOST_1_B);
			prodchgStep6.actions.add(host1bRole);
			op.steps.add(prodchgStep6);

			Step terminateH1H2Step = new Step("Terminate H2 H1");
			CommandAction terminateH1H2Action = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminateH1H2Action.setIgnoreErrors(true);
			terminateH1H2Step.actions.add(terminateH1H2Action);
			op.steps.add(terminateH1H2Step);

			Step terminateH2I2Step = new Step("Terminate I2 H2");
			CommandAction terminateH2I2Action = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH2I2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminateH2I2Action.setIgnoreErrors(true);
			terminateH2I2Step.actions.add(terminateH2I2Action);
			op.steps.add(terminateH2I2Step);

			Step terminateI2J2Step = new Step("Terminate I2 j2");
			CommandAction terminateI2J2Action = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEI2J2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminateI2J2Action.setIgnoreErrors(true);
			terminateI2J2Step.actions.add(terminateI2J2Action);
			op.steps.add(terminateI2J2Step);
			
			Step directionChgH2I2Step = new Step("Direction Changes forward H1->P2");
			SequenceAction changeDirAction = new SequenceAction(SEQUENCEH1I2, 2);
			directionChgH2I2Step.actions.add(changeDirAction);
			op.steps.add(directionChgH2I2Step);
			
			

			Step terminateH1I2Step = new Step(
					"Terminate H1P2");
			CommandAction terminateH1I2Action = new CommandAction(TERMINATE_HWCMD,
					SEQUENCEH1I2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminateH1I2Action.setIgnoreErrors(true);
			terminateH1I2Step.actions.add(terminateH1I2Action);
			op.steps.add(terminateH1I2Step);			
			
			Step startStep1 = new Step("Fullcopy H1 to P2");
			CommandAction startH1preserve = new CommandAction(START_HWCMD, 
					SEQUENCEH1I2,
					new CmdFlags(
							new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE, 
									ContinuousCmdOption.PATHS_NO_CG,
									ContinuousCmdOption.REESTABLISH_ALL_PATHS,
									ContinuousCmdOption.FULL_COPY }));
			startStep1.actions.add(startH1preserve);
			op.steps.add(startStep1);

			// direction change h1j2, h2i2, i2j2
			Step dirD1chgStep = new Step(
					"Direction Changes H1->J2  P2->H2  P2->J2");
			SequenceAction dirChgH1J2Action = new SequenceAction(SEQUENCEH1J2, 2);
			dirD1chgStep.actions.add(dirChgH1J2Action);
			SequenceAction dirChgH2I2Action = new SequenceAction(SEQUENCEH2I2, 3);
			dirD1chgStep.actions.add(dirChgH2I2Action);
			SequenceAction dirChgI2J2Action = new SequenceAction(SEQUENCEI2J2, 2);
			dirD1chgStep.actions.add(dirChgI2J2Action);
			op.steps.add(dirD1chgStep);

			Step pollFirstPassGC3Step = new Step(
					"Wait for first pass complete on H1P2");
			ThreadAction polLFirstPassGC3Action = new ThreadAction(
			h1i2Sequence.getName(),	"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			pollFirstPassGC3Step.actions.add(polLFirstPassGC3Action);
			op.steps.add(pollFirstPassGC3Step);

			operations.put(STARTH1H2_REVERSE_OP, op);

			// PAUSE_OP
			op = new Operation(PAUSE_OP);
			// Pauses only H1-J2. Like STOP, TERMINATE, GO_CONSISTENT and the flash operations, it
			// keys its transition on "success" rather than "complete".
			op.addStateTransition("success", "Suspending");

			// pause the h1j2 sequence
			Step pauseStep = new Step(INIT_STEP);
			CmdFlags pauseGCFlags = ContinuousCmdOption
					.getCmdFlagsWithNoOptions();
			CommandAction pauseAction = new CommandAction(PAUSE_HWCMD,
					SEQUENCEH1J2, pauseGCFlags);

			pauseStep.actions.add(pauseAction);
			op.steps.add(pauseStep);
			operations.put(PAUSE_OP, op);

			///////////////////////////////////////////////
			//
			// PAUSE B
			//
			///////////////////////////////////////////////
			op = new Operation(PAUSE_OP_B);
			// Run by events in the H2 Preparing and H2 Suspending states once H1-H2 is Prepared.
			op
					.addStateTransition("complete",
							"Suspended");
			Step prelog6 = new Step(INIT_STEP);

			CmdFlags flag6 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction action6 = new CommandAction(FREEZE_HWCMD,
					SEQUENCEH1H2, flag6);
			// The freeze and the thaw are the only commands here with setAllAffectedDrivers(true),
			// and they sit in separate steps.
			action6.setAllAffectedDrivers(true);

			prelog6.actions.add(action6);
			op.steps.add(prelog6);

			Step prelog17 = new Step("Thaw");
			// The Thaw step begins with a StepBreakOnErrorAction, placed ahead of the thaw
			// command.
			StepBreakOnErrorAction flag6b = new StepBreakOnErrorAction();
			prelog17.actions.add(flag6b);

			CmdFlags flag7 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction action7 = new CommandAction(THAW_HWCMD,
					SEQUENCEH1H2, flag7);
			action7.setAllAffectedDrivers(true);
			prelog17.actions.add(action7);
			op.steps.add(prelog17);

			// now check that H1H2 is consistent
			Step checkMMConsistency = new Step("Check H1H2 consistency");
			// Runs CheckMMConsistency on H1-H2 as the last step before the complete transition to
			// Suspended.
			ThreadAction checkConsistencyAction = new ThreadAction(
					h1h2Sequence.getName(), "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
			checkMMConsistency.actions.add(checkConsistencyAction);
			op.steps.add(checkMMConsistency);
			operations.put(PAUSE_OP_B, op);

			///////////////////////////////////////////////
			//
			// STOP H1
			//
			///////////////////////////////////////////////

			op = new Operation(STOP_OPH1);
			// Issued by Stop in H1 Suspending and by Suspend in H1*B Preparing. It stops H1-I2,
			// not H1-J2, and then resets the role to H1.
			op.addStateTransition("success","Suspended");

			// stop the gcs so they are consistent
			Step stopH1Step = new Step(INIT_STEP);
			CmdFlags stopi2Flags = ContinuousCmdOption
					.getCmdFlagsWithNoOptions();
			CommandAction stopH1P2Action = new CommandAction(STOP_HWCMD,
					SEQUENCEH1I2, stopi2Flags);
			stopH1Step.actions.add(stopH1P2Action);
			op.steps.add(stopH1Step);

			Step prodchgStep3 = new Step("Production Role Change H1");
			SessionProdRoleChangeAction host1Role = new SessionProdRoleChangeAction(
					"H1");
			prodchgStep3.actions.add(host1Role);
			op.steps.add(prodchgStep3);
			operations.put(STOP_OPH1, op);

			///////////////////////////////////////////////
			//
			// STOP H2
			//
			///////////////////////////////////////////////
			op = new Operation(STOP_OPH2);
			// Counterpart of STOP_OPH1 under the H2 key: it stops H1-H2 and sets the role to H2.
			op.addStateTransition("success","Suspended");

			// stop the gcs so they are consistent
			Step stopH2Step = new Step(INIT_STEP);
			CmdFlags stopH1H2Flags = ContinuousCmdOption
					.getCmdFlagsWithNoOptions();
			CommandAction stopH1H2Action = new CommandAction(STOP_HWCMD,
					SEQUENCEH1H2, stopH1H2Flags);
			stopH2Step.actions.add(stopH1H2Action);
			op.steps.add(stopH2Step);

			Step prodchgStep8 = new Step("Production Role Change H2");
			SessionProdRoleChangeAction host2Role = new SessionProdRoleChangeAction(
					"H2");
			prodchgStep8.actions.add(host2Role);
			op.steps.add(prodchgStep8);
			operations.put(STOP_OPH2, op);
			

			///////////////////////////////////////////////
			//
			// TERMINATE
			//
			///////////////////////////////////////////////
			op = new Operation(TERMINATE_OP);
			// The steps are built first and added together at the end: H1-J2 terminate as INIT,
			// then H1-H2, H2-I2, the value resets and the H1 role change. H1-I2 and I2-J2 get only
			// their values reset in this operation.
			op.addStateTransition("success","Defined");

			// terminate all relationships
			Step tstep1 = new Step(INIT_STEP);

			CmdFlags tOpFlagx = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			CommandAction taction = new CommandAction(TERMINATE_HWCMD,
							SEQUENCEH1J2, tOpFlagx);
			tstep1.actions.add(taction);

			Step terminStepH1H2 = new Step("Terminate H1H2");
			CommandAction termActionH1H2 = new CommandAction(TERMINATE_HWCMD,
					SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminStepH1H2.actions.add(termActionH1H2);	

			Step terminStepH2I2 = new Step("Terminate H2P2");
			CommandAction termActionH2I2 = new CommandAction(TERMINATE_HWCMD,
					SEQUENCEH2I2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminStepH2I2.actions.add(termActionH2I2);
			
			// Change direction of the sequences
			Step directionChangeStep2 = new Step("Direction Change After Terminate");
			// Values set: H1-J2 2, H1-H2 3, H1-I2 2, I2-J2 2, H2-I2 3.
			SequenceAction securenceActionh1j2 = new SequenceAction(SEQUENCEH1J2, 2);
			directionChangeStep2.actions.add(securenceActionh1j2);

			SequenceAction securenceActionh1h2 = new SequenceAction(SEQUENCEH1H2, 3);
			directionChangeStep2.actions.add(securenceActionh1h2);
			
			SequenceAction securenceH1I2 = new SequenceAction(SEQUENCEH1I2, 2);
			directionChangeStep2.actions.add(securenceH1I2);

			SequenceAction securenceI2J2 = new SequenceAction(SEQUENCEI2J2, 2);
			directionChangeStep2.actions.add(securenceI2J2);

			SequenceAction actionh2i2 = new SequenceAction(SEQUENCEH2I2, 3);
			directionChangeStep2.actions.add(actionh2i2);

			Step prodRoleStep = new Step("Production Role Change H1");
			SessionProdRoleChangeAction prodAction = new SessionProdRoleChangeAction("H1");
			// The break action is placed before the role change, inside the final step.
			prodRoleStep.actions.add(new StepBreakOnErrorAction());
			prodRoleStep.actions.add(prodAction);

			// The step order is decided here by add order, not by the build order above.
			op.steps.add(tstep1);
			op.steps.add(terminStepH1H2);
			op.steps.add(terminStepH2I2);
			op.steps.add(directionChangeStep2);
			op.steps.add(prodRoleStep);
			operations.put(TERMINATE_OP, op);

			///////////////////////////////////////////////
			//
			// RECOVER
			//
			///////////////////////////////////////////////
			op = new Operation(RECOVER_OP);
			// Completes into Recovering once the role is H2, the key whose Recovering state waits
			// for H1-J2 Target Available.
			op.addStateTransition("complete","Recovering");

			// first terminate H2I2, leaving the target available
			Step recoverInitStep = new Step(INIT_STEP);
			// Ends H2-I2 with TERM_LEAVE_TGT_AVAIL and ignores errors, before H1-H2 gets the value
			// 3 and is terminated, also ignoring errors.
			CommandAction terminateH2I2LeaveTgtAction  = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2,
					new CmdFlags(new CmdFlagOption[] {ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
			terminateH2I2LeaveTgtAction.setIgnoreErrors(true);
			recoverInitStep.actions.add(terminateH2I2LeaveTgtAction);
			op.steps.add(recoverInitStep);

			Step decideDirStep = new Step("Direction Change After Recover, H2 -> H1");
			decideDirStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			op.steps.add(decideDirStep);
			
			Step terminateH2H1Step = new Step("terminate h2h1");
			CommandAction terminateH2H1 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			terminateH2H1.setIgnoreErrors(true);
			terminateH2H1Step.actions.add(terminateH2H1);
			op.steps.add(terminateH2H1Step);
			
			Step recoverH1J2Step = new Step("Recover h1j2");
			// Unlike the surrounding terminates, the H1-J2 recover does not set ignore errors.
			CommandAction recoverAction = new CommandAction(RECOVER_HWCMD,
					SEQUENCEH1J2, ContinuousCmdOption
							.getCmdFlagsWithNoOptions());
			recoverH1J2Step.actions.add(recoverAction);
			op.steps.add(recoverH1J2Step);

			// now change direction of the relationships
			Step h1h2Dir2Step = new Step(
					"Direction Change After Recover, H1J2 <-   H1P2 <-");

			// change the direction of the master slave relationship
			h1h2Dir2Step.actions.add(new SequenceAction(SEQUENCEH1J2, 1));
			// The value 1 is used only in this operation, for H1-J2 and H1-I2.
			h1h2Dir2Step.actions.add(new SequenceAction(SEQUENCEH1I2, 1));
			op.steps.add(h1h2Dir2Step);

			Step prodchgStep4 = new Step("Production Role Change H2");
			SessionProdRoleChangeAction newProdRole = new SessionProdRoleChangeAction(
					"H2");
			prodchgStep4.actions.add(newProdRole);
			op.steps.add(prodchgStep4);
			operations.put(RECOVER_OP, op);

			///////////////////////////////////////////////
			//
			// RECOVER H2
			//
			///////////////////////////////////////////////
			op = new Operation(RECOVER_OP_H2);
			// Offered as Recover in H2 Suspended. It fails over H1-H2 with EXTENDED_DISTANCE, sets
			// H1-J2 and H1-H2 to 2 and the role to H1, and completes into the H1 Target Available
			// state.
			op.addStateTransition("complete", "Target Available");

			// The literal "INIT" equals INIT_STEP.
			Step terminStepH2 = new Step("INIT");
			CommandAction termActionH2 = new CommandAction(
					FAILOVER_HWCMD, SEQUENCEH1H2,
					new CmdFlags(
							new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE}));			
			terminStepH2.actions.add(termActionH2);
			op.steps.add(terminStepH2);
			
			Step dirChangeStepH2 = new Step(
					"Direction Change After Recover");

			// change the direction of the master slave relationship
			dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1J2, 2));

			dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(dirChangeStepH2);
			
			Step prodRoleStepH2 = new Step("Production Role Change");
			SessionProdRoleChangeAction prodActionH2 = new SessionProdRoleChangeAction(
					"H1");
			prodRoleStepH2.actions.add(prodActionH2);
			op.steps.add(prodRoleStepH2);

			operations.put(RECOVER_OP_H2, op);

			///////////////////////////////////////////////
			//
			// RECOVER PHASE 2
			//
			///////////////////////////////////////////////
			op = new Operation(RECOVER_PHASE2_OP);

			// Registers no state transition. The H2*B and H2*C Recovering states each map a Target
			// Available event to a state change.
			Step step0 = new Step(INIT_STEP);
			SessionProdRoleChangeAction prodrolestep = new SessionProdRoleChangeAction(
					HOST_2_B);
			step0.actions.add(prodrolestep);
			op.steps.add(step0);

			// reestablish copy from I2 to J2
			Step elistJ2 = new Step("Re-Flash I2J2");
			// Re-flashes I2-J2 with NO_COPY and FLASH_CONSISTENT_PAIRS_ONLY, ignoring errors.
			CmdFlags elistJ2Flags = new CmdFlags(
					new CmdFlagOption[] { ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY });
			CommandAction elistJ2Action = new CommandAction(FLASH_HWCMD, SEQUENCEI2J2, elistJ2Flags);
			elistJ2Action.setIgnoreErrors(true);
			elistJ2.actions.add(elistJ2Action);
			op.steps.add(elistJ2);
			
			Step h2i2Dir2 = new Step("change dir p2->h2");
			h2i2Dir2.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
			op.steps.add(h2i2Dir2);
			
			Step p2h2Step = new Step("Flash P2 to H2");

			CmdFlags p2h2Flags = new CmdFlags(
					new CmdFlagOption[] {
							ESSFCFlashCmdOption.FULL_COPY,
							ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
							ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG });
			// this makes sure that the options are consistent with whatever the two GM sequences are, instead of using a static option.
			p2h2Flags.setOptionParameter (ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, 
					h1j2Sequence.getName());
			// Only this flash also names I2-J2, under CHECK_SEQ_X_CONSISTENCY_FIRST; the other two
			// P2 to H2 flashes set only USE_SEQ_X_CONSISTENCY.
			p2h2Flags.setOptionParameter (ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, 
						i2j2Sequence.getName());
			
			CommandAction p2h2Action = new CommandAction(FLASH_HWCMD,
			SEQUENCEH2I2, p2h2Flags);
			p2h2Step.actions.add(p2h2Action);
			// The break-on-success action sits between the flash and the H2*C role change, so
			// reordering these three actions changes what it can skip.
			p2h2Step.actions.add(new StepBreakOnSuccessAction());
			SessionProdRoleChangeAction p2h2ProdRole = new SessionProdRoleChangeAction(HOST_2_C);
	
			p2h2Step.actions.add(p2h2ProdRole);
			op.steps.add(p2h2Step);


			// In one step behind a StepBreakOnErrorAction, H1-H2 gets the value 2, reverse and all
			// paths are set up, a forced failover is issued, and H1-H2 goes back to 3.
			// FLASHP2H2_OP ends with an identical step.
			Step p2h2Step2 = new Step("failover h2 to h1 force");
			p2h2Step2.actions.add(new StepBreakOnErrorAction());

			SequenceAction goReverse = new SequenceAction(SEQUENCEH1H2, 2);
			p2h2Step2.actions.add(goReverse);
			
			CommandAction p2h2AdminAction = new CommandAction(ADMIN_PATH, SEQUENCEH1H2,
					new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, 
							ContinuousCmdOption.REESTABLISH_ALL_PATHS }));
			p2h2Step2.actions.add(p2h2AdminAction);
			
			CommandAction p2h2FoverAction2 = new CommandAction(FAILOVER_HWCMD,
			SEQUENCEH1H2, new CmdFlags(
					new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE }));
			p2h2Step2.actions.add(p2h2FoverAction2);

			SequenceAction reverseBack = new SequenceAction(SEQUENCEH1H2, 3);
			p2h2Step2.actions.add(reverseBack);

			op.steps.add(p2h2Step2);
			operations.put(RECOVER_PHASE2_OP, op);

			
			///////////////////////////////////////////////
			// FLASH to H2 when host 1 site goes down
			///////////////////////////////////////////////
			op = new Operation(FLASHP2H2_H1_OP);
			// Run by Flash in H1 Flashing and by the H1-J2 Target Available event in H1*B
			// Flashing. It sets H2-I2 to 3, flashes I2 to H2, resets the role to H1, and registers
			// no state transition.
			Step flash6 = new Step(INIT_STEP);
			SequenceAction dirH2I2 = new SequenceAction(SEQUENCEH2I2, 3);
			flash6.actions.add(dirH2I2);
			op.steps.add(flash6);

			Step flash7 = new Step("Flash P2 to H2");

			CmdFlags flashh2h1Flags = new CmdFlags(
					new CmdFlagOption[] {
							ESSFCFlashCmdOption.FULL_COPY,
							ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
							ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG });
			// this makes sure that the options are consistent with whatever the two GM sequences are, instead of using a static option.
			flashh2h1Flags.setOptionParameter (ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, 
					h1j2Sequence.getName());
		
			CommandAction flashHwCommand_h2h1 = new CommandAction(FLASH_HWCMD,
					SEQUENCEH2I2, flashh2h1Flags);
			flash7.actions.add(flashHwCommand_h2h1);
			op.steps.add(flash7);

			Step flash8 = new Step("Change Production Role to Host 1");
			SessionProdRoleChangeAction h1Role = new SessionProdRoleChangeAction(
					"H1");
			flash8.actions.add(h1Role);
			op.steps.add(flash8);

			operations.put(FLASHP2H2_H1_OP, op);
			
			
			///////////////////////////////////////////////
			// FLASH to H2
			///////////////////////////////////////////////
			op = new Operation(FLASHP2H2_OP);
			// Offered as Flash in the H2 and H2*B to H2*E Target Available states. It flashes I2
			// to H2 like FLASHP2H2_H1_OP, then runs the same forced H1-H2 failover step as
			// RECOVER_PHASE2_OP, and registers no transition.
			Step flashH2I2 = new Step(INIT_STEP);
			flashH2I2.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
			op.steps.add(flashH2I2);

			Step flash = new Step("Flash P2 to H2");

			CmdFlags flash_h2h1Flags = new CmdFlags(
					new CmdFlagOption[] {
							ESSFCFlashCmdOption.FULL_COPY,
							ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
							ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG });
			// this makes sure that the options are consistent with whatever the two GM sequences are, instead of using a static option.
			flash_h2h1Flags.setOptionParameter (ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, 
					h1j2Sequence.getName());
		
			CommandAction flashCmdh2h1 = new CommandAction(FLASH_HWCMD,
					SEQUENCEH2I2, flash_h2h1Flags);
			flash.actions.add(flashCmdh2h1);
			op.steps.add(flash);

			Step flashp2h2Step = new Step("failover h2 to h1 force");
			flashp2h2Step.actions.add(new StepBreakOnErrorAction());

			SequenceAction goReverseFlash = new SequenceAction(SEQUENCEH1H2, 2);
			flashp2h2Step.actions.add(goReverseFlash);
			
			CommandAction flashp2h2AdminAction = new CommandAction(ADMIN_PATH, SEQUENCEH1H2,
					new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, 
							ContinuousCmdOption.REESTABLISH_ALL_PATHS }));
			flashp2h2Step.actions.add(flashp2h2AdminAction);
			
			CommandAction flashp2h2FoverAction2 = new CommandAction(FAILOVER_HWCMD,
			SEQUENCEH1H2, new CmdFlags(
					new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE }));
			flashp2h2Step.actions.add(flashp2h2FoverAction2);

			SequenceAction reverseBackFlash = new SequenceAction(SEQUENCEH1H2, 3);
			flashp2h2Step.actions.add(reverseBackFlash);

			op.steps.add(flashp2h2Step);
			
			operations.put(FLASHP2H2_OP, op);

			
			///////////////////////////////////////////////////////////////
			//  GO CONSISTENT 
			//////////////////////////////////////////////////////////////
			op = new Operation(GO_CONSISTENT_OP);
			// Offered as Suspend in H2 Preparing and H2 Suspending. It starts H1-H2 SYNCHRONOUS
			// with BYPASS_MM_CHECK and reestablished paths and pairs, then sets a
			// waiting-for-consistent status on H1-H2 and succeeds into Suspending.
			op.addStateTransition("success", "Suspending");
			
			Step suspendStep = new Step(INIT_STEP);
			CmdFlags gcStartFlags = new CmdFlags(new CmdFlagOption[] {
					ContinuousCmdOption.FULL_COPY,
					ContinuousCmdOption.SYNCHRONOUS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS,
					ContinuousCmdOption.BYPASS_MM_CHECK });
			
			CommandAction gcStart = new CommandAction(START_HWCMD,
					SEQUENCEH1H2, gcStartFlags);
			SetStatusMessageAction setStatusAction = new SetStatusMessageAction(
					new WaitingForConsistentMessage(SEQUENCEH1H2));
			suspendStep.actions.add(gcStart);
			suspendStep.actions.add(setStatusAction);
			op.steps.add(suspendStep);
			
			operations.put(GO_CONSISTENT_OP, op);

			///////////////////////////////////////////////////////////////
			//  Flash 
			//////////////////////////////////////////////////////////////
			op = new Operation(FLASH_OP);
			// Pauses H1-J2 with SKIP_SUSPEND_GC, then a break action and the H1*B role change
			// share the same step, and the operation succeeds into Flashing under H1*B.
			op.addStateTransition("success", "Flashing");

			Step pauseGc1Step = new Step(INIT_STEP);
			
			CmdFlags gcPauseFlags = new CmdFlags( 
				new CmdFlagOption[] { ContinuousCmdOption.SKIP_SUSPEND_GC });
		
			CommandAction gcPause = new CommandAction(PAUSE_HWCMD,
					SEQUENCEH1J2, gcPauseFlags);
			pauseGc1Step.actions.add(gcPause);		
			
			StepBreakOnErrorAction action1 = new StepBreakOnErrorAction();
			
			pauseGc1Step.actions.add(action1);
			SessionProdRoleChangeAction h1bSite = new SessionProdRoleChangeAction(HOST_1_B);
			
			pauseGc1Step.actions.add(h1bSite);
			op.steps.add(pauseGc1Step);

			operations.put(FLASH_OP, op);
			
			
			///////////////////////////////////////////////////////////////
			//  Flash copy phase 2
			//////////////////////////////////////////////////////////////
			op = new Operation(FLASH_PHASE2_OP);
			// Run when H1-J2 Suspended fires in H1*B Flashing. It ends H2-I2 leaving its target
			// available, without ignoring errors, and recovers H1-J2, so H1*B Flashing then waits
			// for "ALL H1-J2Target Available".
			op.addStateTransition("success", "Flashing");
			
			Step terminateH2I2i2j2 = new Step(INIT_STEP);
			CommandAction termFlashAction = new CommandAction(TERMINATE_HWCMD,
					SEQUENCEH2I2, new CmdFlags(new CmdFlagOption[] {ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
			terminateH2I2i2j2.actions.add(termFlashAction);
			
			op.steps.add(terminateH2I2i2j2);
			
			Step recoverJ2 = new Step("recover h1j2");
			CommandAction elistRecoverJ2 = new CommandAction(RECOVER_HWCMD,
					SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			recoverJ2.actions.add(elistRecoverJ2);
			op.steps.add(recoverJ2);
			
			operations.put(FLASH_PHASE2_OP, op);
			
			///////////////////////////////////////////////////////////////
			//  SUS_SESSION_STATE_OP
			//////////////////////////////////////////////////////////////
			op = new Operation(SUS_SESSION_STATE_OP);
			// Shared by the Unknown and H1-I2 Suspended events of both Preparing states. It resets
			// the role to H1 and completes into Suspended.
			op.addStateTransition("complete","Suspended");

			Step susStep = new Step(INIT_STEP);
			SessionProdRoleChangeAction prodRole = new SessionProdRoleChangeAction("H1");
			susStep.actions.add(prodRole);
			op.steps.add(susStep);
			
			operations.put(SUS_SESSION_STATE_OP, op);

						
			///////////////////////////////////////////////////////////////
			// Enable to Copy Site 1
			//////////////////////////////////////////////////////////////
			
			op= new Operation(ENABLE_TO_SITE_1_D_OP);
			// This operation and the five below each hold a single role-change step with no state
			// transition. D goes to H2*D, E to H2*E, Site 2 to H1*B, re-enable Site 1 back to H1,
			// re-enable D back to H2*B, re-enable E back to H2*C.
			Step eventInitStep = new Step(INIT_STEP);
			SessionProdRoleChangeAction molateProdRoleDaction = new SessionProdRoleChangeAction(HOST_2_D);
			eventInitStep.actions.add(molateProdRoleDaction);
			op.steps.add(eventInitStep);
			operations.put(ENABLE_TO_SITE_1_D_OP, op);
			
			op= new Operation(ENABLE_TO_SITE_1_E_OP);
			Step eventInitStepd = new Step(INIT_STEP);
			SessionProdRoleChangeAction molateProdRoleEaction = new SessionProdRoleChangeAction(HOST_2_E);
			eventInitStepd.actions.add(molateProdRoleEaction);
			op.steps.add(eventInitStepd);
			operations.put(ENABLE_TO_SITE_1_E_OP, op);


			///////////////////////////////////////////////////////////////
			// Enable to Copy Site 2
			//////////////////////////////////////////////////////////////
			
			op= new Operation(ENABLE_TO_SITE_2_OP);
			Step eventInitStep2 = new Step(INIT_STEP);
			SessionProdRoleChangeAction molateProdRoleaction = new SessionProdRoleChangeAction(HOST_1_B);
			eventInitStep2.actions.add(molateProdRoleaction);
			op.steps.add(eventInitStep2);
			operations.put(ENABLE_TO_SITE_2_OP, op);
			
			///////////////////////////////////////////////////////////////
			// ReEnable to Copy Site 1
			//////////////////////////////////////////////////////////////
			
			op= new Operation(REENABLE_TO_SITE_1_OP);
			Step eventInitStep1 = new Step(INIT_STEP);
			SessionProdRoleChangeAction backToH1Action = new SessionProdRoleChangeAction("H1");
			eventInitStep1.actions.add(backToH1Action);
			op.steps.add(eventInitStep1);
			operations.put(REENABLE_TO_SITE_1_OP, op);
			
			///////////////////////////////////////////////////////////////
			// ReEnable to Copy Site 2
			//////////////////////////////////////////////////////////////
			
			op= new Operation(REENABLE_TO_SITE_2_D_OP);
			Step eventInitStep3 = new Step(INIT_STEP);
			SessionProdRoleChangeAction backToH1bAction = new SessionProdRoleChangeAction(HOST_2_B);
			eventInitStep3.actions.add(backToH1bAction);
			op.steps.add(eventInitStep3);
			operations.put(REENABLE_TO_SITE_2_D_OP, op);
				
			op= new Operation(REENABLE_TO_SITE_2_E_OP);
			Step eventInitStep4 = new Step(INIT_STEP);
			SessionProdRoleChangeAction backToH1cAction = new SessionProdRoleChangeAction(HOST_2_C);
			eventInitStep4.actions.add(backToH1cAction);
			op.steps.add(eventInitStep4);
			operations.put(REENABLE_TO_SITE_2_E_OP, op);
			
			// Used by H1*B Suspended when H1-J2 becomes Prepared. It only resets the role to H1.
			op= new Operation(BACK_TO_H1_OP);
			Step eventInitStep5 = new Step(INIT_STEP);
			SessionProdRoleChangeAction backToH1ca = new SessionProdRoleChangeAction("H1");
			eventInitStep5.actions.add(backToH1ca);
			op.steps.add(eventInitStep5);
			operations.put(BACK_TO_H1_OP, op);
			
			
			///////////////////////////////////////////////////////////////
			// MOVE BACK TO SUS
			//////////////////////////////////////////////////////////////
			op= new Operation(MOVE_BACK_TO_SUS_H1_OP);
			// Resets the role to H1, then sets H1-I2 and H1-J2 back to 2 in separate steps before
			// completing into Suspended.
			op.addStateTransition("complete","Suspended");
			Step eventRoleChng = new Step(INIT_STEP);
			SessionProdRoleChangeAction backToH1eAction = new SessionProdRoleChangeAction("H1");
			
			
			eventRoleChng.actions.add(backToH1eAction);
			op.steps.add(eventRoleChng);
			
			eventRoleChng = new Step("Change Direction back to H1->I2");
			SequenceAction serqAction1 = new SequenceAction(SEQUENCEH1I2, 2);
			eventRoleChng.actions.add(serqAction1);
			op.steps.add(eventRoleChng);
			
			eventRoleChng = new Step("Change Direction back to H1->J2");
			SequenceAction serqAction2 = new SequenceAction(SEQUENCEH1J2, 2);
			eventRoleChng.actions.add(serqAction2);
			op.steps.add(eventRoleChng);

			operations.put(MOVE_BACK_TO_SUS_H1_OP, op);

			op= new Operation(MOVE_BACK_TO_SUS_H2_OP);
			// Sets the role to H2 and then H1-H2 to 3, completing into Suspended.
			op.addStateTransition("complete","Suspended");
			Step eventRoleChng1 = new Step(INIT_STEP);
			SessionProdRoleChangeAction backToH1fAction = new SessionProdRoleChangeAction("H2");
			eventRoleChng1.actions.add(backToH1fAction);
			op.steps.add(eventRoleChng1);
			
			eventRoleChng1 = new Step("Change Direction back to H1->H2");
			SequenceAction serqAction3 = new SequenceAction(SEQUENCEH1H2, 3);
			eventRoleChng1.actions.add(serqAction3);
			op.steps.add(eventRoleChng1);
			
			operations.put(MOVE_BACK_TO_SUS_H2_OP, op);

			///////////////////////////////////////////////////////////////
			// All H1J2 prepared
			//////////////////////////////////////////////////////////////
			op= new Operation(ALL_H1J2_PREPARED_H1_OP);
			// Resets the role to H1 and completes into Prepared, so the session leaves H1*B
			// Preparing for H1 Prepared.
			op.addStateTransition("complete","Prepared");
			Step eventRoleChng2 = new Step(INIT_STEP);
			SessionProdRoleChangeAction backToH1gAction = new SessionProdRoleChangeAction("H1");
			eventRoleChng2.actions.add(backToH1gAction);
			op.steps.add(eventRoleChng2);
	
			operations.put(ALL_H1J2_PREPARED_H1_OP, op);
			
		} catch (Exception e) {
			// An exception thrown during the build is printed and swallowed, so the constructor
			// still returns. Every state, sequence and operation added before the failure stays in
			// place.
			e.printStackTrace();
		}
	}
	

	/**
	 * Need to disable add copy set when the session is in one of these states.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// The names carry no role key, so they match the Recovering states stored under H2, H2*B
		// and H2*C alike. Arrays.asList returns a fixed-size list over a new array on each call.
		return Arrays.asList(new String[] { "Recovering", "Suspending",
				"Flashing", });
	}
}
