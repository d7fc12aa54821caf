/*
 * Builds the policy table for a session with three roles, H1, H2 and J2. The constructor passes
 * names, commands, roles and sites to CopyRules. The protected build methods then fill the
 * inherited options, sequences, states and operations collections. buildSequences creates the
 * H1-H2, H2-J2 and H1-J2 sequences. buildOperations turns each operation name into ordered steps
 * that issue hardware commands, set sequence directions and change the production role.
 * buildStates is keyed first by role and then by state name, and maps each user command or named
 * event to an operation or a direct state change, linked only through the string constants
 * declared below.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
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
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
* Defines a SDM policy that will be used by the SCM engine to drive scheduled commands for a scm managed session.
*/
public class GMRules extends CopyRules {
    private static final long serialVersionUID = 17168131981100631L;
    public static final String NAME = "Global Mirror Failover/Failback";
    public static final String SHORT_NAME = "GM";
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    /**
     * LICENSE_VERSION goes to the superclass constructor, while the constructor separately writes
     * requiredFeatureVersion as the literal 3. Changing one of these values does not change the
     * other.
     */
    private static final int LICENSE_VERSION = 3;
    // Sequences
    public static final String SEQUENCEH1H2 = "H1-H2";
    /**
     * These three names key the sequences map and fill defpartSeqs, and they are passed to
     * setParticipatingSeqs, ThreadAction and CommandAction. Event strings in buildStates such as
     * "ALL H1-H2Suspended" spell the same text as separate literals, so changing a value here does
     * not update those event keys.
     */
    public static final String SEQUENCEH2J2 = "H2-J2";
    public static final String SEQUENCEH1J2 = "H1-J2";
    // States
    public static final String HOST_2_B = "H2*B";
    /**
     * Together with the plain "H1" and "H2" literals, these strings key the seven per-role state
     * tables made in buildStates. They are also the arguments given to SessionProdRoleChangeAction
     * and SessionSteps.changeProdRole. For example, a role change to HOST_1_B uses the same key
     * that holds the statesH1_B table.
     */
    public static final String HOST_1_B = "H1*B";
    public static final String HOST_1_GC = "H1*GC";
    public static final String HOST_2_GC = "H2*GC";
    public static final String HOST_2_GC_B = "H2*GC*B";
    // Valid Commands
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    public static final String STARTGCH1H2_USERCMD = "StartGC H1->H2";
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    public static final String STOP_USERCMD = "Stop";
    public static final String SUSPEND_USERCMD = "Suspend";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String RECOVER_USERCMD = "Recover";
    /**
     * GO_CONSISTENT_USERCMD holds the same text as SUSPEND_USERCMD, so a state cannot register the
     * two separately. The Suspend command runs GO_CONSISTENT_OP in the H2 table and
     * GO_CONSISTENT_H1H2_OP in the H1*GC table. In the H1 and H1*B tables it runs PAUSE_OP or
     * STOP_OPH1.
     */
    public static final String GO_CONSISTENT_USERCMD = SUSPEND_USERCMD;
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";
    // Supported commands
    public static final String[] CSRCvalidCmds = {STARTH1H2_USERCMD, STARTGCH1H2_USERCMD, STARTH2H1_USERCMD,
            SUSPEND_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, GO_CONSISTENT_USERCMD,
            ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD,
            REENABLE_COPY_TO_SITE_2_USERCMD, STOP_USERCMD};

    // Sites
    public static final SessionSiteRoleMap[] sessionSites =
    {
        new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
        new SessionSiteRoleMap("Site 2", new String[]{"H2", "J2"})
    };

    /**
     * buildSequences picks each sequence's endpoints by position from getRoles(). If that returns
     * this array as passed to the superclass, H1, H2 and J2 must stay at positions 0, 1 and 2 for
     * each sequence to join the hosts its name describes.
     */
    public static final String[] roles = {"H1", "H2", "J2"};
    public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};
    /**
     * These are hardware command verbs passed to CommandAction and SessionSteps.runCmdAction in
     * buildOperations. The four private verbs below, flash, failover, freeze and thaw, are
     * reachable only from this class.
     */
    public static final String START_HWCMD = "start";
    public static final String PAUSE_HWCMD = "pause";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String RECOVER_HWCMD = "recover";
    public static final String STOP_HWCMD = "stop";
    private static final String FLASH_HWCMD = "flash";
    private static final String FAILOVER_HWCMD = "failover";
    private static final String FREEZE_HWCMD = "freeze";
    private static final String THAW_HWCMD = "thaw";
    // Operations
    public static final String START_OPH1 = "START_OPH1";
    /**
     * buildOperations stores each Operation under one of these names, and buildStates refers to
     * operations only through these strings. A state that names an operation must therefore match
     * it exactly. Some values contain spaces or differ from their constant name (TERMINATE_OP is
     * "TERMINATE"), so refer to them by constant.
     */
    public static final String STARTGC_OPH1 = "STARTGC_OPH1";
    public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
    public static final String START_OPH2 = "START_OPH2";
    public static final String STOP_OPH1 = "STOP_OPH1";
    public static final String STOPGC_OPH1 = "STOPGC_OPH1";
    public static final String STOP_OPH2 = "STOP_OPH2";
    public static final String STOPGC_OPH2 = "STOPGC_OPH2";
    public static final String PAUSE_OP = "PAUSE_OP";
    public static final String PAUSE_OP_B = "PAUSE_OP_B";
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String RECOVER_OP = "RECOVER";
    public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
    public static final String RECOVER_OP_H2 = "RECOVER H2";
    public static final String GO_CONSISTENT_OP = "GO CONSISTENT";
    public static final String GO_CONSISTENT_H1H2_OP = "GO_CONSISTENT_H1H2_OP";
    public static final String SUSPEND_GC_H1_OP = "SUSPEND_GC_H1_OP";
    public static final String PROD_CHANGE_H2_OP = "PROD_CHANGE_H2_OP";
    public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";
    public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
    public static final String ENABLE_TO_SITE_1_GC_OP = "ENABLE_TO_SITE_1_GC_OP";
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
    public static final String REENABLE_TO_SITE_2_GC_OP = "REENABLE_TO_SITE_2_GC_OP";
    public static final String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_GC_SUS_H1_OP = "MOVE_BACK_TO_GC_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
    public static final String MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP = "MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP";
    public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";
    public static final String ALL_H1H2_TARGET_AVAILABLE_OP = "ALL_H1H2_TARGET_AVAILABLE_OP";
    // Step
    public static final String INIT_STEP = "INIT";

    // default partner sequences
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();

    static {
        // The static list is filled once per class load, in the order H1-H2, H1-J2, H2-J2. Every
        // constructor call passes this same list object to the superclass.
        defpartSeqs.add(SEQUENCEH1H2);
        defpartSeqs.add(SEQUENCEH1J2);
        defpartSeqs.add(SEQUENCEH2J2);
    }


    /**
    * Standard way to construct a Global Mirror Shadow (GM) flavored SDM Policy.  This type of policy consists of 3 sequences.
    */
    public GMRules() {
        // Every argument is a static constant or a literal, so all instances are formed from the
        // same command, hardware, site and role arrays and the same partner-sequence list.
        super(NAME, SHORT_NAME, "GM", LICENSE_VERSION, CSRCvalidCmds, hwSupported,
                sessionSites, roles, "Asynchronous", defpartSeqs);

        setAllowfreeze(true);
        requiredFeatureVersion = 3;
        // The command checker is named by a class-name string. Renaming or moving that class is
        // therefore not caught by the compiler; it shows only when the string is used.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMCmdChecker");
        // H1-J2 is the sequence chosen for options and is the one buildSequences marks as master.
        // The starting production role "H1" is also the key of the statesH1 table.
        setSeqForOptions(SEQUENCEH1J2);
        setStartingProductionRole("H1");
    }

    /**
     * Arrays.asList returns a new fixed-size list on each call, so callers cannot add or remove
     * entries. The two names are exactly the state names that buildStates marks with
     * setTransitioningState(true): every Suspending state in five role tables and every Recovering
     * state in two.
     */
    protected List<String> getRestrictedAddCopySetStates() {
        return Arrays.asList(new String[]{"Recovering", "Suspending"});
    }

    /**
    * pre	None
    * post	Required license is set.
    */
    protected void buildLicense() {
        // Uses the FEATURE_ADVANCED licence held in LICENSE. The numeric licence version reaches
        // the superclass separately, through the constructor.
        super.setLicense(LICENSE);
    }

    /**
    * pre	None
    * post	Valid commands are set.
    */
    protected void buildValidCommands() {
        // Sets the same CSRCvalidCmds array that the constructor already passed to the superclass,
        // so the two stay identical unless one of them is changed.
        super.setValidCmds(CSRCvalidCmds);
    }

    /**
    * pre	None
    * post	Policy-specific options are set.
    */
    protected void buildOptions() {
        // Each call builds a fresh Hashtable and hands it to setOptions. The first five entries
        // are new option objects, while FAIL_IF_TGT_ONLINE and RESET_SECONDARY_RESERVE reuse
        // shared constants. Hashtable rejects null keys and values, so every entry must be
        // non-null. The string keys are literals, and any lookup must use identical text.
        Hashtable<String, Options> options = new Hashtable<String, Options>();
        Options rpo = new RPOOption();
        options.put("RPO", rpo);
        Options rpoThresholdWarning = new RPOWarningLevelThresholdOption();
        options.put("RPO_WARNING_LEVEL_THRESHOLD", rpoThresholdWarning);
        Options rpoThresholdSevere = new RPOSevereLevelThresholdOption();
        options.put("RPO_SEVERE_LEVEL_THRESHOLD", rpoThresholdSevere);
        Options maxcg = new MaxCGDrainTimeOption();
        options.put("MaxCGDrainTime", maxcg);
        Options xdccoord = new XDCCoordinationIntervalOption();
        options.put("XDCCoordinationInterval", xdccoord);
        options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
        options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
        this.setOptions(options);
    }

    /**
    * pre	None
    * post All 3 sequences are created and fully initialized and stored as part of the rules.
    */
    protected void buildSequences() {
        // H1-H2 joins positions 0 and 1 of getRoles() with "GC" as both type strings. Its
        // sequenceOrder and deleteSequenceOrder are 1 and 0. H2-J2 takes 0 and 1 and H1-J2 takes 2
        // and 2, so each field has a distinct value across the three sequences.
        Sequence sequenceH1H2 = new Sequence(SEQUENCEH1H2, "GC", "GC", 0, 1, this.getRoles()[0], this.getRoles()[1]);
        sequenceH1H2.sequenceOrder = 1;
        sequenceH1H2.deleteSequenceOrder = 0;
        // H1-H2 sequence options
        CmdFlags h1h2createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY);
        // The create flags give H2-J2 as the parameter of SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST. This
        // ties the creation of H1-H2 to the other sequence by its name string.
        h1h2createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEH2J2);
        // This is the only one of the three sequences whose SequenceOptions is built with true as
        // its first argument; the other two pass false.
        sequenceH1H2.addSequenceOption(null, new SequenceOptions(true, h1h2createFlags, "GC"));
        sequenceH1H2.setSequenceJob("GM_XD_RELATIONSHIP");
        // The key "GM_MASTER_RELATIONSHIP" is typed as a literal here, but it is set as H1-J2's
        // job later through setSequenceJob. Both spellings must agree for this link to match.
        sequenceH1H2.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH1J2);
        sequences.put(SEQUENCEH1H2, sequenceH1H2);
        // H2-J2 joins positions 1 and 2 with "FC" type strings and flash flags that include
        // INCREMENTAL, NO_COPY and ENABLE_SEFC. FLASH_AFTER_RECOVER later flashes this sequence
        // with a narrower flag set.
        Sequence sequenceH2J2 = new Sequence(SEQUENCEH2J2, "FC", "FC", 1, 2, this.getRoles()[1],
                this.getRoles()[2]);
        // SequenceH2J2 options - Sequence H2-J2 parms
        sequenceH2J2.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL,
                ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY,
                ESSFCFlashCmdOption.ENABLE_SEFC, ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE),
                "FC"));
        sequenceH2J2.sequenceOrder = 0;
        sequenceH2J2.deleteSequenceOrder = 1;
        sequenceH2J2.setIgnoreOOS(true);
        sequenceH2J2.setSequenceJob("GM_FC_RELATIONSHIP");
        sequences.put(SEQUENCEH2J2, sequenceH2J2);
        // H1-J2 joins positions 0 and 2. It is the only sequence marked as master and no-image,
        // and it takes the highest value, 2, in both order fields.
        Sequence sequenceH1J2 = new Sequence(SEQUENCEH1J2, "GM", "GM", 0, 2, this.getRoles()[0],
                this.getRoles()[2]);
        sequenceH1J2.setNoImage(true);
        sequenceH1J2.sequenceOrder = 2;
        sequenceH1J2.deleteSequenceOrder = 2;
        sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH1J2.setMasterSequence(true);
        // These two entries read getSequenceJob() from the other two sequences. They depend on
        // setSequenceJob having been called on H1-H2 and H2-J2 earlier in this method. Moving
        // those calls below this point would record whatever job value those sequences held
        // before.
        sequenceH1J2.relatedSequences.put(sequenceH1H2.getSequenceJob(), sequenceH1H2.getName());
        sequenceH1J2.relatedSequences.put(sequenceH2J2.getSequenceJob(), sequenceH2J2.getName());
        // H1-J2 sequence options
        sequenceH1J2.addSequenceOption(null,
                new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING),
                "GM"));
        sequences.put(SEQUENCEH1J2, sequenceH1J2);
    }

    /**
    * Build GM/J states.
    * pre		All necessary data has been loaded into the in memory Operations, Sequences, and Options maps.
    * post		Contains roles are set and then all states are built for the rule set for the contained roles.
    */
    protected void buildStates() {
        // All seven role tables are created and stored in states before any is filled. Each table
        // maps a state name to a State. The same name, such as "Preparing", gets a separate State
        // object in each table, except Defined.
        Hashtable<String, State> statesH1 = new Hashtable<String, State>();
        states.put("H1", statesH1);
        Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
        states.put(HOST_1_B, statesH1_B);
        Hashtable<String, State> statesH1_GC = new Hashtable<String, State>();
        states.put(HOST_1_GC, statesH1_GC);
        Hashtable<String, State> statesH2 = new Hashtable<String, State>();
        states.put("H2", statesH2);
        Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
        states.put(HOST_2_B, statesH2_B);
        Hashtable<String, State> statesH2_GC = new Hashtable<String, State>();
        states.put(HOST_2_GC, statesH2_GC);
        Hashtable<String, State> statesH2_GC_B = new Hashtable<String, State>();
        states.put(HOST_2_GC_B, statesH2_GC_B);
        // ************States H1 , H2 , H2*B
        // Defined
        State stateDefined = new State("Defined");
        // This single State object is stored under "Defined" in the H1, H2 and H1*GC tables, so a
        // command or event added to it applies in all three. The H1*B, H2*B, H2*GC and H2*GC*B
        // tables get no Defined entry.
        stateDefined.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
        stateDefined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1));
        stateDefined.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
        // ROLEH1
        statesH1.put("Defined", stateDefined);
        // ROLEH2
        statesH2.put("Defined", stateDefined);
        // HOST_1_GC
        statesH1_GC.put("Defined", stateDefined);
        // Preparing
        State statePreparingH1 = new State("Preparing");
        statePreparingH1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
        // These three commands bind their operation with INIT_STEP as a second argument. Stop does
        // the same in the H1*B and H2 Suspending states; most other commands pass only the
        // operation name.
        statePreparingH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
        statePreparingH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(PAUSE_OP, INIT_STEP));
        statePreparingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
        // Worked path from Defined under role H1. Start H1->H2 runs START_OPH1, which moves
        // production to H1*B and completes in Preparing. When the H1-H2 first pass completes,
        // START_PHASE2_OPH1 starts H1-J2 and sets role H1, giving this Preparing state. Here ALL
        // H1-J2Prepared then changes the state to Prepared.
        statePreparingH1.onEvent("ALL H1-J2Prepared", Event.changeStateTo("Prepared"));
        statePreparingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        // when the master is unknown move the session to Suspended
        statePreparingH1.onEvent("ALL H1-J2Unknown", Event.runOp(SUS_SESSION_STATE_OP));
        // Both Unknown events run SUS_SESSION_STATE_OP instead of a plain state change, so the
        // production role is also set to H1 on the way to Suspended.
        statePreparingH1.onEvent("ALL H1-H2Unknown", Event.runOp(SUS_SESSION_STATE_OP));
        statePreparingH1.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OPH1));
        // FCCopyCompletePolling thread restarted on server startup
        statePreparingH1.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH1H2,
                "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
        statesH1.put("Preparing", statePreparingH1);
        // This is the Preparing state for H1*B, the role START_OPH1 sets before launching
        // FirstPassCompletePolling. Its server-startup thread is that same polling action, whereas
        // the H1 Preparing state restarts FCCopyCompletePolling.
        State statePreparingH1_B = new State("Preparing");
        statePreparingH1_B.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
        statePreparingH1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1));
        statePreparingH1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
        // Suspend issues a stop on the H1-J2 sequence
        statePreparingH1_B.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(STOP_OPH1));
        // support terminate
        statePreparingH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        // Here H1-J2 reaching Prepared runs ALL_H1J2_PREPARED_H1_OP, which sets role H1 before
        // moving to Prepared. The H1 table changes state directly for the same event.
        statePreparingH1_B.onEvent("ALL H1-J2Prepared", Event.runOp(ALL_H1J2_PREPARED_H1_OP));
        statePreparingH1_B.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH1_B.onEvent("ALL H1-J2Unknown", Event.runOp(SUS_SESSION_STATE_OP));
        statePreparingH1_B.onEvent("ALL H1-H2Unknown", Event.runOp(SUS_SESSION_STATE_OP));
        statePreparingH1_B.onEvent("ALL H1-H2Suspended", Event.runOp(SUS_SESSION_STATE_OP));
        statePreparingH1_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OPH1));
        // H1-J2 Unknown, and H1-H2 Unknown, Suspended or Target Available, all run
        // SUS_SESSION_STATE_OP while in this state. Each ends in Suspended with production back on
        // H1.
        statePreparingH1_B.onEvent("ALL H1-H2Target Available", Event.runOp(SUS_SESSION_STATE_OP));
        statePreparingH1_B.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH1H2,
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH1_B.put("Preparing", statePreparingH1_B);
        // This Preparing state watches only H1-H2. Suspend runs GO_CONSISTENT_H1H2_OP, and Stop
        // runs STOPGC_OPH1, which stops H1-H2 and keeps role H1*GC. H1-H2 turning Target Available
        // runs MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP, which moves production to H2*GC.
        State statePreparingH1_GC = new State("Preparing");
        statePreparingH1_GC.setParticipatingSeqs(SEQUENCEH1H2);
        statePreparingH1_GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1));
        statePreparingH1_GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
        statePreparingH1_GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOPGC_OPH1));
        statePreparingH1_GC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(GO_CONSISTENT_H1H2_OP));
        // support terminate
        statePreparingH1_GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statePreparingH1_GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH1_GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // lost the H2. Running in Global Copy mode
        statePreparingH1_GC.onEvent("ALL H1-H2Target Available", Event.runOp(MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP));
        statesH1_GC.put("Preparing", statePreparingH1_GC);
        // H2 Preparing watches only H1-H2. When H1-H2 reports Prepared it runs PAUSE_OP, a pause
        // on H1-J2 that ends in Suspending. Target Available runs ALL_H1H2_TARGET_AVAILABLE_OP,
        // which sets role H1 and moves to Target Available.
        State statePreparingH2 = new State("Preparing");
        statePreparingH2.setParticipatingSeqs(SEQUENCEH1H2);
        statePreparingH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2));
        statePreparingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOPGC_OPH2));
        statePreparingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statePreparingH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(GO_CONSISTENT_OP));
        statePreparingH2.onEvent("ALL H1-H2Prepared", Event.runOp(PAUSE_OP));
        statePreparingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH2.onEvent("ALL H1-H2Target Available", Event.runOp(ALL_H1H2_TARGET_AVAILABLE_OP));
        statesH2.put("Preparing", statePreparingH2);
        // PREPARED
        State statePreparedH1 = new State("Prepared");
        statePreparedH1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
        // From Prepared, Start H1->H2 skips phase one and runs only START_PHASE2_OPH1, which
        // starts H1-J2 and sets role H1.
        statePreparedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_PHASE2_OPH1));
        statePreparedH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(PAUSE_OP));
        statePreparedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statePreparedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparedH1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        // In case the J2 goes away
        statePreparedH1.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));
        // H1-J2 reporting either Defined or Unknown gives Suspended, so the state leaves Prepared
        // whichever way the master sequence is lost.
        statePreparedH1.onEvent("ALL H1-J2Unknown", Event.changeStateTo("Suspended"));
        // First pass complete starts phase 2
        statePreparedH1.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OPH1));
        statesH1.put("Prepared", statePreparedH1);
        // HOST_1_B
        State statePreparedH1_B = new State("Prepared");
        // H1*B Prepared offers only Terminate. It handles only the first-pass event, which runs
        // START_PHASE2_OPH1 and returns production to H1.
        statePreparedH1_B.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
        statePreparedH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statePreparedH1_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OPH1));
        statesH1_B.put("Prepared", statePreparedH1_B);
        // SUSPENDING
        State stateSuspending_H1 = new State("Suspending");
        // PAUSE_OP leads to this state. Stop here runs STOP_OPH1, which stops H1-J2, sets role H1
        // and gives Suspended on success, with an extra int array passed to commandRuns.
        stateSuspending_H1.setDescription("Waiting for the hardware to complete the pause/terminate of the master.");
        stateSuspending_H1.setTransitioningState(true);
        stateSuspending_H1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
        // supports force stop when suspend hw failed
        stateSuspending_H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OPH1, new int[]{2}));
        // support terminate
        stateSuspending_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        // This resets the states with one line in case we can not get out of master Suspending state.
        stateSuspending_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // go to Suspended if ALL suspend or ALL Defined
        stateSuspending_H1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        // Here H1-J2 reaching Defined gives Suspended, while the H1*B Suspending state below sends
        // the same event to Defined.
        stateSuspending_H1.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));
        statesH1.put("Suspending", stateSuspending_H1);
        // This is the Suspending state of the GC path. GO_CONSISTENT_H1H2_OP restarts H1-H2 with
        // synchronous flags and lands here. When H1-H2 reports Prepared, SUSPEND_GC_H1_OP freezes
        // and thaws H1-H2, runs CheckMMConsistency and completes in Suspended.
        State stateSuspendingGC_H1 = new State("Suspending");
        stateSuspendingGC_H1.setDescription("Waiting for the H1H2 pairs to reach consistent state.");
        stateSuspendingGC_H1.setTransitioningState(true);
        stateSuspendingGC_H1.setParticipatingSeqs(SEQUENCEH1H2);
        stateSuspendingGC_H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOPGC_OPH1));
        // support terminate
        stateSuspendingGC_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        // This resets the states with one line in case we can not get out of master Suspending state.
        stateSuspendingGC_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // go to Suspended if ALL suspend
        stateSuspendingGC_H1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        // when the sequences are at consistent state
        stateSuspendingGC_H1.onEvent("ALL H1-H2Prepared", Event.runOp(SUSPEND_GC_H1_OP));
        statesH1_GC.put("Suspending", stateSuspendingGC_H1);
        // HOST_1_B
        State stateSuspending_H1_B = new State("Suspending");
        // Unlike the H1 and H1*GC Suspending states, this one sets no description.
        stateSuspending_H1_B.setTransitioningState(true);
        stateSuspending_H1_B.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
        // stop can be issued here
        stateSuspending_H1_B.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OPH1, INIT_STEP, new int[]{2}));
        // support terminate
        stateSuspending_H1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        stateSuspending_H1_B.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // go to Suspended if ALL suspend, to Defined if ALL Defined
        stateSuspending_H1_B.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        stateSuspending_H1_B.onEvent("ALL H1-J2Defined", Event.changeStateTo("Defined"));
        statesH1_B.put("Suspending", stateSuspending_H1_B);
        // ROLEH2
        State stateSuspendingH2 = new State("Suspending");
        // In H2 Suspending, H1-H2 Prepared runs PAUSE_OP_B, which pauses H1-J2 on all affected
        // drivers and moves production to H2*B. The H2*B Suspending state then waits for H1-H2
        // Suspended. Suspend here runs GO_CONSISTENT_OP again.
        stateSuspendingH2.setTransitioningState(true);
        stateSuspendingH2.setParticipatingSeqs(SEQUENCEH1H2);
        stateSuspendingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OPH2, INIT_STEP, new int[]{2}));
        // support terminate
        stateSuspendingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        stateSuspendingH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(GO_CONSISTENT_OP));
        stateSuspendingH2.onEvent("ALL H1-H2Prepared", Event.runOp(PAUSE_OP_B));
        // go to Suspended if ALL suspend
        stateSuspendingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        stateSuspendingH2.onEvent("ALL H1-H2Target Available", Event.runOp(ALL_H1H2_TARGET_AVAILABLE_OP));
        statesH2.put("Suspending", stateSuspendingH2);
        // ROLEH2*B
        State stateSuspendingH2_B = new State("Suspending");
        stateSuspendingH2_B.setTransitioningState(true);
        stateSuspendingH2_B.setParticipatingSeqs(SEQUENCEH1H2);
        stateSuspendingH2_B.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OPH2, new int[]{2}));
        // support terminate
        stateSuspendingH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        // PROD_CHANGE_H2_OP registers no state transition of its own; it holds only a role change
        // back to H2. The H2 table's Suspending state handles the same event by changing to
        // Suspended.
        stateSuspendingH2_B.onEvent("ALL H1-H2Suspended", Event.runOp(PROD_CHANGE_H2_OP));
        statesH2_B.put("Suspending", stateSuspendingH2_B);
        // SUSPENDED
        State stateSuspendedH1 = new State("Suspended");
        // Suspended under H1 can restart in either mode. Recover runs RECOVER_OP, which recovers
        // H1-J2, reverses H1-J2 and H1-H2 and moves production to H2, completing in Recovering.
        stateSuspendedH1.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
        stateSuspendedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1));
        stateSuspendedH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
        stateSuspendedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        stateSuspendedH1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP));
        stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // If H1-J2 is copying again but not recoverable, the state goes back to Preparing. If
        // H1-J2 reaches Prepared, the state goes to Prepared.
        stateSuspendedH1.onEvent("ALL H1-J2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedH1.onEvent("ALL H1-J2Prepared", Event.changeStateTo("Prepared"));
        statesH1.put("Suspended", stateSuspendedH1);
        // HOST_1_GC
        State stateSuspendedH1GC = new State("Suspended");
        stateSuspendedH1GC.setParticipatingSeqs(SEQUENCEH1H2);
        stateSuspendedH1GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1));
        stateSuspendedH1GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
        stateSuspendedH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        // Recover from the H1*GC table runs RECOVER_GC_OP. That op fails over H1-H2 with
        // asynchronous extended-distance flags, sets H1-H2 backward and sets role H2*GC. It
        // completes directly in Target Available, not Recovering.
        stateSuspendedH1GC.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_GC_OP));
        stateSuspendedH1GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH1GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statesH1_GC.put("Suspended", stateSuspendedH1GC);
        // ROLEH2
        State stateSuspendedH2 = new State("Suspended");
        stateSuspendedH2.setParticipatingSeqs(SEQUENCEH1H2);
        stateSuspendedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2));
        stateSuspendedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        // RECOVER_OP_H2 issues the same recover and reverse steps as RECOVER_OP, but it sets
        // production to H1 instead of H2.
        stateSuspendedH2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP_H2));
        stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // The runOp argument here is the same operation that H2 Preparing and Suspending run.
        stateSuspendedH2.onEvent("ALL H1-H2Target Available", Event.runOp(ALL_H1H2_TARGET_AVAILABLE_OP));
        statesH2.put("Suspended", stateSuspendedH2);
        // RECOVERING
        State stateRecoveringH1 = new State("Recovering");
        // This Recovering state participates only in H1-H2, yet it also handles a combined H1-J2
        // event. Either event moves straight to Target Available without running an operation.
        stateRecoveringH1.setTransitioningState(true);
        stateRecoveringH1.setParticipatingSeqs(SEQUENCEH1H2);
        stateRecoveringH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        stateRecoveringH1.onEvent("ALL H1-H2Target Available", Event.changeStateTo("Target Available"));
        stateRecoveringH1.onEvent("ALL H1-J2 TGT AVAIL OR DEFINED", Event.changeStateTo("Target Available"));
        statesH1.put("Recovering", stateRecoveringH1);
        // ROLEH2
        State stateRecoveringH2 = new State("Recovering");
        // RECOVER_OP leads to this state. When H1-J2 reports Target Available, FLASH_AFTER_RECOVER
        // flashes H2-J2 and gives Target Available. If H1-H2 reports Suspended instead,
        // MOVE_BACK_TO_SUS_H1_OP restores role H1 and forward directions, ending in Suspended.
        stateRecoveringH2.setTransitioningState(true);
        stateRecoveringH2.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH1J2, SEQUENCEH2J2);
        stateRecoveringH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        stateRecoveringH2.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
        stateRecoveringH2.onEvent("ALL H1-J2Target Available", Event.runOp(FLASH_AFTER_RECOVER));
        statesH2.put("Recovering", stateRecoveringH2);
        // TARGET_AVAILABLE
        State statetgtAvailH1 = new State("Target Available");
        // Enable Copy to Site 2 runs ENABLE_TO_SITE_2_OP, which only sets role H1*B. In H1*B,
        // Re-enable Copy to Site 1 sets H1 back. H1-H2 Suspended runs MOVE_BACK_TO_SUS_H2_OP, and
        // H1-H2 Preparing runs START_OPH2.
        statetgtAvailH1.setParticipatingSeqs(SEQUENCEH1H2);
        // Every enable and re-enable command shares UserCommand.SITE_SWITCH_CATEGORY.
        statetgtAvailH1.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_2_OP).inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvailH1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2));
        statetgtAvailH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statetgtAvailH1.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H2_OP));
        statetgtAvailH1.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
        statesH1.put("Target Available", statetgtAvailH1);
        // HOST_1_B
        State statetgtAvailH1_B = new State("Target Available");
        statetgtAvailH1_B.setParticipatingSeqs(SEQUENCEH1H2);
        statetgtAvailH1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1));
        statetgtAvailH1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
        statetgtAvailH1_B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_1_OP).inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvailH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statetgtAvailH1_B.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H2_OP));
        statetgtAvailH1_B.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
        statesH1_B.put("Target Available", statetgtAvailH1_B);
        // ROLEH2
        State statetgtAvailH2 = new State("Target Available");
        // Start H1->H2 here restarts phase one. Enable Copy to Site 1 runs ENABLE_TO_SITE_1_OP and
        // moves production to H2*B, whose Target Available state offers Start H2->H1 and Re-enable
        // Copy to Site 2.
        statetgtAvailH2.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH1J2, SEQUENCEH2J2);
        statetgtAvailH2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1));
        statetgtAvailH2.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
        statetgtAvailH2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_1_OP).inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvailH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statetgtAvailH2.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
        statetgtAvailH2.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));
        statesH2.put("Target Available", statetgtAvailH2);
        // HOST_2_B
        State statetgtAvailH2_B = new State("Target Available");
        statetgtAvailH2_B.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH1J2, SEQUENCEH2J2);
        statetgtAvailH2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2));
        // REENABLE_TO_SITE_2_OP sets production back to H2 and registers no state transition. The
        // H2 table also holds a Target Available entry.
        statetgtAvailH2_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_2_OP).inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvailH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statetgtAvailH2_B.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
        statetgtAvailH2_B.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));
        statesH2_B.put("Target Available", statetgtAvailH2_B);
        // TGT_AVAIL_STATE H1H2 extended distance failover
        State statetgtAvailH2_GC = new State("Target Available");
        // RECOVER_GC_OP or MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP leads to this state. Enable Copy
        // to Site 1 moves production to H2*GC*B. H1-H2 Suspended runs MOVE_BACK_TO_GC_SUS_H1_OP,
        // which sets role H1*GC and ends in Suspended.
        statetgtAvailH2_GC.setParticipatingSeqs(SEQUENCEH1H2);
        statetgtAvailH2_GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1));
        statetgtAvailH2_GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1));
        statetgtAvailH2_GC.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_1_GC_OP).inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvailH2_GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statetgtAvailH2_GC.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_GC_SUS_H1_OP));
        // H1-H2 Preparing runs STARTGC_OPH1 here. The non-GC Target Available tables run
        // START_OPH1 or START_OPH2 for the same event.
        statetgtAvailH2_GC.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH1));
        statesH2_GC.put("Target Available", statetgtAvailH2_GC);
        // TGT_AVAIL_STATE_B H1H2 extended distance failover
        State statetgtAvailH2_GC_B = new State("Target Available");
        statetgtAvailH2_GC_B.setParticipatingSeqs(SEQUENCEH1H2);
        statetgtAvailH2_GC_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2));
        // Re-enable sets production back to H2*GC. Start H2->H1 runs the same START_OPH2 as the
        // non-GC H2*B table.
        statetgtAvailH2_GC_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_2_GC_OP).inCategory(UserCommand.SITE_SWITCH_CATEGORY));
        statetgtAvailH2_GC_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
        statetgtAvailH2_GC_B.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_GC_SUS_H1_OP));
        statetgtAvailH2_GC_B.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH1));
        statesH2_GC_B.put("Target Available", statetgtAvailH2_GC_B);
    }


    /**
    * Build GM/J operations.
    * pre		All necessary data has been loaded into the in memory Sequences, and Options maps.
    * post		All operations are built for the rule set for the contained roles.
    */
    protected void buildOperations() throws CopyRulesFormationException {
        // ***Operations
        // START_OP
        Operation startOpH1 = new Operation(START_OPH1);
        // START_OPH1 runs four steps in order. It sets H1-J2 and H1-H2 forward, then starts H1-H2
        // with EXTENDED_DISTANCE, PATHS_NO_CG and FULL_COPY. It then moves production to H1*B and
        // finally launches FirstPassCompletePolling on H1-H2. The role change comes before the
        // polling step, and the H1*B Preparing state handles H1-H2_FIRST_PASS_COMPLETE by running
        // START_PHASE2_OPH1.
        startOpH1.addStateTransition("complete", "Preparing");
        Step start_dirChangeStepH2 = new Step(INIT_STEP);
        // SequenceAction.FORWARD_DIRECTION is also what MOVE_BACK_TO_SUS_H1_OP applies to both
        // sequences. Changing it here without changing it there leaves the two paths disagreeing.
        SequenceAction start_seqH1J2ActionH2 = new SequenceAction(SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION);
        start_dirChangeStepH2.actions.add(start_seqH1J2ActionH2);
        SequenceAction start_seqH1H2ActionH2 = new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION);
        start_dirChangeStepH2.actions.add(start_seqH1H2ActionH2);
        startOpH1.steps.add(start_dirChangeStepH2);
        Step startOp_starth1h2Step = new Step("Start H1H2");
        CmdFlags contFlag = new CmdFlags(new ContinuousCmdOption[]{ContinuousCmdOption.EXTENDED_DISTANCE,
                ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
        CommandAction startOp_starth1h2Action = new CommandAction(START_HWCMD, SEQUENCEH1H2, contFlag);
        startOp_starth1h2Step.actions.add(startOp_starth1h2Action);
        startOpH1.steps.add(startOp_starth1h2Step);
        Step rec_prodRoleChangeStepH1_B = new Step("Production Role Change");
        SessionProdRoleChangeAction rec_roleChangeActionH1_B = new SessionProdRoleChangeAction(HOST_1_B);
        rec_prodRoleChangeStepH1_B.actions.add(rec_roleChangeActionH1_B);
        startOpH1.steps.add(rec_prodRoleChangeStepH1_B);
        // wait for first pass complete
        Step startOp_passcompleteStep = new Step("first pass complete H1H2");
        // The polling class is given by name. The same name is registered as the server-startup
        // thread of the H1*B Preparing state, so the two strings must be kept in step.
        ThreadAction startOp_passcompleteAction = new ThreadAction(SEQUENCEH1H2,
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
        startOp_passcompleteStep.actions.add(startOp_passcompleteAction);
        startOpH1.steps.add(startOp_passcompleteStep);
        operations.put(START_OPH1, startOpH1);
        // STARTGC_OPH1 uses two steps. It sets role H1*GC in the first step, before the start
        // command, along with both forward directions. It issues the same H1-H2 start flags as
        // START_OPH1 but launches no polling thread.
        Operation startGCOpH1 = new Operation(STARTGC_OPH1);
        startGCOpH1.addStateTransition("complete", "Preparing");
        startGCOpH1.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_1_GC),
                SessionSteps.setSeqDirForward(SEQUENCEH1J2), SessionSteps.setSeqDirForward(SEQUENCEH1H2)));
        startGCOpH1.addStep(SessionSteps.multiActionStep("Start H1H2",
                SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY))));
        registerOperation(startGCOpH1);
        // Phase two starts H1-J2 with no options and then sets role H1. The op completes in
        // Preparing, and the H1 table's Preparing state is the one that waits for ALL
        // H1-J2Prepared.
        Operation start_phase2_OpH1 = new Operation(START_PHASE2_OPH1);
        start_phase2_OpH1.addStateTransition("complete", "Preparing");
        Step startOpStepInitH1 = new Step(INIT_STEP);
        CmdFlags startActionParmsH1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction startActionH1 = new CommandAction(START_HWCMD, SEQUENCEH1J2, startActionParmsH1);
        startOpStepInitH1.actions.add(startActionH1);
        start_phase2_OpH1.steps.add(startOpStepInitH1);
        Step rec_prodRoleChangeStepH1 = new Step("change production to Host 1");
        SessionProdRoleChangeAction rec_roleChangeActionH1 = new SessionProdRoleChangeAction("H1");
        rec_prodRoleChangeStepH1.actions.add(rec_roleChangeActionH1);
        start_phase2_OpH1.steps.add(rec_prodRoleChangeStepH1);
        operations.put(START_PHASE2_OPH1, start_phase2_OpH1);
        // Start_OP_H2
        Operation startOpH2 = new Operation(START_OPH2);
        // START_OPH2 runs three steps: set role H2, set H1-J2 and H1-H2 to BACKWARDS_DIRECTION,
        // then start H1-J2 with no options, completing in Preparing. Start H2->H1 runs it in
        // several tables, as do H1-H2 Preparing events in the H1 and H1*B Target Available states.
        startOpH2.addStateTransition("complete", "Preparing");
        Step start_prodRoleChangeStepH2 = new Step(INIT_STEP);
        SessionProdRoleChangeAction start_roleChangeActionH2 = new SessionProdRoleChangeAction("H2");
        start_prodRoleChangeStepH2.actions.add(start_roleChangeActionH2);
        startOpH2.steps.add(start_prodRoleChangeStepH2);
        Step startH2_dirChangeStepH2 = new Step("Direction Change After Recover");
        SequenceAction startH2_seqH1J2ActionH2 = new SequenceAction(SEQUENCEH1J2, SequenceAction.BACKWARDS_DIRECTION);
        startH2_dirChangeStepH2.actions.add(startH2_seqH1J2ActionH2);
        SequenceAction startH2_seqH1H2ActionH2 = new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION);
        startH2_dirChangeStepH2.actions.add(startH2_seqH1H2ActionH2);
        startOpH2.steps.add(startH2_dirChangeStepH2);
        Step startOpStepInitH2 = new Step("Issue start");
        CmdFlags startActionParmsH2 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction startActionH2 = new CommandAction(START_HWCMD, SEQUENCEH1J2, startActionParmsH2);
        startOpStepInitH2.actions.add(startActionH2);
        startOpH2.steps.add(startOpStepInitH2);
        operations.put(START_OPH2, startOpH2);
        // PAUSE_OP
        Operation pauseOp = new Operation(PAUSE_OP);
        // PAUSE_OP pauses only H1-J2, with no options, and gives Suspending on success. It does
        // not change the role.
        pauseOp.addStateTransition("success", "Suspending");
        Step pauseOpStepInit = new Step(INIT_STEP);
        CmdFlags pauseActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction pauseAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, pauseActionParms);
        pauseOpStepInit.actions.add(pauseAction);
        pauseOp.steps.add(pauseOpStepInit);
        operations.put(PAUSE_OP, pauseOp);
        // Issues pause on all affected drivers
        Operation pauseOp_B = new Operation(PAUSE_OP_B);
        // PAUSE_OP_B differs from PAUSE_OP in two ways. The pause goes to all affected drivers,
        // and a second step moves production to H2*B, whose Suspending state waits for H1-H2
        // Suspended.
        pauseOp_B.addStateTransition("success", "Suspending");
        Step pauseOpStepInit_B = new Step(INIT_STEP);
        CmdFlags pauseActionParms_B = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction pauseAction_B = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, pauseActionParms_B);
        pauseAction_B.setAllAffectedDrivers(true);
        pauseOpStepInit_B.actions.add(pauseAction_B);
        pauseOp_B.steps.add(pauseOpStepInit_B);
        Step goConst_prodRoleChangeStep = new Step("Production Role Change");
        SessionProdRoleChangeAction goConst_prodRoleChangeAction = new SessionProdRoleChangeAction(HOST_2_B);
        goConst_prodRoleChangeStep.actions.add(goConst_prodRoleChangeAction);
        pauseOp_B.steps.add(goConst_prodRoleChangeStep);
        operations.put(PAUSE_OP_B, pauseOp_B);
        // STOP_OP_H1
        Operation stopOp = new Operation(STOP_OPH1);
        // STOP_OPH1 stops H1-J2 and then sets role H1. Stop runs it in the H1 and H1*B Suspending
        // states, and Suspend runs it in H1*B Preparing.
        stopOp.addStateTransition("success", "Suspended");
        Step stopOpStepInit = new Step(INIT_STEP);
        CmdFlags stopActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction stopAction = new CommandAction(STOP_HWCMD, SEQUENCEH1J2, stopActionParms);
        stopOpStepInit.actions.add(stopAction);
        stopOp.steps.add(stopOpStepInit);
        // set production to H1
        Step stop_prodRoleChangeStepH1 = new Step("Production Role Change H1");
        stop_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
        stopOp.steps.add(stop_prodRoleChangeStepH1);
        operations.put(STOP_OPH1, stopOp);
        // The GC stop uses default options instead of no options. It sets role H1*GC in the same
        // step as the stop command.
        Operation stopGCOpH1 = new Operation(STOPGC_OPH1);
        stopGCOpH1.addStateTransition("complete", "Suspended");
        stopGCOpH1.addStep(SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.runCmdAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
                SessionSteps.changeProdRole(HOST_1_GC)));
        registerOperation(stopGCOpH1);
        // STOP_OP_H2
        Operation stopH2H1Op = new Operation(STOP_OPH2);
        // STOP_OPH2 stops H1-H2, not H1-J2 as STOP_OPH1 does, and then sets role H2.
        stopH2H1Op.addStateTransition("success", "Suspended");
        Step stopH2OpStepInit = new Step(INIT_STEP);
        CmdFlags stopH2ActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction stopH2Action = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, stopH2ActionParms);
        stopH2OpStepInit.actions.add(stopH2Action);
        stopH2H1Op.steps.add(stopH2OpStepInit);
        // set production to H2
        Step stop_prodRoleChangeStepH2 = new Step("Production Role Change H2");
        stop_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2"));
        stopH2H1Op.steps.add(stop_prodRoleChangeStepH2);
        operations.put(STOP_OPH2, stopH2H1Op);
        // This matches STOPGC_OPH1 except that it sets role H2. It is the Stop command in the H2
        // Preparing state.
        Operation stopGCOpH2 = new Operation(STOPGC_OPH2);
        stopGCOpH2.addStateTransition("complete", "Suspended");
        stopGCOpH2.addStep(SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.runCmdAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
                SessionSteps.changeProdRole("H2")));
        registerOperation(stopGCOpH2);
        // PROD_CHANGE_H2_OP
        Operation prodchange_h2Op = new Operation(PROD_CHANGE_H2_OP);
        // PROD_CHANGE_H2_OP is a single role change to H2 with no state transition. The H2*B
        // Suspending state runs it when H1-H2 reports Suspended.
        Step prodchange_h2Step = new Step(INIT_STEP);
        SessionProdRoleChangeAction prodchange_h2Action = new SessionProdRoleChangeAction("H2");
        prodchange_h2Step.actions.add(prodchange_h2Action);
        prodchange_h2Op.steps.add(prodchange_h2Step);
        operations.put(PROD_CHANGE_H2_OP, prodchange_h2Op);
        // TERMINATE_OP
        Operation terminateOP = new Operation(TERMINATE_OP);
        // TERMINATE_OP terminates H1-J2, then resets H1-J2 and H1-H2 to forward, then sets role
        // H1, moving to Defined on success. Every state except Defined binds Terminate to this op.
        terminateOP.addStateTransition("success", "Defined");
        Step terminateStepInit = new Step(INIT_STEP);
        CmdFlags terminateABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction terminateABAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1J2, terminateABActionParms);
        terminateStepInit.actions.add(terminateABAction);
        terminateOP.steps.add(terminateStepInit);
        // An error-check action is placed first in each of the two later steps, ahead of the
        // direction reset in this step and the role change in the next.
        terminateOP.addStep(SessionSteps.multiActionStep("Direction Change After Terminate",
                SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
                SessionSteps.setSeqDirForward(SEQUENCEH1J2), SessionSteps.setSeqDirForward(SEQUENCEH1H2)));
        // set production to H1
        Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change");
        terminate_prodRoleChangeStepH2.actions.add(new StepBreakOnErrorAction());
        SessionProdRoleChangeAction terminate_roleChangeActionH2 = new SessionProdRoleChangeAction("H1");
        terminate_prodRoleChangeStepH2.actions.add(terminate_roleChangeActionH2);
        terminateOP.steps.add(terminate_prodRoleChangeStepH2);
        operations.put(TERMINATE_OP, terminateOP);
        // RECOVER_OP_H1
        Operation recoverOP = new Operation(RECOVER_OP);
        // RECOVER_OP recovers H1-J2 with no options, reverses both H1-J2 and H1-H2, and then moves
        // production to H2, completing in Recovering. The H2 Recovering state waits for H1-J2
        // Target Available.
        recoverOP.addStateTransition("complete", "Recovering");
        // issue recover HW_CMD
        Step recoverStepInit = new Step(INIT_STEP);
        CommandAction recoverAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2,
                ContinuousCmdOption.getCmdFlagsWithNoOptions());
        recoverStepInit.actions.add(recoverAction);
        recoverOP.steps.add(recoverStepInit);
        Step rec_dirChangeStep = new Step("Direction Change After Recover");
        SequenceAction rec_seqH1J2Action = new SequenceAction(SEQUENCEH1J2, SequenceAction.REVERSE_DIRECTION);
        rec_dirChangeStep.actions.add(rec_seqH1J2Action);
        SequenceAction rec_seqH1H2Action = new SequenceAction(SEQUENCEH1H2, SequenceAction.REVERSE_DIRECTION);
        rec_dirChangeStep.actions.add(rec_seqH1H2Action);
        recoverOP.steps.add(rec_dirChangeStep);
        Step rec_prodRoleChangeStep = new Step("Production Role Change");
        SessionProdRoleChangeAction rec_roleChangeAction = new SessionProdRoleChangeAction("H2");
        rec_prodRoleChangeStep.actions.add(rec_roleChangeAction);
        recoverOP.steps.add(rec_prodRoleChangeStep);
        operations.put(RECOVER_OP, recoverOP);
        // RECOVER_GC_OP op
        Operation recoverGCOP = new Operation(RECOVER_GC_OP);
        recoverGCOP.addStateTransition("complete", "Target Available");
        // The failover and the backward direction for H1-H2 are issued in one step. H1-J2's
        // direction is not touched by this op.
        recoverGCOP.addStep(SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.runCmdAction(FAILOVER_HWCMD, SEQUENCEH1H2,
                new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE)),
                SessionSteps.setSeqDirBackward(SEQUENCEH1H2)));
        recoverGCOP.addStep(SessionSteps.changeProdRoleStep("Change Production Role to H2*GC", HOST_2_GC));
        registerOperation(recoverGCOP);
        // Recover_op_h2 (used for the Recover command in the H2 Suspended state)
        Operation recoverOPH2 = new Operation(RECOVER_OP_H2);
        // The Recover command in the H2 Suspended state runs this op. It completes in Recovering
        // with production on H1, and the H1 Recovering state watches H1-H2 for Target Available.
        recoverOPH2.addStateTransition("complete", "Recovering");
        Step recoverStepInitH2 = new Step(INIT_STEP);
        CommandAction recoverActionH2 = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2,
                ContinuousCmdOption.getCmdFlagsWithNoOptions());
        recoverStepInitH2.actions.add(recoverActionH2);
        recoverOPH2.steps.add(recoverStepInitH2);
        Step rec_dirChangeStepH2 = new Step("Direction Change After Recover");
        SequenceAction rec_seqH1J2ActionH2 = new SequenceAction(SEQUENCEH1J2, SequenceAction.REVERSE_DIRECTION);
        rec_dirChangeStepH2.actions.add(rec_seqH1J2ActionH2);
        SequenceAction rec_seqH1H2ActionH2 = new SequenceAction(SEQUENCEH1H2, SequenceAction.REVERSE_DIRECTION);
        rec_dirChangeStepH2.actions.add(rec_seqH1H2ActionH2);
        recoverOPH2.steps.add(rec_dirChangeStepH2);
        Step rec_prodRoleChangeStepH2 = new Step("Production Role Change");
        SessionProdRoleChangeAction rec_roleChangeActionH2 = new SessionProdRoleChangeAction("H1");
        rec_prodRoleChangeStepH2.actions.add(rec_roleChangeActionH2);
        recoverOPH2.steps.add(rec_prodRoleChangeStepH2);
        operations.put(RECOVER_OP_H2, recoverOPH2);
        // FLASH_AFTER_RECOVER
        Operation flashAfterRecoverOp = new Operation(FLASH_AFTER_RECOVER);
        // FLASH_AFTER_RECOVER flashes H2-J2 with only NO_COPY and FLASH_CONSISTENT_PAIRS_ONLY, and
        // completes in Target Available without changing the role. H2-J2's own sequence options
        // also carry INCREMENTAL, ENABLE_SEFC and others that this flash does not pass.
        flashAfterRecoverOp.addStateTransition("complete", "Target Available");
        Step flashAfterRecover_flashStep = new Step(INIT_STEP);
        // Sequence H2-J2 parms
        CmdFlags flashAfterRecover_flashActionParms = new CmdFlags(new ESSFCFlashCmdOption[]{ESSFCFlashCmdOption.NO_COPY,
                ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
        CommandAction flashAfterRecover_flashAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2J2, flashAfterRecover_flashActionParms);
        flashAfterRecover_flashStep.actions.add(flashAfterRecover_flashAction);
        flashAfterRecoverOp.steps.add(flashAfterRecover_flashStep);
        operations.put(FLASH_AFTER_RECOVER, flashAfterRecoverOp);
        // GO CONSISTENT_OP and GO_CONSISTENT_H1H2_OP
        Operation goConstOp = new Operation(GO_CONSISTENT_OP);
        // GO_CONSISTENT_OP restarts H1-H2 with FULL_COPY, SYNCHRONOUS, path and pair
        // re-establishment and BYPASS_MM_CHECK, and enters Suspending. It leaves the role
        // unchanged.
        goConstOp.addStateTransition("success", "Suspending");
        Step goConstStepInit = new Step(INIT_STEP);
        CmdFlags goConstActionParms = new CmdFlags(
                new ContinuousCmdOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS,
                ContinuousCmdOption.BYPASS_MM_CHECK});
        CommandAction goConstAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, goConstActionParms);
        goConstStepInit.actions.add(goConstAction);
        goConstOp.steps.add(goConstStepInit);
        operations.put(GO_CONSISTENT_OP, goConstOp);
        // The H1*GC variant passes the same five flags in a separate CmdFlags object. In the same
        // step it adds a WaitingForConsistentMessage for H1-H2.
        Operation goConstOp_H1 = new Operation(GO_CONSISTENT_H1H2_OP);
        goConstOp_H1.addStateTransition("success", "Suspending");
        // shows a waiting-for-consistent status message while the pairs catch up
        CmdFlags goConsistentFlags = new CmdFlags(
                new ContinuousCmdOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS,
                ContinuousCmdOption.BYPASS_MM_CHECK});
        goConstOp_H1.addStep(SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2, goConsistentFlags),
                new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1H2))));
        registerOperation(goConstOp_H1);
        // SUSPEND_GC_H1_OP. occurs when the session is requested to be suspended from the GC mode
        Operation suspendGCH1_OP = new Operation(SUSPEND_GC_H1_OP);
        suspendGCH1_OP.addStateTransition("complete", "Suspended");
        // Freeze and thaw go to H1-H2 in one step, with an error-check action placed between them.
        // The CheckMMConsistency thread then runs as its own step before the op completes in
        // Suspended.
        suspendGCH1_OP.addStep(SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.runCmdAction(FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
                SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
                SessionSteps.runCmdAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));
        suspendGCH1_OP.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency",
                new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency")));
        registerOperation(suspendGCH1_OP);
        // SUS_SESSION_STATE_OP sets role H1 and completes in Suspended. The H1 and H1*B Preparing
        // states run it for Unknown, Suspended and Target Available events.
        Operation sus_sess_state_op = new Operation(SUS_SESSION_STATE_OP);
        sus_sess_state_op.addStateTransition("complete", "Suspended");
        Step sus_sess_state_Step = new Step(INIT_STEP);
        // step is used to set production role to H1
        sus_sess_state_Step.actions.add(new SessionProdRoleChangeAction("H1"));
        sus_sess_state_op.steps.add(sus_sess_state_Step);
        operations.put(SUS_SESSION_STATE_OP, sus_sess_state_op);
        // Each of the four enable and re-enable ops holds one role change and no state transition.
        // Enable to Site 1 sets H2*B and Enable to Site 2 sets H1*B. Re-enable to Site 1 sets H1
        // and Re-enable to Site 2 sets H2, so each pair toggles between a role and its *B form.
        Operation enable_to_site_1_op = new Operation(ENABLE_TO_SITE_1_OP);
        Step enable_to_site_1_step = new Step(INIT_STEP);
        enable_to_site_1_step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
        enable_to_site_1_op.steps.add(enable_to_site_1_step);
        operations.put(ENABLE_TO_SITE_1_OP, enable_to_site_1_op);
        Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);
        Step enable_to_site_2_step = new Step(INIT_STEP);
        enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
        enable_to_site_2_op.steps.add(enable_to_site_2_step);
        operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);
        Operation reenable_to_site_1_op = new Operation(REENABLE_TO_SITE_1_OP);
        Step reenable_to_site_1_step = new Step(INIT_STEP);
        reenable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H1"));
        reenable_to_site_1_op.steps.add(reenable_to_site_1_step);
        operations.put(REENABLE_TO_SITE_1_OP, reenable_to_site_1_op);
        Operation reenable_to_site_2_op = new Operation(REENABLE_TO_SITE_2_OP);
        Step reenable_to_site_2_step = new Step(INIT_STEP);
        reenable_to_site_2_step.actions.add(new SessionProdRoleChangeAction("H2"));
        reenable_to_site_2_op.steps.add(reenable_to_site_2_step);
        operations.put(REENABLE_TO_SITE_2_OP, reenable_to_site_2_op);
        // MOVE_BACK_TO_SUS_H1_OP sets role H1 and then, in two separate steps, sets H1-H2 and
        // H1-J2 forward, completing in Suspended. It handles H1-H2 Suspended in H2 Recovering and
        // in the H2 and H2*B Target Available states.
        Operation move_back_to_sus_h1_op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
        move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");
        Step move_back_to_sus_h1_prodh1_step = new Step(INIT_STEP);
        move_back_to_sus_h1_prodh1_step.actions.add(new SessionProdRoleChangeAction("H1"));
        move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_prodh1_step);
        Step move_back_to_sus_h1_seqdirh1h2_Step = new Step("Change Direction back to H1->H2");
        // H1-H2 and H1-J2 take FORWARD_DIRECTION in separate steps, H1-H2 first.
        SequenceAction move_back_to_sus_h1_seqdirh1h2_Action = new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION);
        move_back_to_sus_h1_seqdirh1h2_Step.actions.add(move_back_to_sus_h1_seqdirh1h2_Action);
        move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1h2_Step);
        Step move_back_to_sus_h1_seqdirh1j2_Step = new Step("Change Direction back to H1->J2");
        SequenceAction move_back_to_sus_h1_seqdirh1j2_Action = new SequenceAction(SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION);
        move_back_to_sus_h1_seqdirh1j2_Step.actions.add(move_back_to_sus_h1_seqdirh1j2_Action);
        move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1j2_Step);
        operations.put(MOVE_BACK_TO_SUS_H1_OP, move_back_to_sus_h1_op);
        // The GC counterpart sets role H1*GC and both forward directions in a single step.
        Operation move_back_to_sus_h1_gc_op = new Operation(MOVE_BACK_TO_GC_SUS_H1_OP);
        move_back_to_sus_h1_gc_op.addStateTransition("complete", "Suspended");
        move_back_to_sus_h1_gc_op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_1_GC),
                SessionSteps.setSeqDirForward(SEQUENCEH1H2), SessionSteps.setSeqDirForward(SEQUENCEH1J2)));
        registerOperation(move_back_to_sus_h1_gc_op);
        // MOVE_BACK_TO_SUS_H2_OP sets role H2 and sets H1-H2 backward, ending in Suspended. It
        // handles H1-H2 Suspended in the H1 and H1*B Target Available states.
        Operation move_back_to_sus_h2_op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
        move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");
        Step move_back_to_sus_h2_prodh2_step = new Step(INIT_STEP);
        move_back_to_sus_h2_prodh2_step.actions.add(new SessionProdRoleChangeAction("H2"));
        move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_prodh2_step);
        // Only H1-H2 is set to BACKWARDS_DIRECTION here. H1-J2 keeps whatever direction it had.
        Step move_back_to_sus_h2_seqdirh1h2_Step = new Step("Change Direction back to H1->H2");
        SequenceAction move_back_to_sus_h2_seqdirh1h2_Action = new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION);
        move_back_to_sus_h2_seqdirh1h2_Step.actions.add(move_back_to_sus_h2_seqdirh1h2_Action);
        move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_seqdirh1h2_Step);
        operations.put(MOVE_BACK_TO_SUS_H2_OP, move_back_to_sus_h2_op);
        // This op sets role H1 and completes in Target Available. The H2 Preparing, Suspending and
        // Suspended states all run it when H1-H2 reports Target Available.
        Operation allH1H2TargetAvailableOp = new Operation(ALL_H1H2_TARGET_AVAILABLE_OP);
        allH1H2TargetAvailableOp.addStateTransition("complete", "Target Available");
        allH1H2TargetAvailableOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H1"));
        registerOperation(allH1H2TargetAvailableOp);
        // Only the H1*B Preparing state runs this op, when H1-J2 reports Prepared. It sets role H1
        // and completes in Prepared.
        Operation all_h1j2_prepared_h1_op = new Operation(ALL_H1J2_PREPARED_H1_OP);
        all_h1j2_prepared_h1_op.addStateTransition("complete", "Prepared");
        Step remove_mode_StepH1 = new Step(INIT_STEP);
        // set production role to H1
        remove_mode_StepH1.actions.add(new SessionProdRoleChangeAction("H1"));
        all_h1j2_prepared_h1_op.steps.add(remove_mode_StepH1);
        operations.put(ALL_H1J2_PREPARED_H1_OP, all_h1j2_prepared_h1_op);
        // The GC enable and re-enable ops toggle production between H2*GC*B and H2*GC. Like the
        // non-GC versions, they register no state transition.
        Operation enable_to_site_1_gc_op = new Operation(ENABLE_TO_SITE_1_GC_OP);
        enable_to_site_1_gc_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_GC_B));
        registerOperation(enable_to_site_1_gc_op);
        Operation reenable_to_site_2_gc_op = new Operation(REENABLE_TO_SITE_2_GC_OP);
        reenable_to_site_2_gc_op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_GC));
        registerOperation(reenable_to_site_2_gc_op);
        // used for the GC extended failover when H1-H2 reaches Target Available
        Operation handleGCModeExt_FailoverOp = new Operation(MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP);
        // The H1*GC Preparing state runs this op when H1-H2 reaches Target Available. It sets role
        // H2*GC and completes in Target Available, and the H2*GC table holds a Target Available
        // entry.
        handleGCModeExt_FailoverOp.addStateTransition("complete", "Target Available");
        handleGCModeExt_FailoverOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_GC));
        registerOperation(handleGCModeExt_FailoverOp);
    }
}
