/*
 * Declares the copy policy for a one-way asynchronous mirror on SVC hardware, from an H1 volume
 * role to an H2 role, carried by a single relationship sequence, H1-H2. The constructor passes a
 * fixed command list, site map, roles and default participating sequence to CopyRules. The
 * overridden build methods then fill the inherited sequence, state and operation tables. Every
 * session state lives under the H1 mode: user commands in a state run an operation by its key, and
 * aggregated sequence events either move the session to another state or rerun the start
 * operation. Each operation runs a hardware command on H1-H2 from an INIT step and names the state
 * it leads to.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.EnableAutoRestartOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class GMBasicSVCRules extends CopyRules {
    private static final long serialVersionUID = 17168106180321L;
    public static final String NAME = "Global Mirror Single Direction";
    public static final String SHORT_NAME = "GMBasicSVC";
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;
    private static final int LICENSE_VERSION = 3;

    public static final String SEQUENCEH1H2     = "H1-H2";
    public static final String START_USERCMD            = UserCommand.SessionCommands.RC_START_USERCMD.getCommandName();
    public static final String SUSPEND_USERCMD          = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
    public static final String TERMINATE_USERCMD        = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
    public static final String RECOVER_USERCMD          = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();

    /**
     * The four user commands this policy accepts; each state below enables only a subset, for
     * example Suspended is the only state offering recover and Defined offers only start.
     */
    public static final String[] CSRCvalidCmds = new String [] {
            START_USERCMD, SUSPEND_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD
    };

    /**
     * Maps Site 1 to the H1 role and Site 2 to the H2 role, matching the two entries in roles.
     */
    public static final SessionSiteRoleMap[] sessionSites = {
            new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
            new SessionSiteRoleMap("Site 2", new String[]{"H2"})};

    public static final String[] roles = {"H1", "H2"};
    public static final String[] hwSupported = {"SVC"};

    /**
     * Hardware command names handed to the CommandAction objects in buildOperations; the recover
     * operation sends the failover command.
     */
    public static final String START_HWCMD					= "start";
    public static final String FREEZE_HWCMD					= "freeze";
    public static final String TERMINATE_HWCMD				= "terminate";
    public static final String RECOVER_HWCMD				= "failover";

    /**
     * Keys under which operations are looked up when a state's command or event runs one;
     * TERMINATE_OP and RECOVER_OP hold the plain strings TERMINATE and RECOVER.
     */
    public static final String START_OP			= "START_OP";
    public static final String FREEZE_OP		= "FREEZE_OP";
	public static final String TERMINATE_OP		= "TERMINATE";
    public static final String RECOVER_OP			= "RECOVER";

    public static final String INIT_STEP		    = "INIT";


    /**
     * Event name that the Preparing, Prepared and Suspended states bind to a restart through
     * START_OP rather than to a state change.
     */
    public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

    /**
     * Appended to the event prefix to form "ALL H1-H2Unknown", which leads to Suspended only
     * through the heartbeat-conditional transition.
     */
    public static final String UNKNOWN_STATE = "Unknown";

    /**
     * Filled once in the static block with H1-H2 and passed to the superclass constructor as the
     * default participating sequences.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();

    static {
        // CSRC Policy Default Participating Seqs
        defpartSeqs.add(SEQUENCEH1H2);
    }

    /**
     * After the shared setup, enables freeze, requires feature version 3 of the basic license,
     * names the command checker class by its fully qualified string and makes H1 the role that
     * starts as production.
     */
    public GMBasicSVCRules() {
        super(NAME, SHORT_NAME, "GM", 2, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", defpartSeqs , RMPermission.ActionCategory.CATEGORY_RC);
        this.setAllowfreeze(true);
        this.requiredFeatureVersion = LICENSE_VERSION;
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMSVCCmdChecker");
        setStartingProductionRole("H1");
    }

    @Override
    protected void buildLicense() {
        super.setLicense(LICENSE);
    }

    @Override
    protected void buildValidCommands() {
        super.setValidCmds(CSRCvalidCmds);
    }

    /**
     * Builds a one-entry option table holding the auto-restart option under the key Enable Auto
     * Restart.
     */
    @Override
    protected void buildOptions() {
        Hashtable<String, Options> options = new Hashtable<String, Options>();
        options.put("Enable Auto Restart", new EnableAutoRestartOption());
        this.setOptions(options);
    }

    @Override
    protected void buildSequences() {
        // The sequence runs from roles[0], H1, to roles[1], H2; its single option entry, keyed by
        // null, carries the default asynchronous continuous-copy command flags.
        Sequence sequenceAB = new Sequence(SEQUENCEH1H2, "GM", "GMSVC", 0, 1, getRoles()[0], getRoles()[1]);
        sequenceAB.addSequenceOption(null, new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GM"));
        sequences.put(SEQUENCEH1H2, sequenceAB);
    }

    @Override
    protected void buildStates() {

        // Every state table is stored under the H1 key of states, and the functional list built
        // next, holding only H1-H2, is shared by all five states.
        Hashtable<String, State> statesH1 = new Hashtable<String, State>();
        states.put("H1", statesH1);

        ArrayList<String> functionalSeqs = new ArrayList<String>();
        functionalSeqs.add(SEQUENCEH1H2);

        // Defined
        State stateDefined = new State("Defined");
        stateDefined.setParticipatingSeqs(functionalSeqs);
        stateDefined.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP, INIT_STEP));
        statesH1.put("Defined", stateDefined);

        // Preparing
        State statePreparing = new State("Preparing");
        statePreparing.setParticipatingSeqs(functionalSeqs);
        statePreparing.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP, INIT_STEP));
        statePreparing.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
        statePreparing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
        // Event names are built as "ALL " plus the sequence name plus a status, e.g. "ALL " +
        // "H1-H2" + "Prepared" gives "ALL H1-H2Prepared", with no space between sequence and
        // status.
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", Event.changeStateTo("Prepared"));
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Defined", Event.changeStateTo("Defined"));
        // Preparing and Prepared both return to Defined either on the H1-H2-specific event or on
        // the generic ALL SEQUENCES DEFINED event.
        statePreparing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE, Event.changeStateToIfHeartbeatOn("Suspended"));
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", Event.changeStateTo("Suspended"));
        statePreparing.onEvent("ALL " + SEQUENCEH1H2 + "Target Available", Event.changeStateTo("Target Available"));
        // An unexpected suspend while preparing reruns START_OP, whose completion transition
        // brings the session back to Preparing.
        statePreparing.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OP));
        statesH1.put("Preparing", statePreparing);

        // Prepared
        State statePrepared = new State("Prepared");
        statePrepared.setParticipatingSeqs(functionalSeqs);
        statePrepared.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP, INIT_STEP));
        statePrepared.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
        statePrepared.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
        statePrepared.onEvent("ALL " + SEQUENCEH1H2 + "Defined", Event.changeStateTo("Defined"));
        statePrepared.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePrepared.onEvent("ALL " + SEQUENCEH1H2 + UNKNOWN_STATE, Event.changeStateToIfHeartbeatOn("Suspended"));
        statePrepared.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", Event.changeStateTo("Suspended"));
        statePrepared.onEvent("ALL " + SEQUENCEH1H2 + "Target Available", Event.changeStateTo("Target Available"));
        // Prepared reacts the same way, restarting through START_OP instead of dropping to
        // Suspended.
        statePrepared.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OP));
        statesH1.put("Prepared", statePrepared);

        // Suspended
        State stateSuspended = new State("Suspended");
        stateSuspended.setParticipatingSeqs(functionalSeqs);
        stateSuspended.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP, INIT_STEP));
        stateSuspended.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
        stateSuspended.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP, INIT_STEP));
        stateSuspended.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspended.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspended.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", Event.changeStateTo("Prepared"));
        stateSuspended.onEvent("ALL " + SEQUENCEH1H2 + "Preparing", Event.changeStateTo("Preparing"));
        // The status part here begins with a space, giving "ALL H1-H2 COPYING BUT NOT
        // RECOVERABLE", which is handled the same as Preparing.
        stateSuspended.onEvent("ALL " + SEQUENCEH1H2 + " COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspended.onEvent("ALL " + SEQUENCEH1H2 + "Target Available", Event.changeStateTo("Target Available"));
        stateSuspended.onEvent(UNEXPECTED_SUSPEND, Event.runOp(START_OP));
        statesH1.put("Suspended", stateSuspended);

        // Target Available
        State statetgtAvail = new State("Target Available");
        statetgtAvail.setParticipatingSeqs(functionalSeqs);
        // Target Available offers only start and terminate; suspend and recover are not available
        // from here.
        statetgtAvail.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP, INIT_STEP));
        statetgtAvail.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
        statetgtAvail.onEvent("ALL " + SEQUENCEH1H2 + "Suspended", Event.changeStateTo("Suspended"));
        // Instead of switching straight to Preparing or Prepared, these events run START_OP, so a
        // copying report in Target Available sends the start command again and its completion
        // lands in Preparing.
        statetgtAvail.onEvent("ALL " + SEQUENCEH1H2 + "Preparing", Event.runOp(START_OP));
        statetgtAvail.onEvent("ALL " + SEQUENCEH1H2 + "Prepared", Event.runOp(START_OP));
        statesH1.put("Target Available", statetgtAvail);
    }

    @Override
    protected void buildOperations() throws CopyRulesFormationException {
        // START_OP has a single INIT step that issues the start hardware command on H1-H2 with the
        // default asynchronous flags and then posts a waiting-for-prepared status message;
        // completion sets the session to Preparing.
        Operation activeModeInit = new Operation(START_OP);
        activeModeInit.addStateTransition("complete", "Preparing");

        Step activeModeInitStepInit = new Step(INIT_STEP);

        CommandAction startABAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
        activeModeInitStepInit.actions.add(startABAction);

        // Added after the start command so the status message comes second in the step's action
        // list.
        activeModeInitStepInit.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));

        activeModeInit.steps.add(activeModeInitStepInit);
        operations.put(START_OP, activeModeInit);

        // Create FreezeOperation
        FreezeOperation activeModeFreeze = new FreezeOperation(SEQUENCEH1H2);
        activeModeFreeze.addStateTransition("complete", "Suspended");
        this.registerOperation(activeModeFreeze);

        // TERMINATE
        Operation terminateOP = new Operation(TERMINATE_OP);
        terminateOP.addStateTransition("success", "Defined");

        Step terminateStepInit = new Step(INIT_STEP);
        CommandAction terminateABAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        terminateStepInit.actions.add(terminateABAction);

        terminateOP.steps.add(terminateStepInit);
        operations.put(TERMINATE_OP, terminateOP);

        // Recover
        Operation recoverOP = new Operation(RECOVER_OP);
        recoverOP.addStateTransition("complete", "Target Available");

        Step recoverStepInit = new Step(INIT_STEP);
        CommandAction recoverAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        recoverStepInit.actions.add(recoverAction);

        recoverOP.steps.add(recoverStepInit);
        operations.put(RECOVER_OP, recoverOP);
    }

    /**
     * Returns a new empty list, so this policy names no states that restrict adding copy sets.
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        return new ArrayList<String>();
    }

}
