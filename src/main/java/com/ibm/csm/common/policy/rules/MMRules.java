/*
 * Defines, as data for the inherited CopyRules engine, the rule set of a two-site copy session
 * with one sequence, "H1-H2". For each production-role mode it sets which user commands each named
 * state accepts and which operation each command or incoming event starts. Each build method fills
 * one part of the inherited rule set: license, commands, options, sequence, states and operations.
 * States refer to operations only by name strings, so every name given to commandRuns or runOp has
 * to be registered in operations. Most role strings that operations set are the mode keys
 * registered in buildStates, so a role change picks which mode's states apply next;
 * REMOVE_HYPERSWAP_MODE is the exception.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.OpenSwapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSHardwareReservesOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.MigrationAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.ThawOperation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Every build method below overrides a CopyRules hook and writes through inherited setters or into
 * inherited containers such as sequences and operations. None of them reads another's result;
 * buildSequences reads only the role names given to the constructor.
 */
public class MMRules
        extends CopyRules {
    /**
     * Fixed serial version id for this rule class; changing it makes earlier serialized forms of
     * the class incompatible.
     */
    private static final long serialVersionUID = 17168131981100631L;
    /**
     * NAME and SHORT_NAME are what the no-argument constructor passes as name, short name and
     * type. SHORT_NAME is passed twice, so type and short name are both "MM", the same string
     * buildSequences uses for the sequence's two type arguments.
     */
    public static final String NAME = "Metro Mirror Failover/Failback";
    public static final String SHORT_NAME = "MM";
    /**
     * Handed to setLicense by buildLicense. LICENSE_VERSION holds the same number, 3, that the
     * constructor writes directly into requiredFeatureVersion.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    private static final int LICENSE_VERSION = 3;

    /**
     * Mode names. buildStates registers a state table under each of these strings, plus plain "H1"
     * and "H2", and operations switch modes by passing the same strings as the production role.
     * buildStates and buildOperations spell them as literals, so changing a value here changes
     * neither of them.
     */
    public static final String HOST_1_MODE_B = "H1*B";
    public static final String HOST_2_MODE_B = "H2*B";
    public static final String HOST_1_MODE_GC = "H1*GC";
    public static final String HOST_2_MODE_GC = "H2*GC";
    public static final String HOST_1_MODE_GC_B = "H1*GC*B";
    public static final String HOST_2_MODE_GC_B = "H2*GC*B";
    public static final String HOST_2_MODE_POST_HS = "H2*[postHS]";
    public static final String HOST_1_MODE_POST_HS = "H1*[postHS]";
    public static final String HOST_2_MODE_POST_MIG = "H2*[postMig]";

    /**
     * Name of the only sequence. Every step, event key, option and role map in this class names it
     * through the literal "H1-H2" rather than through this field.
     */
    public static final String SEQUENCEH1H2 = "H1-H2";

    /**
     * Command names are read from the UserCommand.SessionCommands enum when the class loads, so
     * the strings matched by hasCommand in buildStates are whatever that enum supplies.
     */
    public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
    public static final String STARTGCH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2_USERCMD.getCommandName();
    public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
    public static final String STARTGCH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H1_USERCMD
            .getCommandName();
    public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
    public static final String STOP_WHEN_DRAINED_USERCMD = UserCommand.SessionCommands.RC_STOP_WHEN_DRAINED_USERCMD
            .getCommandName();
    public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
    public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
    public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
    public static final String UNFREEZE_USERCMD = UserCommand.SessionCommands.RC_UNFREEZE_USERCMD.getCommandName();
    public static final String HYPERSWAP_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_USERCMD.getCommandName();
    public static final String SYNCANDSWAP_USERCMD = UserCommand.SessionCommands.RC_SYNC_AND_SWAP_USERCMD
            .getCommandName();
    public static final String SYNC_USERCMD = UserCommand.SessionCommands.RC_SYNC_USERCMD.getCommandName();
    public static final String SWAP_USERCMD = UserCommand.SessionCommands.RC_SWAP_USERCMD.getCommandName();
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD
            .getCommandName();
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD
            .getCommandName();
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD
            .getCommandName();
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD
            .getCommandName();
    public static final String PREPARE_FOR_SECONDARY_MIGRATION_USERCMD = UserCommand.SessionCommands.RC_PREPARE_FOR_SECONDARY_MIGRATION_USERCMD
            .getCommandName();
    public static final String VALIDATE_FOR_SECONDARY_MIGRATION_USERCMD = UserCommand.SessionCommands.RC_VALIDATE_FOR_SECONDARY_MIGRATION_USERCMD
            .getCommandName();
    public static final String MIGRATE_SECONDARY_USERCMD = UserCommand.SessionCommands.RC_MIGRATE_SECONDARY_USERCMD
            .getCommandName();
    public static final String UNFENCE_AND_CLIP = UserCommand.SessionCommands.RC_UNFENCE_AND_CLIP_USERCMD
            .getCommandName();
    public static final String UNDO_CLIP = UserCommand.SessionCommands.RC_UNDO_CLIP_USERCMD.getCommandName();
    /**
     * Valid commands handed to CopyRules both by the no-argument constructor and by
     * buildValidCommands. Each command bound with hasCommand in buildStates is in this array, so a
     * new state command needs an entry here as well. A command listed here but bound in none of
     * the states has no operation to run.
     */
    public static final String[] CSRCvalidCmds = {
            STARTH2H1_USERCMD, STARTGCH2H1_USERCMD, STARTH1H2_USERCMD, STARTGCH1H2_USERCMD,
            SUSPEND_USERCMD, STOP_WHEN_DRAINED_USERCMD, STOP_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD,
            UNFREEZE_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD,
            REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD, HYPERSWAP_USERCMD,
            PREPARE_FOR_SECONDARY_MIGRATION_USERCMD, VALIDATE_FOR_SECONDARY_MIGRATION_USERCMD,
            MIGRATE_SECONDARY_USERCMD, SYNCANDSWAP_USERCMD, SYNC_USERCMD, SWAP_USERCMD,
            UNFENCE_AND_CLIP, UNDO_CLIP
    };

    /**
     * Two sites, each holding exactly one role. The role names match the roles array below and the
     * "H1" and "H2" prefixes of the mode names.
     */
    public static final SessionSiteRoleMap[] sessionSites = { new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
                                                              new SessionSiteRoleMap("Site 2", new String[]{"H2"}) };

    /**
     * Order matters: buildSequences reads getRoles()[0] and getRoles()[1] as the sequence's two
     * roles, so with this array passed by the no-argument constructor, H1 is the sequence's first
     * role and H2 its second.
     */
    public static final String[] roles = {"H1", "H2"};
    /**
     * Hardware types for this rule set, passed unchanged as supportedHW by the no-argument
     * constructor.
     */
    public static final String[] hwSupported = {"ESS", "DS6000", "DS8000", "SVC"};

    /**
     * Hardware command words. buildOperations passes the same words as literals to runCmdAction
     * and the single-command steps; recovery is issued under the word "failover".
     */
    public static final String START_HWCMD = "start";
    public static final String FREEZE_HWCMD = "freeze";
    public static final String STOP_HWCMD = "stop";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String THAW_HWCMD = "thaw";
    public static final String RECOVER_HWCMD = "failover";
    public static final String CHECK_CONSISTENCY = "checkConsistency";
    public static final String ADMIN_PATHS = "administerPath";

    /**
     * Operation names. The values, not the field names, are the keys: START_OPH1 holds "START_OP",
     * TERMINATE_OP holds "TERMINATE", RECOVER_OP holds "RECOVER" and RECOVER_OP_H2 holds "RECOVER
     * H2", with a space. buildStates and buildOperations use these values as literals, so a
     * commandRuns or runOp string has to match a name put into operations character for character.
     */
    public static final String START_OPH1 = "START_OP";
    public static final String STARTGC_OPH1 = "STARTGC_OP";
    public static final String STARTGC_READY_TO_MIG_OPH1 = "STARTGC_READY_TO_MIG_OPH1";
    public static final String START_OPH2 = "START_OPH2";
    public static final String STARTGC_OPH2 = "STARTGC_OPH2";
    public static final String STOP_OP = "STOP_OP";
    public static final String STOP_GC_OP = "STOP_GC_OP";
    public static final String STOP_GC_READY_TO_MIGRATE_OP = "STOP_GC_READY_TO_MIGRATE_OP";
    public static final String STOP_WHEN_DRAINED_OP = "STOP_WHEN_DRAINED_OP";
    public static final String SUSPEND_WHEN_DRAINED_READY_TO_MIG_OP = "SUSPEND_WHEN_DRAINED_READY_TO_MIG_OP";
    public static final String FREEZE_OP = "FREEZE_OP";
    public static final String SUSPEND_IOS_OP = "SUSPEND_IOS_OP";
    public static final String FREEZE_RELEASE_IO_OP = "FREEZE_RELEASE_IO_OP";
    public static final String GO_CONSISTENT_OP = "GO_CONSISTENT_OP";
    public static final String GO_CONSISTENT_READY_TO_MIGRATE_OP = "GO_CONSISTENT_READY_TO_MIGRATE_OP";
    public static final String GO_CONSISTENT_OPH2 = "GO_CONSISTENT_OPH2";
    public static final String CONVERT_TO_GC_OP = "CONVERT_TO_GC_OP";
    public static final String CONVERT_TO_MM_OP = "CONVERT_TO_MM_OP";
    public static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
    public static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String TERMINATE_READY_TO_MIGRATE_OP = "TERMINATE_READY_TO_MIGRATE_OP";
    public static final String RECOVER_OP = "RECOVER";
    public static final String RECOVER_OP_H2 = "RECOVER H2";
    public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
    public static final String RECOVER_GC_OP_H2 = "RECOVER_GC_OP_H2";
    public static final String SWAP_RECOVER_OP = "SWAP_RECOVER";
    public static final String SWAP_RECOVER_OP_H2 = "SWAP_RECOVER_H2";
    public static final String THAW_OP = "THAW_OP";
    public static final String UNFENCE_AND_CLIP_OP = "UNFENCE_AND_CLIP_OP";
    public static final String UNDO_CLIP_OP = "UNDO_CLIP_OP";
    public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
    public static final String ENABLE_TO_SITE_1_GC_OP = "ENABLE_TO_SITE_1_GC_OP";
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    public static final String ENABLE_TO_SITE_2_GC_OP = "ENABLE_TO_SITE_2_GC_OP";
    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    public static final String REENABLE_TO_SITE_1_GC_OP = "REENABLE_TO_SITE_1_GC_OP";
    public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
    public static final String REENABLE_TO_SITE_2_GC_OP = "REENABLE_TO_SITE_2_GC_OP";
    public static final String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
    public static final String REENABLE_START_FROM_SITE_1_OP = "REENABLE_START_FROM_SITE_1_OP";
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
    public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
    public static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
    public static final String RESTART_OPH1 = "RESTART_OPH1";
    /**
     * These three also name operations, not states. ALL_PAIRS_SUSPENDED and ALL_PAIRS_DEFINED
     * complete into Suspended and Defined. START_AFTER_REC_H1 is the MM start offered from Target
     * Available in the plain H2 and H2*GC modes.
     */
    public static final String ALL_PAIRS_SUSPENDED = "ALL_PAIRS_SUSPENDED";
    public static final String ALL_PAIRS_DEFINED = "ALL_PAIRS_DEFINED";
    public static final String START_AFTER_REC_H1 = "START_AFTER_REC_H1";
    public static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
    public static final String RESTART_OPH2 = "RESTART_OPH2";
    public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
    /**
     * Migration operation names. The four CLEAN_* ones are built by the two cleanup helpers at the
     * end of the class; each runs one migration cleanup and then completes into the state named at
     * the end of its name.
     */
    public static final String PREP_SEC_MIGRATION_OP = "PREP_SEC_MIGRATION_OP";
    public static final String VAL_SEC_MIGRATION_OP = "VAL_SEC_MIGRATION_OP";
    public static final String CLEAN_SEC_MIG_THEN_DEFINED_OP = "CLEAN_SEC_MIG_THEN_DEFINED_OP";
    public static final String CLEAN_SEC_MIG_THEN_SUSPENDED_OP = "CLEAN_SEC_MIG_THEN_SUSPENDED_OP";
    public static final String CLEAN_PRIM_MIG_THEN_DEFINED_OP = "CLEAN_PRIM_MIG_THEN_DEFINED_OP";
    public static final String CLEAN_PRIM_MIG_THEN_SUSPENDED_OP = "CLEAN_PRIM_MIG_THEN_SUSPENDED_OP";
    public static final String MIGRATE_SECONDARY_OP = "MIGRATE_SECONDARY_OP";
    /**
     * Swap operations for primary migration. SYNCANDSWAP and SYNC lead to Preparing to Swap on
     * success, while SWAP and the sync-and-swap event operation end in Target Available under mode
     * H2*[postMig].
     */
    public static final String SYNCANDSWAP_H1H2_OP = "SYNCANDSWAP_H1H2_OP";
    public static final String SYNCANDSWAP_EVENT_H1H2_OP = "SYNCANDSWAP_EVENT_H1H2_OP";
    public static final String SYNC_H1H2_OP = "SYNC_H1H2_OP";
    public static final String SWAP_H1H2_OP = "SWAP_H1H2_OP";

    /**
     * Step labels. The second argument of commandRuns and runOp is a step label. "INIT" labels the
     * first step of most operations here, and "FREEZE" labels the first step of
     * FREEZE_RELEASE_IO_OP and the only step of SUSPEND_IOS_OP. FREEZE_WITH_TPCR_STEP carries the
     * same "FREEZE" value.
     */
    public static final String INIT_STEP = "INIT";
    public static final String FREEZE_STEP = "FREEZE";
    public static final String FREEZE_WITH_TPCR_STEP = "FREEZE";
    public static final String THAW_STEP = "THAW";

    /**
     * Event names that states react to. The two switch events start START_OP or START_OPH2 from
     * several states, and SYNCANDSWAP_ERROR sends Preparing to Swap back to Preparing.
     */
    public static final String SWITCH_H1H2 = "Switch to H1H2";
    public static final String SWITCH_H2H1 = "Switch to H2H1";
    public static final String SYNCANDSWAP_ERROR = "SyncAndSwap Error";

    public static final String UNKNOWN_STATE = "Unknown";

    /**
     * One flag set built at class load and reused as the start flags of START_OP,
     * START_AFTER_REC_H1, both RESTART operations and START_OPH2. buildSequences asks
     * ContinuousCmdOption for its own default set instead of using this field.
     */
    private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
    /**
     * Raw-typed static list holding the single sequence name. The no-argument constructor passes
     * it as participatingSeqs, so every instance built that way is given this one list object.
     */
    public static final ArrayList<String> defpartSeqs = new ArrayList();
    /**
     * Static, non-final and empty after class load. Every constructor call hands it to
     * setListOfPropertyEnabledOptions, so anything added to it is seen by instances built
     * afterwards.
     */
    public static ArrayList<String> PROP_ENABLED_OPTIONS;

    static {
        defpartSeqs.add("H1-H2");
        // An anonymous ArrayList subclass with an empty body, which behaves as a plain empty list.
        PROP_ENABLED_OPTIONS = new ArrayList<String>() {};
    }

    /**
     * Constructor for callers that need other names, arguments or sites. Whatever the arguments,
     * it passes CATEGORY_RC to super and then sets freeze support, required feature version 3, the
     * command-checker class and H1 as the starting production role.
     */
    public MMRules(String name, String shortName, String type, int numVolumes, String[] validCmds, String[] supportedHW, SessionSiteRoleMap[] sessionSites, String[] roleNames, String category, List<String> participatingSeqs) {
        super(name, shortName, type, numVolumes, validCmds, supportedHW, sessionSites, roleNames, category, participatingSeqs, RMPermission.ActionCategory.CATEGORY_RC);
        setAllowfreeze(true);
        this.requiredFeatureVersion = 3;
        // The checker is named by a string, so the compiler does not check it; renaming or moving
        // that class means editing this string.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");

        // "H1" is also the plain mode key in buildStates and the role that TERMINATE and
        // REENABLE_START_FROM_SITE_1_OP set, so a fresh session uses the same table that a
        // terminated one returns to.
        setStartingProductionRole("H1");

        setListOfPropertyEnabledOptions(PROP_ENABLED_OPTIONS);
    }
    /**
     * Default Metro Mirror rules: numVolumes is 2, matching the two roles, the category is
     * "Synchronous", and the static command, hardware, site, role and sequence arrays above are
     * passed in.
     */
    public MMRules() {
        this(NAME, SHORT_NAME, SHORT_NAME, 2, CSRCvalidCmds, hwSupported, sessionSites, roles, "Synchronous", defpartSeqs);
    }

    protected void buildLicense() {
        super.setLicense(LICENSE);
    }

    /**
     * Sets the same array object that the no-argument constructor already passed to super, so both
     * paths give an identical command list.
     */
    protected void buildValidCommands() {
        super.setValidCmds(CSRCvalidCmds);
    }

    /**
     * Builds a new option table on each call and hands it to setOptions. Hashtable rejects null
     * keys and values, so each default put here must be non-null. The defaults are: hardened
     * freeze and hardware reserves off, secondary reserve reset disabled, freeze-and-go policy,
     * fail-if-target-online set, no sysplex or system name, and new hyperswap, MM hyperswap and
     * open swap option objects.
     */
    protected void buildOptions() {
        Hashtable<String, Options> options = new Hashtable();
        options.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
        options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
        options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
        options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
        options.put("HYPERSWAP", new HyperswapOptions());
        options.put("MMHYPER", new MMHyperswapOptions());
        options.put("OPENSWAP", new OpenSwapOptions());
        options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);

        options.put("Hardware Reserves", new ZOSHardwareReservesOption(false));
        setOptions(options);
    }

    /**
     * Creates the single sequence between role 0 and role 1 and sets per mode which start flags it
     * uses. ALL_NON_SPECIFIED_MODES gives the default flags, shown as "MM"; the four GC modes
     * override this with the default asynchronous flags, shown as "GC". Example: in mode "H1*GC*B"
     * the asynchronous set applies, while "H1*[postHS]" and "H2*[postMig]" are not listed and so
     * get the MM default.
     */
    protected void buildSequences() {
        Sequence sequenceAB = new Sequence("H1-H2", "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
        // Marked hyperswap-capable; the hyperswap actions and the hyperswap and migration swap
        // commands in buildOperations all target this sequence.
        sequenceAB.setHyperswapable(true);

        sequenceAB.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES, SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("MM"));
        sequenceAB.addOptionWhileInMode("H1*GC", SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions()).andShowAsType("GC"));
        sequenceAB.addOptionWhileInMode("H1*GC*B", SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions()).andShowAsType("GC"));
        sequenceAB.addOptionWhileInMode("H2*GC", SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions()).andShowAsType("GC"));
        sequenceAB.addOptionWhileInMode("H2*GC*B", SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions()).andShowAsType("GC"));


        // Stored under the name every step, event and option in this class uses; under a different
        // key, those "H1-H2" references would find no sequence.
        sequences.put("H1-H2", sequenceAB);
    }

    /**
     * Registers one state table per mode and fills it with named states. Each State binds user
     * commands to an operation and a starting step with hasCommand, and binds event names to
     * either changeStateTo or runOp. A state name such as "Target Available" is defined separately
     * for each mode, so what a state offers after an operation depends on the mode its role change
     * selected. Event keys such as "ALL H1-H2Prepared" are "ALL ", then the sequence name, then a
     * state name, with no space before the state name.
     */
    protected void buildStates() {
        // Eleven modes: plain, B, GC and GC*B for each host, post-hyperswap for each host, and
        // post-migration for H2 only. A table is used only if some role string set by an
        // operation, or the starting role, equals its key.
        Hashtable<String, State> statesH1 = addStateToRules("H1");
        Hashtable<String, State> statesH1_B = addStateToRules("H1*B");
        Hashtable<String, State> statesH1_GC = addStateToRules("H1*GC");
        Hashtable<String, State> statesH1_GC_B = addStateToRules("H1*GC*B");
        Hashtable<String, State> statesH1_posths = addStateToRules("H1*[postHS]");
        Hashtable<String, State> statesH2 = addStateToRules("H2");
        Hashtable<String, State> statesH2_B = addStateToRules("H2*B");
        Hashtable<String, State> statesH2_GC = addStateToRules("H2*GC");
        Hashtable<String, State> statesH2_GC_B = addStateToRules("H2*GC*B");
        Hashtable<String, State> statesH2_posths = addStateToRules("H2*[postHS]");
        Hashtable<String, State> statesH2_postMig = addStateToRules("H2*[postMig]");

        // One list object that every state below is given as its participating sequences.
        ArrayList<String> functionalSeqs = new ArrayList();
        functionalSeqs.add("H1-H2");

        // One State object added to four mode tables. Its commands start copying from H1 in MM or
        // GC, or move the session to H2 first: ENABLE_COPY_TO_SITE_1 runs
        // ENABLE_START_FROM_SITE_2_OP, which sets role H2 and the sequence backwards.
        State stateDefined = new State("Defined").addToModes(new Hashtable[]{statesH1, statesH2, statesH1_GC, statesH2_GC});
        stateDefined.setParticipatingSeqs(functionalSeqs);
        stateDefined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OP", "INIT", new int[]{15}));
        stateDefined.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        stateDefined.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY).withChecks(new int[]{2}).allowIfNoCopysets());

        // Defined for the H2 modes, added after stateDefined to two of the same tables, with the
        // starts from H2. REENABLE_COPY_TO_SITE_2 undoes the site-1 enable:
        // REENABLE_START_FROM_SITE_1_OP sets role H1 and the sequence forward again, so the H1
        // Defined commands apply once more.
        State stateDefinedH2 = new State("Defined").addToModes(new Hashtable[]{statesH2, statesH2_GC});
        stateDefinedH2.setParticipatingSeqs(functionalSeqs);
        stateDefinedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        stateDefinedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        stateDefinedH2.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns("REENABLE_START_FROM_SITE_1_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets());

        // Preparing in plain H1, where START_OP, RESTART and both CONVERT_TO_MM operations
        // complete. Reports that the whole sequence is in a state move the session to that state.
        // An unexpected suspend runs FREEZE_OP from INIT. A Target Available report runs RECOVER,
        // which sets role H2, so the session lands in the plain H2 Target Available state.
        State statePreparing = new State("Preparing").addToMode(statesH1);
        statePreparing.setParticipatingSeqs(functionalSeqs);
        statePreparing.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OP", "INIT", new int[]{15}));
        // From this MM Preparing state, the GC start runs CONVERT_TO_GC_OP, which stops the pairs
        // before restarting them asynchronously in mode H1*GC; in H1*GC Preparing, the same
        // command runs STARTGC_OP instead.
        statePreparing.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("CONVERT_TO_GC_OP", "INIT").withChecks(new int[]{2}));
        statePreparing.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OP", "INIT").withChecks(new int[]{2}));
        statePreparing.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("FREEZE_OP", "INIT"));
        statePreparing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statePreparing.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_OP", "INIT"));
        statePreparing.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
        statePreparing.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        statePreparing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparing.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparing.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER"));
        statePreparing.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        // A switch event restarts copying in the other direction through START_OPH2, which sets
        // the sequence backwards and role H2 and then completes into Preparing.
        statePreparing.onEvent("Switch to H2H1", Event.runOp("START_OPH2"));

        // Mirror of the H1 Preparing state for mode H2. Recovery runs RECOVER H2, which sets the
        // sequence forward and role H1, and the hyperswap event runs the H2-to-H1 event operation.
        State statePreparingH2 = new State("Preparing").addToMode(statesH2);
        statePreparingH2.setParticipatingSeqs(functionalSeqs);
        statePreparingH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        statePreparingH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("CONVERT_TO_GC_OPH2", "INIT").withChecks(new int[]{2}));
        statePreparingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OP", "INIT").withChecks(new int[]{2}));
        statePreparingH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("FREEZE_OP", "INIT"));
        statePreparingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statePreparingH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_OP", "INIT"));
        statePreparingH2.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
        statePreparingH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        statePreparingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH2.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER H2"));
        statePreparingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        statePreparingH2.onEvent("Switch to H1H2", Event.runOp("START_OP"));

        // Preparing in H1*GC. Worked path for SUSPEND: GO_CONSISTENT_OP restarts the pairs
        // synchronously and waits for consistency, then enters Suspending, which this mode's table
        // holds. When all pairs report Prepared, Suspending runs FREEZE_RELEASE_IO_OP from its
        // FREEZE step, which completes into the H1*GC Suspended state.
        State statePreparingGC = new State("Preparing").addToMode(statesH1_GC);
        statePreparingGC.setParticipatingSeqs(functionalSeqs);
        statePreparingGC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("CONVERT_TO_MM_OP", "INIT", new int[]{15}));
        statePreparingGC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        statePreparingGC.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_GC_OP", "INIT").withChecks(new int[]{2}));
        statePreparingGC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("GO_CONSISTENT_OP", "INIT"));
        statePreparingGC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // Stop-when-drained also passes through Suspending: STOP_WHEN_DRAINED_OP only starts a
        // polling thread, and the H1-H2_OOS_DRAIN_COMPLETE event in Suspending then runs
        // STOP_GC_OP to reach Suspended.
        statePreparingGC.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("STOP_WHEN_DRAINED_OP", "INIT").withChecks(new int[]{2}));
        // The secondary-migration commands are bound only in this state. Validation declares no
        // state transition, while preparation moves to Ready to Migrate on success.
        statePreparingGC.hasCommand(VALIDATE_FOR_SECONDARY_MIGRATION_USERCMD, UserCommand.commandRuns("VAL_SEC_MIGRATION_OP", "INIT").withChecks(new int[]{16, 21}).inCategory(UserCommand.MIGRATE_CATEGORY));
        statePreparingGC.hasCommand(PREPARE_FOR_SECONDARY_MIGRATION_USERCMD, UserCommand.commandRuns("PREP_SEC_MIGRATION_OP", "INIT").withChecks(new int[]{16, 21}).inCategory(UserCommand.MIGRATE_CATEGORY));
        // Both commands lead to Preparing to Swap on success. SYNCANDSWAP prepares primary
        // migration and breaks on error before the hyperswap sync-and-swap action runs; SYNC first
        // sets forward and role H1, then restarts synchronously with full copy and waits for
        // Prepared.
        statePreparingGC.hasCommand(SYNCANDSWAP_USERCMD, UserCommand.commandRuns("SYNCANDSWAP_H1H2_OP", "INIT").withChecks(new int[]{20, 18, 22}));
        statePreparingGC.hasCommand(SYNC_USERCMD, UserCommand.commandRuns("SYNC_H1H2_OP", "INIT").withChecks(new int[]{20, 17, 22}));
        statePreparingGC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        statePreparingGC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // A Preparing report maps to the name "Preparing", which in this mode is this same state.
        statePreparingGC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statePreparingGC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        // Recovery here uses the GC failover, which leaves the session in mode H2*GC.
        statePreparingGC.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER_GC_OP"));

        // Shared by H1*GC and H1 and marked as transitioning. All pairs Prepared moves it to Ready
        // to Swap. A hyperswap event runs SYNCANDSWAP_EVENT_H1H2_OP, which sets role H2*[postMig]
        // and ends in Target Available.
        State statePreparingToSwap = new State("Preparing to Swap").addToModes(new Hashtable[]{statesH1_GC, statesH1});
        statePreparingToSwap.setTransitioningState(true);
        statePreparingToSwap.setParticipatingSeqs(functionalSeqs);
        statePreparingToSwap.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_GC_OP", "INIT").withChecks(new int[]{2}));
        statePreparingToSwap.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statePreparingToSwap.onEvent("hyperswap event", Event.runOp("SYNCANDSWAP_EVENT_H1H2_OP", "INIT"));
        statePreparingToSwap.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Ready to Swap"));
        // Which "Preparing" is entered depends on the mode. In H1*GC it is the GC state that has
        // the sync and migration commands; in H1 it is the MM Preparing state.
        statePreparingToSwap.onEvent("SyncAndSwap Error", Event.changeStateTo("Preparing"));

        // Reached in H1*GC through PREP_SEC_MIGRATION_OP or STARTGC_READY_TO_MIG_OPH1. Defined and
        // Suspended reports do not change state directly: they run cleanup operations that clean
        // the secondary migration and only then complete into Defined or Suspended. A Preparing
        // report keeps the session in Ready to Migrate.
        State stateReadyToMigrateH1GC = new State("Ready to Migrate").addToMode(statesH1_GC);
        stateReadyToMigrateH1GC.setTransitioningState(true);
        stateReadyToMigrateH1GC.setParticipatingSeqs(functionalSeqs);
        stateReadyToMigrateH1GC.setTransitioningState(true);
        // Each command here uses a ready-to-migrate variant of the usual operation. The GC restart
        // completes back into Ready to Migrate, while stop, suspend, stop-when-drained and
        // terminate each also run CLEAN_SECONDARY_MIGRATION.
        stateReadyToMigrateH1GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_READY_TO_MIG_OPH1", "INIT").withChecks(new int[]{2}));
        stateReadyToMigrateH1GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_GC_READY_TO_MIGRATE_OP", "INIT").withChecks(new int[]{2}));
        stateReadyToMigrateH1GC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("GO_CONSISTENT_READY_TO_MIGRATE_OP", "INIT"));
        stateReadyToMigrateH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE_READY_TO_MIGRATE_OP", "INIT"));
        stateReadyToMigrateH1GC.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("SUSPEND_WHEN_DRAINED_READY_TO_MIG_OP", "INIT").withChecks(new int[]{2}));
        // MIGRATE_SECONDARY_OP declares no state transition of its own; its only step runs the
        // migration action.
        stateReadyToMigrateH1GC.hasCommand(MIGRATE_SECONDARY_USERCMD, UserCommand.commandRuns("MIGRATE_SECONDARY_OP", "INIT").inCategory(UserCommand.MIGRATE_CATEGORY).withChecks(new int[]{2}));
        stateReadyToMigrateH1GC.onEvent("ALL H1-H2Defined", Event.runOp("CLEAN_SEC_MIG_THEN_DEFINED_OP"));
        stateReadyToMigrateH1GC.onEvent("ALL SEQUENCES DEFINED", Event.runOp("CLEAN_SEC_MIG_THEN_DEFINED_OP"));
        stateReadyToMigrateH1GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Ready to Migrate"));
        stateReadyToMigrateH1GC.onEvent("ALL H1-H2Suspended", Event.runOp("CLEAN_SEC_MIG_THEN_SUSPENDED_OP"));
        stateReadyToMigrateH1GC.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER_GC_OP"));

        // Ready to Swap for H1 and H1*GC. SWAP runs SWAP_H1H2_OP, which issues the migration swap,
        // stops and fails over while ignoring errors, turns the sequence backwards and sets role
        // H2*[postMig]. A Preparing report returns the session to Preparing to Swap.
        State stateReadyToSwapH1 = new State("Ready to Swap").addToModes(new Hashtable[]{statesH1, statesH1_GC});
        stateReadyToSwapH1.setTransitioningState(true);
        stateReadyToSwapH1.setParticipatingSeqs(functionalSeqs);
        stateReadyToSwapH1.setTransitioningState(true);
        stateReadyToSwapH1.hasCommand(SWAP_USERCMD, UserCommand.commandRuns("SWAP_H1H2_OP", "INIT").withChecks(new int[]{20, 19}));
        stateReadyToSwapH1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OP", "INIT").withChecks(new int[]{2}));
        stateReadyToSwapH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("FREEZE_OP", "INIT"));
        stateReadyToSwapH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateReadyToSwapH1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing to Swap"));
        stateReadyToSwapH1.onEvent("hyperswap event", Event.runOp("SYNCANDSWAP_EVENT_H1H2_OP", "INIT"));
        // H2*GC Preparing is like the H1*GC state without the migration and sync commands.
        // Recovery runs RECOVER_GC_OP_H2, which sets the sequence forward and role H1*GC.
        State statePreparingGCH2 = new State("Preparing").addToMode(statesH2_GC);
        statePreparingGCH2.setParticipatingSeqs(functionalSeqs);
        statePreparingGCH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("CONVERT_TO_MM_OPH2", "INIT", new int[]{15}));
        statePreparingGCH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        statePreparingGCH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_GC_OP", "INIT").withChecks(new int[]{2}));
        statePreparingGCH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("GO_CONSISTENT_OPH2", "INIT"));
        statePreparingGCH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statePreparingGCH2.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("STOP_WHEN_DRAINED_OP", "INIT").withChecks(new int[]{2}));
        statePreparingGCH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        statePreparingGCH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingGCH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statePreparingGCH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingGCH2.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER_GC_OP_H2"));

        // Prepared in plain H1 is the only H1-mode state that offers HYPERSWAP. A
        // copying-but-not-recoverable report drops it back to Preparing.
        State statePrepared = new State("Prepared").addToMode(statesH1);
        statePrepared.setParticipatingSeqs(functionalSeqs);
        statePrepared.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OP", "INIT", new int[]{15}));
        statePrepared.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("CONVERT_TO_GC_OP", "INIT").withChecks(new int[]{2}));
        statePrepared.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OP", "INIT").withChecks(new int[]{2}));
        statePrepared.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("FREEZE_OP", "INIT"));
        statePrepared.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // HYPERSWAP_H1H2_OP ends in Target Available under H2*[postHS], whose state offers only
        // the two starts, terminate and unfreeze.
        statePrepared.hasCommand(HYPERSWAP_USERCMD, UserCommand.commandRuns("HYPERSWAP_H1H2_OP", "INIT").withChecks(new int[]{7}));
        statePrepared.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_OP", "INIT"));
        statePrepared.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        statePrepared.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statePrepared.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        statePrepared.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePrepared.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePrepared.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER"));
        statePrepared.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        statePrepared.onEvent("Switch to H2H1", Event.runOp("START_OPH2"));

        // H2 Prepared differs from H1 Prepared on the two Defined reports. Instead of changing
        // state directly, it runs ALL_PAIRS_DEFINED, which sets role REMOVE_HYPERSWAP_MODE and
        // then completes into Defined.
        State statePreparedH2 = new State("Prepared").addToMode(statesH2);
        statePreparedH2.setParticipatingSeqs(functionalSeqs);
        statePreparedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        statePreparedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("CONVERT_TO_GC_OPH2", "INIT").withChecks(new int[]{2}));
        statePreparedH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OP", "INIT").withChecks(new int[]{2}));
        statePreparedH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("FREEZE_OP", "INIT"));
        statePreparedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statePreparedH2.hasCommand(HYPERSWAP_USERCMD, UserCommand.commandRuns("HYPERSWAP_H2H1_OP", "INIT").withChecks(new int[]{7}));
        statePreparedH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_OP", "INIT"));
        statePreparedH2.onEvent("ALL H1-H2Defined", Event.runOp("ALL_PAIRS_DEFINED", "INIT"));
        statePreparedH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statePreparedH2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        statePreparedH2.onEvent("ALL SEQUENCES DEFINED", Event.runOp("ALL_PAIRS_DEFINED", "INIT"));
        statePreparedH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparedH2.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER H2"));
        statePreparedH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        statePreparedH2.onEvent("Switch to H1H2", Event.runOp("START_OP"));

        // The GC Prepared state is not added with addToMode but put straight into the H1*GC table
        // under "Prepared"; that key has to equal the name used by changeStateTo. Only TERMINATE
        // is offered here.
        State statePreparedGC = new State("Prepared");
        statePreparedGC.setParticipatingSeqs(functionalSeqs);
        statePreparedGC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statePreparedGC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        statePreparedGC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparedGC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparedGC.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER"));
        statesH1_GC.put("Prepared", statePreparedGC);

        // The same arrangement for H2*GC; its recovery runs RECOVER H2.
        State statePreparedGC_H2 = new State("Prepared");
        statePreparedGC_H2.setParticipatingSeqs(functionalSeqs);
        statePreparedGC_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statePreparedGC_H2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        statePreparedGC_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparedGC_H2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparedGC_H2.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER H2"));
        statesH2_GC.put("Prepared", statePreparedGC_H2);

        // Suspending exists only in the H1*GC and H2*GC tables, put there directly. The operations
        // that complete into Suspending are the three GO_CONSISTENT ones and the two drained-stop
        // ones.
        State stateSuspendingH1 = new State("Suspending");
        stateSuspendingH1.setTransitioningState(true);
        stateSuspendingH1.setParticipatingSeqs(functionalSeqs);
        stateSuspendingH1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OP", "INIT").withChecks(new int[]{2}));
        stateSuspendingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_OP", "INIT"));
        stateSuspendingH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        stateSuspendingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // FREEZE_RELEASE_IO_OP is entered at FREEZE, its first step: freeze and then thaw on all
        // affected drivers, then a consistency-check thread, after which it completes into
        // Suspended.
        stateSuspendingH1.onEvent("ALL H1-H2Prepared", Event.runOp("FREEZE_RELEASE_IO_OP", "FREEZE"));
        stateSuspendingH1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        stateSuspendingH1.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER_GC_OP"));
        stateSuspendingH1.onEvent("Switch to H2H1", Event.runOp("START_OPH2"));
        stateSuspendingH1.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOP_GC_OP", "INIT"));
        statesH1_GC.put("Suspending", stateSuspendingH1);

        // Mirror for H2*GC. Recovery uses RECOVER_GC_OP_H2, and the switch event starts START_OP.
        State stateSuspendingH2 = new State("Suspending");
        stateSuspendingH2.setTransitioningState(true);
        stateSuspendingH2.setParticipatingSeqs(functionalSeqs);
        stateSuspendingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OP", "INIT").withChecks(new int[]{2}));
        stateSuspendingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_OP", "INIT"));
        stateSuspendingH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        stateSuspendingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2.onEvent("ALL H1-H2Prepared", Event.runOp("FREEZE_RELEASE_IO_OP", "FREEZE"));
        stateSuspendingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        stateSuspendingH2.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER_GC_OP_H2"));
        stateSuspendingH2.onEvent("Switch to H1H2", Event.runOp("START_OP"));
        stateSuspendingH2.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOP_GC_OP", "INIT"));
        statesH2_GC.put("Suspending", stateSuspendingH2);

        // Suspended in plain H1. It can restart in MM or GC, recover through RECOVER (failover,
        // sequence backwards, role H2), or unfreeze through THAW_OP.
        State stateSuspendedH1 = new State("Suspended").addToMode(statesH1);
        stateSuspendedH1.setParticipatingSeqs(functionalSeqs);
        stateSuspendedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OP", "INIT", new int[]{15}));
        stateSuspendedH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        stateSuspendedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendedH1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER", "INIT"));
        stateSuspendedH1.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        stateSuspendedH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH1.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
        stateSuspendedH1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        stateSuspendedH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        stateSuspendedH1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedH1.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER"));
        stateSuspendedH1.onEvent("Switch to H2H1", Event.runOp("START_OPH2"));

        State stateSuspendedH2 = new State("Suspended").addToMode(statesH2);
        stateSuspendedH2.setParticipatingSeqs(functionalSeqs);
        stateSuspendedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        stateSuspendedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        stateSuspendedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendedH2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER H2", "INIT"));
        stateSuspendedH2.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        stateSuspendedH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH2.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
        stateSuspendedH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        stateSuspendedH2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        stateSuspendedH2.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER H2"));
        stateSuspendedH2.onEvent("Switch to H1H2", Event.runOp("START_OP"));

        // GC Suspended offers no unfreeze and binds no hyperswap event. Recovery runs the
        // asynchronous failover of RECOVER_GC_OP.
        State stateSuspendedGCH1 = new State("Suspended").addToMode(statesH1_GC);
        stateSuspendedGCH1.setParticipatingSeqs(functionalSeqs);
        stateSuspendedGCH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OP", "INIT", new int[]{15}));
        stateSuspendedGCH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        stateSuspendedGCH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendedGCH1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER_GC_OP", "INIT"));
        stateSuspendedGCH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        stateSuspendedGCH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedGCH1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        stateSuspendedGCH1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedGCH1.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER_GC_OP"));

        State stateSuspendedH2GC = new State("Suspended").addToMode(statesH2_GC);
        stateSuspendedH2GC.setParticipatingSeqs(functionalSeqs);
        stateSuspendedH2GC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        stateSuspendedH2GC.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        stateSuspendedH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendedH2GC.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER_GC_OP_H2", "INIT"));
        stateSuspendedH2GC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
        stateSuspendedH2GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH2GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        stateSuspendedH2GC.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedH2GC.onEvent("ALL H1-H2Target Available", Event.runOp("RECOVER_GC_OP_H2"));

        // Target Available in plain H1, reached through RECOVER H2. Worked path: it offers the
        // starts from H2, and ENABLE_COPY_TO_SITE_2 runs ENABLE_TO_SITE_2_OP, which only changes
        // the role to H1*B. The H1*B Target Available state then offers the starts from H1, plus
        // REENABLE_COPY_TO_SITE_1, which sets role H1 again.
        State statetgtAvail = new State("Target Available").addToMode(statesH1);
        statetgtAvail.setParticipatingSeqs(functionalSeqs);
        statetgtAvail.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_2_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvail.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        statetgtAvail.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        statetgtAvail.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        // If all pairs report Suspended, MOVE_BACK_TO_SUS_H2_OP sets role H2 and the sequence
        // backwards and completes into the plain H2 Suspended state.
        statetgtAvail.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H2_OP", "INIT"));
        // Copying reports restart with START_OPH2 rather than changing the state name.
        statetgtAvail.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH2"));
        statetgtAvail.onEvent("ALL H1-H2Prepared", Event.runOp("START_OPH2"));
        statetgtAvail.onEvent("Switch to H1H2", Event.runOp("START_OP"));
        statetgtAvail.onEvent("Switch to H2H1", Event.runOp("START_OPH2"));
        statetgtAvail.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));

        State statetgtAvail_H1_B = new State("Target Available").addToMode(statesH1_B);
        statetgtAvail_H1_B.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OP", "INIT", new int[]{15}));
        statetgtAvail_H1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        statetgtAvail_H1_B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("REENABLE_TO_SITE_1_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvail_H1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H1_B.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        // Copying reports here still run START_OPH2, which sets the sequence backwards and role
        // H2, as in the plain H1 Target Available state.
        statetgtAvail_H1_B.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH2"));
        statetgtAvail_H1_B.onEvent("ALL H1-H2Prepared", Event.runOp("START_OPH2"));
        statetgtAvail_H1_B.onEvent("Switch to H1H2", Event.runOp("START_OP"));
        statetgtAvail_H1_B.onEvent("Switch to H2H1", Event.runOp("START_OPH2"));

        // Put directly into the H1*GC table. A Preparing report runs the GC start STARTGC_OPH2,
        // while a Prepared report runs the MM start START_OPH2.
        State statetgtAvailGC = new State("Target Available");
        statetgtAvailGC.setParticipatingSeqs(functionalSeqs);
        statetgtAvailGC.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_2_GC_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvailGC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        statetgtAvailGC.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        statetgtAvailGC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvailGC.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        statetgtAvailGC.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H2_OP", "INIT"));
        statetgtAvailGC.onEvent("ALL H1-H2Preparing", Event.runOp("STARTGC_OPH2"));
        statetgtAvailGC.onEvent("ALL H1-H2Prepared", Event.runOp("START_OPH2"));
        statesH1_GC.put("Target Available", statetgtAvailGC);

        // H1*GC*B binds only the Preparing and Prepared reports; it has no Suspended report and no
        // switch events.
        State statetgtAvail_H1_GC_B = new State("Target Available").addToMode(statesH1_GC_B);
        statetgtAvail_H1_GC_B.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H1_GC_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OP", "INIT", new int[]{15}));
        statetgtAvail_H1_GC_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        statetgtAvail_H1_GC_B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("REENABLE_TO_SITE_1_GC_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvail_H1_GC_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H1_GC_B.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        statetgtAvail_H1_GC_B.onEvent("ALL H1-H2Preparing", Event.runOp("STARTGC_OPH2"));
        statetgtAvail_H1_GC_B.onEvent("ALL H1-H2Prepared", Event.runOp("START_OPH2"));

        // The post-hyperswap state for H1 offers only start, terminate and unfreeze commands and
        // binds no events.
        State statetgtAvail_H1_posths = new State("Target Available").addToMode(statesH1_posths);
        statetgtAvail_H1_posths.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H1_posths.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OP", "INIT", new int[]{15}));
        statetgtAvail_H1_posths.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        statetgtAvail_H1_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H1_posths.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));

        // Target Available in plain H2, reached through RECOVER. STARTH1H2 here runs
        // START_AFTER_REC_H1 rather than START_OP, and ENABLE_COPY_TO_SITE_1 runs
        // ENABLE_TO_SITE_1_OP, which only switches the role to H2*B.
        State statetgtAvail_H2 = new State("Target Available").addToMode(statesH2);
        statetgtAvail_H2.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_AFTER_REC_H1", "INIT", new int[]{15}));
        statetgtAvail_H2.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        statetgtAvail_H2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_1_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvail_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H2.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        // All pairs Suspended runs MOVE_BACK_TO_SUS_H1_OP, which sets role H1 and the sequence
        // forward and completes into the plain H1 Suspended state.
        statetgtAvail_H2.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H1_OP", "INIT"));
        statetgtAvail_H2.onEvent("ALL H1-H2Preparing", Event.runOp("START_OP"));
        statetgtAvail_H2.onEvent("ALL H1-H2Prepared", Event.runOp("START_OP"));
        statetgtAvail_H2.onEvent("Switch to H1H2", Event.runOp("START_OP"));
        statetgtAvail_H2.onEvent("Switch to H2H1", Event.runOp("START_OPH2"));
        // A hyperswap event runs the H1-to-H2 event operation, which sets role H2*[postHS].
        statetgtAvail_H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));

        // H2*B binds no Suspended report; both copying reports run START_OP.
        State statetgtAvail_H2_B = new State("Target Available").addToMode(statesH2_B);
        statetgtAvail_H2_B.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        statetgtAvail_H2_B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        statetgtAvail_H2_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns("REENABLE_TO_SITE_2_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvail_H2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H2_B.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));

        statetgtAvail_H2_B.onEvent("ALL H1-H2Prepared", Event.runOp("START_OP"));
        statetgtAvail_H2_B.onEvent("ALL H1-H2Preparing", Event.runOp("START_OP"));
        statetgtAvail_H2_B.onEvent("Switch to H1H2", Event.runOp("START_OP"));
        statetgtAvail_H2_B.onEvent("Switch to H2H1", Event.runOp("START_OPH2"));

        // Counterpart for H2*GC, reached through RECOVER_GC_OP. A Prepared report runs START_OP
        // and a Preparing report runs STARTGC_OP.
        State statetgtAvail_H2GC = new State("Target Available").addToMode(statesH2_GC);
        statetgtAvail_H2GC.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H2GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_AFTER_REC_H1", "INIT", new int[]{15}));
        statetgtAvail_H2GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OP", "INIT").withChecks(new int[]{2}));
        statetgtAvail_H2GC.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_1_GC_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvail_H2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H2GC.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        statetgtAvail_H2GC.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H1_OP", "INIT"));
        statetgtAvail_H2GC.onEvent("ALL H1-H2Prepared", Event.runOp("START_OP"));
        statetgtAvail_H2GC.onEvent("ALL H1-H2Preparing", Event.runOp("STARTGC_OP"));

        // H2*GC*B binds only the Preparing and Prepared reports, like its H1 counterpart.
        State statetgtAvail_H2_GC_B = new State("Target Available").addToMode(statesH2_GC_B);
        statetgtAvail_H2_GC_B.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H2_GC_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        statetgtAvail_H2_GC_B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        statetgtAvail_H2_GC_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns("REENABLE_TO_SITE_2_GC_OP", "INIT").inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvail_H2_GC_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H2_GC_B.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        statetgtAvail_H2_GC_B.onEvent("ALL H1-H2Preparing", Event.runOp("STARTGC_OP"));
        statetgtAvail_H2_GC_B.onEvent("ALL H1-H2Prepared", Event.runOp("START_OP"));

        // The post-hyperswap state for H2 offers only the starts from H2, terminate and unfreeze,
        // and binds no events.
        State statetgtAvail_H2_posths = new State("Target Available").addToMode(statesH2_posths);
        statetgtAvail_H2_posths.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H2_posths.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_OPH2", "INIT", new int[]{15}));
        statetgtAvail_H2_posths.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("STARTGC_OPH2", "INIT").withChecks(new int[]{2}));
        statetgtAvail_H2_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H2_posths.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));

        // Post-migration target state, reached through SWAP_H1H2_OP and SYNCANDSWAP_EVENT_H1H2_OP.
        // It offers no start command, only terminate, unfreeze and the two clip actions, and binds
        // no events.
        State statetgtAvail_H2_postMig = new State("Target Available").addToMode(statesH2_postMig);
        statetgtAvail_H2_postMig.setParticipatingSeqs(functionalSeqs);
        statetgtAvail_H2_postMig.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        statetgtAvail_H2_postMig.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns("THAW_OP", "INIT").withChecks(new int[]{3}));
        statetgtAvail_H2_postMig.hasCommand(UNFENCE_AND_CLIP, UserCommand.commandRuns("UNFENCE_AND_CLIP_OP", "INIT"));
        statetgtAvail_H2_postMig.hasCommand(UNDO_CLIP, UserCommand.commandRuns("UNDO_CLIP_OP", "INIT"));
    }

    /**
     * Builds every operation and stores it under the name the states use. An operation is a list
     * of labelled steps, added in order, and addStateTransition maps an outcome key ("complete",
     * "success" or "error") to the state to enter. Operations without addStateTransition, such as
     * the ENABLE and REENABLE ones, only change role or direction. Role changes use the mode
     * strings from buildStates, and direction changes use SequenceAction constants on "H1-H2".
     */
    protected void buildOperations()
            throws CopyRulesFormationException {
        // START_OP: sequence forward, hyperswap load test, role H1, start with the shared default
        // flags and wait for Prepared, then clear GC-only mode; it completes into Preparing.
        Operation activeModeInit = new Operation("START_OP");
        activeModeInit.addStateTransition("complete", "Preparing");
        activeModeInit.addStep(SessionSteps.changeSeqDirStep("INIT", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        // The error check sits after the load test and before the role change, so a failed load
        // test leaves role and pairs as they were; only the direction set in INIT has changed.
        activeModeInit.addStep(SessionSteps.multiActionStep("Load test H1->H2", SessionSteps.runHyperswapAction("LOAD_TEST").on("H1-H2"), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        activeModeInit.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));
        activeModeInit.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", "H1-H2", defaultCreateFlags), SessionSteps.waitForPreparedOn("H1-H2")));
        // GC-only mode is turned on by the GC starts and conversions and cleared by the MM ones;
        // START_OP, START_AFTER_REC_H1, both RESTART operations, START_OPH2, both CONVERT_TO_MM
        // operations and SYNC_H1H2_OP all end with this clearing step.
        activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
        this.operations.put("START_OP", activeModeInit);

        Operation start_after_rec_h1_op = new Operation("START_AFTER_REC_H1");
        start_after_rec_h1_op.addStateTransition("complete", "Preparing");
        start_after_rec_h1_op.addStep(SessionSteps.changeSeqDirStep("INIT", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        // This step is the only difference from START_OP: the sequence is set backwards before the
        // error check and forward after it. Trace after RECOVER, which left it backwards: INIT
        // sets forward, the load test runs, and the direction goes backwards again. If an error
        // stops the operation there, the sequence stays backwards as RECOVER left it; otherwise it
        // is set forward before the start.
        start_after_rec_h1_op.addStep(SessionSteps.multiActionStep("Load test H1->H2", SessionSteps.runHyperswapAction("LOAD_TEST").on("H1-H2"), SessionSteps.setSeqDirBackward("H1-H2"), SessionSteps.stopRunningOpIfAnErrorHasOccurred(), SessionSteps.setSeqDirForward("H1-H2")));
        start_after_rec_h1_op.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));
        start_after_rec_h1_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", "H1-H2", defaultCreateFlags), SessionSteps.waitForPreparedOn("H1-H2")));
        start_after_rec_h1_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
        this.operations.put("START_AFTER_REC_H1", start_after_rec_h1_op);

        // RESTART_OPH1 and RESTART_OPH2 have identical steps. Neither sets a direction or a role,
        // so each starts the pairs in whatever direction and mode the session already has.
        Operation restartH1H2Op = new Operation("RESTART_OPH1");
        restartH1H2Op.addStateTransition("complete", "Preparing");
        restartH1H2Op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("start", "H1-H2", defaultCreateFlags), SessionSteps.waitForPreparedOn("H1-H2")));
        restartH1H2Op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
        this.operations.put("RESTART_OPH1", restartH1H2Op);

        Operation restartH2H1Op = new Operation("RESTART_OPH2");
        restartH2H1Op.addStateTransition("complete", "Preparing");
        restartH2H1Op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("start", "H1-H2", defaultCreateFlags), SessionSteps.waitForPreparedOn("H1-H2")));
        restartH2H1Op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
        this.operations.put("RESTART_OPH2", restartH2H1Op);

        // START_OPH2 mirrors START_OP with the sequence backwards and role H2.
        Operation startOpH2 = new Operation("START_OPH2");
        startOpH2.addStateTransition("complete", "Preparing");
        startOpH2.addStep(SessionSteps.changeSeqDirStep("INIT", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        startOpH2.addStep(SessionSteps.multiActionStep("Load test H2->H1", SessionSteps.runHyperswapAction("LOAD_TEST").on("H1-H2"), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        startOpH2.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 2", "H2"));
        startOpH2.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", "H1-H2", defaultCreateFlags), SessionSteps.waitForPreparedOn("H1-H2")));
        startOpH2.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
        this.operations.put("START_OPH2", startOpH2);

        // STARTGC_OP: sequence forward, role H1*GC, one start with full copy, asynchronous,
        // re-establish-paths and extended-distance flags, then GC-only mode on. Unlike START_OP,
        // it has no load test and no wait for Prepared.
        Operation activeModeInitGC = new Operation("STARTGC_OP");
        activeModeInitGC.addStateTransition("complete", "Preparing");
        activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("INIT", "H1-H2", SequenceAction.FORWARD_DIRECTION));

        activeModeInitGC.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1 mode GC", "H1*GC"));

        activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start", "start", "H1-H2", new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));

        activeModeInitGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
        this.operations.put("STARTGC_OP", activeModeInitGC);

        // Same steps as STARTGC_OP, but it completes into Ready to Migrate, so the GC restart
        // offered in that state keeps the session there.
        Operation startgcreadytomigOp = new Operation("STARTGC_READY_TO_MIG_OPH1");
        startgcreadytomigOp.addStateTransition("complete", "Ready to Migrate");
        startgcreadytomigOp.addStep(SessionSteps.changeSeqDirStep("INIT", "H1-H2", SequenceAction.FORWARD_DIRECTION));

        startgcreadytomigOp.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1 mode GC", "H1*GC"));

        startgcreadytomigOp.addStep(SessionSteps.singleCmdStep("Issue Start", "start", "H1-H2", new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));
        startgcreadytomigOp.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
        this.operations.put("STARTGC_READY_TO_MIG_OPH1", startgcreadytomigOp);

        // GC start in the other direction: sequence backwards and role H2*GC, with the same flags
        // as STARTGC_OP.
        Operation startOpGCH2 = new Operation("STARTGC_OPH2");
        startOpGCH2.addStateTransition("complete", "Preparing");
        startOpGCH2.addStep(SessionSteps.changeSeqDirStep("INIT", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        startOpGCH2.addStep(SessionSteps.changeProdRoleStep("Change prod role HOST 2 mode GC", "H2*GC"));
        startOpGCH2.addStep(SessionSteps.singleCmdStep("Issue Start", "start", "H1-H2", new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));
        startOpGCH2.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
        this.operations.put("STARTGC_OPH2", startOpGCH2);

        // GO_CONSISTENT_OP uses the "success" key, not "complete", to reach Suspending. Its one
        // step restarts the pairs synchronously with bypass-MM-check and heartbeat-disable flags
        // and then waits for consistency.
        Operation goConstOp1 = new Operation("GO_CONSISTENT_OP");
        goConstOp1.addStateTransition("success", "Suspending");

        goConstOp1.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("start", "H1-H2", new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)), SessionSteps.waitForConsistentOn("H1-H2")));
        this.operations.put("GO_CONSISTENT_OP", goConstOp1);

        Operation goConstReadyToMigOp1 = new Operation("GO_CONSISTENT_READY_TO_MIGRATE_OP");
        goConstReadyToMigOp1.addStateTransition("success", "Suspending");

        // Same as GO_CONSISTENT_OP, with a secondary-migration cleanup added after the wait within
        // the same step.
        goConstReadyToMigOp1.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("start", "H1-H2", new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)), SessionSteps.waitForConsistentOn("H1-H2"), SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.CLEAN_SECONDARY_MIGRATION)));
        this.operations.put("GO_CONSISTENT_READY_TO_MIGRATE_OP", goConstReadyToMigOp1);

        // Identical steps to GO_CONSISTENT_OP under another name, bound by the H2*GC Preparing
        // state.
        Operation goConstOp2 = new Operation("GO_CONSISTENT_OPH2");
        goConstOp2.addStateTransition("success", "Suspending");

        goConstOp2.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("start", "H1-H2", new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)), SessionSteps.waitForConsistentOn("H1-H2")));
        this.operations.put("GO_CONSISTENT_OPH2", goConstOp2);

        // GC to MM: role H1 and a synchronous full-copy start in one step with no stop first, then
        // GC-only mode off. The role change moves the session from the H1*GC tables to the H1
        // tables.
        Operation activeModeInitGCToMM = new Operation("CONVERT_TO_MM_OP");
        activeModeInitGCToMM.addStateTransition("complete", "Preparing");
        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("H1"), SessionSteps.runCmdAction("start", "H1-H2", new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS))));
        activeModeInitGCToMM.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
        this.operations.put("CONVERT_TO_MM_OP", activeModeInitGCToMM);

        Operation activeModeInitGCToMMH2 = new Operation("CONVERT_TO_MM_OPH2");
        activeModeInitGCToMMH2.addStateTransition("complete", "Preparing");
        activeModeInitGCToMMH2.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("H2"), SessionSteps.runCmdAction("start", "H1-H2", new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS))));
        activeModeInitGCToMMH2.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
        this.operations.put("CONVERT_TO_MM_OPH2", activeModeInitGCToMMH2);

        // MM to GC, in a fixed order within one step: stop the pairs, switch the role to H1*GC,
        // then start them asynchronously with extended distance. GC-only mode is turned on in the
        // following step.
        Operation activeModeInitMMToGC = new Operation("CONVERT_TO_GC_OP");
        activeModeInitMMToGC.addStateTransition("complete", "Preparing");
        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()), SessionSteps.changeProdRole("H1*GC"), SessionSteps.runCmdAction("start", "H1-H2", new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE))));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
        this.operations.put("CONVERT_TO_GC_OP", activeModeInitMMToGC);

        Operation activeModeInitMMToGCH2 = new Operation("CONVERT_TO_GC_OPH2");
        activeModeInitMMToGCH2.addStateTransition("complete", "Preparing");
        activeModeInitMMToGCH2.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()), SessionSteps.changeProdRole("H2*GC"), SessionSteps.runCmdAction("start", "H1-H2", new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE))));
        activeModeInitMMToGCH2.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
        this.operations.put("CONVERT_TO_GC_OPH2", activeModeInitMMToGCH2);

        // Freeze is a prebuilt FreezeOperation for "H1-H2", registered through registerOperation
        // rather than a direct put; here it is given Suspended as its complete transition. States
        // start it as "FREEZE_OP".
        FreezeOperation activeModeFreeze = new FreezeOperation("FREEZE_OP", "H1-H2");
        activeModeFreeze.addStateTransition("complete", "Suspended");
        registerOperation(activeModeFreeze);

        // Its single step, labelled FREEZE, runs a hyperswap suspend, a stop, an error check and
        // then role REMOVE_HYPERSWAP_MODE, so an error before the check leaves the role unchanged.
        Operation suspend_ios_op = new Operation("SUSPEND_IOS_OP");
        suspend_ios_op.addStateTransition("complete", "Suspended");
        suspend_ios_op.addStep(SessionSteps.multiActionStep("FREEZE", SessionSteps.runHyperswapAction("SUSPEND").on("H1-H2"), SessionSteps.runCmdAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()), SessionSteps.stopRunningOpIfAnErrorHasOccurred(), SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
        this.operations.put("SUSPEND_IOS_OP", suspend_ios_op);

        // Freeze and thaw run on all affected drivers as two separate steps, in that order. The
        // consistency check is a server-side class named by string and started as a thread on the
        // sequence.
        Operation activeModeFrzRelIO = new Operation("FREEZE_RELEASE_IO_OP");
        activeModeFrzRelIO.addStateTransition("complete", "Suspended");
        activeModeFrzRelIO.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers("FREEZE", "freeze", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        activeModeFrzRelIO.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers("THAW", "thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        activeModeFrzRelIO.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency", SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on("H1-H2")));

        this.operations.put("FREEZE_RELEASE_IO_OP", activeModeFrzRelIO);

        // Prebuilt thaw operation for the sequence, registered through registerOperation with no
        // transition added here.
        ThawOperation activeModeThaw = new ThawOperation("H1-H2");
        registerOperation(activeModeThaw);

        // STOP_OP purges the hyperswap configuration before stopping and then sets role
        // REMOVE_HYPERSWAP_MODE; STOP_GC_OP below only stops the pairs.
        Operation activeModeStop = new Operation("STOP_OP");
        activeModeStop.addStateTransition("complete", "Suspended");
        activeModeStop.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("Purge Action").on("H1-H2"), SessionSteps.runCmdAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()), SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
        this.operations.put("STOP_OP", activeModeStop);

        Operation activeModeStopGC = new Operation("STOP_GC_OP");
        activeModeStopGC.addStateTransition("complete", "Suspended");
        activeModeStopGC.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions())));
        this.operations.put("STOP_GC_OP", activeModeStopGC);

        // GC stop for Ready to Migrate: the same stop followed by a secondary-migration cleanup,
        // completing into Suspended.
        Operation stopgcReadyToMigOp = new Operation("STOP_GC_READY_TO_MIGRATE_OP");
        stopgcReadyToMigOp.addStateTransition("complete", "Suspended");
        stopgcReadyToMigOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()), SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.CLEAN_SECONDARY_MIGRATION)));
        this.operations.put("STOP_GC_READY_TO_MIGRATE_OP", stopgcReadyToMigOp);

        // Stops nothing itself: it starts the drain-polling thread and forces a state-manager
        // update, then completes into Suspending, where the drain-complete event runs STOP_GC_OP.
        Operation suspendWhenDrainedOp = new Operation("STOP_WHEN_DRAINED_OP");
        suspendWhenDrainedOp.addStateTransition("complete", "Suspending");
        suspendWhenDrainedOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on("H1-H2"), new ForceStateMgrUpdateAction()));
        this.operations.put("STOP_WHEN_DRAINED_OP", suspendWhenDrainedOp);

        // Ready-to-migrate variant that also cleans the secondary migration in the same step.
        Operation suspendWhenDrainedReadyToMigOp = new Operation("SUSPEND_WHEN_DRAINED_READY_TO_MIG_OP");
        suspendWhenDrainedReadyToMigOp.addStateTransition("complete", "Suspending");
        suspendWhenDrainedReadyToMigOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on("H1-H2"), new ForceStateMgrUpdateAction(), SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.CLEAN_SECONDARY_MIGRATION)));
        this.operations.put("SUSPEND_WHEN_DRAINED_READY_TO_MIG_OP", suspendWhenDrainedReadyToMigOp);

        // TERMINATE: critical hyperswap purge with an error check, terminate the pairs, then set
        // the sequence forward and role H1 unless an error occurred; success leads to Defined.
        // Example: after RECOVER left role H2 and the sequence backwards, a clean terminate leaves
        // the session in Defined under role H1 with the sequence forward, so the H1 start commands
        // apply.
        Operation terminateOP = new Operation("TERMINATE");
        terminateOP.addStateTransition("success", "Defined");
        terminateOP.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("CRITICAL_PURGE").on("H1-H2"), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // A second error check follows the terminate, so a failed terminate skips the direction
        // reset; the role change that follows is guarded on its own by changeProdRoleUnlessError.
        terminateOP.addStep(SessionSteps.multiActionStep("change H1->H2 dir forwards", SessionSteps.stopRunningOpIfAnErrorHasOccurred(), SessionSteps.setSeqDirForward("H1-H2")));
        terminateOP.addStep(SessionSteps.changeProdRoleUnlessError("Production Role Change", "H1"));
        this.operations.put("TERMINATE", terminateOP);

        // Same as TERMINATE, with a secondary-migration cleanup before the final role change.
        Operation terminateReadyToMigOP = new Operation("TERMINATE_READY_TO_MIGRATE_OP");
        terminateReadyToMigOP.addStateTransition("success", "Defined");
        terminateReadyToMigOP.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("CRITICAL_PURGE").on("H1-H2"), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        terminateReadyToMigOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateReadyToMigOP.addStep(SessionSteps.multiActionStep("change H1->H2 dir forwards", SessionSteps.stopRunningOpIfAnErrorHasOccurred(), SessionSteps.setSeqDirForward("H1-H2")));
        terminateReadyToMigOP.addStep(SessionSteps.multiActionStep("cleanup secondary migration session", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.CLEAN_SECONDARY_MIGRATION)));
        terminateReadyToMigOP.addStep(SessionSteps.changeProdRoleUnlessError("Production Role Change", "H1"));
        this.operations.put("TERMINATE_READY_TO_MIGRATE_OP", terminateReadyToMigOP);

        // RECOVER fails over, sets the sequence backwards and the role to H2, so the Target
        // Available it completes into is the one in the plain H2 table.
        Operation recoverOP = new Operation("RECOVER");
        recoverOP.addStateTransition("complete", "Target Available");
        recoverOP.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        recoverOP.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));
        this.operations.put("RECOVER", recoverOP);

        // RECOVER H2 is the reverse: failover, sequence forward and role H1, ending in the plain
        // H1 Target Available state.
        Operation recoverOPH2 = new Operation("RECOVER H2");
        recoverOPH2.addStateTransition("complete", "Target Available");
        recoverOPH2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOPH2.addStep(SessionSteps.changeSeqDirStep("reverse H1-H2 direction", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        recoverOPH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
        this.operations.put("RECOVER H2", recoverOPH2);

        // GC failover uses asynchronous and extended-distance flags, sets the sequence backwards
        // and ends in mode H2*GC.
        Operation recoverGCOP = new Operation("RECOVER_GC_OP");
        recoverGCOP.addStateTransition("complete", "Target Available");
        recoverGCOP.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE)));
        recoverGCOP.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir forward", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        recoverGCOP.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2*GC"));
        this.operations.put("RECOVER_GC_OP", recoverGCOP);

        Operation recoverGCOPH2 = new Operation("RECOVER_GC_OP_H2");
        recoverGCOPH2.addStateTransition("complete", "Target Available");
        recoverGCOPH2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE)));
        recoverGCOPH2.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        recoverGCOPH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1*GC"));
        this.operations.put("RECOVER_GC_OP_H2", recoverGCOPH2);

        Operation swapRecoverOp = createSwapRecoverOperation("SWAP_RECOVER", "H2", SequenceAction.BACKWARDS_DIRECTION);
        this.operations.put("SWAP_RECOVER", swapRecoverOp);

        Operation swapRecoverOpH2 = createSwapRecoverOperation("SWAP_RECOVER_H2", "H1", SequenceAction.FORWARD_DIRECTION);
        this.operations.put("SWAP_RECOVER_H2", swapRecoverOpH2);

        // The ENABLE and REENABLE operations add no transition and each changes only the role, so
        // the same state name is found in the new mode. Example: Target Available in H2, then
        // ENABLE_COPY_TO_SITE_1, sets role H2*B, whose Target Available offers the starts from H2
        // and REENABLE_COPY_TO_SITE_2, which sets role H2 again.
        Operation enable_to_site_1_op = new Operation("ENABLE_TO_SITE_1_OP");
        enable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*B"));
        this.operations.put("ENABLE_TO_SITE_1_OP", enable_to_site_1_op);

        Operation enable_to_site_1_gc_op = new Operation("ENABLE_TO_SITE_1_GC_OP");
        enable_to_site_1_gc_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*GC*B"));
        this.operations.put("ENABLE_TO_SITE_1_GC_OP", enable_to_site_1_gc_op);

        Operation enable_to_site_2_op = new Operation("ENABLE_TO_SITE_2_OP");
        enable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1*B"));
        this.operations.put("ENABLE_TO_SITE_2_OP", enable_to_site_2_op);

        Operation enable_to_site_2_gc_op = new Operation("ENABLE_TO_SITE_2_GC_OP");
        enable_to_site_2_gc_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1*GC*B"));
        this.operations.put("ENABLE_TO_SITE_2_GC_OP", enable_to_site_2_gc_op);

        Operation reenable_to_site_1_op = new Operation("REENABLE_TO_SITE_1_OP");
        reenable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
        this.operations.put("REENABLE_TO_SITE_1_OP", reenable_to_site_1_op);

        Operation reenable_to_site_1_GC_op = new Operation("REENABLE_TO_SITE_1_GC_OP");
        reenable_to_site_1_GC_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1*GC"));
        this.operations.put("REENABLE_TO_SITE_1_GC_OP", reenable_to_site_1_GC_op);

        Operation reenable_to_site_2_op = new Operation("REENABLE_TO_SITE_2_OP");
        reenable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
        this.operations.put("REENABLE_TO_SITE_2_OP", reenable_to_site_2_op);

        Operation reenable_to_site_2_gc_op = new Operation("REENABLE_TO_SITE_2_GC_OP");
        reenable_to_site_2_gc_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*GC"));
        this.operations.put("REENABLE_TO_SITE_2_GC_OP", reenable_to_site_2_gc_op);

        // Run from Defined: one step sets role H2 and the sequence backwards, so the H2 Defined
        // commands apply afterwards.
        Operation enable_start_from_site_2_op = new Operation("ENABLE_START_FROM_SITE_2_OP");
        enable_start_from_site_2_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("H2"), SessionSteps.setSeqDirBackward("H1-H2")));
        this.operations.put("ENABLE_START_FROM_SITE_2_OP", enable_start_from_site_2_op);

        // Reverse of the step above: role H1 and the sequence forward.
        Operation reenable_start_from_site_1_op = new Operation("REENABLE_START_FROM_SITE_1_OP");
        reenable_start_from_site_1_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("H1"), SessionSteps.setSeqDirForward("H1-H2")));
        this.operations.put("REENABLE_START_FROM_SITE_1_OP", reenable_start_from_site_1_op);

        // Hyperswap from H1 to H2: the swap command, then forward while stop and failover are
        // issued, both ignoring errors, then backwards and role H2*[postHS]; it completes into
        // Target Available.
        Operation hyperswap_h1h2_op = new Operation("HYPERSWAP_H1H2_OP");
        hyperswap_h1h2_op.addStateTransition("complete", "Target Available");
        hyperswap_h1h2_op.addStep(SessionSteps.hyperswapCmd("INIT", "H1-H2"));
        hyperswap_h1h2_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        hyperswap_h1h2_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop H1H2", "stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_h1h2_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_h1h2_op.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        hyperswap_h1h2_op.addStep(SessionSteps.changeProdRoleStep("Production mode change H2", "H2*[postHS]"));
        this.operations.put("HYPERSWAP_H1H2_OP", hyperswap_h1h2_op);

        // Mirror for H2 to H1: backwards during stop and failover, forward afterwards, then role
        // H1*[postHS].
        Operation hyperswap_h2h1_op = new Operation("HYPERSWAP_H2H1_OP");
        hyperswap_h2h1_op.addStateTransition("complete", "Target Available");
        hyperswap_h2h1_op.addStep(SessionSteps.hyperswapCmd("INIT", "H1-H2"));
        hyperswap_h2h1_op.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        hyperswap_h2h1_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop H1H2", "stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_h2h1_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_h2h1_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        hyperswap_h2h1_op.addStep(SessionSteps.changeProdRoleStep("Production mode change H2", "H1*[postHS]"));
        this.operations.put("HYPERSWAP_H2H1_OP", hyperswap_h2h1_op);

        // The MOVE_BACK operations change only role and direction and complete into Suspended. The
        // Target Available states in the plain and GC modes run them when all pairs report
        // Suspended.
        Operation move_back_to_sus_h1_op = new Operation("MOVE_BACK_TO_SUS_H1_OP");
        move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");
        move_back_to_sus_h1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
        move_back_to_sus_h1_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        this.operations.put("MOVE_BACK_TO_SUS_H1_OP", move_back_to_sus_h1_op);

        Operation move_back_to_sus_h2_op = new Operation("MOVE_BACK_TO_SUS_H2_OP");
        move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");
        move_back_to_sus_h2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
        move_back_to_sus_h2_op.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        this.operations.put("MOVE_BACK_TO_SUS_H2_OP", move_back_to_sus_h2_op);

        // Run on a hyperswap event rather than on a command. The role is set to H2*[postHS] first,
        // before any hardware command. The stop here does not ignore errors, while the failover
        // does.
        Operation hyperswap_event_h1h2_op = new Operation("HYPERSWAP_EVENT_H1H2_OP");
        hyperswap_event_h1h2_op.addStateTransition("complete", "Target Available");
        hyperswap_event_h1h2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*[postHS]"));
        hyperswap_event_h1h2_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        hyperswap_event_h1h2_op.addStep(SessionSteps.singleCmdStep("Stop H1H2", "stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_event_h1h2_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_event_h1h2_op.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        this.operations.put("HYPERSWAP_EVENT_H1H2_OP", hyperswap_event_h1h2_op);

        // Mirror with role H1*[postHS]: backwards during stop and failover, forward at the end.
        Operation hyperswap_event_h2h1_op = new Operation("HYPERSWAP_EVENT_H2H1_OP");
        hyperswap_event_h2h1_op.addStateTransition("complete", "Target Available");
        hyperswap_event_h2h1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1*[postHS]"));
        hyperswap_event_h2h1_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        hyperswap_event_h2h1_op.addStep(SessionSteps.singleCmdStep("Stop H1H2", "stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_event_h2h1_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_event_h2h1_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forwards", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        this.operations.put("HYPERSWAP_EVENT_H2H1_OP", hyperswap_event_h2h1_op);

        // On success the session waits in Preparing to Swap. StepBreakOnErrorAction sits between
        // the primary-migration preparation and the sync-and-swap action, so the hyperswap action
        // comes only after a preparation without error.
        Operation syncandswap_h1h2_op = new Operation("SYNCANDSWAP_H1H2_OP");
        syncandswap_h1h2_op.addStateTransition("success", "Preparing to Swap");
        syncandswap_h1h2_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.PREPARE_PRIMARY_MIGRATION), new StepBreakOnErrorAction(), SessionSteps.runHyperswapAction("sync and swap").on("H1-H2")));
        this.operations.put("SYNCANDSWAP_H1H2_OP", syncandswap_h1h2_op);

        // Run from the swap-waiting states on a hyperswap event. It sets role H2*[postMig] first,
        // then forward, stop, failover ignoring errors, backwards, and finally migrates the
        // primary; it ends in Target Available.
        Operation syncandswap_event_h1h2_op = new Operation("SYNCANDSWAP_EVENT_H1H2_OP");
        syncandswap_event_h1h2_op.addStateTransition("complete", "Target Available");
        syncandswap_event_h1h2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*[postMig]"));
        syncandswap_event_h1h2_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        syncandswap_event_h1h2_op.addStep(SessionSteps.singleCmdStep("Stop H1H2", "stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        syncandswap_event_h1h2_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        syncandswap_event_h1h2_op.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        syncandswap_event_h1h2_op.addStep(SessionSteps.multiActionStep("perform post swap migration steps", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.MIGRATE_PRIMARY)));
        this.operations.put("SYNCANDSWAP_EVENT_H1H2_OP", syncandswap_event_h1h2_op);

        // SYNC_H1H2_OP: sequence forward and role H1, then one step that prepares primary
        // migration, breaks on error, restarts synchronously with full copy and waits for
        // Prepared. GC-only mode is cleared next, and success leads to Preparing to Swap.
        Operation sync_h1h2_op = new Operation("SYNC_H1H2_OP");
        sync_h1h2_op.addStateTransition("success", "Preparing to Swap");
        sync_h1h2_op.addStep(SessionSteps.changeSeqDirStep("INIT", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        sync_h1h2_op.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));
        sync_h1h2_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.PREPARE_PRIMARY_MIGRATION), new StepBreakOnErrorAction(),
                SessionSteps.runCmdAction("start", "H1-H2", new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS)), SessionSteps.waitForPreparedOn("H1-H2")));
        sync_h1h2_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
        this.operations.put("SYNC_H1H2_OP", sync_h1h2_op);

        // Command-driven counterpart of the sync-and-swap event operation. It issues a migration
        // swap command, stops as well as fails over while ignoring errors, and sets the role only
        // after the direction has turned backwards.
        Operation swap_h1h2_op = new Operation("SWAP_H1H2_OP");
        swap_h1h2_op.addStateTransition("complete", "Target Available");
        swap_h1h2_op.addStep(SessionSteps.migrationSwapCmd("INIT", "H1-H2"));
        swap_h1h2_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
        swap_h1h2_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop H1H2", "stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        swap_h1h2_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        swap_h1h2_op.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
        swap_h1h2_op.addStep(SessionSteps.changeProdRoleStep("Production mode change H2", "H2*[postMig]"));
        swap_h1h2_op.addStep(SessionSteps.multiActionStep("perform post swap migration steps", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.MIGRATE_PRIMARY)));
        this.operations.put("SWAP_H1H2_OP", swap_h1h2_op);

        // ALL_PAIRS_SUSPENDED purges hyperswap and clears hyperswap mode before Suspended;
        // ALL_PAIRS_DEFINED only clears the mode before Defined and is run by the H2 Prepared
        // state.
        Operation all_pairs_sus_op = new Operation("ALL_PAIRS_SUSPENDED");
        all_pairs_sus_op.addStateTransition("complete", "Suspended");
        all_pairs_sus_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("Purge Action").on("H1-H2"), SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
        this.operations.put("ALL_PAIRS_SUSPENDED", all_pairs_sus_op);

        Operation all_pairs_def_op = new Operation("ALL_PAIRS_DEFINED");
        all_pairs_def_op.addStateTransition("complete", "Defined");
        all_pairs_def_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
        this.operations.put("ALL_PAIRS_DEFINED", all_pairs_def_op);

        // Of the three secondary-migration operations, only preparation moves the state, to Ready
        // to Migrate; validation and migration declare no transition.
        Operation prepSecMig = new Operation("PREP_SEC_MIGRATION_OP");
        prepSecMig.addStateTransition("success", "Ready to Migrate");
        prepSecMig.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.PREPARE_SECONDARY_MIGRATION)));
        this.operations.put("PREP_SEC_MIGRATION_OP", prepSecMig);

        Operation valSecMig = new Operation("VAL_SEC_MIGRATION_OP");
        valSecMig.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.VALIDATE_SECONDARY_MIGRATION)));
        this.operations.put("VAL_SEC_MIGRATION_OP", valSecMig);

        Operation migSecOp = new Operation("MIGRATE_SECONDARY_OP");
        migSecOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.MIGRATE_SECONDARY)));
        this.operations.put("MIGRATE_SECONDARY_OP", migSecOp);

        // The four cleanup operations come from two helpers that differ only in the migration
        // command; each call sets the ending state.
        Operation cleanSecMigDefinedOp = cleanupSecondaryMigrationAssociatedSession("CLEAN_SEC_MIG_THEN_DEFINED_OP", "Defined");
        this.operations.put("CLEAN_SEC_MIG_THEN_DEFINED_OP", cleanSecMigDefinedOp);

        Operation cleanSecMigSuspendedOp = cleanupSecondaryMigrationAssociatedSession("CLEAN_SEC_MIG_THEN_SUSPENDED_OP", "Suspended");
        this.operations.put("CLEAN_SEC_MIG_THEN_SUSPENDED_OP", cleanSecMigSuspendedOp);

        Operation cleanPrimMigDefinedOp = cleanupPrimaryMigrationAssociatedSession("CLEAN_PRIM_MIG_THEN_DEFINED_OP", "Defined");
        this.operations.put("CLEAN_PRIM_MIG_THEN_DEFINED_OP", cleanPrimMigDefinedOp);

        Operation cleanPrimMigSuspendedOp = cleanupPrimaryMigrationAssociatedSession("CLEAN_PRIM_MIG_THEN_SUSPENDED_OP", "Suspended");
        this.operations.put("CLEAN_PRIM_MIG_THEN_SUSPENDED_OP", cleanPrimMigSuspendedOp);

        // The clip actions are single hyperswap actions with no transition, offered only from the
        // H2*[postMig] Target Available state.
        Operation runUnfenceAndClipOP = new Operation("UNFENCE_AND_CLIP_OP");
        runUnfenceAndClipOP.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("UNFENCE_AND_CLIP").on("H1-H2")));
        this.operations.put("UNFENCE_AND_CLIP_OP", runUnfenceAndClipOP);

        Operation runUndoClipOP = new Operation("UNDO_CLIP_OP");
        runUndoClipOP.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("UNDO_CLIP").on("H1-H2")));
        this.operations.put("UNDO_CLIP_OP", runUndoClipOP);
    }

    /**
     * This builds a one-step failover that then sets the given direction and role. "success" goes
     * to "Target Available" and "error" goes to "Suspended". For example, SWAP_RECOVER passes H2
     * with BACKWARDS_DIRECTION, and SWAP_RECOVER_H2 passes H1 with FORWARD_DIRECTION.
     */
    protected Operation createSwapRecoverOperation(String operationName, String prodRoleAfterSwap, int seqDirectionAfterSwap)
            throws CopyRulesFormationException {
        Operation swapRecoverOp = new Operation(operationName);
        swapRecoverOp.addStateTransition("success", "Target Available");
        swapRecoverOp.addStateTransition("error", "Suspended");

        // StepBreakOnErrorAction sits right after the failover, so direction and role are set only
        // when the failover has not failed. Inside the step, the direction is set first and then
        // the role.
        swapRecoverOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsForSwapRecover()),
                new StepBreakOnErrorAction(), SessionSteps.setSeqDir("H1-H2", seqDirectionAfterSwap), SessionSteps.changeProdRole(prodRoleAfterSwap)));

        return swapRecoverOp;
    }

    /**
     * Builds a one-step operation that runs CLEAN_SECONDARY_MIGRATION on "H1-H2" and completes
     * into endingState. Ready to Migrate uses it, through CLEAN_SEC_MIG_THEN_DEFINED_OP and
     * CLEAN_SEC_MIG_THEN_SUSPENDED_OP, for its Defined and Suspended reports.
     */
    protected Operation cleanupSecondaryMigrationAssociatedSession(String operationName, String endingState) throws CopyRulesFormationException {
        Operation cleanOp = new Operation(operationName);
        cleanOp.addStateTransition("complete", endingState);
        cleanOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.CLEAN_SECONDARY_MIGRATION)));
        return cleanOp;
    }

    /**
     * Same shape as the secondary cleanup but runs CLEAN_PRIMARY_MIGRATION. endingState becomes
     * the complete transition, for example "Defined" for CLEAN_PRIM_MIG_THEN_DEFINED_OP.
     */
    protected Operation cleanupPrimaryMigrationAssociatedSession(String operationName, String endingState) throws CopyRulesFormationException {
        Operation cleanOp = new Operation(operationName);
        cleanOp.addStateTransition("complete", endingState);
        cleanOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runMigrationAction("H1-H2", MigrationAction.MigrationActionCommand.CLEAN_PRIMARY_MIGRATION)));
        return cleanOp;
    }

    /**
     * Returns a new empty list on each call, so this rule set names no state as restricted for
     * adding copy sets.
     */
    @Override //CopyRules
    protected List<String> getRestrictedAddCopySetStates(){
        List<String> retList = new ArrayList<String>();

        return retList;
    }
}
