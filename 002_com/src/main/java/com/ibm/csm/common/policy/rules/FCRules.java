/*
 * Defines the FlashCopy session rules as a state machine built once in the constructor. It
 * registers the single H1-T1 sequence, option sets per hardware family, the states a session can
 * be in with the user commands each accepts and the events that move it, and the operations those
 * commands run. A user command names an operation and the INIT step; the operation's step sends a
 * hardware command on H1-T1, and its success or error transition picks the next state. Later
 * sequence events such as "ALL H1-T1Defined" move the session again.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The session rules for FlashCopy sessions.
 *
 */
public final class FCRules extends CopyRules {

    private static final long serialVersionUID = 17168131981100791L;
    public static final String NAME = "FlashCopy";
    public static final String SHORT_NAME = "FC";
    static final private FeatureLicense LICENSE = FeatureLicense.FEATURE_FREE;
    static final private int LICENSE_VERSION = 3;
    public static final String SEQUENCEH1T1 = "H1-T1";
    public static final String FLASH_USERCMD = "Flash";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String START_USERCMD = "Start";
    public static final String INITBG_USERCMD = "Initiate Background Copy";
    static public final String[] validCmds = { FLASH_USERCMD, START_USERCMD,
            TERMINATE_USERCMD, INITBG_USERCMD, };
    public static final SessionSiteRoleMap[] sessionSites =
    { new SessionSiteRoleMap("Site 1", new String[] { "H1", "T1" }) };
    public static final String[] roles =
    { "H1", "T1" };
    public static final String[] hwSupported =
    { "ESS", "SVC", "DS6000", "DS8000" };
    /**
     * Hardware command names sent through CommandAction, distinct from the user command names
     * above; Initiate Background Copy has no hardware command of its own and reuses terminate.
     */
    private static final String FLASH_HWCMD = "flash";
    private static final String START_HWCMD = "start";
    private static final String TERMINATE_HWCMD = "terminate";
    private static final String FLASH_OP = "FLASH_OP";
    private static final String PREPARE_OP = "PREPARE_OP";
    private static final String TERMINATE_OP = "TERMINATE_OP";
    private static final String INIT_BG_OP = "INIT_BG_OP";
    private static final String INIT_STEP = "INIT";
    /**
     * One flags object shared by the start, flash and terminate command actions, so a change to it
     * reaches all three; the background-copy action builds its own flags instead.
     */
    private CmdFlags usePolicy = new CmdFlags();

    // Default Sequences for this rule
    final private static ArrayList defpartSeqs = new ArrayList();
    static {
        // Filled once when the class loads, before any constructor passes the list to the
        // superclass as the default participating sequences.
        defpartSeqs.add(FCRules.SEQUENCEH1T1);
    }

    /**
     * Returns the two states, Preparing and Prepared, in which adding copy sets is restricted;
     * each call builds a new fixed-size list from the array.
     */
    protected List<String> getRestrictedAddCopySetStates() {
        return Arrays.asList(new String[] { "Preparing", "Prepared" });
    }

    public FCRules() {
        super(NAME, SHORT_NAME, "FC", 2, validCmds, hwSupported, sessionSites,
                roles, "Point in Time", defpartSeqs);
        this.requiredFeatureLicense = LICENSE;
        this.requiredFeatureVersion = LICENSE_VERSION;
        this.setCheckCmdClass("com.ibm.csm.server.checkcmd.FCCmdChecker");

        try {
            // All states are registered under role H1 only, the starting production role set
            // below; the table is put into states before it is filled, so the later puts land in
            // the stored map.
            Hashtable roleStateMap = new Hashtable();
            states.put("H1", roleStateMap);

            setSeqForOptions(SEQUENCEH1T1);
            setStartingProductionRole("H1");

            //Setup the Options
            Hashtable optionMap = new Hashtable();

            // Options are keyed by hardware family: ESS FlashCopy gets default flash and terminate
            // flag sets, SVC FlashCopy a default options object.
            optionMap.put("ESSFC", new ESSFCOptions(
                    ESSFCFlashCmdOption.getCmdFlagsWithDefaultOptionsSEFC(),
                    ESSFCTerminateCmdOption.getCmdFlagsWithDefaultOptions()));
            optionMap.put("SVCFC", new SVCFCOptions());
            setOptions(optionMap);

            Sequence tmpSeq = new Sequence(SEQUENCEH1T1, "FC", "FC", 0, 1,
                    this.getRoles()[0], this.getRoles()[1]);
            this.sequences.put(SEQUENCEH1T1, tmpSeq);

            // The same list instance is passed to every state below.
            ArrayList partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1T1);

            //Initial State
            State initState = new State("Defined");
            initState.setParticipatingSeqs(partSeqs);
            // Start runs PREPARE_OP from its INIT step; Defined accepts only Start and Flash, so
            // Terminate is not offered until the session has left Defined.
            UserCommand startCmd = new UserCommand(START_USERCMD, PREPARE_OP,
                    INIT_STEP, new int[] { 1 });
            initState.userCommands.put(START_USERCMD, startCmd);
            UserCommand flashCmd = new UserCommand(FLASH_USERCMD, FLASH_OP,
                    INIT_STEP);
            initState.userCommands.put(FLASH_USERCMD, flashCmd);
            roleStateMap.put("Defined", initState);

            //Preparing
            State preparing = new State("Preparing");
            // Marked as transitioning, as are Prepared and Terminating; Defined, Target Available
            // and Suspended are not.
            preparing.setTransitioningState(true);
            preparing.setParticipatingSeqs(partSeqs);
            UserCommand termCmd = new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP);
            preparing.userCommands.put(TERMINATE_USERCMD, termCmd);
            // Event keys are "ALL " plus the sequence name plus a state name, and each maps to the
            // state of that name, here Prepared.
            String event = "ALL H1-T1Prepared";
            SessionStateChangeEvent sEvent = new SessionStateChangeEvent(event,
                    "Prepared");
            preparing.events.put(event, sEvent);
            event = "ALL H1-T1Defined";
            sEvent = new SessionStateChangeEvent(event, "Defined");
            preparing.events.put(event, sEvent);
            roleStateMap.put("Preparing", preparing);

            //Prepared
            State prepared = new State("Prepared");
            // Prepared offers Start again along with Flash and Terminate, and only the Defined
            // event leaves it, so a Flash from here goes through FLASH_OP to Target Available on
            // success.
            prepared.setTransitioningState(true);
            prepared.setParticipatingSeqs(partSeqs);
            startCmd = new UserCommand(START_USERCMD, PREPARE_OP, INIT_STEP,
                    new int[] { 1 });
            prepared.userCommands.put(START_USERCMD, startCmd);
            flashCmd = new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP);
            prepared.userCommands.put(FLASH_USERCMD, flashCmd);
            termCmd = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                    INIT_STEP);
            prepared.userCommands.put(TERMINATE_USERCMD, termCmd);
            event = "ALL H1-T1Defined";
            sEvent = new SessionStateChangeEvent(event, "Defined");
            prepared.events.put(event, sEvent);
            roleStateMap.put("Prepared", prepared);

            //Target Available
            State TA = new State("Target Available");
            TA.setParticipatingSeqs(partSeqs);
            startCmd = new UserCommand(START_USERCMD, PREPARE_OP, INIT_STEP,
                    new int[] { 1 });
            TA.userCommands.put(START_USERCMD, startCmd);
            flashCmd = new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP);
            TA.userCommands.put(FLASH_USERCMD, flashCmd);
            termCmd = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                    INIT_STEP);
            TA.userCommands.put(TERMINATE_USERCMD, termCmd);
            // Background copy is offered only in this state, after a successful flash; it runs
            // INIT_BG_OP, which registers no state transitions.
            UserCommand initBgCopyCmd = new UserCommand(INITBG_USERCMD,
                    INIT_BG_OP, INIT_STEP, new int[] { 2 });
            TA.userCommands.put(INITBG_USERCMD, initBgCopyCmd);
            event = "ALL H1-T1Defined";
            sEvent = new SessionStateChangeEvent(event, "Defined");
            TA.events.put(event, sEvent);
            roleStateMap.put("Target Available", TA);

            //Suspended
            State suspend = new State("Suspended");
            suspend.setParticipatingSeqs(partSeqs);
            startCmd = new UserCommand(START_USERCMD, PREPARE_OP, INIT_STEP,
                    new int[] { 1 });
            suspend.userCommands.put(START_USERCMD, startCmd);
            flashCmd = new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP);
            suspend.userCommands.put(FLASH_USERCMD, flashCmd);
            termCmd = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                    INIT_STEP);
            suspend.userCommands.put(TERMINATE_USERCMD, termCmd);
            // Suspended is reached on a start or flash error; besides Defined it listens for "ALL
            // H1-T1Target Available", the only event in this table that leads to Target Available.
            event = "ALL H1-T1Target Available";
            sEvent = new SessionStateChangeEvent(event, "Target Available");
            suspend.events.put(event, sEvent);
            event = "ALL H1-T1Defined";
            sEvent = new SessionStateChangeEvent(event, "Defined");
            suspend.events.put(event, sEvent);
            roleStateMap.put("Suspended", suspend);

            //Terminating

            State terminating = new State("Terminating");
            // Terminating accepts no user commands; TERMINATE_OP moves the session here on
            // success, and only the Defined event leads out.
            terminating.setTransitioningState(true);
            terminating.setParticipatingSeqs(partSeqs);
            event = "ALL H1-T1Defined";
            sEvent = new SessionStateChangeEvent(event, "Defined");
            terminating.events.put(event, sEvent);
            roleStateMap.put("Terminating", terminating);

            //Create the Operations

            //Start
            Step curStep;
            CommandAction cmdAction;
            // Example: Start from Defined runs this operation; on success the session goes to
            // Preparing, then "ALL H1-T1Prepared" takes it to Prepared, while an error sends it to
            // Suspended.
            Operation startOp = new Operation(PREPARE_OP);
            startOp.addStateTransition("success", "Preparing");
            startOp.addStateTransition("error", "Suspended");

            // Every operation uses a step named INIT, matching the step name each UserCommand
            // above passes.
            curStep = new Step(INIT_STEP);
            cmdAction = new CommandAction(START_HWCMD, SEQUENCEH1T1, usePolicy);
            curStep.actions.add(cmdAction);
            // The status action is added after the start command, so it follows the command in the
            // step.
            curStep.actions.add(new SetStatusMessageAction(
                    new WaitingForPreparedMessage(SEQUENCEH1T1)));
            startOp.steps.add(curStep);
            operations.put(PREPARE_OP, startOp);

            //Flash
            Operation flashOp = new Operation(FLASH_OP);
            flashOp.addStateTransition("success", "Target Available");
            flashOp.addStateTransition("error", "Suspended");

            curStep = new Step(INIT_STEP);
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEH1T1, usePolicy);
            curStep.actions.add(cmdAction);
            flashOp.steps.add(curStep);
            operations.put(FLASH_OP, flashOp);

            //Terminate
            Operation termOp = new Operation(TERMINATE_OP);
            // Only a success transition is registered for terminate, while start and flash each
            // register both success and error.
            termOp.addStateTransition("success", "Terminating");

            curStep = new Step(INIT_STEP);
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1T1,
                    usePolicy);
            curStep.actions.add(cmdAction);
            termOp.steps.add(curStep);
            operations.put(TERMINATE_OP, termOp);

            //InitBgCopy
            Operation initBgOp = new Operation(INIT_BG_OP);

            curStep = new Step(INIT_STEP);
            // Background copy sends the terminate hardware command with only the
            // INITIATE_BACKGROUND_COPY option, using fresh flags rather than usePolicy.
            CmdFlags initBgCopyFlags = new CmdFlags(
                    new CmdFlagOption[] { ESSFCTerminateCmdOption.INITIATE_BACKGROUND_COPY });
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1T1,
                    initBgCopyFlags);
            curStep.actions.add(cmdAction);
            initBgOp.steps.add(curStep);
            operations.put(INIT_BG_OP, initBgOp);

        } catch (Exception e) {
            // Any exception while building the tables is printed and swallowed, so the constructor
            // still returns, keeping whatever states and operations were registered before the
            // failure.
            e.printStackTrace();
        }

    }
}
