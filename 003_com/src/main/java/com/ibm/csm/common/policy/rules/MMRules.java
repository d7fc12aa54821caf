/*
 * Builds, in the constructor, a complete policy description for a two-site session with roles H1
 * and H2 joined by one sequence, "H1-H2". It fills the inherited `sequences`, `states` and
 * `operations` tables. Each role gets a table of named State objects. Each State maps user command
 * names and event names either to an operation tag plus a starting step tag, or to a target
 * session state. Operations are ordered lists of Steps holding actions, stored in `operations`
 * under the same tags the States name. The class has no methods of its own, so the tables filled
 * here are all it contributes.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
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
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Final subclass whose content is fixed once per instance by the constructor; nothing here changes
 * the tables afterwards.
 */
public final class MMRules extends CopyRules {
    /**
     * Fixed serialization id; changing it stops instances serialized under the current value from
     * deserializing.
     */
    private static final long serialVersionUID = 17168131981100631L;

    /**
     * NAME and SHORT_NAME are the first two arguments of the super constructor call.
     */
    public static final String NAME = "Metro Mirror Failover/Failback";
    public static final String SHORT_NAME = "MM";

    /**
     * Copied into the inherited requiredFeatureLicense field in the constructor.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    /**
     * Copied into the inherited requiredFeatureVersion field in the constructor.
     */
    private static final int LICENSE_VERSION = 3;

    /**
     * The one sequence key. It is used for the `sequences` entry, defpartSeqs, every participating
     * list, every CommandAction, SequenceAction and ThreadAction, and as the tail of the "ALL "
     * event names. Renaming it therefore also renames keys such as "ALL H1-H2Prepared".
     */
    public static final String SEQUENCEH1H2 = "H1-H2";
    /**
     * User command names used as keys in each State's userCommands. CSRCvalidCmds repeats these
     * texts as literals, so renaming a constant also needs that array edited.
     */
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    public static final String SUSPEND_USERCMD = "Suspend";
    public static final String STOP_USERCMD = "Stop";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String RECOVER_USERCMD = "Recover";

    // the command checker determines which cmd is valid for each role

    public static final String[] CSRCvalidCmds = { "Start H2->H1", "Start H1->H2", "Suspend", "Stop", "Terminate",
        "Recover" };

    //
    // input/validation data
    //

    // site role mapping
    public static final SessionSiteRoleMap[] sessionSites = { new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
        new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };
    // roles
    public static final String[] roles = { "H1", "H2" };

    /**
     * Passed to super as the allowed hardware types.
     */
    public static final String[] hwSupported = { "ESS", "DS6000", "DS8000" };

    /**
     * Hardware command strings handed to CommandAction; the Recover operations issue
     * RECOVER_HWCMD, whose text is "failover".
     */
    public static final String START_HWCMD = "start";
    public static final String FREEZE_HWCMD = "freeze";
    public static final String STOP_HWCMD = "stop";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String THAW_HWCMD = "thaw";
    public static final String RECOVER_HWCMD = "failover";
    public static final String CHECK_CONSISTENCY = "checkConsistency";

    // the following tags name Operations and their Steps

    public static final String START_OPH1 = "START_OP";
    /**
     * Operation tags. A UserCommand or Event names one of these, and the matching Operation is
     * stored in `operations` under the same tag below. Note that START_OPH1's text is "START_OP"
     * and TERMINATE_OP's is "TERMINATE".
     */
    public static final String START_OPH2 = "START_OPH2";
    public static final String STOP_OP = "STOP_OP";
    public static final String FREEZE_OP = "FREEZE_OP";
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String RECOVER_OP = "RECOVER";
    public static final String RECOVER_OP_H2 = "RECOVER H2";

    /**
     * Step tags. Most commands start their operation at INIT_STEP. Suspend and UNEXPECTED_SUSPEND
     * start FREEZE_OP at FREEZE_STEP, and THAW_STEP names that operation's second step.
     */
    public static final String INIT_STEP = "INIT";
    public static final String FREEZE_STEP = "FREEZE";
    public static final String THAW_STEP = "THAW";

    /**
     * Event key registered in every state except Defined, each time mapped to FREEZE_OP at
     * FREEZE_STEP.
     */
    public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

    public static final String UNKNOWN_STATE = "Unknown";

    // pre-defined sequence
    private static final ArrayList defpartSeqs = new ArrayList();

    static {
        // Runs once at class initialization, before any constructor, so the list handed to super
        // already holds the sequence. The list is static and shared by all instances.
        defpartSeqs.add(SEQUENCEH1H2);
    }

    /**
     * Field initializers run after super() returns but before the rest of the constructor body, so
     * this is set when both Start operations read it. Both Start CommandActions share this one
     * instance.
     */
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

    /**
     * Super receives 2 sites, the six valid commands, the hardware types, the site-to-role map,
     * the roles {H1, H2}, direction "Bi-Directional" and the predefined sequence list.
     */
    public MMRules() {
        // String name, String shortName, String policyType, int numberOfSites,
        // String[] validCommands, String[] allowedHWTypes, SessionSiteRoleMap[] sessionSites, String[] roles,
        // String direction, ArrayList pre-defSequences
        super(NAME, SHORT_NAME, "MM", 2, CSRCvalidCmds, hwSupported, sessionSites, roles, "Bi-Directional", defpartSeqs);
        requiredFeatureLicense = LICENSE;
        requiredFeatureVersion = LICENSE_VERSION;

        // Given as a class name string, so renaming that class is not caught at compile time.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");

        // Any exception while building is printed and swallowed. The object is then returned with
        // its tables filled only up to the failing statement.
        try {
            // freeze when hardware is lost
            setFreezeOnHWLoss(true);

            setStartingProductionRole("H1");

            // Endpoints are read from getRoles() at indexes 0 and 1, so this relies on at least
            // two roles being configured.
            Sequence theSeq = new Sequence(SEQUENCEH1H2, "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
            // The option is keyed by null and gets its own flags instance from the same factory as
            // defaultCreateFlags.
            theSeq.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
            sequences.put(SEQUENCEH1H2, theSeq);

            setStartingProductionRole("H1");

            // prepare H1 and H2 state
            // first add state Hashtable
            Hashtable h1States = new Hashtable();
            // States are keyed first by role name, then by state name. Each role gets its own
            // inner table.
            states.put("H1", h1States);
            Hashtable h2States = new Hashtable();
            states.put("H2", h2States);

            // One list object is shared as the participating sequences of every State below.
            ArrayList h1h2 = new ArrayList();
            h1h2.add(SEQUENCEH1H2);

            // Defined state, shared by H1 and H2
            State defined = new State("Defined");
            defined.setParticipatingSeqs(h1h2);
            defined.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            h1States.put("Defined", defined);
            h2States.put("Defined", defined);

            // Preparing state
            State preparing = new State("Preparing");
            preparing.setParticipatingSeqs(h1h2);

            // user commands
            preparing.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            preparing.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
            preparing.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
            preparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            // events
            preparing.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

            // add event handler when all sessions are in a certain state.
            String allevt = "ALL " + SEQUENCEH1H2;

            // All H1-H2 Prepared event handler
            preparing.events.put(allevt + "Prepared", new SessionStateChangeEvent(allevt + "Prepared", "Prepared"));

            preparing.events.put(allevt + "Defined", new SessionStateChangeEvent(allevt + "Defined", "Defined"));

            // Reaching Defined through either this event or the "ALL H1-H2Defined" event moves to
            // Defined.
            preparing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            // ALL H1-H2 Unknown event
            preparing.events.put(allevt + "Unknown", new SessionStateChangeEvent(allevt + "Unknown", "Suspended", true));

            // ALL H1-H2 Suspended event
            preparing.events.put(allevt + "Suspended", new SessionStateChangeEvent(allevt + "Suspended", "Suspended"));

            h1States.put("Preparing", preparing);

            // same for H2
            preparing = new State("Preparing");
            preparing.setParticipatingSeqs(h1h2);
            // user commands
            preparing.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            preparing.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
            preparing.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
            preparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // events
            preparing.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
            // All H1-H2 Prepared event handler
            preparing.events.put(allevt + "Prepared", new SessionStateChangeEvent(allevt + "Prepared", "Prepared"));
            preparing.events.put(allevt + "Defined", new SessionStateChangeEvent(allevt + "Defined", "Defined"));

            preparing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            // ALL H1-H2 Unknown event
            preparing.events.put(allevt + "Unknown", new SessionStateChangeEvent(allevt + "Unknown", "Suspended", true));

            // ALL H1-H2 Suspended event
            preparing.events.put(allevt + "Suspended", new SessionStateChangeEvent(allevt + "Suspended", "Suspended"));

            h2States.put("Preparing", preparing);

            // prepared state for H1-H2
            State prepared = new State("Prepared");
            prepared.setParticipatingSeqs(h1h2);
            // user commands
            prepared.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            prepared.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
            prepared.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
            prepared.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // events
            prepared.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
            prepared.events.put(allevt + "Defined", new SessionStateChangeEvent(allevt + "Defined", "Defined"));

            prepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            prepared.events.put(allevt + "Unknown", new SessionStateChangeEvent(allevt + "Unknown", "Suspended", true));

            h1States.put("Prepared", prepared);

            prepared = new State("Prepared");
            prepared.setParticipatingSeqs(h1h2);
            // user commands
            prepared.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            prepared.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OP, INIT_STEP));
            prepared.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));
            prepared.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // events
            prepared.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
            prepared.events.put(allevt + "Defined", new SessionStateChangeEvent(allevt + "Defined", "Defined"));

            prepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            prepared.events.put(allevt + "Unknown", new SessionStateChangeEvent(allevt + "Unknown", "Suspended", true));
            h2States.put("Prepared", prepared);

            // suspended state
            State suspended = new State("Suspended");
            suspended.setParticipatingSeqs(h1h2);
            suspended.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            suspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
            suspended.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

            suspended.events.put(allevt + "Defined", new SessionStateChangeEvent(allevt + "Defined", "Defined"));

            suspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            suspended.events.put(allevt + "Prepared", new SessionStateChangeEvent(allevt + "Prepared", "Prepared"));
            // This key has a space after the prefix: "ALL H1-H2 COPYING BUT NOT RECOVERABLE". It
            // moves the session back to Preparing.
            suspended.events.put(allevt + " COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(allevt
                + " COPYING BUT NOT RECOVERABLE", "Preparing"));

            h1States.put("Suspended", suspended);

            suspended = new State("Suspended");
            suspended.setParticipatingSeqs(h1h2);
            suspended.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            suspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // H2's Recover runs RECOVER_OP_H2 rather than RECOVER_OP, so the new production role
            // differs by role.
            suspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
            suspended.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

            suspended.events.put(allevt + "Defined", new SessionStateChangeEvent(allevt + "Defined", "Defined"));

            suspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            suspended.events.put(allevt + "Prepared", new SessionStateChangeEvent(allevt + "Prepared", "Prepared"));
            suspended.events.put(allevt + " COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(allevt
                + " COPYING BUT NOT RECOVERABLE", "Preparing"));

            h2States.put("Suspended", suspended);

            // target available state used for recovery
            State tgtAvailable = new State("Target Available");
            tgtAvailable.setParticipatingSeqs(h1h2);
            tgtAvailable.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
            tgtAvailable.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            tgtAvailable.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            tgtAvailable.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));
            h1States.put("Target Available", tgtAvailable);
            h2States.put("Target Available", tgtAvailable);
            // operation for start H1->H2
            Operation startop = new Operation(START_OPH1);
            startop.addStateTransition("complete", "Preparing");

            Step initStep = new Step(INIT_STEP);
            SessionProdRoleChangeAction changeAction = new SessionProdRoleChangeAction("H1");
            initStep.actions.add(changeAction);
            startop.steps.add(initStep);

            // add step to change direction
            Step changeDir = new Step("Direction Change After Recover");
            // The value given with SequenceAction differs by operation: 2 here and in Terminate, 3
            // in Start H2->H1, and 1 in both Recovers.
            SequenceAction seqDirectionChg = new SequenceAction(SEQUENCEH1H2, 2);
            changeDir.actions.add(seqDirectionChg);
            startop.steps.add(changeDir);

            Step step = new Step("Issue Start");
            CommandAction cmdAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, defaultCreateFlags);
            step.actions.add(cmdAction);

            startop.steps.add(step);
            operations.put(START_OPH1, startop);

            // operation for start H2->H1
            startop = new Operation(START_OPH2);
            startop.addStateTransition("complete", "Preparing");

            initStep = new Step(INIT_STEP);
            changeAction = new SessionProdRoleChangeAction("H2");
            initStep.actions.add(changeAction);
            startop.steps.add(initStep);

            // add step to change direction
            changeDir = new Step("Direction Change After Recover");
            seqDirectionChg = new SequenceAction(SEQUENCEH1H2, 3);
            changeDir.actions.add(seqDirectionChg);
            startop.steps.add(changeDir);

            step = new Step("Issue Start");
            cmdAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, defaultCreateFlags);
            step.actions.add(cmdAction);
            startop.steps.add(step);
            operations.put(START_OPH2, startop);

            // operation for suspend (freeze, then thaw)
            Operation stopop = new Operation(FREEZE_OP);
            stopop.addStateTransition("complete", "Suspended");

            step = new Step(FREEZE_STEP);
            // Each CommandAction gets fresh flags from getCmdFlagsWithNoOptions instead of sharing
            // one instance.
            CmdFlags addFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdAction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, addFlags);
            // Freeze and thaw are the only CommandActions given setAllAffectedDrivers(true).
            cmdAction.setAllAffectedDrivers(true); // allAffectedDrivers for freeze
            step.actions.add(cmdAction);
            stopop.steps.add(step);

            step = new Step(THAW_STEP);
            // Added ahead of the thaw command in the same step; it is the only
            // StepBreakOnErrorAction in these rules.
            StepBreakOnErrorAction breakAction = new StepBreakOnErrorAction();
            step.actions.add(breakAction);
            addFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdAction = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, addFlags);
            cmdAction.setAllAffectedDrivers(true); // allAffectedDrivers for thaw too
            step.actions.add(cmdAction);
            stopop.steps.add(step);

            // check consistency after the thaw step
            step = new Step("Check H1H2 consistency");
            // The action is named by a class name string and runs as the third step, after thaw.
            ThreadAction checkConsistency = new ThreadAction(SEQUENCEH1H2,
                "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");

            step.actions.add(checkConsistency);
            stopop.steps.add(step);

            operations.put(FREEZE_OP, stopop);

            // operation for stop
            stopop = new Operation(STOP_OP);
            stopop.addStateTransition("complete", "Suspended");
            step = new Step(INIT_STEP);
            addFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdAction = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, addFlags);
            step.actions.add(cmdAction);
            stopop.steps.add(step);
            operations.put(STOP_OP, stopop);

            // terminate all copies
            stopop = new Operation(TERMINATE_OP);
            stopop.addStateTransition("success", "Defined");
            step = new Step(INIT_STEP);
            addFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, addFlags);
            step.actions.add(cmdAction);
            stopop.steps.add(step);

            // add step to change direction
            changeDir = new Step("Direction Change After Terminate");
            // Uses the same SequenceAction value, 2, as Start H1->H2.
            seqDirectionChg = new SequenceAction(SEQUENCEH1H2, 2);
            changeDir.actions.add(seqDirectionChg);
            stopop.steps.add(changeDir);

            // add step to change production role
            Step changeRole = new Step("Production Role Change");
            // Resets production to H1, matching setStartingProductionRole("H1"). After Terminate
            // the session is in Defined with the same starting role as a new session.
            SessionProdRoleChangeAction roleChgAction = new SessionProdRoleChangeAction("H1");
            changeRole.actions.add(roleChgAction);
            stopop.steps.add(changeRole);

            operations.put(TERMINATE_OP, stopop);

            // operation for recover: failover
            Operation recover = new Operation(RECOVER_OP);
            recover.addStateTransition("complete", "Target Available");

            step = new Step(INIT_STEP);
            cmdAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(cmdAction);
            recover.steps.add(step);

            // add step to change direction
            changeDir = new Step("Direction Change After Recover");
            seqDirectionChg = new SequenceAction(SEQUENCEH1H2, 1);
            changeDir.actions.add(seqDirectionChg);
            recover.steps.add(changeDir);

            // add step to change production role to new role
            Step changeProd = new Step("Production Role Change");
            SessionProdRoleChangeAction prodChgAction = new SessionProdRoleChangeAction("H2");
            changeProd.actions.add(prodChgAction);
            recover.steps.add(changeProd);
            operations.put(RECOVER_OP, recover);

            // recover while H2 is production: failover back to H1
            recover = new Operation(RECOVER_OP_H2);
            recover.addStateTransition("complete", "Target Available");

            step = new Step(INIT_STEP);
            cmdAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(cmdAction);
            recover.steps.add(step);

            // add step to change direction
            changeDir = new Step("Direction Change After Recover");
            seqDirectionChg = new SequenceAction(SEQUENCEH1H2, 1);
            changeDir.actions.add(seqDirectionChg);
            recover.steps.add(changeDir);
            // add step to change production role to new role
            changeProd = new Step("Production Role Change");
            prodChgAction = new SessionProdRoleChangeAction("H1");
            changeProd.actions.add(prodChgAction);
            recover.steps.add(changeProd);
            operations.put(RECOVER_OP_H2, recover);
        } catch (Exception ex) {
            // Only prints the trace and does not rethrow, so callers get an object whose tables
            // may be partly filled.
            ex.printStackTrace();
        }
    }

}
