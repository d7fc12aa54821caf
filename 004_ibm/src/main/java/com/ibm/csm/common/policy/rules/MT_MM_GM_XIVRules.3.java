package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Rule set for a three-site session with sites H1, H2 and H3. Each State is built once and
 * registered into one or more modes, which are named by the "*"-joined strings below. The user
 * command names here are the keys that hasCommand binds to operation names.
 */
public class MT_MM_GM_XIVRules extends CopyRules {

    public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD
            .getCommandName(); // RC Start
                               // command
                               // for
                               // H1H2
    public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD
            .getCommandName(); // RC Start
                               // command
                               // for
                               // H2H1
    public static final String STARTH1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH1H3_USERCMD
            .getCommandName(); // for GM
    public static final String STARTH2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH2H3_USERCMD
            .getCommandName(); // for
                               // GM
    public static final String STARTMT_H1H2H1H3_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2H1H3_USERCMD
            .getCommandName(); // for
                               // RC/GM
    public static final String STARTMT_H2H1H2H3_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1H2H3_USERCMD
            .getCommandName(); // for
                               // RC/GM
    public static final String STARTH3H1_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H1_USERCMD
            .getCommandName(); // for
                               // GM
    public static final String STARTH3H2_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H2_USERCMD
            .getCommandName(); // for
                               // GM
    public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD
            .getCommandName();
    public static final String SUSPENDH1H2_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H2_USERCMD
            .getCommandName();
    public static final String SUSPENDH1H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H3_USERCMD
            .getCommandName();
    public static final String SUSPENDH2H1_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H1_USERCMD
            .getCommandName();
    public static final String SUSPENDH2H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H3_USERCMD
            .getCommandName();
    public static final String SUSPENDH3H1_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH3H1_USERCMD
            .getCommandName();
    public static final String SUSPENDH3H2_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH3H2_USERCMD
            .getCommandName();
    public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD
            .getCommandName();
    public static final String TERMINATE_H1H2_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH1H2_USERCMD
            .getCommandName();
    public static final String TERMINATE_H1H3_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH1H3_USERCMD
            .getCommandName();
    public static final String TERMINATE_H2H1_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2H1_USERCMD
            .getCommandName();
    public static final String TERMINATE_H2H3_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2H3_USERCMD
            .getCommandName();
    public static final String RECOVERH1_USERCMD = UserCommand.SessionCommands.RC_RECOVERH1_USERCMD
            .getCommandName();
    public static final String RECOVERH2_USERCMD = UserCommand.SessionCommands.RC_RECOVERH2_USERCMD
            .getCommandName();
    public static final String RECOVERH3_USERCMD = UserCommand.SessionCommands.RC_RECOVERH3_USERCMD
            .getCommandName();
    public static final String FAILOVERH1_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH1_USERCMD
            .getCommandName();
    public static final String FAILOVERH2_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH2_USERCMD
            .getCommandName();
    public static final String FAILOVERH3_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH3_USERCMD
            .getCommandName();

    public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD
            .getCommandName();
    public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD
            .getCommandName();
    public static final String ENABLE_COPY_FROM_SITE_3_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_3_USERCMD
            .getCommandName();
    public static final String CONFIRM_PRODUCTION_AT_SITE_1_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_1_USERCMD
            .getCommandName();
    public static final String CONFIRM_PRODUCTION_AT_SITE_2_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_2_USERCMD
            .getCommandName();

    /**
     * This list is shared and never filled in this class, so the H1 "Defined" state is given no
     * participating sequences. Anything added here later would change that state's sequence set.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();

    @Override
    protected void buildStates() {
        // All states are registered inside one try block. If any call throws, no later state is
        // built, and the only trace left is a printed stack trace, so the rule set can end up
        // partly built.
        try {
            // META SEQ SHADOWING MODES
            Hashtable<String, State> statesH1 = addStateToRules("H1");
            Hashtable<String, State> statesH1_H1H2_ONLY = addStateToRules(
                    "H1*H1-H2_ONLY");
            Hashtable<String, State> statesH1_H1H3_ONLY = addStateToRules(
                    "H1*H1-H3_ONLY");
            Hashtable<String, State> statesH1_postHS = addStateToRules(
                    "H1*[postHS]");
            Hashtable<String, State> statesH1_postHS_h1h2only = addStateToRules(
                    "H1*[postHS]*H1-H2_ONLY");

            Hashtable<String, State> statesH2 = addStateToRules("H2");
            Hashtable<String, State> statesH2_H1H2_ONLY = addStateToRules(
                    "H2*H1-H2_ONLY");
            Hashtable<String, State> statesH2_H2H3_ONLY = addStateToRules(
                    "H2*H2-H3_ONLY");
            Hashtable<String, State> statesH2_postHS = addStateToRules(
                    "H2*[postHS]");
            Hashtable<String, State> statesH2_postHS_h2h1only = addStateToRules(
                    "H2*[postHS]*H1-H2_ONLY");

            Hashtable<String, State> statesH3 = addStateToRules("H3");
            Hashtable<String, State> statesH3_h1h3_only = addStateToRules(
                    "H3*H1-H3_ONLY");
            Hashtable<String, State> statesH3_h2h3_only = addStateToRules(
                    "H3*H2-H3_ONLY");

            // functional session sequences
            ArrayList<String> functionalSeqs = new ArrayList<String>();
            // This one list object is passed to every H1-H2-only state below. Adding to it changes
            // the participating sequences of all of those states at once.
            functionalSeqs.add("H1-H2");

            // State = Defined
            State stateDefined = new State("Defined").addToModes(statesH1);
            stateDefined.setParticipatingSeqs(defpartSeqs);
            stateDefined.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_OPH1", "INIT"));
            stateDefined.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_OPH1", "INIT"));
            stateDefined.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            // The enable-copy commands are also allowed when no copysets exist. In this state they
            // are the only commands set up that way.
            stateDefined.hasCommand(ENABLE_COPY_FROM_SITE_2_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP", "INIT")
                            .inCategory(5002).allowIfNoCopysets());
            stateDefined.hasCommand(ENABLE_COPY_FROM_SITE_3_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP", "INIT")
                            .inCategory(5002).allowIfNoCopysets());

            State stateDefinedH2 = new State("Defined").addToModes(statesH2);
            // The H2 "Defined" state lists both of the sequences it anchors. The H3 "Defined"
            // state below lists only H1-H3.
            ArrayList definedH2_seqs = new ArrayList();
            definedH2_seqs.add("H1-H2");
            definedH2_seqs.add("H2-H3");
            stateDefinedH2.setParticipatingSeqs(definedH2_seqs);

            stateDefinedH2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_OPH2", "INIT"));
            stateDefinedH2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_OPH2", "INIT"));
            stateDefinedH2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            stateDefinedH2.hasCommand(ENABLE_COPY_FROM_SITE_1_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP", "INIT")
                            .inCategory(5002).allowIfNoCopysets());
            stateDefinedH2.hasCommand(ENABLE_COPY_FROM_SITE_3_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP", "INIT")
                            .inCategory(5002).allowIfNoCopysets());

            State stateDefinedH3 = new State("Defined").addToModes(statesH3);
            ArrayList definedH3_seqs = new ArrayList();
            definedH3_seqs.add("H1-H3");
            stateDefinedH3.setParticipatingSeqs(definedH3_seqs);

            stateDefinedH3.hasCommand(ENABLE_COPY_FROM_SITE_2_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP", "INIT")
                            .inCategory(5002).allowIfNoCopysets());
            stateDefinedH3.hasCommand(ENABLE_COPY_FROM_SITE_1_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP", "INIT")
                            .inCategory(5002).allowIfNoCopysets());
            stateDefinedH3.hasCommand(STARTH3H1_USERCMD,
                    UserCommand.commandRuns("START_H3H1_OPH3", "INIT"));
            stateDefinedH3.hasCommand(STARTH3H2_USERCMD,
                    UserCommand.commandRuns("START_H3H2_OPH3", "INIT"));

            // State = Preparing
            State statePreparing_H1H2_ONLY = new State("Preparing")
                    .addToMode(statesH1_H1H2_ONLY);
            statePreparing_H1H2_ONLY.setParticipatingSeqs(functionalSeqs);
            // When every H1-H2 pair falls back to Defined, an operation runs rather than a plain
            // state change, so session state is set by that operation.
            statePreparing_H1H2_ONLY.onEvent("ALL H1-H2Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePreparing_H1H2_ONLY.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            statePreparing_H1H2_ONLY.onEvent("ALL H1-H2Prepared",
                    Event.changeStateTo("Prepared"));
            // "Target Available" triggers a recover operation that runs with no second argument,
            // unlike most runOp calls here.
            statePreparing_H1H2_ONLY
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H2_H1H2_ONLY"));
            // A consistency group loss suspends only this sequence, using the same operation as
            // the user suspend command below.
            statePreparing_H1H2_ONLY.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            statePreparing_H1H2_ONLY.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP", "INIT"));
            // Start stays available while Preparing so that it can be reissued.
            statePreparing_H1H2_ONLY.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_OPH1", "INIT"));
            statePreparing_H1H2_ONLY.hasCommand(SUSPENDH1H2_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            statePreparing_H1H2_ONLY.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // This is the mirror of the H1-H2-only state for a session running from H2. It uses
            // the same H1-H2 sequence list, but H2-side operations.
            State statePreparing_H2H1_ONLY = new State("Preparing")
                    .addToMode(statesH2_H1H2_ONLY);
            statePreparing_H2H1_ONLY.setParticipatingSeqs(functionalSeqs);
            statePreparing_H2H1_ONLY.onEvent("ALL H1-H2Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePreparing_H2H1_ONLY.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            statePreparing_H2H1_ONLY.onEvent("ALL H1-H2Prepared",
                    Event.changeStateTo("Prepared"));
            statePreparing_H2H1_ONLY
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H1_H1H2_ONLY"));
            statePreparing_H2H1_ONLY.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            statePreparing_H2H1_ONLY.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP", "INIT"));
            statePreparing_H2H1_ONLY.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_OPH2", "INIT"));
            statePreparing_H2H1_ONLY.hasCommand(SUSPENDH2H1_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            statePreparing_H2H1_ONLY.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            State statePreparing_H1H3_ONLY = new State("Preparing")
                    .addToMode(statesH1_H1H3_ONLY);
            ArrayList preparingH1H3_seqs = new ArrayList<String>();
            preparingH1H3_seqs.add("H1-H3");
            statePreparing_H1H3_ONLY.setParticipatingSeqs(preparingH1H3_seqs);
            statePreparing_H1H3_ONLY.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePreparing_H1H3_ONLY.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended"));
            statePreparing_H1H3_ONLY.onEvent("ALL H1-H3Prepared",
                    Event.changeStateTo("Prepared"));
            statePreparing_H1H3_ONLY
                    .onEvent("ALL H1-H3Target Available",
                            Event.runOp("RECOVER_H3_H1H3_ONLY"));
            statePreparing_H1H3_ONLY.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            statePreparing_H1H3_ONLY.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_OPH1", "INIT"));
            statePreparing_H1H3_ONLY.hasCommand(SUSPENDH1H3_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            statePreparing_H1H3_ONLY.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            State statePreparing_H2H3_ONLY = new State("Preparing")
                    .addToMode(statesH2_H2H3_ONLY);
            ArrayList preparingH2H3_seqs = new ArrayList<String>();
            preparingH2H3_seqs.add("H2-H3");
            statePreparing_H2H3_ONLY.setParticipatingSeqs(preparingH2H3_seqs);
            statePreparing_H2H3_ONLY.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePreparing_H2H3_ONLY.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended"));
            statePreparing_H2H3_ONLY.onEvent("ALL H2-H3Prepared",
                    Event.changeStateTo("Prepared"));
            statePreparing_H2H3_ONLY
                    .onEvent("ALL H2-H3Target Available",
                            Event.runOp("RECOVER_H3_H2H3_ONLY"));
            statePreparing_H2H3_ONLY.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            statePreparing_H2H3_ONLY.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_OPH2", "INIT"));
            statePreparing_H2H3_ONLY.hasCommand(SUSPENDH2H3_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            statePreparing_H2H3_ONLY.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // In full H1 mode, a single event checks both sequences. The entries that pass one
            // sequence name move the session to "Suspended (Partial)", and the entry that passes
            // both moves it to "Suspended".
            State statePreparing_h1 = new State("Preparing").addToModes(statesH1);
            ArrayList statePreparing_h1_seqs = new ArrayList<String>();
            statePreparing_h1_seqs.add("H1-H2");
            statePreparing_h1_seqs.add("H1-H3");
            statePreparing_h1.setParticipatingSeqs(statePreparing_h1_seqs);
            statePreparing_h1.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            // Each whenSequences... helper builds the event key from the names given. For example,
            // {"H1-H2"} and {"H1-H2","H1-H3"} produce different keys, so both kinds of entry can
            // fire independently.
            statePreparing_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePreparing_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H3"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePreparing_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Suspended"));
            statePreparing_h1.onEvent(
                    whenSequencesAreInState("Suspended",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Suspended"));
            statePreparing_h1.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Prepared"));
            // This entry maps to the same state it is registered on, so the state is entered again
            // when both sequences report Preparing.
            statePreparing_h1.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Preparing"));
            statePreparing_h1.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH1", "INIT"));
            statePreparing_h1.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
            // While another sequence may already be active, start uses the BOTH_ACTIVE operation
            // variants. The *_ONLY states use the plain variants.
            statePreparing_h1.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            statePreparing_h1.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1", "INIT"));
            statePreparing_h1.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            statePreparing_h1.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH1", "INIT"));
            statePreparing_h1.hasCommand(SUSPENDH1H2_USERCMD,
                    UserCommand.commandRuns("SUSPENDH1H2_OPH1", "INIT"));
            statePreparing_h1.hasCommand(SUSPENDH1H3_USERCMD,
                    UserCommand.commandRuns("SUSPENDH1H3_OPH1", "INIT"));
            statePreparing_h1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePreparing_h1.hasCommand(TERMINATE_H1H2_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H1H2_H1OP", "INIT"));
            statePreparing_h1.hasCommand(TERMINATE_H1H3_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H1H3_H1OP", "INIT"));

            // This mirrors statePreparing_h1 for the H2 side. Unlike the H1 state, it has no entry
            // for both sequences being in "Suspended".
            State statePreparing_h2 = new State("Preparing").addToModes(statesH2);
            ArrayList statePreparing_h2_seqs = new ArrayList<String>();
            statePreparing_h2_seqs.add("H1-H2");
            statePreparing_h2_seqs.add("H2-H3");
            statePreparing_h2.setParticipatingSeqs(statePreparing_h2_seqs);
            statePreparing_h2.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            statePreparing_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePreparing_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H2-H3"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePreparing_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Suspended"));
            statePreparing_h2.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Prepared"));
            statePreparing_h2.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Preparing"));
            statePreparing_h2.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH2", "INIT"));
            statePreparing_h2.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
            statePreparing_h2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            statePreparing_h2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            statePreparing_h2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            statePreparing_h2.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH2", "INIT"));
            statePreparing_h2.hasCommand(SUSPENDH2H1_USERCMD,
                    UserCommand.commandRuns("SUSPENDH2H1_OPH2", "INIT"));
            statePreparing_h2.hasCommand(SUSPENDH2H3_USERCMD,
                    UserCommand.commandRuns("SUSPENDH2H3_OPH2", "INIT"));
            statePreparing_h2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePreparing_h2.hasCommand(TERMINATE_H2H1_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H2H1_H2OP", "INIT"));
            statePreparing_h2.hasCommand(TERMINATE_H2H3_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H2H3_H2OP", "INIT"));

            State statePreparing_H3_h1h3 = new State("Preparing")
                    .addToMode(statesH3_h1h3_only);
            ArrayList preparingH3_H1H3seqs = new ArrayList<String>();
            preparingH3_H1H3seqs.add("H1-H3");
            statePreparing_H3_h1h3.setParticipatingSeqs(preparingH3_H1H3seqs);
            // The H3 states make every transition conditional on the H1-H3 sequence being
            // shadowing. If that sequence is not shadowing, these events and commands do nothing.
            statePreparing_H3_h1h3.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePreparing_H3_h1h3.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePreparing_H3_h1h3.onEvent("ALL H1-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            // These commands use run(...).inCase, so they are allowed only while the condition
            // holds. For example, the restart is offered only while H1-H3 is shadowing.
            statePreparing_H3_h1h3.hasCommand(STARTH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H1_USERCMD,
                            "RESTART_H3H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_SHADOWING)));
            statePreparing_H3_h1h3.hasCommand(SUSPENDH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H1_USERCMD,
                            "SUSPEND_H3H1_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_SHADOWING)));
            // The H3 states terminate through TERMINATE_H3_OP, not the TERMINATE_OP used by the H1
            // and H2 states.
            statePreparing_H3_h1h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            State statePreparing_H3_h2h3 = new State("Preparing")
                    .addToMode(statesH3_h2h3_only);
            ArrayList preparingH3_H2H3seqs = new ArrayList<String>();
            preparingH3_H2H3seqs.add("H2-H3");
            statePreparing_H3_h2h3.setParticipatingSeqs(preparingH3_H2H3seqs);
            statePreparing_H3_h2h3.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePreparing_H3_h2h3.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePreparing_H3_h2h3.onEvent("ALL H2-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePreparing_H3_h2h3.hasCommand(STARTH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H2_USERCMD,
                            "RESTART_H3H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_SHADOWING)));
            statePreparing_H3_h2h3.hasCommand(SUSPENDH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H2_USERCMD,
                            "SUSPEND_H3H2_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_SHADOWING)));
            statePreparing_H3_h2h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // State = Prepared
            State statePrepared_h1_h1h2_only = new State("Prepared")
                    .addToModes(statesH1_H1H2_ONLY);
            statePrepared_h1_h1h2_only.setParticipatingSeqs(functionalSeqs);
            statePrepared_h1_h1h2_only.onEvent("ALL H1-H2Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePrepared_h1_h1h2_only.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            statePrepared_h1_h1h2_only
                    .onEvent("ALL H1-H2Preparing",
                            Event.changeStateTo("Preparing"));
            statePrepared_h1_h1h2_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            // A pair that is copying but not recoverable sends the session back to Preparing, even
            // from Prepared.
            statePrepared_h1_h1h2_only.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h1_h1h2_only
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H2_H1H2_ONLY"));
            // The "Switch to H1H2" event runs the H2H1 hyperswap-event operation, and "Switch to
            // H2H1" runs the H1H2 one. The names are crossed in the same way in every state that
            // handles them.
            statePrepared_h1_h1h2_only.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP"));
            statePrepared_h1_h1h2_only.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP"));
            // "hyperswap event" runs with INIT, unlike the Switch events above it.
            statePrepared_h1_h1h2_only.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP", "INIT"));
            statePrepared_h1_h1h2_only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_OPH1", "INIT"));
            statePrepared_h1_h1h2_only.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1",
                            "INIT"));
            statePrepared_h1_h1h2_only.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            statePrepared_h1_h1h2_only.hasCommand(SUSPENDH1H2_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            statePrepared_h1_h1h2_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // The hyperswap command is bound only in Prepared and in Suspended (Partial), and
            // always with withChecks(12). HYPERSWAP_H2_USERCMD and HYPERSWAP_H1_USERCMD are not
            // declared in this class.
            statePrepared_h1_h1h2_only.hasCommand(HYPERSWAP_H2_USERCMD,
                    UserCommand
                            .commandRuns("HYPERSWAP_H1H2_H1H2_ONLY_OP", "INIT")
                            .withChecks(12));

            State statePrepared_h2_h1h2_only = new State("Prepared")
                    .addToModes(statesH2_H1H2_ONLY);
            statePrepared_h2_h1h2_only.setParticipatingSeqs(functionalSeqs);
            statePrepared_h2_h1h2_only.onEvent("ALL H1-H2Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePrepared_h2_h1h2_only.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            statePrepared_h2_h1h2_only
                    .onEvent("ALL H1-H2Preparing",
                            Event.changeStateTo("Preparing"));
            statePrepared_h2_h1h2_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h2_h1h2_only
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H1_H1H2_ONLY"));
            statePrepared_h2_h1h2_only.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP"));
            statePrepared_h2_h1h2_only.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP"));
            statePrepared_h2_h1h2_only.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(SUSPENDH2H1_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(HYPERSWAP_H1_USERCMD,
                    UserCommand
                            .commandRuns("HYPERSWAP_H2H1_H1H2_ONLY_OP", "INIT")
                            .withChecks(12));

            State statePrepared_h1_h1h3_only = new State("Prepared")
                    .addToModes(statesH1_H1H3_ONLY);
            ArrayList preparedH1H3_seqs = new ArrayList<String>();
            preparedH1H3_seqs.add("H1-H3");
            statePrepared_h1_h1h3_only.setParticipatingSeqs(preparedH1H3_seqs);
            statePrepared_h1_h1h3_only.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePrepared_h1_h1h3_only.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended"));
            statePrepared_h1_h1h3_only
                    .onEvent("ALL H1-H3Preparing",
                            Event.changeStateTo("Preparing"));
            statePrepared_h1_h1h3_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.onEvent(
                    "ALL H1-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h1_h1h3_only
                    .onEvent("ALL H1-H3Target Available",
                            Event.runOp("RECOVER_H3_H1H3_ONLY"));
            // For H1-H3 the Switch events in both directions restart the H1H3 pair, where H1-H2
            // runs a hyperswap-event operation instead.
            statePrepared_h1_h1h3_only.onEvent("Switch to H1H3",
                    Event.runOp("START_H1H3_OPH1"));
            statePrepared_h1_h1h3_only.onEvent("Switch to H3H1",
                    Event.runOp("START_H1H3_OPH1"));
            statePrepared_h1_h1h3_only.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.hasCommand(SUSPENDH1H3_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            State statePrepared_h2_h2h3_only = new State("Prepared")
                    .addToModes(statesH2_H2H3_ONLY); // h2h3 only
            ArrayList preparedH2H3_seqs = new ArrayList<String>();
            preparedH2H3_seqs.add("H2-H3");
            statePrepared_h2_h2h3_only.setParticipatingSeqs(preparedH2H3_seqs);
            statePrepared_h2_h2h3_only.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePrepared_h2_h2h3_only.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended"));
            statePrepared_h2_h2h3_only
                    .onEvent("ALL H2-H3Preparing",
                            Event.changeStateTo("Preparing"));
            statePrepared_h2_h2h3_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.onEvent(
                    "ALL H2-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h2_h2h3_only
                    .onEvent("ALL H2-H3Target Available",
                            Event.runOp("RECOVER_H3_H2H3_ONLY"));
            statePrepared_h2_h2h3_only.onEvent("Switch to H2H3",
                    Event.runOp("START_H2H3_OPH2"));
            statePrepared_h2_h2h3_only.onEvent("Switch to H3H2",
                    Event.runOp("START_H2H3_OPH2"));
            statePrepared_h2_h2h3_only.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.hasCommand(SUSPENDH2H3_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            State statePrepared_h1 = new State("Prepared").addToModes(statesH1);
            ArrayList statePrepared_h1_seqs = new ArrayList<String>();
            statePrepared_h1_seqs.add("H1-H2");
            statePrepared_h1_seqs.add("H1-H3");
            statePrepared_h1.setParticipatingSeqs(statePrepared_h1_seqs);
            statePrepared_h1.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            statePrepared_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePrepared_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H3"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePrepared_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Suspended"));
            statePrepared_h1.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Prepared"));
            statePrepared_h1.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Preparing"));
            statePrepared_h1.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH1", "INIT"));
            statePrepared_h1.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            statePrepared_h1.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            statePrepared_h1.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
            statePrepared_h1.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            statePrepared_h1.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1", "INIT"));
            statePrepared_h1.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            statePrepared_h1.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH1", "INIT"));
            statePrepared_h1.hasCommand(SUSPENDH1H2_USERCMD,
                    UserCommand.commandRuns("SUSPENDH1H2_OPH1", "INIT"));
            statePrepared_h1.hasCommand(SUSPENDH1H3_USERCMD,
                    UserCommand.commandRuns("SUSPENDH1H3_OPH1", "INIT"));
            statePrepared_h1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePrepared_h1.hasCommand(TERMINATE_H1H2_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H1H2_H1OP", "INIT"));
            statePrepared_h1.hasCommand(TERMINATE_H1H3_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H1H3_H1OP", "INIT"));
            statePrepared_h1.hasCommand(HYPERSWAP_H2_USERCMD,
                    UserCommand.commandRuns("HYPERSWAP_H1H2_OP", "INIT")
                            .withChecks(12));

            State statePrepared_h2 = new State("Prepared").addToModes(statesH2);
            ArrayList statePrepared_h2_seqs = new ArrayList<String>();
            statePrepared_h2_seqs.add("H1-H2");
            statePrepared_h2_seqs.add("H2-H3");
            statePrepared_h2.setParticipatingSeqs(statePrepared_h2_seqs);
            statePrepared_h2.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            statePrepared_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePrepared_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H2-H3"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePrepared_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Suspended"));
            statePrepared_h2.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Prepared"));
            statePrepared_h2.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Preparing"));
            statePrepared_h2.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH2", "INIT"));
            // Prepared in H2 mode reacts to H1-H3 copying-but-not-recoverable, although its
            // participating sequences are H1-H2 and H2-H3.
            statePrepared_h2.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h2.onEvent(
                    "ALL H1-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h2.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            statePrepared_h2.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            statePrepared_h2.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
            statePrepared_h2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            statePrepared_h2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            statePrepared_h2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            statePrepared_h2.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH2", "INIT"));
            statePrepared_h2.hasCommand(SUSPENDH2H1_USERCMD,
                    UserCommand.commandRuns("SUSPENDH2H1_OPH2", "INIT"));
            statePrepared_h2.hasCommand(SUSPENDH2H3_USERCMD,
                    UserCommand.commandRuns("SUSPENDH2H3_OPH2", "INIT"));
            statePrepared_h2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePrepared_h2.hasCommand(TERMINATE_H2H1_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H2H1_H2OP", "INIT"));
            statePrepared_h2.hasCommand(TERMINATE_H2H3_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H2H3_H2OP", "INIT"));
            statePrepared_h2.hasCommand(HYPERSWAP_H1_USERCMD,
                    UserCommand.commandRuns("HYPERSWAP_H2H1_OP", "INIT")
                            .withChecks(12));

            State statePrepared_H3_h1h3 = new State("Prepared")
                    .addToMode(statesH3_h1h3_only);
            ArrayList preparedH3_H1H3seqs = new ArrayList<String>();
            preparedH3_H1H3seqs.add("H1-H3");
            statePrepared_H3_h1h3.setParticipatingSeqs(preparedH3_H1H3seqs);
            statePrepared_H3_h1h3.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePrepared_H3_h1h3.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePrepared_H3_h1h3.onEvent("ALL H1-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            // Restart from H3 requires H1-H3 to be ACTIVATED here, while suspend requires it to be
            // SHADOWING. These are different conditions.
            statePrepared_H3_h1h3.hasCommand(STARTH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H1_USERCMD,
                            "RESTART_H3H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_ACTIVATED)));
            statePrepared_H3_h1h3.hasCommand(SUSPENDH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H1_USERCMD,
                            "SUSPEND_H3H1_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_SHADOWING)));
            statePrepared_H3_h1h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            State statePrepared_H3_h2h3 = new State("Prepared")
                    .addToMode(statesH3_h2h3_only);
            ArrayList preparedH3_H2H3seqs = new ArrayList<String>();
            preparedH3_H2H3seqs.add("H2-H3");
            statePrepared_H3_h2h3.setParticipatingSeqs(preparedH3_H2H3seqs);
            statePrepared_H3_h2h3.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePrepared_H3_h2h3.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePrepared_H3_h2h3.onEvent("ALL H2-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePrepared_H3_h2h3.hasCommand(STARTH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H2_USERCMD,
                            "RESTART_H3H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_ACTIVATED)));
            statePrepared_H3_h2h3.hasCommand(SUSPENDH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H2_USERCMD,
                            "SUSPEND_H3H2_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_SHADOWING)));
            statePrepared_H3_h2h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // State = Suspended
            State stateSuspended_h1_h1h2_only = new State("Suspended")
                    .addToModes(statesH1_H1H2_ONLY);
            stateSuspended_h1_h1h2_only.setParticipatingSeqs(functionalSeqs);
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Defined",
                            Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Suspended",
                            Event.changeStateTo("Suspended"));
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Preparing",
                            Event.changeStateTo("Preparing"));
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Prepared",
                            Event.changeStateTo("Prepared"));
            stateSuspended_h1_h1h2_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            stateSuspended_h1_h1h2_only.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H2_H1H2_ONLY"));
            stateSuspended_h1_h1h2_only.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP"));
            stateSuspended_h1_h1h2_only.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP"));
            stateSuspended_h1_h1h2_only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_OPH1", "INIT"));
            stateSuspended_h1_h1h2_only.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1",
                            "INIT"));
            stateSuspended_h1_h1h2_only.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            stateSuspended_h1_h1h2_only.hasCommand(RECOVERH2_USERCMD,
                    UserCommand.commandRuns("RECOVER_H2_H1H2_ONLY", "INIT"));
            stateSuspended_h1_h1h2_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            State stateSuspended_h2_h1h2_only = new State("Suspended")
                    .addToModes(statesH2_H1H2_ONLY);
            stateSuspended_h2_h1h2_only.setParticipatingSeqs(functionalSeqs);
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Defined",
                            Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Suspended",
                            Event.changeStateTo("Suspended"));
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Preparing",
                            Event.changeStateTo("Preparing"));
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Prepared",
                            Event.changeStateTo("Prepared"));
            stateSuspended_h2_h1h2_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            stateSuspended_h2_h1h2_only.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H1_H1H2_ONLY"));
            stateSuspended_h2_h1h2_only.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP"));
            stateSuspended_h2_h1h2_only.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP"));
            stateSuspended_h2_h1h2_only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_OPH2", "INIT"));
            stateSuspended_h2_h1h2_only.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            stateSuspended_h2_h1h2_only.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            stateSuspended_h2_h1h2_only.hasCommand(RECOVERH1_USERCMD,
                    UserCommand.commandRuns("RECOVER_H1_H1H2_ONLY", "INIT"));
            stateSuspended_h2_h1h2_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            State stateSuspended_h1_h1h3_only = new State("Suspended")
                    .addToModes(statesH1_H1H3_ONLY);
            ArrayList suspendedH1H3_seqs = new ArrayList<String>();
            suspendedH1H3_seqs.add("H1-H3");
            stateSuspended_h1_h1h3_only.setParticipatingSeqs(suspendedH1H3_seqs);
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Defined",
                            Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Suspended",
                            Event.changeStateTo("Suspended"));
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Preparing",
                            Event.changeStateTo("Preparing"));
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Prepared",
                            Event.changeStateTo("Prepared"));
            stateSuspended_h1_h1h3_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            stateSuspended_h1_h1h3_only.onEvent(
                    "ALL H1-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Target Available",
                            Event.runOp("RECOVER_H3_H1H3_ONLY"));
            stateSuspended_h1_h1h3_only.onEvent("Switch to H1H3",
                    Event.runOp("START_H1H3_OPH1"));
            stateSuspended_h1_h1h3_only.onEvent("Switch to H3H1",
                    Event.runOp("START_H1H3_OPH1"));
            stateSuspended_h1_h1h3_only.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_OPH1", "INIT"));
            stateSuspended_h1_h1h3_only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            stateSuspended_h1_h1h3_only.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            stateSuspended_h1_h1h3_only.hasCommand(RECOVERH3_USERCMD,
                    UserCommand.commandRuns("RECOVER_H3_H1H3_ONLY", "INIT"));
            stateSuspended_h1_h1h3_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            State stateSuspended_h2_h2h3_only = new State("Suspended")
                    .addToModes(statesH2_H2H3_ONLY);
            ArrayList suspendedH2H3_seqs = new ArrayList<String>();
            suspendedH2H3_seqs.add("H2-H3");
            stateSuspended_h2_h2h3_only.setParticipatingSeqs(suspendedH2H3_seqs);
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Defined",
                            Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Suspended",
                            Event.changeStateTo("Suspended"));
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Preparing",
                            Event.changeStateTo("Preparing"));
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Prepared",
                            Event.changeStateTo("Prepared"));
            stateSuspended_h2_h2h3_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            stateSuspended_h2_h2h3_only.onEvent(
                    "ALL H2-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Target Available",
                            Event.runOp("RECOVER_H3_H2H3_ONLY"));
            stateSuspended_h2_h2h3_only.onEvent("Switch to H2H3",
                    Event.runOp("START_H2H3_OPH2"));
            stateSuspended_h2_h2h3_only.onEvent("Switch to H3H2",
                    Event.runOp("START_H2H3_OPH2"));
            stateSuspended_h2_h2h3_only.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_OPH2", "INIT"));
            stateSuspended_h2_h2h3_only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            stateSuspended_h2_h2h3_only.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            stateSuspended_h2_h2h3_only.hasCommand(RECOVERH3_USERCMD,
                    UserCommand.commandRuns("RECOVER_H3_H2H3_ONLY", "INIT"));
            stateSuspended_h2_h2h3_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            State stateSuspended_h1 = new State("Suspended").addToModes(statesH1);
            // The H1 and H2 Suspended states, both "Suspended (Partial)" states and all "Target
            // Available" states are marked as transitioning.
            stateSuspended_h1.setTransitioningState(true);
            ArrayList stateSuspended_h1_seqs = new ArrayList<String>();
            stateSuspended_h1_seqs.add("H1-H2");
            stateSuspended_h1_seqs.add("H1-H3");
            stateSuspended_h1.setParticipatingSeqs(stateSuspended_h1_seqs);
            // These transitions look only at H1-H2 events, even though H1-H3 also participates in
            // this state.
            stateSuspended_h1.onEvent("ALL H1-H2Defined",
                    Event.changeStateTo("Defined"));
            stateSuspended_h1.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            stateSuspended_h1.onEvent("ALL H1-H2Preparing",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h1.onEvent("ALL H1-H2Prepared",
                    Event.changeStateTo("Prepared"));
            stateSuspended_h1.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH1", "INIT"));
            stateSuspended_h1.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h1.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            stateSuspended_h1.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            stateSuspended_h1.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            stateSuspended_h1.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1", "INIT"));
            stateSuspended_h1.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            stateSuspended_h1.hasCommand(RECOVERH2_USERCMD,
                    UserCommand.commandRuns("RECOVER_H2_OPH1", "INIT"));
            stateSuspended_h1.hasCommand(RECOVERH3_USERCMD,
                    UserCommand.commandRuns("RECOVER_H3_OPH1", "INIT"));
            // Failover is offered only when the named sequence is not shadowing. The mode suffix
            // string must match what allSeqsInMode expects.
            stateSuspended_h1.hasCommand(FAILOVERH2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH2_USERCMD, "FAILOVER_H2_OPH1",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_h1.hasCommand(FAILOVERH3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH3_USERCMD, "FAILOVER_H3_OPH1",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H3"}))));
            stateSuspended_h1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // Terminate for one pair is allowed only while neither H1 pair is Target Available.
            // Both conditions are listed in inCase.
            stateSuspended_h1.hasCommand(TERMINATE_H1H2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(TERMINATE_H1H2_USERCMD, "TERMINATE_H1H2_H1OP")
                            .inCase(UserCommand.CmdConditional.H1H3_NOT_TA,
                                    UserCommand.CmdConditional.H1H2_NOT_TA)));
            stateSuspended_h1.hasCommand(TERMINATE_H1H3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(TERMINATE_H1H3_USERCMD, "TERMINATE_H1H3_H1OP")
                            .inCase(UserCommand.CmdConditional.H1H3_NOT_TA,
                                    UserCommand.CmdConditional.H1H2_NOT_TA)));

            State stateSuspended_h2 = new State("Suspended").addToModes(statesH2);
            stateSuspended_h2.setTransitioningState(true);
            ArrayList stateSuspended_h2_seqs = new ArrayList<String>();
            stateSuspended_h2_seqs.add("H1-H2");
            stateSuspended_h2_seqs.add("H2-H3");
            stateSuspended_h2.setParticipatingSeqs(stateSuspended_h2_seqs);
            stateSuspended_h2.onEvent("ALL H1-H2Defined",
                    Event.changeStateTo("Defined"));
            stateSuspended_h2.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            stateSuspended_h2.onEvent("ALL H1-H2Preparing",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h2.onEvent("ALL H1-H2Prepared",
                    Event.changeStateTo("Prepared"));
            stateSuspended_h2.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h2.onEvent("Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH2", "INIT"));
            stateSuspended_h2.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            stateSuspended_h2.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            stateSuspended_h2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            stateSuspended_h2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            stateSuspended_h2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            stateSuspended_h2.hasCommand(RECOVERH1_USERCMD,
                    UserCommand.commandRuns("RECOVER_H1_OPH2", "INIT"));
            stateSuspended_h2.hasCommand(RECOVERH3_USERCMD,
                    UserCommand.commandRuns("RECOVER_H3_OPH2", "INIT"));
            stateSuspended_h2.hasCommand(FAILOVERH1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH1_USERCMD, "FAILOVER_H1_OPH2",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_h2.hasCommand(FAILOVERH3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH3_USERCMD, "FAILOVER_H3_OPH2",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H2-H3"}))));
            stateSuspended_h2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            stateSuspended_h2.hasCommand(TERMINATE_H2H1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(TERMINATE_H2H1_USERCMD, "TERMINATE_H2H1_H2OP")
                            .inCase(UserCommand.CmdConditional.H2H3_NOT_TA,
                                    UserCommand.CmdConditional.H1H2_NOT_TA)));
            stateSuspended_h2.hasCommand(TERMINATE_H2H3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(TERMINATE_H2H3_USERCMD, "TERMINATE_H2H3_H2OP")
                            .inCase(UserCommand.CmdConditional.H2H3_NOT_TA,
                                    UserCommand.CmdConditional.H1H2_NOT_TA)));

            State stateSuspended_H3_h1h3 = new State("Suspended")
                    .addToMode(statesH3_h1h3_only);
            ArrayList suspendedH3_H1H3seqs = new ArrayList<String>();
            suspendedH3_H1H3seqs.add("H1-H3");
            stateSuspended_H3_h1h3.setParticipatingSeqs(suspendedH3_H1H3seqs);
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            // Unlike the other H3 transitions, the move to Suspended is conditioned on ACTIVATED,
            // not SHADOWING.
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H1H3_ACTIVATED));
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Preparing",
                    Event.changeStateTo("Preparing").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            // Target Available on H1-H3 while suspended at H3 triggers a recover of H1 run from
            // H3, with no INIT argument.
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Target Available",
                    Event.runOp("RECOVER_H1_OPH3"));
            stateSuspended_H3_h1h3.hasCommand(STARTH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H1_USERCMD,
                            "RESTART_H3H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_ACTIVATED)));
            stateSuspended_H3_h1h3.hasCommand(SUSPENDH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H1_USERCMD,
                            "SUSPEND_H3H1_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_SHADOWING)));
            stateSuspended_H3_h1h3.hasCommand(RECOVERH1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(RECOVERH1_USERCMD,
                            "RECOVER_H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_ACTIVATED)));
            stateSuspended_H3_h1h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            State stateSuspended_H3_h2h3 = new State("Suspended")
                    .addToMode(statesH3_h2h3_only);
            ArrayList suspendedH3_H2H3seqs = new ArrayList<String>();
            suspendedH3_H2H3seqs.add("H2-H3");
            stateSuspended_H3_h2h3.setParticipatingSeqs(suspendedH3_H2H3seqs);
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H2H3_ACTIVATED));
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Preparing",
                    Event.changeStateTo("Preparing").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Target Available",
                    Event.runOp("RECOVER_H2_OPH3"));
            stateSuspended_H3_h2h3.hasCommand(STARTH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H2_USERCMD,
                            "RESTART_H3H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_ACTIVATED)));
            stateSuspended_H3_h2h3.hasCommand(SUSPENDH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H2_USERCMD,
                            "SUSPEND_H3H2_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_SHADOWING)));
            stateSuspended_H3_h2h3.hasCommand(RECOVERH2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(RECOVERH2_USERCMD,
                            "RECOVER_H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_ACTIVATED)));
            stateSuspended_H3_h2h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // This single state object is registered in three modes: full H1 and both H1
            // single-pair modes.
            State stateSuspended_partial_h1 = new State("Suspended (Partial)")
                    .addToModes(statesH1, statesH1_H1H2_ONLY, statesH1_H1H3_ONLY);
            stateSuspended_partial_h1.setTransitioningState(true);
            ArrayList stateSuspended_partial_h1_seqs = new ArrayList<String>();
            stateSuspended_partial_h1_seqs.add("H1-H2");
            stateSuspended_partial_h1_seqs.add("H1-H3");
            stateSuspended_partial_h1.setParticipatingSeqs(stateSuspended_partial_h1_seqs);

            stateSuspended_partial_h1.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            // Once no sequence is shadowing, the partial suspend becomes a full suspend.
            stateSuspended_partial_h1.onEvent("ALL SEQUENCES NOT SHADOWING",
                    Event.changeStateTo("Suspended"));
            stateSuspended_partial_h1.onEvent(
                    whenSequencesAreInState("Suspended",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Suspended"));
            stateSuspended_partial_h1.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Prepared"));
            stateSuspended_partial_h1.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Preparing"));
            stateSuspended_partial_h1.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH1", "INIT"));
            stateSuspended_partial_h1.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_partial_h1.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            stateSuspended_partial_h1.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            // Restarting one pair is blocked while the other pair is Preparing. The combined start
            // requires that neither pair is Preparing.
            stateSuspended_partial_h1.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTH1H2_USERCMD,
                                            "START_H1H2_BOTH_ACTIVE_OPH1",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H1H3_NOT_PREPARING)));
            stateSuspended_partial_h1.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTH1H3_USERCMD,
                                            "START_H1H3_BOTH_ACTIVE_OPH1",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H1H2_NOT_PREPARING)));
            stateSuspended_partial_h1.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand.run(STARTMT_H1H2H1H3_USERCMD,
                                    "START_OPH1", "INIT").inCase(
                                    UserCommand.CmdConditional.H1H3_NOT_PREPARING,
                                    UserCommand.CmdConditional.H1H2_NOT_PREPARING)));
            stateSuspended_partial_h1.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH1", "INIT"));
            // Suspending a single pair is allowed only while that pair is still shadowing.
            stateSuspended_partial_h1.hasCommand(SUSPENDH1H2_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(SUSPENDH1H2_USERCMD, "SUSPENDH1H2_OPH1", "INIT")
                            .inCase(allSeqsInMode("_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_partial_h1.hasCommand(SUSPENDH1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(SUSPENDH1H3_USERCMD, "SUSPENDH1H3_OPH1", "INIT")
                            .inCase(allSeqsInMode("_SHADOWING",
                                    new String[]{"H1-H3"}))));
            stateSuspended_partial_h1.hasCommand(HYPERSWAP_H2_USERCMD,
                    UserCommand.commandRuns("HYPERSWAP_H1H2_OP", "INIT")
                            .withChecks(12));
            stateSuspended_partial_h1.hasCommand(FAILOVERH2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH2_USERCMD, "FAILOVER_H2_OPH1",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_partial_h1.hasCommand(FAILOVERH3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH3_USERCMD, "FAILOVER_H3_OPH1",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H3"}))));
            stateSuspended_partial_h1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // The two alternatives run the same operation but differ in their end state. If H1-H2
            // is activated and H1-H3 is not shadowing, the result is Suspended. In the reverse
            // case, H1-H3 is still active, so the result is Preparing.
            stateSuspended_partial_h1.hasCommand(TERMINATE_H1H2_USERCMD,
                    UserCommand
                            .commandRuns(UserCommand
                                            .run(TERMINATE_H1H2_USERCMD,
                                                    "TERMINATE_H1_H1H2_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H1-H2"}),
                                                    allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H1-H3"}),
                                                    UserCommand.CmdConditional.H1H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Suspended"),
                                    UserCommand
                                            .run(TERMINATE_H1H2_USERCMD,
                                                    "TERMINATE_H1_H1H2_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H1-H2"}),
                                                    allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H1-H3"}),
                                                    UserCommand.CmdConditional.H1H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Preparing")));
            stateSuspended_partial_h1.hasCommand(TERMINATE_H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                                    .run(TERMINATE_H1H3_USERCMD,
                                            "TERMINATE_H1_H1H3_SET_STATE_OP")
                                    .inCase(allSeqsInMode("_ACTIVATED",
                                                    new String[]{"H1-H3"}),
                                            allSeqsInMode("_NOT_SHADOWING",
                                                    new String[]{"H1-H2"}),
                                            UserCommand.CmdConditional.H1H3_NOT_TA,
                                            UserCommand.CmdConditional.H1H2_NOT_TA)
                                    .onSuccess("Suspended"),
                            UserCommand
                                    .run(TERMINATE_H1H3_USERCMD,
                                            "TERMINATE_H1_H1H3_SET_STATE_OP")
                                    .inCase(allSeqsInMode("_NOT_SHADOWING",
                                                    new String[]{"H1-H3"}),
                                            allSeqsInMode("_ACTIVATED",
                                                    new String[]{"H1-H2"}),
                                            UserCommand.CmdConditional.H1H3_NOT_TA,
                                            UserCommand.CmdConditional.H1H2_NOT_TA)
                                    .onSuccess("Preparing")));

            // This mirrors stateSuspended_partial_h1 for H2, with H2-side operations and the H1-H2
            // and H2-H3 sequences.
            State stateSuspended_partial_h2 = new State("Suspended (Partial)")
                    .addToModes(statesH2, statesH2_H1H2_ONLY, statesH2_H2H3_ONLY);
            stateSuspended_partial_h2.setTransitioningState(true);
            ArrayList stateSuspended_partial_h2_seqs = new ArrayList<String>();
            stateSuspended_partial_h2_seqs.add("H1-H2");
            stateSuspended_partial_h2_seqs.add("H2-H3");
            stateSuspended_partial_h2.setParticipatingSeqs(stateSuspended_partial_h2_seqs);

            stateSuspended_partial_h2.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            stateSuspended_partial_h2.onEvent("ALL SEQUENCES NOT SHADOWING",
                    Event.changeStateTo("Suspended"));
            stateSuspended_partial_h2.onEvent(
                    whenSequencesAreInState("Suspended",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Suspended"));
            stateSuspended_partial_h2.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Prepared"));
            stateSuspended_partial_h2.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Preparing"));
            stateSuspended_partial_h2.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH2", "INIT"));
            stateSuspended_partial_h2.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_partial_h2.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            stateSuspended_partial_h2.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            stateSuspended_partial_h2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTH2H1_USERCMD,
                                            "START_H2H1_BOTH_ACTIVE_OPH2",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H2H3_NOT_PREPARING)));
            stateSuspended_partial_h2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTH2H3_USERCMD,
                                            "START_H2H3_BOTH_ACTIVE_OPH2",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H1H2_NOT_PREPARING)));
            stateSuspended_partial_h2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H2H3_NOT_PREPARING,
                                    UserCommand.CmdConditional.H1H2_NOT_PREPARING)));
            stateSuspended_partial_h2.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH2", "INIT"));
            stateSuspended_partial_h2.hasCommand(SUSPENDH2H1_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(SUSPENDH2H1_USERCMD, "SUSPENDH2H1_OPH2", "INIT")
                            .inCase(allSeqsInMode("_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_partial_h2.hasCommand(SUSPENDH2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(SUSPENDH2H3_USERCMD, "SUSPENDH2H3_OPH2", "INIT")
                            .inCase(allSeqsInMode("_SHADOWING",
                                    new String[]{"H2-H3"}))));
            stateSuspended_partial_h2.hasCommand(HYPERSWAP_H1_USERCMD,
                    UserCommand.commandRuns("HYPERSWAP_H2H1_OP", "INIT")
                            .withChecks(12));
            stateSuspended_partial_h2.hasCommand(FAILOVERH1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH1_USERCMD, "FAILOVER_H1_OPH2",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_partial_h2.hasCommand(FAILOVERH3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH3_USERCMD, "FAILOVER_H3_OPH2",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H2-H3"}))));
            stateSuspended_partial_h2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // This follows the same two-way split as for H1. The end state depends on which of the
            // two pairs remains activated.
            stateSuspended_partial_h2.hasCommand(TERMINATE_H2H1_USERCMD,
                    UserCommand
                            .commandRuns(UserCommand
                                            .run(TERMINATE_H2H1_USERCMD,
                                                    "TERMINATE_H2_H1H2_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H1-H2"}),
                                                    allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H2-H3"}),
                                                    UserCommand.CmdConditional.H2H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Suspended"),
                                    UserCommand
                                            .run(TERMINATE_H2H1_USERCMD,
                                                    "TERMINATE_H2_H1H2_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H1-H2"}),
                                                    allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H2-H3"}),
                                                    UserCommand.CmdConditional.H2H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Preparing")));
            stateSuspended_partial_h2.hasCommand(TERMINATE_H2H3_USERCMD,
                    UserCommand
                            .commandRuns(UserCommand
                                            .run(TERMINATE_H2H3_USERCMD,
                                                    "TERMINATE_H2_H2H3_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H2-H3"}),
                                                    allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H1-H2"}),
                                                    UserCommand.CmdConditional.H2H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Suspended"),
                                    UserCommand
                                            .run(TERMINATE_H2H3_USERCMD,
                                                    "TERMINATE_H2_H2H3_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H2-H3"}),
                                                    allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H1-H2"}),
                                                    UserCommand.CmdConditional.H2H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Preparing")));

            // State = Target Available
            State statetgtAvail_H1 = new State("Target Available").addToMode(statesH1);
            statetgtAvail_H1.setTransitioningState(true);
            ArrayList taH1_seqs = new ArrayList<String>();
            taH1_seqs.add("H1-H2");
            taH1_seqs.add("H1-H3");
            statetgtAvail_H1.setParticipatingSeqs(taH1_seqs);
            // In the Target Available states, the session's start role selects which side's
            // commands apply. Where alternatives are listed, the more specific one comes first, so
            // the BOTH_ACTIVE variant is listed before the plain start.
            statetgtAvail_H1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}),
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            statetgtAvail_H1.hasCommand(STARTH1H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"}),
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                    UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            statetgtAvail_H1.hasCommand(STARTH2H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                    UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H1.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H1H2H1H3_USERCMD, "START_OPH1", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            statetgtAvail_H1.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            statetgtAvail_H1.hasCommand(STARTH3H1_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH3H1_USERCMD, "RESTART_H3H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            statetgtAvail_H1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Confirm production at site 1 is offered only when the session started with role H2
            // or H3, meaning some other site started it.
            statetgtAvail_H1.hasCommand(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_1_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)
                                    .inCategory(5002),
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_1_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)
                                    .inCategory(5002)));
            // Re-enabling the original direction is allowed only for the role that the session
            // started with. REENABLE_ORIGINAL_DIRECTION_USERCMD is not declared in this class.
            statetgtAvail_H1.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                                            "REENABLE_ORIGINAL_DIRECTION_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)
                                    .inCategory(5002)));
            statetgtAvail_H1.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(RECOVERH1_USERCMD, "RECOVER_H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H1.hasCommand(RECOVERH3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(RECOVERH3_USERCMD, "RECOVER_H3_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            // If H1-H2 suspends while targets are available at H1, the session is moved back to
            // the H2 suspended state.
            statetgtAvail_H1.onEvent("ALL H1-H2Suspended",
                    Event.runOp("MOVE_BACK_TO_SUS_H2_OP", "INIT"));
            // Both Preparing and Prepared on H1-H2 restart the pair in the H2-to-H1 direction.
            statetgtAvail_H1.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H2H1_OPH2"));
            statetgtAvail_H1.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H2H1_OPH2"));
            statetgtAvail_H1.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            statetgtAvail_H1.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));

            // transitioning states that take user commands while both targets
            // are available in the post-hyperswap modes
            State statetgtAvail_H1_postHS = new State("Target Available")
                    .addToMode(statesH1_postHS);
            statetgtAvail_H1_postHS.setTransitioningState(true);
            ArrayList taH1_post_seqs = new ArrayList<String>();
            taH1_post_seqs.add("H1-H2");
            taH1_post_seqs.add("H1-H3");
            statetgtAvail_H1_postHS.setParticipatingSeqs(taH1_post_seqs);
            statetgtAvail_H1_postHS.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statetgtAvail_H1_postHS.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                            UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1_postHS.hasCommand(STARTH1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                            UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1_postHS.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H1H2H1H3_USERCMD, "START_OPH1", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1_postHS.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H1H2_BOTH_ACTIVE_OPH1"));
            statetgtAvail_H1_postHS.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H1H2_BOTH_ACTIVE_OPH1"));

            State statetgtAvail_H1_postHS_h1h2only = new State(
                    "Target Available").addToMode(statesH1_postHS_h1h2only);
            statetgtAvail_H1_postHS_h1h2only.setTransitioningState(true);
            ArrayList taH1_post_h1h2only_seqs = new ArrayList<String>();
            taH1_post_h1h2only_seqs.add("H1-H2");
            statetgtAvail_H1_postHS_h1h2only
                    .setParticipatingSeqs(taH1_post_h1h2only_seqs);
            statetgtAvail_H1_postHS_h1h2only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statetgtAvail_H1_postHS_h1h2only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                            UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1_postHS_h1h2only.hasCommand(STARTH1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                            UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            // In the single-pair post-hyperswap mode, the restart uses the plain H1H2 start, not
            // the BOTH_ACTIVE variant.
            statetgtAvail_H1_postHS_h1h2only.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H1H2_OPH1"));
            statetgtAvail_H1_postHS_h1h2only.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H1H2_OPH1"));

            State statetgtAvail_H2 = new State("Target Available").addToMode(statesH2);
            statetgtAvail_H2.setTransitioningState(true);
            ArrayList taH2_seqs = new ArrayList<String>();
            taH2_seqs.add("H1-H2");
            taH2_seqs.add("H2-H3");
            statetgtAvail_H2.setParticipatingSeqs(taH2_seqs);
            // STARTH1H2_USERCMD and STARTH2H1_USERCMD are each bound twice in this state, here and
            // again just below.
            statetgtAvail_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_OPH1", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_OPH2", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2.hasCommand(STARTH1H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"}),
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                    UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            statetgtAvail_H2.hasCommand(STARTH2H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"}),
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            statetgtAvail_H2.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H1H2H1H3_USERCMD, "START_OPH1", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            statetgtAvail_H2.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            statetgtAvail_H2.hasCommand(STARTH3H2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH3H2_USERCMD, "RESTART_H3H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            statetgtAvail_H2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statetgtAvail_H2.hasCommand(RECOVERH2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H2.hasCommand(RECOVERH3_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(RECOVERH3_USERCMD, "RECOVER_H3_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

            statetgtAvail_H2.hasCommand(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_2_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)
                                    .inCategory(5002),
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_2_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)
                                    .inCategory(5002)));
            statetgtAvail_H2.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                                            "REENABLE_ORIGINAL_DIRECTION_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)
                                    .inCategory(5002)));
            // This mirrors line 1439 and moves the session back to the H1 suspended state.
            statetgtAvail_H2.onEvent("ALL H1-H2Suspended",
                    Event.runOp("MOVE_BACK_TO_SUS_H1_OP", "INIT"));
            statetgtAvail_H2.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H1H2_OPH1"));
            statetgtAvail_H2.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H1H2_OPH1"));
            statetgtAvail_H2.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            statetgtAvail_H2.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));

            // transitioning states that take user commands while both targets
            // are available in the post-hyperswap modes
            State statetgtAvail_H2_postHS = new State("Target Available")
                    .addToMode(statesH2_postHS);
            statetgtAvail_H2_postHS.setTransitioningState(true);
            ArrayList taH2_post_seqs = new ArrayList<String>();
            taH2_post_seqs.add("H1-H2");
            taH2_post_seqs.add("H2-H3");
            statetgtAvail_H2_postHS.setParticipatingSeqs(taH2_post_seqs);
            statetgtAvail_H2_postHS.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                            UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS.hasCommand(STARTH2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                            UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statetgtAvail_H2_postHS.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H2H1_BOTH_ACTIVE_OPH2"));
            statetgtAvail_H2_postHS.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H2H1_BOTH_ACTIVE_OPH2"));

            State statetgtAvail_H2_postHS_h2h1only = new State(
                    "Target Available").addToMode(statesH2_postHS_h2h1only);
            statetgtAvail_H2_postHS_h2h1only.setTransitioningState(true);
            ArrayList taH2_post_h2h1only_seqs = new ArrayList<String>();
            taH2_post_h2h1only_seqs.add("H1-H2");
            statetgtAvail_H2_postHS_h2h1only
                    .setParticipatingSeqs(taH2_post_h2h1only_seqs);
            statetgtAvail_H2_postHS_h2h1only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                            UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS_h2h1only.hasCommand(STARTH2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                            UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS_h2h1only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statetgtAvail_H2_postHS_h2h1only.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H2H1_OPH2"));
            statetgtAvail_H2_postHS_h2h1only.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H2H1_OPH2"));

            // The H3 Target Available state lets H1 or H2 start the session by role. H3 starts its
            // own pairs with the START_H3* operations, not the RESTART variants.
            State statetgtAvail_H3 = new State("Target Available").addToMode(statesH3);
            statetgtAvail_H3.setTransitioningState(true);
            ArrayList taH3_seqs = new ArrayList<String>();
            taH3_seqs.add("H1-H3");
            taH3_seqs.add("H2-H3");
            statetgtAvail_H3.setParticipatingSeqs(taH3_seqs);
            statetgtAvail_H3.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H1H2H1H3_USERCMD, "START_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H3.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                    UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H3.hasCommand(STARTH1H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                    UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H3.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H3.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H3.hasCommand(STARTH2H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                    UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H3.hasCommand(STARTH3H1_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH3H1_USERCMD, "START_H3H1_OPH3")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
            statetgtAvail_H3.hasCommand(STARTH3H2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH3H2_USERCMD, "START_H3H2_OPH3")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
            statetgtAvail_H3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            statetgtAvail_H3.hasCommand(RECOVERH2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H3.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            // Confirm production at site 3 is offered only when the session started with role H1
            // or H2.
            statetgtAvail_H3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_3_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)
                                    .inCategory(5002),
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_3_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)
                                    .inCategory(5002)));
            statetgtAvail_H3.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                                            "REENABLE_ORIGINAL_DIRECTION_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)
                                    .inCategory(5002)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
