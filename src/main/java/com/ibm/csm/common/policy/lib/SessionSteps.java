/*
 * Static factory for policy building blocks. Each method either returns one configured Action or
 * wraps actions into a new named Step by adding them to its actions list. Operations compose
 * these, e.g. multiActionStep(name, runCmdAction(...), stopRunningStepIfAnErrorHasOccurred()), and
 * the actions keep the order given. Command actions come in variants that differ only in one
 * setter called after construction: already-started check, ignore errors, or all affected drivers.
 * DriverCommand overloads pass the enum's getMethod() text to the String overloads. Nothing is
 * stored between calls, and every call builds new objects.
 */
package com.ibm.csm.common.policy.lib;

import com.ibm.csm.common.policy.Action;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CheckIfHeartbeatOnAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.BackupIDCommandAction;
import com.ibm.csm.common.policy.HyperswapAction;
import com.ibm.csm.common.policy.MigrationAction;
import com.ibm.csm.common.policy.OperationAction;
import com.ibm.csm.common.policy.SessionStartRoleChangeAction;
import com.ibm.csm.common.policy.StepBreakOnSuccessAction;
import com.ibm.csm.common.policy.OperationBreakOnErrorAction;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

public class SessionSteps {

    /**
     * Wraps one HyperSwap action, bound to the session with on(), in a new step. The four builders
     * below follow the same shape and differ only in the action name.
     */
    public static Step hyperswapLoadAsync(String stepName, String sessionToPerformActionOn) {
        Step step = new Step(stepName);

        HyperswapAction hyperswapLoadAsync = SessionSteps.runHyperswapAction("LOAD_ASYNC");

        step.actions.add(hyperswapLoadAsync.on(sessionToPerformActionOn));

        return step;
    }
    
    /**
     * The action name here is lower-case "hyperswap".
     */
    public static Step hyperswapCmd(String stepName, String sessionToPerformActionOn) {
        Step step = new Step(stepName);

        HyperswapAction hyperswap = SessionSteps.runHyperswapAction("hyperswap");

        step.actions.add(hyperswap.on(sessionToPerformActionOn));

        return step;
    }

    public static Step hyperswapPurge(String stepName, String sessionToPerformActionOn) {
        Step step = new Step(stepName);

        HyperswapAction hyperswapPurge = SessionSteps.runHyperswapAction("Purge Action");

        step.actions.add(hyperswapPurge.on(sessionToPerformActionOn));

        return step;
    }

    public static Step hyperswapCriticalPurge(String stepName, String sessionToPerformActionOn) {
        Step step = new Step(stepName);

        HyperswapAction hyperswapCriticalPurge = SessionSteps.runHyperswapAction("CRITICAL_PURGE");

        step.actions.add(hyperswapCriticalPurge.on(sessionToPerformActionOn));

        return step;
    }

    public static Step hyperswapSuspend(String stepName, String sessionToPerformActionOn) {
        Step step = new Step(stepName);

        HyperswapAction hyperswapSuspend = SessionSteps.runHyperswapAction("SUSPEND");

        step.actions.add(hyperswapSuspend.on(sessionToPerformActionOn));

        return step;
    }
    
    /**
     * The session argument goes to changeProdRole, whose parameter is a role, so this text becomes
     * the role of the action.
     */
    public static Step changeProdRoleStep(String stepName, String sessionToPerformActionOn) {

        Step step = new Step(stepName);
        step.actions.add(changeProdRole(sessionToPerformActionOn));
        return step;
    }

    /**
     * The break-on-error action is added first, so an error flag that is already set can stop the
     * step before the role change runs. The role action is built directly with its constructor
     * here.
     */
    public static Step changeProdRoleUnlessError(String stepName, String sessionToPerformActionOn) {

        Step step = new Step(stepName);
        step.actions.add(new StepBreakOnErrorAction());
        step.actions.add(new SessionProdRoleChangeAction(sessionToPerformActionOn));
        return step;
    }

    /**
     * dir is passed through unchecked. setSeqDirForward and setSeqDirBackward supply the two named
     * direction codes.
     */
    public static Step changeSeqDirStep(String stepName, String sessionToPerformActionOn, int dir) {

        Step step = new Step(stepName);
        step.actions.add(SessionSteps.setSeqDir(sessionToPerformActionOn, dir));
        return step;
    }

    public static Step singleCmdStep(String stepName, String cmd, String sessionToPerformActionOn, CmdFlags cmdOptions) {

        Step step = new Step(stepName);
        step.actions.add(runCmdAction(cmd, sessionToPerformActionOn, cmdOptions));
        return step;
    }

    /**
     * Same as singleCmdStep, except the command action has its ignore-errors flag set.
     */
    public static Step singleCmdStepButIgnoreErrors(String stepName, String cmd, String sessionToPerformActionOn, CmdFlags cmdOptions) {

        Step step = new Step(stepName);
        step.actions.add(runCmdActionIgnoreErrors(cmd, sessionToPerformActionOn, cmdOptions));
        return step;
    }

    /**
     * Runs the command on all affected drivers instead of only the session's own.
     */
    public static Step singleCmdStepOnAllAffectedDrivers(String stepName, String cmd, String sessionToPerformActionOn,
            CmdFlags cmdOptions) {

        Step step = new Step(stepName);
        step.actions.add(runCmdActionAllAffectedDrivers(cmd, sessionToPerformActionOn, cmdOptions));
        return step;
    }

    /**
     * Actions are added in argument order. With no arguments, the step is returned with no
     * actions.
     */
    public static Step multiActionStep(String stepName, Action... actions) {

        Step step = new Step(stepName);
        for (Action action : actions) {
            step.actions.add(action);
        }
        return step;
    }

    /**
     * Delegates to the varargs builder, which gives a step with one action.
     */
    public static Step singleActionStep(String stepName, Action action) {

        return multiActionStep(stepName, action);
    }

    public static Action setSeqDir(String session, int seqDirection) {

        return new SequenceAction(session, seqDirection);

    }

    public static Action setSeqDirForward(String session) {
        return new SequenceAction(session, SequenceAction.FORWARD_DIRECTION);

    }

    public static Action setSeqDirBackward(String session) {
        return new SequenceAction(session, SequenceAction.BACKWARDS_DIRECTION);

    }

    /**
     * Takes a ThreadAction that is already built, e.g. one from createThread, and adds it as the
     * only action.
     */
    public static Step singleThreadAction(String stepName, ThreadAction threadToStart) {
        Step step = new Step(stepName);
        step.actions.add(threadToStart);
        return step;
    }

    public static Action changeProdRole(String role) {

        return new SessionProdRoleChangeAction(role);
    }

    /**
     * Supplies no-options flags. For example, runCmdAction(DriverCommand.STOP, s) becomes
     * runCmdAction(STOP.getMethod(), s, no-options flags).
     */
    public static CommandAction runCmdAction(DriverCommand cmdEnum, String sessionToPerformActionOn) {

        return runCmdAction(cmdEnum.getMethod(), sessionToPerformActionOn, ContinuousCmdOption.getCmdFlagsWithNoOptions());
    }

    public static CommandAction runCmdAction(DriverCommand cmdEnum, String sessionToPerformActionOn, CmdFlags cmdOptions) {

        return runCmdAction(cmdEnum.getMethod(), sessionToPerformActionOn, cmdOptions);
    }

    public static CommandAction runCmdAction(String methodToPerform, String sessionToPerformActionOn) {

        return runCmdAction(methodToPerform, sessionToPerformActionOn, ContinuousCmdOption.getCmdFlagsWithNoOptions());
    }

    /**
     * Every runCmdAction overload ends here, with no extra flag set on the action.
     */
    public static CommandAction runCmdAction(String cmd, String sessionToPerformActionOn, CmdFlags cmdOptions) {

        CommandAction cmdAction = new CommandAction(cmd, sessionToPerformActionOn, cmdOptions);

        return cmdAction;
    }

    /**
     * The already-started check is the only thing that sets this apart from runCmdAction.
     */
    public static CommandAction runCmdActionUnlessAlreadyStarted(String cmd, String sessionToPerformActionOn, CmdFlags cmdOptions) {

        CommandAction cmdAction = new CommandAction(cmd, sessionToPerformActionOn, cmdOptions);
        cmdAction.setCheckIfAlreadyStarted(true);
        return cmdAction;
    }

    public static CommandAction runCmdActionIgnoreErrors(String cmd, String sessionToPerformActionOn, CmdFlags cmdOptions) {

        CommandAction cmdAction = new CommandAction(cmd, sessionToPerformActionOn, cmdOptions);
        cmdAction.setIgnoreErrors(true);
        return cmdAction;
    }

    /**
     * Unlike runCmdAction(DriverCommand, String), this supplies default-options flags, not
     * no-options flags. So a THAW built this way, as in FreezeOperation, carries the defaults.
     */
    public static CommandAction runCmdActionAllAffectedDrivers(DriverCommand cmdEnum, String sessionToPerformActionOn) {

        return runCmdActionAllAffectedDrivers(cmdEnum.getMethod(), sessionToPerformActionOn,
                ContinuousCmdOption.getCmdFlagsWithDefaultOptions());
    }

    public static CommandAction runCmdActionAllAffectedDrivers(DriverCommand cmdEnum, String sessionToPerformActionOn,
            CmdFlags cmdOptions) {

        return runCmdActionAllAffectedDrivers(cmdEnum.getMethod(), sessionToPerformActionOn, cmdOptions);
    }

    /**
     * All three all-affected-drivers overloads end here, where that flag is set.
     */
    public static CommandAction runCmdActionAllAffectedDrivers(String cmd, String sessionToPerformActionOn,
            CmdFlags cmdOptions) {

        CommandAction cmdAction = new CommandAction(cmd, sessionToPerformActionOn, cmdOptions);
        cmdAction.setAllAffectedDrivers(true);
        return cmdAction;
    }

    public static ThreadAction createThread(String className) {

        return new ThreadAction(className);
    }

    /**
     * Wraps a WaitingForConsistentMessage for the session in a status-message action; this method
     * itself does not wait.
     */
    public static Action waitForConsistentOn(String session) {
        return new SetStatusMessageAction(new WaitingForConsistentMessage(session));
    }

    public static Action waitForPreparedOn(String session) {
        return new SetStatusMessageAction(new WaitingForPreparedMessage(session));
    }

    public static HyperswapAction runHyperswapAction(String name) {
        return new HyperswapAction(name);
    }

    /**
     * Callers finish configuring the returned action, e.g. checkWhether("FREEZE_POLICY").is(false)
     * in FreezeOperation.
     */
    public static CheckBinarySessionOptionAction checkWhether(String sessionVar) {

        return (new CheckBinarySessionOptionAction(sessionVar));
    }

    /**
     * Same as the one-argument form, but also passes a sequence name to the action.
     */
    public static CheckBinarySessionOptionAction checkWhether(String sessionVar, String sequenceName) {

        return (new CheckBinarySessionOptionAction(sessionVar, sequenceName));
    }

    /**
     * Returns an action that breaks out of a running Step if an error flag has been set by a commandAction.
     */
    public static Action stopRunningStepIfAnErrorHasOccurred() {
        return new StepBreakOnErrorAction();
    }

    /**
     * Returns an action that breaks out of a running Operation if an error flag has been set by a commandAction.
     */
    public static Action stopRunningOpIfAnErrorHasOccurred() {
        return new OperationBreakOnErrorAction();
    }

    /**
     * checks whether heartbeat is on. If found on, FAILS the operation.
     */
    public static Action failIfHeartbeatIsOn() {
        return new CheckIfHeartbeatOnAction();
    }

    /**
     * Passes false to the heartbeat check, where failIfHeartbeatIsOn uses the no-argument
     * constructor.
     */
    public static Action continueIfHeartbeatIsOn() {
        return new CheckIfHeartbeatOnAction(false);
    }

    /**
     * Returns an action that breaks out of a running Step if the commands before it succeeded.
     */
    public static Action stopRunningStepIfSuccessful() {
        return new StepBreakOnSuccessAction();
    }

    /**
     * Returns an action that runs the given operation from the given step.
     */
    public static OperationAction runOperationAction(String operationName, String stepName) {
        return new OperationAction(operationName, stepName);
    }

    /**
     * The action sets a sequence mode; see the codes of SequenceAction.
     */
    public static Action setSeqGCOnlyMode(String sequenceName, int mode) {
        return new SequenceAction(sequenceName, mode);
    }

    /**
     * Builds the same SequenceAction as setSeqGCOnlyMode; the two differ only in name.
     */
    public static Action setSeqPreventflash(String sequenceName, int mode) {
        return new SequenceAction(sequenceName, mode);
    }

    /**
     * Returns null when seqName is null, so the caller adds no step.
     */
    public static Step enableSeqGCOnlyMode(String stepName, String seqName) {
        // The guard comes before the Step is constructed, so a null sequence name creates no step
        // object at all.
        if (seqName == null) {
            return null;
        }
        Step step = new Step(stepName);
        step.actions.add(setSeqGCOnlyMode(seqName, SequenceAction.GC_ONLY_MODE_ENABLE));
        return step;
    }

    /**
     * Same null rule as enableSeqGCOnlyMode, but with the disable code.
     */
    public static Step disableSeqGCOnlyMode(String stepName, String seqName) {
        if (seqName == null) {
            return null;
        }
        Step step = new Step(stepName);
        step.actions.add(setSeqGCOnlyMode(seqName, SequenceAction.GC_ONLY_MODE_DISABLE));
        return step;
    }

    /**
     * Unlike the GC-only builders, this has no null check, so a null seqName still yields a step.
     */
    public static Step clearGCRoleFromSequence(String stepName, String seqName) {
        Step step = new Step(stepName);
        step.actions.add(new SequenceAction(seqName, SequenceAction.CLEAR_GC_ROLE));
        return step;
    }

    public static Step removeGMLegSuspended(String stepName, String seqName) {
        Step step = new Step(stepName);
        step.actions.add(new SequenceAction(seqName, SequenceAction.REMOVE_GM_LEG_SUSPENDED));
        return step;
    }

    /**
     * Sets the copy type ("MM", "GC") the sequence runs with.
     */
    public static Step setSeqCopyType(String stepName, String seqName, String copyType) {
        Step step = new Step(stepName);
        step.actions.add(new SequenceAction(seqName, SequenceAction.SET_COPY_TYPE, copyType));
        return step;
    }

    /**
     * Changes the role the session counts as started from; the role may be
     * SessionStartRoleChangeAction.LAST_KNOWN_START_ROLE.
     */
    public static Step changeStartRoleStep(String stepName, String role) {
        Step step = new Step(stepName);
        step.actions.add(new SessionStartRoleChangeAction(role));
        return step;
    }

    /**
     * Declared as CommandAction, so callers can use the same flag setters as on the other command
     * actions.
     */
    public static CommandAction runBackupIDCmdAction(String cmd, String sessionToPerformActionOn, CmdFlags cmdOptions) {
        return new BackupIDCommandAction(cmd, sessionToPerformActionOn, cmdOptions);
    }

    public static Action runMigrationAction(String sequenceName, MigrationAction.MigrationActionCommand command) {
        return new MigrationAction(sequenceName, command);
    }

    /**
     * The swap of a migration: production moves to the migration targets of the sequence.
     */
    public static Step migrationSwapCmd(String stepName, String sessionToPerformActionOn) {
        // Same shape as the HyperSwap step builders, with the action name MIGRATION_SWAP.
        Step step = new Step(stepName);
        step.actions.add(runHyperswapAction("MIGRATION_SWAP").on(sessionToPerformActionOn));
        return step;
    }
}
