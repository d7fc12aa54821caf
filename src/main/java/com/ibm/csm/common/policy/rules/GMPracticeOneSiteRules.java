/*
 * Describes a replication session type as data: the constructor fills the inherited sequence,
 * state and operation tables and sets the session options. States are filed under a production
 * role and a state name, and each state maps user command names and status event names to an
 * operation or to a direct state change. Each operation is an ordered list of steps whose actions
 * issue hardware commands on named sequences, set sequence directions, start polling threads or
 * switch the production role, plus transitions that name the next state. Operations that switch
 * the role move the session into another role's table, so the order of steps matters. Every link
 * between these parts is a plain string.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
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
import com.ibm.csm.common.policy.flags.PointInTimeCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.cmds.InitiateBGCopyUserCommand;
import com.ibm.csm.common.policy.lib.ops.InitiateBGCopyOperation;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Copy rules for the "GMPracticeOneSite" session. The constructor fills the states, sequences and
 * operations tables that this rule set is made of.
 */
public final class GMPracticeOneSiteRules extends CopyRules
{
    /**
     * Fixed serialization version for the rule set; Java serialization rejects a stored instance
     * whose recorded value differs from this one, so change it only when stored instances may be
     * dropped.
     */
    private static final long serialVersionUID = 17168131981100631L;
    /**
     * Display name handed to the base class as its first constructor argument, ahead of SHORT_NAME
     * and the "GM" type string.
     */
    public static final String NAME = "Global Mirror Failover/Failback w/ Practice";
    /**
     * Short identifier passed to the base class as its second constructor argument.
     */
    public static final String SHORT_NAME = "GMPracticeOneSite";

    /**
     * Feature license that a session of this type needs; the constructor copies it into the
     * inherited requiredFeatureLicense field.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    /**
     * Feature version paired with LICENSE; the constructor copies it into requiredFeatureVersion,
     * so the two are meant to change together.
     */
    private static final int LICENSE_VERSION = 3;

    // sequence names
    public static final String SEQUENCEH1H2 = "H1-H2";
    /**
     * Name of the I2 to J2 FlashCopy sequence. The same text also appears as a bare literal in the
     * SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST parameter of the H1-I2 start options, so a new value has
     * to be copied there by hand.
     */
    public static final String SEQUENCEI2J2 = "I2-J2";
    /**
     * Name of the H1 to J2 master sequence. Event keys such as "ALL H1-J2Prepared", "ALL
     * H1-J2Unknown" and "ALL H1-J2 COPYING BUT NOT RECOVERABLE" spell this value out literally, so
     * changing it leaves those handlers unmatched unless each key is edited too.
     */
    public static final String SEQUENCEH1J2 = "H1-J2";

    /**
     * Name of the H1 to I2 sequence. Its value is embedded in event keys like "ALL
     * H1-I2Suspended", "H1-I2_FIRST_PASS_COMPLETE" and "H1-I2_OOS_DRAIN_COMPLETE", which are
     * written out as literals rather than built from this constant.
     */
    public static final String SEQUENCEH1I2 = "H1-I2";
    /**
     * Name of the H2 to I2 FlashCopy sequence; the session option key "ESSFCH2-I2" repeats it as a
     * literal suffix, and event keys such as "ALL H2-I2Target Available" spell it out as well.
     */
    public static final String SEQUENCEH2I2 = "H2-I2";

    // production roles
    public static final String HOST_2_B = "H2*B";
    /**
     * Role names that operations switch the production role to. Some switches use these constants
     * and others use the same text as literals (for example "H2*C" and "H2*GC*B"), and every value
     * must also equal a key given to states.put in the constructor, or the role has no states.
     */
    public static final String HOST_2_C = "H2*C";
    public static final String HOST_2_D = "H2*D";
    public static final String HOST_2_E = "H2*E";
    public static final String HOST_1_B = "H1*B";
    /**
     * Matches the "H1*GC" state table; STARTGC_OPH1, STARTH1H2GC_H2_OP, STARTGCH1H2_REVERSE_OP and
     * MOVE_BACK_TO_GC_SUS_H1_OP switch into this role.
     */
    public static final String HOST_1_GC = "H1*GC";
    public static final String HOST_2_GC = "H2*GC";
    /**
     * Matches the "H2*GC*B" table, which holds only a Target Available state and is entered
     * through ENABLE_TO_SITE_1_GC_OP.
     */
    public static final String HOST_2_GC_B = "H2*GC*B";

    // user commands
    public static final String STARTH1H2_USERCMD = "Start H1->H2";

    // user commands - main copy relationships
    public static final String STARTGCH1H2_USERCMD = "StartGC H1->H2";
    /**
     * Start H2->H1 runs a different operation in each state: START_OPH2 from Target Available H2,
     * the H2*B states, H2*D and H2*E; START_OPH2_PHASE2 from the H2*C states; START_OPH2_PHASE3
     * from Preparing H2 and H2*GC*B; and RESTART_OPH2 from Suspended H2 and Target Available H1.
     */
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    /**
     * Stop is offered only in Preparing H1*GC, Preparing H2 and the three Suspending states, where
     * it maps to STOPGC_OPH1, STOPGC_OPH2, STOP_OPH1 or STOP_OPH2.
     */
    public static final String STOP_USERCMD = "Stop";
    /**
     * Suspend maps to PAUSE_OP in Preparing and Prepared H1, to STOP_OPH1 in Preparing H1*B, to
     * GO_CONSISTENT_H1H2_OP in Preparing H1*GC, and to GO_CONSISTENT_OP in Preparing and
     * Suspending H2.
     */
    public static final String SUSPEND_USERCMD = "Suspend";
    /**
     * Every state built in the constructor except the shared Defined state offers Terminate, and
     * each one maps it to TERMINATE_OP.
     */
    public static final String TERMINATE_USERCMD = "Terminate";
    /**
     * Recover is offered only in Suspended states: RECOVER_OP for H1 and H1*B, RECOVER_GC_OP for
     * H1*GC, and RECOVER_OP_H2 for H2.
     */
    public static final String RECOVER_USERCMD = "Recover";
    /**
     * Suspend and "go consistent" are the same user command. Which operation runs depends only on
     * the state that receives it.
     */
    public static final String GO_CONSISTENT_USERCMD = SUSPEND_USERCMD;

    // user commands - flash
    public static final String FLASH_USERCMD = "Flash";

    // user commands - failure of Site 1 operations
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
    /**
     * The enable and re-enable commands are registered with UserCommand.SITE_SWITCH_CATEGORY, and
     * each runs an operation that only switches the production role. The roles pair up as H1 with
     * H1*B, H2*B with H2*D, H2*C with H2*E, and H2*GC with H2*GC*B, so an enable and the matching
     * re-enable undo each other.
     */
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

    /**
     * This list includes SUSPEND_USERCMD twice and the literal "Initiate Background Copy".
     * GO_CONSISTENT_USERCMD shares the "Suspend" string, so the two cannot be told apart by name.
     */
    public static final String[] CSRCvalidCmds = { STARTH1H2_USERCMD,
                                                   STARTH2H1_USERCMD,
                                                   SUSPEND_USERCMD,
                                                   TERMINATE_USERCMD,
                                                   RECOVER_USERCMD,
                                                   SUSPEND_USERCMD,
                                                   FLASH_USERCMD,
                                                   ENABLE_COPY_TO_SITE_1_USERCMD,
                                                   ENABLE_COPY_TO_SITE_2_USERCMD,
                                                   REENABLE_COPY_TO_SITE_1_USERCMD,
                                                   REENABLE_COPY_TO_SITE_2_USERCMD,
                                                   STOP_USERCMD,
                                                   "Initiate Background Copy",
                                                   STARTGCH1H2_USERCMD };

    /**
     * Site 1 holds only the H1 role, and Site 2 holds H2, I2 and J2. These role names must match
     * the entries in roles and the role names given to each Sequence.
     */
    public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
        new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
        new SessionSiteRoleMap("Site 2", new String[] {"H2", "I2", "J2"})
    };

    /**
     * The Sequence constructors below read roles by index through getRoles(), so this order is
     * load bearing. Index 0 is H1, 1 is H2, 2 is J2 and 3 is I2. Reordering this array silently
     * rewires the source and target of every sequence.
     */
    public static final String[] roles = { "H1", "H2", "J2", "I2" };
    /**
     * Hardware type names passed to the base class constructor along with the sites and roles.
     */
    public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};

    /**
     * Hardware command verbs. Each is the first argument of a CommandAction or of
     * SessionSteps.runCmdAction, paired with one sequence name and a CmdFlags object, so a verb
     * always acts on exactly one named sequence.
     */
    public static final String START_HWCMD = "start";
    /**
     * Used only on H1-J2: by PAUSE_OP with no options, and by FLASH_OP with SKIP_SUSPEND_GC.
     */
    public static final String PAUSE_HWCMD = "pause";
    public static final String TERMINATE_HWCMD = "terminate";
    /**
     * Used only on H1-J2, by RECOVER_OP and FLASH_PHASE2_OP; in both cases the next step of the
     * flow is driven by an "ALL H1-J2Target Available" event handler.
     */
    public static final String RECOVER_HWCMD = "recover";
    public static final String STOP_HWCMD = "stop";
    /**
     * Used only on H2-I2 and I2-J2, the two FlashCopy sequences.
     */
    public static final String FLASH_HWCMD = "flash";
    /**
     * Freeze and thaw are always issued as a pair on the same sequence: H1-H2 in PAUSE_OP_B, and
     * H1-I2 in SUSPEND_GC_H1_OP and START_OPH2_PHASE2.
     */
    public static final String FREEZE_HWCMD = "freeze";
    public static final String THAW_HWCMD = "thaw";
    /**
     * Path administration verb; every use here targets H1-H2 with ESTABLISH_REVERSE_PATHS and
     * REESTABLISH_ALL_PATHS, and the start operations add PATHS_NO_CG.
     */
    public static final String ADMIN_PATH = "administerPath";
    /**
     * Failover is issued on H1-I2 in START_OPH2_PHASE2 and RECOVER_GC_OP, and on H1-H2 in
     * RECOVER_OP_H2 and in the forced failover steps of RECOVER_GC_OP, RECOVER_PHASE2_OP and
     * FLASHP2H2_OP.
     */
    public static final String FAILOVER_HWCMD = "failover";

    // define the operations

    // start operations
    public static final String START_OPH1 = "START_OPH1";
    /**
     * Operation key strings. Each must equal the name given to new Operation(...) and any key used
     * with operations.put; operations added through registerOperation pass only the Operation
     * object, so their key comes from that object.
     */
    public static final String STARTGC_OPH1 = "STARTGC_OPH1";
    /**
     * Run on the H1-I2 first-pass event; it starts H1-J2 and moves the role back to H1, finishing
     * the two-phase start that START_OPH1 begins.
     */
    public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
    /**
     * First of three chained phases run from the H2 side: phase 1 starts H1-I2 backward and polls
     * for the out-of-sync tracks to drain, phase 2 fails H1-I2 over, and phase 3 starts H1-H2 in
     * the backward direction under role H2.
     */
    public static final String START_OPH2 = "START_OPH2";
    public static final String START_OPH2_PHASE2 = "START_OPH2_PHASE2";
    public static final String START_OPH2_PHASE3 = "START_OPH2_PHASE3";
    /**
     * Starts H1-H2 backward under role H2 without the I2 phases; used from Suspended H2, Target
     * Available H1 and Target Available H1*B.
     */
    public static final String RESTART_OPH2 = "RESTART_OPH2";

    // stop operations
    public static final String STOP_OPH1 = "STOP_OPH1";
    /**
     * STOP_OPH1 and STOPGC_OPH1 stop H1-J2 and H1-I2 respectively; the two H2 variants stop H1-H2.
     */
    public static final String STOPGC_OPH1 = "STOPGC_OPH1";
    public static final String STOP_OPH2 = "STOP_OPH2";
    public static final String STOPGC_OPH2 = "STOPGC_OPH2";

    // pause operations
    public static final String PAUSE_OP = "PAUSE_OP";
    /**
     * Freeze-and-thaw suspend of H1-H2 followed by a consistency check, whereas PAUSE_OP only
     * pauses H1-J2.
     */
    public static final String PAUSE_OP_B = "PAUSE_OP_B";

    // terminate, recover and suspend operations
    public static final String TERMINATE_OP = "TERMINATE";
    /**
     * TERMINATE_OP, RECOVER_OP, RECOVER_OP_H2, GO_CONSISTENT_OP and GO_CONSISTENT_H1H2_OP have
     * values that differ from their constant names, some with spaces, so every table lookup must
     * go through the constants.
     */
    public static final String RECOVER_OP = "RECOVER";
    /**
     * Recover path for the Global Copy only setup under role H1*GC; it ends in Target Available
     * under role H2*GC.
     */
    public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
    public static final String RECOVER_OP_H2 = "RECOVER H2";
    public static final String GO_CONSISTENT_OP = "GO CONSISTENT";
    public static final String GO_CONSISTENT_H1H2_OP = "GO_CONSISTENT_H1_OP";
    /**
     * Freezes and thaws H1-I2 once it reports Prepared, then checks its consistency; the H1*GC
     * counterpart of PAUSE_OP_B.
     */
    public static final String SUSPEND_GC_H1_OP = "SUSPEND_GC_H1_OP";
    public static final String PROD_CHANGE_H2_OP = "PROD_CHANGE_H2_OP";

    // flash operations
    public static final String FLASHP2H2_OP = "FLASHP2H2_OP";
    /**
     * FLASHP2H2_OP serves the H2-side Target Available states; FLASHP2H2_H1_OP ends the flash
     * begun by FLASH_OP and switches the role to H1.
     */
    public static final String FLASHP2H2_H1_OP = "FLASHP2H2_H1_OP";
    public static final String FLASH_OP = "FLASH_OP";

    // failback operations
    public static final String STARTH1H2_REVERSE_OP = "STARTH1H2_REVERSE_OP";
    /**
     * Start operations used after a failover: the two REVERSE operations run from Target Available
     * H1*B, and the two H2 operations from the H2-side Target Available states.
     */
    public static final String STARTGCH1H2_REVERSE_OP = "STARTGCH1H2_REVERSE_OP";
    public static final String STARTH1H2_REVERSE_PHASE2_OP = "STARTH1H2_REVERSE_PHASE2_OP";
    public static final String STARTH1H2_REVERSE_PHASE3_OP = "STARTH1H2_REVERSE_PHASE3_OP";
    public static final String STARTH1H2_REVERSE_PHASE4_OP = "STARTH1H2_REVERSE_PHASE4_OP";
    /**
     * Second phase of RECOVER_OP, run when H1-J2 reports Target Available in the Recovering state
     * of role H2.
     */
    public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";
    public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
    /**
     * The value is not derived from the constant name, so look it up by the constant and never by
     * a hand-built string.
     */
    public static final String STARTH1H2GC_H2_OP = "STARTH1H2GC_OPH1_H2";

    // other operations
    public static final String FLASH_PHASE2_OP = "FLASH_PHASE2_OP";
    /**
     * Switches the role to H1 and ends in Suspended; run when H1-I2 or H1-J2 reports Unknown in
     * Preparing H1 or H1*B, or when H1-I2 reports Suspended or Target Available in Preparing H1*B.
     */
    public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";

    // failure of active site operations
    public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
    /**
     * Each enable or re-enable operation holds one role switch and no state transition, so the
     * state name stays what it was.
     */
    public static final String ENABLE_TO_SITE_1_E_OP = "ENABLE_TO_SITE_1_E_OP";
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    public static final String ENABLE_TO_SITE_1_GC_OP = "ENABLE_TO_SITE_1_GC_OP";
    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
    public static final String REENABLE_TO_SITE_2_E_OP = "REENABLE_TO_SITE_2_E_OP";
    public static final String REENABLE_TO_SITE_2_GC_OP = "REENABLE_TO_SITE_2_GC_OP";

    // other operations used
    public static final String BACK_TO_H1_OP = "BACK_TO_H1_OP";
    /**
     * Return paths to a Suspended state after a relationship reports Suspended in a Target
     * Available or Recovering state; each one also resets some sequence directions.
     */
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_GC_SUS_H1_OP = "MOVE_BACK_TO_GC_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
    /**
     * Moves the role from H1*B to H1 and the state to Prepared when H1-J2 reports Prepared in
     * Preparing H1*B.
     */
    public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";
    /**
     * Run when H1-I2 becomes Target Available in Preparing H1*GC.
     */
    public static final String EXTERNAL_FAILOVER_OP = "EXTERNAL_FAILOVER_OP";

    // start init step
    public static final String INIT_STEP = "INIT";

    // defined partial sequences
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
    static {
        // The four sequences passed to the base class as defined partial sequences; H1-H2 is left
        // out of this list, although all five sequences are created in the constructor.
        defpartSeqs.add(GMPracticeOneSiteRules.SEQUENCEH1I2);
        defpartSeqs.add(GMPracticeOneSiteRules.SEQUENCEH1J2);
        defpartSeqs.add(GMPracticeOneSiteRules.SEQUENCEI2J2);
        defpartSeqs.add(GMPracticeOneSiteRules.SEQUENCEH2I2);
    }

    /**
     * Per-instance flag set holding ContinuousCmdOption's default options, built when the object
     * is created.
     */
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

    /**
     * Builds the whole policy. The base-class call receives the names, the "GM" type string, the
     * valid commands, hardware list, site map, role list, the "Asynchronous" string and the
     * partial-sequence list; everything after it fills inherited tables and fields.
     */
    public GMPracticeOneSiteRules()
    {
        // The literal 4 appears to be a count that matches the four roles. Keep it in step with
        // roles and sessionSites if a role is added.
        super(NAME, SHORT_NAME, "GM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", defpartSeqs);

        // create all session states and sequences

        this.setAllowfreeze(true);
        // The license fields are assigned directly rather than through setters; both values come
        // from the constants above.
        requiredFeatureLicense = LICENSE;
        requiredFeatureVersion = LICENSE_VERSION;

        // The checker is named by its fully qualified class name, so renaming or moving that class
        // is not caught at compile time.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeOneSiteCmdChecker");

        // All table building below runs inside this single try block.
        try
        {
            // Session options are attached to the H1-J2 Global Mirror master sequence.
            setSeqForOptions(SEQUENCEH1J2);

            // Raw Hashtable mapping option key strings to option objects; nine keys are added
            // before the single setOptions call below.
            Hashtable options = new Hashtable();

            // Each construction creates new RPO, threshold, drain-time and coordination option
            // objects, while FAIL_IF_TGT_ONLINE and RESET_SECONDARY_RESERVE reuse shared
            // constants.
            options.put("RPO", new RPOOption());
            options.put("RPO_WARNING_LEVEL_THRESHOLD", new RPOWarningLevelThresholdOption());
            options.put("RPO_SEVERE_LEVEL_THRESHOLD", new RPOSevereLevelThresholdOption());
            options.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
            options.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());

            // The option keys are looked up by string elsewhere. "Re-flash journal after recover"
            // is read back by SessionSteps.checkWhether in RECOVER_PHASE2_OP, so the key and that
            // check must stay identical.
            options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);

            options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);

            // The H2-I2 FlashCopy defaults to persistent and no-copy.
            options.put("ESSFCH2-I2", new ESSFCOptions(GMPracticeOneSiteRules.SEQUENCEH2I2, new CmdFlagOption[] {ESSFCFlashCmdOption.PERSISTENT, ESSFCFlashCmdOption.NO_COPY}));

            // Default is true, so the conditional step in RECOVER_PHASE2_OP re-flashes I2-J2
            // unless this option is changed.
            options.put("Re-flash journal after recover", new FlashToJournalAfterRecoverOption(true));

            /******************************  GLOBAL OPTIONS **********************************/

            setOptions(options);

            // used as a user command and as an operation
            InitiateBGCopyOperation initiateBgCopyOperation = new InitiateBGCopyOperation(GMPracticeOneSiteRules.SEQUENCEH2I2);
            // One command object, wrapping the operation above, is added to most states with
            // addUserCommand; the same operation is also stored in operations under its own name
            // near the end of the constructor.
            InitiateBGCopyUserCommand initiateBgCopyCommand = new InitiateBGCopyUserCommand(initiateBgCopyOperation);

            /*-------------------------------------------------------------------
             * Set session site rules
             *-------------------------------------------------------------------*/
            setStartingProductionRole("H1");

            // Each production role gets its own table from state name to State. Role names such as
            // "H1*B" must match the targets of SessionProdRoleChangeAction. A role that is
            // switched to but has no table here has no states to resolve.
            Hashtable<String, State> h1States = new Hashtable<String, State>();
            // states maps a production role to its own table of State objects keyed by state name,
            // so the same state name, such as "Preparing", resolves to a different State under
            // each role. H1 is entered by START_PHASE2_OPH1, STOP_OPH1, TERMINATE_OP,
            // RECOVER_OP_H2, FLASHP2H2_H1_OP, SUS_SESSION_STATE_OP and several return operations.
            states.put("H1", h1States); // H1

            Hashtable<String, State> h1bStates = new Hashtable<String, State>();
            // H1*B is entered by START_OPH1, STARTH1H2_H2_OP, STARTH1H2_REVERSE_OP, FLASH_OP and
            // ENABLE_TO_SITE_2_OP.
            states.put("H1*B", h1bStates); // H1*B

            Hashtable<String, State> h1gcStates = new Hashtable<String, State>();
            states.put("H1*GC", h1gcStates); // H1*GC

            Hashtable<String, State> h2States = new Hashtable<String, State>();
            // H2 is entered by RECOVER_OP, RESTART_OPH2, START_OPH2_PHASE3, STOPGC_OPH2, STOP_OPH2
            // and MOVE_BACK_TO_SUS_H2_OP.
            states.put("H2", h2States); // H2

            Hashtable<String, State> h2bStates = new Hashtable<String, State>();
            // H2*B is entered by START_OPH2, RECOVER_PHASE2_OP and REENABLE_TO_SITE_2_D_OP.
            states.put("H2*B", h2bStates); // H2*B

            Hashtable<String, State> h2cStates = new Hashtable<String, State>();
            // H2*C is entered by START_OPH2_PHASE2, RECOVER_PHASE2_OP and REENABLE_TO_SITE_2_E_OP.
            states.put("H2*C", h2cStates); // H2*C

            Hashtable<String, State> h2dStates = new Hashtable<String, State>();
            // H2*D and H2*E each hold only a Target Available state, entered by
            // ENABLE_TO_SITE_1_D_OP and ENABLE_TO_SITE_1_E_OP.
            states.put("H2*D", h2dStates); // H2*D

            Hashtable<String, State> h2eStates = new Hashtable<String, State>();
            states.put("H2*E", h2eStates); // H2*E

            Hashtable<String, State> h2gcStates = new Hashtable<String, State>();
            // H2*GC is entered by RECOVER_GC_OP, EXTERNAL_FAILOVER_OP and
            // REENABLE_TO_SITE_2_GC_OP, and holds only a Target Available state.
            states.put("H2*GC", h2gcStates); // H2*GC

            Hashtable<String, State> h2gcbStates = new Hashtable<String, State>();
            states.put("H2*GC*B", h2gcbStates); // H2*GC*B

            /*-------------------------------------------------------------------
             * Create sequences
             *-------------------------------------------------------------------*/
            // create a Global Copy sequence between H1 and H2
            Sequence h1h2Seq = new Sequence(GMPracticeOneSiteRules.SEQUENCEH1H2,
                    "GC",
                    "GC",
                    0,
                    1,
                    getRoles()[0],
                    getRoles()[1]);
            // sequenceOrder across the five sequences runs I2-J2 0, H1-I2 1, H1-J2 2, H2-I2 3 and
            // H1-H2 4, so each value from 0 to 4 is used exactly once.
            h1h2Seq.sequenceOrder = 4;
            // deleteSequenceOrder uses a different permutation of 0 to 4: H1-I2 0, I2-J2 1, H1-J2
            // 2, H1-H2 3, H2-I2 4.
            h1h2Seq.deleteSequenceOrder = 3;

            // These flags become the SequenceOptions stored on H1-H2 under the null key.
            CmdFlags flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY);

            // The null key appears to apply this option to every hardware type.
            h1h2Seq.addSequenceOption(null, new SequenceOptions(true, flags, "GC"));
            // H1-H2 and H1-I2 share the job name GM_XD_RELATIONSHIP; only H1-I2 is registered
            // under that name in the relatedSequences of H1-J2.
            h1h2Seq.setSequenceJob("GM_XD_RELATIONSHIP");

            // sequences is keyed by sequence name, the same string that event keys, SequenceAction
            // and CommandAction use.
            sequences.put(GMPracticeOneSiteRules.SEQUENCEH1H2, h1h2Seq);

            // create a Global Copy sequence between H1 and I2
            Sequence h1i2Seq = new Sequence(GMPracticeOneSiteRules.SEQUENCEH1I2,
                    "GC",
                    "GC",
                    0,
                    3,
                    getRoles()[0],
                    getRoles()[3],
                    4);

            h1i2Seq.sequenceOrder = 1;
            h1i2Seq.deleteSequenceOrder = 0;

            // flags is reassigned for each sequence, so each SequenceOptions receives its own
            // CmdFlags object.
            flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY);
            // I2-J2 has to be target available before H1-I2 is started
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "I2-J2");
            // The first SequenceOptions argument is true for the two GC sequences and false for
            // the FC and GM sequences.
            h1i2Seq.addSequenceOption(null, new SequenceOptions(true, flags, "GC"));
            h1i2Seq.setSequenceJob("GM_XD_RELATIONSHIP");
            // The relatedSequences links between H1-I2 and H1-J2 go both ways. The job names are
            // the keys, so renaming a job breaks the lookup.
            h1i2Seq.relatedSequences.put("GM_MASTER_RELATIONSHIP", GMPracticeOneSiteRules.SEQUENCEH1J2);

            sequences.put(GMPracticeOneSiteRules.SEQUENCEH1I2, h1i2Seq);

            // create a FlashCopy sequence between I2 and J2
            Sequence i2j2Seq = new Sequence(GMPracticeOneSiteRules.SEQUENCEI2J2,
                    "FC",
                    "FC",
                    3,
                    2,
                    getRoles()[3],
                    getRoles()[2]);

            // Incremental, no-copy, space-efficient FlashCopy. It fails when out of space and
            // marks the target not consistent on every flash.
            flags = new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY,
                      ESSFCFlashCmdOption.ENABLE_SEFC, ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE);

            i2j2Seq.addSequenceOption(null, new SequenceOptions(false, flags, "FC"));
            i2j2Seq.sequenceOrder = 0;
            i2j2Seq.deleteSequenceOrder = 1;
            // Out-of-sync tracks on I2-J2 are ignored.
            i2j2Seq.setIgnoreOOS(true);
            // This job name is the key under which H1-J2's relatedSequences points at I2-J2.
            i2j2Seq.setSequenceJob("GM_FC_RELATIONSHIP");
            sequences.put(GMPracticeOneSiteRules.SEQUENCEI2J2, i2j2Seq);

            /*-------------------------------------------------------------------
             * Create GM master sequence
             *-------------------------------------------------------------------*/
            // create the Global Mirror master sequence between H1 and J2
            Sequence h1j2Seq = new Sequence(GMPracticeOneSiteRules.SEQUENCEH1J2,
                    "GM",
                    "GM",
                    0,
                    2,
                    getRoles()[0],
                    getRoles()[2]);

            // Only the master sequence sets noImage.
            h1j2Seq.setNoImage(true);
            h1j2Seq.sequenceOrder = 2;
            h1j2Seq.deleteSequenceOrder = 2;
            // The job name doubles as the key that H1-I2 uses to point back at this sequence.
            h1j2Seq.setSequenceJob("GM_MASTER_RELATIONSHIP");
            // H1-J2 is the only master sequence, and it is also the sequence named in
            // setSeqForOptions.
            h1j2Seq.setMasterSequence(true);
            // relatedSequences is keyed by job name, read from the related Sequence objects, so
            // after these two lines it maps "GM_XD_RELATIONSHIP" to "H1-I2" and
            // "GM_FC_RELATIONSHIP" to "I2-J2"; H1-H2 shares the first job name but is not added.
            h1j2Seq.relatedSequences.put(h1i2Seq.getSequenceJob(), h1i2Seq.getName());
            h1j2Seq.relatedSequences.put(i2j2Seq.getSequenceJob(), i2j2Seq.getName());
            flags = new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING);
            h1j2Seq.addSequenceOption(null, new SequenceOptions(false, flags, "GM"));
            sequences.put(GMPracticeOneSiteRules.SEQUENCEH1J2, h1j2Seq);

            // create a FlashCopy sequence between H2 and I2
            Sequence h2i2Seq = new Sequence(GMPracticeOneSiteRules.SEQUENCEH2I2,
                    "FC",
                    "FC",
                    1,
                    3,
                    getRoles()[1],
                    getRoles()[3],
                    2);

            // Only H2-I2 gets an explicit initial direction here; the operations later set it with
            // BACKWARDS_DIRECTION before it is flashed or started.
            h2i2Seq.setSequenceDirection(false);
            h2i2Seq.sequenceOrder = 3;
            h2i2Seq.deleteSequenceOrder = 4;
            // H2-I2 gets no sequence job and no SequenceOptions; its FlashCopy options are
            // supplied through the "ESSFCH2-I2" session option built with this sequence's name.
            sequences.put(GMPracticeOneSiteRules.SEQUENCEH2I2, h2i2Seq);

            /*-------------------------------------------------------------------
             * Define session states: DEFINED STATE
             *-------------------------------------------------------------------*/

            // Defined H1
            State defH1State = new State("Defined");
            // The participating list names four sequences without H1-H2, and the same four appear
            // in every H1 and H1*B state except Target Available, which lists only H1-H2.
            ArrayList<String> seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            defH1State.setParticipatingSeqs(seqs);
            // Two registration styles are used: userCommands.put and hasCommand/onEvent. Both
            // register under the same name keys.
            defH1State.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            // From Defined, Start H1->H2 runs the full START_OPH1 and StartGC H1->H2 runs
            // STARTGC_OPH1; no other command is offered, Terminate included.
            defH1State.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
            // The same State object is filed under H1, H2 and H1*GC, so a command or event added
            // to it applies in all three roles; the other roles have no Defined entry, and
            // TERMINATE_OP always ends with role H1.
            h1States.put("Defined", defH1State);

            // Defined H2
            h2States.put("Defined", defH1State);

            // Defined H1*GC
            h1gcStates.put("Defined", defH1State);

            /*-------------------------------------------------------------------
             * Define session states: PREPARING STATE
             *-------------------------------------------------------------------*/

            // Preparing H1
            State prepH1State = new State("Preparing");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            prepH1State.setParticipatingSeqs(seqs);
            // Re-issuing Start here runs the whole START_OPH1 again, including the full-copy start
            // of H1-I2 and the switch to H1*B.
            prepH1State.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            // Suspend pauses H1-J2 through PAUSE_OP and moves to Suspending H1, which waits for
            // H1-J2 to report Suspended or Defined.
            prepH1State.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
            prepH1State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Initiate Background Copy is added through addUserCommand with the prebuilt command
            // object rather than as a name-to-operation pair.
            prepH1State.addUserCommand(initiateBgCopyCommand);
            // Event names combine "ALL ", a sequence name and a pair state, for example "ALL
            // H1-J2Prepared". A renamed sequence or state string quietly disconnects the handler.
            String prepH1PreparedEvent = "ALL H1-J2Prepared";
            // H1-J2 reaching Prepared changes the state directly without running an operation.
            prepH1State.events.put(prepH1PreparedEvent, new SessionStateChangeEvent(prepH1PreparedEvent, "Prepared"));
            // Every Preparing, Suspended and Flashing state maps this event to Defined, as do
            // Prepared H1 and Suspending H1 and H1*GC; the Target Available, Recovering, Prepared
            // H1*B and Suspending H2 states do not.
            prepH1State.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String prepH1J2UnknownEvent = "ALL H1-J2Unknown";
            // Unknown on either H1-J2 or H1-I2 runs SUS_SESSION_STATE_OP, which sets role H1 and
            // ends in Suspended.
            prepH1State.events.put(prepH1J2UnknownEvent, new Event(prepH1J2UnknownEvent, SUS_SESSION_STATE_OP, INIT_STEP));
            String prepH1SuspendedEvent = "ALL H1-J2Suspended";
            prepH1State.events.put(prepH1SuspendedEvent, new SessionStateChangeEvent(prepH1SuspendedEvent, "Suspended"));
            String prepH1I2UnknownEvent = "ALL H1-I2Unknown";
            prepH1State.events.put(prepH1I2UnknownEvent, new Event(prepH1I2UnknownEvent, SUS_SESSION_STATE_OP, INIT_STEP));
            // After the first full pass of H1-I2, phase 2 starts the H1-J2 Global Mirror.
            String prepH1FirstPassEvent = "H1-I2_FIRST_PASS_COMPLETE";
            prepH1State.events.put(prepH1FirstPassEvent, new Event(prepH1FirstPassEvent, START_PHASE2_OPH1, INIT_STEP));
            // After a server restart the first-pass polling thread on H1-I2 is started again, so a
            // Preparing session still receives H1-I2_FIRST_PASS_COMPLETE.
            prepH1State.addThreadActionforServerStartup(new ThreadAction(h1i2Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            // Preparing H1 is entered when START_PHASE2_OPH1 switches the role back from H1*B, or
            // from Suspended H1 when H1-J2 reports copying but not recoverable.
            h1States.put("Preparing", prepH1State);

            // Preparing H1*GC
            State prepH1GcState = new State("Preparing");
            // The GC states list only H1-I2 and H2-I2 as participating sequences.
            prepH1GcState.setParticipatingSeqs(SEQUENCEH1I2, SEQUENCEH2I2);
            // Start H1->H2 from here moves to the full setup: START_PHASE2_OPH1 starts H1-J2 and
            // sets role H1.
            prepH1GcState.hasCommand(STARTH1H2_USERCMD,     UserCommand.commandRuns(START_PHASE2_OPH1));
            prepH1GcState.hasCommand(STARTGCH1H2_USERCMD,   UserCommand.commandRuns(STARTGC_OPH1));
            prepH1GcState.hasCommand(STOP_USERCMD,          UserCommand.commandRuns(STOPGC_OPH1));
            // Suspend here drives H1-I2 synchronous through GO_CONSISTENT_H1H2_OP, and Suspending
            // H1*GC then freezes and thaws it when H1-I2 reports Prepared.
            prepH1GcState.hasCommand(SUSPEND_USERCMD,       UserCommand.commandRuns(GO_CONSISTENT_H1H2_OP));
            prepH1GcState.hasCommand(TERMINATE_USERCMD,     new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            prepH1GcState.addUserCommand(initiateBgCopyCommand);
            prepH1GcState.onEvent("ALL SEQUENCES DEFINED",          Event.changeStateTo("Defined"));
            // H1-I2 Suspended is the only event that moves Preparing H1*GC to Suspended directly.
            prepH1GcState.onEvent("ALL H1-I2Suspended",             Event.changeStateTo("Suspended"));
            // If H1-I2 becomes Target Available without a command, this is treated as an external
            // failover.
            prepH1GcState.onEvent("ALL H1-I2Target Available",      Event.runOp(EXTERNAL_FAILOVER_OP));
            h1gcStates.put("Preparing", prepH1GcState);

            // Preparing H1B
            State prepH1bState = new State("Preparing");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);

            prepH1bState.setParticipatingSeqs(seqs);
            // Preparing H1*B repeats the H1 Start mapping, so a Start during the first-pass wait
            // runs START_OPH1 again from its first step.
            prepH1bState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            prepH1bState.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
            // In H1*B the Suspend command runs STOP_OPH1, not PAUSE_OP.
            prepH1bState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, STOP_OPH1, INIT_STEP));
            prepH1bState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            prepH1bState.addUserCommand(initiateBgCopyCommand);
            // Reaching Prepared from H1*B first switches the role back to H1 through
            // ALL_H1J2_PREPARED_H1_OP.
            prepH1bState.onEvent("ALL H1-J2Prepared",       Event.runOp(ALL_H1J2_PREPARED_H1_OP, INIT_STEP));
            String prepH1bJ2UnknownEvent = "ALL H1-J2Unknown";
            prepH1bState.events.put(prepH1bJ2UnknownEvent, new Event(prepH1bJ2UnknownEvent, SUS_SESSION_STATE_OP, INIT_STEP));
            String prepH1bI2UnknownEvent = "ALL H1-I2Unknown";
            prepH1bState.events.put(prepH1bI2UnknownEvent, new Event(prepH1bI2UnknownEvent, SUS_SESSION_STATE_OP, INIT_STEP));
            // Unlike Preparing H1, a Suspended or Target Available H1-I2 also ends the H1*B
            // Preparing state, through SUS_SESSION_STATE_OP.
            prepH1bState.onEvent("ALL H1-I2Suspended",          Event.runOp(SUS_SESSION_STATE_OP));
            prepH1bState.onEvent("ALL H1-I2Target Available",   Event.runOp(SUS_SESSION_STATE_OP));
            prepH1bState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String prepH1bFirstPassEvent = "H1-I2_FIRST_PASS_COMPLETE";
            // Same first-pass handler as Preparing H1; START_PHASE2_OPH1 is the operation that
            // returns the role from H1*B to H1.
            prepH1bState.events.put(prepH1bFirstPassEvent, new Event(prepH1bFirstPassEvent, START_PHASE2_OPH1, INIT_STEP));
            prepH1bState.addThreadActionforServerStartup(new ThreadAction(h1i2Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            h1bStates.put("Preparing", prepH1bState);

            // Preparing H2
            State prepH2State = new State("Preparing");
            // Entered from START_OPH2_PHASE3 and RESTART_OPH2, both of which set role H2 and end
            // in Preparing.
            prepH2State.setDescription("Copying H2 to H1, ready for the user to drive to sync.");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            prepH2State.setParticipatingSeqs(seqs);
            // Start H2->H1 in this state skips straight to phase 3.
            prepH2State.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2_PHASE3, INIT_STEP));
            prepH2State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Stop runs STOPGC_OPH2, which stops H1-H2 and keeps role H2.
            prepH2State.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPGC_OPH2, INIT_STEP));
            // Suspend runs GO_CONSISTENT_OP, which starts H1-H2 synchronous and moves to
            // Suspending H2.
            prepH2State.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
            prepH2State.addUserCommand(initiateBgCopyCommand);
            String prepH2PreparedEvent = "ALL H1-H2Prepared";
            // Once H1-H2 is prepared it is frozen and thawed to reach a consistent Suspended
            // state.
            prepH2State.events.put(prepH2PreparedEvent, new Event(prepH2PreparedEvent, PAUSE_OP_B, INIT_STEP));
            prepH2State.onEvent("ALL H1-H2Suspended",               Event.changeStateTo("Suspended"));
            // H1-H2 Target Available runs RECOVER_OP_H2, which fails H1-H2 over, sets role H1 and
            // ends in Target Available H1.
            prepH2State.onEvent("ALL H1-H2Target Available",        Event.runOp(RECOVER_OP_H2));
            prepH2State.onEvent("ALL SEQUENCES DEFINED",            new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            // This shortcut starts phase 3 once H1-I2 is Target Available or Defined.
            prepH2State.onEvent("ALL H1-I2 TGT AVAIL OR DEFINED",   Event.runOp(START_OPH2_PHASE3, INIT_STEP));
            h2States.put("Preparing", prepH2State);

            // Preparing H2B
            State prepH2bState = new State("Preparing");
            // Entered from START_OPH2 after its switch to H2*B; the session waits here while the
            // out-of-sync drain polling runs on H1-I2.
            prepH2bState.setDescription("Copying I2 to H1 in order to force failback H2 back to H1");
            // Marked transitioning, like the other intermediate states built here: Preparing H2*C,
            // the three Suspending states, both Flashing states and Recovering H2.
            prepH2bState.setTransitioningState(true);
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            seqs.add(SEQUENCEH1I2);
            prepH2bState.setParticipatingSeqs(seqs);
            // Start H2->H1 here runs START_OPH2 again from its first step.
            prepH2bState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            prepH2bState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            prepH2bState.addUserCommand(initiateBgCopyCommand);
            // If H1-I2 suspends, the session moves to Suspended H2*B, which offers the same Start
            // H2->H1.
            prepH2bState.onEvent("ALL H1-I2Suspended",              Event.changeStateTo("Suspended"));
            prepH2bState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            // Phase 2 (terminate and failover of H1-I2) waits until the I2->H1 out-of-sync tracks
            // have drained.
            prepH2bState.onEvent("H1-I2_OOS_DRAIN_COMPLETE",        Event.runOp(START_OPH2_PHASE2, INIT_STEP));
            h2bStates.put("Preparing", prepH2bState);

            // Preparing H2C - temporary state in intermediate failback
            State prepH2cState = new State("Preparing");
            // Entered from START_OPH2_PHASE2, which switches to H2*C before failing H1-I2 over;
            // phase 2 itself sets no state transition.
            prepH2cState.setDescription("Temporary state - failing over I2 to H1 in order to start the copy H2 to H1");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            seqs.add(SEQUENCEH1I2);
            prepH2cState.setParticipatingSeqs(seqs);
            prepH2cState.setTransitioningState(true);
            // Start H2->H1 runs phase 2 again, including the freeze, thaw, terminate and failover
            // of H1-I2.
            prepH2cState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2_PHASE2, INIT_STEP));
            prepH2cState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            prepH2cState.addUserCommand(initiateBgCopyCommand);
            prepH2cState.onEvent("ALL H1-I2Suspended",              Event.changeStateTo("Suspended"));
            prepH2cState.onEvent("ALL SEQUENCES DEFINED",           new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            // The three H1-I2 events (Target Available, TGT AVAIL OR DEFINED and Defined) all lead
            // into phase 3, so whichever is reported first moves the failback on.
            prepH2cState.onEvent("ALL H1-I2Target Available",       Event.runOp(START_OPH2_PHASE3, INIT_STEP));
            prepH2cState.onEvent("ALL H1-I2 TGT AVAIL OR DEFINED",  Event.runOp(START_OPH2_PHASE3, INIT_STEP));
            prepH2cState.onEvent("ALL H1-I2Defined",                Event.runOp(START_OPH2_PHASE3, INIT_STEP));
            h2cStates.put("Preparing", prepH2cState);

            /*-------------------------------------------------------------------
             * Define session states: PREPARED STATE
             *-------------------------------------------------------------------*/

            // Prepared H1
            State preparedH1State = new State("Prepared");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            preparedH1State.setParticipatingSeqs(seqs);
            // In Prepared H1, Start runs only START_PHASE2_OPH1, which starts H1-J2 without
            // touching H1-I2.
            preparedH1State.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1, INIT_STEP));
            preparedH1State.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
            preparedH1State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Flash is offered only from Prepared H1 on the H1 side; FLASH_OP pauses H1-J2 and
            // enters Flashing under role H1*B.
            preparedH1State.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP));
            preparedH1State.addUserCommand(initiateBgCopyCommand);
            preparedH1State.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String preparedH1SuspendedEvent = "ALL H1-J2Suspended";
            preparedH1State.events.put(preparedH1SuspendedEvent, new SessionStateChangeEvent(preparedH1SuspendedEvent, "Suspended"));
            String preparedH1UnknownEvent = "ALL H1-J2Unknown";
            // Unknown and Defined on H1-J2 both land in Suspended, not Defined.
            preparedH1State.events.put(preparedH1UnknownEvent, new SessionStateChangeEvent(preparedH1UnknownEvent, "Suspended"));
            String preparedH1DefinedEvent = "ALL H1-J2Defined";
            preparedH1State.events.put(preparedH1DefinedEvent, new SessionStateChangeEvent(preparedH1DefinedEvent, "Suspended"));
            String preparedH1FirstPassEvent = "H1-I2_FIRST_PASS_COMPLETE";
            // First-pass complete can still arrive here, and it runs START_PHASE2_OPH1, which
            // starts H1-J2 and keeps role H1.
            preparedH1State.events.put(preparedH1FirstPassEvent, new Event(preparedH1FirstPassEvent, START_PHASE2_OPH1, INIT_STEP));
            h1States.put("Prepared", preparedH1State); // H1

            // Prepared H1B
            State preparedH1bState = new State("Prepared");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            preparedH1bState.setParticipatingSeqs(seqs);
            // Prepared H1B allows only Terminate, and it handles no events.
            preparedH1bState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h1bStates.put("Prepared", preparedH1bState);

            /*-------------------------------------------------------------------
             * Define session states: SUSPENDING STATE
             *-------------------------------------------------------------------*/

            // Suspending H1
            State suspH1State = new State("Suspending");
            suspH1State.setTransitioningState(true);
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            suspH1State.setParticipatingSeqs(seqs);
            // The int[] {2} is an extra command argument whose meaning is not shown.
            suspH1State.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OPH1, INIT_STEP, new int[] {2}));
            suspH1State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspH1State.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String suspH1SuspendedEvent = "ALL H1-J2Suspended";
            // Suspending H1 leaves only when H1-J2 reports Suspended or Defined, both into
            // Suspended, or when all sequences report Defined.
            suspH1State.events.put(suspH1SuspendedEvent, new SessionStateChangeEvent(suspH1SuspendedEvent, "Suspended"));
            String suspH1DefinedEvent = "ALL H1-J2Defined";
            suspH1State.events.put(suspH1DefinedEvent, new SessionStateChangeEvent(suspH1DefinedEvent, "Suspended"));
            h1States.put("Suspending", suspH1State);

            // Suspending H1*GC
            State suspGcH1State = new State("Suspending");
            suspGcH1State.setTransitioningState(true);
            suspGcH1State.setParticipatingSeqs(SEQUENCEH1I2, SEQUENCEH2I2);
            // Stop during Suspending H1*GC stops H1-I2 through STOPGC_OPH1, which keeps role H1*GC
            // and ends in Suspended H1*GC.
            suspGcH1State.hasCommand(STOP_USERCMD,      new UserCommand(STOP_USERCMD, STOPGC_OPH1, INIT_STEP, new int[] {2}));
            suspGcH1State.hasCommand(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspGcH1State.onEvent("ALL SEQUENCES DEFINED",          Event.changeStateTo("Defined"));
            suspGcH1State.onEvent("ALL H1-I2Suspended",             Event.changeStateTo("Suspended"));
            // After H1-I2 has drained to Prepared, SUSPEND_GC_H1_OP freezes and thaws it for
            // consistency.
            suspGcH1State.onEvent("ALL H1-I2Prepared",              Event.runOp(SUSPEND_GC_H1_OP));
            h1gcStates.put("Suspending", suspGcH1State);

            // Suspending H2
            State suspH2State = new State("Suspending");
            suspH2State.setTransitioningState(true);
            // Only H1-H2 participates in the H2 states from Preparing through Suspended.
            suspH2State.setParticipatingSeqs(SEQUENCEH1H2);
            suspH2State.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OPH2, INIT_STEP, new int[] {2}));
            suspH2State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Suspend while already Suspending issues GO_CONSISTENT_OP again.
            suspH2State.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
            // H1-H2 Prepared runs PAUSE_OP_B, the same freeze and thaw as in Preparing H2.
            suspH2State.onEvent("ALL H1-H2Prepared",            Event.runOp(PAUSE_OP_B));
            suspH2State.onEvent("ALL H1-H2Suspended",           Event.changeStateTo("Suspended"));
            suspH2State.onEvent("ALL H1-H2Target Available",    Event.runOp(RECOVER_OP_H2));
            h2States.put("Suspending", suspH2State);

            /*-------------------------------------------------------------------
             * Define session states: SUSPENDED STATE
             *-------------------------------------------------------------------*/

            // Suspended H1
            State suspendedH1State = new State("Suspended");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            suspendedH1State.setParticipatingSeqs(seqs);
            // Start from Suspended H1 runs the full START_OPH1 again; StartGC runs STARTGC_OPH1
            // and changes the role to H1*GC.
            suspendedH1State.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            suspendedH1State.hasCommand(STARTGCH1H2_USERCMD,    UserCommand.commandRuns(STARTGC_OPH1));
            suspendedH1State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Recover runs RECOVER_OP, which sets role H2 as its last step and enters Recovering.
            suspendedH1State.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
            suspendedH1State.addUserCommand(initiateBgCopyCommand);
            suspendedH1State.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String suspendedH1CopyingEvent = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
            // H1-J2 copying without being recoverable returns the session to Preparing, and H1-J2
            // Prepared returns it to Prepared.
            suspendedH1State.events.put(suspendedH1CopyingEvent, new SessionStateChangeEvent(suspendedH1CopyingEvent, "Preparing"));
            String suspendedH1PreparedEvent = "ALL H1-J2Prepared";
            suspendedH1State.events.put(suspendedH1PreparedEvent, new SessionStateChangeEvent(suspendedH1PreparedEvent, "Prepared"));
            h1States.put("Suspended", suspendedH1State);

            // Suspended H1B
            State suspendedH1bState = new State("Suspended");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            suspendedH1bState.setParticipatingSeqs(seqs);
            suspendedH1bState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            suspendedH1bState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspendedH1bState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
            suspendedH1bState.addUserCommand(initiateBgCopyCommand);
            suspendedH1bState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String suspendedH1bCopyingEvent = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
            suspendedH1bState.events.put(suspendedH1bCopyingEvent, new SessionStateChangeEvent(suspendedH1bCopyingEvent, "Preparing"));
            String suspendedH1bPreparedEvent = "ALL H1-J2Prepared";
            // In H1B, H1-J2 Prepared does not change state. It switches the role back to H1, and
            // the H1 table then gives the Prepared state.
            suspendedH1bState.events.put(suspendedH1bPreparedEvent, new Event(suspendedH1bPreparedEvent, BACK_TO_H1_OP, INIT_STEP));
            h1bStates.put("Suspended", suspendedH1bState);

            // Suspended H1*GC
            State suspGcH1bState = new State("Suspended");
            suspGcH1bState.setParticipatingSeqs(SEQUENCEH1I2, SEQUENCEH2I2);
            // Suspended H1*GC offers both start commands; Start H1->H2 runs START_OPH1, which
            // switches the role to H1*B and leaves the GC-only setup.
            suspGcH1bState.hasCommand(STARTH1H2_USERCMD,    new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            suspGcH1bState.hasCommand(STARTGCH1H2_USERCMD,  UserCommand.commandRuns(STARTGC_OPH1));
            suspGcH1bState.hasCommand(TERMINATE_USERCMD,    new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Recover from the GC-only setup runs RECOVER_GC_OP, which ends in Target Available
            // under role H2*GC.
            suspGcH1bState.hasCommand(RECOVER_USERCMD,      new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP, INIT_STEP));
            suspGcH1bState.onEvent("ALL SEQUENCES DEFINED",     Event.changeStateTo("Defined"));
            // H1-I2 Preparing returns Suspended H1*GC to Preparing without an operation.
            suspGcH1bState.onEvent("ALL H1-I2Preparing",        Event.changeStateTo("Preparing"));
            h1gcStates.put("Suspended", suspGcH1bState);

            // Suspended H2
            State suspH2B1State = new State("Suspended");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            suspH2B1State.setParticipatingSeqs(seqs);
            // From Suspended H2, Start H2->H1 runs RESTART_OPH2 and Recover runs RECOVER_OP_H2.
            suspH2B1State.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, INIT_STEP));
            suspH2B1State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspH2B1State.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
            suspH2B1State.addUserCommand(initiateBgCopyCommand);
            suspH2B1State.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            // The H1-H2 Target Available event also runs RECOVER_OP_H2, so Target Available
            // reached by any path runs the same recover.
            suspH2B1State.onEvent("ALL H1-H2Target Available",  Event.runOp(RECOVER_OP_H2));
            h2States.put("Suspended", suspH2B1State);

            // Suspended H2B - intermediate failback state
            State suspH2B2State = new State("Suspended");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            seqs.add(SEQUENCEH1I2);
            suspH2B2State.setParticipatingSeqs(seqs);
            // Suspended H2*B runs START_OPH2 again from its first step, like Preparing H2*B.
            suspH2B2State.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            suspH2B2State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspH2B2State.addUserCommand(initiateBgCopyCommand);
            suspH2B2State.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            h2bStates.put("Suspended", suspH2B2State);

            // Suspended H2C
            State suspH2B3State = new State("Suspended");
            suspH2B3State.setDescription("I2->H1 suspended, failover not completed");
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            seqs.add(SEQUENCEH1I2);
            suspH2B3State.setParticipatingSeqs(seqs);
            // Phase 2 can be run again by the user from here; the three H1-I2 events below hand
            // off to phase 3 as in Preparing H2*C.
            suspH2B3State.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2_PHASE2, INIT_STEP));
            suspH2B3State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspH2B3State.addUserCommand(initiateBgCopyCommand);
            suspH2B3State.onEvent("ALL SEQUENCES DEFINED",              new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            suspH2B3State.onEvent("ALL H1-I2 TGT AVAIL OR DEFINED",     Event.runOp(START_OPH2_PHASE3, INIT_STEP));
            suspH2B3State.onEvent("ALL H1-I2Target Available",          Event.runOp(START_OPH2_PHASE3, INIT_STEP));
            suspH2B3State.onEvent("ALL H1-I2Defined",                   Event.runOp(START_OPH2_PHASE3, INIT_STEP));
            h2cStates.put("Suspended", suspH2B3State);

            /*-------------------------------------------------------------------
             * Define session states: FLASHING STATE
             *-------------------------------------------------------------------*/

            // Flashing H1
            State flashingH1State = new State("Flashing");
            flashingH1State.setTransitioningState(true);
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            flashingH1State.setParticipatingSeqs(seqs);
            flashingH1State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Flash in Flashing H1 runs FLASHP2H2_H1_OP again, repeating the flash of H2-I2 and
            // the switch to role H1.
            flashingH1State.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_H1_OP, INIT_STEP));
            flashingH1State.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            flashingH1State.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String flashingH1DefinedEvent = "ALL H2-I2Defined";
            // Any H2-I2 status that counts as done restarts START_OPH1 from the Flashing state.
            flashingH1State.events.put(flashingH1DefinedEvent, new Event(flashingH1DefinedEvent, START_OPH1, INIT_STEP));
            String flashingH1TgtAvailOrDefinedEvent = "ALL H2-I2 TGT AVAIL OR DEFINED";
            flashingH1State.events.put(flashingH1TgtAvailOrDefinedEvent, new Event(flashingH1TgtAvailOrDefinedEvent, START_OPH1, INIT_STEP));
            String flashingH1TgtAvailEvent = "ALL H2-I2Target Available";
            flashingH1State.events.put(flashingH1TgtAvailEvent, new Event(flashingH1TgtAvailEvent, START_OPH1, INIT_STEP));
            // Flashing H1 is entered when FLASHP2H2_H1_OP switches the role from H1*B to H1 while
            // the state name is still Flashing.
            h1States.put("Flashing", flashingH1State);

            // Flashing H1B
            State flashingH1bState = new State("Flashing");
            flashingH1bState.setTransitioningState(true);
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            flashingH1bState.setParticipatingSeqs(seqs);
            // Flashing H1*B offers only Terminate; the flash moves on only through the two H1-J2
            // events below.
            flashingH1bState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            flashingH1bState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String flashingH1bSuspendedEvent = "ALL H1-J2Suspended";
            // The flash then continues in phase 2 or finishes with FLASHP2H2_H1_OP, depending on
            // whether H1-J2 reports Suspended or Target Available.
            flashingH1bState.events.put(flashingH1bSuspendedEvent, new Event(flashingH1bSuspendedEvent, FLASH_PHASE2_OP, INIT_STEP));
            String flashingH1bTgtAvailEvent = "ALL H1-J2Target Available";
            flashingH1bState.events.put(flashingH1bTgtAvailEvent, new Event(flashingH1bTgtAvailEvent, FLASHP2H2_H1_OP, INIT_STEP));
            h1bStates.put("Flashing", flashingH1bState);

            /*-------------------------------------------------------------------
             * Define session states: Recovering STATE
             *-------------------------------------------------------------------*/

            // Recovering H2
            State recoveringH1State = new State("Recovering");
            // This Recovering state is filed under role H2, which RECOVER_OP sets in its last step
            // before the Recovering transition.
            recoveringH1State.setTransitioningState(true);
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            // The Recovering states list H1-H2, H2-I2 and I2-J2 as participating sequences, the
            // same three as most H2-side Target Available states.
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI2J2);
            recoveringH1State.setParticipatingSeqs(seqs);
            recoveringH1State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            String recoveringH1SuspendedEvent = "ALL H1-I2Suspended";
            // The local names say H1 while the state is registered for role H2. Because of this, a
            // Suspended H1-I2 moves the session back to H1.
            recoveringH1State.events.put(recoveringH1SuspendedEvent, new Event(recoveringH1SuspendedEvent, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            String recoveringH1TgtAvailEvent = "ALL H1-J2Target Available";
            // Recovery continues in phase 2 only once H1-J2 is Target Available.
            recoveringH1State.events.put(recoveringH1TgtAvailEvent, new Event(recoveringH1TgtAvailEvent, RECOVER_PHASE2_OP, INIT_STEP));
            h2States.put("Recovering", recoveringH1State);

            // Recovering H2B
            State recoveringH2State = new State("Recovering");
            // Recovering H2*B, entered when RECOVER_PHASE2_OP switches to H2*B, is not marked
            // transitioning, and it moves to Target Available once H2-I2 reports Target Available.
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI2J2);
            recoveringH2State.setParticipatingSeqs(seqs);
            recoveringH2State.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            String recoveringH2TgtAvailEvent = "ALL H2-I2Target Available";
            recoveringH2State.events.put(recoveringH2TgtAvailEvent, new SessionStateChangeEvent(recoveringH2TgtAvailEvent, "Target Available"));
            h2bStates.put("Recovering", recoveringH2State);

            // Recovering H2C
            State recoveringH2cState = new State("Recovering");
            // Recovering H2*C moves to Target Available on H1-J2 Target Available rather than on
            // H2-I2.
            seqs = new ArrayList<String>();
            seqs.add(SEQUENCEH1H2);
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI2J2);
            recoveringH2cState.setParticipatingSeqs(seqs);
            recoveringH2cState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            String recoveringH2cTgtAvailEvent = "ALL H1-J2Target Available";
            recoveringH2cState.events.put(recoveringH2cTgtAvailEvent, new SessionStateChangeEvent(recoveringH2cTgtAvailEvent, "Target Available"));
            h2cStates.put("Recovering", recoveringH2cState);

            /*-------------------------------------------------------------------
             * Define session states: Target Available STATE
             *-------------------------------------------------------------------*/

            // Target Available H1
            State h1TgtAvailState = new State("Target Available");
            // Target Available H1 has only H1-H2 participating; RECOVER_OP_H2 enters it by failing
            // H1-H2 over and setting role H1.
            ArrayList<String> prodSeqs = new ArrayList<String>();
            prodSeqs.add(SEQUENCEH1H2);
            h1TgtAvailState.setParticipatingSeqs(prodSeqs);

            // Start H2->H1 runs RESTART_OPH2, which switches the role back to H2 and starts H1-H2
            // backward.
            h1TgtAvailState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, INIT_STEP));
            // Enable Copy to Site 2 runs ENABLE_TO_SITE_2_OP, which only switches to role H1*B;
            // the state name stays Target Available.
            h1TgtAvailState.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD,
                    new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            h1TgtAvailState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h1TgtAvailState.addUserCommand(initiateBgCopyCommand);
            // H1-H2 Suspended runs MOVE_BACK_TO_SUS_H2_OP, which sets role H2 and H1-H2 backward
            // before Suspended.
            h1TgtAvailState.onEvent("ALL H1-H2Suspended",   Event.runOp(MOVE_BACK_TO_SUS_H2_OP));
            // If H1-H2 starts copying again on its own, the H2 restart operation takes over.
            h1TgtAvailState.onEvent("ALL H1-H2Preparing",   Event.runOp(RESTART_OPH2));
            h1States.put("Target Available", h1TgtAvailState);

            // Target Available H1B
            State h1BTgtAvailState = new State("Target Available");
            prodSeqs = new ArrayList<String>();
            prodSeqs.add(SEQUENCEH1H2);
            h1BTgtAvailState.setParticipatingSeqs(prodSeqs);
            // In H1*B, Start H1->H2 runs the reverse operation, which terminates H1-H2, H2-I2,
            // I2-J2 and H1-I2 before a full copy of H1-I2.
            h1BTgtAvailState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_REVERSE_OP, INIT_STEP));
            h1BTgtAvailState.hasCommand(STARTGCH1H2_USERCMD,    UserCommand.commandRuns(STARTGCH1H2_REVERSE_OP));
            // Re-enable returns to role H1 through REENABLE_TO_SITE_1_OP.
            h1BTgtAvailState.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD,
                    new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            h1BTgtAvailState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h1BTgtAvailState.addUserCommand(initiateBgCopyCommand);
            h1BTgtAvailState.onEvent("ALL H1-H2Suspended",  Event.runOp(MOVE_BACK_TO_SUS_H2_OP));
            h1BTgtAvailState.onEvent("ALL H1-H2Preparing",  Event.runOp(RESTART_OPH2));
            h1bStates.put("Target Available", h1BTgtAvailState);

            // Target Available H2
            State h2TgtAvailState = new State("Target Available");
            prodSeqs = new ArrayList<String>();
            prodSeqs.add(SEQUENCEH1H2);
            prodSeqs.add(SEQUENCEH2I2);
            prodSeqs.add(SEQUENCEI2J2);
            h2TgtAvailState.setParticipatingSeqs(prodSeqs);
            // Start H1->H2 from H2 runs STARTH1H2_H2_OP, which terminates H1-H2 first; StartGC
            // runs STARTH1H2GC_H2_OP, which ends under role H1*GC.
            h2TgtAvailState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
            h2TgtAvailState.hasCommand(STARTGCH1H2_USERCMD,    UserCommand.commandRuns(STARTH1H2GC_H2_OP));
            h2TgtAvailState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            h2TgtAvailState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Flash runs FLASHP2H2_OP, which flashes H2-I2 using H1-J2 consistency and then forces
            // an H1-H2 failover.
            h2TgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
            h2TgtAvailState.addUserCommand(initiateBgCopyCommand);
            // H1-I2 Suspended moves back to Suspended H1 through MOVE_BACK_TO_SUS_H1_OP, and H1-I2
            // Preparing runs STARTH1H2_H2_OP.
            h2TgtAvailState.onEvent("ALL H1-I2Suspended",   Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
            h2TgtAvailState.onEvent("ALL H1-I2Preparing",   Event.runOp(STARTH1H2_H2_OP));
            h2States.put("Target Available", h2TgtAvailState);

            // Target Available H2B
            State h2BTgtAvailState = new State("Target Available");
            prodSeqs = new ArrayList<String>();
            prodSeqs.add(SEQUENCEH1H2);
            prodSeqs.add(SEQUENCEH2I2);
            prodSeqs.add(SEQUENCEI2J2);
            h2BTgtAvailState.setParticipatingSeqs(prodSeqs);
            h2BTgtAvailState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
            h2BTgtAvailState.hasCommand(STARTGCH1H2_USERCMD,           UserCommand.commandRuns(STARTH1H2GC_H2_OP));
            // Enable Copy to Site 1 from H2*B switches to H2*D; the H2*C state below switches to
            // H2*E instead.
            h2BTgtAvailState.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD,
                    new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            h2BTgtAvailState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h2BTgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
            h2BTgtAvailState.addUserCommand(initiateBgCopyCommand);
            h2BTgtAvailState.onEvent("ALL H1-I2Suspended",  Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
            h2BTgtAvailState.onEvent("ALL H1-I2Preparing",  Event.runOp(STARTH1H2_H2_OP));
            h2bStates.put("Target Available", h2BTgtAvailState);

            // Target Available H2C
            State h2CTgtAvailState = new State("Target Available");
            prodSeqs = new ArrayList<String>();
            prodSeqs.add(SEQUENCEH1H2);
            prodSeqs.add(SEQUENCEH2I2);
            prodSeqs.add(SEQUENCEI2J2);
            h2CTgtAvailState.setParticipatingSeqs(prodSeqs);
            h2CTgtAvailState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
            h2CTgtAvailState.hasCommand(STARTGCH1H2_USERCMD,          UserCommand.commandRuns(STARTH1H2GC_H2_OP));
            h2CTgtAvailState.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD,
                    new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_E_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            h2CTgtAvailState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h2CTgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
            h2CTgtAvailState.addUserCommand(initiateBgCopyCommand);
            h2CTgtAvailState.onEvent("ALL H1-I2Suspended",  Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
            h2CTgtAvailState.onEvent("ALL H1-I2Preparing",  Event.runOp(STARTH1H2_H2_OP));
            h2cStates.put("Target Available", h2CTgtAvailState);

            // Target Available H2D
            State h2DTgtAvailState = new State("Target Available");
            prodSeqs = new ArrayList<String>();
            prodSeqs.add(SEQUENCEH1H2);
            prodSeqs.add(SEQUENCEH2I2);
            prodSeqs.add(SEQUENCEI2J2);
            h2DTgtAvailState.setParticipatingSeqs(prodSeqs);
            // H2*D and H2*E offer Start H2->H1 and Re-enable, but not Start H1->H2.
            h2DTgtAvailState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            h2DTgtAvailState.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD,
                    new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            h2DTgtAvailState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h2DTgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
            h2DTgtAvailState.addUserCommand(initiateBgCopyCommand);
            // When H1-I2 starts preparing, H2D and H2E run START_OPH1, while the other H2 roles
            // run STARTH1H2_H2_OP.
            h2DTgtAvailState.onEvent("ALL H1-I2Preparing",  Event.runOp(START_OPH1));
            h2dStates.put("Target Available", h2DTgtAvailState);

            // Target Available H2E
            State h2ETgtAvailState = new State("Target Available");
            prodSeqs = new ArrayList<String>();
            prodSeqs.add(SEQUENCEH1H2);
            prodSeqs.add(SEQUENCEH2I2);
            prodSeqs.add(SEQUENCEI2J2);
            h2ETgtAvailState.setParticipatingSeqs(prodSeqs);
            h2ETgtAvailState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            h2ETgtAvailState.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD,
                    new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_E_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            h2ETgtAvailState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h2ETgtAvailState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
            h2ETgtAvailState.addUserCommand(initiateBgCopyCommand);
            h2ETgtAvailState.onEvent("ALL H1-I2Preparing",  Event.runOp(START_OPH1));
            h2eStates.put("Target Available", h2ETgtAvailState);

            // Target Available H2*GC
            State h2GcTgtAvailState = new State("Target Available");
            // The two GC Target Available states list only H1-H2 and H2-I2.
            h2GcTgtAvailState.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2I2);
            h2GcTgtAvailState.hasCommand(STARTH1H2_USERCMD,         new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
            h2GcTgtAvailState.hasCommand(STARTGCH1H2_USERCMD,       UserCommand.commandRuns(STARTH1H2GC_H2_OP));
            // Enable Copy to Site 1 switches to H2*GC*B, whose table holds only Target Available.
            h2GcTgtAvailState.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
                    new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_GC_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            h2GcTgtAvailState.hasCommand(TERMINATE_USERCMD,         new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h2GcTgtAvailState.hasCommand(FLASH_USERCMD,             new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
            h2GcTgtAvailState.addUserCommand(initiateBgCopyCommand);
            // In the GC Target Available states, H1-I2 Suspended returns to Suspended H1*GC and
            // H1-I2 Preparing runs STARTGC_OPH1.
            h2GcTgtAvailState.onEvent("ALL H1-I2Suspended",     Event.runOp(MOVE_BACK_TO_GC_SUS_H1_OP));
            h2GcTgtAvailState.onEvent("ALL H1-I2Preparing",     Event.runOp(STARTGC_OPH1));
            h2gcStates.put("Target Available", h2GcTgtAvailState);

            // Target Available H2*GC*B
            State h2GcBTgtAvailState = new State("Target Available");
            h2GcBTgtAvailState.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2I2);
            // Start H2->H1 from H2*GC*B goes straight to phase 3, skipping the I2 to H1 start and
            // the failover of phases 1 and 2.
            h2GcBTgtAvailState.hasCommand(STARTH2H1_USERCMD,        new UserCommand(STARTH2H1_USERCMD, START_OPH2_PHASE3, INIT_STEP));
            h2GcBTgtAvailState.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
                    new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_GC_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            h2GcBTgtAvailState.hasCommand(TERMINATE_USERCMD,        new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            h2GcBTgtAvailState.hasCommand(FLASH_USERCMD,            new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
            h2GcBTgtAvailState.addUserCommand(initiateBgCopyCommand);
            h2GcBTgtAvailState.onEvent("ALL H1-I2Suspended",    Event.runOp(MOVE_BACK_TO_GC_SUS_H1_OP));
            h2GcBTgtAvailState.onEvent("ALL H1-I2Preparing",    Event.runOp(STARTGC_OPH1));
            h2gcbStates.put("Target Available", h2GcBTgtAvailState);

            /******************************  OPERATIONS **********************************/

            Operation startOpH1 = new Operation(START_OPH1);
            // Transitions in this class use one of two keys, "complete" or "success"; keep the key
            // of a similar operation when adding one.
            startOpH1.addStateTransition("complete", "Preparing");
            // Every operation built here names its first step INIT_STEP, the step name given to
            // the UserCommand and Event constructors above.
            Step initStep = new Step(INIT_STEP);
            // FORWARD_DIRECTION and BACKWARDS_DIRECTION passed to SequenceAction match
            // setSeqDirForward and setSeqDirBackward in the equivalent SessionSteps operations.
            // H2-I2 is the only one set backward.
            initStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION));
            initStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
            initStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
            initStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            initStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEI2J2, SequenceAction.FORWARD_DIRECTION));
            startOpH1.steps.add(initStep);

            // establish the h2 to h1 paths
            Step chgH2H1Dir = new Step("establish h2 to h1 paths");
            // Paths run without consistency-group support (PATHS_NO_CG), so that failback to H1
            // from H2 already has the paths it needs.
            CommandAction establishH1H2Paths = new CommandAction(ADMIN_PATH, GMPracticeOneSiteRules.SEQUENCEH1H2,
                    new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                    ContinuousCmdOption.PATHS_NO_CG));
            // The H1-H2 paths are set up in START_OPH1 even though this operation does not start
            // H1-H2.
            chgH2H1Dir.actions.add(establishH1H2Paths);
            startOpH1.steps.add(chgH2H1Dir);

            Step h1p2Step = new Step("Start H1P2");
            // H1-I2 is started with FULL_COPY; the later first-pass event is what runs
            // START_PHASE2_OPH1.
            CmdFlags startFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                              ContinuousCmdOption.PATHS_NO_CG,
                                              ContinuousCmdOption.FULL_COPY);
            CommandAction h1p2StartAction = new CommandAction(START_HWCMD, SEQUENCEH1I2, startFlags);

            h1p2Step.actions.add(h1p2StartAction);
            startOpH1.steps.add(h1p2Step);

            // The role changes before the wait, so FIRST_PASS_COMPLETE is handled by the H1*B
            // Preparing state.
            Step chProdRole = new Step("Production Role Change to H1*B");
            chProdRole.actions.add(new SessionProdRoleChangeAction("H1*B"));
            startOpH1.steps.add(chProdRole);

            Step waitForFirstPass = new Step("first pass complete H1P2");
            // This is the same polling class that Preparing H1 and H1*B restart at server startup.
            waitForFirstPass.actions.add(new ThreadAction(GMPracticeOneSiteRules.SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            startOpH1.steps.add(waitForFirstPass);

            // Worked flow: Start H1->H2 from Defined runs these five steps and ends in Preparing
            // under H1*B; first pass then runs START_PHASE2_OPH1, giving role H1 and Preparing H1;
            // ALL H1-J2Prepared then moves the session to Prepared H1.
            operations.put(START_OPH1, startOpH1);

            Operation startOpH1gc = new Operation(STARTGC_OPH1);
            startOpH1gc.addStateTransition("complete", "Preparing");

            // Same as START_OPH1 except that the role change to H1*GC comes first and no
            // first-pass polling is started, so this operation alone does not start H1-J2.
            startOpH1gc.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                        SessionSteps.changeProdRole("H1*GC"),
                                                        SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1J2),
                                                        SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1H2),
                                                        SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1I2),
                                                        SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH2I2),
                                                        SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEI2J2)));

            startOpH1gc.addStep(SessionSteps.singleCmdStep("establish h2 to h1 paths", ADMIN_PATH, GMPracticeOneSiteRules.SEQUENCEH1H2,
                               new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)));
            startOpH1gc.addStep(SessionSteps.singleCmdStep("Start H1-I2", START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                ContinuousCmdOption.PATHS_NO_CG,
                                ContinuousCmdOption.FULL_COPY)));
            // registerOperation receives only the Operation; no separate key is passed as with
            // operations.put.
            registerOperation(startOpH1gc);

            // STARTH1H2GC_H2_OP
            Operation startH1h2gcH2Op = new Operation(STARTH1H2GC_H2_OP);
            startH1h2gcH2Op.addStateTransition("complete", "Preparing");
            // The stale H1-H2 relationship is terminated first, with default options, before the
            // directions are reset for a start from H2.
            startH1h2gcH2Op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                          SessionSteps.runCmdAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
                                          SessionSteps.changeProdRole("H1*GC"),
                                          SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1J2),
                                          SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1H2),
                                          SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1I2),
                                          SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH2I2),
                                          SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEI2J2)));
            startH1h2gcH2Op.addStep(SessionSteps.singleCmdStep("establish h2 to h1 paths", ADMIN_PATH, GMPracticeOneSiteRules.SEQUENCEH1H2,
                                           new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)));
            startH1h2gcH2Op.addStep(SessionSteps.singleCmdStep("Start H1-I2", START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                            ContinuousCmdOption.PATHS_NO_CG,
                                            ContinuousCmdOption.FULL_COPY)));
            registerOperation(startH1h2gcH2Op);

            // start phase 2
            Operation startOpPhase2Op = new Operation(START_PHASE2_OPH1);
            // Phase 2 also ends in Preparing; the state table differs because its last step
            // switches the role from H1*B or H1*GC to H1.
            startOpPhase2Op.addStateTransition("complete", "Preparing");
            Step startH1j2Step = new Step(INIT_STEP);
            // The start passes getCmdFlagsWithNoOptions; the master sequence's own SequenceOptions
            // were registered separately when it was created.
            CmdFlags noOptionsFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            startH1j2Step.actions.add(new CommandAction(START_HWCMD, SEQUENCEH1J2, noOptionsFlags));
            startOpPhase2Op.steps.add(startH1j2Step);

            Step chg2H1 = new Step("change to production role host 1");
            // Switching to H1 makes Preparing H1 the live state, whose ALL H1-J2Prepared event
            // leads to Prepared.
            chg2H1.actions.add(new SessionProdRoleChangeAction("H1"));
            startOpPhase2Op.steps.add(chg2H1);

            operations.put(START_PHASE2_OPH1, startOpPhase2Op);

            // start - h1
            Operation startOpH1h2OpH2 = new Operation(STARTH1H2_H2_OP);
            // Used from the H2-side Target Available states; its steps match START_OPH1 except for
            // the initial terminate and the absence of a path step.
            startOpH1h2OpH2.addStateTransition("complete", "Preparing");

            Step initStepH2 = new Step(INIT_STEP);
            // The leftover H2->H1 pair is removed before H1-I2 is restarted with a full copy.
            initStepH2.actions.add(new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2,
                        ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            startOpH1h2OpH2.steps.add(initStepH2);

            Step chgDir = new Step("Direction Change After Recover");
            chgDir.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION));
            chgDir.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
            chgDir.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
            chgDir.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            chgDir.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEI2J2, SequenceAction.FORWARD_DIRECTION));
            startOpH1h2OpH2.steps.add(chgDir);

            Step startH1p2Step = new Step("Start h1p2");
            CommandAction startH1P2Action = new CommandAction(START_HWCMD, SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                            ContinuousCmdOption.PATHS_NO_CG,
                                            ContinuousCmdOption.FULL_COPY));
            startH1p2Step.actions.add(startH1P2Action);
            startOpH1h2OpH2.steps.add(startH1p2Step);

            Step chProdRoleStep = new Step("Production Role Change to H1*B");
            chProdRoleStep.actions.add(new SessionProdRoleChangeAction("H1*B"));
            // As in START_OPH1, the role becomes H1*B before polling starts.
            startOpH1h2OpH2.steps.add(chProdRoleStep);

            Step waitForFirstPassStep = new Step("first pass complete H1P2");
            waitForFirstPassStep.actions.add(new ThreadAction(GMPracticeOneSiteRules.SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            startOpH1h2OpH2.steps.add(waitForFirstPassStep);
            operations.put(STARTH1H2_H2_OP, startOpH1h2OpH2);

            // start - current h2
            Operation startOpOph2op = new Operation(START_OPH2);
            startOpOph2op.addStateTransition("complete", "Preparing");
            // Role H2*B is set first, so the Preparing transition lands in Preparing H2*B, which
            // maps H1-I2_OOS_DRAIN_COMPLETE to phase 2.
            startOpOph2op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_B));
            // H1-I2 is set backward before the step named "Start i2 to h1"; no FULL_COPY is passed
            // to that start.
            startOpOph2op.addStep(SessionSteps.changeSeqDirStep("Change Direction I2 to H1", GMPracticeOneSiteRules.SEQUENCEH1I2, SequenceAction.BACKWARDS_DIRECTION));
            startOpOph2op.addStep(SessionSteps.multiActionStep("Start i2 to h1",
                    SessionSteps.runCmdAction(START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2,
                    new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG))));
            // The last step only starts OOSDrainedPolling on H1-I2; phase 2 is run by the drain
            // event handler in Preparing H2*B.
            startOpOph2op.addStep(SessionSteps.singleThreadAction("Wait for OOS to drain on I2 H1",
                    SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on(GMPracticeOneSiteRules.SEQUENCEH1I2)));
            operations.put(START_OPH2, startOpOph2op);

            // Phase 2 adds no state transition, so only the role changes, to H2*C.
            Operation startOpOph2phase2op = new Operation(START_OPH2_PHASE2);

            startOpOph2phase2op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_C));
            // Freeze, thaw and terminate each ignore errors, so that a relationship that is
            // already suspended or gone does not stop the failover.
            startOpOph2phase2op.addStep(SessionSteps.multiActionStep("Suspend H1I2 copy",
                                        SessionSteps.runCmdActionIgnoreErrors(FREEZE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2,
                                                                              ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                                        SessionSteps.runCmdActionIgnoreErrors(THAW_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2,
                                                                              ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                                        SessionSteps.runCmdActionIgnoreErrors(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2,
                                                                              new CmdFlags(ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY))));

            // If the failover fails, the whole operation stops and the role stays H2*C.
            startOpOph2phase2op.addStep(SessionSteps.multiActionStep("Failover H1I2 at H1",
                    SessionSteps.runCmdAction(FAILOVER_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2,
                    new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE)),
                    SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
            // After the failover, H1-I2 reporting Target Available or Defined in an H2*C state
            // runs phase 3.
            operations.put(START_OPH2_PHASE2, startOpOph2phase2op);

            Operation startOpOph2phase3op = new Operation(START_OPH2_PHASE3);
            startOpOph2phase3op.addStateTransition("complete", "Preparing");
            // H1-I2 is set forward again, undoing the backward direction that phase 1 set.
            startOpOph2phase3op.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, GMPracticeOneSiteRules.SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
            // I2->H1 is removed only when H1-H2 is still defined, and then H1-H2 is started H2->H1
            // with a forced incremental resync.
            startOpOph2phase3op.addStep(SessionSteps.multiActionStep("term I2->H1 if h1h2 defined",
                    SessionSteps.runCmdAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, new CmdFlags())
                    .onlyIfTheFollowingSeqIsDefined(GMPracticeOneSiteRules.SEQUENCEH1H2)));
            startOpOph2phase3op.addStep(SessionSteps.changeSeqDirStep("Direction Change After Recover", GMPracticeOneSiteRules.SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
            // startFlags4 and startFlags51 in RESTART_OPH2 carry the same five options.
            CmdFlags startFlags4 = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                                ContinuousCmdOption.PATHS_NO_CG,
                                                ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
                                                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                ContinuousCmdOption.FULL_COPY);
            // A failed H2->H1 start stops the operation before I2 is marked inconsistent toward H2
            // and before the role switches to H2.
            startOpOph2phase3op.addStep(SessionSteps.multiActionStep("Start H2H1",
                    SessionSteps.runCmdAction(START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, startFlags4),
                    SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
            // This marks H2 inconsistent without flashing. Errors are ignored.
            startOpOph2phase3op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Mark I2 to H2", FLASH_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2,
                    new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT)));
            // The role switches to H2 last, so the Preparing transition lands in Preparing H2,
            // whose ALL H1-H2Prepared event runs PAUSE_OP_B and ends in Suspended H2.
            startOpOph2phase3op.addStep(SessionSteps.changeProdRoleStep("Change to production role HOST 2", "H2"));
            operations.put(START_OPH2_PHASE3, startOpOph2phase3op);

            Operation restartOpOph2op = new Operation(RESTART_OPH2);
            restartOpOph2op.addStateTransition("complete", "Preparing");
            // RESTART_OPH2 is phase 3 without the I2 steps: role H2, H1-H2 backward, then the
            // start.
            restartOpOph2op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));
            restartOpOph2op.addStep(SessionSteps.changeSeqDirStep("Direction Change After Recover", GMPracticeOneSiteRules.SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
            CmdFlags startFlags51 = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                                ContinuousCmdOption.PATHS_NO_CG,
                                                ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
                                                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                ContinuousCmdOption.FULL_COPY);
            // No stop-on-error action is added here, and no step follows the start.
            restartOpOph2op.addStep(SessionSteps.multiActionStep("Start H2H1",
                    SessionSteps.runCmdAction(START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, startFlags51)));
            operations.put(RESTART_OPH2, restartOpOph2op);

            /* START OPERATION H1 H2 */
            Operation startH1H2reverseOpH1 = new Operation(STARTH1H2_REVERSE_OP);
            startH1H2reverseOpH1.addStateTransition("complete", "Preparing");

            Step pre = new Step(INIT_STEP);
            // Role H1*B is set first, so first-pass events during the full copy reach Preparing
            // H1*B.
            pre.actions.add(new SessionProdRoleChangeAction("H1*B"));
            startH1H2reverseOpH1.steps.add(pre);

            Step terminateH2H1Step = new Step("Terminate H2 H1");
            // These terminates ignore errors because some of the relationships may not exist,
            // depending on the failover path taken.
            CommandAction terminateH2H1Action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateH2H1Action.setIgnoreErrors(true);
            terminateH2H1Step.actions.add(terminateH2H1Action);
            startH1H2reverseOpH1.steps.add(terminateH2H1Step);

            Step terminateI2H2Step = new Step("Terminate I2 H2");
            CommandAction terminateI2H2Action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateI2H2Action.setIgnoreErrors(true);
            terminateI2H2Step.actions.add(terminateI2H2Action);
            startH1H2reverseOpH1.steps.add(terminateI2H2Step);

            Step terminateI2J2Step = new Step("Terminate I2 j2");
            CommandAction terminateI2J2Action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEI2J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateI2J2Action.setIgnoreErrors(true);
            terminateI2J2Step.actions.add(terminateI2J2Action);
            startH1H2reverseOpH1.steps.add(terminateI2J2Step);

            Step fullCopysegmentH1 = new Step("Direction Changes forward H1->P2");
            fullCopysegmentH1.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
            startH1H2reverseOpH1.steps.add(fullCopysegmentH1);

            // H1-I2 is terminated again after its direction is reset, so the next step starts a
            // full copy from scratch.
            Step terminateH1P2Step = new Step("Terminate H1P2");
            CommandAction terminateH1P2Action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateH1P2Action.setIgnoreErrors(true);
            terminateH1P2Step.actions.add(terminateH1P2Action);
            startH1H2reverseOpH1.steps.add(terminateH1P2Step);

            // REESTABLISH_ALL_PATHS is added compared with START_OPH1's start of H1-I2.
            Step fullCopyH1P2Step = new Step("Fullcopy H1 to P2");
            CommandAction fullCopyH1P2Action = new CommandAction(START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                                ContinuousCmdOption.PATHS_NO_CG,
                                                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                ContinuousCmdOption.FULL_COPY));
            fullCopyH1P2Step.actions.add(fullCopyH1P2Action);
            startH1H2reverseOpH1.steps.add(fullCopyH1P2Step);

            // Directions for H1-J2, H2-I2 and I2-J2 are set after the start, to the same values
            // START_OPH1 sets before its start.
            Step swapDirStep = new Step("Direction Changes H1->J2  P2->H2  P2->J2");
            swapDirStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION));
            swapDirStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            swapDirStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEI2J2, SequenceAction.FORWARD_DIRECTION));
            startH1H2reverseOpH1.steps.add(swapDirStep);

            Step waitForFirstPassReverse = new Step("Wait for first pass complete on H1P2");
            waitForFirstPassReverse.actions.add(new ThreadAction(h1i2Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            startH1H2reverseOpH1.steps.add(waitForFirstPassReverse);

            // No path step for H1-H2 is included, unlike START_OPH1.
            operations.put(STARTH1H2_REVERSE_OP, startH1H2reverseOpH1);

            Operation startGcH1H2reverseOpH1 = new Operation(STARTGCH1H2_REVERSE_OP);
            startGcH1H2reverseOpH1.addStateTransition("complete", "Preparing");

            // Unlike the terminates in STARTH1H2_REVERSE_OP, these do not ignore errors.
            startGcH1H2reverseOpH1.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                                    SessionSteps.changeProdRole("H1*GC"),
                                                                    SessionSteps.runCmdAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2),
                                                                    SessionSteps.runCmdAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2),
                                                                    SessionSteps.runCmdAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEI2J2),
                                                                    SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1I2),
                                                                    SessionSteps.runCmdAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2)
                                                                    ));

            // The start and the remaining direction settings share one step here, where
            // STARTH1H2_REVERSE_OP uses separate steps.
            startGcH1H2reverseOpH1.addStep(SessionSteps.multiActionStep("Issue full copy H1 to I2",
                                          SessionSteps.runCmdAction(START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2,
                                                                                 new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                                                                              ContinuousCmdOption.PATHS_NO_CG,
                                                                                              ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                                              ContinuousCmdOption.FULL_COPY)),
                                          SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1J2),
                                          SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH2I2),
                                          SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEI2J2)));

            registerOperation(startGcH1H2reverseOpH1);

            /*************SUSPEND op **********************/ /*  PAUSE_OP  */
            Operation pauseOpH1 = new Operation(PAUSE_OP);
            // PAUSE_OP ends in Suspending, where H1-J2 Suspended or Defined later completes the
            // move to Suspended.
            pauseOpH1.addStateTransition("success", "Suspending");

            Step pause_Step0 = new Step(INIT_STEP);
            CmdFlags nullFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            pause_Step0.actions.add(new CommandAction(PAUSE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1J2, nullFlags));
            pauseOpH1.steps.add(pause_Step0);

            operations.put(PAUSE_OP, pauseOpH1);

            /****************PAUSE_OP_B****************/
            Operation pauseOpbOpH1 = new Operation(PAUSE_OP_B);
            // Run from Preparing H2 and Suspending H2 on ALL H1-H2Prepared.
            pauseOpbOpH1.addStateTransition("complete", "Suspended");
            Step p1Step0 = new Step(INIT_STEP);
            CmdFlags nullFlags1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction p1Step0Action = new CommandAction(FREEZE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, nullFlags1);
            // Freeze and thaw act on every affected driver at once, so the consistency point
            // covers all storage systems.
            p1Step0Action.setAllAffectedDrivers(true);
            p1Step0.actions.add(p1Step0Action);
            pauseOpbOpH1.steps.add(p1Step0);

            Step p1Step1 = new Step("Thaw");
            // If the freeze failed, the thaw step is skipped.
            p1Step1.actions.add(new StepBreakOnErrorAction());
            CommandAction p1Step1Action = new CommandAction(THAW_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            p1Step1Action.setAllAffectedDrivers(true);
            p1Step1.actions.add(p1Step1Action);
            pauseOpbOpH1.steps.add(p1Step1);

            // Ends by checking that H1-H2 is consistent, through the CheckMMConsistency thread.
            Step step_penultimate = new Step("Check H1H2 consistency");
            // CheckMMConsistency runs on H1-H2 by the name read from the Sequence object.
            step_penultimate.actions.add(new ThreadAction(h1h2Seq.getName(), "com.ibm.csm.server.session.policy.actions.CheckMMConsistency"));
            pauseOpbOpH1.steps.add(step_penultimate);

            operations.put(PAUSE_OP_B, pauseOpbOpH1);

            // H1 * GC suspending
            Operation susgcH1 = new Operation(SUSPEND_GC_H1_OP);
            susgcH1.addStateTransition("complete", "Suspended");

            // stopRunningStepIfAnErrorHasOccurred sits between freeze and thaw in one step,
            // whereas PAUSE_OP_B puts the thaw in its own step behind StepBreakOnErrorAction.
            susgcH1.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                         SessionSteps.runCmdAction(FREEZE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
                                                         SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
                                                         SessionSteps.runCmdAction(THAW_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));

            susgcH1.addStep(SessionSteps.singleThreadAction("Check H1I2 consistency",
                            new ThreadAction(GMPracticeOneSiteRules.SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency")));

            registerOperation(susgcH1);

            /****************STOP H1 -> GOES TO SUSPENDED **************/
            Operation stopOpH1 = new Operation(STOP_OPH1);
            // Used by Suspend in Preparing H1*B and by Stop in Suspending H1; the role switch to
            // H1 places the Suspended transition in the H1 table.
            stopOpH1.addStateTransition("success", "Suspended");

            Step stepInit = new Step(INIT_STEP);
            stepInit.actions.add(new CommandAction(STOP_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            stopOpH1.steps.add(stepInit);

            Step stepProdChange = new Step("Production Role Change H1");
            stepProdChange.actions.add(new SessionProdRoleChangeAction("H1"));
            stopOpH1.steps.add(stepProdChange);

            operations.put(STOP_OPH1, stopOpH1);

            // H1 GC stop
            Operation stopGcOpH1 = new Operation(STOPGC_OPH1);
            stopGcOpH1.addStateTransition("success", "Suspended");

            // No role change is made, so the session lands in Suspended H1*GC.
            stopGcOpH1.addStep(SessionSteps.singleCmdStep(INIT_STEP, STOP_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions()));
            registerOperation(stopGcOpH1);

            // H2 GC stop
            Operation stopGcOpH2 = new Operation(STOPGC_OPH2);
            // STOPGC_OPH2 and STOP_OPH2 both stop H1-H2 and set role H2; they differ in flags, in
            // step layout and in transition key.
            stopGcOpH2.addStateTransition("complete", "Suspended");

            stopGcOpH2.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                            SessionSteps.runCmdAction(STOP_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
                                                            SessionSteps.changeProdRole("H2")));
            registerOperation(stopGcOpH2);

            /**************stop_op H2 ***************** */
            Operation stopOpH2 = new Operation(STOP_OPH2);
            stopOpH2.addStateTransition("success", "Suspended");

            Step stopStepH1H2 = new Step(INIT_STEP);
            stopStepH1H2.actions.add(new CommandAction(STOP_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            stopOpH2.steps.add(stopStepH1H2);

            Step prodChgStep = new Step("Production Role Change H2");
            prodChgStep.actions.add(new SessionProdRoleChangeAction("H2"));
            stopOpH2.steps.add(prodChgStep);

            operations.put(STOP_OPH2, stopOpH2);

            /*****************TERMINATE***************** */
            Operation terminateOP = new Operation(TERMINATE_OP);
            // Terminate ends in Defined; Defined exists only under H1, H2 and H1*GC, and the last
            // step sets role H1.
            terminateOP.addStateTransition("success", "Defined");

            Step termStep = new Step(INIT_STEP);
            CmdFlags nullFlags4 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            // Terminates H1-J2, H1-H2 and H2-I2 in that order, each in its own step and without
            // ignoring errors.
            termStep.actions.add(new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1J2, nullFlags4));
            terminateOP.steps.add(termStep);

            Step termStep12 = new Step("Terminate H1H2");
            termStep12.actions.add(new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            terminateOP.steps.add(termStep12);

            Step termStep13 = new Step("Terminate H2P2");
            termStep13.actions.add(new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            terminateOP.steps.add(termStep13);

            // stopRunningOpIfAnErrorHasOccurred is the first action, so if any terminate above
            // failed, neither the directions nor the role are reset.
            terminateOP.addStep(SessionSteps.multiActionStep("Direction Change After Terminate",
                                                             SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
                                                             SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1J2),
                                                             SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH1H2),
                                                             SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1I2),
                                                             SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEI2J2),
                                                             SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH2I2)));

            Step chgprod = new Step("Production Role Change H1");
            chgprod.actions.add(new StepBreakOnErrorAction());
            chgprod.actions.add(new SessionProdRoleChangeAction("H1"));
            terminateOP.steps.add(chgprod);

            operations.put(TERMINATE_OP, terminateOP);

            /************** RECOVER_OP **********/
            Operation recoverOp = new Operation(RECOVER_OP);
            recoverOp.addStateTransition("complete", "Recovering");

            Step recStep1 = new Step(INIT_STEP);
            // The H2-I2 flash relation is dropped with I2 left target available. Errors are
            // ignored because it may already be absent.
            CommandAction rec1Action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2, new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL));
            rec1Action.setIgnoreErrors(true);
            recStep1.actions.add(rec1Action);
            recoverOp.steps.add(recStep1);

            Step recStep = new Step("Direction Change After Recover, H2 -> H1");
            recStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
            recoverOp.steps.add(recStep);

            Step recStep2 = new Step("terminate h2h1");
            CommandAction terminateH2H1 = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2,
                                                            ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateH2H1.setIgnoreErrors(true);
            recStep2.actions.add(terminateH2H1);
            recoverOp.steps.add(recStep2);

            Step recoverH1J2Step = new Step("Recover h1j2");
            // Recovering H1-J2 makes J2 usable. Phase 2 then runs on the H1-J2 Target Available
            // event.
            CommandAction recH1J2Action = new CommandAction(RECOVER_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1J2,
                                                            ContinuousCmdOption.getCmdFlagsWithNoOptions());
            recoverH1J2Step.actions.add(recH1J2Action);
            recoverOp.steps.add(recoverH1J2Step);

            Step swapDirStep2 = new Step("Direction Change After Recover, H1J2 <-   H1P2 <-");
            // REVERSE_DIRECTION appears only here. It is neither the FORWARD_DIRECTION nor the
            // BACKWARDS_DIRECTION used elsewhere.
            swapDirStep2.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1J2, SequenceAction.REVERSE_DIRECTION));
            swapDirStep2.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1I2, SequenceAction.REVERSE_DIRECTION));
            recoverOp.steps.add(swapDirStep2);

            Step recProdChangeStep = new Step("Production Role Change H2");
            // Role H2 is set last, so the Recovering transition lands in the H2 table's Recovering
            // state, which runs RECOVER_PHASE2_OP on H1-J2 Target Available.
            recProdChangeStep.actions.add(new SessionProdRoleChangeAction("H2"));
            recoverOp.steps.add(recProdChangeStep);
            operations.put(RECOVER_OP, recoverOp);

            // Recover_GC_Op
            Operation recoverGcOph2Op = new Operation(RECOVER_GC_OP);
            // Started by Recover in Suspended H1*GC; ends in Target Available under role H2*GC.
            recoverGcOph2Op.addStateTransition("complete", "Target Available");

            // Both terminates in the first step ignore errors, so a missing H2-I2 or H1-H2
            // relationship does not stop the operation.
            recoverGcOph2Op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                              SessionSteps.runCmdActionIgnoreErrors(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2,
                                                                                     new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL)),
                                              SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH1H2),
                                              SessionSteps.runCmdActionIgnoreErrors(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2,
                                                                                     ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));

            // H1-I2 fails over with ASYNCHRONOUS and EXTENDED_DISTANCE, then its direction is set
            // backward.
            recoverGcOph2Op.addStep(SessionSteps.multiActionStep("Failover H1-I2 @I2",
                                                                 SessionSteps.runCmdAction(FAILOVER_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2,
                                                                                           new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
                                                                                                        ContinuousCmdOption.EXTENDED_DISTANCE)),
                                                                 SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH1I2)
                                                                 ));

            CmdFlags h2FlashFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                                                 ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
                                                 ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
            // The flash uses the consistency of H1-I2 and checks it first, so I2 is copied to H2
            // only when it holds consistent data.
            h2FlashFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, GMPracticeOneSiteRules.SEQUENCEH1I2);
            h2FlashFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, GMPracticeOneSiteRules.SEQUENCEH1I2);
            // H2-I2 is set backward in the same step as its flash.
            recoverGcOph2Op.addStep(SessionSteps.multiActionStep("Flash I2 to H2",
                                                 SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH2I2),
                                                 SessionSteps.runCmdAction(FLASH_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2,
                                                                           h2FlashFlags)));

            // If the flash fails, the rest of this step, which is the forced H1<-H2 failover, is
            // skipped.
            recoverGcOph2Op.addStep(SessionSteps.multiActionStep("Setup forced failover H1<-H2 @ H2",
                                SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
                                SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1H2),
                                SessionSteps.runCmdAction(ADMIN_PATH, GMPracticeOneSiteRules.SEQUENCEH1H2,
                                                          new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
                                                                       ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
                                SessionSteps.runCmdAction(FAILOVER_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2,
                                                          new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                                                                       ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE)),
                                SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH1H2)));

            // The role switch is a separate final step, after the forced failover.
            recoverGcOph2Op.addStep(SessionSteps.changeProdRoleStep("Change Production Role to H2*GC", HOST_2_GC));

            registerOperation(recoverGcOph2Op);

            /************ RECOVER_PHASE2_OP ********************/
            Operation recoverPhase2Op = new Operation(RECOVER_PHASE2_OP);

            // RECOVER_PHASE2_OP has no state transition; its role switches decide which Recovering
            // state handles the next event.
            Step preStepRec2 = new Step(INIT_STEP);
            // H2*B is set first, so Recovering H2*B moves to Target Available when H2-I2 reports
            // Target Available.
            preStepRec2.actions.add(new SessionProdRoleChangeAction("H2*B"));
            recoverPhase2Op.steps.add(preStepRec2);

            // NO_COPY and FLASH_CONSISTENT_PAIRS_ONLY apply to the optional I2-J2 re-flash.
            CmdFlags recoverPhase2Flags = new CmdFlags(ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY);
            // The journal re-flash runs only if the option is true. The flash itself ignores
            // errors.
            recoverPhase2Op.addStep(SessionSteps.multiActionStep("Re-Flash I2J2",
                           SessionSteps.checkWhether("Re-flash journal after recover").is(true),
                           SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
                           SessionSteps.runCmdActionIgnoreErrors(FLASH_HWCMD, SEQUENCEI2J2, recoverPhase2Flags)));

            Step dirStep = new Step("change dir p2->h2");
            dirStep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            recoverPhase2Op.steps.add(dirStep);

            Step vcStep = new Step("Flash P2 to H2");
            CmdFlags h2FlashFlags2 = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                                                 ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
                                                 ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
            // Here both consistency parameters name H1-J2, where RECOVER_GC_OP names H1-I2.
            h2FlashFlags2.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1J2);
            h2FlashFlags2.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEH1J2);
            CommandAction recoverPhase2Action = new CommandAction(FLASH_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2, h2FlashFlags2);
            vcStep.actions.add(recoverPhase2Action);
            // When the flash succeeds the step stops before the role change. The role is switched
            // to H2*C only when the P2->H2 flash fails, and in that case the forced failover in
            // the next step is attempted.
            vcStep.actions.add(new StepBreakOnSuccessAction());
            vcStep.actions.add(new SessionProdRoleChangeAction("H2*C"));
            recoverPhase2Op.steps.add(vcStep);

            Step startP2H2Step = new Step("failover h2 to h1 force");
            // The failover step runs only if no error has occurred so far, which means after a
            // successful flash.
            startP2H2Step.actions.add(new StepBreakOnErrorAction());
            // The forced failover sets H1-H2 forward, rebuilds paths, fails over with
            // INCREMENTAL_RESYNC_FAILBACK_FORCE and sets H1-H2 backward; FLASHP2H2_OP and
            // RECOVER_GC_OP run the same actions in the same order.
            startP2H2Step.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
            startP2H2Step.actions.add(
                    new CommandAction(ADMIN_PATH, GMPracticeOneSiteRules.SEQUENCEH1H2,
                            new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS)));
            startP2H2Step.actions.add(
                    new CommandAction(FAILOVER_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2,
                            new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE)));
            startP2H2Step.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
            recoverPhase2Op.steps.add(startP2H2Step);

            operations.put(RECOVER_PHASE2_OP, recoverPhase2Op);

            // Used by Recover in Suspended H2 and by ALL H1-H2Target Available in Preparing,
            // Suspending and Suspended H2; ends in Target Available H1.
            Operation recoverOpH2 = new Operation(RECOVER_OP_H2);
            recoverOpH2.addStateTransition("complete", "Target Available");

            Step recstepInit = new Step(INIT_STEP);
            // The failover is issued on H1-H2 with extended distance, and the direction is set to
            // 2 afterwards.
            CommandAction initAction = new CommandAction(FAILOVER_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2,
                                                         new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE));
            recstepInit.actions.add(initAction);
            recoverOpH2.steps.add(recstepInit);

            Step recstep = new Step("Direction Change After Recover");
            recstep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION));
            recstep.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
            recoverOpH2.steps.add(recstep);

            Step recstep2 = new Step("Production Role Change");
            recstep2.actions.add(new SessionProdRoleChangeAction("H1"));
            recoverOpH2.steps.add(recstep2);
            operations.put(RECOVER_OP_H2, recoverOpH2);

            /***GO CONSISTENT Operation  ***************/
            Operation cOP = new Operation(GO_CONSISTENT_OP);
            // Used by Suspend in Preparing and Suspending H2; Suspending H2 then waits for ALL
            // H1-H2Prepared.
            cOP.addStateTransition("success", "Suspending");

            Step cStep0 = new Step(INIT_STEP);
            // Go-consistent restarts the Global Copy as synchronous with a full copy,
            // re-establishing paths and pairs. The status message shows the wait until the pairs
            // are consistent.
            CmdFlags cStep0Flags = new CmdFlags(
                                        ContinuousCmdOption.FULL_COPY,
                                        ContinuousCmdOption.SYNCHRONOUS,
                                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                        ContinuousCmdOption.REESTABLISH_PAIRS,
                                        ContinuousCmdOption.BYPASS_MM_CHECK);

            CommandAction cStep0Action = new CommandAction(START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2, cStep0Flags);
            // The status message action follows the start in the same step.
            SetStatusMessageAction startWaitForGoConsistentAction = new SetStatusMessageAction(new WaitingForConsistentMessage(GMPracticeOneSiteRules.SEQUENCEH1H2));
            cStep0.actions.add(cStep0Action);
            cStep0.actions.add(startWaitForGoConsistentAction);
            cOP.steps.add(cStep0);

            operations.put(GO_CONSISTENT_OP, cOP);

            // The H1-I2 counterpart of GO_CONSISTENT_OP for the GC-only setup, run from Preparing
            // H1*GC.
            Operation goConsistentH1op = new Operation(GO_CONSISTENT_H1H2_OP);
            goConsistentH1op.addStateTransition("success", "Suspending");
            // cStep0Flags is rebuilt with the same five options rather than reusing the object
            // passed above.
            cStep0Flags = new CmdFlags(
                                        ContinuousCmdOption.FULL_COPY,
                                        ContinuousCmdOption.SYNCHRONOUS,
                                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                        ContinuousCmdOption.REESTABLISH_PAIRS,
                                        ContinuousCmdOption.BYPASS_MM_CHECK);
            goConsistentH1op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                    SessionSteps.runCmdAction(START_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1I2, cStep0Flags),
                                    new SetStatusMessageAction(new WaitingForConsistentMessage(GMPracticeOneSiteRules.SEQUENCEH1I2))));
            registerOperation(goConsistentH1op);

            /********************FLASHP2H2_OP ***************/
            Operation flashp2h2op = new Operation(FLASHP2H2_OP);

            // FLASHP2H2_OP adds no state transition and no role change.
            Step fl = new Step(INIT_STEP);
            fl.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            flashp2h2op.steps.add(fl);

            Step vcStep1 = new Step("Flash P2 to H2");
            CmdFlags flashP2H2Flags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                                                   ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
                                                   ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
            // Unlike the other P2->H2 flashes, this one does not first check H1-J2 consistency (no
            // CHECK_SEQ_X_CONSISTENCY_FIRST).
            flashP2H2Flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2Seq.getName());

            CommandAction h2FLASHAction = new CommandAction(FLASH_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2, flashP2H2Flags);
            vcStep1.actions.add(h2FLASHAction);
            flashp2h2op.steps.add(vcStep1);

            Step failoverH2H1Step = new Step("failover h2 to h1 force");
            // StepBreakOnErrorAction comes first, so a failed flash skips the forced H1-H2
            // failover.
            failoverH2H1Step.actions.add(new StepBreakOnErrorAction());
            failoverH2H1Step.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
            failoverH2H1Step.actions.add(
                    new CommandAction(ADMIN_PATH, GMPracticeOneSiteRules.SEQUENCEH1H2,
                            new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS)));
            failoverH2H1Step.actions.add(
                    new CommandAction(FAILOVER_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1H2,
                            new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE)));
            failoverH2H1Step.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
            flashp2h2op.steps.add(failoverH2H1Step);
            operations.put(FLASHP2H2_OP, flashp2h2op);

            /********************FLASHP2H2_H1_OP ***************/
            Operation flashp2h2h1op = new Operation(FLASHP2H2_H1_OP);

            Step fl002 = new Step(INIT_STEP);
            fl002.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            flashp2h2h1op.steps.add(fl002);

            Step vcStep1002 = new Step("Flash P2 to H2");
            CmdFlags flashP2H2Flags002 = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                                                   ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
                                                   ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
            flashP2H2Flags002.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1J2);
            flashP2H2Flags002.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEH1J2);

            CommandAction h2FLASHAction002 = new CommandAction(FLASH_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2, flashP2H2Flags002);
            vcStep1002.actions.add(h2FLASHAction002);
            flashp2h2h1op.steps.add(vcStep1002);

            // The role change is a separate step without StepBreakOnErrorAction.
            Step chg2H1002 = new Step("Change Production Role to Host 1");
            chg2H1002.actions.add(new SessionProdRoleChangeAction("H1"));
            flashp2h2h1op.steps.add(chg2H1002);

            // No state transition is added; the role switch to H1 alone moves the session from the
            // H1*B Flashing state to the H1 one.
            operations.put(FLASHP2H2_H1_OP, flashp2h2h1op);

            /*  FLASH_OP    */
            Operation flashOpH1 = new Operation(FLASH_OP);
            flashOpH1.addStateTransition("success", "Flashing");

            Step fls = new Step(INIT_STEP);
            // Pausing H1-J2 skips the Global Copy suspend, so H1-I2 keeps copying. The role
            // switches to H1*B only if the pause succeeds.
            CommandAction pauseH1J2Action = new CommandAction(PAUSE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1J2, new CmdFlags(ContinuousCmdOption.SKIP_SUSPEND_GC));
            fls.actions.add(pauseH1J2Action);
            fls.actions.add(new StepBreakOnErrorAction());
            fls.actions.add(new SessionProdRoleChangeAction("H1*B"));

            flashOpH1.steps.add(fls);
            operations.put(FLASH_OP, flashOpH1);

            /**********************FLASH PHASE 2   *************/
            Operation flashPhase2 = new Operation(FLASH_PHASE2_OP);
            // Run from Flashing H1*B on ALL H1-J2Suspended; it ends in Flashing again, now waiting
            // for H1-J2 Target Available.
            flashPhase2.addStateTransition("success", "Flashing");

            Step flashPhase2Step0 = new Step(INIT_STEP);
            // Phase 2 of the flash leaves I2 target available and recovers H1-J2.
            CommandAction terminateH2I2Action = new CommandAction(TERMINATE_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2, new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL));
            flashPhase2Step0.actions.add(terminateH2I2Action);
            flashPhase2.steps.add(flashPhase2Step0);

            Step flashPhase2Step1 = new Step("recover h1j2");
            CommandAction recoverH1J2Action = new CommandAction(RECOVER_HWCMD, GMPracticeOneSiteRules.SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            flashPhase2Step1.actions.add(recoverH1J2Action);
            flashPhase2.steps.add(flashPhase2Step1);
            operations.put(FLASH_PHASE2_OP, flashPhase2);

            /**********************SUS_SESSION_STATE_OP    *************/
            Operation susSession = new Operation(SUS_SESSION_STATE_OP);
            // Sets role H1 before the Suspended transition, so every caller lands in Suspended H1
            // whatever role it started in.
            susSession.addStateTransition("complete", "Suspended");

            Step sus0 = new Step(INIT_STEP);
            sus0.actions.add(new SessionProdRoleChangeAction("H1"));
            susSession.steps.add(sus0);

            operations.put(SUS_SESSION_STATE_OP, susSession);

            /**********************Enable    *************/
            Operation fromh2todop = new Operation(ENABLE_TO_SITE_1_D_OP);

            Step from2tod0 = new Step(INIT_STEP);
            from2tod0.actions.add(new SessionProdRoleChangeAction("H2*D"));
            fromh2todop.steps.add(from2tod0);

            operations.put(ENABLE_TO_SITE_1_D_OP, fromh2todop);

            Operation fromh2toeop = new Operation(ENABLE_TO_SITE_1_E_OP);

            Step from2toe0 = new Step(INIT_STEP);
            from2toe0.actions.add(new SessionProdRoleChangeAction("H2*E"));
            fromh2toeop.steps.add(from2toe0);

            operations.put(ENABLE_TO_SITE_1_E_OP, fromh2toeop);

            // Enable to Site 1 GC
            Operation enableToSite1GcOp = new Operation(ENABLE_TO_SITE_1_GC_OP);
            // The enable and re-enable operations only switch the production role. The matching
            // target role tables provide the allowed commands.
            enableToSite1GcOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2*GC*B"));
            registerOperation(enableToSite1GcOp);

            /**********************from h1 to b    ********/
            Operation fromh1tobop = new Operation(ENABLE_TO_SITE_2_OP);

            // Run by Enable Copy to Site 2 in Target Available H1.
            Step from1tob0 = new Step(INIT_STEP);
            from1tob0.actions.add(new SessionProdRoleChangeAction("H1*B"));
            fromh1tobop.steps.add(from1tob0);
            operations.put(ENABLE_TO_SITE_2_OP, fromh1tobop);

            /************Re-enable copy to site 1    */

            Operation h1enableOP = new Operation(REENABLE_TO_SITE_1_OP);

            // Run by Re-enable Copy to Site 1 in Target Available H1*B.
            Step fromtoh1 = new Step(INIT_STEP);
            fromtoh1.actions.add(new SessionProdRoleChangeAction("H1"));
            h1enableOP.steps.add(fromtoh1);

            operations.put(REENABLE_TO_SITE_1_OP, h1enableOP);

            /**********************Enable d                                    */
            Operation h2enabledOP = new Operation(REENABLE_TO_SITE_2_D_OP);

            // Despite the D in its name, this switches back to H2*B, undoing
            // ENABLE_TO_SITE_1_D_OP.
            Step fromh2todStep = new Step(INIT_STEP);
            fromh2todStep.actions.add(new SessionProdRoleChangeAction("H2*B"));
            h2enabledOP.steps.add(fromh2todStep);

            operations.put(REENABLE_TO_SITE_2_D_OP, h2enabledOP);

            /**********************Enable e                                    */
            Operation h2enableeOP = new Operation(REENABLE_TO_SITE_2_E_OP);

            // Switches back to H2*C, undoing ENABLE_TO_SITE_1_E_OP.
            Step fromh2eStep = new Step(INIT_STEP);
            fromh2eStep.actions.add(new SessionProdRoleChangeAction("H2*C"));
            h2enableeOP.steps.add(fromh2eStep);

            operations.put(REENABLE_TO_SITE_2_E_OP, h2enableeOP);

            /**********************Enable GC                                    */
            Operation h2enabledOPGc = new Operation(REENABLE_TO_SITE_2_GC_OP);
            // Switches back to H2*GC, undoing ENABLE_TO_SITE_1_GC_OP.
            h2enabledOPGc.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_GC));
            registerOperation(h2enabledOPGc);

            /**********************Back to H1 */
            Operation backToSusH1 = new Operation(BACK_TO_H1_OP);

            // Run from Suspended H1*B on ALL H1-J2Prepared; it switches only the role and adds no
            // state transition.
            Step backtoh1 = new Step(INIT_STEP);
            backtoh1.actions.add(new SessionProdRoleChangeAction("H1"));
            backToSusH1.steps.add(backtoh1);

            operations.put(BACK_TO_H1_OP, backToSusH1);

            /**********************MOVE BACK SUS H1 **/
            Operation moveBackToSusH1 = new Operation(MOVE_BACK_TO_SUS_H1_OP);
            // Run from the H2, H2*B and H2*C Target Available states on ALL H1-I2Suspended, and
            // from Recovering H2.
            moveBackToSusH1.addStateTransition("complete", "Suspended");

            Step moveBackToSusH1Step = new Step(INIT_STEP);
            moveBackToSusH1Step.actions.add(new SessionProdRoleChangeAction("H1"));
            moveBackToSusH1.steps.add(moveBackToSusH1Step);

            Step changeDirH1I2Step = new Step("Change Direction back to H1->I2");
            SequenceAction changeDirH1I2 = new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION);
            changeDirH1I2Step.actions.add(changeDirH1I2);
            moveBackToSusH1.steps.add(changeDirH1I2Step);

            Step changeDirH1J2Step = new Step("Change Direction back to H1->J2");
            changeDirH1J2Step.actions.add(new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION));
            moveBackToSusH1.steps.add(changeDirH1J2Step);

            operations.put(MOVE_BACK_TO_SUS_H1_OP, moveBackToSusH1);

            /**********************MOVE BACK SUS H2 */
            Operation moveh2tosus = new Operation(MOVE_BACK_TO_SUS_H2_OP);
            // Run from Target Available H1 and H1*B on ALL H1-H2Suspended; H1-H2 is set backward,
            // the direction RESTART_OPH2 and phase 3 use under role H2.
            moveh2tosus.addStateTransition("complete", "Suspended");

            Step moveBackToSusH2Step = new Step(INIT_STEP);
            moveBackToSusH2Step.actions.add(new SessionProdRoleChangeAction("H2"));
            moveh2tosus.steps.add(moveBackToSusH2Step);

            Step changeDirH1H2Step = new Step("Change Direction back to H1->H2");
            SequenceAction changeDirH1H2 = new SequenceAction(GMPracticeOneSiteRules.SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION);
            changeDirH1H2Step.actions.add(changeDirH1H2);
            moveh2tosus.steps.add(changeDirH1H2Step);

            operations.put(MOVE_BACK_TO_SUS_H2_OP, moveh2tosus);

            /**********************MOVE BACK SUS GC H1  *******************/
            Operation moveGcH1back = new Operation(MOVE_BACK_TO_GC_SUS_H1_OP);

            // GC version of MOVE_BACK_TO_SUS_H1_OP, used by the H2*GC and H2*GC*B Target Available
            // states.
            moveGcH1back.addStateTransition("complete", "Suspended");

            moveGcH1back.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole("H1*GC"),
                                                              SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1I2),
                                                              SessionSteps.setSeqDirForward(GMPracticeOneSiteRules.SEQUENCEH1J2)));

            registerOperation(moveGcH1back);

            /**********************ALL H1J2 Prepared H1 OP   *************/

            Operation h1tops = new Operation(ALL_H1J2_PREPARED_H1_OP);
            // Role H1 and state Prepared together place the session in Prepared H1.
            h1tops.addStateTransition("complete", "Prepared");

            Step h1tops0 = new Step(INIT_STEP);
            h1tops0.actions.add(new SessionProdRoleChangeAction("H1"));
            h1tops.steps.add(h1tops0);

            operations.put(ALL_H1J2_PREPARED_H1_OP, h1tops);

            // The background-copy operation is keyed by its own getName, not by a constant of this
            // class.
            operations.put(initiateBgCopyOperation.getName(), initiateBgCopyOperation);

            /**********************EXTERNAL_FAILOVER_OP   *************/
            Operation externalFailoverOp = new Operation(EXTERNAL_FAILOVER_OP);
            // Run from Preparing H1*GC when H1-I2 reports Target Available; ends in Target
            // Available H2*GC.
            externalFailoverOp.addStateTransition("complete", "Target Available");

            // change all directions to backward
            externalFailoverOp.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH1I2),
                                                                    SessionSteps.setSeqDirBackward(GMPracticeOneSiteRules.SEQUENCEH1J2)));
            // An external failover marks the directions backward and flashes I2 to H2 without a
            // real flash (NO_FLASH_EXTERNAL_FAILOVER), then switches the role to H2*GC.
            externalFailoverOp.addStep(SessionSteps.multiActionStep("Flash I2 to H2",
                                                                    SessionSteps.runCmdAction(FLASH_HWCMD, GMPracticeOneSiteRules.SEQUENCEH2I2,
                                                                                              new CmdFlags(PointInTimeCmdOption.NO_FLASH_EXTERNAL_FAILOVER)),
                                                                    SessionSteps.changeProdRole(HOST_2_GC)));
            registerOperation(externalFailoverOp);
        }
        catch (Exception e)
        {
            // Any failure while building the rules is only printed, so the object can end up
            // partly built.
            e.printStackTrace();
        }
    }

    /**
     * Overrides the base class method with the names of states, all built in the constructor, in
     * which adding a copy set is restricted.
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        // Arrays.asList returns a fixed-size list, so an add or remove by a caller throws
        // UnsupportedOperationException; Preparing is not listed, although some Preparing states
        // are marked transitioning.
        return Arrays.asList("Recovering", "Suspending", "Flashing");
    }
}
