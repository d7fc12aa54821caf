/*
 * Declares the copy rules for a Global Mirror failover/failback session over roles H1, H2 and J2:
 * its sequences, options, valid commands and a state machine for each production mode. The build
 * overrides fill the inherited sequences, states and operations tables. buildStates keys each
 * state first by a mode string (H1, H1*B, H2*GC or an _CASC_SETUP variant) and then by state name.
 * Each state binds user command names and hardware event names to operation names or state
 * changes, so every operation name used there must match a key stored in buildOperations.
 * Operations are ordered steps of actions, and the factory methods at the end build the
 * parameterized ones.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.PauseOperation;
import com.ibm.csm.common.policy.DelayXSecondsAction;
import com.ibm.csm.common.policy.FailOverQueryAction;

// Copy rules for Global Mirror Failover/Failback sessions.
public class GMRules extends CopyRules {
	/**
	 * Fixed serialization id; Java serialization rejects previously written instances of this
	 * class if this value changes.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	
	/**
	 * Display and short names. The no-argument constructor passes the same literal strings rather
	 * than these constants, so the two places must stay identical.
	 */
	public static final String NAME = "Global Mirror Failover/Failback";
	public static final String SHORT_NAME = "GM";
	/**
	 * Handed to setLicense by buildLicense. The constructor sets requiredFeatureVersion to 3, the
	 * same value as LICENSE_VERSION.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;

	/**
	 * Sequence names in source-target role form. The build methods below use the literal strings
	 * rather than these constants, so the values must stay identical to those literals.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH2J2 = "H2-J2";
	public static final String SEQUENCEH1J2 = "H1-J2";
	public static final String SEQUENCEH1J1 = "H1-J1";
	public static final String SEQUENCEH2J1 = "H2-J1";
	public static final String SEQUENCEH2H3 = "H2-H3";
	public static final String SEQUENCEH1H3 = "H1-H3";
	
	/**
	 * Mode keys for the B and GC variants. buildStates registers per-mode state tables under these
	 * same literal strings, and operations pass them as production roles.
	 */
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_1_B = "H1*B";
	public static final String HOST_1_GC = "H1*GC";
	public static final String HOST_2_GC = "H2*GC";
	public static final String HOST_2_GC_B = "H2*GC*B";
	
	/**
	 * Suffix for cascade-setup modes. Each composed value equals a literal table key in
	 * buildStates; for example "H1*GC" + "_CASC_SETUP" gives "H1*GC_CASC_SETUP".
	 */
	public static final String CASC_SETUP = "_CASC_SETUP";
	public static final String HOST_1_CASC_SETUP = "H1" + CASC_SETUP;
	public static final String HOST_1_B_CASC_SETUP = "H1*B" + CASC_SETUP;
	public static final String HOST_1_GC_CASC_SETUP = "H1*GC" + CASC_SETUP;
	public static final String HOST_2_CASC_SETUP = "H2" + CASC_SETUP;
	public static final String HOST_2_B_CASC_SETUP = "H2*B" + CASC_SETUP;
	public static final String HOST_2_GC_CASC_SETUP = "H2*GC" + CASC_SETUP;

	/**
	 * Passed as the completion mode to the cascaded phase-1 and phase-2 operations, which hand it
	 * to changeProdRole in place of a concrete role name.
	 */
	public static final String APPEND_CASC_SETUP_MODE = "APPEND_CASC_SETUP_MODE";
	public static final String REMOVE_CASC_SETUP_MODE = "REMOVE_CASC_SETUP_MODE";
	/**
	 * User command names are resolved once, during class initialization, from the UserCommand
	 * enum. States bind operations to these names.
	 */
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H3_USERCMD.getCommandName();
	public static final String STARTGCH1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H3_USERCMD.getCommandName();
	public static final String RESUMEGM_USERCMD = UserCommand.SessionCommands.RC_RESUMEGM_USERCMD.getCommandName();
	public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
	public static final String STOP_WHEN_DRAINED_USERCMD = UserCommand.SessionCommands.RC_STOP_WHEN_DRAINED_USERCMD.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String SUSPENDH2H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H3_USERCMD.getCommandName();
	public static final String SUSPENDH1H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H3_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
	// GoConsistent command
	public static final String GO_CONSISTENT_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
		
	// enable commands
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	// re-enable commands
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	// set production to commands
    public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_1_USERCMD.getCommandName();
    /**
     * These commands resolve to the RC_SET_PRODUCTION_TO_SITE names. The Defined states bind them
     * to the ENABLE_START_FROM_SITE operations, which move the session's starting site.
     */
    public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_2_USERCMD.getCommandName();
    public static final String FREE_JOURNAL_SPACE_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_USERCMD.getCommandName();
    /**
     * Bound only in Prepared and Suspended states, and always behind conditions that an H2-H3 or
     * H1-H3 cascade exists and is activated.
     */
    public static final String FAILOVERH3_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH3_USERCMD.getCommandName();
	
	/**
	 * Command names this session type accepts. The no-argument constructor passes them to the
	 * superclass and buildValidCommands sets them again. GO_CONSISTENT_USERCMD is not listed, but
	 * it holds the same name as SUSPEND_USERCMD.
	 */
	public static final String[] CSRCvalidCmds = {STARTH1H2_USERCMD,  STARTGCH1H2_USERCMD, STARTH2H1_USERCMD,  STARTGCH2H1_USERCMD, STARTGCH2H3_USERCMD, 
	          								      STARTGCH1H3_USERCMD, RESUMEGM_USERCMD, SUSPEND_USERCMD, SUSPENDH2H3_USERCMD, SUSPENDH1H3_USERCMD, 
	          								      FAILOVERH3_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD, 
	          	    	   							  ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD, STOP_USERCMD, 
	          	    	   							  STOP_WHEN_DRAINED_USERCMD, ENABLE_COPY_FROM_SITE_1_USERCMD, ENABLE_COPY_FROM_SITE_2_USERCMD, FREE_JOURNAL_SPACE_USERCMD};
    /**
     * Site 1 holds only H1; Site 2 holds both H2 and J2.
     */
    public static final SessionSiteRoleMap[] sessionSites = {new SessionSiteRoleMap("Site 1", new String[]{"H1"}), 
    	                                                     new SessionSiteRoleMap("Site 2", new String[]{"H2", "J2"})};
    /**
     * buildSequences reads roles by index through getRoles(), so with this order H1 is 0, H2 is 1
     * and J2 is 2. Reordering the array changes which roles each sequence links.
     */
    public static final String[] roles = {"H1", "H2", "J2"};
    /**
     * Storage hardware types this session type supports, passed to the superclass by the
     * no-argument constructor.
     */
    public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};
    
    //////////////////   low-level commands and operations
    public static final String START_HWCMD = "start";
	public static final String PAUSE_HWCMD = "pause";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "recover";
	public static final String STOP_HWCMD = "stop";
	private static final String FLASH_HWCMD = "flash";
	private static final String FAILOVER_HWCMD = "failover";
	private static final String FREEZE_HWCMD = "freeze";
	private static final String THAW_HWCMD = "thaw";
	public static final String ADMIN_PATHS = "administerPath";
	public static final String TERMINATEMASTER_HWCMD = "terminateMaster";
	public static final String RESUMEGM_HWCMD = "resumegm";
    
	//////////////////   operations and operation groups
	//forward or PPRC
	public static final String START_OPH1 = "START_OPH1";
	/**
	 * Operation-name constants. Each value is the key under which buildOperations stores or
	 * registers the operation. Some values differ from the constant's name: TERMINATE_OP is
	 * TERMINATE, RECOVER_OP_H2 is "RECOVER H2" and GO_CONSISTENT_OP is "GO CONSISTENT".
	 */
	public static final String STARTGC_OPH1 = "STARTGC_OPH1";
	public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
	public static final String START_PHASE2_OPH2 = "START_PHASE2_OPH2";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STARTGC_H2H3_OPH1 = "STARTGC_H2H3_OPH1";
	public static final String STARTGC_H1H3_OPH2 = "STARTGC_H1H3_OPH2";    	
	public static final String STARTGC_H2H3_INIT_PHASE1_OPH1 = "STARTGC_H2H3_INIT_PHASE1_OPH1";
	public static final String STARTGC_H1H3_INIT_PHASE1_OPH2 = "STARTGC_H1H3_INIT_PHASE1_OPH2";
	public static final String STARTGC_H2H3_INIT_PHASE2_OPH1 = "STARTGC_H2H3_INIT_PHASE2_OPH1";
	public static final String STARTGC_H1H3_INIT_PHASE2_OPH2 = "STARTGC_H1H3_INIT_PHASE2_OPH2";
	public static final String RESUMEGM_H1_OP = "RESUMEGM_H1_OP";
	public static final String RESUMEGM_H2_OP = "RESUMEGM_H2_OP";
	/**
	 * The H2 Suspending state runs this operation from its FREEZE step, which is also the
	 * operation's first step name.
	 */
	public static final String FREEZE_RELEASE_IO_OP = "FREEZE_RELEASE_IO_OP";
	
	//stop
	public final static String STOP_OPH1 = "STOP_OPH1";
	public final static String STOPGC_OPH1 = "STOPGC_OPH1";
	public final static String STOP_OPH2 = "STOP_OPH2";
	public final static String STOPGC_OPH2 = "STOPGC_OPH2";
	/**
	 * Starts OOS drain polling on H1-H2. The GC Suspending states then react to
	 * H1-H2_OOS_DRAIN_COMPLETE by running the matching STOPGC operation.
	 */
	public final static String STOP_WHEN_DRAINED_OP = "STOP_WHEN_DRAINED_OP";
	
	//pause
	public static final String PAUSE_OP = "PAUSE_OP";
	public final static String PAUSE_H2_OP = "PAUSE_H2_OP";
	/**
	 * Pauses H1-J2 on all affected drivers, then switches the production role to H2*B.
	 */
	public final static String PAUSE_OP_B = "PAUSE_OP_B";
	
	//terminate
	public final static String TERMINATE_OP = "TERMINATE";
	/**
	 * Run by the last step of fullTerminateOperation. It only hands REMOVE_MODE to changeProdRole
	 * and targets Defined.
	 */
	public final static String TERMINATE_SUB_OP = "TERMINATE_SUB_OP";
	
	//recover
	public final static String RECOVER_OP = "RECOVER";
	public final static String RECOVER_GC_OP = "RECOVER_GC_OP";
	public final static String RECOVER_OP_H2 = "RECOVER H2";
	public final static String RECOVER_GC_OP_H2 = "RECOVER_GC_OP_H2";
	
	//consistent
	public final static String GO_CONSISTENT_OP = "GO CONSISTENT";
	public final static String GO_CONSISTENT_H1H2_OP = "GO_CONSISTENT_H1H2_OP";
	public final static String SUSPEND_GC_H1_OP = "SUSPEND_GC_H1_OP";
	public final static String SUSPEND_GC_H2_OP = "SUSPEND_GC_H2_OP";
	
	//Change
	public final static String PROD_CHANGE_H2_OP = "PROD_CHANGE_H2_OP";
	
	//suspended state
	public final static String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";
	/**
	 * SUS_SESSION_STATE_OP and its H2 twin only set the production role to H1 or H2 and complete
	 * into Suspended. States run them when events report Unknown or off-path statuses.
	 */
	public final static String SUS_SESSION_STATE_H2OP = "SUS_SESSION_STATE_H2OP";
	
	//enable
	public final static String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	public final static String ENABLE_TO_SITE_1_GC_OP = "ENABLE_TO_SITE_1_GC_OP";
	public final static String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	
	//reenable
	public final static String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public final static String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
	public final static String REENABLE_TO_SITE_2_GC_OP = "REENABLE_TO_SITE_2_GC_OP";

	//flash
	public final static String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";
	/**
	 * FLASH_AFTER_RECOVER handles H2-J2 and ends in role H2. The site 1 version handles H1-J1 and
	 * ends in role H1.
	 */
	public final static String FLASH_SITE1_AFTER_RECOVER = "FLASH_SITE1_AFTER_RECOVER";
	
	//Move
	public final static String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public final static String MOVE_BACK_TO_GC_SUS_H1_OP = "MOVE_BACK_TO_GC_SUS_H1_OP";
	public final static String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	/**
	 * Sets role H2*GC and completes into Target Available. The GC Preparing states run it when
	 * H1-H2 reports Target Available.
	 */
	public final static String MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP = "MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP";
	
	//All Prepared and All H1
	public final static String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";
	/**
	 * These leave a B mode once the GM master reports Prepared: each sets the plain H1 or H2 role
	 * and completes into Prepared.
	 */
	public final static String ALL_H2J1_PREPARED_H2_OP = "ALL_H2J1_PREPARED_H2_OP";
	
	//All Target Available
	public final static String ALL_H1H2_TARGET_AVAILABLE_OP = "ALL_H1H2_TARGET_AVAILABLE_OP";
	/**
	 * Both complete into Target Available. The OP form sets role H1 and the H2OP form sets role
	 * H2*B.
	 */
	public final static String ALL_H1H2_TARGET_AVAILABLE_H2OP = "ALL_H1H2_TARGET_AVAILABLE_H2OP";

	//Host
	public final static String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
	/**
	 * Run by the enable-copy-from-site commands in Defined states, and by fullTerminateOperation
	 * according to the starting role.
	 */
	public final static String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
	
	/**
	 * The value is START_TWO_SITE_OPH2, not the constant's own name. It is the key under which the
	 * two-site start from H2 is stored.
	 */
	public final static String START_PHASE1_OPH2 = "START_TWO_SITE_OPH2";
	
	// These are "nicknamed" operations.
	public static final String START_TWO_SITE_GC_OPH2 = "START_TWO_SITE_GC_OPH2";
	
	public static final String FREE_JOURNAL_OP = "FREE_JOURNAL_OP";
	/**
	 * FREE_JOURNAL_OP terminates H2-J2 and FREE_JOURNAL_OPH1 terminates H1-J1. Neither adds a
	 * state transition.
	 */
	public static final String FREE_JOURNAL_OPH1 = "FREE_JOURNAL_OPH1";

	public static final String SUSPEND_H2H3_PHASE1_OP = "SUSPEND_H2H3_PHASE1_OP";
	public static final String SUSPEND_H1H3_PHASE1_OP = "SUSPEND_H1H3_PHASE1_OP";
	public static final String SUSPEND_H2H3_PHASE2_OP = "SUSPEND_H2H3_PHASE2_OP";
	/**
	 * Phase 1 polls the cascaded leg until its OOS tracks drain and moves to Draining. Phase 2
	 * runs on the drain-complete event: it freezes, thaws and checks consistency, then completes
	 * into Suspended.
	 */
	public static final String SUSPEND_H1H3_PHASE2_OP = "SUSPEND_H1H3_PHASE2_OP";
	
	public static final String SUSPEND_H1H3_ON_RECOVER_OP = "SUSPEND_H1H3_ON_RECOVER_OP";
	/**
	 * Freeze, thaw and consistency-check the cascaded leg, then recover it. These are built with
	 * no completion state, so the current state is kept.
	 */
	public static final String SUSPEND_H2H3_ON_RECOVER_OP = "SUSPEND_H2H3_ON_RECOVER_OP";	
	
	public static final String FAILOVER_H2H3_OP = "FAILOVER_H2H3_OP";
	/**
	 * Recover the cascaded leg and set its direction code to 3, with no state transition.
	 */
	public static final String FAILOVER_H1H3_OP = "FAILOVER_H1H3_OP";
	
	public static final String FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP = "FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP";
	public static final String FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP = "FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP";
	/**
	 * Three-phase failover of a cascaded leg with a GM restart. Phase 1 pauses the GM master and
	 * enters Failing Over. Phase 2 polls the cascaded leg's drain. Phase 3 freezes the cascaded
	 * leg, fails it over and resumes GM.
	 */
	public static final String FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP = "FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP";
	
	public static final String FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP = "FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP";
	public static final String FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP = "FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP";
	public static final String FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP = "FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP";
	
	// Named Workflow Steps
	public static final String INIT_STEP = "INIT";
	public static final String FREEZE_STEP = "FREEZE";
	/**
	 * commandRuns and runOp calls pass these step names together with an operation name. In the
	 * operations defined here they name real steps; for example, FREEZE is the first step of
	 * FREEZE_RELEASE_IO_OP.
	 */
	public static final String THAW_STEP = "THAW";
	
	/**
	 * Default participating sequences handed to the superclass. The static initializer fills this
	 * list once and every instance shares it.
	 */
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
	static {
		defpartSeqs.add("H1-H2");
		defpartSeqs.add("H1-J2");
		defpartSeqs.add("H2-J2");
	}
	
	/**
	 * Builds a new list on each call holding H1-H2, H1-J2 and H2-J2, so each State gets its own
	 * list. Also used by H2-table states that wait on H1-J2, such as Recovering and Target
	 * Available.
	 */
	public ArrayList<String> getSequencesH1(){
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H1-J2");
		sequences.add("H2-J2");
		return sequences;
	}
	
	/**
	 * Returns only H1-H2, again as a new list per call. The two GC-only methods below return the
	 * same contents.
	 */
	public ArrayList<String> getSequencesH2(){
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		return sequences;
	}
	
	public ArrayList<String> getSequencesH1_GC_Only(){
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		return sequences;
	}
	
	public ArrayList<String> getSequencesH2_GC_Only(){
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		return sequences;
	}
	
	/**
	 * Full constructor. Besides forwarding to the superclass with ActionCategory.CATEGORY_RC, it
	 * enables freeze, sets the required feature version to 3, names the command checker class,
	 * picks H1-J2 for option queries and makes H1 the starting production role.
	 */
	public GMRules(String name, String shortName, String type, int numVolumes, String[] validCmds, String[] supportedHW, SessionSiteRoleMap[] sessionSites, String[] roleNames, String category, List<String> defaultParticipatingSeqs)
	{
		super(name, shortName, type, numVolumes, validCmds, supportedHW, sessionSites, roleNames, category, defaultParticipatingSeqs, RMPermission.ActionCategory.CATEGORY_RC);
		setAllowfreeze(true);
		requiredFeatureVersion = 3;
		// The checker is named by a string, so a rename or move of that class is not caught at
		// compile time.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.GMCmdChecker");
		// This is used to determine which sequence to query when there are many seqeunces to be queried.  Typically it's
		// A-B, but for multi mode, we can't assume it's 2.
		this.setSeqForOptions("H1-J2");	
		
		// The starting role for the first creset created when a copyset is created.
		this.setStartingProductionRole("H1");
	}

	
	/**
	 * Defaults: numVolumes 3, matching the three roles; type GM; category Asynchronous; plus the
	 * shared static command, hardware, site, role and default-sequence arrays.
	 */
	public GMRules()
	{
		this("Global Mirror Failover/Failback", "GM", "GM", 3, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", defpartSeqs);
	}
	
	/**
	 * Arrays.asList over a fresh array gives a fixed-size list naming Recovering and Suspending,
	 * so callers cannot add to it.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() 
	{
		return Arrays.asList(new String[]
			{ "Recovering", "Suspending" });
	}

	@Override
	protected void buildLicense() 
	{
		super.setLicense(LICENSE);		
	}


	@Override
	protected void buildValidCommands() 
	{
		// Re-applies the same array that the no-argument constructor passes to the superclass.
		super.setValidCmds(CSRCvalidCmds);
	}


	/**
	 * Builds the option table from scratch and installs it with setOptions. Options are looked up
	 * later by these string keys. Hashtable rejects null keys and values, so every entry here must
	 * be non-null.
	 */
	@Override
	protected void buildOptions() 
	{
		Hashtable<String, Options> options = new Hashtable<String, Options>();
		// One variable is reused for each new option. Each put stores the current object before
		// the variable is reassigned.
		Options option = null;
		option = new RPOOption();
		options.put("RPO", option);		
		option = new RPOWarningLevelThresholdOption();
		options.put("RPO_WARNING_LEVEL_THRESHOLD", option);	
		option = new RPOSevereLevelThresholdOption();
		options.put("RPO_SEVERE_LEVEL_THRESHOLD", option);
		option = new MaxCGDrainTimeOption();
		options.put("MaxCGDrainTime", option);
		
		option = new XDCCoordinationIntervalOption();
		options.put("XDCCoordinationInterval", option);
		// These two entries reuse shared option constants instead of new instances.
		// FAIL_IF_TGT_ONLINE starts set and RESET_SECONDARY_RESERVE starts disabled.
		options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);

		options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
		
		// This key must equal the string given to checkWhether in FLASH_AFTER_RECOVER and
		// FLASH_SITE1_AFTER_RECOVER. With the default true, those operations flash the journal
		// sequence and skip the terminate step; with false, they terminate it instead.
		options.put("Re-flash journal after recover", new FlashToJournalAfterRecoverOption(true));	
		
		setOptions(options);	
	}


	/**
	 * Defines the three sequences. H1-J2 is built last because its relatedSequences entries read
	 * the job names and names of the two already configured sequence objects.
	 */
	@Override
	protected void buildSequences() 
	{
		// The two ints match the role indexes of the endpoints: H1 is 0 and H2 is 1 here, H2-J2
		// uses 1 and 2, and H1-J2 uses 0 and 2.
		Sequence sequenceH1H2 = new Sequence("H1-H2", "GC", "GC", 0, 1, this.getRoles()[0], this.getRoles()[1]);
		// Across the three sequences, sequenceOrder is H2-J2 0, H1-H2 1, H1-J2 2, and
		// deleteSequenceOrder is H1-H2 0, H2-J2 1, H1-J2 2.
		sequenceH1H2.sequenceOrder = 1;
		sequenceH1H2.deleteSequenceOrder = 0;
		CmdFlags h1h2createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,  ContinuousCmdOption.FULL_COPY);
		// Names H2-J2 as the sequence that SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST refers to in the
		// H1-H2 create flags.
		h1h2createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,"H2-J2");
		sequenceH1H2.addSequenceOption(null, new SequenceOptions(true, h1h2createFlags, "GC"));
		sequenceH1H2.setSequenceJob("GM_XD_RELATIONSHIP");
		// Links to the master by job name. The literal must match the job set on H1-J2 below.
		sequenceH1H2.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J2");
		this.sequences.put("H1-H2", sequenceH1H2);
		
		Sequence sequenceH2J2 = new Sequence("H2-J2", "FC", "FC", 1, 2, this.getRoles()[1], this.getRoles()[2]);
		sequenceH2J2.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(
				ESSFCFlashCmdOption.INCREMENTAL,
				ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
				ESSFCFlashCmdOption.NO_COPY,
				ESSFCFlashCmdOption.ENABLE_SEFC,
				ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));
		sequenceH2J2.sequenceOrder = 0;
		sequenceH2J2.deleteSequenceOrder = 1;
		sequenceH2J2.setIgnoreOOS(true);
		sequenceH2J2.setSequenceJob("GM_FC_RELATIONSHIP");
		this.sequences.put("H2-J2", sequenceH2J2);
		
		// H1-J2 is the master sequence: it is flagged as master, given no image, and created with
		// DONT_START_ON_NEW_COPYSET and START_FPC_POLLING.
		Sequence sequenceH1J2 = new Sequence("H1-J2", "GM", "GM", 0, 2, this.getRoles()[0], this.getRoles()[2]);
		sequenceH1J2.setNoImage(true);
		sequenceH1J2.sequenceOrder = 2;
		sequenceH1J2.deleteSequenceOrder = 2;
		sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH1J2.setMasterSequence(true);
		// relatedSequences maps each job name to a sequence name, so H1-J2 reaches H1-H2 through
		// GM_XD_RELATIONSHIP and H2-J2 through GM_FC_RELATIONSHIP.
		sequenceH1J2.relatedSequences.put(sequenceH1H2.getSequenceJob(), sequenceH1H2.getName());
		sequenceH1J2.relatedSequences.put(sequenceH2J2.getSequenceJob(), sequenceH2J2.getName());
		sequenceH1J2.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(
				ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING), "GM"));
		this.sequences.put("H1-J2", sequenceH1J2);
	}

   /**
    * Creates thirteen per-mode state tables, registers them in states under literal mode keys,
    * then fills them. One state name, such as Preparing, appears in several tables with different
    * commands and events, so a command's effect depends on the mode table it is found in.
    */
   @Override
    protected void buildStates()
    {
        Hashtable<String, State> statesH1 = new Hashtable<>();
        states.put("H1", statesH1);
        Hashtable<String, State> statesH1_B = new Hashtable<>();
        states.put("H1*B", statesH1_B);
        Hashtable<String, State> statesH1_GC = new Hashtable<>();
        states.put("H1*GC", statesH1_GC);
        Hashtable<String, State> statesH2 = new Hashtable<>();
        states.put("H2", statesH2);
        Hashtable<String, State> statesH2_B = new Hashtable<>();
        states.put("H2*B", statesH2_B);
        Hashtable<String, State> statesH2_GC = new Hashtable<>();
        states.put("H2*GC", statesH2_GC);
        Hashtable<String, State> statesH2_GC_B = new Hashtable<>();
        states.put("H2*GC*B", statesH2_GC_B);
        // The cascade-setup tables hold cloned states. Only the events added after cloning are
        // registered on each copy, mostly the Target Available event that starts cascade phase 2.
        Hashtable<String, State> statesH1_casc_setup = new Hashtable<>();
        states.put("H1_CASC_SETUP", statesH1_casc_setup);
        Hashtable<String, State> statesH1_b_casc_setup = new Hashtable<>();
        states.put("H1*B_CASC_SETUP", statesH1_b_casc_setup);
        Hashtable<String, State> statesH1_gc_casc_setup = new Hashtable<>();
        states.put("H1*GC_CASC_SETUP", statesH1_gc_casc_setup);
        Hashtable<String, State> statesH2_casc_setup = new Hashtable<>();
        states.put("H2_CASC_SETUP", statesH2_casc_setup);
        Hashtable<String, State> statesH2_b_casc_setup = new Hashtable<>();
        states.put("H2*B_CASC_SETUP", statesH2_b_casc_setup);
        Hashtable<String, State> statesH2_gc_casc_setup = new Hashtable<>();
        states.put("H2*GC_CASC_SETUP", statesH2_gc_casc_setup);

        // This Defined object is put into both the H1 and H1*GC tables, so any change to it
        // affects both modes.
        State stateDefined = new State("Defined");
        stateDefined.setParticipatingSeqs(getSequencesH1());
        // Allow start from site 1
        stateDefined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        stateDefined.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));

        // allowIfNoCopysets lets a session with no copy sets switch its starting site to Site 2
        // through ENABLE_START_FROM_SITE_2_OP.
        stateDefined.hasCommand(ENABLE_COPY_FROM_SITE_2_USERCMD, UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP", "INIT").inCategory(5002).allowIfNoCopysets());

        statesH1.put("Defined", stateDefined);
        statesH1_GC.put("Defined", stateDefined);

        // Shared by the H2 and H2*GC tables, like the H1 Defined state.
        State stateDefinedH2 = new State("Defined");
        stateDefinedH2.setParticipatingSeqs(getSequencesH2());
        // Allow start from site 2
        stateDefinedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        // As with Start H2-H1 just above, the existence of an H1-J1 sequence picks the operation.
        // With H1-J1, the two-site GC start runs; without it, START_OPH2 runs. The same command
        // therefore gives different flows.
        stateDefinedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));

        // Mirror of the H1 Defined entry: moves the starting site back to Site 1.
        stateDefinedH2.hasCommand(ENABLE_COPY_FROM_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP", "INIT").inCategory(5002).allowIfNoCopysets());

        statesH2.put("Defined", stateDefinedH2);
        statesH2_GC.put("Defined", stateDefinedH2);

        // Preparing with H1 as production and the full GM chain participating. Suspend here pauses
        // the H1-J2 master.
        State statePreparingH1 = new State("Preparing");
        statePreparingH1.setParticipatingSeqs(getSequencesH1());
        statePreparingH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1", "INIT"));
        statePreparingH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("PAUSE_OP", "INIT"));
        statePreparingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // Start GC H2-H3 picks between two operations by conditions. With H2-H3 existing and both
        // H2-H3 and H1-H2 activated, the first alternative only starts the leg. The second
        // alternative, for H2-H3 existing with H1-H2 activated, runs phase 1 of the cascade setup.
        statePreparingH1.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        // Event names join ALL, a sequence and a status. Here, H1-J2 reaching Prepared changes the
        // state to Prepared, and H1-J2 Suspended changes it to Suspended.
        statePreparingH1.onEvent("ALL H1-J2Prepared", Event.changeStateTo("Prepared"));
        statePreparingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        // TODO should there be a common op handler for unknown statuses from snapshot?
        statePreparingH1.onEvent("ALL H1-J2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1.onEvent("ALL H1-H2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        // The GM master starts only after this event: START_PHASE2_OPH1 issues start on H1-J2 and
        // sets role H1.
        statePreparingH1.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        // Registered through addThreadActionforServerStartup with FCCopyCompletePolling on H1-H2.
        // The B Preparing states register FirstPassCompletePolling instead.
        statePreparingH1.addThreadActionforServerStartup(new ThreadAction("H1-H2",
                "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));

        statesH1.put("Preparing", statePreparingH1);

        // Cascade-setup copy with only these two events, so phase 2 of the H2-H3 setup runs once
        // H2-H3 reports Target Available.
        State statePreparingH1_CASC_SETUP = statePreparingH1.cloneExceptEvents();
        statePreparingH1_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statePreparingH1_CASC_SETUP.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statesH1_casc_setup.put("Preparing", statePreparingH1_CASC_SETUP);


        // Preparing in H1*B, the role START_OPH1 sets while H1-H2 makes its first pass. Suspend
        // here stops H1-J2 instead of pausing it. H1-J2 Prepared runs ALL_H1J2_PREPARED_H1_OP,
        // which returns the role to H1 and enters Prepared.
        State statePreparingH1_B = new State("Preparing");
        statePreparingH1_B.setParticipatingSeqs(getSequencesH1());
        statePreparingH1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statePreparingH1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statePreparingH1_B.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));

        statePreparingH1_B.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("STOP_OPH1"));
        statePreparingH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        statePreparingH1_B.onEvent("ALL H1-J2Prepared", Event.runOp("ALL_H1J2_PREPARED_H1_OP"));
        statePreparingH1_B.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH1_B.onEvent("ALL H1-J2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1_B.onEvent("ALL H1-H2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        // Unknown statuses, and H1-H2 reaching Suspended or Target Available, all fall back to
        // SUS_SESSION_STATE_OP, which sets role H1 and enters Suspended.
        statePreparingH1_B.onEvent("ALL H1-H2Suspended", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statePreparingH1_B.onEvent("ALL H1-H2Target Available", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1_B.addThreadActionforServerStartup(new ThreadAction("H1-H2",
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH1_B.put("Preparing", statePreparingH1_B);

        State statePreparingH1_B_CASC_SETUP = statePreparingH1_B.cloneExceptEvents();
        statePreparingH1_B_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statesH1_b_casc_setup.put("Preparing", statePreparingH1_B_CASC_SETUP);


        // GC-only Preparing tracks only H1-H2. Suspend runs GO_CONSISTENT_H1H2_OP, Stop runs
        // STOPGC_OPH1, and Stop When Drained starts drain polling. H1-H2 Target Available moves to
        // role H2*GC in Target Available.
        State statePreparingH1_GC = new State("Preparing");
        statePreparingH1_GC.setParticipatingSeqs(getSequencesH1_GC_Only());

        statePreparingH1_GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statePreparingH1_GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statePreparingH1_GC.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));

        statePreparingH1_GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH1"));
        statePreparingH1_GC.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("STOP_WHEN_DRAINED_OP", "INIT"));
        statePreparingH1_GC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("GO_CONSISTENT_H1H2_OP"));
        statePreparingH1_GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        statePreparingH1_GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH1_GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH1_GC.onEvent("ALL H1-H2Target Available", Event.runOp("MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP"));
        statesH1_GC.put("Preparing", statePreparingH1_GC);
        // Unlike most cascade copies, this one also adds the H1-H2 Suspended event, so the GC-only
        // session still reaches Suspended during cascade setup.
        State statePreparingH1_GC_CASC_SETUP = statePreparingH1_GC.cloneExceptEvents();
        statePreparingH1_GC_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statePreparingH1_GC_CASC_SETUP.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statesH1_gc_casc_setup.put("Preparing", statePreparingH1_GC_CASC_SETUP);

        // Preparing with H2 as production. ALL H1-H2Prepared runs PAUSE_OP, which pauses H1-J2 and
        // enters Suspending.
        State statePreparingH2 = new State("Preparing");
        statePreparingH2.setParticipatingSeqs(getSequencesH2());
        statePreparingH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));

        statePreparingH2.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        statePreparingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH2"));
        statePreparingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparingH2.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("STOP_WHEN_DRAINED_OP", "INIT"));
        // Suspend pauses H2-J1 only when H1-J1 exists and H2-J1 GC-only mode is off. The other
        // alternative runs GO CONSISTENT on H1-H2 when H1-H2 is activated.
        statePreparingH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPEND_USERCMD, "PAUSE_H2_OP").inCase(UserCommand.CmdConditional.H1J1_EXISTS,
                        UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED), UserCommand.run(SUSPEND_USERCMD,
                        "GO CONSISTENT").inCase(UserCommand.CmdConditional.H1H2_ACTIVATED)));
        // Reacts to H2-J1 Prepared only while H2-J1 GC-only mode is disabled, returning the role
        // to H2 in Prepared.
        statePreparingH2.onEvent("ALL H2-J1Prepared", Event.runOp("ALL_H2J1_PREPARED_H2_OP")
                .inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED));
        statePreparingH2.onEvent("ALL H1-H2Prepared", Event.runOp("PAUSE_OP"));
        statePreparingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH2.onEvent("ALL H1-H2Target Available", Event.runOp("SUS_SESSION_STATE_H2OP"));
        statePreparingH2.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2.put("Preparing", statePreparingH2);
        // Cascade copy for the H1-H3 leg; phase 2 runs once H1-H3 reports Target Available.
        State statePreparingH2_CASC_SETUP = statePreparingH2.cloneExceptEvents();
        statePreparingH2_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statePreparingH2_CASC_SETUP.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2_casc_setup.put("Preparing", statePreparingH2_CASC_SETUP);

        // Preparing in H2*B, the role the two-site start sets while H1-H2 makes its first pass.
        // Start commands here take the two-site path with no condition, and Suspend runs
        // STOP_OPH2, which stops H1-H2 and sets role H2.
        State statePreparingH2_B = new State("Preparing");
        statePreparingH2_B.setParticipatingSeqs(getSequencesH2());
        statePreparingH2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_TWO_SITE_OPH2"));
        statePreparingH2_B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("START_TWO_SITE_GC_OPH2"));
        statePreparingH2_B.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));

        statePreparingH2_B.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("STOP_OPH2"));
        statePreparingH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        // H2-J1 Prepared returns the role to H2 in Prepared. H2-J1 or H1-H2 Unknown and H1-H2
        // Suspended all run SUS_SESSION_STATE_OP, which sets role H1 and enters Suspended.
        statePreparingH2_B.onEvent("ALL H2-J1Prepared", Event.runOp("ALL_H2J1_PREPARED_H2_OP"));
        statePreparingH2_B.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH2_B.onEvent("ALL H2-J1Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH2_B.onEvent("ALL H1-H2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH2_B.onEvent("ALL H1-H2Suspended", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH2_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statePreparingH2_B.onEvent("ALL H1-H2Target Available", Event.runOp("SUS_SESSION_STATE_H2OP"));
        statePreparingH2_B.addThreadActionforServerStartup(new ThreadAction("H1-H2",
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH2_B.put("Preparing", statePreparingH2_B);
        State statePreparingH2_B_CASC_SETUP = statePreparingH2_B.cloneExceptEvents();
        statePreparingH2_B_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statesH2_b_casc_setup.put("Preparing", statePreparingH2_B_CASC_SETUP);

        // GC-only Preparing with H2 as production. It has the same shape as the H1 GC version,
        // with the H1-H3 cascade commands and STOPGC_OPH2.
        State statePreparingH2_GC = new State("Preparing");
        statePreparingH2_GC.setParticipatingSeqs(getSequencesH2_GC_Only());
        statePreparingH2_GC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statePreparingH2_GC.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statePreparingH2_GC.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        statePreparingH2_GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH2"));
        statePreparingH2_GC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("GO_CONSISTENT_H1H2_OP"));
        statePreparingH2_GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparingH2_GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH2_GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH2_GC.onEvent("ALL H1-H2Target Available", Event.runOp("MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP"));
        statePreparingH2_GC.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("STOP_WHEN_DRAINED_OP", "INIT"));
        statesH2_GC.put("Preparing", statePreparingH2_GC);
        State statePreparingH2_GC_CASC_SETUP = statePreparingH2_GC.cloneExceptEvents();
        statePreparingH2_GC_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statePreparingH2_GC_CASC_SETUP.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statesH2_gc_casc_setup.put("Preparing", statePreparingH2_GC_CASC_SETUP);

        // Prepared with H1 as production. Start H1-H2 re-runs the phase-2 start of H1-J2. Suspend
        // pauses H1-J2.
        State statePreparedH1 = new State("Prepared");
        statePreparedH1.setParticipatingSeqs(getSequencesH1());

        statePreparedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_PHASE2_OPH1"));
        statePreparedH1.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        // Trace of Failover H3 here. Phase 1 pauses H1-J2 and enters Failing Over. The H1 Failing
        // Over state runs phase 2 on ALL H1-H2Suspended, polling H2-H3 until drained.
        // H2-H3_OOS_DRAIN_COMPLETE then runs phase 3, which freezes, thaws and checks H2-H3
        // against H1-H2, recovers H2-H3, resumes GM on H1-J2 and enters Suspended.
        statePreparedH1.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP", "INIT").
                        inCase(UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H2H3_SHADOWING)));
        statePreparedH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("PAUSE_OP"));
        statePreparedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparedH1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        // Suspended, Defined or Unknown on H1-J2 all lead to Suspended.
        statePreparedH1.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));
        statePreparedH1.onEvent("ALL H1-J2Unknown", Event.changeStateTo("Suspended"));
        statePreparedH1.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statesH1.put("Prepared", statePreparedH1);
        State statePreparedH1_CASC_SETUP = statePreparedH1.cloneExceptEvents();
        statePreparedH1_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statePreparedH1_CASC_SETUP.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statesH1_casc_setup.put("Prepared", statePreparedH1_CASC_SETUP);

        // The H1*B Prepared state accepts only Terminate, but it still starts phase 2 on the
        // first-pass event.
        State statePreparedH1_B = new State("Prepared");
        statePreparedH1_B.setParticipatingSeqs(getSequencesH1());
        statePreparedH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparedH1_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statesH1_B.put("Prepared", statePreparedH1_B);


        // Prepared with H2 as production. It mirrors the H1 state, with H2-J1 as master and H1-H3
        // as the cascade, and Suspend runs PAUSE_H2_OP on H2-J1.
        State statePreparedH2 = new State("Prepared");
        statePreparedH2.setParticipatingSeqs(getSequencesH2());

        statePreparedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_PHASE2_OPH2"));

        statePreparedH2.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        statePreparedH2.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP", "INIT")
                .inCase(UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_ACTIVATED,
                        UserCommand.CmdConditional.H1H3_SHADOWING)));
        statePreparedH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("PAUSE_H2_OP"));
        statePreparedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        statePreparedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparedH2.onEvent("ALL H2-J1Suspended", Event.changeStateTo("Suspended"));
        statePreparedH2.onEvent("ALL H2-J1Defined", Event.changeStateTo("Suspended"));
        statePreparedH2.onEvent("ALL H2-J1Unknown", Event.changeStateTo("Suspended"));
        statePreparedH2.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2.put("Prepared", statePreparedH2);
        State statePreparedH2_CASC_SETUP = statePreparedH2.cloneExceptEvents();
        statePreparedH2_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statePreparedH2_CASC_SETUP.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2_casc_setup.put("Prepared", statePreparedH2_CASC_SETUP);


        State statePreparedH2_B = new State("Prepared");
        statePreparedH2_B.setParticipatingSeqs(getSequencesH2());
        statePreparedH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparedH2_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2_B.put("Prepared", statePreparedH2_B);

        // Failing Over, reached from phase 1 of the H2-H3 failover and restart. Only Stop and
        // Terminate are accepted while it waits first for H1-H2 Suspended and then for the H2-H3
        // drain.
        State stateFailingOverH2H3H1 = new State("Failing Over");
        stateFailingOverH2H3H1.setParticipatingSeqs(getSequencesH1());
        stateFailingOverH2H3H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH1"));
        stateFailingOverH2H3H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateFailingOverH2H3H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateFailingOverH2H3H1.onEvent("ALL H1-H2Suspended", Event.runOp("FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP"));
        // Phase 3 runs from its INIT step and completes into Suspended after resuming GM on H1-J2.
        stateFailingOverH2H3H1.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP", "INIT"));
        statesH1.put("Failing Over", stateFailingOverH2H3H1);

        // H2 counterpart: it waits for H1-H2 Suspended, then drains H1-H3, then resumes GM on
        // H2-J1.
        State stateFailingOverH1H3H2 = new State("Failing Over");
        stateFailingOverH1H3H2.setParticipatingSeqs(getSequencesH2());
        stateFailingOverH1H3H2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH2"));
        stateFailingOverH1H3H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateFailingOverH1H3H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateFailingOverH1H3H2.onEvent("ALL H1-H2Suspended", Event.runOp("FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP"));
        stateFailingOverH1H3H2.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP", "INIT"));
        statesH2.put("Failing Over", stateFailingOverH1H3H2);


        // A transitioning state, registered through addToModes with the H1 and H1 cascade-setup
        // tables instead of through put. The int array given with STOP_OPH1 is passed to
        // commandRuns unchanged.
        State stateSuspending_H1 = new State("Suspending").addToModes(statesH1, statesH1_casc_setup);
        stateSuspending_H1.setDescription("Waiting for the hardware to complete the pause/terminate of the master.");
        stateSuspending_H1.setTransitioningState(true);
        stateSuspending_H1.setParticipatingSeqs(getSequencesH1());
        stateSuspending_H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OPH1", new int[]{2}));
        stateSuspending_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspending_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspending_H1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        stateSuspending_H1.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));

        // GC-only Suspending waits for H1-H2 consistency. H1-H2 Prepared runs SUSPEND_GC_H1_OP
        // (freeze, thaw, consistency check, then Suspended). A drain-complete event from Stop When
        // Drained runs STOPGC_OPH1.
        State stateSuspendingGC_H1 = new State("Suspending").addToModes(statesH1_GC, statesH1_gc_casc_setup);
        stateSuspendingGC_H1.setDescription("Waiting for the H1H2 pairs to reach consistent state.");
        stateSuspendingGC_H1.setTransitioningState(true);
        stateSuspendingGC_H1.setParticipatingSeqs(getSequencesH1_GC_Only());
        stateSuspendingGC_H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH1"));
        stateSuspendingGC_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendingGC_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingGC_H1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        stateSuspendingGC_H1.onEvent("ALL H1-H2Prepared", Event.runOp("SUSPEND_GC_H1_OP"));
        stateSuspendingGC_H1.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOPGC_OPH1", "INIT"));

        // The H1*B version sends H1-J2 Defined to Defined, where the plain H1 version sends it to
        // Suspended.
        State stateSuspending_H1_B = new State("Suspending").addToModes(statesH1_B, statesH1_b_casc_setup);
        stateSuspending_H1_B.setTransitioningState(true);
        stateSuspending_H1_B.setParticipatingSeqs(getSequencesH1());
        stateSuspending_H1_B.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OPH1", "INIT", new int[]{2}));
        stateSuspending_H1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspending_H1_B.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspending_H1_B.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        stateSuspending_H1_B.onEvent("ALL H1-J2Defined", Event.changeStateTo("Defined"));


        // H2 Suspending can reach Suspended several ways. H1-H2 Prepared runs FREEZE_RELEASE_IO_OP
        // from its FREEZE step. H1-H2 Suspended changes state directly. H2-J1 Suspended does so
        // only while H2-J1 GC-only mode is off. H1-H2 Target Available moves to role H2*B in
        // Target Available.
        State stateSuspendingH2 = new State("Suspending").addToModes(statesH2, statesH2_casc_setup);
        stateSuspendingH2.setTransitioningState(true);
        stateSuspendingH2.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OPH2", "INIT", new int[]{2}));
        stateSuspendingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        // GO_CONSISTENT_USERCMD holds the same name as SUSPEND_USERCMD, so this binds Suspend in
        // this state to the GO CONSISTENT operation.
        stateSuspendingH2.hasCommand(GO_CONSISTENT_USERCMD, UserCommand.commandRuns("GO CONSISTENT"));
        stateSuspendingH2.onEvent("ALL H1-H2Prepared", Event.runOp("FREEZE_RELEASE_IO_OP", "FREEZE"));
        stateSuspendingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        stateSuspendingH2.onEvent("ALL H2-J1Suspended", Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED));
        stateSuspendingH2.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOPGC_OPH2", "INIT"));
        stateSuspendingH2.onEvent("ALL H1-H2Target Available", Event.runOp("ALL_H1H2_TARGET_AVAILABLE_H2OP"));

        // Only Stop and Terminate are accepted. The single event runs PROD_CHANGE_H2_OP, which
        // sets role H2 and adds no state transition.
        State stateSuspendingH2_B = new State("Suspending").addToModes(statesH2_B, statesH2_b_casc_setup);
        stateSuspendingH2_B.setTransitioningState(true);
        stateSuspendingH2_B.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2_B.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OPH2", new int[]{2}));
        stateSuspendingH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        stateSuspendingH2_B.onEvent("ALL H1-H2Suspended", Event.runOp("PROD_CHANGE_H2_OP"));

        // Mirror of the H1 GC Suspending state for H2 production, using SUSPEND_GC_H2_OP and
        // STOPGC_OPH2.
        State stateSuspendingGC_H2 = new State("Suspending").addToModes(statesH2_GC, statesH2_gc_casc_setup);
        stateSuspendingGC_H2.setDescription("Waiting for the H1H2 pairs to reach consistent state.");
        stateSuspendingGC_H2.setTransitioningState(true);
        stateSuspendingGC_H2.setParticipatingSeqs(getSequencesH2_GC_Only());
        stateSuspendingGC_H2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH2"));
        stateSuspendingGC_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendingGC_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingGC_H2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        stateSuspendingGC_H2.onEvent("ALL H1-H2Prepared", Event.runOp("SUSPEND_GC_H2_OP"));
        stateSuspendingGC_H2.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOPGC_OPH2", "INIT"));

        // Suspended with H1 as production; most recovery and cascade commands are bound here.
        State stateSuspendedH1 = new State("Suspended");
        stateSuspendedH1.setParticipatingSeqs(getSequencesH1());
        stateSuspendedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        stateSuspendedH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        // Here the two alternatives cannot both match. An activated H2-H3 is only restarted, while
        // H2H3_NOT_ACTIVATED sends the command to cascade-setup phase 1; phase 2 later runs from
        // the H1 cascade-setup Suspended state.
        stateSuspendedH1.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_NOT_ACTIVATED,
                        UserCommand.CmdConditional.H1H2_ACTIVATED)));
        // Suspend H2-H3 requires H2-H3 shadowing and H1-H2 not shadowing. Phase 1 polls the H2-H3
        // drain and enters Draining. The Draining state then runs phase 2 on
        // H2-H3_OOS_DRAIN_COMPLETE, freezing and checking H2-H3 before Suspended with role H1.
        stateSuspendedH1.hasCommand(SUSPENDH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPENDH2H3_USERCMD, "SUSPEND_H2H3_PHASE1_OP").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_SHADOWING, UserCommand.CmdConditional.H1H2_NOT_SHADOWING)));
        // Failover H3 here requires H2-H3 not shadowing and does a plain recover of H2-H3 with no
        // state change. The Prepared state's failover, by contrast, requires shadowing and
        // restarts GM.
        stateSuspendedH1.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H2H3_OP", "INIT").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_ACTIVATED,
                        UserCommand.CmdConditional.H2H3_NOT_SHADOWING)));
        stateSuspendedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        // Recover runs RECOVER: recover on H1-J2, direction code 1 on H1-J2 and H1-H2, role H2,
        // then Recovering, where H1-J2 Target Available leads to FLASH_AFTER_RECOVER.
        stateSuspendedH1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER"));
        stateSuspendedH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        // Resume GM issues resumegm on H1-J2 and forces a state manager update. The operation has
        // no state transition, so status events decide the next state.
        stateSuspendedH1.hasCommand(RESUMEGM_USERCMD, UserCommand.commandRuns("RESUMEGM_H1_OP", "INIT"));
        stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // If H1-J2 is copying but not yet recoverable, the state returns to Preparing; if it is
        // Prepared, the state goes straight to Prepared.
        stateSuspendedH1.onEvent("ALL H1-J2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedH1.onEvent("ALL H1-J2Prepared", Event.changeStateTo("Prepared"));
        statesH1.put("Suspended", stateSuspendedH1);

        State stateSuspendedH1_CASC_SETUP = stateSuspendedH1.cloneExceptEvents();
        stateSuspendedH1_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statesH1_casc_setup.put("Suspended", stateSuspendedH1_CASC_SETUP);

        // GC-only Suspended. Recover runs RECOVER_GC_OP, which fails over H1-H2 asynchronously,
        // sets it backward, sets role H2*GC and completes into Target Available without passing
        // through Recovering.
        State stateSuspendedH1GC = new State("Suspended");
        stateSuspendedH1GC.setParticipatingSeqs(getSequencesH1_GC_Only());
        stateSuspendedH1GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        stateSuspendedH1GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        stateSuspendedH1GC.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_NOT_ACTIVATED,
                        UserCommand.CmdConditional.H1H2_ACTIVATED)));
        stateSuspendedH1GC.hasCommand(SUSPENDH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPENDH2H3_USERCMD, "SUSPEND_H2H3_PHASE1_OP").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_SHADOWING, UserCommand.CmdConditional.H1H2_NOT_SHADOWING)));
        stateSuspendedH1GC.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H2H3_OP", "INIT").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_ACTIVATED,
                        UserCommand.CmdConditional.H2H3_NOT_SHADOWING)));
        stateSuspendedH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendedH1GC.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER_GC_OP"));
        stateSuspendedH1GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        stateSuspendedH1GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH1GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statesH1_GC.put("Suspended", stateSuspendedH1GC);
        State stateSuspendedH1_GC_CASC_SETUP = stateSuspendedH1GC.cloneExceptEvents();
        stateSuspendedH1_GC_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statesH1_gc_casc_setup.put("Suspended", stateSuspendedH1_GC_CASC_SETUP);

        // Suspended with H2 as production. Free journal space and Resume GM require H1-J1 to
        // exist. Recover chooses its operation by H1-J1 existence and H2-J1 GC-only mode.
        State stateSuspendedH2 = new State("Suspended");
        stateSuspendedH2.setParticipatingSeqs(getSequencesH2());
        stateSuspendedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        stateSuspendedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        stateSuspendedH2.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_NOT_ACTIVATED,
                        UserCommand.CmdConditional.H1H2_ACTIVATED)));
        stateSuspendedH2.hasCommand(SUSPENDH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPENDH1H3_USERCMD, "SUSPEND_H1H3_PHASE1_OP").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_SHADOWING, UserCommand.CmdConditional.H1H2_NOT_SHADOWING)));
        stateSuspendedH2.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H1H3_OP", "INIT").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_ACTIVATED,
                        UserCommand.CmdConditional.H1H3_NOT_SHADOWING)));
        stateSuspendedH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1", "INIT").inCase(
                        UserCommand.CmdConditional.H1J1_EXISTS)));
        stateSuspendedH2.hasCommand(RESUMEGM_USERCMD,
                UserCommand.commandRuns(UserCommand.run(RESUMEGM_USERCMD, "RESUMEGM_H2_OP",
                        "INIT").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
        stateSuspendedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        // Without H1-J1, or with H2-J1 GC-only mode off, RECOVER H2 runs: recover on H1-J2,
        // direction code 1, role H1, then Recovering. With H1-J1 present and GC-only mode on,
        // RECOVER_GC_OP_H2 is named.
        stateSuspendedH2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(UserCommand
                .run(RECOVER_USERCMD, "RECOVER H2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST),
                UserCommand.run(RECOVER_USERCMD, "RECOVER H2").inCase(
                        UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED),
                UserCommand.run(RECOVER_USERCMD, "RECOVER_GC_OP_H2").inCase(
                        UserCommand.CmdConditional.H1J1_EXISTS, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED)));
        stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // H1-H2 Target Available runs ALL_H1H2_TARGET_AVAILABLE_H2OP, which sets role H2*B in
        // Target Available.
        stateSuspendedH2.onEvent("ALL H1-H2Target Available", Event.runOp("ALL_H1H2_TARGET_AVAILABLE_H2OP"));
        stateSuspendedH2.onEvent("ALL H2-J1 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedH2.onEvent("ALL H2-J1Prepared", Event.changeStateTo("Prepared"));
        // H1-H2 Preparing counts only while H2-J1 GC-only mode is enabled; otherwise H2-J1 status
        // drives the moves to Preparing and Prepared.
        stateSuspendedH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing")
                .inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED));
        statesH2.put("Suspended", stateSuspendedH2);
        State stateSuspendedH2_CASC_SETUP = stateSuspendedH2.cloneExceptEvents();
        stateSuspendedH2_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statesH2_casc_setup.put("Suspended", stateSuspendedH2_CASC_SETUP);

        // GC-only Suspended with H2 as production. Start GC H2-H1 always takes the two-site GC
        // start here, without checking H1-J1.
        State stateSuspendedH2GC = new State("Suspended");
        stateSuspendedH2GC.setParticipatingSeqs(getSequencesH2_GC_Only());
        stateSuspendedH2GC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        stateSuspendedH2GC.hasCommand(STARTGCH2H1_USERCMD,
                UserCommand.commandRuns("START_TWO_SITE_GC_OPH2"));
        stateSuspendedH2GC.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_NOT_ACTIVATED,
                        UserCommand.CmdConditional.H1H2_ACTIVATED)));
        stateSuspendedH2GC.hasCommand(SUSPENDH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPENDH1H3_USERCMD, "SUSPEND_H1H3_PHASE1_OP").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_SHADOWING, UserCommand.CmdConditional.H1H2_NOT_SHADOWING)));
        stateSuspendedH2GC.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H1H3_OP", "INIT").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_ACTIVATED,
                        UserCommand.CmdConditional.H1H3_NOT_SHADOWING)));
        stateSuspendedH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendedH2GC.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER_GC_OP_H2"));
        stateSuspendedH2GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        stateSuspendedH2GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH2GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statesH2_GC.put("Suspended", stateSuspendedH2GC);
        State stateSuspendedH2_GC_CASC_SETUP = stateSuspendedH2GC.cloneExceptEvents();
        stateSuspendedH2_GC_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statesH2_gc_casc_setup.put("Suspended", stateSuspendedH2_GC_CASC_SETUP);

        // Recovering in the H1 table; RECOVER H2, which sets role H1, leads here. It participates
        // only in H1-H2.
        State stateRecoveringH1 = new State("Recovering");
        stateRecoveringH1.setTransitioningState(true);
        stateRecoveringH1.setParticipatingSeqs(getSequencesH2());
        stateRecoveringH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        // H1-J2 Target Available or Defined goes straight to Target Available. H2-J1 Target
        // Available instead runs FLASH_SITE1_AFTER_RECOVER, which also ends in Target Available,
        // with role H1.
        stateRecoveringH1.onEvent("ALL H1-J2 TGT AVAIL OR DEFINED", Event.changeStateTo("Target Available"));
        stateRecoveringH1.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H3_ON_RECOVER_OP", "INIT"));
        // If H1-H2 is Suspended, MOVE_BACK_TO_SUS_H2_OP returns the role to H2, sets direction
        // code 3 on H1-H2 and enters Suspended.
        stateRecoveringH1.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H2_OP"));
        // Moves to Target Available on this event only while H2J1 GC-only mode is enabled, as the
        // H2 Recovering state does with H1J2 GC-only mode.
        stateRecoveringH1.onEvent("ALL H1-H2Target Available", Event.changeStateTo("Target Available")
                .inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED));
        stateRecoveringH1.onEvent("ALL H2-J1Target Available", Event.runOp("FLASH_SITE1_AFTER_RECOVER"));
        statesH1.put("Recovering", stateRecoveringH1);


        // Recovering in the H2 table, following RECOVER, which sets role H2. H1-J2 Target
        // Available runs FLASH_AFTER_RECOVER. H1-H2 Suspended returns to Suspended under H1. H1-H2
        // Target Available goes directly to Target Available only while H1-J2 GC-only mode is on.
        State stateRecoveringH2 = new State("Recovering");
        stateRecoveringH2.setTransitioningState(true);
        stateRecoveringH2.setParticipatingSeqs(getSequencesH1());
        stateRecoveringH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateRecoveringH2.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H1_OP"));
        stateRecoveringH2.onEvent("ALL H1-H2Target Available", Event.changeStateTo("Target Available")
                .inCase(UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED));
        stateRecoveringH2.onEvent("ALL H1-J2Target Available", Event.runOp("FLASH_AFTER_RECOVER"));
        // If an H2-H3 drain completes during recovery, H2-H3 is frozen, checked against H1-H2 and
        // failed over. That operation has no transition, so the state stays Recovering.
        stateRecoveringH2.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H3_ON_RECOVER_OP", "INIT"));
        statesH2.put("Recovering", stateRecoveringH2);

        // Draining follows the Suspend H2-H3 phase-1 operation. Its drain-complete event runs
        // phase 2, which ends in Suspended with role H1.
        State stateDrainingH1 = new State("Draining");
        stateDrainingH1.setParticipatingSeqs(getSequencesH1());
        stateDrainingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateDrainingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateDrainingH1.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H3_PHASE2_OP", "INIT"));
        statesH1.put("Draining", stateDrainingH1);

        State stateDrainingH1GC = new State("Draining");
        stateDrainingH1GC.setParticipatingSeqs(getSequencesH1());
        stateDrainingH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateDrainingH1GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateDrainingH1GC.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H3_PHASE2_OP", "INIT"));
        statesH1_GC.put("Draining", stateDrainingH1GC);

        // H2 Draining: Suspend H1-H3 phase 2 ends in Suspended with role H2.
        State stateDrainingH2 = new State("Draining");
        stateDrainingH2.setParticipatingSeqs(getSequencesH2());
        stateDrainingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateDrainingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateDrainingH2.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H3_PHASE2_OP", "INIT"));
        statesH2.put("Draining", stateDrainingH2);

        State stateDrainingH2GC = new State("Draining");
        stateDrainingH2GC.setParticipatingSeqs(getSequencesH2());
        stateDrainingH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateDrainingH2GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateDrainingH2GC.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H3_PHASE2_OP", "INIT"));
        statesH2_GC.put("Draining", stateDrainingH2GC);

        // Target Available in the H1 table, reached after recovering to site 1. Enable copy to
        // site 2 runs ENABLE_TO_SITE_2_OP, which sets role H1*B and starting role H1 with no state
        // change. The H1*B table's Target Available state offers Start H1-H2 and Re-enable copy to
        // site 1.
        State statetgtAvailH1 = new State("Target Available");
        statetgtAvailH1.setParticipatingSeqs(getSequencesH2());
        statetgtAvailH1.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_2_OP").inCategory(5002));
        statetgtAvailH1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH1.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1", "INIT").inCase(
                        UserCommand.CmdConditional.H1J1_EXISTS)));
        statetgtAvailH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        // H1-H2 Suspended returns to Suspended under H2. H1-H2 Preparing runs START_OPH2, which
        // restarts the H2 flow.
        statetgtAvailH1.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H2_OP"));
        statetgtAvailH1.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH2"));
        statetgtAvailH1.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H3_ON_RECOVER_OP", "INIT"));
        statesH1.put("Target Available", statetgtAvailH1);

        // Re-enable copy to site 1 runs REENABLE_TO_SITE_1_OP, which sets role H1 and starting
        // role H1, leaving the B mode.
        State statetgtAvailH1_B = new State("Target Available");
        statetgtAvailH1_B.setDescription("Target Available at Site 1 After confirm production at Site 1 command");
        statetgtAvailH1_B.setParticipatingSeqs(getSequencesH2());
        statetgtAvailH1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statetgtAvailH1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statetgtAvailH1_B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("REENABLE_TO_SITE_1_OP").
                inCategory(5002));
        statetgtAvailH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH1_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1", "INIT").inCase(
                        UserCommand.CmdConditional.H1J1_EXISTS)));
        statetgtAvailH1_B.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H2_OP"));
        statetgtAvailH1_B.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH2"));
        statesH1_B.put("Target Available", statetgtAvailH1_B);

        // Target Available in the H2 table, reached after recovering to site 2. Start H1-H2 here
        // runs START_OPH1. Enable copy to site 1 sets role H2*B and starting role H2.
        State statetgtAvailH2 = new State("Target Available");
        statetgtAvailH2.setParticipatingSeqs(getSequencesH1());
        statetgtAvailH2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statetgtAvailH2.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statetgtAvailH2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_1_OP").
                inCategory(5002));
        statetgtAvailH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        // H1-H2 Suspended returns to Suspended under H1, with direction code 2 on H1-H2 and H1-J2.
        // H1-H2 Preparing re-runs START_OPH1.
        statetgtAvailH2.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H1_OP"));
        statetgtAvailH2.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH1"));
        statetgtAvailH2.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H3_ON_RECOVER_OP", "INIT"));
        statesH2.put("Target Available", statetgtAvailH2);

        // H2*B Target Available offers the H2-to-H1 starts and Re-enable copy to site 2, which
        // sets role H2 and starting role H2.
        State statetgtAvailH2_B = new State("Target Available");
        statetgtAvailH2_B.setDescription("Target Available at Site 2 After confirm production at Site 2 command");
        statetgtAvailH2_B.setParticipatingSeqs(getSequencesH1());
        statetgtAvailH2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH2_B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH2_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
                UserCommand.commandRuns("REENABLE_TO_SITE_2_OP").inCategory(5002));
        statetgtAvailH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH2_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        statetgtAvailH2_B.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H1_OP"));
        statetgtAvailH2_B.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH2"));
        statesH2_B.put("Target Available", statetgtAvailH2_B);

        // GC-only Target Available. Enable copy to site 1 runs ENABLE_TO_SITE_1_GC_OP, which only
        // sets role H2*GC*B. H1-H2 Suspended runs MOVE_BACK_TO_GC_SUS_H1_OP.
        State statetgtAvailH2_GC = new State("Target Available");
        statetgtAvailH2_GC.setParticipatingSeqs(getSequencesH1_GC_Only());
        statetgtAvailH2_GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statetgtAvailH2_GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statetgtAvailH2_GC.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_1_GC_OP").
                inCategory(5002));
        statetgtAvailH2_GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH2_GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        statetgtAvailH2_GC.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_GC_SUS_H1_OP"));
        statetgtAvailH2_GC.onEvent("ALL H1-H2Preparing", Event.runOp("STARTGC_OPH1"));
        statesH2_GC.put("Target Available", statetgtAvailH2_GC);

        // The only state registered under H2*GC*B. Re-enable copy to site 2 sets role H2*GC back.
        State statetgtAvailH2_GC_B = new State("Target Available");
        statetgtAvailH2_GC_B.setParticipatingSeqs(getSequencesH1_GC_Only());
        statetgtAvailH2_GC_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH2_GC_B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH2_GC_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
                UserCommand.commandRuns("REENABLE_TO_SITE_2_GC_OP").inCategory(5002));
        statetgtAvailH2_GC_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH2_GC_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        statetgtAvailH2_GC_B.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_GC_SUS_H1_OP"));
        statetgtAvailH2_GC_B.onEvent("ALL H1-H2Preparing", Event.runOp("STARTGC_OPH1"));
        statesH2_GC_B.put("Target Available", statetgtAvailH2_GC_B);
    }
	/**
	 * Builds every named operation. Each is stored either with operations.put under an explicit
	 * key or through registerOperation. State tables refer to operations only by these string
	 * names.
	 */
	@Override
	protected void buildOperations() throws CopyRulesFormationException {

		// Resume GM operations issue resumegm on the GM master for each direction, H1-J2 or H2-J1,
		// then force a state manager update.
		operations.put("RESUMEGM_H1_OP", createResumeGMOperation("RESUMEGM_H1_OP", "H1-J2"));
		operations.put("RESUMEGM_H2_OP", createResumeGMOperation("RESUMEGM_H2_OP", "H2-J1"));

		// START_OPH1 from Defined: direction code 2 on H1-J2 and H1-H2, start H1-H2 with full
		// copy, GC-only mode off on both sequences, role H1*B, then first-pass polling on H1-H2.
		// The H1*B Preparing state later runs START_PHASE2_OPH1 on H1-H2_FIRST_PASS_COMPLETE.
		Operation startOpH1 = new Operation("START_OPH1");
		startOpH1.addStateTransition("complete", "Preparing");
		Step start_dirChangeStepH2 = new Step("INIT");
		// The int is the direction code applied to the sequence; START_OPH1 uses 2 for both
		// sequences.
		SequenceAction start_seqH1J2ActionH2 = new com.ibm.csm.common.policy.SequenceAction("H1-J2", 2);
		start_dirChangeStepH2.actions.add(start_seqH1J2ActionH2);
		SequenceAction start_seqH1H2ActionH2 = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 2);
		start_dirChangeStepH2.actions.add(start_seqH1H2ActionH2);
		startOpH1.steps.add(start_dirChangeStepH2);
		Step startOp_starth1h2Step = new Step("Start H1H2");
		// H1-H2 is started with extended distance, PATHS_NO_CG and full copy.
		ContinuousCmdOption[] cmdFlags_start = new ContinuousCmdOption[] { ContinuousCmdOption.EXTENDED_DISTANCE ,
																						ContinuousCmdOption.PATHS_NO_CG,
																						ContinuousCmdOption.FULL_COPY };
		
		CmdFlags contFlag = new CmdFlags(cmdFlags_start);
		CommandAction startOp_starth1h2Action = new CommandAction("start", "H1-H2", contFlag);
		startOp_starth1h2Step.actions.add(startOp_starth1h2Action);
		startOpH1.steps.add(startOp_starth1h2Step);

		// Switches GC-only mode off on both sequences; STARTGC_OPH1 switches it on for the same
		// two.
		startOpH1.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
		startOpH1.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-J2"));

		// startOp_productionRoleChange =>
		Step rec_prodRoleChangeStepH1_B = new Step("Production Role Change");
		// Sets role H1*B. The Preparing state registered under H1*B runs START_PHASE2_OPH1 on
		// first-pass completion, and that operation sets role H1.
		SessionProdRoleChangeAction rec_roleChangeActionH1_B = new SessionProdRoleChangeAction("H1*B");
		rec_prodRoleChangeStepH1_B.actions.add(rec_roleChangeActionH1_B);
		startOpH1.steps.add(rec_prodRoleChangeStepH1_B);
		// <= startOp_productionRoleChange

		Step startOp_passcompleteStep = new Step("first pass complete H1H2");
		// Starts FirstPassCompletePolling on H1-H2, the same class the B Preparing states register
		// for server startup.
		ThreadAction startOp_passcompleteAction = new ThreadAction("H1-H2",
																								"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
		startOp_passcompleteStep.actions.add(startOp_passcompleteAction);
		startOpH1.steps.add(startOp_passcompleteStep);

		operations.put("START_OPH1", startOpH1);

		// GC-only start from site 1: role H1*GC with both directions forward, the H1-J2 master
		// terminated with REMOVE_LSS_SESSIONS, H1-H2 started, and GC-only mode on for both
		// sequences. No GM master start follows.
		Operation startGCOpH1 = new Operation("STARTGC_OPH1");
		startGCOpH1.addStateTransition("complete", "Preparing");
		startGCOpH1.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("H1*GC"),
																SessionSteps.setSeqDirForward("H1-J2"),
																SessionSteps.setSeqDirForward("H1-H2")));
		startGCOpH1.addStep(SessionSteps.multiActionStep("Cleanup Master",
																SessionSteps.runCmdAction("terminateMaster", "H1-J2",
																									new CmdFlags(ContinuousCmdOption.REMOVE_LSS_SESSIONS))));
		startGCOpH1.addStep(SessionSteps.multiActionStep("Start H1H2",
																SessionSteps.runCmdAction("start","H1-H2",
																									new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
																														ContinuousCmdOption.PATHS_NO_CG,
																														ContinuousCmdOption.FULL_COPY))));
		startGCOpH1.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
		startGCOpH1.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-J2"));
		
		registerOperation(startGCOpH1);

		// Phase 2 of the H1 start: start H1-J2 with no options, then set role H1, staying in
		// Preparing.
		Operation start_phase2_OpH1 = new Operation("START_PHASE2_OPH1");
		start_phase2_OpH1.addStateTransition("complete", "Preparing");
		Step startOpStepInitH1 = new Step("INIT");
		CmdFlags startActionParmsH1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction startActionH1 = new CommandAction("start", "H1-J2", startActionParmsH1);
		startOpStepInitH1.actions.add(startActionH1);
		start_phase2_OpH1.steps.add(startOpStepInitH1);
		Step rec_prodRoleChangeStepH1 = new Step("change production to Host 1");
		SessionProdRoleChangeAction rec_roleChangeActionH1 = new SessionProdRoleChangeAction("H1");
		rec_prodRoleChangeStepH1.actions.add(rec_roleChangeActionH1);
		start_phase2_OpH1.steps.add(rec_prodRoleChangeStepH1);
		operations.put("START_PHASE2_OPH1", start_phase2_OpH1);

		// START_OPH2 sets role H2 first, then direction code 3 on H1-J2 and H1-H2. It then starts
		// H1-J2, turns GC-only mode on for H1-H2, and terminates H2-J2 with errors ignored.
		Operation startOpH2 = new Operation("START_OPH2");
		startOpH2.addStateTransition("complete", "Preparing");

		// startOp_productionRoleChange =>
		Step start_prodRoleChangeStepH2 = new Step("INIT");
		SessionProdRoleChangeAction start_roleChangeActionH2 = new SessionProdRoleChangeAction("H2");
		start_prodRoleChangeStepH2.actions.add(start_roleChangeActionH2);
		startOpH2.steps.add(start_prodRoleChangeStepH2);
		// <= startOp_productionRoleChange

		Step startH2_dirChangeStepH2 = new Step("Direction Change After Recover");
		SequenceAction startH2_seqH1J2ActionH2 = new com.ibm.csm.common.policy.SequenceAction("H1-J2", 3);
		startH2_dirChangeStepH2.actions.add(startH2_seqH1J2ActionH2);
		SequenceAction startH2_seqH1H2ActionH2 = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 3);
		startH2_dirChangeStepH2.actions.add(startH2_seqH1H2ActionH2);
		startOpH2.steps.add(startH2_dirChangeStepH2);
		Step startOpStepInitH2 = new Step("Issue start");
		CmdFlags startActionParmsH2 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction startActionH2 = new CommandAction("start", "H1-J2", startActionParmsH2);
		startOpStepInitH2.actions.add(startActionH2);
		startOpH2.steps.add(startOpStepInitH2);

		startOpH2.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
		// The terminate of H2-J2 bypasses when free space is disabled or the pair is only defined,
		// and errors in this step do not fail the operation.
		startOpH2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h2j2", "terminate",
																										"H2-J2", new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
																																			ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));

		operations.put("START_OPH2", startOpH2);

		// PAUSE_OP pauses the H1-J2 master and moves to Suspending on success. The Suspending
		// states then wait for H1-J2 Suspended or Defined.
		Operation pauseOp = new Operation("PAUSE_OP");
		pauseOp.addStateTransition("success", "Suspending");
		Step pauseOpStepInit = new Step("INIT");
		CmdFlags pauseActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction pauseAction = new CommandAction("pause", "H1-J2", pauseActionParms);
		pauseOpStepInit.actions.add(pauseAction);
		pauseOp.steps.add(pauseOpStepInit);
		operations.put("PAUSE_OP", pauseOp);

		Operation pauseOp_B = new Operation("PAUSE_OP_B");
		pauseOp_B.addStateTransition("success", "Suspending");
		Step pauseOpStepInit_B = new Step("INIT");
		CmdFlags pauseActionParms_B = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction pauseAction_B = new CommandAction("pause", "H1-J2", pauseActionParms_B);
		// Sent to all affected drivers, unlike the pause in PAUSE_OP.
		pauseAction_B.setAllAffectedDrivers(true);
		pauseOpStepInit_B.actions.add(pauseAction_B);
		pauseOp_B.steps.add(pauseOpStepInit_B);
		Step goConst_prodRoleChangeStep = new Step("Production Role Change");
		SessionProdRoleChangeAction goConst_prodRoleChangeAction = new SessionProdRoleChangeAction("H2*B");
		goConst_prodRoleChangeStep.actions.add(goConst_prodRoleChangeAction);
		pauseOp_B.steps.add(goConst_prodRoleChangeStep);
		operations.put("PAUSE_OP_B", pauseOp_B);

		// Pauses H2-J1, the master when H2 is production, and moves to Suspending on success.
		Operation pauseH2Op = new Operation("PAUSE_H2_OP");
		pauseH2Op.addStateTransition("success", "Suspending");
		Step pauseH2OpStepInit = new Step("INIT");
		CmdFlags pauseH2ActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction pauseH2Action = new CommandAction("pause", "H2-J1", pauseH2ActionParms);
		pauseH2OpStepInit.actions.add(pauseH2Action);
		pauseH2Op.steps.add(pauseH2OpStepInit);
		operations.put("PAUSE_H2_OP", pauseH2Op);
		
		// Freeze, then thaw, H1-H2 on every affected driver, then run a CheckMMConsistency thread
		// on H1-H2. Completes into Suspended.
		Operation activeModeFrzRelIO = new Operation("FREEZE_RELEASE_IO_OP");
		activeModeFrzRelIO.addStateTransition("complete", "Suspended");
		activeModeFrzRelIO.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers("FREEZE", "freeze", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()) );
		activeModeFrzRelIO.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers("THAW", "thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()) );
		activeModeFrzRelIO.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency", 
																														SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on("H1-H2")));
		operations.put("FREEZE_RELEASE_IO_OP", activeModeFrzRelIO);

		// Stops the H1-J2 master, then sets role H1, leaving any B mode. Success moves to
		// Suspended.
		Operation stopOp = new Operation("STOP_OPH1");
		stopOp.addStateTransition("success", "Suspended");
		Step stopOpStepInit = new Step("INIT");
		CmdFlags stopActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction stopAction = new CommandAction("stop", "H1-J2", stopActionParms);
		stopOpStepInit.actions.add(stopAction);
		stopOp.steps.add(stopOpStepInit);
		// after stop is issued go to Host1
		Step stop_prodRoleChangeStepH1 = new Step("Production Role Change H1");
		stop_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		stopOp.steps.add(stop_prodRoleChangeStepH1);
		operations.put("STOP_OPH1", stopOp);
		
		// The stop of H1-H2 with default options and the change to role H1*GC share one step.
		Operation stopGCOpH1 = new Operation("STOPGC_OPH1");
		stopGCOpH1.addStateTransition("complete", "Suspended");
		stopGCOpH1.addStep(SessionSteps.multiActionStep("INIT", 
																SessionSteps.runCmdAction("stop","H1-H2", 
																								  ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
																				SessionSteps.changeProdRole("H1*GC")));
		registerOperation(stopGCOpH1);

		// Stops H1-H2 and then sets role H2; success moves to Suspended.
		Operation stopH2H1Op = new Operation("STOP_OPH2");
		stopH2H1Op.addStateTransition("success", "Suspended");
		Step stopH2OpStepInit = new Step("INIT");
		CmdFlags stopH2ActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction stopH2Action = new CommandAction("stop", "H1-H2", stopH2ActionParms);
		stopH2OpStepInit.actions.add(stopH2Action);
		stopH2H1Op.steps.add(stopH2OpStepInit);
		// after stop is issued go to Host2
		Step stop_prodRoleChangeStepH2 = new Step("Production Role Change H2");
		stop_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2"));
		stopH2H1Op.steps.add(stop_prodRoleChangeStepH2);
		operations.put("STOP_OPH2", stopH2H1Op);
		
		Operation stopGCOpH2 = new Operation("STOPGC_OPH2");
		stopGCOpH2.addStateTransition("complete", "Suspended");
		stopGCOpH2.addStep(SessionSteps.multiActionStep("INIT", 
																SessionSteps.runCmdAction("stop","H1-H2",
																									ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
																SessionSteps.changeProdRole("H2")));
		registerOperation(stopGCOpH2);
		
		// Only changes the role to H2; no state transition is registered.
		Operation prodchange_h2Op = new Operation("PROD_CHANGE_H2_OP");
		Step prodchange_h2Step = new Step("INIT");
		SessionProdRoleChangeAction prodchange_h2Action = new SessionProdRoleChangeAction("H2");
		prodchange_h2Step.actions.add(prodchange_h2Action);
		prodchange_h2Op.steps.add(prodchange_h2Step);
		operations.put("PROD_CHANGE_H2_OP", prodchange_h2Op);

		// TERMINATE terminates the H1-J2 master. If that errored, the second step stops the
		// operation before forward directions are reset on H1-J2 and H1-H2. The third step breaks
		// on error before setting role H1. Success moves to Defined.
		Operation terminateOP = new Operation("TERMINATE");
		terminateOP.addStateTransition("success", "Defined");
		Step terminateStepInit = new Step("INIT");
		CmdFlags terminateABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction terminateABAction = new CommandAction("terminate", "H1-J2", terminateABActionParms);
		terminateStepInit.actions.add(terminateABAction);
		terminateOP.steps.add(terminateStepInit);
		
		terminateOP.addStep(SessionSteps.multiActionStep("Direction Change After Terminate",
																		SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
																		SessionSteps.setSeqDirForward("H1-J2"),
																		SessionSteps.setSeqDirForward("H1-H2")));

		Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change");
		terminate_prodRoleChangeStepH2.actions.add(new StepBreakOnErrorAction());
		SessionProdRoleChangeAction terminate_roleChangeActionH2 = new SessionProdRoleChangeAction("H1");
		terminate_prodRoleChangeStepH2.actions.add(terminate_roleChangeActionH2);
		terminateOP.steps.add(terminate_prodRoleChangeStepH2);

		operations.put("TERMINATE", terminateOP);

		// Passes the mode string REMOVE_MODE to changeProdRole and moves to Defined.
		Operation terminateSubOp = new Operation("TERMINATE_SUB_OP");
		terminateSubOp.addStateTransition("success", "Defined");
		terminateSubOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("REMOVE_MODE")));
		operations.put("TERMINATE_SUB_OP", terminateSubOp);

		// Frees the journal by terminating H2-J2; registered without a state transition.
		Operation freeJournalOp = new Operation("FREE_JOURNAL_OP");
		freeJournalOp.addStep(SessionSteps.singleCmdStep("INIT","terminate", "H2-J2",
																												ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		registerOperation(freeJournalOp);
		
		// RECOVER: recover on H1-J2, direction code 1 on H1-J2 and H1-H2, then role H2, completing
		// into Recovering.
		Operation recoverOP = new Operation("RECOVER");
		recoverOP.addStateTransition("complete", "Recovering");
		Step recoverStepInit = new Step("INIT");
		CommandAction recoverAction = new CommandAction("recover", "H1-J2",
																										ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInit.actions.add(recoverAction);
		recoverOP.steps.add(recoverStepInit);
		Step rec_dirChangeStep = new Step("Direction Change After Recover");
		SequenceAction rec_seqH1J2Action = new com.ibm.csm.common.policy.SequenceAction("H1-J2", 1);
		rec_dirChangeStep.actions.add(rec_seqH1J2Action);
		SequenceAction rec_seqH1H2Action = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 1);
		rec_dirChangeStep.actions.add(rec_seqH1H2Action);
		recoverOP.steps.add(rec_dirChangeStep);
		Step rec_prodRoleChangeStep = new Step("Production Role Change");
		SessionProdRoleChangeAction rec_roleChangeAction = new SessionProdRoleChangeAction("H2");
		rec_prodRoleChangeStep.actions.add(rec_roleChangeAction);
		recoverOP.steps.add(rec_prodRoleChangeStep);
		operations.put("RECOVER", recoverOP);
		
		// Fails over H1-H2 asynchronously with extended distance and sets it backward in the same
		// step, then sets role H2*GC. Completes straight into Target Available.
		Operation recoverGCOP = new Operation("RECOVER_GC_OP");
		recoverGCOP.addStateTransition("complete", "Target Available");
		recoverGCOP.addStep(SessionSteps.multiActionStep("INIT", 
																SessionSteps.runCmdAction("failover","H1-H2", 
																									new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, 
																														 ContinuousCmdOption.EXTENDED_DISTANCE)),
																SessionSteps.setSeqDirBackward("H1-H2")));
		recoverGCOP.addStep(SessionSteps.changeProdRoleStep("Change Production Role to H2*GC", "H2*GC"));
		registerOperation(recoverGCOP);

		// Same recover and direction code 1 as RECOVER, but the role becomes H1, so recovery ends
		// with H1 as production.
		Operation recoverOPH2 = new Operation("RECOVER H2");
		recoverOPH2.addStateTransition("complete", "Recovering");
		Step recoverStepInitH2 = new Step("INIT");
		CommandAction recoverActionH2 = new CommandAction("recover", "H1-J2",
																											ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInitH2.actions.add(recoverActionH2);
		recoverOPH2.steps.add(recoverStepInitH2);
		Step rec_dirChangeStepH2 = new Step("Direction Change After Recover");
		SequenceAction rec_seqH1J2ActionH2 = new com.ibm.csm.common.policy.SequenceAction(
				"H1-J2", 1);
		rec_dirChangeStepH2.actions.add(rec_seqH1J2ActionH2);
		SequenceAction rec_seqH1H2ActionH2 = new com.ibm.csm.common.policy.SequenceAction(
				"H1-H2", 1);
		rec_dirChangeStepH2.actions.add(rec_seqH1H2ActionH2);
		recoverOPH2.steps.add(rec_dirChangeStepH2);
		Step rec_prodRoleChangeStepH2 = new Step("Production Role Change");
		SessionProdRoleChangeAction rec_roleChangeActionH2 = new SessionProdRoleChangeAction(
				"H1");
		rec_prodRoleChangeStepH2.actions.add(rec_roleChangeActionH2);
		recoverOPH2.steps.add(rec_prodRoleChangeStepH2);
		operations.put("RECOVER H2", recoverOPH2);

		// Both guarded steps test the same option. With the option true, the flash of H2-J2 runs
		// (no copy, consistent pairs only); with false, H2-J2 is terminated. Errors are ignored
		// either way, then the role becomes H2 and the state Target Available.
		Operation flashAfterRecoverOp = new Operation("FLASH_AFTER_RECOVER");
		flashAfterRecoverOp.addStateTransition("complete", "Target Available");
		flashAfterRecoverOp.addStep(SessionSteps.multiActionStep("INIT",
																			SessionSteps.checkWhether("Re-flash journal after recover").is(true),
																			SessionSteps.runCmdActionIgnoreErrors("flash","H2-J2", 
																															new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
																																				ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY,
																																				ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER))));
		flashAfterRecoverOp.addStep(SessionSteps.multiActionStep("terminate h2j2 if no flash after recover",
																			SessionSteps.checkWhether("Re-flash journal after recover").is(false),
																			SessionSteps.runCmdActionIgnoreErrors("terminate","H2-J2",
																																				ESSFCFlashCmdOption.getCmdFlagsWithNoOptions())));
		flashAfterRecoverOp.addStep(SessionSteps.changeProdRoleStep("Change prod role H2", "H2"));
		operations.put("FLASH_AFTER_RECOVER", flashAfterRecoverOp);
		
		// Site 1 twin: flashes or terminates H1-J1 by the same option, then sets role H1.
		Operation flashSite1AfterRecoverOp = new Operation("FLASH_SITE1_AFTER_RECOVER");
		flashSite1AfterRecoverOp.addStateTransition("complete", "Target Available");
		flashSite1AfterRecoverOp.addStep(SessionSteps.multiActionStep("INIT",
																				SessionSteps.checkWhether("Re-flash journal after recover").is(true),
																				SessionSteps.runCmdActionIgnoreErrors("flash","H1-J1", 
																																new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
																																							 ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY,
																																							 ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER))));
		flashSite1AfterRecoverOp.addStep(SessionSteps.multiActionStep("terminate h1j1 if no flash after recover",
																				SessionSteps.checkWhether("Re-flash journal after recover").is(false),
																				SessionSteps.runCmdActionIgnoreErrors("terminate","H1-J1",
																																					ESSFCFlashCmdOption.getCmdFlagsWithNoOptions())));
		flashSite1AfterRecoverOp.addStep(SessionSteps.changeProdRoleStep("Change prod role H1", "H1"));
		operations.put("FLASH_SITE1_AFTER_RECOVER", flashSite1AfterRecoverOp);

		// GO CONSISTENT restarts H1-H2 synchronously with full copy and with path and pair
		// reestablishment, bypassing the MM check. Moves to Suspending on success.
		Operation goConstOp = new Operation("GO CONSISTENT");
		goConstOp.addStateTransition("success", "Suspending");
		Step goConstStepInit = new Step("INIT");
		CmdFlags goConstActionParms = new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS
				, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK);
		CommandAction goConstAction = new CommandAction("start", "H1-H2", goConstActionParms);
		goConstStepInit.actions.add(goConstAction);
		goConstOp.steps.add(goConstStepInit);
		operations.put("GO CONSISTENT", goConstOp);
		
		// Same start flags as GO CONSISTENT, plus a waiting-for-consistent status message on H1-H2
		// in the same step.
		Operation goConstOp_H1 = new Operation("GO_CONSISTENT_H1H2_OP");
		goConstOp_H1.addStateTransition("success", "Suspending");
		CmdFlags goConsistentFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY,
																							ContinuousCmdOption.SYNCHRONOUS, 
																							ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																							ContinuousCmdOption.REESTABLISH_PAIRS,  
																							ContinuousCmdOption.BYPASS_MM_CHECK);
		goConstOp_H1.addStep(SessionSteps.multiActionStep("INIT", 
																			SessionSteps.runCmdAction("start","H1-H2",goConsistentFlags),
																			new SetStatusMessageAction(new WaitingForConsistentMessage("H1-H2"))));
		registerOperation(goConstOp_H1);

		// Freeze and thaw H1-H2 in one step, with a stop between them if the freeze errored. A
		// consistency check thread follows, and the operation completes into Suspended.
		Operation suspendGCH1_OP = new Operation("SUSPEND_GC_H1_OP");
		suspendGCH1_OP.addStateTransition("complete", "Suspended");
		suspendGCH1_OP.addStep(SessionSteps.multiActionStep("INIT",
																	SessionSteps.runCmdAction("freeze","H1-H2",
																																	ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
																	SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
																	SessionSteps.runCmdAction("thaw","H1-H2",
																																ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));
		suspendGCH1_OP.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency", 
																		new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency")));
		registerOperation(suspendGCH1_OP);
		
		// Same content as SUSPEND_GC_H1_OP under another name; the H2 GC Suspending state runs it.
		Operation suspendGCH2_OP = new Operation("SUSPEND_GC_H2_OP");
		suspendGCH2_OP.addStateTransition("complete", "Suspended");
		suspendGCH2_OP.addStep(SessionSteps.multiActionStep("INIT",
																	SessionSteps.runCmdAction("freeze","H1-H2",
																																	ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
																	SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
																	SessionSteps.runCmdAction("thaw","H1-H2",
																																ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));
		suspendGCH2_OP.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency", 
																		new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency")));
		registerOperation(suspendGCH2_OP);

		// Starts OOSDrainedPolling on H1-H2, forces a state manager update and completes into
		// Suspending. The actual stop runs later, from the drain-complete event.
		Operation suspendWhenDrainedOp = new Operation("STOP_WHEN_DRAINED_OP");
		suspendWhenDrainedOp.addStateTransition("complete", "Suspending");
		suspendWhenDrainedOp.addStep(SessionSteps.multiActionStep("INIT",
																			SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on("H1-H2"),
																			new ForceStateMgrUpdateAction()));
		operations.put("STOP_WHEN_DRAINED_OP", suspendWhenDrainedOp);

		// Sets role H1 and completes into Suspended. Several states run it for Unknown or off-path
		// H1-H2 and H1-J2 statuses.
		Operation sus_sess_state_op = new Operation("SUS_SESSION_STATE_OP");
		sus_sess_state_op.addStateTransition("complete", "Suspended");
		Step sus_sess_state_Step = new Step("INIT");
		sus_sess_state_Step.actions.add(new SessionProdRoleChangeAction("H1"));
		sus_sess_state_op.steps.add(sus_sess_state_Step);
		operations.put("SUS_SESSION_STATE_OP", sus_sess_state_op);

		// H2 twin: sets role H2 and completes into Suspended.
		Operation sus_sess_state_h2op = new Operation("SUS_SESSION_STATE_H2OP");
		sus_sess_state_h2op.addStateTransition("complete", "Suspended");
		Step sus_sess_state_h2Step = new Step("INIT");
		sus_sess_state_h2Step.actions.add(new SessionProdRoleChangeAction("H2"));
		sus_sess_state_h2op.steps.add(sus_sess_state_h2Step);
		operations.put("SUS_SESSION_STATE_H2OP", sus_sess_state_h2op);

		// Enable copy to site 1 from H2 Target Available: role H2*B, then starting role H2, with
		// no state transition.
		Operation enable_to_site_1_op = new Operation("ENABLE_TO_SITE_1_OP");
		Step enable_to_site_1_step = new Step("INIT");
		enable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H2*B"));
		enable_to_site_1_op.steps.add(enable_to_site_1_step);
		enable_to_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", "H2"));
		operations.put("ENABLE_TO_SITE_1_OP", enable_to_site_1_op);

		// Enable copy to site 2 from H1 Target Available: role H1*B, then starting role H1, with
		// no state transition.
		Operation enable_to_site_2_op = new Operation("ENABLE_TO_SITE_2_OP");
		Step enable_to_site_2_step = new Step("INIT");
		enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction("H1*B"));
		enable_to_site_2_op.steps.add(enable_to_site_2_step);
		enable_to_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", "H1"));
		operations.put("ENABLE_TO_SITE_2_OP", enable_to_site_2_op);

		// The re-enable operations move back out of a B mode to the plain role and set the
		// starting role to match.
		Operation reenable_to_site_1_op = new Operation("REENABLE_TO_SITE_1_OP");
		Step reenable_to_site_1_step = new Step("INIT");
		reenable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		reenable_to_site_1_op.steps.add(reenable_to_site_1_step);
		reenable_to_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", "H1"));
		operations.put("REENABLE_TO_SITE_1_OP", reenable_to_site_1_op);

		Operation reenable_to_site_2_op = new Operation("REENABLE_TO_SITE_2_OP");
		Step reenable_to_site_2_step = new Step("INIT");
		reenable_to_site_2_step.actions.add(new SessionProdRoleChangeAction("H2"));
		reenable_to_site_2_op.steps.add(reenable_to_site_2_step);
		reenable_to_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", "H2"));
		operations.put("REENABLE_TO_SITE_2_OP", reenable_to_site_2_op);

		// Returns to Suspended under H1: role H1, then direction code 2 on H1-H2 and on H1-J2 in
		// separate steps.
		Operation move_back_to_sus_h1_op = new Operation("MOVE_BACK_TO_SUS_H1_OP");
		move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");
		Step move_back_to_sus_h1_prodh1_step = new Step("INIT");
		move_back_to_sus_h1_prodh1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_prodh1_step);

		Step move_back_to_sus_h1_seqdirh1h2_Step = new Step("Change Direction back to H1->H2");
		SequenceAction move_back_to_sus_h1_seqdirh1h2_Action = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 2);
		move_back_to_sus_h1_seqdirh1h2_Step.actions.add(move_back_to_sus_h1_seqdirh1h2_Action);
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1h2_Step);

		Step move_back_to_sus_h1_seqdirh1j2_Step = new Step("Change Direction back to H1->J2");
		move_back_to_sus_h1_seqdirh1j2_Step.actions.add(new com.ibm.csm.common.policy.SequenceAction("H1-J2", 2));
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1j2_Step);

		operations.put("MOVE_BACK_TO_SUS_H1_OP", move_back_to_sus_h1_op);
		
		// GC-only return to Suspended under H1*GC, with both directions set forward in a single
		// step.
		Operation move_back_to_sus_h1_gc_op = new Operation("MOVE_BACK_TO_GC_SUS_H1_OP");
		move_back_to_sus_h1_gc_op.addStateTransition("complete", "Suspended");
		move_back_to_sus_h1_gc_op.addStep(SessionSteps.multiActionStep("INIT",
																				SessionSteps.changeProdRole("H1*GC"),
																				SessionSteps.setSeqDirForward("H1-H2"),
																				SessionSteps.setSeqDirForward("H1-J2")));
		registerOperation(move_back_to_sus_h1_gc_op);

		// Returns to Suspended under H2: role H2 and direction code 3 on H1-H2 only.
		Operation move_back_to_sus_h2_op = new Operation("MOVE_BACK_TO_SUS_H2_OP");
		move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");
		Step move_back_to_sus_h2_prodh1_step = new Step("INIT");
		move_back_to_sus_h2_prodh1_step.actions.add(new SessionProdRoleChangeAction("H2"));
		move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_prodh1_step);
		Step move_back_to_sus_h2_seqdirh1h2_Step = new Step("Change Direction back to H1->H2");
		SequenceAction move_back_to_sus_h2_seqdirh1h2_Action = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 3);
		move_back_to_sus_h2_seqdirh1h2_Step.actions.add(move_back_to_sus_h2_seqdirh1h2_Action);
		move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_seqdirh1h2_Step);

		operations.put("MOVE_BACK_TO_SUS_H2_OP", move_back_to_sus_h2_op);

		Operation allH1H2TargetAvailableOp = new Operation("ALL_H1H2_TARGET_AVAILABLE_OP");
		allH1H2TargetAvailableOp.addStateTransition("complete", "Target Available");
		allH1H2TargetAvailableOp.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
		registerOperation(allH1H2TargetAvailableOp);
		
		// Used by the H2 Suspending and Suspended states when H1-H2 reaches Target Available; it
		// sets role H2*B.
		Operation allH1H2TargetAvailableH2Op = new Operation("ALL_H1H2_TARGET_AVAILABLE_H2OP");
		allH1H2TargetAvailableH2Op.addStateTransition("complete", "Target Available");
		allH1H2TargetAvailableH2Op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*B"));
		registerOperation(allH1H2TargetAvailableH2Op);

		// Returns from H1*B to role H1 and completes into Prepared.
		Operation all_h1j2_prepared_h1_op = new Operation("ALL_H1J2_PREPARED_H1_OP");
		all_h1j2_prepared_h1_op.addStateTransition("complete", "Prepared");
		Step remove_mode_StepH1 = new Step("INIT");
		remove_mode_StepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		all_h1j2_prepared_h1_op.steps.add(remove_mode_StepH1);
		operations.put("ALL_H1J2_PREPARED_H1_OP", all_h1j2_prepared_h1_op);

		Operation all_h2j1_prepared_h2_op = new Operation("ALL_H2J1_PREPARED_H2_OP");
		all_h2j1_prepared_h2_op.addStateTransition("complete", "Prepared");
		Step remove_mode_StepH2 = new Step("INIT");
		remove_mode_StepH2.actions.add(new SessionProdRoleChangeAction("H2"));
		all_h2j1_prepared_h2_op.steps.add(remove_mode_StepH2);
		operations.put("ALL_H2J1_PREPARED_H2_OP", all_h2j1_prepared_h2_op);

		// ENABLE_TO_SITE_1_GC_OP and REENABLE_TO_SITE_2_GC_OP toggle the role between H2*GC*B and
		// H2*GC, with no state transition.
		Operation enable_to_site_1_gc_op = new Operation("ENABLE_TO_SITE_1_GC_OP");
		enable_to_site_1_gc_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*GC*B"));
		registerOperation(enable_to_site_1_gc_op);

		Operation reenable_to_site_2_gc_op = new Operation("REENABLE_TO_SITE_2_GC_OP");
		reenable_to_site_2_gc_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*GC"));
		registerOperation(reenable_to_site_2_gc_op);

		// Sets role H2*GC and completes into Target Available.
		Operation handleGCModeExt_FailoverOp = new Operation("MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP");
		handleGCModeExt_FailoverOp.addStateTransition("complete", "Target Available");
		handleGCModeExt_FailoverOp.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*GC"));
		registerOperation(handleGCModeExt_FailoverOp);

		// Moves the starting site to Site 1 with no state change: role and starting role H1,
		// direction code 2 on H1-H2, H1-J2 and H2-J2, and H1-H2 copy type GC.
		Operation enable_from_site_1_op = new Operation("ENABLE_START_FROM_SITE_1_OP");
		enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
		enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H1", "H1"));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", "H1-H2", 2));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J2 Sequence Direction Forwards", "H1-J2", 2));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J2 Sequence Direction Forwards", "H2-J2", 2));
		enable_from_site_1_op.addStep(SessionSteps.setSeqCopyType("set h1h2 as GC","H1-H2", "GC"));
		operations.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);

		// Moves the starting site to Site 2: role and starting role H2, direction code 3 on H1-H2,
		// code 2 on H2-J1 and H1-J1, and H1-H2 copy type GC.
		Operation enable_from_site_2_op = new Operation("ENABLE_START_FROM_SITE_2_OP");
		enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H2", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", "H1-H2", 3));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J1 Sequence Direction Forwards", "H2-J1", 2));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J1 Sequence Direction Forwards", "H1-J1", 2));
		enable_from_site_2_op.addStep(SessionSteps.setSeqCopyType("set h1h12 as GC","H1-H2", "GC"));
		operations.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);

		// CASCADED GM OP
		operations.put("STARTGC_H2H3_INIT_PHASE1_OPH1",
																createStartMTGCforBunkerPhase1_Op("STARTGC_H2H3_INIT_PHASE1_OPH1"
																																	,"H1-H2",
																																	"H1-H3",
																																	2, "H2-H3"
																																	,"APPEND_CASC_SETUP_MODE"));

		// Cascade setup for H2-H3 with H1 as production. Phase 1, stored just above, sets H1-H3 to
		// direction code 2 and terminates H2-H3 in both directions, ignoring errors. It then
		// starts H1-H3, waits on a failover-query toggle, turns GC-only on for H1-H3 and hands
		// APPEND_CASC_SETUP_MODE to changeProdRole. This phase 2 runs on ALL H2-H3Target Available
		// in the cascade-setup states.
		operations.put("STARTGC_H2H3_INIT_PHASE2_OPH1",
																	createStartMTGCforBunkerPhase2_Op("STARTGC_H2H3_INIT_PHASE2_OPH1"
																																		,"H1-H2"
																																		,"H1-H3",
																																		2, "H2-H3"
																																		,"REMOVE_CASC_SETUP_MODE"));
		// The same pair of phases for the H1-H3 cascade with H2 as production; here H2-H3 takes
		// the MTGC position and H1-H3 is the cascaded leg.
		operations.put("STARTGC_H1H3_INIT_PHASE1_OPH2",
																createStartMTGCforBunkerPhase1_Op("STARTGC_H1H3_INIT_PHASE1_OPH2"
																															,"H1-H2",
																															"H2-H3",
																															2, "H1-H3"
																															,"APPEND_CASC_SETUP_MODE"));

		operations.put("STARTGC_H1H3_INIT_PHASE2_OPH2",
				createStartMTGCforBunkerPhase2_Op("STARTGC_H1H3_INIT_PHASE2_OPH2",
				                                                    				"H1-H2",
				                                                    				"H2-H3",
				                                                    				2,
				                                                    				"H1-H3", "REMOVE_CASC_SETUP_MODE"));

		// Restart of an already activated cascade leg: direction code 2, start with GC flags and a
		// state update, then GC-only mode on.
		operations.put("STARTGC_H2H3_OPH1", createStartGCtoBunker("STARTGC_H2H3_OPH1",
																																	"H2-H3",
																																	2));
		operations.put("STARTGC_H1H3_OPH2", createStartGCtoBunker("STARTGC_H1H3_OPH2",
																																	"H1-H3",
																																	2));

		// Stored under START_TWO_SITE_OPH2, while the Operation object itself is named START_OPH2.
		// Arguments: H1-H2 at code 3, H2-J1 at code 2, H1-J1 at code 2, alternate master H1-J2,
		// alternate FlashCopy sequence H2-J2, role H2*B, ending in Preparing.
		operations.put("START_TWO_SITE_OPH2",createStartGMOperationPhase1("START_OPH2",
		                                                    				"H1-H2",
		                                                    				3, "H2-J1", 2,
		                                                    				"H1-J1", 2,
		                                                    				"H1-J2",3,
		                                                    				"H2-J2","H2*B",false, "Preparing"));

		// Phase 2 of the two-site start: direction code 2 and start on H2-J1, staying in
		// Preparing.
		operations.put("START_PHASE2_OPH2", createStartGMOperationPhase2(	"START_PHASE2_OPH2",
		                                                        				"H2-J1", false, "Preparing"));

		// GC-only start from site 2: GC on H1-H2 at code 3, H2-J1 as the GM sequence, old master
		// H1-J2 at code 3, role H2*GC, ending in Preparing.
		operations.put("START_TWO_SITE_GC_OPH2",createStartGCOperation(	"START_TWO_SITE_GC_OPH2",
		                                                        				"H1-H2",
		                                                        				3, "H2-J1",
		                                                        				"H1-J2",3,
		                                                        						"H2*GC",false, "Preparing"));
		
		operations.put("FREE_JOURNAL_OPH1", createTerminateSeqOperation("FREE_JOURNAL_OPH1", "H1-J1"));

		// Both Suspend-cascade phase-1 operations end in Draining while the cascaded leg's OOS
		// tracks drain.
		operations.put("SUSPEND_H2H3_PHASE1_OP", createWaitForOOSOp("SUSPEND_H2H3_PHASE1_OP", "H2-H3", "Draining"));

		operations.put("SUSPEND_H1H3_PHASE1_OP", createWaitForOOSOp("SUSPEND_H1H3_PHASE1_OP", "H1-H3", "Draining"));

		// Phase 2 checks the cascaded leg's consistency against H1-H2 and ends in Suspended with
		// the production role for that direction, H1 or H2.
		operations.put("SUSPEND_H2H3_PHASE2_OP", createFreezeBunkerSiteForConsistencyOp("SUSPEND_H2H3_PHASE2_OP"
																																					,"H2-H3"
																																					,"H1-H2"
																																					,"Suspended"
																																					,"H1"));
		operations.put("SUSPEND_H1H3_PHASE2_OP", createFreezeBunkerSiteForConsistencyOp("SUSPEND_H1H3_PHASE2_OP"
																																					,"H1-H3"
																																					,"H1-H2"
																																					,"Suspended"
																																					,"H2"));
		// Passing null as the completion state adds no transition, so these operations run inside
		// Recovering or Target Available without moving the state.
		operations.put("SUSPEND_H1H3_ON_RECOVER_OP",createSuspendAndFailoverBunkerSiteOp("SUSPEND_H1H3_ON_RECOVER_OP"
																																							,"H1-H3"
																																							,"H1-H2"
																																							,null ) );

		operations.put("SUSPEND_H2H3_ON_RECOVER_OP", createSuspendAndFailoverBunkerSiteOp("SUSPEND_H2H3_ON_RECOVER_OP"
																																								,"H2-H3"
																																								,"H1-H2"
																																								,null ) );
		// Plain failover: recover, then direction code 3, with no state change.
		operations.put("FAILOVER_H2H3_OP", createFailoverOp("FAILOVER_H2H3_OP", "H2-H3"));
		operations.put("FAILOVER_H1H3_OP", createFailoverOp("FAILOVER_H1H3_OP", "H1-H3"));

		// Phase 1 pauses the GM master of the current direction: H1-J2 for the H2-H3 cascade,
		// H2-J1 for H1-H3.
		operations.put("FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP"
															,createFailoverAndRestart_Phase1_Op("FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP","H1-J2"));
		operations.put("FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP"
															,createFailoverAndRestart_Phase2_Op("FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP"
																																	,"H2-H3"));

		// Phase 3 takes its arguments in this order: the GC sequence used for consistency, the GM
		// sequence to restart, then the cascaded leg to fail over.
		operations.put("FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP"
											,createFailoverAndRestart_Phase3_Op("FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP"
																												  ,"H1-H2","H1-J2","H2-H3"));

		operations.put("FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP"
															,createFailoverAndRestart_Phase1_Op("FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP"
																																	,"H2-J1"));
		operations.put("FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP"
															,createFailoverAndRestart_Phase2_Op("FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP"
																																	,"H1-H3"));

		operations.put("FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP"
											,createFailoverAndRestart_Phase3_Op("FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP"
																												  ,"H1-H2","H2-J1","H1-H3"));

	}
	
	/**
	 * Creates a operation to wait for a OOS track count to drain
	 * 
	 * @param operationName the name of the new operation
	 * @param sequence the sequence to drain
	 * @param completionState the completion state
	 * @return the new operation
	 * @throws CopyRulesFormationException
	 */
	public Operation createWaitForOOSOp(String operationName, String sequence, String completionState) throws CopyRulesFormationException {
		// Delegates with no production role, so no role-change step is added.
		return createWaitForOOSOp(operationName, sequence, completionState, null);
	}

	/**
	 * Creates a operation to wait for a OOS track count to drain
	 * 
	 * @param operationName the name of the new operation
	 * @param sequence the sequence to drain
	 * @param completionState the completion state
	 * @param productionRole optional production role to apply toward the end of the operation
	 * @return the new operation
	 * @throws CopyRulesFormationException
	 */
	public Operation createWaitForOOSOp(String operationName, String sequence, String completionState, String productionRole) throws CopyRulesFormationException {
		Operation susOnDrainOp = new Operation(operationName);
		
		// Callers here pass Draining, the state whose drain-complete events run the next phase.
		susOnDrainOp.addStateTransition("complete", completionState);

		// A single step starts OOSDrainedPolling on the sequence and forces a state manager
		// update.
		susOnDrainOp.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on(sequence),
				new ForceStateMgrUpdateAction()));
		
		// With a null role, the operation ends after the polling step.
		if (productionRole != null) {
			susOnDrainOp.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		}
		
		return susOnDrainOp;
	}
	
	
	
	
	/**
     * Creates an operation that freezes, thaws and then checks consistency on all
     * affected drivers of the given sequence.
     *  
     *  1. Freeze the sequence
     *  2. Thaw the sequence
     *  3. Check consistency (using gcSequenceName for consistency if present)
     *  4. [ If prodRole is present: change the production role ]
     *  								
     * @param operationName		the name of the new operation
     * @param sequenceName		the sequence to be frozen
     * @param gcSequenceName	if present then use this sequence for the consistency check
     * @param completionState	if present use this as the completion state
     * @param prodRole			if present change production role
     * 
     * @return the specified operation
     * @throws CopyRulesFormationException
     */
	public Operation createFreezeBunkerSiteForConsistencyOp(String operationName, 
								String sequenceName,
								String gcSequenceName, 
								String completionState,  
								String prodRole) throws CopyRulesFormationException {
		
		Operation activeModeStop = new Operation(operationName);
		
		// A null completion state registers no transition, so the caller's state is kept.
		if (completionState != null) {
			activeModeStop.addStateTransition("complete", completionState);
		}
		
		// CHECK_OOS_DRAINED_FOR_CONSISTENCY is always set. USE_SEQ_X_CONSISTENCY is added only
		// when a GC sequence is given, as in the suspend phase-2 calls that pass H1-H2.
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.CHECK_OOS_DRAINED_FOR_CONSISTENCY);
		if (gcSequenceName != null) {
			flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gcSequenceName);
		}
		
		// Freeze, thaw and consistency check share one step on all affected drivers, in that
		// order.
		activeModeStop.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequenceName),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequenceName),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.CHECK_CONSISTENCY, sequenceName, flags)
		));
		// The role change is a separate step after the check, added only when prodRole is not
		// null.
		if (prodRole != null) {
			activeModeStop.addStep(
					SessionSteps.multiActionStep("Change Prod Role", 
							SessionSteps.changeProdRole(prodRole)));
		}
		
		return activeModeStop;
	}
	
	/* operations for GM Mirror Failover */
		
	/**
	 * Generates a failover operation
	 * 1. Issue the recover command for the specified sequence (seqToFailover)
	 * 2. Set the direction of that sequence
	 * 
	 * @param name the name of the operation
	 * @param seqToFailover a PPRC sequence to failover
	 * @return the failover operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createFailoverOp(String name, String seqToFailover) throws CopyRulesFormationException {
		// No state transition is added, so the calling state keeps control.
		Operation operation = new Operation(name);
		
		// issue recover
		operation.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("recover", seqToFailover, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		// issue set direction
		operation.addStep(SessionSteps.changeSeqDirStep("set direction for sequence " + seqToFailover, seqToFailover, 3));
		
		return operation;
	}
	

	/* operations for GM Mirror Failover and Restart */
		
	/**
	 * Generates a failover and restart operation - phase 1
	 * 1. Issue the pause command for the specifed GM session
	 * 
	 * @param name the name of the operation
	 * @param seqToSuspend - GM sequence
	 * @return the phase 1 operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createFailoverAndRestart_Phase1_Op(String name, String seqToSuspend) throws CopyRulesFormationException {
		// The pause is issued with no options. Success moves to Failing Over, whose events drive
		// phases 2 and 3.
		Operation operation = new Operation(name);
		
		// issue pause
		operation.addStateTransition("success", "Failing Over");
		operation.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("pause", seqToSuspend, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		
		return operation;
	}
	
	/**
	 * Generates a failover and restart operation - phase 2
	 * 1. wait for the master sequence OOS counts to drain
	 * 
	 * @param name the name of the operation
	 * @param seqToDrain - the GM master sequence
	 * @return the phase 2 operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createFailoverAndRestart_Phase2_Op(String name, String seqToDrain) throws CopyRulesFormationException {
		// No transition is added, so the state remains Failing Over until the drain-complete event
		// runs phase 3.
		Operation operation = new Operation(name);
		
		// Poll until the drain completes
		operation.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on(seqToDrain),
				new ForceStateMgrUpdateAction()));
		
		return operation;
	}
	
	/**
	 * Generates a failover and restart operation - phase 3
	 * 1. Freeze, thaw and check consistency on seqToStopAndFailover (using gmGCSeq for consistency if present)
	 * 2. Run recover on seqToStopAndFailover and set its direction
	 * 3. Run resumegm on gmSeqToRestart
	 * 
	 * @param name the name of the operation
	 * @param gmGCSeq optional sequence used for the consistency check
	 * @param gmSeqToRestart the GM sequence to restart
	 * @param seqToStopAndFailover the sequence to stop and failover
	 * @return the phase 3 operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createFailoverAndRestart_Phase3_Op(String name, String gmGCSeq, String gmSeqToRestart, String seqToStopAndFailover) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		// Phase 3 ends the whole failover in Suspended.
		operation.addStateTransition("complete", "Suspended");
		
		// With gmGCSeq H1-H2, as both callers pass, the check uses H1-H2 consistency; a null
		// gmGCSeq leaves that parameter out.
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.CHECK_OOS_DRAINED_FOR_CONSISTENCY);
		if (gmGCSeq != null) {
			flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gmGCSeq);
		}

		//Freeze - Thaw - Check Consistency
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, seqToStopAndFailover),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, seqToStopAndFailover),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.CHECK_CONSISTENCY, seqToStopAndFailover, flags)
		));		
		// issue recover and set seq dir
		operation.addStep(SessionSteps.multiActionStep("Failover the cascaded sequence",
				SessionSteps.runCmdAction("recover", seqToStopAndFailover, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.setSeqDir(seqToStopAndFailover, 3)
		));
		// Run resumegm
		operation.addStep(SessionSteps.multiActionStep("Restart the GM session",
				SessionSteps.runCmdAction("resumegm", gmSeqToRestart, new CmdFlags()),
				new ForceStateMgrUpdateAction()
		));

		return operation;
	}
	
	
	/**
     * Creates an operation that freezes, thaws and checks consistency on the given
     * sequence, and then fails it over.
     *  
     *  1. Freeze the sequence
     *  2. Thaw the sequence
     *  3. Check consistency (using gcSequenceName for consistency if present)
     *  4. Run recover on the sequence and set its direction
     *  								
     * @param operationName			the name of the new operation
     * @param seqToStopAndFailover	the sequence to be frozen and failed over
     * @param gcSequenceName		if present then use this sequence for the consistency check
     * @param completionState		if present use this as the completion state
     * 
     * @return the specified operation
     * @throws CopyRulesFormationException
     */
	public Operation createSuspendAndFailoverBunkerSiteOp(String operationName, 
								String seqToStopAndFailover,
								String gcSequenceName, 
								String completionState) throws CopyRulesFormationException {
		
		// Same first two steps as phase 3 of failover and restart, without the GM restart.
		Operation operation = new Operation(operationName);
		
		if (completionState != null) {
			operation.addStateTransition("complete", completionState);
		}
		
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.CHECK_OOS_DRAINED_FOR_CONSISTENCY);
		if (gcSequenceName != null) {
			flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gcSequenceName);
		}

		//Freeze - Thaw - Check Consistency
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, seqToStopAndFailover),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, seqToStopAndFailover),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.CHECK_CONSISTENCY, seqToStopAndFailover, flags)
		));		
		// issue recover and set seq dir
		operation.addStep(SessionSteps.multiActionStep("Failover the cascaded sequence",
				SessionSteps.runCmdAction("recover", seqToStopAndFailover, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.setSeqDir(seqToStopAndFailover, 3)
		));
		
		return operation;
	}	
	/**
	 * create an operation to clean up the GM master and issue a global copy start.
	 * 
	 * @param name the name of the operation
	 * @param gcsequence - the global copy targetting sequence
	 * @param gcseqDir - the direction of the global copy relationship
	 * @param gmsequence - the GM Sessions Master Sequence
	 * @param oldgmsequence - the old GM Sessions Master Sequence
	 * @param oldgmseqDir - the direction of the old GM Sessions Master
	 * @param productionRole - the production role to set
	 * @param keepState - if true, no state transition is added
	 * @param completionState - the completion state used when keepState is false
	 * @return the specified operation
	 * @throws CopyRulesFormationException
	 */
	public static Operation createStartGCOperation(String name, String gcsequence, int gcseqDir, String gmsequence,
			String oldgmsequence, int oldgmseqDir, String productionRole, boolean keepState, String completionState) throws CopyRulesFormationException {
		
		/**
		 * Create the operation to execute the gc start
		 */
		Operation startgc_op = new Operation(name); 
			
		/**
		 * Change internal state to the completion state
		 */
		if (keepState == false) {
			// The completion state is registered only when keepState is false.
			startgc_op.addStateTransition("complete", completionState);
		}
			
		/**
		 * Change the production role on the session
		 */
		startgc_op.addStep(SessionSteps.changeProdRoleStep("INIT", productionRole));
			
		/**
		 * Set the direction of the global copy sequence and the old GM sequence.
		 */
		startgc_op.addStep(SessionSteps.multiActionStep("Direction Change After Recover",
				SessionSteps.setSeqDir(gcsequence,gcseqDir),
				SessionSteps.setSeqDir(oldgmsequence,oldgmseqDir))
		);
			
		/**
		 * Issue terminate master sequence command to cleanup current master
		 */
		startgc_op.addStep(SessionSteps.multiActionStep("Cleanup Master",
				SessionSteps.runCmdAction("terminateMaster",gmsequence, new CmdFlags(ContinuousCmdOption.REMOVE_LSS_SESSIONS))
		));
			
		/**
		 * Issuing GC start
		 */
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", gcsequence, new CmdFlags(
				ContinuousCmdOption.FULL_COPY, 
				ContinuousCmdOption.ASYNCHRONOUS, 
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
				ContinuousCmdOption.EXTENDED_DISTANCE)));
			
		/**
		 * Enable GC only mode on the start sequence
		 */
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gcsequence));
			
		/**
		 * Enable GC only mode on the gm sequence
		 */
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gmsequence));
			
		/**
		 * Terminate the old master but keep the master selection, ignoring errors.
		 */
		startgc_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Terminate Master " + oldgmsequence, "terminateMaster", oldgmsequence, new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));
			
		// Order of the steps built above: role change, both directions, master cleanup, GC start,
		// GC-only on the GC and GM sequences, then the old master terminated with errors ignored.
		return startgc_op;
	}
	
	/**
	 * Create a multi-target single-leg Pause operation.
	 * Optionally add a state transition to the operation. 
	 * Add a MultiAction Step to change production role to the specified role.
	 * 
	 * @param name - name of the new operation
	 * @param sequence - sequence name
	 * @param changeState - a boolean flag that lets users control if they want to change state or not. 
	 * @param completionState - the state to transition to at the end of the operation
	 * @param prodRole - the production role to change to at the end of the operation.
	 * @return the specified operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createPauseOperationWithModeChange(String name, String sequence, boolean changeState, String completionState, String prodRole) throws CopyRulesFormationException {
		// Starts from the multi-target single-leg pause built by PauseOperation, then appends the
		// role-change step.
		FreezeOperation pauseOperation =  PauseOperation.multiTargetSingleLegPauseOp(name, sequence);
		// The transition is added only when changeState is true.
		if (changeState == true) {
			pauseOperation.addStateTransition("complete", completionState);
		}
		pauseOperation.addStep(SessionSteps.multiActionStep( "change mode to " + prodRole, SessionSteps.changeProdRole(prodRole)));
		return pauseOperation; 
	}

	
	/* **************************************************************************************************************************** *
	 *	Complete Tear Down Operation.											*
	 *																			* 
	 *	Run the following commands: 															*
	 *	1. terminate H1-J2																		
	 *	2. terminate H2-J1																		
	 *	3. terminate H1-H2 																		
	 *	4. terminate H2-J2																		
	 *	5. terminate H1-J1																		
	 * **************************************************************************************************************************** */
	/**
	 *	Complete Tear Down Operation
	 * @throws CopyRulesFormationException 
	 */
	public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException {
		
		// Full teardown that moves to Defined on success.
		Operation terminateOP = new Operation(opName);
		
		terminateOP.addStateTransition("success", "Defined");
		
		// Each terminate is a separate step, and none of them ignores errors.
		terminateOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate", "H1-J2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J1", "terminate", "H2-J1", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J2", "terminate", "H2-J2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J1", "terminate", "H1-J1", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		// The final step stops the operation if anything errored. Otherwise it runs
		// TERMINATE_SUB_OP, then ENABLE_START_FROM_SITE_1_OP or ENABLE_START_FROM_SITE_2_OP
		// according to the starting role, each from its INIT step, returning the session to its
		// starting site.
		terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2")
		));

		return terminateOP;
	}
	
	/* **************************************************************************************************************************** *
	 *	Terminate a given sequence													*
	 *																								* 
	 *	Run a terminate command for the sequence that is passed in  
	 * 
	 	@throws CopyRulesFormationException 
	 	Problem creating operation
	 * **************************************************************************************************************************** */
	public Operation createTerminateSeqOperation(String opName, String jSeq) throws CopyRulesFormationException {
		
		// No state transition; the operation only terminates jSeq.
		Operation terminateSeqOP = new Operation(opName);
		
		terminateSeqOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate", jSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		return terminateSeqOP;
	}

	/**
	 * Two-site start, phase 1. The flag named suppressInfoMsg controls whether a completion-state
	 * transition is added: false adds it.
	 */
	protected Operation createStartGMOperationPhase1(String name, String GCSeq, int GCDir, String GMSeq, int GMDir,
			String fcSeq, int fcSeqDir, String altGMSeq, int altGMSeqDir, String altFCSeq, String prodRole,
			boolean suppressInfoMsg, String completionState) throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);
		if (!suppressInfoMsg)
			startgc_op.addStateTransition("complete", completionState);
		// The role is set first, and the same role is set again after the master cleanup.
		startgc_op.addStep(SessionSteps.changeProdRoleStep("INIT", prodRole));
		startgc_op.addStep(SessionSteps.multiActionStep("Direction Change After Recover", SessionSteps.setSeqDir(GCSeq, GCDir),
				SessionSteps.setSeqDir(GMSeq, GMDir), SessionSteps.setSeqDir(fcSeq, fcSeqDir)));
		
		// The alternate master is terminated with KEEP_MASTER_SELECTION before the GC start.
		startgc_op.addStep(SessionSteps.multiActionStep("Cleanup",					
				SessionSteps.runCmdAction("terminateMaster", altGMSeq, new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION))					
				));
		
		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + prodRole, prodRole));
		
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", GCSeq, 
				new CmdFlags(
					ContinuousCmdOption.FULL_COPY, 
					ContinuousCmdOption.ASYNCHRONOUS, 
					ContinuousCmdOption.PATHS_NO_CG, 
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		// GC-only mode is switched off on both the GC and GM sequences, then the GM leg's
		// suspended mark is removed.
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", GCSeq));

		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", GMSeq));
		
		startgc_op.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", GMSeq));		
		
		// First-pass polling on the GC sequence. With H1-H2, the Preparing state runs the phase-2
		// start when H1-H2_FIRST_PASS_COMPLETE arrives.
		startgc_op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread(
						"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
				.on(GCSeq)));

		// The terminate of the alternate FlashCopy sequence bypasses when free space is disabled
		// or the sequence is only defined, and its errors are ignored.
		startgc_op.addStep(SessionSteps
				.singleCmdStepButIgnoreErrors("terminate alt FC seq", "terminate", altFCSeq,
						new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
								ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));

		return startgc_op;
	}

	/**
	 * Phase 2 sets GMSeq to direction code 2 and starts it in one step.
	 */
	protected Operation createStartGMOperationPhase2(String name, String GMSeq, boolean suppressInfoMsg, String completionState) 
			throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);
				
		if (!suppressInfoMsg)
			startgc_op.addStateTransition("complete", completionState);
		
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.setSeqDir(GMSeq, 2),
				SessionSteps.runCmdAction("start", GMSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
				
		return startgc_op;
	}
	
	
	/**
	 * Generic GM recover. After the recover command, the stop-on-error action keeps both direction
	 * changes from running if the recover failed. The role change is a separate step.
	 */
	public Operation createRecoverGMOp(String name, String GMsequence, int newGM_dir, String GCsequence, int newGC_dir,
			String productionRole, boolean suppressInfoMsg, String completionState) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		if (!suppressInfoMsg)
			operation.addStateTransition("complete", completionState);
		
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("recover", GMsequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDir(GMsequence, newGM_dir),
				SessionSteps.setSeqDir(GCsequence, newGC_dir)));
		
		operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
		
		return operation;
	}

	/**
	 * Recover, direction change and role change as three separate steps.
	 */
	public Operation createRecoverOp(String name, String GCsequence, int newGCDir, String productionRole,
			boolean suppressInfoMsg, String completionState) throws CopyRulesFormationException {
		Operation recoverOp = new Operation(name);
		if (!suppressInfoMsg)
			recoverOp.addStateTransition("complete", completionState);
		recoverOp.addStep(SessionSteps.singleCmdStep("INIT", "recover", GCsequence,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOp.addStep(
				SessionSteps.changeSeqDirStep("set direction for sequence " + GCsequence, GCsequence, newGCDir));
		recoverOp.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
		return recoverOp;
	}

	/**
	 * resumegm takes an empty CmdFlags, and the forced state manager update follows in the same
	 * step.
	 */
	private Operation createResumeGMOperation(String name, String rolepair) throws CopyRulesFormationException {
		Operation resumeGMOP = new Operation(name);
		
		resumeGMOP.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("resumegm", rolepair, new CmdFlags()),
				new ForceStateMgrUpdateAction()));
		
		return resumeGMOP;
	}	
	
	private Operation createStartMTGCforBunkerPhase1_Op(String name, String GMGC, String MTGC, int MTGC_Dir, String CascadeGC, String modeOfCompletion) 
			throws CopyRulesFormationException { 	
		
		// With H1-H3 as MTGC, phase 1 runs: direction code 2 on H1-H3; H2-H3 set to code 3 and
		// terminated, then to code 2 and terminated again, errors ignored both times; H1-H3
		// started; a failover query across H2-H3, H1-H2 and H1-H3 waits for a toggle; GC-only on
		// H1-H3; then the completion mode.
		Operation operation = new Operation(name);		
		operation.addStep(SessionSteps.changeSeqDirStep("INIT", MTGC, MTGC_Dir));
		operation.addStep(SessionSteps.changeSeqDirStep("Change cascaded seq direction backwards for terminate", CascadeGC, 3));		
		operation.addStep(SessionSteps.multiActionStep("Issue Terminate to cascaded leg...this will allow the MT bitmaps to be created by the hw", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", CascadeGC, flagsGCStart())));
		operation.addStep(SessionSteps.changeSeqDirStep("Change cascaded seq direction forwards for terminate", CascadeGC, 2));		
		operation.addStep(SessionSteps.multiActionStep("Issue Terminate to cascaded leg...this will allow the MT bitmaps to be created by the hw", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", CascadeGC, flagsGCStart())));
		operation.addStep(SessionSteps.multiActionStep("Issue Start to create the MT relationship from the source volume", 
				SessionSteps.runCmdAction("start", MTGC, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		operation.addStep(SessionSteps.multiActionStep("Query Failover Check",
				new FailOverQueryAction(CascadeGC, GMGC, MTGC).andWaitForToggle()));
		
		operation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", MTGC));
		
		// A null modeOfCompletion adds no mode change.
		if( modeOfCompletion != null) {
			operation.addStep(SessionSteps.multiActionStep("Change Production Mode to " + modeOfCompletion, 
					SessionSteps.changeProdRole(modeOfCompletion)));
		}
		
		return operation;
	}
	
	private Operation createStartMTGCforBunkerPhase2_Op(String name, String GMGC, String MTGC, int CascadeGC_Dir, String CascadeGC, String modeOfCompletion) 
			throws CopyRulesFormationException { 	
		
		// Phase 2 begins with a one-second delay, then stops and recovers the MTGC sequence in the
		// same step.
		Operation operation = new Operation(name);		
		operation.addStep(SessionSteps.multiActionStep("INIT", 
			new DelayXSecondsAction(1L, ".GMED_WITHGC"),
			SessionSteps.runCmdAction("stop", MTGC, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
			SessionSteps.runCmdAction("recover", MTGC, ContinuousCmdOption.getCmdFlagsWithNoOptions())
			));
		
		if( modeOfCompletion != null) {
			operation.addStep(SessionSteps.multiActionStep("Change Production Mode to " + modeOfCompletion, 
					SessionSteps.changeProdRole(modeOfCompletion)));
		}
		
		// The cascaded leg is turned to CascadeGC_Dir, 2 in every call here, and restarted with
		// the GC start flags.
		operation.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for cascaded leg " + CascadeGC, CascadeGC, CascadeGC_Dir));
		
		operation.addStep(SessionSteps.multiActionStep("Failback the cascaded leg", 
				SessionSteps.runCmdAction("start", CascadeGC, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		
		operation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", CascadeGC));
		
		// Afterwards the MTGC sequence is terminated in both directions with errors ignored,
		// mirroring the terminates of phase 1.
		operation.addStep(SessionSteps.changeSeqDirStep("Change MT seq direction backwards for terminate", MTGC, 3));		
		operation.addStep(SessionSteps.multiActionStep("Issue Terminate to MT leg", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", MTGC, flagsGCStart())));
		operation.addStep(SessionSteps.changeSeqDirStep("Change MT seq direction forwards for terminate", MTGC, 2));		
		operation.addStep(SessionSteps.multiActionStep("Issue Terminate to MT leg", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", MTGC, flagsGCStart())));
		return operation;
	}
	
	
	
	private Operation createStartGCtoBunker(String name, String GCSeq, int GCDir) 
			throws CopyRulesFormationException {
		
		Operation startgc_op = new Operation(name);

		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", GCSeq, GCDir));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Start", 
				SessionSteps.runCmdAction("start", GCSeq, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", GCSeq));		
		
		return startgc_op;
	}

	
	/**
	 * Returns a new CmdFlags on each call: full copy, asynchronous, reestablish all paths and
	 * extended distance.
	 */
	private static CmdFlags flagsGCStart() {
		return new CmdFlags(
					ContinuousCmdOption.FULL_COPY,
					ContinuousCmdOption.ASYNCHRONOUS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.EXTENDED_DISTANCE);
	}	
	
	/**
	 * GM recover with a cascaded leg: recover GMsequence and set both directions, stopping on
	 * error. Then redirect and restart the cascaded leg, poll its drain, and change the role.
	 */
	public Operation createRecoverGMwithBunkerOp(String name, 
			String GMsequence, int newGM_dir,
			String GCsequence, int newGC_dir,
			String productionRole, boolean suppressInfoMsg, String completionState,
			String cascadedSeq, 
			int cascadeSeqDir) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		if (!suppressInfoMsg)
			operation.addStateTransition("complete", completionState);
		
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("recover", GMsequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDir(GMsequence, newGM_dir),
				SessionSteps.setSeqDir(GCsequence, newGC_dir)));
		
		operation.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for cascaded leg " + cascadedSeq, cascadedSeq, cascadeSeqDir));
		
		operation.addStep(SessionSteps.multiActionStep("restart replication to bunker site", 
				SessionSteps.runCmdAction("start", cascadedSeq, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		
		operation.addStep(SessionSteps.multiActionStep("Check OOS for bunker seq " + cascadedSeq,
				SessionSteps.createThread(
						"com.ibm.csm.server.session.policy.actions.OOSDrainedPolling")
				.on(cascadedSeq),
				new ForceStateMgrUpdateAction()));	
		
		operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
		
		return operation;
	}
	
	/**
	 * Recovers GCsequence and sets only its direction before the same cascaded restart, drain poll
	 * and role change.
	 */
	public Operation createRecoverGCGMwithBunkerOp(String name, 
			String GMsequence, int newGM_dir,
			String GCsequence, int newGC_dir,
			String productionRole, boolean suppressInfoMsg, String completionState,
			String cascadedSeq, 
			int cascadeSeqDir) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		if (!suppressInfoMsg)
			operation.addStateTransition("complete", completionState);
		
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("recover", GCsequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDir(GCsequence, newGC_dir)));
		
		operation.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for cascaded leg " + cascadedSeq, cascadedSeq, cascadeSeqDir));
		
		operation.addStep(SessionSteps.multiActionStep("restart replication to bunker site", 
				SessionSteps.runCmdAction("start", cascadedSeq, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		
		operation.addStep(SessionSteps.multiActionStep("Check OOS for bunker seq " + cascadedSeq,
				SessionSteps.createThread(
						"com.ibm.csm.server.session.policy.actions.OOSDrainedPolling")
				.on(cascadedSeq),
				new ForceStateMgrUpdateAction()));	
		
		operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
		
		return operation;
	}
}
