/*
 * Defines the replication rules for a two-site asynchronous Global Mirror session on SVC hardware.
 * It has roles H1 and H2 and a single sequence, H1-H2, linking them. The base CopyRules
 * constructor and the build methods overridden here fill inherited tables: buildSequences adds the
 * sequence, buildStates adds four state tables and buildOperations adds the operations those
 * states name. Each State maps user commands to an operation plus its INIT step, and maps sequence
 * events to a new state name or to an operation to run. Operations are ordered Steps that issue
 * hardware commands, flip the sequence direction and set the production role to H1, H2, H1*B or
 * H2*B. Those role strings are also the keys of the state tables, so role constants, states and
 * operations must be changed together.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.EnableAutoRestartOption;
import com.ibm.csm.common.permission.RMPermission;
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
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Rule set for this session type. Each instance starts in production role H1 and carries the
 * command list, hardware list, site map and default sequence list given to the base constructor.
 * The state and operation tables are filled by the protected build methods below.
 */
public class GMSVCRules extends CopyRules
{
    /**
     * UID for serialization.
     */
    private static final long serialVersionUID = 11042101200331L;

    // Externally represented name.

    /** Name of Replication Type. */
    public static final String NAME = "Global Mirror Failover/Failback";

    // Internally represented name with no spaces.

    /** Name of Replication Type. */
    public static final String SHORT_NAME = "GMSVC";

    /**
     * Feature installed by buildLicense; LICENSE_VERSION is stored separately into
     * requiredFeatureVersion by the constructor.
     */
    private final static FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    private final static int LICENSE_VERSION = 3;

    /**
     * Production roles for the mode B tables. ENABLE_TO_SITE_2_OP sets the role to H1*B and
     * ENABLE_TO_SITE_1_OP sets it to H2*B. buildStates keys one table by each, and each of those
     * tables holds only a Target Available state.
     */
    public final static String HOST_1_MODE_B = "H1*B";
    public final static String HOST_2_MODE_B = "H2*B";

    /**
     * Name of the only sequence. It is the key in sequences and the target of every CommandAction
     * and SequenceAction, and it forms part of the event names. For example, "ALL " + SEQUENCEH1H2
     * + "Prepared" gives "ALL H1-H2Prepared", with no space before the state.
     */
    public final static String SEQUENCEH1H2 = "H1-H2";

    /**
     * Command names are read from the shared UserCommand.SessionCommands constants, so the strings
     * registered through State.hasCommand are the same ones the base class receives in
     * CSRCvalidCmds.
     */
    public final static String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD
            .getCommandName();
    public final static String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD
            .getCommandName();
    public final static String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD
            .getCommandName();
    public final static String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD
            .getCommandName();
    public final static String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD
            .getCommandName();
    public final static String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD
            .getCommandName();
    public final static String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD
            .getCommandName();
    public final static String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD
            .getCommandName();
    public final static String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD
            .getCommandName();

    /**
     * The nine commands this session type accepts; the array goes to the base constructor and
     * again to setValidCmds in buildValidCommands. Which commands a state offers depends on its
     * hasCommand entries; for example, RECOVER_USERCMD is registered only on the two Suspended
     * states.
     */
    public final static String[] CSRCvalidCmds = { STARTH2H1_USERCMD,
            STARTH1H2_USERCMD, SUSPEND_USERCMD, TERMINATE_USERCMD,
            RECOVER_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
            ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD,
            REENABLE_COPY_TO_SITE_2_USERCMD };

    // Attributes of this replication relationship
    static public final SessionSiteRoleMap[] sessionSites = {
            new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
            new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };

    /**
     * Order matters here. roles[0] ("H1") becomes the starting production role, and buildSequences
     * passes getRoles()[0] and getRoles()[1] to the Sequence.
     */
    public static final String[] roles = { "H1", "H2" };
    public static final String[] hwSupported = { "SVC" };


    /**
     * Hardware command names placed in CommandAction. START_HWCMD is used by both start operations
     * and TERMINATE_HWCMD by TERMINATE_OP.
     */
    public static final String START_HWCMD = "start";
    public static final String FREEZE_HWCMD = "freeze";
    public static final String TERMINATE_HWCMD = "terminate";

    /**
     * Both recover operations issue this "failover" command first and change direction and role
     * only in later steps.
     */
    public static final String RECOVER_HWCMD = "failover";

    /**
     * Operation keys. Each Operation in buildOperations is built with one of these strings and
     * stored under it, and states reach it through the same string in UserCommand.commandRuns or
     * Event.runOp. The value of START_OPH1 is "START_OP", not "START_OPH1".
     */
    public static final String START_OPH1 = "START_OP";
    public static final String START_OPH2 = "START_OPH2";
    public static final String FREEZE_OP = "FREEZE_OP";
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String RECOVER_OP = "RECOVER";
    public static final String RECOVER_OP_H2 = "RECOVER H2";
    public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
    /**
     * Operations run from a Target Available state when the sequence reports Suspended. Each one
     * sets the role and direction back together and ends in Suspended.
     */
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";

    /**
     * Name of the first step of each Operation built directly in buildOperations. Every hasCommand
     * entry passes it to UserCommand.commandRuns together with the operation key.
     */
    public static final String INIT_STEP = "INIT";

    /**
     * In the Preparing, Prepared and Suspended states, UNEXPECTED_SUSPEND reruns the start
     * operation for that table's side. Wherever they are registered, SWITCH_H1H2 always runs
     * START_OPH1 and SWITCH_H2H1 always runs START_OPH2.
     */
    public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
    public static final String SWITCH_H1H2 = "Switch to H1H2";
    public static final String SWITCH_H2H1 = "Switch to H2H1";

    /**
     * Suffix for the event "ALL H1-H2Unknown". The Preparing and Prepared states handle it with
     * changeStateToIfHeartbeatOn rather than changeStateTo.
     */
    public static final String UNKNOWN_STATE = "Unknown";

    /**
     * Default participating sequences handed to the base constructor. The static block below fills
     * it during class initialization, which runs before any constructor, so super already receives
     * a list holding H1-H2. The one static list is shared by every instance.
     */
    protected static final ArrayList<String> defpartSeqs = new ArrayList<String>();

    static
    {
        defpartSeqs.add(SEQUENCEH1H2);
    }

    /**
     * Passes the fixed attributes to CopyRules and then enables freezing. It also sets the
     * required license level to 3, names the command-checker class and makes H1 the starting
     * production role. TERMINATE_OP also restores role H1, so a terminated session returns to the
     * H1 table, whose Defined state offers only STARTH1H2_USERCMD.
     */
    public GMSVCRules()
    {
        super(NAME, SHORT_NAME, "GM", 2, CSRCvalidCmds, hwSupported,
                sessionSites, roles, "Asynchronous", defpartSeqs,
                RMPermission.ActionCategory.CATEGORY_RC);
        this.setAllowfreeze(true);
        this.requiredFeatureVersion = LICENSE_VERSION;
        // The checker is named by a string rather than a class reference, so the compiler does not
        // catch a rename of that class.
        this.setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");

        // This is to determine the production role for the newSession.
        this.setStartingProductionRole(roles[0]);
    }

    /**
     * Returns a new empty list on each call, so no state is listed as restricted for adding copy
     * sets.
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates()
    {
        return new ArrayList<String>();
    }

    @Override
    protected void buildLicense()
    {
        // Only the feature is set here; its level comes from requiredFeatureVersion, which the
        // constructor assigns.
        super.setLicense(LICENSE);
    }

    @Override
    protected void buildValidCommands()
    {
        // Installs the same nine-command array the constructor already passed to the base class.
        super.setValidCmds(CSRCvalidCmds);
    }

    @Override
    protected void buildOptions()
    {
        // A new Hashtable replaces any previous options. It is stored in the inherited field and
        // also passed to setOptions, with a single entry: the auto-restart option keyed by its
        // display text.
        options = new Hashtable<>();
        options.put("Enable Auto Restart",
                new EnableAutoRestartOption());
        setOptions(options);
    }

    @Override
    protected void buildSequences()
    {
        // Builds the single sequence between the first two roles. Its one option entry has a null
        // key and the default async command flags, the same flags that START_OPH1 and START_OPH2
        // send with the start command.
        Sequence sequenceAB = new Sequence(SEQUENCEH1H2, "GM", SHORT_NAME, 0,
                1, this.getRoles()[0], this.getRoles()[1]);
        sequenceAB.addSequenceOption(
                null,
                new SequenceOptions(true, ContinuousCmdOption
                        .getCmdFlagsWithDefaultAsyncOptions(), "GM"));

        // Keyed by SEQUENCEH1H2, which is the name every action in buildOperations targets.
        this.sequences.put(SEQUENCEH1H2, sequenceAB);
    }

    /**
     * Builds four tables keyed by production role. The H2 states mirror the H1 ones: they use
     * START_OPH2, STARTH2H1_USERCMD, RECOVER_OP_H2 and SWITCH_H1H2 where the H1 states use the
     * opposite-direction counterparts.
     */
    @Override
    protected void buildStates()
    {

        // The H1 and H2 tables each hold Defined, Preparing, Prepared, Suspended and Target
        // Available. The two mode B tables hold only Target Available.
        Hashtable<String, State> statesH1 = new Hashtable<>();
        this.states.put("H1", statesH1);

        Hashtable<String, State> statesH1_B = new Hashtable<>();
        this.states.put(HOST_1_MODE_B, statesH1_B);

        Hashtable<String, State> statesH2 = new Hashtable<>();
        this.states.put("H2", statesH2);

        Hashtable<String, State> statesH2_B = new Hashtable<>();
        this.states.put(HOST_2_MODE_B, statesH2_B);

        // Every state below shares this single list object as its participating sequences.
        ArrayList<String> functionalSeqs = new ArrayList<String>();
        functionalSeqs.add(SEQUENCEH1H2);

        /************************************
         * defined State 
         ***********************************/
        State stateDefined = new State("Defined");
        stateDefined.setParticipatingSeqs(functionalSeqs);

        stateDefined.hasCommand(
                STARTH1H2_USERCMD,
                UserCommand.commandRuns(START_OPH1,
                        INIT_STEP));
        // The same Defined object is put into both tables, so a command added to it applies under
        // H1 and H2 alike. It registers no events, and in either table it offers only the H1->H2
        // start.
        statesH1.put("Defined", stateDefined);
        statesH2.put("Defined", stateDefined);

        /************************************
         * Preparing H1 State 
         ***********************************/
        State statePreparing = new State("Preparing");
        statePreparing.setParticipatingSeqs(functionalSeqs);

        // The H1->H2 start can be reissued while preparing. It reruns START_OPH1 from its INIT
        // step, which resets the direction and role before issuing start again.
        statePreparing.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                START_OPH1, INIT_STEP));
        statePreparing.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
                FREEZE_OP, INIT_STEP));
        statePreparing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
                TERMINATE_OP, INIT_STEP));

        // Each event name here is "ALL H1-H2" followed directly by a sequence state, e.g. "ALL
        // H1-H2Prepared".
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
                Event.changeStateTo("Prepared"));
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
                Event.changeStateTo("Defined"));
        // Both the sequence-specific Defined report and the all-sequences one return the session
        // to Defined.
        statePreparing.onEvent("ALL SEQUENCES DEFINED",
                Event.changeStateTo("Defined"));
        // Only the Unknown report uses the heartbeat-conditional transition; the Suspended report
        // below uses plain changeStateTo.
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE,
                Event.changeStateToIfHeartbeatOn("Suspended"));

        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
                Event.changeStateTo("Suspended"));

        // A Target Available report while on H1 runs RECOVER_OP. That operation issues failover,
        // then sets the backwards direction and role H2, and completes into Target Available.
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
                Event.runOp(RECOVER_OP));
        // An unexpected suspend restarts replication in the H1->H2 direction through START_OPH1.
        statePreparing.onEvent(UNEXPECTED_SUSPEND,
                Event.runOp(START_OPH1));
        // The H1 Preparing, Prepared and Suspended states register only SWITCH_H2H1. SWITCH_H1H2
        // appears on the H2 states and on the Target Available states.
        statePreparing.onEvent(SWITCH_H2H1,
                Event.runOp(START_OPH2));
        statesH1.put("Preparing", statePreparing);


        /************************************
         * Preparing H2 State 
         ***********************************/
        State statePreparingH2 = new State("Preparing");
        statePreparingH2.setParticipatingSeqs(functionalSeqs);

        // Mirror of H1 Preparing. The start command here is STARTH2H1_USERCMD, and a Target
        // Available report runs RECOVER_OP_H2, which sets forward direction and role H1.
        statePreparingH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                START_OPH2, INIT_STEP));
        statePreparingH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
                FREEZE_OP, INIT_STEP));
        statePreparingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
                TERMINATE_OP, INIT_STEP));

        statePreparingH2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
                Event.changeStateTo("Prepared"));
        statePreparingH2.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
                Event.changeStateTo("Defined"));
        statePreparingH2.onEvent("ALL SEQUENCES DEFINED",
                Event.changeStateTo("Defined"));
        statePreparingH2.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE,
                Event.changeStateToIfHeartbeatOn("Suspended"));

        statePreparingH2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
                Event.changeStateTo("Suspended"));

        statePreparingH2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
                Event.runOp(RECOVER_OP_H2));
        statePreparingH2.onEvent(UNEXPECTED_SUSPEND,
                Event.runOp(START_OPH2));
        statePreparingH2.onEvent(SWITCH_H1H2,
                Event.runOp(START_OPH1));
        // The key "Preparing" holds a different State object in each of the H1 and H2 tables.
        statesH2.put("Preparing", statePreparingH2);

        /************************************
         * Prepared H1 state 
         ***********************************/
        State statePrepared = new State("Prepared");
        // Offers the same three commands as Preparing H1. It has no event leading back to
        // Prepared, but the Defined, Suspended, Unknown and Target Available reports are handled
        // as in Preparing.
        statePrepared.setParticipatingSeqs(functionalSeqs);

        statePrepared.hasCommand(
                STARTH1H2_USERCMD,
                UserCommand.commandRuns(START_OPH1,
                        INIT_STEP));
        statePrepared.hasCommand(
                SUSPEND_USERCMD,
                UserCommand.commandRuns(FREEZE_OP,
                        INIT_STEP));
        statePrepared.hasCommand(
                TERMINATE_USERCMD,
                UserCommand.commandRuns(TERMINATE_OP,
                        INIT_STEP));

        statePrepared.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
                Event.changeStateTo("Defined"));
        statePrepared.onEvent("ALL SEQUENCES DEFINED",
                Event.changeStateTo("Defined"));
        statePrepared.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE,
                Event.changeStateToIfHeartbeatOn("Suspended"));

        statePrepared.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
                Event.changeStateTo("Suspended"));

        statePrepared.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
                Event.runOp(RECOVER_OP));
        statePrepared.onEvent(UNEXPECTED_SUSPEND,
                Event.runOp(START_OPH1));
        statePrepared.onEvent(SWITCH_H2H1,
                Event.runOp(START_OPH2));
        statesH1.put("Prepared", statePrepared);


        /************************************
         * Prepared H2 state 
         ***********************************/
        State statePreparedH2 = new State("Prepared");
        // H2 counterpart of Prepared: it restarts with START_OPH2 and recovers with RECOVER_OP_H2.
        statePreparedH2.setParticipatingSeqs(functionalSeqs);

        statePreparedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                START_OPH2, INIT_STEP));
        statePreparedH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(
                FREEZE_OP, INIT_STEP));
        statePreparedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
                TERMINATE_OP, INIT_STEP));

        statePreparedH2.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
                Event.changeStateTo("Defined"));
        statePreparedH2.onEvent("ALL SEQUENCES DEFINED",
                Event.changeStateTo("Defined"));
        statePreparedH2.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE,
                Event.changeStateToIfHeartbeatOn("Suspended"));

        statePreparedH2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
                Event.changeStateTo("Suspended"));

        statePreparedH2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
                Event.runOp(RECOVER_OP_H2));
        statePreparedH2.onEvent(UNEXPECTED_SUSPEND,
                Event.runOp(START_OPH2));
        statePreparedH2.onEvent(SWITCH_H1H2,
                Event.runOp(START_OPH1));
        statesH2.put("Prepared", statePreparedH2);

        /************************************
         * Suspended state H1  
         ***********************************/
        State stateSuspendedH1 = new State("Suspended");
        // Suspend is not offered in this state. Recover becomes available instead and runs
        // RECOVER_OP, the same operation that a Target Available report triggers below.
        stateSuspendedH1.setParticipatingSeqs(functionalSeqs);

        stateSuspendedH1.hasCommand(
                STARTH1H2_USERCMD,
                UserCommand.commandRuns(START_OPH1,
                        INIT_STEP));
        stateSuspendedH1.hasCommand(
                TERMINATE_USERCMD,
                UserCommand.commandRuns(TERMINATE_OP,
                        INIT_STEP));
        stateSuspendedH1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(
                RECOVER_OP, INIT_STEP));

        stateSuspendedH1.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
                Event.changeStateTo("Defined"));
        stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED",
                Event.changeStateTo("Defined"));

        // The Prepared and Preparing reports move the state on directly, without running any
        // operation.
        stateSuspendedH1.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
                Event.changeStateTo("Prepared"));

        stateSuspendedH1.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
                Event.changeStateTo("Preparing"));

        // The leading space in the literal gives "ALL H1-H2 COPYING BUT NOT RECOVERABLE", unlike
        // the other event names. This report also maps to Preparing.
        stateSuspendedH1.onEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE",
                Event.changeStateTo("Preparing"));

        stateSuspendedH1.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
                Event.runOp(RECOVER_OP));

        stateSuspendedH1.onEvent(UNEXPECTED_SUSPEND,
                Event.runOp(START_OPH1));

        stateSuspendedH1.onEvent(SWITCH_H2H1,
                Event.runOp(START_OPH2));

        statesH1.put("Suspended", stateSuspendedH1);

        /************************************
         * Suspended State H2
         ***********************************/
        
        State stateSuspendedH2 = new State("Suspended");
        // H2 counterpart of Suspended. Recover runs RECOVER_OP_H2, which issues failover and then
        // sets forward direction and role H1.
        stateSuspendedH2.setParticipatingSeqs(functionalSeqs);

        stateSuspendedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                START_OPH2, INIT_STEP));
        stateSuspendedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
                TERMINATE_OP, INIT_STEP));
        stateSuspendedH2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(
                RECOVER_OP_H2, INIT_STEP));

        stateSuspendedH2.onEvent("ALL " + SEQUENCEH1H2 + "Defined",
                Event.changeStateTo("Defined"));
        stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED",
                Event.changeStateTo("Defined"));

        stateSuspendedH2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
                Event.changeStateTo("Prepared"));

        stateSuspendedH2.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
                Event.changeStateTo("Preparing"));


        // Same spaced event name as in Suspended H1.
        stateSuspendedH2.onEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE",
                Event.changeStateTo("Preparing"));


        stateSuspendedH2.onEvent("ALL " + SEQUENCEH1H2 + "Target Available",
                Event.runOp(RECOVER_OP_H2));

        stateSuspendedH2.onEvent(UNEXPECTED_SUSPEND,
                Event.runOp(START_OPH2));

        stateSuspendedH2.onEvent(SWITCH_H1H2,
                Event.runOp(START_OPH1));

        statesH2.put("Suspended", stateSuspendedH2);


        /************************************
         * Target Available State, Host 1 state.
         ***********************************/
        State statetgtAvail = new State("Target Available");
        // Entered when RECOVER_OP_H2 completes, which leaves role H1 and forward direction. It
        // offers the H2->H1 start, terminate and enable-copy-to-site-2, but no suspend or recover.
        statetgtAvail.setParticipatingSeqs(functionalSeqs);

        statetgtAvail.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                START_OPH2, INIT_STEP));

        // The enable and re-enable commands all share UserCommand.SITE_SWITCH_CATEGORY.
        statetgtAvail.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD,
                UserCommand.commandRuns(ENABLE_TO_SITE_2_OP, INIT_STEP)
                        .inCategory(UserCommand.SITE_SWITCH_CATEGORY));

        statetgtAvail.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
                TERMINATE_OP, INIT_STEP));

        // A Suspended report here runs MOVE_BACK_TO_SUS_H2_OP. That operation restores role H2 and
        // the backwards direction, the values RECOVER_OP_H2 replaced, and ends in Suspended.
        statetgtAvail.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
                Event.runOp(MOVE_BACK_TO_SUS_H2_OP));

        // Copying reports in this state restart through START_OPH2, which sets the backwards
        // direction and role H2 before issuing start.
        statetgtAvail.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
                Event.runOp(START_OPH2));

        statetgtAvail.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
                Event.runOp(START_OPH2));

        statetgtAvail.onEvent(SWITCH_H1H2,
                Event.runOp(START_OPH1));

        statetgtAvail.onEvent(SWITCH_H2H1,
                Event.runOp(START_OPH2));

        statesH1.put("Target Available", statetgtAvail);

        /************************************
         * Target Available State, Host 1 Mode B
         ***********************************/
        State statetgtAvail_B = new State("Target Available");
        // Reached by ENABLE_TO_SITE_2_OP. Its only action is the role change to H1*B, and it
        // registers no state transition. Re-enable-copy-to-site-1 sets role H1 again. This state
        // registers no Suspended event.
        statetgtAvail_B.setParticipatingSeqs(functionalSeqs);

        statetgtAvail_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                START_OPH1, INIT_STEP));

        statetgtAvail_B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
                UserCommand.commandRuns(REENABLE_TO_SITE_1_OP, INIT_STEP)
                        .inCategory(UserCommand.SITE_SWITCH_CATEGORY));

        statetgtAvail_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
                TERMINATE_OP, INIT_STEP));

        // Here copying reports restart with START_OPH1, in the H1->H2 direction, whereas the H1
        // table's Target Available state restarts with START_OPH2.
        statetgtAvail_B.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
                Event.runOp(START_OPH1));

        statetgtAvail_B.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
                Event.runOp(START_OPH1));

        statetgtAvail_B.onEvent(SWITCH_H1H2,
                Event.runOp(START_OPH1));

        statetgtAvail_B.onEvent(SWITCH_H2H1,
                Event.runOp(START_OPH2));
        statesH1_B.put("Target Available", statetgtAvail_B);


        /************************************
         * Target Available, Host 2
         ***********************************/
        State statetgtAvail_H2 = new State("Target Available");
        // Entered when RECOVER_OP completes, which leaves role H2 and the backwards direction.
        // Enable-copy-to-site-1 switches the role to H2*B.
        statetgtAvail_H2.setParticipatingSeqs(functionalSeqs);

        statetgtAvail_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                START_OPH1, INIT_STEP));

        statetgtAvail_H2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
                UserCommand.commandRuns(ENABLE_TO_SITE_1_OP, INIT_STEP)
                        .inCategory(UserCommand.SITE_SWITCH_CATEGORY));

        statetgtAvail_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
                TERMINATE_OP, INIT_STEP));

        // MOVE_BACK_TO_SUS_H1_OP restores role H1 and forward direction, undoing what RECOVER_OP
        // set, and ends in Suspended.
        statetgtAvail_H2.onEvent("ALL " + SEQUENCEH1H2 + "Suspended",
                Event.runOp(MOVE_BACK_TO_SUS_H1_OP));

        statetgtAvail_H2.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
                Event.runOp(START_OPH1));

        statetgtAvail_H2.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
                Event.runOp(START_OPH1));

        statetgtAvail_H2.onEvent(SWITCH_H1H2,
                Event.runOp(START_OPH1));

        statetgtAvail_H2.onEvent(SWITCH_H2H1,
                Event.runOp(START_OPH2));
        statesH2.put("Target Available", statetgtAvail_H2);

        /************************************
         * Target Available, Host 2 Mode B
         ***********************************/
        State statetgtAvail_H2_B = new State("Target Available");
        // Reached by ENABLE_TO_SITE_1_OP. Re-enable-copy-to-site-2 sets role H2 again. Like the
        // other mode B state, it has no Suspended event.
        statetgtAvail_H2_B.setParticipatingSeqs(functionalSeqs);

        statetgtAvail_H2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                START_OPH2, INIT_STEP));

        statetgtAvail_H2_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
                UserCommand.commandRuns(REENABLE_TO_SITE_2_OP, INIT_STEP)
                        .inCategory(UserCommand.SITE_SWITCH_CATEGORY));

        statetgtAvail_H2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(
                TERMINATE_OP, INIT_STEP));
        // Copying reports restart in the H2->H1 direction through START_OPH2.
        statetgtAvail_H2_B.onEvent("ALL " + SEQUENCEH1H2 + "Preparing",
                Event.runOp(START_OPH2));

        statetgtAvail_H2_B.onEvent("ALL " + SEQUENCEH1H2 + "Prepared",
                Event.runOp(START_OPH2));

        statetgtAvail_H2_B.onEvent(SWITCH_H1H2,
                Event.runOp(START_OPH1));

        statetgtAvail_H2_B.onEvent(SWITCH_H2H1,
                Event.runOp(START_OPH2));

        statesH2_B.put("Target Available", statetgtAvail_H2_B);

    }

    /**
     * Builds every operation the state tables name. Steps run in the order added, and
     * addStateTransition names the state to enter when the operation ends. The enable and
     * re-enable operations add no transition; they only change the production role.
     */
    @Override
    protected void buildOperations()
            throws CopyRulesFormationException
    {
        Operation activeModeInit = new Operation(START_OPH1);
        // On completion the session enters Preparing, whose H1 state offers restart, suspend and
        // terminate.
        activeModeInit.addStateTransition("complete", "Preparing");

        // Set direction H1 -> H2
        Step startH1_dirChangeStep = new Step(INIT_STEP);
        // START_OPH1 sets FORWARD_DIRECTION here, together with production role H1. RECOVER_OP_H2
        // and MOVE_BACK_TO_SUS_H1_OP use the same pairing. If the direction code and the role ever
        // disagree, the direction no longer matches the role.
        SequenceAction startH1_seqAction = new SequenceAction(SEQUENCEH1H2,
                SequenceAction.FORWARD_DIRECTION);
        startH1_dirChangeStep.actions.add(startH1_seqAction);
        activeModeInit.steps.add(startH1_dirChangeStep);

        // The role is set to H1 in a step ahead of the hardware start, so both direction and role
        // are changed before start is issued.
        Step start_prodRoleChangeStepH1 = new Step("Change prod role HOST 1");
        SessionProdRoleChangeAction start_roleChangeActionH1 = new SessionProdRoleChangeAction(
                "H1");
        start_prodRoleChangeStepH1.actions.add(start_roleChangeActionH1);
        activeModeInit.steps.add(start_prodRoleChangeStepH1);

        Step activeModeInitStepInit = new Step("Issue Start");
        // Start uses the default async flags, the same flags as the sequence option set in
        // buildSequences. The status message added next waits for the sequence to reach Prepared.
        CommandAction startABAction = new CommandAction(START_HWCMD,
                SEQUENCEH1H2,
                ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());

        activeModeInitStepInit.actions.add(startABAction);
        activeModeInitStepInit.actions
                .add(new SetStatusMessageAction(
                        new WaitingForPreparedMessage(SEQUENCEH1H2)));

        activeModeInit.steps.add(activeModeInitStepInit);
        this.operations.put(START_OPH1, activeModeInit);

        // Start Host2
        Operation startOpH2 = new Operation(START_OPH2);
        // Mirrors START_OPH1 with the backwards direction and role H2, and also completes into
        // Preparing.
        startOpH2.addStateTransition("complete", "Preparing");

        // Set direction H2 -> H1
        Step startH2_dirChangeStep = new Step(INIT_STEP);
        // BACKWARDS_DIRECTION goes with production role H2, in the same way as in RECOVER_OP and
        // MOVE_BACK_TO_SUS_H2_OP.
        SequenceAction startH2_seqAction = new SequenceAction(SEQUENCEH1H2,
                SequenceAction.BACKWARDS_DIRECTION);
        startH2_dirChangeStep.actions.add(startH2_seqAction);
        startOpH2.steps.add(startH2_dirChangeStep);

        Step start_prodRoleChangeStepH2 = new Step("Change prod role HOST 2");
        SessionProdRoleChangeAction start_roleChangeActionH2 = new SessionProdRoleChangeAction(
                "H2");
        start_prodRoleChangeStepH2.actions.add(start_roleChangeActionH2);
        startOpH2.steps.add(start_prodRoleChangeStepH2);

        Step startOpH2StepInit = new Step("Issue Start");
        CommandAction startABActionH2 = new CommandAction(START_HWCMD,
                SEQUENCEH1H2,
                ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());

        startOpH2StepInit.actions.add(startABActionH2);
        startOpH2StepInit.actions
                .add(new SetStatusMessageAction(
                        new WaitingForPreparedMessage(SEQUENCEH1H2)));

        startOpH2.steps.add(startOpH2StepInit);

        this.operations.put(START_OPH2, startOpH2);

        // Freeze Operation
        FreezeOperation activeModeFreeze = new FreezeOperation(SEQUENCEH1H2);
        // Freeze completion moves the session to Suspended. This operation is added through
        // registerOperation rather than put under FREEZE_OP directly.
        activeModeFreeze.addStateTransition("complete", "Suspended");
        this.registerOperation(activeModeFreeze);

        // Terminate Operation
        Operation terminateOP = new Operation(TERMINATE_OP);
        // A successful terminate returns the session to Defined.
        terminateOP.addStateTransition("success", "Defined");

        Step terminateStepInit = new Step(INIT_STEP);
        // Terminate is sent with no command options, as are both failover commands.
        CommandAction terminateABAction = new CommandAction(TERMINATE_HWCMD,
                SEQUENCEH1H2,
                ContinuousCmdOption.getCmdFlagsWithNoOptions());
        terminateStepInit.actions.add(terminateABAction);
        terminateOP.steps.add(terminateStepInit);

        // Terminate, direction change
        terminateOP.addStep(SessionSteps.multiActionStep(
                "Direction Change After Terminate",
                SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
                SessionSteps.setSeqDirForward(SEQUENCEH1H2)
        ));

        // Terminate, reset prod role
        Step terminate_prodRoleChangeStepH2 = new Step(
                "Production Role Change");
        // The break-on-error action comes before the role change, just as
        // stopRunningOpIfAnErrorHasOccurred opens the previous step. After both steps the
        // direction is forward and the role is H1, the same starting role the constructor sets.
        terminate_prodRoleChangeStepH2.actions
                .add(new StepBreakOnErrorAction());
        SessionProdRoleChangeAction terminate_roleChangeActionH2 = new SessionProdRoleChangeAction(
                "H1");
        terminate_prodRoleChangeStepH2.actions
                .add(terminate_roleChangeActionH2);
        terminateOP.steps.add(terminate_prodRoleChangeStepH2);

        this.operations.put(TERMINATE_OP, terminateOP);

        // Recover Operation

        Operation recoverOP = new Operation(RECOVER_OP);
        // Failover is issued first, while the direction is still forward. Only after that are the
        // direction set backwards and the role set to H2, so a session recovered from H1 ends in
        // Target Available under role H2.
        recoverOP.addStateTransition("complete", "Target Available");

        Step recoverStepInit = new Step(INIT_STEP);
        CommandAction recoverAction = new CommandAction(RECOVER_HWCMD,
                SEQUENCEH1H2,
                ContinuousCmdOption.getCmdFlagsWithNoOptions());
        recoverStepInit.actions.add(recoverAction);
        recoverOP.steps.add(recoverStepInit);

        // Recover, direction change
        Step rec_dirChangeStep = new Step("Direction Change After Recover");
        SequenceAction rec_seqAction = new SequenceAction(SEQUENCEH1H2,
                SequenceAction.BACKWARDS_DIRECTION);
        rec_dirChangeStep.actions.add(rec_seqAction);
        recoverOP.steps.add(rec_dirChangeStep);

        // Recover, reset prod role
        Step rec_prodRoleChangeStepH1 = new Step("Production Role Change");
        SessionProdRoleChangeAction rec_roleChangeActionH1 = new SessionProdRoleChangeAction(
                "H2");
        rec_prodRoleChangeStepH1.actions.add(rec_roleChangeActionH1);
        recoverOP.steps.add(rec_prodRoleChangeStepH1);

        this.operations.put(RECOVER_OP, recoverOP);


        // Recover ,host2
        // Recover Operation
        Operation recoverOPH2 = new Operation(RECOVER_OP_H2);
        // Reverse of RECOVER_OP: failover first, then forward direction and role H1, ending in
        // Target Available.
        recoverOPH2.addStateTransition("complete", "Target Available");

        Step recoverStepInitH2 = new Step(INIT_STEP);
        CommandAction recoverActionH2 = new CommandAction(RECOVER_HWCMD,
                SEQUENCEH1H2,
                ContinuousCmdOption.getCmdFlagsWithNoOptions());
        recoverStepInitH2.actions.add(recoverActionH2);
        recoverOPH2.steps.add(recoverStepInitH2);

        // Recover, direction change
        Step rec_dirChangeStepH2 = new Step("Direction Change After Recover");
        SequenceAction rec_seqActionH2 = new SequenceAction(SEQUENCEH1H2,
                SequenceAction.FORWARD_DIRECTION);
        rec_dirChangeStepH2.actions.add(rec_seqActionH2);
        recoverOPH2.steps.add(rec_dirChangeStepH2);

        // Recover, reset prod role
        Step rec_prodRoleChangeStepH2 = new Step("Production Role Change");
        SessionProdRoleChangeAction rec_roleChangeActionH2 = new SessionProdRoleChangeAction(
                "H1");
        rec_prodRoleChangeStepH2.actions.add(rec_roleChangeActionH2);
        recoverOPH2.steps.add(rec_prodRoleChangeStepH2);

        this.operations.put(RECOVER_OP_H2, recoverOPH2);

        //  ENABLE TO SITE 1

        Operation enable_to_site_1_op = new Operation(ENABLE_TO_SITE_1_OP);

        // The only action is the role change to H2*B. The operation adds no state transition and
        // does not touch the direction.
        Step enable_to_site_1_step = new Step(INIT_STEP);
        enable_to_site_1_step.actions.add(new SessionProdRoleChangeAction(
                HOST_2_MODE_B));
        enable_to_site_1_op.steps.add(enable_to_site_1_step);
        operations.put(ENABLE_TO_SITE_1_OP, enable_to_site_1_op);


        // ENABLE TO SITE 2
        Operation enable_to_site_2_op = new Operation(ENABLE_TO_SITE_2_OP);

        Step enable_to_site_2_step = new Step(INIT_STEP);
        // Sets role H1*B. It is offered only from the H1 table's Target Available state, and the
        // direction is left as it is.
        enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction(
                HOST_1_MODE_B));
        enable_to_site_2_op.steps.add(enable_to_site_2_step);
        operations.put(ENABLE_TO_SITE_2_OP, enable_to_site_2_op);

        // RE-ENABLE TO SITE 1
        Operation reenable_to_site_1_op = new Operation(REENABLE_TO_SITE_1_OP);

        Step reenable_to_site_1_step = new Step(INIT_STEP);
        // Sets role H1 again from the H1*B Target Available state, without changing the direction.
        reenable_to_site_1_step.actions.add(new SessionProdRoleChangeAction(
                "H1"));
        reenable_to_site_1_op.steps.add(reenable_to_site_1_step);
        operations.put(REENABLE_TO_SITE_1_OP, reenable_to_site_1_op);

        // RE-ENABLE TO SITE 2
        Operation reenable_to_site_2_op = new Operation(REENABLE_TO_SITE_2_OP);

        Step reenable_to_site_2_step = new Step(INIT_STEP);
        // Sets role H2 again from the H2*B Target Available state, without changing the direction.
        reenable_to_site_2_step.actions.add(new SessionProdRoleChangeAction(
                "H2"));
        reenable_to_site_2_op.steps.add(reenable_to_site_2_step);
        operations.put(REENABLE_TO_SITE_2_OP, reenable_to_site_2_op);


        // MOVE BACK TO SUSPENDED 1.
        Operation move_back_to_sus_h1_op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
        // Sets role H1 and then forward direction, pairing them as START_OPH1 and RECOVER_OP_H2
        // do, and ends in Suspended.
        move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");

        Step move_back_to_sus_h1_prodh1_step = new Step(INIT_STEP);
        move_back_to_sus_h1_prodh1_step.actions.add(new SessionProdRoleChangeAction(
                "H1"));
        move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_prodh1_step);

        Step move_back_to_sus_h1_seqdirh1h2_Step = new Step(
                "Change Direction back to H1->H2");
        SequenceAction move_back_to_sus_h1_seqdirh1h2_Action = new SequenceAction(SEQUENCEH1H2,
                SequenceAction.FORWARD_DIRECTION);
        move_back_to_sus_h1_seqdirh1h2_Step.actions.add(move_back_to_sus_h1_seqdirh1h2_Action);
        move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1h2_Step);

        operations.put(MOVE_BACK_TO_SUS_H1_OP, move_back_to_sus_h1_op);



        // MOVE BACK TO SUSPENDED 2.
        Operation move_back_to_sus_h2_op = new Operation(MOVE_BACK_TO_SUS_H2_OP);

        // Sets role H2 and then the backwards direction, pairing them as START_OPH2 and RECOVER_OP
        // do, and ends in Suspended.
        move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");

        Step move_back_to_sus_h2_prodh2_step = new Step(INIT_STEP);
        move_back_to_sus_h2_prodh2_step.actions.add(new SessionProdRoleChangeAction(
                "H2"));
        move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_prodh2_step);

        Step move_back_to_sus_h2_seqdirh1h2_Step = new Step(
                "Change Direction back to H2->H1");
        SequenceAction move_back_to_sus_h2_seqdirh1h2_Action = new SequenceAction(SEQUENCEH1H2,
                SequenceAction.BACKWARDS_DIRECTION);
        move_back_to_sus_h2_seqdirh1h2_Step.actions.add(move_back_to_sus_h2_seqdirh1h2_Action);
        move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_seqdirh1h2_Step);
        operations.put(MOVE_BACK_TO_SUS_H2_OP, move_back_to_sus_h2_op);

    }
}
