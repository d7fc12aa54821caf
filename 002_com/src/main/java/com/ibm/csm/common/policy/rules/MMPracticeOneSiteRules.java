package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCPersistentOptions;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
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
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Final rule set with one constructor that fills the inherited sequences, states and operations
 * tables, plus one override. The public constants below are the keys those tables use.
 */
public final class MMPracticeOneSiteRules extends CopyRules {
	private static final long serialVersionUID = 17168131981100631L;
	/**
	 * The long and short names are the first two arguments to the super constructor, ahead of the
	 * option-set name "MM".
	 */
	public static final String NAME = "Metro Mirror Failover/Failback w/ Practice";
	public static final String SHORT_NAME = "MMPracticeOneSite";
	/**
	 * Both license values reach the base class twice: LICENSE_VERSION as a super argument, and
	 * both again through requiredFeatureLicense and requiredFeatureVersion in the constructor
	 * body.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
	
	/**
	 * Sequence names, used as keys in the sequences table and as the first argument of
	 * SequenceAction and CommandAction. Event keys are built from them: "ALL " + SEQUENCEH1I2 +
	 * "Prepared" gives "ALL H1-I2Prepared", with no space before the status.
	 */
	public final static String SEQUENCEH1H2 = "H1-H2";
	public final static String SEQUENCEH1I2 = "H1-I2";
	/**
	 * The constant name reads I2H2, but its value, and so the stored sequence name, is "H2-I2".
	 * The copy-complete event key therefore becomes "H2-I2_FC_COPY_COMPLETE".
	 */
	public final static String SEQUENCEI2H2 = "H2-I2";
	
	/**
	 * Production role names made of a base role, "*" and a suffix. Each one used is a key of the
	 * states table, and SessionProdRoleChangeAction switches the session into it. Several steps
	 * pass the same value as a literal such as "H2*B" instead of the constant, so changing a value
	 * means changing both places.
	 */
	public final static String HOST_1_B = "H1*B";
	public final static String HOST_1_C = "H1*C";
	public final static String HOST_1_D = "H1*D";
	
	public final static String HOST_2_B = "H2*B";
	public final static String HOST_2_C = "H2*C";
	public final static String HOST_2_D = "H2*D";

	/**
	 * GC variants of the Site 1 roles. H1*GC gets Defined, Preparing, Prepared, Suspended and
	 * Target Available states, while H1*GC*B gets only Target Available. The H1-I2 sequence
	 * carries GC options keyed by HOST_1_GC and HOST_1_GC_B.
	 */
	public final static String HOST_1_GC = "H1*GC";
	public final static String HOST_1_GC_B = "H1*GC*B";
	public final static String HOST_1_GC_C = "H1*GC*C";
	public final static String HOST_1_GC_D = "H1*GC*D";
	
	/**
	 * GC variants of the Site 2 roles. H2*GC gets every Site 2 state except Suspending. H2*GC*B,
	 * *C and *D each get only Target Available and are reached through the enable, re-enable and
	 * GC recover operations.
	 */
	public final static String HOST_2_GC = "H2*GC";
	public final static String HOST_2_GC_B = "H2*GC*B";
	public final static String HOST_2_GC_C = "H2*GC*C";
	public final static String HOST_2_GC_D = "H2*GC*D";

	/**
	 * User command names as the user sees them. Each State's userCommands table is keyed by these
	 * strings. In every state that offers "Start H1->H2", its operation issues the start on the
	 * H1-I2 sequence. "Start H2->H1" always starts the H1-H2 sequence.
	 */
	public final static String STARTH1H2_USERCMD = "Start H1->H2";
	public final static String STARTGCH1H2_USERCMD = "StartGC H1->H2";
	public final static String STARTH2H1_USERCMD = "Start H2->H1";
	public final static String STARTGCH2H1_USERCMD = "StartGC H2->H1";
	public final static String FLASH_USERCMD = "Flash";
	public final static String SUSPEND_USERCMD = "Suspend";
	public final static String STOP_USERCMD = "Stop";
	public final static String TERMINATE_USERCMD = "Terminate";
	public final static String RECOVER_USERCMD = "Recover";
	public final static String UNFREEZE_USERCMD = "Release I/O";
	public final static String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
	public final static String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
	public final static String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
	public final static String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

	
	/**
	 * Passed to super as the list of user commands this rule set accepts. All fourteen entries are
	 * the exact command keys used in the State tables built in the constructor.
	 */
	public static final String[] CSRCvalidCmds = {
		STARTH2H1_USERCMD,
		STARTGCH2H1_USERCMD,
		STARTH1H2_USERCMD,
		STARTGCH1H2_USERCMD,
		SUSPEND_USERCMD,
		STOP_USERCMD,
		TERMINATE_USERCMD,
		RECOVER_USERCMD,
		FLASH_USERCMD,
		UNFREEZE_USERCMD,
		ENABLE_COPY_TO_SITE_1_USERCMD,
		ENABLE_COPY_TO_SITE_2_USERCMD,
		REENABLE_COPY_TO_SITE_1_USERCMD,
		REENABLE_COPY_TO_SITE_2_USERCMD};

	/**
	 * Groups the roles into two sites: H1 alone at Site 1, H2 and I2 together at Site 2.
	 */
	public static final SessionSiteRoleMap[] sessionSites = {
		new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
		new SessionSiteRoleMap("Site 2", new String[]{"H2", "I2"}),
	};
	
	/**
	 * Role order is H1, H2, I2. The sequence definitions pick roles by position with
	 * getRoles()[0], [1] and [2], matching this order, so reordering the array changes which roles
	 * each sequence joins.
	 */
	public static final String[] roles = {
		"H1",
		"H2",
		"I2"
	};

	/**
	 * Hardware type names handed to super as the types this rule set supports.
	 */
	public static final String[] hwSupported = {
		"ESS",
		"DS6000",
		"DS8000"
	};
	
	/**
	 * Hardware command names, given as the first CommandAction argument.
	 */
	public static final String START_HWCMD = "start";
	
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	/**
	 * RECOVER_HWCMD and FAILOVER_HWCMD hold the same "failover" string, so recover steps and
	 * explicit failover steps send the same command name.
	 */
	public static final String RECOVER_HWCMD = "failover";
	public static final String CHECK_CONSISTENCY = "checkConsistency";
	public static final String FLASH_HWCMD = "flash";
	public static final String ADMIN_PATH = "administerPath";
	public static final String FAILOVER_HWCMD = "failover";
	
	
	/**
	 * Operation names. They are keys of the operations table and the second argument of
	 * UserCommand and Event. The key is the string value, not the constant name, so START_OPH1 is
	 * stored under "START_OP".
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
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
	public static final String STARTH1H2_H2_TEMP_OP = "STARTH1H2_H2_TEMP_OP";
	public static final String STARTGCH1H2_H2_TEMP_OP = "STARTGCH1H2_H2_TEMP_OP";

	public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";
	public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";
	public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";
	public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";
	public static final String STARTGCH1H2_H1_PHASE4_OP = "STARTGCH1H2_H1_PHASE4_OP";

	public static final String REFLASH_OP = "REFLASH_OP";
	public static final String THAW_OP = "THAW_OP";
	public static final String THAW_H1H2_OP = "THAW_H1H2_OP";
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
	 * Step names. INIT_STEP names the first step of every operation except the four freeze
	 * operations, which start with FREEZE_STEP and then THAW_STEP. UserCommands and Events carry
	 * one of these names.
	 */
	public final static String INIT_STEP= "INIT";
	public final static String FREEZE_STEP = "FREEZE";
	public final static String THAW_STEP = "THAW";

	/**
	 * Event key for an unplanned suspend. The H1 role states map it to FREEZE_OP, and the H2 role
	 * states map it to FREEZEH1H2_OP, both at FREEZE_STEP. The GC role states register no handler
	 * for it.
	 */
	public final static String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
	
	public final static String UNKNOWN_STATE = "Unknown";

    /**
     * Default flags from ContinuousCmdOption, used by the start commands of START_OPH1,
     * STARTH1H2_H2_TEMP_OP, STARTH1H2_H2_OP and FLASH_OP. One CmdFlags object is shared by all of
     * them. Field initializers run right after super() returns, so the value is set before the
     * constructor body reads it.
     */
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
	//Default Session Participating Sequences in a new session
    private static final ArrayList defpartSeqs = new ArrayList();
    static {
    	// Default participating sequences for a new session, H1-I2 and H2-I2. They are passed to
    	// super and built once in a static block shared by all instances.
    	defpartSeqs.add(SEQUENCEH1I2);
    	defpartSeqs.add(SEQUENCEI2H2);
    }
	
	/**
	 * Hands identity, commands, hardware types, sites, roles, the "Synchronous" label and the
	 * default sequences to CopyRules. The body then fills the inherited tables in this order:
	 * options, sequences, states, operations.
	 */
	public MMPracticeOneSiteRules() {
		super(NAME, SHORT_NAME, "MM", LICENSE_VERSION, CSRCvalidCmds, 
			  hwSupported, sessionSites, roles, "Synchronous", defpartSeqs);
		
		// Freeze handling is enabled here, and setFreezeOnHWLoss enables it again once the options
		// are stored.
		this.setAllowfreeze(true);
		this.requiredFeatureLicense = LICENSE;
		this.requiredFeatureVersion = LICENSE_VERSION;
		// The command checker is given as a fully qualified class name string, not as a class
		// reference.
		this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MMPracticeOneSiteCmdChecker");
				
		// Everything to the end of the constructor sits in one try block. The options Hashtable
		// maps option names to defaults: reserve reset disabled, freeze-and-go policy,
		// fail-if-target-online not set, and persistent flash options keyed "ESSFC" plus the H2-I2
		// sequence name, which gives "ESSFCH2-I2".
		try {
			//Add Session Options to Session
			//Hashtable <OptionName, Value>
			Hashtable options = new Hashtable();
			
			//Set User Managed Reserve options
			options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
	
			//Set Freeze Policy Session Option
			options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
	
			//Set MM Fail If Target is Online Session Option
			options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
	
			//Set ESS FC Options for the H2-I2 sequence
	        options.put("ESSFC" + SEQUENCEI2H2, new ESSFCPersistentOptions(SEQUENCEI2H2));
			
			//Add Options to Rule Set
			this.setOptions(options);
	
			// FREEZE_POLICY, stored above, is the option that CheckBinarySessionOptionAction reads
			// in the freeze operations, in the Site 2 start operations and in PHASE2.
			this.setFreezeOnHWLoss(true);
		    this.setStartingProductionRole("H1");
			
			//************************************
			//Sequences
			//************************************
	        //H1->H2 Sequence
	        Sequence H1H2seq = new Sequence(SEQUENCEH1H2, "MM", "MM", 0, 1,
	        				getRoles()[0], getRoles()[1]);
	        // sequenceOrder ranks H1-I2 at 0, H2-I2 at 1 and H1-H2 at 2. deleteSequenceOrder uses
	        // a different ranking: H1-I2 at 0, H1-H2 at 1, H2-I2 at 2.
	        H1H2seq.sequenceOrder = 2;
	        H1H2seq.deleteSequenceOrder = 1;
	        // Per-role option sets. The null-key entry carries the "MM" set with
	        // ContinuousCmdOption defaults. The four H2 GC role keys carry the "GC" set with the
	        // async defaults.
	        H1H2seq.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
	        H1H2seq.addSequenceOption(HOST_2_GC, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
	        H1H2seq.addSequenceOption(HOST_2_GC_B, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
	        H1H2seq.addSequenceOption(HOST_2_GC_C, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
	        H1H2seq.addSequenceOption(HOST_2_GC_D, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			
			// Stored under its own name. The integers 0 and 1 passed to its constructor equal the
			// getRoles() indices of the two roles that follow, and the other sequences repeat this
			// pattern with 0,2 and 2,1.
			sequences.put(SEQUENCEH1H2, H1H2seq);

			//H1->I2 Sequence
	        Sequence H1I2seq = new Sequence(SEQUENCEH1I2, "MM", "MM", 0, 2,
	        				getRoles()[0], getRoles()[2], 4);
	        H1I2seq.sequenceOrder = 0;
	        H1I2seq.deleteSequenceOrder = 0;
	        // H1-I2 gets the "GC" option set only under the keys H1*GC and H1*GC*B. The null-key
	        // entry keeps the "MM" defaults.
	        H1I2seq.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
	        H1I2seq.addSequenceOption(HOST_1_GC, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
	        H1I2seq.addSequenceOption(HOST_1_GC_B, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
			
			// H1I2seq's name is read again later as the USE_SEQ_X_CONSISTENCY parameter of the
			// H2-I2 flashes in RECOVER_OP, RECOVER_GC_OP, FLASH_OP and REFLASH_OP.
			sequences.put(SEQUENCEH1I2, H1I2seq);
			
			//H2->I2 Sequence
			Sequence H2I2seq = new Sequence(SEQUENCEI2H2,                 
    										"FC",                                    //Optionset
    										"FC",                                    //Parent Optionset
    										2,
    										1,
    										getRoles()[2],
    										getRoles()[1],
                                            3);
			// H2-I2 links I2 (index 2) to H2 (index 1) with the "FC" option set and has no
			// per-role options. Its name feeds the FCCopyCompletePolling thread actions.
			H2I2seq.sequenceOrder = 1;
			H2I2seq.deleteSequenceOrder = 2;
			sequences.put(SEQUENCEI2H2, H2I2seq);

			this.setStartingProductionRole("H1");
			//*********************************************************************
			//The States Table maps the user session operations to Operation names
			//and filters the operations based on the state the session is in.
			//*********************************************************************
			//************************************
			//Site 1 production roles
			//************************************
			states.put("H1", new Hashtable());
			// One inner Hashtable per role, keyed by state name. A role's table holds only the
			// states added for it below; for example, HOST_1_C and HOST_1_D receive only a
			// Preparing state.
			states.put(HOST_1_B, new Hashtable());
			states.put(HOST_1_C, new Hashtable());
			states.put(HOST_1_D, new Hashtable());
			states.put(HOST_1_GC, new Hashtable());
			states.put(HOST_1_GC_B, new Hashtable());

			//************************************
			//Site 2 production roles
			//************************************
			states.put("H2", new Hashtable());
			// HOST_2_B, HOST_2_C, HOST_2_D and the three H2 GC suffix roles each receive only a
			// Target Available state.
			states.put(HOST_2_B, new Hashtable());
			states.put(HOST_2_C, new Hashtable());
			states.put(HOST_2_D, new Hashtable());
			states.put(HOST_2_GC, new Hashtable());
			states.put(HOST_2_GC_B, new Hashtable());
			states.put(HOST_2_GC_C, new Hashtable());
			states.put(HOST_2_GC_D, new Hashtable());
			
			//************************************
			//Sequence Sets For Each State
			//************************************
			ArrayList h1i2h2i2seqs = new ArrayList();
			// Participating sequences H1-I2 and H2-I2. This one list instance is passed to every
			// Site 1 state that uses it and to the H2*GC Prepared state.
			h1i2h2i2seqs.add(SEQUENCEH1I2);
			h1i2h2i2seqs.add(SEQUENCEI2H2);

			//*********************************************************************
			//Session is in the Defined State if it is defined but sequences have
			//not been administered.
			//*********************************************************************
			State defined = new State("Defined");     
			// A single Defined State is registered under H1, H2, H1*GC and H2*GC, so those four
			// roles share its command and event tables. It offers only the two start commands from
			// Site 1.
			defined.setParticipatingSeqs(h1i2h2i2seqs);
			// From Defined, Start runs START_OPH1 and the GC start runs STARTGC_OPH1, both from
			// INIT_STEP.
			defined.userCommands.put(STARTH1H2_USERCMD, 
			                              new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			defined.userCommands.put(STARTGCH1H2_USERCMD, 
			                              new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			((Hashtable)states.get("H1")).put("Defined", defined);
			((Hashtable)states.get("H2")).put("Defined", defined);
			((Hashtable)states.get(HOST_1_GC)).put("Defined", defined);
			((Hashtable)states.get(HOST_2_GC)).put("Defined", defined);
			
			//**********************************************
			//Preparing State
			//Session is in the Preparing State if the sequences
			//have started copying but have not made it to the
			//prepared state.
			//**********************************************
			//Preparing State from the H1 role
			State h1localPrep = new State("Preparing");
			// Preparing under H1. Here Start reruns START_OPH1, but the GC start runs
			// CONVERT_TO_GC_OP, so an H1-I2 pair that is already copying is converted rather than
			// started fresh.
			h1localPrep.setParticipatingSeqs(h1i2h2i2seqs);
			h1localPrep.userCommands.put(STARTH1H2_USERCMD, 
			                              new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1localPrep.userCommands.put(STARTGCH1H2_USERCMD, 
			                                  new UserCommand(STARTGCH1H2_USERCMD, CONVERT_TO_GC_OP, INIT_STEP));
			h1localPrep.userCommands.put(STOP_USERCMD, 
			                                  new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			// FREEZE_STEP is the name of FREEZE_OP's first step, so Suspend enters that operation
			// at its freeze.
			h1localPrep.userCommands.put(SUSPEND_USERCMD, 
						                    new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
			h1localPrep.userCommands.put(TERMINATE_USERCMD, 
			                                  new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

			// An unplanned suspend gets the same freeze as a user Suspend.
			h1localPrep.events.put(UNEXPECTED_SUSPEND, 
			                             new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
			
			// Worked key: "ALL " + "H1-I2" + "Prepared" gives "ALL H1-I2Prepared". When every
			// H1-I2 pair reports Prepared, the session moves to the Prepared state.
			String h1i2prepared = "ALL " + SEQUENCEH1I2 + "Prepared";
			h1localPrep.events.put(h1i2prepared, 
			                             new SessionStateChangeEvent(h1i2prepared, "Prepared"));
			
			h1localPrep.events.put("ALL SEQUENCES DEFINED", 
			                             new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			
			String h1i2unknown = "ALL " + SEQUENCEH1I2 + "Unknown";
			// Unknown status of H1-I2 moves the session to Suspended. This constructor form takes
			// an extra boolean, which is set true only on the Unknown events.
			h1localPrep.events.put(h1i2unknown,
					                   new SessionStateChangeEvent(h1i2unknown, "Suspended", true));
			
            String h1i2suspended = "ALL " + SEQUENCEH1I2 + "Suspended";
			h1localPrep.events.put(h1i2suspended, 
		                                new SessionStateChangeEvent(h1i2suspended, "Suspended"));
			
			((Hashtable)states.get("H1")).put("Preparing", h1localPrep);
			
			//Preparing State from the H1*GC role
			State h1localGcPrep = new State("Preparing");
			h1localGcPrep.setParticipatingSeqs(h1i2h2i2seqs);
			// In H1*GC the non-GC start runs CONVERT_TO_MM_OP to go back to synchronous copying,
			// and the GC start reruns STARTGC_OPH1.
			h1localGcPrep.userCommands.put(STARTH1H2_USERCMD, 
						                  new UserCommand(STARTH1H2_USERCMD, CONVERT_TO_MM_OP, INIT_STEP));
			h1localGcPrep.userCommands.put(STARTGCH1H2_USERCMD, 
		                      new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			h1localGcPrep.userCommands.put(STOP_USERCMD, 
			                                  new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			// Suspend from H1*GC runs GO_CONSISTENT_OP1. That operation restarts H1-I2
			// synchronously, sets role H1 and enters Suspending on success. The H1 Suspending
			// state then waits for "ALL H1-I2Prepared" to freeze and release I/O.
			h1localGcPrep.userCommands.put(SUSPEND_USERCMD, 
		                                        new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP1, INIT_STEP));
			h1localGcPrep.userCommands.put(TERMINATE_USERCMD, 
		                                        new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			// Unlike the H1 Preparing state, this one has no Prepared or UNEXPECTED_SUSPEND entry.
			// It leaves through the Defined, Unknown and Suspended events or through the
			// operations its commands run.
			h1localGcPrep.events.put("ALL SEQUENCES DEFINED", 
					new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));			
			h1localGcPrep.events.put(h1i2unknown,
					    new SessionStateChangeEvent(h1i2unknown, "Suspended", true));		
			h1localGcPrep.events.put(h1i2suspended, 
		                new SessionStateChangeEvent(h1i2suspended, "Suspended"));
			((Hashtable)states.get(HOST_1_GC)).put("Preparing", h1localGcPrep);

			//Preparing State from the H1*B role
			State h1localPrepRecovery = new State("Preparing");
			// H1*B Preparing is marked as transitioning and offers only Terminate. It advances
			// only through the H2-I2 copy-complete event registered below.
			h1localPrepRecovery.setTransitioningState(true);
			h1localPrepRecovery.setParticipatingSeqs(h1i2h2i2seqs);
			h1localPrepRecovery.userCommands.put(TERMINATE_USERCMD, 
			                                  new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1localPrepRecovery.events.put("ALL SEQUENCES DEFINED",
			                                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			// Key is SEQUENCEI2H2 + "_FC_COPY_COMPLETE", which gives "H2-I2_FC_COPY_COMPLETE". In
			// H1*B it runs STARTH1H2_H1_PHASE2_OP, the next link of the role chain that
			// STARTH1H2_H1_OP starts.
			String h2i2fccomplete = SEQUENCEI2H2 + "_FC_COPY_COMPLETE";
			h1localPrepRecovery.events.put(h2i2fccomplete, 
		                                        new Event(h2i2fccomplete, STARTH1H2_H1_PHASE2_OP, INIT_STEP));
			// Registers the FCCopyCompletePolling thread for H2-I2 as a server-startup action of
			// this state. It is the same polling that STARTH1H2_H1_OP and the phase operations
			// start as steps.
			h1localPrepRecovery.addThreadActionforServerStartup(new ThreadAction(H2I2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			((Hashtable)states.get(HOST_1_B)).put("Preparing", h1localPrepRecovery);
			
			//Preparing State from the H1*C role
			State h1localPrepRecovery1 = new State("Preparing");
			h1localPrepRecovery1.setTransitioningState(true);
			h1localPrepRecovery1.setParticipatingSeqs(h1i2h2i2seqs);
			h1localPrepRecovery1.userCommands.put(TERMINATE_USERCMD, 
			                                  new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1localPrepRecovery1.events.put("ALL SEQUENCES DEFINED",
			         new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			String h2i2fccomplete1 = SEQUENCEI2H2 + "_FC_COPY_COMPLETE";
			// In H1*C the same copy-complete event runs PHASE3, which moves the role on to H1*D.
			h1localPrepRecovery1.events.put(h2i2fccomplete1, 
		                                        new Event(h2i2fccomplete1, STARTH1H2_H1_PHASE3_OP, INIT_STEP));
			h1localPrepRecovery1.addThreadActionforServerStartup(new ThreadAction(H2I2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			((Hashtable)states.get(HOST_1_C)).put("Preparing", h1localPrepRecovery1);

			//Preparing State from the H1*D role
			State h1localPrepRecovery2 = new State("Preparing");
			h1localPrepRecovery2.setTransitioningState(true);
			h1localPrepRecovery2.setParticipatingSeqs(h1i2h2i2seqs);
			h1localPrepRecovery2.userCommands.put(TERMINATE_USERCMD, 
			                                  new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1localPrepRecovery2.events.put("ALL SEQUENCES DEFINED",
			        new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			String h2i2fccomplete2 = SEQUENCEI2H2 + "_FC_COPY_COMPLETE";
			// In H1*D the event runs PHASE4, the last link, which returns the role to H1 and
			// starts H1-I2 with a full copy.
			h1localPrepRecovery2.events.put(h2i2fccomplete2, 
		                                        new Event(h2i2fccomplete2, STARTH1H2_H1_PHASE4_OP, INIT_STEP));
			h1localPrepRecovery2.addThreadActionforServerStartup(new ThreadAction(H2I2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
			
			((Hashtable)states.get(HOST_1_D)).put("Preparing", h1localPrepRecovery2);
			
			//Preparing State from the H2 role
			State h2seqPrep = new State("Preparing");
			// States for the H2 role list only H1-H2 as a participating sequence.
			ArrayList h2seqPrepSeqs = new ArrayList();
			h2seqPrepSeqs.add(SEQUENCEH1H2);
			h2seqPrep.setParticipatingSeqs(h2seqPrepSeqs);
			// Here Start H2->H1 reruns START_OPH2, while the GC start converts the running H1-H2
			// pair with CONVERT_TO_GC_OPH2. Suspend and UNEXPECTED_SUSPEND run the H1-H2 freeze.
			h2seqPrep.userCommands.put(STARTH2H1_USERCMD, 
			                          new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2seqPrep.userCommands.put(STARTGCH2H1_USERCMD, 
			                          new UserCommand(STARTGCH2H1_USERCMD, CONVERT_TO_GC_OPH2, INIT_STEP));
			h2seqPrep.userCommands.put(STOP_USERCMD, 
			                          new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			h2seqPrep.userCommands.put(SUSPEND_USERCMD, 
					                  new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, FREEZE_STEP));
			h2seqPrep.userCommands.put(TERMINATE_USERCMD, 
			                          new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2seqPrep.events.put(UNEXPECTED_SUSPEND, 
		                     new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP));
			
			// Worked key: "ALL H1-H2Prepared" moves the H2 session to Prepared.
			String h1h2prepared = "ALL " + SEQUENCEH1H2 + "Prepared";
			h2seqPrep.events.put(h1h2prepared, 
                              new SessionStateChangeEvent(h1h2prepared, "Prepared"));
			h2seqPrep.events.put("ALL SEQUENCES DEFINED", 
							     new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

			String h1h2unknown = "ALL " + SEQUENCEH1H2 + "Unknown";
			h2seqPrep.events.put(h1h2unknown,
					                   new SessionStateChangeEvent(h1h2unknown, "Suspended", true));
			
            String h1h2suspended = "ALL " + SEQUENCEH1H2 + "Suspended";
			h2seqPrep.events.put(h1h2suspended, 
		                                new SessionStateChangeEvent(h1h2suspended, "Suspended"));

			((Hashtable)states.get("H2")).put("Preparing", h2seqPrep);

			//Preparing State from the H2*GC role
			State h2seqGcPrep = new State("Preparing");
			ArrayList h2seqGcPrepSeqs = new ArrayList();
			h2seqGcPrepSeqs.add(SEQUENCEH1H2);
			h2seqGcPrep.setParticipatingSeqs(h2seqGcPrepSeqs);
			// In H2*GC the non-GC start converts back with CONVERT_TO_MM_OPH2. Suspend runs
			// GO_CONSISTENT_OP2, which restarts H1-H2 synchronously, sets role H2 and enters
			// Suspending.
			h2seqGcPrep.userCommands.put(STARTH2H1_USERCMD, 
					                          new UserCommand(STARTH2H1_USERCMD, CONVERT_TO_MM_OPH2, INIT_STEP));
			h2seqGcPrep.userCommands.put(STARTGCH2H1_USERCMD, 
					                          new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			h2seqGcPrep.userCommands.put(STOP_USERCMD, 
					                          new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			h2seqGcPrep.userCommands.put(SUSPEND_USERCMD, 
					                            new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP2, INIT_STEP));
			h2seqGcPrep.userCommands.put(TERMINATE_USERCMD, 
			                                   new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2seqGcPrep.events.put("ALL SEQUENCES DEFINED", 
						     new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2seqGcPrep.events.put(h1h2unknown,
					               new SessionStateChangeEvent(h1h2unknown, "Suspended", true));
			h2seqGcPrep.events.put(h1h2suspended, 
	                              new SessionStateChangeEvent(h1h2suspended, "Suspended"));
			((Hashtable)states.get(HOST_2_GC)).put("Preparing", h2seqGcPrep);
			
			//**********************************************
			//Prepared State 
			//**********************************************
			
			//Prepared State from the H1 role
			State h1localprepared = new State("Prepared");
			// Prepared under H1 adds Flash. This is the only state whose Flash runs FLASH_OP;
			// every Site 2 Flash runs REFLASH_OP.
			h1localprepared.setParticipatingSeqs(h1i2h2i2seqs);
			h1localprepared.userCommands.put(STARTH1H2_USERCMD, 
					      				new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1localprepared.userCommands.put(STARTGCH1H2_USERCMD, 
			                                    new UserCommand(STARTGCH1H2_USERCMD, CONVERT_TO_GC_OP, INIT_STEP));
			h1localprepared.userCommands.put(STOP_USERCMD, 
			                          new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			h1localprepared.userCommands.put(SUSPEND_USERCMD, 
                                                   new UserCommand(SUSPEND_USERCMD,        FREEZE_OP, FREEZE_STEP));
			h1localprepared.userCommands.put(TERMINATE_USERCMD, 
			                                     new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1localprepared.userCommands.put(FLASH_USERCMD, 
                                                   new UserCommand(FLASH_USERCMD,        FLASH_OP, INIT_STEP));

			h1localprepared.events.put(UNEXPECTED_SUSPEND, 
		                                new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

			h1localprepared.events.put("ALL SEQUENCES DEFINED", 
		                             new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			
		    h1localprepared.events.put(h1i2unknown,
					         new SessionStateChangeEvent(h1i2unknown, "Suspended", true));
		
		    h1localprepared.events.put(h1i2suspended, 
		                                new SessionStateChangeEvent(h1i2suspended, "Suspended"));
		    
		    // A Preparing status of H1-I2 takes the session from Prepared back to Preparing.
		    String h1i2preparing = "ALL " + SEQUENCEH1I2 + "Preparing";
		    
		    h1localprepared.events.put(h1i2preparing, 
					new SessionStateChangeEvent(h1i2preparing, "Preparing"));
		    // This key has a space before the status, "ALL H1-I2 COPYING BUT NOT RECOVERABLE",
		    // unlike the other status keys. It also leads back to Preparing.
		    h1localprepared.events.put("ALL " + SEQUENCEH1I2 + " COPYING BUT NOT RECOVERABLE", 
						new SessionStateChangeEvent("ALL " + SEQUENCEH1I2 + " COPYING BUT NOT RECOVERABLE", "Preparing"));
			((Hashtable)states.get("H1")).put("Prepared", h1localprepared);
			
			//Prepared State from the H2 role
			State h2localprepared = new State("Prepared");
			// Prepared under H2 mirrors the H1 version for H1-H2, but it has no Flash command.
			ArrayList h2localpreparedSeqs = new ArrayList();
			h2localpreparedSeqs.add(SEQUENCEH1H2);
			h2localprepared.setParticipatingSeqs(h2localpreparedSeqs);
			h2localprepared.userCommands.put(STARTH2H1_USERCMD, 
					      				new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2localprepared.userCommands.put(STARTGCH2H1_USERCMD, 
			                                    new UserCommand(STARTGCH2H1_USERCMD, CONVERT_TO_GC_OPH2, INIT_STEP));
			h2localprepared.userCommands.put(STOP_USERCMD, 
					                      new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			h2localprepared.userCommands.put(SUSPEND_USERCMD, 
			                           new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, FREEZE_STEP));
			h2localprepared.userCommands.put(TERMINATE_USERCMD, 
					                new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			h2localprepared.events.put(UNEXPECTED_SUSPEND, 
		                                    new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP));
			h2localprepared.events.put("ALL SEQUENCES DEFINED", 
		                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			  
		    h2localprepared.events.put(h1h2unknown,
					new SessionStateChangeEvent(h1h2unknown, "Suspended", true));
			
			h2localprepared.events.put(h1h2suspended, 
                       new SessionStateChangeEvent(h1h2suspended, "Suspended"));
		    
		    String h1h2preparing = "ALL " + SEQUENCEH1H2 + "Preparing";
            
		    h2localprepared.events.put(h1h2preparing, 
					new SessionStateChangeEvent(h1h2preparing, "Preparing"));
		    h2localprepared.events.put("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", 
						new SessionStateChangeEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", "Preparing"));

			((Hashtable)states.get("H2")).put("Prepared", h2localprepared);
			
			//Prepared State from the H1*GC role
			State h1GclevelPrepared = new State("Prepared");
			// Prepared under H1*GC offers only Terminate. The session leaves it through the events
			// below or through Terminate.
			h1GclevelPrepared.setParticipatingSeqs(h1i2h2i2seqs);
			h1GclevelPrepared.userCommands.put(TERMINATE_USERCMD, 
			                                  new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Reaches Defined when H1-I2 alone reports Defined, in addition to the all-sequences
			// event.
			h1GclevelPrepared.events.put("ALL " + SEQUENCEH1I2 + "Defined",
                   new SessionStateChangeEvent("ALL " + SEQUENCEH1I2 + "Defined", "Defined"));
		    h1GclevelPrepared.events.put("ALL SEQUENCES DEFINED", 
		                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
		    h1GclevelPrepared.events.put(h1i2unknown,
		    				new SessionStateChangeEvent(h1i2unknown, "Suspended", true));
		    h1GclevelPrepared.events.put(h1i2suspended, 
		    			new SessionStateChangeEvent(h1i2suspended, "Suspended"));
			((Hashtable)states.get(HOST_1_GC)).put("Prepared", h1GclevelPrepared);
			
			//Prepared State from the H2*GC role
			State h2GclevelPrepared = new State("Prepared");
			// Prepared under H2*GC likewise offers only Terminate and leaves through its Defined,
			// Unknown and Suspended events.
			h2GclevelPrepared.setParticipatingSeqs(h1i2h2i2seqs);
			h2GclevelPrepared.userCommands.put(TERMINATE_USERCMD, 
			                                     new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2GclevelPrepared.events.put("ALL " + SEQUENCEH1H2 + "Defined",
			                new SessionStateChangeEvent("ALL " + SEQUENCEH1H2 + "Defined", "Defined"));
			h2GclevelPrepared.events.put("ALL SEQUENCES DEFINED", 
								    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			h2GclevelPrepared.events.put(h1h2unknown,
			              new SessionStateChangeEvent(h1h2unknown, "Suspended", true));
			h2GclevelPrepared.events.put(h1h2suspended, 
		                        new SessionStateChangeEvent(h1h2suspended, "Suspended"));
			((Hashtable)states.get(HOST_2_GC)).put("Prepared", h2GclevelPrepared);

			//**********************************************
			//Suspending State
			//**********************************************
			
			//Suspending State from the H1 role - sequence(s) are in the
			//process of suspending.
			State suspending = new State("Suspending");
			// Suspending under H1 is a transitioning state with only Stop and Terminate.
			// GO_CONSISTENT_OP1 enters it on success.
			suspending.setTransitioningState(true);
			suspending.setParticipatingSeqs(h1i2h2i2seqs);
			suspending.userCommands.put(STOP_USERCMD, 
                                             new UserCommand(STOP_USERCMD, STOPH1P2_OP, INIT_STEP));
			suspending.userCommands.put(TERMINATE_USERCMD, 
                                             new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			suspending.events.put(UNEXPECTED_SUSPEND, 
                                       new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
			
			// "ALL H1-I2Suspending" keeps the session in Suspending.
			String h1i2suspending = "ALL " + SEQUENCEH1I2 + "Suspending";
			suspending.events.put(h1i2suspending, 
                                              new SessionStateChangeEvent(h1i2suspending, "Suspending"));
			suspending.events.put("ALL SEQUENCES DEFINED",
							  new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			
			//Once H1-I2 reports prepared - freeze it and release I/O.
			suspending.events.put(h1i2prepared, 
					                              new Event(h1i2prepared, FREEZEH1I2_RELEASE_IO_OP, FREEZE_STEP));

			//When h1-i2 is suspended - go to the suspended state.
			String h1h2suspendedEvent = "ALL " + SEQUENCEH1I2 + "Suspended";
			// Despite its name, h1h2suspendedEvent holds "ALL H1-I2Suspended", the same key as
			// h1i2suspended.
			suspending.events.put(h1h2suspendedEvent, 
                    new SessionStateChangeEvent(h1h2suspendedEvent, "Suspended"));

			((Hashtable)states.get("H1")).put("Suspending", suspending);
			
			//Suspending State from the H2 role
			State suspendingH2local = new State("Suspending");
			// Suspending under H2 does for H1-H2 what the H1 version does for H1-I2.
			// GO_CONSISTENT_OP2 enters it.
			suspendingH2local.setTransitioningState(true);
			ArrayList suspendingH2localSeqs = new ArrayList();
			suspendingH2localSeqs.add(SEQUENCEH1H2);
			suspendingH2local.setParticipatingSeqs(suspendingH2localSeqs);
			suspendingH2local.userCommands.put(STOP_USERCMD, 
                                            new UserCommand(STOP_USERCMD, STOPH1H2_OP, INIT_STEP));
			suspendingH2local.userCommands.put(TERMINATE_USERCMD, 
                                            new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			suspendingH2local.events.put(UNEXPECTED_SUSPEND, 
			                           new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP));
			String h1h2suspending = "ALL " + SEQUENCEH1H2 + "Suspending";
			suspendingH2local.events.put(h1h2suspending, 
			                              new SessionStateChangeEvent(h1h2suspending, "Suspending"));
			suspendingH2local.events.put("ALL SEQUENCES DEFINED",
			       new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			String h1h2PreparedEvent = "ALL " + SEQUENCEH1H2 + "Prepared";	
			// "ALL H1-H2Prepared" runs FREEZEH1H2_RELEASE_IO_OP from FREEZE_STEP, which ends in
			// Suspended.
			suspendingH2local.events.put(h1h2PreparedEvent, 
                                      new Event(h1h2PreparedEvent, FREEZEH1H2_RELEASE_IO_OP, FREEZE_STEP));
			String h1h2suspendedEvent2 = "ALL " + SEQUENCEH1H2 + "Suspended";
			suspendingH2local.events.put(h1h2suspendedEvent2, 
	                        new SessionStateChangeEvent(h1h2suspendedEvent2, "Suspended"));
			((Hashtable)states.get("H2")).put("Suspending", suspendingH2local);

			//**********************************************
			//Suspended State
			//**********************************************
			State suspendedH1local = new State("Suspended");
			// Suspended under H1 allows restart, Terminate, Recover and Release I/O. Recover runs
			// RECOVER_OP, which ends in Target Available.
			suspendedH1local.setParticipatingSeqs(h1i2h2i2seqs);
			suspendedH1local.userCommands.put(STARTH1H2_USERCMD, 
                                             new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			suspendedH1local.userCommands.put(STARTGCH1H2_USERCMD, 
                                             new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			suspendedH1local.userCommands.put(TERMINATE_USERCMD, 
                                             new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			suspendedH1local.userCommands.put(RECOVER_USERCMD, 
                                             new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
			
			// Release I/O runs THAW_OP on H1-I2. This UserCommand form takes an extra int array,
			// which is {3} wherever Release I/O is defined.
			suspendedH1local.userCommands.put(UNFREEZE_USERCMD, 
                    new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, 
                                    new int[]{3}));

			//If an unexpected suspend happens such as freeze - suspend everything
			suspendedH1local.events.put(UNEXPECTED_SUSPEND, 
                    new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
			
			suspendedH1local.events.put("ALL SEQUENCES DEFINED", 
			          new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			
			String h1i2prepEvent = "ALL " + SEQUENCEH1I2 + "Prepared";
			// Status events return the session to Prepared or Preparing once H1-I2 reports copying
			// again.
			suspendedH1local.events.put(h1i2prepEvent, 
					new SessionStateChangeEvent(h1i2prepEvent, "Prepared"));
			
			String h1i2preparingEvent = "ALL " + SEQUENCEH1I2 + "Preparing";
			suspendedH1local.events.put(h1i2preparingEvent, 
					new SessionStateChangeEvent(h1i2preparingEvent, "Preparing"));

		    suspendedH1local.events.put("ALL " + SEQUENCEH1I2 + " COPYING BUT NOT RECOVERABLE", 
						new SessionStateChangeEvent("ALL " + SEQUENCEH1I2 + " COPYING BUT NOT RECOVERABLE", "Preparing"));

			((Hashtable)states.get("H1")).put("Suspended", suspendedH1local);
			
			//Suspended State from the H2 role
			State suspendedH2local = new State("Suspended");
			ArrayList suspendedH2localSeqs = new ArrayList();
			suspendedH2localSeqs.add(SEQUENCEH1H2);
			suspendedH2local.setParticipatingSeqs(suspendedH2localSeqs);
			suspendedH2local.userCommands.put(STARTH2H1_USERCMD, 
                                             new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			suspendedH2local.userCommands.put(STARTGCH2H1_USERCMD, 
                                             new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			suspendedH2local.userCommands.put(TERMINATE_USERCMD, 
                                             new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Under H2, Recover runs RECOVER_OP_H2 and Release I/O thaws H1-H2.
			suspendedH2local.userCommands.put(RECOVER_USERCMD, 
                                             new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
			suspendedH2local.userCommands.put(UNFREEZE_USERCMD, 
                                             new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, 
                                                      new int[]{3}));
			suspendedH2local.events.put(UNEXPECTED_SUSPEND, 
                                             new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, FREEZE_STEP));
			suspendedH2local.events.put("ALL SEQUENCES DEFINED", 
			          new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));		
			
            String h1h2prepEvent = "ALL " + SEQUENCEH1H2 + "Prepared";
			suspendedH2local.events.put(h1h2prepEvent, 
		                                new SessionStateChangeEvent(h1h2prepEvent, "Prepared"));
			    
            String h1h2preparingEvent = "ALL " + SEQUENCEH1H2 + "Preparing";
			suspendedH2local.events.put(h1h2preparingEvent, 
					new SessionStateChangeEvent(h1h2preparingEvent, "Preparing"));

			suspendedH2local.events.put("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", 
						new SessionStateChangeEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", "Preparing"));
						
		    ((Hashtable)states.get("H2")).put("Suspended", suspendedH2local);

			//Suspended State from the H1*GC role
			State suspendedH1Gclevel = new State("Suspended");
			suspendedH1Gclevel.setParticipatingSeqs(h1i2h2i2seqs);
			suspendedH1Gclevel.userCommands.put(STARTH1H2_USERCMD, 
                                             new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			suspendedH1Gclevel.userCommands.put(STARTGCH1H2_USERCMD, 
                                             new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			suspendedH1Gclevel.userCommands.put(TERMINATE_USERCMD, 
                                             new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// H1*GC Suspended has no Release I/O command, and its Recover runs RECOVER_GC_OP.
			suspendedH1Gclevel.userCommands.put(RECOVER_USERCMD, 
                                 new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP, INIT_STEP));
			suspendedH1Gclevel.events.put("ALL " + SEQUENCEH1I2 + "Defined",
                              new SessionStateChangeEvent("ALL " + SEQUENCEH1I2 + "Defined", "Defined"));
			suspendedH1Gclevel.events.put("ALL SEQUENCES DEFINED", 
					      new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
			String seqh1i2preparing = "ALL " + SEQUENCEH1I2 + "Preparing";
			suspendedH1Gclevel.events.put(seqh1i2preparing, 
	                               new SessionStateChangeEvent(seqh1i2preparing, "Preparing"));
		    suspendedH1Gclevel.events.put("ALL " + SEQUENCEH1I2 + " COPYING BUT NOT RECOVERABLE", 
					new SessionStateChangeEvent("ALL " + SEQUENCEH1I2 + " COPYING BUT NOT RECOVERABLE", "Preparing"));					
		    ((Hashtable)states.get(HOST_1_GC)).put("Suspended", suspendedH1Gclevel);
		    
			//Suspended State from the H2*GC role
			State suspendedH2Gclevel = new State("Suspended");
			ArrayList suspendedH2GclevelSeqs = new ArrayList();
			suspendedH2GclevelSeqs.add(SEQUENCEH1H2);
			suspendedH2Gclevel.setParticipatingSeqs(suspendedH2GclevelSeqs);
			suspendedH2Gclevel.userCommands.put(STARTH2H1_USERCMD, 
                                             new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			suspendedH2Gclevel.userCommands.put(STARTGCH2H1_USERCMD, 
                                             new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			suspendedH2Gclevel.userCommands.put(TERMINATE_USERCMD, 
                                             new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// H2*GC Recover runs RECOVER_GC_OP_H2, which ends with role H1*GC.
			suspendedH2Gclevel.userCommands.put(RECOVER_USERCMD, 
                                              new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP_H2, INIT_STEP));
			suspendedH2Gclevel.events.put("ALL " + SEQUENCEH1H2 + "Defined",
                    new SessionStateChangeEvent("ALL " + SEQUENCEH1H2 + "Defined", "Defined"));
			suspendedH2Gclevel.events.put("ALL SEQUENCES DEFINED", 
					 new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

			String seqh1h2preparing = "ALL " + SEQUENCEH1H2 + "Preparing";
			suspendedH2Gclevel.events.put(seqh1h2preparing, 
	            new SessionStateChangeEvent(seqh1h2preparing, "Preparing"));
			
		    suspendedH2Gclevel.events.put("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", 
						new SessionStateChangeEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", "Preparing"));

			((Hashtable)states.get(HOST_2_GC)).put("Suspended", suspendedH2Gclevel);
			
			//************************************
			//Target Available States
			//************************************

			//H1 role - H2 is available
			State h1h2TargetAvailable = new State("Target Available");
			// Target Available under H1 is where RECOVER_OP_H2 leaves the session. It offers the
			// starts from H2, Enable Copy to Site 2, Terminate and Release I/O for H1-H2.
			ArrayList seqH1H2 = new ArrayList();
			seqH1H2.add(SEQUENCEH1H2);
			h1h2TargetAvailable.setParticipatingSeqs(seqH1H2);
			h1h2TargetAvailable.userCommands.put(STARTH2H1_USERCMD, 
          		new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h1h2TargetAvailable.userCommands.put(STARTGCH2H1_USERCMD, 
	          		new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			// Enable Copy to Site 2 moves the role to H1*B through ENABLE_TO_SITE_2_OP. This
			// UserCommand form takes a trailing int, which is 2 on every enable and re-enable
			// command.
			h1h2TargetAvailable.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, 
			    	new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP, 2));
			h1h2TargetAvailable.userCommands.put(TERMINATE_USERCMD, 
                    new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1h2TargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
			        new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, 
                        new int[]{3}));
			
			((Hashtable)states.get("H1")).put("Target Available", h1h2TargetAvailable);

			//H1*B role - H1 is available
			State h2TargetAvailableInital = new State("Target Available");
			// This state is registered under H1*B despite the h2 in its variable name. Its starts
			// run the TEMP operations, which terminate H1-H2 and H1-I2 before starting H1-I2
			// again. Re-enable Copy to Site 1 returns the role to H1.
			ArrayList seqsH1_H2 = new ArrayList();
			seqsH1_H2.add(SEQUENCEH1H2);
			h2TargetAvailableInital.setParticipatingSeqs(seqsH1_H2);
			h2TargetAvailableInital.userCommands.put(STARTH1H2_USERCMD, 
               		new UserCommand(STARTH1H2_USERCMD,  STARTH1H2_H2_TEMP_OP, INIT_STEP));
			h2TargetAvailableInital.userCommands.put(STARTGCH1H2_USERCMD, 
               		new UserCommand(STARTGCH1H2_USERCMD, STARTGCH1H2_H2_TEMP_OP, INIT_STEP));
			h2TargetAvailableInital.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, 
		               	new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_OP, INIT_STEP, 2));
			h2TargetAvailableInital.userCommands.put(TERMINATE_USERCMD, 
	               	new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2TargetAvailableInital.userCommands.put(UNFREEZE_USERCMD, 
	               	new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, 
                        new int[]{3}));
			
			((Hashtable)states.get(HOST_1_B)).put("Target Available", h2TargetAvailableInital);

			//H2 role
			State h2TargetAvailable = new State("Target Available");
			// Target Available under H2 is entered from RECOVER_OP when its flash succeeds. Both
			// H1-H2 and H2-I2 participate.
			ArrayList h2TargetAvailableSeqs = new ArrayList();
			h2TargetAvailableSeqs.add(SEQUENCEH1H2);
			h2TargetAvailableSeqs.add(SEQUENCEI2H2);
			h2TargetAvailable.setParticipatingSeqs(h2TargetAvailableSeqs);
			// Start H1->H2 runs STARTH1H2_H2_OP, while the GC start runs STARTGC_OPH1 directly.
			h2TargetAvailable.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			h2TargetAvailable.userCommands.put(STARTGCH1H2_USERCMD, 
					new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			// Enable Copy to Site 1 moves the role to H2*C, and Flash runs REFLASH_OP.
			h2TargetAvailable.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, 
					new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_C_OP, INIT_STEP, 2));
			h2TargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2TargetAvailable.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			h2TargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get("H2")).put("Target Available", h2TargetAvailable);

			//H2*B role
			State h2bTargetAvailable = new State("Target Available");
			// H2*B is the role RECOVER_OP leaves after a failed flash and the role
			// REENABLE_TO_SITE_2_D_OP returns to. Its enable leads to H2*D.
			ArrayList h2bTargetAvailableSeqs = new ArrayList();
			h2bTargetAvailableSeqs.add(SEQUENCEH1H2);
			h2bTargetAvailableSeqs.add(SEQUENCEI2H2);
			h2bTargetAvailable.setParticipatingSeqs(h2bTargetAvailableSeqs);
			h2bTargetAvailable.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			h2bTargetAvailable.userCommands.put(STARTGCH1H2_USERCMD, 
					new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			h2bTargetAvailable.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, 
					new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, 2));
			h2bTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2bTargetAvailable.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			h2bTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_2_B)).put("Target Available", h2bTargetAvailable);

			//H2*C role
			State h2cTargetAvailable = new State("Target Available");
			// H2*C offers Start H2->H1 through START_OPH2, and Re-enable Copy to Site 2 returns
			// the role to H2.
			ArrayList h2cTargetAvailableSeqs = new ArrayList();
			h2cTargetAvailableSeqs.add(SEQUENCEH1H2);
			h2cTargetAvailableSeqs.add(SEQUENCEI2H2);
			h2cTargetAvailable.setParticipatingSeqs(h2cTargetAvailableSeqs);
			h2cTargetAvailable.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2cTargetAvailable.userCommands.put(STARTGCH2H1_USERCMD, 
					new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			h2cTargetAvailable.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, 
					new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_C_OP, INIT_STEP, 2));
			h2cTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2cTargetAvailable.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			h2cTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_2_C)).put("Target Available", h2cTargetAvailable);

			//H2*D role
			State h2dTargetAvailable = new State("Target Available");
			ArrayList h2dTargetAvailableSeqs = new ArrayList();
			h2dTargetAvailableSeqs.add(SEQUENCEH1H2);
			h2dTargetAvailableSeqs.add(SEQUENCEI2H2);
			h2dTargetAvailable.setParticipatingSeqs(h2dTargetAvailableSeqs);
			h2dTargetAvailable.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2dTargetAvailable.userCommands.put(STARTGCH2H1_USERCMD, 
					new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			// Re-enable from H2*D returns the role to H2*B, not to H2.
			h2dTargetAvailable.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, 
					new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, 2));
			h2dTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2dTargetAvailable.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			h2dTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_2_D)).put("Target Available", h2dTargetAvailable);

			//H1*GC role
			State h1GcTargetAvailable = new State("Target Available");
			// H1*GC Target Available is where RECOVER_GC_OP_H2 ends. Its enable leads to H1*GC*B.
			ArrayList h1GcTargetAvailableSeqs = new ArrayList();
			h1GcTargetAvailableSeqs.add(SEQUENCEH1H2);
			h1GcTargetAvailable.setParticipatingSeqs(h1GcTargetAvailableSeqs);
			h1GcTargetAvailable.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h1GcTargetAvailable.userCommands.put(STARTGCH2H1_USERCMD, 
					new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			h1GcTargetAvailable.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, 
					new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_GC_OP, INIT_STEP, 2));
			h1GcTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1GcTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_1_GC)).put("Target Available", h1GcTargetAvailable);

			//H1*GC*B role
			State h1GcBTargetAvailable = new State("Target Available");
			// H1*GC*B uses the same TEMP start operations as H1*B, and its re-enable returns the
			// role to H1*GC.
			ArrayList h1GcBTargetAvailableSeqs = new ArrayList();
			h1GcBTargetAvailableSeqs.add(SEQUENCEH1H2);
			h1GcBTargetAvailable.setParticipatingSeqs(h1GcBTargetAvailableSeqs);
			h1GcBTargetAvailable.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_TEMP_OP, INIT_STEP));
			h1GcBTargetAvailable.userCommands.put(STARTGCH1H2_USERCMD, 
					new UserCommand(STARTGCH1H2_USERCMD, STARTGCH1H2_H2_TEMP_OP, INIT_STEP));
			h1GcBTargetAvailable.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, 
					new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_GC_OP, INIT_STEP, 2));
			h1GcBTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1GcBTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_1_GC_B)).put("Target Available", h1GcBTargetAvailable);

			//H2*GC role
			State h2GcTargetAvailable = new State("Target Available");
			ArrayList h2GcTargetAvailableSeqs = new ArrayList();
			h2GcTargetAvailableSeqs.add(SEQUENCEH1H2);
			h2GcTargetAvailableSeqs.add(SEQUENCEI2H2);
			h2GcTargetAvailable.setParticipatingSeqs(h2GcTargetAvailableSeqs);
			// H2*GC Target Available is reached from RECOVER_GC_OP when its flash succeeds. Its
			// enable leads to H2*GC*C.
			h2GcTargetAvailable.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			h2GcTargetAvailable.userCommands.put(STARTGCH1H2_USERCMD, 
					new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			h2GcTargetAvailable.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, 
					new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_GC_C_OP, INIT_STEP, 2));
			h2GcTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2GcTargetAvailable.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			h2GcTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_2_GC)).put("Target Available", h2GcTargetAvailable);

			//H2*GC*B role
			State h2GcBTargetAvailable = new State("Target Available");
			ArrayList h2GcBTargetAvailableSeqs = new ArrayList();
			h2GcBTargetAvailableSeqs.add(SEQUENCEH1H2);
			h2GcBTargetAvailableSeqs.add(SEQUENCEI2H2);
			h2GcBTargetAvailable.setParticipatingSeqs(h2GcBTargetAvailableSeqs);
			// H2*GC*B is where RECOVER_GC_OP leaves the session after a failed flash. Its enable
			// leads to H2*GC*D.
			h2GcBTargetAvailable.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			h2GcBTargetAvailable.userCommands.put(STARTGCH1H2_USERCMD, 
					new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, INIT_STEP));
			h2GcBTargetAvailable.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, 
					new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_GC_D_OP, INIT_STEP, 2));
			h2GcBTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2GcBTargetAvailable.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			h2GcBTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_2_GC_B)).put("Target Available", h2GcBTargetAvailable);

			//H2*GC*C role
			State h2GcCTargetAvailable = new State("Target Available");
			ArrayList h2GcCTargetAvailableSeqs = new ArrayList();
			h2GcCTargetAvailableSeqs.add(SEQUENCEH1H2);
			h2GcCTargetAvailableSeqs.add(SEQUENCEI2H2);
			h2GcCTargetAvailable.setParticipatingSeqs(h2GcCTargetAvailableSeqs);
			// H2*GC*C starts H1-H2 from H2, and its re-enable returns the role to H2*GC.
			h2GcCTargetAvailable.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2GcCTargetAvailable.userCommands.put(STARTGCH2H1_USERCMD, 
					new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			h2GcCTargetAvailable.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, 
					new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_GC_C_OP, INIT_STEP, 2));
			h2GcCTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2GcCTargetAvailable.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			h2GcCTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_2_GC_C)).put("Target Available", h2GcCTargetAvailable);

			//H2*GC*D role
			State h2GcDTargetAvailable = new State("Target Available");
			ArrayList h2GcDTargetAvailableSeqs = new ArrayList();
			h2GcDTargetAvailableSeqs.add(SEQUENCEH1H2);
			h2GcDTargetAvailableSeqs.add(SEQUENCEI2H2);
			h2GcDTargetAvailable.setParticipatingSeqs(h2GcDTargetAvailableSeqs);
			// H2*GC*D re-enable returns the role to H2*GC*B.
			h2GcDTargetAvailable.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2GcDTargetAvailable.userCommands.put(STARTGCH2H1_USERCMD, 
					new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, INIT_STEP));
			h2GcDTargetAvailable.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, 
					new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_GC_D_OP, INIT_STEP, 2));
			h2GcDTargetAvailable.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h2GcDTargetAvailable.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));
			h2GcDTargetAvailable.userCommands.put(UNFREEZE_USERCMD, 
					new UserCommand(UNFREEZE_USERCMD, THAW_OP, INIT_STEP, new int[]{3}));
			((Hashtable)states.get(HOST_2_GC_D)).put("Target Available", h2GcDTargetAvailable);
			
			//**********************************************
			// Operation Definitions
			//**********************************************
			
			//**********************************************
			// Operation START_OP
			// Start H1->I2 with H1 as production
			//**********************************************
			Operation startOp = new Operation(START_OPH1);
			
			// START_OPH1 enters Preparing on completion. Its steps, in the order added, are:
			// sequence actions on H1-I2 and H1-H2, role H1, reverse paths for H1-H2, then the
			// H1-I2 start.
			startOp.addStateTransition("complete", "Preparing");

			Step startOpstep1 = new Step(INIT_STEP);
			// The same pair of SequenceAction calls with 2 opens STARTGC_OPH1 and both TEMP
			// operations.
			startOpstep1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			startOpstep1.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
            startOp.steps.add(startOpstep1);
            
            //Change production role to H1
            Step startOpstep1HC = new Step("Change prod role HOST 1");
            startOpstep1HC.actions.add(new SessionProdRoleChangeAction("H1"));
            startOp.steps.add(startOpstep1HC);

            //Establish paths h2 to h1
	        Step startOPstep2a = new Step("establish h2 to h1 paths");
	        // H1-H2 paths are set up with ESTABLISH_REVERSE_PATHS and REESTABLISH_ALL_PATHS before
	        // H1-I2 starts. The same path command appears in the TEMP, Site 2 restart and recover
	        // operations.
	        CommandAction startOPcmd2a = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
	        startOPstep2a.actions.add(startOPcmd2a);
	        startOp.steps.add(startOPstep2a);

            //Issue Start H1->I2
            Step startOPstep2 = new Step("Issue Start");
            // Starts H1-I2 with the shared default flags and posts a waiting-for-prepared message
            // for H1-I2, which CONVERT_TO_GC_OP later clears.
            CommandAction startOPcmd = new CommandAction(START_HWCMD, SEQUENCEH1I2, this.defaultCreateFlags);
            startOPstep2.actions.add(startOPcmd);
            startOPstep2.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
            startOp.steps.add(startOPstep2);
			
			operations.put(START_OPH1, startOp);	
			
			//**********************************************
			// Operation STARTGC_OP Initial Start for GC
			//**********************************************
			Operation startGCOp = new Operation(STARTGC_OPH1);
			//Upon completion go to Preparing
			startGCOp.addStateTransition("complete", "Preparing");
			// STARTGC_OPH1 differs from START_OPH1 in four ways: role H1*GC, the async flag set,
			// no path step and no status message.
			Step startGCOpstep1 = new Step(INIT_STEP);
			startGCOpstep1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			startGCOpstep1.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			startGCOp.steps.add(startGCOpstep1);

            //Change production role to H1*GC
            Step startGCOPstep1b = new Step("Change prod role HOST 1 GC");
            // The literal "H1*GC" has the same value as HOST_1_GC.
            startGCOPstep1b.actions.add(new SessionProdRoleChangeAction("H1*GC"));
            startGCOp.steps.add(startGCOPstep1b);
            
            //Issue asynchronous start
            Step startGCOPstep2 = new Step("Issue Start");
            // The GC start flags are FULL_COPY, ASYNCHRONOUS, REESTABLISH_ALL_PATHS and
            // EXTENDED_DISTANCE. STARTGCH1H2_H2_TEMP_OP and STARTGC_OPH2 use the same set.
            CmdFlags startGCOPStartCMDFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE});
            CommandAction startGCOPstep2cmd = new CommandAction(START_HWCMD, SEQUENCEH1I2, startGCOPStartCMDFlags);
            startGCOPstep2.actions.add(startGCOPstep2cmd);
            startGCOp.steps.add(startGCOPstep2);
            
			operations.put(STARTGC_OPH1, startGCOp);	
			
			//**********************************************
			// Operation STARTH1H2_H2_TEMP_OP
			// Restart H1->I2 from the H1*B role
			//**********************************************
			Operation startOpH1Temp = new Operation(STARTH1H2_H2_TEMP_OP);
			
			// STARTH1H2_H2_TEMP_OP runs from H1*B and H1*GC*B. After the sequence actions it
			// terminates H1-H2 and then H1-I2, reestablishes H1-H2 paths, sets role H1 and starts
			// H1-I2. Completion enters Preparing.
			startOpH1Temp.addStateTransition("complete", "Preparing");

			Step startOpH2step1A = new Step(INIT_STEP);
			startOpH2step1A.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			startOpH2step1A.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
            startOpH1Temp.steps.add(startOpH2step1A);
            
            //Terminate H1H2 Seq
	        Step startOPH2terme = new Step("Terminate h1h2 ");
	        // Neither terminate in the TEMP operations ignores errors, unlike the terminates in
	        // START_OPH2 and PHASE4.
	        CommandAction startOPHTermCmdH2e = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        startOPH2terme.actions.add(startOPHTermCmdH2e);
	        startOpH1Temp.steps.add(startOPH2terme);
	        
	        //Terminate H1I2 Seq
	        Step startOPH1Terme = new Step("Terminate h1i2 ");
	        CommandAction startOPHTermCmdH1e = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        startOPH1Terme.actions.add(startOPHTermCmdH1e);
	        startOpH1Temp.steps.add(startOPH1Terme);

            //Establish paths h2 to h1
	        Step startOPstep2aA = new Step("establish h2 to h1 paths");
	        CommandAction startOPcmd2aA = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
	        startOPstep2aA.actions.add(startOPcmd2aA);
	        startOpH1Temp.steps.add(startOPstep2aA);

	        //Change production role - now H1 is the copy source
            Step startOpH2step3 = new Step("Change prod role HOST 1");
            startOpH2step3.actions.add(new SessionProdRoleChangeAction("H1"));
            startOpH1Temp.steps.add(startOpH2step3);
            
            //Issue Start H1->I2
            Step startOpH2step4 = new Step("Issue Start");
            CommandAction startOpH2Cmd1A = new CommandAction(START_HWCMD, SEQUENCEH1I2, this.defaultCreateFlags);
            startOpH2step4.actions.add(startOpH2Cmd1A);
            startOpH2step4.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
            startOpH1Temp.steps.add(startOpH2step4);
			
			operations.put(STARTH1H2_H2_TEMP_OP, startOpH1Temp);	
			
			//**********************************************
			// Operation STARTGCH1H2_H2_TEMP_OP
			// Restart H1->I2 asynchronously from the H1*B role
			//**********************************************
			Operation startGCOpH1Temp = new Operation(STARTGCH1H2_H2_TEMP_OP);
			
			// The GC twin of the TEMP operation: the same terminates and paths, then role H1*GC
			// and the asynchronous full-copy start.
			startGCOpH1Temp.addStateTransition("complete", "Preparing");

			Step startGcOpH2step1A = new Step(INIT_STEP);
			startGcOpH2step1A.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			startGcOpH2step1A.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			startGCOpH1Temp.steps.add(startGcOpH2step1A);

			//Terminate H1H2 Seq
	        Step startOPHXTermH2X = new Step("Terminate h1h2 ");
	        CommandAction startOPHTermCmdH2X = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        startOPHXTermH2X.actions.add(startOPHTermCmdH2X);
	        startGCOpH1Temp.steps.add(startOPHXTermH2X);
	        
	        //Terminate H1I2 Seq
	        Step startOPHXTermH1X = new Step("Terminate h1i2 ");
	        CommandAction startOPHTermCmdH1X = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        startOPHXTermH1X.actions.add(startOPHTermCmdH1X);
	        startGCOpH1Temp.steps.add(startOPHXTermH1X);

            //Establish paths h2 to h1
	        Step startOPstep2b = new Step("establish h2 to h1 paths");
	        CommandAction startOPcmd2b = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
	        startOPstep2b.actions.add(startOPcmd2b);
	        startGCOpH1Temp.steps.add(startOPstep2b);

            //Change production role to H1*GC
            Step startGCH1GCPrepordchange = new Step("Change prod HOST 1 GC");
            startGCH1GCPrepordchange.actions.add(new SessionProdRoleChangeAction("H1*GC"));
            startGCOpH1Temp.steps.add(startGCH1GCPrepordchange);

            //Issue asynchronous start
            Step startGCOPstep2a2b = new Step("Issue Start");
            CmdFlags startGCOPStartCMDFlags2b = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE});
            CommandAction startGCOPstep2c2b = new CommandAction(START_HWCMD, SEQUENCEH1I2, startGCOPStartCMDFlags2b);
            startGCOPstep2a2b.actions.add(startGCOPstep2c2b);
            startGCOpH1Temp.steps.add(startGCOPstep2a2b);
			
			operations.put(STARTGCH1H2_H2_TEMP_OP, startGCOpH1Temp);	
			
			//**********************************************
			// Operation STARTH1H2_H2_OP
			// Restart H1->I2 from a Site 2 role
			//**********************************************
			Operation startOpH2 = new Operation(STARTH1H2_H2_OP);
			
			// STARTH1H2_H2_OP is run by Start H1->H2 from the H2, H2*B, H2*GC and H2*GC*B Target
			// Available states. Its steps are: thaw H1-I2 under the freeze policy, terminate
			// H1-H2, sequence actions, H1-H2 paths, role H1, then the H1-I2 start.
			startOpH2.addStateTransition("complete", "Preparing");

			//Thaw H1I2 if the freeze policy is set
			Step startOpH2step1 = new Step(INIT_STEP);
            // The policy check is called with true, unlike the freeze operations. The thaw goes to
            // all affected drivers and its errors are ignored.
            startOpH2step1.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
            CommandAction startOpH2step1H1BCmd = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            startOpH2step1H1BCmd.setAllAffectedDrivers(true);
            startOpH2step1H1BCmd.setIgnoreErrors(true);
            startOpH2step1.actions.add(startOpH2step1H1BCmd);
            startOpH2.steps.add(startOpH2step1);
            
            //Terminate H1H2 Seq
	        Step startOPstep2R = new Step("Terminate h1h2 ");
	        CommandAction startOPcmd2F = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        startOPstep2R.actions.add(startOPcmd2F);
	        startOpH2.steps.add(startOPstep2R);
	        
	        // Here the sequence actions follow the H1-H2 terminate, whereas START_OPH1 issues them
	        // first.
	        Step startOPstep1 = new Step("Direction Change After Recover");
	        startOPstep1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
	        startOPstep1.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
	        startOpH2.steps.add(startOPstep1);

	        //Establish paths h2 to h1
	        Step startOPstep2Fx1 = new Step("establish h2 to h1 paths");
	        CommandAction startOPcmd2Fx = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
	        startOPstep2Fx1.actions.add(startOPcmd2Fx);
	        startOpH2.steps.add(startOPstep2Fx1);

	        //Change production role to H1
            Step startOPstep4 = new Step("Change prod role HOST 1");
            startOPstep4.actions.add(new SessionProdRoleChangeAction("H1"));
            startOpH2.steps.add(startOPstep4);
            
            //Issue Start H1->I2
            Step startOPstep3 = new Step("Issue Start");
            CommandAction startOPcmd3F = new CommandAction(START_HWCMD, SEQUENCEH1I2, this.defaultCreateFlags);
            startOPstep3.actions.add(startOPcmd3F);
            startOPstep3.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
            startOpH2.steps.add(startOPstep3);

			operations.put(STARTH1H2_H2_OP, startOpH2);	
			
			//**********************************************
			// Operation STARTH1H2_H1_OP
			//**********************************************
			Operation startOpH1 = new Operation(STARTH1H2_H1_OP);
			
			// STARTH1H2_H1_OP opens the role chain H1*B, H1*C, H1*D, H1. It reestablishes H1-I2
			// paths, forces a failover of H1-I2, polls for the H2-I2 copy and sets role H1*B.
			// Completion lands in H1*B Preparing, whose copy-complete event runs PHASE2.
			startOpH1.addStateTransition("complete", "Preparing");

			Step startH2H1Step1 = new Step(INIT_STEP);
			startH2H1Step1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            startOpH1.steps.add(startH2H1Step1);

            //Establish paths h1i2
	        Step startOPstep2Ex1 = new Step("establish h1i2 paths");
	        CommandAction startOPcmd2ExH1Same = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
	        startOPstep2Ex1.actions.add(startOPcmd2ExH1Same);
	        startOpH1.steps.add(startOPstep2Ex1);
	        
	        //Fail over H1 to I2
	        Step startH2H1Step1aa = new Step("failover h1 to i2 force");
	        // INCREMENTAL_RESYNC_FAILBACK_FORCE is the only flag on this failover.
	        CommandAction startH2H1FailCmd = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
	        startH2H1Step1aa.actions.add(startH2H1FailCmd);
	        startOpH1.steps.add(startH2H1Step1aa);
	        
            Step startH2H1Step1ab = new Step(INIT_STEP);
            startH2H1Step1ab.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
            startOpH1.steps.add(startH2H1Step1ab);

            //Poll until the H2-I2 background copy is complete
            Step startH2H1Step1b = new Step(INIT_STEP);
            // Starts FCCopyCompletePolling for H2-I2 by sequence name. The Preparing states of
            // H1*B, H1*C and H1*D register the same thread for server startup and wait on
            // "H2-I2_FC_COPY_COMPLETE".
            ThreadAction startH2H1Step1bx = new ThreadAction(H2I2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            startH2H1Step1b.actions.add(startH2H1Step1bx);
            startOpH1.steps.add(startH2H1Step1b);

            //Change production role to H1*B
            Step startH2H1Step3 = new Step("Change Production Role H1 B");
            startH2H1Step3.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
            startOpH1.steps.add(startH2H1Step3);

			operations.put(STARTH1H2_H1_OP, startOpH1);	
			
			//**********************************************
			// Operation STARTH1H2_H1_PHASE2_OP
			//**********************************************
			Operation startOpH1P2S = new Operation(STARTH1H2_H1_PHASE2_OP);

			// PHASE2 registers no state transition. Its steps are: SequenceAction 3 on H2-I2, thaw
			// H1-H2 under the freeze policy, reverse flash H2-I2, role H1*C, then poll again.
			Step startOpH1stepP2S1= new Step(INIT_STEP);
			startOpH1stepP2S1.actions.add(new SequenceAction(SEQUENCEI2H2, 3));
            startOpH1P2S.steps.add(startOpH1stepP2S1);
            
            //Thaw H1H2 if the freeze policy is set
            Step startOPthawH1H2 = new Step("Thaw h2h1 if necessary at h2");
            startOPthawH1H2.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
            CommandAction startOPthawCmdH1H2 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            startOPthawCmdH1H2.setAllAffectedDrivers(true);  
            startOPthawCmdH1H2.setIgnoreErrors(true);
            startOPthawH1H2.actions.add(startOPthawCmdH1H2);
            startOpH1P2S.steps.add(startOPthawH1H2);
            
            //Reverse flash H2-I2
            Step startOPH2P2SR1 = new Step("Reverse Flash H2 to P2");
	        // The reverse flash uses RESTORE and ALLOW_PPRC_PRIMARY on the H2-I2 sequence, and
	        // PHASE3 repeats it.
	        CmdFlags startOPH2P2SR1Flags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
	        CommandAction startOPH2P2SFlashCmd = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, startOPH2P2SR1Flags);
	        startOPH2P2SR1.actions.add(startOPH2P2SFlashCmd);
            startOpH1P2S.steps.add(startOPH2P2SR1);	        
            
            //Change production role to H1*C
            Step startOpH1step3 = new Step("Change Production Role H1 C");
            startOpH1step3.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
            startOpH1P2S.steps.add(startOpH1step3);
            
            //Poll until the background copy is complete
            Step startH2H1StepP2S1b = new Step("Wait for H2->P2 background copy complete");
            ThreadAction startH2H1StepP2S1bx = new ThreadAction(H2I2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            startH2H1StepP2S1b.actions.add(startH2H1StepP2S1bx);
            startOpH1P2S.steps.add(startH2H1StepP2S1b);
            
			operations.put(STARTH1H2_H1_PHASE2_OP, startOpH1P2S);	
            
			//**********************************************
			// Operation STARTH1H2_H1_PHASE3_OP
			//**********************************************
			Operation startOpH1P3S = new Operation(STARTH1H2_H1_PHASE3_OP);

			// PHASE3 uses SequenceAction 2 on H2-I2 where PHASE2 used 3. It then runs the same
			// reverse flash, sets role H1*D and polls.
			Step startOpH1stepP3S1= new Step(INIT_STEP);
			startOpH1stepP3S1.actions.add(new SequenceAction(SEQUENCEI2H2, 2));
            startOpH1P3S.steps.add(startOpH1stepP3S1);
            
            //Reverse flash H2-I2
            Step startOPH2P3SR1 = new Step("Reverse Flash H2 to P2");
	        CmdFlags startOPH2P3SR1Flags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
	        CommandAction startOPH2P3SFlashCmd = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, startOPH2P3SR1Flags);
	        startOPH2P3SR1.actions.add(startOPH2P3SFlashCmd);
            startOpH1P3S.steps.add(startOPH2P3SR1);	        
            
            //Change production role to H1*D
            Step startOpH1step4 = new Step("Change Production Role H1 D");
            startOpH1step4.actions.add(new SessionProdRoleChangeAction(HOST_1_D));
            startOpH1P3S.steps.add(startOpH1step4);
            
            //Poll until the background copy is complete
            Step startH2H1StepP3S1b = new Step("Wait for H2->P2 background copy complete");
            ThreadAction startH2H1StepP3S1bx = new ThreadAction(H2I2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            startH2H1StepP3S1b.actions.add(startH2H1StepP3S1bx);
            startOpH1P3S.steps.add(startH2H1StepP3S1b);
            
			operations.put(STARTH1H2_H1_PHASE3_OP, startOpH1P3S);	
			
			//**********************************************
			// Operation STARTH1H2_H1_PHASE4_OP
			//**********************************************
			Operation startOpH1P4S = new Operation(STARTH1H2_H1_PHASE4_OP);

			// PHASE4 ends the chain. Its steps are: sequence actions on H1-I2 and H1-H2, terminate
			// H1-H2 ignoring errors, role H1, then a forced full-copy start of H1-I2 with a
			// waiting-for-prepared message.
			Step startOpH1stepP4S1= new Step(INIT_STEP);
			startOpH1stepP4S1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            startOpH1P4S.steps.add(startOpH1stepP4S1);
            
            //Reverse sequence to h2->h1
            Step startOpH1stepP4S1splenter = new Step("change seq dir h2->h1");
            startOpH1stepP4S1splenter.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
            startOpH1P4S.steps.add(startOpH1stepP4S1splenter);
            
            //Terminate H2 H1
            Step startOPh2stepP4T1 = new Step("Terminate H2 H1");
            CommandAction startOPh2stepP4T1a = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            startOPh2stepP4T1a.setIgnoreErrors(true);
            startOPh2stepP4T1.actions.add(startOPh2stepP4T1a);
            startOpH1P4S.steps.add(startOPh2stepP4T1);
            
            //Change production role to H1
            Step startOpH1step5 = new Step("Change Production Role H1");      
            startOpH1step5.actions.add(new SessionProdRoleChangeAction("H1"));
            startOpH1P4S.steps.add(startOpH1step5);
            
            //Full copy start H1 to I2
            Step startOpH1step6 = new Step("start h1->i2");
	        CmdFlags StartOPH1Flags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY});
            CommandAction startH1ong = new CommandAction(START_HWCMD, SEQUENCEH1I2, StartOPH1Flags);
            startOpH1step6.actions.add(startH1ong);            
            startOpH1step6.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
            startOpH1P4S.steps.add(startOpH1step6);
            
            operations.put(STARTH1H2_H1_PHASE4_OP, startOpH1P4S);	
            
			//**********************************************
			// Operation START_OPH2
			//**********************************************
			Operation startOpH2H2 = new Operation(START_OPH2);
			
			// START_OPH2 runs from the H2 role states and several Target Available states. Its
			// steps are: thaw H1-I2 under the freeze policy, terminate H1-I2, SequenceAction 3 on
			// H1-H2, role H2, a full-copy start of H1-H2, then mark H2-I2 inconsistent.
			startOpH2H2.addStateTransition("complete", "Preparing");

            Step startOpH2step1b = new Step(INIT_STEP);
            
            //Thaw H1I2 if the freeze policy is set
            startOpH2step1b.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
            
            CommandAction startOpH2step1a = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            startOpH2step1a.setAllAffectedDrivers(true);
            startOpH2step1a.setIgnoreErrors(true);
            startOpH2step1b.actions.add(startOpH2step1a);
            startOpH2H2.steps.add(startOpH2step1b);            
            
            Step startOpH2step1c = new Step("Term i2->h1");
            // This terminate of H1-I2 passes TERM_6K_ESS_PAIRS_ONLY and ignores errors.
            // STARTGC_OPH2's terminate passes no options and does not ignore errors.
            CommandAction startOpH2step1bCmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY}));
            startOpH2step1bCmd.setIgnoreErrors(true);
            startOpH2step1c.actions.add(startOpH2step1bCmd);
            startOpH2H2.steps.add(startOpH2step1c);
            
	        Step startOPstep1C = new Step("Direction Change After Recover h2->h1");
	        startOPstep1C.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
	        startOpH2H2.steps.add(startOPstep1C);
	        
            //Change production role to H2
            Step startOpH2step3 = new Step("Change prod role HOST 2");
            startOpH2step3.actions.add(new SessionProdRoleChangeAction("H2"));
            startOpH2H2.steps.add(startOpH2step3);
            
            Step startOpH2step4b = new Step("Issue Start");
            CmdFlags StartOPH2Flags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY});
	        CommandAction startOpH2ong = new CommandAction(START_HWCMD, SEQUENCEH1H2, StartOPH2Flags);
            startOpH2step4b.actions.add(startOpH2ong);
            startOpH2step4b.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
            startOpH2H2.steps.add(startOpH2step4b);
            
            //Mark I2 to H2 inconsistent
            Step startOpH2step3b = new Step("Mark I2 to H2");
            // Sends NO_FLASH_MARK_INCONSISTENT on the H2-I2 flash command with errors ignored. It
            // runs only after the H1-H2 start has been issued.
            CmdFlags startOpH2step3bFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT});
            CommandAction startOpH2step3c = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, startOpH2step3bFlags);
            startOpH2step3c.setIgnoreErrors(true);
            startOpH2step3b.actions.add(startOpH2step3c);
            startOpH2H2.steps.add(startOpH2step3b);
            
			operations.put(START_OPH2, startOpH2H2);	

			//**********************************************
			// Operation STARTGC_OPH2
			//**********************************************
			Operation startGCOpH2 = new Operation(STARTGC_OPH2);
			
			// The GC twin of START_OPH2: the same thaw and terminate, then role H2*GC, the async
			// full-copy start of H1-H2, and the inconsistent mark.
			startGCOpH2.addStateTransition("complete", "Preparing");

			//Thaw H1I2 if the freeze policy is set
			Step startgcOpH2step1 = new Step(INIT_STEP);
            startgcOpH2step1.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
            CommandAction startGCOpH2step1a = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            startGCOpH2step1a.setAllAffectedDrivers(true);
            startGCOpH2step1a.setIgnoreErrors(true);
            startgcOpH2step1.actions.add(startGCOpH2step1a);
            startGCOpH2.steps.add(startgcOpH2step1);            
            
            Step startgcOpH2step1c = new Step("Term i2->h1");
            CommandAction startgcOpH2step1b = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            startgcOpH2step1c.actions.add(startgcOpH2step1b);
            startGCOpH2.steps.add(startgcOpH2step1c);
            
	        Step startgcOPstep1d = new Step("Direction Change After Recover");
	        startgcOPstep1d.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
	        startGCOpH2.steps.add(startgcOPstep1d);

            //Change production role to H2*GC
	        Step startgcOpH2step3a = new Step("Change prod role HOST 2 GC");
	        startgcOpH2step3a.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
            startGCOpH2.steps.add(startgcOpH2step3a);
            
            Step startGCOpH2step3 = new Step("Issue Start");
            CmdFlags startGCOpH2Flags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE});
            CommandAction startGCOpH2Cmd = new CommandAction(START_HWCMD, SEQUENCEH1H2, startGCOpH2Flags);
            startGCOpH2step3.actions.add(startGCOpH2Cmd);
            startGCOpH2.steps.add(startGCOpH2step3);
            
            //Mark I2 to H2 inconsistent
            Step startgcOpH2step3b = new Step("Mark I2 to H2");
            CmdFlags startgcOpH2step3bFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT});
            CommandAction startgcOpH2step3c = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, startgcOpH2step3bFlags);
            startgcOpH2step3c.setIgnoreErrors(true);
            startgcOpH2step3b.actions.add(startgcOpH2step3c);
            startGCOpH2.steps.add(startgcOpH2step3b);
            
			operations.put(STARTGC_OPH2, startGCOpH2);	
			
			//**********************************************
			// Operation GO_CONSISTENT_OP1 - switch H1-I2 to synchronous to go consistent
			//**********************************************
			Operation h1gcConsistent = new Operation(GO_CONSISTENT_OP1);
			
			//Upon success go to Suspending
			h1gcConsistent.addStateTransition("success", "Suspending");

			// GO_CONSISTENT_OP1 moves into Suspending on "success" rather than "complete". Its
			// single step restarts H1-I2 with SYNCHRONOUS, path and pair reestablishment,
			// BYPASS_MM_CHECK and DISABLE_HEARTBEAT, sets role H1 and posts a
			// waiting-for-consistent message.
			Step h1gcConsistentStep1 = new Step(INIT_STEP);
            CmdFlags startGCOpH2Flags2 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT});
            CommandAction h1gcConsistentStepf =  new CommandAction(START_HWCMD, SEQUENCEH1I2, startGCOpH2Flags2);
            h1gcConsistentStep1.actions.add(h1gcConsistentStepf);
            SessionProdRoleChangeAction r1 = new SessionProdRoleChangeAction("H1");
            h1gcConsistentStep1.actions.add(r1);
            h1gcConsistentStep1.actions.add(new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1I2)));
            h1gcConsistent.steps.add(h1gcConsistentStep1);
            
            operations.put(GO_CONSISTENT_OP1, h1gcConsistent);	
			
			//**********************************************
			// Operation GO_CONSISTENT_OP2 - switch H1-H2 to synchronous to go consistent
			//**********************************************
			Operation h2gcConsistent = new Operation(GO_CONSISTENT_OP2);
			
			//Upon success go to Suspending
			h2gcConsistent.addStateTransition("success", "Suspending");

			// Same as GO_CONSISTENT_OP1, but for H1-H2, and it ends in role H2.
			Step h2gcConsistentStep1 = new Step(INIT_STEP);
            CmdFlags startGCOpH2Flags3 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT});
            CommandAction h1gcConsistentStepf2 =  new CommandAction(START_HWCMD, SEQUENCEH1H2, startGCOpH2Flags3);
            h2gcConsistentStep1.actions.add(h1gcConsistentStepf2);
    		// The local named h1 holds the change to role H2.
    		SessionProdRoleChangeAction h1 = new SessionProdRoleChangeAction("H2");
    		h2gcConsistentStep1.actions.add(h1);
    		h2gcConsistentStep1.actions.add(new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1H2)));
    		h2gcConsistent.steps.add(h2gcConsistentStep1);
    		
    		operations.put(GO_CONSISTENT_OP2, h2gcConsistent);	
			
			//**********************************************
			// Operation CONVERT_TO_GC_OP - H1 -> H1*GC
			//**********************************************
			Operation convertToGcOp = new Operation(CONVERT_TO_GC_OP);
			
			// CONVERT_TO_GC_OP runs from H1 Preparing and Prepared. Its one step stops H1-I2,
			// restarts it asynchronously without FULL_COPY, clears the prepared message and sets
			// role H1*GC. Completion enters Preparing.
			convertToGcOp.addStateTransition("complete", "Preparing");
			
			Step cogop1 = new Step(INIT_STEP);
			
			//Stop copy
			CommandAction cogop1cmd1 = new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			cogop1.actions.add(cogop1cmd1);
			
			//Restart asynchronously
            CmdFlags flags133 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE});
			CommandAction cogop1cmd1p3H1 = new CommandAction(START_HWCMD, SEQUENCEH1I2, flags133);
            cogop1.actions.add(cogop1cmd1p3H1);
            // Clears the H1-I2 waiting-for-prepared message that the synchronous starts post.
            cogop1.actions.add(new ClearStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));

            //Change production role to H1*GC
            SessionProdRoleChangeAction convertToGcRole = new SessionProdRoleChangeAction(HOST_1_GC);
            cogop1.actions.add(convertToGcRole);
            
            convertToGcOp.steps.add(cogop1);

			operations.put(CONVERT_TO_GC_OP, convertToGcOp);	
			
			//**********************************************
			// Operation CONVERT_TO_GC_OPH2 - H2 -> H2*GC
			//**********************************************
			Operation convertToGcOpH2 = new Operation(CONVERT_TO_GC_OPH2);
			
			// The H2 twin: stops and restarts H1-H2 asynchronously, then sets role H2*GC.
			convertToGcOpH2.addStateTransition("complete", "Preparing");
			
			Step cogopH21 = new Step(INIT_STEP);
			
			//Stop copy
			CommandAction cogopH21cmd1 = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			cogopH21.actions.add(cogopH21cmd1);
			
			//Restart asynchronously
            CmdFlags flags133H2 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE});
			CommandAction cogopH21cmd1p3B = new CommandAction(START_HWCMD, SEQUENCEH1H2, flags133H2);
            cogopH21.actions.add(cogopH21cmd1p3B);
            cogopH21.actions.add(new ClearStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));

            //Change production role to H2*GC
            SessionProdRoleChangeAction convertToGcRoleH2 = new SessionProdRoleChangeAction(HOST_2_GC);
            cogopH21.actions.add(convertToGcRoleH2);
            convertToGcOpH2.steps.add(cogopH21);
            
			operations.put(CONVERT_TO_GC_OPH2, convertToGcOpH2);	
			
			//**********************************************
			// Operation CONVERT_TO_MM_OP - H1*GC -> H1
			//**********************************************
			Operation convertToMmOp = new Operation(CONVERT_TO_MM_OP);
			
			// CONVERT_TO_MM_OP runs from H1*GC Preparing. It issues no stop; one step does a
			// synchronous full-copy restart of H1-I2 with paths and pairs reestablished, sets role
			// H1 and posts the prepared message.
			convertToMmOp.addStateTransition("complete", "Preparing");
			
			Step cmop1 = new Step(INIT_STEP);
			
	        CmdFlags modeSwitchH2H1MM = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS});
			CommandAction cmop1cpix6ka = new CommandAction(START_HWCMD, SEQUENCEH1I2, modeSwitchH2H1MM); 
	        cmop1.actions.add(cmop1cpix6ka);
	        
            //Change production role to H1
            SessionProdRoleChangeAction cmop1a = new SessionProdRoleChangeAction("H1");
            cmop1.actions.add(cmop1a);
            cmop1.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));

            convertToMmOp.steps.add(cmop1);
            
            operations.put(CONVERT_TO_MM_OP, convertToMmOp);	
			
			//**********************************************
			// Operation CONVERT_TO_MM_OPH2 - H2*GC -> H2
			//**********************************************
			Operation convertToMmOpH2 = new Operation(CONVERT_TO_MM_OPH2);
			
			// The H2 twin for H1-H2, ending in role H2.
			convertToMmOpH2.addStateTransition("complete", "Preparing");
			
			Step cmsopH21 = new Step(INIT_STEP);
			
	        CmdFlags modeSwitchH2H1MMH2 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS});
			CommandAction cmsopH21cpix6ka = new CommandAction(START_HWCMD, SEQUENCEH1H2, modeSwitchH2H1MMH2); 
	        cmsopH21.actions.add(cmsopH21cpix6ka);

	        //Change production role to H2
            SessionProdRoleChangeAction cmsopH21Role = new SessionProdRoleChangeAction("H2");
            cmsopH21.actions.add(cmsopH21Role);
            cmsopH21.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));

            convertToMmOpH2.steps.add(cmsopH21);
            operations.put(CONVERT_TO_MM_OPH2, convertToMmOpH2);	

			//**********************************************
			// Operation FREEZE_OP (H1->I2 freeze)
			//**********************************************
			Operation freezeOp = new Operation(FREEZE_OP);
			
			//Upon completion enter suspended
			freezeOp.addStateTransition("complete", "Suspended");
			
			//Step 1 - freeze
			Step foph1 = new Step(FREEZE_STEP);
			
	        // FREEZE_OP ends in Suspended after three steps: freeze, policy-gated thaw, and
	        // consistency monitoring. The freeze goes to all affected drivers.
	        CommandAction cax1cmd1 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        cax1cmd1.setAllAffectedDrivers(true);
	        foph1.actions.add(cax1cmd1);
			
	        freezeOp.steps.add(foph1);
	
			//Step 2 - thaw only if the freeze policy option is set
			Step foph2 = new Step(THAW_STEP);
			
			// Called without the true argument used in the start operations. Together with the
			// break-on-error action that follows, the thaw is skipped when this check fails.
			foph2.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY"));
			
            StepBreakOnErrorAction sb4 = new StepBreakOnErrorAction();
            foph2.actions.add(sb4);
			
	        CommandAction cax1cmd2 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        cax1cmd2.setAllAffectedDrivers(true);
	        foph2.actions.add(cax1cmd2);

	        freezeOp.steps.add(foph2); 
	        
	        //Schedule thread to keep monitoring for consistency
            Step foph3 = new Step("Check H1P2 consistency");
            // The CheckMMConsistency thread for H1-I2 sits in its own step, so a break inside the
            // thaw step does not skip it.
            ThreadAction foph3Act = new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            foph3.actions.add(foph3Act);
            freezeOp.steps.add(foph3); 
	        
			operations.put(FREEZE_OP, freezeOp);	
			
			//**********************************************
			// Operation FREEZEH1I2_RELEASE_IO_OP (freeze then thaw H1->I2)
			//**********************************************
			Operation freezeH1I2ReleaseIOOp = new Operation(FREEZEH1I2_RELEASE_IO_OP);
			
			//Upon completion enter suspended
			freezeH1I2ReleaseIOOp.addStateTransition("complete", "Suspended");
			
			//Step 1 - freeze
			Step freezeH1I2Step1 = new Step(FREEZE_STEP);
			
			// FREEZEH1I2_RELEASE_IO_OP is FREEZE_OP without the policy check, so the thaw always
			// follows the freeze. H1 Suspending runs it when H1-I2 reports Prepared.
			CommandAction freezeH1I2Cmd1 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, 
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
			freezeH1I2Cmd1.setAllAffectedDrivers(true);
			freezeH1I2Step1.actions.add(freezeH1I2Cmd1);
			
			freezeH1I2ReleaseIOOp.steps.add(freezeH1I2Step1);
	
			//Step 2 - thaw
			Step freezeH1I2Step2 = new Step(THAW_STEP);
			
			CommandAction freezeH1I2Cmd2 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, 
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
			freezeH1I2Cmd2.setAllAffectedDrivers(true);
			freezeH1I2Step2.actions.add(freezeH1I2Cmd2);
			
			freezeH1I2ReleaseIOOp.steps.add(freezeH1I2Step2); 

	        //Schedule thread to keep monitoring for consistency
            Step freezeH1I2Step3 = new Step("Check H1P2 consistency");
            ThreadAction freezeH1I2Step3Act = new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            freezeH1I2Step3.actions.add(freezeH1I2Step3Act);
            freezeH1I2ReleaseIOOp.steps.add(freezeH1I2Step3); 
	        
			operations.put(FREEZEH1I2_RELEASE_IO_OP, freezeH1I2ReleaseIOOp);	
			
			//**********************************************
			// Operation FREEZEH1H2_OP (H1->H2 freeze)
			//**********************************************
			Operation freezeH1H2Op = new Operation(FREEZEH1H2_OP);
			
			//Upon completion enter suspended
			freezeH1H2Op.addStateTransition("complete", "Suspended");
			
			//Step 1 - freeze
			Step h1h2freeze = new Step(FREEZE_STEP);			
	        // The H1-H2 freeze, with the same three-step pattern as FREEZE_OP.
	        CommandAction h1h2Cmd1 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        h1h2Cmd1.setAllAffectedDrivers(true);
	        h1h2freeze.actions.add(h1h2Cmd1);	
	        freezeH1H2Op.steps.add(h1h2freeze);
	
			//Step 2 - thaw only if the freeze policy option is set
			Step h1h2Step2 = new Step(THAW_STEP);
			h1h2Step2.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY"));			
            StepBreakOnErrorAction sb7 = new StepBreakOnErrorAction();
            h1h2Step2.actions.add(sb7);					
	        CommandAction cax8 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        cax8.setAllAffectedDrivers(true);
	        h1h2Step2.actions.add(cax8);	
	        freezeH1H2Op.steps.add(h1h2Step2); 
	      
	        //Schedule thread to keep monitoring for consistency
            Step h1h2Step3 = new Step("Check H1H2 consistency");
            ThreadAction hyyCheck = new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            h1h2Step3.actions.add(hyyCheck);
            freezeH1H2Op.steps.add(h1h2Step3); 
            
	        operations.put(FREEZEH1H2_OP, freezeH1H2Op);	
			
			//**********************************************
			// Operation FREEZEH1H2_RELEASE_IO_OP (freeze then thaw H1->H2)
			//**********************************************
			Operation freezeH1H2ReleaseIOOp = new Operation(FREEZEH1H2_RELEASE_IO_OP);
			
			//Upon completion enter suspended
			freezeH1H2ReleaseIOOp.addStateTransition("complete", "Suspended");
			
			//Step 1 - freeze
			Step h1h2FreezeReleaseIOStep1= new Step(FREEZE_STEP);			
			// The H1-H2 release-I/O variant: an unconditional thaw after the freeze, then the
			// consistency thread.
			CommandAction h1h2FreezeReleaseIOCmd1 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			h1h2FreezeReleaseIOCmd1.setAllAffectedDrivers(true);
			h1h2FreezeReleaseIOStep1.actions.add(h1h2FreezeReleaseIOCmd1);
			freezeH1H2ReleaseIOOp.steps.add(h1h2FreezeReleaseIOStep1);
	
			//Step 2 - thaw
			Step h1h2FreezeReleaseIOStep2 = new Step(THAW_STEP);			
			CommandAction h1h2FreezeReleaseIOCmd2 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			h1h2FreezeReleaseIOCmd2.setAllAffectedDrivers(true);
			h1h2FreezeReleaseIOStep2.actions.add(h1h2FreezeReleaseIOCmd2);
			freezeH1H2ReleaseIOOp.steps.add(h1h2FreezeReleaseIOStep2); 
	      
	        //Schedule thread to keep monitoring for consistency
            Step h1h2FreezeReleaseIOStep3 = new Step("Check H1H2 consistency");
            ThreadAction hyyCheckReleaseIO = new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            h1h2FreezeReleaseIOStep3.actions.add(hyyCheckReleaseIO);
            freezeH1H2ReleaseIOOp.steps.add(h1h2FreezeReleaseIOStep3); 
            
	        operations.put(FREEZEH1H2_RELEASE_IO_OP, freezeH1H2ReleaseIOOp);	
			
			//**********************************************
			// Operation THAW_OP
			//**********************************************
			Operation waop = new Operation(THAW_OP);
			
			// THAW_OP registers no state transition. It only thaws H1-I2 on all affected drivers.
			Step waop1 = new Step(INIT_STEP);
			
			CommandAction cax4cmd1 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			cax4cmd1.setAllAffectedDrivers(true);
			waop1.actions.add(cax4cmd1);

			waop.steps.add(waop1);
			
			operations.put(THAW_OP, waop);	
			
			//**********************************************
			// Operation THAW_H1H2_OP
			//**********************************************
			Operation waop1ax = new Operation(THAW_H1H2_OP);
			
			// THAW_H1H2_OP is the H1-H2 thaw that Release I/O runs in H2 Suspended and in the H1,
			// H1*B, H1*GC and H1*GC*B Target Available states.
			Step waopax1 = new Step(INIT_STEP);
			
			CommandAction cax5cmd1 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			cax5cmd1.setAllAffectedDrivers(true);
			waopax1.actions.add(cax5cmd1);

			waop1ax.steps.add(waopax1);
			
			operations.put(THAW_H1H2_OP, waop1ax);	
			
			//**********************************************
			// Operation STOPH1P2_OP - stop H1->I2
			//**********************************************
			Operation stopH1P2Op = new Operation(STOPH1P2_OP);
			
			//Upon completion go to Suspended
			stopH1P2Op.addStateTransition("complete", "Suspended");

			// STOPH1P2_OP stops H1-I2 and enters Suspended. Stop runs it in H1 and H1*GC
			// Preparing, H1 Prepared and H1 Suspending.
			Step stopH1P2cop1 = new Step(INIT_STEP);
			
			CommandAction stopH1P2cmd1 = new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stopH1P2cop1.actions.add(stopH1P2cmd1);
			stopH1P2Op.steps.add(stopH1P2cop1);
			
			operations.put(STOPH1P2_OP, stopH1P2Op);	
			
			//**********************************************
			// Operation STOPH1H2_OP - stop H1->H2
			//**********************************************
			Operation stopH1H2Op = new Operation(STOPH1H2_OP);
			
			//Upon completion go to Suspended
			stopH1H2Op.addStateTransition("complete", "Suspended");

			// The H1-H2 stop, used by Stop in the H2 and H2*GC Preparing, H2 Prepared and H2
			// Suspending states.
			Step stopH1H2cop1 = new Step(INIT_STEP);
			
			CommandAction stopH1H2cmd1 = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			stopH1H2cop1.actions.add(stopH1H2cmd1);
			stopH1H2Op.steps.add(stopH1H2cop1);
			
			operations.put(STOPH1H2_OP, stopH1H2Op);	
						
			//**********************************************
			// Operation TERMINATE_OP
			//**********************************************
			Operation termOp = new Operation(TERMINATE_OP);
			
			//Upon success go back to defined
			termOp.addStateTransition("success", "Defined");

			// Step 1 - terminate H1-I2
			Step p1term = new Step(INIT_STEP);
			
			// TERMINATE_OP enters Defined on success. It terminates H1-I2, then H1-H2, then H2-I2,
			// each in its own step with no options, and none of the three ignores errors.
			CommandAction termp1cmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, 
										ContinuousCmdOption.getCmdFlagsWithNoOptions());
			p1term.actions.add(termp1cmd);
			
			termOp.steps.add(p1term);
			
			// Step 2 - terminate H1-H2
			Step Seqterm = new Step("Terminate h1h2");
			
			CommandAction Seqtermpcmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, 
										ContinuousCmdOption.getCmdFlagsWithNoOptions());
			Seqterm.actions.add(Seqtermpcmd);
			
			termOp.steps.add(Seqterm);
			
			// Step 3 - terminate H2-I2
			Step p2term = new Step("Term p2h2");
			
			CommandAction p2termcmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2, 
										ContinuousCmdOption.getCmdFlagsWithNoOptions());
			p2term.actions.add(p2termcmd);
			
			termOp.steps.add(p2term);
			
			// Step 4
			Step termtotallyComp = new Step("Direction Change After Terminate");
			
			// Once the terminates are issued, all three sequences get SequenceAction with 2.
			termtotallyComp.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
			termtotallyComp.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
			termtotallyComp.actions.add(new SequenceAction(SEQUENCEI2H2, 2));

			termOp.steps.add(termtotallyComp);
			
			// Step 5 - reset production role to H1
			Step resetproledef = new Step("Production Role Change");
			// A break-on-error action opens this last step, as in RECOVER_OP, before the
			// production role goes back to H1.
			resetproledef.actions.add(new StepBreakOnErrorAction());

            SessionProdRoleChangeAction termproledef = new SessionProdRoleChangeAction("H1");
            resetproledef.actions.add(termproledef);             
            
            termOp.steps.add(resetproledef);
            
			operations.put(TERMINATE_OP, termOp);	
			
			//**********************************************
			// Operation RECOVER_OP
			//**********************************************
			Operation recop = new Operation(RECOVER_OP);
			// RECOVER_OP runs from H1 Suspended and ends in Target Available. It fails over H1-I2
			// and applies SequenceAction 3 to it, then flashes H2-I2 from H1-I2's consistency. The
			// final role depends on the flash: H2 on success, H2*B on failure.
			recop.addStateTransition("complete", "Target Available");

			Step Recop1 = new Step(INIT_STEP);
			
			//Fail over H1-I2
			CommandAction Rcmdtasy = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
			Recop1.actions.add(Rcmdtasy);
			Recop1.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
			recop.steps.add(Recop1);

			//Flash H2-I2 using the H1-I2 consistency
			Step resumeEnable = new Step("Flash P2 to H2");

			// The flash flags are FULL_COPY, ALLOW_PPRC_PRIMARY and APPLY_OPTION_FLAG. Both
			// USE_SEQ_X_CONSISTENCY and CHECK_SEQ_X_CONSISTENCY_FIRST are set to the H1-I2
			// sequence name.
			CmdFlags cfH2I2FCHpower = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.FULL_COPY,
					ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG});
			
			cfH2I2FCHpower.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, H1I2seq.getName());
			cfH2I2FCHpower.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, H1I2seq.getName());

            CommandAction cmdH2I2pwr = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, cfH2I2FCHpower);
            resumeEnable.actions.add(cmdH2I2pwr);
            
            //Break out if flash succeeded
            resumeEnable.actions.add(new StepBreakOnSuccessAction());

			//Change production role to H2*B
            SessionProdRoleChangeAction SPresumeH1rl = new SessionProdRoleChangeAction("H2*B");
            // This role change is reached only when the break-on-success action did not end the
            // step. The session then finishes in the H2*B Target Available state.
            resumeEnable.actions.add(SPresumeH1rl);
            
            recop.steps.add(resumeEnable);

	        Step stepH1recover3 = new Step("Direction Change H1->H2");
	        // Each remaining recover step opens with a break-on-error action, so these steps act
	        // only when the flash succeeded; after a failed flash the session keeps role H2*B. The
	        // path and failover commands ignore their own errors, so they do not stop the final H2
	        // role change.
	        stepH1recover3.actions.add(new StepBreakOnErrorAction());
	        stepH1recover3.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
            recop.steps.add(stepH1recover3);
            
            //Establish paths h2 to h1
	        Step startOPsteprecover = new Step("establish h2 to h1 paths");
            startOPsteprecover.actions.add(new StepBreakOnErrorAction());
	        CommandAction startOPcmdrecover = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            startOPcmdrecover.setIgnoreErrors(true);
	        startOPsteprecover.actions.add(startOPcmdrecover);
	        recop.steps.add(startOPsteprecover);

            Step stepH1recover4 = new Step("failover h2 to h1 force");
            stepH1recover4.actions.add(new StepBreakOnErrorAction());
            CommandAction stepH1recoverCmd = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2,  new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            stepH1recoverCmd.setIgnoreErrors(true);
            stepH1recover4.actions.add(stepH1recoverCmd);
            // SequenceAction 3 on H1-H2 follows the forced failover issued from H2.
            stepH1recover4.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
            recop.steps.add(stepH1recover4);
            
            //Change production role to H2
            Step stepH1recover2 = new Step("Production Role Change");
            stepH1recover2.actions.add(new StepBreakOnErrorAction());
            SessionProdRoleChangeAction SPresumeH1rlB = new SessionProdRoleChangeAction("H2");
            // The final role H2 selects the H2 Target Available state.
            stepH1recover2.actions.add(SPresumeH1rlB);
            recop.steps.add(stepH1recover2);
            
			operations.put(RECOVER_OP, recop);	

			//**********************************************
			// Operation RECOVER_GC_OP
			//**********************************************
			Operation recopGC = new Operation(RECOVER_GC_OP);
			// RECOVER_GC_OP runs from H1*GC Suspended. It fails over H1-I2 asynchronously with
			// extended distance, sets up H1-H2 in reverse and applies the sequence actions. It
			// then sets role H2*GC and flashes last, and no step here breaks on error.
			recopGC.addStateTransition("complete", "Target Available");

	        Step stepH2recoverGC1 = new Step(INIT_STEP);
	        CmdFlags startGCOpH2FlagsRecover = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE});
	        CommandAction stepH2recoverCmdGC = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1I2,  startGCOpH2FlagsRecover);
	        stepH2recoverGC1.actions.add(stepH2recoverCmdGC);
	        recopGC.steps.add(stepH2recoverGC1);
	        
	        Step stepH1recoverGC2 = new Step("Direction Change H1->H2");
	        stepH1recoverGC2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
            recopGC.steps.add(stepH1recoverGC2);

            //Establish paths h2 to h1
	        Step startOPstepGCrecover = new Step("establish h2 to h1 paths");
	        CmdFlags stepH1recover4gcFLags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE});
	        CommandAction startOPcmdGCrecover = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, stepH1recover4gcFLags);
            startOPcmdGCrecover.setIgnoreErrors(true);
            startOPstepGCrecover.actions.add(startOPcmdGCrecover);
            recopGC.steps.add(startOPstepGCrecover);
            
            //Fail over H1H2
            Step stepH1recoverGC4 = new Step("failover h2 to h1 force");
            CmdFlags stepH1recover4gcFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});

            CommandAction stepH1recoverCmdGC4 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2,  stepH1recover4gcFlags);
            stepH1recoverCmdGC4.setIgnoreErrors(true);
            stepH1recoverGC4.actions.add(stepH1recoverCmdGC4);
            recopGC.steps.add(stepH1recoverGC4);
	        
	        Step stepH1recoverGC3 = new Step("Direction Change After Recover");
	        stepH1recoverGC3.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
	        stepH1recoverGC3.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
            recopGC.steps.add(stepH1recoverGC3);
            
            //Change production role to H2*GC
            Step stepH1recover2gc = new Step("Production Role Change");
            SessionProdRoleChangeAction SPresumeH1rlgc = new SessionProdRoleChangeAction("H2*GC");
            stepH1recover2gc.actions.add(SPresumeH1rlgc);
            recopGC.steps.add(stepH1recover2gc);
            
            //Flash H2-I2 using the H1-I2 consistency
            Step resumeEnablegc = new Step("Flash P2 to H2");		    

			CmdFlags cfH2I2FCHpowergc = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG});
            
			cfH2I2FCHpowergc.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, H1I2seq.getName());
			cfH2I2FCHpowergc.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, H1I2seq.getName());

            CommandAction cmdH2I2pwrgc = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, cfH2I2FCHpowergc);

            resumeEnablegc.actions.add(cmdH2I2pwrgc);
            
            //Break out if flash succeeded
            resumeEnablegc.actions.add(new StepBreakOnSuccessAction());
            
            //Change production role to H2*GC*B
            SessionProdRoleChangeAction SPresumeH1rldfe = new SessionProdRoleChangeAction("H2*GC*B");
            // After a failed flash the role becomes H2*GC*B; on success it stays H2*GC.
            resumeEnablegc.actions.add(SPresumeH1rldfe);
            recopGC.steps.add(resumeEnablegc);           

			operations.put(RECOVER_GC_OP, recopGC);	
			
			//**********************************************
			// Operation RECOVER_GC_OP_H2
			//**********************************************
			Operation recopGCH2 = new Operation(RECOVER_GC_OP_H2);
			// RECOVER_GC_OP_H2 runs from H2*GC Suspended. It sets up H1-I2 paths, fails over H1-H2
			// asynchronously and sets role H1*GC. It issues no flash and no break actions.
			recopGCH2.addStateTransition("complete", "Target Available");

            Step stepH2recoverGC1H2 = new Step(INIT_STEP);
            stepH2recoverGC1H2.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            recopGCH2.steps.add(stepH2recoverGC1H2);

	        Step startOPstepGCrecoverH2 = new Step("establish h1i2 paths");
	        CmdFlags stepH1recover4gcFlagsH2 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE});
	        CommandAction startOPcmdGCrecoverH2 = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, stepH1recover4gcFlagsH2);
            startOPstepGCrecoverH2.actions.add(startOPcmdGCrecoverH2);
            recopGCH2.steps.add(startOPstepGCrecoverH2);
	        
	        Step stepH1recoverGC2H2 = new Step("recover h1h2");
			CmdFlags stepH1gcFlagsH2 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE});

	        CommandAction stepH1recoverCmdGCH2 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2,  stepH1gcFlagsH2);
	        stepH1recoverGC2H2.actions.add(stepH1recoverCmdGCH2);
            recopGCH2.steps.add(stepH1recoverGC2H2);
	        
	        Step stepH1recoverGC3H2 = new Step("Direction Change After Recover");
	        stepH1recoverGC3H2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
            recopGCH2.steps.add(stepH1recoverGC3H2);
            
            //Change production role to H1*GC
            Step stepH1recover2gcH2 = new Step("Production Role Change");
            SessionProdRoleChangeAction SPresumeH1rlgcH2 = new SessionProdRoleChangeAction("H1*GC");
            stepH1recover2gcH2.actions.add(SPresumeH1rlgcH2);
            recopGCH2.steps.add(stepH1recover2gcH2);
            
			operations.put(RECOVER_GC_OP_H2, recopGCH2);	
			
			//**********************************************
			// Operation RECOVER_OP_H2
			//**********************************************
			Operation recopH2 = new Operation(RECOVER_OP_H2);
			// RECOVER_OP_H2 runs from H2 Suspended. Its steps are: SequenceAction 3 on H1-I2,
			// H1-I2 paths, a failover of H1-H2 with no options, SequenceAction 2 on H1-H2, then
			// role H1. It ends in H1 Target Available.
			recopH2.addStateTransition("complete", "Target Available");

            Step stepH2recover1 = new Step(INIT_STEP);
            stepH2recover1.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
            recopH2.steps.add(stepH2recover1);
            
            Step startOPsteprecoverH2 = new Step("establish h1i2 paths");
            CmdFlags stepH1recover4FlagsH2 = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
	        CommandAction startOPcmdrecoverH2 = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, stepH1recover4FlagsH2);
            startOPsteprecoverH2.actions.add(startOPcmdrecoverH2);
            recopH2.steps.add(startOPsteprecoverH2);
            
	        Step stepH1recover1H2 = new Step("recover h1h2");
	        CommandAction stepH1recoverCmdH2 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2,  ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        stepH1recover1H2.actions.add(stepH1recoverCmdH2);

            recopH2.steps.add(stepH1recover1H2);
            
            Step stepH2recover2H2 = new Step("Direction Change After Recover");
            stepH2recover2H2.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
            recopH2.steps.add(stepH2recover2H2);
            
            //Change production role to H1
            Step stepH2recover3 = new Step("Production Role Change");
            SessionProdRoleChangeAction SPresumeH2rl = new SessionProdRoleChangeAction("H1");
            stepH2recover3.actions.add(SPresumeH2rl);
            recopH2.steps.add(stepH2recover3);
            
			operations.put(RECOVER_OP_H2, recopH2);	
			
			//**********************************************
			// Operation FLASH_OP
			//**********************************************
			Operation flashOp = new Operation(FLASH_OP);
			
			// FLASH_OP runs from H1 Prepared. It freezes and thaws H1-I2, flashes H2-I2 with H1-I2
			// consistency, then restarts H1-I2 with the default flags. Completion enters
			// Preparing.
			flashOp.addStateTransition("complete", "Preparing");

			// Step 1 - freeze H1-I2
			Step stepFlash1 = new Step(INIT_STEP);
			
	        CommandAction cax5 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        cax5.setAllAffectedDrivers(true);
	        stepFlash1.actions.add(cax5);
			
	        flashOp.steps.add(stepFlash1);
			
			// Step 2 - thaw H1-I2
			Step stepFlash2a = new Step(THAW_STEP);
			// Break-on-error is the first action of the thaw step, so the thaw is skipped when the
			// freeze step failed.
			StepBreakOnErrorAction sb2 = new StepBreakOnErrorAction();
            stepFlash2a.actions.add(sb2);

	        CommandAction cax66 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
	        cax66.setAllAffectedDrivers(true);
	        stepFlash2a.actions.add(cax66);
			
	        flashOp.steps.add(stepFlash2a); 

			// Step 3 - flash H2-I2 using the H1-I2 consistency
			Step stepFlash2 = new Step("Flash P2 to H2");
			
            // Unlike the recover flashes, only USE_SEQ_X_CONSISTENCY is set here and
            // ALLOW_PPRC_PRIMARY is absent.
            CmdFlags cfPresH1rl = new CmdFlags(new CmdFlagOption[]{ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, ESSFCFlashCmdOption.FULL_COPY});
            
			cfPresH1rl.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, H1I2seq.getName());
			
            CommandAction cmdPresH1rl = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, cfPresH1rl);
            stepFlash2.actions.add(cmdPresH1rl);
            flashOp.steps.add(stepFlash2);

			// Step 4 - restart H1-I2
	        Step p1resume = new Step("Issue Start h1p2");
	        // Uses the shared defaultCreateFlags, the same object START_OPH1 starts with.
	        CommandAction cmdStartH1 = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
	        p1resume.actions.add(cmdStartH1);
	        flashOp.steps.add(p1resume);
			
			operations.put(FLASH_OP, flashOp);	
			
			//**********************************************
			// Operation REFLASH_OP
			//**********************************************
			Operation flashOpP = new Operation(REFLASH_OP);
			
			// Step 1 - flash H2-I2 using the H1-I2 consistency
			Step stepFlashp3 = new Step(INIT_STEP);
			
            // REFLASH_OP is what Flash runs in the Site 2 Target Available states. It reflashes
            // H2-I2 with ALLOW_PPRC_PRIMARY and H1-I2 consistency, and it registers no state
            // transition.
            CmdFlags cfH2I2FCHpower3 = new CmdFlags(new CmdFlagOption[]{ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
            cfH2I2FCHpower3.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, H1I2seq.getName());

            CommandAction cmdH2I2pwr9 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, cfH2I2FCHpower3);
            stepFlashp3.actions.add(cmdH2I2pwr9);
            
            flashOpP.steps.add(stepFlashp3); 
	        
			// Step 2 - fail over H1-H2 from H2
	        Step stepFlash2a3 = new Step("failover h2 to h1 force");
	        // The second step acts only when the flash went through. It applies SequenceAction 2,
	        // H1-H2 reverse paths, a forced failover with EXTENDED_DISTANCE, then SequenceAction
	        // 3.
	        StepBreakOnErrorAction sb6 = new StepBreakOnErrorAction();
	        stepFlash2a3.actions.add(sb6);
	        stepFlash2a3.actions.add(new SequenceAction(SEQUENCEH1H2, 2));

	        CommandAction cmdPaths = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
	        stepFlash2a3.actions.add(cmdPaths);
	        
	        CmdFlags cmdsSFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
	        CommandAction cmdksf = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, cmdsSFlags);
	        stepFlash2a3.actions.add(cmdksf);
	        
	        stepFlash2a3.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
	        
	        flashOpP.steps.add(stepFlash2a3);
	        
			operations.put(REFLASH_OP, flashOpP);	
			
			//**********************************************
			// Operation ENABLE_TO_SITE_1_C_OP - change production role to H2*C
			//**********************************************
			Operation enableToSite1COp = new Operation(ENABLE_TO_SITE_1_C_OP);
			
			// Each enable and re-enable operation below holds one INIT_STEP step with a single
			// role change and no state transition. Every target role has a Target Available state.
			Step enableToSite1COpstep1b = new Step(INIT_STEP);
			
            SessionProdRoleChangeAction ps7a = new SessionProdRoleChangeAction("H2*C");
            enableToSite1COpstep1b.actions.add(ps7a);
            
            enableToSite1COp.steps.add(enableToSite1COpstep1b);
			
			operations.put(ENABLE_TO_SITE_1_C_OP, enableToSite1COp);	
			
			//**********************************************
			// Operation ENABLE_TO_SITE_1_GC_C_OP - change production role to H2*GC*C
			//**********************************************
			Operation enableToSite1GcCOp = new Operation(ENABLE_TO_SITE_1_GC_C_OP);
			
			Step enableToSite1GcCOpstep1b = new Step(INIT_STEP);
			
            SessionProdRoleChangeAction ps7a1 = new SessionProdRoleChangeAction("H2*GC*C");
            enableToSite1GcCOpstep1b.actions.add(ps7a1);
            
            enableToSite1GcCOp.steps.add(enableToSite1GcCOpstep1b);
			
			operations.put(ENABLE_TO_SITE_1_GC_C_OP, enableToSite1GcCOp);	
			
			//**********************************************
			// Operation ENABLE_TO_SITE_1_D_OP - change production role to H2*D
			//**********************************************
			Operation enableToSite1DOp = new Operation(ENABLE_TO_SITE_1_D_OP);
			
			Step enableToSite1DOpstep1b = new Step(INIT_STEP);
			
            SessionProdRoleChangeAction ps7b = new SessionProdRoleChangeAction("H2*D");
            enableToSite1DOpstep1b.actions.add(ps7b);
            
            enableToSite1DOp.steps.add(enableToSite1DOpstep1b);
			
			operations.put(ENABLE_TO_SITE_1_D_OP, enableToSite1DOp);	
			
			//**********************************************
			// Operation ENABLE_TO_SITE_1_GC_D_OP - change production role to H2*GC*D
			//**********************************************
			Operation enableToSite1GcDOp = new Operation(ENABLE_TO_SITE_1_GC_D_OP);
			
			Step enableToSite1GcDOpstep1b = new Step(INIT_STEP);
			
            SessionProdRoleChangeAction psGcD = new SessionProdRoleChangeAction("H2*GC*D");
            enableToSite1GcDOpstep1b.actions.add(psGcD);
            
            enableToSite1GcDOp.steps.add(enableToSite1GcDOpstep1b);
			
			operations.put(ENABLE_TO_SITE_1_GC_D_OP, enableToSite1GcDOp);	
			
			//**********************************************
			// Operation REENABLE_TO_SITE_2_C_OP - change production role to H2
			//**********************************************
			Operation reenableToSite2COp = new Operation(REENABLE_TO_SITE_2_C_OP);
			
			Step reenableToSite2COpstep1c = new Step(INIT_STEP);
			
	        SessionProdRoleChangeAction ps7ae = new SessionProdRoleChangeAction("H2");
            reenableToSite2COpstep1c.actions.add(ps7ae);
            
            reenableToSite2COp.steps.add(reenableToSite2COpstep1c);
			
			operations.put(REENABLE_TO_SITE_2_C_OP, reenableToSite2COp);	
			
			//**********************************************
			// Operation REENABLE_TO_SITE_2_GC_C_OP - change production role to H2*GC
			//**********************************************
			Operation reenableToSite2GcCOp = new Operation(REENABLE_TO_SITE_2_GC_C_OP);
			
			Step reenableToSite2GcCOpstep1c = new Step(INIT_STEP);
			
	        // Passes the HOST_2_GC constant where most sibling operations pass literal role
	        // strings.
	        SessionProdRoleChangeAction ps7aeGc = new SessionProdRoleChangeAction(HOST_2_GC);
            reenableToSite2GcCOpstep1c.actions.add(ps7aeGc);
            
            reenableToSite2GcCOp.steps.add(reenableToSite2GcCOpstep1c);
			
			operations.put(REENABLE_TO_SITE_2_GC_C_OP, reenableToSite2GcCOp);	
			
			//**********************************************
			// Operation REENABLE_TO_SITE_2_D_OP - change production role to H2*B
			//**********************************************
			Operation reenableToSite2DOp = new Operation(REENABLE_TO_SITE_2_D_OP);
			
			Step reenableToSite2Dstep1b = new Step(INIT_STEP);
			
	        // REENABLE_TO_SITE_2_D_OP returns the role to H2*B, whereas the C variant returns it
	        // to H2.
	        SessionProdRoleChangeAction ps7ae2 = new SessionProdRoleChangeAction("H2*B");
            reenableToSite2Dstep1b.actions.add(ps7ae2);
            
            reenableToSite2DOp.steps.add(reenableToSite2Dstep1b);
            
			operations.put(REENABLE_TO_SITE_2_D_OP, reenableToSite2DOp);	
			
			//**********************************************
			// Operation REENABLE_TO_SITE_2_GC_D_OP - change production role to H2*GC*B
			//**********************************************
			Operation reenableToSite2GcDOp = new Operation(REENABLE_TO_SITE_2_GC_D_OP);
			
			Step reenableToSite2GcDstep1b = new Step(INIT_STEP);
			
	        SessionProdRoleChangeAction ps7ae2a = new SessionProdRoleChangeAction("H2*GC*B");
	        reenableToSite2GcDstep1b.actions.add(ps7ae2a);
            
            reenableToSite2GcDOp.steps.add(reenableToSite2GcDstep1b);
            
			operations.put(REENABLE_TO_SITE_2_GC_D_OP, reenableToSite2GcDOp);	

			//ENABLE_TO_SITE_2_OP - change production role to H1*B
			Operation enableToSite2Op = new Operation(ENABLE_TO_SITE_2_OP);
			// ENABLE_TO_SITE_2_OP runs from H1 Target Available and moves the role to H1*B, whose
			// Target Available state offers the TEMP start operations.
			Step enableToSite2H1Step = new Step(INIT_STEP);
			SessionProdRoleChangeAction enableToSiteStepss = new SessionProdRoleChangeAction("H1*B");
			enableToSite2H1Step.actions.add(enableToSiteStepss);
            enableToSite2Op.steps.add(enableToSite2H1Step);
			operations.put(ENABLE_TO_SITE_2_OP, enableToSite2Op);	

			//ENABLE_TO_SITE_2_GC_OP - change production role to H1*GC*B
			Operation enableToSite2GcOp = new Operation(ENABLE_TO_SITE_2_GC_OP);
			// The GC counterpart, run from H1*GC Target Available, moves the role to H1*GC*B.
			Step enableToSite2GcH1Step = new Step(INIT_STEP);
			SessionProdRoleChangeAction enableToSiteStepssgc = new SessionProdRoleChangeAction("H1*GC*B");
			enableToSite2GcH1Step.actions.add(enableToSiteStepssgc);
            enableToSite2GcOp.steps.add(enableToSite2GcH1Step);
			operations.put(ENABLE_TO_SITE_2_GC_OP, enableToSite2GcOp);	
			
			//REENABLE_TO_SITE_1_OP - change production role to H1
			Operation reenableToSite1Op = new Operation(REENABLE_TO_SITE_1_OP);
			// Re-enable from H1*B returns the role to H1, and the GC operation below returns
			// H1*GC*B to H1*GC.
			Step reenableToSite1H1Step = new Step(INIT_STEP);
			SessionProdRoleChangeAction reenableToSiteStepss = new SessionProdRoleChangeAction("H1");
			reenableToSite1H1Step.actions.add(reenableToSiteStepss);
            reenableToSite1Op.steps.add(reenableToSite1H1Step);
			operations.put(REENABLE_TO_SITE_1_OP, reenableToSite1Op);	
			
			//REENABLE_TO_SITE_1_GC_OP - change production role to H1*GC
			Operation reenableToSite1GcOp = new Operation(REENABLE_TO_SITE_1_GC_OP);
			Step reenableToSite1GcH1Step = new Step(INIT_STEP);
			SessionProdRoleChangeAction reenableToSiteStepssgc = new SessionProdRoleChangeAction(HOST_1_GC);
			reenableToSite1GcH1Step.actions.add(reenableToSiteStepssgc);
            reenableToSite1GcOp.steps.add(reenableToSite1GcH1Step);
			operations.put(REENABLE_TO_SITE_1_GC_OP, reenableToSite1GcOp);	
		
		}
		catch (Exception e) {
			// Any exception while building is printed and swallowed. The constructor then returns
			// normally, with the tables filled only up to the point of failure.
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns a new empty list on each call, so this rule set names no states in it.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		List<String> states = new ArrayList<String>();
		return states;
	}

}
