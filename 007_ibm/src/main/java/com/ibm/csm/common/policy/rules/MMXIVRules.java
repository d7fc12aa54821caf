/*
 * Builds, in its constructor, the state machine for a two-site synchronous mirror session on XIV
 * hardware with roles H1 and H2. It registers one H1-H2 sequence and four modes (H1, H1*B, H2,
 * H2*B). Each mode holds states with the user commands they accept and the events they react to,
 * plus the named operations those commands and events run. States refer to operations only by
 * string key, so every key used in a state must also be put into operations. Operations move the
 * session between states and set the production role, whose values match the mode names.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Copy Rules for XIV Metro Mirror Failover/Failback.
 * 
 */
public class MMXIVRules extends CopyRules {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Metro Mirror Failover/Failback";
    public static final String SHORT_NAME = "MMXIV";

    /**
     * Both values are copied into the inherited required-feature fields in the constructor and
     * also returned by the two getter overrides, so one edit here changes both paths.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    private static final int LICENSE_VERSION = 3;
    /**
     * Read only by getMaximumSessionNameLength.
     */
    public static final int MAX_SESSION_NAME_LENGTH = 58;

    // operations
    public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
    /**
     * Each operation key is used twice: as the key put into operations and as the name handed to
     * UserCommand.commandRuns or Event.runOp, so the two must stay identical.
     */
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";

    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
    public static final String RECOVER_OPH1 = "RECOVER_OPH1";
    public static final String RECOVER_OPH2 = "RECOVER_OPH2";

    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
    /**
     * The value is "START_OP", not the constant's name, so that literal is the key this operation
     * is stored and looked up under; START_OPH2 keeps its own name as its value.
     */
    public static final String START_OPH1 = "START_OP";
    public static final String START_OPH2 = "START_OPH2";
    public static final String SUSPEND_OP = "SUSPEND_OP";
    public static final String TERMINATE_OP = "TERMINATE_OP";

    // modes
    public static final String HOST_1_MODE_B = "H1*B";
    /**
     * The Enable Copy operations set the production role to these exact strings, and the Re-enable
     * operations set it back to plain H1 or H2, so they must match the names passed to
     * addStateToRules.
     */
    public static final String HOST_2_MODE_B = "H2*B";

    /**
     * Passed with each operation key to commandRuns and runOp, and every operation registered
     * below names its first step with it.
     */
    public static final String INIT_STEP = "INIT";

    // ////////////////////////////////////////////////////////////////////////
    // hardware commands
    public static final String START_HWCMD = "start";
    /**
     * The start operations pass START_HWCMD to runCmdAction; SUSPEND_OP sends FREEZE_HWCMD, the
     * two recover operations RECOVER_HWCMD and TERMINATE_OP TERMINATE_HWCMD through singleCmdStep.
     */
    public static final String FREEZE_HWCMD = "freeze";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String THAW_HWCMD = "thaw";
    public static final String RECOVER_HWCMD = "recover";

    // ////////////////////////////////////////////////////////////////////////
    // user commands
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    /**
     * These strings are the keys given to hasCommand in the states below and are collected in
     * VALID_USER_COMMANDS, which the constructor hands to the superclass.
     */
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    public static final String SUSPEND_USERCMD = "Suspend";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String RECOVER_USERCMD = "Recover";
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

    // ////////////////////////////////////////////////////////////////////////
    // events
    public static final String CONSISTENCY_GROUP_NOT_ACTIVE_EVENT = "Consistency Group Not Active Event";

    /** Valid commands sent to the tracker */
    public static final String[] VALID_USER_COMMANDS = new String[] { STARTH2H1_USERCMD, STARTH1H2_USERCMD,
            SUSPEND_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
            ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD, };
    /**
     * The valid role specific sites for this (just H1 and H2)
     */
    public static final SessionSiteRoleMap[] sessionSites = { new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
            new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };
    /**
     * the valid copy sets roles for this
     */
    public static final String[] roles = { "H1", "H2" };
    /**
     * hardware supported
     */
    public static final String[] hwSupported = { "XIV" };
    /**
     * Name of the only sequence: it is the key in sequences, the sole entry of defpartSeqs and
     * arSeq, and the sequence named by every hardware and direction step.
     */
    public static final String SEQUENCEH1H2 = "H1-H2";
    /**
     * Static, so the static block fills it once at class initialization, before any constructor
     * runs; every instance passes it to super holding just SEQUENCEH1H2.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
    /**
     * As an instance field initializer it runs after super() returns and before the rest of the
     * constructor body, so it is already set when the two start operations take it; both receive
     * the same object.
     */
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

    static {
        defpartSeqs.add(SEQUENCEH1H2);
    }

    /**
     * Generate rules
     */
    public MMXIVRules() {
        // 02 is an octal literal equal to 2; the other arguments are this class's name constants,
        // command list, hardware list, site map, roles, the label Synchronous and the default
        // participating sequences.
        super(NAME, SHORT_NAME, "MM", 02, VALID_USER_COMMANDS, hwSupported, sessionSites, roles,
                "Synchronous", defpartSeqs);
        setAllowfreeze(false);
        requiredFeatureLicense = LICENSE;
        requiredFeatureVersion = LICENSE_VERSION;

        // The checker is named by a string, so renaming or moving that class is not caught at
        // compile time.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");

        // Any Throwable thrown part-way is printed and not rethrown, so the object is still
        // constructed, holding only what was registered before the failure.
        try {
            /*
             * CREATE OPTS FLAGS
             */
            setOptions(new Hashtable<>());

            // H1 is the production role at creation; the start, recover, move-back, terminate and
            // enable operations change it later.
            setStartingProductionRole("H1");

            /*
             * create sequences needed here
             */
            Sequence seqh1h2 = new Sequence(SEQUENCEH1H2, "MM", "MM", 0, 1, getRoles()[0],
                    getRoles()[1]);
            // doesn't matter what mode it's in
            seqh1h2.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                            .andShowAsType("MM"));
            // Steps look the sequence up by SEQUENCEH1H2, so it must be stored under that name;
            // its two ends are getRoles()[0] and getRoles()[1], and its start option applies in
            // every mode not given one of its own.
            sequences.put(SEQUENCEH1H2, seqh1h2);

            /*
             * states and modes
             */

            Hashtable h1 = addStateToRules("H1");
            // Each call returns the table that states join through addToModes or addToMode;
            // Defined joins only H1, while the B modes hold only Target Available.
            Hashtable h1b = addStateToRules(HOST_1_MODE_B);
            Hashtable h2 = addStateToRules("H2");
            Hashtable h2b = addStateToRules(HOST_2_MODE_B);

            // add all sequences in any direction
            ArrayList<String> arSeq = new ArrayList<String>();
            // Every state below shares this one list of participating sequences.
            arSeq.add(SEQUENCEH1H2);

            // bottom of state diagram
            // sessions defined
            State defined = new State("Defined").addToModes(h1);
            // Defined exists only in the H1 mode and accepts only Start H1->H2; TERMINATE_OP
            // returns the session here when it succeeds.
            defined.setParticipatingSeqs(arSeq);
            // add the ones you want to print here
            defined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));

            // sessions preparing
            State preparingH1 = new State("Preparing").addToModes(h1);
            preparingH1.setParticipatingSeqs(arSeq);
            // Preparing follows the pair through the ALL H1-H2 events, back to Defined or on to
            // Suspended or Prepared.
            preparingH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            preparingH1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            preparingH1.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
            // SUSPEND_OP freezes the sequence and ends in Suspended; this handler is on every
            // Preparing, Prepared and Suspended state and on no Target Available state.
            preparingH1.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
            // Target Available without a user command runs RECOVER_OPH1 here, which ends in Target
            // Available with the production role set to H2.
            preparingH1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));
            // add the ones you want to print here
            preparingH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            // Preparing and Prepared offer Suspend and Terminate but not Recover, which only the
            // Suspended states offer.
            preparingH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
            preparingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

            // sessions preparing
            State preparingH2 = new State("Preparing").addToModes(h2);
            preparingH2.setParticipatingSeqs(arSeq);
            preparingH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            preparingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            preparingH2.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
            preparingH2.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
            // The H2 variant mirrors the H1 one but runs the H2 operations: RECOVER_OPH2 here and
            // START_OPH2 for its start command.
            preparingH2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));
            // add the ones you want to print here
            preparingH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            preparingH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
            preparingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

            // sessions prepared
            State preparedH1 = new State("Prepared").addToModes(h1);
            preparedH1.setParticipatingSeqs(arSeq);
            preparedH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            preparedH1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            preparedH1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            preparedH1.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
            // Losing recoverability while Prepared sends the state back to Preparing, the same
            // target as the plain Preparing event.
            preparedH1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            preparedH1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));
            // add the ones you want to print here
            preparedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            preparedH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
            preparedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

            // sessions prepared
            State preparedH2 = new State("Prepared").addToModes(h2);
            preparedH2.setParticipatingSeqs(arSeq);
            preparedH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            preparedH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            preparedH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            preparedH2.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
            preparedH2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            preparedH2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));
            // add the ones you want to print here
            preparedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            preparedH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_OP, INIT_STEP));
            preparedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

            // sessions suspended
            State suspendedH1 = new State("Suspended").addToModes(h1);
            suspendedH1.setParticipatingSeqs(arSeq);
            suspendedH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            suspendedH1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            suspendedH1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            suspendedH1.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
            suspendedH1.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
            suspendedH1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            suspendedH1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH1));
            // add the ones you want to print here
            suspendedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            // RECOVER_OPH1 sends recover, sets direction value 3 and production role H2, then
            // reaches Target Available; H2 matches the mode name whose Target Available state
            // offers Start H1->H2.
            suspendedH1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OPH1, INIT_STEP));
            suspendedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

            // sessions suspended
            State suspendedH2 = new State("Suspended").addToModes(h2);
            suspendedH2.setParticipatingSeqs(arSeq);
            suspendedH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            suspendedH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            suspendedH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            suspendedH2.onEvent("ALL H1-H2Prepared", Event.changeStateTo("Prepared"));
            suspendedH2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            suspendedH2.onEvent(CONSISTENCY_GROUP_NOT_ACTIVE_EVENT, Event.runOp(SUSPEND_OP, INIT_STEP));
            suspendedH2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OPH2));
            // add the ones you want to print here
            suspendedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            // RECOVER_OPH2 is the mirror case: direction value 2 and production role H1.
            suspendedH2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OPH2, INIT_STEP));
            suspendedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

            // sessions down w/
            // target available
            State tadownH1 = new State("Target Available").addToMode(h1);
            // Target Available in H1 reacts to pair events by running operations instead of
            // changing state directly: Suspended runs MOVE_BACK_TO_SUS_H2_OP, Preparing or
            // Prepared runs START_OPH2.
            tadownH1.setParticipatingSeqs(arSeq);
            // Only the enable and re-enable commands are placed in category 5002; the other
            // commands get no category.
            tadownH1.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD,
                    UserCommand.commandRuns(ENABLE_TO_SITE_2_OP, INIT_STEP).inCategory(
                            5002));
            tadownH1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            tadownH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            // MOVE_BACK_TO_SUS_H2_OP sets production role H2 and direction value 3 and then moves
            // to Suspended, sending no hardware command.
            tadownH1.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
            tadownH1.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
            tadownH1.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));

            // sessions down w/
            // target available
            State tadownH1b = new State("Target Available").addToMode(h1b);
            // ENABLE_TO_SITE_2_OP sets the role to H1*B, the name of this mode; Re-enable Copy to
            // Site 1 sets it back to H1. Unlike plain H1, no Suspended event is handled here.
            tadownH1b.setParticipatingSeqs(arSeq);
            tadownH1b.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            tadownH1b.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
                    UserCommand.commandRuns(REENABLE_TO_SITE_1_OP, INIT_STEP).inCategory(
                            5002));
            tadownH1b.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            tadownH1b.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
            tadownH1b.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));

            // sessions down w/
            // target available
            State tadownH2 = new State("Target Available").addToMode(h2);
            // Target Available in H2 offers Start H1->H2 and Enable Copy to Site 1; a Suspended
            // event runs MOVE_BACK_TO_SUS_H1_OP and Preparing or Prepared runs START_OPH1.
            tadownH2.setParticipatingSeqs(arSeq);
            tadownH2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            tadownH2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
                    UserCommand.commandRuns(ENABLE_TO_SITE_1_OP, INIT_STEP).inCategory(
                            5002));
            tadownH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            tadownH2.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            tadownH2.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));
            tadownH2.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));

            // sessions down w/
            // target available
            State tadownH2b = new State("Target Available").addToMode(h2b);
            // ENABLE_TO_SITE_1_OP sets the role to H2*B, this mode's name; Re-enable Copy to Site
            // 2 returns it to H2, and no Suspended event is handled.
            tadownH2b.setParticipatingSeqs(arSeq);
            tadownH2b.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            tadownH2b.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
                    UserCommand.commandRuns(REENABLE_TO_SITE_2_OP, INIT_STEP).inCategory(
                            5002));
            tadownH2b.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            tadownH2b.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));
            tadownH2b.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));

            // ////////////////////////////////////////////////////////////////////////
            // OPERATIONS
            // op to change dir and role
            Operation changeOp = new Operation(START_OPH1);
            // Steps run in order: set the sequence direction with value 2, make H1 the production
            // role, then send start with defaultCreateFlags and wait for the sequence to report
            // prepared; on complete the session moves to Preparing.
            changeOp.addStateTransition("complete", "Preparing");
            // step 0 - redirect
            changeOp.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, 2));
            changeOp.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));
            // step 0 - issue command
            changeOp.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction(START_HWCMD,
                    SEQUENCEH1H2, defaultCreateFlags), SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));
            operations.put(START_OPH1, changeOp);

            // op to change dir and role
            Operation changeop_H2 = new Operation(START_OPH2);
            // Same as START_OPH1 except for direction value 3 and role H2. Across this class the
            // two values always go together: 2 with H1 and 3 with H2, in the start, recover and
            // move-back operations alike.
            changeop_H2.addStateTransition("complete", "Preparing");
            // step 0 - redirect
            changeop_H2.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, 3));
            changeop_H2.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 2", "H2"));
            // step 0 - issue command
            changeop_H2.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction(START_HWCMD,
                    SEQUENCEH1H2, defaultCreateFlags), SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));
            operations.put(START_OPH2, changeop_H2);

            // Sends only freeze with no options and moves to Suspended on complete; direction and
            // production role are left unchanged.
            Operation suspendop = new Operation(SUSPEND_OP);
            suspendop.addStateTransition("complete", "Suspended");
            // step 0 issue command
            suspendop.addStep(SessionSteps.singleCmdStep(INIT_STEP, FREEZE_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions()));

            operations.put(SUSPEND_OP, suspendop);

            // op to change dir and role
            Operation recoverop_OPH1 = new Operation(RECOVER_OPH1);
            // Recover is sent before the direction and role change, so the role switch to H2 is
            // the last step before the Target Available transition.
            recoverop_OPH1.addStateTransition("complete", "Target Available");
            // step 0 - issue command
            recoverop_OPH1.addStep(SessionSteps.singleCmdStep(INIT_STEP, RECOVER_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            recoverop_OPH1.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", SEQUENCEH1H2, 3));
            recoverop_OPH1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));

            operations.put(RECOVER_OPH1, recoverop_OPH1);

            // op to change dir and role
            Operation recoverop_OPH2 = new Operation(RECOVER_OPH2);
            // Mirror of RECOVER_OPH1: recover, then direction value 2 and role H1.
            recoverop_OPH2.addStateTransition("complete", "Target Available");
            // step 0 - issue command
            recoverop_OPH2.addStep(SessionSteps.singleCmdStep(INIT_STEP, RECOVER_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            recoverop_OPH2.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forwards", SEQUENCEH1H2, 2));
            recoverop_OPH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));

            operations.put(RECOVER_OPH2, recoverop_OPH2);

            // op to change dir and role
            Operation terminateop = new Operation(TERMINATE_OP);
            // The only operation whose transition is keyed on success rather than complete; on
            // that result the session returns to Defined.
            terminateop.addStateTransition("success", "Defined");
            // step 0 issue command
            terminateop.addStep(SessionSteps.singleCmdStep(INIT_STEP, TERMINATE_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            // only reset the direction if the terminate succeeded
            terminateop.addStep(SessionSteps.multiActionStep("change H1->H2 dir forwards",
                    SessionSteps.stopRunningOpIfAnErrorHasOccurred(), SessionSteps.setSeqDirForward(SEQUENCEH1H2)));

            // H1 is the only mode holding a Defined state, which this operation targets.
            terminateop.addStep(SessionSteps.changeProdRoleUnlessError("Production Role Change", "H1"));
            operations.put(TERMINATE_OP, terminateop);

            Operation movobackTo_sus_H1 = new Operation(MOVE_BACK_TO_SUS_H1_OP);
            // Both move-back operations change the role first and the direction second, send no
            // hardware command, and end in Suspended; plain-mode Target Available states run them
            // on a Suspended event.
            movobackTo_sus_H1.addStateTransition("complete", "Suspended");
            // step 0 issue command
            movobackTo_sus_H1.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H1"));
            movobackTo_sus_H1.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", SEQUENCEH1H2, 2));
            operations.put(MOVE_BACK_TO_SUS_H1_OP, movobackTo_sus_H1);

            Operation movobackTo_sus_H2 = new Operation(MOVE_BACK_TO_SUS_H2_OP);
            movobackTo_sus_H2.addStateTransition("complete", "Suspended");
            // step 0 issue command
            movobackTo_sus_H2.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));
            movobackTo_sus_H2.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", SEQUENCEH1H2, 3));
            operations.put(MOVE_BACK_TO_SUS_H2_OP, movobackTo_sus_H2);

            // The enable and re-enable operations each have one role step and no state transition,
            // so only the production role changes, here from H2 to H2*B.
            Operation enableToSite1Op = new Operation(ENABLE_TO_SITE_1_OP);
            // step 0 issue command
            enableToSite1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_MODE_B));
            operations.put(ENABLE_TO_SITE_1_OP, enableToSite1Op);

            Operation enableToSite2Op = new Operation(ENABLE_TO_SITE_2_OP);
            // step 0 issue command
            enableToSite2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_MODE_B));
            operations.put(ENABLE_TO_SITE_2_OP, enableToSite2Op);

            // op to change role
            Operation enableH1 = new Operation(REENABLE_TO_SITE_1_OP);
            // step 0 issue command
            enableH1.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H1"));
            // Returns the role from H1*B to H1, undoing ENABLE_TO_SITE_2_OP.
            operations.put(REENABLE_TO_SITE_1_OP, enableH1);

            // op to change role
            Operation enableH2 = new Operation(REENABLE_TO_SITE_2_OP);
            // step 0 issue command
            enableH2.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));
            // Returns the role from H2*B to H2, undoing ENABLE_TO_SITE_1_OP.
            operations.put(REENABLE_TO_SITE_2_OP, enableH2);
        }

        catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public FeatureLicense getRequiredFeatureLicense() {
        // The same constant the constructor stores in requiredFeatureLicense.
        return LICENSE;
    }

    @Override
    public int getRequiredFeatureVersion() {
        // The same constant the constructor stores in requiredFeatureVersion.
        return LICENSE_VERSION;
    }

    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        // A new list is built on every call, so a caller that adds to it does not affect later
        // calls.
        ArrayList<String> result = new ArrayList<String>();
        // no states restrict adding copy sets
        return result;
    }

    @Override
    public int getMaximumSessionNameLength() {
        // Returns 58 whatever the instance state.
        return MAX_SESSION_NAME_LENGTH;
    }
}
