/*
 * Static factory helpers that build policy Steps and the Actions placed in them, so rule classes
 * can assemble operations without constructing each action type by hand. Step builders create a
 * Step with the given name and append actions to its actions list in call order, which is the
 * order the actions sit in the step. Action builders return a new instance on each call. The
 * CommandAction variants differ only in which flag they switch on before returning.
 */
package com.ibm.csm.common.policy.lib;

import com.ibm.csm.common.policy.Action;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CheckIfHeartbeatOnAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.HyperswapAction;
import com.ibm.csm.common.policy.OperationBreakOnErrorAction;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

public class SessionSteps {


	public static Step hyperswapLoadAsync(String stepName, String seq) {
		Step step = new Step(stepName);
		HyperswapAction hAction = runHyperswapAction("LOAD_ASYNC").on(seq);
		step.actions.add(hAction);
		return step;
	}


	/**
	 * Appends an operation-level break-on-error action after the hyperswap action, so the check
	 * sits behind the hyperswap in the step; the purge, critical purge and suspend builders below
	 * add no such check.
	 */
	public static Step hyperswapCmd(String stepName, String seq) {
		Step step = new Step(stepName);
		HyperswapAction hAction = runHyperswapAction("hyperswap").on(seq);
		step.actions.add(hAction);
		step.actions.add(stopRunningOpIfAnErrorHasOccurred());
		return step;
	}

	public static Step hyperswapPurge(String stepName, String seq) {
		Step step = new Step(stepName);
		step.actions.add(runHyperswapAction("Purge Action").on(seq));
		return step;
	}

	public static Step hyperswapCriticalPurge(String stepName, String seq) {
		Step step = new Step(stepName);
		step.actions.add(runHyperswapAction("CRITICAL_PURGE").on(seq));
		return step;
	}


	public static Step hyperswapSuspend(String stepName, String seq) {
		Step step = new Step(stepName);
		step.actions.add(runHyperswapAction("SUSPEND").on(seq));
		return step;
	}


	public static Step changeProdRoleStep(String stepName, String role) {
		Step step = new Step(stepName);
		step.actions.add(changeProdRole(role));
		return step;
	}

	/**
	 * Unlike changeProdRoleStep, puts a step-level break-on-error action ahead of the role change;
	 * swapping the two lines would place the role change before the check.
	 */
	public static Step changeProdRoleUnlessError(String stepName, String role) {
		Step step = new Step(stepName);
		step.actions.add(stopRunningStepIfAnErrorHasOccurred());
		step.actions.add(new SessionProdRoleChangeAction(role));
		return step;
	}


	public static Step changeSeqDirStep(String stepName, String seq, int direction) {
		Step step = new Step(stepName);
		step.actions.add(setSeqDir(seq,direction));
		return step;
	}

	public static Step singleCmdStep(String stepName, String cmd, String seq, CmdFlags flags) {
		Step step = new Step(stepName);
		step.actions.add(runCmdAction(cmd, seq, flags));
		return step;
	}


	public static Step singleCmdStepButIgnoreErrors(String stepName, String cmd, String seq, CmdFlags flags) {
		Step step = new Step(stepName);
		step.actions.add(runCmdActionIgnoreErrors(cmd,seq,flags));
		return step;
	}

	public static Step singleCmdStepOnAllAffectedDrivers(String stepName, String cmd, String seq, CmdFlags flags) {
		Step step = new Step(stepName);
		step.actions.add(runCmdActionAllAffectedDrivers(cmd,seq,flags));
		return step;
	}

	/**
	 * Adds the given actions in argument order; with no arguments the step is returned with an
	 * empty action list.
	 */
	public static Step multiActionStep(String stepName, Action... actions) { 
		Step step = new Step(stepName);
		for(Action action : actions) { 
			step.actions.add(action);
		}
		return step;
	}

	public static Action setSeqDir(String seq, int direction) {
		return new SequenceAction(seq, direction);
	}

	/**
	 * Same as setSeqDir(seq, 2); the backward variant below passes 3 instead.
	 */
	public static Action setSeqDirForward(String seq) {
		return new SequenceAction(seq, 2);
	}


	public static Action setSeqDirBackward(String seq) {
		return new SequenceAction(seq, 3);
	}


	public static Step singleThreadAction(String stepName, ThreadAction action) {
		Step step = new Step(stepName);
		step.actions.add(action);
		return step;
	}

	public static Action changeProdRole(String role) { 
		return new SessionProdRoleChangeAction(role);
	}

	public static CommandAction runCmdAction(String name, String seq, CmdFlags flags) {
		return new CommandAction(name, seq, flags);
	}


	/**
	 * Same as runCmdAction except that setCheckIfAlreadyStarted(true) is called before the action
	 * is returned.
	 */
	public static CommandAction runCmdActionUnlessAlreadyStarted(String name, String seq, CmdFlags flags) {
		CommandAction action = new CommandAction(name, seq, flags);
		action.setCheckIfAlreadyStarted(true);
		return action;
	}


	/**
	 * Same as runCmdAction with the ignore-errors flag set; singleCmdStepButIgnoreErrors wraps
	 * this in a one-action step.
	 */
	public static CommandAction runCmdActionIgnoreErrors(String name, String seq, CmdFlags flags) { 
		CommandAction action = new CommandAction(name, seq, flags);
		action.setIgnoreErrors(true);
		return action;
	}

	/**
	 * Same as runCmdAction with the all-affected-drivers flag set;
	 * singleCmdStepOnAllAffectedDrivers wraps this in a one-action step.
	 */
	public static CommandAction runCmdActionAllAffectedDrivers(String name, String seq, CmdFlags flags) { 
		CommandAction action = new CommandAction(name, seq, flags);
		action.setAllAffectedDrivers(true);
		return action;
	}

	public static ThreadAction createThread(String name) { 
		return new ThreadAction(name);
	}


	/*
	 * Status Message Actions
	 */

	public static Action waitForConsistentOn(String seq) {
		// Both status helpers wrap a message object built from the sequence name in a
		// SetStatusMessageAction; FCRules builds the prepared variant the same way inline.
		return new SetStatusMessageAction(new WaitingForConsistentMessage(seq));
	}

	public static Action waitForPreparedOn(String seq) {
		return new SetStatusMessageAction(new WaitingForPreparedMessage(seq));
	}


	/*
	 * Hyperswap Actions
	 */

	public static HyperswapAction runHyperswapAction(String name) {
		return new HyperswapAction(name);
	}

	/*
	 * Checking Options
	 */
	public static CheckBinarySessionOptionAction checkWhether(String option) { 
		return new CheckBinarySessionOptionAction(option);
	}


	/*
	 * Miscellaneous Actions
	 */
	public static Action stopRunningStepIfAnErrorHasOccurred() { 
		return new StepBreakOnErrorAction();
	}

	public static Action stopRunningOpIfAnErrorHasOccurred() { 
		return new OperationBreakOnErrorAction();
	}

	/**
	 * Both heartbeat checks build CheckIfHeartbeatOnAction; this one uses the no-argument
	 * constructor while continueIfHeartbeatIsOn passes false, and that argument is the only
	 * difference between them.
	 */
	public static Action failIfHeartbeatIsOn() {
		return new CheckIfHeartbeatOnAction();
	}

	public static Action continueIfHeartbeatIsOn() {
		return new CheckIfHeartbeatOnAction(false);
	}


}
