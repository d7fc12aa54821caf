/*
 * Builds the policy for a one-direction Global Mirror session, a CopyRules subclass whose
 * constructor fills three tables: sequences, state tables keyed by production role, and
 * operations. A state maps each allowed user command or event to an operation name, or directly to
 * a new session state. An operation runs its steps in order: hardware command actions, production
 * role changes, polling threads and sequence actions, and it names the state that follows. Start
 * happens in two phases. START_OP starts H1-H2, switches the role to H1*B and polls. The
 * first-pass-complete event then runs START_PHASE2_OP, which starts H1-J2 and switches the role
 * back to H1.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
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
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Every rule is registered in the constructor, so an instance carries its complete state machine
 * and needs no further setup calls.
 */
public final class GMBasicRules extends CopyRules {

    /**
     * A fixed serialVersionUID lets serialized rule objects stay readable across builds of this
     * class.
     */
    private static final long serialVersionUID = 17168131981100631L;
    /**
     * NAME and SHORT_NAME go to the superclass constructor along with the "GM" string.
     */
    public static final String NAME = "Global Mirror Single Direction";
    public static final String SHORT_NAME = "GMBasic";
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;
    /**
     * The same value is passed to the superclass as its version argument and stored in
     * requiredFeatureVersion.
     */
    private static final int LICENSE_VERSION = 3;

    // Sequences
    public static final String SEQUENCEH1H2 = "H1-H2";//only GC
    /**
     * The string values of these three constants are the keys of the sequences map, and every
     * state and action refers to them.
     */
    public static final String SEQUENCEH2J2 = "H2-J2";//only FC
    public static final String SEQUENCEH1J2 = "H1-J2";//GM

    // Roles
    public static final String HOST_1_B = "H1*B";

    // Compound Commands
    public static final String START_USERCMD = "Start";
    /**
     * STOP_USERCMD is left out of CSRCvalidCmds, yet the Suspending states below still offer a
     * "Stop" user command.
     */
    public static final String STOP_USERCMD = "Stop";
    public static final String SUSPEND_USERCMD = "Suspend";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String RECOVER_USERCMD = "Recover";
    // Array of Valid Compound commands
    public static final String[] CSRCvalidCmds = {START_USERCMD, SUSPEND_USERCMD,
        TERMINATE_USERCMD, RECOVER_USERCMD};

    // Session Site Role Map
    public static final SessionSiteRoleMap sessionSites[] = {
        new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
        new SessionSiteRoleMap("Site 2", new String[]{"H2", "J2"})};
    // Roles
    public static final String[] roles = {"H1", "H2", "J2"};

    // Hardware supported
    public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};

    // Hardware commands
    // Global Mirror
    public static final String START_HWCMD = "start";
    /**
     * The command actions below spell out the strings "start", "pause", "stop" and "terminate"
     * themselves. Only RECOVER_HWCMD and FLASH_HWCMD are used through their constants.
     */
    public static final String PAUSE_HWCMD = "pause";
    public static final String STOP_HWCMD = "stop";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String RECOVER_HWCMD = "recover";
    // FlashCopy
    private static final String FLASH_HWCMD = "flash";

    // Operation Names
    public static final String START_OP = "START_OP";
    /**
     * Each operation name is used as the key in the operations map and as the target of
     * UserCommand and Event entries. A spelling change must be made in both places.
     */
    public static final String START_PHASE2_OP = "START_PHASE2_OP";
    public static final String PAUSE_OP = "PAUSE_OP";
    public static final String STOP_OP = "STOP_OP";
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String RECOVER_OP = "RECOVER";
    // Events
    public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";

    /**
     * This name labels an operation, although it appears under the Events heading.
     */
    public static final String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";

    // Actions
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    /**
     * The Event.runOp call in the H1*B Preparing state runs this operation.
     */
    public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";

    //Steps
    public static final String INIT_STEP = "INIT";

    // Default Create Flags
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

    /**
     * Holds all three sequence names in the order H1-H2, H1-J2, H2-J2. The static block fills it
     * before any constructor passes it to the superclass.
     */
    private static final ArrayList defpartSeqs = new ArrayList();
    static {
        defpartSeqs.add(SEQUENCEH1H2);
        defpartSeqs.add(SEQUENCEH1J2);
        defpartSeqs.add(SEQUENCEH2J2);
    }

    /**
     * The two state names returned here are the only ones that setTransitioningState(true) marks
     * in this class.
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        // Arrays.asList gives a fixed-size list, so callers can read it but cannot add to it or
        // remove from it.
        return Arrays.asList("Recovering","Suspending");
    }

    public GMBasicRules() {
        // The superclass receives the valid commands, the supported hardware, the site-to-role
        // map, the role list and the default participating sequences declared above.
        super(NAME, SHORT_NAME, "GM", LICENSE_VERSION,
                CSRCvalidCmds, hwSupported, sessionSites,roles,
                "Asynchronous",defpartSeqs);
        // The license fields are set after super returns, so the superclass constructor cannot
        // read them.
        this.requiredFeatureLicense = LICENSE;
        this.requiredFeatureVersion = LICENSE_VERSION;


        // The checker is named by a string, so the compiler does not check that the class exists.
        this.setCheckCmdClass("com.ibm.csm.server.checkcmd.GMCmdChecker");

        try {
            // "H1" is also the key of the main state table, and every role-change action except
            // the one in START_OP sets the role back to "H1".
            this.setStartingProductionRole("H1");
            this.setSeqForOptions(SEQUENCEH1J2);

            this.setImmediateUpdateNecessary(true);
            // for global mirror
            Hashtable options = new Hashtable();
            options.put("RPO", new RPOOption());
            options.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
            options.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
            options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
            options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
            
            this.setOptions(options);

            // Sequences
            Sequence sequenceH1H2 = new Sequence(SEQUENCEH1H2, "GC", "GC", 0, 1, this.getRoles()[0], this.getRoles()[1]);
            // The integer pairs 0,1 then 1,2 then 0,2 line up with the positions of the roles
            // passed after them. getRoles() must hold at least three entries. sequenceOrder gives
            // H2-J2 0, H1-H2 1 and H1-J2 2. deleteSequenceOrder gives H1-H2 0, H2-J2 1 and H1-J2
            // 2.
            sequenceH1H2.sequenceOrder = 1;
            sequenceH1H2.deleteSequenceOrder = 0;
            CmdFlags seqH1H2ops = new CmdFlags(new CmdFlagOption[] {
                    ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY,
            });
            // H1-H2's flags carry the H2-J2 sequence name as the parameter of
            // SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, which links the two sequences.
            seqH1H2ops.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEH2J2);
            SequenceOptions sequenceH1H2options = new SequenceOptions(true, seqH1H2ops, "GC");
            sequenceH1H2.addSequenceOption(null, sequenceH1H2options);
            sequenceH1H2.setSequenceJob("GM_XD_RELATIONSHIP");
            // The sequence is stored under its own name constant, the same key used by
            // CommandAction and SequenceAction below.
            this.sequences.put(SEQUENCEH1H2, sequenceH1H2);

            Sequence sequenceH2J2 = new Sequence(SEQUENCEH2J2, "FC", "FC", 1, 2, this.getRoles()[1], this.getRoles()[2]);
            SequenceOptions sequenceH2J2options = new SequenceOptions(false,
                    new CmdFlags(new CmdFlagOption[] {
                            ESSFCFlashCmdOption.INCREMENTAL,
                            ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
                            ESSFCFlashCmdOption.NO_COPY,
                            ESSFCFlashCmdOption.ENABLE_SEFC,
                            ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE}),
                    "FC"
            );

            sequenceH2J2.addSequenceOption(null, sequenceH2J2options);
            sequenceH2J2.sequenceOrder = 0;
            sequenceH2J2.deleteSequenceOrder = 1;
            // Among the three sequences, only H2-J2 calls setIgnoreOOS.
            sequenceH2J2.setIgnoreOOS(true);
            sequenceH2J2.setSequenceJob("GM_FC_RELATIONSHIP");
            this.sequences.put(SEQUENCEH2J2, sequenceH2J2);

            // H1-J2 spans the first and third roles. It is the only sequence marked as master and
            // as having no image.
            Sequence sequenceH1J2 = new Sequence(SEQUENCEH1J2, "GM", "GM", 0, 2, this.getRoles()[0], this.getRoles()[2]);
            sequenceH1J2.setNoImage(true);
            sequenceH1J2.sequenceOrder = 2;
            sequenceH1J2.deleteSequenceOrder = 2;
            sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
            sequenceH1J2.setMasterSequence(true);
            // relatedSequences maps each job name to a sequence name. These lines must come after
            // the setSequenceJob calls on H1-H2 and H2-J2, or getSequenceJob would not yet return
            // those jobs.
            sequenceH1J2.relatedSequences.put(sequenceH1H2.getSequenceJob(), sequenceH1H2.getName());
            sequenceH1J2.relatedSequences.put(sequenceH2J2.getSequenceJob(), sequenceH2J2.getName());
            SequenceOptions sequenceH1J2options = new SequenceOptions(false,
                    new CmdFlags(new CmdFlagOption[] {
                            ContinuousCmdOption.DONT_START_ON_NEW_COPYSET,
                            ContinuousCmdOption.START_FPC_POLLING}),
                    "GM"
            );
            sequenceH1J2.addSequenceOption(null, sequenceH1J2options);
            this.sequences.put(SEQUENCEH1J2, sequenceH1J2);

            // Sequences participating in the H1 states
            ArrayList allSeqs = new ArrayList();
            // Every H1 state shares this one list instance. Changing it through one state changes
            // it for all of them, which is why the H1*B states build their own lists.
            allSeqs.add(SEQUENCEH1H2);
            allSeqs.add(SEQUENCEH1J2);
            allSeqs.add(SEQUENCEH2J2);

            // State tables per production role
            Hashtable stateTable = new Hashtable();
            // The H1 table holds seven states, from Defined through Target Available. The H1*B
            // table holds only Preparing, Prepared and Suspending, so the same state name can
            // behave differently depending on the role.
            this.states.put("H1",stateTable);

            Hashtable stateTableB = new Hashtable();
            this.states.put(HOST_1_B,stateTableB);

            //Defined State (Production H1)
            State state = new State("Defined");
            state.setParticipatingSeqs(allSeqs);
            // From Defined, Start is the only command. It runs START_OP, which then moves the
            // session to Preparing.
            state.userCommands.put("Start", new UserCommand("Start", START_OP, INIT_STEP));
            stateTable.put("Defined", state);

            // PREPARING STATE
            state = new State("Preparing");
            state.setParticipatingSeqs(allSeqs);
            state.userCommands.put("Start", new UserCommand("Start", START_OP, INIT_STEP));
            // In the H1 role, Suspend runs PAUSE_OP, which pauses H1-J2.
            state.userCommands.put("Suspend", new UserCommand("Suspend", PAUSE_OP, INIT_STEP));
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));
            String allH1J2Prepared = "ALL H1-J2Prepared";
            // Event keys are written as "ALL ", then a sequence name, then a state name. They must
            // match the raised event strings exactly, or the entry never fires.
            state.events.put(allH1J2Prepared, new SessionStateChangeEvent(allH1J2Prepared, "Prepared"));

            state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            String allH1J2Suspended = "ALL H1-J2Suspended";
            state.events.put(allH1J2Suspended, new SessionStateChangeEvent(allH1J2Suspended, "Suspended"));

            String allH1J2Unknown = "ALL H1-J2Unknown";
            // An Unknown state on either H1-J2 or H1-H2 runs SUS_SESSION_STATE_OP, which sets the
            // role to H1 and ends in Suspended.
            state.events.put(allH1J2Unknown, new Event(allH1J2Unknown, SUS_SESSION_STATE_OP, INIT_STEP));
            

            String allH1H2Unknown = "ALL H1-H2Unknown";
            state.events.put(allH1H2Unknown, new Event(allH1H2Unknown, SUS_SESSION_STATE_OP, INIT_STEP));

            String sync = "H1-H2_FIRST_PASS_COMPLETE";
            // This event begins phase two: START_PHASE2_OP starts H1-J2 and moves the role back to
            // H1.
            state.events.put(sync, new Event(sync, START_PHASE2_OP, INIT_STEP));
            // A polling thread for H1-H2 is registered to start with the server while the session
            // is in this state, so checking for first-pass completion resumes after a restart.
            state.addThreadActionforServerStartup(new ThreadAction(sequenceH1H2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));

            stateTable.put("Preparing", state);
            //H1*B prod role preparing state of all sequences
            state = new State("Preparing");
            
            // A separate list with the same three names in a different order (H1-H2, H2-J2,
            // H1-J2), so this state does not share the H1 list.
            ArrayList<String> cmds = new ArrayList<String>();
            cmds.add(SEQUENCEH1H2);
            cmds.add(SEQUENCEH2J2);
            cmds.add(SEQUENCEH1J2);
            state.setParticipatingSeqs(cmds);
            state.userCommands.put("Start", new UserCommand("Start", START_OP, INIT_STEP));
            // START_OP switches to H1*B before START_PHASE2_OP starts H1-J2. Here Suspend
            // therefore runs STOP_OP, which stops H1-H2 and sets the role back to H1, instead of
            // PAUSE_OP.
            state.userCommands.put("Suspend", new UserCommand("Suspend", STOP_OP, INIT_STEP));
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));
            
            // The H1 table changes the state on Prepared directly. This table instead runs an
            // operation that first sets the role to H1 and then moves to Prepared.
            state.onEvent("ALL H1-J2Prepared", Event.runOp(ALL_H1J2_PREPARED_H1_OP, INIT_STEP));

            state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String allH1J2Unknown2state = "ALL H1-J2Unknown";
            state.events.put(allH1J2Unknown2state, new Event(allH1J2Unknown2state, SUS_SESSION_STATE_OP, INIT_STEP));

            String allH1H2Unknown2state = "ALL H1-H2Unknown";
            state.events.put(allH1H2Unknown2state, new Event(allH1H2Unknown2state, SUS_SESSION_STATE_OP, INIT_STEP));

            String sync2state = "H1-H2_FIRST_PASS_COMPLETE";
            // The same first-pass event as in the H1 table, so phase two can begin from either
            // role.
            state.events.put(sync2state, new Event(sync2state, START_PHASE2_OP, INIT_STEP));
            state.addThreadActionforServerStartup(new ThreadAction(sequenceH1H2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            stateTableB.put("Preparing", state);

            // PREPARED STATE
            state = new State("Prepared");
            // Start here runs START_PHASE2_OP, not START_OP, because H1-H2 has already been
            // started in Preparing.
            state.setParticipatingSeqs(allSeqs);
            String sync3 = "H1-H2_FIRST_PASS_COMPLETE";
            state.events.put(sync3, new Event(sync3, START_PHASE2_OP, INIT_STEP));

            state.userCommands.put("Start", new UserCommand("Start", START_PHASE2_OP, INIT_STEP));
            state.userCommands.put("Suspend", new UserCommand("Suspend", PAUSE_OP, INIT_STEP));
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));
            state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String allH1J2Suspended2 = "ALL H1-J2Suspended";
            state.events.put(allH1J2Suspended2, new SessionStateChangeEvent(allH1J2Suspended2, "Suspended"));
            String allH1J2Defined2 = "ALL H1-J2Defined";
            // In Prepared, H1-J2 reaching Defined or Unknown changes the state straight to
            // Suspended, while Preparing handles Unknown through SUS_SESSION_STATE_OP.
            state.events.put(allH1J2Defined2, new SessionStateChangeEvent(allH1J2Defined2, "Suspended"));
            String allH1J2Unknown3 = "ALL H1-J2Unknown";
            state.events.put(allH1J2Unknown3, new SessionStateChangeEvent(allH1J2Unknown3, "Suspended"));
            stateTable.put("Prepared", state);

            state = new State("Prepared");
           // The array is copied into a new list in the loop, giving this state its own list of
           // the three sequences.
           String  prodHost1preparedSeq[] = new String[] {
                    //sequences to be defined in prepared state
                    SEQUENCEH1H2,
                    SEQUENCEH2J2,
                    SEQUENCEH1J2};
            cmds = new ArrayList<String>();
            for (int i= 0; i< prodHost1preparedSeq.length;i++){
                cmds.add(prodHost1preparedSeq[i]);
            }
            state.setParticipatingSeqs(cmds);
            // In H1*B Prepared, Terminate is the only user command.
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));
            String sync4 = "H1-H2_FIRST_PASS_COMPLETE";
            state.events.put(sync4, new Event(sync4, START_PHASE2_OP, INIT_STEP));
            stateTableB.put("Prepared", state);
            //SUSPENDING
            state = new State("Suspending");
            // This is one of the two states that getRestrictedAddCopySetStates returns.
            state.setTransitioningState(true);
            state.setParticipatingSeqs(allSeqs);
            // Stop takes an extra int array holding 2. The H1*B Suspending state uses the same
            // form.
            state.userCommands.put("Stop", new UserCommand("Stop", STOP_OP, INIT_STEP,
                    new int[] {2}));
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));
            state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String allSuspended3 = "ALL H1-J2Suspended";
            state.events.put(allSuspended3, new SessionStateChangeEvent(allSuspended3, "Suspended"));
            String allDefined3 = "ALL H1-J2Defined";
            // H1-J2 reaching Defined also leads to Suspended, not Defined. Only "ALL SEQUENCES
            // DEFINED" returns the session to Defined.
            state.events.put(allDefined3, new SessionStateChangeEvent(allDefined3, "Suspended"));
            stateTable.put("Suspending", state);

            state = new State("Suspending");
            state.setTransitioningState(true);

            cmds = new ArrayList<String>();
            cmds.add(SEQUENCEH1H2);
            cmds.add(SEQUENCEH2J2);
            cmds.add(SEQUENCEH1J2);
            state.setParticipatingSeqs(cmds);

            // This gives the same Stop and Terminate commands as the H1 Suspending state, on its
            // own sequence list.
            state.userCommands.put("Stop", new UserCommand("Stop", STOP_OP, INIT_STEP,
                    new int[] {2}));
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));

            state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            String allSuspended4 = "ALL H1-J2Suspended";
            state.events.put(allSuspended4, new SessionStateChangeEvent(allSuspended4, "Suspended"));
            String allDefined4 = "ALL H1-J2Defined";
            state.events.put(allDefined4, new SessionStateChangeEvent(allDefined4, "Suspended"));

            stateTableB.put("Suspending", state);

            // SUSPENDED
            state = new State("Suspended");
            state.setParticipatingSeqs(allSeqs);
            // Restarting from Suspended runs the full START_OP again, beginning with the H1-H2
            // start.
            UserCommand cmd = new UserCommand("Start", START_OP, INIT_STEP);
            state.userCommands.put("Start", cmd);
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));
            // Suspended is the only state that offers Recover.
            state.userCommands.put("Recover", new UserCommand("Recover", RECOVER_OP, INIT_STEP));

            state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            String allCopyingButNotRecoverable = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
            // Copying that is not yet recoverable sends the session back to Preparing. Reaching
            // Prepared restores Prepared.
            state.events.put(allCopyingButNotRecoverable, new SessionStateChangeEvent(allCopyingButNotRecoverable, "Preparing"));

            String allH1J2Prepared2 = "ALL H1-J2Prepared";
            state.events.put(allH1J2Prepared2, new SessionStateChangeEvent(allH1J2Prepared2, "Prepared"));
            stateTable.put("Suspended", state);

            state = new State("Recovering");
            // Recovering is one of the two states that getRestrictedAddCopySetStates returns.
            state.setTransitioningState(true);
            state.setParticipatingSeqs(allSeqs);
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));

            String allH1H2Suspended = "ALL H1-H2Suspended";
            // If H1-H2 is suspended during recovery, MOVE_BACK_TO_SUS_H1_OP restores role H1 and
            // returns to Suspended.
            state.events.put(allH1H2Suspended, new Event(allH1H2Suspended, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));

            String allTargetAvailableH1J2 = "ALL H1-J2Target Available";
            // When H1-J2 reaches Target Available, FLASH_AFTER_RECOVER flashes H2-J2 and then
            // moves the session to Target Available.
            state.events.put(allTargetAvailableH1J2, new Event(allTargetAvailableH1J2, FLASH_AFTER_RECOVER, INIT_STEP));
            stateTable.put("Recovering", state);

            // TARGET AVAILABLE
            state = new State("Target Available");
            state.setParticipatingSeqs(allSeqs);

            // From Target Available, Start runs START_OP again. The H1-H2 suspended event is
            // handled the same way as in Recovering.
            state.userCommands.put("Start", new UserCommand("Start", START_OP, INIT_STEP));
            state.userCommands.put("Terminate", new UserCommand("Terminate", TERMINATE_OP, INIT_STEP));

            String allH1H2Suspended2 = "ALL H1-H2Suspended";
            state.events.put(allH1H2Suspended2, new Event(allH1H2Suspended2, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            stateTable.put("Target Available", state);

            // Operations
            Operation op = new Operation(START_OP);
            // START_OP has three steps that run in order: start H1-H2 with extended-distance,
            // paths-without-CG and full-copy flags; switch the role to H1*B; start the first-pass
            // polling thread. Its "complete" result leads to Preparing.
            op.addStateTransition("complete", "Preparing");
            Step stp = new Step(INIT_STEP);
            CmdFlags seqops = new CmdFlags(new CmdFlagOption[] {
                    ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.PATHS_NO_CG,
                    ContinuousCmdOption.FULL_COPY
            });
            CommandAction cAction = new CommandAction("start", SEQUENCEH1H2, seqops);
            stp.actions.add(cAction);
            op.steps.add(stp);
 
            Step stp1 = new Step("Production Role Change");
            SessionProdRoleChangeAction roleAction = new SessionProdRoleChangeAction(HOST_1_B);
            stp1.actions.add(roleAction);
            op.steps.add(stp1);

            Step stp2 = new Step("first pass complete H1H2");
            ThreadAction pollAction = new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            stp2.actions.add(pollAction);
            op.steps.add(stp2);

            this.operations.put(START_OP, op);
            // Phase two starts H1-J2 with no flags, then switches the role back to H1. It also
            // ends in Preparing, where the H1-J2 Prepared event moves the session on.
            op = new Operation(START_PHASE2_OP);
            op.addStateTransition("complete", "Preparing");
            stp = new Step(INIT_STEP);
            cAction = new CommandAction("start", SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            stp.actions.add(cAction);
            op.steps.add(stp);

            stp1 = new Step("change to production host 1");
            roleAction = new SessionProdRoleChangeAction("H1");
            stp1.actions.add(roleAction);
            op.steps.add(stp1);

            this.operations.put(START_PHASE2_OP, op);

            op = new Operation(PAUSE_OP);
            // PAUSE_OP keys its transition on "success", not "complete", and leads to the
            // transitioning Suspending state.
            op.addStateTransition("success", "Suspending");
            stp = new Step(INIT_STEP);
             seqops = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cAction = new CommandAction("pause", SEQUENCEH1J2, seqops);
            stp.actions.add(cAction);
            op.steps.add(stp);
            this.operations.put(PAUSE_OP, op);

            op = new Operation(STOP_OP);
            // STOP_OP stops H1-H2 and then sets the role to H1, so the session lands in Suspended
            // under the H1 table.
            op.addStateTransition("success", "Suspended");
            stp = new Step(INIT_STEP);
            ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cAction = new CommandAction("stop",SEQUENCEH1H2,seqops);
            stp.actions.add(cAction);
            op.steps.add(stp);
            stp2 = new Step("Production Role Change H1");
             roleAction = new SessionProdRoleChangeAction("H1");
            stp2.actions.add(roleAction);
            op.steps.add(stp2);
            this.operations.put(STOP_OP, op);

            op = new Operation(TERMINATE_OP);
            // TERMINATE_OP issues terminate on H1-J2 only, then sets role H1, and its "success"
            // result returns the session to Defined.
            op.addStateTransition("success", "Defined");
            stp = new Step(INIT_STEP);
             seqops = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cAction = new CommandAction("terminate",SEQUENCEH1J2,seqops);
            stp.actions.add(cAction);
            op.steps.add(stp);
            stp2 = new Step("Production Role Change");
            roleAction = new SessionProdRoleChangeAction("H1");
            stp2.actions.add(roleAction);
            op.steps.add(stp2);
            this.operations.put(TERMINATE_OP, op);

            op = new Operation(RECOVER_OP);
            // RECOVER_OP issues the recover command on H1-J2 and moves to Recovering, which waits
            // for Target Available on H1-J2.
            op.addStateTransition("complete", "Recovering");
            stp = new Step(INIT_STEP);
            cAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2,ContinuousCmdOption.getCmdFlagsWithNoOptions());
            stp.actions.add(cAction);
            op.steps.add(stp);

            this.operations.put(RECOVER_OP, op);

            op = new Operation(FLASH_AFTER_RECOVER);
            // The flash of H2-J2 uses no-copy and consistent-pairs-only flags, a smaller set than
            // the H2-J2 sequence options.
            op.addStateTransition("complete", "Target Available");
            stp = new Step(INIT_STEP);
            CmdFlags seqOps = new CmdFlags(new CmdFlagOption[] {
                    ESSFCFlashCmdOption.NO_COPY,
                    ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY
            });
            CommandAction stepAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2J2, seqOps);
            stp.actions.add(stepAction);
            op.steps.add(stp);

            this.operations.put(FLASH_AFTER_RECOVER, op);

            op = new Operation(SUS_SESSION_STATE_OP);
            // This operation has a single step, a role change to H1, before it records Suspended.
            op.addStateTransition("complete", "Suspended");
            stp = new Step(INIT_STEP);
            roleAction = new SessionProdRoleChangeAction("H1");
            stp.actions.add(roleAction);
            op.steps.add(stp);
            this.operations.put(SUS_SESSION_STATE_OP, op);

            op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
            // The role goes back to H1 first. Then H1-H2 and H1-J2 each get a SequenceAction with
            // the value 2, in that order.
            op.addStateTransition("complete", "Suspended");
            stp = new Step(INIT_STEP);
            roleAction = new SessionProdRoleChangeAction("H1");
            stp.actions.add(roleAction);
            op.steps.add(stp);

            stp = new Step("Change Direction back to H1->H2");
            SequenceAction seqAction = new SequenceAction(SEQUENCEH1H2, 2);
            stp.actions.add(seqAction);
            op.steps.add(stp);

            stp = new Step("Change Direction back to H1->J2");
            seqAction = new SequenceAction(SEQUENCEH1J2, 2);
            stp.actions.add(seqAction);
            op.steps.add(stp);

            this.operations.put(MOVE_BACK_TO_SUS_H1_OP, op);

            // A single step sets role H1 before Prepared is recorded, so the H1*B Preparing state
            // leaves its role table.
            op = new Operation(ALL_H1J2_PREPARED_H1_OP);
            op.addStateTransition("complete", "Prepared");
            stp = new Step(INIT_STEP);
            roleAction = new SessionProdRoleChangeAction("H1");
            stp.actions.add(roleAction);
            op.steps.add(stp);
            this.operations.put(ALL_H1J2_PREPARED_H1_OP, op);
        }
        catch (Exception exc) {
            // An exception is only printed. The constructor still returns, and every state or
            // operation after the failing line stays missing.
            exc.printStackTrace();
        }
    }

}
