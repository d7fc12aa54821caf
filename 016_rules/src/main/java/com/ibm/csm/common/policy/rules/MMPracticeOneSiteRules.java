/*
 * Builds, mostly in its constructor, the copy-session policy for three roles: H1 at Site 1, and H2
 * and I2 at Site 2. They are linked by the H1-H2 and H1-I2 MM sequences and by an FC sequence from
 * I2 to H2. The constructor fills three inherited tables: sequences, states (one map of session
 * states per production role) and operations (named, ordered lists of steps). A State maps user
 * commands and named events either to an operation or to a direct state change. An Operation runs
 * its steps in order; their actions send hardware commands, adjust sequences, set status messages
 * or switch the production role, and the operation may name the state to enter when it finishes.
 * Because the current role selects which state map answers, several multi-step flows advance by
 * switching role and waiting for the next event rather than by changing session state.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCPersistentOptions;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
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
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.PointInTimeCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.ThawOperation;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Rules for the Metro Mirror Failover/Failback with Practice session type.
 */
public final class MMPracticeOneSiteRules extends CopyRules {
	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * NAME, SHORT_NAME and LICENSE_VERSION are passed to the superclass constructor. LICENSE and
	 * LICENSE_VERSION are also copied into requiredFeatureLicense and requiredFeatureVersion in
	 * the constructor body, so the version given to super(...) and the version required for
	 * licensing come from the same constant.
	 */
	public static final String NAME = "Metro Mirror Failover/Failback w/ Practice";
	public static final String SHORT_NAME = "MMPracticeOneSite";
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
	
	// Sequence Names
	public static final String SEQUENCEH1H2 = "H1-H2";
	/**
	 * SEQUENCEI2H2 holds "H2-I2", the FC sequence from I2 to H2. Event keys in the state tables
	 * spell sequence names inside literal strings such as "ALL H1-I2Prepared" and "ALL
	 * H1-H2Unknown". The copy-complete key is instead built as SEQUENCEI2H2 + "_FC_COPY_COMPLETE",
	 * giving "H2-I2_FC_COPY_COMPLETE", so changing one of these values leaves the literal keys as
	 * they are.
	 */
	public static final String SEQUENCEH1I2 = "H1-I2";
	public static final String SEQUENCEI2H2 = "H2-I2";
	
	// state names
	public static final String HOST_1_B = "H1*B";
	/**
	 * These are production-role names, not session states. Each one used here becomes a key of the
	 * inherited states table and is passed to SessionProdRoleChangeAction by the operations below.
	 * The H1*C and H1*D tables hold only a transitioning Preparing state used by the phased start,
	 * and the H2*B, H2*C and H2*D tables hold only Target Available.
	 */
	public static final String HOST_1_C = "H1*C";
	public static final String HOST_1_D = "H1*D";
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_2_D = "H2*D";
	/**
	 * The GC roles are also the keys under which h1h2Seq and h1i2Seq register their asynchronous
	 * "GC" sequence options, alongside the MM options stored under a null key.
	 */
	public static final String HOST_1_GC = "H1*GC";
	public static final String HOST_1_GC_B = "H1*GC*B";
	public static final String HOST_1_GC_C = "H1*GC*C";
	public static final String HOST_1_GC_D = "H1*GC*D";
	public static final String HOST_2_GC = "H2*GC";
	public static final String HOST_2_GC_B = "H2*GC*B";
	public static final String HOST_2_GC_C = "H2*GC*C";
	public static final String HOST_2_GC_D = "H2*GC*D";
	// user commands
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	/**
	 * Display strings of the user commands. A State answers a command only through its
	 * userCommands map, which is keyed by these strings. The Defined state, for example, lists
	 * just the two H1-side start commands.
	 */
	public static final String STARTGCH1H2_USERCMD = "StartGC H1->H2";
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	public static final String STARTGCH2H1_USERCMD = "StartGC H2->H1";
	public static final String FLASH_USERCMD = "Flash";
	public static final String SUSPEND_USERCMD = "Suspend";
	public static final String STOP_USERCMD = "Stop";
	public static final String TERMINATE_USERCMD = "Terminate";
	public static final String RECOVER_USERCMD = "Recover";
	/**
	 * Release I/O maps to THAW_OP in the H1 Suspended state and the H2-side Target Available
	 * states. It maps to THAW_H1H2_OP in the H2 Suspended state and the H1-side Target Available
	 * states. Every one of those UserCommand entries carries the extra int[]{3} argument.
	 */
	public static final String UNFREEZE_USERCMD = "Release I/O";
	/**
	 * Enable and Re-enable only move the production role between a Target Available role and a
	 * suffixed partner role. Every UserCommand for these four strings passes 5002 as an extra
	 * argument.
	 */
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

	// all valid commands (User Commands) for this session type
	public static final String CSRCvalidCmds[] = { STARTH2H1_USERCMD,
		STARTGCH2H1_USERCMD, STARTH1H2_USERCMD, STARTGCH1H2_USERCMD,
		SUSPEND_USERCMD, STOP_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD,
		FLASH_USERCMD, UNFREEZE_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
		ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD};

	/**
	 * Site 1 holds only H1, and Site 2 holds H2 and I2. Both MM sequences therefore cross from
	 * Site 1 to Site 2, while the FC sequence between I2 and H2 stays within Site 2.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
		new SessionSiteRoleMap("Site 2", new String[] { "H2", "I2" })
	}; 

	/**
	 * The sequences pick their endpoint roles by position through getRoles(): position 0 is H1, 1
	 * is H2 and 2 is I2. The integer pairs passed with them match those positions: 0 and 1 for
	 * H1-H2, 0 and 2 for H1-I2, and 2 and 1 for the FC sequence. If getRoles() returns the roles
	 * given to super(...), reordering this array changes those picks.
	 */
	public static final String[] roles = {"H1", "H2", "I2"};

	public static final String hwSupported[] = { "ESS", "DS6000", "DS8000" };

	// MMPractice HW Commands
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	/**
	 * RECOVER_HWCMD and FAILOVER_HWCMD both hold "failover". RECOVER_OP_H2's "recover h1h2" step
	 * and the forced failover steps therefore send the same hardware command string and differ
	 * only in their flags.
	 */
	public static final String RECOVER_HWCMD = "failover";
	public static final String CHECK_CONSISTENCY = "checkConsistency";
	public static final String FLASH_HWCMD = "flash";
	public static final String ADMIN_PATH = "administerPath";
	public static final String FAILOVER_HWCMD = "failover";

	/**
	 * The values, not the constant names, are the keys stored in operations and named by
	 * UserCommand and Event. For example, START_OPH1 is stored as "START_OP", STARTGC_OPH1 as
	 * "STARTGC_OP", and RECOVER_OP_H2 as "RECOVER H2" with a space.
	 */
	public static final String START_OPH1 = "START_OP";
	public static final String STARTGC_OPH1 = "STARTGC_OP";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STARTGC_OPH2 = "STARTGC_OPH2";
	public static final String STOPH1P2_OP = "STOPH1P2_OP";
	public static final String STOPH1H2_OP = "STOPH1H2_OP";
	public static final String FREEZE_OP = "FREEZE_OP";
	public static final String FREEZEH1H2_OP = "FREEZEH1H2_OP";
	public static final String FREEZEH1I2_RELEASE_IO_OP = "FREEZEH1I2_RELEASE_IO_OP";
	public static final String FREEZEH1H2_RELEASE_IO_OP = "FREEZEH1H2_RELEASE_IO_OP";
	public static final String GO_CONSISTENT_OP1 = "GO_CONSISTENT_OP1";
	public static final String GO_CONSISTENT_OP2 = "GO_CONSISTENT_OP2";
	public static final String CONVERT_TO_GC_OP = "CONVERT_TO_GC_OP";
	public static final String CONVERT_TO_MM_OP = "CONVERT_TO_MM_OP";
	public static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
	public static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
	public static final String RECOVER_GC_OP_H2 = "RECOVER_GC_OP_H2";
	public static final String FLASH_OP = "FLASH_OP";
	/**
	 * Three paths restart copying from H1 toward Site 2. STARTH1H2_H2_OP runs from the H2-side
	 * Target Available roles, and the TEMP variants run from H1*B and H1*GC*B. STARTH1H2_H1_OP has
	 * successors PHASE2 to PHASE4, which are run by copy-complete events rather than by user
	 * commands.
	 */
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
	public static final String STARTH1H2_H2_TEMP_OP = "STARTH1H2_H2_TEMP_OP";
	public static final String STARTGCH1H2_H2_TEMP_OP = "STARTGCH1H2_H2_TEMP_OP";
	public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";
	/**
	 * Worked order of the phased start by role: STARTH1H2_H1_OP ends in H1*B, and the
	 * copy-complete event in the H1*B Preparing table runs PHASE2, which ends in H1*C. The same
	 * event in H1*C runs PHASE3, ending in H1*D. In H1*D it runs PHASE4, which returns to H1 and
	 * starts H1-I2, so the H1 Preparing table takes over.
	 */
	public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";
	public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";
	public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";
	public static final String STARTGCH1H2_H1_PHASE4_OP = "STARTGCH1H2_H1_PHASE4_OP";
	public static final String REFLASH_OP = "REFLASH_OP";
	public static final String THAW_OP = "THAW_OP";
	public static final String THAW_H1H2_OP = "THAW_H1H2_OP";
	/**
	 * The C and D suffixes of these enable operations record which role Target Available started
	 * from, so the matching re-enable can return there. The pairs are listed next to the role-only
	 * operations near the end of the constructor.
	 */
	public static final String ENABLE_TO_SITE_1_C_OP = "ENABLE_TO_SITE_1_C_OP";
	public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
	public static final String ENABLE_TO_SITE_1_GC_C_OP = "ENABLE_TO_SITE_1_GC_C_OP";
	public static final String ENABLE_TO_SITE_1_GC_D_OP = "ENABLE_TO_SITE_1_GC_D_OP";
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	public static final String ENABLE_TO_SITE_2_GC_OP = "ENABLE_TO_SITE_2_GC_OP";
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public static final String REENABLE_TO_SITE_1_GC_OP = "REENABLE_TO_SITE_1_GC_OP";
	public static final String REENABLE_TO_SITE_2_C_OP = "REENABLE_TO_SITE_2_C_OP";
	public static final String REENABLE_TO_SITE_2_GC_C_OP = "REENABLE_TO_SITE_2_GC_C_OP";
	public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
	public static final String REENABLE_TO_SITE_2_GC_D_OP = "REENABLE_TO_SITE_2_GC_D_OP";
	/**
	 * The H1 and H2 Preparing tables run ATTEMPT_HS_LOAD on a Prepared event. Its own "complete"
	 * transition, not the event, moves the session to Prepared.
	 */
	public static final String ATTEMPT_HS_LOAD = "ATTEMPT_HS_LOAD";
	/**
	 * The H1 Preparing, Prepared and Suspended states run EXTERNAL_FAILOVER_OP on "ALL H1-I2Target
	 * Available". It leaves the session in H2*B and Target Available without any user command.
	 */
	public static final String EXTERNAL_FAILOVER_OP = "EXTERNAL_FAILOVER_OP";
	
	// Define some Step Names...
	public static final String INIT_STEP = "INIT";
	/**
	 * Every UserCommand in this class starts its operation at INIT_STEP. The operations assembled
	 * step by step here begin with a step of that name, except the two release-I/O freezes, which
	 * begin with FREEZE_STEP. The Suspending events that run those two freezes name FREEZE_STEP as
	 * the start step.
	 */
	public static final String FREEZE_STEP = "FREEZE";
	public static final String THAW_STEP = "THAW";
	public static final String FREEZE_WITH_TPCR_STEP = "FREEZE_WITH_TPCR_STEP";

	// Define some special states
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	public static final String UNKNOWN_STATE = "Unknown";

	/**
	 * Instance field, so it is initialised after super(...) returns and before the rest of the
	 * constructor body, which is where the start steps use it. The same object is passed to the
	 * start commands in START_OPH1, STARTH1H2_H2_TEMP_OP, STARTH1H2_H2_OP and FLASH_OP.
	 */
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

	/**
	 * Static, and filled by the static block when the class is initialised. It is therefore ready
	 * for the super(...) call, whose arguments cannot refer to instance fields. It lists H1-I2 and
	 * the FC sequence; H1-H2 is not in it.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();

	static {
		// setting participating sequences for global events
		defpartSeqs.add( SEQUENCEH1I2 );
		// The entries come from the sequence-name constants, so this list follows the values of
		// SEQUENCEH1I2 and SEQUENCEI2H2.
		defpartSeqs.add( SEQUENCEI2H2 );
	}

	/**
	 * Constructor
	 */
	public MMPracticeOneSiteRules() {
		// super(...) must be the first statement, so it receives only static data: the constants,
		// the arrays and defpartSeqs above.
		super(NAME, SHORT_NAME, "MM", LICENSE_VERSION, CSRCvalidCmds, hwSupported, sessionSites, roles, "Synchronous", defpartSeqs);
		setAllowfreeze(true);

		// This should be set by all policies in order to support feature licensing
		this.requiredFeatureLicense = LICENSE;
		this.requiredFeatureVersion = LICENSE_VERSION;
		
		// The checker class is given by name as a string, so the compiler does not confirm that it
		// exists. The ThreadAction class names used below are plain strings in the same way.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MMPracticeOneSiteCmdChecker");

		// Everything from here to the end of the constructor sits in one try. An exception from
		// any builder call is printed by the catch and not rethrown. The object is still created,
		// holding only the sequences, states and operations added before the throw.
		try {
			
			// Set some default option values.
			Hashtable startoptions = new Hashtable();
			// Raw Hashtable of default session options keyed by name. "FREEZE_POLICY", set to
			// FREEZE_AND_GO_POLICY, is the option name that the CheckBinarySessionOptionAction
			// steps in STARTH1H2_H2_OP, PHASE2, START_OPH2 and STARTGC_OPH2 pass. "ESSFCH2-I2"
			// wraps persistent FC options built for SEQUENCEI2H2.
			startoptions.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
		    startoptions.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
		    startoptions.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
		    startoptions.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
		    startoptions.put("ESSFCH2-I2", new ESSFCPersistentOptions(SEQUENCEI2H2));
		    setOptions(startoptions);
			
			// TERMINATE_OP also restores H1 in its last step. A terminated session therefore
			// returns to the same role table a new session starts in, whose Defined state offers
			// the H1 start commands.
			setStartingProductionRole("H1");
			
			// Sequence creation and hyperswap enablement...
			Sequence h1h2Seq = new Sequence(SEQUENCEH1H2, "MM", "MM",
					0, 1, getRoles()[0], getRoles()[1]);
			// Worked ordering: sequenceOrder gives H1-I2 0, the FC sequence 1 and H1-H2 2.
			// deleteSequenceOrder gives H1-I2 0, H1-H2 1 and the FC sequence 2, so H1-H2 and the
			// FC sequence swap places between the two orders.
			h1h2Seq.sequenceOrder = 2;
			h1h2Seq.deleteSequenceOrder = 1;
			// Sequence options are keyed by production role. The null key holds the default MM
			// flags. H1*GC, H2*GC and H2*GC with B, C or D hold the asynchronous flags and "GC".
			h1h2Seq.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
			h1h2Seq.addSequenceOption(HOST_1_GC, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			h1h2Seq.addSequenceOption(HOST_2_GC, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			h1h2Seq.addSequenceOption(HOST_2_GC_B, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			h1h2Seq.addSequenceOption(HOST_2_GC_C, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			h1h2Seq.addSequenceOption(HOST_2_GC_D, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			// Each sequence is stored under the same string passed as its first constructor
			// argument.
			sequences.put(SEQUENCEH1H2, h1h2Seq);

			Sequence h1i2Seq = new Sequence(SEQUENCEH1I2, "MM", "MM", 0, 2,
					getRoles()[0], getRoles()[2], 4);
			// The only sequence here marked with setHyperswapable(true); ATTEMPT_HS_LOAD targets
			// it by name. Its GC options cover H1*GC and H1*GC*B.
			h1i2Seq.sequenceOrder = 0;
			h1i2Seq.deleteSequenceOrder = 0;
			h1i2Seq.setHyperswapable(true);
			h1i2Seq.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
			h1i2Seq.addSequenceOption(HOST_1_GC, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			h1i2Seq.addSequenceOption(HOST_1_GC_B, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			sequences.put(SEQUENCEH1I2, h1i2Seq);

			Sequence i2h2Seq = new Sequence(SEQUENCEI2H2, "FC", "FC", 2, 1,
					getRoles()[2], getRoles()[1], 3);
			// The FC sequence goes from position 2 (I2) to position 1 (H2) and registers no
			// per-role sequence options. The ESSFCH2-I2 session option set above is built for it
			// by name.
			i2h2Seq.sequenceOrder = 1;
			i2h2Seq.deleteSequenceOrder = 2;
			sequences.put(SEQUENCEI2H2, i2h2Seq);

			// Set our pointer to the starting production role.
			setStartingProductionRole("H1");
			
			// State tables per production role
			Hashtable<String, State> htH1 = new Hashtable<String, State>();
			// Each production-role key gets its own map from session-state name to State.
			// SessionProdRoleChangeAction switches among these keys. A role whose map lacks a
			// state name has no entry for that state; H1*C, for example, has only Preparing.
			states.put("H1", htH1);
			Hashtable<String, State> htH1B = new Hashtable<String, State>();
			states.put(HOST_1_B, htH1B);
			Hashtable<String, State> htH1C = new Hashtable<String, State>();
			states.put(HOST_1_C, htH1C);
			Hashtable<String, State> htH1D = new Hashtable<String, State>();
			states.put(HOST_1_D, htH1D);
			Hashtable<String, State> htH1GC = new Hashtable<String, State>();
			states.put(HOST_1_GC, htH1GC);
			Hashtable<String, State> htH1GCB = new Hashtable<String, State>();
			states.put(HOST_1_GC_B, htH1GCB);
			
			Hashtable<String, State> htH2 = new Hashtable<String, State>();
			states.put("H2", htH2);
			Hashtable<String, State> htH2B = new Hashtable<String, State>();
			states.put(HOST_2_B, htH2B);
			Hashtable<String, State> htH2C = new Hashtable<String, State>();
			states.put(HOST_2_C, htH2C);
			Hashtable<String, State> htH2D = new Hashtable<String, State>();
			states.put(HOST_2_D, htH2D);
			Hashtable<String, State> htH2GC = new Hashtable<String, State>();
			states.put(HOST_2_GC, htH2GC);
			Hashtable<String, State> htH2GCB = new Hashtable<String, State>();
			states.put(HOST_2_GC_B, htH2GCB);
			Hashtable<String, State> htH2GC_C = new Hashtable<String, State>();
			states.put(HOST_2_GC_C, htH2GC_C);
			Hashtable<String, State> htH2GC_D = new Hashtable<String, State>();
			states.put(HOST_2_GC_D, htH2GC_D);

			// list used for events, states where drivers need to be looked at
			ArrayList<String> partSeqs1 = new ArrayList<String>();
			// The same list instance is passed to many states below through setParticipatingSeqs.
			// It holds the same two sequences as defpartSeqs but is a separate list. The Target
			// Available states name their sequences directly instead.
			partSeqs1.add( SEQUENCEH1I2 );
			partSeqs1.add( SEQUENCEI2H2 );
					
			// Defined state
			State s1 = new State("Defined");
			// This one State object is put into four tables: H1, H2, H1*GC and H2*GC. A change
			// made through any of them therefore shows in all four. Both its commands lead to an
			// H1-side role whatever the current role is: START_OPH1 sets H1 and STARTGC_OPH1 sets
			// H1*GC.
			s1.setParticipatingSeqs( partSeqs1 );
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			htH1.put("Defined", s1);
			htH2.put("Defined", s1);
			htH1GC.put("Defined", s1);
			htH2GC.put("Defined", s1);

			// Preparing State
			s1 = new State("Preparing");
			// Start commands differ by table. Here Start GC converts the running H1-I2 copy
			// through CONVERT_TO_GC_OP, while in Defined the same command runs STARTGC_OPH1.
			// Suspend freezes at once through FREEZE_OP.
			s1.setParticipatingSeqs( partSeqs1 );
			// Our states commands.
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, CONVERT_TO_GC_OP, INIT_STEP));
			s1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			s1.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZE_OP));
			// The Prepared event does not change state itself. ATTEMPT_HS_LOAD runs first, and its
			// transition is what moves the session to Prepared.
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			s1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			s1.onEvent("ALL H1-I2Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
			s1.onEvent("ALL H1-I2Suspended", Event.changeStateTo("Suspended"));
			// Target Available does not change state here either. EXTERNAL_FAILOVER_OP switches
			// the role to H2*B, and its transition then moves the session to Target Available.
			s1.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
			htH1.put("Preparing", s1);

			s1 = new State("Preparing");
			// GC version of Preparing. Start H1->H2 converts back through CONVERT_TO_MM_OP.
			// Suspend runs GO_CONSISTENT_OP1, which goes through the Suspending state instead of
			// freezing at once. A Target Available report runs RECOVER_GC_OP.
			s1.setParticipatingSeqs( partSeqs1 );
			// Our states commands.
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, CONVERT_TO_MM_OP, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			s1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			s1.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP1, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			s1.onEvent("ALL H1-I2Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
			s1.onEvent("ALL H1-I2Suspended", Event.changeStateTo("Suspended"));
			s1.onEvent("ALL H1-I2Target Available", Event.runOp(RECOVER_GC_OP));
			htH1GC.put("Preparing", s1);

			// Waiting for the H2-I2 flash copy to complete
			s1 = new State("Preparing");
			// First of three transitioning Preparing states, for H1*B, H1*C and H1*D. Each accepts
			// only Terminate and waits for the FC copy-complete event; which phase that event
			// starts depends on which of the three roles is current.
			s1.setTransitioningState(true);
			s1.setParticipatingSeqs( partSeqs1 );
			
			// Our states commands.
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			// The same key appears in the H1*C and H1*D tables with PHASE3 and PHASE4. One event
			// name thus drives three different operations, chosen by the current role.
			s1.onEvent(SEQUENCEI2H2 + "_FC_COPY_COMPLETE", Event.runOp(STARTH1H2_H1_PHASE2_OP));

			// restart the flash copy polling on server startup
			s1.addThreadActionforServerStartup(new ThreadAction(i2h2Seq.getName(),
					"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			htH1B.put("Preparing", s1);

			s1 = new State("Preparing");
			// Same shape as the H1*B entry, but written with events.put and explicit Event objects
			// instead of onEvent. Here copy complete starts PHASE3 at INIT_STEP.
			s1.setTransitioningState(true);
			s1.setParticipatingSeqs( partSeqs1 );
			
			// Our states commands.
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put(SEQUENCEI2H2 + "_FC_COPY_COMPLETE", new Event(SEQUENCEI2H2 + "_FC_COPY_COMPLETE", STARTH1H2_H1_PHASE3_OP, INIT_STEP));

			s1.addThreadActionforServerStartup(new ThreadAction(i2h2Seq.getName(),
					"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			htH1C.put("Preparing", s1);

			s1 = new State("Preparing");
			// Last holder of the phased start: copy complete runs PHASE4, which returns the role
			// to H1.
			s1.setTransitioningState(true);
			s1.setParticipatingSeqs( partSeqs1 );
			
			// Our states commands.
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put(SEQUENCEI2H2 + "_FC_COPY_COMPLETE", new Event(SEQUENCEI2H2 + "_FC_COPY_COMPLETE", STARTH1H2_H1_PHASE4_OP, INIT_STEP));

			s1.addThreadActionforServerStartup(new ThreadAction(i2h2Seq.getName(),
					"com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			htH1D.put("Preparing", s1);
			
			s1 = new State("Preparing");
			// This H2 Preparing state participates in H1-H2 only and uses the H1-H2 versions of
			// each operation. Stop, Suspend and a Target Available report run STOPH1H2_OP,
			// FREEZEH1H2_OP and RECOVER_OP_H2.
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			// Our states commands.
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, CONVERT_TO_GC_OPH2, INIT_STEP));
			s1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			s1.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZEH1H2_OP));
			s1.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			s1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			s1.onEvent("ALL H1-H2Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
			s1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			s1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
			htH2.put("Preparing", s1);

			s1 = new State("Preparing");
			// GC version over H1-H2. Start H2->H1 converts back through CONVERT_TO_MM_OPH2, and
			// Suspend runs GO_CONSISTENT_OP2, which leads to the H2*GC Suspending state.
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			// Our states commands.
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, CONVERT_TO_MM_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			s1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			s1.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP2, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			s1.onEvent("ALL H1-H2Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
			s1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			s1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
			htH2GC.put("Preparing", s1);
			
			// Prepared State
			s1 = new State("Prepared");
			// H1 Prepared is the one state whose Flash command runs FLASH_OP; the Flash command in
			// the H2-side Target Available states runs REFLASH_OP instead. Preparing reports and
			// COPYING BUT NOT RECOVERABLE reports both send the session back to Preparing.
			s1.setParticipatingSeqs( partSeqs1 );
			// Our states commands.
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, CONVERT_TO_GC_OP, INIT_STEP));
			s1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			s1.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    // Flash command
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, INIT_STEP));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-I2Unknown", new SessionStateChangeEvent("ALL H1-I2Unknown", "Suspended", true));
			s1.events.put("ALL H1-I2Preparing", new SessionStateChangeEvent("ALL H1-I2Preparing", "Preparing"));
			s1.events.put("ALL H1-I2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent("ALL H1-I2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			s1.events.put("ALL H1-I2Suspended", new SessionStateChangeEvent("ALL H1-I2Suspended", "Suspended"));
			s1.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
			htH1.put("Prepared", s1);

			s1 = new State("Prepared");
			// Mirror of H1 Prepared over H1-H2, without a Flash command; Start GC converts through
			// CONVERT_TO_GC_OPH2.
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			// Our states commands.
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, CONVERT_TO_GC_OPH2, INIT_STEP));
			s1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			s1.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, INIT_STEP));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			s1.events.put("ALL H1-H2Preparing", new SessionStateChangeEvent("ALL H1-H2Preparing", "Preparing"));
			s1.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			s1.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			s1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
			htH2.put("Prepared", s1);
			
			s1 = new State("Prepared");
			// GC Prepared accepts only Terminate. It also falls back to Defined on "ALL
			// H1-I2Defined", an event the MM Prepared state does not list.
			s1.setParticipatingSeqs( partSeqs1 );
			// Our states commands.
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.events.put("ALL H1-I2Defined", new SessionStateChangeEvent("ALL H1-I2Defined", "Defined"));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-I2Unknown", new SessionStateChangeEvent("ALL H1-I2Unknown", "Suspended", true));
			s1.events.put("ALL H1-I2Suspended", new SessionStateChangeEvent("ALL H1-I2Suspended", "Suspended"));
			s1.onEvent("ALL H1-I2Target Available", Event.runOp(RECOVER_GC_OP));
			htH1GC.put("Prepared", s1);

			s1 = new State("Prepared");
			// H1-H2 counterpart of the GC Prepared state above, also limited to Terminate.
			s1.setParticipatingSeqs( partSeqs1 );
			// Our states commands.
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// Operation to run on global events to change state.
			s1.events.put("ALL H1-H2Defined", new SessionStateChangeEvent("ALL H1-H2Defined", "Defined"));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
			s1.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			s1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
			htH2GC.put("Prepared", s1);
			
			// Suspending State
			s1 = new State("Suspending");
			// Entered through GO_CONSISTENT_OP1's "success" transition. When H1-I2 then reports
			// Prepared, FREEZEH1I2_RELEASE_IO_OP starts at FREEZE_STEP, and its transition ends in
			// Suspended. A Suspended report from the sequence changes state directly, without that
			// freeze.
			s1.setTransitioningState(true);
			s1.setParticipatingSeqs( partSeqs1 );
			s1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			// Operation to run on global events to change state.
			s1.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, INIT_STEP));
			s1.events.put("ALL H1-I2Suspending", new SessionStateChangeEvent("ALL H1-I2Suspending", "Suspending"));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-I2Prepared", new Event("ALL H1-I2Prepared", FREEZEH1I2_RELEASE_IO_OP, FREEZE_STEP));
			s1.events.put("ALL H1-I2Suspended", new SessionStateChangeEvent("ALL H1-I2Suspended", "Suspended"));
			s1.onEvent("ALL H1-I2Target Available", Event.runOp(RECOVER_GC_OP));
			htH1GC.put("Suspending", s1);

			s1 = new State("Suspending");
			// H1-H2 counterpart reached through GO_CONSISTENT_OP2; it releases through
			// FREEZEH1H2_RELEASE_IO_OP.
			s1.setTransitioningState(true);
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			s1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			// Operation to run on global events to change state.
			s1.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, INIT_STEP));
			s1.events.put("ALL H1-H2Suspending", new SessionStateChangeEvent("ALL H1-H2Suspending", "Suspending"));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", FREEZEH1H2_RELEASE_IO_OP, FREEZE_STEP));
			s1.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
			s1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
			htH2GC.put("Suspending", s1);
			
			// Suspended State
			s1 = new State("Suspended");
			// H1 Suspended: Recover runs RECOVER_OP and Release I/O runs THAW_OP. A Prepared
			// report returns straight to Prepared here, without running ATTEMPT_HS_LOAD as the
			// Preparing state does.
			s1.setParticipatingSeqs( partSeqs1 );
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			s1.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));

			s1.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, INIT_STEP));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-I2Prepared", new SessionStateChangeEvent("ALL H1-I2Prepared", "Prepared"));
			s1.events.put("ALL H1-I2Preparing", new SessionStateChangeEvent("ALL H1-I2Preparing", "Preparing"));
			s1.events.put("ALL H1-I2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent("ALL H1-I2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			s1.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
			htH1.put("Suspended", s1);

			s1 = new State("Suspended");
			// H1-H2 counterpart: Recover runs RECOVER_OP_H2 and Release I/O runs THAW_H1H2_OP.
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			s1.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3}));

			s1.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, INIT_STEP));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
			s1.events.put("ALL H1-H2Preparing", new SessionStateChangeEvent("ALL H1-H2Preparing", "Preparing"));
			s1.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			s1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
			htH2.put("Suspended", s1);

			s1 = new State("Suspended");
			// GC Suspended: unlike the MM Suspended state, it offers no Release I/O command, and
			// Recover runs RECOVER_GC_OP.
			s1.setParticipatingSeqs( partSeqs1 );
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			s1.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP, INIT_STEP));
			s1.events.put("ALL H1-I2Defined", new SessionStateChangeEvent("ALL H1-I2Defined", "Defined"));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-I2Preparing", new SessionStateChangeEvent("ALL H1-I2Preparing", "Preparing"));
			s1.events.put("ALL H1-I2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent("ALL H1-I2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			s1.onEvent("ALL H1-I2Target Available", Event.runOp(RECOVER_GC_OP));
			htH1GC.put("Suspended", s1);

			s1 = new State("Suspended");
			// H1-H2 counterpart, with Recover running RECOVER_GC_OP_H2.
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			s1.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP_H2, INIT_STEP));
			s1.events.put("ALL H1-H2Defined", new SessionStateChangeEvent("ALL H1-H2Defined", "Defined"));
			s1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			s1.events.put("ALL H1-H2Preparing", new SessionStateChangeEvent("ALL H1-H2Preparing", "Preparing"));
			s1.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
			s1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
			htH2GC.put("Suspended", s1);
			
			// Target Available State
			s1 = new State("Target Available");
			// H1 Target Available is reached from RECOVER_OP_H2, which ends with role H1, or by
			// re-enable from H1*B. The session then copies over H1-H2, so H1-H2 Preparing and
			// Prepared reports run START_OPH2 again rather than change state.
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			// Enable Copy to Site 2 only switches the role to H1*B. The state stays Target
			// Available, so the H1*B entry below answers the next command.
			s1.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
			s1.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
			htH1.put("Target Available", s1);

			s1 = new State("Target Available");
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			// In H1*B the start commands use the TEMP operations, which terminate both MM
			// sequences before restarting H1-I2. Re-enable returns the role to H1.
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_TEMP_OP, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGCH1H2_H2_TEMP_OP, INIT_STEP));
			s1.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
			s1.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
			htH1B.put("Target Available", s1);

			s1 = new State("Target Available");
			// Reached when RECOVER_OP ends with role H2, or by re-enable from H2*C; it
			// participates in H1-H2 and the FC sequence. Flash runs REFLASH_OP and keeps the
			// state. H1-I2 Preparing or Prepared reports run STARTH1H2_H2_OP, the same operation
			// as Start H1->H2.
			s1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			s1.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_C_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-I2Preparing", Event.runOp(STARTH1H2_H2_OP));
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
			htH2.put("Target Available", s1);

			s1 = new State("Target Available");
			// Reached with role H2*B from RECOVER_OP's flash step, from EXTERNAL_FAILOVER_OP, or
			// by re-enable from H2*D. It matches the H2 entry except that Enable Copy to Site 1
			// leads to H2*D instead of H2*C.
			s1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			s1.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-I2Preparing", Event.runOp(STARTH1H2_H2_OP));
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
			htH2B.put("Target Available", s1);

			s1 = new State("Target Available");
			// Reached by Enable Copy to Site 1 from H2. The start commands now run toward H1
			// (Start H2->H1 and its GC form), and Re-enable returns the role to H2.
			s1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			s1.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_C_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-I2Preparing", Event.runOp(STARTH1H2_H2_OP));
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
			htH2C.put("Target Available", s1);

			s1 = new State("Target Available");
			// Reached from H2*B; the same as H2*C except that Re-enable returns to H2*B.
			s1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			s1.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-I2Preparing", Event.runOp(STARTH1H2_H2_OP));
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
			htH2D.put("Target Available", s1);

			// GC Target Available states
			s1 = new State("Target Available");
			// Reached from RECOVER_GC_OP_H2 with role H1*GC, or by re-enable from H1*GC*B. An
			// H1-H2 Preparing report runs STARTGC_OPH2 while a Prepared report runs START_OPH2, so
			// the two events restart with different flags and end in different roles.
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			s1.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_GC_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH2));
			s1.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
			htH1GC.put("Target Available", s1);

			s1 = new State("Target Available");
			// GC counterpart of the H1*B entry: Start uses the GC TEMP operation, and Re-enable
			// goes back to H1*GC.
			s1.setParticipatingSeqs(SEQUENCEH1H2);
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_TEMP_OP, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGCH1H2_H2_TEMP_OP, INIT_STEP));
			s1.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_GC_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH2));
			s1.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
			htH1GCB.put("Target Available", s1);

			s1 = new State("Target Available");
			// RECOVER_GC_OP sets H2*GC and then, in its final flash step, H2*GC*B; both roles have
			// a Target Available entry. Here Start H1->H2 runs the MM operation STARTH1H2_H2_OP.
			// An H1-I2 Preparing report runs STARTGC_OPH1, while a Prepared report runs
			// STARTH1H2_H2_OP.
			s1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			s1.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_GC_C_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-I2Preparing", Event.runOp(STARTGC_OPH1));
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
			htH2GC.put("Target Available", s1);

			s1 = new State("Target Available");
			// Same as the H2*GC entry except that Enable Copy to Site 1 leads to H2*GC*D.
			s1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
			s1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			s1.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			s1.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_GC_D_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-I2Preparing", Event.runOp(STARTGC_OPH1));
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
			htH2GCB.put("Target Available", s1);

			s1 = new State("Target Available");
			// Unlike the MM H2*C entry, an H1-I2 Prepared report here runs START_OPH1 rather than
			// STARTH1H2_H2_OP, and a Preparing report runs STARTGC_OPH1. Re-enable returns to
			// H2*GC.
			s1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			s1.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_GC_C_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-I2Preparing", Event.runOp(STARTGC_OPH1));
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(START_OPH1));
			htH2GC_C.put("Target Available", s1);

			s1 = new State("Target Available");
			// Same as H2*GC*C except that Re-enable returns to H2*GC*B.
			s1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
			s1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			s1.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			s1.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_GC_D_OP, INIT_STEP, 5002));
			s1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
		    s1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
		    // Unfreeze command
		    s1.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			s1.onEvent("ALL H1-I2Preparing", Event.runOp(STARTGC_OPH1));
			s1.onEvent("ALL H1-I2Prepared", Event.runOp(START_OPH1));
			htH2GC_D.put("Target Available", s1);

			//////////////////////// Now register all of our operations... //////////////////////
			
			//////////// Start H1 ////////////
			Operation op=new Operation(START_OPH1);
			// The "complete" transition moves the session to Preparing, where the H1 table waits
			// for the H1-I2 Prepared event. The role is set to H1 before the start is issued, so
			// the session is in the H1 table by the time that event can arrive.
			op.addStateTransition("complete", "Preparing");
			Step st=new Step(INIT_STEP);
			// First thing, let's disable heartbeats on the sequences
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			// Both MM sequences get SequenceAction 2 before the role changes; the GC and TEMP
			// start operations begin with the same pair.
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);
			
			// next thing, let's set the production role.
			st = new Step("Change prod role HOST 1");
			st.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(st);
			
			// Reverse paths on H1-H2 are built before H1-I2 is started. STARTGC_OPH1 has no such
			// step, while the TEMP variants and STARTH1H2_H2_OP repeat it.
			st = new Step("establish h2 to h1 paths");
			CmdFlags extflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);
			CommandAction itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);
			
			// establish the h1i2 pairs.
			st = new Step("Issue Start");
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
			st.actions.add(itemp);
			st.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
			op.steps.add(st);
			
			operations.put(START_OPH1, op);

			//////////// Start GC H1 ////////////
			op=new Operation(STARTGC_OPH1);
			// GC start used by Defined, the H1 and H1*GC Suspended states, H1*GC Preparing and
			// several H2-side Target Available states. It sets H1*GC and starts H1-I2 with
			// FULL_COPY, ASYNCHRONOUS, REESTABLISH_ALL_PATHS and EXTENDED_DISTANCE. Unlike
			// START_OPH1, it builds no H1-H2 paths and sets no status message.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			// First thing, let's disable heartbeats on the sequences
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);
			// next thing, let's set the production role.
			st = new Step("Change prod role HOST 1 GC");
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
			op.steps.add(st);
			st = new Step("Issue Start");
			CmdFlags flags = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, flags);
			st.actions.add(itemp);
			op.steps.add(st);
			operations.put(STARTGC_OPH1, op);

			//////////////// START H1->H2 from the H1*B role
			op=new Operation(STARTH1H2_H2_TEMP_OP);
			// Run from the H1*B and H1*GC*B Target Available states. After the SequenceAction 2
			// step, it terminates H1-H2 and then H1-I2. It then builds reverse H1-H2 paths, sets
			// role H1 and starts H1-I2 with defaultCreateFlags.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			// First thing, let's disable heartbeats on the sequences
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);

			st = new Step("Terminate h1h2 ");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("Terminate h1i2 ");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("establish h2 to h1 paths");
			extflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);

			// next thing, let's set the production role.
			st = new Step("Change prod role HOST 1");
			st.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(st);
			
			st = new Step("Issue Start");
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags); 
			st.actions.add(itemp);
			st.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
			op.steps.add(st);

			operations.put(STARTH1H2_H2_TEMP_OP, op);

			//////////////// START GC H1->H2 from the H1*B role
			op=new Operation(STARTGCH1H2_H2_TEMP_OP);
			// Same steps as STARTH1H2_H2_TEMP_OP, but the role becomes H1*GC, and H1-I2 starts
			// with the asynchronous GC flags and no status message.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			// First thing, let's disable heartbeats on the sequences
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);

			st = new Step("Terminate h1h2 ");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("Terminate h1i2 ");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("establish h2 to h1 paths");
			extflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);
			
			// next thing, let's set the production role.
			st = new Step("Change prod HOST 1 GC");
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
			op.steps.add(st);
			
			st = new Step("Issue Start");
			flags = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, flags);
			st.actions.add(itemp);
			op.steps.add(st);

			operations.put(STARTGCH1H2_H2_TEMP_OP, op);

			// START H1->H2 from the H2 roles
			op=new Operation(STARTH1H2_H2_OP);
			// Run from H2-side Target Available states by Start H1->H2, or by an H1-I2 Preparing
			// or Prepared report. The first step pairs the FREEZE_POLICY check with a thaw of
			// H1-I2 sent to all affected drivers and set to ignore errors. Unlike the TEMP
			// variants, it terminates only H1-H2, and does so before the SequenceAction 2 step.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			st.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
			itemp = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st = new Step("Terminate h1h2 ");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("Direction Change After Recover");
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);

			st = new Step("establish h2 to h1 paths");
			extflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);

			// next thing, let's set the production role.
			st = new Step("Change prod role HOST 1");
			st.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(st);
			
			st = new Step("Issue Start");
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
			st.actions.add(itemp);
			st.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
			op.steps.add(st);
			
			operations.put(STARTH1H2_H2_OP, op);

			// START H1->H2  
			op=new Operation(STARTH1H2_H1_OP);
			// First phase of the phased start: SequenceAction 2 on H1-I2 only, reverse paths on
			// H1-I2, a forced failover of H1-I2 and SequenceAction 3 on it. A copy-complete
			// polling thread is then queued on the FC sequence, and finally the role becomes H1*B.
			// H1*B's Preparing table holds the copy-complete handler that runs PHASE2.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			// First Thing, disable heartbeat on just I2
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			op.steps.add(st);
			
			st = new Step("establish h1i2 paths");
			extflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("failover h1 to i2 force");
			CmdFlags intflags = new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE);
			itemp = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2, intflags);
			st.actions.add(itemp);
			op.steps.add(st);

			st=new Step(INIT_STEP);
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
			op.steps.add(st);

			// wait for the I2-H2 flash copy to complete
			st=new Step(INIT_STEP);
			// Queued here as an ordinary step on the FC sequence; the three phased Preparing
			// states register the same class for server startup.
			st.actions.add(new ThreadAction(i2h2Seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			op.steps.add(st);
			
			st=new Step("Change Production Role H1 B");
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
			op.steps.add(st);
			
			operations.put(STARTH1H2_H1_OP, op);

			// START H1->H2 phase two, runs once the flash copy has completed
			op=new Operation(STARTH1H2_H1_PHASE2_OP);
			// No state transition is registered for the phase operations, so the session stays in
			// the Preparing state set by STARTH1H2_H1_OP and only the role advances. Phase two
			// sets SequenceAction 3 on the FC sequence and thaws H1-H2 under the FREEZE_POLICY
			// check with errors ignored. It then flashes the FC sequence with RESTORE, sets H1*C
			// and polls again.
			st=new Step(INIT_STEP);
			st.actions.add(new SequenceAction(SEQUENCEI2H2, 3));
			op.steps.add(st);

			st = new Step("Thaw h2h1 if necessary at h2");
			st.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
			itemp = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("Reverse Flash H2 to P2");
			itemp = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2,
					new CmdFlags(ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY));
			st.actions.add(itemp);
			op.steps.add(st);
			st=new Step("Change Production Role H1 C");
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
			op.steps.add(st);
			
			st=new Step("Wait for H2->P2 background copy complete");
			st.actions.add(new ThreadAction(i2h2Seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			op.steps.add(st);
			
			operations.put(STARTH1H2_H1_PHASE2_OP, op);

			// START H1->H2 phase three
			op=new Operation(STARTH1H2_H1_PHASE3_OP);
			// Phase three repeats the RESTORE flash with the same flags, but applies
			// SequenceAction 2 to the FC sequence instead of 3 and has no thaw. It then sets H1*D
			// and polls for the last copy-complete event.
			st=new Step(INIT_STEP);
			st.actions.add(new SequenceAction(SEQUENCEI2H2, 2));
			op.steps.add(st);
			st = new Step("Reverse Flash H2 to P2");
			extflags = new CmdFlags(ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
			itemp = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);
			// The role changes before the polling step is queued, so the next copy-complete event
			// goes to the H1*D table.
			st=new Step("Change Production Role H1 D");
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_D));
			op.steps.add(st);

			st=new Step("Wait for H2->P2 background copy complete");
			st.actions.add(new ThreadAction(i2h2Seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			op.steps.add(st);

			operations.put(STARTH1H2_H1_PHASE3_OP, op);

			// START H1->H2 phase four
			op=new Operation(STARTH1H2_H1_PHASE4_OP);
			// Phase four ends the chain: SequenceAction 2 on H1-I2 and 3 on H1-H2, then a
			// terminate of H1-H2 with errors ignored, and role H1. Last comes an H1-I2 start with
			// INCREMENTAL_RESYNC_FAILBACK_FORCE and FULL_COPY plus the waiting-for-prepared
			// message. With role H1 and state Preparing, the H1 Preparing table answers the next
			// Prepared report.
			st=new Step(INIT_STEP);
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			op.steps.add(st);

			st=new Step("change seq dir h2->h1");
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			op.steps.add(st);
			
			st = new Step("Terminate H2 H1");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("Change Production Role H1");
			st.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(st);

			st = new Step("start h1->i2");
			CmdFlags startflags = new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, startflags);
			st.actions.add(itemp);
			st.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
			op.steps.add(st);

			operations.put(STARTH1H2_H1_PHASE4_OP, op);

			////////// Start H2 ////////////
			op=new Operation(START_OPH2);
			// Run by Start H2->H1 in several states, and by H1-H2 Preparing or Prepared reports in
			// H1-side Target Available states. Steps in order: thaw H1-I2 under the FREEZE_POLICY
			// check, terminate H1-I2 with errors ignored, and apply SequenceAction 3 to H1-H2.
			// Then the role becomes H2, H1-H2 gets a forced full-copy start with the
			// waiting-for-prepared message, and the FC sequence is marked.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			st.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
			itemp = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st = new Step("Term i2->h1");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
					new CmdFlags(ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY));
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			st = new Step("Direction Change After Recover h2->h1");
			// SequenceAction 3 on H1-H2 comes after H1-I2 is terminated, and before the role
			// becomes H2 and the start is issued.
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			op.steps.add(st);

			st=new Step("Change prod role HOST 2");
			st.actions.add(new SessionProdRoleChangeAction("H2"));
			op.steps.add(st);
			
			st = new Step("Issue Start");
			CmdFlags startH1H2flgs = new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1H2, startH1H2flgs);
			st.actions.add(itemp);
			st.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
			op.steps.add(st);

			// The FC mark step comes last, after the role has become H2 and the H1-H2 start has
			// been issued, and it is set to ignore errors.
			st = new Step("Mark I2 to H2");
			itemp = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT));
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			operations.put(START_OPH2, op);

			////////// Start GC H2 ////////////
			op=new Operation(STARTGC_OPH2);
			// GC form of START_OPH2. The H1-I2 terminate has no option flags and is not set to
			// ignore errors, and the role becomes H2*GC. H1-H2 starts with FULL_COPY, force,
			// ASYNCHRONOUS, REESTABLISH_ALL_PATHS and EXTENDED_DISTANCE, without a status message.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			st.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
			itemp = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st = new Step("Term i2->h1");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("Direction Change After Recover");
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			op.steps.add(st);

			st=new Step("Change prod role HOST 2 GC");
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
			op.steps.add(st);
			
			// and start GC H1H2
			st = new Step("Issue Start");
			CmdFlags startgcflgs = new CmdFlags(ContinuousCmdOption.FULL_COPY,
					ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.ASYNCHRONOUS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1H2, startgcflgs);
			st.actions.add(itemp);
			op.steps.add(st);

			st = new Step("Mark I2 to H2");
			itemp = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT));
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			operations.put(STARTGC_OPH2, op);
			
			////////// GO CONSISTENT H1 ////////////
			op=new Operation(GO_CONSISTENT_OP1);
			// change to suspending...
			op.addStateTransition("success", "Suspending");
			// Restarts H1-I2 with SYNCHRONOUS, BYPASS_MM_CHECK and DISABLE_HEARTBEAT while
			// re-establishing paths and pairs, and shows the waiting-for-consistent message. No
			// freeze happens here; it follows when the H1*GC Suspending state receives the H1-I2
			// Prepared report.
			st=new Step(INIT_STEP);
			CmdFlags gcflags = new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK,
					ContinuousCmdOption.DISABLE_HEARTBEAT);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, gcflags);
			st.actions.add(itemp);
			st.actions.add(new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1I2)));
			op.steps.add(st);
			operations.put(GO_CONSISTENT_OP1, op);
			
			////////// GO CONSISTENT H2 ////////////
			op=new Operation(GO_CONSISTENT_OP2);
			// change to suspending...
			op.addStateTransition("success", "Suspending");
			// H1-H2 counterpart, leading to the H2*GC Suspending state.
			st=new Step(INIT_STEP);
			gcflags = new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK,
					ContinuousCmdOption.DISABLE_HEARTBEAT);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1H2, gcflags);
			st.actions.add(itemp);
			st.actions.add(new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1H2)));
			op.steps.add(st);
			operations.put(GO_CONSISTENT_OP2, op);
			
			////////// CONVERT TO GC ////////////
			op=new Operation(CONVERT_TO_GC_OP);
			// A single step stops H1-I2 and restarts it ASYNCHRONOUS with EXTENDED_DISTANCE. It
			// also clears the waiting-for-prepared message on H1-I2 that the MM start operations
			// set, and switches to H1*GC. The transition then targets Preparing in the H1*GC
			// table.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			itemp=new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			CmdFlags gcflgs = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, gcflgs);
			st.actions.add(itemp);
			st.actions.add(new ClearStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
			op.steps.add(st);
			operations.put(CONVERT_TO_GC_OP, op);
			
			////////// CONVERT TO GC H2 ////////////
			op=new Operation(CONVERT_TO_GC_OPH2);
			// H1-H2 counterpart: it clears the message set by START_OPH2 or CONVERT_TO_MM_OPH2 and
			// switches to H2*GC.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			itemp=new CommandAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			gcflgs = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1H2, gcflgs);
			st.actions.add(itemp);
			st.actions.add(new ClearStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
			op.steps.add(st);
			operations.put(CONVERT_TO_GC_OPH2, op);
			
			////////// CONVERT TO MM ////////////
			op=new Operation(CONVERT_TO_MM_OP);
			// Converts back without stopping first: H1-I2 restarts SYNCHRONOUS with FULL_COPY, the
			// role returns to H1, and the waiting-for-prepared message is set again. The H1
			// Preparing table therefore handles the coming Prepared report.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			CmdFlags mmflgs = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1I2, mmflgs);
			st.actions.add(itemp);
			st.actions.add(new SessionProdRoleChangeAction("H1"));
			st.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
			op.steps.add(st);
			operations.put(CONVERT_TO_MM_OP, op);
			
			////////// CONVERT TO MM H2 ////////////
			op=new Operation(CONVERT_TO_MM_OPH2);
			// H1-H2 counterpart, returning the role to H2.
			op.addStateTransition("complete", "Preparing");
			st=new Step(INIT_STEP);
			mmflgs = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS);
			itemp = new CommandAction(START_HWCMD, SEQUENCEH1H2, mmflgs);
			st.actions.add(itemp);
			st.actions.add(new SessionProdRoleChangeAction("H2"));
			st.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
			op.steps.add(st);
			operations.put(CONVERT_TO_MM_OPH2, op);
			
			/////////// FREEZE H1I2 ////////////
			FreezeOperation freezeOp = new FreezeOperation(FREEZE_OP, SEQUENCEH1I2);
			// Built by FreezeOperation for H1-I2 and added through registerOperation rather than a
			// direct put into operations. Suspend in the H1 Preparing and Prepared states runs it,
			// as do the H1-side UNEXPECTED_SUSPEND handlers.
			freezeOp.addStateTransition("complete", "Suspended");
			registerOperation(freezeOp);

			op=new Operation(FREEZEH1I2_RELEASE_IO_OP);
			// Three steps in order: freeze H1-I2 on all affected drivers, thaw it the same way,
			// then start the CheckMMConsistency thread on H1-I2. The first step is FREEZE_STEP,
			// which is the start step the Suspending event names.
			op.addStateTransition("complete", "Suspended");
			st=new Step(FREEZE_STEP);
			itemp = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			st.actions.add(itemp);
			op.steps.add(st);
			st=new Step(THAW_STEP);
			itemp = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			st.actions.add(itemp);
			op.steps.add(st);
			st=new Step("Check H1P2 consistency");
			// CheckMMConsistency is named by a string and runs on H1-I2 as the last step, after
			// I/O has been frozen and thawed.
			st.actions.add(new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency"));
			op.steps.add(st);
			operations.put(FREEZEH1I2_RELEASE_IO_OP, op);

			/////////// FREEZE H1H2 ////////////
			freezeOp = new FreezeOperation(FREEZEH1H2_OP, SEQUENCEH1H2);
			freezeOp.addStateTransition("complete", "Suspended");
			registerOperation(freezeOp);

			op=new Operation(FREEZEH1H2_RELEASE_IO_OP);
			// H1-H2 counterpart, run from the H2*GC Suspending state.
			op.addStateTransition("complete", "Suspended");
			st=new Step(FREEZE_STEP);
			itemp = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			st.actions.add(itemp);
			op.steps.add(st);
			st=new Step(THAW_STEP);
			itemp = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			st.actions.add(itemp);
			op.steps.add(st);
			st=new Step("Check H1H2 consistency");
			st.actions.add(new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency"));
			op.steps.add(st);
			operations.put(FREEZEH1H2_RELEASE_IO_OP, op);
			
			/////////// THAW IO ////////////
			registerOperation(new ThawOperation(THAW_OP, SEQUENCEH1I2));
			registerOperation(new ThawOperation(THAW_H1H2_OP, SEQUENCEH1H2));
					
			///////////STOP H1P2 ////////////
			op=new Operation(STOPH1P2_OP);
			// Stop is one stop command on H1-I2, followed by a transition to Suspended.
			// STOPH1H2_OP below does the same on H1-H2.
			op.addStateTransition("complete", "Suspended");
			st=new Step(INIT_STEP);
			itemp=new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);
			operations.put(STOPH1P2_OP, op);

			///////////STOP H1H2 ////////////
			op=new Operation(STOPH1H2_OP);
			op.addStateTransition("complete", "Suspended");
			st=new Step(INIT_STEP);
			itemp=new CommandAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);
			operations.put(STOPH1H2_OP, op);

			///////////TERMINATE ////////////
			op=new Operation(TERMINATE_OP);
			// Terminate is offered by every state built above except Defined. Like the
			// go-consistent operations, its transition is keyed "success", whereas most operations
			// here use "complete".
			op.addStateTransition("success", "Defined");
			// CRITICAL_PURGE on H1-H2 runs before any terminate command, followed in the same step
			// by stopRunningOpIfAnErrorHasOccurred.
			op.addStep(SessionSteps.multiActionStep(INIT_STEP,
					SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(SEQUENCEH1H2),
					SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

			// The three sequences are terminated in separate steps: H1-I2, then H1-H2, then the FC
			// sequence.
			st = new Step("Terminate H1I2");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);
			st=new Step("Terminate h1h2");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);
			st=new Step("Term p2h2");
			itemp = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);
			
			// The directions of all three sequences are set forward only after the terminates,
			// behind another error check. The last step returns the role to H1, matching the
			// starting production role.
			op.addStep(SessionSteps.multiActionStep("Direction change after terminate",
					SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
					SessionSteps.setSeqDirForward(SEQUENCEH1H2),
					SessionSteps.setSeqDirForward(SEQUENCEH1I2),
					SessionSteps.setSeqDirForward(SEQUENCEI2H2)));

			st=new Step("Production Role Change");
			st.actions.add(new StepBreakOnErrorAction());
			st.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(st);
			operations.put(TERMINATE_OP, op);

			//////////// EXTERNAL FAILOVER /////////////
			op=new Operation(EXTERNAL_FAILOVER_OP);
			// Unlike RECOVER_OP, it sends no failover command: it sets H1-I2 backward, then in one
			// step flashes the FC sequence with NO_FLASH_EXTERNAL_FAILOVER and switches to H2*B.
			op.addStateTransition("complete", "Target Available");
			op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.setSeqDirBackward(SEQUENCEH1I2)));
			op.addStep(SessionSteps.multiActionStep("Flash I2 to H2",
					SessionSteps.runCmdAction(FLASH_HWCMD, SEQUENCEI2H2,
							new CmdFlags(PointInTimeCmdOption.NO_FLASH_EXTERNAL_FAILOVER)),
					SessionSteps.changeProdRole(HOST_2_B)));
			registerOperation(op);

			//////////// RECOVER H1I2 /////////////
			op=new Operation(RECOVER_OP);
			// Recover from the H1 Suspended state: the first step fails H1-I2 over and applies
			// SequenceAction 3 to it.
			op.addStateTransition("complete", "Target Available");
			st=new Step(INIT_STEP);
			itemp = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
			op.steps.add(st);
			
			// The flash uses H1-I2 for both USE_SEQ_X_CONSISTENCY and
			// CHECK_SEQ_X_CONSISTENCY_FIRST. StepBreakOnSuccessAction sits between the flash and
			// the switch to H2*B, and each later step opens with StepBreakOnErrorAction. How those
			// actions treat the flash result therefore decides whether the H1-H2 reversal and the
			// final role H2 follow. Both end roles, H2*B and H2, have a Target Available entry.
			st=new Step("Flash P2 to H2");
			extflags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
					ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
			extflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Seq.getName());
			extflags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, h1i2Seq.getName());
			itemp = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, extflags);
			st.actions.add(itemp);
			st.actions.add(new StepBreakOnSuccessAction());
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
			op.steps.add(st);
			
			st=new Step("Direction Change H1->H2");
			st.actions.add(new StepBreakOnErrorAction());
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);
			
			st=new Step("establish h2 to h1 paths");
			st.actions.add(new StepBreakOnErrorAction());
			extflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, extflags);
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			// The path and failover commands on H1-H2 are set to ignore errors, and SequenceAction
			// 3 on H1-H2 is in the same step as the failover.
			st=new Step("failover h2 to h1 force");
			st.actions.add(new StepBreakOnErrorAction());
			itemp = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2,
					new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			// Finally, change directions...
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			op.steps.add(st);

			st=new Step("Production Role Change");
			st.actions.add(new SessionProdRoleChangeAction("H2"));
			op.steps.add(st);
			
			operations.put(RECOVER_OP, op);
			
			//////////////////////// Recover H1GC ////////////////////////
			op=new Operation(RECOVER_GC_OP);
			// GC recover: failover of H1-I2 with asynchronous flags, then the H1-H2 reversal with
			// errors ignored, SequenceAction 3 on both MM sequences, role H2*GC, and the FC flash
			// last. The flash follows the reversal here, the opposite of RECOVER_OP's order, but
			// keeps the same break-on-success placement before the switch to H2*GC*B.
			op.addStateTransition("complete", "Target Available");
			st=new Step(INIT_STEP);
			CmdFlags gcrecoflags = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp=new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2, gcrecoflags);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("Direction Change H1->H2");
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);

			st=new Step("establish h2 to h1 paths");
			CmdFlags gcextflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.ASYNCHRONOUS,
					ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, gcextflags);
			// The H1-H2 path and failover commands ignore errors here as in RECOVER_OP, but no
			// StepBreakOnErrorAction precedes them.
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("failover h2 to h1 force");
			CmdFlags gcfailflgs = new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
					ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp=new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, gcfailflgs);
			itemp.setIgnoreErrors(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("Direction Change After Recover");
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			op.steps.add(st);
			
			st=new Step("Production Role Change");
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
			op.steps.add(st);
			
			st=new Step("Flash P2 to H2");
			extflags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
					ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
			extflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Seq.getName());
			extflags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, h1i2Seq.getName());
			itemp = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, extflags);
			st.actions.add(itemp);
			st.actions.add(new StepBreakOnSuccessAction());
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_B));
			op.steps.add(st);
			
			operations.put(RECOVER_GC_OP, op);
			
			//////////////////////// Recover H2 ////////////////////////
			op=new Operation(RECOVER_OP_H2);
			// Run by Recover in the H2 Suspended state and by H1-H2 Target Available reports.
			// Steps: SequenceAction 3 on H1-I2, reverse paths on H1-I2, failover of H1-H2 through
			// RECOVER_HWCMD, SequenceAction 2 on H1-H2, and role H1. No flash is involved.
			op.addStateTransition("complete", "Target Available");
			st=new Step(INIT_STEP);
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
			op.steps.add(st);
			
			st=new Step("establish h1i2 paths");
			extflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("recover h1h2");
			itemp = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("Direction Change After Recover");
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);
			
			st=new Step("Production Role Change");
			st.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(st);
			
			operations.put(RECOVER_OP_H2, op);

			//////////////////////// Recover GC H2 ////////////////////////
			op=new Operation(RECOVER_GC_OP_H2);
			// GC form with asynchronous path and failover flags. It applies SequenceAction 2 to
			// H1-I2 where RECOVER_OP_H2 applies 3, and ends with role H1*GC.
			op.addStateTransition("complete", "Target Available");
			st=new Step(INIT_STEP);
			st.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			op.steps.add(st);
			
			st=new Step("establish h1i2 paths");
			extflags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("recover h1h2");
			CmdFlags gchflgs = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
			itemp=new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, gchflgs);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("Direction Change After Recover");
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			op.steps.add(st);
			
			st=new Step("Production Role Change");
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
			op.steps.add(st);
			
			operations.put(RECOVER_GC_OP_H2, op);

			//////////////////////////// FLASH I2 to H2 Operation ////////////////
			op = new Operation(FLASH_OP);
			// Flash from the H1 Prepared state: freeze, then thaw, H1-I2 across all affected
			// drivers, with the thaw step opening with StepBreakOnErrorAction. Next comes a
			// full-copy flash of the FC sequence using H1-I2 for USE_SEQ_X_CONSISTENCY, then a
			// restart of H1-I2 with defaultCreateFlags. Unlike the recover flashes, it omits
			// CHECK_SEQ_X_CONSISTENCY_FIRST. Its transition goes to Preparing.
			op.addStateTransition("complete", "Preparing");
			st = new Step(INIT_STEP);
			itemp=new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st = new Step(THAW_STEP);
			st.actions.add(new StepBreakOnErrorAction());
			itemp=new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			itemp.setAllAffectedDrivers(true);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("Flash P2 to H2");
			extflags = new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, ESSFCFlashCmdOption.FULL_COPY);
			extflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Seq.getName());
			itemp=new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("Issue Start h1p2");
			itemp=new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
			st.actions.add(itemp);
			op.steps.add(st);
            
			operations.put(FLASH_OP, op);
			
			///////////////// REFLASH /////////////
			op = new Operation(REFLASH_OP);
			// Flash from the H2-side Target Available states; with no transition and no role
			// action, state and role stay as they were. After the full-copy flash, one step
			// opening with StepBreakOnErrorAction works on H1-H2. It applies SequenceAction 2,
			// builds reverse paths, forces an EXTENDED_DISTANCE failover and applies
			// SequenceAction 3.
			st = new Step(INIT_STEP);
			extflags = new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, ESSFCFlashCmdOption.FULL_COPY,
					ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
			extflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2Seq.getName());
			itemp = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, extflags);
			st.actions.add(itemp);
			op.steps.add(st);
			
			st=new Step("failover h2 to h1 force");
			st.actions.add(new StepBreakOnErrorAction());
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			itemp = new CommandAction(ADMIN_PATH, SEQUENCEH1H2,
					new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
			st.actions.add(itemp);
			itemp = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2,
					new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
			st.actions.add(itemp);
			st.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
			op.steps.add(st);
						
			operations.put(REFLASH_OP, op);
	
			// Enable copy operations only change the production role
			op=new Operation(ENABLE_TO_SITE_1_C_OP);
			// Pairs by origin: from H2, enable goes to H2*C and REENABLE_TO_SITE_2_C_OP returns to
			// H2. From H2*B, enable goes to H2*D and REENABLE_TO_SITE_2_D_OP returns to H2*B. The
			// GC pairs do the same with H2*GC and H2*GC*B.
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
			op.steps.add(st);
			operations.put(ENABLE_TO_SITE_1_C_OP, op);
			
			op=new Operation(ENABLE_TO_SITE_1_GC_C_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_C));
			op.steps.add(st);
			operations.put(ENABLE_TO_SITE_1_GC_C_OP, op);
			
			op=new Operation(ENABLE_TO_SITE_1_D_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_D));
			op.steps.add(st);
			operations.put(ENABLE_TO_SITE_1_D_OP, op);
			
			op=new Operation(ENABLE_TO_SITE_1_GC_D_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_D));
			op.steps.add(st);
			operations.put(ENABLE_TO_SITE_1_GC_D_OP, op);

			// From H1 Target Available, enable goes to H1*B and REENABLE_TO_SITE_1_OP returns to
			// H1; the GC form goes from H1*GC to H1*GC*B and back.
			op=new Operation(ENABLE_TO_SITE_2_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
			op.steps.add(st);
			operations.put(ENABLE_TO_SITE_2_OP, op);
			
			op=new Operation(ENABLE_TO_SITE_2_GC_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_GC_B));
			op.steps.add(st);
			operations.put(ENABLE_TO_SITE_2_GC_OP, op);
			
			// no state transition here, only the production role changes.
			op=new Operation(REENABLE_TO_SITE_1_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction("H1"));
			op.steps.add(st);
			operations.put(REENABLE_TO_SITE_1_OP, op);
			
			op=new Operation(REENABLE_TO_SITE_1_GC_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
			op.steps.add(st);
			operations.put(REENABLE_TO_SITE_1_GC_OP, op);

			op=new Operation(REENABLE_TO_SITE_2_C_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction("H2"));
			op.steps.add(st);
			operations.put(REENABLE_TO_SITE_2_C_OP, op);

			op=new Operation(REENABLE_TO_SITE_2_GC_C_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
			op.steps.add(st);
			operations.put(REENABLE_TO_SITE_2_GC_C_OP, op);

			op=new Operation(REENABLE_TO_SITE_2_D_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
			op.steps.add(st);
			operations.put(REENABLE_TO_SITE_2_D_OP, op);

			op=new Operation(REENABLE_TO_SITE_2_GC_D_OP);
			st = new Step(INIT_STEP);
			st.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_B));
			op.steps.add(st);
			operations.put(REENABLE_TO_SITE_2_GC_D_OP, op);
			
			/////// Attempt HyperSwap Load
			op=new Operation(ATTEMPT_HS_LOAD);
			// hyperswapLoadAsync targets H1-I2, the sequence marked hyperswapable. The H1 and H2
			// Preparing tables run this operation on their Prepared events, and its "complete"
			// transition moves the session to Prepared.
			op.addStateTransition("complete", "Prepared");
			op.addStep(SessionSteps.hyperswapLoadAsync(INIT_STEP, SEQUENCEH1I2));
			operations.put(ATTEMPT_HS_LOAD, op);
		}
		catch (Exception ce)
		{
			ce.printStackTrace();
		}
		
	}
	
	/**
	 * Returns a new empty ArrayList on each call, so no state name is listed, and a caller that
	 * changes the result does not change this object.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<String>();
	}

}
